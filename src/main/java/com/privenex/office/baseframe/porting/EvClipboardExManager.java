/*
 * Bridges the editor engine to an extended clipboard service (ClipboardExManager) that stores
 * typed items. Copy goes through OnEditCopyCut, which records the caller, type, text and data of
 * the last local copy and writes one typed item. Paste is asynchronous: doPaste stores the
 * EvInterface, flags and doc type, then requests data with mPasteEvent as callback. The callback
 * compares the received item with the recorded copy to choose a native paste (engine data, null
 * string) or a data paste. It then posts a Message to messageHandler, whose handleMessage calls
 * IEditDocument. thisFinalize clears the references, after which doPaste and isSamsungClipboard
 * return false.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataHtml;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.common.util.Utils;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class EvClipboardExManager{
	
	/**
	 * Extended clipboard service. Only isSamsungClipboard, doPaste and the end of the paste
	 * callback check it for null.
	 */
	private ClipboardExManager mClipboardExManager		= null;
	private Activity mActivity							= null;
	private EvInterface mEvInterface					= null;
	/**
	 * Doc type from the latest doPaste. The callback applies the sheet rules when it is 2.
	 */
	private int mDocType;
	/**
	 * Value and format flags from the latest doPaste. They reach the engine only for sheet text
	 * pastes, where value takes precedence over format.
	 */
	private boolean mIsValue							= false;
	private boolean mIsFormat							= false;
	/**
	 * mEvInterface stays null until doPaste, so handleMessage drops any message posted before
	 * then.
	 */
	public EvClipboardExManager(Activity act, ClipboardExManager clipboardExManager){
		
		mActivity = act;
		mClipboardExManager = clipboardExManager;	
		mPasteEvent = new IClipboardDataPasteEventImpl();
	}
	
	/**
	 * The mBackup fields describe the last local copy. OnEditCopyCut writes them and the paste
	 * callback reads them; mBackupCaller is compared with the doc type captured at paste time.
	 */
	private int		mBackupType;
	private int		mBackupCaller;
	private String	mBackupText;
	private String	mBackupData;
	
	/**
	 * Obtaining the Message from messageHandler targets it at handleMessage. The handler never
	 * reads what, so the value 0 does not affect dispatch.
	 */
	private Message pasteMsg(int type, String data, boolean isnative, boolean isvalue, boolean isformat)
	{
		Message message = null;
		message = messageHandler.obtainMessage();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("data", data);
		bundle.putBoolean("native", isnative);
		bundle.putBoolean("value", isvalue);
		bundle.putBoolean("format", isformat);
		message.setData(bundle);
		return message;
	}
	
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper. Pastes that
	 * arrive through the binder stub therefore reach IEditDocument on that thread. The edit mode
	 * is 3 when value is set, 4 when format is set and value is not, and 2 otherwise.
	 */
	protected final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
			
        	Bundle bundle = msg.getData();
    		int nDataType = bundle.getInt("type");
    		String strData = bundle.getString("data");
    		// A paste that arrives before doPaste, or after thisFinalize, is dropped here.
    		if(mEvInterface == null)
    			return;
    		boolean bNative = bundle.getBoolean("native");
    		// Image and HTML pastes stay native only while engine status bit 0x1000000 is set.
    		if(bNative && nDataType != EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT)
    			bNative = (mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 0x1000000) != 0;
    		
    		// A native paste passes null data, so the engine inserts its own copied content; a
    		// data paste passes the clipboard string.
    		if(bNative)
    		{
    			if(bundle.getBoolean("value")){
    				mEvInterface.IEditDocument(3, nDataType, null);
    			}
    			else if(bundle.getBoolean("format")){
    				mEvInterface.IEditDocument(4, nDataType, null);
    			}
    			else{
    				mEvInterface.IEditDocument(2, nDataType, null);
    			}
    		}
    		else
    		{
    			if(bundle.getBoolean("value")){
    				mEvInterface.IEditDocument(3, nDataType, strData);
    			}
    			else if(bundle.getBoolean("format")){
    				mEvInterface.IEditDocument(4, nDataType, strData);
    			}
    			else{
    				mEvInterface.IEditDocument(2, nDataType, strData);
    			}	    			
    		}
    	}
    };
    
    /**
     * Drops all references. Later doPaste calls return false, and queued messages are ignored
     * because mEvInterface is null.
     */
    public void thisFinalize() {
    	
    	mClipboardExManager = null;
    	mActivity = null;
    	mBackupText = null;
    	mBackupData = null;
    	mPasteEvent = null;
    	mEvInterface = null;
	}

	/**
	 * A NoSuchMethodError from a platform lacking setData is swallowed, which leaves the clipboard
	 * unchanged.
	 */
	public void setText(String text) {
		
		ClipboardDataText Text = new ClipboardDataText();
		Text.SetText(text);
		try{
			mClipboardExManager.setData(mActivity, Text);
		} catch (NoSuchMethodError e) { }
	}
	
	public void setHtml(String data) {
		
		String sdk = android.os.Build.VERSION.RELEASE;
		// Index of the second dot in the release string. For example "4.4.2" gives 3 and a
		// substring "4.4", while "4.4" or "14" gives -1.
		int dotIndex = sdk.indexOf(".", sdk.indexOf(".") + 1);

		if (dotIndex != -1) {
			String strVersion = Build.VERSION.RELEASE.substring(0, dotIndex);
		}
			
		try {
			// The HTML goes in as a fragment item. A missing method leaves the clipboard
			// unchanged.
			ClipboardDataHTMLFragment html = new ClipboardDataHTMLFragment();
			html.SetHTMLFragment(data);
			mClipboardExManager.setData(mActivity, html);
		} catch (NoSuchMethodError e) {
		}		
	}
	
	public void setImgPath(String data) {
		String sdk = android.os.Build.VERSION.RELEASE;
		int dotIndex = sdk.indexOf(".", sdk.indexOf(".") + 1);
		
		if (dotIndex != -1) {
			String strVersion = Build.VERSION.RELEASE.substring(0, dotIndex);
		}
		
		try {
			// Only the file path is stored, not the pixels, so the file must still exist when the
			// item is pasted.
			ClipboardDataBitmap bm = new ClipboardDataBitmap();
			bm.SetBitmapPath(data);
			mClipboardExManager.setData(mActivity, bm);
		} catch (NoSuchMethodError e) {
		}			
	}

	public String getText() {
		
		// Format 2 is requested synchronously and cast to ClipboardDataText. Returns null when
		// there is no item or the item has no text.
		ClipboardData data = mClipboardExManager.getData(mActivity, 2);
		
		String text = null;
		if (data != null) {
			ClipboardDataText textData = (ClipboardDataText) data;
			text = textData.GetText() != null ? textData.GetText().toString() : null;
		}
		
		return text;
	}
	
	public int getDataListSize() 
	{
		// Returns 0 when the platform lacks the method, which makes EvClipboardHelper.hasText
		// report false.
		int ret = 0;
		try {
			ret = mClipboardExManager.getDataListSize();	
		} catch (NoSuchMethodError e) { }
		return ret;
	}
	
	/**
	 * Calls getDataListSize only as a probe. The result is true only when both references are set
	 * and the call does not throw NoSuchMethodError.
	 */
	public boolean isSamsungClipboard() 
	{
		boolean bRet = false;		
		if(mClipboardExManager != null && mPasteEvent != null) {
			try {
				mClipboardExManager.getDataListSize();
				bRet = true;	
			} catch (NoSuchMethodError e) { }
		}
		return bRet;
	}
	
	/**
	 * True means only that the request was issued; the content arrives later through the callback.
	 * A second doPaste before that callback overwrites the doc type and flags that the callback
	 * reads.
	 */
	public boolean doPaste(EvInterface evi, boolean bValue, boolean bFormat, int docType){
		
		boolean bRet = false;
		
		if(mClipboardExManager != null && mPasteEvent != null)
		{
			mEvInterface = evi;
			mIsValue = bValue;
			mIsFormat = bFormat;
			mDocType = docType;
			try {
				mClipboardExManager.getData(mActivity, 4, mPasteEvent);	
				bRet = true;
			} catch (NoSuchMethodError e) { }
		}
		return bRet;
	}
	
	/**
	 * The backup is recorded for every type, but only text, HTML and image-path types write a
	 * clipboard item.
	 */
	public void OnEditCopyCut(int caller, int nType, String text, String data) {
		
		mBackupType = nType;
		mBackupCaller = caller;

		mBackupText = text;
		mBackupData = data;
		
		if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT)
		{
			setText(text);
		}
		else if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML)
		{
			setHtml(data);
		}
		else if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH)
		{
			setImgPath(data);			
		}
	}
	
	// Event Call Back Interface
	class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent{

		/**
		 * The binder stub the service calls back. It forwards to the outer onClipboardDataPaste
		 * and prints any RemoteException.
		 */
		private final IClipboardDataPasteEvent.Stub mBinder   = new IClipboardDataPasteEvent.Stub(){
		
			public void onClipboardDataPaste(ClipboardData data){
		
				try {
					IClipboardDataPasteEventImpl.this.onClipboardDataPaste(data);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		
		/**
		 * Hands the service the stub rather than this object, so callbacks arrive through the
		 * binder.
		 */
		public IBinder asBinder(){
			return mBinder;
		}
		
		/**
		 * Handles format 2 as text, 3 as bitmap path and 4 as HTML; any other format posts
		 * nothing. The doc type is read once at entry, and the service's UI dialog is dismissed
		 * after every format.
		 */
		@Override
		public void onClipboardDataPaste( ClipboardData data ) throws RemoteException 
		{
			int cur_doctype = mDocType;
			
			int format = data.GetFomat();	
			
			switch( format ){
				case 2:
					{
						ClipboardDataText txt = (ClipboardDataText)data;
						CharSequence textCS = txt.GetText();							
			            
			            //check surrogate pair
			            int length = textCS != null ? textCS.length() : 0;
			            
			            if (length > 0 && Character.isSurrogate(textCS.charAt(length - 1)))
			            {
			            	if (length == 1)	// surrogate pair check
			            		textCS = null;
			            	else if(!Character.isSurrogatePair(textCS.charAt(length - 2), textCS.charAt(length - 1)))
			            		textCS = textCS.subSequence(0, length - 1);
			            }
			            
						if(textCS != null)
						{
							String strText = textCS.toString();
							if(strText != null)
							{
								// 2 is the sheet document type
								if(cur_doctype == 2)
								{
									// In a sheet, text is native only if it equals the last text
									// copied from a sheet. For example, copy "42" in a sheet, then
									// paste "42" there. Text skips the status-bit check in
									// handleMessage.
									if(mBackupCaller == cur_doctype && 
											mBackupText != null && 
											strText.compareTo(mBackupText) == 0 && 
											mBackupType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT)
									{
										messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strText, true, mIsValue, mIsFormat));
									}
									else
									{
										messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strText, false, mIsValue, mIsFormat));
									}
								}
								else
								{
									// Outside sheets, text is always a data paste, and the value
									// and format flags are dropped.
									messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strText, false, false, false));
								}
							}
						}						
					}
					break;
				case 3:
					{
						ClipboardDataBitmap bmp = (ClipboardDataBitmap)data;
						String img_path = bmp.GetBitmapPath();
						// In a sheet, images are always pasted from their path.
						if(cur_doctype == 2)
						{
							messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, img_path, false, false, false));
						}
						else
						{
							// Outside sheets, an image is marked native only if the path equals
							// the last image copied from this doc type. handleMessage also needs
							// engine status bit 0x1000000 before it pastes natively.
							if(img_path.length() > 0 &&
								mBackupData != null && img_path.compareTo(mBackupData) == 0 && 
								mBackupType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH &&
								mBackupCaller == cur_doctype){
								
								messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, img_path, true, false, false));
							}
							else{
								messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, img_path, false, false, false));
							}
						}
					}
					break;
				case 4:
					{
						ClipboardDataHTMLFragment htmlCDF = null;
						ClipboardDataHtml htmlCD		  = null;
						CharSequence htmlCS				  = null;
						
						// When Utils.isMOver() is true, the item is read as ClipboardDataHtml;
						// otherwise it is read as an HTML fragment.
						if(Utils.isMOver()) {
							htmlCD = (ClipboardDataHtml)data;
							
							htmlCS = htmlCD.getHtml().toString();
						}
						else {
							htmlCDF = (ClipboardDataHTMLFragment)data; 						
							htmlCS = htmlCDF.GetHTMLFragment();
						}
						
						
						if(htmlCS != null)
						{
							String strHtml = htmlCS.toString();
							if(strHtml != null)
							{
								// In a sheet, HTML is pasted as its alternate text (format 2) in
								// plain text mode. If no alternate text exists, nothing is posted.
								if(cur_doctype == 2)
								{
									ClipboardDataText txtfromhtml = null;
									
									if(htmlCDF != null) {
										txtfromhtml = (ClipboardDataText) htmlCDF.GetAlternateFormat(2);
									}
									else {
										txtfromhtml = (ClipboardDataText) htmlCD.GetAlternateFormat(2);
									}
					        		
									if(txtfromhtml != null){
										CharSequence textCS = txtfromhtml.GetText();			
										if(textCS != null)
										{
											String strText = textCS.toString();
											if(strText != null)
											{
												messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strText, false, false, false));
											}
										}	
									}									
								}
								else
								{
									// Outside sheets, HTML is native only when it equals the HTML
									// last copied from the same doc type.
									if(strHtml.length() > 0 &&
										mBackupData != null && strHtml.compareTo(mBackupData) == 0 && 
										mBackupType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML && 
										mBackupCaller == cur_doctype)
									{
										messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, strHtml, true, false, false));
									}
									else
									{
										messageHandler.sendMessage(pasteMsg(EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, strHtml, false, false, false));
									}										
								}
								
							}
						}
					}
					break;
				default:
					break;
			}
			
			// Reads the field once into a local, so a concurrent thisFinalize cannot null it
			// between the check and the call.
			ClipboardExManager cem = mClipboardExManager;
			if(cem != null)
				cem.dismissUIDataDialog();
		}		
	};
	
	/**
	 * Created by the constructor and nulled by thisFinalize. Its presence gates isSamsungClipboard
	 * and doPaste.
	 */
	IClipboardDataPasteEventImpl mPasteEvent = null;
}
