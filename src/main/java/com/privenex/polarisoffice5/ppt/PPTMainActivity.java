/*
 * Runs the slide editor screen: it wraps the native engine (mEvInterface) with a slide thumbnail
 * list, a slide note panel, slide show launching, embedded video and tracking of external display
 * resolutions. Both thumbnail lists share one SlideDragNDropAdapter: a horizontal list in the
 * mPSlideManageLayout panel and a vertical list in mLSlideManage. Thumbnails are built one page at
 * a time. ThumbnailHandler checks canRequestThumbnail and picks a page. ISlideObjStartEx starts
 * the render, and the engine calls OnPptGetSlidesBitmap for a target bitmap and then
 * OnPptDrawSlidesBitmap, which queues the next request until no page needs drawing. Engine
 * callbacks (OnDrawBitmap, ActivityMsgProc, OnUndoOrRedo) keep the list selection, panels and note
 * text in step with the engine's current page.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.multiwindow.SFeatureWrapper;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.HoveringManager;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.VideoFrameLayout;
import com.privenex.polarisoffice5.common.ViewSettEventDlg;
import com.privenex.polarisoffice5.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice5.ppt.dualview.SlideShowSettingsAdapter;
import com.privenex.polarisviewer5.R;

import java.io.File;

/**
 * Registers with the engine as its presentation listener and with both thumbnail lists as their
 * scroll listener, so engine redraws, undo steps and list scrolling all drive the thumbnail
 * pipeline through this one object.
 */
public class PPTMainActivity extends EvBaseEditorActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, E.EV_VIDEO_STATUS {

    /**
     * Message code handled by mHandler to close the slide show start popup.
     */
    public static final int POPUPMENU_DISMISS = 2;
    public static final int POPUPMENU_SHOWING_TIME = 2500;
    /**
     * Quality factor passed to every ISlideObjStartEx thumbnail render request.
     */
    public static final float THUMBNAIL_QUALITY = 0.4f;

    /**
     * Message code for mHandler that saves the note of the page last loaded and then loads the
     * note of the engine's current page.
     */
    public static final int MSG_UPDATE_SLIDE_NOTE = 1;

    private final String LOG_CAT = "PPTMainActivity";
 
    /**
     * mPSlideManage is the inflated horizontal panel; mPSlideManageLayout is the container it is
     * added to, and that container's visibility is what decides whether the horizontal list counts
     * as shown.
     */
    private View mPSlideManage = null;
    private LinearLayout mPSlideManageLayout = null;
    private View mLSlideManage = null;
    private HorizontalListView mPSlideList = null;
    private ListView mLSlideList = null;
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;
    private PopupWindow mPopupMenu = null;
    private PopupWindow mPopupLayout = null;
    private View mSlideNote = null;
    private FrameLayout mSlideNoteLayout = null;
    private EditText mSlideNoteEditText = null;
    private TextView mSlideNoteTextView = null;
    private TranslateAnimation mShowAnimation = null;
    private TranslateAnimation mHideAnimation = null;
    /**
     * Single bitmap reused for master slide rendering when mbMasterSlideImage is set;
     * OnPptGetSlidesBitmap recycles and replaces it on each request.
     */
    private Bitmap mMasterSlideImage = null;
    private String mSlideNoteString = null;
    /**
     * Continuous view flag read from IIsContinuePageView_Editor just before a slide show starts;
     * onActivityResult uses it to restore the screen mode and then sets it back to 0.
     */
    private int mbeforeSlideShowForScreenMode = 0;
    private int mbeforeSlideShowForZoom = 0;
    /**
     * Thumbnail size in pixels, set in onCreate from 120 by 90 dp (a 4:3 shape), and used for
     * every render request and passed to the slide show.
     */
    private int mSlideImageWidth = 0;
    private int mSlideImageHeight = 0;
    /**
     * Last scroll state reported by either list; thumbnails are only requested while it is idle
     * (0).
     */
    private int mListScrollState = 0;
    /**
     * Set by OnDrawBitmap from the engine's call id and read by canRequestThumbnail to hold off
     * thumbnail work while the document view scrolls or flicks.
     */
    private boolean mbScrolling = false;
    private boolean mbFlicking = false;
    /**
     * Index where the full-list scan for a page needing a thumbnail resumes;
     * getHaveToDrawingPageCount moves it forward and resets it to 0 when nothing is left.
     */
    private int mLatestModifyCheckPageIndex = 0;
    /**
     * One-based page whose note is loaded in the note editor; setSlideNoteString writes edits back
     * to this page, not to the current page.
     */
    private int mPageNum = 0;
    /**
     * Pointer and marker settings sent to the slide show and read back from its result, so choices
     * made during one slide show carry into the next.
     */
    private int mPointerColor = 0;
    private int mMarkerType = 0;
    private int mMarkerThickness = 10;
    private int mMarkerColor = 0;
    /**
     * Row indexes into ExternalDisplayResolution; 0 selects the all-zero row and means no display
     * of that kind is known.
     */
    private int mHDMIResolution = 0;
    private int mWIFIDisplayResolution = 0;
    private boolean mbMasterSlideImage = false;
    private boolean mbStartAnimation = false;
    private boolean mbDismissPopup = false;
    /**
     * True when orientation 1 uses the continuous page view (screen mode 0), false for single
     * slide view (screen mode 1); onChangeScreenMode flips it.
     */
    private boolean mbContinueMode = true;
    /**
     * Set when the note panel opens in landscape or closes, so the next portrait surface change
     * (ActivityMsgProc case 5 or prepareChangeScreen) re-applies the right screen mode once and
     * clears it.
     */
    private boolean mbScreenModeUpdate = false;
    /**
     * Smart guide state mirrored to the engine through ISetGuides; onSmartGuides flips it.
     */
    private boolean mbSmartGuides = true;
    private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;
    private boolean mSBeamEnabled = false;
    private ImageView mSlideShowBtn_portrait = null;
    private ImageView mAddSlideBtn_portrait = null;
    private ImageView mSlideShowBtn_landscape = null;
    private ImageView mAddSlideBtn_landscape = null;
    private AlertDialog m_SlideShowSettingsDialog = null;
    /**
     * Fixed note panel heights per orientation, applied by setSlideNoteBodyHeight.
     */
    private int mSlideNoteLayoutLandScapeHeight = 0;
    private int mSlideNoteLayoutPortraitHeight = 0;
    /**
     * Last engine call id seen by OnDrawBitmap, except id 46, which never overwrites it;
     * canRequestThumbnail blocks or redirects thumbnail work for some ids. The start value 0xFFFF
     * matches none of the ids checked there.
     */
    private int mCallPPTBackID = 0xFFFF;
    /**
     * Beam sharing helper, created in onCreate only when the sharing feature is on and Utils.isJB
     * holds; onResume calls it under the same two conditions.
     */
    private SbeamHelper mSbeamHelper = null;
    private BroadcastReceiver mSbeamBroadcastReceiver = null;

    // { resolution bit mask, width, height }
    public static final int[][] ExternalDisplayResolution = new int[][] {
        {0x0000, 0, 0},
        {0x0001, 640, 480},
        {0x0002, 720, 480},
        {0x0004, 720, 576},
        {0x0008, 1280, 720},
        {0x0010, 1920, 1080},
        {0x0020, 800, 600},
        {0x0040, 1024, 768},
        {0x0080, 1152, 864},
        {0x0100, 1280, 768},
        {0x0200, 1280, 800},
        {0x0400, 1360, 768},
        {0x0800, 1366, 768},
        {0x1000, 1280, 1024},
        {0x2000, 1400, 1050},
        {0x4000, 1400, 900},
        {0x8000, 1600, 900},
        {0x10000, 1600, 1200},
        {0x20000, 1680, 1024},
        {0x40000, 1680, 1050},
        {0x80000, 1920, 1200},
        {0x100000, 800, 480},
        {0x200000, 854, 480},
        {0x400000, 864, 480},
        {0x800000, 640, 360}
    };

    /**
     * Broadcast actions for external display changes, handled by mBroadcastReceiver.
     */
    private static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
    private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";

    /**
     * Multi-window wrapper used to tell a normal window from a split one and to get the split
     * window's rectangle when measuring how much of the screen the view covers.
     */
    private MultiWindowWrapper mbMultiWindow = MultiWindowWrapper.getInstance();

