/*
 * Stand-in for the maker's mail markup of the older WebView engine (android.webkit.WebHTMLMarkupData):
 * the HTML fragment of the edited body as a mail client sends it.
 */
package android.webkit;

public class WebHTMLMarkupData {
    private String mHTMLFragment;

    public String HTMLFragment() {
        return mHTMLFragment;
    }

    public void setHTMLFragment(String fragment) {
        mHTMLFragment = fragment;
    }
}
