package com.privenex.common.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class NoticeServiceTest {

    private static final int NOTICE_PORT = 18412;   // the port of the strings notice_info_url / notice_connect_check_url

    private NoticeServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
    }

    @Test
    public void fetchesTheNoticeStoresTheHelpUrlAndRaisesTheFlag() throws Exception {
        server = new NoticeServer(NOTICE_PORT);
        server.setUrls(null, null, "http://127.0.0.1/notice", "http://127.0.0.1/help");
        server.addNotice("20261201", "2026-12-01", "");
        server.start();
        Application app = RuntimeEnvironment.getApplication();

        // as the application starts it
        Robolectric.buildService(NoticeService.class, new Intent(app, NoticeService.class)).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 20000;
        while (!NoticeNotifyManager.hasNewNotice()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("http://127.0.0.1/help", NoticeNotifyManager.getHelpUrl(app));
    }
}
