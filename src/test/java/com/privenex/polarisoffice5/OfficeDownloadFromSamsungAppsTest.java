/*
 * Drives the product page end to end. A minimal .docx is opened through the launcher, the viewer's
 * menu starts the page, and the page is built from that started intent. Its download button is
 * then clicked twice: once with no store activity on the device, and once after one is registered
 * for the store's URI scheme. The first click must only toast and keep the page; the second must
 * send a view intent in a new task and finish the page.
 */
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

import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisoffice5.word.WordEditorActivityTest;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfficeDownloadFromSamsungAppsTest {

    /** A viewer's menu opens the page; it shows the app's version and its button opens the store's product page. */
    @Test
    public void showsTheVersionAndOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("SM-G900F");              // a model the full office edits on: the menu offers its page
        File doc = new File(app.getCacheDir(), "a.docx");
        // The package needs only this one entry here. OfficeLauncherActivityTest.view opens it,
        // and that helper also grants storage and turns off the splash.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes("UTF-8"));
        }
        WordEditorActivity viewer = Robolectric.buildActivity(WordEditorActivity.class, OfficeLauncherActivityTest.view(doc, null)).setup().get();
        // The page is opened from the intent the viewer started after this menu call, not built by
        // hand.
        WordEditorActivityTest.menu(viewer, 289);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        // With checkActivities(true), starting an intent that resolves to no activity throws
        // ActivityNotFoundException, as on a device. That sends the first click below down its
        // fallback path.
        shadowOf(app).checkActivities(true);
        OfficeDownloadFromSamsungApps page = Robolectric.buildActivity(OfficeDownloadFromSamsungApps.class, intent).setup().get();

        // the manifest's version is the one the resources name
        assertEquals("version " + app.getString(R.string.engine_version), ((TextView) page.findViewById(R.id.tv_version_text)).getText().toString());

        page.findViewById(R.id.btn_product_download).performClick();      // no store installed
        assertEquals(page.getString(R.string.stub_unavailable_update), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // A store activity with a VIEW filter on the store's scheme and the default category lets
        // the second click's intent resolve.
        ComponentName store = new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("samsungapps");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        page.findViewById(R.id.btn_product_download).performClick();

        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("samsungapps://ProductDetail/com.privenex.polarisoffice5", sent.getDataString());
        // The store is started in its own task, and the page finishes once it has handed off.
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(page.isFinishing());
    }
}
