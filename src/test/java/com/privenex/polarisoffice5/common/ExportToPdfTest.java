package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.define.CMDefine;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportToPdfTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Folder from the picker, name typed: the caller gets folder/name.pdf. */
    @Test
    public void answersTheChosenFolderAndName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        File out = new File(Environment.getExternalStorageDirectory(), "Out");
        assertTrue(docs.mkdirs() && out.mkdirs());
        File doc = new File(docs, "report.docx");
        Files.write(doc.toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(out, "Taken.pdf").toPath(), new byte[] { 1 });

        Intent intent = new Intent(app, ExportToPdf.class)
                .putExtra("key_current_file", doc.getPath())
                .putExtra("key_content_mode", CMDefine.ContentType.DOCX);
        ExportToPdf a = Robolectric.buildActivity(ExportToPdf.class, intent).setup().get();
        assertEquals("report", text(a, R.id.saveas_editname));
        assertEquals(docs.getPath(), text(a, R.id.saveas_folder));

        a.findViewById(R.id.saveas_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(13, pick.intent.getIntExtra("key_interanl_mode", 0));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_new_folder", out.getPath()));
        assertEquals(out.getPath(), text(a, R.id.saveas_folder));

        EditText name = a.findViewById(R.id.saveas_editname);
        name.setText("Taken");                               // a PDF of that name is there
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_attention_layout).getVisibility());
        name.setText("Summary");
        a.actionTitleBarButtonClick();

        String pdf = shadowOf(a).getResultIntent().getStringExtra("key_new_file");
        assertEquals(new File(out, "Summary.pdf").getPath(), pdf);
    }
}
