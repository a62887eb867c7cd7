/*
 * Runs a full-screen slide show on top of the document engine behind EvInterface. When mbPPSFile
 * is set it opens the file itself; otherwise it plays the document the caller already has open.
 * Slides are shown on a GL surface while a transition plays and on a plain surface otherwise. Most
 * play requests from buttons, arrow keys, swipes and the auto-advance timer go through
 * onClickPlayNext, onClickPlayPrev or onClickPlayPage: these either let the engine play directly
 * or hand the step to the GL renderer, whose listener calls the engine back. Engine callbacks post
 * to mHandler for view changes, and mHandlerLoop renders seek bar thumbnails every 400 ms. The
 * toolbar mode is applied only by onChangeMode through the SlideShowStatus tables, and finish sets
 * mbFinishCalled so pending timers and surface callbacks stop acting.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.HoveringManager;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;
import com.privenex.polarisoffice5.common.marker.MarkerModeImageView;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * Implements the engine's viewer, slide editor and editor listener interfaces so the engine can
 * call back into this screen. It also inherits the engine constant interfaces, so values such as
 * eEV_SLIDESHOW_PLAY_NEXT and eEV_PEN_MODE_ERASER can be used unqualified. Many listener methods
 * below are empty; the ones with bodies handle loading, drawing, thumbnails, effect end and core
 * notifications.
 */
