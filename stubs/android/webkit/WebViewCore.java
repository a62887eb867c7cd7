/*
 * Stand-in for the document thread of the older WebView engine (android.webkit.WebViewCore), which
 * API 35 no longer has, with the maker's editing messages (ids 508-560) that the HTML composer
 * sends. The editable body is kept in memory as styled text on its own thread: messages are queued
 * and handled in order, and a request that carries a result holder (or a Point / EditableParams
 * the sender waits on) is answered and notified, as the engine did. Layout, images and drawing are
 * not modelled: requests about them are answered with the default the sender passed.
 */
package android.webkit;

import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class WebViewCore {
    private static final String LOGTAG = "webcore";
    private static final int EXEC_EDITOR_COMMAND = 0x7fff0001;
    private static final int LOAD_DATA = 0x7fff0002;

    /** Parameters of an IME insertion (message 536); the core fills in the offsets. */
    public class EditableParams {
        public String content;
        public int newCursorPosition;
        public boolean composing;
        public Object spanData;
        public int startOffset;
        public int endOffset;
    }

    /** What the engine copied of a selected image. */
    public class ImageSelectionCopiedData {
        public int mGranularity;
        public Rect imageRect;
        public Path handlesPath;
        public Path outLinePath;
    }

    /** What the engine copied of a text selection, for the selection handles. */
    public class SelectionCopiedData {
        public int mGranularity;
        public Region mSelectRegion = new Region();
        public Rect mStartBoundRect = new Rect();
        public Rect mEndBoundRect = new Rect();
    }

    private final WebViewClassic mWebViewClassic;
    private final HandlerThread mThread;
    private final Handler mHandler;

    // The document, touched on the core thread only.
    private String mHead = "";
    private String mTail = "";
    private SpannableStringBuilder mDoc = new SpannableStringBuilder();
    private int mSelStart;
    private int mSelEnd;
    private int mComposingStart = -1;
    private int mComposingEnd = -1;
    private int mSavedStart = -1;
    private int mSavedEnd = -1;
    private int mTypingStyle;        // style toggled at a caret, for the next insertion
    private boolean mEditable;
    private final ArrayList<Object[]> mUndo = new ArrayList<Object[]>();
    private final ArrayList<Object[]> mRedo = new ArrayList<Object[]>();

    WebViewCore(WebViewClassic webViewClassic) {
        mWebViewClassic = webViewClassic;
        // Each core starts a thread of its own here, whereas the framework's WebViewCore ran every
        // instance on one shared static thread of this name.
        mThread = new HandlerThread("WebViewCoreThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                try {
                    handle(msg.what, msg.arg1, msg.arg2, obj);
                } catch (RuntimeException e) {
                    Log.e(LOGTAG, "message " + msg.what + " failed", e);
                }
                if (obj != null && !(obj instanceof String) && !(obj instanceof Number)) {
                    synchronized (obj) {
                        obj.notifyAll();
                    }
                }
            }
        };
    }

    public void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    public void sendMessage(int what, int arg1) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, 0));
    }

    public void sendMessage(int what, int arg1, int arg2) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
    }

    public void sendMessage(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
    }

    /** The selected text, once the queued messages are handled. */
    public String getSelectedText() {
        return runSync(new Callable<String>() {
            public String call() {
                return mDoc.subSequence(selMin(), selMax()).toString();
            }
        });
    }

    void loadData(String data) {
        mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA, new String[] { data }));
    }

    void execEditorCommand(String command, String value) {
        mHandler.sendMessage(mHandler.obtainMessage(EXEC_EDITOR_COMMAND, new String[] { command, value }));
    }

    boolean isLoaded() {
        return mThread.isAlive();
    }

    <T> T runSync(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        if (Thread.currentThread() == mThread) {
            task.run();
        } else {
            mHandler.post(task);
        }
        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOGTAG, "query failed", e);
            return null;
        }
    }

    private int selMin() {
        return Math.max(0, Math.min(Math.min(mSelStart, mSelEnd), mDoc.length()));
    }

    private int selMax() {
        return Math.max(0, Math.min(Math.max(mSelStart, mSelEnd), mDoc.length()));
    }

    private void setSelection(int start, int end) {
        mSelStart = clamp(start);
        mSelEnd = clamp(end);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, mDoc.length()));
    }

    @SuppressWarnings("unchecked")
    private void handle(int what, int arg1, int arg2, Object obj) {
        HtmlComposerView.ResultTransport<Object, Object> res =
                obj instanceof HtmlComposerView.ResultTransport ? (HtmlComposerView.ResultTransport<Object, Object>) obj : null;
        switch (what) {
        case LOAD_DATA:
            load(((String[]) obj)[0]);
            break;
        case EXEC_EDITOR_COMMAND:
            exec(((String[]) obj)[0], ((String[]) obj)[1]);
            mWebViewClassic.onSelectionChanged();
            break;
        case 508: { // delete the selection, or else n characters before the caret
            int start = selMin();
            replace(start < selMax() ? start : Math.max(0, start - arg1), selMax(), "", false);
            break;
        }
        case 509: { // text around the caret: {length, CursorDirection}
            int n = (Integer) res.getParams()[0];
            boolean forward = res.getParams()[1] == HtmlComposerView.CursorDirection.FORWARD;
            int caret = forward ? selMax() : selMin();
            int from = forward ? caret : Math.max(0, caret - n);
            int to = forward ? Math.min(mDoc.length(), caret + n) : caret;
            res.setResult(mDoc.subSequence(from, to).toString());
            break;
        }
        case 510: // select offsets
        case 538: { // the input method's selection
            Point p = obj instanceof Point ? (Point) obj : new Point(arg1, arg2);
            setSelection(p.x, p.y);
            if (what == 510) {
                mWebViewClassic.onSelectionChanged();
            }
            break;
        }
        case 511: { // delete around the caret
            int start = selMin();
            int end = selMax();
            replace(Math.max(0, start - arg1), Math.min(mDoc.length(), end + arg2), "", false);
            break;
        }
        case 512: // the whole document
            res.setResult(mHead + toHtml(mDoc) + mTail);
            break;
        case 513: // selection offsets
            res.setResult(new Point(selMin(), selMax()));
            break;
        case 514: // plain text
            res.setResult(mDoc.toString());
            break;
        case 518: { // mail markup of the body
            WebHTMLMarkupData data = new WebHTMLMarkupData();
            data.setHTMLFragment(toHtml(mDoc));
            res.setResult(data);
            break;
        }
        case 519: // editing on or off
            mEditable = arg1 != 0;
            break;
        case 523: // clear the cursor or range selection
        case 555: // caret at the end of the range selection
            setSelection(selMax(), selMax());
            break;
        case 524: // a caret shows
            res.setResult(mEditable && mSelStart == mSelEnd);
            break;
        case 525: // can undo
            res.setResult(!mUndo.isEmpty());
            break;
        case 527: // can redo
            res.setResult(!mRedo.isEmpty());
            break;
        case 529: // forget the undo history
            mUndo.clear();
            mRedo.clear();
            break;
        case 530: // body empty
            res.setResult(mDoc.toString().trim().length() == 0);
            break;
        case 531: // selection type: 1 a text range, 0 a caret
            res.setResult(selMin() != selMax() ? 1 : 0);
            break;
        case 532: // restore the saved selection
            if (mSavedStart >= 0) {
                setSelection(mSavedStart, mSavedEnd);
            }
            break;
        case 533: // save the selection
            mSavedStart = selMin();
            mSavedEnd = selMax();
            break;
        case 536: { // IME text over the composing region, or else the selection
            EditableParams params = (EditableParams) obj;
            int start = mComposingStart >= 0 ? mComposingStart : selMin();
            int end = mComposingStart >= 0 ? mComposingEnd : selMax();
            String text = params.content == null ? "" : params.content;
            replace(start, end, text, params.composing);
            if (params.composing) {
                mComposingStart = start;
                mComposingEnd = start + text.length();
            } else {
                mComposingStart = mComposingEnd = -1;
            }
            int caret = params.newCursorPosition > 0 ? start + text.length() + params.newCursorPosition - 1
                    : start + params.newCursorPosition;
            setSelection(caret, caret);
            params.startOffset = 0;
            params.endOffset = text.length();
            break;
        }
        case 537: // drop the composing region
            mComposingStart = mComposingEnd = -1;
            break;
        case 539: { // composing region
            Point p = (Point) obj;
            mComposingStart = clamp(Math.min(p.x, p.y));
            mComposingEnd = clamp(Math.max(p.x, p.y));
            break;
        }
        case 542: // rich text state of the selection
            res.setResult(richState());
            break;
        case 544: // insert an image fragment
            exec("InsertHTML", (String) obj);
            break;
        case 546: // font size at the caret
        case 549: {
            AbsoluteSizeSpan[] sizes = mDoc.getSpans(selMin(), selMax(), AbsoluteSizeSpan.class);
            if (sizes.length > 0) {
                res.setResult(sizes[sizes.length - 1].getSize());
            }
            break;
        }
        case 552: // page zoom
            mWebViewClassic.setScale(((Float) obj).floatValue());
            break;
        case 559: // reset the selection to a caret at the start
            setSelection(0, 0);
            break;
        case 560: // selected markup
            res.setResult(toHtml((Spanned) mDoc.subSequence(selMin(), selMax())));
            break;
        default:
            // Layout, image and drawing requests: the sender's default stands.
            break;
        }
    }

    private void load(String data) {
        String lower = data == null ? "" : data.toLowerCase();
        int bodyStart = lower.indexOf("<body");
        int bodyOpenEnd = bodyStart < 0 ? -1 : lower.indexOf('>', bodyStart);
        int bodyEnd = lower.lastIndexOf("</body>");
        String body;
        if (bodyOpenEnd < 0) {
            mHead = "";
            mTail = "";
            body = data == null ? "" : data;
        } else {
            mHead = data.substring(0, bodyOpenEnd + 1);
            mTail = bodyEnd > bodyOpenEnd ? data.substring(bodyEnd) : "";
            body = data.substring(bodyOpenEnd + 1, bodyEnd > bodyOpenEnd ? bodyEnd : data.length());
        }
        mDoc = new SpannableStringBuilder(fromHtml(body));
        mSelStart = mSelEnd = 0;
        mComposingStart = mComposingEnd = -1;
        mUndo.clear();
        mRedo.clear();
    }

    private void exec(String command, String value) {
        int start = selMin();
        int end = selMax();
        if (command.equalsIgnoreCase("InsertText")) {
            replace(start, end, value == null ? "" : value, false);
            mComposingStart = mComposingEnd = -1;
        } else if (command.equalsIgnoreCase("InsertHTML")) {
            replace(start, end, fromHtml(value == null ? "" : value), false);
            mComposingStart = mComposingEnd = -1;
        } else if (command.equals("Delete")) {
            replace(start == end ? Math.max(0, start - 1) : start, end, "", false);
        } else if (command.equals("DeleteForward")) {
            replace(start, start == end ? Math.min(mDoc.length(), end + 1) : end, "", false);
        } else if (command.equals("SelectAll")) {
            setSelection(0, mDoc.length());
        } else if (command.equals("Bold")) {
            toggleStyle(Typeface.BOLD);
        } else if (command.equals("Italic")) {
            toggleStyle(Typeface.ITALIC);
        } else if (command.equals("Underline")) {
            toggleStyle(-1);
        } else if (command.equals("ForeColor")) {
            span(new ForegroundColorSpan(parseColor(value)));
        } else if (command.equals("BackColor")) {
            span(new BackgroundColorSpan(parseColor(value)));
        } else if (command.equals("FontName")) {
            span(new TypefaceSpan(value));
        } else if (command.equals("FontSize") || command.equals("FontValue")) {
            span(new AbsoluteSizeSpan(Integer.parseInt(value.trim())));
        } else if (command.equals("Superscript")) {
            span(new SuperscriptSpan());
        } else if (command.equals("Subscript")) {
            span(new SubscriptSpan());
        } else if (command.equals("CreateLink")) {
            span(new URLSpan(value));
        } else if (command.equalsIgnoreCase("UnLink")) {
            snapshot();
            for (URLSpan s : mDoc.getSpans(start, end, URLSpan.class)) {
                mDoc.removeSpan(s);
            }
        } else if (command.startsWith("Justify")) {
            snapshot();
            Layout.Alignment a = command.equals("JustifyCenter") ? Layout.Alignment.ALIGN_CENTER
                    : command.equals("JustifyRight") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            // Alignment is set over the whole document whatever the selection, whereas the WebKit
            // Justify commands align only the paragraphs the selection touches.
            for (AlignmentSpan s : mDoc.getSpans(0, mDoc.length(), AlignmentSpan.class)) {
                mDoc.removeSpan(s);
            }
            mDoc.setSpan(new AlignmentSpan.Standard(a), 0, mDoc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (command.equals("Copy") || command.equals("Cut")) {
            if (start != end) {
                WebClipboard clipboard = mWebViewClassic.getWebClipboard();
                clipboard.setDataToClipboard("HTML", toHtml((Spanned) mDoc.subSequence(start, end)));
                clipboard.setDataToClipboard("TEXT", mDoc.subSequence(start, end).toString());
                if (command.equals("Cut")) {
                    replace(start, end, "", false);
                }
            }
        } else if (command.equals("Paste")) {
            String html = mWebViewClassic.getWebClipboard().getHTML();
            if (html != null && html.length() > 0) {
                replace(start, end, fromHtml(html), false);
            }
        } else if (command.equals("Undo")) {
            restore(mUndo, mRedo);
        } else if (command.equals("Redo")) {
            restore(mRedo, mUndo);
        } else if (command.startsWith("Move")) {
            move(command);
        } else {
            Log.w(LOGTAG, "editor command not handled: " + command);
        }
    }

    private void move(String command) {
        boolean extend = command.endsWith("AndModifySelection");
        String where = extend ? command.substring(0, command.length() - "AndModifySelection".length()) : command;
        String text = mDoc.toString();
        int caret = mSelEnd;
        // With no layout kept, page moves jump to the document ends, MoveUp goes to the end of the
        // previous line and MoveDown to the start of the next; the WebKit commands move by a
        // visual page or line and keep the caret's horizontal position.
        if (where.equals("MoveToBeginningOfDocument") || where.equals("MovePageUp")) {
            caret = 0;
        } else if (where.equals("MoveToEndOfDocument") || where.equals("MovePageDown")) {
            caret = mDoc.length();
        } else if (where.equals("MoveLeft")) {
            caret = extend || mSelStart == mSelEnd ? caret - 1 : selMin();
        } else if (where.equals("MoveRight")) {
            caret = extend || mSelStart == mSelEnd ? caret + 1 : selMax();
        } else if (where.equals("MoveToBeginningOfLine") || where.equals("MoveUp")) {
            caret = text.lastIndexOf('\n', Math.max(0, caret - 1)) + 1;
            if (where.equals("MoveUp")) {
                caret = Math.max(0, caret - 1);
            }
        } else if (where.equals("MoveToEndOfLine") || where.equals("MoveToRightEndOfLine") || where.equals("MoveDown")) {
            int nl = text.indexOf('\n', caret);
            caret = nl < 0 ? text.length() : (where.equals("MoveDown") ? nl + 1 : nl);
        }
        caret = clamp(caret);
        if (extend) {
            mSelEnd = caret;
        } else {
            setSelection(caret, caret);
        }
    }

    private void replace(int start, int end, CharSequence text, boolean composing) {
        snapshot();
        mDoc.replace(start, end, text);
        int after = start + text.length();
        if (mTypingStyle != 0 && text.length() > 0) {
            applyStyle(mTypingStyle, start, after, true);
        }
        if (!composing) {
            mTypingStyle = 0;
        }
        setSelection(after, after);
    }

    private void snapshot() {
        mUndo.add(new Object[] { new SpannableStringBuilder(mDoc), mSelStart, mSelEnd });
        mRedo.clear();
    }

    private void restore(ArrayList<Object[]> from, ArrayList<Object[]> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(new Object[] { new SpannableStringBuilder(mDoc), mSelStart, mSelEnd });
        Object[] state = from.remove(from.size() - 1);
        mDoc = (SpannableStringBuilder) state[0];
        setSelection((Integer) state[1], (Integer) state[2]);
    }

    private void span(Object what) {
        int start = selMin();
        int end = selMax();
        if (start == end) {
            return;
        }
        snapshot();
        mDoc.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Bold, italic (Typeface styles) or underline (-1): on over the range unless all of it has it. */
    private void toggleStyle(int style) {
        int start = selMin();
        int end = selMax();
        if (start == end) {
            mTypingStyle ^= styleBit(style);
            return;
        }
        snapshot();
        applyStyle(styleBit(style), start, end, coverage(style, start, end) != 2);
    }

    private static int styleBit(int style) {
        return style == -1 ? 4 : style;     // Typeface.BOLD 1, ITALIC 2, underline 4
    }

    private void applyStyle(int bits, int start, int end, boolean on) {
        for (int bit = 1; bit <= 4; bit <<= 1) {
            if ((bits & bit) == 0) {
                continue;
            }
            for (Object s : spansOf(bit, start, end)) {
                int ss = mDoc.getSpanStart(s);
                int se = mDoc.getSpanEnd(s);
                mDoc.removeSpan(s);
                if (ss < start) {
                    mDoc.setSpan(newSpan(bit), ss, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (se > end) {
                    mDoc.setSpan(newSpan(bit), end, se, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (on) {
                mDoc.setSpan(newSpan(bit), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object newSpan(int bit) {
        return bit == 4 ? new UnderlineSpan() : new StyleSpan(bit);
    }

    private ArrayList<Object> spansOf(int bit, int start, int end) {
        ArrayList<Object> found = new ArrayList<Object>();
        if (bit == 4) {
            for (UnderlineSpan s : mDoc.getSpans(start, end, UnderlineSpan.class)) {
                found.add(s);
            }
        } else {
            for (StyleSpan s : mDoc.getSpans(start, end, StyleSpan.class)) {
                if (s.getStyle() == bit) {
                    found.add(s);
                }
            }
        }
        return found;
    }

    /** 0 none of the range has the style, 1 part of it, 2 all of it. */
    private int coverage(int style, int start, int end) {
        int bit = styleBit(style);
        int covered = 0;
        for (int i = start; i < end; i++) {
            for (Object s : spansOf(bit, i, i + 1)) {
                if (mDoc.getSpanStart(s) <= i && mDoc.getSpanEnd(s) > i) {
                    covered++;
                    break;
                }
            }
        }
        return covered == 0 ? 0 : covered == end - start ? 2 : 1;
    }

    private int richState() {
        int start = selMin();
        int end = selMax();
        int state = 0;
        int[] styles = { Typeface.BOLD, Typeface.ITALIC, -1 };
        int[] flags = { HtmlComposerView.RICHLY_EDITING_STATE_BOLD, HtmlComposerView.RICHLY_EDITING_STATE_ITALIC,
                HtmlComposerView.RICHLY_EDITING_STATE_UNDERLINE };
        for (int i = 0; i < styles.length; i++) {
            int c;
            if (start == end) {
                boolean typed = (mTypingStyle & styleBit(styles[i])) != 0;
                boolean before = start > 0 && coverage(styles[i], start - 1, start) == 2;
                c = typed != before ? 2 : 0;
            } else {
                c = coverage(styles[i], start, end);
            }
            state |= c == 2 ? flags[i] : c == 1 ? flags[i] << 1 : 0;
        }
        AlignmentSpan[] aligns = mDoc.getSpans(start, end, AlignmentSpan.class);
        Layout.Alignment a = aligns.length > 0 ? aligns[aligns.length - 1].getAlignment() : Layout.Alignment.ALIGN_NORMAL;
        state |= a == Layout.Alignment.ALIGN_CENTER ? HtmlComposerView.RICHLY_EDITING_STATE_ALIGNCENTER
                : a == Layout.Alignment.ALIGN_OPPOSITE ? HtmlComposerView.RICHLY_EDITING_STATE_ALIGNRIGHT
                : HtmlComposerView.RICHLY_EDITING_STATE_ALIGNLEFT;
        return state;
    }

    private static int parseColor(String value) {
        try {
            return android.graphics.Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return 0xff000000;
        }
    }

    private static CharSequence fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return text.subSequence(0, end);
    }

    private static String toHtml(Spanned text) {
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
