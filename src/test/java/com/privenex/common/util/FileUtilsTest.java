/*
 * Checks that createCustomPath, given an empty first argument and a path that does not exist as
 * the third, falls back to a folder of the given name under the app's files directory. It also
 * checks that the folder is created and that the returned path ends with a trailing slash.
 */
package com.privenex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void customPathEndsInSlashAndExists() {
        Context ctx = RuntimeEnvironment.getApplication();
        String path = FileUtils.createCustomPath("", "polarisTemp", "/nonexistent/none", ctx);
        assertTrue(path.endsWith("/"));
        assertTrue(new File(path).isDirectory());
        assertEquals(new File(ctx.getFilesDir(), "polarisTemp").getAbsolutePath() + "/", path);
    }
}
