/*
 * Shows adapter items as a row or column of views anchored at one point, animates them out from a
 * head item and back in, and scrolls them by drag and flick when there are more items than fit.
 * The constructor settles direction, movement sign, visible count and a flick animator. Touch
 * handlers then feed positions along the scroll axis into handleMove, which clamps the offset and
 * moves, fades and re-indexes the views. The scroll offset is always the committed
 * mTotalMovedDistance plus the in-progress mCurrentMovedDistance. The flick animator re-enters
 * handleMove each frame through setTotalFlickDistance.
 */
package com.samsung.android.airbutton.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.samsung.android.airbutton.AirButtonAdapterWrapper;
import com.samsung.android.airbutton.Attributes;

public class AirButtonListView extends AbsAirButtonAnimateView {
    /**
     * The sign a valid scroll offset must keep: handleMove clamps to zero any offset whose product
     * with mMoveDirection is negative, so directions 1 and 3 scroll through positive offsets and
     * directions 2 and 4 through negative ones.
     */
    private final int MOVE_DIRECTION_DECREASE = 1;
    private final int MOVE_DIRECTION_INCREASE = -1;
    protected int mMoveDirection = MOVE_DIRECTION_DECREASE;
    /**
     * Number of items visible at once; handleMove scrolls only when this equals maxDisplayItemCnt,
     * i.e. when the constructor capped the list.
     */
    protected int mMaxDisplayableShapeCnt = 0;
    protected float mMaxDistanceOnScreen = 0;
    protected float mMaxDistanceForAllShapes = 0;
    /**
     * Length of all items minus the visible length, set on touch down; e.g. 10 items, 4 shown,
     * itemSizePixel 100 gives 1000 - 400 = 600.
     */
    protected float mMaxDistanceCanMove = 0;
    protected boolean mIsCanMoving = false;
    /**
     * Coordinate on the scroll axis that the current drag is measured from; it is moved to the
     * finger whenever handleMove clamps, so motion back toward the valid range takes effect at
     * once.
     */
    protected float mAdjustedTouchDownPosition = 0;
    protected float mCurrentMovedDistance = 0;
    protected float mTotalMovedDistance = 0;

    /**
     * A velocity in pixels per millisecond (onTouchUp uses units of 1) times 200 gives the flick
     * distance; e.g. 2 px/ms gives 400 px, passing the threshold of 50 times density (100 at
     * density 2), and runs for 400 * 1.5 = 600 ms.
     */
    private final int VELOCITY_TO_DISTANCE_MULTIPLY = 200;
    private final int FLICKERING_THRESHOLD = 50;
    private final float FLICKERING_ANIMATION_MULTIPLY = 1.5f;

    private VelocityTracker mVelocityTracker = null;
    private ObjectAnimator mFlickAnimator = null;

    protected int mWindowWidth = 0;
    protected int mWindowHeight = 0;

    /**
     * The runnable re-enables hover 500 ms after a touch up; touch down removes it so hover stays
     * off while touching.
     */
    Handler mHandler = new Handler();
    Runnable mHoverEnableRunnable = new Runnable() {
        public void run() {
            mIsHoverEventEnabled = true;
        }
    };

