/*
 * Shares the open document by email, either as it is or after the engine exports it to PDF.
 * onRequestPDFExport starts an export under SEND_EMAIL_PATH and remembers the target path. The
 * owner must then pass the engine's result code to onResultPDFExport, which shares the PDF if it
 * succeeded and then clears the export state. The sending itself is done by SendFile, whose cache
 * folder deleteShareFiles empties.
 */
package com.privenex.common.share;

import android.app.Activity;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;

public class FileSharer {
	
    private interface MIMEType {
		public final static String ALL 		= "*/*";
		public final static String RFC822 	= "message/rfc822";
    }
	
	private Activity mActivity;
	
	private SendFile mSendFile;
	/** The PDF the engine writes for sharing: folder + name + ".pdf", as ExportToPdf names it. */
	private String mPDFExportedFilePath = null;
	
	/**
	 * True from the start of an export until its result is handled; isExporting reports it.
	 */
	private boolean mIsPDFExporting = false;
	
	
	public FileSharer(Activity a_activity) {
		mActivity = a_activity;
		mSendFile = new SendFile(a_activity);
	}
	
	public void onRequestPDFExport(String a_filePath) {
		
		if (mActivity instanceof WordEditorActivity) {
			WordEditorActivity wordEditorActivity = (WordEditorActivity) mActivity;
			
			// In reflow-text mode the export is refused with a toast, and no export state is set.
			if (wordEditorActivity.getReflowText()) {
				Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.toastpopup_cannot_pdf_export_for_reflow_text), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		String targetFolderPath = CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH + File.separator + EvInterface.getInterface();
		
		FileUtils.makeDirectories(targetFolderPath);
		
		mIsPDFExporting = true;
		mPDFExportedFilePath = targetFolderPath + File.separator + FileUtils.getFileNameWithoutExt(a_filePath) + ".pdf";
		EvInterface.getInterface().IExportPDF(mPDFExportedFilePath, 0, new int[] { 0 });
	}
	
	public void onResultPDFExport(int a_resultCode) {
		
		switch (a_resultCode) {
		// Both -19 and 1 are treated as success. 0 shows an error toast, and any other code does
		// neither, but cleanup below still runs.
		case -19: 
		case 1: 
			onRequestShareFile(mPDFExportedFilePath); break;
		case 0:
			Toast.makeText(mActivity, R.string.fm_err_unknown, Toast.LENGTH_SHORT).show(); break;
		}
		
		mIsPDFExporting = false;
		
		// The share works from a copy that SendFile.onStart puts in its cache folder before
		// returning, so removing the export here does not take away the attachment.
		FileUtils.deleteDirectory(mPDFExportedFilePath, true);
		mPDFExportedFilePath = null;
	}
	
	public void onRequestShareFile(String filePath) {
		
		// Every share goes out with the RFC822 type, whatever the file is.
		mSendFile.onStart(filePath, MIMEType.RFC822);
	}
	
	public void deleteShareFiles() {
		FileUtils.deleteAllFilesInDirectory(mSendFile.getCacheFolderPath());
	}
	
	public boolean isExporting() {
		return mIsPDFExporting;
	}
}
