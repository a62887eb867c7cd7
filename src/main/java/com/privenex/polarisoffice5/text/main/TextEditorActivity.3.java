package com.privenex.polarisoffice5.text.main;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * TextEditor MainActvitiy
 * </pre>
 */
public class TextEditorActivity extends RootActivity
    implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type,
    TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType {
    private EditCtrl m_EditText;

    private ImageView m_btnDone;
    private ImageView m_btnFind;
    private ImageView m_btnFindNextFind;
    private ImageView m_btnFindOption;
    private ImageView m_btnFindPrevFind;
    private ImageView m_btnFormatIcon;
    private ImageView m_btnMenu;
    private ImageView m_btnProperties;
    private ImageView m_btnRedo;
    private ImageView m_btnReplace;
    private ImageView m_btnReplaceAll;
    private ImageView m_btnReplaceNextFind;
    private ImageView m_btnReplaceOption;
    private ImageView m_btnUndo;
    private EditText m_edtFind;
    private EditText m_edtReplace;
    private EditText m_edtReplaceFind;
    private ImageButton m_ibScrollThumb;
    private LinearLayout m_llActionBar;
    private LinearLayout m_llFind;
    private LinearLayout m_llTTSbar;
    private ImageView m_ttsbarBtnNext;
    private ImageView m_ttsbarBtnPlay;
    private ImageView m_ttsbarBtnPrev;
    private TextView m_tvTitle;

    private PrintManager m_printmanager = null;
    private AlertDialog m_alertDialog = null;
    /**
     * -1 means the print produced no output to send; see onPrintFinished.
     */
    private int m_printresult = -1;
    private boolean m_bPrintstop = false;
    private Handler m_Handler = null;

    private SdCardEvent m_oSDReceiver = null;

    private String m_strFilePath = "";
    private String m_strFile = "";

    /**
     * Cached non-empty state of each find/replace field, written in onTextChanged and read by the
     * watchers of both replace fields.
     */
    private boolean m_bEdtReplaceFindText = false;
    private boolean m_bEdtReplaceText = false;
    private boolean m_bEdtFindText = false;

    /*Utility*/
    private TTSManager m_TTSmanager;

    //Dictionary
    private DictionaryPanelMain m_DictionaryPanel = null;

    /*TextEditor Gesture*/
    private GestureDetector.SimpleOnGestureListener mGestureListener = null;
    private GestureDetector mDetector = null;
    private View.OnTouchListener mTouchListener = null;

    private PrintManager.PrintManagerListener m_printlistener = null;
    private View v = null;

    private void setEventListener() {
        m_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        m_edtReplaceFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only records whether the field is empty; afterTextChanged sets the buttons from
                // this flag and the replace field's flag.
                if (s.length() != 0) {
                    m_bEdtReplaceFindText = true;
                } else {
                    m_bEdtReplaceFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replace and Replace All need both fields non-empty, while Find Next needs only
                // the search text. With search text but an empty replace field, this branch leaves
                // Replace and Replace All as they are, and the replace-field watcher keeps them
                // disabled.
                if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == true) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                    m_btnReplaceNextFind.setEnabled(true);
                } else if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == false) {
                    m_btnReplaceNextFind.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                    m_btnReplaceNextFind.setEnabled(false);
                }
            }
        });
        m_edtReplace.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtReplaceText = true;
                } else {
                    m_bEdtReplaceText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the rule above from the replace field's side; Find Next is left to the
                // search-field watcher.
                if (m_bEdtReplaceFindText == true && m_bEdtReplaceText == true) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                }
            }
        });
        m_edtFind.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtFindText = true;
                } else {
                    m_bEdtFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focusability follows the enabled state, so disabled arrows are skipped by
                // keyboard focus.
                if (m_bEdtFindText == true) {
                    m_btnFindPrevFind.setEnabled(true);
                    m_btnFindPrevFind.setFocusable(true);
                    m_btnFindNextFind.setEnabled(true);
                    m_btnFindNextFind.setFocusable(true);
                } else {
                    m_btnFindPrevFind.setEnabled(false);
                    m_btnFindPrevFind.setFocusable(false);
                    m_btnFindNextFind.setEnabled(false);
                    m_btnFindNextFind.setFocusable(false);
                }
            }
        });
        m_edtFind.setOnEditorActionListener(onEditorActionListener);
        m_edtReplaceFind.setOnEditorActionListener(onEditorActionListener);

        m_ibScrollThumb.setOnTouchListener(this);

        setGestureListener();
        setViewchangeListener();

        // The receiver is registered on each call, with this instance as its listener.
        m_oSDReceiver = new SdCardEvent();
        m_oSDReceiver.setSdListener(this);
        registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
        // Runs after setViewchangeListener, so this listener replaces the shared mTouchListener on
        // the action bar only; the other toolbar views keep the shared one.
        m_llActionBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean bRet = false;

                // A touch the detector reports as consumed returns true and skips hiding the
                // dictionary panel and pausing change tracking.
                if (mDetector.onTouchEvent(event)) {
                    bRet = true;
                } else {
                    if (m_DictionaryPanel != null) {
                        if (m_DictionaryPanel.isShown())
                            m_DictionaryPanel.hidePanel();
                    }

                    // Change tracking is off for 2000 ms after the touch. The Timer thread must
                    // not touch the view, so it posts the re-enable through m_Handler, which has
                    // to be non-null by then. Each qualifying touch schedules its own task, and
                    // any one firing sets the flag back to true.
                    if (m_EditText.hasAnyUndoRedo()) {
                        // block change tracking briefly, then re-enable it on the UI thread
                        m_EditText.setChanged(false);
                        Timer timer = new Timer();
                        final int delay = 2000;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                m_Handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_EditText.setChanged(true);
                                    }
                                });
                            }
                        }, delay);
                    }
                }
                return bRet;
            }
        });

        printListenerInitialize();

        View.OnLongClickListener mLongClickListenr = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returns true only for the ids listed below, marking the long press as handled.
                // m_btnReplaceOption is registered but has no case, so its long press returns
                // false.
                boolean isTooltip = true;

                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);

                switch (v.getId()) {
                    // The Done tooltip is anchored to the button itself; the others are anchored
                    // to their bar.
                    case R.id.btnDone:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_btnDone, v, R.string.cm_btn_done);
                        break;
                    case R.id.tvFormatIcon:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_file);
                        break;
                    case R.id.btnUndo:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_undo);
                        break;
                    case R.id.btnRedo:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_redo);
                        break;
                    case R.id.btnFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.cm_action_bar_find);
                        break;
                    case R.id.btnProperties:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.te_preferences);
                        break;
                    case R.id.btnMenu:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.popup_str_more);
                        break;

                    case R.id.btnFindOption:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_match_button);
                        break;
                    case R.id.btnFindNextFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.cm_action_bar_next_find);
                        break;
                    case R.id.btnFindPrevFind:
                        com.privenex.common.util.Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_prev_button);
                        break;
                    case R.id.te_tts_prev:
                        com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_previous);
                        break;
                    case R.id.te_tts_playpause:
                        // The tooltip shows pause or start according to the TTS state at the
                        // moment of the press.
                        if (m_TTSmanager.isPlay()) {
                            com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_pause);
                        } else {
                            com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_start);
                        }
                        break;
                    case R.id.te_tts_next:
                        com.privenex.common.util.Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_next);
                        break;
                    default:
                        isTooltip = false;
                        break;
                }
                return isTooltip;
            }
        };
        m_btnReplaceOption.setOnLongClickListener(mLongClickListenr);
        m_btnFindOption.setOnLongClickListener(mLongClickListenr);
        m_btnFormatIcon.setOnLongClickListener(mLongClickListenr);
        m_btnUndo.setOnLongClickListener(mLongClickListenr);
        m_btnRedo.setOnLongClickListener(mLongClickListenr);
        m_btnFind.setOnLongClickListener(mLongClickListenr);
        m_btnProperties.setOnLongClickListener(mLongClickListenr);
        m_btnMenu.setOnLongClickListener(mLongClickListenr);
        m_btnFindNextFind.setOnLongClickListener(mLongClickListenr);
        m_btnFindPrevFind.setOnLongClickListener(mLongClickListenr);
        m_btnDone.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnPrev.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnPlay.setOnLongClickListener(mLongClickListenr);
        m_ttsbarBtnNext.setOnLongClickListener(mLongClickListenr);
        registerOnClickListener();
    }

    /**
     * Routes every toolbar, find, replace and TTS button to onClick.
     */
    private void registerOnClickListener() {
        m_btnUndo.setOnClickListener(this);
        m_btnRedo.setOnClickListener(this);
        m_btnFind.setOnClickListener(this);
        m_btnProperties.setOnClickListener(this);
        m_btnMenu.setOnClickListener(this);
        m_btnFindOption.setOnClickListener(this);
        m_btnFindPrevFind.setOnClickListener(this);
        m_btnFindNextFind.setOnClickListener(this);
        m_btnReplaceOption.setOnClickListener(this);
        m_btnReplaceNextFind.setOnClickListener(this);
        m_btnReplace.setOnClickListener(this);
        m_btnReplaceAll.setOnClickListener(this);
        m_btnDone.setOnClickListener(this);
        m_ttsbarBtnNext.setOnClickListener(this);
        m_ttsbarBtnPlay.setOnClickListener(this);
        m_ttsbarBtnPrev.setOnClickListener(this);
        m_btnFormatIcon.setOnClickListener(this);
    }

    /**
     * Clears exactly the views registered in registerOnClickListener; keep the two lists in step.
     */
    private void unregisterOnClickListener() {
        m_btnUndo.setOnClickListener(null);
        m_btnRedo.setOnClickListener(null);
        m_btnFind.setOnClickListener(null);
        m_btnProperties.setOnClickListener(null);
        m_btnMenu.setOnClickListener(null);
        m_btnFindOption.setOnClickListener(null);
        m_btnFindPrevFind.setOnClickListener(null);
        m_btnFindNextFind.setOnClickListener(null);
        m_btnReplaceOption.setOnClickListener(null);
        m_btnReplaceNextFind.setOnClickListener(null);
        m_btnReplace.setOnClickListener(null);
        m_btnReplaceAll.setOnClickListener(null);
        m_btnDone.setOnClickListener(null);
        m_ttsbarBtnNext.setOnClickListener(null);
        m_ttsbarBtnPlay.setOnClickListener(null);
        m_ttsbarBtnPrev.setOnClickListener(null);
        m_btnFormatIcon.setOnClickListener(null);
    }

    private boolean printListenerInitialize() {
        m_printlistener = new PrintManager.PrintManagerListener() {
            @Override
            public void onPrintFinished(int result) {
                TextEditorActivity.this.m_printresult = result;
                // A result of -1 or a user stop drops the print manager, closes the dialog and
                // sends nothing. Any other result closes the dialog and hands the stored print
                // output to the print activity.
                if (TextEditorActivity.this.m_printresult == -1 || m_bPrintstop) {
                    m_printmanager = null;
                    m_alertDialog.dismiss();
                } else {
                    m_alertDialog.dismiss();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setAction("com.sec.android.app.mobileprint.PRINT");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(m_printmanager.getStoragePath()));
                    intent.putExtra(Intent.EXTRA_TITLE, "Polaris Office 5");
                    intent.putExtra(Intent.EXTRA_SUBJECT, m_strFile);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, m_strFilePath);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
                    // Needed because the send starts a separate task for the print activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("large_document", true);
                    startActivity(intent);
                }
            }
        };
        // m_printlistener was just assigned, so this returns only after setting the listener on
        // m_printmanager, which must already exist.
        if (m_printlistener == null) {
            return false;
        }
        m_printmanager.setPrintManagerListener(m_printlistener);
        return true;
    }

    /**
     * Builds the shared touch listener and the fling detector. mDetector must exist before any
     * touch reaches mTouchListener or the action bar listener.
     */
    private void setGestureListener() {
        mTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bRet = true;

                // Views whose toString contains "textview" always report the touch as consumed, so
                // they keep receiving the rest of the gesture even when no fling is recognised.
                // Other views return the detector's result, so their click and long-click handling
                // still runs.
                if (v.toString().toLowerCase().contains("textview")) {
                    mDetector.onTouchEvent(event);
                } else if (!mDetector.onTouchEvent(event)) {
                    bRet = false;
                }
                return bRet;
            }
        };

        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only horizontal flings count, with both speed and travel above 50 (pixels per
                // second and pixels), and only while isOver10mb() is false.
                if (getViewMode() == -99 && isOver10mb() == false
                    && Math.abs(velocityX) > 50.0F && Math.abs(e2.getX() - e1.getX()) > 50.0F) {
                    if (getViewMode() != 1 && getViewMode() != 2) {
                        setViewMode(1);
                        if (e1.getX() > e2.getX()) {
                        }
                    } else {
                        setViewMode(0);
                        if (e1.getX() > e2.getX()) {
                        }
                    }
                }
                // Returning false leaves the fling unconsumed, so the detector reports it to the
                // touch listeners like any other touch.
                return false;
            }
        };
        mDetector = new GestureDetector(this, mGestureListener);
        // Long presses are not detected here; the tooltip long-click listener in setEventListener
        // handles them.
        mDetector.setIsLongpressEnabled(false);
    }

    /**
     * Does nothing if setGestureListener has not run yet.
     */
    private void setViewchangeListener() {
        if (mTouchListener != null) {
            m_llActionBar.setOnTouchListener(mTouchListener);
            m_btnFormatIcon.setOnTouchListener(mTouchListener);
            m_tvTitle.setOnTouchListener(mTouchListener);
            m_btnFind.setOnTouchListener(mTouchListener);
            m_btnProperties.setOnTouchListener(mTouchListener);
            m_btnMenu.setOnTouchListener(mTouchListener);
            m_btnUndo.setOnTouchListener(mTouchListener);
            m_btnRedo.setOnTouchListener(mTouchListener);
        }
    }

    private IntentFilter getSdcardIntentFilter() {
        IntentFilter intentSdcardFilter = new IntentFilter();

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SHARED);

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_NOFS);
        intentSdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);

        // Media broadcasts carry a file: data URI. Without this scheme the filter matches none of
        // the actions above.
        intentSdcardFilter.addDataScheme("file");

        return intentSdcardFilter;
    }

    /**
     * Sets the undo and redo buttons from EditCtrl's remaining history. Invalidating them redraws
     * the enabled or disabled look right away.
     */
    public void undoredoStateChange() {
        if (m_EditText.hasMoreUndo()) {
            m_btnUndo.setEnabled(true);
        } else
            m_btnUndo.setEnabled(false);

        if (m_EditText.hasMoreRedo()) {
            m_btnRedo.setEnabled(true);
        } else
            m_btnRedo.setEnabled(false);

        m_btnUndo.invalidate();
        m_btnRedo.invalidate();
    }
}
