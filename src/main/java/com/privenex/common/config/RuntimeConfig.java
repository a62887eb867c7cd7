/*
 * Lazily created singleton that stores app settings in one private SharedPreferences file,
 * addressed by integer keys from CMDefine.Preference. The constructor builds a map from each
 * integer key to its stored string key; every getter and setter first looks up that string. An
 * integer with no mapping makes setters do nothing and getters return the caller's default. Each
 * key must be read with the same type it was written with, since SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.common.define.CMDefine;

import java.util.HashMap;

public class RuntimeConfig {
    
    /* Preference Key Resource */
    private static final String PREFERENCE_FILE_NAME = "polaris:preferences";
    
    private static final String PREFERENCE_RECENT_SYMBOL = "key_recent_symbol";  
    private static final String PREFERENCE_RECENT_SHAPE_PPT = "key_recent_shape_ppt";
    private static final String PREFERENCE_RECENT_SHAPE_2003_PPT = "key_recent_shape_2003_ppt";
    private static final String PREFERENCE_RECENT_SHAPE = "key_recent_shape"; 
    private static final String PREFERENCE_RECENT_SHAPE_2003 = "key_recent_shape_2003";

    private static final String PREFERENCE_DEFAULT_FORMAT = "key_default_format";
    private static final String PREFERENCE_IS_BACKUP  = "key_is_backup";
    private static final String PREFERENCE_SHOW_EXT   = "key_show_ext";

    private static final String PREFERENCE_AUTO_FIT   = "key_auto_fit";
    
    private static final String PREFERENCE_TEXT_FONT_SIZE = "key_text_font_size";
    private static final String PREFERENCE_TEXT_THEME     = "key_text_theme";
    private static final String PREFERENCE_TEXT_ENCODING  = "key_text_encoding";
    private static final String PREFERENCE_TEXT_FONT_TYPE = "key_text_font_type";
    
    private static final String PREFERENCE_DICTIONARY_KO = "key_dictionay_ko";
    private static final String PREFERENCE_DICTIONARY_EN = "key_dictionay_en";
    private static final String PREFERENCE_DICTIONARY_ZH = "key_dictionay_zh";
    private static final String PREFERENCE_DICTIONARY_JA = "key_dictionay_ja";

    private static final String PREFERENCE_SHOWPOPUPNETWORK_EULA = "key_show_network_eula";
    private static final String PREFERENCE_SHOWPOPUPNETWORK_COPYRIGHTS = "key_show_network_copyrights";
    private static final String PREFERENCE_SHOWPOPUPNETWORK_UPDATE = "key_show_network_update";
    private static final String PREFERENCE_SHOWPOPUPNETWORK_MAIN_HELP = "key_show_network_main_help";
    private static final String PREFERENCE_SHOWPOPUPNETWORK_SEND_EMAIL = "key_show_network_send_email";
    /**
     * These string keys are public, so callers can reference them directly as well as through the
     * integer map.
     */
    public static final String PREFERENCE_SHOWPOPUPNETWORK_SAMSUNG_APPS = "key_show_network_samung_apps";
    public static final String PREFERENCE_SHOWPOPUPNETWORK_GOOLER_SERACH = "key_show_network_rungoolesearch";
    public static final String PREFERENCE_SHOWPOPUPNETWORK_OFFICE_DOWNLOAD_SAMSUNG_APPS = "key_show_network_office_download_samung_apps";
    public static final String PREFERENCE_SHOWPOPUPNETWORK_INFRA_HOME = "key_show_network_infra_home";
    public static final String PREFERENCE_SHOWPOPUPNETWORK_RUNSHARE = "key_show_network_runshare";
    
    private static final String PREFERENCE_HAND_ANIMATION = "key_hand_animation";
    
    private static final String PREFERENCE_VIEW_SPLASH = "key_view_splash"; 
    
    private static RuntimeConfig instance   = null;
    /**
     * Integer-to-string key table, filled once in the constructor and only read afterwards.
     */
    private HashMap<Integer, String> m_oIntKeyMap = null;
    
    
    private RuntimeConfig() {
        m_oIntKeyMap = new HashMap<Integer, String>();
        
        // Keys must be distinct: if two CMDefine constants shared a value, the later put would
        // replace the earlier mapping.
        m_oIntKeyMap.put(CMDefine.Preference.DEFAULT_FORMAT,     PREFERENCE_DEFAULT_FORMAT);
        m_oIntKeyMap.put(CMDefine.Preference.CREATE_BACKUP,     PREFERENCE_IS_BACKUP);
        m_oIntKeyMap.put(CMDefine.Preference.SHOW_EXT,     PREFERENCE_SHOW_EXT);
        m_oIntKeyMap.put(CMDefine.Preference.AUTO_FIT,     PREFERENCE_AUTO_FIT);
        
        m_oIntKeyMap.put(CMDefine.Preference.TEXT_FONT_SIZE,     PREFERENCE_TEXT_FONT_SIZE);
        m_oIntKeyMap.put(CMDefine.Preference.TEXT_THEME,     PREFERENCE_TEXT_THEME);
        m_oIntKeyMap.put(CMDefine.Preference.TEXT_ENCODING,     PREFERENCE_TEXT_ENCODING);
        m_oIntKeyMap.put(CMDefine.Preference.TEXT_FONT_TYPE,     PREFERENCE_TEXT_FONT_TYPE);
        
        m_oIntKeyMap.put(CMDefine.Preference.DICTIONARY_KO,     PREFERENCE_DICTIONARY_KO);
        m_oIntKeyMap.put(CMDefine.Preference.DICTIONARY_EN,     PREFERENCE_DICTIONARY_EN);
        m_oIntKeyMap.put(CMDefine.Preference.DICTIONARY_ZH,     PREFERENCE_DICTIONARY_ZH);
        m_oIntKeyMap.put(CMDefine.Preference.DICTIONARY_JA,     PREFERENCE_DICTIONARY_JA);
        
        m_oIntKeyMap.put(CMDefine.Preference.HAND_ANIMATION,     PREFERENCE_HAND_ANIMATION);
        
        m_oIntKeyMap.put(CMDefine.Preference.RECENT_SYMBOL,    PREFERENCE_RECENT_SYMBOL);
        m_oIntKeyMap.put(CMDefine.Preference.RECENT_SHAPE_PPT,    PREFERENCE_RECENT_SHAPE_PPT);
        m_oIntKeyMap.put(CMDefine.Preference.RECENT_SHAPE_2003_PPT,    PREFERENCE_RECENT_SHAPE_2003_PPT);
        m_oIntKeyMap.put(CMDefine.Preference.RECENT_SHAPE,    PREFERENCE_RECENT_SHAPE);
        m_oIntKeyMap.put(CMDefine.Preference.RECENT_SHAPE_2003,    PREFERENCE_RECENT_SHAPE_2003);
        
        m_oIntKeyMap.put(CMDefine.Preference.VIEW_SPLASH,     PREFERENCE_VIEW_SPLASH);
        
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_UPDATE,    PREFERENCE_SHOWPOPUPNETWORK_UPDATE);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_EULA,    PREFERENCE_SHOWPOPUPNETWORK_EULA);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_COPYRIGHT,    PREFERENCE_SHOWPOPUPNETWORK_COPYRIGHTS);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_MAIN_HELP,    PREFERENCE_SHOWPOPUPNETWORK_MAIN_HELP);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_SEND_EMAIL,    PREFERENCE_SHOWPOPUPNETWORK_SEND_EMAIL);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_SAMUNGAPPS,    PREFERENCE_SHOWPOPUPNETWORK_SAMSUNG_APPS);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_OFFICE_DOWNLOAD_SAMUNGAPPS,    PREFERENCE_SHOWPOPUPNETWORK_OFFICE_DOWNLOAD_SAMSUNG_APPS);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_RUN_SHARE,    PREFERENCE_SHOWPOPUPNETWORK_RUNSHARE);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_RUN_GOOGLE_SEARCH,    PREFERENCE_SHOWPOPUPNETWORK_GOOLER_SERACH);
        m_oIntKeyMap.put(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_INFRA_HOME,    PREFERENCE_SHOWPOPUPNETWORK_INFRA_HOME);
        
    }
    
    /**
     * Creates the instance on first call and returns the same object after that.
     */
    public static RuntimeConfig getInstance() {
        if(instance == null) {
            instance = new RuntimeConfig();
        }
        return instance;
    }
    
    /**
     * Example: key TEXT_THEME maps to 'key_text_theme', so the value is written there; an unmapped
     * key is silently dropped.
     */
    public void setStringPreference(Context context, int key, String value) {
        
        String keyString = m_oIntKeyMap.get(key);
        
        if(keyString != null) {
            SharedPreferences          oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor   oEditor     = oPreference.edit();
            
            oEditor.putString(keyString, value);
            // commit writes to disk synchronously on the calling thread before returning.
            oEditor.commit();
        }
    }
    
    /**
     * Returns defaultValue both when the key is unmapped and when nothing is stored under its
     * string key.
     */
    public String getStringPreference(Context context, int key, String defaultValue) {
        String ret = defaultValue;
                  
        String keyString = m_oIntKeyMap.get(key);
        if(keyString != null) {
            SharedPreferences oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            ret = oPreference.getString(keyString, defaultValue);
        }
        
        return ret;
    }
    
    public void setIntPreference(Context context, int key, int value) {
        
        String keyString = m_oIntKeyMap.get(key);
        if(keyString != null) {
            SharedPreferences           oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor    oEditor     = oPreference.edit();
            
            // Example: setIntPreference(ctx, TEXT_FONT_SIZE, 12) stores 12 under
            // 'key_text_font_size'; a later getIntPreference with that key returns 12 rather than
            // its default.
            oEditor.putInt(keyString, value);
            oEditor.commit();
        }
    }
    
    public int getIntPreference(Context context, int key, int defaultValue) {
        int ret = defaultValue;
        
        String keyString = m_oIntKeyMap.get(key);
        if(keyString != null) {
            SharedPreferences oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            ret = oPreference.getInt(keyString, defaultValue);
        }
        
        return ret;
    }
    
    public void setBooleanPreference(Context context, int key, boolean value) {
        
        String keyString = m_oIntKeyMap.get(key);
        if(keyString != null) {
            SharedPreferences          oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor   oEditor     = oPreference.edit();
            
            oEditor.putBoolean(keyString, value);
            oEditor.commit();
        }
    }
    
    public boolean getBooleanPreference(Context context, int key, boolean defaultValue) {
        boolean ret = defaultValue;
        
        String keyString = m_oIntKeyMap.get(key);
        if(keyString != null) {
            // Unlike the other accessors, boolean reads open the file with MODE_MULTI_PROCESS,
            // which makes the platform reload it if another process changed it.
            SharedPreferences oPreference = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            ret = oPreference.getBoolean(keyString, defaultValue);
        }
        return ret;
    }
}
