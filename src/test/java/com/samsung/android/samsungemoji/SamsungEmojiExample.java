/*
 * Checks that the emoji code point list and the drawable map agree in content and order. It also
 * checks that each drawable's resource entry name is "u" followed by the code point minus its
 * first two characters, and that one known image loads.
 */
package com.samsung.android.samsungemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the platform libraries run without the viewer app
public class SamsungEmojiExample {
    @Test
    public void codePointsMapToTheirImages() {
        ArrayList<String> codePoints = EmojiList.getUnicodeList();
        Map<String, Integer> images = EmojiMap.getDrawableMap();
        // The key set is copied into a list so that the comparison also checks order; the map must
        // iterate in the list's order for this to pass.
        assertEquals(new ArrayList<String>(images.keySet()), codePoints);

        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (String codePoint : codePoints) {
            int id = images.get(codePoint);
            // For example, 0x1f60a must map to the entry named u1f60a.
            assertEquals("u" + codePoint.substring(2), resources.getResourceEntryName(id));
        }
        assertNotNull(resources.getDrawable(images.get("0x1f60a"), null));
    }
}