    /**
     * UI thread handler for note swaps and popup dismissal; messages that arrive after finishing
     * has begun are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!isFinishing()){
                switch(msg.what) {
                case MSG_UPDATE_SLIDE_NOTE:
                    // Order matters: setSlideNoteString saves the editor text to the old mPageNum
                    // before getSlideNoteString moves mPageNum to the current page and replaces
                    // the text; swapping them would write the old page's text onto the new page.
                    setSlideNoteString();
                    getSlideNoteString();
                    decideSlideNoteEditable();
                    break;
                case POPUPMENU_DISMISS:
                    if (mPopupMenu != null)
                        mPopupMenu.dismiss();
                    break;
                }
            }
        }
    };

    /**
     * Receives the result of the view settings dialog that onOpenViewDlg creates with id 47, and
     * applies only the settings that changed.
     */
    private Handler mDlgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 47: {
                    Bundle bundle = msg.getData();
                    // A key absent from the bundle reads as null and leaves that setting
                    // untouched.
                    Boolean isSingleSlideViewChecked = (Boolean) bundle.get("SINGLE_SLIDE_VIEW");
                    boolean isContinueModeChecked = false;
                    if (isSingleSlideViewChecked != null) {
                        isContinueModeChecked = !isSingleSlideViewChecked;
                    }
                    Boolean isSmartGuideChecked = (Boolean) bundle.get("SMART_GUIDE");
                    // A checked single slide view means continuous mode off; because
                    // onChangeScreenMode toggles, it is called only when the wanted state differs.
                    // Example: mbContinueMode true and the box checked gives isContinueModeChecked
                    // false, so one toggle follows.
                    if (isSingleSlideViewChecked != null && mbContinueMode != isContinueModeChecked) {
                        onChangeScreenMode();
                    }
                    // onSmartGuides also toggles, so it runs only when the checked value differs
                    // from mbSmartGuides.
                    if (isSmartGuideChecked != null && mbSmartGuides != isSmartGuideChecked.booleanValue()) {
                        onSmartGuides();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The single thumbnail scheduler for this activity; both lists and all engine callbacks post
     * through it.
     */
    public ThumbnailHandler mThumbnailRequester = new ThumbnailHandler();

    /**
     * Schedules thumbnail renders on the UI thread so at most one render is outstanding:
     * mbMakingThumbnail is set when a render starts and cleared by OnPptDrawSlidesBitmap or
     * onResume, and every request() first cancels all pending messages.
     */
    public class ThumbnailHandler extends Handler {
        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1;
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        /**
         * Retry delays in milliseconds: 300 for thumbnail messages, 1000 for
         * MSG_UPDATE_SLIDE_LIST.
         */
        public static final int mAddDelay = 300;
        public static final int mUpdateDelay = 1000;
        /**
         * Set to true when a scan finds no page left to draw; callers that add or change pages set
         * it back to false.
         */
        private boolean mbDrawAllThumbnail = false;
        /**
         * Tells onEndAnimation that a list refresh is pending; set when a thumbnail finishes
         * during a drag animation or when no page is left to draw, and cleared at the end of each
         * animation.
         */
        private boolean mbUpdateThumbnail = false;
        private boolean mbMakingThumbnail = false;

        public void setDrawAllThumbnail(boolean bDrawAll) {
            mbDrawAllThumbnail = bDrawAll;
        }

        public boolean getDrawAllThumbnail() {
            return mbDrawAllThumbnail;
        }
        public void setUpdateThumbnail(boolean bUpdate) {
            mbUpdateThumbnail = bUpdate;
        }

        public boolean getUpdateThumbnail() {
            return mbUpdateThumbnail;
        }

        public void setMakingThumbnail(boolean bMaking) {
            mbMakingThumbnail = bMaking;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while a render is outstanding are dropped, not retried; the
            // chain continues from OnPptDrawSlidesBitmap, which re-requests once the render
            // completes.
            if ((msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST || msg.what == MSG_ADD_THUMBNAIL_DELAYED) && !isFinishing() && !mbMakingThumbnail) {
                // Conditions are not right yet, so the same message kind is posted again: after
                // 300 ms for thumbnail messages and 1000 ms for a list update.
                if (!canRequestThumbnail()) {
                    Message nextTryMsg = obtainMessage();
                    nextTryMsg.what = msg.what;
                    int nDelayed = mAddDelay;
                    if (msg.what == MSG_UPDATE_SLIDE_LIST) {
                        nDelayed = mUpdateDelay;
                    }
                    sendMessageDelayed(nextTryMsg, nDelayed);
                } else {
                    int pageNum = 0;
                    // Visible rows come first for the two immediate kinds; the delayed kind, or a
                    // visible range with nothing to draw, falls back to scanning the whole list
                    // from mLatestModifyCheckPageIndex.
                    if (msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST) {
                        pageNum = getVisibleSlideImage();
                    }
                    if (msg.what == MSG_ADD_THUMBNAIL_DELAYED || pageNum == 0) {
                        pageNum = getInvisibleSlideImage();
                    }
                    // Page numbers are one-based, so 0 means no page in either scan lacks a
                    // thumbnail or has changed.
                    if (pageNum == 0) {
                        CMLog.d("ThumbnailRequester", "mbDrawAllThumbnail == true,  mbUpdateThumbnail == true");
                        mbDrawAllThumbnail = true;
                        mbUpdateThumbnail = true;
                    } else if (pageNum != 0) {
                        // Raised before the render starts so any message that fires before the
                        // completion callback is dropped.
                        mbMakingThumbnail = true;
                        CMLog.d("ThumbnailRequester", "ISlideObjStartEx() Call, page num:" + pageNum);
                        // Renders one page at the thumbnail size; the engine then asks
                        // OnPptGetSlidesBitmap for the target bitmap and reports completion
                        // through OnPptDrawSlidesBitmap.
                        mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, pageNum, false);
                    }
                }
            }
        }

        /**
         * Replaces any pending request with one MSG_ADD_THUMBNAIL after the default 300 ms, so
         * bursts of calls fold into one render attempt.
         */
        public void request() {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, mAddDelay);
        }

        /**
         * Same as request() with the caller's delay: 0 after an undo or a page edit, 150 after a
         * finished render, 250 when a list is bound.
         */
        public void request(int nDelayed) {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, nDelayed);
        }

