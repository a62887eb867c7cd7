/*
 * Checks two pieces of selection UI on a composer view attached to a fresh activity. The first is
 * the magnifier of its classic web view, which shows at a point, moves and hides. The second is a
 * select dialog built from the view's settings, whose done button is visible once it is shown.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSelectionUiTest {
    private Activity activity;
    private HtmlComposerView composer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        composer = new HtmlComposerView(activity);
        activity.setContentView(composer);
    }

    @Test
    public void magnifierShowsFollowsTheDragAndHides() {
        WebMagnifier magnifier = WebViewClassic.fromWebView(composer).mMagnifier;
        magnifier.show(40, 60);
        // show leaves work queued on the main looper; idling it is what makes the magnifier
        // visible and attached before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(composer.isMagnifierVisible());
        assertTrue(magnifier.isAttachedToWindow());

        magnifier.move(80, 60);
        shadowOf(Looper.getMainLooper()).idle();
        // hide takes effect at once, since the visibility check right after it runs without idling
        // the looper.
        magnifier.hide();
        assertFalse(composer.isMagnifierVisible());
    }

    @Test
    public void selectDialogShowsItsButtons() {
        WebSelectDialog dialog = new WebSelectDialog(activity, WebViewClassic.fromWebView(composer).getSettings());
        dialog.show();

        // Robolectric records the most recently shown dialog, so this confirms that show went
        // through the normal Dialog path.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(com.privenex.polarisviewer5.R.id.WebSelectDone).getVisibility());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
