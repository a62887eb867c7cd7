/*
 * Shows the folders of local storage in a ListView, with a root level that lists internal storage,
 * external cards and USB mounts when external SD support is on. Navigation goes through
 * moveFolder, which sets a pending depth and path; onUpdateList posts updateList, which commits
 * that pending state, disables the list and starts one worker thread that builds m_oFileList and
 * another that shows a progress dialog or darkening overlay if the build takes over a second. The
 * worker ends with onPostUpdate, whose runnable hands the list to the adapter on the UI thread in
 * updateScreen, restores the scroll position saved for that depth and, outside select mode,
 * re-enables the list. A draggable scroll button with an index bubble appears on long lists, and
 * an optional broadcast receiver answers screen coordinates with the path of the item under them.
 */
package com.privenex.filemanager.file;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.FindByPositionEvent;
import com.privenex.common.event.FindByPositionListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileBaseActivity extends RootActivity implements FindByPositionListener
{
	/**
	 * Static, so it is shared by every instance; the progress thread sets it before showing the
	 * progress UI and clears it at the end, so a second concurrent update does not show a second
	 * progress start.
	 */
	protected static boolean	m_bIsUpdated	= false;
	private String tag	= "FileBaseActivity";
	
	/**
	 * Root of local browsing; onCreate replaces it with "/" when external SD support is on, and
	 * that root level then lists the storage entries of m_oSDCardList instead of a real directory.
	 */
	private String 	LOCAL_ROOT_PATH 	= Environment.getExternalStorageDirectory().toString();
	private boolean	m_bShowPath 		= false;
	private boolean m_bShowHidden 		= false;
	private boolean m_bDestroy 			= false;
	
	/**
	 * Lists need at least this many items before the fast-scroll button replaces the normal
	 * scrollbar; a value of zero or less turns the button off.
	 */
	private int m_nFastScrollCount 		= CMModelDefine.I.MIN_FAST_SCROLL_COUNT( );
	
	/**
	 * Zero is normal browsing; any other value makes updateScreen leave the list disabled until
	 * m_runPostSelect, and 1 also blocks the back key and the ".." entry.
	 */
	private int m_nSelectMode 			= 0;
	
	private static final int UPDATE_PROGRESS_START 	= 0;
	private static final int UPDATE_PROGRESS_COLOR 	= 1;
	private static final int UPDATE_PROGRESS_END 	= 2;

	/**
	 * Counts from 0 to 160 while an update runs; in overlay mode it becomes the alpha byte of the
	 * overlay background.
	 */
	private int	m_nUpdateColor   = 0;
	private int m_nUpdateState	 = UPDATE_PROGRESS_START;

	private ProgressDialog	m_oUpdateProgress = null;
	private ProgressDialog	m_oSelectProgress = null;
	private ProgressDialog	m_oScanProgress = null;

	private Thread m_oUpdateThread 	= null;
	private Thread m_oProgressThread = null;
	
	private Toast m_oToastMsg 	 		= null;
	private String m_strToastMsg 		= null;
	
	private boolean	m_bCancelSelect			= false;
	/**
	 * True when no list rebuild is running; setUpdateState stores the inverse of its argument
	 * here.
	 */
	private boolean	m_bUpdatable 				= true;
	/**
	 * Maps a folder name to the icon that marks it as a card folder in makeLocalFileList; filled
	 * by setSDCardConfig after clearSDCard.
	 */
	private HashMap<String, Bitmap> m_oMapSDCardTable	= new HashMap<String, Bitmap>();
	
	/**
	 * m_strCurPath and m_nCurDepth describe the folder on screen; m_strTmpPath and m_nTmpDepth
	 * hold the target of a pending navigation until updateList copies them over in setCurState.
	 */
	protected String m_strCurPath 				= null;
    protected String m_strCurFile 				= null;
	protected String m_strRootPath 				= null;
    protected String m_strStoragePath 			= null;
    protected String m_strStorageId 			= null;
    protected String m_strStorageToken1 		= null;
    protected String m_strStorageToken2 		= null;
    protected String m_strTmpPath 				= null;
    /**
     * Last-modified time of the listed directory, taken when it is read; setCurPath resets it to
     * zero.
     */
    protected long m_nCurUpdate 				= 0;
    
    /**
     * Key code of the last key pressed; onKeyUp and the select dialog reset it to -1 when they
     * finish with the key.
     */
    protected int m_nDownKey 			= -1;
    protected int m_nTmpDepth 			= 0;
    protected int m_nCurDepth 			= 0;
    protected int m_nStorageType 		= 0;
    protected int m_nServiceType 		= -1;
    
    protected FileListItem m_oSelectedItem 	= null;
    
    protected String m_strCurFileId 					= "";
    /**
     * Per-depth list position and pixel offset of the top item, saved on click and in onPause and
     * read back by setCurrentPosition after each rebuild; moving up drops the entry of the level
     * being left.
     */
    protected HashMap<Integer, Integer> m_oMapItemIdx 	= new HashMap<Integer, Integer>();
    protected HashMap<Integer, Integer> m_oMapItemTop 	= new HashMap<Integer, Integer>();
	
    protected int m_nTitleId 			= 0;
	protected int m_nInfoId 			= 0;
	protected int	m_nButtonId     	= 0;
	
	protected int m_nInternalMode 		= 0;
	protected int m_nFilterType 		= 0;
	
	protected int m_nLocaleCode 		= 0;
	protected int m_nOrientation 		= 0;
	

	/* 화면구성 */
	protected LinearLayout m_layoutEmpty;
	protected ImageView m_ivEmptyImage;
	protected TextView m_tvEmptyText;
	
	protected LinearLayout m_layoutTitleBar;
	protected LinearLayout m_layoutTitle;
	protected ImageView m_ivTitle;
	protected TextView m_tvTitle;
	protected Button m_btnTitle;
	protected ImageButton m_btnTitleMenuNewFolder, m_btnTitleMenuSave;
	protected LinearLayout m_layoutInfo;
	protected TextView m_tvInfo;
	protected FrameLayout m_layoutFileList;
	protected FrameLayout m_layoutProgress;
	
	protected ListView m_lvFileList 			= null;
	protected FileListFilter m_oFolderFilter 	= null;
	protected FileListAdapter m_oFileAdapter 	= null;
	protected ArrayList<FileListItem> m_oFileList 	= null;
	
	protected FrameLayout m_layoutIndex;
	protected TextView m_tvIndexFile, m_tvIndexFolder;
	protected ImageView m_ivIndexIcon;
	protected TextView m_tvIndexType;
	protected ImageButton m_ibScrollButton;
	
	protected ArrayList<FileListItem> m_oSDCardList = null;
	
	protected int m_nEmptyImageId = 0;
	protected int m_nEmptyTextId = 0;
	
	private FindByPositionEvent m_oFindReceiver = null;
	
	/**
	 * Returns to the storage root at depth 0, forgets all saved positions and copies the result
	 * into the pending state so the next updateList keeps it.
	 */
	public void initState()
	{
		m_oMapItemIdx.clear();
		m_oMapItemTop.clear();
		
    	m_nCurDepth = 0;
    	m_strCurPath = m_strStoragePath;
    	
    	setTmpState();
	}
	
	/**
	 * Like initState, but starts at the external storage directory at depth 1, so the back key can
	 * still move one level up to the root list.
	 */
	public void initDeviceStoargeState()
	{
		m_oMapItemIdx.clear();
		m_oMapItemTop.clear();
		
    	m_nCurDepth = 1;
    	m_strCurPath = Environment.getExternalStorageDirectory().toString();
    	
    	setTmpState();
	}
	/**
	 * Every runnable below is posted to this handler, so their UI work runs on the thread that
	 * created the activity, which the worker threads rely on.
	 */
	protected Handler m_oHandler = new Handler();
	/**
	 * Reads m_nUpdateState at run time, so the state set by the latest onUpdateProgress before
	 * this runs is the one acted on.
	 */
	protected Runnable m_runUpdateProgress = new Runnable()
	{
		@Override
		public void run()
		{
			switch (m_nUpdateState)
			{
				case UPDATE_PROGRESS_START:
					m_nUpdateColor = 0;
					
					CMLog.d(tag, "Show Update progress - WEBProgress ( StorageType [ " + m_nStorageType+ " ] InteralMode [ " + m_nInternalMode + " ] ");
					
					// A configuration flag picks between a modal ProgressDialog and the in-layout
					// overlay m_layoutProgress.
					if (CMModelDefine.B.SHOW_FILE_LIST_DIALOG() == true)
					{
						if (m_bDestroy != true)
						{
							m_oUpdateProgress = new ProgressDialog(FileBaseActivity.this);
							
							m_oUpdateProgress.setCanceledOnTouchOutside(false);
							m_oUpdateProgress.setMessage(getString(R.string.fm_msg_progress_progress));
							// Consumes every key except system keys, so back cannot dismiss the
							// dialog; only offProgressDlg closes it.
							m_oUpdateProgress.setOnKeyListener( new DialogInterface.OnKeyListener()
							{
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
								{
									if( Utils.isSystemKey(keyCode) )
									{
										return false;
									}
									return true;
								}
							});
							
							// Destruction is checked again just before show, since the activity
							// can be finishing while the dialog is being built; show is also
							// guarded because it can throw once the window is gone.
							if (m_bDestroy != true)
							{
								try {
									m_oUpdateProgress.show();
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {						
						m_layoutProgress.setVisibility(View.VISIBLE);
					}
					break;
					
				case UPDATE_PROGRESS_COLOR:
					if (CMModelDefine.B.SHOW_FILE_LIST_DIALOG() != true)
					{
						// Multiplying by 16 six times is a shift left by 24 bits, so the count
						// becomes the alpha of a black color: 160 gives 0xA0000000, a black at
						// alpha 160 of 255.
						m_layoutProgress.setBackgroundColor(m_nUpdateColor * 16 * 16 * 16 * 16 * 16 * 16);
					}
					break;
				case UPDATE_PROGRESS_END:
					offProgressDlg();
					break;
				default:
					break;
			}
		}
	};

	protected Runnable m_runUpdateList = new Runnable()
	{
		@Override
		public void run()
		{
			updateList();
		}
	};
	
	/**
	 * Runs after a scan: the scan dialog has to be gone first, because updateList returns at once
	 * while it is showing.
	 */
	protected Runnable m_runPostScan = new Runnable()
	{
		@Override
		public void run() {
			if( m_oScanProgress != null ) {
				if( m_oScanProgress.isShowing() == true ) {
					m_oScanProgress.dismiss();
				}
			}
			m_oScanProgress = null;
			onUpdateList();
		}
	};
	/**
	 * Runs on the UI thread after the worker has filled m_oFileList; it clears both progress
	 * displays before updateScreen swaps the new list in.
	 */
	protected Runnable m_runPostUpdate = new Runnable()
	{
		@Override
		public void run()
		{
			if ( m_oSelectProgress != null )
			{
				if ( m_oSelectProgress.isShowing() == true )
				{
					m_oSelectProgress.dismiss();
				}
			}
			m_oSelectProgress	= null;
			m_nUpdateColor		= 0;
			
			offProgressDlg();
			
			CMLog.d(tag, "Call updateScreen!");
			updateScreen();
		}
	};
	
	/**
	 * Closes the arrange dialog opened by updateScreen in select mode and re-enables the list,
	 * which updateScreen leaves disabled in that mode.
	 */
	protected Runnable m_runPostSelect = new Runnable()
	{
		@Override
		public void run()
		{
			CMLog.d(tag, "runPostSelect");
			
			if ( m_oSelectProgress != null )
			{
				if ( m_oSelectProgress.isShowing() == true )
				{
					CMLog.d(tag, "runPostSelect select progress dismiss!!");
					m_oSelectProgress.dismiss();
				}
			}
			// Cleared here so the next select pass starts without the cancel request set by the
			// back key in the arrange dialog.
			m_bCancelSelect		= false;

			// Adapter가 null이면 NPE가 발생하므로 확인
			if (m_oFileAdapter != null && m_oFileAdapter == m_lvFileList.getAdapter())
			{
				CMLog.d("FileBaseActivity", "runPostSelect notify dataset changed!!");
				m_oFileAdapter.notifyDataSetChanged();				
			}
			m_oSelectProgress	= null;
			
			setUpdateState(false);
		}
	};
	
	/**
	 * Posting this resets navigation to the storage root on the UI thread.
	 */
	protected Runnable m_runInitState = new Runnable()
	{
		@Override
		public void run()
		{
		    initState();
		}
	};
	
	/**
	 * One Toast is created and then reused with new text, so quick messages replace each other
	 * instead of queueing.
	 */
	protected Runnable m_runToastMsg = new Runnable()
	{
		@Override
		public void run()
		{
			if ( m_oToastMsg == null )
			{
				m_oToastMsg = Toast.makeText(FileBaseActivity.this, m_strToastMsg, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToastMsg.setText(m_strToastMsg);
			}
			
			m_oToastMsg.show();
		}
	};
	
	/**
	 * Clicks are handled only for the file list; the fast-scroll button is hidden first so it does
	 * not stay over the next folder.
	 */
	protected AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			if ( (ListView)parent == m_lvFileList )
			{
				m_ibScrollButton.setVisibility(View.GONE);
				
				onListItemClick((ListView)parent, v, position, id);
			}
		}
	};
	
	protected AbsListView.OnScrollListener m_oScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// The custom button takes over only when the list is long enough and does not fit on
			// screen; the last test also keeps the divisor in moveScrollButton above zero.
			if ( visibleItemCount > 0 && m_nFastScrollCount > 0 && totalItemCount >= m_nFastScrollCount && totalItemCount > visibleItemCount )
			{
				view.setVerticalScrollBarEnabled(false);
				
				// When the position already matches the one the button is dragging to, it is not
				// moved again, so a drag does not fight the scroll events it causes.
				if ( m_nItemPosition != firstVisibleItem )
				{
					showScrollButton(firstVisibleItem, totalItemCount - visibleItemCount);
				}
			}
			else
			{
				view.setVerticalScrollBarEnabled(true);
			}
		}
		
		@Override
	    public void onScrollStateChanged(AbsListView view, int scrollState)
	    {
			/** Idle상태가 아닐때만 동작 */
			if ( scrollState != SCROLL_STATE_IDLE )
			{
				int visiblePosition = view.getFirstVisiblePosition();
				int visibleCount = view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1;
				int totalCount = view.getCount();
				
				// Same rule as onScroll, with counts read from the view; the visible count is last
				// minus first plus one, so items 3 to 12 give 10.
				if ( visibleCount > 0 && m_nFastScrollCount > 0 && totalCount >= m_nFastScrollCount && totalCount > visibleCount )
				{
					view.setVerticalScrollBarEnabled(false);
					
					showScrollButton(visiblePosition, totalCount- visibleCount);
				}
				else
				{
					view.setVerticalScrollBarEnabled(true);
				}
			}
	    }
	};
	
	private static final int INDEX_STATE_HIDE = 0;
	private static final int INDEX_STATE_DRAW = 1;
	/**
	 * Draws or hides the index bubble next to the scroll button; messages come from listScroll
	 * while dragging and from the touch listener on release.
	 */
	private Handler m_oIndexHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if ( msg == null )
			{
				return;
			}
			
			switch( msg.what )
			{
				case INDEX_STATE_HIDE :
					m_layoutIndex.setVisibility(View.GONE);
					break;
					
				case INDEX_STATE_DRAW :
					if ( msg.obj != null )
					{
						// Only sort fields 1 and 5 have a bubble; for other fields the message is
						// ignored and the bubble stays as it was.
						int nSortField = m_oFileAdapter.getSortField();
						if ( nSortField != 1 && nSortField != 5 )
							return;
							
						m_tvIndexFile.setVisibility(View.GONE);
						m_tvIndexFolder.setVisibility(View.GONE);
						m_ivIndexIcon.setVisibility(View.GONE);
						m_tvIndexType.setVisibility(View.GONE);
						
						FileListItem oItem = (FileListItem) msg.obj;
						
						// With sort field 1 the bubble shows the first letter of the name in upper
						// case; otherwise a folder shows the folder type label and a file shows
						// its icon and extension.
						if ( oItem.isFolder == true )
						{
							m_layoutIndex.setBackgroundResource(R.drawable.ico_index_folder);
							if( nSortField == 1 ) {
								m_tvIndexFolder.setText(oItem.name.substring(0, 1).toUpperCase());
								m_tvIndexFolder.setTextSize(1, 36.0f);
								m_tvIndexFolder.setVisibility(View.VISIBLE);
							} else {
								m_tvIndexFolder.setText(R.string.fm_property_type_folder);
								m_tvIndexFolder.setTextSize(1, 14.0f);
								m_tvIndexFolder.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							m_layoutIndex.setBackgroundResource(R.drawable.ico_index_file);
							if( nSortField == 1 ) {
								m_tvIndexFile.setText(oItem.name.substring(0, 1).toUpperCase());
								m_tvIndexFile.setVisibility(View.VISIBLE);
							} else {
								m_ivIndexIcon.setImageBitmap(m_oFileAdapter.getIcon(oItem));
								m_ivIndexIcon.setVisibility(View.VISIBLE);
								
								m_tvIndexType.setText(oItem.ext);
								m_tvIndexType.setVisibility(View.VISIBLE);
							}
						}
						
						// Storage title rows never show the bubble, so it and its letters are
						// hidden again.
						if ( oItem.isStorageTitle == false)
						{
							m_layoutIndex.setVisibility(View.VISIBLE);
						}
						else
						{
							m_layoutIndex.setVisibility(View.GONE);
							m_tvIndexFile.setVisibility(View.GONE);
							m_tvIndexFolder.setVisibility(View.GONE);
						}
					}
					break;
			}
		}
	};
	
	/** Scroll Position */
	private int m_nScrollCoordY = 0;
	private int m_nTouchCoordY = 0;
	private	int	m_nItemPosition	= 0;
	
	/**
	 * Drag handler of the fast-scroll button; it returns false so the button still gets its normal
	 * touch handling.
	 */
	private View.OnTouchListener m_oTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int iAction = event.getAction();
			int iCurrentY = (int)event.getY();
			
			switch ( iAction )
			{
				// Keeps the y of the press in the button's own coordinates; each move adds the
				// distance from this point.
				case MotionEvent.ACTION_DOWN :
					v.setSelected(true);
					
					m_nTouchCoordY = iCurrentY;
					break;
					
				case MotionEvent.ACTION_CANCEL :
					// On release or cancel the bubble is hidden and the one-second hide timer for
					// the button is restarted.
					m_oIndexHandler.sendEmptyMessage(INDEX_STATE_HIDE);
					
					UpdateScrollTimer();
					
					v.setSelected(false);
					break;
					
				case MotionEvent.ACTION_UP :
					m_oIndexHandler.sendEmptyMessage(INDEX_STATE_HIDE);
					
					UpdateScrollTimer();
					
					v.setSelected(false);
					break;
					
				case MotionEvent.ACTION_MOVE :
					// The offset from the press point is added to the button's top margin and
					// listScroll clamps and applies it.
					int MoveHeight = iCurrentY - m_nTouchCoordY;
					
					m_nScrollCoordY += MoveHeight;
					
					listScroll();
					break;
			}
			
			return false;
		}
	};

	/**
	 * 리스트를 이동한다.
	 */
	private void listScroll()
	{
		// The top margin is clamped to 0 up to the list height minus the button height, so the
		// button stays inside the list.
		if ( m_nScrollCoordY > (m_lvFileList.getHeight() - m_ibScrollButton.getHeight()) )
			m_nScrollCoordY = m_lvFileList.getHeight() - m_ibScrollButton.getHeight();
		
		if ( m_nScrollCoordY < 0 )
			m_nScrollCoordY = 0;

		// Maps the button's top margin to an item linearly: with a 1000 px list, a 100 px button,
		// 50 items and 10 visible, the range is 900 and the last start item 40, so a margin of 450
		// selects item 20.
		int nVisibleCount = m_lvFileList.getLastVisiblePosition() - m_lvFileList.getFirstVisiblePosition() + 1;
		int nMaxPos = m_lvFileList.getCount() - nVisibleCount;
		int nRange = m_lvFileList.getHeight() - m_ibScrollButton.getHeight();

		m_nItemPosition = (m_nScrollCoordY * nMaxPos / nRange);
		
		if ( m_nItemPosition < 0 )
		{
			m_nItemPosition = 0;
		}
		
		if ( m_nItemPosition > nMaxPos )
		{
			m_nItemPosition = nMaxPos;
		}
		
		// The list scrolls so the chosen item is at the top, and that item is sent to the index
		// handler for the bubble.
		m_lvFileList.setSelectionFromTop(m_nItemPosition, 0);

		FileListItem oItem = (FileListItem)m_oFileAdapter.getItem(m_nItemPosition);
		m_oIndexHandler.sendMessage(m_oIndexHandler.obtainMessage(INDEX_STATE_DRAW, oItem));
		
		// Hiding the button before changing its margin and showing it after makes it lay out at
		// the new position.
		m_ibScrollButton.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)m_ibScrollButton.getLayoutParams();
		lp.setMargins(0, m_nScrollCoordY, 0, 0 );
		m_ibScrollButton.setVisibility(View.VISIBLE);
	}
	
	private Handler m_oScrollHandler = new Handler();
	/**
	 * Hides the scroll button after it has been idle; UpdateScrollTimer schedules it.
	 */
	private Runnable m_oScrollTask = new Runnable()
	{
		@Override
		public void run(){
			hideScrollButton();
		}
	};
	
	/**
	 * Cancels any pending hide and schedules one for one second later, so the button stays up
	 * while it keeps being used.
	 */
	private void UpdateScrollTimer()
	{
		if ( m_oScrollHandler != null && m_oScrollTask != null )
		{
			m_oScrollHandler.removeCallbacks(m_oScrollTask);
			m_oScrollHandler.postDelayed(m_oScrollTask, 1000);
		}
	}

	/**
	 * Records the first visible item as the current position and puts the button there before the
	 * hide timer restarts.
	 */
	private void showScrollButton(int nFirstItemPos, int nMaxItemPos)
	{
		m_nItemPosition = nFirstItemPos;
		
		moveScrollButton(nMaxItemPos);
		
		UpdateScrollTimer();
	}
	
	private void hideScrollButton()
	{
		// The button is hidden only while the list is shown; when the empty screen hides the list,
		// the button is left as it is.
		if ( m_lvFileList.isShown() == true )
		{
			m_ibScrollButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inverse of the mapping in listScroll: with a 900 px range and 40 as the last start item,
	 * item 20 puts the button 450 px down; callers pass a maximum above zero.
	 */
	private void moveScrollButton(int nMaxPos)
	{
		m_ibScrollButton.setVisibility(View.GONE);
		
		int nScrollRangeY = m_lvFileList.getHeight() - m_ibScrollButton.getHeight();
		
		m_nScrollCoordY = m_nItemPosition * nScrollRangeY / nMaxPos;
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)m_ibScrollButton.getLayoutParams();
		lp.setMargins(0, m_nScrollCoordY, 0, 0 );
		m_ibScrollButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle _savedInstanceState)
    {		
        super.onCreate(_savedInstanceState);
       
        setContentView(R.layout.fm_file_list);
        
		if( Utils.isL() )
        {
            setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        
		// With external SD support the root becomes "/", and the storage entries are collected
		// before initState copies the root into the current path.
		if ( DeviceConfig.ExternalSD.useExternalSD() == true )
		{
			LOCAL_ROOT_PATH = "/";
			makeSDCardList();
		}
		
		// Local storage is the starting type; m_strStoragePath must be set before initState, which
		// copies it into the current path.
		m_nStorageType = FMDefine.Type.LOCAL;
    	m_strStoragePath = LOCAL_ROOT_PATH;
    	m_strStorageId = "";
    	m_strStorageToken1 = "";
    	m_strStorageToken2 = "";
    	
    	// No custom root, so getRootPath falls back to LOCAL_ROOT_PATH and the back key only stops
    	// at depth 0.
    	m_strRootPath = null;
		
		m_layoutProgress = (FrameLayout)findViewById(R.id.file_fl_progress);
		// The progress overlay and the scroll button are raised above the list in their frames so
		// they draw on top of it.
		m_layoutProgress.bringToFront();
		
		m_layoutFileList = (FrameLayout)findViewById(R.id.file_fl_filelist);
		
        m_layoutTitleBar = (LinearLayout)findViewById(R.id.file_ll_title);
        m_layoutTitleBar.setVisibility(View.GONE);
        
		m_ivTitle 		= (ImageView)findViewById(R.id.cm_title_image);
		m_tvTitle 		= (TextView)findViewById(R.id.cm_title_text);
		m_btnTitle 		= (Button)findViewById(R.id.cm_title_button);
		m_layoutTitle 	= (LinearLayout)findViewById(R.id.cm_title_bar);
		
		m_layoutInfo 	= (LinearLayout)findViewById(R.id.file_ll_info);
		m_layoutInfo.setVisibility(View.GONE);
		m_tvInfo 		= (TextView)findViewById(R.id.file_info_text);
		
		m_layoutIndex 	= (FrameLayout)findViewById(R.id.file_fl_index);
		m_layoutIndex.setVisibility(View.GONE);
		
		m_tvIndexFile 		= (TextView)findViewById(R.id.file_index_file);
		m_tvIndexFolder 	= (TextView)findViewById(R.id.file_index_folder);
		
		m_ivIndexIcon 		= (ImageView)findViewById(R.id.file_index_icon);
		m_tvIndexType 		= (TextView)findViewById(R.id.file_index_type);

		m_ibScrollButton 	= (ImageButton)findViewById(R.id.file_scroll_button);
		m_ibScrollButton.bringToFront();
		m_ibScrollButton.setOnTouchListener(m_oTouchListener);
		
		m_nLocaleCode 	= Utils.getCurrentLocaleType( getResources() );
    	m_nOrientation 	= getResources().getConfiguration().orientation;
		
    	// Sets the current and pending state to the storage root; the two maps are cleared again
    	// afterwards.
    	initState();
    	
    	m_oMapItemIdx.clear();
    	m_oMapItemTop.clear();
    	
		m_layoutEmpty 		= (LinearLayout)findViewById(R.id.file_ll_empty);
		m_ivEmptyImage 		= (ImageView)findViewById(R.id.file_empty_image);
		m_tvEmptyText 		= (TextView)findViewById(R.id.file_empty_text);
		m_layoutEmpty.setVisibility(View.GONE);
		m_ivEmptyImage.setVisibility(View.GONE);
		
		m_lvFileList 		= (ListView)findViewById(R.id.file_list);		
		m_lvFileList.setOnItemClickListener(m_oItemClickListener);
		m_lvFileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		m_lvFileList.setSelector(getResources().getDrawable(R.drawable.cm_list_item_selector));

		// The filter built here is passed to listFiles for every directory read in
		// makeLocalFileList.
		m_oFolderFilter = new FileListFilter(this, 1);
		m_oFileAdapter 	= new FileListAdapter(this);
		
		m_lvFileList.setAdapter(m_oFileAdapter);
		
		m_btnTitleMenuNewFolder = (ImageButton)findViewById(R.id.title_menu_new_folder);
		m_btnTitleMenuSave = (ImageButton)findViewById(R.id.title_menu_save);
		
		m_btnTitleMenuNewFolder.setOnLongClickListener(new View.OnLongClickListener() 
		{	
			@Override
			public boolean onLongClick(View v)
			{
				Utils.showActionBarToolTip(FileBaseActivity.this, m_layoutTitle, m_btnTitleMenuNewFolder, R.string.cm_tooltip_new_folder);
				return true;
			}
		});
		
		m_btnTitleMenuSave.setOnLongClickListener(new View.OnLongClickListener() 
		{	
			@Override
			public boolean onLongClick(View v)
			{
				Utils.showActionBarToolTip(FileBaseActivity.this, m_layoutTitle, m_btnTitleMenuSave, R.string.cm_btn_save);
				return true;
			}
		});
		
		// Starts in normal mode with the adapter sorting by field 1 in ascending order; field 1 is
		// also the one whose index bubble shows first letters.
		setSelectMode(m_nSelectMode);
		m_oFileAdapter.setSortField(1);
		m_oFileAdapter.setAscending(true);
		
		// The card icon table is rebuilt from scratch, so a recreated activity does not keep old
		// entries.
		clearSDCard();
		setSDCardConfig();
		
		// The position query receiver is registered only when a filter action is configured;
		// onDestroy unregisters it under the same null check.
		IntentFilter filter = getFindByPositionIntentFilter( );
		if( filter != null )
		{		
			m_oFindReceiver = new FindByPositionEvent( );
			m_oFindReceiver.setFindByPositionListener(this);
			registerReceiver( m_oFindReceiver, filter );
		}
		
		showEmptyScreen(false);
		
		m_strCurFile 		= null;
    }
	
	@Override
	public void onResume()
	{
		// Clears any checked row left from before the pause.
		m_lvFileList.clearChoices();
		
		CMLog.d(tag, "OnResume");
		
		// Web storage and the manage internal mode do not refresh on resume; every other screen
		// rebuilds its list each time it comes back.
		if( m_nStorageType != FMDefine.Type.WEBSTORAGE && m_nInternalMode != FMDefine.InternalMode.FILE_MANAGE )
		{
			onUpdateList();
		}

		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Set first so the progress thread, the progress runnable and updateScreen stop drawing on
		// this activity from now on.
		m_bDestroy = true;
		
		if ( m_oFindReceiver != null )
			unregisterReceiver(m_oFindReceiver);
		
		if ( m_lvFileList !=  null )
		{
			// The adapter is detached and dropped before the drawables under the root layout are
			// unbound.
			m_lvFileList.setAdapter(null);
		}
		
		m_oFileAdapter = null;
		
		Utils.unbindDrawables(findViewById(R.id.file_ll_root));
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		// Saves the scroll spot of this depth: the selected row or else the first visible row,
		// with its pixel offset, so the list opens at the same place after the pause.
		View itemView = m_lvFileList.getSelectedView();
		if ( itemView == null )
		{
			itemView = m_lvFileList.getChildAt(0);
		}

		if ( itemView != null )
		{
			FileListItem item = (FileListItem)((FileListItem)itemView.getTag(R.integer.tag_file_item));

			m_oMapItemIdx.put(m_nCurDepth, m_oFileAdapter.getPosition(item));
			m_oMapItemTop.put(m_nCurDepth, itemView.getTop());
		}
		
		super.onPause();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		m_nDownKey = keyCode;
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		
		// While a list rebuild runs every key release is consumed, including back.
		if(isUpdatable() == false)
		{
			m_nDownKey = -1;
			return ret;
		}
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_SEARCH :
			m_nDownKey = -1;
			return ret;
		case KeyEvent.KEYCODE_BACK:
			// In select mode 1 back is consumed without leaving the folder.
			if(m_nSelectMode == 1)
			{
				return ret;
			}

			// With a custom root, back at that root is passed to the default handling and no
			// higher folder is opened.
			if ( m_strRootPath != null && m_strRootPath.length() != 0 )
			{
				if ( m_strCurPath.compareTo(m_strRootPath) == 0 )
				{
					m_nDownKey = -1;
					
					return super.onKeyUp(keyCode, event);
				}
			}

			// Below the root, back opens the parent folder; at depth 0 it falls through to the
			// default handling.
			if ( m_nCurDepth > 0 )
			{
				moveFolder("..");
				m_nDownKey = -1;
				return ret;
			}
			break;
			
		default:
			break;
		}
		
		m_nDownKey = -1;
		ret = super.onKeyUp(keyCode, event);
		
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig)
	{
		// Compares with the stored values so the hooks run only when orientation or locale really
		// changed.
		if( m_nOrientation != _newConfig.orientation )
		{
			onOrientationChanged();
		}
		
		int nLocale = Utils.getLocaleType(_newConfig.locale);
		if ( m_nLocaleCode != nLocale )
		{
			onLocaleChanged(nLocale);
		}
		
		super.onConfigurationChanged(_newConfig);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _intent)
	{
		super.onActivityResult(_requestCode, _resultCode, _intent);
	}
	
	/**
	 * Saves the row and offset of the clicked item for this depth, then opens the item if it is a
	 * folder.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		FileListItem item = getFileItem(position);
		
		if ( item == null )
		{
			return;
		}
		
		m_oMapItemIdx.put(m_nCurDepth, position);
		m_oMapItemTop.put(m_nCurDepth, v.getTop());
		
		if( item.isFolder == true ) {
			String movePath = item.name;
			// A storage entry outside the internal storage directory is opened by its full path;
			// an entry inside it other than the directory itself is opened by name.
			if( item.isSDCard == true )
			{
				final String InternalSDPath = Environment.getExternalStorageDirectory( ).toString( );
				if( item.path.equals(InternalSDPath) == false && 
					item.path.startsWith( InternalSDPath + "/" ) )
				{
				}
				else
				{
					movePath = item.path;
				}
			}
			moveFolder( movePath );
		}
	}
	
	public void onButtonClick(View v)
	{
		
	}
	
	/**
	 * Stores the new orientation; the extra vendor and lock screen checks lead to no further work.
	 */
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;

		if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") )
		{
			if( Utils.isJBP() ) 
			{
				KeyguardManager myKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				boolean isLock = myKeyguardManager.inKeyguardRestrictedInputMode();
				if (isLock == false)
				{
				}
			}
		}
	}
	
	/**
	 * Rebuilds the storage entries so their names follow the new locale, then resets the empty
	 * text and title from resource ids.
	 */
	public void onLocaleChanged(int nLocale)
	{
		m_nLocaleCode = nLocale;
		
		if ( DeviceConfig.ExternalSD.useExternalSD() == true )
		{
			makeSDCardList();
		}
		if ( FileUtils.isSdcard( ) == false && isLocalStorage( ) == true )
		{
			m_tvEmptyText.setText(R.string.fm_msg_no_sdcard);
		}
		else if ( m_nEmptyTextId > 0 )
		{
			m_tvEmptyText.setText(m_nEmptyTextId);
		}
		else
		{
			m_tvEmptyText.setText(R.string.fm_msg_no_items);
		}
		
		if ( m_nTitleId != 0 )
		{
			m_tvTitle.setText(m_nTitleId);
		}
	}
	
	/**
	 * Called by setUpdateState with the new updatable flag; does nothing here.
	 */
	public void onUpdateState(boolean bUpdatable) 
	{
		
	}
	
	/**
	 * Can be called from a worker thread: the state is stored and the drawing is done by
	 * m_runUpdateProgress on the handler thread.
	 */
	public void onUpdateProgress(int nState)
	{
		m_nUpdateState = nState;
		m_oHandler.post(m_runUpdateProgress);
	}

	/**
	 * Posting defers the rebuild to the handler thread, so moveFolder and onResume can call this
	 * from anywhere.
	 */
	public void onUpdateList()
	{
		m_oHandler.post(m_runUpdateList);
	}
	
	public void onPostScan() {
		m_oHandler.post(m_runPostScan);
	}
	public void onPostUpdate()
	{
		m_oHandler.post(m_runPostUpdate);
	}
	
	/**
	 * Null or empty messages are dropped without posting.
	 */
	public void onToastMessage(String strMessage)
	{
		m_strToastMsg = strMessage;
		if (m_strToastMsg != null && m_strToastMsg.length() != 0 )
		{
			m_oHandler.post(m_runToastMsg);
		}
	}

	/**
	 * Builds the entries for the root level: internal storage first if it exists, then each
	 * configured external card, then each USB mount. Cards and mounts are added only when
	 * listFiles returns non-null, so unreadable ones are skipped.
	 */
	protected void makeSDCardList()
	{
		m_oSDCardList = new ArrayList<FileListItem>();
		
		String internalSD = Environment.getExternalStorageDirectory().toString();
		File sdFile = new File(internalSD);
		if (sdFile.exists() == true)
		{
			FileListItem listItem = new FileListItem();
			Bitmap bmIcon = BitmapFactory.decodeResource( getResources(), R.drawable.ico_embedded_memory_nosub_normal);
			
			listItem.name = sdFile.getName();
			// Under one vendor value, the internal storage entry takes its name from a resource
			// instead of the directory name.
			if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03"))
			{
				listItem.name  = getResources().getString( R.string.fm_device_storage_name );
			}
			listItem.isFolder = true;
			listItem.isSDCard = true;
			listItem.type = 1;
			listItem.path = sdFile.getAbsolutePath();
			listItem.size = 0;
			listItem.updateTime = sdFile.lastModified();
			listItem.icon = bmIcon;
			
			m_oSDCardList.add(listItem);
		}

		for (int i = 0; i < DeviceConfig.ExternalSD.getCount(); i++)
		{
			// In the mode reported by isKnoxMode, or when isKkDisuseExternal is true, the loop
			// ends and no external card is added.
			if ( Utils.isKnoxMode(this.getApplicationContext()) == true ) 
			{//knox 모드일경우는 sdcard를 추가하지 않는다.
				break;
			}

			if ( CMModelDefine.isKkDisuseExternal() == true )
			{
				break;
			}
			
			File sdCardPath = new File( DeviceConfig.ExternalSD.getFolderPath( i ) );
			if ( sdCardPath.exists( ) )
			{
				File[] files = sdCardPath.listFiles();
				if(files != null)
				{
					String degtSdcardname = DeviceConfig.ExternalSD.getFolderName( getResources(), i );
					Bitmap degtSdcardIcon = DeviceConfig.ExternalSD.getFolderIcon( getResources(), i );
					
					FileListItem listItem = new FileListItem();
					// Uses the configured name when there is one, otherwise the directory name.
					if( degtSdcardname == null ) {
						degtSdcardname = sdCardPath.getName();
					}
					listItem.name = degtSdcardname;
					if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03"))
					{
						if ( listItem.name.equals("extSdCard") == true )
						{
							listItem.name = getResources().getString( R.string.fm_SD_memory_card_name );
						}
					}
					listItem.isFolder = true;
					listItem.isSDCard = true;
					listItem.type = 1;
					listItem.path = sdCardPath.getAbsolutePath();
					listItem.size = 0;
					listItem.updateTime = sdCardPath.lastModified();
					listItem.icon = degtSdcardIcon;
				
					m_oSDCardList.add(listItem);
				}
    		}
    	}
		
		ArrayList<String> oUsbMountList	= DeviceConfig.ExternalSD.getUSBMountList( this );
		int nUSBCount 		= oUsbMountList.size(); 
		for( int ui = 0; ui < nUSBCount; ui++ )
		{
			File usbFolder 	= new File( oUsbMountList.get( ui ) );
			if( usbFolder.exists( ) == true )
			{
				File[] files = usbFolder.listFiles();
				if(files != null)
				{
					// A mount without a folder name is skipped.
					String folderName 	= Utils.getFolderName( oUsbMountList.get( ui ) );
					if( folderName == null ) {
						continue;
					}
					
					Bitmap bmIcon 		= BitmapFactory.decodeResource( getResources(), R.drawable.ico_usbdrive_nosub_normal);
					
					FileListItem listItem = new FileListItem();
					listItem.name 				= folderName;
					listItem.isFolder 			= true;
					listItem.isSDCard 			= true;
					listItem.type 				= 1;
					listItem.path 				= usbFolder.getAbsolutePath();
					listItem.size 				= 0;
					listItem.updateTime 		= usbFolder.lastModified();
					listItem.icon 				= bmIcon;
					// USB entries are the only ones given this flag.
					listItem.isFormTypeImpossibility = true;
					
					m_oSDCardList.add(listItem);					
				}
    		}
    	}
	}
	
	/**
	 * Appends the entries for rootPath to m_oFileList on the worker thread; with no storage
	 * present, as FileUtils.isSdcard reports it, nothing is added and the empty screen follows.
	 */
	protected void makeLocalFileList(String rootPath)
	{
		if ( FileUtils.isSdcard( ) == false ) 
		{
			return;
		}
		
		// Below the root, a ".." entry is added first, but not in select mode 1 and not in the
		// normal internal mode.
		if (rootPath.compareToIgnoreCase(getRootPath(FMDefine.Type.LOCAL)) != 0 )
		{
			if (getSelectMode() != 1 )
			{ 
				if( m_nInternalMode != FMDefine.InternalMode.FILE_NORMAL )
				{
					FileListItem listItem = new FileListItem();
					
					listItem.isFolder = true;
					listItem.type = 1;
					listItem.path = m_strCurPath;
					listItem.name = "..";
					
					m_oFileList.add(listItem);
				}
			}
		}
		
		// At the root with storage entries, clones of them are added, not the shared items.
		if (rootPath.compareToIgnoreCase(getRootPath(FMDefine.Type.LOCAL)) == 0 && m_oSDCardList != null )
		{
			{
				for (int i = 0; i < m_oSDCardList.size(); i++)
				{					
					m_oFileList.add(m_oSDCardList.get(i).cloneItem());
				}
			}
		}
		else
		{
			File fRoot = new File(rootPath);
			m_nCurUpdate = fRoot.lastModified();
			
			// Each entry accepted by the folder filter becomes a folder item whose path is the
			// current folder and whose name is the entry name.
			if ( fRoot != null && m_oFolderFilter != null )
			{
				m_oFolderFilter.setPath(rootPath);
				File[] fileList = fRoot.listFiles(m_oFolderFilter);
				
				if ( fileList != null )
				{
					for (File file : fileList)
					{
						if ( m_bShowHidden == false && file.isHidden() == true )
							continue;
						
						FileListItem listItem = new FileListItem();
						
						listItem.isFolder = true;
						listItem.type = 1;
						listItem.path = m_strCurPath;
						listItem.name = file.getName();
						listItem.size = 0;
						listItem.updateTime = file.lastModified();
						
						// A directory that the SD helper reports as a card directory gets the icon
						// registered for its name, and counts as a card only when such an icon
						// exists.
						if ( DeviceConfig.SdDetectHelper.isSdCardDirectory( file, rootPath ) == true )
						{
							listItem.icon = getSDCardIcon(listItem.name);
							if ( listItem.icon != null )
								listItem.isSDCard = true;
						}
						
						m_oFileList.add(listItem);
					}
				}
			}
		}
	}

	/**
	 * Restores the saved spot of the current depth: with nothing saved the list goes to the top;
	 * an index past the end is clamped to the last item, e.g. 30 with 25 items gives 24.
	 */
	private void setCurrentPosition()
	{
		Integer nPosIdx = m_oMapItemIdx.get(m_nCurDepth);
		Integer nPosTop = m_oMapItemTop.get(m_nCurDepth);
		
		if ( nPosIdx == null )
		{
			m_lvFileList.setSelectionFromTop(0, 0);
		}
		else
		{
			int item = 0;
			
			if ( nPosIdx >= m_oFileAdapter.getCount() )
			{
				nPosIdx = m_oFileAdapter.getCount() - 1;
			}
			
			if ( nPosTop == null )
			{
				nPosTop = 0;
			}
		
			// Index 0 leaves the list where setAdapter put it, which is at the top.
			if ( nPosIdx > 0 )
			{
				item = nPosIdx;
				m_lvFileList.setSelectionFromTop(item, nPosTop);
			}
		}
	}
	
	/**
	 * Rebuilds the list of the pending folder in the background; it returns at once while another
	 * rebuild runs or while a scan dialog is showing.
	 */
	protected void updateList()
	{	
		if ( isUpdatable() == false )
		{
			CMLog.d(tag, "updatelist ---- is not updatable return ");
			offProgressDlg();
			return;
		}
		
		if ( m_oScanProgress != null )
		{
			if ( m_oScanProgress.isShowing() == true )
			{
				return;
			}
		}

		m_oUpdateThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CMLog.d(tag, "updatelist - updateThread - start - storageType : " + m_nStorageType);
				
				// The scroll listener is removed while the list is rebuilt; updateScreen puts it
				// back when there are items.
				m_oHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_lvFileList.setOnScrollListener(null);
					}
				});
				
				// A new list object each time, so the adapter keeps the old one until updateScreen
				// swaps it in.
				m_oFileList = new ArrayList<FileListItem>();
				
				switch (m_nStorageType)
				{
					case FMDefine.Type.LOCAL:						
						makeLocalFileList(m_strCurPath);
						break;
					default :
						break;
				}
				
				onPostUpdate();
			}
		});
		
		// Waits one second, so short rebuilds never show progress; then shows it and raises the
		// color count by one every 10 ms up to 160, after which it checks once a second until the
		// rebuild ends.
		m_oProgressThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CMLog.d(tag, "updatelist - progress thread run");
				
				try
				{
					CMLog.d(tag, "updatelist - progress thread sleep");
					
					Thread.sleep(1000);
				} 
				catch (InterruptedException e)
				{
					CMLog.d(tag, "updatelist - Interrupted Exception");
				}
				
				if ( m_bDestroy == true )
				{
					CMLog.d(tag, "updatelist - activity destroy!, progress thread end");
					
					return;
				}
				
				if (isUpdatable() == false && m_bIsUpdated != true)
				{
					m_bIsUpdated = true;
					CMLog.d(tag, "updatelist - progress start");
					
					onUpdateProgress(UPDATE_PROGRESS_START);
				}
				
				int nSleepTime = 10;
				m_nUpdateColor = 0;
				while (isUpdatable() == false && m_bDestroy != true )
				{
					try
					{
						Thread.sleep(nSleepTime);
					}
					catch (InterruptedException e)
					{
					}
					
					if (m_nUpdateColor < 160 )
					{
						m_nUpdateColor++;
						onUpdateProgress(UPDATE_PROGRESS_COLOR);
					}
					else
					{
						nSleepTime = 1000;
					}
				}
				
				CMLog.d("FileBaseActivity", "updatelist - progress thread end");
				
				onUpdateProgress(UPDATE_PROGRESS_END);
				m_bIsUpdated  = false;
			}
		});
		
		// The pending path becomes current and the list is disabled before either thread starts,
		// so both threads see the rebuild as running.
		setCurState();
		setUpdateState(true);
		
		m_oProgressThread.start();
		m_oUpdateThread.start();
		
		m_ibScrollButton.setVisibility(View.GONE);
	}
	
	public void clearSDCard()
	{
		m_oMapSDCardTable.clear();
	}
	
	public void addSDCardIcon(String name, Bitmap bmIcon)
	{
		m_oMapSDCardTable.put(name, bmIcon);
	}
	
	public Bitmap getSDCardIcon(String name)
	{
		return m_oMapSDCardTable.get(name);
	}

	/**
	 * Runs on the UI thread after a rebuild; the adapter is detached while its list is replaced
	 * and sorted, then attached again.
	 */
	protected void updateScreen()
	{
		CMLog.d(tag, "updateScreen");
		
		if (m_bDestroy == true )
		{
			return;
		}
		
		m_lvFileList.setAdapter(null);
		m_oFileAdapter.setList(m_oFileList);
		
		// The list is sorted except for the ROOT storage type, which keeps the order it was built
		// in.
		if ( m_oFileAdapter.getCount() > 0 && m_nStorageType != FMDefine.Type.ROOT )
		{
			m_oFileAdapter.sortFileList();
		}
		
		m_lvFileList.setAdapter(m_oFileAdapter);
		
		if ( m_oFileAdapter.getCount() > 0 )
		{
			m_lvFileList.requestFocus();
			m_lvFileList.setOnScrollListener(m_oScrollListener);
			
			// In select mode with more than 100 items an arrange dialog is opened; back inside it
			// only sets m_bCancelSelect, and m_runPostSelect closes it.
			if ( m_nSelectMode != 0 && m_oFileAdapter.getCount() > 100 )
			{
				m_oSelectProgress = new ProgressDialog(this);
				
				m_oSelectProgress.setMessage(getString(R.string.fm_msg_progress_arrange));
				m_oSelectProgress.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						if( Utils.isSystemKey(keyCode) )
						{
							return false;
						}

						m_nDownKey = -1;
						
						switch(keyCode)
						{
						case KeyEvent.KEYCODE_BACK:
							m_bCancelSelect = true;
							break;
						}
						
						return true;
					}
				});
				
				m_oSelectProgress.show();
				
				m_bCancelSelect	= false;
			}
			
			showEmptyScreen(false);
			m_oFileAdapter.notifyDataSetChanged();
			
			// Restores the saved spot when any depth has one; otherwise the list starts at the
			// top.
			if (m_oMapItemIdx.size() != 0) {
				setCurrentPosition();
			} else {
				m_lvFileList.setSelectionFromTop(0, 0);
			}
			
			// A file requested through setCurFile is scrolled to the top when found, the last
			// match winning, and is then forgotten.
			if ( m_strCurFile != null )
			{
				for (int i = 0; i < m_oFileAdapter.getCount(); i++)
				{
					FileListItem item = (FileListItem)m_oFileAdapter.getItem(i);
					
					if ( item.getFullFileName().equals(m_strCurFile) )
					{
						m_lvFileList.setSelectionFromTop(i, 0);
					}
				}
				
				m_strCurFile = null;
			}
			
			// Outside select mode the list is re-enabled here; in select mode that is left to
			// m_runPostSelect.
			if ( m_nSelectMode == 0 )
			{
				setUpdateState(false);
			}
		}
		else
		{
			// An empty folder leaves select mode, shows the empty screen and re-enables the list.
			if ( m_nSelectMode != 0 )
			{
				setSelectMode(0);
			}
			
			if (m_oFileAdapter.getCount() > 0) {
				showEmptyScreen(false);
			} else  {
				showEmptyScreen(true);
			}
			
			setUpdateState(false);
		}
		
		for (int i = 0; i < m_oFileAdapter.getCount(); i++)
		{
			FileListItem item = (FileListItem)m_oFileAdapter.getItem(i);
			
			if ( item.isFolder == false )
				break;
		}
	}
	
	/**
	 * Commits the pending navigation; updateList calls it before the worker reads m_strCurPath.
	 */
	public void setCurState()
	{
		m_nCurDepth = m_nTmpDepth;
		m_strCurPath = m_strTmpPath;
	}
	
    /**
     * Copies the current state into the pending one, so a following updateList stays in the same
     * folder.
     */
    public void setTmpState()
    {
    	m_nTmpDepth = m_nCurDepth;
    	m_strTmpPath = m_strCurPath;
    }

	/**
	 * Stores resource ids for the empty screen; a value of zero or less keeps the default image
	 * and text.
	 */
	public void setEmptyScreen(int nImageId, int nTextId)
	{
		m_nEmptyImageId = nImageId;
		m_nEmptyTextId = nTextId;
	}
	
	public void showEmptyScreen(boolean bShow)
	{
		if( bShow == true)
		{
			m_ivEmptyImage.setVisibility(View.GONE);
			
			// With local storage and no storage present, the no-card image and text are shown
			// whatever ids were set.
			if ( FileUtils.isSdcard( ) == false && isLocalStorage( ) == true )
			{
				m_tvEmptyText.setText(R.string.fm_msg_no_sdcard);
				
				m_ivEmptyImage.setImageResource(R.drawable.img_no_sdcard);
				m_ivEmptyImage.setVisibility(View.VISIBLE);
			}
			else
			{
				LinearLayout.LayoutParams oLayout = (LinearLayout.LayoutParams)m_tvEmptyText.getLayoutParams();
				
				// A custom text uses a 25.5 dp top margin and no default image; the default text
				// uses 10 dp under the default image. A custom image replaces either.
				if ( m_nEmptyTextId > 0 )
				{
					oLayout.topMargin = Utils.dipToPixel(this, 25.5f);

					m_tvEmptyText.setLayoutParams(oLayout);
					m_tvEmptyText.setText(m_nEmptyTextId);
				}
				else
				{
					m_ivEmptyImage.setImageResource(R.drawable.img_no_toc);
					m_ivEmptyImage.setVisibility(View.VISIBLE);
					
					oLayout.topMargin = Utils.dipToPixel(this, 10.0f);

					m_tvEmptyText.setLayoutParams(oLayout);
					m_tvEmptyText.setText(R.string.fm_msg_no_items);
				}
				
				if ( m_nEmptyImageId > 0 )
				{
					m_ivEmptyImage.setImageResource(m_nEmptyImageId);
					m_ivEmptyImage.setVisibility(View.VISIBLE);
				}
			}
			
			m_lvFileList.setVisibility(View.GONE);
			m_layoutEmpty.setVisibility(View.VISIBLE);
		}
		else
		{
			m_lvFileList.setVisibility(View.VISIBLE);
			m_layoutEmpty.setVisibility(View.GONE);
		}
		
		// Called on every show and hide so screens that override setButtonState can match their
		// buttons to the list.
		setButtonState();
	}

	/**
	 * Only type 1 is stored; any other type leaves the storage type as it was. In every case
	 * navigation resets to the storage root.
	 */
	public void setStorageType(int nType, String strId, String strToken1, String strToken2, int nServiceType)
	{
		switch (nType)
		{
		case 1:
	    	m_nStorageType = nType;
	    	m_nServiceType = nServiceType;
	        break;
		}
		
		initState();
	}
	
	/**
	 * Sets current and pending state to strCurPath, with the depth taken from its slashes less
	 * those of the root; a null or empty path, or one that gives a negative depth, changes
	 * nothing.
	 */
	public void setCurPath(String strCurPath, boolean bLocalStorage)
	{
		if ( strCurPath == null || strCurPath.length() == 0 )
		{
			return;
		}
		
		int nLength = strCurPath.length();
		int nDepth = 0;
		
		for (int i = 0; i < nLength; i++)
		{
			if( strCurPath.charAt(i) == '/' )
			{
				nDepth++;
			}
		}
		
		if ( bLocalStorage == true )
		{
			// With the "/" root, the slashes of the first storage entry that prefixes the path are
			// taken away and one added back: "/mnt/card/Docs" under "/mnt/card" gives 3 - 2 + 1 =
			// 2.
			if ( LOCAL_ROOT_PATH.equals("/") == true )
			{
				if( m_oSDCardList != null )
				{
					for (int i = 0; i < m_oSDCardList.size(); i++)
					{
						String sdCardPath = m_oSDCardList.get(i).path;
						if( strCurPath.startsWith(sdCardPath) == true)
						{
							nLength = sdCardPath.length();
							for (int j = 0; j < nLength; j++)
							{
								if( sdCardPath.charAt(j) == '/' )
								{
									nDepth--;
								}
							}

							nDepth++;
							break;
						}
					}
				}
			}
			else
			{
				// Otherwise the slashes of LOCAL_ROOT_PATH are subtracted, so a root with 3
				// slashes and a path one folder below it with 4 give depth 1.
				String strTmpPath = LOCAL_ROOT_PATH;
				nLength  = strTmpPath.length(); 
				for (int i = 0; i < nLength; i++)
				{
					if( strTmpPath.charAt(i) == '/' )
					{
						nDepth--;
					}
				}
			}
		}
		
		if ( nDepth >= 0 )
		{
			m_nCurDepth = nDepth;
			m_strCurPath = strCurPath;
			
			m_nTmpDepth = nDepth;
			m_strTmpPath = strCurPath;
			
			m_nCurUpdate = 0;
		}
	}
	
	public String getCurPath()
	{
		return m_strCurPath;
	}
	
	public void setCurFile(String strCurFile)
	{
		m_strCurFile = strCurFile;
	}
	
	public void setCurFileId(String fileName)
	{
		m_strCurFileId = fileName;
	}
	
	public String getCurFileId()
	{
		return m_strCurFileId;
	}
	public String getStorageId()
	{
		return m_strStorageId;
	}

	public int getServiceType()
	{
		return m_nServiceType;
	}
	
	public void setRootPath(String strRootPath)
	{
		m_strRootPath = strRootPath;
	}
	
	/**
	 * True only for the local storage type.
	 */
	public boolean isLocalStorage()
	{
		return ( m_nStorageType == FMDefine.Type.LOCAL ? true : false );
	}
	
	/**
	 * True means a rebuild is starting: the flag is stored inverted and the list and its frame are
	 * disabled until this is called with false.
	 */
	public void setUpdateState(boolean bUpdate)
	{
		m_nUpdateColor   = 0;
		m_bUpdatable = !bUpdate;
		
		if ( m_layoutFileList != null )
		{
			m_layoutFileList.setEnabled(m_bUpdatable);
		}
		
		m_lvFileList.setEnabled(m_bUpdatable);
		
		onUpdateState(m_bUpdatable);
	}
	
	/**
	 * Changing the mode clears the selection only while the adapter is attached to the list; the
	 * adapter is told to redraw either way.
	 */
	public void setSelectMode(int nMode)
	{
		if( m_nSelectMode != nMode )
		{
			m_nSelectMode = nMode;
			
			if (m_oFileAdapter != null && m_oFileAdapter == m_lvFileList.getAdapter() )
			{
				m_oFileAdapter.clearSelectedList();
			}
		}
		
		if (m_oFileAdapter != null )
		{
			m_oFileAdapter.notifyDataSetChanged();
		}
	}
	
	public int getSelectMode()
	{
		return m_nSelectMode;
	}
	
	public boolean isUpdatable()
	{
		return m_bUpdatable;
	}
	
	/**
	 * Type 1 maps to LOCAL_ROOT_PATH and other types to the empty string; a non-empty custom root
	 * replaces either.
	 */
	public String getRootPath(int nType)
	{
		String strRootPath = "";
		switch (nType)
		{
		case 1:
			strRootPath = LOCAL_ROOT_PATH;
			break;
		}
		
		if ( m_strRootPath != null && m_strRootPath.length() != 0 )
		{
			strRootPath = m_strRootPath;
		}
		
		return strRootPath;
	}
	
	/**
	 * 각 화면마다 오버라이딩
	 */
	public void setButtonState()
	{
	}
	
	public void setShowExt(boolean bShow)
	{
		m_oFileAdapter.setShowExt(bShow);
	}

	public boolean getShowExt()
	{
		return m_oFileAdapter.getShowExt();
	}
	
	/**
	 * Closes whichever progress display the configuration flag selects; dismiss is guarded because
	 * the window may already be gone.
	 */
	protected void offProgressDlg()
	{
		if ( CMModelDefine.B.SHOW_FILE_LIST_DIALOG() == true )
		{
			if ( m_oUpdateProgress != null && m_oUpdateProgress.isShowing() == true )
			{
				try {
					m_oUpdateProgress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			m_layoutProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the display name of the storage entry whose path equals strPath exactly; null when
	 * not local, when external SD support is off, when the entries were never built, or when
	 * nothing matches.
	 */
	public String getSDCardName(String strPath)
	{
		if ( m_nStorageType != FMDefine.Type.LOCAL )
			return null;
		
		if ( DeviceConfig.ExternalSD.useExternalSD() == false )
			return null;
		
		if( m_oSDCardList == null )
			return null;
		
		for (int i = 0; i < m_oSDCardList.size(); i++)
		{
			FileListItem item = m_oSDCardList.get(i);
			if ( strPath.equals(item.path) )
			{
				return item.name;
			}
		}
		
		return null;
	}
	
	/**
	 * Same checks as getSDCardName; true only for an exact match on a storage entry path, so
	 * folders below an entry return false.
	 */
	public boolean isSDCardPath( String filePath )
	{
		if ( m_nStorageType != FMDefine.Type.LOCAL ) {
			return false;			
		}		
		if ( DeviceConfig.ExternalSD.useExternalSD() == false ) {
			return false;
		}				
		if( m_oSDCardList == null ) {
			return false;
		}		
		for (int i = 0; i < m_oSDCardList.size(); i++) {
			FileListItem item = m_oSDCardList.get( i );
			if(filePath.equals(item.path)) {
				return true;
			}
		}
		return false;
	}
	    	
	/**
	 * Sets the pending path and depth and posts a rebuild; the current state changes only when
	 * updateList commits it.
	 */
	public void moveFolder(String name)
	{
		if (name.compareTo("..") == 0 )
		{
			// Going up drops the saved spot of the level being left, so entering it again starts
			// at the top.
			m_oMapItemIdx.remove(Integer.valueOf(m_nCurDepth));
			m_oMapItemTop.remove(Integer.valueOf(m_nCurDepth));
			
			if ( m_nCurDepth > 0 )
			{
	        	m_nTmpDepth = m_nCurDepth - 1;

	        	// From a storage entry, up goes to the "/" root level; otherwise the last segment
	        	// is cut off, "/a/b" giving "/a" and "/a" giving "/".
	        	if ( isSDCardPath(m_strCurPath) == true )
	        	{
	        		m_strTmpPath = "/";
	        	}
	        	else
	        	{
	        		int index = m_strCurPath.lastIndexOf('/');
	        		if ( index >= 0 )
	        		{
	        			m_strTmpPath = m_strCurPath.substring(0, index);
	        			if (m_strTmpPath.length() == 0 )
	        			{
	        				m_strTmpPath = "/"; 
	        			}
	        		}
	        	}
			}
		}
		else
		{
			m_nTmpDepth = m_nCurDepth + 1;
			// A storage entry path is used as is; otherwise the name is appended, "/" + "x" giving
			// "/x" and "/a" + "x" giving "/a/x".
			if ( isSDCardPath(name) == true )
			{
				m_strTmpPath = name;
			}
			else
			{
				m_strTmpPath = (m_strCurPath.compareTo("/") == 0) ? m_strCurPath + name : m_strCurPath + "/" + name;
			}
		}
		
		onUpdateList();
		
		if ( m_bShowPath == true )
		{
			onToastMessage(m_strTmpPath);
		}
	}

	
	/**
	 * Returns null once onDestroy has dropped the adapter.
	 */
	protected FileListItem getFileItem(int nIndex)
	{
		if ( m_oFileAdapter == null )
		{
			return null;
		}
		
		return (FileListItem)m_oFileAdapter.getItem(nIndex);
	}

	/**
	 * SD카드 아이콘을 등록한다.
	 */
	private void setSDCardConfig()
	{
		// Only the first configured card folder name gets an icon; an entry missing a name or icon
		// is skipped.
		for (int i = 0; i < 1; i++)
    	{
	    	String name = DeviceConfig.SDCardList.SDCARD_FOLDER_NAME[i];
			Bitmap bmIcon = BitmapFactory.decodeResource( getResources(), DeviceConfig.SDCardList.SDCARD_FOLDER_ICON[i]);
			if ( name != null && bmIcon != null )
			{
				addSDCardIcon(DeviceConfig.SDCardList.SDCARD_FOLDER_NAME[i], bmIcon);
	    	}
    	}
	}

	/**
	 * The configured value "0" means no position query receiver and gives null.
	 */
	public IntentFilter getFindByPositionIntentFilter( )
	{
		String filter = CMModelDefine.S.RECV_INTENT_FIND_BY_POS( );
		if( filter.compareTo( "0" ) == 0 )
			return null;
		
		return new IntentFilter( filter );
	}
	
	/**
	 * Returns the full path of the list item under screen point (x, y), or an empty string while a
	 * rebuild runs, when the point is outside the list or when no item is there.
	 */
	protected String getFileByPosition( int x, int y )
	{
		String strPath = "";
		if( !isUpdatable( ) )
			return strPath;
		
		int left  = 0;
		int top   = 0;
		
		// 루트 뷰까지 올라가며 리스트의 화면상 위치를 계산
		View view = m_lvFileList;
		View rootView = view.getRootView( );
		while( view != rootView )
		{
			left += view.getLeft( );
			top  += view.getTop( );
			
			view = (View) view.getParent( ); 
		}
		
		// Right and bottom are inclusive, so a 480 px wide list at left 0 covers x from 0 to 479.
		int right = left + m_lvFileList.getWidth( ) - 1;		
		int bottom = top + m_lvFileList.getHeight( ) - 1;
		
		if( x < left || x > right || y < top || y > bottom )
			return strPath;
		
		// The point is made relative to the list before pointToPosition.
		x -= left;
		y -= top;
		int position = m_lvFileList.pointToPosition(x, y);		
		FileListItem item = (FileListItem) m_oFileAdapter.getItem(position);		
		if( item == null )
			return strPath;		
		
		strPath = item.path + "/" + item.getFullFileName( );
		return strPath;
	}

	/**
	 * Receiver callback: the coordinates default to -1, which falls outside the list and gives an
	 * empty path.
	 */
	@Override
	public void isFindByPositionAction(Context context, Intent intent)
	{
		final int x = intent.getIntExtra( "pos_x", -1 );
		final int y = intent.getIntExtra( "pos_y", -1 );
		// A new thread looks up the item and broadcasts the answer with the path in the "filepath"
		// extra; any exception ends the thread without a reply.
		Thread thread = new Thread(null, new Runnable( )
		{
			@Override
			public void run( )
			{
				try{
					String filePath = getFileByPosition( x, y );
					Intent intent = new Intent( CMModelDefine.S.SEND_INTENT_FIND_BY_POS( ) );
					intent.putExtra( "filepath", filePath );
					FileBaseActivity.this.sendBroadcast( intent );
				}
				catch( Exception e )
				{
					;
				}
			}
		});
		thread.start( );
	}
}
