/*
 * Drives the fingerprint identify dialog under Robolectric by handing events to FingerprintManager
 * and running the main looper forward in virtual time. Before each test, showDialog() builds the
 * dialog with a listener that appends each reported event to mEvents. It then shows the dialog and
 * takes the manager for the same activity. Each test delivers events, advances the looper with
 * idle() so scheduled callbacks and animations run, and then checks the dialog's texts, whether it
 * still shows, and the recorded events.
 */
package com.samsung.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the platform libraries run without the viewer app
public class FingerprintExample {
    /**
     * Each row pairs an image quality flag with the string resource the dialog is expected to show
     * for it; every flag listed is a single power of two, from 1 up to 33554432. The row count,
     * 11, also sets the try count in showDialog().
     */
    private static final int[][] QUALITIES = { // image quality flag, the message it shows
            {1, R.string.spass_image_quality_stiction},
            {2, R.string.spass_image_quality_too_fast},
            {4, R.string.spass_image_quality_too_short},
            {16, R.string.spass_image_quality_too_slow},
            {32768, R.string.spass_image_quality_skew_too_large},
            {65536, R.string.spass_image_quality_pressure_too_light},
            {131072, R.string.spass_image_quality_finger_offset_too_far_left},
            {262144, R.string.spass_image_quality_finger_offset_too_far_right},
            {524288, R.string.spass_image_quality_pressure_too_hard},
            {16777216, R.string.spass_image_quality_wet_finger},
            {33554432, R.string.spass_image_quality_finger_too_thin},
    };
    /**
     * Filled in the order events are reported; the tests read the first entry as the ready event
     * and the last entry as the dialog's outcome.
     */
    private final List<FingerprintEvent> mEvents = new ArrayList<FingerprintEvent>();
    private FingerprintIdentifyDialog mDialog;
    private FingerprintManager mManager;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener only records; assertions are made after idle(), so events reported while
        // the looper runs are already in the list.
        FingerprintIdentifyDialog.Builder builder = new FingerprintIdentifyDialog.Builder(activity, new FingerprintIdentifyDialog.FingerprintListener() {
            public void onEvent(FingerprintEvent event) {
                mEvents.add(event);
            }
        }, null);
        // The try count equals the row count, so one failed swipe per row fits within the dialog's
        // tries.
        builder.setTryCount(QUALITIES.length); // a bad swipe of each quality
        mDialog = builder.create();
        mDialog.show();
        // The tests deliver events through this instance and expect the shown dialog to react, so
        // they rely on it being the manager the dialog listens to.
        mManager = FingerprintManager.getInstance(activity);
        // Runs the main-looper tasks that are already due without moving the clock, so work queued
        // by show() has run before any test begins.
        idle(Duration.ZERO);
    }

    @Test
    public void dialogReportsTheIdentifyResult() {
        TextView guide = mDialog.findViewById(R.id.identify_dialog_guide_text);
        assertEquals("Swipe your finger", guide.getText().toString());
        // Exactly one event is expected by now, and the ready event comes before any finger event.
        assertEquals(1, mEvents.size());
        assertEquals(FingerprintManager.EVENT_IDENTIFY_READY, mEvents.get(0).eventId); // the sensor is ready

        // Each deliver() is asserted to return true, so a rejected delivery fails the test at that
        // step rather than through a later, less direct assertion.
        assertTrue(mManager.deliver(event(12, 0, 0))); // a finger touches the sensor
        idle(Duration.ZERO);
        assertTrue(mManager.deliver(event(FingerprintManager.EVENT_IDENTIFY_FINISHED, 0, 0))); // and is recognised
        idle(Duration.ofSeconds(3)); // scanning, then succeed animation

        // After a match the dialog is expected to dismiss itself and to report the finish as its
        // last event, with result 0.
        assertFalse(mDialog.isShowing());
        FingerprintEvent result = mEvents.get(mEvents.size() - 1);
        assertEquals(FingerprintManager.EVENT_IDENTIFY_FINISHED, result.eventId);
        assertEquals(0, result.eventResult);
    }

    @Test
    public void badSwipesShowTheirImageQuality() {
        // The view is looked up once and its text is reread after each try. The expected string
        // comes from the dialog's own context, so both resolve against the same resources.
        TextView info = mDialog.findViewById(R.id.identify_dialog_info_text);
        for (int[] quality : QUALITIES) {
            assertTrue(mManager.deliver(event(12, 0, 0))); // a finger swipes
            FingerprintEvent bad = event(FingerprintManager.EVENT_IDENTIFY_FINISHED, -1, 12); // too poor to match
            // The quality is set on the field directly, since event() fills only the id, result
            // and status.
            bad.mImageQuality = quality[0];
            assertTrue(mManager.deliver(bad));
            // The text is read after 300 ms and before the longer wait, so it is checked while
            // this try's message is expected to show. The next row then starts after the 2 s wait.
            idle(Duration.ofMillis(300));
            assertEquals(mDialog.getContext().getString(quality[1]), info.getText().toString());
            idle(Duration.ofSeconds(2)); // the failed animation, then a new try
        }
    }

    @Test
    public void wrongAlternativePasswordClosesWithFailure() {
        // The stored password is 1234 and the typed one is 9999, so the check is expected to fail.
        mManager.setAlternativePassword("1234");
        mDialog.findViewById(R.id.identify_unlock_btn).performClick();
        idle(Duration.ofSeconds(1)); // the scan is cancelled while the user types
        EditText password = mDialog.findViewById(R.id.identify_alternative_password);
        password.setText("9999");
        // Sending IME_ACTION_DONE to the field submits the entry the way the keyboard's done key
        // would.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(Duration.ofMillis(100));
        // Still showing after 100 ms but closed by 800 ms in total: the dialog is expected to
        // close after a delay, not at once.
        assertTrue(mDialog.isShowing());
        idle(Duration.ofMillis(700));

        assertFalse(mDialog.isShowing());
        FingerprintEvent result = mEvents.get(mEvents.size() - 1);
        // A wrong password is expected to be reported as result -1 with status 11.
        assertEquals(-1, result.eventResult);
        assertEquals(11, result.eventStatus);
    }

    /**
     * Sets only the id, result and status; every other field keeps the value FingerprintEvent's
     * no-argument constructor gives it.
     */
    private static FingerprintEvent event(int id, int result, int status) {
        FingerprintEvent event = new FingerprintEvent();
        event.eventId = id;
        event.eventResult = result;
        event.eventStatus = status;
        return event;
    }

    /**
     * Advances Robolectric's main looper by the given virtual time and runs each task that falls
     * due up to then; Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