    public AirButtonListView(Context context, AirButtonAdapterWrapper adapter, Attributes attrs) {
        super(context, adapter, attrs);

        // gravity and direction: 1 = top, 2 = bottom, 3 = left, 4 = right
        if ((mAttrs.gravity == 1 && mAttrs.direction == 2)) {
            mAttrs.direction = 1;
        } else if ((mAttrs.gravity == 2 && mAttrs.direction == 1)) {
            mAttrs.direction = 2;
        } else if ((mAttrs.gravity == 3 && mAttrs.direction == 4)) {
            mAttrs.direction = 3;
        } else if ((mAttrs.gravity == 4 && mAttrs.direction == 3)) {
            mAttrs.direction = 4;
        }

        // Any other direction value leaves the initial MOVE_DIRECTION_DECREASE.
        switch (mAttrs.direction) {
            case 1:
            case 3:
                mMoveDirection = MOVE_DIRECTION_DECREASE;
                break;
            case 2:
            case 4:
                mMoveDirection = MOVE_DIRECTION_INCREASE;
                break;
            default:
                break;
        }

        // With scrolling requested, a list that fits (e.g. 3 items, max 5) shows all 3 and
        // switches scrolling off; a longer list shows the maximum plus one additional view, the
        // next item, whose alpha adjustAlpha fades in as the list scrolls.
        if (mAttrs.scrollable) {
            // modify max displayable shape count based on how many items given
            if (mAdapter.getCount() <= mAttrs.maxDisplayItemCnt) {

                mMaxDisplayableShapeCnt = mAdapter.getCount();
                mDisplayAdditionalViewCnt = 0;
                mAttrs.scrollable = false;

            } else {
                mMaxDisplayableShapeCnt = mAttrs.maxDisplayItemCnt;
              //make scrollable styled button
                mDisplayAdditionalViewCnt = 1;
            }
        } else {
            mMaxDisplayableShapeCnt = mAdapter.getCount();
        }

        // ObjectAnimator drives the "totalFlickDistance" property on this view, so each frame
        // calls setTotalFlickDistance with a value running from 0 to the flick distance; the
        // listener commits the result.
        mFlickAnimator = new ObjectAnimator();
        mFlickAnimator.setTarget(this);
        mFlickAnimator.setPropertyName("totalFlickDistance");
        mFlickAnimator.setInterpolator(new DecelerateInterpolator());
        mFlickAnimator.addListener(mFlickListener);

        //get for topbottom airview calculate
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mWindowWidth = displayMetrics.widthPixels;
        mWindowHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void generateAndPlayStartAnimation() {
        // Every view from 0 to mEndViewIdx moves from the head item's current position to its own
        // and fades from 0 to 1 over 320 ms, so the views must already be placed; only the last
        // set carries mStartAnimationListener.
        int animationBaseItemIdx = mAttrs.headItemIdx;
        for (int viewIdx = 0; viewIdx <= mEndViewIdx; viewIdx++) {
            ObjectAnimator moveAnimationX = ObjectAnimator.ofFloat(mViewList[viewIdx], "x", mViewList[animationBaseItemIdx].getX(), mViewList[viewIdx].getX());
            ObjectAnimator moveAnimationY = ObjectAnimator.ofFloat(mViewList[viewIdx], "y", mViewList[animationBaseItemIdx].getY(), mViewList[viewIdx].getY());
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mViewList[viewIdx], "alpha", 0.0f, 1.0f);

            AnimatorSet animators = new AnimatorSet();

            animators.setDuration(320);
            if (viewIdx == mEndViewIdx) {
                animators.addListener(mStartAnimationListener);
            }
            animators.playTogether(moveAnimationX, moveAnimationY, alphaAnimation);
            animators.start();
        }
    }

