package android.webkit;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.R;
import com.sec.android.app.CscFeature;

/**
 * A WebView used as an HTML editor. Most queries here block the calling thread until the
 * WebViewCore thread answers through a ResultTransport.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {
    public enum CursorDirection {
        FORWARD,
        BACKWARD
    }

    public HCWHandler myHandler;
    
    
    private WebViewClassic mWebViewClassic = null;
    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    
    public HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener mHtmlComposerViewCursorHandlerListener;
    
    int imeOptions = 1107296511;

    private String mPrivateOptions = null;
    
    private boolean isViewInFocus = false;
    private Toast mToastForMaxLength;
    
    
    private boolean mIsSCHMenu;

    private ActionPopupWindow mToolTipMenu;
    public boolean isImageSelected;
    protected boolean bShowSingleCursorHandler;
    protected boolean mActionMoveSCH;
    protected boolean isContextMenuVisible;

    public class SelectionOffset {
        public int startOffset;

        public int endOffset;

        public SelectionOffset(int stOff, int endOff) {
            this.startOffset = stOff;
            this.endOffset = endOff;
        }
    }

    public enum InsertionPosition {
        INSERT_AT_BEGINING,
        INSERT_AT_CURSOR,
        INSERT_AT_END
    }
    
    // Carries the request parameters to the WebViewCore thread and the result back to the waiting caller.
    public class ResultTransport<T, E> {
        private E mResult;

        private T[] mParam;

        /**
         * The default passed here stays the result whenever the core thread sets none, for example
         * when the wait is interrupted.
         */
        public ResultTransport(T[] param, E defaultResult) {
            mResult = defaultResult;
            mParam = param;
        }

        /**
         * These accessors are synchronized because the core thread reads the params and writes the
         * result while the caller reads the result on its own thread.
         */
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
        Log.v("HtmlComposerView", "hide : Called.");
        if (mToolTipMenu != null && mToolTipMenu.isShowing()) {
            mToolTipMenu.hide();
            // The menu flag is only reset when the tooltip was actually showing.
            mIsSCHMenu = false;
        }
    }

    /**
     * The text goes through InsertHTML, so any markup in it is interpreted, and it is subject to
     * the same length check.
     */
    public void append(CharSequence text) {
        
        insertContent(text, InsertionPosition.INSERT_AT_END);
    }
    
    public boolean canCopy() {
        return length() > 0
                && getSelectionStart() >= 0;
    }

    public boolean canCut() {
        return length() > 0
                && getSelectionStart() >= 0;
    }
    
    public boolean canPaste() {

        // getSelectionStart() and getSelectionEnd() are each a separate blocking round trip to the
        // core thread.
        if (getSelectionStart() >= 0 && getSelectionEnd() >= 0
                && getWebClipboard().hasData()) {
            return true;
        }

        return false;
    }
    
    public Rect getImageSize(int x, int y) {
        Rect imageSize;
        // Without a native peer, or with editing support off, no message is sent and a default is
        // returned. The same guard opens most queries below.
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            imageSize = new Rect();
        else {
            Rect rect = new Rect();
            Object[] paramArray = {x, y};
            ResultTransport<Object, Rect> res =
                    new ResultTransport<Object, Rect>(paramArray, rect);
            // The request is sent while holding res's monitor. Any notify on res must own that
            // monitor, so the reply cannot be signalled before wait() has released it.
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return new Rect();
                }
                mWebViewClassic.getWebViewCore().sendMessage(550,
                        (Object)res);
                try {
                    // If interrupted, the result left is the empty Rect passed above.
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
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            cursorRect = new Rect();
        else{
            Rect rect = new Rect();
            // All -1 marks "no image". This rect is returned unchanged when no composer image was
            // touched, whereas a missing core gives an all-zero Rect.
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
                    (Object)res);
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

        boolean redoStatus;
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            redoStatus = false;
        else {
            // If the wait is interrupted, callers get this false default.
            Boolean bRedo = new Boolean(false);
            ResultTransport<Object, Boolean> res =
                    new ResultTransport<Object, Boolean>(null, bRedo);

            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return false;
                }
                mWebViewClassic.getWebViewCore().sendMessage(527,
                        (Object)res);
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
      
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            undoStatus = false;
        else {
            // If the wait is interrupted, callers get this false default.
            Boolean bUndo = new Boolean(false);
            ResultTransport<Object, Boolean> res =
                    new ResultTransport<Object, Boolean>(null, bUndo);

            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return false;
                }
                mWebViewClassic.getWebViewCore().sendMessage(525,
                        (Object)res);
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
    
    /**
     * Returns -1 when the query cannot run. Otherwise it returns the core's answer, or 0 if none
     * arrives.
     */
    public int ckeckIfSelectionAtBoundry() {
      
        int iSelectionAtBoundry;

        if (mWebViewClassic.getNativeClass() == 0 || getSettings().getEditableSupport() == false) {
            iSelectionAtBoundry = -1;
        } else {
            ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
            synchronized (res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return -1;
                }
                mWebViewClassic.getWebViewCore().sendMessage(535,
                        (Object) res);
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
        Log.d("HtmlComposerView", "cleanTempResources");
        getWebClipboard().deleteTempDirectory();
    }

    public void clear() {
        // When the bidirectional feature is on, any pending composition is finished first, so
        // select-all and the delete act on committed text.
        if (CscFeature.getInstance().getEnableStatus("CscFeature_Framework_EnableBidirection")) {
            if (getComposingState()){
                mHtmlComposerInputConnection.finishComposingText();
            }
        }

        mWebViewClassic.selectAllSec();
        // With everything selected, committing empty text with a count of 1 removes the selection.
        // The empty string itself inserts nothing.
        commitInputMethodText("", 1);

    }

    public void clearComposingSelection() {
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(537, 1, 0);
        }

    }
    
    public void commitInputMethodText(String text , int numOfcharsToDeleteFromCursorpos) {
        if (mWebViewClassic.getNativeClass() == 0 ||
                getSettings().getEditableSupport() == false) {
            return;
        }
        // Zero or negative counts delete nothing. The delete request is sent before the insert, so
        // the deletion acts on the text as it was before the new text goes in.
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

        // The caret is placed at the top-left of the image selection rect before "Delete", so the
        // delete acts there.
        Rect cursurRect = mWebViewClassic.getImageSelectRect();
        Log.d("HtmlComposerView", "delete() -- cursurRect.left  " + cursurRect.left + " cursurRect.top =  " + cursurRect.top);
        mWebViewClassic.setTextSelecitonManualAtContentPoint(cursurRect.left, cursurRect.top);
        execEditorCommand("Delete", null);
        drawSelectionControl();
    }
    
    public void deleteSurroundingText(int leftLength, int rightLength) {
        if (mWebViewClassic.getNativeClass() == 0 ||
                getSettings().getEditableSupport() == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {

            mWebViewClassic.getWebViewCore().sendMessage(511,
                    leftLength, rightLength);

        }
        // Reported as a change even when no core was available to carry out the delete.
        textChangedForWatcher(true);
    }
    
    @Override
    public void destroy() {
        Log.d("HtmlComposerView", " htmlcomposer destroy() ");
        if(isInputMethodTarget())
        {  
            Log.d("HtmlComposerView", "htmlcomposer destroy() hide ");
        hideSoftKeyboardForHtmlComposer();
        }
        
        // The input connection is cleared of its target and released before the view is destroyed.
        if(mHtmlComposerInputConnection != null){
            mHtmlComposerInputConnection.setTargetNull();
            mHtmlComposerInputConnection = null;
        }

        // Pending handler messages are dropped so that none runs against this view after
        // super.destroy().
        if(myHandler != null) {
            myHandler.removeMessages(1280);
            myHandler.removeMessages(1281);
            myHandler.removeMessages(1282);
            myHandler.removeMessages(1283);
            myHandler.removeMessages(1284);
        }

        super.destroy();
    }

    public void disableEditing() {
        // After this, the guarded queries above return their defaults without contacting the core.
        setEditable(false);
        this.getSettings().setEditableSupport(false);
        if(isViewInFocus)
        {
            // The soft keyboard is only hidden when the view is in focus.
            hideSoftKeyboardForHtmlComposer(); 
        }
        
    }
    public void DoClearImageSelection() {
        if(isImageSelected)
        { 
            Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
            clearImageSelection();
        }
    }
    
    public void doResizeImage(int width , int height) {
        if (mWebViewClassic.getNativeClass() == 0 ||
                !this.getSettings().getEditableSupport()) {
            return;
        } else if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(545, width, height);
        }
    }
    
    @Override
    public boolean execEditorCommand(String command , String value) {
        // Every command whose name starts with "Insert" (InsertText, InsertHTML) is
        // length-checked, so value must be non-null for them. The length is that of the raw
        // string, which for InsertHTML includes the markup.
        if(command.startsWith("Insert"))
        {              
            int length = value.length();
            if (!isInsertionAllowed(length)){
                // One toast is created lazily and then reused, so repeated refusals update the
                // same toast instead of stacking new ones.
                if (mToastForMaxLength == null) {
                    mToastForMaxLength = Toast.makeText(mContext,
                            mContext.getString(R.string.operation_not_allowed) + " : " + mContext.getString(R.string.exceeded_maxlength), Toast.LENGTH_SHORT);
                } else {
                    mToastForMaxLength.setText(mContext.getString(R.string.operation_not_allowed) + " : " + mContext.getString(R.string.exceeded_maxlength));
                }
                mToastForMaxLength.show();
                return false;
            }
            // The image selection is cleared before inserting, so the insert runs with no image
            // selected.
            if(isImageSelected)
                {
                    Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection ");
                    clearImageSelection();
                }
        }
        super.execEditorCommand(command, value);
        // true only means the length check did not refuse the command; the superclass call's
        // outcome is not looked at.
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
        if (mWebViewClassic.getNativeClass() == 0 ||
                !this.getSettings().getEditableSupport()) {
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
                    (Object)res);
                try {
                    res.wait();
                } catch (InterruptedException e) {
                    Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                    Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    // Unlike the other queries, an interrupt here returns null at once rather than
                    // the default.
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

    /**
     * The touch point is passed as params. The result is false when the query cannot run or no
     * answer arrives.
     */
    public boolean isTouchedOutside(int x ,int y)
    {
        boolean isTouchedOutside;
        if (mWebViewClassic.getNativeClass() == 0 ||
                !this.getSettings().getEditableSupport()) {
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
                mWebViewClassic.getWebViewCore().sendMessage(558, (Object)res);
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

        this.getSettings().setEditableSupport(true);
        setEditable(true);
    }
    
    public String getBodyHTML() {
        String htmlContent;
        if(mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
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
                        (Object)res);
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
    
    /**
     * Unlike the other queries, this has no native, editing or core guard, so a live WebViewCore
     * is required. If interrupted, the result is the default 0.
     */
    public int getCurrentFontSize() {
        int fontSize;
        ResultTransport<Object, Integer> res =
            new ResultTransport<Object, Integer>(null, 0);
        synchronized(res) {
             mWebViewClassic.getWebViewCore().sendMessage(546, (Object)res);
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
    
    /**
     * Same rules as getCurrentFontSize(): a live WebViewCore is required, and the result is 0 if
     * no answer arrives.
     */
    public int getCurrentFontValue() {
        int fontValue;
        ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(549, (Object) res);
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
        return mWebViewClassic.mIsPressingHandle;
    }

    public String getHTML() {
        String htmlContent = getBodyHTML();
        // A null from getBodyHTML() becomes "", so htmlLength() never sees null.
        if (htmlContent == null) {
            htmlContent = "";
        } else {
            // Strips the first contenteditable="true" attribute with its leading whitespace,
            // case-insensitive and with or without quotes. For example, <body
            // contenteditable="true"> becomes <body>. The next line removes a "false" form the
            // same way.
            htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", "");
            htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", "");
        }
        return htmlContent;
    }

    public int getImeOptions() {
        return imeOptions;
    }
    
    public WebHTMLMarkupData getMailContent() {
        WebHTMLMarkupData mailContent = getMailHTML();
         if(mailContent !=null) {
            String htmlContent = mailContent.HTMLFragment();
            if(htmlContent != null) {
                // This is the same stripping as in getHTML(), applied to the fragment only. A null
                // mail content or fragment is passed through unchanged.
                htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", "");
                htmlContent = htmlContent.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", "");
                mailContent.setHTMLFragment(htmlContent);
            }
        }
        return mailContent;
    }

    public WebHTMLMarkupData getMailHTML() {
        WebHTMLMarkupData mailContent;
        if(mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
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
                        (Object)res);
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
        // Returns null when the query cannot run. If interrupted, the result is the empty
        // WebHTMLMarkupData created above.
        return mailContent;
    }
    
    public String getPlainText() {

            String plainText;
        if(mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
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
                        (Object)res);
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

        String textContent = getPlainText();
        // Null becomes "", so callers never get null here.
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
    /**
     * Params are passed in the order length, then direction. Returns null when the query cannot
     * run or no answer arrives.
     */
    public String getTextAroundCursor(int textLength, CursorDirection cursorDirection) {

        if (mWebViewClassic.getNativeClass() == 0 || getSettings().getEditableSupport() == false)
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
                        509, (Object) res);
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
    
    /**
     * Returns 0 both when the query cannot run and when no answer arrives.
     */
    public int getStateInRichlyEditableText() {
        int textState;
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            textState = 0;
        else {

            ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(null, 0);
            synchronized (res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return 0;
                }
                mWebViewClassic.getWebViewCore().sendMessage(542, (Object) res);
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
    
    /**
     * Each call costs a full getSelectionOffset() round trip, so read both ends from one
     * getSelectionOffset() call when both are needed.
     */
    public int getSelectionEnd() {
        return getSelectionOffset().endOffset;
    }

    public int getSelectionHandleHeight() {
        // Returns 0 when no selection controls exist.
        return getWebTextSelectionControls()!=null?getWebTextSelectionControls().getHandleHeight():0;
    }
    
    public int getSelectionHandleWidth() {
        return getWebTextSelectionControls()!=null?getWebTextSelectionControls().getHandleWidth():0;
    }
    
    /**
     * Returns (-1, -1) when the query cannot run, which canCopy, canCut and canPaste treat as no
     * selection.
     */
    public SelectionOffset getSelectionOffset() {
        SelectionOffset selOffset;
        if (mWebViewClassic.getNativeClass() == 0 || !this.getSettings().getEditableSupport())
            selOffset = new SelectionOffset(-1, -1);
        else {
            ResultTransport<Object, Point> res =
                    new ResultTransport<Object, Point>(null, null);
            synchronized(res) {
                if (mWebViewClassic.getWebViewCore() == null) {
                    return new SelectionOffset(-1, -1);
                }
                mWebViewClassic.getWebViewCore().sendMessage(513,
                        (Object)res);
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
        mActionMoveSCH = false;
    }
    
    public int htmlLength() {
        return getHTML().length();
    }
    
    public void initComposerState()
    {
        // Only while composing: the composing selection is cleared first, then the input method is
        // restarted.
        if(getComposingState())
        {
            clearComposingSelection();
            restartIMEByHtmlComposerView();
        }
    }
    
    public boolean insertContent(CharSequence contentFragment, InsertionPosition pos)
    {
        boolean modified=true;
        // This is read before the caret is moved, since the move commands below change the
        // selection.
        int selectionType = selectedType();
        // INSERT_AT_CURSOR moves nothing and inserts at the current caret.
        if(pos == InsertionPosition.INSERT_AT_BEGINING)
        {
            execEditorCommand("MoveToBeginningOfDocument", null);   
        }
        else if(pos == InsertionPosition.INSERT_AT_END)
        {
            execEditorCommand("MoveToEndOfDocument", null);     
        }
       
        // On refusal nothing is redrawn and the input method is not updated, but the caret may
        // already have moved to the start or end.
        if(!(execEditorCommand("InsertHTML",contentFragment.toString())))
        {
            modified=false;
        }
        else
        {
            // Type 1 redraws the selection controls; any other type reports a text change to the
            // watcher instead.
            if(1 == selectionType)
            {
                drawSelectionControl();
            }
            else
            {
                textChangedForWatcher(true);
            }
            // Keeps the input method's view of the selection in step after the insertion.
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
        }
        return modified;
    }
    
}
