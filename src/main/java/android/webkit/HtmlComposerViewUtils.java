package android.webkit;

/**
 * Helpers shared by the HTML composer and the web clipboard.
 */
public class HtmlComposerViewUtils {

    /**
     * Told when the composer shows or hides its cursor handler.
     */
    public interface HtmlComposerViewCursorHandlerListener {
        /**
         * @param visibility View.VISIBLE or View.INVISIBLE
         */
        public void isVisibleCursorHandler(int visibility);
    }

    /**
     * Turns plain text into an HTML fragment that shows the same text: markup characters are
     * escaped, line breaks become &lt;br&gt;, and a space following another space (or starting a
     * line) becomes &amp;nbsp; so that runs of spaces survive.
     */
    public static String escapeCharacterToDisplay(String plain) {
        if (plain == null) {
            return null;
        }
        StringBuilder html = new StringBuilder(plain.length() + 16);
        char prev = '\n';
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            switch (c) {
            case '&': html.append("&amp;"); break;
            case '<': html.append("&lt;"); break;
            case '>': html.append("&gt;"); break;
            case '"': html.append("&quot;"); break;
            case '\r':
                if (i + 1 < plain.length() && plain.charAt(i + 1) == '\n') {
                    continue;
                }
                html.append("<br>");
                c = '\n';
                break;
            case '\n': html.append("<br>"); break;
            case ' ':
            case '\t':
                html.append(prev == ' ' || prev == '\n' ? "&nbsp;" : " ");
                c = ' ';
                break;
            default: html.append(c); break;
            }
            prev = c;
        }
        return html.toString();
    }
}
