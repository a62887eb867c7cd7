/*
 * Inflates the document screen's top bar into the activity's action bar layout and wires its
 * buttons: save, undo, redo, draw, find and menu. It also wires a pen-draw toolbar, and it
 * forwards taps to the owning viewer activity and its engine interface. The constructor maps an
 * extension code to a document type; that type later decides which activity subclass is cast to,
 * which icons show and what the popup menus hold. Save and menu taps build one shared
 * ActionBarPopupMenu, filled per document type and enabled item by item through
 * checkPopoverItemEnable, whose clicks arrive at mPopoverListener. Undo and redo are refreshed
 * from engine status bits in updateMainActionBar, and MainActionBarFinalize detaches handlers, the
 * popup and all listeners at teardown.
 */
package com.privenex.office.actionbar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.OfficeDownloadFromSamsungApps;
import com.privenex.polarisoffice5.common.HoveringManager;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

import java.util.Locale;

/**
 * Implementing the engine constant interfaces lets the eEV_ names be used unqualified. The spell
 * checker listener interface lets this object be passed to newSpellCheckerSession; both of its
 * suggestion callbacks have empty bodies.
 */
public class MainActionBar implements LocaleChangeListener,
	E.EV_VIEWMODE_TYPE,
	E.EV_DOCTYPE,
	EvBaseE.EV_ACTIONBAR_EVENT,	
	E.EV_REDO_UNDO,
	E.EV_STATUS,
	E.EV_GUI_EVENT,
	E.EV_EDIT_OBJECT_TYPE,
	E.EV_DOCEXTENSION_TYPE,
	E.EV_EDIT_CURSOR_MODE,
	E.EV_ZOOM_TYPE,
	E.EV_KEY_TYPE,
	E.EV_PEN_MODE,
	SpellCheckerSession.SpellCheckerSessionListener
{
	/**
	 * The ACTIONBAR_DRAW_ values are what changeDrawMode compares against; mDrawMode starts at
	 * ACTIONBAR_DRAW_NONE in the constructor.
	 */
	public static final int ACTIONBAR_DRAW_LASSO = 3;
	public static final int ACTIONBAR_DRAW_NONE = 0;
	public static final int ACTIONBAR_DRAW_SHAPE = 1;
	public static final int ACTIONBAR_DRAW_TABLE = 2;
	/**
	 * ACTIONBAR_SAVE and ACTIONBAR_MENU pick which item builder setPopoverItem runs and which menu
	 * type the shared ActionBarPopupMenu is created or switched to.
	 */
	public static final int ACTIONBAR_MENU = 3;
	public static final int ACTIONBAR_PRINT_MENU = 6;
	public static final int ACTIONBAR_SAVE = 0;
	/**
	 * Head types passed to showInsertPanel by popup items 17 and 89.
	 */
	private static final int INSERT_SHAPE = 1;
	private static final int INSERT_SYMBOL = 2;

	/** Log Cat */
	private final String LOG_CAT = "MainActionBar";
	/** Application Activity*/
	private EvBaseViewerActivity mActivity = null;
	/**
	 * Operation info for word and slide documents, refreshed in updateMainActionBar before it
	 * calls changeUndoRedoLayout, which reads its nStatusOP bits: 2 for undo and 1 for redo.
	 */
	private EV.BWP_OP_INFO mBWPInfo = null;
	
	/** ActionBar Top Layout*/
	private LinearLayout mActionBarView = null;
	/** ActionBar PenDrawToolbar Layout*/
	private LinearLayout mPenDrawToolbar = null;
	/** Global ActionBar Layout */
	private LinearLayout mViewRoot = null;
	/** ActionBar Layout */
	private LinearLayout mViewActionBar = null;
	/** ActionBar Save ImageButton */
	private ImageButton mViewSave = null;
	/** ActionBar Title Layout */
	private TextView mViewTitle = null;
	/** ActionBar UndoRedo Layout */
	private LinearLayout mViewUndoRedoLayout = null;
	/** ActionBar Undo ImageButton*/
	private ImageButton mViewUndo = null;
	/** ActionBar Redo ImageButton*/
	private ImageButton mViewRedo = null;
	/** ActionBar Draw  ImageButton*/
	private ImageButton mViewDraw = null;
	/** ActionBar Find ImageButton*/
	private ImageButton mViewFind = null;
	/** ActionBar Menu ImageButton*/
	private ImageButton mViewMenu = null;
	
	/** PenDrawToolbarPen ImageButton*/
	private ImageButton mPenDrawToolbarPen = null;
	/** PenDrawToolbarLasso ImageButton*/
	private ImageButton mPenDrawToolbarLasso = null;
	/** PenDrawToolbarErase ImageButton*/
	private ImageButton mPenDrawToolbarErase = null;
	/** PenDrawToolbarEraseAll ImageButton*/
	private ImageButton mPenDrawToolbarEraseAll = null;
	/** PenDrawToolbarPanning ImageButton*/
	private ImageButton mPenDrawToolbarPanning = null;
	
	/** fileName 저장 */
	String  mFileName  = null;
	/** draw 정보 중복체크용 */
	private int mDrawMode = 0;
	/**document type*/
	private int mDocType = 0;
	/**document extension type*/
	private int mDocExtType = 0;
	/** file path */
	private String mDocOpenPath = null;
	float ActionListItemNumber = 0;
	
	/** Undo, Redo edit status */
	private long m_nEditStatus = 0;	
	/** ActionBar Command ID */
	private int m_TouchCmdID = 0;
	
	/** ReflowView and OriginalView */
	private boolean m_bNoMarginView = false;
	/** 전체 파일로드가 완료되었는가 여부 */
	private boolean mTotalLoadComplete = false;
	/**
	 * While true, updateMainActionBar returns at once, so the title stays in place of undo and
	 * redo; sheetProtect sets it and sheetUnProtect clears it.
	 */
	private boolean mStopUndoRedoCheck = false;
	
	/** 파일이름 딜레이 시간 체크*/
	public boolean mFileNameShow = false;
	/** 암호설정 화면 플래그 */
	public boolean mPassWordActivity = false;
	/** 삼성 프린터 설치 유무*/
	public boolean mbSamsungPrint = false;
	/** true undo/redo count 1이상 / false 0 */
	public boolean mbUndoRedoStatus = false;
	
	/** PopMenu listener */
	private View.OnClickListener mPopoverListener = null;
	/**
	 * Created lazily on the first save or menu tap, then reused by switching its menu type; it is
	 * released and set to null in MainActionBarFinalize.
	 */
	private ActionBarPopupMenu mMenuPopup = null;
	
	private Handler mShowPanelHandler = null;
	private Runnable mShowPanelRunnable = null;
	
	/**
	 * Set from outside through setPenCustomColor; hideToolbarDrawmodeDelay resets it to false when
	 * it closes the pen options panel.
	 */
	private boolean mPenCustomColor = false;
	/** hover 설정 유무 변수 */
	private HoveringManager mHovermanager = null;
	/** delay 버튼 처리 핸들러 */
	private	Handler delayButtonHandler = null;
	/**
	 * Holds the latest reselect task posted by delayButton, so drawmode_runToolbar can remove it
	 * when another tool is tapped first.
	 */
	private Runnable delayButtonRunnable = null;	
	
	/** Key Down Event */
	View.OnKeyListener mKeyListener = new View.OnKeyListener()
	{		
		// Attached to every top bar view. The video stop below runs for every event, but only
		// key-down events reach the key switch; key-up events return false so they pass through.
		@Override
		public boolean onKey( View v, int keyCode, KeyEvent event )
		{
			// Document type 3 always runs inside a PPTMainActivity, given the cast, and any
			// playing video is stopped before the key is handled.
			if( mDocType == 3 )
				((PPTMainActivity)mActivity).onStopVideo();
			
			if (event.getAction() != KeyEvent.ACTION_DOWN )
			{
				return false;
			}
			
			switch (keyCode)
			{
			// On Ice Cream Sandwich and later, F2 hands focus back to the document here; it then
			// falls through to the soft-right and Escape cases, so an open popup is also closed.
			case KeyEvent.KEYCODE_F2:
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
					mActivity.setFocus();
				// fall through
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				// Below Ice Cream Sandwich the focus hand-off happens here instead, for both F2
				// and soft-right, so each path moves focus back to the document once.
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
				{					
					mViewMenu.clearFocus();
					mActivity.setFocus();
				}
				// fall through
			case KeyEvent.KEYCODE_ESCAPE:
				// These keys are consumed only when a popup was open and got closed; otherwise the
				// switch breaks and the final false lets the key go on.
				if (mMenuPopup != null && mMenuPopup.isShowing())
				{
					mMenuPopup.dismiss();
					
					mViewMenu.clearFocus();
					mActivity.setFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				mViewMenu.clearFocus();
				mActivity.setFocus();
				break;
			// Up and down return false untouched, leaving focus movement to the platform.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return false;
			// Left and right close an open popup but still return false, so focus can move to the
			// next button.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mMenuPopup != null && mMenuPopup.isShowing())
				{
					mMenuPopup.dismiss();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				break;
			// Tab returns focus to the document yet reports the key as unhandled.
			case KeyEvent.KEYCODE_TAB:
				mViewMenu.clearFocus();
				mActivity.setFocus();
				return false;
			// Any key not listed is reported as handled, so it goes no further from the focused
			// top bar view.
			default:
				return true;
			}
			return false;
		}
	};
	
	/** ActionBar Long Click Event */
	View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() 
	{	
		// Shows a tooltip with the button's label anchored to the bar. This happens only in viewer
		// mode and only for the listed ids; any other case returns false so the long press falls
		// back to a normal click.
		@Override
		public boolean onLongClick(View v) 
		{
			CMLog.v(LOG_CAT, "onLongClick : " + v.getId());
			boolean bRet = false;
			
			if( mDocType == 3 )
				((PPTMainActivity)mActivity).onStopVideo();
			
			if (mActivity.IsViewerMode() == true)
			{
				switch (v.getId())
				{
					case R.id.actionbar_save:
						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewSave, R.string.dm_file );
						bRet = true;
						break;
					case R.id.actionbar_undo:
						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewUndo, R.string.dm_undo );
						bRet = true;
						break;
					case R.id.actionbar_redo:
						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewRedo, R.string.dm_redo );
						bRet = true;
						break;
					case R.id.actionbar_draw:						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewDraw, R.string.cm_action_bar_free_write );
						bRet = true;
						break;
					case R.id.actionbar_find:
						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewFind, R.string.cm_action_bar_find );
						bRet = true;
						break;
					case R.id.actionbar_menu:						
						Utils.showActionBarToolTip( mActivity, mActionBarView, mViewMenu, R.string.popup_str_more );
						bRet = true;
						break;
					case R.id.draw_toolbar_penmode:
						Utils.showActionBarToolTip( mActivity, mActionBarView, mPenDrawToolbarPen, R.string.cm_action_bar_pendraw_pen );
						bRet = true;
						break;
					case R.id.draw_toolbar_lassomode:
						Utils.showActionBarToolTip( mActivity,mActionBarView, mPenDrawToolbarLasso, R.string.cm_action_bar_pendraw_lasso );
						bRet = true;
						break;
					case R.id.draw_toolbar_erasemode:
						Utils.showActionBarToolTip( mActivity, mActionBarView, mPenDrawToolbarErase, R.string.cm_action_bar_pendraw_erase );
						bRet = true;
						break;
					case R.id.draw_toolbar_eraseallmode:
						Utils.showActionBarToolTip( mActivity, mActionBarView, mPenDrawToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall );
						bRet = true;
						break;
					case R.id.draw_toolbar_freedraw_Panning:
						Utils.showActionBarToolTip( mActivity, mActionBarView, mPenDrawToolbarPanning, R.string.cm_action_bar_panning );
						bRet = true;
						break;
					default:
						bRet = false;
				}				
			}
			
			return bRet;
		}
	};
	
	/** ActionBar Event */
	View.OnClickListener mActionBarListener = new View.OnClickListener() 
	{
		// For sheets, taps are ignored until mbSheetLoadComplete is set. For slides, video is
		// stopped and the slide activity's own popup is closed first; both rely on the activity
		// casts matching the document type.
		@Override
		public void onClick(View v)
		{
			CMLog.v(LOG_CAT, "drawmode_clickLisner : " + v.getId());
			
			if( mDocType == 3 )
			{
				((PPTMainActivity)mActivity).onStopVideo();
				
				if(((PPTMainActivity)mActivity).getPopupmenu() !=null && ((PPTMainActivity)mActivity).getPopupmenu().isShowing())
					((PPTMainActivity)mActivity).getPopupmenu().dismiss();
			}
			else if( mDocType == 2 ) 
			{
				if( !((SheetEditorActivity)mActivity).mbSheetLoadComplete )
					return;
			}
			
			if (mActivity != null)
				mActivity.hideDictionaryPanel();
			
			// Every id except the title is reported to the activity through onClickActionBar
			// before this class does its own handling in the second switch.
			m_TouchCmdID = v.getId();
			CMLog.v(LOG_CAT, "drawmode_Switch1 : " + m_TouchCmdID);
			
			switch( m_TouchCmdID ) 
			{
				case R.id.actionbar_title:
					break;
				default:
					mActivity.onClickActionBar( m_TouchCmdID );
			}
			
			CMLog.v(LOG_CAT, "drawmode_Switch2 : " + m_TouchCmdID);
			
			switch(m_TouchCmdID) 
			{
				// Save hides the soft keyboard, opens or closes the save popup, and then closes
				// any inline popup the gesture processor has open, so the two popups never
				// overlap.
				case R.id.actionbar_save:
					
					if( mActivity != null )
					{
						HoveringManager.dismissImageButtonHover(mActivity, R.id.actionbar_save);
					}
					
					if( mActivity != null )
					{
						mActivity.getScreenView().onShowIme( false );
					}
					
					actionBarPopupWindow( ACTIONBAR_SAVE, v );
					
					if( mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing() )
						mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
					break;
					
				case R.id.actionbar_undo:
					
					// IRedoUndo(1) is used for undo and IRedoUndo(0) for redo. Sheets also call
					// SupportUndoAutofilter after each, so the activity can react to the
					// autofilter state.
					if(mDocType==2)
					{
						mActivity.mEvInterface.IRedoUndo(1);
						((SheetEditorActivity)mActivity).SupportUndoAutofilter();
					}
					else
					{
						mActivity.mEvInterface.IRedoUndo(1);
					}
					break;
					
				case R.id.actionbar_redo:
					
					if(mDocType==2)
					{
						mActivity.mEvInterface.IRedoUndo(0); 
						((SheetEditorActivity)mActivity).SupportUndoAutofilter();
					}
					else
					{
						mActivity.mEvInterface.IRedoUndo(0); 
					}
					break;
					
				case R.id.actionbar_draw:
					
					if( mActivity != null )
					{
						HoveringManager.dismissImageButtonHover(mActivity, R.id.actionbar_draw);
					}
					
					mActivity.getScreenView().onShowIme( false );
					
					mActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// The draw button toggles. When it is already selected it hides the pen
					// toolbar; otherwise it sends the pen-draw event and shows the toolbar, which
					// selects the draw button and, after a delay, the pen tool.
					if(mViewDraw.isSelected()){
						hideAllToolbarDelay();
					}else
					{
						mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_EVENT);
						drawMode_showToolbar();
					}
					
					if(mMenuPopup != null && mMenuPopup.isShowing())
						dismissMenuPopup();
					break;
					
				// Find closes the pen toolbar and, for slides, the slide manager panel. It
				// disables save and menu until show re-enables them, then asks the activity to
				// enter find and replace mode.
				case R.id.actionbar_find:
					
					mViewDraw.setSelected( false );
					hideAllToolbarDelay();
					
					if(mDocType == 3)
						((PPTMainActivity)mActivity).onHidePSlideManage(false);
					
					if( mActivity != null )
					{
						HoveringManager.dismissImageButtonHover(mActivity, R.id.actionbar_find);
					}
					
					mViewFind.setSelected( false );
					
					if (mActivity != null)
					{
						mViewMenu.setEnabled( false );
						mViewSave.setEnabled( false );
						mActivity.OnActionBarEvent( eEV_ACTIONBAR_FIND_REPLACE_EVENT );
					}
					
					break;
					
				case R.id.actionbar_menu:
					
					if( mActivity != null )
					{
						HoveringManager.dismissImageButtonHover(mActivity, R.id.actionbar_menu);
					}
					
					if( mActivity != null )
					{
						mActivity.getScreenView().onShowIme( false );
					}
					
					// Menu works like save: the keyboard is hidden, the popup is toggled, and an
					// inline popup is dismissed.
					actionBarPopupWindow( ACTIONBAR_MENU, v );
					
					if(mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing())
						mActivity.getScreenView().mGestureProc.mPopupMenu.dismiss();
					break;
				case R.id.draw_toolbar_penmode:
				case R.id.draw_toolbar_lassomode:
				case R.id.draw_toolbar_erasemode:
				case R.id.draw_toolbar_eraseallmode:
				case R.id.draw_toolbar_freedraw_Panning:
					// Toolbar ids are looked up again in the inflated bar, so drawmode_runToolbar
					// gets the toolbar button itself.
					drawmode_runToolbar(mActionBarView.findViewById(m_TouchCmdID));
						break;	
			}
		}	
	};
	private int mTypePanelTemp = 0;
	private int mHeadTypePanelTemp = 0;
	
	/** ActionBar PopMenu listener */
	public MainActionBar(EvBaseViewerActivity activity, int DocType, String OpenFilePath)
	{
		// The layout is inflated into main_actionbar_layout and every child is found there, so the
		// activity must already have set its content view. DocType here is an extension code; it
		// is stored in mDocExtType and mapped to mDocType below.
		mActivity = activity;
		mDocOpenPath = OpenFilePath;
		
		mDrawMode = ACTIONBAR_DRAW_NONE;
		LinearLayout ActionBarlayout = (LinearLayout)mActivity.findViewById( R.id.main_actionbar_layout );
		// Inflating with a root attaches the layout and returns that root. mActionBarView is
		// therefore the main_actionbar_layout container itself, and show and hide toggle it.
		mActionBarView = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.actionbar, ActionBarlayout );
		
		mViewRoot = (LinearLayout)ActionBarlayout.findViewById( R.id.actionbar_view_root );
		mViewActionBar = (LinearLayout)ActionBarlayout.findViewById( R.id.actionbar_view_actionbar );
		mPenDrawToolbar = (LinearLayout)ActionBarlayout.findViewById( R.id.draw_toolbar );
		// The pen toolbar starts hidden; only drawMode_showToolbar makes it visible.
		mPenDrawToolbar.setVisibility(LinearLayout.GONE);
		/** ActionBar Save Event regist */
		mViewSave = (ImageButton)mViewRoot.findViewById( R.id.actionbar_save );		
		/** Title */
		mViewTitle = (TextView)mViewRoot.findViewById( R.id.actionbar_title );
		/** ActionBar UndoRedo Layout */
		mViewUndoRedoLayout = (LinearLayout)mViewRoot.findViewById( R.id.actionbar_undoredolayout );
		/** ActionBar Undo Event regist */
		mViewUndo = (ImageButton)mViewRoot.findViewById( R.id.actionbar_undo );
		/** ActionBar Redo Event regist */
		mViewRedo = (ImageButton)mViewRoot.findViewById( R.id.actionbar_redo );		
		/** ActionBar Draw Event regist */		
		mViewDraw = (ImageButton)mViewRoot.findViewById( R.id.actionbar_draw );		
		/** ActionBar Find Event regist */
		mViewFind = (ImageButton)mViewRoot.findViewById( R.id.actionbar_find );		
		/** ActionBar Menu Event regist */
		mViewMenu = (ImageButton)mViewRoot.findViewById( R.id.actionbar_menu );
		
		
		/** PenDrawToolbar pen */		
		mPenDrawToolbarPen = (ImageButton)mViewRoot.findViewById( R.id.draw_toolbar_penmode );		
		/** PenDrawToolbar lasso */		
		mPenDrawToolbarLasso = (ImageButton)mViewRoot.findViewById( R.id.draw_toolbar_lassomode );		
		/** PenDrawToolbar delete */		
		mPenDrawToolbarErase = (ImageButton)mViewRoot.findViewById( R.id.draw_toolbar_erasemode );		
		/** PenDrawToolbar delete all */		
		mPenDrawToolbarEraseAll = (ImageButton)mViewRoot.findViewById( R.id.draw_toolbar_eraseallmode );		
		/** PenDrawToolbar panning */		
		mPenDrawToolbarPanning = (ImageButton)mViewRoot.findViewById( R.id.draw_toolbar_freedraw_Panning );
		
		
		/** ActionBar Save Event regist */
		mViewSave.setOnClickListener( mActionBarListener );
		// Every top bar button gets the same click and long-click listeners; which action runs is
		// decided by view id inside them.
		mViewSave.setLongClickable( true );
		mViewSave.setOnLongClickListener( mActionBarLongClickListener );		
		
		/** ActionBar UndoRedo Event regist */
		mViewUndoRedoLayout.setOnClickListener( mActionBarListener );
		/** ActionBar Undo Event regist */
		mViewUndo.setOnClickListener( mActionBarListener );
		mViewUndo.setLongClickable( true );
		mViewUndo.setOnLongClickListener( mActionBarLongClickListener );
		/** ActionBar Redo Event regist */
		mViewRedo.setOnClickListener( mActionBarListener );
		mViewRedo.setLongClickable( true );
		mViewRedo.setOnLongClickListener( mActionBarLongClickListener );
		/** ActionBar Draw Event regist */
		mViewDraw.setOnClickListener( mActionBarListener );
		mViewDraw.setLongClickable( true );
		mViewDraw.setOnLongClickListener( mActionBarLongClickListener );
		/** ActionBar Find Event regist */
		mViewFind.setOnClickListener( mActionBarListener );
		mViewFind.setLongClickable( true );
		mViewFind.setOnLongClickListener( mActionBarLongClickListener );
		/** ActionBar Menu Event regist */
		mViewMenu.setOnClickListener( mActionBarListener );
		mViewMenu.setLongClickable( true );
		mViewMenu.setOnLongClickListener( mActionBarLongClickListener );
		
		
		/** PenDrawToolbar pen - listener */
		mPenDrawToolbarPen.setOnClickListener( mToolbarListener );
		mPenDrawToolbarPen.setLongClickable( true );
		mPenDrawToolbarPen.setOnLongClickListener( mActionBarLongClickListener );
		/** PenDrawToolbar lasso */
		mPenDrawToolbarLasso.setOnClickListener( mToolbarListener );
		mPenDrawToolbarLasso.setLongClickable( true );
		mPenDrawToolbarLasso.setOnLongClickListener( mActionBarLongClickListener );
		/** PenDrawToolbar delete */
		mPenDrawToolbarErase.setOnClickListener( mToolbarListener );
		mPenDrawToolbarErase.setLongClickable( true );
		mPenDrawToolbarErase.setOnLongClickListener( mActionBarLongClickListener );
		/** PenDrawToolbar delete all */
		mPenDrawToolbarEraseAll.setOnClickListener( mToolbarListener );
		mPenDrawToolbarEraseAll.setLongClickable( true );
		mPenDrawToolbarEraseAll.setOnLongClickListener( mActionBarLongClickListener );
		/** PenDrawToolbar panning */
		mPenDrawToolbarPanning.setOnClickListener( mToolbarListener );	
		mPenDrawToolbarPanning.setLongClickable( true );
		mPenDrawToolbarPanning.setOnLongClickListener( mActionBarLongClickListener );
		
		// The bar starts in title mode; changeUndoRedoLayout swaps in undo and redo once the
		// engine reports that either is available.
		mViewUndoRedoLayout.setVisibility( View.GONE );
		mViewTitle.setVisibility( View.VISIBLE );
		
		mViewSave.setOnKeyListener( mKeyListener );
		mViewTitle.setOnKeyListener( mKeyListener );
		mViewUndoRedoLayout.setOnKeyListener( mKeyListener );
		mViewUndo.setOnKeyListener( mKeyListener );
		mViewRedo.setOnKeyListener( mKeyListener );
		mViewDraw.setOnKeyListener( mKeyListener );
		mViewFind.setOnKeyListener( mKeyListener );
		mViewMenu.setOnKeyListener( mKeyListener );

		mDocExtType = DocType;
		
		// map the extension type to the document type and its title background
		 switch( mDocExtType )
		{
		 // mDocType decides which subclass later casts assume: 2 for SheetEditorActivity, 3 for
		 // PPTMainActivity, 5 for PDFViewerActivity. For example, extension codes 1 and 19 both
		 // give type 3.
		 case 1 :
		 case 19 :
			 // slide
			 mDocType = 3;
			 mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_slide);
			 
			 break;
		 case 2:
		 case 18:
		 case 37:
			 // word
			 mDocType = 1;	
			 mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_document);
			 break;
			 
		 case 3:
			 // hwp
			 mDocType = 6;
			 mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_etc);
			 mViewDraw.setVisibility(View.GONE); 
			 break;
			 
		 case 5:
		case 20:
			// sheet
			mDocType = 2;
			mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_sheet);

			 break;	
			 
		case 6:
			// pdf
			mDocType = 5;
			mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_etc);			
			 break;
			 
		case 38:
			// csv
			mDocType = 38;
			mViewActionBar.setBackgroundResource(R.drawable.title_viewer_bg_sheet);			
			 break;
		 // Unknown extension codes give type 0. That hides the draw button, and
		 // updateActionBarIcon and both popup builders add nothing for it, apart from items driven
		 // by model flags.
		 default:
			 mDocType = 0;
			 mViewDraw.setVisibility( View.GONE );	
			 mViewFind.setVisibility( View.VISIBLE );
			 break;
		 }
		// Must run after mDocType is set, because it picks the save icon and button visibility
		// from it; for types 1, 2 and 3 it shows the draw button again.
		updateActionBarIcon();
		
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is absent, so the flag
			// stays false and the empty catch just absorbs that case.
			mActivity.getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
			mbSamsungPrint = true;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			
		}
		
		// Receives clicks from popup items, whose view ids are the item codes given to addMenu.
		// Many codes go straight to OnActionBarEvent, others call a matching activity method, and
		// the popup is dismissed after every case.
		mPopoverListener = new View.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				int nID = arg0.getId();
				switch( nID )
				{
				case 1:
				case 2:
				case 3:
				case 4:
				case 25:
				case 88:
				case 116:
				case 117:
				case 128:
					mActivity.OnActionBarEvent( nID );
					break;
				// For word documents, item 6 flips the local no-margin flag and the engine's
				// no-margin view. Every other type asks the activity to reflow instead.
				case 6:
					if( mDocType == 1 )
					{
						m_bNoMarginView = !m_bNoMarginView;
						EvInterface.getInterface().INoMarginView();
						break;
					}
					mActivity.onReflow();
					break;
				case 7:
				case 97:
					dismissMenuPopup();
					mActivity.OnActionBarEvent( nID );
					break;
				case 8:
					mActivity.OnActionBarEvent( nID );
					break;
				case 9:
				case 16:
				case 49:
				case 56:
				case 73:
				case 81:
				case 105:
				case 113:
				case 119:
				case 121:
				case 130:
				case 131:
				case 258:
					mActivity.OnActionBarEvent( nID );
					break;
				case 17:
					showInsertPanel( INSERT_SHAPE );					
					break;
				// The casts in these cases assume the activity is an editor or sheet subclass, so
				// the popup must offer these codes only for matching document types.
				case 18:
					((EvBaseEditorActivity)mActivity).OnInsertTableActivity();
					break;
				case 19:
					((EvBaseEditorActivity)mActivity).OnInsertChart();
					break;
				case 20:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 779, 1, 1 );
					break;
				case 21:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 778, 1, 1 );
					break;
	            case 23:
	            	((EvBaseEditorActivity)mActivity).insertGallery(false);            	
	            	break;
	            case 24:            	
	            	((EvBaseEditorActivity)mActivity).mIsReplace = false;            	
	            	((EvBaseEditorActivity)mActivity).insertCamera();
	            	break;
				case 32:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 773, 0, 0 );
					break;
				// Item 34 asks the sheet engine to toggle protection, then syncs the bar with the
				// new state unless a password screen is active; sheetProtect also stops the
				// undo/redo refresh.
				case 34:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 776, 0, 0 );
					if( !mPassWordActivity )
					{
						if(((SheetEditorActivity)mActivity).IsProtectSheet())
						{
							sheetProtect();
						}
						else
						{
							sheetUnProtect();
						}
					}
					break;
				case 35:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 774, 0, 0 );
					break;
				case 36:
					((SheetEditorActivity)mActivity).OnEVSheetFuction( 772, 0, 0 );
					break;
				case 38:
					((SheetEditorActivity)mActivity).sheetFilter();
					break;
				case 39:
				case 40:
				case 41:
				case 48:
				case 52:
				case 114:
					mActivity.OnActionBarEvent( nID );
					// The keyboard is hidden only when some view holds focus, because hideIme
					// needs that view's window token.
					if (mActivity.getCurrentFocus() != null) {
						EvUtil.hideIme(mActivity, mActivity.getCurrentFocus().getWindowToken());
					}
					break;
				case 53:
					((PDFViewerActivity)mActivity).OnAnnotationEvent();
					break;
				case 87:
					mActivity.fileOperationInfo();
					break;
				case 89:
					showInsertPanel( INSERT_SYMBOL );					
					break;
				case 98:
					mActivity.onHelp();
					break;
				case 99:
					mActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					((PDFViewerActivity)mActivity).onBookmarkMenu();
					break;
	            case 101:            	
	            	((EvBaseEditorActivity)mActivity).insertVideoFile();
	            	break;
				case 103:
					((PDFViewerActivity)mActivity).hideAnnot( true);
					((PDFViewerActivity)mActivity).OnAnnotationListEvent();					
					break;
	            case 115:
	            	((EvBaseEditorActivity)mActivity).insertVideoCapture();
	            	break;
				case 145:
					mActivity.OnActionBarEvent( nID );
					break;
				case 150:
					mActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// Item 150 flips the PDF layout: page mode 0 switches to continuous and any
					// other mode to single, matching the checked state that setPopoverItemMenu
					// gives item 150.
					if( ((PDFViewerActivity)mActivity).getPageMode() == 0 )
						((PDFViewerActivity)mActivity).onContinuousLayout();			
					else
						((PDFViewerActivity)mActivity).onSingleLayout();
					break;
				case 151:
					mActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					((PDFViewerActivity)mActivity).onContinuousLayout();
					break;
				case 281:
					mActivity.onSetting();
					break;
	            case 288:
	            	mActivity.onRequestSamsungAppsPolarisOffice();
	    			break;
	            case 289:
	            {
	            	Intent i = new Intent(mActivity, OfficeDownloadFromSamsungApps.class);
	            	mActivity.startActivity(i);
	            }
	            	break;	            	
				default:
					break;
				}
				// This runs after every case, including cases that already dismissed the popup;
				// dismissMenuPopup checks isShowing first, so a second call does nothing.
				dismissMenuPopup();
			}
		};
		
	}
		
	/**
	 * Only a true argument acts: it makes the menu button focusable and focuses it, also in touch
	 * mode. False returns without changing focus.
	 */
	public void setFocus(boolean bFocus)
	{
		if(!bFocus)
			return;
		
		mViewMenu.setFocusable(true);			
		mViewMenu.requestFocus();
		mViewMenu.requestFocusFromTouch();			
	}
	public ActionBarPopupMenu getPopupMenu()
	{
		return mMenuPopup;
	}
	/**
	 * Teardown order: pending panel callbacks, then the popup, then every listener, then
	 * drawables. After this the bar no longer reacts to taps, since listenerClear also nulls the
	 * listener fields.
	 */
	public void MainActionBarFinalize()
	{
		if( mShowPanelHandler != null )
		{
			if( mShowPanelRunnable != null )
				mShowPanelHandler.removeCallbacks( mShowPanelRunnable );
			mShowPanelHandler = null;
		}
		
		if( mShowPanelRunnable != null )
			mShowPanelRunnable = null;
		
		if( mMenuPopup != null )
		{
			mMenuPopup.finalizeActionBarPopupMenu();
			mMenuPopup = null;
		}
		     
		listenerClear();
		
		if( mActionBarView != null )
			Utils.unbindDrawables( mActionBarView );
	}
	
	public int getDocType()
	{
		// While a password screen is active this reports 0, so the popup checks that call it treat
		// the document as untyped; for example, the 500-page slide test in checkPopoverItemEnable
		// then never matches.
		if( mPassWordActivity )   // 반드시 DOC_NONE 이여야 한다.
			return 0;
		else
			return mDocType;
	}
	public int getDocExtType()
	{
		return mDocExtType;
	}
	
	public void updateActionBarIcon()
	{		
		// Picks the save icon from mDocType and, within it, from the extension. For example, type
		// 1 with the DOCX extension gets the docx icon, RTF gets the rtf icon, and anything else
		// gets the doc icon. Type 0 changes nothing.
		switch( mDocType )
		{
		case 1:
			if(mDocExtType == eEV_DOCEXTENSION_DOCX)				
				mViewSave.setImageResource( R.drawable.title_ico_docx_more );
			else if(mDocExtType == eEV_DOCEXTENSION_RTF)
				mViewSave.setImageResource( R.drawable.title_ico_rtf_more );
			else
				mViewSave.setImageResource( R.drawable.title_ico_doc_more );
			mViewDraw.setVisibility( View.VISIBLE );
			mViewFind.setVisibility( View.VISIBLE );
			mViewMenu.setVisibility( View.VISIBLE );
			break;
		case 5:
			mViewSave.setImageResource( R.drawable.title_ico_pdf_more );
			mViewDraw.setVisibility( View.GONE );
			mViewFind.setVisibility( View.VISIBLE );
			
			break;
		case 3:
			if(mDocExtType == eEV_DOCEXTENSION_PPTX)				
				mViewSave.setImageResource( R.drawable.title_ico_pptx_more );
			else
				mViewSave.setImageResource( R.drawable.title_ico_ppt_more );
			mViewDraw.setVisibility( View.VISIBLE );
			mViewFind.setVisibility( View.VISIBLE );
			mViewMenu.setVisibility( View.VISIBLE );
			break;
		case 2:			
			if(mDocExtType == eEV_DOCEXTENSION_XLSX)
				mViewSave.setImageResource( R.drawable.title_ico_xlsx_more );
			else
				mViewSave.setImageResource( R.drawable.title_ico_xls_more );
			mViewDraw.setVisibility( View.VISIBLE );
			mViewFind.setVisibility( View.VISIBLE );
			mViewMenu.setVisibility( View.VISIBLE );

			break;
		case 6:
			mViewSave.setImageResource( R.drawable.title_ico_hwp_more );
			mViewDraw.setVisibility( View.GONE );
			mViewFind.setVisibility( View.VISIBLE );
			mViewMenu.setVisibility( View.VISIBLE );
			break;
		case 38:
			mViewSave.setImageResource( R.drawable.title_ico_csv_more );
			mViewDraw.setVisibility( View.GONE );
			mViewFind.setVisibility( View.VISIBLE );
			mViewMenu.setVisibility( View.VISIBLE );
			break;
		default:
			break;
		}
		mActionBarView.requestLayout();
	}
	
	public void show()
	{
		// Re-enables save and menu, which the find button disables while find and replace is open.
		mViewSave.setEnabled(true);
		mViewMenu.setEnabled(true);
		mActionBarView.setVisibility( View.VISIBLE );
	}
	
	public void hide()
	{
		// The popup is closed first so it is not left showing over a hidden bar.
		dismissMenuPopup();
		mActionBarView.setVisibility( View.GONE );
	}
	
	public boolean isVisible()
	{
		return (mActionBarView.getVisibility() == View.VISIBLE)? true :false;
	}
	
	public boolean isEditMode()
	{
		return !mActivity.IsViewerMode();
	}
	
	public int getDrawMode()
	{
		return mDrawMode;
	}
	
	public boolean changeDrawMode( int drawMode )
	{
		// Returns false when the mode is unchanged so callers can skip repeated work. For example,
		// from NONE, changeDrawMode(1) returns true and a second changeDrawMode(1) returns false.
		if( mDrawMode == drawMode )
		{
			return false;
		}
		mDrawMode = drawMode;
		return true;
	}
	
	public void setTitle( String filename )
	{	
		mViewTitle.setText( filename );	
	}
	public void delayTitle()
	{			
		// Shows the file name and holds it for 2000 ms. new Handler() binds to the calling
		// thread's looper, so this must run on a thread with one, such as the main thread. When
		// the delay ends, the flag clears and updateMainActionBar may swap in undo and redo.
		showTitle( true );
		mFileNameShow = true;
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mFileNameShow = false;
				updateMainActionBar();
			}
		}, 2000);
	}
	public void delayButton(final View v){
		// Reselects the given tool 200 ms later, except the erase-all button, which is never left
		// selected. The handler is created once and reused, and each call replaces
		// delayButtonRunnable.
		if(delayButtonHandler==null)
			delayButtonHandler = new Handler();
		
		delayButtonRunnable = new Runnable() {
			@Override
			public void run() {
				if(v.getId()!=R.id.draw_toolbar_eraseallmode)
					v.setSelected(true);
			}
		};
		delayButtonHandler.postDelayed(delayButtonRunnable, 200);
	}
	
	public void showTitle( boolean title )
	{
		// The title and the undo/redo group never show together: true shows the title, false shows
		// undo and redo.
		if( title )
		{
			mViewUndoRedoLayout.setVisibility( View.GONE );
			mViewTitle.setVisibility( View.VISIBLE );             
			
		}
		else
		{				
			
			mViewUndoRedoLayout.setVisibility( View.VISIBLE );
			mViewTitle.setVisibility( View.GONE );
		}		
	}
	
	public boolean getUndoRedoStatus()
	{
		return mbUndoRedoStatus;
	}
	
	public void setUndoRedoStatus(boolean bStatus)
	{		
		mbUndoRedoStatus = bStatus;		
	}
	
	public void showInsertPanel( int headtype )
	{
	}

	public void PropertyBtnSelected(){}
	public void PropertyBtnUnSelected(){}
		
	
	public void actionProperties(int haed_type)
	{
		// Only clears focus from the document view; haed_type is not read.
		mActivity.getmView().clearFocus();
	}
	
	private boolean checkPopoverItemEnable(int event)
	{	
		// Without an engine interface every item counts as enabled. Any event not tested for the
		// current document type also falls through to true.
		if ( mActivity.mEvInterface == null )
			return true;
		
		switch( mDocType ) 
		{
		case 1:
		case 3:
			switch( event ) 
			{
				case 1:
					// For word and slide documents, item 1 needs the engine's modified status bit;
					// item 128, further down, needs the same bit to be clear.
					if( (mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & eEV_STATUS_MODIFIED) != eEV_STATUS_MODIFIED )
						return false;
					break;
					
				case 2:
				case 3:
					if( mPassWordActivity )
						return false;
					// Items 2 and 3 need mTotalLoadComplete either way, and slides over 500 pages
					// are always disabled. For example, a 600-page deck returns false even after
					// loading finishes.
					if( ((mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & eEV_STATUS_LOAD_COMPLETE) != eEV_STATUS_LOAD_COMPLETE && !mTotalLoadComplete)
							|| (getDocType() == 3 && mActivity.mEvInterface.IGetConfig().nTotalPages > 500) )
						return false;
					if( !mTotalLoadComplete )
						return false;
					break;
					
				case 6:
					//롤리팝 웹모드 !!
					if( 1 == mActivity.mEvInterface.IsWebMode() )
					{
						// Besides disabling item 6, web mode resets the no-margin flag to false.
						m_bNoMarginView = false;
						return false;
					}
					break;
					
				case 7:
				{
					EV.SUMMARY_DATA oSummary = mActivity.mEvInterface.IGetSummaryData();	
					// Item 7 is disabled when the engine's summary reports zero words.
					if( oSummary.nWords == 0 )
						return false;	
					break;
				}
					
				case 8:
					if( ((WordEditorActivity)mActivity).getReflowText() )
						return false;
					break;
					
				case 9:
					if( mPassWordActivity )
						return false;
					break;
					
				case 16:
				case 52:
				{
					// Items 16 and 52 depend on the selected object type. Type 4 disables, types
					// 5, 6, 7 and 18 enable, and otherwise type 0 or 3 needs caret mode 1, 2 or 3.
					// For example, type 3 with hyperlinks enabled and caret mode 2 gives true.
					if( event == 16 && !CMModelDefine.B.USE_HYPERLINK() )
						return false;
					mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
					int nCaretMode = mActivity.mEvInterface.IGetCaretInfo_Editor().bCaret;
					int nObjType = mActivity.getScreenView().GetObjCtrlType();
					if( nObjType == 3 && !mActivity.mEvInterface.IGetHyperLinkInfo_Enable() )
						return false;
					if( nObjType == 4 )
						return false;
					if( nObjType == 5 || nObjType == 7 || nObjType == 6 || nObjType == 18 )
						return true;
					return (nObjType == 0 || nObjType == 3)
							&& (nCaretMode == 1 || nCaretMode == 3 || nCaretMode == 2);
				}
					
				case 40:
				case 41:
					// Items 40 and 41 are enabled only in portrait orientation.
					if( mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT )
						return false;
					break;
					
				case 81:
					// Item 81 needs a complete load and at most 500 total pages.
					if( EvInterface.getInterface().IGetConfig().nTotalPages > 500 || !mTotalLoadComplete )
						return false;
					break;
					
				case 89:
				{
					int nCaret = mActivity.mEvInterface.IGetCaretInfo_Editor().bCaret;
					// Item 89 is enabled only for caret mode 1 or 2.
					return nCaret == 1 || nCaret == 2;
				}
					
				case 128:
					if( (mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & eEV_STATUS_MODIFIED) == eEV_STATUS_MODIFIED )
						return false;
					break;
					
				default:
					break;
			}
			break;
		case 2:
		case 38:			
			switch( event ) 
			{	
				case 1:
					// For sheets and CSV, item 1 needs edit status bit 0x10 and no password
					// screen; item 128 below needs that bit clear.
					if( (mActivity.mEvInterface.IGetEditStauts_Editor() & 0x10L) != 0x10L )
						return false;
					if( mPassWordActivity )
						return false;
					break;
					
				case 2:
					if( !mTotalLoadComplete )
						return false;
					if( EvInterface.getInterface().IGetConfig().nTotalPages > 500 )
						return false;
					if( mPassWordActivity )
						return false;
					break;
					
				case 3:
					if( mPassWordActivity )
						return false;
					if( !mTotalLoadComplete )
						return false;
					break;
					
				case 16:
				{
					if( !CMModelDefine.B.USE_HYPERLINK() )
						return false;
					int nObjType = mActivity.getScreenView().GetObjCtrlType();
					if( nObjType == 3 && !mActivity.mEvInterface.IGetHyperLinkInfo_Enable() )
						return false;
					// For sheets, item 16 is enabled only for object types 5, 8, 1, 7, 6 or 18,
					// after the model flag and hyperlink checks.
					return nObjType == 5 || nObjType == 8 || nObjType == 1 || nObjType == 7
							|| nObjType == 6 || nObjType == 18;
				}
					
				case 20:
					if ( ((SheetEditorActivity)mActivity).IsWholeRows() )
						return false;
					break;
				case 21:
					if ( ((SheetEditorActivity)mActivity).IsWholeCols() )
						return false;										
					break;
				case 34:
					if( mPassWordActivity )
						return false;
					break;
				case 36:
				case 38:
					// Items 36 and 38 need a selected cell, an unprotected sheet and no password
					// screen.
					if ( !((SheetEditorActivity)mActivity).IsCellSelected() )
						return false;
					if( ((SheetEditorActivity)mActivity).IsProtectSheet() || mPassWordActivity )
						return false;
					break;
				case 37:
					if( !((SheetEditorActivity)mActivity).IsCanSort() )
						return false;
					break;
				case 81:
					// For sheets, item 81 also excludes CSV; a 500-page sheet is enabled and a
					// 501-page sheet is not.
					if( !mTotalLoadComplete || getDocExtType() == eEV_DOCEXTENSION_CSV )
						return false;
					return EvInterface.getInterface().IGetConfig().nTotalPages <= 500;
				case 128:
					if( (mActivity.mEvInterface.IGetEditStauts_Editor() & 0x10L) == 0x10L )
						return false;
					break;
				case 279:
					return true;
				
				default:
					break;						
			}
			break;
		case 5:			
			switch( event ) 
			{
				case 1:
					if( mActivity.mEvInterface.IPDFUpdated() == false)
						return false;
					break;
				default:
					break;
			}
			break;
		case 258:
		{
			// A session is requested only to see whether an English spell checker exists; a null
			// session disables the item.
			TextServicesManager tsm = (TextServicesManager)mActivity.getSystemService("textservices");
			SpellCheckerSession scs = tsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
			if( scs == null )
				return false;
			break;
		}
		default:
			break;
		}
		
		return true;
	}
	private void setPopoverItemSave()
	{
		// Fills the save popup. An optional item 288 comes first, then mail, export and print
		// items per document type, and finally the print and mail items the device or vendor
		// cannot use are removed. The last addMenu argument is the enabled state.
		if( CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mActivity) )
		{
			// 편집 가능 확장자
			if( FileUtils.isSupportEditType( FileUtils.getTypeByFileName( FileUtils.getFileName( mDocOpenPath ) ) ) )
			{
				// When isInstalledPolarisOffice is true, item 288 also needs no password screen, a
				// loaded document and, for slides, at most 1000 pages. Otherwise it only needs
				// isSupportSamsungApps.
				if( Utils.isInstalledPolarisOffice(mActivity) )
				{
					if( !mPassWordActivity 
							&& ((mActivity.mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & eEV_STATUS_LOAD_COMPLETE ) == eEV_STATUS_LOAD_COMPLETE || mTotalLoadComplete )
							&& (getDocType() != 3 || (mActivity.mEvInterface.IGetConfig()).nTotalPages <= 1000 ) )
						mMenuPopup.addMenu( 288, R.drawable.popover_ico_edit_normal, false, true );
				}
				else
				{
					if( Utils.isSupportSamsungApps(mActivity) )
						mMenuPopup.addMenu( 288, R.drawable.popover_ico_edit_normal, false, true );
				}
			}
		}
		
		switch( mDocType )
		{
			case 1:
			case 3:
			case 2:
			{
			    // RTF documents get only item 88, with no export or print.
			    if(mDocExtType == eEV_DOCEXTENSION_RTF)
			    {
			    	mMenuPopup.addMenu( 88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88) );          
			    }
			    else
			    {
			    	mMenuPopup.addMenu( 2, R.drawable.popover_ico_exportpdf, false, checkPopoverItemEnable(2) );
					mMenuPopup.addMenu( 88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88) );
					mMenuPopup.addMenu( 81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81) );
			    }
			}
			    break;
			    
			case 5:				
				mMenuPopup.addMenu( 88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88) );				
				mMenuPopup.addMenu( 81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81) );
				break;
				
			case 6:
				mMenuPopup.addMenu( 88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88) );				
				mMenuPopup.addMenu( 81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81) );
				break;
				
			case 38:
			default:
				mMenuPopup.addMenu( 88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88) );				
				mMenuPopup.addMenu( 81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81) );
				break;
		}	   
	    
		// PRINT 옵션이 있는지 검사.
		if(!EvPrintHelper.isSupportPrint(mActivity) || Utils.isKnoxMode(mActivity.getApplicationContext()) || getDocExtType() == eEV_DOCEXTENSION_CSV )
		{
			mMenuPopup.deleteMenu(81);
		}
		
		// For this vendor code the mail item is dropped when isSamsungEmailOpen matches the open
		// path or no mail application exists.
		if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") )
		{
			if( isSamsungEmailOpen( mDocOpenPath ) || !mActivity.exsistEmailApplication() )
			{
				mMenuPopup.deleteMenu(88);
			}
		}
	}
	private void setPopoverItemInsertDraw()
	{
	}	
	private void setPopoverItemMenu()
	{
		// Fills the overflow popup per document type. The third addMenu argument marks a checked
		// state; for example, PDF item 150 is checked when page mode is 0, and item 56 when reflow
		// text is on.
		switch( mDocType )
		{
			case 1:
			{				
			    if(mDocExtType != eEV_DOCEXTENSION_RTF)
			    {
			    	mMenuPopup.addMenu( 52, R.drawable.menu_icon_bookmark, false, true );
			    }				
				mMenuPopup.addMenu( 119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119) );				
				// TTS
				if( !Utils.isKnoxMode( mActivity.getApplicationContext() ) && Utils.isActiveTTS( mActivity.getApplicationContext() ) )
					mMenuPopup.addMenu( 7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7) );	    			
				// DocInfo
				mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				// Setting
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				// 도움말
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );		    			
			}
			    break;
				
			case 5:			
				if( ((PDFViewerActivity)mActivity).getPageMode() == 0 )
					mMenuPopup.addMenu( 150, R.drawable.menu_icon_viewpage, true, checkPopoverItemEnable(150) );
				else
					mMenuPopup.addMenu( 150, R.drawable.menu_icon_viewpage, false, checkPopoverItemEnable(150) );
				// Annotation items are offered only while PDF reflow text is off.
				if( !((PDFViewerActivity)mActivity).getReflowText())
				{
					if( ((PDFViewerActivity)mActivity).getAnnotShow() )
						mMenuPopup.addMenu( 53, R.drawable.menu_icon_annotation, true, checkPopoverItemEnable(53) );
					else
						mMenuPopup.addMenu( 53, R.drawable.menu_icon_annotation, false, checkPopoverItemEnable(53) );
					mMenuPopup.addMenu( 103, R.drawable.menu_icon_annotationlist, false, checkPopoverItemEnable(103) );
				}
					
				if( ((PDFViewerActivity)mActivity).getReflowText() )
					mMenuPopup.addMenu( 56, R.drawable.menu_icon_realignment, true, checkPopoverItemEnable(56) );
				else
					mMenuPopup.addMenu( 56, R.drawable.menu_icon_realignment, false, checkPopoverItemEnable(56) );
				
				mMenuPopup.addMenu( 99, R.drawable.menu_icon_toc, false, checkPopoverItemEnable(99) );
				mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );				
				break;
				
			case 3:
				// Item 41 appears only in portrait, checked when the slide activity is not in
				// continuous mode.
				if(mActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
					mMenuPopup.addMenu( 41, R.drawable.menu_icon_viewslide, !((PPTMainActivity)mActivity).getContinuMode(), checkPopoverItemEnable(41) );
				mMenuPopup.addMenu( 48, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(48) );
				mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );
				break;

			case 2:				
                mMenuPopup.addMenu( 35, R.drawable.menu_icon_freeze, false, true );
			    mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );
				break;
				
			case 6:
				mMenuPopup.addMenu( 119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119) );			
				mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );				
				break;
				
			case 38:
				mMenuPopup.addMenu( 87, R.drawable.popover_ico_docinfo, false, true );
				mMenuPopup.addMenu( 281, R.drawable.menu_icon_setting, false, true );
				mMenuPopup.addMenu( 98, R.drawable.popover_ico_notice, false, true );
				break;
				
			default:
				break;
		}
		// Setting and help are added above for each known type and then removed here by model
		// flags; help also needs online use to be enabled.
		if( !CMModelDefine.B.USE_SETTING_MENU())
			mMenuPopup.deleteMenu(281);
		if( !CMModelDefine.B.USE_HELP_MENU() || !CMModelDefine.SAMSUNG.USE_ONLINE())
			mMenuPopup.deleteMenu(98);
		
		if( CMModelDefine.SAMSUNG.USE_DOWNLOAD_FROM_SAUMSUNGAPPS(mActivity) )
		{
			mMenuPopup.addMenu(289, R.drawable.menu_icon_info, false, true );
    	}
		
	}
	
	private void setPopoverItem( int parentCase )
	{
		// Previous items are cleared first because the one popup is reused for both save and menu.
		mMenuPopup.removeAllItems();
		
		switch( parentCase )
		{	
			case ACTIONBAR_SAVE:
			{
				setPopoverItemSave();
				break;
			}			
			case ACTIONBAR_MENU:
			{
				setPopoverItemMenu();
				break;
			}	
			default:
				break;
		}
		
	}	
	
	public void changeUndoRedoLayout()
	{	
		// Viewer mode always shows the title. In edit mode, bit 2 enables undo and bit 1 enables
		// redo; for example, status 3 enables both and status 1 only redo. Focusability follows
		// the enabled state, so disabled buttons are skipped by key navigation.
		if( mActivity.IsViewerMode() )
		{
			showTitle( true );
			return;
		}		
		
		if( mDocType == 2)
		{
			showTitle( false );			
			/**
			 * Undo, Redo는 객체편집유무에 따라 활성화 유무가 바뀐다.
			 * 셀편집상태 에서도 객체편집유무에 따라 바뀌게 만들 수는 없다.
			 * 만일 되게 한다면 셀편집상태에 대한 상태값을 알 수 있어야 하는데 
			 * 알 수가 없으므로 안된다.
			 */		
			if( ((m_nEditStatus & 2L) == 2L) && 
					mActivity.IsEditInTextboxMode() == false)
			{
				// Sheets read m_nEditStatus and also disable both buttons while editing inside a
				// text box.
				mViewUndo.setEnabled( true );
				mViewUndo.setFocusable(true);
			}				
			else
			{
				mViewUndo.setEnabled( false );
				mViewUndo.setFocusable(false);
			}
			
			if( ((m_nEditStatus & 1L) == 1L) && 
					mActivity.IsEditInTextboxMode() == false)
			{
				mViewRedo.setEnabled( true );
				mViewRedo.setFocusable(true);
			}
			else
			{
				mViewRedo.setEnabled( false );
				mViewRedo.setFocusable(false);
			}
		}
		else
		{
			showTitle( false );
			
			// Other types read mBWPInfo, so updateMainActionBar must have fetched it before this
			// runs.
			if( ( mBWPInfo.nStatusOP & 2 ) == 2 )
			{
				mViewUndo.setEnabled( true );
				mViewUndo.setFocusable(true);
			}				
			else
			{
				mViewUndo.setEnabled( false );
				mViewUndo.setFocusable(false);
			}
			
			if( ( mBWPInfo.nStatusOP & 1 ) == 1 )
			{
				mViewRedo.setEnabled( true );
				mViewRedo.setFocusable(true);
			}
			else
			{
				mViewRedo.setEnabled( false );
				mViewRedo.setFocusable(false);
			}
		}

		// If neither button is enabled the title comes back, so the undo/redo group never shows
		// with both buttons disabled.
		if( !mViewUndo.isEnabled() && !mViewRedo.isEnabled() )
			showTitle( true );
	}
		
	public void updateMainActionBar()
	{
		// Polls the engine only for sheet, word and slide documents; other types are left
		// untouched.
		if( mStopUndoRedoCheck )
			return;
		
		EvInterface evInterface = EvInterface.getInterface();
		
		// While the file name is held, a reported modification ends the hold early: bit 0x10 for
		// sheets, the modified flag for word and slides. No layout change happens in this branch.
		if( mFileNameShow )
		{	
			if(mDocType == 2)
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();
				if(  ((m_nEditStatus & 0x10L) != 0) )
				{
					mFileNameShow = false;
				}		
			}
			else if(mDocType == 1 || mDocType == 3)
			{
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				if( ( mBWPInfo.nStatusOP & eEV_STATUS_MODIFIED) != 0 )
				{
					mFileNameShow = false;
				}		
			}
		}
		else
		{
			if( mDocType == 2)
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();
				if( ((m_nEditStatus & 2L) == 2L) 
				|| ((m_nEditStatus & 1L) == 1L) )    // 언두 리두단위 배수로 modify flag가 변하지 않음
				{
					changeUndoRedoLayout();
				}									
			}
			else if( mDocType == 1 || mDocType == 3)
			{
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				if( (( mBWPInfo.nStatusOP & 2) == 2)
				|| (( mBWPInfo.nStatusOP & 1) == 1))    // 언두 리두단위 배수로 modify flag가 변하지 않음
				{					
					changeUndoRedoLayout();
				}
				// The modified bit also triggers a refresh on its own, so the layout can be
				// recomputed twice in one call.
				if( (mBWPInfo.nStatusOP & eEV_STATUS_MODIFIED) != 0 )
				{
					changeUndoRedoLayout();
				}
			}
		}
	}
	
	public boolean dismissMenuPopup()
	{	
		// Returns true only if a popup was showing and was dismissed.
		boolean bRet = false;		
		if( mMenuPopup != null && mMenuPopup.isShowing() )
		{
			mMenuPopup.dismiss();
			bRet = true;
		}
		return bRet;
	}
	
	public boolean actionBarPopupWindow( final int parentCase, View caller )
	{
		// Returns false and does nothing in find and replace mode, or when caller is null. A tap
		// while the popup is open closes it, so a second tap on either button only closes the
		// menu.
		boolean bRet = false;
		
		if( mActivity.isFindReplaceMode() )
		{
			return bRet;	
		}
		hideAllToolbarDelay();
		if( mMenuPopup != null && mMenuPopup.isShowing() )
			dismissMenuPopup();
		else
		{
			if( caller != null )
			{
				// The popup type comes from the caller's id while the items come from parentCase;
				// both click paths pass matching values.
				switch( caller.getId() ) 
				{
					case R.id.actionbar_save:
						if( mMenuPopup == null)
							mMenuPopup = new ActionBarPopupMenu( mActivity, ACTIONBAR_SAVE, caller, mPopoverListener);
						else
							mMenuPopup.setMenuType(ACTIONBAR_SAVE, caller);
						break;
					default:
						if( mMenuPopup == null)
							mMenuPopup = new ActionBarPopupMenu( mActivity, ACTIONBAR_MENU, caller, mPopoverListener);
						else
							mMenuPopup.setMenuType(ACTIONBAR_MENU, caller);
						break;
				}			
				
				mMenuPopup.setOutsideTouchable(true);
				setPopoverItem( parentCase );
			
				if( mMenuPopup != null )
				{
					// Showing is posted to the bar so it runs after the current event finishes;
					// the pen toolbar is hidden just before, so the two never overlap.
					mViewActionBar.post( new Runnable() 
					{
						@Override
						public void run()
						{
							if( mMenuPopup != null )
							{
								if( mPenDrawToolbar != null )
									mPenDrawToolbar.setVisibility( LinearLayout.GONE );
								mMenuPopup.show();
							}
						}
					});	
				}
				bRet = true;
			}
		}
		return bRet;
	}
	
	public ImageButton getActionBarSave()
	{
		return mViewSave;
	}
	public ImageButton getActionBarMenu()
	{
		return mViewMenu;
	}
	public ImageButton getActionBarDraw()
	{
		return mViewDraw;
	}
	public boolean IsSheetProtect()
	{
		// The cast means this is valid only for sheet documents.
		return ((SheetEditorActivity)mActivity).IsProtectSheet();
	}
	
	public void sheetProtect()
	{
		// Protection disables draw and the sheet menus, and stops the undo/redo refresh with the
		// title shown.
		mViewDraw.setEnabled(false);
		mViewDraw.setFocusable(false);	
		((SheetEditorActivity)mActivity).menuDisable();
		setUndoRedoCheck(true);
	}
	
	public void sheetUnProtect()
	{
		mViewDraw.setEnabled(true);
		mViewDraw.setFocusable(true);		
		((SheetEditorActivity)mActivity).menuEnable();
		setUndoRedoCheck(false);
	}

	public void setOnTotalLoadComplete()
	{
		// One-way flag: nothing here clears it, and several popup items and the enable checks
		// depend on it.
		mTotalLoadComplete = true;
	}
	
	private void setUndoRedoCheck(boolean bCheck)
	{
		// Turning the check back on refreshes undo and redo at once, instead of waiting for the
		// next update.
		if(bCheck)
		{
			mStopUndoRedoCheck = true;
			showTitle(true);
		}		
		if(!bCheck)
		{
			mStopUndoRedoCheck = false;
			updateMainActionBar();
		}
	}
	
	public void setPassWordStyle()
	{
		// Marks the password screen as active, which getDocType and several popup checks read.
		// Sheets go through sheetProtect; all other types except 5 just disable the draw button.
		mPassWordActivity = true;
		if( mDocType == 2)
		{
			sheetProtect();
		}
		else if( mDocType != 5 )
		{
			mViewDraw.setEnabled(false);
			mViewDraw.setFocusable(false);		
		}
	}
	
	@Override
	public void onLocaleChanged()
	{
	}
	
	public ViewGroup getActionBarView()
	{
		return (ViewGroup)mActionBarView;
	}
	public int getHeight()
	{
		// The height is zero until the bar has been laid out at least once.
		return mActionBarView.getHeight();
	}
	public int setPenTitleBarOfDirection()
	{
		// Despite its name this only returns the bar's current height.
		int temp = mActionBarView.getHeight();
		return temp;
	}
	public boolean getTotalLoadState()
	{
		return mTotalLoadComplete;
	}
	
	/**
	 * In Line Menu 보여지고 있을 경우 닫는다.
	 */
	public boolean dismissInlinePopupMenu(){
		
		// Returns true only when the gesture processor's inline popup was showing and was closed
		// with dismissAll.
		boolean ret = false;
		if(mActivity.getScreenView().mGestureProc.mPopupMenu!=null && mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()){
			 mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
			 ret = true;
		 }
		
		return ret;
	}
	
	/**
	 * Spell checker callback, not used.
	 */
	 @Override
	 public void onGetSuggestions(SuggestionsInfo[] results) {
	 }
	
	private void drawmode_runToolbar(View v)
	{	
		// Acts only while the pen toolbar is not GONE. The tapped tool becomes the only selected
		// one and the activity or engine is told the new mode. A pending delayed reselect is
		// removed first, unless erase-all was tapped.
		CMLog.v(LOG_CAT, "drawmode_runToolbar : " + v.getId());

		if(mPenDrawToolbar.getVisibility()!=LinearLayout.GONE)
		{
			if(delayButtonHandler!=null && delayButtonRunnable!=null && delayButtonHandler.hasMessages(0) && v.getId()!=R.id.draw_toolbar_eraseallmode)
				delayButtonHandler.removeCallbacks(delayButtonRunnable); 	
			
			switch(v.getId())
			{
			case R.id.draw_toolbar_penmode:
				// a second tap on the selected pen opens its options
				if (!v.isSelected()){
					mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_PEN_EVENT);
				}else{
					mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_PEN_OPTION_EVENT);	
				}
				
				// Selection works like a radio group: the tapped tool is selected and each other
				// tool is cleared.
				v.setSelected(true);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
				mPenDrawToolbarPanning.setSelected(false);
				break;
			case R.id.draw_toolbar_lassomode:
				mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_LASSO_EVENT);
				v.setSelected(true);
				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
				mPenDrawToolbarPanning.setSelected(false);
				
				break;
			case R.id.draw_toolbar_erasemode:
				mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_ERASE_EVENT);
				v.setSelected(true);
				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
				mPenDrawToolbarPanning.setSelected(false);
				break;
			// Erase-all is an action rather than a mode. It sends its event, clears every
			// selection, and 200 ms later reselects the tool that was selected before. If none
			// was, v stays the erase-all view, which delayButton never selects.
			case R.id.draw_toolbar_eraseallmode:				
				mActivity.OnActionBarEvent(eEV_ACTIONBAR_PENDRAW_ERASEALL_EVENT);
				
				// reselect the previously selected tool after a short delay
				if(mPenDrawToolbarPen.isSelected())
					v = mPenDrawToolbarPen;
				else if(mPenDrawToolbarLasso.isSelected())
					v = mPenDrawToolbarLasso;
				else if(mPenDrawToolbarErase.isSelected())
					v = mPenDrawToolbarErase;
				else if(mPenDrawToolbarEraseAll.isSelected())
					v = mPenDrawToolbarEraseAll;
				else if(mPenDrawToolbarPanning.isSelected())
					v = mPenDrawToolbarPanning;

				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
				mPenDrawToolbarPanning.setSelected(false);
				
				delayButton(v);
				break;
			case R.id.draw_toolbar_freedraw_Panning:
				v.setSelected(true);
				// Panning turns the engine pen mode off and sets infra pen draw mode 0 before
				// starting panning; message 52 is the same one sent when the toolbar closes.
				mActivity.mEvInterface.ISetPenMode( eEV_PEN_MODE_NONE, false );
				mActivity.mEvInterface.ISetInfraPenDrawMode(0);
				mActivity.ActivityMsgProc( 52, 0, 0, 0, 0, 0);
				
				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
				
				mActivity.startPanningMode();
				break;
			}
		}
	}
		
	public void drawMode_showToolbar()
	{
		// The popup is closed, the toolbar is sized for the current orientation and shown, and
		// draw is marked selected. 250 ms later the pen tool is chosen through
		// drawmode_runToolbar.
		if(mMenuPopup != null && mMenuPopup.isShowing() )
			mMenuPopup.dismiss();
		
		boolean bLand = false;
		if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLand = true;
		changeToolbarHeight( bLand );
		
		mPenDrawToolbar.setVisibility( View.VISIBLE );
		mViewDraw.setSelected( true );
						
		boolean bLandscape = true;
		if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			bLandscape = false;
		}
		setPenToolBarOfDirection( bLandscape );
		
		// Pen is deselected first, so the delayed call takes the first-tap branch and sends the
		// pen event rather than the pen options event.
		mPenDrawToolbarPen.setSelected(false);
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				// The engine interface is checked again inside the delayed task because it may
				// have gone in the 250 ms before it runs.
				if(mActivity.mEvInterface!=null){
					drawmode_runToolbar(mPenDrawToolbarPen);
					// The hint toast is skipped for this vendor code.
					if( !CMModelDefine.S.CURRNT_VENDOR().equals("FT03") )
					{
						Toast.makeText(mActivity,R.string.toolbar_notify_1	, Toast.LENGTH_SHORT).show();
					}
				}
			}
		
		}, 250);
	}
	
	public boolean hideToolbarDrawmodeDelay()
	{
		boolean bResult = false;
		// If the pen options panel is visible, only it is closed and false is returned, so one
		// call closes the options and the next closes the toolbar. Otherwise draw is deselected
		// and the toolbar is torn down if it is showing.
		if( mActivity.getPenDrawOption() != null
				&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			setPenCustomColor( false );
			drawMode_hideOption();	
		}
		else
		{
			mViewDraw.setSelected( false );
			if( mPenDrawToolbar.getVisibility() == View.VISIBLE )
			{
				if(mDocType == 2)
				{
					int bLandscape = 0;
					if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						bLandscape = 1;
					int docW = ((EvBaseView)mActivity.getmView()).getBitmapWidth();					
					int docH = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					// The engine is told the document area grows by the toolbar height. For
					// example, a 1080 by 1600 bitmap with a 120-pixel toolbar is reported as 1080
					// by 1720.
					docH += mPenDrawToolbar.getHeight();
					
					if(mActivity != null && mActivity.mEvInterface != null)
					{
						mActivity.mEvInterface.IChangeScreen( bLandscape, docW, docH );
					}
				}
				else if(mDocType == 1 || mDocType == 3)
				{
					int bLandscape = 0;
					if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						bLandscape = 1;
					int docW = ((EvBaseView)mActivity.getmView()).getBitmapWidth();					
					int docH = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					docH += mPenDrawToolbar.getHeight();
					
					if(mActivity != null && mActivity.mEvInterface != null)
					{
						mActivity.mEvInterface.IChangeScreen( bLandscape, docW, docH );
					}						
					
					if( mActivity instanceof PPTMainActivity )
						((PPTMainActivity)mActivity).prepareChangeScreen();	
				}
				
				// The toolbar is hidden 250 ms later, while the end-pen-draw event and engine
				// reset below run at once.
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						mPenDrawToolbar.setVisibility( View.GONE );
					}
				
				}, 250);
				
				mActivity.OnActionBarEvent(eEV_ACTIONBAR_ENDPENDRAW_EVENT);				
				bResult = true;
				
				if(mActivity != null && mActivity.mEvInterface != null)
				{
					mActivity.mEvInterface.ISetInfraPenDrawMode(0);
				}
				
				mActivity.ActivityMsgProc( 52, 0, 0, 0, 0, 0);
				
				
			}
		}
		
		return bResult;
	}

	public boolean drawMode_hideOption()
	{
		boolean bResult = false;
		// When the options panel is visible, asks the activity to switch free draw mode to 1 and
		// returns true; otherwise returns false and does nothing.
		if( mActivity.getPenDrawOption() != null
				&& mActivity.getPenDrawOption() != null
				&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			mActivity.onChangeFreeDrawMode( 1 );
			
			bResult = true;
		}
		return bResult;
	}
	
	public boolean hideAllToolbar()
	{
		// Closes the options panel first, then runs hideToolbarDrawmodeDelay, which checks the
		// panel's visibility again to decide whether to also hide the toolbar.
		if( mActivity.getPenDrawOption() != null && mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			drawMode_hideOption();
		}
		return hideToolbarDrawmodeDelay();
	}
	
	public boolean hideAllToolbarDelay()
	{
		// Same as hideToolbarDrawmodeDelay; the find button and popup opening use it to close the
		// pen toolbar.
		return hideToolbarDrawmodeDelay();
	}
	
	public void setPenToolBarOfDirection( boolean bLandscape )
	{
		// Acts only while the toolbar is visible. It sets the toolbar's bottom edge to 39 dp in
		// portrait or 32.5 dp in landscape; setBottom positions the view directly, so a later
		// layout pass can replace it.
		if( mPenDrawToolbar.getVisibility() == View.VISIBLE )
		{
			if( !bLandscape )
			{
				int paddingtop = (int) Utils.dipToPx(mActivity, 39);
				mPenDrawToolbar.setBottom(paddingtop);	
			}
			else
			{
				int paddingtop = (int) Utils.dipToPx(mActivity, 32.5f);
				mPenDrawToolbar.setBottom(paddingtop);	
			}
		}
	}
	
	public Point getPenDrawPanelPosition()
	{
		Point pt = new Point();
		// Anchor for the pen options panel. In landscape it is right of the pen button at the
		// toolbar's top; otherwise it is the pen button's left at the bar root's bottom. Each
		// value is relative to its view's parent.
		if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			pt.x = mPenDrawToolbarPen.getRight();
			pt.y = mPenDrawToolbar.getTop();
		}
		else
		{
			pt.x = mPenDrawToolbarPen.getLeft();
			pt.y = mViewRoot.getBottom();
		}
		return pt;
	}
	
	public void setPenCustomColor(boolean b)
	{
		mPenCustomColor = b;
	}
	
	public boolean IsPenCustomColor()
	{
		return mPenCustomColor;
	}
	
	/**
	 * Spell checker callback, not used.
	 */
	 @Override
	 public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
	 }
	
	protected void listenerClear()
	{
		// Detaches every click, long-click and key listener from the views, then nulls the
		// listener fields, so nothing here can register them again.
		mViewSave.setOnClickListener( null );
		mViewSave.setOnLongClickListener( null );
		
		mViewUndoRedoLayout.setOnClickListener( null );		
		mViewUndo.setOnClickListener( null );
		mViewUndo.setOnLongClickListener( null );
		mViewRedo.setOnClickListener( null );
		mViewRedo.setOnLongClickListener( null );
		mViewDraw.setOnClickListener( null );
		mViewDraw.setOnLongClickListener( null );
		mViewFind.setOnClickListener( null );
		mViewFind.setOnLongClickListener( null );
		mViewMenu.setOnClickListener( null );
		mViewMenu.setOnLongClickListener( null );
		
		mPenDrawToolbarPen.setOnClickListener( null );
		mPenDrawToolbarPen.setOnLongClickListener( null );
		mPenDrawToolbarLasso.setOnClickListener( null );
		mPenDrawToolbarLasso.setOnLongClickListener( null );
		mPenDrawToolbarErase.setOnClickListener( null );
		mPenDrawToolbarErase.setOnLongClickListener( null );
		mPenDrawToolbarEraseAll.setOnClickListener( null );
		mPenDrawToolbarEraseAll.setOnLongClickListener( null );	
		mPenDrawToolbarPanning.setOnClickListener( null );
		mPenDrawToolbarPanning.setOnLongClickListener( null );
		
		mActionBarLongClickListener = null;
		mToolbarListener = null;
		
		
		mViewSave.setOnKeyListener( null );
		mViewTitle.setOnKeyListener( null );
		mViewUndoRedoLayout.setOnKeyListener( null );
		mViewUndo.setOnKeyListener( null );
		mViewRedo.setOnKeyListener( null );
		mViewDraw.setOnKeyListener( null );
		mViewFind.setOnKeyListener( null );
		mViewMenu.setOnKeyListener( null );
		
		mKeyListener = null;
		mActionBarListener = null;
	}

	/** PenDrawToolbar Event */
	View.OnClickListener mToolbarListener = new View.OnClickListener() 
	{
		// Handles taps on the five pen toolbar buttons. It is a field initializer placed after the
		// constructor, but Java runs every field initializer before the constructor body, so it is
		// set when the constructor registers it.
		@Override
		public void onClick( View v )
		{
			CMLog.v(LOG_CAT, "mToolbarListener:drawmode_clickLisner : " + v.getId());
			
			if( mDocType == 3 )
				((PPTMainActivity)mActivity).onStopVideo();
			
			mActivity.hideDictionaryPanel();

			m_TouchCmdID = v.getId();	
			
			CMLog.v(LOG_CAT, "mToolbarListener:drawmode_Switch1 : " + m_TouchCmdID);
			
			switch (m_TouchCmdID) 
			{	
				case R.id.draw_toolbar_penmode:
				case R.id.draw_toolbar_lassomode:
				case R.id.draw_toolbar_erasemode:
				case R.id.draw_toolbar_eraseallmode:				
				case R.id.draw_toolbar_freedraw_Panning:
					drawmode_runToolbar(v);
					break;				
			}
		
		}
	};
	
	public void changeToolbarHeight( boolean bLand )
	{
		// The toolbar is 43 dp high in both orientations. Each tool button is 65 dp wide in
		// landscape or 53.33 dp in portrait, so five buttons come to about 325 dp or 267 dp. The
		// layout params are changed in place.
		int lp_height = 0;
		if( bLand )
		{
			lp_height = (int) Utils.dipToPx(mActivity, 43);
		}
		else
		{
			lp_height = (int) Utils.dipToPx(mActivity, 43);
		}
		
		ViewGroup.LayoutParams lp = mPenDrawToolbar.getLayoutParams();
		lp.height = lp_height;
		
		int btnW = 0;
		if( bLand )
		{
			btnW = (int) Utils.dipToPx(mActivity, 65);
		}
		else
		{
			btnW =(int) Utils.dipToPx(mActivity, 53.33f);
		}
		
		ViewGroup.LayoutParams btnlp = mPenDrawToolbarPen.getLayoutParams();
		btnlp.width = btnW;
		
		btnlp = mPenDrawToolbarLasso.getLayoutParams();
		btnlp.width = btnW;
		
		btnlp = mPenDrawToolbarErase.getLayoutParams();
		btnlp.width = btnW;
		
		btnlp = mPenDrawToolbarEraseAll.getLayoutParams();
		btnlp.width = btnW;
		
		btnlp = mPenDrawToolbarPanning.getLayoutParams();
		btnlp.width = btnW;		
	}
	

	private boolean isSamsungEmailOpen( String openPath )
	{
		// A plain substring test anywhere in the path; openPath must not be null.
		return openPath.contains("data/com.android.email/cache");
	}
}
