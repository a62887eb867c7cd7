/*
 * Drives the Word editor screen under Robolectric and checks which screen each menu entry opens
 * for the open document. The test writes a minimal .docx zip to the cache directory, registers a
 * fake mail activity for mailto intents, sets up the engine interface, and launches the activity
 * with that file's path. Then tap clicks an action-bar button, picks an item in the popup it
 * opens, and the test inspects the intent started next. Print is checked differently: the test
 * reads the adapter that the print service shadow named in @Config stores in a static field.
 */
package com.privenex.polarisoffice5.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.privenex.polarisoffice5.print.OfficePrintManagerTest;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.google.GoogleDocumentPrintAdapter;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfficePrintManagerTest.PrintService.class)
public class WordScreensTest {

    /** Export, share and print are in the save menu; file info in the main menu. */
    @Test
    public void menusReachExportPrintShareAndFileInfoWithTheDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so storage access is
        // granted before the activity exists.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(app.getCacheDir(), "letter.docx");
        // The archive holds one empty word/document.xml entry and nothing else.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {   // a .docx is a zip
            zip.putNextEntry(new ZipEntry("word/document.xml"));
        }
        // a mail app is installed
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // This registered match for mailto is what makes the share intent carry the mail package
        // checked further down.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mail);
        // The engine interface is obtained with the app's data directory before the activity is
        // built.
        EvInterface.getInterface(app.getApplicationInfo().dataDir);
        Intent intent = new Intent(app, WordEditorActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath());
        // setup() drives the activity through create, start and resume, so its views exist for
        // findViewById.
        WordEditorActivity activity = Robolectric.buildActivity(WordEditorActivity.class, intent).setup().get();

        tap(activity, R.id.actionbar_save, 2);
        // getNextStartedActivity removes the oldest started intent, so each tap must be followed
        // by its own check in this order.
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice5.common.ExportToPdf", export.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), export.getStringExtra("key_current_file"));

        tap(activity, R.id.actionbar_menu, 87);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.filemanager.FileInfoActivity", info.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), info.getStringExtra("key_current_file"));

        tap(activity, R.id.actionbar_save, 88);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.mail", send.getPackage());

        // print hands the document to the print dialog
        tap(activity, R.id.actionbar_save, 81);
        // Print starts no activity, so the check reads what the print service shadow recorded.
        assertTrue(OfficePrintManagerTest.PrintService.adapter instanceof GoogleDocumentPrintAdapter);
    }

    /**
     * Clicks an action-bar button, then clicks the popup entry whose view id is item, running
     * queued main-thread work after each click.
     */
    private static void tap(android.app.Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the most recently shown popup is searched, so every call relies on the button click
        // opening a fresh one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView().findViewById(item);
        // The message names the missing id when the popup lacks the entry.
        assertNotNull("menu item " + item, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
