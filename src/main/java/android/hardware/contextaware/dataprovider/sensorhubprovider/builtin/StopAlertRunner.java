/*
 * Declares a sensor-hub runner for the stop-alert context, set up like the put-down motion runner
 * but with its own context type code, library type byte and the single value name Alert.
 * LibTypeProvider holds the shared behaviour, and this class supplies only these constants. It
 * hands itself out for both observer roles and traces each enable, disable and clear before
 * delegating.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import android.content.Context;
import android.hardware.contextaware.ContextList;
import android.hardware.contextaware.dataprovider.sensorhubprovider.IApPowerResetObservable;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.logger.CaLogger;

public class StopAlertRunner extends LibTypeProvider {
    public StopAlertRunner(final Context context, final IApPowerResetObservable apPowerResetObservable) {
        super(context, apPowerResetObservable);
    }

    @Override
    public final String getContextType() {
        return ContextList.ContextType.SENSORHUB_RUNNER_STOP_ALERT.getCode();
    }

    @Override
    protected final byte getInstLibType() {
        // Because the method is final, a subclass cannot substitute another library type byte.
        return 0xB;
    }

    @Override
    protected final String[] getContextValueNames() {
        // The array lists Alert as the only value name, and a fresh array is returned on every
        // call.
        return new String[]{"Alert"};
    }

    @Override
    protected final IApPowerObserver getPowerObserver() {
        return this;
    }

    @Override
    protected final IApPowerResetObserver getPowerResetObserver() {
        // The same object is returned as by getPowerObserver, so one instance fills both observer
        // roles.
        return this;
    }

    @Override
    public final void enable() {
        CaLogger.trace();
        super.enable();
    }

    @Override
    public final void disable() {
        CaLogger.trace();
        super.disable();
    }

    @Override
    public final void clear() {
        // Like enable and disable, clear is final, so subclasses cannot change this
        // trace-then-delegate order.
        CaLogger.trace();
        super.clear();
    }
}
