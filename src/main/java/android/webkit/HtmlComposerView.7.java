package android.webkit;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Vector;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    private WebViewClassic mWebViewClassic = null;
    private boolean isViewInFocus = false;
    private boolean isSelectionset;
    private float mDensity;
    protected boolean mLongPressed;
    public boolean isImageSelected;

    public class SelectionOffset {
        public SelectionOffset(int stOff, int endOff){
            startOffset = stOff;
            endOffset = endOff;
        }
        public int startOffset;
        public int endOffset;
    }

    public class ResultTransport<T, E> {
        private E mResult;
        private T[] mParam;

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

    public enum InsertionPosition{
        INSERT_AT_BEGINING,
        INSERT_AT_CURSOR,
        INSERT_AT_END
    }

    public static int operSel = 0;

    /**
     Insert image into htmlComposerView with given size

     @param src           image with absolute path
     @param widthInPixel  image width in pixel
     @param heightInPixel image height in pixel

     @return Image insertion result
     */
    public boolean insertImage(String src, int widthInPixel, int heightInPixel) {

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
                operSel = com.android.internal.R.id.dividor3;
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
                operSel = com.android.internal.R.id.dividor3;
                return true;
            }
        }
        return false;
    }

    public void insertImage(String src, boolean is_editing) {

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
        if (0 != mWebViewClassic.getNativeClass() && getSettings().getEditableSupport()) {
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

    public boolean DEBUG = false;
    public String textSelected, clpBrdStrg;

    public void invokeTexttoSpeech(int buttonID) {
       if (textSelected != null)
        Log.d("HtmlComposerView",textSelected);
     if(textSelected==null || textSelected.length()==0)
       textSelected = "";
      if(clpBrdStrg==null || clpBrdStrg.length()==0)
        clpBrdStrg = "";
        String aftStr, beforeStr;
        if(android.R.id.paste == buttonID) {
          if(getWebClipboard()!=null && getWebClipboard().getText() != null) {
             aftStr = getWebClipboard().getText();
          }else {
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
        } else if(com.android.internal.R.id.dividor2 == buttonID) {
            aftStr = "";
            beforeStr = textSelected;
            if(textSelected.isEmpty()){
               return;
            }
        } else if(com.android.internal.R.id.dividor3 == buttonID) {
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

        if (0 != mWebViewClassic.getNativeClass() && getSettings().getEditableSupport()) {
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
        return (getText().length());
    }

    /**
     loads html file located in file path

     @param filePath file location path
     */
    public void loadHtmlFile(String filePath) {
        String data = getLoadableContent(filePath);
        HtmlComposerViewInit(data, "text/html");
    }

    /**
     move cursor to begining of the html content this api must be called outside composing
     */
    public void moveCursorBegining() {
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
            if (true != mLongPressed) {
                imm.showSoftInput(this, 0);
            } else {
                mLongPressed = false;
            }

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

        int lastHandleType = mWebViewClassic.getDCHandlerLastHandleType();
        if(lastHandleType == 1) {
            textChangedForWatcher(19);
        }
        else if (lastHandleType == 2) {
            textChangedForWatcher(20);
        }
        sendEventToUpdateToolbar();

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

        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(559);
            }
        }
    }

    /**
     Restore the saved selection
     */
    public void restoreSelection() {

        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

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

        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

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
        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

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

        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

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

        if (0 != mWebViewClassic.getNativeClass() && getSettings().getEditableSupport()) {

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

    protected boolean isContextMenuVisible ;
    // SetContextMenuVisible
    public void SetContextMenuVisible(boolean visible)
    {
        isContextMenuVisible = visible;
    }

    /** Place the caret based on the current range selection. */
    public void setCursorFromRangeSelection() {

        if ((0 != mWebViewClassic.getNativeClass()) && getSettings().getEditableSupport()) {

            if(mWebViewClassic.getWebViewCore() != null) {
                mWebViewClassic.getWebViewCore().sendMessage(555);
            }
        }
    }

    /**  Update default font size. */
    public void setDefaultFontSize(int dpi) {
        int fontSize;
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

        if (0 != mWebViewClassic.getNativeClass() && getSettings().getEditableSupport()) {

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
    private boolean mEmojiIsActive = false;
    /**
     Emoticon will be enbaled or not
     @param value true if Emoticon should be enbaled, false otherwise
     */
    public void setEmoji(boolean value) {
        Log.d("HtmlComposerView", " htmlcomposer setEmoji() " + value);
        mEmojiIsActive = value;
    }

    public HCVSelectionChangedCallback mHCVSelectionChangedCallback;

    public void setHCVSelectionChangedCallback(HCVSelectionChangedCallback callback) {
        mHCVSelectionChangedCallback = callback;
    }

    public interface  HCVSelectionChangedCallback {
        int SELECTION_START = 0;
        int SELECTION_STOP  = 1;
        int SELECTION_UPDATE = 2;
        int SELECTION_CHANGE_START = 3;
        int SELECTION_CHANGE_STOP  = 4;
        void onSelectionChanged(int idSelectionNotify);
    }

    int imeOptions = 1107296511;
    /**
     Sets current html composer View ime option

     @param imeOption ime option value
     */
    public void setImeOptions(int imeOption) {
        imeOptions = imeOption;
    }

    private String mPrivateOptions = null;
    /**
     Set current private editor option.
     */
    public void setPrivateImeOptions(String privateOption) {
        mPrivateOptions = privateOption;
    }

    private boolean mSelectionHandlerIsShown;
    private boolean mLongPressForSelectionCallback;

    public void setSelectionHandle(boolean value) {
        mSelectionHandlerIsShown = value;
    }

    public void SendInitComposing() {

        Intent composingBroadcast = new Intent();
        composingBroadcast.setAction("imeAction:initComposing");
        getContext().sendBroadcast(composingBroadcast);
    }

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private float mZoomFactor;

    public void setPageZoom(float factor) {
        if (DEBUG)
            Log.d("HtmlComposerView", "setPageZoom factor = " + factor);
        mZoomFactor = factor;
        if (null != getWebClipboard()) {
            getWebClipboard().setZoomFactorForPasting(factor);
            getWebClipboard().setWidthForCopiedImage((mScreenWidth <= mScreenHeight ? mScreenWidth : mScreenHeight) - getPaddingLeft() - getPaddingRight());
        }

        if (mWebViewClassic.getWebViewCore() != null)
            mWebViewClassic.getWebViewCore().sendMessage(552, Float.valueOf(factor));

    }

    private String mCaller;
    private BroadcastReceiver mReceiver;

    /**
     Set HtmlComposerView content

     @param content html content to be set
     */
    public void setText(String content) {
        clear();
        insertContent(content, InsertionPosition.INSERT_AT_BEGINING);
    }

    public int mMaxHtmlLength = 100000;
    private boolean ignoreMaxLength = false;
    /**
     * Set the max length of the HTML.
     */
    public void setMaxHtmlLength(int length) {
        mMaxHtmlLength = length;
        ignoreMaxLength = false;
    }
    /**
     Launch translator for selected text to translate into different languages
     */
    public void translate() {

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
                mCaller = "html_composer_view_" + System.currentTimeMillis();
                Log.d("HtmlComposerView", "translate() " + mCaller);
                intent.putExtra("caller", mCaller);
                intent.putExtra("auto_start_translation", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getContext().startActivity(intent);
            }
        }
    }
}
