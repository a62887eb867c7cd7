package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.common.util.text.CharsetMatch;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.setting.SettingActivity;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType{
	private EditCtrl m_EditText;
	private TTSManager m_TTSmanager;
	private ImageView m_btnDone;
	private String m_curcharsetName;
	private EditText m_edtFind;
	private EditText m_edtReplace;
	private EditText m_edtReplaceFind;
	private LinearLayout m_llTTSbar;
	private ImageView m_ttsbarBtnNext;
	private ImageView m_ttsbarBtnPlay;
	private ImageView m_ttsbarBtnPrev;
	private TextView m_tvTTSTitle;

	private AlertDialog m_alertDialog	= null;
	private Handler m_Handler = null;
	private ToastPopup m_menuPopup = null;
	private EditOptionMenu m_optionMenu = null;
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu = null;
	private EditOptionMenu m_replaceopMenu = null;
	private AlertDialog mDlgSearch = null;

	private String m_strFilePath	= "";
	private String m_Findedt	= "";
	private int m_FindedtPosition	= 0;
	private int m_nEncoding = 1;
	private int m_saveBehavior;
	private ArrayList<String> m_AvailableCharsetList = null;
	private DictionaryPanelMain m_DictionaryPanel = null;
	private String mFindText = "";
	private int m_nLocaleType;

	private TextView m_msg_delaytime;
	private TextView m_msg;

	private int mTempPreferenceFontSize = 10;
	private int mTempPreferenceTextEncoding = 10;

	private Activity mActivity = null;
	private boolean mbIsTTSPlayFlag = true;

	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Message 0 puts mFindText into the find field and moves the caret to its end.
			// onLocaleChange posts this message instead of setting the text directly.
			if( msg.what == 0)
			{
				int len = mFindText.length();
				m_edtFind.setText(mFindText);
				m_edtFind.setSelection(len);
			}
		}
	}; 
	
	private void connectHelpPage()
	{
		String strUrl = NoticeNotifyManager.getNoticeUrl(this);
		
		// The URL from NoticeNotifyManager takes priority. The built-in help URL is used only when
		// that returns null.
		if (strUrl == null)
			strUrl = getString(R.string.po_url_help);
		if(CMModelDefine.B.USE_WEB_VIEW())
		{
			Intent intent = new Intent(this, OfficeWebView.class);
	        intent.putExtra("key_web_title", R.string.po_web_title_help);
	        intent.putExtra("key_web_url", strUrl);
	        startActivity(intent);
		}
		else
		{				
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(strUrl);
			intent.setData(uri);
			startActivity(intent);
		}
		
	}

	private void fileOperationInfo()
	{	
		Intent intent = new Intent(this, FileInfoActivity.class);
		intent.putExtra("key_current_file",m_strFilePath);
		startActivity(intent);
	}

	public void onSetting()
	{
		m_EditText.setShowSoftKeyBoard(false);

		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("key_version", getString(R.string.engine_version));
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}

	private void showPreferences()
	{
		m_EditText.hideSoftKeyboard();

		Intent intent = new Intent(getBaseContext(), PreferencesActivity.class);

		// request preference
		int nFontSize = mTempPreferenceFontSize;
		int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
		int nEncoding = mTempPreferenceTextEncoding;

		intent.putExtra("FontSize", nFontSize);
		intent.putExtra("Theme", nTheme);
		intent.putExtra("Encoding", nEncoding);

		if(isASCFile() == true)
		{
			intent.putExtra("UTF-8", "UTF-8");
		}

		// The position is saved before leaving so it can be restored when the preferences screen
		// returns.
		setLastDisplayPosition();

		startActivityForResult(intent, 1);
	}

	/**
	 * Stores the caret and block as "caret|block" under the file path key. For example, caret 120
	 * in block 3 is stored as "120|3". returnLastDisplayPosition parses this same format, so both
	 * methods must change together.
	 */
	public void setLastDisplayPosition()
	{
		int topcaret = m_EditText.getSelectBegin();
		int curblock = m_EditText.getCurBlock();

		SharedPreferences sP = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_APPEND);
		SharedPreferences.Editor edit = sP.edit();
		String item = topcaret + "|" + curblock;

		edit.putString(m_strFilePath, item);
		edit.commit();
	}

	/**
	 * The string "null" is the default for a missing key. A -1 in either field, or a block index
	 * at or beyond the current block count, leaves the view where it is.
	 */
	public void returnLastDisplayPosition()
	{
		SharedPreferences sP = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		String item = sP.getString(m_strFilePath, "null");

		if(!item.equals("null"))
		{
			StringTokenizer st = new StringTokenizer(item, "|");
			int topcaret = Integer.parseInt(st.nextToken());
			int curblock = Integer.parseInt(st.nextToken());

			// a stored position exists
			if(topcaret != -1 && curblock != -1)
			{
				// block index must be within 0 .. block count - 1
				if(curblock < m_EditText.getBlockCount())
				{
					m_EditText.loadBlock(curblock, true);
					try
					{
						m_EditText.setSelection(topcaret);
					}
					catch(IndexOutOfBoundsException e)
					{
						m_EditText.loadBlock(0, true);
						m_EditText.setSelection(0);
					}
				}
			}
		}
	}

	private void setPreferences(Intent intent)
	{
		int nFontSize = intent.getIntExtra("FontSize", 10);
		int nTheme = intent.getIntExtra("Theme", 0);
		int nEncoding = intent.getIntExtra("Encoding", 0);

		onFontSizeChanged(nFontSize);
		RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
		onTextEncodeChanged(nEncoding);

		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		m_EditText.setBackgroundTheme(nTheme);

		// Restores the old position only if the encoding is still the same. In onActivityResult,
		// directChangeEncoding runs after this method. That method rewinds to the start when the
		// encoding differs.
		if(m_nEncoding == nEncoding)
		{
			// Posted to the handler so the restore runs after the font and theme changes above
			// have been applied.
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					returnLastDisplayPosition();
				}
			});
		}
	}

	/**
	 * An nEncoding of 0 means auto-detect. Any other value is a 1-based index into
	 * m_AvailableCharsetList, so 3 selects entry 2. Only the auto-detected name is checked with
	 * Charset.isSupported, and it falls back to "UTF-8" if the check fails.
	 */
	private String getCharset(byte[] bytes, int nEncoding)
	{
		String strCharset = "";
		if(nEncoding != 0)
			strCharset = m_AvailableCharsetList.get(nEncoding - 1);
		else
		{
			// The UTF-16 probe needs at least one full byte pair. Shorter input goes straight to
			// the detector.
			if(bytes.length >= 2)
				strCharset = getNoPrefixUnicodeCharset(bytes);

			if(TextUtils.isEmpty(strCharset) == true)
			{
				CharsetDetector detector = new CharsetDetector(this);
				detector.setText(bytes);
				// The device language is passed as a hint because short or ambiguous byte runs can
				// match several charsets.
				detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
				CharsetMatch match = detector.detect();
				strCharset = match.getName();
			}

			if(Charset.isSupported(strCharset) != true)
				strCharset = "UTF-8";
		}

		return strCharset;
	}

	/**
	 * Treats the data as BOM-less UTF-16 only when one byte of every pair is zero. If every
	 * even-index byte is zero it is big-endian; otherwise, if every odd-index byte is zero, it is
	 * little-endian. For example, 00 41 00 42 gives "UTF-16BE" and 41 00 42 00 gives "UTF-16LE".
	 * Any other mix returns "", so the caller falls back to the detector.
	 */
	private String getNoPrefixUnicodeCharset(byte[] bytes)
	{
		boolean bUnicode = true;
		String strUnicodeCharset = "UTF-16BE";

		for(int i=0; i<bytes.length; i+=2)
		{
			if(bytes[i] != 0x00)
			{
				bUnicode = false;
				break;
			}
		}
		if(bUnicode != true)
		{
			strUnicodeCharset = "UTF-16LE";
			bUnicode = true;
			for(int i=1; i<bytes.length; i+=2)
			{
				if(bytes[i] != 0x00)
				{
					bUnicode = false;
					break;
				}
			}
			if(bUnicode != true)
				strUnicodeCharset = "";
		}

		return strUnicodeCharset;
	}

	public String getCurCharset()
	{
		return m_curcharsetName;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		boolean isSamsungClipboardOpened = false;
		if(m_EditText.getSamsungClipboard() != null && m_EditText.getSamsungClipboard().isSamsungClipboardOpened())
			isSamsungClipboardOpened = true;
		
		if( m_DictionaryPanel != null )
			m_DictionaryPanel.onConfigurationChanged(newConfig);

		// The find text, its caret and any selection are captured before the locale refresh and
		// the popup teardown below. They are put back afterwards, once those steps have run.
		if(getShowMode() == 2)
		{
			m_Findedt = m_edtFind.getText().toString();
			m_FindedtPosition = m_edtFind.getSelectionEnd();
		}

		int selStart = 0;
		int selEnd = 0;
		boolean isSelected = false;
		if(getShowMode() == 2 || getShowMode() == 3)
		{
			selStart = m_EditText.getSelectBegin();
			selEnd = m_EditText.getSelectEnd();

			// Only a non-empty selection is recorded for restoring.
			if(selStart != selEnd)
				isSelected = true;
		}

		int nlocale = Utils.getLocaleType(newConfig.locale);
		if( m_nLocaleType != nlocale )
		{
			m_nLocaleType = nlocale;
			onLocaleChange();
			if(getViewMode() == 0)
			{
				m_EditText.requestFocus();
				m_EditText.showSoftKeyboard();
			}
		}
		super.onConfigurationChanged(newConfig);
		m_findopMenu.dismissPopupWindow();		
		m_replaceopMenu.dismissPopupWindow();
		// The search dialog is dismissed, removed and shown again so it is rebuilt for the new
		// configuration.
		if( mDlgSearch != null && mDlgSearch.isShowing() )
		{
			mDlgSearch.dismiss();
			removeDialog(44);
			showDialog(44);
		}
		
		if( m_optionMenu != null )
			m_optionMenu.dismissPopupWindow();
		
		if( m_menuPopup != null )
			m_menuPopup.dismiss();
		
		if( m_formaticonMenu != null )
			m_formaticonMenu.dismissPopupWindow();
		
		if(getShowMode() == 2)
		{
			m_edtFind.setText(m_Findedt);
			m_edtFind.setSelection(m_FindedtPosition);
		}

		if((getShowMode() == 2 || getShowMode() == 3) && isSelected == true)
			m_EditText.setSelection(selStart, selEnd);
		
		if(isSamsungClipboardOpened)
		{
			// The clipboard is reopened after a 300 ms delay, once the configuration change has
			// settled.
			m_Handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_EditText.getSamsungClipboard().openClipboard();
				}
			}, 300);
		}

		if(m_EditText != null)
			m_EditText.dismissPopupNotHideKeyboard();
		
		if ( getShowMode() == 4 )
		{
			if(CMModelDefine.SAMSUNG.IS_CANE() && getShowMode() == 4)
			{
				if(getTTSManager().getTTSMode() == 1)
					getTTSManager().setTTSMode(0);

				if(true == m_TTSmanager.isSpeaking())
					m_TTSmanager.pause();

				// Reading restarts from the current top caret 500 ms later. TTS was paused above
				// so the restart begins from a fresh selection.
				m_Handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						int topCaretPos = m_EditText.getCurrentTopCaret();
						m_EditText.setTTSSelection(topCaretPos, topCaretPos);
						m_EditText.textReadAndPlay(getTTSManager(), "", false);
					}
				}, 500);
			}
		}
		
		// In mode 1 any selection collapses to its end.
		if( getShowMode() == 1 )
		{
			m_EditText.setFlingFlag(false);
			if( m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
				m_EditText.setSelection(m_EditText.getSelectionEnd());
		}			
	}

	public void onLocaleChange()
	{
		if(getShowMode() == 2)
		{
			// A missing key yields "0", which is non-empty, so the find field is then filled with
			// "0". Only a stored empty string shows the hint instead.
			String findtext = ( getSharedPreferences ("findtext", Context.MODE_PRIVATE)).getString("findtext", "0");
			if( findtext.length() != 0 )
			{
				mFindText = findtext;
				mHandler.sendEmptyMessage(0);
			}
			else
			{
				m_edtFind.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
				m_edtFind.setHintTextColor(Color.rgb(204, 204, 204));
			}
		}

		if (DialogManager.instance().isShowing())
			DialogManager.instance().onLocaleChanged();

		if(m_optionMenu.isShowing())
			m_optionMenu.optionPopupwindow();

		if(m_formaticonMenu.isShowing())
			m_formaticonMenu.optionPopupwindow();

		if(m_findopMenu.isShowing())
			m_findopMenu.optionPopupwindow();

		if(m_replaceopMenu.isShowing())
			m_replaceopMenu.optionPopupwindow();

		if( m_edtFind != null )
		{
			m_edtFind.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
			m_edtFind.setHintTextColor(Color.rgb(204, 204, 204));
		}

		if( m_edtReplaceFind != null )
		{
			m_edtReplaceFind.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
			m_edtReplaceFind.setHintTextColor(Color.rgb(204, 204, 204));
		}

		if( m_edtReplace != null )
		{
			m_edtReplace.setHint(getResources().getString(R.string.dm_replacedlg_replacewith));
			m_edtReplace.setHintTextColor(Color.rgb(204, 204, 204));
		}

		if(m_tvTTSTitle != null)
			m_tvTTSTitle.setText(getResources().getString(R.string.te_tts));

		if(m_DictionaryPanel != null)
		{
			if(m_DictionaryPanel.isShown() == true)
				m_DictionaryPanel.hidePanel();
			m_DictionaryPanel.onLocaleChange();
		}

		// A print progress dialog that is already open is relabelled in place for the new locale.
		if((m_alertDialog != null) && m_alertDialog.isShowing() == true)
		{
			m_alertDialog.setTitle(getResources().getString(R.string.dm_print));
			m_msg.setText(getResources().getString(R.string.dm_progress_printing));
			m_msg_delaytime.setText(getResources().getString(R.string.te_printmsg_delaytime) + "\n" + getResources().getString(R.string.te_progressdialog));

			Button button = m_alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			button.setText(getText(R.string.cm_btn_cancel));
			button.invalidate();
		}

		if(m_llTTSbar != null)
		{
			m_ttsbarBtnPrev.setContentDescription(getResources().getString(R.string.cm_btn_tts_previous));
			m_ttsbarBtnNext.setContentDescription(getResources().getString(R.string.cm_btn_tts_next));

			// While mbIsTTSPlayFlag is true, the play button is announced as start. Otherwise it
			// is announced as pause.
			if(mbIsTTSPlayFlag == true)
				m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
			else
				m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
		}

		m_btnDone.setContentDescription(getResources().getString(R.string.dm_done));
		
		m_EditText.dismissPopup();
	}
	private CheckBox mCheckBox;

	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener(){
		@Override
		public void onCancel(DialogInterface dialog) 
		{				

		}		
	};
	/**
	 * When the network notice applies, a Wi-Fi connection is checked before mobile data. With
	 * neither, only the no-network dialog is shown, and the help page opens only when no notice
	 * applies.
	 */
	private void onHelp() {
		if( CMModelDefine.isShowConnetNetWorkPopup(mActivity, 304) )
		{
	    	LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
			TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
			mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
	        
	        if ( Utils.getIsConnectWlan(mActivity) )
	        {
				tv.setText(R.string.cm_alarm_connet_network_wlan_body);
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
			}
	        else if ( Utils.getIsConnectMobileNetwork(mActivity) )
	        {
	        	tv.setText(R.string.cm_alarm_connet_network_mobile_body);
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onNetWorkUseAlarmClickListener, onNetWorkUseAlarmCancelListener);
			}
	        else
	        {
	        	DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);   
	        }       
		}
		else
		{
			connectHelpPage();
		}
	}
	/**
	 * CheckBox click listener
	 * @param view
	 */
    public void onCheckboxClicked(View view) 
    {
        boolean checked = ((CheckBox) view).isChecked();
        
        switch(view.getId()) {
            case R.id.check_box_alarm_connet_network:
                // Copies the clicked box's state into mCheckBox, which is the box inflated in
                // onHelp.
                mCheckBox.setChecked(checked);
                break;
        }
    }
	private void resultWebStorage( int resultCode, Intent intent )
	{
		// A code of 4098, or any unlisted code, leaves the id at 0 and shows no toast.
		int nErrMsgId = 0;
		switch ( resultCode )
		{	
		case 4098:					
			nErrMsgId = 0;
			break;
		case 4099:
			nErrMsgId = R.string.fm_err_canceled_by_user;
			break;
		case 4100:
			nErrMsgId = R.string.fm_err_unknown;
			break;
		}

		if ( nErrMsgId > 0 )
			Toast.makeText(TextEditorActivity.this, nErrMsgId, Toast.LENGTH_SHORT).show();		
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id)
		{
			// Dialog 44 is removed every time it is prepared, so each showDialog(44) builds it
			// again instead of reusing a cached instance.
			case 44:
				removeDialog(id);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This is checked before the result code, so an unmount reported by any returning screen
		// is handled, even on cancel.
		if( data != null && data.getBooleanExtra( "SdCardUnMounted", false ) )
		{
			isSdCardAction( Intent.ACTION_MEDIA_UNMOUNTED );
		}
		switch ( resultCode )
		{
			case RESULT_OK:
					switch ( requestCode )
					{					
						case 15:
							{
								onPrint();
							}
							break;
							
						case 1:
							{
								setPreferences(data);
								setShowMode(1);
								
								if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									actionBarVisible(false);
								insertThumbnail();
								// The encoding is only switched when there are no unsaved edits
								// and the file is not new, because reloading would discard the
								// buffer.
								if(!m_EditText.isChanged() && !m_EditText.isNewFile())
									directChangeEncoding( data );		
								
								m_EditText.callOnClick();
							}
							break;
							
						case 8:
							{
								int[] pos = data.getIntArrayExtra("Bookmark");
								new OffsetToCaret(pos).start();
							}
							break;
							
						// The path is replaced before saving so that the save, the open-path list
						// and the recent-files entry all use the new name. Only a new file with
						// save behaviour 1 starts SaveProgress with true.
						case 12:
							{
								String oldPath = m_strFilePath;
								m_strFilePath = data.getStringExtra( "key_new_file" );

								TextEditorActivity.updateOpenPathList(oldPath,m_strFilePath);
								RecentFileManager.getInstance ().InsertFileInfoToDB( this, m_strFilePath);
								
								onMediaDBBroadCast( m_strFilePath );
								if(m_EditText.isNewFile() && m_saveBehavior == 1)
									new SaveProgress(true).start();
								else
									new SaveProgress(false).start();
							}
							break;
						
					}
				break;
				
			// Non-OK results are only looked at for request 50, whose codes are mapped to toasts
			// in resultWebStorage.
			default:
				switch ( requestCode )
				{				
					case 50:
						resultWebStorage(resultCode, data);
						break;
				}
			
		}
	}
	/**
	 * Offsets from the old decoding do not map onto the new one. So the view is rewound to block
	 * 0, caret 0, and that position is saved before reloading. Encoding 0 reopens the file so the
	 * charset is detected again. Any other value reloads with the chosen list index.
	 */
	private void directChangeEncoding( Intent data ) 
	{
	  	int newEncoding = data.getIntExtra ( "Encoding", 0 );

	  	// change encoding
		if ( m_nEncoding != newEncoding )
		{
			m_nEncoding = newEncoding;

			m_EditText.setCurBlock( 0 );
			m_EditText.setSelection( 0 );

			setLastDisplayPosition();

			RuntimeConfig.getInstance().setIntPreference(this, 23, newEncoding);

			m_EditText.setBufferManagerReset();
			if(newEncoding == 0)
			{
				openFile(m_strFilePath);
			}
			else
			{
				m_EditText.directReload(m_strFilePath, newEncoding);
			}
		}
	}



}
