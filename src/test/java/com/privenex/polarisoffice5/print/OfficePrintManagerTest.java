/*
 * Tests the printing path without a real print service. The PrintService shadow replaces
 * PrintManager.print and keeps the adapter the app hands over. spool then plays the print dialog
 * by calling onStart, onLayout and onWrite on that adapter with A4 attributes and a temporary
 * output file, and the callbacks store the page count and written ranges for the asserts. A PDF
 * must reach the spool file byte for byte, while another document first opened in the engine needs
 * makePdf before its output is checked. The last test covers handing a file to a separate print
 * app, or to its download screen.
 */
package com.privenex.polarisoffice5.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.download.PolarisPrintDownloadActivity;
import com.privenex.polarisoffice5.print.others.PolarisPrintText;
import com.privenex.polarisviewer5.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A plain Application replaces the app's own, and the PrintService shadow is installed for
 * PrintManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OfficePrintManagerTest.PrintService.class)
public class OfficePrintManagerTest {

    /** The print service's part: it keeps the adapter the app hands to the print dialog. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * The field is static so the test can read the last adapter once print has returned.
         */
        public static PrintDocumentAdapter adapter;
        @Implementation
        protected Object print(String name, PrintDocumentAdapter a, PrintAttributes attributes) {
            adapter = a;
            // Null is returned for the print job; the tests only need the adapter.
            return null;
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One-element arrays let the anonymous callbacks store their results. pages starts at -1, so a
     * layout that never reports cannot pass assertEquals(1, ...).
     */
    private final PageRange[][] written = new PageRange[1][];
    private final int[] pages = { -1 };

    /** What the print dialog does with the adapter: start, lay out, write into the spool file. */
    private File spool(PrintDocumentAdapter adapter, PageRange[] range) throws Exception {
        adapter.onStart();
        // The layout uses A4, no margins, 300x300 dpi and colour.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
        // Null is passed for the old attributes, as for a first layout.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { pages[0] = info.getPageCount(); }
        }, new Bundle());
        File out = tmp.newFile();
        // The adapter writes into a read-write descriptor on a fresh temporary file, which spool
        // returns for the byte checks.
        adapter.onWrite(range, ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override public void onWriteFinished(PageRange[] p) { written[0] = p; }
        });
        return out;
    }

    private Activity openInEngine(File file) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is opened in the engine at 720x1280, with the temporary folder as both
        // directory arguments; the idle then runs what the open posted.
        EvInterface.getInterface().IOpen(file.getAbsolutePath(), 720, 1280, 0, 0, 0, tmp.getRoot().getPath(), tmp.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPdfGoesToThePrintDialogAsItIs() throws Exception {
        File pdf = tmp.newFile("a.pdf");
        // The smallest PDF text, a header line and an end marker, is enough here because its bytes
        // are only compared, never rendered.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Activity activity = openInEngine(pdf);

        OfficePrintManager.getInsTance().print(activity, null, 5, pdf.getPath());   // a viewer's print menu
        File out = spool(PrintService.adapter, new PageRange[] { PageRange.ALL_PAGES });

        // A PDF is reported as one page, and its spooled bytes must equal the source file.
        assertEquals(1, pages[0]);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(out.toPath()));
        assertArrayEquals(new PageRange[] { PageRange.ALL_PAGES }, written[0]);
    }

    @Test
    public void aDocumentIsExportedByTheEngineThenSpooled() throws Exception {
        File doc = tmp.newFile("b.docx");
        // The zip holds one empty word/document.xml entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {   // a .docx is a zip
            zip.putNextEntry(new ZipEntry("word/document.xml"));
        }
        Activity activity = openInEngine(doc);

        OfficePrintManager print = OfficePrintManager.getInsTance();
        print.print(activity, null, 1, doc.getPath());
        // Spooling starts before any export exists. Only after makePdf are the output and
        // written[0] checked, so the write's result is expected to come with that later call.
        File out = spool(PrintService.adapter, new PageRange[] { PageRange.ALL_PAGES });
        assertTrue(print.isPossibleMakePdf());
        shadowOf(Looper.getMainLooper()).idle();   // the engine writes the export
        print.makePdf();                            // the viewer's OnSaveDoc hands it on

        assertTrue(new String(Files.readAllBytes(out.toPath())).startsWith("%PDF"));
        assertArrayEquals(new PageRange[] { PageRange.ALL_PAGES }, written[0]);
    }

    /** Where the code picks the print app: the file goes to it, or, without it, to its download screen. */
    @Test
    public void thePrintAppGetsTheFileOrItsDownloadIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no print app installed, doPrint must start the download screen instead.
        new PolarisPrintText("/sdcard/a.txt").doPrint(activity);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolarisPrintDownloadActivity.class.getName(), download.getComponent().getClassName());

        PolarisPrintDownloadActivity screen = Robolectric.buildActivity(PolarisPrintDownloadActivity.class, download).setup().get();
        // While checkActivities is true, Robolectric fails startActivity for intents nothing
        // resolves, so the store cannot open and the unavailable toast shows. It is switched off
        // again at once.
        shadowOf(screen.getApplication()).checkActivities(true);   // no store installed
        screen.findViewById(R.id.btn_print_download).performClick();
        assertEquals(screen.getString(R.string.stub_unavailable_update), ShadowToast.getTextOfLatestToast());
        shadowOf(screen.getApplication()).checkActivities(false);

        PackageInfo app = new PackageInfo();
        app.packageName = "com.privenex.polarisprint2";
        // Once a package of that name is installed, doPrint sends the PRINTVIEW action with the
        // file path in key_filename.
        shadowOf(activity.getPackageManager()).installPackage(app);
        new PolarisPrintText("/sdcard/a.txt").doPrint(activity);
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.polarisprint2.PRINTVIEW", print.getAction());
        assertEquals("/sdcard/a.txt", print.getStringExtra("key_filename"));
    }
}
