/*
 * Lets the user pick a file name and folder for exporting the current document as PDF, and returns
 * the chosen path to the calling activity without writing any file itself. onCreate decodes the
 * launch intent into m_oItem, which holds the target folder and base name and is shared by every
 * later step. checkFile is the single existence test, run on start, on resume, on each edit, after
 * a folder is picked and on save, and each run toggles the save buttons and the error banner.
 * Folder choice goes through FileSelectActivity and comes back in onActivityResult. SD-card
 * unmount and a close broadcast can end the screen early.
 */
package com.privenex.polarisoffice5.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.filemanager.file.FileInputFilter;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.porting.FileError;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;

public class ExportToPdf extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT, E.EV_DOCEXTENSION_TYPE {

	/**
	 * Upper half of the packed key_content_mode extra; only 0 and 1 are accepted.
	 */
	private int m_nMode;
	/**
	 * Lower half of key_content_mode, passed to FileUtils.getFileExtension to get the source
	 * extension.
	 */
	private int m_nType;
	private int m_nLocaleCode;
	private FileInputFilter m_oInputFilter = null;

	private String m_strOriginFile;

	private SdCardEvent m_oSDReceiver = null;
	/**
	 * Target of the export: path is the folder and name the base name without extension, so the
	 * output file is path + "/" + name + ".pdf".
	 */
	private FileListItem m_oItem = new FileListItem();
	private int m_nOrientation = 0;

	private boolean m_bUseEmail = false;

	private String m_strCurPath = null;
	private String m_strTargetId = null;
	private String m_strStorageId = null;

	private IntentFilter m_oCloseFilter = null;
	private CloseActionReceiver m_oCloseReceiver = null;

	private AlertTextWatcher m_oTextWatcher = null;

	private TextView mExtentionType = null;
	private TextView mFilename = null;
	private TextView mFolderpath = null;
	private TextView mFilePathError = null;
	private LinearLayout mFilePathErrorLayout = null;
	private ImageView mEditIcon = null;
	private EditText m_etFileName = null;
	private CheckBox mSavePendrawCheckBox = null;
	private Toast m_ToastMsg = null;

