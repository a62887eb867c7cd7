package com.privenex.polarisoffice5.text.main;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	// UI members
	private LinearLayout  	m_llActionBar = null;

	// UI : Find Action
	private EditText 		m_edtFind 			= null;
	private LinearLayout 	m_llFind 			= null;
	private LinearLayout 	m_llReplace 		= null;
	private EditText 		m_edtReplaceFind 	= null;

	// TTS
	private LinearLayout m_llTTS = null;
	private LinearLayout m_llTTSbar = null;

    /** UI 셋팅값 랜드 상태 액션바 숨김 변수*/
    private boolean  m_bLandActionBar	 	= true;

	private ToastPopup 	m_menuPopup = null;
	private EditOptionMenu m_optionMenu = null;
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu = null;
	private EditOptionMenu m_replaceopMenu = null;

	private String m_strFilePath 		= "";
	private String m_strFile 			= "";
	private String m_Findedt 			= "";
	private String m_curcharsetName;
	private boolean m_bSaved 			= false;
	private int m_nShowMode 			= 1;
	private boolean m_bFind_MachCase 				= false;
	private boolean m_bFind_MachWholeWord 			= false;
	private boolean m_bFindDirect 					= false;
	private boolean m_bFindSuccess 	= false;
	boolean m_bFindAtLeastOneWord = false;

	private DictionaryPanelMain m_DictionaryPanel = null;

	// Find & Replace variables
	private String m_strFind 		= "";
	private int m_nFindFirstPos 	= 0;
	private int m_nFindBlock 		= 0;
	private int m_nFindBeginPos 	= 0;
	private int m_nFindBeginBlock 	= 0;
	private boolean m_bFindMatchCase 		= false;
	private boolean m_bFindWhole 			= false;
	private int m_nReplaceCnt = 0;

	private 	ImageView	m_btnUndo			= null;
	private 	ImageView	m_btnRedo 			= null;

	private TextView		m_tvTitle 			= null;
	private LinearLayout mPageInfoPage = null;
	private TextView mPageInfoCurrent = null;
	private TextView mPageInfoTotal = null;

	private boolean m_bfindStopflag = false;

	// TTS
	private int m_ttsMode = 0;
	private TTSManager m_TTSmanager = null;
	private TextView m_tvTTSTitle = null;

	private EditCtrl		m_EditText			= null;

	private int mTempPreferenceTextEncoding = 10;

	// ContentSearch 멤버변수
	private String 	mContentSearchWord = null;
	private boolean mIsContentSearch 		  = false;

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
	public void onCloseOpenLoadingProgress() {
		if(mIsContentSearch)	// 1. 하단 바 표출
		{
			setShowMode(2);
			m_edtFind.setText(mContentSearchWord);	// 2. 검색 단어 세팅.
			// The flag is cleared before the search starts, so the content search runs only once.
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
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK :
			// Back closes one popup per press in this order, and each close consumes the key.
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
			// Back from find or replace returns to normal mode and hides the action bar again in
			// landscape when it is set to stay hidden.
			if (m_nShowMode == 2 || m_nShowMode == 3)
			{
				setShowMode(1);
	            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && m_bLandActionBar == false )
	                m_llActionBar.setVisibility(View.GONE);
				return true;
			}
			else if (m_nShowMode == 4)
			{
				m_TTSmanager.doneTTS();
				return true;

			}
			else
			{
				// In normal mode, back passes to the superclass; the soft keyboard is hidden first
				// only when there are no unsaved changes.
				if (!m_EditText.isChanged() && m_EditText.isShowSoftKey())
					m_EditText.hideSoftKeyboard();
				break;
			}
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Ctrl+Down in the find bar moves focus from the bar to the text.
			if((m_nShowMode == 2) && event.isCtrlPressed())
			{
				setActionbarFocus(false);
				m_EditText.requestFocusFromTouch();
				return true;
			}
			break;
		}// end switch

		return super.onKeyDown(keyCode, event);

	}

	private void openFile(String strFileName)
	{
		if (getStoragePermissionState() == false) {
			return;
		}

		try
		{
			File selectFile = new File(strFileName);

			InputStream in = new FileInputStream(selectFile);

			if(selectFile.isDirectory())
			{
				throw new IOException();
			}
			else if (selectFile.length() > (long)Integer.MAX_VALUE) {
				// Files longer than the int range go to the general catch and show the "cannot
				// read" toast.
				throw new Exception();
			}

			// 인코딩 판별에 쓸 앞부분만 읽는다
			int nLen = (int)(selectFile.length() > 9000L ? 9000L : selectFile.length());

			// Only the first 9000 bytes are read for charset detection. A 20000-byte file reads
			// 9000 bytes; a 500-byte file reads all 500.
			byte[] bytes = new byte[nLen];

			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked for, so it is repeated until the buffer is
			// full or the stream ends.
			while (offset < bytes.length
					&& (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length)
			{
				// The file ended before the expected length, so it is reported as unreadable.
				throw new IOException("Could not completely read file "
						+ selectFile.getName());
			}

			// Close the input stream
			in.close();

			int nEncoding =  mTempPreferenceTextEncoding;
			try
			{
			    // A failed detection or a null result falls back to UTF-8.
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
			// A file that cannot be opened is treated as a new file. Only INTCMD 1 takes the title
			// from the key_new_file extra.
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
				// m_strFile is set only after a successful open, so the message shows the name
				// held before this call.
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
	}

	private void saveFile(String strFileName)
	{
		try
		{

			File file  = new File(strFileName);

			// An existing file must be writable, or for a new file its parent directory must be.
			// Refused paths under the default path get the SD card message.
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


			// The saved state is updated only after saveTextInfo returns without an exception; a
			// failed save leaves the flags unchanged.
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

		int curBlock = m_EditText.getCurBlock() + 1;
		int bpk = m_EditText.getBlockCount();
		// The total is never less than the current block. For example, block index 4 with a count
		// of 4 shows "5/5".
		bpk = curBlock > bpk ? curBlock : bpk;

		mPageInfoCurrent.setText(String.format("%d", curBlock) + "/");
		mPageInfoTotal.setText(String.format("%d", bpk));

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
		String strBuf = m_EditText.getText().toString();
		int nLen  = strBuf.length();

		// An offset of -1 means nothing was found in any block, or the search was stopped. The
		// cursor goes back to the start block and position, limited to the text length.
		if(nOffset == -1)
		{	// offset : -1
			// The toast shows when nothing matched in this search, or when the caller asks for a
			// message after earlier matches.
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
			// Turns the block-relative match offset into a file-wide position, so the search can
			// tell when it has wrapped back to its first hit.
			int nFindCurPos = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()-1) -m_EditText.getBlockStartOffset()+ nOffset;
			// When the search returns to the first match it found, the cursor goes back to the
			// start position, the success flag is cleared and the search runs once more. The
			// cleared flag keeps the nested call from taking this branch again.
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
				// The first match is recorded only once per search. findNextText sets this back to
				// -1 whenever the query or any option changes.
				if(m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				try{
				// The selection can run past the current text after a block change; in that case
				// the cursor falls back to 0.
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
		if (m_EditText.isToastpopupShowing()||m_EditText.isMorepopupShowing())
			m_EditText.dismissPopup();
		m_EditText.removePopupCallback();
		switch(nShowMode)
		{
		case 1:
			if(m_menuPopup != null && m_menuPopup.isShowing())
				m_menuPopup.dismiss();
			if(getViewMode()==0)
				m_EditText.setCursorVisible(true);
			else
				m_EditText.setCursorVisible(false);

			m_edtFind.setText("");
			m_Findedt="";
			// In landscape with m_bLandActionBar false, normal mode hides the action bar along
			// with the other bars.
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

			// Leaving find or replace collapses the selection to its end. This checks the previous
			// mode, which is why m_nShowMode is assigned at the end.
			if(m_nShowMode == 2 || m_nShowMode == 3)
				m_EditText.setSelection(m_EditText.getSelectEnd());
			// Undo and redo replace the title only while editing (view mode not 1 or 2) and only
			// after the text has changed.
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

		case 2:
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

		case 3:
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
		case 4:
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
				// With no selection and no cursor, TTS reads the whole text; otherwise it reads
				// the selection.
				setTTSMode(0);
			} else {
				setTTSMode(1);
			}

			break;
		}
		// The mode is stored last so each case can still read the previous mode.
		m_nShowMode = nShowMode;
	}

	public int getTTSMode() {
		return m_ttsMode;
	}

	// TTS
	private void setTTSMode( int nTTSMode ) {
		m_ttsMode = nTTSMode;

		switch ( nTTSMode ) {
		case 0:		m_tvTTSTitle.setText( R.string.te_tts_title_whole );	break;
		case 1:	m_tvTTSTitle.setText( R.string.te_tts_title_selected );	break;
		}

		m_TTSmanager.setTTSMode(nTTSMode);
	}

	/**
	 * A whole word needs a boundary at each end. An edge letter or digit uses \b; any other edge
	 * character needs the text edge, whitespace, comma, period, ! or - next to it. For example,
	 * "ab" matches in "x ab," but not in "xab". Returns -1 for an empty query, a negative
	 * fromIndex or any exception.
	 */
	private int findWholeWordIndex(String strBuf, String strFind, int fromIndex) {
		int nResult = -1;

		try{

			if (strFind.length() > 0) {

				StringBuffer sb = new StringBuffer();
				boolean bLetter = Character.isLetterOrDigit(strFind.charAt(0));

				if (bLetter)
					sb.append("\\b");
				else
					sb.append("(?<![^,.!\\-\\s])");

				// Quoting makes regex metacharacters in the query literal.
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
	 * Matching runs only on the text before endIndex, which is capped at length - 1. Without a
	 * match it steps backwards through plain occurrences of the query and retries the pattern from
	 * each one.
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
		int nRet = -1;
		String strBuf = m_EditText.getText().toString();

		int nLen =  strBuf.length();
		// An empty document with a single block cannot match, so the search ends at once.
		if ( nLen <= 0 && m_EditText.getBlockCount() == 1 )
		{
			m_nFindBlock = 0;
			m_bFindSuccess = false;
			return nRet;
		}

		// A selection equal to the query (ignoring case) makes the search start after it, so
		// repeated calls step forward. Any other selection starts the search at its beginning.
		int nPos = m_EditText.getSelectEnd();
		String str = strBuf.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if(str.length() != 0)
		{
			if(str.compareToIgnoreCase(strFind) != 0)
			{
				nPos = m_EditText.getSelectBegin();
			}
		}

		// A new query, case option, whole-word option or direction starts a new cycle: the start
		// block and position are saved and the first hit is cleared.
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

		// Case-insensitive search lowercases both the query and the text, so returned offsets
		// refer to the lowercased copy.
		if(bMachCase == false)
		{
			strFind = strFind.toLowerCase();
			strBuf = strBuf.toLowerCase();
		}

		nRet = strBuf.indexOf(strFind, nPos);

		// The whole-word result replaces the plain indexOf result.
		if (bWhole)
			nRet = findWholeWordIndex(strBuf, strFind, nPos);

		// 현재 블록에서 찾지 못하면 다음 블록으로 이동하며 검색
		int nCurBlock = m_EditText.getCurBlock();
		// Walks the blocks forward, wrapping from the last block to block 0. It stops at a match,
		// at a stop request, or on reaching the start block again.
		while(nRet == -1)
		{

			// Stop find method under the find function.
			if(getFindStopflag() == true)
			{
				nRet = -1;
				// The stop flag is cleared when it is honoured, so the next search is not
				// cancelled.
				setFindStopflag(false);
				break;
			}

			if (nCurBlock != m_EditText.getBlockCount() -1) {
				strBuf = m_EditText.getBlockBufferText(++nCurBlock);
			}else{
				nCurBlock = 0;
				strBuf = m_EditText.getBlockBufferText(nCurBlock);
			}

			if (nCurBlock == 0) {
				// In a later block the search starts after the preceding block's character count.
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

		// A match beyond the block's own characters belongs to the next block. For example, with
		// block counts of 100 and 120 and a match at 250, the block moves up by one and the offset
		// becomes 250 - 120 = 130.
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
		// The block is recorded even when the result is -1.
		m_nFindBlock = nCurBlock;

		return nRet;
	}

}
