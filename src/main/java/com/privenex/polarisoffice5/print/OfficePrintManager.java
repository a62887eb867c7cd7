/*
 * Holds one process-wide instance that picks a print job implementation from the build flags and
 * the document type, runs it, and remembers it. The stored job is used later by isPossibleMakePdf
 * and makePdf, so those calls report on and act on the job from the most recent print call.
 */
package com.privenex.polarisoffice5.print;

import android.app.Activity;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.print.google.GoogleDocumentPrintAdapter;
import com.privenex.polarisoffice5.print.google.GooglePdfPrintAdapter;
import com.privenex.polarisoffice5.print.google.GoogleSheetPrintAdapter;
import com.privenex.polarisoffice5.print.google.GoogleTextPrintAdapter;
import com.privenex.polarisoffice5.print.others.DefaultPrint;
import com.privenex.polarisoffice5.print.others.PolarisPrint;
import com.privenex.polarisoffice5.print.others.PolarisPrintText;
import com.privenex.polarisoffice5.text.control.EditCtrl;

public class OfficePrintManager implements E.EV_DOCTYPE
{
	/**
	 * Lazily created by getInsTance, so there is one shared instance and one remembered job.
	 */
	public static OfficePrintManager mInstance;
	/**
	 * Last job created by a print call; null until the first print.
	 */
	private OfficePrintJop mOfficePrintJob = null;
	
	private OfficePrintManager() {}
	
	public static OfficePrintManager getInsTance()
	{
		if(mInstance == null)
		{
			mInstance = new OfficePrintManager();
			return mInstance;
		}
		
		return mInstance;
	}
	
	public void print(Activity activity, EvBaseView view, int DocmentType, String filePath)
	{
		// Polaris printing takes precedence over Google printing when both flags are set.
		if( CMModelDefine.B.USE_POLARIS_PRINT())
		{
			mOfficePrintJob = new PolarisPrint(view, filePath);
		}
		else if( CMModelDefine.B.USE_GOOGLE_PRINT(activity) )
		{
			// 5: PDF, 2: spreadsheet
			if(DocmentType== 5)
			{
				mOfficePrintJob = new GooglePdfPrintAdapter(DocmentType, FileUtils.getFileName(filePath), filePath, activity);
			}
			else if(DocmentType== 2)
			{
				mOfficePrintJob = new GoogleSheetPrintAdapter(DocmentType, FileUtils.getFileName(filePath), activity);
			}
			else
			{
				mOfficePrintJob = new GoogleDocumentPrintAdapter(DocmentType, FileUtils.getFileName(filePath), activity);
			}
		}
		else
		{
			// Every document that reaches this branch uses the default job, so this overload
			// always runs a job.
			mOfficePrintJob = new DefaultPrint();
		}
		
		mOfficePrintJob.doPrint(activity);
	}
	
	public void print(Activity activity, EditCtrl editCtrl, String strFilePath)
	{
		if( CMModelDefine.B.USE_POLARIS_PRINT())
		{
			mOfficePrintJob = new PolarisPrintText(strFilePath);
		}
		else if( CMModelDefine.B.USE_GOOGLE_PRINT(activity) )
		{
			mOfficePrintJob = new GoogleTextPrintAdapter(activity, editCtrl, FileUtils.getFileName(strFilePath));
		}
		
		if(mOfficePrintJob!=null)
		{
			mOfficePrintJob.doPrint(activity);
		}
	}
	
	public Boolean isPossibleMakePdf()
	{
		// False until print has created a job; a null Boolean from the job is also treated as
		// false.
		if(mOfficePrintJob==null)
			return false;
		
		if(mOfficePrintJob.isPossibleMakePdf()==null)
			return false;

		return mOfficePrintJob.isPossibleMakePdf();
	}
	
	public void makePdf()
	{
		// Delegates to the job from the last print call, so print must come first or nothing
		// happens.
		if(mOfficePrintJob!=null)
			mOfficePrintJob.makePdf();
	}
}
