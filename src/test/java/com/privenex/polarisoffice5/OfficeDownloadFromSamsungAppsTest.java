package com.privenex.polarisoffice5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeDownloadFromSamsungAppsTest {

    /** The viewers' menu starts the page with a plain intent; it shows the app's version and its button opens the store's product page. */
    @Test
    public void showsTheVersionAndOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent(app, OfficeDownloadFromSamsungApps.class);
        OfficeDownloadFromSamsungApps page = Robolectric.buildActivity(OfficeDownloadFromSamsungApps.class, intent).setup().get();

        // the manifest's version is the one the resources name
        assertEquals("version " + app.getString(R.string.engine_version), ((TextView) page.findViewById(R.id.tv_version_text)).getText().toString());

        page.findViewById(R.id.btn_product_download).performClick();      // no store installed
        assertEquals(page.getString(R.string.stub_unavailable_update), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ComponentName store = new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("samsungapps");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        page.findViewById(R.id.btn_product_download).performClick();

        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("samsungapps://ProductDetail/com.privenex.polarisoffice5", sent.getDataString());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(page.isFinishing());
    }
}
