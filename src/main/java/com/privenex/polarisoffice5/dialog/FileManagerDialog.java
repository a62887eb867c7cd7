/*
 * Builds and drives an AlertDialog for file-manager prompts, chosen by an integer dialog type.
 * Types 5, 6 and 7 ask for a name (rename file, rename folder, new folder); types 0 to 4 show only
 * a message. inputNameDlg records the folder, name and extension, then showPromptFileName builds
 * the dialog with a FileManagerDialogListener that gets the clicks and the current name. The inner
 * EditWatcher checks every edit for a leading dot and an existing file, and enables OK only for a
 * name that passes. onShow does nothing until inputNameDlg has set a type.
 */
package com.privenex.polarisoffice5.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.filemanager.file.FileInputFilter;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.polarisviewer5.R;

import java.io.File;

public class FileManagerDialog
{
	private Activity m_oParent = null;
	private 				AlertDialog				m_oDialog = null;
	private 				EditText				m_oEditText =null;
	private 				TextView				m_oTextView = null;	
	private 				FileManagerDialogListener listener;
	/**
	 * -1 means no dialog has been requested, and onShow skips all work while it stays -1.
	 */
	private 				int						m_nDialogType = -1;
	private 				int						m_nTitleId = -1;
	private 				int						m_nMessage = -1;
	private 				int						m_nItemCount = 0;
 
	/**
	 * Cap on name length in the edit box; type 7 raises it by five.
	 */
	private int 					m_nMaxLength = FMDefine.MAX_FILENAME_LENGTH;
	
	private 				String					m_strName = null;
	private 				String					m_strFileName = null;
	private 				String					m_strParentPath = null;
	private 				String					m_strExt = null;
	private 				String					m_strPath = null;
	private 				String					m_strAccount = null;
	/**
	 * Together with a stored preference, this decides whether isExist appends the extension.
	 */
	private 				boolean					m_bLocal = true;	
	private 				boolean 				m_bEditFolder = false;
	
	public FileManagerDialog(Activity oParent, FileListItem info)
	{
		m_oParent = oParent;
		
		// With no item, m_strPath stays null. isExist then never appends the extension, and
		// onSDCardRemoved falls back to its type-based check.
		if (info != null)
			m_strPath = info.getAbsolutePath();
	}
	
	public boolean isShowing()
	{
		if(m_oDialog == null)
			return false;
		return m_oDialog.isShowing();
	}
	
	public void dismiss()
	{
		if (isShowing())
			m_oDialog.dismiss();
	}	
	
	public void onPause()
	{
	}
	
	public void onResume()
	{
	}
	
