/*
 * Runs a one-shot notice download as a chain of messages posted to one Handler. onCreate posts a
 * connectivity probe; worker threads do the blocking network steps and post their outcome back,
 * and the handler's branches all lead on toward EH_FORM_CLOSE, which stops the service. On a
 * successful download the handler parses the saved XML file with XmlParser and hands the result to
 * NoticeNotifyManager. If the server does not respond, the request is retried once against the
 * alternate host. mTempPath, m_isDoc2Server, m_bGetNoticeSuccess and m_nFailValue are written on
 * worker threads and read by the handler.
 */
package com.privenex.common.notice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.polarisviewer5.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoticeService extends Service
{
    /**
     * Used only when the notice_info_url resource is empty; its "usermgr1" part is what the retry
     * swaps for "usermgr2".
     */
    private static final String NOTICE_INFO_URL = "https://usermgr1.notice-vendor.example/api/GetNoticeInfo.aspx";

	/**
	 * This is the value actually sent as the device type; it equals DEVICE_TYPE_PHONE, and nothing
	 * in this class sends DEVICE_TYPE_TABLET.
	 */
	private static final String	DEVICE_TYPE 			= "m";
	private static final String	DEVICE_TYPE_PHONE 		= "m";
	private static final String	DEVICE_TYPE_TABLET 		= "t";

	// Event Handler ID...
	private static final int	EH_CONNECT_CHECK 			= 900;
	private static final int	EH_CONNECT_NETWORK 			= 1000;
	private static final int	EH_GET_NOTICE_SUCCESS 		= 1100;
	private static final int	EH_GET_NOTICE_FAIL 			= 1200;
	private static final int	EH_NETWORK_ERROR 			= 1300;
	private static final int	EH_NO_RESPONSE_SERVER_ERROR	= 1400;
	private static final int	EH_FORM_CLOSE 				= 1500;
	private static final int	EH_NO_NOTICE 				= 1600;
	private static final int	EH_XML_PARSING_ERROR 		= 1700;

	// PRIVATE member...
	private final	String 		FILE_NAME 				= "OfficeNotice.xml";	
	
	private Context 		context					= null;
	private Handler 		mEventHandler 			= null;
	private boolean			m_bGetNoticeSuccess		= false;
	/**
	 * Starts false and is set to true only by the first EH_NO_RESPONSE_SERVER_ERROR, so the
	 * alternate host is tried at most once.
	 */
	private boolean 		m_isDoc2Server			= false;	// DOC_SERVER_1 or DOC_SERVER_2
	/**
	 * Filled by makeOfficeDir on the download thread and read later by the handler to find the
	 * downloaded file.
	 */
	private String 			mTempPath 				= "";
	int m_nFailValue = 0;
	
	@Override
	public void onDestroy() 
	{
		CMLog.w("NoticeService", "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onCreate() 
	{
		CMLog.w("NoticeService", "onCreate()");
		super.onCreate();
		
		// Kept so code inside the anonymous Handler and Runnables can pass the service as a
		// Context to NoticeNotifyManager.
		context = this;
		// The handler has to exist before the first message is sent on the next line.
		SetEventHandler();
        mEventHandler.sendEmptyMessage(EH_CONNECT_CHECK);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means clients cannot bind, so the service only does work when it is
		// started.
		return null;
	}
	
    // Event Handler....
	private void SetEventHandler() 
	{
		mEventHandler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
		        super.handleMessage(msg);
		        
		        switch(msg.what)
 		        {
				case EH_CONNECT_CHECK:
					 
					// The probe reads its result right after SyncConnectNetworkCheck returns, so
					// it blocks and is run off the handler's thread.
					new Thread(new Runnable()
					{
						public void run() 
						{ 
							// The probe address is a setting; empty: the given host.
							String url = getString(R.string.notice_connect_check_url);
							if (url.length() == 0)
								url = "http://www.google.com";
							NoticeNetworkConnect network = new NoticeNetworkConnect();
							network.SyncConnectNetworkCheck(url);
							if(network.getConnectNetwork() == true)
								mEventHandler.sendEmptyMessage(EH_CONNECT_NETWORK);
							else
							{
								CMLog.d("NoticeService", "Network Error");
								mEventHandler.sendEmptyMessage(EH_NETWORK_ERROR);
							}
						}
					}).start();
					
					break;
				case EH_CONNECT_NETWORK:
					
					new Thread(new Runnable()
					{
						public void run() 
						{ 
							// The server address is a setting; empty: NOTICE_INFO_URL.
							String url			= getString(R.string.notice_info_url);
							if (url.length() == 0)
								url = NOTICE_INFO_URL;
							// replaceFirst changes only the first "usermgr1". A configured URL
							// without that text is retried unchanged.
							if (m_isDoc2Server)
									url = url.replaceFirst("usermgr1", "usermgr2");

							String devicetype 	= DEVICE_TYPE;		// DEVICE_PHONE or DEVICE_TABLET
							// For example, a device name of "abc" is sent as "abc/product;".
							String model 		= Build.DEVICE + "/product;";
							String language		= getParamLanguage(getResources().getConfiguration().locale.getLanguage());
							// Spaces are stripped from the vendor name, so engine version "5.0"
							// and vendor "A B" give "5.0-AB".
							String productcode 	= getString(R.string.engine_version) + "-" + CMModelDefine.S.CURRNT_VENDOR().replaceAll(" ", "");
							
							// The temp folder is created, and mTempPath refreshed, before
							// setFilePath reads it.
							makeOfficeDir();
							SyncNetworkingStep netSync = new SyncNetworkingStep();
							NoticeNetworkConnect network = new NoticeNetworkConnect();
							network.setDevice_Type(devicetype);
							network.setModel(model);
							network.setLanguage(language);
							network.setProduct_code(productcode);
							network.setFilePath(mTempPath);
							network.setSyncher(netSync);
							
							network.connectNetwork(url);
							
							// Blocks this worker on the step object handed to the connection
							// through setSyncher, so getResult is read only after that wait
							// returns.
							netSync.waitTurn();
							int nResult = network.getResult();
							// 1 means a notice file was saved and 2 means there is no notice. 6
							// means the server did not respond, which leads to the retry. Any
							// other code is kept in m_nFailValue and treated as a failure.
							if		(nResult == 1)	{ m_bGetNoticeSuccess = true;	mEventHandler.sendEmptyMessage(EH_GET_NOTICE_SUCCESS); }
							else if	(nResult == 2)	{ m_bGetNoticeSuccess = true;	mEventHandler.sendEmptyMessage(EH_NO_NOTICE); }
							else if	(nResult == 6)	{ m_nFailValue = nResult;	m_bGetNoticeSuccess = false;	mEventHandler.sendEmptyMessage(EH_NO_RESPONSE_SERVER_ERROR); }
							else					{ m_nFailValue = nResult;	m_bGetNoticeSuccess = false;	mEventHandler.sendEmptyMessage(EH_GET_NOTICE_FAIL); }
						}
					}).start();
					break;
				case EH_GET_NOTICE_SUCCESS:
					
					// Parsing runs on the handler's thread; a null item means the file could not
					// be read or parsed.
					NoticeItem item = XmlParser.parsingXML(mTempPath+FILE_NAME);
					if(item == null)
						mEventHandler.sendEmptyMessage(EH_XML_PARSING_ERROR);
					else
					{
						NoticeNotifyManager.setNoticeItem(context, item);
						mEventHandler.sendEmptyMessage(EH_FORM_CLOSE);	
					}
					break;
				case EH_NO_RESPONSE_SERVER_ERROR:
					// Trace: the first no-response sees false, sets true and fetches again from
					// the usermgr2 host; a second no-response sees true and closes.
					if(m_isDoc2Server == false)
					{
						m_isDoc2Server = true;
						mEventHandler.sendEmptyMessage(EH_CONNECT_NETWORK);
					}
					else
						mEventHandler.sendEmptyMessage(EH_FORM_CLOSE);
					break;
				case EH_GET_NOTICE_FAIL:
					int m_nErrorCode = m_nFailValue;
					mEventHandler.sendEmptyMessage(EH_FORM_CLOSE);
					break;
				case EH_NO_NOTICE:
				case EH_XML_PARSING_ERROR:
				case EH_NETWORK_ERROR:
					mEventHandler.sendEmptyMessage(EH_FORM_CLOSE);
					break;
				case EH_FORM_CLOSE:
					// Every branch ends here, stopping the service until it is started again.
					stopSelf();
					break;
		        }
			}
		};
	}
	
	// makeRootDir...
	protected void makeRootDir()
	{
		// The root folder is only created when a root path is configured (non-empty).
		if(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length()>0)
			FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true, this);	
	}
	
	// makeOfficeDir...
	protected void makeOfficeDir()
	{
		// Cleared before the path is rebuilt, so no earlier value is kept if createCustomPath
		// fails to set a new one.
		mTempPath = null;
		makeRootDir();

		mTempPath =	FileUtils.createCustomPath(CMModelDefine.CUSTOM_TEMP_PATH, "polarisTemp", CMDefine.OfficeDefaultPath.TEMP_PATH, this);
	}
	
	// getParamLanguage...
	private String getParamLanguage(String lang) //ko  ko-KR
	{
		// kr, en, jp, ch, etc ...
		if(lang.equals(Locale.KOREA.toString()) || lang.equals(Locale.KOREAN.toString()))
			return "kr";
		else if(lang.equals(Locale.ENGLISH.toString()) || lang.equals(Locale.US.toString()) || lang.equals(Locale.UK.toString()))
			return "en";
		else if(lang.equals(Locale.JAPAN.toString()) || lang.equals(Locale.JAPANESE.toString()))
			return "jp";
		else if(lang.equals(Locale.CHINA.toString()) || lang.equals(Locale.CHINESE.toString()))
			return "ch";
		else
			return "etc";
	}

	/**
	 * Pull parser that reads the notice file into a NoticeItem. xmlStatus remembers which element
	 * was opened last, so the next TEXT event can be stored in the matching field.
	 */
	private static class XmlParser
	{
		static final int eXML_NONE 					= 0;
		static final int eXML_NOTICE_TYPE 			= 1;
		static final int eXML_FAQ_URL 				= 2;
		static final int eXML_USER_GUIDE_URL 		= 3;
		static final int eXML_NOTICE_URL 			= 4;
		static final int eXML_MAIN_URL 				= 5;
		static final int eXML_NOTICE_ID 			= 6;
		static final int eXML_NOTICE_CREATE_DATE 	= 7;
		static final int eXML_NOTICE_LIMIT_DATE 	= 8;
		
		static final int INDEX_OF_DEVICE		= 0;
		static final int INDEX_OF_A				= 1;
		static final int INDEX_OF_B				= 2;
		static final int INDEX_OF_C				= 3;
		static final int INDEX_OF_DDD			= 4;
		static final int INDEX_OF_F				= 5;
		static final int INDEX_OF_GG			= 6;
		static final int INDEX_OF_HH			= 7;
		static final int INDEX_OF_LANGUAGE		= 8;
		
		/**
		 * Returns null on any exception, including a missing file. Elements that are absent leave
		 * the NoticeItem's own defaults in place.
		 */
		public static NoticeItem parsingXML(String strFileName)
		{			
			NoticeItem item = new NoticeItem();
			InputStream is = null;
			
			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				int xmlStatus = eXML_NONE;
				is = new FileInputStream(strFileName);
				// A null encoding lets the parser detect the encoding from the document itself.
				parser.setInput(is, null);
				int parserEvent = parser.getEventType();
				
				String strNoticeId = "";
				String strNoticeCreateDate = "";
				String strNoticeLimitDate = "";
				
				while(parserEvent != XmlPullParser.END_DOCUMENT)
				{
					switch (parserEvent)
					{
						case XmlPullParser.TEXT:
						// Text is stored only while a known element is open. Whitespace that
						// follows an END_TAG arrives with eXML_NONE and is dropped, and text under
						// NoticeType has no case here, so it is ignored.
						switch (xmlStatus) 
						{	
						case eXML_FAQ_URL :
							item.setFAQUrl(parser.getText());		
						break;
					case eXML_USER_GUIDE_URL :
						item.setUserGuideUrl(parser.getText());		
						break;
					case eXML_NOTICE_URL :
						item.setNoticeUrl(parser.getText());		
						break;
					case eXML_MAIN_URL :
						item.setMainUrl(parser.getText());		
						break;
					case eXML_NOTICE_ID :
						strNoticeId = parser.getText();
						break;
					case eXML_NOTICE_CREATE_DATE :
						strNoticeCreateDate = parser.getText();
						break;
					case eXML_NOTICE_LIMIT_DATE :
						strNoticeLimitDate = parser.getText();
						break;
					}
						break;
					case XmlPullParser.START_TAG:
						// NoticeType attributes are stored by position i, not by name, so their
						// order in the file decides where each value goes.
						if(parser.getName().equals("NoticeType"))
						{						
							xmlStatus = eXML_NOTICE_TYPE;	
							int nSize = parser.getAttributeCount();
							for(int i=0; i<nSize; i++)
								item.setArrNotice_Attribute(parser.getAttributeValue(i), i);
						}
						else if(parser.getName().equals("FAQURL"))
						{
							xmlStatus = eXML_FAQ_URL;							
						}
						else if(parser.getName().equals("UserGuideURL"))
						{
							xmlStatus = eXML_USER_GUIDE_URL;							
						}
						else if(parser.getName().equals("NoticeURL"))
						{
							xmlStatus = eXML_NOTICE_URL;							
						}
						else if(parser.getName().equals("MainURL"))
						{
							xmlStatus = eXML_MAIN_URL;							
						}
						else if(parser.getName().equals("NoticeID"))
							xmlStatus = eXML_NOTICE_ID;
						else if(parser.getName().equals("NoticeCreateDate"))
							xmlStatus = eXML_NOTICE_CREATE_DATE;
						else if(parser.getName().equals("NoticeLimitDate"))
							xmlStatus = eXML_NOTICE_LIMIT_DATE;
						break;	
						
					case XmlPullParser.END_TAG:
						// A closing Notice adds the three buffered values as one entry and clears
						// them. For example, a Notice with an ID and a limit date but no create
						// date is added as (id, "", date).
						if(parser.getName().equals("Notice"))
						{
							item.addNoticeList(strNoticeId, strNoticeCreateDate, strNoticeLimitDate);
							strNoticeId = "";
							strNoticeCreateDate = "";
							strNoticeLimitDate = "";
						}
						// Any end tag clears the state, so text after a closing tag is not
						// credited to the element before it.
						xmlStatus = eXML_NONE;
						break;
							
					}				
					parserEvent = parser.next();
				}
			}
			catch (Exception e)
			{
				CMLog.e("NOTICE_SERVICE", e.toString());
				item = null;
			}
			finally
			{
				if (is != null)
				{
					// Close errors are ignored so that an item already built is still returned.
					try { is.close(); } catch (Exception e) { }
				}
			}
			
			return item;
		}
	}

}
