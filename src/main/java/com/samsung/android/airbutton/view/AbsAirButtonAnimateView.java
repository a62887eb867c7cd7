/*
 * Adds animation on top of AbsAirButtonView: a hovered item scales up and is drawn above its
 * neighbours, and the widget animates in and out. Subclasses supply the start and finish
 * animations. The two shared listeners enable input when the animation they are attached to ends,
 * or call finish() when it ends. The first layout pass with unchanged bounds positions all views
 * and plays the start animation, and later passes position newly added views. onFinishing disables
 * all input before the finish animation, so the order is: animate, then finish(), then the
 * callback.
 */
package com.samsung.android.airbutton.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.samsung.android.airbutton.AirButtonAdapterWrapper;
import com.samsung.android.airbutton.Attributes;

public abstract class AbsAirButtonAnimateView extends AbsAirButtonView {
    /**
     * Duration in milliseconds of each hover scale animation built by getScaleAnimation.
     */
    protected final int ANIMATION_DURATION = 80;
    private final float SCALE_NORMAL = 1f;
    /**
     * A hovered item grows to 110% of its normal size and shrinks back to 1 when the hover leaves
     * it.
     */
    private final float SCALE_FOCUSED = 1.1f;

    /**
     * One enter slot and one exit slot per adapter position. The opposite slot is cancelled before
     * a new animation starts, so the two never drive the same scale at once.
     */
    private AnimatorSet[] mHoverEnterAnimator = null;
    private AnimatorSet[] mHoverExitAnimator = null;

    protected boolean mIsFinishing = false;
    protected Animator.AnimatorListener mStartAnimationListener;
    protected Animator.AnimatorListener mFinishAnimationListener;

    public AbsAirButtonAnimateView(Context context, AirButtonAdapterWrapper adapter, Attributes attrs) {
        super(context, adapter, attrs);

        // mTotalViewCnt is already set here, because the superclass constructor reads the adapter
        // count before this line runs.
        mHoverEnterAnimator = new AnimatorSet[mTotalViewCnt];
        mHoverExitAnimator = new AnimatorSet[mTotalViewCnt];

        // All three input kinds start out false in the superclass and are enabled only when an
        // animation carrying this listener ends.
        mStartAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsTouchEventEnabled = true;
                mIsHoverEventEnabled = true;
                mIsKeyEventEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };

        // Calls finish() only once the animation carrying this listener ends, so the callback
        // fires after the exit animation rather than when it begins.
        mFinishAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    protected abstract void generateAndPlayStartAnimation();

    protected abstract void generateAndPlayFinishAnimation();

    /**
     * Moves the focused child to the last drawing slot so it is painted on top while scaled up,
     * and shifts the children after it one slot earlier. Example with 4 children and focus 1: in
     * normal order, slots 0, 1, 2, 3 draw children 0, 2, 3, 1; in reverse order they draw children
     * 3, 2, 0, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int viewIdx) {
        // Directions 2 and 4 lay the items out in reverse order
        boolean isReverseDisplay = (mAttrs.direction == 2 || mAttrs.direction == 4) ? true : false;
        int currentIdx;
        if (isReverseDisplay) {
            currentIdx = childCount - 1 - viewIdx;
            if (mFocusedViewIdx >= 0) {
                int convertedFocusedidx = childCount - 1 - mFocusedViewIdx;
                if (viewIdx == childCount - 1) {
                    currentIdx = mFocusedViewIdx;
                } else {
                    if (viewIdx >= convertedFocusedidx) {
                        currentIdx--;
                    }
                }
            }
        } else {
            currentIdx = viewIdx;
            if (mFocusedViewIdx >= 0) {
                if (viewIdx == childCount - 1) {
                    currentIdx = mFocusedViewIdx;
                } else {
                    if (viewIdx >= mFocusedViewIdx) {
                        currentIdx = viewIdx + 1;
                    }
                }
            }
        }
        return currentIdx;
    }

    /**
     * Only a change of focus animates: the old item shrinks, the new one grows, and invalidate()
     * redraws so getChildDrawingOrder puts the new focus on top. A negative index only clears
     * focus.
     */
    @Override
    protected void onHoverEnter(int viewIdx) {
        if (mFocusedViewIdx != viewIdx) {
            if (mFocusedViewIdx >= 0) {
                showHoverExitAnimation(mFocusedViewIdx);
            }
            mFocusedViewIdx = viewIdx;
            if (mFocusedViewIdx >= 0) {
                showHoverEnterAnimation(mFocusedViewIdx);
            }
            invalidate();
        }
    }

