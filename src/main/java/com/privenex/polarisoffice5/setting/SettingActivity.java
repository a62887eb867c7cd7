/*
 * Shows the app's settings list and runs its online update flow. setSettingList rebuilds the rows
 * from build feature flags on every onResume, and m_oSettingClickListener dispatches taps by item
 * id: it toggles preferences, opens dialogs or starts other screens, and for the update, EULA and
 * open-source rows it can show a network-use warning first. An update binds UpdateService through
 * onUpdateApk. The service's broadcasts reach UpdateReceiver, which turns them into status codes
 * for onStopService; that method unbinds, closes the update dialogs and then shows the result or
 * launches the installer. A status that arrives while the activity is paused is parked in
 * m_Service_Status and replayed in onResume. createDialog will not open a popup while any of four
 * tracked dialogs is showing, and the download dialog is refreshed by a background thread that
 * polls the bound service.
 */
package com.privenex.polarisoffice5.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.update.UpdateService;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.polarisoffice5.OfficeProductInfo;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.DictionarySearchControl;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends RootActivity
{
	/**
	 * Extra key for the APK file name in the download-complete broadcast; UpdateReceiver copies
	 * that value into m_strFileName, and it is later joined to mTempPath for installing.
	 */
	public final static String APK_FILE_NAME_FOR_INSTALL = "APKFileNameForInstall";
	/**
	 * Row ids kept in SettingItem.m_nId and switched on by the click listener. Ids 0 to 3 are also
	 * message codes for m_oEventHandler: 0 only redraws the list, while 1 to 3 flip the same
	 * preferences a tap would.
	 */
	public final static int SETTING_DEFAULT_FORMAT = 0;
	public final static int SETTING_CREATE_BACKUP = 1;
	public final static int SETTING_DISPLAY_FILE = 2;
	public final static int SETTING_AUTO_FIT = 3;
	public final static int SETTING_CLEAR_RECENT = 4;
	public final static int SETTING_START_FOLDER = 5;
	public final static int SETTING_SET_DICTIONARY = 6;
	public final static int SETTING_DEFAULT_DICTIONARY = 7;
	
	/**
	 * Ids of the application-category rows. Taps on About, EULA and open source are dropped while
	 * the activity is paused, because each of them starts another screen.
	 */
	public final static int SETTING_UPDATE = 20;
	public final static int SETTING_ABOUT = 21;
	public final static int SETTING_EULA = 22;
	public final static int SETTING_OPEN_SOURCE = 23;
	
	/**
	 * Popup ids passed to createDialog, which builds one dialog per id and ignores ids it has no
	 * case for.
	 */
	private static final int POPUP_MSG = 200;
	private static final int POPUP_UPDATE = 400;
	private static final int POPUP_UPDATE_OK_CANCEL = 500;
	private static final int POPUP_CANCELED = 600;
	private static final int POPUP_CLEAR_RECENT = 700;
	private static final int POPUP_START_DOWNLOAD = 900;
	private static final int POPUP_NEED_UPDATE = 1000;
	
	/**
	 * Handler message that runs onUpdateApk; settingUpdate posts it 100 ms after opening the
	 * progress popup, so the popup shows before binding starts.
	 */
	private static final int UPDATE_START = 100;
	/**
	 * Status codes for onStopService, sent by UpdateReceiver and by the cancel handlers.
	 * DOWNLOAD_CANCEL has no case in its result switch, so for it onStopService only unbinds and
	 * closes dialogs.
	 */
	private static final int DOWNLOAD_SUCCESS = 30;
	private static final int DOWNLOAD_CANCEL = 31;
	private static final int DOWNLOAD_LATEST_VERSION = 32;
	private static final int DOWNLOAD_CONNECTION_ERROR = 33;
	private static final int DOWNLOAD_NETWORK_ERROR = 34;
	private static final int DOWNLOAD_FILE_WRITE_ERROR = 35;
	private static final int DOWNLOAD_CONFIRM_ERROR = 36;
	/**
	 * Handled by m_oEventHandler, which dismisses mSyncProgress and redraws the list.
	 */
	private static final int SYNC_SETTING_COMPLETE = 40;
	
	private Activity			mActivity;
	private UpdateReceiver		mUpdateReceiver;
	private CloseReceiver 		mCloseReceiver;
	private CheckBox			mCheckBox;

	/**
	 * Version string from the "key_version" extra, stays null when the intent has no extras;
	 * onUpdateApk forwards it to the service as CURRENT_VER.
	 */
	private String				m_strVersionCode = null;
	/**
	 * String resource id shown by the POPUP_MSG and POPUP_UPDATE_OK_CANCEL dialogs and re-read by
	 * onLocaleChanged, so it must be set before createDialog is called with either id.
	 */
	private int					mPopupMsg = 0;
	/**
	 * String resource id used as the message of POPUP_CANCELED; every cancel path sets it just
	 * before opening that popup.
	 */
	private int					mCancelMsg = 0;
	public int					m_nLocaleCode = 0;
	private ListView			m_lvSettingList;

	/**
	 * APK name from the download-complete broadcast; onStopService installs it only after
	 * isPlainFileName accepts it.
	 */
	private String				m_strFileName = null;
	/**
	 * Directory prefix for the downloaded APK, set by makeOfficeDir just before the install path
	 * is built.
	 */
	private String				mTempPath = "";
	/**
	 * New version string taken from the update-available broadcast before the need-update popup
	 * opens.
	 */
	private String				m_strNewVersion = "";
	/**
	 * Keeps the download poll thread looping. The cancel handlers and onStopService clear it, and
	 * the thread then stops within one 200 ms sleep.
	 */
	private boolean				m_isDownloading = false;
	/**
	 * Chooses m_strSubUpdateURL over m_strUpdateURL in onUpdateApk. Once it is true, a further
	 * network error ends with the failure popup instead of another retry.
	 */
	private boolean				mIsSubUpdate = false;
	/**
	 * From the "key_interanl_mode" extra, false by default; most rows take it as their enabled
	 * flag, so without it those rows ignore taps.
	 */
	private boolean 			m_bInternalMode = false;
	/**
	 * Set when the user accepts the need-update popup, so a later update-available broadcast goes
	 * straight to the download dialog; POPUP_CANCELED sets it back to false.
	 */
	private boolean				m_isDownloadAccept = false;

	/**
	 * Dialog references are kept so createDialog can see what is showing, onLocaleChanged can
	 * relabel them, and onStopService and CloseReceiver can close them.
	 */
	private AlertDialog			mPopupDialog = null;
	private ProgressDialog		mProgressDialog = null;
	private AlertDialog			mPopupUpdateDialog = null;
	private AlertDialog			mCancelDialog = null;
	private AlertDialog			mFormatDialog = null;
	private AlertDialog			mClearDialog = null;
	private AlertDialog			mSyncDialog = null;
	private AlertDialog			mCycleDialog = null;
	private AlertDialog			mSizeDialog = null;
	private AlertDialog			mPopupNeedUpdateDialog = null;
	private AlertDialog			mDownloadDialog = null;
	/**
	 * Spinner from startSyncProgress; the SYNC_SETTING_COMPLETE message dismisses it.
	 */
	private	ProgressDialog		mSyncProgress = null;

	/**
	 * Primary and secondary update URLs, both read from string resources in onCreate.
	 */
	private	String				m_strUpdateURL = null;
	private	String				m_strSubUpdateURL = null;
	
	/**
	 * Created on the main thread in onCreate and shared with the adapter, so every message it gets
	 * is handled on the UI thread.
	 */
	private Handler				m_oEventHandler = null;
	/**
	 * Background thread that polls the service for download progress while m_isDownloading is
	 * true.
	 */
	private Thread				m_progressUpdate = null;

	/**
	 * True from onPause until the next onResume; onStopService checks it to put off any UI work
	 * until the activity is visible again.
	 */
	private boolean				m_bPause = false;
	/**
	 * Status put off by onStopService while paused; -1 means nothing is pending, and onResume
	 * replays any other value and then sets it back to -1.
	 */
	private int					m_Service_Status = -1;
	private int					m_nSelectedId = 0;
	/**
	 * Inflated layout of the download dialog; the poll thread and the runnables it posts look up
	 * their progress views in it.
	 */
	private View				m_oView = null;
	/**
	 * Set when the user cancels from the progress popup. It suppresses the latest-version toast
	 * and the network-error retry, and settingUpdate clears it at the start of each run.
	 */
	private boolean 			m_IsUpdatedCanceled = false;

	/**
	 * Shared preference store, read and written by numeric keys.
	 */
	private RuntimeConfig       m_oConfig = RuntimeConfig.getInstance();
	
	/**
	 * Service object set in onServiceConnected and cleared by onServiceDisconnected and
	 * onStopService; each progress runnable checks it for null on every tick.
	 */
	private UpdateService updateBinder;
	// True from bindService until onStopService, also while the connection has not come yet.
	private boolean m_bServiceBound = false;
	
	private LinearLayout mLayoutTitle;
	private TextView mTvTitle;
	/**
	 * Orientation last applied by onOrientationChanged; onConfigurationChanged compares against it
	 * to decide whether to relayout.
	 */
	public int 		m_nOrientation;

    private long 			m_nFreeSize;
	private long 			m_nPathSize;
	
	/**
	 * Rebuilt in place by setSettingList; the click listener indexes it by the tapped row's
	 * position, so its order must match the rows the adapter shows.
	 */
	private ArrayList<SettingItem>	m_oSettingList = new ArrayList<SettingItem>();
	private SettingAdapter			m_oSettingAdapter;
	
	/**
	 * Created only when the dictionary feature flag is on; onDestroy checks the same flag before
	 * it uses this field.
	 */
	private DictionarySearchControl			m_DictionarySearchControl = null;

	/**
	 * Bind callbacks; the binder is cast to UpdateService.UpdateBinder to reach the service object
	 * itself.
	 */
	private ServiceConnection mConnection = new ServiceConnection() 
	{

		@Override
	    public void onServiceConnected(ComponentName className, IBinder service) 
	    {
			updateBinder = ((UpdateService.UpdateBinder)service).getService();
			CMLog.d("SETTING_ACTIVITY", "onServiceConnected()");
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName className) 
	    {
	    	CMLog.d("SETTING_ACTIVITY", "onServiceDisconnected()");
	    	updateBinder = null;
	    }
	};
	
	/**
	 * Routes a row tap by its item id. Some ids act at once, while others go through a popup or
	 * the network-use warning first.
	 */
	private AdapterView.OnItemClickListener m_oSettingClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			SettingItem item = m_oSettingList.get(position);
			// These three rows open new screens, so taps that arrive while paused are dropped
			// before the enabled check.
			if(m_bPause && (item.m_nId == SETTING_ABOUT || item.m_nId == SETTING_EULA || item.m_nId == SETTING_OPEN_SOURCE))
				return;

			// Disabled rows do nothing; most rows copy their enabled flag from m_bInternalMode.
			if(!item.m_bIsEnable)
				return;
			
			switch(item.m_nId)
			{
				case SETTING_DEFAULT_FORMAT :
				{				    
		            // The order of this array matters: setItems passes the index of the chosen
		            // entry as `which`, so the first entry is stored as 0 and the second as 1.
		            String[] formatString = new String[] { getString(R.string.cm_setting_default_format_2003), getString(R.string.cm_setting_default_format_2007) };
		            
		            mFormatDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
		        					 .setTitle(R.string.po_dlg_title_default_format)
		        					 .setItems(formatString, new DialogInterface.OnClickListener()
		        					 {
		                                 public void onClick(DialogInterface dialog, int which)
		                                 {                    
		                                     // Stores the chosen index under preference key 11,
		                                     // then message 0 (SETTING_DEFAULT_FORMAT) makes the
		                                     // handler redraw the list.
		                                     m_oConfig.setIntPreference(SettingActivity.this, 11, which);
		                                     m_oEventHandler.sendEmptyMessage(0);
		                                 }
		        					 }).create();
		            mFormatDialog.setCanceledOnTouchOutside(false);
		            mFormatDialog.show();
					break;
				}					
				case SETTING_CREATE_BACKUP :
				{
					// Each toggle flips a boolean preference; the notifyDataSetChanged after the
					// switch redraws the row.
					setCreateBackup();
					break;
				}
				case SETTING_DISPLAY_FILE :
				{
					setDisplayExt();
					break;
				}
				case SETTING_AUTO_FIT :
				{
					setAutoFit();
					break;
				}
				case SETTING_CLEAR_RECENT :
					// createDialog returns without showing anything if one of its four tracked
					// popups is already open.
					createDialog(POPUP_CLEAR_RECENT);	
					break;					
				case SETTING_SET_DICTIONARY:
					onDictionary();
					break;
				case SETTING_DEFAULT_DICTIONARY:
					onSetDictionary();
					break;
					
				case SETTING_UPDATE :
					// Whether the network-use warning comes first depends on key 301, the same key
					// onAlarmUpdateClickListener writes the checkbox state to.
					if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 301))
					{
						LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.cm_alarm_connect_network, null);
						TextView tv = (TextView) layout.findViewById(R.id.tv_alarm_connet_network);
						// Kept in a field so the positive-button listener can read the checkbox
						// state once the user answers.
						mCheckBox = (CheckBox) layout.findViewById(R.id.check_box_alarm_connet_network);
						
						// Wi-Fi is checked before mobile data; with neither connected only the
						// no-network dialog shows and the update does not start.
						if(Utils.getIsConnectWlan(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_wlan_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onAlarmUpdateClickListener, onNetWorkUseAlarmCancelListener);
						}						
						else if(Utils.getIsConnectMobileNetwork(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_mobile_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onAlarmUpdateClickListener, onNetWorkUseAlarmCancelListener);
						} else {
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
						}
					}
					else
					{
						// Without the warning, the update starts at once.
						settingUpdate();
					}
					break;
				case SETTING_ABOUT :
					onAbout();
					break;
				case SETTING_EULA :
					// Same warning flow as the update row, using key 302 and continuing to onEULA.
					if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 302))
					{
						LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.cm_alarm_connect_network, null);
						TextView tv = (TextView) layout.findViewById(R.id.tv_alarm_connet_network);
						mCheckBox = (CheckBox) layout.findViewById(R.id.check_box_alarm_connet_network);
						
						if(Utils.getIsConnectWlan(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_wlan_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onAlarmEulaClickListener, onNetWorkUseAlarmCancelListener);
						}						
						else if(Utils.getIsConnectMobileNetwork(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_mobile_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onAlarmEulaClickListener, onNetWorkUseAlarmCancelListener);
						}
						else
						{
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
						}
					}
					else
					{
						onEULA();
					}
					break;
				case SETTING_OPEN_SOURCE :
					// Same warning flow, using key 303 and continuing to onOpenSource.
					if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 303))
					{
						LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.cm_alarm_connect_network, null);
						TextView tv = (TextView) layout.findViewById(R.id.tv_alarm_connet_network);
						mCheckBox = (CheckBox) layout.findViewById(R.id.check_box_alarm_connet_network);

						if(Utils.getIsConnectWlan(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_wlan_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onAlarmCopyRightsClickListener, onNetWorkUseAlarmCancelListener);
						}						
						else if(Utils.getIsConnectMobileNetwork(mActivity))
						{
							tv.setText(R.string.cm_alarm_connet_network_mobile_body);
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onAlarmCopyRightsClickListener, onNetWorkUseAlarmCancelListener );
						}
						else
						{
							DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
						}
					}
					else
					{
						onOpenSource();
					}
					break;
			}
			// Runs after every enabled tap so toggled rows redraw with their new state.
			m_oSettingAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Dismissing the network-use warning does nothing more, which drops the pending action.
	 */
	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener()
	{
		
		@Override
		public void onCancel(DialogInterface dialog)
		{	
		}
	};
	
	/**
	 * Only the positive button acts: it saves the checkbox state under key 301 and starts the
	 * update.
	 */
	DialogInterface.OnClickListener onAlarmUpdateClickListener = new DialogInterface.OnClickListener()
	{
		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(mActivity, 301, mCheckBox.isChecked());
									
					settingUpdate();
					break;
	
				default:
					break;
			}
		}
	};
	
	/**
	 * Positive button saves the checkbox state under key 302 and opens the EULA; other buttons do
	 * nothing.
	 */
	DialogInterface.OnClickListener onAlarmEulaClickListener = new DialogInterface.OnClickListener()
	{
		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(mActivity, 302, mCheckBox.isChecked());
									
					onEULA();
					break;
	
				default:
					break;
			}
		}
	};
	
	/**
	 * Positive button saves the checkbox state under key 303 and opens the open-source notice;
	 * other buttons do nothing.
	 */
	DialogInterface.OnClickListener onAlarmCopyRightsClickListener = new DialogInterface.OnClickListener()
	{
		
		@Override
		public void onClick( DialogInterface dialog, int which)
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(mActivity, 303, mCheckBox.isChecked());
									
					onOpenSource();
					break;
	
				default:
					break;
			}
		}
	};

	
	/**
	 * Setup order matters: extras and receivers first, then the layout, title views and
	 * orientation, and the handler before the adapter that receives it. mActivity is assigned
	 * last, but taps can only arrive after onCreate returns.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (CMModelDefine.B.HIDE_INDICATOR_BAR()) 
		{
			Utils.fullScreenActivity(this);
		}
		
		// The theme is applied before setContentView so the inflated layout uses it.
		if( Utils.isL() )
			setTheme( android.R.style.Theme_DeviceDefault_Light_NoActionBar );
		
		Intent intent = getIntent();
		
		Bundle extras = intent.getExtras();
		// With no extras, the version code stays null and internal mode stays false, which leaves
		// most rows disabled.
		if ( extras != null )
		{
			this.m_strVersionCode = extras.getString("key_version");
			m_bInternalMode = extras.getBoolean("key_interanl_mode", false);
		}
	
		// broadcast intent 생성
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction( "com.privenex.polarisviewer5.CLOSE" );
		mCloseReceiver = new CloseReceiver();
		// Registered for the activity's lifetime; onDestroy unregisters it.
		registerReceiver( mCloseReceiver, closeFilter );
		
		m_strUpdateURL = this.getResources().getString(R.string.UpdateURL);
		m_strSubUpdateURL = this.getResources().getString(R.string.SubUpdateURL);
		
		// Each action here maps to one branch of UpdateReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.privenex.polarisviewer5.ACTION_DOWNLOAD_COMPLETE");
		filter.addAction("com.privenex.polarisviewer5.ACTION_DISABLE_CONFIRM_VERSION");
		filter.addAction("com.privenex.polarisviewer5.ACTION_LATEST_VERSION");
		filter.addAction("com.privenex.polarisviewer5.ACTION_CONNECTION_ERROR");
		filter.addAction("com.privenex.polarisviewer5.ACTION_NETWORK_ERROR");
		filter.addAction("com.privenex.polarisviewer5.ACTION_FILE_WRITE_ERROR");
		filter.addAction("com.privenex.polarisviewer5.ACTION_USER_CANCEL");
		filter.addAction("com.privenex.polarisviewer5.ACTION_UPDATE_AVAILABE");
		
		mUpdateReceiver = new UpdateReceiver();
		// Registered from onCreate to onDestroy rather than only while resumed, so results that
		// arrive while paused still reach onStopService, which then puts off the UI.
		registerReceiver(mUpdateReceiver, filter);
		
		setContentView(R.layout.cm_settings);
		
		mLayoutTitle = (LinearLayout) findViewById(R.id.cm_title_bar);
		mTvTitle = (TextView) findViewById( R.id.cm_title_text );
		
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// onOrientationChanged changes mTvTitle and mLayoutTitle, so it must run after they are
		// looked up.
		onOrientationChanged();
		
		// The dictionary control is set up only under this flag; onDestroy tests the same flag
		// before stopping its service.
		if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )		{
			m_DictionarySearchControl = DictionarySearchControl.getInstance(this);
			m_DictionarySearchControl.setContext(this);
		}
		
		// event handler
		m_oEventHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Runs on the main thread. Ids 0 to 3 reuse the SETTING_* row constants, so
				// handling a message here matches handling a tap on that row.
				switch(msg.what)
				{
					case SETTING_DEFAULT_FORMAT :
					{				    
						m_oSettingAdapter.notifyDataSetChanged();
						break;
					}					
					case SETTING_CREATE_BACKUP :
					{
						setCreateBackup();
						break;
					}
					case SETTING_DISPLAY_FILE :
					{
						setDisplayExt();
						break;
					}
					case SETTING_AUTO_FIT :
					{
						setAutoFit();
						break;
					}
					case UPDATE_START :
					{
						// Runs after the 100 ms delay set by settingUpdate, so the progress popup
						// is already on screen before binding.
						onUpdateApk(m_strVersionCode);
						break;
					}
					case SYNC_SETTING_COMPLETE :
					{
						if(mSyncProgress != null && mSyncProgress.isShowing())
					    	mSyncProgress.dismiss();
						
						m_oSettingAdapter.notifyDataSetChanged();
						
						break;
					}
				}
			}
		};
		
		((TextView) findViewById(R.id.cm_title_text)).setText(R.string.cm_setting_title);
		
		m_lvSettingList = (ListView) findViewById(R.id.cm_setting_list);
		// The adapter gets the same handler; its rows come later, from setSettingList in onResume.
		m_oSettingAdapter = new SettingAdapter(this, m_oEventHandler);
		m_lvSettingList.setAdapter(m_oSettingAdapter);
		m_lvSettingList.setOnItemClickListener(m_oSettingClickListener);
		m_lvSettingList.setSelector( getResources().getDrawable( R.drawable.cm_list_item_selector ) );
		m_lvSettingList.setDivider( null );
		
		mActivity = this;
	}
	
	/**
	 * Requires a network. It clears the cancel flag, opens the progress popup and schedules
	 * UPDATE_START; without a network it only shows a toast.
	 */
	private void settingUpdate()
	{
		if (Utils.isNetworkConnected(this))
		{
			m_IsUpdatedCanceled = false;
			createDialog(POPUP_UPDATE);
			m_oEventHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
		} else {
			// Also kept in mPopupMsg, where onLocaleChanged reads it.
			mPopupMsg = R.string.cm_err_network_connect;
			Toast.makeText(getApplicationContext(), mPopupMsg, Toast.LENGTH_LONG).show();						
		}
	}
	
	/**
	 * Copies the clicked checkbox's state into mCheckBox when the view is the network-warning
	 * checkbox; other views are ignored.
	 */
	public void onCheckboxClicked(View view)
	{
		boolean checked = ((CheckBox) view).isChecked();

		switch(view.getId())
		{
			case R.id.check_box_alarm_connet_network:
				mCheckBox.setChecked(checked);
				break;
				
			default:
				break;
		}
	}
	
	public void onPause()
	{		
		// Set before super so any result that arrives from now on is put off.
		m_bPause = true;
		super.onPause();
	}
	
	public void onResume()
	{		
		m_bPause = false;
		// Replays a status parked while paused. m_bPause is already false here, so onStopService
		// now shows the result.
		if(m_Service_Status != -1)
		{
			onStopService(m_Service_Status);
			m_Service_Status = -1;
		}

		// Rebuilt on every resume so flags such as the empty recent-files check are current.
		setSettingList();
		
		m_oSettingAdapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
	public void onDestroy()
	{
		// broadcast unregister
		unregisterReceiver(mCloseReceiver);
		// Both receivers were registered in onCreate, so both are unregistered here.
		unregisterReceiver(mUpdateReceiver);
				
		if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )		{
			m_DictionarySearchControl.stopDictionaryService();
		}
			
		super.onDestroy();
	}
	
	/**
	 * Rows appear in the order they are added. Example: with the editor and default-format flags
	 * on and every other flag off, the list is General title, Default format, Create backup, Clear
	 * recent, Application title, About: six rows.
	 */
	private void setSettingList()
	{
		// Cleared first so repeated resumes do not add duplicate rows.
		m_oSettingList.clear();
		
		SettingItem settingItem = null;		
		
		// The whole general category, title included, exists only in builds with an editor.
		if( CMModelDefine.B.HAS_EDITOR() == true )
		{
			settingItem = new SettingItem();
			settingItem.m_IsTitle = true;
			settingItem.m_nTitleId = R.string.cm_setting_category_general;
			m_oSettingList.add(settingItem);
			
			if( CMModelDefine.B.USE_DEFAULT_FORMAT() == true )
			{
				settingItem = new SettingItem();
				settingItem.m_nId = SETTING_DEFAULT_FORMAT;
				settingItem.m_nTitleId = R.string.cm_setting_default_format;
				settingItem.m_bIsEnable = m_bInternalMode;
				m_oSettingList.add(settingItem);
			}
			
			settingItem = new SettingItem();
			settingItem.m_nId = SETTING_CREATE_BACKUP;
			settingItem.m_nTitleId = R.string.cm_setting_create_backup;
			settingItem.m_nSummary = R.string.cm_setting_create_backup_summary;
			settingItem.m_nCheckShow = 0;
			settingItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add(settingItem);

			if( CMModelDefine.B.USE_FILE_MANAGER() == true )
			{
				settingItem = new SettingItem();
				settingItem.m_nId = SETTING_DISPLAY_FILE;
				settingItem.m_nTitleId = R.string.cm_setting_show_ext;
				settingItem.m_nSummary = R.string.cm_setting_show_ext_summary;
				settingItem.m_nCheckShow = 0;
				settingItem.m_bIsEnable = m_bInternalMode;
				m_oSettingList.add(settingItem);
			}
			
			if( CMModelDefine.B.USE_SETTING_AUTOFIT() == true )
			{
				settingItem = new SettingItem();
				settingItem.m_nId = SETTING_AUTO_FIT;
				settingItem.m_nTitleId = R.string.cm_setting_auto_fit;
				settingItem.m_nSummary = R.string.cm_setting_auto_fit_summary;
				settingItem.m_nCheckShow = 0;
				settingItem.m_bIsEnable = m_bInternalMode;
				m_oSettingList.add(settingItem);
			}
			
			settingItem = new SettingItem();
			settingItem.m_nId = SETTING_CLEAR_RECENT;
			settingItem.m_nTitleId = R.string.cm_setting_clear_recent;
			settingItem.m_nSummary = R.string.cm_setting_clear_recent_summary;
			// With no recent files the row is disabled whatever m_bInternalMode says.
			if(RecentFileManager.getInstance().isEmpty(this)) {
				settingItem.m_bIsEnable = false;
			} else {
				settingItem.m_bIsEnable = m_bInternalMode;
			}
			m_oSettingList.add(settingItem);			
			
			if( CMModelDefine.B.USE_FILE_MANAGER() == true )
			{
				settingItem = new SettingItem();
				settingItem.m_nId = SETTING_START_FOLDER;
				settingItem.m_nTitleId = R.string.cm_setting_start_folder;
				settingItem.m_nSummary = R.string.cm_setting_start_folder_summary;
				settingItem.m_bIsEnable = m_bInternalMode;
				m_oSettingList.add(settingItem);
			}
			
			if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
			{	
				settingItem = new SettingItem();
				settingItem.m_nId = SETTING_SET_DICTIONARY;		
				settingItem.m_nTitleId = R.string.cm_setting_dictionary;
				settingItem.m_nSummary = R.string.cm_setting_dictionary_summary;		 	
				// The dictionary row is always enabled, unlike the rows tied to m_bInternalMode.
				settingItem.m_bIsEnable = true;
				m_oSettingList.add(settingItem);
			}
		}		
		
		settingItem = new SettingItem();
		settingItem.m_IsTitle = true;
		settingItem.m_nTitleId = R.string.cm_setting_category_application;
		m_oSettingList.add(settingItem);
		
		// The update row needs both the online-update flag and the online flag.
		if(CMModelDefine.B.USE_ONLINE_UPDATE() && CMModelDefine.SAMSUNG.USE_ONLINE())
		{
			settingItem = new SettingItem();
			settingItem.m_nId = SETTING_UPDATE;
			settingItem.m_nTitleId = R.string.cm_setting_update;
			settingItem.m_nSummary = R.string.cm_setting_update_summary;
			settingItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add(settingItem);
		}
		
		settingItem = new SettingItem();
		settingItem.m_nId = SETTING_ABOUT;
		settingItem.m_nTitleId = R.string.cm_setting_about;
		settingItem.m_bIsEnable = m_bInternalMode;
		m_oSettingList.add(settingItem);
		
		// The EULA and open-source rows appear only under the online flag.
		if( CMModelDefine.SAMSUNG.USE_ONLINE() )		
		{			
			settingItem = new SettingItem();
			settingItem.m_nId = SETTING_EULA;
			settingItem.m_nTitleId = R.string.cm_setting_eula;
			settingItem.m_nSummary = R.string.cm_setting_eula_summary;
			settingItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add(settingItem);
			
			settingItem = new SettingItem();
			settingItem.m_nId = SETTING_OPEN_SOURCE;
			settingItem.m_nTitleId = R.string.cm_setting_open_source;
			settingItem.m_nSummary = R.string.cm_setting_open_source_summary;
			settingItem.m_bIsEnable = m_bInternalMode;
			m_oSettingList.add(settingItem);
		}
		
		// The adapter only draws rows once it receives the list here.
		m_oSettingAdapter.setList(m_oSettingList);
	}
	
	/**
	 * Back returns RESULT_OK with an empty intent and finishes; the event still passes to super
	 * afterwards.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{			
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}

		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The platform calls this only for configuration changes the activity declares it handles, and
	 * each of locale and orientation is reapplied only when it differs from the stored value.
	 */
	public void onConfigurationChanged(Configuration _newConfig)
	{
		int nLocale = Utils.getLocaleType(_newConfig.locale);
		if (m_nLocaleCode != nLocale)
		{
			onLocaleChanged(nLocale);
		}
		
		if (m_nOrientation != _newConfig.orientation)
		{
			onOrientationChanged();
		}
		super.onConfigurationChanged(_newConfig);
	}
	
	/**
	 * Request code 4176: a non-null "key_new_folder" extra is saved under preference key 94; null
	 * data or a missing extra changes nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 4176:
				if (data != null)
				{
					String selectFolder = data.getStringExtra("key_new_folder");
					if (selectFolder != null)
					{
						m_oConfig.setStringPreference(this, 94, selectFolder);
					}
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Turns each service broadcast into an onStopService status, except update-available, which
	 * opens the next popup instead.
	 */
	public class UpdateReceiver extends BroadcastReceiver
	{	
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
									
			if(action != null)
			{
				CMLog.d("SETTING_ACTIVITY", "BroadCast Intent Action : " + action);

				// The broadcast's extras carry the APK name under APK_FILE_NAME_FOR_INSTALL.
				if(action.equals("com.privenex.polarisviewer5.ACTION_DOWNLOAD_COMPLETE"))
				{
					Bundle bundle = intent.getExtras();
					m_strFileName = bundle.getString(APK_FILE_NAME_FOR_INSTALL);					
					onStopService(DOWNLOAD_SUCCESS);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_LATEST_VERSION"))
				{
					onStopService(DOWNLOAD_LATEST_VERSION);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_DISABLE_CONFIRM_VERSION"))
				{
					onStopService(DOWNLOAD_CONFIRM_ERROR);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_CONNECTION_ERROR"))
				{
					onStopService(DOWNLOAD_CONNECTION_ERROR);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_NETWORK_ERROR"))
				{
					onStopService(DOWNLOAD_NETWORK_ERROR);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_FILE_WRITE_ERROR"))
				{
					onStopService(DOWNLOAD_FILE_WRITE_ERROR);
				}
				else if(action.equals("com.privenex.polarisviewer5.ACTION_UPDATE_AVAILABE"))
				{
					// The progress popup is closed first because createDialog refuses to open
					// anything while it shows.
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					
					// With NEW_VERSION the user is asked, or, once they have already agreed, the
					// download dialog opens at once; without it the result counts as latest
					// version and the binding is torn down.
					if (intent.hasExtra("NEW_VERSION"))
					{
						if (m_isDownloadAccept)
							createDialog(POPUP_START_DOWNLOAD);
						else
						{
							m_strNewVersion = intent.getStringExtra("NEW_VERSION");
							createDialog(POPUP_NEED_UPDATE);
						}
					} else {
						onStopService(DOWNLOAD_LATEST_VERSION);
					}
				}
			}
			else
			{
				// A broadcast with no action is treated as latest version, which also unbinds the
				// service.
				onStopService(DOWNLOAD_LATEST_VERSION);
			}
		}
	}
	
	/**
	 * On the CLOSE action it closes open popups, stops an update whose progress popup is showing,
	 * and finishes the activity.
	 */
	public class CloseReceiver extends BroadcastReceiver
	{
		@Override
	    public void onReceive( Context context, Intent intent )
	    {
			final String action = intent.getAction();
			if ( action != null )
			{
				if(action.equals("com.privenex.polarisviewer5.CLOSE"))
				{
					if(mPopupDialog != null && mPopupDialog.isShowing())
						mPopupDialog.cancel();
					
					if(mProgressDialog != null && mProgressDialog.isShowing())
					{
						onStopService(DOWNLOAD_CANCEL);
						mProgressDialog.cancel();
					}
					
					if(mPopupUpdateDialog != null && mPopupUpdateDialog.isShowing())
						mPopupUpdateDialog.cancel();
					
					finish();
				}
			}
	    }
	}
	
	/**
	 * Relabels dialogs that are still open using the current resources. mClearDialog is relabeled
	 * even when it is not showing.
	 */
	private void onLocaleChanged(int nLocale)
	{
		m_nLocaleCode = nLocale;
		// 현재 just 텍스트만 변경된다. 이때 Resource를 다시 Load해서 변경해 줘야 한다.
		
		if(mClearDialog != null)
		{
			mClearDialog.setTitle(R.string.po_dlg_title_clear_history);
			mClearDialog.setMessage(getString(R.string.po_msg_clear_history));
			mClearDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			mClearDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		}
		if(mPopupDialog != null && mPopupDialog.isShowing())
		{
			mPopupDialog.setTitle(R.string.app_name);
			mPopupDialog.setMessage(getString(mPopupMsg));
			mPopupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
		}
		if(mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.cm_msg_update_progress));
			mProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		}
		if(mPopupUpdateDialog != null && mPopupUpdateDialog.isShowing())
		{
			mPopupUpdateDialog.setTitle(R.string.app_name);
			mPopupUpdateDialog.setMessage(getString(mPopupMsg));
			mPopupUpdateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			mPopupUpdateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		}
		if(mCancelDialog != null && mCancelDialog.isShowing())
		{
			mCancelDialog.setTitle(R.string.app_name);
			mCancelDialog.setMessage(getString(mCancelMsg));
			mCancelDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
		}
		if(mDownloadDialog != null && mDownloadDialog.isShowing())
		{
			mDownloadDialog.setTitle(R.string.app_name);
			mDownloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
		}
		((TextView) findViewById(R.id.cm_setting_title)).setText(R.string.cm_setting_title);
		mTvTitle.setText( R.string.cm_setting_title );	
						
		// 리스트 뷰 데이터 새로 그리기
		m_oSettingAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the current orientation and resizes the title bar: 48 dp high in portrait, 40 dp
	 * otherwise, with a 13 dp left margin on the title text.
	 */
	private void onOrientationChanged()
	{
		m_nOrientation = this.getResources().getConfiguration().orientation;
		
		if (!CMModelDefine.B.HIDE_INDICATOR_BAR()) 
		{
			// When the indicator bar is hidden, onCreate has already made the window full screen,
			// so screen mode is set only in the other case.
			Utils.setScreenMode( getWindow(), m_nOrientation );
		}
		
		LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin	 = (int) Utils.dipToPx( this, 13 );

		mTvTitle.setLayoutParams(layoutParamTitleText);
            
        // title
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
        {
        	int titleBarSize = 48;
        	
        	layoutParam.height = Utils.dipToPixel( this, titleBarSize );
        	mLayoutTitle.setLayoutParams( layoutParam );
        }
        else
        {
			int landOffset = 40;
			
        	layoutParam.height = Utils.dipToPixel( this, landOffset );
        	mLayoutTitle.setLayoutParams( layoutParam );
        }
	}
	
	/**
	 * Builds and shows one popup by id. The guard checks only four dialogs, so the need-update,
	 * download and clear dialogs never block another popup; UpdateReceiver closes the progress
	 * popup before it asks for the download or need-update one.
	 */
	private void createDialog(int id)
	{
		// 이미 하나의 팝업창이 보여진 경우에는 다른 팝업창을 보여주지 않음
		if ( (mPopupDialog != null && mPopupDialog.isShowing()) || 
				 (mProgressDialog != null && mProgressDialog.isShowing()) || 
				 (mPopupUpdateDialog != null && mPopupUpdateDialog.isShowing()) || 
				 (mCancelDialog != null && mCancelDialog.isShowing()) )
				{
					return;
				}

		switch (id)
		{
			// Plain message popup; the text is whatever mPopupMsg holds when it is built.
			case POPUP_MSG:
				mPopupDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
    					  				 .setTitle(R.string.app_name)
    									 .setMessage(mPopupMsg)
    									 .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
    									 {
    										 public void onClick(DialogInterface dialog, int whichButton)
    										 {
    										 }
    									 }).create();
	            mPopupDialog.setCanceledOnTouchOutside(false);
    			mPopupDialog.show();
				break;
			// Progress popup for the version check. Its cancel button and key handling both stop
			// the service and show the cancelled popup.
			case POPUP_UPDATE:
				mProgressDialog = new ProgressDialog(this, CMModelDefine.I.DIALOG_THEME());
				mProgressDialog.setTitle(getResources().getString(R.string.app_name));
				mProgressDialog.setMessage(getResources().getString(R.string.cm_msg_update_progress));
				mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
										   getText(R.string.cm_btn_cancel),
										   new DialogInterface.OnClickListener() 
										   {
											   public void onClick(DialogInterface dialog, int which)
											   {
												   	m_IsUpdatedCanceled = true;
												   	
												   	onStopService(DOWNLOAD_CANCEL);
													mCancelMsg = R.string.fm_err_canceled_by_user;
													createDialog(POPUP_CANCELED);
											   }
										   });
				
				// Search is consumed. Back and center cancel the update but return false, so the
				// dialog's own handling still runs. Both key-down and key-up arrive here; the
				// second onStopService finds the binder null and the bound flag false, and the
				// second createDialog stops because the cancelled popup is showing.
				mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean bEventHandled = false;
						switch(keyCode)
						{
							case KeyEvent.KEYCODE_SEARCH:
								bEventHandled = true;
								break;
								
							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_DPAD_CENTER:
								m_IsUpdatedCanceled = true;
								
								onStopService(DOWNLOAD_CANCEL);
								mCancelMsg = R.string.fm_err_canceled_by_user;
								createDialog(POPUP_CANCELED);
								break;
						}
						return bEventHandled;
					}
				});
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				break;
				
			// OK switches to the secondary URL and binds again; cancel only closes the popup.
			case POPUP_UPDATE_OK_CANCEL:
				mPopupUpdateDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
    						  			 .setTitle(R.string.app_name)
    									 .setMessage(mPopupMsg)
    									 .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
    									 {
    										 public void onClick(DialogInterface dialog, int whichButton)
    										 {
    											 mIsSubUpdate = true;
    											 onUpdateApk(m_strVersionCode);
    										 }
    									 }).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
    									 {
    										 public void onClick(DialogInterface dialog, int whichButton)
    										 {
    											 
    										 }
    									 }).create();
	            mPopupUpdateDialog.setCanceledOnTouchOutside(false);
	            mPopupUpdateDialog.show();
				break;
			// Clearing m_isDownloadAccept here means the next update asks the user again before
			// downloading.
			case POPUP_CANCELED:
				mCancelDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
								 .setTitle(R.string.app_name)
								 .setMessage(mCancelMsg)
								 .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
								 {
									 public void onClick(DialogInterface dialog, int whichButton)
									 {
										 
									 } 
								 }).create();
	            mCancelDialog.setCanceledOnTouchOutside(false);
	            m_isDownloadAccept = false;
	            mCancelDialog.show();
				break;
				
			// OK deletes every recent-file entry and disables the clear row through the adapter,
			// so the list shows it inactive without a rebuild.
			case POPUP_CLEAR_RECENT:
				mClearDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
    							 .setTitle(R.string.po_dlg_title_clear_history)
    							 .setMessage(R.string.po_msg_clear_history)
    							 .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
    							 {
    								 public void onClick(DialogInterface dialog, int whichButton)
    								 {
    									 RecentFileManager.getInstance().deleteAll(SettingActivity.this);
    						        	 
    									 SettingItem item = m_oSettingAdapter.getItemById(SETTING_CLEAR_RECENT);
    									 if(item != null){
    										  item.m_bIsEnable = false;
    									 }
    						        	 m_oSettingAdapter.notifyDataSetChanged();
    								 }
    							 }).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
    							 {
    								 public void onClick(DialogInterface dialog, int whichButton)
    								 {
    									 
    								 } 
    							 }).create();
    			mClearDialog.setCanceledOnTouchOutside(false);
    			mClearDialog.show();
				break;
			// Download popup. Any download dialog already showing is dismissed and replaced, the
			// service is told to start downloading, and the poll thread starts. updateBinder must
			// be connected here.
			case POPUP_START_DOWNLOAD:
				m_oView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.po_common_progress_dialog, null);
				ProgressBar progressBarSub = (ProgressBar)m_oView.findViewById(R.id.po_progress_bar_sub);
				progressBarSub.setVisibility( View.GONE );
				if (mDownloadDialog != null && mDownloadDialog.isShowing())
				{
					mDownloadDialog.dismiss();
				}
				
				mDownloadDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
				.setTitle(R.string.app_name)
				.setView(m_oView)
				.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{

						onStopService(DOWNLOAD_CANCEL);
						m_isDownloading = false;

						mCancelMsg = R.string.fm_err_canceled_by_user;
						createDialog(POPUP_CANCELED);
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean bEventHandled = false;
						switch(keyCode)
						{
							case KeyEvent.KEYCODE_SEARCH:
								bEventHandled = true;
								break;
								
							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_DPAD_CENTER:
								onStopService(DOWNLOAD_CANCEL);
								m_isDownloading = false;

								mCancelMsg = R.string.fm_err_canceled_by_user;

								createDialog(POPUP_CANCELED);
								break;
						}
						return bEventHandled;
					}
				})
				.create();
				
				mDownloadDialog.setCanceledOnTouchOutside(false);
				updateBinder.downloadProcess();
				
	            // Views are looked up on this thread but changed only through posts to the UI
	            // thread. It then loops every 200 ms while m_isDownloading is true.
	            m_progressUpdate = new Thread(null, new Runnable()
	            {
					public void run()
					{
						CMLog.d("DOWNLOAD_TRHEAD", "Thread Start!, UpdateBinder : "+updateBinder.toString());

						final ProgressBar progressBar = (ProgressBar)m_oView.findViewById(R.id.po_progress_bar);
						final TextView txtMessage = (TextView)m_oView.findViewById(R.id.po_progress_message);
						final View txtProgressCircle = m_oView.findViewById(R.id.po_progress_circle);
						final TextView txtProgressCount = (TextView)m_oView.findViewById(R.id.po_progress_count);
						final TextView txtProgressPercent = (TextView)m_oView.findViewById(R.id.po_progress_percent);

						// The dialog's views are changed on the UI thread only.
						m_oView.post(new Runnable()
						{
							public void run()
							{
								progressBar.setMax(1000);
								progressBar.setVisibility(View.VISIBLE);
								txtMessage.setText(R.string.fm_msg_progress_web_download);
								txtProgressCircle.setVisibility(View.GONE);
								txtProgressCount.setVisibility(View.VISIBLE);
								txtProgressPercent.setVisibility(View.VISIBLE);
							}
						});
						
						// Set after the setup runnable is posted; cancel handlers and
						// onStopService clear it to end the loop.
						m_isDownloading = true;
						
						final Runnable thread_txtProgressCount = new Runnable()
						{
							public void run()
							{
								if (updateBinder != null)
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									// Shows the raw doubles, for example "12.5MB / 50.0MB".
									txtProgressCount.setText(nCurMB + "MB / " + nTotalMB + "MB");
								}
							}
						};
						
						final Runnable thread_txtProgressPercent = new Runnable()
						{
							public void run()
							{
								if (updateBinder != null)
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									// Skipped while the total is still 0, so no percentage is
									// computed before the size is known.
									if(nTotalMB == 0.0)
										return;
									// Example: 12.5 of 50.0 MB gives 0.25 * 100, shown as "25%".
									int nPercent = (int)((nCurMB/nTotalMB)*100.0);
									txtProgressPercent.setText(nPercent + "%");
								}
							}
						};
						
						final Runnable thread_txtProgressBar = new Runnable()
						{
							public void run()
							{
								if (updateBinder != null)
								{
									double nCurMB = updateBinder.getAPKCurMByte();
									double nTotalMB = updateBinder.getAPKTotalMByte();
									if(nTotalMB == 0.0)
										return;
									// Scaled to the bar's maximum of 1000: 12.5 of 50.0 MB gives
									// progress 250.
									int nPercent = (int)((nCurMB/nTotalMB)*1000.0);
									ProgressBar progressBar = (ProgressBar)m_oView.findViewById(R.id.po_progress_bar);
									progressBar.setProgress(nPercent);
								}
							}
						};
						
						while(m_isDownloading)
						{
							txtProgressCount.post(thread_txtProgressCount);
							txtProgressPercent.post(thread_txtProgressPercent);
							progressBar.post(thread_txtProgressBar);

							try
							{
								// An interrupted sleep is ignored; only m_isDownloading ends the
								// loop.
								Thread.sleep(200);
							}
							catch (Exception e)
							{
							
							}
						}
					}
	            }, "progressDownload");
	            m_progressUpdate.start();
	            mDownloadDialog.show();
				break;
			// OK marks the download as accepted and opens the download popup; cancel stops the
			// service and shows the cancelled popup.
			case POPUP_NEED_UPDATE:
				mPopupNeedUpdateDialog = new AlertDialog.Builder(SettingActivity.this, CMModelDefine.I.DIALOG_THEME())
											.setTitle(R.string.app_name)
											.setMessage(getString(R.string.cm_setting_update_available))
											.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
											 {
												 public void onClick(DialogInterface dialog, int whichButton)
												 {
													 m_isDownloadAccept = true;
													 
													 createDialog(POPUP_START_DOWNLOAD);
												 }
											 }).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
											 {
												 public void onClick(DialogInterface dialog, int whichButton)
												 {
													 onStopService(DOWNLOAD_CANCEL);
													 m_isDownloading = false;

													 mCancelMsg = R.string.fm_err_canceled_by_user;

													 createDialog(POPUP_CANCELED);
												 }
											 }).create();
	            mPopupNeedUpdateDialog.setCanceledOnTouchOutside(false);
	            mPopupNeedUpdateDialog.show();
				break;
				
			default:
				break;
		}
	}
	
	private void setCreateBackup()
	{
		// Flips preference key 12, read as false when it has never been set.
		boolean isBackup = m_oConfig.getBooleanPreference(this, 12, false);
		m_oConfig.setBooleanPreference(this, 12, !isBackup);
	}
	
	private void setDisplayExt()
	{
		// Flips key 13, read as true when unset, so the first tap writes false.
		boolean isShowExt = m_oConfig.getBooleanPreference(this, 13, true);
		m_oConfig.setBooleanPreference(this, 13, !isShowExt);
		
	}
	
	private void setAutoFit()
	{
		// Flips key 14, read as true when unset.
		boolean isAutoFit = m_oConfig.getBooleanPreference(this, 14, true);
		m_oConfig.setBooleanPreference(this, 14, !isAutoFit);
	}
	
	private void onSetDictionary(){
		// Opened with internal mode true, unlike onDictionary, which sends no extra.
		Intent intent = new Intent(this, DictionarySettingActivity.class);
		intent.putExtra("key_interanl_mode", true);
		this.startActivity(intent);
	}
	
	/**
	 * Spinner that cannot be cancelled: touch and cancel are off, and the key listener consumes
	 * every key that Utils.isSystemKey does not accept.
	 */
	private void startSyncProgress()
	{
		mSyncProgress = new ProgressDialog(SettingActivity.this, CMModelDefine.I.DIALOG_THEME());
		mSyncProgress.setMessage(getString(R.string.fm_msg_progress_progress));
		mSyncProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mSyncProgress.setCanceledOnTouchOutside(false);
		mSyncProgress.setCancelable(false);
		mSyncProgress.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return !Utils.isSystemKey(keyCode);
			}
		});
		mSyncProgress.show();
	}
	
	/**
	 * Returns false only when the device has neither mobile nor Wi-Fi network info. When both
	 * exist but neither is connected it returns true and binds nothing.
	 */
	public boolean onUpdateApk(String versionCode)
	{
        //network check
        boolean bResult = true;
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile == null && wifi == null)
        {
			bResult = false;
        } else {
        	if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()))
        	{
                Intent intent = new Intent(SettingActivity.this, UpdateService.class);
                // The URL depends on mIsSubUpdate, which is set by a retry after a network error
                // or by the POPUP_UPDATE_OK_CANCEL popup.
                if (mIsSubUpdate)
                	intent.putExtra("DOWNLOAD_URL", m_strSubUpdateURL);
                else
                	intent.putExtra("DOWNLOAD_URL", m_strUpdateURL);

                intent.putExtra("CURRENT_VER", versionCode);

                // BIND_AUTO_CREATE starts the service if needed. The returned flag tells
                // onStopService whether there is a binding to undo.
                m_bServiceBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        	}
        }
        
        return bResult;
	}
	
	/**
	 * Always clears the service reference and unbinds first, then either parks the status while
	 * paused or closes the update dialogs and reacts. The UI part runs only once mProgressDialog
	 * exists, which POPUP_UPDATE creates at the start of each run. Returns true in every case.
	 */
	public boolean onStopService(int status)
	{
		if(updateBinder != null)
		{
			// Sets the service's mThreadStatus to false before the reference is dropped.
			updateBinder.mThreadStatus = false;
			updateBinder = null;
		}
		// An error can come before the connection. The service is unbound then too, so the
		// retry's bind reaches onBind again.
		if(m_bServiceBound)
		{
			unbindService(mConnection);
			m_bServiceBound = false;
		}
		
		if(m_bPause)
		{
			// Only the latest status is kept; an earlier parked one is overwritten.
			m_Service_Status = status;
		}
		else
		{
			if(mProgressDialog != null)
			{
				if(mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				
				if(mDownloadDialog != null && mDownloadDialog.isShowing())
					mDownloadDialog.dismiss();
				
				if (mPopupNeedUpdateDialog != null && mPopupNeedUpdateDialog.isShowing())
					mPopupNeedUpdateDialog.dismiss();
				
				if (m_isDownloading)
				{
					m_isDownloading = false;
				}
				
				switch (status)
				{
				case DOWNLOAD_SUCCESS:
					// makeOfficeDir sets mTempPath, which the install path needs just below.
					makeOfficeDir();
					
					if(m_strFileName != null && isPlainFileName(m_strFileName))
					{
						onInstall(mTempPath + m_strFileName);
					}
					break;
				case DOWNLOAD_LATEST_VERSION:
					// No toast after a user cancel, because the service may still report latest
					// version.
					if (!m_IsUpdatedCanceled)
					{
						mPopupMsg = R.string.cm_msg_latest_ver;
						Toast.makeText(getApplicationContext(), mPopupMsg, Toast.LENGTH_LONG).show();
					}
					break;
				case DOWNLOAD_CONNECTION_ERROR:
					mPopupMsg = R.string.cm_err_network_connect;
					createDialog(POPUP_MSG);
					break;
				case DOWNLOAD_NETWORK_ERROR:
					// First network error on the primary URL: switch to the secondary URL, reopen
					// the progress popup and bind again. A second error on the secondary URL shows
					// the failure popup. The retry popup can open because the progress popup was
					// dismissed above.
					if (!mIsSubUpdate)
					{
						if (!m_IsUpdatedCanceled)
						{
							mPopupMsg = R.string.cm_err_network_retry;
							mIsSubUpdate = true;
							createDialog(POPUP_UPDATE);
							onUpdateApk(m_strVersionCode);
						}
					} else {
						mPopupMsg = R.string.cm_err_network_fail;
						createDialog(POPUP_MSG);
					}
					break;
				case DOWNLOAD_FILE_WRITE_ERROR:
					mPopupMsg = R.string.cm_err_file_write;
					createDialog(POPUP_MSG);
					break;
				default:
					break;
				}
			}
		}

		return true;
	}
	
	/**
	 * Accepts only a bare name with no directory part: "a.apk" passes, while "", ".", "..",
	 * "a/b.apk" and "../a.apk" fail, since getName keeps only the last path element.
	 */
	private static boolean isPlainFileName(String name)
	{
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}
	
	public void onInstall(String installPath)
	{
		// Asks the platform to open the APK for installation through a file URI.
		File apkFile = new File(installPath);
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			startActivity(intent);
		}catch(Exception e){}
	}

	/**
	 * Opens the product info screen.
	 */
	private void onAbout()
	{
		Intent intent = new Intent(this, OfficeProductInfo.class);
		startActivity(intent);
	}
	
	/**
	 * Shows the EULA URL in the in-app web view when that flag is on, otherwise in whatever app
	 * handles a VIEW intent for the URL.
	 */
	private void onEULA()
	{
		String strEULA = getString(R.string.po_url_eula);
		if( CMModelDefine.B.USE_WEB_VIEW() )		{
			Intent intent = new Intent(this, OfficeWebView.class);
			intent.putExtra("key_web_title", R.string.po_web_title_eula);
			intent.putExtra("key_web_url", strEULA);
			startActivity(intent);			
		}
		else		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(strEULA);
			intent.setData(uri);
			startActivity(intent);
		}
	}
	
	/**
	 * Same choice as onEULA, for the open-source notice URL.
	 */
	private void onOpenSource() 
	{		
		if( CMModelDefine.B.USE_WEB_VIEW() )		{
			Intent intent = new Intent(this, OfficeWebView.class);
			intent.putExtra("key_web_title", R.string.po_web_title_open_source);
			intent.putExtra("key_web_url", getString(R.string.po_url_open_source));
			startActivity(intent);
			
		}
		else	{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(getString(R.string.po_url_open_source));
			intent.setData(uri);
			startActivity(intent);
		}		
		
	}
	
	/**
	 * Opens dictionary settings without the internal-mode extra.
	 */
	private void onDictionary(){
		Intent intent = new Intent(this, DictionarySettingActivity.class);
		this.startActivity(intent);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Directory
	////////////////////////////////////////////////////////////////////////
	protected void makeRootDir()
	{
		// The root directory is created only when a root path is configured.
		if (CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length() > 0)
		{
			FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true, this);
		}
	}
	
	/**
	 * Makes sure the root directory exists, then takes the temp directory from
	 * FileUtils.createCustomPath, passing the custom temp path, a fixed folder name and the
	 * default temp path; the result becomes the install path prefix.
	 */
	protected void makeOfficeDir()
	{
		mTempPath = null;		
		
		makeRootDir();
		
		String path = CMModelDefine.CUSTOM_TEMP_PATH;
		String dir = "polarisTemp";
		mTempPath = FileUtils.createCustomPath(path, dir, CMDefine.OfficeDefaultPath.TEMP_PATH, this);
	}
}
