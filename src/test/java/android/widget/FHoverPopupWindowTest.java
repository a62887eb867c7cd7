package android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FHoverPopupWindowTest {

    @Test
    public void showsItsContentAtTheAnchorAndDismissesWhenHoverStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        anchor.setTranslationY(300);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        FHoverPopupWindow popup = new FHoverPopupWindow(anchor, 1);
        TextView tip = new TextView(activity);
        tip.setText("Tip");
        popup.setContent(tip);
        popup.setPopupGravity(1);
        popup.show(1);

        assertTrue(popup.isShowing());
        assertEquals(tip, popup.mPopup.getContentView());
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        assertTrue(popup.mPopupPosY + tip.getMeasuredHeight() <= at[1]);

        long now = SystemClock.uptimeMillis();
        assertTrue(popup.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 50, 320, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(popup.isShowing());
    }
}
