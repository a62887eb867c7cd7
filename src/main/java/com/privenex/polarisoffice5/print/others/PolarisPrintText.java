/*
 * Sends a stored file path to the external print app, or opens the download screen when that app
 * is not installed. Unlike PolarisPrint, it checks neither the open type nor unsaved changes
 * before launching. It offers no PDF creation.
 */
package com.privenex.polarisoffice5.print.others;

import android.app.Activity;
import android.content.Intent;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.print.OfficePrintJop;
import com.privenex.polarisoffice5.print.download.PolarisPrintDownloadActivity;

public class PolarisPrintText implements OfficePrintJop 
{
	private String	mstrOpenFilePath = null;
	
	public PolarisPrintText(String strOpenFilePath)
	{
		mstrOpenFilePath = strOpenFilePath;
	}
	
	@Override
	public void doPrint(Activity activity)
	{		
		// Polaris Print 설치 여부에 따라 실행
		if( Utils.isInstalled( activity, "com.privenex.polarisprint2" ) ) 
		{			
			Intent oIntent = new Intent();		
			oIntent.setAction( "com.privenex.polarisprint2.PRINTVIEW" );
			oIntent.setClassName("com.privenex.polarisprint2", "com.privenex.polarisprint2.OfficeLauncherActivity");	
			// The receiving app gets only this path string, taken as given at construction time.
			oIntent.putExtra("key_filename", mstrOpenFilePath);
			activity.startActivity(oIntent);			
		}
		else
		{
			Intent oIntent = new Intent(activity, PolarisPrintDownloadActivity.class);
			activity.startActivity(oIntent);
		}
	}

	@Override
	public void makePdf(){}

	@Override
	public Boolean isPossibleMakePdf()
	{ 
		return false;		
	}	
}
