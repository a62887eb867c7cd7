/*
 * Stand-in for the maker's base of the positioning runners that serve an outside library: a
 * sensor hub runner (LibTypeProvider) whose enable() also starts a time-out check, which the
 * first packet received ends; without data the runner's time-out observer runs.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

import android.content.Context;
import android.hardware.contextaware.utilbundle.logger.CaLogger;

public abstract class PositioningProviderForExtLib extends LibTypeProvider
        implements ITimeOutCheckObserver {

    /** Seconds to wait for the sensor hub's first packet. */
    protected static final int TIME_OUT = 3;

    private TimeOutCheckService mTimeOutCheckService;
    private boolean mTimeOutOccurence;

    public PositioningProviderForExtLib(Context context, IApPowerResetObservable powerResetObservable) {
        super(context, powerResetObservable);
    }

    protected abstract ITimeOutCheckObserver getTimeOutCheckObserver();

    @Override
    protected byte getInstLibType() {
        return 0x0C;
    }

    @Override
    public void enable() {
        super.enable();
        setTimeOutOccurence(false);
        mTimeOutCheckService = new TimeOutCheckService(getTimeOutCheckObserver(), TIME_OUT);
        new Thread(mTimeOutCheckService, "TimeOutCheckService").start();
    }

    @Override
    public void disable() {
        if (mTimeOutCheckService != null) {
            mTimeOutCheckService.setStopFlag(true);
        }
        super.disable();
    }

    @Override
    public int parse(byte[] packet, int index) {
        if (mTimeOutCheckService != null) {
            mTimeOutCheckService.setCmdReceiveFlag(true);
        }
        if (mTimeOutOccurence) {
            CaLogger.warning("data arrived after the time-out");
            setTimeOutOccurence(false);
        }
        return super.parse(packet, index);
    }

    protected final void setTimeOutOccurence(boolean occurred) {
        mTimeOutOccurence = occurred;
    }
}
