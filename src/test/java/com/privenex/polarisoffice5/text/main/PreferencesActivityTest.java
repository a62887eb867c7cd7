package com.privenex.polarisoffice5.text.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text viewer's preferences screen, started with the extras the viewer sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class PreferencesActivityTest {

    private static Intent fromViewer(int fontSize, int theme, int encoding) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class);
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", theme);
        intent.putExtra("Encoding", encoding);
        return intent;
    }

    @Test
    public void returnsTheChosenFontSizeThemeAndEncoding() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, fromViewer(10, 0, 0)).setup().get();
        assertTrue(prefs.findViewById(R.id.tvFontSize10).isSelected());

        prefs.findViewById(R.id.tvFontSize16).performClick();
        prefs.findViewById(R.id.ivTheme03).performClick();
        ListView encodings = prefs.findViewById(R.id.lvEncoding);
        encodings.performItemClick(null, 3, 3);
        prefs.findViewById(R.id.title_menu_ok).performClick();

        assertTrue(prefs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        Intent result = shadowOf(prefs).getResultIntent();
        assertEquals(16, result.getIntExtra("FontSize", 0));
        assertEquals(2, result.getIntExtra("Theme", 0));
        assertEquals(3, result.getIntExtra("Encoding", 0));
    }

    @Test
    public void aSizeWithoutPresetComesFromTheWheelAndAnAscFileKeepsItsEncoding() {
        Intent intent = fromViewer(13, 1, 0);
        intent.putExtra("UTF-8", "UTF-8");
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        assertFalse(prefs.findViewById(R.id.lvEncoding).isEnabled());

        prefs.setFontSizeSelected(-99);
        prefs.setFontSizeAtWheelButton(17);
        prefs.findViewById(R.id.title_menu_ok).performClick();
        Intent result = shadowOf(prefs).getResultIntent();
        assertEquals(18, result.getIntExtra("FontSize", 0));
        assertEquals(1, result.getIntExtra("Theme", 0));
        assertEquals(0, result.getIntExtra("Encoding", -1));
    }
}
