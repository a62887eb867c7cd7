/*
 * Shows a document engine's rendered page on a SurfaceView and passes touch, key, stylus and
 * input-method events to it. The engine renders into mBitmap, which getBitmap hands out under
 * mSyncObject, and onDraw copies that bitmap to the surface before the active gesture processor
 * paints its overlays on top. setModeType picks the gesture processor from the mode and
 * file-extension values, and that processor then receives most key, caret, selection and resize
 * callbacks. A hidden Editable mirrors up to BUFFER_SIZE characters on each side of the engine
 * caret so the IME has context, and EvChangeWatcher forwards its edits and composing-highlight
 * spans to the engine and the gesture processor. The document opens on the first surfaceChanged,
 * or later when storage permission is granted, using the surface size.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.StylusButtonEvents;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.gestureproc.EvPDFGestureProc;
import com.privenex.office.baseframe.gestureproc.EvPptGestureProc;
import com.privenex.office.baseframe.gestureproc.EvSheetGestureProc;
import com.privenex.office.baseframe.gestureproc.EvViewGestureProc;
import com.privenex.office.baseframe.gestureproc.EvWordGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisviewer5.R;

public class EvBaseView extends SurfaceView implements SurfaceHolder.Callback, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EDVA_PAGE_INFO_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_PDF_SMOOTH_DEBUG {
    private final String LOG_CAT = "EvBaseView";

    /**
     * Number of characters initEditable asks the engine for on each side of the caret;
     * getInitBufferSize exposes it to other classes.
     */
    private final int BUFFER_SIZE = 100;

    private StylusEventListener mStylusEventListener;

    /**
     * Counts nested beginBatchEdit/endBatchEdit calls from the input connection. It only exists
     * after onCreateInputConnection has run.
     */
    class InputMethodState {
        int mBatchEditNesting;
    }

    /**
     * Stays null until the IME first asks for a connection, so the batch-edit methods do nothing
     * before then and getBatchEditNesting reports 0.
     */
    InputMethodState mInputMethodState;

    private EvBaseViewerActivity mActivity = null;
    protected boolean bSurfaceCreated = false;
    protected int mEvEditModeType = 0;
    protected String mFilePath = null;
    protected String mTempPath = null;
    protected String mBookMarkPath = null;
    protected int mOpenType = 0;
    protected int m_eNewTemplatePPT = 0;
    protected int mOldWidth = 0;
    protected int mOldHeight = 0;
    protected int mWidth = 0;
    protected int mHeight = 0;
    protected Bitmap mBitmap = null;
    protected Bitmap mPrintResultBitmap = null;
    public EvBaseGestureProc mGestureProc = null;
    /**
     * Id passed to the gesture processor's page-info timer calls. Both setPageInfoTimer and
     * dismissPageInfoTimer put it back to this starting value after each use.
     */
    public int mCallBackID = 65535;
    /**
     * Hidden text buffer that the IME edits through EvInputConnection. It holds only the text near
     * the engine caret, and initEditable refills it from the engine rather than keeping it as the
     * document itself.
     */
    protected Editable mEditable = null;
    protected EvInputConnection mIc = null;
    protected KeyListener mInput = null;
    /**
     * Refreshed on each onTextChanged from whether the buffer still has a composing span.
     * onTextChanged relies on it to decide when a finished buffer may be reset.
     */
    protected boolean mbComposing = true;
    protected CharSequence mCompText = null;
    protected int mCompLen = 0;
    /**
     * While this is true, onTextChanged treats the change as a reload coming from the engine. It
     * then skips the gesture processor and clears the flag instead of forwarding the edit.
     */
    protected boolean mbEditableClear = false;
    public boolean mbKeyProc = false;
    /**
     * Set by onKeyDown for Enter and the up/down arrows, so that onKeyUp and onTextChanged reload
     * the buffer from the engine after the caret has left the current line.
     */
    protected boolean mbForceClear = false;
    protected boolean mbPrint = false;
    protected boolean mbChangekeyboardtoPanel = false;
    /**
     * Set by EvChangeWatcher.onSpanRemoved when a background-colour span is removed. The next
     * beforeTextChanged reads it once, together with the saved start and end, and resets it.
     */
    protected boolean mbRemoveBColor = false;
    protected int mRemoveBColorS;
    protected int mRemoveBColorE;
    /**
     * Marks that a deletion happened while both the caret and the removed highlight ended at
     * position 0. beforeTextChanged clears it once the caret moves past 0.
     */
    protected boolean mbDeletedFirstPos = false;
    /**
     * Screen offset pair, index 0 for x and index 1 for y. onScreenOffset returns the array
     * itself, so callers share it with this view.
     */
    protected int[] offset = new int[2];
    protected Renderer mRenderThread;
    protected int mInterfaceHandleAddress = 0;
    /**
     * Starts as true, so onOpendocument only calls IInitialize after setIsinit(false) has been
     * called. The flag is then set back to true so that initialization happens once per reset.
     */
    protected boolean isInit = true;
    final String CMD_IME_ACTION_INIT_COMPOSING = "imeAction:initComposing";
    /**
     * Runs on the thread that created the view. It receives the what=0 message that getBitmap
     * posts whenever the engine asks for a bitmap at a new size.
     */
    protected final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Forwards the resize to the gesture processor only when the current bitmap's
                    // width and height both differ from the stored size.
                    if (mWidth != 0 && mHeight != 0 && mBitmap != null) {
                        if (mWidth != mBitmap.getWidth() && mHeight != mBitmap.getHeight() && mGestureProc != null) {
                            mGestureProc.OnSurfaceChanged(mWidth, mHeight, msg.arg1, msg.arg2);
                        }
                    }
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * An x position in view pixels; onDraw draws the guide line only when the value is greater
     * than 0, so the default -1 hides it.
     */
    private int mRulerGuideLinePosition = -1;

    /**
     * The latest surface size from surfaceChanged. onOpendocument uses it for IInitialize and
     * IOpen, so the document cannot open before the first surfaceChanged has stored it.
     */
    private int m_SurfaceViewWidth = 0;
    private int m_SurfaceViewHeight = 0;

    protected Canvas mCanvas;

    /**
     * Has the same value as the msg.what that getBitmap posts and mHandler handles.
     */
    protected static final int SCREEN_SIZE_MISMATCH = 0;
    protected EvChangeWatcher mChangeWatcher;
    static final boolean USE_RENDER_THREAD = false;
    static final boolean DEBUG_EXTRACT = true;

    protected SurfaceHolder mSurfaceHolder;

    /**
     * Set by surfaceCreated for doc type 2, so that the next surfaceChanged notifies the gesture
     * processor even when the size has not changed.
     */
    boolean mbCallOnSurfaceChanged = false;

    public EvBaseView(Context context) {
        this(context, null);
    }

    public EvBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers for surface callbacks before anything is drawn, makes the view focusable and
     * clickable so it can receive touches and keys, and starts with an empty buffer whose caret is
     * at 0. The key listener starts with sentence capitalization and is attached together with the
     * change watcher.
     */
    public EvBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        EvUtil.setInputMethodManager(null);
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        bSurfaceCreated = false;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);
        // The buffer must exist before setChangeWatcher below, because that method reads its
        // length and casts it to Spannable.
        if (mEditable == null) {
            mEditable = Editable.Factory.getInstance().newEditable("");
            Selection.setSelection(mEditable, 0);
        }
        mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        setChangeWatcher();
    }

    public void setRulerGuideLinePosition(int x) {
        this.mRulerGuideLinePosition = x;
    }

    public int[] onScreenOffset() {
        return this.offset;
    }

    public void setScreenOffset(int offsetX, int offsetY) {
        offset[0] = offsetX;
        offset[1] = offsetY;
    }

    /**
     * Attaches exactly one EvChangeWatcher and the key listener to the buffer. Any earlier watcher
     * spans are removed first, so calling this again, as clearEditable does, never doubles the
     * text callbacks.
     */
    public void setChangeWatcher() {
        int textLength = mEditable.length();
        if (mEditable instanceof Spannable) {
            Spannable sp = (Spannable)mEditable;
            // remove other EvChangeWatcher Objects
            EvChangeWatcher[] watchers = sp.getSpans(0, sp.length(), EvChangeWatcher.class);
            int count = watchers.length;
            for (int i = 0; i<count; i++) {
                sp.removeSpan(watchers[i]);
            }

            // make new Change EvChangeWatcher Objects
            if (mChangeWatcher == null) {
                mChangeWatcher = new EvChangeWatcher();
            }

            // SPAN_INCLUSIVE_INCLUSIVE keeps the watcher covering the whole text as it grows from
            // either end, even when it starts empty. The priority of 100 places it ahead of spans
            // with lower priority.
            sp.setSpan(mChangeWatcher, 0, textLength, (100 << Spanned.SPAN_PRIORITY_SHIFT) | Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The key listener is also attached as a span over the whole text. clearEditable swaps
            // mInput before calling this method, so the new listener replaces the old one here.
            if (mInput != null) {
                sp.setSpan(mInput, 0, textLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Must be called with an EvBaseViewerActivity that also implements EvGestureCallback, because
     * of the casts below. It stores the paths that onOpendocument and openDocEx use later, and
     * then builds the gesture processor.
     */
    public void setInit(Activity activity, int mode_type, String openFilePath, int docExtType, int OpenType, int aNewTemplatePPT, String tempPath, String bookMarkPath) {
        this.mFilePath = openFilePath;
        this.mTempPath = tempPath;
        this.mBookMarkPath = bookMarkPath;
        this.mOpenType = OpenType;
        this.m_eNewTemplatePPT = aNewTemplatePPT;
        mActivity = (EvBaseViewerActivity) activity;
        // When permission arrives after the surface already exists, this listener opens the
        // document, because the first surfaceChanged call returned early from onOpendocument
        // without permission.
        mActivity.setRequestPermissionsResultListener(new RootActivity.RequestPermissionsResultListener() {
            @Override
            public void OnPermissionAllow() {
                onOpendocument();
            }
        });
        setModeType(activity, (EvGestureCallback)activity, docExtType, mode_type);
    }


    public void setPrintMode(boolean b) {
        this.mbPrint = b;
    }

    public boolean isPrintMode() {
        return this.mbPrint;
    }


    public void setChangekeyboradtoPanel(boolean b) {
        this.mbChangekeyboardtoPanel = b;
    }

    public final KeyListener getKeyListener() {
        return mInput;
    }

    public boolean onTextContextMenuItem(int id) {
        return false;
    }

    /**
     * Replaces the gesture processor. Any existing one is finalized and the buffer is reloaded
     * before the new processor is built, so the old one stops handling events first. Modes 1, 2,
     * 3, 6 and 37 pick an editor directly; every other mode falls through to the file-extension
     * switch below.
     */
    public void setModeType(Activity activity, EvGestureCallback callbackListener, int docExtType, int mode_type) {
        this.mEvEditModeType = mode_type;

        if (this.mGestureProc != null) {
            mGestureProc.Gesturefinalize();
            clearEditable();
        }

        switch (mode_type) {
            case 1:
            case 37:
                CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_WORD");
                this.mGestureProc = new EvWordGestureProc(activity, this, callbackListener);
                break;
            case 2:
                CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_SHEET");
                this.mGestureProc = new EvSheetGestureProc(activity, this, callbackListener);
                break;
            case 3:
                CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_PPT");
                this.mGestureProc = new EvPptGestureProc(activity, this, callbackListener);
                break;
            case 6:
                // Mode 6 gets the word processor only when the model flag allows HWP editing;
                // otherwise it falls through to the plain view processor.
                if (CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
                    CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_WORD HWP");
                    this.mGestureProc = new EvWordGestureProc(activity, this, callbackListener);
                    break;
                }
                CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_VIEWMODE");
                this.mGestureProc = new EvViewGestureProc(activity, this, callbackListener);
                break;
            // Extension values 5, 20 and 38 share the sheet processor, 6 gets the PDF processor
            // and anything else gets the plain view processor.
            default:
                switch (docExtType) {
                    case 5:
                    case 20:
                    case 38:
                        CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_SHEET_VIEWMODE");
                        this.mGestureProc = new EvSheetGestureProc(activity, this, callbackListener);
                        break;
                    case 6:
                        CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_PDF_VIEWMODE");
                        this.mGestureProc = new EvPDFGestureProc(activity,this,callbackListener);
                        break;
                    default:
                        CMLog.d(LOG_CAT, "setModeTypeChanged = eEV_EDITOR_VIEWMODE");
                        this.mGestureProc = new EvViewGestureProc(activity, this, callbackListener);
                }
                break;
        }
    }

    /**
     * The page-info timer is stopped first so that it does not fire against a view whose bitmaps
     * and gesture processor have already been released.
     */
    public void destory() {
        killPageInfo();

        // The bitmap is recycled under the same lock onDraw and getBitmap use, so a draw can never
        // start on it in the middle of recycling.
        synchronized(mSyncObject){
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
        if (mPrintResultBitmap != null) {
            mPrintResultBitmap.recycle();
            mPrintResultBitmap = null;
        }

        if (mGestureProc != null) {
            mGestureProc.Gesturefinalize();
            mGestureProc = null;
        }
    }

    /**
     * Guards mBitmap across getBitmap, onDraw and destory. It is public, so other code can also
     * lock it while it writes into the bitmap.
     */
    public Object mSyncObject = new Object();

    /**
     * Returns the engine's render target at the requested size and recreates it only when the size
     * changes. RGB_565 uses 2 bytes per pixel, so a 1080x1920 screen takes 1080*1920*2 = 4,147,200
     * bytes. The result is null when allocation fails, and the user then sees a toast.
     */
    public Bitmap getBitmap(int a_nScreenWidth, int a_nScreenHeight) {
        synchronized(mSyncObject)
        {
            if (mBitmap == null || mBitmap.getWidth() != a_nScreenWidth || mBitmap.getHeight() != a_nScreenHeight)
            {
                // A new size is stored at once and also posted to mHandler, so the resize notice
                // reaches the gesture processor on the handler's thread rather than on the calling
                // thread.
                if (mWidth != a_nScreenWidth || mHeight != a_nScreenHeight)
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = a_nScreenWidth;
                    mWidth = a_nScreenWidth;
                    msg.arg2 = a_nScreenHeight;
                    mHeight = a_nScreenHeight;
                    mHandler.sendMessage(msg);
                }

                // The old bitmap is released before the new one is allocated, so the two never
                // have to fit in memory at the same time.
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }

                try {
                    mBitmap = Bitmap.createBitmap(a_nScreenWidth, a_nScreenHeight, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    mBitmap = null;
                } catch (IllegalArgumentException e) {
                    mBitmap = null;
                    return mBitmap;
                } finally {
                    if (mBitmap == null) {
                        Toast.makeText(getContext(), this.getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return mBitmap;
    }



    /**
     * Works like getBitmap for the print output, but has no lock or resize message. An allocation
     * failure also leaves the field null and shows the memory toast.
     */
    public Bitmap getPrintBitmap(int a_nScreenWidth, int a_nScreenHeight) {
        if (mPrintResultBitmap == null || mPrintResultBitmap.getWidth() != a_nScreenWidth || mPrintResultBitmap.getHeight() != a_nScreenHeight) {
            if (mPrintResultBitmap != null) {
                mPrintResultBitmap.recycle();
                mPrintResultBitmap = null;
            }

            try {
                mPrintResultBitmap = Bitmap.createBitmap(a_nScreenWidth, a_nScreenHeight, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                mPrintResultBitmap = null;
            } finally {
                if (mPrintResultBitmap == null) {
                    Toast.makeText(getContext(), this.getResources().getText(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                }
            }
        }

        return mPrintResultBitmap;
    }

    /**
     * Draws synchronously on the calling thread. The canvas is posted in finally only when it was
     * locked, and the exceptions that a surface being torn down can throw are only logged.
     */
    public void drawAllContents()
    {
        Canvas c = null;
        try
        {
            // Locking the holder serializes this method with the Renderer loop, which draws under
            // the same monitor.
            synchronized(mSurfaceHolder)
            {
                c = mSurfaceHolder.lockCanvas();
                if (c != null)
                {
                    onDraw(c);
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                try
                {
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                catch(IllegalMonitorStateException imse)
                {
                    imse.printStackTrace();
                }
            }
        }
    }

    /**
     * Only clears the off-screen bitmap; the colour reaches the screen on the next draw.
     */
    public void fillcolorsurfaceview(int color)
    {
        if(mBitmap != null)
        {
            mBitmap.eraseColor(color);
        }
    }

    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
        if (mGestureProc != null) {
            mGestureProc.OnObjectPoints(param);
        }
    }

    public int GetObjCtrlType() {
        if (mGestureProc == null){
            return 0;
        } else {
            return mGestureProc.GetObjCtrlType();
        }
    }

    public EvObjectProc.OBJECT_INFO GetObjectInfo(){
        return mGestureProc.GetObjectInfo();
    }
    public EvObjectProc.OBJECT_RECT_INFO GetRectInfo(){
        return mGestureProc.GetRectInfo();
    }

    public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo(){
        return mGestureProc.GetMultiInfo();
    }

    public Point GetObjCtrlSize() {
        if (mGestureProc == null){
            return null;
        } else {
            return mGestureProc.GetObjCtrlSize();
        }
    }

    public int GetObjCtrlSelIndex() {
        if (mGestureProc == null){
            return -1;
        } else {
            return mGestureProc.GetObjCtrlSelIndex();
        }
    }

    public int GetOpenType(){
    	return this.mOpenType;
    }

    public void SetOpenType(int openType){
    	this.mOpenType = openType;
    }

    public void OnSheetAutoFilterCellPos(int[] nCellPos){
        if(mGestureProc != null) {
            mGestureProc.OnSheetAutoFilterCellPos(nCellPos);
        }
    }

    public void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect){
        if(mGestureProc != null) {
            mGestureProc.OnSheetFormulaRangeRect(a_nCount, a_aRangeRect, a_aCurRect);
        }
    }

    /**
     * Paints in layers: the engine bitmap first, then the gesture processor's overlays, then the
     * ruler guide line. A recycled or missing bitmap is skipped, so only the overlays are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            synchronized(mSyncObject){
                if (mBitmap != null) {
                    if(!mBitmap.isRecycled()){
                        if (mEvEditModeType == 5) {

                        }
                        canvas.drawBitmap(mBitmap, 0, 0, null);
                    }
                }
            }

            // Each frame passes mCallBackID to the page-info timer and then resets it.
            setPageInfoTimer();

            if (mGestureProc != null) {
                mGestureProc.onDraw(canvas, this);
            }
            if (mRulerGuideLinePosition > 0) {
                drawRulerGuideLine(canvas);
            }
        }catch(NullPointerException e){}
    }

    /**
     * Tiles the guide-dot image down the full view height, centred on the guide x. A dot 8 px wide
     * and 8 px tall at position 100 is drawn at x=96, y=0, 8, 16 and so on. The image is decoded
     * on each call and recycled once the line is drawn.
     */
    private void drawRulerGuideLine(Canvas canvas)
    {
        int xpos, ypos;
        int height = this.getHeight();
        Bitmap bmpGuideDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_guide);

        xpos = mRulerGuideLinePosition - (bmpGuideDot.getWidth() / 2);
        int guide_height = bmpGuideDot.getHeight();
        for(ypos = 0; ypos < height; ypos += guide_height)
        {
            canvas.drawBitmap(bmpGuideDot, xpos, ypos, null);
        }
        bmpGuideDot.recycle();
    }

    /**
     * Each key goes first to the text key listener, which edits the hidden buffer, and only
     * afterwards to the gesture processor or the superclass. The key-proc flag set here tells
     * onTextChanged that the change came from a hardware key.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean composFlag = true;
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.e(LOG_CAT, "onKeyDown keyCode: " + keyCode);

        // Force-clear is reset on every key down, so only Enter or the arrow keys that this same
        // key press handles can turn it on.
        setKeyProc(true);
        setForceClear(false);

        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
                // These keys leave the current line, so they only set force-clear and then
                // continue down the general path below.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    setForceClear(true);
                    break;
                // Backspace edits the buffer only when there is text and the caret is not at its
                // start. With an empty buffer or the caret at 0 there is nothing local to delete,
                // so the gesture processor handles it against the document.
                case KeyEvent.KEYCODE_DEL:
                    final int selStartOffset = Selection.getSelectionEnd(getEditableText());
                    if (getEditableText().length() > 0 && selStartOffset > 0) {
                        if (mInput != null) {
                            CMLog.v(LOG_CAT, "mInput.onKeyDown1");
                            if (mInput.onKeyDown(this, getEditableText(), keyCode, event)) {
                                CMLog.v(LOG_CAT, "mInput.onKeyDown2");
                                return composFlag;
                            }
                        }
                    }
                    else if(mGestureProc != null)
                        return mGestureProc.onKeyDown(keyCode, event);

                    // Backspace never reaches the general path below. When the listener declines
                    // it, the superclass gets it.
                    return super.onKeyDown(keyCode, event);

            }
        }

        // The listener handles printable and meta keys on the buffer; when it consumes a key, the
        // change watcher carries the edit on to the engine.
        if (mInput != null) {
            CMLog.e(LOG_CAT, "mInput.onKeyDown4");
            if (mInput.onKeyDown(this, getEditableText(), keyCode, event)) {
                CMLog.e(LOG_CAT, "mInput.onKeyDown5");
                // Left Alt and Shift are also forwarded to the gesture processor even after the
                // listener has consumed them, so that both can track modifier state.
                if (mGestureProc != null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ALT_LEFT:
                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            mGestureProc.onKeyDown(keyCode, event);
                            break;
                        default:
                            break;
                    }
                }
                return composFlag;
            }
        }

        if (mGestureProc != null) {
            return mGestureProc.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Mirrors onKeyDown. Once the listener and backspace paths have run, it resets the buffer if a
     * line-leaving key set force-clear, and then clears both key flags.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.e(LOG_CAT, "onKeyUp keyCode: " + keyCode);

        if(event.getAction() == KeyEvent.ACTION_UP)
        {
            switch(keyCode)
            {
                // Menu opens the action bar's popup type 3 anchored to the menu view and then
                // continues down the general path.
                case KeyEvent.KEYCODE_MENU:
                    MainActionBar mab = ((EvBaseViewerActivity) getContext()).getMainActionBar();
                    View v = mab.getActionBarMenu();
                    if (v != null) {
                        mab.actionBarPopupWindow(3, v);
                    }
                    break;
                // Like key down, backspace goes to the listener while the buffer has text.
                // Otherwise the gesture processor is told about it, and the superclass result is
                // what gets returned.
                case KeyEvent.KEYCODE_DEL:
                    if (getEditableText().length() > 0) {
                        if (mInput != null) {
                            CMLog.e(LOG_CAT, "mInput.onKeyUp1");
                            if (mInput.onKeyUp(this, getEditableText(), keyCode, event)) {
                                CMLog.e(LOG_CAT, "mInput.onKeyUp2");
                                return true;
                            }
                        }
                    }
                    else if(mGestureProc != null)
                        mGestureProc.onKeyUp(keyCode, event);

                    return super.onKeyUp(keyCode, event);
            }
        }


        if (mInput != null) {
            CMLog.v(LOG_CAT, "mInput.onKeyUp3");
            if (mInput.onKeyUp(this, getEditableText(), keyCode, event)) {
                CMLog.v(LOG_CAT, "mInput.onKeyUp4");
                if (mGestureProc != null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ALT_LEFT:
                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            mGestureProc.onKeyUp(keyCode, event);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        }

        // Reloads the buffer from the engine after Enter or an arrow key, because the caret now
        // sits on another line and the old text no longer matches.
        if (isForceClear()) {
            clearEditable();
        }

        setKeyProc(false);

        setForceClear(false);

        if (mGestureProc != null && mGestureProc.onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Returning true makes the input method manager treat this SurfaceView as a text field and
     * show a soft keyboard for it.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Creates the connection once and reuses it, so settings made earlier through
     * setDisableTextInput carry over. The initial selection comes from the hidden buffer, so the
     * IME starts with the current caret.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (this.mIc == null) {
            this.mIc = new EvInputConnection(this);
        }

        if (this.mInputMethodState == null) {
            this.mInputMethodState = new InputMethodState();
        }
        if(Utils.isICS()){
            outAttrs.imeOptions |=  0x52000001; //EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE;
        }else{
            outAttrs.imeOptions |=  0xd0000001; //EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE;
        }
        outAttrs.inputType = 16385; // InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        // Both values come from the buffer's selection, which initEditable placed right after the
        // text before the caret.
        outAttrs.initialSelStart = Selection.getSelectionStart(mEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(mEditable);
        return this.mIc;
    }

    public InputConnection getInputConnection() {
        return this.mIc;
    }

    public void onShowIme(boolean bShow) {
        if(mGestureProc != null) {
            mGestureProc.onShowIme(bShow);
        }
    }

    /**
     * Clears any batch-edit nesting that was left open before it asks the gesture processor to
     * move the caret.
     */
    public void updateCaretPos() {
        ensureEndedBatchEdit();

        if (mGestureProc != null) {
            mGestureProc.updateCaretPos(true, true);
        }

        // For one vendor code only, it also sends the IME a private command that resets its
        // composing state.
        if (CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.sendAppPrivateCommand(this, CMD_IME_ACTION_INIT_COMPOSING, null);
            }
        }
    }

    /**
     * Always returns true. When no IME connection exists yet, the nesting count is not changed.
     */
    public boolean beginBatchEdit() {
        if (mInputMethodState != null) {
            mInputMethodState.mBatchEditNesting++;
            CMLog.v(LOG_CAT, "beginBatchEdit " + mInputMethodState.mBatchEditNesting);
        }
        return true;
    }

    /**
     * Each end of a batch updates the caret with both flags false. Unlike updateCaretPos, it does
     * not reset the nesting count.
     */
    public boolean endBatchEdit() {
        if (mInputMethodState != null) {
            mInputMethodState.mBatchEditNesting--;
            CMLog.v(LOG_CAT, "endBatchEdit " + mInputMethodState.mBatchEditNesting);
        }
        if (mGestureProc != null) {
            mGestureProc.updateCaretPos(false, false);
        }
        return true;
    }

    public boolean finishComposingText() {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "finishComposingText");
        if (mGestureProc != null) {
            return mGestureProc.finishComposingText();
        } else {
            return false;
        }
    }

    public void restartInput() {
        InputMethodManager Imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (Imm != null) {
            Imm.restartInput(this);
        }
    }

    /**
     * Only logs and clears the key flags. The text itself reaches the buffer through the input
     * connection and is handled by the change watcher.
     */
    public void setComposingText(CharSequence text, int nlen) {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "setComposingText : " + text + " nlen : " + nlen);
        setKeyProc(false);
        setForceClear(false);
    }

    public void commitText(CharSequence text, int nlen) {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "commitText : " + text + " nlen : " + nlen);
        setKeyProc(false);
        setForceClear(false);
    }

    public boolean isKeyProc() {
        return mbKeyProc;
    }

    public boolean isForceClear() {
        return mbForceClear;
    }

    public boolean isComposing() {
        return mbComposing;
    }

    public boolean isEditableClear() {
        return mbEditableClear;
    }

    public Editable getEditableText() {
        return mEditable;
    }

    public int getInitBufferSize() {
        return BUFFER_SIZE;
    }

    public void setPrevText(CharSequence text) {
        CMLog.v(LOG_CAT, "setPrevText : " + text);
        if (mGestureProc != null) {
            mGestureProc.setPrevText(text);
        }
    }

    /**
     * The replacement is bracketed by the clear flag, so onTextChanged sees it as a reload and
     * does not pass it to the gesture processor.
     */
    public void setEditableText(CharSequence text) {
        CMLog.v(LOG_CAT, "setEditableText : " + text);
        setEditableClear(true);
        mEditable.replace(0, mEditable.length(), text);
        setEditableClear(false);

    }

    /**
     * Keeps only the text after the last tab, so the before-caret context stops at a tab. "ab\tcd"
     * gives "cd", "ab\t" gives "", and text with no tab comes back unchanged.
     */
    public CharSequence getBNormalizeString(CharSequence str) {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "getBNormalizeString str : " + EvUtil.stringToHexa(str.toString()));

        String tstr1 = str.toString();
        String tstr2 = tstr1;
        int len = tstr1.length();

        if (len == 0) {
            return "";
        }

        int t, i;
        // The scan goes backwards from the last index, so the first tab it finds is the last one
        // in the string.
        for (i = (t = len - 1); i >= 0; i--) {
            if (tstr1.codePointAt(i) == '\t') {
                if (i == t) {
                    tstr2 = "";	//현재 \t임
                } else {
                    tstr2 = tstr1.substring(i + 1, tstr1.length());	//그 다음 부터....
                }
                CMLog.v(LOG_CAT, "getBNormalizeString t: " + t + " tstr2: " + EvUtil.stringToHexa(tstr2));
                break;
            }
        }

        return tstr2;
    }

    /**
     * Cuts the after-caret text at its first tab and then drops one trailing newline. Text with no
     * tab keeps everything except that newline, so "ef\n" gives "ef", and a tab at index 0 leaves
     * the string unchanged.
     */
    public CharSequence getANormalizeString(CharSequence str) {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "getANormalizeString str : " + EvUtil.stringToHexa(str.toString()));

        String tstr1 = str.toString();
        String tstr2 = tstr1;
        int len = tstr1.length();

        if (len == 0) {
            return "";
        }

        int t, i;
        for (i = 0, t = len-1 ; i <= t; i++) {
            if (tstr1.codePointAt(i) == '\t')
            {
                // A tab as the last character gives "".
                if (i == t) {
                    tstr2 = "";	//현재 \t임
                } else if(i > 0){
                    if(tstr1.codePointAt(i-1) == '.' && i>1){
                        tstr2 = tstr1.substring(0, i-2);
                    }else {
                        tstr2 = tstr1.substring(0, i - 1);
                    }
                }

                CMLog.v(LOG_CAT, "getANormalizeString t: " + t + " tstr2: " + EvUtil.stringToHexa(tstr2));
                break;
            }
        }

        // This also applies when no tab was found, so a single line break at the end of the
        // context is never mirrored into the buffer.
        if(tstr2.length() > 0 && tstr2.codePointAt(tstr2.length()-1) == '\n') {
            tstr2 = tstr2.substring(0, tstr2.length()-1);
        }
        return tstr2;
    }

    public void setKeyProc(boolean bKeyProc) {
        CMLog.v(LOG_CAT, "setKeyProc : " + bKeyProc);
        mbKeyProc = bKeyProc;
    }

    public void setForceClear(boolean bForceClear) {
        CMLog.v(LOG_CAT, "setForceClear : " + bForceClear);
        mbForceClear = bForceClear;
    }

    public void setComposing(boolean bComposing) {
        CMLog.v(LOG_CAT, "setComposing : " + bComposing);
        mbComposing = bComposing;
    }

    public int getBatchEditNesting() {
        if (mInputMethodState != null) {
            return mInputMethodState.mBatchEditNesting;
        }
        return 0;

    }

    /**
     * Forces the nesting count to 0, whatever the begin and end calls have left it at.
     */
    public void ensureEndedBatchEdit() {
        if (mInputMethodState != null) {
            mInputMethodState.mBatchEditNesting = 0;
        }

    }

    public void setEditableClear(boolean bClear) {
        CMLog.v(LOG_CAT, "setEditableClear : " + bClear);
        mbEditableClear = bClear;
    }

    /**
     * Rebuilds the buffer from the engine caret. It fetches up to 100 characters on each side,
     * trims them at tabs, joins them, and puts the caret where the two parts meet. For example,
     * before "x\tcd" and after "ef\n" give the buffer "cdef" with the caret at 2.
     */
    public void initEditable() {
        EvInterface EvInterface = com.privenex.office.evengine.EvInterface.getInterface();

        String strBefore = EvInterface.IGetCaretBeforeString(getInitBufferSize());
        String strAfter = EvInterface.IGetCaretAfterString(getInitBufferSize());
        String strContent = "";
        if (strBefore != null) {
            if(strBefore.length() > 0) {
                CMLog.v(LOG_CAT, "before= " + strBefore);
                // Only non-empty strings are normalized. A null or empty side adds nothing to the
                // content.
                strBefore = getBNormalizeString(strBefore).toString();
                CMLog.v(LOG_CAT, "before= " + strBefore);
                strContent = strBefore;
            }
        }

        if (strAfter != null) {
            if(strAfter.length() > 0) {
                CMLog.v(LOG_CAT, "after= " + strAfter);
                strAfter = getANormalizeString(strAfter).toString();
                CMLog.v(LOG_CAT, "after= " + strAfter);
                strContent += strAfter;
            }
        }

        // The clear flag keeps the replace or clear below from being reported to the gesture
        // processor as user typing.
        setEditableClear(true);
        if (strContent.length() > 0) {
            mEditable.replace(0, mEditable.length(), strContent);
            // The caret goes after the normalized before-part, and to 0 when the engine returned
            // null for that side.
            Selection.setSelection(mEditable, strBefore == null ? 0 : strBefore.length());
        } else {
            mEditable.clear();
            Selection.setSelection(mEditable, 0);

        }
        // Tells the gesture processor the buffer caret position after the reload.
        if (mGestureProc != null) {
            mGestureProc.onUpdateSelection(Selection.getSelectionEnd(mEditable));
        }

        setEditableClear(false);
    }

    /**
     * Chooses a key listener from the last character before the engine caret. A newline, or no
     * text at all, turns sentence capitalization on; any other character turns it off. The watcher
     * and listener spans are then attached again and the buffer is reloaded.
     */
    public void clearEditable() {
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.v(LOG_CAT, "clearEditable");
        String strBefore = null;

        EvInterface EvInterface = com.privenex.office.evengine.EvInterface.getInterface();

        if (EvInterface != null) {
            // Two characters are enough here, because only the final one is examined.
            strBefore = EvInterface.IGetCaretBeforeString(2);
        }

        setEditableClear(true);
        // Clears the key listener's state stored in the buffer, such as meta keys, before a new
        // listener takes over.
        TextKeyListener.clear(mEditable);
        if (strBefore != null)  {
            if(strBefore.length()>0)
            {
                if( strBefore.charAt(strBefore.length()-1) != '\n')
                    mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
                else
                    mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
            }
            else
                mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        }
        else  {
            mInput = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        }

        // The listener span has to be swapped before initEditable replaces the text.
        setChangeWatcher();
        initEditable();
        CMLog.v(LOG_CAT, "clearEditalbe selection= " + Selection.getSelectionEnd(mEditable) + " content= " + mEditable + " hexa= " + EvUtil.stringToHexa(mEditable.toString()));
    }

    /**
     * Composing means the buffer still holds a composing span, that is, an end index of 0 or more.
     */
    public boolean checkComposing() {
        Editable editable = getEditableText();
        int composingSpanEnd = EvInputConnection.getComposingSpanEnd(editable);
        return composingSpanEnd > -1;
    }

    public void cancelGesture() {
        if (mGestureProc != null) {
            mGestureProc.cancelGesture();
        }
    }

    /**
     * Opens the stored file path with a password, reusing the temp path from setInit.
     */
    public void openDocEx(String password) {
        EvInterface.getInterface().IOpenEx(mFilePath, password, mTempPath);
    }

    // Let the gesture proc handle the key before the IME does
    @Override
    public boolean dispatchKeyEventPreIme (KeyEvent event){
        // mGestureProc must already be set by setModeType, because every pre-IME key goes to it
        // before the soft keyboard sees the key.
        if (mGestureProc.onKeyDown(event.getKeyCode(), event)) {	// gesture proc.
            return true;
        }else{
            return super.dispatchKeyEventPreIme(event);
        }
    }

    /**
     * Does nothing until storage permission is granted. The permission listener from setInit calls
     * it again in that case. It sets colours and the thumbnail limit, and then opens the file at
     * the current surface size.
     */
    private void onOpendocument()
    {
        if (mActivity.getStoragePermissionState()) {
            EvInterface evInterface = EvInterface.getInterface();
            // Runs only after setIsinit(false), and then sets the flag again so a second call does
            // not reinitialize the engine.
            if (!isInit) {
                evInterface.IInitialize(m_SurfaceViewWidth, m_SurfaceViewHeight);
                isInit = true;
            }

            if (evInterface != null && evInterface.IGetProperties() != null) {
                EV.PROPERTIES properties = evInterface.IGetProperties();
                // The properties are read, changed and then written back with ISetProperties
                // before IOpen, so the open already uses them.
                properties.byPageEdgeWidth = 0;

                Resources resources = getResources();
                properties.dwBgColor = resources.getColor(R.color.doc_bg_color);
                properties.dwEdgeColor = resources.getColor(R.color.doc_edge_color);
                properties.dwOutlineColor = resources.getColor(R.color.doc_outline_color);

                int fileExtType = evInterface.getDocFileExtentionType(mFilePath);
                if (6 == fileExtType) {
                    //pdf의 경우 20 페이지로 제한
                    properties.nMakeThumbnailPages = 20;
                } else {
                    //100페이지로 제한
                    properties.nMakeThumbnailPages = 100;
                }

                evInterface.ISetProperties(properties);
                // The engine receives orientation as an int, 1 for landscape and 0 for anything
                // else.
                int bLandScape = 0;
                if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bLandScape = 1;
                }

                int locale = Utils.getCurrentLocaleType(getResources());
                ((EvBaseViewerActivity) getContext()).getMainActionBar();
                evInterface.IOpen(mFilePath, m_SurfaceViewWidth, m_SurfaceViewHeight, 0, locale, bLandScape, mTempPath, mBookMarkPath);
            }
        }
    }

    /**
     * The first call after creation opens the document. Later calls notify the gesture processor
     * only when the size changed or surfaceCreated requested it. Every call ends with a
     * synchronous redraw.
     */
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height)
    {
        m_SurfaceViewWidth = width;
        m_SurfaceViewHeight = height;
        // The surface size is stored before this branch, so onOpendocument already sees the new
        // width and height.
        if(!this.bSurfaceCreated)
        {
            this.bSurfaceCreated =  true;
            CMLog.d("devuser", "surfaceChanged width="+width+" height="+height);
            onOpendocument();
        }
        else
        {
            CMLog.d(LOG_CAT, "surfaceChanged width="+width+" height="+height);
            // The old size is kept so the gesture processor receives both the old and the new
            // dimensions, for example 1080x1920 to 1920x1080 on rotation.
            if (mWidth != width || mHeight != height || mbCallOnSurfaceChanged)
            {
                mbCallOnSurfaceChanged = false;
                mOldWidth = this.mWidth;
                mOldHeight = this.mHeight;
                this.mWidth = width;
                this.mHeight = height;
                // Nothing is passed on during print mode, which keeps the print layout away from
                // screen resizes.
                if( mbPrint == false && mGestureProc != null  )
                {
                    mGestureProc.OnSurfaceChanged(mOldWidth, mOldHeight, mWidth, mHeight);
                }
            }
        }
        drawAllContents();
    }

    /**
     * Stores the view's size at creation, which the first later surfaceChanged compares against.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CMLog.d(LOG_CAT, "surfaceCreated");
        this.mWidth = getWidth();
        this.mHeight = getHeight();
        // Doc type 2 forces the next resize notice, even when the surface comes back at the same
        // size.
        if(mActivity.getDocType()==2)
        {
            mbCallOnSurfaceChanged = true;
        }

    }

    /**
     * Only stops the page-info timer. The bitmap is kept, so a recreated surface can draw it
     * again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CMLog.d(LOG_CAT, "surfaceDestroyed");
        killPageInfo();
    }

    public void setActionMode(int aMode)
    {
        if (mGestureProc != null) {
            mGestureProc.setActionMode(aMode);
        }
    }

    public int getActionMode() {
        return (mGestureProc != null) ? mGestureProc.getActionMode() : 0;
    }


    public void OnLoadComplete() {
        if (mGestureProc != null) {
            mGestureProc.OnLoadComplete();
        }
    }

    /**
     * The gesture processor receives the current id, and the id is then reset.
     */
    public void dismissPageInfoTimer() {
        if (mGestureProc != null) {
            mGestureProc.dismissPageInfoTimer(mCallBackID);
        }

        mCallBackID = 65535;
    }

    /**
     * Called from every onDraw, so each frame updates the page-info timer.
     */
    public void setPageInfoTimer() {
        if (mGestureProc != null) {
            mGestureProc.setPageInfoTimer(mCallBackID);
        }

        mCallBackID = 65535;
    }

    private void killPageInfo() {
        if (mGestureProc != null) {
            mGestureProc.killPageInfoTimer();
        }
    }

    public Bitmap getPrivateBitmap() {
        return mBitmap;
    }

    /**
     * Reports the size getBitmap or surfaceChanged stored most recently, which can differ from the
     * bitmap object's own size.
     */
    public int getBitmapWidth() {
        return mWidth;
    }

    public int getBitmapHeight() {
        return mHeight;
    }

    public void setPageInfoText() {
        if (mGestureProc != null) {
            mGestureProc.setPageInfoText();
        }
    }

    /**
     * A drawing loop that redraws the surface about every 10 ms while _run is true.
     * setRunning(false) ends it after the current frame.
     */
    class Renderer extends Thread
    {
        private SurfaceHolder _surfaceHolder;
        private EvBaseView _view;
        private boolean _run = false;

        Renderer(SurfaceHolder surfaceHolder, EvBaseView view)
        {
            _surfaceHolder = surfaceHolder;
            _view = view;
        }

        public void setRunning(boolean run) 
        {
            _run = run;
        }

        @Override
        public void run() 
        {
            Canvas c;
            while (_run) 
            {
                c = null;
                try 
                {
                    c = _surfaceHolder.lockCanvas(null);
                    // The same holder monitor as in drawAllContents, so the two drawing paths
                    // never draw at the same time.
                    synchronized (_surfaceHolder)
                    {
                    	_view.onDraw(c);
                    }
                } 
                finally 
                {
                    if (c != null)
                    {
                        // The canvas is posted in finally, so a draw that throws still releases
                        // the surface lock.
                        _surfaceHolder.unlockCanvasAndPost(c);
                    }
                }

                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setInterfaceHandleAddress(int address) {
        this.mInterfaceHandleAddress = address;
    }

    public int getInterfaceHandleAddress() {
        return this.mInterfaceHandleAddress;
    }

    /**
     * Passing false makes the next onOpendocument call IInitialize before it opens.
     */
    public void setIsinit(boolean init) {
        this.isInit = init;
    }

    //for backkey method
    public boolean onBackPressed() {
        // Returns false when there is no gesture processor, so the caller's default back handling
        // runs.
        if (mGestureProc != null) {
            return mGestureProc.onBackPressed();
        }

        return false;
    }

    /**
     * Creates the connection early when needed, so the setting holds once the IME later receives
     * the same object.
     */
    public void setDisableTextInput(boolean set) {
        if(mIc == null){
            mIc = new EvInputConnection(this);
        }
        mIc.setDisableTextInput(set);
    }

    /**
     * Reports false until a connection exists.
     */
    public boolean getDisableTextInput() {
        return (mIc != null ) ? mIc.getDisableTextInput() : false;
    }

    //-------------------- Draw Spen Button Event
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stylus-button events are used only when the device reports this system feature, and
        // never in the sheet editor or PDF viewer activities. onDetachedFromWindow repeats the
        // same test, so registration and removal always match.
        if(getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui")
                && !(mActivity instanceof SheetEditorActivity) && !(mActivity instanceof PDFViewerActivity))    {
            registerForStylusPenEvent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui")
                && !(mActivity instanceof SheetEditorActivity) && !(mActivity instanceof PDFViewerActivity))    {
            removeForStylusPenEvent();
        }
    }

    /**
     * The null check keeps a second attach from adding a second listener.
     */
    private void registerForStylusPenEvent() {
        ViewTreeObserver observer = getViewTreeObserver();

        if(mStylusEventListener == null) {
            mStylusEventListener = new StylusEventListener();
            StylusButtonEvents.addOnStylusButtonEventListener(observer, getContext(), mStylusEventListener);
        }
    }

    /**
     * Clearing the field lets the next attach register a new listener.
     */
    private void removeForStylusPenEvent() {
        ViewTreeObserver observer = getViewTreeObserver();

        if(mStylusEventListener != null) {
            StylusButtonEvents.removeOnStylusButtonEventListener(observer, mStylusEventListener);
            mStylusEventListener = null;
        }
    }

    /**
     * Turns a pen drag made with the stylus button held into a marking range in the engine. Down
     * moves the engine caret to the press point, and up sends the start and end points in view
     * coordinates.
     */
    private class StylusEventListener implements StylusButtonEvents.OnStylusButtonEventListener {

        /**
         * The press point, kept from down until up. mPressed makes sure an up without a matching
         * down does nothing.
         */
        private float mStartX = 0.0f;
        private float mStartY = 0.0f;
        private boolean mPressed = false;
        private EvInterface mEvInterface;

        private StylusEventListener(){
            mEvInterface = EvInterface.getInterface();
        }

        @Override
        public void onStylusButtonEvent(MotionEvent event, int clipboardId) {

            int action = event.getActionMasked();
            if(event.getToolType(0) == 2) { // TOOL PEN
                switch( action ) {
                    // An up and then a down action are sent at the press point, so the engine
                    // drops any earlier press and starts fresh there. Then the caret is updated.
                    case MotionEvent.ACTION_DOWN: {
                        mStartX = event.getX();
                        mStartY = event.getY();

                        mEvInterface.IHIDAction(E.EV_HID_ACTION.eEV_HID_ACTION_UP, (int)mStartX, (int)mStartY, 0, 0, 0);
                        mEvInterface.IHIDAction(E.EV_HID_ACTION.eEV_HID_ACTION_DOWN, (int)mStartX, (int)mStartY, 0, 0, 0);
                        if(mGestureProc != null) {
                            mGestureProc.updateCaretPos(true, true);
                        }

                        mPressed = true;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // The points arrive in the coordinates of the event source. The view's
                        // global offset is subtracted and negatives are clamped to 0; with an
                        // offset of (0,120), a start of (50,100) becomes (50,0).
                        if(mPressed) {
                            Rect rect = new Rect();
                            Point offset = new Point();
                            EvBaseView.this.getGlobalVisibleRect(rect, offset);

                            float endX = event.getX();
                            float endY = event.getY();

                            //Start Point
                            mStartX -= offset.x;
                            mStartY -= offset.y;

                            if(mStartX < 0)
                                mStartX = 0;
                            if(mStartY < 0)
                                mStartY = 0;

                            //Mouse UP Point convert.
                            endX -= offset.x;
                            endY -= offset.y;

                            if(endX < 0)
                                endX = 0;
                            if(endY < 0)
                                endY = 0;

                            // The engine takes whole pixels, so the fractions are truncated.
                            int sX = (int)mStartX;
                            int sY = (int)mStartY;
                            int eX = (int)endX;
                            int eY = (int)endY;
                            mEvInterface.ISetMarkingByPen(sX, sY, eX, eY);

                            mPressed = false;
                        }

                        break;
                    }

                    // A cancel drops the pending press, so the following up sends no marking.
                    case MotionEvent.ACTION_CANCEL: {
                        mPressed = false;
                        break;
                    }
                }
            }
        }
    }
    //-------------------------------
    private class EvChangeWatcher implements TextWatcher, SpanWatcher {
        /**
         * Runs before every buffer change and handles composing-highlight clean-up. When a
         * background span was just removed, its range goes to the engine with a last argument of
         * end-1 only when both the caret and end-1 are 0 or less; otherwise the last argument is
         * -1.
         */
        public void beforeTextChanged(CharSequence buffer, int start, int before, int after) {
            EvInterface evInterface = EvInterface.getInterface();
            final int t = Selection.getSelectionEnd(buffer);

            if (mbRemoveBColor == true) {
                mbRemoveBColor = false;
                // Example: a removed span [0,1] with the caret at 0 gives tt=0, and a deletion
                // (before > after) then sets mbDeletedFirstPos.
                int tt = (mRemoveBColorE- 1);
                if (t > 0 || tt > 0) {
                    tt = -1;
                }

                if (t == 0 && tt == 0) {
                    if(before > after)
                        mbDeletedFirstPos = true;
                }

                evInterface.ISetCompBackColor(mRemoveBColorS, mRemoveBColorE, 0, 0, -1, -1, 0, 0, tt);
            }
            else {

                // After a first-position deletion, the first change with the caret past 0 resets
                // the engine highlight with -1 and clears the flag.
                if (t > 0 && mbDeletedFirstPos == true) {
                    mbDeletedFirstPos =false;
                    evInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                }
                else{
                    if(mbDeletedFirstPos == false)
                    {
                        // A one-character replacement at index 0 sends 0 as the last argument when
                        // the caret is at 0, and -1 when it is at 1.
                        if (t == 0 && start == 0 && before == 1 && after  == 1 ){
                            evInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, 0);
                        }else if (t == 1 && start == 0 && before == 1 && after == 1  ){
                            evInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                        }
                    }
                }
            }
        }

        /**
         * Forwards every buffer change. It sends the current background spans and caret to the
         * engine, updates the composing flag, passes user edits to the gesture processor, and
         * resets the buffer once it is empty or too long.
         */
        public void onTextChanged(CharSequence text, int start, int before, int after) {
            CMLog.i(LOG_CAT, "=============================================");

            // For doc type 2 the change is not forwarded at all and the clear flag is not reset.
            if (mActivity.getDocType() == 2)
            {
                return ;
            }

            CMLog.e(LOG_CAT, "onTextChanged start=" + start + " before=" + before + " after=" + after + ": " + EvUtil.stringToHexa(text.toString()));

            // Highlight ranges are sent only when there are one or two background spans; with
            // none, or more than two, the engine gets nothing for this change.
            if (text instanceof Spannable) {
                Spannable sp = (Spannable)text;
                BackgroundColorSpan bspans[] = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
                int count = bspans.length;
                int vs[] = new int[count];
                int ve[] = new int[count];
                int vc[] = new int[count];

                for (int i = 0; i<count; i++) {
                    vs[i] = sp.getSpanStart(bspans[i]);
                    ve[i] = sp.getSpanEnd(bspans[i]);
                    vc[i] = bspans[i].getBackgroundColor();
                    CMLog.v(LOG_CAT, "add bspan start=" + vs[i] + " end=" + ve[i] + " color=" + bspans[i].getBackgroundColor());
                }
                final int t = Selection.getSelectionEnd(sp);
                EvInterface evInterface = EvInterface.getInterface();
                if(count == 2)
                    evInterface.ISetCompBackColor(vs[0], ve[0],	vs[1], ve[1], vc[0], vc[1], 1, 0, t);
                else if(count == 1)
                    evInterface.ISetCompBackColor(vs[0], ve[0],	0, 0, vc[0], -1, 1, 0, t);
            }

            // The composing flag must be current before the gesture processor call below, which
            // receives it.
            setComposing(checkComposing());

            if (!isEditableClear()) {
                if (mGestureProc != null) {
                    mGestureProc.onTextChanged(mbComposing, text, start, before, after);
                }

                // A reset happens only when composition has ended, or when a line-leaving key set
                // force-clear. A length of 0 or over 500 triggers it, so 501 characters do but 500
                // do not.
                if (!isComposing() || (isKeyProc() && isForceClear())) {
                    int t = getEditableText().length();
                    if (t == 0 || t > 500) {
                        CMLog.v(LOG_CAT, "mEditable clear");
                        clearEditable();
                    }
                }
            } else {
                // A reload from initEditable or setEditableText lands here. The flag is cleared,
                // so the next change is treated as user input.
                CMLog.v(LOG_CAT, "mEditable clear reset");
                setEditableClear(false);
            }
        }

        public void afterTextChanged(Editable buffer) {
        }

        public void onSpanChanged(Spannable buf, Object what, int s, int e, int st, int en) {
            CMLog.v(LOG_CAT, "onSpanChanged s=" + s + " e=" + e + " st=" + st + " en=" + en + " what=" + what + ": " + buf);
        }

        public void onSpanAdded(Spannable buf, Object what, int s, int e) {
            CMLog.v(LOG_CAT, "onSpanAdded s=" + s + " e=" + e + " what=" + what + ": " + buf);
        }

        /**
         * Records a removed background span so the next beforeTextChanged can clear that range in
         * the engine. Other span types are only logged.
         */
        public void onSpanRemoved(Spannable buf, Object what, int s, int e) {
            CMLog.v(LOG_CAT, "onSpanRemoved s=" + s + " e=" + e + " what=" + what + ": " + buf);
            if (what instanceof BackgroundColorSpan) {
                CMLog.e(LOG_CAT, "remove bspan start=" + s + " end=" + e + " color=" + ((BackgroundColorSpan)what).getBackgroundColor());
                mbRemoveBColor = true;
                mRemoveBColorS = s;
                mRemoveBColorE = e;
            }
        }
    }
}
