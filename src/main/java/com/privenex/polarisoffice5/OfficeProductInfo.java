/*
 * Shows an about screen with a title bar, the engine version, two info texts and a tappable logo
 * that opens the homepage from a string resource. onCreate registers a receiver that closes the
 * screen, builds the version text, records the locale and then calls onOrientationChanged, which
 * looks up every view, wires the logo click and sizes the title bar and margins for portrait or
 * landscape. Configuration changes rerun that layout pass only when the orientation differs, and
 * reload the title and info texts only when the locale code differs. A logo tap may first show a
 * network-use dialog whose positive button stores the checkbox state under preference key 310 and
 * then opens the page.
 */
package com.privenex.polarisoffice5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisviewer5.R;

public class OfficeProductInfo extends RootActivity
{
	private ImageView m_ivLogo;
	private LinearLayout m_layoutLogo;
	private LinearLayout m_layoutTitle;
	private TextView m_tvTitle;
	private ScrollView m_scrollInfo;
	private TextView m_tvVersion;
	private TextView m_tv_about_info;
	private TextView m_tv_about_info2;
	/**
	 * Orientation last applied by onOrientationChanged; it stays 0 only until that first call in
	 * onCreate, and onConfigurationChanged compares new configurations against it.
	 */
	private int m_nOrientation = 0;
	private int m_nLocaleCode = 0;
	private String m_strVersion;
	/**
	 * Key code of the last press seen by onKeyDown, or -1 when no press is pending; onKeyUp uses
	 * it to pair each release with its press.
	 */
	private int m_nDownKey = -1;
	private Toast m_oToastMsg = null;
	/**
	 * True between onPause and onResume; logo taps are ignored while it is set.
	 */
	private boolean m_isPause = false;
	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter m_oCloseFilter = null;
    /**
     * Assigned at the end of onCreate and used as the context by the logo listener and the dialog
     * listener, which only run after onCreate has returned.
     */
    private Activity mActivity = null;
    /**
     * Assigned only when a logo tap inflates the network-alarm layout; the positive-button handler
     * and onCheckboxClicked both read it.
     */
    private CheckBox mCheckBox;


