/*
 * Adjusts radio transmit power from grip (sensor type 17) and proximity readings. Each change
 * toggles the TRANSMIT_POWER_WIFI_HOTSPOT bit of the ril.backoffstate system property and passes
 * the result to the telephony service's setTransmitPower. Each sensor has its own listener, enable
 * method and disable method, and an enable must run first because it obtains mPhoneService. The
 * last grip and proximity readings and the two enabled flags are shared, so disabling one sensor
 * keeps the bit set while the other still reads close.
 */
package android.hardware.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Slog;

import com.android.internal.telephony.sec.ITelephony;

public class MotionRecognitionGrip {
    private static final String TAG = "MotionRecognitionService";
    private ITelephony mPhoneService;
    private TelephonyManager mTelManager;
    private short mPostGripVal;
    private short mPostProxVal;
    private SensorManager sensorManager;

    private boolean mGripEnabled;
    private boolean mProxEnabled;
    static final int TRANSMIT_POWER_DEFAULT = 0;
    static final int TRANSMIT_POWER_WIFI_HOTSPOT = 1;



    /**
     * Each event re-reads ril.backoffstate (0 if unset) and changes only bit 1. With a stored 6, a
     * close reading sends 6 | 1 = 7; with a stored 7, a far reading sends 7 & ~1 = 6. Exceptions
     * from the call are caught and dropped, so a failure leaves the power state as it was.
     */
    private final SensorEventListener sensorGripListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            int _backoffstate= SystemProperties.getInt("ril.backoffstate", 0);
            Slog.d(TAG, " ril.backoffstate = "+ _backoffstate );
            if (sensor.getType() == 17) {  // grip sensor 값을 초기화해서 받아두는데 사용한다.
                // The cast truncates, so a reading of 0.5 becomes 0 and counts as close.
                mPostGripVal = (short) event.values[0];
                try {
                    if (mPostGripVal > 0)   // grip far
                    {
                        Slog.d(TAG, "GRIP_SENSOR Grip far");
                        _backoffstate &= ~TRANSMIT_POWER_WIFI_HOTSPOT;
                        Slog.d(TAG, "setTransmitPower " + _backoffstate);
                        mPhoneService.setTransmitPower(_backoffstate);
                    } else   // grip close
                    {
                        Slog.e(TAG, "GRIP_SENSOR Grip close");
                        _backoffstate |= TRANSMIT_POWER_WIFI_HOTSPOT;
                        Slog.d(TAG, " @ setTransmitPower " + _backoffstate);
                        mPhoneService.setTransmitPower(_backoffstate);
                    }
                } catch (Exception e) {
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sensor.getType() == 17)   // grip sensor
            {
            }
        }
    };

    /**
     * Uses the same bit logic as the grip listener, driven by the proximity value. Both listeners
     * write the same bit, so while both sensors are enabled the latest event from either one
     * decides it.
     */
    private final SensorEventListener sensorProxListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            int _backoffstate = SystemProperties.getInt("ril.backoffstate", 0);
            Slog.d(TAG, " ril.backoffstate = " + _backoffstate);
            if (sensor.getType() == Sensor.TYPE_PROXIMITY) {  // proxsensor값을 초기화해서 받아두는데 사용한다.
                mPostProxVal = (short) event.values[0];
                try {
                    if (mPostProxVal > 0)   //prox far
                    {
                        Slog.d(TAG, "PROXIMITY_SENSOR far");
                        _backoffstate &= ~TRANSMIT_POWER_WIFI_HOTSPOT;
                        Slog.d(TAG, "setTransmitPower " + _backoffstate);
                        mPhoneService.setTransmitPower(_backoffstate);
                    } else   //prox close
                    {
                        Slog.e(TAG, "PROXIMITY_SENSOR  close");
                        _backoffstate |= TRANSMIT_POWER_WIFI_HOTSPOT;
                        Slog.d(TAG, " @ setTransmitPower " + _backoffstate);
                        mPhoneService.setTransmitPower(_backoffstate);
                    }
                } catch (Exception e) {
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sensor.getType() == Sensor.TYPE_PROXIMITY)   // proxsensor면
            {
            }
        }
    };

    public MotionRecognitionGrip(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mGripEnabled = false;
        mProxEnabled = false;
        // Seeding 5 makes a sensor that has not reported yet count as far in the other sensor's
        // disable method.
        mPostGripVal = 5;
        mPostProxVal = 5;
    }

    /**
     * Fetches the telephony binder once, before registering, so the listener's setTransmitPower
     * calls have a target. mGripEnabled keeps a repeated call from registering the listener twice.
     */
    public void enableGripSensor() {
        if (mPhoneService == null)
            mPhoneService = ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));

        if (!mGripEnabled) {
            sensorManager.registerListener(sensorGripListener, sensorManager.getDefaultSensor(17), SensorManager.SENSOR_DELAY_NORMAL);
            mGripEnabled = true;
        }
    }

    public void disableGripSensor() {
        // Disabling clears only the hotspot bit, unless proximity is still enabled and reads
        // close; other bits are kept.
        if (mGripEnabled) {
            sensorManager.unregisterListener(sensorGripListener);
            mGripEnabled = false;
            try {
                int _backoffstate = SystemProperties.getInt("ril.backoffstate", 0);
                // Example: with proximity enabled, a last proximity reading of 0 and the property
                // at 4, this sends 5. If proximity is far or disabled, it sends 4.
                if (mPhoneService != null)
                    mPhoneService.setTransmitPower((mProxEnabled && mPostProxVal <= 0)
                            ? (_backoffstate | TRANSMIT_POWER_WIFI_HOTSPOT)
                            : (_backoffstate & ~TRANSMIT_POWER_WIFI_HOTSPOT));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shares mPhoneService with the grip path, so whichever enable method runs first fetches it.
     */
    public void enableProxSensor() {
        if (mPhoneService == null)
            mPhoneService = ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));

        if (!mProxEnabled) {
            sensorManager.registerListener(sensorProxListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            mProxEnabled = true;
        }
    }

    public void disableProxSensor() {
        // Like disableGripSensor, this clears only the hotspot bit unless grip still reads close.
        if (mProxEnabled) {
            sensorManager.unregisterListener(sensorProxListener);
            mProxEnabled = false;
            try {
                int _backoffstate = SystemProperties.getInt("ril.backoffstate", 0);
                // mPostGripVal keeps its last value after grip is disabled, but mGripEnabled is
                // then false, so the clear branch is taken.
                if (mPhoneService != null)
                    mPhoneService.setTransmitPower((mGripEnabled && mPostGripVal <= 0)
                            ? (_backoffstate | TRANSMIT_POWER_WIFI_HOTSPOT)
                            : (_backoffstate & ~TRANSMIT_POWER_WIFI_HOTSPOT));
            } catch (Exception e) {
            }
        }
    }
}
