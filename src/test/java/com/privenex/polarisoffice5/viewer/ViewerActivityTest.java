/*
 * Robolectric test that opens an HWP document with the extras the launcher gives the viewer, then
 * checks its title, the first page drawn and the export to PDF. The engine is first created with
 * the app's data directory, the viewer is built from an intent with the launcher's extras, the
 * test supplies the 480 by 640 surface, and the export ends when the export screen's result is fed
 * back to the viewer.
 */
package com.privenex.polarisoffice5.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActivityTest {

    @Test
    public void hwpFromTheLauncherShowsItsNameItsPageAndExportsToPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions before the viewer starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(app.getCacheDir(), "report.hwp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("HWP Document File".getBytes("US-ASCII"));
        }

        // what the launcher does before it starts the viewer
        EvInterface.getInterface(app.getApplicationInfo().dataDir);
        Intent intent = new Intent(app, ViewerActivity.class)
                .putExtra("INTCMD", 0)
                .putExtra("key_filename", file.getAbsolutePath())
                .putExtra("key_new_file", "")
                .putExtra("key_auto_save_test", 0);
        ViewerActivity activity = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();

        assertEquals("report.hwp", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());

        // the host gives the document view its surface
        EvBaseView view = activity.getScreenView();
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 640);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap page = view.getPrivateBitmap();
        assertNotNull(page);
        // The centre pixel of the surface must be the page's white.
        assertEquals(Color.WHITE, page.getPixel(240, 320));

        activity.OnActionBarEvent(2);   // export to PDF: the export screen answers the PDF's path
        ShadowActivity.IntentForResult export = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExportToPdf.class.getName(), export.intent.getComponent().getClassName());
        // Only a path: nothing creates this file before the viewer gets the result.
        File pdf = new File(app.getCacheDir(), "report.pdf");
        shadowOf(activity).receiveResult(export.intent, Activity.RESULT_OK, new Intent().putExtra("key_new_file", pdf.getPath()));
        // Draining the looper after the result lets the viewer write the PDF to the returned path,
        // whose bytes must begin with the %PDF header.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }
}
