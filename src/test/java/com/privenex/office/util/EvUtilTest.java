/*
 * Exercises EvUtil's static helpers: the hex text of a string, the cached input-method manager
 * that a setter resets, and showing and hiding the soft keyboard through that manager's shadow.
 * The manager tests clear the cache first, since it is class-level state that other tests can
 * leave set.
 */
package com.privenex.office.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvUtilTest {

    @Test
    public void stringToHexaGivesFourDigitsPerChar() {
        // Each char becomes four upper-case hex digits separated by spaces: 'A' is 0x41 and 'b' is
        // 0x62, both zero-padded, and U+AC00 keeps its four digits; null gives the text "null",
        // not an exception.
        assertEquals("0041 0062 AC00", EvUtil.stringToHexa("Ab\uAC00"));
        assertEquals("", EvUtil.stringToHexa(""));
        assertEquals("null", EvUtil.stringToHexa(null));
    }

    @Test
    public void managerIsKeptUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodManager system = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        EvUtil.setInputMethodManager(null);
        assertSame(system, EvUtil.getInputMethodManager(context));
        // Once cached, the manager comes back even for a null context; only
        // setInputMethodManager(null) clears it, after which a null context yields null.
        assertSame(system, EvUtil.getInputMethodManager(null));
        EvUtil.setInputMethodManager(null);
        assertEquals(null, EvUtil.getInputMethodManager(null));
    }

    @Test
    public void showAndHideTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        EvUtil.setInputMethodManager(null);
        InputMethodManager imm = EvUtil.getInputMethodManager(activity);

        EvUtil.showIme(edit);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // With no window token, hiding leaves the keyboard shown; the edit's own token is what
        // hides it.
        EvUtil.hideIme(activity, null);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        EvUtil.hideIme(activity, edit.getWindowToken());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
