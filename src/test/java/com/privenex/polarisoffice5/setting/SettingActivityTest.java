/*
 * Runs the settings screen's update check end to end against a local UpdateFeedServer on a fixed
 * port, and checks the EULA and open-source rows. setUp grants storage permission and sets
 * robolectric.bindRealServices, and tearDown clears that property and stops any feed. Results
 * arrive asynchronously, so waitFor polls a condition while stepping the main looper, and each
 * outcome is read from the latest dialog, the latest toast or the next started activity.
 */
package com.privenex.polarisoffice5.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.common.update.UpdateFeedServer;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static final int FEED_PORT = 18411;     // the port of the strings UpdateURL / SubUpdateURL

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * The feed is null in tests that never start one, which tearDown checks before stopping it.
     */
    private UpdateFeedServer feed;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("robolectric.bindRealServices", "true");    // the host binds the real UpdateService
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        if (feed != null)
            feed.stop();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        File apk = tmp.newFile("PolarisOffice.apk");
        Files.write(apk.toPath(), "new package".getBytes());
        // The test expects this version string to count as newer than engine_version, so an update
        // is offered.
        startFeed("5.0.1002.01", apk);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);   // a Wi-Fi-only device
        // Wi-Fi is reported as connected and available.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingActivity settings = startSettings();

        clickRow(settings, R.string.cm_setting_update);
        waitFor(() -> isShowing(settings.getString(R.string.cm_setting_update_available)));
        // The dialog's positive button starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A one-element array lets the lambda keep the intent. getNextStartedActivity consumes
        // each intent it returns, so the one found has to be stored.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data path must point to a file with the feed's bytes, so the
        // download was written completely.
        assertArrayEquals("new package".getBytes(), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        // The feed offers the app's own engine_version, so the check must end in the
        // latest-version toast.
        startFeed(app.getString(R.string.engine_version), tmp.newFile("PolarisOffice.apk"));
        SettingActivity settings = startSettings();

        clickRow(settings, R.string.cm_setting_update);

        waitFor(() -> settings.getString(R.string.cm_msg_latest_ver).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableFeedShowsTheNetworkError() {
        SettingActivity settings = startSettings();     // no feed: the main and the sub address both fail

        clickRow(settings, R.string.cm_setting_update);

        waitFor(() -> isShowing(settings.getString(R.string.cm_err_network_fail)));
    }

    @Test
    public void eulaAndOpenSourceOpenTheirPages() {
        SettingActivity settings = startSettings();

        clickRow(settings, R.string.cm_setting_eula);
        // Started intents are consumed in order, so each row's intent is taken right after its
        // click.
        Intent eula = shadowOf(app).getNextStartedActivity();
        clickRow(settings, R.string.cm_setting_open_source);
        Intent openSource = shadowOf(app).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, eula.getAction());
        assertEquals(Uri.parse(settings.getString(R.string.po_url_eula)), eula.getData());
        assertEquals(Intent.ACTION_VIEW, openSource.getAction());
        assertEquals(Uri.parse(settings.getString(R.string.po_url_open_source)), openSource.getData());
    }

    // as the viewers open it
    private SettingActivity startSettings() {
        Intent intent = new Intent(app, SettingActivity.class);
        intent.putExtra("key_version", app.getString(R.string.engine_version));
        intent.putExtra("key_interanl_mode", true);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private void startFeed(String version, File file) throws Exception {
        // The server gets the device model and the major part of the Android release, the text
        // before the first dot (for example "4" from "4.4"), plus the version and file to serve.
        feed = new UpdateFeedServer(FEED_PORT, Build.MODEL, Build.VERSION.RELEASE.split("\\.")[0], version, file);
        feed.start();
    }

    static void clickRow(SettingActivity settings, int titleId) {
        ListView list = settings.findViewById(R.id.cm_setting_list);
        // Title rows are skipped, and the first item row with a matching title id is clicked. If
        // none matches, an AssertionError names the missing title.
        for (int i = 0; i < list.getCount(); i++) {
            SettingItem item = (SettingItem) list.getItemAtPosition(i);
            if (!item.m_IsTitle && item.m_nTitleId == titleId) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + settings.getString(titleId));
    }

    private static boolean isShowing(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into "null", so a dialog without a message fails the
        // comparison instead of throwing.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    // the update runs on the service's threads and reports through broadcasts to the main looper
    static void waitFor(BooleanSupplier done) {
        // The 20-second deadline is wall-clock time. Each round advances the looper by 100 ms and
        // then sleeps 20 ms of real time so the other threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
