/*
 * Stand-in for the maker's clipboard clip (android.sec.clipboard.data.ClipboardData), the base of
 * the clips the extended clipboard keeps. A clip knows its format: 2 text, 3 bitmap, 4 HTML.
 */
package android.sec.clipboard.data;

public abstract class ClipboardData {
    private final int mFormat;

    protected ClipboardData(int format) {
        mFormat = format;
    }

    public int GetFomat() {
        return mFormat;
    }

    /**
     * The clip in another format, or null when it can't be given in that format.
     */
    public ClipboardData GetAlternateFormat(int format) {
        return format == mFormat ? this : null;
    }
}
