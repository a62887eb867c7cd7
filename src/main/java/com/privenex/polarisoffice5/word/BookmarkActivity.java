/*
 * Shows the open document's bookmarks, read from the editor engine through EvInterface, and lets
 * the user add one by name, delete one after confirming, or pick one to return to the caller.
 * onCreate decides from the engine's caret and editor modes whether adding is allowed and whether
 * the input bar shows, then fills mSrcListItem through initBookmark and hands that list to a
 * MultiAdapter. Add-button clicks go to AddBookmark, and delete-button taps arrive as messages
 * from the adapter at messageHandler. Both paths share the mbClick flag so that only one add or
 * delete runs at a time. A row tap or a CLOSE broadcast ends the activity.
 */
package com.privenex.polarisoffice5.word;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseSwitchableActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.MultiAdapter;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisviewer5.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookmarkActivity extends BaseSwitchableActivity implements E.EV_EDIT_CURSOR_MODE, E.EV_BOOKMARK_EDITOR_MODE
{
	private final String LOG_CAT = "BookmarkActivity";

	private EvInterface			mEvInterface = null;
	protected EditText			mAddBookmarkEdit = null;
	private MultiAdapter		mAdapter = null;
	protected ImageButton		mAddBtn = null;
	/**
	 * Row index of the last delete request, saved by messageHandler and read again when the
	 * dialog's Yes button is pressed.
	 */
	private int					mBtnPos = 0;
	/**
	 * Busy flag. It is set while a delete dialog is open or once an add has gone to the engine,
	 * and while set both the add button and delete requests are ignored. A duplicate name, Cancel,
	 * Yes or No clears it.
	 */
	private boolean				mbClick = false;
	private EditInputFilter		m_oInputFilter = null;
	/**
	 * Stays true unless the engine reports editor mode 0. initLayout uses it to choose between the
	 * input layout and the read-only layout, and every list item receives it.
	 */
	private boolean				mbEditMode = true;

	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter		m_oCloseFilter = null;

	/**
	 * onCreate gives this same list object to MultiAdapter, so each clear or refill here is
	 * followed by notifyDataSetChanged.
	 */
	protected ArrayList<MultiListItem> mSrcListItem = null;

	/**
	 * Sorts by getText1 with a locale-aware Collator, which is created once when the class loads.
	 */
	protected static final Comparator<MultiListItem> sDisplayNameComparator = new Comparator<MultiListItem>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(MultiListItem map1, MultiListItem map2)
		{
			return collator.compare(map1.getText1(), map2.getText1());
		}
	};

	// BookmarkCallback implementation.
	private BookmarkCallback m_bookmarkCallback;

	// BookmarkCallback interface.
	public interface BookmarkCallback {
		/**
		 * Called after the engine delete with the list already emptied. When a callback is set,
		 * the activity leaves refilling the list to it.
		 */
		public void onDeleteButtonClicked(int position);
	}

	// set bookmark callback.
	public void setBookmarkCallback(BookmarkCallback callback) {
		m_bookmarkCallback = callback;
	}



	/**
	 * Unregisters the receiver that onCreate registered, so each Activity instance registers and
	 * unregisters it once.
	 */
	@Override
	protected void onDestroy()
	{
		if( mSrcListItem != null ) {
			mSrcListItem.clear();
			mSrcListItem = null;
		}
		m_oInputFilter = null;
		if( m_oCloseReceiver != null )
		{
			unregisterReceiver(m_oCloseReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * The order of steps matters: the list, the engine handle and the edit box must exist before
	 * initBookmark fills them. The adapter is built afterwards so that it gets the filled, sorted
	 * list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookclip);

		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		// Must match the action string that CloseActionReceiver checks.
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout);
		mActionTitleBar.setTitle(R.string.dm_bookmark);
		mActionTitleBar.show();

		mSrcListItem = new ArrayList<MultiListItem>();
		mEvInterface = EvInterface.getInterface();

		mAddBookmarkEdit = (EditText)findViewById(R.id.bookclip_edit);

		m_oInputFilter = new EditInputFilter(getApplicationContext()) ;
		m_oInputFilter.setMaxLength(40);
		mAddBookmarkEdit.setFilters(m_oInputFilter.getFilters()) ;

		mAddBtn= (ImageButton)findViewById(R.id.bookclip_add_button);
		mAddBtn.setOnClickListener(mClickListener);

		boolean isTextEditorActivity = getIntent().getBooleanExtra("istexteditoractivity", false);

		if(mEvInterface != null)
		{
			// caret modes in which a bookmark can be added
			int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
			if(nCaretMode == 1
					|| nCaretMode == 2
					|| nCaretMode == 3)
			{
				mAddBtn.setEnabled(true);
				mAddBookmarkEdit.setEnabled(true);
				mAddBookmarkEdit.addTextChangedListener(bookmarkTextWatcher);
			}
			else
			{
				// When launched from the text editor activity, the controls keep their layout
				// state, but no text watcher is attached.
				if( isTextEditorActivity == false )
				{
					mAddBtn.setEnabled(false);
					mAddBtn.setFocusable(false);
					mAddBookmarkEdit.setEnabled(false);
					mAddBookmarkEdit.setFocusable(false);
				}
			}

			// Editor mode 0 selects the read-only layout in initLayout.
			if( mEvInterface.IGetEditorMode_Editor() == 0 )
			{
				mbEditMode = false;
			}
		}

		CMLog.d("BKDEV", "BookClip mbEditMode= "+mbEditMode);
		initLayout();

		initBookmark();

		ListView lv = (ListView)findViewById(R.id.BookClipListView);
		mAdapter = new MultiAdapter(this, mSrcListItem, messageHandler);
		lv.setAdapter(mAdapter);
		lv.setDividerHeight(1);
		Drawable bottomLine = getResources().getDrawable(R.drawable.bg_pressed_selector);

		lv.setSelector(bottomLine);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions index mSrcListItem directly. This relies on the adapter showing
				// the list in its sorted order.
				EvUtil.hideIme(getBaseContext(), mAddBookmarkEdit.getWindowToken());
				MultiListItem oListItem = mSrcListItem.get(position);
				CMLog.d(LOG_CAT, "List Click position  = " + position + "String = " + oListItem.getText1());
				Intent intent = BookmarkActivity.this.getIntent();
				// Returns the launching intent itself with BOOKMARKMODE 1 and the chosen name, so
				// the caller's original extras stay in the result.
				intent.putExtra("BOOKMARKMODE", 1);
				intent.putExtra("BOOKMAKRNAME", oListItem.getText1());
				BookmarkActivity.this.setResult(RESULT_OK, intent);
				BookmarkActivity.this.finish();
			}
		});

	}

	/**
	 * Rebuilds the list from the engine, one item per index up to IGetBookmarkCount_Editor, and
	 * puts a default name in the edit box with the cursor at its end. With no bookmarks the
	 * suggestion is the dm_bookmark title plus "01". Without an engine it is the bare title.
	 */
	private void initBookmark()
	{
		String strTemp = getResources().getString(R.string.dm_bookmark);
		if( mEvInterface != null )
		{
			int nRet = mEvInterface.IGetBookmarkCount_Editor();
			CMLog.d(LOG_CAT,"GetBookmark nRet = " + nRet);
			if(nRet > 0 )
			{
				MultiListItem oListItem =  null;
				for(int i = 0; i < nRet; i++)
				{
					String strBookmark = mEvInterface.IGetBookmarkInfo_Editor(i);

					// Each row carries the delete icon and the current edit mode.
					oListItem = new MultiListItem(5, strBookmark, R.drawable.ico_delete,
							getResources().getColor(R.drawable.editbox_textcolor_selector), mbEditMode);
					mSrcListItem.add(oListItem);
				}
				// suggest the first numbered default name that is not taken yet
				String strTempBookmark = new String();
				// The list already holds nRet items, so suffixes start at size()+1. With 3
				// bookmarks the candidates are 04 to 07, and one of these four is always free.
				for(int i = 1; i < nRet + 2; i++)
				{
					// Example: with two bookmarks named title+"03" and title+"X", the candidates
					// are 03 and 04. Since 03 is taken, the suggestion becomes title+"04".
					strTempBookmark = strTemp + String.format("%02d", mSrcListItem.size()+i);

					if(initBookmarkName(strTempBookmark))
					{
						strTemp = strTempBookmark;
						break;
					}
				}
			} else {
				strTemp += String.format("%02d", 1);
			}
		}
		mAddBookmarkEdit.setText(strTemp);
		mAddBookmarkEdit.setSelection(strTemp.length());

		// 북마크 리스트를 이름 순서로 정렬
		Collections.sort(mSrcListItem, sDisplayNameComparator);
	}

	/**
	 * Returns false as soon as any item's name matches exactly, and true for an empty list. The
	 * match is case-sensitive, unlike the case-insensitive check in AddBookmark.
	 */
	protected boolean initBookmarkName(String strName)
	{
		boolean bReturn = true;
		for(int i = 0; i < mSrcListItem.size(); i++)
		{
			MultiListItem oListItem = mSrcListItem.get(i);
			if(oListItem.getText1().compareTo(strName) == 0)
			{
				bReturn = false;
				break;
			}
		}
		return bReturn;
	}

	/**
	 * Rejects a name that matches an existing one ignoring case, for example "intro" against
	 * "Intro", and shows a dialog without calling the engine. Otherwise it sends editor command 0
	 * with the name, rebuilds the list, shows a toast and finishes. mbClick stays set, so a second
	 * tap before the activity closes does nothing.
	 */
	protected void AddBookmark()
	{
		String strAddBookmark = mAddBookmarkEdit.getText().toString();
		CMLog.d(LOG_CAT,"AddBookmark return =" + strAddBookmark);
		MultiListItem oListItem;
		for(int i = 0; i < mSrcListItem.size(); i++)
		{
			oListItem = mSrcListItem.get(i);

			if(oListItem.getText1().equalsIgnoreCase(strAddBookmark))
			{
				AlertDialog.Builder dlg = new AlertDialog.Builder(BookmarkActivity.this, CMModelDefine.I.DIALOG_THEME());
		 		dlg.setTitle("");
		 		dlg.setMessage(R.string.dm_book_mark_exists);
		 		dlg.setPositiveButton(R.string.cm_btn_ok,null);

		 		AlertDialog alert = dlg.create();
		 		alert.setCanceledOnTouchOutside(false);
		 		alert.show();
		 		mbClick = false;
				return;
			}
		}

		mbClick = true;
		if(mEvInterface != null)
		{
			mEvInterface.IBookmarkEditor(0, strAddBookmark);
		}
		mSrcListItem.clear();
		initBookmark();
		mAdapter.notifyDataSetChanged();
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.dm_result_bookmarkaddd), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Only the add button is handled, and only while no other action is in progress.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch(v.getId())
			{
				case R.id.bookclip_add_button:
					if(!mbClick)
						AddBookmark();
					CMLog.d(LOG_CAT,"bookmark_add_button");
				break;
			}
		}

	};

	/**
	 * Receives the adapter's button messages. A message is ignored unless LIST_RIGHT_BTN is true,
	 * no action is in progress and BUTTON_POS is at least 0, which rules out the default of -1
	 * when the key is missing.
	 */
	protected final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            boolean bRightBtn = data.getBoolean("LIST_RIGHT_BTN", false);
            if (!mbClick && bRightBtn) {
                mBtnPos = data.getInt("BUTTON_POS", -1);
                if (mBtnPos >= 0) {
                     mbClick = true;
                    final MultiListItem oListItem = mSrcListItem.get(mBtnPos);

                    String szDel = getResources().getString(R.string.dm_msg_confirm_delete_bookmark);
                    szDel = String.format(szDel, oListItem.getText1());

                    AlertDialog.Builder dlg = new AlertDialog.Builder(BookmarkActivity.this, CMModelDefine.I.DIALOG_THEME());
                    dlg.setTitle("");
                    dlg.setMessage(szDel);

                    // Swallows the Menu and Search keys while the dialog is open. Other keys, such
                    // as Back, go on to the cancel listener.
                    dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                            boolean bReturn = false;
                            switch(keyCode)
                            {
                                case KeyEvent.KEYCODE_MENU:
                                case KeyEvent.KEYCODE_SEARCH:
                                    bReturn = true;
                                    break;
                            }
                            return bReturn;
                        }
                    });

                    dlg.setOnCancelListener(new  DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mbClick = false;
                        }
                    });

                    dlg.setPositiveButton(R.string.cm_btn_yes, new  DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            CMLog.d(LOG_CAT, "messageHandler  BtnPos= "+mBtnPos);

                            // The row is read again when Yes is pressed, at the same mBtnPos that
                            // was saved for this dialog.
                            if( mSrcListItem.get(mBtnPos) != null )
                            {
                                if(mEvInterface != null)
                                    mEvInterface.IBookmarkEditor(2, mSrcListItem.get(mBtnPos).getText1());

                                mSrcListItem.clear();

                                if( m_bookmarkCallback != null ) {
                                    m_bookmarkCallback.onDeleteButtonClicked(mBtnPos);
                                } else {
                                    initBookmark();
                                    // initLayout runs after the refill because it checks the
                                    // engine's new count to choose the empty notices.
                                    initLayout();
                                }

                                mAdapter.notifyDataSetChanged();

                            }

                            mbClick = false;
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cm_btn_no, new  DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mbClick = false;
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = dlg.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            }
        }
    };

	/**
	 * Enables the add button when any byte of the text is not a space. Empty text or "   "
	 * disables it, and " a" enables it.
	 */
	TextWatcher bookmarkTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

			String bookmarkTxt = mAddBookmarkEdit.getText().toString();

			String strTemp = bookmarkTxt;

			CMLog.d(LOG_CAT, "BKDEV bookmarkTxt.length() = "+bookmarkTxt.length());
			byte[] strChar = strTemp.getBytes();

			// enable the add button only when the name is not all spaces
			boolean bEnabled = false;
			for(int a=0; a < strChar.length; a++){

				if(strChar[a] != ' ')
				{
					bEnabled = true;
				}
			}
			mAddBtn.setEnabled(bEnabled);
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	/**
	 * The read-only mode hides the input bar and shows either the list or bookmark_ll_empty. The
	 * edit mode always shows the list and adds bookmark_ll_empty2 when there are no bookmarks. The
	 * count comes from the engine, not from mSrcListItem. Without an engine the empty notices are
	 * left unchanged.
	 */
	public void initLayout()
	{
		if ( mbEditMode == false )
		{
			findViewById(R.id.RInputBar).setVisibility(View.GONE);
			// show the empty notice when the document has no bookmarks
			if ( mEvInterface != null ) {
				if ( mEvInterface.IGetBookmarkCount_Editor() == 0 ) {
					findViewById(R.id.docViewLayout).setVisibility(View.GONE);
					findViewById(R.id.bookmark_ll_empty).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.bookmark_ll_empty2).setVisibility(View.GONE);
					findViewById(R.id.bookmark_ll_empty).setVisibility(View.GONE);
					findViewById(R.id.docViewLayout).setVisibility(View.VISIBLE);
				}
			}
		} else {
			findViewById(R.id.RInputBar).setVisibility(View.VISIBLE);
			findViewById(R.id.docViewLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.bookmark_ll_empty).setVisibility(View.GONE);

			if ( mEvInterface != null ) {
				if ( mEvInterface.IGetBookmarkCount_Editor() == 0 ) {
					findViewById(R.id.bookmark_ll_empty2).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.bookmark_ll_empty2).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Refilling also resets the edit box to a default name in the new language, which replaces any
	 * text the user typed.
	 */
	@Override
	public void onLocaleChange(int nCC)
	{
		setTitle(R.string.dm_bookmark);
		mSrcListItem.clear();
		mAdapter.notifyDataSetChanged();
		initBookmark();
	}

	/**
	 * Finishes the activity only for the CLOSE action registered in onCreate. A null action is
	 * ignored.
	 */
	public class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			String action = intent.getAction();
			if(action != null && action.equals("com.privenex.polarisviewer5.CLOSE"))
			{
				finish();
			}
		}
	};
}
