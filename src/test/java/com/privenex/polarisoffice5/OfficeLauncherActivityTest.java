/*
 * Tests how the launcher routes an ACTION_VIEW: by MIME type or name to the matching activity with
 * the path in key_filename, content URIs copied into the files directory, attachments named by
 * their provider, the first-start splash, a second document while one is open, a file already
 * open, and the recent record. The static helpers view, encrypt and answerPassword serve other
 * tests that need an opened, password-locked document. Each test starts from setUp, which grants
 * storage, turns the splash off and clears the current viewer, text editor and slide show.
 */
package com.privenex.polarisoffice5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The launcher as a file manager starts it: ACTION_VIEW with the document's URI and type. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLauncherActivityTest {

    /**
     * Files made by write live here and are removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this the launcher starts the splash screen first instead of the document's
        // activity, as the splash test shows by clearing the preferences.
        RuntimeConfig.getInstance().setBooleanPreference(app, CMDefine.Preference.VIEW_SPLASH, false);
        // These are cleared so that no document counts as already open when a test begins.
        MyApplication.getInstance().setCurrentViewer(null);
        MyApplication.getInstance().setCurrentTextEditor(null);
        MyApplication.getInstance().setCurrentSlideShow(null);
    }

    /**
     * A file manager's ACTION_VIEW of the file (with its search key, if any) to the app as a new
     * process finds it, the first-start splash closed before: the intent of the screen started.
     */
    public static Intent view(File file, String searchKey) {
        // Unlike setUp, this also grants read storage and serves other test classes, so it repeats
        // the preference and viewer resets itself.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RuntimeConfig.getInstance().setBooleanPreference(app, CMDefine.Preference.VIEW_SPLASH, false);
        MyApplication.getInstance().setCurrentViewer(null);
        MyApplication.getInstance().setCurrentTextEditor(null);
        MyApplication.getInstance().setCurrentSlideShow(null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        if (searchKey != null)
            view.putExtra("search-key", searchKey);
        // The launcher runs through setup; what it started is popped from the application's queue
        // and the rest is cleared, so the caller sees only its own later starts. It returns null
        // if the launcher started nothing.
        Robolectric.buildActivity(OfficeLauncherActivity.class, view).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    /** The Office Open XML package encrypted in its place with the password, as Office does (agile encryption). */
    public static void encrypt(File file, String password) throws Exception {
        // The encrypted package goes into a fresh POIFS container, which then overwrites the plain
        // zip in the same file.
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        // confirmPassword derives the keys, so it must come before getDataStream.
        encryptor.confirmPassword(password);
        // Closing this stream writes the encrypted entries into fs, so it closes before the
        // container is written out.
        try (OutputStream out = encryptor.getDataStream(fs)) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
    }

    /**
     * The user answers the password screen the viewer started: types the password and confirms,
     * and Android hands the answer back. Whether the screen showed its wrong-password line.
     */
    public static boolean answerPassword(Activity viewer, String password) {
        // Takes the viewer's next for-result start, which must be the password screen; if there is
        // none this is null and the next line fails.
        ShadowActivity.IntentForResult asked = shadowOf(viewer).getNextStartedActivityForResult();
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, asked.intent).setup().get();
        // Read right after setup, before any answer is typed, so it shows how the viewer asked,
        // not the outcome of this answer.
        boolean refused = screen.findViewById(R.id.incorrect_text).getVisibility() == View.VISIBLE;
        ((EditText) screen.findViewById(R.id.password_edittext)).setText(password);
        screen.findViewById(R.id.common_actionbar_image_button).performClick();
        // The screen's result is not delivered to the viewer by itself here. Its code and intent
        // are handed to the viewer by hand, and idling the looper then runs any work the viewer
        // queued in reply.
        shadowOf(viewer).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        return refused;
    }

    /**
     * Every test file holds the same short text; only the name and its extension vary.
     */
    private File write(String name) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("content\n".getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /**
     * setup runs create, start and resume before the launcher is returned for finishing checks; a
     * null type leaves the choice to the launcher.
     */
    private OfficeLauncherActivity launch(Uri uri, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        return Robolectric.buildActivity(OfficeLauncherActivity.class, view).setup().get();
    }

    /**
     * Pops the next activity the application started, or returns null when it started none.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeReachesItsActivityWithItsPath() throws Exception {
        // Each row is a file name, a MIME type and the activity expected. .hwp goes to the word
        // editor, and .ppsx goes to the slide show, not the presentation editor.
        Object[][] types = {
            { "a.txt", "text/plain", TextEditorActivity.class },
            { "a.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", WordEditorActivity.class },
            { "a.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", SheetEditorActivity.class },
            { "a.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", PPTMainActivity.class },
            { "a.ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow", SlideShowActivity.class },
            { "a.pdf", "application/pdf", PDFViewerActivity.class },
            { "a.hwp", "application/x-hwp", WordEditorActivity.class },
        };
        for (Object[] t : types) {
            File f = write((String)t[0]);
            OfficeLauncherActivity launcher = launch(Uri.fromFile(f), (String)t[1]);
            Intent started = next();
            assertEquals(((Class<?>)t[2]).getName(), started.getComponent().getClassName());
            assertEquals(f.getPath(), started.getStringExtra("key_filename"));
            // The launcher finishes itself after each hand-off.
            assertTrue(launcher.isFinishing());
        }
        // The text editor keeps a class-level list of open paths; removing this one keeps a later
        // open of the same path from being refused, as sameFileTwiceSaysItIsAlreadyOpen shows.
        TextEditorActivity.removeOpenfileList(new File(tmp.getRoot(), "a.txt").getPath());
    }

    @Test
    public void unsupportedFileEndsWithNothingOpened() throws Exception {
        OfficeLauncherActivity launcher = launch(Uri.fromFile(write("a.zip")), "application/zip");
        assertTrue(launcher.isFinishing());
        // An unknown type starts nothing; the launcher only finishes with an error toast.
        assertNull(next());
        assertEquals(app.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentUriOfTextIsCopiedAndOpened() throws Exception {
        // No provider is registered for this authority; the resolver only answers openInputStream
        // with the bytes below.
        Uri uri = Uri.parse("content://com.example.files/document/42");
        shadowOf(app.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("from a provider\n".getBytes(StandardCharsets.UTF_8)));
        launch(uri, "text/plain");
        Intent started = next();
        assertEquals(TextEditorActivity.class.getName(), started.getComponent().getClassName());
        File copy = new File(started.getStringExtra("key_filename"));
        // The copy lands directly in the app's files directory with a .txt name and holds the
        // stream's bytes unchanged.
        assertEquals(app.getFilesDir().getAbsolutePath(), copy.getParent());
        assertTrue(copy.getName().endsWith(".txt"));
        assertEquals("from a provider\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // Removes the copy from the text editor's open list, as in the first test.
        TextEditorActivity.removeOpenfileList(copy.getPath());
    }

    /** A mail app's attachment provider: it names the attachment (DISPLAY_NAME) and gives no _data path. */
    public static class AttachmentProvider extends ContentProvider {
        /**
         * Set by the test after setup. Each query returns one row holding this name, whatever the
         * URI or projection.
         */
        String name;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
            cursor.addRow(new Object[] { name });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void slideShowAttachedToMailOpensAsSlideShow() throws Exception {
        // Registering under the URI's authority makes the launcher's name query reach this
        // provider; the bytes still come from the stream registered below.
        AttachmentProvider provider = Robolectric.setupContentProvider(AttachmentProvider.class, "org.example.mail.attachments");
        provider.name = "talk.pps";
        Uri uri = Uri.parse("content://org.example.mail.attachments/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2 }));
        // This type is also used for plain presentations, yet the test expects the slide-show
        // activity and a copy ending in .pps, which matches the display name.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.ms-powerpoint");
        Robolectric.buildActivity(OfficeLauncherActivity.class, view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)).setup();
        Intent started = next();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("key_pps_file_path").endsWith(".pps"));
    }

    @Test
    public void splashShowsOnFirstStartAndNotAfterItsBoxIsTickedAndClosed() throws Exception {
        // Clearing the preferences file undoes setUp's splash setting, so this start counts as a
        // first start.
        app.getSharedPreferences("polaris:preferences", 0).edit().clear().commit(); // the first start
        File doc = write("first.docx");
        // With a null type, the launcher has to pick the activity from the .docx name.
        OfficeLauncherActivity launcher = launch(Uri.fromFile(doc), null);
        Intent splash = next();
        assertEquals(OfficeDownload.class.getName(), splash.getComponent().getClassName());

        OfficeDownload download = Robolectric.buildActivity(OfficeDownload.class, splash).setup().get();
        ((CheckBox)download.findViewById(R.id.cb_info_visibility)).performClick();
        // Ticking the box before closing stores the choice that skips the splash next time.
        download.findViewById(R.id.btn_product_close).performClick();
        assertTrue(download.isFinishing());

        // The splash's result is delivered by hand; RESULT_CANCELED is enough for the launcher to
        // go on to the document.
        shadowOf(launcher).receiveResult(splash, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(WordEditorActivity.class.getName(), next().getComponent().getClassName());

        // The second start reaches the editor at once, which shows the tick was saved.
        launch(Uri.fromFile(write("second.docx")), null);
        assertEquals(WordEditorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void openingWhileAnotherIsOpenAsksThenClosesItAndItsFileInfoAndOpensTheNew() throws Exception {
        launch(Uri.fromFile(write("open.docx")), null);
        // The first document's editor is actually built, so it registers as the open viewer.
        WordEditorActivity open = Robolectric.buildActivity(WordEditorActivity.class, next()).setup().get();
        ShadowLooper.idleMainLooper();
        open.findViewById(R.id.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper();
        // The popup item clicked here starts the file-info screen, which is then built from that
        // intent.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(87).performClick();
        FileInfoActivity info = Robolectric.buildActivity(FileInfoActivity.class, next()).setup().get();

        OfficeLauncherActivity launcher = launch(Uri.fromFile(write("new.pdf")), "application/pdf");
        // While a document is open, the launcher starts nothing and asks first; the dialog names
        // the open file.
        assertNull(next());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertTrue(shadowOf(ask).getMessage().toString().contains("open.docx"));

        // Confirming closes the open editor, its file-info screen and the launcher, then opens the
        // PDF; idling runs the queued steps.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(open.isFinishing());
        assertTrue(info.isFinishing());
        assertTrue(launcher.isFinishing());
        assertEquals(PDFViewerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void sameFileTwiceSaysItIsAlreadyOpen() throws Exception {
        File txt = write("twice.txt");
        launch(Uri.fromFile(txt), "text/plain");
        assertNotNull(next());
        // A second open of the same path is refused with a toast instead of a second editor.
        OfficeLauncherActivity again = launch(Uri.fromFile(txt), "text/plain");
        assertNull(next());
        assertTrue(again.isFinishing());
        assertEquals(app.getString(R.string.po_already_open), ShadowToast.getTextOfLatestToast());
        TextEditorActivity.removeOpenfileList(txt.getPath());
    }

    @Test
    public void openedDocumentIsRecordedAsRecent() throws Exception {
        File doc = write("recent.xlsx");
        launch(Uri.fromFile(doc), null);
        // Directory and file name are stored in separate columns, so the query matches on both;
        // exactly one row means one record for this open.
        Cursor c = new RecentFileManager.RecentDBHelper(app).getReadableDatabase().query(
                RecentFileManager.RecentDBHelper.RECENT_TABLE_NAME, null,
                RecentFileManager.RecentDBHelper.RECENT_DB_FIELD_PATH + " = ? AND " + RecentFileManager.RecentDBHelper.RECENT_DB_FIELD_NAME + " = ?",
                new String[] { doc.getParent(), doc.getName() },
                null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
