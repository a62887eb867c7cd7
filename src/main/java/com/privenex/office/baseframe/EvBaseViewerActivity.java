package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.share.FileSharer;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeNotifier;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.print.OfficePrintManager;
import com.privenex.polarisoffice5.setting.SettingActivity;
import com.privenex.polarisviewer5.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Base of every document screen run on the engine. The subclass sets R.layout.main as its content
 * and then calls onCreate here, which reads the launcher's extras (key_filename, INTCMD,
 * search-key), makes the action bar and hands the file to the document view, which opens it
 * through the engine once its surface has a size. The engine's viewer callbacks, the gesture procs' messages and the action bar's menu
 * events all arrive here first; subclasses override what they handle themselves.
 */
public abstract class EvBaseViewerActivity extends BaseActivity implements EvGestureCallback, EvListener.ViewerListener,
	EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType
{
	private static final String LOG_CAT = "EvBaseViewerActivity";

	/** Bundle keys of the messages sent to messageHandler and to the subclasses' handlers. */
	protected static final String dialogId = "DIALOG_ID";
	protected static final String searchResultCode = "SEARCH_RESULT_CODE";
	protected static final String searchContent = "SEARCH_CONTENT";

	public EvInterface mEvInterface = null;
	public EvBaseView mView = null;
	public MainActionBar mMainActionBar = null;
	public EvClipboardHelper mClipBoard = null;
	public DictionaryPanelMain m_DictionaryPanel = null;
	public ConfigurationChangeNotifier mConfigurationChangeNotifier = null;
	protected MWDnDOperator mMWDnD = null;
	protected PenDrawOptionsView mPenDrawOptionsView = null;
	protected QuickScroll mQuickScroll = null;
	protected CheckBox mCheckBox = null;
	protected OfficePrintManager mOfficePrintManager = OfficePrintManager.getInsTance();
	protected FileSharer mFileSharer = null;

	public String mstrOpenFilePath = null;
	protected String mTempPath = null;
	protected String mstrRequestThumbnailPath = null;
	protected String mBookmarkPath = null;
	protected String mSearchKey = null;
	protected int mOpenType = 0;
	protected int mDocType = 0;
	protected int mDocExtensionType = 0;

	protected View mFindBar = null;
	protected View mReplaceBar = null;
	protected View mFreeDrawBar = null;
	protected EditText mFindEdit = null;

	public boolean mbLoadComplete = false;
	protected boolean mIsViewerMode = true;
	protected boolean mIsContentSearch = false;
	protected boolean mbSpellCheck = false;
	protected boolean bEncryptDoc = false;
	protected boolean mbSaveing = false;
	protected boolean mbIsSavedAs = false;
	protected boolean mbSaveAndFinish = false;
	protected boolean mRequestThumbnailOnSave = false;
	protected boolean mCheckOriginalKeep = false;
	protected boolean mbFreeDrawMode = false;
	protected boolean mbTableDrawMode = false;
	private boolean mbFindMode = false;
	private String mFindText = null;
	/** The find options' ticks, kept while the screen is open: match case, whole word. */
	private boolean[] mFindOptions = new boolean[2];

	private Rect mMotionEventRect = null;

	/**
	 * msg 3 closes the dialog whose id is in the bundle under dialogId; msg 888 looks up the word
	 * in obj in the dictionary panel.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 3:
				DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, msg.getData().getInt(dialogId));
				break;
			case 888:
				if (msg.obj != null)
				{
					if (m_DictionaryPanel == null)
						m_DictionaryPanel = new DictionaryPanelMain(EvBaseViewerActivity.this);
					if (mMainActionBar != null)
						m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
					m_DictionaryPanel.startService(EvBaseViewerActivity.this);
					m_DictionaryPanel.setSearchKeyword(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mEvInterface = EvInterface.getInterface();

		Intent intent = getIntent();
		mOpenType = intent.getIntExtra("INTCMD", 0);
		mstrOpenFilePath = intent.getStringExtra("key_filename");
		mSearchKey = intent.getStringExtra("search-key");
		mIsContentSearch = mSearchKey != null && mSearchKey.length() > 0;

		// temp folder: the model's custom path, then "polarisTemp", then the default temp path,
		// then the SD root; each engine handle gets its own subfolder
		mTempPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_TEMP_PATH, "polarisTemp", CMDefine.OfficeDefaultPath.TEMP_PATH, this) + GetInterfaceHandle() + "/";
		FileUtils.makeDirectory(mTempPath, true, this);
		mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
		mDocType = getDocTypeByExtension(mDocExtensionType);

		if (mClipBoard == null)
			mClipBoard = new EvClipboardHelper(this);
		mConfigurationChangeNotifier = new ConfigurationChangeNotifier();
		mMWDnD = new MWDnDOperator(this);
		mQuickScroll = new QuickScroll(this);
		mFileSharer = new FileSharer(this);

		mMainActionBar = new MainActionBar(this, mDocExtensionType, mstrOpenFilePath);
		if (mstrOpenFilePath != null)
			mMainActionBar.setTitle(FileUtils.getFileName(mstrOpenFilePath));
		mMainActionBar.show();

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout);
		InitFindBar();
		mFreeDrawBar = findViewById(R.id.freedraw_bar);
		mPenDrawOptionsView = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);

		mView = (EvBaseView)findViewById(R.id.EvBaseView);
		setEvListener();
		int modeType = (mDocExtensionType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_RTF) ? 37 : mDocType;
		mView.setInit(this, modeType, mstrOpenFilePath, mDocExtensionType, mOpenType, 0, mTempPath, mBookmarkPath);

		if (mOpenType == 1 || mOpenType == 8)
			NewDocumentMode();

		MyApplication.getInstance().setCurrentViewer(this);
	}

	/**
	 * Document kind of an engine extension type, as the action bar maps it.
	 */
	private static int getDocTypeByExtension(int extType)
	{
		switch (extType)
		{
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPT:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPTX:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPS:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPSX:
			return 3;
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOC:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOCX:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_RTF:
			return 1;
		case 3:
			return 6;
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS:
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX:
			return 2;
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PDF:
			return 5;
		case E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_CSV:
			return 38;
		default:
			return 0;
		}
	}

	/**
	 * Points the engine's callbacks at this screen. Subclasses with more listeners override it.
	 */
	public void setEvListener()
	{
		mEvInterface.ISetListener(this, null, null, null, null, null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// a screen started from here (bookmarks, annotation list) may have taken the engine's callbacks
		if (mEvInterface != null)
			setEvListener();
	}

	@Override
	protected void onDestroy()
	{
		if (MyApplication.getInstance() != null && MyApplication.getInstance().getCurrentViewer() == this)
			MyApplication.getInstance().setCurrentViewer(null);

		if (m_DictionaryPanel != null)
		{
			m_DictionaryPanel.stopDictionaryService();
			m_DictionaryPanel = null;
		}
		if (mMainActionBar != null)
		{
			mMainActionBar.MainActionBarFinalize();
			mMainActionBar = null;
		}
		if (mView != null)
			mView.destory();
		if (mEvInterface != null)
		{
			if (mstrOpenFilePath != null)
				mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
			mEvInterface.IClose();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (mConfigurationChangeNotifier != null)
			mConfigurationChangeNotifier.notifyConfigurationChanged(newConfig);
		if (m_DictionaryPanel != null)
			m_DictionaryPanel.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		if (mMainActionBar != null)
			mMainActionBar.onLocaleChanged();
		if (m_DictionaryPanel != null)
			m_DictionaryPanel.onLocaleChange();
	}

	@Override
	public void onBackPressed()
	{
		if (isShownDictionaryPanel())
		{
			hideDictionaryPanel();
			return;
		}
		if (FindBarClose())
			return;
		if (mView != null && mView.onBackPressed())
			return;
		super.onBackPressed();
	}

	/**
	 * The launcher opens another file while this one is shown: the screens opened from this one
	 * close on the close broadcast, and this screen closes to make room.
	 */
	public void fisnishbyMultipleLauncher()
	{
		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisviewer5.CLOSE");
		sendBroadcast(intent);
		finish();
	}

	protected void NewDocumentMode()
	{
		mIsViewerMode = false;
	}

	protected void TemplateDocumetMode()
	{
		mIsViewerMode = false;
	}

	protected Message fillMsg(int what, String key1, int value1, String key2, int value2)
	{
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bundle = new Bundle();
		if (key1 != null)
			bundle.putInt(key1, value1);
		if (key2 != null)
			bundle.putInt(key2, value2);
		msg.setData(bundle);
		return msg;
	}

	// ---------------------------------------------------------------- state

	public String getOpenFilePath()
	{
		return mstrOpenFilePath;
	}

	public int getDocType()
	{
		return mDocType;
	}

	public int getDocExtensionType()
	{
		return mDocExtensionType;
	}

	public boolean getIsEncryptDoc()
	{
		return bEncryptDoc;
	}

	public boolean IsViewerMode()
	{
		return mIsViewerMode;
	}

	public void setViewerMode(boolean isViewerMode)
	{
		mIsViewerMode = isViewerMode;
		if (mMainActionBar != null)
			mMainActionBar.changeUndoRedoLayout();
	}

	public EvBaseView getScreenView()
	{
		return mView;
	}

	public View getmView()
	{
		return mView;
	}

	public MainActionBar getMainActionBar()
	{
		return mMainActionBar;
	}

	public EvClipboardHelper getClipboardhelper()
	{
		return mClipBoard;
	}

	public DictionaryPanelMain getDictionaryPanelMain()
	{
		return m_DictionaryPanel;
	}

	public MWDnDOperator getMWDnD()
	{
		return mMWDnD;
	}

	public PenDrawOptionsView getPenDrawOption()
	{
		return mPenDrawOptionsView;
	}

	public QuickScroll getQuickScroll()
	{
		return mQuickScroll;
	}

	public Rect getMotionEventRect()
	{
		return mMotionEventRect;
	}

	public void setMotionEventRect(Rect rect)
	{
		mMotionEventRect = rect;
	}

	public int GetInterfaceHandle()
	{
		return mEvInterface != null ? mEvInterface.getJNIInterfaceHandleValue() : 0;
	}

	public float dipToPx(float dip)
	{
		return Utils.dipToPx(this, dip);
	}

	public boolean getReflowText()
	{
		return mEvInterface != null && mEvInterface.IGetConfig().nReflowState != 0;
	}

	public void setFocus()
	{
		if (mView != null)
			mView.requestFocus();
	}

	public void isScroll(boolean bScroll)
	{
	}

	public void dismissPopupWindow()
	{
		if (mView != null && mView.mGestureProc != null && mView.mGestureProc.mPopupMenu != null && mView.mGestureProc.mPopupMenu.isShowing())
			mView.mGestureProc.mPopupMenu.dismissAll();
		if (mMainActionBar != null)
			mMainActionBar.dismissMenuPopup();
	}

	// ---------------------------------------------------------------- gesture messages

	/**
	 * Messages of the gesture procs and popups not handled by a subclass. 45 asks whether a fling
	 * may move the page (yes); the others need nothing here.
	 */
	public int ActivityMsgProc(int msg, int nParam1, int nParam2, int nParam3, int nParam4, Object obj)
	{
		switch (msg)
		{
		case 3:
			if (mMainActionBar != null)
				mMainActionBar.dismissMenuPopup();
			break;
		case 9:
			hideDictionaryPanel();
			break;
		case 45:
			return 1;
		default:
			break;
		}
		return 0;
	}

	// ---------------------------------------------------------------- action bar

	public void onClickActionBar(int nViewId)
	{
	}

	/**
	 * Menu events of the action bar not handled by a subclass.
	 */
	public void OnActionBarEvent(int eEventType)
	{
		switch (eEventType)
		{
		case eEV_ACTIONBAR_PDF_EVENT:
			onExportPdf();
			break;
		case eEV_ACTIONBAR_PRINT_EVENT:
			mOfficePrintManager.print(this, mView, mDocType, mstrOpenFilePath);
			break;
		case eEV_ACTIONBAR_FIND_REPLACE_EVENT:
			OnSearchMenu();
			break;
		case eEV_ACTIONBAR_FULL_WIDTH_EVENT:
		case eEV_ACTIONBAR_REFLOW_EVENT:
			onReflow();
			break;
		case eEV_ACTIONBAR_FREEDRAW_END_EVENT:
			OnEndFreeDraw();
			break;
		case eEV_ACTIONBAR_PENDRAW_EVENT:
		case eEV_ACTIONBAR_PENDRAW_PEN_EVENT:
		case eEV_ACTIONBAR_PENDRAW_LASSO_EVENT:
		case eEV_ACTIONBAR_PENDRAW_ERASE_EVENT:
			// the draw button and the toolbar's pen, lasso and eraser: the pen (marker 1, eraser 9)
			// works in the free-draw mode, which hands the engine the pen's points; the lasso
			// selects with the pen off. The slides screen adds no slides meanwhile.
			mEvInterface.ISetPenMode(eEventType == eEV_ACTIONBAR_PENDRAW_LASSO_EVENT ? E.EV_PEN_MODE.eEV_PEN_MODE_NONE : (eEventType == eEV_ACTIONBAR_PENDRAW_ERASE_EVENT ? E.EV_PEN_MODE.eEV_PEN_MODE_ERASER : 1), false);
			mView.setActionMode(eEventType == eEV_ACTIONBAR_PENDRAW_LASSO_EVENT ? 13 : 5);
			ActivityMsgProc(52, 1, 0, 0, 0, null);
			break;
		case eEV_ACTIONBAR_PENDRAW_PEN_OPTION_EVENT:
			// a second tap on the pen: its options, until onChangeFreeDrawMode(1) closes them
			if (mPenDrawOptionsView != null)
				mPenDrawOptionsView.setVisibility(View.VISIBLE);
			break;
		case eEV_ACTIONBAR_PENDRAW_ERASEALL_EVENT:
			mEvInterface.ISetClearAllPen();
			break;
		case eEV_ACTIONBAR_ENDPENDRAW_EVENT:
			// the toolbar closes: the pen is put away and touches move the page again
			mEvInterface.ISetPenMode(E.EV_PEN_MODE.eEV_PEN_MODE_NONE, false);
			startPanningMode();
			break;
		case eEV_ACTIONBAR_ABOUT_EVENT:
			fileOperationInfo();
			break;
		case eEV_ACTIONBAR_EMAIL_EVENT:
			onActionSendMail();
			break;
		case eEV_ACTIONBAR_HELP_EVENT:
			onHelp();
			break;
		case eEV_ACTIONBAR_SETTING_EVENT:
			onSetting();
			break;
		case eEV_ACTIONBAR_EDIT_EVENT:
			onRequestSamsungAppsPolarisOffice();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles reflow in the engine: web mode when it shows the pages as printed, print mode when
	 * it reflows.
	 */
	public void onReflow()
	{
		if (mEvInterface.IGetConfig().nReflowState != 0)
			mEvInterface.ISetPrintMode();
		else
			mEvInterface.ISetWebMode();
	}

	/**
	 * Opens the help page, after the network warning where it is due (key 304).
	 */
	public void onHelp()
	{
		connectAfterNetworkAlarm(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_MAIN_HELP, new Runnable()
		{
			public void run()
			{
				connectHelpPage();
			}
		});
	}

	/**
	 * The notice server's help address, else the built-in one, in the browser.
	 */
	private void connectHelpPage()
	{
		String strUrl = NoticeNotifyManager.getNoticeUrl(this);
		if (strUrl == null)
			strUrl = getString(R.string.po_url_help);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
	}

	/**
	 * Where the network warning is due for the key, it asks first: its OK keeps the box's "don't
	 * show again" under the key and goes on; with no network it only says so. Otherwise it goes on.
	 */
	private void connectAfterNetworkAlarm(final int key, final Runnable connect)
	{
		if (!CMModelDefine.isShowConnetNetWorkPopup(this, key))
		{
			connect.run();
			return;
		}
		mCheckBox = (CheckBox)getLayoutInflater().inflate(R.layout.cm_alarm_connect_network, null).findViewById(R.id.check_box_alarm_connet_network);
		DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					RuntimeConfig.getInstance().setBooleanPreference(EvBaseViewerActivity.this, key, mCheckBox.isChecked());
					connect.run();
				}
			}
		};
		if (Utils.getIsConnectWlan(this))
			DialogManager.instance().show(this, DialogManager.DialogType.ARARM_WLAN_USE, this, onOk, null);
		else if (Utils.getIsConnectMobileNetwork(this))
			DialogManager.instance().show(this, DialogManager.DialogType.ARARM_MOBILE_USE, this, onOk, null);
		else
			DialogManager.instance().show(this, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
	}

	/**
	 * The network warning's "don't show again" box.
	 */
	public void onCheckboxClicked(View view)
	{
		if (view.getId() == R.id.check_box_alarm_connet_network)
			mCheckBox.setChecked(((CheckBox)view).isChecked());
	}

	/**
	 * File info of the open file, with its kind and the pages and words the engine counts.
	 */
	public void fileOperationInfo()
	{
		Intent intent = new Intent(this, FileInfoActivity.class);
		intent.putExtra("key_current_file", mstrOpenFilePath);
		intent.putExtra("key_current_file_doc_type", mDocType);
		intent.putExtra("key_current_file_doc_page", mEvInterface.IGetConfig().nTotalPages);
		intent.putExtra("key_current_file_doc_words", mEvInterface.IGetSummaryData().nWords);
		startActivity(intent);
	}

	public void onSetting()
	{
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("key_version", getString(R.string.engine_version));
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}

	/**
	 * With the full office installed, hands it this document and closes; otherwise opens its store
	 * page, after the network warning where it is due (key 306).
	 */
	public void onRequestSamsungAppsPolarisOffice()
	{
		if (Utils.isInstalledPolarisOffice(this))
		{
			Intent it = new Intent();
			it.setClassName("com.privenex.polarisoffice5", "com.privenex.polarisoffice5.OfficeLauncherActivity");
			it.putExtra("key_filename", mstrOpenFilePath);
			it.putExtra("previe", false);
			it.putExtra("sort_order", 0);
			it.putExtra("from-myfiles", true);
			startActivity(it);
			finish();
		}
		else
			connectAfterNetworkAlarm(CMDefine.Preference.NOT_SHOW_CONNETPOPUP_SAMUNGAPPS, new Runnable()
			{
				public void run()
				{
					connectUriSamungAppsPolarisOffice();
				}
			});
	}

	/**
	 * The full office's page in the store; without a store, a message says it can't be had.
	 */
	private void connectUriSamungAppsPolarisOffice()
	{
		try
		{
			Intent intent = new Intent();
			intent.setData(Uri.parse("samsungapps://ProductDetail/com.privenex.polarisoffice5"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, R.string.stub_unavailable_update, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean exsistEmailApplication()
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && list.size() > 0;
	}

	public void onActionSendMail()
	{
		mFileSharer.onRequestShareFile(mstrOpenFilePath);
	}

	/**
	 * Asks the export screen for the PDF's name and folder (mode 0 with the document's type); the
	 * engine writes it on the answer.
	 */
	public void onExportPdf()
	{
		Intent intent = new Intent(this, ExportToPdf.class);
		intent.putExtra("key_current_file", mstrOpenFilePath);
		intent.putExtra("key_content_mode", FileUtils.getTypeByFileName(mstrOpenFilePath));
		startActivityForResult(intent, MSG_RESULT_PDF_EXPORT_ACTIVITY);
	}

	/**
	 * Shares the marked text.
	 */
	public void runShare()
	{
		String text = mEvInterface != null ? mEvInterface.IGetMarkString() : null;
		if (text == null || text.length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.dm_share)));
	}

	public void runGoogleSearch()
	{
		connectGooleSearch();
	}

	/**
	 * Searches the web for the marked text.
	 */
	public void connectGooleSearch()
	{
		String text = mEvInterface != null ? mEvInterface.IGetMarkString() : null;
		if (text == null || text.length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra("query", text);
		try
		{
			startActivity(intent);
		}
		catch (Exception e)
		{
			CMLog.e(LOG_CAT, "no web search: " + e.getMessage());
		}
	}

	public void printAnnot()
	{
	}

	// ---------------------------------------------------------------- find

	public void InitFindBar()
	{
		mFindBar = findViewById(R.id.find_bar);
		mReplaceBar = findViewById(R.id.replace_bar);
		mFindEdit = (EditText)findViewById(R.id.find_edit);
		if (mFindBar == null || mFindEdit == null)
			return;

		mFindEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					Find(false);
					return true;
				}
				return false;
			}
		});
		mFindEdit.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s)
			{
				setFocusFindButton(s.length() > 0);
			}
		});
		View prev = findViewById(R.id.find_prev_button);
		View next = findViewById(R.id.find_next_button);
		findViewById(R.id.find_match_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new AlertDialog.Builder(EvBaseViewerActivity.this).setTitle(R.string.find_match_button)
						.setMultiChoiceItems(new CharSequence[] { getString(R.string.dm_searchdlg_matchcase), getString(R.string.dm_searchdlg_wholeword) },
								mFindOptions, new DialogInterface.OnMultiChoiceClickListener()
						{
							public void onClick(DialogInterface dialog, int which, boolean isChecked)
							{
								mFindOptions[which] = isChecked;
							}
						}).show();
			}
		});
		if (prev != null)
			prev.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Find(true);
				}
			});
		if (next != null)
			next.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Find(false);
				}
			});
		setFocusFindButton(false);
	}

	/**
	 * Asks the engine for the next (or previous) place of the typed text, with the find options'
	 * whole word and match case; the engine answers with OnSearchMode.
	 */
	protected void Find(boolean bUp)
	{
		if (mFindEdit == null || mEvInterface == null)
			return;
		String text = mFindEdit.getText().toString();
		if (text.length() == 0)
			return;
		mFindText = text;
		EvUtil.hideIme(this, mFindEdit.getWindowToken());
		mEvInterface.ISearchStart(text, mFindOptions[1] ? 1 : 0, mFindOptions[0] ? 1 : 0, bUp ? 1 : 0);
	}

	public void OnSearchMenu()
	{
		FindBarShow(true);
	}

	public void FindBarShow(boolean bShow)
	{
		if (mFindBar == null)
			return;
		mbFindMode = bShow;
		if (bShow)
		{
			if (mMainActionBar != null)
				mMainActionBar.hide();
			mFindBar.setVisibility(View.VISIBLE);
			if (mSearchKey != null && mFindEdit.getText().length() == 0)
				mFindEdit.setText(mSearchKey);
			mFindEdit.requestFocus();
			EvUtil.showIme(mFindEdit);
		}
		else
		{
			EvUtil.hideIme(this, mFindEdit.getWindowToken());
			mFindBar.setVisibility(View.GONE);
			if (mMainActionBar != null)
				mMainActionBar.show();
		}
	}

	public boolean FindBarClose()
	{
		if (isShowSearchBar())
		{
			CancelFind();
			FindBarShow(false);
			return true;
		}
		return false;
	}

	public boolean ReplaceBarClose()
	{
		if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			mReplaceBar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public boolean isFindReplaceMode()
	{
		return mbFindMode || (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE);
	}

	public boolean isShowSearchBar()
	{
		return mFindBar != null && mFindBar.getVisibility() == View.VISIBLE;
	}

	public void CancelFind()
	{
		if (mEvInterface != null)
			mEvInterface.ISearchStop();
	}

	public void setFocusFindButton(boolean bFocus)
	{
		View prev = findViewById(R.id.find_prev_button);
		View next = findViewById(R.id.find_next_button);
		if (prev != null)
			prev.setEnabled(bFocus);
		if (next != null)
			next.setEnabled(bFocus);
	}

	public void ReplaceText(int nResult)
	{
	}

	/**
	 * The launcher's search key: the find bar shows it and the search starts.
	 */
	protected void onContentSearchStart()
	{
		FindBarShow(true);
		Find(false);
	}

	// ---------------------------------------------------------------- free draw, memo, dictionary

	public void OnEndFreeDraw()
	{
		mbFreeDrawMode = false;
		if (mFreeDrawBar != null)
			mFreeDrawBar.setVisibility(View.GONE);
		if (mView != null)
			mView.setActionMode(0);
		if (mMainActionBar != null)
			mMainActionBar.show();
	}

	public boolean isFreeDrawMode()
	{
		return mbFreeDrawMode;
	}

	public boolean isTableDrawMode()
	{
		return mbTableDrawMode;
	}

	/**
	 * 1: the pen options close, and the pen draws as they were left.
	 */
	public void onChangeFreeDrawMode(int nMode)
	{
		if (nMode != 1 || mPenDrawOptionsView == null)
			return;
		mPenDrawOptionsView.setVisibility(View.GONE);
		mEvInterface.ISetPenSize(mPenDrawOptionsView.getThickness());
		mEvInterface.ISetPenColor(mPenDrawOptionsView.getColor());
		mEvInterface.ISetPenTransparency(mPenDrawOptionsView.getTransparency());
	}

	public void startPanningMode()
	{
		if (mView != null)
			mView.setActionMode(0);
	}

	public int getFreeDrawOptionMargin()
	{
		return 0;
	}

	public void HideMemo()
	{
	}

	public boolean isShowMemo()
	{
		return false;
	}

	public boolean IsEditInTextboxMode()
	{
		return false;
	}

	public void SheetInputTextboxText()
	{
	}

	public void SheetTextboxHide()
	{
	}

	public void hideDictionaryPanel()
	{
		if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
			m_DictionaryPanel.hidePanel();
	}

	public boolean isShownDictionaryPanel()
	{
		return m_DictionaryPanel != null && m_DictionaryPanel.isShown();
	}

	/**
	 * Looks up the marked text in the dictionary.
	 */
	public void sendDictionaryMessage()
	{
		String text = mEvInterface != null ? mEvInterface.IGetMarkString() : null;
		if (text == null || text.length() == 0)
			return;
		Message msg = messageHandler.obtainMessage();
		msg.what = 888;
		msg.obj = text;
		messageHandler.sendMessage(msg);
	}

	// ---------------------------------------------------------------- password

	protected void OnPassWordActivity(boolean bReFail)
	{
		Intent intent = new Intent(this, PasswordActivity.class);
		intent.putExtra("REFAIL", bReFail);
		startActivityForResult(intent, MSG_RESULT_PASSWORD_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MSG_RESULT_PDF_EXPORT_ACTIVITY)
		{
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("key_new_file") != null)
				mEvInterface.IExportPDF(data.getStringExtra("key_new_file"), 0, new int[] { 0 });
		}
		else if (requestCode == MSG_RESULT_PASSWORD_ACTIVITY)
		{
			if (resultCode == RESULT_OK && data != null)
			{
				String pass = data.getStringExtra("key_new_file");
				if (pass == null || pass.equals("exit"))
					finish();
				else
				{
					bEncryptDoc = true;
					mView.openDocEx(pass);
				}
			}
			else
				finish();
		}
		else if (requestCode == MSG_RESULT_COLORPICKER_ACTIVITY && resultCode == RESULT_OK && data.getIntExtra("color_type", 0) == 1)
			// the pen options' colour picker (type 1; the slides screen's type 2 is its slide background)
			mPenDrawOptionsView.setOtherColor(data.getIntExtra("color_value", getResources().getColor(R.color.marker_color01)));
	}

	// ---------------------------------------------------------------- engine callbacks

	public void OnLoadComplete(int bBookmarkExsit)
	{
		mbLoadComplete = true;
		if (mView != null)
			mView.OnLoadComplete();
		if (mMainActionBar != null)
			mMainActionBar.delayTitle();
	}

	/**
	 * The whole document is loaded: the launcher's search starts, and File info's store gets the
	 * file's thumbnail (the page on screen) with the pages and words the engine counts. The engine
	 * gives no title, author or editor: they go in empty, which File info shows as "(None)".
	 */
	public void OnTotalLoadComplete()
	{
		if (mMainActionBar != null)
			mMainActionBar.setOnTotalLoadComplete();
		if (mIsContentSearch)
			onContentSearchStart();
		Bitmap page = mView != null ? mView.getPrivateBitmap() : null;
		ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
		if (page != null)
			page.compress(Bitmap.CompressFormat.JPEG, 85, thumbnail);
		ThumbnailManager.getInstance(this).InsertFileInfoToDB(mstrOpenFilePath, page != null ? thumbnail.toByteArray() : null, "", "", "",
				mEvInterface.IGetConfig().nTotalPages, mEvInterface.IGetSummaryData().nWords);
	}

	/**
	 * -5 asks for the password, -22 for it again after a wrong one; any other error closes the
	 * screen with a message.
	 */
	public void OnLoadFail(int nErrorCode)
	{
		if (nErrorCode == -5 || nErrorCode == -22)
		{
			OnPassWordActivity(nErrorCode == -22);
			return;
		}
		Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
		finish();
	}

	public void OnCloseDoc()
	{
	}

	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		if (mView != null && nErrorCode == 0)
		{
			mView.setPageInfoText();
		}
	}

	public void OnProgressStart(int EV_PROGRESS_TYPE)
	{
	}

	public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue)
	{
	}

	public void OnTerminate()
	{
		finish();
	}

	public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		// 0: nothing found
		if (EEV_SEARCH_TYPE == 0 && mFindText != null)
			Toast.makeText(this, R.string.dm_no_search_result, Toast.LENGTH_SHORT).show();
	}

	public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h)
	{
		return null;
	}

	public void OnDrawThumbnailBitmap(int nPageNum)
	{
	}

	public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h)
	{
		return null;
	}

	public void OnDrawGetPageThumbnail(int nPageNum)
	{
	}

	public Bitmap GetChartThumbnailBitmap(int index, int w, int h)
	{
		return null;
	}

	public void OnDrawGetChartThumbnail(int index)
	{
	}

	public Bitmap GetBitmap(int w, int h)
	{
		return mView != null ? mView.getBitmap(w, h) : null;
	}

	/**
	 * The engine has drawn the screen bitmap: the view shows it, and the page info shows what the
	 * call changed (page or zoom).
	 */
	public void OnDrawBitmap(int nCallId, int bShowAutomap)
	{
		if (mView == null)
			return;
		mView.mCallBackID = nCallId;
		mView.setPageInfoTimer();
		mView.drawAllContents();
	}

	public void OnPrintMode(String strPrintFile)
	{
	}

	public void OnPrintedCount(int nTotalCount)
	{
	}

	public void OnTextToSpeachString(String strTTS)
	{
	}

	public String OnGetResID(int nStrID)
	{
		return null;
	}

	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue)
	{
		if (mView != null)
			mView.OnObjectPoints(setValue);
	}

	public Bitmap GetPrintBitmap(int w, int h)
	{
		return mView != null ? mView.getPrintBitmap(w, h) : null;
	}

	public void OnEditCopyCut(int caller, int nType, int result, String text, String data, int nMode)
	{
		OnEditCopyCut(caller, nType, text, data, nMode);
	}

	public void OnEditCopyCut(int caller, int nType, String text, String data, int nMode)
	{
		if (mClipBoard != null)
			mClipBoard.OnEditCopyCut(caller, nType, text, data);
	}

	public void OnBFinalDrawBitmap(int nReserved)
	{
	}

	public void OnPrintCompleted(int zoomScale)
	{
	}

	/**
	 * A print's export is written: the print manager hands it to the print service.
	 */
	public void OnSaveDoc(int bOk)
	{
		if (mOfficePrintManager.isPossibleMakePdf())
			mOfficePrintManager.makePdf();
	}
}
