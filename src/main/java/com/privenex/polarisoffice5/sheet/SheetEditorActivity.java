/*
 * Runs the spreadsheet editing screen on top of the base editor. The engine calls back through the
 * listener methods, and OnDrawBitmap caches cell, format, sheet and edit-status snapshots that the
 * Is* queries, CheckMenu and the merge logic read later. Deferred work and error toasts go through
 * mEventHandler: CHECK_MENU runs CheckMenu, and string resource ids sent as message codes become
 * toasts. Pages loaded in parts are tracked in mLoadedSheetPages, where null means every page
 * counts as loaded, and progress dialog 36 is shown and dismissed around dynamic loading. The
 * class also owns the memo view, the autofilter popup, the merge confirmation dialog 35, and the
 * optional beam sharing and multi-window hooks set up in onCreate.
 */
package com.privenex.polarisoffice5.sheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ExEditText;
import com.privenex.polarisoffice5.common.MemoView;
import com.privenex.polarisviewer5.R;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class SheetEditorActivity extends EvBaseEditorActivity implements EvListener.SheetEditorListener, View.OnClickListener,
																		E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_EDITOR_STATUS, E.EV_STATUS, E.EV_SHEET_CELL_TYPE, E.EV_SHEET_FORMAT, 
																		E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_FUNCTION, E.EV_SHEET_CLEAR, 
																		E.EV_SHEET_INSERT_CELL,E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_COMMENT_EDIT, SheetEnum.SHEET_FUNCTION_LIST, 
																		E.EV_SHEET_INPUT_CONFIRM, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_SHEET_CONDITIONALFORMAT_TYPE
																		{

	/**
	 * Message code for mEventHandler that makes it run CheckMenu on the handler's thread instead
	 * of inside the engine callback.
	 */
	private static final int CHECK_MENU 	= 0x100;
	
	private final String LOG_CAT = "SheetEditorActivity";
	private SheetBtKeyController 					mBtKeyContoller;
	/**
	 * 1-based page numbers of sheets reported as loaded. Null means loading is finished or was
	 * never partial, so isSheetPageLoaded treats every page as loaded.
	 */
	private ArrayList<Integer> mLoadedSheetPages;

	private TextView mTvCheckBox = null;
	private TextView mTvSymbol = null;
	private TextView mTxtDecimal = null;
	private TextView mTxtNagativeNum = null;
	private TextView mFuncCellFormat = null;
	protected MemoView mMemoView;
	private AlertDialog mNumbersPopup = null;
	private AlertDialog mListPopup = null;
	private AlertDialog mMsgPopup = null;
	private Toast mToast = null;
	InputMethodManager mImm = null;
	
	/**
	 * Cached engine snapshots. OnDrawBitmap replaces them according to the call id, and the Is*
	 * helpers read them without refreshing, so their answers reflect the last refresh.
	 */
	EV.SHEET_CELL_INFO m_sCellInfo = null;
	EV.SHEET_FORMAT_INFO m_sFormatInfo = null;
	EV.SHEET_INFO m_sSheetInfo = null;
	EvObjectProc.OBJECT_RECT_INFO m_sTextboxInfo = null;
	
	/**
	 * Popup type last passed to onCreateMsgPopup. The OK handler switches on it, and
	 * onLocaleChange reads it to pick the numbers popup title.
	 */
	private int m_nPopupType = 0;
	private int m_nPopupListType = 0;
	/**
	 * String resource id of the last error. It is sent as a message code to mEventHandler, whose
	 * default branch shows it as a toast only while this field is positive.
	 */
	private int m_nErrMsgId = 0;

	private int 	mStartSelPosition = 0;
	private int 	mEndSelPosition = 0;
	
	int		m_nEditMode = 0;
	int 	m_nLocaleCode = 0;
	/**
	 * Id of dialog 35 once onPrepareDialog has prepared it. OnShowDialog uses it to swallow one
	 * repeated request for the same id.
	 */
	int		m_nDialogType = 0;
	long	m_nEditStatus = 0;
	
	private String 	mCellText = "";
	
	private String strSystemTime = null;                        
	private String strSystemDate = null;
		
	SheetAutoFilterPopupWindow mAutoFilterPopup = null;
	
	Spannable espan = null;
	
	/**
	 * Seven colour values handed unchanged to the engine by initializeSheetEngine for drawing
	 * formula reference ranges.
	 */
	private int[] m_nFormulaColorTable = new int[]
	{
		-10515219, 
		-1352096,
		-7511614,
		-13789639,
		-4240239,
		-1867230,
		-13140066,
	};
	private boolean m_bFilterPopup = false;
	protected boolean m_bSheetFormatMerge = true;
    protected String m_strSheetFormatMerge = null;
    
    boolean mbFormulaInputByInternalProcess = false;
	private boolean mbEditBlock = false;
	
	private SheetTabBar m_oSheetbar = null;
	
	/**
	 * Each filter callback overwrites the fields from here down to m_nCellPosArr, and
	 * makeAutoFilterPopup reads them when it builds a new popup.
	 */
	private int[] mAutofilterRange;
	
	String[] m_sfilter_list_item = null;
	
	boolean[] m_baCheckedItem;
	boolean[] m_baFixedItem;
	
	int m_nTotalCount = 0;
	int m_nFocusedIndex = 0;
	int[] m_nCellPosArr;
	
	private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;

	private boolean mSBeamEnabled = false;
	
	/**
	 * Page number waited for by the progress dialog. OnSheetPartialLoad dismisses dialog 36 when
	 * this page arrives, and -1 matches no page.
	 */
	private int mRequestSheetPage = -1; 
	
	private boolean isFormatCopied = false;
	private boolean isValueCopied = false;
	private boolean m_bChangeKeypad = false;
	
	private SbeamHelper mSbeamHelper = null;
	private BroadcastReceiver mSbeamBroadcastReceiver = null;

	public boolean mbSheetLoadComplete = false;
	private SMultiWindowActivity mSMultiWindowActivity = null;
	
	/**
	 * Returns true only for the inline cell editor, so only touches on that view count as
	 * consumed.
	 */
	View.OnTouchListener mEditTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return v.getId() == R.id.sheet_cell_inline_edit;
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the beam URIs with the currently open file each time the screen returns.
		// mSbeamHelper is created in onCreate under the same two conditions, so it exists here.
		if ( CMModelDefine.SAMSUNG.USE_SBEAM() )
		{
			if( Utils.isJB() )
			{
		        Uri[] filePath = {Uri.fromFile(new File(mstrOpenFilePath))};		
		        mSbeamHelper.setBeamUris(filePath, this, getBaseContext());		
			}
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		// Window features must be requested before any content is added, so this call comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView( R.layout.main );
		super.onCreate(savedInstanceState);
		
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources()); 
		
		mMemoView = (MemoView) findViewById(R.id.memo_view);
		mMemoView.init(this);

		mBtKeyContoller = new SheetBtKeyController();
		
		// The sheet view's long-press context menu is routed to this activity.
		mView.setOnCreateContextMenuListener(this);
		
		onLayoutChange();
		
		if ( CMModelDefine.SAMSUNG.USE_SBEAM() )
		{
			if( Utils.isJB() )
			{
				//S Beam setting
				mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");
				IntentFilter intentFilter = new IntentFilter();
				// Each time the status bar collapses, the receiver below sets the beam URIs again
				// from mstrOpenFilePath. onDestroy unregisters it.
				intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");
				mSbeamBroadcastReceiver = new BroadcastReceiver() 
				{
					@Override
					public void onReceive(Context context, Intent intent) 
					{
						if (intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED")) 
						{
							Uri[] filePath = {Uri.fromFile(new File(mstrOpenFilePath))};
							mSbeamHelper.setBeamUris(filePath, SheetEditorActivity.this, context);			
						}
					}
				};
				registerReceiver(mSbeamBroadcastReceiver, intentFilter);
			}
			else
			{
				// Without the JB path, sharing falls back to an NFC push callback.
				setNfcCallback();
			}
		}
		if(Utils.isKKOver())
			onCreateOnKKOver();
	}
	
	public void CheckMenu()
	{
		if(mEvInterface == null)
			return;
		
		// Refreshes m_sSheetInfo for the current sheet before deciding the action bar state.
		m_sSheetInfo = mEvInterface.EV().getSheetInfo();
		mEvInterface.IGetSheetInfo( m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex() );

		// The action bar is unprotected and menus are enabled only when the sheet is unprotected,
		// no password activity is open and a cell is selected. A protected sheet gets
		// sheetProtect, and every other case disables the menus.
		if(!IsProtectSheet() && !getMainActionBar().mPassWordActivity && IsCellSelected())
		{
				if(getMainActionBar().mPassWordActivity)
				{
					getMainActionBar().sheetProtect();
				}
				else
				{
					getMainActionBar().sheetUnProtect();
					menuEnable();
				}
		}
		else if(IsProtectSheet())
			getMainActionBar().sheetProtect();
		else 
		{
			menuDisable();
		}
		
	}
	
	public boolean IsMemo()
	{
		String memo_content = mEvInterface.IGetCommentText();
		// True whenever the engine returns any comment string, including an empty one.
		return (memo_content != null) ? true : false;
	}
	
	public void ShowMemo()
	{
		String memo_content = mEvInterface.IGetCommentText();
		
		// The sheet tab bar stays hidden while the memo is open, and HideMemo shows it again.
		m_oSheetbar.show(false);
		
		// The memo text can be edited only when the sheet is unprotected, no password activity is
		// open and the document is not in viewer mode.
		mMemoView.setTextEnabled(!IsProtectSheet() && !getMainActionBar().mPassWordActivity && !IsViewerMode() ? true : false);
		mMemoView.show();
		mMemoView.setText(memo_content);
		// Clears the modified flag after loading the text, because HideMemo writes the memo back
		// only when this flag is set.
		mMemoView.setMemoModified(false);
	}
	
	@Override
	public void HideMemo()
	{
		// Writes back only a modified memo with some text, so clearing a memo to empty writes
		// nothing to the engine.
		if(mMemoView.isMemoModified() && !(mMemoView.getText().length() ==0))
		{
			if(!IsProtectSheet() && !getMainActionBar().mPassWordActivity && !IsViewerMode())
			{
				boolean bRet = false;
				
				if(mEvInterface != null)
				{
					String memo = mEvInterface.IGetCommentText();
					if(memo != null)
					{	bRet = true; }
				}
				
				if(bRet || mMemoView.isMemoModified())
				{
					mEvInterface.ISheetInsertCommentText(mMemoView.getText());
				}
			}
			else
			{
				// Picks the toast in priority order: protected sheet, then encrypted document,
				// then viewer mode, and otherwise the memory message.
				if(IsProtectSheet())
				{
					m_nErrMsgId = R.string.dm_cannot_modified_protect_sheet;
				}
				else if (bEncryptDoc) 
				{
					m_nErrMsgId = R.string.dm_cannot_modified_encrypt_sheet;			
				}
				else if(IsViewerMode())
				{
					m_nErrMsgId = R.string.dm_view_mode;
				}
				else
				{
					m_nErrMsgId = R.string.dm_cannot_modified_over_memory_sheet;
				}
				
				// The toast is shown through the message handler
				mEventHandler.sendEmptyMessage(m_nErrMsgId);
			}
		}
		
		// Runs on every path: the tab bar is shown again and the memo view is cleared and hidden,
		// whether or not anything was saved.
		m_oSheetbar.show(true);
		
		mMemoView.setText(null);
		mMemoView.setMemoModified(false);
		mMemoView.hide();	
	}
	
	@Override
	public boolean isShowMemo()
	{
		return mMemoView == null ? false : mMemoView.isShown();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Any open autofilter popup is closed on a configuration change.
		if(mAutoFilterPopup != null)
		{
			mAutoFilterPopup.dismiss();
		}
		
		if(mAutoFilterPopup != null && mAutoFilterPopup.isShowing())
		{
			mAutoFilterPopup.dismiss();
			makeAutoFilterPopup();
		}
		if(m_oSheetbar != null && m_oSheetbar.getTabPopupMenu() != null &&
		   m_oSheetbar.getTabPopupMenu().isShowing())
		{
			m_oSheetbar.getTabPopupMenu().dismiss();
		}
		
		// The main action bar stays hidden while a find, replace, free-draw or title bar is
		// visible. Only when none is visible is the layout recomputed.
		if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE || 
			mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			getMainActionBar().hide();
		}
		else if(mFreeDrawBar != null && mFreeDrawBar.getVisibility() == View.VISIBLE)
		{
			getMainActionBar().hide();
		}
		else if( mActionTitleBar != null && mActionTitleBar.isShow() == true)
		{
			getMainActionBar().hide();
		}
		else
		{
			onLayoutChange();
		}
		
	}

	public void onLayoutChange()
	{
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		// Re-apply the localized texts of the open format popups
		if( m_nLocaleCode != nLocale )
		{
			m_nLocaleCode = nLocale;
			
			// The numbers popup cannot be rebuilt without losing its inputs, so its labels and
			// buttons are reset to the new locale's strings in place. Type 1 relabels the
			// separator checkbox and type 2 the currency symbol.
			if( mNumbersPopup != null && mNumbersPopup.isShowing() == true )
			{
	        	int nTitleId = 0;
	        	switch( m_nPopupType )
	        	{
	        		case 1:
	        			nTitleId = R.string.dm_format_number2;
	        			
	        			mTvCheckBox.setText( R.string.dm_number_1000_seperator );
	        			break;
	        			
	        		case 2:
	        			nTitleId = R.string.dm_format_currency;
	        			
	        			mTvSymbol.setText( R.string.dm_number_symbol );
	        			break;
	        	}
	        	mNumbersPopup.setTitle( nTitleId );
	        	
	        	mTxtDecimal.setText( R.string.dm_decimal_places );
	        	mTxtNagativeNum.setText( R.string.dm_number_negative_numbers );
	        	
	        	mNumbersPopup.getButton( AlertDialog.BUTTON_POSITIVE ).setText(R.string.cm_btn_ok);
	        	mNumbersPopup.getButton( AlertDialog.BUTTON_NEGATIVE ).setText(R.string.cm_btn_cancel);
			}
			
			// The list popup is dismissed and shown again by id, so its text is rebuilt in the new
			// locale.
			if( mListPopup != null && mListPopup.isShowing() == true )
			{
				mListPopup.dismiss();
				showDialog( m_nPopupListType );
			}
		}
		
		super.onLocaleChange( nLocale );
	}
	
	@Override
	public void OnTotalLoadComplete()
	{
		// Writes both filter button icons to files and passes the engine their paths only when
		// both were written.
		String[] path = getBitmapPath();
	    
	    if(mEvInterface != null)
	    	if(path[0] != null && path[1] != null)
	    		mEvInterface.ISetAutofilterButtonConfiguration(path[0], path[1]);
	    
	    // Setting null after a full load makes isSheetPageLoaded report every page as loaded.
	    mLoadedSheetPages = null;
	    if ( !mIsContentSearch )
		{
	    	// dismissDialog throws when the dialog was never shown through showDialog, so the
	    	// failure is only logged.
	    	try
			{
	    		dismissDialog( 9 );
	    	}
			catch(Exception e)
			{
				CMLog.w(LOG_CAT, "Can't dismissdialog : index : 9");
			}
		}
	    super.OnTotalLoadComplete();
	    
	    // Rebuild the sheet bar once more after all pages are loaded
	    new Handler().postDelayed(new Runnable(){
			
			@Override
			public void run()
			{
				if(m_oSheetbar != null)
				{
					m_oSheetbar.constructSheetbar();
					try
					{
						dismissDialog( 36 );
					}
					catch(Exception e)
					{
						CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
					}
				}
			}
		}, 100);
	}
	
	@Override
	public void OnCoreNotify( int nNotifyCode )
	{		
		super.OnCoreNotify( nNotifyCode );
		
		// Clears the page tracking and rebuilds the tab bar, so every sheet counts as loaded
		// again. This path dereferences m_oSheetbar directly and needs initSheetBar to have run.
		mLoadedSheetPages = null;
		m_oSheetbar.constructSheetbar();
		
		try
		{
			dismissDialog( 36 );
		}
		catch(Exception e)
		{
			CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
		}
	}
	
	private void initializeSheetEngine()
	{		
		mEvInterface.ISheetDrawFormulaRange(true, false);
		mEvInterface.ISheetSetFormulaRangeColor(m_nFormulaColorTable);
		
		EV.FRAME_DETECTION_AREA frameDetectionArea = mEvInterface.IGetFrameDetectionArea();
		
		// The three hit-test margins are doubled from the engine's values, while the sheet margin
		// is set to the pixel value dipToPx returns for 20 dp, truncated to an int.
		frameDetectionArea.m_nCtrlBoxMargin 		*= 2;
		frameDetectionArea.m_nFrameDetectionMargin 	*= 2;
		frameDetectionArea.m_nRotCtrlBoxHeight 		*= 2;
		
		float nPx = dipToPx(20.0f);
		
		frameDetectionArea.m_nSheetDetectionMargin = (int)nPx;
		
		mEvInterface.ISetFrameDetectionArea(frameDetectionArea);
    }
	
	protected void initSheetBar()
	{		
		// The bar is created once and reused. Later calls only show it again.
		if( m_oSheetbar == null )
		{
			m_oSheetbar = new SheetTabBar( this );
			m_oSheetbar.createView();
		}
		m_oSheetbar.show( true );
	}
	
	public void setEditMode(int editMode)
	{
		m_nEditMode = editMode;
	}

	@Override
	public void setEvListener() 
	{
		if(mEvInterface != null) {
			// This activity is registered in the first, second and fifth listener slots, and the
			// other slots are passed null.
			mEvInterface.ISetListener(this, this, null, null, this, null);
		}
	}
	
	
	public boolean IsMergeCells()	{
		// dwCellType is a bit set. -1 has every bit set and would pass any mask test, so the
		// explicit -1 check rules it out. The same pattern is used by IsHiddenRow (0x40) and
		// IsHiddenCol (0x80).
		return ((m_sFormatInfo.dwCellType & 0x20) != 0) && (m_sFormatInfo.dwCellType != -1);	
	}

	public boolean IsSingleMergeCell() {
		boolean btemp = false;		
		// Needs both cached snapshots. True only when bit 0x20 is set and the selected range
		// matches the active range on all four bounds.
		btemp = IsMergeCells() 
		&& (m_sCellInfo.tActiveRange.nRow1 == m_sCellInfo.tSelectedRange.nRow1)
		&& (m_sCellInfo.tActiveRange.nRow2 == m_sCellInfo.tSelectedRange.nRow2)
		&& (m_sCellInfo.tActiveRange.nCol1 == m_sCellInfo.tSelectedRange.nCol1)
		&& (m_sCellInfo.tActiveRange.nCol2 == m_sCellInfo.tSelectedRange.nCol2);		
		return btemp;	
	}	

	public boolean IsSingleCell() {
		boolean btemp = false;
		// nCol1 of -1 means nothing is selected. Otherwise a 1×1 selection (for example rows 3–3,
		// columns 5–5) counts, as does any selection equal to the active range.
		if(m_sCellInfo.tSelectedRange.nCol1 != -1) {
			if ((m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1 == 0
				&& (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1 == 0))) {
				btemp = true;
			} else if ((m_sCellInfo.tActiveRange.nRow1 == m_sCellInfo.tSelectedRange.nRow1)
				&& (m_sCellInfo.tActiveRange.nRow2 == m_sCellInfo.tSelectedRange.nRow2)
				&& (m_sCellInfo.tActiveRange.nCol1 == m_sCellInfo.tSelectedRange.nCol1)
				&& (m_sCellInfo.tActiveRange.nCol2 == m_sCellInfo.tSelectedRange.nCol2)){
				btemp = true;			
			}
		}
		return btemp;	
	}
	
	public boolean IsCellSelected() {
		boolean btemp = false;
		// Uses the same nCol1 == -1 sentinel as IsSingleCell, and returns false before the first
		// cell snapshot arrives.
		if(m_sCellInfo != null){
			btemp = (m_sCellInfo.tSelectedRange.nCol1 != -1);
		}
		return btemp;
	}
	
	boolean IsEmptyCell()
	{
		return m_sFormatInfo.dwCellType == 0;
	}
	
	public boolean IsHiddenRow()
	{
		boolean bRet = false;

		bRet = ((m_sFormatInfo.dwCellType & 0x40) != 0) && (m_sFormatInfo.dwCellType != -1);
		return bRet;
	}
	public boolean IsHiddenCol() 
	{
		boolean bRet = false;
		bRet = ((m_sFormatInfo.dwCellType & 0x80) != 0) && (m_sFormatInfo.dwCellType != -1);
		return bRet;
	}
	
	public boolean IsWholeRows() 
	{
		return mEvInterface.ISheetIsWholeRows();
	}

	public boolean IsWholeCols() 
	{
		return mEvInterface.ISheetIsWholeCols();
	}
	
	public boolean IsProtectSheet() 
	{
		boolean bRet = false;
		// Also refreshes m_sSheetInfo as a side effect. A NullPointerException, such as from a
		// null mEvInterface, yields false.
		try
		{
			m_sSheetInfo = mEvInterface.EV().getSheetInfo();
			mEvInterface.IGetSheetInfo( m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex() );
			
			bRet = (m_sSheetInfo.bProtectSheet != 0) ? true : false;
		} catch (NullPointerException e) {
			
		}
		return bRet;
	}
	
	public boolean IsFreezeSheet() {
		// Reads the cached sheet info without refreshing it.
		if(m_sSheetInfo != null){
			return (m_sSheetInfo.bFreeze != 0);
		}
		return false;
	}
	
	public boolean IsSheetEditMode(){
		// m_nEditMode is a bit mask, and each query below tests one bit. For example, mode 5 sets
		// bits 1 and 4, so IsEditViewMode and IsEditTextMode are both true.
		return m_nEditMode != 0;
	}

	public boolean IsEditTextMode() {
		return ((m_nEditMode & 4) != 0);
	}

	@Override
	public boolean IsEditInTextboxMode() {
		return ((m_nEditMode & 0x40) != 0);
	}
	
	public boolean IsSelectionFunctionMode() {
		return ((m_nEditMode & 0x10) != 0);
	}
	
	public boolean IsEditViewMode() {
		return ((m_nEditMode & 1) != 0);
	}	

	public void sheetFilter()
	{
		// Records whether a filter ran before toggling. If none runs afterwards, the filter
		// markers are cleared and the view redrawn, and the range error is shown only when none
		// ran before either, meaning the toggle failed to start one.
		boolean bRunningAutofilter = false;
		
		if( mEvInterface.ISheetFilterIsRunning() )
			bRunningAutofilter = true;
		
		mEvInterface.ISheetFilter();
		if( !mEvInterface.ISheetFilterIsRunning() )
		{
			if( !bRunningAutofilter )
				onToastMessage( R.string.cm_err_range );
			getScreenView().OnSheetAutoFilterCellPos(null);
			getScreenView().drawAllContents();
		}
	}
	
	/**
	 * Both icons are written as PNG under OFFICE_ROOT_PATH, overwriting earlier copies. PNG is
	 * lossless, so the quality value 90 has no effect. If either file cannot be written, both
	 * paths are returned as null.
	 */
	public String[] getBitmapPath()
	{
		Bitmap NormalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sheet_btn_filter_more_normal);
	    Bitmap PressedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sheet_btn_filter_more_pressed);
	    String Normal_path = null;
	    String Pressed_path = null;
	    FileOutputStream out = null;
	    FileOutputStream out_p = null;
	    try
	    {
	    	Normal_path = CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "SheetAutofilterNormal.png";
		    out = new FileOutputStream(Normal_path);
		    NormalIcon.compress(Bitmap.CompressFormat.PNG, 90, out);
		    
		    Pressed_path = CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "SheetAutofilterPressed.png";
		    out_p = new FileOutputStream(Pressed_path);
		    PressedIcon.compress(Bitmap.CompressFormat.PNG, 90, out_p);
		    
		    out.close();
		    out_p.close();
		    
	    }catch(Exception e){
	    	e.printStackTrace();
	    	Normal_path = null;
	    	Pressed_path = null;
	    }finally{
	    	try{ if(out != null) out.close(); }catch(Exception e){}
	    	try{ if(out_p != null) out_p.close(); }catch(Exception e){}
	    }
		
	    String[] path = {Normal_path, Pressed_path};
		return path;
	}
	
	
	public void OnEVSheetFuction( int eSheetFormatType, int nParam1, int nParam2 )
	{
		// Any open list popup is closed before the action runs.
		if( mListPopup != null && mListPopup.isShowing() == true )
			mListPopup.dismiss();
		
		switch( eSheetFormatType )
		{
			case 768:
			case 769:
				mEvInterface.ISheetSetAlignment(nParam1, nParam2);
				break;

			case 770:
				// The current cached format is applied again only for wFormat values 0 through 9.
				// Other values leave the cell unchanged.
				if(m_sFormatInfo.wFormat >= 0 && m_sFormatInfo.wFormat <= 9)
					mEvInterface.ISheetFormat(	m_sFormatInfo.wFormat, m_sFormatInfo.wDecimalPlaces, m_sFormatInfo.bSeparate, m_sFormatInfo.wCurrency, m_sFormatInfo.wNegative, m_sFormatInfo.wAccounting, m_sFormatInfo.wDate, m_sFormatInfo.wTime, m_sFormatInfo.wFraction, true );
				break;
				
			case 771:
				// Only nParam1 values 0 through 4 reach the engine. Other values are ignored.
				if(nParam1 >= 0 && nParam1 <= 4)
					mEvInterface.ISheetFunction( nParam1 );
				break;
				
			case 772:
				mEvInterface.ISheetRecalculate();
				Toast.makeText(this, getString(R.string.dm_recalculation_complete), Toast.LENGTH_SHORT).show();
				break;
				
			case 773:
				mEvInterface.ISheetEdit( nParam1, null, 0, 0, 0, 0 );
				break;
				
			case 774:
				mEvInterface.ISheetFixFrame();
				break;

			case 776:
				mEvInterface.ISheetProtection();
				break;
			
			case 780:
			case 781:
				mEvInterface.ISheetShowHideRowCol(nParam1, nParam2, 0);
				break;
				
			case 791:
				// Merges at once when the cell already has the merge bit, is empty, or has cell
				// type 256. Otherwise confirmation dialog 35 asks first, and its OK button makes
				// the same ISheetMerge call.
				if( IsMergeCells() || IsEmptyCell() || mEvInterface.IGetCellType() == 256 )
				{
					mEvInterface.ISheetMerge();
				}
				else
				{
					OnShowDialog( 35 );
				}
				break;
		}
	}

	protected void OnShowDialog( int id )
	{
		// When the id equals m_nDialogType, the field is cleared and nothing is shown.
		// onPrepareDialog sets it to 35 and only the OK button clears it, so after a cancel the
		// next request for 35 is swallowed.
		if( m_nDialogType != 0 && m_nDialogType == id )
		{
			m_nDialogType = 0;
		}
		else
		{
			showDialog( id );
		}
	}
	
	@Override
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		Dialog dialog;
		switch( id )
		{
			case 35:
				dialog = onCreateMsgPopup( id );
				break;
			
			case 36:
				// Progress dialog used during dynamic and partial sheet loading.
				dialog = DlgFactory.getInstance().createSheetProgressDlg( this );
				break;
				
			default:
				dialog = super.onCreateDialog( id, args );
				break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog( int id, Dialog dialog )
	{
		super.onPrepareDialog( id, dialog );
		
		switch( id )
		{
			case 35:
				m_nDialogType = id;
				if( mListPopup != null && mListPopup.isShowing() == true )
				{
					mListPopup.dismiss();
				}
				// removeDialog drops 35 from the activity's managed dialogs, so the next
				// showDialog(35) builds it again through onCreateDialog with a fresh popup type.
				removeDialog( id );
				break;
		}
	}
	
	private AlertDialog onCreateMsgPopup( int nType )
	{   
		m_nPopupType = nType;
    	int nMsgId = 0;
    	
    	switch( nType )
		{
			case 35:
				nMsgId = R.string.dm_merge_cells_msg;
				break;
		}
    	
    	// Any nType other than 35 leaves nMsgId at 0.
    	mMsgPopup = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
		.setMessage( nMsgId )
		.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					m_nDialogType = 0;
					
					switch( m_nPopupType )
					{
						case 35:
							mEvInterface.ISheetMerge();
							break;
					}
				}
			})
		.setNegativeButton( R.string.cm_btn_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {				}
			})
		.create();
		mMsgPopup.setCanceledOnTouchOutside(false);
		
    	return mMsgPopup;
	}
	
	@Override
	protected void TemplateDocumetMode(){
		// Marks loading as finished and clears the page list, so every sheet counts as loaded, and
		// then continues through the base new-document setup.
		mbLoadComplete = true;
		
		mLoadedSheetPages = null;
		
		super.NewDocumentMode();
		
		
	}
	
	@Override
	protected void NewDocumentMode(){
		mbLoadComplete = true;
		
		mLoadedSheetPages = null;
		
		super.NewDocumentMode();
		
		
	}

	
	@Override
	public void OnSheetPartialLoad(int nPage) {
		// The list is created on the first partial report. Page numbers are appended even if the
		// same page is reported twice.
		if ( mLoadedSheetPages == null )
			mLoadedSheetPages = new ArrayList<Integer>();

		mLoadedSheetPages.add(nPage);
		
		// Only the page a caller asked for through requestSheetPageIndex closes the progress
		// dialog.
		if (mRequestSheetPage == nPage)
		{
			try
			{
				dismissDialog( 36 );
			}
			catch(Exception e)
			{
				CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	@Deprecated
	public void OnSheetEdit(int nEditType, int nResult) {
	}

	@Override
	public void OnSheetProtection(int nResult) 
	{
		// 0 needs no feedback, and -5 shows the lock message through the handler. Every other
		// result shows the sheet's new protection state through ShowToast.
		switch( nResult )
		{
			case 0: 
				break;
				
			case -5:
				m_nErrMsgId = R.string.dm_sheet_lock_protect;
				// The toast is shown through the message handler
				mEventHandler.sendEmptyMessage(m_nErrMsgId);
				break;
				
			default:
				ShowToast();
		}
	}
	
	@Override
	public void OnSheetMemoNavigate(int nStatus) 
	{
		
		if(nStatus == 1)
		{
			ShowMemo();
		}
	}
	
	@Override
	public void OnSheetSort(int nResult) 
	{
	}
	
	@Override
	public void OnDrawBitmap( int nCallId, int bShowAutomap )
	{
		// Set for notifications that refresh the whole edit state and the sheet bar
		boolean bRefreshAll = false;
		
		// The call id decides which cached snapshots are refreshed. The ids in this first group
		// refresh everything through the bRefreshAll block below.
		switch( nCallId )
		{
				case 2:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 45:
				case 256:
				case 261:
				case 263:
				case 264:
				case 773:
					bRefreshAll = true;
					break;
					
				case 11:
					// Id 11 also closes dialog 9 before the full refresh.
					try
					{
						dismissDialog( 9 );
					}
					catch(Exception e)
					{
						CMLog.w(LOG_CAT, "Can't dismissdialog : index : 9");
					}
					bRefreshAll = true;
					break;
					
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 44:
					// Cell, format and sheet info are refreshed here, but not the edit status.
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
					m_sSheetInfo	= mEvInterface.EV().getSheetInfo();
					mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
					break;
				
				case 33:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
					// Id 33 also switches the edit mode to 1, which sets the IsEditViewMode bit.
					setEditMode( 1 );
					break;
					
				case 265:
				case 266:
				case 267:
				case 268:
				case 269:
				case 270:
				case 271:
				case 285:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					break;
					
				case 272:
				case 273:
				case 274:
				case 276:
				case 277:
				case 278:
				case 279:
				case 280:
				case 281:
				case 282:
				case 283:
				case 286:
				case 287:
				case 288:
				case 289:
				case 304:
				case 305:
				case 768:
				case 769:
				case 772:
				case 780:
				case 781:
				case 785:
				case 787:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
					break;
					
				case 275:
				case 299:
				case 512:
				case 770:
				case 784:
				case 786:
				case 790:
				case 791:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
				
					// These ids refresh the cell snapshots and also request a menu check through
					// the handler instead of calling CheckMenu directly.
					mEventHandler.sendEmptyMessage( CHECK_MENU );
					break;
					
				case 284:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
					
					mEventHandler.sendEmptyMessage( CHECK_MENU );
					// The tab bar is rebuilt only while a tab is being edited.
					if( m_oSheetbar.IsSheetTabEditMode() )
					{
						m_oSheetbar.constructSheetbar();
					}
					break;
					
				case 774:
				case 775:
				case 776:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sSheetInfo 	= mEvInterface.EV().getSheetInfo();
					mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
					// All three ids refresh the sheet info, and only 776 also rebuilds the tab
					// bar.
					if( nCallId == 776 )
					{
						m_oSheetbar.constructSheetbar();
					}
					break;
					
				case 789:
					m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
					m_sCellInfo 	= mEvInterface.IGetCellInfo();
					m_sFormatInfo	= mEvInterface.IGetFormatInfo();
					break;
					
				default:
					break;
		}
		
		if( bRefreshAll )
		{
			// A full refresh resets the edit mode to 1 and reloads all four snapshots before the
			// menus and tab bar are updated from them.
			setEditMode( 1 );
			m_nEditStatus	= mEvInterface.IGetEditStauts_Editor();
			m_sCellInfo 	= mEvInterface.IGetCellInfo();
			m_sFormatInfo	= mEvInterface.IGetFormatInfo();
			m_sSheetInfo 	= mEvInterface.EV().getSheetInfo();
			mEvInterface.IGetSheetInfo(m_sSheetInfo, mEvInterface.IGetCurrentSheetIndex());
			if( !IsProtectSheet() && 
				!getMainActionBar().mPassWordActivity )
			{
				getMainActionBar().sheetUnProtect();
			}

			mEventHandler.sendEmptyMessage( CHECK_MENU );
			m_oSheetbar.constructSheetbar();
			// The flag is reset before the message is sent, so MSG_SHEET_SHEETBAR_SCROLFULLRIGHT goes
			// out once per completed sheet insertion.
			if( m_oSheetbar.getbEndOfInsertSheet() )
			{
				m_oSheetbar.setbEndOfInsertSheet( false );
				m_oSheetbar.getHandler().sendEmptyMessage( SheetTabBar.MSG_SHEET_SHEETBAR_SCROLFULLRIGHT );
			}
		}
		
		// The base class runs after the snapshots above are updated.
		super.OnDrawBitmap(nCallId, bShowAutomap);
	}
	
	@Override
	public void OnSheetFocus() 
	{
	}
	
	@Override
	public void OnSheetFunction( int nStatus, int nError, int nErrorCode )
	{
		
	}
	
	@Override
	public void OnSheetInputField(int nResult, int nInputResult) 
	{
	}
	
	@Override
	public void OnSheetChart(int nStatus) 
	{
		if(nStatus == -1){
			// Status -1 shows a fixed English message centred on the screen.
			Toast toastMsg = Toast.makeText(this, "a surface chart must contain at least two series.", Toast.LENGTH_SHORT);
			toastMsg.setGravity(Gravity.CENTER, 0, 0);
			toastMsg.show();
		}
	}
	
	@Override
	public String OnGetFormulaFieldText(){
		return null;
	}
	@Override
	public void OnSetFormulaFieldText( String text ){
		mCellText = text;
	}
	@Override
	public int[] OnGetFormulaFieldSelection(){
		return null;
	}
	@Override
	public void OnSetFormulaFieldSelection(int nStartPos, int nEndPos){
		
	}
	@Override
	public void OnSetFormulaSelectionEnabled(int nEnabled){
		
	}
	@Override
	public void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect){
	}
	
	@Override
	public void OnSetDataRange(int row1, int col1, int row2, int col2)
	{
	}
	
	@Override
	public void OnSetNameBoxText( String text )
	{
		
	}

	@Override
	public String OnGetSystemTime( int nHour, int nMinute, double nSecond )
	{
		java.util.Date date = new java.util.Date();
		
		// Only the time fields are changed, so the date stays today. Fractional seconds are
		// truncated, for example 12.7 becomes 12. The string uses the device's time format.
		date.setHours( nHour );
		date.setMinutes( nMinute );	
		date.setSeconds( (int) nSecond );
		
		strSystemTime = DateFormat.getTimeFormat(this).format( date ).toString();
		return strSystemTime != null ? strSystemTime : null;
	}

	@Override
	public String OnGetSystemDate(int nYear, int nMonth, int nDay)
	{
		java.util.Date cal = new java.util.Date();
		// The day is set to 1 before the month, because on day 31 setting a 30-day month would
		// roll the date into the next month. The year is stored as an offset from 1900 and the
		// month as 0-based, so nMonth 1 becomes 0.
		cal.setDate(1);
		cal.setYear(nYear-1900);
		cal.setMonth(nMonth-1);
		cal.setDate(nDay);

		strSystemDate = DateFormat.getLongDateFormat( this ).format( cal ).toString();
		return strSystemDate != null ? strSystemDate : null;
	}
 
	@Override
	public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) { }

	@Override
	public int[] OnGetSheetScrollIInfo()
	{
		return null;
	}

	@Override
	public void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal) {
		
	}

	@Override
	public void OnOLEFormatInfo( String wideString ){}

	@Override
	public void OnSheetAutoFilterContext(int[] a_aFilterRange, int[] a_aIndexRange, int[] a_aDataRange, int[] a_aStartRange) {
		
	}

	@Override
	public void OnSheetAutoFilterStatusChanged(int nAutoFilterResult) {
		
	}

	@Override
	public void OnSheetAutoFilterMenu( int nHandleId, int nFocusedIndex, String[] filterObjArr, boolean[] bFixedItemArr, boolean[] bCheckedItemArr, int nCount, int[] nCellPos )
	{
		// Skip the filter popup while a row/column selection or page move gesture is active
		int mActionMode = getScreenView().mGestureProc.getActionMode();
		
		if(	 mActionMode != 12 
			&& mActionMode != 13 
			&& mActionMode != 14
			&& mActionMode != 9 )
		{
			m_nTotalCount = nCount;
			m_sfilter_list_item = filterObjArr;
			
			if( m_sfilter_list_item != null )
			{
				for( int i=0; i<m_sfilter_list_item.length; i++ )
				{
					// The strings are replaced in place in the array the engine passed: "All"
					// becomes the localized all label and an empty title becomes the empty-field
					// label.
					if( m_sfilter_list_item[i].equals("All") )
					{
						m_sfilter_list_item[i] = getText(R.string.dm_print_all).toString();
					}
					else if( m_sfilter_list_item[i].equals("") )
					{
						m_sfilter_list_item[i] = getText(R.string.dm_empty_autofilter_field).toString();
					}
				}
			}
			
			m_nFocusedIndex = nFocusedIndex;
			m_baFixedItem = bFixedItemArr;
			m_baCheckedItem = bCheckedItemArr;
			m_nCellPosArr = nCellPos;
			// The flag stays true until the popup's dismiss listener clears it, and
			// getFilterProcessing reports it.
			m_bFilterPopup = true;
			makeAutoFilterPopup();
		}
	}
	
	@Override
	public void OnSheetAutoFilterMenuEx( EV.SHEET_AUTOFILTER_MENU_INFO autofilterMenuInfo )
	{
		CMLog.e("SheetTrace","OnSheetAutoFilterMenuEx");
		// Same filtering as OnSheetAutoFilterMenu, but all values come from one info object.
		int mActionMode = getScreenView().mGestureProc.getActionMode();
		if(	 mActionMode != 12 
				&& mActionMode != 13 
				&& mActionMode != 14
				&& mActionMode != 9 )
			{
				m_nTotalCount = autofilterMenuInfo.nItemCount;
				m_sfilter_list_item = autofilterMenuInfo.aItemTitle;
				
				if( m_sfilter_list_item != null )
				{
					for( int i=0; i<m_sfilter_list_item.length; i++ )
					{
						if( m_sfilter_list_item[i].equals("All") )
						{
							m_sfilter_list_item[i] = getText(R.string.dm_print_all).toString();
						}
						else if( m_sfilter_list_item[i].equals("") )
						{
							m_sfilter_list_item[i] = getText(R.string.dm_empty_autofilter_field).toString();
						}
					}
				}
				
				m_nFocusedIndex = autofilterMenuInfo.nFocusIndex;
				m_baFixedItem = autofilterMenuInfo.aIsFixedInfo;
				m_baCheckedItem = autofilterMenuInfo.aIsCheckedInfo;
				m_nCellPosArr = autofilterMenuInfo.aCellPositionInfo;
				m_bFilterPopup = true;
				makeAutoFilterPopup();
			}
	}

	@Override
	public void OnSheetAutoFilterIndexCellRect(int[] a_aRect) {
		
	}
	
	@Override
	public void OnSheetPivotTableInDocument(boolean bExistPivotTableInDocument, 
			boolean bExistPivotTableInCurrentSheet, int nSheetIndex){}


	@Override
	public void OnSheetAutoFilterStartStateCallBack(int nStart) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void afterMoveSheet(){
		// Applies the protection state of the newly shown sheet to the action bar.
		if(!IsProtectSheet() && !getMainActionBar().mPassWordActivity)
			getMainActionBar().sheetUnProtect();
		else
			getMainActionBar().sheetProtect();		
	}

	@Override
	public void onBackPressed()
	{
		// Each back press handles only the first layer that applies: inline popup menu, then memo,
		// then replace bar, then tab editing. Only after these does the activity itself go back.
		if( !getMainActionBar().dismissInlinePopupMenu() )
		{
			if(isShowMemo()) 
	        {
				HideMemo();
	        }
			else if(ReplaceBarClose())
			{
				getMainActionBar().show();
				return;
			}
			else
			{
				// Re-enable the menus before leaving cell edit mode
				if(!IsProtectSheet() && !getMainActionBar().mPassWordActivity)
				{
					allMenuEnableforNormalMode();
				}
				// While a tab is being edited, back rebuilds the bar and keeps the activity open.
				if( m_oSheetbar != null && m_oSheetbar.IsSheetTabEditMode() ){
					m_oSheetbar.constructSheetbar();
				}
				else
				{
					super.onBackPressed();
				}
					
			}
		}
	}
	
	public void DisableCurrentSheetStatus(){
	}
	
	public boolean IsCanMergeCell(){
		// Sets both the merge menu label and whether the item is enabled. A merged cell always
		// offers split. An unmerged selection offers merge only when it spans several cells, for
		// example a 2×2 range.
		boolean isSingleCell = IsSingleCell();
		boolean isCellSelected = IsCellSelected();
		if(IsMergeCells()){
			m_bSheetFormatMerge = true;
			m_strSheetFormatMerge = getString(R.string.dm_split_cells);
		}else{
			m_strSheetFormatMerge = getString(R.string.dm_merge_cells);
			if(!isSingleCell && isCellSelected){
				m_bSheetFormatMerge = true;
			}else{
				m_bSheetFormatMerge = false;
			}
		}
		return m_bSheetFormatMerge;
	}

	public boolean IsA1Selected() {
		// Fetches fresh cell info into a local variable, so the cached m_sCellInfo field is left
		// unchanged.
		EV.SHEET_CELL_INFO m_sCellInfo = mEvInterface.IGetCellInfo();
		return m_sCellInfo.tActiveRange.nRow1 == 0 && m_sCellInfo.tActiveRange.nCol1 == 0;
	}

	public boolean IsCanSort()
	{
		// Sorting needs a non-empty selection that covers more than a single cell.
		return !IsEmptyCell() && IsCellSelected() && !IsSingleCell();
	}
	
	private void allMenuEnableforNormalMode()
	{
		if(!getMainActionBar().getActionBarMenu().isEnabled())
			getMainActionBar().getActionBarMenu().setEnabled(true);
		
		if(!getMainActionBar().getActionBarDraw().isEnabled())
			getMainActionBar().getActionBarDraw().setEnabled(true);
	}
	
	public void menuDisable() {
	}

	public void menuEnable() {
	}
	
	@Override
	public int ActivityMsgProc(int msg, int p1, int p2, int p3, int p4, Object obj)
	{
		// While the search bar is visible, every message is reported as handled and nothing else
		// runs.
		if(isShowSearchBar() == true)
		{
			return 1;
		}
		
		switch(msg)
		{
		case 1:
			// Returns 0 when closing the replace bar is all this message did. When editing is not
			// allowed, the error toast goes through the handler instead.
			if(ReplaceBarClose())
			{
				return 0;
			}
			else if( !IsProtectSheet() && !getMainActionBar().mPassWordActivity && !IsViewerMode() )
			{
				getScreenView().getActionMode();
			}
			else
			{
				if( IsProtectSheet() )
				{
					m_nErrMsgId = R.string.dm_cannot_modified_protect_sheet;
				}
				else if( bEncryptDoc ) 
				{
					m_nErrMsgId = R.string.dm_cannot_modified_encrypt_sheet;			
				}
				else 
				{
					if(!IsViewerMode())
					{
						m_nErrMsgId = R.string.dm_cannot_modified_over_memory_sheet;
					}
				}
				// The toast is shown through the message handler
				mEventHandler.sendEmptyMessage(m_nErrMsgId);
			}
			return 1;
			
		case 3:
			// Action mode 15 blocks the base handling of message 3.
			if( getScreenView().mGestureProc.getActionMode() != 15 )
				super.ActivityMsgProc(msg, p1, p2, p3, p4, obj);
			return 1;
			
		case 15:
			ShowMemo();
			return 1;
			
		case 23:
			// Messages 23, 24, 35 and 36 map to show/hide row/column calls, with the last argument
			// distinguishing each pair.
			OnEVSheetFuction(781, 1, 0);
			return 1;
			
		case 24:
			OnEVSheetFuction(780, 0, 0);
			return 1;
			
		case 35:
			OnEVSheetFuction(781, 1, 1);
			return 1;
			
		case 36:
			OnEVSheetFuction(780, 0, 1);
			return 1;
			
		case 46:
			OnSheetHyperlinkClick((EV.SHEET_HYPERLINK_INFO) obj);
			return 1;
			
		case 47:
			return sheetKeyProc(p1, (KeyEvent) obj);
			
		default:
			return super.ActivityMsgProc(msg, p1, p2, p3, p4, obj);
			
		}
	}
	
	protected int sheetKeyProc( int a_keyCode, KeyEvent a_keyEvent )
	{
		// Always returns 0 after forwarding the key action to the gesture processor. Actions other
		// than down and up are ignored.
		int result = 0;
		
		if( a_keyEvent.getAction() == KeyEvent.ACTION_DOWN )
		{
			mView.mGestureProc.onKeyDown( a_keyCode, a_keyEvent );
		}
		else if( a_keyEvent.getAction() == KeyEvent.ACTION_UP )
		{
			mView.mGestureProc.onKeyUp( a_keyCode, a_keyEvent );
		}
			
		return result;
	}
	
	private void OnSheetHyperlinkClick(EV.SHEET_HYPERLINK_INFO linkInfo){
		
		// The sheet name is the text before the first "!", so "Sheet2!A1" gives "Sheet2". A link
		// with no "!" uses the whole string as the name.
		String sheetInfo[] = linkInfo.szHyperLink.split("!");
		String sheetName = sheetInfo[0];
		String[] pPageList = mEvInterface.IGetSheetNameList();
		
		int moveIndex = -1;
		if(pPageList == null || pPageList != null && pPageList[0] == null){
			return;
		}
		
		// moveIndex is the 1-based page number of the last sheet with that name. The move happens
		// only when it differs from the current page, which is the 0-based index plus 1.
		for(int i=0; i<pPageList.length; i++){
			if(pPageList[i].equals(sheetName))
				moveIndex = i+1;
		}
		if(moveIndex == -1)
			CMLog.w(LOG_CAT, "sheet move fail, sheet name [" + sheetName + "] is not exist");
		else if(moveIndex != mEvInterface.IGetCurrentSheetIndex() + 1)	// no move when the target is the current sheet
			mEvInterface.IMovePage( E.EV_MOVE_TYPE.eEV_MOVE_PAGE, moveIndex );
	}
	
	public void setFuncFormatText(){
		// Accounting formats take priority over format 6. Any other format leaves the label
		// unchanged.
		if(m_sFormatInfo.wAccounting > 0){
			mFuncCellFormat.setText(R.string.dm_sheet_keypad_currency);
		}else if(m_sFormatInfo.wFormat == 6){
			mFuncCellFormat.setText("%");
		}
	}
	
	@Override
	public void OnSearchMode(int nResult, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		CMLog.d( LOG_CAT, "OnSearchMode nReuslt = " + nResult );
		
		switch( nResult )
		{
			case 51:
				// Handled by case 1 of mEventHandler, which calls ReplaceText(0) when the bundle
				// holds 51 under searchResultCode.
				mEventHandler.sendMessage( fillMsg( 1, searchResultCode, 51, searchContent, 1 ) );
				break;
				
			default:
				super.OnSearchMode( nResult, nCurrentPage, nTotalPage, nReplaceAllCount );
		}
	}

	public void ShowToast()
	{
		String strToast = "";
		
		// nCurPage is 1-based, so page 2 reads pPageList[1].
		int CurrentSheetNum = mEvInterface.IGetConfig().nCurPage;
		String[] pPageList = mEvInterface.IGetSheetNameList();
		
		strToast += pPageList[CurrentSheetNum - 1];
		strToast += " ";
		
		if(IsProtectSheet()) {
			strToast += getResources().getString(R.string.dm_sheet_protected);
		}
		else {
			strToast += getResources().getString(R.string.dm_sheet_unprotected);
		}
		
		Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
	}
	
	private void onToastMessage ( int id )
	{
		// A single Toast is reused, so a new message replaces the visible text instead of queueing
		// another toast.
		if ( mToast == null )
		{
			mToast = Toast.makeText( getBaseContext(), id, Toast.LENGTH_SHORT );
		}
		else 
		{
			mToast.setText(id);
		}
		mToast.show();	
	}

	@Override
	public void onClickActionBar( int nViewId )
	{
		super.onClickActionBar( nViewId );
		
		HideMemo();
	}
	
	public void onSetEditSelection( ExEditText edit )
	{
		if( edit == null )
			return;
		
		// Negative stored positions leave the selection untouched. An end beyond the text is
		// clamped, for example 8 becomes 5 when the text has 5 characters.
		if( mEndSelPosition < 0 || mStartSelPosition < 0 )
			return;
		
		if( edit.length() < mEndSelPosition)
		{
			mEndSelPosition = edit.length();
		}
		
		// A start still beyond the text throws, and the stored positions are then reset to 0.
		try
		{
			edit.setSelection( mStartSelPosition, mEndSelPosition );
		}
		catch( IllegalAccessError e )
		{
			mEndSelPosition = 0;
			mStartSelPosition = 0;
			
		}
		catch( IndexOutOfBoundsException e)
		{
			mEndSelPosition = 0;
			mStartSelPosition = 0;
		}
	}
	
	public boolean IsSheetTextBox()
	{
		return mEvInterface.ISheetIsTextBox( );
	}
	
	public SheetTabBar getSheetBar() {
		return m_oSheetbar;
	}
	
	public boolean getFilterProcessing(){
		return m_bFilterPopup;
	}
	
	public void dismissFilterPopup(){
		if( mAutoFilterPopup != null && mAutoFilterPopup.isShowing() ){
			mAutoFilterPopup.dismiss();
		}
	}
	
	public boolean isSheetPageLoaded( int aReqPage )
	{
		return mLoadedSheetPages == null ? true : mLoadedSheetPages.contains( aReqPage );
	}
	
	public void requestSheetPageIndex( int aReqPage )
	{
		mRequestSheetPage = aReqPage;
	}
	
	public EV.SHEET_INFO getCurrentSheetInfo(){
		// Fetches the interface if needed and returns a newly requested info object for the
		// current sheet, leaving m_sSheetInfo untouched.
		if ( mEvInterface == null )
			mEvInterface = EvInterface.getInterface();

		int currentSheetIndex = mEvInterface.IGetCurrentSheetIndex();
		EV.SHEET_INFO sheetInfo = mEvInterface.EV().getSheetInfo();
		
		mEvInterface.IGetSheetInfo(sheetInfo, currentSheetIndex);
		return sheetInfo;
	}
	
	public String getCellText(){
		return mCellText;
	}
	
	private class SheetBtKeyController
	{
		private View.OnKeyListener onBtKeyListener = new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View a_view, int a_keyCode, KeyEvent a_event )
			{
				boolean result = false;
				// Down and up key actions go to the gesture processor. The listener returns false,
				// so the key event is not consumed.
				if( a_event.getAction() == KeyEvent.ACTION_DOWN )
				{
					mView.mGestureProc.onKeyDown( a_keyCode, a_event );
				}
				else if( a_event.getAction() == KeyEvent.ACTION_UP )
				{
					mView.mGestureProc.onKeyUp( a_keyCode, a_event );
				}
				
				return result;
			}
			
			private boolean onKeyDown( View a_view, int a_keyCode, KeyEvent a_event )
			{
				boolean isSuccess = false;
				switch( a_keyCode )
				{
				default:
					break;
				}
				
				return isSuccess; 
			}
			
			private boolean onKeyUp( int a_keyCode, KeyEvent a_event )
			{
				boolean isSuccess = false;
				switch( a_keyCode )
				{
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					isSuccess = true;
					break;
				}
				
				return isSuccess;
			}


		};
	 
	}
	
	public EV.SHEET_CELL_INFO getCellInfo(){ return m_sCellInfo; }
	
	
	
	@Override
	public void OnLoadComplete( int bBookmarkExist )
	{
		// The tab bar exists only when the tab view list flag is on. Other code that uses
		// m_oSheetbar relies on it having been created here.
		if(CMModelDefine.B.USE_TAB_VIEW_LIST())
		{
			initSheetBar();
		}
		initializeSheetEngine();
		
		// Only the current page is marked as loaded here
		if ( mLoadedSheetPages == null )
			mLoadedSheetPages = new ArrayList<Integer>();

		int loadedSheetNumber = mEvInterface.IGetCurrentSheetIndex() + 1; // + 1: Converts index to page number.
		
		mLoadedSheetPages.add(loadedSheetNumber);
		mbSheetLoadComplete = true;
	}
	
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback,
	NfcAdapter.OnNdefPushCompleteCallback{

		@Override
		public void onNdefPushComplete(NfcEvent event) {
			// Reads mSBeamEnabled as set by createNdefMessage for this push, so the direct share
			// or disabled popup matches the message that was sent.
			if ( CMModelDefine.SAMSUNG.USE_SBEAM() )
			{
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(SheetEditorActivity.this);
				if(sbeamSupport)
				{
					if(mSBeamEnabled)
					{
						SBeamUtils.startSBeamDirectShareService(SheetEditorActivity.this);
					}
					else
					{
						SBeamUtils.startSBeamPopupActivity(SheetEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
					}		
				}
			}		
		}

		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {
			NdefMessage message = null;
			if ( CMModelDefine.SAMSUNG.USE_SBEAM() )
			{
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(SheetEditorActivity.this);
				if(sbeamSupport)
				{
					// Sends an error record in place of the file record when sharing is off or the
					// file record's payload is empty. Returns null when the feature flag is off or
					// the device lacks support.
					mSBeamEnabled = SBeamUtils.isSBeamEnabled(SheetEditorActivity.this);
					NdefRecord record = SBeamUtils.createSBeamNdefRecord(SheetEditorActivity.this, new String[] {mstrOpenFilePath});

					String payload = new String(record.getPayload());

					if(!mSBeamEnabled) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
					} else if(payload.equals("")) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
					}

					message = SBeamUtils.createSBeamNdefMessage(record);
				}		
			}
			return message;
		}
	}
	public boolean isFormatCopied()
	{
		return isFormatCopied;	
	}
	
	public boolean isValueCopied()
	{
		return isValueCopied;	
	}
	
	public void setFormatCopied(boolean bcopy)
	{
		isFormatCopied = bcopy;	
	}
	
	public void setValueCopied(boolean bcopy)
	{
		isValueCopied = bcopy;	
	}
	
	public boolean isChangeKeypad()
	{
		return m_bChangeKeypad;
	}
	
	public void setChangeKeypad(boolean bChange)
	{
		m_bChangeKeypad = bChange;
	}

	private void setNfcCallback()
	{
		if ( CMModelDefine.SAMSUNG.USE_SBEAM() )
		{
			// No callbacks are registered when the device has no NFC adapter.
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if(mNfcAdapter != null)
			{
				mNfcCallback = new NfcCallback();
				mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
				mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
			}
		}
	}
	
	public Handler getSheetHandler()
	{
		return mEventHandler;
	}
	
	/**
	 * The handler is created with the activity, so messages run on the thread that built it and
	 * can safely touch views.
	 */
	Handler mEventHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			final Bundle objData = msg.getData();
			
			switch( msg.what )
			{
				case 1:
					CMLog.d( LOG_CAT, "messageHandler CloseDialog" );
					if ( objData.getInt( searchResultCode ) == 51 ) 
					{				
						ReplaceText( 0 );
					}
					break;
					
				case 14:
				{
					int enterType = -1;
					// arg1 values 0 through 3 pass through unchanged as the insert type. Any other
					// value inserts nothing. Case 19 does the same but passes 0 instead of 1 as
					// the first argument.
					switch( msg.arg1 )
					{
						case 0:
							enterType = 0;
							break;
							
						case 1:
							enterType = 1;
							break;
							
						case 2:
							enterType = 2;
							break;
							
						case 3:
							enterType = 3;
							break;
					}
						
					if( enterType != -1 )
					{
						mEvInterface.ISheetInsertCell( 1, enterType );
					}
					break;
				}
				
				case 18:
					// arg1 0, 1 and 2 map to clear modes 2, 0 and 1 respectively. Other values
					// clear nothing.
					switch( msg.arg1 )
					{
						case 0:
							mEvInterface.ISheetClear( 2 );
							break;
							
						case 1:
							mEvInterface.ISheetClear( 0 );
							break;
							
						case 2:
							mEvInterface.ISheetClear( 1 );
							break;
					}
					return;
					
				case 19:
				{
					int enterType = -1;
					switch( msg.arg1 )
					{
						case 0:
							enterType = 0;
							break;
							
						case 1:
							enterType = 1;
							break;
							
						case 2:
							enterType = 2;
							break;
							
						case 3:
							enterType = 3;
							break;
					}
						
					if( enterType != -1 )
					{
						mEvInterface.ISheetInsertCell( 0, enterType );
					}
					break;
				}
					
				case CHECK_MENU:
					CheckMenu();
					break;
					
				default:
					
					// Error paths send a string resource id as the message code, so msg.what
					// itself is the text shown.
					if( m_nErrMsgId > 0 )
					{
						onToastMessage( msg.what );
					}
					break;
			}
			return;
		}
	};
	
	public void makeAutoFilterPopup(){
		// Marks the filter cell positions on the view first. An existing popup is shown again with
		// the data it was built with, and fresh data is used only after a dismissal has cleared
		// it.
		getScreenView().OnSheetAutoFilterCellPos(m_nCellPosArr);
		
		if(mAutoFilterPopup == null)
		{
			mAutoFilterPopup = new SheetAutoFilterPopupWindow( this, null, m_nTotalCount, m_nFocusedIndex, m_sfilter_list_item, m_baFixedItem, m_baCheckedItem );
			mAutoFilterPopup.setOnDismissListener(mDismissListener);
		}
		mAutoFilterPopup.show();
	}
		
	PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener()
	{
			
		@Override
		public void onDismiss()
		{	
			// Clearing the reference makes the next makeAutoFilterPopup build a popup from the
			// latest filter data.
			mAutoFilterPopup = null;
			m_bFilterPopup = false;
        }
	};
	
	public void SupportUndoAutofilter(){
		if(!mEvInterface.ISheetFilterIsRunning()){
			getScreenView().OnSheetAutoFilterCellPos(null);
			getScreenView().drawAllContents();
		}
	}
	
	private int getStdCellPadding()
	{
		return 4;
	}
	
	private int getDelayTime()
	{
		return 300;
	}
	
	private int getSubCellPadding()
	{
		return 2;
	}
	
	@Override
	protected void onDestroy()
	{
		if ( m_oSheetbar != null )
		{
			// The tab bar is torn down before the base teardown, and the beam receiver is
			// unregistered after it.
			m_oSheetbar.destroy();
			m_oSheetbar = null;
		}
		super.onDestroy();
		if ( mSbeamBroadcastReceiver != null )
		{
			unregisterReceiver(mSbeamBroadcastReceiver);
			mSbeamBroadcastReceiver = null;
		}
	}

	@Override
	public void OnSheetDynamicLoading( int a_aProgress )
	{
		// Only 0 and 100 have an effect: 0 opens progress dialog 36 and 100 closes it.
		// Intermediate values are ignored.
		if( a_aProgress == 0 )
		{
			showDialog( 36 );
		}
		else if( a_aProgress == 100 )
		{
			try
			{
				dismissDialog( 36 );
			}
			catch(Exception e)
			{
				CMLog.w(LOG_CAT, "Can't dismissdialog : index : 36");
			}
		}
	}
	
	@Override
	public void OnSheetEditBlock()
	{
		mbEditBlock = true;
	}
	
	public boolean isSheetEditBlock()
	{
		return mbEditBlock;
	}
	
	@Override
	public void OnSheetCircularReferenceWarning()
	{
		Toast.makeText( this, R.string.dm_sheet_circular_reference_warning, Toast.LENGTH_SHORT ).show();
	}
	
	private void onCreateOnKKOver()
	{
		// The sheet editor must not call super.onCreateOnKKOver()
		try
		{
			// A NoClassDefFoundError from the multi-window library is caught below, so without it
			// the activity continues with no window listener.
			mSMultiWindowActivity = new SMultiWindowActivity(this);
			mSMultiWindowActivity.setStateChangeListener(new SMultiWindowActivity.StateChangeListener() {
				@Override
				public void onSizeChanged(Rect r)
				{
					// Both size and mode changes pass the negation of isNormalWindow.
					boolean mIsMaximized = mSMultiWindowActivity.isNormalWindow() ? false : true;
					onMultiWindowStatusChanged(mIsMaximized);
				}
				
				@Override
				public void onModeChanged(boolean multiWindow)
				{
					boolean mIsMaximized = mSMultiWindowActivity.isNormalWindow() ? false : true;
					onMultiWindowStatusChanged(mIsMaximized);
				}	
				
				@Override
				public void onZoneChanged(int newZone)
				{
					
				}
			});
		}
		catch(NoClassDefFoundError ex)
		{
			
		}
    }
	
	@Override
	public void onWindowStatusChanged(boolean isMaximized, boolean isMinimized, boolean isPinup)
	{
		onMultiWindowStatusChanged(!isMaximized);
	}
	
	private void onMultiWindowStatusChanged(boolean mIsMaximized)
	{
		// Close the autofilter popup so it does not reopen after a multi-window state change
		if(mAutoFilterPopup != null && mAutoFilterPopup.isShowing()) {
			mAutoFilterPopup.dismiss();
		}
	}
}
