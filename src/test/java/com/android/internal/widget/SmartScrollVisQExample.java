/*
 * Exercises the visual cue for face-driven smart scrolling. With both of its settings switched on,
 * a start broadcast starts the face manager, and face info events add or remove one view in the
 * window manager. A stop broadcast then stops the manager again. Robolectric's window manager
 * shadow lists the added views, and each step is checked by counting them.
 */
package com.android.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.sec.android.smartface.FaceInfo;
import com.sec.android.smartface.SmartFaceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** Smart scroll shows its cue while a face is tracked, and a guide animation while detection is in progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartScrollVisQExample {

    /**
     * Returns the views currently added through the window manager, as recorded by its Robolectric
     * shadow; the tests count them to tell whether a cue is up.
     */
    static List<android.view.View> shown(WindowManager wm) {
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    /**
     * Builds a face event from a process status and a guide direction, the only two fields these
     * tests vary.
     */
    static FaceInfo face(int status, int direction) {
        FaceInfo info = new FaceInfo();
        info.processStatus = status;
        info.guideDir = direction;
        return info;
    }

    @Test
    public void faceEventsShowAndHideTheCues() {
        Application app = RuntimeEnvironment.getApplication();
        // Both settings are set to 1 before SmartScrollVisQ is constructed.
        Settings.System.putInt(app.getContentResolver(), "smart_scroll_visual_feedback_icon", 1);
        Settings.System.putInt(app.getContentResolver(), "face_smart_scroll", 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        SmartScrollVisQ visQ = new SmartScrollVisQ(app, wm);
        SmartFaceManager manager = SmartFaceManager.getSmartFaceManager();

        app.sendBroadcast(new Intent("com.sec.visq.start"));
        // Broadcast receivers run on the main looper, so idling it delivers the start intent
        // before isStarted is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isStarted());

        // Status 1 adds one view, and that view is gone again within 500 ms without any further
        // event.
        manager.sendFaceInfo(face(1, 9));
        assertEquals(1, shown(wm).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, shown(wm).size());

        // Status 0 adds one view that stays until a status 2 event removes it; neither step needs
        // the looper to be idled.
        manager.sendFaceInfo(face(0, 2));
        assertEquals(1, shown(wm).size());
        manager.sendFaceInfo(face(2, 2));
        assertEquals(0, shown(wm).size());

        app.sendBroadcast(new Intent("com.sec.visq.stop"));
        // The stop broadcast also runs on the main looper, so idling it is needed before isStarted
        // reads false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isStarted());
        visQ.removeSmartScrollVisQ();
    }
}