    /**
     * Always shrinks the item the hover left, but clears focus only if that item still holds it,
     * since an enter on another item may already have moved focus.
     */
    @Override
    protected void onHoverExit(int viewIdx) {
        showHoverExitAnimation(viewIdx);
        if (mFocusedViewIdx == viewIdx) {
            mFocusedViewIdx = -1;
            invalidate();
        }
    }

    /**
     * Runs on a layout pass with changed bounds and shows the window starting at the first item.
     */
    @Override
    protected void onStart() {
        setStartViewIdx(0);
    }

    /**
     * The first layout pass with unchanged bounds positions every view and plays the start
     * animation once. Later passes position a view the superclass just added, plus any earlier one
     * not yet positioned, then clear the marker so that view is handled only once.
     */
    @Override
    protected void onLayoutChanged() {
        if (mIsStartUp) {
            initAllViewDelta();
            generateAndPlayStartAnimation();
            mIsStartUp = false;
        } else {
            if (mAddedViewIdx >= 0) {
                for (int viewIdx = 0; viewIdx < mAddedViewIdx; viewIdx++) {
                    if (!mIsViewInitialized[viewIdx]) {
                        adjustViewDelta(viewIdx);
                    }
                }
                adjustViewDelta(mAddedViewIdx);
                mAddedViewIdx = -1;
            }
        }
    }

    /**
     * Input is cut off before the finish animation, so no tap, hover or back key can start a
     * second finish while it plays.
     */
    @Override
    protected void onFinishing() {
        mIsFinishing = true;
        mIsTouchEventEnabled = false;
        mIsHoverEventEnabled = false;
        mIsKeyEventEnabled = false;
        generateAndPlayFinishAnimation();
    }

    private void showHoverEnterAnimation(int viewIdx) {
        if (mHoverExitAnimator[viewIdx] != null && mHoverExitAnimator[viewIdx].isRunning()) {
            mHoverExitAnimator[viewIdx].cancel();
        }
        mHoverEnterAnimator[viewIdx] = getScaleAnimation(viewIdx, SCALE_NORMAL, SCALE_FOCUSED);
        mHoverEnterAnimator[viewIdx].start();
    }

    private void showHoverExitAnimation(int viewIdx) {
        if (mHoverEnterAnimator[viewIdx] != null && mHoverEnterAnimator[viewIdx].isRunning()) {
            mHoverEnterAnimator[viewIdx].cancel();
        }
        mHoverExitAnimator[viewIdx] = getScaleAnimation(viewIdx, SCALE_FOCUSED, SCALE_NORMAL);
        mHoverExitAnimator[viewIdx].start();
    }

    /**
     * Builds an animation of both scale axes from scaleFrom to scaleTo over ANIMATION_DURATION but
     * does not start it; the hover methods start it themselves.
     */
    protected AnimatorSet getScaleAnimation(int viewIdx, float scaleFrom, float scaleTo) {
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(mViewList[viewIdx], "scaleX", new float[] {
                scaleFrom, scaleTo
        });
        ObjectAnimator mScaleY = ObjectAnimator.ofFloat(mViewList[viewIdx], "scaleY", new float[] {
                scaleFrom, scaleTo
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mScaleX, mScaleY);
        animatorSet.setDuration(ANIMATION_DURATION);
        return animatorSet;
    }
}
