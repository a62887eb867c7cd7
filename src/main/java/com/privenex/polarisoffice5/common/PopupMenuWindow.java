/*
 * Shows a floating strip of icon buttons over the current selection in a document view, and places
 * a companion PopupMoreWindow next to it. A call to show() does not display anything right away.
 * It posts a runnable, and after a 50 ms delay that runnable calls showFromRunnable.
 * showFromRunnable resets the items with InitItem, picks commands from the document type, caret
 * mode, object type and the editor status bits, and hands the anchor rectangle to setRect.
 * doAction then builds one ImageView per command id and positions either this window or only the
 * more popup. A tap on a button reaches Excute through the view id. The PDF entry points skip the
 * delay and fill items directly.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisviewer5.R;

/**
 * The window's content is a root frame holding a horizontal scroll view, which holds the button
 * row. The second PopupMoreWindow is driven from doAction and from the More command.
 */
public class PopupMenuWindow extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE, E.EV_DOCEXTENSION_TYPE
{
	EvBaseViewerActivity mActivity = null;
	EvClipboardHelper mClipboard = null;
	EvInterface mInterface = null;
	PopupMoreWindow mPopupMore = null;
	/**
	 * Holds the selection in screen coordinates once setRect has run. getShowMenuPoint,
	 * getShowMorePoint and getShowPoint clamp this field in place to the parent bounds, so it
	 * changes as a side effect of computing a position.
	 */
	Rect mSelectRect = new Rect(0,0,0,0);	

	/**
	 * Command ids double as the ImageView ids set in doAction, so the shared click listener can
	 * pass v.getId() straight to Excute.
	 */
	public static final int POPUP_CMDID_COPY = 1;

	public static final int POPUP_CMDID_ADD_STICKYNOTE = 12;

	/**
	 * Only doAction appends this id, as the last item, and only when both this strip and the more
	 * popup have items.
	 */
	public static final int POPUP_CMDID_MORE = 5;
	
	public static final int POPUP_CMDID_DELETE_ANNOT = 14;
	
	View mParentView = null;
	/**
	 * Global visible rect of the parent view, written by setRect whenever getGlobalVisibleRect
	 * succeeds. InitItem never resets it, so it keeps the last such value. It is all zero only
	 * before that first happens, and then doAction returns early.
	 */
	Rect mParentRect = new Rect(0,0,0,0);	
	/**
	 * The button row is cleared by InitItem and rebuilt by every doAction. It sits inside
	 * mScrollView, which sits inside mRootFrame, the window's content view.
	 */
	LinearLayout mLinearLayout = null;
	HorizontalScrollView mScrollView = null;
	FrameLayout mRootFrame = null;

	public static final int POPUP_CMDID_SELECT_ALL = 16;
	public static final int POPUP_CMDID_RUN_MEMO = 17;
	public static final int POPUP_CMDID_RUN_HYPERLINK = 18;
	

	/**
	 * mPopupType picks the gaps used by placement. Only POPUPMENU_TYPE_CARET changes them: it uses
	 * single padding above and beside the caret instead of double. ROTATE is laid out with the
	 * general gaps.
	 */
	static final int POPUPMENU_TYPE_GENERAL = 0;
	static final int POPUPMENU_TYPE_CARET = 1;
	static final int POPUPMENU_TYPE_ROTATE = 2;	
	
	/**
	 * Capacity of mCmdArray. AddButton silently drops items once mItemSize reaches this value,
	 * including a late MORE button.
	 */
	static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	int mItemSize = 0;
	int mPopupType = POPUPMENU_TYPE_GENERAL;
	
