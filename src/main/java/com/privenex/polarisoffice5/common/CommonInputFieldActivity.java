/*
 * Builds the title bar and edit field in onCreate, then waits for the title bar callback, which
 * packs the field text into a new intent and finishes.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisviewer5.R;

/**
 * One-line text input screen. It starts with the text given in "key_value" under the title
 * "key_title_id"; Done returns the typed text in "key_value" with RESULT_OK. Back returns nothing.
 */
public class CommonInputFieldActivity extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT
{
	private EditText mEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_input_field);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 1, eEV_ACTIONBAR_COMMON_INPUT_EVENT);
		// 0 is what getIntExtra returns when no id was passed; in that case the bar gets an empty
		// string title instead of a resource id.
		int title = getIntent().getIntExtra("key_title_id", 0);
		if (title != 0)
			mActionTitleBar.setTitle(title);
		else
			mActionTitleBar.setTitle("");
		mActionTitleBar.show();

		mEditText = (EditText)findViewById(R.id.common_input_field);
		String value = getIntent().getStringExtra("key_value");
		if (value != null)
		{
			mEditText.setText(value);
			// Puts the cursor after the prefilled text, for example after all five characters of a
			// five-character value, so typing appends.
			mEditText.setSelection(value.length());
		}
	}

	/**
	 * Reached through EV_ACTIONBAR_EVENT when the bar's button is pressed; the text is not
	 * checked, so an empty string can be returned.
	 */
	public void actionTitleBarButtonClick()
	{
		Intent data = new Intent();
		data.putExtra("key_value", mEditText.getText().toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
	}
}
