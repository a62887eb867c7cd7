/*
 * Collects an email address and password, checks the address format, and trades them on a worker
 * thread for a cloud-print auth token through an HTTPS form post. A click on the title bar button
 * validates the address. A bad address goes straight to the UI handler as ACCOUNT_ACTION_CHECK; a
 * good one starts RetriveAccountTask, which calls getAccountToken and readAll. On success the
 * token and account name are returned as the activity result, while Back yields RESULT_CANCELED.
 * Text watchers keep the button enabled only while both fields hold text, and configuration
 * changes refresh the localized text and the title bar height.
 */
package com.privenex.polarisoffice5.print;

import android.accounts.AccountAuthenticatorActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.MailInputFilter;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisviewer5.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AddPrinterAccountActivity extends AccountAuthenticatorActivity
{
	/**
	 * Message codes handled by m_oEventHandler: CHECK shows the inline invalid-account error and
	 * CLOSE finishes the activity.
	 */
	public static final int ACCOUNT_ACTION_CHECK		= 100;
	public static final int ACCOUNT_ACTION_ADD			= 101;
	
	public static final int ACCOUNT_ACTION_CLOSE 		= 900;
	
	public static final int ACCOUNT_POPUP_MSG	= 100;
	public static final int ACCOUNT_POPUP_SET	= 200;
	
	private LinearLayout	m_layoutTitle		= null;
	private LinearLayout	m_layoutError		= null;
	private TextView		m_tvTitle			= null;
	private ImageButton		m_ivTitle			= null;
	private EditText		m_etEmail			= null;
	private EditText		m_etPassword		= null;
	private TextView		m_tvError			= null;
	/**
	 * Last orientation applied; onConfigurationChanged compares against it to decide whether
	 * layout must be recomputed.
	 */
	private int				m_nOrientation		= 0;
	/**
	 * Locale applied to the screen texts; a different locale in a new configuration triggers the
	 * text refresh.
	 */
	private int				m_nLocaleCode		= 0;
	
	private int 			m_nServiceType		= -1;
	private ProgressDialog	m_oProgressDialog	= null;
	private AlertDialog		m_oErrorDialog		= null;
	private AlertDialog		m_oMsgDialog		= null;
	private AlertDialog		m_oSetDialog		= null;
	/**
	 * String resource id of the message dialog's text, kept so the text can be reloaded after a
	 * locale change.
	 */
	private int				m_nPopupMsgId		= 0;
	
	/**
	 * Written by the worker thread in RetriveAccountTask, not on the UI thread.
	 */
	private String 			mAccountToken		= null;
	
	private Toast			m_oToastMsg			= null;
	/**
	 * Text for the next toast; m_runToastMsg reads it when it runs, not when it is posted.
	 */
	private String			m_strToastMsg		= null;
	private ImmManager		m_oImmManager		= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if ( CMModelDefine.B.HIDE_INDICATOR_BAR() ) 	{ Utils.fullScreenActivity(this);	}
		setContentView(R.layout.dm_add_printer_account);
		
		m_layoutTitle	= (LinearLayout)findViewById(R.id.cm_title_bar);
		m_tvTitle		= (TextView)findViewById(R.id.cm_title_text);
		m_ivTitle		= (ImageButton)findViewById(R.id.title_menu_ok);
		m_tvTitle.setText(R.string.dm_add_google_account_title);
		m_ivTitle.setVisibility(View.VISIBLE);
		// Starts disabled; setButtonStatus enables it once both fields contain non-blank text.
		m_ivTitle.setEnabled(false);
		
		m_etEmail		= (EditText)findViewById(R.id.po_account_id);
		m_etEmail.setHighlightColor(this.getResources().getColor(R.color.cm_edit_text_highlight));
		
		m_etPassword	= (EditText)findViewById(R.id.po_account_password);
		m_etPassword.setHighlightColor(this.getResources().getColor(R.color.cm_edit_text_highlight));
		
		m_layoutError	= (LinearLayout)findViewById(R.id.po_account_error);
		m_tvError		= (TextView)findViewById(R.id.po_account_error_text);
		m_layoutError.setVisibility(View.GONE);
		
		
		
		m_nLocaleCode	= Utils.getCurrentLocaleType( getResources() );
		m_oImmManager	= new ImmManager(this);
		// Applies the title bar height and screen mode for the starting orientation and records it
		// in m_nOrientation.
		onOrientationChanged();

		MailInputFilter filter = new MailInputFilter(this);
		
		this.m_etEmail.setFilters(filter.getFilters());
		this.m_etEmail.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable arg0) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Any edit hides a previously shown invalid-account error.
				m_layoutError.setVisibility(View.GONE);
				setButtonStatus();
			}
		});
		
		InputFilter[] passfilters = new InputFilter[]
		{
				new InputFilter() 
				{
					// limits the password to 50 characters
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
					{
						// Returning null keeps the typed text unchanged; only an over-long insert
						// is replaced. Example: with 48 characters present and nothing selected,
						// nRest is 2, so pasting "abcde" shows the toast and inserts only "ab".
						CharSequence sequence = null;
						
						int nRest = 50-(dest.length() - (dend - dstart));
						if( nRest < 0 ) return null;
						
						if( ( end - start ) > nRest )
						{
							String message = AddPrinterAccountActivity.this.getString(R.string.cm_err_account_password_over);
							onToastMessage( message );
							sequence = source.subSequence(start, start + nRest);
						}
						
						return sequence;
					}
				}
		};
		
		this.m_etPassword.setFilters(passfilters);
		this.m_etPassword.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable arg0) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				m_layoutError.setVisibility(View.GONE);
				setButtonStatus();
			}
		});
		
		this.m_etPassword.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bRet = false;

				// Only the key-up side of the Search key is consumed, which keeps Search from
				// acting while the password field has focus.
				if(event.getAction() != KeyEvent.ACTION_DOWN
					&& event.getAction() != KeyEvent.ACTION_MULTIPLE)
				{
					switch(keyCode)
					{
					case KeyEvent.KEYCODE_SEARCH:
						bRet = true;
						break;
					}
				}

				return bRet;
			}
		});
		
		this.m_ivTitle.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				String cloud_email = m_etEmail.getText().toString().trim();
				InputMethodManager imManager = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
				// Both fields are hidden separately because either one may own the soft keyboard.
				imManager.hideSoftInputFromWindow(m_etEmail.getWindowToken(), 0);
				imManager.hideSoftInputFromWindow(m_etPassword.getWindowToken(), 0);
				
				// A malformed address never reaches the network; it shows the same inline error as
				// a failed login.
				if ( isValidEmailAddress(cloud_email) == false )
				{
					m_oEventHandler.sendEmptyMessage(ACCOUNT_ACTION_CHECK);
				}
				else
				{
					// The login runs on its own thread because getAccountToken performs blocking
					// network I/O.
					new RetriveAccountTask().start();
				}
			}
		});
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig)
	{
		int nlocale = Utils.getLocaleType( _newConfig.locale );
		
		// Only a locale change requires the texts to be reloaded; other changes skip this block.
		if ( m_nLocaleCode != nlocale )
		{
			m_nLocaleCode	= nlocale;
			setScreen();
			
			if ( m_oMsgDialog != null && m_oMsgDialog.isShowing() == true )
			{
				// An open message dialog is kept and its texts are reloaded from resources in the
				// new locale.
				m_oMsgDialog.setTitle(R.string.cm_notification_title);
				m_oMsgDialog.setMessage(getString(m_nPopupMsgId));
				m_oMsgDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			}
			
			if ( m_oSetDialog != null && m_oSetDialog.isShowing() == true )
			{
				// The settings dialog is closed instead of being retranslated.
				m_oSetDialog.dismiss();
			}
			
			if( m_layoutError.getVisibility() == View.VISIBLE)
			{
				m_tvError.setText( R.string.cm_err_invalid_account );
				m_tvError.setVisibility( View.VISIBLE );
			}
			
			if(m_oErrorDialog != null)
				Utils.onLocaleChanged(this, m_oErrorDialog);
		}

		// Compared with the stored orientation so that the layout is recomputed only when the
		// orientation actually changes.
		if( m_nOrientation != _newConfig.orientation )
		{
			onOrientationChanged();
		}
		super.onConfigurationChanged(_newConfig);
	}
	
	private void onToastMessage( String _message )
	{
		m_strToastMsg	= _message;
		
		// Null or empty messages are dropped without showing a toast.
		if( m_strToastMsg == null || m_strToastMsg.length() == 0 )	return;
		
		// The toast is shown through the handler so it appears on the UI thread, even when the
		// call comes from an input filter.
		m_oEventHandler.post(m_runToastMsg);
	}
	
	private void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		
		if ( CMModelDefine.B.HIDE_INDICATOR_BAR() == false )
		{
			if(m_nOrientation == Configuration.ORIENTATION_LANDSCAPE)
				Utils.setScreenMode( this.getWindow(), m_nOrientation );
			else
				Utils.setScreenMode( this.getWindow(), m_nOrientation );
		}
		
		LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);
		m_tvTitle.setLayoutParams( layoutParamTitleText );

		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_layoutTitle.getLayoutParams();
		// The title bar is 48dp in portrait and 40dp otherwise, and in landscape the keyboard is
		// shown again after a delay.
		if ( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
			layoutParam.height = Utils.dipToPixel( this, 48 );
			m_layoutTitle.setLayoutParams( layoutParam );
		}
		else {
			layoutParam.height = Utils.dipToPixel( this, 40 );
			m_layoutTitle.setLayoutParams( layoutParam );
			
			m_oImmManager.showDelayedIme();
		}
	}
	
	private void setScreen()
	{
		m_tvTitle.setText(R.string.dm_add_google_account_title);
		m_etEmail.setHint(R.string.cm_hint_email);
		m_etPassword.setHint(R.string.cm_hint_password);
	}
	
	private void setButtonStatus()
	{
		String email	= m_etEmail.getText().toString().trim();
		String password = m_etPassword.getText().toString().trim();
		// Fields are trimmed for this check only; getAccountToken sends the password without
		// trimming, so a password of spaces alone keeps the button disabled.
		if((email.length() == 0) || (password.length() == 0))
			m_ivTitle.setEnabled(false);
		else
			m_ivTitle.setEnabled(true);
		
		if(m_ivTitle.isEnabled())
			m_ivTitle.setFocusable(true);
		else
			m_ivTitle.setFocusable(false);
	}

	private boolean isValidEmailAddress(String emailAddress)
	{
	    String EMAIL_REGEX1 = "^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[\\w-]{2,}$";
	    return emailAddress.matches(EMAIL_REGEX1);
	}

	private Handler m_oEventHandler = new Handler( )
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Any message first closes a visible progress dialog, whatever its code.
			if( m_oProgressDialog != null)
			{
				if( m_oProgressDialog.isShowing() ){
					m_oProgressDialog.dismiss();
				}
			}

			switch( msg.what )
			{
			case ACCOUNT_ACTION_CHECK:
				m_layoutError.setVisibility(View.VISIBLE);
				m_tvError.setText(R.string.cm_err_invalid_account);
				m_tvError.setVisibility(View.VISIBLE);
				break;
			case ACCOUNT_ACTION_CLOSE:
				AddPrinterAccountActivity.this.finish();
				break;
			}
		}
	};
	
	private Runnable m_runToastMsg = new Runnable()
	{
		public void run()
		{
			// One Toast is created and reused, so a new message replaces the text of the toast on
			// screen instead of stacking another.
			if ( m_oToastMsg == null )
			{
				m_oToastMsg = Toast.makeText(AddPrinterAccountActivity.this, m_strToastMsg, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToastMsg.setText( m_strToastMsg );
			}

			m_oToastMsg.show();
		}
	};
	
	public void startProgressing( Context aActivityCtx, int aTitleID )
	{
		// Does nothing while a dialog already exists; only stopProgressing clears the field so a
		// new one can be created.
		if(	m_oProgressDialog == null )
		{
			m_oProgressDialog = new ProgressDialog(aActivityCtx, CMModelDefine.I.DIALOG_THEME());
			m_oProgressDialog.setMessage(getString(aTitleID));
			m_oProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_oProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the spinner abandons the whole account screen with RESULT_CANCELED.
			m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface aDialogInterface){
				AddPrinterAccountActivity.this.setResult(RESULT_CANCELED);
				AddPrinterAccountActivity.this.finish();
			}});
			m_oProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Non-system keys other than Back are consumed, while Back and system keys
					// pass through, so Back still cancels the dialog.
					if ( Utils.isSystemKey(keyCode) == false )
					{
						switch ( keyCode ) {
							case KeyEvent.KEYCODE_BACK: 	break;
							default					: 		return true;
						}	
					}
					
					return false;
				}
			});
			
			m_oProgressDialog.show();
		}
	}
	
	public void stopProgressing()
	{
		if( m_oProgressDialog != null)
		{
			try
			{
				m_oProgressDialog.dismiss();
				// Cleared after dismissal so the next startProgressing call builds a new dialog.
				m_oProgressDialog = null;
			} 
			catch (Exception e) {}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back ends the screen without a token, so the caller receives RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private String getAccountToken() throws IOException {
		String token = null;
		try {
			// Both fields are URL-encoded as UTF-8 so characters such as '&' or '@' cannot break
			// the form. It is posted, so the password stays out of the URL.
			String formData="accountType=HOSTED_OR_GOOGLE&Email=" + URLEncoder.encode(m_etEmail.getText().toString().trim(), "UTF-8") + "&Passwd=" + URLEncoder.encode(m_etPassword.getText().toString(), "UTF-8") + "&service=cloudprint&source=Gulp-CalGulp-1.05";
			URLConnection connection = new URL("https://www.google.com/accounts/ClientLogin").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(formData.getBytes("UTF-8"));
			out.close();
			// The response is read only after the request body has been fully written and closed.
			String accountData = readAll(connection.getInputStream());
			
			// The response holds key=value lines. Example: "SID=x\r\nLSID=y\r\nAuth=z\r\n" yields
			// "z". A line with more than one '=' splits into more than two parts and is skipped.
			final String[] accountDataTokens = accountData.split("\r?\n");
			for (final String info : accountDataTokens) {
				final String[] infoTokens = info.split("=");
				if ((infoTokens.length == 2) && (infoTokens[0].equals("Auth"))) {
					token = infoTokens[1].toString();
					return token;
				}
			}
		} catch (final Exception e) {
			// Any failure, including a rejected login that throws on reading the response, shows
			// the invalid-account error and leaves the token null.
			m_oEventHandler.sendEmptyMessage(ACCOUNT_ACTION_CHECK);
		}
		return token;
	}
	
	private class RetriveAccountTask extends Thread 
	{
		Handler handler = new Handler();
		@Override
		public void run() 
		{
			// The token request runs on this worker thread, and the result is handed back through
			// the activity result.
			super.run();
			
			try 
			{
				mAccountToken = getAccountToken();
				
				if ( mAccountToken == null ) 
				{
					this.handler.post(new Runnable() {
						public void run() {
						}
					});
				}
				else 
				{
					Intent intent = new Intent();
					String strAccountToken = mAccountToken;
					// The caller reads the token and the trimmed account email from these two
					// extras.
					intent.putExtra("AccountToken", strAccountToken);
					intent.putExtra("GoogleAccount", m_etEmail.getText().toString().trim());
					setResult(RESULT_OK, intent);
					AddPrinterAccountActivity.this.finish();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String readAll(InputStream in) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader br = new BufferedReader( new InputStreamReader( in ) );
		String line;
		try {
			while ( ( line = br.readLine() ) != null ) {
				sb.append( line );
				// Every line is rejoined with "\r\n", which the "\r?\n" split in getAccountToken
				// expects.
				sb.append( "\r\n" );
			}
		} finally {
			// The reader is closed in finally, which also closes the connection's input stream
			// when reading fails.
			br.close();
		}
		return sb.toString();
	}
}