	public void onShow()
	{
		if (m_nDialogType != -1)
			m_oDialog.setTitle(m_nTitleId);
		else
			return;
		
		switch (m_nDialogType)
		{
		// Type 0 fills the m_nMessage format string with the item count; types 3 and 4 fill it
		// with the account name.
		case 0:
			m_oDialog.setMessage(String.format(m_oParent.getString(m_nMessage), m_nItemCount));
			break;
		case 3:
		case 4:
			m_oDialog.setMessage(String.format(m_oParent.getString(m_nMessage), m_strAccount));
			break;
		case 5:
		case 6:
		case 7:
			break;
		default:
			m_oDialog.setMessage(m_oParent.getString(m_nMessage));
			break;
		}
		
		// Button labels are set again for every type except 3.
		switch (m_nDialogType)
		{
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:

			m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);

			break;
		}
	}
	
	public void onSDCardRemoved()
	{
		// When a path is known, the dialog closes only if that file no longer exists. Without a
		// path, types 1 and 2 are closed regardless.
		if (m_strPath != null && m_strPath.length() != 0)
		{
			File file = new File(m_strPath);
			if (file.exists() == false)
			{
				if (isShowing())
					dismiss();
			}
		}
		else
		{
			switch(m_nDialogType)
			{
			case 1:
			case 2:
					dismiss();
				break;
			default:
				break;
			}
		}	
	}
	
	/**
	 * Types 5, 6 and 7 set a title here, and type 7 also a default name. Other types keep the
	 * current m_nTitleId and m_nMessage.
	 */
	public void inputNameDlg(int renameOrnewFolder, String fileName, String parentPath, String ext, boolean Local)
	{
		m_nDialogType 	= renameOrnewFolder;

		m_strFileName 	= fileName;
		m_strParentPath = parentPath;
		m_strExt 		= ext;
		m_bLocal		= Local;

		switch( m_nDialogType )
		{
		case 7:
			m_bEditFolder = true;
			m_nMaxLength  = FMDefine.MAX_FILENAME_LENGTH+5;			// "new folder"가 나타났을 땐 5자 만큼 증가시킨다.
			m_nTitleId 	  = R.string.po_dlg_title_new_folder;
			// A blank name for a new folder is replaced by the first free default name in the
			// parent folder.
			if (m_strFileName == null || m_strFileName.length() == 0)
			{
				m_strFileName = decideFolderName(m_strParentPath, m_bLocal);				
			}
			break;
		case 5:
			m_nTitleId 	  = R.string.po_dlg_title_rename_file;
			break;
		case 6:
			m_nTitleId 	  = R.string.po_dlg_title_rename_folder;
			break;
		}
		
		showPromptFileName();
	}
	
	
	private void showPromptFileName()
	{
		View oView = LayoutInflater.from(m_oParent).inflate(R.layout.po_common_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(m_oParent, CMModelDefine.I.DIALOG_THEME());
		builder.setTitle(m_nTitleId);
		builder.setView(oView);
		
		// One listener is made per dialog and tied to its type. The initial fill and the watcher
		// hand it the current name through setInputName.
		listener = new FileManagerDialogListener(m_oParent, m_nDialogType);		
		  
		builder.setPositiveButton(R.string.cm_btn_ok, listener);
		builder.setNegativeButton(R.string.cm_btn_cancel, listener);
		switch (m_nDialogType)
		{
		case 0:
			{
				builder.setMessage(String.format(m_oParent.getString(m_nMessage), m_nItemCount));
			}break;
		case 5:
		case 6:
		case 7:
			break;		
		default:
			{
				builder.setMessage(m_nMessage);
			}break;
		}

		// Types 0 to 4 hide both the edit box and the error text, leaving a message with OK and
		// Cancel; types 5 to 7 show the edit box. A type outside 0 to 7 builds no dialog, so
		// m_oDialog keeps its earlier value.
		switch (m_nDialogType)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			m_oEditText = (EditText) oView.findViewById(R.id.fm_dialog_edit);
			m_oEditText.setPrivateImeOptions("inputType=filename");
			m_oEditText.setVisibility(View.GONE);
			m_oTextView = (TextView) oView.findViewById(R.id.fm_dialog_text);
			m_oTextView.setVisibility(View.GONE);
			m_oDialog = builder.create();
			m_oDialog.setCanceledOnTouchOutside( false );
			m_oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {

					Utils.setButtonEnable();   
				}
			});    
			m_oDialog.show();			
			m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			break;
		case 5:
		case 6:
		case 7:
			m_oEditText = (EditText) oView.findViewById(R.id.fm_dialog_edit);
			m_oEditText.setPrivateImeOptions("inputType=filename");
			m_oEditText.setVisibility(View.VISIBLE);
			m_oEditText.setText(m_strFileName);
			
			{
				if (m_strFileName != null)
				{
					// The length filter is attached only after this fill, and input filters act on
					// later edits, so an over-long name is cut here. For example, with a cap of
					// 10, a 14-character name shows its first 10 characters, all selected.
					if (m_strFileName.length() > m_nMaxLength)
					{
						String orgFilename = m_strFileName;
						if (orgFilename != null)
						{
							m_oEditText.setText(orgFilename.subSequence(0, m_nMaxLength));
							m_oEditText.setSelection(0, m_nMaxLength);
						}
					}
					else
					{
						if( m_nDialogType == 5)
						{
							m_oEditText.setSelection(0, m_strFileName.length());
						}
						else
						{
							m_oEditText.setSelection(0, m_strFileName.length());
						}
					}
				}
			}
			
			listener.setInputName( m_strFileName);

			FileInputFilter inputFilter = null;
			inputFilter = new FileInputFilter(m_oParent);
			inputFilter.setMaxLength(m_nMaxLength);
			inputFilter.setEditFolder(m_bEditFolder);
			m_oEditText.setFilters(inputFilter.getFilters());
	
			// The watcher is attached after setText, so the initial fill is not checked. Attaching
			// it earlier would also run code that reads m_oDialog, which is only created further
			// down.
			EditWatcher fileWatcher = new EditWatcher();
			m_oEditText.addTextChangedListener(fileWatcher);

			m_oTextView = (TextView) oView.findViewById(R.id.fm_dialog_text);
			m_oTextView.setVisibility(View.GONE);
			m_oDialog = builder.create();
			m_oDialog.setCanceledOnTouchOutside( false );
			m_oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					Utils.setButtonEnable(); 
					
				}
			});
			m_oDialog.show();	
			m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			
			// Renames start with OK disabled, and it is enabled only once an edit passes the
			// watcher. A new folder can be confirmed at once with its default name.
			if( m_nDialogType == 5 ||
				m_nDialogType == 6)
			{
				m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
			// Keeps the keyboard showing and pans the window instead of resizing it.
			m_oDialog.getWindow().setSoftInputMode( 
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | 
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
			break;
		default:
			break;
		}
        
        if( m_oDialog != null )
        {
	        m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
				}
			});
			
			m_oDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Search and Menu are consumed so the dialog ignores them; all other keys keep
					// their default handling.
					boolean bResult = false;
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_SEARCH:
					case KeyEvent.KEYCODE_MENU:
						bResult = true;
						break;
					}
					return bResult;
				}
			});
        }
	}

	private class EditWatcher implements TextWatcher
	{
		/**
		 * Only types 5 to 7 get a watcher, and for them each switch below assigns this id before
		 * it is read, so no earlier value carries over.
		 */
		int m_nErrorMessageId = 0;
		
		public EditWatcher()
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The trimmed text is what gets checked and stored, so "  a " becomes "a".
			String name = s.toString().trim();
			if (name.length() == 0)
			{
				m_nErrorMessageId = 0;
				m_oTextView.setVisibility(View.GONE);
				m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
			else
			{
				// For types 5 to 7, a name starting with '.' shows an inline error and disables
				// OK.
				if (name.charAt(0) == '.')
				{
					switch (m_nDialogType)
					{
					case 3:
						m_nErrorMessageId = 0;
						break;
					case 5:
					case 6:
					case 7:
						m_nErrorMessageId = R.string.fm_err_invalid_filename;
						break;
					}

					if (m_nErrorMessageId > 0)
					{
						m_oTextView.setText(m_nErrorMessageId);
						m_oTextView.setVisibility(View.VISIBLE);
						m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						return;
					}
				}							
				
				// An existing name is reported by a toast, not the inline text. The listener still
				// receives the name, but OK stays disabled.
				if (isExist(name))
				{
					switch (m_nDialogType)
					{
					case 3:
						m_nErrorMessageId = 0;
						break;
					case 5:
						m_nErrorMessageId = R.string.po_err_file_already_exists;
						break;
					case 6:
					case 7:
						m_nErrorMessageId = R.string.po_err_folder_already_exists;
						break;
					}

					if (m_nErrorMessageId > 0)
					{
						Toast.makeText(m_oParent, m_oParent.getString(m_nErrorMessageId), Toast.LENGTH_LONG).show();
						
						listener.setInputName(name);
						m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						return;
					}
				}
							
				// A name that passes hides any earlier inline error and enables OK.
				listener.setInputName(name);
				m_oTextView.setVisibility(View.GONE);
				m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		}
	}

	private boolean isExist(String inputName)
	{
		boolean bResult = false;
		try
		{
			// Joins parent and name with one slash, so "/" plus "a" gives "/a" and "/sdcard" plus
			// "a" gives "/sdcard/a".
			String strFilePath = m_strParentPath;
			if (strFilePath.equals("/"))
			{
				strFilePath += inputName;
			}
			else
			{
				strFilePath += "/" + inputName;
			}
			
			// the extension is added unless the name already includes it
			if( 	(RuntimeConfig.getInstance().getBooleanPreference(m_oParent, 13, true) &&  m_bLocal) || 
					m_strPath == null || 
					m_strExt.length() <= 0 )
			{
				
			}
			else
			{
				// The extension is added only when m_strPath is set, the extension is non-empty,
				// and the preference-true-and-local case does not hold. For example, "a" with
				// "txt" becomes ".../a.txt".
				strFilePath += "." + m_strExt;
			}
			
			bResult = FileUtils.isExist(strFilePath);
		}
		catch (NullPointerException e)
		{
			// A null parent path or extension lands here and is treated as "does not exist".
			return false;
		}
		
		return bResult;
	}
	
	private String decideFolderName( String filePath, boolean bLocal )
	{
		String strPrefix = new String( m_oParent.getString( R.string.po_menu_item_new_folder ));
		String strTemp = strPrefix;
		
		if(!filePath.equals("/"))
			filePath = filePath + "/";


		// Tries the plain name first, then numbered names until one is free. If "P" and "P(1)"
		// exist, with P the default folder label, the first check fails, "P(1)" fails, and "P(2)"
		// is returned.
		if(FileUtils.isExist( filePath + strTemp))
		{
			int nCount = 1;
			strTemp = strPrefix + "(" + String.format("%d", nCount++)+")";
			while( FileUtils.isExist( filePath + strTemp))
			{
				strTemp = strPrefix + "(" + String.format("%d", nCount++)+")";
			}
		}
		
		return strTemp;
	}
	
}
