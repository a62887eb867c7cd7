package com.samsung.android.airbutton.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;

import com.samsung.android.airbutton.AirButtonAdapterWrapper;
import com.samsung.android.airbutton.Attributes;
import com.samsung.android.airbutton.animation.BounceEaseIn;

/**
 * List view that adds a rotation bounce to its start animation and to touch-up after a scroll.
 * Each item's resting tilt depends on its distance from the head item.
 */
public class AirButtonBounceListView extends AirButtonListView {
    private final int BOUNCE_DIRECTION_FORWARD = 1;
    private final int BOUNCE_DIRECTION_BACKWARD = -1;

    /**
     * Loop count passed to BounceEaseIn for both the start and the touch-up rotation.
     */
    private final int BOUNCE_LOOP_CNT = 3;
    private final int BOUNCE_PLAY_TIME_MULTIPLY = 3;
    private final float BOUNCE_TILT_MULTIPLY = 1.5f;
    private final float TOUCH_UP_BOUNCE_TILT_MULTIPLY = 0.8f;

    public AirButtonBounceListView(Context context, AirButtonAdapterWrapper adapter, Attributes attrs) {
        super(context, adapter, attrs);
    }

    @Override
    protected void generateAndPlayStartAnimation() {
        // start scale animation of center view rotating it
        if(mAttrs.gravity == 1) {
            // The pivot sits on one edge of the head item according to gravity: 1 is bottom
            // centre, 2 is top centre, 3 is right centre and 4 is left centre. Any other value
            // keeps the current pivot.
            mViewList[mAttrs.headItemIdx].setPivotX(mViewList[mAttrs.headItemIdx].getWidth() / 2);
            mViewList[mAttrs.headItemIdx].setPivotY(mViewList[mAttrs.headItemIdx].getHeight());
        } else if(mAttrs.gravity == 2) {
            mViewList[mAttrs.headItemIdx].setPivotX(mViewList[mAttrs.headItemIdx].getWidth() / 2);
            mViewList[mAttrs.headItemIdx].setPivotY(0);
        } else if(mAttrs.gravity == 3) {
            mViewList[mAttrs.headItemIdx].setPivotX(mViewList[mAttrs.headItemIdx].getWidth());
            mViewList[mAttrs.headItemIdx].setPivotY(mViewList[mAttrs.headItemIdx].getHeight() / 2);
        } else if(mAttrs.gravity == 4) {
            mViewList[mAttrs.headItemIdx].setPivotX(0);
            mViewList[mAttrs.headItemIdx].setPivotY(mViewList[mAttrs.headItemIdx].getHeight() / 2);
        }
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(mViewList[mAttrs.headItemIdx], "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(mViewList[mAttrs.headItemIdx], "scaleY", 0.0f, 1.0f);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mViewList[mAttrs.headItemIdx], "alpha", 0.0f, 1.0f);
        // 240 is the rotation's start delay, so the bounce begins once the 240 ms scale-in ends
        // and then runs 960 ms.
        ObjectAnimator rotationAnimation = getStartRotateAnimation(mAttrs.headItemIdx, 240);

        AnimatorSet animators = new AnimatorSet();
        if(mTotalViewCnt == 1) {
            // if there is only one view, listen to animation end after finish scaling animation
            animators.addListener(mStartAnimationListener);
        } else {
            // if there are views more than one, listen to animation end after finish scaling animation
            // and playing second animation (move views to normal position)
            animators.addListener(mFirstAnimatorLiestener);
        }
        // Overrides the durations of the three child animators.
        animators.setDuration(240L);
        animators.playTogether(scaleAnimationX, scaleAnimationY, alphaAnimation);
        animators.start();
        // Started outside the set, so the set's listener fires after the scale-in and does not
        // wait for the rotation bounce.
        rotationAnimation.start();
    }

    private Animator.AnimatorListener mFirstAnimatorLiestener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator arg0) {
            // do nothing
        }

        public void onAnimationEnd(Animator arg0) {
            // zoom in views with staggered
            generateAndPlaySecondAnimation();
        }

        public void onAnimationCancel(Animator arg0) {
            // do nothing
        }

