/*
 * Runs a plain-text editor screen that opens one file, lets the user view, search, replace, read
 * aloud, print, share and bookmark it, and saves it back. onCreate creates the views, reads the
 * file path from the launching intent, loads font, theme and encoding preferences, and then calls
 * openFile, which detects a charset from the first bytes and hands the path to the EditCtrl view;
 * that view holds the text as numbered blocks. Buttons reach onClick or optionPopupItemEvent, and
 * long searches, replaces, undo/redo and saves run on Thread subclasses that show a ProgressDialog
 * and post their view updates back through m_Handler. setViewMode copies the *_View widgets into
 * the working fields, so it must run before listeners are attached to those fields. Search
 * progress (origin block and position, first hit, current block) lives in fields shared across
 * calls, and a static list of open paths is shared by every instance.
 */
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
import android.widget.HoverPopupWindow;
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import com.privenex.common.multiwindow.SFeatureWrapper;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.common.util.text.CharsetMatch;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.OfficeDownloadFromSamsungApps;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.setting.SettingActivity;
import com.privenex.polarisoffice5.text.manager.TextBlock;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType{
	private static final String ALLOWED = "[^,.!\\-\\s]"; // just a character which is neither , nor . , nor ! nor - nor whitespace
	private static final String LOOKAHEAD = "(?!" + ALLOWED + ")";
	private static final String LOOKBEHIND = "(?<!" + ALLOWED + ")";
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
	/**
	 * When false, the action bar is hidden in landscape: onPostCreate, actionBarVisible,
	 * setShowMode and the back-key handler all check this flag before showing or hiding
	 * m_llActionBar.
	 */
	private boolean m_bLandActionBar											= true;				/** Landscape에서 Actionbar 사용유무 */
	/**
	 * Set by setViewMode. Values 1 and 2 make the editor read-only (cursor hidden, undo/redo and
	 * replace-option buttons gone, keyboard suppressed); with 0, onResume shows the keyboard and
	 * setShowMode shows the cursor.
	 */
	private int 	m_ViewMode 			= 0;

	/**
	 * Editor view that holds the text blocks, selection, undo/redo and save calls; nearly every
	 * feature of this activity reads or drives it, so it must exist before setEventListener,
	 * openFile and onPostCreate run.
	 */
	private EditCtrl		m_EditText			= null;

	/********** Action Bar Button **********/
	private ImageView m_btnFormatIcon;										// 파일 포맷 전환버튼
	private TextView m_tvTitle;												// 파일명 컨트롤
	private ImageView m_btnFind;												// 찾기 버튼
	private ImageView m_btnProperties;										// 속성 버튼
	private ImageView m_btnMenu;												// 메뉴 버튼
	private ImageView m_btnUndo;												// Undo 버튼
	private ImageView m_btnRedo;												// Redo 버튼
	// UI members
	private LinearLayout  	m_llActionBar = null;
	/**
	 * Result of the last checkSamsungPrint call: true when the package manager found the
	 * mobile-print package by name.
	 */
	private boolean m_bSamsungPrint 	= false;								// 인쇄관련 변수

	/********** Find Option **********/
	private LinearLayout m_llFind;
	private ImageView m_btnFindOption;

	// UI : Find Action
	private EditText 		m_edtFind 			= null;
	private DeleteImageButton m_edtFindDelete;
	private ImageView m_btnFindPrevFind;
	private ImageView m_btnFindNextFind;

	/********** Replace Option **********/
	private LinearLayout m_llReplace;
	private ImageView m_btnReplaceOption;
	private EditText 		m_edtReplaceFind 	= null;
	private DeleteImageButton m_edtReplaceFindDelete;
	private ImageView m_btnReplaceNextFind;
	private ImageView m_btnReplace;
	private EditText m_edtReplace;
	private DeleteImageButton m_edtReplaceDelete;
	private ImageView m_btnReplaceAll;
	private ImageView m_btnDone;
	private LinearLayout m_llFindOfReplace;
	private LinearLayout m_llReplaceOfReplace;
	private TextView m_tvTTSTitle = null;

	// TTS
	private LinearLayout m_llTTS = null;

    /*Utility*/
    private TTSManager m_TTSmanager;
	private LinearLayout m_llTTSbar = null;
	private ImageView m_ttsbarBtnPrev;
	private ImageView m_ttsbarBtnPlay;

    // TTS toolbar
    private ImageView m_ttsbarBtnNext;
	/**
	 * Filler view inside the hidden m_svEdit; adjustEditScroll sets its height to the editor's
	 * computed scroll height so the ScrollView's range mirrors the whole document.
	 */
	private View m_viewInScroll;
	private ScrollView m_svEdit;
	
	//Print
	private PrintManager	m_printmanager = null;
	/**
	 * Shared print manager taken from OfficePrintManager.getInsTance() in initControls; used
	 * instead of the local PrintManager when either print option flag is on.
	 */
	private OfficePrintManager mOfficePrintManager;
	/**
	 * Print progress dialog built in onPrint; the print listener dismisses it, and onLocaleChange
	 * retranslates its title, messages and button while it is showing.
	 */
	private AlertDialog m_alertDialog 		= null;
    /**
     * Last result from the print listener: -1 ends printing quietly, any other value sends the
     * stored print file to the print app.
     */
    private int m_printresult = -1;
	/**
	 * Set by the print dialog's cancel button or cancel event; while true, onPrintFinished only
	 * dismisses the dialog. The print worker thread resets it to false before printing.
	 */
	private boolean m_bPrintstop 			= false;
    /**********************************************************************
     * Beans
     **********************************************************************/
    private ToastPopup m_menuPopup = null;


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

	/**
	 * Handler and runnable used by setScrollThumbTimer to hide the scroll thumb and page indicator
	 * two seconds after the last reposition, unless the thumb is still pressed at that moment.
	 */
	private Handler m_ScrollThumbHandler	= null;							//ScorllThumb timer handler
	private Runnable m_ScrollThumbThread 	= null;							//ScorllThumb timer thread
	/**
	 * Y of the finger inside the thumb at ACTION_DOWN; ACTION_MOVE subtracts it so the thumb keeps
	 * the same grab point under the finger while dragging.
	 */
	private int m_nScrollThumbPos 			= 0;
	/**
	 * Created in initControls on the UI thread; worker threads post every UI update through it, so
	 * it must exist before any progress thread starts.
	 */
	private Handler m_Handler				= null; 						// Handler
	/**
	 * Handler and runnable of asyncLoading; the runnable scrolls the editor to the thumb offset
	 * m_nQsPos while the thumb is still pressed.
	 */
	private Handler m_Qshandler;
	private Runnable m_Qsrunnable;
	// menu
	private EditOptionMenu m_optionMenu = null;
	/**
	 * Popup menus for the format icon, find options and replace options, built in initControls
	 * with distinct flags; back key, onPause, configuration and multi-window changes dismiss
	 * whichever is showing.
	 */
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu		= null;
	private EditOptionMenu m_replaceopMenu	= null;
	
	//Scroll Thumb
	private FrameLayout				m_flScrollPos;
	private ImageButton m_ibScrollThumb;
	/**
	 * Registered in setEventListener and unregistered in onDestroy; the receiver reports media
	 * actions back through isSdCardAction.
	 */
	private SdCardEvent m_oSDReceiver 		= null;					//sd Card 관련 receiver
	private AlertDialog mDlgSearch 			= null;
	/**
	 * Search bookkeeping shared across calls: m_nFindBeginPos and m_nFindBeginBlock record where
	 * the current search started, m_nFindFirstPos the file position of its first hit (-1 until one
	 * is found), m_nFindBlock the block of the latest hit; m_nQsEditHeight and m_nQsPos are the
	 * editor height and thumb offset for thumb scrolling.
	 */
	private int m_nFindBeginPos, m_nFindFirstPos,m_nFindBeginBlock, m_nFindBlock, m_nQsEditHeight, m_nQsPos;
	/**
	 * Options of the last search, kept with m_strFind, m_bFindWhole and m_bFindDirect;
	 * findNextText and findPreText compare them with the current call and reset the search origin
	 * when any differ.
	 */
	private boolean m_bFindMatchCase 		= false;

    /**********************************************************************
     * Variables
     **********************************************************************/
    private String m_strFilePath = "";
	private String m_strFile="";
	private String m_Findedt = "";
	private int m_FindedtPosition = 0;
	private boolean m_bSaved 				= false;

	// View Mode (2 : find, 4 : tts)
	private int m_nShowMode = 1;

	// Select mode
	private boolean m_bFind_MachCase = false;
	/**
	 * Find options toggled from the option popups; one pair is shared by find and replace, and
	 * FindProgress clears the whole-word flag when the find text contains a character that
	 * hasSpecialWord lists.
	 */
	private boolean m_bFind_MachWholeWord 	= false;

    /**
     * Whether the replace-find and replace-with boxes hold text; the two text watchers combine
     * these flags to enable Replace, Replace All and the replace Next button.
     */
    private boolean m_bEdtReplaceFindText = false;
	private boolean m_bEdtReplaceText 		= false;
	/**
	 * Whether the find box holds text; its watcher enables Prev and Next only while this is true.
	 */
	private boolean m_bEdtFindText 			= false;
	/**
	 * Encoding index for the open file: 0 means auto-detect, otherwise a 1-based index into
	 * m_AvailableCharsetList (getCharset subtracts one). onPostCreate reloads it from preference
	 * key 23; directChangeEncoding and setPreferences compare against it.
	 */
	private int m_nEncoding 				= 1;
	/**
	 * Reset to false when a search fails or wraps back to its first hit; the view-process methods
	 * use it to decide whether a miss shows the fail toast.
	 */
	private boolean m_bFindSuccess 			= false;// find 중 글자를 찾았는지 안찾았는지 여부
	private boolean m_bBeforeChange 		= false;
	/**
	 * A value of 1 together with a new file makes the save-as result pass delete=true to
	 * SaveProgress, so the activity closes after a successful save.
	 */
	private int  m_saveBehavior 			= 0;
	private int  m_displayType 				= 0;

	/**
	 * Charset name chosen by openFile; OffsetToCaret encodes block text with it to turn bookmark
	 * byte offsets into character positions.
	 */
	private String m_curcharsetName;
	/**
	 * Detectable charsets that this runtime also supports, in detector order; an encoding
	 * preference N maps to entry N-1, so the order must not change.
	 */
	private ArrayList<String> m_AvailableCharsetList = null;

	private CheckBox mCheckBox;

	// Find & Replace variables
	private String m_strFind 		= "";

    //Dictionary
    private DictionaryPanelMain m_DictionaryPanel = null;
	/**
	 * Text that the mHandler message copies into the find box; onLocaleChange fills it from the
	 * saved find text before sending the message.
	 */
	private String mFindText 				= "";
	/**
	 * Number of replacements in the last replace-all; reset when replace mode opens and inside
	 * replaceAllText, and capped at SIZE_REPLACE_MAX_COUNT.
	 */
	private int m_nReplaceCnt = 0;

	/**
	 * Static, so shared by every editor instance: addOpenPath reports whether a path is already
	 * registered, onDestroy and removeOpenfileList remove it, updateOpenPathList swaps it after
	 * save-as. Only addOpenPath is synchronized.
	 */
	private static ArrayList<String> m_currentOpenPathList = null;

	private NfcAdapter mNfcAdapter			= null;
	private NfcCallback mNfcCallback		= null;
	/**
	 * Read by createNdefMessage and later used by onNdefPushComplete, so the push-complete handler
	 * acts on the state read when the message was built.
	 */
	private boolean mSBeamEnabled			= false;

	/**
	 * Locale type recorded at creation; onConfigurationChanged compares it with the new
	 * configuration's locale and calls onLocaleChange only when it differs.
	 */
	private int m_nLocaleType				= 0;
	private int m_nOrientation				= 0;

	private Menu m_optionKeyMenu 			= null;
	
	//Thumb View 
	private int			m_sizequickthumbsize = 98;

	/**
	 * Page indicator shown with the scroll thumb: the current block number and total written by
	 * setTitleText; hideScrollThumb and showScrollThumb toggle its visibility.
	 */
	private LinearLayout mPageInfoPage = null;
	private TextView mPageInfoCurrent = null;
	private TextView mPageInfoTotal = null;

    /*TextEditor Gesture*/
    private GestureDetector.SimpleOnGestureListener mGestureListener = null;
	/**
	 * Gesture detector built in setGestureListener with long-press disabled; the action-bar touch
	 * listeners feed it every event.
	 */
	private GestureDetector mDetector = null;
	private View.OnTouchListener mTouchListener = null;
	private LinearLayout m_ViewRoot = null;
	/**
	 * Set from outside through setOver10mb; when true, the delayed one-pixel scroll in
	 * onPostCreate is skipped.
	 */
	private boolean m_bIsOver10mb = false;
	/**
	 * Set by FindProgress's cancel listener; the block loops of findNextText and findPreText check
	 * it each pass, stop with -1 and clear it again.
	 */
	private boolean m_bfindStopflag = false;
	/**
	 * Set by checkASCFile when the extension contains asc; showPreferences then adds an extra
	 * UTF-8 marker to its intent.
	 */
	private boolean m_bIsASCFile = false;

	// TTS
	private int m_ttsMode = 0;
	/**
	 * Listener built by printListenerInitialize and registered on m_printmanager;
	 * optionPopupItemEvent rebuilds it when a new PrintManager has none.
	 */
	private PrintManager.PrintManagerListener m_printlistener = null;

	private Toast m_Toast = null;

	// S-beam
	private SbeamHelper mSbeamHelper = null;
	/**
	 * Registered in onCreate when Utils.isJB() holds, to refresh the beam file URI when the status
	 * bar collapses; unregistered and cleared in onDestroy.
	 */
	private BroadcastReceiver mSbeamBroadcastReceiver = null;
	/**
	 * Views of the print progress layout, inflated by printDialogInflater; cdt makes the delay
	 * message visible twenty seconds after printing starts.
	 */
	private TextView m_msg_delaytime = null;
	private TextView m_msg = null;
	private View v = null;

	/**
	 * Input filter limiting the find box to 40 characters.
	 */
	private EditInputFilter m_oInputFilter = null;
	/**
	 * Font size and encoding chosen in preferences are held in these fields and written to the
	 * preference store only in onDestroy, and only when the matching changed flag is set;
	 * showPreferences and openFile read the pending values meanwhile.
	 */
	private boolean mIsChangedFontSizePref = false;
	private boolean mIsChangedTextEncodingPref = false;
	private int mTempPreferenceFontSize = 10;
	private int mTempPreferenceTextEncoding = 10;

	/**
	 * Created in initControls only when multi-window is supported; the editor's drag listener
	 * forwards drops and drag ends to it.
	 */
	private MWDnDOperator	mMWDnDOperator = null;
	public MWDnDOperator getMWDnD(){
		return mMWDnDOperator;
	}

	/**
	 * Set by finish so onDestroy knows whether it still has to clear this editor from the
	 * application.
	 */
	private boolean mbFinishCalled = false;
	/**
	 * Set by fisnishbyMultipleLauncher so finish keeps the app files directory.
	 */
	private boolean m_bByMultipleLauncher = false;
	private Handler mNewOpenHandler = null;

	// ContentSearch 멤버변수
	private String 	mContentSearchWord = null;
    /**
     * True when the launching intent carried a search-key; onCloseOpenLoadingProgress then opens
     * find mode, runs the search once and clears the flag.
     */
    private boolean mIsContentSearch = false;
	/**
	 * Set to this in onCreate after openFile; the network-warning dialogs and their listeners use
	 * it as context.
	 */
	private Activity mActivity = null;

    /**
     * Held across the network-warning dialog so its positive-button listener can finish the email
     * or web-search request.
     */
    private Uri mUri = null;
    private String mSearchGoogleString = null;
    /**
     * Multi-window state last seen; onMultiWindowStatusChanged compares it with the current state
     * to act only on transitions.
     */
    public boolean mIsMultiWindow = false;
    private SMultiWindowActivity mSMultiWindowActivity = null;

    // TTS
    private boolean mbIsTTSPlayFlag = true;

	/**
	 * Created in onCreate; finish asks it to delete its shared copies before the activity closes.
	 */
	private FileSharer mFileSharer;
	/**
	 * Created in onCreate after setViewMode and setEventListener, because its constructor attaches
	 * key listeners to the working toolbar fields.
	 */
	private TextEditorKeyController mKeyContoller;

	// puts the pending find text into the find box and moves the cursor to its end
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the UI thread, so onLocaleChange can
			// send message 0 and have the find box filled on a later turn of the UI loop.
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

	/**
	 * Positive button of the network-use warning opened by onHelp: stores the checkbox state under
	 * key 304 (the key onHelp passes to isShowConnetNetWorkPopup) and opens help. mCheckBox must
	 * be the checkbox inflated by that same call.
	 */
	DialogInterface.OnClickListener onNetWorkUseAlarmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Positive button of the warning before emailing: stores the checkbox state under key 305 and
	 * sends the URI kept in mUri.
	 */
	DialogInterface.OnClickListener onSendEmailAlarmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Positive button of the warning before sharing text: stores the checkbox state under key 308
	 * and opens the share chooser.
	 */
	DialogInterface.OnClickListener onRunShareClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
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

	/**
	 * Positive button of the warning before a web search: stores the checkbox state under key 309
	 * and searches for mSearchGoogleString.
	 */
	DialogInterface.OnClickListener onGoolgeSearchClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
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
		// Window features must be requested before setContentView; requesting them afterwards
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(CMModelDefine.B.HIDE_INDICATOR_BAR()){														// 상태바를 감춘다. (풀스크린 모드)
			Utils.fullScreenActivity(this);
		}
		if(Utils.isL()) {
			setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		}
		// Registers this editor with the application; finish or, failing that, onDestroy registers
		// null again.
		MyApplication.getInstance().setCurrentTextEditor(this);		// 인스턴스 등록
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
        m_nOrientation = getResources().getConfiguration().orientation;
		// Deletes the text buffer, line list and temporary buffer files left behind before any
		// file is opened.
		bufferClear();
		setContentView(R.layout.te_textmain);

		// Order matters: initControls creates views and the editor, setValueFromIntent reads the
		// path and calls setViewMode, setEventListener attaches listeners to the working fields,
		// loadEditConfig sets the pending encoding that openFile then reads.
		setDisplayType();
		loadAvailableCharsetList();
		initControls();
		setValueFromIntent();
		setEventListener();
		loadEditConfig();
		openFile(m_strFilePath); 								// file open

        // A search word passed by the launcher is run by onCloseOpenLoadingProgress once loading
        // finishes.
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
            // When Utils.isJB() holds, beaming goes through SbeamHelper and a status-bar collapse
            // receiver; otherwise setNfcCallback registers the NFC push callbacks.
            if(Utils.isJB()) {
                mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

                mSbeamBroadcastReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent){
                        // Refreshes the beam URI from the current path each time the status bar
                        // collapses, so a path changed by save-as is used.
                        if(intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED"))
                        {
                            Uri[] filePath= {Uri.fromFile(new File(m_strFilePath))};
                            mSbeamHelper.setBeamUris(filePath, TextEditorActivity.this, context);
                        }
                    }
                };
                registerReceiver(mSbeamBroadcastReceiver, intentFilter);
            }else{
                setNfcCallback();
            }
        }


		// Needs the working fields from setViewMode, which setValueFromIntent has already run.
		mKeyContoller = new TextEditorKeyController();
        // Touching any of the three boxes closes an open dictionary panel.
        m_edtFind.setOnTouchListener(onEditTextTouchListener);
        m_edtReplaceFind.setOnTouchListener(onEditTextTouchListener);
        m_edtReplace.setOnTouchListener(onEditTextTouchListener);

	    FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, false, this);
	    
		 // Every focus direction points back at the editor itself, so directional focus moves keep
		 // focus on it.
		 m_EditText.setNextFocusDownId(R.id.edtTextEdit);
		 m_EditText.setNextFocusForwardId(R.id.edtTextEdit);
		 m_EditText.setNextFocusUpId(R.id.edtTextEdit);
		 m_EditText.setNextFocusLeftId(R.id.edtTextEdit);
		 m_EditText.setNextFocusRightId(R.id.edtTextEdit);

        // mActivity is set only here, after openFile and the receivers, so code that runs in the
        // earlier steps must not depend on it.
        mActivity = this;
	    mFileSharer = new FileSharer(this);

		// On newer releases the multi-window SDK listener is installed; see onCreateOnKKOver.
		if(Utils.isKKOver()){
			onCreateOnKKOver();	
		}
		// Starting multi-window state; onMultiWindowStatusChanged compares later states against
		// it.
		mIsMultiWindow = MultiWindowWrapper.getInstance().isNormalWindow(this) ? false : true;
        // openFile returns early while storage permission is missing; when the user grants it, the
        // file is opened again.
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
		// Clears the change flag after the initial load so that opening a file does not count as
		// an edit.
		m_EditText.setChanged(false);

		// Without a landscape action bar, the bar is shown only when the display width is less
		// than its height.
		if(m_bLandActionBar == false){
			int[] displayInfo=getDisplaySize();
			if(displayInfo[0] < displayInfo[1]){
				m_llActionBar.setVisibility(View.VISIBLE);
			}else{
				m_llActionBar.setVisibility(View.GONE);
			}
		}
		// 0 (auto detect) when no value has been stored under key 23, as loadEditConfig reads it.
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);
		// A backup is made only for a file that already existed; new files are skipped.
		if(!m_EditText.isNewFile()){
			makeBackupFile();
		}

		// Shows the scroll thumb and page indicator, then hides them two seconds later.
		setScrollThumbTimer();
		// A one-pixel scroll 100 ms after creation, skipped for files flagged as over the limit.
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
	 * Each of the three files is deleted only if it exists; failures are ignored.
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
	 * Modes 1 and 2 repoint the working UI fields to the *_View widgets and make the editor
	 * read-only; any other value only records the mode. Listeners already attached stay on
	 * whichever widgets the fields pointed at when they were attached.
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

			// Read-only modes have no undo, redo or replace option, so those buttons are removed
			// from layout.
			m_btnRedo.setVisibility(View.GONE);
			m_btnUndo.setVisibility(View.GONE);

			m_btnReplaceOption.setVisibility(View.GONE);

			// Hides the cursor and forces the soft keyboard hidden for this window.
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
			// With hovering on, the format, find, menu and find-bar buttons get hover popups and
			// content descriptions taken from the same strings as their tooltips.
			HoverPopupWindow.get(m_btnFormatIcon).setHoverPopupType(1);
			HoverPopupWindow.get(m_btnFind).setHoverPopupType(1);
			HoverPopupWindow.get(m_btnMenu).setHoverPopupType(1);
			HoverPopupWindow.get(m_btnFindOption).setHoverPopupType(1);
			HoverPopupWindow.get(m_btnFindPrevFind).setHoverPopupType(1);
			HoverPopupWindow.get(m_btnFindNextFind).setHoverPopupType(1);

			m_btnFormatIcon.setContentDescription(getResources().getString(R.string.dm_file));
			m_btnFind.setContentDescription(getResources().getString(R.string.cm_action_bar_find));
			m_btnMenu.setContentDescription(getResources().getString(R.string.cm_action_bar_more));
			m_btnFindOption.setContentDescription(getResources().getString(R.string.find_match_button));
			m_btnFindPrevFind.setContentDescription(getResources().getString(R.string.cm_action_bar_prev_find));
			m_btnFindNextFind.setContentDescription(getResources().getString(R.string.cm_action_bar_next_find));
		}

	}

	/**
	 * Set once any hit has been shown in the current search; findNextViewProcess uses it with
	 * m_bFindSuccess to decide whether a miss shows the fail toast.
	 */
	boolean m_bFindAtLeastOneWord = false;
	/**
	 * Twenty-second countdown with one-second ticks, started by the print worker; onFinish reveals
	 * the delay message in the print dialog if it has been inflated.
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


	/**
	 * Positive button of the warning shown before opening the store page: stores the checkbox
	 * under key 306 and opens the page.
	 */
	DialogInterface.OnClickListener onSamsungAppsPolairsOfficeClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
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
	
	/**
	 * Closes the dictionary panel and returns false so the box still handles the touch itself.
	 */
	View.OnTouchListener onEditTextTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(m_DictionaryPanel != null && m_DictionaryPanel.isShown()){
				m_DictionaryPanel.hidePanel();
			}
			return false;
		}	    	
    };

  //Event
	TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The IME search action runs a forward find (FindProgress mode 0); the IME next action
			// moves focus to the replace-with box. Other actions return false so default handling
			// runs.
			boolean handled = false;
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
	 * Returns {width, height} in pixels from the default display's metrics.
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

	/**
	 * Reads the quick-scroll thumb drawable's height into m_sizequickthumbsize, the size
	 * subtracted from the editor height for thumb travel; if decoding returns null, the
	 * NullPointerException falls back to 98.
	 */
	private void setDisplayType()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_normal);
		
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
		// Runs before the superclass finish: stops any pending content search, marks finish as
		// called for onDestroy, deletes the app files directory unless closing for another launch,
		// clears the current editor and removes shared copies.
		mIsContentSearch = false;
		mbFinishCalled = true;
		if( m_bByMultipleLauncher == false )
		{
			FileUtils.deleteDirectory(getFilesDir(), false);
		}
		MyApplication.getInstance().setCurrentTextEditor(null);
		mFileSharer.deleteShareFiles();
		super.finish();
	}

	/**
	 * Sends the close broadcast and finishes with m_bByMultipleLauncher set, so finish keeps the
	 * app files directory. The handler is only stored.
	 */
	public void fisnishbyMultipleLauncher(Handler handler)
	{
		mNewOpenHandler = handler;
		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisviewer5.CLOSE");
		sendBroadcast(intent);

		m_bByMultipleLauncher = true;
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Calls saveTextInfo and saveProcess for the current path first, while the editor and its
		// buffers are still intact.
		m_EditText.saveTextInfo(m_strFilePath);
		m_EditText.saveProcess(m_strFilePath, false, true);
		// A progress dialog still showing when the activity is destroyed would leak its window, so
		// it is dismissed here.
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

		// Frees this path in the shared open list so the file can be opened again.
		if( m_currentOpenPathList != null )
		{
			int pos = m_currentOpenPathList.indexOf(m_strFilePath);
			if( pos != -1 )
			{
				m_currentOpenPathList.remove(pos);
			}
		}

		// Resets the print folder and deletes the print storage directory, then the office root
		// directory.
		PrintManager.folderInitialize();

		File dirPath = new File(PATH_PRINTSTORAGE);
		if( dirPath.exists() )
		{
			dirPath.delete();
		}

		FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, false);

		// Stops the dictionary service only when dictionary search is enabled and the panel was
		// created.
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

		// Writes pending font size (key 21) and encoding (key 23) only if preferences changed them
		// during this session.
		if( mIsChangedFontSizePref == true )
		{
			RuntimeConfig.getInstance().setIntPreference(this, 21, mTempPreferenceFontSize);
		}

		if( mIsChangedTextEncodingPref == true )
		{
			RuntimeConfig.getInstance().setIntPreference(this, 23, mTempPreferenceTextEncoding);
		}

		// When the activity is destroyed without finish, this is the only place the current editor
		// gets cleared.
		if( mbFinishCalled == false )
			MyApplication.getInstance().setCurrentTextEditor(null);
	}

	/**
	 * Records the font size as pending; it is persisted in onDestroy.
	 */
	public void onFontSizeChanged(int aValue)
	{
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = aValue;
	}

	/**
	 * Records the encoding as pending; it is persisted in onDestroy.
	 */
	public void onTextEncodeChanged(int aValue)
	{
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = aValue;
	}

	@Override
	protected void onPause()
	{
		// Click listeners are removed here and restored in onResume, so buttons do not react
		// between pause and resume.
		unregisterOnClickListener();

		// In find mode the find text is saved in the findtext preferences file; onLocaleChange
		// reads it back.
		if( getShowMode() == TYPE_SHOW_FIND_MODE )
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

		// TTS is paused only when the screen is still on, so switching the screen off does not
		// stop reading.
		if( true == poManager.isScreenOn() )
		{
			m_TTSmanager.onPause();
		}

		super.onStop();
	}

	@Override
	protected void onResume()
	{
		// Restores the click listeners that onPause removed.
		registerOnClickListener();

		// With the editor focused and the TTS bar hidden, the keyboard follows the view mode:
		// shown for mode 0, hidden otherwise. If instead the find box has focus, the IME is shown
		// after a delay.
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
		// Reading stopped by onStop starts again where it stopped.
		m_TTSmanager.onResume();

		// Refreshes the beam URI for the current path when the beam helper is in use.
		if( CMModelDefine.SAMSUNG.USE_SBEAM() && Utils.isJB() )
		{
			String filePath = m_strFilePath;
			Uri[] fileUris = new Uri[] {
				Uri.fromFile(new File(filePath))
			};

			mSbeamHelper.setBeamUris(fileUris, this, getBaseContext());
		}

		// Passes the current path to the editor's open-dialog setup on every resume.
		if( m_strFilePath != null )
		{
			m_EditText.setOpenDialog(m_strFilePath);

		}

		m_tvTitle.setVisibility(View.VISIBLE);

	}

	private void loadAvailableCharsetList()
	{
		m_AvailableCharsetList = new ArrayList<String>();

		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		// Keeps only charsets this runtime supports, preserving the detector's order because
		// preference indexes refer to it.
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
		// Looks up the read-only (*_View) widgets; setViewMode later copies them into the working
		// fields.
		m_ViewRoot = (LinearLayout)findViewById(R.id.te_actionbar_view_root);

		m_llActionBar_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llActionBar);
		m_llFind_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFind);
		m_llReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplace);
		m_llFindOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFindOfReplace);
		m_llReplaceOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplaceOfReplace);
		m_llTTS_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llTTS);

		// The editor is initialized and given fresh info before anything else touches it.
		m_EditText = (EditCtrl)findViewById(R.id.edtTextEdit);
		m_EditText.initialize(this);
		m_EditText.newInfo();

		SFeatureWrapper.getInstance().turnOffWritingBuddy(m_EditText);

		// Only drops and drag-end events on the editor go to MWDnDOperator; the listener returns
		// true only when a drop was consumed.
		if( MultiWindowWrapper.getInstance().isMultiWindowSupported(this) )
		{
			mMWDnDOperator = new MWDnDOperator(this);
			
			m_EditText.setOnDragListener(new View.OnDragListener() 
			{
				@Override
				public boolean onDrag(View v, DragEvent event) 
				{
					// Only the drop result is returned; drag-ended is forwarded but never reported
					// as consumed.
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

		// The dictionary panel comes from the editor and is told the action bar is 42.67 dip tall.
		if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
		{
			m_DictionaryPanel = m_EditText.setActivityForDicSearch(this);
			m_DictionaryPanel.setActionbarHeight(m_DictionaryPanel.dipToPx(42.67F));
		}

		m_tvTitle_View = (TextView)m_ViewRoot.findViewById(R.id.tvTitle);

		m_btnUndo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnUndo);
		m_btnRedo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnRedo);
		// Redo starts disabled until undoredoStateChange finds something to redo.
		m_btnRedo_View.setEnabled(false);
		m_btnFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFind);
		m_btnProperties_View = (ImageView)m_ViewRoot.findViewById(R.id.btnProperties);
		m_btnMenu_View = (ImageView)m_ViewRoot.findViewById(R.id.btnMenu);
		m_btnFormatIcon_View = (ImageView)m_ViewRoot.findViewById(R.id.tvFormatIcon);

		m_tvTTSTitle_View = (TextView)m_llTTS_View.findViewById(R.id.tvTitle);

		m_btnFindOption_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFindOption);
		m_edtFind_View = (EditText)m_ViewRoot.findViewById(R.id.edtFind);

		// Limits the find box to 40 characters through the shared input filter.
		m_oInputFilter = new EditInputFilter(getApplicationContext());
		m_oInputFilter.setMaxLength(40);
		m_edtFind_View.setFilters(m_oInputFilter.getFilters());

		m_edtFindDelete_View = (DeleteImageButton)m_ViewRoot.findViewById(R.id.btnFindDelete);
		m_edtFindDelete_View.init(m_edtFind_View);
		m_btnFindPrevFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFindPrevFind);
		// Prev and Next start disabled and unfocusable; the find box's text watcher enables them
		// once it holds text.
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

		// The ScrollView stays invisible and unfocusable; it only carries the filler view so
		// adjustEditScroll can mirror the editor's scroll position in it.
		m_svEdit = (ScrollView)findViewById(R.id.svEdit);
		FrameLayout.LayoutParams svLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		// Kept invisible so only its scroll offset matters, never its drawing.
		m_svEdit.setVisibility(View.INVISIBLE);
		m_svEdit.setFocusable(false);

		m_viewInScroll = new View(this);
		m_viewInScroll.setBackgroundColor(0xf3f3f3);
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_viewInScroll.setLayoutParams(llLp);
		llScroll.addView(m_viewInScroll);

		// The four popup menus differ only in the flag passed, which selects their items.
		m_optionMenu = new EditOptionMenu(this, FLAG_ACTIONBAR_POPUP_MENU);

		m_formaticonMenu = new EditOptionMenu(this, FLAG_ACTIONBAR_POPUP_FORMATICON);
		m_findopMenu = new EditOptionMenu(this, FLAG_ACTIONBAR_POPUP_FIND);
		m_replaceopMenu = new EditOptionMenu(this, FLAG_ACTIONBAR_POPUP_REPLACE);

		m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);
		m_ibScrollThumb = (ImageButton)findViewById(R.id.ibScrollThumb);

		// Created on the UI thread, so runnables posted from worker threads run there.
		m_Handler = new Handler();

		// Local print manager; optionPopupItemEvent and the print worker recreate it whenever it
		// has been set to null.
		m_printmanager = new PrintManager(m_EditText, 1);

		m_TTSmanager = new TTSManager(this);

		mPageInfoPage = (LinearLayout)findViewById(R.id.te_page_info);
		mPageInfoCurrent = (TextView)findViewById(R.id.te_current_page);
		mPageInfoTotal = (TextView)findViewById(R.id.te_total_page);

		m_llTTSbar = (LinearLayout)findViewById(R.id.te_tts_bar);
		m_ttsbarBtnPrev = (ImageView)findViewById(R.id.te_tts_prev);
		m_ttsbarBtnPlay = (ImageView)findViewById(R.id.te_tts_playpause);
		m_ttsbarBtnNext = (ImageView)findViewById(R.id.te_tts_next);

		if( CMModelDefine.B.USE_HOVERING(this) )
		{
			HoverPopupWindow.get(m_ttsbarBtnPrev).setHoverPopupType(1);
			HoverPopupWindow.get(m_ttsbarBtnPlay).setHoverPopupType(1);
			HoverPopupWindow.get(m_ttsbarBtnNext).setHoverPopupType(1);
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

	/**
	 * Formats the message with the limit 10 and shows a dialog that cannot be cancelled by back or
	 * outside touch; its only button just closes it.
	 */
	public void showOver10mbMsg()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
		String limitMsg = this.getResources().getString(R.string.te_notsupport_editing);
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

		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Takes the text after the last slash, then the extension from its last dot; a
	 * case-insensitive check for asc anywhere in the extension sets the flag. Example:
	 * /docs/Notes.ASC gives .ASC, lowercased .asc, so the flag is set; a name without a dot leaves
	 * it unchanged.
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

	/**
	 * Reads the path from key_filename, flags asc files, switches to view mode 1 so the file opens
	 * read-only, and stores any search-key for a content search.
	 */
	private void setValueFromIntent()
	{
		Intent intent = getIntent();
		m_strFilePath = intent.getStringExtra("key_filename");
		checkASCFile(m_strFilePath);
		setViewMode(1);
		
		mContentSearchWord = intent.getStringExtra("search-key");
	}

	/**
	 * Reads key 21 as font size (default 10), key 22 as theme (default 0) and key 23 as encoding
	 * (default 0, auto-detect); font size and encoding are copied into the pending fields that
	 * showPreferences and openFile use.
	 */
	private void loadEditConfig()
	{
		int nFontSize = RuntimeConfig.getInstance().getIntPreference(this, 21, 10);
		int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);

		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);

		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		m_EditText.setFontColor(nTheme);

		m_EditText.setBackgroundTheme(nTheme);
	}

    /**
     * Attaches text watchers, editor actions, the thumb, gesture and SD listeners, tooltips and
     * click handlers; it relies on the working fields already set by setViewMode.
     */
    private void setEventListener() {
        m_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // onTextChanged records whether the box is empty and afterTextChanged enables buttons:
        // both boxes filled enables Replace, Replace All and Next; only the find box filled
        // enables Next; otherwise all three turn off. Example: typing into the find box while
        // replace-with is empty enables just Next.
        m_edtReplaceFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    m_bEdtReplaceFindText = true;
                } else {
                    m_bEdtReplaceFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == true) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                    m_btnReplaceNextFind.setEnabled(true);
                } else if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == false) {
                    m_btnReplaceNextFind.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                    m_btnReplaceNextFind.setEnabled(false);
                }
            }
        });
        // The replace-with box toggles only Replace and Replace All; Next depends on the find box
        // alone.
        m_edtReplace.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtReplaceText = true;
                } else {
                    m_bEdtReplaceText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == true) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                }
            }
        });
        m_edtFind.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtFindText = true;
                } else {
                    m_bEdtFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Prev and Next become enabled and focusable together only while the find box
                // holds text.
                if (m_bEdtFindText == true) {
                    m_btnFindPrevFind.setEnabled(true);
                    m_btnFindPrevFind.setFocusable(true);
                    m_btnFindNextFind.setEnabled(true);
                    m_btnFindNextFind.setFocusable(true);
                } else {
                    m_btnFindPrevFind.setEnabled(false);
                    m_btnFindPrevFind.setFocusable(false);
                    m_btnFindNextFind.setEnabled(false);
                    m_btnFindNextFind.setFocusable(false);
                }
            }
        });
        m_edtFind.setOnEditorActionListener(onEditorActionListener);
        m_edtReplaceFind.setOnEditorActionListener(onEditorActionListener);

        m_ibScrollThumb.setOnTouchListener(this);

        // setGestureListener must run first, because setViewchangeListener attaches mTouchListener
        // only when it is non-null.
        setGestureListener();
        setViewchangeListener();

        // Receives the media actions listed in getSdcardIntentFilter and reports them to
        // isSdCardAction.
        m_oSDReceiver = new SdCardEvent();
        m_oSDReceiver.setSdListener(this);
        registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
        // Replaces the touch listener that setViewchangeListener just put on the action bar. A
        // gesture consumes the event; otherwise the touch hides the dictionary panel and, when
        // undo/redo history exists, marks the text unchanged for two seconds.
        m_llActionBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean bRet = false;

                if (mDetector.onTouchEvent(event)) {
                    bRet = true;
                } else {
                    if (m_DictionaryPanel != null) {
                        if (m_DictionaryPanel.isShown())
                            m_DictionaryPanel.hidePanel();
                    }

                    if (m_EditText.hasAnyUndoRedo()) {
                        // block change tracking briefly, then re-enable it on the UI thread
                        m_EditText.setChanged(false);
                        // The Timer runs on its own thread, so the flag is set back through
                        // m_Handler on the UI thread, and the task cancels the timer so its thread
                        // ends.
                        final Timer timer = new Timer();
                        final int delay = 2000;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                m_Handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_EditText.setChanged(true);
                                    }
                                });
                            }
                        }, delay);
                    }
                }
                return bRet;
            }
        });

        printListenerInitialize();

        // Shows a tooltip anchored to the bar that holds the pressed view; the play/pause tooltip
        // depends on whether TTS is playing. Ids not listed, such as the replace option, return
        // false so the long click is not consumed.
        View.OnLongClickListener mLongClickListenr = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean isTooltip = true;

                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);

                switch (v.getId()) {
                    case R.id.btnDone:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_btnDone, v, R.string.cm_btn_done);
                        break;
                    case R.id.tvFormatIcon:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_file);
                        break;
                    case R.id.btnUndo:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_undo);
                        break;
                    case R.id.btnRedo:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_redo);
                        break;
                    case R.id.btnFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.cm_action_bar_find);
                        break;
                    case R.id.btnProperties:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.te_preferences);
                        break;
                    case R.id.btnMenu:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.popup_str_more);
                        break;

                    case R.id.btnFindOption:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_match_button);
                        break;
                    case R.id.btnFindNextFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.cm_action_bar_next_find);
                        break;
                    case R.id.btnFindPrevFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_prev_button);
                        break;
                    case R.id.te_tts_prev:
                        com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_previous);
                        break;
                    case R.id.te_tts_playpause:
                        if (m_TTSmanager.isPlay()) {
                            com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_pause);
                        } else {
                            com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_start);
                        }
                        break;
                    case R.id.te_tts_next:
                        com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_next);
                        break;
                    default:
                        isTooltip = false;
                        break;
                }
                return isTooltip;
            }
        };
        m_btnReplaceOption.setOnLongClickListener(mLongClickListenr);
        m_btnFindOption.setOnLongClickListener(mLongClickListenr);
        m_btnFormatIcon.setOnLongClickListener(mLongClickListenr);
        m_btnUndo.setOnLongClickListener(mLongClickListenr);
        m_btnRedo.setOnLongClickListener(mLongClickListenr);
        m_btnFind.setOnLongClickListener(mLongClickListenr);
        m_btnProperties.setOnLongClickListener(mLongClickListenr);
        m_btnMenu.setOnLongClickListener(mLongClickListenr);
        m_btnFindNextFind.setOnLongClickListener(mLongClickListenr);
        m_btnFindPrevFind.setOnLongClickListener(mLongClickListenr);
        m_btnDone.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnPrev.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnPlay.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnNext.setOnLongClickListener(mLongClickListenr);
        registerOnClickListener();
    }

    /**
     * Attaches this activity as click handler for the working toolbar, find, replace and TTS
     * buttons; unregisterOnClickListener clears the same set.
     */
    private void registerOnClickListener() {
        m_btnUndo.setOnClickListener(this);
        m_btnRedo.setOnClickListener(this);
        m_btnFind.setOnClickListener(this);
        m_btnProperties.setOnClickListener(this);
        m_btnMenu.setOnClickListener(this);
        m_btnFindOption.setOnClickListener(this);
        m_btnFindPrevFind.setOnClickListener(this);
        m_btnFindNextFind.setOnClickListener(this);
        m_btnReplaceOption.setOnClickListener(this);
        m_btnReplaceNextFind.setOnClickListener(this);
        m_btnReplace.setOnClickListener(this);
        m_btnReplaceAll.setOnClickListener(this);
        m_btnDone.setOnClickListener(this);
        m_ttsbarBtnNext.setOnClickListener(this);
        m_ttsbarBtnPlay.setOnClickListener(this);
        m_ttsbarBtnPrev.setOnClickListener(this);
        m_btnFormatIcon.setOnClickListener(this);
    }

    /**
     * Mirror of registerOnClickListener, called from onPause.
     */
    private void unregisterOnClickListener() {
        m_btnUndo.setOnClickListener(null);
        m_btnRedo.setOnClickListener(null);
        m_btnFind.setOnClickListener(null);
        m_btnProperties.setOnClickListener(null);
        m_btnMenu.setOnClickListener(null);
        m_btnFindOption.setOnClickListener(null);
        m_btnFindPrevFind.setOnClickListener(null);
        m_btnFindNextFind.setOnClickListener(null);
        m_btnReplaceOption.setOnClickListener(null);
        m_btnReplaceNextFind.setOnClickListener(null);
        m_btnReplace.setOnClickListener(null);
        m_btnReplaceAll.setOnClickListener(null);
        m_btnDone.setOnClickListener(null);
        m_ttsbarBtnNext.setOnClickListener(null);
        m_ttsbarBtnPlay.setOnClickListener(null);
        m_ttsbarBtnPrev.setOnClickListener(null);
        m_btnFormatIcon.setOnClickListener(null);
    }

    /**
     * Builds the listener and registers it on m_printmanager, so m_printmanager must be non-null
     * when this runs; returns true once registered.
     */
    private boolean printListenerInitialize() {
        m_printlistener = new PrintManager.PrintManagerListener() {
            @Override
            public void onPrintFinished(int result) {
                TextEditorActivity.this.m_printresult = result;
                // A -1 result or a user stop drops the PrintManager and closes the progress
                // dialog; the next print creates a new manager.
                if (TextEditorActivity.this.m_printresult == -1 || m_bPrintstop) {
                    m_printmanager = null;
                    m_alertDialog.dismiss();
                } else {
                    m_alertDialog.dismiss();

                    // Sends the stored print file to the mobile-print app, with the file name as
                    // subject and the full path as shortcut name, in a new task.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setAction("com.sec.android.app.mobileprint.PRINT");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(m_printmanager.getStoragePath()));
                    intent.putExtra(Intent.EXTRA_TITLE, "Polaris Office 5");
                    intent.putExtra(Intent.EXTRA_SUBJECT, m_strFile);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, m_strFilePath);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("large_document", true);
                    startActivity(intent);
                }
            }
        };
        if (m_printlistener == null) {
            return false;
        }
        m_printmanager.setPrintManagerListener(m_printlistener);
        return true;
    }

    private void setGestureListener() {
        mTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bRet = true;

                // Touches on views whose toString contains textview always return true after
                // feeding the detector; other views return true only when the detector consumes
                // the event.
                if (v.toString().toLowerCase().contains("textview")) {
                    mDetector.onTouchEvent(event);
                } else if (!mDetector.onTouchEvent(event)) {
                    bRet = false;
                }
                return bRet;
            }
        };

        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getViewMode() == -99 && isOver10mb() == false
                    && Math.abs(velocityX) > 50.0F && Math.abs(e2.getX() - e1.getX()) > 50.0F) {
                    if (getViewMode() != 1 && getViewMode() != 2) {
                        setViewMode(1);
                        if (e1.getX() > e2.getX()) {
                        }
                    } else {
                        setViewMode(0);
                        if (e1.getX() > e2.getX()) {
                        }
                    }
                }
                return false;
            }
        };
        mDetector = new GestureDetector(this, mGestureListener);
        mDetector.setIsLongpressEnabled(false);
    }

    /**
     * Attaches the gesture touch listener to the action bar and its buttons and title.
     */
    private void setViewchangeListener() {
        if (mTouchListener != null) {
            m_llActionBar.setOnTouchListener(mTouchListener);
            m_btnFormatIcon.setOnTouchListener(mTouchListener);
            m_tvTitle.setOnTouchListener(mTouchListener);
            m_btnFind.setOnTouchListener(mTouchListener);
            m_btnProperties.setOnTouchListener(mTouchListener);
            m_btnMenu.setOnTouchListener(mTouchListener);
            m_btnUndo.setOnTouchListener(mTouchListener);
            m_btnRedo.setOnTouchListener(mTouchListener);
        }
    }

    /**
     * Media mount, unmount, eject, removal and scanner actions.
     */
    private IntentFilter getSdcardIntentFilter() {
        IntentFilter intentSdcardFilter = new IntentFilter();

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SHARED);

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_NOFS);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);

        // Media broadcasts carry a file: data URI, and a filter without that scheme would not
        // match them.
        intentSdcardFilter.addDataScheme("file");

        return intentSdcardFilter;
    }

    /**
     * Enables undo and redo according to the editor's history and redraws both buttons.
     */
    public void undoredoStateChange() {
        if (m_EditText.hasMoreUndo()) {
            m_btnUndo.setEnabled(true);
        } else
            m_btnUndo.setEnabled(false);

        if (m_EditText.hasMoreRedo()) {
            m_btnRedo.setEnabled(true);
        } else
            m_btnRedo.setEnabled(false);

        m_btnUndo.invalidate();
        m_btnRedo.invalidate();
    }
 
	
	/**
	 * Uses the notice URL when one exists, otherwise the bundled help URL; opens it in the in-app
	 * web view when that option is on, else through any ACTION_VIEW handler.
	 */
	private void connectHelpPage()
	{
		String strUrl = NoticeNotifyManager.getNoticeUrl(this);
		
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

	/**
	 * Opens the file information screen for the current path.
	 */
	private void fileOperationInfo()
	{	
		Intent intent = new Intent(this, FileInfoActivity.class);
		intent.putExtra("key_current_file",m_strFilePath);
		startActivity(intent);
	}

	/**
	 * Suppresses the soft keyboard, then opens settings in internal mode with the engine version,
	 * waiting for request code 4117.
	 */
	public void onSetting()
	{
		m_EditText.setShowSoftKeyBoard(false);

		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("key_version", getString(R.string.engine_version));
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}

	/**
	 * Sends the pending font size and encoding plus the stored theme, and saves the caret position
	 * so setPreferences can restore it; the result comes back as request code 1.
	 */
	private void showPreferences()
	{
		m_EditText.hideSoftKeyboard();

		Intent intent = new Intent(getBaseContext(), PreferencesActivity.class);

		// request preference
		int nFontSize = mTempPreferenceFontSize;
		int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
		int nEncoding = mTempPreferenceTextEncoding;

		intent.putExtra(SR_FONTSIZE, nFontSize);
		intent.putExtra(SR_THEME, nTheme);
		intent.putExtra(SR_ENCODING, nEncoding);

		if(isASCFile() == true)
		{
			intent.putExtra("UTF-8", "UTF-8");
		}

		// Saved now so returnLastDisplayPosition can restore the caret when the preferences screen
		// returns.
		setLastDisplayPosition();

		startActivityForResult(intent, 1);
	}

	/**
	 * Stores the caret and block as one string keyed by the file path. Example: caret 120 in block
	 * 3 is saved as 120|3.
	 */
	public void setLastDisplayPosition()
	{
		int topcaret = m_EditText.getSelectBegin();
		int curblock = m_EditText.getCurBlock();

		SharedPreferences sP = getApplicationContext().getSharedPreferences(SR_SP_TEXT_INFO, Context.MODE_APPEND);
		SharedPreferences.Editor edit = sP.edit();
		// The bar separates the two numbers; returnLastDisplayPosition splits on it.
		String item = topcaret + "|" + curblock;

		edit.putString(m_strFilePath, item);
		edit.commit();
	}

	/**
	 * Reads the caret|block pair saved for this path; the default string null means nothing was
	 * saved.
	 */
	public void returnLastDisplayPosition()
	{
		SharedPreferences sP = getApplicationContext().getSharedPreferences(SR_SP_TEXT_INFO, Context.MODE_PRIVATE);
		String item = sP.getString(m_strFilePath, "null");

		// The saved pair is applied only for an existing block; a caret that no longer fits raises
		// IndexOutOfBoundsException and falls back to block 0, offset 0. Example: 120|3 with five
		// blocks loads block 3 and places the caret at 120.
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

	/**
	 * Applies the values returned from the preferences screen, falling back to 10, 0 and 0 when an
	 * extra is missing.
	 */
	private void setPreferences(Intent intent)
	{
		int nFontSize = intent.getIntExtra(SR_FONTSIZE, 10);
		int nTheme = intent.getIntExtra(SR_THEME, 0);
		int nEncoding = intent.getIntExtra(SR_ENCODING, 0);

		// Font size and encoding become pending values persisted in onDestroy, while the theme is
		// written at once.
		onFontSizeChanged(nFontSize);
		RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
		onTextEncodeChanged(nEncoding);

		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		m_EditText.setBackgroundTheme(nTheme);

		// The caret is restored only when the encoding did not change; a changed encoding is
		// handled afterwards by directChangeEncoding in onActivityResult. The restore is posted to
		// a later turn of the UI loop.
		if(m_nEncoding == nEncoding)
		{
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
	 * A non-zero index picks entry index-1 from the available list as is. Zero means auto-detect:
	 * samples of at least two bytes are first checked for UTF-16 without a byte-order mark, then
	 * the charset detector runs with the UI language as hint, and an unsupported result falls back
	 * to UTF-8. Example: index 3 returns the third supported detectable charset.
	 */
	private String getCharset(byte[] bytes, int nEncoding)
	{
		String strCharset = "";
		if(nEncoding != 0)
			strCharset = m_AvailableCharsetList.get(nEncoding - 1);
		else
		{
			// A one-byte or empty sample skips the UTF-16 check and goes straight to the detector.
			if(bytes.length >= 2)
				strCharset = getNoPrefixUnicodeCharset(bytes);

			if(TextUtils.isEmpty(strCharset) == true)
			{
				CharsetDetector detector = new CharsetDetector(this);
				detector.setText(bytes);
				detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
				CharsetMatch match = detector.detect();
				strCharset = match.getName();
			}

			// Covers a detector result this runtime cannot decode.
			if(Charset.isSupported(strCharset) != true)
				strCharset = "UTF-8";
		}

		return strCharset;
	}

	/**
	 * Treats the sample as UTF-16 without a byte-order mark when every even-index byte is zero
	 * (big-endian, ASCII high bytes first) or, failing that, every odd-index byte is zero
	 * (little-endian). Example: 00 41 00 42 gives UTF-16BE, 41 00 42 00 gives UTF-16LE. Returns an
	 * empty string when neither holds.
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
		// Big-endian failed, so the same test runs on the odd-index bytes for little-endian.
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
		// Captures state that the superclass call and popup dismissal can disturb: whether the
		// clipboard was open, the find text and its caret, and the editor selection in find or
		// replace mode; it is restored below.
		boolean isSamsungClipboardOpened = false;
		if(m_EditText.getSamsungClipboard() != null && m_EditText.getSamsungClipboard().isSamsungClipboardOpened())
			isSamsungClipboardOpened = true;
		
		if( m_DictionaryPanel != null )
			m_DictionaryPanel.onConfigurationChanged(newConfig);

		if(getShowMode() == TYPE_SHOW_FIND_MODE)
		{
			m_Findedt = m_edtFind.getText().toString();
			m_FindedtPosition = m_edtFind.getSelectionEnd();
		}

		int selStart = 0;
		int selEnd = 0;
		boolean isSelected = false;
		if(getShowMode() == TYPE_SHOW_FIND_MODE || getShowMode() == TYPE_SHOW_REPLACE_MODE)
		{
			selStart = m_EditText.getSelectBegin();
			selEnd = m_EditText.getSelectEnd();

			if(selStart != selEnd)
				isSelected = true;
		}

		// Only a real locale change rebuilds strings; in edit mode the editor then takes focus and
		// shows the keyboard again.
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
		// A showing dialog 44 is dismissed, removed and shown again so it is rebuilt for the new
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
		
		if(getShowMode() == TYPE_SHOW_FIND_MODE)
		{
			m_edtFind.setText(m_Findedt);
			m_edtFind.setSelection(m_FindedtPosition);
		}

		if((getShowMode() == TYPE_SHOW_FIND_MODE || getShowMode() == TYPE_SHOW_REPLACE_MODE) && isSelected == true)
			m_EditText.setSelection(selStart, selEnd);
		
		// The clipboard is reopened 300 ms later because it was open before the change.
		if(isSamsungClipboardOpened)
		{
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
		
		if ( getShowMode() == TYPE_SHOW_TTS_MODE )
		{
			// On IS_CANE devices in TTS mode, a selected-text reading switches to whole-text mode,
			// speech pauses, and 500 ms later reading restarts from the current top caret.
			if(CMModelDefine.SAMSUNG.IS_CANE() && getShowMode() == TYPE_SHOW_TTS_MODE)
			{
				if(getTTSManager().getTTSMode() == FLAG_TTSMODE_SELECTED)
					getTTSManager().setTTSMode(FLAG_TTSMODE_WHOLE);

				if(true == m_TTSmanager.isSpeaking())
					m_TTSmanager.pause();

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
		
		// In title mode flinging stops and any selection collapses to its end.
		if( getShowMode() == TYPE_SHOW_TITLE_MODE )
		{
			m_EditText.setFlingFlag(false);
			if( m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
				m_EditText.setSelection(m_EditText.getSelectionEnd());
		}			
	}

	/**
	 * Re-applies every visible string after a locale change: hints, TTS title, print dialog texts,
	 * content descriptions and any open popup menu, which is rebuilt by showing it again.
	 */
	public void onLocaleChange()
	{
		// In find mode the saved find text is put back through mHandler; an empty saved value
		// restores the hint instead.
		if(getShowMode() == TYPE_SHOW_FIND_MODE)
		{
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

		// Lets the shared dialog manager retranslate a dialog that is showing.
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

		// Retitles and rewrites the print dialog only while it is showing; m_msg and
		// m_msg_delaytime exist whenever it does, because onPrint inflates them first.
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

			// mbIsTTSPlayFlag true means the play icon is shown, so the button is described as
			// start.
			if(mbIsTTSPlayFlag == true)
				m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
			else
				m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
		}

		m_btnDone.setContentDescription(getResources().getString(R.string.dm_done));
		
		m_EditText.dismissPopup();
	}
	/**
	 * When the warning for key 304 should be shown, picks Wi-Fi or mobile wording from the active
	 * connection, or shows the no-network dialog; the positive button then goes through
	 * onNetWorkUseAlarmClickListener. Otherwise opens help directly.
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
        // Mirrors a click on the network-warning checkbox into mCheckBox; other ids are ignored.
        boolean checked = ((CheckBox) view).isChecked();
        
        switch(view.getId()) {
            case R.id.check_box_alarm_connet_network:
                mCheckBox.setChecked(checked);
                break;
        }
    }
	/**
	 * Only 4099 and 4100 produce a toast; 4098 and unknown codes leave the id at 0 and show
	 * nothing.
	 */
	private void resultWebStorage( int resultCode, Intent intent )
	{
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
		// Dialog 44 is removed whenever it is prepared, so the next showDialog builds it from
		// scratch.
		switch (id)
		{
			case 44:
				removeDialog(id);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity can report an unmounted card through the SdCardUnMounted extra,
		// handled as if the unmount broadcast had arrived.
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
							
						// Preferences result: applies them, returns to title mode, hides the
						// action bar in landscape when configured, and reloads with a new encoding
						// only for saved, unmodified files.
						case 1:
							{
								setPreferences(data);
								setShowMode(TYPE_SHOW_TITLE_MODE);
								
								if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									actionBarVisible(false);
								insertThumbnail();
								if(!m_EditText.isChanged() && !m_EditText.isNewFile())
									directChangeEncoding( data );		
								
								m_EditText.callOnClick();
							}
							break;
							
						case 8:
							{
								// Bookmark result: byte positions of the chosen bookmark are
								// turned into a block and selection on a worker thread.
								int[] pos = data.getIntArrayExtra(SR_BOOKMARKBYTEPOSITION);
								new OffsetToCaret(pos).start();
							}
							break;
							
						case 12:
							{
								// Save-as result: moves the path in the open list, records it in
								// recent files, asks the media scanner to index it, then saves; a
								// new file with m_saveBehavior 1 passes delete=true so a
								// successful save closes the activity.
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
				
			default:
				// Non-OK results are handled only for request code 50.
				switch ( requestCode )
				{				
					case 50:
						resultWebStorage(resultCode, data);
						break;
				}
			
		}
	}
	/**
	 * Does nothing when the encoding is unchanged. Otherwise it resets the caret to block 0,
	 * offset 0 and saves that as the last position, persists the encoding under key 23, resets the
	 * buffer manager, and reloads.
	 */
	private void directChangeEncoding( Intent data ) 
	{
	  	int newEncoding = data.getIntExtra ( SR_ENCODING, 0 );

	  	// change encoding
		if ( m_nEncoding != newEncoding )
		{
			m_nEncoding = newEncoding;

			m_EditText.setCurBlock( 0 );
			m_EditText.setSelection( 0 );

			setLastDisplayPosition();

			// Written at once rather than left pending, so onPostCreate and later opens see the
			// new encoding.
			RuntimeConfig.getInstance().setIntPreference(this, 23, newEncoding);

			m_EditText.setBufferManagerReset();
			// Zero re-runs detection through openFile; any other index reloads directly with that
			// charset index.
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
	/**
	 * Direction of the last search: findNextText stores its bDirect argument, findPreText the
	 * caller's; a change of direction restarts the search origin.
	 */
	private boolean m_bFindDirect 					= false;
	private boolean m_bFindWhole 			= false;

	/**
	 * getter/setter
	 */
	public int getShowMode()
	{
		return m_nShowMode;
	}

	/**
	 * 컨텐츠 검색 여부를 저장하는 변수에 대한 get
	 * @return 컨텐츠 검색이면 true, 컨텐츠 검색 아니면 false
	 */
	public boolean isContentSearch() {
		return mIsContentSearch;
	}
	/**
	 * Called once loading finishes; the content-search flag is cleared before the search starts,
	 * so the search runs at most once.
	 */
	public void onCloseOpenLoadingProgress() {
		if(mIsContentSearch)	// 1. 하단 바 표출
		{
			setShowMode(TYPE_SHOW_FIND_MODE);
			m_edtFind.setText(mContentSearchWord);	// 2. 검색 단어 세팅.
			mIsContentSearch=false;					// 3. 컨텐츠 검색 플래그값 reset
			new FindProgress(0).start();			// 4. 검색 수행
		}
	}


	/************************************************************************
	 * Functions ( Default )
	 ************************************************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the first open layer in a fixed order: popup menus, editor popups,
		// dictionary panel, then find/replace or TTS mode. Only in title mode does it fall through
		// to default back handling, after hiding the keyboard when there are no changes.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK :
			if (m_menuPopup != null && m_menuPopup.isShowing())
			{
				m_menuPopup.dismiss();
				return true;
			}
			if (m_formaticonMenu != null && m_formaticonMenu.isShowing())
			{
				m_formaticonMenu.dismissPopupWindow();
				return true;
			}
			if (m_optionMenu != null && m_optionMenu.isShowing())
			{
				m_optionMenu.dismissPopupWindow();
				return true;
			}
			if (m_findopMenu != null && m_findopMenu.isShowing())
			{
				m_findopMenu.dismissPopupWindow();
				return true;
			}
			if (m_replaceopMenu != null && m_replaceopMenu.isShowing())
			{
				m_replaceopMenu.dismissPopupWindow();
				return true;
			}
			if (m_EditText.isToastpopupShowing()||m_EditText.isMorepopupShowing())
			{
				m_EditText.dismissPopup();
				return true;
			}

			// Dictionary panel이 표출 되어 있다면 hide한다
			if ( m_DictionaryPanel != null && m_DictionaryPanel.isShown() )
			{
				m_DictionaryPanel.hidePanel();
				return true;
			}
			if (m_nShowMode == TYPE_SHOW_FIND_MODE || m_nShowMode == TYPE_SHOW_REPLACE_MODE)
			{
				setShowMode(TYPE_SHOW_TITLE_MODE);
	            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && m_bLandActionBar == false )
	                m_llActionBar.setVisibility(View.GONE);
				return true;
			}
			else if (m_nShowMode == TYPE_SHOW_TTS_MODE)
			{
				m_TTSmanager.doneTTS();
				return true;

			}
			else
			{
				if (!m_EditText.isChanged() && m_EditText.isShowSoftKey())
					m_EditText.hideSoftKeyboard();
				break;
			}
		// Ctrl plus down in find mode releases the action bar and moves focus to the editor.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if((m_nShowMode == TYPE_SHOW_FIND_MODE) && event.isCtrlPressed())
			{
				setActionbarFocus(false);
				m_EditText.requestFocusFromTouch();
				return true;
			}
			break;
		}// end switch

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Reads a sample of the file, picks a charset and hands path and charset to the editor;
	 * failures end in a toast instead of an exception.
	 */
	private void openFile(String strFileName)
	{
		// Without storage permission nothing is opened; the permission listener set in onCreate
		// calls this again once it is granted.
		if (getStoragePermissionState() == false) {
			return;
		}

		InputStream in = null;
		try
		{
			File selectFile = new File(strFileName);

			in = new FileInputStream(selectFile);

			// A directory raises IOException and a length above Integer.MAX_VALUE a plain
			// Exception; both end in the cannot-read toast.
			if(selectFile.isDirectory())
			{
				throw new IOException();
			}
			else if (selectFile.length() > (long)Integer.MAX_VALUE) {
				throw new Exception();
			}

			// 인코딩 판별에 쓸 앞부분만 읽는다
			int nLen = (int)(selectFile.length() > 9000L ? 9000L : selectFile.length());

			byte[] bytes = new byte[nLen];

			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop continues until the sample is
			// full or the stream ends. Example: a 20000-byte file yields a 9000-byte sample; a
			// 500-byte file is read whole.
			while (offset < bytes.length
					&& (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length)
			{
				// A stream that ends early is reported as unreadable.
				throw new IOException("Could not completely read file "
						+ selectFile.getName());
			}

			// Close the input stream
			in.close();

			// Uses the pending encoding from preferences, not m_nEncoding, so a choice made in
			// this session takes effect on reopen.
			int nEncoding =  mTempPreferenceTextEncoding;
			try
			{
			    m_curcharsetName = getCharset(bytes, nEncoding);
			}
			catch (Exception e)
			{
				e.printStackTrace();

				// 실패하면 UTF-8 기본값으로 설정
				m_curcharsetName = "UTF-8";
			}

			if (m_curcharsetName == null)
			{
		    	m_curcharsetName = "UTF-8";
			}

			// Hands path and charset to the editor, then records the name for the title and marks
			// the text unchanged.
			m_EditText.setReadInfo(strFileName, m_curcharsetName);

			m_EditText.requestFocus();

			m_strFilePath = strFileName;
			m_strFile = selectFile.getName();
			m_bSaved = true;
			m_EditText.setChanged(false);
			setTitleText();
		}
		catch (FileNotFoundException e)
		{
			// A missing file becomes a new file. When launched with INTCMD 1, only the title is
			// taken from key_new_file; otherwise a not-found toast is shown.
			m_EditText.setIsNewFile(true);

			// 새 파일로 실행된 경우 파일 이름만 설정
			int intcmd = getIntent().getIntExtra("INTCMD", 0);
			if(intcmd == 1)
			{
				String firstFilePath = getIntent().getStringExtra("key_new_file");
				m_strFile = FileUtils.getFileName(firstFilePath);
				if(m_strFile != null)
					setTitleText();
			}
			else
			{
				String strMsg = String.format("%s%s", m_strFile, getResources().getString(R.string.toastpopup_cannot_found));
				Toast.makeText(TextEditorActivity.this,	strMsg, Toast.LENGTH_SHORT).show();
			}

		}
		catch (IOException e)
		{
			String strMsg = String.format("%s%s",m_strFile,getString(R.string.toastpopup_cannot_read));
			Toast.makeText(TextEditorActivity.this,	strMsg, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			String strMsg = String.format("%s%s",m_strFile,getString(R.string.toastpopup_cannot_read));
			Toast.makeText(TextEditorActivity.this,	strMsg, Toast.LENGTH_SHORT).show();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Refuses with a toast when the file exists but is read-only, or does not exist and its folder
	 * is not writable; the message differs when the path starts with the default storage path
	 * string. On success it records path and name, clears the change flag and refreshes the title.
	 * SaveProgress calls saveProcess afterwards on its worker thread.
	 */
	private void saveFile(String strFileName)
	{
		try
		{

			File file  = new File(strFileName);

			// Covers both an existing read-only file and a new file in a folder that cannot be
			// written.
			if((file.exists() && file.canWrite() == false) || (file.exists() == false  && file.getParentFile().canWrite() == false))
			{
				if(strFileName.indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
				{
					Toast.makeText(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(TextEditorActivity.this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
				}

				m_EditText.requestFocus();
				return;
			}


			// Only the text info is saved here.
			m_EditText.saveTextInfo(strFileName);

			m_strFilePath = strFileName;
			m_strFile = file.getName();
			m_bSaved = true;
			m_EditText.setChanged(false);
			setTitleText();
		}
		catch (Exception e)
		{
			if(strFileName.toString().indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
			{
				Toast.makeText(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(TextEditorActivity.this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
			}
		}
		m_EditText.requestFocus();
	}

	/**
	 * 페이지 정보와 Top Title Bar의 TextView에 text를 set
	 */
	public void setTitleText()
	{
		String str = m_strFile;
		String title = "TextEditor";
		mPageInfoPage.setVisibility(View.VISIBLE);

		// Shows the 1-based current block over the total, raising the total when it lags. Example:
		// block index 4 with a count of 3 shows 5/5.
		int curBlock = m_EditText.getCurBlock() + 1;
		int nTotalBlock = m_EditText.getBlockCount();
		nTotalBlock = curBlock > nTotalBlock ? curBlock : nTotalBlock;

		mPageInfoCurrent.setText(String.format("%d", curBlock) + "/");
		mPageInfoTotal.setText(String.format("%d", nTotalBlock));

		// 페이지 정보 타이머
		setScrollThumbTimer();


		if (!title.equals("TextEditor"))
			str = title;

		m_tvTitle.setText(str);
	}


	/**
	 * 검색 결과에 따라 선택 영역을 설정하고, 실패하면 검색 시작 위치로 되돌린다.
	 */
	public synchronized void findNextViewProcess(String strFind, int nOffset, boolean bMessage)
	{
		// Applies a forward search result on the UI thread. On -1 it shows the fail toast when
		// appropriate, returns to the origin block and position (clamped to the text length) and
		// clears success. Otherwise it turns the block-relative offset into a file position: equal
		// to the first hit of a search that already succeeded means it wrapped, so it resets and
		// searches again recursively; else it records the first hit and selects the match.
		String strBuf = m_EditText.getText().toString();
		int nLen  = strBuf.length();

		// No hit: the toast shows when nothing was found in this search, or on any miss when
		// bMessage is true, which also clears the at-least-one flag.
		if(nOffset == -1)
		{	// offset : -1
			if(m_bFindSuccess == false && m_bFindAtLeastOneWord == false)
				Toast.makeText(TextEditorActivity.this,
						 getString(R.string.dm_result_search_fail), Toast.LENGTH_SHORT).show();
			else
			{
				if ( bMessage ) {
					Toast.makeText(TextEditorActivity.this,
							 getString(R.string.dm_result_search_fail), Toast.LENGTH_SHORT).show();
					m_bFindAtLeastOneWord = false;
				}
			}

			if(m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock, false);

			if(m_nFindBeginPos < nLen)
				m_EditText.setSelection(m_nFindBeginPos);
			else
				m_EditText.setSelection(nLen);

			m_bFindSuccess = false;

		}
		else
		{	// offset : normal
			int nFindCurPos = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()-1) -m_EditText.getBlockStartOffset()+ nOffset;
			// The recursion happens only when bMessage is true, so a repeat search with bMessage
			// false cannot loop.
			if(m_bFindSuccess == true && nFindCurPos == m_nFindFirstPos  && bMessage == true) // current position is equal to the first found position
			{
				if(m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock, false);

				if(m_nFindBeginPos < nLen)
					m_EditText.setSelection(m_nFindBeginPos);
				else
					m_EditText.setSelection(nLen);

				m_bFindSuccess = false;
				int nRet = findNextText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
				findNextViewProcess(m_edtFind.getText().toString(), nRet, true);
			}
			else	// offset : normal process
			{
				if(m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				try{
				m_EditText.setSelection(nOffset, nOffset+strFind.length());
				}
				catch(IndexOutOfBoundsException e)
				{
					m_EditText.setSelection(0);
				}

				m_bFindSuccess = true;
				m_bFindAtLeastOneWord = true;
			}
		}


	}

	/**
	 * ShowMode를 설정함에 따라 Findbar, Titlebar를 설정한다.
	 * @param nShowMode
	 */
	public void setShowMode(int nShowMode)
	{
		// Dismisses editor popups, then switches bars. Title: clears the find text, shows the
		// action bar unless landscape hides it, and swaps the title for undo/redo when editing
		// with changes. Find and replace hide the keyboard for the editor, focus their box and
		// show the IME after a delay; replace copies the find text and resets the replace count.
		// TTS shows both TTS bars, disables their buttons and picks whole or selected reading.
		if (m_EditText.isToastpopupShowing()||m_EditText.isMorepopupShowing())
			m_EditText.dismissPopup();
		m_EditText.removePopupCallback();
		switch(nShowMode)
		{
		case TYPE_SHOW_TITLE_MODE:
			if(m_menuPopup != null && m_menuPopup.isShowing())
				m_menuPopup.dismiss();
			if(getViewMode()==0)
				m_EditText.setCursorVisible(true);
			else
				m_EditText.setCursorVisible(false);

			m_edtFind.setText("");
			m_Findedt="";
			if(m_bLandActionBar || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{

			m_llActionBar.setVisibility(View.VISIBLE);
			m_llFind.setVisibility(View.GONE);
			m_llReplace.setVisibility(View.GONE);

			m_tvTitle.setVisibility(View.VISIBLE);
			m_btnUndo.setVisibility(View.GONE);
			m_btnRedo.setVisibility(View.GONE);

			// TTS
			m_llTTS.setVisibility(View.GONE);
			m_llTTSbar.setVisibility(View.GONE);

			// m_nShowMode still holds the previous mode here, so leaving find or replace collapses
			// the selection to its end.
			if(m_nShowMode == TYPE_SHOW_FIND_MODE || m_nShowMode == TYPE_SHOW_REPLACE_MODE)
				m_EditText.setSelection(m_EditText.getSelectEnd());
			if(getViewMode() != 1 && getViewMode() != 2 && m_EditText.isChanged())
			{
				m_tvTitle.setVisibility(View.GONE);
				m_btnUndo.setVisibility(View.VISIBLE);
				m_btnRedo.setVisibility(View.VISIBLE);

				// TTS
				m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);
			}
			}
			else
			{
				m_llActionBar.setVisibility(View.GONE);
				m_llFind.setVisibility(View.GONE);
				m_llReplace.setVisibility(View.GONE);
				m_llTTS.setVisibility(View.GONE);
			}

			break;

		case TYPE_SHOW_FIND_MODE:
			m_EditText.setCursorVisible(false);
			m_llActionBar.setVisibility(View.GONE);
			m_llFind.setVisibility(View.VISIBLE);
			m_llReplace.setVisibility(View.GONE);

			// TTS
			m_llTTS.setVisibility(View.GONE);
			m_llTTSbar.setVisibility(View.GONE);

			m_EditText.hideSoftKeyboard();

			if(m_Findedt != null)
			{
				m_edtFind.setText(m_Findedt);
			}
			m_EditText.setSelection(m_EditText.getSelectEnd());
			m_edtFind.requestFocus();
			(new ImmManager(this)).showDelayedIme();
			break;

		case TYPE_SHOW_REPLACE_MODE:
			m_EditText.setCursorVisible(false);
			m_llActionBar.setVisibility(View.GONE);
			m_llFind.setVisibility(View.GONE);
			m_llReplace.setVisibility(View.VISIBLE);

			// TTS
			m_llTTS.setVisibility(View.GONE);
			m_llTTSbar.setVisibility(View.GONE);

			m_EditText.hideSoftKeyboard();

			m_edtReplaceFind.setText(m_edtFind.getText().toString());
			m_nReplaceCnt = 0;
			m_edtReplaceFind.requestFocus();
			(new ImmManager(this)).showDelayedIme();
			break;

		// TTS
		case TYPE_SHOW_TTS_MODE:
			m_EditText.setCursorVisible(false);
			m_llActionBar.setVisibility(View.GONE);
			m_llFind.setVisibility(View.GONE);
			m_llReplace.setVisibility(View.GONE);

			m_llTTS.setVisibility(View.VISIBLE);
			m_llTTSbar.setVisibility(View.VISIBLE);

			if (getCurrentFocus() == null) m_llTTS.requestFocus();
			setTTSToolbarEnable( false );

			m_EditText.hideSoftKeyboard();

			// 선택 영역이 없으면 전체 읽기, 있으면 선택 영역 읽기
			if ( m_EditText.getSelectEnd() - m_EditText.getSelectBegin() == 0 &&  !m_EditText.getCursorStatus() ) {
				setTTSMode(FLAG_TTSMODE_WHOLE);
			} else {
				setTTSMode(FLAG_TTSMODE_SELECTED);
			}

			break;
		}
		// Updated last, so the cases above can still read the previous mode.
		m_nShowMode = nShowMode;
	}

	public int getTTSMode() {
		return m_ttsMode;
	}

	// TTS
	private void setTTSMode( int nTTSMode ) {
		// Updates the TTS title and forwards the mode to TTSManager; values other than the two
		// flags leave the title untouched.
		m_ttsMode = nTTSMode;

		switch ( nTTSMode ) {
		case FLAG_TTSMODE_WHOLE:		m_tvTTSTitle.setText( R.string.te_tts_title_whole );	break;
		case FLAG_TTSMODE_SELECTED:	m_tvTTSTitle.setText( R.string.te_tts_title_selected );	break;
		}

		m_TTSmanager.setTTSMode(nTTSMode);
	}

	/**
	 * Builds a regex for the quoted search text with an edge test at each end: a word boundary
	 * when the edge character is a letter or digit, otherwise a lookaround requiring the neighbour
	 * to be absent or a comma, period, exclamation mark, hyphen or whitespace. Returns the first
	 * match at or after fromIndex, or -1. Example: finding cat in concat cat. returns 7.
	 */
	private int findWholeWordIndex(String strBuf, String strFind, int fromIndex) {
		int nResult = -1;

		try{

			// Empty search text, a negative fromIndex, or any exception (such as fromIndex past
			// the text) all give -1.
			if (strFind.length() > 0) {

				StringBuffer sb = new StringBuffer();
				boolean bLetter = Character.isLetterOrDigit(strFind.charAt(0));

				if (bLetter)
					sb.append("\\b");
				else
					sb.append("(?<![^,.!\\-\\s])");

				sb.append(Pattern.quote(strFind));

				bLetter = Character
						.isLetterOrDigit(strFind.charAt(strFind.length() - 1));

				if (bLetter)
					sb.append("\\b");
				else
					sb.append("(?![^,.!\\-\\s])");

				Pattern p = Pattern.compile(sb.toString());
				Matcher m = p.matcher(strBuf);

				if (fromIndex < 0)
					return nResult;
				else if (m.find(fromIndex)) {
					nResult = m.start();
				}
			}
		}catch(Exception e){}

		return nResult;
	}

	/**
	 * Looks for a whole-word match near a candidate, using only the text before endIndex (clamped
	 * to length-1). It first tries the regex from fromIndex; failing that it steps back through
	 * plain occurrences with lastIndexOf and retries the regex from each. Matcher.find(int)
	 * returns the first match at or after its start, so the result can lie after the candidate.
	 * Returns -1 for empty text, negative endIndex or fromIndex -1.
	 */
	private int findWholeWordLastIndex(String strBuf, String strFind,
			int fromIndex, int endIndex) {
		int nResult = -1;

		if (strFind.length() <= 0)
			return nResult;

		if (endIndex < 0)
			return nResult;

		if (fromIndex == -1)
			return nResult;

		boolean bMatched = false;
		int nLocalIndex = fromIndex;

		// Clamps the end so the substring below stays within the text.
		if (endIndex >= strBuf.length()) {
			endIndex = strBuf.length() - 1;
		}
		StringBuffer sb = new StringBuffer();

		boolean bLetter = Character.isLetterOrDigit(strFind.charAt(0));

		if (bLetter)
			sb.append("\\b");
		else
			sb.append("(?<![^,.!\\-\\s])");

		sb.append(Pattern.quote(strFind));

		bLetter = Character.isLetterOrDigit(strFind.charAt(strFind.length() - 1));

		if (bLetter)
			sb.append("\\b");
		else
			sb.append("(?![^,.!\\-\\s])");

		Pattern pattern = Pattern.compile(sb.toString());
		Matcher m = pattern.matcher(strBuf.substring(0, endIndex));

		boolean bfind = m.find(nLocalIndex);

		if (bfind)
			bMatched = true;

		if (bMatched) {
			nResult = m.start();
		} else {
			// Each earlier plain occurrence is tried until one yields a regex match or lastIndexOf
			// runs out; a start beyond the shortened region returns -1.
			while (!bMatched && nLocalIndex != -1) {
				nLocalIndex = strBuf.lastIndexOf(strFind, nLocalIndex - 1);
				if (nLocalIndex != -1) {
					try{
					if (m.find(nLocalIndex)) {
						bMatched = true;
						nResult = m.start();
					}
					}
					catch(IndexOutOfBoundsException e){
						return -1;
					}
				}
			}

			if (!bMatched)
				nResult = -1;
		}

		return nResult;
	}

	/**
	 * True when the text contains any of ! @ # $ % ^ & * ( ) ?; FindProgress then turns whole-word
	 * matching off. Example: a&b returns true, a-b false.
	 */
	private boolean hasSpecialWord(String str) {
		boolean result = false;
		String[] specialStr = { "!", "@", "#", "$", "%", "^", "&", "*", "(",
				")", "?" };

		for (int i = 0; i < specialStr.length; i++) {
			if (str.contains(specialStr[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	public void setFindStopflag(boolean flag)
	{
		m_bfindStopflag = flag;
	}

	public boolean getFindStopflag()
	{
		return m_bfindStopflag ;
	}

	/**
	 * find 메소드
	 * <br> -현재 블록에서 찾지 못하면 다음 블록으로 넘어가며 검색한다.
	 * <br> -thread 에서 호출되므로 synchronized 로 처리한다.
	 * @param strFind
	 * @param bMachCase
	 * @param bWhole
	 * @param bDirect
	 * @return 찾은 위치, 없으면 -1
	 */
	public synchronized int findNextText(String strFind,boolean bMachCase, boolean bWhole, boolean bDirect)
	{
		// Runs on a worker thread, hence synchronized with the other search and replace methods
		// that share the find fields.
		int nRet = -1;
		String strBuf = m_EditText.getText().toString();

		int nLen =  strBuf.length();
		// An empty single-block document has nothing to search.
		if ( nLen <= 0 && m_EditText.getBlockCount() == 1 )
		{
			m_nFindBlock = 0;
			m_bFindSuccess = false;
			return nRet;
		}

		// The search starts after the selection; if a non-empty selection differs (ignoring case)
		// from the search text, it starts at the selection start so that text is searched too.
		// Example: with Cat selected and cat as the search text, the search starts after Cat.
		int nPos = m_EditText.getSelectEnd();
		String str = strBuf.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if(str.length() != 0)
		{
			if(str.compareToIgnoreCase(strFind) != 0)
			{
				nPos = m_EditText.getSelectBegin();
			}
		}

		// A different text, case option, whole-word option or direction starts a new search: the
		// origin position and block are recorded and the first-hit marker is reset to -1.
		if(strFind.compareTo(m_strFind) != 0 || bMachCase != m_bFindMatchCase || bWhole != m_bFindWhole || m_bFindDirect != bDirect)
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMachCase;
			m_bFindWhole = bWhole;
			m_nFindBeginPos = nPos;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}

		if(bMachCase == false)
		{
			strFind = strFind.toLowerCase();
			strBuf = strBuf.toLowerCase();
		}

		// Plain indexOf runs first; with whole-word on, its result is replaced by
		// findWholeWordIndex from the same start.
		nRet = strBuf.indexOf(strFind, nPos);

		if (bWhole)
			nRet = findWholeWordIndex(strBuf, strFind, nPos);

		// 현재 블록에서 찾지 못하면 다음 블록으로 이동하며 검색
		int nCurBlock = m_EditText.getCurBlock();
		// Walks forward block by block, wrapping from the last block to block 0, until a hit, a
		// cancel, or arrival back at the origin block. Each block's buffer text is searched from
		// the previous block's character count (0 for block 0).
		while(nRet == -1)
		{

			// Stop find method under the find function.
			if(getFindStopflag() == true)
			{
				nRet = -1;
				setFindStopflag(false);
				break;
			}

			// After the last block the search wraps to block 0.
			if (nCurBlock != m_EditText.getBlockCount() -1) {
				strBuf = m_EditText.getBlockBufferText(++nCurBlock);
			}else{
				nCurBlock = 0;
				strBuf = m_EditText.getBlockBufferText(nCurBlock);
			}

			if (nCurBlock == 0) {
				nPos = 0;
			}else{
				nPos = m_EditText.getBlockCharCount(nCurBlock - 1);
			}

			if(bMachCase == false)
			{
				strFind = strFind.toLowerCase();
				strBuf = strBuf.toLowerCase();
			}

			nRet = strBuf.indexOf(strFind, nPos);

			if (bWhole)
				nRet = findWholeWordIndex(strBuf, strFind, nPos);

			if(m_nFindBeginBlock == nCurBlock)
				break;
		}

		// Adjusts the block for the hit: in block 0, a hit past that block's count moves to block
		// 1; elsewhere, a hit past the previous two blocks' combined count moves to the next block
		// and loses the previous block's count from its offset.
		if(nCurBlock == 0 )
		{
			if( nRet > m_EditText.getBlockCharCount(nCurBlock))
			{
				nCurBlock ++;
			}
		}
		else
		{
			int nTwoBlockCharCount = m_EditText.getBlockCharCount(nCurBlock - 1 ) + m_EditText.getBlockCharCount(nCurBlock);
			if (nRet > nTwoBlockCharCount ) {
				nCurBlock ++;
				nRet -= m_EditText.getBlockCharCount(nCurBlock -1);
			}

		}
		if (nRet == -1) {
			m_bFindSuccess = false;
		}
		m_nFindBlock = nCurBlock;

		return nRet;
	}

    /**
     * Resizes the filler to the editor's total scroll height, asks the editor for the scroll
     * position matching nScroll, and, unless that is -1, scrolls the hidden ScrollView there and
     * moves the thumb to match.
     */
    public void adjustEditScroll(int nScroll) {
        LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams)m_viewInScroll.getLayoutParams();
        m_EditText.calcScrollHeight();
        llLp.height = m_EditText.getScrollHeight();
        m_viewInScroll.setLayoutParams(llLp);

        m_EditText.calcScrollPos(nScroll);
        int nPos = m_EditText.getScrollPos();
        if(nPos != -1) {
            m_svEdit.scrollTo(0, nPos);
            moveThumbByScroll();
        }
    }

	public ScrollView getSvEdit() {
		return m_svEdit;
	}

    /**
     * true always shows the bar; false hides it only when landscape bars are disabled.
     */
    public void actionBarVisible(boolean m_b) {
        if (m_b) {
            m_llActionBar.setVisibility(View.VISIBLE);
        } else {
            if (!m_bLandActionBar)
                m_llActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Backward counterpart of findNextText: searches toward the start, wrapping from block 0 to
     * the last block, and returns a block-relative offset or -1.
     */
    public synchronized int findPreText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect) {
        int offset = -1;
        int i;
        String tempBlock;
        String strBlock = m_EditText.getText().toString();

        if (strBlock.length() <= 0 && m_EditText.getBlockCount() == 1) {
            m_nFindBlock = 0;
            m_bFindSuccess = false;
            return offset;
        }

        // The search ends just before the selection start; if a different non-empty text is
        // selected, it ends at the selection end instead. A new search records its origin one past
        // this end position.
        int nFindBeginPos = m_EditText.getSelectBegin() - 1;

        String strSel = strBlock.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

        if (strSel.length() != 0 && strSel.compareToIgnoreCase(strFind) != 0) {
            nFindBeginPos = m_EditText.getSelectEnd();
        }

        if (strFind.compareTo(m_strFind) != 0 || bMatchCase != m_bFindMatchCase || bWholeWord != m_bFindWhole || m_bFindDirect != bDirect) {
            m_bFindDirect = bDirect;
            m_strFind = strFind;
            m_bFindMatchCase = bMatchCase;
            m_bFindWhole = bWholeWord;
            m_nFindBeginPos = nFindBeginPos + 1;
            m_nFindBeginBlock = m_EditText.getCurBlock();
            m_nFindFirstPos = -1;

        }

        if (!bMatchCase) {
            strFind = strFind.toLowerCase();
            strBlock = strBlock.toLowerCase();
        }
        // lastIndexOf finds the candidate; with whole-word on, findWholeWordLastIndex refines it
        // only when a candidate exists.
        offset = strBlock.lastIndexOf(strFind, nFindBeginPos);

        if (bWholeWord && offset != -1) {
            offset = findWholeWordLastIndex(strBlock, strFind, offset, nFindBeginPos);
        }

        i = m_EditText.getCurBlock();
        // Steps to earlier blocks, wrapping from block 0 to the last block, until a hit, a cancel,
        // or arrival back at the origin block.
        while (true) {
            if (offset != -1)
                break;

            if (getFindStopflag()) {
                offset = -1;
                setFindStopflag(false);
                break;
            }
            if (i != 0) {
                tempBlock = m_EditText.getBlockBufferText(--i);
            } else {
                i = m_EditText.getBlockCount() - 1;
                tempBlock = m_EditText.getBlockBufferText(i);
            }

            // The end position is the text length for the last block, otherwise the sum of this
            // block's and the next block's character counts.
            int nBlockOffset = m_EditText.getBlockCharCount(i) + m_EditText.getBlockCharCount(i + 1);

            if (i == m_EditText.getBlockCount() - 1) {
                nFindBeginPos = tempBlock.length();
            } else {
                nFindBeginPos = nBlockOffset;
            }

            if (!bMatchCase) {
                strFind = strFind.toLowerCase();
                tempBlock = tempBlock.toLowerCase();
            }
            offset = tempBlock.lastIndexOf(strFind, nFindBeginPos);
            if (bWholeWord) {
                offset = findWholeWordLastIndex(tempBlock, strFind, offset, nFindBeginPos);
            }

            if (m_nFindBeginBlock == i)
                break;

        }

        // A hit ending within the previous block's count moves back one block; if that block is
        // not 0, the count of the block before it is added to the offset. m_nFindBlock changes
        // only on a hit.
        if (i != 0) {
            int nFindLength = strFind.length();

            if (nFindLength + offset <= m_EditText.getBlockCharCount(i - 1)) {
                if (--i != 0) {
                    if (offset == -1)
                        m_bFindSuccess = false;
                    else
                        offset += m_EditText.getBlockCharCount(i - 1);
                }
            }
        } else {
            if (offset == -1)
                m_bFindSuccess = false;
        }

        if (offset != -1)
            m_nFindBlock = i;

        return offset;
    }

    /**
     * Backward counterpart of findNextViewProcess: on -1 it shows the fail toast only if nothing
     * was found, then returns to the origin. A hit equal to the first hit of a successful search
     * means it wrapped, so it restarts from the origin and searches backward again; otherwise it
     * records the first hit and selects the match.
     */
    public synchronized void findPrevViewProcess(String strFind, int offset) {
        if (offset == -1) {
            if (!m_bFindSuccess) {
                Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
            }

            if (m_EditText.getCurBlock() != m_nFindBeginBlock)
                m_EditText.loadBlock(m_nFindBeginBlock, false);
            m_EditText.setSelection(m_nFindBeginPos);
            m_bFindSuccess = false;

        } else {
            int nBlockOffsetInFile = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock() - 1);
            int nRelativeOffset = nBlockOffsetInFile - m_EditText.getBlockStartOffset();
            int nFindCurPos = nRelativeOffset + offset;

            if (m_bFindSuccess && nFindCurPos == m_nFindFirstPos) {
                if (m_EditText.getCurBlock() != m_nFindBeginBlock)
                    m_EditText.loadBlock(m_nFindBeginBlock, false);
                m_EditText.setSelection(m_nFindBeginPos);
                m_bFindSuccess = false;

                offset = findPreText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, false);

                findPrevViewProcess(m_edtFind.getText().toString(), offset);

            } else {

                if (m_nFindFirstPos == -1) {
                    m_nFindFirstPos = nFindCurPos;
                }

                m_EditText.setSelection(offset, strFind.length() + offset);
                m_bFindSuccess = true;
            }
        }

    }

    /**
     * Replaces only when the selection equals the search text, ignoring case unless match case is
     * on.
     */
    public synchronized void replaceText(String strFind, String strDest, boolean bMatchCase, boolean bWholeWord) {
        /*
         * 1. 현재 선택된 text와 strFind가 동일한 지 비교한다. 2. 동일하다면 검색한 strText부분을 strReplace
         * 로 replace 한다. 3. 동일하지 않다면 암것도 안한다
         */
        int offset = 0;
        boolean bSuccess = false;

        offset = m_EditText.getSelectBegin();
        int offset2 = m_EditText.getSelectEnd();
        String SelectedText = m_EditText.getText().toString().substring(offset, offset2);

        if (!bMatchCase) {
            strFind = strFind.toLowerCase();
            SelectedText = SelectedText.toLowerCase();
        }

        bSuccess = SelectedText.equals(strFind);
        if (bSuccess) // 이때만 replace work 한다!!
        {
            // The delete and insert are wrapped in setUndoOneAction so they form a single undo
            // step.
            m_EditText.setUndoOneAction(true);
            m_EditText.getText().delete(offset, offset2);
            m_EditText.getText().insert(offset, strDest);
            m_EditText.setUndoOneAction(false);
            m_EditText.setChanged(true);
        }
    }

    /**
     * On -1 it re-enables Next, shows the fail toast only if nothing had been found, and moves the
     * caret back to the search origin; after a successful search Next stays disabled unless
     * bMessage is true. A hit selects the match.
     */
    public synchronized void replaceViewProcess(String strFind, int offset, boolean bMessage) {
        if (offset == -1) {
            m_btnReplaceNextFind.setEnabled(false);
            if (m_bFindSuccess) {
                if (bMessage)
                    m_btnReplaceNextFind.setEnabled(true);
            } else {

                m_btnReplaceNextFind.setEnabled(true);
                Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
            }
            setPreSelection(m_nFindBeginBlock, m_nFindBeginPos);
            m_bFindSuccess = false;
        } else {
            m_EditText.setSelection(offset, strFind.length() + offset);
            m_bFindSuccess = true;
        }
    }

    /**
     * Puts the caret at a block and position: a block beyond the count loads the block numbered by
     * the count and goes to the end of its text; otherwise the block is loaded if needed and the
     * position is clamped to the text length.
     */
    private void setPreSelection(int m_nFindBlock, int m_nFindPos) {
        if (m_nFindBlock > m_EditText.getBlockCount()) {
            m_EditText.loadBlock(m_EditText.getBlockCount(), false);
            m_EditText.setSelection(m_EditText.length());
        }

        else {
            if (m_EditText.getCurBlock() != m_nFindBlock) {
                m_EditText.loadBlock(m_nFindBlock, false);
            }
            if (m_nFindPos > m_EditText.length()) {
                m_EditText.setSelection(m_EditText.length());
            } else {
                m_EditText.setSelection(m_nFindPos);
            }
        }
    }

    /**
     * Forward search used by replace-all. It starts in m_nFindBlock at m_nFindBeginPos and moves
     * only forward, stopping at the last block without wrapping, so a replace-all makes one pass.
     */
    public synchronized int replaceFindText(String strFind, boolean bMatchCase, boolean bWholeWord) {
        int offset = -1;
        int k;
        String tempBlock;
        String strBlock = m_EditText.getBlockBufferText(m_nFindBlock);

        int nLength = strBlock.length();
        if (nLength <= 0 && m_EditText.getBlockCount() == 1) {
            m_nFindBlock = 0;
            return offset;
        }

        // Outside block 0 the start is shifted by the previous block's character count.
        int nFindBeginPos = m_nFindBeginPos;
        if (m_nFindBlock > 0) {
            nFindBeginPos += m_EditText.getBlockCharCount(m_nFindBlock - 1);
        }

        if (!bMatchCase) {
            strFind = strFind.toLowerCase();
            strBlock = strBlock.toLowerCase();
        }

        offset = strBlock.indexOf(strFind, nFindBeginPos);
        if (bWholeWord) {
            offset = findWholeWordIndex(strBlock, strFind, nFindBeginPos);
        }

        k = m_nFindBlock;
        // Stops on a hit or after searching the last block.
        while (true) {
            if (offset != -1)
                break;

            if (k == m_EditText.getBlockCount() - 1) {
                break;
            }

            tempBlock = m_EditText.getBlockBufferText(++k);

            nFindBeginPos = m_EditText.getBlockCharCount(k - 1);

            if (!bMatchCase) {
                strFind = strFind.toLowerCase();
                tempBlock = tempBlock.toLowerCase();
            }

            offset = tempBlock.indexOf(strFind, nFindBeginPos);
            if (bWholeWord) {
                offset = findWholeWordIndex(tempBlock, strFind, nFindBeginPos);
            }
        }

        // Makes the offset block-relative: in block 0 a hit past its count moves to block 1, and a
        // hit at 3000 or beyond loses the count of the block then current; elsewhere a hit past
        // both blocks moves on and loses their sum, and a hit past only the previous block loses
        // that block's count.
        if (k == 0) {
            if (offset > m_EditText.getBlockCharCount(k))
                k += 1;
            if (offset >= 3000)
                offset -= m_EditText.getBlockCharCount(k);
        } else {
            int nBlockSum = m_EditText.getBlockCharCount(k - 1) + m_EditText.getBlockCharCount(k);
            if (offset >= nBlockSum) {
                k += 1;
                offset -= nBlockSum;
            }
            else if (offset >= m_EditText.getBlockCharCount(k - 1)) {
                offset -= m_EditText.getBlockCharCount(k - 1);

            }
        }

        m_nFindBlock = k;

        return offset;
    }

    /**
     * Replaces every match in one pass, as one undo step.
     */
    public synchronized void replaceAllText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord) {

        // A run that stopped at the cap leaves m_nFindBlock and m_nFindBeginPos where it stopped,
        // so the next run continues from there; otherwise it starts at block 0, position 0.
        if (m_nReplaceCnt < SIZE_REPLACE_MAX_COUNT) {
            m_nFindBlock = 0;
            m_nFindBeginPos = 0;
        }

        m_nReplaceCnt = 0;

        m_EditText.setUndoOneAction(true);
        // Stops when no hit remains or the count reaches SIZE_REPLACE_MAX_COUNT; each hit is
        // replaced through replaceSubBuffer in the found block.
        while (true) {
            int offset = replaceFindText(strFind, bMatchCase, bWholeWord);

            if (offset == -1)
                break;
            if (m_nReplaceCnt >= SIZE_REPLACE_MAX_COUNT)
                break;

            int replaceLength = strFind.length();
            int removeLength = strReplace.length();
            m_nReplaceCnt++;
            m_EditText.replaceSubBuffer(m_nFindBlock, offset, offset + replaceLength, strFind, strReplace);

            // The next search starts right after the inserted text. Example: replacing ab with xyz
            // at offset 10 sets the next start to 13.
            m_nFindBeginPos = offset + removeLength;
        }
        m_EditText.setUndoOneAction(false);
    }

    private void onMediaDBBroadCast(String strPathFileName)
    {
        Context context = getApplicationContext();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(strPathFileName))));
    }

    @Override
    public void onClick(View v) {
        // Closes the dictionary panel before any button handling.
        if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
            if (m_DictionaryPanel != null)
                m_DictionaryPanel.hidePanel();
        }

        // Find, replace, replace-all and undo/redo run on worker threads with progress dialogs.
        // FindProgress modes: 0 searches forward from the find box, 1 backward, 2 forward from the
        // replace-find box.
        switch (v.getId()) {
        case R.id.btnDone:
            m_TTSmanager.doneTTS();
            break;
        // ActionBar
        case R.id.tvFormatIcon: {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_btnFormatIcon.setSelected(true);
            m_formaticonMenu.optionPopupwindow();
            break;
        }
        case R.id.btnUndo:
            new UndoRedoProgress(true).start();
            break;
        case R.id.btnRedo:
            new UndoRedoProgress(false).start();
            break;
        case R.id.btnFind:
            setShowMode(TYPE_SHOW_FIND_MODE);
            break;
        case R.id.btnProperties:
            showPreferences();
            break;
        case R.id.btnMenu: {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_btnMenu.setSelected(true);
            m_optionMenu.optionPopupwindow();
            break;
        }
        // Find
        case R.id.btnFindOption: {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_btnFindOption.setSelected(true);
            m_findopMenu.optionPopupwindow();
            m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
            m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            break;
        }
        case R.id.btnFindNextFind:
            new FindProgress(0).start();
            break;
        case R.id.btnFindPrevFind:
            new FindProgress(1).start();
            break;
        // Replace
        case R.id.btnReplaceOption: {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_btnReplaceOption.setSelected(true);
            m_replaceopMenu.optionPopupwindow();
            m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
            m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            break;
        }
        case R.id.btnReplaceNextFind:
            new FindProgress(2).start();
            break;
        case R.id.btnReplace:
            new ReplaceProgress().start();
            break;
        case R.id.btnReplaceAll:
            new ReplaceAllProgress().start();
            break;
        // TTS
        case R.id.te_tts_prev:
            m_TTSmanager.rewind();
            ttsButtonImageChange(false);
            break;

        case R.id.te_tts_playpause:
            onPlayPauseTTSButton();
            break;

        case R.id.te_tts_next:
            m_TTSmanager.forward();
            ttsButtonImageChange(false);
            break;
        default:
            break;
        }
    }

    public void setTTSToolbarEnable(boolean flag) {
        m_ttsbarBtnNext.setEnabled(flag);
        m_ttsbarBtnPlay.setEnabled(flag);
        m_ttsbarBtnPrev.setEnabled(flag);
    }

    public boolean isTTSToolbarEnable() {
        return m_ttsbarBtnPlay.isEnabled();
    }

    /**
     * true shows the play icon and tells TTSManager it is not playing; false shows pause and marks
     * it playing. mbIsTTSPlayFlag keeps the choice for onLocaleChange.
     */
    public void ttsButtonImageChange(boolean showplay) {
        mbIsTTSPlayFlag = showplay;
        if (showplay) {
            m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
            m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
            m_TTSmanager.setIsPlay(false);
        } else {
            m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
            m_ttsbarBtnPlay.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
            m_TTSmanager.setIsPlay(true);
        }
    }

    /**
     * Works only in TTS mode; toggles between pause and play based on TTSManager's state.
     */
    public void onPlayPauseTTSButton() {
        if (m_nShowMode == TYPE_SHOW_TTS_MODE) {
            boolean flag = m_TTSmanager.isPlay();
            if (flag) {
                m_TTSmanager.pause();
            } else {
                m_TTSmanager.play();
            }
        }
    }

    /**
     * Inflates the print progress layout and keeps its message views in fields; onPrint must call
     * this before touching m_msg or m_msg_delaytime.
     */
    private void printDialogInflater() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.te_print_progress_popup, null);
        m_msg = (TextView) v.findViewById(R.id.tv_printing);
        m_msg_delaytime = (TextView) v.findViewById(R.id.tv_printing_delaytime);

    }

    /**
     * Shows a print progress dialog that outside touch cannot close; its cancel button or cancel
     * event sets the stop flag and drops the PrintManager. A new thread then creates a manager if
     * needed, clears the stop flag, starts the twenty-second countdown and prints; the print
     * listener ends the flow.
     */
    private void onPrint() {
        m_optionMenu.dismissPopupWindow();
        m_formaticonMenu.dismissPopupWindow();

        printDialogInflater();
        m_msg_delaytime.setText(getResources().getString(R.string.te_printmsg_delaytime) + "\n" + getResources().getString(R.string.te_progressdialog));
        m_msg_delaytime.setVisibility(View.GONE);
        m_msg.setText(getResources().getString(R.string.dm_progress_printing));
        // set print status bar
        m_alertDialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME()).setTitle(getResources().getString(R.string.dm_print)).setView(v)
                .setNegativeButton(getText(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        m_bPrintstop = true;
                        m_printmanager = null;
                    }
                }).create();

        m_alertDialog.setCanceledOnTouchOutside(false);
        try {
            m_alertDialog.show();
        } catch (Exception e) {

        }
        m_alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                m_bPrintstop = true;
                m_printmanager = null;
            }
        });

        // Printing runs off the UI thread; m_bPrintstop is reset here, so a cancel arriving before
        // this line is overwritten.
        new Thread() {
            @Override
            public void run() {

                if (m_printmanager == null) {
                    m_printmanager = new PrintManager(m_EditText, 1);
                }
                m_bPrintstop = false;
                cdt.start();
                m_printmanager.print();

            }
        }.start();

    }

    public boolean getPrintStopFlag() {
        return m_bPrintstop;
    }

    public void setPrintStopFlag(boolean flag) {
        m_bPrintstop = flag;
    }

    /**
     * Looks up the mobile-print package by name; NameNotFoundException means it is not installed.
     */
    public boolean checkSamsungPrint() {
        try {
            // getPackageInfo는 결과값으로 PackageInfo형식을 반환한다.
            getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
            m_bSamsungPrint = true;
        } catch (PackageManager.NameNotFoundException e) {
            m_bSamsungPrint = false;
        }
        return m_bSamsungPrint;
    }
	
	/**
	 * Loads the editor buffer behind a blocking dialog; the thumb touch handler returns early
	 * while the loading flag is set, so only one load runs at a time.
	 */
	private class BufferProgress extends Thread
	{
		private ProgressDialog pd=null;
		
		/**
		 * Runs on the caller's UI thread: shows the dialog and sets the loading flag before the
		 * thread starts.
		 */
		BufferProgress()
		{
			pd = new ProgressDialog(TextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false); 
			pd.setMessage(getResources().getString( R.string.dm_progress_loading ));
			pd.show();
			m_EditText.setLoadingProgress(true);
		}
		
		/**
		 * Loads on the worker thread, then dismisses and clears the flag on the UI thread through
		 * m_Handler.
		 */
		@Override
		public void run()
		{
			m_EditText.loadBuffer();

			m_Handler.post(new Runnable()
			{
				public void run()
				{
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
	
	
	/**
	 * Closes both action-bar menus, then handles the chosen item.
	 */
	public void optionPopupItemEvent(int event, View view)
	{

		m_optionMenu.dismissPopupWindow();
		m_formaticonMenu.dismissPopupWindow();
		boolean printinitresult;
		switch(event)
		{
			case FLAG_ACTIONBAR_TTS_EVENT: // TTS
				
				// TTS always reads the whole text, so a selection collapses to its start first.
				if(m_EditText.getSelectEnd()-m_EditText.getSelectBegin()!=0)
					m_EditText.setSelection(m_EditText.getSelectBegin());
				
				setTTSMode(FLAG_TTSMODE_WHOLE);
				
				m_EditText.dismissPopup();
				
				m_TTSmanager.onTTS(); 
				break;
			case FLAG_ACTIONBAR_PRINT_EVENT: // Print
		    	// Uses the shared print manager when either print option is on; otherwise the
		    	// local PrintManager, registering its listener first when it has none.
		    	if(CMModelDefine.B.USE_GOOGLE_PRINT(mActivity) || CMModelDefine.B.USE_POLARIS_PRINT())
		    	{   
		    		mOfficePrintManager.print(mActivity, m_EditText, m_strFilePath);
		    		break;
		    	}
		    	else
		    	{
					if (m_printmanager == null) {
						m_printmanager = new PrintManager(m_EditText, 1);
					}
					// A new PrintManager has no listener, so one is registered before printing.
					if (!m_printmanager.isListenerRegistered())
					{
						printinitresult = printListenerInitialize();
						
						if(printinitresult == true)
							onPrint();
						break;
					}
					onPrint();
				}
			break;
			// Sharing refuses a modified file or an empty new file and shows the need-to-save
			// message instead.
			case FLAG_ACTIONBAR_SENDFILE: // Share
				if(m_EditText.isChanged()) // 현재 파일이 수정된 상태이면..
					showNeedSaveFileMsg();
				else if(((m_EditText.isNewFile()) && (m_EditText.getText().toString().equals(""))))
					showNeedSaveFileMsg();
				else
					mFileSharer.onRequestShareFile(m_strFilePath);
				
				break;
			case FLAG_ACTIONBAR_HELP: // Help
				onHelp();
				break;
			case FLAG_ACTIONBAR_INFO: // File info
				fileOperationInfo();
				break;	
			case FLAG_ACTIONBAR_SETTINGS: // Setting
				onSetting();
				break;				
			// Match case and whole word each toggle one flag shared by find and replace; only the
			// menu that sent the event is updated.
			case FLAG_ACTIONBAR_FINDOPMATCHCASE: // Find: match case
			case FLAG_ACTIONBAR_REPLACEOPMATCHCASE: // Replace: match case
				if ( m_bFind_MachCase)
					m_bFind_MachCase = false;
				else
					m_bFind_MachCase = true;
				if(event == FLAG_ACTIONBAR_FINDOPMATCHCASE)
					m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
				else
					m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
				
				Utils.setCheckBoxAccessibility(view);
				break;
			case FLAG_ACTIONBAR_FINDOPWHOLEWORD: // Find: whole word
			case FLAG_ACTIONBAR_REPLACEOPWHOLEWORD: // Replace: whole word
				if ( m_bFind_MachWholeWord )
					m_bFind_MachWholeWord = false;
				else
					m_bFind_MachWholeWord = true;
				if(event == FLAG_ACTIONBAR_FINDOPWHOLEWORD)
					m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				else
					m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				Utils.setCheckBoxAccessibility(view);
				break;
			case FLAG_ACTIONBAR_FINDOPBTN:
				m_findopMenu.dismissPopupWindow();
				setShowMode(TYPE_SHOW_REPLACE_MODE);
				break;
			case FLAG_ACTIONBAR_REPLACEOPBTN:
				m_replaceopMenu.dismissPopupWindow();
				setShowMode(TYPE_SHOW_FIND_MODE);
				break;
			case FLAG_ACTIONBAR_BOOKMARK: // Bookmark
			{
				// Byte positions are passed only when text is selected; the bookmark screen
				// answers with request code 8.
				int[] pos = prepareEnterBookmarkActivity();
				Intent bookmarkIntent = new Intent(TextEditorActivity.this, TextBookmarkActivity.class);
				bookmarkIntent.putExtra(SR_ISTEXTEDITORACTIVITY, true);
				if( pos != null ) bookmarkIntent.putExtra(SR_BOOKMARKBYTEPOSITION, pos);
				bookmarkIntent.putExtra(SR_FILEPATH, m_strFilePath);
				startActivityForResult(bookmarkIntent, 8);
			}
			break;
			case FLAG_ACTIONBAR_ABOUT_PRODUCT_EVENT:
				Intent i = new Intent(mActivity, OfficeDownloadFromSamsungApps.class);
				mActivity.startActivity(i);
				break;
			case FLAG_ACTIONBAR_EDIT_EVENT:
				onRequestSamsungAppsPolarisOffice();
				break;
		}
	}
	
	// Opens the Polaris Office product page in Samsung Apps
	private void connectUriSamungAppsPolarisOffice() {
		// Opens the store product page through its URI scheme; if no activity handles it, the
		// unavailable toast is shown.
		try{
				final String string_of_uri = "samsungapps://ProductDetail/com.privenex.polarisoffice5";
				Intent intent = new Intent();
				intent.setData(Uri.parse(string_of_uri));
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES ); 
				mActivity.startActivity(intent);
		}catch(ActivityNotFoundException e)
		{
			Toast.makeText(mActivity, mActivity.getResources().getString( R.string.stub_unavailable_update ), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Scans installed packages for a name starting with the office package prefix and stops at the
	 * first match.
	 */
	boolean isOfficeInstalled(){
		boolean isInstalled=false;
		PackageManager pm = getPackageManager();
		final List<PackageInfo> pis = pm.getInstalledPackages( 0 );
		
		for ( PackageInfo pi : pis )
		{
			if(pi.packageName.startsWith("com.privenex.polarisoffice5"))
			{
				isInstalled=true;
				break;
			}
		}
		return isInstalled;
	}
	/**
	 * If the full office app is installed, launches its launcher with this file and finishes;
	 * otherwise warns about network use for key 306 before opening the store page.
	 */
	public void onRequestSamsungAppsPolarisOffice(){
		
		if(isOfficeInstalled()){
			Intent it = new Intent( );
			String key_filename = getIntent().getStringExtra("key_filename");
			it.setClassName("com.privenex.polarisoffice5", "com.privenex.polarisoffice5.OfficeLauncherActivity");
			it.putExtra("key_filename", key_filename);
			it.putExtra("previe", false);
			it.putExtra("sort_order", 0); 
			it.putExtra("android.intent.extra.STREAM", "file://"+Environment.getExternalStorageDirectory().getPath()+"/" +Uri.encode("Sanity test.docx"));
			it.putExtra("from-myfiles", true);
			startActivity(it);
			finish();
		}
		else
		{
			if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 306))
			{
				LayoutInflater inflater=(LayoutInflater)mActivity.getSystemService("layout_inflater");
	    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);   			    	
		    	TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
		    	mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
				if( Utils.getIsConnectWlan( mActivity ) )
				{	
					tv.setText(R.string.cm_alarm_connet_network_wlan_body);
			    	DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onSamsungAppsPolairsOfficeClickListener, onNetWorkUseAlarmCancelListener);				
				}
				else if( Utils.getIsConnectMobileNetwork( mActivity ))
				{
					tv.setText(R.string.cm_alarm_connet_network_mobile_body);
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onSamsungAppsPolairsOfficeClickListener, onNetWorkUseAlarmCancelListener);
				}
				else
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);			
			}
			else
				connectUriSamungAppsPolarisOffice();
		}
	}
	
	/**
	 * Returns the editor's byte positions only when text is selected, otherwise null so no
	 * position extra is sent.
	 */
	private int[] prepareEnterBookmarkActivity(){
		boolean isSelected=((m_EditText.getSelectEnd()-m_EditText.getSelectBegin()) != 0)?true:false;
		int[]pos = m_EditText.prepareEnterBookmarkActivity();
		if ( !isSelected ) pos=null;
		return pos;
	}
	
	/**
	 * Dialog telling the user to save first; its OK button only closes it.
	 */
	private void showNeedSaveFileMsg()
	{
		AlertDialog builder= new AlertDialog.Builder(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME())
			.setTitle( getResources().getString( R.string.dm_send_email ) )
			.setMessage( R.string.dm_save_sendfile )
			.setPositiveButton( getText( R.string.cm_btn_ok ),
				new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int whichButton ) {
					}
				} ).create();
			builder.setCanceledOnTouchOutside(false);
			builder.show();
			return;
	}
	
	private void onSendEmail()
	{
		if(m_EditText.isChanged()) // 현재 파일이 수정된 상태이면..
			showNeedSaveFileMsg();
		else if(((m_EditText.isNewFile()) && (m_EditText.getText().toString().equals(""))))
			showNeedSaveFileMsg();
		else
		{
			File f = new File( m_strFilePath );
			Uri uri = Uri.fromFile(f);
			
			if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 305))
			{
				mUri = uri;
				LayoutInflater inflater=(LayoutInflater)mActivity.getSystemService("layout_inflater");
	    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);   			    	
		    	TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
		    	mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
				if( Utils.getIsConnectWlan( mActivity ) )
				{	
					tv.setText(R.string.cm_alarm_connet_network_wlan_body);
			    	DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);				
				}
				else if( Utils.getIsConnectMobileNetwork( mActivity ))
				{
					tv.setText(R.string.cm_alarm_connet_network_mobile_body);
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);
				}
				else
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);			
			}
			else
				exportEmail(uri);
		}
		
		return;
	}

	/**
	 * Sends the file by email through either a filtered chooser or a plain send intent, depending
	 * on the vendor.
	 */
	public void exportEmail(Uri uri)
	{
    	// For vendor FT03 it builds one ACTION_SEND per activity that handles a mailto: send-to
    	// intent, skipping one package, with a MIME type from the path's suffix; nothing is
    	// started when no such activity exists.
    	if( CMModelDefine.S.CURRNT_VENDOR().equals( "FT03" ) )
    	{    		
    		int idx_exe = m_strFilePath.lastIndexOf(46);
    		String temp = m_strFilePath.substring(idx_exe + 1);
    		
    		String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());    		
    		List<Intent> targetShareIntents = new ArrayList<Intent>();
    		Intent intent = new Intent(Intent.ACTION_SENDTO);    			
    		intent.setType("message/rfc822");
    		intent.putExtra(Intent.EXTRA_STREAM, uri);
    		intent.setData(Uri.parse("mailto:"));    
    		List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );    		
    		if (!list.isEmpty())
    		{ 
    			for (ResolveInfo resolveInfo : list) 
    			{    				   				
    				String packageName = resolveInfo.activityInfo.packageName;
    				if(packageName.equals("com.glympse.android.glympse"))
    					continue;
    				Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
    				targetIntent.setType(mimeType);
    				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				targetIntent.putExtra(Intent.EXTRA_STREAM,uri);
    				targetIntent.setPackage(packageName.trim());  				
    				targetShareIntents.add(targetIntent);
                }           	
    			// The first target becomes the chooser's main intent and the rest its initial
    			// intents.
    			Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), null);
    			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetShareIntents.toArray(new Parcelable[]{}));
    			startActivity(chooserIntent);               
            }    		
    	}
    	else
    	{
	    	// Other vendors send a plain message/rfc822 intent with the file attached.
	    	Intent intent = 
	    			new Intent(android.content.Intent.ACTION_SEND); 
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_STREAM,uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
    	}
	}
	
    /**
     * This method is TouchEvent Listener
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Handles only the scroll thumb and always returns false. If the editor buffer changed, a
		// touch starts a BufferProgress load (unless one is running) instead of scrolling.
		int y = (int)event.getY();
		
		switch (v.getId())
		{			
			case R.id.ibScrollThumb:

				if (m_EditText.getBufferChanged())
				{
					if (m_EditText.getLoadingProgress()) return false;	
					new BufferProgress().start();
				}
				else
				{
					int nAction = event.getAction();
					switch (nAction)
					{
						// DOWN pauses TTS on IS_CANE devices, starts thumb scrolling and records
						// the grab offset.
						case MotionEvent.ACTION_DOWN:
							if (CMModelDefine.SAMSUNG.IS_CANE())
							{
								if(getShowMode() == TYPE_SHOW_TTS_MODE)
									getTTSManager().pause();
							}
							asyncLoading();
							v.setPressed(true);
							m_nScrollThumbPos = y;							
							break;
							
						case MotionEvent.ACTION_UP:
							// UP scrolls the editor to the final thumb position and restarts the
							// hide timer; on IS_CANE devices in TTS mode, reading restarts from
							// the new top line.
							m_nQsEditHeight = m_EditText.getHeight();
							
							m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);							
							
							setScrollThumbTimer();
							
							//TTS Highlight Setting
							if (CMModelDefine.SAMSUNG.IS_CANE())
							{
								if(getShowMode() == TYPE_SHOW_TTS_MODE)
								{
									if(getTTSManager().getTTSMode() == FLAG_TTSMODE_SELECTED)
										getTTSManager().setTTSMode(FLAG_TTSMODE_WHOLE);
									int topCaretPos = m_EditText.getCurrentTopCaret();
									m_EditText.setTTSSelection(topCaretPos, topCaretPos);
									m_EditText.textReadAndPlay(getTTSManager(), getResources().getString(R.string.te_tts_afterscroll), true);
								}
							}
							
							break;
							
						// MOVE clamps the thumb top to 0..editHeight-thumbSize and sizes the
						// spacer above the thumb to it. Example: editor 1000 px, thumb 98 px,
						// dragged to 950 clamps to 902.
						case MotionEvent.ACTION_MOVE:
							asyncLoading();
							if (!v.isPressed()) v.setPressed(true);

							m_nQsPos = v.getTop()+y-m_nScrollThumbPos;
							
							if (m_nQsPos < 0) m_nQsPos = 0;
							
							m_nQsEditHeight = m_EditText.getHeight();
							
							if (m_nQsPos+m_sizequickthumbsize > m_nQsEditHeight) m_nQsPos = m_nQsEditHeight-m_sizequickthumbsize;
							
							LinearLayout.LayoutParams params	= (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
							
							params.height	= m_nQsPos;

							m_flScrollPos.setLayoutParams( params );
							
							break;
					}
				}
				break;
				
		}
		return false;
	}
	
	/**
	 * Creates the handler and runnable on first use, cancels any pending run, shows the thumb and
	 * posts one scroll to the current thumb position; the runnable does nothing once the thumb is
	 * released.
	 */
	private void asyncLoading()
	{
		if (m_Qsrunnable == null)
		{
			m_Qsrunnable = new Runnable()
			{
				public void run()
				{
					if (m_ibScrollThumb.isPressed())
					{	
						m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);						
					}
				}
			};
		}
		
		if (m_Qshandler == null)
		{
			m_Qshandler = new Handler();
		}
		else
		{
			m_Qshandler.removeCallbacks(m_Qsrunnable);
		}
		showScrollThumb();
		m_Qshandler.post(m_Qsrunnable);	
	}
	
	/**
	 * Places the thumb from the editor's scroll: top = (editHeight - thumbSize) * scrollPos /
	 * (scrollHeight - editHeight), with the ratio capped at 1.
	 */
	private void moveThumbByScroll()
	{
		int nEditHeight = m_EditText.getHeight();
		
		// Example: edit height 1000, thumb 98, scroll height 5000 and scroll position 2000 give a
		// ratio of 0.5 and a thumb top of 451.
		float nRatio = ((float)m_EditText.getScrollPos() / (float)(m_EditText.getScrollHeight() - nEditHeight));
		
		if (nRatio > 1) nRatio = 1;
		
		m_nQsPos = (int)((nEditHeight-m_sizequickthumbsize) * nRatio);
		
		LinearLayout.LayoutParams params	= (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();

		params.height	= m_nQsPos;
		
		m_flScrollPos.setLayoutParams( params );
	}
	
	/**
	* This method is ScorllThumbTimer Method
	*/
	public void setScrollThumbTimer()
	{
		// Restarts the two-second hide timer: any pending hide is cancelled, the thumb is shown
		// when the editor can scroll, and a new hide is posted; it is skipped if the thumb is
		// pressed when it fires.
		int nDelay = 2000;
		
		if (m_ScrollThumbThread == null)
		{
			m_ScrollThumbThread = new Runnable()
			{
				public void run()
				{
					if(!m_ibScrollThumb.isPressed())
						hideScrollThumb();
				}
			};
		}
		
		if (m_ScrollThumbHandler == null)
		{
			m_ScrollThumbHandler = new Handler();
		}
		else
		{
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}
		if (m_EditText.isEnableScroll())
			showScrollThumb();
		
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
	}
	
	
	/**
	* This method is Show ScrollThumb Method
	*/
	public void showScrollThumb()
	{
		// Nothing is shown when the content fits in the editor, or when a new file has at most one
		// line.
		if (m_EditText.getHeight() >= m_EditText.getScrollHeight()) {
			return;
		} else {
			if (m_EditText.isNewFile())
			{
				if (m_EditText.getLineCount() <= 1) {
					return;
				}
			}

			// IS_CANE devices show the thumb even in TTS mode; other devices do not show it there.
			if (CMModelDefine.SAMSUNG.IS_CANE()) {
				m_flScrollPos.setVisibility(View.VISIBLE);
				m_ibScrollThumb.setVisibility(View.VISIBLE);
				mPageInfoPage.setVisibility(View.VISIBLE);
			} else {
				if (getShowMode() != TYPE_SHOW_TTS_MODE) {
					m_flScrollPos.setVisibility(View.VISIBLE);
					m_ibScrollThumb.setVisibility(View.VISIBLE);
					mPageInfoPage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	* This method is Hide ScrollThumb Method
	*/
	public void hideScrollThumb()
	{
		m_flScrollPos.setVisibility(View.GONE);
		m_ibScrollThumb.setVisibility(View.GONE);
		mPageInfoPage.setVisibility(View.GONE);
	}
	
	/**
	* This method is set selected state in menu button.
	* @param flag : true, false
	*/
	public void setMenuButtonSelected(boolean flag)
	{
		m_btnMenu.setSelected(flag);
	}
	
	/**
	* This method is set selected state in format icon.
	* @param flag : true, false
	*/
	public void setFormatIconSelected(boolean flag)
	{
		m_btnFormatIcon.setSelected(flag);
	}
	
	/**
	* This method is set selected state in find option icon.
	* @param flag : true, false
	*/
	public void setFindOptionIconSelected(boolean flag)
	{
		m_btnFindOption.setSelected(flag);
	}
	
	/**
	* This method is set selected state in replace option icon.
	* @param flag : true, false
	*/
	public void setReplaceOptionIconSelected(boolean flag)
	{
		m_btnReplaceOption.setSelected(flag);
	}
	
	/**
	* This method is EditCtrl getter.
	* @return EditCtrl object
	*/
	public EditCtrl getEditCtrl()
	{
		return m_EditText;
	}
	
	/**
	* This method is toolabr getter.
	* @return LinearLayout object
	*/
	public LinearLayout getTTSToolbar()
	{
		return m_llTTSbar;
	}
	
	
	public void setToolbarFocus()
	{
		m_ttsbarBtnPlay.requestFocus();
	}
	
	/**
	* This method is TTSManager getter.
	* @return TTSManager object
	*/
	public TTSManager getTTSManager()
	{
		return m_TTSmanager;
	}
	
	/**
	* This method is Charset List getter.
	* @return Charset List
	*/		
	public ArrayList<String>	getCharsetList()
	{
		return m_AvailableCharsetList;
	}

	@Override
	public void isSdCardAction(String nowAction)
	{
		// Only unmount events are handled.
		if (!nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			return;
		}

		// For a file on the external card a dialog closes the editor; otherwise, half a second
		// later, a file that can no longer be written triggers the not-found dialog.
		if (DeviceConfig.ExternalSD.isSdCardFile(m_strFilePath)) {
			showSdcardUnmountDialog();
		} else {
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					File file = new File(m_strFilePath);
					if (!file.canWrite()) {
						showFileNotFoundDialog();
					}
				}
			}, 500);
		}
	}

    /**
     * Outside touch cannot close it; both OK and back finish the activity.
     */
    private void showSdcardUnmountDialog() {
        AlertDialog oDialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.cm_msg_sdcard_unmonted)
                    .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            TextEditorActivity.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                TextEditorActivity.this.finish();
                                return true;
                            }
                            return false;
                        }
                    }).create();
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    private void showFileNotFoundDialog() {
        AlertDialog oDialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fm_err_src_not_defined)
                    .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            TextEditorActivity.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                TextEditorActivity.this.finish();
                                return true;
                            }
                            return false;
                        }
                    }).create();
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    /**
     *
     * @brief check already open file
     */
    synchronized public static boolean addOpenPath(String path) {
        // Returns true if the path is already registered, otherwise registers it and returns
        // false. Example: two calls with the same path return false, then true.
        if (m_currentOpenPathList == null) {
            m_currentOpenPathList = new ArrayList<String>();
        }

        Boolean isArlreadyExist = false;
        if (m_currentOpenPathList.contains(path)) {
            isArlreadyExist = true;
        } else {
            m_currentOpenPathList.add(path);
        }

        return isArlreadyExist;
    }

    /**
     * Replaces a path only if it is registered; the new path is appended at the end of the list.
     */
    public static void updateOpenPathList(String deletePath, String addPath) {
        if (m_currentOpenPathList != null && m_currentOpenPathList.contains(deletePath)) {
            m_currentOpenPathList.remove(deletePath);
            m_currentOpenPathList.add(addPath);
        }
    }

    public void onPasteSamsungClipboard(String pasteStr) {
        m_EditText.afterSamsungPaste(pasteStr);
    }

    /**
     * When backup preference key 12 is on, copies the file beside itself under a derived name.
     */
    private void makeBackupFile() {
     // backup file을 만들것인가 아닌가를 Preference에서 가져온다.
        boolean isBackup = RuntimeConfig.getInstance().getBooleanPreference(this, 12, false);
        if (isBackup) {
            File sourceFile = new File(m_strFilePath);
            File targetFile;
            int nIndex = m_strFilePath.lastIndexOf('.');
            String targetFileName;
            // A dot that is not first, lies within the last five characters and is not last gives
            // name_backup.ext; otherwise .bak is appended. Example: /a/note.txt becomes
            // /a/note_backup.txt, while /a/data.backup1 becomes /a/data.backup1.bak.
            if (nIndex > 0 && nIndex > m_strFilePath.length() - 6 && nIndex != m_strFilePath.length() - 1) {
                String calcFile = m_strFilePath.substring(0, nIndex);
                String temp = m_strFilePath.substring(nIndex + 1);
                targetFileName = calcFile + "_backup." + temp;
            } else {
                targetFileName = m_strFilePath + ".bak";
            }
            targetFile = new File(targetFileName);

            copyFile(sourceFile, targetFile);
        }
    }

    /**
     * Copies with file channels after checking free space on the target's file system; returns
     * false when space is short, when StatFs rejects the path, or when the copy or a close fails.
     */
    private boolean copyFile(File sourceFile, File targetFile) {
        try {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel fcIn = null;
            FileChannel fcOut = null;

            int CHANNEL_BUFFER_SIZE = 64 * 1024;
            final int HUGE_FILE_SIZE = 5 * 1024 * 1024;
            boolean bRet = true;
            long targetSize = 0;

            try {
                StatFs sf = new StatFs(targetFile.getParent());
                int nFreeBlock = sf.getAvailableBlocks();
                int nBlockSize = sf.getBlockSize();

                try {
                    fis = new FileInputStream(sourceFile);        // 복사할 파일을 inputstream으로 연다
                    fcIn = fis.getChannel();    // inputstream으로 읽은 파일을 읽고
                    targetSize = fcIn.size();   //원본 파일의 사이즈
                    fos = new FileOutputStream(targetFile);       //대상파일을 outputstream으로 연다
                    fcOut = fos.getChannel();   // outputstream으로 위의 대상파일에 써넣는다
                    // Needed space is the size plus half of it, or the size plus 2.5 MiB for files
                    // over 5 MiB, converted to blocks. Example: a 2 MiB file needs 3 MiB, that is
                    // 768 blocks of 4 KiB.
                    long needSize = (targetSize > HUGE_FILE_SIZE) ? (targetSize + 5 * 1024 * 1024 / 2) : (targetSize + targetSize / 2);    // 필요한 여유 공간을 구한다
                    long nntargetSize = needSize / nBlockSize;                // 필요한 여유 공간 블럭

                    if (nFreeBlock < nntargetSize) {
                        targetFile.delete();
                        bRet = false;
                    } else {        // parameter가 맞았다면 copy를 시작한다. .transferTo는 sendfile()로 대상 파일에 복사를 해줌
                        long start = 0L;
                        long transferred = 0L;

                        // transferTo can copy fewer bytes than requested, so the start advances by
                        // the amount actually transferred.
                        while (start < targetSize) {
                            transferred = fcIn.transferTo(start, CHANNEL_BUFFER_SIZE, fcOut);       //copy하기전에 읽은 으스Byte 값 이 다음에 copy될 시작점
                            start = start + transferred;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bRet = false;
                } finally {
                    try {
                        if (fcIn != null) {
                            fcIn.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fcOut != null) {
                            fcOut.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        return false;
                    }
                }
            } catch (java.lang.IllegalArgumentException ie) {
                // StatFs rejected the target folder; the partial target is removed.
                targetFile.delete();
                bRet = false;
            }
            // A successful copy is announced to the media scanner.
            if (bRet && Build.VERSION.SDK_INT >= 11) {
                onMediaDBBroadCast(targetFile.toString());
            }

            return bRet;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * @brief 외부에서 호출하는 터치한 단어로 검색하는 메소드
     */
    public void sendDictionaryMessage(String strText) {
        // Sets the search keyword only while the dictionary panel is shown.
        if (m_DictionaryPanel == null || !m_DictionaryPanel.isShown())
            return;

        m_DictionaryPanel.setSearchKeyword(strText);
    }

    /**
     * @brief NFC Callback set Method ( for S-Beam 지원 )
     */
    private void setNfcCallback() {
        // One NfcCallback serves both message creation and push completion; without an NFC adapter
        // nothing is registered.
        if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter != null) {
                mNfcCallback = new NfcCallback();
                mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
                mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
            }
        }
    }

    public boolean isShownDictionaryPanel(){
        return m_DictionaryPanel != null && m_DictionaryPanel.isShown();
    }

    public String getMarkedString(){
        return m_EditText.getMarkedString();
    }

    /**
     * true makes the action-bar buttons focusable, takes focus from the editor and focuses Menu,
     * or Next in find mode; false hands focus back to the editor through the key controller.
     */
    public void setActionbarFocus(boolean fSet){
        mKeyContoller.setActionBarFocus(fSet);

        if(fSet == true){
            m_btnMenu.requestFocusFromTouch();
            if(m_nShowMode==TYPE_SHOW_FIND_MODE)
                m_btnFindNextFind.requestFocus();
        }
    }

    private void onOrientationChanged(){
        m_nOrientation = this.getResources().getConfiguration().orientation;
        if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT){
            LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llActionBar.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFind.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llFind.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 96);
            m_llReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFindOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llFindOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplaceOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llReplaceOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llTTS.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llTTS.setLayoutParams(linearLayoutParam);
        }
        else{
            LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llActionBar.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFind.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llFind.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 80);
            m_llReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFindOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llFindOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplaceOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llReplaceOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llTTS.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llTTS.setLayoutParams(linearLayoutParam);
        }
    }

    public ImageView getMenuBtn(){
        return m_btnMenu;
    }

    public ImageView getFormatIconBtn() {
        return m_btnFormatIcon;
    }

    public LinearLayout getActionbarLayout(){
        return m_llActionBar;
    }

    public void ShowIme(){
        EvUtil.showIme(m_EditText);
    }

    public LinearLayout getTextEditorActionBar() {
        return m_llActionBar;
    }

    public String getOpenFilePath() {
       return m_strFilePath;
    }

    /**
     *
     * @brief remove open file list
     */
    public static void removeOpenfileList(String strFilePath) {
        if (m_currentOpenPathList == null) {
            return;
        }

        int index = m_currentOpenPathList.indexOf(strFilePath);
        if (index != -1) {
            m_currentOpenPathList.remove(index);
        }
    }

    /**
     * True when the path lies inside the email app's cache directory.
     */
    public boolean isSamsungEmailOpen() {
        return m_strFilePath.contains("data/com.android.email/cache");
    }

    /**
     * Same warning flow as onHelp, using key 308 and onRunShareClickListener.
     */
    public void onShare() {
        if (CMModelDefine.isShowConnetNetWorkPopup(mActivity, 308)) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
            TextView tv = (TextView) networkView.findViewById(R.id.tv_alarm_connet_network);
            mCheckBox = (CheckBox) networkView.findViewById(R.id.check_box_alarm_connet_network);
            if (Utils.getIsConnectWlan(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_wlan_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onRunShareClickListener, onNetWorkUseAlarmCancelListener);
            } else if (Utils.getIsConnectMobileNetwork(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_mobile_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onRunShareClickListener, onNetWorkUseAlarmCancelListener);
            } else {
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
            }
        } else {
            connectOnShare();
        }
    }

    /**
     * Shares only the selected text as plain text through a chooser; with no selection the intent
     * is sent without text.
     */
    private void connectOnShare() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        // share a text
        String strSelected = m_EditText.getText().toString().substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
        // On devices configured for it, two extras mark the text as coming from this app.
        if(strSelected != null && strSelected.length() > 0){

            if( CMModelDefine.Diotek.isSendTextFileAsExtraText(m_EditText.getContext()) ){
                intent.putExtra(CMModelDefine.Diotek.getExtraAppName(), "PolarisOffice");
                intent.putExtra(CMModelDefine.Diotek.getExtraTextKey(), true);
            }

            intent.putExtra(android.content.Intent.EXTRA_TEXT, strSelected);
        }

        startActivity(Intent.createChooser(intent, m_EditText.getContext().getResources().getString(R.string.popup_str_share)));
    }

    public void onGooleSearch(String strSearch) {
        if (CMModelDefine.isShowConnetNetWorkPopup(mActivity, 309)) {
            mSearchGoogleString = strSearch;
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
            TextView tv = (TextView) networkView.findViewById(R.id.tv_alarm_connet_network);
            mCheckBox = (CheckBox) networkView.findViewById(R.id.check_box_alarm_connet_network);
            if (Utils.getIsConnectWlan(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_wlan_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
            } else if (Utils.getIsConnectMobileNetwork(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_mobile_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
            } else {
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
            }
        } else {
            connectGooleSearch(strSearch);
        }
    }

    /**
     * Starts ACTION_WEB_SEARCH only when some activity handles it; otherwise nothing happens.
     */
    private void connectGooleSearch(String strSearch) {

        // Create the text message with a string
        Intent intent = new Intent(android.content.Intent.ACTION_WEB_SEARCH);

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            // Start an activity if it's safe
            intent.putExtra(SearchManager.QUERY, strSearch);
            startActivity(intent);
        }
    }

    /**
     * @brief SMultiWindowActivity 를 생상한다
     */
    private void onCreateOnKKOver() {
        // Size and mode changes from the multi-window SDK both report the window state to
        // onMultiWindowStatusChanged; a NoClassDefFoundError skips the listener entirely.
        try {
            mSMultiWindowActivity = new SMultiWindowActivity(this);
            mSMultiWindowActivity.setStateChangeListener(new SMultiWindowActivity.StateChangeListener() {

                @Override
                public void onZoneChanged(int zone) {}

                @Override
                public void onSizeChanged(Rect size) {
                    boolean isMW = !mSMultiWindowActivity.isNormalWindow();
                    onMultiWindowStatusChanged(isMW);
                }

                @Override
                public void onModeChanged(boolean mode) {
                    boolean isMW = !mSMultiWindowActivity.isNormalWindow();
                    onMultiWindowStatusChanged(isMW);
                }
            });
        } catch (NoClassDefFoundError e) {
            // For the device which doesn't support multiwindow
        }

    }

    /**
     * Logs the window status and reports it; onMultiWindowStatusChanged decides from
     * MultiWindowWrapper's current state, not from the argument.
     */
    public void onWindowStatusChanged(boolean max, boolean min, boolean pinup) {
        CMLog.d("multiwindow", "onWindowStatusChanged(max[" + max + "]min[" + min + "]pinup[" + pinup + "]");
        // isNormalWindow == false일 경우 Multi-Window 상태, onMultiWindowStatusChanged(true)를 전달
        onMultiWindowStatusChanged(!max);
    }

    /**
     * Acts only on a transition: normal to multi dismisses all popups, multi to normal calls an
     * empty hook, and an unchanged state is logged and ignored.
     */
    private void onMultiWindowStatusChanged(boolean mIsMaximized) {

        boolean isMW = !MultiWindowWrapper.getInstance().isNormalWindow(this);

        if (mIsMultiWindow == isMW) {
            CMLog.e("onMultiWindowStatusChanged", "Even");
            return;
        } else if (mIsMultiWindow == false && isMW == true) {
            CMLog.e("onMultiWindowStatusChanged", "Normal -> Multi");
            onChangedFromNormalWindowToMultiWindow();
            mIsMultiWindow = true;
        } else if (mIsMultiWindow == true && isMW == false) {
            CMLog.e("onMultiWindowStatusChanged", "Multi -> Normal");
            onChangedFromMultiwindowToNormalWindow();
            mIsMultiWindow = false;
        }

    }

    protected void onChangedFromNormalWindowToMultiWindow() {
        if (m_menuPopup != null && m_menuPopup.isShowing()) {
            m_menuPopup.dismiss();
        }
        if (m_optionMenu != null && m_optionMenu.isShowing()) {
            m_optionMenu.dismissPopupWindow();
        }
        if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
            m_formaticonMenu.dismissPopupWindow();
        }
        if (m_findopMenu != null && m_findopMenu.isShowing()) {
            m_findopMenu.dismissPopupWindow();
        }
        if (m_replaceopMenu != null && m_replaceopMenu.isShowing()) {
            m_replaceopMenu.dismissPopupWindow();
        }
    }

    protected void onChangedFromMultiwindowToNormalWindow() {

    }


    /**********************************************************************
     *
     * Keyboard Event process section
     *
     ***********************************************************************/
    private class TextEditorKeyController {

        /**
         * Key strategy chosen per event by setKeyEventOwner from the view that received the key.
         */
        private KeyEventable mKeyEventable;

        /**
         * Attaches the shared key listener to the working toolbar, find and replace views as they
         * are when the controller is created.
         */
        public TextEditorKeyController() {
            m_btnFormatIcon.setOnKeyListener(onKeyListener);
            m_btnUndo.setOnKeyListener(onKeyListener);
            m_btnRedo.setOnKeyListener(onKeyListener);
            m_btnFind.setOnKeyListener(onKeyListener);
            m_btnProperties.setOnKeyListener(onKeyListener);
            m_btnMenu.setOnKeyListener(onKeyListener);

            m_btnFindOption.setOnKeyListener(onKeyListener);
            m_edtFind.setOnKeyListener(onKeyListener);
            m_btnFindNextFind.setOnKeyListener(onKeyListener);

            m_btnReplaceOption.setOnKeyListener(onKeyListener);
            m_btnReplaceNextFind.setOnKeyListener(onKeyListener);

            m_edtReplaceFind.setOnKeyListener(onKeyListener);
            m_btnReplace.setOnKeyListener(onKeyListener);
            m_edtReplace.setOnKeyListener(onKeyListener);
            m_btnReplaceAll.setOnKeyListener(onKeyListener);
        }

        /**
         * LEGACY_KEY_CTRL is compared with the key code on releases before 4.0; METAKEY_CTRL_ON
         * equals the platform's META_CTRL_ON bit and is tested against the meta state.
         */
        private final int LEGACY_KEY_CTRL = 0x2;
        private final int METAKEY_CTRL_ON = 0x1000;

        private CheckBox mCbMatchCase;
        private CheckBox mCbMatchWhole;

        /**
         * Toggles focusability of every action-bar and find button together; the editor becomes
         * unfocusable while the bar holds focus and is clicked when focus returns to it.
         */
        public void setActionBarFocus(boolean a_isFocus) {
            m_btnFind.setFocusable(a_isFocus);
            m_btnProperties.setFocusable(a_isFocus);
            m_btnMenu.setFocusable(a_isFocus);
            m_btnFindOption.setFocusable(a_isFocus);
            m_btnFindPrevFind.setFocusable(a_isFocus);
            m_btnFindNextFind.setFocusable(a_isFocus);
            m_btnUndo.setFocusable(a_isFocus);
            m_btnRedo.setFocusable(a_isFocus);
            m_btnFormatIcon.setFocusable(a_isFocus);

            // action bar 해제시는 edittext로 focus 이동. 이 코드가 없으면 계속 m_btnFind에 focus나있음.
            if(a_isFocus == true){
                m_EditText.setFocusable(false);
            } else {
                m_EditText.setFocusable(true);
                m_EditText.callOnClick();
            }
        }

        /**
         * True when any action-bar or find button has focus.
         */
        public boolean isActionBarFocused() {
            return m_btnFind.isFocused() ||
                    m_btnProperties.isFocused() ||
                    m_btnMenu.isFocused() ||
                    m_btnFindOption.isFocused() ||
                    m_btnFindPrevFind.isFocused() ||
                    m_btnFindNextFind.isFocused() ||
                    m_btnUndo.isFocused() ||
                    m_btnRedo.isFocused() ||
                    m_btnFormatIcon.isFocused();
        }

        /**
         * Routes key down and key up; other actions return false.
         */
        private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View a_view, int a_keyCode, KeyEvent a_event) {
                boolean result = false;
                if(a_event.getAction() == KeyEvent.ACTION_DOWN)
                    result = onKeyDown(a_view, a_keyCode, a_event);
                else if(a_event.getAction() == KeyEvent.ACTION_UP)
                    result = onKeyUp(a_view, a_keyCode, a_event);

                return result;
            }

            // Picks the strategy for the view, then: Alt (4.0 and later) or the legacy Ctrl code
            // leaves the action bar; Enter/center and left/right defer to the strategy; down in
            // find mode is always consumed and moves to the editor only with Ctrl; elsewhere down
            // leaves a focused action bar or defers; up defers. Returning true consumes the key.
            private boolean onKeyDown(View a_view, int a_keyCode, KeyEvent a_keyEvent) {
                boolean isSuccess = false;
                boolean isCtrl = false;
                if ((a_keyEvent.getMetaState() & METAKEY_CTRL_ON) == METAKEY_CTRL_ON) {
                    isCtrl = true;
                }

                setKeyEventOwner(a_view);

                switch (a_keyCode) {
                    case KeyEvent.KEYCODE_ALT_LEFT:
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Android 4.0 ICS 분기 설정
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            setActionBarFocus(false);
                        }
                        break;
                    case LEGACY_KEY_CTRL:
                        // Android 4.0 미만 분기 설정
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            setActionBarFocus(false);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_keyEvent.getAction());
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isSuccess = mKeyEventable.onKeyLeft();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        isSuccess = mKeyEventable.onKeyRight();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (m_nShowMode == TYPE_SHOW_FIND_MODE) {
                            //if this screen's focus is action bar, move to edittext
                            if (isCtrl == true) {
                                setActionBarFocus(false);
                                m_EditText.requestFocus();
                            }
                            isSuccess = true;
                        } else {
                            //moving focus in actionbar view
                            if (isActionBarFocused() == true) {
                                setActionBarFocus(false);
                                isSuccess = true;
                            } else {
                                isSuccess = mKeyEventable.onKeyDown();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        isSuccess = mKeyEventable.onKeyUp();
                        break;
                    default:
                        break;
                }

                return isSuccess;
            }
        };

        /**
         * A fresh strategy object is made for each event; ids not listed keep the previous
         * strategy.
         */
        private void setKeyEventOwner(View a_view) {
            int viewId = a_view.getId();

            switch (viewId) {

                case R.id.tvFormatIcon:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnFind:
                    mKeyEventable = new FindKeyEvent();
                    break;
                case R.id.btnProperties:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnMenu:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnFindOption:
                    mKeyEventable = new FindOptionKeyEvent();
                    break;
                case R.id.edtFind:
                    mKeyEventable = new FindEditKeyEvent();
                    break;
                case R.id.btnFindNextFind:
                    mKeyEventable = new FindNextKeyEvent();
                    break;
                case R.id.btnReplaceOption:
                    mKeyEventable = new ReplaceOptionKeyEvent();
                    break;
                case R.id.edtReplaceFind:
                    mKeyEventable = new ReplaceFindEditKeyEvent();
                    break;
                case R.id.btnReplaceNextFind:
                    mKeyEventable = new ReplaceNextKeyEventable();
                    break;
                case R.id.edtReplace:
                    mKeyEventable = new ReplaceEditKeyEvent();
                    break;
                case R.id.btnReplace:
                    mKeyEventable = new ReplaceKeyEventable();
                    break;
                case R.id.btnReplaceAll:
                    mKeyEventable = new ReplaceAllKeyEventable();
                    break;
                case R.id.llMatchCase:
                    mKeyEventable = new MatchCaseKeyEvent();
                    break;
                case R.id.llMatchWholeWord:
                    mKeyEventable = new MatchWholeKeyEvent();
                    break;
                default:
                    break;
            }
        }


        /**
         * Only Enter and D-pad center are handled on key up.
         */
        private boolean onKeyUp(View a_view, int a_keyCode, KeyEvent a_event) {
            setKeyEventOwner(a_view);

            boolean isSuccess = false;
            switch (a_keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_event.getAction());
                    break;
            }

            return isSuccess;
        }

        /**
         * Default strategy: left, right and Enter pass through (false), while up and down are
         * consumed (true), so focus does not move vertically.
         */
        private class KeyEventable {
            protected boolean onKeyLeft() {
                return false;
            }

            protected boolean onKeyRight() {
                return false;
            }

            protected boolean onKeyDown() {
                return true;
            }

            protected boolean onKeyUp() {
                return true;
            }

            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return false; //enter, center
            }
        }

        /**
         * Left from Find moves focus to the format icon when it is enabled and is always consumed.
         */
        private class FindKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyLeft() {
                if (m_btnFormatIcon.isEnabled()) {
                    m_btnFormatIcon.requestFocus();
                }
                return true;
            }
        }

        private class FindOptionKeyEvent extends KeyEventable {
            public FindOptionKeyEvent() {
            }
        }

        /**
         * Enter and center are consumed in the find box; right passes through when Prev is
         * enabled, jumps to Next when only Next is enabled, and is consumed when neither is.
         */
        private class FindEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyRight() {
                if (m_btnFindPrevFind.isEnabled() == true) {
                    return false;
                } else if (m_btnFindNextFind.isEnabled() == true) {
                    m_btnFindNextFind.requestFocus();
                    return true;
                }

                return true;
            }
        }

        private class FindNextKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }
        }

        /**
         * Down passes through from the replace option only while Replace is enabled.
         */
        private class ReplaceOptionKeyEvent extends KeyEventable {
            public ReplaceOptionKeyEvent() {
            }

            @Override
            protected boolean onKeyDown() {
                return !m_btnReplace.isEnabled();
            }
        }

        /**
         * Right is consumed; down passes through only while Replace All is enabled.
         */
        private class ReplaceNextKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }

            @Override
            protected boolean onKeyDown() {
                return !m_btnReplaceAll.isEnabled();
            }
        }

        /**
         * In the replace-find box Enter is consumed, right passes through only while Next is
         * enabled, and down always passes through.
         */
        private class ReplaceFindEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyRight() {
                return !m_btnReplaceNextFind.isEnabled();
            }

            @Override
            protected boolean onKeyDown() {
                return false;
            }
        }

        /**
         * Left is consumed and up passes through from Replace.
         */
        private class ReplaceKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyLeft() {
                return true;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        /**
         * Right is consumed and up passes through from Replace All.
         */
        private class ReplaceAllKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        /**
         * In the replace-with box Enter is consumed; left and right pass through only while
         * Replace or Replace All, respectively, is enabled; up passes through.
         */
        private class ReplaceEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyLeft() {
                return !m_btnReplace.isEnabled();
            }

            @Override
            protected boolean onKeyRight() {
                return !m_btnReplaceAll.isEnabled();
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        private class MatchCaseKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                // after handling this event, onKeyUp event's nothing to do
                if (a_event != KeyEvent.ACTION_UP) {
                    return true;
                }

                if (mCbMatchCase.isChecked() == true) {
                    m_bFind_MachCase = mCbMatchCase.isChecked();
                    mCbMatchCase.setChecked(false);
                } else {
                    m_bFind_MachCase = mCbMatchCase.isChecked();
                    mCbMatchCase.setChecked(true);
                }

                AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);

                return false;
            }

            @Override
            protected boolean onKeyDown() {
                return false;
            }
        }

        private class MatchWholeKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                // after handling this event, onKeyUp event's nothing to do
                if (a_event != KeyEvent.ACTION_UP) {
                    return true;
                }

                if (mCbMatchWhole.isChecked() == true) {
                    m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
                    mCbMatchWhole.setChecked(false);
                } else {
                    m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
                    mCbMatchWhole.setChecked(true);
                }

                AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);

                return false;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }

            @Override
            protected boolean onKeyDown() {
                if (getViewMode() == 1 || getViewMode() == 2) {
                    return true;
                }

                return false;
            }

        }
    }

    public void requestFocusFindeEditText() {
        m_edtFind.requestFocus();
    }

    /**
     * True when either the find or the replace bar is visible; a null bar counts as hidden.
     */
    public boolean isFindReplaceMode() {
        if ((m_llFind == null || m_llFind.getVisibility() != View.VISIBLE) &&
             (m_llReplace == null || m_llReplace.getVisibility() != View.VISIBLE)) {
            return false;
        }
        return true;
    }

    /**
     * True when some activity resolves a mailto: send-to intent.
     */
    public boolean exsistEmailApplication() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:"));

        PackageManager pm = getPackageManager();

        if (intent.resolveActivity(pm) != null) {
            return true;
        }

        return false;
    }

    /**
     * Builds the beam message for the current file and reacts when the push completes.
     */
    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
        @Override
        public void onNdefPushComplete(NfcEvent event) {
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
                if( sbeamSupport == true ) {
                    if(mSBeamEnabled) {
                        SBeamUtils.startSBeamDirectShareService(TextEditorActivity.this);
                    } else {
                        SBeamUtils.startSBeamPopupActivity(TextEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                    }
                }
            }
        }

        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            // Builds the beam record for the current path, swapping in an error record when the
            // feature is off or the payload is empty; returns null when the feature flag is off or
            // the device is unsupported.
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
                if( sbeamSupport == true ) {
                    // Read whether S Beam is enabled
                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(TextEditorActivity.this);
                    NdefRecord record = SBeamUtils.createSBeamNdefRecord(TextEditorActivity.this, new String[]{m_strFilePath});
                    // Only emptiness of the payload is checked.
                    String payload = new String(record.getPayload());
                    // Check S Beam Enable
                    if(!mSBeamEnabled) {
                        // Create NDEF Error Record (SBeam off)
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
                    } else if(payload.equals("")) {
                        // Create NDEF Error Record (File not selected record)
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }
                    return SBeamUtils.createSBeamNdefMessage(record);
                }
            }

            return null;
        }
    }

    /****************************************************************************
     * Inner Class
     ****************************************************************************/
    private class SaveProgress extends Thread {
        private ProgressDialog pd = null;
        private boolean delete = false;

        /**
         * Runs on the UI thread: shows the saving dialog and calls saveFile, which checks write
         * access and records path and name, before the thread starts. delete is passed through to
         * saveProcess.
         */
        SaveProgress(boolean bDelete) {
            delete = bDelete;
            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    insertThumbnail();
                }

            });
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.dm_progress_saving));

            pd.show();
            // If saveFile refused, run() still calls saveProcess for the same path.
            saveFile(m_strFilePath);
            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            final boolean bSaved = m_EditText.saveProcess(m_strFilePath, true, delete);
            m_Handler.post(new Runnable() {

                @Override
                public void run() {
                    pd.dismiss();
                    setShowMode(TYPE_SHOW_TITLE_MODE);
                    m_EditText.setLoadingProgress(false);
                    // A failed write keeps the edits marked and the activity open. With delete
                    // set, a save that succeeded closes the activity.
                    if (!bSaved) {
                        m_EditText.setChanged(true);
                        Toast.makeText(TextEditorActivity.this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
                    }
                    else if (delete)
                        finish();
                }
            });
        }
    }
    private class UndoRedoProgress extends Thread {
        private ProgressDialog pd = null;
        private boolean undo;

        private int pos;

        UndoRedoProgress(boolean bUndo) {
            undo = bUndo;
            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            if (undo)
                pd.setMessage(getResources().getString(R.string.te_progressdialog_title_undo));
            else
                pd.setMessage(getResources().getString(R.string.te_progressdialog_title_redo));
            pd.show();
            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            // Undo or redo runs on the worker thread; the editor returns a caret position or -1,
            // and the UI thread then applies the position, refreshes the undo/redo buttons and
            // clears the loading flag.
            if (undo)
                pos = m_EditText.undo();
            else
                pos = m_EditText.redo();
            m_Handler.post(new Runnable() {

                @Override
                public void run() {
                    if (pos != -1)
                        m_EditText.undoRedoViewProcess(pos);
                    undoredoStateChange();

                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });
        }
    }

    private class ReplaceAllProgress extends Thread {
        private ProgressDialog pd = null;

        ReplaceAllProgress() {
            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.cm_progress_all_replacing));

            pd.show();
            m_EditText.setLoadingProgress(true);
            m_EditText.requestFocus();
        }

        /**
         * replaceAllText runs on the worker thread; the UI thread then shows the cap message, the
         * not-found toast for zero replacements, or the count.
         */
        public void run() {
            replaceAllText(m_edtReplaceFind.getText().toString(), m_edtReplace.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord);
            m_Handler.post(new Runnable() {

                public void run() {
                    // At the cap the view returns to the block and position where the run stopped,
                    // matching where the next replace-all will continue.
                    if (m_nReplaceCnt >= SIZE_REPLACE_MAX_COUNT) {
                        m_EditText.loadBlock(m_nFindBlock, false);
                        m_EditText.setSelection(m_nFindBeginPos);
                        Toast toast = Toast.makeText(TextEditorActivity.this, R.string.te_maxreplacement, Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        m_EditText.loadBlock(0, false);
                        if (m_nReplaceCnt == 0) {
                            Toast toast = Toast.makeText(TextEditorActivity.this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            String resultmsg = String.format(getResources().getString(R.string.te_replacementcompleted), m_nReplaceCnt);
                            Toast toast = Toast.makeText(TextEditorActivity.this, resultmsg, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });
        }
    }

    private class ReplaceProgress extends Thread {
        private ProgressDialog pd = null;
        private int nOffset = -1;

        /**
         * The single replace runs here on the UI thread, so it sees the current selection; run()
         * then searches for the next occurrence.
         */
        ReplaceProgress() {
            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.cm_progress_replacing));
            pd.show();
            m_EditText.requestFocus();
            m_EditText.hideSoftKeyboard();
            replaceText(m_edtReplaceFind.getText().toString(), m_edtReplace.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord);
            m_EditText.setLoadingProgress(true);
        }

        /**
         * The search runs on the worker thread; two posted runnables load the hit's block and then
         * select the match or report failure through replaceViewProcess.
         */
        public void run() {
            nOffset = findNextText(m_edtReplaceFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    if (m_EditText.getCurBlock() != m_nFindBlock) {
                        m_EditText.loadBlock(m_nFindBlock, false);
                    }
                }
            });
            m_Handler.post(new Runnable() {

                public void run() {
                    replaceViewProcess(m_edtReplaceFind.getText().toString(), nOffset, false);
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });
        }
    }

    private class FindProgress extends Thread {
        private ProgressDialog pd = null;
        private int nOffset = -1;
        private int nMode;

        /**
         * The dialog can be cancelled; cancelling sets the stop flag that the search loops check,
         * and they return -1.
         */
        FindProgress(int mode) {
            nMode = mode;

            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.cm_progress_searching));
            pd.show();
            m_EditText.setFlingFlag(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    setFindStopflag(true);
                }
            });
            m_EditText.setLoadingProgress(true);
            m_EditText.requestFocus();
            m_EditText.hideSoftKeyboard();
        }

        @Override
        public void run() {
            // Whole-word matching is switched off for good when the find text contains a listed
            // character.
            if (hasSpecialWord(m_edtFind.getText().toString())) {
                m_bFind_MachWholeWord = false;
            }

            switch (nMode) {
                case 0:
                    nOffset = findNextText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
                    break;
                case 1:
                    nOffset = findPreText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, false);
                    break;
                case 2:
                    nOffset = findNextText(m_edtReplaceFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
                    break;
            }

            m_Handler.post(new Runnable() { // load the found block before the delayed view update
                        public void run() {
                            if (m_EditText.getCurBlock() != m_nFindBlock) {
                                m_EditText.loadBlock(m_nFindBlock, true);
                            }
                        }
                    });

            // Applies the result 500 ms later, after the block load posted above, and focuses Next
            // or Prev for the find modes.
            m_Handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    switch (nMode) {
                        case 0:
                            findNextViewProcess(m_edtFind.getText().toString(), nOffset, true);
                            m_btnFindNextFind.requestFocus();
                            break;
                        case 1:
                            findPrevViewProcess(m_edtFind.getText().toString(), nOffset);
                            m_btnFindPrevFind.requestFocus();
                            break;
                        case 2:
                            findNextViewProcess(m_edtReplaceFind.getText().toString(), nOffset, true);
                            break;
                    }
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);

                }
            }, 500);
        }
    }

    /**
     * Turns bookmark byte offsets into a block and a character selection, then shows it.
     */
    private class OffsetToCaret extends Thread {
        ProgressDialog pd = null;
        LinkedList<TextBlock> list;
        int resultBlock = 0;
        int[] caretposition;
        int[] byteoffset;

        /**
         * The block offset list is taken on the UI thread before the thread starts, and the dialog
         * is shown there.
         */
        public OffsetToCaret(int[] pos) {
            this.byteoffset = pos;
            this.list = m_EditText.getBlockOffsetList();
            pd = new ProgressDialog(TextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.te_bookmark_loadingdialog));
            pd.show();
        }

        @Override
        public void run() {
            // findBlock and findCaret run on the worker thread; the UI thread loads the block and
            // 500 ms later selects the range and scrolls so its line sits a third of the way down.
            resultBlock = findBlock();
            caretposition = findCaret();

            m_Handler.post(new Runnable() {
                public void run() {
                    m_EditText.loadBlock(resultBlock, false);
                    m_Handler.postDelayed(new Runnable() {
                        public void run() {
                            Layout layout = m_EditText.getLayout();
                            int caretline = layout.getLineForOffset(caretposition[0]);
                            int line = layout.getLineTop(caretline);

                            m_EditText.setSelection(caretposition[0], caretposition[1]);
                            m_EditText.scrollTo(0, line - m_EditText.getHeight() / 3);
                        }
                    }, 500);
                    pd.dismiss();
                }
            });
        }

        /**
         * Encodes growing prefixes of the block's text in the current charset until the prefix
         * byte length reaches each offset. Example: a block starting at byte 100 with text aé b,
         * offsets 101 and 104: the prefix a (1 byte) reaches 101 at i=1 and aé plus space (4
         * bytes) reaches 104 at i=3, giving characters 1..3.
         */
        private int[] findCaret() {
            int[] result = { 0, 0 };
            boolean findLeftSuccess = false;
            boolean findRightSuccess = false;
            String str = m_EditText.getBlockText(resultBlock);
            String charsetName = getCurCharset();
            byte[] tempByte;
            int length;
            try {
                // An offset never reached leaves that end at 0; an unsupported charset also
                // returns {0, 0}.
                for (int i = 0; i < str.length(); i++) {
                    tempByte = str.substring(0, i).getBytes(charsetName);
                    length = tempByte.length;
                    if ((list.get(resultBlock).m_nStartOffset + length >= byteoffset[0]) && (findLeftSuccess != true)) {
                        findLeftSuccess = true;
                        result[0] = i;
                    }
                    length = tempByte.length;
                    if ((list.get(resultBlock).m_nStartOffset + length >= byteoffset[1]) && (findRightSuccess != true)) {
                        findRightSuccess = true;
                        result[1] = i;
                    }
                    if ((findLeftSuccess == true) && (findRightSuccess == true)) {
                        // When the block is not 0 and the editor lacks select-all support, both
                        // positions are shifted by the previous block's character count.
                        if ((resultBlock != 0) && (m_EditText.isSelectAllSupport() == false)) {
                            int charCount = list.get(resultBlock - 1).m_nCharCount;
                            result[0] = result[0] + charCount;
                            result[1] = result[1] + charCount;
                        }
                        return result;
                    }
                }
            } catch (UnsupportedEncodingException e) {
            }
            return result;
        }

        /**
         * Picks the first block whose start offset is below the first offset and whose end offset
         * is at or past the second; block 0 when none qualifies.
         */
        private int findBlock() {
            int result = 0;
            TextBlock blockInfo;
            for (int i = 0; i < list.size(); i++) {
                blockInfo = list.get(i);
                if ((blockInfo.m_nStartOffset < byteoffset[0]) && (blockInfo.m_nEndOffset >= byteoffset[1])) {
                    result = i;
                    break;
                }
            }
            return result;
        }
    }
}
