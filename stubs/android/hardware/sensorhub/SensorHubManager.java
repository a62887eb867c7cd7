/*
 * Stand-in for the maker's sensor hub manager ("sensorhub" service). There is no hub here: the
 * manager keeps the commands it is sent, and feed() delivers the bytes a caller gives it, as data
 * of the hub of that type, to that hub's listeners.
 */
package android.hardware.sensorhub;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes each hub once per type and reuses it; sendCommand records a copy and answers its length;
 * feed widens each byte as signed, so (byte) 200 arrives as -56.0, and gives each listener its own
 * copy of the values.
 */
public class SensorHubManager {
    private final SparseArray<SensorHub> mHubs = new SparseArray<SensorHub>();
    private final SparseArray<CopyOnWriteArrayList<SensorHubEventListener>> mListeners =
            new SparseArray<CopyOnWriteArrayList<SensorHubEventListener>>();
    private final List<byte[]> mCommands = new ArrayList<byte[]>();

    public synchronized SensorHub getDefaultSensorHub(int type) {
        SensorHub hub = mHubs.get(type);
        if (hub == null) {
            hub = new SensorHub(type);
            mHubs.put(type, hub);
        }
        return hub;
    }

    public synchronized boolean registerListener(SensorHubEventListener listener, SensorHub hub, int rate) {
        if (listener == null || hub == null) {
            return false;
        }
        CopyOnWriteArrayList<SensorHubEventListener> listeners = mListeners.get(hub.getType());
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<SensorHubEventListener>();
            mListeners.put(hub.getType(), listeners);
        }
        return listeners.addIfAbsent(listener);
    }

    public synchronized void unregisterListener(SensorHubEventListener listener, SensorHub hub) {
        CopyOnWriteArrayList<SensorHubEventListener> listeners = mListeners.get(hub.getType());
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public synchronized int sendCommand(byte[] command) {
        mCommands.add(command.clone());
        return command.length;
    }

    public synchronized List<byte[]> getSentCommands() {
        return new ArrayList<byte[]>(mCommands);
    }

    public void feed(int type, byte... data) {
        CopyOnWriteArrayList<SensorHubEventListener> listeners;
        synchronized (this) {
            listeners = mListeners.get(type);
        }
        if (listeners == null) {
            return;
        }
        float[] values = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i];
        }
        for (SensorHubEventListener listener : listeners) {
            listener.onGetSensorHubData(new SensorHubEvent(values.clone()));
        }
    }
}
