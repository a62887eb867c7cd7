/*
 * Tests HtmlComposerView as the content of a fresh activity. It covers HTML input and insertion at
 * the caret, bold toggling reported to a format listener, the maximum HTML length, loading a file
 * given to the constructor, subscript and superscript, and dropped URIs. setUp records each flag
 * passed to the RichTextFormatChangedListener in formats, in order, so a test can read the last
 * one.
 */
package android.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.DragEvent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlComposerViewTest {
    private HtmlComposerView composer;
    /**
     * Filled by the listener registered in setUp, in the order the flags arrive.
     */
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
        // The caret starts before "one", and one MoveRight puts it after "o", so inserting X gives
        // "oXne three".
        composer.execEditorCommand("MoveRight", null);
        composer.insertContent("X", HtmlComposerView.InsertionPosition.INSERT_AT_CURSOR);

        assertEquals("oXne three", composer.getText());
        assertTrue(composer.getHTML().contains("<u>three</u>"));
        // As asserted, getHTML keeps the given markup, such as the underline, and contains no
        // contenteditable attribute.
        assertFalse(composer.getHTML().contains("contenteditable"));
    }

    @Test
    public void boldOnTheSelectionIsReportedToTheListener() {
        composer.setText("plain");
        // Drains the callbacks from setText first, so that after the clear, formats holds only
        // flags caused by the bold toggle.
        shadowOf(Looper.getMainLooper()).idle();
        formats.clear();

        composer.selectAll();
        composer.toggleBold();
        int state = composer.getStateInRichlyEditableText(); // waits for the document thread
        // Runs the listener calls posted to the main looper, so the last recorded flag is the one
        // from toggleBold.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HtmlComposerView.RICHLY_EDITING_STATE_BOLD, state & HtmlComposerView.RICHLY_EDITING_STATE_BOLD);
        assertEquals(Integer.valueOf(HtmlComposerView.RichTextFormatChangedListener.RICH_TOOL_BAR_ENABLE),
                formats.get(formats.size() - 1));
        assertTrue(composer.getBodyHTML().contains("<b>plain</b>"));
    }

    @Test
    public void insertionBeyondTheMaximumHtmlLengthIsRefused() {
        composer.setText("abc");
        // Leaves room for only 3 more characters of HTML. "too long" needs at least 8, so
        // insertContent returns false and the text stays "abc".
        composer.setMaxHtmlLength(composer.htmlLength() + 3);

        assertFalse(composer.insertContent("too long", HtmlComposerView.InsertionPosition.INSERT_AT_END));
        assertEquals("abc", composer.getText());
    }

    @Test
    public void aFileGivenAtConstructionIsLoaded() throws Exception {
        File file = File.createTempFile("mail", ".html");
        Files.write(file.toPath(), "<p>from <b>file</b></p>".getBytes());

        // The two-argument constructor reads the file at the given path; getText shows its text
        // without the tags.
        HtmlComposerView opened = new HtmlComposerView(composer.getContext(), file.getPath());

        assertEquals("from file", opened.getText());
    }

    @Test
    public void subscriptAndSuperscriptEachApplyTheirOwnScript() {
        composer.setText("H2O");
        composer.selectAll();
        // Each call wraps the selection in its own tag, and the setText in between replaces the
        // first result before the second check.
        composer.insertSubscript();
        assertTrue(composer.getHTML().contains("<sub>H2O</sub>"));

        composer.setText("x2");
        composer.selectAll();
        composer.insertSuperscript();
        assertTrue(composer.getHTML().contains("<sup>x2</sup>"));
    }

    @Test
    public void aDroppedLinkWithoutSchemeInsertsNothing() {
        composer.setText("kept");
        // "pic.png" parses to a URI with no scheme. The drop is still reported as handled, yet
        // nothing is inserted.
        ClipData link = ClipData.newRawUri("", Uri.parse("pic.png"));

        assertTrue(composer.onDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(link).setClipDescription(link.getDescription()).build()));
        assertEquals("kept", composer.getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDroppedPhotoTakenSidewaysIsInsertedUpright() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 20 JPEG that is then tagged in EXIF as rotated 90 degrees, without touching
            // its pixels.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ClipData drop = ClipData.newRawUri("", Uri.fromFile(photo));

        composer.onDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(drop).setClipDescription(drop.getDescription()).build());

        String html = composer.getHTML();
        Matcher src = Pattern.compile("src=\"file://([^\"]+)\"").matcher(html);
        assertTrue(html, src.find());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image header for its size. A result of 20 wide by 40 high means the file
        // the composer inserted is the upright turn of the 40 by 20 original.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.group(1), size);
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
    }
}
