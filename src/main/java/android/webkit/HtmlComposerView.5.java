package android.webkit;

import android.graphics.Rect;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * This WebView adds a rich-text composer API on top of the editor commands. Most edits follow a
 * fixed order: clear the composing selection, run the command, redraw the selection control, then
 * restart the IME. The IME restart comes after the command and the redraw. New commands should
 * keep that order.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    /**
     * Interface for the rich text format the application wants to be notified of.
     * To use:
     * Implement RichTextFormatChangedListener in the application, then
     * call setOnRichTextFormatChangedListener(your listener) to listen to format changes.
     */
    public interface RichTextFormatChangedListener {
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
     * Set the listener that will be called when the formats changed
     * @param listener The rich text format listener.
     */
    public void setOnRichTextFormatChangedListener(RichTextFormatChangedListener listener) {
        mRichTextFormatChangedListener = listener;
    }

    private WebViewClassic mWebViewClassic = null;

    private int prevlen = 0;
    private SpannableStringBuilder spanComposerText = null;
    private String prevSpanComposerText = null;
    private boolean mKeyIsLongPressed = false;
    private boolean mSymKeyIsPressed = false;
    private boolean isInComposingState = false;
    private boolean isViewInFocus = false;

    private boolean isSelectionset;
    public RichTextFormatChangedListener mRichTextFormatChangedListener;
    public InsertedImageHitListener mInsertedImageHitListener;
    private int mCurSelStart;
    private int mCurSelEnd;
    public HCWHandler myHandler;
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

    HtmlComposerNotificationToApp mNotificationCallback;
    private float mZoomFactor;
    Rect bottomMiddleCropHandler ;
    private boolean topMiddleHandleEnabled;
    private boolean leftTopHandleEnabled ;
    private boolean rightTopHandleEnabled ;
    private int extraHeightRegionToCover ;

    private boolean mIsSCHMenu;

    private ActionPopupWindow mToolTipMenu;
    private boolean mSCHMoveFlag;

    /**
     * Set to true when an image is selected
     */
    public boolean isImageSelected;

    /**
     * Set to true when an image is touched and can move
     */
    public boolean imageCanbeMoved;
    /**
     * Set to true when an image is touched and can resize
     */
    public boolean imageCanbeResized;

    public boolean DEBUG = false;

    protected boolean bShowSingleCursorHandler;
    protected boolean bSCHvisibleonFocus = false;
    protected boolean isContextMenuVisible = false;
    public boolean isTouchedImage;
    public Rect mImageRect;

    /**
     * This scratch rect is static, so it is shared by every instance and overwritten on each
     * getLocalVisibleRect call. Read it only right after that call.
     */
    protected static Rect mGVR = new Rect();
    private int imageSelectedX;
    private int imageSelectedY;
    private int mConversionFactorX;
    private int mConversionFactorY;
    private int mContentX;
    private int mContentY;
    private int originalWidth;
    private int originalHeight;
    public static int operSel = 0;
    private HtmlComposerInputConnection mHtmlComposerInputConnection = null;

    private SelectionUIPasteListener mPasteListener = null;

    /**
     * This returns true when the touch is consumed by image selection, moving or resizing.
     * contentX and contentY are in document coordinates and are tested against image rects. y is
     * clamped against on-screen bounds.
     */
    protected boolean handle_onTouchEvent(int action, int contentX, int contentY,
            int x, int y) {
        Message msg;

        switch (action) {
            // A down matters only when an image is already selected. Otherwise it just resets the
            // move state and stays unconsumed.
            case MotionEvent.ACTION_DOWN: {
                {
                    isSelectionset = true;
                    mWebViewClassic.mInActionMove = false;
                    if (true == isImageSelected) {
                        Rect imagerect = getImageSize(imageSelectedX, imageSelectedY);
                        if (DEBUG)
                            Log.v("HtmlComposerView", "     imagerect left ="+imagerect.left + " imagerect top  = " +imagerect.top
                                + " imagerect right = "+imagerect.right +" imagerect bottom="+imagerect.bottom);

                        if (DEBUG)  Log.v("HtmlComposerView", "     content X ="+contentX + " content Y  = " +contentY);

                        // The edges count as outside here (strict comparisons), while the
                        // ACTION_UP hit test includes them.
                        if (contentX > imagerect.left && contentX < imagerect.right && contentY > imagerect.top && contentY < imagerect.bottom) {
                            Log.v("HtmlComposerView", " image is touched and can be moved ");
                            isTouchedImage = true;
                            mWebViewClassic.mInActionMove= true;
                        } else {
                            isTouchedImage = false;
                            mWebViewClassic.mInActionMove= false;
                        }
                        // imageCanbeResized is read only after handle_ACTION_DOWN, so whatever
                        // state that call leaves decides whether the down is consumed.
                        handle_ACTION_DOWN(contentX,contentY,x,y);
                        if (true == imageCanbeResized) {
                            mWebViewClassic.mInActionMove= true;
                        }

                        // This is the outline size at touch down. ACTION_UP compares it with the
                        // final size to tell a real resize from a tap.
                        originalWidth = getCurrentOutlineWidth();
                        originalHeight = getCurrentOutlineHeight();

                        if (true == isTouchedImage || true == imageCanbeResized)
                        {
                            return true;
                        }
                    }
                    // This leaves the switch, so an unconsumed down returns false and never falls
                    // into ACTION_UP.
                    break;
                }
            }
            case MotionEvent.ACTION_UP: {
                // When editing is unsupported, an up does nothing and is not consumed.
                if (!mWebViewClassic.getSettings().getEditableSupport()) {
                    break;
                }

                Log.d("HtmlComposerView", "making selection set to true");

                // While the context menu is visible, the tap is neither consumed nor given focus.
                if (isContextMenuVisible) {
                    break;
                }
                requestFocus();

                // A tap first ends any composition and restarts the IME, before cursor or image
                // handling runs.
                if (true == getComposingState()) {
                    setComposingState(false);
                    clearComposingSelection();

                    restartIMEByHtmlComposerView();
                }

                // While the cursor is pressed, the up is left unconsumed and no image logic runs.
                if (true == getCursorPressed()) {
                    return false;
                }

                // The code treats a left or top of -1 as "no image at this point".
                Rect rect = getImageSize(contentX, contentY);

                // This is the first tap on an image while none is selected. An image reported as a
                // SAMM file is handed to myHandler with its URI in obj and stays unselected. Any
                // other image gets an outline.
                if (false == isImageSelected && rect.left != -1 && rect.top != -1) {
                    String imageUri = getSelectedImageUri();

                    if(mInsertedImageHitListener != null
                            && true == mInsertedImageHitListener.onIsSAMMFile(imageUri)) {
                        Log.d("HtmlComposerView", "ACTION_UP: Is a SAMM File");
                        clearImageSelection();
                        invalidate();
                        msg = new Message();
                        msg.what = 1282;
                        msg.obj = imageUri;
                        // When myHandler is null, nothing is sent, but the tap is still consumed.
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
                        // sameImageFlag is true only when the tapped image occupies exactly the
                        // rect of the image already selected.
                        if (rect.left != -1 && rect.top != -1 &&
                            oldImageRect.left == rect.left && oldImageRect.right == rect.right &&
                            oldImageRect.top == rect.top && oldImageRect.bottom == rect.bottom) {

                            sameImageFlag = true;
                        }

                        if (true == imageCanbeResized)
                        {
                            if (originalWidth == finalWidth && originalHeight == finalHeight) {
                                Log.d("HtmlComposerView", "Image isn't going to resize ");
                            }else {
                                Log.d("HtmlComposerView", "doResizeImage called - Image is going to resize ");

                                Rect selectedImgRect = getImageSize(imageSelectedX, imageSelectedY);
                                if (selectedImgRect.left != -1 && selectedImgRect.top != -1) {
                                    // A changed dimension is accepted only if
                                    // dimension*100/mZoomFactor is at least 10. A dimension that
                                    // did not change is exempt. For example, with mZoomFactor 150,
                                    // a height of 15 gives 10 and passes, but 14 gives about 9.3
                                    // and the resize is rejected. The division is in float, so a
                                    // zero mZoomFactor gives Infinity for a positive size and NaN
                                    // for zero, and NaN never passes.
                                    if ((originalWidth == finalWidth && finalHeight*100/mZoomFactor >= 10)
                                     || (originalHeight == finalHeight && finalWidth*100/mZoomFactor >= 10)
                                     || (finalWidth*100/mZoomFactor >= 10 && finalHeight*100/mZoomFactor >= 10)) {
                                        doResizeImage(finalWidth,finalHeight);
                                        invalidate();
                                        delayedUpdateOutlineDrawRect();
                                    } else {
                                        // A rejected resize redraws the outline at the image's
                                        // stored size, which drops the dragged outline.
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
                            // Dropping a moved image inserts it at the new place, then clears
                            // every image flag and mImageCopyInfo, so the next touch starts with
                            // no image selected.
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
                                    msg.what = 1282;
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
                                // The top margin widens only when a top handle is enabled, so a
                                // top handle is not pushed off the visible area.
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
                        // The move coordinates are stored already offset by the conversion
                        // factors.
                        mContentX = contentX - mConversionFactorX;
                        mContentY = contentY - mConversionFactorY;
                        handle_ACTION_MOVE(x,y);
                        invalidate();
                        return true;
                    }else if (true == isTouchedImage && !imageCanbeResized) {
                        // The message is skipped when there is no WebViewCore, but the move check
                        // below still runs.
                        if (mWebViewClassic.getWebViewCore() != null)
                            mWebViewClassic.getWebViewCore().sendMessage(540, contentX, contentY);

                        // mImageRect is read without a null check, so it must be set whenever
                        // isTouchedImage can be true. Once the finger leaves that rect, the drag
                        // becomes a move, and the drop is handled in ACTION_UP.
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
                // A cancel always ends the move state, even when no image is selected.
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
        Log.d("HtmlComposerView", "onWindowFocusChanged " + hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);

        // When both the view and the window have focus again, the view takes focus back. The caret
        // is shown only when no image is selected.
        if (isViewInFocus && hasWindowFocus) {
            requestFocus();
            if (false == isImageSelected) {
                Log.d("HtmlComposerView", "false == isImageSelected ");
                setCaretForEdit(true);
            }
            // On regaining focus, a clipboard UI that is showing is rebound to this view's paste
            // listener and refreshed.
            if (getWebClipboard() != null && getWebClipboard().isShowing()) {
                getWebClipboard().setPasteListener(mPasteListener);
                getWebClipboard().updateClipboardUI();
            }
        }

        // This runs whether or not the window has focus, so an unfocused view never keeps the
        // composer caret.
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

            if (true == mSymKeyIsPressed || true == mKeyIsLongPressed) {
                // A symbol key or long press that is still active when window focus is lost
                // records the text length and content. When focus returns, the difference from
                // this snapshot decides what gets applied to the document. spanComposerText must
                // be non-null whenever either flag is set.
                prevlen = spanComposerText.length();
                prevSpanComposerText = spanComposerText.toString();
                if (DEBUG) Log.d("HtmlComposerView", "onWindowFocusChanged WindowFocus = false, " + prevSpanComposerText);
            }
        } else {
            if (true == mSymKeyIsPressed || true == mKeyIsLongPressed) {
                if (DEBUG) Log.d("HtmlComposerView", "onWindowFocusChanged WindowFocus = true, " + spanComposerText);
                Log.d("HtmlComposerView", "onWindowFocusChanged spanComposerText count " + spanComposerText.length() + " mCurSelStart= " + mCurSelStart + ", mCurSelEnd= " + mCurSelEnd);
                // diff is how far the text length moved while the window was unfocused. For
                // example, with prevlen 10, a current length of 11 and mCurSelEnd 4, diff is 1 and
                // the character at 4..5 is inserted. With diff 0, only the character just before
                // the cursor is compared and replaced. With diff -1, an empty commit is made. Any
                // other negative diff changes no text, but the selection is still shifted.
                // mCurSelEnd + diff must stay within spanComposerText, or subSequence throws.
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

                // Both selection ends move by diff whatever branch ran above, so they follow the
                // snapshot delta rather than what the document command did.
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

            // This message is sent only when the accessibility manager reports it is enabled.
            // myHandler is not null-checked here, so it must be set whenever operSel is non-zero.
            if (operSel != 0) {
                AccessibilityManager am = AccessibilityManager.getInstance(getContext());
                boolean bScreenREnable = am.isEnabled();
                if (bScreenREnable == true) {
                    Message msg = new Message();
                    msg.what = 1280;
                    myHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void isVisibleCursorHandler(final int event) {
        Log.v("HtmlComposerView", "isVisibleCursorHandler : event " + event);
        switch (event) {
        // An event 0 re-shows the popup only if mIsSCHMenu says it was up before.
        case 0 :
            if (true == mIsSCHMenu && mToolTipMenu != null) {
                /* Show the popup again if it was shown before */
                mToolTipMenu.show();
                mIsSCHMenu = true;
            }
            break;

        // An event 2 sets the move flag and then hides the popup the same way as event 4.
        case 2 :
            mSCHMoveFlag = true;
            // falls through to hide the popup
        case 4 :
            if (true == mIsSCHMenu && mToolTipMenu != null && true == mToolTipMenu.isShowing()){
                mToolTipMenu.hide();
                mIsSCHMenu = false;
            }
            break;

         // An event 3 toggles the popup. A showing popup is hidden. If an event 2 came first, the
         // flag is consumed and nothing is shown. Otherwise the popup is created or shown.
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

         // An event 5 shows the popup, creating it on first use.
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
        execEditorCommand("Copy", null);
    }

    /**
     * API to cut the range selected in composer view
     *
     * @see #copy()
     * @see #paste()
     */
    public void cut() {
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
        clearComposingSelection();
        execEditorCommand("Superscript", null);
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
        execEditorCommand("Subscript", null);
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
        clearComposingSelection();
        // url must be non-null, because isEmpty is called on it directly.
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
        // Bold, italic and underline are ignored while composing, so they never split an active
        // composition.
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
        // Paste clears any image selection but leaves the composing state alone.
        DoClearImageSelection();
        execEditorCommand("Paste", null);
    }

    /**
     * API to redo the last undone change
     *
     * @see #undo()
     */
    public void redo() {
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
        execEditorCommand("SelectAll", null);
    }

    /**
     * The popup is created once and reused on later calls, and showing it marks mIsSCHMenu.
     */
    private void createToolTip(){
        if(mToolTipMenu == null) {
            mToolTipMenu = new ActionPopupWindow(getContext(), this);
        }
        if(mToolTipMenu != null){
            mToolTipMenu.show();
            mIsSCHMenu = true;
        }
    }
}
