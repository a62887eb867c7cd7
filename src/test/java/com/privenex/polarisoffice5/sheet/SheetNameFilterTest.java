package com.privenex.polarisoffice5.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class SheetNameFilterTest {

    @Test
    public void sheetNameLosesTheCharactersItRejectsAndMayBeEmptied() {
        Application app = RuntimeEnvironment.getApplication();
        EditText name = new EditText(app);
        name.setFilters(new SheetNameFilter(app).getFilters());

        name.setText("Q1/Q2*[x]:?");
        assertEquals("Q1Q2x", name.getText().toString());
        assertEquals(app.getString(R.string.sheetname_error_msg), ShadowToast.getTextOfLatestToast());

        name.setText("Jan\nFeb");       // a line break ends the name
        assertEquals("Jan", name.getText().toString());

        name.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(SheetNameFilter.MAX_SHEET_NAME_LENGTH, name.getText().length());

        ShadowToast.reset();
        name.setText("");               // an empty name passes the filter; the tab's Done refuses it
        assertEquals("", name.getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }
}
