/*
 * Turns an incoming open request into a local file path, picks an editor or viewer activity from
 * the file's extension, and starts it. onCreate checks storage and the write permission, may first
 * run OfficeDownload for result, and then reaches onOpenViewer. onOpenViewer reads the intent
 * extras and either uses a path it was given or calls getOpenFilePath, which can copy a content
 * stream into app-private storage. processOpen builds m_oLaunchIntent and keeps it in a field,
 * because in multi-instance mode a confirmation dialog may start it later through
 * closeLauncherWithIntent. The dialog fields and m_PopupMsg are kept so onLocaleChanged can
 * relabel whichever dialog is showing.
 */
package com.privenex.polarisoffice5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.viewer.ViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Short-lived launcher: it shows only a dummy layout, routes the request to another activity and
 * finishes itself through processEnd, finish or a dialog button.
 */
public class OfficeLauncherActivity extends Activity
{
	public static final String LOG_CAT = "OfficeLauncherActivity";
	
	/**
	 * Lower-case extensions with their leading dot. processOpen lower-cases the file's own
	 * extension and compares it to these by exact equality, so they must keep this form.
	 */
	static final String DM_EXT_HWP = ".hwp";
	static final String DM_EXT_PDF = ".pdf";
	static final String DM_EXT_TXT = ".txt";
	static final String DM_EXT_ASC = ".asc";
	static final String DM_EXT_CSV = ".csv";
	static final String DM_EXT_RTF = ".rtf";
	static final String DM_EXT_PPS = ".pps";
	static final String DM_EXT_PPSX = ".ppsx";
	static final String DM_EXT_POT = ".pot";
	static final String DM_EXT_POTX = ".potx";
	static final String DM_EXT_SLIDE = ".ppt";
	static final String DM_EXT_SLIDE_X = ".pptx";
	static final String DM_EXT_WORD = ".doc";
	static final String DM_EXT_WORD_X = ".docx";
	static final String DM_EXT_DOT = ".dot";
	static final String DM_EXT_DOTX = ".dotx";
	static final String DM_EXT_SHEET = ".xls";
	static final String DM_EXT_SHEET_X = ".xlsx";
	static final String DM_EXT_XLT = ".xlt";
	static final String DM_EXT_XLTX = ".xltx";
	static final String DM_EXT_XML = ".xml";
	
	/**
	 * Provider authorities, content URIs and column names that getNativeMailFileName uses to look
	 * up an attachment's name from the intent's data URI.
	 */
	static final String DM_GMAIL_URI = "gmail-ls" ;
	static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/" ;
	static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos" ;
	static final String DM_EMAIL_URI = "com.android.email.attachmentprovider" ;
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment" ;
	static final String DM_EMAIL_FILENAME = "fileName";
	
	/**
	 * Read from the "key_new_file" extra and forwarded unchanged in the launch intent.
	 */
	private String mNewFilePath = null;
	/**
	 * Read only when CMModelDefine.HOME.USE_BROADCAST() is on. The master flag is read only when
	 * broadcast mode is true.
	 */
	private boolean m_bBroadcastMode = false;
	private boolean m_bBroadcastMaster = false;
        /**
         * Stays at -1 when the extra is absent. processOpen forwards 4 as 4 and any other value as
         * 0.
         */
        private int mAutoSaveTest = -1;
	
	/**
	 * Built by processOpen and reused by closeLauncherWithIntent after a dialog is confirmed. It
	 * is null until processOpen reaches the dispatch step.
	 */
	private Intent m_oLaunchIntent = null;
	
	/**
	 * Path of a text file registered with TextEditorActivity.addOpenPath. Dialog cancel handlers
	 * remove it again so it is not left marked as open.
	 */
	private String 	m_strTxtOpenFilePath = null;
    /**
     * Locale seen at creation or at the last change; onConfigurationChanged compares against it.
     */
    private int     m_nLocaleCode = 0;
    /**
     * File name of the already-open document. It fills both slots of the dialog message, and
     * onLocaleChanged reuses it to rebuild the text.
     */
    private String  m_PopupMsg = null;   
    
	/**
	 * Held so onLocaleChanged can relabel whichever dialog is currently showing.
	 */
	private AlertDialog mViewerDlg = null;
	private AlertDialog mTexteditorDlg = null;
	private AlertDialog mSlideshowDlg = null;
	
