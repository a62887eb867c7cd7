/*
 * Screen that hosts one WebView with JavaScript on, keeps every link inside that view, and makes
 * Back walk the page history before closing.
 */
package com.privenex.common.baseactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisviewer5.R;

public class BaseWebView extends RootActivity {
    
    public WebView m_oWebView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cm_base_web_view);
        // The layout must contain this id; otherwise the field stays null and the settings call
        // below throws.
        m_oWebView = (WebView)findViewById(R.id.cm_base_web_view);
        m_oWebView.getSettings().setJavaScriptEnabled(true);
        m_oWebView.setWebViewClient(new BaseWebViewClient());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page history, and closes the screen when there is none. It is
        // always consumed, so it never reaches the default handling.
        boolean bRet = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(m_oWebView.canGoBack())
                    m_oWebView.goBack();
                else
                    finish();
                
                bRet = true;
                break;
            default:
                bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    
    private class BaseWebViewClient extends WebViewClient {
        /**
         * Loads every URL into the same WebView and returns true so the system never hands the
         * link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