	/**
	 * Lets another screen close this one by broadcasting "com.privenex.polarisviewer5.CLOSE".
	 * Intents with a null action are ignored.
	 */
	public class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			String _strAction = intent.getAction();
			if( _strAction != null )
			{
				if( _strAction.equals( "com.privenex.polarisviewer5.CLOSE" ) )
					finish();
			}
		}
	}

	@Override
	public void onCreate( Bundle icicle )
	{
		super.onCreate( icicle );

        // When this flag is set, full screen is applied before setContentView; when it is off,
        // onOrientationChanged calls Utils.setScreenMode for each orientation instead.
        if(CMModelDefine.B.HIDE_INDICATOR_BAR()) // indicator bar 삭제
            Utils.fullScreenActivity(this);

		setContentView( R.layout.po_product_info );

		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction( "com.privenex.polarisviewer5.CLOSE" );
		// Registered for the activity's lifetime; onDestroy unregisters it, so the two calls must
		// stay paired.
		registerReceiver( m_oCloseReceiver, m_oCloseFilter );

		// Built once here because onOrientationChanged writes it into the version view on every
		// layout pass, including the call just below.
		m_strVersion = "version " + getString( R.string.engine_version );
    	// Baseline for onConfigurationChanged, which reloads the texts only when a later locale
    	// code differs from it.
    	m_nLocaleCode = Utils.getCurrentLocaleType( getResources() );

		// Must follow setContentView because it finds the views; it also records m_nOrientation
		// for later comparisons.
		onOrientationChanged();
		mActivity = this;
	}

	@Override
	public void onPause()
	{
        m_isPause = true;
		super.onPause();
	}

	@Override
	public void onResume()
	{
        m_isPause = false;
		super.onResume();
	}

	@Override
    public void onDestroy()
    {
		if( m_oCloseReceiver != null )
			unregisterReceiver( m_oCloseReceiver );

    	super.onDestroy();
    }

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		m_nDownKey = keyCode;

    	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		boolean    result = true;

		// ESC finishes the screen but does not return here, so the press-pairing logic below still
		// decides the return value.
		if ( keyCode == KeyEvent.KEYCODE_ESCAPE )
		{
			finish();
		}

		// a key released without a matching press here is consumed
		if ( m_nDownKey != keyCode )
   		{
			m_nDownKey = -1;
   			return result;
   		}

		// For a paired release, MENU and SEARCH are consumed (true) without reaching the
		// superclass; every other key goes to super.onKeyUp and its result is returned.
		switch ( keyCode )
	    {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				m_nDownKey = -1;
				break;
			default:
				m_nDownKey = -1;
				result = super.onKeyUp( keyCode, event );
				break;
		}

		return result;
	}

	@Override
	public void onConfigurationChanged( Configuration _newConfig )
	{
		// An unchanged orientation skips the layout pass; for example, a locale-only change leaves
		// the view lookups and margins untouched.
		if( m_nOrientation != _newConfig.orientation )
			onOrientationChanged();

		int    nLocaleCode = Utils.getLocaleType( _newConfig.locale );

		// The texts are set again from resources, so they appear in the new locale without the
		// activity being recreated.
		if( m_nLocaleCode != nLocaleCode )
		{
    		m_nLocaleCode = nLocaleCode;
    		m_tvTitle.setText( R.string.cm_setting_about );
    		m_tv_about_info.setText( R.string.po_msg_viewer_info1 );
    		m_tv_about_info2.setText( R.string.po_msg_viewer_info2 );
		}

		super.onConfigurationChanged( _newConfig );
	}

	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;

        if( !CMModelDefine.B.HIDE_INDICATOR_BAR() )
		    Utils.setScreenMode( getWindow(), m_nOrientation );

		m_layoutTitle = (LinearLayout)findViewById( R.id.cm_title_bar );
		m_tvTitle = (TextView)findViewById( R.id.cm_title_text );
		m_tvTitle.setText( R.string.cm_setting_about );

		m_scrollInfo = (ScrollView)findViewById( R.id.scroll_about_info );

		m_layoutLogo = (LinearLayout)findViewById( R.id.ll_polaris_logo );
		m_tvVersion = (TextView)findViewById( R.id.tv_about_version );
		m_tvVersion.setText( m_strVersion );

		m_tv_about_info = (TextView)findViewById( R.id.tv_about_info );
		m_tv_about_info2 = (TextView)findViewById( R.id.tv_about_info2 );
		m_ivLogo = (ImageView)findViewById( R.id.iv_about_privenex_logo );
		// The listener is attached again on every orientation change, replacing the previous one
		// on the same view.
		m_ivLogo.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			    // Taps that arrive while paused do nothing.
			    if(m_isPause == false)
                {
                    // When no prompt is needed, the page opens directly. Otherwise the dialog
                    // follows the connection: WLAN is checked first, then mobile. With neither
                    // connection, a dialog without listeners is shown, so the page is not opened.
                    if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 310)) {
                        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dlgView = mInflater.inflate(R.layout.cm_alarm_connect_network, null);
                        TextView tv = (TextView) dlgView.findViewById(R.id.tv_alarm_connet_network);
                        mCheckBox = (CheckBox) dlgView.findViewById(R.id.check_box_alarm_connet_network);

                        if (Utils.getIsConnectWlan(mActivity)) {
                            tv.setText(R.string.cm_alarm_connet_network_wlan_body);
                            DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
                        } else if (Utils.getIsConnectMobileNetwork(mActivity)) {
                            tv.setText(R.string.cm_alarm_connet_network_mobile_body);
                            DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
                        } else {
                            DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
                        }
                    } else {
                        connectInfraHome();
                    }
                }
			}
		});

	    // The title text gets a 13dp left margin in both orientations.
	    LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
	    layoutParamTitleText.leftMargin = (int)Utils.dipToPx( this, 13.0f );
	    m_tvTitle.setLayoutParams( layoutParamTitleText );

        // Each cast requires the view's parent to be a LinearLayout; any other parent makes these
        // lines throw ClassCastException.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) m_layoutTitle.getLayoutParams();
        LinearLayout.LayoutParams mainLogoParam = (LinearLayout.LayoutParams) m_layoutLogo.getLayoutParams();
        LinearLayout.LayoutParams subLogoParam = (LinearLayout.LayoutParams) m_ivLogo.getLayoutParams();
        LinearLayout.LayoutParams scrollParam = (LinearLayout.LayoutParams) m_scrollInfo.getLayoutParams();

		// Anything other than portrait uses the compact values: a 40dp title bar instead of 48dp,
		// and smaller top margins such as 18.5dp instead of 42dp above the scroll area.
		if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
            layoutParam.height = Utils.dipToPixel(this, 48.0f);
            m_layoutTitle.setLayoutParams(layoutParam);
			mainLogoParam.topMargin = Utils.dipToPixel(this, 30.5f);
			m_layoutLogo.setLayoutParams(mainLogoParam);

            subLogoParam.topMargin = Utils.dipToPixel(this, 36.0f);
            m_ivLogo.setLayoutParams(subLogoParam);

            scrollParam.topMargin = Utils.dipToPixel(this, 42.0f);
            m_scrollInfo.setLayoutParams(scrollParam);
		}
		else
		{
            layoutParam.height = Utils.dipToPixel(this, 40.0f);
            m_layoutTitle.setLayoutParams(layoutParam);
            mainLogoParam.topMargin = Utils.dipToPixel(this, 25.5f);
            m_layoutLogo.setLayoutParams(mainLogoParam);

            subLogoParam.topMargin = Utils.dipToPixel(this, 21.0f);
            m_ivLogo.setLayoutParams(subLogoParam);

            scrollParam.topMargin = Utils.dipToPixel(this, 18.5f);
            m_scrollInfo.setLayoutParams(scrollParam);
    	}
	}

	/**
	 * Reuses one Toast, updating its text instead of creating a new Toast on each call.
	 */
	public void onToastMessage( String _strMsg )
	{
		if( m_oToastMsg == null )
			m_oToastMsg = Toast.makeText( this, _strMsg, Toast.LENGTH_SHORT );
		else
			m_oToastMsg.setText( _strMsg );

		m_oToastMsg.show();
	}

    public void connectInfraHome() {
        // ACTION_VIEW with the homepage URI; startActivity throws ActivityNotFoundException if no
        // installed app can handle it.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getResources().getString(R.string.cm_privenex_homepage)));

        startActivity(intent);
    }

    /**
     * Cancelling the dialog neither saves the checkbox nor opens the page.
     */
    DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    };

    DialogInterface.OnClickListener onNetWorkUseAlarmClickListener     = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Only the positive button acts; any other button just closes the dialog.
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:

                    // The choice is stored under key 310 before the page opens; this relies on
                    // mCheckBox having been set by the logo tap that showed the dialog.
                    RuntimeConfig.getInstance().setBooleanPreference(mActivity, 310, mCheckBox.isChecked());
                    connectInfraHome();

                    break;
            }
        }
    };

    /**
     * Copies the clicked box's checked state into mCheckBox. If the clicked view is mCheckBox
     * itself, this writes back the state it already has.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {
            case R.id.check_box_alarm_connet_network:
                mCheckBox.setChecked(checked);
                break;
        }
    }
}
