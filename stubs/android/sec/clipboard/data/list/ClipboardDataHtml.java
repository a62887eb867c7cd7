/*
 * Stand-in for the maker's HTML clip (android.sec.clipboard.data.list.ClipboardDataHtml), format 4:
 * the markup, with its plain text as the text (format 2) alternate.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;
import android.text.Html;

/**
 * Asked for format 2, it builds a new text clip from the markup's tag-free text, or gives null
 * when there is no markup.
 */
public class ClipboardDataHtml extends ClipboardData {
    protected CharSequence mHtml;

    public ClipboardDataHtml() {
        super(4);
    }

    public CharSequence getHtml() {
        return mHtml;
    }

    public CharSequence getPlainText() {
        return mHtml == null ? null : Html.fromHtml(mHtml.toString(), Html.FROM_HTML_MODE_LEGACY).toString();
    }

    @Override
    public ClipboardData GetAlternateFormat(int format) {
        if (format == 2) {
            CharSequence text = getPlainText();
            if (text == null) {
                return null;
            }
            ClipboardDataText alternate = new ClipboardDataText();
            alternate.SetText(text);
            return alternate;
        }
        return super.GetAlternateFormat(format);
    }
}
