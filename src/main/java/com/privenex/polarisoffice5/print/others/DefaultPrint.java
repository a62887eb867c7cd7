/*
 * Fallback print job. In the word editor while the engine reports web mode 1, it shows a short
 * toast saying printing is unavailable. Otherwise, when the current vendor code is "FT03", it
 * opens activity dialog 30, and in every other case it does nothing. PDF creation is not offered.
 */
package com.privenex.polarisoffice5.print.others;

import android.app.Activity;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.OfficePrintJop;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

public class DefaultPrint implements OfficePrintJop
{
	@Override
	public void doPrint(Activity activity)
	{
		EvInterface evInterface = EvInterface.getInterface();
		
		boolean isWordReadTextEditor = false; 
		// Web mode alone is not enough: only the word editor in that mode gets the toast, and
		// other activities fall through to the vendor check.
		if(activity instanceof WordEditorActivity && evInterface.IsWebMode() == 1) { isWordReadTextEditor = true; }
		
		if (isWordReadTextEditor) 
		{
			Toast mToast= Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toastpopup_cannot_print_for_reflow_text), Toast.LENGTH_SHORT);
			mToast.show();
		}
		else if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") )
		{
			activity.showDialog(30);
		}
	}

	@Override
	public void makePdf(){}

	@Override
	public Boolean isPossibleMakePdf()
	{ 
		// makePdf above is empty, which matches this constant false.
		return false;		
	}
}
