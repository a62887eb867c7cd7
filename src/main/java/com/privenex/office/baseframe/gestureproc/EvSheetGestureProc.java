/*
 * Adapts the editing gesture handler to the spreadsheet screen. It records touch coordinates for
 * later popup placement. On touch up it remembers the top-left cell of the active range, so a
 * later confirmed single tap can tell whether the same cell was tapped again. Touch-down and
 * single-tap handling stop early while the sheet activity reports a keypad change. Long press,
 * double tap and double-tap confirmation leave the base behaviour depending on the object-control
 * type and the action mode.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;

public class EvSheetGestureProc extends EvEditGestureProc
{
	private SheetEditorActivity  mSheetActivity	= null;
	private EvBaseViewerActivity mViewerActivity = null;

	/**
	 * Top-left row and column of the active range, captured in onTouchUp. They stay -1 until the
	 * first touch-up that finds an active range.
	 */
	private int nOldRow1 = -1;
	private int nOldCol1 = -1;
	/**
	 * Last touch position from onTouchDown or onTouchUp. It is returned by getXforPopup and
	 * getYforPopup and is 0 before any touch.
	 */
	private int nXforPopup = 0;
	private int nYforPopup = 0;

	public EvSheetGestureProc(Activity activity, View view, EvGestureCallback gestureCallbackProc) {
		super(activity, view, gestureCallbackProc);

		mAdvGestureDetector.setIsLongpressEnabled(true);
		// Both casts apply to the same object, so the activity passed in must be an instance of
		// both types, or the constructor throws ClassCastException.
		mViewerActivity = (EvBaseViewerActivity)activity;
		mSheetActivity = (SheetEditorActivity)activity;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		// For object-control types 1, 11 and 12, or type 0 with no selected index, the callback
		// gets message 4 with the press position, the event time truncated to int and the
		// pressure. The base long press does not run in these cases.
		if(GetObjCtrlType() == 1 || GetObjCtrlType() == 11 || GetObjCtrlType() == 12 || (GetObjCtrlType() == 0 && GetObjCtrlSelIndex() == -1)) {
			mCallbackListener.ActivityMsgProc(4, (int)e.getX(), (int)e.getY(), (int)e.getEventTime(), Utils.getPressure(e,-1), null);
		} else {
			super.onLongPress(e);
		}
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Outside action mode 15 the double tap only sets touch status 6 and consumes the event.
		if(mActionMode == 15) {
			return super.onDoubleTap(e);
		} else {
			mTouchStatus = 6;
		}
		return true;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		if(mActionMode == 15) {
			// The base result is ignored here, and freeform shape insertion is then ended.
			super.onDoubleTapConfirmed(e);
			mSheetActivity.onEndInsertFreeformShape();
			return true;
		} else {
			return super.onDoubleTapConfirmed(e);
		}
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		
		// While the keypad is changing, the event is refused and the popup coordinates keep their
		// old values.
		if(!mSheetActivity.isChangeKeypad()) {
			nXforPopup = (int) e.getX();
			nYforPopup = (int) e.getY();				

			if(mViewerActivity.isShowMemo()) {
				mViewerActivity.HideMemo();
			}
			// The textbox text is passed on before the textbox is hidden.
			if(mViewerActivity.IsEditInTextboxMode()) {
				mViewerActivity.SheetInputTextboxText();
				mViewerActivity.SheetTextboxHide();
			}
			
			return super.onTouchDown(e);
		} else {
			return false;
		}
		
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		
		// If the activity, its cell info or the active range is null, the event is consumed
		// without calling the base handler and without updating any stored values.
		if(mSheetActivity != null && mSheetActivity.getCellInfo() != null && mSheetActivity.getCellInfo().tActiveRange != null) {
			nOldRow1 = mSheetActivity.getCellInfo().tActiveRange.nRow1;
			nOldCol1 = mSheetActivity.getCellInfo().tActiveRange.nCol1;
			nXforPopup = (int) e.getX();
			nYforPopup = (int) e.getY();

			return super.onTouchUp(e);
		}
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(mSheetActivity.isChangeKeypad()) {
			return false;
		}

		// For document type 2 while the screen view's handler is in action mode 15, the tap is
		// consumed with no action.
		if(mViewerActivity.getDocType() == 2 && mSheetActivity.getScreenView().mGestureProc.getActionMode() == 15) {

		} else if(mActionMode == 1) {
			return super.onSingleTapConfirmed(e);
		} else {
			// The memo path runs only when a popup menu exists and the action mode is not 12, 13
			// or 14.
			if(mViewerActivity.getScreenView().mGestureProc != null && mViewerActivity.getScreenView().mGestureProc.mPopupMenu != null
					&& mActionMode != 12 && mActionMode != 13 && mActionMode != 14) {
				boolean bMemo = false;
				if(mViewerActivity.getDocType() == 2) {
					String memo_str = mEvInterface.IGetCommentText();
					if(memo_str != null && memo_str.length() > 0) {
						bMemo = true;
					}
					
					// The filter popup is dismissed and the hyperlink info is re-read only when no
					// filter is being processed.
					if(!mSheetActivity.getFilterProcessing()) {
						mSheetActivity.dismissFilterPopup();
						sheetHyperlinkInfo = mSheetActivity.mEvInterface.IGetSheetHyperLinkInfo();
						if(sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0) {
						}
					}
				}

				// show the memo when the same single cell is tapped again
				if(bMemo && (mSheetActivity.IsSingleCell() || mSheetActivity.IsSingleMergeCell())
						&& mSheetActivity.getCellInfo().tSelectedRange.nRow1 == nOldRow1
						&& mSheetActivity.getCellInfo().tSelectedRange.nCol1 == nOldCol1 && !m_bSheetPopupMenu) {
					// The row and column check compares the selected range against the
					// active-range cell saved at the previous touch up, and the popup menu flag
					// must be off.
					mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
				}
			}
		}

		return true;
	}

	@Override
	protected int getPageInfoType(int nCBType) {
		// Callback types 14 and 16 to 19 map to page-info type 2, and every other type maps to 0.
		// For example, 15 gives 0.
		int iRet = 0;
		switch(nCBType)
		{
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
			iRet = 2;
			break;
		}

		return iRet;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return super.onKeyUp(keyCode, msg);
	}

	@Override
	public int getXforPopup() {
		return nXforPopup;
	}

	@Override
	public int getYforPopup() {
		return nYforPopup;
	}
}
