/*
 * Shows a folder browser, built on FileBaseActivity, that lets the user pick a destination folder
 * and hands that path back to the caller. onCreate reads the intent extras, picks the starting
 * folder and storage title, and finishes at once unless the internal mode is 13. The save button
 * returns m_strCurPath under "key_new_folder". The new-folder button opens a FileManagerDialog,
 * and onConfirmCreateFolder creates the folder. Media mount/unmount broadcasts rebuild the storage
 * list and title, and tapping the title opens a popup that switches to another storage through
 * onMoveStorage.
 */
package com.privenex.polarisoffice5.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.file.FileBaseActivity;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.porting.FileError;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements SdCardListener so the SdCardEvent receiver registered in onCreate can call
 * isSdCardAction.
 */
public class FileSelectActivity extends FileBaseActivity implements SdCardListener {

	// ActionBar Setting
	private LinearLayout m_layoutTextTitle;

	/**
	 * Popup width limits in dp; onOrientationChanged converts them to pixels, using a wider
	 * maximum in landscape.
	 */
	public final float MOVE_POPUP_MIN_WIDTH = 169;
	public final float MOVE_POPUP_MAX_WIDTH_PORT = 240;
	public final float MOVE_POPUP_MAX_WIDTH_LAND = 362;

	public PopupWindow m_oMenuPopup = null;

	/**
	 * Rebuilt each time the storage popup opens; it holds every storage except the one named in
	 * the title.
	 */
	public ArrayList<FileActionBarItem> m_oActionList;
	public int m_nMoveWidthMin = 0;
	public int m_nMoveWidthMax = 0;
	/**
	 * Set to 10 in portrait, and to 7 or 6 in landscape depending on the display's smallest side.
	 */
	public int m_nMaxItem = 0;

