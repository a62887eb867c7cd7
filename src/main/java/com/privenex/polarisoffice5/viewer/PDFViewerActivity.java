/*
 * Runs the PDF viewing screen on top of the shared viewer activity: it drives the document engine
 * through mEvInterface and receives the engine's PDF callbacks on itself. For annotation browsing,
 * the engine fills three AnnotItem slots through OnSetPrevAnnot, OnSetCurrAnnot and
 * OnSetNextAnnot, OnReceiveAnnot opens the note panel via printAnnot, the arrow buttons jump to
 * the stored neighbours, and hideAnnot clears the slots again. Text actions such as share, web
 * search, encyclopedia lookup and dictionary first record a pending action in mMoreMenu and then
 * ask the engine to copy the selection; OnEditCopyCut routes the copied text by that field and
 * resets it. Save As starts in OnSaveAsDocument and finishes in OnSaveDoc, while onStart and
 * onStop send paired performance broadcasts.
 */
package com.privenex.polarisoffice5.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.PopupMenuWindow;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.print.PrintActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements the engine's PDF viewer callbacks itself; setEvListener registers this instance so
 * the engine calls back into the methods below.
 */
public class PDFViewerActivity extends EvBaseViewerActivity implements EvListener.PdfViewerListener, E.EV_PEN_MODE {
	/**
	 * Permission checked only on the FT03 vendor before the boost broadcasts; holding it, or a
	 * power-saving setting of 0, lets them go out.
	 */
	private static final String BOOST_PERMISSION = "com.sec.android.app.twdvfs.DVFS_BOOSTER_PERMISSION";

	/**
	 * String resource id of the last save or web-storage error; 0 means nothing to report, and
	 * only values above 0 reach onToastMessage.
	 */
	private int m_nErrMsgId = 0;
	/**
	 * One toast reused for every error, so a new message replaces the text instead of queueing
	 * another toast.
	 */
	private Toast m_ToastMsg = null;
	
	protected Menu mMenu = null;
	
	/**
	 * Flipped by OnReflowText on action bar event 56; OnAnnotationListEvent only turns annotations
	 * on while this is false.
	 */
	@SuppressWarnings("unused")
	private Boolean mReflowText	= false;
    private ImageButton mAnnotNextBtn = null;
    private ImageButton mAnnotPrevBtn = null;
    
    /**
     * Whether annotations are drawn; each change is pushed to the engine through IAnnotationShow,
     * and onResume pushes it again.
     */
    private Boolean mAnnotShow = false;
    
    /**
     * Pending use for the next copied text; OnEditCopyCut reads it to send the text to share, web
     * search, encyclopedia lookup, dictionary or, for NO_MORE, the clipboard.
     */
    private final static int NO_MORE = 0;
    private final static int MORE_TTS = 1;
    private final static int MORE_SHARE = 2;
	private final static int MORE_GOOGLE_SEARCH = 3;
	private final static int MORE_WIKI_SEARCH = 4;
	private final static int MORE_DIC_SEARCH = 5;
	
	
	/**
	 * Set by the run methods just before they ask the engine for a copy, and reset to NO_MORE by
	 * each branch of OnEditCopyCut that consumes it.
	 */
	private int mMoreMenu;
	
	/**
	 * Plain holder for one annotation reported by the engine: page, index, type, bounds, text and
	 * style values, filled field by field by the OnSet callbacks.
	 */
	class AnnotItem {
		public int nPageNum;
		public int nIndex;
		public int nType;
		public RectF rect = new RectF();
		public String pText;
		public int AnnotItem;
		public int nStyle;
		public int nColor;
		public int nThickness;
		public int fillColor;
	};
	
	/**
	 * Slots last filled by OnSetPrevAnnot, OnSetCurrAnnot and OnSetNextAnnot; hideAnnot and
	 * FindBarShow set all three to null, OnSelectAnnots only currItem.
	 */
	private AnnotItem prevItem = null;
	private AnnotItem currItem = null;
	private AnnotItem nextItem = null;
	/**
	 * Point handed to ICreatePDFStickyNote by addStickyNote.
	 */
	private int mPosX = 0;
	private int mPosY = 0;
    /**
     * Note panel shown while an annotation is open; printAnnot subtracts its height from the
     * engine's screen and hideAnnot restores the full height.
     */
    private View mAnnotation = null;
    private EditText mAnnotText = null;

    private boolean mbAddSticyNote = false;
    
    /**
     * Arrow buttons jump to the neighbour saved by OnSetNextAnnot or OnSetPrevAnnot; the first
     * IGotoAnnotation argument is 2 for next and 1 for prev, against 0 in printAnnot and 3 in
     * hideAnnot. Each button is disabled while its neighbour's page number is 0.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
    	
		@Override
		public void onClick(View v) {
			switch( v.getId() )
			{
				case R.id.annot_next_btn:
					mEvInterface.IGotoAnnotation(2, nextItem.nType, nextItem.nPageNum, nextItem.nIndex, nextItem.rect.left, nextItem.rect.top, nextItem.rect.right, nextItem.rect.bottom, false);
					break;
				case R.id.annot_prev_btn:
					mEvInterface.IGotoAnnotation(1, prevItem.nType, prevItem.nPageNum, prevItem.nIndex, prevItem.rect.left, prevItem.rect.top, prevItem.rect.right, prevItem.rect.bottom, false);
					break;
			}
		}
	};
    
    public int getPageMode()
    {
    	return m_nLayoutMode;
    }
    
    /**
     * 0 is single page and 1 continuous here, while ISetPageMode takes 2 for single and 1 for
     * continuous, so the two codes cannot be passed through unchanged.
     */
    private int m_nLayoutMode = 1;	// 0:SinglePage, 1:countinuous
    
