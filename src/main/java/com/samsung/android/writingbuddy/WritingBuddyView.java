/*
 * Plays a paper-style board animation on an OpenGL ES 2.0 texture view, leaving all drawing to a
 * WritingBuddyRenderer set up in one of two styles chosen by the aniType constructor argument.
 * Callers construct the view, then call initialize, which configures the EGL surface, captures an
 * optional target view image and registers the renderer. After that, setState drives the view:
 * each state maps to a visibility change, a renderer animation or both. Renderer animation events
 * return through a Handler to an optional listener.
 */
package com.samsung.android.writingbuddy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.samsung.android.writingbuddy.textureview.GLTextureView;
import com.samsung.android.writingbuddy.textureview.egl.DefaultEGLConfigChooser;
import com.samsung.android.writingbuddy.textureview.egl.SurfaceColorSpec;

/**
 * initialize must run before the view is attached to a window or given a state, because
 * onAttachedToWindow, setVisibility and every state handler dereference mRenderer, which stays
 * null until then.
 */
public class WritingBuddyView extends GLTextureView {
    private static final String TAG = "BuddyTextureView";

    /**
     * Defaults for the four mSpacingRatio fields; they reach the renderer only in the dropdown
     * style, and only when initialize receives a null RectF.
     */
    private static final float TYPE1_LEFT_SPACING_RATIO = 0.3f;
    private static final float TYPE1_TOP_SPACING_RATIO = 0.3f;
    private static final float TYPE1_RIGHT_SPACING_RATIO = 0.3f;
    private static final float TYPE1_BOTTOM_SPACING_RATIO = 0.3f;

    private static final float TYPE1_POLDING_TIME = 0.3f;
    private static final float TYPE1_POLDING_HEIGHT_POS = 1.0f;
    private static final float TYPE1_POLDING_WIDTH_SCALE = 1.0f;

    private static final float TYPE1_POLDING_SHADOW = 0.2f;
    /**
     * Handed to setFullmsTime, so the dropdown style gets 800 and the overlay style 500.
     */
    private static final int TYPE1_ANIM_DURATION = 800;
    private static final int TYPE1_BOARD_SEGMENT_NUM = 60;

    private static final float TYPE2_LEFT_SPACING_RATIO = 0.0f;
    private static final float TYPE2_TOP_SPACING_RATIO = 0.0f;
    private static final float TYPE2_RIGHT_SPACING_RATIO = 0.0f;
    private static final float TYPE2_BOTTOM_SPACING_RATIO = 0.0f;

    private static final float TYPE2_BOTTOM_OFFSET_RATIO = 0.f;

    private static final float TYPE2_POLDING_TIME = 0.5f;
    private static final float TYPE2_POLDING_HEIGHT_POS = 0.3f;
    private static final float TYPE2_POLDING_WIDTH_SCALE = 1.0f;

    private static final float TYPE2_BOARD_HEIGHT_RATIO = 1.f;

    private static final int TYPE2_ANIM_DURATION = 500;
    private static final int TYPE2_BOARD_SEGMENT_NUM = 70;

    private WritingBuddyRenderer mRenderer = null;
    private WritingBuddyState mState = null;
    private OnBuddyAnimationListener mOnAnimationListener = null;
    /**
     * Last requested visibility, which getVisibility reports instead of the framework value, since
     * INVISIBLE is never passed on to the View.
     */
    private int mVisibility = View.VISIBLE;

    /**
     * Only 1 selects the dropdown branch in initilaize and the state handlers; 2, the default 0
     * and any other value all take the overlay branch.
     */
    private int mAniType = 0;
    public static final int TYPE_DROPDOWN_ANIMATION = 1;
    public static final int TYPE_OVERLAY_ANIMATION = 2;
    private View mTargetView = null;
    /**
     * When true, the dropdown front texture is cut to the top 36 dp of the target view instead of
     * the whole view.
     */
    private boolean mIsClipping = false;

    private float mSpacingRatio_Top = TYPE1_TOP_SPACING_RATIO;
    private float mSpacingRatio_Bottom = TYPE1_BOTTOM_SPACING_RATIO;
    private float mSpacingRatio_Left = TYPE1_LEFT_SPACING_RATIO;
    private float mSpacingRatio_Right = TYPE1_RIGHT_SPACING_RATIO;

    public enum WritingBuddyState {
        STATE_READY,
        STATE_BUDDY_HALF_OPEN,
        STATE_BUDDY_OPEN,
        STATE_BUDDY_CLOSE,
        STATE_CANCEL,
        STATE_TEST
    }

