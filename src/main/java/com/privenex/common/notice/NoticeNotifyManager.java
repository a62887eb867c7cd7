package com.privenex.common.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisviewer5.R;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds notice state in static fields for the process. The last read notice ID and the help URL
 * are kept in SharedPreferences.
 */
public class NoticeNotifyManager {

    /**
     * Not stored, so it stays set until setNoticeRead runs or the process ends.
     */
    private static boolean m_hasNewNotice = false;

    private static NoticeItem m_oItem = null;

    private static final String PREFERENCE_NOTICE_FILE_NAME = "polaris:preferences_notice";
    private static final String PREFERENCE_RECENT_NOTICE_ID_KEY = "recent_notice_id";
    private static final String PREFERENCE_RECENT_HELP_URL_KEY = "recent_help_url_id";

    static public final String NEW_NOTICE_AVAILABLE  = "com.privenex.polarisviewer5.ACTION_NEW_NOTICE_AVAILABLE";
    static public final String HELP_URL  = "com.privenex.polarisviewer5.HELP_URL";

    static public final String EXTRA_NOTICE_URL   = "NOTICE_URL";
    static public final String EXTRA_HELP_URL     = "HELP_URL";
    static public final String EXTRA_NOTICE_ID    = "NOTICE_ID";

    private static final String DEVICE_TYPE_PHONE = "m";

    public static boolean hasNewNotice() {
        return m_hasNewNotice;
    }

    public static String getHelpUrl( Context oContext )
    {
        String strHelp_Url = null;

        if( null != oContext )
        {
            SharedPreferences oPreference = oContext.getSharedPreferences( PREFERENCE_NOTICE_FILE_NAME, Context.MODE_MULTI_PROCESS );

            strHelp_Url = oPreference.getString( PREFERENCE_RECENT_HELP_URL_KEY, null );
        }

        return strHelp_Url;
    }

    public static String getNoticeUrl( Context oContext )
    {
        String strNotice_Url = null;

        // On these models the notice URL is the stored help URL. Elsewhere it comes from the
        // cached item and is null until setNoticeItem succeeds.
        if( CMModelDefine.SAMSUNG.IS_SAMSUNG() )
        {
            SharedPreferences oPreference = oContext.getSharedPreferences( PREFERENCE_NOTICE_FILE_NAME, Context.MODE_MULTI_PROCESS );

            strNotice_Url = oPreference.getString( PREFERENCE_RECENT_HELP_URL_KEY, null );
        }
        else
        {
            if( null != m_oItem )
            {
                strNotice_Url = m_oItem.getNoticeUrl();
            }
        }

        return strNotice_Url;
    }

    public static void setNoticeUrl( Context oContext )
    {
        String model = Build.DEVICE;
        String language = getParamLanguage( oContext.getResources().getConfiguration().locale.getLanguage() );
        // Spaces are removed from the vendor. Engine "5.0" with vendor "X Y" gives "5.0-XY".
        String productcode = oContext.getString( R.string.engine_version ) + "-" + CMModelDefine.S.CURRNT_VENDOR().replaceAll(" ", "");

        // The parts are joined without URL encoding.
        String strHelp_Url = "https://notice-server.example/dmweb/GoNoticeUrl.aspx?device_type=" + DEVICE_TYPE_PHONE + "&product_code=" + productcode + "&lang=" + language + "&model=" + model;

        SharedPreferences oPreference = oContext.getSharedPreferences( PREFERENCE_NOTICE_FILE_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor oEditor = oPreference.edit();
        oEditor.putString( PREFERENCE_RECENT_HELP_URL_KEY, strHelp_Url );
        oEditor.commit();
    }

    /**
     * Only the language-only constants can match a bare code. "ko" maps to "kr" and "fr" to "etc".
     * A null code throws.
     */
    private static String getParamLanguage( String language_code )
    {
        String strLanguage = "";

        if( language_code.equals( Locale.KOREA.toString() ) || language_code.equals( Locale.KOREAN.toString() ) )
        {
            strLanguage = "kr";
        }
        else if( language_code.equals( Locale.ENGLISH.toString() ) || language_code.equals( Locale.US.toString() ) || language_code.equals( Locale.UK.toString() ) )
        {
            strLanguage = "en";
        }
        else if( language_code.equals( Locale.JAPAN.toString() ) || language_code.equals( Locale.JAPANESE.toString() ) )
        {
            strLanguage = "jp";
        }
        else if( language_code.equals( Locale.CHINA.toString() ) || language_code.equals( Locale.CHINESE.toString() ) )
        {
            strLanguage = "ch";
        }
        else
        {
            strLanguage = "etc";
        }

        return strLanguage;
    }

    private static int compareNoticeId( String strA, String strB )
    {
        if( strA.matches( "\\d+" ) && strB.matches( "\\d+" ) )
            return new BigInteger( strA ).compareTo( new BigInteger( strB ) );
        return strA.compareTo( strB );
    }

    public static void setNoticeItem( Context oContext, NoticeItem oItem )
    {
        if( null == oItem || null == oContext )
            return;

        // The item is cached before any checks, so getNoticeUrl can use it even when the steps
        // below fail.
        m_oItem = oItem;

        try
        {
            SharedPreferences oPreference = oContext.getSharedPreferences( PREFERENCE_NOTICE_FILE_NAME, Context.MODE_PRIVATE );

            // With the default "0", a first ID that sorts after "0" counts as new.
            String strRecent_Notice_Id = oPreference.getString( PREFERENCE_RECENT_NOTICE_ID_KEY, "0" );
            String strHelp_Url = oItem.getMainUrl();
            String strNew_Notice_Id = oItem.getLastNoticeId();

            // Writes only when the URL has changed.
            if( null != strHelp_Url && false == strHelp_Url.equals( oPreference.getString( PREFERENCE_RECENT_HELP_URL_KEY, null ) ) )
            {
                SharedPreferences.Editor oEditor = oPreference.edit();
                oEditor.putString( PREFERENCE_RECENT_HELP_URL_KEY, strHelp_Url );
                oEditor.commit();
            }

            if( null != strNew_Notice_Id && false == strNew_Notice_Id.equals( "" ) )
            {
                String strNotice_Limit_Date = oItem.getLastNoticeLimitDate();

                // Numeric IDs compare as numbers, others as strings.
                if( compareNoticeId( strRecent_Notice_Id, strNew_Notice_Id ) < 0 )
                {
                    Date today = new Date();
                    SimpleDateFormat oDate = new SimpleDateFormat( "yyyy-MM-dd" );
                    String strToday = oDate.format( today );

                    // An empty date means no limit. The notice is dropped once today reaches the
                    // limit date. A null date throws and is ignored by the empty catch.
                    if( strNotice_Limit_Date.equals( "" ) || strNotice_Limit_Date.compareTo( strToday ) > 0 )
                    {
                        m_hasNewNotice = true;
                    }
                }
            }
        }
        catch (Exception e) { }
    }

    public static void setNoticeRead( Context oContext )
    {
        // The flag is only ever set after m_oItem is assigned, so m_oItem is non-null below.
        if( null == oContext || !m_hasNewNotice )
            return;

        SharedPreferences oPreference = oContext.getSharedPreferences( PREFERENCE_NOTICE_FILE_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor oEditor = oPreference.edit();
        // Storing this ID keeps the same notice from being flagged again.
        oEditor.putString( PREFERENCE_RECENT_NOTICE_ID_KEY, m_oItem.getLastNoticeId() );
        oEditor.commit();

        m_hasNewNotice = false;
    }
}
