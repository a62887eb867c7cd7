/*
 * Turns a WebView into a rich-text HTML editor. It loads an editable body, forwards keys, touches,
 * drags, stylus and hover events and input-method traffic to WebViewClassic and its WebViewCore
 * thread, and reports format, selection, image-hit and accessibility changes back to the host.
 * Edits go through execEditorCommand, which checks Insert commands against mMaxHtmlLength before
 * passing any command to WebViewClassic. Queries send a ResultTransport (or a Point or
 * EditableParams) to WebViewCore and block on it until the answer is stored. A selected image gets
 * an outline and eight resize handles held in imagetRect, the handle rects and the touch regions;
 * the touch and hover code reshape them and finish with doResizeImage or an image move. HCWHandler
 * delivers listener callbacks on the view's thread, and many methods return a neutral default when
 * getNativeClass() is 0 or editable support is off.
 */
package android.webkit;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.sec.clipboard.ClipboardExManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;
import android.text.method.QwertyKeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.SpenPointerIcon;
import android.view.StylusButtonEvents;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.AccessoryKeyboard;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.HoverPopupWindow;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.polarisviewer5.R;
import com.sec.android.app.CscFeature;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * A WebView used for composing rich HTML text.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    /**
     * Interface for Inserted image hit Notification. Application can get Notification if a local file of a insert image is hit by finger touching.
     */
    public interface InsertedImageHitListener {
        /**
         * Notify the LocalFilePath of the inserted Image Hited by finger touching to Application.
         * @param LocalFilePath indicates the local file path of a inserted Image file.
         */
        public void onHitResult(String LocalFilePath);
        /**
         * Request to check whether image file is SAMM File or not.
         * @param LocalFilePath image file local path
         * @return true if File is a SAMM file.
         */
        public boolean onIsSAMMFile(String LocalFilePath);
    }
    /**
     * The notification which is indicated to the application
     * when the composer runs out of memory
     */
    public static interface HtmlComposerNotificationToApp {

        /**
         * The out of Memory notification
         */
        public static final int NOTI_OUT_OF_MEMORY = 1;

        /**
         * Called to notify the application of an event such as running out of memory
         * @param notificationTypeVal indicates the notification type, e.g. NOTI_OUT_OF_MEMORY
         * @param exceptionVal the exception that caused the notification.
         * @param notificationVal additional notification text.
         */
        public void onNotification(int notificationTypeVal, Exception exceptionVal, String notificationVal);
    }

    /**
     * Interface for the rich text format the application wants to be notified of.
     * To use:
     * Implement RichTextFormatChangedListener in the application, then
     * call setOnRichTextFormatChangedListener(your listener) to listen to format changes.
     */
    public interface RichTextFormatChangedListener {
        /**
         * Values passed to onChanged by UpdateRichTextToolbar: 0 when the toolbar is cleared or an
         * image is selected, 1 while the input method is composing text, and 2 otherwise. An image
         * selection or an explicit clear takes precedence over the composing state.
         */
        int RICH_TOOL_BAR_DISABLE_CLEAR = 0;
        int RICH_TOOL_BAR_ENABLE = 2;
        int RICH_TOOL_BAR_ONLY_DISABLE = 1;

        /**
         * Notifies the current format state of the rich text toolbar.
         * @param flag indicates the Formats Information.
         */
        void onChanged(int flag);
    }

    /**
     * sendSelectionChangeEvent posts its argument through HCWHandler, which hands it unchanged to
     * onSelectionChanged, so sendSelectionChangeEvent(0) arrives as SELECTION_START and
     * sendSelectionChangeEvent(1) as SELECTION_STOP. onConfigurationChanged also calls the
     * callback directly with SELECTION_STOP. The remaining constants are not sent anywhere in this
     * class.
     */
    public interface HCVSelectionChangedCallback {
        /** Constant used for Selection start action **/
        int SELECTION_START = 0;

        /** Constant used for Selection stop action **/
        int SELECTION_STOP = 1;

        /** Constant used for Selection update action **/
        int SELECTION_UPDATE = 2;

        /** Constant used for start change action **/
        int SELECTION_CHANGE_START = 3;

        /** Constant used for change stop action **/
        int SELECTION_CHANGE_STOP = 4;

        /**
         * Called with one of the selection action constants above.
         *
         * @hide
         */
        public void onSelectionChanged(int selectionChangedActionType);
    }



    static final String LOGTAG = "HtmlComposerView";
    // Translate action intent information
    public static final String ACTION_SEC_TRANSLATE_FOR_NON_ACTIVITY = "com.sec.android.app.translator.TRANSLATE_FOR_NON_ACTIVITY";
    // Translate Service -> Webview: Translated Text
    public static final String ACTION_SEC_TRANSLATE_RESULT = "com.sec.android.app.translator.TRANSLATE_RESULT";
    /**
     * Extra keys and values used with the translator. translate() fills the request with the same
     * literal strings (mode, source text, HTML flag, broadcast flag, caller token, auto start),
     * and mReceiver reads the caller, the result code and the target text from the reply
     * broadcast.
     */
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
    
    /**
     * Menu ids accepted by onContextMenuItem. These six reuse the platform's ids, so a menu item
     * built with one of the platform ids maps straight onto the matching switch case without
     * translation.
     */
    public static final int ID_SELECT_ALL = android.R.id.selectAll; 
    public static final int ID_START_SELECTION = android.R.id.startSelectingText; 
    public static final int ID_COPY = android.R.id.copy; 
    public static final int ID_CUT = android.R.id.cut; 
    public static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod; 
    public static final int ID_PASTE = android.R.id.paste; 
    
    /**
     * Ids handled by onContextMenuItem besides the platform ones: ID_COPY_ALL selects everything
     * and copies, ID_CUT_ALL selects everything and cuts, and ID_PASTE_CLIPBOARD opens the
     * clipboard UI. The last three reuse resource ids from R as plain values, and the Ctrl+Y and
     * Ctrl+Z shortcuts in dispatchKeyEvent call onContextMenuItem with ID_REDO and ID_UNDO.
     */
    public static final int ID_UNDO = 0x2711;
    public static final int ID_REDO = 0x65;
    public static final int ID_COPY_ALL = R.id.minimizeButton;
    public static final int ID_PASTE_CLIPBOARD = R.id.dividor3;
    public static final int ID_CUT_ALL = R.id.dividor2;

    /**
     * Each formatting attribute has its own bit and a MIXED bit right beside it. All values are
     * distinct powers of two, so they can be combined with | and tested with &; for example BOLD |
     * ITALIC_MIXED is 0x0001 | 0x0008 = 0x0009, and NONE (0) means no bit is set.
     */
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
    /**
     * Together with INVOKE_TALKBACK these are the what codes HCWHandler dispatches. destroy
     * removes pending messages for all five codes before the WebView is torn down, so a callback
     * posted just before destruction is not delivered afterwards.
     */
    public static final int UPDATE_RICHTEXT_TOOLBAR = 0x0501;
    public static final int SELECTION_CHANGE_EVENT = 0x0504;
    public static final int HIT_INSERTED_IMAGE = 0x0502;
    /** @hide */
    public static final int DELAYED_UPDATE_IMAGE_OUTLINE = 0x0503;
    /** @hide */
    private static final int EXTRA_REGION_FOR_RESIZING_HANDLER = 30;
    /** @hide */
    private static final int MINIMUM_SIZE_FOR_RESIZING = 10;
    /**
     * Static, so every instance shares this one Rect. The resize branch of ACTION_MOVE in
     * handle_onTouchEvent overwrites it with getLocalVisibleRect just before reading it, so no
     * value survives from one use to the next.
     */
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
    /**
     * Static and shared by all instances: the id of the last cut, cut-all, paste, clipboard paste
     * or image insert. onWindowFocusChanged posts INVOKE_TALKBACK when it is non-zero and
     * accessibility is on, HCWHandler passes it to invokeTexttoSpeech, and invokeTexttoSpeech sets
     * it back to 0 after speaking.
     */
    public static int operSel = 0;

    /**
     * Classic implementation behind this WebView. Editing commands, settings, the clipboard and
     * every WebViewCore message go through it, so it has to be assigned before any editing method
     * runs; HtmlComposerViewInit and the file constructor assign it.
     */
    private WebViewClassic mWebViewClassic = null;
    public boolean DEBUG = false;

    /**
     * Content position of the grabbed outline edge during a handle drag: the current touch point
     * minus the offset recorded at ACTION_DOWN. The drag routines compare it with imagetRect so
     * that an edge cannot be dragged across the opposite edge. initImageResizeControls sets it to
     * -1.
     */
    private int mContentX;
    private int mContentY;
    /**
     * Read and written only through the synchronized getComposingState and setComposingState pair.
     * toggleBold, toggleItalic and toggleUnderline do nothing while it is true, and
     * UpdateRichTextToolbar reports 1 in that state.
     */
    private boolean isInComposingState = false;
    /**
     * Empty editable document used by the three plain constructors, and returned by
     * getLoadableContent when a file cannot be read or would push the HTML over the length limit.
     */
    private String defaultLoadString= "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body contentEditable=true></body></html>" ;

    /**
     * Reported to the input method in onCreateInputConnection. setImeOptions only changes this
     * field, so a new value reaches the IME the next time it asks for a connection.
     */
    int imeOptions = 1107296511;
    private int mTouchSlop;
    private String mPrivateOptions = null;
    private boolean isViewInFocus = false;
    // Paste listener instance
    private SelectionUIPasteListener mPasteListener = null;
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    /**
     * Upper bound on the length of getHTML() in characters, checked by isInsertionAllowed before
     * every Insert command, before paste and when a file is loaded. setMaxHtmlLength replaces it
     * and also clears ignoreMaxLength.
     */
    public int mMaxHtmlLength=100000;

    /**
     * When true isInsertionAllowed returns true at once, without measuring the current HTML or the
     * selection.
     */
    private boolean ignoreMaxLength = false;
    /**
     * Set on a shift key down in onKeyDown and cleared on its key up. While set, Home, End, page
     * and arrow keys extend the selection instead of moving the caret.
     */
    private boolean mShiftKeyIsPressed = false;
    /**
     * Tracked from KEYCODE_ALT_LEFT down and up events in dispatchKeyEvent, not from the event's
     * meta state. Alt with Left/Right maps to line start/end, Alt with Up/Down to document
     * start/end, and Alt keeps space from being inserted directly.
     */
    private boolean mAltKeyIsPressed = false;
    /**
     * When true onCreateInputConnection puts allowEmoji=true into the EditorInfo extras; setEmoji
     * changes it and takes effect on the next connection.
     */
    private boolean mEmojiIsActive = false;
    private boolean mIsTouchedCursor = false;
    //composerTextMethod (Host Side)
    private QwertyKeyListener mQwertyInput = null;
    //composerTextMethod (Host Side)
    private int prevlen = 0;
    /**
     * Mirror of at most 15 characters before the cursor, rebuilt on each key down. The QWERTY key
     * listener edits this buffer, and what it adds is then inserted into the real editor. Its meta
     * state also tells onKeyDown whether Alt is latched.
     */
    private SpannableStringBuilder spanComposerText = null;
    /**
     * Copy of the mirror taken when the window loses focus during a SYM or long-press key. When
     * focus returns, onWindowFocusChanged compares its last character with the mirror's to detect
     * a replaced character. It is set back to null after that comparison.
     */
    private String prevSpanComposerText = null;

    /** To disable key functionality after long press on key
     * */
    private boolean mKeyIsLongPressed = false;
    /**
     * Set when SYM, or comma or space with Alt, is pressed. Together with mKeyIsLongPressed it
     * makes onWindowFocusChanged snapshot the mirror when focus leaves and replay its changes into
     * the editor when focus comes back.
     */
    private boolean mSymKeyIsPressed = false;

    /**
     * Always this view. handleNavKeys reads selection offsets through it and getTargetView returns
     * it.
     */
    HtmlComposerView mTargetView = null;

    public final String EMPTY_STRING = "" ;

    /**
     * Last text handed to accessibility by onPopulateAccessibilityEvent.
     */
    public String strTexttoSpeech="";

    /**
     * Text captured before a cut, cut-all or paste, or the word image for an image delete.
     * invokeTexttoSpeech later speaks it as the removed text.
     */
    public String textSelected = "";

    /**
     * Plain text of the last clipboard paste, or the phrase for an inserted image;
     * invokeTexttoSpeech speaks it for the clipboard id.
     */
    public String clpBrdStrg = "";

    /**
     * False until a selection or composing region has been set since the last focus loss or caret
     * switch-off. While it is false, onCreateInputConnection first puts the editor caret at offset
     * 0.
     */
    private boolean isSelectionset = false;

    public RichTextFormatChangedListener mRichTextFormatChangedListener = null;

    public InsertedImageHitListener mInsertedImageHitListener = null;

    private boolean misResizeControlsInitialised = false;

    /**
     * Cursor offsets inside spanComposerText, not in the document. onKeyDown places both at the
     * end of the mirror, and they advance by however many characters the key listener added.
     */
    private int mCurSelStart = 0;
    private int mCurSelEnd = 0;

    /**
     * Last raw touch position used by the handle drag routines. Each step measures dx and dy from
     * it; the corner routines move it only when a step is applied, so small movements add up until
     * they pass the 10-pixel threshold.
     */
    int prevX;
    int prevY;

    /**
     * Added and removed counts placed on accessibility events by onInitializeAccessibilityEvent.
     * textToSpeech sets them from the after and before text lengths; both start at -1.
     */
    private int mAdd = -1;
    private int mRemove = -1;
    /**
     * Text Watcher for client callbacks
     */
    TextWatcher textWatcher;

    // Global variables
    private float mDensity = 0;
    /**
     * Input connection returned to the IME by onCreateInputConnection. It also holds curSelStart,
     * curSelEnd and the composing range that many methods here update directly. destroy detaches
     * and nulls it, and the paste listener takes null as the sign that the view is gone.
     */
    private HtmlComposerInputConnection mHtmlComposerInputConnection = null;
    /**
     * Told View.INVISIBLE when the single cursor handle hides, on focus loss and on expiry; set
     * through isVisibleCursorhandlerListener.
     */
    public HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener mHtmlComposerViewCursorHandlerListener;
  /**
   * Created in HtmlComposerViewInit. Toolbar updates, selection changes, image hits, talkback and
   * the delayed outline refresh are posted through it rather than called directly.
   */
  public HCWHandler myHandler;

    /**
     * Told NOTI_OUT_OF_MEMORY when decoding or rotating an inserted image, or rewriting pasted
     * HTML, runs out of memory. Set by registerNotificationListener and cleared by
     * removeNotificationListener.
     */
    HtmlComposerNotificationToApp mNotificationCallback = null;

    /**
     * Sizes of the eight handle rects as measured in initImageResizeControls. The updaters for
     * bottom-left, bottom-right, top-middle and bottom-middle reuse them while that handle is
     * grabbed, so the handle keeps its size and only moves.
     */
    private int lt_width = 0;
    private int lt_height = 0;

    private int rt_width = 0;
    private int rt_height = 0;

    /** Left Bottom Handle Size after zoom */
    private int lb_width = 0;
    private int lb_height = 0;

    private int lm_width = 0;
    private int lm_height = 0;

    private int rm_width = 0;
    private int rm_height = 0;
    /** Bottom Middle Handle Size after zoom */
    private int bm_width = 0;
    private int bm_height = 0;
    /** Top Middle Handle Size after zoom */
    int tm_width = 0;
    int tm_height = 0;

    Bitmap bitmap;
    /**
     * Vertical margin added above and below each handle to form its touch region, computed by
     * updateRegions. The resize clamp in ACTION_MOVE also adds it when a top or top-corner handle
     * is grabbed.
     */
    private int extraHeightRegionToCover;
    /**
     * Extra horizontal and vertical margin added around each handle to form
     * its touch region
     */
    int extraRegiontoCover;
    /**
     * Outline left and top when the drag began; handle_ACTION_UP copies them back into
     * prevOutlineLeft and prevOutlineTop when it finishes.
     */
    private float firstOutlineLeft;
    private float firstOutlineTop;
    /**
     * Path holding one rectangle per handle, rebuilt by resetAndRecreateHandlesPath after every
     * geometry change and handed to WebViewClassic through mImageCopyInfo.
     */
    Path handlesPath;
    /**
     * Fade-in counter for the single cursor handle; drawSingleCursorHandler raises it by 51 per
     * frame until it reaches 255.
     */
    protected int iAlpha;
    /**
     * Centre of the selected image in content coordinates, set by initImageResizeControls. It is
     * used to ask WebViewCore again for that image's rect during touch handling and after
     * formatting commands.
     */
    private int imageSelectedX;
    private int imageSelectedY;
    /**
     * Offset from the touch point to the grabbed edge at ACTION_DOWN. Later touch points minus
     * this offset give mContentX and mContentY, the position the grabbed edge would have.
     */
    private int mConversionFactorX;
    private int mConversionFactorY;
    private int mTouchMode;
    /**
     * Outline size at ACTION_DOWN. handle_onTouchEvent compares it with the size at ACTION_UP to
     * tell a real resize from a tap on a handle.
     */
    private int originalHeight;
    private int originalWidth;
    /**
     * Single rectangle around imagetRect, rebuilt by resetAndCreateOutlinePath. Hover hit testing
     * and the handle drawing read its bounds.
     */
    Path outLinePath;
    /**
     * Outline geometry after the last drag step. handle_ACTION_UP rebuilds imagetRect from it when
     * both sizes are non-zero; the cancel, up and clear paths reset the sizes to 0.
     */
    private float prevOutlineHeight;
    private float prevOutlineLeft;
    private float prevOutlineTop;
    private float prevOutlineWidth;

    /**
     * Page zoom in percent, set by setPageZoom. It is 0 until then, which makes every 10*zoom/100
     * minimum-size margin 0 and skips the zoom division when an inserted image is sized.
     */
    private float mZoomFactor = 0;
    /**
     * 80-by-80 image shown in the hover popup near a resize handle. mRHIResource picks its
     * drawable and mXCenter, mYCenter its position; all three are -1 while no handle is hovered.
     */
    private ImageView mResizingHoverImage = null;
    private int mRHIResource = -1;
    private int mXCenter = -1;
    private int mYCenter = -1;
    /**
     * Set by the long-touch callback so the next short touch-up skips showing the soft keyboard
     * once and clears the flag instead. Double tap and selection change also clear it.
     */
    protected boolean mLongPressed = false;
    /**
     * Cleared when a shift-arrow selection starts and set by setSelectionHandle; read through
     * isSelectionHandleShown.
     */
    private boolean mSelectionHandlerIsShown = true;
    /**
     * Set when a long press or double tap leaves a range selection, so the next selection-changed
     * callback posts SELECTION_START once and then clears it.
     */
    private boolean mLongPressForSelectionCallback = false;
    /**
     * Kept and reused, so a repeated message replaces the text of the same toast instead of
     * stacking new ones.
     */
    private Toast mToastForClipboard = null;
    private Toast mToastForMaxLength = null;
    /** Rectangle surrounding the image which we are going to crop */
    RectF imagetRect = null;
    /** Image height after zoom */
    float imgHeight = 0;
    /** Image width after zoom */
    float imgWidth = 0;
    // Variable for CROP feature
    Rect leftTopCropHandler = null;
    /** Right Top CropHandler */
    Rect rightTopCropHandler = null;
    /** Left Bottom CropHandler */
    Rect leftBottomCropHandler = null;
    /** Right Bottom CropHandler */
    Rect rightBottomCropHandler = null;
    /**
     * Size of the bottom-right handle rect, kept so updateRightBottomHandle can move the rect
     * during a drag without changing its size.
     */
    int rb_height = 0;
    /** Right Bottom Handle Size after zoom */
    int rb_width = 0;
    /** Width of each handle */
    int widthOfHandle = 20;
    /**
     * Below are the touch regions of the handles and of the image outline
     */
    Region region_rect_LT = null;
    /**
     * Touch regions: each handle rect widened by extraRegiontoCover left and right and by
     * extraHeightRegionToCover above and below, recomputed by updateRegions after every change to
     * the outline.
     */
    Region region_rect_RT = null;
    Region region_rect_LB = null;
    Region region_rect_RB = null;
    Region region_rect_OutLine = null;
    /** Left Middle CropHandler */
    Rect leftMiddleCropHandler = null;
    /* rightMiddleCropHandler CropHandle */
    Rect rightMiddleCropHandler = null;
    /** Bottom Middle CropHandler */
    Rect bottomMiddleCropHandler = null;
    /** Top Middle CropHandler */
    Rect topMiddleCropHandler = null;
    /**
     * Touch regions of the four middle handles, built the same way as the corner regions.
     */
    Region region_rect_LM = null;
    Region region_rect_RM = null;
    Region region_rect_TM = null;
    Region region_rect_BM = null;
    /**
     * Check variables if they are enabled or disabled
     */
    private boolean rightMiddleHandleEnabled = false;
    /**
     * handle_ACTION_DOWN sets one of these for the grabbed handle. It picks the drag routine in
     * handle_ACTION_MOVE and the edges updateOutlineRectangle moves; the up, cancel and
     * clearImageSelection paths clear them all.
     */
    private boolean leftMiddleHandleEnabled = false;
    private boolean topMiddleHandleEnabled = false;
    private boolean bottomMiddleHandleEnabled = false;
    boolean rightBottomHandleEnabled = false;
    private boolean leftBottomHandleEnabled = false;
    private boolean leftTopHandleEnabled = false;
    private boolean rightTopHandleEnabled = false;
    Path p = new Path();
    /**
     * variable to keep last state of Keyboard
     */
    private boolean bLastSoftKeyPadStateShowing = true;
    /**
     * Receives selection start and stop notices from HCWHandler and directly from
     * onConfigurationChanged.
     */
    public HCVSelectionChangedCallback mHCVSelectionChangedCallback = null;
    /**
     * Token sent with the latest translation request; mReceiver ignores replies whose caller extra
     * is different.
     */
    private String mCaller = null;

    /**
     * Receives the translated text from the translator and inserts it when the view has focus.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a reply carrying the token of the latest request is acted on. That reply
            // unregisters the receiver whatever its result; replies for other callers leave it
            // registered.
            String caller = intent.getStringExtra(EXTRA_NAME_CALLER);
            String target_html_text = null;
            if (mCaller != null && caller != null && caller.equals(mCaller)) {
                int resultCode = intent.getIntExtra(EXTRA_NAME_RESULT_CODE, EXTRA_VALUE_RESULT_CANCEL);
                // The translated text is inserted at the cursor only when the result is OK and
                // this view still has focus; a cancelled result inserts nothing.
                if (resultCode == EXTRA_VALUE_RESULT_OK) {
                    target_html_text = intent.getStringExtra(EXTRA_NAME_TARGET_TEXT);
                    if (isFocused()) {
                        insertContent(target_html_text, null);
                    }
                }
                if (DEBUG) Log.e(LOGTAG, "target HTML text = [" + target_html_text + "]");
                // Unregistering throws IllegalArgumentException when the receiver is not
                // registered; that exception is logged and otherwise ignored.
                try {
                    getContext().unregisterReceiver(HtmlComposerView.this.mReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * True while the paste/clipboard popup for the single cursor handle is showing.
     */
    private boolean mIsSCHMenu = false;
    private ActionPopupWindow mToolTipMenu = null;
    /**
     * Set by cursor-handle event 2, so the following event 3 only clears it instead of opening the
     * popup.
     */
    private boolean mSCHMoveFlag = false;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow; null while detached.
     */
    StylusEventListener mStylusEventListener = null;
    /**
     * View-local start and end points of a stylus-button drag, recorded by StylusEventListener and
     * passed to selectBWStartAndEnd.
     */
    int mLocalStartX = -1;
    int mLocalStartY = -1;
    int mLocalEndX = -1;
    int mLocalEndY = -1;
    /**
     * Set to true when an image is selected
     */
    public boolean isImageSelected = false;
    /**
     * Set to true when an image is touched and can move
     */
    public boolean imageCanbeMoved = false;
    /**
     * Set to true when an image is touched and can resize
     */
    public boolean imageCanbeResized = false;
    // this flag is used to indicate that the
    // Img can be resized here, it is
    // enabled in Action_Down.
    public boolean resizingHandlerInActionMove = false;
    /**
     * While true the cursor handle is drawn even when the caret lies outside the visible area, and
     * each draw notifies the text watcher.
     */
    public boolean isTouchedSCH = false;
    public Rect mSCH_pos_origin_cursor = null;
    public int mSCH_pos_origin_handle_y = 0;
    /**
     * False until the fade-in of the cursor handle has finished; HtmlComposerDrawContent resets it
     * when the handle hides.
     */
    public boolean isSCHCompletelyDrawn = false;
    /**
     * Whether HtmlComposerDrawContent draws the single cursor handle; cleared when the handle
     * expires or an image is selected.
     */
    protected boolean bShowSingleCursorHandler = false;
    /**
     * True while the cursor handle is being dragged, which keeps an expired handle on screen until
     * the drag ends.
     */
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
    /**
     * While true a touch-up is left to WebView; focus changes and menu actions clear it, and focus
     * changes also dismiss open action modes.
     */
    protected boolean isContextMenuVisible = false;
    private boolean mRectNotScrolled = false;
    public boolean isTouchedImage = false;
    /**
     * Rect compared with touch moves on a selected image; once a move leaves it, the gesture
     * counts as moving the image.
     */
    public Rect mImageRect = new Rect();
    /**
     * True when the cursor handle was last drawn above the caret instead of below it.
     */
    public boolean mIsInReverse = false;
    /**
     * When true and the handle is not being dragged, the next HtmlComposerDrawContent hides the
     * cursor handle.
     */
    protected boolean mIsSCHExpired = true;
    private boolean mLongPressForActionPopup = false;
    /**
     * False when ro.build.characteristics is tablet. On tablets the cursor handle switches to
     * corner-style drawables near the side edges of the visible area.
     */
    private boolean isPhone = true;

  /**
   * mTargetView is set again inside HtmlComposerViewInit. The context must be an Activity, because
   * HtmlComposerViewInit casts it to read display metrics.
   */
  public HtmlComposerView(Context context) {
    super(context);
    mTargetView = this;
    HtmlComposerViewInit(defaultLoadString, "text/html");
  }

  /**
   * Inflation constructors start with the empty editable document and run the same initialisation.
   */
  public HtmlComposerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    HtmlComposerViewInit(defaultLoadString, "text/html");
  }

    public HtmlComposerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        HtmlComposerViewInit(defaultLoadString, "text/html");
    }

    /**
     * The file is read before initialisation; a file that cannot be read, or whose content would
     * exceed the HTML length limit, is replaced by the empty document.
     */
    public HtmlComposerView(Context context, String filePath) {
        super(context);
        mWebViewClassic = WebViewClassic.fromWebView(this); // getLoadableContent measures with it
        String data = getLoadableContent(filePath);
        HtmlComposerViewInit(data, "text/html");
    }

    /**
     * Synchronized with getComposingState so the flag can be read safely from another thread. The
     * toolbar is refreshed only when the value actually changes, so repeated calls with the same
     * value cost nothing.
     */
    synchronized void setComposingState(boolean bIsInComposingState) {
        if (isInComposingState != bIsInComposingState) {
            isInComposingState = bIsInComposingState;
            UpdateRichTextToolbar(false);
        }
    }

    public synchronized boolean getComposingState() {
        return isInComposingState;
    }

    /**
     * Configures the settings, picks the default zoom from the screen density, loads the data with
     * base URL htmlcomposer, switches editing on and builds the input connection, handler and
     * hover popup. loadHtmlFile calls it again on a live view, which replaces the paste listener,
     * input connection, handler and hover image.
     */
    private void HtmlComposerViewInit(String data, String mimeType)
    {
        setSoundEffectsEnabled(false);// false = Turn off sound effects
        mWebViewClassic = WebViewClassic.fromWebView(this);
        mWebViewClassic.composerContentHeight = 0;
        // JavaScript and zoom are turned off; editing support, advanced copy and paste and
        // disabled animation are switched on through the classic settings.
        getSettings().setJavaScriptEnabled(false);
        getSettings().setSupportZoom(false);
        mWebViewClassic.getSettings().setEditableSupport(true);
        mWebViewClassic.getSettings().setAdvancedCopyPasteFeature(true);
        mWebViewClassic.getSettings().setAdvanceCommands(false);
        mWebViewClassic.getSettings().setDisableAnimation(true);
        // WebView's own selection popup is turned off; this class shows its own popup beside the
        // cursor handle.
        mWebViewClassic.mDisableSelectionPopup = true;
        // Requires an Activity context; any other Context type makes these casts throw
        // ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);

        DisplayMetrics dm = ((Activity) mContext).getResources().getDisplayMetrics();
        // Screens at DENSITY_XHIGH or above are flagged as high-resolution devices in the classic
        // settings.
        if (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
            mWebViewClassic.getSettings().setHighResolutionDevice(true);

        mDensity = metric.density;
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;

        // Default zoom per density, matched with exact float equality: 3.0 XXFAR, 2.0 XFAR, 1.5
        // FAR, 1.33125f or 1.3312501f SFAR, 1.0 MEDIUM and 0.75 CLOSE. Any other density keeps the
        // default zoom.
        if (mDensity == 3.0){
            mWebViewClassic.getSettings().setDefaultZoom(WebSettingsClassic.ZoomDensity.XXFAR);
        }else if (mDensity == 2.0){
            mWebViewClassic.getSettings().setDefaultZoom(WebSettingsClassic.ZoomDensity.XFAR);
        } else if (mDensity == 1.5 ){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if ((mDensity == 1.33125f) || (mDensity == 1.3312501f)){
            mWebViewClassic.getSettings().setDefaultZoom(WebSettingsClassic.ZoomDensity.SFAR);
        }else if (mDensity == 1.0){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }else if (mDensity == 0.75){
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        //and finally we get to the actual main point, the data being passed in
        mPasteListener = new SelectionUIPasteListener();
        // The clipboard gets this view's paste listener now; focus gain, window focus and the
        // clipboard menu action register it again.
        mWebViewClassic.getWebClipboard().setPasteListener(mPasteListener);
        mWebViewClassic.loadDataWithBaseURL("htmlcomposer", data, mimeType,
                "utf-8", null);

        enableEditing();
        // Sentence-capitalising QWERTY key listener, run against the mirror buffer in onKeyDown
        // and onKeyUp.
        mQwertyInput = QwertyKeyListener.getInstance(true,
                TextKeyListener.Capitalize.SENTENCES);

        spanComposerText = new SpannableStringBuilder();
        mTargetView = this;
        mHtmlComposerInputConnection = new HtmlComposerInputConnection(this);
        myHandler = new HCWHandler();
        // Tablet builds are recognised by the system property; isPhone controls how the cursor
        // handle is placed near screen edges.
        if("tablet".equals(SystemProperties.get("ro.build.characteristics"))){
            isPhone = false;
        } else {
            isPhone = true;
        }

        HoverPopupWindow.get(this).setHoverPopupType(3);
        HoverPopupWindow.get(this).setPopupGravity(0);

        // Image shown by the hover popup over a resize handle, 80 by 80 pixels.
        mResizingHoverImage = new ImageView(getContext());
        mResizingHoverImage.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        // Shows mResizingHoverImage only when a resize handle was hovered: the view-relative
        // handle centre is converted to window coordinates and shifted by 40, half the image, so
        // the icon is centred on the handle. Otherwise the popup is dismissed. Example: handle
        // centre (100, 200) in a view at window (0, 150) gives an offset of (60, 310).
        HoverPopupWindow.get(this).setHoverPopupListener(new HoverPopupWindow.HoverPopupListener(){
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

                    // mXCenter and mYCenter are overwritten with the window offsets, so the
                    // view-relative values no longer exist after this call.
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

    /**
     * Replaces the connection returned by onCreateInputConnection; the IME sees the new one only
     * when it next asks for a connection.
     */
    protected void setInputConnection(HtmlComposerInputConnection ic) {
        mHtmlComposerInputConnection = ic;
    }

    /**
     * Clears WebViewClassic's selection, then posts SELECTION_STOP (1) to the selection callback
     * through the handler.
     */
    public void clearSelection() {
            mWebViewClassic.clearSelection();
            sendSelectionChangeEvent(1);
    }

    /**
     * Registers the stylus button listener once per attachment; the null check stops a second
     * registration on the same observer.
     */
    @Override
    protected void onAttachedToWindow() {
        ViewTreeObserver observer = getViewTreeObserver();

        if (mStylusEventListener == null) {
            mStylusEventListener = new StylusEventListener();
            StylusButtonEvents.addOnStylusButtonEventListener(observer, mContext, mStylusEventListener);
        }

        super.onAttachedToWindow();
    }

    /**
     * Unregisters and drops the stylus listener so the next attach registers a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();

        if (mStylusEventListener != null) {
            StylusButtonEvents.removeOnStylusButtonEventListener(observer, mStylusEventListener);
            mStylusEventListener = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Runs one editing action by menu id and returns true when the id was handled; unknown ids
     * return false. The cursor handle is hidden and the IME's absolute selection refreshed before
     * the switch, so every action starts from the editor's current state.
     */
    public boolean onContextMenuItem(int id) {
        boolean retV = false;
        isContextMenuVisible = false;
        if (true == bShowSingleCursorHandler) {
            Log.d("HtmlComposerView", "onContextMenuItem To hide Cursor handler");
            hideSingleCursorHandler();
        }
        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
        switch (id) {
        case ID_REDO: {
            // redo
            redo();
            drawSelectionControl();
            retV = true;
            break;
        }
        case ID_UNDO: {
            // undo
            DoClearImageSelection();
            undo();
            drawSelectionControl();
            retV = true;
            break;
        }
        // Starts a manual text selection at the centre of the caret rect and shows the soft
        // keyboard; retV stays false only if no rect comes back.
        case android.R.id.startSelectingText: {
            Rect r = getCursorRect(true);
            if (r != null) {
                mWebViewClassic.setTextSelecitonManualAtContentPoint(
                        r.centerX(), r.centerY());
                drawSelectionControl(false);
                displaySoftKeyboardForHtmlComposer();
                retV = true;
            }
            break;
        }
        // After selecting all in the page, the IME is told the selection runs from 0 to the
        // plain-text length with no composing region, so its view matches the page.
        case android.R.id.selectAll: {
            DoClearImageSelection();
            mWebViewClassic.selectAllSec();
            mHtmlComposerInputConnection.curSelStart = 0;
            mHtmlComposerInputConnection.curSelEnd = (getText().length() > 0) ? getText()
                    .length() : 0;
            mHtmlComposerInputConnection.composingStart = -1;
            mHtmlComposerInputConnection.composingEnd = -1;
            mHtmlComposerInputConnection.updateInputMethodSelection();
            displaySoftKeyboardForHtmlComposer();
            UpdateRichTextToolbar(false);

            retV = true;
            break;
        }
        // After copying, setCursorFromRangeSelection places the caret from the range, the controls
        // are redrawn and the watcher is told nothing changed.
        case android.R.id.copy: {

            copy();
            setCursorFromRangeSelection();

            drawSelectionControl(false);
            textChangedForWatcher(false);
            retV = true;
            break;
        }
        // The selected text is saved first so talkback can speak it as removed, and operSel
        // records the cut. With an image selected the saved text becomes the word image, the image
        // selection is cleared and the selection collapsed to its start.
        case android.R.id.cut: {
            // call cut
            textSelected = getSelectedText();
            clearComposingSelection();
            cut();
            setCaretForEdit(true);
            drawSelectionControl();

            operSel = android.R.id.cut;
            restartIMEByHtmlComposerView();
            retV = true;
            if (isImageSelected) {
                // clear selection handlers
                Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
                clearImageSelection();
                textSelected = " image ";
                setEditableSelection(getSelectionStart(),
                        getSelectionStart());
                mWebViewClassic.mImageCopyInfo = null;
            }

            break;
        }
        // Selects the whole document, keeps its plain text for talkback and cuts it; the IME is
        // restarted so it drops its copy of the old text.
        case R.id.dividor2: {
            // select everything, then cut
            clearComposingSelection();
            mWebViewClassic.selectAllSec();
            textSelected = getText();
            cut();
            drawSelectionControl();
            restartIMEByHtmlComposerView();
            operSel = R.id.dividor2;
            retV = true;

            if (isImageSelected) {
                // clear selection handlers
                Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
                clearImageSelection();
                setEditableSelection(getSelectionStart(),
                        getSelectionStart());
                mWebViewClassic.mImageCopyInfo = null;
                textSelected = " images ";
            }
            break;
        }
        // Selects everything and copies it, then places the caret from the range; no IME update is
        // made.
        case R.id.minimizeButton: {
            // select everything, then copy
            mWebViewClassic.selectAllSec();
            copy();
            setCursorFromRangeSelection();
            retV = true;
            break;
        }
        // The clipboard's HTML length is checked against the limit first. If the paste would
        // exceed mMaxHtmlLength, a toast is shown and nothing is pasted, but the id still counts
        // as handled.
        case android.R.id.paste: {

            String htmlDataSize = mWebViewClassic.getWebClipboard()
                    .getHTMLForCheckingSize();
            if (!isInsertionAllowed(htmlDataSize.length())) {
                Toast.makeText(
                        mContext,
                        mContext.getString(R.string.operation_not_allowed)
                                + " : "
                                + mContext
                                        .getString(R.string.exceeded_maxlength),
                        Toast.LENGTH_SHORT).show();
                retV = true;
                break;
            }

            // The selection type is read before pasting: a range (1) redraws the selection
            // controls afterwards, anything else only tells the watcher the text changed.
            textSelected = getSelectedText();
            if (textSelected == null)
                textSelected = "";
            int selectionType = selectedType();
            paste();
            if (1 == selectionType) {
                drawSelectionControl();

            } else {
                textChangedForWatcher(true);
            }
            operSel = android.R.id.paste;
            retV = true;
            break;
        }
        // Shows the input method picker when an InputMethodManager instance exists.
        case android.R.id.switchInputMethod: {

            InputMethodManager imm = InputMethodManager.peekInstance();
            if (imm != null) {
                imm.showInputMethodPicker();
            }
            retV = true;
            break;
        }
        // Registers this view's paste listener again, then opens the clipboard UI.
        case R.id.dividor3: {

            mWebViewClassic.getWebClipboard().setPasteListener(mPasteListener);
            mWebViewClassic.getWebClipboard().launchClipboardUI();

            retV = true;
            break;
        }

        default:
            break;
        }
        return retV;
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // down is true for every action except ACTION_UP, so ACTION_MULTIPLE counts as a press.
        // Keys handled here usually consume both the down and the up event; the rest go to
        // WebView.
        boolean retVal = false;
        boolean down = true;
        if (event.getAction() != KeyEvent.ACTION_UP) {
            down = true;
        } else {
            down = false;
        }

        int keyCode = event.getKeyCode();
        final int MetaState = event.getMetaState();

        if (DEBUG)
            Log.d("HtmlComposerView", " dispatchKeyEvent " + keyCode);

        // Left Alt state is kept from this method's own down and up events rather than from the
        // event's meta state.
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {

            if (down) {
                mAltKeyIsPressed = true;
             }
            else {
                mAltKeyIsPressed = false;
                }

        }

        // Without Num Lock the numpad keys act as navigation keys: 7 Home, 1 End, 9 Page Up, 3
        // Page Down, 8, 2, 4 and 6 arrows, and the dot Forward Delete.
        final boolean numLockOn = (MetaState
                & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON;

        // Home, numpad 7 or Alt+Left: the composition is finished first so pending text is
        // committed before the caret moves; with shift the selection is extended to line start and
        // the controls redrawn. The key up is consumed as well.
        if (keyCode == KeyEvent.KEYCODE_MOVE_HOME
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_7 && !numLockOn)
                || (mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (down) {
                if (!mShiftKeyIsPressed) {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorToBeginningOfLine();

                } else {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorSelectionToBeginningOfLine();
                    drawSelectionControl(false);
                }
            }
            retVal = true;

        } else if (keyCode == KeyEvent.KEYCODE_MOVE_END
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_1 && !numLockOn)
                || (mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {

            // End, numpad 1 or Alt+Right: same as the Home branch, toward the end of the line.
            if (down) {
                if (!mShiftKeyIsPressed) {

                    mHtmlComposerInputConnection.finishComposingText();

                    moveCursorToEndOfLine();
                } else {

                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorSelectionToEndOfLine();
                    drawSelectionControl(false);
                }
            }
            retVal = true;
        } else if (mAltKeyIsPressed
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Alt + up/down moves to the beginning/end of the document
            if (down && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Alt+Up goes to document start and Alt+Down to document end, extending the
                // selection while shift is held. The IME's absolute selection is refreshed for
                // both the down and the up event.
                if (!mShiftKeyIsPressed) {
                    moveCursorBegining();
                } else {
                    moveCursorSelectionToBeginningOfDocument();
                    drawSelectionControl(false);
                }
            } else if (down && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!mShiftKeyIsPressed) {
                    moveCursorEnd();
                } else {
                    moveCursorSelectionToEndOfDocument();
                    drawSelectionControl(false);
                }
            }
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
            retVal = true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_9 && !numLockOn)) {
            // Page Up and Page Down finish the composition, move or extend by a page, tell the
            // watcher nothing changed and redraw the controls.
            if (down) {
                if (!mShiftKeyIsPressed) {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorToPageUp();
                    textChangedForWatcher(false);
                    drawSelectionControl(false);

                } else {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorSelectionToPageUp();
                    textChangedForWatcher(false);
                    drawSelectionControl(false);

                }
            }
            retVal = true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_3 && !numLockOn)) {

            if (down) {
                if (!mShiftKeyIsPressed) {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorToPageDown();
                    textChangedForWatcher(false);
                    drawSelectionControl(false);

                } else {
                    mHtmlComposerInputConnection.finishComposingText();
                    moveCursorSelectionToPageDown();
                    textChangedForWatcher(false);
                    drawSelectionControl(false);

                }
            }
            retVal = true;
        } else {
            // without num lock the numpad keys act as navigation keys
            if (!numLockOn && down
                    && (keyCode == KeyEvent.KEYCODE_NUMPAD_2
                            || keyCode == KeyEvent.KEYCODE_NUMPAD_4
                            || keyCode == KeyEvent.KEYCODE_NUMPAD_6
                            || keyCode == KeyEvent.KEYCODE_NUMPAD_8
                            || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)) {
                // Each numpad arrow is rewritten to the matching DPAD key and handled here on key
                // down only; the key up of these keys continues to the checks below.
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
                    keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    handleNavKeys(keyCode);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    handleNavKeys(keyCode);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    handleNavKeys(keyCode);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
                    keyCode = KeyEvent.KEYCODE_DPAD_UP;
                    handleNavKeys(keyCode);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
                    // numpad dot acts as forward delete
                    KeyEvent newKeyEvent = new KeyEvent(event.getDownTime(), event.getEventTime(),
                            event.getAction(), KeyEvent.KEYCODE_FORWARD_DEL, event.getRepeatCount(), 0,
                            event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource());
                    // The rebuilt event keeps times, action, repeat count, device, scan code,
                    // flags and source, but sets the meta state to 0.
                    retVal = super.dispatchKeyEvent(newKeyEvent);
                    return retVal;
                }
            }

            // ckeckIfSelectionAtBoundry answers 0, 1, 2 or -1. With 0 every arrow is handled here;
            // with 1 only Right and Down, with 2 only Left and Up; any other combination falls
            // through to WebView. Up events of the handled arrows are consumed too.
            if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
                // check if selection is in boundry
                int selctionAtBoundry = ckeckIfSelectionAtBoundry();

                if (selctionAtBoundry == 0) {
                    if (down)
                        handleNavKeys(keyCode);
                    return true;
                }

                if (selctionAtBoundry == 1
                        && ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
                    // scroll is needed
                    if (down)
                        handleNavKeys(keyCode);
                    return true;
                }

                if (selctionAtBoundry == 2
                        && ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_UP))) {
                    if (down)
                        handleNavKeys(keyCode);
                    return true;
                }
            } else if (KeyEvent.KEYCODE_SPACE == keyCode && false == mAltKeyIsPressed) {
                // Space without Alt is inserted directly, and the IME's cursor offsets are
                // advanced by one locally instead of asking the editor, which keeps the two in
                // step.
                if (down) {
                    clearComposingSelection();
                    execEditorCommand("InsertText", " ");
                    mHtmlComposerInputConnection.curSelStart++;
                    mHtmlComposerInputConnection.curSelEnd++;
                    mHtmlComposerInputConnection.updateInputMethodSelection();
                    drawSelectionControl(true);
                }
                return true;
            } else if (KeyEvent.KEYCODE_TAB == keyCode) { // tab key for HardKeyboard
                // Tab inserts four spaces, removes the composing span and restarts the IME if this
                // view is its active target.
                if (down) {
                    execEditorCommand("InsertText", "    ");
                    mHtmlComposerInputConnection.removeComposingSpan();
                    InputMethodManager imm = InputMethodManager.peekInstance();
                    if (true == imm.isActive(this)) {
                        imm.restartInput(this);
                    }

                    drawSelectionControl(true);
                }
                return true;
            } else if (KeyEvent.KEYCODE_ENTER == keyCode
                    || KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode) {
                // Enter inserts a newline as text and advances the IME's cursor offsets by one,
                // like space, then tells the watcher the text changed.
                if (down) {
                    clearComposingSelection();

                    execEditorCommand("InsertText", "\n");
                    mHtmlComposerInputConnection.curSelStart++;
                    mHtmlComposerInputConnection.curSelEnd++;
                    mHtmlComposerInputConnection.updateInputMethodSelection();
                    textChangedForWatcher(true);
                }
                return true;
            } else if (KeyEvent.KEYCODE_CTRL_LEFT == keyCode
                    || KeyEvent.KEYCODE_CTRL_RIGHT == keyCode) {
                // The Ctrl keys themselves are always passed to WebView.
                retVal = super.dispatchKeyEvent(event);
                return retVal;
            } else if (event.isCtrlPressed()
                    && (KeyEvent.KEYCODE_A == keyCode
                            || KeyEvent.KEYCODE_C == keyCode
                            || KeyEvent.KEYCODE_V == keyCode
                            || KeyEvent.KEYCODE_X == keyCode
                            || KeyEvent.KEYCODE_Y == keyCode || KeyEvent.KEYCODE_Z == keyCode)) {

                // shortcuts are handled on key up
                if (!down)
                {
                    // Shortcuts run on key up, each only when its can... check passes; otherwise
                    // the switch breaks and the event reaches WebView. Ctrl+A also turns the caret
                    // on after selecting all.
                    Log.d("HtmlComposerView", "isCtrlPressed and keyCode = " + event);

                    switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        if (canSelectAll()) {
                            retVal = onContextMenuItem(android.R.id.selectAll);
                            setCaretForEdit(true);
                            return retVal;
                        }
                        break;

                    case KeyEvent.KEYCODE_C:
                        if (canCopy()) {
                            retVal = onContextMenuItem(android.R.id.copy);
                            return retVal;
                        }
                        break;

                    case KeyEvent.KEYCODE_X:
                        if (canCut()) {
                            retVal = onContextMenuItem(android.R.id.cut);
                            return retVal;
                        }
                        break;

                    case KeyEvent.KEYCODE_V:
                        if (canPaste()) {
                            retVal = onContextMenuItem(android.R.id.paste);
                            return retVal;
                        }
                        break;
                    case KeyEvent.KEYCODE_Y:
                        if (canRedo()) {
                            retVal = onContextMenuItem(ID_REDO);
                            return retVal;
                        }
                        break;
                    case KeyEvent.KEYCODE_Z:
                        if (canUndo()) {
                            retVal = onContextMenuItem(ID_UNDO);
                            return retVal;
                        }
                        break;

                    default:
                        break;
                    }
                }
            }

            if (retVal == true) {
                setComposingState(false);
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.updateSelection(this, 0, 0, -1, -1);
            } else {
                // Anything not consumed above, including the key downs of Ctrl shortcuts, goes to
                // WebView's own handling.
                retVal = super.dispatchKeyEvent(event);
            }
        }
        return retVal;
    }

    /** {@inheritDoc} */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // Fills the event with the counts set by textToSpeech and the before text kept in the
        // input connection.
        super.onInitializeAccessibilityEvent(event);
        int index = 0;

        event.setFromIndex(index);
        event.setAddedCount(mAdd);
        event.setRemovedCount(mRemove);
        if (DEBUG)
            Log.d("HtmlComposerView", "onInitializeAccessibilityEvent mAdd = [" + mAdd
                    + "] mRemove = [" + mRemove + "]");

        if (mHtmlComposerInputConnection != null) {
            // With nothing added (mAdd 0) and some before text, that text is sent once and then
            // cleared; when something was added, the before text is sent and kept.
            if (mHtmlComposerInputConnection.getTTSbeforeText().length() > 0
                    && mAdd == 0) {
                if (DEBUG)
                    Log.d("HtmlComposerView",
                            "onInitializeAccessibilityEvent getTTSbeforeText() 1 ["
                                    + mHtmlComposerInputConnection
                                            .getTTSbeforeText() + "]");
                event.setBeforeText(mHtmlComposerInputConnection
                        .getTTSbeforeText());
                mHtmlComposerInputConnection.setTTSbeforeText("");
            } else if (mHtmlComposerInputConnection.getTTSbeforeText().length() >= 0
                    && mAdd != 0) {
                if (DEBUG)
                    Log.d("HtmlComposerView",
                            "onInitializeAccessibilityEvent getTTSbeforeText() 2 ["
                                    + mHtmlComposerInputConnection
                                            .getTTSbeforeText() + "]");
                event.setBeforeText(mHtmlComposerInputConnection
                        .getTTSbeforeText());
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // The spoken text is whatever the input connection holds at this moment;
        // invokeTexttoSpeech sets it just before sending the event and clears it right after.
        strTexttoSpeech = mHtmlComposerInputConnection.getTTStext();
        if (DEBUG)
            Log.d("HtmlComposerView", "onPopulateAccessibilityEvent text = [" + strTexttoSpeech
                    + "]");

        event.getText().add(strTexttoSpeech);
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Always reports the event as populated, whatever the superclass returns.
        super.dispatchPopulateAccessibilityEvent(event);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int r = 0;
        // With a range selection (type 1) the callback first gets SELECTION_STOP directly, then
        // sendSelectionChangeEvent(0) posts SELECTION_START through the handler. A caret or no
        // selection sends nothing.
        r = selectedType();

        if (1 == r) {
            if (mHCVSelectionChangedCallback != null)
                mHCVSelectionChangedCallback
                        .onSelectionChanged(HCVSelectionChangedCallback.SELECTION_STOP);
            sendSelectionChangeEvent(0);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCheckIsTextEditor() {
        // Always true, so the input method manager treats this view as a text editor.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Log.d("HtmlComposerView", "onCreateInputConnection");

        // With emoji enabled, allowEmoji=true is passed in the editor extras; otherwise the extras
        // are left as they came.
        if (true == mEmojiIsActive) {
            Bundle bn = new Bundle();
            bn.putBoolean("allowEmoji", true);
            outAttrs.extras = bn;
        }

        // Without a selection set since the last focus loss, the editor's caret is first put at
        // offset 0.
        if (isSelectionset == false) {
            Log.d("HtmlComposerView", "calling set Caret 0 0 ");
            setEditableSelection(0, 0);
        }

        // The class bits are replaced by TYPE_CLASS_TEXT, and multi-line, sentence-caps and
        // autocorrect flags are added; the other incoming bits are kept.
        outAttrs.inputType = (outAttrs.inputType & (~EditorInfo.TYPE_MASK_CLASS))
                | EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
        // The initial selection comes from the offsets the input connection tracks, not from a new
        // query to the editor.
        outAttrs.initialSelStart = mHtmlComposerInputConnection.curSelStart;
        outAttrs.initialSelEnd = mHtmlComposerInputConnection.curSelEnd;
        outAttrs.imeOptions = imeOptions;
        outAttrs.privateImeOptions = mPrivateOptions;
        // A toolbar refresh is posted through the handler rather than called during connection
        // setup.
        sendEventToUpdateToolbar();
        Log.d("HtmlComposerView", "onCreateInputConnection End");
        return mHtmlComposerInputConnection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A pending image-granularity copy drops the copy info and clears the selection before the
        // page is drawn.
        if (mWebViewClassic.mImageCopyInfo != null) {
            if (mWebViewClassic.mImageCopyInfo.mGranularity == WebTextSelectionControls.GRANULARITY_IMAGE) {
                System.out.println("HtmlComposerView  --- Ondraw  -clearSelection");
                mWebViewClassic.mCopyInfo = null;
                clearSelection();
            }
        }
        super.onDraw(canvas);
    }
	
	/**
	 * Drag Event handling
	 */
	@Override
    public boolean onDragEvent (DragEvent event) {
    	// Returns true for every drag action handled below; any other action returns false.
    	boolean bRet = false;
        int action = event.getAction();
        switch (action) 
        {
	    case DragEvent.ACTION_DRAG_STARTED: 
	    	{
	    		 bRet = true;
	    		 Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_STARTED");
	             // A drag that starts while the view is unfocused only resets the selection and
	             // goes no further.
	             if(!isFocused()) //skip
	             {
	             	resetSelection(); //Not selectables
	             	break;
	             }
	             // An existing selection is saved and replaced by a caret from the range, then the
	             // drag point is sent to WebViewCore as message 540 in content coordinates.
	             String selection =  getSelectedText();  
	             if(selection!=null)
	             {	           
	            	 saveSelection();
	            	 setCursorFromRangeSelection();
	            
	             }
	         	float Xvalue = event.getX();
	         	float Yvalue = event.getY();
	         	if((mWebViewClassic != null) && (mWebViewClassic.getWebViewCore() !=null))
	         	{
	         		mWebViewClassic.getWebViewCore().sendMessage(540, 
						mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
						mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
	         	}
	            break;
	    	}
		    case DragEvent.ACTION_DRAG_ENTERED:
		    {
		    	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_ENTERED");
		    	// Entering the view requests focus if it does not have it.
		    	if(!isFocused())
		    		this.requestFocus();
		    		bRet = true;
		    		break;
		    }
		    case DragEvent.ACTION_DRAG_EXITED:
		    	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_EXITED");
		    	bRet = true;
		    	break;
		    case DragEvent.ACTION_DRAG_LOCATION: 
	    	{
	    		Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_LOCATION");
	    		float Xvalue = event.getX();
	    		float Yvalue = event.getY();
	   
	         	// Each drag location is sent to WebViewCore in content coordinates as message 540
	         	// and the watcher is told nothing changed.
	         	if((mWebViewClassic != null) && (mWebViewClassic.getWebViewCore() !=null))
	         	{
	         		mWebViewClassic.getWebViewCore().sendMessage(540, 
	         			mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
	         			mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
	         		textChangedForWatcher(false);
	         	}
	    		bRet = true;
	        	break;
	    	}
		    case DragEvent.ACTION_DROP: 
		    	{
		    		Log.d("HtmlComposerView", "DragEvent.ACTION_DROP");
		    		
		    		bRet = true;
		    		float Xvalue = event.getX();
		    		float Yvalue = event.getY();


		    		// Gets the item containing the dragged data
		    		String pasteData = null;
		    		String pasteHTML = null;
		    		String pasteImage = null;
		    		ClipData dragData = event.getClipData();
		    		ClipDescription description = dragData.getDescription();

		    		// Gets the text data from the item.
		    		final int itemCount = dragData.getItemCount();

		    		// Scans every clip item. The first HTML item and the first text item are kept;
		    		// an image comes from an intent's EXTRA_STREAM when its type starts with
		    		// image/, or from a plain URI item. A later image item replaces an earlier
		    		// one.
		    		for(int itemIdx = 0; itemIdx < itemCount; itemIdx ++)
		    		{
		    			ClipData.Item item = dragData.getItemAt(itemIdx);		    			
		    			if(item != null) { 

		    				if (item.getHtmlText() != null) 
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP HTML");
		    					StringBuffer pasteTextHTML = new StringBuffer(item.getHtmlText());

		    					if(null == pasteHTML)
		    					{
		    						pasteHTML = pasteTextHTML.toString();
		    					}
		    				} 
		    				else if (item.getText() != null) 
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP TEXT");
		    					StringBuffer pasteTextData = new StringBuffer(item.getText());

		    					if(null == pasteData)
		    					{
		    						pasteData = pasteTextData.toString();
		    					}
		    				} 
		    				else if (item.getIntent() != null)
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP INTENT");
		    					Intent intent = item.getIntent();
		    					String mimeType = intent.getType();
		    					Uri uri = null;

		    					if ((mimeType != null) && (true == mimeType.startsWith("image/"))) 
		    					{
		    						Bundle extras = intent.getExtras();
		    						uri = (Uri)extras.get(Intent.EXTRA_STREAM);
		    					}

		    					if (uri != null) 
		    					{
		    						pasteImage = uri.toString();
		    					}
		    				} 
		    				else if (item.getUri() != null)
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP URI");
		    					Uri uri = item.getUri();

		    					if(true != ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) //Not a content scheme: guess the type from the URL's name
		    					{
		    						String mimeTypeStr = null;
		    						String stringUri = uri.toString();
		    						URL url;

		    						try 
		    						{
		    							url = new URL(stringUri);
		    							// No request: the network can't be used on the UI thread.
		    							mimeTypeStr = URLConnection.guessContentTypeFromName(url.getPath());
		    						} 
		    						catch (MalformedURLException e)
		    						{
		    							e.printStackTrace();
		    						} 
		    						catch (IOException e)
		    						{
		    							e.printStackTrace();
		    						}

		    						// A path whose name guesses an image type, such as one ending
		    						// in .png giving image/png, uses the URI string as the image
		    						// to insert.
		    						if((mimeTypeStr != null) && (true == mimeTypeStr.startsWith("image/")))
		    						{
		    							pasteImage = stringUri;
		    						}
		    					}
		    					else //Content scheme: rely on the clip description
		    					{
		    						if ((description != null) && (true == description.hasMimeType("image/*")))
		    						{
		    							pasteImage = uri.toString();
		    						}
		    					}
		    				}
		    			}
		    		}

		    		//HTML has the highest priority, then plain text, then an image
		    		if(null != pasteHTML)
		    		{
		    			// Drop priority: HTML is inserted as it is, plain text goes through
		    			// escapeCharacterToDisplay first, and an image is copied and sized by
		    			// insertImageWithResizing. Each first sends the drop point through
		    			// dropTheDraggedText.
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			execEditorCommand("InsertHtml", pasteHTML);
		    		}
		    		else if(null != pasteData)
		    		{
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			pasteData = HtmlComposerViewUtils.escapeCharacterToDisplay(pasteData);
		    			execEditorCommand("InsertHtml", pasteData);
		    		}
		    		else if(null != pasteImage)
		    		{
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			insertImageWithResizing(pasteImage);
		    		}
		    		 // A toolbar refresh is posted after every drop, even when no usable data was
		    		 // found.
		    		 sendEventToUpdateToolbar();
		    	break;
		    }
	        case DragEvent.ACTION_DRAG_ENDED: 
	        {
	        	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_ENDED");
	        	bRet = true;
	        	break;
	        }
		}
		return bRet;       
     }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Focus loss forgets the selection flag, hides the cursor handle, drops an image selection
		// and clears the toolbar. Focus gain registers the paste listener again, restores the
		// keyboard if it was last showing and, with accessibility on, speaks the whole text.
		Log.d("HtmlComposerView", "onFocusChanged " + gainFocus);
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    	isViewInFocus = gainFocus;
    	if (!gainFocus) {  
    		isSelectionset = false;
    		if (true == bShowSingleCursorHandler) {
    			Log.d("HtmlComposerView", "onFocusChanged To hide Cursor handler");
    			hideSingleCursorHandler();
    			mHtmlComposerViewCursorHandlerListener.isVisibleCursorHandler(View.INVISIBLE);
    			bSCHvisibleonFocus = false;
    		}
    		DoClearImageSelection();	
    		UpdateRichTextToolbar(true);
    	} else {
    		mWebViewClassic.getWebClipboard().setPasteListener(mPasteListener);
    		mWebViewClassic.getWebClipboard().updateClipboardUI();
    		if( bLastSoftKeyPadStateShowing == true)
    		{
    			displaySoftKeyboardForHtmlComposer();
    		}    		
    		if (getBodyHTML() != null && AccessibilityManager.getInstance(getContext()).isEnabled())
    		{
    			Log.d("HtmlComposerView", "onFocus calling invokeTexttoSpeech()");
    			// 15 is the id invokeTexttoSpeech treats as speaking the whole plain text.
    			invokeTexttoSpeech(15);
    		}
    	}     
        setCaretForEdit(gainFocus);
        drawSelectionControl(false);

        // Any open text action mode is dismissed on every focus change while the context menu flag
        // is set.
        if (true == isContextMenuVisible) {
			isContextMenuVisible = false;
			mWebViewClassic.clearActionModes();

		}
    }	
	
	
    @Override
	public boolean onHoverEvent(MotionEvent event) {	
	// Hover events are inspected only when the device has the hovering feature. On enter or move
	// outside a resize handle, true is returned without calling WebView; inside a handle area and
	// on exit, the event goes on to WebView.
	boolean bRet = true;
	boolean hasHoveringFeature = getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui");
	try{
		if (hasHoveringFeature) {
			if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_ENTER");
				SpenPointerIcon.setHoveringSpenIcon(2,-1);
				int contentX = (int) event.getX();
		        int contentY = (int) event.getY();
				if(!isHoverPointWithinIconAreaForResizing(contentX, contentY)) {
					if (DEBUG) Log.d("HtmlComposerView", "onHoverEvent false == isHoverPointWithinIconAreaForResizing");
						return bRet;
		        }
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_EXIT");
				SpenPointerIcon.setHoveringSpenIcon(1,-1);
				// Exit forgets the hovered handle, so the popup listener dismisses instead of
				// showing an icon.
				mRHIResource = -1;
				mXCenter = -1;
				mYCenter = -1;
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_MOVE");
				int contentX = (int) event.getX();
		        int contentY = (int) event.getY();
				if (true == isHoverPointWithinIconAreaForResizing(contentX, contentY)) {	
					if (DEBUG) Log.d("HtmlComposerView", "onHoverEvent true == isHoverPointWithinIconAreaForResizing");
					// Inside a handle area the hover popup is shown;
					// isHoverPointWithinIconAreaForResizing has already stored the icon and centre
					// it will use.
					HoverPopupWindow.get(this).show(3);
				} else {
					HoverPopupWindow.get(this).dismiss();
					return bRet;
				}
			}
		}
	} catch (RemoteException e) { }
	
	bRet = super.onHoverEvent(event);
	return bRet;
}

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
    	if (DEBUG) Log.d("HtmlComposerView", "HtmlComposerView onKeyLongPress" + event);
		// Only marks the long press; onKeyDown clears the mark once repeats pass 1, and
		// onWindowFocusChanged uses it to reconcile the mirror buffer.
		mKeyIsLongPressed = true;
		return super.onKeyLongPress(keyCode, event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (DEBUG)
			Log.d("HtmlComposerView", "htmlcompor onKeyDown " + event);
    	// The long-press mark is dropped once the key has repeated more than once, for example at
    	// repeat count 2.
    	if ((true == mKeyIsLongPressed) && (1 < event.getRepeatCount())) {
			mKeyIsLongPressed = false;
		}
    
        event.startTracking();  // trigger long press processing
        
        /*SYM Key handling*/
        if (((keyCode == KeyEvent.KEYCODE_COMMA) ||
        		(keyCode == KeyEvent.KEYCODE_SPACE)) && (event.isAltPressed() || 
        				MetaKeyKeyListener.META_ALT_ON == 
        					MetaKeyKeyListener.getMetaState(spanComposerText))) {
        	mSymKeyIsPressed = true;
        } else if (keyCode == KeyEvent.KEYCODE_SYM) {
			mSymKeyIsPressed = true;
		}
        
    	// The shift cases set their flag and then fall through to default, so shift also runs
    	// through the mirror and key listener like other keys.
    	switch (keyCode)
    	{
		    case KeyEvent.KEYCODE_SHIFT_LEFT:
		    case KeyEvent.KEYCODE_SHIFT_RIGHT:
		    	mShiftKeyIsPressed = true;
		    	
            default:
                //mirror the text before the cursor into the local buffer
                mCurSelStart = 0;
            	mCurSelEnd = 0;  
            	String selectedCharFirst = null;
                 
            	// Up to 15 characters before the cursor are copied into the mirror and its
            	// selection put at the end. Example: with Hello world before the cursor, the
            	// mirror holds those 11 characters and both offsets are 11.
            	String spannableString = mHtmlComposerInputConnection.getTextBeforeCursor(15, 0).toString();   
            	char[] restoredHistoryStrings = spannableString.toCharArray();
            	spanComposerText.clear();
            	spanComposerText.insert(0, spannableString);
            	prevlen = spanComposerText.length();
            	mCurSelStart = prevlen;
                mCurSelEnd = prevlen;
                
                if((mCurSelStart>=0)&& (mCurSelEnd>=0))
			    {
			    	Selection.setSelection(spanComposerText, mCurSelStart, mCurSelEnd);	         	
			    }
                // The character just before the cursor is remembered so that a key which replaces
                // it, rather than only appending, can be detected.
                if (mCurSelEnd >= 1) {
     			   selectedCharFirst = spanComposerText.subSequence(mCurSelEnd-1, mCurSelEnd).toString();		        			   
                }
               // When the key listener handles the key, the growth of the mirror is replayed into
               // the editor. Example: mirror ab, key c gives abc and diff 1; the character before
               // the old end is still b, so subSequence(2, 3), the c, is inserted and the offsets
               // move to 3.
               if ((mQwertyInput != null) && mQwertyInput.onKeyDown(this, spanComposerText, keyCode, event)) 
               {
                   int newlen = spanComposerText.length();
                   int diff = newlen - prevlen;
                   
                   if(diff !=0)
                   {
                   clearComposingSelection();
                   }   
                  
                   if (diff > 0) {
                	   if (selectedCharFirst != null) {
                		   String selectedChar_first_next = spanComposerText.subSequence(mCurSelEnd-1, mCurSelEnd).toString();
                		   // When the character before the old end changed as well, one character
                		   // is deleted with commitInputMethodText("", 1) and the insertion starts
                		   // one position earlier, so both the replacement and the new characters
                		   // are written.
                		   if (selectedCharFirst.compareTo(selectedChar_first_next) != 0) {
                			   commitInputMethodText("", 1);
                			   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd-1,(mCurSelEnd + diff)).toString());     
                   	    	   drawSelectionControl();                   	    	   
                		   } else {
                			   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd,(mCurSelEnd + diff)).toString());     
                   	    	   drawSelectionControl();
                		   }
                	   } else {
                        execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd,(mCurSelEnd + diff)).toString());     
            	    	drawSelectionControl();
                	   }
            	    	mCurSelStart = mCurSelStart + diff;
            	    	mCurSelEnd = mCurSelEnd + diff;
                   }
                   else if(diff < 0){
                	   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelStart,(mCurSelStart + 1)).toString());     
           	    	   drawSelectionControl();
           	    	   mCurSelStart++;
           	    	   mCurSelEnd++;
                   }
                   // The IME gets the new absolute selection only when the mirror actually
                   // changed.
                   if(diff != 0)
	               {
                	   mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute(); 
                   }

                   return true;
               }
               // Keys the listener does not handle go to WebView.
               return super.onKeyDown(keyCode,event);
	        case KeyEvent.KEYCODE_DPAD_CENTER :
		    	return true;
		    // Forward delete runs DeleteForward in the editor and is consumed; onKeyUp consumes
		    // its up event as well.
		    case KeyEvent.KEYCODE_FORWARD_DEL:
	    		execEditorCommand("DeleteForward", null);
    	    	drawSelectionControl();    	    	
	    		return true;
	        case KeyEvent.KEYCODE_DEL:
		    	// Backspace is left to WebView, then the IME selection and the watcher are
		    	// refreshed with the result.
		    	boolean result = super.onKeyDown(keyCode,event);
		    	
		    	mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute(); 
				textChangedForWatcher(true);
	    		return result;     //Handling Cursor handles for Backspace
		    case 221: // clipboard key
		    	mWebViewClassic.getWebClipboard().launchClipboardUI();
				return true;
		}
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	// Back key up while the clipboard UI is showing closes the clipboard and the soft keyboard
    	// and consumes the key; everything else returns false.
    	boolean bRet = false;
    	if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
        	if(mWebViewClassic.getWebClipboard().isShowing()){
        		Log.v("HtmlComposerView", " onKeyPreIme-dismiss Clipboard ");
        		bRet = true;
        		mWebViewClassic.getWebClipboard().dismissClipboardUI();
        		hideSoftKeyboardForHtmlComposer();
        	}
        }
		return bRet;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	if (DEBUG)
			Log.d("HtmlComposerView", "htmlcompor onKeyUp " + event);
		// Shift up clears the flag; centre and forward delete ups are consumed.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_SHIFT_LEFT:
        	case KeyEvent.KEYCODE_SHIFT_RIGHT:
		    	mShiftKeyIsPressed = false;
		    	break;
		    case KeyEvent.KEYCODE_DPAD_CENTER :
		    	return true;
		    case KeyEvent.KEYCODE_FORWARD_DEL:
		    	return true;
		    case KeyEvent.KEYCODE_DEL:
			
               // A backspace up with an image selected speaks image as removed text when
               // accessibility is on and clears the image selection, then continues like other
               // keys; without an image it goes straight to WebView.
               if(isImageSelected==true)
               {
            	   Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection due to image delete");
            	   //Send event for image delete to speak out the deleted text
            	   if (AccessibilityManager.getInstance(getContext()).isEnabled())
            	   {
            		   textSelected = "image";        				            		   
            		   Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection due to image delete");
    				   invokeTexttoSpeech(android.R.id.cut);
            	   }
            		   
            	   clearImageSelection();
            	   mWebViewClassic.mImageCopyInfo = null;
               }
               else
            	   return super.onKeyUp(keyCode,event);
		    default:
		    	 break;
		}
        // Other key ups run through the mirror's key listener, which may consume them; otherwise
        // WebView handles them.
        if((mCurSelStart>=0)&& (mCurSelEnd>=0))
	    {
	    	Selection.setSelection(spanComposerText, mCurSelStart, mCurSelEnd);	         	
	    }
       if ((mQwertyInput != null) && mQwertyInput.onKeyUp(this, spanComposerText, keyCode, event)) {
            return true;
        }
    	return super.onKeyUp(keyCode,event);
    }
    
    
   @Override
    public boolean onTouchEvent(MotionEvent ev) { 
	   // Converts the touch to content coordinates and keeps the raw screen position for the drag
	   // routines.
	   float x = ev.getX();
       float y = ev.getY();
       int contentX = getContentX((int) x);
       int contentY = getContentY((int) y);
       
       int nRawX = (int) ev.getRawX();
       int nRawY = (int) ev.getRawY();
      
       boolean bRet = false;
       int action = ev.getAction();
       Log.d("HtmlComposerView", "onTouchEvent  MotionEvent Action = "+ action);
		
				
      // While unfocused, a touch outside the editable area is ignored and returns false without
      // reaching WebView.
      if (false == hasFocus() && true == isTouchedOutside(contentX, contentY)) {
    	  Log.d("HtmlComposerView", "hasFocus() == false && isTouchedOutside() == true");
    	  return bRet;
      }	
      bRet = handle_onTouchEvent(action, contentX, contentY, nRawX, nRawY);
      if (false == bRet) {
    	Log.v("HtmlComposerView","onTouchEvent ret == false");
		bRet = super.onTouchEvent(ev);
		// After WebView handles an up that left a plain caret (type 0), an image selection still
		// shown is cleared and the caret turned on.
		if ((MotionEvent.ACTION_UP == action) && (true == isImageSelected) && 
			(selectedType() == 0)) {
				Log.v("HtmlComposerView", "onTouchEvent After MotionEvent.ACTION_UP, selection is caret!!");
				clearImageSelection();
				invalidate();
				setCaretForEdit(true); 
		}
	}
      return bRet;
    }

    /**
     * Set the listener that will be called when the formats changed
     * @param listener The rich text format listener.
     */
    public void setOnRichTextFormatChangedListener(RichTextFormatChangedListener listener) {
        mRichTextFormatChangedListener = listener;
    }

    protected boolean handle_onTouchEvent(int action, int contentX, int contentY,
            int x, int y) {
        // Returns true when the gesture belongs to image selection, moving or resizing, and must
        // not reach WebView; false lets onTouchEvent pass it on.
        Message msg;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                {
                    isSelectionset = true;
                    mWebViewClassic.mInActionMove = false;
                    // With an image selected, a down strictly inside the image rect marks it as
                    // touched for a move; handle_ACTION_DOWN then tests the eight handles, and any
                    // hit sets imageCanbeResized and WebView's move flag.
                    if (true == isImageSelected) {
                        Rect imagerect = getImageSize(imageSelectedX, imageSelectedY);
                        if (DEBUG)
                            Log.v("HtmlComposerView", "     imagerect left ="+imagerect.left + " imagerect top  = " +imagerect.top
                                + " imagerect right = "+imagerect.right +" imagerect bottom="+imagerect.bottom);

                        if (DEBUG)  Log.v("HtmlComposerView", "     content X ="+contentX + " content Y  = " +contentY);

                        if (contentX > imagerect.left && contentX < imagerect.right && contentY > imagerect.top && contentY < imagerect.bottom) {
                            Log.v("HtmlComposerView", " image is touched and can be moved ");
                            isTouchedImage = true;
                            mWebViewClassic.mInActionMove= true;
                        } else {
                            isTouchedImage = false;
                            mWebViewClassic.mInActionMove= false;
                        }
                        handle_ACTION_DOWN(contentX,contentY,x,y);
                        if (true == imageCanbeResized) {
                            mWebViewClassic.mInActionMove= true;
                        }

                        // The outline size at the start of the gesture is kept to tell a real
                        // resize from a tap at ACTION_UP.
                        originalWidth = getCurrentOutlineWidth();
                        originalHeight = getCurrentOutlineHeight();

                        if (true == isTouchedImage || true == imageCanbeResized)
                        {
                            return true;
                        }
                    }
                    break;
                }
            }
            case MotionEvent.ACTION_UP: {
                // Touch-up handling needs editing support and no visible context menu; otherwise
                // WebView handles the up.
                if (!mWebViewClassic.getSettings().getEditableSupport()) {
                    break;
                }

                Log.d("HtmlComposerView", "making selection set to true");

                if (isContextMenuVisible) {
                    break;
                }
                requestFocus();

                // A tap ends any composition and restarts the IME so it forgets the composing
                // text.
                if (true == getComposingState()) {
                    setComposingState(false);
                    clearComposingSelection();

                    restartIMEByHtmlComposerView();
                }

                // While a selection handle is pressed, the up is left to WebView.
                if (true == getCursorPressed()) {
                    return false;
                }

                // A left or top of -1 is treated below as no image at the touched point.
                Rect rect = getImageSize(contentX, contentY);

                // Tapping an image while none is selected: a SAMM file is reported to the hit
                // listener through the handler and not selected; any other image gets an outline
                // and handles and the toolbar is cleared.
                if (false == isImageSelected && rect.left != -1 && rect.top != -1) {
                    String imageUri = getSelectedImageUri();

                    if(mInsertedImageHitListener != null
                            && true == mInsertedImageHitListener.onIsSAMMFile(imageUri)) {
                        Log.d("HtmlComposerView", "ACTION_UP: Is a SAMM File");
                        clearImageSelection();
                        invalidate();
                        msg = new Message();
                        msg.what = HIT_INSERTED_IMAGE;
                        msg.obj = imageUri;
                        if (myHandler != null) {
                            myHandler.sendMessage(msg);
                        }
                        return true;
                    }
                    Log.d("HtmlComposerView", "ACTION_UP: Is not a SAMM File");
                    outlineDrawRect(mContext, rect);
                    UpdateRichTextToolbar(false);
                    return true;
                } else {
                    // With an image already selected, an up after a resize applies it, an up after
                    // a move inserts the moved image, a tap on another image reselects, and a tap
                    // on the same image is consumed.
                    if (true == isImageSelected) {
                        mWebViewClassic.mInActionMove = false;
                        if (true == imageCanbeResized)
                        {
                            handle_ACTION_UP(x,y);
                            invalidate();
                        }
                        int finalWidth = getCurrentOutlineWidth();
                        int finalHeight = getCurrentOutlineHeight();

                        boolean sameImageFlag = false;
                        Rect oldImageRect = getImageSize(imageSelectedX, imageSelectedY);
                        if (rect.left != -1 && rect.top != -1 &&
                            oldImageRect.left == rect.left && oldImageRect.right == rect.right &&
                            oldImageRect.top == rect.top && oldImageRect.bottom == rect.bottom) {

                            sameImageFlag = true;
                        }

                        if (true == imageCanbeResized)
                        {
                            // A resize is sent only if the image is still found and each changed
                            // side, converted back to 100% zoom, is at least 10. Example: zoom 200
                            // and a new height of 30 give 30*100/200 = 15, which passes; a height
                            // of 16 gives 8, so the old outline is redrawn instead.
                            if (originalWidth == finalWidth && originalHeight == finalHeight) {
                                Log.d("HtmlComposerView", "Image isn't going to resize ");
                            }else {
                                Log.d("HtmlComposerView", "doResizeImage called - Image is going to resize ");

                                Rect selectedImgRect = getImageSize(imageSelectedX, imageSelectedY);
                                if (selectedImgRect.left != -1 && selectedImgRect.top != -1) {
                                    if ((originalWidth == finalWidth && finalHeight*100/mZoomFactor >= 10)
                                     || (originalHeight == finalHeight && finalWidth*100/mZoomFactor >= 10)
                                     || (finalWidth*100/mZoomFactor >= 10 && finalHeight*100/mZoomFactor >= 10)) {
                                        doResizeImage(finalWidth,finalHeight);
                                        invalidate();
                                        // The outline is rebuilt 50 ms later through the handler
                                        // from the rect WebViewCore then reports.
                                        delayedUpdateOutlineDrawRect();
                                    } else {
                                        outlineDrawRect(mContext, selectedImgRect);
                                    }
                                }
                                imageCanbeResized = false;
                                isTouchedImage = false;
                                UpdateRichTextToolbar(false);
                            }
                            return true;
                        }else if(false == imageCanbeResized && true == imageCanbeMoved)
                        {
                            // insertImageContent passes the move to WebViewCore, and the image
                            // selection is then fully dropped.
                            insertImageContent("InsertHTML");
                            invalidate();
                            imageCanbeMoved = false;
                            isImageSelected = false;
                            mWebViewClassic.mImageCopyInfo = null;
                            isTouchedImage = false;
                            clearSelection();
                            UpdateRichTextToolbar(false);
                            return true;
                        }else if (contentX >= rect.left && contentX <= rect.right &&
                            contentY >= rect.top && contentY <= rect.bottom) {
                            // A different image under the tap: a SAMM file goes to the hit
                            // listener, any other image gets a fresh outline.
                            if (rect.left != -1 && rect.top != -1 && (!sameImageFlag)) {
                                Log.d("HtmlComposerView", "A other image is selected.");

                                Rect selectedImageRect = getImageSize(contentX, contentY);
                                String imageUri = getSelectedImageUri();
                                Log.d("HtmlComposerView", "Selected Image's url = [" + imageUri + "]");

                                if(mInsertedImageHitListener != null
                                        && true == mInsertedImageHitListener.onIsSAMMFile(imageUri)) {
                                    Log.d("HtmlComposerView", "ACTION_UP: Is a SAMM File");
                                    clearImageSelection();
                                    invalidate();
                                    msg = new Message();
                                    msg.what = HIT_INSERTED_IMAGE;
                                    msg.obj = imageUri;
                                    if (myHandler != null) {
                                        myHandler.sendMessage(msg);
                                    }
                                    return true;
                                }
                                Log.d("HtmlComposerView", "ACTION_UP: Is not a SAMM File");

                                if (selectedImageRect.left != -1 && selectedImageRect.right != -1) {
                                    updateOutlineDrawRect(selectedImageRect);
                                }

                                return true;
                            } else if (rect.left != -1 && rect.top != -1 && sameImageFlag) {
                                Log.d("HtmlComposerView", "The current selected image is tapped.");
                                return true;
                            }
                            break;
                        }

                        Log.d("HtmlComposerView", "User taps outside of an image rect. We will release the selection");

                        // The event is consumed only when a boundary of the page is touched
                        if (isCursorAtBoundary(contentX, contentY) == 0) {
                            Log.d("HtmlComposerView", "Boundary is not touched");
                            return false;
                        }
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (true == isImageSelected)
                {
                    // Resize drags keep the raw y inside the visible part of the view so the
                    // handle stays on screen, shifting contentY by the same amount. Example:
                    // visible bottom at screen y 1000, handle height 20 and y 995 give y 980 and
                    // contentY 15 less.
                    if (true == imageCanbeResized) {
                        int imageHandlerHeight = 0;
                        int extraTouchArea = 0;
                        int[] locOnScreen = new int[2];
                        getLocationOnScreen(locOnScreen);
                        /*getLocalVisibleRect api is used so that the visible part of the webview is known
                         * and the webview location on screen is known from getLocationOnScreen
                         */
                        getLocalVisibleRect(mGVR);
                        if (bottomMiddleCropHandler != null) {
                            imageHandlerHeight = bottomMiddleCropHandler.height();
                            if (true == topMiddleHandleEnabled ||
                               true == leftTopHandleEnabled ||
                               true == rightTopHandleEnabled) {
                                extraTouchArea = extraHeightRegionToCover;
                            }
                        }
                        /*
                         * Keep the touch point inside the visible area so that the
                         * resize handles stay on screen
                         */
                        if (y + imageHandlerHeight > mGVR.bottom + locOnScreen[1]) {
                            contentY = contentY + mGVR.bottom + locOnScreen[1] - imageHandlerHeight - y;
                            y = mGVR.bottom + locOnScreen[1] - imageHandlerHeight;
                        } else if (y - (imageHandlerHeight+extraTouchArea) < mGVR.top + locOnScreen[1]) {
                            contentY = contentY + mGVR.top + locOnScreen[1] + imageHandlerHeight - y;
                            y = mGVR.top + locOnScreen[1] + imageHandlerHeight;
                        }
                        // The grabbed edge's content position is the clamped touch point minus the
                        // offset taken at ACTION_DOWN.
                        mContentX = contentX - mConversionFactorX;
                        mContentY = contentY - mConversionFactorY;
                        handle_ACTION_MOVE(x,y);
                        invalidate();
                        return true;
                    }else if (true == isTouchedImage && !imageCanbeResized) {
                        if (mWebViewClassic.getWebViewCore() != null)
                            mWebViewClassic.getWebViewCore().sendMessage(540, contentX, contentY);

                        if (!(contentX >= mImageRect.left && contentX <= mImageRect.right
                              && contentY >= mImageRect.top && contentY <= mImageRect.bottom)) {
                            imageCanbeMoved = true;
                            mWebViewClassic.mInActionMove = true;
                        }
                        invalidate();
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends WebView's move flag and, for a resize, schedules an outline refresh
                // and resets the handle state.
                mWebViewClassic.mInActionMove = false;
                if(true == isImageSelected) {
                    if(true == imageCanbeResized)
                    {
                        delayedUpdateOutlineDrawRect();
                        handle_ACTION_CANCEL();
                        return true;
                    }
                }
                break;
            }
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Regaining window focus while the view had focus takes focus again, turns the caret on
        // unless an image is selected, and refreshes an open clipboard UI.
        Log.d("HtmlComposerView", "onWindowFocusChanged " + hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);

        if (isViewInFocus && hasWindowFocus) {
            requestFocus();
            if (false == isImageSelected) {
                Log.d("HtmlComposerView", "false == isImageSelected ");
                setCaretForEdit(true);
            }
            if (mWebViewClassic.getWebClipboard() != null && mWebViewClassic.getWebClipboard().isShowing()) {
                mWebViewClassic.getWebClipboard().setPasteListener(mPasteListener);
                mWebViewClassic.getWebClipboard().updateClipboardUI();
            }
        }

        if (!isViewInFocus) {
            // The view lost focus, so hide the composer caret.
            setCaretForEdit(false);
        }

        if (!hasWindowFocus) {
            if (true == bShowSingleCursorHandler)
            {
                Log.d("HtmlComposerView", "onWindowFocusChanged To hide Cursor handler");
                hideSingleCursorHandler();
                bSCHvisibleonFocus = false;
            }

            // When a SYM or long-press key takes the window away, the mirror's length and text are
            // saved so they can be compared when focus returns.
            if (true == mSymKeyIsPressed || true == mKeyIsLongPressed) {
                prevlen = spanComposerText.length();
                prevSpanComposerText = spanComposerText.toString();
                if (DEBUG) Log.d("HtmlComposerView", "onWindowFocusChanged WindowFocus = false, " + prevSpanComposerText);
            }
        } else {
            // On return the mirror's change is replayed: diff above 0 inserts the new characters
            // after the old end, diff 0 with a changed last character deletes one and writes the
            // replacement, and diff -1 deletes one character. Example: abc before and abcé after
            // gives diff 1 and inserts é.
            if (true == mSymKeyIsPressed || true == mKeyIsLongPressed) {
                if (DEBUG) Log.d("HtmlComposerView", "onWindowFocusChanged WindowFocus = true, " + spanComposerText);
                Log.d("HtmlComposerView", "onWindowFocusChanged spanComposerText count " + spanComposerText.length() + " mCurSelStart= " + mCurSelStart + ", mCurSelEnd= " + mCurSelEnd);
                int diff = spanComposerText.length() - prevlen;
                clearComposingSelection();
                if(diff > 0) {
                    execEditorCommand("InsertText", spanComposerText.subSequence(mCurSelEnd, mCurSelEnd + diff).toString());
                    drawSelectionControl();
                } else if(diff == 0) {
                    if (mCurSelEnd > 0) {
                        if (prevSpanComposerText != null && prevSpanComposerText.substring(mCurSelEnd - 1, mCurSelEnd).compareTo(spanComposerText.subSequence(mCurSelEnd - 1, mCurSelEnd).toString()) != 0) {
                            commitInputMethodText("", 1);
                            execEditorCommand("InsertText", spanComposerText.subSequence(mCurSelEnd - 1, mCurSelEnd + diff).toString());
                            drawSelectionControl();
                        }
                    }
                } else if(diff == -1) {
                    commitInputMethodText("", 1);
                    drawSelectionControl();
                }

                mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();

                // The mirror offsets move by diff and both key marks are cleared, so the next
                // focus change does not replay again.
                mCurSelStart = mCurSelStart + diff;
                mCurSelEnd = mCurSelEnd + diff;

                if (true == mSymKeyIsPressed) {
                    mSymKeyIsPressed = false;
                }

                if (true == mKeyIsLongPressed) {
                    mKeyIsLongPressed = false;
                }

                prevSpanComposerText = null;
            }

            if (true == isContextMenuVisible)
                isContextMenuVisible = false;

            // A pending clipboard operation is spoken through the handler once the window is back,
            // when accessibility is on.
            if (operSel != 0) {
                AccessibilityManager am = AccessibilityManager.getInstance(getContext());
                boolean bScreenREnable = am.isEnabled();
                if (bScreenREnable == true) {
                    Message msg = new Message();
                    msg.what = INVOKE_TALKBACK;
                    myHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void isVisibleCursorHandler(final int event) {
        // Drives the popup beside the cursor handle: 0 shows again a popup marked as showing, 2
        // marks a handle move and then hides like 4, 3 hides a showing popup, clears the move mark
        // or else creates and shows it, and 5 shows it when hidden.
        Log.v("HtmlComposerView", "isVisibleCursorHandler : event " + event);
        switch (event) {
        case 0 :
            if (true == mIsSCHMenu && mToolTipMenu != null) {
                /* Show the popup again if it was shown before */
                mToolTipMenu.show();
                mIsSCHMenu = true;
            }
            break;

        case 2 :
            mSCHMoveFlag = true;
            // falls through to hide the popup
        case 4 :
            if (true == mIsSCHMenu && mToolTipMenu != null && true == mToolTipMenu.isShowing()){
                mToolTipMenu.hide();
                mIsSCHMenu = false;
            }
            break;

         case 3 :
            if(mToolTipMenu != null && true == mToolTipMenu.isShowing()){
                if(true == mIsSCHMenu){
                    mToolTipMenu.hide();
                    mIsSCHMenu = false;
                }
            }else if (mSCHMoveFlag == true) {
                mSCHMoveFlag = false;
            }else {
                createToolTip();
            }
            break;

         case 5 :
            if (null == mToolTipMenu) {
                createToolTip();
            } else if (mToolTipMenu != null && !mToolTipMenu.isShowing()) {
                mToolTipMenu.show();
                mIsSCHMenu = true;
            }
            break;

         default :
            break;
        }
    }

    /**
     * Set the listener that will be called when an inserted image is hit by touch event
     * @param listener The InsertedImageHitListener.
     */
    public void setOnInsertedImageHitListener(InsertedImageHitListener listener) {
        mInsertedImageHitListener = listener;
    }
    /**
     * API to change the font back color for the current selection.
     *
     * @param fontColor
     *
     * @see #changeFontColorForSelection(String)
     */
    public void changeFontBackColorForSelection(String fontColor) {
        // Runs BackColor directly; unlike the name and size setters it leaves the composition, the
        // selection controls and the IME alone.
        execEditorCommand("BackColor", fontColor);
    }

    /**
     * API to change the font color for the current selection.
     *
     * @param fontColor
     *
     * @see #changeFontBackColorForSelection(String)
     */
    public void changeFontColorForSelection(String fontColor) {
        execEditorCommand("ForeColor", fontColor);
    }

    /**
     * API to change the font for the current selection.
     *
     * @param fontName
     *
     * @see #changeFontColorForSelection(String)
     * @see #changeFontBackColorForSelection(String)
     */
    public void changeFontNameForSelection(String fontName) {
        // The composition is cleared before the command, then the selection controls are redrawn
        // with a text-change callback and the IME restarted.
        clearComposingSelection();
        execEditorCommand("FontName", fontName);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
    }

    /**
     * API to change the font size for the current selection.
     *
     * @param fontSize
     *
     * @see #changeFontSize(String)
     * @see #changeFontNameForSelection(String)
     * @see #changeFontColorForSelection(String)
     * @see #changeFontBackColorForSelection(String)
     */
    public void changeFontSizeForSelection(String fontSize) {
        // Same order as the font name change: clear composition, run the command, redraw and
        // restart the IME.
        clearComposingSelection();
        execEditorCommand("FontSize", fontSize);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
    }

    /**
     * API to change the font size value
     *
     * @param fontSize
     *
     * @see #changeFontSizeForSelection(String)
     * @see #changeFontNameForSelection(String)
     * @see #changeFontColorForSelection(String)
     * @see #changeFontBackColorForSelection(String)
     */
    public void changeFontSize(String fontSize) {
        // FontValue is followed by drawSelectionControl(0), so the watcher gets 0 as the key code
        // instead of a text-change count.
        execEditorCommand("FontValue", fontSize);
        drawSelectionControl(0);
    }

    /**
     * API to copy the range selected in composer view
     *
     * @see #cut()
     * @see #paste()
     */
    public void copy() {
        // Runs Copy on the editor's current selection; no length check applies, since only Insert
        // commands are checked.
        execEditorCommand("Copy", null);
    }

    /**
     * API to cut the range selected in composer view
     *
     * @see #copy()
     * @see #paste()
     */
    public void cut() {
        // Runs Cut on the editor's current selection without touching the composition;
        // onContextMenuItem clears it first.
        execEditorCommand("Cut", null);
    }

    /**
     * API to indent the line at the cursor or the lines containing the selection
     *
     * @see #executeOutdent()
     * @see #executeAlignCenter()
     * @see #executeAlignLeft()
     * @see #executeAlignRight()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void executeIndent() {
        // Block formatting follows one order: clear composition, run the command, redraw without a
        // text-change count, tell the watcher nothing changed, restart the IME, refresh a selected
        // image's outline and invalidate all content.
        clearComposingSelection();
        execEditorCommand("Indent", null);
        drawSelectionControl(false);
        textChangedForWatcher(false);
        restartIMEByHtmlComposerView();
        selectedImageOutlineRectUpdate();
        mWebViewClassic.contentInvalidateAll();
    }

    /**
     * API to outdent the line at the cursor or the lines containing the selection
     *
     * @see #executeIndent()
     * @see #executeAlignCenter()
     * @see #executeAlignLeft()
     * @see #executeAlignRight()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void executeOutdent() {
        // Same as executeIndent except that content is not invalidated afterwards.
        clearComposingSelection();
        execEditorCommand("Outdent", null);
        drawSelectionControl(false);
        textChangedForWatcher(false);
        restartIMEByHtmlComposerView();
        selectedImageOutlineRectUpdate();
    }

    /**
     * API to align the line at the cursor or the selected range to center
     *
     * @see #executeIndent()
     * @see #executeOutdent()
     * @see #executeAlignLeft()
     * @see #executeAlignRight()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void executeAlignCenter() {
        // Alignment rebuilds a selected image's outline from the rect WebViewCore reports for the
        // selected image.
        clearComposingSelection();
        execEditorCommand("JustifyCenter", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        onAlignSelectedImageOutlineRectUpdate();
    }

    /**
     * API to align the line at the cursor or the selected range to left
     *
     * @see #executeIndent()
     * @see #executeOutdent()
     * @see #executeAlignCenter()
     * @see #executeAlignRight()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void executeAlignLeft() {
        clearComposingSelection();
        execEditorCommand("JustifyLeft", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        onAlignSelectedImageOutlineRectUpdate();
    }

    /**
     * API to align the line at the cursor or the selected range to right
     *
     * @see #executeIndent()
     * @see #executeOutdent()
     * @see #executeAlignLeft()
     * @see #executeAlignCenter()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void executeAlignRight() {
        clearComposingSelection();
        execEditorCommand("JustifyRight", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        onAlignSelectedImageOutlineRectUpdate();
    }

    /**
     * API to insert an ordered list at the cursor or selection
     *
     * @see #insertUnorderedList()
     */
    public void insertOrderedList() {
        // The list commands pass an empty value: every Insert command needs a non-null value,
        // because execEditorCommand reads its length for the limit check.
        clearComposingSelection();
        execEditorCommand("InsertOrderedList", "");
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }
    /**
     * API to insert an unordered list at the cursor or selection
     *
     * @see #insertOrderedList()
     */
    public void insertUnorderedList() {
        clearComposingSelection();
        execEditorCommand("InsertUnorderedList", "");
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }

    /**
     * API to toggle the script formatting of the selection
     *
     * @see #insertSuperscript()
     */
    public void insertSubscript() {
        // Subscript and superscript refresh a selected image's outline after the command, like
        // indent.
        clearComposingSelection();
        execEditorCommand("Subscript", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        selectedImageOutlineRectUpdate();
    }

    /**
     * API to toggle the script formatting of the selection
     *
     * @see #insertSubscript()
     */
    public void insertSuperscript() {
        clearComposingSelection();
        execEditorCommand("Superscript", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        selectedImageOutlineRectUpdate();
    }

    /**
     * API to remove the link from the selected text
     *
     * @see #executeHyperlink(String)
     */
    public void executeUnLink() {
        // Removes the link with UnLink, then redraws and restarts the IME.
        clearComposingSelection();
        execEditorCommand("UnLink", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }
    /**
     * API to make the selected string into a link to the url.
     * An empty url removes the link.
     *
     * @param url
     * @see #executeUnLink()
     */
    public void executeHyperlink(String url) {
        // url must be non-null, since isEmpty is called on it.
        clearComposingSelection();
        if (!url.isEmpty()) {
            execEditorCommand("CreateLink", url);
        } else {
                 execEditorCommand("Unlink", null);
        }
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }

    /**
     * API to toggle bold on the selected text when not composing
     *
     * @see #toggleItalic()
     * @see #toggleUnderline()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void toggleBold() {
        // Does nothing while composing; otherwise clears composition, toggles and redraws. Bold
        // and italic do not restart the IME, underline does.
        if (false == isInComposingState){
            clearComposingSelection();
            execEditorCommand("Bold", null);
            drawSelectionControl(false);
        }
    }

    /**
     * API to toggle italic on the selected text when not composing
     *
     * @see #toggleBold()
     * @see #toggleUnderline()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void toggleItalic() {
        if (false == isInComposingState){
            clearComposingSelection();
            execEditorCommand("Italic", null);
            drawSelectionControl(false);
        }
    }

    /**
     * API to toggle underline on the selected text when not composing
     *
     * @see #toggleBold()
     * @see #toggleItalic()
     * @see #setOnRichTextFormatChangedListener(RichTextFormatChangedListener)
     */
    public void toggleUnderline() {
        // Same as toggleBold, followed by an IME restart.
        if (false == isInComposingState){
            clearComposingSelection();
            execEditorCommand("Underline", null);
            drawSelectionControl(false);
            restartIMEByHtmlComposerView();
        }
    }

    /**
     * API to paste the clipboard content at the cursor or over the selected text
     *
     * @see #copy()
     * @see #cut()
     */
    public void paste() {
        // An image selection is cleared before pasting. No length check is made here;
        // onContextMenuItem checks the clipboard size before calling this.
        DoClearImageSelection();
        execEditorCommand("Paste", null);
    }

    /**
     * API to redo the last undone change
     *
     * @see #undo()
     */
    public void redo() {
        // After the command the IME is restarted and given the absolute selection, so its offsets
        // follow the restored text.
        clearComposingSelection();
        execEditorCommand("Redo", null);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
    }

    /**
     * API to undo the last change
     *
     * @see #redo()
     */
    public void undo() {
        // Same as redo, with an image selection dropped first.
        DoClearImageSelection();

        clearComposingSelection();
        execEditorCommand("Undo", null);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
    }

    /**
     * API used by the Application to set the listener to be notified by HtmlComposerView
     * @param listener here will be the implementation of the HtmlComposerNotificationToApp interface
     */
    public void registerNotificationListener(HtmlComposerNotificationToApp listener) {
        // Only one listener is kept; a second call replaces the first.
        mNotificationCallback = listener;
    }

    /**
     * API used by the Application to reset the set listener
     */
    public void removeNotificationListener() {
        mNotificationCallback = null;
    }

    /**
     * API to select all the content of the composer
     */
    public void selectAll() {
        // Runs SelectAll in the editor; unlike the selectAll menu action it does not update the
        // IME's selection.
        execEditorCommand("SelectAll", null);
    }

    private void createToolTip(){
        // The popup is created once and reused; later calls only show it again.
        if(mToolTipMenu == null) {
            mToolTipMenu = new ActionPopupWindow(getContext(), this);
        }
        if(mToolTipMenu != null){
            mToolTipMenu.show();
            mIsSCHMenu = true;
        }
    }

    // Global types
    public enum CursorDirection {
        /**
         * Direction passed to getTextAroundCursor.
         */
        FORWARD, BACKWARD
    }

    public class SelectionOffset {
        /**
         * Character offsets of a selection; -1, -1 means the editor was not available.
         */
        public SelectionOffset(int st_offs, int end_offs) {
            startOffset = st_offs;
            endOffset = end_offs;
        }

        public int startOffset;
        public int endOffset;
    }

public enum InsertionPosition {
	/**
	 * Where insertContent moves the caret before inserting: document start, the current cursor or
	 * document end.
	 */
	INSERT_AT_BEGINING,
	INSERT_AT_CURSOR,
	INSERT_AT_END
}
    
    // Carries the request parameters to the WebViewCore thread and the result back to the waiting caller.
    public class ResultTransport<T, E> {
        /**
         * Result and parameters shared between the waiting caller and the WebViewCore thread; the
         * accessors are synchronized on this object.
         */
        private E mResult;

        private T[] mParam;

        /**
         * The caller holds this object's monitor while sending it and then waits on it. The other
         * side must take the same monitor to notify, so its answer cannot arrive before wait has
         * released the monitor. If nothing is stored, getResult returns defaultResult.
         */
        public ResultTransport(T[] param, E defaultResult) {
            mResult = defaultResult;
            mParam = param;
        }

        public synchronized T[] getParams() {
            return mParam;
        }

        public synchronized void setResult(E result) {
            mResult = result;
        }

        public synchronized E getResult() {
            return mResult;
        }
    }
    private void hide() {
        // Hides the cursor popup if it is showing and clears its flag.
        Log.v("HtmlComposerView", "hide : Called.");
        if (mToolTipMenu != null && mToolTipMenu.isShowing()) {
            mToolTipMenu.hide();
            mIsSCHMenu = false;
        }
    }

    public void append(CharSequence text) {
        
        // Moves to document end and inserts the text as HTML, with the usual length check.
        insertContent(text, InsertionPosition.INSERT_AT_END);
    }
    
    public boolean canCopy() {
        // Both checks are blocking round trips to WebViewCore: the plain text for length and the
        // selection offsets.
        return length() > 0
                && getSelectionStart() >= 0;
    }

    public boolean canCut() {
        return length() > 0
                && getSelectionStart() >= 0;
    }
    
    public boolean canPaste() {

        // Needs valid selection offsets and data on the web clipboard.
        if (getSelectionStart() >= 0 && getSelectionEnd() >= 0
                && mWebViewClassic.getWebClipboard().hasData()) {
            return true;
        }

        return false;
    }
    
    public Rect getImageSize(int x, int y) {
        // Asks WebViewCore (message 550) for the rect of the image at a content point and blocks
        // until answered. Returns an empty Rect without asking when editing is unavailable or the
        // core is gone; an interrupted wait keeps the empty default.
        Rect imageSize;
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            imageSize = new Rect();
        else {
            Rect rect = new Rect();
            Object[] paramArray = {x, y};
            ResultTransport<Object, Rect> res =
                    new ResultTransport<Object, Rect>(paramArray, rect);
            // The send happens inside the synchronized block so the reply cannot be missed before
            // wait starts.
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return new Rect();
                }
                mWebViewClassic.getWebViewCore().sendMessage(550,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            imageSize = res.getResult();
        }
        return imageSize;
    }
    
    public Rect getSelectedImageRect() {
        Rect cursorRect;
        // Starts from a rect of -1s and asks the core (message 551) only while an image is
        // selected, so with no image the -1 rect is returned.
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            cursorRect = new Rect();
        else{
            Rect rect = new Rect();
            rect.left = -1;
            rect.right = -1;
            rect.top = -1;
            rect.bottom = -1;
            ResultTransport<Object, Rect> res =
                    new ResultTransport<Object, Rect>(null, rect);
            if(isComposerImageTouched()){
                synchronized(res) {
                    if (mWebViewClassic.getWebViewCore() == null) {
                        return new Rect();
                    }
                    mWebViewClassic.getWebViewCore().sendMessage(551,
                    res);
                    try {
                        res.wait();
                    } catch (InterruptedException e) {
                        Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                        Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    }
                }
            }
            cursorRect = res.getResult();
        }
        
        return cursorRect;
    }
    
    public boolean canRedo() {

        // Blocking query (message 527); false when editing is unavailable or the core is gone.
        boolean redoStatus;
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            redoStatus = false;
        else {
            Boolean bRedo = new Boolean(false);
            ResultTransport<Object, Boolean> res =
                    new ResultTransport<Object, Boolean>(null, bRedo);

            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return false;
                }
                mWebViewClassic.getWebViewCore().sendMessage(527,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            redoStatus = res.getResult().booleanValue();
        }
        return redoStatus;
    
    }

    public boolean canUndo() {
        boolean undoStatus;
      
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            undoStatus = false;
        else {
            Boolean bUndo = new Boolean(false);
            ResultTransport<Object, Boolean> res =
                    new ResultTransport<Object, Boolean>(null, bUndo);

            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return false;
                }
                mWebViewClassic.getWebViewCore().sendMessage(525,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            undoStatus = res.getResult().booleanValue();
        }
        return undoStatus;
    }
    
    public int ckeckIfSelectionAtBoundry() {
      
        // Returns -1 when editing is unavailable, otherwise the core's answer to message 535, with
        // 0 as the default; dispatchKeyEvent interprets 0, 1 and 2.
        int iSelectionAtBoundry;

        if (mWebViewClassic.getNativeClass() == 0 || mWebViewClassic.getSettings().getEditableSupport() == false) {
            iSelectionAtBoundry = -1;
        } else {
            ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
            synchronized (res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return -1;
                }
                mWebViewClassic.getWebViewCore().sendMessage(535,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            Integer selectionAtBoundry = res.getResult();
            iSelectionAtBoundry = selectionAtBoundry;
        }
        return iSelectionAtBoundry;
    }
    
    public void cleanTempResources() {
        // Asks the web clipboard to delete its temporary directory.
        Log.d("HtmlComposerView", "cleanTempResources");
        mWebViewClassic.getWebClipboard().deleteTempDirectory();
    }

    public void clear() {
        // With the bidirection feature enabled, an open composition is finished first. The whole
        // document is then selected and one character deleted with empty text committed.
        if (CscFeature.getInstance().getEnableStatus("CscFeature_Framework_EnableBidirection")) {
            if (getComposingState()){
                mHtmlComposerInputConnection.finishComposingText();
            }
        }

        mWebViewClassic.selectAllSec();
        commitInputMethodText("", 1);

    }

    public void clearComposingSelection() {
        // Posts message 537 without waiting for it; does nothing when the core is gone.
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(537, 1, 0);
        }

    }
    
    public void commitInputMethodText(String text , int numOfcharsToDeleteFromCursorpos) {
        // Deletes the given number of characters (message 508) when the count is positive, then
        // inserts text through InsertText, which is length-checked, and redraws the controls.
        if (mWebViewClassic.getNativeClass() == 0 ||
                mWebViewClassic.getSettings().getEditableSupport() == false) {
            return;
        }
        if (numOfcharsToDeleteFromCursorpos > 0) {

            Log.d("HtmlComposerView", "commitInputMethodText " + numOfcharsToDeleteFromCursorpos);

            if (mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(508, numOfcharsToDeleteFromCursorpos);
            }
        }
        
        if (text != null && text != "") {
            execEditorCommand("InsertText", text);
            drawSelectionControl();

        }

    }
    
    public void delete() {

        // Places a manual selection at the selected image's top-left corner, then deletes there
        // and redraws.
        Rect cursurRect = mWebViewClassic.getImageSelectRect();
        Log.d("HtmlComposerView", "delete() -- cursurRect.left  " + cursurRect.left + " cursurRect.top =  " + cursurRect.top);
        mWebViewClassic.setTextSelecitonManualAtContentPoint(cursurRect.left, cursurRect.top);
        execEditorCommand("Delete", null);
        drawSelectionControl();
    }
    
    public void deleteSurroundingText(int leftLength, int rightLength) {
        // Posts the left and right counts (message 511) without waiting, then tells the watcher
        // the text changed.
        if (mWebViewClassic.getNativeClass() == 0 ||
                mWebViewClassic.getSettings().getEditableSupport() == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {

            mWebViewClassic.getWebViewCore().sendMessage(511,
                    leftLength, rightLength);

        }
        textChangedForWatcher(true);
    }
    
    @Override
    public void destroy() {
        // Hides the keyboard if this view is the IME target, detaches and drops the input
        // connection, and removes all pending handler messages before the WebView is destroyed.
        Log.d("HtmlComposerView", " htmlcomposer destroy() ");
        if(isInputMethodTarget())
        {  
            Log.d("HtmlComposerView", "htmlcomposer destroy() hide ");
        hideSoftKeyboardForHtmlComposer();
        }
        
        if(mHtmlComposerInputConnection != null){
            mHtmlComposerInputConnection.setTargetNull();
            mHtmlComposerInputConnection = null;
        }

        if(myHandler != null) {
            myHandler.removeMessages(INVOKE_TALKBACK);
            myHandler.removeMessages(UPDATE_RICHTEXT_TOOLBAR);
            myHandler.removeMessages(HIT_INSERTED_IMAGE);
            myHandler.removeMessages(DELAYED_UPDATE_IMAGE_OUTLINE);
            myHandler.removeMessages(SELECTION_CHANGE_EVENT);
        }

        super.destroy();
    }

    public void disableEditing() {
        // The editor is told to stop editing before the setting is turned off, because setEditable
        // returns early once editable support is off.
        setEditable(false);
        mWebViewClassic.getSettings().setEditableSupport(false);
        if(isViewInFocus)
        {
            hideSoftKeyboardForHtmlComposer(); 
        }
        
    }
    public void DoClearImageSelection() {
        // Clears an image selection if there is one; otherwise does nothing.
        if(isImageSelected)
        { 
            Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
            clearImageSelection();
        }
    }
    
    public void doResizeImage(int width , int height) {
        // Posts the new width and height as message 545 without waiting.
        if (mWebViewClassic.getNativeClass() == 0 ||
                !mWebViewClassic.getSettings().getEditableSupport()) {
            return;
        } else if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(545, width, height);
        }
    }
    
    public boolean execEditorCommand(String command , String value) {
        // Commands whose name starts with Insert are refused, with a reused toast, when the
        // value's length would exceed the limit, and an image selection is dropped before
        // inserting. Returns false only when refused; all other commands pass straight to
        // WebViewClassic.
        if(command.startsWith("Insert"))
        {              
            int length = value.length();
            if (!isInsertionAllowed(length)){
                if (mToastForMaxLength == null) {
                    mToastForMaxLength = Toast.makeText(mContext,
                            mContext.getString(R.string.operation_not_allowed) + " : " + mContext.getString(R.string.exceeded_maxlength), Toast.LENGTH_SHORT);
                } else {
                    mToastForMaxLength.setText(mContext.getString(R.string.operation_not_allowed) + " : " + mContext.getString(R.string.exceeded_maxlength));
                }
                mToastForMaxLength.show();
                return false;
            }
            if(isImageSelected)
                {
                    Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
                    clearImageSelection();
                }
        }
        mWebViewClassic.execEditorCommand(command, value);
        return true;
    }
    
    public boolean IsWordMisspelledAtPosition(int x , int y) {
            return mWebViewClassic.IsWordMisspelledAtPosition(x,y);
    }
    

    public void unmarkWord(String testString) {
        mWebViewClassic.unmarkWord(testString);
    }
    public boolean isInActionMove() {
        return mWebViewClassic.mInActionMove;
    }
    
    public String getSelectedHtmlText() {
        String revisedHtml;
        // Blocking query for the selected HTML (message 560); null when editing is unavailable,
        // the core is gone or the wait is interrupted.
        if (mWebViewClassic.getNativeClass() == 0 ||
                !mWebViewClassic.getSettings().getEditableSupport()) {
            revisedHtml = null;
        }
        else
        {
            ResultTransport<Object, String> res =
            new ResultTransport<Object, String>(null, null);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return null;
                }
                mWebViewClassic.getWebViewCore().sendMessage(560,
                    res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    return null;
                }
            }
            revisedHtml = res.getResult();
        }
        return revisedHtml;
    }

    public String getSelectedText() {
        return mWebViewClassic.getWebViewCore().getSelectedText();
    }

    
    public void setAutoTextSelection(boolean auto) {
        mWebViewClassic.setAutoTextSelection(auto);
    }

    public String getSelectionSec() {
        return mWebViewClassic.getSelectionSec();
    }
    
    public WebTextSelectionControls getWebTextSelectionControls() {
        return mWebViewClassic.getWebTextSelectionControls();
    }

    public boolean isTouchedOutside(int x ,int y)
    {
        // Core answer to message 558 for a content point; false when editing is unavailable or the
        // core is gone.
        boolean isTouchedOutside;
        if (mWebViewClassic.getNativeClass() == 0 ||
                !mWebViewClassic.getSettings().getEditableSupport()) {
            isTouchedOutside = false;
        } else {
            Rect rect = new Rect();
            Object[] paramArray = {x, y};
            Boolean bTouchOutside = new Boolean(false);
            ResultTransport<Object, Boolean> res =
                    new ResultTransport<Object, Boolean>(paramArray, bTouchOutside);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return false;
                }
                mWebViewClassic.getWebViewCore().sendMessage(558, res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            isTouchedOutside = res.getResult().booleanValue();
        }
        return isTouchedOutside;
    }
    
    public void isVisibleCursorhandlerListener( HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener resultListener)
    {
        mHtmlComposerViewCursorHandlerListener=resultListener;
    }

    public void enableEditing() {

        // The setting is turned on first because setEditable returns early while editable support
        // is off.
        mWebViewClassic.getSettings().setEditableSupport(true);
        setEditable(true);
    }
    
    public String getBodyHTML() {
        String htmlContent;
        // Blocking query for the body's HTML (message 512); null when editing is unavailable or
        // the core is gone.
        if(mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            htmlContent = null;
        else{
            String content = "";
            ResultTransport<Object, String> res =
                    new ResultTransport<Object, String>(null, null);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return null;
                }
                mWebViewClassic.getWebViewCore().sendMessage(512,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            content = res.getResult();
            htmlContent = content;
        }
        return htmlContent;
    }


    public boolean getConetextmenuVisibility() {
        return isContextMenuVisible;
    }
    
    public int getCurrentFontSize() {
        int fontSize;
        // Blocking query (message 546) with 0 as the default.
        ResultTransport<Object, Integer> res =
            new ResultTransport<Object, Integer>(null, 0);
        synchronized(res) {
             mWebViewClassic.getWebViewCore().sendMessage(546, res);
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView",Log.getStackTraceString(e));
            }
        }
        Integer font_Size = res.getResult();
        fontSize = font_Size.intValue();
        return fontSize;
    }
    
    public int getCurrentFontValue() {
        int fontValue;
        ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(549, res);
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView", Log.getStackTraceString(e));
            }
        }
        Integer font_Value = res.getResult();
        fontValue = font_Value.intValue();
        return fontValue;
    }
        
    public boolean getCursorPressed() {
        // True while WebViewClassic reports a selection handle being pressed.
        return mWebViewClassic.mIsPressingHandle;
    }

    public String getHTML() {
        // Removes the first contenteditable=true attribute and then the first
        // contenteditable=false, ignoring case and optional quotes. Example: <body
        // contentEditable=true><p>x</p></body> becomes <body><p>x</p></body>. A null body gives an
        // empty string.
        String htmlContent = getBodyHTML();
        if (htmlContent == null) {
            htmlContent = "";
        } else {
            htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", "");
            htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", "");
        }
        return htmlContent;
    }

    public int getImeOptions() {
        return imeOptions;
    }
    
    public WebHTMLMarkupData getMailContent() {
        // Same attribute removal as getHTML, applied to the mail fragment.
        WebHTMLMarkupData mailContent = getMailHTML();
         if(mailContent !=null) {
            String htmlContent = mailContent.HTMLFragment();
            if(htmlContent != null) {
                htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", "");
                htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", "");
                mailContent.setHTMLFragment(htmlContent);
            }
        }
        return mailContent;
    }

    public WebHTMLMarkupData getMailHTML() {
        WebHTMLMarkupData mailContent;
        // Blocking query (message 518) for the mail markup; null when unavailable.
        if(mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            mailContent = null;
        else{
            WebHTMLMarkupData content = new WebHTMLMarkupData();
            ResultTransport<Object, WebHTMLMarkupData> res =
                    new ResultTransport<Object, WebHTMLMarkupData>(null, content);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return null;
                }
                mWebViewClassic.getWebViewCore().sendMessage(518,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            content = res.getResult();
            mailContent = content;
        }
        return mailContent;
    }
    
    public String getPlainText() {

            // Blocking query (message 514) for the plain text; null when unavailable.
            String plainText;
        if(mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            plainText = null;
        else{
            String content = null;
            ResultTransport<Object, String> res =
                    new ResultTransport<Object, String>(null, null);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return null;
                }
                mWebViewClassic.getWebViewCore().sendMessage(514,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            content = res.getResult();
            plainText = content;
        }
        return plainText;
    }
    
    public String getPrivateImeOptions() {
        return mPrivateOptions;
    }

    public String getText() {

        // Never returns null: a null plain text becomes empty.
        String textContent = getPlainText();
        if (textContent == null) {
            textContent = "";
        }
        if(textContent.length()==1)
        {
            // A lone line break counts as empty content
            if(textContent.toCharArray()[0]== '\n')
            {
                textContent = "";
            }
            Log.d("HtmlComposerView", " getText() Not Null" + textContent);
        }
        return textContent;
    }
    public String getTextAroundCursor(int textLength, CursorDirection cursorDirection) {

        // The length and direction travel as the two parameters; the core answers with the text
        // (message 509), or null.
        if (mWebViewClassic.getNativeClass() == 0 || mWebViewClassic.getSettings().getEditableSupport() == false)
            return null;
        else {
            String textContent = null;

            Object[] paramArray = {
                    textLength, cursorDirection
            };

            ResultTransport<Object, String> res = new ResultTransport<Object, String>(paramArray,
                    null);
            synchronized (res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return null;
                }
                mWebViewClassic.getWebViewCore().sendMessage(
                        509, res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }

            textContent = res.getResult();

            return textContent;
        }
    }
    
    public int getStateInRichlyEditableText() {
        int textState;
        // Blocking query for the formatting state (message 542); 0, the same as
        // RICHLY_EDITING_STATE_NONE, when unavailable.
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            textState = 0;
        else {

            ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
            synchronized (res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return 0;
                }
                mWebViewClassic.getWebViewCore().sendMessage(542, res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            Integer selectionStateInfo = res.getResult();
            int selectionState = selectionStateInfo.intValue();
            textState = selectionState;

        }
        return textState;
    }
    
    public int getSelectionEnd() {
        // Each call does a full blocking round trip; a caller needing both ends can call
        // getSelectionOffset once.
        return getSelectionOffset().endOffset;
    }

    public int getSelectionHandleHeight() {
        // 0 when there are no text selection controls.
        return getWebTextSelectionControls()!=null?getWebTextSelectionControls().getHandleHeight():0;
    }
    
    public int getSelectionHandleWidth() {
        return getWebTextSelectionControls()!=null?getWebTextSelectionControls().getHandleWidth():0;
    }
    
    public SelectionOffset getSelectionOffset() {
        SelectionOffset selOffset;
        // Blocking query (message 513); -1, -1 when editing is unavailable or the core is gone.
        if (mWebViewClassic.getNativeClass() == 0 || !mWebViewClassic.getSettings().getEditableSupport())
            selOffset = new SelectionOffset(-1, -1);
        else {
            ResultTransport<Object, Point> res =
                    new ResultTransport<Object, Point>(null, null);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return new SelectionOffset(-1, -1);
                }
                mWebViewClassic.getWebViewCore().sendMessage(513,
                        res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            // x holds the start offset, y the end offset
            Point p = res.getResult();
            selOffset = new SelectionOffset(p.x, p.y);
        }
        return selOffset;
    }

    public int getSelectionStart() {
        return getSelectionOffset().startOffset;
    }
    
    public boolean getShowSingleCursorHandlerState()
    {
        return bShowSingleCursorHandler;
    }
    
    public void hideSingleCursorHandler() {
        // Only ends the drag state; the handle disappears on the next draw once it has expired.
        mActionMoveSCH = false;
    }
    
    public int htmlLength() {
        // Length of getHTML(), the measure isInsertionAllowed compares with mMaxHtmlLength.
        return getHTML().length();
    }
    
    public void initComposerState()
    {
        // Ends an open composition and restarts the IME; does nothing otherwise.
        if(getComposingState())
        {
            clearComposingSelection();
            restartIMEByHtmlComposerView();
        }
    }
    
    public boolean insertContent(CharSequence contentFragment, InsertionPosition pos)
    {
        // A null pos inserts at the cursor. The selection type is read before inserting to choose
        // between redrawing the controls and a text-change callback. Returns false when the length
        // check refuses the fragment.
        boolean modified=true;
        int selectionType = selectedType();
        if(pos == InsertionPosition.INSERT_AT_BEGINING)
        {
            execEditorCommand("MoveToBeginningOfDocument", null);   
        }
        else if(pos == InsertionPosition.INSERT_AT_END)
        {
            execEditorCommand("MoveToEndOfDocument", null);     
        }
       
        if(!(execEditorCommand("InsertHTML",contentFragment.toString())))
        {
            modified=false;
        }
        else
        {
            if(1 == selectionType)
            {
                drawSelectionControl();
            }
            else
            {
                textChangedForWatcher(true);
            }
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
        }
        return modified;
    }

    /**
     Insert image into htmlComposerView with given size

     @param src           image with absolute path
     @param widthInPixel  image width in pixel
     @param heightInPixel image height in pixel

     @return Image insertion result
     */
    public boolean insertImage(String src, int widthInPixel, int heightInPixel) {

        // Builds an img tag from src and the size, inserts it and, on success, records image
        // inserted and the clipboard id for talkback. A null src returns false.
        if(null != src) {
            clearComposingSelection();
            int nSelectionType = selectedType();
            String strImageCode = new String("<img src=" + src + " width=" + widthInPixel + " height=" + heightInPixel + " />");
            if (true == execEditorCommand("InsertHTML", strImageCode)) {

                if (1 == nSelectionType) {
                    drawSelectionControl();
                } else {
                    textChangedForWatcher(true);
                }
                restartIMEByHtmlComposerView();
                clpBrdStrg = "image inserted";
                operSel = R.id.dividor3;
                return true;
            }
        }
        return false;
    }

    /**
     Insert image into htmlComposerView with given size in editing mode

     @param src           image with absolute path
     @param widthInPixel  image width in pixel
     @param heightInPixel image height in pixel
     @param is_editing    editing mode flag
     */
    public void insertImage(String src, int widthInPixel, int heightInPixel, boolean is_editing) {
        // In editing mode the selected image is removed first: message 541, then Delete, then
        // clearCache, before the new image is inserted.
        if(true == is_editing){
          getSelectionOffsetImage();
          execEditorCommand("Delete", null);
          clearCache(false);
          if (null != src) {
             insertImage(src, widthInPixel, heightInPixel);
          }
        } else {
            insertImage(src, widthInPixel, heightInPixel);
        }
    }

    /**
     Insert image only valid file path.

     @param image_path image path ( only valid path )
     @return Image insertion result
     */
    public boolean insertImage(String image_path) {
        if(null != image_path) {
            clearComposingSelection();
            int nSelectionType = selectedType();
            String strImageCode = new String("<img src=" + image_path + " />");
            if (true == execEditorCommand("InsertHTML", strImageCode)) {

                if (1 == nSelectionType) {
                    drawSelectionControl();
                } else {
                    textChangedForWatcher(true);
                }
                restartIMEByHtmlComposerView();
                clpBrdStrg = "image inserted";
                operSel = R.id.dividor3;
                return true;
            }
        }
        return false;
    }

    public void insertImage(String src, boolean is_editing) {

        // Same as the sized overload, inserting without width and height.
        if (true == is_editing) {
            getSelectionOffsetImage();
            execEditorCommand("Delete", null);
            clearCache(false);
            if (null != src) {
                insertImage(src);
            }
        } else {
            insertImage(src);
        }
    }

    /**
     Insert text content into the Editor

     @param content          String html content to be inserted
     @param newCursorPosition new cursor position
     @param composing        true if the given text should be kept as a composing text
     @param spanData         span data of the content
     @return the resulting selection offsets, or (-1, -1) if the editor is not available
     */
    public SelectionOffset insertTextContent(String content, int newCursorPosition, boolean composing, Vector<HtmlComposerInputConnection.SpanDataInfo> spanData) {
        SelectionOffset offset;
        // Sends an EditableParams to the core (message 536) and waits on it; the core writes the
        // resulting offsets back into the same object, which become the returned SelectionOffset.
        if (0 != mWebViewClassic.getNativeClass() && mWebViewClassic.getSettings().getEditableSupport()) {
            WebViewCore.EditableParams editableParams = mWebViewClassic.getWebViewCore().new EditableParams();
            editableParams.content         = content;
            editableParams.newCursorPosition = newCursorPosition;
            editableParams.composing       = composing;
            editableParams.spanData        = spanData;

            synchronized (editableParams) {
                if(mWebViewClassic.getWebViewCore() == null){
                    return (new SelectionOffset(-1, -1)) ;
                }
                mWebViewClassic.getWebViewCore().sendMessage(536, editableParams);
                try {
                    editableParams.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            offset = new SelectionOffset(editableParams.startOffset,editableParams.endOffset);
        }else {
            offset = new SelectionOffset(-1, -1);
        }

        return offset;
    }

    public void invokeTexttoSpeech(int buttonID) {
       // Picks what to speak from the operation id: paste speaks the clipboard text or an image
       // phrase, cut and cut-all the removed text, the clipboard id clpBrdStrg, and 15 the whole
       // text; other ids return at once.
       if (textSelected != null)
        Log.d("HtmlComposerView",textSelected);
     if(textSelected==null || textSelected.length()==0)
       textSelected = "";
      if(clpBrdStrg==null || clpBrdStrg.length()==0)
        clpBrdStrg = "";
        String aftStr, beforeStr;
        if(android.R.id.paste == buttonID) {
          if(mWebViewClassic.getWebClipboard()!=null && mWebViewClassic.getWebClipboard().getText() != null) {
             aftStr = mWebViewClassic.getWebClipboard().getText();
          }else {
              // Without clipboard text the phrase depends on whether anything was selected before
              // the paste.
              if(textSelected.isEmpty()) {
                aftStr = "Images inserted";
              } else {
                  aftStr = "Images";
              }
          }
            if(DEBUG)
             Log.d("HtmlComposerView","paste operations "+aftStr);
            beforeStr = textSelected;
        } else if(android.R.id.cut == buttonID) {
            aftStr = "";
            beforeStr = textSelected;
        } else if(R.id.dividor2 == buttonID) {
            aftStr = "";
            beforeStr = textSelected;
            // Cut-all with no captured text speaks nothing.
            if(textSelected.isEmpty()){
               return;
            }
        } else if(R.id.dividor3 == buttonID) {
            aftStr = clpBrdStrg;
            beforeStr = "";
        } else if(15 == buttonID) {
            aftStr = getText();
            if(DEBUG) {
              Log.d("HtmlComposerView",aftStr);
            }
            beforeStr = "";
        } else {
            return;
        }
          // The texts live in the input connection only while the event is sent, then are cleared
          // and operSel reset to 0. The after length becomes the added count and the before length
          // the removed count.
          mHtmlComposerInputConnection.setTTStext(aftStr);
          mHtmlComposerInputConnection.setTTSbeforeText(beforeStr);
          textToSpeech(aftStr.length(), beforeStr.length());
          mHtmlComposerInputConnection.setTTStext("");
          mHtmlComposerInputConnection.setTTSbeforeText("");
          operSel = 0;
    }

    /**
     Returns true if the editable body is empty
     */
    public boolean isBodyEmpty() {

        // Blocking query (message 530); false when unavailable.
        if (0 != mWebViewClassic.getNativeClass() && mWebViewClassic.getSettings().getEditableSupport()) {
            Boolean isEmpty = false;
            ResultTransport<Object, Boolean> res = new ResultTransport<Object, Boolean>(null, isEmpty);

            synchronized (res) {
                if(mWebViewClassic.getWebViewCore() == null){
                    return false;
                }
                // Send to webview with result and wait till arrives back with result
                mWebViewClassic.getWebViewCore().sendMessage(530, res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            isEmpty = res.getResult();

            return isEmpty;
        }

        return false;
    }

    /**
     Returns true if html composer view is input method target

     @return true if html composer view is input method target
     */
    public boolean isInputMethodTarget() {
        // True only when an InputMethodManager exists and this view is its active target.
        InputMethodManager imm = InputMethodManager.peekInstance();

        if(null != imm)
            return imm.isActive(this);

        return false;
    }

    /**
     * isMagnifierVisible method return the status of the Magnifier
     */
    public boolean isMagnifierVisible() {
        return mWebViewClassic.mMagnifier != null ? mWebViewClassic.mMagnifier.mbShow:false;

    }

    /**
     @return current HtmlComposerView selection handling status
     */
    public boolean isSelectionHandleShown() {
        return true == mSelectionHandlerIsShown ? true : false;
    }

    /**
     returns current html composer view editable content length

     @return content length
     */
    public int length() {
        // Plain-text length, with a lone newline counted as 0.
        return (getText().length());
    }

    /**
     loads html file located in file path

     @param filePath file location path
     */
    public void loadHtmlFile(String filePath) {
        // Re-runs the full initialisation with the file's content, recreating the input
        // connection, handler and listeners.
        String data = getLoadableContent(filePath);
        HtmlComposerViewInit(data, "text/html");
    }

    /**
     move cursor to begining of the html content this api must be called outside composing
     */
    public void moveCursorBegining() {
        // The IME is restarted after the move so it drops its composing state, then given the new
        // absolute selection.
        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfDocument", null);
        restartIMEByHtmlComposerView();
        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
    }

    /**
     move cursor to end of the html content this api must be called outside composing
     */
    public void moveCursorEnd() {
        clearComposingSelection();
        execEditorCommand("MoveToEndOfDocument", null);
        restartIMEByHtmlComposerView();
        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
    }

    /**
     move cursor a single step right
     */
    public void MoveCursorRight() {
        execEditorCommand("MoveRight", null);
    }

    /**
     Select everything from cursor postion to begining of document
     */
    public void moveCursorSelectionToBeginningOfDocument() {
        // Extends the selection without clearing composition or restarting the IME;
        // dispatchKeyEvent redraws the controls afterwards.
        execEditorCommand("MoveToBeginningOfDocumentAndModifySelection", null);
    }

    /**
     Select everything from cursor position to begining of current line
     */
    public void moveCursorSelectionToBeginningOfLine() {
        execEditorCommand("MoveToBeginningOfLineAndModifySelection", null);
    }

    /**
     Select everything from cursor postion to end of document
     */
    public void moveCursorSelectionToEndOfDocument() {
        execEditorCommand("MoveToEndOfDocumentAndModifySelection", null);
    }

    /**
     Select everything from cursor position to end of current line
     */
    public void moveCursorSelectionToEndOfLine() {
        execEditorCommand("MoveToRightEndOfLineAndModifySelection", null);
    }

    /**
     Move cursor position to beginning of current line, this api must be called outside composing
     */
    public void moveCursorToBeginningOfLine() {
        // Clears composition, moves, then restarts the IME; the caller refreshes the controls.
        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfLine", null);
        restartIMEByHtmlComposerView();
    }

    /**
     Move cursor position to end of current line, this api must be called outside composing
     */
    public void moveCursorToEndOfLine() {

        clearComposingSelection();
        execEditorCommand("MoveToEndOfLine", null);
        restartIMEByHtmlComposerView();
    }

    /**
     Move cursor position to page down, this api must be called outside composing
     */
    public void moveCursorToPageDown() {
        // Page moves clear composition and restart the IME around the command.
        clearComposingSelection();
        execEditorCommand("MovePageDown", null);
        restartIMEByHtmlComposerView();

    }

    /**
     move cursor position to page up, this api must be called outside composing
     */
    public void moveCursorToPageUp() {
        clearComposingSelection();
        execEditorCommand("MovePageUp", null);
        restartIMEByHtmlComposerView();
    }

    /**
     Select everything from cursor position to the page down
     */
    public void moveCursorSelectionToPageDown() {
        // Page selection also clears composition and restarts the IME, unlike the line and
        // document selection variants.
        clearComposingSelection();
        execEditorCommand("MovePageDownAndModifySelection", null);
        restartIMEByHtmlComposerView();
    }

    /**
     Select everything from cursor position to the page up
     */
    public void moveCursorSelectionToPageUp() {
        clearComposingSelection();
        execEditorCommand("MovePageUpAndModifySelection", null);
        restartIMEByHtmlComposerView();
    }

    /**
     Perform an action on the editor: the next action moves focus to the view below,
     any other action inserts a line break.

     @param actionCode A code specifying the action to be taken.
     */
    public void onEditorAction(int actionCode) {

        // Next moves focus to the view below and throws IllegalStateException when that view
        // refuses focus; any other action inserts a newline.
        if (actionCode == EditorInfo.IME_ACTION_NEXT) {

            View v = focusSearch(FOCUS_DOWN);
            if (v != null) {
                if (!v.requestFocus(FOCUS_DOWN)) {
                    throw new IllegalStateException(
                            "focus search returned a view " +
                                    "that wasn't able to take focus!");
                }
            }
        } else {
            execEditorCommand("InsertText", "\n");
        }
    }

    /**
     Callback when click event arrives from WebView( short )
     */
    public void onRecieveWebviewShortTouchUp() {
        // After a short tap with focus: drops an image selection, tells the IME the view was
        // clicked, shows the keyboard unless the tap ended a long press, broadcasts initComposing,
        // resets the composing range and refreshes the toolbar.
        Log.d("HtmlComposerView", "onRecieveWebviewShortTouchUp() Has Short-pressed!!!");


        if (isViewInFocus != true) {
            setCaretForEdit(false);
            Log.d("HtmlComposerView", "onRecieveWebviewShortTouchUp() this view has already lost the focus");
        } else {
            //Clear selection if ImageSelection is active
            if(true == isImageSelected) {
                Log.d("HtmlComposerView", "onRecieveWebviewShortTouchUp() !!!");
                clearImageSelection();
                invalidate();
                // Enable the caret again once the image selection is cleared.
                setCaretForEdit(true);
            }
            InputMethodManager imm = InputMethodManager.peekInstance();
            imm.viewClicked(this);

            Log.d("HtmlComposerView","imm active  " + imm.isActive(getTargetView()));
            // A long press just before this tap suppresses the keyboard once and clears the mark.
            if (true != mLongPressed) {
                imm.showSoftInput(this, 0);
            } else {
                mLongPressed = false;
            }

            // A non-range selection afterwards posts SELECTION_STOP.
            SendInitComposing();

            mHtmlComposerInputConnection.composingStart = -1;
            mHtmlComposerInputConnection.composingEnd   = -1;
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
            UpdateRichTextToolbar(false);

            int nSelectionType = selectedType();
            if (nSelectionType != 1) {
                sendSelectionChangeEvent(1);
            }
        }
    }

    /**
     Callback when long click event arrives from WebView( Longer press received )
     */
    public void onRecieveWebviewLongTouchUp() {
        // Marks the long press; with focus, tells the IME, broadcasts initComposing, shows the
        // keyboard for a range selection and arms the SELECTION_START callback.
        Log.d("HtmlComposerView", "onRecieveWebviewLongTouchUp() Has Long-pressed!!!");

        mLongPressed = true;

        if (isViewInFocus != true) {
            setCaretForEdit(false);
            Log.d("HtmlComposerView", "onRecieveWebviewLongTouchUp() this view has already lost the focus");
        } else {
            InputMethodManager imm = InputMethodManager.peekInstance();
            imm.viewClicked(this);
            Log.d("HtmlComposerView","imm active  " + imm.isActive(getTargetView()));


            SendInitComposing();
            if(selectedType() == 1) {
                displaySoftKeyboardForHtmlComposer();
            }
            UpdateRichTextToolbar(false);

            int nSelectionType = selectedType();
            if (1 == nSelectionType) {
                mLongPressForSelectionCallback = true;
            }
        }
    }

    /**
     Callback when double tap received at webview
     */
    public void onRecieveWebViewDoubleTapped() {
        // Clears the long-press mark and arms the SELECTION_START callback when the double tap
        // left a range.
        Log.d("HtmlComposerView","onRecieveWebViewDoubleTapped()");
        mLongPressed = false;

        int nSelectionType = selectedType();
        if (1 == nSelectionType) {
            mLongPressForSelectionCallback = true;
        }
    }

    /**
     onRecieveWebViewSelectionChanged: callback to inform each selection changed
     */
    public void onRecieveWebViewSelectionChanged() {

        // A range drops composition and sends the IME its absolute selection; a caret does so only
        // outside batch edits and composition.
        Log.d("HtmlComposerView","onRecieveWebViewSelectionChanged");
        mLongPressed = false;

        int nSelectionType = selectedType();

        if(nSelectionType == 1) {
            clearComposingSelection();
            mHtmlComposerInputConnection.composingStart = -1;
            mHtmlComposerInputConnection.composingEnd   = -1;
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
        }
        else if(nSelectionType == 0) {
            if(!mHtmlComposerInputConnection.isInBatchEditMode()  && !getComposingState()) {
                mHtmlComposerInputConnection.composingStart = -1;
                mHtmlComposerInputConnection.composingEnd   = -1;
                mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
            }
        }

        // The watcher gets 19 or 20 as the key code for last handle types 1 and 2.
        int lastHandleType = mWebViewClassic.getDCHandlerLastHandleType();
        if(lastHandleType == 1) {
            textChangedForWatcher(19);
        }
        else if (lastHandleType == 2) {
            textChangedForWatcher(20);
        }
        sendEventToUpdateToolbar();

        // A range posts SELECTION_START once after a long press or double tap; any other type
        // posts SELECTION_STOP.
        if (1 == nSelectionType) {

            if(true == mLongPressForSelectionCallback && null != getWebTextSelectionControls()) {
                mLongPressForSelectionCallback = false;
                sendSelectionChangeEvent(0);
            }
        } else {
            sendSelectionChangeEvent(1);
        }
    }

    /**
     Reset cursor selection without removing the cursor
     */
    public void resetSelection() {

        // Posts message 559 when editing is available and the core exists.
        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(559);
            }
        }
    }

    /**
     Restore the saved selection
     */
    public void restoreSelection() {

        // Posts message 532 and marks the selection as set.
        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(532);
                isSelectionset = true;
            }
        }
    }

    /**
     Save the current selection
     */
    public void saveSelection() {

        // Posts message 533; restoreSelection sends the matching restore.
        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(533);
            }
        }
    }

    /**
     Get current selection type

     @return selection type reported by the editor, -1 if the editor is not available
     */
    public int selectedType() {
        // Blocking query (message 531); -1 when unavailable. The rest of the class treats 1 as a
        // range selection and 0 as a caret.
        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

            Integer isSelectionTyep = -1;

            ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, isSelectionTyep);

            synchronized (res) {
                if(mWebViewClassic.getWebViewCore() == null){
                    return -1;
                }
                // Send to webview with result and wait till arrives back with result
                mWebViewClassic.getWebViewCore().sendMessage(531, res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                }
            }
            isSelectionTyep = res.getResult();

            return isSelectionTyep;
        }

        return -1;
    }

    /*
         message true -> turn on caret, false -> turn off caret

    */
    public void setCaretForEdit(boolean message) {

        // true posts message 142 with 1; false marks the selection unset and posts 142 with 0 and
        // 523 with 1.
        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

                if (true == message) {
                    if(mWebViewClassic.getWebViewCore() != null) {
                        mWebViewClassic.getWebViewCore().sendMessage(142, 1, 0);
                    }
                } else {

                    isSelectionset = false;

                    if(mWebViewClassic.getWebViewCore() != null) {
                        mWebViewClassic.getWebViewCore().sendMessage(142, 0, 0);
                        mWebViewClassic.getWebViewCore().sendMessage(523, 1 , 0);
                    }
                }
        }
    }

    /**
     Set the composing region to the given offsets

     @param startOffset start offset of the region
     @param endOffset   end offset of the region
     */
    public void setComposingRegion(int startOffset, int endOffset) {

        // Negative offsets are ignored. The Point carries start in x and end in y, and the caller
        // waits on it until the core notifies; isSelectionset is set before the core is checked.
        if (0 != mWebViewClassic.getNativeClass() && mWebViewClassic.getSettings().getEditableSupport()) {

            if (startOffset >= 0 && endOffset >= 0) {
                isSelectionset = true;
                Point sendTwoIntObj = new Point(startOffset, endOffset);
                synchronized (sendTwoIntObj) {

                    if(mWebViewClassic.getWebViewCore() != null) {
                         mWebViewClassic.getWebViewCore().sendMessage(539, sendTwoIntObj);
                        try {
                            sendTwoIntObj.wait();
                        } catch (InterruptedException e) {
                            Log.e("HtmlComposerView", "Caught exception while waiting for setEditableSelection");
                            Log.e("HtmlComposerView", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
    }
    // SetContextMenuVisible
    public void SetContextMenuVisible(boolean visible)
    {
        isContextMenuVisible = visible;
    }

    /** Place the caret based on the current range selection. */
    public void setCursorFromRangeSelection() {

        if ((0 != mWebViewClassic.getNativeClass()) && mWebViewClassic.getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(555);
            }
        }
    }

    /**  Update default font size. */
    public void setDefaultFontSize(int dpi) {
        int fontSize;
        // On density 2.0 screens the size is multiplied by the density, e.g. 14 becomes 28; any
        // other density uses the value as given.
        if(mDensity == 2.0f) {
            fontSize = Math.round(dpi * mDensity);
            getSettings().setDefaultFontSize(fontSize);
        }
        else {
            getSettings().setDefaultFontSize(dpi);
        }
    }

    /**
     Set the editable selection to the given offsets

     @param startOffset start offset of the selection
     @param endOffset   end offset of the selection
     */
    public void setEditableSelection(int startOffset, int endOffset) {

        // Same pattern as setComposingRegion with message 510.
        if (0 != mWebViewClassic.getNativeClass() && mWebViewClassic.getSettings().getEditableSupport()) {

            if (startOffset >= 0 && endOffset >= 0) {
                isSelectionset = true;
                Point sendTwoIntObj = new Point(startOffset, endOffset);
                synchronized (sendTwoIntObj) {

                    if(mWebViewClassic.getWebViewCore() != null) {
                        mWebViewClassic.getWebViewCore().sendMessage(510, sendTwoIntObj);
                        try {
                            sendTwoIntObj.wait();
                        } catch (InterruptedException e) {
                            Log.e("HtmlComposerView", "Caught exception while waiting for setEditableSelection");
                            Log.e("HtmlComposerView", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
    }
    /**
     Emoticon will be enbaled or not
     @param value true if Emoticon should be enbaled, false otherwise
     */
    public void setEmoji(boolean value) {
        // Takes effect on the next onCreateInputConnection.
        Log.d("HtmlComposerView", " htmlcomposer setEmoji() " + value);
        mEmojiIsActive = value;
    }

    public void setHCVSelectionChangedCallback(HCVSelectionChangedCallback callback) {
        mHCVSelectionChangedCallback = callback;
    }
    /**
     Sets current html composer View ime option

     @param imeOption ime option value
     */
    public void setImeOptions(int imeOption) {
        // Takes effect when the IME next requests a connection.
        imeOptions = imeOption;
    }
    /**
     Set current private editor option.
     */
    public void setPrivateImeOptions(String privateOption) {
        // Passed as privateImeOptions on the next connection.
        mPrivateOptions = privateOption;
    }

    public void setSelectionHandle(boolean value) {
        // Read through isSelectionHandleShown.
        mSelectionHandlerIsShown = value;
    }

    public void SendInitComposing() {

        // Broadcasts imeAction:initComposing to any receiver.
        Intent composingBroadcast = new Intent();
        composingBroadcast.setAction("imeAction:initComposing");
        getContext().sendBroadcast(composingBroadcast);
    }

    public void setPageZoom(float factor) {
        if (DEBUG)
            Log.d("HtmlComposerView", "setPageZoom factor = " + factor);
        // Stores the zoom in percent, used by the size limits and image scaling.
        mZoomFactor = factor;
        if (null != mWebViewClassic.getWebClipboard()) {
            mWebViewClassic.getWebClipboard().setZoomFactorForPasting(factor);
            // Copied images are sized to the narrower screen side minus padding; e.g. 720 by 1280
            // with 16 pixels each side gives 688.
            mWebViewClassic.getWebClipboard().setWidthForCopiedImage((mScreenWidth <= mScreenHeight ? mScreenWidth : mScreenHeight) - getPaddingLeft() - getPaddingRight());
        }

        if (mWebViewClassic.getWebViewCore() != null)
            mWebViewClassic.getWebViewCore().sendMessage(552, Float.valueOf(factor));

    }

    /**
     Set HtmlComposerView content

     @param content html content to be set
     */
    public void setText(String content) {
        // Clears the document, then inserts the content at its start, length-checked like any
        // insert.
        clear();
        insertContent(content, InsertionPosition.INSERT_AT_BEGINING);
    }
    /**
     * Set the max length of the HTML.
     */
    public void setMaxHtmlLength(int length) {
        // Setting a limit also re-enables the check.
        mMaxHtmlLength = length;
        ignoreMaxLength = false;
    }
    /**
     Launch translator for selected text to translate into different languages
     */
    public void translate() {

        // Only with a range selection: registers mReceiver, then starts the translator with the
        // selected HTML and a fresh caller token.
        if (1 == selectedType()) {
            IntentFilter filter = new IntentFilter("com.sec.android.app.translator.TRANSLATE_RESULT");
            getContext().registerReceiver(mReceiver, filter);

            Intent intent = new Intent();
            intent.setAction("com.sec.android.app.translator.TRANSLATE_FOR_NON_ACTIVITY");
            intent.putExtra("mode", "input");
            String strTr = getSelectedHtmlText();
            if(null != strTr) {
                intent.putExtra("source_text", strTr);
                intent.putExtra("html_source_text", true);
                intent.putExtra("use_broadcast_receiver", true);
                // The token is a fixed prefix followed by the current time in milliseconds, so a
                // reply to an older request is ignored.
                mCaller = "html_composer_view_" + System.currentTimeMillis();
                Log.d("HtmlComposerView", "translate() " + mCaller);
                intent.putExtra("caller", mCaller);
                intent.putExtra("auto_start_translation", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getContext().startActivity(intent);
            }
        }
    }

    public void textToSpeech(int add, int remove) {
        // Only with accessibility enabled: stores the counts and sends TYPE_VIEW_TEXT_CHANGED,
        // which onInitializeAccessibilityEvent fills.
        if (AccessibilityManager.getInstance(getContext()).isEnabled()) {
            mAdd = add;
            mRemove = remove;
            if (DEBUG)
                Log.d("HtmlComposerView", "sendAccessbilityEvent [ " + AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED + "]");
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        }
    }

    public void undoRedoStateReset() {
        // Posts message 529 when editing is available.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                if(mWebViewClassic.getWebViewCore() != null) {
                    mWebViewClassic.getWebViewCore().sendMessage(529);
                }
            }
        }
    }

    public void updateIMSelectionToEditor(int curSelStart, int curSelEnd) {
        // Posts the IME's selection as message 538.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                if(mWebViewClassic.getWebViewCore() != null) {
                    mWebViewClassic.getWebViewCore().sendMessage(538, curSelStart, curSelEnd);
                }
            }
        }
    }

    public void UpdateRichTextToolbar(boolean isClear) {
        // isClear or an image selection wins over the composing state.
        if (mRichTextFormatChangedListener != null) {
            if (isClear == true || isImageSelected == true ){
                mRichTextFormatChangedListener.onChanged(0);
            } else if (isInComposingState) {
                mRichTextFormatChangedListener.onChanged(1);
            } else {
                mRichTextFormatChangedListener.onChanged(2);
            }

        }
    }

    private boolean canSelectAll() {
        // True when the plain text is not empty.
        return length() != 0;
    }

    private void clearCursorOrRangeSelection() {
        // Marks the selection unset and posts message 523.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                isSelectionset = false;
                WebViewCore mCore = mWebViewClassic.getWebViewCore();
                if (mCore != null) {
                    mCore.sendMessage(523);
                }
            }
        }
    }

    private boolean copyFile(String oldPath, String newPath) {
        // Copies in 2048-byte chunks; any open or I/O failure returns false. Both streams are
        // closed again in finally.
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0;

            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[2048];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }

            if (inStream != null) {
                inStream.close();
            }

            if (fs != null) {
                fs.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (fs != null)
                    fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void displaySoftKeyboardForHtmlComposer() {
        // Shows the soft keyboard only when AccessoryKeyboard reports state 0.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = (AccessoryKeyboard.isAccessoryKeyboardState(imm) == 0);

        if (isActive) {
            imm.showSoftInput(this, 0);
        }
    }

    public void dropTheDraggedText(int x, int y) {
        // Posts the drop point as message 557 when editing is available.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                Log.d("HtmlComposerView", "dropTheDraggedText");
                WebViewCore mCore = mWebViewClassic.getWebViewCore();
                if (mCore != null) {
                    mCore.sendMessage(557, x, y);
                }
            }
        }
    }

    private String getLoadableContent(String filename) {
        // Lines are joined without separators, e.g. <p>a</p> and <p>b</p> on two lines become
        // <p>a</p><p>b</p>.
        String data = "";
        StringBuilder bufer = new StringBuilder();
        try {
            FileInputStream fstream = new FileInputStream(filename);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine = "";
            while ((strLine = br.readLine()) != null) {
                bufer.append(strLine);
            }
            data = bufer.toString();

            fstream.close();
            in.close();
            br.close();
            // Content over the HTML limit shows a toast and loads the empty document; any
            // exception does the same without a toast.
            if (isInsertionAllowed(data.length()) == false) {
                Toast
                        .makeText(
                                mContext,
                                mContext.getString(R.string.operation_not_allowed) + " : "
                                        + mContext.getString(R.string.exceeded_maxlength), Toast.LENGTH_SHORT).show();
                return defaultLoadString; // load empty content
            }
        } catch (Exception ep) {
            System.out.println(" HtmlComposerView " + ep.getMessage());
            return defaultLoadString; // load empty content
        }
        return data;
    }

    private int getDegreeOfRotatedImage(Uri uri) {
        // Media-store content URIs read the ORIENTATION column; file URIs map EXIF orientation to
        // 90, 180 or 270. Anything else, or a failure, gives 0.
        int rotate = 0;

        if (uri != null) {
            String authority = uri.getAuthority();
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    && (authority != null && authority.startsWith(MediaStore.AUTHORITY))) {
                Cursor cursor = null;
                try {
                    cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        rotate = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                    }
                } catch (Exception e) {
                    // leave the rotation at 0
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                ExifInterface exifInterface;
                try {
                    exifInterface = new ExifInterface(uri.getPath());
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotate = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotate = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotate = 270;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rotate;
    }

    private String getSelectedImageUri() {
        // Blocking query (message 553) for the selected image's URI; null when unavailable.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                ResultTransport<Object, String> res = new ResultTransport<Object, String>(
                        null, null);
                synchronized (res) {
                    WebViewCore mCore = mWebViewClassic.getWebViewCore();
                    if (mCore == null) {
                        return null;
                    }
                    mCore.sendMessage(553, res);
                    try {
                        res.wait();
                    } catch (InterruptedException e) {
                        Log.e("HtmlComposerView",
                                "Caught exception while waiting for overrideUrl");
                        Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    }
                    return res.getResult();
                }
            }
        }

        return null;
    }

    private void getSelectionOffsetImage() {
        // Posts message 541 only.
        if (mWebViewClassic.getSettings().getEditableSupport()) {
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private void getSelectionOffsetImage(Rect rect) {
        if (mWebViewClassic.getSettings().getEditableSupport()) {
            // Also records the image rect with image granularity in mImageCopyInfo and marks the
            // image selected before posting 541.
            mWebViewClassic.mImageCopyInfo = mWebViewClassic.getWebViewCore().new ImageSelectionCopiedData();
            mWebViewClassic.mImageCopyInfo.mGranularity = WebTextSelectionControls.GRANULARITY_IMAGE;
            mWebViewClassic.mImageCopyInfo.imageRect = rect;
            isImageSelected = true;
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private void getSelectionOffsetImage(Rect rect, Path imageoutLinePath,
            Path imagehandlesPath) {
        if (mWebViewClassic.getSettings().getEditableSupport()) {
            mWebViewClassic.mImageCopyInfo = mWebViewClassic.getWebViewCore().new ImageSelectionCopiedData();
            mWebViewClassic.mImageCopyInfo.mGranularity = WebTextSelectionControls.GRANULARITY_IMAGE;
            mWebViewClassic.mImageCopyInfo.imageRect = rect;
            isImageSelected = true;
            mWebViewClassic.mImageCopyInfo.outLinePath = imageoutLinePath;
            mWebViewClassic.mImageCopyInfo.handlesPath = imagehandlesPath;
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private HtmlComposerView getTargetView() {
        return mTargetView;
    }

    private void handleNavKeys(int keyCode) {
        // With shift the selection is extended and the IME gets the range with no composing
        // region, or the absolute caret; without shift the caret moves and the IME restarts. The
        // watcher then gets the key code, the controls are redrawn and the toolbar refreshed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveUpAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveUp", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveDownAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveDown", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveLeftAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveLeft", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveRightAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveRight", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
        }
        textChangedForWatcher(keyCode);
        drawSelectionControl(false);
        UpdateRichTextToolbar(false);
    }

    private void hideSoftKeyboardForHtmlComposer() {
        // Hides the keyboard only when this view is the active IME target.
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void imageCopy(String src) {
        // Posts the source as message 516; a null source or missing core does nothing.
        if (null == src || mWebViewClassic.getWebViewCore() == null) {
            return;
        }
        mWebViewClassic.getWebViewCore().sendMessage(
                516, src);

        return;
    }

    private void insertImageContent(String htmlFragment) {
        // Posts the fragment as message 544.
        WebViewCore mCore = mWebViewClassic.getWebViewCore();
        if (mCore != null) {
            mCore.sendMessage(544, htmlFragment);
        }
    }

    private boolean insertImageWithResizing(String htmlFragment) {
        // Copies a file or content URI image into the clipboard's clone path and inserts it sized
        // to the screen. Returns false for other schemes, unresolved paths, decode or write
        // failures, and out of memory after notifying.
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (DEBUG)
            Log.d("HtmlComposerView", "####################### htmlFragment :"
                    + htmlFragment);

        // The rotation is read from the URI before the file path is resolved.
        Uri uri = Uri.parse(htmlFragment);
        String filePath = null;

        int degree = getDegreeOfRotatedImage(uri);

        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // picasa and sns content is not resolved to a file path
            if (!uri.toString().contains("picasa")
                    && !uri.toString().contains("sns")) {
                Cursor cursor = mContext.getContentResolver().query(uri, null,
                        null, null, null);
                // A content URI that yields no cursor or no row throws IllegalArgumentException to
                // the caller.
                if (cursor == null) {
                    throw new IllegalArgumentException("Query on " + uri
                            + "return null.");
                }
                try {

                    if (cursor.moveToFirst() != true) {
                        throw new IllegalArgumentException("Query on " + uri
                                + "return 0");
                    } else {
                        filePath = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
                if (DEBUG)
                    Log.d("HtmlComposerView", "insertImage file_scheme: conten, filePath : "
                            + filePath);

            }

        } else {
            if (DEBUG)
                Log.d("HtmlComposerView", "Uri is not either file or content scheme");
            return false;
        }

        if (null == filePath)
            return false;

        if (DEBUG)
            Log.d("HtmlComposerView", "####################### absoluteFilePath :"
                    + filePath);

        // The clone path comes from the web clipboard; the inserted image points at this copy, not
        // the original.
        String dstFilePath = mWebViewClassic.getWebClipboard().getCloneFilePath(filePath);
        File mFile = new File(dstFilePath);

        File originalFile = new File(filePath);

        // Files of 1 MB or more are decoded at a quarter of their width and height (inSampleSize
        // 4).
        if (1024 * 1024 <= originalFile.length()) {
            options.inSampleSize = 4;
            Log.d("HtmlComposerView",
                    "####################### originalFile.length() : "
                            + originalFile.length());
        }

        Bitmap temp;
        try {
            // Running out of memory notifies NOTI_OUT_OF_MEMORY and returns false.
            temp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            if (mNotificationCallback != null) {
                // out of memory
                mNotificationCallback
                    .onNotification(
                          1,
                          null,
                          null);
            }
            return false;
        }

        if (temp != null) {

            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree, temp.getWidth() / 2f,
                        temp.getHeight() / 2f);

                try{
                    temp = Bitmap
                        .createBitmap(temp, 0, 0, temp.getWidth(),
                                temp.getHeight(), matrix, true);
                }catch (OutOfMemoryError e) {
                    if (mNotificationCallback != null) {
                        // out of memory
                        mNotificationCallback
                            .onNotification(
                                  1,
                                  null,
                                  null);
                    }
                    return false;
                }
                if (null == temp) {
                    return false;
                }

                // For 90 and 270 degrees the stored width and height are swapped to match the
                // rotated bitmap.
                if (degree != 0
                        && (degree != 180)) { // swap width and height
                    int temp_value = options.outWidth;
                    options.outWidth = options.outHeight;
                    options.outHeight = temp_value;
                }
            }

            Log.d("HtmlComposerView",
                    "####################### htmlFragment : "
                            + String.valueOf(options.outHeight) + " "
                            + String.valueOf(options.outWidth));

            if (options.outWidth != 0) {

                int originWidth = options.outWidth;
                int originHeight = options.outHeight;

                // Target width is the narrower screen side minus padding, height keeps the aspect
                // ratio. Example: 720 by 1280, no padding, image 1440 by 960 gives 720 by 480.
                int width = mScreenWidth <= mScreenHeight ? mScreenWidth
                        : mScreenHeight;

                width = width - getPaddingLeft() - getPaddingRight();

                int height = width * originHeight / originWidth;

                // Large or rotated files are written from the decoded, possibly rotated bitmap.
                // Other files are copied byte for byte.
                if (1024 * 1024 <= originalFile.length() || degree != 0) {
                    Log.d("HtmlComposerView",
                            "####################### htmlFragment : Big Data");

                    if (temp != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(
                                    dstFilePath);

                            // JPEG and PNG are re-encoded at quality 100; any other extension
                            // falls back to copying the original bytes.
                            if (dstFilePath.toLowerCase().lastIndexOf(
                                    ".jpg") > 0
                                    || dstFilePath.toLowerCase()
                                            .lastIndexOf(".jpeg") > 0) {
                                Log.d("HtmlComposerView",
                                        "####################### htmlFragment : Bitmap.CompressFormat.JPEG");
                                temp
                                        .compress(
                                                Bitmap.CompressFormat.JPEG,
                                                100, out);
                                out.flush();
                                out.close();
                            } else if (dstFilePath.toLowerCase()
                                    .lastIndexOf("png") > 0) {
                                Log.d("HtmlComposerView",
                                        "####################### htmlFragment : Bitmap.CompressFormat.PNG");
                                temp
                                        .compress(Bitmap.CompressFormat.PNG,
                                                100, out);
                                out.flush();
                                out.close();
                            } else {
                                if (true != copyFile(filePath,
                                        dstFilePath)) {
                                    Log.d("HtmlComposerView",
                                            "####################### onPaste : copyFile Fail !!!");
                                    return false;
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else { // originalFile.length() < 1024 * 1024
                    // Small unrotated files are copied byte for byte.
                    if (true != copyFile(filePath, dstFilePath)) {
                        Log.d("HtmlComposerView",
                                "####################### onPaste : copyFile Fail !!!");
                        return false;
                    }
                }

                // The inserted src is the file URI of the clone.
                htmlFragment = Uri.fromFile(mFile).toString();

                if (htmlFragment != null) {
                    if (DEBUG) {
                        Log.d("HtmlComposerView",
                                "####################### htmlFragment : "
                                        + htmlFragment);
                    }
                    // Narrower images keep their own size; the result is divided by the zoom, e.g.
                    // 720 by 480 at zoom 200 gives 360 by 240.
                    if (width != 0) {
                        if (width > originWidth) {
                            width = originWidth;
                            height = originHeight;
                        }
                        if (0 < (mZoomFactor / 100)) {
                            width = (int) ((100 * width) / mZoomFactor);
                            height = (int) ((100 * height) / mZoomFactor);
                        }
                        // insert content
                        return insertImage(htmlFragment, width, height);
                    } else {
                        // insert content
                        return insertImage(htmlFragment);
                    }
                }
            }
        }
        return false;
    }

    private int isCursorAtBoundary(int x, int y) {
    // Blocking query with the content point (message 556); 0 when the core is gone, -1 when
    // editing is unavailable.
    if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
        // don't do any action.
            if (mWebViewClassic.getSettings().getEditableSupport()) {
                ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(
                    null, 0);
                synchronized (res) {
                    WebViewCore mCore = mWebViewClassic.getWebViewCore();
                    if (mCore == null) {
                        return 0;
                    }
                    mCore.sendMessage(556, x, y, res);
                    try {
                        res.wait();
                    } catch (InterruptedException e) {
                        Log.e("HtmlComposerView", "Caught exception while waiting");
                        Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    }
                    return res.getResult();
                }
            }
        }
        return -1;
    }

    /*
     * Checks whether the hover point lies near one of the eight resize handles of the
     * selected image outline and, if so, remembers the matching pointer icon and its centre.
     */
    private boolean isHoverPointWithinIconAreaForResizing(int contentX, int contentY) {
        if (true != isImageSelected) {
            return false;
        }

        RectF re = new RectF();
        outLinePath.computeBounds(re, true);
        if (DEBUG) {
            Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing getX = " + contentX + ", getY = " + contentY);
            Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing outLinePath re.left re.top re.right re.bottom " + re.left + ", " + re.top + ", " + re.right + ", " + re.bottom);
        }

        // hover tolerance around each handle
        int delta = 40;
        // Example: outline (100, 200, 300, 400) has centre (200, 300); hovering at (120, 190) is
        // within 40 of left and top, so the left-top icon is chosen with centre (100, 200).
        // Corners are tested before midpoints.
        int xCenter = (int) ((re.left + re.right) / 2.0F);
        int yCenter = (int) ((re.top + re.bottom) / 2.0F);

        boolean nearLeft = re.left - delta <= contentX && re.left + delta >= contentX;
        boolean nearRight = re.right - delta <= contentX && re.right + delta >= contentX;
        boolean nearHCenter = xCenter - delta <= contentX && xCenter + delta >= contentX;
        boolean nearTop = re.top - delta <= contentY && re.top + delta >= contentY;
        boolean nearBottom = re.bottom - delta <= contentY && re.bottom + delta >= contentY;
        boolean nearVCenter = yCenter - delta <= contentY && yCenter + delta >= contentY;

        if (nearLeft && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Top");
            }
            mRHIResource = R.drawable.pointer_ic_resize_lefttop;
            mXCenter = (int) re.left;
            mYCenter = (int) re.top;
        } else if (nearRight && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Top");
            }
            // Right-top and left-bottom share the diagonal icon, as do left-top and right-bottom.
            mRHIResource = R.drawable.pointer_ic_resize_leftbottom;
            mXCenter = (int) re.right;
            mYCenter = (int) re.top;
        } else if (nearLeft && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Bottom");
            }
            mRHIResource = R.drawable.pointer_ic_resize_leftbottom;
            mXCenter = (int) re.left;
            mYCenter = (int) re.bottom;
        } else if (nearRight && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Bottom");
            }
            mRHIResource = R.drawable.pointer_ic_resize_lefttop;
            mXCenter = (int) re.right;
            mYCenter = (int) re.bottom;
        } else if (nearHCenter && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Top-Horizontal Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_ho_center;
            mXCenter = xCenter;
            mYCenter = (int) re.top;
        } else if (nearHCenter && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Bottom-Horizontal Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_ho_center;
            mXCenter = xCenter;
            mYCenter = (int) re.bottom;
        } else if (nearLeft && nearVCenter) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Vertical Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_vcenter;
            mXCenter = (int) re.left;
            mYCenter = yCenter;
        } else if (nearRight && nearVCenter) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Vertical Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_vcenter;
            mXCenter = (int) re.right;
            mYCenter = yCenter;
        } else {
            mRHIResource = -1;
            mXCenter = -1;
            mYCenter = -1;
            return false;
        }
        return true;
    }

    private void sendEventToUpdateToolbar() {
        // Posts UPDATE_RICHTEXT_TOOLBAR; HCWHandler then calls UpdateRichTextToolbar(false).
        Message myStyleMessage = new Message();
        myStyleMessage.what = UPDATE_RICHTEXT_TOOLBAR;
        myHandler.sendMessage(myStyleMessage);
    }

    protected void sendSelectionChangeEvent(int seltype) {
        // Posts SELECTION_CHANGE_EVENT with seltype as arg1, which reaches the callback as the
        // action type.
        Message myHandlerMessage = new Message();
        myHandlerMessage.what = SELECTION_CHANGE_EVENT;
        myHandlerMessage.arg1 = seltype;
        if (myHandler != null) {
            myHandler.sendMessage(myHandlerMessage);
        }
    }

    private void restartIMEByHtmlComposerView() {
            InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Only when this view is the active IME target: the composing range is reset and input
            // restarted.
            if (true == imm.isActive(this)) {

                mHtmlComposerInputConnection.composingStart =  -1;
                mHtmlComposerInputConnection.composingEnd = -1;
                imm.restartInput(this);
            }
       }

    public void selectBWStartAndEnd(int startX, int startY, int endX, int endY)
    {
        // Throw away this message if the system doesn't support webcores.
           if (mWebViewClassic.getNativeClass() ==0) return ;

           if(mWebViewClassic.getSettings().getEditableSupport() != true) return ;

           if(DEBUG){
               Log.d("HtmlComposerView", "selectBWStartAndEnd start = ["+startX+"], startY = ["+startY+"], endX = ["+endX+"], endY = ["+endY+"]");
           }
           // Both points travel as one Rect, start as left and top, end as right and bottom, in
           // message 554.
           Rect rect = new Rect(startX, startY, endX, endY);
           if (mWebViewClassic.getWebViewCore() != null)

           mWebViewClassic.getWebViewCore().sendMessage(
                     554, rect);
    }
    
    private void setEditable(boolean awake) {
            // Posts message 519 with 1 or 0; does nothing when editing support is off.
            if (mWebViewClassic.getNativeClass() ==0) return;
            if(mWebViewClassic.getSettings().getEditableSupport() != true) return ;
            if (mWebViewClassic.getWebViewCore() == null) return;
            if (awake) {
                  mWebViewClassic.getWebViewCore().sendMessage(519, 1);
            } else {
                  mWebViewClassic.getWebViewCore().sendMessage(519,0);
            }
    }
    
    private void updateactionbar() {
            // Posts message 543 when editing is available.
            if (mWebViewClassic.getNativeClass() ==0) return ;
    
            if(mWebViewClassic.getSettings().getEditableSupport() != true ) return;
    
            if (mWebViewClassic.getWebViewCore() == null) return;
    //A way to send a message, possibly with obj data, to WebViewCore. 
            mWebViewClassic.getWebViewCore().sendMessage(543);
    
    }



    void initImageResizeControls(Context context, Rect r)
    {
        // Builds the outline and eight 20-pixel handles around r. Example: r = (100, 200, 300,
        // 400) gives left-top (80, 180, 100, 200), right-bottom (300, 400, 320, 420) and
        // left-middle (80, 290, 100, 310).
        outLinePath = new Path();
        imagetRect = new RectF(r);

        imgHeight = Math.abs(imagetRect.top - imagetRect.bottom);
        imgWidth = Math.abs(imagetRect.left - imagetRect.right);

        // Provisional value; updateRegions below replaces it.
        extraRegiontoCover = (int)(Math.abs(imagetRect.left - imagetRect.right)/4);
        //Left Top region of rectangle
        leftTopCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.top-widthOfHandle, (int)imagetRect.left, (int)imagetRect.top);
        // Right top region of rectangle
        rightTopCropHandler = new Rect((int)imagetRect.right, leftTopCropHandler.top, (int)imagetRect.right+widthOfHandle, leftTopCropHandler.bottom);
        //Left bottom region of rectangle
        leftBottomCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.bottom, (int)imagetRect.left, (int)imagetRect.bottom+widthOfHandle);
        //Right bottom region of rectangle
        rightBottomCropHandler = new Rect((int)imagetRect.right, (int)imagetRect.bottom, (int)imagetRect.right+widthOfHandle, (int)imagetRect.bottom+widthOfHandle);

        // Image centre, e.g. (200, 300) for the rect above.
        imageSelectedX = Math.abs(leftTopCropHandler.right) + (int)imgWidth/2;
        imageSelectedY = Math.abs(leftTopCropHandler.bottom) + (int)imgHeight/2;

        //Left middle region of rectangle
        leftMiddleCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)(imagetRect.top+(imgHeight-widthOfHandle)/2), (int)(imagetRect.left), (int)(imagetRect.top+(imgHeight+widthOfHandle)/2));
        //Right middle region of rectangle
        rightMiddleCropHandler = new Rect((int)(imagetRect.right), (int)(imagetRect.top+(imgHeight-widthOfHandle)/2), (int)imagetRect.right+widthOfHandle, (int)(imagetRect.top+(imgHeight+widthOfHandle)/2));
        //Top middle region of rectangle
        topMiddleCropHandler = new Rect((int)(imagetRect.left+(imgWidth-widthOfHandle)/2), (int)imagetRect.top-widthOfHandle, (int)(imagetRect.left+(imgWidth+widthOfHandle)/2), (int)(imagetRect.top));
        //Bottom middle region of rectangle
        bottomMiddleCropHandler = new Rect((int)(imagetRect.left+(imgWidth-widthOfHandle)/2), (int)(imagetRect.bottom), (int)(imagetRect.left+(imgWidth+widthOfHandle)/2), (int)imagetRect.bottom+widthOfHandle);

        lt_height = Math.abs(leftTopCropHandler.top-leftTopCropHandler.bottom);
        lt_width = Math.abs(leftTopCropHandler.left-leftTopCropHandler.right);
        rt_height = (Math.abs(rightTopCropHandler.top-rightTopCropHandler.bottom));
        rt_width = (Math.abs(rightTopCropHandler.left-rightTopCropHandler.right));
        lb_height = (Math.abs(leftBottomCropHandler.top-leftBottomCropHandler.bottom));
        lb_width = (Math.abs(leftBottomCropHandler.left-leftBottomCropHandler.right));
        rb_height = (Math.abs(rightBottomCropHandler.top-rightBottomCropHandler.bottom));
        rb_width = (Math.abs(rightBottomCropHandler.left-rightBottomCropHandler.right));

        tm_height = (Math.abs(topMiddleCropHandler.top-topMiddleCropHandler.bottom));
        tm_width = (Math.abs(topMiddleCropHandler.left-topMiddleCropHandler.right));
        rm_height = (Math.abs(rightMiddleCropHandler.top-rightMiddleCropHandler.bottom));
        rm_width = (Math.abs(rightMiddleCropHandler.left-rightMiddleCropHandler.right));
        lm_height = (Math.abs(leftMiddleCropHandler.top-leftMiddleCropHandler.bottom));
        lm_width = (Math.abs(leftMiddleCropHandler.left-leftMiddleCropHandler.right));
        bm_height = (Math.abs(bottomMiddleCropHandler.top-bottomMiddleCropHandler.bottom));
        bm_width = (Math.abs(bottomMiddleCropHandler.left-bottomMiddleCropHandler.right));
       
        // The soft keyboard is hidden while an image is selected.
        hideSoftKeyboardForHtmlComposer();

        handlesPath = new Path();
        resetAndCreateOutlinePath();
        resetAndRecreateHandlesPath();

        region_rect_OutLine = new Region();
        //Left Top region of rectangle
        region_rect_LT = new Region();
        //Left bottom region of rectangle
        region_rect_LB = new Region();
        //Right top region of rectangle
        region_rect_RT = new Region();
        //Right bottom region of rectangle
        region_rect_RB = new Region();
        //Top middle region of rectangle
        region_rect_TM = new Region();
        //Left middle region of rectangle
        region_rect_LM = new Region();
        //Right middle region of rectangle
        region_rect_RM = new Region();
        //Bottom middle region of rectangle
        region_rect_BM = new Region();
        // Regions are computed after the handle rects exist, since they are built from them.
        updateRegions();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mContentX = -1;
        mContentY = -1;
    }

    public void outlineDrawRect(Context context, Rect r){

        // Any earlier image selection is cleared and the composition finished before the controls
        // are rebuilt.
        clearImageSelection();
        mHtmlComposerInputConnection.finishComposingText();
        initImageResizeControls(context, r);
        RectF mRect = new RectF();
        outLinePath.computeBounds(mRect, true);
         if(DEBUG){
        Log.i("HtmlComposerView", "after init outline Rect path : left= " + mRect.left + " top= " + mRect.top + " right= " + mRect.right + " bottom=" +mRect.bottom );
         }
        RectF mHandleRect = new RectF();
        handlesPath.computeBounds(mHandleRect, true);
         if(DEBUG){
        Log.i("HtmlComposerView", "after init outline Rect path : left= " + mHandleRect.left + " top= " + mHandleRect.top + " right= " + mHandleRect.right + " bottom=" +mHandleRect.bottom );
         }

        // Hands the rect and paths to WebViewClassic; HtmlComposerDrawContent draws them from
        // there.
        getSelectionOffsetImage(r, outLinePath, handlesPath);

     }

    public void delayedUpdateOutlineDrawRect(){
        // Posts DELAYED_UPDATE_IMAGE_OUTLINE 50 ms later; HCWHandler rebuilds the outline then.
        Message myhandaleMessage = new Message();
        myhandaleMessage.what = DELAYED_UPDATE_IMAGE_OUTLINE;
        if ( myHandler != null ){
            myHandler.sendMessageDelayed(myhandaleMessage, 50); // Delayed 50ms
        }
    }

    public void updateOutlineDrawRect(Rect r){

        // Rebuilds the outline and handles for r.
        outlineDrawRect(mContext, r);
    }

    private void selectedImageOutlineRectUpdate(){

        // Re-reads the selected image's rect by its centre and rebuilds the controls when every
        // side is valid.
        if(isImageSelected && (imageSelectedX != -1) && (imageSelectedY != -1))
        {
            Rect r = getImageSize(imageSelectedX, imageSelectedY);
            if(r.left != -1 && r.right!= -1 && r.top!= -1 && r.bottom!= -1){
                updateOutlineDrawRect(r);
            }
        }

       return;
    }


    private void onAlignSelectedImageOutlineRectUpdate(){

        // Same refresh, using the selected-image rect from WebViewCore.
        if(isImageSelected )
        {
            Rect r = getSelectedImageRect();
            if(r.left != -1 && r.right!= -1 && r.top!= -1 && r.bottom!= -1){
                updateOutlineDrawRect(r);
            }
        }
    }

    private int getCurrentOutlineHeight(){
        // Current outline size in the same units as imagetRect.
        return ((int)Math.abs(imagetRect.top - imagetRect.bottom));
    }

    private int getCurrentOutlineWidth(){
        return ((int)Math.abs(imagetRect.left - imagetRect.right));
    }

    private float getCurrentOutlineBottom(){
        return imagetRect.right;
    }

    private float getCurrentOutlineRight(){
        return imagetRect.bottom;
    }


    private boolean isInsertionAllowed(int length){
        // Example: current HTML 99,990 characters, a 20-character selection and 25 to insert give
        // 99,990 - 20 + 25 = 99,995, which fits the default limit of 100,000.
        if (ignoreMaxLength)
        {
            return true;
        }
        // With a range selection its text length is subtracted, since the insert replaces it.
        int curHtmlLength = htmlLength();
        if (selectedType() == 1) {
            //selection is made
              String selectedText = getSelectedText();

             if (selectedText != null) {
                 int selectedTextLength = selectedText.length();
                 curHtmlLength = curHtmlLength - selectedTextLength;
             }
        }
        curHtmlLength += length;

        if (curHtmlLength > mMaxHtmlLength){
            return false;
        }
        else{
            return true;
        }
    }

    private void updateInputMethodExtractText() {

        // Sends the whole plain text with the current selection as a full update, only when this
        // view is the active IME target.
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = getPlainText();
        if (extractedText.text == null) return; // no update when no content

        // -1 partial offsets mark the update as complete text.
        extractedText.partialEndOffset = -1;
        extractedText.partialStartOffset = -1;
        extractedText.flags = 0;
        extractedText.startOffset = 0;

        SelectionOffset selectionOffset = getSelectionOffset();
        extractedText.selectionStart = selectionOffset.startOffset;
        extractedText.selectionEnd = selectionOffset.endOffset;

        Log.d("HtmlComposerView", "getExtractedText ");
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (null != imm && imm.isActive(this)) {
            imm.updateExtractedText(this, 0, extractedText);
        }

    }

	private void handle_ACTION_CANCEL() {
		// Releases every handle and zeroes the recorded drag size.
		leftTopHandleEnabled = false;
		rightTopHandleEnabled = false;
		leftBottomHandleEnabled = false;
		rightBottomHandleEnabled = false;
		leftMiddleHandleEnabled = false;
		rightMiddleHandleEnabled = false;
		topMiddleHandleEnabled = false;
		bottomMiddleHandleEnabled = false;
		prevOutlineHeight = 0;
		prevOutlineWidth = 0;
	}

	private void handle_ACTION_DOWN(int x, int y,int xAbsolute,int yAbsolute) {
		// The outline test only logs; the handle tests decide.
		if (isOutLineRect(x, y)) {
			Log.i("HtmlComposerView", "inside \"If outline\"");
		} else {
			Log.i("HtmlComposerView", "inside \"else outline\"");
		}

			// Find the grabbed handle and remember where the drag started
			if (isleftTopImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftTopHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				// Each hit records the raw start point, the outline origin and the offset from
				// touch to grabbed edge. Corners are tested first, then left, bottom, top and
				// right middles; a miss clears imageCanbeResized.
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;
			} else if (isleftBottomImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftBottomHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			} else if (isRightTopImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightTopHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;

			} else if (isRightBottomImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightBottomHandleEnabled = true;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			}  else if (isleftMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) ((imagetRect.top+imagetRect.bottom)/2);
				imageCanbeResized = true;
			}  else if (isBottomMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				bottomMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) ((imagetRect.left+imagetRect.right)/2);
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			}  else if (isTopMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				topMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) ((imagetRect.left+imagetRect.right)/2);
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;
			} else if (isRightMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) ((imagetRect.top+imagetRect.bottom)/2);
				imageCanbeResized = true;
			}else {
				imageCanbeResized = false;
			}
			
	}

	private void handle_ACTION_MOVE(final int xAbsolute,final int yAbsolute) {

			// Except for right-bottom, the outline size after each step is recorded for
			// handle_ACTION_UP.
			if (rightBottomHandleEnabled) {
				handleRightBottomHandleDrag(xAbsolute, yAbsolute);
			} else if (leftBottomHandleEnabled) {
				handleLeftBottomHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (leftTopHandleEnabled) {
				handleLeftTopHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (rightTopHandleEnabled) {
				handleRightTopHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (leftMiddleHandleEnabled) {
				handleLeftMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (topMiddleHandleEnabled) {
				handleTopMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (rightMiddleHandleEnabled) {
				handleRightMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (bottomMiddleHandleEnabled) {
				handleBottomMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			}
			// Any active handle marks resizingHandlerInActionMove.
			if(rightMiddleHandleEnabled || leftMiddleHandleEnabled || topMiddleHandleEnabled || bottomMiddleHandleEnabled)
				resizingHandlerInActionMove = true;
			if(rightBottomHandleEnabled || leftBottomHandleEnabled || leftTopHandleEnabled || rightTopHandleEnabled)
			resizingHandlerInActionMove = true;
	}

	private void handle_ACTION_UP(int xAbsolute,int yAbsolute) {
		// For handles other than right-bottom, imagetRect is rebuilt from the last recorded origin
		// and size and all geometry refreshed.
		prevX = xAbsolute;
		prevY = yAbsolute;
		rightBottomHandleEnabled = false;
		if (leftTopHandleEnabled || rightTopHandleEnabled
				|| leftBottomHandleEnabled
				|| leftMiddleHandleEnabled
				|| rightMiddleHandleEnabled
				|| topMiddleHandleEnabled
				|| bottomMiddleHandleEnabled) {
			leftBottomHandleEnabled = false;
			leftTopHandleEnabled = false;
			rightTopHandleEnabled = false;
			leftMiddleHandleEnabled = false;
			rightMiddleHandleEnabled = false;
			topMiddleHandleEnabled = false;
			bottomMiddleHandleEnabled = false;
			// Rebuilding needs both recorded sizes non-zero, i.e. at least one drag step happened.
			if (0 != prevOutlineWidth && 0 != prevOutlineHeight) {
				imagetRect.left = prevOutlineLeft;
				imagetRect.top = prevOutlineTop;
				imagetRect.right = prevOutlineLeft + prevOutlineWidth;
				imagetRect.bottom = prevOutlineTop + prevOutlineHeight;
			}
			updateOutlineRectangle(0,0);
			updateAllHandles();
			resetAndRecreateHandlesPath();
			resetAndCreateOutlinePath();
			updateRegions();

			// Recorded geometry is reset for the next drag.
			prevOutlineLeft = firstOutlineLeft;
			prevOutlineTop = firstOutlineTop;
			prevOutlineHeight = 0;
			prevOutlineWidth = 0;
		}
	}

	private void handleLeftBottomHandleDrag(int x, int y) {

		// Moves the left and bottom edges; dx and dy come from the raw touch.
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		// Stops the left edge within 10*zoom/100 of the right edge.
		if (dx > 0 && (imagetRect.right - (10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - imagetRect.left - ((10.0f * mZoomFactor / 100)));
			x = dx + prevX;
			movedx = Math.abs(dx);
		}
		// Stops the bottom edge rising past the top; a grabbed edge position at or above 0 ends
		// the step.
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top - imagetRect.bottom + ((10.0f * mZoomFactor / 100)));
			y = dy + prevY;
			movedy = Math.abs(dy);
		}
		// Applied only when both axes moved 10 pixels in opposite directions. Example: 200 by 100,
		// dx -40, dy 30: dy is smaller, so dx becomes round(30*200/100)*-1 = -60.
		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;
			if (sx != sy) {
				// Keep the aspect ratio: scale the smaller movement to the image proportions
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleLeftTopHandleDrag(int x, int y) {
		// Same as the left-bottom drag for left and top, which move in the same direction.
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		if (dx > 0 && (imagetRect.right - (10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - (10.0f * mZoomFactor / 100) - imagetRect.left);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}
		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;
			// Same-sign steps only; the smaller movement is rescaled to the image ratio.
			if (sx == sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleRightBottomHandleDrag(int x, int y) {
		// Moves right and bottom, same sign, keeping the aspect ratio.
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);
		// The right edge stays at least 10*zoom/100 past the left edge.
		if (dx < 0 && (imagetRect.left + (10.0f * mZoomFactor / 100)) >= mContentX) {
			dx = (int) (imagetRect.left + (10.0f * mZoomFactor / 100) - imagetRect.right);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top + (10.0f * mZoomFactor / 100) - imagetRect.bottom);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}

		// Do not let the handle leave the visible area on the right
		if (dx > 0 && dy > 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			// A growing drag stops the handle at the visible right edge minus padding.
			int handleBoxDiag = rightBottomCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}

		// Steps under 10 pixels on either axis add up until they pass.
		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;

			if (sx == sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();
				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleRightTopHandleDrag(int x, int y) {
		// Moves right and top, opposite signs.
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		if (dx < 0 && (imagetRect.left + (10.0f * mZoomFactor / 100)) >= mContentX) {
			dx = (int) (imagetRect.left + (10.0f * mZoomFactor / 100) - imagetRect.right);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}

		// Growing right while rising is limited by the visible right edge.
		if (dx > 0 && dy < 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			int handleBoxDiag = rightBottomCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}

		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;

			// Opposite-sign steps only, rescaled to the image ratio.
			if (sx != sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}
	private void handleBottomMiddleHandleDrag(int x, int y) {
		// Vertical only and applied on every move, without the 10-pixel threshold.
		int dx = 0;
		int dy = y - prevY;
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top + ((10.0f * mZoomFactor / 100)) - imagetRect.bottom);
			y = prevY + dy;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevY = y;
	}
	private void handleTopMiddleHandleDrag(int x, int y) {
		// Stops the top edge within 10*zoom/100 of the bottom.
		int dx = 0;
		int dy = y - prevY;
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevY = y;
	}
	private void handleRightMiddleHandleDrag(int x, int y) {
		// Horizontal only; limited by the left edge and the visible right edge.
		int dx = x - prevX;
		int dy = 0;
		if (dx < 0 && (imagetRect.left + ((10.0f * mZoomFactor / 100))) >= mContentX) {
			dx = (int) (imagetRect.left + ((10.0f * mZoomFactor / 100)) - imagetRect.right);
			x = prevX + dx;
		}else if (dx > 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			int handleBoxDiag = rightMiddleCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevX = x;
	}

	private void handleLeftMiddleHandleDrag(int x, int y) {
		// Horizontal only; the left edge stays short of the right edge.
		int dx = x - prevX;
		int dy = 0;
		if (dx > 0 && imagetRect.right - ((10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - ((10.0f * mZoomFactor / 100)) - imagetRect.left);
			x = prevX + dx;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevX = x;
	}

	/**
	 * @param x - X position of the touched screen.
	 * @param y - Y position of the touched screen.
	 * @return boolean TRUE if left top handle contains the point. False otherwise.
	 */
		private boolean isleftTopImageHandle(int x, int y) {
			// Hit test on the left-top touch region; the other handle tests work the same way on
			// their regions.
			int positionX = x;
			int positionY = y;
			boolean isLeftTopHandleSelected = false;

			if (region_rect_LT.contains(positionX, positionY) ) {
				Rect temp = region_rect_LT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle left Top  PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);

				isLeftTopHandleSelected = true;
			} else {
				Rect temp = region_rect_LT.getBounds();
				if (DEBUG)
					Log.i("HtmlComposerView","false inside rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);

				isLeftTopHandleSelected = false;
			}
			return isLeftTopHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if left Bottom handle contains the point. False otherwise.
		 */
		private boolean isleftBottomImageHandle(int x, int y) {
			// Bottom-left region test.
			int positionX = x;
			int positionY = y;
			boolean isLeftBottomHandleSelected = false;

			if (region_rect_LB.contains(positionX, positionY)) {
				Rect temp = region_rect_LB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle left Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftBottomHandleSelected = true;
			} else {
				Rect temp = region_rect_LB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside  rectHandle left Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftBottomHandleSelected = false;
			}
			return isLeftBottomHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Top handle contains the point. False otherwise.
		 */
		private boolean isRightTopImageHandle(int x, int y) {
			// Right-top region test.
			int positionX = x;
			int positionY = y;
			boolean isRightTopHandleSelected = false;
			if (region_rect_RT.contains(positionX, positionY)){
				Rect temp = region_rect_RT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightTopHandleSelected = true;
			} else {
				Rect temp = region_rect_RT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightTopHandleSelected = false;
			}
			return isRightTopHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Bottom handle contains the point, False otherwise.
		 */
		private boolean isRightBottomImageHandle(int x, int y) {
			// Right-bottom region test.
			int positionX = x;
			int positionY = y;
			boolean isRightBottomHandleSelected = false;
			if (region_rect_RB.contains(positionX, positionY)){
				Rect temp = region_rect_RB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightBottomHandleSelected = true;
			} else {
				Rect temp = region_rect_RB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightBottomHandleSelected = false;
			}
			return isRightBottomHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if left Middle handle contains the point, False otherwise.
		 */
		private boolean isleftMiddleImageHandle(int x, int y) {

			// Left-middle region test.
			int positionX = x;
			int positionY = y;
			boolean isLeftMiddleHandleSelected = false;

			if (region_rect_LM.contains(positionX, positionY) ) {
				Rect temp = region_rect_LM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Left Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_LM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Left Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftMiddleHandleSelected = false;
			} 
			return isLeftMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Middle handle contains the point, False otherwise.
		 */
		private boolean isRightMiddleImageHandle(int x, int y) {

			// Right-middle region test.
			int positionX = x;
			int positionY = y;
			boolean isRightMiddleHandleSelected = false;

			if (region_rect_RM.contains(positionX, positionY) ) {
				Rect temp = region_rect_RM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_RM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightMiddleHandleSelected = false;
			} 
			return isRightMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if top Middle handle contains the point, False otherwise.
		 */
		private boolean isTopMiddleImageHandle(int x, int y) {

			// Top-middle region test.
			int positionX = x;
			int positionY = y;
			boolean isTopMiddleHandleSelected = false;

			if (region_rect_TM.contains(positionX, positionY)) {
				Rect temp = region_rect_TM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Top Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isTopMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_TM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Top Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isTopMiddleHandleSelected = false;
			} 
			return isTopMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if bottom Middle handle contains the point, False otherwise.
		 */
		private boolean isBottomMiddleImageHandle(int x, int y) {

			// Bottom-middle region test.
			int positionX = x;
			int positionY = y;
			boolean isBottomMiddleHandleSelected = false;

			if (region_rect_BM.contains(positionX, positionY) ) {
				Rect temp = region_rect_BM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Bottom Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isBottomMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_BM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Bottom Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isBottomMiddleHandleSelected = false;
			} 
			return isBottomMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if Out line of the Image, False otherwise.
		 */
		private boolean isOutLineRect(int x, int y) {

			// Outline region test; handle_ACTION_DOWN only logs its result.
			int positionX = x;
			int positionY = y;
			boolean isLeftTopHandleSelected = false;

			if (region_rect_OutLine.contains(positionX, positionY) ) {
				if(DEBUG) 
					Log.i("HtmlComposerView","in \"If\" for Outline rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  imageRegion Bounds="+region_rect_OutLine.getBounds());
				isLeftTopHandleSelected = true;
			}		
			else 
			{
				if(DEBUG) 
					Log.i("HtmlComposerView","in \"else\" for Outline rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  imageRegion Bounds="+region_rect_OutLine.getBounds());
				isLeftTopHandleSelected = false;
			} 
			return isLeftTopHandleSelected;
		}


		private void resetAndCreateOutlinePath(){
			// One rectangle over imagetRect.
			outLinePath.reset();
			//Outer Rect
			outLinePath.addRect(imagetRect.left,imagetRect.top, imagetRect.right, imagetRect.bottom, Path.Direction.CW);
		}

		private void resetAndRecreateHandlesPath(){
			// One closed rectangle per handle, in a fixed order.
			handlesPath.reset();
			handlesPath.addRect(leftTopCropHandler.left, leftTopCropHandler.top, leftTopCropHandler.right,
								leftTopCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightBottomCropHandler.left, rightBottomCropHandler.top, rightBottomCropHandler.right,
								rightBottomCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightTopCropHandler.left, rightTopCropHandler.top, rightTopCropHandler.right,
								rightTopCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(leftBottomCropHandler.left, leftBottomCropHandler.top, leftBottomCropHandler.right,
								leftBottomCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(leftMiddleCropHandler.left, leftMiddleCropHandler.top, leftMiddleCropHandler.right,
								leftMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightMiddleCropHandler.left, rightMiddleCropHandler.top, rightMiddleCropHandler.right,
								rightMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(topMiddleCropHandler.left, topMiddleCropHandler.top, topMiddleCropHandler.right,
								topMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(bottomMiddleCropHandler.left, bottomMiddleCropHandler.top, bottomMiddleCropHandler.right,
								bottomMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
		}
		 private void updateAllHandles()
		    {
		        // Left-top must be updated before right-top, which copies its vertical extent.
		        updateLeftTopHandle();
		        updateRightTopHandle();
		        updateLeftBottomHandle();
		        updateRightBottomHandle();
		        updateTopMiddleHandle();
		        updateLeftMiddleHandle();
		        updateBottomMiddleHandle();
		        updateRightMiddleHandle();
		    }
		    
		 /**
			 * Updates the regions of Handles and Outline when image is resizing or moving
			 *
			 */
			private void updateRegions(){
				// Margins are 30 when the image exceeds the handle by more than 120, else a
				// quarter of the difference, never negative. Example: 100 wide with 20-pixel
				// handles gives (100 - 20) / 4 = 20.
				int localImagWidth = (int) Math.abs(imagetRect.left - imagetRect.right);
				int localImagHeight = (int) Math.abs(imagetRect.top - imagetRect.bottom);

				int cropHandlerWidth = (leftTopCropHandler.right - leftTopCropHandler.left);
				int cropHandlerHeight = (leftTopCropHandler.bottom - leftTopCropHandler.top);

				extraRegiontoCover = (localImagWidth > cropHandlerWidth + 120) ? (30) : ((localImagWidth - cropHandlerWidth)/4);
				extraHeightRegionToCover  = (localImagHeight > cropHandlerHeight+120) ? (30) : ((localImagHeight-cropHandlerHeight)/4);

				extraRegiontoCover = extraRegiontoCover<0?0:extraRegiontoCover;
				extraHeightRegionToCover = extraHeightRegionToCover<0?0:extraHeightRegionToCover;

				// The outline's touch region reaches 20 pixels below the image.
				region_rect_OutLine.set((int) imagetRect.left, (int) imagetRect.top, (int) imagetRect.right,(int)imagetRect.bottom+20);

				region_rect_LT.set(leftTopCropHandler.left - extraRegiontoCover, leftTopCropHandler.top - extraHeightRegionToCover,
				leftTopCropHandler.right + extraRegiontoCover, leftTopCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RT.set(rightTopCropHandler.left - extraRegiontoCover, rightTopCropHandler.top - extraHeightRegionToCover,
				rightTopCropHandler.right + extraRegiontoCover, rightTopCropHandler.bottom + extraHeightRegionToCover);

				region_rect_LB.set(leftBottomCropHandler.left - extraRegiontoCover, leftBottomCropHandler.top - extraHeightRegionToCover,
				leftBottomCropHandler.right + extraRegiontoCover, leftBottomCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RB.set(rightBottomCropHandler.left - extraRegiontoCover, rightBottomCropHandler.top - extraHeightRegionToCover,
				rightBottomCropHandler.right + extraRegiontoCover, rightBottomCropHandler.bottom + extraHeightRegionToCover);

				region_rect_TM.set(topMiddleCropHandler.left - extraRegiontoCover, topMiddleCropHandler.top - extraHeightRegionToCover,
				topMiddleCropHandler.right + extraRegiontoCover, topMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RM.set(rightMiddleCropHandler.left - extraRegiontoCover, rightMiddleCropHandler.top - extraHeightRegionToCover,
				rightMiddleCropHandler.right + extraRegiontoCover, rightMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_LM.set(leftMiddleCropHandler.left - extraRegiontoCover, leftMiddleCropHandler.top - extraHeightRegionToCover,
				leftMiddleCropHandler.right + extraRegiontoCover, leftMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_BM.set(bottomMiddleCropHandler.left - extraRegiontoCover, bottomMiddleCropHandler.top - extraHeightRegionToCover,
				bottomMiddleCropHandler.right + extraRegiontoCover, bottomMiddleCropHandler.bottom + extraHeightRegionToCover);

			}

		 /**
			 * Updates Top Left handle
			 */
		private void updateLeftTopHandle(){
				// Rebuilt from the outline's top-left corner.
				leftTopCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.top - widthOfHandle, (int)imagetRect.left, (int)imagetRect.top);						
		}

		/**
		 * Updates Bottom Left handle
		 */
		private void updateLeftBottomHandle(){
			// While grabbed the rect keeps its measured size and only moves.
			if(leftBottomHandleEnabled == true){
				leftBottomCropHandler.left = (int) imagetRect.left - widthOfHandle;
				leftBottomCropHandler.top = (int) imagetRect.bottom ;
				leftBottomCropHandler.right = leftBottomCropHandler.left + lb_width;
				leftBottomCropHandler.bottom = leftBottomCropHandler.top + lb_height;
			}
			else
				leftBottomCropHandler = new Rect((int)imagetRect.left - widthOfHandle, (int)imagetRect.bottom , 
					(int)imagetRect.left, (int)imagetRect.bottom + widthOfHandle);
		}

		/**
		 * Updates the Outline Rectangle
		 * @param left_X horizontal offset to apply
		 * @param left_Y vertical offset to apply
		 */
		private void updateOutlineRectangle(int left_X , int left_Y){

			//If handle is in enable mode change cropper size from here by changing imagetRect
			if(rightBottomHandleEnabled == true){
				//if rightBottomHandle is in enabled mode then change right and bottom positions of imageRect
				imagetRect.right+=left_X;
				imagetRect.bottom+=left_Y;
			}
			if(leftBottomHandleEnabled == true){
				//if leftBottomHandle is in enable mode then change left and bottom
				imagetRect.left+=left_X; 
				imagetRect.bottom+=left_Y;}

			if(leftTopHandleEnabled == true){
				imagetRect.left+=left_X;
				imagetRect.top+=left_Y; 
			}
			if(rightTopHandleEnabled == true){
				imagetRect.right+=left_X; 
				imagetRect.top+=left_Y;
			}
			// Middle handles pass 0 for the axis they do not move, so right-middle only changes
			// right even though top is touched.
			if(rightMiddleHandleEnabled){
				imagetRect.right+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(leftMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(topMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(bottomMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.bottom+=left_Y;
			}
		}
		/**
		 * Updates Bottom Right handle
		 */
		private void updateRightBottomHandle(){
			// While grabbed the rect keeps its measured size and only moves.
			if(rightBottomHandleEnabled == true){
				rightBottomCropHandler.left = (int) (imagetRect.right);
				rightBottomCropHandler.top = (int) imagetRect.bottom ;
				rightBottomCropHandler.right = rightBottomCropHandler.left + rb_width;
				rightBottomCropHandler.bottom = rightBottomCropHandler.top + rb_height;
			}
			else
				rightBottomCropHandler = new Rect((int)imagetRect.right, (int)imagetRect.bottom , 
					(int)imagetRect.right + widthOfHandle, (int)imagetRect.bottom + widthOfHandle);
		}
		/**
		 * Updates Right Top handle
		 */
		private void updateRightTopHandle(){
			// Takes its vertical extent from the left-top handle, so that handle must already be
			// updated.
			rightTopCropHandler = new Rect((int)imagetRect.right, leftTopCropHandler.top, (int)imagetRect.right + widthOfHandle, leftTopCropHandler.bottom);
		}

		public void setLastKeyPadState(boolean state){
			// Read on focus gain to decide whether to show the soft keyboard.
			bLastSoftKeyPadStateShowing = state;
		}


		/**
		 * Updates Left Middle handle
		 */
		private void updateLeftMiddleHandle(){ 

			
			// Uses imgHeight from initImageResizeControls, not the current height.
			leftMiddleCropHandler  = new Rect((int)imagetRect.left - widthOfHandle, (int)(imagetRect.top+((imgHeight-widthOfHandle)/2)), (int)imagetRect.left, (int)(imagetRect.top+((imgHeight+widthOfHandle)/2)));
		}

		/**
		 * Updates Bottom Middle handle
		 */
		private void updateBottomMiddleHandle(){
			
			// While grabbed, keeps its measured size; imgWidth is the width at selection time.
			if(bottomMiddleHandleEnabled == true){
				bottomMiddleCropHandler.left = (int) (imagetRect.left+((imgWidth-widthOfHandle)/2));
				bottomMiddleCropHandler.top = (int) imagetRect.bottom ;
				bottomMiddleCropHandler.right = bottomMiddleCropHandler.left + bm_width ;
				bottomMiddleCropHandler.bottom = bottomMiddleCropHandler.top + bm_height;
			}
			else bottomMiddleCropHandler = new Rect((int) (imagetRect.left+((imgWidth-widthOfHandle)/2)), (int) imagetRect.bottom, (int) (imagetRect.left+((imgWidth+widthOfHandle)/2)), (int) imagetRect.bottom + widthOfHandle);
		}

		/**
		 * Updates right Middle handle
		 */
		private void updateRightMiddleHandle(){
			// Uses the height measured when the controls were built.
			rightMiddleCropHandler  = new Rect((int)imagetRect.right, (int)(imagetRect.top+((imgHeight-widthOfHandle)/2)), (int)imagetRect.right + widthOfHandle, (int)(imagetRect.top+((imgHeight+widthOfHandle)/2)));
		}

		/**
		 * Updates Top Middle handle
		 */
		private void updateTopMiddleHandle(){
			
			// While grabbed, keeps its measured size.
			if(topMiddleHandleEnabled == true){
				topMiddleCropHandler.left = (int)(imagetRect.left+((imgWidth-widthOfHandle)/2));
				topMiddleCropHandler.top = (int)imagetRect.top - widthOfHandle ;
				topMiddleCropHandler.right = topMiddleCropHandler.left + tm_width ;
				topMiddleCropHandler.bottom = topMiddleCropHandler.top + tm_height;
			}
			else topMiddleCropHandler = new Rect((int)(imagetRect.left+((imgWidth-widthOfHandle)/2)), (int)imagetRect.top  - widthOfHandle, (int)(imagetRect.left+((imgWidth+widthOfHandle)/2)), (int)imagetRect.top );
		}


	/**
	 * This function adds TextWatcher so as to enable client callbacks when
	 * text is changed
	 * 
	 * @param watcher
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		// Only one watcher is kept; a second call replaces the first.
		textWatcher = watcher;
	}

	/**
	 * Callback to client through Text watcher when text is changed.
	 */
	public void textChangedForWatcher() {
		// The watcher calls carry an empty CharSequence and start 0; count is 1 for a text change,
		// and before carries a key code in the int variant.
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, 0, 0);
	}

	/**
	 * Callback to client through Text watcher when text is changed.
	 */
	public void textChangedForWatcher(boolean isTextChanged) {
		// true sends count 1, false count 0.
		int textDiff = (isTextChanged) ? 1 : 0;
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, 0, textDiff);
	}
	
	public void textChangedForWatcher(int keyCode) {
		// The key code arrives in the before argument.
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, keyCode, 0);
	}

    public void drawSelectionControl() {
        // Redraws with a text-change callback.
        drawSelectionControl(true);
    }

    public void drawSelectionControl(boolean isTextChanged) {

        // Posts message 517 and, when isTextChanged, tells the watcher the text changed.
        if (mWebViewClassic.getNativeClass() == 0
                || (true == mWebViewClassic.getSettings().getEditableSupport()) == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(517);
        }
        if (true == isTextChanged) {
            textChangedForWatcher(true);
        }
    }

    public void drawSelectionControl(int keyCode) {

        // Posts 517 and passes the key code to the watcher.
        if (mWebViewClassic.getNativeClass() == 0
                || (true == mWebViewClassic.getSettings().getEditableSupport()) == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(517);
        }
        textChangedForWatcher(keyCode);
    }

    public Rect getCursorRect(boolean giveContentRect) {
        // Blocking query (message 521); param[0] asks for content coordinates. An empty Rect when
        // unavailable.
        if (mWebViewClassic.getNativeClass() == 0
                || mWebViewClassic.getSettings().getEditableSupport() == false) {
            return new Rect();
        }
        // The flag is boxed into the parameter array for the core.
        Object param[] = new Object[1];
        param[0] = giveContentRect;
        ResultTransport<Object, Rect> res = new ResultTransport<Object, Rect>(
                param, new Rect());
        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(521, res);

            // Next wait for a callback..
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                Log.e("HtmlComposerView", Log.getStackTraceString(e));
            }
        }
        return res.getResult();
    }

    public boolean GetLongPressForActioinPopup() {
        // Read and written by callers outside this class.
        return mLongPressForActionPopup;
    }

    public void SetLongPressForActioinPopup(boolean _set) {
        mLongPressForActionPopup = _set;
    }

    public boolean getCaretState() {
        boolean flag = false;
        // Blocking query (message 524); false when unavailable.
        if (mWebViewClassic.getNativeClass() == 0
                || mWebViewClassic.getSettings().getEditableSupport() == false) {
            return flag;
        }
        ResultTransport<Object, Boolean> res = new ResultTransport<Object, Boolean>(null, flag);

        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(524, res);

            // Next wait for a callback..
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView", "Caught exception while waiting");
                Log.e("HtmlComposerView", Log.getStackTraceString(e));
            }
        }
        Log.e("HtmlComposerView", "getCaretState : " + res.getResult());
        flag = res.getResult();
        return flag;
    }

    private void drawSingleCursorHandler(Canvas canvas) {
        /* HTML Composer Single Cursor */

        final int left_right_image_gap = 12;
        // Nothing is drawn while an image is selected or the caret is off.
        if (isImageSelected && (mWebViewClassic.mImageCopyInfo != null)) {
            return; // dont draw the SCH
        }
        if (getCaretState() == false) {
            return;
        }
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Scale for the drawable: device density times 100 divided by the default zoom value.
        float density = metric.density * 100 / getSettings().getDefaultZoom().value;
        float scale = mWebViewClassic.getScale();
        Log.v("HtmlComposerView", "drawSingleCursorHandler " + "density = " + density +  " scale = " + scale);
        Rect cursurRect = getCursorRect(true);

        if (cursurRect == null) {
            return;
        }

        // The cursor rect is scaled by the page scale into drawing space.
        cursurRect.bottom = (int)(cursurRect.bottom * scale);
        cursurRect.left = (int)(cursurRect.left * scale);
        cursurRect.right = (int)(cursurRect.right * scale);
        cursurRect.top = (int)(cursurRect.top * scale);

        int xCursorPosition = cursurRect.left;
        int yCursorPosition = cursurRect.top + cursurRect.height();
        Rect visRect = new Rect();
        mWebViewClassic.calcOurVisibleRect(visRect);
        // A rect whose left equals top and right equals bottom, such as an empty one, counts as no
        // cursor.
        if ((cursurRect.left == cursurRect.top)
                && (cursurRect.right == cursurRect.bottom)) {
            return;
        }
        Drawable singleCursorhandler = mContext.getResources().getDrawable(
                R.drawable.tw_text_select_handle_middle);
        int iSCHHeight = singleCursorhandler.getIntrinsicHeight();
        int iSCHWidth = singleCursorhandler.getIntrinsicWidth();
        int iSCHHeightByDensity = (int)(iSCHHeight * density);
        int iSCHWidthByDensity = (int)(iSCHWidth * density);
        // Below the bottom with more room above, the handle is drawn reversed above the caret.
        if (((yCursorPosition + iSCHHeight) > visRect.bottom)
                && ((visRect.bottom - yCursorPosition) < (cursurRect.top - visRect.top))) {
            // The handle would fall below the visible area and there is more
            // room above the cursor, so a reversed handle is drawn above it
            // (top-left, top-right) depending on cursor position.
            if ((cursurRect.top < visRect.bottom) || (isTouchedSCH == true)) {
                if (isTouchedSCH == true) {
                    textChangedForWatcher(false);
                }
                singleCursorhandler = mContext
                        .getResources()
                        .getDrawable(
                                R.drawable.text_select_handle_middle_reverse);
                // Phones centre it; tablets use corner drawables near the side edges.
                if (isPhone) {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition - cursurRect.height());
                } else if (((cursurRect.left - (iSCHWidth / 2)) < visRect.left)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.tw_text_select_handle_right_top);
                    singleCursorhandler.setBounds(xCursorPosition
                            - left_right_image_gap, yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            xCursorPosition - left_right_image_gap
                            + iSCHWidthByDensity, yCursorPosition
                            - cursurRect.height());
                } else if (((cursurRect.right + (iSCHWidth / 2)) > visRect.right)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.tw_text_select_handle_left_top);
                    singleCursorhandler.setBounds(xCursorPosition
                            + left_right_image_gap - (iSCHWidthByDensity),
                            yCursorPosition - cursurRect.height()
                            - iSCHHeightByDensity, xCursorPosition
                            + left_right_image_gap, yCursorPosition
                            - cursurRect.height());
                } else {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition - cursurRect.height());
                }
                // Records which side was used.
                mIsInReverse = true;
            } else {
                // Completely out of visible area
                return;
            }
        } else {
            // Otherwise the handle is drawn below the cursor
            // (bottom-left, bottom-right) depending on cursor position.
            if ((cursurRect.bottom > visRect.top) || (isTouchedSCH == true)) {
                if (isTouchedSCH == true) {
                    textChangedForWatcher(false);
                }
                // Below the caret, with the same edge rules.
                if (isPhone) {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition + iSCHHeightByDensity);
                } else if (((cursurRect.left - (iSCHWidth / 2)) < visRect.left)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.tw_text_select_handle_right);
                    singleCursorhandler.setBounds(xCursorPosition
                            - left_right_image_gap, yCursorPosition,
                            xCursorPosition - left_right_image_gap
                            + iSCHWidthByDensity, yCursorPosition
                            + iSCHHeightByDensity);
                } else if (((cursurRect.right + (iSCHWidth / 2)) > visRect.right)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    R.drawable.tw_text_select_handle_left);
                    singleCursorhandler.setBounds(xCursorPosition
                            + left_right_image_gap - (iSCHWidthByDensity),
                            yCursorPosition, xCursorPosition
                            + left_right_image_gap, yCursorPosition
                            + iSCHHeightByDensity);
                } else {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition + iSCHHeightByDensity);
                }
                mIsInReverse = false;
            } else {
                // Completely out of visible area
                return;
            }
        }
        // Fade the handle in over several frames
        if (isSCHCompletelyDrawn == false && iAlpha < 255) {
            iAlpha += 51;
            if (iAlpha == 255) {
                invalidate();
            }
            singleCursorhandler.draw(canvas);
        } else {
            iAlpha = 255;
            singleCursorhandler.draw(canvas);
            isSCHCompletelyDrawn = true;
        }
    }

    public void HtmlComposerDrawContent(Canvas canvas) {
        // Hides an expired, undragged handle and redraws; otherwise draws it.
        if (bShowSingleCursorHandler == true
                && mWebViewClassic.getSettings().getEditableSupport() == true) {
            if (mIsSCHExpired == true && mActionMoveSCH == false) {
                bShowSingleCursorHandler = false;
                if (mHtmlComposerViewCursorHandlerListener != null) {
                    mHtmlComposerViewCursorHandlerListener.isVisibleCursorHandler(View.INVISIBLE);
                }
                isTouchedSCH = false;
                isSCHCompletelyDrawn = false;
                invalidate();
            } else {
                drawSingleCursorHandler(canvas);
            }
        }

        // While an image is being moved, a small filled bar is drawn under the caret.
        if (imageCanbeMoved) {
            if (mWebViewClassic.mImageCopyInfo != null
                    && mWebViewClassic.mImageCopyInfo.outLinePath != null
                    && mWebViewClassic.mImageCopyInfo.handlesPath != null) {
                if (isImageSelected && !imageCanbeResized) {
                    Rect normalCursorRect = getCursorRect(true);
                    if (normalCursorRect != null) {
                        // The bar is 15 pixels wider than the caret on each side and 15 tall.
                        Rect imageCursorRect = new Rect(normalCursorRect.left
                                - 15, normalCursorRect.bottom,
                                normalCursorRect.right + 15,
                                normalCursorRect.bottom
                                + 15);
                        Path cursorPath = new Path();
                        cursorPath.addRect(imageCursorRect.left, imageCursorRect.top,
                                imageCursorRect.right, imageCursorRect.bottom,
                                Path.Direction.CW);
                        cursorPath.close();
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(cursorPath, paint);
                    }
                }
            }
        }

        // Image-granularity copy info means outline and handles are drawn.
        if (mWebViewClassic.mImageCopyInfo != null) {
            if (mWebViewClassic.mImageCopyInfo.mGranularity == WebTextSelectionControls.GRANULARITY_IMAGE) {
                Log.v("HtmlComposerView", "drawWebImageSelectionControl is being called ");
                drawWebImageSelectionControl(canvas);
            }
        }
        // An image selection always hides the cursor handle.
        if (isImageSelected) {
            bShowSingleCursorHandler = false;
        }
    }

    private void drawWebImageSelectionControl(Canvas canvas) {
        // Invalidates after each draw, so the view keeps redrawing while an image is selected.
        if (mWebViewClassic.mImageCopyInfo != null) {
            drawImageResizeMoveHandlers(canvas,
                    mWebViewClassic.mImageCopyInfo.outLinePath,
                    mWebViewClassic.mImageCopyInfo.handlesPath);
            invalidate();
        } else {
            Log.v("HtmlComposerView",
                    "DrawImageSelectionControls  mImageCopyInfo is null and invalidate()  ");
            invalidate();
        }
    }

    private void drawImageResizeMoveHandlers(Canvas canvas, Path outLinePath,
            Path handlesPath) {
        // Strokes the outline blue at twice the density, then centres corner and middle drawables
        // on the outline bounds.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((int)(mDensity * 2));
        paint.setColor(Color.rgb(0x0, 0x8a, 0xff));
        canvas.drawPath(outLinePath, paint);

        RectF re = new RectF();
        outLinePath.computeBounds(re, true);
        float xcenter, ycenter;
        xcenter = re.left + (re.right - re.left) / 2;
        ycenter = re.top + (re.bottom - re.top) / 2;

        // Corner handles
        Drawable handle = mContext.getResources().getDrawable(
                R.drawable.handler_01_area);
        // Each drawable is centred on its point with half its intrinsic width.
        int delta = handle.getIntrinsicWidth() / 2;

        handle.setBounds((int)re.left - delta, (int)re.top - delta, (int)re.left
                + delta, (int)re.top + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)re.bottom - delta,
                (int)re.right + delta, (int)re.bottom + delta);

        handle.draw(canvas);

        handle.setBounds((int)re.left - delta, (int)re.bottom - delta,
                (int)re.left + delta, (int)re.bottom + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)re.top - delta,
                (int)re.right + delta, (int)re.top + delta);
        handle.draw(canvas);

        // Edge middle handles
        handle = mContext.getResources().getDrawable(
                R.drawable.handler_02_area);
        // Middle handles use a second drawable.
        delta = handle.getIntrinsicWidth() / 2;

        handle.setBounds((int)xcenter - delta, (int)re.top - delta,
                (int)xcenter + delta, (int)re.top + delta);
        handle.draw(canvas);

        handle.setBounds((int)xcenter - delta, (int)re.bottom - delta,
                (int)xcenter + delta, (int)re.bottom + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.left - delta, (int)ycenter - delta,
                (int)re.left + delta, (int)ycenter + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)ycenter - delta,
                (int)re.right + delta, (int)ycenter + delta);
        handle.draw(canvas);

        RectF reh = new RectF();

        handlesPath.computeBounds(reh, true);
    }

    public boolean singleCursorHandlerTouchEvent(final MotionEvent ev,
            final int touchEvent, final int contentX, final int contentY,
            float x, float y) {
        // Hit test using the same placement rules as drawSingleCursorHandler.
        final int left_right_image_gap = 12;
        int x1, x2, y1, y2;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Same density scaling as the drawing code.
        float density = metric.density * 100 / getSettings().getDefaultZoom().value;
        Log.v("HtmlComposerView", "drawSingleCursorHandler " + "density = " + density);
        Rect cursurRect = getCursorRect(true);

        // -1 for left and top means no cursor.
        if (cursurRect == null
                || (-1 == cursurRect.left) && (-1 == cursurRect.top)) {
            return false;
        }

        int xCursorPosition = cursurRect.left;
        int yCursorPosition = cursurRect.bottom;

        Rect visRect = new Rect();
        mWebViewClassic.calcOurVisibleRect(visRect);

        Drawable singleCursorhandler = mContext.getResources().getDrawable(
                R.drawable.tw_text_select_handle_middle);
        int iSCHHeight = singleCursorhandler.getIntrinsicHeight();
        int iSCHWidth = singleCursorhandler.getIntrinsicWidth();

        int iSCHHeightByDensity = (int)(iSCHHeight * density);
        int iSCHWidthByDensity = (int)(iSCHWidth * density);

        // The touch box is the handle's width centred on the caret and its height below.
        int TOUCH_X_LEFT = iSCHWidthByDensity / 2;
        int TOUCH_X_RIGHT = iSCHWidthByDensity / 2;
        int TOUCH_Y_TOP = 0;
        final int TOUCH_Y_BOTTOM = iSCHHeightByDensity;

        boolean bIsReverse = false;

        x1 = xCursorPosition - TOUCH_X_LEFT;
        x2 = xCursorPosition + TOUCH_X_RIGHT;
        y1 = yCursorPosition + TOUCH_Y_TOP;
        y2 = yCursorPosition + TOUCH_Y_BOTTOM;

        // 1. Handle would fall below the visible area: it is drawn above the cursor
        if (((yCursorPosition + iSCHHeight) > visRect.bottom)
                && ((visRect.bottom - yCursorPosition) < (cursurRect.top - visRect.top))) {
            // Reversed placement moves the box above the caret top.
            yCursorPosition = cursurRect.top;

            y1 = yCursorPosition - TOUCH_Y_BOTTOM;
            y2 = yCursorPosition + TOUCH_Y_TOP;
            if (isPhone) {
                x1 = xCursorPosition - TOUCH_X_LEFT;
                x2 = xCursorPosition + TOUCH_X_RIGHT;
            } else if (((xCursorPosition - (iSCHWidth / 2)) < visRect.left)) {
                x1 = xCursorPosition - left_right_image_gap;
                x2 = xCursorPosition - left_right_image_gap + iSCHWidthByDensity;
            } else if (((iSCHWidth / 2) + xCursorPosition) > visRect.right) {
                x1 = xCursorPosition + left_right_image_gap
                        - iSCHWidthByDensity;
                x2 = xCursorPosition + left_right_image_gap;
            } else {
                x1 = xCursorPosition - TOUCH_X_LEFT;
                x2 = xCursorPosition + TOUCH_X_RIGHT;
            }
            bIsReverse = true;
        }
        // 2. Otherwise the handle is drawn below the cursor
        else {
            // On tablets near a side edge the box follows the corner drawable.
            if (!isPhone) {
                if (((xCursorPosition - (iSCHWidth / 2)) < visRect.left)) {
                    x1 = xCursorPosition - left_right_image_gap;
                    x2 = xCursorPosition - left_right_image_gap + iSCHWidthByDensity;
                } else if (((iSCHWidth / 2) + xCursorPosition) > visRect.right) {
                    x1 = xCursorPosition + left_right_image_gap
                            - iSCHWidthByDensity;
                    x2 = xCursorPosition + left_right_image_gap;
                } else {
                    x1 = xCursorPosition - TOUCH_X_LEFT;
                    x2 = xCursorPosition + TOUCH_X_RIGHT;
                }
            }
        }

        switch (touchEvent) {
            // A down inside the box is consumed.
            case MotionEvent.ACTION_DOWN:
                mWebViewClassic.mInActionMove = false;
                if (contentX > x1 && contentX < x2 && contentY > y1
                        && contentY < y2) {
                    return true;
                }
                break;
            // Up ends the drag state.
            case (MotionEvent.ACTION_UP):
                mWebViewClassic.mInActionMove = false;
                mActionMoveSCH = false;
                break;

            default:
                mWebViewClassic.mInActionMove = false;
                break;

            case (MotionEvent.ACTION_MOVE):
                // Moves are accepted half a handle wider on each side and one handle height
                // further in its direction, marking the drag.
                if (((bIsReverse == false)
                        && (contentX > (x1 - (TOUCH_X_LEFT / 2))
                                && contentX < (TOUCH_X_RIGHT / 2 + x2)
                                && contentY > y1 && contentY < y2
                                + TOUCH_Y_BOTTOM) || ((bIsReverse == true)
                        && (contentX > (x1 - (TOUCH_X_LEFT / 2))
                                && contentX < (TOUCH_X_RIGHT / 2 + x2)
                                && contentY > y1 - TOUCH_Y_BOTTOM && contentY < y2)))) {
                    mActionMoveSCH = true;
                    // To not hide SCH while dragging
                    mWebViewClassic.mInActionMove = true;
                    return true;
                }
                Log.d("HtmlComposerView",
                        " @@@    singleCursorHandlerTouchEvent   NOT touched on Single Cursor image   @@@");
                break;
        }
        return false;
    }

    /* End HTML Composer Single Cursor */
    public void clearImageSelection() {
        Log.d("HtmlComposerView", "HtmlComposerView  clearImageSelection");
        // Acts only with an image selected and copy info present.
        if ((isImageSelected)
                && (mWebViewClassic.mImageCopyInfo != null)) {
            Log.d("HtmlComposerView",
                    "HtmlComposerView  clearImageSelection  Clearing selection");
            isImageSelected = false;
            mWebViewClassic.mImageCopyInfo = null;

            imageCanbeMoved = false;
            imageCanbeResized = false;
            resizingHandlerInActionMove = false;
            leftTopHandleEnabled = false;
            rightTopHandleEnabled = false;
            leftBottomHandleEnabled = false;
            rightBottomHandleEnabled = false;
            rightMiddleHandleEnabled = false;
            leftMiddleHandleEnabled = false;
            topMiddleHandleEnabled = false;
            bottomMiddleHandleEnabled = false;
            prevOutlineHeight = 0;
            prevOutlineWidth = 0;
            // Clearing the selection posts SELECTION_STOP; the caret is turned on.
            clearSelection();
            setCaretForEdit(true);
        }
    }

    public boolean isComposerImageTouched() {
        return isImageSelected;
    }

    public int getContentX(int RawX) {
        int contentX = 0;
        // Adds the horizontal scroll before converting, giving a document position.
        contentX = mWebViewClassic.viewToContentX(mScrollX + RawX);
        return contentX;
    }

    public int getContentY(int RawY) {
        int contentY = 0;
        contentY = mWebViewClassic.viewToContentY(mScrollY + RawY);
        return contentY;
    }

    public Bundle doExecute(Bundle in_args, Bundle out_args) {
        return null;
    }

    public class HCWHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Callbacks delivered on the handler's thread.
            switch (msg.what) {
            case INVOKE_TALKBACK:
                invokeTexttoSpeech(operSel);
                break;
            case UPDATE_RICHTEXT_TOOLBAR:
                Log.d("HtmlComposerView", "HCWHandler UPDATE_RICHTEXT_TOOLBAR");
                UpdateRichTextToolbar(false);
                break;
            case HIT_INSERTED_IMAGE: {
                Log.d("HtmlComposerView", "HIT_INSERTED_IMAGE");
                // The URI travels as msg.obj.
                String imageUri = (String) msg.obj;
                if (imageUri != null && DEBUG) {
                    Log.d("HtmlComposerView", "HIT_INSERTED_IMAGE Selected imageUri = [ " + imageUri + " ] ");
                }
                if (mInsertedImageHitListener != null) {
                    mInsertedImageHitListener.onHitResult(imageUri);
                }
                break;
            }
            case DELAYED_UPDATE_IMAGE_OUTLINE: {
                Log.d("HtmlComposerView", "DELAYED_UPDATE_IMAGE_OUTLINE");
                // Re-reads the rect now; a -1 rect leaves the outline as it is.
                Rect updateRect = getSelectedImageRect();
                if (DEBUG && updateRect != null) {
                    Log.d("HtmlComposerView", "DELAYED_UPDATE_IMAGE_OUTLINE result = [" + updateRect.left + ", "
                            + updateRect.top + ", " + updateRect.right + ", " + updateRect.bottom);
                }
                if (updateRect != null && -1 != updateRect.left && -1 != updateRect.top) {
                    outlineDrawRect(HtmlComposerView.this.mContext, updateRect);
                }
                break;
            }
            case SELECTION_CHANGE_EVENT:
                // arg1 is delivered as the action type.
                if (mHCVSelectionChangedCallback != null) {
                    mHCVSelectionChangedCallback.onSelectionChanged(msg.arg1);
                }
                break;
            default:
                break;
            }
        }
    }

    class SelectionUIPasteListener implements WebClipboard.OnPasteFromSelectionUIListener {

        @Override
        public void onPaste(String htmlFragment, int dataType) {
            Log.d("HtmlComposerView", "SelectionUIPasteListener onPaste");

            // A destroyed view has no input connection; the paste is dropped.
            if (mHtmlComposerInputConnection == null) {
                Log.d("HtmlComposerView", "HtmlComposerView is already destroyed");
                return;
            }
            if (htmlFragment == null) {
                Log.d("HtmlComposerView", "SelectionUIPasteListener onPaste htmlFragment == null");
                return;
            }

            boolean retVal;
            // Type 3 goes to insertImageWithResizing, type 4 is HTML cleaned before insertion,
            // anything else is inserted as given.
            if (dataType == 3) {
                retVal = insertImageWithResizing(htmlFragment);
            } else if (dataType == 4) {
                // remove the line-height style properties inside the htmlFragment, e.g.
                // " line-height: 0.1333em ; " and " line-height: 80% "
                htmlFragment = htmlFragment.replaceAll("(?i)(?:(l|L)(i|I)(n|N)(e|E))(-)(h|H)(e|E)(i|I)(g|G)(h|H)(t|T)[\\s]*[\\=\\:][\\s]*([a-zA-Z]+|[0-9]+([a-zA-Z]+|%)|[0-9]+((.)[0-9]+|))[;\\s]?", "");

                try {
                    /*
                     *  turn a leading <p> or <div> block into an inline <span>
                     */
                    if (htmlFragment.indexOf("<p") == 0) { // indexOf("<p") = 0 if paste data starts with <p> tag
                        // Example: <p style=x>hi</p> becomes <span style=x>hi</span>; only the
                        // last closing tag is replaced.
                        htmlFragment = htmlFragment.replaceFirst("<p", "<span");
                        String temp = htmlFragment;
                        StringBuilder voicetemp = new StringBuilder(temp);
                        if (htmlFragment.lastIndexOf("/p>") != -1) {
                            voicetemp.replace(htmlFragment.lastIndexOf("/p>"), htmlFragment.lastIndexOf("/p>") + 3, "/span>");
                            htmlFragment = voicetemp.toString();
                        }
                    }

                    if (htmlFragment.indexOf("<div") == 0) { // indexOf("<div") = 0 if paste data starts
                                                            // with <div> tag
                        htmlFragment = htmlFragment.replaceFirst("<div", "<span");
                        String temp = htmlFragment;
                        StringBuilder voicetemp = new StringBuilder(temp);
                        if (htmlFragment.lastIndexOf("/div>") != -1) {
                            voicetemp.replace(htmlFragment.lastIndexOf("/div>"), htmlFragment.lastIndexOf("/div>") + 5, "/span>");
                            htmlFragment = voicetemp.toString();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // On out of memory the app is notified and the fragment inserted as it stands.
                    if (mNotificationCallback != null) {
                        mNotificationCallback.onNotification(HtmlComposerNotificationToApp.NOTI_OUT_OF_MEMORY, null, null);
                    }
                }

                retVal = insertContent(htmlFragment, InsertionPosition.INSERT_AT_CURSOR);
                clpBrdStrg = htmlFragment;
                operSel = R.id.dividor3;
                // The spoken text drops every tag, e.g. <b>hi</b> becomes hi.
                clpBrdStrg = clpBrdStrg.replaceAll("<.*?>", "");
            } else {
                retVal = insertContent(htmlFragment, InsertionPosition.INSERT_AT_CURSOR);
                clpBrdStrg = htmlFragment;
                operSel = R.id.dividor3;
                clpBrdStrg = clpBrdStrg.replaceAll("<.*?>", "");
            }
            // The caret returns; a successful insert shows a reused toast.
            setCaretForEdit(true);
            if (true == retVal) {
                if (mToastForClipboard == null) {
                    mToastForClipboard = Toast.makeText(mContext, R.string.tw_clipboard_pasted_from_clipboard, Toast.LENGTH_SHORT);
                } else {
                    mToastForClipboard.setText(R.string.tw_clipboard_pasted_from_clipboard);
                }
                mToastForClipboard.show();
            }
             // With accessibility on, the paste is spoken at once.
             AccessibilityManager a11yMngr = AccessibilityManager.getInstance(getContext());
             if( a11yMngr.isEnabled()) {
                invokeTexttoSpeech(operSel);
             }
            UpdateRichTextToolbar(false);
        }

    }

private class ActionPopupWindow implements View.OnClickListener {

    /**
     * Popup offering Paste and Clipboard beside the cursor handle.
     */
    private Context mContext;
    public HtmlComposerView mCursorControllerParent;

    protected ViewGroup mContentView;

    protected PopupWindow mPopupWindow;

    private final static int POPUP_TEXT_LAYOUT = R.layout.tw_text_edit_action_popup_text;

    private TextView mClipboardTextView;
    private TextView mPasteTextView;

    /**
     * Builds the window, sizes it to wrap its content and installs the two entries.
     */
    public ActionPopupWindow(Context context, HtmlComposerView tv) {
        mContext = context;
        mCursorControllerParent = tv;

        createPopupWindow();

        // Shown as an application sub-panel.
        mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initContentView();

        ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(wrapContent);

        mPopupWindow.setContentView(mContentView);
    }

    protected void createPopupWindow() {
        // Uses the platform text-select-handle window style, clipped to the screen.
        mPopupWindow = new PopupWindow(mContext, null, com.android.internal.R.attr.textSelectHandleWindowStyle);
        mPopupWindow.setClippingEnabled(true);
    }

    protected void initContentView() {
        // Horizontal row of two entries inflated from one layout.
        LinearLayout linearLayout = new LinearLayout(mCursorControllerParent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentView = linearLayout;
        mContentView.setBackgroundResource(R.drawable.tw_text_edit_paste_window);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPasteTextView = (TextView) inflater.inflate(POPUP_TEXT_LAYOUT, null);
        mPasteTextView.setLayoutParams(wrapContent);
        mContentView.addView(mPasteTextView);
        mPasteTextView.setText(android.R.string.paste);
        mPasteTextView.setOnClickListener(this);

        mClipboardTextView = (TextView) inflater.inflate(POPUP_TEXT_LAYOUT, null);
        mClipboardTextView.setLayoutParams(wrapContent);
        mContentView.addView(mClipboardTextView);
        mClipboardTextView.setText(R.string.zzzzz_tw_cursor_handle_clipboard);
        mClipboardTextView.setOnClickListener(this);
    }

    public void show() {
        // Paste shows only when canPaste, Clipboard only when the extended clipboard has items;
        // the popup is positioned only when pasting is possible.
        boolean canPaste = canPaste();

        mPasteTextView.setVisibility(canPaste ? View.VISIBLE : View.GONE);

        // The item count decides whether Clipboard is offered.
        ClipboardExManager clipEx =
            (ClipboardExManager) ClipboardExManager.getSystemService(mCursorControllerParent.getContext(), "clipboardEx");
        if ((clipEx).getDataListSize() == 0)
            mClipboardTextView.setVisibility(View.GONE);
        else
            mClipboardTextView.setVisibility(View.VISIBLE);

        if (canPaste) {
            positionAtCursor();
        }
    }

    @Override
    public void onClick(View view) {
        // Each entry runs its menu action and hides the popup.
        if (view == mPasteTextView && canPaste()) {
            mCursorControllerParent.onContextMenuItem(android.R.id.paste);
            hide();
        }else if (view == mClipboardTextView) {
            mCursorControllerParent.onContextMenuItem(R.id.dividor3);
            hide();
        }
        // The popup flag is cleared on any click.
        mIsSCHMenu = false;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    void positionAtCursor() {
        // Centres the popup above the caret, clamped to the screen width.
        Rect ComposerRect = new Rect();
        Rect Rect = new Rect();
        Rect CursorRect = mCursorControllerParent.getCursorRect(true);
        mCursorControllerParent.getGlobalVisibleRect(ComposerRect);

        int[] tmpLocOnWin = new int[2];
        mCursorControllerParent.getLocationInWindow(tmpLocOnWin);

        measureContent();

        View contentView = mPopupWindow.getContentView();
        final int popupwidth = contentView.getMeasuredWidth();
        final int popupheight = contentView.getMeasuredHeight();

        // Example: view at window x 0, caret left 30, popup 200 wide gives -70, clamped to 0.
        int pos_x = tmpLocOnWin[0] + CursorRect.left - (popupwidth / 2);
        int pos_y = tmpLocOnWin[1] + CursorRect.top - (popupheight);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Kept between 0 and screen width minus popup width.
        if (pos_x < 0) {
            pos_x = 0;
        } else if (screenWidth < pos_x + popupwidth) {
            pos_x = screenWidth - popupwidth;
        }

        mPopupWindow.showAtLocation(mCursorControllerParent, Gravity.NO_GRAVITY, pos_x, pos_y);
    }

    protected void measureContent() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Measures with the screen size as an upper bound so the width and height above are known.
        mContentView.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
    }
}

private class MenuHandler implements MenuItem.OnMenuItemClickListener {
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Both branches call onContextMenuItem with the item id.
		int id = item.getItemId();
		boolean ret;
		if (id == com.android.internal.R.id.startSelectingText) {
			ret = onContextMenuItem(id);
		} else {
			ret = onContextMenuItem(id);
		}
		return ret;
	}
}

private class StylusEventListener implements StylusButtonEvents.OnStylusButtonEventListener {
	/**
	 * Turns a stylus-button drag into a selection: down records the start, moves must keep one
	 * direction, and up selects from start to end.
	 */
	private boolean DirRight = true;
	private float mStartX = 0;
	private float mStartY = 0;
	private boolean mPressed = false;
	private float maxX = 0;
	private final int DELTA = 15;

	@Override
	public void onStylusButtonEvent(MotionEvent event, int clipboardId) {
		// Only stylus tool events are handled.
		int action = event.getAction();
		if(DEBUG) Log.v("HtmlComposerView", "onStylusButtonEvent action = [" + action + "]");
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {

			int offset[] = new int[2];
			getLocationInWindow(offset);
			Rect rect = new Rect();
			getLocalVisibleRect(rect);
			// Points are made view-local; events outside the visible rect are ignored.
			int x = (int) event.getX() - offset[0];
			int y = (int) event.getY() - offset[1];
			if (rect != null && !rect.contains(x, y))
				return;

			switch (action) {
			// A down starts a new drag and resets the direction tracking.
			case MotionEvent.ACTION_DOWN:
				mStartX = event.getX();
				mStartY = event.getY();
				mPressed = true;
				maxX = 0;
				mLocalStartX = x;
				mLocalStartY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (!mPressed) {
					if(DEBUG) Log.d("HtmlComposerView", "TextSelection is canceled mPressed = [" + mPressed + "]");
					return;
				}
				// Up selects between the stored points and redraws, taking focus first if needed.
				mLocalEndX = x;
				mLocalEndY = y;
				if (!hasFocus())
					requestFocus();
				selectBWStartAndEnd(mLocalStartX, mLocalStartY, mLocalEndX,
						mLocalEndY);
				drawSelectionControl(false);
				mPressed = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				mPressed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPressed) {
					// The first move right of the start picks right; one more than DELTA left
					// picks left; otherwise the next move tries again.
					if (maxX == 0) {
						if (mStartX < event.getX()
								&& mStartX < event.getX() + DELTA) {
							DirRight = true;
							maxX = event.getX();
						} else if (mStartX > event.getX()
								&& mStartX > event.getX() + DELTA) {
							DirRight = false;
							maxX = event.getX();
						}
						break;
					}

					// maxX then follows the furthest point; stepping back more than 15 cancels.
					// Example: right to 300 then back to 280 cancels, 290 does not.
					if (DirRight) {
						if (maxX <= event.getX()) {
							maxX = event.getX();
							break;
						} else if (maxX > event.getX() + DELTA) {
							Log.d("HtmlComposerView",
									"TextSelection is canceled because of wrong X position, DirLTR");
							mPressed = false;
							break;
						}
					} else if (!DirRight) {
						if (maxX >= event.getX()) {
							maxX = event.getX();
							break;
						} else if (maxX + DELTA < event.getX()) {
							Log.d("HtmlComposerView",
									"TextSelection is canceled because of wrong X position, DirRTL");
							mPressed = false;
							break;
						}
					}
				}
				break;
			}
		}
	}
}
}