    /**
     * Acts only when leaving continuous mode, so a repeated call does not resend ISetPageMode;
     * scrolling is switched off first.
     */
    public void onSingleLayout()
    {
		if( m_nLayoutMode == 1)
		{
	    	m_nLayoutMode = 0;
			isScroll(false);
	    	mEvInterface.ISetPageMode(2);   
		}    	
    }

    /**
     * Mirror of onSingleLayout: acts only when leaving single page, re-enables scrolling and sends
     * page mode 1.
     */
    public void onContinuousLayout()
    {
		if( m_nLayoutMode == 0)
		{
			m_nLayoutMode = 1;
			isScroll(true);
	    	mEvInterface.ISetPageMode(1);	    	
		}			
    }
    
    @Override
    public boolean getReflowText()
    {
    	return mReflowText;
    }
    
    public Boolean getAnnotShow()
    {
    	return mAnnotShow;
    }
    
    public Boolean hasAnnots()
    {
    	return mEvInterface.IHasPDFAnnots();
    }
    
    /**
     * Reports text for every document without asking the engine.
     */
    public Boolean hasText()
    {
    	return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	mActivity = this;
    	
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.main );
        mClipBoard = new EvClipboardHelper(this);
    	
        mMoreMenu = NO_MORE;
        
        mAnnotation = findViewById(R.id.pdf_annot_view);        
        mAnnotText = (EditText) findViewById(R.id.pdf_annot_edittext);
        // The note text is display-only; printAnnot fills it from currItem.
        mAnnotText.setEnabled(false);
        findViewById(R.id.annot_next_btn).setOnClickListener(btnClickListener);
        findViewById(R.id.annot_prev_btn).setOnClickListener(btnClickListener);
        
        // Base creation runs after the note panel is wired; mView is used only after this call.
        super.onCreate(savedInstanceState);
                
        mView.setOnCreateContextMenuListener(this);

