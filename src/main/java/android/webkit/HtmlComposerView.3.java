package android.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.internal.R;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    /**
     * Holds the id of the last cut, select-all cut or paste.
     */
    public static int operSel = 0;

    private WebViewClassic mWebViewClassic = null;
    public boolean DEBUG = false;

    /**
     * Passed unchanged to EditorInfo.imeOptions on every new input connection.
     */
    int imeOptions = 1107296511;

    private String mPrivateOptions = null;

    // Paste listener instance
    private SelectionUIPasteListener mPasteListener = null;

    /**
     * Receives the selection action constants below through onSelectionChanged.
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

    private HtmlComposerInputConnection mHtmlComposerInputConnection;

    private boolean mShiftKeyIsPressed = false;

    private boolean mAltKeyIsPressed = false;

    private boolean mEmojiIsActive = false;

    public String strTexttoSpeech;

    public String textSelected;

    private boolean isSelectionset;

    private int mAdd;
    private int mRemove;

    public HCVSelectionChangedCallback mHCVSelectionChangedCallback;

    public boolean isImageSelected;

    protected boolean bShowSingleCursorHandler;

    protected boolean isContextMenuVisible;

    /**
     * Handles context menu and keyboard shortcut ids and returns true when the id was consumed.
     * Before the switch, every call clears the menu flag, hides the single cursor handler and
     * syncs the IME selection, even for ids that fall to default and return false.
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
        // The ids 101 and 10001 are also sent by Ctrl+Y and Ctrl+Z in dispatchKeyEvent.
        case 101: {
            // redo
            redo();
            drawSelectionControl();
            retV = true;
            break;
        }
        case 10001: {
            // undo
            DoClearImageSelection();
            undo();
            drawSelectionControl();
            retV = true;
            break;
        }
        case android.R.id.startSelectingText: {
            // Selection starts at the centre of the caret rectangle. If no caret rectangle exists,
            // nothing happens and false is returned.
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
        case android.R.id.selectAll: {
            DoClearImageSelection();
            mWebViewClassic.selectAllSec();
            // After select all, the cached selection spans the whole text, for example 0..5 for
            // "Hello". Composing is set to -1 so the IME sees no composing region.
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
        case android.R.id.copy: {

            copy();
            setCursorFromRangeSelection();

            drawSelectionControl(false);
            textChangedForWatcher(false);
            retV = true;
            break;
        }
        case android.R.id.cut: {
            // call cut
            textSelected = getSelectedText();
            clearComposingSelection();
            cut();
            setCaretForEdit(true);
            drawSelectionControl();

            // Static, so the last cut or paste id is shared by every instance.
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
        case R.id.dividor2: {
            // select everything, then cut
            clearComposingSelection();
            mWebViewClassic.selectAllSec();
            // The whole text is recorded because select all precedes this cut.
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
        case R.id.minimizeButton: {
            // select everything, then copy
            mWebViewClassic.selectAllSec();
            copy();
            setCursorFromRangeSelection();
            retV = true;
            break;
        }
        case android.R.id.paste: {

            // The limit is checked against the length of the clipboard HTML. When it fails, a
            // toast is shown and the id still counts as consumed, with nothing pasted.
            String htmlDataSize = getWebClipboard()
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

            textSelected = getSelectedText();
            if (textSelected == null)
                textSelected = "";
            // The selection type is read before paste changes it. Type 1 redraws the selection
            // controls, and any other type notifies the text watcher.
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
        case android.R.id.switchInputMethod: {

            // peekInstance can return null. The picker is then skipped, but the id is still
            // consumed.
            InputMethodManager imm = InputMethodManager.peekInstance();
            if (imm != null) {
                imm.showInputMethodPicker();
            }
            retV = true;
            break;
        }
        case R.id.dividor3: {

            // The listener must be set before the clipboard UI opens so that a paste from it is
            // reported.
            getWebClipboard().setPasteListener(mPasteListener);
            getWebClipboard().launchClipboardUI();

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
        boolean retVal = false;
        boolean down = true;
        // Only ACTION_UP counts as a release, so ACTION_MULTIPLE is treated as a press.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            down = true;
        } else {
            down = false;
        }

        int keyCode = event.getKeyCode();
        final int MetaState = event.getMetaState();

        if (DEBUG)
            Log.d("HtmlComposerView", " dispatchKeyEvent " + keyCode);

        // Alt state is tracked from its own down and up events and drives the Alt+arrow line and
        // document moves below.
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {

            if (down) {
                mAltKeyIsPressed = true;
             }
            else {
                mAltKeyIsPressed = false;
                }

        }

        // Numpad 7, 1, 9 and 3 act as Home, End, Page Up and Page Down only while num lock is off.
        final boolean numLockOn = (MetaState
                & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON;

        // Home, numpad 7 without num lock, or Alt+left. Composing text is committed before the
        // caret moves. Both down and up are consumed so the up event never reaches WebView.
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
            // Runs on both down and up, so the IME selection is synced again on release.
            mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
            retVal = true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_9 && !numLockOn)) {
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
                // Without num lock, only the down event is remapped to an arrow key and consumed.
                // The matching up event goes on to the checks below.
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
                    retVal = super.dispatchKeyEvent(newKeyEvent);
                    return retVal;
                }
            }

            // A result of 0 handles every arrow key here. A result of 1 keeps only right and down
            // here, and 2 keeps only left and up. Any other result or direction goes on to
            // WebView's own handling below.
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
                // The space goes in through the editor command, so the cached selection is moved
                // by hand. For example, a caret at 4..4 becomes 5..5 to match the one inserted
                // character. Alt+space falls through.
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
                if (down) {
                    // Inserts four spaces without moving the cached selection. The composing span
                    // is removed and the input restarted so the IME reads the state again.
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
                if (down) {
                    clearComposingSelection();

                    // As with space, the newline counts as one character in the cached selection.
                    execEditorCommand("InsertText", "\n");
                    mHtmlComposerInputConnection.curSelStart++;
                    mHtmlComposerInputConnection.curSelEnd++;
                    mHtmlComposerInputConnection.updateInputMethodSelection();
                    textChangedForWatcher(true);
                }
                return true;
            } else if (KeyEvent.KEYCODE_CTRL_LEFT == keyCode
                    || KeyEvent.KEYCODE_CTRL_RIGHT == keyCode) {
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
                            // These ids must match the redo and undo cases in onContextMenuItem.
                            retVal = onContextMenuItem(101);
                            return retVal;
                        }
                        break;
                    case KeyEvent.KEYCODE_Z:
                        if (canUndo()) {
                            retVal = onContextMenuItem(10001);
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
                retVal = super.dispatchKeyEvent(event);
            }
        }
        return retVal;
    }

    /** {@inheritDoc} */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        int index = 0;

        // The start index is always 0. The added and removed counts come from mAdd and mRemove.
        event.setFromIndex(index);
        event.setAddedCount(mAdd);
        event.setRemovedCount(mRemove);
        if (DEBUG)
            Log.d("HtmlComposerView", "onInitializeAccessibilityEvent mAdd = [" + mAdd
                    + "] mRemove = [" + mRemove + "]");

        if (mHtmlComposerInputConnection != null) {
            // With nothing added, the before-text is sent once and then cleared. With something
            // added, it is sent and kept.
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
        strTexttoSpeech = mHtmlComposerInputConnection.getTTStext();
        if (DEBUG)
            Log.d("HtmlComposerView", "onPopulateAccessibilityEvent text = [" + strTexttoSpeech
                    + "]");

        event.getText().add(strTexttoSpeech);
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Always reports the event as populated, whatever super returns.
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
        r = selectedType();

        // Only selection type 1 tells the listener the selection stopped and sends change event 0.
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
        // Always true, so an IME attaches to this view.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Log.d("HtmlComposerView", "onCreateInputConnection");

        // This replaces the whole extras bundle rather than adding to an existing one.
        if (true == mEmojiIsActive) {
            Bundle bn = new Bundle();
            bn.putBoolean("allowEmoji", true);
            outAttrs.extras = bn;
        }

        // If no selection was ever set, the caret goes to 0,0 first so the initial selection below
        // is defined.
        if (isSelectionset == false) {
            Log.d("HtmlComposerView", "calling set Caret 0 0 ");
            setEditableSelection(0, 0);
        }

        // Clears only the class bits of the incoming inputType and forces multi-line text with
        // sentence caps and auto-correct, so other flags already set in outAttrs are kept.
        outAttrs.inputType = (outAttrs.inputType & (~EditorInfo.TYPE_MASK_CLASS))
                | EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
        // The IME starts from the input connection's cached selection, so those fields must be
        // current before this runs.
        outAttrs.initialSelStart = mHtmlComposerInputConnection.curSelStart;
        outAttrs.initialSelEnd = mHtmlComposerInputConnection.curSelEnd;
        outAttrs.imeOptions = imeOptions;
        outAttrs.privateImeOptions = mPrivateOptions;
        sendEventToUpdateToolbar();
        Log.d("HtmlComposerView", "onCreateInputConnection End");
        return mHtmlComposerInputConnection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWebViewClassic.mImageCopyInfo != null) {
            // With granularity 8 on the image copy info, the copy info and selection are cleared
            // before drawing.
            if (mWebViewClassic.mImageCopyInfo.mGranularity == 8) {
                System.out.println("HtmlComposerView  --- Ondraw  -clearSelection");
                mWebViewClassic.mCopyInfo = null;
                clearSelection();
            }
        }
        super.onDraw(canvas);
    }

}
