/*
 * Positions a hover popup around an anchor view and, when a guide line is enabled, wraps the
 * content in a padded container that draws a line and a triangular picker pointing at the anchor.
 * computePopupPosition measures the content, lets the base class choose a position, then sizes the
 * container's padding so it reaches the anchor, and stores the anchor rectangle and container left
 * edge that the container's draw reads later; draw therefore depends on a prior
 * computePopupPosition call. onHoverEvent feeds the hovering point, the picker limits and the
 * guide line end into the container, redraws it and restarts a dismiss timer. When the picker
 * reaches a limit, draw posts a direction code to mHandler, which builds a ValueAnimator whose
 * updates shift the popup window sideways from mPopupPosX and then back to center.
 */
package android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.android.internal.R;

public class FHoverPopupWindow extends HoverPopupWindow {
    static final String TAG = "FHoverPopupWindow";
    protected boolean DEBUG = false;

    /**
     * Duration in milliseconds of every slide animation built by setAnimator.
     */
    private final int SHOW_ANIMATION_DURATION = 500;

    /**
     * Direction codes: MOVE_RIGHT, MOVE_LEFT and MOVE_CENTER hold the same values (0, 1, 2) as the
     * container's POPUPSTATE_RIGHT, LEFT and CENTER, which the container sends to mHandler as
     * message codes, so these values must stay aligned; the two _TO_CENTER codes are only stored
     * in mDirection to pick a reverse animation.
     */
    private int MOVE_RIGHT = 0;
    private int MOVE_LEFT = 1;
    private int MOVE_CENTER = 2;
    private int MOVE_LEFT_TO_CENTER = 3;
    private int MOVE_RIGHT_TO_CENTER = 4;
    /**
     * Current slide animator; setAnimator cancels and replaces it on every call.
     */
    private ValueAnimator objAnimator;
    /**
     * Last animated offset in px; MOVE_CENTER reuses it as the starting distance so the return
     * slide begins where the outward slide stopped.
     */
    private float objAnimationValue;
    /**
     * Direction of the latest slide; the update listener reads it to decide whether the offset is
     * subtracted from or added to mPopupPosX.
     */
    private int mDirection = MOVE_CENTER;
    /**
     * Width of the clipped app frame from computePopupPosition, used by the handler to keep a
     * rightward slide within the display.
     */
    private int mDisplayWidthToComputeAniWidth = 0;
    /**
     * Left edge of the padded container in window coordinates; draw subtracts it from the anchor
     * rectangle to get container coordinates.
     */
    private int mContainerLeftOnWindow = 0;
    /**
     * Extra horizontal shift of the picker, applied only when picker movement is disabled.
     */
    private int mPickerXoffset = 0;
    /**
     * Copy of the anchor rectangle from the latest computePopupPosition; draw dereferences it, so
     * draw must not run before a position has been computed.
     */
    private Rect mReferncedAnchorRect = null;

    // The values below adjust the shape of InfoPicker.
    private float W = 0f;
    private float H = 10f;          // unit: dp, height of InfoPicker.
    private float TW = 15f;         // unit: dp, width of InfoPicker.
    /**
     * Corners of the picker triangle, created on the first draw and recomputed on each draw.
     */
    private PointF mLeftPoint = null;
    private PointF mRightPoint = null;
    private PointF mCenterPoint = null;
    /**
     * Inset from the picker limits used both to clamp the picker and, with the area offset, to
     * decide when it has reached an edge.
     */
    private float mPickerPadding = 54f;  // unit: px.

    /**
     * Message code for the dismiss timer and the idle time in milliseconds after the last hover
     * move before the popup is dismissed.
     */
    private static final int MSG_TIMEOUT = 1;
    private static final int TIMEOUT_DELAY = 500;

    /**
     * mHandler receives direction codes posted from the container's draw; mDismissHandler receives
     * the timeout message from resetTimeout.
     */
    protected Handler mHandler = null;
    protected Handler mDismissHandler = null;

