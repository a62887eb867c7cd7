/*
 * Displays a web page whose URL comes from the intent extra "key_web_url", with an optional title
 * string resource from "key_web_title", inside the WebView supplied by BaseWebView. The screen
 * closes when the URL is missing or empty. A WebViewClient keeps each navigation in the same
 * WebView and reports page start, finish and errors as messages to a Handler created with the
 * activity. That Handler shows or hides the title-bar progress bar and shows error descriptions in
 * a reused Toast. Orientation changes resize the title bar, and locale changes reload the title
 * string.
 */
package com.privenex.polarisoffice5;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseWebView;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisviewer5.R;

public class OfficeWebView extends BaseWebView
{
	/**
	 * Message codes sent from the WebViewClient to m_oHandler; an ERROR message carries the error
	 * code in arg1 and the description in obj.
	 */
	private static final int WEB_PROGRESS_START = 0;
    private static final int WEB_PROGRESS_END = 1;
    private static final int WEB_PROGRESS_ERROR = 99;

	private int m_nOrientation;
	/**
	 * String resource id for the title; 0, the default when the extra is absent, leaves the
	 * layout's own title text.
	 */
	private int m_nTitleId;
	private int m_nLocaleCode;

	private ProgressBar m_pvLoading;
	private LinearLayout m_layoutTitle;
	private TextView m_tvTitle;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

        if(CMModelDefine.B.HIDE_INDICATOR_BAR()) // indicator bar 삭제
            Utils.fullScreenActivity(this);

		// Installed before loadUrl below, so the first page's start and finish events already
		// drive the progress bar.
		m_oWebView.setWebViewClient( new OfficeWebViewClient() );

		m_pvLoading = (ProgressBar)findViewById( R.id.cm_title_progress );
		m_layoutTitle = (LinearLayout)findViewById( R.id.cm_title_bar );
		m_tvTitle = (TextView)findViewById( R.id.cm_title_text );

		m_nTitleId = getIntent().getIntExtra( "key_web_title", 0 );
		TextView tvTitle = (TextView)findViewById( R.id.cm_title_text );
		if( m_nTitleId > 0 && tvTitle != null )
			tvTitle.setText( m_nTitleId );

		String strUrl = getIntent().getStringExtra( "key_web_url" );
		// finish() does not return from onCreate, so the locale read and onOrientationChanged
		// below still run for an empty URL.
		if( strUrl == null || strUrl.length() == 0 )
			finish();
		else
    		m_oWebView.loadUrl( strUrl );

    	m_nLocaleCode = Utils.getCurrentLocaleType( getResources() );
		onOrientationChanged();
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		boolean bRet = true;

		// Returning true for BACK keeps its release away from the superclass.
		switch( keyCode)
	    {
			// BACK was handled on its press (BaseWebView: back in the history, or close).
			case KeyEvent.KEYCODE_BACK:
	    		break;
    		default:
    			bRet = super.onKeyUp( keyCode, event );
    			break;
	    }

		return bRet;
	}

	@Override
	public void onConfigurationChanged( Configuration _newConfig )
	{
		if( m_nOrientation != _newConfig.orientation )
			onOrientationChanged();

		int    nLocaleCode = Utils.getLocaleType( _newConfig.locale );

		// Only a changed locale code reloads the title, and only when a title id was supplied.
		if( m_nLocaleCode != nLocaleCode )
		{
			TextView tvTitle = (TextView)findViewById( R.id.cm_title_text );
			if( m_nTitleId > 0 && tvTitle != null )
				tvTitle.setText( m_nTitleId );
			m_nLocaleCode = nLocaleCode;
		}

		super.onConfigurationChanged( _newConfig );
	}

	/**
	 * Sets a 13dp left margin on the title text and a title bar height of 48dp in portrait or 40dp
	 * otherwise; the casts require LinearLayout parents.
	 */
	private void onOrientationChanged()
	{
    	m_nOrientation = getResources().getConfiguration().orientation;

        if( !CMModelDefine.B.HIDE_INDICATOR_BAR() )
            Utils.setScreenMode( getWindow(), m_nOrientation );

	    LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
	    layoutParamTitleText.leftMargin = (int)Utils.dipToPx( this, 13.0f );
	    m_tvTitle.setLayoutParams( layoutParamTitleText );

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_layoutTitle.getLayoutParams();

        if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
            layoutParam.height = Utils.dipToPixel(this, 48.0f);
        else
            layoutParam.height = Utils.dipToPixel(this, 40.0f);

        m_layoutTitle.setLayoutParams(layoutParam);
	}

    private class OfficeWebViewClient extends WebViewClient
    {
    	@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
    	{
			// Loading the URL here and returning true keeps link navigation inside this WebView.
			view.loadUrl( url );
			return true;
		}

		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon )
		{
			m_oHandler.sendEmptyMessage( WEB_PROGRESS_START );
			super.onPageStarted( view, url, favicon );
		}

		@Override
		public void onPageFinished( WebView view, String url )
		{
			m_oHandler.sendEmptyMessage( WEB_PROGRESS_END );
			super.onPageFinished( view, url );
		}

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			if( m_oHandler != null )
			{
				// arg2 is unused; the handler reads only obj, the description, when showing the
				// toast.
				Message msg = m_oHandler.obtainMessage( WEB_PROGRESS_ERROR, errorCode, 0, description );
	            m_oHandler.sendMessage( msg );
			}

			super.onReceivedError( view, errorCode, description, failingUrl );
        }
    }

	private Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
        {
            if( msg == null )
                    return;

		    switch( msg.what )
		    {
		    case WEB_PROGRESS_START:
                if( m_pvLoading != null )
                    m_pvLoading.setVisibility( View.VISIBLE );
		        break;

		    case WEB_PROGRESS_END:
                if( m_pvLoading != null )
                    m_pvLoading.setVisibility( View.GONE );
		        break;

		    case WEB_PROGRESS_ERROR:
                // An error without a String description shows no toast; the progress bar is left
                // in its current state.
                if( msg.obj != null && msg.obj instanceof String )
                {
                    if( m_oToastMsg == null )
                        m_oToastMsg = Toast.makeText( OfficeWebView.this, (String)msg.obj, Toast.LENGTH_SHORT );
                    else
                        m_oToastMsg.setText( (String)msg.obj );

                    m_oToastMsg.show();
                }
		        break;
		    }
		}
	};

	/**
	 * Read only when a message is handled, so declaring it after the handler is harmless; one
	 * Toast is reused and its text replaced.
	 */
	private Toast m_oToastMsg = null;
}
