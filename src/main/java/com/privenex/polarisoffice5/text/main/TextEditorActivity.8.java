package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisviewer5.R;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType{

    /**
     * Shared by every instance of this activity. It holds the paths currently open so the same
     * file is not opened twice.
     */
    static private ArrayList<String> m_currentOpenPathList = null;  // 현재 오픈된 path list

    private EditCtrl			m_EditText;
    private CheckBox            mCheckBox;

    private String				m_strFilePath = "";
    private int					m_nShowMode = 1;
    private ImageView			m_btnMenu;

    private ImageView           m_btnFormatIcon;

    private LinearLayout		m_llActionBar;
    private LinearLayout		m_llFind;
    private LinearLayout		m_llReplace;
    private LinearLayout		m_llFindOfReplace;
    private LinearLayout		m_llReplaceOfReplace;
    private LinearLayout		m_llTTS;
    private ImageView			m_btnFindNextFind;

    private	TextEditorKeyController mKeyContoller;

    private DictionaryPanelMain 	m_DictionaryPanel = null;

    private NfcAdapter	mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;

    private int  m_nOrientation = 0;
    private Activity mActivity = null;
    private String mSearchGoogleString = null;

    public  boolean mIsMultiWindow = false;
    private SMultiWindowActivity mSMultiWindowActivity = null;

    DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    private void showSdcardUnmountDialog() {
        // The dialog cannot be dismissed by touching outside. OK or Back finishes the activity,
        // and other keys are passed on.
        AlertDialog oDialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.cm_msg_sdcard_unmonted)
                    .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            TextEditorActivity.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                TextEditorActivity.this.finish();
                                return true;
                            }
                            return false;
                        }
                    }).create();
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    private void showFileNotFoundDialog() {
        // Same behaviour as the SD card dialog: OK or Back finishes the activity.
        AlertDialog oDialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fm_err_src_not_defined)
                    .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            TextEditorActivity.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                TextEditorActivity.this.finish();
                                return true;
                            }
                            return false;
                        }
                    }).create();
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    /**
     *
     * @brief check already open file
     */
    synchronized public static boolean addOpenPath(String path) {
        // The list is created on first use. The return value is true when the path was already
        // present, in which case it is not added again.
        if (m_currentOpenPathList == null) {
            m_currentOpenPathList = new ArrayList<String>();
        }

        Boolean isArlreadyExist = false;
        if (m_currentOpenPathList.contains(path)) {
            isArlreadyExist = true;
        } else {
            m_currentOpenPathList.add(path);
        }

        return isArlreadyExist;
    }

    public static void updateOpenPathList(String deletePath, String addPath) {
        // Renaming only applies when the old path is registered. The new path is appended without
        // a duplicate check.
        if (m_currentOpenPathList != null && m_currentOpenPathList.contains(deletePath)) {
            m_currentOpenPathList.remove(deletePath);
            m_currentOpenPathList.add(addPath);
        }
    }

    public void onPasteSamsungClipboard(String pasteStr) {
        m_EditText.afterSamsungPaste(pasteStr);
    }

    /**
     * The backup is written next to the open file, and only when the backup preference is on
     * (default off). An existing file with the backup name is overwritten.
     */
    private void makeBackupFile() {
     // backup file을 만들것인가 아닌가를 Preference에서 가져온다.
        boolean isBackup = RuntimeConfig.getInstance().getBooleanPreference(this, 12, false);
        if (isBackup) {
            File sourceFile = new File(m_strFilePath);
            File targetFile;
            int nIndex = m_strFilePath.lastIndexOf('.');
            String targetFileName;
            // A suffix counts as an extension only if it has 1 to 4 characters after a dot that is
            // not the path's first character. For example, "/sd/report.txt" (length 14, dot at 10)
            // becomes "/sd/report_backup.txt". "/sd/notes" and "/sd/data.backup" (6-character
            // suffix) become "/sd/notes.bak" and "/sd/data.backup.bak".
            if (nIndex > 0 && nIndex > m_strFilePath.length() - 6 && nIndex != m_strFilePath.length() - 1) {
                String calcFile = m_strFilePath.substring(0, nIndex);
                String temp = m_strFilePath.substring(nIndex + 1);
                targetFileName = calcFile + "_backup." + temp;
            } else {
                targetFileName = m_strFilePath + ".bak";
            }
            targetFile = new File(targetFileName);

            copyFile(sourceFile, targetFile);
        }
    }

    /**
     * Copies sourceFile to targetFile through file channels after checking that the target volume
     * has enough free blocks. Returns true only when the copy finished.
     */
    private boolean copyFile(File sourceFile, File targetFile) {
        try {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel fcIn = null;
            FileChannel fcOut = null;

            int CHANNEL_BUFFER_SIZE = 64 * 1024;
            final int HUGE_FILE_SIZE = 5 * 1024 * 1024;
            boolean bRet = true;
            long targetSize = 0;

            try {
                StatFs sf = new StatFs(targetFile.getParent());
                int nFreeBlock = sf.getAvailableBlocks();
                int nBlockSize = sf.getBlockSize();

                try {
                    fis = new FileInputStream(sourceFile);        // 복사할 파일을 inputstream으로 연다
                    fcIn = fis.getChannel();    // inputstream으로 읽은 파일을 읽고
                    targetSize = fcIn.size();   //원본 파일의 사이즈
                    fos = new FileOutputStream(targetFile);       //대상파일을 outputstream으로 연다
                    fcOut = fos.getChannel();   // outputstream으로 위의 대상파일에 써넣는다
                    // The required free space is the source size plus half of it, with the extra
                    // capped at 2.5 MB (2621440 bytes) once the source exceeds 5 MB. For example,
                    // a 2 MB file needs 3 MB, and a 10 MB file needs 12.5 MB.
                    long needSize = (targetSize > HUGE_FILE_SIZE) ? (targetSize + 5 * 1024 * 1024 / 2) : (targetSize + targetSize / 2);    // 필요한 여유 공간을 구한다
                    // Integer division rounds down to whole blocks. With 4096-byte blocks, 3 MB
                    // needs 768 free blocks.
                    long nntargetSize = needSize / nBlockSize;                // 필요한 여유 공간 블럭

                    // The output stream has already created or truncated the target, so a failed
                    // space check deletes that file before returning false.
                    if (nFreeBlock < nntargetSize) {
                        targetFile.delete();
                        bRet = false;
                    } else {        // parameter가 맞았다면 copy를 시작한다. .transferTo는 sendfile()로 대상 파일에 복사를 해줌
                        long start = 0L;
                        long transferred = 0L;

                        // transferTo may move fewer bytes than requested, so the position advances
                        // by the count actually copied, in 64 KB steps, until the whole source
                        // size is covered.
                        while (start < targetSize) {
                            transferred = fcIn.transferTo(start, CHANNEL_BUFFER_SIZE, fcOut);       //copy하기전에 읽은 으스Byte 값 이 다음에 copy될 시작점
                            start = start + transferred;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bRet = false;
                } finally {
                    try {
                        if (fcIn != null) {
                            fcIn.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fcOut != null) {
                            fcOut.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        // A failure while closing returns false at once and skips the media scan
                        // broadcast.
                        return false;
                    }
                }
            } catch (java.lang.IllegalArgumentException ie) {
                targetFile.delete();
                bRet = false;
            }
            // Only a successful copy is announced to the media database, and only on API 11 or
            // later.
            if (bRet && Build.VERSION.SDK_INT >= 11) {
                onMediaDBBroadCast(targetFile.toString());
            }

            return bRet;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * @brief 외부에서 호출하는 터치한 단어로 검색하는 메소드
     */
    public void sendDictionaryMessage(String strText) {
        // Keywords are ignored unless the dictionary panel exists and is currently shown.
        if (m_DictionaryPanel == null || !m_DictionaryPanel.isShown())
            return;

        m_DictionaryPanel.setSearchKeyword(strText);
    }

    /**
     * @brief NFC Callback set Method ( for S-Beam 지원 )
     */
    private void setNfcCallback() {
        // NFC callbacks are registered only on S-Beam models. getDefaultAdapter returns null on
        // devices without NFC, and the same object serves as both the push-message callback and
        // the completion callback.
        if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter != null) {
                mNfcCallback = new NfcCallback();
                mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
                mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
            }
        }
    }

    public boolean isShownDictionaryPanel(){
        return m_DictionaryPanel != null && m_DictionaryPanel.isShown();
    }

    public String getMarkedString(){
        return m_EditText.getMarkedString();
    }

    public void setActionbarFocus(boolean fSet){
        mKeyContoller.setActionBarFocus(fSet);

        // When the action bar takes focus, the menu button gets it first. In show mode 2, focus
        // then moves on to the find-next button.
        if(fSet == true){
            m_btnMenu.requestFocusFromTouch();
            if(m_nShowMode==2)
                m_btnFindNextFind.requestFocus();
        }
    }

    private void onOrientationChanged(){
        m_nOrientation = this.getResources().getConfiguration().orientation;
        // Portrait uses 48 dp rows and landscape 40 dp. The replace panel is twice that height
        // because it holds both the find row and the replace row.
        if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT){
            LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llActionBar.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFind.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llFind.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 96);
            m_llReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFindOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llFindOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplaceOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llReplaceOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llTTS.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 48);
            m_llTTS.setLayoutParams(linearLayoutParam);
        }
        else{
            LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llActionBar.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFind.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llFind.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 80);
            m_llReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llFindOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llFindOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llReplaceOfReplace.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llReplaceOfReplace.setLayoutParams(linearLayoutParam);

            linearLayoutParam = (LinearLayout.LayoutParams)m_llTTS.getLayoutParams();
            linearLayoutParam.height = (int)Utils.dipToPx(this, 40);
            m_llTTS.setLayoutParams(linearLayoutParam);
        }
    }

    public ImageView getMenuBtn(){
        return m_btnMenu;
    }

    public ImageView getFormatIconBtn() {
        return m_btnFormatIcon;
    }

    public LinearLayout getActionbarLayout(){
        return m_llActionBar;
    }

    public void ShowIme(){
        EvUtil.showIme(m_EditText);
    }

    public LinearLayout getTextEditorActionBar() {
        return m_llActionBar;
    }

    public String getOpenFilePath() {
       return m_strFilePath;
    }

    /**
     *
     * @brief remove open file list
     */
    public static void removeOpenfileList(String strFilePath) {
        if (m_currentOpenPathList == null) {
            return;
        }

        // Removes a single occurrence. A missing path or a list that was never created leaves
        // everything unchanged.
        int index = m_currentOpenPathList.indexOf(strFilePath);
        if (index != -1) {
            m_currentOpenPathList.remove(index);
        }
    }

    public boolean isSamsungEmailOpen() {
        // A plain substring test on the path. Any file under that cache directory counts as opened
        // from the email app.
        return m_strFilePath.contains("data/com.android.email/cache");
    }

    public void onShare() {
        // Popup id 308 selects this check. When a warning is due, the dialog shown depends on
        // whether WLAN, a mobile network or no network is connected. With no network, nothing is
        // shared.
        if (CMModelDefine.isShowConnetNetWorkPopup(mActivity, 308)) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
            TextView tv = (TextView) networkView.findViewById(R.id.tv_alarm_connet_network);
            mCheckBox = (CheckBox) networkView.findViewById(R.id.check_box_alarm_connet_network);
            if (Utils.getIsConnectWlan(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_wlan_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onRunShareClickListener, onNetWorkUseAlarmCancelListener);
            } else if (Utils.getIsConnectMobileNetwork(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_mobile_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onRunShareClickListener, onNetWorkUseAlarmCancelListener);
            } else {
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
            }
        } else {
            connectOnShare();
        }
    }

    private void connectOnShare() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        // share a text
        String strSelected = m_EditText.getText().toString().substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
        if(strSelected != null && strSelected.length() > 0){

            if( CMModelDefine.Diotek.isSendTextFileAsExtraText(m_EditText.getContext()) ){
                intent.putExtra(CMModelDefine.Diotek.getExtraAppName(), "PolarisOffice");
                intent.putExtra(CMModelDefine.Diotek.getExtraTextKey(), true);
            }

            intent.putExtra(android.content.Intent.EXTRA_TEXT, strSelected);
        }

        startActivity(Intent.createChooser(intent, m_EditText.getContext().getResources().getString(R.string.popup_str_share)));
    }

    public void onGooleSearch(String strSearch) {
        // Popup id 309 selects this check. The three network cases mirror onShare.
        if (CMModelDefine.isShowConnetNetWorkPopup(mActivity, 309)) {
            // The query is stored in a field because the dialog path does not pass it on to the
            // listener.
            mSearchGoogleString = strSearch;
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
            TextView tv = (TextView) networkView.findViewById(R.id.tv_alarm_connet_network);
            mCheckBox = (CheckBox) networkView.findViewById(R.id.check_box_alarm_connet_network);
            if (Utils.getIsConnectWlan(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_wlan_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
            } else if (Utils.getIsConnectMobileNetwork(mActivity)) {
                tv.setText(R.string.cm_alarm_connet_network_mobile_body);

                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
            } else {
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
            }
        } else {
            connectGooleSearch(strSearch);
        }
    }

    private void connectGooleSearch(String strSearch) {

        // Create the text message with a string
        Intent intent = new Intent(android.content.Intent.ACTION_WEB_SEARCH);

        // The search is started only if some activity resolves ACTION_WEB_SEARCH, so startActivity
        // cannot fail for lack of a handler. Otherwise nothing happens.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            // Start an activity if it's safe
            intent.putExtra(SearchManager.QUERY, strSearch);
            startActivity(intent);
        }
    }

    /**
     * @brief SMultiWindowActivity 를 생상한다
     */
    private void onCreateOnKKOver() {
        // Devices without the multi-window classes throw NoClassDefFoundError here. The activity
        // then keeps running and mSMultiWindowActivity stays null.
        try {
            mSMultiWindowActivity = new SMultiWindowActivity(this);
            mSMultiWindowActivity.setStateChangeListener(new SMultiWindowActivity.StateChangeListener() {

                @Override
                public void onZoneChanged(int zone) {}

                // Size and mode changes both recompute the state from isNormalWindow rather than
                // trusting the callback arguments.
                @Override
                public void onSizeChanged(Rect size) {
                    boolean isMW = !mSMultiWindowActivity.isNormalWindow();
                    onMultiWindowStatusChanged(isMW);
                }

                @Override
                public void onModeChanged(boolean mode) {
                    boolean isMW = !mSMultiWindowActivity.isNormalWindow();
                    onMultiWindowStatusChanged(isMW);
                }
            });
        } catch (NoClassDefFoundError e) {
            // For the device which doesn't support multiwindow
        }

    }

    @Override
    public void onWindowStatusChanged(boolean max, boolean min, boolean pinup) {
        CMLog.d("multiwindow", "onWindowStatusChanged(max[" + max + "]min[" + min + "]pinup[" + pinup + "]");
        // isNormalWindow == false일 경우 Multi-Window 상태, onMultiWindowStatusChanged(true)를 전달
        onMultiWindowStatusChanged(!max);
    }

    /**
     * The argument is not used. The current state is read again from MultiWindowWrapper, and a
     * handler runs only when it differs from mIsMultiWindow, so repeated notifications are
     * ignored.
     */
    private void onMultiWindowStatusChanged(boolean mIsMaximized) {

        boolean isMW = !MultiWindowWrapper.getInstance().isNormalWindow(this);

        if (mIsMultiWindow == isMW) {
            CMLog.e("onMultiWindowStatusChanged", "Even");
            return;
        } else if (mIsMultiWindow == false && isMW == true) {
            CMLog.e("onMultiWindowStatusChanged", "Normal -> Multi");
            // The flag is updated after the handler, so the handler still sees the previous mode.
            onChangedFromNormalWindowToMultiWindow();
            mIsMultiWindow = true;
        } else if (mIsMultiWindow == true && isMW == false) {
            CMLog.e("onMultiWindowStatusChanged", "Multi -> Normal");
            onChangedFromMultiwindowToNormalWindow();
            mIsMultiWindow = false;
        }

    }

}
