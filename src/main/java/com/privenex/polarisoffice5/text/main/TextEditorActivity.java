package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.share.FileSharer;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.print.OfficePrintManager;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

import java.io.File;
import java.util.ArrayList;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType{
	private static final String ALLOWED = "[^,.!\\-\\s]"; // just a character which is neither , nor . , nor ! nor - nor whitespace
	/**
	 * Succeeds only where the next character is a comma, period, '!', '-', whitespace, or the end
	 * of the text. Paired with LOOKBEHIND, it marks a word edge where only these characters
	 * separate words. For example, in "re-do" the "re" counts as a whole word, but in "redo" it
	 * does not.
	 */
	private static final String LOOKAHEAD = "(?!" + ALLOWED + ")";
	/**
	 * Mirror of LOOKAHEAD for the character before the match: it holds at the start of the text or
	 * after one of the separators.
	 */
	private static final String LOOKBEHIND = "(?<!" + ALLOWED + ")";
	/**
	 * Standard regex boundary, which treats letters, digits and '_' as word characters, unlike the
	 * custom lookarounds above.
	 */
	private static final String WORD_BOUNDARY = "\\b";
	private BroadcastReceiver m_br;

	private class ScreenReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
	        }
	    }
	}
	private boolean m_bLandActionBar											= true;				/** Landscape에서 Actionbar 사용유무 */
	private int 	m_ViewMode 			= 0;
	private EditCtrl m_EditText;

	/********** Action Bar Button **********/
	private ImageView m_btnFormatIcon;										// 파일 포맷 전환버튼
	private TextView m_tvTitle;												// 파일명 컨트롤
	private ImageView m_btnFind;												// 찾기 버튼
	private ImageView m_btnProperties;										// 속성 버튼
	private ImageView m_btnMenu;												// 메뉴 버튼
	private ImageView m_btnUndo;												// Undo 버튼
	private ImageView m_btnRedo;												// Redo 버튼

	private LinearLayout m_llActionBar;										// 액션 바
	private boolean m_bSamsungPrint 	= false;								// 인쇄관련 변수

	/********** Find Option **********/
	private LinearLayout m_llFind;
	private ImageView m_btnFindOption;
	private EditText m_edtFind;
	private DeleteImageButton m_edtFindDelete;
	private ImageView m_btnFindPrevFind;
	private ImageView m_btnFindNextFind;

	/********** Replace Option **********/
	private LinearLayout m_llReplace;
	private ImageView m_btnReplaceOption;
	private EditText m_edtReplaceFind;
	private DeleteImageButton m_edtReplaceFindDelete;
	private ImageView m_btnReplaceNextFind;
	private ImageView m_btnReplace;
	private EditText m_edtReplace;
	private DeleteImageButton m_edtReplaceDelete;
	private ImageView m_btnReplaceAll;
	private ImageView m_btnDone;
	private LinearLayout m_llFindOfReplace;
	private LinearLayout m_llReplaceOfReplace;

	private TextView m_tvTTSTitle;
	private LinearLayout m_llTTS;
	private TTSManager m_TTSmanager;

	private LinearLayout m_llTTSbar;
	private ImageView m_ttsbarBtnPrev;
	private ImageView m_ttsbarBtnPlay;
	private ImageView m_ttsbarBtnNext;
	private View m_viewInScroll;
	private ScrollView m_svEdit;

	private PrintManager m_printmanager 	= null;
	private OfficePrintManager mOfficePrintManager;
	private AlertDialog m_alertDialog 		= null;
	private int m_printresult 				= -1;
	private boolean m_bPrintstop 			= false;

	private ToastPopup m_menuPopup			= null;


	/********** View Mode Action Bar Button **********/
	private ImageView m_btnFormatIcon_View;									// 파일 포맷 전환버튼
	private TextView m_tvTitle_View;											// 파일명 컨트롤
	private ImageView m_btnFind_View;											// 찾기 버튼
	private ImageView m_btnProperties_View;									// 속성 버튼
	private ImageView m_btnMenu_View;											// 메뉴 버튼
	private ImageView m_btnUndo_View;											// Undo 버튼
	private ImageView m_btnRedo_View;											// Redo 버튼
	private LinearLayout m_llActionBar_View;									// 액션 바


	/********** View Mode Find Option **********/
	private LinearLayout m_llFind_View;
	private ImageView m_btnFindOption_View;
	private EditText m_edtFind_View;
	private DeleteImageButton m_edtFindDelete_View;
	private ImageView m_btnFindPrevFind_View;
	private ImageView m_btnFindNextFind_View;

	private LinearLayout m_llFindOfReplace_View;

	/********** View Mode Replace Option **********/
	private LinearLayout m_llReplace_View;
	private ImageView m_btnReplaceOption_View;
	private EditText m_edtReplaceFind_View;
	private DeleteImageButton m_edtReplaceFindDelete_View;
	private ImageView m_btnReplaceNextFind_View;
	private ImageView m_btnReplace_View;
	private EditText m_edtReplace_View;
	private DeleteImageButton m_edtReplaceDelete_View;
	private ImageView m_btnReplaceAll_View;

	private ImageView m_btnDone_View;
	private LinearLayout m_llReplaceOfReplace_View;

	private LinearLayout m_llTTS_View;
	private TextView m_tvTTSTitle_View;

	private Handler m_ScrollThumbHandler	= null;							//ScorllThumb timer handler
	private Runnable m_ScrollThumbThread 	= null;							//ScorllThumb timer thread
	private int m_nScrollThumbPos 			= 0;
	private Handler m_Handler				= null; 						// Handler
	private Handler m_Qshandler;
	private Runnable m_Qsrunnable;
	private EditOptionMenu m_optionMenu		= null;
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu		= null;
	private EditOptionMenu m_replaceopMenu	= null;

	private FrameLayout m_flScrollPos;
	private ImageButton m_ibScrollThumb;
	private SdCardEvent m_oSDReceiver 		= null;					//sd Card 관련 receiver
	private AlertDialog mDlgSearch 			= null;
	private int m_nFindBeginPos, m_nFindFirstPos,m_nFindBeginBlock, m_nFindBlock, m_nQsEditHeight, m_nQsPos;

	private boolean m_bFindWhole,m_bFindDirect,m_bFindMatchCase;


	private String m_strFilePath="";
	private String m_strFile="";
	private String m_Findedt = "";
	private int m_FindedtPosition = 0;
	private boolean m_bSaved 				= false;
	private int m_nShowMode 				= 1;

	private boolean m_bFind_MachCase 		= false;
	private boolean m_bFind_MachWholeWord 	= false;
	private boolean m_bEdtReplaceFindText 	= false;
	private boolean m_bEdtReplaceText 		= false;
	private boolean m_bEdtFindText 			= false;
	private int m_nEncoding 				= 1;
	private boolean m_bFindSuccess 			= false;// find 중 글자를 찾았는지 안찾았는지 여부
	private boolean m_bBeforeChange 		= false;
	private int  m_saveBehavior 			= 0;
	private int  m_displayType 				= 0;

	private String m_curcharsetName;
	private ArrayList<String> m_AvailableCharsetList = null;

	private CheckBox mCheckBox;
	private String m_strFind = "";
	private DictionaryPanelMain m_DictionaryPanel = null;
	private String mFindText 				= "";
	private int m_nReplaceCnt = 0;

	/**
	 * Static, so one list is shared by every instance of this activity in the process.
	 */
	private static ArrayList<String> m_currentOpenPathList = null;

	private NfcAdapter mNfcAdapter			= null;
	private NfcCallback mNfcCallback		= null;
	private boolean mSBeamEnabled			= false;

	private int m_nLocaleType				= 0;
	private int m_nOrientation				= 0;

	private Menu m_optionKeyMenu 			= null;

	private int m_sizequickthumbsize 				= 98;

	private LinearLayout mPageInfoPage = null;
	private TextView mPageInfoCurrent = null;
	private TextView mPageInfoTotal = null;
	private GestureDetector.SimpleOnGestureListener mGestureListener = null;
	private GestureDetector mDetector = null;
	private View.OnTouchListener mTouchListener = null;
	private LinearLayout m_ViewRoot = null;
	private boolean m_bIsOver10mb = false;
	private boolean m_bfindStopflag = false;
	private boolean m_bIsASCFile = false;
	private int m_ttsMode = 0;
	private PrintManager.PrintManagerListener m_printlistener = null;

	private Toast m_Toast = null;

	// S-beam
	private SbeamHelper mSbeamHelper = null;
	private BroadcastReceiver mSbeamBroadcastReceiver = null;
	private TextView m_msg_delaytime = null;
	private TextView m_msg = null;
	private View v = null;

	private EditInputFilter m_oInputFilter = null;
	private boolean mIsChangedFontSizePref = false;
	private boolean mIsChangedTextEncodingPref = false;
	private int mTempPreferenceFontSize = 10;
	private int mTempPreferenceTextEncoding = 10;

	private MWDnDOperator	mMWDnDOperator = null;
	/**
	 * Returns null unless mMWDnDOperator has been assigned.
	 */
	public MWDnDOperator getMWDnD(){
		return mMWDnDOperator;
	}

	private boolean mbFinishCalled = false;
	private boolean m_bByMultipleLauncher = false;
	private Handler mNewOpenHandler = null;
	private String mContentSearchWord = null;
    private boolean mIsContentSearch = false;
	private Activity mActivity = null;

    private Uri mUri = null;
    private String mSearchGoogleString = null;
    public boolean mIsMultiWindow = false;
    private SMultiWindowActivity mSMultiWindowActivity = null;
    private boolean mbIsTTSPlayFlag = true;

	private FileSharer mFileSharer;
	private TextEditorKeyController mKeyContoller;

	// puts the pending find text into the find box and moves the cursor to its end
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled. The length comes from mFindText, so the cursor lands at
			// the end of the inserted text.
			if(msg.what == 0){
				int len = mFindText.length();
				m_edtFind.setText(mFindText);
				m_edtFind.setSelection(len);
			}
		}
	};

	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	DialogInterface.OnClickListener onNetWorkUseAlarmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts. The checkbox state is stored under key 304 before
			// connecting, so it is kept even if connecting fails. mCheckBox must be set by the
			// time the dialog is answered.
			switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(
							mActivity,
							304,
							mCheckBox.isChecked());
					connectHelpPage();
					break;
			}
		}
	};

	DialogInterface.OnClickListener onSendEmailAlarmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same pattern as above, with key 305 followed by an email export of mUri.
			switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(
							mActivity,
							305,
							mCheckBox.isChecked());
					exportEmail(mUri);
					break;
			}
		}
	};

	DialogInterface.OnClickListener onRunShareClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same pattern, with key 308 followed by connectOnShare.
			switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(
							mActivity,
							308,
							mCheckBox.isChecked());
					connectOnShare();
					break;
			}
		}
	};

	DialogInterface.OnClickListener onGoolgeSearchClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same pattern, with key 309 followed by a search for mSearchGoogleString.
			switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(
							mActivity,
							309,
							mCheckBox.isChecked());
					connectGooleSearch(mSearchGoogleString);
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android throws if a feature
		// is requested after content is added. setTheme likewise only affects views inflated
		// afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(CMModelDefine.B.HIDE_INDICATOR_BAR()){														// 상태바를 감춘다. (풀스크린 모드)
			Utils.fullScreenActivity(this);
		}
		if(Utils.isL()) {
			setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		}
		MyApplication.getInstance().setCurrentTextEditor(this);		// 인스턴스 등록
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
        m_nOrientation = getResources().getConfiguration().orientation;
		// Clears leftover buffer files, so the buffer paths are empty before openFile runs below.
		bufferClear();
		setContentView(R.layout.te_textmain);

		setDisplayType();
		loadAvailableCharsetList();
		initControls();
		// setValueFromIntent fills m_strFilePath before openFile reads it. initControls comes
		// first because later steps use the widgets it finds, such as m_edtFind and m_EditText.
		setValueFromIntent();
		setEventListener();
		loadEditConfig();
		openFile(m_strFilePath); 								// file open

        // mContentSearchWord starts null, so content-search mode is set only if one of the setup
        // calls above assigned it.
        if(mContentSearchWord!=null) {
            mIsContentSearch = true;
        }

		// screen on/off broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		m_br = new ScreenReceiver();
		registerReceiver(m_br, filter);

		//S-Beam setting
        if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
            if(Utils.isJB()) {
                mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

                mSbeamBroadcastReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent){
                        if(intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED"))
                        {
                            // The path is read when the broadcast arrives, not at registration, so
                            // the beamed file follows any later change to m_strFilePath.
                            Uri[] filePath= {Uri.fromFile(new File(m_strFilePath))};
                            mSbeamHelper.setBeamUris(filePath, TextEditorActivity.this, context);
                        }
                    }
                };
                registerReceiver(mSbeamBroadcastReceiver, intentFilter);
            }
        }else{
            setNfcCallback();
        }


		mKeyContoller = new TextEditorKeyController();
        m_edtFind.setOnTouchListener(onEditTextTouchListener);
        m_edtReplaceFind.setOnTouchListener(onEditTextTouchListener);
        m_edtReplace.setOnTouchListener(onEditTextTouchListener);

	    FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, false, this);
	    
		 // Every focus direction points at R.id.edtTextEdit, so directional-key navigation stays
		 // on that view.
		 m_EditText.setNextFocusDownId(R.id.edtTextEdit);
		 m_EditText.setNextFocusForwardId(R.id.edtTextEdit);
		 m_EditText.setNextFocusUpId(R.id.edtTextEdit);
		 m_EditText.setNextFocusLeftId(R.id.edtTextEdit);
		 m_EditText.setNextFocusRightId(R.id.edtTextEdit);

        // mActivity stays null until here. The dialog listeners above pass it to RuntimeConfig.
        mActivity = this;
	    mFileSharer = new FileSharer(this);

		if(Utils.isKKOver()){
			onCreateOnKKOver();	
		}
		// True whenever the wrapper reports anything other than a normal window.
		mIsMultiWindow = MultiWindowWrapper.getInstance().isNormalWindow(this) ? false : true;
        // Once the permission is granted, the file is opened again with the same path, repeating
        // the openFile call made earlier in onCreate.
        setRequestPermissionsResultListener(new RequestPermissionsResultListener() {
            @Override
            public void OnPermissionAllow() {
                openFile(m_strFilePath);
            }
        });
	}//End -onCreate  ---------

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Cleared after openFile has run in onCreate, so the freshly opened text starts out
		// unchanged.
		m_EditText.setChanged(false);

		// With the landscape action bar disabled, the bar is shown only when displayInfo[0] <
		// displayInfo[1], and hidden otherwise.
		if(m_bLandActionBar == false){
			int[] displayInfo=getDisplaySize();
			if(displayInfo[0] < displayInfo[1]){
				m_llActionBar.setVisibility(View.VISIBLE);
			}else{
				m_llActionBar.setVisibility(View.GONE);
			}
		}
		// -1 when no value has been stored under key 23.
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, -1);
		// Backups are made only for files that already exist, never for a new file.
		if(!m_EditText.isNewFile()){
			makeBackupFile();
		}

		setScrollThumbTimer();
		// One-pixel scroll 100 ms after creation, skipped when isOver10mb() is true.
		m_Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isOver10mb()){
					m_EditText.scrollBy(0, 1);
				}
			}
		}, 100);
	}

	/**
	 * Each of the three buffer files is deleted only if present. A missing file is not an error,
	 * and a failed delete is ignored, leaving that file in place.
	 */
	private void bufferClear()
	{
		// buffer clear
		File textFile = new File(PATH_TEXTBUFFER);
		if(textFile.exists())
			textFile.delete();
		File lineFile = new File(PATH_LINELIST);
		if(lineFile.exists())
			lineFile.delete();
		File textFileTemp = new File(PATH_TEXTBUFFER_TEMP);
		if(textFileTemp.exists())
			textFileTemp.delete();
	}

	/**
	 * Modes 1 and 2 repoint the edit-mode fields at the view-mode widgets, so later code using
	 * m_btnFind, m_edtFind and so on works on the view-mode bars. Any other mode only records the
	 * mode and keeps the current widgets.
	 */
	public void setViewMode(int mode)
	{
		m_ViewMode = mode;
		switch(mode)
		{
		case 1:
		case 2:

			m_btnFormatIcon = m_btnFormatIcon_View;
			m_tvTitle = m_tvTitle_View;

			m_btnFind = m_btnFind_View;
			m_btnProperties = m_btnProperties_View;
			m_btnMenu = m_btnMenu_View;
			m_btnUndo = m_btnUndo_View;
			m_btnRedo = m_btnRedo_View;

			m_llActionBar = m_llActionBar_View;

			m_llFind = m_llFind_View;
			m_llReplace = m_llReplace_View;

			m_llFindOfReplace = m_llFindOfReplace_View;
			m_llReplaceOfReplace = m_llReplaceOfReplace_View;
			m_llTTS = m_llTTS_View;
			m_tvTTSTitle = m_tvTTSTitle_View;
			m_btnFindOption = m_btnFindOption_View;

			m_edtFind = m_edtFind_View;
			m_btnFindPrevFind = m_btnFindPrevFind_View;
			m_btnFindNextFind = m_btnFindNextFind_View;

			m_btnReplaceOption = m_btnReplaceOption_View;
			m_edtReplaceFind = m_edtReplaceFind_View;
			m_btnReplaceNextFind = m_btnReplaceNextFind_View;

			m_btnReplace = m_btnReplace_View;
			m_edtReplace = m_edtReplace_View;
			m_btnReplaceAll = m_btnReplaceAll_View;
			m_btnDone = m_btnDone_View;

			// View mode shows no undo, redo or replace option.
			m_btnRedo.setVisibility(View.GONE);
			m_btnUndo.setVisibility(View.GONE);

			m_btnReplaceOption.setVisibility(View.GONE);

			// m_EditText may still be null here; in that case the cursor and keyboard are left as
			// they are.
			if ( m_EditText != null ) {
				m_EditText.setCursorVisible(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				m_EditText.hideSoftKeyboard();
			}


			break;
		default:
			break;
		}


		// Hovering 지원을 위한 설정
		if(CMModelDefine.B.USE_HOVERING(getApplication())){
			m_btnFormatIcon.setHoverPopupType(1);
			m_btnFind.setHoverPopupType(1);
			m_btnMenu.setHoverPopupType(1);
			m_btnFindOption.setHoverPopupType(1);
			m_btnFindPrevFind.setHoverPopupType(1);
			m_btnFindNextFind.setHoverPopupType(1);

			m_btnFormatIcon.setContentDescription(getResources().getString(R.string.dm_file));
			m_btnFind.setContentDescription(getResources().getString(R.string.cm_action_bar_find));
			m_btnMenu.setContentDescription(getResources().getString(R.string.cm_action_bar_more));
			m_btnFindOption.setContentDescription(getResources().getString(R.string.find_match_button));
			m_btnFindPrevFind.setContentDescription(getResources().getString(R.string.cm_action_bar_prev_find));
			m_btnFindNextFind.setContentDescription(getResources().getString(R.string.cm_action_bar_next_find));
		}

	}

	boolean m_bFindAtLeastOneWord = false;
	/**
	 * 20-second countdown with 1-second ticks. Ticks do nothing; only the end shows the delay
	 * message, if that view exists.
	 */
	private CountDownTimer cdt = new CountDownTimer(20000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// do nothing for now
		}
		@Override
		public void onFinish() {
			if(m_msg_delaytime != null){
				m_msg_delaytime.setVisibility(View.VISIBLE);
			}
		}
	};


	DialogInterface.OnClickListener onSamsungAppsPolairsOfficeClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same pattern, with key 306 followed by connectUriSamungAppsPolarisOffice.
			switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					RuntimeConfig.getInstance().setBooleanPreference(
							mActivity,
							306,
							mCheckBox.isChecked());
					connectUriSamungAppsPolarisOffice();
					break;
			}
		}
	};
	
	View.OnTouchListener onEditTextTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on a find or replace field closes an open dictionary panel.
			if(m_DictionaryPanel != null && m_DictionaryPanel.isShown()){
				m_DictionaryPanel.hidePanel();
			}
			// Returning false lets the field handle the touch as usual.
			return false;
		}	    	
    };

  //Event
	TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Search starts FindProgress(0), and Next moves focus to the replacement field. Other
			// actions return false, so default IME handling applies.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				new FindProgress(0).start();
				handled = true;
			}
			else if (actionId == EditorInfo.IME_ACTION_NEXT)
			{
				m_edtReplace.requestFocus();
				handled = true;
			}
			return handled;
		}
	};
}
