package com.privenex.polarisoffice5.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.diotek.diodict3.service.DictionaryService;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is not in the build yet
public class DictionarySettingActivityTest {

    @Test
    public void listsTheDictionariesPerLanguageAndKeepsTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        DictionaryService.install(21, 2, 2, "English-English");
        DictionaryService.install(22, 2, 1, "English-Korean");
        DictionaryService.install(11, 1, 2, "Korean-English");

        DictionarySettingActivity screen = start(app);
        ListView list = screen.findViewById(R.id.cm_setting_dictionary_list);
        assertEquals(app.getString(R.string.cm_dictionary_ko_en_summary), summary(list, 1));
        assertEquals(app.getString(R.string.cm_dictionary_en_ko_summary), summary(list, 2));   // the first of its language
        assertEquals(app.getString(R.string.cm_dictionary_no_dict_summary), summary(list, 3));
        assertFalse(((DictSettingItem) list.getItemAtPosition(4)).m_bIsEnable);

        shadowOf(list).performItemClick(2);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(1);    // English-English
        assertEquals(app.getString(R.string.cm_dictionary_en_en_summary), summary(list, 2));

        ListView reopened = start(app).findViewById(R.id.cm_setting_dictionary_list);
        assertEquals(app.getString(R.string.cm_dictionary_en_en_summary), summary(reopened, 2));
    }

    // as the settings open it
    private static DictionarySettingActivity start(Application app) {
        return Robolectric.buildActivity(DictionarySettingActivity.class, new Intent(app, DictionarySettingActivity.class)).setup().get();
    }

    private static String summary(ListView list, int row) {
        return ((DictSettingItem) list.getItemAtPosition(row)).m_nSummary;
    }
}