	public SdCardEvent		m_oReceiver = null;
	/**
	 * Taken from "key_current_file" when the internal mode is nonzero; after an unmount, the
	 * activity closes if this file no longer exists.
	 */
	private String			m_strOriginFile = null;
	/**
	 * Kept so onLocaleChanged can re-show the dialog while it is open.
	 */
	public FileManagerDialog	m_oFileDialog = null;
	private String			m_strNewName = null;
	
	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter		m_oCloseFilter = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
			Utils.fullScreenActivity(this);
		}
		// Both receivers are registered before the mode check, so they are still unregistered in
		// onDestroy if the activity finishes for an unsupported mode.
		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);
		
		m_oReceiver = new SdCardEvent();
		m_oReceiver.setSdListener(this);
		registerReceiver(m_oReceiver, getSdcardIntentFilter());

		m_layoutTextTitle = (LinearLayout)findViewById(R.id.cm_title_layout_text);		

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle!=null) {
			m_nInternalMode = bundle.getInt("key_interanl_mode", 0);
		}

		if( m_nInternalMode != 0 ) {
			m_strOriginFile = intent.getStringExtra("key_current_file");
		}

		setStorageType(1, "", "", "", -1);

		String strCurFolder;
		boolean bIsLocalPath;

		strCurFolder = intent.getStringExtra("key_current_folder");
		// Only storage type 2 counts as non-local; a missing extra defaults to 1, which counts as
		// local.
		bIsLocalPath = intent.getIntExtra("key_storage_type", 1) != 2;
		// The start folder comes from the intent extra, then from saved preference 94, and finally
		// from the root of storage type 1.
		if( strCurFolder == null || strCurFolder.length() == 0 ) {
			strCurFolder = RuntimeConfig.getInstance().getStringPreference(this, 94, null);
			if(strCurFolder == null) {
				strCurFolder = getRootPath(1);
			}
		}

		setCurPath(strCurFolder, bIsLocalPath);

		// Mode 13 is the only mode accepted; any other mode finishes and returns, which skips the
		// rest of the setup.
		switch (m_nInternalMode) {
		case 13 :
			m_nFilterType = 1;
			break;
		default :
			finish();
			return;
		}

		switch (m_nInternalMode) {
		case 13 :
			m_nButtonId = R.string.cm_btn_select;
			m_nInfoId = R.string.po_info_save;
			break;
		}
		
		m_tvTitle.setVisibility(TextView.VISIBLE);
		// The first storage whose path is a prefix of the folder names the title, e.g.
		// "/storage/extSdCard/Docs" matches "/storage/extSdCard", so list order decides when one
		// path prefixes another; an empty folder or "/" uses the first storage.
		if (strCurFolder != null && strCurFolder.length() > 0 && strCurFolder.equals("/") == false) {
			for(int i = 0 ; i < m_oSDCardList.size(); i++) {
				if(strCurFolder.startsWith(m_oSDCardList.get(i).path)) {
					m_tvTitle.setText(m_oSDCardList.get(i).name);
					break;
				}
			}
		} else {
			m_tvTitle.setText(m_oSDCardList.get(0).name);
		}
		
		
		switch(m_nInternalMode) {
		case 13:
			// The title acts as a storage switcher only when more than one storage exists.
			if(m_oSDCardList.size() > 1) {
				m_tvTitle.setBackgroundResource(R.drawable.cm_title_text_bg);
				m_layoutTextTitle.setOnClickListener(m_oTitleClickListener);
			}
			break;
		}
		
		m_layoutTitleBar.setVisibility(View.VISIBLE);
		if (m_nInfoId > 0) {
			m_layoutInfo.setVisibility(View.VISIBLE);
			setInfoText();
		}

		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// Called once here so title sizes and popup limits match the starting orientation.
		onOrientationChanged();
	}

	@Override
	protected void onDestroy() {
		if( m_oReceiver != null )
			unregisterReceiver(m_oReceiver);			
		if (m_oCloseReceiver!=null)
			unregisterReceiver(m_oCloseReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Refreshes the list on every resume, so folders changed elsewhere show up.
		onUpdateList();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the list can't be updated, every key-up is consumed.
		if (isUpdatable() == false)
			return true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {		
		// Records the tapped position and its top offset for the current depth.
		m_oMapItemIdx.put(m_nCurDepth, position);
		m_oMapItemTop.put(m_nCurDepth, v.getTop());
		
		FileListItem item = getFileItem(position);
		// A missing item is replaced by an empty-named non-folder, so the name checks below never
		// see null.
		if (item == null) {
			item = new FileListItem();
			item.isFolder = false;
			item.type = m_nStorageType;	
			item.name = "";
		}

		// Tapping a storage entry at the top level renames the title to that storage.
		if( item.isSDCard ) {
			for(int i = 0 ; i < m_oSDCardList.size(); i++) {
				if(item.name.equals(m_oSDCardList.get(i).name)) {
					m_tvTitle.setText(m_oSDCardList.get(i).name);
					break;
				}
			}
		}
		
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Saves the first visible row and its offset before the menu opens.
		View view = m_lvFileList.getChildAt(0);

		if( view != null ) {
			FileListItem header = (FileListItem)view.getTag(R.integer.tag_file_item);
			m_oMapItemIdx.put(m_nCurDepth, m_oFileAdapter.getPosition(header));
			m_oMapItemTop.put(m_nCurDepth, view.getTop());
		}

		super.onPrepareOptionsMenu(menu);

		// Clears the menu, so no option items are shown.
		menu.clear();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch(item.getItemId()) {
		case 1:
			onNewFolder();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// Request 4136 refreshes the list only when it returns RESULT_OK.
		case 4136:
			if( resultCode == RESULT_OK ) {
				onUpdateList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onButtonClick(View v) {
		// Ignore repeated clicks
		if(!Utils.isButtonEnable()) {
			return;
		} else {
			// Further clicks stay ignored until Utils marks buttons enabled again.
			Utils.setButtonDisable();	
		}
		
		boolean ret = false;
		Intent intent = new Intent();
		
		switch(v.getId()) {
		case R.id.title_menu_new_folder:
			onNewFolder();
			break;
		// Only the save button sets a result; new-folder and other buttons keep the activity open.
		case R.id.title_menu_save:
			ret = true;
			intent.putExtra("key_new_folder", m_strCurPath);
			break;
		default:
			super.onButtonClick(v);
			break;
		}

		if( ret ) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onLocaleChanged(int nLocale) {
		m_nLocaleCode = nLocale;

		if (m_nInfoId > 0)
			setInfoText();

		// Re-showing the open dialog rebuilds its text in the new locale.
		if(m_oFileDialog != null) {
			if(m_oFileDialog.isShowing())
				m_oFileDialog.onShow();
		}
	}

	@Override
	public void onOrientationChanged() {
		m_nOrientation = getResources().getConfiguration().orientation;
		if (CMModelDefine.B.HIDE_INDICATOR_BAR() == false) {
			Utils.setScreenMode(getWindow(), m_nOrientation);
		}
		// Storage type 1 gets an 18 dip title and other types 15 dip; showActionBarMovePopup
		// measures text at the same sizes.
		if(m_nStorageType == 1) {
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);			
		}
		else
		{
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		
		LinearLayout.LayoutParams layoutParamTitleText =(LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);	//폴더명 좌마진
		layoutParamTitleText.rightMargin = (int)Utils.dipToPx(this, 5);	//폴더명 우마진
		
		m_tvTitle.setLayoutParams(layoutParamTitleText);
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_layoutTitle.getLayoutParams();
		if (m_nOrientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutParam.height = Utils.dipToPixel(this, 48);
			m_layoutTitle.setLayoutParams(layoutParam);
			m_btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);
			m_nMoveWidthMin = Utils.dipToPixel(this, MOVE_POPUP_MIN_WIDTH);
			m_nMoveWidthMax = Utils.dipToPixel(this, MOVE_POPUP_MAX_WIDTH_PORT);
			m_nMaxItem = 10;
		}
		else {
			layoutParam.height = Utils.dipToPixel(this, 40);
			m_layoutTitle.setLayoutParams(layoutParam);
			m_btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.00f);
			m_nMoveWidthMin = Utils.dipToPixel(this, MOVE_POPUP_MIN_WIDTH);
			m_nMoveWidthMax = Utils.dipToPixel(this, MOVE_POPUP_MAX_WIDTH_LAND);
			
			DisplayMetrics oMetrics = new DisplayMetrics();				
			getWindowManager().getDefaultDisplay().getMetrics(oMetrics);
			
			// Uses the display's smaller side, e.g. 1280x720 gives 720, which is over 500, so the
			// popup allows 7 rows.
			int smallestWidth = oMetrics.heightPixels;
			if( oMetrics.widthPixels < smallestWidth )
				smallestWidth = oMetrics.widthPixels;
			
			if( smallestWidth > 500 )
				m_nMaxItem = 7;
			else
				m_nMaxItem = 6;
		}
	}

	@Override
	public void setButtonState() {
		// At the storage root on a device with external SD and a local service, save and new
		// folder are hidden and the title button is disabled, so the list of storages itself can't
		// be returned as a folder.
		if( DeviceConfig.ExternalSD.useExternalSD() && m_strCurPath.equals(getRootPath(m_nStorageType)) && m_nServiceType == -1 ) {
			m_btnTitleMenuNewFolder.setVisibility(View.GONE);
			m_btnTitleMenuSave.setVisibility(View.GONE);
			if(m_btnTitle.isEnabled())
				m_btnTitle.setEnabled(false);
		}
		else {
			switch(m_nInternalMode) {
			case 13:
				m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
				m_btnTitleMenuSave.setVisibility(View.VISIBLE);
				break;
			}
		}

		super.setButtonState();
	}

	@Override
	public void updateScreen() {
		// Info text and buttons are updated before the base class redraws.
		setInfoText();
		setButtonState();
		super.updateScreen();
	}

	private void onNewFolder() {
		String strDlgTitle = "";
		String strPath = "";
		boolean bIsLocalPath = true;

		// A new dialog replaces the previous reference on each call.
		m_oFileDialog = new FileManagerDialog(this, null);
		m_oFileDialog.inputNameDlg(7, strDlgTitle, m_strCurPath, strPath, bIsLocalPath);
	}

	public void onConfirmCreateFolder(String str) {
		String strCurPath = null;
		String strNewFolder = null;

		// Avoids a double slash at the root: "/" plus "a" gives "/a", while "/sdcard/Docs" gives
		// "/sdcard/Docs/a".
		strCurPath = m_strCurPath.compareTo("/") == 0 ? m_strCurPath : m_strCurPath + "/";

		// An empty or null name returns without a message.
		if( str == null || str.length() == 0 )
			return;

		strNewFolder = strCurPath + str;
		boolean bIsLocalPath = m_nServiceType == -1;

		// An existing path reports error -3; for a non-local service nothing further is done.
		if( FileUtils.isExist(strNewFolder) ) {
			onErrorMessage(-3, false);
		}
		else if (bIsLocalPath) {
			File file = new File(strNewFolder);

			// When mkdir fails, the parent's free space decides the message: an unreadable parent
			// (IllegalArgumentException) or zero free blocks gives -29, otherwise -1.
			if (!file.mkdir()) {
				 int freeBlock = 0;
				 try {
					 StatFs sf = new StatFs(file.getParent());
					 freeBlock = sf.getAvailableBlocks();
				 }
				 catch (IllegalArgumentException iae) {
					 onErrorMessage(-29, false);
					 return;
				 }

				 if (freeBlock == 0)
					 onErrorMessage(-29, false);
				 else
					 onErrorMessage(-1, false);
			}
			else {
				onUpdateList();
			}
		}
	}

	public void onErrorMessage(int error, boolean isWebError) {
		String message = FileError.getErrorMessage(this, error);
		onToastMessage(message);
	}

	private void setInfoText() {
		if (m_nInfoId == 0) {
			m_tvInfo.setVisibility(TextView.GONE);
			return;
		}

		String strFolder = null;
		String strInfo = null;
		// With external SD on local storage, the root shows the generic SD card label, and deeper
		// paths are named after their storage through getSDCardName.
		if( DeviceConfig.ExternalSD.useExternalSD() && m_nServiceType == -1 ) {
			if(m_strCurPath.equals(getRootPath(m_nStorageType))) {
				m_tvInfo.setText(getString(R.string.sd_card));
				return;
			}

			strFolder = getSDCardName(m_strCurPath);
			if( strFolder != null ) {
				strInfo = String.format(getString(m_nInfoId), strFolder);
			}
		}

		if (strInfo == null) {
			if (m_nServiceType == -1) {
				// Takes the last path segment; an index of 0 or -1 (e.g. "/docs" or "docs") shows
				// "/".
				int nIndex = m_strCurPath.lastIndexOf("/");

				if (nIndex <= 0) {
					strFolder = "/";
				} else {
					strFolder = m_strCurPath.substring(nIndex+1);
				}
			} else {
				strFolder = m_strCurPath.compareTo("/") == 0 ? "/" : m_strCurPath.substring(m_strCurPath.lastIndexOf("/")+1);
			}

			// Shorten long folder names to "first7...last7"
			int nLen = strFolder.length();
			// For example, the 20-character "abcdefghijklmnopqrst" becomes "abcdefg...nopqrst".
			if (nLen > 15) { 
				strFolder = strFolder.substring(0, 7) + "..." + strFolder.substring(nLen-7, nLen);
			}

			strInfo = String.format(getString(m_nInfoId), strFolder);
		}

		// The name is colored only if the formatted text contains it in single quotes; otherwise
		// the plain text is shown.
		strFolder = "'" + strFolder + "'";
		int nIndex = strInfo.indexOf(strFolder);
		if( nIndex < 0 ) {
			m_tvInfo.setText(strInfo);
		} else {
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			ssb.append(strInfo);
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cm_title_info_key_text)), nIndex, strFolder.length() + nIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			m_tvInfo.setText(ssb);
		}
	}

	public IntentFilter getSdcardIntentFilter() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount broadcasts carry file: URIs, so without this data scheme the filter would
		// match none of them.
		f.addDataScheme("file");
		return f;
	}

	@Override
	public void isSdCardAction( String nowAction ) {
		// Mount events are handled only while browsing local storage type 1.
		if(m_nStorageType == 1) {
			boolean diffPath = false;
			if (nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// If the file this picker was opened for disappeared with the card, the activity
				// closes immediately.
				if( m_strOriginFile != null && m_strOriginFile.length() != 0) {
					File file = new File(m_strOriginFile);
					if (!file.exists()) {
						finish();
						return;
					}
				}

				// The path is copied so the delayed check tests the folder that was open when the
				// unmount arrived.
				final String currentPath = new String(m_strCurPath);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						File file = new File(currentPath);
						// If the current folder is "/" or can no longer be entered, the storage
						// state is reset before the list is rebuilt.
						if (currentPath.equals("/") || !file.canExecute()) {
							initDeviceStoargeState();
						}

						onUpdateList();
						// SD card list changed, refresh it
						makeSDCardList();
						setTitle();
						// Closes an open storage popup, because its entries may name a storage
						// that no longer exists.
						if(m_oMenuPopup != null && m_oMenuPopup.isShowing())
							m_oMenuPopup.dismiss();
					}
				}, 1500);
			}
			else if (nowAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				if( diffPath == false ) {
					if( m_nInternalMode == 14 ) {
						setSelectMode(2);
					}

					onUpdateList();
					
					// SD card list changed, refresh it
					makeSDCardList();
					setTitle();
					if(m_oMenuPopup != null && m_oMenuPopup.isShowing())
						m_oMenuPopup.dismiss();
				}
			}
		}
	}

	private void setTitle() {
		// With one storage the title is a plain label; otherwise it uses the same prefix match as
		// onCreate, defaulting to the first storage.
		if(m_oSDCardList.size() == 1) {
			m_tvTitle.setText(m_oSDCardList.get(0).name);
			m_tvTitle.setBackground(null);
			m_layoutTextTitle.setOnClickListener(null);
			m_layoutTextTitle.setFocusable(false);
			m_layoutTextTitle.setClickable(false);
		} else {
			String strTitle = m_oSDCardList.get(0).name;
			if (m_strCurPath != null) {
				for(int i = 0 ; i < m_oSDCardList.size(); i++) {
					if(m_strCurPath.startsWith(m_oSDCardList.get(i).path)) {
						strTitle = m_oSDCardList.get(i).name;
						break;
					}
				}
			}
			m_tvTitle.setText(strTitle);
			m_tvTitle.setBackgroundResource(R.drawable.cm_title_text_bg);
			m_layoutTextTitle.setOnClickListener(m_oTitleClickListener);
			m_layoutTextTitle.setFocusable(true);
			m_layoutTextTitle.setClickable(true);
		}
	}

	/**
	 *	@brief Title Bar Click Listener
	 */
	private View.OnClickListener m_oTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showActionBarMovePopup();
		}
	};

	private void showActionBarMovePopup() {
		LayoutInflater oInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Lists every storage except the current one.
		setActionBarList(60);
		FileActionBarAdapter oAdapter = new FileActionBarAdapter(this, m_oActionList);
		View oLayout = oInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView oListView = (ListView)oLayout.findViewById(R.id.fm_more_list);

		oListView.setAdapter(oAdapter);
		oListView.setOnItemClickListener(m_oItemClickListener);

		// A TextView that is never displayed, used only to measure item text at the title's size.
		TextView oView = new TextView(this);
		oView.setWidth(m_nMoveWidthMax);
		if(m_nStorageType == 1 )
		{
			oView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
		else
		{
			oView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		int nPopupWidth = m_nMoveWidthMin;
		int nCount = oAdapter.getCount();
		int nTmpCount = 0;
		// Each item needs the sum of its character widths (+1 px each) plus 53 dp; the widest sets
		// the popup width, clamped between the min and max, e.g. 100 px of text at density 2 gives
		// 206 px, below the 338 px minimum.
		for (int i=0; i<nCount; i++) {
			float[] nWidth = new float[((FileActionBarItem)oAdapter.getItem(i)).m_strText.length()];
			nTmpCount = oView.getPaint().getTextWidths(((FileActionBarItem)oAdapter.getItem(i)).m_strText, nWidth);
			int nTotalWidth = 0;
			for (int j=0; j<nTmpCount; j++) {
				nTotalWidth += nWidth[j] + 1;
			}
			if (nTotalWidth + Utils.dipToPixel(this, 53) > nPopupWidth)
				nPopupWidth = nTotalWidth + Utils.dipToPixel(this, 53);
		}
		if (nPopupWidth > m_nMoveWidthMax) {
			nPopupWidth = m_nMoveWidthMax;
		}

		// Measuring with unspecified specs gives a single row's height, which is then multiplied
		// by the item count.
		oListView.measure(0, 0);

		int nPopupHeight = 0;
		int nListItemHeight = 0;
		// An empty list leaves the height at 0.
		if(m_oActionList.size() != 0) {
			nListItemHeight = oListView.getMeasuredHeight() + oListView.getDividerHeight();		
			nPopupHeight = nListItemHeight * m_oActionList.size() + Utils.dipToPixel(getApplicationContext(), 2); // item리스트 패딩값
		}
		
		m_oMenuPopup = new PopupWindow(oLayout, nPopupWidth, nPopupHeight);
		m_oMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg));
		m_oMenuPopup.setFocusable(true);
		m_oMenuPopup.setTouchable(true);
		m_oMenuPopup.setOutsideTouchable(true);
		m_oMenuPopup.setOnDismissListener(m_oDismissListener);
		m_oMenuPopup.showAsDropDown(m_layoutTextTitle);
		m_oMenuPopup.update();
		// The title stays highlighted while the popup is open; m_oDismissListener clears it.
		m_layoutTextTitle.setSelected(true);
		m_tvTitle.setSelected(true);
	}

	private void setActionBarList(int nMode) {
		m_oActionList = new ArrayList<FileActionBarItem>();
		for (int i=0; i<m_oSDCardList.size(); i++) {
			// Compares against the trimmed title text, so the storage currently shown is left out.
			if (!m_oSDCardList.get(i).name.equals(m_tvTitle.getText().toString().trim()))
				m_oActionList.add(new FileActionBarItem(61, getIcon(m_oSDCardList.get(i).path), m_oSDCardList.get(i).name));
		}
	}

	private void onMoveStorage(int menuId, String strName, int nServiceType) {
		Intent intent = new Intent();
		switch(menuId) {
		case 61:
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			m_tvTitle.setText(strName);
			String path = null;
			// If several storages share a name, the last one wins; if none matches, path stays
			// null.
			for(int i = 0 ; i < m_oSDCardList.size(); i++) {				
				if(m_oSDCardList.get(i).name.equals(strName)) {
					path = m_oSDCardList.get(i).path;
				}
			}

			intent.putExtra("key_list_type", 1);
			setStorageType(1, "", "", "", -1);
			setCurPath(path, true);
			setCurFileId("");
			break;
		}

		// Refreshes the list for any menu id, even one that changed nothing.
		onUpdateList();
	}

	private boolean dismissPopupWindow() {
		boolean ret = false;
		// Returns true only if a popup existed; the dismiss listener also clears the field and the
		// title highlight.
		if (m_oMenuPopup != null) {
			m_oMenuPopup.dismiss();
			m_oMenuPopup = null;
			ret = true;
		}

		return ret;
	}

	private PopupWindow.OnDismissListener m_oDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			m_oMenuPopup = null;
			m_layoutTextTitle.setSelected(false);
			m_tvTitle.setSelected(false);
		}
	};

	private AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View vi, int position, long id) {
			// The popup is closed before switching, so its list is no longer in use when the
			// storage changes.
			dismissPopupWindow();
			FileActionBarItem oItem = m_oActionList.get(position);
			switch(oItem.m_nMenuId) {
			case 61:
			case 62:
				onMoveStorage(oItem.m_nMenuId, oItem.m_strText, oItem.m_nServiceType);
				break;
			}
		}
	};

	private int getIcon(String path) {
		int nIcon = R.drawable.fm_navigation_sdcard;
		
		// Primary external storage is checked first, so it wins over the other prefixes; unknown
		// paths keep the SD card icon.
		if (path.startsWith(Environment.getExternalStorageDirectory().toString())) {
			nIcon = R.drawable.fm_navigation_embedded;
		}
		else if(path.startsWith("/storage/extSdCard")) {
			nIcon = R.drawable.fm_navigation_sdcard;
		}
		else if(path.startsWith("/storage/UsbDrive")) {
			nIcon = R.drawable.fm_navigation_usbdrive;
		}
		else if(path.startsWith("/storage/PersonalPage")) {
			nIcon = R.drawable.fm_navigation_folder;
		}
		
		return nIcon;
	}
	
	public class CloseActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any broadcast of this action closes the picker without a result.
			if(action!=null && action.equals("com.privenex.polarisviewer5.CLOSE")) {
				finish();
			}
		}
	}
}