    // Forwards renderer animation events (1 start, 2 cancel, 3 end, 4 update) to the listener
    private Handler mEventHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the view, so
        // listener callbacks run on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Events that arrive while no listener is set are dropped, not kept for a later
            // setListener.
            if(mOnAnimationListener != null) {
                switch (msg.what) {
                case WritingBuddyRenderer.AnimationEvent.START:
                    mOnAnimationListener.onBuddyAnimationStart();
                    break;
                case WritingBuddyRenderer.AnimationEvent.CANCEL:
                    mOnAnimationListener.onBuddyAnimationCancel();
                    break;
                case WritingBuddyRenderer.AnimationEvent.END:
                    mOnAnimationListener.onBuddyAnimationEnd();
                    break;
                case WritingBuddyRenderer.AnimationEvent.UPDATE:
                    mOnAnimationListener.onBuddyAnimationUpdate();
                    break;
                }
            }
        }
    };

    public interface OnBuddyAnimationListener {
        public void onBuddyAnimationStart();
        public void onBuddyAnimationUpdate();
        public void onBuddyAnimationEnd();
        public void onBuddyAnimationCancel();
    }

    public WritingBuddyView(Context context, int aniType) {
        super(context);
        mAniType = aniType;
    }

    /**
     * A null RectF keeps the TYPE1 defaults, and a null targetView leaves the dropdown renderer
     * without a front texture.
     */
    public void initialize(View targetView, RectF spacingRatio, boolean isClipping) {
        if (spacingRatio != null) {
            mSpacingRatio_Left = spacingRatio.left;
            mSpacingRatio_Right = spacingRatio.right;
            mSpacingRatio_Top = spacingRatio.top;
            mSpacingRatio_Bottom = spacingRatio.bottom;
        }
        mTargetView = targetView;
        mIsClipping = isClipping;
        initilaize();
    }

    private void initilaize() {
        initConfiguration();
        if (mAniType == TYPE_DROPDOWN_ANIMATION) {
            mRenderer = new WritingBuddyRenderer(this,
                    0.0f, TYPE1_POLDING_TIME, TYPE1_POLDING_HEIGHT_POS, TYPE1_POLDING_WIDTH_SCALE,
                    mSpacingRatio_Top, mSpacingRatio_Bottom, mSpacingRatio_Left, mSpacingRatio_Right,
                    0.0f, TYPE1_BOARD_SEGMENT_NUM).setFoldingShadow(TYPE1_POLDING_SHADOW);
            mRenderer.setFullmsTime(TYPE1_ANIM_DURATION);

            mRenderer.setBackColor(0.914f, 0.914f, 0.914f, 1.f);
            mRenderer.setFrontColor(0.914f, 0.914f, 0.914f, 1.f);
            mRenderer.setBackFormColor(0.886f, 0.886f, 0.886f, 1.f);

            if (mTargetView != null) {
                // The flag is remembered so it can be switched back at 149, leaving the target
                // view's own cache setting as it was.
                boolean isDrawingCacheEnabled = mTargetView.isDrawingCacheEnabled();
                if (isDrawingCacheEnabled == false) {
                    mTargetView.setDrawingCacheEnabled(true);
                }
                Bitmap backBitmap;
                if (mIsClipping) {
                    Bitmap bmp = mTargetView.getDrawingCache();
                    // Keeps the full width and the top convertDPtoPX(36, null) rows; at density
                    // 3.0 that is (int)(108 + 0.5) = 108 px, and the cached bitmap must be at
                    // least that tall or createBitmap throws IllegalArgumentException.
                    backBitmap = Bitmap.createBitmap(
                            mTargetView.getDrawingCache(), 0, 0, bmp.getWidth(),
                            convertDPtoPX(36, null));
                } else {
                    backBitmap = Bitmap.createBitmap(mTargetView.getDrawingCache());
                }
                if (isDrawingCacheEnabled == false) {
                    mTargetView.setDrawingCacheEnabled(false);
                }
                // The captured image becomes the front texture, despite the local being named
                // backBitmap.
                mRenderer.setFrontTextureByBitmap(backBitmap);
            }
        } else {
            // The overlay style passes 1 where the dropdown passes 0.0f, and always uses zero
            // spacing, so a spacingRatio given to initialize has no effect here.
            mRenderer = new WritingBuddyRenderer(this,
                    1, TYPE2_POLDING_TIME, TYPE2_POLDING_HEIGHT_POS,
                    TYPE2_POLDING_WIDTH_SCALE,
                    TYPE2_TOP_SPACING_RATIO, TYPE2_BOTTOM_SPACING_RATIO,
                    TYPE2_LEFT_SPACING_RATIO, TYPE2_RIGHT_SPACING_RATIO,
                    TYPE2_BOTTOM_OFFSET_RATIO, TYPE2_BOARD_SEGMENT_NUM
                    );
            mRenderer.setFullmsTime(TYPE2_ANIM_DURATION);

            mRenderer.setFrontTextureByBitmap(null);
            mRenderer.setBackTextureByBitmap(null);
            mRenderer.setFrontColor(1.f, 1.f, 1.f);
            mRenderer.setBackColor(1.f, 1.f, 1.f);
        }
        // handleMessage is the only caller of the listener, so renderer events reach the listener
        // only through the handler set here.
        mRenderer.setEventHandler(mEventHandler);
        setRenderer(mRenderer);
    }

    /**
     * Runs before setRenderer in initilaize; setOpaque(false) lets transparent pixels show what
     * lies behind the view.
     */
    private void initConfiguration() {
        setVersion(GLESVersion.OpenGLES20);
        DefaultEGLConfigChooser configChooser = new DefaultEGLConfigChooser();
        configChooser.setColorSpec(SurfaceColorSpec.RGBA8);
        configChooser.setDepthEnable(true);
        configChooser.setStencilEnable(true);
        configChooser.setMSAEnable(true);
        setEGLConfigChooser(configChooser);
        setOpaque(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts hidden on the renderer side while the view stays VISIBLE to the framework, so a
        // later half-open or open state can show it.
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // INVISIBLE only toggles the renderer, VISIBLE also shows the view, and other values go to the
    // view itself
    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE never reaches the framework view, and VISIBLE reaches it only to undo an
        // earlier GONE. Only the renderer hides or shows its drawing, and the view stays laid out.
        switch (visibility) {
            case INVISIBLE:
                mRenderer.setVisiable(false);
                break;
            case VISIBLE:
                super.setVisibility(VISIBLE);
                mRenderer.setVisiable(true);
                break;
            default:
                super.setVisibility(visibility);
        }
        mVisibility = visibility;
    }

    /**
     * Because this reports mVisibility, the state handlers see INVISIBLE after a renderer-only
     * hide even though the framework view is still visible.
     */
    @Override
    public int getVisibility() {
        return mVisibility;
    }

    /**
     * STATE_READY and STATE_CANCEL both only hide the renderer; neither starts a close animation
     * nor clears the texture.
     */
    private void onReady() {
        setVisibility(INVISIBLE);
    }

    private void onBuddyHalfOpen() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        if (mAniType == TYPE_DROPDOWN_ANIMATION) {
            // Restores normal speed, since onBuddyClose leaves the scale at 2; Open at 247 sets no
            // scale and runs at whatever the last HalfOpen or Close left.
            mRenderer.setTimeSpeedScale(1.f);
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.HalfOpen);
        } else {
            // The overlay style has no separate half-open step, so STATE_BUDDY_HALF_OPEN and
            // STATE_BUDDY_OPEN both start BottomTipOpen.
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.BottomTipOpen);
        }
    }

    private void onBuddyOpen() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (mAniType == TYPE_DROPDOWN_ANIMATION) {
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.Open);
        } else {
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.BottomTipOpen);
        }
    }

    /**
     * Visibility is left unchanged, so the view stays shown after the close animation until
     * STATE_READY or STATE_CANCEL hides it.
     */
    private void onBuddyClose() {
        if (mAniType == TYPE_DROPDOWN_ANIMATION) {
            mRenderer.setTimeSpeedScale(2.f);
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.Close);
        } else {
            mRenderer.setAnimation(WritingBuddyRenderer.E_PaperAnimation.BottomTipClose);
        }
    }

    private void onCancel() {
        setVisibility(INVISIBLE);
    }

    /**
     * mState is updated after the handler runs, so getState reports the previous state during it;
     * a null newState throws NullPointerException at the switch and leaves mState unchanged.
     */
    public void setState(WritingBuddyState newState) {
        switch (newState) {
            case STATE_READY:
                onReady();
                break;
            case STATE_BUDDY_HALF_OPEN:
                onBuddyHalfOpen();
                break;
            case STATE_BUDDY_OPEN:
                onBuddyOpen();
                break;
            case STATE_BUDDY_CLOSE:
                onBuddyClose();
                break;
            case STATE_CANCEL:
                onCancel();
                break;
            case STATE_TEST:
                onTest();
                break;
        }
        mState = newState;
        Log.i(TAG, "[BuddyView::setState()] state=" + newState);
    }

    public WritingBuddyState getState() {
        return mState;
    }

    public void setListener(OnBuddyAnimationListener listener) {
        mOnAnimationListener = listener;
    }

    boolean mbViewTexture = false;

    /**
     * Alternates on each STATE_TEST: the first call only sets the flag, the next clears both
     * textures, sets the front colour to (.7f, .9f, 1.f) and the back to white, and clears the
     * flag again.
     */
    private void onTest() {
        if (mbViewTexture) {
            mRenderer.setFrontTextureByBitmap(null);
            mRenderer.setBackTextureByBitmap(null);
            mRenderer.setFrontColor(.7f, .9f, 1.f);
            mRenderer.setBackColor(1.f, 1.f, 1.f);
            mbViewTexture = false;
        } else {
            mbViewTexture = true;
        }
    }

    /**
     * applyDimension returns dp times the display density, and adding 0.5 before the int cast
     * rounds positive values to the nearest pixel, e.g. 36 dp at density 2.625 gives 94.5 + 0.5 =
     * 95. A null displayMetrics falls back to the context's resources.
     */
    protected int convertDPtoPX(float dp, DisplayMetrics displayMetrics) {
        DisplayMetrics metrics = displayMetrics;
        if (metrics == null) {
            metrics = mContext.getResources().getDisplayMetrics();
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics) + 0.5f);
    }
}
