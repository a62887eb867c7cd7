/*
 * Stand-in for the maker's HTML fragment clip (android.sec.clipboard.data.list.ClipboardDataHTMLFragment),
 * format 4. It is an HTML clip, so callers that read HTML clips as ClipboardDataHtml read it too.
 */
package android.sec.clipboard.data.list;

public class ClipboardDataHTMLFragment extends ClipboardDataHtml {

    public boolean SetHTMLFragment(CharSequence html) {
        mHtml = html;
        return html != null;
    }

    public CharSequence GetHTMLFragment() {
        return mHtml;
    }

    public CharSequence getText() {
        return getPlainText();
    }
}
