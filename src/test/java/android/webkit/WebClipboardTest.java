/*
 * Drives the web clipboard of a composer view under Robolectric. One test copies a selection into
 * the clipboard and pastes it back through the clipboard panel. The other checks that a false
 * share-restriction system property stops hasData from reporting text set on the web clipboard,
 * while the system clipboard still holds one entry. setUp builds a fresh activity and composer for
 * each test and takes the clipboard from the composer's classic web view, so the tests share
 * nothing but that system property, which tearDown clears.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.sec.clipboard.ClipboardExManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebClipboardTest {
    private HtmlComposerView composer;
    private WebClipboard clipboard;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        composer = new HtmlComposerView(activity);
        activity.setContentView(composer);
        // Fetched only after setContentView, so the composer is attached to the activity when its
        // clipboard is taken.
        clipboard = WebViewClassic.fromWebView(composer).getWebClipboard();
    }

    @After
    public void tearDown() {
        // System properties outlive the test instance, so clearing this one keeps a restriction
        // set by one test from reaching the next.
        System.clearProperty("RestrictionPolicy.isClipboardShareAllowed");
    }

    @Test
    public void copiesTheSelectionAndPastesItFromTheClipboardPanel() {
        composer.setText("a < b");
        composer.selectAll();
        composer.copy();
        composer.getSelectionOffset();          // waits for the copy
        assertEquals("a < b", clipboard.getText());

        final String[] pasted = new String[1];
        clipboard.setPasteListener(new WebClipboard.OnPasteFromSelectionUIListener() {
            public void onPaste(String data, int dataFormat) {
                pasted[0] = data;
            }
        });
        clipboard.launchClipboardUI();
        // Idling the main looper runs the panel's queued paste, so the listener has filled
        // pasted[0] before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The pasted text comes back HTML-escaped: getText above returned the raw "a < b", but the
        // listener receives "a &lt; b".
        assertEquals("a &lt; b", pasted[0]);
        assertTrue(clipboard.isShowing());
        clipboard.dismissClipboardUI();
        assertFalse(clipboard.isShowing());
    }

    @Test
    public void withSharingForbiddenOnlyTheSystemClipboardCounts() {
        clipboard.setText("kept");
        assertTrue(clipboard.hasData());

        // With sharing forbidden, hasData stops reporting the "kept" text set above, yet the
        // system clipboard manager still lists exactly one entry.
        System.setProperty("RestrictionPolicy.isClipboardShareAllowed", "false");
        assertFalse(clipboard.hasData());
        assertEquals(1, ((ClipboardExManager) ClipboardExManager.getSystemService(composer.getContext(), "clipboardEx")).getDataListSize());
    }
}
