/*
 * Bridges a soft keyboard to an HTML editor view: input-method calls to commit, compose, delete,
 * select or send keys are turned into edits on the target view, and the view's replies are read
 * back as plain text for the keyboard. The class keeps its own copy of the selection
 * (curSelStart/curSelEnd) and composing range (composingStart/composingEnd), moves them by hand
 * after each edit, and pushes them to InputMethodManager through updateInputMethodSelection. Edits
 * typed or deleted are also handed to the view's text-to-speech hook, with the previous composing
 * text kept in TTStext so that only the changed character is spoken. Calls that begin a batch edit
 * should be matched by endBatchEdit, since selection updates to the keyboard are held back while
 * the nesting count is above zero.
 */
package android.webkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuggestionSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privenex.polarisviewer5.R;
import com.sec.android.app.CscFeature;

import java.util.Random;
import java.util.Vector;

/**
 * Every method that acts on the view first checks mTargetView, because setTargetNull can detach
 * the connection while the keyboard still holds it; after that most calls return false, null or
 * empty text.
 */
public class HtmlComposerInputConnection implements InputConnection {
    public boolean DEBUG = false;
    static final String LOGTAG = "HtmlComposerInputConnection";
    HtmlComposerView mTargetView;
    /**
     * Depth of open batch edits; beginBatchEdit adds one, endBatchEdit takes one away, and
     * closeConnection brings it back down to zero.
     */
    int mBatchEditNesting;
    /**
     * Composing range in the same offsets as curSelStart; -1 at both ends means no composing text,
     * which is what removeComposingSpan sets and what updateSelection receives in that case.
     */
    protected int composingStart = -1;
    protected int composingEnd = -1;
    /**
     * Cached selection that is reported to the keyboard; it is set from the view only in
     * setSelection and updateInputMethodSelectionWithAbsolute, and is otherwise moved by
     * arithmetic after each edit.
     */
    protected int curSelStart = 0;
    protected int curSelEnd = 0;
    /**
     * Last text handed to speech; while composing it holds the previous composing string, which
     * replaceTextToHtml compares with the new one to find a one-character change.
     */
    String TTStext = "";
    /**
     * Reused buffer of span ranges for the text being inserted; it is cleared and refilled on each
     * replaceTextToHtml call before being passed to insertTextContent.
     */
    Vector<SpanDataInfo> spanData;
    boolean bShadeColor = false;
    CharSequence currCompText = "";
    private ForegroundColorSpan[] mColorSpans;
    private BackgroundColorSpan[] mBGColorSpans;
    // members for managing composingSpan
    private Object[] mDefaultComposingSpans;
    final static Object COMPOSING = new ComposingText();
    private int TTSstart = 0;
    public static int TTSbefore = 0;
    public String TTSbeforeText = "";
    private int mCursorPosition = -1;

    private static final int BACKGROUND_COLOR_PURPLE = 0xff8888ff;
    private static final int BACKGROUND_COLOR_BLUE = 0xfff0ffff;
    private static final int BACKGROUND_COLOR_SKYBLUE = 0xff9fb6cd;
    private static final int BACKGROUND_COLOR_GREEN = 0xff66cdaa;
    private int mBackGroundColorSpan[] = new int[2];

    /**
     * Tracks the left ALT key between its down and up events so that setSelection can turn a move
     * to offset 0 into a jump to the start of the document.
     */
    protected boolean mALTKeyIsPressed = false;

    /**
     * Clears the composing range as well, so a later attach does not inherit a stale range; with
     * the view already null, removeComposingSpan only resets the offsets.
     */
    public void setTargetNull() {
        Log.d(LOGTAG, "HtmlComposerInputConnection setTargetNull()");
        mTargetView = null;
        removeComposingSpan();
    }

    public void removeComposingSpan() {
        composingStart = -1;
        composingEnd = -1;
        Log.d(LOGTAG, "removeComposingSpan called");
        if (mTargetView != null) {
            mTargetView.clearComposingSelection();
            mTargetView.setComposingState(false);
        }
    }

    /**
     * The view gets the cached offsets on every call, even inside a batch; only the keyboard
     * notification waits until the outermost endBatchEdit.
     */
    public void updateInputMethodSelection() {
        // calling this is required to update start/end offset
        if (mTargetView != null) {
            mTargetView.updateIMSelectionToEditor(curSelStart, curSelEnd);
        }

        if (mBatchEditNesting > 0) {
            Log.d(LOGTAG, "return without " + "updateInputMethodSelection as  bBeginBatchEdit is TRUE..........");
            return;
        } else {
            InputMethodManager imm = InputMethodManager.peekInstance();
            // Do not update if the target view is not the current view.
            if (imm != null && imm.isActive(mTargetView)) {
                // Passing -1 for both composing ends tells the keyboard that no composing region
                // exists.
                imm.updateSelection(mTargetView, curSelStart, curSelEnd, composingStart, composingEnd);

                Log.d(LOGTAG, "updateInputMethodSelection curSelStart curSelEnd composingStart, composingEnd"
                        + curSelStart + " " + curSelEnd + " " + composingStart + " " + composingEnd);
            }
            Log.d(LOGTAG, "updateInputMethodSelection exit");
        }
    }

