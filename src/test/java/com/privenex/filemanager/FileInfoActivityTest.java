package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.common.util.FileUtils;
import com.privenex.polarisviewer5.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class FileInfoActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[size]); }
        return file;
    }

    private static String text(FileInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The viewers' menu sends the open file as key_current_file. */
    @Test
    public void showsNameTypeLocationSizeAndDateOfAFile() throws Exception {
        File doc = write(new File(tmp.getRoot(), "report.docx"), 2048);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInfoActivity.class)
                .putExtra("key_current_file", doc.getAbsolutePath());

        FileInfoActivity a = Robolectric.buildActivity(FileInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("report.docx", text(a, R.id.fm_info_port_name));
        assertEquals(a.getString(R.string.fm_property_type_docx), text(a, R.id.fm_info_port_type_text));
        assertEquals(tmp.getRoot().getAbsolutePath(), text(a, R.id.fm_info_port_location_text));
        assertEquals("2.00 KB", text(a, R.id.fm_info_port_size_text));
        assertEquals(FileUtils.getDateString(a, doc.lastModified()), text(a, R.id.fm_info_port_modified_text));
    }

    @Test
    public void countsTheFoldersAndFilesInsideAFolder() throws Exception {
        File folder = tmp.newFolder("Docs");
        File sub = new File(folder, "a");
        assertTrue(sub.mkdir() && new File(folder, "b").mkdir());
        write(new File(folder, "x.txt"), 100);
        write(new File(sub, "y.pdf"), 200);
        write(new File(folder, ".hidden"), 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInfoActivity.class)
                .putExtra("key_current_file", folder.getAbsolutePath());

        FileInfoActivity a = Robolectric.buildActivity(FileInfoActivity.class, intent).setup().get();
        String expected = a.getString(R.string.fm_property_contents_folder) + " : 2 / "
                + a.getString(R.string.fm_property_contents_file) + " : 2";
        for (int i = 0; i < 50 && !expected.equals(text(a, R.id.fm_info_port_contents_text)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(a.getString(R.string.fm_property_type_folder), text(a, R.id.fm_info_port_type_text));
        assertEquals(expected, text(a, R.id.fm_info_port_contents_text));
        assertEquals("300 B", text(a, R.id.fm_info_port_size_text));
    }
}
