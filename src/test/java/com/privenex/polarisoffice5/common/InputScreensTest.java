/*
 * Checks three small input screens: the colour picker, the number pad and the password screen.
 * Each screen is started with its own extras and read back through the shadow's result code and
 * result intent. Storage write permission is granted to the application before each test.
 */
package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.privenex.polarisviewer5.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputScreensTest {

    @Before
    public void allowStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Focus comes first and the text second, the order a user typing into the field would give.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void colorPickerReturnsTheTypedColourAndTakesAnEmptyFieldAsZero() {
        // The start colour is red 0x33, green 0x66, blue 0x99, and type 7 must come back unchanged
        // in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class)
                .putExtra("color_type", 7).putExtra("color_value", Color.rgb(0x33, 0x66, 0x99));
        ColorPickerActivity activity = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();

        type((EditText) activity.findViewById(R.id.colorpicker_green_inputfield), "200");
        // An empty red field must count as 0.
        type((EditText) activity.findViewById(R.id.colorpicker_red_inputfield), "");
        activity.findViewById(R.id.common_actionbar_image_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(7, result.getIntExtra("color_type", 0));
        // Traced: red left empty gives 0, green typed gives 200, and blue untouched keeps 0x99, so
        // the result is rgb(0, 200, 0x99).
        assertEquals(Color.rgb(0, 200, 0x99), result.getIntExtra("color_value", 0));
    }

    @Test
    public void numberInputReturnsTheKeyedNumberAndWaitsWhileEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonNumberInputActivity.class)
                .putExtra("key_filed_type", 35).putExtra("key_filed_get_value", "");
        CommonNumberInputActivity activity = Robolectric.buildActivity(CommonNumberInputActivity.class, intent).setup().get();

        // With an empty start value, the confirm button stays disabled until a key is pressed.
        assertFalse(activity.findViewById(R.id.common_actionbar_image_button).isEnabled());
        // Pressing 4 then 2 appends the digits in order, giving 42 rather than 24.
        activity.findViewById(R.id.key4).performClick();
        activity.findViewById(R.id.key2).performClick();
        activity.findViewById(R.id.common_actionbar_image_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(42, shadowOf(activity).getResultIntent().getIntExtra("key_value", 0));
        // Confirming also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordReturnsTheTypedPasswordAndExitWhenLeftEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class);
        PasswordActivity typed = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        assertFalse(typed.findViewById(R.id.common_actionbar_image_button).isEnabled());
        ((EditText) typed.findViewById(R.id.password_edittext)).setText("s3cret");
        typed.findViewById(R.id.common_actionbar_image_button).performClick();
        // The typed password comes back under key_new_file.
        assertEquals("s3cret", shadowOf(typed).getResultIntent().getStringExtra("key_new_file"));

        // A second screen is built from the same intent with nothing typed; going back still gives
        // RESULT_OK, with the string exit in place of a password.
        PasswordActivity empty = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        empty.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
        assertEquals("exit", shadowOf(empty).getResultIntent().getStringExtra("key_new_file"));
    }
}
