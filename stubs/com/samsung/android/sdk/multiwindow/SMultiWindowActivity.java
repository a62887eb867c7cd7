/*
 * Stand-in for the maker's multi-window SDK class SMultiWindowActivity, which tells an activity
 * whether it runs in a normal (full) window or in a split/pop-up window and reports changes of that
 * state. Here the window state is the platform's own multi-window mode of the activity; on each
 * configuration change of the activity a change of that mode or of the window size is handed to the
 * listener.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Rect;

public class SMultiWindowActivity {

    public interface StateChangeListener {
        void onModeChanged(boolean isMultiWindow);

        void onZoneChanged(int zone);

        void onSizeChanged(Rect rect);
    }

    private final Activity mActivity;
    private StateChangeListener mListener;
    private boolean mNormalWindow;
    private Rect mRect;

    public SMultiWindowActivity(Activity activity) {
        mActivity = activity;
        mNormalWindow = isNormalWindow();
        mRect = getRect();
        activity.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                boolean normal = isNormalWindow();
                Rect rect = getRect();
                StateChangeListener listener = mListener;
                if (listener != null && normal != mNormalWindow)
                    listener.onModeChanged(!normal);
                if (listener != null && !rect.equals(mRect))
                    listener.onSizeChanged(rect);
                mNormalWindow = normal;
                mRect = rect;
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mListener = listener;
    }

    /** True while the activity fills a normal window, false in split-screen or pop-up mode. */
    public boolean isNormalWindow() {
        return !mActivity.isInMultiWindowMode();
    }

    /** The bounds of the activity's window. */
    private Rect getRect() {
        return mActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
    }
}
