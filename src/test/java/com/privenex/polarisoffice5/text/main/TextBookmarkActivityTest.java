/*
 * Each test writes a temporary .txt file, opens it in TextEditorActivity with the launcher's
 * intent and waits for loading to end. Option-popup item 16 starts the bookmark screen for a
 * result; the test takes that started intent from the shadow and builds TextBookmarkActivity from
 * it, because Robolectric records started activities without launching them. Both activities are
 * then destroyed and the file launched again, so what shows up in the list must have been kept for
 * that file. A row picked in the list reaches the viewer only through receiveResult.
 */
package com.privenex.polarisoffice5.text.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisviewer5.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Text bookmarks: added at the marked line, listed, followed, and kept for the next opening. */
@RunWith(RobolectricTestRunner.class)
public class TextBookmarkActivityTest {
    /**
     * TemporaryFolder makes a new folder for each test and deletes it afterwards, so each test's
     * files have paths of their own.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so the activities run as on a device where storage access has
        // been allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Polls up to 500 times, each round sleeping 10 ms of real time for work on other threads and
     * advancing the paused main looper by 10 ms, about five seconds at most; a final idle runs
     * what is left, then the condition must hold or the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The viewer as the launcher starts it for a .txt file. */
    private ActivityController<TextEditorActivity> launch(File f) throws Exception {
        Intent intent = new Intent(app, TextEditorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", f.getAbsolutePath());
        intent.putExtra("key_new_file", (String) null);
        intent.putExtra("key_auto_save_test", 0);
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
        EditCtrl edit = controller.get().getEditCtrl();
        // setup() returns before the text is in the editor, so the launch waits until loading has
        // stopped and some text is present.
        waitFor(() -> !edit.getLoadingProgress() && edit.length() > 0);
        return controller;
    }

    private File write(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /**
     * Each line reads "line i of the test text" plus a newline, 24 characters for one-digit i and
     * 25 for two digits.
     */
    private static String lines(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++)
            sb.append("line ").append(i).append(" of the test text\n");
        return sb.toString();
    }

    @Test
    public void bookmarksAreAddedListedFollowedAndKeptAfterReopening() throws Exception {
        File file = write("marks.txt", lines(40));
        ActivityController<TextEditorActivity> first = launch(file);
        EditCtrl edit = first.get().getEditCtrl();
        int start = edit.getLayout().getLineStart(10);
        int end = edit.getLayout().getLineEnd(10) - 1;
        edit.setSelection(start, end);                       // the line marked
        first.get().optionPopupItemEvent(16, null);
        Intent add = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertArrayEquals(new int[] {start, end}, add.getIntArrayExtra("Bookmark"));
        ActivityController<TextBookmarkActivity> adding = Robolectric.buildActivity(TextBookmarkActivity.class, add).setup();
        adding.get().findViewById(R.id.bookclip_add_button).performClick();
        // Pressing add finishes the screen; destroying both activities before relaunching means
        // the second launch can list the bookmark only if it was kept.
        assertTrue(adding.get().isFinishing());
        adding.pause().stop().destroy();
        first.pause().stop().destroy();

        TextEditorActivity reopened = launch(file).get();
        // The caret moves to 0 so that following the bookmark has to move the selection back to
        // the marked range.
        reopened.getEditCtrl().setSelection(0);
        reopened.optionPopupItemEvent(16, null);
        Intent browse = shadowOf(reopened).getNextStartedActivityForResult().intent;
        TextBookmarkActivity list = Robolectric.buildActivity(TextBookmarkActivity.class, browse).setup().get();
        ListView listView = list.findViewById(R.id.BookClipListView);
        assertEquals(1, listView.getAdapter().getCount());
        // Clicking the first row sets the list screen's result; it is handed to the viewer with
        // receiveResult, using the browse intent as the request.
        listView.performItemClick(null, 0, 0);
        shadowOf(reopened).receiveResult(browse, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        EditCtrl shown = reopened.getEditCtrl();
        // Going to the bookmark may need text to load first, so the selection is polled rather
        // than read at once.
        waitFor(() -> shown.getSelectionStart() == start && shown.getSelectionEnd() == end);
    }

    @Test
    public void aBookmarkNamedWithABarIsListedAfterReopening() throws Exception {
        File file = write("bar.txt", lines(10));
        ActivityController<TextEditorActivity> first = launch(file);
        // A short selection is enough to start the add screen here; the test only checks the name.
        first.get().getEditCtrl().setSelection(0, 4);
        first.get().optionPopupItemEvent(16, null);
        Intent add = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        ActivityController<TextBookmarkActivity> adding = Robolectric.buildActivity(TextBookmarkActivity.class, add).setup();
        ((EditText) adding.get().findViewById(R.id.bookclip_edit)).setText("plan|b");
        adding.get().findViewById(R.id.bookclip_add_button).performClick();
        adding.pause().stop().destroy();
        first.pause().stop().destroy();

        TextEditorActivity reopened = launch(file).get();
        reopened.optionPopupItemEvent(16, null);
        Intent browse = shadowOf(reopened).getNextStartedActivityForResult().intent;
        ListView listView = Robolectric.buildActivity(TextBookmarkActivity.class, browse).setup().get().findViewById(R.id.BookClipListView);
        // The name must come back whole after reopening, bar included, in the row's first text
        // view.
        assertEquals("plan|b", ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.ListItemText1)).getText().toString());
    }
}
