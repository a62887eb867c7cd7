/*
 * Stand-in for the maker's pen-button events of a view tree (ViewTreeObserver.OnStylusButtonEventListener
 * and ViewTreeObserver.add/removeOnStylusButtonEventListener), which android-all's ViewTreeObserver
 * lacks. It keeps the listeners registered on each observer (the maker's framework dispatches
 * the events).
 */
package android.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class StylusButtonEvents {
    private static final Map<ViewTreeObserver, ArrayList<OnStylusButtonEventListener>> sListeners =
            new WeakHashMap<ViewTreeObserver, ArrayList<OnStylusButtonEventListener>>();

    /** Told of pen-button presses over the view tree (ViewTreeObserver.OnStylusButtonEventListener). */
    public interface OnStylusButtonEventListener {
        void onStylusButtonEvent(MotionEvent event, int clipboardId);
    }

    private StylusButtonEvents() {
    }

    /** ViewTreeObserver.addOnStylusButtonEventListener(Context, listener) on the maker's build. */
    public static synchronized void addOnStylusButtonEventListener(ViewTreeObserver observer, Context context,
            OnStylusButtonEventListener listener) {
        ArrayList<OnStylusButtonEventListener> list = sListeners.get(observer);
        if (list == null) {
            list = new ArrayList<OnStylusButtonEventListener>();
            sListeners.put(observer, list);
        }
        list.add(listener);
    }

    /** ViewTreeObserver.removeOnStylusButtonEventListener(listener) on the maker's build. */
    public static synchronized void removeOnStylusButtonEventListener(ViewTreeObserver observer,
            OnStylusButtonEventListener listener) {
        ArrayList<OnStylusButtonEventListener> list = sListeners.get(observer);
        if (list != null) {
            list.remove(listener);
        }
    }
}
