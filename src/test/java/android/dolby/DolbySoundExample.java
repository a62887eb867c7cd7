/*
 * Checks that a DolbySound built with 1 refuses everything: enable and release return -1,
 * setPreset returns false, and the dialog enhancer stays off.
 */
package android.dolby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class DolbySoundExample {
    @Test
    public void dummyRefusesEveryEffect() {
        DolbySound dolby = new DolbySound(1);
        assertEquals(-1, dolby.setEnabled(true));
        assertFalse(dolby.setPreset(DolbySound.MUSIC));
        // The setter returns nothing, so the check is that the getter still reads false
        // afterwards.
        dolby.setDialogEnhancerOn(true);
        assertFalse(dolby.getDialogEnhancerOn());
        assertEquals(-1, dolby.release());
    }
}