	/**
	 * Resets the text colour to black when the name field is tapped.
	 */
	View.OnClickListener mEditTextClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			EditText editText = (EditText)v;
			editText.setTextColor(Color.BLACK);
		}
	};

	/**
	 * super.onCreate is called only after setContentView and the view setup, but every early-exit
	 * branch calls it before finish, since an Activity must call super.onCreate before returning
	 * from onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.fm_export_pdf);

		mActionTitleBar = new ActionTitleBar( this, R.id.actiontitlebar_layout, 2, eEV_ACTIONBAR_PDF_EVENT);

		mActionTitleBar.setTitle(R.string.dm_export_to_pdf);

		mActionTitleBar.setButtonImage_ex(R.drawable.actionbar_save_pdf, R.string.cm_btn_save);
		mActionTitleBar.changeActionTitleBarHeight();
		mActionTitleBar.show();

		m_nLocaleCode = com.privenex.common.util.Utils.getCurrentLocaleType(getResources());

		m_nOrientation = getResources().getConfiguration().orientation;

		// use full screen
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity( this );
		else
			Utils.setScreenMode(getWindow(), m_nOrientation);

		m_oItem.type = 1;

		Intent intent = getIntent();
		mFilePathError = (TextView)findViewById(R.id.save_error);
		mFilePathErrorLayout = (LinearLayout)findViewById(R.id.save_attention_layout);
		intent.getIntExtra("key_filename", 0);
		mExtentionType = (TextView)findViewById(R.id.saveas_editformat);
		mEditIcon = (ImageView)findViewById(R.id.saveas_editicon);
		mExtentionType.setText(".pdf");
		mFilename = (TextView)findViewById(R.id.saveas_filename);
		mFolderpath = (TextView)findViewById(R.id.saveas_location);

		// upper 16 bits: mode, lower 16 bits: document type
		int result =  intent.getIntExtra("key_content_mode", 0);
		m_nMode = result / 65536;
		m_nType = result % 65536;

		if( intent.getBooleanExtra("PDFSaveToEmail", false) == true )		m_bUseEmail = true;

		String curFile = intent.getStringExtra("key_current_file");
		// Example: "/sdcard/docs/report.docx" gives folder "/sdcard/docs", then file
		// "report.docx", then name "report"; a path without '/' falls back to the external storage
		// root.
		int i = curFile.lastIndexOf('/');

		if( i >= 0 )
		{
			m_oItem.path = curFile.substring(0, i);
			// When Utils.isKnoxMode or CMModelDefine.isKkDisuseExternal is true, a folder on the
			// external SD card is replaced by the external storage root.
			if((Utils.isKnoxMode(getApplicationContext()) || CMModelDefine.isKkDisuseExternal()) && DeviceConfig.ExternalSD.isSdCardFile(m_oItem.path))
				m_oItem.path = Environment.getExternalStorageDirectory().toString();

			curFile = curFile.substring(i + 1);

			// The length limit is applied before the extension is stripped, so it counts the old
			// extension too.
			if(curFile.length() > FMDefine.MAX_FILENAME_LENGTH)
				curFile = curFile.substring(0, FMDefine.MAX_FILENAME_LENGTH);

			// Folders whose path contains "data/com." or the office root path are not used as
			// targets; the export defaults to the external storage root instead.
			if(m_oItem.path.contains("data/com.") || m_oItem.path.contains(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH)){
				m_oItem.path = Environment.getExternalStorageDirectory().toString();
			}
		}
		else
		{
			m_oItem.path = Environment.getExternalStorageDirectory().toString();
		}
		i = curFile.lastIndexOf('.');
		if( i >= 0 )
			m_oItem.name = curFile.substring(0, i);
		else
			m_oItem.name = curFile;

		// A document type with no known extension cancels the screen before any receiver is
		// registered.
		m_oItem.ext = FileUtils.getFileExtension(m_nType, false);
		if( m_oItem.ext == null )
		{
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		// Mode 0 keeps the absolute path of the source and mode 1 its plain path; this value is
		// later handed to the folder picker as key_current_file and checked on unmount.
		if( m_nMode == 0 )
		{
			m_strOriginFile = m_oItem.getAbsolutePath();
		}
		else if( m_nMode == 1 )
		{
			m_strOriginFile = m_oItem.getPath();
		}
		else
		{
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		// SD card unmount event
		m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);
		// The SdCardEvent listener is this activity, so unmount broadcasts end up in
		// isSdCardAction.
		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());

		// register CloseActionReceiver
		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");

		registerReceiver(m_oCloseReceiver, m_oCloseFilter);

		m_etFileName = (EditText)findViewById(R.id.saveas_editname);
		m_etFileName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
		m_etFileName.setText(m_oItem.name);
		m_etFileName.setSelection(0, m_oItem.name.length());
		m_etFileName.setOnClickListener(mEditTextClick);
		m_oInputFilter = new FileInputFilter( this );
		m_etFileName.setFilters(m_oInputFilter.getFilters());

		TextView btnFolder = (TextView)findViewById(R.id.saveas_folder);
		btnFolder.setText(m_oItem.path);

		// set the save location icon and name
		ImageView ivLocationIcon = (ImageView)findViewById(R.id.save_location_icon);
		TextView tvLocationName = (TextView)findViewById(R.id.save_location_name);

		// The label defaults to the SD-card string; for vendor "FT03" it is refined by matching
		// the folder against fixed path prefixes, in the order shown.
		ivLocationIcon.setImageResource(getIcon(m_oItem.path));
		tvLocationName.setText(R.string.sd_card);
		if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) {
			if(m_oItem.path.startsWith(Environment.getExternalStorageDirectory().toString())) {
				tvLocationName.setText(getResources().getString(R.string.fm_device_storage_name));
			}
			else if(m_oItem.path.startsWith("/storage/extSdCard")) {
				tvLocationName.setText(getResources().getString(R.string.fm_SD_memory_card_name));
			}
			else if(m_oItem.path.startsWith("/storage/UsbDrive")) {
				tvLocationName.setText(getResources().getString(R.string.fm_usb_drive_name));
			}
			else if(m_oItem.path.startsWith("/storage/PersonalPage")) {
				tvLocationName.setText(getResources().getString(R.string.fm_personal_page_name));
			}
		}

		LinearLayout folderButton = (LinearLayout)findViewById( R.id.saveas_btn );
		folderButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Request code 1 is the only request started here; onActivityResult does not check
				// the code and reads key_new_folder from any OK result.
				Intent folderSelect = new Intent(ExportToPdf.this, FileSelectActivity.class);
				folderSelect.putExtra("key_current_file", m_strOriginFile);
				folderSelect.putExtra("key_current_folder", m_oItem.getPath());
				folderSelect.putExtra("key_interanl_mode", 13);
				startActivityForResult(folderSelect, 1);
			}
		});

		m_oTextWatcher = new AlertTextWatcher( mActionTitleBar.getButton());
		m_etFileName.addTextChangedListener( m_oTextWatcher );

		// If a PDF with the default name already exists in the default folder, saving starts
		// disabled and the error is shown.
		if( checkFile(m_etFileName.getText().toString()) == false )
		{
			mFilePathErrorLayout.setVisibility(View.VISIBLE);
			mActionTitleBar.setButtonEnabled(false);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);

		mSavePendrawCheckBox = (CheckBox)findViewById(R.id.save_pendraw_checkbox);
		mSavePendrawCheckBox.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			}
		});
	}

	/**
	 * On unmount, a missing source file closes the screen; otherwise, if only the target folder
	 * vanished, the target moves to the external storage root and the folder label is updated.
	 */
	public void isSdCardAction(String action){

		if(action.equals("android.intent.action.MEDIA_UNMOUNTED")){
			File remove = new File(m_strOriginFile);
			if(remove.exists() == false)
			{
				finish();
			}
			else
			{
				remove = new File(m_oItem.getPath());
				if(remove.exists() == false)
				{
					m_oItem.path = Environment.getExternalStorageDirectory().toString();
					TextView btnFolder = (TextView)findViewById(R.id.saveas_folder);
					btnFolder.setText(m_oItem.path);

				}
			}
		}
	}

	@Override
	public void onLocaleChange(int nLocaleCode)
	{
		mFilename.setText(R.string.fm_saveas_filename);
		mFolderpath.setText(R.string.dm_folder_path);
		if(mSavePendrawCheckBox != null)
			mSavePendrawCheckBox.setText(R.string.dm_save_pendraw);

		if(mFilePathError != null)
			mFilePathError.setText(R.string.fm_err_already_exist);

		if( m_etFileName != null )
			m_etFileName.setHint(R.string.cm_hint_filename);
	}

	@Override
	public IntentFilter getSdcardIntentFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		intentFilter.addDataScheme("file");
		return intentFilter;
	}

	/**
	 * One Toast instance is reused, so a new error replaces the text of the one on screen instead
	 * of queueing another.
	 */
	public void onToastMessage(int message)
	{
		String errMsg = FileError.getErrorMessage(this, message);
		if( m_ToastMsg == null )
		{
			m_ToastMsg = Toast.makeText(this, errMsg, Toast.LENGTH_SHORT);
		}
		else
		{
			m_ToastMsg.setText(errMsg);
		}

		m_ToastMsg.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		m_ToastMsg.show();
	}

	// true if the name is not empty and no PDF with that name exists in the target folder
	private boolean checkFile(String name)
	{
		if(name == null || name.equals("") || name.trim().length() == 0)
			return false;

		File file = new File(m_oItem.getPath() + "/" + name + ".pdf");
		boolean result = true;
		Button btnSave = (Button)findViewById(R.id.btn_save);

		if(file.exists())
			result = false;

		btnSave.setSelected(result);
		btnSave.setEnabled(result);

		return result;
	}

	/**
	 * Re-validates the name on each resume, since files in the target folder may change while the
	 * activity is in the background; a blank name disables saving without showing the
	 * exists-error.
	 */
	protected void onResume()
	{
		super.onResume();

		EditText et = (EditText)findViewById(R.id.saveas_editname);
		String fname = et.getText().toString();
		if(fname == null || fname.equals("") || fname.trim().length() == 0){
			mActionTitleBar.setButtonEnabled(false);
			mFilePathErrorLayout.setVisibility(View.GONE);
			return;
		}

		if(checkFile(fname)){
			mActionTitleBar.setButtonEnabled(true);
			mFilePathErrorLayout.setVisibility(View.GONE);
		}
		else
		{
			mActionTitleBar.setButtonEnabled(false);
			mFilePathErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * The null checks cover the early-exit paths of onCreate, where neither receiver was
	 * registered.
	 */
	protected void onDestroy()
	{
		if(m_oSDReceiver != null)
			unregisterReceiver(m_oSDReceiver);
		if( m_oCloseReceiver != null )
			unregisterReceiver(m_oCloseReceiver);

		super.onDestroy();
	}

	/**
	 * Finishes this screen when the app-wide close action is broadcast.
	 */
	public class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if(action != null)
			{
				if(action.equals("com.privenex.polarisviewer5.CLOSE"))
				{
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if( resultCode == RESULT_OK )
		{
			ImageView ivLocationIcon = (ImageView)findViewById(R.id.save_location_icon);
			TextView tvLocationName = (TextView)findViewById(R.id.save_location_name);

			TextView btnFolder = (TextView)findViewById(R.id.saveas_folder);


			// The returned folder replaces m_oItem.path through the label's text, then the current
			// name is re-checked against the new folder.
			String folderName = data.getStringExtra("key_new_folder");

			ivLocationIcon.setImageResource(getIcon(folderName));
			tvLocationName.setText(R.string.sd_card);
			if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) {
				if(folderName.startsWith(Environment.getExternalStorageDirectory().toString())) {
					tvLocationName.setText(getResources().getString(R.string.fm_device_storage_name));
				}
				else if(folderName.startsWith("/storage/extSdCard")) {
					tvLocationName.setText(getResources().getString(R.string.fm_SD_memory_card_name));
				}
				else if(folderName.startsWith("/storage/UsbDrive")) {
					tvLocationName.setText(getResources().getString(R.string.fm_usb_drive_name));
				}
				else if(folderName.startsWith("/storage/PersonalPage")) {
					tvLocationName.setText(getResources().getString(R.string.fm_personal_page_name));
				}
			}

			btnFolder.setText(folderName);
			m_oItem.path = btnFolder.getText().toString();

			EditText et = (EditText)findViewById(R.id.saveas_editname);
			if(checkFile(et.getText().toString()) == false)
			{
				mActionTitleBar.setButtonEnabled(false);
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mActionTitleBar.setButtonEnabled(true);
				mFilePathErrorLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The name is checked again at click time, because a file may have appeared since the last
	 * edit. On success the result carries key_new_file, for example "/sdcard/docs/report.pdf",
	 * PDFSaveToEmail only when the caller asked for it, and the pen-drawing checkbox state; on
	 * failure a FileError message for code -3 is shown and the screen stays open.
	 */
	public void actionTitleBarButtonClick()
	{
			EditText et = (EditText)findViewById( R.id.saveas_editname );
			String filepath = m_oItem.getPath() + "/" + et.getText().toString() + ".pdf";

			if( checkFile(et.getText().toString()) == true)
			{
				et.removeTextChangedListener(m_oTextWatcher);

				Intent result = new Intent();
				result.putExtra("key_new_file",filepath);
				if( m_bUseEmail )
									result.putExtra("PDFSaveToEmail", true);

				result.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
				EvUtil.hideIme(this, et.getWindowToken());
				setResult(RESULT_OK, result);
				finish();
			}
			else
			{
				onToastMessage(-3);
			}
	}

	/**
	 * Re-validates on every keystroke through onTextChanged; the other two callbacks are empty.
	 */
	private class AlertTextWatcher implements TextWatcher
	{
		private Button button;

		public AlertTextWatcher(Button button)
		{
			this.button = button;
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String value = s.toString();
			int nLen = value.trim().length();

			// The error banner is hidden first and shown again only when a file really exists, so
			// a blank or whitespace-only name disables saving without the exists-error.
			mFilePathErrorLayout.setVisibility(View.GONE);
			if(nLen == 0)
				mActionTitleBar.setButtonEnabled(false);
			else
			{
				if( checkFile(value) == true )
				{
					mActionTitleBar.setButtonEnabled(true);
				}
				else
				{
					mFilePathErrorLayout.setVisibility(View.VISIBLE);
					mActionTitleBar.setButtonEnabled(false);
				}
			}
		}
	}
}