    @Override
    protected void generateAndPlayFinishAnimation() {
        // A running flick would keep moving views through handleMove during the collapse, so it is
        // cancelled first.
        if(mFlickAnimator.isRunning()) {
            mFlickAnimator.cancel();
        }
        // Views collapse onto the head item, or onto the first visible view when the head index is
        // 0.
        int animationBaseItemIdx = mStartViewIdx;
        if(mAttrs.headItemIdx != 0) {
            animationBaseItemIdx = mAttrs.headItemIdx;
        }
        // Last index is mEndViewIdx plus the additional view, capped at mTotalViewCnt - 1; e.g.
        // end 4, one extra, 5 views gives 4.
        int endViewIdx = mEndViewIdx + mDisplayAdditionalViewCnt >= mTotalViewCnt ? mTotalViewCnt - 1 : mEndViewIdx + mDisplayAdditionalViewCnt;
        for (int viewIdx = mStartViewIdx; viewIdx <= endViewIdx; viewIdx++) {
            ObjectAnimator moveAnimationX = ObjectAnimator.ofFloat(mViewList[viewIdx], "x", mViewList[viewIdx].getX(), mViewList[animationBaseItemIdx].getX());
            ObjectAnimator moveAnimationY = ObjectAnimator.ofFloat(mViewList[viewIdx], "y", mViewList[viewIdx].getY(), mViewList[animationBaseItemIdx].getY());
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mViewList[viewIdx], "alpha", mViewList[viewIdx].getAlpha(), 0.0f);

            AnimatorSet animators = new AnimatorSet();

            animators.setDuration(320);
            // mFinishAnimationListener is attached to the set of the view at index mEndViewIdx +
            // mDisplayAdditionalViewCnt.
            if (viewIdx == mEndViewIdx + mDisplayAdditionalViewCnt) {
                animators.addListener(mFinishAnimationListener);
            }
            // The selected view fades where it stands instead of moving to the base item.
            if (viewIdx == mSelectedViewIdx) {
                animators.playTogether(alphaAnimation);
            } else {
                animators.playTogether(moveAnimationX, moveAnimationY, alphaAnimation);
            }
            animators.start();
        }
    }

    protected void setEndViewIdx() {
        if(mAttrs.scrollable) {
            super.setEndViewIdx();
        } else {
            // Without scrolling the end index is the view count; the callers that cap the range
            // limit it to the last view.
            mEndViewIdx = mTotalViewCnt;
        }
    }

    @Override
    protected void initAllViewDelta() {
        // Only views whose base offsets are still -1 get them computed, in ascending order so each
        // can build on its predecessor; all views are then placed with the combined offset passed
        // as a Y move.
        int endViewIdx = mEndViewIdx + mDisplayAdditionalViewCnt >= mTotalViewCnt ? mTotalViewCnt - 1 : mEndViewIdx + mDisplayAdditionalViewCnt;
        for(int viewIdx = mStartViewIdx ; viewIdx <= endViewIdx ; viewIdx ++) {
            if(mViewBaseX[viewIdx] == -1 || mViewBaseY[viewIdx] == -1) {
                adjustViewDelta(viewIdx);
            }
        }
        adjustAllViewPosition(0, (int)(mTotalMovedDistance + mCurrentMovedDistance));
    }

    @Override
    protected void adjustViewDelta(int viewIdx) {
        if (mAttrs.direction != 1 && mAttrs.direction != 2) {
            // Gravity 1 puts the view above the anchor, gravity 2 below it, any other value
            // centers it vertically.
            if(mAttrs.gravity == 1) {
                mViewBaseY[viewIdx] = -mViewList[viewIdx].getHeight();
            } else if ((mAttrs.gravity == 2)) {
                mViewBaseY[viewIdx] = 0;
            } else {
                mViewBaseY[viewIdx] = (-mViewList[viewIdx].getHeight() / 2);
                // If item is out of top side of screen
                if (mAttrs.y + mViewBaseY[viewIdx] + mViewList[viewIdx].getHeight() > mWindowHeight - mAttrs.statusbarHeight) {
                    //Center the stem position to the common view position and set item view position
                    //    based on common view position which is based on clicked position
                    mViewBaseY[viewIdx] = (mAttrs.itemSizePixel / 2 - mViewList[viewIdx].getHeight());
                }
            }
            // View 0 is placed from gravity; each later view chains off the previous base, so
            // views must be computed in index order.
            if (viewIdx == 0) {
                if (mAttrs.gravity == 3) {
                    mViewBaseX[viewIdx] = -mViewList[viewIdx].getWidth();
                } else if (mAttrs.gravity == 4) {
                    mViewBaseX[viewIdx] = 0;
                } else {
                    mViewBaseX[viewIdx] = -mViewList[viewIdx].getWidth() / 2;
                }
            } else {
                // Without a fixed item size the step is a view width; with one it is
                // itemSizePixel, e.g. 100 gives bases 0, 100, 200 for direction 4 from base 0, and
                // 0, -100, -200 for direction 3.
                if (mAttrs.itemSizePixel == -1) {
                    if(mAttrs.direction == 3) {
                        mViewBaseX[viewIdx] = mViewBaseX[viewIdx - 1] - mViewList[viewIdx].getWidth();
                    } else {
                        mViewBaseX[viewIdx] = mViewBaseX[viewIdx - 1] + mViewList[viewIdx - 1].getWidth();
                    }
                } else {
                    if(mAttrs.direction == 3) {
                        mViewBaseX[viewIdx] = mViewBaseX[viewIdx - 1] - mAttrs.itemSizePixel;
                    } else {
                        mViewBaseX[viewIdx] = mViewBaseX[viewIdx - 1] + mAttrs.itemSizePixel;
                    }

                }
            }
        } else {
            //Set X position
            if (mAttrs.gravity == 3) {
                mViewBaseX[viewIdx] = -mViewList[viewIdx].getWidth();
            } else if ((mAttrs.gravity == 4)) {
                mViewBaseX[viewIdx] = 0;
            } else {
                mViewBaseX[viewIdx] = (-mViewList[viewIdx].getWidth() / 2);
            }
        //set Y position
            if (viewIdx == 0) {
                if (mAttrs.gravity == 1) {
                    mViewBaseY[viewIdx] = -mViewList[viewIdx].getHeight();
                } else if (mAttrs.gravity == 2) {
                    mViewBaseY[viewIdx] = 0;
                } else {
                    mViewBaseY[viewIdx] = (-mViewList[viewIdx].getHeight() / 2);
                    // If item is out of top side of screen
                    if (mAttrs.y + mViewBaseY[viewIdx] + mViewList[viewIdx].getHeight() > mWindowHeight - mAttrs.statusbarHeight) {
                        //Center the stem position to the common view position and set item view position
                        //    based on common view position which is based on clicked position
                        mViewBaseY[viewIdx] = (mAttrs.itemSizePixel / 2 - mViewList[viewIdx].getHeight());
                    }
                }
            } else {
                // Same chaining as the horizontal case but along Y: direction 1 stacks upward by
                // subtracting heights or itemSizePixel, other directions stack downward.
                if (mAttrs.itemSize == -1) {
                    if (mAttrs.direction == 1) {
                        mViewBaseY[viewIdx] = mViewBaseY[viewIdx - 1] - mViewList[viewIdx].getHeight();
                    } else {
                        mViewBaseY[viewIdx] = mViewBaseY[viewIdx - 1] + mViewList[viewIdx - 1].getHeight();
                    }
                } else {
                    if (mAttrs.direction == 1) {
                        mViewBaseY[viewIdx] = mViewBaseY[viewIdx - 1] - mAttrs.itemSizePixel;
                    } else {
                        mViewBaseY[viewIdx] = mViewBaseY[viewIdx - 1] + mAttrs.itemSizePixel;
                    }
                }
            }
        }
        // New views start invisible so the start animation can fade them in.
        mViewList[viewIdx].setAlpha(0);
        super.adjustViewDelta(viewIdx);
    }

    /**
     * Sends the combined offset along X for directions 3 and 4 and along Y otherwise.
     */
    private void adjustAllViewPosition() {
        int adjustDistance = (int)(mTotalMovedDistance + mCurrentMovedDistance);
        if(mAttrs.direction == 4 || mAttrs.direction == 3) {
            adjustAllViewPosition(adjustDistance, 0);
        } else {
            adjustAllViewPosition(0,adjustDistance);
        }
    }

    /**
     * Each view is placed at the anchor pixel plus the move plus its base offset, covering the
     * visible range and the additional view, capped at the last index.
     */
    protected void adjustAllViewPosition(int moveX, int moveY) {
        int endViewIdx = mEndViewIdx + mDisplayAdditionalViewCnt >= mTotalViewCnt ? mTotalViewCnt - 1 : mEndViewIdx + mDisplayAdditionalViewCnt;
        for(int viewIdx = mStartViewIdx; viewIdx <= endViewIdx; viewIdx ++) {
            mViewList[viewIdx].setX(mAttrs.xPixel + moveX + mViewBaseX[viewIdx]);
            mViewList[viewIdx].setY(mAttrs.yPixel + moveY + mViewBaseY[viewIdx]);
        }
    }

    /**
     * Each visible item's alpha is how much of its slot remains past the offset, capped at 1; e.g.
     * size 100 and offset 150 give (200 - 150) / 100 = 0.5 for item 1 and 1 for item 2.
     */
    private void adjustAlpha() {
        float startPos = Math.abs(mCurrentMovedDistance + mTotalMovedDistance);
        float endPos = startPos + mAttrs.itemSizePixel * mAttrs.maxDisplayItemCnt;

        for(int idx = mStartViewIdx ; idx <= mEndViewIdx ; idx++) {
            float alpha = ((idx + 1) * mAttrs.itemSizePixel - startPos );
            if(alpha != 0) {
                alpha = alpha / (float)mAttrs.itemSizePixel;
            }
            if(alpha > 1f) {
                alpha = 1f;
            }
            if(mViewList[idx].getAlpha() != alpha) {
                mViewList[idx].setAlpha(alpha);
            }
        }

        // The item after the visible range gets alpha from how far the visible window's end
        // reaches into its slot; e.g. offset 150, 4 shown, size 100, end index 4 gives (550 - 500)
        // / 100 = 0.5.
        if(mEndViewIdx + 1 < mTotalViewCnt) {
            float alpha = (endPos - (mEndViewIdx + 1) * mAttrs.itemSizePixel);
            if(alpha != 0) {
                alpha = alpha / (float)mAttrs.itemSizePixel;
            }

            if(mViewList[mEndViewIdx + 1].getAlpha() != alpha) {
                mViewList[mEndViewIdx + 1].setAlpha(alpha);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The base class handles the event first; a stylus lift with the secondary button held
        // then closes the view.
        boolean bResult = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP &&
                (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {

            if ((ev.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0) {
                finish();
            }
        }

        return bResult;
    }

    /**
     * Stops any flick and captures the scroll bounds; hover stays off until 500 ms after the next
     * touch up.
     */
    protected void onTouchDown(MotionEvent event) {
        if (mAttrs.scrollable) {
            if(mFlickAnimator.isRunning()) {
                mFlickAnimator.cancel();
            }
            mHandler.removeCallbacks(mHoverEnableRunnable);

            mAdjustedTouchDownPosition = getTouchDownPosition();
            mMaxDistanceForAllShapes = mTotalViewCnt * mAttrs.itemSizePixel;
            mMaxDistanceOnScreen = mAttrs.maxDisplayItemCnt * mAttrs.itemSizePixel;
            mMaxDistanceCanMove = mMaxDistanceForAllShapes - mMaxDistanceOnScreen;

            mHandler.removeCallbacks(mHoverEnableRunnable);
            mIsHoverEventEnabled = false;
        }
    }

    protected void onTouchUp(MotionEvent event) {
        if (mAttrs.scrollable) {
            // The drag is committed into the total and the reference moves to the lift point, so
            // setTotalFlickDistance, which adds its value to that point, yields a current distance
            // equal to the animated value.
            mTotalMovedDistance = mTotalMovedDistance + mCurrentMovedDistance;
            mCurrentMovedDistance = 0;
            mAdjustedTouchDownPosition = getTouchUpPosition();
            mHandler.removeCallbacks(mHoverEnableRunnable);
            mHandler.postDelayed(mHoverEnableRunnable, 500);

            mIsCanMoving = false;

            if (mVelocityTracker != null) {
                mVelocityTracker.computeCurrentVelocity(1);
                float velocityX = mVelocityTracker.getXVelocity();
                float velocityY = mVelocityTracker.getYVelocity();

                // A started flick turns off press handling and marks flicking until its listener
                // clears the flag.
                if (startFlickering(velocityX, velocityY)) {
                    mIsTouchPressEnabled = false;
                    misFlickering = true;
                }

                // The tracker is recycled each gesture and obtained again on the next scrolling
                // move.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
    }


    protected void onTouchMove(MotionEvent event) {
        if (mAttrs.scrollable) {
            if (!mIsCanMoving) {
                // Scrolling begins only after the finger moves more than half
                // TOUCH_PRESS_DISTANCE_LIMIT_PIXEL from the down point; the down point is then
                // reset to the current spot so the list does not jump by that slop.
                int mMoveDistance = (int) getDistance(event.getX(), event.getY(), mTouchDownX, mTouchDownY);
                if (!mIsCanMoving && mMoveDistance > TOUCH_PRESS_DISTANCE_LIMIT_PIXEL / 2) {
                    mIsCanMoving = true;
                    setTouchDownPosition(event);
                    mAdjustedTouchDownPosition = getTouchDownPosition();
                } else {
                    return;
                }
            }
            handleMove(getTouchMovePosition(event));
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(event);
            }
        }
    }

    /**
     * Offset = position minus reference plus committed total, then clamped.
     */
    private void handleMove(float movePosition) {
        if (mMaxDisplayableShapeCnt == mAttrs.maxDisplayItemCnt) {
            float currentTotalMovingDistance;

            mCurrentMovedDistance = movePosition - mAdjustedTouchDownPosition;
                    currentTotalMovingDistance =
                    mCurrentMovedDistance + mTotalMovedDistance;
            
            // An offset of the wrong sign is pinned to zero and the flick stopped, keeping the
            // list from scrolling past its first item.
            if (mMoveDirection * currentTotalMovingDistance < 0) {
                currentTotalMovingDistance = 0;
                mTotalMovedDistance = currentTotalMovingDistance;
                mCurrentMovedDistance = currentTotalMovingDistance;
                mAdjustedTouchDownPosition = (int) movePosition;
                if(mFlickAnimator.isRunning()) {
                    mFlickAnimator.cancel();
                }
            } else if (Math.abs(currentTotalMovingDistance) > mMaxDistanceCanMove) {

                if (mMoveDirection == MOVE_DIRECTION_INCREASE) {
                    currentTotalMovingDistance = -mMaxDistanceCanMove + 1;
                    mTotalMovedDistance = currentTotalMovingDistance;
                } else {
                    currentTotalMovingDistance = mMaxDistanceCanMove - 1;
                    mTotalMovedDistance = currentTotalMovingDistance;
                }
                mCurrentMovedDistance = 0;
                mAdjustedTouchDownPosition = (int) movePosition;
                if(mFlickAnimator.isRunning()) {
                    mFlickAnimator.cancel();
                }
            }

            currentTotalMovingDistance = Math.abs(currentTotalMovingDistance);

            // First visible item is the offset divided by item size, truncated; e.g. 599 / 100
            // gives 5.
            int currentStartViewIdx = (int)(currentTotalMovingDistance / mAttrs.itemSizePixel);

            if (currentStartViewIdx != mStartViewIdx) {
                setStartViewIdx(currentStartViewIdx);
            }

            adjustAlpha();
            adjustAllViewPosition();
        }
    }

    /**
     * Directions 3 and 4 scroll along X, all others along Y; the helpers below share this choice.
     */
    private float getTouchDownPosition() {
        return (mAttrs.direction == 4 || mAttrs.direction == 3) ? mTouchDownX : mTouchDownY;
    }

    private float getTouchUpPosition() {
        return (mAttrs.direction == 4 || mAttrs.direction == 3) ? mTouchUpX : mTouchUpY;
    }

    private float getTouchMovePosition(MotionEvent event) {
        return  (mAttrs.direction == 4 || mAttrs.direction == 3) ? event.getX() : event.getY();
    }

    private void setTouchDownPosition(MotionEvent event) {
        if(mAttrs.direction == 4 || mAttrs.direction == 3) {
             mTouchDownX = (int) event.getX();
        } else {
             mTouchDownY = (int) event.getY();
        }
    }

    /**
     * Animator setter: each frame adds the animated distance to the lift coordinate and scrolls by
     * it through handleMove, so clamping also ends the flick; it does nothing while mAttrs is
     * null.
     */
    public void setTotalFlickDistance(float totalFlickDistance) {
        float currentMovePosition = 0;

        if(mAttrs != null) {
            if (mAttrs.direction == 4 || mAttrs.direction == 3) {
                currentMovePosition = mTouchUpX + totalFlickDistance;
            } else {
                currentMovePosition = mTouchUpY + totalFlickDistance;
            }

            handleMove( currentMovePosition );
        }
    }

    /**
     * Returns false, starting nothing, for zero velocity or a distance under 50 times density;
     * otherwise restarts the animator from 0 to the distance with a duration of 1.5 ms per pixel.
     */
    private boolean startFlickering(float velocityX, float velocityY) {
        float velocity = (mAttrs.direction == 4 || mAttrs.direction == 3) ? velocityX : velocityY;

        float flickDistance = velocity * VELOCITY_TO_DISTANCE_MULTIPLY;

        if (flickDistance == 0 || (Math.abs(flickDistance) < FLICKERING_THRESHOLD * mAttrs.density)) {
            return false;
        }
        int duration = (int) (Math.abs(flickDistance) * FLICKERING_ANIMATION_MULTIPLY);

        if(mFlickAnimator.isRunning()) {
            mFlickAnimator.cancel();
        }
        mFlickAnimator.setDuration(duration);
        mFlickAnimator.setFloatValues(0, flickDistance);
        mFlickAnimator.start();

        return true;
    }

    private Animator.AnimatorListener mFlickListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Commits the flick's offset; Android's cancel also calls onAnimationEnd, so cancelled
            // flicks are committed here too.
            mTotalMovedDistance = mTotalMovedDistance + mCurrentMovedDistance;
            mCurrentMovedDistance = 0;
            misFlickering = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            misFlickering = false;
        }
    };
}
