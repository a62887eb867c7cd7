/*
 * Tests the input connection of HtmlComposerView. Each test gets a new composer set as an
 * activity's content and an InputConnection made from it, with the main looper drained once before
 * typing starts.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlComposerInputConnectionTest {
    private HtmlComposerView composer;
    private InputConnection ic;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        composer = new HtmlComposerView(activity);
        activity.setContentView(composer);
        ic = composer.onCreateInputConnection(new EditorInfo());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commitsComposedTextAndDeletesBeforeTheCursor() {
        // Committing "hello world" replaces the composing "helo", giving 11 characters; deleting 6
        // before the caret removes " world", which leaves "hello" with the caret at 5.
        ic.setComposingText("helo", 1);
        assertTrue(composer.getComposingState());
        ic.commitText("hello world", 1);
        ic.deleteSurroundingText(6, 0);

        assertEquals("hello", composer.getText());
        assertEquals(5, composer.getSelectionOffset().startOffset);
    }

    @Test
    public void delAndClearRemoveTheSelection() {
        ic.commitText("one two", 1);
        // Offsets 3 to 7 of "one two" select " two", so the delete key removes the whole selection
        // rather than one character.
        composer.setEditableSelection(3, 7);
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("one", composer.getText());

        composer.clear();
        assertEquals("", composer.getText());
    }
}
