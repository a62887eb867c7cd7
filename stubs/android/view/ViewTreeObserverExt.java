/*
 * Stand-in for the maker's stylus-button events of a view tree
 * (ViewTreeObserver.addOnStylusButtonEventListener / removeOnStylusButtonEventListener and
 * ViewTreeObserver.OnStylusButtonEventListener), which android-all's ViewTreeObserver lacks.
 * Listeners are kept per view tree observer; dispatch hands a pen-button event to each of them.
 */
package android.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewTreeObserverExt {
    /** ViewTreeObserver.OnStylusButtonEventListener on the maker's build. */
    public interface OnStylusButtonEventListener {
        void onStylusButtonEvent(MotionEvent event, int clipboardId);
    }

    private static final Map<ViewTreeObserver, ArrayList<OnStylusButtonEventListener>> sListeners =
            new WeakHashMap<ViewTreeObserver, ArrayList<OnStylusButtonEventListener>>();

    /** ViewTreeObserver.addOnStylusButtonEventListener(Context, listener) on the maker's build. */
    public static synchronized void addOnStylusButtonEventListener(ViewTreeObserver observer, Context context,
            OnStylusButtonEventListener listener) {
        ArrayList<OnStylusButtonEventListener> list = sListeners.get(observer);
        if (list == null) {
            list = new ArrayList<OnStylusButtonEventListener>();
            sListeners.put(observer, list);
        }
        if (!list.contains(listener))
            list.add(listener);
    }

    /** ViewTreeObserver.removeOnStylusButtonEventListener(listener) on the maker's build. */
    public static synchronized void removeOnStylusButtonEventListener(ViewTreeObserver observer,
            OnStylusButtonEventListener listener) {
        ArrayList<OnStylusButtonEventListener> list = sListeners.get(observer);
        if (list != null)
            list.remove(listener);
    }

    /** Hands a pen-button event to the listeners of the view tree. */
    public static void dispatchStylusButtonEvent(ViewTreeObserver observer, MotionEvent event, int clipboardId) {
        ArrayList<OnStylusButtonEventListener> list;
        synchronized (ViewTreeObserverExt.class) {
            ArrayList<OnStylusButtonEventListener> l = sListeners.get(observer);
            list = l == null ? new ArrayList<OnStylusButtonEventListener>() : new ArrayList<OnStylusButtonEventListener>(l);
        }
        for (OnStylusButtonEventListener listener : list)
            listener.onStylusButtonEvent(event, clipboardId);
    }
}
