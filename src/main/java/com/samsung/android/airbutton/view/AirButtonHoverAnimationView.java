/*
 * Shows a frame-animated marker centred on hover points given in the parent's coordinates.
 * onLayout creates the invisible image view and measures the offset between the parent and this
 * frame. setAnimationViewPosition converts each point with that offset, queues it for a
 * self-reposting runnable and makes the marker visible. hideAnimationView stops it all and removes
 * the view, so the next layout builds a fresh one.
 */
package com.samsung.android.airbutton.view;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.SpenPointerIcon;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.polarisviewer5.R;

public class AirButtonHoverAnimationView extends FrameLayout {
    private View mParentView = null;
    private ImageView mAnimationView = null;
    private AnimationDrawable mFrameAnimation = null;

    /**
     * Half the 28dp marker in pixels, subtracted so the marker is centred on the point; at density
     * 2.0 it is 56 / 2 = 28.
     */
    private int ANIMATION_VIEW_HALF_SIZE = 0;

    /**
     * Offset from this frame's screen position to the parent's, refreshed on every layout and
     * added to parent-relative points.
     */
    private int DISPLAY_AREA_SHIFT_DELTA_X = 0;
    private int DISPLAY_AREA_SHIFT_DELTA_Y = 0;

    /**
     * Pending position, set by setAnimationViewPosition and nulled by the runnable once applied;
     * mOldPoint keeps the last applied one.
     */
    private Point mCurrentPoint = null;
    private Point mOldPoint = null;

    private Handler mHandler = null;
    private boolean mIsVisible = false;
    private boolean mIsAnimating = false; // for runnable mAnimator

    public AirButtonHoverAnimationView(View parentView, float density) {
        super(parentView.getContext());

        mHandler = new Handler();
        mParentView = parentView;

        initBasicVariables(density);
    }

    private void initBasicVariables(float density) {
        ANIMATION_VIEW_HALF_SIZE = (int)(28 * density) / 2; // 28dp
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Created on the first layout, and again on the layout after hideAnimationView removes
        // it. It starts invisible because showAnimationView only acts on an invisible view.
        if(mAnimationView == null) {
            mAnimationView = new ImageView(mParentView.getContext());
            mAnimationView.setImageResource(R.drawable.airbutton_hover_point_animation);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            mAnimationView.setLayoutParams(params);
            mAnimationView.setVisibility(View.INVISIBLE);
            addView(mAnimationView);
        }

        super.onLayout(changed, left, top, right, bottom);

        int[] parentViewLocation = { 0, 0 };
        mParentView.getLocationOnScreen(parentViewLocation);
        int[] currentViewLocation = { 0, 0 };
        getLocationOnScreen(currentViewLocation);
        // Example: parent at screen y 300 and this frame at 100 give 200, so a parent y of 10 puts
        // the marker's top at 210 minus the half size.
        DISPLAY_AREA_SHIFT_DELTA_X = parentViewLocation[0] - currentViewLocation[0];
        DISPLAY_AREA_SHIFT_DELTA_Y = parentViewLocation[1] - currentViewLocation[1];
    }

    public void setAnimationViewPosition(float pointX, float pointY) {
        // A zero size means the new view has not been measured yet, so positioning waits for
        // layout.
        if(mAnimationView == null || mAnimationView.getWidth() == 0 || mAnimationView.getHeight() == 0)
            return;

        float x = pointX - ANIMATION_VIEW_HALF_SIZE + DISPLAY_AREA_SHIFT_DELTA_X;
        float y = pointY - ANIMATION_VIEW_HALF_SIZE + DISPLAY_AREA_SHIFT_DELTA_Y;

        // While visible, a point is stored only after the runnable has consumed the previous one;
        // points arriving between runs are dropped.
        if(mCurrentPoint == null || mIsVisible == false) {
            mCurrentPoint = new Point((int)x, (int)y);
        }
        if(mIsAnimating == false) {
            mHandler.post(mAnimator);
            mIsAnimating = true;
        }

        showAnimationView(x, y);
    }

    private void showAnimationView(float x, float y) {
        // Only the change from invisible to visible runs here; calls while the marker is shown
        // return at once.
        if(mAnimationView == null || mAnimationView.getVisibility() != View.INVISIBLE)
            return;

        if(mCurrentPoint != null) {
            mAnimationView.setX(mCurrentPoint.x);
            mAnimationView.setY(mCurrentPoint.y);
        }

        mAnimationView.setVisibility(View.VISIBLE);

        mIsVisible = true;

        try {
            SpenPointerIcon.setHoveringSpenIcon(19, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Cached per image view and cleared on hide, since each new view has its own drawable.
        if(mFrameAnimation == null) {
            mFrameAnimation = (AnimationDrawable)mAnimationView.getDrawable();
        }

        if(mFrameAnimation != null) {
            mFrameAnimation.start();
        }
    }

    public void hideAnimationView() {
        if(mFrameAnimation != null) {
            mFrameAnimation.stop();
        }

        if(mAnimationView != null) {
            mIsVisible = false;
            mAnimationView.setVisibility(View.INVISIBLE);

            mHandler.removeCallbacks(mAnimator);
            mCurrentPoint = null;
            mOldPoint = null;

            mIsAnimating = false;

            removeView(mAnimationView); // requests the layout that creates the next one
            mAnimationView = null;
            mFrameAnimation = null;

            try {
                SpenPointerIcon.setHoveringSpenIcon(1, -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private Runnable mAnimator = new Runnable() {
        public void run () {
            if(mCurrentPoint != null) {
                // Moves the view only when the pending point differs from the last applied one.
                if(mOldPoint == null || (mOldPoint != null && (mOldPoint.x != mCurrentPoint.x || mOldPoint.y != mCurrentPoint.y))) {
                    mAnimationView.setX(mCurrentPoint.x);
                    mAnimationView.setY(mCurrentPoint.y);
                }

                mOldPoint = mCurrentPoint;
                mCurrentPoint = null;
            }
            // Reposts itself to run on each handler turn until hideAnimationView removes it.
            mHandler.post(mAnimator);
        }
    };
}