    /**
     * Reloads the cached selection from the view instead of trusting the arithmetic, as after a
     * context-menu action that may have moved the caret anywhere.
     */
    public void updateInputMethodSelectionWithAbsolute() {
        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
        curSelStart = selctionOffset.startOffset;
        curSelEnd = selctionOffset.endOffset;
        Log.d(LOGTAG, "updateInputMethodSelection curSelStart curSelEnd " + curSelStart + " " + curSelEnd);
        updateInputMethodSelection();
    }

    /**
     * Both ends are shifted by the same value from 0 to 99, so the reported selection keeps its
     * width but lies past the view's true offsets; the view gets these shifted numbers too.
     */
    public void updateInputMethodSelectionWithRandom() {
        Random aRandom = new Random();
        int randNum = aRandom.nextInt(100);
        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
        curSelStart = selctionOffset.startOffset + randNum;
        curSelEnd = selctionOffset.endOffset + randNum;
        // Calling this is required to update the start/end offset in the
        // editor so that the cursorHandlers are positioned properly
        Log.d(LOGTAG, "updateInputMethodSelectionWithRandom curSelStart curSelEnd " + curSelStart + " " + curSelEnd);
        updateInputMethodSelection();
    }

    boolean isInBatchEditMode() {
        return mBatchEditNesting > 0;
    }

    private boolean bBeginBatchEdit = false;

    public HtmlComposerInputConnection(HtmlComposerView targetView) {
        mTargetView = targetView;
        mBatchEditNesting = 0;
        spanData = new Vector<SpanDataInfo>();
    }
    
    /**
     * Always succeeds; each call must be matched by endBatchEdit, or updateInputMethodSelection
     * never reaches the keyboard.
     */
    public boolean beginBatchEdit() {
        bBeginBatchEdit = true;
        mBatchEditNesting++;
        Log.d(LOGTAG, "beginBatchEdit" + bBeginBatchEdit);
        return true;
    }
    public boolean clearMetaKeyStates(int arg0) {
        Log.d(LOGTAG, "clearMetaKeyStates");
        return true;
    }

    public boolean commitCompletion(CompletionInfo arg0) {
        Log.d(LOGTAG, "commitCompletion");
        return true;
    }

    public boolean commitCorrection(CorrectionInfo arg0) {
        Log.d(LOGTAG, "HtmlComposerInputConnection commitCorrection return TRUE");
        return true;
    }

    /**
     * Edits that would bring the HTML to its size limit are refused with a toast: with htmlLength
     * 990, mMaxHtmlLength 1000 and ten characters, 990 + 10 >= 1000 blocks the commit and false is
     * returned.
     */
    public boolean commitText(CharSequence text, int newCursorPosition) {

        boolean bStatus = false;

        if (DEBUG)
            Log.d(LOGTAG, "commitText " + text + " " + newCursorPosition);

        if (mTargetView == null || text == null) {
            return bStatus;
        }

        if ((mTargetView.htmlLength() + text.length()) >= mTargetView.mMaxHtmlLength) {
            Toast.makeText(mTargetView.getContext(), mTargetView.getContext().getString(R.string.operation_not_allowed) + " : " + mTargetView.getContext().getString(R.string.exceeded_maxlength), Toast.LENGTH_SHORT).show();
        } else {
            // hide the single cursor handler when IME text enters
            if (true == mTargetView.getShowSingleCursorHandlerState())
                mTargetView.hideSingleCursorHandler();
            // Passing false ends composition: replaceTextToHtml resets the composing range to -1
            // and moves the cursor using newCursorPosition.
            replaceTextToHtml(text, newCursorPosition, false);
            mTargetView.DoClearImageSelection();
            mTargetView.setComposingState(false);

            bStatus = true;
        }
        return bStatus;
    }

    /**
     * The text about to be removed is read before the deletion so that it can be spoken
     * afterwards; the cursor is moved back by left and clamped at 0, and any selection collapses
     * onto it.
     */
    public boolean deleteSurroundingText(int left, int rgh) {

        boolean bStatus = false;
        String chng;

        Log.d(LOGTAG, "deleteSurroundingText left " + left + " rgh " + rgh);
        if (mTargetView == null)
            return bStatus;
        // When only one side has a positive count, only that side is read; the read text may
        // include the newline-and-space padding that getTextBeforeCursor and getTextAfterCursor
        // add when the view returns fewer characters than asked.
        if (left < 1)
            chng = getTextAfterCursor(rgh, 0).toString();
        else if (rgh < 1)
            chng = getTextBeforeCursor(left, 0).toString();
        else
            chng = getTextBeforeCursor(left, 0).toString() + getTextAfterCursor(rgh, 0).toString();
        mTargetView.deleteSurroundingText(left, rgh);
        curSelStart = curSelStart - left;
        curSelStart = curSelStart < 0 ? 0 : curSelStart;
        curSelEnd = curSelStart;
        updateInputMethodSelection();
        mTargetView.UpdateRichTextToolbar(false);
        // set text to speach content
        if (!chng.isEmpty() && !chng.matches("\nX+\n+"))
            if (getTTSbeforeText().isEmpty() && getTTStext().isEmpty()) {
                setTTSbeforeText(chng);
                mTargetView.textToSpeech(0, chng.length());
            }
        bStatus = true;

        return bStatus;
    }

    /**
     * Each end lowers the depth and tries to report the selection; the report goes out only once
     * the depth reaches zero.
     */
    public boolean endBatchEdit() {
        bBeginBatchEdit = false;
        Log.d(LOGTAG, "endBatchEdit" + bBeginBatchEdit);
        mBatchEditNesting--;

        updateInputMethodSelection();

        return true;
    }

