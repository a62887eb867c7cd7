package com.privenex.polarisoffice5.text.main;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType {
    private EditCtrl m_EditText;
	private ScrollView m_svEdit;
    private View m_viewInScroll;
    private LinearLayout m_llActionBar;

    private ImageView m_btnFormatIcon;
    private ImageView m_btnMenu;
    private ImageView m_btnFindOption;
    private ImageView m_btnReplaceOption;
    private ImageView m_btnReplaceNextFind;
    private EditText m_edtFind;

    // Find state
    private boolean m_bFindDirect;
    private boolean m_bFindMatchCase;
    private boolean m_bFindWhole;
    private int m_nFindBeginBlock;
    private int m_nFindBeginPos;
    private int m_nFindBlock;
    private int m_nFindFirstPos;
    private String m_strFind = "";
    private int m_nReplaceCnt = 0;

    // TTS toolbar
    private ImageView m_ttsbarBtnNext;
    private ImageView m_ttsbarBtnPlay;
    private ImageView m_ttsbarBtnPrev;

    private DictionaryPanelMain m_DictionaryPanel = null;

    private boolean m_bLandActionBar = true;

	private boolean m_bSamsungPrint = false;

	private PrintManager m_printmanager = null;
	private AlertDialog m_alertDialog = null;
	private boolean m_bPrintstop = false;
	// menu
	private EditOptionMenu m_optionMenu = null;
	private EditOptionMenu m_formaticonMenu = null;
	private EditOptionMenu m_findopMenu = null;
	private EditOptionMenu m_replaceopMenu = null;

	// View Mode (2 : find, 4 : tts)
	private int m_nShowMode = 1;

	// Select mode
	private boolean m_bFind_MachCase = false;
	private boolean m_bFind_MachWholeWord = false;
	private boolean m_bFindSuccess = false;

	// TTS
	private TTSManager m_TTSmanager;

    /**
     * The spacer inside the ScrollView is resized to the full computed height first, so the scroll
     * range covers the whole document before scrolling.
     */
    public void adjustEditScroll(int nScroll) {
        LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams)m_viewInScroll.getLayoutParams();
        m_EditText.calcScrollHeight();
        llLp.height = m_EditText.getScrollHeight();
        m_viewInScroll.setLayoutParams(llLp);

        m_EditText.calcScrollPos(nScroll);
        int nPos = m_EditText.getScrollPos();
        // -1 means there is no scroll position to apply, so the view is left where it is.
        if(nPos != -1) {
            m_svEdit.scrollTo(0, nPos);
            moveThumbByScroll();
        }
    }

	public ScrollView getSvEdit() {
		return m_svEdit;
	}

    /**
     * Hiding takes effect only when m_bLandActionBar is false. Showing always applies.
     */
    public void actionBarVisible(boolean m_b) {
        if (m_b) {
            m_llActionBar.setVisibility(View.VISIBLE);
        } else {
            if (!m_bLandActionBar)
                m_llActionBar.setVisibility(View.GONE);
        }
    }

    // shows the print delay message after 20 seconds
    private CountDownTimer cdt = new CountDownTimer(20000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The message view exists only after onPrint has inflated the dialog.
            if (m_msg_delaytime != null) {
                m_msg_delaytime.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Backward search that wraps from block 0 to the last block. It stops on a match, on the stop
     * flag, or on returning to the block where the search began.
     */
    public synchronized int findPreText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect) {
        int offset = -1;
        int i;
        String tempBlock;
        String strBlock = m_EditText.getText().toString();

        // An empty single-block document has nothing to search.
        if (strBlock.length() <= 0 && m_EditText.getBlockCount() == 1) {
            m_nFindBlock = 0;
            m_bFindSuccess = false;
            return offset;
        }

        // Start one char before the selection so the current match is not found again. A non-empty
        // selection that is not the search text makes the search begin at its end instead.
        int nFindBeginPos = m_EditText.getSelectBegin() - 1;

        String strSel = strBlock.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

        if (strSel.length() != 0 && strSel.compareToIgnoreCase(strFind) != 0) {
            nFindBeginPos = m_EditText.getSelectEnd();
        }

        // Changing the text, case, whole-word or direction resets the anchor block and position
        // and forgets the first hit.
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
        offset = strBlock.lastIndexOf(strFind, nFindBeginPos);

        if (bWholeWord && offset != -1) {
            offset = findWholeWordLastIndex(strBlock, strFind, offset, nFindBeginPos);
        }

        i = m_EditText.getCurBlock();
        while (true) {
            if (offset != -1)
                break;

            // The stop flag is cleared here so that the next search starts unaffected.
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

            int nBlockOffset = m_EditText.getBlockCharCount(i) + m_EditText.getBlockCharCount(i + 1);

            // In the last block the search starts from its end. In other blocks it starts at the
            // combined length of this block and the next.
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
     * If offset is -1, the toast appears only when no match was found since the last reset, and
     * the caret returns to where the search began.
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

            // Reaching the first match again means the search has wrapped. The anchor is restored
            // and the search runs once more. m_bFindSuccess is cleared first, so the nested call
            // cannot recurse again.
            if (m_bFindSuccess && nFindCurPos == m_nFindFirstPos) {
                if (m_EditText.getCurBlock() != m_nFindBeginBlock)
                    m_EditText.loadBlock(m_nFindBeginBlock, false);
                m_EditText.setSelection(m_nFindBeginPos);
                m_bFindSuccess = false;

                offset = findPreText(m_edtFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, false);

                findPrevViewProcess(m_edtFind.getText().toString(), offset);

            } else {

                // Only the first hit since the parameters changed is recorded. It is the marker
                // for detecting a full wrap.
                if (m_nFindFirstPos == -1) {
                    m_nFindFirstPos = nFindCurPos;
                }

                m_EditText.setSelection(offset, strFind.length() + offset);
                m_bFindSuccess = true;
            }
        }

    }

    /**
     * Replaces only when the current selection equals strFind, ignoring case unless bMatchCase is
     * set. Otherwise nothing changes.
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
            // Delete and insert are grouped so that one undo restores the original text.
            m_EditText.setUndoOneAction(true);
            m_EditText.getText().delete(offset, offset2);
            m_EditText.getText().insert(offset, strDest);
            m_EditText.setUndoOneAction(false);
            m_EditText.setChanged(true);
        }
    }

    /**
     * On a miss, the button is re-enabled and a toast is shown only if nothing was found before.
     * After an earlier success it is re-enabled only when bMessage is set.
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
     * Clamps both the block and the position so that restoring the anchor never selects past the
     * end of the text.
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
     * Forward search only, with no wrap past the last block. It returns an offset relative to
     * m_nFindBlock, which it updates, or -1.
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

        int nFindBeginPos = m_nFindBeginPos;
        // The buffer for a block is searched from the previous block's character count onward. The
        // saved position is therefore shifted past that leading part.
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

        if (k == 0) {
            if (offset > m_EditText.getBlockCharCount(k))
                k += 1;
            if (offset >= 3000)
                offset -= m_EditText.getBlockCharCount(k);
        } else {
            // Converts a buffer offset back to a block-relative one. For example, with 100 chars
            // in block k-1 and 120 in block k, offset 250 becomes block k+1 at 30, and offset 150
            // becomes 50 in block k.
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
     * Replacements run in batches of at most 100 per call. If the previous call stopped at the
     * cap, m_nFindBlock and m_nFindBeginPos are kept, so this call continues from where that batch
     * stopped. Otherwise the search restarts at block 0, position 0. The counter is tested before
     * it is reset.
     */
    public synchronized void replaceAllText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord) {

        if (m_nReplaceCnt < 100) {
            m_nFindBlock = 0;
            m_nFindBeginPos = 0;
        }

        m_nReplaceCnt = 0;

        // All replacements in this call are grouped so that one undo reverts the whole batch.
        m_EditText.setUndoOneAction(true);
        while (true) {
            int offset = replaceFindText(strFind, bMatchCase, bWholeWord);

            if (offset == -1)
                break;
            // Checked before replacing, so at most 100 replacements happen here, and the count
            // stays at 100 to signal a resume on the next call.
            if (m_nReplaceCnt >= 100)
                break;

            int replaceLength = strFind.length();
            int removeLength = strReplace.length();
            m_nReplaceCnt++;
            m_EditText.replaceSubBuffer(m_nFindBlock, offset, offset + replaceLength, strFind, strReplace);

            // Resume after the inserted text, not after the old match. Otherwise a replacement
            // that contains strFind would be found again on every pass.
            m_nFindBeginPos = offset + removeLength;
        }
        m_EditText.setUndoOneAction(false);
    }

    /**
     * Asks the media scanner to index the saved file so other apps can see it.
     */
    private void onMediaDBBroadCast(String strPathFileName)
    {
        Context context = getApplicationContext();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strPathFileName)));
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dictionary panel first.
        if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
            if (m_DictionaryPanel != null)
                m_DictionaryPanel.hidePanel();
        }

        switch (v.getId()) {
        case R.id.btnDone:
            m_TTSmanager.doneTTS();
            break;
        // ActionBar
        case R.id.tvFormatIcon: {
            // The keyboard and pending popup callbacks are cleared before the popup opens, so they
            // cannot overlap it.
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
            setShowMode(2);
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
            // The checkboxes are synced from the activity's flags each time the popup opens.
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
            // After a skip, the button shows the pause icon because playback is marked as running.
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

    // TTS
    private boolean mbIsTTSPlayFlag = true;

    public void setTTSToolbarEnable(boolean flag) {
        m_ttsbarBtnNext.setEnabled(flag);
        m_ttsbarBtnPlay.setEnabled(flag);
        m_ttsbarBtnPrev.setEnabled(flag);
    }

    public boolean isTTSToolbarEnable() {
        return m_ttsbarBtnPlay.isEnabled();
    }

    /**
     * showplay true shows the play icon and marks the TTS manager as not playing. false shows
     * pause and marks it playing. The content description keeps the button readable to
     * accessibility services.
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

    public void onPlayPauseTTSButton() {
        // Play and pause respond only in mode 4, the TTS mode.
        if (m_nShowMode == 4) {
            boolean flag = m_TTSmanager.isPlay();
            if (flag) {
                m_TTSmanager.pause();
            } else {
                m_TTSmanager.play();
            }
        }
    }

    private TextView m_msg_delaytime = null;
    private TextView m_msg = null;
    private View v = null;

    private void printDialogInflater() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.te_print_progress_popup, null);
        m_msg = (TextView) v.findViewById(R.id.tv_printing);
        m_msg_delaytime = (TextView) v.findViewById(R.id.tv_printing_delaytime);

    }

    /**
     * A fresh dialog view is inflated on every print. The delay message stays hidden until the
     * timer finishes.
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
                        // Cancelling by button and by back both set the stop flag and drop the
                        // manager, so the next print builds a new one.
                        m_bPrintstop = true;
                        m_printmanager = null;
                    }
                }).create();

        m_alertDialog.setCanceledOnTouchOutside(false);
        // A failure to show the dialog is ignored, and printing still starts.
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

        // Printing runs off the UI thread. An existing manager is reused.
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
     * Checks whether the print package is installed. The result is cached in m_bSamsungPrint.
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
}
