/*
 * Drives NFC file sharing for one activity along one of two routes: an NDEF push to the
 * direct-share package, or a platform Beam URI transfer. The constructor reads the support flag
 * and creates the callbacks. setBeamUris stores the URIs and registers the callbacks of one route.
 * At tap time, each callback calls getFiles, which checks the stored URIs and writes any failure
 * into mNdefStatus. That shared status decides whether a popup is shown or data is sent. After a
 * successful push, onNdefPushComplete starts the direct-share service. Nothing is sent unless
 * setBeamUris was called with non-null URIs before the tap.
 */
package com.privenex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Environment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SbeamHelper {

    private static final String PREP_NAME_SBEAM = "pref_sbeam";
    private static final String PACKAGE_NAME_SBEAM = "com.sec.android.directshare";
    private static final String PACKAGE_NAME_SETTINGS = "com.android.settings";
    private static final String KEY_SBEAM_SUPPORT = "SBeam_support";
    private static final String KEY_SBEAM_ONOFF = "SBeam_on_off";
    /**
     * ACTION_ABEAM_POPUP serves the platform Beam route in SbeamUrisCallback; ACTION_POPUP and
     * ACTION_START serve the direct-share route.
     */
    private static final String ACTION_ABEAM_POPUP = "com.android.nfc.AndroidBeamPopUp";
    private static final String ACTION_POPUP = "com.sec.android.directshare.DirectSharePopUp";
    private static final String ACTION_START = "com.sec.android.directshare.DIRECT_SHARE_START_ACTION";
    private static final String EXTRA_KEY_POPUP_MODE = "POPUP_MODE";
    private static final String EXTRA_VAL_NO_FILE = "no_file_selected";
    private static final String EXTRA_VAL_NOT_SAVED = "does_not_saved";
    private static final String EXTRA_VAL_DRM_FILE = "from_drm_file";
    private static final String EXTRA_VAL_CLOUD_FILE = "from_cloud_file";
    private static final String TAG = "[SBeam]";
    private static final String TAGClass = "SbeamHelper.";
    
    /**
     * mUris holds what setBeamUris last stored; the callbacks read it at tap time through
     * getFiles.
     */
    private String mAppMime = null;
    private Context mContext = null;
    private SbeamPushCallback mSbeamCb = null;
    private SbeamPushCompleteCallback mSbeamCompleteCb = null;
    private SbeamUrisCallback mSbeamUrisCb = null;
    private Uri[] mUris = null;
    private boolean mbSupportedSbeam = false;
    /**
     * Shared by getFiles and all three callbacks. getFiles writes an error code, createNdefMessage
     * writes STATUS_PUSH, and each callback resets the status to STATUS_NONE once it has handled
     * it.
     */
    private int mNdefStatus = 0;
    
    /**
     * STATUS_PUSH marks a message built and handed to NFC; codes 2 to 5 are the reasons nothing is
     * sent.
     */
    private final int STATUS_NONE = 0;
    private final int STATUS_PUSH = 1;
    private final int STATUS_NO_FILE_SELECTED = 2;
    private final int STATUS_IS_CLOUD_FILE = 3;
    private final int STATUS_IS_DRM = 4;
    private final int STATUS_NEED_SAVED = 5;
    
	public SbeamHelper( Context context, String mimetype ) {
		mContext = context;
		mAppMime = mimetype;
		
		Context mPrefContext = null;
		try {
			mPrefContext = mContext.createPackageContext( PACKAGE_NAME_SETTINGS, 0 );
		} catch ( PackageManager.NameNotFoundException e ) {
			CMLog.e( TAG, TAGClass+"SbeamHelper:NameNotFoundException > " + e );
		} catch ( SecurityException e ) {
		    CMLog.e( TAG, TAGClass+"SbeamHelper:SecurityException > " + e );
        }
		// If the settings package could not be opened, all three callbacks stay null, and
		// setBeamUris then clears every registration.
		if ( mPrefContext != null ) {
			SharedPreferences prefSbeam = mPrefContext.getSharedPreferences( PREP_NAME_SBEAM, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE );
			// The default here is false, so a preference file without the key creates no
			// direct-share callbacks; the URI callback is still created.
			mbSupportedSbeam = prefSbeam.getBoolean( KEY_SBEAM_SUPPORT, false );
			CMLog.d( TAG, TAGClass+"SbeamHelper : SBeam is "+( ( mbSupportedSbeam == true )? "supported" : "not supported" ) );
			if ( mbSupportedSbeam == true  ){
				mSbeamCb = new SbeamPushCallback();
				mSbeamCompleteCb = new SbeamPushCompleteCallback();
			}
			mSbeamUrisCb = new SbeamUrisCallback();
		}
	}
	
	/**
	 * Must be called with the URIs before a tap; null URIs unregister all three callbacks. Without
	 * an NFC adapter, the call returns before any state changes.
	 */
	public void setBeamUris( Uri[] uris, Activity activity, Context context ) {
		if ( activity == null ) {
			throw new NullPointerException( "Activity shouldn't be null" );
		}
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter( mContext );
		if ( adapter == null ) {
			CMLog.e( TAG, TAGClass+"setBeamUris > can't load nfcadpater" );
			return;
		}
		
		// Reset first so that a status or URI list left from an earlier call cannot carry into
		// this one.
		mNdefStatus = STATUS_NONE;	
		mUris = null;
		if( uris == null ) {
			adapter.setNdefPushMessageCallback( null, activity );
			adapter.setOnNdefPushCompleteCallback( null, activity );
			adapter.setBeamPushUrisCallback( null, activity );
		} else {
			mUris = uris;
			// The direct-share route needs the on/off flag true and Utils.isMOver() false.
			// isSbeamOn is false when the device is unsupported, so the null push callbacks are
			// never registered here. Each branch clears the other route's callbacks, so only one
			// route stays registered.
			if( isSbeamOn( context ) == true && Utils.isMOver() == false ) {
				CMLog.d( TAG, "setSbeam" );
				adapter.setNdefPushMessageCallback( mSbeamCb, activity );
				adapter.setOnNdefPushCompleteCallback( mSbeamCompleteCb, activity );
				adapter.setBeamPushUrisCallback( null, activity );
			} else { 
				CMLog.d( TAG, "setAbeam" );
				adapter.setBeamPushUrisCallback( mSbeamUrisCb, activity );
				adapter.setNdefPushMessageCallback( null, activity );
				adapter.setOnNdefPushCompleteCallback( null, activity );
			}
		}
	}
	
	/**
	 * Reads the on/off flag anew on each call, so a changed setting takes effect at the next
	 * setBeamUris. Returns false when the device is unsupported or the settings package cannot be
	 * opened.
	 */
	boolean isSbeamOn( Context context ) {
		boolean isOn = false;
		if ( mbSupportedSbeam == true ) {
			Context mPrefContext = null;
			try {
				mPrefContext = mContext.createPackageContext( PACKAGE_NAME_SETTINGS, 0 );
			} catch ( PackageManager.NameNotFoundException e ) {
				CMLog.e( TAG, TAGClass+"SbeamHelper:NameNotFoundException > " + e );
			} catch ( SecurityException e ) {
			    CMLog.e( TAG, TAGClass+"SbeamHelper:SecurityException > " + e );
	        }
			if ( mPrefContext != null ) {
				SharedPreferences prefSbeam = mPrefContext.getSharedPreferences( PREP_NAME_SBEAM, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE );
				isOn = prefSbeam.getBoolean( KEY_SBEAM_ONOFF, false );				
			}
		}
		return isOn;
	}

	/**
	 * The system calls createBeamUris at tap time. Returning null sends nothing; returning mUris
	 * hands those files to the platform transfer.
	 */
	class SbeamUrisCallback implements NfcAdapter.CreateBeamUrisCallback {
		@Override
		public Uri[] createBeamUris( NfcEvent event ) {
			Uri[] uris = null;
			// Only the status side effect is used here: the File array is discarded and mUris is
			// returned exactly as stored.
			getFiles();
			
			CMLog.d( TAG, "SbeamUrisCallback [" + mNdefStatus + "]" );
			
			// Each error status opens the ACTION_ABEAM_POPUP activity with its POPUP_MODE value
			// and then resets the status, so the next tap checks again.
			if( STATUS_NO_FILE_SELECTED == mNdefStatus ) {
				// no file is shared
				Intent i = new Intent( ACTION_ABEAM_POPUP );
				i.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NO_FILE );
				mContext.startActivity( i );
				mNdefStatus = STATUS_NONE;
			} else if ( STATUS_IS_CLOUD_FILE == mNdefStatus ) {
				// cloud file is contained
				Intent i = new Intent( ACTION_ABEAM_POPUP );
				i.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_CLOUD_FILE );
				mContext.startActivity( i );
				mNdefStatus = STATUS_NONE;
			} else if( STATUS_IS_DRM == mNdefStatus ) {
				// drm file is contained
				Intent i = new Intent( ACTION_ABEAM_POPUP );
				i.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_DRM_FILE );
				mContext.startActivity( i );
				mNdefStatus = STATUS_NONE;
			} else if( STATUS_NEED_SAVED == mNdefStatus ) {
				Intent intent = new Intent( ACTION_ABEAM_POPUP );
				intent.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NOT_SAVED );
				mContext.startActivity( intent );
				mNdefStatus = STATUS_NONE;
			} else {
				// handle file sharing
				mNdefStatus = STATUS_NONE;
				uris = mUris; 
			}
			
			return uris;
		}
	}
	class SbeamPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {
		@Override
		public void onNdefPushComplete( NfcEvent event ) {
			// The service starts only if createNdefMessage marked STATUS_PUSH for this tap; the
			// status returns to STATUS_NONE on both paths.
			CMLog.d( TAG, "SbeamPushCompleteCallback [" + mNdefStatus + "]" );
			if( STATUS_PUSH != mNdefStatus ) {
				mNdefStatus = STATUS_NONE;
			} else {
				//start service for sbeam
				Intent i = new Intent( ACTION_START );
				// An explicit package is required for startService from Android 5.0 on.
				if(Utils.isL()) {
					i.setPackage(PACKAGE_NAME_SBEAM);
				}
				mContext.startService( i );
				mNdefStatus = STATUS_NONE;
			}
		}
	}
	class SbeamPushCallback implements NfcAdapter.CreateNdefMessageCallback {
		private static final String MIME_ERROR = "text/DirectShareError";
		@Override
		public NdefMessage createNdefMessage( NfcEvent event ){
			// On failure, getFiles sets mNdefStatus and returns null; createRecord branches on
			// that status, not on the array.
			File[] files = getFiles();
			NdefRecord recode = createRecord( files );
			// A null record means a popup was shown instead; returning null from this callback
			// makes NFC push nothing.
			if ( recode == null ) {
				CMLog.d( TAG, "SbeamPushCallback.createNdefMessage : fail to crate["+mNdefStatus+"]" );
				return null;
			}
			
			// Marks success so that onNdefPushComplete starts ACTION_START after the transfer.
			mNdefStatus = STATUS_PUSH;
			return new NdefMessage( 
			        new NdefRecord[] { 
			                recode,
	                        NdefRecord.createApplicationRecord( PACKAGE_NAME_SBEAM ) 
			        }
			);
		}

		/**
		 * For any error status, shows the ACTION_POPUP activity with the matching POPUP_MODE,
		 * resets the status and returns null. Otherwise getFiles returned an array, and a MIME
		 * record of type mAppMime is built.
		 */
		NdefRecord createRecord( File[] files ) {
			NdefRecord recode = null;

			if( STATUS_NO_FILE_SELECTED == mNdefStatus ){ // handle when no file is shared
				Intent recreate = new Intent( ACTION_POPUP );
				recreate.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NO_FILE );
				if(Utils.isL()) {
					recreate.setPackage(PACKAGE_NAME_SBEAM);
				}
				mContext.startActivity( recreate );
				mNdefStatus = STATUS_NONE;
			} else if( STATUS_IS_CLOUD_FILE == mNdefStatus ){ // handle when cloud file is contained
				Intent recreate = new Intent( ACTION_POPUP );
				recreate.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_CLOUD_FILE );
				if(Utils.isL()) {
					recreate.setPackage(PACKAGE_NAME_SBEAM);
				}
				mContext.startActivity( recreate );
				mNdefStatus = STATUS_NONE;
			} else if( STATUS_IS_DRM == mNdefStatus ) { // handle when drm file is contained
				Intent recreate = new Intent( ACTION_POPUP );
				recreate.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_DRM_FILE );
				if(Utils.isL()) {
					recreate.setPackage(PACKAGE_NAME_SBEAM);
				}
				mContext.startActivity( recreate );
				mNdefStatus = STATUS_NONE;
			} else if( STATUS_NEED_SAVED == mNdefStatus ) {
				Intent intent = new Intent( ACTION_POPUP );
				intent.putExtra( EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NOT_SAVED );
				if(Utils.isL()) {
					intent.setPackage(PACKAGE_NAME_SBEAM);
				}
		        mContext.startActivity( intent );
		        mNdefStatus = STATUS_NONE;
			} else {	// handle file sharing
				// Precondition: mAppMime, set by the constructor, must be non-null for getBytes()
				// below.
				String mediaMime = mAppMime;
				byte[] payload = getJSONObject( files );
				recode = new NdefRecord(
						NdefRecord.TNF_MIME_MEDIA, 
						mediaMime.getBytes(), 
						new byte[0], 
						payload 
						);
			}

			return recode;
		}

		/**
		 * A JSONException is logged, and whatever fields were put before it are still serialised
		 * and returned.
		 */
		private byte[] getJSONObject( File[] files ) {
			JSONObject json = new JSONObject();

			try {
				json.put( "mac", getMacAddress() );                
				json.put( "mimeType", mAppMime );               
				json.put( "list", getFileList( files ) );                
			} catch ( JSONException e ) {
				CMLog.e( TAG, "SbeamHelper.SbeamPushCallback.getJSONObject : " + mAppMime + "/" + e );
			}
			return json.toString().getBytes();
		}

		private JSONArray getFileList( File[] files ) throws JSONException {
			File external_storage = Environment.getExternalStorageDirectory();
			String externalstorage_root_url = external_storage.getAbsolutePath();
			String filepath = "";
			JSONArray filelist = new JSONArray();

			for( File file : files ) {
				filepath = file.getAbsolutePath();

				JSONObject json = new JSONObject();
                json.put( "fileName", file.getName() );
                json.put( "fileLen", file.length() );
                json.put( "filepath", filepath );
                // With root "/storage/emulated/0", the path "/storage/emulated/0/Docs/a.pdf" gives
                // subPath "/Docs/a.pdf". String.replace removes every occurrence of the root, not
                // only the prefix.
                json.put( "subPath", filepath.replace( externalstorage_root_url, "" ) );
				filelist.put( json );
			}

			return filelist;
		}

		private String getMacAddress() {
			// Get Wi-Fi Mac Address
			WifiManager wifiManager = (WifiManager) mContext.getSystemService( Context.WIFI_SERVICE );
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String first_mac = wifiInfo.getMacAddress().substring( 0, 2 );
			String second_mac = wifiInfo.getMacAddress().substring( 2, wifiInfo.getMacAddress().length() );

			// Sets bit 0x02 of the first octet and restores the leading zero that toHexString
			// drops. For example, "08:aa:bb:cc:dd:ee" becomes "0a:aa:bb:cc:dd:ee", and "a4:..."
			// becomes "a6:...".
			if( first_mac.substring( 0,1 ).equals( "0" ) ){
				return ( "0" + Integer.toHexString( Integer.parseInt( first_mac,16 ) | 2 ) + second_mac ).toLowerCase();
			} else {
				return ( Integer.toHexString( Integer.parseInt( first_mac,16 ) | 2 ) + second_mac ).toLowerCase();
			}
		}
	}
		
	/**
	 * Checks each URI in order and stops at the first one that fails, returning null with the
	 * matching status. Any scheme other than "file" counts as a cloud file. On success mNdefStatus
	 * is left unchanged, and the array matches mUris index for index.
	 */
	private File[] getFiles() {
		if( mUris != null ) {
			File[] files = new File[ mUris.length ];
			int i = 0;
			for ( Uri uri : mUris ) {
				if (	uri.getScheme().equals("file") == false) {
					mNdefStatus = STATUS_IS_CLOUD_FILE;
					return null;
				}
				if ( isDrmFile( uri ) ) {
					mNdefStatus = STATUS_IS_DRM;
					return null;
				}
				if ( needSaved( uri ) ) {
					mNdefStatus = STATUS_NEED_SAVED;
					return null;
				}
				files[ i++ ] = new File( uri.getPath() );
			}
			return files;
		} else {
			mNdefStatus = STATUS_NO_FILE_SELECTED;
			return null;
		}
	}
	
	private boolean isDrmFile( Uri uri ) {
		return false;
	}
	
	private boolean needSaved( Uri uri ) {
		return false;
	}
}
