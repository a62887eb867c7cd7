package com.privenex.polarisoffice5.text.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisviewer5.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The text viewer's jobs, each started from the intent the launcher sends. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File write(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** The intent OfficeLauncherActivity sends for a .txt file. */
    private Intent launchIntent(File f) {
        Intent intent = new Intent(app, TextEditorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", f.getAbsolutePath());
        intent.putExtra("key_new_file", (String) null);
        intent.putExtra("key_auto_save_test", 0);
        return intent;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private TextEditorActivity open(File f) throws Exception {
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, launchIntent(f)).setup();
        TextEditorActivity activity = controller.get();
        EditCtrl edit = activity.getEditCtrl();
        waitFor(() -> !edit.getLoadingProgress() && edit.length() > 0);
        return activity;
    }

    private static String lines(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++)
            sb.append("line ").append(i).append(" of the test text\n");
        return sb.toString();
    }

    @Test
    public void opensUtf8AndUtf16AndLoadsTheNextBlockOnScroll() throws Exception {
        TextEditorActivity utf8 = open(write("utf8.txt", "Grüße aus Köln\nzweite Zeile\n".getBytes(StandardCharsets.UTF_8)));
        assertTrue(utf8.getEditCtrl().getText().toString().startsWith("Grüße aus Köln"));
        assertEquals("utf8.txt", ((TextView) utf8.findViewById(R.id.tvTitle)).getText().toString());

        byte[] bom = {(byte) 0xFF, (byte) 0xFE};
        byte[] body = "Привет, мир\n".getBytes(StandardCharsets.UTF_16LE);
        byte[] utf16 = new byte[bom.length + body.length];
        System.arraycopy(bom, 0, utf16, 0, 2);
        System.arraycopy(body, 0, utf16, 2, body.length);
        TextEditorActivity wide = open(write("utf16.txt", utf16));
        assertTrue(wide.getEditCtrl().getText().toString().startsWith("Привет, мир"));

        // 300 lines of about 25 characters: more than one 3000-character block
        TextEditorActivity big = open(write("big.txt", lines(300).getBytes(StandardCharsets.UTF_8)));
        EditCtrl edit = big.getEditCtrl();
        assertTrue(edit.getBlockCount() > 1);
        assertEquals(0, edit.getCurBlock());
        for (int i = 0; i < 100 && edit.getCurBlock() == 0; i++) {
            edit.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, edit.getCurBlock());
    }

    @Test
    public void preferencesChosenAreAppliedOnReturn() throws Exception {
        TextEditorActivity activity = open(write("pref.txt", "caf\u00e9\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("caf\u00e9\n", activity.getEditCtrl().getText().toString());
        activity.findViewById(R.id.btnProperties).performClick();
        Intent prefIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreferencesActivity.class.getName(), prefIntent.getComponent().getClassName());

        // font size 16 from its preset, encoding ISO-8859-1 from the list (0 = auto detect)
        int latin1 = activity.getCharsetList().indexOf("ISO-8859-1") + 1;
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, prefIntent).setup().get();
        prefs.findViewById(R.id.tvFontSize16).performClick();
        ListView encodings = prefs.findViewById(R.id.lvEncoding);
        encodings.performItemClick(null, latin1, latin1);
        prefs.findViewById(R.id.title_menu_ok).performClick();
        assertTrue(prefs.isFinishing());
        Intent result = shadowOf(prefs).getResultIntent();

        shadowOf(activity).receiveResult(prefIntent, Activity.RESULT_OK, result);
        EditCtrl edit = activity.getEditCtrl();
        waitFor(() -> !edit.getLoadingProgress() && edit.getText().toString().startsWith("caf\u00c3"));
        float px = 16 * 2 * app.getResources().getDisplayMetrics().density;
        assertEquals(px, edit.getTextSize(), 0.5f);
    }

    @Test
    public void findsNextAndPreviousAndSaysWhenNothingMatches() throws Exception {
        TextEditorActivity activity = open(write("find.txt", "alpha beta\ngamma beta\ndelta\n".getBytes(StandardCharsets.UTF_8)));
        activity.findViewById(R.id.btnFind).performClick();
        assertEquals(2, activity.getShowMode());
        EditText box = activity.findViewById(R.id.edtFind);
        // an empty box leaves next and previous switched off
        assertFalse(activity.findViewById(R.id.btnFindNextFind).isEnabled());

        box.setText("beta");
        assertTrue(activity.findViewById(R.id.btnFindNextFind).isEnabled());
        EditCtrl edit = activity.getEditCtrl();
        activity.findViewById(R.id.btnFindNextFind).performClick();
        waitFor(() -> !edit.getLoadingProgress());
        assertEquals(6, edit.getSelectionStart());
        activity.findViewById(R.id.btnFindNextFind).performClick();
        waitFor(() -> !edit.getLoadingProgress());
        assertEquals(17, edit.getSelectionStart());
        activity.findViewById(R.id.btnFindPrevFind).performClick();
        waitFor(() -> !edit.getLoadingProgress());
        assertEquals(6, edit.getSelectionStart());

        box.setText("omega");
        activity.findViewById(R.id.btnFindNextFind).performClick();
        waitFor(() -> !edit.getLoadingProgress());
        assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsAloudFromTheCurrentLineAndStops() throws Exception {
        TextEditorActivity activity = open(write("tts.txt", "first line\nsecond line\nthird line\n".getBytes(StandardCharsets.UTF_8)));
        activity.getEditCtrl().setSelection(11);
        activity.optionPopupItemEvent(2, null);
        assertEquals(4, activity.getShowMode());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("second line"));

        activity.findViewById(R.id.btnDone).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(tts).isStopped() || shadowOf(tts).isShutdown());
        assertEquals(1, activity.getShowMode());
    }

    @Test
    public void printShareInfoAndSettingsReachTheirScreensWithThisFile() throws Exception {
        File file = write("screens.txt", "text to hand on\n".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity activity = open(file);

        activity.optionPopupItemEvent(8, null);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.filemanager.FileInfoActivity", info.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), info.getStringExtra("key_current_file"));

        activity.optionPopupItemEvent(9, null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice5.setting.SettingActivity", settings.getComponent().getClassName());

        activity.optionPopupItemEvent(4, null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("screens.txt"));

        activity.optionPopupItemEvent(3, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app.getSystemService(android.print.PrintManager.class)).getPrintJobs());
    }

    @Test
    public void closeBroadcastAndCardRemovalCloseTheViewer() throws Exception {
        TextEditorActivity activity = open(write("close.txt", "bye\n".getBytes(StandardCharsets.UTF_8)));
        activity.fisnishbyMultipleLauncher(new android.os.Handler(Looper.getMainLooper()));
        assertTrue(activity.isFinishing());
        assertEquals("com.privenex.polarisviewer5.CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        File card = write("card.txt", "on the card\n".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity onCard = open(card);
        assertTrue(card.delete());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(card.getParentFile())));
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(onCard.isFinishing());
    }
}
