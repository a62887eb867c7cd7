/*
 * Stand-in for the maker's hover popup of a view (the tooltip a pen or finger hovering over a view
 * shows), which the maker's View hands out through View.getHoverPopupWindow(). android-all's View
 * has no such popup, so get(View) hands out one popup object per view, made on first use; it keeps
 * the popup type and the hover detect time it is given.
 */
package android.widget;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class HoverPopupWindow {
    private static final Map<View, HoverPopupWindow> sPopups = new WeakHashMap<View, HoverPopupWindow>();

    protected View mParentView;
    protected int mPopupType;
    protected int mHoverDetectTime;

    public HoverPopupWindow(View parentView, int popupType) {
        mParentView = parentView;
        mPopupType = popupType;
    }

    /** The hover popup of the view (View.getHoverPopupWindow() on the maker's build). */
    public static synchronized HoverPopupWindow get(View v) {
        HoverPopupWindow popup = sPopups.get(v);
        if (popup == null) {
            popup = new HoverPopupWindow(v, 0);
            sPopups.put(v, popup);
        }
        return popup;
    }

    /** View.setHoverPopupType(int) on the maker's build. */
    public void setHoverPopupType(int type) {
        mPopupType = type;
    }

    public int getHoverPopupType() {
        return mPopupType;
    }

    public void setHoverDetectTime(int ms) {
        mHoverDetectTime = ms;
    }
}
