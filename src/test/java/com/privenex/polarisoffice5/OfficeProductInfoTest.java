package com.privenex.polarisoffice5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice5.setting.SettingActivity;
import com.privenex.polarisoffice5.setting.SettingItem;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class OfficeProductInfoTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(app, SettingActivity.class);
        start.putExtra("key_version", app.getString(R.string.engine_version));
        start.putExtra("key_interanl_mode", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, start).setup().get();
        ListView list = settings.findViewById(R.id.cm_setting_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SettingItem) list.getItemAtPosition(i)).m_nTitleId == R.string.cm_setting_about)
                shadowOf(list).performItemClick(i);
        }
        Intent about = shadowOf(app).getNextStartedActivity();

        OfficeProductInfo info = Robolectric.buildActivity(OfficeProductInfo.class, about).setup().get();
        TextView version = info.findViewById(R.id.tv_about_version);
        info.findViewById(R.id.iv_about_privenex_logo).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();

        assertEquals("version " + app.getString(R.string.engine_version), version.getText().toString());
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(Uri.parse(app.getString(R.string.cm_privenex_homepage)), home.getData());
    }
}
