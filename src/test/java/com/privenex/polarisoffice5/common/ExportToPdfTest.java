/*
 * Runs a PDF export end to end under Robolectric with native graphics. A one-slide deck is opened
 * in the slides viewer, and the export screen is reached from the viewer's save button and popup.
 * A folder comes back from the picker and a name is typed. The export screen's result is then
 * handed back to the viewer, which writes the file. The viewer and the export screen are separate
 * activities, so the test carries each started intent and each result between them by hand through
 * the shadows.
 */
package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportToPdfTest {

    /**
     * Reads the text of a view that must be a TextView; a missing id or another view type makes
     * the test fail with an exception.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Export from the slides viewer's file menu: folder from the picker, name typed, and the engine
     * writes folder/name.pdf; the slides viewer goes on showing the slides.
     */
    @Test
    public void exportFromTheSlidesMenuWritesThePdfWhereChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        File out = new File(Environment.getExternalStorageDirectory(), "Out");
        // Both folders must be new; if Docs already exists, mkdirs returns false and Out is never
        // tried because of the short-circuit.
        assertTrue(docs.mkdirs() && out.mkdirs());
        File doc = new File(docs, "report.pptx");
        // The deck is a zip with a single slide part, which the viewer opens and the export writes
        // as one slide.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
            zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zip.write("<p:sld/>".getBytes("UTF-8"));
        }
        // A one-byte Taken.pdf in the target folder lets the test check the overwrite warning when
        // that name is typed.
        Files.write(new File(out, "Taken.pdf").toPath(), new byte[] { 1 });

        PPTMainActivity viewer = Robolectric.buildActivity(PPTMainActivity.class, OfficeLauncherActivityTest.view(doc, null)).setup().get();
        EvBaseView view = viewer.getScreenView();
        // The test drives the surface callbacks itself, giving the view a 480 by 640 drawing size
        // before the looper runs.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 640);
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.actionbar_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the popup item whose view id is 2; it must start the export screen for a result,
        // which is captured next.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(2).performClick();
        ShadowActivity.IntentForResult export = shadowOf(viewer).getNextStartedActivityForResult();

        // The export screen is built from the very intent the viewer started, so it gets the
        // viewer's extras.
        ExportToPdf a = Robolectric.buildActivity(ExportToPdf.class, export.intent).setup().get();
        // Defaults come from the open document: its name without the .pptx extension, and its own
        // folder.
        assertEquals("report", text(a, R.id.saveas_editname));
        assertEquals(docs.getPath(), text(a, R.id.saveas_folder));

        a.findViewById(R.id.saveas_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(13, pick.intent.getIntExtra("key_interanl_mode", 0));
        // Stands in for the picker by returning RESULT_OK with key_new_folder set to Out; the
        // shown folder must follow.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_new_folder", out.getPath()));
        assertEquals(out.getPath(), text(a, R.id.saveas_folder));

        EditText name = a.findViewById(R.id.saveas_editname);
        name.setText("Taken");                               // a PDF of that name is there
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_attention_layout).getVisibility());
        name.setText("Summary");
        a.actionTitleBarButtonClick();

        // Hands the export screen's result code and intent back to the viewer as the answer to its
        // request, which the shadow does not do on its own.
        shadowOf(viewer).receiveResult(export.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // A second of looper time lets the viewer's posted work run before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A written PDF begins with the ASCII bytes %PDF.
        assertTrue(new String(Files.readAllBytes(new File(out, "Summary.pdf").toPath()), "US-ASCII").startsWith("%PDF"));
        assertNull(shadowOf(viewer).getNextStartedActivityForResult());   // no slide show
    }
}
