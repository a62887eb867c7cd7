/*
 * Builds the popup in code around an inflated keypad layout: a title above, a Done button below,
 * and an edit field that only the keypad buttons change. Setters return this so callers can chain
 * them. show first dismisses any popup still tracked in the static mShowing, then opens this one
 * at the bottom of the activity's window, so at most one keypad is tracked at a time. Digits pass
 * through insert, which drops a lone placeholder "0", and confirm converts the text to the
 * caller's units and clamps it.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

/**
 * The number keypad of CommonNumberInputActivity as a popup over the current screen. The value is
 * kept in the caller's units: field type 0 whole numbers, 1 tenths, 2 hundredths. Done clamps the
 * typed number to [min, max] and hands it to the listener; empty input gives nothing.
 */
public class CommonNumberInputPopupWindow extends PopupWindow
{
	public interface InputNumberListener
	{
		void onConfirmed(float nValue);
	}

	/**
	 * The keypad currently on screen, shared across all instances: show sets it and
	 * configurationChanged clears it.
	 */
	private static CommonNumberInputPopupWindow mShowing = null;

	private Activity mActivity = null;
	private EditText mEditNumber = null;
	private TextView mTitleView = null;
	private int mDefaultValue = 0;
	private int mMin = 0;
	private int mMax = 0;
	private int mTitle = -1;
	private int mFieldType = 0;
	private int mPopupType = 0;
	private InputNumberListener mListener = null;

	private CommonNumberInputPopupWindow(Activity activity)
	{
		super(activity);
		mActivity = activity;

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF0F0F0);

		mTitleView = new TextView(activity);
		root.addView(mTitleView);

		View keypad = LayoutInflater.from(activity).inflate(R.layout.input_number, root, false);
		root.addView(keypad);

		Button done = new Button(activity);
		done.setText(R.string.dm_done);
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirm();
			}
		});
		root.addView(done);

		mEditNumber = (EditText)keypad.findViewById(R.id.edit_num);
		// Input type 0 keeps the system keyboard from opening for this field, so text arrives only
		// from the keypad buttons.
		mEditNumber.setInputType(0);

		int[] keys = { R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9 };
		for (int i = 0; i < keys.length; i++)
		{
			// Each listener captures its own digit string; key index i gives digit i, so the
			// seventh-index key inserts "7".
			final String digit = String.valueOf(i);
			keypad.findViewById(keys[i]).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					insert(digit);
				}
			});
		}
		keypad.findViewById(R.id.button_empty).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = mEditNumber.getText().toString();
				// The extra key inserts a decimal point for fractional fields once some text
				// exists and no point is present yet; otherwise it inserts a minus sign, only as
				// the first character and only when negatives are allowed. With empty text and
				// mMin = -5 it inserts "-".
				if (mFieldType != 0 && text.length() > 0 && !text.contains("."))
					insert(".");
				else if (mMin < 0 && text.length() == 0)
					insert("-");
			}
		});
		keypad.findViewById(R.id.button_del).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removes the last character; on empty text it does nothing.
				int len = mEditNumber.getText().length();
				if (len > 0)
					mEditNumber.getText().delete(len - 1, len);
			}
		});

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public static CommonNumberInputPopupWindow createInputNumberPopupWindow(Activity activity)
	{
		return new CommonNumberInputPopupWindow(activity);
	}

	/**
	 * Closes a shown keypad: after a locale or orientation change it is opened again by the user.
	 */
	public static void configurationChanged()
	{
		if (mShowing != null && mShowing.isShowing())
			mShowing.dismiss();
		mShowing = null;
	}

	private int getScale()
	{
		return mFieldType == 2 ? 100 : (mFieldType == 1 ? 10 : 1);
	}

	private void insert(String s)
	{
		// Only the exact text "0" is cleared, so "0." or "-0" stay and the key appends; pressing 5
		// on "0" gives "5".
		String text = mEditNumber.getText().toString();
		// the default "0" is replaced by the first key
		if (text.equals("0"))
			mEditNumber.getText().clear();
		mEditNumber.getText().append(s);
	}

	private void confirm()
	{
		String text = mEditNumber.getText().toString().trim();
		float value;
		try
		{
			// The scale turns the typed number into the caller's units, so "2.5" with field type 1
			// becomes 25; empty text, a lone "-" or a lone "." fail to parse, and the popup stays
			// open.
			value = Float.parseFloat(text) * getScale();
		}
		catch (NumberFormatException e)
		{
			return;
		}
		// mMin and mMax are used as given, in caller units; both default to 0, so without setMax
		// every confirmed value becomes 0.
		value = Math.max(value, mMin);
		value = Math.min(value, mMax);
		if (mListener != null)
			mListener.onConfirmed(value);
		// The popup closes only after a value parses; the listener may still get a fraction, since
		// "2.55" with field type 1 gives about 25.5.
		dismiss();
	}

	public CommonNumberInputPopupWindow setDefaultValue(int value)
	{
		mDefaultValue = value;
		int scale = getScale();
		// Converts the caller-unit value to display units: 250 with field type 2 shows "2.5",
		// while field type 0 shows the integer as is.
		if (scale == 1)
			mEditNumber.setText(String.valueOf(value));
		else
			mEditNumber.setText(String.valueOf((float)value / scale));
		return this;
	}

	public CommonNumberInputPopupWindow setMin(int min)
	{
		mMin = min;
		return this;
	}

	public CommonNumberInputPopupWindow setMax(int max)
	{
		mMax = max;
		return this;
	}

	public CommonNumberInputPopupWindow setTitle(int title)
	{
		mTitle = title;
		// Both -1, the field's initial value, and 0 count as no title and leave the text view
		// unchanged.
		if (title != -1 && title != 0)
			mTitleView.setText(title);
		return this;
	}

	/**
	 * Because this re-renders the stored default, setDefaultValue and setFieldType can be called
	 * in either order and the field still ends up in the right units.
	 */
	public CommonNumberInputPopupWindow setFieldType(int type)
	{
		mFieldType = type;
		// the shown default follows the field's units
		return setDefaultValue(mDefaultValue);
	}

	public CommonNumberInputPopupWindow setPopupType(int type)
	{
		mPopupType = type;
		return this;
	}

	public CommonNumberInputPopupWindow setInputNumberListener(InputNumberListener listener)
	{
		mListener = listener;
		return this;
	}

	public CommonNumberInputPopupWindow show()
	{
		// Closes any keypad already showing, possibly this same one, before anchoring to the decor
		// view at the bottom.
		configurationChanged();
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		mShowing = this;
		return this;
	}
}
