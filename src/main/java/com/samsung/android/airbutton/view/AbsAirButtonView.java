/*
 * A FrameLayout that shows a window of adapter items and finishes with the chosen position. Child
 * views are fetched lazily per position. As the window moves, children outside it are hidden and
 * given id -1 rather than removed, and an active child's id equals its position, which the touch
 * and hover listeners use. Input is gated by three flags that start off. A quick short tap, the
 * back key, or a side-button click reported by AirButtonSideButtonController calls onFinishing,
 * which by default calls finish() and then the AirButtonViewCallback. Layout passes drive onStart
 * and onLayoutChanged, which subclasses override.
 */
package com.samsung.android.airbutton.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.airbutton.AirButtonAdapterWrapper;
import com.samsung.android.airbutton.AirButtonSideButtonController;
import com.samsung.android.airbutton.Attributes;

public abstract class AbsAirButtonView extends FrameLayout {
    protected Context mContext = null;
    protected AirButtonAdapterWrapper mAdapter = null;
    protected Attributes mAttrs = null;
    protected AirButtonViewCallback mWidgetCallback = null;

    /**
     * Stays true until the first start-up layout work runs;
     * AbsAirButtonAnimateView.onLayoutChanged clears it.
     */
    protected boolean mIsStartUp = true;

    /**
     * Indexed by adapter position and filled lazily by addViewIfNeeded; an entry stays null until
     * that position first enters the shown window.
     */
    protected View[] mViewList = null;
    protected boolean[] mIsViewInitialized = null;
    protected int[] mViewBaseX = null;
    protected int[] mViewBaseY = null;
    protected int mTotalViewCnt = 0;
    /**
     * Starts at -1 so the first setStartViewIdx call always differs and builds the window.
     */
    protected int mOldStartViewIdx = -1;
    protected int mStartViewIdx = 0;
    protected int mEndViewIdx = 0;
    /**
     * Extra positions past mEndViewIdx that are still kept active.
     */
    protected int mDisplayAdditionalViewCnt = 0;

    /**
     * Holds the last touched item's id, which finish() reports; -1 means none.
     */
    protected int mSelectedViewIdx = -1;
    protected int mFocusedViewIdx = -1;
    /**
     * Marks the latest child added, so a later unchanged layout pass can position it.
     */
    protected int mAddedViewIdx = -1;

    protected static final int HOVER_DISABLE_TIME = 500;
    /**
     * This field is static, so each construction rescales it by that instance's density for every
     * instance; for example, 30 at density 2.0 gives 60 px.
     */
    protected static int TOUCH_PRESS_DISTANCE_LIMIT_PIXEL = 0;
    protected static final int TOUCH_PRESS_DISTANCE_LIMIT = 30;
    /**
     * Measured in milliseconds; a release within this time and within the distance limit of the
     * press counts as a tap.
     */
    protected static final int TOUCH_PRESS_TIME_LIMIT = 300;
    protected long mTouchDownStartTime = 0;
    protected int mTouchDownX = 0;
    protected int mTouchDownY = 0;
    protected int mTouchUpX = 0;
    protected int mTouchUpY = 0;

    public static final int INVALID_IDX = -1;
    public static final int INVALID_POSITION = -1;

    /**
     * All input starts disabled; the animated subclass enables it when its start animation ends.
     */
    protected boolean mIsKeyEventEnabled = false;
    protected boolean mIsHoverEventEnabled = false;
    protected boolean mIsTouchEventEnabled = false;
    protected boolean mIsTouchPressEnabled = true;
    protected boolean misFlickering = false;
    protected boolean mIsReservedToFinish = false;

    public static final int SOUND_TOUCH = 9;
    private static final String TAG = "AirButtonWidget";

    protected AirButtonSideButtonController mSideBtnController = null;

    public abstract interface AirButtonViewCallback {
        public abstract void onFinished(int selectedPosition);

        public abstract void onAnimationStateChanged(boolean isAnimating);
    }

