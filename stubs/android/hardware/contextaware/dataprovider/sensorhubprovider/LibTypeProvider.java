/*
 * Stand-in for the maker's base of the sensor hub runners (one library of the sensor hub per
 * context). enable() listens to the library data of the "sensorhub" service and sends the
 * runner's data packet; a packet whose first byte is the runner's library type is handed to
 * parse(), which puts the context values and notifies the registered listeners.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

import android.content.Context;
import android.hardware.contextaware.manager.ContextAwareListener;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.logger.CaLogger;
import android.hardware.sensorhub.SensorHubEvent;
import android.hardware.sensorhub.SensorHubEventListener;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one ContextBean per runner, whose values build up across packets until clear() empties it.
 * Each notifyObserver hands every registered listener its own copy of the bean, tagged with the
 * library type, so later puts do not change what a listener was given. disable() and
 * sendCmdToSensorHub do nothing until enable() has obtained the sensor hub manager, since both
 * return early while it is null.
 */
public abstract class LibTypeProvider implements IApPowerObserver, IApPowerResetObserver {

    /** The sensor hub whose data carries the libraries' packets. */
    public static final int LIBRARY_SENSOR_HUB = 1;

    protected static final byte INST_LIB_ADD = (byte) 0xA1;
    protected static final byte INST_LIB_REMOVE = (byte) 0xA2;

    /** The values of a context, as a runner puts them. */
    public static final class ContextBean {
        private final Bundle mContext = new Bundle();

        public synchronized void putContext(String name, double value) {
            mContext.putDouble(name, value);
        }

        public synchronized void putContext(String name, int value) {
            mContext.putInt(name, value);
        }

        synchronized Bundle getContext() {
            return new Bundle(mContext);
        }

        synchronized void clear() {
            mContext.clear();
        }
    }

    private final Context mContext;
    private final ContextBean mContextBean = new ContextBean();
    private final CopyOnWriteArrayList<ContextAwareListener> mListeners =
            new CopyOnWriteArrayList<ContextAwareListener>();
    private SensorHubManager mSensorHubManager;

    private final SensorHubEventListener mDataListener = new SensorHubEventListener() {
        @Override
        public void onGetSensorHubData(SensorHubEvent event) {
            byte[] packet = new byte[event.values.length];
            for (int i = 0; i < packet.length; i++) {
                packet[i] = (byte) event.values[i];
            }
            if (packet.length > 0 && packet[0] == getInstLibType() && parse(packet, 1) < 0) {
                CaLogger.error("can't parse the packet of " + getContextType());
            }
        }
    };

    public LibTypeProvider(Context context, IApPowerResetObservable powerResetObservable) {
        mContext = context;
    }

    public abstract String getContextType();

    protected abstract byte getInstLibType();

    protected abstract String[] getContextValueNames();

    protected abstract IApPowerObserver getPowerObserver();

    protected abstract IApPowerResetObserver getPowerResetObserver();

    /** The data sent with the library's enable command; none by default. */
    protected byte[] getDataPacket() {
        return new byte[0];
    }

    /** Plain packets carry one signed byte: the runner's first context value. */
    public int parse(byte[] packet, int index) {
        if (index < 0 || index >= packet.length) {
            CaLogger.error("packet is lost.");
            return -1;
        }
        mContextBean.putContext(getContextValueNames()[0], (int) packet[index++]);
        notifyObserver();
        return index;
    }

    public void enable() {
        mSensorHubManager = (SensorHubManager) mContext.getSystemService("sensorhub");
        if (mSensorHubManager == null) {
            CaLogger.error("sensor hub is not available.");
            return;
        }
        mSensorHubManager.registerListener(mDataListener,
                mSensorHubManager.getDefaultSensorHub(LIBRARY_SENSOR_HUB), 0);
        sendCmdToSensorHub(INST_LIB_ADD, getInstLibType(), getDataPacket());
    }

    public void disable() {
        if (mSensorHubManager == null) {
            return;
        }
        sendCmdToSensorHub(INST_LIB_REMOVE, getInstLibType(), null);
        mSensorHubManager.unregisterListener(mDataListener,
                mSensorHubManager.getDefaultSensorHub(LIBRARY_SENSOR_HUB));
    }

    public void clear() {
        mContextBean.clear();
    }

    protected final void sendCmdToSensorHub(byte inst, byte libType, byte[] data) {
        if (mSensorHubManager == null) {
            CaLogger.error("sensor hub is not available.");
            return;
        }
        int length = data == null ? 0 : data.length;
        byte[] command = new byte[2 + length];
        command[0] = inst;
        command[1] = libType;
        if (length > 0) {
            System.arraycopy(data, 0, command, 2, length);
        }
        mSensorHubManager.sendCommand(command);
    }

    protected final ContextBean getContextBean() {
        return mContextBean;
    }

    protected final void notifyObserver() {
        Bundle context = mContextBean.getContext();
        for (ContextAwareListener listener : mListeners) {
            listener.onContextChanged(getInstLibType(), context);
        }
    }

    public final void registerListener(ContextAwareListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public final void unregisterListener(ContextAwareListener listener) {
        mListeners.remove(listener);
    }
}
