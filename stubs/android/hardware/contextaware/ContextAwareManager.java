/*
 * Stand-in for the maker's context-aware manager ("context_aware" service). It keeps the
 * properties it is set and its listeners per service, and hands the context values it is given by
 * notifyContext() to the listeners of that service.
 */
package android.hardware.contextaware;

import android.hardware.contextaware.manager.ContextAwareListener;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Properties and listeners are kept per service number, and each service's entry is created on
 * first use under this object's lock. setCAProperty keys each value by its property number written
 * as a decimal string, and copies byte arrays. notifyContext reads the listener list under the
 * lock but calls the listeners outside it, giving each listener its own copy of the bundle.
 */
public class ContextAwareManager {
    public static final int GESTURE_APPROACH_SERVICE = 1;
    public static final int PEDOMETER_SERVICE = 2;
    public static final int STEP_COUNT_ALERT_SERVICE = 3;
    public static final int MOTION_SERVICE = 4;
    public static final int MOVEMENT_SERVICE = 5;
    public static final int AUTO_ROTATION_SERVICE = 6;
    public static final int TEMPERATURE_HUMIDITY_SERVICE = 8;
    public static final int MOVEMENT_FOR_POSITIONING_SERVICE = 9;
    public static final int CURRENT_STATUS_FOR_POSITIONING_SERVICE = 10;
    public static final int CALL_POSE_SERVICE = 11;
    public static final int SHAKE_MOTION_SERVICE = 12;
    public static final int FLIP_COVER_ACTION_SERVICE = 13;
    public static final int GYRO_TEMPERATURE_SERVICE = 14;
    public static final int PUT_DOWN_MOTION_SERVICE = 15;
    public static final int WAKE_UP_VOICE_SERVICE = 16;
    public static final int BOUNCE_MOTION_SERVICE = 17;

    private final SparseArray<CopyOnWriteArrayList<ContextAwareListener>> mListeners =
            new SparseArray<CopyOnWriteArrayList<ContextAwareListener>>();
    private final SparseArray<Bundle> mProperties = new SparseArray<Bundle>();

    private synchronized Bundle properties(int service) {
        Bundle properties = mProperties.get(service);
        if (properties == null) {
            properties = new Bundle();
            mProperties.put(service, properties);
        }
        return properties;
    }

    public boolean setCAProperty(int service, int property, byte[] value) {
        properties(service).putByteArray(String.valueOf(property), value.clone());
        return true;
    }

    public boolean setCAProperty(int service, int property, int value) {
        properties(service).putInt(String.valueOf(property), value);
        return true;
    }

    public boolean setCAProperty(int service, int property, double value) {
        properties(service).putDouble(String.valueOf(property), value);
        return true;
    }

    public synchronized boolean registerListener(ContextAwareListener listener, int service) {
        CopyOnWriteArrayList<ContextAwareListener> listeners = mListeners.get(service);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<ContextAwareListener>();
            mListeners.put(service, listeners);
        }
        return listeners.addIfAbsent(listener);
    }

    public synchronized void unregisterListener(ContextAwareListener listener, int service) {
        CopyOnWriteArrayList<ContextAwareListener> listeners = mListeners.get(service);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyContext(int service, Bundle context) {
        CopyOnWriteArrayList<ContextAwareListener> listeners;
        synchronized (this) {
            listeners = mListeners.get(service);
        }
        if (listeners != null) {
            for (ContextAwareListener listener : listeners) {
                listener.onContextChanged(service, new Bundle(context));
            }
        }
    }
}
