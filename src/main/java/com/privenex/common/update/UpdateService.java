/*
 * Runs a bound Android service that checks an XML update feed for a newer build of the app and
 * downloads the APK on request. A client binds with DOWNLOAD_URL and CURRENT_VER extras, and
 * onBind may start a worker thread. That thread fetches and parses the feed in httpToData, picks
 * one outcome in onUpdateApk, broadcasts it and stops the service. The client then calls
 * downloadProcess through the binder, which streams the file on a second thread and broadcasts
 * completion or cancel. Both threads use mThreadStatus as a shared run flag and leave their
 * results in instance fields that the progress getters read.
 */
package com.privenex.common.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateService extends Service {

	//Bind
	private final IBinder mBinder = new UpdateBinder();	
	
	//Action
	public static final String DOCMASTER_USER_CANCEL			= "com.privenex.polarisviewer5.ACTION_USER_CANCEL";			// 유저캔슬
	public static final String DOCMASTER_CONNECTION_ERROR		= "com.privenex.polarisviewer5.ACTION_CONNECTION_ERROR";		// 연결에러
	/**
	 * Every exception caught by either background runnable is reported with this action, including
	 * a rejected file name and write failures.
	 */
	public static final String DOCMASTER_NETWORK_ERROR			= "com.privenex.polarisviewer5.ACTION_NETWORK_ERROR";			// 네트웍다운/업데이트정보오류
	public static final String DOCMASTER_FILE_WRITE_ERROR		= "com.privenex.polarisviewer5.ACTION_FILE_WRITE_ERROR";
	public static final String DOCMASTER_DISABLE_CONFIRM_VERSION= "com.privenex.polarisviewer5.ACTION_DISABLE_CONFIRM_VERSION";
	
	public static final String DOCMASTER_UPDATE_AVAILABE		= "com.privenex.polarisviewer5.ACTION_UPDATE_AVAILABE";		// 업데이트할 버전 존재
	public static final String DOCMASTER_DOWNLOAD_COMPLETE		= "com.privenex.polarisviewer5.ACTION_DOWNLOAD_COMPLETE";		// 다운로드 완료
	public static final String DOCMASTER_LATEST_VERSION			= "com.privenex.polarisviewer5.ACTION_LATEST_VERSION";		// 최신버전사용중
	
	//APK
	public static final String APK_FILE_NAME_FOR_INSTALL		= "APKFileNameForInstall";
	
	//pattern for parsing the current version
	private static Pattern parseVersion = Pattern.compile("\\d{4}");
	
	/**
	 * Written by the download thread and read from other threads by the progress getters; the
	 * total is the server content length, or -1 when the server sends none.
	 */
	private double m_dTotalByte = 0;
	private double m_dCurByte = 0;
	/**
	 * Filled by makeOfficeDir just before the file is opened; the file name is appended to it as
	 * is.
	 */
	private String mTempPath = "";
	
	/**
	 * Set from the AndroidMajorVersion text of the matching device entry; every later feed field
	 * is ignored while it is false.
	 */
	private boolean m_isCorrectAndroidVersion = false;
	private boolean m_needUpdate = false;
	
	// XML parsing values
	private String mstrCurVersion = null;
	/**
	 * Feed results, written only by the update thread during parsing and read afterwards by
	 * onUpdateApk and onDownloadApk.
	 */
	private String mstrNewVersion = null;
	private String mstrDownloadURL = null;
	private String mstrFileName = null;
	private String mstrDeviceInfo = null;
	private String mstrCurAndroidMajorVersion = null;
	private String mstrNewAndroidMajorVersion = null;
	
	private String mstrCheckVersionURL = null;
	
	private Thread updateThread = null;
    private Thread downloadThread = null;
    /**
     * Set true when either worker starts and cleared on failure; the read and parse loops stop as
     * soon as they see it false.
     */
    public volatile boolean mThreadStatus = false;
    public boolean mDownloadStop = false; 
	
    /****************************************************************
     * Class Defines
     ****************************************************************/
    public class UpdateBinder extends Binder {
    	public UpdateService getService() { 
            return UpdateService.this;
        }
    }
    
    @Override
	public void onCreate() {
	}
    
    @Override 
	public void onStart(Intent intent, int startId) {
	}
    
    @Override
    public IBinder onBind( Intent intent ) {
    
    	// These extras feed the whole check: the feed URL and the current version string that the
    	// version getters slice by position.
    	mstrCheckVersionURL =	intent.getStringExtra("DOWNLOAD_URL");
    	mstrCurVersion =	intent.getStringExtra("CURRENT_VER");
    	
    	mstrCurAndroidMajorVersion = getAndroidMajorVersion();
    	
    	CMLog.d( "UPDATE_SERVICE", "onBind()" );
    	// The check starts only when USE_LIVE_UPDATE() returns false and no worker is already
    	// flagged as running.
    	if( !CMModelDefine.B.USE_LIVE_UPDATE() ) {
    		if( !mThreadStatus )
    			updateProcess();
		}
    	
        return mBinder;
    }
    
    @Override
    public boolean onUnbind( Intent intent ) {
    	CMLog.d( "UPDATE_SERVICE", "onUnbind()" );
    	
    	// Returning true asks Android to call onRebind for later clients; onBind itself is not
    	// called again for the same Intent, so the extras are read only once.
    	return true;
    }
    
    @Override
	public void onDestroy() {
    }
    
    private void updateProcess() {
    	
    	CMLog.d( "UPDATE_SERVICE", "updateProcess()" );
    	
		updateThread = new Thread( null, this.backgroundUpdate, "update_docMaster" );
		// The flag is raised before start so that a bind arriving while the thread spins up does
		// not launch a second check.
		mThreadStatus = true;
		updateThread.start();
	}
	
	public void downloadProcess() {
		
		CMLog.d( "UPDATE_SERVICE", "downloadProcess()" );
		
		// Only one download thread runs at a time; a finished thread is replaced by a new one.
		if( downloadThread == null || downloadThread.isAlive() == false ) {
			downloadThread = new Thread(null, this.backgroundDownload, "download_docMaster" );
			// Clears any earlier cancel so the outcome broadcast reflects only this run.
			mDownloadStop = false;
			mThreadStatus = true;
			downloadThread.start();
		}
	}
	
	private void onDownloadApk() throws MalformedURLException, IOException, IllegalArgumentException
	{	
		final URL	downloadURL		  = new URL( mstrDownloadURL );
		final HttpURLConnection urlConnection = (HttpURLConnection) downloadURL.openConnection();
		urlConnection.setConnectTimeout(30000);
	    urlConnection.setRequestMethod("GET");		    
	    urlConnection.connect();
	    
	    // getContentLength returns -1 when the length is unknown, which keeps isDownloadFinished
	    // false once bytes arrive.
	    m_dTotalByte = urlConnection.getContentLength();
	    m_dCurByte  = 0;
	    
		if(mstrFileName == null)
			mstrFileName = "PolarisOffice.apk";
		
		// The feed supplies the name, so anything that could leave the temp directory is refused
		// before a file is created.
		if( !isPlainFileName( mstrFileName ) ) {
			urlConnection.disconnect();
			throw new IOException( "Invalid file name: " + mstrFileName );
		}
		
		makeOfficeDir();

		final File file = new File( mTempPath + mstrFileName );
		FileOutputStream u_fOutput = null;
		InputStream  fInput = null;
		try {
		u_fOutput    = new FileOutputStream(file);
		fInput = urlConnection.getInputStream();
		
		if( file.exists() ) {
			m_dCurByte = file.length();
			fInput.skip( file.length() );
		}
    	m_dTotalByte = urlConnection.getContentLength();

		final byte[] buffer = new byte[1024];
		int bufferLength = 0;
		while ((bufferLength = fInput.read(buffer)) > 0) {
			// Clearing mThreadStatus from outside cancels the copy between 1 KB chunks;
			// mDownloadStop then selects the cancel broadcast.
			if( mThreadStatus == false ) {
				mDownloadStop = true;
				break;
			}
		    u_fOutput.write(buffer, 0, bufferLength);
		    m_dCurByte += bufferLength;
		}
		
		} finally {
			// The nested finally disconnects the connection even when closing a stream throws.
			try {
				if( u_fOutput != null )
					u_fOutput.close();
				if( fInput != null )
					fInput.close();
			} finally {
				urlConnection.disconnect();
			}
		}
		
		final Intent intent;
		// The broadcast is sent only after the streams are closed, so a receiver of
		// DOWNLOAD_COMPLETE sees a fully written file under the name in the extra.
		if( mDownloadStop ) {
			intent = new Intent( DOCMASTER_USER_CANCEL );
		} else {
			intent = new Intent( DOCMASTER_DOWNLOAD_COMPLETE );
			intent.putExtra( APK_FILE_NAME_FOR_INSTALL , mstrFileName );
		}
		
    	sendBroadcast(intent);
		stopSelf();
		
	}
	
	private static boolean isPlainFileName( String name ) {
		// For example "update.apk" passes, while "..", "a/b.apk" and "a\\b.apk" fail.
		if( name.length() == 0 || name.equals(".") || name.equals("..") )
			return false;
		if( name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0 )
			return false;
		// Final guard: File.getName must return the whole string, so no path component of any form
		// survives.
		return new File( name ).getName().equals( name );
	}
	
	private Runnable backgroundUpdate = new Runnable() {
        // All three failure types produce the same network-error broadcast and clear the run flag,
        // so a later bind can start a new check.
        public void run() {
            try {
            	onUpdateApk();
            } catch (MalformedURLException e) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
            } catch ( IOException e ) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
				e.printStackTrace();
			}
        }
    };

    
    private Runnable backgroundDownload = new Runnable() {
        // Mirrors backgroundUpdate for the download, so a failed download also ends with the
        // network-error action and a stopped service.
        public void run() {
            try {
            	onDownloadApk();
            } catch (MalformedURLException e) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR  );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
            } catch ( IOException e ) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR  );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
    			Intent intent = new Intent( DOCMASTER_NETWORK_ERROR  );
            	sendBroadcast (intent);
            	mThreadStatus = false;
            	stopSelf();
				e.printStackTrace();
			}
        }
    };
    
    
    public void onUpdateApk() throws MalformedURLException, IOException, IllegalArgumentException {
    	
		// The result is unused here; parsing fills mstrNewVersion, mstrDownloadURL, mstrFileName
		// and the two flags that drive the decision below.
		getVersionCheck( mstrCheckVersionURL );
		
		if( mstrCheckVersionURL.startsWith("https://doc2") && mstrDownloadURL != null)
			mstrDownloadURL = mstrDownloadURL.replaceFirst("doc1", "doc2");
		
		// -1 means no version was found at all (for example, no connected network), while the
		// fallback "1" yields 1 and counts as a valid reply.
		int nNewMajorVersion = getOfficeMajorVersion( mstrNewVersion );
		final Intent intent;
		// Only a matching Android major version plus a qualifying build reports an update;
		// otherwise a found version means up to date and none means a network error.
		if ( m_isCorrectAndroidVersion ) {
			if ( m_needUpdate ) {
				// Need Update
				intent = new Intent( DOCMASTER_UPDATE_AVAILABE );
				intent.putExtra("NEW_VERSION",mstrNewVersion);
			} else {
				// No Need Update
				if ( (nNewMajorVersion) <= 0 )
					intent = new Intent( DOCMASTER_NETWORK_ERROR );
				else 
					intent = new Intent( DOCMASTER_LATEST_VERSION );
			}
		} else {
			intent = new Intent( (nNewMajorVersion <= 0) ? DOCMASTER_NETWORK_ERROR : DOCMASTER_LATEST_VERSION );
		}
		sendBroadcast(intent);
    	stopSelf();
    }
    
    public String getVersionCheck( String urlStr ) throws IOException {
    	String NewVersion = null ;
    	
		try {
			NewVersion = httpToData(getApplicationContext(), urlStr);
			
		} catch (IOException e) {
			throw e;	// an unreachable feed: backgroundUpdate reports the network error
		} catch (Exception e) {
			e.printStackTrace();
			// Non-I/O failures, such as a NumberFormatException from the version slicing, are
			// wrapped so callers see only IOException.
			throw new IOException( e.toString() );
		}  

		return NewVersion;
    }
    
    public String httpToData(final Context context, final String url) throws Exception{
		URL update_url 							= null;
		HttpURLConnection huc 					= null;
		InputStream in							= null;
		int nCurMajorVersion;
		int nCurMinorVersion;
		int nCurBuildType;
		int nCurBuildNumber;
		int nCurBuildUiNumber;
		
		boolean isOfficeVersionCheckOK = false;
		
		// These are parsed outside the try, so a malformed CURRENT_VER throws here before any
		// connection opens.
		nCurMajorVersion 	= getOfficeMajorVersion(mstrCurVersion);
		nCurMinorVersion 	= getOfficeMinorVersion(mstrCurVersion);
		nCurBuildType	 	= getOfficeBuildVersionType(mstrCurVersion);
		nCurBuildNumber  	= getOfficeBuildVersionNumber(mstrCurVersion);
		nCurBuildUiNumber 	= getOfficeBuildUiVersionNumber(mstrCurVersion);
		
		int xmlProcess = eXML_NONE;
		
		try{
			XmlPullParserFactory factory	= XmlPullParserFactory.newInstance();
			XmlPullParser xpp 				= factory.newPullParser();
			
			final ConnectivityManager conManager 	= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo mobile 				= conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			final NetworkInfo wifi 					= conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// With neither mobile nor Wi-Fi connected, nothing is fetched and mstrNewVersion stays
			// null, which onUpdateApk reports as a network error.
			if( (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()) ){
				update_url 		= new URL( url );
				huc = (HttpURLConnection) update_url.openConnection();
				if( huc == null )
					return null;
				
				huc.setRequestMethod( "GET" );
				huc.setConnectTimeout( 30000 );
				huc.connect();
				int responseCode = huc.getResponseCode();
				// A response other than 200 is not an exception; the method returns whatever
				// version was already set, usually null.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					
					in = huc.getInputStream();
					
					xpp.setInput( in, null );
					int eventType = xpp.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if( mThreadStatus == false ) {
							mDownloadStop = true;
							break;
						}
						
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								// The first attribute of a Device element names the model, and it
								// stays in effect for all text until the next Device element.
								if (xpp.getName().equals("Device")) {
									xmlProcess = eXML_DEVICEINFO;
									mstrDeviceInfo = xpp.getAttributeValue(0);
								} else if( xpp.getName().equals("AndroidMajorVersion")) {
									xmlProcess = eXML_ANDROIDMAJORVERSION;
								} else if ( xpp.getName().equals("Version") ) {
									xmlProcess = eXML_VERSION;
								} else if ( xpp.getName().equals("DownloadURL")) {
									xmlProcess = eXML_DOWNLOADURL;
								} else if ( xpp.getName().equals("FileName")) {
									xmlProcess = eXML_FILENAME;
								}
								break;
							case XmlPullParser.TEXT:
								// Text counts only inside the entry whose model equals
								// Build.MODEL, ignoring case.
								if( mstrDeviceInfo != null && mstrDeviceInfo.equalsIgnoreCase(android.os.Build.MODEL)) {
									
									if( xmlProcess == eXML_ANDROIDMAJORVERSION ) {
										mstrNewAndroidMajorVersion = xpp.getText();
										m_isCorrectAndroidVersion = mstrNewAndroidMajorVersion.equals(mstrCurAndroidMajorVersion);
									} else if ( m_isCorrectAndroidVersion && ( xmlProcess == eXML_VERSION ) ) {
			    						// Update only to a newer build with the same major, minor and build type
										
										String strTempNewVersion = xpp.getText();
										int nTempOfficeMajorVersion 	= getOfficeMajorVersion(strTempNewVersion);
										int nTempOfficeMinorVersion 	= getOfficeMinorVersion(strTempNewVersion);
										int nTempOfficeBuildType 		= getOfficeBuildVersionType(strTempNewVersion);
										int nTempOfficeBuildNumber 		= getOfficeBuildVersionNumber(strTempNewVersion);
										
										boolean isCorrectOfficeMajorVersion = (nCurMajorVersion == nTempOfficeMajorVersion);
										boolean isCorrectOfficeMinorVersion = (nCurMinorVersion == nTempOfficeMinorVersion);
										boolean isCorrectOfficeBuildType 	= (nCurBuildType == nTempOfficeBuildType);
										// With current "5.0.3123.45", feed "5.0.3123.50" qualifies
										// (same build number, UI 45 < 50), but "5.0.4124.00" does
										// not because the build type changes from 3 to 4.
										boolean isNeedUpdate 				= (nCurBuildNumber < nTempOfficeBuildNumber) || (nCurBuildNumber == nTempOfficeBuildNumber && nCurBuildUiNumber < getOfficeBuildUiVersionNumber(strTempNewVersion));
										isOfficeVersionCheckOK = isCorrectOfficeBuildType && isCorrectOfficeMajorVersion && isCorrectOfficeMinorVersion && isNeedUpdate;
										if ( isOfficeVersionCheckOK ) {
											mstrNewVersion = strTempNewVersion;
											m_needUpdate = isOfficeVersionCheckOK;
										}
		    	                    } else if ( m_isCorrectAndroidVersion && isOfficeVersionCheckOK && ( xmlProcess == eXML_DOWNLOADURL ) ) {
				    	                    	mstrDownloadURL = xpp.getText();			    	                    	
		    	                    } else if ( m_isCorrectAndroidVersion && isOfficeVersionCheckOK &&( xmlProcess == eXML_FILENAME ) ) {
				    	                    	mstrFileName = xpp.getText();
		    	                    }
							
								} else {
									// Text outside the matching device sets the placeholder
									// version "1" if nothing was found yet, which later reads as
									// "latest version".
									if( mstrNewVersion == null )
										mstrNewVersion = "1";
								}
								break;
							case XmlPullParser.END_TAG:
								// Resetting on every end tag keeps whitespace text between
								// elements from being taken as a field value.
								xmlProcess = eXML_NONE;
								break;
						}
						
						eventType = xpp.next();
					}
					in.close();
					
					if (huc != null) {
						huc.disconnect();
					}
				} else {
					if (huc != null) {
						huc.disconnect();
					}
				}
			}
		}catch(Exception e){
			// Cleanup runs before the exception is rethrown, and the "1" placeholder is set if no
			// version was found yet.
			try{
				if (huc != null) {
					huc.disconnect();
				}
				if(in != null ) {
					in.close();
				}
				if(mstrNewVersion == null) {
					mstrNewVersion = "1";
				}
			}catch(Exception e1){
			}
			throw e;
		}
		return mstrNewVersion;
	}
	
	
    public int getOfficeMajorVersion(String returnVersion) {
    	// The getters read fixed positions: for "5.0.3123.45", the major is 5, minor 0, build type
    	// 3, build number 123 and UI number 45; null gives -1.
    	int nReturnVersion = (returnVersion == null) ? -1 : (returnVersion.charAt(0)-'0');
		return nReturnVersion;
    }
    
    public int getOfficeMinorVersion(String returnVersion) {
    	int nReturnVersion = (returnVersion == null) ? -1 : (returnVersion.charAt(2)-'0');
		return nReturnVersion;
    }
    
    public int getOfficeBuildVersionType(String returnVersion) {
    	int nReturnVersion = (returnVersion == null) ? -1 : (returnVersion.charAt(4)-'0');
		return nReturnVersion;
    }
    
    public int getOfficeBuildVersionNumber(String returnVersion) {
    	// Integer.parseInt throws NumberFormatException, an IllegalArgumentException, which the
    	// runnables catch.
    	int nReturnVersion = (returnVersion == null) ? -1 : Integer.parseInt(returnVersion.substring(5,8));
		return nReturnVersion;
    }
    
    public int getOfficeBuildUiVersionNumber(String returnVersion) {
    	int nReturnVersion = (returnVersion == null) ? -1 : Integer.parseInt(returnVersion.substring(9,returnVersion.length()));
		return nReturnVersion;
    }
    
    public String loadCurrentVersion() {
		String returnVersion = null;
		
		// Takes the first run of four digits, for example "3123" from "5.0.3123.45".
		Matcher matcher = parseVersion.matcher( mstrCurVersion );
		
		if (matcher.find()) {	
			returnVersion = matcher.group();
        }
		return returnVersion;
	}
	
	public int convertVersion(String version) {
		if ( version == null || version.length() != 4 )
			return 0;
		// Combines the first and third digits, so "3123" gives 3*10+2 = 32; null or any other
		// length gives 0.
		return Integer.parseInt(version.substring(0,1)) * 10 + Integer.parseInt(version.substring(2,3));
	}
	
	protected void makeRootDir() {
		//set Root Path
		if(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length() > 0)
			FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true, this);
	}
	
	protected void makeOfficeDir() {
		//set Temp Path
		makeRootDir();
		// Makes sure the root directory exists first, then resolves the temp directory the
		// download is written into.
		mTempPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_TEMP_PATH, "polarisTemp", CMDefine.OfficeDefaultPath.TEMP_PATH, UpdateService.this);
	}
	
	/*
	 * Major number of the Android release
	 */
	 private String getAndroidMajorVersion() {
     	String separator = "\\.";
 		// For a release of "4.4.2", this returns "4", which is compared with the feed's
 		// AndroidMajorVersion text.
 		String[] MajorNumber = android.os.Build.VERSION.RELEASE.split(separator);
 		String AndroidMajorVersion = null;
 		if ( MajorNumber.length == 0 ) {
 		} else {
 			AndroidMajorVersion = MajorNumber[0];
 		}
 		return AndroidMajorVersion;
	 }
	 
	public double getAPKTotalMByte() {
		double dMegaByte = ( m_dTotalByte / (1024*1024) );
		// Rounds to one decimal: 5,505,024 bytes is 5.25 MB, and (int)(52.5 + 0.5) / 10.0 gives
		// 5.3.
		return (int)(dMegaByte * 10 + 0.5) / 10.0;
	}
	
	public double getAPKCurMByte() {
		double dMegaByte = ( m_dCurByte / (1024*1024) );
		return (int)(dMegaByte * 10 + 0.5) / 10.0;
	}
	
	public boolean isDownloadFinished() {
		// An exact compare of the two byte counts; both start at 0, so it is also true before any
		// download begins.
		if( m_dTotalByte == m_dCurByte ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Parser states that record which element's text the next TEXT event belongs to.
	 */
	static final int eXML_NONE = 0;
	static final int eXML_VERSION = 1;
	static final int eXML_FILENAME = 2;
	static final int eXML_DOWNLOADURL = 3;
	static final int eXML_DEVICEINFO = 4;
	static final int eXML_ANDROIDMAJORVERSION = 5;
}
