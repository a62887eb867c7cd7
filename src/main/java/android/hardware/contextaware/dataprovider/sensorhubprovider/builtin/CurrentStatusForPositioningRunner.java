package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import android.content.Context;
import android.hardware.contextaware.ContextList;
import android.hardware.contextaware.dataprovider.sensorhubprovider.IApPowerResetObservable;
import android.hardware.contextaware.dataprovider.sensorhubprovider.ITimeOutCheckObserver;
import android.hardware.contextaware.dataprovider.sensorhubprovider.PositioningProviderForExtLib;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.logger.CaLogger;

/**
 * This class has a responsibility for 'CurrentStatusForPositioningRunner' context.
 *
 */
public class CurrentStatusForPositioningRunner extends PositioningProviderForExtLib {

    /**
     * Construct the CurrentStatusForPositioningRunner class.
     *
     * @param context The context.
     * @param powerResetProvider The power-reset observable.
     */
    public CurrentStatusForPositioningRunner(Context context,
            IApPowerResetObservable powerResetProvider) {
        super(context, powerResetProvider);
    }

    /**
     * Get the context type.
     *
     * @return The context type.
     */
    @Override
    public final String getContextType() {
        return ContextList.ContextType.SENSORHUB_RUNNER_CURRENT_STATUS_FOR_POSITIONING.getCode();
    }

    /**
     * Get the data packet.
     *
     * @return The data packet.
     */
    @Override
    protected final byte[] getDataPacket() {
        // make data packet (2 bytes)
        byte dataPacket[] = new byte[2];

        // The packet is always these same two bytes and does not depend on any runtime state.
        dataPacket[0] = 1;

        dataPacket[1] = 0;

        return dataPacket;
    }

    /**
     * Get the context names.
     *
     * @return The context names.
     */
    @Override
    protected final String[] getContextValueNames() {
        return new String[] {
                "Status"
        };
    }

    /**
     * Get the power observer.
     *
     * @return The power observer.
     */
    @Override
    protected final IApPowerObserver getPowerObserver() {
        return this;
    }

    /**
     * Get the power-reset observer.
     *
     * @return The power-reset observer.
     */
    @Override
    protected final IApPowerResetObserver getPowerResetObserver() {
        return this;
    }

    @Override
    public final void enable() {
        // The trace is logged before delegating, so the call is recorded even if super.enable
        // throws.
        CaLogger.trace();
        super.enable();
    }

    @Override
    public final void disable() {
        CaLogger.trace();
        super.disable();
    }

    /**
     * Get the "time-out" observer.
     * <p>Executes "time-out" behavior.
     *
     * @return The "time-out" observer.
     */
    @Override
    protected final ITimeOutCheckObserver getTimeOutCheckObserver() {
        // The runner is its own time-out observer, so occurTimeOut below is what runs when the
        // check expires.
        return this;
    }

    /**
     * Executes the "time-out" behavior for 'CurrentStatusForPositioningRunner' context.
     */
    @Override
    public final void occurTimeOut() {
        CaLogger.warning("Time Out");

        // The time-out is marked in the base class before the status is published, so the flag is
        // already set when observers are notified.
        super.setTimeOutOccurence(true);

        // setContextBean
        String[] values = this.getContextValueNames();
        // On time-out, "Status", the only value name at index 0, is set to 5.
        super.getContextBean().putContext(values[0], 5);

        // notify observers
        super.notifyObserver();
    }

    @Override
    public final void clear() {
        CaLogger.trace();

        super.clear();
    }

}