    /**
     * Both handlers are created with the no-argument Handler constructor, so they run on the
     * looper of the thread that builds this popup.
     */
    public FHoverPopupWindow(View parentView, int screenType) {
        super(parentView, screenType);
        mDismissHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (DEBUG) Log.d(TAG, "***** mDismissHandler handleMessage *****");
                // The timer can fire after the popup was already closed, so dismiss is called only
                // while it is still showing.
                if (mPopup != null && mPopup.isShowing() && msg.what == MSG_TIMEOUT) {
                    Log.d(TAG, "mDismissHandler handleMessage: Call dismiss");
                    dismiss();
                }
            }
        };

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (DEBUG) Log.d(TAG, "handler :************* Start handleMessage *****************");
                // Nothing animates unless the feature is on, the popup is showing and both the
                // anchor and content views exist.
                if (!mIsFHAnimationEnabled || mPopup == null ||  !mPopup.isShowing() || mAnchorView == null || mContentView == null) {
                    return;
                }

                int movelength = 0;
                // Half of how much wider the anchor is than the content: anchor 300 px and content
                // 200 px give 50 px of travel.
                movelength = (mAnchorView.getWidth() - mContentView.getWidth()) / 2;
                if (DEBUG) Log.d(TAG, "handler : mAnchorView.getWidth() = " + mAnchorView.getWidth());
                if (DEBUG) Log.d(TAG, "handler : mContentView.getWidth() = " + mContentView.getWidth());
                if (DEBUG) Log.d(TAG, "handler : movelength = " + movelength);

                // Recompute movelength
                if (movelength < 0) {
                    // Content wider than the anchor gives a negative value, so a distance is
                    // derived per direction instead; for MOVE_RIGHT the target left edge is
                    // mPopupPosX plus two thirds of the anchor width, pulled back so the right
                    // edge stays within the display width. Example: mPopupPosX 100, anchor 150
                    // gives 200; content 400 against a display of 540 overflows by 60, giving 140,
                    // minus 100 leaves a 40 px slide.
                    if (msg.what == MOVE_RIGHT) {
                        int tempMoveLength = mPopupPosX + mAnchorView.getWidth() * 2 / 3;
                        if ((tempMoveLength + mContentView.getWidth()) > mDisplayWidthToComputeAniWidth) {
                            movelength = tempMoveLength - ((tempMoveLength + mContentView.getWidth()) - mDisplayWidthToComputeAniWidth);
                        } else {
                            movelength = tempMoveLength;
                        }
                        movelength -= mPopupPosX;
                    } else if (msg.what == MOVE_LEFT) {
                        // For a leftward slide the listener subtracts the offset, so sliding by
                        // mPopupPosX brings the popup's left edge to 0.
                        movelength = mPopupPosX;
                    } else if (msg.what == MOVE_CENTER) {
                        movelength = (int) objAnimationValue;
                    }
                    if (DEBUG) Log.d(TAG, "handler : after recomputing, movelength = " + movelength);
                }

                // Each branch stores mDirection before building the animator, because the update
                // listener reads mDirection on every frame.
                if (msg.what == MOVE_RIGHT) {
                    if (DEBUG) Log.d(TAG, "handler :***** InfoPreview picker move to RIGHT ****");
                    mDirection = MOVE_RIGHT;
                    setAnimator(movelength, mDirection);
                    objAnimator.start();
                } else if (msg.what == MOVE_LEFT) {
                    if (DEBUG) Log.d(TAG, "handler :***** InfoPreview picker move to LEFT ****");
                    mDirection = MOVE_LEFT;
                    setAnimator(movelength, mDirection);
                    objAnimator.start();
                } else if (msg.what == MOVE_CENTER) {
                    if (DEBUG) Log.d(TAG, "handler :***** InfoPreview picker move to CENTER ****");
                    // A return to center turns the last direction into its _TO_CENTER code so
                    // setAnimator runs from movelength back to 0; if the popup was already
                    // centered, mDirection stays MOVE_CENTER and the animator runs from 0 to 0,
                    // which the listener ignores.
                    if (mDirection == MOVE_LEFT) {
                        mDirection = MOVE_LEFT_TO_CENTER;
                    } else if (mDirection == MOVE_RIGHT) {
                        mDirection = MOVE_RIGHT_TO_CENTER;
                    }
                    setAnimator(movelength, mDirection);
                    objAnimator.start();
                }

            }
        };
    }

    /**
     * The stored offset is read only by draw, and only when picker movement is disabled.
     */
    public void setPickerXOffset(int Xoffset) {
        mPickerXoffset = Xoffset;
    }

    /**
     * Quintic ease-out, (t - 1)^5 + 1: it maps 0 to 0 and 1 to 1, and already gives 0.96875 at t =
     * 0.5, so most of the slide happens early.
     */
    public class QuintEaseOut implements Interpolator {
        @Override
        public float getInterpolation(float elapsedTimeRate) {
            return (float) (1.0f * ((elapsedTimeRate/1.0f - 1) * (elapsedTimeRate/1.0f - 1) * (elapsedTimeRate/1.0f - 1) * (elapsedTimeRate/1.0f - 1) * (elapsedTimeRate/1.0f - 1) + 1));
        }
    }

    /**
     * Builds but does not start the animator; callers start it. Outward directions animate 0 to
     * movelength and the _TO_CENTER directions animate movelength to 0. Because mPopupPosX is
     * never changed here, each frame places the popup at an offset from the computed position, not
     * from the previous frame. Width and height of -1 in update keep the current size.
     */
    private void setAnimator(int movelength, int direction) {
        if (objAnimator != null) {
            objAnimator.cancel();
        }
        if (direction == MOVE_LEFT || direction == MOVE_RIGHT) {
            objAnimator = ValueAnimator.ofFloat(0f, movelength);
        } else if (direction == MOVE_LEFT_TO_CENTER || direction == MOVE_RIGHT_TO_CENTER) {
            objAnimator = ValueAnimator.ofFloat(movelength, 0f);
        } else {  // case: MOVE_CENTER
            objAnimator = ValueAnimator.ofFloat(0f, 0f);
        }
        objAnimator.setInterpolator(new QuintEaseOut());
        objAnimator.setDuration(SHOW_ANIMATION_DURATION);
        objAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Kept so a later MOVE_CENTER can start from this offset.
                objAnimationValue = (Float) animation.getAnimatedValue();

                if (mPopup != null) {
                    if (mDirection == MOVE_LEFT || mDirection == MOVE_LEFT_TO_CENTER) {
                        mPopup.update((int)(mPopupPosX - objAnimationValue), mPopupPosY, -1, -1);
                    } else if (mDirection == MOVE_RIGHT || mDirection == MOVE_RIGHT_TO_CENTER) {
                        mPopup.update((int)(mPopupPosX + objAnimationValue), mPopupPosY, -1, -1);
                    }
                }
            }
        });
    }

    /**
     * Forwards the offset only when the content container is an FHPopupContainer; otherwise the
     * call has no effect.
     */
    public void setOverTopPickerOffset(int offset) {
        if (mContentContainer != null && mContentContainer instanceof FHPopupContainer) {
            ((FHPopupContainer)mContentContainer).setOverTopPickerOffset(offset);
        }

    }

    @Override
    public boolean isHoverPopupPossible() {
        return super.isHoverPopupPossible();
    }

    /**
     * Removes any pending timeout and posts a new one, so the popup is dismissed 500 ms after the
     * last hover move.
     */
    private void resetTimeout () {
        if (mDismissHandler != null) {
            if (mDismissHandler.hasMessages(MSG_TIMEOUT)) {
                mDismissHandler.removeMessages(MSG_TIMEOUT);
            }
            if (DEBUG) Log.d(TAG, "resetTimeout: Call sendMessageDelayed");
            mDismissHandler.sendMessageDelayed(mDismissHandler.obtainMessage(MSG_TIMEOUT), TIMEOUT_DELAY);
        }
    }

    /**
     * Lets the base class handle the event first. A hover move records the point, updates the
     * picker limits and guide line, restarts the dismiss timer and returns true. A hover exit
     * resets the container to the center state and returns false, as does any other action.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);

        if (DEBUG) Log.d(TAG, "***** Start FingerHoverPopupWindow.onHoverEvent() *****");

        int action = event.getAction();
        if( action == MotionEvent.ACTION_HOVER_MOVE ) {
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();
            setHoveringPoint(x, y);
            // The guide line is updated only while the popup is showing and its content view is an
            // FHPopupContainer.
            if ((mIsGuideLineEnabled || (mIsFHGuideLineEnabled)) && isShowing()) {
                final View popupView = mPopup.getContentView();
                if (popupView instanceof FHPopupContainer) {
                    FHPopupContainer containerView = (FHPopupContainer) popupView;
                    if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: tracepoint1");
                    if (mContentContainer instanceof FHPopupContainer) {
                        // Picker limits span the content inside the container: from the
                        // container's left padding to that padding plus the content width, in
                        // container coordinates.
                        int infopicker_leftLimit = ((FHPopupContainer)mContentContainer).getPaddingLeft();
                        int infopicker_rightLimit = infopicker_leftLimit + mContentView.getWidth();
                        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent():  mContentView.getWidth() = " + mContentView.getWidth());
                        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent():  ((FHPopupContainer)mContentContainer).getWidth() = " + ((FHPopupContainer)mContentContainer).getWidth());
                        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): infopicker_leftLimit = " + infopicker_leftLimit);
                        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): infopicker_rightLimit = " + infopicker_rightLimit);
                        ((FHPopupContainer)mContentContainer).setPickerLimit(infopicker_leftLimit, infopicker_rightLimit);
                    }

                    if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): rawX = " + x);
                    if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): mPopupPosX = " + mPopupPosX);
                    if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): mWindowGapX = " + mWindowGapX);
                    if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): endx = " + (x - mPopupPosX - mWindowGapX));

                    // Converts the raw screen point into container coordinates by removing the
                    // popup position and the screen-to-window gap.
                    containerView.setGuideLineEndPoint(x - mPopupPosX - mWindowGapX, y - mPopupPosY - mWindowGapY);

                    if (mPopup != null) {
                        if (!mPopup.isShowing()) {
                            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): not showing");
                            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): not showing: Call containerView.updateDecoration()");
                            containerView.updateDecoration();
                        } else {
                            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): showing");
                            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): showing: mIsFHAnimationEnabled = " + mIsFHAnimationEnabled);
                            // While showing, the container is redrawn only when the finger-hover
                            // animation is enabled.
                            if (mIsFHAnimationEnabled) {
                                if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): showing:  Call containerView.updateDecoration()");
                                containerView.updateDecoration();
                            }
                        }
                    }
                }
            }

            if (DEBUG) Log.d(TAG, "ACTION_HOVER_MOVE: FingerHoverPopupWindow.onHoverEvent(): Call resetTimeout()");
            resetTimeout();

            if (DEBUG) Log.d(TAG, "***** End FingerHoverPopupWindow.onHoverEvent(): return true *****");
            return true;

        } else if( action == MotionEvent.ACTION_HOVER_EXIT ) {
            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): ACTION_HOVER_EXIT");

            // MOVE_CENTER has the same value as POPUPSTATE_CENTER, so the next draw re-evaluates
            // the picker from the center state.
            if (mContentContainer instanceof FHPopupContainer) {
                if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.onHoverEvent(): ACTION_HOVER_EXIT: setPopupState(center)");
                ((FHPopupContainer)mContentContainer).setPopupState(MOVE_CENTER);
            }
        }

        if (DEBUG) Log.d(TAG, "***** End FingerHoverPopupWindow.onHoverEvent(): return false *****");
        return false;
    }

    /**
     * Returns without doing anything when there is no content view. Stores the anchor and its
     * parameters for later use, such as mAnchorView in the slide handler, then measures the
     * content, gets the base position and, when a guide line can be drawn, wraps and pads the
     * content.
     */
    @Override
    public void computePopupPosition(View anchor, int gravity, int offsetX,
            int offsetY) {
        if (mContentView == null) {
            return;
        }

        mAnchorView = anchor;
        mPopupGravity = gravity;
        mPopupOffsetX = offsetX;
        mPopupOffsetY = offsetY;

        // Without an anchor, the parent view serves as the anchor.
        final View anchorView = (anchor != null) ? anchor : mParentView;
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        final int[] anchorLocationInScreen = new int[2];
        final int[] anchorLocationInWindow = new int[2];
        anchorView.getLocationOnScreen(anchorLocationInScreen);
        anchorView.getLocationInWindow(anchorLocationInWindow);

        final Rect appFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(appFrame);
        View view = anchorView.getRootView();
        int containerwidth = view.getWidth();
        int containerheight = view.getHeight();

        if ((containerwidth == metrics.widthPixels)
                && (containerheight == metrics.heightPixels)) {
        }

        final Rect anchorRect;

        // An anchor in the application's own window is measured in window coordinates, and the
        // screen-to-window gap is recorded. Otherwise screen coordinates are used, the gap is zero
        // and the frame becomes the full display.
        if (anchorView.getApplicationWindowToken() == anchorView
                .getWindowToken()) {
            mWindowGapX = anchorLocationInScreen[0] - anchorLocationInWindow[0];
            mWindowGapY = anchorLocationInScreen[1] - anchorLocationInWindow[1];
            anchorRect = new Rect(
                    anchorLocationInWindow[0],
                    anchorLocationInWindow[1],
                    anchorLocationInWindow[0] + anchorView.getWidth(),
                    anchorLocationInWindow[1] + anchorView.getHeight());
        } else {
            mWindowGapX = 0;
            mWindowGapY = 0;
            anchorRect = new Rect(
                    anchorLocationInScreen[0],
                    anchorLocationInScreen[1],
                    anchorLocationInScreen[0] + anchorView.getWidth(),
                    anchorLocationInScreen[1] + anchorView.getHeight());
            appFrame.left = 0;
            appFrame.right = metrics.widthPixels;
            appFrame.top = 0;
            appFrame.bottom = metrics.heightPixels;
        }

        // A visible frame with negative left and top is rebuilt as the full display; its top moves
        // below the status bar only when the window lays out with no limits and neither fullscreen
        // flag is set.
        if (appFrame.left < 0 && appFrame.top < 0) {
            final View rootView = mParentView.getRootView();
            final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                final WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                final boolean noSystemUiShown = ((wlp.systemUiVisibility |
                        wlp.subtreeSystemUiVisibility) &
                        (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == 0;
                int statusHeightPx = 0;
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS &&
                        noSystemUiShown) {
                    statusHeightPx = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.status_bar_height);
                }
                appFrame.left = 0;
                appFrame.right = metrics.widthPixels;
                appFrame.top = statusHeightPx;
                appFrame.bottom = metrics.heightPixels;
            }
        }

        // Clip appframe to visible display area
        appFrame.left = Math.max(0, appFrame.left);
        appFrame.right = Math.min(metrics.widthPixels, appFrame.right);
        appFrame.top = Math.max(0, appFrame.top);
        // The bottom is also limited by the display height minus the vertical window gap.
        appFrame.bottom = Math.min(metrics.heightPixels - mWindowGapY, appFrame.bottom);
        // Read by the slide handler to keep the popup within this width.
        mDisplayWidthToComputeAniWidth = appFrame.right - appFrame.left;
        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: mDisplayWidthToComputeAniWidth = " + mDisplayWidthToComputeAniWidth);

        // Measure contentView
        final int maxWidthSpec;
        final int maxHeightSpec;
        // A non-negative layout size is used exactly; negative values such as MATCH_PARENT or
        // WRAP_CONTENT fall back to at most the display size.
        if (mContentLP == null) {
            maxWidthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
            maxHeightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST);
        } else {
            if (mContentLP.width >= 0) {
                maxWidthSpec = View.MeasureSpec.makeMeasureSpec(mContentLP.width, View.MeasureSpec.EXACTLY);
            } else {
                maxWidthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
            }

            if (mContentLP.height >= 0) {
                maxHeightSpec = View.MeasureSpec.makeMeasureSpec(mContentLP.height, View.MeasureSpec.EXACTLY);
            } else {
                maxHeightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST);
            }
        }

        mContentView.measure(maxWidthSpec, maxHeightSpec);
        mNeedToMeasureContentView = false;
        final int contentViewWidth = mContentView.getMeasuredWidth();
        final int contentViewHeight = mContentView.getMeasuredHeight();
        // The popup takes the measured size here; the guide-line branch below switches it to
        // WRAP_CONTENT.
        mPopup.setWidth(contentViewWidth);
        mPopup.setHeight(contentViewHeight);

        // compute popup position
        computePopupPositionInternal(anchorRect, appFrame, contentViewWidth, contentViewHeight);

        // Copy kept for the container's draw, which places and clamps the picker relative to the
        // anchor.
        mReferncedAnchorRect = new Rect(anchorRect.left,
                anchorRect.top, anchorRect.right, anchorRect.bottom);

        int popupPosX = mPopupPosX;
        int popupPosY = mPopupPosY;

        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: posY = " + popupPosY);
        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: displayFrame.top = " + appFrame.top);
        if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: anchorRect.bottom = " + anchorRect.bottom);

        // A guide line is drawn only when the popup does not overlap the anchor vertically.
        // Example: anchor top 400 and a popup of height 100 at y 250 ends at 350, which is at or
        // above 400, so canDraw is true.
        boolean canDraw = false;
        if ((popupPosY + contentViewHeight) <= anchorRect.top
                || popupPosY >= anchorRect.bottom
                || (appFrame.top + popupPosY) >= anchorRect.bottom) {
            canDraw = true;
        }

        // Without a guide line the content is used directly: a touchable popup without the base
        // guide line gets a reused TouchablePopupContainer holding the content, otherwise any FH
        // container is emptied and dropped.
        if ((!mIsGuideLineEnabled && !mIsFHGuideLineEnabled) || !canDraw) {
            // use content directly
            if (mIsPopupTouchable && !mIsGuideLineEnabled) {
                if (mTouchableContainer == null) {
                    mTouchableContainer = new TouchablePopupContainer(mContext);
                }
                // Keeps the content as the container's first child, replacing a different view if
                // one is there.
                if (mTouchableContainer.getChildCount() == 0) {
                    mTouchableContainer.addView(mContentView);
                } else if (!mTouchableContainer.getChildAt(0).equals(mContentView)) {
                    mTouchableContainer.removeAllViews();
                    mTouchableContainer.addView(mContentView);
                }
            } else if (mContentContainer != null) {
                mContentContainer.removeAllViews();
                mContentContainer = null;
            }
        } else {
            // The container's horizontal span grows to cover both the popup and the anchor plus an
            // 8 dp margin, clamped to the frame. Example with a 16 px margin: popup x 100, width
            // 200, anchor 50 to 150 gives left max(min(100, 34), 0) = 34 and right max(300, 166) =
            // 300.
            final int infoMargin = convertDPtoPX(8, metrics);
            int afterApplyPadding_posX = popupPosX;
            int afterApplyPadding_posY = popupPosY;

            int afterApplyPadding_left = Math.max(
                    Math.min(afterApplyPadding_posX, anchorRect.left - infoMargin),
                    appFrame.left);
            int afterApplyPadding_right = Math.min(
                    Math.max(afterApplyPadding_posX + contentViewWidth, anchorRect.right + infoMargin),
                    appFrame.right);
            // Saved for draw, which converts anchor coordinates into container coordinates.
            mContainerLeftOnWindow = afterApplyPadding_left;

            // Whether the popup sits above the vertical center of the anchor
            boolean isPopupUpperAnchor = ((popupPosY <= anchorRect.centerY())
                    && ((appFrame.top + popupPosY) <= anchorRect.centerY()));

            // Created once with a transparent background, so only the guide line, the picker and
            // the content are visible.
            if (mContentContainer == null) {
                mContentContainer = new FHPopupContainer(mContext);
                mContentContainer.setBackgroundColor(Color.TRANSPARENT);
                Log.d(TAG, "FingerHoverPopupWindow: tracepoint2");
                mContentContainer.setGuideLine(mGuideRingDrawableId, mGuideLineColor);
            }
            if (mContentContainer instanceof FHPopupContainer && mContentContainer != null) {
                // The same over-top or gravity-under condition also picks the popup's animation
                // style below.
                if (mOverTopBoundary || misGravityBottomUnder) {
                    Log.d(TAG, "FingerHoverPopupWindow: Call setOverTopForCotainer(true)");
                    mContentContainer.setOverTopForCotainer(true);
                } else {
                    Log.d(TAG, "FingerHoverPopupWindow: Call setOverTopForCotainer(false)");
                    mContentContainer.setOverTopForCotainer(false);
                }
            }

            // Fixes the content's layout size to its measured size so the wrapping container lays
            // it out at that size.
            ViewGroup.LayoutParams LP = mContentView.getLayoutParams();
            if (LP == null) {
                mContentView.setLayoutParams(new FrameLayout.LayoutParams(contentViewWidth, contentViewHeight));
            } else {
                LP.width = contentViewWidth;
                LP.height = contentViewHeight;
            }

            // With two checks, an empty container gets the content; a container holding another
            // view is cleared, and the second check then adds the content; a container already
            // holding the content is left as is.
            if (mContentContainer.getChildCount() == 0) {
                mContentContainer.addView(mContentView);
            } else if (!mContentContainer.getChildAt(0).equals(mContentView)) {
                mContentContainer.removeAllViews();
            }

            if (mContentContainer.getChildCount() == 0) {
                mContentContainer.addView(mContentView);
            }

            // The popup wraps the container, whose padding now reaches the anchor.
            mPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            // Side padding is the distance from each container edge to the content edge; with the
            // example above, left is 100 - 34 = 66 and right is 300 - 300 = 0.
            int appliedPaddingLeft = Math.abs(afterApplyPadding_left - afterApplyPadding_posX);
            int appliedPaddingRight = Math.abs(afterApplyPadding_right - (afterApplyPadding_posX + contentViewWidth));
            int appliedPaddingTop = 0;

            // Above the anchor, bottom padding stretches the container down to anchor bottom plus
            // margin: y 250, height 100, anchor bottom 450 and a 16 px margin give 116. Below the
            // anchor, top padding stretches it up to anchor top minus margin.
            if (isPopupUpperAnchor) {
                int appliedPaddingBottom = anchorRect.bottom + infoMargin - (afterApplyPadding_posY + contentViewHeight);
                mContentContainer.setPadding(appliedPaddingLeft, appliedPaddingTop, appliedPaddingRight, appliedPaddingBottom);
            } else {
                appliedPaddingTop = afterApplyPadding_posY - (anchorRect.top - infoMargin);
                mContentContainer.setPadding(appliedPaddingLeft, appliedPaddingTop, appliedPaddingRight, 0);
            }

            int hoverPointXonContainer;
            int hoverPointYonContainer;

            // Moves the hovering point into container coordinates. Horizontally, the container's
            // left edge and the window gap are removed. Below the anchor, the top padding is added
            // back because the container starts that far above the content.
            if (isPopupUpperAnchor) {
                // Popup is above anchor point.
                // Do translation point to the ruler's left-top
                hoverPointXonContainer = mHoveringPointX - afterApplyPadding_left - mWindowGapX;
                hoverPointYonContainer = mHoveringPointY - afterApplyPadding_posY - mWindowGapY;
            } else {
                hoverPointXonContainer = mHoveringPointX - afterApplyPadding_left - mWindowGapX;
                hoverPointYonContainer = mHoveringPointY - afterApplyPadding_posY + appliedPaddingTop - mWindowGapY;
            }

            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.computePopupPosition(): hoverPointXonContainer = " + hoverPointXonContainer);
            if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow.computePopupPosition(): hoverPointYonContainer = " + hoverPointYonContainer);


            // The guide line starts at the content's horizontal center, near its bottom edge when
            // above the anchor or its top edge when below, shifted by the fade offset, and ends at
            // the hovering point.
            if (isPopupUpperAnchor) {
                if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: tracepoint3");

                mContentContainer.setGuideLine(appliedPaddingLeft + contentViewWidth / 2,
                        contentViewHeight - mGuideLineFadeOffset,
                        hoverPointXonContainer,
                        hoverPointYonContainer,
                        true);
            } else {
                if (DEBUG) Log.d(TAG, "FingerHoverPopupWindow: tracepoint4");
                mContentContainer.setGuideLine(appliedPaddingLeft + contentViewWidth / 2, appliedPaddingTop + mGuideLineFadeOffset, hoverPointXonContainer, hoverPointYonContainer, true);
            }

            // The window moves to the container's left edge; below the anchor it also moves up by
            // the top padding so the content stays where the base class put it.
            popupPosX = afterApplyPadding_left;
            if (!isPopupUpperAnchor) {
                // Popup is below anchor point.
                // Do translation point to the ruler's left-top
                popupPosY = afterApplyPadding_posY - appliedPaddingTop;
            } else {
                popupPosY = afterApplyPadding_posY;
            }
        }

            // set popup position
        mPopupPosX = popupPosX;
        mPopupPosY = popupPosY;

        // Over-top or gravity-under layouts use the bottom animation style; all other layouts use
        // the top one.
        if (mOverTopBoundary||misGravityBottomUnder) {
            mPopup.setAnimationStyle(com.privenex.polarisviewer5.R.style.Animation_FingerHoverPopupBottom);
        } else {
            mPopup.setAnimationStyle(com.privenex.polarisviewer5.R.style.Animation_FingerHoverPopupTop);
        }

        // With the animation disabled, the area offset becomes 0 so draw insets its limits only by
        // the picker padding.
        if (!mIsFHAnimationEnabled && mContentContainer instanceof FHPopupContainer && mContentContainer != null)  {
            Log.d(TAG, "FingerHoverPopupWindow.computePopupPosition() : Call setFHmoveAnimationOffset(0)");
            ((FHPopupContainer)mContentContainer).setFHmoveAnimationOffset(0);
        }
    }

    @Override
    public void computePopupPositionInternal(Rect anchorRect, Rect displayFrame,
            int contentViewWidth, int contentViewHeight ) {
            super.computePopupPositionInternal(anchorRect, displayFrame, contentViewWidth, contentViewHeight);
        return;
    }

    @Override
    public void updateHoverPopup(View anchor, int gravity, int offsetX,
            int offsetY) {
        super.updateHoverPopup(anchor, gravity, offsetX, offsetY);
        return;
    }

    /**
     * Container that draws the base guide line plus a picker triangle. On each draw it clamps the
     * picker inside the content limits and moves through a center, right or left state, posting
     * each state change to mHandler so the popup slides.
     */
    private class FHPopupContainer extends HoverPopupContainer {
        static final boolean DEBUG = false;
        static final String TAG = "FHPopupContainer";
        private final float DEFAULT_BG_PADDING = 6f;    // unit: dp
        private final float DEFAULT_BG_OUTLINE_THICKNESS = 2f;  // unit: dp
        private boolean isFHmoveAnimation = false;

        private Animation ani = null;

        private Context mFHPopCContext = null;
        private boolean misMovetoRight = false;
        /**
         * -1 means no limit has been set yet, and draw then skips clamping against that side.
         */
        private int mLeftLimit = -1;
        private int mRightLimit = -1;

        /**
         * State values equal the outer MOVE_* codes and are posted unchanged as message codes.
         */
        private int mPopupState = -1;
        private int POPUPSTATE_RIGHT = 0;
        private int POPUPSTATE_LEFT = 1;
        private int POPUPSTATE_CENTER = 2;

        private int mPickerLineColor = -1;
        private int mPickerSpaceColor = -1;
        private int mPickerOutlineThicknessPX = 0;   // unit: px
        private float mPickerWidthPX = 0f;   // unit: px
        private float mPickerHeightPX = 0f;  // unit: px
        /**
         * Negative until the first draw computes them from the default padding and the child's
         * background padding.
         */
        private float mBGPaddingTopPX = -1.0f;  // unit: px
        private float mBGPaddingBottomPX = -1.0f;  // unit: px

        private int mTopPickerOffset = 0;
        /**
         * Extra inset in px added to the limits before the picker counts as reaching an edge; set
         * to 0 when the animation is disabled.
         */
        private int mAnimationAreaOffset = 100;

        private float mTotalLeftLimit = 0f;
        private float mTotalRightLimit = 0f;

        /**
         * Starts in the center state, reads the picker line and fill colors from theme attributes
         * with fixed fallbacks, and converts the dp sizes to px once.
         */
        public FHPopupContainer(Context context) {
            super(context);
            mFHPopCContext = context;
            mPopupState = POPUPSTATE_CENTER;

            final TypedArray attrs = mContext.obtainStyledAttributes(R.styleable.Theme);
            mPickerLineColor = attrs.getColor(316, -8810071);
            mPickerSpaceColor = attrs.getColor(317, -10654339);
            attrs.recycle();

            mBGPaddingTopPX = mBGPaddingBottomPX = -1.0f;
            mPickerOutlineThicknessPX = convertDPtoPX(DEFAULT_BG_OUTLINE_THICKNESS, null);
            mPickerWidthPX = convertDPtoPX(TW, null);
            mPickerHeightPX = convertDPtoPX(H, null);
        }

        public void setFHmoveAnimation(boolean enable) {
            isFHmoveAnimation = enable;
        }

        public void setPickerLimit(int left, int right){
            mLeftLimit = left;
            mRightLimit = right;
        }

        public void setOverTopPickerOffset(int offset) {
            mTopPickerOffset = offset;
        }

        public void setPopupState(int state) {
            mPopupState = state;
        }

        public void setFHmoveAnimationOffset(int offset) {
            Log.d(TAG, "FHPopupContainer(): setFHmoveAnimationOffset: offset = " + offset);
            mAnimationAreaOffset = offset;
            Log.d(TAG, "FHPopupContainer(): setFHmoveAnimationOffset: mAnimationAreaOffset = " + mAnimationAreaOffset);
        }

        /**
         * The base drawing comes first, and the picker is drawn on top only when the finger-hover
         * guide line is enabled.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);

            if (!mIsFHGuideLineEnabled)
                return;

            // W is taken from the container width only on the first draw; later size changes do
            // not update it.
            if (mCenterPoint == null) {
                W= mContentContainer.getWidth();

                mCenterPoint = new PointF(W / 2, mPickerHeightPX);
                mLeftPoint = new PointF(W / 2 - mPickerWidthPX / 2, 0);
                mRightPoint = new PointF(W / 2 + mPickerWidthPX / 2, 0);
            }

            // Padding is worked out once: 6 dp for both, with the top reduced by how much the
            // child background's bottom padding exceeds its top padding.
            if (mBGPaddingTopPX < 0 && mBGPaddingBottomPX < 0) {
                mBGPaddingTopPX = mBGPaddingBottomPX = convertDPtoPX(DEFAULT_BG_PADDING, null);
                if (getChildCount() > 0) {
                    Drawable d = null;
                    View child = getChildAt(0);
                    if (child != null)
                        d = child.getBackground();
                    Rect r = null;
                    if (d != null) {
                        r = new Rect();
                        d.getPadding(r);

                        if (r.top < r.bottom) {
                            mBGPaddingTopPX -= r.bottom - r.top;
                        }
                    }
                }
            }

            // The tip follows the guide line end horizontally and sits a picker height, less the
            // background padding, below or above the line start depending on
            // mOverTopBoundaryEnabled.
            mCenterPoint.x = getLineEndX();
            if (!mOverTopBoundaryEnabled) {
                mCenterPoint.y = getLineStartY() + (mPickerHeightPX - mBGPaddingBottomPX);
            } else {
                mCenterPoint.y = getLineStartY() - (mPickerHeightPX - mBGPaddingTopPX);
            }
            // The base slides in proportion to the line end: with W 400 and a picker 30 px wide, x
            // 200 puts the left corner at 185, x 0 at 0 and x W at W - 30, so the base stays
            // inside the container.
            mLeftPoint.x = getLineEndX() * ((W - mPickerWidthPX) / W);
            if (!mOverTopBoundaryEnabled) {
                mLeftPoint.y = getLineStartY() - mBGPaddingBottomPX - mPickerOutlineThicknessPX;
            } else {
                mLeftPoint.y = getLineStartY() + mBGPaddingTopPX + mPickerOutlineThicknessPX;
            }
            mRightPoint.x = mLeftPoint.x + mPickerWidthPX;
            mRightPoint.y = mLeftPoint.y;

            // With over-top and animation both on, the limits are half the content width inside
            // the picker limits. Otherwise they are inset by padding plus area offset: limits 10
            // and 410 with 54 and 100 give 164 and 256.
            if (mOverTopBoundaryEnabled && mIsFHAnimationEnabled) {
                int mContentViewHalfWidth = mContentView.getWidth() / 2;
                mTotalLeftLimit = mLeftLimit + mContentViewHalfWidth;
                mTotalRightLimit = mRightLimit - mContentViewHalfWidth + 10;
             } else {
                mTotalLeftLimit = mLeftLimit + mPickerPadding + mAnimationAreaOffset;
                mTotalRightLimit = mRightLimit - mPickerPadding - mAnimationAreaOffset;
            }
            float previousRightX, previousLeftX, previousCenterX;
            int movelength = 0;
            // Half of how much wider the anchor is than the content; zero or less means the
            // content is at least as wide as the anchor.
            movelength = (mReferncedAnchorRect.width() - mContentView.getWidth()) / 2;

            // Check the mLeftPoint if it hits the limit of the layout.
            if (mLeftPoint.x < mTotalLeftLimit && mLeftLimit != -1 && mPopupState == POPUPSTATE_CENTER) {
                previousRightX = mRightPoint.x;
                previousLeftX = mLeftPoint.x;
                previousCenterX = mCenterPoint.x;
                mLeftPoint.x = mLeftLimit + mPickerPadding;
                mRightPoint.x = mLeftPoint.x + mPickerWidthPX;
                mCenterPoint.x = mLeftPoint.x;

                // Restore the previous points instead of moving the popup
                if (mReferncedAnchorRect.left - mContainerLeftOnWindow >= mLeftPoint.x
                        && movelength <= 0 && mIsFHAnimationEnabled) {
                    mRightPoint.x = previousRightX;
                    mLeftPoint.x = previousLeftX;
                    mCenterPoint.x = previousCenterX;
                } else {
                    mPopupState = POPUPSTATE_RIGHT;
                    mHandler.sendEmptyMessage(POPUPSTATE_RIGHT);
                }
            }

            // Check the mRightPoint if it hits the layout
            if (mRightPoint.x > mTotalRightLimit && mRightLimit != -1 && mPopupState == POPUPSTATE_CENTER) {
                previousRightX = mRightPoint.x;
                previousLeftX = mLeftPoint.x;
                previousCenterX = mCenterPoint.x;
                mRightPoint.x = mRightLimit - mPickerPadding;
                mLeftPoint.x = mRightPoint.x - mPickerWidthPX;
                mCenterPoint.x = mRightPoint.x;

                // Restore the previous points instead of moving the popup
                if (mReferncedAnchorRect.right - mContainerLeftOnWindow > 0
                        && (mReferncedAnchorRect.right - mContainerLeftOnWindow) <= mRightPoint.x
                        && movelength <= 0 && mIsFHAnimationEnabled) {
                    mRightPoint.x = previousRightX;
                    mLeftPoint.x = previousLeftX;
                    mCenterPoint.x = previousCenterX;

                } else {
                    mPopupState = POPUPSTATE_LEFT;
                    mHandler.sendEmptyMessage(POPUPSTATE_LEFT);
                }
            }

            // While in the right state, the popup returns to center once the picker moves back
            // inside the left limit; until then the picker stays clamped. A message is posted only
            // on a state change.
            if (mPopupState == POPUPSTATE_RIGHT) {
                if (mLeftPoint.x > mTotalLeftLimit && mLeftLimit != -1) {
                    mPopupState = POPUPSTATE_CENTER;
                    mHandler.sendEmptyMessage(POPUPSTATE_CENTER);
                } else {
                    mLeftPoint.x = mLeftLimit + mPickerPadding;
                    mRightPoint.x = mLeftPoint.x + mPickerWidthPX;
                    mCenterPoint.x = mLeftPoint.x;
                }
            }

            if (mPopupState == POPUPSTATE_LEFT) {
                if (mRightPoint.x < mTotalRightLimit && mRightLimit != -1) {
                    mPopupState = POPUPSTATE_CENTER;
                    mHandler.sendEmptyMessage(POPUPSTATE_CENTER);
                } else {
                    mRightPoint.x = mRightLimit - mPickerPadding;
                    mLeftPoint.x = mRightPoint.x - mPickerWidthPX;
                    mCenterPoint.x = mRightPoint.x;
                }
            }

            // With picker movement disabled, the picker is centered under the anchor's center in
            // container coordinates plus mPickerXoffset; nothing moves when that center works out
            // to 0, including when no anchor rectangle is stored.
            if (!mIsInfoPickerMoveEabled) {
                int anchorViewCenterXPosOnWindow = 0;
                if (mReferncedAnchorRect != null) {
                    anchorViewCenterXPosOnWindow = mReferncedAnchorRect.left
                            + (mReferncedAnchorRect.width() / 2) - mContainerLeftOnWindow;
                }

                if (anchorViewCenterXPosOnWindow != 0) {
                    mCenterPoint.x = mPickerXoffset + anchorViewCenterXPosOnWindow;
                    mLeftPoint.x = mCenterPoint.x - mPickerWidthPX/2;
                    mRightPoint.x = mLeftPoint.x + mPickerWidthPX;
                }
            }

            // The first pass fills the triangle with the space color.
            Paint Pnt = new Paint(Paint.ANTI_ALIAS_FLAG);;
            Pnt.setStrokeWidth(mPickerOutlineThicknessPX);
            Pnt.setColor(mPickerSpaceColor);
            Pnt.setAntiAlias(true);

            // Filled triangle of the picker
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(mLeftPoint.x, mLeftPoint.y);
            path.lineTo(mCenterPoint.x, mCenterPoint.y);
            path.lineTo(mRightPoint.x, mRightPoint.y);
            path.close();

            Pnt.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, Pnt);

            // Outline of the picker's two sides
            Pnt.setColor(mPickerLineColor);
            Pnt.setStrokeWidth(mPickerOutlineThicknessPX);
            Pnt.setStyle(Paint.Style.STROKE);
            Pnt.setStrokeJoin(Paint.Join.ROUND);

            path.reset();
            path.moveTo(mLeftPoint.x, mLeftPoint.y);
            path.lineTo(mCenterPoint.x, mCenterPoint.y);
            path.lineTo(mRightPoint.x, mRightPoint.y);

            canvas.drawPath(path, Pnt);

            path.reset();
            // Half of the outline thickness, rounded up
            int lengthToRemove = (mPickerOutlineThicknessPX % 2 != 0
                    ? mPickerOutlineThicknessPX + 1 : mPickerOutlineThicknessPX) / 2;
            // The base line is offset outward by half the outline thickness, rounded up, and
            // extended past both corners; with a thickness of 3 it moves 2 px and is stroked 4 px
            // wide.
            if (!mOverTopBoundaryEnabled) {
                path.moveTo(mLeftPoint.x - lengthToRemove, mLeftPoint.y - lengthToRemove);

                path.lineTo(mRightPoint.x + lengthToRemove, mRightPoint.y - lengthToRemove);

            } else {
                path.moveTo(mLeftPoint.x - lengthToRemove, mLeftPoint.y + lengthToRemove);

                path.lineTo(mRightPoint.x + lengthToRemove, mRightPoint.y + lengthToRemove);
            }

            // Cover the open side of the picker with the space color
            Pnt.setStrokeWidth(lengthToRemove * 2);
            Pnt.setAntiAlias(false);
            Pnt.setColor(mPickerSpaceColor);
            Pnt.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, Pnt);

        }
    }
}
