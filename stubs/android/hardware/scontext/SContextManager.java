/*
 * Stand-in for the maker's SContext manager ("scontext" service): keeps which listener asked for
 * which context, and hands each event it is given to the listeners of that event's context.
 */
package android.hardware.scontext;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps registrations in memory per listener; registering the same type twice returns false, and
 * dispatchSContextEvent copies the map under the lock, so a listener may unregister during a
 * dispatch.
 */
public class SContextManager {
    private final Map<SContextListener, Set<Integer>> mListeners =
            new LinkedHashMap<SContextListener, Set<Integer>>();

    public synchronized boolean registerListener(SContextListener listener, int type) {
        if (listener == null) {
            return false;
        }
        Set<Integer> types = mListeners.get(listener);
        if (types == null) {
            types = new HashSet<Integer>();
            mListeners.put(listener, types);
        }
        return types.add(type);
    }

    public synchronized void unregisterListener(SContextListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void unregisterListener(SContextListener listener, int type) {
        Set<Integer> types = mListeners.get(listener);
        if (types != null) {
            types.remove(type);
            if (types.isEmpty()) {
                mListeners.remove(listener);
            }
        }
    }

    public void dispatchSContextEvent(SContextEvent event) {
        Map<SContextListener, Set<Integer>> listeners;
        synchronized (this) {
            listeners = new LinkedHashMap<SContextListener, Set<Integer>>(mListeners);
        }
        for (Map.Entry<SContextListener, Set<Integer>> entry : listeners.entrySet()) {
            if (entry.getValue().contains(event.scontext.getType())) {
                entry.getKey().onSContextChanged(event);
            }
        }
    }
}
