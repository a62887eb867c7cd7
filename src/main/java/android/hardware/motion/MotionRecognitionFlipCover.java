/*
 * Decides whether flip-cover touch input is on or off, using at most one of two sources chosen at
 * construction. When an SContext manager is obtained, its type-13 listener turns the cover open
 * and close actions into a setFlipCoverTouchEnabled call on the input service. Otherwise, when a
 * light sensor exists, a light reading below 30 registers a proximity listener. A proximity
 * reading of 0 then disables touch through a sysfs command file, and a later far reading
 * re-enables touch and unregisters proximity. The mProxEnabled and mProxClosed flags are shared by
 * both sensor listeners and by disableFlipCover to track that cycle.
 */
package android.hardware.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.input.IInputManagerFlipCover;
import android.hardware.scontext.SContext;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextFlipCoverAction;
import android.hardware.scontext.SContextListener;
import android.hardware.scontext.SContextManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Slog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MotionRecognitionFlipCover {
    private static final String TAG = "MotionRecognitionService";
    private static int mSample = 0;
    private SContextManager mSContextManager;

    private boolean msspenabled = false;
    private boolean mProxEnabled = false;
    private boolean mProxClosed = false;
    private boolean mIsLightSensorExist = false;
    private int mPostProxVal;
    private int mPostLightVal;
    private SensorManager sensorManager;

    /**
     * Only type-13 events are handled, and the action code picks the touch state: 0 (logged as
     * open) enables touch, 1 disables it, and -1 or any other code changes nothing.
     */
    private final SContextListener mySContextFlipCoverListener = new SContextListener() {
        @Override
        public void onSContextChanged(SContextEvent event) {
            SContext scontext = event.scontext;
            // 13: flip cover action context
            if (scontext.getType() == 13) {
                SContextFlipCoverAction flipcoverGesture = event.getFlipCoverActionContext();
                switch(flipcoverGesture.getAction()) {
                    case 0:
                        Slog.d(TAG, "[ FLIP_COVER_ACTION_OPEN ]");
                        setInputKeys(true);
                        break;
                    case 1:
                        Slog.d(TAG, "[ FLIP_COVER_ACTION_CLOSE ]");
                        setInputKeys(false);
                        break;
                    case -1:
                        Slog.d(TAG, "[ FLIP_COVER_ACTION_UNKNOWN ]");
                        break;
                    default:
                        break;
                }
            }
        }

        // checkService returns null when the input service is not registered, so the call is
        // skipped in that case. A RemoteException is logged rather than thrown, which leaves touch
        // in its previous state.
        public void setInputKeys(boolean enable) {
            IInputManagerFlipCover im =
                        IInputManagerFlipCover.Stub.asInterface(ServiceManager.checkService(Context.INPUT_SERVICE));
            try {
                Slog.d(TAG, "setFlipCoverTouchEnabled to " + enable);
                if (im != null)im.setFlipCoverTouchEnabled(enable);
            } catch (RemoteException e) {
                Slog.d(TAG, "error occur while input disable");
                e.printStackTrace();
            }
        }
    };

    /**
     * Used only on the sensor path. A reading under 30, e.g. 12, starts proximity watching.
     * mProxEnabled stops a second dark reading from registering the proximity listener again, and
     * clearing mProxClosed means a fresh close must come before a far reading re-enables touch.
     */
    private final SensorEventListener sensorLightTestListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            if (sensor.getType() == Sensor.TYPE_LIGHT) {  // light sensor  값을 초기화해서 받아두는데 사용한다.
                mPostLightVal = (int) event.values[0];
                if (mPostLightVal < 30) {
                    Slog.d(TAG, "light val = " + mPostLightVal);
                    if (!mProxEnabled) {
                        sensorManager.registerListener(sensorProxListener,
                                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                                SensorManager.SENSOR_DELAY_NORMAL);
                        mProxEnabled = true;
                        mProxClosed = false;
                        Slog.d(TAG, " Proximity Reg ");
                    }
                }
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Runs a two-step cycle: a value of 0 disables touch and sets mProxClosed, and a nonzero value
     * re-enables touch only after such a close. A far reading right after registration therefore
     * does nothing.
     */
    private final SensorEventListener sensorProxListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            if (sensor.getType() == Sensor.TYPE_PROXIMITY) {  // proxsensor 값을 초기화해서 받아두는데 사용한다.
                mPostProxVal = (int) event.values[0];
                Slog.d(TAG, "prox val = " + mPostProxVal);
                if (mPostProxVal == 0) {   //prox close 0
                    Slog.d(TAG, "Prox [ close ]");
                    mProxClosed = true;
                    setInputKeys(false);
                } else {
                    Slog.d(TAG, "Prox [ far ]");    //prox far
                    if (mProxEnabled && mProxClosed)    //2번 불렸을 때 (close -> far)
                    {
                        if (mIsLightSensorExist) {
                            // Unregistering and clearing mProxEnabled lets the next dark light
                            // reading register proximity again for a new cycle.
                            sensorManager.unregisterListener(sensorProxListener);
                            mProxEnabled = false;
                            Slog.d(TAG, " Proximity unReg ");
                        }

                        setInputKeys(true);
                    }
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Sends the touch command to a sysfs file, then reads one line of the result file only to
        // log it. The mapping is inverted: enable false writes flip_cover_enable,1 and enable true
        // writes flip_cover_enable,0. If the command file is missing, this is logged and the
        // result read still runs.
        public void setInputKeys(boolean enable) {
            FileWriter fw = null;
            BufferedReader rd = null;
            try {
                try {
                    fw = new FileWriter("/sys/class/sec/tsp/cmd");
                } catch (FileNotFoundException e) {
                    Slog.e(TAG, "File not found!");
                }
                if (fw == null) {
                    Slog.e(TAG, "Output file is null!");
                } else {
                    if (enable == false) {
                        fw.write("flip_cover_enable,1");
                        Slog.e(TAG, "Disable Touch flip_cover_enable, 1");
                    } else {
                        fw.write("flip_cover_enable,0");
                        Slog.e(TAG, "flip_cover_enable, 0");
                    }
                    // Closing the writer flushes the command before cmd_result is opened, so the
                    // command has been written by the time the result is read.
                    fw.close();
                }

                try {
                    rd = new BufferedReader(new FileReader("/sys/class/sec/tsp/cmd_result"));
                } catch (FileNotFoundException e) {
                    Slog.e(TAG, "File not found!");
                }
                if (rd == null) {
                    Slog.e(TAG, "Input file is null!");
                } else {
                    String line = rd.readLine();
                    Slog.e(TAG, " Read cmd_result" + line);
                    rd.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                try {
                    if (fw != null)
                        fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (rd != null)
                        rd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Slog.e(TAG, "File write fail!!");
            }
        }
    };


    /**
     * If sspenabled is false or the scontext service returns null, mSContextManager stays null and
     * the light/proximity path is used. That path runs only when a default light sensor exists,
     * because mIsLightSensorExist is set nowhere else.
     */
    public MotionRecognitionFlipCover(Context context, boolean sspenabled) {
        msspenabled = sspenabled;
        mPostProxVal = 0;
        mPostLightVal = 0;
        if (msspenabled) {
            mSContextManager = (SContextManager) context.getSystemService("scontext");
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(mSContextManager == null){
            if(sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null)
                mIsLightSensorExist = true;
        }
    }

    public void enableFlipCover() {
        // Without an SContext manager the light listener watches for a dark reading and then
        // registers the proximity listener.
        if (mSContextManager != null) {
            mSContextManager.registerListener(mySContextFlipCoverListener, 13);
        } else if (mIsLightSensorExist) {
            sensorManager.registerListener(sensorLightTestListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Uses the same source that enableFlipCover chose. On the sensor path, both listeners are
     * removed and mProxEnabled is cleared so a later enable can register proximity again;
     * mProxClosed and the current touch state stay as they are.
     */
    public void disableFlipCover() {
        if (mSContextManager != null) {
            mSContextManager.unregisterListener(mySContextFlipCoverListener);
        } else if (mIsLightSensorExist) {
            sensorManager.unregisterListener(sensorLightTestListener);
            sensorManager.unregisterListener(sensorProxListener);
            mProxEnabled = false;
        }
    }

}
