/*
 * Caps how much text can be typed or pasted into an edit field, truncating overflow and showing a
 * toast with the limit.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.polarisviewer5.R;

public class EditInputFilter {

	/**
	 * A single-element array, so it can be passed straight to an EditText's setFilters.
	 */
	private InputFilter[] filters = new InputFilter[1];
	private Context context;
	private Toast		m_ToastMsg = null;
	private int m_nMaxLength	= FMDefine.MAX_FILENAME_LENGTH;
	
	public EditInputFilter(Context context)
	{
		this.context = context;
		filters[0] = new InputFilter() {          
	        @Override
	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	        {
	        	// Counts the characters still free once the replaced range is removed. For
	        	// example, with a limit of 10, a field of 8, no selection and a 5-character paste,
	        	// nRest is 2. Only the first 2 characters are kept and the toast is shown.
	        	int nRest = m_nMaxLength - (dest.length() - (dend - dstart));
	        	// nRest is negative when the field already exceeds the limit, such as after
	        	// setMaxLength lowers it. All input is then dropped, with no toast.
	        	if (nRest < 0) return "";
	            if ((end - start) > nRest) {
	                onToastMessage();
	                return source.subSequence(start, start + nRest);
	            }
	            // null tells Android to keep the input unchanged.
	            return null;
	        }
	    };
	    
	}

	public InputFilter[] getFilters() 
	{
		return filters;
	}
	
	public void setMaxLength(int maxLength)
	{
		// Takes effect from the next edit, and also changes the number in the toast.
		m_nMaxLength	= maxLength;
	}
	
	private void onToastMessage()
	{
		String formattedString	= context.getResources().getString(R.string.dm_edittext_maxlength);
		String errMsg			= String.format(formattedString, m_nMaxLength);

		// One toast is reused, so repeated overflows update its text instead of queueing several
		// toasts.
		if (m_ToastMsg == null)
		{
			m_ToastMsg	= Toast.makeText(context, errMsg, Toast.LENGTH_SHORT);
		}
		else
		{
			m_ToastMsg.setText(errMsg);
		}
		m_ToastMsg.show();
	}
}
