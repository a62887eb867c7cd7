/*
 * Binds the movement runner into LibTypeProvider through its hooks: a ContextList code, a constant
 * library type byte and one value name, "Action". The runner returns itself as power and
 * power-reset observer, and enable, disable and clear add a trace log before running the
 * superclass logic.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import android.content.Context;
import android.hardware.contextaware.ContextList;
import android.hardware.contextaware.dataprovider.sensorhubprovider.IApPowerResetObservable;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.logger.CaLogger;

public class MovementRunner extends LibTypeProvider {

    public MovementRunner (Context context, IApPowerResetObservable powerResetObservable) {
        super(context, powerResetObservable);
    }

    @Override
    public final String getContextType () {
        return ContextList.ContextType.SENSORHUB_RUNNER_MOVEMENT.getCode();
    }

    @Override
    protected final byte getInstLibType () {
        return (byte) (0x08);
    }

    @Override
    protected final String[] getContextValueNames () {
        // The flip cover runner uses the same value name; the two runners differ in context type
        // and library type byte.
        return new String[] {"Action"};
    }

    @Override
    protected final IApPowerObserver getPowerObserver () {
        return this;
    }

    @Override
    protected final IApPowerResetObserver getPowerResetObserver () {
        return this;
    }

    @Override
    public final void enable() {
        // Because these overrides are final, a subclass cannot change the trace-then-delegate
        // order.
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
        CaLogger.trace();
        super.clear();
    }
}