	/**
	 * Handed to TextEditorActivity.fisnishbyMultipleLauncher. A message with what == 1 starts the
	 * pending launch intent and finishes; null messages and other codes are ignored.
	 */
	private Handler m_newOpenHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if( msg == null )
                return;
            switch( msg.what )
            {
            	case 1 :
            		closeLauncherWithIntent();
            		break;
            }
        }
    };
      
    /**
     * Request codes passed to requestPermissions. Only WRITE_EXTERNAL_STORAGE is handled in
     * onRequestPermissionsResult.
     */
    public interface PermissionType
    {
        int WRITE_EXTERNAL_STORAGE  = 0;
        int CALL_PHONE          	= 1;
        int GET_ACCOUNTS        	= 2;
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When the model enables the check and neither internal nor external storage reports an
		// available path, a dialog is shown and onCreate returns before any layout or launch.
		if (CMModelDefine.B.USE_LOW_STORAGE_CHECK()) {
			String internalAvailablePath = FileUtils.getAvailableInternalStoragePath();
			String externalAvailablePath = FileUtils.getAvailableExternalStoragePath();
			if (internalAvailablePath == null && externalAvailablePath == null) {
				FileUtils.showUnavailableStorageDialog(this);
				return;
			}
		}
		
		setContentView(R.layout.cm_dummy_view);
		// Recorded here so a later configuration change can tell whether the locale really
		// changed.
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());

        // Below API 23 checkGrantedPermission returns true and opening starts at once. Otherwise
        // opening resumes in onRequestPermissionsResult.
        if (!checkGrantedPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionType.WRITE_EXTERNAL_STORAGE);
        }
        else
        {
            onShowViewerPopup();
        }
	}

    /**
     * With preference 97 set (its default is true), OfficeDownload runs first under request code
     * 4099. onActivityResult then continues to onOpenViewer whatever result it returns.
     */
    private void onShowViewerPopup()
    {
        if(onOpenSplash())
        {
            Intent product = new Intent(this, OfficeDownload.class);
            startActivityForResult(product, 4099 );
        }
        else
        {
            onOpenViewer();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int a_requestCode, String[] a_permissions, int[] a_grantResults)
    {
        switch (a_requestCode)
        {
            case PermissionType.WRITE_EXTERNAL_STORAGE:
                // An empty result array, which happens when the request is interrupted, counts as
                // a denial. finishAffinity closes this task's activities, so nothing is opened.
                if (a_grantResults.length > 0 && (a_grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    onShowViewerPopup();
                else
                {
                    finishAffinity();
                }
                break;
        }
    }

    public boolean checkGrantedPermission(String a_strPermissionName)
    {
        // Runtime permissions exist only from API 23 (M); earlier versions grant at install time,
        // so true is returned.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (checkSelfPermission(a_strPermissionName) == PackageManager.PERMISSION_GRANTED);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4099 continues the open flow, and its resultCode is not checked.
        switch( requestCode )
        {
        case 4099:
            onOpenViewer();
            break;
        }
    }

    @Override
    public void onConfigurationChanged( Configuration _newConfig )
    {
        // Only a locale change triggers relabeling; every configuration change is still passed on
        // to super.
        int nLocale = Utils.getLocaleType( _newConfig.locale);
        if( m_nLocaleCode != nLocale )
            onLocaleChanged( nLocale );

        super.onConfigurationChanged(_newConfig);
    }
    
    private boolean onOpenSplash()
    {
        // Preference key 97 defaults to true, so the OfficeDownload step runs until that
        // preference is stored as false.
        return RuntimeConfig.getInstance().getBooleanPreference(this, 97, true);
    }
	
	private void onOpenViewer()
	{
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if( null != extras )
		{
			mNewFilePath = extras.getString("key_new_file");	
			
			// The broadcast flags are read only when the feature is built in, so they stay false
			// otherwise.
			if(CMModelDefine.HOME.USE_BROADCAST())
			{
				m_bBroadcastMode = extras.getBoolean("key_broadcast_mode", false);
				if(m_bBroadcastMode)
				{
					m_bBroadcastMaster = extras.getBoolean("key_broadcast_master", false);
				}
			}
		}
                // Read straight from the intent, so it falls back to -1 even when the intent has
                // no extras.
                mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
		// INTCMD 1 opens "key_new_file", 2 or 3 opens "key_template_file", and any other value,
		// including the missing default -1, resolves a path from "key_filename" or the intent
		// data.
		int OpenType = intent.getIntExtra("INTCMD", -1);
		if(OpenType == 1)
		{
			String newFilePath = extras.getString("key_new_file");			
			processOpen(newFilePath, OpenType, extras);
		}
		else if(OpenType == 2 || OpenType == 3)
		{
			String tempFilePath = extras.getString("key_template_file");
			processOpen(tempFilePath, OpenType, extras);
		}
		else
		{
			String openFilePath = getOpenFilePath(intent, extras);

			// A null or empty path, or one for which FileUtils.isDirectory returns false, shows
			// the open-error toast and finishes without launching.
			if(openFilePath == null || openFilePath.length() == 0 || FileUtils.isDirectory(openFilePath) == false)
			{
				Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			processOpen(openFilePath, OpenType, extras);
		}
		// Runs after processOpen has already called finish, because finish takes effect
		// asynchronously.
		Log.d(LOG_CAT, "POLARIS Office Viewer 5 version " + getString(R.string.engine_version));		
	}
	
	private String getNativeMailFileName(Intent intent, int size)
	{
		String fileName = null;
		Uri uri = intent.getData();
		String contentPath = uri.toString();
		String subPath = contentPath.substring(10);		
		String[] content = subPath.split("/");
		ContentResolver contentResolver =  this.getContentResolver();
		
		if(content[0].equals(DM_GMAIL_URI))
		{
			Uri LABELS_URI = Uri.parse(DM_GMAIL_CONTENT_URI);
			Uri ACCOUNT_URI = Uri.withAppendedPath(LABELS_URI, content[2] + "/" + content[3]);	
			Cursor cursor = contentResolver.query(ACCOUNT_URI, null, null, null, null);
			try
			{
				if (cursor != null && cursor.moveToFirst()) 
				{				
					int infoColumn = cursor.getColumnIndex(DM_GMAIL_ATTINFO);
					// Newlines become pipes so one split yields a flat token list, and the token
					// right after the match is taken as the name. If the match is the last token,
					// the index error is caught and null is returned.
					String infoReplace = cursor.getString(infoColumn).replace("\n", "|");
					String[] infoSplit = infoReplace.split("\\|");
					for (int i=0; i<infoSplit.length; i++)
					{
						if (infoSplit[i].equalsIgnoreCase(content[5]))
						{	
							fileName = infoSplit[i+1];
							break;
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any exception, such as a missing column or a null info string, ends the lookup
				// with the name found so far, which is null unless it was already set.
				return fileName;
			}
			finally
			{
				// The finally block runs even after the early return in catch, so the cursor is
				// closed on every path.
				if (cursor != null)
					cursor.close();
			}
		}
		else if(content[0].equals(DM_EMAIL_URI))
		{
			Uri LABELS_URI = Uri.parse(DM_EMAIL_CONTENT_URI);
			// Looks up the attachment row whose contentUri equals the full intent URI string and
			// reads the file name from the first row.
			Cursor cursor = contentResolver.query(LABELS_URI, null, "contentUri = ?", new String[]{contentPath}, null);
			try
			{
				if (cursor != null && cursor.moveToFirst()) 
				{
					int nameColumn = cursor.getColumnIndex(DM_EMAIL_FILENAME);
					fileName = cursor.getString(nameColumn);
				}
			}
			catch(Exception e)
			{
				return fileName;
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}		
		
		// Null when the authority matches neither provider or nothing is found; the caller then
		// builds a "download-" name.
		return fileName;
	}
	
	/**
	 * Resolution order is: the "key_filename" extra if present, then a file-scheme path, and
	 * otherwise the content stream copied into getFilesDir(). Null means no usable path.
	 */
	private String getOpenFilePath(Intent intent, Bundle extras)
	{
		String path = null;
		
		if(extras != null)
		{
			path = extras.getString("key_filename");	
			if(path != null)
			{
				return path;
			}
		}		

		Uri uri = intent.getData();	
		InputStream iStream = null;
		FileOutputStream oStream = null;
		
		String strMimeType = null;

		// Without data or a scheme there is nothing to resolve. path is still null here because
		// the extra was absent.
		if(uri == null || uri.getScheme() == null)
			return path;

		if(uri.getScheme().equals("file"))
		{
			path = uri.getPath();
			// When the name has no dot, nIndex is -1 and substring(0) tests the whole name, but
			// nIndex < 0 still forces the MIME check. For example, "report" is rejected unless the
			// intent type is text/plain.
			String fileName = path.substring(path.lastIndexOf( '/' ) + 1, path.length());
			int nIndex = fileName.lastIndexOf('.');

			boolean bSupported = FileUtils.isSupported(fileName.substring(nIndex+1));
			if(nIndex < 0 || bSupported == false)
			{
				strMimeType = intent.getType();
				if(strMimeType == null || strMimeType.compareToIgnoreCase("text/plain") != 0)
				{
					path = null;
				}
			}
			return path;
		}
		else
		{
			try
			{
				try
				{
					// A provider refusing access with SecurityException makes the method return
					// null without copying anything.
					iStream = getContentResolver().openInputStream(uri);
				}
				catch (SecurityException e)
				{
					return path;
				}
				if(iStream == null)
				{
					return path;
				}
		        strMimeType = intent.getType();
		        String strExt = null;
		        // Without a MIME type, the extension comes from the provider's real path. The
		        // empty string set next matches none of the branches below, so that extension is
		        // kept.
		        if(strMimeType == null)
		        {
		        	String strPath = FileUtils.getRealPathFromURI(uri, getContentResolver());
		        	strExt = getExtDocType(strPath);
		        	strMimeType = "";
		        }
		        
		        // Each recognised MIME type, compared case-insensitively, sets the extension of
		        // the generated file name. processOpen later chooses the target activity from that
		        // extension.
		        if(strMimeType.compareToIgnoreCase("application/msword") == 0 ||
		           strMimeType.compareToIgnoreCase("application/vnd.ms-word") == 0)
				{
		        	strExt = DM_EXT_WORD;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0)
				{
					strExt = DM_EXT_WORD_X;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.ms-excel") == 0)
				{
		        	strExt = DM_EXT_SHEET;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0)
				{
					strExt = DM_EXT_SHEET_X;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
				{
					// This MIME type covers both slide shows and presentations, so the display
					// name decides. For example, "deck.pps" keeps ".pps" and opens in
					// SlideShowActivity, while "deck.ppt" or an unknown name falls back to ".ppt".
					Cursor nameCur = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
					String strNameExt = (nameCur != null && nameCur.moveToFirst()) ? getExtDocType(nameCur.getString(0)) : null;
					if(nameCur != null)
						nameCur.close();
					strExt = (DM_EXT_PPS.equals(strNameExt) || DM_EXT_PPSX.equals(strNameExt)) ? strNameExt : DM_EXT_SLIDE;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0)
				{
					strExt = DM_EXT_SLIDE_X;
				}
				else if(strMimeType.compareToIgnoreCase("application/pdf") == 0)
				{
		        	strExt = DM_EXT_PDF;
				}
				else if(strMimeType.compareToIgnoreCase("application/hwp") == 0 || 
						strMimeType.compareToIgnoreCase("application/x-hwp") == 0 || 
						strMimeType.compareToIgnoreCase("application/haansofthwp") == 0) 
				{
					strExt = DM_EXT_HWP;
				}
				else if(strMimeType.compareToIgnoreCase("text/plain") == 0)
				{
		        	strExt = DM_EXT_TXT;
				}
				else if(strMimeType.compareToIgnoreCase("text/plain") == 0)
				{
		        	strExt = DM_EXT_ASC;
				}
				else if(strMimeType.compareToIgnoreCase("text/comma-separated-values") == 0 ||
						strMimeType.compareToIgnoreCase("text/csv") == 0)
				{
					strExt = DM_EXT_CSV;
				}
				else if(strMimeType.compareToIgnoreCase("text/rtf") == 0 ||
						strMimeType.compareToIgnoreCase("application/rtf") == 0)
				{
					strExt = DM_EXT_RTF;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
				{
					strExt = DM_EXT_PPS;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0)
				{
					strExt = DM_EXT_PPSX;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0)
				{
					strExt = DM_EXT_DOTX;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0)
				{
					strExt = DM_EXT_XLTX;
				}
				else if(strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0)
				{
					strExt = DM_EXT_POTX;
				}
				else if(CMModelDefine.isSupportDocument("xml") && strMimeType.compareToIgnoreCase("text/xml") == 0)
				{
					strExt = DM_EXT_XML;
				}
				
				// The default name is "download-" plus the current milliseconds plus the
				// extension. With the mail database enabled, a provider-supplied attachment name
				// is tried first.
				String fileName;
	        	if(CMModelDefine.B.USE_EMAIL_DATABASE())
	        	{
	        		fileName = getNativeMailFileName(intent, 0);
		        	if(fileName == null)
	        		{
		        		fileName = "download-" + System.currentTimeMillis() + strExt;
	        		}
	        	}
	        	else
	        	{
	        		fileName = "download-" + System.currentTimeMillis() + strExt;
	        	}
		        if(uri.getScheme().equals("content"))
		        {
		        	Cursor cur = null;
					try {
						String[] proj = {MediaStore.Images.Media.DATA};
						cur = getContentResolver().query(uri, proj, null, null, null);
						if(cur != null)
						{
							// getColumnIndexOrThrow throws when the provider lacks the column. The
							// catch below then keeps the current name, or generates one if it is
							// null.
							int colum_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							if (colum_index != -1) {
								cur.moveToFirst();
								fileName = cur.getString(colum_index);
							}
							cur.close();
							// A null _data value throws here and ends in the catch, which
							// generates a name.
							String tempName = fileName.toLowerCase();
							if(tempName.contains("content://"))
								fileName = "download-" + System.currentTimeMillis() + strExt;
								
							// the provider exposes a real file path, open it directly
							if(FileUtils.isDirectory(fileName) && !isInsideAppDataDir(fileName))
							{
								// Paths inside this app's data directory skip this shortcut and
								// are copied instead. Returning here still closes the cursor and
								// the input stream in the finally blocks.
								path = fileName;
								return path;
							}
							
						}
					} catch (Exception e) {
						if (fileName == null)
							fileName = "download-" + System.currentTimeMillis() + strExt;
					}finally {
						if(cur != null && !cur.isClosed())
							cur.close();
					}
		        }
		        
		        // openFileOutput rejects names containing a path separator, so only the last path
		        // component is kept. MODE_PRIVATE truncates any existing file with the same name.
		        fileName = FileUtils.getFileName(fileName);
		        oStream = openFileOutput(fileName, Context.MODE_PRIVATE);
				{
			        // Copies in 1024-byte chunks until read returns -1 at end of stream.
			        byte[] buf = new byte[1024];
			        int numread;
			        
			        while((numread=iStream.read(buf)) > 0)
        			{
			        	oStream.write(buf, 0, numread);
        			}
			        // path is set only after the whole copy succeeds. An IOException anywhere
			        // resets it to null.
			        path = getFilesDir().getAbsolutePath() + "/" + fileName;
				}
			}catch (IOException e) {
				e.printStackTrace();
            	path = null;
            }finally {
            	// Both streams are closed whether the copy succeeded, failed or returned early.
            	try {
					if(iStream != null)
					{
						iStream.close();
					}
					if(oStream != null)
					{
						oStream.close();
					}
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
			}
		}		
		return path;
	}

	
	/**
	 * Canonical paths resolve symlinks and "..", and the separator check stops prefix matches.
	 * With base "/data/user/0/app", "/data/user/0/app/files/a" is inside but "/data/user/0/app2/a"
	 * is not. If a path cannot be resolved, it is treated as inside.
	 */
	private boolean isInsideAppDataDir(String filePath)
	{
		try
		{
			String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/**
	 * Maps the extension case-insensitively to the matching dotted constant; an extension reported
	 * as "PPSX" yields ".ppsx". A null or unlisted extension yields null.
	 */
	private String getExtDocType(String filePath)
	{
		String extention = FileUtils.getFileExt(filePath);
		String strReturnExt = null;
		
		if (extention!= null && extention.equalsIgnoreCase("pps"))
			strReturnExt = DM_EXT_PPS;
		else if (extention!= null && extention.equalsIgnoreCase("ppsx"))
				strReturnExt = DM_EXT_PPSX;	
		else if (extention!= null && extention.equalsIgnoreCase("pot"))
			strReturnExt = DM_EXT_POT;
		else if (extention!= null && extention.equalsIgnoreCase("potx"))
				strReturnExt = DM_EXT_POTX;	
		else if (extention!= null && extention.equalsIgnoreCase("pptx"))
				strReturnExt = DM_EXT_SLIDE_X;
		else if (extention!= null && extention.equalsIgnoreCase("ppt"))
			strReturnExt = DM_EXT_SLIDE;
		else if (extention!= null && extention.equalsIgnoreCase("dot"))
			strReturnExt = DM_EXT_DOT;
		else if (extention!= null && extention.equalsIgnoreCase("dotx"))
				strReturnExt = DM_EXT_DOTX;
		else if (extention!= null && extention.equalsIgnoreCase("docx"))
				strReturnExt = DM_EXT_WORD_X;
		else if (extention!= null && extention.equalsIgnoreCase("doc"))
			strReturnExt = DM_EXT_WORD;
		else if (extention!= null && extention.equalsIgnoreCase("xlt"))
			strReturnExt = DM_EXT_XLT;
		else if (extention!= null && extention.equalsIgnoreCase("xltx"))
				strReturnExt = DM_EXT_XLTX;
		else if (extention!= null && extention.equalsIgnoreCase("xlsx"))
				strReturnExt = DM_EXT_SHEET_X;
		else if (extention!= null && extention.equalsIgnoreCase("xls"))
			strReturnExt = DM_EXT_SHEET;
		else if (extention!= null && extention.equalsIgnoreCase("pdf"))
			strReturnExt = DM_EXT_PDF;
		else if (extention!= null && extention.equalsIgnoreCase("hwp"))
			strReturnExt = DM_EXT_HWP;
		else if (extention!= null && extention.equalsIgnoreCase("txt"))
			strReturnExt = DM_EXT_TXT;
		else if (extention!= null && extention.equalsIgnoreCase("asc"))
			strReturnExt = DM_EXT_ASC;
		else if (extention!= null && extention.equalsIgnoreCase("csv"))
			strReturnExt = DM_EXT_CSV;
		else if (extention!= null && extention.equalsIgnoreCase("rtf"))
			strReturnExt = DM_EXT_RTF;
		else if (extention!= null && extention.equalsIgnoreCase("xml"))
				strReturnExt = DM_EXT_XML;
		return strReturnExt;
	}	
	
	/**
	 * Checks the file type, rejects files that are already open, chooses the target activity,
	 * copies the needed extras, then launches it or defers to a dialog. A null filePath skips
	 * straight to processEnd.
	 */
	protected void processOpen(String filePath, int OpenType, Bundle extras)
	{

		if(filePath != null)
		{
		
			// Takes the text after the last "/" as the name. A name with no dot or an unsupported
			// extension is opened only when the intent type is text/plain, and then as ".txt".
			String fileName = filePath.substring(filePath.lastIndexOf( '/' ) + 1, filePath.length());
			
			String strExt = null;
			int nIndex = fileName.lastIndexOf('.');
			boolean bSupported = FileUtils.isSupported(fileName.substring(nIndex+1));

			if(nIndex < 0 || bSupported == false)
			{
				Intent intent = getIntent();
				if(intent != null && intent.getType() != null && intent.getType().compareToIgnoreCase("text/plain") == 0)
				{
					strExt = DM_EXT_TXT;
				}
				else
				{
					processEnd();
					return;
				}
			}
			else
			{
				// The dot is kept and case is lowered, so "Budget.XLSX" becomes ".xlsx" and
				// matches DM_EXT_SHEET_X.
				strExt = fileName.substring(nIndex).toLowerCase();
			}
			
			if(strExt.equals(DM_EXT_TXT) || strExt.equals(DM_EXT_ASC))
			{
			    // addOpenPath returns true when the text file is already open. The path is stored
			    // first so the dialog cancel handlers can remove it again.
			    boolean checkList = TextEditorActivity.addOpenPath(filePath);
			    m_strTxtOpenFilePath = filePath;
			    if(checkList)
			    {
			    	Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
			    	processEnd();
			    	return;
			    }
			}
			else 
			{
				// Gets the engine interface for the app's data directory before the opened-file
				// check. A false result from CheckOpenedFileList means the file is already open,
				// so the launcher ends.
				EvInterface.getInterface(getApplicationInfo().dataDir);

				if (!EvInterface.getInterface().CheckOpenedFileList(filePath))
				{
					Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
					processEnd();
					return;
				}
			}
			
			
			// Word
			if(strExt.compareTo(DM_EXT_WORD) == 0 || strExt.compareTo(DM_EXT_WORD_X) == 0 || 
			   strExt.compareTo(DM_EXT_DOT) == 0 || strExt.compareTo(DM_EXT_DOTX) == 0 || strExt.compareTo(DM_EXT_RTF) == 0 )
			{
				// RTF and Word templates also open in the Word editor. HWP goes there only when
				// USE_HWP_EDIT_SUPPORT is on; otherwise it falls to ViewerActivity with any other
				// unmatched extension such as ".xml".
				m_oLaunchIntent = new Intent(this, WordEditorActivity.class);
			}
			// Slide
			else if(strExt.compareTo(DM_EXT_SLIDE) == 0 || strExt.compareTo(DM_EXT_SLIDE_X) == 0 || 
					strExt.compareTo(DM_EXT_POT) == 0 || strExt.compareTo(DM_EXT_POTX) == 0)
			{
				// In broadcast mode a presentation goes straight to the slide show, with the same
				// extras used for .pps files.
				if (CMModelDefine.HOME.USE_BROADCAST() && m_bBroadcastMode)
				{
					m_oLaunchIntent = new Intent(this, SlideShowActivity.class);
					m_oLaunchIntent.putExtra("key_pps_file", true);
					m_oLaunchIntent.putExtra("key_pps_file_path", filePath);				
				}
				else
				{
					m_oLaunchIntent = new Intent(this, PPTMainActivity.class);
				}
			}
			else if(strExt.compareTo(DM_EXT_PPS) == 0 ||strExt.compareTo(DM_EXT_PPSX) == 0)
			{
				m_oLaunchIntent = new Intent(this, SlideShowActivity.class);
				m_oLaunchIntent.putExtra("key_pps_file", true);
				m_oLaunchIntent.putExtra("key_pps_file_path", filePath);				
			}
			// Sheet 
			else if(strExt.compareTo(DM_EXT_SHEET) == 0 || strExt.compareTo(DM_EXT_SHEET_X) == 0 || 
					strExt.compareTo(DM_EXT_XLT) == 0 || strExt.compareTo(DM_EXT_XLTX) == 0  || strExt.compareTo(DM_EXT_CSV) == 0)
			{
				m_oLaunchIntent = new Intent(this, SheetEditorActivity.class);
			}
			// PDF
			else if(strExt.compareTo(DM_EXT_PDF) == 0)
			{
				m_oLaunchIntent = new Intent(this, PDFViewerActivity.class);
			}
			// Text Editor
			else if(strExt.compareTo(DM_EXT_TXT) == 0 || strExt.compareTo(DM_EXT_ASC) == 0)
			{
				m_oLaunchIntent = new Intent(this, TextEditorActivity.class);
			}
			// HWP
			else if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && strExt.compareTo(DM_EXT_HWP) == 0)
			{
				m_oLaunchIntent = new Intent(this, WordEditorActivity.class);
			}	
			else
			{
				m_oLaunchIntent = new Intent(this, ViewerActivity.class);
			}
			
			// Of the caller's extras, only "search-key" is passed on, and only when it is present.
			if (extras != null) {
				String searchKey = extras.getString("search-key", null);
				if (searchKey != null)
					m_oLaunchIntent.putExtra("search-key", searchKey);
			}
			
			// NO_ANIMATION here and overridePendingTransition(0, 0) in processEnd together
			// suppress transitions. CLEAR_TOP reuses an existing instance of the target in this
			// task.
			m_oLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			m_oLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			m_oLaunchIntent.putExtra("INTCMD", OpenType);
			m_oLaunchIntent.putExtra("key_filename", filePath);
			m_oLaunchIntent.putExtra("key_new_file", mNewFilePath);	
			
			if(CMModelDefine.HOME.USE_BROADCAST() && m_bBroadcastMode)
			{
				m_oLaunchIntent.putExtra("key_broadcast_mode", m_bBroadcastMode);
				m_oLaunchIntent.putExtra("key_broadcast_master", m_bBroadcastMaster);			
			}
                        // Only the value 4 is passed through unchanged; anything else is sent as
                        // 0.
                        if (mAutoSaveTest == 4) {
                        	m_oLaunchIntent.putExtra("key_auto_save_test", 4);
                        } else {
                        	m_oLaunchIntent.putExtra("key_auto_save_test", 0);
                        }
			// Checks an open viewer, then a text editor, then a slide show. The first one found
			// gets a confirmation dialog, and the method returns with the launcher still alive and
			// no recent-file entry recorded.
			if(CMModelDefine.B.USE_MULTI_INSTANCE())
			{
				EvBaseViewerActivity oViewer = MyApplication.getInstance().getCurrentViewer();
				TextEditorActivity oTextEditor = MyApplication.getInstance().getTextEditor();
				SlideShowActivity oSlideshow = MyApplication.getInstance().getSlideShow();
			
				if(oViewer != null)
				{
					checkMultipleLaunch(oViewer);
					return;
				}
				else if(oTextEditor != null)
				{
					checkMultipleLaunch(oTextEditor);
					return;
				}
				else if(oSlideshow != null)
				{
					checkMultipleLaunch(oSlideshow);
					return;
				}
				else if(m_oLaunchIntent!=null)
				{
					startActivity(m_oLaunchIntent);
					// Finishes here, then continues to the recent-file step and to processEnd
					// again below.
					processEnd();
				}
			}
			else
			{
				startActivity(m_oLaunchIntent);
			}
			
			// No recent-file entry is recorded for template opens (types 2 and 3), files under
			// OFFICE_ROOT_PATH, or broadcast mode.
			if(OpenType != 2 && OpenType != 3 && !filePath.startsWith(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH) && !m_bBroadcastMode)
			{
				RecentFileManager recent =  RecentFileManager.getInstance();
				recent.InsertFileInfoToDB(this,filePath); 
			}

		}
		// Also reached for a null filePath, so that case just closes the launcher.
		processEnd();
	}
	protected void processEnd()
	{
		finish();
		// Must follow finish so this activity closes without a transition animation.
		overridePendingTransition(0, 0);		
	}	
	
	 /** Viewer  중복실행  처리.*/
    
    public void checkMultipleLaunch( final EvBaseViewerActivity a_oViewer)
    {
		 // The message shows the open file's name twice. Cancel or Back only finishes the launcher
		 // and unregisters the pending text path, while OK asks the existing viewer to finish and
		 // then starts m_oLaunchIntent.
		 final EvBaseViewerActivity oViewer = a_oViewer;
		 m_PopupMsg = FileUtils.getFileName(a_oViewer.getOpenFilePath());
		 String szContents = String.format(a_oViewer.getResources().getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg);  
		 // Touching outside is disabled, so only the buttons or Back can settle the choice. The
		 // key listener returns false, so Back's default cancel still happens after closeLauncher.
		 mViewerDlg = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
										.setTitle(R.string.app_title)
										.setMessage(szContents)
										.setNegativeButton(R.string.cm_btn_cancel, 
																new DialogInterface.OnClickListener()
																{	
																	public void onClick(DialogInterface dialog, int which)
																	{
																		closeLauncher();
																		TextEditorActivity.removeOpenfileList(m_strTxtOpenFilePath);
																	}
																})
										.setPositiveButton(R.string.cm_btn_ok, 
																	new DialogInterface.OnClickListener()
																	{	
																		public void onClick(DialogInterface dialog, int which)
																		{
																			// The existing viewer is asked to finish before the
																			// new launch intent is started.
																			oViewer.fisnishbyMultipleLauncher();
																			closeLauncherWithIntent();																			
																		}
																	})
										.setOnKeyListener(new DialogInterface.OnKeyListener()
															 {
																@Override
																public boolean onKey(DialogInterface arg0, int keyCode,
																		KeyEvent event)
																{
																	switch(keyCode)
																	{
																		case KeyEvent.KEYCODE_BACK:
																			closeLauncher();
																			TextEditorActivity.removeOpenfileList(m_strTxtOpenFilePath);
																			break;
																	}
																	return false;
																}
											            	
											            	 	})
										              .create();
		 mViewerDlg.setCanceledOnTouchOutside(false);
		 mViewerDlg.show();
    }
    
    public void checkMultipleLaunch( final TextEditorActivity a_oEditor)
    {
		 // Same flow for an open text editor. On OK the editor also receives m_newOpenHandler,
		 // whose message code 1 leads to closeLauncherWithIntent.
		 final TextEditorActivity oEditor = a_oEditor;
		 m_PopupMsg = FileUtils.getFileName(a_oEditor.getOpenFilePath());
		 String szContents = String.format(a_oEditor.getResources().getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg);
		 
		 mTexteditorDlg = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
									   .setTitle(R.string.app_title)
									   .setMessage(szContents)
									   .setNegativeButton(R.string.cm_btn_cancel, 
															   new DialogInterface.OnClickListener()
															   {	
																   public void onClick(DialogInterface dialog, int which)
																   {
																	   closeLauncher();
																	   TextEditorActivity.removeOpenfileList(m_strTxtOpenFilePath);
																   }
															   })
									   .setPositiveButton(R.string.cm_btn_ok, 
																	  new DialogInterface.OnClickListener()
																	  {	
																		  public void onClick(DialogInterface dialog, int which)
																		  {
																			  oEditor.fisnishbyMultipleLauncher(m_newOpenHandler);
																			  closeLauncherWithIntent();
																		  }
																	  })
									   .setOnKeyListener(new DialogInterface.OnKeyListener()
													            	{
																		@Override
																		public boolean onKey(DialogInterface arg0, int keyCode,
																				KeyEvent event)
																		{
																			switch(keyCode)
																			{
																				case KeyEvent.KEYCODE_BACK:
																					closeLauncher();
																					TextEditorActivity.removeOpenfileList(m_strTxtOpenFilePath);
																					break;
																			}
																			return false;
																		}
																            	
													            	 }) 
											           .create();
		 mTexteditorDlg.setCanceledOnTouchOutside(false);
		 mTexteditorDlg.show();
    }
    public void checkMultipleLaunch( final SlideShowActivity a_oslideshow)
    {
		 // Same flow for an open slide show, except that cancel and Back do not touch the text
		 // editor's open-file list.
		 final SlideShowActivity oSlideshow = a_oslideshow;
		 m_PopupMsg = FileUtils.getFileName(a_oslideshow.getOpenFilePath());
		 String szContents = String.format(a_oslideshow.getResources().getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg);
		 
		 mSlideshowDlg = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
				 							   .setTitle(R.string.app_title)
				 							   .setMessage(szContents)
				 							   .setNegativeButton(R.string.cm_btn_cancel, 
				 													   new DialogInterface.OnClickListener()
				 													   {	
				 														   public void onClick(DialogInterface dialog, int which)
				 														   {
				 															  closeLauncher();
				 														   }
				 													   })
				 							   .setPositiveButton(R.string.cm_btn_ok, 
				 														  new DialogInterface.OnClickListener()
				 														  {	
				 															  public void onClick(DialogInterface dialog, int which)
				 															  {
				 																   oSlideshow.fisnishbyMultipleLauncher();
				 																   closeLauncherWithIntent();
				 															  }
				 														  })
				 							   .setOnKeyListener(new DialogInterface.OnKeyListener()
				 													            	{
				 																		@Override
																						public boolean onKey(DialogInterface arg0, int keyCode,
																								KeyEvent event)
																						{
																							switch(keyCode)
																							{
																								case KeyEvent.KEYCODE_BACK:
																									closeLauncher();
																									break;
																							}
																							return false;
																						}
				 																            	
				 													            	 }) 
				 											           .create();
		 mSlideshowDlg.setCanceledOnTouchOutside(false);
		 mSlideshowDlg.show();
    }
    public void closeLauncherWithIntent()
    {
    	// Relies on processOpen having already built m_oLaunchIntent; only the dialogs and the
    	// handler call this method.
    	startActivity(m_oLaunchIntent);
    	finish();
    }
    public void closeLauncher()
    {
    	// Leaves the already-open document untouched and launches nothing.
    	finish();
    }
    
    private void onLocaleChanged( int nLocale )
    {
        // Stored first so the next configuration change is compared with the new locale.
        m_nLocaleCode = nLocale;

        // A visible dialog is re-texted from the resources of the new locale, and its message is
        // rebuilt from the stored m_PopupMsg.
        if( mViewerDlg != null && mViewerDlg.isShowing() == true )
        {
        	mViewerDlg.setTitle(R.string.app_name);
        	mViewerDlg.setMessage(String.format(getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg));
        	mViewerDlg.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
        	mViewerDlg.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
        }
        if( mTexteditorDlg != null && mTexteditorDlg.isShowing() == true )
        {
        	mTexteditorDlg.setTitle(R.string.app_name);
        	mTexteditorDlg.setMessage(String.format(getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg));
        	mTexteditorDlg.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
        	mTexteditorDlg.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
        }
        if( mSlideshowDlg != null && mSlideshowDlg.isShowing() == true )
        {
        	mSlideshowDlg.setTitle(R.string.app_name);
        	mSlideshowDlg.setMessage(String.format(getString(R.string.cm_msg_multiple_close_only), m_PopupMsg, m_PopupMsg));
        	mSlideshowDlg.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
        	mSlideshowDlg.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
        }
    }
}
