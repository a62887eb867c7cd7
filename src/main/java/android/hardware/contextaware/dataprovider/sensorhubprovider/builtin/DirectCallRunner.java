package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import android.content.Context;
import android.hardware.contextaware.ContextList;
import android.hardware.contextaware.dataprovider.sensorhubprovider.IApPowerResetObservable;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.logger.CaLogger;

/**
 * DirectCall Runner class for managing context (direct call).
 *
 */
public class DirectCallRunner extends LibTypeProvider {

    /**
     * Construct the DirectCallRunner class.
     *
     * @param context The context.
     * @param powerResetProvider The power-reset observable.
     */
    public DirectCallRunner(Context context, IApPowerResetObservable powerResetProvider) {
        super(context, powerResetProvider);
    }

    /**
     * Get the context type.
     *
     * @return The context type.
     */
    @Override
    public final String getContextType() {
        return ContextList.ContextType.SENSORHUB_RUNNER_DIRECT_CALL.getCode();
    }

    /**
     * Get the instant Library Type.
     *
     * @return The instant Library Type.
     */
    @Override
    protected final byte getInstLibType() {
        // This library type is distinct per runner: APDR uses 1 and call pose uses 2.
        return 10;
    }

    /**
     * Get the context names.
     *
     * @return The context names.
     */
    @Override
    protected final String[] getContextValueNames() {
        // "Action" is the only value name, so index 0 is its only key.
        return new String[] {
                "Action"
        };
    }

    /**
     * Get the power observer.
     *
     * @return The power observer.
     */
    @Override
    protected final IApPowerObserver getPowerObserver() {
        // The runner is its own power observer, so power events reach this instance and no
        // separate object.
        return this;
    }

    /**
     * Get the power-reset observer.
     *
     * @return The power-reset observer.
     */
    @Override
    protected final IApPowerResetObserver getPowerResetObserver() {
        // The runner is its own power-reset observer, as with the power observer above.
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

    @Override
    public final void clear() {
        CaLogger.trace();
        super.clear();
    }

}
