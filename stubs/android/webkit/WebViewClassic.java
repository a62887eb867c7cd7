/*
 * Stand-in for the provider of the older WebView engine (android.webkit.WebViewClassic), which API 35
 * no longer has, with the maker's editing members that the HTML composer uses. One is kept per
 * WebView (fromWebView); it owns the engine's document thread (WebViewCore), the engine settings,
 * the web clipboard and the selection magnifier, and maps between view and content coordinates by its scale and the
 * view's scroll.
 */
package android.webkit;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.WeakHashMap;

public class WebViewClassic {
    private static final Map<WebView, WebViewClassic> sProviders = new WeakHashMap<WebView, WebViewClassic>();

    private final WebView mWebView;
    private final WebViewCore mWebViewCore;
    private final WebSettingsClassic mSettings = new WebSettingsClassic();
    private WebClipboard mWebClipboard;
    private WebTextSelectionControls mSelectionControls;
    private float mScale = 1.0f;
    private boolean mAutoTextSelection;

    WebViewCore.ImageSelectionCopiedData mImageCopyInfo;
    WebViewCore.SelectionCopiedData mCopyInfo;
    WebMagnifier mMagnifier;
    boolean mInActionMove;
    boolean mIsPressingHandle;
    boolean mDisableSelectionPopup;
    int composerContentHeight;
    final Rect mEditTextContentBounds = new Rect();

    /** Drags the magnifier (message 165) on the UI thread. */
    final Handler mPrivateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 165 && mMagnifier != null) {
                mMagnifier.move();
            }
        }
    };

    /** The provider of the WebView. */
    public static synchronized WebViewClassic fromWebView(WebView webView) {
        WebViewClassic provider = sProviders.get(webView);
        if (provider == null) {
            provider = new WebViewClassic(webView);
            sProviders.put(webView, provider);
        }
        return provider;
    }

    private WebViewClassic(WebView webView) {
        mWebView = webView;
        mWebViewCore = new WebViewCore(this);
        mImageCopyInfo = mWebViewCore.new ImageSelectionCopiedData();
        mMagnifier = new WebMagnifier(this);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebViewCore getWebViewCore() {
        return mWebViewCore;
    }

    /** The engine's native document; 0 once the document thread has ended. */
    public int getNativeClass() {
        return mWebViewCore.isLoaded() ? System.identityHashCode(mWebViewCore) : 0;
    }

    public WebSettingsClassic getSettings() {
        return mSettings;
    }

    public synchronized WebClipboard getWebClipboard() {
        if (mWebClipboard == null) {
            mWebClipboard = new WebClipboard(mWebView.getContext());
            mWebClipboard.initWebClipboard();
        }
        return mWebClipboard;
    }

    public synchronized WebTextSelectionControls getWebTextSelectionControls() {
        if (mSelectionControls == null) {
            mSelectionControls = new WebTextSelectionControls(mWebView.getContext(), this);
        }
        return mSelectionControls;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebViewCore.loadData(data);
    }

    /** Tells the composer, on the UI thread, that an editing command changed the selection or its format. */
    void onSelectionChanged() {
        if (mWebView instanceof HtmlComposerView) {
            mPrivateHandler.post(new Runnable() {
                public void run() {
                    ((HtmlComposerView) mWebView).onRecieveWebViewSelectionChanged();
                }
            });
        }
    }

    public boolean execEditorCommand(String command, String value) {
        mWebViewCore.execEditorCommand(command, value);
        return true;
    }

    public void clearSelection() {
        mWebViewCore.sendMessage(523);
    }

    public void selectAllSec() {
        mWebViewCore.execEditorCommand("SelectAll", null);
    }

    public String getSelectionSec() {
        return mWebViewCore.getSelectedText();
    }

    public void setAutoTextSelection(boolean auto) {
        mAutoTextSelection = auto;
    }

    /** Places the caret at a content point; without a layout, at the nearest end of the text. */
    public void setTextSelecitonManualAtContentPoint(int x, int y) {
        mWebViewCore.execEditorCommand(y <= 0 && x <= 0 ? "MoveToBeginningOfDocument" : "MoveToEndOfDocument", null);
    }

    /** Misspelling marks need a spell checker, which this engine has not. */
    public boolean IsWordMisspelledAtPosition(int x, int y) {
        return false;
    }

    public void unmarkWord(String word) {
    }

    public Rect getImageSelectRect() {
        return mImageCopyInfo != null && mImageCopyInfo.imageRect != null ? new Rect(mImageCopyInfo.imageRect) : new Rect();
    }

    public int getDCHandlerLastHandleType() {
        return 0;
    }

    public boolean isSelectionInEditField() {
        return mSettings.getEditableSupport();
    }

    void setScale(float scale) {
        mScale = scale > 0 ? scale : 1.0f;
    }

    public float getScale() {
        return mScale;
    }

    public int getContentWidth() {
        return viewToContentDimension(mWebView.getWidth());
    }

    public int getContentHeight() {
        return viewToContentDimension(mWebView.getHeight());
    }

    public int viewToContentDimension(int d) {
        return Math.round(d / mScale);
    }

    public int viewToContentX(int x) {
        return viewToContentDimension(x + mWebView.getScrollX());
    }

    public int viewToContentY(int y) {
        return viewToContentDimension(y + mWebView.getScrollY());
    }

    public float viewToContentXf(int x) {
        return (x + mWebView.getScrollX()) / mScale;
    }

    public float viewToContentYf(int y) {
        return (y + mWebView.getScrollY()) / mScale;
    }

    public Rect contentToViewRect(Rect r) {
        return new Rect(Math.round(r.left * mScale) - mWebView.getScrollX(), Math.round(r.top * mScale) - mWebView.getScrollY(),
                Math.round(r.right * mScale) - mWebView.getScrollX(), Math.round(r.bottom * mScale) - mWebView.getScrollY());
    }

    public void calcOurVisibleRect(Rect r) {
        r.set(mWebView.getScrollX(), mWebView.getScrollY(), mWebView.getScrollX() + mWebView.getWidth(),
                mWebView.getScrollY() + mWebView.getHeight());
    }

    public void calcOurContentVisibleRect(Rect r) {
        calcOurVisibleRect(r);
        r.set(viewToContentDimension(r.left), viewToContentDimension(r.top), viewToContentDimension(r.right),
                viewToContentDimension(r.bottom));
    }

    public Picture capturePicture() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(1, mWebView.getWidth()), Math.max(1, mWebView.getHeight()));
        mWebView.draw(canvas);
        picture.endRecording();
        return picture;
    }

    public void contentInvalidateAll() {
        mWebView.invalidate();
    }

    /** The engine shows no action mode of its own here. */
    public void clearActionModes() {
    }
}
