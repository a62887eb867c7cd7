package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.multiwindow.SFeatureWrapper;
import com.privenex.common.share.FileSharer;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.print.OfficePrintManager;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
        TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	/**
	 * Static, so it is shared across all editor instances for the life of the process.
	 */
	private static ArrayList<String> m_currentOpenPathList = null;
	private int m_ViewMode = 0;

	private TTSManager m_TTSmanager;
	private TextView m_tvTTSTitle_View;

	private FileSharer mFileSharer;
	private OfficePrintManager mOfficePrintManager;

	private EditCtrl m_EditText;

	private TextView m_tvTitle;
	private LinearLayout m_llActionBar_View;
	private LinearLayout m_llFind_View;
	private LinearLayout m_llReplace_View;
	private LinearLayout m_llFindOfReplace_View;
	private LinearLayout m_llReplaceOfReplace_View;
	private LinearLayout m_llTTS_View;
	private TextView m_tvTitle_View;
	private ImageView m_btnUndo_View;
	private ImageView m_btnRedo_View;
	private ImageView m_btnFind_View;
	private ImageView m_btnProperties_View;
	private ImageView m_btnMenu_View;
	private ImageView m_btnFormatIcon_View;
	private ImageView m_btnFindOption_View;
	private EditText m_edtFind_View;
	private DeleteImageButton m_edtFindDelete_View;
	private ImageView m_btnFindPrevFind_View;
	private ImageView m_btnFindNextFind_View;
	private ImageView m_btnReplaceOption_View;
	private EditText m_edtReplaceFind_View;
	private DeleteImageButton m_edtReplaceFindDelete_View;
	private ImageView m_btnReplaceNextFind_View;
	private ImageView m_btnReplace_View;
	private EditText m_edtReplace_View;
	private DeleteImageButton m_edtReplaceDelete_View;
	private ImageView m_btnReplaceAll_View;
	private ImageView m_btnDone_View;
	private ScrollView m_svEdit;
	private View m_viewInScroll;
	private FrameLayout m_flScrollPos;
	private ImageButton m_ibScrollThumb;

	private LinearLayout m_llTTS;
	private LinearLayout m_llTTSbar;
	private ImageView m_ttsbarBtnPrev;
	private ImageView m_ttsbarBtnPlay;
	private ImageView m_ttsbarBtnNext;

	private PrintManager m_printmanager = null;

	private Handler m_Handler = null;

	private ToastPopup m_menuPopup = null;
	private EditOptionMenu m_optionMenu = null;
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu = null;
	private EditOptionMenu m_replaceopMenu = null;

	private EditText m_edtFind;

	private SdCardEvent m_oSDReceiver = null;

	private String m_strFilePath = "";
	private int m_displayType = 0;
	private ArrayList<String> m_AvailableCharsetList = null;

	private DictionaryPanelMain m_DictionaryPanel = null;

	private int m_sizequickthumbsize = 98;

	private LinearLayout mPageInfoPage = null;
	private TextView mPageInfoCurrent = null;
	private TextView mPageInfoTotal = null;

	private LinearLayout m_ViewRoot = null;

	private BroadcastReceiver m_br;

	private boolean m_bIsOver10mb = false;
	private boolean m_bIsASCFile = false;

	private SbeamHelper mSbeamHelper = null;

	private BroadcastReceiver mSbeamBroadcastReceiver = null;
	private View v = null;
	private EditInputFilter m_oInputFilter = null;

	private boolean mIsChangedFontSizePref = false;
	private int mTempPreferenceFontSize = 10;
	private boolean mIsChangedTextEncodingPref = false;
	private int mTempPreferenceTextEncoding = 10;

	private MWDnDOperator mMWDnDOperator = null;
	private boolean mbFinishCalled = false;
	private boolean m_bByMultipleLauncher = false;
	private Handler mNewOpenHandler = null;

	private String mContentSearchWord = null;
	private boolean mIsContentSearch = false;

	public DictionaryPanelMain getDictionaryPanelMain()
	{
		return m_DictionaryPanel;
	}

	public void hideDictionaryPanel()
	{
		if( m_DictionaryPanel != null )
		{
			m_DictionaryPanel.hidePanel();
		}
	}

	public int getViewMode()
	{
		return m_ViewMode;
	}

	/**
	 * Returns {widthPixels, heightPixels} of the default display.
	 */
	public int[] getDisplaySize()
	{
		int[] displayInfo = new int[2];
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displayInfo[0] = displayMetrics.widthPixels;
		displayInfo[1] = displayMetrics.heightPixels;
		return displayInfo;
	}

	private void setDisplayType()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_normal);
		
		// decodeResource returns null if the image can't be decoded; the resulting
		// NullPointerException falls back to the default thumb height of 98.
		try
		{
			m_sizequickthumbsize = bitmap.getHeight();
		}
		catch( NullPointerException e )
		{
			m_sizequickthumbsize = 98;
		}
	}

	public int getDisplayType()
	{
		return m_displayType;
	}

	public void insertThumbnail()
	{
	}

	@Override
	public void finish()
	{
		// Marks finish as called so onDestroy doesn't clear the current editor a second time.
		mIsContentSearch = false;
		mbFinishCalled = true;
		// When closed by the multiple launcher, the files directory is kept; otherwise everything
		// under it is removed.
		if( m_bByMultipleLauncher == false )
		{
			FileUtils.deleteDirectory(getFilesDir(), false);
		}
		MyApplication.getInstance().setCurrentTextEditor(null);
		mFileSharer.deleteShareFiles();
		super.finish();
	}

	/**
	 * Broadcasts the close action, keeps the handler, then finishes the activity as a
	 * multiple-launcher close.
	 */
	public void fisnishbyMultipleLauncher(Handler handler)
	{
		mNewOpenHandler = handler;
		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisviewer5.CLOSE");
		sendBroadcast(intent);

		// The flag must be set before finish(), which reads it to skip deleting the files
		// directory.
		m_bByMultipleLauncher = true;
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Text info is saved before the content itself; both calls use the path this editor was
		// opened with.
		m_EditText.saveTextInfo(m_strFilePath);
		m_EditText.saveProcess(m_strFilePath, false, true);
		if( m_EditText.getPd() != null )
		{
			if( (m_EditText.getPd()).isShowing() == true )
			{
				(m_EditText.getPd()).dismiss();
			}
		}

		if( m_oSDReceiver != null )
		{
			unregisterReceiver(m_oSDReceiver);
		}

		if( m_br != null )
		{
			unregisterReceiver(m_br);
		}

		if( m_TTSmanager != null )
		{
			m_TTSmanager.unregisterReceiver();
		}

		// The open-path list is static and shared by every editor instance, so only this editor's
		// own path is removed. A path that isn't listed is ignored.
		if( m_currentOpenPathList != null )
		{
			int pos = m_currentOpenPathList.indexOf(m_strFilePath);
			if( pos != -1 )
			{
				m_currentOpenPathList.remove(pos);
			}
		}

		PrintManager.folderInitialize();

		File dirPath = new File(PATH_PRINTSTORAGE);
		// File.delete removes only an empty directory, so this has no effect if print files remain
		// inside it.
		if( dirPath.exists() )
		{
			dirPath.delete();
		}

		FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, false);

		if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) && m_DictionaryPanel != null )
		{
			m_DictionaryPanel.stopDictionaryService();
			CMModelDefine.Diotek.initialize();
		}

		super.onDestroy();

		if( mSbeamBroadcastReceiver != null )
		{
			unregisterReceiver(mSbeamBroadcastReceiver);
			mSbeamBroadcastReceiver = null;
		}

		// Font size and encoding changes are held in memory and only written to preferences here,
		// under keys 21 and 23.
		if( mIsChangedFontSizePref == true )
		{
			RuntimeConfig.getInstance().setIntPreference(this, 21, mTempPreferenceFontSize);
		}

		if( mIsChangedTextEncodingPref == true )
		{
			RuntimeConfig.getInstance().setIntPreference(this, 23, mTempPreferenceTextEncoding);
		}

		// finish() already cleared the current editor, so this only runs when the system destroys
		// the activity without finish() being called.
		if( mbFinishCalled == false )
			MyApplication.getInstance().setCurrentTextEditor(null);
	}

	/**
	 * Only records the value; it is persisted in onDestroy.
	 */
	public void onFontSizeChanged(int aValue)
	{
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = aValue;
	}

	public void onTextEncodeChanged(int aValue)
	{
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = aValue;
	}

	@Override
	protected void onPause()
	{
		unregisterOnClickListener();

		// In show mode 2 the current find text is committed synchronously to the "findtext"
		// preferences before the activity is paused.
		if( getShowMode() == 2 )
		{
			SharedPreferences pref = getSharedPreferences("findtext", 0);
			SharedPreferences.Editor edit = pref.edit();
			String findtext = m_edtFind.getText().toString();
			edit.putString("findtext", findtext);
			edit.commit();
		}

		if( m_optionMenu != null )
		{
			m_optionMenu.dismissPopupWindow();
		}

		if( m_menuPopup != null )
		{
			m_menuPopup.dismiss();
		}

		if( m_DictionaryPanel != null )
		{
			m_DictionaryPanel.onPause();
		}

		if( m_formaticonMenu != null )
		{
			m_formaticonMenu.dismissPopupWindow();
		}

		if( m_findopMenu != null )
		{
			m_findopMenu.dismissPopupWindow();
		}

		super.onPause();

	}

	@Override
	protected void onStop()
	{
		PowerManager poManager = (PowerManager)getSystemService(POWER_SERVICE);

		// TTS is paused only when the screen is still on. If the activity stops because the screen
		// turned off, playback is left running.
		if( true == poManager.isScreenOn() )
		{
			m_TTSmanager.onPause();
		}

		super.onStop();
	}

	@Override
	protected void onResume()
	{
		registerOnClickListener();

		// The soft keyboard is managed only when the editor has focus and the TTS panel is hidden.
		// View mode 0 shows it and any other mode hides it.
		if( m_EditText.hasFocus() && m_llTTS.getVisibility() != View.VISIBLE )
		{
			if( getViewMode() == 0 )
			{
				m_EditText.showSoftKeyboard();
			}
			else
			{
				m_EditText.hideSoftKeyboard();
			}
		}
		else if( m_edtFind.isFocused() == true )
		{
			ImmManager imm = new ImmManager(this);
			imm.showDelayedIme();
		}

		m_tvTitle.setVisibility(View.GONE);

		super.onResume();

		if( CMModelDefine.SAMSUNG.USE_SBEAM() && Utils.isJB() )
		{
			String filePath = m_strFilePath;
			Uri[] fileUris = new Uri[] {
				Uri.fromFile(new File(filePath))
			};

			mSbeamHelper.setBeamUris(fileUris, this, getBaseContext());
		}

		// The open dialog is set up only when a file path exists.
		if( m_strFilePath != null )
		{
			m_EditText.setOpenDialog(m_strFilePath);

		}

		m_tvTitle.setVisibility(View.VISIBLE);

	}

	/**
	 * Only detectable charsets that this runtime also supports are kept, in detector order.
	 * Charset.isSupported throws on an illegal name rather than returning false.
	 */
	private void loadAvailableCharsetList()
	{
		m_AvailableCharsetList = new ArrayList<String>();

		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		for( int i = 0; i < encodingItems.length; ++i )
		{
			if( Charset.isSupported(encodingItems[i]) )
			{
				m_AvailableCharsetList.add(encodingItems[i]);
			}
		}
	}

	private void initControls()
	{
		m_ViewRoot = (LinearLayout)findViewById(R.id.te_actionbar_view_root);

		m_llActionBar_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llActionBar);
		m_llFind_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFind);
		m_llReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplace);
		m_llFindOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFindOfReplace);
		m_llReplaceOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplaceOfReplace);
		m_llTTS_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llTTS);

		m_EditText = (EditCtrl)findViewById(R.id.edtTextEdit);
		// initialize() must run before newInfo() and before the dictionary panel is taken from the
		// editor below.
		m_EditText.initialize(this);
		m_EditText.newInfo();

		SFeatureWrapper.getInstance().turnOffWritingBuddy(m_EditText);

		// The drag listener is installed only on devices that support multi-window.
		if( MultiWindowWrapper.getInstance().isMultiWindowSupported(this) )
		{
			mMWDnDOperator = new MWDnDOperator(this);
			
			m_EditText.setOnDragListener(new View.OnDragListener() 
			{
				@Override
				public boolean onDrag(View v, DragEvent event) 
				{
					// Only a drop may consume the event; drag-ended is handled but always reports
					// not consumed.
					boolean bConsumed = false;
					if (v == m_EditText)
					{
						switch (event.getAction())
						{
							case DragEvent.ACTION_DROP:{
								bConsumed = getMWDnD().onDropOnTxt(v, event);
								break;
							}
							
							case DragEvent.ACTION_DRAG_ENDED:{
								getMWDnD().onDragEndedOnTxt(v, event);
								break;
							}
						}
					}
					return bConsumed;
				}
			});
		}

		if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
		{
			m_DictionaryPanel = m_EditText.setActivityForDicSearch(this);
			// The action bar height is given in dp (42.67) and converted to pixels by the panel.
			m_DictionaryPanel.setActionbarHeight(m_DictionaryPanel.dipToPx(42.67F));
		}

		m_tvTitle_View = (TextView)m_ViewRoot.findViewById(R.id.tvTitle);

		m_btnUndo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnUndo);
		m_btnRedo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnRedo);
		m_btnRedo_View.setEnabled(false);
		m_btnFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFind);
		m_btnProperties_View = (ImageView)m_ViewRoot.findViewById(R.id.btnProperties);
		m_btnMenu_View = (ImageView)m_ViewRoot.findViewById(R.id.btnMenu);
		m_btnFormatIcon_View = (ImageView)m_ViewRoot.findViewById(R.id.tvFormatIcon);

		m_tvTTSTitle_View = (TextView)m_llTTS_View.findViewById(R.id.tvTitle);

		m_btnFindOption_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFindOption);
		m_edtFind_View = (EditText)m_ViewRoot.findViewById(R.id.edtFind);

		m_oInputFilter = new EditInputFilter(getApplicationContext());
		// Find input is limited to 40 characters by the input filter.
		m_oInputFilter.setMaxLength(40);
		m_edtFind_View.setFilters(m_oInputFilter.getFilters());

		m_edtFindDelete_View = (DeleteImageButton)m_ViewRoot.findViewById(R.id.btnFindDelete);
		m_edtFindDelete_View.init(m_edtFind_View);
		// The previous and next find buttons start disabled and can't take focus.
		m_btnFindPrevFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFindPrevFind);
		m_btnFindPrevFind_View.setEnabled(false);
		m_btnFindPrevFind_View.setFocusable(false);
		m_btnFindNextFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFindNextFind);
		m_btnFindNextFind_View.setEnabled(false);
		m_btnFindNextFind_View.setFocusable(false);
		m_btnReplaceOption_View = (ImageView)m_ViewRoot.findViewById(R.id.btnReplaceOption);
		m_edtReplaceFind_View = (EditText)m_ViewRoot.findViewById(R.id.edtReplaceFind);
		m_edtReplaceFindDelete_View = (DeleteImageButton)m_ViewRoot.findViewById(R.id.btnReplaceFindDelete);
		m_edtReplaceFindDelete_View.init(m_edtReplaceFind_View);
		m_btnReplaceNextFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnReplaceNextFind);
		m_btnReplaceNextFind_View.setEnabled(false);
		m_btnReplace_View = (ImageView)m_ViewRoot.findViewById(R.id.btnReplace);
		m_btnReplace_View.setEnabled(false);
		m_edtReplace_View = (EditText)m_ViewRoot.findViewById(R.id.edtReplace);
		m_edtReplaceDelete_View = (DeleteImageButton)m_ViewRoot.findViewById(R.id.btnReplaceDelete);
		m_edtReplaceDelete_View.init(m_edtReplace_View);
		m_btnReplaceAll_View = (ImageView)m_ViewRoot.findViewById(R.id.btnReplaceAll);
		m_btnReplaceAll_View.setEnabled(false);
		m_btnDone_View = (ImageView)m_ViewRoot.findViewById(R.id.btnDone);

		m_svEdit = (ScrollView)findViewById(R.id.svEdit);
		FrameLayout.LayoutParams svLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		// The scroll view starts invisible and unfocusable and holds a single strip 8 px wide.
		m_svEdit.setVisibility(View.INVISIBLE);
		m_svEdit.setFocusable(false);

		m_viewInScroll = new View(this);
		// The colour has no alpha byte, so Android draws it fully transparent.
		m_viewInScroll.setBackgroundColor(0xf3f3f3);
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_viewInScroll.setLayoutParams(llLp);
		llScroll.addView(m_viewInScroll);

		// The option menus differ only by type: 0 options, 1 format icon, 2 find options, 3
		// replace options.
		m_optionMenu = new EditOptionMenu(this, 0);

		m_formaticonMenu = new EditOptionMenu(this, 1);
		m_findopMenu = new EditOptionMenu(this, 2);
		m_replaceopMenu = new EditOptionMenu(this, 3);

		m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);
		m_ibScrollThumb = (ImageButton)findViewById(R.id.ibScrollThumb);

		m_Handler = new Handler();

		m_printmanager = new PrintManager(m_EditText, 1);

		m_TTSmanager = new TTSManager(this);

		mPageInfoPage = (LinearLayout)findViewById(R.id.te_page_info);
		mPageInfoCurrent = (TextView)findViewById(R.id.te_current_page);
		mPageInfoTotal = (TextView)findViewById(R.id.te_total_page);

		m_llTTSbar = (LinearLayout)findViewById(R.id.te_tts_bar);
		m_ttsbarBtnPrev = (ImageView)findViewById(R.id.te_tts_prev);
		m_ttsbarBtnPlay = (ImageView)findViewById(R.id.te_tts_playpause);
		m_ttsbarBtnNext = (ImageView)findViewById(R.id.te_tts_next);

		// Hover popups are enabled on the TTS bar only where hovering is used.
		if( CMModelDefine.B.USE_HOVERING(this) )
		{
			m_ttsbarBtnPrev.setHoverPopupType(1);
			m_ttsbarBtnPlay.setHoverPopupType(1);
			m_ttsbarBtnNext.setHoverPopupType(1);
		}

		mOfficePrintManager = OfficePrintManager.getInsTance();
		
	}

	public boolean isOver10mb()
	{
		return m_bIsOver10mb;
	}

	public void setOver10mb(boolean flag)
	{
		m_bIsOver10mb = flag;
	}

	public void setIsASCFile(boolean flag)
	{
		m_bIsASCFile = flag;
	}

	public boolean isASCFile()
	{
		return m_bIsASCFile;
	}

	public void showOver10mbMsg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
		String limitMsg = this.getResources().getString(R.string.te_notsupport_editing);
		// The limit shown to the user is formatted into the message as the string "10".
		String limitMB = String.valueOf(10);
		limitMsg = String.format(limitMsg, limitMB);

		builder.setMessage(limitMsg);

		builder.setPositiveButton(getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

			}
		});

		AlertDialog alert = builder.create();

		// The dialog can't be cancelled by back or an outside touch. Only the done button, whose
		// handler is empty, closes it.
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Takes the file name after the last '/' and its extension including the dot. A
	 * case-insensitive "asc" anywhere in the extension marks the file. For example,
	 * "/sdcard/a.ASC" gives ".ASC" and sets the flag. A name without a dot leaves the flag
	 * unchanged, and nothing here ever resets it to false.
	 */
	private void checkASCFile(String str)
	{
		String name = str.substring(str.lastIndexOf('/') + 1, str.length());
		int nIndex = name.lastIndexOf('.');

		if( nIndex >= 0 )
		{
			String ext = name.substring(nIndex);

			if( ext.toLowerCase().contains("asc") )
			{
				setIsASCFile(true);
			}
		}
	}

	private void setValueFromIntent()
	{
		Intent intent = getIntent();
		m_strFilePath = intent.getStringExtra("key_filename");
		checkASCFile(m_strFilePath);
		// Every file opened from an intent starts in view mode 1.
		setViewMode(1);
		
		mContentSearchWord = intent.getStringExtra("search-key");
	}

	private void loadEditConfig()
	{
		// Preference key 21 is font size (default 10), 22 is theme (default 0) and 23 is text
		// encoding (default 0).
		int nFontSize = RuntimeConfig.getInstance().getIntPreference(this, 21, 10);
		int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);

		// The pending values are seeded from stored preferences so onDestroy writes back the
		// current values unless a change arrives.
		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);

		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		// The same theme value drives both the font colour and the background.
		m_EditText.setFontColor(nTheme);

		m_EditText.setBackgroundTheme(nTheme);
	}
}
