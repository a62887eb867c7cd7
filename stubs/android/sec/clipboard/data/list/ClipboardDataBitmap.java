/*
 * Stand-in for the maker's image clip (android.sec.clipboard.data.list.ClipboardDataBitmap),
 * format 3: the path of the copied image file.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData {
    private String mPath;

    public ClipboardDataBitmap() {
        super(3);
    }

    public boolean SetBitmapPath(String path) {
        mPath = path;
        return path != null;
    }

    public String GetBitmapPath() {
        return mPath;
    }
}
