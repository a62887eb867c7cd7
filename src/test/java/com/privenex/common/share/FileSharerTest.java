/*
 * Shares a document the way a viewer does. FileSharer hands the chooser a send intent aimed at a
 * mail app, and the file share provider then serves the file behind its content URI, along with
 * its name and size. Two mail apps are registered through the package manager shadow, but only one
 * ends up targeted. A second share checks that a '#' in the file name survives the URI round trip.
 */
package com.privenex.common.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.OpenableColumns;

import com.privenex.common.define.CMModelDefine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileSharerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registers an activity in the given package that answers ACTION_SENDTO for the mailto scheme
     * in the default category; this is how FileSharer finds mail apps in this test.
     */
    private static void mailApp(ShadowPackageManager pm, String pkg) {
        ComponentName compose = new ComponentName(pkg, pkg + ".Compose");
        pm.addActivityIfNotPresent(compose);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(compose, filter);
    }

    /** A viewer shares its file: a cache copy goes to the mail apps' chooser as a content URI the provider serves. */
    @Test
    public void mailsACopyOfTheFileThroughTheProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mailApp(shadowOf(activity.getPackageManager()), "com.example.mail");
        mailApp(shadowOf(activity.getPackageManager()), "com.evernote");
        File doc = tmp.newFile("report.docx");
        // Writes eight bytes, which is the SIZE the provider reports below.
        Files.write(doc.toPath(), "document".getBytes());

        new FileSharer(activity).onRequestShareFile(doc.getPath());

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result, with request code 52.
        assertEquals(52, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        // The send intent is pinned to the first registered mail app's package.
        assertEquals("com.example.mail", send.getPackage());
        assertEquals(0, chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length); // evernote left out
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI is the share provider's authority followed by only the bare file name,
        // not the original path.
        assertEquals("content://" + CMModelDefine.PROVIDER_FILE_SHARE + "/report.docx", uri.toString());

        // Registers the provider under the authority used in the URI, so the content resolver can
        // open and query that URI.
        Robolectric.setupContentProvider(FileShareProvider.class, CMModelDefine.PROVIDER_FILE_SHARE);
        // Reading through the returned descriptor yields the original "document" bytes.
        try (InputStream in = new FileInputStream(activity.getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor())) {
            assertArrayEquals("document".getBytes(), in.readAllBytes());
        }
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("report.docx", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE is 8, the byte length of "document".
            assertEquals(8, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // a '#' in the name stays part of the file name, not a fragment
        File hashed = tmp.newFile("Q1 #2.docx");
        Files.write(hashed.toPath(), "second".getBytes());
        new FileSharer(activity).onRequestShareFile(hashed.getPath());
        // The second share is the next chooser started; its stream URI sits inside the chooser's
        // inner send intent.
        Uri second = shadowOf(activity).getNextStartedActivityForResult().intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening it yields "second", so the name was not cut short at the '#'.
        try (InputStream in = new FileInputStream(activity.getContentResolver().openFileDescriptor(second, "r").getFileDescriptor())) {
            assertArrayEquals("second".getBytes(), in.readAllBytes());
        }
    }
}
