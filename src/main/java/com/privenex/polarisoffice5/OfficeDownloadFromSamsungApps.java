/*
 * Shows a full-window, panel-themed product info screen with the app version and a download
 * button. Tapping download calls onOkSamsungApps. Depending on preference 307, that method either
 * connects straight away or first shows a network-use dialog chosen by connection type. Confirming
 * the dialog saves the dialog checkbox into preference 307 and opens the store product page. The
 * activity finishes only once that page starts. Orientation, locale and key handling keep the same
 * state as in OfficeDownload: the last key-down, the current orientation and the locale code.
 */
package com.privenex.polarisoffice5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisviewer5.R;

public class OfficeDownloadFromSamsungApps extends Activity
{
	private TextView m_tvProductInfo1 = null;
	private TextView m_tvProductInfo2 = null;
	private TextView m_tvProductDownload = null;
	private Button m_btnDownload = null;
	
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
	private int m_nLocaleCode = 0;
	private int m_nDownKey = -1;
	private Activity mActivity;
	private CheckBox mCheckBox;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// 다이얼로그 처럼 바깥쪽 terrain 투명화 시키기 위해 두가지 작업 필요.
		// 1. 투명한 테마 적용
		// 2. 창 크기 오버라이딩
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Deprecated Display getters give the default display size in pixels, and the window is
		// stretched to match.
		@SuppressWarnings("deprecation")
		final int scr_width = d.getWidth();
		@SuppressWarnings("deprecation")
		final int scr_height = d.getHeight();
		getWindow().setLayout(scr_width, scr_height);
		
		// Must precede setContentView, as the platform throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
		{
			Utils.fullScreenActivity(this);
		}
		
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// UI 설정
		setContentView(R.layout.po_office_download_from_samsungapps);
		// Office download layout controller
		m_tvProductInfo1 = (TextView)findViewById(R.id.tv_viewer_info1);
		m_tvProductInfo2 = (TextView)findViewById(R.id.tv_viewer_info2);
		m_tvProductDownload = (TextView)findViewById(R.id.tv_office_info);
		if(CMModelDefine.SAMSUNG.USE_ONLINE() == false)
		{
			m_tvProductDownload.setVisibility(View.INVISIBLE);
		}
		
		m_btnDownload = (Button)findViewById(R.id.btn_product_download);
		m_btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOkSamsungApps();
			}
		});
		onOrientationChanged();
		
		Utils.changeDownloadMarketName(getApplicationContext(), m_tvProductDownload);

		 try {
			  // Reads this package's own versionName; if the lookup fails, the version view keeps
			  // its layout text.
			  PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			  String version = pi.versionName;
			  TextView tv = (TextView)findViewById(R.id.tv_version_text);
			  tv.setText("version " + version);
			 } catch (PackageManager.NameNotFoundException e) {
				 e.printStackTrace();
			 }
		 
		// Used by the dialogs and listeners below in place of this.
		mActivity = this;
	}

	@Override
	public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		m_nDownKey = keyCode;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_ESCAPE:		
			// Escape finishes the activity, and the key is still passed on to the superclass.
			finish();
			break;
		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key-up without a matching key-down in this activity is consumed and ignored.
		if (m_nDownKey != keyCode)
		{
			m_nDownKey = -1;
			return true;
		}
		
		boolean visible_menu = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			m_nDownKey = -1;
			break;
		default:
			m_nDownKey = -1;
			visible_menu = super.onKeyUp(keyCode, event);
			break;
		}
		
		return visible_menu;
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		if(m_nOrientation != _newConfig.orientation)
		{
			onOrientationChanged();
		}
		
		final int nLocale = Utils.getLocaleType(_newConfig.locale);
		if(m_nLocaleCode != nLocale)
		{
			m_nLocaleCode = nLocale;
			onLocaleChanged();
		}
		
		super.onConfigurationChanged(_newConfig);
	}
	
	public void onLocaleChanged()
	{
		m_tvProductInfo1.setText(R.string.po_msg_viewer_info1);
		m_tvProductInfo2.setText(R.string.po_msg_viewer_info2);
		m_tvProductDownload.setText(R.string.po_msg_office_download_about);
		m_btnDownload.setText(R.string.cm_btn_ok);
		
		Utils.changeDownloadMarketName(getApplicationContext(), m_tvProductDownload);
	}
	
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		if(CMModelDefine.B.HIDE_INDICATOR_BAR() == false)
			Utils.setScreenMode( getWindow(), m_nOrientation );
	}
	public void onCheckboxClicked(View view)
	{
		// Only the view with id check_box_alarm_connet_network is mirrored into mCheckBox; clicks
		// from other views are ignored.
		boolean checked = ((CheckBox)view).isChecked();
		switch (view.getId()) {
	        case R.id.check_box_alarm_connet_network:
	        	mCheckBox.setChecked(checked);
	            break;
	       
		}
	}
	private void onOkSamsungApps()
	{
		// Preference key 307 decides whether the user is asked before using the network; when no
		// prompt is needed, the store opens directly.
		if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 307))
		{
			LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.cm_alarm_connect_network, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_alarm_connet_network);
			// Kept in a field because the dialog click listener reads it later to save under key
			// 307.
			mCheckBox = (CheckBox) view.findViewById(R.id.check_box_alarm_connet_network);
			
			// WLAN is tested first, so when both WLAN and mobile report connected, the WLAN dialog
			// is shown.
			if(Utils.getIsConnectWlan(mActivity))
			{
				tv.setText(R.string.cm_alarm_connet_network_wlan_body);
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
			}
			else if(Utils.getIsConnectMobileNetwork(mActivity))
			{
				tv.setText(R.string.cm_alarm_connet_network_mobile_body);
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
			}
			else
			{
				// With no connection, the dialog gets no listeners, so connectSamsungApps is not
				// reached and the activity stays open.
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
			}
		}
		else
		{
			connectSamsungApps();
		}
	}
	

	/**
	 * Cancelling the dialog does nothing, and the activity stays on screen.
	 */
	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	};

    DialogInterface.OnClickListener onNetWorkUseAlarmClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Only the positive button saves the choice and connects; any other button does
			// nothing.
			case DialogInterface.BUTTON_POSITIVE:		// 접속
				RuntimeConfig.getInstance().setBooleanPreference(mActivity, 307, mCheckBox.isChecked());
				connectSamsungApps();
				break;
			default:
				break;
			}
		}
	};

	private void connectSamsungApps()
	{
		try {
			// Store URI scheme pointing at the product detail page of this package name.
			String string_of_uri = "samsungapps://ProductDetail/com.privenex.polarisoffice5";
			Intent intent = new Intent();
			intent.setData(Uri.parse(string_of_uri));
			// NEW_TASK starts the store in its own task. FLAG_INCLUDE_STOPPED_PACKAGES lets the
			// intent resolve to a store app that has not been launched yet.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			startActivity(intent);
			// This runs only if startActivity did not throw. On ActivityNotFoundException the
			// activity stays open and a short toast is shown instead.
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.stub_unavailable_update), Toast.LENGTH_SHORT).show();
		}
	}
}
