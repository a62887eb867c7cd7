/*
 * Builds and maintains the spreadsheet editor's horizontal strip of sheet tabs, one inflated
 * button per sheet name read from the engine interface, and sends taps, moves and renames back to
 * the engine. createView must run first: it looks up the scroll view and tab container, installs
 * the scroll handler and calls constructSheetbar. constructSheetbar rebuilds m_oSheetItems and the
 * tab views together, so a tab's list position, child position and tag agree. A single tap moves
 * the engine to that tab's one-based page. A double tap on the selected, unprotected tab outside
 * viewer mode swaps in an edit box; pressing Done there, or the box losing focus, sends a rename.
 */
package com.privenex.polarisoffice5.sheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class SheetTabBar implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT {
	
	/**
	 * Message codes for the handler returned by getHandler; for the scroll-left and scroll-right
	 * codes, arg1 carries the distance in pixels.
	 */
	public static final int MSG_SHEET_SHEETBAR_SCROLLLEFT  = -529;
	public static final int MSG_SHEET_SHEETBAR_SCROLLRIGHT  = -528;
	
	public static final int MSG_SHEET_SHEETBAR_SCROLFULLRIGHT  = -530;
	public static final int MSG_SHEET_SHEETBAR_SCROLFULLLEFT  = -531;
	
	/**
	 * Pairs one tab's sheet name and its selected and protected flags with the inflated tab layout
	 * and its lock image; m_nIndex is the position the tab had when it was built.
	 */
	public static class SheetItem
	{
		public String m_aszSheetName;
		public boolean m_bSelected;
		public boolean m_bProtect;
		
		public LinearLayout m_oSheetButton;
		public ImageView m_oProtectButton;
		public int m_nIndex;
		
		public SheetItem(String a_aszSheetName, LinearLayout a_oSheetButton, ImageView a_oProtectButton, int a_nIndex, boolean a_bProtect)
		{
			m_aszSheetName = a_aszSheetName;
			m_oSheetButton = a_oSheetButton;
			m_oProtectButton = a_oProtectButton;
			m_bSelected = false;
			m_nIndex = a_nIndex;
			m_bProtect = a_bProtect;
		}
	}
	/**
	 * Created in createView, so getHandler returns null before that call.
	 */
	private Handler m_oScrolbarHandler;

	private SheetEditorActivity m_oActivity;
	private ArrayList<SheetItem> m_oSheetItems;
	
	/**
	 * Zero-based current sheet as last read in constructSheetbar; the focus-loss rename also
	 * targets this index.
	 */
	public int m_nCurrentSheetPosition = 0;

	private LinearLayout mSheetTab = null;
	private HorizontalScrollView mTabScroll = null;

	EV.SHEET_INFO m_sSheetInfo = null;
	
	/**
	 * Tag of the tab last touched, recorded before each touch reaches the gesture detector so
	 * onDoubleTap and the Done action know which tab to rename.
	 */
	private int curIndex_doubletab = 0;
	InputMethodManager mImm = null;
	
	private PopupWindow mPopupMenu = null;
	static final int POPUPMENU_SHOWING_TIME = 2500;
	private Button popupInsert;
	private Button popupDuplicate;
	private Button popupDelete;

	/**
	 * Set and cleared again inside the same onClick call, so it is false after every click.
	 */
	boolean flag_click = false;
	
	private AlertDialog mSheeteDeleteDialog = null;

	private boolean mDragMode = false;
	private int[] mLocation = new int[2];
	ImageView mDragView;
	private int startDragViewIndex = 0;
	private int curIndex = 0;

	int totalSheetCount;
	/**
	 * Screen x coordinate that onDrop compares against each tab's left edge.
	 */
	int dropPositionX = 0;
	/**
	 * Width of 70 dp converted to pixels for the current screen density, computed in createView.
	 */
	int btnSize = 0;
	
	EditText currentSheetTabEdit = null;
	ImageButton currentSheetTabOkBtn = null;
	
	private boolean bEndOfInsertSheet = false;
	
	private Toast mToast = null;
	
	Handler mHandler = null;
	Runnable mShowRunnable = null;
	private GestureDetector mDetector;
	
	/**
	 * The activity is cast to SheetEditorActivity here, so passing any other EvBaseViewerActivity
	 * subtype throws ClassCastException; views are not looked up until createView.
	 */
	public SheetTabBar(EvBaseViewerActivity a_oActivity) {
		m_oActivity = (SheetEditorActivity) a_oActivity;
		m_oSheetItems = new ArrayList<SheetItem>();
		

		mDetector = new GestureDetector(this.m_oActivity, mGestureListener);
		mDetector.setOnDoubleTapListener(mDoubleTapListener);
		
		mImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mHandler = new Handler();
	}
	
	/**
	 * Reuses a single Toast, so a new message replaces the text of one already on screen instead
	 * of queueing behind it.
	 */
	private void onToastMessage(String a_errMsg)
	{
		if(mToast == null)
		{
			mToast = Toast.makeText(m_oActivity.getBaseContext(), a_errMsg, Toast.LENGTH_SHORT);
		}
		else
		{
			mToast.setText(a_errMsg);
		}
		mToast.setGravity(Gravity.CENTER, 0 , 0);
		mToast.show();
	}
	
	public void createView() {
		mTabScroll = (HorizontalScrollView)m_oActivity.findViewById(R.id.sheet_tab_scroll); 
		mSheetTab = (LinearLayout)m_oActivity.findViewById(R.id.sheet_tab);
		
		linkSheetTabScrollTouchEvent();
		
		// Scroll-left negates arg1, so a message with arg1 = 70 scrolls the strip 70 pixels to the
		// left.
		m_oScrolbarHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHEET_SHEETBAR_SCROLFULLRIGHT:
					mTabScroll.fullScroll(View.FOCUS_RIGHT);
					break;
				case MSG_SHEET_SHEETBAR_SCROLLLEFT:
					mTabScroll.scrollBy(-msg.arg1,0); 	
					break;
				case MSG_SHEET_SHEETBAR_SCROLLRIGHT:
					mTabScroll.scrollBy(msg.arg1,0); 
					break;
				default:
					break;
				}
			}
		};
		constructSheetbar();
		

		btnSize = Utils.dipToPixel(mSheetTab.getContext(), 70.0f);
		
	}

	private void linkSheetTabScrollTouchEvent() {
		mTabScroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true while dragging keeps the HorizontalScrollView from scrolling
				// under the dragged tab.
				boolean bConsume = false;
				
				// while dragging, the scroll view consumes all touches
				if(mDragMode ==  false)
				{
					bConsume = false;
				}
				else
				{
					bConsume = true;
				}
				
				return bConsume;
			}
		});
	}

	/**
	 * Picks the first tab whose left edge lies right of dropPositionX. With tabs at x = 0, 100 and
	 * 200, a drop at 150 and from = 0, the loop stops at i = 2, and the decrement below gives 1.
	 */
	void onDrop(int from,int to) {
		int len = m_oSheetItems.size();
		int[] mSearchLocation = new int[2];
		int dropIndex = 0;
		boolean lastflag = true;
		for (int i = 0; i < len; i++) {
			m_oSheetItems.get(i).m_oSheetButton.getLocationOnScreen(mSearchLocation);
			if (dropPositionX < mSearchLocation[0]) {
				dropIndex = i;
				lastflag = false;
				break;
			}
		}
		
		// Taking the source tab out shifts every later tab left by one, so a target after the
		// source is reduced by one.
		if (from < dropIndex) {
			--dropIndex;
		}
		
		// No tab lies right of the drop point, so the sheet goes to the last position; this
		// overrides the decrement above.
		if (lastflag) {
			dropIndex = totalSheetCount - 1;
		}
		
		m_oActivity.mEvInterface.ISheetEdit(eEV_SHEET_EDIT_MOVE, null, from, 1, dropIndex, 0);
	}
	
	/*--------------------------------------------
	*		SHEET_TAB_CONTROL
	*---------------------------------------------
	*/
	public void constructSheetbar() {
		// The list and views are cleared before the null checks, so any early return leaves an
		// empty bar instead of stale tabs.
		m_oSheetItems.clear();
		mSheetTab.removeAllViews();
		
		if(m_oActivity == null || m_oActivity.mEvInterface == null)
		{
			return;
		}
		
		String[] pPageList = m_oActivity.mEvInterface.IGetSheetNameList();
		
		if (pPageList == null) {
			return;
		} 
		
		if (pPageList[0] == null) {
			return;
		}
		
        m_nCurrentSheetPosition = m_oActivity.mEvInterface.IGetCurrentSheetIndex();
        // -1 means the engine reports no current sheet, and the bar stays empty.
        if (m_nCurrentSheetPosition == -1) {
			return;
		}
 
        boolean bprotect;
        
        // One SHEET_INFO object is reused: it is passed to IGetSheetInfo for each index, and its
        // bProtectSheet is read right afterwards.
        m_sSheetInfo = m_oActivity.mEvInterface.EV().getSheetInfo();
   
		for (int nIndex = 0; nIndex < pPageList.length; nIndex++) {
			
			bprotect = false;
			
			m_oActivity.mEvInterface.IGetSheetInfo(m_sSheetInfo, nIndex);
			
			if(m_sSheetInfo.bProtectSheet > 0)
				bprotect = true;
			else
				bprotect = false;
			addSheet(pPageList[nIndex], nIndex, bprotect);
		}		
		// The current index must be below the number of sheet names, or setSelectedSheet throws
		// IndexOutOfBoundsException.
		setSelectedSheet(m_nCurrentSheetPosition);
	}

	/**
	 * Clears the selection on every tab, then selects one. The lock image's selected state is the
	 * inverse: it is set on protected tabs that are not current and cleared on the current one.
	 */
	public void setSelectedSheet(int a_nIndex) {
		for(int i = 0; i < m_oSheetItems.size(); ++i)
		{
			m_oSheetItems.get(i).m_oSheetButton.setSelected(false);
			m_oSheetItems.get(i).m_bSelected = false;

			if(m_oSheetItems.get(i).m_bProtect)
			{
				m_oSheetItems.get(i).m_oProtectButton.setSelected(true);
			}
		}

		m_oSheetItems.get(a_nIndex).m_oSheetButton.setSelected(true);
		m_oSheetItems.get(a_nIndex).m_bSelected = true;
		if(m_oSheetItems.get(a_nIndex).m_bProtect)
			m_oSheetItems.get(a_nIndex).m_oProtectButton.setSelected(false);
	}
	
	/**
	 * The tag set to a_nIndex is how the click and touch listeners find this tab's SheetItem in
	 * m_oSheetItems.
	 */
	public void addSheet(String a_szSheetName, int a_nIndex, boolean a_bprotect) {

		LinearLayout compoundBtn = (LinearLayout) View.inflate(m_oActivity, R.layout.sheet_tab_button, null);
		LinearLayout.LayoutParams oSelectorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oSelectorParams.setMargins(0, 0, 0, 0);
		compoundBtn.setTag(a_nIndex);
		
		gestureAction(compoundBtn);
		
		// control
		Resources oResources = m_oActivity.getResources();

		TextView txt_sheet_name = (TextView) compoundBtn.findViewById(R.id.text_sheet_name);
		txt_sheet_name.setText(a_szSheetName);

		ImageView img_sheet_hold = (ImageView) compoundBtn.findViewById(R.id.img_sheet_hold);
		if(a_bprotect)
		{
			img_sheet_hold.setImageDrawable(oResources.getDrawable(R.drawable.sheet_lock_img_selector));
		}
		
		// The insert position must not exceed the current child count; constructSheetbar satisfies
		// this by adding tabs in ascending order.
		mSheetTab.addView(compoundBtn, a_nIndex);

		// item
		SheetItem oItem = new SheetItem(a_szSheetName, compoundBtn, img_sheet_hold, a_nIndex, a_bprotect);
		m_oSheetItems.add(oItem);
	}
	
	private void gestureAction(LinearLayout a_compoundBtn) {
		a_compoundBtn.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {

						int curIndex = (Integer) view.getTag();
						
						// Tapping the tab that is already selected only dismisses any open popup
						// menu before the page move.
						if (m_oSheetItems.get(curIndex).m_bSelected == true) {
							if (mPopupMenu != null) {
								mPopupMenu.dismiss();
								mPopupMenu = null;
							}
							flag_click = true;
						}

						if (m_oActivity != null && m_oActivity.mEvInterface != null) {
							// Engine pages are one-based, so the third tab (tag 2) moves to page
							// 3.
							m_oActivity.mEvInterface.IMovePage(eEV_MOVE_PAGE, curIndex+1);
						}
						
						if (flag_click == true){
							flag_click = false;
						}
						
						m_oActivity.DisableCurrentSheetStatus();
						
						// If the target page is not loaded yet, the request is recorded and dialog
						// 36 is shown while it loads.
						if(!m_oActivity.isSheetPageLoaded(curIndex+1))
						{
							m_oActivity.requestSheetPageIndex(curIndex+1);
							m_oActivity.showDialog(36);
						}
						
						if(m_oActivity.isShowMemo())
						{
							m_oActivity.HideMemo();
						}
					}
				});
		
		a_compoundBtn.setOnTouchListener(
				new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The tag must be stored before the detector runs, because onDoubleTap fires from
				// inside onTouchEvent.
				curIndex_doubletab = (Integer)v.getTag();
				return mDetector.onTouchEvent(event);
			}
		});
		
	}

	/**
	 * Case-insensitive comparison, so "Sheet1" matches an existing "SHEET1".
	 */
	public boolean isExistFile(String fileName) {
		for (int i = 0; i < m_oSheetItems.size(); i++) {
			if (m_oSheetItems.get(i).m_aszSheetName.compareToIgnoreCase(fileName) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/*--------------------------------------------
	*		SHOW_HIDE_SHEETBAR
	*---------------------------------------------
	*/
	public void show(boolean a_bShow) {
		// Visibility is changed only when it differs from the requested state.
		if (a_bShow) {
			if (mTabScroll.getVisibility() != View.VISIBLE)
				mTabScroll.setVisibility(View.VISIBLE);
		}
		else {
			if (mTabScroll.getVisibility() != View.GONE)
				mTabScroll.setVisibility(View.GONE);
		}
	}
	
	/*--------------------------------------------
	*		ENABLE SHEETBAR
	*---------------------------------------------
	*/
	public void setEnable(boolean a_bEnable) {
		for(int i = 0; i < m_oSheetItems.size(); ++i)
			m_oSheetItems.get(i).m_oSheetButton.setEnabled(a_bEnable);
	}
	
	/*--------------------------------------------
	*		CHECK_SHEET_SHOWEN
	*---------------------------------------------
	*/
	public boolean isSheetShown() {
		if(mTabScroll != null)
		{
			if (mTabScroll.getVisibility() == View.VISIBLE)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Edit mode is detected by searching the tab container for the rename layout's id; that layout
	 * stays in place until constructSheetbar rebuilds the bar.
	 */
	public boolean IsSheetTabEditMode() {
		boolean bRet = false;
		
		for (int i = 0; i < mSheetTab.getChildCount(); i++) {
			if (mSheetTab.getChildAt(i).getId() ==  R.id.edt_sheet_tap_layout) {
				bRet = true;
				break;
			}
			else
			{
				bRet = false;
			}
		}
		
		return bRet;
	}
	
	/*--------------------------------------------
	*		SET_INSERT_NEW_SHEET
	*---------------------------------------------
	*/
	public void setbEndOfInsertSheet(boolean a_bEndOfInsertSheet) {
		bEndOfInsertSheet = a_bEndOfInsertSheet;
	}

	/*--------------------------------------------
	*		CHECK_INSERT_NEW_SHEET
	*---------------------------------------------
	*/
	public boolean getbEndOfInsertSheet() {
		return bEndOfInsertSheet;
	}
	
	public Handler getHandler() {
		return m_oScrolbarHandler;
	}

	public PopupWindow getTabPopupMenu() {
		return mPopupMenu;
	}
	
	/**
	 * Removes any pending show callback before dropping the handler reference.
	 */
	public void destroy() {
		if(mShowRunnable != null) {
			mHandler.removeCallbacks(mShowRunnable);
		}
		
		mShowRunnable = null;

		if(mHandler != null) {
			mHandler = null;
		}
	}
	

	/**
	 * Every callback here does nothing and returns false.
	 */
	GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {

		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			return;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};
	
	// Double Tap에 대한 리스너 추가
	GestureDetector.OnDoubleTapListener	mDoubleTapListener = new GestureDetector.OnDoubleTapListener()
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			
			boolean bRet = false;
			
			// Renaming is allowed only on the tab that is already selected, not protected, and
			// outside viewer mode; otherwise the double tap is not consumed.
			if(m_oSheetItems.get(curIndex_doubletab).m_bSelected == true && m_oSheetItems.get(curIndex_doubletab).m_bProtect == false) {
				if(m_oActivity.IsViewerMode() == false)
				{			
					// 이름 편집으로 한다. 
					SheetItem oSheetItem = m_oSheetItems.get(curIndex_doubletab);
	
					LinearLayout compoundBtn = (LinearLayout) View.inflate(m_oActivity, R.layout.sheet_tab_button_edit, null);
	
					LinearLayout.LayoutParams oSelectorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					oSelectorParams.setMargins(0, 0, 0, 0);
					
					EditText edt_sheet_tap_rename = (EditText) compoundBtn.findViewById(R.id.edt_sheet_tap_rename);
					
				    currentSheetTabEdit = edt_sheet_tap_rename;	// OnFocusChangeListener에서 엑세스할 수 있게
				    
					edt_sheet_tap_rename.setOnFocusChangeListener(mFocusChangeListener);

					edt_sheet_tap_rename.setText(oSheetItem.m_aszSheetName);
					
					SheetNameFilter inputFilter = new SheetNameFilter(m_oActivity);
					
					edt_sheet_tap_rename.setFilters(inputFilter.getFilters());
					
					edt_sheet_tap_rename.setSelectAllOnFocus(true);
					
					edt_sheet_tap_rename.addTextChangedListener(editNameWatcher);
					
					edt_sheet_tap_rename.setImeOptions(EditorInfo.IME_ACTION_DONE);
					
					edt_sheet_tap_rename.setOnEditorActionListener(m_onclick_okbtn);
					
					// The tab view at the same child position is replaced by the edit layout,
					// while m_oSheetItems still holds the old button.
					mSheetTab.removeViewAt(curIndex_doubletab);
					
					mSheetTab.addView(compoundBtn, curIndex_doubletab, oSelectorParams);
					
					// 먼저 포커스를 명시적으로 요청하고, 포커스가 이동하면
					// OnFocusChangeListener로 적절히 이름 설정을 한다. 
					currentSheetTabEdit.requestFocus();
					
					EvUtil.showIme(currentSheetTabEdit);
					
					if(mPopupMenu != null) {						
						if(mPopupMenu.isShowing())
							mPopupMenu.dismiss();
					}
					
					bRet = true;
				}
			}
			else {
				bRet = false;
			}	
			
			return bRet;
		}
	};
	
	TextWatcher editNameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			String fileName = currentSheetTabEdit.getText().toString();
			// Only a warning is shown; reaching 31 characters shows the toast again on every
			// further change, and the text is not cut here.
			if(fileName.length() >= 31)
			{
				String errMsg = m_oActivity.getResources().getString(R.string.sheetname_limit_msg);
				onToastMessage(errMsg);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	// 시트 이름 편집시 입력이 끝(ENTER) 눌렀을 경우 이름을 정하도록한다. 
	TextView.OnEditorActionListener m_onclick_okbtn = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView curSheetTab, int actionId, KeyEvent event) {
			// An empty name shows a toast and leaves the edit box open. A non-empty name is sent
			// as a rename of curIndex_doubletab.
			if(actionId == EditorInfo.IME_ACTION_DONE) { // 키패드의 엔터 key. 
				
				EditText edt_sheet_tap_rename = (EditText)curSheetTab;
				if(edt_sheet_tap_rename.getText().length() > 0)
				{
					// The focus listener is removed first, so clearFocus does not trigger a second
					// rename through mFocusChangeListener.
					edt_sheet_tap_rename.setOnFocusChangeListener(null);
					edt_sheet_tap_rename.clearFocus();
					
					String strRename = edt_sheet_tap_rename.getText().toString();
					
					m_oActivity.mEvInterface.ISheetEdit(eEV_SHEET_EDIT_RENAME, strRename, curIndex_doubletab,0,0,0);
					
					mImm.hideSoftInputFromWindow(edt_sheet_tap_rename.getWindowToken(), 0);
					m_oActivity.mMainActionBar.showTitle(false);
				}
				else
				{
					String errMsg = m_oActivity.getResources().getString(R.string.sheetname_empty_msg);
					onToastMessage(errMsg);
				}
			}
			// Returns false in every case, so the editor's default handling of the action still
			// runs.
			return false;
		}
	};
	
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Losing focus also commits a non-empty text, to the sheet at m_nCurrentSheetPosition.
			if( hasFocus == false )
			{
			    EditText edt_sheet_tap_rename = currentSheetTabEdit;
				edt_sheet_tap_rename.clearFocus();
				
				String strRename = edt_sheet_tap_rename.getText().toString();
				
				if(strRename.length() > 0)
					m_oActivity.mEvInterface.ISheetEdit(eEV_SHEET_EDIT_RENAME, strRename, m_nCurrentSheetPosition, 0, 0, 0);
				
				// The keyboard is hidden and the title call is made even when the text was empty
				// and no rename was sent.
				mImm.hideSoftInputFromWindow(edt_sheet_tap_rename.getWindowToken(), 0);
				m_oActivity.mMainActionBar.showTitle(false);
			}
		}
	};
}
