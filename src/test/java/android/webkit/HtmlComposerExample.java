/*
 * One end-to-end run of HtmlComposerView inside an activity: it sets HTML, types through the input
 * connection, italicizes the whole text, then copies it and pastes it at the end. Each step works
 * on the text left by the step before, so the assertions depend on this order.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The HTML composer's jobs in one run: it takes HTML, types through its input connection, formats
 * and copies to and pastes from the maker clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlComposerExample {

    @Test
    public void composeAMail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlComposerView composer = new HtmlComposerView(activity);
        activity.setContentView(composer);

        composer.setText("Dear <b>team</b>,");
        InputConnection ic = composer.onCreateInputConnection(new EditorInfo());
        // Runs whatever the view queued on the main looper while the connection was created,
        // before any typing.
        shadowOf(Looper.getMainLooper()).idle();
        // Places the caret after the existing text so that " hello" is appended.
        composer.moveCursorEnd();
        ic.commitText(" hello", 1);
        assertEquals("Dear team, hello", composer.getText());

        composer.selectAll();
        composer.toggleItalic();
        assertTrue((composer.getStateInRichlyEditableText() & HtmlComposerView.RICHLY_EDITING_STATE_ITALIC) != 0);

        // The selection from selectAll still covers the whole text, so the copy holds "Dear team,
        // hello" and pasting at the end doubles it. The nested <b><i> shows that the italic went
        // inside the existing bold.
        composer.copy();
        composer.moveCursorEnd();
        composer.paste();
        assertEquals("Dear team, helloDear team, hello", composer.getText());
        assertTrue(composer.getHTML().contains("<b><i>team</i></b>"));
    }
}