    public boolean finishComposingText() {
        Log.d(LOGTAG, "finishComposingText  composingStart   composingEnd  " + composingStart + "   " + composingEnd);
        removeComposingSpan();
        updateInputMethodSelection();
        return true;
    }

    /**
     * Only the last three characters before the cursor are checked; TextUtils.getCapsMode judges
     * the caps mode at the end of that short string.
     */
    public int getCursorCapsMode(int reqModes) {
        Log.d(LOGTAG, "getCursorCapsMode");
        final int arbOffset = 3;
        String textBeforCursor = getTextBeforeCursor(arbOffset, 0).toString();
        final int length = textBeforCursor.length();
        return TextUtils.getCapsMode(textBeforCursor, length, reqModes);
    }

    /**
     * The window is hintMaxChars on each side of the cursor, or 30 when the request gives no hint,
     * so outText holds before + selection + after with the selection starting right after the
     * before part.
     */
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        Log.d(LOGTAG, "getExtractedText request.hintMaxChars " + request.hintMaxChars + "request.hintMaxLines "
                + request.hintMaxLines);
        if (mTargetView == null) {
            return null;
        }
        // The inner begin/end pair means endBatchEdit runs updateInputMethodSelection; if the
        // caller already had a batch open, the depth stays above zero and the extracted text is
        // not pushed to the keyboard.
        beginBatchEdit();

        ExtractedText outText = new ExtractedText();
        final int lengthOfET;

        if (request.hintMaxChars > 0) {
            lengthOfET = request.hintMaxChars;
        } else {
            lengthOfET = 30;
        }
        String textBeforCursor = getTextBeforeCursor(lengthOfET, 0).toString();
        String textAfterCursor = getTextAfterCursor(lengthOfET, 0).toString();

        CharSequence selectedText = getSelectedText(0);

        if (selectedText != null)
            outText.text = textBeforCursor + selectedText.toString() + textAfterCursor;
        else
            outText.text = textBeforCursor + textAfterCursor;

