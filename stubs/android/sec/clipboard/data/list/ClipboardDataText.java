/*
 * Stand-in for the maker's text clip (android.sec.clipboard.data.list.ClipboardDataText), format 2.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

/**
 * Holds one text; SetText answers whether it is non-null.
 */
public class ClipboardDataText extends ClipboardData {
    private CharSequence mText;

    public ClipboardDataText() {
        super(2);
    }

    public boolean SetText(CharSequence text) {
        mText = text;
        return text != null;
    }

    public CharSequence GetText() {
        return mText;
    }
}
