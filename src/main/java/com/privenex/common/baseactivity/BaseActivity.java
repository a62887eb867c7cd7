/*
 * Base screen that tracks locale, orientation, SD card unmount and multi-window state, and turns
 * changes into subclass hooks. onCreate caches the locale type and orientation, registers an
 * SdCardEvent receiver and records the starting multi-window flag; onDestroy unregisters that
 * receiver, so the two stay paired. onConfigurationChanged compares new values with the cached
 * ones and fires onLocaleChange or onChangeScreen only on a real change. Multi-window events from
 * the SDK listener and from onWindowStatusChanged all funnel into onMultiWindowStatusChanged,
 * which fires a transition hook at most once per change.
 */
package com.privenex.common.baseactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.HoveringManager;
import com.privenex.polarisviewer5.R;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

public abstract class BaseActivity extends RootActivity implements SdCardListener {

    /**
     * Cached values that onConfigurationChanged compares against; a hook runs only when the new
     * configuration differs from them.
     */
    private int m_nLocaleType     = 0;
    private int m_nOrientation    = 0;

    private SdCardEvent m_oSDReceiver = null;
    
    static final int DOWNLOAD_SUCCESS = 0;
    static final int DOWNLOAD_CANCEL = 1;
    static final int DOWNLOAD_LATEST_VERSION = 2;
    static final int DOWNLOAD_NETWORK_ERROR = 3;
    static final int DOWNLOAD_CONFIRM_ERROR = 4;
    
    /**
     * Set by subclasses; every use here checks for null first, so a screen without a title bar
     * works.
     */
    public ActionTitleBar mActionTitleBar = null;
    
    /**
     * Last multi-window state acted on; onMultiWindowStatusChanged compares a fresh query against
     * it so each transition hook fires only once.
     */
    public boolean mIsMultiWindow = false; 
    
    private SMultiWindowActivity mSMultiWindowActivity= null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        m_nLocaleType   = Utils.getCurrentLocaleType(getResources());
        m_nOrientation  = getResources().getConfiguration().orientation;
        // 화면이 시작되었을때 화면의 방향에 따라 설정을 합니다.
        onChangeScreen(m_nOrientation);
        
        m_oSDReceiver = new SdCardEvent();
        m_oSDReceiver.setSdListener(this);
        // Unmount broadcasts go to SdCardEvent, which holds this activity as its listener;
        // onDestroy must unregister it.
        registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
        
		super.onCreate(savedInstanceState);
		
		long start = System.currentTimeMillis();
        CMLog.v("***", "BaseActivity start:"  + start );
		
        if( Utils.isICS() ) HoveringManager.setHoveringButton(this);
        
        if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
        	Utils.fullScreenActivity(this);
        
		// Hooks up the Samsung multi-window listener where Utils.isKKOver() holds; devices lacking
		// the SDK skip it inside onCreateOnKKOver.
		if (Utils.isKKOver())
			onCreateOnKKOver();
        
