/*
 * Stand-in for the settings of the older WebView engine (android.webkit.WebSettingsClassic), with the
 * maker's editing switches, which API 35's WebSettings lacks. It keeps what it is told.
 */
package android.webkit;

public class WebSettingsClassic {

    /** Default zoom densities, with the maker's extra far ones. */
    public enum ZoomDensity {
        XXFAR, XFAR, FAR, SFAR, MEDIUM, CLOSE
    }

    private boolean mEditableSupport;
    private boolean mAdvancedCopyPasteFeature;
    private boolean mAdvanceCommands;
    private boolean mDisableAnimation;
    private boolean mHighResolutionDevice;
    private boolean mPopUpBrowserState;
    private ZoomDensity mDefaultZoom = ZoomDensity.MEDIUM;

    public synchronized void setEditableSupport(boolean support) {
        mEditableSupport = support;
    }

    public synchronized boolean getEditableSupport() {
        return mEditableSupport;
    }

    public synchronized void setAdvancedCopyPasteFeature(boolean enable) {
        mAdvancedCopyPasteFeature = enable;
    }

    public synchronized void setAdvanceCommands(boolean enable) {
        mAdvanceCommands = enable;
    }

    public synchronized void setDisableAnimation(boolean disable) {
        mDisableAnimation = disable;
    }

    public synchronized void setHighResolutionDevice(boolean high) {
        mHighResolutionDevice = high;
    }

    public synchronized void setDefaultZoom(ZoomDensity zoom) {
        mDefaultZoom = zoom;
    }

    /** True while the page shows in a pop-up browser window; this engine has none. */
    public synchronized boolean getPopUpBrowserState() {
        return mPopUpBrowserState;
    }
}