public class SlideShowActivity extends BaseActivity implements
        EvListener.ViewerListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType, E.EV_DOCEXTENSION_TYPE, EvListener.EditorListener, E.EV_ERROR_CODE {

    private final String LOG_CAT = "SlideShowActivity";

    private RelativeLayout mSlideShowMain = null;

    /**
     * Engine facade taken from EvInterface.getInterface in onCreate. Slide, pen and file calls go
     * through it, and onCreate finishes at once when it is null.
     */
    private EvInterface mEvInterface = null;
    /**
     * The two gesture processors get the same views and listener and differ only in the last
     * constructor flag: true for mGestureProc, false for mGLGestureProc. onChangeMode pushes each
     * mode change to both, and the thumbnail loop pauses while either reports a non-zero gesture
     * mode.
     */
    private SlideShowGestureProc mGestureProc = null;
    private SlideShowGestureProc mGLGestureProc = null;
    /**
     * True while the GL surface is the active slide view. It starts true and is changed only by
     * setViewMode, which ignores calls that repeat the current value.
     */
    private boolean m_bIsUseGLES = true;
    private SlideShowSurfaceView mSlideImage = null;
    private SlideShowGLSurfaceView mSlideGLImage = null;
    private PointerDrawView mPointerDraw = null;
    private MarkerModeImageView mShowMode = null;
    private ImageView mSettings = null;
    private ImageView mEraserAllMode = null;
    private ImageView mEraserMode = null;
    private SeekBar mPreviewSeekBar = null;
    private FrameLayout mPreviewImageFrameLayout = null;
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;
    /**
     * Holds the preview child detached on each seek bar touch, so addViewToPreviewIamgeLayout can
     * hand it back to the adapter as the view to reuse.
     */
    private Queue<View> mRemovedViewQueue = null;
    /**
     * Pages the user scrubbed to on the seek bar, newest on top, at most ten and without
     * duplicates. The thumbnail loop pops from here before its forward scan, so recently viewed
     * pages get thumbnails first.
     */
    private Stack<Integer> mSeekBarMoveHistory = null;
    private ImageView mNextPage = null;
    private ImageView mPrevPage = null;
    private ImageView mClose = null;
    private LinearLayout mModeOption = null;
    private ImageView mSlideMode = null;
    private ImageView mPointerMode = null;
    private ImageView mMarkerMode = null;
    private LinearLayout mPointerOption = null;
    private MarkerColorImageView mPointerColor01 = null;
    private MarkerColorImageView mPointerColor02 = null;
    private MarkerColorImageView mPointerColor03 = null;
    private MarkerColorImageView mPointerColor04 = null;
    private MarkerColorImageView mPointerColor05 = null;
    private MarkerOptionsView mMarkerOption = null;
    private AlertDialog mErrorAndClosePopup = null;
    private AlertDialog mConformMsgPopup = null;

    /**
     * Pointer colour as a colour int. onGetPointerColor and showModeButtonUpdate match it by plain
     * equality against the five swatch colours.
     */
    private int mPointerColor = 0;
    /**
     * Starts at NONE_MODE so the first onChangeMode call in onCreate passes the change guard. Only
     * onChangeMode applies a mode to the views.
     */
    private int mSlideShowMode = SlideShowMode.NONE_MODE;

    private String mFilePath = null;
    private String mTempPath = null;
    /**
     * From the key_pps_file extra. When true, the activity opens the file in onOpenPPS, fills the
     * thumbnail adapter on load, and closes the file and its temp folder on exit. When false, it
     * returns its pen and pointer settings as the result instead.
     */
    private boolean mbPPSFile = false;
    private boolean mbSlideShow = false;
    /**
     * Engine interface handle passed by the caller, or created in onCreate when the extra is 0.
     * getInterfaceHandle decides whether this value or the engine's native handle is used.
     */
    private int mInterfaceHandleAddress = 0;
    /**
     * INTCMD extra, -1 when absent. With -1 the handle lives in mInterfaceHandleAddress and
     * onFinish deletes it for a show file; otherwise the handle is stored as the engine's native
     * handle.
     */
    private int mCmdType = 0;
    private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;
    private boolean mSBeamEnabled = false;
    private int mTotalPageNum = 0;
    /**
     * First slide, 1-based; 0 from the intent makes onCreate pick the first slide that is not
     * hidden.
     */
    private int mSlideShowStartPage = 0;
    /**
     * Pixel size of seek bar thumbnails, defaulting to 120 by 90 dp; the thumbnail loop passes it
     * to ISlideObjStartEx.
     */
    private int mSlideImageWidth = 0;
    private int mSlideImageHeight = 0;

    private MarkerModeImageView mImageMode = null;
    private LinearLayout mLayoutImageMode = null;
    private ImageView mImageSettings = null;
    private ImageView mImageEraser = null;
    private ImageView mImageEraseAll = null;

    private String mSaveFilePath = null;
    private boolean mbSaving = false;
    private boolean mbSaveAndFinish = false;
    private boolean mbChangeDocument = false;
    private boolean mbDeletePenData = false;

    private boolean mbFinish = false;

    private int mLastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private boolean m_bIsSeekbarDragging = false;

    private RelativeLayout m_VideoFrame = null;
    private ImageView mVideobtn = null;
    private VideoView mVideo = null;

    private boolean m_bSupportSlideShow = true;

    private boolean m_OrientationPortrait = false;
    /**
     * Set when portrait and landscape swap or the plain surface changes size.
     * changeScreenForSlideShow consumes it once, calling ISetPPTSlideGLSync before the next play
     * step. Being volatile, each thread reading it sees the latest write.
     */
    private volatile boolean m_bChangeScreenForSlideShow = false;
    private boolean m_bRestart = false;
    private SbeamHelper mSbeamHelper = null;
    private BroadcastReceiver mSbeamBroadcastReceiver = null;

    /**
     * Page number typed on the keyboard digit by digit; Enter applies it and resets it to 0.
     */
    private int mnPageJump = 0;

    private SurfaceView mLastSlideImage = null;
    private TextView mSlideShowFinished = null;
    /**
     * m_bStateLastSlide is true while the end-of-show screen is up. m_bSlideModeState keeps the
     * mode that was active before it, so setSlideVisibility can return to it.
     */
    boolean m_bStateLastSlide = false;
    int m_bSlideModeState = 0;
    boolean m_bCheckAutoSwitchAndMode = false;
    boolean m_bIsAutoModeSwitch = false;
    private boolean mbFinishCalled = false;

    /**
     * Static, so this click guard is shared by every instance of the activity. onClickPlayNext and
     * onClickPlayPrev drop a request while mIsClicking is set, and changeScreenForSlideShow locks
     * the same object.
     */
    private static Object mClickLock = new Object();
    private static boolean mIsClicking = false;

    /**
     * Set by fisnishbyMultipleLauncher; finish then skips clearing the files directory for a show
     * file.
     */
    private boolean m_bByMultipleLauncher = false;

    private CloseActionReceiver m_oCloseReceiver = null;
    private IntentFilter m_oCloseFilter = null;

    private boolean m_bIsMakerDrawing = false;

    /**
     * Visibility tables indexed the same way in onChangeMode: 0 is the mode and close buttons, 1
     * settings, 2 eraser and erase-all, 3 previous and next, 4 the mode picker, 5 the pointer
     * colour panel and 6 the marker options. Every row has seven entries, so a new control needs a
     * new column in each row.
     */
    public static class SlideShowStatus {
        public static final int[] SLIDE_STATUS           = {View.VISIBLE,View.GONE   ,View.GONE   ,View.GONE   ,View.GONE   ,View.GONE   ,View.GONE   };
        public static final int[] POINTER_STATUS         = {View.VISIBLE,View.VISIBLE,View.GONE   ,View.VISIBLE,View.GONE   ,View.GONE   ,View.GONE   };
        public static final int[] POINTER_OPTION_STATUS  = {View.VISIBLE,View.VISIBLE,View.GONE   ,View.VISIBLE,View.GONE   ,View.VISIBLE,View.GONE   };
        public static final int[] MARKER_STATUS          = {View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE   ,View.GONE   ,View.GONE   };
        public static final int[] MARKER_OPTION_STATUS   = {View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE   ,View.GONE   ,View.VISIBLE};
        public static final int[] ERASER_STATUS          = {View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE   ,View.GONE   ,View.GONE   };
        public static final int[] SELECT_STATUS          = {View.VISIBLE,View.GONE   ,View.GONE   ,View.VISIBLE,View.VISIBLE,View.GONE   ,View.GONE   };
        public static final int[] SHOW_END_STATUS        = {View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE};
    }

    /**
     * Values stored in mSlideShowMode and passed to both gesture processors. NONE_MODE is used
     * only as the starting value and as a reset that forces onChangeMode to apply a mode again.
     */
    public class SlideShowMode {
        public static final int NONE_MODE = 0;
        public static final int SLIDE_MODE = 1;
        public static final int POINTER_MODE = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int MARKER_MODE = 4;
        public static final int MARKER_OPTION_MODE = 5;
        public static final int ERASER_MODE = 6;
        public static final int SELECT_MODE = 7;
        public static final int SHOW_END_MODE = 8;
    }

    /**
     * Message codes for mHandler and mHandlerLoop. MSG_NEXT_PLAY and MSG_GET_THUMBNAIL_FROM_ENGINE
     * share the value 6, and each handler gives it its own meaning: mHandler restarts the
     * auto-advance countdown, while mHandlerLoop renders the next thumbnail.
     */
    public static final int MSG_SHOW_NORMAL_VIEW = 1;
    public static final int MSG_SHOW_GL_VIEW = 2;
    public static final int MSG_NORMAL_VIEW_MODE = 3;
    public static final int MSG_GL_VIEW_MODE = 4;
    public static final int MSG_SET_ERASE = 5;
    public static final int MSG_NEXT_PLAY = 6;
    public static final int MSG_GET_THUMBNAIL_FROM_ENGINE = 6;
    public static final int MSG_CHANGE_MODE = 7;
    public static final int MSG_SLIDE_END = 8;
    public static final int MSG_STOP_AUTO_SWITCH = 9;

    public boolean getIsMakerDrawing() {

        return m_bIsMakerDrawing;
    }

    public void setIsMarkerDrawing(boolean value) {

        this.m_bIsMakerDrawing = value;
    }

    /**
     * Orientation seen at the last configuration change, so onConfigurationChanged cancels a
     * gesture only when the orientation really flipped.
     */
    private int m_orientation = 0;

    /**
     * Built on the main thread in the field initializer, so its messages run on the main looper;
     * engine and surface callbacks post here for view changes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch ( msg.what ) {
                case MSG_SHOW_NORMAL_VIEW :
                    CMLog.d( LOG_CAT, "handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =" + m_bChangeScreenForSlideShow );
                    mSlideImage.setVisibility(View.VISIBLE);
                    break;

                case MSG_SHOW_GL_VIEW :
                    mSlideGLImage.setVisibility(View.VISIBLE);
                    break;

                case MSG_NORMAL_VIEW_MODE :
                    setViewMode( false );
                    break;

                case MSG_GL_VIEW_MODE :
                    setViewMode( true );
                    break;

                // Runs setEnableEraser after effect ends and draws, so eraser buttons follow the
                // current page's pen data.
                case MSG_SET_ERASE :
                    setEnableEraser();
                    break;

                // Cancel before start removes the pending countdown message, so the 5 s
                // auto-advance restarts from the beginning with only one countdown running.
                case MSG_NEXT_PLAY :
                    AutoSwitchTimer.cancel();
                    AutoSwitchTimer.start();
                    break;

                // Resetting to NONE_MODE first defeats the change guard in onChangeMode, so the
                // current mode is applied to all views again.
                case MSG_CHANGE_MODE :
                    int tempMode = mSlideShowMode;
                    mSlideShowMode = SlideShowMode.NONE_MODE;
                    onChangeMode(tempMode);
                    break;

                case MSG_SLIDE_END :
                    setLastSlideVisibility();
                    break;

                // OnDrawBitmap posts this 3 s after a GL-drawn slide when auto-advance was armed
                // outside slide mode; it stops the running effect.
                case MSG_STOP_AUTO_SWITCH:
                    mEvInterface.IStopSlideEffect();
                    break;

                default :
                    break;
            }
        }
    };

    /**
     * Background thumbnail builder. While the thumbnail seek bar is enabled it runs every 400 ms,
     * picks one slide with no thumbnail and asks the engine to render it, until every progress
     * position is covered. mLastProgress and isDie are fields of HandlerLoop itself, and isFinish
     * below is HandlerLoop's own method.
     */
    private HandlerLoop mHandlerLoop = new HandlerLoop() {
        public void handleMessage(Message msg) {

            // With the thumbnail seek bar off, the message is dropped and no next run is posted,
            // so the loop stops.
            if (false == CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW())
                return;

            switch ( msg.what ) {
                case MSG_NEXT_PLAY :

                    boolean pause = false;

                    // Skips rendering this round while the GL effect view, preview popup, pointer
                    // drawing, marker options, marker mode button, an eraser or a gesture is
                    // active. The loop still reschedules below.
                    if( mSlideGLImage.getVisibility() == View.VISIBLE
                            || mPreviewImageFrameLayout.getVisibility() == View.VISIBLE
                            || mPointerDraw.getVisibility() == View.VISIBLE
                            || mMarkerOption.getVisibility() == View.VISIBLE
                            || mMarkerMode.isSelected() == true
                            || mEraserMode.getVisibility() == View.VISIBLE
                            || mEraserAllMode.getVisibility() == View.VISIBLE
                            || mGestureProc.getGestureMode() != 0
                            || mGLGestureProc.getGestureMode() != 0 ) {
                        pause = true;
                    }

                    if( pause == false )
                    {
                        int nPage = 1;

                        // Prefers pages the user scrubbed to: pops until a page whose adapter
                        // entry has no image yet, discarding pages that already have one.
                        while( mSeekBarMoveHistory.isEmpty() != true ) {
                            nPage = mSeekBarMoveHistory.pop();
                            SlideDragNDropListItem item = mSlideDragNDropAdapter.getItem(nPage - 1);
                            if(item != null)
                            {
                                if (item.getExistImage() == false) {
                                    break;
                                }
                            }
                        }

                        // With the history used up, scans forward from mLastProgress over progress
                        // values, moving mLastProgress past each value whose page already has an
                        // image. With 5 slides and a max of 100, progress 1 to 19 maps to page 1
                        // and 20 to page 2, so a finished page 1 moves mLastProgress to 20. When
                        // the stack ends up empty, nPage comes from this scan.
                        if( mSeekBarMoveHistory.isEmpty() == true ) {
                            for (int i = mLastProgress; i <= mPreviewSeekBar.getMax(); i++ ) {
                                nPage = getPageFromProgress(i);
                                SlideDragNDropListItem item = mSlideDragNDropAdapter.getItem(nPage - 1);
                                if(item != null)
                                {
                                    if (item.getExistImage() == false) {
                                        break;
                                    }
                                    CMLog.d(LOG_CAT, "mLastProgress percent : " + mLastProgress + "%" + " " + "(100%)");
                                    mLastProgress++;
                                }
                            }

                            // Every progress value is covered: marks the loop dead and leaves
                            // without rendering or rescheduling.
                            if (mLastProgress > mPreviewSeekBar.getMax()) {
                                killHandlerLoop();
                                break;
                            }
                        }

                        CMLog.d(LOG_CAT, "Call ISlideObjStartEx to get bitmap, Page :"+ nPage );
                        // Renders the chosen page at thumbnail size and 0.4 scale.
                        // OnPptGetSlidesBitmap is where rendered slide bitmaps are stored into the
                        // adapter entries this loop checks.
                        mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, 0.4f, nPage, false);
                    }

                    // Reschedules in 400 ms unless killHandlerLoop ran or mLastProgress has
                    // reached the seek bar max.
                    if( isDie == false && isFinish() == false ) {
                        CMLog.d( LOG_CAT, "Next Handler Loop" );
                        Message nextTryMsg = obtainMessage();
                        nextTryMsg.what = MSG_NEXT_PLAY;
                        sendMessageDelayed( nextTryMsg, 400 );
                    }
                    break;
            }
        }
    };

    /**
     * Stops the 3 s return to slide mode and clears the flag onChangeMode uses to leave a running
     * effect alone.
     */
    private void cancelModeSwitchTimer() {
        m_bIsAutoModeSwitch = false;
        ModeSwitchTimer.cancel();
    }

    public HandlerLoop getHandlerLoop() {
        return mHandlerLoop;
    }

    /**
     * Page button presses: pressing one button highlights it and disables the other so both cannot
     * act together. Lifting runs onClickPage, which re-enables both; other actions are not
     * consumed.
     */
    private View.OnTouchListener mOnClickListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean bRet = false;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch ( v.getId() ) {
                    case R.id.slide_show_page_prev :
                        mPrevPage.setSelected(true);
                        mNextPage.setEnabled(false);
                        break;
                    case R.id.slide_show_page_next :
                        mNextPage.setSelected(true);
                        mPrevPage.setEnabled(false);
                        break;
                }
                bRet = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPrevPage.setSelected(false);
                mNextPage.setSelected(false);

                onClickPage(v);
                bRet = true;
            } else {
                bRet = false;
            }

            return bRet;
        }
    };

    /**
     * 3 s countdown started when select mode is entered and on some touches in select mode; when
     * it ends it switches to slide mode, which shows only the mode button. Its first tick fires
     * right after start, so m_bIsAutoModeSwitch is true for the whole countdown.
     */
    private CountDownTimer ModeSwitchTimer = new CountDownTimer(3*1000, 1*1000) {

        @Override
        public void onTick(long millisUntilFinished) {
             m_bIsAutoModeSwitch = true;
        }

        @Override
        public void onFinish() {
            ModeSwitchTimer.cancel();
            // Skipped once finish has been called, so a countdown that ends during teardown
            // changes nothing.
            if (mbFinishCalled == false) {
                onChangeMode(SlideShowMode.SLIDE_MODE);
            }
            m_bIsAutoModeSwitch = false;
        }
    };

    /**
     * 5 s auto-advance countdown, armed when the current slide's transition has timed advance
     * (IsAutoSwitch). When it ends it plays the next slide through the same guarded path as a tap.
     */
    private CountDownTimer AutoSwitchTimer = new CountDownTimer(5*1000, 1*1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            AutoSwitchTimer.cancel();
            if (mbFinishCalled == false) {
                onClickPlayNext();
            }
        }
    };

    public CountDownTimer getAutoSwitchTimer() {
        return AutoSwitchTimer;
    }

    /**
     * Maps a Configuration orientation to a requested one; any value other than undefined or
     * landscape locks portrait.
     */
    private void setOrientation(int ori) {

        if (ori == Configuration.ORIENTATION_UNDEFINED) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Advances one step for the next button, arrow keys, swipes and auto-advance. The static
     * mIsClicking flag, read under mClickLock, drops a request that arrives while another runs,
     * and both branches clear it again. Thumbnail work, auto-advance and video are stopped first
     * so they do not compete with the step.
     */
    public synchronized void onClickPlayNext() {

        synchronized ( mClickLock ) {
            if( !mIsClicking ) {
                mIsClicking = true;

                mEvInterface.IStopSlideEffect();
                mHandlerLoop.stopHandlerLoop();
                AutoSwitchTimer.cancel();
                videoStop();

                // On the end-of-show screen, next closes the show unless the GL view is active and
                // the engine reports its waiting flag.
                if (mSlideShowMode == SlideShowMode.SHOW_END_MODE) {
                    if( !m_bIsUseGLES || !mEvInterface.IIsWaitingFlag()) {
                        onCloseSlideShow();
                    }
                    mIsClicking = false;
                } else {
                    if(isSupportSlideShow() == true) {
                        // IIsNoneEffect and onPlaySlideShow get the same arguments (2, 0). When
                        // IIsNoneEffect returns true, the engine plays the step directly after any
                        // pending GL resync. Otherwise the step goes to the GL renderer and the GL
                        // view, and the renderer listener's onPlay makes the engine call.
                        if(mEvInterface.IIsNoneEffect( 2, 0 )) {
                            changeScreenForSlideShow();
                            mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_NEXT );
                            updateSeekBarPos();
                        } else {
                            mSlideGLImage.myRenderer.onPlaySlideShow( 2, 0 );
                            setViewMode( true );
                            mSlideGLImage.requestRender();
                        }
                    } else {
                             // Without slide-show support the engine plays with its trailing flag
                             // false and the effect is stopped at once, so the slide simply
                             // changes.
                             mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_NEXT , false);
                             mEvInterface.IStopSlideEffect();
                             updateSeekBarPos();
                    }

                    mIsClicking = false;
                }
            }
        }
    }

    public synchronized void onClickPlayPrev() {

        synchronized ( mClickLock ) {
            if( !mIsClicking ) {
                mIsClicking = true;

                mHandlerLoop.stopHandlerLoop();
                AutoSwitchTimer.cancel();
                videoStop();

                if( mSlideShowMode == SlideShowMode.SHOW_END_MODE
                        && ( !m_bIsUseGLES || !mEvInterface.IIsWaitingFlag() ) ) {
                    setSlideVisibility();
                    mIsClicking = false;
                } else {
                    // Page 1 has nothing before it, so the request is dropped.
                    int nCurPage = mEvInterface.IGetConfig().nCurPage;
                    if(nCurPage < 2) {
                        mIsClicking = false;
                    } else {
                        if(isSupportSlideShow() == true ) {
                            if(mEvInterface.IIsNoneEffect( 1, 0 )) {
                                changeScreenForSlideShow();
                                mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PREV );
                                updateSeekBarPos();
                            } else {
                                mSlideGLImage.myRenderer.onPlaySlideShow( 1, 0 );
                                setViewMode( true );
                                mSlideGLImage.requestRender();
                            }
                        } else {
                            mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PREV , false );
                            mEvInterface.IStopSlideEffect();
                            updateSeekBarPos();
                      }
                      mIsClicking = false;
                    }
                }
            }
        }
    }

    /**
     * Jumps to a page picked on the seek bar, with the same effect check as next and previous; it
     * does not use the mIsClicking guard.
     */
    public void onClickPlayPage(int page) {
        mHandlerLoop.stopHandlerLoop();
        AutoSwitchTimer.cancel();
        videoStop();

        if(isSupportSlideShow() == true) {
            // On the last page with no pending effect and the plain view hidden, only reveals the
            // plain view instead of replaying the page.
            if(mEvInterface.IGetConfig().nTotalPages == mEvInterface.IGetConfig().nCurPage
                && mEvInterface.IIsNoneEffect( 2, 0 )
                && mSlideImage.getVisibility() == View.INVISIBLE) {
                mSlideImage.setVisibility(View.VISIBLE);
            }
            else {
                if(mEvInterface.IIsNoneEffect( 5, page )) {
                    changeScreenForSlideShow();
                    mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PAGE, page, -1 );
                    updateSeekBarPos();
                } else {
                    CMLog.d(LOG_CAT, "onClickPlayPage 1 ");
                    mSlideGLImage.myRenderer.onPlaySlideShow( 5, page );
                    setViewMode( true );
                    mSlideGLImage.requestRender();
                }
            }
        } else {
            CMLog.d(LOG_CAT, "onClickPlayPage no Support 1 ");
            mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PAGE, page, -1, false );
            mEvInterface.IStopSlideEffect();
            updateSeekBarPos();
        }
    }

    /**
     * Sets up the show: reads the intent, binds the engine handle and listeners, picks the start
     * page, wires views and gesture processors, enters select mode and, for a show file, opens it.
     * ISetListener runs before onOpenPPS, so load callbacks reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate so onConfigurationChanged has a baseline.
        m_orientation = getResources().getConfiguration().orientation;

        // Window features must be requested before content is set, which setContentView below
        // does.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );

        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        setContentView( R.layout.slide_show );
        // After a permission grant the show file is opened again and any open error dialog is
        // hidden.
        setRequestPermissionsResultListener(new RootActivity.RequestPermissionsResultListener() {
            @Override
            public void OnPermissionAllow() {
                onOpenPPS();
                if( mErrorAndClosePopup != null ) {
                    mErrorAndClosePopup.hide();
                }
            }
        });

        mEvInterface = EvInterface.getInterface();

        // Without an engine nothing can be shown, so the activity finishes and skips the rest of
        // setup.
        if (mEvInterface == null) {
            finish();
            return;
        }

        // Lets a CLOSE broadcast, such as the one fisnishbyMultipleLauncher sends, finish this
        // instance; unregistered in onDestroy.
        m_oCloseReceiver = new CloseActionReceiver();
        m_oCloseFilter = new IntentFilter();
        m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
        registerReceiver(m_oCloseReceiver, m_oCloseFilter);

        CMLog.d(LOG_CAT, "onCreate");

        Intent intent = getIntent();
        mbPPSFile = intent.getBooleanExtra("key_pps_file", false);
        mFilePath = intent.getStringExtra( "PPT_FILEPATH" );
        // 0 means the caller passed no handle; one is created below.
        mInterfaceHandleAddress = intent.getIntExtra( "InterfaceHandleAddress", 0 );
        mSlideShowStartPage = intent.getIntExtra( "START_PAGE_NUM", 0 );
        mSlideImageWidth = intent.getIntExtra( "SLIDE_THUMBNAIL_IMAGE_WIDTH", Utils.dipToPixel(this, 120) );
        mSlideImageHeight = intent.getIntExtra( "SLIDE_THUMBNAIL_IMAGE_HEIGHT", Utils.dipToPixel(this, 90) );

        // Landscape starts full screen; portrait keeps the status bar.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
            m_OrientationPortrait = true;
        } else {
            m_OrientationPortrait = false;
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        CMLog.d( LOG_CAT, "onCreate m_OrientationPortrait = " + m_OrientationPortrait );

        mCmdType = intent.getIntExtra( "INTCMD", -1 );
        // With no handle from the caller one is created. Without INTCMD it is kept in
        // mInterfaceHandleAddress; with INTCMD it becomes the engine's native handle, which
        // getInterfaceHandle returns in that case.
        if( mInterfaceHandleAddress == 0 ) {
            int tmpHandle = mEvInterface.IInitInterfaceHandleAddress();
            if (mCmdType == -1)
            {
                mInterfaceHandleAddress = tmpHandle;
            } else {
                mEvInterface.setNativeInterfaceHandle(tmpHandle);
            }
        }
        // The handle is set before any engine config read below.
        mEvInterface.SetInterfaceHandleAddress( getInterfaceHandle() );
        mTotalPageNum = mEvInterface.IGetConfig().nTotalPages;

        // A caller-owned document with no current page is not shown.
        if (mEvInterface.IGetConfig().nCurPage <= 0 && mbPPSFile == false) {
            finish();
        }

        ((WindowManager)getSystemService( WINDOW_SERVICE )).getDefaultDisplay();
        mSlideDragNDropAdapter = SlideDragNDropAdapter.getInstance( this );
        mEvInterface.ISetListener( this, this, null, this, null, null );

        // Picks the first slide that is not hidden, or 1 if every slide is hidden. With slides 1
        // and 2 hidden and slide 3 shown, the start page goes 1, 2, 3 and stops at 3.
        if( mSlideShowStartPage == 0 ) {
            mSlideShowStartPage = 1;
            for( int i = 1; i <= mTotalPageNum; i++ ) {
                if( mEvInterface.IGetIsSlideHide(i) == false ) {
                    break;
                } else {
                    mSlideShowStartPage++;
                }
            }

            if( mSlideShowStartPage > mTotalPageNum ) {
                mSlideShowStartPage = 1;
            }
        }

        mSlideShowMain = (RelativeLayout)findViewById( R.id.slide_show_main );
        mSlideGLImage = (SlideShowGLSurfaceView)findViewById( R.id.slide_show_gl_image );
        // A media overlay surface sits above regular surface views such as the plain slide view.
        mSlideGLImage.setZOrderMediaOverlay(true);

        mSlideImage = (SlideShowSurfaceView)findViewById( R.id.slide_show_image );
        mPointerDraw = (PointerDrawView)findViewById( R.id.slide_show_pointer_draw );
        mShowMode = (MarkerModeImageView)findViewById(R.id.slide_show_mode );
        mPrevPage = (ImageView)findViewById(R.id.slide_show_page_prev );
        mPreviewSeekBar = (SeekBar)findViewById(R.id.slide_show_preview_seekbar);
        mPreviewSeekBar.setOnTouchListener(mPreviewSeekbarListener);
        mPreviewImageFrameLayout = (FrameLayout)findViewById(R.id.slide_show_preview_image);
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW() == false)
            mPreviewSeekBar.setVisibility(View.INVISIBLE);
        mNextPage = (ImageView)findViewById(R.id.slide_show_page_next );
        mClose = (ImageView)findViewById( R.id.slide_show_close );

        mShowMode.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if( v != null ) {
                    Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mShowMode, R.string.slide_show_tooltip_change_mode, m_OrientationPortrait);
                }
                return true;
            }
        } );

        mPrevPage.setOnTouchListener(mOnClickListener );
        mNextPage.setOnTouchListener(mOnClickListener );

        mPrevPage.setEnabled(true);
        mNextPage.setEnabled(true);

        mSettings = (ImageView)findViewById(R.id.slide_show_settings );
        mEraserMode = (ImageView)findViewById(R.id.slide_show_eraser );
        mEraserAllMode = (ImageView)findViewById(R.id.slide_show_eraserall );
        m_VideoFrame =  (RelativeLayout)findViewById(R.id.videoframelayout);
        mVideobtn = (ImageView)findViewById(R.id.slide_video_btn);
        mVideo = (VideoView)findViewById(R.id.videoview );
        mVideo.setZOrderOnTop(true);

        // The GL view's listener sizes the engine and starts the renderer once its surface exists.
        // The plain view's listener returns to the plain view and re-arms auto-advance when its
        // surface appears or resizes.
        mGestureProc = new SlideShowGestureProc( this, mSlideShowGestureProcListener, mSlideGLImage, mSlideImage, mPointerDraw, true );
        mSlideGLImage.setEvInterface( mEvInterface );
        mSlideGLImage.setSlideShowSurfaceViewListener( mSlideShowGLSurfaceViewListener );
        mGLGestureProc = new SlideShowGestureProc( this, mSlideShowGestureProcListener, mSlideGLImage, mSlideImage, mPointerDraw, false );
        mSlideImage.setEvInterface( mEvInterface );
        mSlideImage.setSlideShowSurfaceViewListener( mSlideShowSurfaceViewListener );

        mSlideGLImage.myRenderer.setSlideShowGLRendererListener( mSlideShowGLRendererListener );

        mLastSlideImage = (SurfaceView)findViewById(R.id.last_slide_show_image);
        mSlideShowFinished = (TextView)findViewById(R.id.slide_show_finished);
        mLastSlideImage.setOnTouchListener(onLastSlideTouchListener);
        mSlideShowFinished.setText(R.string.dm_slideshow_finished);

        // The plain view starts hidden; OnPptSlideShowEffectEnd or its surface callback brings it
        // up.
        mSlideImage.setVisibility( View.INVISIBLE );
        mRemovedViewQueue = new LinkedList<View>();
        mSeekBarMoveHistory = new Stack<Integer>();

        mSettings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
                    Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mSettings, R.string.slide_show_tooltip_pen_setting, m_OrientationPortrait);
                } else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
                    Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mSettings, R.string.slide_show_tooltip_pointer_setting, m_OrientationPortrait);
                }
                return true;
            }
        });
        mEraserMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mEraserMode, R.string.slide_show_tooltip_erase, m_OrientationPortrait);
                return true;
            }
        });
        mEraserAllMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mEraserAllMode, R.string.slide_show_tooltip_erase_all, m_OrientationPortrait);
                return true;
            }
        });

        // Lays out the buttons for the current orientation before the first mode change shows
        // them.
        setChangescreenbtn();

        onInitModeOption();
        onInitPointerOption();
        onInitMarkerOption();

        // Starts in select mode, which shows the toolbar and begins the 3 s countdown to slide
        // mode.
        onChangeMode(SlideShowMode.SELECT_MODE);
        initSeekBarPos();

        // A show file is opened here from its own path extra; for other documents the engine
        // already holds the file.
        if( mbPPSFile == true ) {
            mFilePath = intent.getStringExtra("key_pps_file_path");
            onOpenPPS();
        }

        // Where Utils.isJB is true, sharing uses SbeamHelper and refreshes the shared file URI
        // each time the status bar collapses; otherwise NFC push callbacks are registered.
        if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
            if (Utils.isJB()) {
                mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

                mSbeamBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED")) {
                            Uri[] filePath = new Uri[1];
                            filePath[0] = Uri.fromFile(new File(mFilePath));
                            mSbeamHelper.setBeamUris(filePath, SlideShowActivity.this, context);
                        }
                    }
                };

                registerReceiver(mSbeamBroadcastReceiver, intentFilter);
            } else {
                setNfcCallback();
            }
        }

        if( Utils.isICS() == true ) {
            HoveringManager.setHoveringButton( this );
        }

        // Registers this instance as the application's current show; finish or onDestroy clears it
        // again.
        if( mbPPSFile == true ) {
            MyApplication.getInstance().setCurrentSlideShow(this);
        }

        mSlideShowMain.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
        }
    };

    /**
     * Opens the show file in this activity's own engine session. It picks a temp folder, makes a
     * per-handle subfolder, then initialises the engine with the display size and opens the file.
     * Results come back through OnLoadComplete, OnTotalLoadComplete or OnLoadFail.
     */
    private void onOpenPPS() {
        mSlideGLImage.setVisibility(View.GONE);

        int nLocale = Utils.getCurrentLocaleType(this.getResources());

        // Temp folder fallback order: the custom path when one is configured, then an app folder
        // named polarisTemp, then the default temp path, then the storage root.
        if(CMModelDefine.CUSTOM_TEMP_PATH.length() > 0 )
            mTempPath = FileUtils.makeDirectory(CMModelDefine.CUSTOM_TEMP_PATH, true, this);

        if( mTempPath == null ) {
            mTempPath = FileUtils.makeDirectory("polarisTemp", false, this);

            if( mTempPath == null) {
                if( (mTempPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, true, this)) == null ) {
                    mTempPath = CMDefine.OfficeDefaultPath.SDROOT_PATH;
                }
            }
        }

        // 캐쉬 패스 결정
        mTempPath = FileUtils.addPathDelemeter( mTempPath );
        // A per-handle subfolder keeps sessions apart: handle 12345 under temp/ gives temp/12345/.
        // onFinish deletes this folder.
        mTempPath += getInterfaceHandle();
        mTempPath += "/";

        FileUtils.makeDirectory(mTempPath, true, this);

        String bookmarkPath = null;
        Display oDisplay = ((WindowManager)getSystemService( WINDOW_SERVICE )).getDefaultDisplay();

        // The GL view was hidden above; OnTotalLoadComplete shows it again, and its surface
        // creation then starts the show.
        mEvInterface.IInitialize( oDisplay.getWidth(), oDisplay.getHeight() );
        mEvInterface.IOpen( mFilePath, oDisplay.getWidth(), oDisplay.getHeight(), 32, nLocale, 1, mTempPath, bookmarkPath );
    }

    /**
     * Places settings, eraser and erase-all after the mode button: in a row to its right in
     * portrait, and in a column below it in landscape.
     */
    private void setChangescreenbtn() {
        if(m_OrientationPortrait){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode);
            // ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT take no anchor, so the id passed acts only as
            // a non-zero true value.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_mode);

            params1.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);

            params2.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_eraser);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_eraser);

            mSettings.setLayoutParams(params);

            mEraserMode.setLayoutParams(params1);
            mEraserAllMode.setLayoutParams(params2);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.BELOW, R.id.slide_show_mode);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_mode);

            params1.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT , R.id.slide_show_settings);

            params2.addRule(RelativeLayout.BELOW, R.id.slide_show_eraser);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT , R.id.slide_show_eraser);

            mSettings.setLayoutParams(params);

            mEraserMode.setLayoutParams(params1);
            mEraserAllMode.setLayoutParams(params2);
        }

        mSettings.requestLayout();
        mEraserMode.requestLayout();
        mEraserAllMode.requestLayout();
    }

    /**
     * Handle the engine should use: the stored address when INTCMD was absent, otherwise the
     * engine's native handle.
     */
    private int getInterfaceHandle() {
        if (mCmdType == -1)
            return mInterfaceHandleAddress;
        return mEvInterface.getNativeInterfaceHandle();
    }

    public boolean isSupportSlideShow() {
        return m_bSupportSlideShow;
    }

    public void setSupportSlideShow(boolean bSupportSlideShow) {
        m_bSupportSlideShow = bSupportSlideShow;
    }

    /**
     * Set in onConfigurationChanged after an orientation flip cancels the gesture in progress.
     */
    private boolean isTouchCancel = false;
    public boolean isTouchCancel() {
        return isTouchCancel;
    }

    public void setTouchCancel(boolean isTouchCancel) {
        this.isTouchCancel = isTouchCancel;
    }

    private boolean isPenDownNoUp = false;

    public boolean isPenDownNoUp() {
        return isPenDownNoUp;
    }

    public void setPenDownNoUp(boolean isPenDownNoUp) {
        this.isPenDownNoUp = isPenDownNoUp;
    }

    /**
     * Resets transient state on any configuration change. It cancels a gesture on an orientation
     * flip, stops the running effect, and treats the change as an effect end so the plain view
     * returns. It then hides the preview and video, flags a GL resync when portrait and landscape
     * swap, and lays out the controls again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (m_orientation != getResources().getConfiguration().orientation) {
            m_orientation = getResources().getConfiguration().orientation;

            mGestureProc.onTouchCancel();
            this.setTouchCancel(true);
        }

        mEvInterface.IStopSlideEffect();

        mSlideShowFinished.setText(R.string.dm_slideshow_finished);

        // Going through the effect-end path posts the return to the plain view and refreshes the
        // erasers.
        OnPptSlideShowEffectEnd(0);

        mNextPage.setSelected(false);
        mPrevPage.setSelected(false);
        mPreviewImageFrameLayout.setVisibility(View.INVISIBLE);

        videoStop();
        super.onConfigurationChanged(newConfig);
        CMLog.d( LOG_CAT, "onConfigurationChanged m_OrientationPortrait = " + m_OrientationPortrait );
        CMLog.d( LOG_CAT, "onConfigurationChanged getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation );

        // A swap between portrait and landscape sets m_bChangeScreenForSlideShow, so the next play
        // step resyncs the GL side.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            if( m_OrientationPortrait != true ) {
                m_bChangeScreenForSlideShow = true;
                CMLog.d(LOG_CAT, "Configuration m_bChangeScreenForSlideShow = " + m_bChangeScreenForSlideShow);
            }
            m_OrientationPortrait = true;
        } else {
            if( m_OrientationPortrait == true ) {
                m_bChangeScreenForSlideShow = true;
            }
            m_OrientationPortrait = false;
        }

        setOptionPosition(mModeOption);
        setOptionPosition(mPointerOption);
        setOptionPosition(mMarkerOption);

        setChangescreenbtn();
    }

    /**
     * Type 1 shows the status bar and any other type hides it; nothing changes when the indicator
     * bar is configured hidden.
     */
    @Override
    public void onChangeScreen(int nType) {

        if( CMModelDefine.B.HIDE_INDICATOR_BAR() == false ) {
            if( nType == 1 )
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same mapping as onClickMode for the alternate image-mode button set: image mode, settings,
     * eraser and erase-all.
     */
    public void onButtonClick( View v ) {
        if (v == mLayoutImageMode) {
            onChangeMode( SlideShowMode.SELECT_MODE );
        } else if ( v == mImageSettings) {
            if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
            } else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
                onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
            } else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
            } else if( mSlideShowMode == SlideShowMode.ERASER_MODE ) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
        } else if( v == mImageEraser ) {
            if( mImageEraser.isSelected() ) {
                onChangeMode( SlideShowMode.MARKER_MODE );
            } else {
                onChangeMode( SlideShowMode.ERASER_MODE );
            }
        } else if( v == mImageEraseAll ) {
            if( mImageEraser != null ) mImageEraser.setSelected(false);
            mEvInterface.ISetClearAllPen();
            mSlideShowMode = SlideShowMode.ERASER_MODE;
            onChangeMode(SlideShowMode.MARKER_MODE);
        }
        return;
    }

    /**
     * Long-pressing a mode button shows its tooltip and cancels the countdown to slide mode, so
     * the toolbar stays while the tooltip shows.
     */
    private void onInitModeOption() {
        mModeOption = (LinearLayout)findViewById(R.id.slide_show_mode_option);
        mSlideMode = (ImageView)findViewById(R.id.slide_show_mode_slide);
        mPointerMode = (ImageView)findViewById(R.id.slide_show_mode_pointer);
        mMarkerMode = (ImageView)findViewById(R.id.slide_show_mode_marker);
        mSlideMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // keep the tooltip from being hidden by the automatic mode switch
                cancelModeSwitchTimer();

                Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mSlideMode, R.string.string_free_drawing_scroll_mode, m_OrientationPortrait);
                return true;
            }
        });
        mMarkerMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cancelModeSwitchTimer();

                Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mMarkerMode, R.string.freedraw_mode_pen, m_OrientationPortrait);
                return true;
            }
        });
        mPointerMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cancelModeSwitchTimer();

                Utils.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mPointerMode, R.string.slide_show_tooltip_Pointer, m_OrientationPortrait);
                return true;
            }
        });

        mSlideMode.setOnTouchListener(onModeTouchupListener);
        mMarkerMode.setOnTouchListener(onModeTouchupListener);
        mPointerMode.setOnTouchListener(onModeTouchupListener);
        setOptionPosition(mModeOption);
    }

    /**
     * Restarts the 3 s countdown to slide mode whenever a finger lifts from a mode button.
     * Returning false leaves the button's own press and click handling in place.
     */
    private View.OnTouchListener onModeTouchupListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                ModeSwitchTimer.start();
            }
            return false;
        }
    };

    /**
     * Loads the five swatch colours, restores the pointer colour the caller passed (swatch 1 by
     * default) and selects the matching swatch. onFinish writes the same POINTER_COLOR key back,
     * so the choice carries over to the next show.
     */
    private void onInitPointerOption() {
        mPointerOption = (LinearLayout)findViewById(R.id.slide_show_pointer_option);

        mPointerColor01 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color01);
        mPointerColor02 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color02);
        mPointerColor03 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color03);
        mPointerColor04 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color04);
        mPointerColor05 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color05);
        mPointerColor01.initResource( getResources().getColor(R.color.slideshow_pointer_color01) );
        mPointerColor02.initResource( getResources().getColor(R.color.slideshow_pointer_color02) );
        mPointerColor03.initResource( getResources().getColor(R.color.slideshow_pointer_color03) );
        mPointerColor04.initResource( getResources().getColor(R.color.slideshow_pointer_color04) );
        mPointerColor05.initResource( getResources().getColor(R.color.slideshow_pointer_color05) );

        Bundle extras = getIntent().getExtras();
        mPointerColor = extras.getInt( "POINTER_COLOR", getResources().getColor(R.color.slideshow_pointer_color01) );

        onGetPointerColor().setSelected( true );
        setOptionPosition(mPointerOption);
    }

    /**
     * Restores marker type, thickness and colour from the intent, defaulting to type 0, thickness
     * 10 and the first marker colour; onFinish writes the same keys back.
     */
    private void onInitMarkerOption() {
        mMarkerOption = (MarkerOptionsView)findViewById(R.id.slide_show_marker_option);

        Bundle extras = getIntent().getExtras();

        int markerType = extras.getInt("MARKER_TYPE", 0);
        int markerThickness = extras.getInt("MARKER_THICKNESS", 10);
        int markerColor = extras.getInt("MARKER_COLOR", getResources().getColor(R.color.marker_color01));

        mMarkerOption.initOptions( markerType, markerThickness, markerColor );
        setOptionPosition(mMarkerOption);
    }

    /**
     * Positions a floating option panel beside the settings button, offset by the mode button's
     * current size. Only mPointerOption and mMarkerOption are handled; any other object, including
     * mModeOption, keeps its layout.
     */
    private void setOptionPosition(Object object) {

        if ( object instanceof LinearLayout
                && mPointerOption == (LinearLayout)object ) {
            // Landscape puts the toolbar in a column, so the panel goes right of settings and down
            // by the mode button's height.
            if (!m_OrientationPortrait) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
                params.topMargin = mShowMode.getHeight();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);
                mPointerOption.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
                params.leftMargin = mShowMode.getWidth();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings);

                mPointerOption.setLayoutParams(params);
            }
        } else if(object instanceof MarkerOptionsView
                && mMarkerOption == (MarkerOptionsView)object ) {
            // The marker panel uses the same placement with a fixed width of 257 dp.
            if (!m_OrientationPortrait) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        Utils.dipToPixel(this, 257), RelativeLayout.LayoutParams.WRAP_CONTENT);


                params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
                params.topMargin = mShowMode.getHeight();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);

                mMarkerOption.setLayoutParams(params);
            }
            else
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        Utils.dipToPixel(this, 257), RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = mShowMode.getWidth();
                params.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings);

                mMarkerOption.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns the swatch whose colour equals mPointerColor, or null when none does.
     */
    private MarkerColorImageView onGetPointerColor() {
        MarkerColorImageView button = null;

        if( mPointerColor == mPointerColor01.getColor() ) {
            button = mPointerColor01;
        } else if( mPointerColor == mPointerColor02.getColor() ) {
            button = mPointerColor02;
        } else if( mPointerColor == mPointerColor03.getColor() ) {
            button = mPointerColor03;
        } else if( mPointerColor == mPointerColor04.getColor() ) {
            button = mPointerColor04;
        } else if( mPointerColor == mPointerColor05.getColor() ) {
            button = mPointerColor05;
        }
        return button;
    }

    /**
     * Tints the mode button icon to match the pointer swatch; swatch 1 and any unmatched colour
     * use the plain pointer icon.
     */
    private void showModeButtonUpdate() {
        if (mPointerColor == mPointerColor02.getColor()) {
            mShowMode.setImageResource(R.drawable.slide_ico_pointer_yellow );
        } else if (mPointerColor == mPointerColor03.getColor()) {
            mShowMode.setImageResource(R.drawable.slide_ico_pointer_green );
        } else if (mPointerColor == mPointerColor04.getColor()) {
            mShowMode.setImageResource(R.drawable.slide_ico_pointer_blue );
        } else if (mPointerColor == mPointerColor05.getColor()) {
            mShowMode.setImageResource(R.drawable.slide_ico_pointer_violet );
        } else {
            mShowMode.setImageResource(R.drawable.slide_ico_pointer );
        }
    }

    /**
     * Sets the mode button icon; select, end and none modes keep whatever icon the last mode set.
     */
    private void onChangeShowMode(int mode) {
        switch (mode) {
            case SlideShowMode.SLIDE_MODE :
                mShowMode.setImageResource(R.drawable.slide_ico_slide );
                break;

            case SlideShowMode.POINTER_MODE :
            case SlideShowMode.POINTER_OPTION_MODE :
                mShowMode.setImageResource(R.drawable.slide_ico_pointer);
                showModeButtonUpdate();
                break;

            case SlideShowMode.MARKER_MODE :
            case SlideShowMode.MARKER_OPTION_MODE:
            case SlideShowMode.ERASER_MODE:
                mShowMode.setColor( mMarkerOption.getColor() );
                mShowMode.setImageResource(R.drawable.slide_ico_pen);
                break;
        }
    }

    /**
     * Applies the marker options to the engine pen. Thickness is scaled by 72/10 in integer math,
     * so 10 becomes 72 and 3 becomes 216 / 10 = 21.
     */
    private void onChangeMarker() {
        int thickness = (mMarkerOption.getThickness() * 72 / 10);

        // Pen mode 1 is set before size, colour and transparency, and the page is redrawn last so
        // the new pen state shows.
        mEvInterface.ISetPenMode(1, false);

        mEvInterface.ISetPenSize( thickness );
        mEvInterface.ISetPenColor(mMarkerOption.getColor());
        mEvInterface.ISetPenTransparency(mMarkerOption.getTransparency());

        mEvInterface.IEditPageRedrawBitmap();
    }

    /**
     * Applies a mode: clears selections, updates the mode icon, starts or stops timers and picks a
     * SlideShowStatus row. It then stores the mode, tells both gesture processors and applies the
     * row to the views. A call with the current mode does nothing, so callers that need a refresh
     * reset mSlideShowMode first.
     */
    public void onChangeMode(int mode) {

        if( mSlideShowMode != mode ) {
            // switch all selected off
            mSettings.setSelected(false);
            mEraserMode.setSelected(false);

            onChangeShowMode(mode);

            // A mode change while the GL view plays an effect stops the effect, except during the
            // select-mode countdown.
            if (mSlideGLImage.getVisibility() == View.VISIBLE && mEvInterface.IIsSlideShow() && m_bIsAutoModeSwitch == false) {
                 mEvInterface.IStopSlideEffect();
            }

            // Slide mode and any unlisted value, such as NONE_MODE, use the slide row.
            int status[] = SlideShowStatus.SLIDE_STATUS;
            switch( mode ) {
                // Slide mode re-arms auto-advance when the current slide has timed advance;
                // pointer, marker and select modes cancel it, so the slide does not move while the
                // user works.
                case SlideShowMode.SLIDE_MODE :
                    //Auto Switch Timer Start
                    if(IsAutoSwitch())
                        AutoSwitchTimer.start();
                    break;

                case SlideShowMode.POINTER_MODE :
                    if(IsAutoSwitch())
                         AutoSwitchTimer.cancel();
                    status = SlideShowStatus.POINTER_STATUS;
                    mSettings.setContentDescription( getString(R.string.slide_show_tooltip_pointer_setting) );
                    mPointerDraw.setColor(mPointerColor);
                    break;

                case SlideShowMode.POINTER_OPTION_MODE :
                    status = SlideShowStatus.POINTER_OPTION_STATUS;
                    mSettings.setSelected(true);
                    break;

                case SlideShowMode.MARKER_MODE :

                    if(IsAutoSwitch())
                        AutoSwitchTimer.cancel();

                    // Erasers are enabled only when the current page has pen data.
                    int nPage = mEvInterface.IGetConfig().nCurPage;
                    int hasMarkerData = mEvInterface.IIsPenDataForSlideShow(nPage);

                    if (hasMarkerData == 0)
                    {
                        mEraserMode.setEnabled(false);
                        mEraserAllMode.setEnabled(false);
                    } else
                    {
                        mEraserMode.setEnabled(true);
                        mEraserAllMode.setEnabled(true);
                    }

                    status = SlideShowStatus.MARKER_STATUS;
                    mSettings.setContentDescription( getString(R.string.slide_show_tooltip_pen_setting) );
                    onChangeMarker();
                    break;

                case SlideShowMode.MARKER_OPTION_MODE :
                    status = SlideShowStatus.MARKER_OPTION_STATUS;
                    mSettings.setSelected(true);
                    break;

                case SlideShowMode.ERASER_MODE :
                    status = SlideShowStatus.ERASER_STATUS;
                    mEraserMode.setSelected(true);
                    // Eraser mode changes only the engine pen mode; the marker settings stay as
                    // they were.
                    mEvInterface.ISetPenMode(eEV_PEN_MODE_ERASER, false);
                    break;

                case SlideShowMode.SELECT_MODE :
                    // Entering select mode starts the countdown back to slide mode and highlights
                    // the picker button of the mode being left. mSlideShowMode still holds the old
                    // mode here because it is stored after the switch.
                    ModeSwitchTimer.start();

                    if(IsAutoSwitch())
                        AutoSwitchTimer.cancel();

                    status = SlideShowStatus.SELECT_STATUS;
                    mSlideMode.setSelected(false);
                    mPointerMode.setSelected(false);
                    mMarkerMode.setSelected(false);
                    if( mSlideShowMode == SlideShowMode.SLIDE_MODE  ) {
                        mSlideMode.setSelected( true );
                    } else if( mSlideShowMode == SlideShowMode.POINTER_MODE ) {
                        mPointerMode.setSelected( true );
                    } else if( mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE ) {
                        mMarkerMode.setSelected( true );
                    }
                    break;

                case SlideShowMode.SHOW_END_MODE :
                    cancelModeSwitchTimer();
                    status = SlideShowStatus.SHOW_END_STATUS;
                    break;
            }

            // Stored before the views change, so later reads by timers and handlers see the new
            // mode.
            mSlideShowMode = mode;
            mGestureProc.setSlideShowMode(mSlideShowMode);
            mGLGestureProc.setSlideShowMode(mSlideShowMode);

            mShowMode.setVisibility(status[0]);
            mClose.setVisibility(status[0]);
            mSettings.setVisibility(status[1]);
            mEraserAllMode.setVisibility(status[2]);
            mEraserMode.setVisibility(status[2]);

            mPrevPage.setVisibility(status[3]);
            mNextPage.setVisibility(status[3]);
            mModeOption.setVisibility(status[4]);
            mPointerOption.setVisibility(status[5]);
            mMarkerOption.setVisibility(status[6]);

            // Pointer drawing is visible only in the pointer modes; select mode leaves it as it
            // was.
            if(mSlideShowMode == SlideShowMode.POINTER_MODE || mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
                mPointerDraw.setVisibility( View.VISIBLE );
            } else if( mSlideShowMode == SlideShowMode.SELECT_MODE ) {
                // the pointer view keeps its visibility in select mode
            } else {
                mPointerDraw.setVisibility( View.GONE );
            }

            // The end-screen row hides everything, then close, previous and next come back; slide
            // mode also hides close and the seek bar.
            if (mSlideShowMode == SlideShowMode.SHOW_END_MODE) {
                mClose.setVisibility(View.VISIBLE);
                mPrevPage.setVisibility(View.VISIBLE);
                mNextPage.setVisibility(View.VISIBLE);
                mPreviewSeekBar.setVisibility(View.INVISIBLE);
            } else if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
                mPreviewSeekBar.setVisibility(View.INVISIBLE);
                mClose.setVisibility(View.GONE);
            } else {
                if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW())
                    mPreviewSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toolbar click handler. It stops video and cancels the countdown to slide mode, then moves
     * between modes. The settings button toggles between a mode and its option panel, opens the
     * picker from slide mode and leaves eraser mode for marker mode.
     */
    public void onClickMode(View v) {

        videoStop();
        cancelModeSwitchTimer();

        if( v == mShowMode ) {

            onChangeMode( SlideShowMode.SELECT_MODE );

        } else if( v == mSettings) {

            if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
            } else if( mSlideShowMode == SlideShowMode.POINTER_MODE ) {
                onChangeMode( SlideShowMode.POINTER_OPTION_MODE );
            } else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
            } else if( mSlideShowMode == SlideShowMode.ERASER_MODE ) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }

            // Panels are placed again after each settings click, using the mode button's current
            // size as their offset.
            setOptionPosition(mModeOption);
            setOptionPosition(mPointerOption);
            setOptionPosition(mMarkerOption);

        } else if( v == mEraserMode ) {

            if( mEraserMode.isSelected() ) {
                onChangeMode( SlideShowMode.MARKER_MODE );
            } else {
                onChangeMode( SlideShowMode.ERASER_MODE );
            }

        } else if( v == mSlideMode ) {

            onChangeMode( SlideShowMode.SLIDE_MODE );

        } else if( v == mPointerMode ) {

            onChangeMode( SlideShowMode.POINTER_MODE );

        } else if( v == mMarkerMode ) {

            onChangeMode( SlideShowMode.MARKER_MODE );
        }
    }

    /**
     * Clears all pen strokes. Setting ERASER_MODE first lets onChangeMode(MARKER_MODE) run even
     * when the mode is already marker, so the eraser buttons are re-checked against the now empty
     * page.
     */
    public void onClickEraserAll(View v) {
        if( mEraserMode != null ) mEraserMode.setSelected(false);
        mEvInterface.ISetClearAllPen();
        mSlideShowMode = SlideShowMode.ERASER_MODE;
        onChangeMode(SlideShowMode.MARKER_MODE);
    }

    /**
     * Shared handler for the page buttons and the arrow and page keys. It restarts the select-mode
     * countdown while paging, plays the step and wipes pointer marks. It then re-enables both
     * buttons, which mOnClickListener disabled on press.
     */
    public void onClickPage(View v) {

        cancelModeSwitchTimer();

        if (mSlideShowMode == SlideShowMode.SELECT_MODE) {
            ModeSwitchTimer.start();
        }

        if( v == mPrevPage ) {
            onClickPlayPrev();

        } else if( v == mNextPage ) {

            onClickPlayNext();
        }

         if( mSlideShowMode == SlideShowMode.POINTER_MODE ) {
            mPointerDraw.onClear();
        }

        v.playSoundEffect(SoundEffectConstants.CLICK);

        mPrevPage.setEnabled(true);
        mNextPage.setEnabled(true);
    }

    /**
     * Cancels engine work and both timers, stops a running GL effect, then discards pen data and
     * finishes through onCloseSlideShow.
     */
    public void onClickClose(View v) {

        mEvInterface.ICancel();
        cancelModeSwitchTimer();
        AutoSwitchTimer.cancel();

        if ( mSlideGLImage.getVisibility() == View.VISIBLE &&  mEvInterface.IIsSlideShow()) {
            mEvInterface.IStopSlideEffect();
        }

        onCloseSlideShow();
    }

    /**
     * Switches the pointer colour. The old swatch is looked up before mPointerColor changes, so it
     * can be deselected after the mode switch.
     */
    public void onClickColor(View v) {

        View view = onGetPointerColor();

        mPointerColor = ((MarkerColorImageView)v).getColor();

        showModeButtonUpdate();

        onChangeMode( SlideShowMode.POINTER_MODE );

        view.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Opens the colour picker with the current marker colour. Request code 21 returns to
     * onActivityResult, which stores the picked colour as the marker's extra colour.
     */
    public void onClickColorPicker(View v) {

        Intent intent = new Intent(this, ColorPickerActivity.class);
        intent.putExtra("color_value", mMarkerOption.getColor());

        startActivityForResult(intent, 21);
    }

    public void setEnablePage( boolean set ) {
        mPrevPage.setEnabled(set);
        mNextPage.setEnabled(set);
    }

    /**
     * Re-checks pen data on the current page in marker or eraser mode. With none left, it disables
     * the erasers and onClickMode(mMarkerMode) returns eraser mode to marker mode. That call also
     * stops video and cancels the countdown to slide mode.
     */
    public void setEnableEraser() {

        if ((mSlideShowMode == SlideShowMode.MARKER_MODE) || (mSlideShowMode == SlideShowMode.ERASER_MODE)) {
            int nPage = mEvInterface.IGetConfig().nCurPage;
            int hasMarkerData = mEvInterface.IIsPenDataForSlideShow(nPage);

            if (hasMarkerData == 0) {
                mEraserMode.setEnabled(false);
                mEraserAllMode.setEnabled(false);

                onClickMode(mMarkerMode);

            } else {
                mEraserMode.setEnabled(true);
                mEraserAllMode.setEnabled(true);
            }
        }
    }

    /**
     * Request 21 comes from onClickColorPicker and 30 from OnPassWordActivity; other codes, and
     * results other than RESULT_OK, change nothing.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

        super.onActivityResult( requestCode, resultCode, data );

        if( requestCode == 21 ) {
            if( resultCode == RESULT_OK ) {
                int color = data.getIntExtra("color_value", getResources().getColor(R.color.marker_color01));
                mMarkerOption.setOtherColor(color);
            }
        } else if (requestCode == 30) {
            if( resultCode == RESULT_OK ) {
                onResultPassWordActivity(data);
            }
        }
    }

    /**
     * The password screen returns exit to abandon the file, or the password to retry the open with
     * the same temp folder.
     */
    private void onResultPassWordActivity(Intent data) {
        String pass = data.getStringExtra( "key_new_file" );
        if( pass.equals( "exit" ) ) {
            finish();
        }  else {
            mEvInterface.IOpenEx( mFilePath, pass, mTempPath );
        }
    }

    /** Hide pointer popup, if  pointer popup on focus and other area is touched */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {    // check ACTION_DOWN event only

            Rect nRect = new Rect();
            View curView = null;

            if( mPointerOption.getVisibility() == View.VISIBLE )        curView = mPointerOption;
            else if( mMarkerOption.getVisibility() == View.VISIBLE )    curView = mMarkerOption;

            if( curView != null ) {
                // check touch position is contained in the Option popup rect
                curView.getGlobalVisibleRect(nRect);                            // get visible rect
                if (!nRect.contains((int)ev.getX(), (int)ev.getY())) {          // if not contains, than hide current popup
                    if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.POINTER_MODE);
                    } else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.MARKER_MODE);
                    }
                    // Consuming the down event keeps the tap outside the panel from also reaching
                    // the slide view.
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Switches the active slide view between GL and plain; a call with the current value does
     * nothing. Going to plain redraws the plain view before hiding the GL view. Going to GL with
     * timed advance drops a pending effect stop and records whether the mode is not slide mode,
     * which OnDrawBitmap reads to schedule a stop 3 s later.
     */
    protected void setViewMode( boolean isUseGLES ) {

        if( m_bIsUseGLES != isUseGLES ) {
            m_bIsUseGLES = isUseGLES;
            CMLog.d( LOG_CAT, "m_bIsUseGLES = " + m_bIsUseGLES );
            if ( m_bIsUseGLES == true ) {
                mSlideGLImage.setVisibility(View.VISIBLE);
                if(IsAutoSwitch())
                {
                    if(mHandler.obtainMessage(MSG_STOP_AUTO_SWITCH) != null) {
                        //이전에 다음 진행이 딜레이 등으로 보류중인 것을 모두 삭제한다.
                        mHandler.removeMessages(MSG_STOP_AUTO_SWITCH);
                    }
                    if(mSlideShowMode != SlideShowMode.SLIDE_MODE)
                        m_bCheckAutoSwitchAndMode = true;
                    else
                        m_bCheckAutoSwitchAndMode = false;
                }
            } else {
                mSlideImage.setVisibility(View.VISIBLE);
                CMLog.d( LOG_CAT, "mSlideImage.getWidth() = " + mSlideImage.getWidth() + "mSlideImage.getHeight() =" + mSlideImage.getHeight() );
                mSlideImage.drawAllContents();
                mSlideGLImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keyboard control: arrows and page keys page through onClickPage, digits build a page number,
     * Enter jumps to it (or goes to the next page when none was typed) and Escape closes. The key
     * is then also passed to the default handling.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {

        switch( keyCode ) {
            case KeyEvent.KEYCODE_DPAD_RIGHT :
                onClickPage( mNextPage );
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT :
                onClickPage( mPrevPage );
                break;
            case KeyEvent.KEYCODE_PAGE_UP :
                onClickPage( mPrevPage );
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN :
                onClickPage( mNextPage );
                break;
            case KeyEvent.KEYCODE_0 :
            case KeyEvent.KEYCODE_1 :
            case KeyEvent.KEYCODE_2 :
            case KeyEvent.KEYCODE_3 :
            case KeyEvent.KEYCODE_4 :
            case KeyEvent.KEYCODE_5 :
            case KeyEvent.KEYCODE_6 :
            case KeyEvent.KEYCODE_7 :
            case KeyEvent.KEYCODE_8 :
            case KeyEvent.KEYCODE_9 :
                // Each digit is appended to the typed number: pressing 1 then 2 gives 1 * 10 + 2 =
                // 12.
                mnPageJump = mnPageJump * 10 + keyCode - KeyEvent.KEYCODE_0;
                break;
            case KeyEvent.KEYCODE_ENTER :
                if(mnPageJump == 0)
                    onClickPage(mNextPage);
                else {

                    // Numbers past the end go to the last slide; the jump then follows the same
                    // effect check as the other jumps.
                    if(mnPageJump > mTotalPageNum)
                        mnPageJump = mTotalPageNum;

                    if( mEvInterface.IIsNoneEffect( 5, mnPageJump ) ) {
                        changeScreenForSlideShow();
                        mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PAGE, mnPageJump, -1 );
                        updateSeekBarPos();
                    } else {
                        mSlideGLImage.myRenderer.onPlaySlideShow( 5, mnPageJump );
                        setViewMode( true );
                        mSlideGLImage.requestRender();
                    }
                }
                mnPageJump = 0;

                break;
            case KeyEvent.KEYCODE_ESCAPE :
                onFinish();
                break;
            default :
                break;
        }

        return super.onKeyDown( keyCode, event );
    }

    /**
     * The engine interface comes from a static accessor, so each resume re-points it at this
     * activity's handle and listeners. Auto-advance is re-armed when the plain view is active, a
     * next effect exists and the slide has timed advance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mEvInterface.SetInterfaceHandleAddress( getInterfaceHandle() );
        mEvInterface.ISetListener( this, this, null, this, null, null );
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            m_OrientationPortrait = true;
        } else {
            m_OrientationPortrait = false;
        }

        if( m_bIsUseGLES == false && mEvInterface.IIsNextEffect()) {
            if(IsAutoSwitch()) {
                AutoSwitchTimer.start();
            }
        }

        CMLog.d( LOG_CAT, "onResume m_OrientationPortrait = " + m_OrientationPortrait );

        // Refreshes the file URI offered for sharing.
        if(CMModelDefine.SAMSUNG.USE_SBEAM() && Utils.isJB() == true){
            Uri[] filePath = new Uri[1];
            filePath[0] = Uri.fromFile(new File(mFilePath));
            mSbeamHelper.setBeamUris(filePath,this, getBaseContext());
        }
    }

    /**
     * Cancels auto-advance and, unless finishing, stops an effect running on the GL view.
     */
    @Override
    protected void onPause() {

        AutoSwitchTimer.cancel();
        if( !mbFinishCalled )
        {
            if (mSlideGLImage.getVisibility() == View.VISIBLE && mEvInterface.IIsSlideShow()) {
                mEvInterface.IStopSlideEffect();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops the thumbnail loop, auto-advance and any effect, and sets the GL renderer's sync flag.
     */
    @Override
    protected void onStop() {

        if( mHandlerLoop != null )
            mHandlerLoop.stopHandlerLoop();

        if( AutoSwitchTimer != null)
            AutoSwitchTimer.cancel();

        if( mSlideGLImage != null && mSlideGLImage.myRenderer != null)
            mSlideGLImage.myRenderer.setGlsync( true );

        if( mEvInterface != null )
            mEvInterface.IStopSlideEffect();

        super.onStop();
    }

    /**
     * Setting mbFinishCalled first makes the timers' finish callbacks and the plain surface
     * callback skip their work during teardown. For a show file not closed through the multiple
     * launcher, the app files directory is cleared; the app-wide current show is then reset.
     */
    @Override
    public void finish() {
        mbFinishCalled = true;
        if( m_bByMultipleLauncher == false && mbPPSFile == true ) {
            FileUtils.deleteDirectory( this.getFilesDir(), false );
        }

        if( mbPPSFile == true ) {
            MyApplication.getInstance().setCurrentSlideShow(null);
        }
        super.finish();
    }

    /**
     * Multiple-launcher close: a caller-owned document broadcasts CLOSE, so every registered
     * instance finishes, then this instance finishes through onFinish with save-and-finish set.
     */
    public void fisnishbyMultipleLauncher(){
        if (mbPPSFile == false) {
            Intent intent = new Intent();
            intent.setAction("com.privenex.polarisviewer5.CLOSE");
            this.sendBroadcast(intent);
        }
        m_bByMultipleLauncher = true;
        mbSaveAndFinish = true;
        onFinish();
    }

    /**
     * Final teardown: timers, touch listeners and the thumbnail loop, then for a show file the
     * engine file and handle, then view drawables and receivers. onFinish zeroes
     * mInterfaceHandleAddress after deleting it, so a handle deleted there is not deleted again
     * here.
     */
    @Override
    protected void onDestroy() {

        CMLog.d( LOG_CAT, "onDestory" );

        cancelModeSwitchTimer();
        AutoSwitchTimer.cancel();

        if(mSlideShowMain != null) {
            mSlideShowMain.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }

        if( m_bIsUseGLES ) {
            if( mSlideGLImage != null )
                mSlideGLImage.setOnTouchListener( null );
        } else {
            if( mSlideImage != null )
                mSlideImage.setOnTouchListener( null );
        }

        mVideo = null;
        mHandlerLoop.removeMessages(MSG_NEXT_PLAY );
        mHandlerLoop.killHandlerLoop();

        if( mbPPSFile == true ) {
            mEvInterface.IClose();

            if( mInterfaceHandleAddress != 0 ) {
                mEvInterface.deleteInterfaceHandle( mInterfaceHandleAddress );
                mInterfaceHandleAddress = 0;

                if( mEvInterface.CheckOpenedFileList( mFilePath ) == false ) {
                    mEvInterface.DeleteOpenedFileList( mFilePath );
                }
            }
        }

        if( mSlideGLImage != null )
            Utils.unbindDrawables(mSlideGLImage.getRootView());

        if( mbPPSFile == true && !mbFinishCalled ) {
            MyApplication.getInstance().setCurrentSlideShow( null );
        }

        super.onDestroy();
        // The S Beam receiver exists only on the SbeamHelper path, hence the null check.
        if( mSbeamBroadcastReceiver != null ) {
            unregisterReceiver(mSbeamBroadcastReceiver);
            mSbeamBroadcastReceiver = null;
        }

        if (m_oCloseReceiver != null) {
            this.unregisterReceiver(m_oCloseReceiver);
        }
    }

    /**
     * Resizes the engine screen before the activity shows again, using the plain view's size, or
     * the display size when that view has not been laid out.
     */
    @Override
    protected void onRestart() {

        CMLog.d( LOG_CAT, "onRestart" );
        if( mSlideImage == null ||  mSlideImage.getWidth() <= 0 || mSlideImage.getHeight() <= 0 ) {
            WindowManager windowManager = (WindowManager)getSystemService( WINDOW_SERVICE );
            Display oDisplay = windowManager.getDefaultDisplay();
            mEvInterface.IChangeScreen( 0, oDisplay.getWidth(), oDisplay.getHeight() );
        } else {
            mEvInterface.IChangeScreen( 0, mSlideImage.getWidth(), mSlideImage.getHeight() );
        }

        m_bRestart = true;

        super.onRestart();
    }

    /**
     * Back steps out one level. From the picker it returns to the highlighted mode, checking the
     * eraser first, and closes when nothing is highlighted. From an option panel it returns to its
     * base mode. From any other mode it closes the show.
     */
    @Override
    public void onBackPressed() {

        mEvInterface.ICancel();

        if( mEvInterface.IIsSlideShow() )  {
            mEvInterface.IStopSlideEffect();
        }

        if( mSlideShowMode == SlideShowMode.SELECT_MODE ) {
            if( mEraserMode.isSelected() ) {
                onChangeMode( SlideShowMode.ERASER_MODE );
            } else if( mSlideMode.isSelected() ) {
                onChangeMode( SlideShowMode.SLIDE_MODE );
            } else if( mPointerMode.isSelected() ) {
                onChangeMode( SlideShowMode.POINTER_MODE );
            } else if( mMarkerMode.isSelected() ) {
                onChangeMode( SlideShowMode.MARKER_MODE );
            } else {
                onCloseSlideShow();
            }
        } else if( mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE )        // pointer option -> pointer mode
            onChangeMode( SlideShowMode.POINTER_MODE );
        else if( mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE )         // marker option -> marker mode
            onChangeMode( SlideShowMode.MARKER_MODE );
        else {
            // With mbSaveAndFinish set, a later OnSaveDoc also finishes.
            mbSaveAndFinish = true;
            onCloseSlideShow();
        }
    }

    // Discards the slide show pen data before closing.
    public void onCloseSlideShow(){

        // Uses the page-less overload, unlike the per-page check in onChangeMode and
        // setEnableEraser.
        if( mEvInterface.IIsPenDataForSlideShow() != 0 ) {
            mEvInterface.IDeletePenDataForSlideShow();
        }
        onFinish();
    }

    /**
     * Maps an engine document extension type to a save type. Each input pair (1/19, 2/18, 5/20,
     * 39/40) shares one result, except that the second of each pair gets its own result when
     * SAVE_2007 is on: 19 gives 5 instead of 2. Unknown types give 0.
     */
    public int CheckSaveDocType( int EEV_DOCEXTENSION_TYPE ) {
        int docType = 0;

        switch (EEV_DOCEXTENSION_TYPE) {
            case 1:
                docType = 2;
                break;
            case 19:
                if (CMModelDefine.B.SAVE_2007())
                    docType = 5;
                else
                    docType = 2;
                break;

            case 2:
                docType = 1;
                break;
            case 18:
                if (CMModelDefine.B.SAVE_2007())
                    docType = 4;
                else
                    docType = 1;
                break;

            case 5:
                docType = 3;
                break;
            case 20:
                if (CMModelDefine.B.SAVE_2007())
                    docType = 6;
                else
                    docType = 3;
                break;

            case 39:
                docType = 12;
                break;
            case 40:
                if (CMModelDefine.B.SAVE_2007())
                    docType = 13;
                else
                    docType = 12;
                break;
            default:
                break;
        }

        return docType;
    }

    /**
     * Common exit: stops the effect and video and turns pens off. For a show file it closes the
     * engine file and temp folder, and it deletes a handle this activity created. For a
     * caller-owned document it returns the pointer and marker settings as the result before
     * finishing.
     */
    private void onFinish(){

        CMLog.d( LOG_CAT, "onFinish" );
        mEvInterface.IStopSlideEffect();
        if( mVideo != null && mVideo.isPlaying() )
            mVideo.stopPlayback();

        mVideo = null;
        mEvInterface.ISetPenMode(eEV_PEN_MODE_NONE, false);
        if( mbPPSFile == true ) {
            // The temp folder is removed unless it is the office root path.
            if( mTempPath != CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH ) {
                FileUtils.deleteDirectory(mTempPath, true);
            }
            mEvInterface.DeleteOpenedFileList(mFilePath);
            mEvInterface.IClose();

        }

        if( mCmdType == -1 && mbPPSFile == true ) {
            mEvInterface.deleteInterfaceHandle( mInterfaceHandleAddress );
            mInterfaceHandleAddress = 0;
        }

        // These keys match the ones read in onInitPointerOption and onInitMarkerOption, so the
        // caller can pass them back on the next show.
        if( mbPPSFile == false ) {
            Intent intent = getIntent();
            intent.putExtra("POINTER_COLOR", mPointerColor);

            intent.putExtra( "MARKER_TYPE", mMarkerOption.getType() );
            intent.putExtra( "MARKER_THICKNESS", mMarkerOption.getThickness() );
            intent.putExtra( "MARKER_COLOR", mMarkerOption.getColor() );

            setResult( RESULT_OK, intent );
        }

        System.gc();
        finish();
    }

    /**
     * Id of the last dialog built by onCreateDialog; onLocaleChange reads it.
     */
    private int mDlgId = 0;
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        // Dialog 37 is removed from the managed dialog cache on each prepare, so the next
        // showDialog builds it again.
        switch (id) {
            case 37:
                removeDialog(id);
                break;
        }
    }

    /**
     * Builds dialog 11 as the save progress dialog and dialog 37 as the pen-annotation question.
     * Either answer to the question sets mbDeletePenData and then finishes; cancelling does
     * nothing.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        mDlgId = id;
        Dialog dialog = null;
        switch (id) {

            case 11:
                dialog = DlgFactory.getInstance().createSaveProgressDlg( this );
                break;

            case 37:
                mConformMsgPopup = new AlertDialog.Builder(this,CMModelDefine.I.DIALOG_THEME())
                    .setMessage(getString(R.string.dm_slide_show_draw_conform))
                    .setPositiveButton(R.string.cm_btn_yes,  new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mbDeletePenData = false;
                            onFinish();
                        }
                    })
                    .setNegativeButton( R.string.cm_btn_no,  new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mbDeletePenData = true;
                            onFinish();
                        }
                    })
                    .setOnCancelListener( new android.content.DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {

                        }})
                        .setTitle(R.string.dm_slide_show_marker_annotation)
                        .create();

                mConformMsgPopup.setCanceledOnTouchOutside(false);
                dialog = mConformMsgPopup;
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    /**
     * Sets the thumbnail seek bar for the start page: page 1 gives 0, the last page gives 100, and
     * others come from getProgressFromPage.
     */
    public void initSeekBarPos()
    {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW()) {
            if(mSlideShowStartPage == 1){
                mPreviewSeekBar.setProgress(0);
            } else if(mSlideShowStartPage == mTotalPageNum) {
                mPreviewSeekBar.setProgress(100);
            } else {
                int percent = getProgressFromPage(mSlideShowStartPage);
                mPreviewSeekBar.setProgress(percent);
            }
        }
    }

    /**
     * Same mapping for the engine's current page; called after play steps and draws.
     */
    public void updateSeekBarPos()
    {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW()) {
            int nPage = mEvInterface.IGetConfig().nCurPage;
            if(nPage == 1){
                mPreviewSeekBar.setProgress(0);
            } else if(nPage == mTotalPageNum) {
                mPreviewSeekBar.setProgress(100);
            } else {
                int percent = getProgressFromPage(nPage);
                mPreviewSeekBar.setProgress(percent);
            }
        }
    }

    /**
     * Centres the preview popup over the seek bar thumb while dragging, or pins it to the bar's
     * ends when the finger is past them. Width 400, paddings 20, a progress drawable 8 wide, thumb
     * offset 10, scale 1 and progress 50 of 100 give indicatorWidth 4 and track 356. Then xPos =
     * 376 * 50 / 100 + 0 + 20 + 2 = 210, and the left margin is 210 minus half the popup width.
     */
    public void positionPreviewImage(MotionEvent event)
    {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW()) {
            int sbWidth = (mPreviewSeekBar.getWidth() - mPreviewSeekBar.getPaddingLeft() - mPreviewSeekBar.getPaddingRight());
            Drawable progressDrawable = mPreviewSeekBar.getProgressDrawable();
            int indicatorWidth = progressDrawable.getIntrinsicWidth() / 2;

            sbWidth -= indicatorWidth;

            int xPos = (int)((sbWidth + (mPreviewSeekBar.getThumbOffset() * 2)) * mPreviewSeekBar.getScaleX()
                    * mPreviewSeekBar.getProgress() / mPreviewSeekBar.getMax()
                    + mPreviewSeekBar.getLeft() + mPreviewSeekBar.getPaddingLeft() + (indicatorWidth / 2));

            LinearLayout.LayoutParams paramsFrame = (LinearLayout.LayoutParams)mPreviewImageFrameLayout.getLayoutParams();

            if (event.getX() >= 0 && event.getX() <= mPreviewSeekBar.getWidth()) {
                paramsFrame.leftMargin = xPos - mPreviewImageFrameLayout.getWidth() / 2;
            } else if (event.getX() < 0) {
                xPos = mPreviewSeekBar.getLeft();
                paramsFrame.leftMargin = xPos - mPreviewImageFrameLayout.getWidth() / 2 + mPreviewSeekBar.getPaddingLeft() + (indicatorWidth / 2);
            } else {
                xPos = mPreviewSeekBar.getRight();
                paramsFrame.leftMargin = xPos - mPreviewImageFrameLayout.getWidth() / 2 - mPreviewSeekBar.getPaddingRight() - (indicatorWidth / 2);
            }

            mPreviewImageFrameLayout.setLayoutParams(paramsFrame);
        }
    }

    /**
     * Replaces the preview popup's thumbnail with the slide under the finger. The old child is
     * queued for reuse; the page index comes from the touch position on down and from the bar's
     * progress otherwise; the adapter builds the view. With 5 slides and progress 50 the index is
     * 5 * 50 / 100 = 2, the third slide, clamped to 0 through total minus 1.
     */
    public void addViewToPreviewIamgeLayout(MotionEvent event)
    {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW()) {
            View removedView = null;

            removedView = mPreviewImageFrameLayout.getChildAt(0);
            mRemovedViewQueue.offer(removedView);

            mPreviewImageFrameLayout.removeAllViewsInLayout();

            int totalPages = mEvInterface.IGetConfig().nTotalPages;
            int progress = 0;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int sbWidth = (mPreviewSeekBar.getWidth() - mPreviewSeekBar.getPaddingLeft() - mPreviewSeekBar.getPaddingRight());
                Drawable progressDrawable = mPreviewSeekBar.getProgressDrawable();
                int indicatorWidth = progressDrawable.getIntrinsicWidth() / 2;

                sbWidth -= indicatorWidth;

                sbWidth += (mPreviewSeekBar.getThumbOffset() * 2);

                // Touch x over the widened track: with track 376 and x 188, progress is 50.
                progress = (int)(((event.getX() / (float)sbWidth)) * mPreviewSeekBar.getScaleX() * 100);
            } else {
                progress = mPreviewSeekBar.getProgress();
            }

            int nPage = totalPages * progress / mPreviewSeekBar.getMax();

            if (nPage >= totalPages) {
                nPage = totalPages - 1;
            } else if (nPage < 0) {
                nPage = 0;
            }

            removedView = mSlideDragNDropAdapter.getView(nPage, mRemovedViewQueue.poll(), mPreviewImageFrameLayout);
            if(removedView != null) {
                mPreviewImageFrameLayout.addView(removedView);
            }
        }
    }

    /**
     * Maps a 1-based page to progress: with 5 slides each page step is 100 / 4 = 25, so page 3
     * gives 50.
     */
    public int getProgressFromPage(int currentPage)
    {
        float percentPerPage = 100f / (mTotalPageNum-1);
        int progress = (int)(percentPerPage * (currentPage-1));
        return progress;
    }

    public int getPageFromCurrentProgress()
    {
        float progress = (float)(mPreviewSeekBar.getProgress()) / 100f;

        // With 5 slides, progress 50 gives (int) 2.5 + 1 = 3, and progress 100 gives 6, which is
        // clamped to 5.
        int currentPage = (int)(mTotalPageNum * progress) + 1;

        if (currentPage < 1) {
            currentPage = 1;
        } else if(currentPage > mTotalPageNum) {
            currentPage = mTotalPageNum;
        }

        return currentPage;
    }

    /**
     * Same mapping for any progress value; the thumbnail loop walks progress values through it.
     */
    public int getPageFromProgress(int selectProgress)
    {
        float progress = (float)selectProgress / 100f;

        int currentPage = (int)(mTotalPageNum * progress) + 1;

        if (currentPage < 1) {
            currentPage = 1;
        } else if (currentPage > mTotalPageNum) {
            currentPage = mTotalPageNum;
        }

        return currentPage;
    }

    /**
     * Records the page under the seek bar in the move history. An existing entry moves to the top,
     * and the oldest entry at the bottom is dropped once there are more than ten: [2, 5, 7] plus
     * page 5 becomes [2, 7, 5]. Nothing is recorded when the thumbnail bar is off or the thumbnail
     * loop has finished.
     */
    public void saveSeekBarHistroy()
    {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW() == false || mHandlerLoop.isFinish()) {
            return ;
        }

        int currentPage = getPageFromCurrentProgress() ;

        if(mSeekBarMoveHistory.isEmpty()) {
            mSeekBarMoveHistory.push(currentPage);
        } else if(mSeekBarMoveHistory.contains(currentPage)) {
            // Integer.valueOf selects remove(Object), so the page value is removed rather than the
            // element at that index.
            mSeekBarMoveHistory.remove(Integer.valueOf(currentPage));
            mSeekBarMoveHistory.push(currentPage);
        } else {
            mSeekBarMoveHistory.push(currentPage);
        }

        if (mSeekBarMoveHistory.size() > 10) {
            mSeekBarMoveHistory.remove(0);
        }
    }

    /**
     * Seek bar touches: each touch restarts the countdown to slide mode unless the end screen is
     * up. Down starts a drag and shows the preview, move tracks it, and up or cancel after a drag
     * hides the preview and jumps to the chosen page. While a page button is held, the other is
     * disabled, so the touch is consumed and the bar does not move.
     */
    private View.OnTouchListener mPreviewSeekbarListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean bReturn = false;
            cancelModeSwitchTimer();
            if (m_bStateLastSlide == false) ModeSwitchTimer.start();


            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");

                    if(m_bIsSeekbarDragging == true) {
                        m_bIsSeekbarDragging = false;

                        mPreviewImageFrameLayout.setVisibility(View.INVISIBLE);

                        saveSeekBarHistroy();

                        onClickPlayPage(getPageFromCurrentProgress());
                        break;
                    }

                // An up or cancel without a drag falls through to here.
                default:
                    if (mPrevPage.isEnabled() == true && mNextPage.isEnabled() == true) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                m_bIsSeekbarDragging = true;
                                CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                                if (event.getX() >= 0 && event.getX() <= mPreviewSeekBar.getWidth()) {
                                    android.widget.LinearLayout.LayoutParams paramsFrame = (android.widget.LinearLayout.LayoutParams) mPreviewImageFrameLayout.getLayoutParams();
                                    paramsFrame.leftMargin = (int) event.getX();
                                    mPreviewImageFrameLayout.setLayoutParams(paramsFrame);
                                }

                                addViewToPreviewIamgeLayout(event);

                                mPreviewImageFrameLayout.setVisibility(View.VISIBLE);

                                saveSeekBarHistroy();
                                bReturn = false;
                                break;
                            }

                            case MotionEvent.ACTION_MOVE:
                                CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");
                                positionPreviewImage(event);
                                addViewToPreviewIamgeLayout(event);

                                saveSeekBarHistroy();

                                bReturn = false;
                                break;
                            default:
                                bReturn = false;
                                break;
                        }
                    }
                    else {
                        bReturn = true;
                    }
            }
            return bReturn;
        }
    };

    /**
     * Handler for the thumbnail loop. startHandlerLoop posts a step after 400 ms unless the loop
     * is dead, stopHandlerLoop drops pending steps (play steps call it), and killHandlerLoop stops
     * rescheduling for good.
     */
    public class HandlerLoop extends android.os.Handler {

        /**
         * Progress position where the forward scan resumes; starts at 1 and only grows.
         */
        int mLastProgress = 1;

        boolean isDie = false;

        public HandlerLoop() { }

        public void startHandlerLoop() {
            if( isDie == false )
                this.sendEmptyMessageDelayed( MSG_NEXT_PLAY, 400 );
        }

        public void stopHandlerLoop() {
            this.removeMessages( MSG_NEXT_PLAY );
        }

        public void killHandlerLoop() {
            isDie = true;
        }

        /**
         * True when the scan position equals the seek bar max; it stops rescheduling and history
         * recording.
         */
        public boolean isFinish() {

            boolean finish = false;

            if( mLastProgress == mPreviewSeekBar.getMax() ) {
                finish = true;
            }

            return finish;
        }
    }

    /**
     * Finishes this activity when the CLOSE action arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    public class CloseActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.privenex.polarisviewer5.CLOSE")) {
                    SlideShowActivity.this.finish();
                }
            }
        }
    }

    /**
     * NFC push callbacks for S Beam where SbeamHelper is not used. createNdefMessage records
     * whether S Beam is enabled, and onNdefPushComplete reads that flag to either show the
     * disabled popup or start the share service.
     */
    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
        @Override
        public void onNdefPushComplete(NfcEvent arg0) {
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                if (SBeamUtils.isSBeamSupportedDevice(SlideShowActivity.this)) {
                    if (mSBeamEnabled == false) {
                        SBeamUtils.startSBeamPopupActivity(SlideShowActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                    } else {
                        SBeamUtils.startSBeamDirectShareService(SlideShowActivity.this);
                    }
                }
            }

        }
        @Override
        public NdefMessage createNdefMessage(NfcEvent arg0) {
            NdefMessage ndefMsg = null;

            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                if (SBeamUtils.isSBeamSupportedDevice(SlideShowActivity.this)) {

                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(SlideShowActivity.this);

                    NdefRecord textRecord = SBeamUtils.createSBeamNdefRecord(SlideShowActivity.this, new String[] { mFilePath } );
                    String strTextRecord = new String(textRecord.getPayload());

                    // A disabled S Beam or an empty file record payload replaces the record with
                    // an error record.
                    if( mSBeamEnabled == false ){
                        textRecord = SBeamUtils.createSBeamNdefErrorRecord( SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF );
                    } else if(strTextRecord.equals("")){
                        textRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }

                    ndefMsg = SBeamUtils.createSBeamNdefMessage(textRecord);
                }
            }
            return ndefMsg;
        }
    }

    /**
     * Registers both NFC callbacks when a default NFC adapter exists; without one nothing is
     * registered.
     */
    private void setNfcCallback() {
        if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter != null) {
                mNfcCallback = new NfcCallback();

                mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
                mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
            }
        }
    }

    @Override
    public void OnPptSlidenoteStart() {
    }

    @Override
    public void OnPptSlideexInsert() {
    }

    /**
     * Effect end with subtype 0 returns to the plain view: if it is already visible the mode
     * switch is posted now, otherwise the view is shown after 150 ms. The erasers are refreshed in
     * both cases.
     */
    @Override
    public void OnPptSlideShowEffectEnd( int nSubType ) {
        CMLog.d( LOG_CAT, "OnPptSlideShowEffectEnd  = " + mSlideImage.getVisibility() );
        if( nSubType == 0 ) {
            if( mSlideImage.getVisibility() == View.VISIBLE ) {
                mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NORMAL_VIEW, 150 );
            }

            mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
    }

    @Override
    public void OnPptSlideMoveNext() {
    }

    @Override
    public void OnPptSlideMovePrev() {
    }

    @Override
    public void OnPptSlideDelete() {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
    }

    /**
     * Supplies the bitmap the engine fills for a slide and hands it to the adapter. The adapter's
     * bitmap is reused when it has the requested size; otherwise a new RGB_565 bitmap is made. A
     * zero width or height, a disabled thumbnail bar or a null adapter (instanceof fails on null)
     * returns null.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle) {
        Bitmap bitmap = null;

        if( w != 0 && h != 0 ) {

            if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW() && mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
                CMLog.d( LOG_CAT, "OnPptGetSlidesBitmap pageNum:" + nPageNum);
                bitmap = mSlideDragNDropAdapter.getItemImage(nPageNum - 1);
                if(bitmap != null) {
                    if( bitmap.getWidth() != w || bitmap.getHeight() != h) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }

                if(bitmap == null) {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                }

                boolean bHaveBitmap = false;

                // A non-zero bBitmapImage is passed on as the entry's has-image flag.
                if(bBitmapImage == 0)
                    bHaveBitmap = false;
                else
                    bHaveBitmap = true;

                mSlideDragNDropAdapter.changeListItems(nPageNum-1, bHaveBitmap, bitmap, isHideSlide);

            }
        }

        return bitmap;
    }

    /**
     * Refreshes the thumbnail list and the preview popup's child after a thumbnail is drawn.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int pageNum) {
        if(CMModelDefine.B.USE_THUMBNAILOFSLIDESHOW()) {
            CMLog.d(LOG_CAT, "notifyDataSetChanged");
            mSlideDragNDropAdapter.notifyDataSetChanged();
            View view = mPreviewImageFrameLayout.getChildAt(0);
            if (view != null)
                view.invalidate();
        }
    }

    /**
     * Gaining focus re-points the engine at this activity's handle and listeners, as onResume
     * does.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            mEvInterface.SetInterfaceHandleAddress( getInterfaceHandle() );
            mEvInterface.ISetListener( this, this, null, this, null, null );
        }

        super.onWindowFocusChanged( hasFocus );
    }

    /**
     * For a show file, resets the thumbnail adapter with the engine's JNI handle and adds one
     * empty entry per slide, so the thumbnail loop finds every page without an image.
     */
    @Override
    public void OnLoadComplete(int bBookmarkExsit) {

        if( mbPPSFile == true ) {
            // reset slide Show
            mSlideDragNDropAdapter.onClear();
            if( mEvInterface != null ) {
                mTotalPageNum = mEvInterface.IGetConfig().nTotalPages;
            } else {
                mEvInterface = EvInterface.getInterface();
                mTotalPageNum = mEvInterface.IGetConfig().nTotalPages;
            }
            int value = 0;
            if( mEvInterface != null ) {
                value = mEvInterface.getJNIInterfaceHandleValue();
            }

            mSlideDragNDropAdapter.initResources( value, R.layout.slide_listitem, new int[] {R.id.slide_listitem, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage} );
            for( int i=0; i<mTotalPageNum; i++ ) {
                mSlideDragNDropAdapter.onAdd( new SlideDragNDropListItem(false, null) );
            }
        }
    }

    /**
     * Shows the GL view, hidden by onOpenPPS, 200 ms after a show file fully loads; its surface
     * creation then starts the show.
     */
    @Override

    public void OnTotalLoadComplete() {
        if(mbPPSFile == true) {
            mHandler.sendEmptyMessageDelayed( MSG_SHOW_GL_VIEW, 200 );
        }
    }

    /**
     * Load failure. Error -22 opens the password screen marked as a repeated failure, -5 opens it
     * without that mark, and other codes show an error dialog that finishes the show. The mode
     * countdown is cancelled first so the mode does not change behind these screens.
     */
    @Override
    public void OnLoadFail(int nErrorCode) {
        cancelModeSwitchTimer();

        if( nErrorCode == -5 || -22 == nErrorCode ) {
            if( -22 == nErrorCode ) {
                OnPassWordActivity( true );
            } else {
                OnPassWordActivity( false );
            }
        } else {
            int msgID = R.string.dm_file_open_err;
            switch( nErrorCode ) {
                case -33 :
                    msgID = R.string.po_already_open;
                    break;
                case -7 :
                    msgID = R.string.dm_document_edit_protect;
                    break;
                case -5 :
                    msgID = R.string.dm_open_password_error;
                    break;
                case -4 :
                case -1 :
                case 0 :
                    msgID = R.string.dm_file_open_err;
                    break;
                case -3 :
                case -2 :
                    msgID = R.string.dm_file_open_err_unsupport_file;
                    break;
                default :
                    break;
            }

            AlertErrorAndCloseDlg( msgID );
        }
    }

    /**
     * Error dialog whose OK and cancel both finish through onFinish; a first press of the search
     * key is swallowed. It is kept in mErrorAndClosePopup so a later permission grant can hide it.
     */
    protected void AlertErrorAndCloseDlg(int nStrID) {

        String strMessage = getResources().getString(nStrID);
        AlertDialog.Builder ab = new AlertDialog.Builder(this,CMModelDefine.I.DIALOG_THEME());
        ab.setMessage(strMessage);
        ab.setCancelable( true );

        ab.setPositiveButton( getResources().getString( R.string.cm_btn_ok ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onFinish();
            }
        } );

        ab.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onFinish();
            }
        } );

        ab.setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        } );

        mErrorAndClosePopup = ab.create();
        mErrorAndClosePopup.setCanceledOnTouchOutside( false );
        mErrorAndClosePopup.show();
    }

    /**
     * Request code 30 routes the answer to onResultPassWordActivity.
     */
    protected void OnPassWordActivity(boolean bReFail) {

        Intent intent = new Intent( this, PasswordActivity.class );
        intent.putExtra( "REFAIL", bReFail );

        startActivityForResult( intent, 30 );
    }

    @Override
    public void OnCloseDoc() {
    }

    @Override
    public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {
    }

    @Override
    public void OnProgressStart(int EV_PROGRESS_TYPE) {
    }

    @Override
    public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {
    }

    @Override
    public void OnTerminate() {
        finish();
    }

    @Override
    public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage,
            int nTotalPage, int nReplaceAllCount) {
    }

    @Override
    public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawThumbnailBitmap(int nPageNum) {
    }

    @Override
    public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawGetPageThumbnail(int nPageNum) {
    }

    @Override
    public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
        return null;
    }

    @Override
    public void OnDrawGetChartThumbnail(int index) {

    }

    /**
     * Hands the engine the plain view's bitmap once the GL renderer's onStart has set mbSlideShow;
     * before that it returns null.
     */
    @Override
    public Bitmap GetBitmap(int w, int h) {
        Bitmap data = null;

        if( mbSlideShow == true ) {
            CMLog.d( LOG_CAT, "GetBitmap =  width = " + w + " height= " + h);
            data = mSlideImage.getBitmap(w,h);
        }

        return data;
    }

    /**
     * Draw notification: updates the seek bar, then, once the show has started, draws the active
     * view. On GL, with auto-advance armed outside slide mode, it schedules an effect stop in 3 s;
     * on the plain view it starts the thumbnail loop. The erasers are refreshed after each draw.
     */
    @Override
    public void OnDrawBitmap( int nCallId, int bShowAutomap ) {
        updateSeekBarPos();
        CMLog.d( LOG_CAT, "OnDrawBitmap = " + nCallId + " mbSlideShow = " + mbSlideShow + " m_bIsUseGLES = " + m_bIsUseGLES );
        if( mbSlideShow == true ) {
            if( m_bIsUseGLES ) {
                mSlideGLImage.drawAllContents();
                if(IsAutoSwitch() && m_bCheckAutoSwitchAndMode == true){
                    mHandler.sendEmptyMessageDelayed(MSG_STOP_AUTO_SWITCH, 3000);
                    m_bCheckAutoSwitchAndMode = false;
                }
            } else {
                mSlideImage.drawAllContents();
                mHandlerLoop.startHandlerLoop();
            }
            mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptOnDrawSlidenote(int pageNum) {
    }

    /**
     * Save finished: dismisses progress dialog 11, clears the save flags, adopts a new save path
     * and finishes when save-and-finish was requested.
     */
    @Override
    public void OnSaveDoc(int bOk) {
        CMLog.e( LOG_CAT, "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS" );
        DlgFactory.getInstance().dismisProgress( this, 11);
        mbSaving = false;
        mbChangeDocument = false;

        if( mSaveFilePath != null && mSaveFilePath.equals( mFilePath ) == false ) {
            mFilePath = mSaveFilePath;
        }

        if (mbSaveAndFinish) {
            onFinish();
        }
    }

    @Override
    public void OnTextToSpeachString(String strTTS) {
    }

    @Override
    public void OnBookMarkEditorMode() {
    }

    @Override
    public void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE) {
    }

    @Override
    public void OnNewDoc(int bOk) {
    }

    @Override
    public void OnHidAction(int EEV_HID_ACTION) {
    }

    @Override
    public String OnGetResID(int nStrID) {
        return "";
    }

    @Override
    public void OnInsertTableMode() {
    }

    @Override
    public void OnIMEInsertMode() {
    }

    @Override
    public void OnUndoOrRedo(boolean nTag, int nUndoType, int nGroupingCount,
            int nCurrentPageNum) {
    }

    /**
     * Notify code 14 stops the effect and shows the end-of-show screen through MSG_SLIDE_END;
     * other codes are ignored.
     */
    @Override
    public void OnCoreNotify(int nNotifyCode) {

        if( nNotifyCode == 14 )
        {
            if(  nNotifyCode == 14 )
            {
                mEvInterface.IStopSlideEffect();
                mHandler.sendEmptyMessage(MSG_SLIDE_END);
            }
        }
    }

    @Override
    public void OnCoreNotify2(int nNotifyCode2, int nData) {
    }

    @Override
    public void OnSpellCheck( String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex ) {
    }

    @Override
    public void OnFlick(int nRetData) {
    }

    /**
     * True when the current slide's transition has bAdvClick set to 1.
     */
    public boolean OnTouchTheScreen(){

        boolean bReturn = false;
        int nCurPage = mEvInterface.IGetConfig().nCurPage;
        EV.SLIDE_TRANSITION_INFO Transition = mEvInterface.IGetSlideShowEffect(nCurPage);

        if(Transition.bAdvClick==1)
        {
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * True when the current slide's transition has bAdvTime set to 1; this decides whether the 5 s
     * auto-advance is armed. The engine is queried on each call.
     */
    public boolean IsAutoSwitch(){

        boolean bReturn = false;
        int nCurPage = mEvInterface.IGetConfig().nCurPage;
        EV.SLIDE_TRANSITION_INFO Transition = mEvInterface.IGetSlideShowEffect(nCurPage);

        if(Transition.bAdvTime==1)
        {
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Same test as IsAutoSwitch, but for the start page instead of the current page.
     */
    public boolean getTranstionInfo(){

        boolean bReturn = false;

        EV.SLIDE_TRANSITION_INFO Transition = mEvInterface.IGetSlideShowEffect(mSlideShowStartPage);

        CMLog.d( LOG_CAT, "getTranstionInfo Start : " + Transition.nAdvTime );

        if(Transition.bAdvTime==1)
        {
            bReturn = true;
        }

        return bReturn;
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {
    }

    /**
     * Reapplies hovering and, when the last dialog built was 37, refreshes its title, message and
     * button texts in the new locale.
     */
    @Override
    public void onLocaleChange(int nLocale) {

        if( Utils.isICS() == true ){
            HoveringManager.setHoveringButton( this );
        }

        switch (mDlgId) {
        case 37:
            mConformMsgPopup.setTitle(R.string.dm_slide_show_marker_annotation);
            mConformMsgPopup.setMessage(getString(R.string.dm_slide_show_draw_conform));
            mConformMsgPopup.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
            mConformMsgPopup.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
            break;
        default:
            break;
        }
    }

    @Override
    public Bitmap GetPrintBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPrintCompleted(int zoomScale) {

    }

    @Override
    public void OnPrintMode(String strPrintFile) {
    }

    @Override
    public void OnPrintedCount(int nTotalCount) {
    }

    @Override
    public void OnBFinalDrawBitmap(int nReserved) {
    }

    @Override
    public void OnInsertFreeformShapes() {
    }

    @Override
    public void OnEditCopyCut(int caller, int nType, int result, String text,
            String data, int nMode) {
    }

    public boolean isUseGLES() {
        return m_bIsUseGLES;
    }

    /**
     * When the GL surface appears, the engine screen is sized to it with type 1, and the renderer
     * starts the show at that size.
     */
    private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {

        @Override
        public void onSurfaceDestroyed() {
        }

        @Override
        public void onSurfaceCreated( int w, int h ) {
            CMLog.d( LOG_CAT, "SlideShowGLSurfaceViewListener width = " + w + "height = " + h);
            mEvInterface.IChangeScreen( 1, w, h );
            mSlideGLImage.myRenderer.onStartSlideShow( w, h );
            mSlideGLImage.requestRender();

        }

        @Override
        public void onSurfaceChanged(int oldWidth, int oldHeight) {
        }
    };

    /**
     * Plain surface callbacks. Creation returns to the plain view. Creation (when not finishing)
     * or a size change restarts the auto-advance countdown through MSG_NEXT_PLAY, if a next effect
     * exists, the slide has timed advance and the mode is neither marker nor pointer.
     */
    private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

        @Override
        public void onSurfaceCreated( int w, int h ) {

            mHandler.sendEmptyMessage( MSG_NORMAL_VIEW_MODE );

            if( !mbFinishCalled ) {
                if( mEvInterface.IIsNextEffect() ) {
                    if (IsAutoSwitch() && mSlideShowMode != SlideShowMode.MARKER_MODE && mSlideShowMode != SlideShowMode.POINTER_MODE)
                        mHandler.sendEmptyMessage( MSG_NEXT_PLAY );
                }
            }
        }

        @Override
        public void onWindowFocusChanged() {
        }

        @Override
        public void onSurfaceChanged(int oldWidth, int oldHeight) {

            if( mEvInterface.IIsNextEffect() ) {
                if (IsAutoSwitch() && mSlideShowMode != SlideShowMode.MARKER_MODE && mSlideShowMode != SlideShowMode.POINTER_MODE)
                    mHandler.sendEmptyMessage( MSG_NEXT_PLAY );
            }

            // A size change also forces a GL resync before the next play step.
            m_bChangeScreenForSlideShow = true;
        }
    };

    /**
     * GL renderer callbacks that drive the engine.
     */
    private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {

        @Override
        public void onStart( int w, int h ) {

            // From here GetBitmap and OnDrawBitmap act; the show starts at mSlideShowStartPage.
            mbSlideShow = true;

            if(isSupportSlideShow() == true ) {
                mEvInterface.ISlideShow( w, h, mSlideShowStartPage, 0, 0, false );
            } else {
                mEvInterface.ISlideShow( w, h, mSlideShowStartPage, 0, 0, false, true);
            }
        }

        @Override
        public void onPlay( int nPlayType, int nPageNum ) {

            // Play steps from the renderer go through changeScreenForSlideShow first, so a pending
            // resync happens before the engine moves.
            if( nPlayType == eEV_SLIDESHOW_PLAY_PREV ) {
                changeScreenForSlideShow();
                mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PREV );
                updateSeekBarPos();
            } else if( nPlayType == eEV_SLIDESHOW_PLAY_NEXT ) {
                changeScreenForSlideShow();
                mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_NEXT );
                updateSeekBarPos();
            } else if( nPlayType == eEV_SLIDESHOW_PLAY_PAGE ) {
                int curPage = mEvInterface.IGetConfig().nCurPage;
                // A jump to the page already shown is skipped.
                if(curPage != nPageNum) {
                    changeScreenForSlideShow();
                    mEvInterface.ISlideShowPlay( eEV_SLIDESHOW_PLAY_PAGE, nPageNum, -1 );
                }
            }
        }

        @Override
        public void onContinue() {
            mEvInterface.ISlideShowContinue();
        }

        @Override
        public void onUpdateSeekBar() {
            updateSeekBarPos();
        }
    };

    /**
     * Runs the pending GL resync once. It locks mClickLock, which the click methods already hold
     * when they call here; Java monitors are reentrant, so this does not block.
     */
    private void changeScreenForSlideShow() {

        CMLog.d( LOG_CAT, "changeScreenForSlideShow()" );
        if( m_bChangeScreenForSlideShow ) {
            synchronized (mClickLock) {
                mEvInterface.ISetPPTSlideGLSync();
                m_bChangeScreenForSlideShow =false;
            }
        }
    }

    /**
     * Swipes use the same guarded next and previous paths as taps; a confirmed double tap does
     * nothing.
     */
    private SlideShowGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener = new SlideShowGestureProc.SlideShowGestureProcListener() {

        @Override
        public void onTouchPlayNext() {
            onClickPlayNext();
        }

        @Override
        public void onTouchPlayPrev() {
            onClickPlayPrev();
        }

        @Override
        public void onDoubleTapConfirmed() {
        }
    };

    /**
     * Stops video playback. If the video button or view is showing, it hides the frame, button and
     * view and resets the GL gesture processor's isPlay to 0.
     */
    public void videoStop(){
        if(mVideo != null){
            if(mVideo.isPlaying())
                mVideo.stopPlayback();

            if(mVideobtn.getVisibility() == View.VISIBLE){
                mGLGestureProc.isPlay = 0;
                m_VideoFrame.setVisibility(View.GONE);
                mVideobtn.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
            }
            if(mVideo.getVisibility() == View.VISIBLE){
                mGLGestureProc.isPlay = 0;
                m_VideoFrame.setVisibility(View.GONE);
                mVideobtn.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
            }
        }
    }

    public String getOpenFilePath() {
        return mFilePath;
    }

    /**
     * End-screen swipe: more than 40 px right returns to the slides and more than 40 px left
     * closes the show. Both are ignored while the GL view is active and the engine reports its
     * waiting flag. Returns false so the view still gets the touch.
     */
    private View.OnTouchListener onLastSlideTouchListener = new View.OnTouchListener() {
        private float x, direction;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                direction = (event.getX() - x);

                if (direction > 40.0f) {
                    if (m_bIsUseGLES == true && mEvInterface.IIsWaitingFlag())
                        break;
                    setSlideVisibility();
                } else if (direction < -40.0f) {
                    if (m_bIsUseGLES == true && mEvInterface.IIsWaitingFlag())
                        break;
                    onCloseSlideShow();
                }
                break;
            }
            return false;
        }
    };

    /**
     * Leaves the end screen: shows the plain view, restores the mode saved by
     * setLastSlideVisibility, and replays the current page when IIsNoneEffect(1, 0) returns false.
     */
    private void setSlideVisibility() {
        mSlideImage.setVisibility(View.VISIBLE);
        mSlideShowFinished.setVisibility(View.GONE);
        mLastSlideImage.setVisibility(View.GONE);
        onChangeMode(m_bSlideModeState);
        m_bStateLastSlide = false;
        if (mEvInterface.IIsNoneEffect(1, 0) == false) {
            changeScreenForSlideShow();
            mEvInterface.ISlideShowPlay(eEV_SLIDESHOW_PLAY_PAGE, mEvInterface.IGetConfig().nCurPage, -1, true);
        }
    }

    /**
     * Shows the end screen after saving the current mode, so setSlideVisibility can restore it.
     */
    private void setLastSlideVisibility() {
        mSlideImage.setVisibility(View.GONE);
        mSlideShowFinished.setVisibility(View.VISIBLE);
        mLastSlideImage.setVisibility(View.VISIBLE);
        m_bSlideModeState = mSlideShowMode;
        onChangeMode(SlideShowMode.SHOW_END_MODE);
        m_bStateLastSlide = true;
    }

    /**
     * Entering or leaving a multi-window layout stops any video.
     */
    @Override
    protected void onChangedFromNormalWindowToMultiWindow() {
        videoStop();
    }

    @Override
    protected void onChangedFromMultiwindowToNormalWindow() {
        videoStop();
    }

    @Override
    public void OnOLEFormatInfo(String nWideString) {

    }
}
