/*
 * Tests SecThemeManager against the test application's resources. With no theme chosen, it names
 * the application's own package and finds text, color and drawable items by resource name. A theme
 * package in Settings.System that is not installed makes lookups throw, and setting an empty name
 * goes back to the application's package.
 */
package com.sec.android.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the platform libraries run without the viewer app
public class SecThemeManagerExample {
    /**
     * Robolectric gives each test a fresh application, so a value one test puts into
     * Settings.System does not reach the other.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void themeItemsAreFoundByName() {
        SecThemeManager theme = new SecThemeManager(mContext);
        assertEquals(mContext.getPackageName(), theme.getThemePackageName());

        assertEquals("Swipe your finger", theme.getItemText("swipe_your_finger").toString());
        // 0xFF43A047 is an opaque ARGB color; as a Java int literal it is negative, because the
        // top bit of the alpha byte is set.
        assertEquals(0xFF43A047, theme.getItemColor("spass_succeed"));
        assertNotNull(theme.getItemDrawable("spass_unlock_img_ready"));
    }

    @Test
    public void aThemeThatIsNotInstalledIsRefused() {
        SecThemeManager theme = new SecThemeManager(mContext);
        Settings.System.putString(mContext.getContentResolver(), SecThemeManager.CURRENT_THEME_PACKAGE, "no.such.theme");
        try {
            // fail() throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            theme.getItemText("swipe_your_finger");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Theme package name(no.such.theme) is not valid", e.getMessage());
        }

        // The setting still names no.such.theme here, so an explicit name, even an empty one, is
        // expected to take precedence over Settings.System, with empty meaning the application's
        // own package.
        theme.setThemePackageName("");
        assertEquals(mContext.getPackageName(), theme.getThemePackageName());
        assertEquals("Swipe your finger", theme.getItemText("swipe_your_finger").toString());
    }
}
