/*
 * Checks the base activity's storage-permission gate. With write storage granted, the activity
 * stays open and reports the permission. Without it, the activity asks for write storage and, on a
 * denial, finishes with a cannot-read toast.
 */
package com.privenex.polarisoffice5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Test
    public void grantedStorageKeepsTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();

        assertTrue(activity.getStoragePermissionState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedStorageFinishesTheTaskWithAToast() {
        // No grant is made here, so the activity requests the permission during setup, and the
        // request is read back from its shadow.
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // The permission request is not answered here, so the denial is delivered by calling the
        // callback with the activity's own request code.
        activity.onRequestPermissionsResult(RootActivity.PermissionType.WRITE_EXTERNAL_STORAGE, asked,
                new int[] { PackageManager.PERMISSION_DENIED });

        assertFalse(activity.getStoragePermissionState());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toastpopup_cannot_read), ShadowToast.getTextOfLatestToast());
    }
}
