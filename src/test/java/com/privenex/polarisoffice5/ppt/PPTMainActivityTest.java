/*
 * Exercises the slides viewer under Robolectric with native graphics. It covers opening pptx and
 * ppt files from the launcher, the slide strip, keyboard moves, notes, find, and slide shows on
 * the device or on an added external display. Decks are written as small zips in the app's cache
 * or copied from a test resource. The open helper hands the document view its surface twice,
 * before and after the slides load. Slide position is read from the engine's config, where
 * nCurPage counts from 1, and activities the viewer starts are built from the captured intents,
 * with their results handed back by hand.
 */
package com.privenex.polarisoffice5.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Presentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisoffice5.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice5.word.WordEditorActivityTest;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PPTMainActivityTest {

    /** A presentation with the given number of slide parts, the slide n saying "Slide n". */
    static File writeDeck(Application app, String name, int slides) throws Exception {
        // The file goes in the application's cache folder; a second call with the same name writes
        // over it.
        File file = new File(app.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // A content-types part comes first, then one slide part per slide: with slides 3, the
            // entries are slide1.xml to slide3.xml, saying Slide 1 to Slide 3.
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes("UTF-8"));
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write(("<p:sld><a:p><a:r><a:t>Slide " + i + "</a:t></a:r></a:p></p:sld>").getBytes("UTF-8"));
            }
        }
        return file;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the deck from the launcher and gives the document view its surface. */
    private PPTMainActivity open(int slides) throws Exception {
        // Every deck opened this way is named deck.pptx.
        return open(writeDeck(RuntimeEnvironment.getApplication(), "deck.pptx", slides));
    }

    private PPTMainActivity open(File file) throws Exception {
        // The viewer is started with the launcher's view intent for the file and taken through
        // create, start and resume.
        PPTMainActivity activity = Robolectric.buildActivity(PPTMainActivity.class, OfficeLauncherActivityTest.view(file, null)).setup().get();
        EvBaseView view = activity.getScreenView();
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());   // as laid out before the slides load
        // Two seconds of looper time give the load its posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());   // and once the strip holds them
        idle();
        return activity;
    }

    @Test
    public void pptxFromTheLauncherShowsTheSlideAndOneStripItemPerSlide() throws Exception {
        PPTMainActivity activity = open(3);

        EvBaseView view = activity.getScreenView();
        // Draws the document view into an offscreen bitmap of its own size.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));                         // what the main slide area shows
        // The slide's white background fills the centre of the main area.
        assertEquals(Color.WHITE, screen.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        AdapterView<?> strip = activity.findViewById(R.id.slide_manage_port_list);
        assertEquals(3, strip.getAdapter().getCount());
        // Each of the three strip items must report that its thumbnail image exists.
        for (int i = 0; i < 3; i++)
            assertTrue(((SlideDragNDropListItem) strip.getAdapter().getItem(i)).getExistImage());
    }

    @Test
    public void stripKeysMoveTheEngineToTheNextAndThePreviousSlide() throws Exception {
        PPTMainActivity activity = open(3);
        EvInterface engine = EvInterface.getInterface();
        View strip = activity.findViewById(R.id.slide_manage_port_list);

        // From slide 1, right goes to slide 2, and left then goes back to slide 1.
        strip.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(2, engine.IGetConfig().nCurPage);
        strip.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertEquals(1, engine.IGetConfig().nCurPage);
    }

    @Test
    public void notesFromTheMenuShowTheNotesPartOfTheSlide() throws Exception {
        // Two slides, of which only slide 2 has a relationships part pointing at a notes part.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pptx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 1; i <= 2; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write(("<p:sld><a:p><a:r><a:t>Slide " + i + "</a:t></a:r></a:p></p:sld>").getBytes("UTF-8"));
            }
            zip.putNextEntry(new ZipEntry("ppt/slides/_rels/slide2.xml.rels"));
            zip.write(("<Relationships><Relationship Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide\""
                    + " Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("ppt/notesSlides/notesSlide1.xml"));
            // The notes part has a body placeholder split into the runs "Mention the " and
            // "budget", plus a slide-number placeholder holding 2. The expected note joins the
            // runs and leaves the slide number out.
            zip.write(("<p:notes><p:cSld><p:spTree><p:sp><p:nvSpPr><p:nvPr><p:ph type=\"body\" idx=\"1\"/></p:nvPr></p:nvSpPr>"
                    + "<p:txBody><a:p><a:r><a:t>Mention the </a:t></a:r><a:r><a:t>budget</a:t></a:r></a:p></p:txBody></p:sp>"
                    + "<p:sp><p:nvSpPr><p:nvPr><p:ph type=\"sldNum\" idx=\"5\"/></p:nvPr></p:nvSpPr>"
                    + "<p:txBody><a:p><a:fld type=\"slidenum\"><a:t>2</a:t></a:fld></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:notes>").getBytes("UTF-8"));
        }
        PPTMainActivity activity = open(file);
        View strip = activity.findViewById(R.id.slide_manage_port_list);
        // Moves to slide 2, the one with notes.
        strip.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();

        WordEditorActivityTest.menu(activity, 48);         // notes
        idle();
        // The notes panel must be shown, and its field must hold only the body text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slide_note).getVisibility());
        assertEquals("Mention the budget", ((TextView) activity.findViewById(R.id.slide_note_edittext)).getText().toString());
    }

    @Test
    public void pptFromTheLauncherShowsItsThreeSlidesAndASlidesNote() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deck.ppt");   // LibreOffice's, slide 2 with a note
        Files.copy(getClass().getResourceAsStream("/deck.ppt"), file.toPath());
        PPTMainActivity activity = open(file);
        AdapterView<?> strip = activity.findViewById(R.id.slide_manage_port_list);
        // The binary deck must give three strip items, just as a pptx does.
        assertEquals(3, strip.getAdapter().getCount());

        // In this file, slide 2 carries the note.
        strip.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        WordEditorActivityTest.menu(activity, 48);         // notes
        idle();
        assertEquals("Mention the budget", ((TextView) activity.findViewById(R.id.slide_note_edittext)).getText().toString());
    }

    @Test
    public void findGoesToTheSlideThatSaysIt() throws Exception {
        PPTMainActivity activity = open(3);

        activity.findViewById(R.id.actionbar_find).performClick();
        ((TextView) activity.findViewById(R.id.find_edit)).setText("slide 3");
        // The search text is lower case while the slide says Slide 3, so the match must ignore
        // case.
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        // No toast appears, so there is no not-found message; the engine is then on slide 3.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
    }

    @Test
    public void slideShowFromTheCurrentSlideTurnsSlidesByTapFlingAndKeysAndBackEndsIt() throws Exception {
        PPTMainActivity activity = open(4);
        EvInterface engine = EvInterface.getInterface();

        AdapterView<?> strip = activity.findViewById(R.id.slide_manage_port_list);
        // Strip positions count from 0, so position 1 is slide 2.
        strip.performItemClick(strip.getChildAt(1), 1, 1);     // slide 2 in the strip
        idle();
        assertEquals(2, engine.IGetConfig().nCurPage);

        View button = activity.findViewById(R.id.slide_manage_slideshow_btn_portrait);
        button.performClick();
        idle();
        // The slide show button opens a popup menu whose items start the show.
        View popup = activity.getPopupmenu().getContentView();
        popup.findViewById(R.id.slide_show_start_current_page).performClick();
        idle();

        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        // Starting from the current slide passes its page number, 2, as START_PAGE_NUM.
        assertEquals(2, show.getIntExtra("START_PAGE_NUM", 0));

        SlideShowActivity slideShow = Robolectric.buildActivity(SlideShowActivity.class, show).setup().get();
        // SlideShowActivityTest.startSurfaces gives the show its surfaces and returns the one that
        // takes touches.
        SlideShowSurfaceView surface = SlideShowActivityTest.startSurfaces(slideShow);
        // The show opens on the slide it was asked for.
        assertEquals(2, engine.IGetConfig().nCurPage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the mode bar gives way to slide mode

        // A tap moves to the next slide, from 2 to 3.
        SlideShowActivityTest.tap(surface, 200, 300);
        assertEquals(3, engine.IGetConfig().nCurPage);
        SlideShowActivityTest.fling(surface, 100, 400);       // to the right: previous
        assertEquals(2, engine.IGetConfig().nCurPage);
        SlideShowActivityTest.fling(surface, 400, 100);       // to the left: next
        assertEquals(3, engine.IGetConfig().nCurPage);
        // Right moves forward from 3 to 4; page up then moves back from 4 to 3.
        slideShow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, engine.IGetConfig().nCurPage);
        slideShow.onKeyDown(KeyEvent.KEYCODE_PAGE_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        assertEquals(3, engine.IGetConfig().nCurPage);

        slideShow.onBackPressed();
        assertTrue(slideShow.isFinishing());
        // Back ends the show with RESULT_OK; the viewer gets that result only when the test hands
        // it over.
        assertEquals(Activity.RESULT_OK, shadowOf(slideShow).getResultCode());
        shadowOf(activity).receiveResult(show, Activity.RESULT_OK, shadowOf(slideShow).getResultIntent());
        idle();

        activity.OnActionBarEvent(39);                         // menu: slide show from the first slide
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), again.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the 0 sent for the first slide, whereas
        // starting from the current slide sent the page number 2.
        assertEquals(0, again.getIntExtra("START_PAGE_NUM", -1));
    }

    @Test
    public void withAPresentationDisplayTheShowGoesToTheExternalDisplay() throws Exception {
        int displayId = ShadowDisplayManager.addDisplay("w640dp-h360dp", 2);   // an HDMI display (TYPE_EXTERNAL)
        // The display is added before the viewer opens.
        PPTMainActivity activity = open(2);
        // the platform tells of the plugged display
        activity.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
        idle();

        activity.findViewById(R.id.slide_manage_slideshow_btn_portrait).performClick();
        idle();
        // With an external display known, starting the show first asks in a list dialog where to
        // show it.
        activity.getPopupmenu().getContentView().findViewById(R.id.slide_show_start_first_page).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);   // external display
        idle();

        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowExternalDisplayActivity.class.getName(), show.getComponent().getClassName());
        // The started intent carries a WIDTH extra of 1280.
        assertEquals(1280, show.getIntExtra("WIDTH", 0));

        SlideShowExternalDisplayActivity external = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, show).setup().get();
        idle();
        // The external show's latest dialog is a Presentation, placed on the added display and
        // showing.
        Presentation presentation = (Presentation) ShadowDialog.getLatestDialog();
        assertEquals(displayId, presentation.getDisplay().getDisplayId());
        assertTrue(presentation.isShowing());

        // the controller's slide gets its surface: the show starts and its slide reaches the display
        SlideShowSurfaceView controller = external.findViewById(R.id.slide_show_image);
        ((ShadowSurfaceView) shadowOf(controller)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        // Runs the work posted by the surface change, which draws the slide and passes it to the
        // display.
        idle();
        // The presentation's content holds an ImageView as its first child. Its bitmap must be
        // white at point 240, 320, the centre of the 480 by 640 size given to the controller's
        // surface.
        ImageView onDisplay = (ImageView) ((ViewGroup) presentation.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((BitmapDrawable) onDisplay.getDrawable()).getBitmap().getPixel(240, 320));
    }
}