        if( Utils.isL() )
            setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);

		// Starting state, so the first later event compares against the real window mode instead
		// of the field's default false.
		mIsMultiWindow = !MultiWindowWrapper.getInstance().isNormalWindow(this);
    }
    
    public IntentFilter getSdcardIntentFilter(){
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    	// Media broadcasts carry the mount path as a file URI, and a filter with no data scheme
    	// matches no intent that has data, so this line is required.
    	intentFilter.addDataScheme("file");
    	
    	return intentFilter;
    }
    
    /**
     * Screen 전환시 호출
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {

        if(mActionTitleBar != null) {
            mActionTitleBar.onLocaleChanged();
            mActionTitleBar.changeActionTitleBarHeight();
        }
        
        // Example: a language switch that maps to a different locale type updates the cache, tells
        // the engine via ISetLocale, then calls the subclass hook; a switch mapping to the same
        // type does nothing.
        final int nlocale = Utils.getLocaleType(config.locale);
        if (m_nLocaleType != nlocale){
            m_nLocaleType = nlocale;
            EvInterface.getInterface().ISetLocale(m_nLocaleType);
            onLocaleChange(m_nLocaleType);
        }
        if (m_nOrientation != config.orientation) {
            m_nOrientation = config.orientation;
            onChangeScreen(m_nOrientation);
        }
        super.onConfigurationChanged(config);
    }
    
    public void onPivotLock(int nType) {
    }
    
    /**
     * @brief 회전시에 화면 모드를 설정하고,
     *        세로모드에서 ActionBar를 보여준다.
     * @param orientation
     */
    public void onChangeScreen(int orientation) {
        if( !CMModelDefine.B.HIDE_INDICATOR_BAR() )
        	Utils.setScreenMode(getWindow(), orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT && mActionTitleBar != null){
        	mActionTitleBar.show();
        }
    }
    
    /**
     * Resyncs the cached orientation without calling onChangeScreen, so the next configuration
     * change fires onChangeScreen only if orientation differs from the current one.
     */
    protected void setResultFromSettingActivity() {
        m_nOrientation = getResources().getConfiguration().orientation;
    }
    
    @Override
    protected void onDestroy() {
    	
        unregisterReceiver(m_oSDReceiver);
        System.gc();
        
        super.onDestroy();
    }
    
    /** sd카드 change 이벤트를 받았을때 호출*/
    @Override
    public synchronized void isSdCardAction(String nowAction){
        // Any reported action ends this screen with RESULT_CANCELED and a SdCardUnMounted extra of
        // true, which the caller can check in its result.
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
    
    public int getOrientation(){
        return m_nOrientation;
    }

    /**
     * @brief 파일의 경로를 넘기면 폴더 타입정보를 받아서 상황에 맞는  아이콘으로 변경후 받아온다.
     * @return
     *          드라이버의 타입에 따라서 아이콘을 전달해준다.
     */
    public int getIcon(final String strPath) {
		// Default when no prefix matches. The embedded prefix is tested first and wins;
		// '/storage/UsbDrive/a.doc' gets the USB icon unless the external storage path is its
		// prefix. strPath must not be null.
		int nIconType = R.drawable.fm_navigation_sdcard;
		
		if (strPath.startsWith(Environment.getExternalStorageDirectory().toString()))
			nIconType = R.drawable.fm_navigation_embedded;
		else if (strPath.startsWith("/storage/extSdCard"))
			nIconType = R.drawable.fm_navigation_sdcard;
		else if (strPath.startsWith("/storage/UsbDrive"))
			nIconType = R.drawable.fm_navigation_usbdrive;
		else if (strPath.startsWith("/storage/PersonalPage"))
			nIconType = R.drawable.fm_navigation_folder;
		
		return nIconType;
    }

    private void onCreateOnKKOver()
    {
        try {
            // If the SDK library is absent this throws NoClassDefFoundError, caught below, leaving
            // mSMultiWindowActivity null.
            mSMultiWindowActivity = new SMultiWindowActivity(this);

            // Size and mode changes both route to onMultiWindowStatusChanged; zone changes are
            // ignored.
            mSMultiWindowActivity.setStateChangeListener(new SMultiWindowActivity.StateChangeListener() {
                @Override
                public void onZoneChanged(int uZone) {

                }

                @Override
                public void onSizeChanged(Rect newRect) {
                    boolean isMultiWindowNow = !mSMultiWindowActivity
                            .isNormalWindow();
                    onMultiWindowStatusChanged(isMultiWindowNow);
                }

                @Override
                public void onModeChanged(boolean isActive) {
                    boolean isMultiWindowNow = !mSMultiWindowActivity
                            .isNormalWindow();
                    onMultiWindowStatusChanged(isMultiWindowNow);
                }
            });
        } catch ( NoClassDefFoundError e ) {
            // Multiwindow SDK가 없는 기기에서는 무시한다.
        }
    }

    public void onWindowStatusChanged(boolean isMaximized, boolean isMinimized, boolean isPinup) {
        CMLog.d("multiwindow", "onWindowStatusChanged(max[" + isMaximized + "]min[" + isMinimized + "]pinup[" + isPinup + "]");
        onMultiWindowStatusChanged(!isMaximized);
    }

    /**
     *  Multiwindow의 상태 변화는 여러 Event에 의해 호출되므로
     *  mIsMultiWindow에 따라 상태가 바뀐 경우에만 한번 처리한다.
     */
    private void onMultiWindowStatusChanged(boolean currentIsMultiWindow) {
        // The decision comes from this fresh query, not the argument. Example: stored false and
        // query true runs the normal-to-multi hook, then stores true; a repeat event only logs.
        boolean isMultiWindow = !MultiWindowWrapper.getInstance().isNormalWindow(this);
        if (mIsMultiWindow == isMultiWindow) {
            CMLog.e("onMultiWindowStatusChanged", "Even");

        //Normal -> Multi
        } else if (mIsMultiWindow == false && isMultiWindow == true) {
            CMLog.e("onMultiWindowStatusChanged", "Normal -> Multi");
            onChangedFromNormalWindowToMultiWindow();
            mIsMultiWindow = true;

        //Multi -> Normal
        } else if (mIsMultiWindow == true && isMultiWindow == false) {
            CMLog.e("c", "Multi -> Normal");
            onChangedFromMultiwindowToNormalWindow();
            mIsMultiWindow = false;
        }
    }

    /**
     * Empty hooks for subclasses, each called before mIsMultiWindow is updated.
     */
    protected void onChangedFromNormalWindowToMultiWindow() {
    }

    protected void onChangedFromMultiwindowToNormalWindow() {
    }

    abstract public void onLocaleChange(int nLocale);
}
