package com.privenex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesAndExtensions() {
        assertEquals("a.b.docx", FileUtils.getFileName("/x.y/a.b.docx"));
        assertEquals("docx", FileUtils.getFileExt("/x.y/a.b.docx"));
        assertNull(FileUtils.getFileExt("/x.y/readme"));
        assertEquals("a.b", FileUtils.getFileNameWithoutExt("/x.y/a.b.docx"));
    }

    @Test
    public void supportedExtensions() {
        assertTrue(FileUtils.isSupported("PPSX"));
        assertTrue(FileUtils.isSupported("asc"));
        assertFalse(FileUtils.isSupported("xml"));
        assertFalse(FileUtils.isSupported("/x/readme"));
        assertTrue(FileUtils.isDocumentType(2, "pot"));
        assertFalse(FileUtils.isDocumentType(3, "pot"));
    }

    @Test
    public void customPathEndsInSlashAndExists() {
        Context ctx = RuntimeEnvironment.getApplication();
        String path = FileUtils.createCustomPath("", "polarisTemp", "/nonexistent/none", ctx);
        assertTrue(path.endsWith("/"));
        assertTrue(new File(path).isDirectory());
        assertEquals(new File(ctx.getFilesDir(), "polarisTemp").getAbsolutePath() + "/", path);
    }

    @Test
    public void launcherExistenceCheckAcceptsADocument() throws Exception {
        File doc = tmp.newFile("a.pdf");
        assertTrue(FileUtils.isDirectory(doc.getAbsolutePath()));
        assertFalse(FileUtils.isDirectory(doc.getAbsolutePath() + ".gone"));
    }
}