	static final int POPUPMENU_VERTICAL_GAP = 25;
	int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];	
	
	public static final int POPUPMENU_MSG_NONE = 0;
	public static final int POPUPMENU_MSG_STARTTIMER = 1;
	public static final int POPUPMENU_MSG_ENDTIMER = 2;
	
	/**
	 * Delay in milliseconds between show() and showFromRunnable. Repeated show() calls within it
	 * collapse into one run.
	 */
	static final int POPUPMENU_WAIT_TIME = 50;
	
	/**
	 * Created in the constructor on the constructing thread, so the delayed runnable runs on that
	 * thread's looper. The runnable is created once, on first show(), and then reposted.
	 */
	Handler mHandler = null;
	Runnable mWaitRunnable = null;
	
	/**
	 * Read once at construction. Value 5 skips the clipboard fetch, skips the pre-dismiss in show,
	 * keeps Select All in viewer mode, and sends Select All to PDFViewerActivity.
	 */
	int mDocType = 0;
	private EvObjectProc mObjectProc = null;
	public Rect mPopupRect = new Rect();
	
	public PopupMenuWindow(EvBaseViewerActivity activity, View parentView, EvObjectProc op)
	{
		super(activity);
		
		// The more popup is created first so that doAction, isShowing and dismissMorePopup can
		// rely on it until finalizePopupMenuWindow clears it.
		mPopupMore = new PopupMoreWindow(activity);

		mHandler = new Handler();
		mActivity = activity;
		mDocType = activity.getDocType();
		// For doc type 5 mClipboard stays null. The caret-mode-7 and doc-type-3 branches of
		// showFromRunnable test for null before using it.
		if( mDocType != 5 )
			mClipboard = activity.getClipboardhelper();
		mInterface = EvInterface.getInterface();		
		mObjectProc = op;

		mParentView = parentView;

		// The popup never takes focus, so key input and the soft keyboard stay with the document
		// view beneath it.
		setOutsideTouchable(true);
		setFocusable(false);

		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);

		mRootFrame = new FrameLayout(activity);	
		mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Dismisses when a touch lands outside the window. Returning false leaves the event
		// unconsumed.
		mRootFrame.setOnTouchListener(new View.OnTouchListener()
		{	
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{		
				if(e.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					dismiss();
				}
				
				return false;
			}
		});
		
		mScrollView.addView(mLinearLayout);
		// The visible background belongs to the scroll view, and its padding is added to the row
		// size in doAction. The window itself gets a null background below.
		mScrollView.setBackgroundResource(R.drawable.inlinepopup_bg);
		
		setOutsideTouchable(true);
		
		mRootFrame.addView(mScrollView);	
		
		setBackgroundDrawable(null);
		setContentView(mRootFrame);
		
		// Each container gets a one-space content description, so only the buttons' own
		// descriptions carry text.
		mRootFrame.setContentDescription( " " );
		mLinearLayout.setContentDescription( " " );
		mScrollView.setContentDescription( " " );
	}
	
	/**
	 * Cleared by every show() call and otherwise only changed through setTouchUpShowFlag.
	 */
	private boolean mTouchUpShowFlag = false;
	
	public void setTouchUpShowFlag( boolean flag )
	{
		mTouchUpShowFlag = flag;
	}
	
	public boolean isTouchUpShowFlag()
	{
		return mTouchUpShowFlag;
	}
	
	/**
	 * Cancels any pending show first, because the runnable would otherwise reach showFromRunnable
	 * after mObjectProc and the views are nulled. It then finalizes the more popup and drops every
	 * reference. This must be the last call on the instance, since every other method dereferences
	 * these fields.
	 */
	public void finalizePopupMenuWindow()
	{
		
		if(mWaitRunnable!=null)
			mHandler.removeCallbacks(mWaitRunnable);
		mWaitRunnable = null;
		mHandler = null;
		mPopupMore.finalizePopupMoreWindow();
		mPopupMore = null;
		mScrollView.removeAllViews();
		mRootFrame.removeAllViews();
		
		mActivity = null;
		mClipboard = null;
		mInterface = null;
		mObjectProc = null;
		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mRootFrame = null;
		mParentRect = null;		
		mCmdArray = null;
	}
	
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	/**
	 * Asks for the popup rather than showing it. If the parent view, activity or object processor
	 * is null, nothing is scheduled. Each call restarts the 50 ms wait, so calls at 0, 20 and 40
	 * ms yield a single showFromRunnable at about 90 ms. The runnable does nothing if the
	 * activity's mEvInterface has gone null by then.
	 */
	public void show()
	{
		mTouchUpShowFlag = false;
		
		if( mParentView == null || mActivity == null || mObjectProc == null)
		{
			return;
		}
		
		// Outside doc type 5 a visible popup is closed first, and dismiss() also resets the items.
		// A later run then shows a new window instead of updating the old one.
		if(mDocType != 5)
			dismiss();
		
		// the popup is shown after a short delay; a pending request is restarted
		if( mWaitRunnable == null )
		{
			mWaitRunnable = new Runnable()
			{
				@Override
				public void run() {
					if(mActivity.mEvInterface!=null)
						showFromRunnable();
				}
			};
			
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);
		}
		else
		{
			mHandler.removeCallbacks(mWaitRunnable);
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME);
		}
	
	}
	/**
	 * Chooses the buttons and the anchor, then calls doAction only when setRect reports the anchor
	 * at least partly visible. When action mode is not 1, doc type is 1, 2 or 3, and the activity
	 * is editing inside a text box, it shows nothing and clears mIsMemoAndHyperlink.
	 */
	public void showFromRunnable()
	{
		if(	(mObjectProc.mGestureProc.getActionMode() != 1)
			&& (mDocType == 1 || mDocType == 3 || mDocType == 2)
			&& mActivity.IsEditInTextboxMode())
		{
			mIsMemoAndHyperlink = false;
			return;
		}
		
		InitItem();
		// This default lets doAction ask the more popup for its items. The memo/hyperlink branch
		// and the encrypted-document rule in caret mode 7 turn it off.
		mIsShowMoreWindow = true;
		
		// mIsMemoAndHyperlink is set by callers before show(). It adds only the memo and hyperlink
		// run buttons and no more popup, and it is cleared at the end of this branch so it lasts
		// for one showing. Only doc types 2 and 1 reach doAction here.
		if( mIsMemoAndHyperlink )
		{	
			mIsShowMoreWindow = false;
			
			AddButton(POPUP_CMDID_RUN_MEMO);
			AddButton(POPUP_CMDID_RUN_HYPERLINK);
			
			if( mDocType == 2 )
			{
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
					doAction();
			}
			else if( mDocType == 1 )
			{
				EV.BWP_OP_INFO mBWPInfo = mInterface.IGetBWPOpInfo_Editor();
				int caret_mode = mBWPInfo.nCaretMode;
				
				// Caret mode 1 anchors on the caret box: caret x/y plus width and height. It also
				// switches to caret spacing in placement.
				if( caret_mode == 1 )
				{
					EV.CARET_INFO ci = mInterface.IGetCaretInfo_Editor();
					if( setRect(ci.nX, ci.nY, ci.nX + ci.nWidth, ci.nY + ci.nHeight) )
					{	
						mPopupType = POPUPMENU_TYPE_CARET;
						doAction();
					}
				}
				else if( caret_mode == 2 || caret_mode == 3 )
				{
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )	
						doAction();
				}
				else if( caret_mode == 5 )
				{
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
				}
				else if( mObjectProc.getObjectType() == 2 )
				{
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
				}
				else if( caret_mode == 7 )
				{
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					Rect rect = new Rect();
					if( oi.mBaseType == 2 )
					{
						EvObjectProc.OBJECT_RECT_INFO rect_info = mObjectProc.getRectInfo();
						if( rect_info.rotateAngle == 0 )
						{
							rect.set(rect_info.startRangePoint.x, rect_info.startRangePoint.y, rect_info.endRangePoint.x, rect_info.endRangePoint.y);
						}
						else
						{
							// bounding box of the rotated object
							PointF p_center = new PointF((rect_info.startRangePoint.x + rect_info.endRangePoint.x)/2.0f, (rect_info.startRangePoint.y + rect_info.endRangePoint.y)/2.0f);
							PointF p1 = new PointF(rect_info.startRangePoint);
							PointF p2 = new PointF(rect_info.endRangePoint.x, rect_info.startRangePoint.y);
							PointF p3 = new PointF(rect_info.endRangePoint);
							PointF p4 = new PointF(rect_info.startRangePoint.x, rect_info.endRangePoint.y);
							
							p1 = EvObjectProc.getRotatePoint(p1, p_center, rect_info.rotateAngle);
							p2 = EvObjectProc.getRotatePoint(p2, p_center, rect_info.rotateAngle);
							p3 = EvObjectProc.getRotatePoint(p3, p_center, rect_info.rotateAngle);
							p4 = EvObjectProc.getRotatePoint(p4, p_center, rect_info.rotateAngle);
							
							int rx = (int)Math.max(Math.max(p1.x, p2.x), Math.max(p3.x, p4.x));
							int lx = (int)Math.min(Math.min(p1.x, p2.x), Math.min(p3.x, p4.x));
							int ry = (int)Math.max(Math.max(p1.y, p2.y), Math.max(p3.y, p4.y));
							int ly = (int)Math.min(Math.min(p1.y, p2.y), Math.min(p3.y, p4.y));

							rect.set(lx, ly, rx, ry);
						}
						
						// The rotate type is recorded, but placement only distinguishes the caret
						// type, so this still lays out with the general gaps.
						if( rect_info.bRotationEnabled != 0)
							mPopupType = POPUPMENU_TYPE_ROTATE;
					}
					else if( oi.mBaseType == 31 )
					{
						rect.set( mObjectProc.getMultiSelectRect() );
					}
					else if( mObjectProc.getObjectType() == 0 )
					{
						int wid = mParentView.getWidth();
						int hgt = mParentView.getHeight();
						rect.set(wid/2, hgt/2, wid/2, hgt/2);
					}
					else
					{
						rect.set(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y);
					}
					
					if( setRect(rect.left, rect.top, rect.right, rect.bottom) )
						doAction();
				}
			}
			
			mIsMemoAndHyperlink = false;
		}
		else if( mDocType == 2 || mActivity.getDocExtensionType() == 38 )
		{	
			SheetEditorActivity sSheetEditorActivity = (SheetEditorActivity)mActivity;
	

			// Protected sheets and viewer mode get Copy only. The memo, hyperlink and cell-text
			// checks that follow only set the local bAddMore flag.
			if( sSheetEditorActivity.IsProtectSheet() || mActivity.IsViewerMode() )
			{
				AddButton(POPUP_CMDID_COPY);
				boolean bAddMore = false;

				// 1. check memo
				if( sSheetEditorActivity.IsMemo() && mObjectProc.getObjectType() == 1 )
				{
					bAddMore = true;
				}
				
				// 2. check hyperlink
				EV.SHEET_HYPERLINK_INFO sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();			
				if(sheetHyperlinkInfo != null )
				{
					if( sheetHyperlinkInfo.nType != 0 && !bAddMore)
					{
						bAddMore = true;
					}
				}
				
				// 3. check selected cell text
				if( mObjectProc.getObjectType() == 1 )
				{
					if( (sSheetEditorActivity.IsSingleCell() || sSheetEditorActivity.IsSingleMergeCell()) && !sSheetEditorActivity.getCellText().equals("") && !bAddMore )
					{
						
					}
				}
			
			}
			else
			{
				AddButton(POPUP_CMDID_COPY);
				
				// Set when any item of the current multi-selection has object type 8.
				boolean bCheckMultiObjectType = false;
				if( mObjectProc.getMultiInfo().nObjectCount > 0 )
				{
					for (int i = 0; i < mObjectProc.getMultiInfo().nObjectCount; i++)
					{	
						EvObjectProc.OBJECT_MULTIITEM_INFO sObjectMultiInfo = mObjectProc.getMultiInfo().mMultiItems[i];
						
						if( sObjectMultiInfo.mObjectType == 8 )
						{
							bCheckMultiObjectType = true;
						}							
					}									
				}
				
				if( (!bCheckMultiObjectType) && ( mObjectProc.getObjectType() != 8 )
					&& ( mObjectProc.getObjectType() != 5 )
					&& ( mObjectProc.getObjectType() != 6 )
					&& ( mObjectProc.getObjectType() != 9 )
					&& ( mObjectProc.getObjectType() != 31 ) )
				{
				}
			}//protect			
		
			// The sheet anchor is the selected object's range. If that is off screen, the fallback
			// applies only in action mode 1 with a single cell selected, and it anchors on the
			// cell info's selected range. Otherwise nothing is shown.
			EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
			if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
			{
				doAction();
			}
			else
			{
				int actionmode = mActivity.getScreenView().mGestureProc.getActionMode();
				EvBaseGestureProc mGestureProc = mActivity.getScreenView().mGestureProc;
				if(  actionmode == 1 )
				{
					if( sSheetEditorActivity.IsSingleCell() )
					{
						EV.RANGE tSelectedRange = sSheetEditorActivity.getCellInfo().tSelectedRange;
						
						if( setRect(tSelectedRange.nLeft, tSelectedRange.nTop, tSelectedRange.nRight, tSelectedRange.nBottom) )
							doAction();
					}
				}
			}
		}
		else
		{
		
			// Doc type 5 offers Copy only for a text mark (object type 3) whose bar is drawn or
			// while action mode is 1. If the anchor is off screen, this window is dismissed when
			// it has items. mItemSize is zero here only when AddButton refused Copy for an
			// encrypted document, and then only the more popup is closed.
			if( mDocType == 5 )
			{
				EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
				EvObjectProc.OBJECT_TEXT_INFO oti = mObjectProc.getTextMarkInfo_for_popup();
				
				if( oi.mObjectType == 3 && (oti.mIsDrawBar || mObjectProc.mGestureProc.getActionMode() == 1) )
				{
					AddButton(POPUP_CMDID_COPY);
					
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
					else if( mItemSize > 0 )
						dismiss();
					else
						mPopupMore.dismiss();
				}
				else if( mItemSize == 0 )
				{
					dismiss();
				}
			}
			else
			{
				// Editor path for the remaining document types. Bit 0x400 of nStatusOP gates
				// Select All and bit 0x400000 gates Copy in every caret branch below, except the
				// action-mode-1 text selection.
				EV.BWP_OP_INFO mBWPInfo = mInterface.IGetBWPOpInfo_Editor();
				mInterface.IGetBWPCellStatusInfo();

				int caret_mode = mBWPInfo.nCaretMode;

				if( caret_mode == 1 )					
				{
					if( (mBWPInfo.nStatusOP & 0x400) != 0 )
						AddButton(POPUP_CMDID_SELECT_ALL);

					if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
						AddButton(POPUP_CMDID_COPY);
					
					EV.CARET_INFO ci = mInterface.IGetCaretInfo_Editor();
					if( setRect(ci.nX, ci.nY, ci.nX + ci.nWidth, ci.nY + ci.nHeight) )
					{	
						mPopupType = POPUPMENU_TYPE_CARET;
						doAction();
					}
				}
				else if( caret_mode == 2 || caret_mode == 3 )
				{
					// In action mode 1 a text selection gets Copy regardless of the status bits,
					// and Select All is never offered.
					if (mObjectProc.mGestureProc.getActionMode() == 1)
					{
						AddButton(POPUP_CMDID_COPY);
					}
					else
					{
						if( (mBWPInfo.nStatusOP & 0x400) != 0 )
							AddButton(POPUP_CMDID_SELECT_ALL);

						if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
							AddButton(POPUP_CMDID_COPY);
					}
					
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
				}
				else if( caret_mode == 5 )
				{
					if( (mBWPInfo.nStatusOP & 0x400) != 0 )
						AddButton(POPUP_CMDID_SELECT_ALL);
					
					if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
						AddButton(POPUP_CMDID_COPY);					
					
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
				}
				else if( mObjectProc.getObjectType() == 2 )
				{
					if( (mBWPInfo.nStatusOP & 0x400) != 0 )
						AddButton(POPUP_CMDID_SELECT_ALL);
					
					if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
						AddButton(POPUP_CMDID_COPY);			
					
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					if( setRect(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y) )
						doAction();
				}
				else if( caret_mode == 7 )
				{
					if( (mBWPInfo.nStatusOP & 0x400) != 0 )
						AddButton(POPUP_CMDID_SELECT_ALL);
			
					// Object type 14 gets no Copy button even when the status bit allows it.
					int object_type = mObjectProc.getObjectType();
					
					if( object_type != 14 )
					{
						if( (mBWPInfo.nStatusOP & 0x400000) != 0 )
							AddButton(POPUP_CMDID_COPY);
						
						if( mClipboard != null && mClipboard.hasText() && mParentView != null )
						{
						}
					}
					
					// The more popup is switched off only for an encrypted document. Even then it
					// stays on for object types 8, 17 and 0, and for a type-10 object with wrap
					// type 1 and rotation disabled.
					if( object_type != 8 && object_type != 17 && object_type != 17
						&& ( mObjectProc.getObjectType() != 10 || mInterface.IGetTextWrapType() != 1
							|| mObjectProc.getRectInfo().bRotationEnabled != 0 )
						&& object_type != 0 && mActivity.getIsEncryptDoc() )
					{
						mIsShowMoreWindow = false;
					}
					
					EvObjectProc.OBJECT_INFO oi = mObjectProc.getObjectInfo();
					Rect rect = new Rect();
					if( oi.mBaseType == 2 )
					{
						EvObjectProc.OBJECT_RECT_INFO rect_info = mObjectProc.getRectInfo();
						if( rect_info.rotateAngle == 0 )
						{
							rect.set(rect_info.startRangePoint.x, rect_info.startRangePoint.y, rect_info.endRangePoint.x, rect_info.endRangePoint.y);
						}
						else
						{
							// bounding box of the rotated object
							PointF p_center = new PointF((rect_info.startRangePoint.x + rect_info.endRangePoint.x)/2.0f, (rect_info.startRangePoint.y + rect_info.endRangePoint.y)/2.0f);
							PointF p1 = new PointF(rect_info.startRangePoint);
							PointF p2 = new PointF(rect_info.endRangePoint.x, rect_info.startRangePoint.y);
							PointF p3 = new PointF(rect_info.endRangePoint);
							PointF p4 = new PointF(rect_info.startRangePoint.x, rect_info.endRangePoint.y);
							
							p1 = EvObjectProc.getRotatePoint(p1, p_center, rect_info.rotateAngle);
							p2 = EvObjectProc.getRotatePoint(p2, p_center, rect_info.rotateAngle);
							p3 = EvObjectProc.getRotatePoint(p3, p_center, rect_info.rotateAngle);
							p4 = EvObjectProc.getRotatePoint(p4, p_center, rect_info.rotateAngle);
							
							int rx = (int)Math.max(Math.max(p1.x, p2.x), Math.max(p3.x, p4.x));
							int lx = (int)Math.min(Math.min(p1.x, p2.x), Math.min(p3.x, p4.x));
							int ry = (int)Math.max(Math.max(p1.y, p2.y), Math.max(p3.y, p4.y));
							int ly = (int)Math.min(Math.min(p1.y, p2.y), Math.min(p3.y, p4.y));

							rect.set(lx, ly, rx, ry);
						}
						
						if( rect_info.bRotationEnabled != 0)
							mPopupType = POPUPMENU_TYPE_ROTATE;
					}
					else if( oi.mBaseType == 31 )
					{
						rect.set( mObjectProc.getMultiSelectRect() );
					}
					else if( mObjectProc.getObjectType() == 0 )
					{
						int wid = mParentView.getWidth();
						int hgt = mParentView.getHeight();
						rect.set(wid/2, hgt/2, wid/2, hgt/2);
					}
					else
					{
						rect.set(oi.startRangePoint.x, oi.startRangePoint.y, oi.endRangePoint.x, oi.endRangePoint.y);
					}
					
					if( setRect(rect.left, rect.top, rect.right, rect.bottom) )
						doAction();
				}
				else if( mDocType == 3 && caret_mode == 0 )
				{
					if( mClipboard != null )	
					{
						if( mClipboard.hasText() )
						{
							if( mParentView != null )
							{
								int wid = mParentView.getWidth();
								int hgt = mParentView.getHeight();
								setRect(wid/2, hgt/2, wid/2, hgt/2);
								doAction();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear search over the first mItemSize slots only. Stale entries past that count are never
	 * matched.
	 */
	private boolean isExistCmd(int cmdid)
	{
		for( int i = 0; i < mItemSize; i++)
		{
			if(mCmdArray[i] == cmdid)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the first slot holding cmdid by shifting the later ones left and zeroing the freed
	 * last slot. For example, [1,16,5] with 16 removed becomes [1,5,0] with mItemSize 2. An absent
	 * id leaves everything unchanged.
	 */
	private void deleteButton(int cmdid)
	{
		int k;
		int idx = -1;

		for( k = 0; k < mItemSize; k++)
		{
			if(mCmdArray[k] == cmdid)
			{
				idx = k;
				break;
			}
		}
		
		if( idx != -1)
		{
			for( k = idx; k < mItemSize - 1; k++)
			{
				mCmdArray[k] = mCmdArray[k + 1];
			}
			
			mCmdArray[mItemSize - 1] = 0;
			mItemSize--;
		}
	}
	
	/**
	 * Builds and places the popup from the current items. It needs setRect to have filled
	 * mSelectRect and mParentRect, and InitItem to have emptied the row, because buttons are
	 * appended to whatever views are already there.
	 */
	public void doAction()
	{
		if( mActivity.IsViewerMode() && mDocType != 5 )
		{
			deleteButton(POPUP_CMDID_SELECT_ALL);
		}		
		
		int more_width = 0, more_height = 0;
		// preProcess fills the more popup for the current object and annotation type. Its width
		// and height are read straight after, for placing it alone.
		if( mIsShowMoreWindow || mPdfAnnotType != 0 )
		{
			mPopupMore.preProcess(mObjectProc, mPdfAnnotType);
			more_width = mPopupMore.getWidth();
			more_height = mPopupMore.getHeight();
		}
		
		// Nothing is shown when neither window has an item.
		if( mItemSize == 0 && mPopupMore.mItemSize == 0 )	// no action.
			return;
		
		// MORE is appended after the other buttons, so it is always the rightmost icon. When this
		// strip is empty, the more popup is shown by itself further down.
		if(mPopupMore.mItemSize != 0 && mItemSize > 0)
		{
			AddButton(POPUP_CMDID_MORE);
		}

		Context context = mParentView.getContext();
		// Both helpers are asked for one dp in pixels. m scales the button sizes (55 by 38 dp, or
		// 47 by 38 for More) and unit sets the separator to half a dp.
		float m = Utils.dipToPx(context, 1.0f );
		float unit = Utils.dipToPixel( context, 1.0f );

		int pw = mParentRect.width();
		int ph = mParentRect.height();
		int pt_top = mParentRect.top;
		int pt_bottom = mParentRect.bottom;
		// An all-zero parent rect, which only happens before any setRect has succeeded, would
		// leave nothing to place against.
		if (pw == 0 && ph == 0 )
		{
			return;
		}

		int line_width = (int)(unit*0.5f);
		// A single listener serves every button. The command is recovered from the view id that
		// was set to the command id.
		View.OnClickListener ocl = new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
    		{
                Excute(v.getId());
     		}
		};

		for( int i = 0; i < mItemSize; i++)
		{
			int res_id = getResId(mCmdArray[i]);
			
			// A separator goes before every button except the first, so n buttons get n-1
			// separators.
			if( i > 0 )
			{
				View sepiv = new View(context);
				sepiv.setLayoutParams(new LinearLayout.LayoutParams(line_width, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				sepiv.setBackgroundColor( 0xff006173 );
				mLinearLayout.addView(sepiv);
			}
			
			ImageView iv = new ImageView(context);
			iv.setId(mCmdArray[i]);
			iv.setImageResource(res_id);
			iv.setContentDescription(getString(mCmdArray[i]));
			iv.setClickable(true);
			iv.setBackgroundResource(R.drawable.bg_pressed_selector);
			
			if(mCmdArray[i] == POPUP_CMDID_MORE)
				iv.setLayoutParams(new LinearLayout.LayoutParams((int)(47*m), (int)(38*m)));
			else
				iv.setLayoutParams(new LinearLayout.LayoutParams((int)(55*m), (int)(38*m)));
			iv.setOnClickListener(ocl);
			
			mLinearLayout.addView(iv);
		}
		
		// Measured with no constraints so the row reports its natural width. The scroll view
		// padding is then added, making the window exactly wrap the row.
		mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int l_width = mLinearLayout.getMeasuredWidth();
		int l_height = mLinearLayout.getMeasuredHeight();
		
		int s_padding_left = mScrollView.getPaddingLeft(); 
		int s_padding_right = mScrollView.getPaddingRight();
		int s_padding_top = mScrollView.getPaddingTop();
		int s_padding_bottom = mScrollView.getPaddingBottom();
		
		int s_padding_width = s_padding_left + s_padding_right;
		int s_padding_height = s_padding_top + s_padding_bottom;
		
		int popup_width = l_width + s_padding_width;
		int popup_height = l_height + s_padding_height;
		
		setWidth(popup_width);
		setHeight(popup_height);

		// Uses super.isShowing rather than the override. update is chosen only when this window
		// itself is on screen, not when the more popup alone is.
		if( mItemSize > 0)
		{
			Point pt_menu = getShowMenuPoint(popup_width, popup_height);
			if( super.isShowing() )
			{
				update(pt_menu.x, pt_menu.y, getWidth(), getHeight());
			}
			else
			{				
				showAtLocation(mParentView, Gravity.NO_GRAVITY, pt_menu.x, pt_menu.y);
			}
		}
		else	// only the more popup.
		{
			Point pt_more = getShowMorePoint(more_width, more_height);
			if( mPopupMore.isShowing() )
			{
				mPopupMore.update(pt_more.x, pt_more.y, mPopupMore.getWidth(), mPopupMore.getHeight());
			}
			else
			{				
				mPopupMore.showAtLocation(mParentView, Gravity.NO_GRAVITY, pt_more.x, pt_more.y);
			}
		}	
	}
	
	public boolean mIsUpperExist;
	
	static final int POPUPMENU_AROW_UPLEFT = 1;
	static final int POPUPMENU_AROW_UPCENTER = 2;
	static final int POPUPMENU_AROW_UPRIGHT = 3;
	
	static final int POPUPMENU_AROW_UNDERLEFT = 4;	
	static final int POPUPMENU_AROW_UNDERCENTER = 5;		
	static final int POPUPMENU_AROW_UNDERRIGHT = 6;		
	
	static final int POPUPMENU_ARROW_GAB = 33;
	
 	/**
 	 * Returns the screen position for this window. It starts from the centre of the parent rect
 	 * and clamps mSelectRect into it. It then builds bands above, beside and below the selection,
 	 * inset by padding (and by the text-mark handle height for object type 3), and collapses any
 	 * band that came out inverted to zero size. It picks the tallest of top, middle and bottom,
 	 * with ties going top then bottom, and places the popup at that band's inner edge, centred on
 	 * the selection.
 	 */
 	private Point getShowMenuPoint(int popup_w, int popup_h)
 	{
 		Point pt = new Point(0, 0);
 		
 		int padding = Utils.dipToPixel( mActivity, 6.0f );
 		Rect pc = mParentRect;

 		pt.x = (pc.left+pc.right-popup_w)/2;	// center.
 		pt.y = (pc.top+pc.bottom-popup_h)/2;	// center.
 		
	    if(mSelectRect.left < pc.left )
	    	mSelectRect.left = pc.left;
	    if(mSelectRect.top < pc.top )
	    	mSelectRect.top = pc.top;
	    if(mSelectRect.right > pc.right )
	    	mSelectRect.right = pc.right;
	    if(mSelectRect.bottom > pc.bottom )
	    	mSelectRect.bottom = pc.bottom;
	    
	    Rect rect_top = new Rect();
	    Rect rect_y_center = new Rect();
	    Rect rect_bottom = new Rect();
	    Rect rect_left = new Rect();
	    Rect rect_x_center = new Rect();
	    Rect rect_right = new Rect();
	    
	    int center = (mSelectRect.left + mSelectRect.right)/2;
	    
	    if(mObjectProc.getObjectType() == 3)
	    {
	 		EvObjectProc.OBJECT_TEXT_INFO text_mark = mObjectProc.getTextMarkInfo_for_popup();
		    int icon_height = text_mark.startImageRect.height();
		    // For a text mark, the top and bottom bands leave the height of the start handle
		    // image, so the popup does not cover the selection handles.
		    rect_top.set(pc.left+padding, pc.top+padding, pc.right-padding, mSelectRect.top - icon_height - padding);
		    rect_y_center.set(pc.left+padding, mSelectRect.top + padding, pc.right-padding, mSelectRect.bottom - padding);
		    rect_bottom.set(pc.left+padding, mSelectRect.bottom + icon_height + padding, pc.right-padding, pc.bottom-padding);
		    rect_left.set(pc.left+padding, pc.top+padding, mSelectRect.left - padding, pc.bottom-padding);
		    rect_x_center.set(mSelectRect.left + padding, pc.top+padding, mSelectRect.right - padding, pc.bottom-padding);
		    rect_right.set(mSelectRect.right + padding, pc.top+padding, pc.right-padding, pc.bottom-padding);	    
	    }	    
	    else
	    {
		    if( mPopupType == POPUPMENU_TYPE_CARET )
		    {
			    rect_top.set(pc.left+padding, pc.top+padding, pc.right-padding, mSelectRect.top - padding);
			    rect_y_center.set(pc.left+padding, mSelectRect.top + padding, pc.right-padding, mSelectRect.bottom - padding);
			    rect_bottom.set(pc.left+padding, mSelectRect.bottom + padding*2, pc.right-padding, pc.bottom-padding);
			    rect_left.set(pc.left+padding, pc.top+padding, mSelectRect.left - padding, pc.bottom-padding);
			    rect_x_center.set(mSelectRect.left + padding, pc.top+padding, mSelectRect.right - padding, pc.bottom-padding);
			    rect_right.set(mSelectRect.right + padding, pc.top+padding, pc.right-padding, pc.bottom-padding);
		    }
		    else
		    {
	        	rect_top.set(pc.left+padding, pc.top+padding, pc.right-padding, mSelectRect.top - padding*2);
	        	rect_y_center.set(pc.left+padding, mSelectRect.top + padding*2, pc.right-padding, mSelectRect.bottom - padding*2);
	        	rect_bottom.set(pc.left+padding, mSelectRect.bottom + padding*2, pc.right-padding, pc.bottom-padding);
	    	    rect_left.set(pc.left+padding, pc.top+padding, mSelectRect.left - padding*2, pc.bottom-padding);
	    	    rect_x_center.set(mSelectRect.left + padding*2, pc.top+padding, mSelectRect.right - padding*2, pc.bottom-padding);
	    	    rect_right.set(mSelectRect.right + padding*2, pc.top+padding, pc.right-padding, pc.bottom-padding);
		    }
	    }
	    
	    if(rect_top.bottom < rect_top.top)
	    {
	    	rect_top.bottom = rect_top.top;
	    }
	    
	    if(rect_y_center.bottom < rect_y_center.top)
	    {
	    	rect_y_center.top = rect_y_center.bottom = (rect_y_center.top + rect_y_center.bottom)/2;
	    }
	    
	    if(rect_bottom.top > rect_bottom.bottom)
	    {
	    	rect_bottom.top = rect_bottom.bottom;
	    }
	    
	    if(rect_left.right < rect_left.left)
	    {
	    	rect_left.right = rect_left.left;
	    }
	    
	    if(rect_x_center.right < rect_x_center.left)
	    {
	    	rect_x_center.left = rect_x_center.right = (rect_x_center.left + rect_x_center.right)/2;
	    }
	    
	    if(rect_right.left > rect_right.right)
	    {
	    	rect_right.left = rect_right.right;
	    }
	    
	    // Worked case: parent (0,0)-(1080,1920), padding 18, selection (100,800)-(500,860),
	    // general type. Top is 746 tall, the middle collapses to 0, and the bottom (896 to 1902)
	    // is 1006. So ymax_type is 2. A 114-high popup fits, giving y 896 and x 300 minus half the
	    // width.
	    int ymax_type=0;
	    int max_height=0;
	    
	    int t_height = popup_h;
	    
	    if(rect_top.height() >= rect_y_center.height())
	    {
	    	if(rect_top.height() >= rect_bottom.height())
	    	{
	    		ymax_type = 0;
	    		max_height = rect_top.height();
	    	}
	    	else
	    	{
	    		ymax_type = 2;
	    		max_height = rect_bottom.height();
	    	}
	    }
	    else
	    {
	    	if(rect_bottom.height() >= rect_y_center.height())
	    	{
	    		ymax_type = 2;
	    		max_height = rect_bottom.height();
	    	}
	    	else
	    	{
	    		ymax_type = 1;
	    		max_height = rect_y_center.height();
	    	}
	    }
	    
	    if(t_height <= max_height)
	    {
	    	pt.x = center - popup_w/2;
	    	
	    	switch(ymax_type)
	    	{
	    		case 0:
	    			pt.y = rect_top.bottom - popup_h;
	    			break;    			    			
	    		case 1:
	    			pt.y = (rect_y_center.top + rect_y_center.bottom - t_height)/2;
	    			// Landscape text selections in doc type 3 move the popup beside the selection,
	    			// into the wider side band. They return to centring when the selection is at
	    			// least as wide as the parent minus the popup.
	    			if(mDocType == 3 && mObjectProc.getObjectType() == 3 && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
	    				if(rect_right.width() >= rect_left.width())
	    				{
	    					pt.x = rect_right.left;
	    				}
	    				else
	    				{
	    					pt.x = rect_left.right - popup_w;
	    					if(pt.x < mParentRect.left)
	    						pt.x = mParentRect.left;
	    				}
	    				
	    				if(mSelectRect.width() >= mParentRect.width() - popup_w)
	    				{
	    					pt.x = center - popup_w/2;
	    				}
					}
	    			break;    			    			
	    		case 2:
	    			pt.y = rect_bottom.top;
	    			break;    			    			
	    	}
	    	// x is kept at least padding from the screen's left edge and padding inside the
	    	// parent's right edge.
	    	if( pt.x < padding )
		    	pt.x = padding;

			if( pt.x + popup_w > pc.right - padding )
				pt.x = pc.right - padding - popup_w;	    	
	    }
	    else
	    {
	    	if(mDocType == 3 && mObjectProc.getObjectType() == 3 && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if(rect_right.width() >= rect_left.width())
				{
					pt.x = rect_right.left;
				}
				else
				{
					pt.x = rect_left.right - popup_w;
					if(pt.x < mParentRect.left)
						pt.x = mParentRect.left;
				}
				
				if(mSelectRect.width() >= mParentRect.width() - popup_w)
				{
					pt.x = center - popup_w/2;
				}
			}
	    }
    
 		return pt;
 	}
 	
 	/**
 	 * Places the more popup alone, using the same clamping and bands as getShowMenuPoint. When it
 	 * fits vertically it is centred on the selection. Otherwise it goes beside the selection,
 	 * vertically centred on it, and its height may be cut down through setHeight.
 	 */
 	private Point getShowMorePoint(int more_w, int more_h)
 	{
 		Point pt = new Point(0,0);
 		
 		int padding = Utils.dipToPixel(mActivity, 6.0f);
 		
 		Rect pc = mParentRect;
 		pt.x = (pc.left + pc.right-more_w)/2; // center.
 		pt.y = (pc.top + pc.bottom-more_h)/2; // center.
 		
 		if(mSelectRect.left < pc.left)
 			mSelectRect.left = pc.left;
 		if(mSelectRect.top < pc.top)
 			mSelectRect.top = pc.top;
 		if(mSelectRect.right > pc.right)
 			mSelectRect.right = pc.right;
 		if(mSelectRect.bottom > pc.bottom)
 			mSelectRect.bottom = pc.bottom;
 		
 		Rect rect_top = new Rect();
 		Rect rect_y_center = new Rect();
 		Rect rect_bottom = new Rect();
 		Rect rect_left = new Rect();
 		Rect rect_x_center = new Rect();
 		Rect rect_right = new Rect();
 		
 	    if(mObjectProc.getObjectType() == 3)
 	    {
 	 		EvObjectProc.OBJECT_TEXT_INFO text_mark = mObjectProc.getTextMarkInfo_for_popup();
 		    int icon_height = text_mark.startImageRect.height();
 		    rect_top.set(pc.left + padding,pc.top+padding, pc.right-padding, mSelectRect.top - icon_height - padding);
 		    rect_y_center.set(pc.left + padding,mSelectRect.top + padding, pc.right-padding, mSelectRect.bottom - padding);
 		    rect_bottom.set(pc.left+padding, mSelectRect.bottom + icon_height + padding, pc.right-padding, pc.bottom-padding);
 		    rect_left.set(pc.left+padding,pc.top+padding, mSelectRect.left - padding, pc.bottom-padding);
 		    rect_x_center.set(mSelectRect.left + padding,pc.top+padding, mSelectRect.right - padding, pc.bottom-padding);
 		    rect_right.set(mSelectRect.right + padding,pc.top+padding, pc.right-padding, pc.bottom-padding);
 	    
 	    }
 	    else
 	    {
 		    if( mPopupType == POPUPMENU_TYPE_CARET )
 		    {
 			    rect_top.set(pc.left + padding,pc.top+padding, pc.right-padding, mSelectRect.top - padding);
 			    rect_y_center.set(pc.left + padding,mSelectRect.top + padding, pc.right-padding, mSelectRect.bottom - padding);
 			    rect_bottom.set(pc.left+padding, mSelectRect.bottom + padding*2, pc.right-padding, pc.bottom-padding);
 			    rect_left.set(pc.left+padding,pc.top+padding, mSelectRect.left - padding, pc.bottom-padding);
 			    rect_x_center.set(mSelectRect.left + padding,pc.top+padding, mSelectRect.right - padding, pc.bottom-padding);
 			    rect_right.set(mSelectRect.right + padding,pc.top+padding, pc.right-padding, pc.bottom-padding);
 		    }
 		    else
 		    {
 		    	rect_top.set(pc.left + padding,pc.top+padding, pc.right-padding, mSelectRect.top - padding*2);
 		    	rect_y_center.set(pc.left + padding,mSelectRect.top + padding*2, pc.right-padding, mSelectRect.bottom - padding*2);
 		    	rect_bottom.set(pc.left + padding,mSelectRect.bottom + padding*2, pc.right-padding, pc.bottom-padding);
 		    	rect_left.set(pc.left + padding,pc.top+padding, mSelectRect.left - padding*2, pc.bottom-padding);
 		    	rect_x_center.set(mSelectRect.left + padding*2,pc.top+padding, mSelectRect.right - padding*2, pc.bottom-padding);
 		    	rect_right.set(mSelectRect.right + padding*2,pc.top+padding, pc.right-padding, pc.bottom-padding);
 		    }
 	    }
 	    
 	    if(rect_top.bottom < rect_top.top)
 		{
 	    	rect_top.bottom = rect_top.top;
 		}
 	    if(rect_y_center.bottom < rect_y_center.top)
 	    {
 	    	rect_y_center.bottom = rect_y_center.top = (rect_y_center.top + rect_y_center.bottom)/2;
 	    }
 	    if(rect_bottom.top > rect_bottom.bottom)
 	    {
 	    	rect_bottom.top = rect_bottom.bottom;
 	    }
 	    if(rect_left.right < rect_left.left)
 	    {
 	    	rect_left.right = rect_left.left;
 	    }
 	    if(rect_x_center.right < rect_x_center.left)
 	    {
 	    	rect_x_center.left = rect_x_center.right = (rect_x_center.left + rect_x_center.right)/2;
 	    	
 	    }
 	    if(rect_right.left > rect_right.right)
 	    {
 	    	rect_right.left = rect_right.right;
 	    }
 	    
 	    int ymax_type=0, xxx_type=0;
 	    int max_height=0;

 	    if(rect_top.height() >= rect_y_center.height())
 	    {
 	    	if(rect_top.height() >= rect_bottom.height())
 	    	{
 	    		ymax_type = 0;
 	    		max_height = rect_top.height();
 	    	}
 	    	else
 	    	{
 	    		ymax_type = 2;
 	    		max_height = rect_bottom.height();
 	    	}
 	    }
 	    else
 	    {
 	    	if(rect_bottom.height() >= rect_y_center.height())
 	    	{
 	    		ymax_type = 2;
 	    		max_height = rect_bottom.height();
 	    	}
 	    	else
 	    	{
 	    		ymax_type = 1;
 	    		max_height = rect_y_center.height();
 	    	}
 	    }

 	    if(more_h <= max_height)
 	    {
 	    	switch(ymax_type)
 	    	{
 	    		case 0:
 	    			pt.y = rect_top.bottom - more_h;
 	    			break;    			    			
 	    		case 1:
 	    			pt.y = (rect_y_center.top + rect_y_center.bottom - more_h)/2;
 	    			break;    			    			
 	    		case 2:
 	    			pt.y = rect_bottom.top;
 	    			break;    			    			
 	    	}
 	    	
 	    	pt.x = (mSelectRect.left + mSelectRect.right - more_w)/2;
 	    	if( pt.x < padding )
 	 	    	pt.x = padding;
 	 	    if( pt.x + more_w > pc.right - padding )
 	 		    pt.x = pc.right - padding - more_w;		    		
 	    }
 	    else
 	    {
 	    	// The widest side band is chosen, with ties favouring the left. When the middle is
 	    	// widest, the wider side band is preferred if the popup fits in it.
 	    	if(rect_left.width() >= rect_x_center.width())
 	    	{
 	    		if(rect_left.width() >= rect_right.width())
 	    		{
 	    			xxx_type = 0;
 	    		}
 	    		else
 	    		{
 	    			xxx_type = 2;
 	    		}
 	    		
 	    	}
 	    	else 
 	    	{
 	    		if(rect_right.width() >= rect_x_center.width())
 	    		{
		    		xxx_type = 2;
 	    		}
 	    		else
 	    		{
		    		xxx_type = 1;
		    		
		 	    	if(rect_right.width() >= rect_left.width())
		 	    	{
		 	    		if(rect_right.width() >= more_w)
		 	    		{
		 	    			xxx_type = 2;
		 	    		}
		 	    	}
		 	    	else
		 	    	{
		 	    		if(rect_left.width() >= more_w)
		 	    		{
		 	    			xxx_type = 0;
		 	    		}
		 	    	}
 	    		}
 	    	}
 	    	
 	    	Point mSize = new Point();
 	    	// The default display size stands in for the screen bounds when the popup has to go
 	    	// beside the selection.
 	    	Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
 	    	mDisplay.getSize(mSize);
 	    	
 	    	int x = mSize.x;
 	    	int screenHeight = mSize.y;
 	
 	    	int indicatorPos = mParentRect.top;
 	    	
 	    	// The parent's top is the upper limit. For example, a 1920 screen, parent top 75 and
 	    	// padding 18 cap the height at 1809, so a 2000-high popup is cut to 1809.
 	    	if( more_h > screenHeight - (indicatorPos + padding*2) )
 	    	{
 	    		more_h = screenHeight - (indicatorPos + padding*2);
 	    		mPopupMore.setHeight(more_h);
 	    	}
	    	
 	    	// Centred on the selection's middle, then kept between parent top plus padding and
 	    	// screen height minus padding.
 	    	pt.y = (mSelectRect.top + mSelectRect.bottom - more_h) / 2;
 	    	
 	    	if( pt.y < indicatorPos + padding )
				pt.y = indicatorPos + padding;
 	    	if( pt.y + more_h > screenHeight - padding )
 	    		pt.y = screenHeight - padding - more_h;
 	    	
 	    	// When Utils.isKKOver() is false and the wrapper reports an app rect, y is
 	    	// additionally pulled up by that rect's top offset.
 	    	Rect mwRect = MultiWindowWrapper.getInstance().getAppRect(mActivity);
 	    	if( !Utils.isKKOver() && mwRect != null)
 	    	{
 	 	    	// multi window: keep the popup inside the screen
 	 	    	if( pt.y + mwRect.top + more_h > screenHeight - padding )
	        		pt.y = screenHeight - padding - more_h - mwRect.top;
 	    	}
 	    	
 	    	// Band 0 ends the popup at the left band's right edge, band 1 centres it in the middle
 	    	// band, and band 2 starts it at the right band's left edge. Each is then clamped
 	    	// inside the parent by padding.
 	    	switch(xxx_type)
 	    	{
 	    		case 0:
 	    			pt.x = rect_left.right - more_w;
 	    			if( pt.x <  pc.left + padding )
 	    			{
 	    				pt.x = pc.left + padding;
 	    			}
 	    			break;    			    			
 	    		case 1:
 	    			pt.x = (rect_x_center.left+rect_x_center.right-more_w)/2;
 	        		if( pt.x < pc.left + padding )
 	        		{
 	        			pt.x = pc.left + padding;
 	        		}
 	        		else if( pt.x + more_w > pc.right - padding)
 	        		{
 	        			pt.x = pc.right - padding - more_w;
 	        		}
 	    			break;    			    			
 	    		case 2:			
 	    			pt.x = rect_right.left;
 	    			if( pt.x+more_w > pc.right - padding )
 	    			{
 	    				pt.x = pc.right - padding - more_w;
 	    			}
 	    			break;    			    			
 	    	}
 	   	}

 		return pt;
 	}

 	
 	/**
 	 * Places the menu and the more popup together and returns two positions packed in one Rect.
 	 * left/top are the menu's top-left and right/bottom are the more popup's top-left. It works in
 	 * whole-screen coordinates, with the window's visible frame top as the upper limit.
 	 */
 	private Rect getShowPoint(int popup_w, int popup_h, int more_w, int more_h)
 	{
 		Rect rc = new Rect(0, 0, 0, 0);
 		int gap = Utils.dipToPixel( mActivity, 2.5f );
 		int padding = Utils.dipToPixel( mActivity, 6.0f );
 		
 		Point mSize = new Point();
 		Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
 		mDisplay.getSize(mSize);
 		int width = mSize.x;
 		int height = mSize.y;
 		int indicatorPos = 0;
 		
		Rect outRect = new Rect();
		(mActivity).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
 		indicatorPos = outRect.top;
 		
 		if( more_h > height - (indicatorPos + padding*2) )
 		{
 			more_h = height - (indicatorPos + padding*2);
 			mPopupMore.setHeight(more_h);
 		}
 		
 		// The default puts the pair side by side and centred: the more popup starts gap pixels
 		// after the menu's right edge.
 		rc.left = (width - popup_w - gap - more_w)/2;
 		rc.right = rc.left + popup_w + gap;
 		rc.top = (height + indicatorPos - popup_h)/2;
 		rc.bottom = (height + indicatorPos - more_h)/2;
 		

        if(mSelectRect.left<0)
     	    mSelectRect.left=0;
        if(mSelectRect.top<indicatorPos)
            mSelectRect.top=indicatorPos;
        if(mSelectRect.right>width)
            mSelectRect.right=width;
        if(mSelectRect.bottom>height)
            mSelectRect.bottom=height;
 		
        Rect rect_top = new Rect();
        Rect rect_y_center = new Rect();
        Rect rect_bottom = new Rect();
        Rect rect_left = new Rect();
        Rect rect_x_center = new Rect();
        Rect rect_right = new Rect();

 	    if(mObjectProc.getObjectType() == 3)
 	    {
 	 		EvObjectProc.OBJECT_TEXT_INFO text_mark = mObjectProc.getTextMarkInfo_for_popup();
 		    int icon_height = text_mark.startImageRect.height();
			rect_top.set(padding, indicatorPos + padding, width - padding, mSelectRect.top - icon_height - padding);
			rect_y_center.set(padding, mSelectRect.top + padding, width - padding, mSelectRect.bottom - padding);
		    rect_bottom.set(padding, mSelectRect.bottom + icon_height + padding, width - padding, height - padding);
		    rect_left.set(padding, indicatorPos + padding, mSelectRect.left - padding, height - padding);
 		    rect_x_center.set(mSelectRect.left + padding, indicatorPos + padding, mSelectRect.right - padding, height - padding);
 		    rect_right.set(mSelectRect.right + padding, indicatorPos + padding, width - padding, height - padding);
 	    }
 	    else
 	    {
 		    if( mPopupType == POPUPMENU_TYPE_CARET )
 		    {
	 			rect_top.set(padding, indicatorPos + padding, width - padding, mSelectRect.top - padding);
	 			rect_y_center.set(padding, mSelectRect.top + padding, width - padding, mSelectRect.bottom - padding);
	 			rect_bottom.set(padding, mSelectRect.bottom + padding*2, width - padding, height - padding);
	 			rect_left.set(padding, indicatorPos + padding, mSelectRect.left - padding, height - padding);
	 			rect_x_center.set(mSelectRect.left + padding, indicatorPos + padding, mSelectRect.right - padding, height - padding);
	 			rect_right.set(mSelectRect.right + padding, indicatorPos + padding, width - padding, height - padding);
 		    }
 		    else
 		    {
 		    	rect_top.set(padding,indicatorPos + padding, width - padding, mSelectRect.top - padding*2);
 		    	rect_y_center.set(padding,mSelectRect.top + padding*2, width - padding, mSelectRect.bottom - padding*2);
 		    	rect_bottom.set(padding,mSelectRect.bottom + padding*2, width - padding, height - padding);
 		    	rect_left.set(padding,indicatorPos + padding, mSelectRect.left - padding*2, height - padding);
 		    	rect_x_center.set(mSelectRect.left + padding*2,indicatorPos + padding, mSelectRect.right - padding*2, height - padding);
 		    	rect_right.set(mSelectRect.right + padding*2,indicatorPos + padding, width - padding, height - padding);
 		    }
 	    }
 	    
 	    if(rect_top.bottom < rect_top.top)
 		{
 	    	rect_top.bottom = rect_top.top;
 		}
 	    if(rect_y_center.bottom < rect_y_center.top)
 	    {
 	    	rect_y_center.top = rect_y_center.bottom = (rect_y_center.top + rect_y_center.bottom)/2;
 	    }
 	    if(rect_bottom.top > rect_bottom.bottom)
 	    {
 	    	rect_bottom.top = rect_bottom.bottom;
 	    }
 	    if(rect_left.right < rect_left.left)
 	    {
 	    	rect_left.right = rect_left.left;
 	    }
 	    if(rect_x_center.right < rect_x_center.left)
 	    {
 	    	rect_x_center.left = rect_x_center.right = (rect_x_center.left + rect_x_center.right)/2;
 	    }
 	    if(rect_right.left > rect_right.right)
 	    {
 	    	rect_right.left = rect_right.right;
 	    }
 	    
 	    int ymax_type=0, xxx_type=0;
 	    int max_height=0;
 	    int max_width=0;
 	    
 	    // Total height when the more popup is stacked on the menu with a gap between.
 	    int t_height = popup_h+gap+more_h;
 	    
 	    if(rect_top.height() >= rect_y_center.height())
 	    {
 	    	if(rect_top.height() >= rect_bottom.height())
 	    	{
 	    		ymax_type = 0;
 	    		max_height = rect_top.height();
 	    	}
 	    	else
 	    	{
 	    		ymax_type = 2;
 	    		max_height = rect_bottom.height();
 	    	}
 	    }
 	    else
 	    {
 	    	if(rect_bottom.height() >= rect_y_center.height())
 	    	{
 	    		ymax_type = 2;
 	    		max_height = rect_bottom.height();
 	    	}
 	    	else
 	    	{
 	    		ymax_type = 1;
 	    		max_height = rect_y_center.height();
 	    	}
 	    }
 	    
 	    // When the stack fits in a band, the menu goes at the band's edge and the more popup sits
 	    // above it (top band) or below it (other bands). The menu is centred on the selection. The
 	    // more popup is left-aligned with the menu when the selection centre is in the left half
 	    // of the screen, and right-aligned otherwise. For example, menu x 100, width 400 and more
 	    // width 300 put the more popup at x 200.
 	    if(t_height <= max_height)
 	    {
 	    	
 	    	switch(ymax_type)
 	    	{
 	    		case 0:
 	    			rc.top = rect_top.bottom - popup_h;
 	    			rc.bottom = rect_top.bottom - t_height;
 	    			break;    			    			
 	    		case 1:
 	    			rc.top = (rect_y_center.top + rect_y_center.bottom - t_height)/2;
 	    			
 	    			rc.bottom = rc.top + popup_h + gap;
 	    			break;    			    			
 	    		case 2:
 	    			rc.top = rect_bottom.top;
 	    			rc.bottom = rc.top + popup_h + gap;
 	    			break;    			    			
 	    	}
 	    	int center = (mSelectRect.left + mSelectRect.right)/2;
 	    	rc.left = center - popup_w/2;
 	    	if( rc.left < padding )
 	    		rc.left = padding;
 	    	if( rc.left + popup_w > width - padding )
 	    		rc.left = width - padding - popup_w;
 	    	if( center < width/2 )
	    		rc.right = rc.left;
	    	else
	    		rc.right = rc.left + popup_w - more_w;
 	    }
 	    else
 	    {
 	    	// Otherwise it tries side by side first. This needs the wider side band to hold the
 	    	// more popup and the screen width minus padding to hold both. The more popup takes
 	    	// that band next to the selection and the menu lies across the gap beside it.
 	    	if(rect_left.width() > rect_right.width())
 	    	{
 	    		if(rect_left.width() >= more_w && width - padding*2 >= more_w + popup_w )
 	    		{
 	    			switch(ymax_type)
 	    	    	{
 	    	    		case 0:
 	    	    			rc.top = rect_top.bottom - popup_h;
 	    	    			rc.bottom = rc.top;
 	    	    			break;    			    			
 	    	    		case 1:
 	    	    			rc.top = (rect_y_center.top + rect_y_center.bottom - popup_h)/2;
 	    	    			rc.bottom = (rect_y_center.top + rect_y_center.bottom - more_h)/2;
 	    	    			break;    			    			
 	    	    		case 2:
 	    	    			rc.top = rect_bottom.top;
 	    	    			rc.bottom = rc.top + popup_h - more_h;
 	    	    			break;    			    			
 	    	    	}
 	    			rc.right = rect_left.right - more_w;
 	    			rc.left = rect_left.right + gap;
 	    			if( rc.left + popup_w > width - padding )
 	    			{
 	    				rc.left = width - padding - popup_w;
 	    				rc.right = rc.left - gap - more_w;
 	    			}

 	 	    	    // The more popup's y is clamped between the visible frame top plus padding and
 	 	    	    // the screen height minus padding.
 	 	    	    if( rc.bottom < indicatorPos + padding )
 	 	    	    	rc.bottom = indicatorPos + padding;
 	 	    	    if( rc.bottom + more_h > height - padding)
 	 	    	    	rc.bottom = height - padding - more_h;		    		
 	    			return rc; 	    			
 	    		}
 	    	}
 	    	else
 	    	{
 	    		if(rect_right.width() >= more_w && width - padding*2 >= more_w + popup_w )
 	    		{
 	    			switch(ymax_type)
 	    	    	{
 	    	    		case 0:
 	    	    			rc.top = rect_top.bottom - popup_h;
 	    	    			rc.bottom = rc.top;
 	    	    			break;    			    			
 	    	    		case 1:
 	    	    			rc.top = (rect_y_center.top + rect_y_center.bottom - popup_h)/2;
 	    	    			rc.bottom = (rect_y_center.top + rect_y_center.bottom - more_h)/2;	    	    			
 	    	    			break;    			    			
 	    	    		case 2:				
 	    	    			rc.top = rect_bottom.top;
 	    	    			rc.bottom = rc.top + popup_h - more_h;
 	    	    			break;    			    			
 	    	    	}
 	    			rc.right = rect_right.left;
 	    			rc.left = rect_right.left - gap - popup_w;
 	    			if( rc.left < padding)
 	    			{
 	    				rc.left = padding;
 	    				rc.right = rc.left + popup_w + gap;
 	    			}
 	    			
 	 	    	    if( rc.bottom < indicatorPos + padding )
 	 	    	    	rc.bottom = indicatorPos + padding;
 	 	    	    if( rc.bottom + more_h > height - padding)
 	 	    	    	rc.bottom = height - padding - more_h;
 	 	    	    
 	    			return rc;
 	    		}
 	    	}
 	    	
 	    	
 	    	// The last resort picks the widest horizontal band, with ties going left, and centres
 	    	// a stack with the more popup on top and the menu below. The stack height is first cut
 	    	// so it fits the screen.
 	    	if(rect_left.width() >= rect_x_center.width())
 	    	{
 	    		if(rect_left.width() >= rect_right.width())
 	    		{
 	    			xxx_type = 0;
 	    			max_width = rect_left.width();
 	    		}
 	    		else
 	    		{
 	    			xxx_type = 2;
 	    			max_width = rect_right.width();
 	    		}
 	    		
 	    	}
 	    	else 
 	    	{
 	    		if(rect_right.width() >= rect_x_center.width())
 	    		{
		    		xxx_type = 2;
		    		max_width = rect_right.width();
 	    		}
 	    		else
 	    		{
		    		xxx_type = 1;
		    		max_width = rect_x_center.width();
 	    		}
 	    	}
 	    	
 	   	
 	    	if( t_height > height - (indicatorPos + padding*2) )
 	    	{
 	    		more_h = height - (indicatorPos + padding*2) - popup_h - gap;
 	    		mPopupMore.setHeight(more_h);
 	    		t_height = popup_h+gap+more_h;
 	    	}
 	    	
 	    	rc.bottom = (height+indicatorPos - t_height)/2;
 	    	rc.top = rc.bottom+more_h+gap;
 	    	
 	    	switch(xxx_type)
 	    	{
 	    		case 0:	    			
 	    			rc.left = rect_left.right - popup_w;
 	    			rc.right = rc.left - more_w;
 	    			if( rc.left < rc.right )
 	    			{
 			    		if( rc.left < padding )
 			    		{
 			    			rc.left = padding;
 			    			rc.right = rc.left + popup_w - more_w; 
 			    		}
 	    			}
 	    			else
 	    			{
 	    				if( rc.right < padding )
 	    				{
 	    					rc.right = padding;
 	    					rc.left = rc.right + more_w - popup_w;
 	    				}
 	    			}
 	    			break;    			    			
 	    		// Both are centred in the middle band and then edge-aligned. For example, band
 	    		// 200..800 on a 1080 screen, menu width 400 and more width 200 give the menu x
 	    		// 300. Its centre at 500 is not left of 540, so the more popup is right-aligned at
 	    		// x 500.
 	    		case 1:
 	    			rc.left = (rect_x_center.left+rect_x_center.right-popup_w)/2;
 	    			rc.right = (rect_x_center.left+rect_x_center.right-more_w)/2;
 	    			if( rc.left < rc.right )
 	    			{
 			    		if( rc.left + popup_w/2 < width/2 )
 			    		{
 			    			rc.right = rc.left;
 			    		}
 			    		else
 			    		{
 			    			rc.right = rc.left + popup_w - more_w; 
 			    		}
 	    			}
 	    			else
 	    			{
 	    				if( rc.left + popup_w/2 < width/2 )
 	    				{
 	    					rc.left = rc.right;
 	    				}
 	    				else
 	    				{
 	    					rc.left = rc.right + more_w - popup_w;
 	    				}
 	    			}
 	    			break;    			    			
 	    		// Both start at the right band's left edge. Whichever window is wider is kept
 	    		// inside the screen's right padding, and the other follows it.
 	    		case 2:			
 	    			rc.left = rect_right.left;
 	    			rc.right = rc.left;

 	    			if( popup_w > more_w )
 	    			{
 		    			if( rc.left + popup_w > width - padding )
 		    			{
 		    				rc.left = width - padding - popup_w;
 		    				rc.right = rc.left;
 		    			}
 	    			}
 	    			else
 	    			{
 	    				if(rc.right + more_w > width - padding)
 	    				{
 	    					rc.right = width - padding - more_w;
 	    					rc.left = rc.right;
 	    				}
 	    			}
 	    			break;    			    			
 	    	}
 	   	}
 		return rc;
 	}
 	
 	/**
 	 * Converts a view-local rectangle to screen coordinates using the parent's global offset and
 	 * records the parent's visible rect. For example, offset (0,75) turns (100,200)-(300,240) into
 	 * (100,275)-(300,315). It returns true only when the result overlaps the visible rect. A
 	 * zero-width point must lie strictly inside, so a point on an edge counts as hidden. If the
 	 * parent is not visible, nothing is written.
 	 */
 	private boolean setRect(int l, int t, int r, int b)
 	{
 		boolean ret = false;
 		
 		Rect r2 = new Rect();
 		Point p = new Point();
 		if( mParentView.getGlobalVisibleRect(r2, p) )
 		{
 			mSelectRect.left = l + p.x;
 			mSelectRect.top = t + p.y;
 			mSelectRect.right= r + p.x;
 			mSelectRect.bottom= b + p.y;
 			mParentRect.set(r2);
 			
 			// the selection has to be at least partly visible
 			if( mSelectRect.right > r2.left && mSelectRect.left < r2.right )
 			{
 				if( mSelectRect.top < r2.bottom && mSelectRect.bottom > r2.top )
 				{
 					ret = true;
 				}
 			}
 		}
 		
 		return ret;
 	}
 	
 	/**
 	 * Read by doAction to decide whether the more popup is asked for items. InitItem resets it to
 	 * true.
 	 */
 	private boolean mIsShowMoreWindow;
	
	/**
	 * Appends without checking for duplicates; isExistCmd is the lookup. Nothing is added for an
	 * encrypted document, so such documents can only ever show the more popup.
	 */
	private void AddButton(int cmdid)
	{
		if(mActivity.getIsEncryptDoc())
			return;
		if( mItemSize == POPUPMENU_MAX_ITEM_SIZE  )
			return;
		
		mCmdArray[mItemSize] = cmdid;
		mItemSize++;	
	}
	
	/**
	 * Resets everything a showing builds: type, selection, items, button views, annotation type
	 * and the more-popup switch. It leaves mParentRect and mIsMemoAndHyperlink alone. dismiss()
	 * calls it, so closing also empties the items.
	 */
	public void InitItem()
	{
		mPopupType = POPUPMENU_TYPE_GENERAL;
		mSelectRect.left = mSelectRect.top = mSelectRect.right = mSelectRect.bottom = 0;
		mItemSize = 0;
		mLinearLayout.removeAllViews();
		
		mPdfAnnotType = 0;
		mIsShowMoreWindow = true;
	}

	protected void Excute(int cmdid)
	{
		switch(cmdid)
		{
			// Select All closes the strip first. Outside doc type 5 it then has the engine select
			// everything and asks the gesture processor's popup menu to show again after the usual
			// delay. It returns early, skipping the closing dismiss.
			case POPUP_CMDID_SELECT_ALL:
				dismiss();
				if( mDocType == 5 )
				{
					((PDFViewerActivity)mActivity).selectAll();
					return;
				}
				else
				{
					mInterface.ISelectAll();

					mObjectProc.mGestureProc.mPopupMenu.show();
					return;
				}

			// Runs the engine's edit command, and on a sheet also flags that both cell value and
			// format were copied.
			case POPUP_CMDID_COPY:
				mInterface.IEditDocument(1, 0, null);

				if( mDocType == 2 )
				{
					SheetEditorActivity SheetActivity = (SheetEditorActivity)mActivity;
					SheetActivity.setValueCopied(true);
					SheetActivity.setFormatCopied(true);
				}
				break;
				
			case 2:
				mInterface.ICharInsert(0, 46, 1);
				break;
				
			// After the more popup is shown, execution falls to the final dismiss, which closes
			// only this strip. isShowing() keeps reporting true while the more popup stays up.
			case POPUP_CMDID_MORE:

				if(mActivity.getDictionaryPanelMain()!=null && mActivity.getDictionaryPanelMain().isShown())
					mActivity.getDictionaryPanelMain().hidePanel();

				if( mPopupMore != null && mPopupMore.mItemSize > 0 )
				{
					int more_width = mPopupMore.getWidth();
					int more_height = mPopupMore.getHeight();
					Point pt_more = getShowMorePoint(more_width, more_height);
					mPopupMore.showAtLocation(mParentView, Gravity.NO_GRAVITY, pt_more.x, pt_more.y);
				}
				break;				
		
			case POPUP_CMDID_RUN_MEMO:
				mActivity.ActivityMsgProc(15, 0, 0, 0, 0, 0);

				break;

			case POPUP_CMDID_RUN_HYPERLINK:
			{
				// On a sheet the hyperlink's nType picks the handler: web link, e-mail, SMS, or a
				// message to the activity. Any other type is ignored.
				if( mDocType == 2 )	// sheet case build external excute.
				{
					EV.SHEET_HYPERLINK_INFO sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
					
					if(sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0)
					{
						switch( sheetHyperlinkInfo.nType )
						{
							case 3:
								ExternalCallManager.runHyperlink(mActivity, sheetHyperlinkInfo.szHyperLink);
								break;
							case 15:
								ExternalCallManager.runEmail(mActivity, sheetHyperlinkInfo.szHyperLink);
								break;
							case 31:
								ExternalCallManager.runSMS(mActivity, sheetHyperlinkInfo.szHyperLink);
								break;
							case 32:
								mActivity.ActivityMsgProc(46, 0, 0, 0, 0, sheetHyperlinkInfo);
								break;
							default :
								break;
						}
					}
				}
				else // Edit Mode.
				{
					EV.HYPERLINK_INFO hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
					if( hyperlinkInfo != null && hyperlinkInfo.bUse == 1 )
					{
						String hyperLink = hyperlinkInfo.szHyperLink;
						if( hyperLink.startsWith("HTTP") || hyperLink.startsWith("Http"))
						{
							hyperLink = hyperLink.replaceFirst("H(TTP|ttp)", "http");
						}
						ExternalCallManager.runHyperlink(mActivity, hyperLink);
					}
				}
			}	
			break;
		}
		// Every command except Select All ends by closing the strip.
		dismiss();
 	}	

	/**
	 * Anchors on the annotation's rectangle and adds no buttons of its own. mPdfAnnotType 1, or 2
	 * when use is true, makes doAction run the more popup's preProcess, so only the more popup can
	 * appear. setRect's result is ignored.
	 */
	public void recievePdfAnnot(int x, int y, int r, int b , boolean use)
	{

		dismissAll();
		
		InitItem();
		mPdfAnnotType = 1;
		if( use )
			mPdfAnnotType = 2;
		setRect(x, y, r, b);
		doAction();
	}
	
	/**
	 * Anchors on a zero-size point at the tap and offers Select All, plus the sticky-note button
	 * when requested. doAction keeps Select All in viewer mode only for doc type 5.
	 */
	public void recievePdfSingleTap(int x, int y, boolean bVisibleSticky)
	{

		dismissAll();
		InitItem();

		AddButton(POPUP_CMDID_SELECT_ALL);
		if( bVisibleSticky )
			AddButton(POPUP_CMDID_ADD_STICKYNOTE);
		
		setRect(x, y, x, y);
		doAction();
		
	}
	
	/**
	 * Offers Delete Annotation and sets mPdfAnnotType 3. doAction then adds MORE when the more
	 * popup also has items.
	 */
	public void recievePdfSelectAnnots(int x, int y, int r, int b)
	{
		dismissAll();
		
		InitItem();
		
		AddButton(POPUP_CMDID_DELETE_ANNOT);		
		mPdfAnnotType = 3;
		
		setRect(x, y, r, b);
		doAction();
	}
	
	/**
	 * A call while this window is hidden does nothing: it neither cancels a pending show nor
	 * resets the items. Otherwise it cancels the pending runnable, clears the items, and closes
	 * only this window.
	 */
	@Override
	public void dismiss()
	{	
		if(!super.isShowing())
			return;
		
		if(isShowing() && mWaitRunnable!=null)
		{
			mHandler.removeCallbacks(mWaitRunnable);
		}
		InitItem();
		super.dismiss();
	}
	
	public void dismissMorePopup()
	{
		if( mPopupMore != null && mPopupMore.isShowing() )
		{
			mPopupMore.dismiss();
		}
	}
	
	/**
	 * Closes this strip and then the more popup. Each step is skipped when its window is not
	 * showing.
	 */
	public void dismissAll()
	{
		dismiss();

		dismissMorePopup();
	}
	

	/**
	 * Maps a command id to its icon. Ids without a case fall back to the copy icon.
	 */
	private int getResId(int cmdid)
	{
		int res_id = R.drawable.ico_inline_copy_selector;
		
		switch( cmdid )
		{
	
		case POPUP_CMDID_COPY:
			res_id = R.drawable.ico_inline_copy_selector;
			break;
		case POPUP_CMDID_MORE:
			res_id = R.drawable.ico_inline_more_selector;
			break;
		case POPUP_CMDID_DELETE_ANNOT:
			res_id = R.drawable.ico_inline_delete_selector;
			break;
		case POPUP_CMDID_SELECT_ALL:
			res_id = R.drawable.ico_inline_allselect_selector;
			break;
		case POPUP_CMDID_RUN_MEMO:
			res_id = R.drawable.ico_inline_memo_selector;
			break;
		case POPUP_CMDID_RUN_HYPERLINK:
			res_id = R.drawable.ico_inline_hyperlink_selector;
			break;
		case POPUP_CMDID_ADD_STICKYNOTE:
			res_id = R.drawable.ico_inline_sticky_selector;
			break;
		}
		
		return res_id;
	}
	
	/**
	 * Gives the spoken label for Copy, More, Delete and Select All. Every other command gets an
	 * empty description.
	 */
	private String getString(int cmdid)
	{
		String text;
		
		Resources r = mParentView.getContext().getResources();
		
		text = "";
		
		switch( cmdid )
		{
			case POPUP_CMDID_COPY:
				text = r.getString(R.string.po_menu_item_copy);
				break;
				
			case POPUP_CMDID_MORE:
				text = r.getString(R.string.popup_str_more);
				break;
	
			case POPUP_CMDID_DELETE_ANNOT:
				text = r.getString(R.string.dm_delete);
				break;
				
			case POPUP_CMDID_SELECT_ALL:
				text = r.getString(R.string.dm_select_all);
				break;
	
			default:
				text = "";
				break;
		}
		
		return text;
	}
	
	/**
	 * 0 means no annotation. recievePdfAnnot sets 1 or 2 and recievePdfSelectAnnots sets 3. The
	 * value is passed to the more popup's preProcess and reset by InitItem.
	 */
	public int mPdfAnnotType = 0;
	/**
	 * Public switch read by the next showFromRunnable and cleared by it, whether or not anything
	 * was shown.
	 */
	public boolean mIsMemoAndHyperlink = false;
	
	/**
	 * Reports true while only the more popup is visible, so callers treat the pair as one popup.
	 * doAction() checks super.isShowing() instead, so it uses update() only while this window
	 * itself is visible.
	 */
	@Override
	public boolean isShowing()
	{
		if( mPopupMore != null && mPopupMore.isShowing() )
			return true;
		
		return super.isShowing();
	}
	
	public PopupMoreWindow getPopupMore()
	{
		return mPopupMore;
	}
}
