package com.privenex.common.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class MWDnDOperatorTest {

    /** Marked text leaves the window as plain text; an image as a send intent with its file. */
    @Test
    public void dragsTextAndImagesToAnotherWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        activity.setContentView(view);
        MWDnDOperator dnd = new MWDnDOperator(activity);

        dnd.setMarkedText("Quarterly report");
        dnd.startDragText(view, null);
        ClipData text = ShadowWindowManagerGlobal.getLastDragClipData();
        assertTrue(text.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN));
        assertEquals("Quarterly report", text.getItemAt(0).getText().toString());
        assertTrue(dnd.onDropOnTxt(view, null));     // its own drop is not taken
        dnd.onDragEnded(view, null);
        assertFalse(dnd.onDropOnTxt(view, null));

        File image = new File(activity.getCacheDir(), "pic.png");
        dnd.preoccupyOnEditCopy();
        assertTrue(dnd.onEditCopy(0, 0, "", image.getAbsolutePath(), 0));
        dnd.startDragImage(view, "png", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        Intent send = ShadowWindowManagerGlobal.getLastDragClipData().getItemAt(0).getIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