    /**
     * Records which child was touched through its id, which equals its adapter position while
     * active. Returning false does not consume the event.
     */
    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mIsTouchEventEnabled)
                mSelectedViewIdx = v.getId();
            return false;
        }
    };

    /**
     * When hover is enabled, routes hover enter and exit to the subclass by child id and consumes
     * every hover event, including other actions such as moves.
     */
    protected View.OnHoverListener mOnHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            if (!mIsHoverEventEnabled)
                return false;

            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                onHoverEnter(v.getId());
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                onHoverExit(v.getId());
            }
            return true;
        }
    };

    public AbsAirButtonView(Context context, AirButtonAdapterWrapper adapter, Attributes attrs) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        mAttrs = attrs;

        // Hover events reach this controller first (see dispatchHoverEvent), and a side-button
        // click it reports starts the finishing sequence.
        mSideBtnController = new AirButtonSideButtonController();
        mSideBtnController.setOnSideButtonClickedListener(new AirButtonSideButtonController.OnSideButtonClickedListener() {
            @Override
            public void onSideButtonClicked(MotionEvent e) {
                onFinishing();
            }
        });
        // Without this, the framework would not call getChildDrawingOrder, which the animated
        // subclass overrides to draw the focused item on top.
        setChildrenDrawingOrderEnabled(true);

        initWithAdapter();
        initWithAttributes();
    }

    private void initWithAdapter() {
        // The adapter count is read only once, so every per-position array keeps this size for the
        // life of the view.
        mTotalViewCnt = mAdapter.getCount();
        mViewList = new View[mTotalViewCnt];
        mIsViewInitialized = new boolean[mTotalViewCnt];
        mViewBaseX = new int[mTotalViewCnt];
        mViewBaseY = new int[mTotalViewCnt];
        for (int i = 0; i < mTotalViewCnt; i++) {
            mIsViewInitialized[i] = false;
            mViewBaseX[i] = INVALID_POSITION;
            mViewBaseY[i] = INVALID_POSITION;
        }
    }

    private void initWithAttributes() {
        TOUCH_PRESS_DISTANCE_LIMIT_PIXEL = (int) (TOUCH_PRESS_DISTANCE_LIMIT * mAttrs.density);
    }

    protected abstract void initAllViewDelta();

    /**
     * Reports the selected position, or -1 if there is none, when a callback is set.
     */
    protected void finish() {
        if (mWidgetCallback != null) {
            mWidgetCallback.onFinished(mSelectedViewIdx);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A layout with changed bounds restarts the window through onStart; an unchanged one lets
        // the subclass react to newly added children.
        if (changed) {
            onStart();
        } else {
            onLayoutChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Negative starts become 0, and an unchanged start does nothing. Positions from the start to
     * the end plus mDisplayAdditionalViewCnt are activated and all others are deactivated.
     * Example: with 10 items, maxDisplayItemCnt 4, one additional view and start 3, the end is 6
     * and positions 3 to 7 are active.
     */
    protected void setStartViewIdx(int startViewIdx) {
        this.mStartViewIdx = (startViewIdx >= 0) ? startViewIdx : 0;

        if (mStartViewIdx != mOldStartViewIdx) {
            setEndViewIdx();
            // Keeps the end in range even when a subclass overrides setEndViewIdx.
            if (mEndViewIdx >= mTotalViewCnt) {
                mEndViewIdx = mTotalViewCnt - 1;
            }
            int idx;
            for (idx = 0; idx < mTotalViewCnt; idx++) {
                if (mStartViewIdx <= idx && idx <= mEndViewIdx + mDisplayAdditionalViewCnt) {
                    addViewIfNeeded(idx);
                } else {
                    removeViewIfNeeded(idx);
                }
            }
            mOldStartViewIdx = mStartViewIdx;
        }
    }

    protected void onStart() {
        // Each sub-classes has own functionality
    }

    protected void onLayoutChanged() {
        // Each sub-classes has own functionality
    }

    /**
     * Example: start 8, 4 shown and 10 items gives 11, which is clamped to 9.
     */
    protected void setEndViewIdx() {
        mEndViewIdx = mStartViewIdx + mAttrs.maxDisplayItemCnt - 1;
        if (mEndViewIdx >= mTotalViewCnt) {
            mEndViewIdx = mTotalViewCnt - 1;
        }
    }

    /**
     * The mark stops onLayoutChanged from positioning this view again when a later view is added.
     */
    protected void adjustViewDelta(int viewIdx) {
        // Each sub-classes has own functionality
        mIsViewInitialized[viewIdx] = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is checked on every key event with no action test, so a press and a release
        // could each call onFinishing. The animated subclass disables key input inside
        // onFinishing, so there only the first gets through. The event always goes on to super.
        if (mIsKeyEventEnabled) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onFinishing();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean isConsumed = mSideBtnController.onHover(event);
        if (isConsumed) {
            return true;
        }

        return super.dispatchHoverEvent(event);
    }

    /**
     * By default this finishes at once; the animated subclass overrides it to play an exit
     * animation first.
     */
    protected void onFinishing() {
        finish();
    }

    protected void onTouchDown(MotionEvent event) {
        // Each sub-classes has own functionality
    }

    protected void onTouchMove(MotionEvent event) {
        // Each sub-classes has own functionality
    }

    protected void onTouchUp(MotionEvent event) {
        // Each sub-classes has own functionality
    }

    protected abstract void onHoverEnter(int mFocusedViewIdx);

    protected abstract void onHoverExit(int mFocusedViewIdx);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumed = false;
        if (!mIsTouchEventEnabled) {
            return isConsumed;
        }

        // A tap is a release within 300 ms and under TOUCH_PRESS_DISTANCE_LIMIT_PIXEL of the
        // press, and it finishes the widget unless misFlickering is set. Example at density 2.0: a
        // press at (100,100) and a release at (120,110) after 200 ms are about 22 px apart, under
        // 60, so the widget finishes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-armed on each press, so this flag rejects a tap only if it is cleared between
                // the press and the release.
                mIsTouchPressEnabled = true;

                mTouchDownX = (int) event.getX();
                mTouchDownY = (int) event.getY();
                mTouchDownStartTime = System.currentTimeMillis();
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                mTouchUpX = (int) event.getX();
                mTouchUpY = (int) event.getY();
                long touchPressTimeInterval = System.currentTimeMillis() - mTouchDownStartTime;
                if (mIsTouchPressEnabled && touchPressTimeInterval <= TOUCH_PRESS_TIME_LIMIT) {
                    if (getDistance(mTouchDownX, mTouchDownY, event.getX(), event.getY()) < TOUCH_PRESS_DISTANCE_LIMIT_PIXEL) {
                        mIsReservedToFinish = true;
                    }
                }

                // Runs after the tap check, so a subclass can still set misFlickering or
                // mIsReservedToFinish before the decision below.
                onTouchUp(event);
                if (!misFlickering && mIsReservedToFinish) {
                    AudioManager audioManager = (AudioManager) (mContext.getSystemService(Context.AUDIO_SERVICE));
                    audioManager.playSoundEffect(SOUND_TOUCH);
                    onFinishing();
                } else {
                    // A release that does not finish drops the touched item, so a later finish
                    // does not report it.
                    mSelectedViewIdx = -1;
                }
                // Cleared after every release, so a reserved finish never carries over to the next
                // touch.
                mIsReservedToFinish = false;
                break;
            default:
                break;
        }
        isConsumed = super.onTouchEvent(event);
        return isConsumed;
    }

    /**
     * A position is fetched from the adapter and added as a child only once; if the adapter
     * returns null, it is tried again on the next call. A child with id -1 (View.NO_ID, as on a
     * new view without an id or one deactivated by removeViewIfNeeded) is then made visible, given
     * its position as id and wired to both listeners.
     */
    protected void addViewIfNeeded(int viewIdx) {
        if (mViewList[viewIdx] == null) {
            mViewList[viewIdx] = mAdapter.getView(viewIdx);
            if (mViewList[viewIdx] != null) {
                mAddedViewIdx = viewIdx;
                addView(mViewList[viewIdx]);
            }
        }
        if (mViewList[viewIdx] != null && mViewList[viewIdx].getId() == -1) {
            mViewList[viewIdx].setVisibility(View.VISIBLE);
            mViewList[viewIdx].setId(viewIdx);
            mViewList[viewIdx].setOnHoverListener(mOnHoverListener);
            mViewList[viewIdx].setOnTouchListener(mOnTouchListener);
        }
    }

    /**
     * Deactivates a child without removing it: it is hidden, its id is reset to -1 and its
     * listeners are removed, so addViewIfNeeded can reactivate it later without asking the adapter
     * again.
     */
    protected void removeViewIfNeeded(int viewIdx) {
        if (mViewList[viewIdx] != null && mViewList[viewIdx].getId() != -1) {
            mViewList[viewIdx].setVisibility(View.INVISIBLE);
            mViewList[viewIdx].setId(-1);
            mViewList[viewIdx].setOnHoverListener(null);
            mViewList[viewIdx].setOnTouchListener(null);
        }
    }

    /**
     * Euclidean distance between the two points.
     */
    protected double getDistance(double pX1, double pY1, double pX2, double pY2) {
        return Math.sqrt(Math.pow((pX2 - pX1), 2) + Math.pow((pY2 - pY1), 2));
    }

    public void setAirButtonViewCallback(AirButtonViewCallback callback) {
        mWidgetCallback = callback;
    }
}
