package com.privenex.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.privenex.polarisviewer5.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class UpdateServiceTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateFeedServer feed;

    @After
    public void tearDown() {
        if (feed != null)
            feed.stop();
    }

    // the current version is 5.0.1001.01: only a later build (or UI number) of 5.0, build type 1, is offered
    @Test
    public void onlyALaterBuildOfTheSameLineForThisDeviceIsOffered() throws Exception {
        assertEquals(UpdateService.DOCMASTER_UPDATE_AVAILABE, check(Build.MODEL, "5.0.1001.02"));
        assertEquals(UpdateService.DOCMASTER_LATEST_VERSION, check(Build.MODEL, "5.0.2002.01"));
        assertEquals(UpdateService.DOCMASTER_LATEST_VERSION, check(Build.MODEL, "5.1.1002.01"));
        assertEquals(UpdateService.DOCMASTER_LATEST_VERSION, check(Build.MODEL, "5.0.1000.09"));
        assertEquals(UpdateService.DOCMASTER_LATEST_VERSION, check("another model", "5.0.1002.01"));
    }

    private String check(String model, String version) throws Exception {
        if (feed != null)
            feed.stop();
        feed = new UpdateFeedServer(18411, model, Build.VERSION.RELEASE.split("\\.")[0], version, tmp.newFile());
        feed.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateService.class);
        intent.putExtra("DOWNLOAD_URL", app.getString(R.string.UpdateURL));
        intent.putExtra("CURRENT_VER", app.getString(R.string.engine_version));
        shadowOf(app).clearBroadcastIntents();

        Robolectric.buildService(UpdateService.class, intent).create().get().onBind(intent);

        long end = System.currentTimeMillis() + 20000;
        List<Intent> sent;
        while ((sent = shadowOf(app).getBroadcastIntents()).isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return sent.get(0).getAction();
    }
}
