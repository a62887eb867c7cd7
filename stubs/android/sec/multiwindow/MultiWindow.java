/*
 * Stand-in for the maker's multi-window class of an activity (android.sec.multiwindow.MultiWindow),
 * which MultiWindowWrapper reaches by reflection: it answers from the platform's own multi-window
 * state of the activity.
 */
package android.sec.multiwindow;

import android.app.Activity;
import android.graphics.Rect;

public class MultiWindow {

    private final Activity mActivity;

    private MultiWindow(Activity activity) {
        mActivity = activity;
    }

    public static MultiWindow createInstance(Activity activity) {
        return new MultiWindow(activity);
    }

    /** False while the activity shares the screen with another window. */
    public boolean isNormalWindow() {
        return !mActivity.isInMultiWindowMode();
    }

    /** The part of the screen the activity's window shows in. */
    public Rect getRect() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
