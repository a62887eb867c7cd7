/*
 * Exposes an IR transmit node as a binder service: write_irsend writes a string into the sysfs
 * ir_send node and, on success, turns an LED node on and back off after 500 ms, while read_irsend
 * returns that node's contents. Both calls check the static bEnabled flag first and then lock on
 * the service instance, so reads and writes do not interleave. The constructor registers a
 * broadcast receiver for the device-policy state-change action only when DevicePolicyManager
 * declares that field, and finalize unregisters it.
 */
package android.app;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Slog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class IrdaService extends IIrdaService.Stub
{
    private static final String TAG = "IrdaService";
    /**
     * Static, so all instances share it; the constructor sets it true and both binder calls return
     * early while it is false.
     */
    private static boolean bEnabled = false;
    /**
     * Last string written to ir_send.
     */
    private String mStr;
    /**
     * Result of the latest read; reset to empty at the start of each read.
     */
    private String read_ir_send;
    /**
     * Pending timer that turns the LED off; null when no blink is in progress.
     */
    private Timer mLEDBlinkTimer = null;
    private final Context mContext;

    // Device nodes live under /sys; the "irda.sysfs" system property points a run at another root.
    private static String sysfs(String node) {
        return System.getProperty("irda.sysfs", "/sys") + node;
    }

    public IrdaService(Context context) {
        Slog.i(TAG, "IrdaService : Create");
        mContext = context;
        bEnabled = true;

        isEnalbed();

        try {
            // getField throws NoSuchFieldException when the constant is absent, which skips the
            // registration; mReceiver is already set here because field initializers run before
            // the constructor body.
            IntentFilter intentFilter = new IntentFilter();

            // Only register when the platform defines this action
            DevicePolicyManager.class.getField("ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED");
            Slog.i(TAG,"Field ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED found");
            intentFilter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
            mContext.registerReceiver(mReceiver, intentFilter);
        } catch (NoSuchFieldException e) {
            Slog.e(TAG,"Field ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED not found");
        }
    }

    private void stopLEDBlink() {
        if (mLEDBlinkTimer != null) {
            mLEDBlinkTimer.cancel();
            mLEDBlinkTimer = null;
        }
    }

    /**
     * Any pending off-timer is cancelled first, so a new blink gets a full 500 ms instead of being
     * cut short by an older timer; the off-timer is scheduled only if switching the LED on
     * succeeded.
     */
    private void blinkLED() {
        Slog.i(TAG,"IrdaService:blinkLED");
        stopLEDBlink();
        if (onoffLED(1)) {
            mLEDBlinkTimer = new Timer();
            mLEDBlinkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onoffLED(0);
                }
            }, 500);
        }
    }

    /**
     * Writes "40" for onoff 1 and "0" for any other value; returns true only when both write and
     * flush complete, and every exception is logged and swallowed.
     */
    private boolean onoffLED(int onoff) {
        boolean retval = false;
        FileWriter file_writer_led = null;
        try {
            file_writer_led = new FileWriter(sysfs("/class/sec/led/led_b"));
            if (onoff == 1) {
                file_writer_led.write("40");
            } else {
                file_writer_led.write("0");
            }
            file_writer_led.flush();
            Slog.i(TAG,"IrdaService:write LED: " + onoff);
            retval = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (file_writer_led != null) file_writer_led.close(); } catch (Exception e) { ; }
        }
        return retval;
    }

    @Override
    public void write_irsend(String data) {
        if (!bEnabled) {
            Slog.i(TAG,"IrdaService - write_irsend : bEnabled = false. Return!!");
            return;
        }

        // Locking on the instance serialises this write with read_irsend; blinkLED runs only after
        // a successful flush, because any exception jumps to the catch blocks and the caller sees
        // no error.
        synchronized (this) {
            FileWriter file_writer = null;
            try {
                byte[] bStr = data.getBytes("UTF-8");
                mStr = new String(bStr, "UTF-8");
                file_writer = new FileWriter(sysfs("/class/sec/sec_ir/ir_send"));
                file_writer.write(mStr);
                file_writer.flush();
                Slog.i(TAG,"IrdaService WRITE COMPLETE");
                blinkLED();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e)  {
                e.printStackTrace();
            } finally {
                try { if (file_writer != null) file_writer.close(); } catch (Exception e) { ; }
            }
        }
    }

    @Override
    public String read_irsend() {
        StringBuffer irsend_value = new StringBuffer();
        BufferedReader buffer_reader = null;

        if (!bEnabled) {
            Slog.i(TAG,"IrdaService - read_irsend : bEnabled = false. Return empty string!!");
            return "";
        }

        synchronized (this) {
            read_ir_send = "";
            try {
                // Lines are joined with their line breaks dropped, so a node holding "1,2" and "3"
                // on two lines reads back as "1,23".
                buffer_reader = new BufferedReader(new FileReader(sysfs("/class/sec/sec_ir/ir_send")), 1024);
                String temp;
                while((temp = buffer_reader.readLine()) != null)
                    irsend_value.append(temp);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The result is stored only when the file was opened; if opening failed, the
                    // empty string set above is returned.
                    if(buffer_reader != null) {
                        read_ir_send = irsend_value.toString();
                        buffer_reader.close();
                        Slog.i(TAG,"IrdaService READ COMPLETE");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return read_ir_send;
        }
    }

    private void isEnalbed() {
    }

    @Override
    protected void finalize() throws Throwable {
        mContext.unregisterReceiver(mReceiver);
        super.finalize();
        Slog.i(TAG, "IrdaService : finalize");
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Slog.i(TAG, "IrdaService : onReceive " + " 1");
            // A null intent is ignored; only the device-policy state-change action leads to the
            // isEnalbed call.
            if (intent == null)
                return;

            Slog.i(TAG, "IrdaService : onReceive " + " 2");
            String action = intent.getAction();
            if (action.equals("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED")) {
                isEnalbed();
                Slog.i(TAG, "IrdaService : ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED.");
            }
        }
    };
}
