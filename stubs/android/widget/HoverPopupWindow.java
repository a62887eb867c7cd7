/*
 * Stand-in for the maker's hover popup of a view (the tooltip a pen or finger hovering over a view
 * shows), which the maker's View hands out through View.getHoverPopupWindow(). android-all's View
 * has no such popup, so get(View) hands out one popup object per view, made on first use; it keeps
 * the popup type and the hover detect time it is given. It shows the content view it is given (or
 * that its listener sets) in a PopupWindow above its anchor (below it when there is no room
 * above), or at the offsets given with no gravity, and dismisses it. Its anchor starts as its
 * view, and finger hover's guide line and animation are on, as on a device with finger hover.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class HoverPopupWindow {
    private static final Map<View, HoverPopupWindow> sPopups = new WeakHashMap<View, HoverPopupWindow>();

    protected View mParentView;
    protected int mPopupType;
    protected int mHoverDetectTime;

    protected Context mContext;
    protected PopupWindow mPopup;
    protected View mAnchorView;
    protected View mContentView;
    protected ViewGroup.LayoutParams mContentLP;
    protected HoverPopupContainer mContentContainer;
    protected TouchablePopupContainer mTouchableContainer;
    protected HoverPopupListener mListener;
    protected int mPopupGravity;
    protected int mPopupOffsetX;
    protected int mPopupOffsetY;
    protected int mPopupPosX;
    protected int mPopupPosY;
    protected int mWindowGapX;
    protected int mWindowGapY;
    protected int mHoveringPointX;
    protected int mHoveringPointY;
    protected int mGuideLineFadeOffset;
    protected int mGuideRingDrawableId;
    protected int mGuideLineColor = 0xff3d8fd8;
    protected boolean mIsGuideLineEnabled;
    protected boolean mIsFHGuideLineEnabled = true;
    protected boolean mIsFHAnimationEnabled = true;
    protected boolean mIsPopupTouchable;
    protected boolean mNeedToMeasureContentView = true;
    protected boolean mOverTopBoundary;
    protected boolean misGravityBottomUnder;

    /** Told when the popup is about to show, to set its content (or dismiss it). */
    public interface HoverPopupListener {
        boolean onSetContentView(View parentView, HoverPopupWindow hpw);
    }

    public HoverPopupWindow(View parentView, int popupType) {
        mParentView = parentView;
        mAnchorView = parentView;
        mPopupType = popupType;
        mContext = parentView.getContext();
        mPopup = new PopupWindow(mContext);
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

    public void setHoverDetectTime(int ms) {
        mHoverDetectTime = ms;
    }

    public void setPopupGravity(int gravity) {
        mPopupGravity = gravity;
    }

    public void setPopupPosOffset(int x, int y) {
        mPopupOffsetX = x;
        mPopupOffsetY = y;
    }

    public void setHoverPopupListener(HoverPopupListener listener) {
        mListener = listener;
    }

    public void setContent(View view) {
        mContentView = view;
        mContentLP = view == null ? null : view.getLayoutParams();
        mNeedToMeasureContentView = true;
    }

    /** A popup of a type other than none can show over a view that is in a window. */
    public boolean isHoverPopupPossible() {
        return mPopupType != 0 && mParentView.getWindowToken() != null;
    }

    /** Hovering into the view shows the popup. */
    public boolean onHoverEvent(MotionEvent event) {
        setHoveringPoint((int) event.getRawX(), (int) event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER && !isShowing()) {
            show(mPopupType);
        }
        return false;
    }

    public void setHoveringPoint(int x, int y) {
        mHoveringPointX = x;
        mHoveringPointY = y;
    }

    /** Shows the content at its anchor, asking the listener for the content first. */
    public void show(int type) {
        mPopupType = type;
        if (!isHoverPopupPossible()) {
            return;
        }
        if (mListener != null && !mListener.onSetContentView(mParentView, this)) {
            return;
        }
        if (mContentView == null) {
            return;
        }
        computePopupPosition(mAnchorView, mPopupGravity, mPopupOffsetX, mPopupOffsetY);
        View shown = mContentContainer != null ? mContentContainer
                : mIsPopupTouchable && mTouchableContainer != null ? mTouchableContainer : mContentView;
        if (shown.getParent() instanceof ViewGroup && shown.getParent() != mPopup.getContentView()) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        if (mPopup.isShowing()) {
            mPopup.update(mPopupPosX, mPopupPosY, -1, -1);
        } else {
            mPopup.setContentView(shown);
            mPopup.showAtLocation(mParentView, Gravity.NO_GRAVITY, mPopupPosX, mPopupPosY);
        }
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopup.dismiss();
        }
    }

    public void updateHoverPopup(View anchor, int gravity, int offsetX, int offsetY) {
        if (isShowing()) {
            computePopupPosition(anchor, gravity, offsetX, offsetY);
            mPopup.update(mPopupPosX, mPopupPosY, -1, -1);
        }
    }

    /** Measures the content and places it against the anchor (the parent view when null). */
    public void computePopupPosition(View anchor, int gravity, int offsetX, int offsetY) {
        if (mContentView == null) {
            return;
        }
        mAnchorView = anchor;
        mPopupGravity = gravity;
        mPopupOffsetX = offsetX;
        mPopupOffsetY = offsetY;
        View anchorView = anchor != null ? anchor : mParentView;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + anchorView.getWidth(), loc[1] + anchorView.getHeight());
        Rect frame = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        mNeedToMeasureContentView = false;
        computePopupPositionInternal(anchorRect, frame, mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }

    /**
     * With no gravity the offsets are the position; otherwise the content is centred over the
     * anchor, shifted by the offsets, above it or, without room, below it, and kept in the frame.
     */
    public void computePopupPositionInternal(Rect anchorRect, Rect displayFrame, int contentViewWidth, int contentViewHeight) {
        if (mPopupGravity == 0) {
            mPopupPosX = mPopupOffsetX;
            mPopupPosY = mPopupOffsetY;
            mOverTopBoundary = false;
            return;
        }
        int x = anchorRect.centerX() - contentViewWidth / 2 + mPopupOffsetX;
        int y = anchorRect.top - contentViewHeight + mPopupOffsetY;
        mOverTopBoundary = y < displayFrame.top;
        if (mOverTopBoundary) {
            y = anchorRect.bottom - mPopupOffsetY;
        }
        mPopupPosX = Math.max(displayFrame.left, Math.min(x, displayFrame.right - contentViewWidth));
        mPopupPosY = Math.max(displayFrame.top, Math.min(y, displayFrame.bottom - contentViewHeight));
    }

    protected int convertDPtoPX(float dp, DisplayMetrics metrics) {
        DisplayMetrics dm = metrics != null ? metrics : mContext.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    /** Holds the content with a guide line from the popup to the hover point. */
    public class HoverPopupContainer extends FrameLayout {
        protected boolean mOverTopBoundaryEnabled;
        protected boolean mIsInfoPickerMoveEabled = true;
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mLineStartX;
        private int mLineStartY;
        private int mLineEndX;
        private int mLineEndY;
        private boolean mShowLine;

        public HoverPopupContainer(Context context) {
            super(context);
            setWillNotDraw(false);
            mLinePaint.setStrokeWidth(convertDPtoPX(1, null));
        }

        public void setGuideLine(int ringDrawableId, int color) {
            mLinePaint.setColor(color);
        }

        public void setGuideLine(int startX, int startY, int endX, int endY, boolean show) {
            mLineStartX = startX;
            mLineStartY = startY;
            mLineEndX = endX;
            mLineEndY = endY;
            mShowLine = show;
            invalidate();
        }

        public void setGuideLineEndPoint(int x, int y) {
            mLineEndX = x;
            mLineEndY = y;
        }

        public int getLineStartY() {
            return mLineStartY;
        }

        public int getLineEndX() {
            return mLineEndX;
        }

        public void setOverTopForCotainer(boolean overTop) {
            mOverTopBoundaryEnabled = overTop;
        }

        public void updateDecoration() {
            invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (mShowLine) {
                canvas.drawLine(mLineStartX, mLineStartY, mLineEndX, mLineEndY, mLinePaint);
            }
        }
    }

    /** Holds touchable content. */
    public class TouchablePopupContainer extends FrameLayout {
        public TouchablePopupContainer(Context context) {
            super(context);
        }
    }
}