        public void onAnimationRepeat(Animator arg0) {
            // do nothing
        }
    };

    /**
     * Set zoom in animation with staggered
     * ObjectAnimator will be change x, y, alpha and set start delay and duration.
     * Each view moves from the position of its neighbour closer to the head item.
     */
    private void generateAndPlaySecondAnimation() {
        boolean isShouldListenerSet = true;

        // Indexed by view. Only 0..mEndViewIdx without the head are filled, and the start loop
        // uses the same test, so no empty slot is read.
        AnimatorSet[] animatorList = new AnimatorSet[mViewList.length];
        ObjectAnimator[] rotationAnimationList = new ObjectAnimator[mViewList.length];
        for(int viewIdx = 0; viewIdx <= mEndViewIdx; ++viewIdx) {
            int relativeViewIdx;
            int baseViewIdx;
            if(viewIdx != mAttrs.headItemIdx) {
                relativeViewIdx = viewIdx - mAttrs.headItemIdx;
                baseViewIdx = viewIdx;
                if(relativeViewIdx < 0) {
                    // Neighbour one step closer to the head. The view slides out from that
                    // neighbour's current position to its own.
                    baseViewIdx++;
                } else {
                    baseViewIdx--;
                }
                ObjectAnimator moveAnimationX = ObjectAnimator.ofFloat(mViewList[viewIdx], "x",
                        mViewList[baseViewIdx].getX(), mViewList[viewIdx].getX());
                ObjectAnimator moveAnimationY = ObjectAnimator.ofFloat(mViewList[viewIdx], "y",
                        mViewList[baseViewIdx].getY(), mViewList[viewIdx].getY());
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mViewList[viewIdx], "alpha", 0.0f, 1.0f);

                // Farther views start later and move slower. Distance 1 gives delay 0 and 80 ms;
                // distance 3 gives delay 160 and 240 ms.
                int startDelay = (Math.abs(relativeViewIdx) - 1) * 80;
                int playTime = startDelay + 80;

                AnimatorSet animators = new AnimatorSet();
                // With UI type 1 the finish listener goes on the first non-head view built;
                // otherwise it goes on the view at mEndViewIdx.
                if(mAttrs.UIType == 1) {
                    if(isShouldListenerSet == true) {
                        animators.addListener(mStartAnimationListener);
                        isShouldListenerSet = false;
                    }
                } else {
                    if(viewIdx == mEndViewIdx) {
                        // set listener to finish
                        animators.addListener(mStartAnimationListener);
                    }
                }
                animators.setStartDelay(startDelay);
                animators.setDuration(playTime);
                animators.playTogether(moveAnimationX, moveAnimationY, alphaAnimation);
                animatorList[viewIdx] = animators;
                // playTime becomes the rotation's start delay: at distance 2 the rotation waits
                // 160 ms and runs 880 ms.
                rotationAnimationList[viewIdx] = getStartRotateAnimation(viewIdx, playTime);
            }
        }
        // Nothing starts until every animator is built, so each from-position is read while all
        // views still sit at their laid-out places.
        for(int viewIdx = 0; viewIdx <= mEndViewIdx; ++viewIdx) {
            if(viewIdx != mAttrs.headItemIdx) {
                animatorList[viewIdx].start();
                rotationAnimationList[viewIdx].start();
            }
        }
    }

    /**
     * Set bounce rotation animation from the tilted start rotation to rotation of view index.
     * ObjectAnimator will be change rotation and set start delay and duration.
     */
    protected ObjectAnimator getStartRotateAnimation(int viewIdx, int startDelay) {
        int rotationStartDelay = startDelay;
        // Duration grows with the delay: a delay of 240 gives 960 ms.
        int rotationPlayTime = rotationStartDelay + 720;

        float fromRotation = getAnimationRotation(viewIdx, BOUNCE_DIRECTION_FORWARD, BOUNCE_TILT_MULTIPLY);
        float toRotation = getRotation(viewIdx);
        // Applied at once so the view already shows the tilt during the start delay.
        mViewList[viewIdx].setRotation(fromRotation);

        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(mViewList[viewIdx], "rotation", fromRotation, toRotation);
        rotationAnimation.setInterpolator(new BounceEaseIn(BOUNCE_LOOP_CNT));
        rotationAnimation.setStartDelay(rotationStartDelay);
        rotationAnimation.setDuration(rotationPlayTime);

        return rotationAnimation;
    }

    /**
     * Make bounce rotate animation set:
     * tilt from the resting rotation in the backward direction, then bounce back to the resting rotation.
     */
    protected AnimatorSet getTouchUpRotateAnimation(int viewIdx) {
        float fromRotation = getRotation(viewIdx);
        float toRotation = getAnimationRotation(viewIdx, BOUNCE_DIRECTION_BACKWARD, TOUCH_UP_BOUNCE_TILT_MULTIPLY);
        // A quick 80 ms tilt to the backward extreme, then a 720 ms bounce back to rest, 800 ms in
        // all.
        ObjectAnimator rotationAnimation1 = ObjectAnimator.ofFloat(mViewList[viewIdx], "rotation", fromRotation,
                toRotation);
        rotationAnimation1.setDuration(80L);

        ObjectAnimator rotationAnimation2 = ObjectAnimator.ofFloat(mViewList[viewIdx], "rotation", toRotation,
                fromRotation);
        rotationAnimation2.setInterpolator(new BounceEaseIn(BOUNCE_LOOP_CNT));
        rotationAnimation2.setDuration(720L);

        AnimatorSet animators = new AnimatorSet();
        animators.playSequentially(rotationAnimation1, rotationAnimation2);
        return animators;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Close airbutton
        boolean bResult = super.dispatchTouchEvent(event);
        // Super handles the event first. A stylus lift with the secondary button held then closes
        // the view. Only pointer 0's tool type is checked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                    && (event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0) {
                finish();
            }
        }
        return bResult;
    }

    @Override
    protected void onTouchUp(MotionEvent event) {
        super.onTouchUp(event);
        // Skipped while flicking, finishing or reserved to finish, and for lists that are not
        // scrollable.
        if(mIsReservedToFinish == false && mAttrs.scrollable == true &&
                misFlickering == false && mIsFinishing == false) {
            // after finishing scrolling, play rotate animation
            for(int viewIdx = 0; viewIdx <= mEndViewIdx + mDisplayAdditionalViewCnt; ++viewIdx) {
                // Also covers mDisplayAdditionalViewCnt views past mEndViewIdx. Each set is
                // started on its own.
                AnimatorSet anims = getTouchUpRotateAnimation(viewIdx);
                anims.start();
            }
        }
    }

    /**
     * Adjust views when scrolling is finished and restore the resting rotation of the view.
     */
    @Override
    protected void adjustViewDelta(int viewIdx) {
        super.adjustViewDelta(viewIdx);
        // Puts the view back on its resting tilt after super adjusts it.
        mViewList[viewIdx].setRotation(getRotation(viewIdx));
    }

    /**
     * Resting rotation of the view, based on its distance from the head item.
     * When UI type is 1, odd distances alternate the tilt direction.
     */
    protected float getRotation(int viewIdx) {
        // With tilt 10 and UI type 1, distances 0 to 4 give 0, 10, 0, -10, 0. Other UI types give
        // 0, -10, 0, -10, 0.
        int relativeViewIdx = Math.abs(viewIdx - mAttrs.headItemIdx);
        if(relativeViewIdx % 2 == 0) {
            return 0;
        } else {
            if(mAttrs.UIType == 1) {
                return relativeViewIdx % 4 == 1 ? mAttrs.listItemTilt : -(mAttrs.listItemTilt);
            } else {
                return -(mAttrs.listItemTilt);
            }
        }
    }

    /**
     * Rotation used as the bounce extreme of the view.
     * direction is 1 for the start animation and -1 for the touch up animation;
     * bounceTiltMultiple scales the list item tilt added to the resting rotation.
     */
    protected float getAnimationRotation(int viewIdx, int direction, float bounceTiltMultiple) {
        // Tilt 10 at start (direction 1, multiplier 1.5) gives 15. Even distances bounce from 15;
        // with UI type 1, distance 1 bounces from -5 and distance 3 from 5; other UI types' odd
        // distances bounce from -25. On touch-up (direction -1, multiplier 0.8) the same views
        // reach -8, 18, -18 and -2.
        float listTiltAddition = mAttrs.listItemTilt*bounceTiltMultiple*direction;
        int relativeViewIdx = Math.abs(viewIdx - mAttrs.headItemIdx);
        if(relativeViewIdx % 2 == 0) {
            return getRotation(viewIdx) + listTiltAddition;
        } else {
            if(mAttrs.UIType == 1) {
                // UI 1
                return relativeViewIdx % 4 == 1 ? getRotation(viewIdx) - listTiltAddition :
                    getRotation(viewIdx) + listTiltAddition;
            } else {
                return getRotation(viewIdx) - listTiltAddition;
            }
        }
    }

}
