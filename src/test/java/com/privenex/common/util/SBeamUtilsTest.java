package com.privenex.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class SBeamUtilsTest {

    /** The record a viewer beams for its open file: JSON list, Wi-Fi MAC with the local bit, then the share app's record. */
    @Test
    public void buildsTheDirectShareMessageOfAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("08:00:27:AB:CD:EF");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        File file = new File(docs, "a.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[123]); }

        NdefMessage message = SBeamUtils.createSBeamNdefMessage(
                SBeamUtils.createSBeamNdefRecord(app, new String[] { file.getAbsolutePath() }));

        NdefRecord[] records = message.getRecords();
        assertEquals("text/DirectSharePolarisViewer", new String(records[0].getType()));
        JSONObject json = new JSONObject(new String(records[0].getPayload()));
        assertEquals("0a:00:27:ab:cd:ef", json.getString("mac"));
        JSONArray list = json.getJSONArray("list");
        assertEquals("a.pdf", list.getJSONObject(0).getString("fileName"));
        assertEquals("/Docs/a.pdf", list.getJSONObject(0).getString("subPath"));
        assertEquals(123, list.getJSONObject(0).getLong("fileLen"));
        assertEquals("com.sec.android.directshare", new String(records[1].getPayload()));

        SBeamUtils.startSBeamDirectShareService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.sec.android.directshare.DIRECT_SHARE_START_ACTION", started.getAction());
        assertEquals("com.sec.android.directshare", started.getPackage());
    }
}
