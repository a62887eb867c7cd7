/*
 * Stand-in for the maker's InputMethodManager.isAccessoryKeyboardState(), which android-all's
 * InputMethodManager lacks: non-zero while a hardware (accessory) keyboard is attached and open,
 * read here from the device configuration.
 */
package android.view.inputmethod;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class AccessoryKeyboard {

    private AccessoryKeyboard() {
    }

    public static int isAccessoryKeyboardState(InputMethodManager imm) {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO ? 1 : 0;
    }
}
