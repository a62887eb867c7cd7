/*
 * Robolectric tests drive the word editor activity through its action bar, menus, find bar, touch
 * input and child screens, checking the engine's config, the drawn bitmap and the intents it
 * starts. Before each test writeDocument zips a small DOCX: two paragraphs split by a page break,
 * bookmarks Intro and Summary, and comment 7 on the first paragraph; tests that need another
 * format point the file field at a new file before calling open. open builds the activity from the
 * launcher's view intent, with an optional search key, supplies a 480 by 640 surface and drains
 * the main looper. The static menu helpers tap popup items by event id and fail when an item is
 * missing or disabled.
 */
package com.privenex.polarisoffice5.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.filemanager.FileInfoActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.print.OfficePrintManagerTest;
import com.privenex.polarisoffice5.setting.SettingActivity;
import com.privenex.polarisviewer5.R;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditorActivityTest {

    private Application app;
    /**
     * The document open hands to the activity; tests may point it at another file before opening.
     */
    private File file;

    /**
     * A letter of two pages (a page break): the bookmark Intro and "Dear reader. Thanks for
     * reading!" with a comment, then the bookmark Summary and "The summary is short.".
     */
    @Before
    public void writeDocument() throws Exception {
        app = RuntimeEnvironment.getApplication();
        file = new File(app.getCacheDir(), "letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The text is "Dear reader. Thanks for reading!", 5 words, and "The summary is
            // short.", 4 words; the run with the page break starts the second paragraph, putting
            // it on page 2.
            zip.write(("<w:document><w:body><w:p><w:bookmarkStart w:id=\"0\" w:name=\"Intro\"/><w:r><w:t>Dear reader. Thanks for reading!</w:t></w:r>"
                    + "<w:r><w:commentReference w:id=\"7\"/></w:r></w:p><w:p><w:r><w:br w:type=\"page\"/></w:r><w:bookmarkStart w:id=\"1\" w:name=\"Summary\"/>"
                    + "<w:r><w:t>The summary is short.</w:t></w:r></w:p></w:body></w:document>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("word/comments.xml"));
            // Comment id 7 matches the commentReference in the first paragraph, so its text
            // belongs to page 1.
            zip.write("<w:comments><w:comment w:id=\"7\"><w:p><w:r><w:t>Check the figures.</w:t></w:r></w:p></w:comment></w:comments>".getBytes("UTF-8"));
        }
    }

    /** Opens the document from the launcher's ACTION_VIEW and gives the document view its surface. */
    private WordEditorActivity open() {
        return open(null);
    }

    private WordEditorActivity open(String searchKey) {
        // With a null key the document just opens; with a key the activity opens its find bar and
        // searches, as searchKeyFromTheLauncherOpensTheFindBarAndSearches checks.
        Intent intent = OfficeLauncherActivityTest.view(file, searchKey);
        WordEditorActivity activity = Robolectric.buildActivity(WordEditorActivity.class, intent).setup().get();
        EvBaseView view = activity.getScreenView();
        // The test gives the view its surface; the 480 by 640 size is what pixel and touch
        // coordinates below refer to.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 640);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the action bar's menu and taps the item of the event, which is enabled. */
    public static void menu(Activity activity, int eventId) {
        menu(activity, R.id.actionbar_menu, eventId);
    }

    /** Opens the popup of the action bar's button (menu, or file: R.id.actionbar_save) and taps the item of the event. */
    private static void menu(Activity activity, int button, int eventId) {
        activity.findViewById(button).performClick();
        idle();
        // Popup windows are not part of the activity's views, so the item is looked up in the
        // application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = popup.getContentView().findViewById(eventId);
        // The messages carry the event id, so a failure names the missing or disabled item.
        assertNotNull("menu item " + eventId, item);
        assertTrue("menu item " + eventId + " enabled", item.isEnabled());
        item.performClick();
    }

    @Test
    public void protectedDocxAsksForItsPasswordRefusesAWrongOneAndOpensWithTheRight() throws Exception {
        OfficeLauncherActivityTest.encrypt(file, "s3cret");
        WordEditorActivity activity = open();
        assertFalse(OfficeLauncherActivityTest.answerPassword(activity, "guess"));
        assertTrue(OfficeLauncherActivityTest.answerPassword(activity, "s3cret"));   // asked again, with the error line
        // Two pages, the same as the unencrypted letter.
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);        // the decrypted letter's two pages
        // The activity stays open after the right password.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void docxFromTheLauncherShowsItsNameAndItsPage() {
        WordEditorActivity activity = open();

        assertEquals("letter.docx", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        Bitmap page = activity.getScreenView().getPrivateBitmap();
        assertNotNull(page);
        // (240, 320) is the centre of the surface, where the page's white is expected.
        assertEquals(Color.WHITE, page.getPixel(240, 320));
    }

    /** Fingers at the given x, all at y 300. */
    private static MotionEvent touch(long time, int action, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        // Each pointer's id equals its index, so index 1 is the second finger.
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time 0 and the given event time, no meta or button state, precisions of 1, and
        // device, edge flags, source and flags of 0.
        return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void docWithHardPageBreaksShowsItsPagesAndFindReachesTheLast() throws Exception {
        file = new File(app.getCacheDir(), "letter.doc");   // LibreOffice's: the second paragraph starts on a new page
        try (HWPFDocument doc = new HWPFDocument(getClass().getResourceAsStream("/letter.doc")); FileOutputStream out = new FileOutputStream(file)) {
            // "\f" is the form-feed page-break character, so a Cover page is added ahead of the
            // file's two pages, making three.
            doc.getRange().getParagraph(0).insertBefore("Cover\f");     // and a page-break character, as Word writes it
            doc.write(out);
        }
        WordEditorActivity activity = open();
        assertEquals("3", text(activity, R.id.total_page));

        activity.findViewById(R.id.actionbar_find).performClick();
        // "closing" lies on the last page; the view moves to page 3 and no toast appears.
        find(activity, "closing");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("3/", text(activity, R.id.current_page));
    }

    @Test
    public void rtfFromTheLauncherFindsItsWordsAndNotItsControlWords() throws Exception {
        file = new File(app.getCacheDir(), "note.rtf");
        // The visible text is "Meet at noon today." with noon in a bold group; "fonttbl" occurs
        // only as a control word in the font table.
        Files.write(file.toPath(), "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0 Meet at {\\b noon} today.\\par}".getBytes("US-ASCII"));
        WordEditorActivity activity = open();
        activity.findViewById(R.id.actionbar_find).performClick();
        find(activity, "noon");
        assertNull(ShadowToast.getTextOfLatestToast());

        // A control word is not text, so the search shows the no-result toast.
        find(activity, "fonttbl");
        assertEquals(app.getString(R.string.dm_no_search_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinchZoomsAndDragMovesThePage() {
        WordEditorActivity activity = open();
        // Zoom is read from the engine's config before and after the gesture.
        int before = EvInterface.getInterface().IGetConfig().nZoomRatio;
        View view = activity.getScreenView();

        // The first finger goes down at x 200; the second joins at x 280, its pointer index packed
        // into the action with ACTION_POINTER_INDEX_SHIFT.
        view.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 200));
        view.dispatchTouchEvent(touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 280));
        // Each move spreads the fingers 10 px further apart; at i = 8 they sit at 120 and 360, so
        // the gap grows from 80 to 240 px, three times wider.
        for (int i = 1; i <= 8; i++)
            view.dispatchTouchEvent(touch(10 + 30 * i, MotionEvent.ACTION_MOVE, 200 - 10 * i, 280 + 10 * i));
        // The second finger lifts where it ended, then the first.
        view.dispatchTouchEvent(touch(300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 360));
        view.dispatchTouchEvent(touch(310, MotionEvent.ACTION_UP, 120));
        idle();

        int after = EvInterface.getInterface().IGetConfig().nZoomRatio;
        assertTrue(before + " -> " + after, after > before);

        // a drag upwards moves down the page, now taller than the screen
        view.dispatchTouchEvent(MotionEvent.obtain(400, 400, MotionEvent.ACTION_DOWN, 200, 500, 0));
        // Five moves of 40 px take the finger up from y 500 to 300, 20 ms apart.
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(400, 400 + 20 * i, MotionEvent.ACTION_MOVE, 200, 500 - 40 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(400, 520, MotionEvent.ACTION_UP, 200, 300, 0));
        idle();
        // nCurPosY above 0 means the view scrolled down from the top.
        assertTrue(EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY > 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text in the open find bar and finds the next. */
    private static void find(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.find_edit)).setText(text);
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
    }

    @Test
    public void findBarFindsTheWordOnItsPageAndGoesRound() {
        WordEditorActivity activity = open();

        activity.findViewById(R.id.actionbar_find).performClick();
        idle();
        View bar = activity.findViewById(R.id.find_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        find(activity, "summary");
        // found on the second page, where the view went
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("2/", text(activity, R.id.current_page));

        // a new text starts from the page on screen: "The", before the last match
        find(activity, "th");
        assertEquals("2/", text(activity, R.id.current_page));
        // none ahead: next goes round to "Thanks" on the first page
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1/", text(activity, R.id.current_page));

        find(activity, "absent");
        assertEquals(app.getString(R.string.dm_no_search_result), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Opens the find bar's options and ticks the choice (0 match case, 1 whole word): the options' list. */
    private static ListView findOption(Activity activity, int choice) {
        // The options are a list dialog; the tapped row is ticked, the dialog is dismissed by
        // hand, and the list is returned so its ticked rows can be read.
        activity.findViewById(R.id.find_match_button).performClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(choice);
        ShadowDialog.getLatestDialog().dismiss();
        return options;
    }

    @Test
    public void findOptionsMatchCaseAndWholeWordSkipOtherCasesAndPartsOfWords() {
        WordEditorActivity activity = open();
        activity.findViewById(R.id.actionbar_find).performClick();
        EditText edit = activity.findViewById(R.id.find_edit);

        findOption(activity, 0);
        // With match case on, lower-case "the" is nowhere in the text.
        edit.setText("the");                                // only "The"
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        // shownToastCount counts every toast so far, so each no-result message adds one.
        assertEquals(1, ShadowToast.shownToastCount());     // nothing found
        assertTrue(findOption(activity, 1).isItemChecked(0));   // match case kept, whole word ticked
        edit.setText("read");                               // only inside "reader" and "reading"
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        // The count reaches two because whole word rules out both hits inside longer words.
        assertEquals(2, ShadowToast.shownToastCount());
        // "The" passes both options, so no toast is added and the view goes to page 2.
        edit.setText("The");
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("2/", text(activity, R.id.current_page));
    }

    @Test
    public void aDragGoesOnIntoThePageAfterThePageBreak() {
        WordEditorActivity activity = open();
        View view = activity.getScreenView();

        // The finger moves up 100 px at a time from y 600 to y 100, 20 ms apart, a 500-pixel drag
        // that carries the view past the page break.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 600, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, 200, 600 - 100 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 200, 100, 0));
        idle();
        assertEquals("2/", text(activity, R.id.current_page));
    }

    @Test
    public void bookmarkListShowsTheDocumentsBookmarksAndGoesToTheChosenOne() {
        WordEditorActivity activity = open();

        // Event 52 starts the bookmark screen.
        menu(activity, 52);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), started.getComponent().getClassName());

        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, started).setup().get();
        ListView list = bookmarks.findViewById(R.id.BookClipListView);
        // populateItems lays out the rows so getChildAt returns their views.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // listed by name
        assertEquals("Intro", ((TextView) list.getChildAt(0).findViewById(R.id.ListItemText1)).getText().toString());
        // Tapping row 1, Summary, finishes the screen with its result.
        shadowOf(list).performItemClick(1);

        assertTrue(bookmarks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        Intent result = shadowOf(bookmarks).getResultIntent();
        assertEquals(1, result.getIntExtra("BOOKMARKMODE", -1));
        // The extra keys must be spelt exactly as they stand, BOOKMAKRNAME included.
        assertEquals("Summary", result.getStringExtra("BOOKMAKRNAME"));
        // The editor gets the result through receiveResult, which calls its onActivityResult.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        assertEquals("2/", text(activity, R.id.current_page));
    }

    /** The speech engine answers the language it was set to (Robolectric's answers none). */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        @Implementation
        protected Locale getLanguage() {
            // getCurrentLanguage is the locale the last setLanguage call gave the shadow.
            return getCurrentLanguage();
        }
    }

    @Test
    @Config(shadows = SpeechEngine.class)
    public void readAloudStopsOrReadsTheTextSentenceBySentenceToItsEnd() throws Exception {
        // a speech engine is installed, with a voice of US English
        ComponentName engine = new ComponentName("com.google.android.tts", "com.google.android.tts.TextToSpeechService");
        // For a speech engine to be found, the package manager must resolve a service for the TTS
        // service action, so the service and an intent filter with the default category are
        // registered.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(engine, filter);
        // Registers a US English locale with a voice variant as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice1"));
        WordEditorActivity activity = open();

        // Event 7 starts read aloud: it creates the speech helper and sets the screen view's
        // action mode to 3; stopping clears the helper and sets the mode back to 0.
        menu(activity, 7);
        assertNotNull(activity.getEvTextToSpeechHelper());
        assertEquals(3, activity.getScreenView().getActionMode());
        // stop, from the read-aloud title bar
        activity.findViewById(R.id.common_actionbar_text_button).performClick();
        assertNull(activity.getEvTextToSpeechHelper());
        assertEquals(0, activity.getScreenView().getActionMode());
        // stop, with Back
        menu(activity, 7);
        activity.onBackPressed();
        assertNull(activity.getEvTextToSpeechHelper());
        assertEquals(0, activity.getScreenView().getActionMode());

        // read again, to the end
        menu(activity, 7);
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful init to the listener itself; the second of looper time
        // that follows lets delayed tasks run.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // each spoken sentence done, the next is read
        for (int i = 0; i < 3; i++) {
            // Three onDone calls with the utterance id officeTTS: the first two each bring the
            // next sentence, the third ends the reading.
            shadowOf(tts).getUtteranceProgressListener().onDone("officeTTS");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The text is split at sentence ends, the first paragraph into two, giving three
        // utterances in order.
        assertEquals(Arrays.asList("Dear reader.", "Thanks for reading!", "The summary is short."), shadowOf(tts).getSpokenTextList());
        assertNull(activity.getEvTextToSpeechHelper());
        assertEquals(app.getString(R.string.te_tts_whole_done), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tts_bar).getVisibility());
        assertEquals(0, activity.getScreenView().getActionMode());
    }

    /** Opens the view settings from the menu: the check box of the label. */
    private static CheckBox viewSetting(Activity activity, int label) {
        // Event 119 opens the view settings dialog, whose custom view holds one check box per
        // setting.
        menu(activity, 119);
        idle();
        ViewGroup items = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // Each child is cast to CheckBox and matched by its label text; no match fails with the
        // label as message.
        for (int i = 0; i < items.getChildCount(); i++)
            if (activity.getString(label).equals(((CheckBox) items.getChildAt(i)).getText().toString()))
                return (CheckBox) items.getChildAt(i);
        throw new AssertionError(activity.getString(label));
    }

    /** Ticks the view setting and closes the settings with Done. */
    private static void toggle(Activity activity, int label) {
        // performClick flips the box, so calling toggle twice turns a setting on and then off.
        viewSetting(activity, label).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void memoDisplayShowsTheCommentOfItsPageOnATap() {
        WordEditorActivity activity = open();
        toggle(activity, R.string.dm_memo_display);
        assertTrue(activity.mIsMemoViewMode);

        View view = activity.getScreenView();
        // A tap at 200, 300, down and up 50 ms apart, on the first page, which carries comment 7.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 300, 0));
        // A second of looper time lets delayed callbacks run before the memo view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.mMemo_view.getVisibility());
        assertEquals("Check the figures.", activity.mMemo_view.getText());

        // Toggling again turns memo mode off.
        toggle(activity, R.string.dm_memo_display);
        assertFalse(activity.mIsMemoViewMode);
    }

    @Test
    public void noMarginViewTurnsOnAndReadsBackInTheViewSettings() {
        WordEditorActivity activity = open();
        assertFalse(viewSetting(activity, R.string.dm_no_margin_view).isChecked());
        // The dialog is dismissed without Done, so nothing is applied.
        ShadowDialog.getLatestDialog().dismiss();

        toggle(activity, R.string.dm_no_margin_view);
        // Reopening the settings reads back the ticked state.
        assertTrue(viewSetting(activity, R.string.dm_no_margin_view).isChecked());
    }

    @Test
    public void settingsFromTheMenuOpenTheSettingsWithTheEngineVersion() {
        WordEditorActivity activity = open();

        // Event 281 starts the settings for a result; the request code and extras are checked as
        // the activity sets them, including the key_interanl_mode spelling.
        menu(activity, 281);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4117, started.requestCode);
        assertEquals(app.getString(R.string.engine_version), started.intent.getStringExtra("key_version"));
        assertTrue(started.intent.getBooleanExtra("key_interanl_mode", false));
    }

    @Test
    public void helpFromTheMenuOpensTheNoticeServersHelpPage() {
        WordEditorActivity activity = open();

        // Event 98 opens help as an ACTION_VIEW intent whose URI contains GoNoticeUrl.
        menu(activity, 98);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("GoNoticeUrl"));
    }

    @Test
    public void helpOnAModelSoldInChinaAsksBeforeUsingTheNetworkUntilToldNotTo() {
        // The sales-code system property is overridden before opening, so the help item asks
        // first.
        ShadowSystemProperties.override("ro.csc.sales_code", "CHN");
        WordEditorActivity activity = open();

        menu(activity, 98);
        // Nothing starts until the question is answered.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking the box before OK means the second help tap opens the page without asking.
        ask.findViewById(R.id.check_box_alarm_connet_network).performClick();   // don't show again
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        menu(activity, 98);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void fullOfficeFromTheFileMenuOpensItsStorePageOrTakesTheDocument() {
        ShadowBuild.setModel("SM-G900F");                  // a model the full office edits on
        WordEditorActivity activity = open();

        menu(activity, R.id.actionbar_save, 288);
        // With no such package installed, event 288 in the file popup opens the store page URI.
        assertEquals("samsungapps://ProductDetail/com.privenex.polarisoffice5", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo office = new PackageInfo();
        office.packageName = "com.privenex.polarisoffice5";
        // Once a package of that name is installed, the same item starts its launcher with the
        // file path and finishes this activity.
        shadowOf(app.getPackageManager()).installPackage(office);
        menu(activity, R.id.actionbar_save, 288);
        Intent handOn = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice5.OfficeLauncherActivity", handOn.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), handOn.getStringExtra("key_filename"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInfoFromTheMenuShowsThePagesTheWordsAndThePageAsThumbnail() throws Exception {
        WordEditorActivity activity = open();

        // Event 87 starts the file info screen with the type, page count and word count as extras.
        menu(activity, 87);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, info.getIntExtra("key_current_file_doc_type", -1));
        assertEquals(2, info.getIntExtra("key_current_file_doc_page", -1));
        // Nine words: 5 in the first paragraph and 4 in the second.
        assertEquals(9, info.getIntExtra("key_current_file_doc_words", -1));
        FileInfoActivity screen = Robolectric.buildActivity(FileInfoActivity.class, info).setup().get();
        assertEquals("2", ((TextView) screen.findViewById(R.id.fm_info_port_page_text)).getText().toString());
        assertEquals("9", ((TextView) screen.findViewById(R.id.fm_info_port_words_text)).getText().toString());
        assertEquals("(None)", ((TextView) screen.findViewById(R.id.fm_info_port_title_text)).getText().toString());
        ImageView thumbnail = screen.findViewById(R.id.fm_info_port_thumb_img);
        // The thumbnail appears later: up to 50 rounds of 100 ms looper time, each with a real 10
        // ms sleep, give work off the main looper time to post it.
        for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());                // the page as the screen showed it
        assertEquals(640, shown.getHeight());
    }

    @Test
    public void searchKeyFromTheLauncherOpensTheFindBarAndSearches() {
        WordEditorActivity activity = open("summary");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_bar).getVisibility());
        assertEquals("summary", ((EditText) activity.findViewById(R.id.find_edit)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());                 // found on the second page
        assertEquals("2/", text(activity, R.id.current_page));
    }

    @Test
    @Config(shadows = OfficePrintManagerTest.PrintService.class)
    public void printFromTheFileMenuSpoolsTheEnginesPdf() throws Exception {
        WordEditorActivity activity = open();

        // Event 81 in the file popup starts printing through the print service shadow, which keeps
        // the adapter.
        menu(activity, R.id.actionbar_save, 81);
        PrintDocumentAdapter adapter = OfficePrintManagerTest.PrintService.adapter;
        File spool = new File(app.getCacheDir(), "spool.pdf");
        // A one-element array so the anonymous callback can store the ranges it is given.
        PageRange[][] written = new PageRange[1][];
        // onStart comes before onWrite, the order the print framework calls them in.
        adapter.onStart();
        adapter.onWrite(new PageRange[] { PageRange.ALL_PAGES },
                ParcelFileDescriptor.open(spool, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override public void onWriteFinished(PageRange[] pages) { written[0] = pages; }
        });
        idle();                                             // the engine writes the PDF

        assertTrue(new String(Files.readAllBytes(spool.toPath()), "US-ASCII").startsWith("%PDF"));
        // The callback reports that all pages were written.
        assertArrayEquals(new PageRange[] { PageRange.ALL_PAGES }, written[0]);
    }

    /** A finger stroke across y 300, from x 100 to 300. */
    private static void stroke(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Twenty moves of 10 px along y 300, each timed at its x, so the pixel at (200, 300) lies
        // on the stroke.
        for (int x = 110; x <= 300; x += 10)
            view.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 310, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
    }

    @Test
    public void drawToolbarsPenInksTheOptionsColourItTheEraserAndEraseAllTakeItAndClosingEndsIt() {
        WordEditorActivity activity = open();
        EvBaseView view = activity.getScreenView();

        activity.findViewById(R.id.actionbar_draw).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the toolbar takes the pen
        stroke(view);
        // Any colour but white at the stroke's middle shows that the pen inked it.
        assertNotEquals(Color.WHITE, view.getPrivateBitmap().getPixel(200, 300));
        // In eraser mode the same stroke takes the ink away.
        activity.findViewById(R.id.draw_toolbar_erasemode).performClick();
        stroke(view);
        assertEquals(Color.WHITE, view.getPrivateBitmap().getPixel(200, 300));

        activity.findViewById(R.id.draw_toolbar_penmode).performClick();
        activity.findViewById(R.id.draw_toolbar_penmode).performClick();    // a second tap: its options
        assertEquals(View.VISIBLE, activity.getPenDrawOption().getVisibility());
        activity.findViewById(R.id.pendraw_color01).performClick();         // black
        activity.findViewById(R.id.actionbar_draw).performClick();          // closes the options
        assertEquals(View.GONE, activity.getPenDrawOption().getVisibility());
        stroke(view);
        assertEquals(Color.BLACK, view.getPrivateBitmap().getPixel(200, 300));
        // Erase all clears the ink once the looper is drained.
        activity.findViewById(R.id.draw_toolbar_eraseallmode).performClick();
        idle();
        assertEquals(Color.WHITE, view.getPrivateBitmap().getPixel(200, 300));
        activity.findViewById(R.id.actionbar_draw).performClick();          // the toolbar closes
        // With the toolbar closed, a stroke inks nothing.
        stroke(view);
        assertEquals(Color.WHITE, view.getPrivateBitmap().getPixel(200, 300));
    }

    @Test
    public void aColourPickedInThePenOptionsInksTheNextStroke() {
        WordEditorActivity activity = open();
        activity.findViewById(R.id.actionbar_draw).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.draw_toolbar_penmode).performClick();    // its options
        activity.findViewById(R.id.pendraw_color12).performClick();         // the colour picker
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, started.intent).setup().get();
        int[] fields = { R.id.colorpicker_red_inputfield, R.id.colorpicker_green_inputfield, R.id.colorpicker_blue_inputfield };
        for (int i = 0; i < 3; i++) {                                       // types blue: 0, 0, 255
            EditText field = picker.findViewById(fields[i]);
            field.requestFocus();
            field.setText(i < 2 ? "0" : "255");
        }
        // The picker's image button finishes it with the chosen colour as its result.
        picker.findViewById(R.id.common_actionbar_image_button).performClick();
        // The picker's result code and intent are handed back to the editor through receiveResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        activity.findViewById(R.id.actionbar_draw).performClick();          // closes the options
        stroke(activity.getScreenView());
        assertEquals(Color.BLUE, activity.getScreenView().getPrivateBitmap().getPixel(200, 300));
    }

    @Test
    public void hwpFromTheLauncherShowsTheHwpMenus() throws Exception {
        file = new File(app.getCacheDir(), "notes.hwp");
        Files.write(file.toPath(), "HWP Document File".getBytes("US-ASCII"));
        WordEditorActivity activity = open();

        // Draw is hidden for this document type.
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_draw).getVisibility());
        menu(activity, 87);                                  // file info, as an hwp
        // File info reports type 6 here, against 1 for the DOCX.
        assertEquals(6, shadowOf(activity).getNextStartedActivity().getIntExtra("key_current_file_doc_type", -1));
    }
}
