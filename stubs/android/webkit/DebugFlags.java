/*
 * Stand-in for the framework's webkit debug switches (android.webkit.DebugFlags of the older
 * WebView engine), which API 35 no longer has. All switches are off, as on a release build.
 */
package android.webkit;

class DebugFlags {
    static final boolean USE_BITMAP_MAGNIFIER = false;
    static final int DEBUG_SETTING = 0;
}