        if (null != outText.text || outText.text == "") {
            outText.flags = 0;
            // Offsets in the extracted text are clamped at 0: with curSelStart 5 and 30 characters
            // before the cursor, startOffset becomes 0 rather than -25.
            outText.startOffset = ((curSelStart - textBeforCursor.length()) <= 0) ? 0 : (curSelStart - textBeforCursor
                    .length());
            outText.selectionStart = textBeforCursor.length();
            if (selectedText != null) {
                outText.selectionEnd = textBeforCursor.length() + selectedText.length();
                outText.flags |= ExtractedText.FLAG_SELECTING;
            } else
                outText.selectionEnd = textBeforCursor.length();
            outText.partialStartOffset = ((curSelStart - textBeforCursor.length()) <= 0) ? 0
                    : (curSelStart - textBeforCursor.length());
            // The partial range reaches from the start of the window to curSelStart plus the
            // length of the text after the cursor.
            outText.partialEndOffset = curSelStart + textAfterCursor.length();
            Log.d(LOGTAG, "getExtractedText outText.selectionStart " + outText.selectionStart
                    + " outText.selectionEnd " + outText.selectionEnd + "outText.startOffset " + outText.startOffset);
        }
        endBatchEdit();
        if (mBatchEditNesting > 0) {
            Log.d(LOGTAG, "getExtractedText return without update");
        } else {
            InputMethodManager imm = InputMethodManager.peekInstance();
            // Do not update if the target is not the current window.
            if (imm != null && imm.isActive(mTargetView)) {
                imm.updateExtractedText(mTargetView, 0, outText);
            }
        }
        return outText;
    }

    public CharSequence getSelectedText(int flags) {
        Log.d(LOGTAG, "getSelectedText");
        return (mTargetView == null) ? null : mTargetView.getSelectionSec();
    }

    /**
     * Each Unicode space separator, such as a no-break space, is turned into a plain space so the
     * keyboard sees ordinary word breaks.
     */
    public CharSequence getTextAfterCursor(int n, int flags) {
        String retText = "";

        if (mTargetView == null)
            return retText;

        retText = mTargetView.getTextAroundCursor(n, HtmlComposerView.CursorDirection.FORWARD);
        if (null != retText) {
            final char[] arr = retText.toCharArray();
            for (int i = 0; i < retText.length(); i++) {
                char chrVal = arr[i];
                if (Character.isSpaceChar(chrVal))
                    arr[i] = 0x0020;
            }
            String rText = new String(arr);
            retText = rText;
        }
        if (retText == null)
            retText = "";

        // A short result is padded to exactly n characters with a newline, spaces and a closing
        // newline: for n 5 and "ab", diffLen is 3 and the result is "ab\n \n"; a diffLen of 1 adds
        // a single newline.
        if (retText.length() < n) {
            int diffLen = n - retText.length();
            StringBuilder tempString = new StringBuilder("");
            tempString.append("\n");
            for (int extCnt = 1; extCnt < (diffLen - 1); extCnt++) {
                tempString.append(" ");
            }
            if (diffLen > 1)
                tempString.append("\n");
            retText = retText + tempString.toString();
        }

        if (DEBUG)
            Log.d(LOGTAG, "getTextAfterCursor " + retText + " n " + n + " flags " + flags);

        if (retText == null)
            retText = "";

        return retText;
    }

    /**
     * n is first capped at the cursor offset, so nothing before offset 0 is requested; at offset 0
     * the result is empty.
     */
    public CharSequence getTextBeforeCursor(int n, int flags) {
        String retText = "";

        if (mTargetView == null)
            return retText;
        if (curSelStart <= 0)
            return retText;
        if (n > curSelStart)
            n = curSelStart;
        retText = mTargetView.getTextAroundCursor(n, HtmlComposerView.CursorDirection.BACKWARD);
        if (null != retText) {
            final char[] arr = retText.toCharArray();
            for (int i = 0; i < retText.length(); i++) {
                char chrVal = arr[i];
                if (Character.isSpaceChar(chrVal))
                    arr[i] = 0x0020;
            }
            String rText = new String(arr);
            retText = rText;
        }
        if (retText == null) {
            retText = "";
        }

        // Padding goes in front here, using the same layout as getTextAfterCursor, so the text
        // still ends at the cursor.
        if ((retText.length() < n) && retText.length() < curSelStart) {
            int diffLen = n - retText.length();
            StringBuilder tempString = new StringBuilder("");
            tempString.append("\n");
            for (int extCnt = 1; extCnt < (diffLen - 1); extCnt++) {
                tempString.append(" ");
            }
            if (diffLen > 1)
                tempString.append("\n");
            retText = tempString.toString() + retText;

        }

        if (DEBUG)
            Log.d(LOGTAG, "getTextBeforeCursor " + retText + " n " + n + " flags " + flags);

        if (retText == null)
            retText = "";

        return retText;
    }

    /**
     * After the view carries out the menu item, the caret is switched to edit mode, the handles
     * are redrawn and the cached selection is reloaded from the view.
     */
    public boolean performContextMenuAction(int id) {
        boolean retVal = false;
        Log.d(LOGTAG, "performContextMenuAction " + id);

        if (mTargetView == null)
            return retVal;
        retVal = mTargetView.onContextMenuItem(id);

        if (mTargetView != null) {
            mTargetView.setCaretForEdit(true);
            mTargetView.drawSelectionControl();
            this.updateInputMethodSelectionWithAbsolute();

        }

        return retVal;
    }

    /**
     * NEXT and PREVIOUS move focus down or up and throw IllegalStateException if the found view
     * refuses focus; DONE hides the keyboard; any other action is sent as an ENTER press, which
     * inserts a newline.
     */
    public boolean performEditorAction(int editorAction) {
        Log.d(LOGTAG, "performEditorAction " + editorAction);

        if (mTargetView == null)
            return false;
        switch (editorAction) {
        case EditorInfo.IME_ACTION_NEXT:
            final View v = mTargetView.focusSearch(View.FOCUS_DOWN);
            if (v != null) {
                if (!v.requestFocus(View.FOCUS_DOWN)) {
                    throw new IllegalStateException("focus search returned a view "
                            + "that wasn't able to take focus!");
                }
            }
            break;

        case EditorInfo.IME_ACTION_PREVIOUS:
            final View prev = mTargetView.focusSearch(View.FOCUS_UP);
            if (prev != null) {
                if (!prev.requestFocus(View.FOCUS_UP)) {
                    throw new IllegalStateException("focus search returned a view "
                            + "that wasn't able to take focus!");
                }
            }
            break;

        case EditorInfo.IME_ACTION_DONE:
            InputMethodManager imm = InputMethodManager.peekInstance();
            // Do not hide if the target is not the current window.
            if (imm != null && imm.isActive(mTargetView)) {
                imm.hideSoftInputFromWindow(mTargetView.getWindowToken(), 0);
            }
            break;

        default:
            final long eventTime = SystemClock.uptimeMillis();
            // The down event carries the real work: sendKeyEvent inserts "\n" and advances the
            // cursor by one, while the matching up event is ignored there.
            sendKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));

            sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), eventTime, KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
            curSelEnd = curSelStart;
            updateInputMethodSelection();
            mTargetView.drawSelectionControl();
            break;
        }
        return true;
    }

    public boolean performPrivateCommand(String action, Bundle data) {
        Log.d(LOGTAG, "performPrivateCommand");

        return true;
    }

    public boolean reportFullscreenMode(boolean enabled) {

        return false;
    }

    /**
     * For TAB, ENTER and DEL only the down event edits the view and the up event is dropped; any
     * other key clears composing and goes to the view's root for normal dispatch; true is returned
     * whenever a view is attached.
     */
    public boolean sendKeyEvent(KeyEvent event) {
        Log.d(LOGTAG, "sendKeyEvent");
        if (mTargetView == null)
            return false;

        boolean KeyDownEvent = true;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            KeyDownEvent = false;
        }

        int keyCode = event.getKeyCode();
        if (DEBUG)
            Log.d(LOGTAG, "sendKeyEvent" + keyCode);

        if (KeyEvent.KEYCODE_TAB == keyCode) {
            if (KeyDownEvent == true) {
                // Four spaces are inserted, so the cached cursor moves forward by four, and
                // composition is closed so that a later composing update starts at the new cursor.
                mTargetView.execEditorCommand("InsertText", "    ");
                curSelStart += 4;
                curSelEnd = curSelStart;
                finishComposingText();
                mTargetView.drawSelectionControl(true);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (KeyDownEvent == true) {
                mTargetView.clearComposingSelection();
                mTargetView.execEditorCommand("InsertText", "\n");
                curSelStart++;
                curSelEnd++;
                updateInputMethodSelection();
                mTargetView.drawSelectionControl();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DEL)) {
            if (KeyDownEvent == true) {
                // Plain text, the character before the cursor, the selection and the body HTML are
                // captured before the delete so that afterwards the code can tell what was removed
                // for speech.
                String tmp = mTargetView.getText();
                String delStr = (String) getTextBeforeCursor(1, 0);
                String textSelected = mTargetView.getSelectedText();
                String prevHtml = mTargetView.getBodyHTML();

                if (DEBUG)
                    Log.d(LOGTAG, "full text" + tmp + "selected  " + textSelected + String.valueOf(tmp.length()));
                mTargetView.hideSingleCursorHandler();
                // Committing an empty string deletes the selection, or the character before the
                // cursor when nothing is selected.
                mTargetView.commitInputMethodText("", 1);
                if (curSelStart == curSelEnd)
                    curSelStart--;
                curSelStart = curSelStart < 0 ? 0 : curSelStart;
                curSelEnd = curSelStart;
                // The composing range shrinks with the text; once its two ends meet it is removed,
                // so no empty composing region is reported.
                if (composingStart != -1 && composingEnd != -1) {
                    composingEnd = composingEnd - 1;
                    if (composingStart == composingEnd) {
                        removeComposingSpan();
                    }
                }
                updateInputMethodSelection();
                mTargetView.DoClearImageSelection();
                if (DEBUG)
                    Log.d(LOGTAG, "before text  here  1 " + TTSbeforeText);
                mTargetView.drawSelectionControl();
                // With the Thai/Vietnamese reshaping feature on, the view is redrawn when the
                // character now before the cursor is in isThaiVowel's set.
                if (CscFeature.getInstance()
                        .getEnableStatus("CscFeature_Framework_EnableThaiVietReshaping") && isThaiVowel(getTextBeforeCursor(1, 0)))
                    mTargetView.invalidate();
                String s = mTargetView.getText();
                String aftHtml = mTargetView.getBodyHTML();

                if (DEBUG) {
                    Log.d(LOGTAG, s + " " + String.valueOf(s.length()));
                    Log.d(LOGTAG, aftHtml + " " + String.valueOf(aftHtml.length()));
                }
                if (AccessibilityManager.getInstance(mTargetView.getContext()).isEnabled()) {
                    // The spoken text is the former selection if there was one; else, if the plain
                    // text stayed the same while the HTML changed, a non-text element was deleted
                    // and the word "image" is spoken; else it is the single character read before
                    // the delete.
                    if (textSelected != null && !textSelected.isEmpty()) {
                        delStr = textSelected;
                    } else if (tmp.equals(s) && prevHtml != null && !prevHtml.equals(aftHtml)) {
                        delStr = (String) "image";
                    }
                    setTTStext("");
                    setTTSbeforeText(delStr);
                    if (DEBUG)
                        Log.d(LOGTAG, "before text  here 2 " + " " + TTSbeforeText + mTargetView.getText().length());
                    // A deleted newline is not spoken.
                    if (delStr != null && !delStr.isEmpty() && !delStr.equals("\n"))
                        mTargetView.textToSpeech(0, delStr.length());
                }
                mTargetView.UpdateRichTextToolbar(false);

            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
                if (KeyDownEvent == true)
                    mALTKeyIsPressed = true;
                else
                    mALTKeyIsPressed = false;
            }
            removeComposingSpan();
            final ViewRootImpl viewRootImpl = mTargetView != null ? mTargetView.getViewRootImpl() : null;
            if (viewRootImpl != null) {
                viewRootImpl.dispatchKeyFromIme(event);
            }
        }

        return true;
    }

    /**
     * The text is kept in currCompText before the null check; composing state is set only when the
     * text has something other than whitespace, so a composing space does not mark the view as
     * composing.
     */
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        boolean bStatus = false;
        currCompText = text;
        if (DEBUG)
            Log.d(LOGTAG, "setComposingText " + text + " " + newCursorPosition);

        if (mTargetView == null || text == null) {
            return bStatus;
        }

        if ((mTargetView.htmlLength() + text.length()) >= mTargetView.mMaxHtmlLength) {
            Toast.makeText(mTargetView.getContext(), mTargetView.getContext().getString(R.string.operation_not_allowed) + " : " + mTargetView.getContext().getString(R.string.exceeded_maxlength), Toast.LENGTH_SHORT).show();
        } else {
            // hide the single cursor handler when IME text enters
            if (true == mTargetView.getShowSingleCursorHandlerState())
                mTargetView.hideSingleCursorHandler();
            // Passing true keeps the range returned by the view as the new composing region,
            // offset by the insertion point.
            replaceTextToHtml(text, newCursorPosition, true);
            mTargetView.DoClearImageSelection();
            if (currCompText.toString().trim().equals("")) {
                mTargetView.setComposingState(false);
            } else {
                mTargetView.setComposingState(true);
            }

            bStatus = true;
        }
        return bStatus;
    }

    /**
     * One span range within the inserted text; isHighlightColor picks between a highlight color
     * and an underline, and the underline fields are filled only for suggestion spans.
     */
    class SpanDataInfo {
        int startOffset;
        int endOffset;
        int underlineColor;
        int highLightColor;
        float underlineThickness;
        boolean isHighlightColor;
    }

    /**
     * The text is walked one CharacterStyle transition at a time, so a span that spans several
     * segments adds one entry per segment; only background, underline and suggestion spans are
     * recorded, and any other style is skipped.
     */
    void getSpanData(Spanned text) {
        spanData.clear();
        int i = 0;

        final int spanLen = text.length();
        while (i < spanLen) {
            int next = text.nextSpanTransition(i, spanLen, CharacterStyle.class);
            CharacterStyle[] style = text.getSpans(i, next, CharacterStyle.class);

            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof BackgroundColorSpan) {
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = i;
                    tempSpanData.endOffset = next;
                    tempSpanData.highLightColor = ((BackgroundColorSpan) style[j]).getBackgroundColor() + 0x1000000;
                    tempSpanData.isHighlightColor = true;
                    spanData.add(tempSpanData);
                }
                if (style[j] instanceof UnderlineSpan) {
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = i;
                    tempSpanData.endOffset = next;
                    tempSpanData.isHighlightColor = false;
                    spanData.add(tempSpanData);
                }
                if (style[j] instanceof SuggestionSpan) {
                    // The suggestion span writes its underline color and thickness into a scratch
                    // TextPaint, which is the only way it exposes them here.
                    TextPaint sp = new TextPaint();
                    ((SuggestionSpan) style[j]).updateDrawState(sp);
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = i;
                    tempSpanData.endOffset = next;
                    tempSpanData.isHighlightColor = false;
                    tempSpanData.underlineColor = sp.underlineColor + 0x1000000;
                    tempSpanData.underlineThickness = sp.underlineThickness;
                    spanData.add(tempSpanData);
                }
            }
            i = next;
        }
    }

    /**
     * The new text replaces the composing range if there is one, or else the cached selection; an
     * empty text with nothing composing does nothing.
     */
    private void replaceTextToHtml(CharSequence text, int newCursorPosition, boolean composing) {
        Log.d(LOGTAG,"replaceTextToHtml called here" +newCursorPosition);

        if (DEBUG)
            Log.d(LOGTAG, "settings " + composing + " text coming   " + text.toString());

        String addStr = "";
        if (mTargetView == null)
            return;
        // With no composing range, as in the -1/-1 case, the stored previous composing text is
        // cleared, so a fresh composition is compared against an empty string.
        if (composingEnd == composingStart)
            setTTStext("");
        int insertPos = composingStart;
        int endPos = composingEnd;

        if (insertPos == -1 && endPos == -1) {
            if (text.length() == 0) {
                return;
            }

            insertPos = curSelStart;
            endPos = curSelEnd;
        }
        spanData.clear();
        if (text != null) {
            if (text instanceof Spanned) {
                Spanned sp = (Spanned) text;
                Html.toHtml(sp);
                getSpanData(sp);
                addStr = text.toString();
            } else {
                addStr = text.toString();
                if (composing) {
                    // Plain composing text gets one entry covering all of it, with
                    // isHighlightColor false, so the view marks the whole composing word in the
                    // same way.
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = 0;
                    tempSpanData.endOffset = text.length();
                    tempSpanData.isHighlightColor = false;
                    spanData.add(tempSpanData);
                }
                addStr = text.toString();
            }
            // A single bracket typed inside right-to-left context is swapped for its mirror, as
            // "(" for ")"; the swap keeps the length the same.
            if (isBracketChar(text) && isRTLText(text.toString())) {
                String bracket = convertBracket(text);
                if (bracket != null)
                    text = bracket;
            }

            // The selection type is read before the insertion because insertTextContent may change
            // it.
            final int selectionType = mTargetView.selectedType();
            HtmlComposerView.SelectionOffset m_selectionOffset = mTargetView.insertTextContent(text.toString(),
                    newCursorPosition, composing, spanData);

            Log.d(LOGTAG, "Selection offset value start " + m_selectionOffset.startOffset + ",End:"
                    + m_selectionOffset.endOffset);
            if (composing) {
                composingStart = m_selectionOffset.startOffset + insertPos;
                composingEnd = m_selectionOffset.endOffset + insertPos;
            } else {
                composingStart = -1;
                composingEnd = -1;
            }
            // Cursor placement follows newCursorPosition: with insertPos 10, "abc" and 1,
            // insertPos becomes 13 and the cursor 13, just after the text; with 0 the cursor is
            // 10, before the text; the result is clamped at 0.
            insertPos = insertPos + text.length();
            if (newCursorPosition > 0)
                curSelStart = (insertPos - 1 + newCursorPosition);
            else
                curSelStart = (insertPos - text.length() + newCursorPosition);
            curSelStart = curSelStart < 0 ? 0 : curSelStart;
            curSelEnd = curSelStart;
            // calling this is required to update the start/end offset
            updateInputMethodSelection();
            if (1 == selectionType) {
                mTargetView.drawSelectionControl();
            } else {
                // if user didn't selected any thing update watcher
                mTargetView.textChangedForWatcher(true);
            }
            if (CscFeature.getInstance()
                    .getEnableStatus("CscFeature_Framework_EnableThaiVietReshaping") && isThaiVowel(text)) {
                mTargetView.invalidate();
            }
        }

        if (addStr != null) {
            if (DEBUG)
                Log.d("Predictive addstr", addStr);
            // The new composing string is compared with the previous one: "a" to "ab" gives diff
            // 1, so only "b" is spoken; "abc" to "ab" gives diff -1, so the removed "c" becomes
            // the before-text; any other change speaks the whole new string against the old.
            if (composing) {
                int diff;
                String tmpstr = getTTStext();
                Log.d("Predictive ", "compse " + composingStart + " " + composingEnd);
                if (DEBUG)
                    Log.d("Predictive active ", "getTTStext " + getTTStext() + " " + getTTSbeforeText() + " "
                            + getTTSbeforeText().length());
                diff = addStr.length() - tmpstr.length();
                if (diff == 1 && addStr.startsWith(tmpstr)) {
                    setTTStext(String.valueOf(addStr.charAt(addStr.length() - 1)));
                    setTTSbeforeText("");
                    mTargetView.textToSpeech(1, 0);
                } else if (diff == -1 && tmpstr.startsWith(addStr)) {
                    setTTStext("");
                    setTTSbeforeText(String.valueOf(tmpstr.charAt(tmpstr.length() - 1)));
                    mTargetView.textToSpeech(0, 1);
                } else {
                    setTTStext(addStr);
                    setTTSbeforeText(tmpstr);
                    mTargetView.textToSpeech(addStr.length(), tmpstr.length());
                }
                // A lone composing space is not kept as the previous text, so the next word is
                // compared with an empty string.
                if (addStr.equals(" "))
                    setTTStext("");
                else
                    setTTStext(addStr);
            } else {
                if (DEBUG)
                    Log.d("Predictive ", " " + getTTStext() + " " + getTTSbeforeText());
                int len = 0;
                // A commit one character shorter than the last composing text moves that text into
                // the before-text so the speech can report the change against it.
                if (addStr.length() - getTTStext().length() == -1) {
                    setTTSbeforeText(getTTStext());
                    len = getTTSbeforeText().length();
                }
                setTTStext(addStr);
                mTargetView.textToSpeech(addStr.length(), len);
            }
        }

    }

    public String getTTStext() {
        return this.TTStext;
    }

    public void setTTStext(String text) {
        this.TTStext = text;
    }

    public void setTTSstart(int start) {
        this.TTSstart = start;
    }

    public String getTTSbeforeText() {
        return TTSbeforeText;
    }

    public void setTTSbeforeText(String tTSbeforeText) {
        TTSbeforeText = tTSbeforeText;
    }

    /**
     * Only the cached range and the view's marking are changed; the text itself is left as it is.
     */
    public boolean setComposingRegion(int start, int end) {
        boolean bStatus = false;
        Log.d(LOGTAG, "setComposingRegion start" + start + " end " + end);
        if (mTargetView == null)
            return bStatus;
        mTargetView.setComposingRegion(start, end);
        composingStart = start;
        composingEnd = end;
        updateInputMethodSelection();
        mTargetView.UpdateRichTextToolbar(false);
        bStatus = true;
        return bStatus;
    }

    /**
     * A collapsed selection is always applied and cached; a range is cached only when it runs from
     * 0 to the current end and the view reports selection type 1, and any other range is neither
     * applied nor cached here.
     */
    public boolean setSelection(int start, int end) {
        Log.d(LOGTAG, "setSelection start " + start + " end " + end);
        if (mTargetView == null)
            return false;
        if (start == end) {
            // With left ALT held, a move to offset 0 goes to the very start of the document
            // instead of to a plain offset.
            if (true == mALTKeyIsPressed && start == 0 && end == 0) {
                mTargetView.moveCursorBegining();
            } else {
                mTargetView.setEditableSelection(start, end);
            }
            curSelStart = start;
            curSelEnd = end;
            updateInputMethodSelection();
        } else {
            if (true == mALTKeyIsPressed && start == 0 && end == curSelEnd) {
                mTargetView.moveCursorSelectionToBeginningOfDocument();
            }
            if ((1 == mTargetView.selectedType()) && start == 0 && end == curSelEnd) {
                curSelStart = start;
                curSelEnd = end;
                updateInputMethodSelection();
            }
        }
        return true;
    }

    final int MAX_SPANS = 255;

    /**
     * The current line, taken from up to 1000 characters back and cut at the last newline, is
     * joined to up to 100 characters forward, and its base direction decides the answer; any
     * exception is logged and gives false.
     */
    public boolean isRTLText(String sCurStr) {
        boolean flipRTL = false;
        String backNFwdContent = null;
        if (sCurStr == null || !(sCurStr.length() > 0)) {
            return false;
        }
        try {
            String backContent = mTargetView.getTextAroundCursor(1000, HtmlComposerView.CursorDirection.BACKWARD);
            String fwdContent = mTargetView.getTextAroundCursor(100, HtmlComposerView.CursorDirection.FORWARD);

            if (backContent != null || fwdContent != null) {

                if (backContent == null) {
                    backContent = "";
                } else {
                    int newLine = backContent.lastIndexOf('\n');
                    if (-1 != newLine) {
                        backContent = backContent.substring(newLine + 1);
                    }
                }
                backNFwdContent = backContent;

                if (fwdContent != null) {
                    backNFwdContent = backNFwdContent + fwdContent;
                }

                java.text.Bidi backBIDI = new java.text.Bidi(backNFwdContent, java.text.Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                if (!backBIDI.baseIsLeftToRight()) {
                    flipRTL = true;
                }

                if (fwdContent != null) {
                    // The back text is reversed so that its base direction is set by the
                    // characters nearest the cursor, and the forward text is judged with a default
                    // that matches the back text.
                    String reverseCont = new StringBuffer(backContent).reverse().toString();
                    java.text.Bidi curBIDI = new java.text.Bidi(reverseCont, java.text.Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    java.text.Bidi fwdBIDI;
                    if (backBIDI.baseIsLeftToRight()) {
                        fwdBIDI = new java.text.Bidi(fwdContent, java.text.Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    } else {
                        fwdBIDI = new java.text.Bidi(fwdContent, java.text.Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
                    }

                    // When the line starts left-to-right, RTL text near the cursor flips the
                    // answer only if the forward text is RTL as well; when the line starts
                    // right-to-left, LTR text near the cursor is kept only if the forward text is
                    // RTL too; other mixes keep the base result.
                    if (backBIDI.baseIsLeftToRight() && !curBIDI.baseIsLeftToRight() && !fwdBIDI.baseIsLeftToRight()) {
                        flipRTL = true;
                    } else if (backBIDI.baseIsLeftToRight() && !curBIDI.baseIsLeftToRight()
                            && fwdBIDI.baseIsLeftToRight()) {
                        flipRTL = false;
                    } else if (!backBIDI.baseIsLeftToRight() && curBIDI.baseIsLeftToRight()
                            && fwdBIDI.baseIsLeftToRight()) {
                        flipRTL = false;
                    } else if (!backBIDI.baseIsLeftToRight() && curBIDI.baseIsLeftToRight()
                            && !fwdBIDI.baseIsLeftToRight()) {
                        flipRTL = true;
                    }
                }
                if (flipRTL) {
                    return true;
                }
            }
        } catch (Exception exp) {
            Log.e(LOGTAG, "TAGSAMPLE ERROR IN HTMLComposerIC, Msg= " + exp.getMessage());
            exp.printStackTrace();
        }
        return false;
    }

    /**
     * True when the text occurs in the fixed string of paired bracket characters, so a single
     * bracket of any of the six pairs matches.
     */
    private boolean isBracketChar(CharSequence Text) {
        String sChr = Text.toString();
        String refBracket = "<>{}[]()\u00AB\u00BB\u300A\u300B";
        return (refBracket.contains(sChr));
    }

    /**
     * Each bracket maps to its partner in the same pair; any other text gives null, which the
     * caller takes to mean no swap.
     */
    public String convertBracket(CharSequence Text) {
        String sText = Text.toString();
        String sCvtText = null;

        if ("{".equals(sText)) {
            sCvtText = "}";
        } else if ("}".equals(sText)) {
            sCvtText = "{";
        } else if ("[".equals(sText)) {
            sCvtText = "]";
        } else if ("]".equals(sText)) {
            sCvtText = "[";
        } else if ("<".equals(sText)) {
            sCvtText = ">";
        } else if (">".equals(sText)) {
            sCvtText = "<";
        } else if ("(".equals(sText)) {
            sCvtText = ")";
        } else if (")".equals(sText)) {
            sCvtText = "(";
        } else if (String.valueOf('\u00AB').equals(sText)) {
            sCvtText = String.valueOf('\u00BB');
        } else if (String.valueOf('\u00BB').equals(sText)) {
            sCvtText = String.valueOf('\u00AB');
        } else if (String.valueOf('\u300A').equals(sText)) {
            sCvtText = String.valueOf('\u300B');
        } else if (String.valueOf('\u300B').equals(sText)) {
            sCvtText = String.valueOf('\u300A');
        }
        return sCvtText;
    }
    /**
     * Scans every char and stops at the first one equal to any of four fixed code values.
     */
    private boolean isThaiVowel(CharSequence text) {
        boolean ret = false;
        int len = text.length();
        int unicode=0;
        for (int i = 0; i < len; i++) {
            unicode = text.charAt(i);  
            if ( unicode==3598 ||
                        unicode == 3640 || // u
                        unicode == 3641 || // uu
                        unicode == 3642 ) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * The code point counts are turned into character counts over the text around the cursor, so
     * a surrogate pair counts once.
     */
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        if (mTargetView == null)
            return false;
        // Twice the count is asked for because each code point takes at most two chars.
        String before = getTextBeforeCursor(beforeLength * 2, 0).toString();
        String after = getTextAfterCursor(afterLength * 2, 0).toString();
        int left = 0;
        // Counting goes back from the cursor one code point at a time: with beforeLength 1 and
        // text ending in a surrogate pair, left becomes 2; the loop stops early if the text runs
        // out.
        for (int i = 0; i < beforeLength && left < before.length(); i++)
            left += Character.charCount(before.codePointBefore(before.length() - left));
        int right = 0;
        for (int i = 0; i < afterLength && right < after.length(); i++)
            right += Character.charCount(after.codePointAt(right));
        return deleteSurroundingText(left, right);
    }

    /**
     * The composer reports no cursor anchor info.
     */
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return false;
    }

    /**
     * Calls come on the view's thread.
     */
    public Handler getHandler() {
        return null;
    }

    /**
     * Composition is ended first, then every open batch is closed, so the last endBatchEdit pushes
     * the final selection to the keyboard.
     */
    public void closeConnection() {
        finishComposingText();
        while (mBatchEditNesting > 0)
            endBatchEdit();
    }

    /**
     * onCreateInputConnection names no content MIME types, so no input method sends content.
     */
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return false;
    }

    public Bundle doExecute(Bundle in, Bundle out) {
        return null;
    }

}
