/*
 * Opens temporary text files in TextEditorActivity through the launcher's intent and drives the
 * viewer as a user would: encodings and block loading, the preferences round trip, find,
 * read-aloud, the info, settings, share and print screens, and closing by broadcast or unmount.
 * Screens it starts are taken from the shadow activity and built by hand, with their results fed
 * back through receiveResult. Loading and searching run off the main thread, so steps wait on the
 * editor's loading flag with waitFor, which also advances the paused main looper. Printing is seen
 * through OfficePrintManagerTest.PrintService and speech through SpeechEngine, both registered in
 * the Config.
 */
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.privenex.polarisoffice5.print.OfficePrintManagerTest;
import com.privenex.polarisoffice5.print.google.GoogleTextPrintAdapter;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The text viewer's jobs, each started from the intent the launcher sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OfficePrintManagerTest.PrintService.class, TextEditorActivityTest.SpeechEngine.class})
public class TextEditorActivityTest {
    /** The speech engine's part: it answers the language it was set to, as an engine does. */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        /**
         * getLanguage reports the locale setLanguage last stored, so code that checks the engine's
         * language after setting it sees that locale.
         */
        @Implementation
        protected Locale getLanguage() {
            return getCurrentLanguage();
        }
    }

    // A new folder for each test, deleted afterwards, so file paths never carry over between
    // tests.
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so the viewer runs as on a device where storage access has been
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // Takes raw bytes so each test controls the exact encoding and any byte order mark.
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

    // Up to 500 rounds of 10 ms real sleep plus 10 ms of main-looper time, about five seconds,
    // then a final idle; the test fails if the condition still does not hold.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private ActivityController<TextEditorActivity> launch(File f) throws Exception {
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, launchIntent(f)).setup();
        EditCtrl edit = controller.get().getEditCtrl();
        // setup() returns before the text has loaded, so this waits until loading has stopped and
        // the editor holds some text.
        waitFor(() -> !edit.getLoadingProgress() && edit.length() > 0);
        return controller;
    }

    private TextEditorActivity open(File f) throws Exception {
        return launch(f).get();
    }

    /** Presses a find button and lets the search finish (its result shows half a second later). */
    private static void press(TextEditorActivity activity, int id) throws InterruptedException {
        EditCtrl edit = activity.getEditCtrl();
        activity.findViewById(id).performClick();
        // Waiting for the loading flag to clear is what lets the half-second-delayed result be
        // read once press returns.
        waitFor(() -> !edit.getLoadingProgress());
    }

    // Each line is "line i of the test text" plus a newline, 24 or 25 characters, so 300 lines
    // come to about 7400.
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
        // The title bar shows the file name alone, without its folder.
        assertEquals("utf8.txt", ((TextView) utf8.findViewById(R.id.tvTitle)).getText().toString());

        // FF FE is the UTF-16 little-endian byte order mark; the body after it is encoded
        // little-endian without a mark of its own.
        byte[] bom = {(byte) 0xFF, (byte) 0xFE};
        byte[] body = "Привет, мир\n".getBytes(StandardCharsets.UTF_16LE);
        byte[] utf16 = new byte[bom.length + body.length];
        System.arraycopy(bom, 0, utf16, 0, 2);
        System.arraycopy(body, 0, utf16, 2, body.length);
        TextEditorActivity wide = open(write("utf16.txt", utf16));
        assertTrue(wide.getEditCtrl().getText().toString().startsWith("Привет, мир"));
        // with a byte order mark too, the second of the two blocks shown starts where the first ends
        body = lines(300).getBytes(StandardCharsets.UTF_16LE);
        utf16 = new byte[bom.length + body.length];
        System.arraycopy(bom, 0, utf16, 0, 2);
        System.arraycopy(body, 0, utf16, 2, body.length);
        // 6000 is two 3000-character blocks; equality with the plain text's first 6000 characters
        // shows the mark is skipped and nothing is lost or doubled at the join.
        assertEquals(lines(300).substring(0, 6000), open(write("utf16big.txt", utf16)).getEditCtrl().getText().toString());

        // 300 lines of about 25 characters: more than one 3000-character block
        TextEditorActivity big = open(write("big.txt", lines(300).getBytes(StandardCharsets.UTF_8)));
        EditCtrl edit = big.getEditCtrl();
        // Scrolls in 200-pixel steps, idling the looper after each so scroll handling runs, until
        // the current block changes or 100 steps pass.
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

        // font size 16 from its preset, the third theme, encoding ISO-8859-1 from the list (0 = auto detect)
        int latin1 = activity.getCharsetList().indexOf("ISO-8859-1") + 1;
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, prefIntent).setup().get();
        prefs.findViewById(R.id.tvFontSize16).performClick();
        prefs.findViewById(R.id.ivTheme03).performClick();
        ListView encodings = prefs.findViewById(R.id.lvEncoding);
        encodings.performItemClick(null, latin1, latin1);
        prefs.findViewById(R.id.title_menu_ok).performClick();
        assertTrue(prefs.isFinishing());
        Intent result = shadowOf(prefs).getResultIntent();
        // The third theme reports 2, so themes are counted from 0.
        assertEquals(2, result.getIntExtra("Theme", 0));

        shadowOf(activity).receiveResult(prefIntent, Activity.RESULT_OK, result);
        EditCtrl edit = activity.getEditCtrl();
        // "café" in UTF-8 ends with the bytes C3 A9; read as ISO-8859-1, C3 becomes Ã, so text
        // starting "cafÃ" shows the file was reloaded with the chosen encoding.
        waitFor(() -> !edit.getLoadingProgress() && edit.getText().toString().startsWith("caf\u00c3"));
        // The expected size is 16 times 2 times the display density, for example 32 px at density
        // 1.0, allowed to differ by half a pixel.
        float px = 16 * 2 * app.getResources().getDisplayMetrics().density;
        assertEquals(px, edit.getTextSize(), 0.5f);
    }

    @Test
    public void preferencesLeftAsTheyWereKeepThePlace() throws Exception {
        TextEditorActivity activity = open(write("keep.txt", lines(300).getBytes(StandardCharsets.UTF_8)));
        EditCtrl edit = activity.getEditCtrl();
        // Block 1 is loaded before the screen opens; pressing OK with nothing changed must leave
        // the viewer on block 1 rather than back at block 0.
        edit.loadBlock(1, true);
        activity.findViewById(R.id.btnProperties).performClick();
        Intent prefIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, prefIntent).setup().get();
        prefs.findViewById(R.id.title_menu_ok).performClick();

        shadowOf(activity).receiveResult(prefIntent, Activity.RESULT_OK, shadowOf(prefs).getResultIntent());
        waitFor(() -> !edit.getLoadingProgress());
        assertEquals(1, edit.getCurBlock());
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
        press(activity, R.id.btnFindNextFind);
        // In "alpha beta\ngamma beta\ndelta\n", beta starts at 6 and, after the 11-character first
        // line, at 11 + 6 = 17; going back from 17 returns to 6.
        assertEquals(6, edit.getSelectionStart());
        press(activity, R.id.btnFindNextFind);
        assertEquals(17, edit.getSelectionStart());
        press(activity, R.id.btnFindPrevFind);
        assertEquals(6, edit.getSelectionStart());

        box.setText("omega");
        press(activity, R.id.btnFindNextFind);
        // A search with no match is reported as a toast with the search-fail message.
        assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findInALaterBlockShowsThatBlockInTheIndicator() throws Exception {
        TextEditorActivity activity = open(write("blocks.txt", (lines(600) + "needle\n").getBytes(StandardCharsets.UTF_8)));
        EditCtrl edit = activity.getEditCtrl();
        // 600 lines plus the needle fill more than two blocks, and the needle lies in the last
        // one.
        int last = edit.getBlockCount();
        assertTrue(last > 2);
        activity.findViewById(R.id.btnFind).performClick();
        ((EditText) activity.findViewById(R.id.edtFind)).setText("needle");
        press(activity, R.id.btnFindNextFind);
        // The current block is counted from 0 and the indicator from 1: with 5 blocks, the block
        // index is 4 and the indicator reads "5/".
        assertEquals(last - 1, edit.getCurBlock());
        assertEquals(last + "/", ((TextView) activity.findViewById(R.id.te_current_page)).getText().toString());
    }

    @Test
    public void readsAloudFromTheCurrentLineAndStops() throws Exception {
        TextEditorActivity activity = open(write("tts.txt", lines(60).getBytes(StandardCharsets.UTF_8)));
        EditCtrl edit = activity.getEditCtrl();
        // the current line is the first one on screen
        edit.scrollTo(0, edit.getLayout().getLineTop(20) + edit.getTotalPaddingTop());
        ShadowLooper.idleMainLooper();
        // Item 2 creates the TextToSpeech engine; nothing is spoken until onInit reports success
        // below.
        activity.optionPopupItemEvent(2, null);
        assertEquals(4, activity.getShowMode());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        // the engine has a US English voice (its variant makes the shadow answer LANG_COUNTRY_AVAILABLE for Locale.US)
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("line 20 of the test text", shadowOf(tts).getSpokenTextList().get(0));

        activity.findViewById(R.id.btnDone).performClick();
        ShadowLooper.idleMainLooper();
        // Done shuts the engine down and returns the show mode to 1.
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals(1, activity.getShowMode());
    }

    @Test
    public void printShareInfoAndSettingsReachTheirScreensWithThisFile() throws Exception {
        File file = write("screens.txt", "text to hand on\n".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity activity = open(file);

        activity.optionPopupItemEvent(8, null);
        // Items 8 and 9 start the file info and settings screens by class name; the info screen
        // gets the file's absolute path.
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.filemanager.FileInfoActivity", info.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), info.getStringExtra("key_current_file"));

        activity.optionPopupItemEvent(9, null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice5.setting.SettingActivity", settings.getComponent().getClassName());

        // a mail app is installed: the file goes to it through the chooser
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // The resolve info answers a mailto SENDTO query, so the share step finds an app that
        // takes mail.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        activity.optionPopupItemEvent(4, null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        // The share may come wrapped in a chooser; either way the inner intent is ACTION_SEND with
        // a stream URI ending in the file name.
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("screens.txt"));

        activity.optionPopupItemEvent(3, null);
        // Item 3 prints; the PrintService shadow holds the adapter it was handed, which here must
        // be the text adapter.
        assertTrue(OfficePrintManagerTest.PrintService.adapter instanceof GoogleTextPrintAdapter);
    }

    @Test
    public void closeBroadcastAndCardRemovalCloseTheViewer() throws Exception {
        // the launcher closes the viewer for another file: its broadcast closes the viewer's screens too
        TextEditorActivity activity = open(write("close.txt", "bye\n".getBytes(StandardCharsets.UTF_8)));
        activity.optionPopupItemEvent(16, null);
        Intent bookmarks = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextBookmarkActivity screen = Robolectric.buildActivity(TextBookmarkActivity.class, bookmarks).setup().get();
        // Called directly with a main-looper handler; after idling, the viewer and the bookmark
        // screen it started are both finishing.
        activity.fisnishbyMultipleLauncher(new android.os.Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(screen.isFinishing());

        File card = write("card.txt", "on the card\n".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity onCard = open(card);
        // The file is deleted before the unmount broadcast for its folder, so it is really gone
        // when the viewer reacts.
        assertTrue(card.delete());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(card.getParentFile())));
        ShadowLooper.idleMainLooper();
        // The extra 600 ms lets the viewer's delayed reaction show its alert; the positive button
        // then finishes the viewer.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(onCard.isFinishing());
    }
}
