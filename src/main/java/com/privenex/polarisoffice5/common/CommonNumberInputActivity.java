/*
 * A full-screen numeric keypad edits one bounded number, then either returns it to the calling
 * activity or applies it as a sheet row height or column width through the engine interface.
 * onCreate reads the start value, range and field type from the launching intent, and initLayer
 * fills the EditText and wires the on-screen keys, because the system keyboard is turned off. Each
 * key press goes through mClickListener, which edits the text at the cursor. The TextWatcher then
 * clamps the parsed value into the range, shows a toast when it had to, and enables the Done
 * button only for text that can be parsed. Fractional fields hold their value in tenths as an int,
 * and the Done handler parses the text the same way before it finishes.
 */
package com.privenex.polarisoffice5.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.CMLog;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

import java.util.Locale;

public class CommonNumberInputActivity extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.PopupDialogEventType {

	private static final int INTEGER = 0;
	private static final int FLOAT = 1;

	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button_dot;
	private Button button_del;

	private EditText mEditNumber;
	private TextView mTvDescription;

	/**
	 * A single toast is reused by onToastMessage, so repeated warnings replace the shown text
	 * instead of queuing new toasts.
	 */
	private Toast m_ToastMsg;
	
	boolean isDot = false;
	boolean isDel = false;
	boolean wasSecondnumberZero = false;
	/**
	 * This is true when a minus key press may insert "-". The text watcher sets it when the field
	 * is empty or its whole text is selected, and initLayer sets it when the start text is empty.
	 */
	boolean canMinus = false;
	int savePos = 0;
	
