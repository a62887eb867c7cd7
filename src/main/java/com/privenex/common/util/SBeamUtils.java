/*
 * Static helpers for NFC direct sharing of files. isSBeamEnabled and isSBeamSupportedDevice read
 * flags from the preference file of the settings package. startSBeamPopupActivity and
 * startSBeamDirectShareService launch the direct-share package by intent action. There are two
 * record builders: createSBeamNdefRecord builds a MIME record carrying a JSON list of files, and
 * createSBeamNdefErrorRecord builds a MIME record carrying a one-word error.
 * createSBeamNdefMessage pairs a record from either builder with an Android Application Record.
 * The only shared state is the pair of static support fields, which every caller of
 * isSBeamSupportedDevice sees.
 */
package com.privenex.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Environment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBeamUtils {

    /**
     * Settings package whose preference file SBEAM_PREFERENCE_NAME holds both the support flag and
     * the on/off flag read below.
     */
    private static final String SBEAM_PREFERENCE_PACKAGE = "com.android.settings";
    private static final String SBEAM_PREFERENCE_NAME = "pref_sbeam";
    /**
     * Package named in the Android Application Record; when Utils.isL() is true it is also set on
     * the start and popup intents.
     */
    private static final String SBEAM_APPLICATION_PACKAGE = "com.sec.android.directshare";
    private static final String SBEAM_ERROR = "Error";
    /**
     * MIME types of the two record kinds: the first carries the JSON file list, the second a plain
     * error keyword.
     */
    private static final String MIME_TYPE_SEC_DIRECT_SHARE_POLARIS = "text/DirectSharePolarisViewer";
    private static final String MIME_TYPE_SEC_DIRECT_SHARE_ERROR = "text/DirectShareError";
        
    /**
     * Keys inside the settings preference file; KEY_SBEAM_POPUP is instead the extra name on the
     * popup intent.
     */
    private static final String KEY_SBEAM_SUPPORT = "SBeam_support";
    private static final String KEY_SBEAM_ONOFF = "SBeam_on_off";
    private static final String KEY_SBEAM_POPUP = "POPUP_MODE";
    /**
     * JSON field names used in the payload that getJsonString builds.
     */
    private static final String KEY_FILE_LENGTH = "fileLen";
    private static final String KEY_MAC = "mac";
    private static final String KEY_MIME_TYPE = "mimeType";    
    private static final String KEY_LIST = "list";
    private static final String KEY_FILE_NAME = "fileName";
    private static final String KEY_SUB_PATH = "subPath";
    private static final String KEY_FILE_PATH = "filepath";   
    
    private static final String ACTION_DIRECT_SHARE_START = "com.sec.android.directshare.DIRECT_SHARE_START_ACTION";
    private static final String ACTION_DIRECT_SHARE_POPUP = "com.sec.android.directshare.DirectSharePopUp";
    
    /**
     * Keywords sent either as the POPUP_MODE extra or as an error-record payload; VALUE_SBEAM_OFF
     * is used in both places.
     */
    private static final String VALUE_SBEAM_OFF = "s_beam_off";
    private static final String VALUE_FILE_NOT_SELECTED = "no_file_selected";
    private static final String VALUE_FILE_NOT_SAVED = "does_not_saved";
    private static final String VALUE_DRM_FILE = "from_drm_file";

    /**
     * Static state shared by every caller. mSBeamSupported holds the value last read by
     * isSBeamSupportedDevice, which reads the preference again whenever mSBeamSupportedChecked is
     * false.
     */
    private static boolean mSBeamSupported = false;
    private static boolean mSBeamSupportedChecked = false;

    /**
     * Each constant maps to one POPUP_MODE value in startSBeamPopupActivity.
     */
    public static enum SBeamPopupType {
        POPUP_SBEAM_DISABLED,
        POPUP_FILE_NOT_SELECTED,
        POPUP_FILE_NOT_SAVED
    };
    
    /**
     * Each constant maps to one error payload in createSBeamNdefErrorRecord.
     */
    public static enum SBeamErrorType {
        ERROR_SBEAM_OFF,
        ERROR_FILE_NOT_SELECTED,
        ERROR_DRM_FILE
    };
    
    public static void startSBeamDirectShareService( Context context ) {
        // Setting the package makes the intent explicit; from Android 5.0 on, startService rejects
        // implicit intents.
        Intent i = new Intent( ACTION_DIRECT_SHARE_START );
        if(Utils.isL()) {
            i.setPackage(SBEAM_APPLICATION_PACKAGE);
        }
        context.startService(i);
    }
    
    public static void startSBeamPopupActivity( Context context, SBeamPopupType popupType ) {
        Intent i = new Intent( ACTION_DIRECT_SHARE_POPUP );
        
        // Each popup type becomes one POPUP_MODE value; for example POPUP_FILE_NOT_SAVED sends
        // "does_not_saved".
        switch(popupType) {
        case POPUP_SBEAM_DISABLED:
            i.putExtra( KEY_SBEAM_POPUP, VALUE_SBEAM_OFF );
            break;
            
        case POPUP_FILE_NOT_SELECTED:
            i.putExtra( KEY_SBEAM_POPUP, VALUE_FILE_NOT_SELECTED );
            break;
            
        case POPUP_FILE_NOT_SAVED:
            i.putExtra( KEY_SBEAM_POPUP, VALUE_FILE_NOT_SAVED );
            break; 
        }        
        
        // If no activity answers the action, the ActivityNotFoundException is swallowed and
        // nothing is shown.
        try {
            if(Utils.isL()) {
                i.setPackage(SBEAM_APPLICATION_PACKAGE);
            }
            context.startActivity( i );    
        }
        catch( ActivityNotFoundException e ) {}
    }
    
    /**
     * Any of these gives false: a missing settings package, a missing key, or a SecurityException.
     * From Android 7.0 on, MODE_WORLD_READABLE can raise that SecurityException.
     */
    public static boolean isSBeamEnabled( Context context ) {
        boolean isEnabled = false;

        try {
            Context c = context.createPackageContext( SBEAM_PREFERENCE_PACKAGE, 0 );
            SharedPreferences preferences = c.getSharedPreferences( SBEAM_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE );
            isEnabled = preferences.getBoolean( KEY_SBEAM_ONOFF, false );
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        
        return isEnabled;
    }
    
    public static boolean isSBeamSupportedDevice( Context context ) {
        // While mSBeamSupportedChecked is false, the flag is read again. A preference file without
        // the key counts as supported because the default is true. A missing settings package or a
        // SecurityException counts as not supported.
        if( !mSBeamSupportedChecked ) {
            try {
                Context c = context.createPackageContext( SBEAM_PREFERENCE_PACKAGE, 0 );
                SharedPreferences preferences = c.getSharedPreferences( SBEAM_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE );
                mSBeamSupported = preferences.getBoolean( KEY_SBEAM_SUPPORT, true );
            } catch (PackageManager.NameNotFoundException nnfe) {
                nnfe.printStackTrace();
                // SBeam is not supported if the settings package is not installed.
                mSBeamSupported = false;
            } catch (SecurityException se) {
                se.printStackTrace();
                mSBeamSupported = false;
            }
        }        
        
        return mSBeamSupported;
    }
    
    /**
     * The record's type is MIME_TYPE_SEC_DIRECT_SHARE_POLARIS and its id is empty. If
     * getJsonString fails or is given no paths, the payload is an empty byte array.
     */
    public static NdefRecord createSBeamNdefRecord( Context context, String[] filePathList ) {                
        return new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA,
                MIME_TYPE_SEC_DIRECT_SHARE_POLARIS.getBytes(),
                new byte[0],
                getJsonString( context, MIME_TYPE_SEC_DIRECT_SHARE_POLARIS, filePathList ).getBytes() );        
    }
    
    public static NdefRecord createSBeamNdefErrorRecord( SBeamErrorType type ) {
        // err_str starts at SBEAM_ERROR, and each of the three enum constants replaces it with its
        // own keyword.
        String err_str = SBEAM_ERROR;
        
        switch(type) {
        case ERROR_SBEAM_OFF:
            err_str = VALUE_SBEAM_OFF;
            break;
        case ERROR_FILE_NOT_SELECTED:
            err_str = VALUE_FILE_NOT_SELECTED;        
            break;
        case ERROR_DRM_FILE:
            err_str = VALUE_DRM_FILE;
            break;
        }
        
        return new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA,
                MIME_TYPE_SEC_DIRECT_SHARE_ERROR.getBytes(),
                new byte[0],
                err_str.getBytes() );     
    }
    
    /**
     * Puts the given record first and an Android Application Record for SBEAM_APPLICATION_PACKAGE
     * second, so the receiving device routes the message to that package.
     */
    public static NdefMessage createSBeamNdefMessage( NdefRecord sbeamRecord ) {
        return new NdefMessage( new NdefRecord[] { sbeamRecord, NdefRecord.createApplicationRecord( SBEAM_APPLICATION_PACKAGE ) } );        
    }
        
    /**
     * Builds a JSON object with mac, mimeType and list fields. Any exception along the way, such
     * as no Wi-Fi service or no MAC, returns the empty string, and so does an empty path array.
     */
    private static final String getJsonString( Context context, String mimetype, String [] filepaths ) {
        String json_str = "";        
        
        try {  
            // Get Wi-Fi Mac Address
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getMacAddress gives colon-separated hex, so "08:11:22:33:44:55" splits into
            // first_mac "08" and second_mac ":11:22:33:44:55".
            String first_mac = wifiInfo.getMacAddress().substring( 0, 2 );
            String second_mac = wifiInfo.getMacAddress().substring( 2, wifiInfo.getMacAddress().length() );
                    
            // List File
            JSONObject result = new JSONObject();
            
            // ORing 0x02 into the first octet sets its locally administered bit. toHexString drops
            // a leading zero, so it is added back by hand: "08" becomes 8|2=10, then "a", then
            // "0a", giving "0a:11:22:33:44:55". A first octet "a4" becomes "a6".
            if( first_mac.substring( 0,1 ).equals( "0" ) ){
                result.put( KEY_MAC, ( "0" + Integer.toHexString( Integer.parseInt( first_mac,16 ) | 2 ) + second_mac ).toLowerCase() );
            } else {
                result.put( KEY_MAC, ( Integer.toHexString( Integer.parseInt( first_mac,16 ) | 2 ) + second_mac ).toLowerCase() );
            }          
            
            result.put( KEY_MIME_TYPE, mimetype );
            
            // Checked after mac and mimeType are already set, yet an empty array still returns ""
            // rather than an object without a list.
            if( filepaths.length == 0 ) {
                return "";
            }
            
            JSONArray filelist = new JSONArray();    
            for( String path : filepaths ) {
                File file = new File( path );
                String filepath = file.getAbsolutePath();
                File external_storage = Environment.getExternalStorageDirectory();
                
                JSONObject json = new JSONObject();
                json.put( KEY_FILE_NAME, file.getName() );
                // Strips the storage root from the path. With root "/storage/emulated/0", the path
                // "/storage/emulated/0/Docs/a.pdf" gives "/Docs/a.pdf". A file outside the root
                // keeps its full path.
                json.put( KEY_SUB_PATH, filepath.replace( external_storage.getAbsolutePath(), "" ) );
                // File.length() is 0 for a path that does not exist, so such an entry is still
                // listed, with size zero.
                json.put( KEY_FILE_LENGTH, file.length() );
                json.put( KEY_FILE_PATH, file.getAbsolutePath() );
                filelist.put( json );
            }
            
            result.put( KEY_LIST, filelist );
            json_str = result.toString();

        } catch ( NumberFormatException e ) {
        } catch (JSONException e) {
        } catch (NullPointerException e) {
        } catch ( Exception e ) {
        }
        return json_str;
    }
}
