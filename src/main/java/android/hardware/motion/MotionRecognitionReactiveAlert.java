/*
 * Watches an accelerometer interrupt exposed as a sysfs node and turns it into calls to the
 * abstract sendMotionReactiveAlert. Callers arm the node with enableAccINT, then post requests
 * through setAccIntStatus to a background thread that has its own Looper. That thread holds a wake
 * lock while it reads the node, polls it every 100 ms while it reads '0', and on '1' posts to
 * mMsgHandler, which makes the callback. Node access is serialized on mLockACCInt, and
 * mEnableAccINT mirrors the last value written so that both threads can stop polling or skip
 * redundant writes.
 */
package android.hardware.motion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Slog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class MotionRecognitionReactiveAlert
{
    private static final int INT_ALERT = 0x31; // '1' read from the sysfs node
    /**
     * Shares the value 30 with MSG_SEND_REACTIVE_ALERT; both handlers dispatch only on
     * MSG_ENABLE_INT and MSG_SEND_FLAT.
     */
    public static final int MSG_ENABLE_INT = 30; // 0x1e;
    private static final int INT_READY = 48; // 0x30; '0' read from the sysfs node

    public static final int MSG_SEND_FLAT = 45; // 0x2d;
    public static final int MSG_SEND_REACTIVE_ALERT = 30; // 0x1e;
    private final static String TAG = "MotionRecognitionService";
    private PowerManager mPM;
    private PowerManager.WakeLock mReactiveAlert_Wakelock;
    /**
     * Guards every read and write of the node; readACCInt locks it again itself, which Java's
     * reentrant monitors allow when the caller already holds it.
     */
    Object mLockACCInt = new Object();
    /**
     * Becomes true only after '1' is written to the node and false only after '0' is written, so a
     * failed write leaves it unchanged; the poll loop reads it to stop early.
     */
    boolean mEnableAccINT = false;

    /**
     * Has no Looper argument, so it runs on the thread that constructs this object, and the
     * callbacks run there rather than on the poll thread.
     */
    Handler mMsgHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_ENABLE_INT)
            {
                Slog.i(
                "MotionRecognitionService", " send reactive alert ");

                sendMotionReactiveAlert(0x43);
            } else if (msg.what == MSG_SEND_FLAT) {
                Slog.i("MotionRecognitionService", " send flat to new listner");

                // Reached 100 ms after a MSG_SEND_FLAT request, because the poll thread posts with
                // that delay.
                sendMotionReactiveAlert(0x47);
            }
        }
    } ;

    private PollIntThread mPollThread;
    public boolean mSspenabled;

    private final class PollIntThread extends Thread {
	/**
	 * Volatile because initReactiveAlert waits for it on another thread and callers then post to
	 * it from other threads.
	 */
	public volatile Handler mHandler;
        public Handler mMainHandler;

        public PollIntThread(Handler mainhandler) {
            this.mMainHandler = mainhandler;
        }

        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(android.os.Message msg)
                {
                    if (msg.what == MSG_ENABLE_INT) {
                        int ret_accint = 0;

                        Slog.i(
                        "MotionRecognitionService", "mReactiveAlert_Wakelock++  ");

                        // The wake lock is not reference counted, so the single release below ends
                        // it however many acquires came before.
                        mReactiveAlert_Wakelock.acquire();

                        try {
                            // The first read comes after 500 ms; if the node already reads '1'
                            // then, the event is skipped and the else branch disarms the
                            // interrupt.
                            Thread.sleep(500);
                        } catch (Exception ex) {
                        }
                        synchronized (mLockACCInt) {
                            ret_accint = readACCInt();
                        }

                        Slog.i(
                        "MotionRecognitionService", "mReactiveAlert_Wakelock--  ");

                        mReactiveAlert_Wakelock.release();

                        if (ret_accint != INT_ALERT) {
                            Slog.i(
                            "MotionRecognitionService", "poll_accint++  ");
                            // poll until the interrupt fires or is disabled
                            do {
                                // Polls every 100 ms without the wake lock. The loop ends on any
                                // value other than '0', including 0 from a failed read and -1 at
                                // end of file, or once the interrupt is disabled.
                                try {
                                    Thread.sleep(100);
                                } catch (Exception ex) {
                                }
                                synchronized (mLockACCInt) {
                                    ret_accint = readACCInt();
                                }
                            } while ((ret_accint == INT_READY) && mEnableAccINT);

                            Slog.i(
                            "MotionRecognitionService", "poll_accint--  ");

                            Slog.i(
                            "MotionRecognitionService", "mReactiveAlert_Wakelock++  ");

                            mReactiveAlert_Wakelock.acquire();

                            // For example, reads of '0', '0', '1' end the loop after about 200 ms
                            // and land here; the alert goes to the main handler, the node is
                            // disarmed, and the thread sleeps one second under the wake lock
                            // before taking its next message.
                            if (ret_accint == INT_ALERT) {
                                Slog.i(
                                "MotionRecognitionService", " send reactive alert ");

                                mMainHandler.sendEmptyMessageDelayed(MSG_ENABLE_INT, 0);
                                disableAccINT();
                                try {
                                    Thread.sleep(1000);
                                } catch(Exception ex) {
                                }
                            } else if ((ret_accint != INT_READY) &&
                              mEnableAccINT) {
                                // Reached when a read gave neither '0' nor '1' while the interrupt
                                // is still enabled, such as 0 from a failed read. If polling
                                // stopped because mEnableAccINT went false, nothing is written.
                                disableAccINT();
                            }

                            Slog.i(
                            "MotionRecognitionService", "mReactiveAlert_Wakelock--  ");

                            mReactiveAlert_Wakelock.release();
                        } else { // skip this motion_int and stop interrupt
                            Slog.i(
                            "MotionRecognitionService", "skip poll motion_int  ");
                            disableAccINT();
                        }
                    } else if (msg.what == MSG_SEND_FLAT) {
                        // Only relays the request to the main handler after 100 ms, without
                        // touching the node.
                        mMainHandler.sendEmptyMessageDelayed(MSG_SEND_FLAT, 100);
                    }
                }
            };
            synchronized (this) {
                // Notifies on the thread object, which is the monitor initReactiveAlert waits on;
                // mHandler is already assigned, so the waiter's loop condition sees it.
                notifyAll(); // mHandler is ready for initReactiveAlert
            }
            Looper.loop();
        }

	
    }


    public MotionRecognitionReactiveAlert(Context context, boolean in_sspenabled)
    {
	initReactiveAlert(context, in_sspenabled);
    }

    public void initReactiveAlert(Context context, boolean in_sspenabled)
    {
        mSspenabled = in_sspenabled;
	// Later calls only update mSspenabled, so the thread and the wake lock are created once per
	// object.
	if (mPollThread == null) // need to init
        {
             if(context != null) {
             	mPM = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		mReactiveAlert_Wakelock = mPM.newWakeLock('\001', "reactive_alert");
		mReactiveAlert_Wakelock.setReferenceCounted(false);
            }			

            mPollThread = new PollIntThread(mMsgHandler);
            mPollThread.start(); // create, bind new thread for polling
            // Waits for the poll thread's handler, so setAccIntStatus can be called at once.
            synchronized (mPollThread) {
                // Rechecking mHandler means that a notifyAll arriving before wait, or a spurious
                // wakeup, neither blocks this thread forever nor lets it continue early;
                // interrupts are ignored and the wait resumes.
                while (mPollThread.mHandler == null) {
                    try {
                        mPollThread.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the first byte of the node, -1 at end of file, or 0 when the node cannot be opened
     * or read; callers compare the result with the ASCII codes INT_READY and INT_ALERT.
     */
    private int readACCInt()
    {
        FileInputStream fis = null;
        int read_data;
        read_data = 0;
        synchronized (mLockACCInt) {
            try {
                try {
                    fis = new FileInputStream("/sys/class/sensors/accelerometer_sensor/reactive_alert");
                } catch (FileNotFoundException e) {
                    Slog.e("MotionRecognitionService", "File not found!");
                }
                if (fis == null) {
                    Slog.e("MotionRecognitionService", "Output file is null!");
                } else {
                    read_data = fis.read();
                    //close the stream
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                }
                Slog.e("MotionRecognitionService", "File read fail!!");
            }

            return read_data;
        }
    }

    private void writeACCInt(int onOff)
    {
        OutputStream out = null;

        synchronized (mLockACCInt) {
            try {
                try {
                    out = new FileOutputStream(new File("/sys/class/sensors/accelerometer_sensor/reactive_alert"));
                } catch (FileNotFoundException e) {
                    Slog.e("MotionRecognitionService", "File not found!");
                }
                if (out == null) {
                    Slog.e("MotionRecognitionService", "Output file is null!");
                } else {
                    // Values other than 0 or 1 open and close the node without writing anything or
                    // changing the flag.
                    if (onOff == 0) { // Close
                        out.write(0x30);
						mEnableAccINT = false;
                    } else if (onOff == 1) { // Open
                        out.write(0x31);
						mEnableAccINT = true;
                    }
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                }
                Slog.e("MotionRecognitionService", "File write fail!!");
            }
        }
    }
    /**
     * Skips the write when the flag already says enabled, so repeated calls touch the node only
     * once.
     */
    public void enableAccINT()
    {
        Slog.d("MotionRecognitionService", "enableAccINT ");
		if(mEnableAccINT)
		{
			Slog.d("MotionRecognitionService", "AccINT is already enabled. ");
			return;
		}
        writeACCInt(1);
        Slog.d("MotionRecognitionService", "enableAccINT Complete!!");
    }

    /**
     * Writes only on a change, so the poll thread and outside callers can both call it without
     * writing '0' again.
     */
    public void disableAccINT()
    {
        Slog.d("MotionRecognitionService", "disableAccINT ");
		if(!mEnableAccINT)
		{
			Slog.d("MotionRecognitionService", "AccINT is already disabled. ");
			return;
		}
        writeACCInt(0);
        Slog.d("MotionRecognitionService", "disableAccINT Complete!!");
    }

    /**
     * Called on mMsgHandler's thread, with 0x43 after the node fires and with 0x47 after a
     * MSG_SEND_FLAT request.
     */
    public abstract void sendMotionReactiveAlert(int status);

    /**
     * Drops MSG_ENABLE_INT unless enableAccINT has armed the node first; any other value is
     * forwarded to the poll thread, where only MSG_SEND_FLAT has an effect. initReactiveAlert must
     * have run first, because mPollThread and its handler must exist.
     */
    public void setAccIntStatus(int onOff)
    {
        if (onOff == MSG_ENABLE_INT) {
            if ( mEnableAccINT ) { // enqueue only while the interrupt is enabled
                mPollThread.mHandler.sendEmptyMessageDelayed(MSG_ENABLE_INT, 0);
            }
        }
        else {
            mPollThread.mHandler.sendEmptyMessageDelayed(onOff, 0);
        }

    }

}
