/*
 * Activity that lists the annotations of the current PDF and lets the user open one or delete
 * selected ones. On resume it shows a progress dialog, registers itself as the annotation listener
 * and asks the engine for the annotation count. The count comes back through OnPDFAnnotationCount,
 * which fills the list through attach and posts a message that closes the dialog. While the bottom
 * button bar is visible the screen is in delete mode, with checkboxes. Keyboard navigation moves a
 * highlighted item through the rows of the tree view's first child layout.
 */
package com.privenex.polarisoffice5.viewer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseSwitchableActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisviewer5.R;

/**
 * <pre>
 * Name : PDFAnnotListActivity
 * 
 * Description : PDFAnnotListActivity Activity
 * </pre>
 */
public class PDFAnnotListActivity extends BaseSwitchableActivity 
	implements EvBaseE.EV_ACTIONBAR_EVENT , EvBaseE.PopupDialogEventType, EvListener.PdfAnnotListener {
	
	/**
	 * Handler message code that dismisses the progress dialog whose id is stored in the message
	 * bundle under dialogId.
	 */
	protected static final int HANDLE_MODE_CLOSE_DIALOG	= 3;

	protected static final String dialogId = new String("DIALOG_ID");
	/**
	 * Annotation count last reported through attach. It bounds keyboard navigation and appears in
	 * the title.
	 */
	int nCount;
	
	private EvInterface mEvInterface = null;
	ImageView noTocImg = null;
	TextView noTocText = null;
	LinearLayout llBtnView = null;
	LinearLayout llDelBtn = null;
	PDFAnnotListView treeView = null;
	PDFAnnotListItemView currItem = null;
	/**
	 * Index of the highlighted row inside the tree view's first LinearLayout child. It is -1 until
	 * arrow-key navigation first runs.
	 */
	int selectChild = -1;
	int nCountCheckItem = 0;	
	
	private CloseActionReceiver m_oCloseReceiver	= null;
	private IntentFilter m_oCloseFilter				= null;
	
	/**
	 * Dialog id 10 is built by DlgFactory. Every other id goes to the superclass, so
	 * showDialog(10) in onResume depends on this case.
	 */
	@Override
	protected Dialog onCreateDialog( int id, Bundle args) {

		Dialog dialog = null;
		switch (id) {
		case 10:	// 검색 진행 다이얼로그
			dialog = DlgFactory.getInstance().createSearchProgressDlg(this);
			break;
		default:
			dialog = super.onCreateDialog(id,	args);
		}		  
		return dialog;
	}
	
	/**
	 * Runs on the thread that created the activity. fillMsg puts the dialog id into the bundle
	 * that this reads back.
	 */
	Handler mHandler = new Handler() { 
		@Override	public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			switch (msg.what) {
			case HANDLE_MODE_CLOSE_DIALOG:
				DlgFactory.getInstance().dismisProgress(PDFAnnotListActivity.this, bundle.getInt(dialogId));
				break;

			default:
				break;
			}
		}
	};
	
    /**
     * The layout must be set before any findViewById call. The close receiver is registered here
     * and unregistered in onDestroy. The empty-list views start out visible and the action bar
     * button disabled until attach reports a count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 
    	
    	nCount = 0;
    	mEvInterface = EvInterface.getInterface();
       
        setContentView(R.layout.annot_listview); 
        
        m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);
        
        llBtnView = (LinearLayout) findViewById(R.id.annot_ll_btn);        
        llDelBtn = (LinearLayout) findViewById(R.id.annot_btn_delete);
        // Deletes the checked annotations, then asks for the count again so the list is rebuilt
        // through OnPDFAnnotationCount. Finally it leaves delete mode and hides the button bar.
        llDelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				treeView.deleteSelectedAnnotation();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				treeView.setDeleteMode(false);
				llBtnView.setVisibility(View.GONE);
			}
		});
        
    	 treeView = (PDFAnnotListView)findViewById(R.id.annot_list_view);
    	 
    	//Action Bar (모드 0, 삭제 버튼 86)
         mActionTitleBar = new ActionTitleBar( this, R.id.actiontitlebar_layout, 0, 86);
                
         // The action bar is set up and shown only when the tree view accepts this activity. Its
         // title starts as "(0)" because nCount is still zero here.
         if ( treeView.setView(this)) {
         	mActionTitleBar.setButtonImage(R.drawable.fm_manage_button_delete);
         	mActionTitleBar.setTitle(getText(R.string.dm_PDFAnnotList_title) + " (" + nCount + ")");
         	mActionTitleBar.getImageButton().setFocusable( false );
         	mActionTitleBar.show();
         }
         
         noTocImg = (ImageView) findViewById(R.id.no_annot_img);
         noTocImg.setImageResource(R.drawable.img_no_toc);
         noTocImg.setVisibility(View.VISIBLE);
         noTocText = (TextView) findViewById(R.id.no_annot_text);
         noTocText.setText(getApplicationContext().getResources().getString(R.string.dm_annot_list_no_annot));
         noTocText.setVisibility(View.VISIBLE);         
         mActionTitleBar.setButtonEnabled(false);
         
         // The result arrives through the listener callback. onResume makes the same request again
         // after registering the listener.
         EvInterface.getInterface().IGetPDFAnnotationCount();
    }
    
    /*
     * Attach
     * @param nAnnotCnt	Annotation 개수
     */
    public void attach(int nAnnotCnt) {
    	// Stores the count and rebuilds the tree view. For example, a count of 4 gives the title
    	// "<list title> (4)".
    	nCount = nAnnotCnt;
    	// TreeView
        treeView.Attach(nCount);
        
        // Action Bar
        mActionTitleBar.setButtonImage(R.drawable.fm_manage_button_delete);
        mActionTitleBar.setTitle(getText(R.string.dm_PDFAnnotList_title) + " (" + nCount + ")");
        mActionTitleBar.show();
        
        try {
        	
        	// With annotations, the empty-state views are hidden and the delete button is enabled.
        	// With none, the views are looked up again, their image and text are reset, they are
        	// shown, and the button is disabled.
        	if ( nCount != 0 ) {
        		
        		noTocImg.setVisibility(View.INVISIBLE);
        		noTocText.setVisibility(View.INVISIBLE);
        		mActionTitleBar.setButtonEnabled(true);
        		
        	} else {
        		noTocImg = (ImageView) findViewById(R.id.no_annot_img);
        		noTocImg.setImageResource(R.drawable.img_no_toc);
        		noTocImg.setVisibility(View.VISIBLE);
        		noTocText = (TextView) findViewById(R.id.no_annot_text);
        		noTocText.setText(getApplicationContext().getResources().getString(R.string.dm_annot_list_no_annot));
        		noTocText.setVisibility(View.VISIBLE);
        		mActionTitleBar.setButtonEnabled(false);
        	}
        	
        } catch ( NullPointerException npe ) {
        	// A NullPointerException from the view updates is only printed, so attach still
        	// returns normally.
        	npe.printStackTrace();
        }
        
    }
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Up, down and Tab key presses are consumed here so the superclass does not move focus.
		// The actual movement happens in onKeyUp.
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_TAB:
					return result;
				// 체킹 박스에서 확인 버튼을 누르는 경우 체크시킨다.
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
				{
					if (currItem != null && llBtnView.getVisibility() == View.VISIBLE)
					{
						currItem.getSelectBtn().setPressed(true);
					}
					return result;
				}
				default:
					break;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Navigation works only when there is at least one annotation. Any key other than Enter or
		// Space clears a keyboard selection left on the delete button.
		if (event.getAction() == KeyEvent.ACTION_UP && nCount > 0)
		{
			if (llDelBtn.isSelected() && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE) {
				llDelBtn.setSelected(false);
			}
			switch (keyCode)
			{
				// 위 방향 키 입력시
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					prevItem();
					return result;
				}
				// 아래 방향 키 입력시
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					nextItem();
					return result;
				}
				// 결정 키 입력시
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
				{
					// With no highlighted row, Enter acts on a selected delete button first.
					// Otherwise it acts on the action bar button, but only if that button is
					// selected.
					if (currItem == null)
					{
						if (llDelBtn.isSelected()) {
							treeView.deleteSelectedAnnotation();
							EvInterface.getInterface().IGetPDFAnnotationCount();		// 주석 수를 얻기 위한 함수(리스너 호출됨)
							treeView.setDeleteMode(false);
							llBtnView.setVisibility(View.GONE);
							return result;
						}
						if ( mActionTitleBar.getImageButton().isSelected() ) {
							actionTitleBarButtonClick();
						}
						return result;
					}
					// In delete mode, Enter toggles the row's checkbox and refreshes the selected
					// count instead of opening the annotation.
					if (llBtnView.getVisibility() == View.VISIBLE) {
						currItem.getSelectBtn().setPressed(false);
						currItem.getSelectBtn().setChecked(!currItem.getSelectBtn().isChecked());
						onSelectAnnotItem();
						return result;
					}
					// Outside delete mode, Enter jumps to the annotation's page and rectangle and
					// closes the list.
					EV.PDF_ANNOT_ITEM item = currItem.getData();
					EvInterface.getInterface().IGotoAnnotation(0, item.nType , item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2], item.rect[3], false );
					treeView.invalidate();
					finish();
					return result;
				}
				default:
					break;
			}
		}
		result = super.onKeyUp(keyCode, event);
		return result;
	}
	
	@Override
	public void onLocaleChange(int nLocale) {
		setTitle(R.string.dm_PDFAnnotList_title);
		// 목차 없음때 change language 예외 처리
		
		if ( noTocText != null ) {
			noTocText.setText(getApplicationContext().getResources().getString(R.string.dm_annot_list_no_annot));
		}
	}
	
	@Override
	public void onBackPressed() {
		// In delete mode, Back only leaves that mode and asks for the count again, so the list is
		// rebuilt. Otherwise the activity closes as usual.
		if (llBtnView.getVisibility() == View.VISIBLE) {
			EvInterface.getInterface().IGetPDFAnnotationCount();		// 주석 수를 얻기 위한 함수(리스너 호출됨)
			treeView.setDeleteMode(false);
			llBtnView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The first press enters delete mode and switches the icon to select-all. Later presses, while
	 * the bar is visible, check every item.
	 */
	public void actionTitleBarButtonClick() {		
		if (llBtnView.getVisibility() == View.VISIBLE) {
			treeView.setSelectAll();
			onSelectAnnotItem();
		} else {
			mActionTitleBar.setButtonImage(R.drawable.fm_actionbar_select_all);
			onSelectAnnotItem();
			llBtnView.setVisibility(View.VISIBLE);
			treeView.setDeleteMode(true);
		}		
	}
	
	/**
	 * Moves the highlight down one row and wraps to the first row after the last. It then scrolls
	 * the tree view so the row is fully visible.
	 */
	public void nextItem() {
		PDFAnnotListItemView selItem = currItem;
		if ( mActionTitleBar.getImageButton().isSelected() ) {
			mActionTitleBar.getImageButton().setSelected(false);
		}
		
		if (currItem == null)
		{
			selectChild = 0;
			currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);	
		} else
		{
			// With nCount 3, moving down from index 2 gives 3, which is not below 3, so the index
			// wraps to 0.
			selectChild = selectChild + 1;
			if (selectChild >= nCount)
			{
				selectChild = 0;
				currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);
			}
			else
			{
				currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);
			}
		}
		
		// A null row, such as an index beyond the laid-out children, moves the highlight onto the
		// action bar button instead.
		if ( currItem == null ) {
			mActionTitleBar.getImageButton().setSelected(true);
		} 
		if ( selItem != null && selItem != currItem ) {
			selItem.setSelected(false);
		} else {
			mActionTitleBar.getImageButton().setSelected(false);
		}
		if ( currItem != null) {
			currItem.setSelected(true);
		}
			
		// location first holds the tree view's top. After the row is measured it holds the row's
		// top, which the upward-scroll test below reads.
		int[] location = new int[2];
		treeView.getLocationOnScreen(location);
		int treeViewTop = location[1];		
		int treeViewBottom = location[1] + treeView.getHeight();
		
		int currItemBottom = location[1];
		if (currItem != null) {
			currItem.getLocationOnScreen(location);
			currItemBottom = location[1] + currItem.getHeight();
		}
		
		// If the row ends below the visible area it scrolls down by the overflow. If it starts
		// above, it scrolls up by a negative amount that lines its top up with the view's top.
		if (treeViewBottom < currItemBottom) {
			int moveY = currItemBottom - treeViewBottom;
			treeView.scrollBy(0, moveY);
		} else if (location[1] < treeViewTop) {
			int moveY = location[1] - treeViewTop;
			treeView.scrollBy(0, moveY);
		}
	}
	
	/**
	 * Moves the highlight up one row and wraps from the first row to the last. It then scrolls if
	 * the row's top is outside the tree view.
	 */
	public void prevItem() {
		PDFAnnotListItemView selItem = currItem;
		if ( mActionTitleBar.getImageButton().isSelected() ) {
			mActionTitleBar.getImageButton().setSelected(false);
		}
		
		if (currItem == null) {
			selectChild = nCount - 1;
			currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);
		} else {
			// Moving up from index 0 gives -1, which wraps to nCount - 1, so 2 when there are
			// three annotations.
			selectChild = selectChild - 1;
			if (selectChild < 0)
			{
				selectChild = nCount - 1;
				currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);
			}
			else
			{
				currItem = (PDFAnnotListItemView) ((LinearLayout) treeView.getChildAt(0)).getChildAt(selectChild);
			}

		}
		
		if ( currItem == null ) {
			mActionTitleBar.getImageButton().setSelected(true);
		}
		if ( selItem != null && selItem != currItem ) {
			selItem.setSelected(false);
		} else {
			mActionTitleBar.getImageButton().setSelected(false);
		}
		if ( currItem != null) {
			currItem.setSelected(true);
		}

		int[] location = new int[2];
		treeView.getLocationOnScreen(location);
		int treeViewTop = location[1];
		if (currItem != null) {
			currItem.getLocationOnScreen(location);
		}
		int currItemTop = location[1];
		// The scroll amount is the row top minus the view top. A row above gives a negative,
		// upward scroll, and a row below the view's bottom is brought to the top.
		if (treeViewTop > currItemTop || currItemTop > treeViewTop + treeView.getHeight()) {
			int moveY = currItemTop - treeViewTop;
			treeView.scrollBy(0, moveY);
		}
	}
	

	/**
	 * Puts the number of checked items into the title. The delete button, its image and its text
	 * are all enabled only when that number is above zero.
	 */
	public void onSelectAnnotItem() {		
		nCountCheckItem = treeView.getSelectCount();		
		mActionTitleBar.setTitle(String.format(getString(R.string.fm_msg_item_select_singular), nCountCheckItem));
		mActionTitleBar.show();
		
		if ( nCountCheckItem == 0 ) {			
			llDelBtn.setEnabled(false);
			findViewById(R.id.annot_btn_delete_image).setEnabled(false);
			findViewById(R.id.annot_btn_delete_text).setEnabled(false);
		} else {
			llDelBtn.setEnabled(true);
			findViewById(R.id.annot_btn_delete_image).setEnabled(true);
			findViewById(R.id.annot_btn_delete_text).setEnabled(true);
		}
	}
	
	@Override
	protected void onResume() {
		// The progress dialog opens before any engine call. It is closed either right away in
		// delete mode or when the count callback arrives.
		showDialog(10);
		
		if ( mEvInterface != null ){

			try {
				mEvInterface.ISetPdfAnnotListener(this);
			}catch ( NullPointerException exception ){

			}
		}
	       
		// In delete mode the list is kept as it is, and only the selection title is refreshed.
		if (llBtnView.getVisibility() == View.VISIBLE) {
			onSelectAnnotItem();
			mHandler.sendMessage(fillMsg(HANDLE_MODE_CLOSE_DIALOG, dialogId, 10, null, 0));	
		} else {
			try {
				EvInterface.getInterface().IGetPDFAnnotationCount();		// 주석 수를 얻기 위한 함수(리스너 호출됨)
			} catch ( NullPointerException npe ){
				npe.printStackTrace();
			}
		}
		
		super.onResume();
	}

	/**
	 * Builds a message from the handler's pool with up to two int entries, skipping any null key.
	 * For example, fillMsg(3, "DIALOG_ID", 10, null, 0) carries only DIALOG_ID=10.
	 */
	protected Message fillMsg(int what,  String strKey1, int value1, String strKey2,int value2) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		if (strKey1 != null) {
			bundle.putInt(strKey1, value1);
		}
		if (strKey2 != null) {
			bundle.putInt(strKey2, value2);
		}
		msg.setData(bundle);
		return msg;
	}


	/**
	 * Count callback from the engine listener. It fills the list, queues dismissal of dialog 10,
	 * and returns the count it was given.
	 */
	@Override
	public int OnPDFAnnotationCount(int nAnnotCnt) {
		attach(nAnnotCnt);
		mHandler.sendMessage(fillMsg(HANDLE_MODE_CLOSE_DIALOG, dialogId, 10, null, 0));
		
		return nAnnotCnt;
	}
	
	/**
	 * Finishes the activity when it receives the close action registered in onCreate. Intents with
	 * no action are ignored.
	 */
	public class CloseActionReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if ( action != null ) {
			
				if (action.equals("com.privenex.polarisviewer5.CLOSE")) {
					
					PDFAnnotListActivity.this.finish();	
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters only if onCreate created the receiver, because the registration is paired
		// with it there.
		if ( m_oCloseReceiver != null ){
			unregisterReceiver(m_oCloseReceiver);
		}	
		
		super.onDestroy();		
	}	
}
