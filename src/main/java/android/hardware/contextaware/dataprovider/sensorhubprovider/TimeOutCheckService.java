package android.hardware.contextaware.dataprovider.sensorhubprovider;

import android.hardware.contextaware.utilbundle.logger.CaLogger;

/**
 * This class checks the time-out.
 *
 */
public class TimeOutCheckService implements Runnable, ITimeOutCheckObserverable {

    private ITimeOutCheckObserver mObserver;

    private volatile boolean mStopFlag = false;
    private volatile boolean mCmdReceiveFlag = false;

    private final int mTimeOut;

    /**
     * Construct the TimeOutCheckService class.
     *
     * @param observer The observer for executing "time-out" behavior.
     * @param time The time (sec).
     */
    public TimeOutCheckService(ITimeOutCheckObserver observer, int time) {
        registerObserver(observer);
        mTimeOut = time;
    }

    /**
     * Increase the counter one by one until occur timeout or stop flag is on.
     */
    @Override
    public final void run() {

        try {
            // The loop runs mTimeOut * 10 sleeps of 100 ms, so a time of 3 gives 30 sleeps, about
            // 3 s. The flags are read only after each sleep, so a stop can take up to 100 ms to be
            // seen. A time of zero or less skips the loop and notifies the time-out at once.
            for (int i = 0; i < mTimeOut * 10; i++) {
                CaLogger.trace();
                Thread.sleep(100);
                if (mStopFlag || mCmdReceiveFlag) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt does not cancel the check. Execution falls through to notifyTimeOut, so
            // an interrupt is reported as a time-out.
            CaLogger.exception(e);
        }

        this.notifyTimeOut();
    }

    /**
     * Register the "time-out" observer.
     *
     * @param observer The "time-out" observer.
     */
    @Override
    public final void registerObserver(ITimeOutCheckObserver observer) {
        this.mObserver = observer;
    }

    /**
     * Unregister the "time-out" observer.
     */
    @Override
    public final void unregisterObserver() {
        this.mObserver = null;
    }

    /**
     * Notify the "time-out" occurrence.
     */
    @Override
    public final void notifyTimeOut() {
        // After unregisterObserver the time-out is dropped without notice.
        if (mObserver != null) {
            mObserver.occurTimeOut();
        }
    }

    /**
     * Set the "stop" flag for terminating the TimeOutCheckService.
     *
     * @param flag The "stop" flag.
     */
    protected final void setStopFlag(boolean flag) {
        this.mStopFlag = flag;
    }

    /**
     * Set the "command-receive" flag that ends the time-out check without notifying.
     *
     * @param flag The "command-receive" flag.
     */
    protected final void setCmdReceiveFlag(boolean flag) {
        this.mCmdReceiveFlag = flag;
    }

}
