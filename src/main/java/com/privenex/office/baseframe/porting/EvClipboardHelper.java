/*
 * Chooses the clipboard back end. The constructor keeps an EvClipboardExManager only if its probe
 * passes; otherwise every method uses the fallback path. The fallback pairs the platform
 * ClipboardManager with a BrClipboardManager store holding "text", "html" and "imgpath" entries
 * plus a caller tag. On copy, OnEditCopyCut writes the store and the system text. On paste,
 * doPaste compares the system text, the store and the last local copy to decide between an
 * engine-native paste and pasting the stored data. The static root path and the bitmap file
 * helpers serve the clipboard directory.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.sec.clipboard.ClipboardExManager;
import android.text.ClipboardManager;

import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.BrClipboardManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvClipboardHelper{
		
	/**
	 * Type codes shared with EvClipboardExManager and passed as the second argument of
	 * IEditDocument.
	 */
	public static final int CLIPBOARD_DATA_TYPE_TEXT		= 0;
	public static final int CLIPBOARD_DATA_TYPE_HTML		= 1;
	public static final int CLIPBOARD_DATA_TYPE_IMGPATH		= 2;

	private ClipboardManager	mClipboardManager;				// 복사 / 붙여넣기
	private Activity 			mActivity;
	/**
	 * Fallback copy of the last local copy. mBackupType stays -1 until the first copy, so no
	 * stored HTML, image or text matches before then.
	 */
	private String mBackupData						= new String();
	private String mBackupText						= new String();
	private int mBackupType							= -1;	
	private EvInterface mEvInterface				= null;
	/**
	 * Non-null only while the extended clipboard is usable. A null value selects the fallback path
	 * in every method.
	 */
	private EvClipboardExManager mSamsungClipboard	= null; 
	/**
	 * Static, so it is shared by all instances. The constructor switches it to a folder under the
	 * app's data directory when the extended clipboard is usable.
	 */
	public static String mClipboardRootPath			= "/sdcard/.clipboard";
	
	public EvClipboardHelper(Activity activity) {
		
		mActivity = activity;
		mClipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		
		// NoClassDefFoundError (class absent) and NoSuchMethodError (method absent) both tear down
		// the wrapper and fall back. The directory is created afterwards in every case.
		try {
			ClipboardExManager samsung_clipboard = (ClipboardExManager)activity.getSystemService("clipboardEx");
			if(samsung_clipboard != null){
				mSamsungClipboard = new EvClipboardExManager(activity, samsung_clipboard);
				if(mSamsungClipboard.isSamsungClipboard()){
					mClipboardRootPath = activity.getFilesDir().getParent()+"/.clipboard";
				}
				else{
					mSamsungClipboard.thisFinalize();
					mSamsungClipboard = null;
				}
			}
		} catch(NoClassDefFoundError e) { 
			if(mSamsungClipboard != null){
				mSamsungClipboard.thisFinalize();
			}
			mSamsungClipboard = null; 
		} catch(NoSuchMethodError e) {
			if(mSamsungClipboard != null){
				mSamsungClipboard.thisFinalize();
			}
			mSamsungClipboard = null; 
		}
		
		createClipboardDirectoty();
	}
	
	/**
	 * Drops the extended clipboard for good; later calls on this instance use the fallback path.
	 * The root path is not changed back.
	 */
	public void onChangeScreen() {
		
		if(mSamsungClipboard != null){
			mSamsungClipboard.thisFinalize();
			mSamsungClipboard = null;
		}
	}
	
	public void thisFinalize() {
		
		mClipboardManager = null;
		mActivity = null;
		
		mClipboardManager = null;
		if(mSamsungClipboard != null){
			mSamsungClipboard.thisFinalize();
			mSamsungClipboard = null;	
		}		
	}
	
	public boolean hasText() {
		
		// On the extended path, any item in the list counts, not only text.
		return mSamsungClipboard == null ? (mClipboardManager != null && mClipboardManager.hasText()) : (mSamsungClipboard.getDataListSize() > 0);
	}
	
	public String getText() {
		
		return mSamsungClipboard == null ? (mClipboardManager != null && mClipboardManager.getText() != null ? mClipboardManager.getText().toString() : null) : mSamsungClipboard.getText();
	}
	
	public void setText(CharSequence text) {
		
		if(mSamsungClipboard == null){
			if(mClipboardManager != null){
				mClipboardManager.setText(text);
			}
		}
		else{
			mSamsungClipboard.setText(text.toString());
		}		
	}
	
	public boolean doPaste(EvInterface evi, boolean bValue, boolean bFormat, int docType){
		
		boolean bRet = false;
		
		if(mSamsungClipboard != null){
			bRet = mSamsungClipboard.doPaste(evi, bValue, bFormat, docType);			
		}
		else{
		
			// Reads the whole store, then closes it. Missing entries become "" through the null
			// checks below.
			BrClipboardManager mgr = new BrClipboardManager();
			mgr.Open("get", "");
			byte[] bhtml	= mgr.GetData("html");
			byte[] bimg		= mgr.GetData("imgpath");
			byte[] btext	= mgr.GetData("text");		
			String caller	= mgr.GetCaller();		
			mgr.Close();
	
			String html = "";
			if(bhtml != null){
				html = new String(bhtml);
			}
			String img = "";
			if(bimg != null){
				img = new String(bimg);
			}
			String text = "";
			if(btext != null){
				text = new String(btext);
			}
			
			// Maps the caller tag to a doc type: word 1, sheet 2, slide 3. Any other tag gives 0,
			// which matches no document.
			int program = 0;
			if(caller.compareTo("po_word") == 0){
				program = 1;
			}
			else if(caller.compareTo("po_sheet") == 0){
				program = 2;
			}
			else if(caller.compareTo("po_slide") == 0){
				program = 3;
			}			
			
			mEvInterface = evi;
			// Without an interface, nothing is pasted and false is returned.
			if(mEvInterface == null){
				bRet = false;
			}
			else{
				boolean notAvailable = false;		
				if(mClipboardManager != null){
					// Non-empty system text that differs from the stored text is pasted, and the
					// store is then emptied. Empty or absent system text empties the store without
					// pasting, unless the store holds html or an image path and no text; then the
					// store is pasted instead. Every case returns true.
					if(mClipboardManager.hasText()){
						String strSystem = mClipboardManager.getText().toString();
						if(strSystem.length() > 0){
							if(strSystem.compareTo(text) != 0){
								if(bValue){
									mEvInterface.IEditDocument(3, CLIPBOARD_DATA_TYPE_TEXT, strSystem);								
								}
								else if(bFormat){
									mEvInterface.IEditDocument(4, CLIPBOARD_DATA_TYPE_TEXT, strSystem);
								}
								else{
									mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_TEXT, strSystem);
								}
								notAvailable = true;
							}						
						}
						else{
							// For example, empty system text with stored text "abc" empties the
							// store. If the store holds only HTML, the HTML is pasted from the
							// store.
							notAvailable = text.length() > 0 || (html.length() == 0 && img.length() == 0);
						}
					}
					else{
						notAvailable = text.length() > 0 || (html.length() == 0 && img.length() == 0);
					}
				}			
				
				// noti not available
				if(notAvailable){
					// Empties the store so later pastes no longer see it.
					BrClipboardManager mgr2 = new BrClipboardManager();
					mgr2.Open("set", "");
					mgr2.Empty();
					mgr2.Close();		
					bRet = true;
				}
				else{
					boolean bMatch = false;
					// Casts the activity to EvBaseViewerActivity to read the current doc type.
					int cur_prog = ((EvBaseViewerActivity)mActivity).getDocType();
					
					if(cur_prog == 2){
						if(program == 2){
							bMatch = true;
						}
					}
					else if(cur_prog == 1){
						if(program == 1){
							bMatch = true;
						}
					}
					else if(cur_prog == 3){
						if(program == 3){
							bMatch = true;
						}
					}
					else{
						bMatch = false;
					}				
					
					// Checked in order: HTML, then image, then text. HTML and image must equal
					// mBackupData with a matching type. Text needs only the text type; its content
					// is not compared.
					if(bMatch){
						if(html.length() > 0){
							if(mBackupType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML){
								if(html.compareTo(mBackupData) != 0){
									bMatch = false;
								}							
							}
							else{
								bMatch = false;
							}
						}
						else if(img.length() > 0){
							if(mBackupType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH){
								if(img.compareTo(mBackupData) != 0){
									bMatch = false;
								}							
							}
							else{
								bMatch = false;
							}				
						}
						else if( text.length() > 0){
							if(mBackupType != EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT){
								bMatch = false;
							}
						}		
					}
					
					if(bMatch == true){
						if(cur_prog != 2){
							EV.BWP_OP_INFO aInfo = mEvInterface.IGetBWPOpInfo_Editor();
							if(aInfo != null && ((aInfo.nStatusOP & 0x1000000)) != 0){
								/* nothing */
							}
						}
					}
					
					// A native paste always passes the text type with null data, whatever kind of
					// content the store holds.
					if(bMatch){
						if(bValue){
							mEvInterface.IEditDocument(3, CLIPBOARD_DATA_TYPE_TEXT, null);
						}
						else if(bFormat){
							mEvInterface.IEditDocument(4, CLIPBOARD_DATA_TYPE_TEXT, null);
						}
						else{
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_TEXT, null);
						}
					}
					else if(cur_prog == 2){
						if(bValue){
							mEvInterface.IEditDocument(3, CLIPBOARD_DATA_TYPE_TEXT, text);
						}
						else if(bFormat){
							mEvInterface.IEditDocument(4, CLIPBOARD_DATA_TYPE_TEXT, text);
						}
						else if(img.length() > 0){
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_IMGPATH, img);
						}
						else{
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_TEXT, text);
						}
					}
					else {
						// Outside sheets, priority goes image, then HTML, then text, all in mode
						// 2.
						if(img.length() > 0){
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_IMGPATH, img);
						}
						else if(html.length() > 0){
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_HTML, html);
						}
						else{
							mEvInterface.IEditDocument(2, CLIPBOARD_DATA_TYPE_TEXT, text);
						}
					}				
					bRet = true;
				}			
			}
		}
		
		return bRet;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 85. Returns false if the file cannot be opened, and
	 * true only when both flush and close succeed.
	 */
	public static boolean bitmap2File( Bitmap bm, String path )
	{
		boolean bRet = false;
		File file = new File(path); 
		FileOutputStream fOut; 

		try { 
			fOut = new FileOutputStream(file); 
		}catch (FileNotFoundException e1) { 
			return bRet; 
		} 
		bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut); 
		
		try { 
			fOut.flush(); 
			bRet = true;
		} catch (IOException e) {
		}
		try {
			fOut.close(); 
		} catch (IOException e) {
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Returns null when decoding fails or throws.
	 */
	public static Bitmap file2Bitmap(String path)
	{
		Bitmap dst = null;
		try{
			dst = BitmapFactory.decodeFile(path);
		}catch (Exception e) {
		}
		
		return dst;
	}
	
	/**
	 * On the fallback path, stored text is preferred for the system clipboard. For the text type,
	 * data is used only when text is null or empty. For example, an HTML copy with text "Hi" and
	 * data "<b>Hi</b>" stores both and sets the system text to "Hi". With neither, the system text
	 * is set to "".
	 */
	public void OnEditCopyCut(int caller, int nType, String text, String data) {
		
		if(mSamsungClipboard != null){
			mSamsungClipboard.OnEditCopyCut(caller, nType, text, data);
		}
		else{
		
			mBackupType = nType;
			String call = "";
			if(caller == 1){
				call = "po_word";
			}
			else if(caller == 2){
				call = "po_sheet";
			}
			else if(caller == 3){
				call = "po_slide";
			}
			
			BrClipboardManager manager = new BrClipboardManager();		
			manager.Open("set", call);
			
			String toSystem = "";
			if(text != null){
				mBackupText = text;
				if(mBackupText.length() > 0){
					manager.SetData("text", mBackupText.getBytes());
					toSystem = mBackupText;
				}
			}
			else{
				mBackupText = "";
			}
			
			if(data != null){
				mBackupData = data;
				if(mBackupData.length() > 0){
					if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT){
						if(mBackupText == null){
							manager.SetData("text", mBackupData.getBytes());
							toSystem = mBackupData;
						}
						else if(mBackupText.length() == 0){
							manager.SetData("text", mBackupData.getBytes());
							toSystem = mBackupData;
						}							
					}
					else if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML){
						manager.SetData("html", mBackupData.getBytes());
					}
					else if(nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH){
						manager.SetData("imgpath", mBackupData.getBytes());
					}
				}
			}
			else{
				mBackupData = "";
			}
			manager.Close();
			mBackupType = nType;
			
			if(mClipboardManager != null){
				mClipboardManager.setText(toSystem);
			}
		}
	}
	
	/**
	 * A plain file at the path is deleted and replaced by a directory. mkdir does not create
	 * parent directories. Permission errors are printed and leave the result unchanged; a failed
	 * delete or mkdir returns false.
	 */
	public static boolean createClipboardDirectoty()
	{
		boolean bRet = true;		

		File dirsFile = new File(mClipboardRootPath); 
		if( dirsFile.exists() == true ){
			if( dirsFile.isDirectory() == false){
				if(dirsFile.delete()){
					bRet = dirsFile.mkdir();
					
					if( bRet ){
						try {
							// 0755 is octal: read, write and search for the owner, and read and
							// search for everyone else.
							FileUtils.changePermissons(dirsFile, 0755, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else{
					bRet = false;
				}
			}
			else{
				try {
					FileUtils.changePermissons(dirsFile, 0755, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}			
		else{
			bRet = dirsFile.mkdir();
			
			if( bRet ){
				try {
					FileUtils.changePermissons(dirsFile, 0755, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}		

		return bRet; 
	}	
	
	
	
	
	
	
	
	
	
}