        /**
         * Cancels all three message kinds; used before every new request and whenever a panel
         * hides, an action bar item is clicked or a slide show starts.
         */
        public void removeAllMessage() {
            removeMessages(MSG_UPDATE_SLIDE_LIST);
            removeMessages(MSG_ADD_THUMBNAIL);
            removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }
    }

    /**
     * Builds both thumbnail panels and the note views before calling super.onCreate, then wires
     * receivers and the shared adapter after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-title window feature must be requested before setContentView, or the platform
        // rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        final LayoutInflater layoutInflater = LayoutInflater.from(this);

        mPSlideManage = layoutInflater.inflate(R.layout.slide_manage_portrait, null);
        mPSlideList = (HorizontalListView) mPSlideManage.findViewById(R.id.slide_manage_port_list);
        // Drag, selection and indicator wiring happens only when the layout produced the drag and
        // drop subclass; finalizePPTMainActivity later casts this list to that subclass without
        // checking.
        if (mPSlideList instanceof SlideDragNDropHorizontalListView) {
            ((SlideDragNDropHorizontalListView)mPSlideList).setOnScrollListener(PPTMainActivity.this);
            ((SlideDragNDropHorizontalListView)mPSlideList).setParent(PPTMainActivity.this);
            ((SlideDragNDropHorizontalListView)mPSlideList).setSlideDragNDropListener(mSlideDragNDropListener);
            ((SlideDragNDropHorizontalListView)mPSlideList).setSlideIndicatorView(mPSlideManage.findViewById(R.id.slide_manage_indicator));
        }

        // The horizontal panel goes into the slide_manage container; show and hide calls toggle
        // that container, not the inflated panel itself.
        mPSlideManageLayout = (LinearLayout)findViewById(R.id.slide_manage);
        mPSlideManageLayout.addView(mPSlideManage);

        // Layout params exist only after addView, and they are the parent's LinearLayout type,
        // which is why the cast follows the add.
        LinearLayout.LayoutParams pLayoutParams = (LinearLayout.LayoutParams)mPSlideManage.getLayoutParams();
        pLayoutParams.width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
        pLayoutParams.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
        mPSlideManage.setLayoutParams(pLayoutParams);

        // The vertical panel goes in at child index 0 of the left document layout with a fixed
        // width of 130 dp and full height.
        mLSlideManage = layoutInflater.inflate(R.layout.slide_manage_landscape, null);
        mLSlideList = (ListView)mLSlideManage.findViewById(R.id.slide_manage_land_list);
        if (mLSlideList instanceof SlideDragNDropListView) {
            ((SlideDragNDropListView)mLSlideList).setOnScrollListener(PPTMainActivity.this);
            ((SlideDragNDropListView)mLSlideList).setParent(PPTMainActivity.this);
            ((SlideDragNDropListView)mLSlideList).setSlideDragNDropListener(mSlideDragNDropListener);
            ((SlideDragNDropListView)mLSlideList).setSlideIndicatorView(mLSlideManage.findViewById(R.id.slide_manage_indicator_landscape));
        }

        RelativeLayout layout = (RelativeLayout)findViewById(R.id.docViewLayoutLeft);
        layout.addView(mLSlideManage, 0);

        RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams)mLSlideManage.getLayoutParams();
        lLayoutParams.width = Utils.dipToPixel(this, 130);
        lLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mLSlideManage.setLayoutParams(lLayoutParams);

        // Slides the view up from one own-height below its place to its place over 200 ms; the
        // hide animation runs the same path in reverse.
        mShowAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setDuration(200);

        mHideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHideAnimation.setDuration(200);

        mSlideManageOpenCloseBtn = (ImageButton)findViewById(R.id.slide_manage_open_close_btn);
        mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);

        mSlideNoteLayout = (FrameLayout)findViewById(R.id.slide_note_layout);
        mSlideNote = findViewById(R.id.slide_note);
        mSlideNoteEditText = (EditText)findViewById(R.id.slide_note_edittext);
        mSlideNoteTextView = (TextView)findViewById(R.id.slide_note_text);
        SFeatureWrapper.getInstance().turnOffWritingBuddy(mSlideNoteEditText);
        // With a density of 2 these give a 240 by 180 pixel thumbnail; the 4:3 ratio of 120 by 90
        // dp holds at any density.
        mSlideImageWidth = Utils.dipToPixel(this, 120);
        mSlideImageHeight = Utils.dipToPixel(this, 90);
        mSlideNoteLayoutLandScapeHeight = Utils.dipToPixel(this, 76);
        mSlideNoteLayoutPortraitHeight = Utils.dipToPixel(this, 175.5f);
        mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
        mMarkerColor = getResources().getColor(R.color.marker_color01);
        
        mSlideShowBtn_portrait = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_portrait);
        mSlideShowBtn_portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                Utils.slideManagerShowToolTip(PPTMainActivity.this, mSlideShowBtn_portrait, R.string.dm_slide_show);
                return true;
            }
        });
        
        mAddSlideBtn_portrait = (ImageView)findViewById(R.id.slide_manage_add_btn_portrait);

        mSlideShowBtn_landscape = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_landscape);
        mAddSlideBtn_landscape = (ImageView)findViewById(R.id.slide_manage_add_btn_landscape);
        
        mSlideShowBtn_landscape.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.slideManagerShowToolTip(PPTMainActivity.this, mSlideShowBtn_landscape, R.string.dm_slide_show);
                return true;
            }
        });
        
        // In viewer mode the add slide buttons start hidden; setViewerMode shows or hides them
        // again later.
        if( IsViewerMode() ){
            mAddSlideBtn_portrait.setVisibility(View.GONE);
            mAddSlideBtn_landscape.setVisibility(View.GONE);
        }
        
        // Called after the views above exist; mView is first used only after this call.
        super.onCreate(savedInstanceState);

        mView.setOnCreateContextMenuListener(this);

        // The display broadcast receiver is registered only for vendor code FT03, and onDestroy
        // unregisters it under the same check; the two checks must stay the same or
        // unregisterReceiver fails.
        if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ){
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_HDMI_PLUGGED);
            intentFilter.addAction(ACTION_WIFI_DISPLAY);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }

        mView.requestFocus();

        // Beam sharing works one of two ways: with SbeamHelper when Utils.isJB holds, or else with
        // NfcAdapter callbacks in setNfcCallback.
        if( CMModelDefine.SAMSUNG.USE_SBEAM() )
        {
            if( Utils.isJB() ){ //JellyBean Over 
                mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");
                mSbeamBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if(intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED")) {
                            // The URI is built from the open file path when the status bar
                            // collapses, so a file saved under a new path is shared under that
                            // path.
                            Uri[] filePath = { Uri.fromFile(new File(mstrOpenFilePath))};
                            mSbeamHelper.setBeamUris(filePath, PPTMainActivity.this, context);
                        }
                    }
                };
                registerReceiver(mSbeamBroadcastReceiver, intentFilter);
            }
            else {
                setNfcCallback();
            }
        }

        // One adapter instance serves both lists; onUpdateSlideListForShow binds it to whichever
        // list is shown.
        mSlideDragNDropAdapter = SlideDragNDropAdapter.getInstance(this);
    }

    /**
     * Rebuilds the slide list only if the engine handle changed while paused, then restarts the
     * thumbnail chain.
     */
    @Override
    protected void onResume() {

        int interfaceHandleAddress = 0;
        if (mView.getInterfaceHandleAddress() != 0) {
            interfaceHandleAddress = mView.getInterfaceHandleAddress();
        } else if (mEvInterface != null && mEvInterface.getNativeInterfaceHandle() != 0) {
            interfaceHandleAddress = mEvInterface.getNativeInterfaceHandle();
        }

        boolean adapterInit = false;
        // The handle is compared with the value the adapter list was built from before
        // super.onResume runs; the list is rebuilt only after it returns.
        if (interfaceHandleAddress != 0 && interfaceHandleAddress != mEvInterface.getJNIInterfaceHandleValue()) {
            adapterInit = true;
        }
        super.onResume();
        if (adapterInit) {
            onCreateSlideList();
        }
        
        if( CMModelDefine.SAMSUNG.USE_SBEAM()
            && Utils.isJB() ){
            Uri[] filePath = { Uri.fromFile(new File(mstrOpenFilePath))};
            mSbeamHelper.setBeamUris(filePath, this, getBaseContext());
        }
        mbDismissPopup = false;
        if (mThumbnailRequester != null) {
            // A making flag left set before the pause would make the handler drop every message,
            // so it is cleared before the new request.
            mThumbnailRequester.setMakingThumbnail(false);
            mThumbnailRequester.request();
        }
    }

    @Override
    protected void onPause() {
        // The start page popup is closed on pause so it is not left showing over a paused window.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ){
            unregisterReceiver(mBroadcastReceiver);
        }
        // Pending messages are cancelled before mHandler is set to null; onUpdateSlideListForShow
        // checks mHandler and does nothing once it is null.
        mHandler.removeMessages(MSG_UPDATE_SLIDE_NOTE);
        mThumbnailRequester.removeAllMessage();
        mHandler = null;
        // Video is stopped before its layout is destroyed and dropped.
        if (mVideoFrameLayout != null) {
            onStopVideo();
            mVideoFrameLayout.onDestroy();
            mVideoFrameLayout = null;
        }
        
        if( CMModelDefine.B.USE_CHECK_MEMORYLEAK() )
            finalizePPTMainActivity();
        
        super.onDestroy();

        if (mSbeamBroadcastReceiver != null) {
            unregisterReceiver(mSbeamBroadcastReceiver);
            mSbeamBroadcastReceiver = null;
        }
    }
    
    /**
     * Only when the leak check flag is on: detaches listeners from the buttons and lists and drops
     * references, so views cannot keep the activity alive. The horizontal list is cast to
     * SlideDragNDropHorizontalListView unchecked, which relies on the portrait layout producing
     * that class.
     */
    protected void finalizePPTMainActivity(){
        if( CMModelDefine.B.USE_CHECK_MEMORYLEAK() ){
            mSlideDragNDropListener = null;
            if(mSlideShowBtn_portrait != null) {
                mSlideShowBtn_portrait.setOnLongClickListener(null);
                mSlideShowBtn_portrait = null;  
            }
            if(mAddSlideBtn_portrait != null) {
                mAddSlideBtn_portrait.setOnLongClickListener(null);
                mAddSlideBtn_portrait = null;
            }
            if(mSlideShowBtn_landscape != null) {
                mSlideShowBtn_landscape.setOnLongClickListener(null);
                mSlideShowBtn_landscape = null;
            }
            if(mAddSlideBtn_landscape != null) {
                mAddSlideBtn_landscape.setOnLongClickListener(null);
                mAddSlideBtn_landscape = null;
            }
            if( mPSlideList != null ){
                ((SlideDragNDropHorizontalListView)mPSlideList).finalizeSlideDragNDropHorizontalListView();
                ((SlideDragNDropHorizontalListView)mPSlideList).setOnScrollListener(null);
                ((SlideDragNDropHorizontalListView)mPSlideList).setParent(null);
                mPSlideList = null;
            }
            if( mSlideDragNDropAdapter != null )
                mSlideDragNDropAdapter = null;
            if( mSlideNoteEditText != null )
                mSlideNoteEditText = null; 
            if( mLSlideList != null ){
                mLSlideList.setOnScrollListener(null);
                // The root view is taken before the field is cleared and then unbound, which
                // releases drawables across the whole window hierarchy.
                View rootView = mLSlideList.getRootView();
                mLSlideList = null;
                Utils.unbindDrawables(rootView);
            }
        }
    }

    /**
     * Shared by both lists: converts zero-based list positions into one-based engine pages
     * (position plus 1) and keeps the adapter selection and the engine page in step.
     */
    private SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener = new SlideDragNDropListView.SlideDragNDropListener() {
        @Override
        public void onStartAnimation() {
            CMLog.d(LOG_CAT, "SlideDragNDropListener.onStartAnimation");
            // While set, OnPptDrawSlidesBitmap does not refresh the adapter and only marks the
            // refresh as pending.
            mbStartAnimation = true;
        }

        @Override
        public void onEndAnimation(int pageNum) {
            CMLog.d(LOG_CAT, "SlideDragNDropListener.onEndAnimation");
            if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
                // A pageNum of -1 means the animation ended without choosing a page; any refresh
                // held back during the animation is applied instead.
                if (pageNum != -1) {
                    mSlideDragNDropAdapter.setSelectedPosition(pageNum, true);
                    if (mEvInterface != null) {
                        mEvInterface.IMovePage(eEV_MOVE_PAGE, pageNum + 1);
                    }
                } else {
                    if (mThumbnailRequester.getUpdateThumbnail()) {
                        mSlideDragNDropAdapter.notifyDataSetChanged();
                        CMLog.d(LOG_CAT, "notifyDataSetChanged");
                    }
                }
            }

            mbStartAnimation = false;
            mThumbnailRequester.setUpdateThumbnail(false);
        }

        @Override
        public void onDrop(int from, int to) {
            CMLog.d(LOG_CAT, "SlideDragNDropListener.onDrop from:" + from + ", to:" + to);
            if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
                return;
            }
            // The adapter reorders first so the list shows the result at once; the engine is then
            // moved one step at a time.
            mSlideDragNDropAdapter.onDrop(from, to);

            // Moving toward the start uses code 4 at one-based positions from from+1 down to to+2.
            // Example: from 4 to 1 calls positions 5, 4 and 3, which is three single steps, equal
            // to from minus to.
            if (to < from) {
                for (int position = from + 1; position > to + 1; position--) {
                    if (mEvInterface != null) {
                        mEvInterface.ISlideAddMove(4, position, 7);
                    }
                }
            } else if (to > from) {
                // Moving toward the end uses code 3 at positions from+1 up to to. Example: from 1
                // to 3 calls positions 2 and 3.
                for (int position = from + 1; position < to + 1; position++) {
                    if (mEvInterface != null) {
                        mEvInterface.ISlideAddMove(3, position, 7);
                    }
                }
            }
        }

        @Override
        public void onSelect(View view, int position) {
            CMLog.d(LOG_CAT, "SlideDragNDropListener.onSelect index:" + position);
            if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
                return;
            }
            // Tapping the slide already selected does nothing; a new one plays the click sound,
            // selects it and moves the engine to that page.
            if (mSlideDragNDropAdapter.getSelectedPosition() != position) {
                view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                mSlideDragNDropAdapter.setSelectedPosition(position, true);
                if (mEvInterface != null) {
                    mEvInterface.IMovePage(eEV_MOVE_PAGE, position + 1);
                }
            }
        }

        @Override
        public void onMoveNext() {
            if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
                return;
            }
            // Stops at the last item. Example: 5 items with index 4 selected gives 4 > 4, which is
            // false, so nothing moves.
            if (mSlideDragNDropAdapter.getCount() - 1 > mSlideDragNDropAdapter.getSelectedPosition()) {
                mSlideDragNDropAdapter.setSelectedPosition(
                        mSlideDragNDropAdapter.getSelectedPosition() + 1, true);
                if (mEvInterface != null) {
                    mEvInterface.IMovePage(eEV_MOVE_PAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
                }
            }
        }

        @Override
        public void onMovePrevious() {
            if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
                return;
            }
            // Stops at index 0; an empty adapter also does nothing.
            if (mSlideDragNDropAdapter.getCount() > 0 && mSlideDragNDropAdapter.getSelectedPosition() > 0) {
                mSlideDragNDropAdapter.setSelectedPosition(
                        mSlideDragNDropAdapter.getSelectedPosition() - 1, true);
                if (mEvInterface != null) {
                    mEvInterface.IMovePage(eEV_MOVE_PAGE, mSlideDragNDropAdapter.getSelectedPosition() + 1);
                }
            }
        }
    };

    /**
     * Registers this activity in three of the engine's listener slots; onActivityResult registers
     * it again when a slide show returns.
     */
    @Override
    public void setEvListener() {
        if( mEvInterface != null )
            mEvInterface.ISetListener(this, this, null, this, null, null);

    }

    /**
     * Before the base class switches screen layout: stops video, ends any drag, closes popups and
     * swaps the thumbnail panels. nType 1 hides the vertical panel; any other value hides the
     * horizontal panel and its open button while keeping the open flag (false argument), then
     * shows the vertical panel.
     */
    @Override
    public void onChangeScreen( final int nType ) {

        onStopVideo();
        
        final AdapterView<ListAdapter> slideListView = getVisibleSlideList();
        if (slideListView instanceof SlideDragNDropListView) {
            SlideDragNDropListView listView = (SlideDragNDropListView) slideListView;
            if (listView != null) {
                listView.onStopDrag();
            }
        } else if (slideListView instanceof SlideDragNDropHorizontalListView) {
            SlideDragNDropHorizontalListView listView = (SlideDragNDropHorizontalListView) slideListView;
            if (listView != null) {
                listView.onStopDrag();
            }
        }

        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mbDismissPopup = false;
        }

        if (mPopupLayout != null) {
            mPopupLayout.dismiss();
            mbDismissPopup = false;
        }

        if (nType == 1) 
            onHideLSlideManage();
        else
        {
            onHideSlideManageOpenButton();
            onHidePSlideManage(false);
            onShowLSlideManage();
        }

        super.onChangeScreen( nType );
    }

    /**
     * Reloads the note hint and label in the new language, then resends the current view size to
     * the engine with screen mode 1 for landscape and 0 otherwise so text is laid out again.
     */
    @Override
    public void onLocaleChange( final int nLocale )
    {
        mSlideNoteEditText.setHint(R.string.dm_view_slide_note);
        mSlideNoteTextView.setText(R.string.dm_view_slide_note);

        int nScreenMode = 0;
        final Configuration   config = mView.getResources().getConfiguration();
        if( config.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            nScreenMode = 1;
        }
        else {
            nScreenMode = 0;
        }

        int width = mView.getWidth();
        int height = mView.getHeight();

        mEvInterface.IChangeScreen(nScreenMode, width, height);

        super.onLocaleChange( nLocale );
    }

    /**
     * Records that the horizontal panel was open when a shrinking surface hid it, so
     * onSurfaceChanged can mark it open again.
     */
    private boolean surfaceBackUp = false;
    /**
     * Only for orientation 1: hides the horizontal panel and button when the view shrinks enough,
     * and shows them again when the covered height drops back under the threshold.
     */
    protected void onBeforeSurfaceChanged(final int oldWidth, final int oldHeight, final int newWidth, final int newHeight) {
        surfaceBackUp = false;
        if( getOrientation() == 1 ) {
            if( newWidth == oldWidth ) {
                if( newHeight < oldHeight && mbMultiWindow.isNormalWindow( this ) ){
                    // Threshold is the button height plus 100 dp. Example: a 48 px button at
                    // density 2 gives 248 px; a height drop from 1800 to 1000 covers 800 px, which
                    // hides the panel.
                    int coverHeight = oldHeight - newHeight;
                    int slideManageHeightThreshold = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100);

                    if( coverHeight > slideManageHeightThreshold ) {
                        onHideSlideManageOpenButton();
                        CMLog.i(LOG_CAT,"***onBeforeSurfaceChanged calling onShowPSlideManage(false)");	
                        if( mbPSlideMangeOpen ) {
                            surfaceBackUp = true;
                            // true sets mbPSlideMangeOpen to false, so surfaceBackUp keeps the
                            // fact that the user had the panel open.
                            onHidePSlideManage(true);		
                        }
                    }
                }
            }

            // On a width change, the covered height is measured against the full display height in
            // a normal window, or against the split window's rectangle otherwise.
            if( newWidth != oldWidth ) {
                final Display display = getWindowManager().getDefaultDisplay();
                Point outSize = new Point();

                display.getSize( outSize );

                int slideManageHeightThreshold = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100);

                if( mbMultiWindow.isNormalWindow( this ) ) {
                    int screenheight = outSize.y;
                    int coverHeight = screenheight - newHeight;

                    if( coverHeight < slideManageHeightThreshold ) {
                        onShowSlideManageOpenButton();
                        if( mbPSlideMangeOpen ){
                            CMLog.i(LOG_CAT,"***onBeforeSurfaceChanged calling onShowPSlideManage()");	
                            onShowPSlideManage();
                        }
                    }			
                } else if( mbMultiWindow.getAppRect( this ) != null ) {
                    int multiwindowheight = mbMultiWindow.getAppRect( this ).height(); 
                    int coverHeight = multiwindowheight - newHeight;

                    if( coverHeight < slideManageHeightThreshold ) {
                        onShowSlideManageOpenButton();
                        if( mbPSlideMangeOpen ) {
                            CMLog.i(LOG_CAT,"***onBeforeSurfaceChanged calling onShowPSlideManage()");	
                            onShowPSlideManage();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Shows the button and panel again after the view regains height. A height gain of exactly 100
     * dp is skipped, as is any case outside orientation 1.
     */
    protected void onSurfaceChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        if( newHeight - oldHeight != Utils.dipToPixel(this, 100) ) {
            final Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            int screenheight = outSize.y;
            int contentViewHeight = mView.getBottom();
            int slideManageHeightThreshold = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100);

            if( getOrientation() == 1 ) {
                if( mbMultiWindow.isNormalWindow( this ) ) {
                    if( newWidth == oldWidth ) {
                        // The gap between display height and the view's bottom edge must be under
                        // the threshold before the panel comes back.
                        if( ( screenheight - contentViewHeight ) < slideManageHeightThreshold ) {
                            mbWaitingPSlideManageShow = true;
                            // Shown after 300 ms, and only if no hide call cleared
                            // mbWaitingPSlideManageShow during the wait; onHidePSlideManage and
                            // onHideSlideManageOpenButton both clear it.
                            mSlideManageOpenCloseBtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if( mbWaitingPSlideManageShow ) {
                                        onShowSlideManageOpenButton();
                                        // Undoes the open flag that onBeforeSurfaceChanged
                                        // cleared, so a panel the user had open comes back open.
                                        if(surfaceBackUp && mbPSlideMangeOpen == false) {
                                            mbPSlideMangeOpen = true;
                                            surfaceBackUp = false;
                                        }
                                        if( mbPSlideMangeOpen ){
                                            CMLog.i(LOG_CAT,"***onSurfaceChanged calling onShowPSlideManage()");	
                                            onShowPSlideManage();
                                        }	
                                    }
                                }
                            }, 300);						
                        }
                    }
                } else {
                    // Same delayed show for a split window, measured against the window rectangle
                    // height.
                    if( mbMultiWindow.getAppRect( this ) != null ) {
                        int multiwindowheight = mbMultiWindow.getAppRect( this ).height();
                        if( newWidth == oldWidth ) {
                            if( ( multiwindowheight - contentViewHeight ) < slideManageHeightThreshold ) {
                                mbWaitingPSlideManageShow = true;
                                mSlideManageOpenCloseBtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( mbWaitingPSlideManageShow ) {
                                            onShowSlideManageOpenButton();
                                            if(surfaceBackUp && mbPSlideMangeOpen == false) {
                                                mbPSlideMangeOpen = true;
                                                surfaceBackUp = false;
                                            }
                                            if( mbPSlideMangeOpen ) {
                                                CMLog.i(LOG_CAT,"***onSurfaceChanged calling onShowPSlideManage()");	
                                                onShowPSlideManage();	
                                            }
                                        }
                                    }
                                }, 300);
                            }			
                        }
                    }
                }           
            }
        }
    }

    /**
     * Video is stopped whenever the window moves between normal and split mode.
     */
    @Override
    protected void onChangedFromNormalWindowToMultiWindow() {
        onStopVideo();
    }

    @Override
    protected void onChangedFromMultiwindowToNormalWindow() {
        onStopVideo();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.forward_contextmenu:
                // Passes 1 for the forward item and 2 for the backward item; other items go to the
                // base class.
                mEvInterface.ISetObjPos( 1 );
                break;
            case R.id.backward_contextmenu:
                mEvInterface.ISetObjPos( 2 );
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    public PopupWindow getPopupmenu() {
        return mPopupMenu;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        final MenuInflater inflater = getMenuInflater();

        // Picks a menu resource by the engine's object control type: 5, 6 and 10 use the image
        // menu, 4 and 7 the table menu, 9 the line menu; any other type falls back to the base
        // class menu.
        switch( mView.GetObjCtrlType() ){
            case 5:
            case 6:
            case 10:
                inflater.inflate(R.menu.image_slide_contextmenu, menu);
                break;
            case 4:
            case 7:
                inflater.inflate(R.menu.table_slide_contextmenu, menu);
                break;
            case 9:
                inflater.inflate(R.menu.line_slide_contextmenu, menu);
                break;
        default:
            super.onCreateContextMenu(menu, v, menuInfo);
            break;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Dialog 38 is removed after it is prepared, so the next showDialog call for that id
        // builds a fresh instance.
        if (id == 38) {
            removeDialog(id);
        }
    }

    /**
     * Applies the engine's undo or redo to the adapter before the base class runs; engine pages
     * are one-based, so each is reduced by 1 for list positions.
     */
    @Override
    public void OnUndoOrRedo(boolean bUndo, int nAction, int nPage1, int nPage2) {

        if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            switch (nAction) {
                case UnRedoActionMode.UNREDO_ACTION_NONE:
                    break;

                case UnRedoActionMode.UNREDO_ACTION_ADD:
                    // Inserts a placeholder row, reselects it in the shown list and requests its
                    // thumbnail at once (delay 0).
                    mSlideDragNDropAdapter.onInsertAtLocation(nPage1 - 1);
                    final AdapterView<ListAdapter> slideListView = getVisibleSlideList();
                    if (slideListView != null) {
                        if (slideListView instanceof SlideDragNDropListView) {
                            ((SlideDragNDropListView) slideListView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
                        }
                        if (slideListView instanceof SlideDragNDropHorizontalListView) {
                            ((SlideDragNDropHorizontalListView) slideListView).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
                        }
                        mThumbnailRequester.request(0);
                        mThumbnailRequester.setDrawAllThumbnail(false);
                    }
                    break;

                case UnRedoActionMode.UNREDO_ACTION_DELETE:
                    mSlideDragNDropAdapter.onDeleteAtLocation(nPage1 - 1);
                    break;

                case UnRedoActionMode.UNREDO_ACTION_MOVE:
                    // Reorders the adapter only; the engine already holds the moved order.
                    mSlideDragNDropAdapter.onDrop(nPage1 - 1, nPage2 - 1);
                    break;
            }
        }
        super.OnUndoOrRedo(bUndo, nAction, nPage1, nPage2);
    }

    @Override
    public void OnPptSlidenoteStart() {
    }

    @Override
    public void OnPptSlideexInsert() {
    }

    @Override
    public void OnPptSlideMovePrev() {
    }

    @Override
    public void OnPptSlideMoveNext() {
    }

    @Override
    public void OnPptSlideDelete() {
    }
    
    @Override
    public void OnOLEFormatInfo(String nWideString) {
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nSubType) {
    }

    /**
     * Called by the engine to get a w by h bitmap to draw into. A zero width or height returns
     * null. In master slide mode the single master bitmap is replaced; otherwise the list item's
     * bitmap is reused when it has the same size and is recycled and replaced when it does not.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle) {
        Bitmap bitmap = null;

        if (w == 0 || h == 0) {
            return bitmap;
        }

        if (mbMasterSlideImage) {
            if (mMasterSlideImage != null) {
                mMasterSlideImage.recycle();
                mMasterSlideImage = null;
            }
            mMasterSlideImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap = mMasterSlideImage;
        } else {
            if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
                CMLog.d(LOG_CAT, "OnPptGetSlidesBitmap pageNum:" + nPageNum);
                // Example: a 240 by 180 request for page 3 reuses item 2's 240 by 180 bitmap; a
                // 240 by 160 bitmap there would be recycled and a new RGB_565 one made.
                bitmap = mSlideDragNDropAdapter.getItemImage(nPageNum - 1);
                if (bitmap != null) {
                    if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }

                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                }
                // A nonzero bBitmapImage marks the item as holding a real image, which removes it
                // from the pages the scans pick next.
                boolean bHaveBitmap = (bBitmapImage == 0 ? false : true);
                mSlideDragNDropAdapter.changeListItems(nPageNum - 1, bHaveBitmap, bitmap, isHideSlide);
            }
        }
        return bitmap;
    }

    /**
     * Completion of a render: refreshes the list now, or marks the refresh pending during a drag
     * animation, then clears the making flag and asks for the next page after 150 ms, which keeps
     * the one-page-at-a-time chain going until nothing is left.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int pageNum) {
        if(mbStartAnimation) {
            mThumbnailRequester.setUpdateThumbnail(true);
        } else {
            mSlideDragNDropAdapter.notifyDataSetChanged();
            CMLog.d(LOG_CAT, "notifyDataSetChanged");
        }
        // pageNum 0 means the render was cancelled; the chain goes on regardless.
        if(pageNum == 0) {
        	CMLog.d("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
        }
        mThumbnailRequester.setMakingThumbnail(false);
        mThumbnailRequester.request(150);
        CMLog.d("ThumbnailRequester", "ISlideObjStartEx() Callback : " + pageNum);
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptOnDrawSlidenote(int pageNum) {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
    }

    @Override
    public void OnDrawBitmap(int nCallId, int bShowAutomap) {
        // When the note panel is open and the engine moved to another page, a note swap is posted,
        // saving the old page's note and loading the new one.
        if ( mSlideNote.getVisibility() == View.VISIBLE && mPageNum != mEvInterface.IGetConfig().nCurPage ) {
            mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);
        }
        
        // Call id 26 marks scrolling and 61 marks flicking; any other id clears both, which lets
        // thumbnail work resume.
        if( nCallId == 26 )
            mbScrolling = true;
        else
            mbScrolling = false;
        
        if( nCallId == 61 )
            mbFlicking = true;
        else
            mbFlicking = false;
        
        CMLog.d("HYOHYUN", "PPT Main Activity nCallId = " + nCallId + " HexString = " + Integer.toHexString(nCallId));
        // Id 46 never replaces the stored id, so canRequestThumbnail still sees the id that came
        // before it.
        if( 46 != nCallId )
            mCallPPTBackID = nCallId;
        // For ids 262, 292 and 293 pending note and thumbnail work is cancelled and the list
        // selection is not updated; any other id syncs the list to the engine page.
        if( 262 == nCallId 
                || 292 == nCallId 
                || 293 == nCallId ){
            mHandler.removeMessages(MSG_UPDATE_SLIDE_NOTE);
            mThumbnailRequester.removeAllMessage();
        } else {
            onUpdateSlideListForMovePage();	
        }
        super.OnDrawBitmap(nCallId, bShowAutomap);
    }

    @Override
    public void OnLoadComplete(int bBookmarkExsit) {
        // Builds one placeholder row per page once loading ends; view mode 4 is set when
        // preference 14 is on (default true), or in orientation 2 when no bookmark exists.
        onCreateSlideList();
        if (RuntimeConfig.getInstance().getBooleanPreference(this, 14, true) )
            mEvInterface.ISetViewMode(4);
        else if (getOrientation() == 2 && bBookmarkExsit == 0)
            mEvInterface.ISetViewMode(4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from a slide show: listeners are registered again, pointer and marker choices are
        // read back, and the view size is sent to the engine.
        if(requestCode == 11) {     // slide show
            mEvInterface.ISetListener(this, this, null, this, null, null);
            if (data != null) {
                final Bundle extras = data.getExtras();
                final int defaultPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
                // Missing extras fall back to the colour resource, marker type 0 and thickness 10.
                mPointerColor = extras.getInt("POINTER_COLOR", defaultPointerColor);
                mMarkerType = extras.getInt("MARKER_TYPE", 0);
                mMarkerThickness = extras.getInt("MARKER_THICKNESS", 10);
                mMarkerColor = extras.getInt("MARKER_COLOR", defaultPointerColor);
            }
            mEvInterface.ISlideShow(mView.getWidth(), mView.getHeight(),0,0,0, false );
            // Restores the screen mode based on the continuous view flag recorded before the slide
            // show; the single-slide mode (0 from the editor) is switched only in orientation 1.
            if(mbeforeSlideShowForScreenMode != 0){
                if(mEvInterface.IIsContinuePageView_Editor() == 0){
                    if (getOrientation() == 1){
                        mEvInterface.ISetScreenMode(0);
                    }
                }
            } else {
                if(mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(1); 
            }

            mEvInterface.ISetViewMode(4);
            // Cleared so the next slide show records a fresh value.
            mbeforeSlideShowForScreenMode = 0;
            onUpdateSlideListForMovePage();
            mMainActionBar.hideAllToolbarDelay();
            setDisableInputMode(false);
        } else if( requestCode == 40 ){
            CMLog.d("PPTMAinActivity", "FullScreen resultCode" + resultCode);
            if (resultCode == -1)
                CMLog.d(LOG_CAT, "MdeiaViedoManager Succcess");
            else if(resultCode == 0)
                CMLog.d(LOG_CAT, "MdeiaViedoManager Canceled & BackPressed");
            else if(resultCode == 1)
                CMLog.d(LOG_CAT, "MdeiaViedoManager RESULT_FIRST_USER");
            
            // Return from full screen video: the video status goes back to 0 whatever the result
            // code, which lets onPlayVideo start again.
            mVideoFrameLayout.setVideoStatus(0);
            
        } else if (requestCode == 41) {
            // On RESULT_OK the viewer mode is left and a slide show starts from page 0 after 500
            // ms.
            if (resultCode == RESULT_OK) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        setViewerMode(false);
                        onSlideShowActivity(0);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }    
        } else if(requestCode == 21) {
            int color = -1;
            int nType = -1;
            if(data != null) {
                color = data.getIntExtra("color_value" , -1);
                nType = data.getIntExtra("color_type" , -1);
            }
            // Only colour type 2 is applied, as the background of the selected slide (one-based
            // page). Missing data gives type -1 and changes nothing.
            if(nType == 2) {
                mEvInterface.ISetSlideBackgroundColor(mSlideDragNDropAdapter.getSelectedPosition() + 1 , color);
            }
        }
    }

    /**
     * Starts the external display slide show with HDMI taking priority over wireless display.
     * Example: mHDMIResolution 4 sends width 720 and height 576. For wireless display the chosen
     * row's bit mask is also broadcast as the requested resolution.
     */
    private void onSlideShowExternalDisplayActivity(int startPageNum) {

        final Intent intent = new Intent(this, SlideShowExternalDisplayActivity.class);
        if (mHDMIResolution != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
            intent.putExtra("WIDTH", ExternalDisplayResolution[mHDMIResolution][1]);
            intent.putExtra("HEIGHT", ExternalDisplayResolution[mHDMIResolution][2]);
        } else if (mWIFIDisplayResolution != 0) {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
            intent.putExtra("WIDTH", ExternalDisplayResolution[mWIFIDisplayResolution][1]);
            intent.putExtra("HEIGHT", ExternalDisplayResolution[mWIFIDisplayResolution][2]);
            final Intent resSetActionIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            resSetActionIntent.putExtra("res", ExternalDisplayResolution[mWIFIDisplayResolution][0]);
            sendBroadcast(resSetActionIntent);
        }

        intent.putExtra("START_PAGE_NUM", startPageNum);
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);

        startActivityForResult(intent, 11);
    }

    /**
     * Before leaving for the slide show: text input is disabled, flicking stops, the dictionary
     * panel closes and pending note and thumbnail work is cancelled; onActivityResult with code 11
     * undoes these steps.
     */
    private void onSlideShowActivity(int startPageNum) {
        setDisableInputMode(true);
        mEvInterface.IStopFlicking();
        hideDictionaryPanel();
        mHandler.removeMessages(MSG_UPDATE_SLIDE_NOTE);
        mThumbnailRequester.removeAllMessage();
        final Intent intent = new Intent(this, SlideShowActivity.class);

        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        intent.putExtra("PPT_FILEPATH", mstrOpenFilePath );
        intent.putExtra("InterfaceHandleAddress", GetInterfaceHandle());
        intent.putExtra("START_PAGE_NUM", startPageNum);
        intent.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", mSlideImageWidth);
        intent.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", mSlideImageHeight);
        intent.putExtra("ORIENTATION", getOrientation());
        intent.putExtra("INTERFACE_HANDLE", GetInterfaceHandle());

        // Recorded so the screen mode can be restored when the slide show returns.
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        startActivityForResult(intent, 11);
    }

    /**
     * Whether the user wants the horizontal panel open. This is kept apart from its visibility
     * because notes, surface shrinks and searches hide the panel without changing this flag (false
     * argument).
     */
    private boolean mbPSlideMangeOpen = true;
    /**
     * Lets a hide call cancel a show still waiting in onSurfaceChanged's delayed runnable.
     */
    private boolean mbWaitingPSlideManageShow = false;
    private ImageButton mSlideManageOpenCloseBtn = null;

    /**
     * Does nothing if the panel is already shown; otherwise binds the adapter first so the list is
     * filled when it appears, then sets the open flag and switches the button to its close image.
     */
    public void onShowPSlideManage() {

        if (mPSlideManageLayout.getVisibility() == View.GONE) {
            onUpdateSlideListForShow(mPSlideList);
            mPSlideManageLayout.setVisibility(View.VISIBLE);
            resetSlideManageButtonEnable();
            mbPSlideMangeOpen = true;
            mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_close_btn_image));
            mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.dm_slideoff));

            mPSlideManage.getParent().requestLayout();
            
        }
    }

    /**
     * Same as the horizontal panel, but the open button and open flag are not touched.
     */
    private void onShowLSlideManage() {
        if (mLSlideManage.getVisibility() == View.GONE) {
            onUpdateSlideListForShow(mLSlideList);
            mLSlideManage.setVisibility(View.VISIBLE);
            resetSlideManageButtonEnable();
            
            mLSlideManage.getParent().requestLayout();
            
        }
    }

    /**
     * Slide show and add buttons are disabled in find and replace mode; only the visible buttons
     * of the current orientation are changed.
     */
    public void resetSlideManageButtonEnable() {
        final boolean isFindReplaceMode = isFindReplaceMode();
        boolean buttonEnable = !isFindReplaceMode;

        if( getOrientation() == 1 ) {
            if (mSlideShowBtn_portrait.getVisibility() == View.VISIBLE) {
                mSlideShowBtn_portrait.setEnabled(buttonEnable);
            }

            if (mAddSlideBtn_portrait.getVisibility() == View.VISIBLE) {
                mAddSlideBtn_portrait.setEnabled(buttonEnable);
            }
        } else {
            if (mSlideShowBtn_landscape.getVisibility() == View.VISIBLE) {
                mSlideShowBtn_landscape.setEnabled(buttonEnable);
            }

            if (mAddSlideBtn_landscape.getVisibility() == View.VISIBLE) {
                mAddSlideBtn_landscape.setEnabled(buttonEnable);
            }
        }
    }

    /**
     * Always cancels a pending delayed show and pending thumbnail work. Returns false if the panel
     * was already hidden. true records that the user closed it.
     */
    public boolean onHidePSlideManage(boolean buttonChange) {
        boolean result = true;
        mbWaitingPSlideManageShow = false;
        mThumbnailRequester.removeAllMessage();
        if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {
            mPSlideManageLayout.setVisibility(View.GONE);

            if(buttonChange) {
                mbPSlideMangeOpen = false;
            }
            mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_open_btn_image));
            mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.dm_slideon));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when the button actually changed from visible to gone; it also cancels a
     * pending delayed show.
     */
    public boolean onHideSlideManageOpenButton() {
        boolean result = false;
        mbWaitingPSlideManageShow = false;
        if (mSlideManageOpenCloseBtn.getVisibility() == View.VISIBLE) {
            mSlideManageOpenCloseBtn.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    public boolean onShowSlideManageOpenButton() {
        boolean result = false;
        if (mSlideManageOpenCloseBtn.getVisibility() != View.VISIBLE) {
            mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }

    /**
     * Thumbnail requests are cancelled even if the panel was already hidden.
     */
    private void onHideLSlideManage() {
        mThumbnailRequester.removeAllMessage();
        if (mLSlideManage.getVisibility() == View.VISIBLE){
            mLSlideManage.setVisibility(View.GONE);
            
            mLSlideManage.getParent().requestLayout();	
        }
    }

    /**
     * Resets the adapter for the current engine document: clears it, gives it the engine handle
     * and item view ids, adds one empty row per page and binds whichever panel is shown.
     */
    private void onCreateSlideList() {

        if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
            return;
        }
        mSlideDragNDropAdapter.onListClear();
        int interfaceHandleValue = 0;
        if( mEvInterface != null )
            interfaceHandleValue = mEvInterface.getJNIInterfaceHandleValue();
        mSlideDragNDropAdapter.initResources(interfaceHandleValue,
                R.layout.slide_listitem,
                new int[] { R.id.slide_listitem,
                        R.id.slide_listitem_image,
                        R.id.slide_listitem_pagenum,
                        R.id.slide_listitem_ishidepage });

        // Rows start with no image, so the scans pick every page in turn until each has a
        // thumbnail.
        for (int index = 0; index < mEvInterface.IGetConfig().nTotalPages; index++) {
            mSlideDragNDropAdapter.onAdd(new SlideDragNDropListItem(false, null));
        }
        if (mLSlideManage.getVisibility() == View.VISIBLE) {
            onUpdateSlideListForShow(mLSlideList);
        } else if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {
            onUpdateSlideListForShow(mPSlideList);
        }
    }

    /**
     * Does nothing unless the list, adapter, engine and mHandler all exist; mHandler is null after
     * onDestroy.
     */
    private void onUpdateSlideListForShow(AdapterView<ListAdapter> slideList) {
        if (slideList != null && mSlideDragNDropAdapter != null && mEvInterface != null && mHandler != null ) {
            if (!(mSlideDragNDropAdapter instanceof SlideDragNDropAdapter)) {
                return;
            }
            // Selection follows the engine's one-based current page, and thumbnails are requested
            // after 250 ms before the adapter is bound.
            mSlideDragNDropAdapter.setSelectedPosition(mEvInterface.IGetConfig().nCurPage - 1, false);
            mThumbnailRequester.request(250);
            mThumbnailRequester.setDrawAllThumbnail(false);
            slideList.setAdapter(mSlideDragNDropAdapter);
            if (slideList instanceof SlideDragNDropListView) {
                ((SlideDragNDropListView) slideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
            } else if (slideList instanceof HorizontalListView) {
                ((SlideDragNDropHorizontalListView) slideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
            }
        }
    }

    /**
     * Syncs the list to the engine page. Example: index 2 selected (page 3) while the engine is on
     * page 5 selects index 4 in each shown list. A modified current page also gets a new thumbnail
     * at once.
     */
    private void onUpdateSlideListForMovePage() {
        if (mSlideDragNDropAdapter instanceof SlideDragNDropAdapter) {
            final int nPrevPage = mSlideDragNDropAdapter.getSelectedPosition() + 1;
            final int nCurPage = mEvInterface.IGetConfig().nCurPage;

            if (nPrevPage != nCurPage || mEvInterface.IPageModified_Editor(nCurPage)) {

                mView.setPageInfoText();
                mSlideDragNDropAdapter.setSelectedPosition(nCurPage - 1, true);
                if (mLSlideManage.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropListView) mLSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
                }
                if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropHorizontalListView) mPSlideList).setSelectedItem(mSlideDragNDropAdapter.getSelectedPosition());
                }

                if (mEvInterface.IPageModified_Editor(nCurPage)) {
                    mThumbnailRequester.request(0);
                    mThumbnailRequester.setDrawAllThumbnail(false);
                }
            }
        }
    }

    /**
     * Loads the current page's note. Text longer than 1024 characters is cut to 1024 and given
     * "...", up to 1027 characters, which is the length filter used in viewer mode.
     */
    private void getSlideNoteString() {
        mPageNum = mEvInterface.IGetConfig().nCurPage;
        mSlideNoteString = mEvInterface.IGetSlideNoteString_Editor(mPageNum);
        mSlideNoteEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        if( mSlideNoteString != null && mSlideNoteString.length() > 1024  ){
            mSlideNoteString = mSlideNoteString.substring(0, 1024);	
            mSlideNoteString += "...";
        }
        mSlideNoteEditText.setText(mSlideNoteString);
    }

    /**
     * Writes the editor text to page mPageNum only when it differs from the text last loaded; a
     * null loaded note counts as empty, so an untouched empty editor writes nothing.
     */
    private void setSlideNoteString() {
        final String slideNoteString = mSlideNoteEditText.getText().toString();
        if (mSlideNoteString == null) {
            mSlideNoteString = "";
        }

        if (mSlideNoteString != null && mSlideNoteString.compareTo(slideNoteString) != 0) {
            if (slideNoteString == null) {
                mEvInterface.ISlideNoteInput(mPageNum, "", 1);
            } else {
                mEvInterface.ISlideNoteInput(mPageNum, slideNoteString, slideNoteString.length());
            }
        }
    }

    /**
     * Viewer mode removes the key listener, which makes the field read-only, and caps the length
     * at 1027.
     */
    private void decideSlideNoteEditable() {

        if (!IsViewerMode()) {
            mSlideNoteEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(1027)};
            mSlideNoteEditText.setFilters(filters);
            mSlideNoteEditText.setKeyListener(null);
        }
    }

    /**
     * Opens the note panel: closes the gesture popup, hides the horizontal panel while keeping its
     * open flag and stops scrolling. In portrait screen mode 1 is set at once; in landscape it is
     * deferred through mbScreenModeUpdate to the next portrait surface change.
     */
    private void onShowSlideNote() {

        if( mMainActionBar != null ){
            if( getScreenView().mGestureProc.mPopupMenu.isShowing() )
                getScreenView().mGestureProc.mPopupMenu.dismissAll();
        }

        onHidePSlideManage(false);
        onHideSlideManageOpenButton();
        isScroll(false);

        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            if( mEvInterface != null )
                mEvInterface.ISetScreenMode(1); 
        } else
            mbScreenModeUpdate = true;
        
        setSlideNoteBodyHeight(getResources().getConfiguration().orientation);
        
        mSlideNote.setVisibility(View.VISIBLE);
        getSlideNoteString();
        decideSlideNoteEditable();
        mSlideNoteEditText.requestFocus();
    }

    /**
     * Returns false when the panel was not open, which lets onBackPressed fall through. Otherwise
     * it saves the note, hides the keyboard and flags the screen mode to be re-applied.
     */
    private boolean onHideSlideNote() {
        boolean result = true;
        if (mSlideNote.getVisibility() == View.VISIBLE) {
            mbScreenModeUpdate = true;
            mSlideNote.setVisibility(View.GONE);
            setSlideNoteString();
            new ImmManager(PPTMainActivity.this).hideForcedIme();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Refreshes the open note's editability after the mode changes, saving first and reloading
     * after, and shows the add buttons only outside viewer mode.
     */
    @Override
    public void setViewerMode(boolean isViewerMode) {
        super.setViewerMode(isViewerMode);
        if (mSlideNote.getVisibility() == View.VISIBLE) {
            setSlideNoteString();
            getSlideNoteString();
            decideSlideNoteEditable();
        }
        if (isViewerMode) {
            mAddSlideBtn_portrait.setVisibility(View.GONE);
            mAddSlideBtn_landscape.setVisibility(View.GONE);
        } else {
            mAddSlideBtn_portrait.setVisibility(View.VISIBLE);
            mAddSlideBtn_landscape.setVisibility(View.VISIBLE);		
        }
    }

    /**
     * Orientation 2 always reports false; otherwise the stored continuous flag is returned.
     */
    public boolean getContinuMode(){
        if( getOrientation() == 2 )
            return false;
        return mbContinueMode;
    }

    /**
     * Only in orientation 1: switches between continuous view (screen mode 0, scrolling on) and
     * single slide (mode 1, scrolling off).
     */
    private void onChangeScreenMode() {

        if( getOrientation() == 1 ) {
            if (mbContinueMode) {
                mEvInterface.ISetScreenMode(1);
                mbContinueMode = false;
                isScroll(false);
            } else {
                mEvInterface.ISetScreenMode(0);
                mbContinueMode = true;
                isScroll(true);
            }
        }
    }

    private void onSmartGuides() {
        mbSmartGuides = !mbSmartGuides;
        // Guide type 16 is set to the new state.
        mEvInterface.ISetGuides( 16, mbSmartGuides );
    }

    private void onOpenViewDlg() {
        // Id 47 is the case mDlgHandler handles; the boxes start from the current state, with
        // single slide view shown as the inverse of continuous mode.
        ViewSettEventDlg dialog = DlgFactory.getInstance().createViewSettDlg(this, 47);
        dialog.setDefaultChecked("SINGLE_SLIDE_VIEW", !getContinuMode());
        dialog.setDefaultChecked("SMART_GUIDE", mbSmartGuides);
        dialog.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
        dialog.setEventHandler(mDlgHandler);
        dialog.show();
    }

    /**
     * Portrait leaves a 12 dp margin for free draw options and other orientations 147.33 dp,
     * converted to pixels.
     */
    @Override
    public int getFreeDrawOptionMargin() {
        final Configuration   config = getResources().getConfiguration();
        if( config.orientation == Configuration.ORIENTATION_PORTRAIT )
            return (int) dipToPx(12);
        else
            return (int) dipToPx(147.33f);
    }

    /**
     * Engine message dispatch. Handled cases return 1, and some also forward to the base class
     * first; case 45 returns 0 when the adapter data is unchanged; unlisted messages return the
     * base class result.
     */
    @Override
    public int ActivityMsgProc( final int nMsg, final int wParam, final int lParam, final int nScreenWidth, final int nScreenHeight, final Object data ) {
        switch (nMsg) {
            case 3:
                break;
            case 5:
                // Runs the delayed panel show check, then re-applies any deferred screen mode in
                // portrait, the same logic as prepareChangeScreen.
                onSurfaceChanged(wParam, lParam, nScreenWidth, nScreenHeight);           
                final Configuration   config = getResources().getConfiguration();
                if( config.orientation == Configuration.ORIENTATION_PORTRAIT && mbScreenModeUpdate) {
                    mbScreenModeUpdate = false;
                    if ( mSlideNote.getVisibility() == View.VISIBLE ) {
                        mEvInterface.ISetScreenMode(1);
                    } else {
                        if (mbContinueMode) {
                            mEvInterface.ISetScreenMode(0);
                            isScroll(true);
                        } else {
                            mEvInterface.ISetScreenMode(1);
                            isScroll(false);
                        }
                    }
                }
                super.ActivityMsgProc( nMsg, wParam, lParam, nScreenWidth, nScreenHeight, data);
                break;
            case 9:
                // Closes the note, the open button, the horizontal panel (keeping its open flag)
                // and gesture popups before the base class handles the message.
                onHideSlideNote();
                onHideSlideManageOpenButton();
                onHidePSlideManage(false);
                if( mMainActionBar != null ){
                    if( getScreenView().mGestureProc.mPopupMenu.isShowing() )
                        getScreenView().mGestureProc.mPopupMenu.dismissAll();
                }
                super.ActivityMsgProc( nMsg, wParam, lParam, nScreenWidth, nScreenHeight, data);
                break;
            case 12:
                // Hides panels before the surface changes size; onSurfaceChanged brings them back
                // afterwards.
                onBeforeSurfaceChanged(wParam, lParam, nScreenWidth, nScreenHeight);
                super.ActivityMsgProc( nMsg, wParam, lParam, nScreenWidth, nScreenHeight, data);
                break;
            case 41:
                // wParam 0 disables drag, selection and moving in both lists plus all four
                // buttons, and only then forwards to the base class; any other value enables them
                // all without forwarding.
                if( wParam == 0 ) {
                    ((SlideDragNDropHorizontalListView)mPSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropHorizontalListView)mPSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropHorizontalListView)mPSlideList).setSlideMoveEnable(false);
                    ((SlideDragNDropListView)mLSlideList).setDragNDropEnable(false);
                    ((SlideDragNDropListView)mLSlideList).setSlideSelectEnable(false);
                    ((SlideDragNDropListView)mLSlideList).setSlideMoveEnable(false);
                    mSlideShowBtn_portrait.setEnabled(false);
                    mAddSlideBtn_portrait.setEnabled(false);
                    mSlideShowBtn_landscape.setEnabled(false);
                    mAddSlideBtn_landscape.setEnabled(false);
                    super.ActivityMsgProc( nMsg, wParam, lParam, nScreenWidth, nScreenHeight, data);
                } else {
                    ((SlideDragNDropHorizontalListView)mPSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropHorizontalListView)mPSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropHorizontalListView)mPSlideList).setSlideMoveEnable(true);
                    ((SlideDragNDropListView)mLSlideList).setDragNDropEnable(true);
                    ((SlideDragNDropListView)mLSlideList).setSlideSelectEnable(true);
                    ((SlideDragNDropListView)mLSlideList).setSlideMoveEnable(true);
                    mSlideShowBtn_portrait.setEnabled(true);
                    mAddSlideBtn_portrait.setEnabled(true);
                    mSlideShowBtn_landscape.setEnabled(true);
                    mAddSlideBtn_landscape.setEnabled(true);
                }
                break;
            case 45:
                if( mSlideDragNDropAdapter instanceof SlideDragNDropAdapter && !mSlideDragNDropAdapter.isChangedDataSet() ) {
                    return 0;
                }
                break; 
            case 49:
                // Outside orientation 2, focus is taken off the view after a relayout, in free
                // draw mode only after the title bar takes focus.
                if( getOrientation() != 2 ) {
                    if( isFreeDrawMode() ) {
                        mActionTitleBar.setFocus();
                        mView.requestLayout();
                        mView.clearFocus(); 
                    } else if ( !isFindReplaceMode() && mMainActionBar != null ) {
                            mView.requestLayout();
                            mView.clearFocus();
                    }
                }
                break;
            case 52:
                CMLog.d("HYOHYUN", "PPT MainActivity eOnInfraPenDrawing");
                // wParam 1 leaves the slide show buttons enabled and disables adding slides; any
                // other value enables all four.
                if( wParam == 1 ) { 
                    mSlideShowBtn_portrait.setEnabled(true);
                    mAddSlideBtn_portrait.setEnabled(false);
                    mSlideShowBtn_landscape.setEnabled(true);
                    mAddSlideBtn_landscape.setEnabled(false);
                } else {
                    mSlideShowBtn_portrait.setEnabled(true);
                    mAddSlideBtn_portrait.setEnabled(true);
                    mSlideShowBtn_landscape.setEnabled(true);
                    mAddSlideBtn_landscape.setEnabled(true);
                }
                break;
            default:
                return super.ActivityMsgProc( nMsg, wParam, lParam, nScreenWidth, nScreenHeight, data);
        }
        return 1;
    }

    /**
     * Back closes things in order: a playing video, the start page popup, the popup layout, the
     * note panel; only when none of these applied does the default back run.
     */
    @Override
    public void onBackPressed()
    {
        if (!onVideoBackPressed()) {
            if (mPopupMenu != null) {
                mPopupMenu.dismiss();
                mbDismissPopup = false;
            } else if (mPopupLayout != null) {
                mPopupLayout.dismiss();
                mbDismissPopup = false;
            }
            else if (!onHideSlideNote())
                super.onBackPressed();
        }
    }
    /**
     * Any action bar click cancels pending thumbnail work and closes the note panel, which saves
     * it.
     */
    @Override
    public void onClickActionBar(int nViewId) {
        super.onClickActionBar(nViewId);
        mThumbnailRequester.removeAllMessage();
        onHideSlideNote();
    }

    @Override
    public void OnActionBarEvent(int eEventType) {
        // 40 toggles the horizontal panel by the user's open flag, 41 switches screen mode, 48
        // opens the note, 119 opens view settings, 39 starts a slide show from page 0, 101 is
        // ignored; other events go to the base class.
        switch(eEventType){
        case 40:
            if (mbPSlideMangeOpen) {
                onHidePSlideManage(true);
            } else {
                onShowPSlideManage();
            }
            break;
        case 41:
            onChangeScreenMode();    
            break;
        case 101:
            break;
        case 48:
            onShowSlideNote();
            break;
        case 119:
            onOpenViewDlg();
            break;
        case 39:
            onSlideShowActivity(0);
            break;
        default:
            super.OnActionBarEvent(eEventType);
        }
    }
    
    /**
     * Starts video only when the status is 0. Returns true when playback started or was handed
     * off. In a split window with Utils.isKKOver the video goes to an external player instead of
     * the inline frame.
     */
    public boolean onPlayVideo(final int x, final int y) {
        if (mVideoFrameLayout ==  null) {
            mVideoFrameLayout = (VideoFrameLayout) findViewById(R.id.video_framelayout);
        }
        boolean bRet = false;
        
        if (mVideoFrameLayout.getVideoStatus() == 0) {
            if(Utils.isKKOver() && !MultiWindowWrapper.getInstance().isNormalWindow(this)){
                getIntentVideo();
                bRet = true;
            } else {
                bRet = mVideoFrameLayout.onPlayVideo(x, y);
            }
        }
        
        return bRet;
    }
    
    /**
     * Opens the engine's current video file with an ACTION_VIEW intent; a null path starts
     * nothing.
     */
    public void getIntentVideo(){
        String strVideoPath;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        strVideoPath = mEvInterface.IGetVideoPath();
        if( strVideoPath != null ){
            Uri uri = Uri.fromFile(new File(strVideoPath));
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        }
    }
    
    /**
     * Stops only when the status is neither 0 nor 1, and returns true in that case, which is how
     * onBackPressed knows back was used up.
     */
    public boolean onStopVideo() {
        boolean result = false;
        if (mVideoFrameLayout != null) {
            CMLog.e(LOG_CAT, "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());
            if (mVideoFrameLayout.getVideoStatus() != 0 && mVideoFrameLayout.getVideoStatus() != 1){
                mVideoFrameLayout.onStopVideo();
                result = true;
            }
        }
        return result;
    }
    
    public boolean onVideoBackPressed()
    {
        return onStopVideo();
    }
    /**
     * While mbDismissPopup is set and the popup shows, the first ACTION_DOWN is swallowed and
     * clears the flag; every other event passes through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            if( mbDismissPopup && mPopupMenu != null && mPopupMenu.isShowing() ) {
                mbDismissPopup  = false;
                return result;
            }
        }
        result = super.dispatchTouchEvent(ev);
        return result;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CMLog.d(LOG_CAT, "onScrollStateChanged scrollState:" + scrollState);
        // Shared by both lists. Returning to idle (0) restarts the thumbnail chain with the
        // default delay.
        mListScrollState = scrollState;
        if (mListScrollState == 0) {
            mThumbnailRequester.request();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The horizontal panel wins if shown; the vertical list counts only when it is the drag and
     * drop subclass; null when neither applies.
     */
    private AdapterView<ListAdapter> getVisibleSlideList() {
        AdapterView<ListAdapter> slideListView = null;
        if (mPSlideManageLayout.getVisibility() == View.VISIBLE) {
            slideListView = mPSlideList;
        } else if (mLSlideManage.getVisibility() == View.VISIBLE) {
            if (mLSlideList instanceof SlideDragNDropListView) {
                slideListView = mLSlideList;
            }
        }
        return slideListView;
    }

    /**
     * Returns the first one-based page from mLatestModifyCheckPageIndex on that lacks an image or
     * is modified, and remembers its index so the next scan starts there. Example: pages 1 to 3
     * have images and page 4 has none, so it returns 4 and stores 3. Finding nothing resets the
     * start to 0, so earlier rows are checked on the next pass.
     */
    private int getHaveToDrawingPageCount() {
        int pageNum = 0;
        SlideDragNDropListItem item = null;
        final AdapterView<ListAdapter> slideListView = getVisibleSlideList();
        if (slideListView != null) {
            for (int index = mLatestModifyCheckPageIndex; index < slideListView.getCount(); index++) {
                item = (SlideDragNDropListItem)slideListView.getItemAtPosition(index);
                if (item != null && (!item.getExistImage() || mEvInterface.IPageModified_Editor(index + 1))) {
                    pageNum = index + 1;
                    break;
                }
            }
        }

        if (pageNum != 0) {
            mLatestModifyCheckPageIndex = pageNum - 1;
        } else {
            mLatestModifyCheckPageIndex = 0;
        }

        return pageNum;
    }

    /**
     * Checks only rows from first to last visible, both ends included, and returns the first
     * one-based page needing a render, or 0.
     */
    private int getHaveToDrawingPageCountInViewRect() {
        SlideDragNDropListItem item = null;
        final AdapterView<ListAdapter> slideListView = getVisibleSlideList();
        if (slideListView != null) {
            for (int index = slideListView.getFirstVisiblePosition(); index <= slideListView.getLastVisiblePosition(); index++) {
                item = (SlideDragNDropListItem)slideListView.getItemAtPosition(index);
                if (item != null && (!item.getExistImage() || mEvInterface.IPageModified_Editor(index + 1))) {
                    return index + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Thumbnails may render only when nothing is touching the view, neither it nor the lists are
     * scrolling or flicking, the engine exists and reports no screen slide check, and no content
     * search runs.
     */
    public boolean canRequestThumbnail() {
        boolean result = true;

        if (mSlideDragNDropAdapter == null) {
            result = false;
        } else {
            EvBaseGestureProc gesture = mView.mGestureProc;
            if (gesture.getTouchStatus() != 0) {
                result = false;
            } else if (mbScrolling || mbFlicking) {
                result = false;
            } else if (mListScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                result = false;
            } else if (mEvInterface == null || mEvInterface.IGetIsValidateScreenSlides()) {
                result = false;
            } else {
                // For call ids 538 and 542 the current page is rendered right away (last argument
                // true) and false is returned, so the handler does not start a second render.
                if (mCallPPTBackID == 538
                        || (542 == mCallPPTBackID)){
                    CMLog.d("HYOHYUN", "mView.mCallBackID == eEV_GUI_BWP_INSERT_STRING_EVENT");
                    mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, mEvInterface.IGetConfig().nCurPage, true);
                    result = false;
                }
                else if( mCallPPTBackID == 276
                        || mCallPPTBackID == 277 ||
                        mCallPPTBackID == 278 ||
                        mCallPPTBackID == 279){
                    result = false;
                }
                else if( mIsContentSearch ){
                    result = false;
                }
            }
        }
        return result;
    }

    public int getVisibleSlideImage() {
        int pageNum = 0;

        // Both scans run only when the adapter reports a changed data set; otherwise 0 is
        // returned, which the handler treats as nothing left to draw.
        if (mSlideDragNDropAdapter.isChangedDataSet()) {
            pageNum = getHaveToDrawingPageCountInViewRect();
        }
        return pageNum;
    }

    public int getInvisibleSlideImage() {
        int pageNum = 0;

        if (mSlideDragNDropAdapter.isChangedDataSet()) {
            pageNum = getHaveToDrawingPageCount();
        }

        return pageNum;
    }

    /**
     * Toggles the horizontal panel by hand, stopping video first.
     */
    public void onClickSlideManageOpenCloseBtn(View view) {

        onStopVideo();
        if( mPSlideManageLayout.getVisibility() == View.VISIBLE ) {
            int nScreenMode = 0;
            final Configuration   config = getResources().getConfiguration();
            if( config.orientation == Configuration.ORIENTATION_LANDSCAPE )
                nScreenMode = 1;
            else
                nScreenMode = 0;

            // On close the engine is told the view will grow by the panel height. Example: a 1080
            // by 1500 bitmap with a 300 px panel sends IChangeScreen(mode, 1080, 1800); the panel
            // hides 200 ms later.
            int width = ((EvBaseView)getmView()).getBitmapWidth();
            int height = ((EvBaseView)getmView()).getBitmapHeight();

            height += mPSlideManageLayout.getHeight();

            if( mEvInterface != null )            
                mEvInterface.IChangeScreen(nScreenMode, width, height);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() { 
                    onHidePSlideManage(true);

                } 
            }, 200); 

        } else {
            ImageView dummyView = (ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
            Bitmap oBitmap = null;
            // On open a copy of the current page bitmap is made under the view's lock and shown in
            // a dummy image, covering the view while the panel shows; the posted runnable then
            // hides and recycles the copy.
            synchronized( mView.mSyncObject ){
                Bitmap tmp = mView.getPrivateBitmap();
                if ( tmp != null && !tmp.isRecycled() )
                    oBitmap = Bitmap.createBitmap(tmp);
            }

            final Bitmap postBitmap = oBitmap;

            if ( postBitmap != null )
            {
                dummyView.setImageBitmap(postBitmap);
                dummyView.setScaleType(ImageView.ScaleType.MATRIX);
                dummyView.setVisibility(View.VISIBLE);
            }

            mHandler.post( new Runnable() {
                public void run() { 
                    onShowPSlideManage();
                    final ImageView iv = (ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
                    if( iv != null )
                        iv.setVisibility(View.GONE);
                    if ( postBitmap != null )
                        postBitmap.recycle();
                } 
            });
        }
    }

    /**
     * Single choice dialog: item 0 starts the slide show on this device, any other item the
     * external display one, both from nPage; the dialog closes itself after the choice.
     */
    private void showSlideShowSettingsDialog(final int nPage) {
        final SlideShowSettingsAdapter slideShowSettingsAdapter = new SlideShowSettingsAdapter(this);
        final int defaultSelectedPosition = -1;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        builder.setTitle(R.string.dm_slide_show);
        builder.setSingleChoiceItems(slideShowSettingsAdapter,
                defaultSelectedPosition,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    onSlideShowActivity(nPage);
                } else {
                    onSlideShowExternalDisplayActivity(nPage);
                }
                m_SlideShowSettingsDialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cm_btn_cancel, null);

        m_SlideShowSettingsDialog = builder.create();
        m_SlideShowSettingsDialog.setCanceledOnTouchOutside(false);
        m_SlideShowSettingsDialog.show();
    }

    /**
     * Ends free draw and stops video, then: if the find bar closed, the action bar returns; else a
     * showing start page popup closes; else a new popup offering first page or current page opens
     * next to the pressed button.
     */
    public void onClickSlideShow(View view) {
        OnEndFreeDraw();
        onStopVideo();
        if(FindBarClose()){
            mMainActionBar.show();
        } else if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
            mbDismissPopup = true;
        } else {
            final LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.slide_show_start_page_popup, null);

            Configuration config = getResources().getConfiguration();

            mPopupMenu = new PopupWindow(popupView);
            switch (config.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    mPopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg_02));
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    mPopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg_04));
                    break;
            }
            mPopupMenu.setFocusable(true);
            mPopupMenu.setOutsideTouchable(true);
            mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSlideShowBtn_landscape.setSelected(false);
                    mSlideShowBtn_portrait.setSelected(false);
                    mPopupMenu = null;
                    mbDismissPopup = true;
                }
            });

            final Button startFirstPage = (Button) popupView.findViewById(R.id.slide_show_start_first_page);
            final Button startCurrentPage = (Button) popupView.findViewById(R.id.slide_show_start_current_page);
            startFirstPage.setSingleLine();
            startCurrentPage.setSingleLine();

            // The unconstrained measured size plus the background padding gives the window size.
            // Example: 300 by 200 content with 10 px padding on each side makes a 320 by 220
            // popup.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupWidth = popupView.getMeasuredWidth();
            int popupHeight = popupView.getMeasuredHeight();

            Rect padding = new Rect();
            mPopupMenu.getBackground().getPadding(padding);
            mPopupMenu.setWidth(padding.left + popupWidth + padding.right);
            mPopupMenu.setHeight(padding.top + popupHeight + padding.bottom);

            startFirstPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupMenu.dismiss();
                    // The display choice dialog appears only when the external display feature is
                    // on and an HDMI or wireless resolution is known; otherwise the slide show
                    // starts at once.
                    if( CMModelDefine.B.USE_EXTERNAL_DISPLAY(this) 
                        && (mHDMIResolution != 0 || mWIFIDisplayResolution != 0) ) {
                        showSlideShowSettingsDialog(0);
                    } else {        
                        onSlideShowActivity(0);
                    }
                }
            });

            startCurrentPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupMenu.dismiss();
                    if( CMModelDefine.B.USE_EXTERNAL_DISPLAY(this) 
                          && (mHDMIResolution != 0 || mWIFIDisplayResolution != 0) ) {
                        showSlideShowSettingsDialog(mEvInterface.IGetConfig().nCurPage);
                    } else {        
                        onSlideShowActivity(mEvInterface.IGetConfig().nCurPage);
                    }
                }
            });
                
            if (Utils.isICS()) {
                HoveringManager.setButtonTextHoveringListener(startFirstPage);
                HoveringManager.setButtonTextHoveringListener(startCurrentPage);
            }

            int[] location = new int[2];
            view.getLocationInWindow(location);

                // Orientation 1 right-aligns the popup with the button and places it above;
                // otherwise it opens beside the button with bottom edges aligned.
                if( getOrientation() == 1 ) {
                    mPopupMenu.showAtLocation(popupView, Gravity.LEFT | Gravity.TOP, location[0] + view.getWidth() - popupWidth, location[1] - popupHeight);
                    mSlideShowBtn_portrait.setSelected(true);
                } else {
                    mPopupMenu.showAtLocation(popupView, Gravity.LEFT | Gravity.TOP, location[0] + view.getWidth(), location[1] + view.getHeight() - popupHeight);
                    mSlideShowBtn_landscape.setSelected(true);
                }
        }
    }

    /**
     * Registers both NFC callbacks when the sharing feature is on and the device has an NFC
     * adapter; otherwise nothing is registered.
     */
    private void setNfcCallback() {
        if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter!= null) {
                mNfcCallback = new NfcCallback();
                mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
                mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
            }
        }
    }

    /**
     * createNdefMessage records whether sharing is enabled and builds the outgoing message;
     * onNdefPushComplete later uses that recorded state to start the share service or show the
     * disabled popup.
     */
    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

        @Override
        public void onNdefPushComplete(NfcEvent event) {
            if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(PPTMainActivity.this);
                if (sbeamSupport) {
                    if (mSBeamEnabled) {
                        SBeamUtils.startSBeamDirectShareService(PPTMainActivity.this);
                    } else {
                        SBeamUtils.startSBeamPopupActivity(PPTMainActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                    }
                }
            }
        }

        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            NdefMessage message = null;
            if (CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(PPTMainActivity.this);
                if (sbeamSupport) {
                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(PPTMainActivity.this);
                    // A record for the open file is built first; it is replaced by an error record
                    // when sharing is off, or when its payload reads back empty.
                    NdefRecord record = SBeamUtils.createSBeamNdefRecord(PPTMainActivity.this, new String[] { mstrOpenFilePath });
                    String payload = new String(record.getPayload());
                    if (!mSBeamEnabled) {
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
                    } else if (payload.equals("")) {
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }
                    message = SBeamUtils.createSBeamNdefMessage(record);
                }
            }
            return message;
        }
    }

    /**
     * Tracks external displays. HDMI plugged sets row 4 (720 by 576) and unplugged sets 0; a
     * connected wireless display picks the widest supported row, with ties broken by height.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if( ACTION_HDMI_PLUGGED.equals(action) ){
                boolean state = intent.getBooleanExtra("state", false);
                if( state )
                    mHDMIResolution = 4;
                else{
                    mHDMIResolution = 0;
                }
            } else if( ACTION_WIFI_DISPLAY.equals(action) ){
                // States other than 1 and 0, including a missing extra (-1), leave the wireless
                // resolution unchanged.
                int state = intent.getIntExtra("state", -1);
                if( state == 1 ){
                    mWIFIDisplayResolution = 0;
                    int resBitMask = intent.getIntExtra("resBitMask", -1);
                    // pick the largest resolution supported by the display
                    for( int i=1; i<ExternalDisplayResolution.length; i++){
                        // Example: mask 0x0018 matches rows 4 (1280 by 720) and 5 (1920 by 1080)
                        // and picks 5. A missing mask (-1) matches every row, where 1920 by 1200
                        // beats 1920 by 1080 on height.
                        if( (ExternalDisplayResolution[i][0] & resBitMask) != 0 ){
                            if( ExternalDisplayResolution[mWIFIDisplayResolution][1] < ExternalDisplayResolution[i][1] ){
                                mWIFIDisplayResolution = i;
                            } else if( ExternalDisplayResolution[mWIFIDisplayResolution][1] == ExternalDisplayResolution[i][1] ){
                                if( ExternalDisplayResolution[mWIFIDisplayResolution][2] < ExternalDisplayResolution[i][2] ){
                                    mWIFIDisplayResolution = i;
                                }
                            }
                        }
                    }
                } else if( state == 0 ){
                    mWIFIDisplayResolution = 0;
                }
            }
        }
    };

    @Override
    public void OnSpellCheck(String pWordStr, int nLen, int bClass,
            int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) {
        
    }
    
    /**
     * Re-applies a deferred screen mode once in portrait: mode 1 while the note is open, otherwise
     * the continuous or single mode with matching scrolling.
     */
    public void prepareChangeScreen() {
        final Configuration   config = getResources().getConfiguration();
        if( config.orientation == Configuration.ORIENTATION_PORTRAIT && mbScreenModeUpdate) {
            mbScreenModeUpdate = false;
            if ( mSlideNote.getVisibility() == View.VISIBLE ) {
                mEvInterface.ISetScreenMode(1);
            } else {
                if (mbContinueMode) {
                    mEvInterface.ISetScreenMode(0);
                    isScroll(true);
                } else {
                    mEvInterface.ISetScreenMode(1);
                    isScroll(false);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an open note panel gets its height updated for the new orientation.
        if (mSlideNote.getVisibility() == View.VISIBLE) {
            setSlideNoteBodyHeight(newConfig.orientation);
        }
    }

    /**
     * Sets the height field on the panel's existing layout params to the value stored for the
     * orientation.
     */
    private void setSlideNoteBodyHeight(int nConfig) {
        if( nConfig == Configuration.ORIENTATION_PORTRAIT ) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mSlideNoteLayout.getLayoutParams();        
            lp.height = mSlideNoteLayoutPortraitHeight;
        } else{
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mSlideNoteLayout.getLayoutParams();        
            lp.height = mSlideNoteLayoutLandScapeHeight;
        }
    }

    @Override
    protected void onContentSearchStart() {
         // A content search hides the horizontal panel in orientation 1 while keeping the user's
         // open flag.
         if (getOrientation() == 1) {
             onHidePSlideManage(false);
         }
    }

    /**
     * Action codes matching the nAction values handled in OnUndoOrRedo.
     */
    public class UnRedoActionMode {
        public static final int UNREDO_ACTION_NONE = 0;
        public static final int UNREDO_ACTION_ADD = 1;
        public static final int UNREDO_ACTION_DELETE = 2;
        public static final int UNREDO_ACTION_MOVE = 3;
    }

    /**
     * Turns text input on the document view off or on; used on both sides of a slide show.
     */
    private void setDisableInputMode(boolean set) {
        mView.setDisableTextInput(set);
    }
}
