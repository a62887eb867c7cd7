/*
 * Builds two input filters for sheet-name fields. The first removes characters forbidden in sheet
 * names, stops at a line break and trims the input to the space left under 31 characters. The
 * second is a length filter at the same limit. Callers attach the array from getFilters, and the
 * custom filter runs first. A toast appears only when forbidden characters were removed.
 */
package com.privenex.polarisoffice5.sheet;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.common.util.CMLog;
import com.privenex.polarisviewer5.R;

public class SheetNameFilter
{
	public static int MAX_SHEET_NAME_LENGTH = 31;

	private Context mContext;
	
	private InputFilter[] filters;

	private static final int ERROR_INVALID_CHAR = 0;
	private static final int ERROR_LENGTH = 1;
	
	public SheetNameFilter(Context context)
	{
		mContext = context;

		filters = new InputFilter[2];
		filters[0] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// Space left after the edit: for example, a 29-character name with no selection
				// gives nRest 2, so pasting "a:bcd" keeps "ab" without a toast.
				int nRest = MAX_SHEET_NAME_LENGTH - (dest.length() - (dend - dstart));
				
				if (nRest < 0)
				{
					return null;
				}
				else
				{
					String str = new String();
					
					if (end - start > 0)
					{
						for (int nIdx = start; nIdx < end; ++nIdx)
						{
							if (isCarriageReturn(source.charAt(nIdx)))
								return str;
							
							if (isValid(source.charAt(nIdx)))
							{
								if (str.length() >= nRest)
								{
									return str;
								}
								
								str += source.charAt(nIdx);
							}
						}
						
						// Reached only when neither the length limit nor a line break ended the
						// loop, so a difference means forbidden characters were dropped; null
						// keeps the input unchanged.
						if (!str.equals(source.subSequence(start, end).toString()))
						{
							onToastMessage(0);
							return str;
						}
						
						return null;
					}
					else
					{
						return null;
					}
				}
			}
		};
		filters[1] = new InputFilter.LengthFilter(MAX_SHEET_NAME_LENGTH);
	}

	/**
	 * ERROR_LENGTH puts the maximum length into its message; unknown codes are logged and fall
	 * back to a generic message.
	 */
	protected void onToastMessage(int err)
	{
		String errMsg = null;

		switch (err)
		{
		case ERROR_INVALID_CHAR:
			errMsg = mContext.getResources().getString(R.string.sheetname_error_msg);
			break;
		case ERROR_LENGTH:
			String formattedString = mContext.getResources().getString(R.string.fm_err_invalid_filelength);
			errMsg = String.format(formattedString, MAX_SHEET_NAME_LENGTH);
			break;
		default:
			CMLog.w("", "Invalid Error Type : " + err );
			errMsg = mContext.getResources().getString(R.string.fm_err_invalid_filename);
			break;
		}

		Toast toast = Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private boolean isValid(char ch)
	{
		switch (ch)
		{
		case '*':
		case '/':
		case '?':
		case ':':
		case '[':
		case ']':
		case '\\':
		case '|':
		case '<':
		case '>':
		case '"':
		{
			return false;
		}
		}

		return true;
	}

	private boolean isCarriageReturn(char ch)
	{
		if (ch == '\n' || ch == '\r')
		{
			return true;
		}

		return false;
	}

	
	public InputFilter[] getFilters()
	{
        return filters;    
    }
}
