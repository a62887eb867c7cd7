/*
 * Builds the screen from a hand-made viewer intent, moves the font-size wheel to a size that has
 * no preset button, presses OK and reads the result intent the screen set, checking size, theme
 * and encoding.
 */
package com.privenex.polarisoffice5.text.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.privenex.polarisoffice5.text.control.TextWheelButton;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text viewer's preferences screen, started with the extras the viewer sends. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * The extra keys FontSize, Theme and Encoding are the ones the result intent is read back
     * with, so both directions share one naming.
     */
    private static Intent fromViewer(int fontSize, int theme, int encoding) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class);
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", theme);
        intent.putExtra("Encoding", encoding);
        return intent;
    }

    @Test
    public void aSizeWithoutPresetComesFromTheWheelAndAnAscFileKeepsItsEncoding() {
        Intent intent = fromViewer(13, 1, 0);
        // With this extra present, the encoding list is disabled, as the next assertion checks,
        // and the encoding passed in comes back unchanged.
        intent.putExtra("UTF-8", "UTF-8");
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        assertFalse(prefs.findViewById(R.id.lvEncoding).isEnabled());

        ((TextWheelButton) prefs.findViewById(R.id.wheelFontSize)).onItemScroll(17);
        prefs.findViewById(R.id.title_menu_ok).performClick();
        Intent result = shadowOf(prefs).getResultIntent();
        // The wheel was scrolled to item 17 and the result reports 18, so the wheel index is one
        // below the size it stands for; theme 1 and encoding 0 pass through as sent.
        assertEquals(18, result.getIntExtra("FontSize", 0));
        assertEquals(1, result.getIntExtra("Theme", 0));
        assertEquals(0, result.getIntExtra("Encoding", -1));
    }
}
