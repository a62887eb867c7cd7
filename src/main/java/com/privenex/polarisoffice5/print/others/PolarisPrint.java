/*
 * Hands the open document to the external print app. If the view's open type is non-zero or the
 * editor reports unsaved changes, it shows dialog 28 instead. Otherwise it starts the print app's
 * launcher with the stored file path when that package is installed, or opens the in-app download
 * screen when it is not. The view and path are fixed by the constructor and are read only in
 * doPrint.
 */
package com.privenex.polarisoffice5.print.others;

import android.app.Activity;
import android.content.Intent;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.OfficePrintJop;
import com.privenex.polarisoffice5.print.download.PolarisPrintDownloadActivity;

public class PolarisPrint implements OfficePrintJop 
{
	private EvBaseView mView = null;
	private String	mstrOpenFilePath = null;
	
	public PolarisPrint(EvBaseView View, String strOpenFilePath)
	{
		mView = View;
		mstrOpenFilePath = strOpenFilePath;
	}
	
	@Override
	public void doPrint(Activity activity)
	{		
		EvInterface evInterface = EvInterface.getInterface();
		
		// Either condition is enough to block the hand-off, so the print app only ever receives
		// the path of an unmodified document whose open type is 0.
		if( mView.GetOpenType() != 0 || evInterface.IDocumentModified_Editor() ) 
		{ 
			activity.showDialog(28);
		}
		else
		{
			// Polaris Print 설치 여부에 따라 실행
			if( Utils.isInstalled( activity, "com.privenex.polarisprint2" ) ) 
			{			
				Intent oIntent = new Intent();		
				oIntent.setAction( "com.privenex.polarisprint2.PRINTVIEW" );
				// Setting the class name explicitly targets the launcher activity inside that
				// package, and the path travels in the key_filename extra.
				oIntent.setClassName("com.privenex.polarisprint2", "com.privenex.polarisprint2.OfficeLauncherActivity");	
				oIntent.putExtra("key_filename", mstrOpenFilePath);
				activity.startActivity(oIntent);			
			}
			else
			{
				Intent oIntent = new Intent(activity, PolarisPrintDownloadActivity.class);
				activity.startActivity(oIntent);
			}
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