        // s-beam callback
    	if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
    		 // When Utils.isJB() holds, the beam helper gets the file URI each time the status bar
    		 // collapses; otherwise the NFC push callbacks are registered instead.
    		 if(Utils.isJB()) {
    			mSbeamHelper = new SbeamHelper(this,"text/DirectSharePolarisEditor");
    			
    		 	IntentFilter intentFilter = new IntentFilter();
    		 	intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");
    			
    		 	
    			// The URI is rebuilt from mstrOpenFilePath at receive time, so a path changed by
    			// Save As is picked up.
    			mSbeamBroadcastReceiver = new BroadcastReceiver() {
    				@Override
    				public void onReceive(Context context, Intent intent) {
    	
    					if(intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED")){
    					     Uri[] filePath =  {Uri.fromFile(new File(mstrOpenFilePath))} ;		 
    			             mSbeamHelper.setBeamUris(filePath, PDFViewerActivity.this, context);
    					}
    				}
    			};
    			
    			// Registered here and unregistered in onDestroy, which nulls the field so a second
    			// unregister cannot happen.
    			registerReceiver(mSbeamBroadcastReceiver, intentFilter);
    		 } else {
    			 setNfcCallback();
    		 }
    	}
    	
    }

    @Override
    protected void onDestroy()
    {
    	if(mClipBoard != null)
        {
    		mClipBoard.thisFinalize();
    		mClipBoard = null;
        }
        mMoreMenu = NO_MORE;
        super.onDestroy();
        
        if( mSbeamBroadcastReceiver != null){
			unregisterReceiver(mSbeamBroadcastReceiver);
			mSbeamBroadcastReceiver = null;
		}
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onResume() {
    	if(mEvInterface != null)
    		mEvInterface.IAnnotationShow(mAnnotShow);

    	super.onResume();
    	
    	// Same test as in onCreate, which is the only place mSbeamHelper is created.
    	if( CMModelDefine.SAMSUNG.USE_SBEAM() && Utils.isJB() ){
    		Uri[] filePath =  {Uri.fromFile(new File(mstrOpenFilePath))} ;
        	mSbeamHelper.setBeamUris(filePath, this, getBaseContext());
    	}
	}
    
    @Override
    protected void onStart() {
		setDvfsLockIntent();
		super.onStart();
    }
    
    @Override
    protected void onStop()
    {
    	 releaseDvfsLockIntent();
    	 super.onStop();
    }
    
    /**
     * Keyboard shortcuts arrive as message 48 in ActivityMsgProc. Ctrl+A selects all, Ctrl+F opens
     * the find bar and hides the action bar, Ctrl+P prints except on FT03, Ctrl+C copies, and F1
     * opens help without needing Ctrl.
     */
    protected void processShortCut( final KeyEvent event )
    {
        boolean isCtrl = false;
        
        if( (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0)
            isCtrl = true;
        if( (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)    
        {
        	
        }      
        
        switch( event.getKeyCode())
        {
            case KeyEvent.KEYCODE_A: if(isCtrl) selectAll();                                     break;                
            case KeyEvent.KEYCODE_F: if(isCtrl) { InitFindBar(); FindBarShow(true); mMainActionBar.hide();}break;
            case KeyEvent.KEYCODE_P :
                if(isCtrl && !CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) { OnPrintActivity(); }                                break;
            // Same engine copy the share and search actions use; with mMoreMenu at NO_MORE the
            // text ends in the clipboard through OnEditCopyCut.
            case KeyEvent.KEYCODE_C: if(isCtrl) mEvInterface.IEditDocument(1, 0, null); break;
            case KeyEvent.KEYCODE_F1: onHelp();                                                       break;
        }
        
    }

    @Override
    public void setEvListener()
    {
        if(mEvInterface != null)
        {
    		mEvInterface.ISetListener(this, null, null, null, null, this);
        }    
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
    
    @Override
	public boolean onContextItemSelected( final MenuItem item)
    {    	
    	return super.onContextItemSelected(item);
    }
    
    @Override
    public void onLocaleChange(int nLocale)
    {
        ((TextView)findViewById(R.id.pdf_annot_title)).setText(R.string.dm_pdf_note_title);
        mAnnotText.setHint(R.string.dm_pdf_note_title);
        super.onLocaleChange(nLocale);
    }
    
    @Override
	public void OnEditCopyCut(int caller, int nType, String text, String data, int nMode)
    {
		if(getMWDnD() != null && getMWDnD().onEditCopy(caller,nType,text,data,nMode))
		{
			// drag drop
		}
		else if(mClipBoard != null)
		{
			// data wins over text when both are non-null, and empty text becomes one space; text
			// "abc" with data null gives "abc", both null gives " ".
			String TempText = "";
			if(text != null)
				TempText = text;
			if(data != null)
				TempText = data;
			if(TempText.length() == 0)
				TempText = " ";
			// Each consuming branch resets mMoreMenu first, so the next ordinary copy reaches the
			// clipboard.
			switch(mMoreMenu)
			{
			case MORE_SHARE:					
				mMoreMenu = NO_MORE;
									
            	Intent intent = new Intent(Intent.ACTION_SEND);
            	intent.setType("text/plain");
            	if (TempText != null && TempText.length() > 0) {
            	    intent.putExtra(Intent.EXTRA_TEXT, TempText);
            	}

            	startActivity(Intent.createChooser(intent, getApplicationContext().getResources().getString(R.string.popup_str_share)));
				break;				
			case MORE_GOOGLE_SEARCH:
				mMoreMenu = NO_MORE;
				// Web search on the copied text; a missing handler is caught and only logged.
				Intent it = new Intent(Intent.ACTION_WEB_SEARCH);

				it.putExtra(SearchManager.QUERY, TempText);
				try {
					startActivity(it); 
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case MORE_WIKI_SEARCH:
				mMoreMenu = NO_MORE;
				
				// URL is prefix, device language, infix and the encoded term; URLEncoder turns
				// "big cat" into "big+cat", and the replace makes it "big%20cat" for the path.
				String LookupUrl = null;
				String locale = getResources().getConfiguration().locale.getLanguage();
				
				if (locale == null) {
					locale = "en";
				}
				
				if (TempText != null)
				{
					try {
						LookupUrl = Dictionary_URL_prefix_wiki + locale 
								+ Dictionary_URL_infix_wiki 
								+ URLEncoder.encode(TempText,"UTF-8");
						
						LookupUrl = LookupUrl.replaceAll("\\+", "%20");
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					Uri uri = Uri.parse(LookupUrl);
					Intent it2 = new Intent(Intent.ACTION_VIEW,uri);
					try {
						startActivity(it2);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case MORE_DIC_SEARCH:		
				mMoreMenu = NO_MORE;

				// Dictionary lookups go through the base message handler as message 888 with the
				// text as obj.
				Message msg = new Message();
				msg.what = 888;
				msg.obj = TempText;
				messageHandler.sendMessage(msg);
				break;
			default:
				// Ordinary copy path: nMode 0 cut, 1 copy and 2 paste pick the toast, which is
				// suppressed on the FT03 vendor.
				boolean isSamsung = CMModelDefine.S.CURRNT_VENDOR().equals("FT03");
				Toast popup;
				
				switch(nMode) {
				case 0:
					popup = Toast.makeText(getApplicationContext(), getResources().getString(R.string.cut_has_done), Toast.LENGTH_SHORT);
					if(!isSamsung)
						popup.show();
					break;
				case 1:
					popup = Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
					if(!isSamsung)
						popup.show();
					break;
				case 2:
					popup = Toast.makeText(getApplicationContext(), getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT);
					if(!isSamsung)
						popup.show();
					// a paste does not go to the clipboard
					return;
				}
				
				// Cut, copy and any other nMode land here; the helper gets the raw text and data,
				// not the space-padded TempText.
				mClipBoard.OnEditCopyCut(caller,nType,text,data);
				break;
			}
		}		
    }

    @Override
	public void runShare() {
    	if(CMModelDefine.isShowConnetNetWorkPopup(mActivity,308))
    	{
    		
    		LayoutInflater inflater = (LayoutInflater)  mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network,null);
    		TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
    		// Kept in mCheckBox so the positive button can store its state.
    		mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
    		
    		if(Utils.getIsConnectWlan(mActivity))
    		{
    			tv.setText(R.string.cm_alarm_connet_network_wlan_body);
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity ,onRunShareClickListener, onNetWorkUseAlarmCancelListener);
    			
    		}
    		else if(Utils.getIsConnectMobileNetwork(mActivity))
    		{
    			tv.setText(R.string.cm_alarm_connet_network_mobile_body);
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity ,onRunShareClickListener, onNetWorkUseAlarmCancelListener);
    		}
    		else
    		{
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
    		}
    	}
    	else
    		connectRunShare();
	}
    
    /**
     * Only the positive button acts: it stores the checkbox under id 308, the same id runShare
     * passes to isShowConnetNetWorkPopup, then shares.
     */
    DialogInterface.OnClickListener onRunShareClickListener = new DialogInterface.OnClickListener() {
    	
		@Override
		public void onClick(DialogInterface dialog, int which) {
				
			switch( which )
			{
				case DialogInterface.BUTTON_POSITIVE :
					RuntimeConfig.getInstance().setBooleanPreference(mActivity,308,mCheckBox.isChecked());
					connectRunShare();
					break;
			}
		}
	};
	
	/**
	 * Cancelling the prompt does nothing, so the action is dropped.
	 */
	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
   
    public void connectRunShare()
    {
    	 if(mClipBoard != null)
         {
             mMoreMenu = MORE_SHARE;
             mEvInterface.IEditDocument(1, 0, null);
         }
    }

    /**
     * Same as onRunShareClickListener, but for web search and preference id 309.
     */
    DialogInterface.OnClickListener onGoolgeSearchClickListener = new DialogInterface.OnClickListener() {
    	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			switch( which )
			{
				case DialogInterface.BUTTON_POSITIVE :
					RuntimeConfig.getInstance().setBooleanPreference(mActivity,309,mCheckBox.isChecked());
					connectGooleSearch();
					break;
			}
		}
	};
    
	@Override
	public void runGoogleSearch() {
		if(CMModelDefine.isShowConnetNetWorkPopup(mActivity,309))
    	{
			LayoutInflater inflater = (LayoutInflater)  mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View networkView = inflater.inflate(R.layout.cm_alarm_connect_network,null);
    		TextView tv = (TextView)networkView.findViewById(R.id.tv_alarm_connet_network);
    		mCheckBox = (CheckBox)networkView.findViewById(R.id.check_box_alarm_connet_network);
    		
    		if(Utils.getIsConnectWlan(mActivity))
    		{
    			tv.setText(R.string.cm_alarm_connet_network_wlan_body);
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity ,onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
    		}
    		else if(Utils.getIsConnectMobileNetwork(mActivity))
    		{
    			tv.setText(R.string.cm_alarm_connet_network_mobile_body);
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity ,onGoolgeSearchClickListener, onNetWorkUseAlarmCancelListener);
    		}
    		else
    		{
    			DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
    		}
    	}
    	else
    		connectGooleSearch();
	}

	/**
	 * Unlike share and web search, no network prompt; same two-step copy as connectRunShare,
	 * consumed by MORE_WIKI_SEARCH.
	 */
	public void runWikipediaSearch() {
		if(mClipBoard != null)
        {
			mMoreMenu = MORE_WIKI_SEARCH;
            mEvInterface.IEditDocument(1, 0, null);
        }
	}

	/**
	 * Two-step copy as well; OnEditCopyCut then posts the text as message 888.
	 */
	public void runDictionarySearch() {
		if(mClipBoard != null)
        {
			mMoreMenu = MORE_DIC_SEARCH;
            mEvInterface.IEditDocument(1, 0, null);
        }
	}
	
	/**
	 * Asks the engine for annotation kind 2 (the siblings use 3 and 12), then toggles visibility
	 * via OnAnnotationEvent. If the toggle turned annotations off, they are forced back on: true
	 * becomes false, the panel closes, then true again.
	 */
	public void runCreateHighLight() {
        mEvInterface.ICreatePDFAnnotation(2);
        OnAnnotationEvent();
        if( !mAnnotShow )
        {
        	mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
	}

	public void runCreateUnderline() {
        mEvInterface.ICreatePDFAnnotation(3);
        OnAnnotationEvent();
        if( !mAnnotShow )
        {
        	mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
	}

	public void runCreateStrikeout() {
        mEvInterface.ICreatePDFAnnotation(12);
        OnAnnotationEvent();
        if( !mAnnotShow )
        {
        	mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
	}
		
	public void onBookmarkMenu()
	{
		Intent PdfBookmarkIntent = new Intent(this, PDFBookmarkActivity.class);
		startActivity(PdfBookmarkIntent);
	}
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog = null;
        switch(id)
        {
            case 11:
                dialog = DlgFactory.getInstance().createSaveProgressDlg(this); 
                break;             
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }
    
    private String mFileSaveAs = null;
    
    public void OnSaveAsDocument(String newPath)
    {
        showDialog(11);
        mbSaveing = true;
        mbIsSavedAs = true;
        
        mFileSaveAs = newPath;
              
        mEvInterface.ISaveDocument(newPath);
        mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
        mEvInterface.AddOpendFileList(newPath, mTempPath);
    }
    
    public void onMediaDBBroadCast(String fileName)
    {
        Context context = getApplicationContext();
        context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
    }
    
    private void TitleRename()
    {
    	if( mFileSaveAs != null )
    	{
            mMainActionBar.setTitle(FileUtils.getFileName(mFileSaveAs));
            mstrOpenFilePath = mFileSaveAs;
            mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
            mMainActionBar.showTitle(true);
            mFileSaveAs = null;
    	}
    	else
    	{
	    	if(CMModelDefine.B.USE_STANDARD_UI())
	        {
		    	if(!mEvInterface.IPDFUpdated())
		    		mMainActionBar.showTitle(true);
	        }
    	}
    }
    
    @Override
    public void OnSaveDoc(int bOk)
    {
        if(mOfficePrintManager.isPossibleMakePdf())
        {
        	mOfficePrintManager.makePdf();
        }
        else
        {
	    	mbSaveing = false;
	    	messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));
	        switch(bOk)
	        {
	            case -19:
	            case 1:
	                // On success the thumbnail is refreshed for the path actually written, the new
	                // one after Save As.
	                mCheckOriginalKeep = false;
	                mstrRequestThumbnailPath = mstrOpenFilePath;
	                if(mbIsSavedAs)
	                	mstrRequestThumbnailPath = mFileSaveAs;
	                if(!mbSaveAndFinish)
	                    mRequestThumbnailOnSave = true;
	
	                if(Build.VERSION.SDK_INT >= 11)
	                {
	                    if(mbIsSavedAs)
	                        onMediaDBBroadCast(mFileSaveAs);
	                    else
	                        onMediaDBBroadCast(mstrOpenFilePath);
	                }
	
	                // Cleared before TitleRename, which keys on mFileSaveAs instead; the
	                // recent-file entry below then gets the possibly renamed path.
	                mbIsSavedAs = false;
	                mMainActionBar.mFileNameShow = true;
	                TitleRename();
	                
	                if(mstrOpenFilePath != null)
	                {
		                RecentFileManager recent = RecentFileManager.getInstance();
		                recent.InsertFileInfoToDB(this, mstrOpenFilePath);
	                }

	                mView.SetOpenType(0);
	                m_nErrMsgId = 0;
	                
	                // A save started by back press closes the screen once it succeeds; finish also
	                // clears the flag.
	                if( mIsBackPressSave )
	                {
	                    mIsBackPressSave = false;
	                    finish();
	                }
	                break;
	            case -18:
	                m_nErrMsgId = R.string.dm_storage_not_enough;
	                break;
	            case -17:
	                m_nErrMsgId = R.string.cm_err_file_write;
	                break;
	            case -16:
	                m_nErrMsgId = R.string.dm_storage_not_enough;
	                break;
	            case -1:
	            	m_nErrMsgId = R.string.cm_not_enough_memory;
	                break;
	            case 32:
	            	m_nErrMsgId = R.string.dm_open_document_truncated; 
	            	break;
	            case 48:
	            	m_nErrMsgId = 0;
	            	break;
	            default:
	            	m_nErrMsgId = R.string.fm_err_unknown;
	                break;
	        }
	        // Reset on every outcome, so a failed Save As does not carry its path into the next
	        // save.
	        mbIsSavedAs = false;
	        mFileSaveAs = null;
	        
	        if(m_nErrMsgId > 0)
	            onToastMessage(m_nErrMsgId);
        }
    }

    private void onToastMessage(int id)
    {
        if(m_ToastMsg == null)
            m_ToastMsg = Toast.makeText(this.getBaseContext(), id, Toast.LENGTH_SHORT);
        else
            m_ToastMsg.setText(id);
        m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
        m_ToastMsg.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch(requestCode)
            {
            case 12:
                OnSaveAsDocument(data.getStringExtra("key_new_file"));
                break;
            }
        }
        else
        {
        	switch(requestCode)
            {
	        	case 50:
	        		resultWebStorage(resultCode, data);
	        		break;
            }
        }  
    }
    
    @Override
    public void onActionSendMail()
    {
        mFileSharer.onRequestShareFile(mstrOpenFilePath);
    }
    
    public void OnPrintActivity()
    {
        Intent printIntent = new Intent(this, PrintActivity.class);
        printIntent.putExtra("key_filename", mstrOpenFilePath);
        startActivityForResult(printIntent, 15);
    }
    
    @Override
    public void OnActionBarEvent(int eEventType)
    {
        switch(eEventType)
        {
            case 56:
                mAnnotShow = false;
                mEvInterface.IAnnotationShow(mAnnotShow);
                OnReflowText();
                hideAnnot(true);
                mMainActionBar.updateActionBarIcon();
                break;
            case 88:
                onActionSendMail();
                break;
            case 84:
				OnEndFreeDraw();
            	break;
            case 81:
                if(!CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) { OnPrintActivity(); }
                else super.OnActionBarEvent(eEventType);
                break;
            default:
                super.OnActionBarEvent(eEventType);
                break;
        }
        
    }
 
    private void OnReflowText()
    {
    	if(mReflowText)
    	{
    		mReflowText = false;
    		onReflow();
    		
    	}
    	else
    	{
    		mReflowText = true;
    		onReflow();
    	}
    }

    public void OnAnnotationEvent()
    {
    	mAnnotShow = !mAnnotShow;
        mEvInterface.IAnnotationShow(mAnnotShow);
        if( !mAnnotShow )
        	hideAnnot(true); 
    }

    public void OnAnnotationListEvent()
    {
    	if( mReflowText == false)
    		mAnnotShow = true;
    	else
    		mAnnotShow = false;
    	
        Intent PdfAnnotListIntent = new Intent(this,PDFAnnotListActivity.class);
        startActivity(PdfAnnotListIntent);
    }
    
    @Override
    public void OnSetPrevAnnot(int nPageNum, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strString, int annotItem, int nColor, int nTickness, int nFillColor)
    {
    	if( prevItem == null )
    		prevItem = new AnnotItem();
    	prevItem.nPageNum = nPageNum;
    	prevItem.nIndex = nIndex;
    	prevItem.nType = nType;
    	prevItem.rect.left = left;
    	prevItem.rect.right = right;
    	prevItem.rect.top = top;
    	prevItem.rect.bottom = bottom;
    	prevItem.pText = strString;
    	prevItem.AnnotItem = annotItem;
    	prevItem.nStyle = nStyle;
    	prevItem.nColor = nColor;
    	prevItem.nThickness = nTickness;
    	
        if( mAnnotPrevBtn == null)
        	mAnnotPrevBtn = (ImageButton) findViewById(R.id.annot_prev_btn);
        if( nPageNum == 0)
        	mAnnotPrevBtn.setEnabled(false);
        else
        	mAnnotPrevBtn.setEnabled(true);        		
    }
    
    @Override
    public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strString, int annotItem, int nColor, int nTickness, int nFillColor)
    {
    	if( currItem == null )
    		currItem = new AnnotItem();
    	currItem.nPageNum = nPageNum;
    	currItem.nIndex = nIndex;
    	currItem.nType = nType;
    	currItem.rect.left = left;
    	currItem.rect.right = right;
    	currItem.rect.top = top;
    	currItem.rect.bottom = bottom;
    	currItem.pText = strString;
    	currItem.AnnotItem = annotItem;
    	currItem.nStyle = nStyle;
    	currItem.nColor = nColor;    	
    	currItem.nThickness = nTickness;
    	currItem.fillColor = nFillColor;
    }

    @Override
    public void OnSetNextAnnot(int nPageNum, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strString, int annotItem, int nColor, int nTickness, int nFillColor)
    {
    	if( nextItem == null)
    		nextItem = new AnnotItem();
    	nextItem.nPageNum = nPageNum;
    	nextItem.nIndex = nIndex;
    	nextItem.nType = nType;
    	nextItem.rect.left = left;
    	nextItem.rect.right = right;
    	nextItem.rect.top = top;
    	nextItem.rect.bottom = bottom;
    	nextItem.pText = strString;
    	nextItem.AnnotItem = annotItem;
    	nextItem.nStyle = nStyle;
    	nextItem.nColor = nColor;    	
    	nextItem.nThickness = nTickness;
    	
        if( mAnnotNextBtn == null)
        	mAnnotNextBtn = (ImageButton) findViewById(R.id.annot_next_btn);
        if( nPageNum == 0)
        	mAnnotNextBtn.setEnabled(false);
        else
        	mAnnotNextBtn.setEnabled(true);          		
    	
    }    
    
    @Override
    public void OnReceiveAnnot()
    {
		if(mIsBackPressSave)
			return;
               
		if(mFindBar == null || mFindBar.getVisibility() == View.GONE)
    	{
	        EvBaseView   evBaseView = (EvBaseView)findViewById(R.id.EvBaseView);
	        PopupMenuWindow mPopupMenu = evBaseView.mGestureProc.mPopupMenu;	        
	        int [] tempobj = new int[4];
	        
	        mEvInterface.IPDFMapRectToView(currItem.nPageNum, (int)currItem.rect.left, (int)currItem.rect.top, (int)currItem.rect.right, (int)currItem.rect.bottom, currItem.nType, tempobj);
	        if(mAnnotation.isShown() == false)
	        {
    			printAnnot();
	        }
        }

    }
    
    @Override
    public void OnSingleTap( int posX, int posY )
    {

    }

    @Override
    public void OnSelectAnnots( int left, int top, int right, int bottom )
    {
		if(mIsBackPressSave)
			return;
		if(mFindBar == null || mFindBar.getVisibility() == View.GONE)
    	{
	    	currItem = null;
	        EvBaseView   evBaseView = (EvBaseView)findViewById(R.id.EvBaseView);
	        PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
	        popupMenu.recievePdfSelectAnnots(left, top, right, bottom);
    	}
    }
    
    public void modifyAnnot()
    {
    }
    
    public void deleteAnnot()
    {
    }
    
    public void addStickyNote()
    {
    	mbAddSticyNote = true;
    	mEvInterface.ICreatePDFStickyNote(mPosX, mPosY);
        mAnnotShow = true;    	
        mEvInterface.IAnnotationShow(mAnnotShow);
                
    }
    
    public void selectAll()
    {
    	mEvInterface.ISelectAll();
    }
    
    @Override
    public void printAnnot()
    {
        EvBaseView   evBaseView = (EvBaseView)findViewById(R.id.EvBaseView);
        PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
        
        if( popupMenu.isShowing() )
        	popupMenu.dismissAll();
        
    	mAnnotText.setText(currItem.pText);

    	mAnnotation.setVisibility(View.VISIBLE);
			
    	boolean bLandScape = false;
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	bLandScape = true;
    	
    	if( evBaseView.getWidth() >= 0 && evBaseView.getHeight() - mAnnotation.getHeight() >= 0 )
    		mEvInterface.IChangeScreen(bLandScape ? 1 : 0, evBaseView.getWidth(), evBaseView.getHeight() - mAnnotation.getHeight());   	 
    	
    	mEvInterface.IGotoAnnotation(0, currItem.nType, currItem.nPageNum, currItem.nIndex , currItem.rect.left ,currItem.rect.top , currItem.rect.right , currItem.rect.bottom, false);
        
        mQuickScroll.hide();            
    }
    
    public void hideAnnot(boolean bChangeScreen)
    {
    	if( mAnnotation != null )
    	{
    		if( mAnnotation.getVisibility() == View.VISIBLE )
    		{
		    	modifyAnnot();
		    	mAnnotation.setVisibility(View.GONE);
		    	prevItem = null;
		    	currItem = null;
		    	nextItem = null;
		    	mEvInterface.IGotoAnnotation(3, 0, 0, 0, 0, 0, 0, 0, false);
		    	if(bChangeScreen)
		    		mEvInterface.IChangeScreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, findViewById(R.id.EvBaseView).getWidth(), findViewById(R.id.EvBaseView).getHeight());
    		}   
    	}
    }
    
    @Override
    public void OnReceivePrevAnnot(int nPageNum, int nIndex, int nType, int nStyle, String strString, float left, float top, float right, float bottom, int AnnotItem, int nColor, int nTickness)
    {
    }
    
    @Override
    public void OnReceiveNextAnnot(int nPageNum, int nIndex, int nType, int nStyle, String strString, float left, float top, float right, float bottom, int AnnotItem, int nColor, int nTickness)
    {
    }
    
    @Override
    public void OnPDFHyperLink(String strString, int left, int top, int right, int bottom)
    {
    	if( CMModelDefine.B.USE_HYPERLINK() )
    	{
    		if( strString.startsWith("http://") || strString.startsWith("https://") )
    		{
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse(strString));
		    	try
				{
		    		startActivity(intent); 
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
    		}
    		else if( strString.startsWith("mailto:") )
    		{
		    	Intent intent = new Intent(Intent.ACTION_SENDTO);
		    	intent.setData(Uri.parse(strString));
		    	try
				{
		    		startActivity(intent); 
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
    		}

	    }       
    }

	@Override
	public int ActivityMsgProc(int msg, int p1, int p2, int p3, int p4, Object s)
	{
		switch(msg)
		{
			case 3:
				if( mAnnotText != null )
					EvUtil.hideIme(this, mAnnotText.getWindowToken());
				if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this))
				{
					if(m_DictionaryPanel == null)
					{
						m_DictionaryPanel = new DictionaryPanelMain(this); 
					}
					if(mMainActionBar != null)
					{
						m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
					}
				}
				if( mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE )
					hideAnnot(true);
				break;
			case 9:
                if(mMainActionBar != null && getScreenView().mGestureProc.mPopupMenu.isShowing())
    				getScreenView().mGestureProc.mPopupMenu.dismissAll();
                if(m_DictionaryPanel != null)
                	m_DictionaryPanel.hidePanel();
                super.ActivityMsgProc(msg, p1, p2, p3, p4, s);
				break;
			case 48:
				processShortCut( (KeyEvent)s );						
				break;
			default:
				super.ActivityMsgProc(msg, p1, p2, p3, p4, s);
			break;
		}

		return 1;
	}
	   
    @Override
    public void finish()
    {
    	// Clears the back-press-save flag so callbacks guarded by it are no longer skipped.
    	mIsBackPressSave = false;
    	super.finish();
    }

    @Override
    public void FindBarShow(boolean bShow)
    {
    	super.FindBarShow(bShow);	
		if(bShow == false && mAnnotShow == true)
		{
			prevItem = null;
			currItem = null;
			nextItem = null;
			mEvInterface.IGotoAnnotation(3, 0, 0, 0, 0, 0, 0, 0, false);
			mEvInterface.IChangeScreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, findViewById(R.id.EvBaseView).getWidth(), findViewById(R.id.EvBaseView).getHeight());    
		}
    }
    
    @Override
    public void onBackPressed() 
    {
    	if( mAnnotText != null )
    		EvUtil.hideIme(this, mAnnotText.getWindowToken());
        if(getScreenView().mGestureProc.mPopupMenu.isShowing())
        {
            getScreenView().mGestureProc.mPopupMenu.dismissAll();
        }        
        if( mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE)
        {
        	modifyAnnot();
        	hideAnnot(true);
        }
        else
        {
        	if( FindBarClose() == true )
        	{
        		mMainActionBar.show();
        	}
        	else
        	{            		
            	super.onBackPressed();
        	}
        }
    }
    
    // NFCSendDataCode
    private NfcAdapter mNfcAdapter = null;
    private NfcCallback mNfcCallback = null;
    private boolean mSBeamEnabled = false;
    
    /**
     * Needs ICS or later and an NFC adapter; one callback object serves both message creation and
     * push completion.
     */
    private void setNfcCallback()
	{
		if(CMModelDefine.SAMSUNG.USE_SBEAM()){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
				if(mNfcAdapter != null){
					mNfcCallback = new NfcCallback();
					mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
					mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
				}
			}else{
				mNfcAdapter = null;
				mNfcCallback = null;
			}
		}
	}

	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback,
				NfcAdapter.OnNdefPushCompleteCallback {

		@Override
		public void onNdefPushComplete(NfcEvent arg0) {
			if( CMModelDefine.SAMSUNG.USE_SBEAM() && SBeamUtils.isSBeamSupportedDevice(PDFViewerActivity.this) && Build.VERSION.SDK_INT >= 14 ){
				if( !mSBeamEnabled ) {
    				SBeamUtils.startSBeamPopupActivity(PDFViewerActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
				} else {
					SBeamUtils.startSBeamDirectShareService(PDFViewerActivity.this);
				}
			}
		}

		@Override
		public NdefMessage createNdefMessage(NfcEvent arg0) {
			NdefRecord ndefRecord = null;
			NdefMessage message = null;
			if(CMModelDefine.SAMSUNG.USE_SBEAM() && SBeamUtils.isSBeamSupportedDevice(PDFViewerActivity.this) && Build.VERSION.SDK_INT >= 14){
    			mSBeamEnabled = SBeamUtils.isSBeamEnabled(PDFViewerActivity.this);
				ndefRecord = SBeamUtils.createSBeamNdefRecord(PDFViewerActivity.this, new String[] {mstrOpenFilePath});
				String test = new String(ndefRecord.getPayload());
				if(!mSBeamEnabled){
					ndefRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
				}else if(test.equals("")){
					ndefRecord = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
				}
				message = SBeamUtils.createSBeamNdefMessage(ndefRecord);
			}
			return message;
		}
	}
	// NFCSendDataCode	

	/** S-BEAM **/
    private SbeamHelper  mSbeamHelper = null;
    private BroadcastReceiver mSbeamBroadcastReceiver = null;
    
    /**
     * Set to this in onCreate and used as the context for the network prompts.
     */
    private Activity mActivity = null;
    
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		dismissPopupWindow();
		
		if(m_DictionaryPanel != null)
			m_DictionaryPanel.onConfigurationChanged(newConfig);
	}
    
	private final String KEY_MAXIMUM_POWER_SAVING_MODE = "maximum_power_saving";
	/**
	 * On FT03 the boost and surface broadcasts go out only with the permission or when the power
	 * setting is 0, which is also the default when absent; elsewhere only the boost broadcast is
	 * sent. ENABLE "1" pairs with "0" in releaseDvfsLockIntent.
	 */
	private void setDvfsLockIntent() {
		if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) {
			// send the boost request only with the booster permission or outside maximum power saving mode
			int power_mode = Settings.System.getInt(getContentResolver(), KEY_MAXIMUM_POWER_SAVING_MODE, 0);

			if(getApplicationContext().checkCallingOrSelfPermission(BOOST_PERMISSION) == PackageManager.PERMISSION_GRANTED || power_mode == 0) {
			    Intent dvfsLockIntent = new Intent();
			    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
			    dvfsLockIntent.putExtra("PACKAGE", getPackageName());
			    dvfsLockIntent.putExtra("ENABLE", "1");
                sendBroadcast(dvfsLockIntent);

			    Intent intent = new Intent("com.sec.android.intent.action.SURFSETPROP");
			    intent.putExtra("enable", true);
			    sendBroadcast(intent);
			}
		}
		else
		{
		    Intent dvfsLockIntent = new Intent();
		    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
		    dvfsLockIntent.putExtra("PACKAGE", getPackageName());
		    dvfsLockIntent.putExtra("ENABLE", "1");
            sendBroadcast(dvfsLockIntent);
		}
	}

	/**
	 * Mirror of setDvfsLockIntent with the same condition, so a release goes out exactly where a
	 * request did.
	 */
	private void releaseDvfsLockIntent() {
		if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) {
			// send the release only with the booster permission or outside maximum power saving mode
			int power_mode = Settings.System.getInt(getContentResolver(), KEY_MAXIMUM_POWER_SAVING_MODE, 0);

			if(getApplicationContext().checkCallingOrSelfPermission(BOOST_PERMISSION) == PackageManager.PERMISSION_GRANTED || power_mode == 0) {
			    Intent dvfsLockIntent = new Intent();
			    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
			    dvfsLockIntent.putExtra("PACKAGE", getPackageName());
			    dvfsLockIntent.putExtra("ENABLE", "0");
                sendBroadcast(dvfsLockIntent);

			    Intent intent = new Intent("com.sec.android.intent.action.SURFSETPROP");
			    intent.putExtra("enable", false);
			    sendBroadcast(intent);
			}
		}
		else
		{
		    Intent dvfsLockIntent = new Intent();
		    dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
		    dvfsLockIntent.putExtra("PACKAGE", getPackageName());
		    dvfsLockIntent.putExtra("ENABLE", "0");
            sendBroadcast(dvfsLockIntent);
		}
	}

	@Override
	public void OnLoadComplete(int bBookmarkExist)
	{
	   mEvInterface.ISetPDFAnnotationMoveable(false);
	}
	
	@Override
	public void OnPDFPageRendered(int nPageNum)
	{
		
	}
	
	@Override
	public void OnPDFScreenOffset(int offsetX, int offsetY)
	{
		mView.setScreenOffset(offsetX, offsetY);
	}
	
    private static final String Dictionary_URL_prefix_wiki = "http://";
    private static final String Dictionary_URL_infix_wiki = ".wikipedia.org/wiki/";

    private boolean mSaveWebStorage = false;
    private boolean mSaveAsWebStorage = false;
    
    private void resultWebStorage(int resultCode, Intent data)
    {
        switch( resultCode )
        {
	        case 4098:
	        	m_nErrMsgId = 0;
	        	break;
            case 4099:
            	m_nErrMsgId = R.string.fm_err_canceled_by_user;
               break;
            case 4100:
            	m_nErrMsgId = R.string.fm_err_unknown;
               break;
            default:
            	m_nErrMsgId = 0;
               break;
        }
        
        if(m_nErrMsgId > 0)
            onToastMessage(m_nErrMsgId);
    }
    

    
    /**
     * While true, annotation callbacks are ignored and a successful save finishes the activity;
     * finish and that success path clear it.
     */
    private boolean mIsBackPressSave = false;
                
    private boolean bHasText = false;
    private boolean bLoadHasText = false;

}
