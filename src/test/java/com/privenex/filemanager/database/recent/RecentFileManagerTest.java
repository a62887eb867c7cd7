/*
 * Checks that the recent-file store starts empty, holds a record once a path is inserted, and is
 * empty again after deleteAll. Every call goes through the one getInstance() manager with the
 * application context.
 */
package com.privenex.filemanager.database.recent;

import static org.junit.Assert.assertFalse;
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
public class RecentFileManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordIsWrittenAndCleared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The file only has to exist for its path to be recorded; newFile leaves it empty.
        File doc = tmp.newFile("report.docx");
        RecentFileManager recent = RecentFileManager.getInstance();
        // This first check needs the store to hold no rows when the test begins; otherwise the
        // final check could not tell whether deleteAll worked.
        assertTrue(recent.isEmpty(ctx));

        recent.InsertFileInfoToDB(ctx, doc.getAbsolutePath());
        assertFalse(recent.isEmpty(ctx));

        recent.deleteAll(ctx);
        assertTrue(recent.isEmpty(ctx));
    }
}