	private int mTitle;
	private int mWheelType;
	private int mMaxNumber;
	private int mMinNumber;
	/**
	 * These length limits come from setMinMaxLength: mMaxLen caps how long the text may grow, and
	 * mMinLen is the length at which the watcher starts range checks.
	 */
	private int mMaxLen;
	private int mMinLen;
	private int mFieldType;
	/**
	 * This is the current value. For fractional fields it is held in tenths, so 12.5 is stored as
	 * 125. mStartValue keeps the value that was passed in, so Done can detect a change.
	 */
	private int mValue;
	private int mStartValue;
	private int mDescription;
	private EvInterface mEvInterface	= null;
	private String mStrValue	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_number);		
		mEvInterface = EvInterface.getInterface();
		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, eEV_ACTIONBAR_COMMON_NUMBER_INPUT_EVENT);

		mWheelType = getIntent().getIntExtra("key_wheel_type", 0);
		mFieldType = getIntent().getIntExtra("key_data_type", 0);
		mMaxNumber = getIntent().getIntExtra("key_max", 0);
		mMinNumber = getIntent().getIntExtra("key_min", 0);
		mTitle = getIntent().getIntExtra("key_title_id", 0);
		mValue = mStartValue = getIntent().getIntExtra("key_value", 0);

		// A data type of 0, which is also the default when the extra is absent, switches to the
		// sheet extras: the field type, title and description come from other keys. Types 5 and 6
		// override the title and use a fixed range of 1 to 1440, and the title bar is rebuilt with
		// the sheet input event id.
		if(mFieldType==0){
			mTitle = getIntent().getIntExtra("key_title_text", 0);
			mFieldType = getIntent().getIntExtra("key_filed_type", 0);			
			mDescription = getIntent().getIntExtra("key_description_text", 0);
			
			if(mFieldType==6){
				mTitle = R.string.dm_column_width;
				mMinNumber = 1;
				mMaxNumber = 1440;
			}else if(mFieldType==5){
				mTitle = R.string.dm_row_height;
				mMinNumber = 1;
				mMaxNumber = 1440;
			}else if(mFieldType==35){
				mMinNumber = -65565;
				mMaxNumber = 65565;
			}

			mStrValue = getIntent().getStringExtra("key_filed_get_value");
			mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, eEV_ACTIONBAR_SHEET_INPUT_EVENT);
		}
		
		CMLog.d("#####", "CommonNumerInputActivity ");
		CMLog.d("#####", "WheelType: " + mWheelType + "Type: " + mFieldType);
		CMLog.d("#####", "Max: " + mMaxNumber + " Min: " + mMinNumber);
		CMLog.d("#####", "Title: " + mTitle + " Description : " + mDescription + " Value: " + mValue);
		
		// A title id of 0 or -1 means none, so the bar shows an empty title.
		if(mTitle!=-1&&mTitle!=0){
			mActionTitleBar.setTitle(mTitle);
		}else {
			mActionTitleBar.setTitle("");
		}

		mActionTitleBar.setButtonText(R.string.dm_done);

		mActionTitleBar.show();
		initLayer();
	}

	/**
	 * Types 0, 5, 6 and 35 parse the text as an int. Other types parse a decimal and keep tenths,
	 * truncating, so "12.5" gives 125. Parsing relies on the watcher having disabled Done for
	 * empty, blank, dot-only or minus-only text.
	 */
	public void actionTitleBarButtonClick() {

		if(mFieldType==0 || mFieldType==6|| mFieldType==5|| mFieldType==35){
			mValue = Integer.valueOf(mEditNumber.getText().toString());
		}else{
			mValue = (int)(Float.valueOf(mEditNumber.getText().toString())*10);
		}

		// Nothing is applied if the value is unchanged, except for type 35, which always returns a
		// result; either way the activity finishes.
		if(mValue != mStartValue || mFieldType==35 ){

			if(mFieldType==6 || mFieldType==5){
				String str = mEditNumber.getText().toString();
				str.trim();
				if(str.length()==0){
					return;
				}
				int size = Integer.parseInt(str);
				// Row height (type 5) passes 0 and column width (type 6) passes 1 as the first
				// engine argument. These types change the sheet directly and set no result.
				if(mFieldType==5){
					mEvInterface.ISheetSetRowColSize(0, size, 0);
				}else if(mFieldType==6){
					mEvInterface.ISheetSetRowColSize(1, size, 0);
				}				
			}else{
				// Other types return the wheel type, the field type and the value, which is in
				// tenths for fractional fields, to the caller.
				Intent data = new Intent();
				data.putExtra("key_wheel_type", mWheelType);
				data.putExtra("key_data_type", mFieldType);
				data.putExtra("key_value", mValue);

				setResult(RESULT_OK, data);
			}

			finish();
		} else {
			finish();
		}
	}

	/**
	 * value starts as the current text, and each case replaces it with what to insert at the
	 * cursor; an empty string inserts nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		String value = null;
		public void onClick(View v) {

			value = mEditNumber.getText().toString();

			switch(v.getId()) {
			case R.id.key1:
				value = "1";
				break;

			case R.id.key2:
				value = "2";
				break;

			case R.id.key3:
				value = "3";
				break;

			case R.id.key4:
				value = "4";
				break;

			case R.id.key5:
				value = "5";
				break;

			case R.id.key6:
				value = "6";
				break;

			case R.id.key7:
				value = "7";
				break;

			case R.id.key8:
				value = "8";
				break;

			case R.id.key9:
				value = "9";
				break;
			// The spare key is the dot for type 1 and the minus sign when the minimum is negative.
			// A dot is refused if one already exists, and on empty text value stays the empty
			// current text, so no leading dot is inserted. A minus is inserted only when canMinus
			// is set or the whole text is selected, so it can land only at the start.
			case R.id.button_empty:
				if(mFieldType==1){
					if(mEditNumber.getText().toString().contains(".")){
						value = "";
						break;
					} else if(value.length()<1){
						break;
					}
					value = ".";
				} else {
					if(mMinNumber < 0){
						if(!canMinus){
							if(mEditNumber.getSelectionStart() != 0 || mEditNumber.getSelectionEnd() != mEditNumber.getText().length()){// cursor may be moved
								value = "";
								break;
							}
						}
						value = "-";
					}
				}
				break;

			case R.id.key0:
				// A zero right after a leading minus is refused, so "-0" cannot be typed.
				if(mEditNumber.getText().toString().startsWith("-") && mEditNumber.getSelectionStart()==1 ){
					value = "";
				}else
					value = "0";
				break;

			// One character before the cursor is deleted only when nothing is selected. A
			// selection is removed below, as it is for any key.
			case R.id.button_del:
				if (mEditNumber.getText().length() != 0
		        		&& mEditNumber.getSelectionStart() == mEditNumber.getSelectionEnd()) {
					if(mEditNumber.getSelectionStart() > 0)
							mEditNumber.getText().delete(mEditNumber.getSelectionStart()-1, mEditNumber.getSelectionStart());
				}
				value = "";
				break;
			}

			// Text is inserted only while its length is within mMaxLen, and the LengthFilter drops
			// anything past that length anyway. Any selection is deleted first, so the key
			// replaces it.
			if(mEditNumber.getText().toString().length() <= mMaxLen){
				if( mEditNumber.getSelectionStart() != mEditNumber.getSelectionEnd() ){
					mEditNumber.getText().replace(mEditNumber.getSelectionStart(), mEditNumber.getSelectionEnd(), "" );
				}

				// A field whose text starts with '0' is cleared before inserting, so the default
				// "0" is replaced by the first key pressed instead of becoming "05". A dot, and a
				// digit after "0.", are added instead, so "0.5" can be typed.
				if( mEditNumber.getText().length() > 0 && mEditNumber.getText().charAt(0) == '0'
						&& !".".equals(value) && !mEditNumber.getText().toString().equals("0.")){
					mEditNumber.getText().clear();
				}

				mEditNumber.getText().insert(mEditNumber.getSelectionStart(), value);
			}
		}
	};

	private TextWatcher textwatcher = new TextWatcher()
	{
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,int count)
	    {	        
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,int after){}
	    @Override
	    public void afterTextChanged(Editable s)
	    {
	    	// This runs after every edit, including its own setText when it clamps. On that second
	    	// pass the value is in range, so it stops.
	    	boolean isError = false;
	    	int data =0;
	    	float convertData = 0;

	    	// button_dot is set only when the spare key is used (type 1 or a negative minimum), so
	    	// canMinus is tracked only then.
	    	if(button_dot != null){
		    	if(mEditNumber.getText().length() == 0  || (mEditNumber.getSelectionStart() ==0 && mEditNumber.getSelectionEnd() ==mEditNumber.getText().length() )){
					canMinus = true;
				}else
					canMinus = false;
	    	}

	    	if(s.length() != 0){
	    		// 마지막에 다 지웠을때는 에러메세지 안뜨게 하기 위함.
	    		boolean bCheckLimit = false;
		    	int nNumLen = mEditNumber.getText().toString().length();

		    	// With the range -65565 to 65565, mMinLen is 6, so "123" is not checked, while
		    	// "-1234" (length 5) is checked through the branch for the sign. With the range 1
		    	// to 1440, mMinLen is 1, so a typed "0" is checked and clamped to "1".
		    	if(nNumLen >= mMinLen){
		    		bCheckLimit = true;
		    	} else if(mMinNumber < 0 && nNumLen == mMinLen-1){		// 음수면 -부호때문에 -1만큼 더해준다.
		    		bCheckLimit = true;
		    	}

		    	if( bCheckLimit ) {
		    		// Text such as "-" or "." alone that reaches the check fails to parse; it only
		    		// shows the warning and leaves the text as it is.
		    		try {
		    			if(mFieldType==0 || mFieldType==6 || mFieldType==5 || mFieldType==35)
		    				data = Integer.valueOf(mEditNumber.getText().toString());
		    			else
		    				convertData = (int)(Float.valueOf(mEditNumber.getText().toString()) * 10);
				    } catch(NumberFormatException e) {
				    	isError = true;
				    	warning();
				    }

				    if(!isError){
				    	if(mFieldType==0 || mFieldType == 6 || mFieldType == 5 || mFieldType==35 ){
					    	// Out-of-range values are clamped to the nearest bound and written
					    	// back with the cursor at the end, and a toast shows the range; for
					    	// example, 2000 with a maximum of 1440 becomes "1440".
					    	if(data < mMinNumber || data > mMaxNumber) {
					    		data = Math.max(data, mMinNumber);
					    		data = Math.min(data, mMaxNumber);
					    		mEditNumber.setText(String.format("%d", data));

					    		mEditNumber.setSelection(mEditNumber.getText().toString().length());
					    		warning();
					    	}
				    	}else{
				    		// convertData holds tenths truncated to a whole number, so it compares
				    		// directly with the tenths-based bounds. It is shown divided by 10
				    		// with one decimal in US format, so the separator is a dot.
				    		if(convertData < mMinNumber || convertData > mMaxNumber) {
				    			convertData = Math.max(convertData, mMinNumber);
				    			convertData = Math.min(convertData, mMaxNumber);
					    		mEditNumber.setText(String.format(Locale.US, "%.1f", convertData/10));
					    		mEditNumber.setSelection(mEditNumber.getText().toString().length());
					    		warning();
					    	}
				    	}
				    }
		    	}
	    	}

	    	String check = mEditNumber.getText().toString();

	    	// Done stays disabled for empty, whitespace-only, dot-only or minus-only text, which
	    	// the Done handler could not parse.
	    	if( check.length() == 0 || check.matches("^\\s*$") || check.matches("^\\.*$") || check.matches("^\\-*$")) {	// -, ., ' ' 걸러내기 위함
	    		mActionTitleBar.setButtonEnabled(false);
	    	} else {
	    		mActionTitleBar.setButtonEnabled(true);
	    	}
	    }

	};

	private void initLayer() {

		mEditNumber = (EditText)findViewById(R.id.edit_num);
		// TYPE_NULL keeps the system keyboard away, so input comes only from the on-screen keys
		// wired below.
		mEditNumber.setInputType(InputType.TYPE_NULL);
		
		setMinMaxLength();		// 최대, 최소값에 따른 max length 설정
		
		if(mDescription!=0){
			mTvDescription = (TextView)findViewById(R.id.edit_name);
			mTvDescription.setText(mDescription);
			mTvDescription.setVisibility(View.VISIBLE);
		}

		// Whole-number types show the value as it is, and type 1 shows tenths with one decimal, so
		// 125 becomes "12.5". Type 35 uses the string extra when it is non-empty. The watcher is
		// added only afterwards, so the start value is neither clamped nor warned about.
		if(mFieldType==0 || mFieldType==6 || mFieldType==5)
			mEditNumber.setText(String.format("%d", mValue));
		else if(mFieldType==1)
			mEditNumber.setText(String.format(Locale.US, "%.1f", mValue/10f));
		else if(mFieldType==35){
			if(mStrValue.length()!=0)
				mEditNumber.setText(mStrValue);
		}

		mEditNumber.addTextChangedListener(textwatcher);

		button0 = (Button)findViewById(R.id.key0);
		button1 = (Button)findViewById(R.id.key1);
		button2 = (Button)findViewById(R.id.key2);
		button3 = (Button)findViewById(R.id.key3);
		button4 = (Button)findViewById(R.id.key4);
		button5 = (Button)findViewById(R.id.key5);
		button6 = (Button)findViewById(R.id.key6);
		button7 = (Button)findViewById(R.id.key7);
		button8 = (Button)findViewById(R.id.key8);
		button9 = (Button)findViewById(R.id.key9);
		button_del = (Button)findViewById(R.id.button_del);

		// dot(.) 버튼의 형식을 변경하기 위해
		if(mFieldType==1){
			button_dot = (Button)findViewById(R.id.button_empty);
			button_dot.setText(".");
			button_dot.setShadowLayer(0.5f, 0, getResources().getInteger(R.integer.po_shadow_dy_common_numer_input_activity), getResources().getColor(R.color.po_common_numer_input_activity_shadow_color));
			button_dot.setBackgroundResource(R.drawable.common_default_btn_bg_darker);
		}
		
		// minus(-) 버튼의 형식을 변경하기 위해
		if(mMinNumber<0){
			button_dot = (Button)findViewById(R.id.button_empty);
			button_dot.setText("-");
			button_dot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
			button_dot.setShadowLayer(0.5f, 0, getResources().getInteger(R.integer.po_shadow_dy_common_numer_input_activity), getResources().getColor(R.color.po_common_numer_input_activity_shadow_color));
			button_dot.setBackgroundResource(R.drawable.common_default_btn_bg_darker);
		}

		button0.setOnClickListener(mClickListener);
	    button1.setOnClickListener(mClickListener);
	    button2.setOnClickListener(mClickListener);
	    button3.setOnClickListener(mClickListener);
	    button4.setOnClickListener(mClickListener);
	    button5.setOnClickListener(mClickListener);
	    button6.setOnClickListener(mClickListener);
	    button7.setOnClickListener(mClickListener);
	    button8.setOnClickListener(mClickListener);
	    button9.setOnClickListener(mClickListener);
	    button0.setOnClickListener(mClickListener);
	    button_del.setOnClickListener(mClickListener);

	    // The spare key gets a listener only when it has one of these roles.
	    if (mFieldType==1 || mMinNumber<0) {
	    	button_dot.setOnClickListener(mClickListener);
	    }
	    
	    // Done and canMinus start from the same rule the watcher uses: empty text disables Done
	    // and allows a minus.
	    if(mEditNumber.getText().toString().length() == 0){
        	mActionTitleBar.setButtonEnabled(false);
        	canMinus = true;
        }else{
        	mActionTitleBar.setButtonEnabled(true);
        	canMinus = false;
        }
	}

	private void setMinMaxLength()
	{
		InputFilter[] filters = new InputFilter[1];

		// mMaxLen is the digit count of the maximum plus one, with one more for a sign or a
		// decimal point. mMinLen is the length of the minimum as text, including its minus. For
		// example, 1 to 1440 gives 5 and 1, and -65565 to 65565 gives 7 and 6.
		mMaxLen = String.format("%d", mMaxNumber).length() + 1;
		mMinLen = String.format("%d", mMinNumber).length();

		if(mMinNumber<0 || mFieldType == 1){
			mMaxLen++;
		}

		filters[0] = new InputFilter.LengthFilter(mMaxLen);
		mEditNumber.setFilters(filters);
	}
	
	private void onToastMessage(final String strMsg)
	{
	    if(m_ToastMsg == null)
	    {
	        m_ToastMsg = Toast.makeText(getBaseContext(), strMsg, Toast.LENGTH_SHORT);
	    }
	    else
	    {
	        m_ToastMsg.setText(strMsg);
	    }

	    m_ToastMsg.setGravity( Gravity.CENTER,0,0);
	    m_ToastMsg.show();
	}

	/**
	 * The range warning is built from a format string. Fractional fields show the bounds divided
	 * by 10, since they are stored in tenths.
	 */
	private void warning() {
		String warning = null;
		if(mFieldType==0 || mFieldType == 6 || mFieldType == 5 || mFieldType==35 )
		{
			warning = getResources().getString(R.string.dm_value_field_err);
			if (warning != null)
			{
				onToastMessage( String.format(warning, mMinNumber, mMaxNumber));
			}						
		}
		else{
			warning = getResources().getString(R.string.dm_value_field_err_float);
			if (warning != null)
			{
				onToastMessage( String.format(warning, mMinNumber/10f, mMaxNumber/10f));
			}
		}
	}

	@Override
	public void onLocaleChange(int nLocale) {
	}

}
