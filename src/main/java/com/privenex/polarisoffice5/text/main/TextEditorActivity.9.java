package com.privenex.polarisoffice5.text.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.SBeamUtils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisviewer5.R;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
                                                    TEConstant.Size, TEConstant.Type, TEConstant.StringReference,
                                                    TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType {
    /**********************************************************************
     * Beans
     **********************************************************************/
    private ToastPopup m_menuPopup = null;
    private Handler m_Handler = null;

    /**********************************************************************
     * Views
     **********************************************************************/
    // Toolbar
    private ImageView m_btnFormatIcon;
    private ImageView m_btnUndo;
    private ImageView m_btnRedo;
    private ImageView m_btnFind;
    private ImageView m_btnProperties;
    private ImageView m_btnMenu;
    private EditCtrl m_EditText;

    // Find & Replace
    private LinearLayout m_llFind;
    private EditText m_edtFind;
    private ImageView m_btnFindOption;
    private ImageView m_btnFindPrevFind;
    private ImageView m_btnFindNextFind;
    private LinearLayout m_llReplace;
    private EditText m_edtReplaceFind;
    private EditText m_edtReplace;
    private ImageView m_btnReplaceOption;
    private ImageView m_btnReplaceNextFind;
    private ImageView m_btnReplace;
    private ImageView m_btnReplaceAll;

    /**********************************************************************
     * Option menus
     **********************************************************************/
    private EditOptionMenu m_optionMenu = null;
    private EditOptionMenu m_formaticonMenu = null;

    private EditOptionMenu m_findopMenu = null;
    private EditOptionMenu m_replaceopMenu = null;

    /**********************************************************************
     * Variables
     **********************************************************************/
    private String m_strFilePath = "";
    /**
     * Starts at 1. Mode 2 changes how D-pad Down is handled in onKeyDown.
     */
    private int m_nShowMode = 1;

    private boolean m_bFind_MachCase = false;
    private boolean m_bFind_MachWholeWord = false;

    private boolean mSBeamEnabled = false;

    @Override
    protected void onChangedFromNormalWindowToMultiWindow() {
        if (m_menuPopup != null && m_menuPopup.isShowing()) {
            m_menuPopup.dismiss();
        }
        if (m_optionMenu != null && m_optionMenu.isShowing()) {
            m_optionMenu.dismissPopupWindow();
        }
        if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
            m_formaticonMenu.dismissPopupWindow();
        }
        if (m_findopMenu != null && m_findopMenu.isShowing()) {
            m_findopMenu.dismissPopupWindow();
        }
        if (m_replaceopMenu != null && m_replaceopMenu.isShowing()) {
            m_replaceopMenu.dismissPopupWindow();
        }
    }

    @Override
    protected void onChangedFromMultiwindowToNormalWindow() {

    }


    /**********************************************************************
     *
     * Keyboard Event process section
     *
     ***********************************************************************/
    private class TextEditorKeyController {

        private KeyEventable mKeyEventable;

        /**
         * Must be constructed after the views are bound. Each listed field is dereferenced here,
         * and a null view fails at once.
         */
        public TextEditorKeyController() {
            m_btnFormatIcon.setOnKeyListener(onKeyListener);
            m_btnUndo.setOnKeyListener(onKeyListener);
            m_btnRedo.setOnKeyListener(onKeyListener);
            m_btnFind.setOnKeyListener(onKeyListener);
            m_btnProperties.setOnKeyListener(onKeyListener);
            m_btnMenu.setOnKeyListener(onKeyListener);

            m_btnFindOption.setOnKeyListener(onKeyListener);
            m_edtFind.setOnKeyListener(onKeyListener);
            m_btnFindNextFind.setOnKeyListener(onKeyListener);

            m_btnReplaceOption.setOnKeyListener(onKeyListener);
            m_btnReplaceNextFind.setOnKeyListener(onKeyListener);

            m_edtReplaceFind.setOnKeyListener(onKeyListener);
            m_btnReplace.setOnKeyListener(onKeyListener);
            m_edtReplace.setOnKeyListener(onKeyListener);
            m_btnReplaceAll.setOnKeyListener(onKeyListener);
        }

        /**
         * Matched as a raw key code, and only below ICS.
         */
        private final int LEGACY_KEY_CTRL = 0x2;
        private final int METAKEY_CTRL_ON = 0x1000;

        private CheckBox mCbMatchCase;
        private CheckBox mCbMatchWhole;

        /**
         * Toggles keyboard focus between the action bar buttons and the editor. The editor is made
         * unfocusable while the bar is active so that D-pad travel stays within the bar.
         */
        public void setActionBarFocus(boolean a_isFocus) {
            m_btnFind.setFocusable(a_isFocus);
            m_btnProperties.setFocusable(a_isFocus);
            m_btnMenu.setFocusable(a_isFocus);
            m_btnFindOption.setFocusable(a_isFocus);
            m_btnFindPrevFind.setFocusable(a_isFocus);
            m_btnFindNextFind.setFocusable(a_isFocus);
            m_btnUndo.setFocusable(a_isFocus);
            m_btnRedo.setFocusable(a_isFocus);
            m_btnFormatIcon.setFocusable(a_isFocus);

            // action bar 해제시는 edittext로 focus 이동. 이 코드가 없으면 계속 m_btnFind에 focus나있음.
            if(a_isFocus == true){
                m_EditText.setFocusable(false);
            } else {
                m_EditText.setFocusable(true);
                // The click runs the editor's own click handling after it becomes focusable again.
                m_EditText.callOnClick();
            }
        }

        /**
         * True when any action bar button holds focus. The find and replace fields are not
         * counted.
         */
        public boolean isActionBarFocused() {
            return m_btnFind.isFocused() ||
                    m_btnProperties.isFocused() ||
                    m_btnMenu.isFocused() ||
                    m_btnFindOption.isFocused() ||
                    m_btnFindPrevFind.isFocused() ||
                    m_btnFindNextFind.isFocused() ||
                    m_btnUndo.isFocused() ||
                    m_btnRedo.isFocused() ||
                    m_btnFormatIcon.isFocused();
        }

        private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View a_view, int a_keyCode, KeyEvent a_event) {
                boolean result = false;
                // Only ACTION_DOWN and ACTION_UP are routed; any other action returns false, so
                // the view's default key handling still runs.
                if(a_event.getAction() == KeyEvent.ACTION_DOWN)
                    result = onKeyDown(a_view, a_keyCode, a_event);
                else if(a_event.getAction() == KeyEvent.ACTION_UP)
                    result = onKeyUp(a_view, a_keyCode, a_event);

                return result;
            }

            private boolean onKeyDown(View a_view, int a_keyCode, KeyEvent a_keyEvent) {
                boolean isSuccess = false;
                boolean isCtrl = false;
                // The mask test requires every bit of METAKEY_CTRL_ON to be set in the meta state.
                // Other modifiers held at the same time do not affect it.
                if ((a_keyEvent.getMetaState() & METAKEY_CTRL_ON) == METAKEY_CTRL_ON) {
                    isCtrl = true;
                }

                // The handler is rebuilt from the view id on every key press. Views whose id is
                // not listed in setKeyEventOwner keep whichever handler was chosen last.
                setKeyEventOwner(a_view);

                switch (a_keyCode) {
                    case KeyEvent.KEYCODE_ALT_LEFT:
                    case KeyEvent.KEYCODE_ALT_RIGHT:
                        // Android 4.0 ICS 분기 설정
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            setActionBarFocus(false);
                        }
                        break;
                    case LEGACY_KEY_CTRL:
                        // Android 4.0 미만 분기 설정
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            setActionBarFocus(false);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_keyEvent.getAction());
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isSuccess = mKeyEventable.onKeyLeft();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        isSuccess = mKeyEventable.onKeyRight();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // In show mode 2, Down is always consumed. Focus moves to the editor only
                        // when Ctrl is held.
                        if (m_nShowMode == 2) {
                            //if this screen's focus is action bar, move to edittext
                            if (isCtrl == true) {
                                setActionBarFocus(false);
                                m_EditText.requestFocus();
                            }
                            isSuccess = true;
                        } else {
                            //moving focus in actionbar view
                            if (isActionBarFocused() == true) {
                                setActionBarFocus(false);
                                isSuccess = true;
                            } else {
                                isSuccess = mKeyEventable.onKeyDown();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        isSuccess = mKeyEventable.onKeyUp();
                        break;
                    default:
                        break;
                }

                return isSuccess;
            }
        };

        private void setKeyEventOwner(View a_view) {
            int viewId = a_view.getId();

            switch (viewId) {

                case R.id.tvFormatIcon:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnFind:
                    mKeyEventable = new FindKeyEvent();
                    break;
                case R.id.btnProperties:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnMenu:
                    mKeyEventable = new KeyEventable();
                    break;
                case R.id.btnFindOption:
                    mKeyEventable = new FindOptionKeyEvent();
                    break;
                case R.id.edtFind:
                    mKeyEventable = new FindEditKeyEvent();
                    break;
                case R.id.btnFindNextFind:
                    mKeyEventable = new FindNextKeyEvent();
                    break;
                case R.id.btnReplaceOption:
                    mKeyEventable = new ReplaceOptionKeyEvent();
                    break;
                case R.id.edtReplaceFind:
                    mKeyEventable = new ReplaceFindEditKeyEvent();
                    break;
                case R.id.btnReplaceNextFind:
                    mKeyEventable = new ReplaceNextKeyEventable();
                    break;
                case R.id.edtReplace:
                    mKeyEventable = new ReplaceEditKeyEvent();
                    break;
                case R.id.btnReplace:
                    mKeyEventable = new ReplaceKeyEventable();
                    break;
                case R.id.btnReplaceAll:
                    mKeyEventable = new ReplaceAllKeyEventable();
                    break;
                case R.id.llMatchCase:
                    mKeyEventable = new MatchCaseKeyEvent();
                    break;
                case R.id.llMatchWholeWord:
                    mKeyEventable = new MatchWholeKeyEvent();
                    break;
                default:
                    break;
            }
        }


        /**
         * This release handler belongs to the controller, not to the listener. Only Enter and
         * D-pad center are acted on at release; every other key returns false and is left to the
         * view.
         */
        private boolean onKeyUp(View a_view, int a_keyCode, KeyEvent a_event) {
            setKeyEventOwner(a_view);

            boolean isSuccess = false;
            switch (a_keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_event.getAction());
                    break;
            }

            return isSuccess;
        }

        /**
         * Base key policy for a focused control: true consumes the key, false lets the framework
         * move focus. By default left and right move normally, up and down are swallowed, and
         * Enter is not consumed.
         */
        private class KeyEventable {
            protected boolean onKeyLeft() {
                return false;
            }

            protected boolean onKeyRight() {
                return false;
            }

            protected boolean onKeyDown() {
                return true;
            }

            protected boolean onKeyUp() {
                return true;
            }

            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return false; //enter, center
            }
        }

        private class FindKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyLeft() {
                if (m_btnFormatIcon.isEnabled()) {
                    m_btnFormatIcon.requestFocus();
                }
                return true;
            }
        }

        private class FindOptionKeyEvent extends KeyEventable {
            public FindOptionKeyEvent() {
            }
        }

        private class FindEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyRight() {
                // If the previous-find button is enabled, returning false lets normal focus travel
                // reach it. If not, focus jumps to next-find. With both disabled the key is
                // swallowed so focus stays in the field.
                if (m_btnFindPrevFind.isEnabled() == true) {
                    return false;
                } else if (m_btnFindNextFind.isEnabled() == true) {
                    m_btnFindNextFind.requestFocus();
                    return true;
                }

                return true;
            }
        }

        private class FindNextKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }
        }

        private class ReplaceOptionKeyEvent extends KeyEventable {
            public ReplaceOptionKeyEvent() {
            }

            @Override
            protected boolean onKeyDown() {
                // Down is consumed while Replace is disabled, so focus cannot land on a control
                // that does nothing.
                return !m_btnReplace.isEnabled();
            }
        }

        private class ReplaceNextKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }

            @Override
            protected boolean onKeyDown() {
                // Down is consumed while Replace All is disabled, for the same reason.
                return !m_btnReplaceAll.isEnabled();
            }
        }

        private class ReplaceFindEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyRight() {
                // Right is consumed while the next-find button is disabled, so focus stays in the
                // field.
                return !m_btnReplaceNextFind.isEnabled();
            }

            @Override
            protected boolean onKeyDown() {
                return false;
            }
        }

        private class ReplaceKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyLeft() {
                return true;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        private class ReplaceAllKeyEventable extends KeyEventable {
            @Override
            protected boolean onKeyRight() {
                return true;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        private class ReplaceEditKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                return true;
            }

            @Override
            protected boolean onKeyLeft() {
                // Left and right are passed on only when the neighbouring Replace or Replace All
                // button is enabled.
                return !m_btnReplace.isEnabled();
            }

            @Override
            protected boolean onKeyRight() {
                return !m_btnReplaceAll.isEnabled();
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }
        }

        private class MatchCaseKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                // after handling this event, onKeyUp event's nothing to do
                if (a_event != KeyEvent.ACTION_UP) {
                    return true;
                }

                if (mCbMatchCase.isChecked() == true) {
                    m_bFind_MachCase = mCbMatchCase.isChecked();
                    mCbMatchCase.setChecked(false);
                } else {
                    m_bFind_MachCase = mCbMatchCase.isChecked();
                    mCbMatchCase.setChecked(true);
                }

                AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);

                return false;
            }

            @Override
            protected boolean onKeyDown() {
                return false;
            }
        }

        private class MatchWholeKeyEvent extends KeyEventable {
            @Override
            protected boolean onKeyCode(int a_keyCode, int a_event) {
                // after handling this event, onKeyUp event's nothing to do
                if (a_event != KeyEvent.ACTION_UP) {
                    return true;
                }

                if (mCbMatchWhole.isChecked() == true) {
                    m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
                    mCbMatchWhole.setChecked(false);
                } else {
                    m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
                    mCbMatchWhole.setChecked(true);
                }

                AudioManager mgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);

                return false;
            }

            @Override
            protected boolean onKeyUp() {
                return false;
            }

            @Override
            protected boolean onKeyDown() {
                // In view modes 1 and 2, Down is consumed here. In other modes normal focus travel
                // continues.
                if (getViewMode() == 1 || getViewMode() == 2) {
                    return true;
                }

                return false;
            }

        }
    }

    public void requestFocusFindeEditText() {
        m_edtFind.requestFocus();
    }

    /**
     * True when either the find panel or the replace panel exists and is visible. A null panel
     * counts as hidden.
     */
    public boolean isFindReplaceMode() {
        if ((m_llFind == null || m_llFind.getVisibility() != View.VISIBLE) &&
             (m_llReplace == null || m_llReplace.getVisibility() != View.VISIBLE)) {
            return false;
        }
        return true;
    }

    /**
     * Built on the UI thread because the constructor shows a dialog. run() loads the buffer off
     * that thread, then posts back through m_Handler to dismiss it. m_Handler must be set before
     * start().
     */
    private class BufferProgress extends Thread {
        private ProgressDialog pd = null;
        BufferProgress() {
            pd = new ProgressDialog(TextEditorActivity.this);
            // The dialog cannot be cancelled by Back or by an outside touch, so the editor stays
            // blocked until loadBuffer returns and the posted runnable runs.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            pd.setMessage(getResources().getString(R.string.dm_progress_loading));
            pd.show();
            // Set before the thread starts and cleared only in the posted runnable on the UI
            // thread. It is therefore true for the whole time loadBuffer runs.
            m_EditText.setLoadingProgress(true);
        }

        public void run() {
            m_EditText.loadBuffer();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });
        }
    }

    public boolean exsistEmailApplication() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // Intent.setData clears the type set just above, so only the mailto: URI decides which
        // activity resolves. The method reports true if any app handles ACTION_SENDTO for it.
        intent.setData(Uri.parse("mailto:"));

        PackageManager pm = getPackageManager();

        if (intent.resolveActivity(pm) != null) {
            return true;
        }

        return false;
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            }
        }
    }

    private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
        @Override
        public void onNdefPushComplete(NfcEvent event) {
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                // mSBeamEnabled is read here but set in createNdefMessage, which runs before the
                // push completes. A completed push therefore sees the state captured when its
                // message was built.
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
                if( sbeamSupport == true ) {
                    if(mSBeamEnabled) {
                        SBeamUtils.startSBeamDirectShareService(TextEditorActivity.this);
                    } else {
                        SBeamUtils.startSBeamPopupActivity(TextEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
                    }
                }
            }
        }

        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
                boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(TextEditorActivity.this);
                if( sbeamSupport == true ) {
                    // Read whether S Beam is enabled
                    mSBeamEnabled = SBeamUtils.isSBeamEnabled(TextEditorActivity.this);
                    NdefRecord record = SBeamUtils.createSBeamNdefRecord(TextEditorActivity.this, new String[]{m_strFilePath});
                    // The payload bytes are decoded with the platform default charset. An empty
                    // result means no file path could be packed, so an error record is sent
                    // instead.
                    String payload = new String(record.getPayload());
                    // Check S Beam Enable
                    if(!mSBeamEnabled) {
                        // Create NDEF Error Record (SBeam off)
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
                    } else if(payload.equals("")) {
                        // Create NDEF Error Record (File not selected record)
                        record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
                    }
                    return SBeamUtils.createSBeamNdefMessage(record);
                }
            }

            // Returning null gives the NFC adapter no message to push, whether S Beam is turned
            // off by configuration or the device does not support it.
            return null;
        }
    }
}
