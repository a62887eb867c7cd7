package com.privenex.polarisoffice5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class OfficeWebViewTest {

    @Test
    public void loadsItsUrlAndGoesBackInItsHistory() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String eula = app.getString(R.string.po_url_eula);
        Intent intent = new Intent(app, OfficeWebView.class);     // as the settings open the EULA
        intent.putExtra("key_web_title", R.string.po_web_title_eula);
        intent.putExtra("key_web_url", eula);
        OfficeWebView page = Robolectric.buildActivity(OfficeWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.cm_base_web_view);

        assertEquals(eula, shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.po_web_title_eula), ((TextView) page.findViewById(R.id.cm_title_text)).getText().toString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, eula + "#terms");   // a link on the page
        assertEquals(eula + "#terms", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(eula);                 // the web engine's part: the pages
        shadowOf(web).pushEntryToHistory(eula + "#terms");      // it loaded make its history
        pressBack(page);
        assertEquals(eula, web.getUrl());
        assertFalse(page.isFinishing());

        pressBack(page);
        assertTrue(page.isFinishing());
    }

    private static void pressBack(OfficeWebView page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
