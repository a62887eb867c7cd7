package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.share.FileSharer;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.OfficeDownloadFromSamsungApps;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.print.OfficePrintManager;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextEditorActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
											TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path,TEConstant.Flag,EvBaseE.PopupDialogEventType
{
	private EditCtrl	m_EditText;
	
	//Scroll Thumb
	private FrameLayout				m_flScrollPos;
	private ImageButton		m_ibScrollThumb;
	private Runnable m_Qsrunnable;
	private Handler m_Qshandler;
	private int m_nQsEditHeight;
	private int m_nQsPos;
	private Handler m_ScrollThumbHandler = null;
	private Runnable m_ScrollThumbThread = null;
	private int m_nScrollThumbPos = 0;
	
	private Handler			m_Handler = null;
	
	private EditOptionMenu	m_optionMenu = null;
	private EditOptionMenu	m_formaticonMenu = null;
	
	private EditOptionMenu 	m_findopMenu = null;
	private EditOptionMenu 	m_replaceopMenu = null;
	
	private String			m_strFilePath = "";			
	
	//Find & Replace
	private boolean		m_bFind_MachCase = false;
	private boolean		m_bFind_MachWholeWord = false;
	
	private ImageView		m_btnMenu;
	private ImageView		m_btnFormatIcon;
	private ImageView		m_btnFindOption;
	private ImageView		m_btnReplaceOption;
	
	//TTS
	private TTSManager		m_TTSmanager;
	private LinearLayout	m_llTTSbar;
	private ImageView		m_ttsbarBtnPlay;
	
	//Print
	private PrintManager	m_printmanager = null;
	private OfficePrintManager mOfficePrintManager;
	
	private ArrayList<String>	m_AvailableCharsetList = null;
	
	//Thumb View 
	private int			m_sizequickthumbsize = 98;
	
	private LinearLayout mPageInfoPage = null;
	private FileSharer   mFileSharer;
	
	private Activity mActivity = null;
	private Uri mUri = null;
	private CheckBox mCheckBox;
	
	
	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {
		
		// Cancelling the network warning does nothing further.
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	};
	
	/**
	 * Shows a blocking progress dialog on the creating thread, loads the edit buffer on this
	 * worker thread, then posts the dismissal back through m_Handler. The dialog has to be
	 * dismissed there rather than from run().
	 */
	private class BufferProgress extends Thread
	{
		private ProgressDialog pd=null;
		
		BufferProgress()
		{
			pd = new ProgressDialog(TextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false); 
			pd.setMessage(getResources().getString( R.string.dm_progress_loading ));
			pd.show();
			// Set before the thread starts, so a second touch on the thumb during loading returns
			// early in onTouch instead of starting another load.
			m_EditText.setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			m_EditText.loadBuffer();

			m_Handler.post(new Runnable()
			{
				public void run()
				{
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}	
	
	public void optionPopupItemEvent(int event, View view)
	{

		// Both popups are closed first, whichever menu sent the event.
		m_optionMenu.dismissPopupWindow();
		m_formaticonMenu.dismissPopupWindow();
		boolean printinitresult;
		switch(event)
		{
			case 2: // TTS
				
				// A selection is collapsed to its start before TTS begins.
				if(m_EditText.getSelectEnd()-m_EditText.getSelectBegin()!=0)
					m_EditText.setSelection(m_EditText.getSelectBegin());
				
				setTTSMode(0);
				
				m_EditText.dismissPopup();
				
				m_TTSmanager.onTTS(); 
				break;
			case 3: // Print
		    	if(CMModelDefine.B.USE_GOOGLE_PRINT(mActivity) || CMModelDefine.B.USE_POLARIS_PRINT())
		    	{   
		    		// This branch ends the case here; the fallback PrintManager path below is not
		    		// used.
		    		mOfficePrintManager.print(mActivity, m_EditText, m_strFilePath);
		    		break;
		    	}
		    	else
		    	{
					if (m_printmanager == null) {
						m_printmanager = new PrintManager(m_EditText, 1);
					}
					// The print listener is set up once. On first use, printing goes ahead only if
					// that setup succeeded.
					if (!m_printmanager.isListenerRegistered())
					{
						printinitresult = printListenerInitialize();
						
						if(printinitresult == true)
							onPrint();
						break;
					}
					onPrint();
				}
			break;
			case 4: // Share
				// Sharing needs the file on disk as it is shown. Unsaved edits, or a new file with
				// no text, get the save prompt instead of sharing. onSendEmail applies the same
				// rule.
				if(m_EditText.isChanged()) // 현재 파일이 수정된 상태이면..
					showNeedSaveFileMsg();
				else if(((m_EditText.isNewFile()) && (m_EditText.getText().toString().equals(""))))
					showNeedSaveFileMsg();
				else
					mFileSharer.onRequestShareFile(m_strFilePath);
				
				break;
			case 7: // Help
				onHelp();
				break;
			case 8: // File info
				fileOperationInfo();
				break;	
			case 9: // Setting
				onSetting();
				break;				
			case 10: // Find: match case
			case 11: // Replace: match case
				// Find and replace share one match-case flag, so a toggle from either menu changes
				// both searches. Only the menu that sent the event has its checkbox updated.
				if ( m_bFind_MachCase)
					m_bFind_MachCase = false;
				else
					m_bFind_MachCase = true;
				if(event == 10)
					m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
				else
					m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
				
				Utils.setCheckBoxAccessibility(view);
				break;
			case 12: // Find: whole word
			case 13: // Replace: whole word
				// Same shared-flag rule as match case, for whole-word matching.
				if ( m_bFind_MachWholeWord )
					m_bFind_MachWholeWord = false;
				else
					m_bFind_MachWholeWord = true;
				if(event == 12)
					m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				else
					m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
				Utils.setCheckBoxAccessibility(view);
				break;
			case 14:
				m_findopMenu.dismissPopupWindow();
				setShowMode(3);
				break;
			case 15:
				m_replaceopMenu.dismissPopupWindow();
				setShowMode(2);
				break;
			case 16: // Bookmark
			{
				int[] pos = prepareEnterBookmarkActivity();
				Intent bookmarkIntent = new Intent(TextEditorActivity.this, TextBookmarkActivity.class);
				bookmarkIntent.putExtra("istexteditoractivity", true);
				// Positions are passed only when text is selected; see
				// prepareEnterBookmarkActivity.
				if( pos != null ) bookmarkIntent.putExtra("Bookmark", pos);
				bookmarkIntent.putExtra("FilePath", m_strFilePath);
				// Request code 8 identifies the bookmark result.
				startActivityForResult(bookmarkIntent, 8);
			}
			break;
			case 17:
				Intent i = new Intent(mActivity, OfficeDownloadFromSamsungApps.class);
				mActivity.startActivity(i);
				break;
			case 18:
				onRequestSamsungAppsPolarisOffice();
				break;
		}
	}
	
	// Opens the Polaris Office product page in Samsung Apps
	private void connectUriSamungAppsPolarisOffice() {
		try{
				// Fails with ActivityNotFoundException when nothing handles the samsungapps
				// scheme; a toast is shown instead.
				final String string_of_uri = "samsungapps://ProductDetail/com.privenex.polarisoffice5";
				Intent intent = new Intent();
				intent.setData(Uri.parse(string_of_uri));
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES ); 
				mActivity.startActivity(intent);
		}catch(ActivityNotFoundException e)
		{
			Toast.makeText(mActivity, mActivity.getResources().getString( R.string.stub_unavailable_update ), Toast.LENGTH_SHORT).show();
		}
	}
	
	boolean isOfficeInstalled(){
		boolean isInstalled=false;
		PackageManager pm = getPackageManager();
		final List<PackageInfo> pis = pm.getInstalledPackages( 0 );
		
		for ( PackageInfo pi : pis )
		{
			// Prefix match, so any installed package whose name starts with this string counts as
			// installed.
			if(pi.packageName.startsWith("com.privenex.polarisoffice5"))
			{
				isInstalled=true;
				break;
			}
		}
		return isInstalled;
	}
	public void onRequestSamsungAppsPolarisOffice(){
		
		// When installed, hands off to that package's launcher and closes this activity. Otherwise
		// a store page opens, after a network-use warning if one is required.
		if(isOfficeInstalled()){
			Intent it = new Intent( );
			String key_filename = getIntent().getStringExtra("key_filename");
			it.setClassName("com.privenex.polarisoffice5", "com.privenex.polarisoffice5.OfficeLauncherActivity");
			it.putExtra("key_filename", key_filename);
			it.putExtra("previe", false);
			it.putExtra("sort_order", 0); 
			it.putExtra("android.intent.extra.STREAM", "file://"+Environment.getExternalStorageDirectory().getPath()+"/" +Uri.encode("Sanity test.docx"));
			it.putExtra("from-myfiles", true);
			startActivity(it);
			finish();
		}
		else
		{
			if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 306))
			{
				LayoutInflater inflater=(LayoutInflater)mActivity.getSystemService("layout_inflater");
	    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);   			    	
		    	TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
		    	// Kept in a field so it outlives this method while the dialog is open.
		    	mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
				if( Utils.getIsConnectWlan( mActivity ) )
				{	
					tv.setText(R.string.cm_alarm_connet_network_wlan_body);
			    	DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onSamsungAppsPolairsOfficeClickListener, onNetWorkUseAlarmCancelListener);				
				}
				else if( Utils.getIsConnectMobileNetwork( mActivity ))
				{
					tv.setText(R.string.cm_alarm_connet_network_mobile_body);
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onSamsungAppsPolairsOfficeClickListener, onNetWorkUseAlarmCancelListener);
				}
				else
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);			
			}
			else
				connectUriSamungAppsPolarisOffice();
		}
	}
	
	private int[] prepareEnterBookmarkActivity(){
		// The edit control is always asked for positions, but they are returned only when the
		// selection is non-empty. Otherwise the result is null.
		boolean isSelected=((m_EditText.getSelectEnd()-m_EditText.getSelectBegin()) != 0)?true:false;
		int[]pos = m_EditText.prepareEnterBookmarkActivity();
		if ( !isSelected ) pos=null;
		return pos;
	}
	
	private void showNeedSaveFileMsg()
	{
		AlertDialog builder= new AlertDialog.Builder(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME())
			.setTitle( getResources().getString( R.string.dm_send_email ) )
			.setMessage( R.string.dm_save_sendfile )
			.setPositiveButton( getText( R.string.cm_btn_ok ),
				new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int whichButton ) {
					}
				} ).create();
			// Touching outside does not close the prompt. The OK button only dismisses it.
			builder.setCanceledOnTouchOutside(false);
			builder.show();
			return;
	}
	
	private void onSendEmail()
	{
		if(m_EditText.isChanged()) // 현재 파일이 수정된 상태이면..
			showNeedSaveFileMsg();
		else if(((m_EditText.isNewFile()) && (m_EditText.getText().toString().equals(""))))
			showNeedSaveFileMsg();
		else
		{
			File f = new File( m_strFilePath );
			Uri uri = Uri.fromFile(f);
			
			if(CMModelDefine.isShowConnetNetWorkPopup(mActivity, 305))
			{
				// The URI is held while the network warning is shown, so the mail can be sent
				// later from the dialog.
				mUri = uri;
				LayoutInflater inflater=(LayoutInflater)mActivity.getSystemService("layout_inflater");
	    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network, null);   			    	
		    	TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
		    	mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
				if( Utils.getIsConnectWlan( mActivity ) )
				{	
					tv.setText(R.string.cm_alarm_connet_network_wlan_body);
			    	DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);				
				}
				else if( Utils.getIsConnectMobileNetwork( mActivity ))
				{
					tv.setText(R.string.cm_alarm_connet_network_mobile_body);
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);
				}
				else
					DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);			
			}
			else
				exportEmail(uri);
		}
		
		return;
	}

	public void exportEmail(Uri uri)
	{
    	if( CMModelDefine.S.CURRNT_VENDOR().equals( "FT03" ) )
    	{    		
    		// The extension is taken after the last '.' (char code 46). With no dot, lastIndexOf
    		// gives -1 and the whole path is used.
    		int idx_exe = m_strFilePath.lastIndexOf(46);
    		String temp = m_strFilePath.substring(idx_exe + 1);
    		
    		String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());    		
    		List<Intent> targetShareIntents = new ArrayList<Intent>();
    		// Used only to find which apps handle mailto. The real share intents are built per
    		// package below, with the file's MIME type.
    		Intent intent = new Intent(Intent.ACTION_SENDTO);    			
    		intent.setType("message/rfc822");
    		intent.putExtra(Intent.EXTRA_STREAM, uri);
    		intent.setData(Uri.parse("mailto:"));    
    		List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );    		
    		if (!list.isEmpty())
    		{ 
    			for (ResolveInfo resolveInfo : list) 
    			{    				   				
    				String packageName = resolveInfo.activityInfo.packageName;
    				// This package is left out of the offered targets.
    				if(packageName.equals("com.glympse.android.glympse"))
    					continue;
    				Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
    				targetIntent.setType(mimeType);
    				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				targetIntent.putExtra(Intent.EXTRA_STREAM,uri);
    				targetIntent.setPackage(packageName.trim());  				
    				targetShareIntents.add(targetIntent);
                }           	
    			// The first target becomes the chooser's base intent and the rest are offered as
    			// extra initial choices. If no mail handler is found, nothing is started.
    			Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), null);
    			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetShareIntents.toArray(new Parcelable[]{}));
    			startActivity(chooserIntent);               
            }    		
    	}
    	else
    	{
	    	Intent intent = 
	    			new Intent(android.content.Intent.ACTION_SEND); 
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_STREAM,uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
    	}
	}
	
    /**
     * This method is TouchEvent Listener
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int y = (int)event.getY();
		
		switch (v.getId())
		{			
			case R.id.ibScrollThumb:

				// While the buffer has changed, a touch on the thumb only triggers a buffer
				// reload; dragging resumes on later touches once loading ends.
				if (m_EditText.getBufferChanged())
				{
					if (m_EditText.getLoadingProgress()) return false;	
					new BufferProgress().start();
				}
				else
				{
					int nAction = event.getAction();
					switch (nAction)
					{
						case MotionEvent.ACTION_DOWN:
							if (CMModelDefine.SAMSUNG.IS_CANE())
							{
								if(getShowMode() == 4)
									getTTSManager().pause();
							}
							asyncLoading();
							v.setPressed(true);
							m_nScrollThumbPos = y;							
							break;
							
						case MotionEvent.ACTION_UP:
							m_nQsEditHeight = m_EditText.getHeight();
							
							m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);							
							
							setScrollThumbTimer();
							
							//TTS Highlight Setting
							if (CMModelDefine.SAMSUNG.IS_CANE())
							{
								if(getShowMode() == 4)
								{
									if(getTTSManager().getTTSMode() == 1)
										getTTSManager().setTTSMode(0);
									int topCaretPos = m_EditText.getCurrentTopCaret();
									m_EditText.setTTSSelection(topCaretPos, topCaretPos);
									m_EditText.textReadAndPlay(getTTSManager(), getResources().getString(R.string.te_tts_afterscroll), true);
								}
							}
							
							break;
							
						case MotionEvent.ACTION_MOVE:
							asyncLoading();
							if (!v.isPressed()) v.setPressed(true);

							// The new thumb top is its current top plus how far the finger has
							// moved since ACTION_DOWN. It is clamped to 0..(edit height - thumb
							// size), e.g. 0..702 for an 800 px view.
							m_nQsPos = v.getTop()+y-m_nScrollThumbPos;
							
							if (m_nQsPos < 0) m_nQsPos = 0;
							
							m_nQsEditHeight = m_EditText.getHeight();
							
							if (m_nQsPos+m_sizequickthumbsize > m_nQsEditHeight) m_nQsPos = m_nQsEditHeight-m_sizequickthumbsize;
							
							LinearLayout.LayoutParams params	= (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
							
							// The spacer frame's height pushes the thumb down, so the spacer
							// height is the thumb position.
							params.height	= m_nQsPos;

							m_flScrollPos.setLayoutParams( params );
							
							break;
					}
				}
				break;
				
		}
		// Always false, so the touch is never consumed here.
		return false;
	}
	
	private void asyncLoading()
	{
		if (m_Qsrunnable == null)
		{
			m_Qsrunnable = new Runnable()
			{
				public void run()
				{
					// Scrolls only while the thumb is held. A runnable that runs after release
					// does nothing, because ACTION_UP already scrolled to the final position.
					if (m_ibScrollThumb.isPressed())
					{	
						m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);						
					}
				}
			};
		}
		
		if (m_Qshandler == null)
		{
			m_Qshandler = new Handler();
		}
		else
		{
			// Drops any still-pending scroll so that at most one scroll-by-thumb waits in the
			// queue at a time.
			m_Qshandler.removeCallbacks(m_Qsrunnable);
		}
		showScrollThumb();
		m_Qshandler.post(m_Qsrunnable);	
	}
	
	private void moveThumbByScroll()
	{
		int nEditHeight = m_EditText.getHeight();
		
		// The position is the fraction of the scrollable range already scrolled. For example,
		// scroll 600 of (2000 - 800) gives 0.5, and (800 - 98) * 0.5 puts the thumb at 351. Ratios
		// above 1 are capped so the thumb stays inside the view.
		float nRatio = ((float)m_EditText.getScrollPos() / (float)(m_EditText.getScrollHeight() - nEditHeight));
		
		if (nRatio > 1) nRatio = 1;
		
		m_nQsPos = (int)((nEditHeight-m_sizequickthumbsize) * nRatio);
		
		LinearLayout.LayoutParams params	= (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();

		params.height	= m_nQsPos;
		
		m_flScrollPos.setLayoutParams( params );
	}
	
	/**
	* This method is ScorllThumbTimer Method
	*/
	public void setScrollThumbTimer()
	{
		int nDelay = 2000;
		
		if (m_ScrollThumbThread == null)
		{
			m_ScrollThumbThread = new Runnable()
			{
				public void run()
				{
					if(!m_ibScrollThumb.isPressed())
						hideScrollThumb();
				}
			};
		}
		
		if (m_ScrollThumbHandler == null)
		{
			m_ScrollThumbHandler = new Handler();
		}
		else
		{
			// Each call restarts the 2000 ms countdown, so the thumb hides 2 s after the last call
			// unless it is still pressed then.
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}
		if (m_EditText.isEnableScroll())
			showScrollThumb();
		
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
	}	
	
	/**
	* This method is Show ScrollThumb Method
	*/
	public void showScrollThumb()
	{
		// No thumb when the whole text fits in the view, or for a new file with at most one line.
		if (m_EditText.getHeight() >= m_EditText.getScrollHeight()) {
			return;
		} else {
			if (m_EditText.isNewFile())
			{
				if (m_EditText.getLineCount() <= 1) {
					return;
				}
			}

			if (CMModelDefine.SAMSUNG.IS_CANE()) {
				m_flScrollPos.setVisibility(View.VISIBLE);
				m_ibScrollThumb.setVisibility(View.VISIBLE);
				mPageInfoPage.setVisibility(View.VISIBLE);
			} else {
				// Outside IS_CANE models, the thumb and page info stay hidden in show mode 4.
				if (getShowMode() != 4) {
					m_flScrollPos.setVisibility(View.VISIBLE);
					m_ibScrollThumb.setVisibility(View.VISIBLE);
					mPageInfoPage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	* This method is Hide ScrollThumb Method
	*/
	public void hideScrollThumb()
	{
		m_flScrollPos.setVisibility(View.GONE);
		m_ibScrollThumb.setVisibility(View.GONE);
		mPageInfoPage.setVisibility(View.GONE);
	}
	
	/**
	* This method is set selected state in menu button.
	* @param flag : true, false
	*/
	public void setMenuButtonSelected(boolean flag)
	{
		m_btnMenu.setSelected(flag);
	}
	
	/**
	* This method is set selected state in format icon.
	* @param flag : true, false
	*/
	public void setFormatIconSelected(boolean flag)
	{
		m_btnFormatIcon.setSelected(flag);
	}
	
	/**
	* This method is set selected state in find option icon.
	* @param flag : true, false
	*/
	public void setFindOptionIconSelected(boolean flag)
	{
		m_btnFindOption.setSelected(flag);
	}
	
	/**
	* This method is set selected state in replace option icon.
	* @param flag : true, false
	*/
	public void setReplaceOptionIconSelected(boolean flag)
	{
		m_btnReplaceOption.setSelected(flag);
	}
	
	/**
	* This method is EditCtrl getter.
	* @return EditCtrl object
	*/
	public EditCtrl getEditCtrl()
	{
		return m_EditText;
	}
	
	/**
	* This method is toolabr getter.
	* @return LinearLayout object
	*/
	public LinearLayout getTTSToolbar()
	{
		return m_llTTSbar;
	}	
	
	public void setToolbarFocus()
	{
		m_ttsbarBtnPlay.requestFocus();
	}
	
	/**
	* This method is TTSManager getter.
	* @return TTSManager object
	*/
	public TTSManager getTTSManager()
	{
		return m_TTSmanager;
	}
	
	/**
	* This method is Charset List getter.
	* @return Charset List
	*/		
	public ArrayList<String>	getCharsetList()
	{
		return m_AvailableCharsetList;
	}

	@Override
	public void isSdCardAction(String nowAction)
	{
		if (!nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			return;
		}

		// Only unmount events matter. A file on the external SD card gets the unmount dialog right
		// away. Any other file is checked 500 ms later and reported missing only if it cannot be
		// written.
		if (DeviceConfig.ExternalSD.isSdCardFile(m_strFilePath)) {
			showSdcardUnmountDialog();
		} else {
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					File file = new File(m_strFilePath);
					if (!file.canWrite()) {
						showFileNotFoundDialog();
					}
				}
			}, 500);
		}
	}

}
