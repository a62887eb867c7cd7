/*
 * Static checks for printing support: true when either CMModelDefine print flag is set, otherwise
 * whether a mobile-print package is installed.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.privenex.common.define.CMModelDefine;

public class EvPrintHelper{
			
	public EvPrintHelper(Activity activity)
	{
		super();	
			
	}
				
	public static boolean isSupportPrint(Context context)
	{
		boolean b = false;
		
		if (CMModelDefine.B.USE_GOOGLE_PRINT(context) || CMModelDefine.B.USE_POLARIS_PRINT())
			b = true;
		else
			b = isSupportMobilePrint(context);
		
		return b;	
	}
	
	public static boolean isSupportMobilePrint(Context context)
	{
		/** 삼성 MobilePrint 존재여부 확인 */
		boolean isExistMobilePrint = true;
		try
		{
			// Only NameNotFoundException makes the result false.
			context.getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
		}
		catch( PackageManager.NameNotFoundException e) 
		{
			// 없으면 print기능 꺼라
			isExistMobilePrint = false;
		}
		
		return isExistMobilePrint;		
	}
}
