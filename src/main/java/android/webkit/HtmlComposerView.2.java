package android.webkit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.SystemProperties;
import android.text.SpannableStringBuilder;
import android.text.method.QwertyKeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HoverPopupWindow;
import android.widget.ImageView;
import android.widget.Toast;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener{

    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    private WebViewClassic mWebViewClassic = null;
    private String defaultLoadString =
        "<html><head>"
        + "<meta http-equiv=\"Content-Type" + "\" content=\"text/html; charset=UTF-8" + "\">"
        + "</head><body contentEditable=true>"
        + "</body></html>";

    private SelectionUIPasteListener mPasteListener = null;

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;

    private QwertyKeyListener mQwertyInput = null;
    private SpannableStringBuilder spanComposerText = null;
    HtmlComposerView mTargetView = null;

    public final String EMPTY_STRING = "";

    public String strTexttoSpeech = EMPTY_STRING;

    public String textSelected = EMPTY_STRING;
    public String clpBrdStrg = EMPTY_STRING;

    public HCWHandler myHandler;

    public boolean DEBUG = false;

    private boolean isSelectionset = false;

    private boolean isInComposingState = false;
    public RichTextFormatChangedListener mRichTextFormatChangedListener = null;
    public InsertedImageHitListener mInsertedImageHitListener = null;
    private boolean misResizeControlsInitialised = false;
    private int mCurSelStart = 0;
    private int mCurSelEnd = 0;
    private int mAdd = -1;
    private int mRemove = -1;
    private float mDensity = 0;
    HtmlComposerNotificationToApp mNotificationCallback = null;
    private float mZoomFactor = 0.0f;

    private ImageView mResizingHoverImage = null;
    private int mRHIResource = -1;
    private int mXCenter = -1;
    private int mYCenter = -1;

    protected boolean mLongPressed = false;
    private boolean mSelectionHandlerIsShown = true;
    private boolean mLongPressForSelectionCallback = false;

    private Toast mToastForClipboard = null;
    private Toast mToastForMaxLength = null;

    RectF imagetRect = null;
    float imgHeight = 0.0f;
    float imgWidth = 0.0f;

    // Variable for CROP feature
    Rect leftTopCropHandler = null;
    Rect rightTopCropHandler = null;
    Rect leftBottomCropHandler = null;
    Rect rightBottomCropHandler = null;
    int rb_height = 0, rb_width = 0;
    int widthOfHandle = 20;
    Region region_rect_LT = null;
    Region region_rect_RT = null;
    Region region_rect_LB = null;
    Region region_rect_RB = null;
    Region region_rect_OutLine = null;

    Rect leftMiddleCropHandler = null;
    Rect rightMiddleCropHandler = null;
    Rect bottomMiddleCropHandler = null;
    Rect topMiddleCropHandler = null;
    int tm_height = 0, tm_width = 0;
    Region region_rect_LM = null;
    Region region_rect_RM = null;
    Region region_rect_TM = null;
    Region region_rect_BM = null;

    private boolean rightMiddleHandleEnabled = false;
    private boolean leftMiddleHandleEnabled = false;
    private boolean topMiddleHandleEnabled = false;
    private boolean bottomMiddleHandleEnabled = false;
    boolean rightBottomHandleEnabled = false;
    private boolean leftBottomHandleEnabled = false;
    private boolean leftTopHandleEnabled = false;
    private boolean rightTopHandleEnabled = false;

    Path p = new Path();

    private boolean bLastSoftKeyPadStateShowing = true;

    public HCVSelectionChangedCallback mHCVSelectionChangedCallback = null;

    private String mCaller = null;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String caller = intent.getStringExtra("caller");
            String target_html_text = null;
            if (mCaller != null) {
                if ((caller != null) && (caller.equals(mCaller))) {
                    int resultCode = intent.getIntExtra("result_code", 0);
                    if (resultCode == 1) {
                        target_html_text = intent.getStringExtra("target_text");
                        // insert if view is focused
                        if (true == HtmlComposerView.this.isFocused()) {
                            HtmlComposerView.this.insertContent(
                                    target_html_text, null);
                        }
                    }
                    if (DEBUG) Log.e("HtmlComposerView", "target HTML text = [" + target_html_text + "]");
                    try {
                        getContext().unregisterReceiver(mReceiver);
                    }catch(IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private boolean mIsSCHMenu = false;

    private ActionPopupWindow mToolTipMenu = null;

    private boolean mSCHMoveFlag = false;

    StylusEventListener mStylusEventListener = null;

    int mLocalStartX = -1;
    int mLocalStartY = -1;
    int mLocalEndX = -1;
    int mLocalEndY = -1;

    public boolean isImageSelected = false;
    public boolean imageCanbeMoved = false;
    public boolean imageCanbeResized = false;
    public boolean resizingHandlerInActionMove = false;
    public boolean isTouchedSCH = false;
    public Rect mSCH_pos_origin_cursor = null;
    public int mSCH_pos_origin_handle_y = 0;
    public boolean isSCHCompletelyDrawn = false;

    protected boolean bShowSingleCursorHandler = false;
    protected boolean mActionMoveSCH = false;
    protected boolean mMoveIsStarted = false;
    /**
     * single cursor handler visible or not
     */
    protected boolean bSCHvisibleonFocus = false;
    /**
     * store last scroll position on the WebView
     */
    public int x_lastPosition = 0;
    public int y_lastPosition = 0;

    protected boolean isContextMenuVisible = false;

    private boolean mRectNotScrolled = false;

    public boolean isTouchedImage = false;
    public Rect mImageRect = new Rect();
    public boolean mIsInReverse = false;
    protected boolean mIsSCHExpired = true;

    private boolean mLongPressForActionPopup = false;

    private boolean isPhone = true;

    public HtmlComposerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        HtmlComposerViewInit(defaultLoadString, "text/html");
    }

    public HtmlComposerView(Context context, String filePath) {
        super(context);
        String data = getLoadableContent(filePath);
        HtmlComposerViewInit(data, "text/html");
    }

    synchronized void setComposingState(boolean bIsInComposingState) {
        if (isInComposingState != bIsInComposingState) {
            isInComposingState = bIsInComposingState;
            UpdateRichTextToolbar(false);
        }
    }

    public synchronized boolean getComposingState() {
        return isInComposingState;
    }

    private void HtmlComposerViewInit(String data, String mimeType)
    {
        setSoundEffectsEnabled(false);// false = Turn off sound effects
        mWebViewClassic = (WebViewClassic) getWebViewProvider();
        mWebViewClassic.composerContentHeight = 0;
        getSettings().setJavaScriptEnabled(false);
        getSettings().setSupportZoom(false);
        getSettings().setEditableSupport(true);
        getSettings().setAdvancedCopyPasteFeature(true);
        getSettings().setAdvanceCommands(false);
        getSettings().setDisableAnimation(true);
        mWebViewClassic.mDisableSelectionPopup = true;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);

        DisplayMetrics dm = ((Activity) mContext).getResources().getDisplayMetrics();
        if (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
            getSettings().setHighResolutionDevice(true);

        mDensity = metric.density;
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;

        if (mDensity == 3.0){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.XXFAR);
        }else if (mDensity == 2.0){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.XFAR);
        } else if (mDensity == 1.5 ){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if ((mDensity == 1.33125f) || (mDensity == 1.3312501f)){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.SFAR);
        }else if (mDensity == 1.0){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }else if (mDensity == 0.75){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        //and finally we get to the actual main point, the data being passed in
        mPasteListener = new SelectionUIPasteListener();
        getWebClipboard().setPasteListener(mPasteListener);
        loadDataWithBaseURL("htmlcomposer", data, mimeType,
                "utf-8", null);

        enableEditing();
        mQwertyInput = QwertyKeyListener.getInstance(true,
                TextKeyListener.Capitalize.SENTENCES);

        spanComposerText = new SpannableStringBuilder();
        mTargetView = this;
        mHtmlComposerInputConnection = new HtmlComposerInputConnection(this);
        myHandler = new HCWHandler();
        if("tablet".equals(SystemProperties.get("ro.build.characteristics"))){
            isPhone = false;
        } else {
            isPhone = true;
        }

        this.setHoverPopupType(3);
        getHoverPopupWindow().setPopupGravity(0);

        mResizingHoverImage = new ImageView(getContext());
        mResizingHoverImage.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        getHoverPopupWindow().setHoverPopupListener(new HoverPopupWindow.HoverPopupListener(){
            @Override
            public boolean onSetContentView(View parentView, HoverPopupWindow hpw){
                if(parentView == null || hpw == null) return false;
                if(DEBUG) Log.d("HtmlComposerView", "onSetContentView hpw = " + hpw);
                if(mResizingHoverImage != null && -1 != mRHIResource && -1 != mXCenter && -1 != mYCenter){
                    mResizingHoverImage.setImageResource(mRHIResource);

                    int[] tmpLocOnWin = new int[2];

                    parentView.getLocationInWindow(tmpLocOnWin);

                    if(DEBUG) Log.d("HtmlComposerView", "onSetContentView tmpLocOnWin[0] = " + tmpLocOnWin[0] +
                                                        " ,tmpLocOnWin[1] = " + tmpLocOnWin[1]);

                    mXCenter = tmpLocOnWin[0] + mXCenter - 40;
                    mYCenter = tmpLocOnWin[1] + mYCenter - 40;

                    if(DEBUG) Log.d("HtmlComposerView", "onSetContentView mXCenter = " + mXCenter + ", mYCenter = " + mYCenter);

                    hpw.setPopupPosOffset(mXCenter, mYCenter);
                    hpw.setContent(mResizingHoverImage);
                }else {
                    hpw.dismiss();
                }

                return true;
            }
        });
    }

    protected void setInputConnection(HtmlComposerInputConnection ic) {
        mHtmlComposerInputConnection = ic;
    }

    @Override
    public void clearSelection() {
            super.clearSelection();
            sendSelectionChangeEvent(1);
    }

    @Override
    protected void onAttachedToWindow() {
        ViewTreeObserver observer = getViewTreeObserver();

        if (mStylusEventListener == null) {
            mStylusEventListener = new StylusEventListener();
            observer.addOnStylusButtonEventListener(mContext, mStylusEventListener);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();

        if (mStylusEventListener != null) {
            observer.removeOnStylusButtonEventListener(mStylusEventListener);
            mStylusEventListener = null;
        }

        super.onDetachedFromWindow();
    }
}
