/*
 * Shows a panel-themed, title-less product info screen with a visibility checkbox and a close
 * button. Pressing close stores the inverted checkbox state in boolean preference 97 and finishes.
 * Configuration changes are handled in place: an orientation change re-applies the screen mode,
 * and a locale change reloads every text from resources. Key-up events are passed to the
 * superclass only when they match the key last pressed in this activity.
 */
package com.privenex.polarisoffice5;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisviewer5.R;

public class OfficeDownload extends Activity
{
	private CheckBox m_cbInfoVisibility = null;
	private TextView m_tvProductInfo1 = null;
	private TextView m_tvProductInfo2 = null;
	private TextView m_tvProductDownload = null;
	private Button m_btnClose = null;
	
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
	private int m_nLocaleCode = 0;
	/**
	 * Key code of the last key-down seen here, or -1 once it has been consumed.
	 */
	private int m_nDownKey = -1;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
				
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the indicator bar hidden the activity goes full screen, and onOrientationChanged
		// then skips setScreenMode.
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
		{
			Utils.fullScreenActivity(this);
		}
		
		// Baseline that onConfigurationChanged compares against to detect a locale switch.
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// UI 설정
		setContentView(R.layout.po_office_download);
		// Office download layout controller
		m_cbInfoVisibility = (CheckBox)findViewById(R.id.cb_info_visibility);
		m_cbInfoVisibility.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		m_tvProductInfo1 = (TextView)findViewById(R.id.tv_viewer_info1);
		m_tvProductInfo2 = (TextView)findViewById(R.id.tv_viewer_info2);
		m_tvProductDownload = (TextView)findViewById(R.id.tv_office_info);
		if(CMModelDefine.SAMSUNG.USE_ONLINE() == false)
		{
			// INVISIBLE rather than GONE, so the text still keeps its space in the layout.
			m_tvProductDownload.setVisibility(View.INVISIBLE);
		}
		
		m_btnClose = (Button)findViewById(R.id.btn_product_close);
		m_btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox is read only here, when the dialog closes.
				saveCheckBoxStatus();
				if(isFinishing() == false)
					finish();
			}
		});
		// Records the starting orientation so the first configuration change has something to
		// compare with.
		onOrientationChanged();
		
		Utils.changeDownloadMarketName(getApplicationContext(), m_tvProductDownload);
	}

	@Override
	public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Applies the platform panel style on top of whatever theme resource is applied.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		m_nDownKey = keyCode;
		
		switch (keyCode) {
		// Escape finishes the activity, but the event still goes to the superclass below.
		case KeyEvent.KEYCODE_ESCAPE:		
			if(isFinishing() == false)
				finish();
			break;
		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key-up without a matching key-down here, such as one pressed before this window had
		// focus, is consumed and ignored.
		if (m_nDownKey != keyCode)
		{
			m_nDownKey = -1;
			return true;
		}
		
		boolean visible_menu = true;
		switch(keyCode)
		{
		// Menu and search are consumed and return true, so no options menu is shown.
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
		m_cbInfoVisibility.setText(R.string.po_office_download_info_visibility_text);
		m_tvProductInfo1.setText(R.string.po_msg_viewer_info1);
		m_tvProductInfo2.setText(R.string.po_msg_viewer_info2);
		m_tvProductDownload.setText(R.string.po_msg_office_download_about);
		m_btnClose.setText(R.string.cm_btn_ok);
		
		// Called again because the setText calls above replace the text it adjusts.
		Utils.changeDownloadMarketName(getApplicationContext(), m_tvProductDownload);
	}
	
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		
		if(CMModelDefine.B.HIDE_INDICATOR_BAR() == false)
			Utils.setScreenMode( getWindow(), m_nOrientation );
	}

	public void saveCheckBoxStatus()
	{
		// Checked stores false and unchecked stores true under key 97.
		if( m_cbInfoVisibility.isChecked( ) == true )
		{
			RuntimeConfig.getInstance().setBooleanPreference(this, 97, false );
		}
		else
		{
			RuntimeConfig.getInstance().setBooleanPreference(this, 97, true );
		}
	}
}
