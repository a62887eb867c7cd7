/*
 * Shows a hover popup above a button that is lowered 300 px in its window, then checks where the
 * popup sits, using native graphics. A hover move inside the anchor keeps it open, and a guide
 * line is drawn below the tip toward the finger. Once hovering stops, the popup's window moves
 * right of its placed x and the popup closes.
 */
package android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FHoverPopupWindowTest {

    @Test
    public void showsItsContentWithAGuideLineToTheFingerAndDismissesWhenHoverStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        // Lowering the anchor by 300 px leaves room above it, so the popup's position can be
        // checked against the anchor's top edge.
        anchor.setTranslationY(300);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        FHoverPopupWindow popup = new FHoverPopupWindow(anchor, 1);
        TextView tip = new TextView(activity);
        tip.setText("Tip");
        popup.setContent(tip);
        popup.setPopupGravity(1);
        popup.show(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.isShowing());
        ViewGroup container = (ViewGroup) popup.mPopup.getContentView();
        assertEquals(tip, container.getChildAt(0));
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // The tip's top plus its measured height is at or above the anchor's top in window
        // coordinates, so the whole tip lies above the anchor.
        assertTrue(popup.mPopupPosY + tip.getMeasuredHeight() <= at[1]);

        long now = SystemClock.uptimeMillis(); // the finger 40 px into the anchor, below the tip
        // onHoverEvent returns true when it takes the move; x 100 is the centre line of the 200 px
        // wide anchor, and the finger sits 40 px below the anchor's top.
        assertTrue(popup.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 100, at[1] + 40, 0)));
        // After 400 ms with no further hover event, the popup is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(popup.isShowing());

        // The guide line runs from the tip down to the finger; the picker at its limit slides the popup.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) container.getRootView().getLayoutParams();
        // The bitmap matches the popup container's size; drawing into it with native graphics lets
        // the test read real pixel values.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        // The pixel at x 100, 20 px below the tip's bottom, is not fully transparent; that is
        // where the guide line toward the finger is drawn.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(100, tip.getBottom() + 20)));
        // 200 ms more, 600 ms in all since the hover move, is enough for the window to shift right
        // of mPopupPosX and for the popup to be dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(window.x > popup.mPopupPosX);
        assertFalse(popup.isShowing());
    }
}
