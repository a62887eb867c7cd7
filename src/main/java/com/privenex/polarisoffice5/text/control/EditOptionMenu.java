/*
 * Builds and shows the drop-down option popups of the text editor's action bar: the main menu, the
 * format-icon menu, and the option lists for find and for replace. The constructor flag picks the
 * popup, and the parent's view mode picks which rows it gets. optionPopupwindow closes any open
 * popup, rebuilds the item list through addItem, sizes the window from the measured rows, anchors
 * it under its action-bar control and forwards row clicks to the parent activity. The match-case
 * and whole-word setters write the parent's find state into the first two rows of the current
 * list, so they need a popup already built with those rows.
 */
package com.privenex.polarisoffice5.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.MultiAdapter;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class EditOptionMenu implements TEConstant.Flag, TEConstant.StringReference
{
    /**
     * Current popup, or null when none is open; dismissPopupWindow nulls it so isShowing and later
     * dismiss calls see no popup.
     */
    private PopupWindow 	mPopup = null;
    private TextEditorActivity	  	mParent = null;
    private ArrayList<MultiListItem> popupitem;
    
    /**
     * Set when a row click is forwarded to the parent, so the dismiss listener skips bringing the
     * soft keyboard back; reset at the end of each optionPopupwindow call.
     */
    private boolean isClicked = false;
    
    private ListView m_listView = null;
    private MultiAdapter m_adapter = null;
    private boolean m_bNeedMove = false;
    /**
     * Chooses the popup kind (menu, format icon, find or replace) and drives the item set, the
     * selected-state highlight and the anchor used.
     */
    private int m_flag = 0;
    
    private boolean m_bCheckMatchCase = false;
    private boolean m_bCheckWholeWord = false;
    
    public EditOptionMenu(TextEditorActivity parent, int flag)
    {
        mParent = parent;
        m_flag = flag;
    }
    
    public boolean isShowing()
	{
		boolean bShowing = false;
		if(mPopup != null && mPopup.isShowing())
			bShowing = true;
		
		return bShowing;
	}
    
    /**
     * Also closes the editor control's alert dialog if it has one, then the popup. Returns true
     * only when a popup was open, which lets the touch listener consume the touch only in that
     * case.
     */
    public boolean dismissPopupWindow()
	{
		boolean bResult = false;

		AlertDialog ad = mParent.getEditCtrl().getAlertDialog();
		if(ad != null)
			ad.dismiss();

		if(mPopup != null)
		{
			mPopup.dismiss();
			mPopup = null;
			System.gc();
			bResult = true;
		}
		return bResult;
	}
    
    /**
     * Attached to the popup's root view, so a touch there closes the popup.
     */
    View.OnTouchListener	mTouchListener	= new View.OnTouchListener() 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return dismissPopupWindow();
		}
	};
	
    public void optionPopupwindow()
    {
        dismissPopupWindow();

		LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		addItem(mParent.getViewMode());
		m_adapter = new MultiAdapter(mParent, popupitem);
		
		View popupView = inflater.inflate(R.layout.te_actionbar_popup, null);
		popupView.setOnTouchListener(mTouchListener);
		m_listView = (ListView)popupView.findViewById(R.id.actionList);
		m_listView.setAdapter(m_adapter);
		
		Drawable selector = mParent.getResources().getDrawable(R.drawable.cm_bg_pressed_selector);
		m_listView.setSelector(selector);
		
		// Wraps D-pad focus around the list: Down on the last row jumps to the first enabled row,
		// and Up on the first enabled row jumps to the last enabled row. Escape dismisses the
		// popup and then, through the default case, reports the key as unhandled.
		m_listView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch(keyCode)
					{
						case KeyEvent.KEYCODE_DPAD_DOWN:
							if(m_listView.getSelectedItemPosition() == m_listView.getCount()-1)
							{
								m_listView.setSelection(getEnabledTopPosition());
								m_listView.playSoundEffect(SoundEffectConstants.CLICK);
								return true;
							}
							break;
						case KeyEvent.KEYCODE_DPAD_UP:
							if(getEnabledTopPosition() != -1)
							{
								if(m_listView.getSelectedItemPosition() == getEnabledTopPosition())
								{
									m_listView.setSelection(getEnabledBottomPosition());
									m_listView.playSoundEffect(SoundEffectConstants.CLICK);
									return true;
								}
							}
							break;
						case KeyEvent.KEYCODE_ESCAPE:
							dismissPopupWindow();
						default:
							return false;
					}
				}
				
				return false;
			}
		});
		
		// Measuring with no limits gives a width that includes the row's icon and padding.
		// Subtracting the first item's text width leaves only that fixed part.
		m_listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int exceptTextSize = m_listView.getMeasuredWidth();
		int popupWindowWidth = 0;
		int itemTotalNumber = popupitem.size();
		int x_wid;
		
		TextView tempText = new TextView(mParent);
		tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		
		// Tracks the widest label, measured with a 17 dp text paint like the rows. Only index 0
		// adjusts exceptTextSize.
		for(int i=0;i<itemTotalNumber;i++)
		{
			x_wid = (int) tempText.getPaint().measureText(popupitem.get(i).getText1());
			
			if(i==0)
			{
				exceptTextSize -= x_wid;
			}

			if(x_wid>popupWindowWidth)
			{
				popupWindowWidth = x_wid;
			}	   
		}		   
		
		// Example: measured width 300 px with a first label of 180 px leaves 120 px; a widest
		// label of 220 px gives 220 + 120 + 10 dp.
		popupWindowWidth += exceptTextSize + Utils.dipToPx(mParent, 10);

		int screenWidth = Utils.getScreenWidthPixels(mParent);
		// Keeps the window at least 10 px narrower than the screen.
		if(screenWidth - 10 < popupWindowWidth)
			popupWindowWidth = screenWidth - 10;
		
		int popupWindowHeight = 0;
		// The measured list height is used as one row's height. Three rows of 48 px with a 1 px
		// divider give 147 px plus 2 dp. An empty list leaves the height at 0.
		if(popupitem.size() != 0) 
			popupWindowHeight = (m_listView.getMeasuredHeight() + m_listView.getDividerHeight()) * popupitem.size() + Utils.dipToPixel(mParent, 2);
       
		//get the bottom positon of the button
		View btnMenuView = mParent.findViewById(R.id.btnMenu);
		// The window may extend from the bottom of the menu button down to the bottom of the decor
		// view. A taller computed height is clipped to that space.
		Rect rect = new Rect();
		btnMenuView.getGlobalVisibleRect(rect);
		int y = rect.bottom;

		//get bottom of the screen
		View deco = mParent.getWindow().getDecorView();
		if(deco.getBottom() - y <= popupWindowHeight)
			popupWindowHeight = deco.getBottom() - y;

		// Highlights the control that opened this popup. The dismiss listener clears all four
		// highlights.
		switch(m_flag)
		{
			case FLAG_ACTIONBAR_POPUP_MENU:
				mParent.setMenuButtonSelected(true);
				break;
			case FLAG_ACTIONBAR_POPUP_FORMATICON:
				mParent.setFormatIconSelected(true);
				break;
			case FLAG_ACTIONBAR_POPUP_FIND:
				mParent.setFindOptionIconSelected(true);
				break;
			case FLAG_ACTIONBAR_POPUP_REPLACE:
				mParent.setReplaceOptionIconSelected(true);
				break;
		}
		
		if(m_flag == 0)
			mPopup = new PopupWindow(popupView, popupWindowWidth, popupWindowHeight);
		else if(m_flag == 1)
			mPopup = new PopupWindow(popupView, popupWindowWidth, popupWindowHeight);
		else
			mPopup = new PopupWindow(popupView, popupWindowWidth, popupWindowHeight);

		// On a dismiss without a forwarded click, view mode 0 asks for the soft keyboard again
		// after a delay.
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(!isClicked)
				{
					if(mParent.getViewMode() == 0)
					{
						ImmManager imm = new ImmManager(mParent);
						imm.showDelayedIme();
					}
				}
				
				mParent.setMenuButtonSelected(false);
				mParent.setFormatIconSelected(false);
				mParent.setFindOptionIconSelected(false);
				mParent.setReplaceOptionIconSelected(false);
			}
		});

		// Only the listed action IDs reach the parent's optionPopupItemEvent. Any other ID is
		// ignored.
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id)
            {
            	int itemId = popupitem.get(position).getItemId();
            	
				switch (itemId) 
				{
					case FLAG_ACTIONBAR_SAVE_EVENT:
					case FLAG_ACTIONBAR_SAVEAS_EVENT:
					case FLAG_ACTIONBAR_TTS_EVENT:
					case FLAG_ACTIONBAR_PRINT_EVENT:
					case FLAG_ACTIONBAR_SENDFILE:
					case FLAG_ACTIONBAR_NOT_INSTALLED:
					case FLAG_ACTIONBAR_HELP:
					case FLAG_ACTIONBAR_INFO:
					case FLAG_ACTIONBAR_SETTINGS:
					case FLAG_ACTIONBAR_FINDOPMATCHCASE:
					case FLAG_ACTIONBAR_REPLACEOPMATCHCASE:
					case FLAG_ACTIONBAR_FINDOPWHOLEWORD:
					case FLAG_ACTIONBAR_REPLACEOPWHOLEWORD:
					case FLAG_ACTIONBAR_FINDOPBTN:
					case FLAG_ACTIONBAR_REPLACEOPBTN:
					case FLAG_ACTIONBAR_BOOKMARK:
					case FLAG_ACTIONBAR_ABOUT_PRODUCT_EVENT:
					case FLAG_ACTIONBAR_EDIT_EVENT:
					{
						// Must be set before forwarding so that a dismiss triggered by the
						// parent's handling does not reopen the keyboard.
						isClicked = true;
						mParent.optionPopupItemEvent(itemId, arg1);
						break;
					}
					default:
						break;
				} 
            }
        });
        
        // With a background, focus and outside touch enabled, a touch outside the window or the
        // Back key can dismiss the popup.
        Drawable background = mParent.getResources().getDrawable(R.drawable.popover_bg);
        mPopup.setBackgroundDrawable(background);
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.getContentView().setFocusableInTouchMode(true);
        // Down moves focus into the list at the first enabled row. Menu closes the popup and drops
        // action-bar focus. Both return false, so the event still propagates.
        mPopup.getContentView().setOnKeyListener(new View.OnKeyListener() 
        {
            @Override
            public boolean onKey(View arg0, int keycode, KeyEvent event)
            {
            	switch(keycode)
            	{
            		case KeyEvent.KEYCODE_DPAD_DOWN:
	                	m_listView.requestFocus();
	                	m_listView.setSelection(getEnabledTopPosition());
            			break;
            		case KeyEvent.KEYCODE_MENU:
            			dismissPopupWindow();
            			mParent.setActionbarFocus(false);
            			break;
            	}
                return false;
            }
        });
		
		switch(m_flag)
		{
			case FLAG_ACTIONBAR_POPUP_MENU:
				ImageButton ibMenu = (ImageButton) mParent.findViewById(R.id.btnMenu);
				int[] nMenuButtonPos = new int[2];
				ibMenu.getLocationInWindow(nMenuButtonPos);
				LinearLayout actionBar = mParent.getTextEditorActionBar();
				if (actionBar != null) {
					actionBar.measure(0,0);
					// Pins the menu to the window's top-right, just below the action bar. Its y is
					// the button's window y plus the action bar's measured height. If there is no
					// action bar, the popup is not shown.
					mPopup.showAtLocation(ibMenu, Gravity.TOP | Gravity.RIGHT, 0, nMenuButtonPos[1]+ actionBar.getMeasuredHeight());
				}
				break;
			case FLAG_ACTIONBAR_POPUP_FORMATICON:
				mPopup.showAsDropDown(mParent.findViewById(R.id.tvFormatIcon),0,0);
				break;
			case FLAG_ACTIONBAR_POPUP_FIND:
				mPopup.showAsDropDown(mParent.findViewById(R.id.btnFindOption),0,0);
				break;
			case FLAG_ACTIONBAR_POPUP_REPLACE:
				mPopup.showAsDropDown(mParent.findViewById(R.id.btnReplaceOption),0,0);
				break;
		}
		
		mPopup.update();
 
		// Cleared after showing, so each newly opened popup starts with no click recorded.
		isClicked = false;
	}
	
	/**
	 * Index of the first enabled adapter row, or -1 when none is enabled or the list is empty.
	 */
	private int getEnabledTopPosition()
	{
		for(int i=0; i<m_adapter.getCount(); i++)
			if(m_adapter.isEnabled(i))
				return i;
		
		return -1;
	}

	/**
	 * Index of the last enabled adapter row, or -1 when none is enabled.
	 */
	private int getEnabledBottomPosition()
	{
		int result = -1;
		for(int i=0; i<m_adapter.getCount(); i++)
			if(m_adapter.isEnabled(i))
				result = i;
		
		return result;
	}
	
	/**
	 * Rebuilds popupitem from scratch on each call, so the adapter sees a fresh list. The argument
	 * is the parent's view mode.
	 */
	private void addItem(int nZoomLevel)
	{
		if(popupitem!=null)
			popupitem = null;
		
		popupitem = new ArrayList<MultiListItem>();
		
		MultiListItem bookmarkItem     = new MultiListItem(2, R.drawable.menu_icon_bookmark, mParent.getResources().getString(R.string.dm_bookmark) , FLAG_ACTIONBAR_BOOKMARK);
		// The TTS row is created disabled when the editor text is blank, through checkEnable.
		MultiListItem ttsItem          = new MultiListItem(2, R.drawable.menu_icon_tts, mParent.getResources().getString(R.string.dm_tts) , FLAG_ACTIONBAR_TTS_EVENT, checkEnable(FLAG_ACTIONBAR_TTS_EVENT));
		MultiListItem sendfileItem     = new MultiListItem(2, R.drawable.popover_ico_email, mParent.getResources().getString(R.string.te_sendEmail) , FLAG_ACTIONBAR_SENDFILE);
		MultiListItem printItem        = new MultiListItem(2, R.drawable.popover_ico_print, mParent.getResources().getString(R.string.dm_print), FLAG_ACTIONBAR_PRINT_EVENT);
		MultiListItem editItem         = new MultiListItem(2, R.drawable.popover_ico_edit_normal, mParent.getResources().getString(R.string.dm_edit) , FLAG_ACTIONBAR_EDIT_EVENT);
		MultiListItem infoItem         = new MultiListItem(2, R.drawable.popover_ico_docinfo, mParent.getResources().getString(R.string.te_menuInfo) , FLAG_ACTIONBAR_INFO, checkEnable(FLAG_ACTIONBAR_INFO));
		MultiListItem helpItem         = new MultiListItem(2, R.drawable.popover_ico_notice, mParent.getResources().getString(R.string.te_menuHelp) , FLAG_ACTIONBAR_HELP);		
		MultiListItem officesettingItem= new MultiListItem(2, R.drawable.menu_icon_setting, mParent.getResources().getString(R.string.cm_setting_title), FLAG_ACTIONBAR_SETTINGS);	
		MultiListItem productinfoItem   = new MultiListItem(2, R.drawable.menu_icon_info, mParent.getResources().getString(R.string.dm_about_product), FLAG_ACTIONBAR_ABOUT_PRODUCT_EVENT, checkEnable(FLAG_ACTIONBAR_ABOUT_PRODUCT_EVENT));
		
		MultiListItem findmatchcaseItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_matchcase) , FLAG_ACTIONBAR_FINDOPMATCHCASE, true);
		MultiListItem findwholewordItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_matchwholeword) , FLAG_ACTIONBAR_FINDOPWHOLEWORD, true);
		MultiListItem findchangemodeItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_replacemode) , FLAG_ACTIONBAR_FINDOPBTN, true);
		MultiListItem replacematchcaseItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_matchcase) , FLAG_ACTIONBAR_REPLACEOPMATCHCASE, true);
		MultiListItem replacewholewordItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_matchwholeword) , FLAG_ACTIONBAR_REPLACEOPWHOLEWORD, true);
		MultiListItem replacechangemodeItem = new MultiListItem(8, R.drawable.btn_check, mParent.getResources().getString(R.string.te_findop_findmode) , FLAG_ACTIONBAR_REPLACEOPBTN, true);
		
		// Mode 0 adds a mode-switch row to the find and replace lists; modes 1 and 2 add only
		// match case and whole word. Any other mode leaves the list empty, which gives a
		// zero-height popup. In find and replace popups, match case is always row 0 and whole word
		// row 1, the indexes the setters rely on.
		switch(nZoomLevel)
		{
			case 0:
				switch(m_flag)
				{
					case FLAG_ACTIONBAR_POPUP_MENU:
						if (!Utils.isKnoxMode(mParent.getApplicationContext()) && Utils.isActiveTTS(mParent.getApplicationContext()))
							popupitem.add(ttsItem);
						popupitem.add(infoItem);
						if(CMModelDefine.SAMSUNG.USE_ONLINE())
							popupitem.add(helpItem);
					break;
					case FLAG_ACTIONBAR_POPUP_FORMATICON:
						popupitem.add(sendfileItem);
						if (EvPrintHelper.isSupportPrint(mParent) && !Utils.isKnoxMode(mParent.getApplicationContext()))
							popupitem.add(printItem);
						break;
					case FLAG_ACTIONBAR_POPUP_FIND:
						popupitem.add(findmatchcaseItem);
						popupitem.add(findwholewordItem);
						popupitem.add(findchangemodeItem);
						break;
					case FLAG_ACTIONBAR_POPUP_REPLACE:
						popupitem.add(replacematchcaseItem);
						popupitem.add(replacewholewordItem);
						popupitem.add(replacechangemodeItem);
						break;
				}
				break;
			case 1:
				switch(m_flag)
			{
				case FLAG_ACTIONBAR_POPUP_MENU:
					if (CMModelDefine.SAMSUNG.IS_CANE())
						popupitem.add(bookmarkItem);
					if (!Utils.isKnoxMode(mParent.getApplicationContext()) && Utils.isActiveTTS(mParent.getApplicationContext()))
						popupitem.add(ttsItem);
					popupitem.add(infoItem);
					popupitem.add(officesettingItem);
					if(CMModelDefine.SAMSUNG.USE_ONLINE())
						popupitem.add(helpItem);
					if(CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mParent))
						popupitem.add(productinfoItem);
				break;	
				case FLAG_ACTIONBAR_POPUP_FORMATICON:
					if(CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mParent)
							&& (Utils.isInstalledPolarisOffice(mParent) || Utils.isSupportSamsungApps(mParent)))
						popupitem.add(editItem);
					popupitem.add(sendfileItem);
					if (EvPrintHelper.isSupportPrint(mParent) && !Utils.isKnoxMode(mParent.getApplicationContext()))
						popupitem.add(printItem);
					break;	
				case FLAG_ACTIONBAR_POPUP_FIND:
					popupitem.add(findmatchcaseItem);
					popupitem.add(findwholewordItem);
					break;	
				case FLAG_ACTIONBAR_POPUP_REPLACE:
					popupitem.add(replacematchcaseItem);
					popupitem.add(replacewholewordItem);
					break;	
			}
			break;
			case 2:
				switch(m_flag)
			{
				case FLAG_ACTIONBAR_POPUP_MENU:
					if (!Utils.isKnoxMode(mParent.getApplicationContext()) && Utils.isActiveTTS(mParent.getApplicationContext()))
						popupitem.add(ttsItem);
					popupitem.add(infoItem);
					if(CMModelDefine.SAMSUNG.USE_ONLINE())
						popupitem.add(helpItem);	
					if(CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mParent))
						popupitem.add(productinfoItem);	
				break;	
				case FLAG_ACTIONBAR_POPUP_FORMATICON:
					if(CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mParent) &&
						(Utils.isInstalledPolarisOffice(mParent) || Utils.isSupportSamsungApps(mParent)))
						popupitem.add(editItem);
					popupitem.add(sendfileItem);
					
					if (EvPrintHelper.isSupportPrint(mParent) && !Utils.isKnoxMode(mParent.getApplicationContext()))
						popupitem.add(printItem);
					break;	
				case FLAG_ACTIONBAR_POPUP_FIND:
					popupitem.add(findmatchcaseItem);
					popupitem.add(findwholewordItem);
					break;	
				case FLAG_ACTIONBAR_POPUP_REPLACE:
					popupitem.add(replacematchcaseItem);
					popupitem.add(replacewholewordItem);
					break;	
			}
			break;
		}
		
		// Under one vendor code, the send row is dropped when the parent reports its email
		// condition or no email application.
		if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03"))
		{
			if(mParent.isSamsungEmailOpen() || !mParent.exsistEmailApplication())
				popupitem.remove(sendfileItem);
		}
	}
	
	/**
	 * Save is disabled when the editor reports no change, and TTS when the text is empty after
	 * trimming. Every other event, including info and about, stays enabled.
	 */
	private boolean checkEnable(int event)
	{
		boolean menuEnable = true;
		
		switch(event)
		{
	        case FLAG_ACTIONBAR_SAVE_EVENT:
	        	if(!mParent.getEditCtrl().isChanged())
	        		menuEnable = false;
	        	break;
	        case FLAG_ACTIONBAR_TTS_EVENT:
	        	if(mParent.getEditCtrl().getText().toString().trim().equals(""))
	        		menuEnable = false;
	        	break;
		}
		
		return menuEnable;
	}
	
	/*
	 * SELECTED button Find Option menu
	 */
	
	public boolean isCheckMatchCase() {
		return m_bCheckMatchCase;
	}

	/**
	 * Row 0 must be the match-case row, so call this only after a find or replace popup has been
	 * built. The redraw is posted to the UI thread so it can be called from other threads.
	 */
	public void setCheckMatchCase(boolean m_bCheckMatchCase) {
		this.m_bCheckMatchCase = m_bCheckMatchCase;
		
		if(m_bCheckMatchCase)
			popupitem.get(0).setRightBtnState(1);
		else
			popupitem.get(0).setRightBtnState(0);

		mParent.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();
			}
		});
	}

	public boolean isCheckWholeWord() {
		return m_bCheckWholeWord;
	}

	/**
	 * Updates row 1, the whole-word row, under the same preconditions as setCheckMatchCase.
	 */
	public void setCheckWholeWord(boolean m_bCheckWholeWord) {
		this.m_bCheckWholeWord = m_bCheckWholeWord;

		if(m_bCheckWholeWord)
			popupitem.get(1).setRightBtnState(1);
		else
			popupitem.get(1).setRightBtnState(0);
		
		mParent.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();
			}
		});
	}
}
