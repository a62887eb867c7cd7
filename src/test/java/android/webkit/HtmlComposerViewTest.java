package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlComposerViewTest {
    private HtmlComposerView composer;
    private final ArrayList<Integer> formats = new ArrayList<Integer>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        composer = new HtmlComposerView(activity);
        activity.setContentView(composer);
        composer.setOnRichTextFormatChangedListener(new HtmlComposerView.RichTextFormatChangedListener() {
            public void onChanged(int flag) {
                formats.add(flag);
            }
        });
    }

    @Test
    public void takesHtmlAndInsertsAtTheCaret() {
        composer.setText("<p>one <u>three</u></p>");
        composer.moveCursorBegining();
        composer.execEditorCommand("MoveRight", null);
        composer.insertContent("X", HtmlComposerView.InsertionPosition.INSERT_AT_CURSOR);

        assertEquals("oXne three", composer.getText());
        assertTrue(composer.getHTML().contains("<u>three</u>"));
        assertFalse(composer.getHTML().contains("contenteditable"));
    }

    @Test
    public void boldOnTheSelectionIsReportedToTheListener() {
        composer.setText("plain");
        shadowOf(Looper.getMainLooper()).idle();
        formats.clear();

        composer.selectAll();
        composer.toggleBold();
        int state = composer.getStateInRichlyEditableText(); // waits for the document thread
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HtmlComposerView.RICHLY_EDITING_STATE_BOLD, state & HtmlComposerView.RICHLY_EDITING_STATE_BOLD);
        assertEquals(Integer.valueOf(HtmlComposerView.RichTextFormatChangedListener.RICH_TOOL_BAR_ENABLE),
                formats.get(formats.size() - 1));
        assertTrue(composer.getBodyHTML().contains("<b>plain</b>"));
    }

    @Test
    public void insertionBeyondTheMaximumHtmlLengthIsRefused() {
        composer.setText("abc");
        composer.setMaxHtmlLength(composer.htmlLength() + 3);

        assertFalse(composer.insertContent("too long", HtmlComposerView.InsertionPosition.INSERT_AT_END));
        assertEquals("abc", composer.getText());
    }
}
