/*
 * Checks the printer-account screen's input rules. OK stays disabled until both fields have text,
 * an over-long password is cut and reported by a toast, and an address without a top-level domain
 * is refused with an error line that editing hides.
 */
package com.privenex.polarisoffice5.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterAccountActivityTest {

    @Test
    public void okNeedsBothFieldsAndAValidAddress() {
        AddPrinterAccountActivity a = Robolectric.buildActivity(AddPrinterAccountActivity.class).setup().get();
        View ok = a.findViewById(R.id.title_menu_ok);
        EditText email = a.findViewById(R.id.po_account_id);
        EditText password = a.findViewById(R.id.po_account_password);
        // With both fields empty, OK is disabled.
        assertFalse(ok.isEnabled());

        email.setText("someone@example");
        // Text in the e-mail field alone is not enough.
        assertFalse(ok.isEnabled());
        password.setText("x".repeat(60));                  // the password filter keeps 50
        // The idle lets the posted toast reach ShadowToast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, password.getText().length());
        assertEquals(a.getString(R.string.cm_err_account_password_over), ShadowToast.getTextOfLatestToast());
        // Both fields are non-empty, so OK is enabled even though the address is invalid; the
        // address is judged only on click.
        assertTrue(ok.isEnabled());

        ok.performClick();                                  // no top-level domain: refused here, nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.po_account_error).getVisibility());
        assertEquals(a.getString(R.string.cm_err_invalid_account), ((TextView) a.findViewById(R.id.po_account_error_text)).getText().toString());

        email.setText("someone@example.com");              // editing hides the error again
        // No idle is needed: the error line is hidden as soon as the text changes.
        assertEquals(View.GONE, a.findViewById(R.id.po_account_error).getVisibility());
    }
}
