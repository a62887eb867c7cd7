/*
 * Tests the spreadsheet editor as opened from the launcher, using workbooks made on the spot: a
 * hand-written .xlsx zip, .xls files from Apache POI (one of them encrypted), a non-zip .xlsx and
 * a .csv. open builds the activity from the launcher's view intent and gives its document view a
 * surface by calling surfaceCreated and surfaceChanged directly. Each step is followed by idle so
 * posted engine and UI work completes. Asserts read the sheet tabs, the find bar, toasts, the
 * engine's sheet index and page, a bitmap pixel and the auto-filter popup's list.
 */
package com.privenex.polarisoffice5.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * NATIVE graphics makes the view's private bitmap hold real pixels for the page check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetEditorActivityTest {

    /** A workbook with the sheets "Sales" and "Costs"; A1 of Sales holds "Month", A1 of Costs "Total". */
    private static File writeWorkbook(File dir) throws Exception {
        // The same file name is used each time, and FileOutputStream truncates it, so every test
        // gets a fresh workbook.
        File file = new File(dir, "budget.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // workbook.xml lists the two sheets in tab order and binds each to a relationship id
            // through r:id.
            put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets>"
                    + "<sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/><sheet name=\"Costs\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>");
            // The relationships map rId1 and rId2 to the two worksheet parts.
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
                    + "<Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>");
            // The shared string table has one entry, index 0, holding "Month".
            put(zip, "xl/sharedStrings.xml", "<sst><si><t>Month</t></si></sst>");
            // A1 has type "s" and value 0, so it takes shared string 0, which is "Month".
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c></row></sheetData></worksheet>");
            // The second sheet's A1 holds "Total" as an inline string, so it needs no
            // shared-string entry.
            put(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Total</t></is></c></row></sheetData></worksheet>");
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        // Each entry is written as UTF-8 and closed before the next entry is started.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /** Opens the workbook from the launcher's ACTION_VIEW and gives its document view a 480x640 surface. */
    private static SheetEditorActivity open(File file) {
        return open(file, null);
    }

    private static SheetEditorActivity open(File file, String searchKey) {
        Intent intent = OfficeLauncherActivityTest.view(file, searchKey);
        SheetEditorActivity activity = Robolectric.buildActivity(SheetEditorActivity.class, intent).setup().get();
        EvBaseView view = activity.getScreenView();
        // Both surface callbacks are called directly on the view's own holder, giving it 480x640
        // without a real window.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 640);
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms so work posted with delays up to that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Unlike a single dispatch pair, this idles between down and up as well, so work posted on the
     * down runs before the up arrives.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void workbookFromTheLauncherShowsItsNameItsSheetsAndItsPage() throws Exception {
        SheetEditorActivity activity = open(writeWorkbook(RuntimeEnvironment.getApplication().getCacheDir()));

        assertEquals("budget.xlsx", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Sales", ((TextView) tabs.getChildAt(0).findViewById(R.id.text_sheet_name)).getText().toString());
        assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(R.id.text_sheet_name)).getText().toString());
        // The first tab is selected when the workbook opens.
        assertTrue(tabs.getChildAt(0).isSelected());

        Bitmap page = activity.getScreenView().getPrivateBitmap();
        assertEquals(Color.WHITE, page.getPixel(32, 30));      // on the page
    }

    @Test
    public void aSheetTabMovesTheEngineToThatSheet() throws Exception {
        SheetEditorActivity activity = open(writeWorkbook(RuntimeEnvironment.getApplication().getCacheDir()));

        ((LinearLayout) activity.findViewById(R.id.sheet_tab)).getChildAt(1).performClick();
        idle();

        assertEquals(1, EvInterface.getInterface().IGetCurrentSheetIndex());
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(((LinearLayout) activity.findViewById(R.id.sheet_tab)).getChildAt(1).isSelected());
    }

    @Test
    public void findGoesToTheSheetThatHoldsTheText() throws Exception {
        SheetEditorActivity activity = open(writeWorkbook(RuntimeEnvironment.getApplication().getCacheDir()));

        activity.OnActionBarEvent(4);   // find
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_bar).getVisibility());
        ((TextView) activity.findViewById(R.id.find_edit)).setText("Total");
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((LinearLayout) activity.findViewById(R.id.sheet_tab)).getChildAt(1).isSelected());

        // a new text on the first sheet: the search goes round to it
        ((TextView) activity.findViewById(R.id.find_edit)).setText("Month");
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((LinearLayout) activity.findViewById(R.id.sheet_tab)).getChildAt(0).isSelected());
    }

    @Test
    public void xlsFromTheLauncherShowsBothSheetsAndFindGoesToTheSecond() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "accounts.xls");
        // POI indexes from zero: "Salary" goes to A1 of Income and "Rent" to B2 of Costs.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("Income").createRow(0).createCell(0).setCellValue("Salary");
            book.createSheet("Costs").createRow(1).createCell(1).setCellValue("Rent");
            book.write(out);
        }
        SheetEditorActivity activity = open(file);
        LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Income", ((TextView) tabs.getChildAt(0).findViewById(R.id.text_sheet_name)).getText().toString());
        assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(R.id.text_sheet_name)).getText().toString());

        activity.OnActionBarEvent(4);   // find
        ((TextView) activity.findViewById(R.id.find_edit)).setText("Rent");
        activity.findViewById(R.id.find_next_button).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void xlsWithItsOwnPasswordAsksRefusesAWrongOneAndOpensWithTheRight() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "locked.xls");
        Biff8EncryptionKey.setCurrentUserPassword("secret");   // POI writes the .xls encrypted, as Office does
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("Income");
            book.createSheet("Costs");
            book.write(out);
        } finally {
            // POI keeps this password for the current thread, so it is cleared in finally even if
            // writing fails, or later workbooks would be encrypted too.
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        SheetEditorActivity activity = open(file);
        assertFalse(OfficeLauncherActivityTest.answerPassword(activity, "guess"));
        assertTrue(OfficeLauncherActivityTest.answerPassword(activity, "secret"));   // asked again, with the error line
        // Once opened, both sheets appear as tabs.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.sheet_tab)).getChildCount());
    }

    @Test
    public void workbookThatIsNoZipFailsToOpen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.xlsx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain comma-separated text under an .xlsx name cannot be read as a zip workbook.
            out.write("Month,Total\n".getBytes("UTF-8"));
        }
        SheetEditorActivity activity = open(file);

        assertEquals(activity.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
        // The open error is shown as a toast and the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeyFromTheLauncherOpensTheFindBarAndSearches() throws Exception {
        // "Budget" is in no cell (the cells hold only Month and Total), so the search started from
        // the launcher's key ends in the no-result toast.
        SheetEditorActivity activity = open(writeWorkbook(RuntimeEnvironment.getApplication().getCacheDir()), "Budget");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_bar).getVisibility());
        assertEquals("Budget", ((TextView) activity.findViewById(R.id.find_edit)).getText().toString());
        assertEquals(activity.getString(R.string.dm_no_search_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autofilterPopupListsTheColumnsValuesAndSendsTheChoice() throws Exception {
        File csv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fruit.csv");
        try (FileOutputStream out = new FileOutputStream(csv)) {
            // Column A holds Pear, Apple, a blank and Apple again under the header Fruit.
            out.write("Fruit,Qty\nPear,5\nApple,3\n,1\nApple,7\n".getBytes("UTF-8"));
        }
        SheetEditorActivity activity = open(csv);
        activity.sheetFilter();         // the action bar's filter item
        idle();

        tap(activity.getScreenView(), 40, 10);   // header cell A1
        ListView list = activity.mAutoFilterPopup.getContentView().findViewById(R.id.sheet_autofilter_popup_list);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sheet_autofilter_listitem)).getText().toString();
        // The list shows All, then (Blanks), then each distinct value once in order, so the two
        // Apples collapse into one entry after the blank.
        assertEquals("All|(Blanks)|Apple|Pear", String.join("|", rows));

        // Position 2 is Apple, the entry picked here.
        View apple = list.getAdapter().getView(2, null, list);
        apple.findViewById(R.id.sheet_autofiler_list_container).performClick();
        idle();

        // the engine keeps the choice: the next menu of the column has Apple checked
        tap(activity.getScreenView(), 40, 10);
        list = activity.mAutoFilterPopup.getContentView().findViewById(R.id.sheet_autofilter_popup_list);
        View checked = list.getAdapter().getView(2, null, list).findViewById(R.id.sheet_autofilter_list_checkicon);
        // The entry's check icon must come from the selected radio drawable, while All at position
        // 0 must not.
        assertEquals(R.drawable.btn_radio_selected,
                shadowOf(((android.widget.ImageButton) checked).getDrawable()).getCreatedFromResId());
        View all = list.getAdapter().getView(0, null, list).findViewById(R.id.sheet_autofilter_list_checkicon);
        assertNotEquals(R.drawable.btn_radio_selected,
                shadowOf(((android.widget.ImageButton) all).getDrawable()).getCreatedFromResId());
    }
}
