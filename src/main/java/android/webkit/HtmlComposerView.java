package android.webkit;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * A WebView used for composing rich HTML text.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    /**
     * Listener that is notified when a user tries to touch inserted image/gif
     */
    public interface InsertedImageHitListener {
        /**
         * A callback to be invoked when user tries to touch inserted image/gif
         * @param result ; Hit result of inserted image/gif
         */
        public void onHitResult(String result);
        /**
         * A callback to check the kind of a file
         * @param file ; String file to check
         * @return a boolean to indicate file is SAMM or Normal , TRUE if SAMM and FALSE if NORMAL file
         */
        public boolean onIsSAMMFile(String file);
    }

    /**
     * Notifications sent from the composer to the application
     */
    public interface HtmlComposerNotificationToApp {
        public static final int NOTI_OUT_OF_MEMORY = 1;

        public void onNotification(int type, Exception exception, String message);
    }

    /**
     * Listener that is notified when the current format of the text was changed
     */
    public interface RichTextFormatChangedListener {
        public static final int RICH_TOOL_BAR_DISABLE_CLEAR = 0x0000;
        public static final int RICH_TOOL_BAR_ONLY_DISABLE = 0x0001;
        public static final int RICH_TOOL_BAR_ENABLE = 0x0002;

        /**
         * Callback for change of format
         * @param format; RICH_TOOL_BAR_DISABLE_CLEAR / RICH_TOOL_BAR_ONLY_DISABLE / RICH_TOOL_BAR_ENABLE
         */
        public void onChanged(int format);
    }

    /**
     * Listener that is notified when a selection was changed
     */
    public interface HCVSelectionChangedCallback {
        public static final int SELECTION_START  = 0x0000;
        public static final int SELECTION_STOP  = 0x0001;
        public static final int SELECTION_UPDATE  = 0x0002;
        public static final int SELECTION_CHANGE_START = 0x0003;
        public static final int SELECTION_CHANGE_STOP = 0x0004;

        /**
         * Callback for change of selection
         */
        public void onSelectionChanged(int changeType);
    }



    static final String LOGTAG = "HtmlComposerView";
    // Translate action intent information
    public static final String ACTION_SEC_TRANSLATE_FOR_NON_ACTIVITY = "com.sec.android.app.translator.TRANSLATE_FOR_NON_ACTIVITY";
    // Translate Service -> Webview: Translated Text
    public static final String ACTION_SEC_TRANSLATE_RESULT = "com.sec.android.app.translator.TRANSLATE_RESULT";
    public static final String EXTRA_NAME_SOURCE_LANGUAGE = "source_language";
    public static final String EXTRA_NAME_TARGET_LANGUAGE = "target_language";
    public static final String EXTRA_NAME_MODE = "mode";
    public static final String EXTRA_NAME_SOURCE_TEXT = "source_text";
    public static final String EXTRA_NAME_HTML_SOURCE_TEXT = "html_source_text";
    public static final String EXTRA_NAME_TARGET_TEXT = "target_text";
    public static final String EXTRA_NAME_AUTO_START_TRANSLATION = "auto_start_translation";
    public static final String EXTRA_NAME_USE_BROADCAST_RECEIVER = "use_broadcast_receiver";
    public static final String EXTRA_NAME_RESULT_CODE = "result_code";
    public static final int EXTRA_VALUE_RESULT_CANCEL = 0;
    public static final int EXTRA_VALUE_RESULT_OK = 1;
    public static final String EXTRA_NAME_CALLER = "caller";
    public static final String EXTRA_VALUE_INPUT_MODE = "input";
    
    public static final int ID_SELECT_ALL = android.R.id.selectAll; 
    public static final int ID_START_SELECTION = android.R.id.startSelectingText; 
    public static final int ID_COPY = android.R.id.copy; 
    public static final int ID_CUT = android.R.id.cut; 
    public static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod; 
    public static final int ID_PASTE = android.R.id.paste; 
    
    public static final int ID_UNDO = 0x2711;
    public static final int ID_REDO = 0x65;
    public static final int ID_COPY_ALL = com.android.internal.R.id.minimizeButton;
    public static final int ID_PASTE_CLIPBOARD = com.android.internal.R.id.dividor3;
    public static final int ID_CUT_ALL = com.android.internal.R.id.dividor2;

    public static final int RICHLY_EDITING_STATE_NONE             = 0x0000;
    public static final int RICHLY_EDITING_STATE_BOLD             = 0x0001;
    public static final int RICHLY_EDITING_STATE_BOLD_MIXED       = 0x0002;
    public static final int RICHLY_EDITING_STATE_ITALIC           = 0x0004;
    public static final int RICHLY_EDITING_STATE_ITALIC_MIXED     = 0x0008;
    public static final int RICHLY_EDITING_STATE_UNDERLINE        = 0x0010;
    public static final int RICHLY_EDITING_STATE_UNDERLINE_MIXED  = 0x0020;
    public static final int RICHLY_EDITING_STATE_ORDEREDLIST      = 0x0040;
    public static final int RICHLY_EDITING_STATE_ORDEREDLIST_MIXED= 0x0080;
    public static final int RICHLY_EDITING_STATE_UNORDEREDLIST    = 0x0100;
    public static final int RICHLY_EDITING_STATE_UNORDEREDLIST_MIXED= 0x0200;
    public static final int RICHLY_EDITING_STATE_ALIGNLEFT        = 0x0400;
    public static final int RICHLY_EDITING_STATE_ALIGNLEFT_MIXED  = 0x0800;
    public static final int RICHLY_EDITING_STATE_ALIGNCENTER      = 0x1000;
    public static final int RICHLY_EDITING_STATE_ALIGNCENTER_MIXED= 0x2000;
    public static final int RICHLY_EDITING_STATE_ALIGNRIGHT       = 0x4000;
    public static final int RICHLY_EDITING_STATE_ALIGNRIGHT_MIXED = 0x8000;

    /**
     * Message IDs to notify the application
     */
    public static final int INVOKE_TALKBACK = 0x0500;
    public static final int UPDATE_RICHTEXT_TOOLBAR = 0x0501;
    public static final int SELECTION_CHANGE_EVENT = 0x0504;
    public static final int HIT_INSERTED_IMAGE = 0x0502;
    /** @hide */
    public static final int DELAYED_UPDATE_IMAGE_OUTLINE = 0x0503;
    /** @hide */
    private static final int EXTRA_REGION_FOR_RESIZING_HANDLER = 30;
    /** @hide */
    private static final int MINIMUM_SIZE_FOR_RESIZING = 10;
    /** @hide */
    protected static Rect mGVR = new Rect();
    /** @hide */
    private static final int SCH_ALPHA_DIFF = 51;
    /** @hide */
    private static final int SCH_ALPHA = 0xFF;
    private static final int TOUCHX_RIGHT = 80;
    private static final int TOUCHX_LEFT = 80;
    private static final int TOUCHY_BOTTOM = 60;
    private static final int TOUCHY_UP = 0;
    public static final int TOUCH_DRAG_DELTA = 10;
    public static int operSel = 0;

      private WebViewClassic mWebViewClassic = null;
    public boolean DEBUG = false;

    private int mContentX;
    private int mContentY;
    private boolean isInComposingState = false;
    private String defaultLoadString= "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body contentEditable=true></body></html>" ;

    int imeOptions = 1107296511;
    private int mTouchSlop;
    private String mPrivateOptions = null;
    private boolean isViewInFocus = false;
    private SelectionUIPasteListener mPasteListener = null;
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    public int mMaxHtmlLength=100000;

    private boolean ignoreMaxLength = false;
    private boolean mShiftKeyIsPressed = false;
    private boolean mAltKeyIsPressed = false;
    private boolean mEmojiIsActive = false;
    private boolean mIsTouchedCursor = false;
    private QwertyKeyListener mQwertyInput = null;
    private int prevlen = 0;
    private SpannableStringBuilder spanComposerText = null;
    private String prevSpanComposerText = null;

    private boolean mKeyIsLongPressed = false;
    private boolean mSymKeyIsPressed = false;

    HtmlComposerView mTargetView = null;

    public final String EMPTY_STRING = "" ;

    public String strTexttoSpeech="";

    public String textSelected = "";

    public String clpBrdStrg = "";

    private boolean isSelectionset = false;

    public RichTextFormatChangedListener mRichTextFormatChangedListener = null;

    public InsertedImageHitListener mInsertedImageHitListener = null;

    private boolean misResizeControlsInitialised = false;

    private int mCurSelStart = 0;
    private int mCurSelEnd = 0;

    int prevX;
    int prevY;

    private int mAdd = -1;
    private int mRemove = -1;
    TextWatcher textWatcher;

    private float mDensity = 0;
  private HtmlComposerInputConnection mHtmlComposerInputConnection;
    public HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener mHtmlComposerViewCursorHandlerListener;
  public HCWHandler myHandler;

    HtmlComposerNotificationToApp mNotificationCallback = null;

    private int lt_width = 0;
    private int lt_height = 0;

    private int rt_width = 0;
    private int rt_height = 0;

    private int lb_width = 0;
    private int lb_height = 0;

    private int lm_width = 0;
    private int lm_height = 0;

    private int rm_width = 0;
    private int rm_height = 0;
    private int bm_width = 0;
    private int bm_height = 0;
    int tm_width = 0;
    int tm_height = 0;

    Bitmap bitmap;
    private int extraHeightRegionToCover;
    int extraRegiontoCover;
    private float firstOutlineLeft;
    private float firstOutlineTop;
    Path handlesPath;
    protected int iAlpha;
    private int imageSelectedX;
    private int imageSelectedY;
    private int mConversionFactorX;
    private int mConversionFactorY;
    private int mTouchMode;
    private int originalHeight;
    private int originalWidth;
    Path outLinePath;
    private float prevOutlineHeight;
    private float prevOutlineLeft;
    private float prevOutlineTop;
    private float prevOutlineWidth;

    private float mZoomFactor = 0;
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
    float imgHeight = 0;
    float imgWidth = 0;
    Rect leftTopCropHandler = null;
    Rect rightTopCropHandler = null;
    Rect leftBottomCropHandler = null;
    Rect rightBottomCropHandler = null;
    int rb_height = 0;
    int rb_width = 0;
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

    /**
     * Receives the translated text from the translator and inserts it when the view has focus.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String caller = intent.getStringExtra(EXTRA_NAME_CALLER);
            String target_html_text = null;
            if (mCaller != null && caller != null && caller.equals(mCaller)) {
                int resultCode = intent.getIntExtra(EXTRA_NAME_RESULT_CODE, EXTRA_VALUE_RESULT_CANCEL);
                if (resultCode == EXTRA_VALUE_RESULT_OK) {
                    target_html_text = intent.getStringExtra(EXTRA_NAME_TARGET_TEXT);
                    if (isFocused()) {
                        insertContent(target_html_text, null);
                    }
                }
                if (DEBUG) Log.e(LOGTAG, "target HTML text = [" + target_html_text + "]");
                try {
                    getContext().unregisterReceiver(HtmlComposerView.this.mReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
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
    protected boolean bSCHvisibleonFocus = false;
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

  public HtmlComposerView(Context context) {
    super(context);
    mTargetView = this;
    HtmlComposerViewInit(defaultLoadString, "text/html");
  }

  public HtmlComposerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    HtmlComposerViewInit(defaultLoadString, "text/html");
  }

}
