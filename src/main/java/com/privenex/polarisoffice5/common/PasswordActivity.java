/*
 * Asks the user for a password and hands it back to the calling activity in the result extra
 * key_new_file, or the string exit when the user backs out. The title-bar button is enabled only
 * while the field holds text. The incorrect-password message appears when the caller started this
 * screen with REFAIL set to true, and hides again on the next edit. A broadcast with the CLOSE
 * action finishes the screen from outside.
 */
package com.privenex.polarisoffice5.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisviewer5.R;

public class PasswordActivity extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT
{
	private EditText	 mEditText		= null;
	private boolean		 mbRefail		= false;
	private TextView 	 mTextView		= null;
	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter m_oCloseFilter	 = null;
	TextWatcher mPasswordTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Any edit hides the incorrect-password message, so it shows only until the user
			// starts retyping.
			mTextView.setVisibility( View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Enables first and disables again if the field is empty; deleting the last character,
			// for example, leaves length 0 and a disabled button.
			mActionTitleBar.setButtonEnabled(true);

			if( mEditText.length() <= 0)
				mActionTitleBar.setButtonEnabled(false);
		}
	};

	protected void onResume() {
		super.onResume();
		// mbRefail is read from the intent at the end of onCreate, which runs before onResume, so
		// a retry screen shows the message when it first appears.
		if( mbRefail)
			mTextView.setVisibility( View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);

		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		// Paired with the unregister in onDestroy, so the receiver stays live for the whole
		// activity.
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);

		//Fasle가 리턴되면 최초 열기 상태
		//True가 리턴되면 다른 암호 결과가 들어옴
		@SuppressWarnings("unused")
		boolean bRET = getIntent().getBooleanExtra("REFAIL", false);
		mEditText = (EditText) findViewById(R.id.password_edittext);
		mTextView = (TextView) findViewById(R.id.incorrect_text);
		mTextView.setTextColor( Color.RED);
		mTextView.setVisibility( View.GONE);
		mEditText.addTextChangedListener(mPasswordTextWatcher);
		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, eEV_ACTIONBAR_PASSWORD_EVENT);
		mActionTitleBar.setTitle( R.string.cm_hint_password );
		mActionTitleBar.show();
		// Starts disabled because the field is empty; the text watcher turns it on once text
		// arrives.
		mActionTitleBar.setButtonEnabled(false);

		mbRefail = getIntent().getBooleanExtra("REFAIL", false);
	}

	protected void onDestroy() {
		if(m_oCloseReceiver!=null) {
			unregisterReceiver(m_oCloseReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onLocaleChange( int nLocale )
	{
			
	}

    @Override
    public void onBackPressed() {
    	final Intent intent = new Intent();
    	intent.putExtra( "key_new_file", "exit" );
    	// The result is set before finishing, so the caller gets exit under the same key a
    	// password would use.
    	setResult(RESULT_OK, intent);
    	finish();
        super.onBackPressed();
    }
 
	protected void onPause() {
		// Hides the soft keyboard as the activity leaves the foreground.
		EvUtil.hideIme(this, mEditText.getWindowToken());
		super.onPause();
	}

	/**
	 * Runs from the title-bar button and returns the field text exactly as typed, without
	 * trimming.
	 */
	public void actionTitleBarButtonClick()
	{
		final String sPassword = mEditText.getText().toString();
		final Intent intent = new Intent();
        intent.putExtra("key_new_file", sPassword);
        setResult(PasswordActivity.RESULT_OK, intent);
        finish();
	}
	
	public class CloseActionReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if(strAction != null) {
				// Other actions are ignored; the filter registers only this one.
				if(strAction.equals("com.privenex.polarisviewer5.CLOSE")) {
					finish();
				}
			}
		}
	}
}
