package com.privenex.polarisoffice5.text.main;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TextBlock;
import com.privenex.polarisviewer5.R;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public class TextEditorActivity extends RootActivity implements TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, View.OnClickListener, View.OnTouchListener, EvBaseE.PopupDialogEventType, SdCardListener {

    private EditCtrl        m_EditText;

    private Handler         m_Handler = null;

    private String          m_strFilePath = "";

    private boolean         m_bFind_MachCase = false;

    private boolean         m_bFind_MachWholeWord = false;

    private int             m_nReplaceCnt = 0;
    private int         m_nFindBlock;

    private int          m_nFindBeginPos;

    private EditText    m_edtFind;
    private EditText    m_edtReplace;
    private EditText    m_edtReplaceFind;

    private ImageView   m_btnFindPrevFind;
    private ImageView    m_btnFindNextFind;

    /****************************************************************************
     * Inner Class
     ****************************************************************************/
    private class SaveProgress extends Thread {
        private ProgressDialog pd = null;
        private boolean delete = false;

        /**
         * Runs on the UI thread: the dialog is shown and saveFile is called before the thread
         * starts; only saveProcess runs off the UI thread.
         */
        SaveProgress(boolean bDelete) {
            delete = bDelete;
            pd = new ProgressDialog(TextEditorActivity.this);
            // The thumbnail is inserted only once the dialog is dismissed, after saving ends.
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
            saveFile(m_strFilePath);
            // The loading flag is set during each background task and cleared only in the posted
            // UI runnable.
            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            m_EditText.saveProcess(m_strFilePath, true, delete);
            m_Handler.post(new Runnable() {

                @Override
                public void run() {
                    pd.dismiss();
                    setShowMode(1);
                    m_EditText.setLoadingProgress(false);
                    // With delete set, the activity closes after the save.
                    if (delete)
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
            if (undo)
                pos = m_EditText.undo();
            else
                pos = m_EditText.redo();
            m_Handler.post(new Runnable() {

                @Override
                public void run() {
                    // An undo or redo result of -1 leaves the view as it is, but the button states
                    // are still refreshed.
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

        public void run() {
            replaceAllText(m_edtReplaceFind.getText().toString(), m_edtReplace.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord);
            m_Handler.post(new Runnable() {

                public void run() {
                    // A count of 100 or more keeps the view at the block and position of the last
                    // match; otherwise the view goes back to block 0.
                    if (m_nReplaceCnt >= 100) {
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
         * The current match is replaced on the UI thread here; run() only looks for the next
         * match.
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

        public void run() {
            nOffset = findNextText(m_edtReplaceFind.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);
            // Handler posts run in order, so the found block is loaded before replaceViewProcess
            // uses nOffset.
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

        FindProgress(int mode) {
            nMode = mode;

            pd = new ProgressDialog(TextEditorActivity.this);
            // This is the only cancelable dialog here; cancelling sets the stop flag so the
            // running search can end early.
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
            // This writes the shared field, so whole-word matching stays off for later searches
            // too.
            if (hasSpecialWord(m_edtFind.getText().toString())) {
                m_bFind_MachWholeWord = false;
            }

            // Mode 0 searches forward and mode 1 backward, both in the find field; mode 2 searches
            // forward for the replace dialog's find text.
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
                                m_EditText.loadBlock(m_nFindBlock, false);
                            }
                        }
                    });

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

    private class OffsetToCaret extends Thread {
        ProgressDialog pd = null;
        LinkedList<TextBlock> list;
        int resultBlock = 0;
        int[] caretposition;
        /**
         * Two-element array of byte offsets: index 0 is the selection start, index 1 its end.
         */
        int[] byteoffset;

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
            resultBlock = findBlock();
            caretposition = findCaret();

            m_Handler.post(new Runnable() {
                public void run() {
                    m_EditText.loadBlock(resultBlock, false);
                    m_Handler.postDelayed(new Runnable() {
                        public void run() {
                            Layout layout = m_EditText.getLayout();
                            // The new block's text must be laid out before its line can be
                            // measured, so this runs 500 ms after loadBlock. The dialog below is
                            // dismissed before the selection is applied.
                            int caretline = layout.getLineForOffset(caretposition[0]);
                            int line = layout.getLineTop(caretline);

                            m_EditText.setSelection(caretposition[0], caretposition[1]);
                            // Scrolls so the caret line sits about a third of the way down the
                            // view.
                            m_EditText.scrollTo(0, line - m_EditText.getHeight() / 3);
                        }
                    }, 500);
                    pd.dismiss();
                }
            });
        }

        /**
         * Turns the byte offsets into character indexes within resultBlock by encoding ever longer
         * prefixes in the current charset. For example, with a block start of 100, a target of 103
         * and UTF-8 text "aéb", the prefix "aé" is 3 bytes, so the index is 2.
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
                // The loop stops at str.length() - 1, so an offset at or past the block's end byte
                // is never matched and that side stays 0.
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
                        // When select-all is not supported and this is not the first block, both
                        // positions are shifted by the preceding block's character count.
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
         * Picks the first block whose start lies strictly below the selection start and whose end
         * covers the selection end. Falls back to block 0 when no block holds both.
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
