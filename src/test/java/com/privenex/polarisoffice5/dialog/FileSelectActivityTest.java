package com.privenex.polarisoffice5.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.common.util.Utils;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.polarisviewer5.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class FileSelectActivityTest {

    private File docs;
    private FileSelectActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        assertTrue(new File(docs, "Reports").mkdirs() && new File(docs, "Letters").mkdir());
        Utils.setButtonEnable();
    }

    /** The list as it shows after the worker thread has read the folder. */
    private List<String> rows() throws Exception {
        ListView list = activity.findViewById(R.id.file_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !activity.isUpdatable(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((FileListItem) list.getAdapter().getItem(i)).name);
        return names;
    }

    private void click(String name) throws Exception {
        int row = rows().indexOf(name);
        ListView list = activity.findViewById(R.id.file_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** ExportToPdf starts the picker with mode 13, the current folder and file, request 1. */
    @Test
    public void listsGoesInAndUpMakesAFolderAndReturnsTheChoice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class)
                .putExtra("key_interanl_mode", 13)
                .putExtra("key_current_folder", docs.getAbsolutePath())
                .putExtra("key_current_file", new File(docs, "a.docx").getAbsolutePath());
        activity = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();

        assertEquals(List.of("..", "Letters", "Reports"), rows());
        click("Reports");
        assertEquals(List.of(".."), rows());
        click("..");
        assertEquals(List.of("..", "Letters", "Reports"), rows());

        activity.findViewById(R.id.title_menu_new_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.fm_dialog_edit);
        assertEquals(activity.getString(R.string.po_menu_item_new_folder), name.getText().toString());

        name.setText("Re*ports");   // the filter drops '*': an existing name is left
        assertEquals("Reports", name.getText().toString());
        assertEquals(activity.getString(R.string.po_err_folder_already_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        name.setText("Drafts");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(docs, "Drafts").isDirectory());
        assertEquals(List.of("..", "Drafts", "Letters", "Reports"), rows());

        Utils.setButtonEnable();
        activity.findViewById(R.id.title_menu_save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(docs.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("key_new_folder"));
    }
}
