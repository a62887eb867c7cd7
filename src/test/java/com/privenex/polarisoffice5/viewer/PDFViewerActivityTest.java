/*
 * Robolectric tests drive the PDF viewer activity as a user would, opening generated PDFs and
 * checking what the screen, the engine's config and the activities it starts show. Each test
 * begins from the hand-written three-page PDF made in openThreePagePdf; some tests write their own
 * PDF, as raw text or with PDFBox, and reopen it through open. open builds the activity from the
 * launcher's view intent, gives the document view a 480 by 640 surface and drains the main looper,
 * so the controller and viewer fields always point at the document opened last. Child screens are
 * built from the intent the viewer started, with the viewer paused and stopped before and
 * restarted and resumed after, in the order a device would use.
 */
package com.privenex.polarisoffice5.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.util.FileUtils;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisoffice5.print.OfficePrintManagerTest;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.PrintActivity;
import com.privenex.polarisviewer5.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFViewerActivityTest {

    private Application app;
    private File pdf;
    /**
     * Lifecycle controller of the viewer opened last; tests use it to stop the viewer while a
     * child screen is up and to restart it afterwards.
     */
    private ActivityController<PDFViewerActivity> controller;
    private PDFViewerActivity viewer;

    /**
     * A PDF of three pages saying "Foreword", "Chapter two" and "The end", with an outline of
     * Introduction (page 1) and Summary (page 3), opened from the launcher, with its surface given.
     */
    @Before
    public void openThreePagePdf() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pdf = new File(app.getCacheDir(), "manual.pdf");
        // Objects are numbered so none clash: catalog 1, page tree 2, pages 3 to 5, outline root 6
        // with items 7 and 8, and page contents 9 to 11.
        StringBuilder doc = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R /Outlines 6 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n");
        String[] texts = { "Foreword", "Chapter two", "The end" };
        // For i = 4 the loop writes page object 4, pointing at contents object 10, whose stream
        // shows texts[1], "Chapter two", at 72, 720 in points on a 612 by 792 page.
        for (int i = 3; i <= 5; i++)
            doc.append(i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents ").append(i + 6).append(" 0 R >> endobj\n")
                    .append(i + 6).append(" 0 obj << >> stream\nBT 72 720 Td (").append(texts[i - 3]).append(") Tj ET\nendstream endobj\n");
        // The outline entries point at page objects 3 and 5, the first and third pages, so
        // choosing Summary should land on page 3.
        doc.append("6 0 obj << /Type /Outlines /First 7 0 R /Last 8 0 R >> endobj\n"
                + "7 0 obj << /Title (Introduction) /Parent 6 0 R /Next 8 0 R /Dest [3 0 R /Fit] >> endobj\n"
                + "8 0 obj << /Title (Summary) /Parent 6 0 R /Prev 7 0 R /Dest [5 0 R /Fit] >> endobj\n");
        doc.append("trailer << /Root 1 0 R >>\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // US-ASCII turns each character of the hand-written text into exactly one byte of the
            // file.
            out.write(doc.toString().getBytes("US-ASCII"));
        }
        open(pdf);
    }

    /** Opens the PDF from the launcher and gives the viewer its surface. */
    private void open(File pdf) {
        // OfficeLauncherActivityTest.view builds the launcher's view intent for the file, here
        // with no search key; setup runs create, start and resume.
        controller = Robolectric.buildActivity(PDFViewerActivity.class, OfficeLauncherActivityTest.view(pdf, null)).setup();
        viewer = controller.get();
        EvBaseView view = viewer.getScreenView();
        // The test calls the SurfaceHolder callbacks itself to give the view a surface; the 480 by
        // 640 size is what later pixel and touch coordinates are measured against.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 640);
        // Lets work posted to the main looper, such as drawing the first page, finish before any
        // assertion reads the screen.
        idle();
    }

    /**
     * Runs the tasks due on Robolectric's paused main looper; without it, posted UI updates stay
     * pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a view found by id in the viewer; the cast assumes the view is a TextView.
     */
    private String text(int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithItsNameItsPageAndThePageIndicator() {
        assertEquals("manual.pdf", text(R.id.actionbar_title));
        Bitmap page = viewer.getScreenView().getPrivateBitmap();
        assertNotNull(page);
        // (240, 320) is the centre of the 480 by 640 surface, where the page's white background is
        // expected.
        assertEquals(Color.WHITE, page.getPixel(240, 320));
        // The page indicator is split over two views: the current page with its slash, and the
        // total.
        assertEquals("1/", text(R.id.current_page));
        assertEquals("3", text(R.id.total_page));
    }

    @Test
    public void protectedPdfAsksForItsPasswordRefusesAWrongOneAndOpensWithTheRight() throws Exception {
        File locked = new File(app.getCacheDir(), "locked.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            // "owner" is the owner password and "s3cret" the user password, so the file opens only
            // with "s3cret"; the default AccessPermission is used.
            doc.protect(new StandardProtectionPolicy("owner", "s3cret", new AccessPermission()));
            doc.save(locked);
        }
        open(locked);
        assertEquals(false, OfficeLauncherActivityTest.answerPassword(viewer, "guess"));
        assertTrue(OfficeLauncherActivityTest.answerPassword(viewer, "s3cret"));   // asked again, with the error line
        // The engine's config then reports the two pages of the decrypted file.
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void dragGoesToTheNextPage() {
        View view = viewer.getScreenView();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600 and moves up in 50-pixel steps to y 50, each move 50 ms
        // after the last: a 550-pixel upward drag on the 640-pixel surface.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 600, 0));
        for (int y = 550; y >= 50; y -= 50)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - y, MotionEvent.ACTION_MOVE, 240, y, 0));
        // The finger lifts at y 50, 1450 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 240, 50, 0));
        idle();
        assertEquals("2/", text(R.id.current_page));
    }

    /** Opens the action bar's menu and taps the item of the event. */
    private void menu(int eventId) {
        viewer.findViewById(R.id.actionbar_menu).performClick();
        idle();
        // The menu is a popup window, outside the activity's views, so the item is looked up in
        // the application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(eventId).performClick();
    }

    @Test
    public void reflowFromTheMenuTurnsTheEnginesReflowOnAndOff() {
        // The first tap of event 56 turns on both the activity's reflow flag and the engine's
        // nReflowState.
        menu(56);
        assertTrue(viewer.getReflowText());
        assertEquals(1, EvInterface.getInterface().IGetConfig().nReflowState);

        // A second tap of the same item turns both off again.
        menu(56);
        assertEquals(false, viewer.getReflowText());
        assertEquals(0, EvInterface.getInterface().IGetConfig().nReflowState);
    }

    @Test
    public void annotationListWithNoneShowsItsEmptyNotice() {
        // The viewer only starts the list; the test builds the list activity from the intent the
        // viewer started.
        viewer.OnAnnotationListEvent();
        PDFAnnotListActivity list = Robolectric.buildActivity(PDFAnnotListActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        idle();
        // The title counts the annotations, none in the hand-written file.
        assertEquals("Annotations (0)", ((TextView) list.findViewById(R.id.common_actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_annot_text).getVisibility());
        assertEquals(false, list.mActionTitleBar.getImageButton().isEnabled());
    }

    @Test
    public void annotationsShowAndTheListGoesToTheChosenOne() {
        assertEquals(false, viewer.getAnnotShow());
        viewer.OnAnnotationEvent();                 // menu: show annotations
        assertTrue(viewer.getAnnotShow());
        // Each mark goes on the page on screen, so the page is moved between them; page 3 is the
        // last of the three, so IMovePage takes 1-based numbers here.
        viewer.runCreateHighLight();                // marks on page 1
        EvInterface.getInterface().IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, 3);
        idle();
        viewer.runCreateUnderline();                // marks on page 3
        EvInterface.getInterface().IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, 1);
        idle();
        assertTrue(viewer.hasAnnots());
        viewer.OnAnnotationEvent();                 // menu: hide annotations
        assertEquals(false, viewer.getAnnotShow());

        // The list is opened while annotations are hidden and still holds both marks.
        viewer.OnAnnotationListEvent();
        ActivityController<PDFAnnotListActivity> listController = annotList();
        // The list view's first child is a LinearLayout with one row per annotation; row 1 holds
        // the page-3 underline.
        LinearLayout items = (LinearLayout) ((PDFAnnotListView) listController.get().findViewById(R.id.annot_list_view)).getChildAt(0);
        assertEquals(2, items.getChildCount());
        assertEquals("3 page", ((TextView) items.getChildAt(1).findViewById(R.id.annot_item_page)).getText().toString());

        // Tapping a row's indicator finishes the list; the restarted viewer then shows the chosen
        // annotation's page with annotations shown.
        items.getChildAt(1).findViewById(R.id.annot_item_indicator).performClick();
        assertTrue(listController.get().isFinishing());
        // Tears the list down and restarts the viewer in device order, so the viewer's restart
        // handling runs.
        listController.pause().stop().destroy();
        controller.restart().resume();
        idle();

        // After the restart the engine's PDF listener is again this viewer.
        assertSame(viewer, EvInterface.getInterface().IGetEvPDFLister());
        assertTrue(viewer.getAnnotShow());
        assertEquals("3/", text(R.id.current_page));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdf_annot_view).getVisibility());

        // The previous-annotation button steps back from the page-3 mark to the one on page 1.
        viewer.findViewById(R.id.annot_prev_btn).performClick();
        idle();
        assertEquals("1/", text(R.id.current_page));
    }

    @Test
    public void annotationListFromTheMenuListsThePdfsNotesAndGoesToTheChosenOnesPage() throws Exception {
        File notes = new File(app.getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            // Page 1 has a Text note with contents and an /M time; page 2 has a Highlight and a
            // Link without contents; annotList expects a count of two, so the Link is not listed.
            out.write(("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                    + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >> endobj\n"
                    + "3 0 obj << /Type /Page /Parent 2 0 R /Annots [5 0 R] >> endobj\n"
                    + "4 0 obj << /Type /Page /Parent 2 0 R /Annots [6 0 R 7 0 R] >> endobj\n"
                    + "5 0 obj << /Type /Annot /Subtype /Text /Rect [72 700 92 720] /Contents (Check the date) /M (D:20240315103000Z) >> endobj\n"
                    + "6 0 obj << /Type /Annot /Subtype /Highlight /Rect [72 400 300 420] /Contents (Key point) >> endobj\n"
                    + "7 0 obj << /Type /Annot /Subtype /Link /Rect [0 0 10 10] >> endobj\n"
                    + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("US-ASCII"));
        }
        open(notes);

        // Event 103 starts the annotation list from the menu.
        menu(103);
        ActivityController<PDFAnnotListActivity> listController = annotList();
        LinearLayout items = (LinearLayout) ((PDFAnnotListView) listController.get().findViewById(R.id.annot_list_view)).getChildAt(0);
        assertEquals("Check the date", ((TextView) items.getChildAt(0).findViewById(R.id.annot_item_text)).getText().toString());
        // The expected time is the note's /M instant in epoch milliseconds, formatted with the
        // app's own FileUtils.getDateString, so both sides use the same time zone and locale.
        assertEquals(FileUtils.getDateString(app, 1710498600000L), ((TextView) items.getChildAt(0).findViewById(R.id.annot_item_time)).getText().toString());
        // Row 1 is the highlight, which sits on the second page.
        assertEquals("2 page", ((TextView) items.getChildAt(1).findViewById(R.id.annot_item_page)).getText().toString());

        items.getChildAt(1).findViewById(R.id.annot_item_indicator).performClick();
        listController.pause().stop().destroy();
        controller.restart().resume();
        idle();
        // Back from the list, the viewer is on page 2 and its annotation text box holds the
        // highlight's contents.
        assertEquals("2/", text(R.id.current_page));
        assertEquals("Key point", text(R.id.pdf_annot_edittext));
    }

    @Test
    public void compressedPdfShowsItsPagesItsOutlineItsTextAndItsNotes() throws Exception {
        File book = new File(app.getCacheDir(), "book.pdf");
        // Unlike the hand-written file, this one is saved by PDFBox, which here puts objects into
        // compressed object streams, as the /ObjStm check below confirms.
        try (PDDocument doc = new PDDocument()) {
            String[] texts = { "Foreword", "Chapter two", "Closing remarks" };
            for (String text : texts) {
                PDPage page = new PDPage();
                doc.addPage(page);
                // Each page gets a content stream with one line in Helvetica 12 at 72, 720.
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    content.newLineAtOffset(72, 720);
                    content.showText(text);
                    content.endText();
                }
            }
            // Middle is added as a child of Start, so the outline has two levels, yet the viewer's
            // list shows both as rows.
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem start = new PDOutlineItem();
            start.setTitle("Start");
            start.setDestination(doc.getPage(0));
            PDOutlineItem middle = new PDOutlineItem();
            middle.setTitle("Middle");
            middle.setDestination(doc.getPage(1));
            start.addLast(middle);
            outline.addLast(start);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            PDAnnotationText note = new PDAnnotationText();
            note.setContents("Check this");
            // PDRectangle takes x, y, width and height: the note covers 72 to 92 across and 700 to
            // 720 up, on the second page.
            note.setRectangle(new PDRectangle(72, 700, 20, 20));
            doc.getPage(1).getAnnotations().add(note);
            PDAnnotationHighlight highlight = new PDAnnotationHighlight();
            highlight.setRectangle(new PDRectangle(72, 400, 200, 20));
            doc.getPage(2).getAnnotations().add(highlight);
            doc.save(book);
        }
        // ISO-8859-1 maps every byte to one char, so the raw file can be searched for the /ObjStm
        // marker.
        assertTrue(new String(Files.readAllBytes(book.toPath()), "ISO-8859-1").contains("/ObjStm"));   // objects in compressed streams
        open(book);
        assertEquals("3", text(R.id.total_page));

        // Event 99 starts the outline screen.
        menu(99);
        ActivityController<PDFBookmarkActivity> outlineController = Robolectric.buildActivity(PDFBookmarkActivity.class,
                shadowOf(viewer).getNextStartedActivity());
        // The viewer is stopped before the outline screen is set up, as when a started activity
        // covers it.
        controller.pause().stop();
        ListView list = outlineController.setup().get().findViewById(R.id.toc_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Item 1 is the nested Middle entry, whose destination is the second page.
        assertEquals("Middle", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        outlineController.pause().stop().destroy();
        controller.restart().resume();
        idle();
        assertEquals("2/", text(R.id.current_page));

        // find asserts that no toast appeared, so "remarks" is found, on the third page.
        find("remarks");
        assertEquals("3/", text(R.id.current_page));
        // Back closes the find bar before the menu is used again.
        viewer.onBackPressed();

        menu(103);
        // The second page's note comes first in the list, ahead of the third page's highlight.
        LinearLayout items = (LinearLayout) ((PDFAnnotListView) annotList().get().findViewById(R.id.annot_list_view)).getChildAt(0);
        assertEquals("Check this", ((TextView) items.getChildAt(0).findViewById(R.id.annot_item_text)).getText().toString());
        assertEquals("2 page", ((TextView) items.getChildAt(0).findViewById(R.id.annot_item_page)).getText().toString());
    }

    /** Finds the text from the find bar that the menu's find opens: it is found. */
    private void find(String text) {
        // Event 4 opens the find bar, the same bar the menu's find shows.
        viewer.OnActionBarEvent(4);                 // find
        ((TextView) viewer.findViewById(R.id.find_edit)).setText(text);
        viewer.findViewById(R.id.find_next_button).performClick();
        idle();
        // A null latest toast means no no-result message was shown, so the text was found.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The annotation list that the viewer started, over the stopped viewer: it counts two annotations. */
    private ActivityController<PDFAnnotListActivity> annotList() {
        // Takes the activity the viewer started last, which must be the annotation list.
        ActivityController<PDFAnnotListActivity> listController = Robolectric.buildActivity(PDFAnnotListActivity.class,
                shadowOf(viewer).getNextStartedActivity());
        // Pausing and stopping the viewer first keeps the order of a started activity covering it;
        // callers restart the viewer later.
        controller.pause().stop();
        listController.setup();
        idle();
        // The count of two is fixed here, so this helper fits only documents with two listed
        // annotations.
        assertEquals("Annotations (2)", ((TextView) listController.get().findViewById(R.id.common_actionbar_title)).getText().toString());
        return listController;
    }

    @Test
    public void outlineListsThePdfsOutlineAndGoesToTheChosenEntry() {
        // Called directly rather than through the menu.
        viewer.onBookmarkMenu();
        ActivityController<PDFBookmarkActivity> outlineController = Robolectric.buildActivity(PDFBookmarkActivity.class,
                shadowOf(viewer).getNextStartedActivity());
        controller.pause().stop();
        PDFBookmarkActivity outline = outlineController.setup().get();
        ListView list = outline.findViewById(R.id.toc_list_view);
        // The two entries come from the hand-written outline, in its First to Last order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Introduction", list.getAdapter().getItem(0));
        assertEquals("Summary", list.getAdapter().getItem(1));

        // Summary's destination is page object 5, the third page.
        shadowOf(list).performItemClick(1);
        assertTrue(outline.isFinishing());
        outlineController.pause().stop().destroy();
        controller.restart().resume();
        idle();
        assertEquals("3/", text(R.id.current_page));
    }

    @Test
    @Config(shadows = OfficePrintManagerTest.PrintService.class)
    public void findGoesToThePageThatSaysItAndPrintGoesThroughThePrintScreen() throws Exception {
        // Lower-case "chapter" finds "Chapter two", so the default search ignores case.
        find("chapter");
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.find_bar).getVisibility());
        assertEquals("2/", text(R.id.current_page));
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.findViewById(R.id.find_bar).getVisibility());

        // Print starts the print screen for a result; the test builds that screen from the intent.
        viewer.OnPrintActivity();
        Intent print = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        PrintActivity printActivity = Robolectric.buildActivity(PrintActivity.class, print).setup().get();
        assertEquals("manual.pdf", ((TextView) printActivity.findViewById(R.id.printoption_range_textview)).getText().toString());
        // The title bar's image button hands the job to the print service shadow, which keeps the
        // adapter in a static field.
        printActivity.findViewById(R.id.common_actionbar_image_button).performClick();

        // the print dialog writes the whole document into its spool file
        File spool = new File(app.getCacheDir(), "spool.pdf");
        // All pages are written through that adapter into a new file, which must then equal the
        // opened PDF byte for byte.
        OfficePrintManagerTest.PrintService.adapter.onWrite(new PageRange[] { PageRange.ALL_PAGES },
                ParcelFileDescriptor.open(spool, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {});
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(spool.toPath()));
    }
}
