/*
 * Turns touch, tap, long-press and pinch callbacks on the viewing screen into engine HID actions,
 * flicks, zoom calls and activity messages. mTouchStatus is a state value shared by all handlers.
 * Touch down moves it from 0 to 1, a drag or scale start moves it to 2, a pinch holds it at 12 and
 * then 5 after the pinch ends, a long press leaves it at 6, and touch up resets it to 0. A drag
 * that is fast enough on its first move is replayed with every coordinate shifted by
 * FASTMOVE_EXTERNAL_POINT. mIsFastMove keeps the final up event on that same shift.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EV;

import java.util.GregorianCalendar;

public class EvViewGestureProc extends EvBaseGestureProc {
	private final String LOG_CAT = "EvViewGestureProc";
	/**
	 * Offset subtracted from both coordinates during a fast move. A touch at (100, 200) is sent as
	 * (-2900, -2800).
	 */
	public static final int FASTMOVE_EXTERNAL_POINT = 3000;

	/**
	 * mIsFastMove is set once the first drag qualifies. mIsFastMoveFlag is true only from an idle
	 * touch down until the first drag in state 2 or 6, so speed is measured once per touch.
	 */
	protected boolean mIsFastMove = false;
	protected boolean mIsFastMoveFlag = false;
	/**
	 * Holds the touch-down position, or (0, 0) when the down did not start from idle.
	 */
	protected Point mFastMovePoint = new Point();

	/**
	 * Wall-clock milliseconds at the idle touch down. The first drag uses it as the start time for
	 * its speed check.
	 */
	long prev_time = 0;
	public EvViewGestureProc(Activity activity, View view, EvGestureCallback gestureCallbackProc) {
		super(activity, view, gestureCallbackProc);

		mAdvGestureDetector.setIsLongpressEnabled(true);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e) {
		
		// After a long press (status 6), further downs are consumed without calling the base
		// handler or resetting the fast-move state.
		if (mTouchStatus == 6)
			return true;
		
		super.onTouchDown(e);
		
		final int x = (int)e.getX();
		final int y = (int)e.getY();
		
		mIsFastMove = false;
		mIsFastMoveFlag = false;
		mFastMovePoint.set(0, 0);

		// Only a down from idle sends the engine a DOWN action and arms speed detection.
		if (mTouchStatus == 0) {
			mTouchStatus = 1;
			
			mFastMovePoint.set(x ,y);
			
			if(mEvInterface != null) 
				mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, x, y, 0, (int)e.getEventTime(), Utils.getPressure(e, -1));

			mIsFastMoveFlag = true;
			GregorianCalendar cal = new GregorianCalendar();
			prev_time = cal.getTimeInMillis();
		}
		
		return true;
	}
	
	@Override
	public boolean onTouchUp(MotionEvent e) {
		// In action mode 9 the event is refused and the touch status is left unchanged.
		if (mActionMode == 9)
			return false;
		
		final int x = (int)e.getX();
		final int y = (int)e.getY();
		
		
		if (mTouchStatus == 1)
		{
			// A single pointer that ends more than 10 px from the down point on either axis
			// becomes a flick by start minus end, with no UP action. For example, down at (100,
			// 100) and up at (100, 60) gives IFlick(0, 40).
			if (e.getPointerCount() == 1 && 
					( Math.abs(mFastMovePoint.x - x) > 10
					|| Math.abs(mFastMovePoint.y -y) > 10 ) ) 
			{
				this.mEvInterface.IFlick(mFastMovePoint.x-x, mFastMovePoint.y - y);
				mTouchStatus = 0;				
				return true;
			}
			mTouchStatus = 2;
		}
		
		if(mTouchStatus == 2 )
		{
			// The UP action uses the same shift as the DOWN and MOVE actions sent during a fast
			// move.
			if( mIsFastMove ) 
			{
				if(mEvInterface != null) 
					mEvInterface.IHIDAction(eEV_HID_ACTION_UP, x-FASTMOVE_EXTERNAL_POINT, y-FASTMOVE_EXTERNAL_POINT, 0, (int)e.getEventTime(), Utils.getPressure(e, -1));
			}
			else
			{
				if(mEvInterface != null) 
					mEvInterface.IHIDAction(eEV_HID_ACTION_UP, x , y , 0, (int)e.getEventTime(), Utils.getPressure(e, -1));
			}
		}
		else if ( mTouchStatus == 6 )
		{
			mIsFastMove = false;
			if(mEvInterface != null)
			{
				mEvInterface.IHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int)e.getEventTime(), Utils.getPressure(e, -1));
			}
		}

		// Every path that reaches this point ends idle with fast move cleared.
		mIsFastMove = false;
		mTouchStatus = 0;
		
		return true;
	}
	
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2,	float velocityX, float velocityY) {
		
		CMLog.d(LOG_CAT, "onSingleTouchDrag mTouchState =" + mTouchStatus); 
		
		if(mTouchStatus == 1) 
			mTouchStatus = 2;
		
		int x = (int)e2.getX();
		int y = (int)e2.getY();
		
		// The first drag after a pinch ends starts a new touch with a DOWN action carrying 27, and
		// no MOVE is sent for that event.
		if (mTouchStatus == 5)
		{
			mTouchStatus = 2;
			mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, x, y, 27, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
		}
		else if (mTouchStatus == 2 ||  mTouchStatus == 6 ) 
		{
			// In pen mode on document type 2, speed detection is skipped and moves are sent
			// unshifted.
			if(mActivity.getDocType() != 2 || !mAdvGestureDetector.isPenMode())
			{
				if( mIsFastMoveFlag )
				{
					GregorianCalendar cal = new GregorianCalendar();
					long now_time = cal.getTimeInMillis();
					// Speed is each velocity component over the milliseconds since touch down, and
					// components of 5 or less count as 0. For example, 1000 over 1000 ms gives
					// 1.0, which exceeds 0.6 and counts as fast. An elapsed time of 0 ms gives
					// infinity, which also counts as fast.
					double itime = (double)(now_time - prev_time);
					
					double vX = 0;
					if( Math.abs(velocityX) > 5 )
						vX = (double)((velocityX < 0 ? -velocityX : velocityX)/itime);
					
					double vY = 0;
					if( Math.abs(velocityY) >5 )
						vY = (double)((velocityY < 0 ? -velocityY : velocityY)/itime);
					
					if( vX > 0.6 || vY > 0.6 )
					{
						mIsFastMove = true;
						
						// restart the touch at the offset position used for fast moves
						mEvInterface.IHIDAction(eEV_HID_ACTION_UP, mFastMovePoint.x, mFastMovePoint.y, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
						mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, mFastMovePoint.x-FASTMOVE_EXTERNAL_POINT, mFastMovePoint.y-FASTMOVE_EXTERNAL_POINT, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
						
					}
					else
					{
						mIsFastMove = false;
					}
					
					mIsFastMoveFlag = false;
				}
				
				if( mIsFastMove ) 
				{
					mEvInterface.IHIDAction(eEV_HID_ACTION_MOVE, x-FASTMOVE_EXTERNAL_POINT, y-FASTMOVE_EXTERNAL_POINT, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
				}
				else				
					mEvInterface.IHIDAction(eEV_HID_ACTION_MOVE, x, y, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
			}
			else
				mEvInterface.IHIDAction(eEV_HID_ACTION_MOVE, x, y, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
		}
		
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		EV.MEMO_CMD_DATA memo;
		int docType = mActivity.getDocType();
		// For document types 1 and 6, memo command 9 runs with memo id -1, and then message 54 is
		// sent before the zoom toggle.
		if(docType == 1 || docType == 6)
		{
			if(mEvInterface != null)
			{
				memo = mEvInterface.getMemoCmdData();
				memo.nMemoId = -1;
				mEvInterface.IMemoCommand(9, memo);
				
				mCallbackListener.ActivityMsgProc(54, 0, 0, 0, 0, 0);
			}
		}
		
		EV.CONFIG_INFO configInfo = getConfigInfo();
		int ZoomRatio;
		
		// The zoom toggles. Above fit-to-width it returns to fit-to-width, and otherwise it
		// triples fit-to-width. With fit-to-width at 100, a current zoom of 150 gives 100 and a
		// current zoom of 100 gives 300. The zoom centres on the tap and is applied only when it
		// changes.
		if (configInfo.nZoomRatio > configInfo.nFitToWidthZoomValue  )
			ZoomRatio = configInfo.nFitToWidthZoomValue;
		else
			ZoomRatio = configInfo.nFitToWidthZoomValue * 3;
		
		CMLog.d(LOG_CAT, "onDoubleTap ScreenZoomRatio ZoomRatio = "+ZoomRatio);
		
		if(configInfo.nZoomRatio != ZoomRatio)
			mEvInterface.ISetZoom(0, ZoomRatio, 0, 0, 0, 0, 0, 1, 1, (int)e.getX(), (int)e.getY() );
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int docType = mActivity.getDocType();
		
		EV.HYPERLINK_INFO hyperLinkInfo;
		EV.MEMO_CMD_DATA memo;
		if(docType == 1 || docType == 6)
		{
			// In viewer mode, memo command 0 fills the memo data. If it reports the memo as shown,
			// command 7 and message 15 handle the tap and the hyperlink check is skipped.
			if(mActivity.IsViewerMode() && mEvInterface != null)
			{
				memo = mEvInterface.getMemoCmdData();
				mEvInterface.IMemoCommand(0, memo);
				if(memo.bShow == true)
				{
					mEvInterface.IMemoCommand(7, memo);
					mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
					return true;
				}
			}
		}
		
		hyperLinkInfo = mEvInterface.IGetHyperLinkInfoEx((int)e.getX(), (int)e.getY());
		boolean bHyperLinkMode;
		
		// A link counts only when bUse is 1 and the link text is not empty. Otherwise the tap
		// position goes out as message 7.
		bHyperLinkMode = (hyperLinkInfo.bUse == 1 && hyperLinkInfo.szHyperLink != null && (hyperLinkInfo.szHyperLink.length() > 0));
		
		if(bHyperLinkMode)
		{
			CMLog.d(LOG_CAT, "hyperlinkInfo.szHyperLink = "+hyperLinkInfo.szHyperLink);
			CMLog.d(LOG_CAT, "hyperlinkInfo.szHyperText = "+hyperLinkInfo.szHyperText);
			mCallbackListener.ActivityMsgProc(6, 0, 0, 0, 0, hyperLinkInfo.szHyperLink);
		}
		else
			mCallbackListener.ActivityMsgProc(7, (int)e.getX(), (int)e.getY(), 0, 0, null);
		
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
		// Status 7 covers the two HID calls. The pending touch is ended with UP before action 3 is
		// sent at the same point, and status 6 then makes later downs and drags follow the
		// long-press path.
		mTouchStatus = 7;
		mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1));
		mEvInterface.IHIDAction(	3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1) );
		
		mTouchStatus = 6;

	}
	
	@Override
	public void onCancel(MotionEvent e) {
		
	}
	
	@Override
	protected void getScrollBarRect(RectF rcHorScrollBar, RectF rcVerScrollBar) {
		EV.SCROLLINFO_EDITOR sInfo= mEvInterface.IGetScrollInfo_Editor();
		getScrollBarRect(rcHorScrollBar, rcVerScrollBar, (sInfo.nCurPosX), (sInfo.nCurPosY),
				sInfo.nWidth, sInfo.nHeight);
	}
	
	@Override
	public void onDraw(Canvas canvas, EvBaseView viewer) {
		// In action modes 0, 1 and 3, an object of type 3 is drawn before the base drawing.
		switch(mActionMode) {
		case 0:
		case 1:
		case 3:
			if (mEvObjectProc!= null && mEvObjectProc.getObjectType() == 3)
				mEvObjectProc.drawObjectProc(canvas, viewer);
			break;
		}
		
		super.onDraw(canvas, viewer);
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY ptArray) {
		mEvObjectProc.setObjectInfo(ptArray);		
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		
		boolean bMotionCheck = false;
		
		if( mTouchStatus == 12 )
		{
			bMotionCheck = true;
			float factorerSpace = -1.0f;
			Point nNewScale = new Point();
			
			// The zoom is applied only when the span exceeds 15 px, but the method still returns
			// true while status is 12. The new zoom is the start zoom times the current span over
			// the start span, clamped to the configured limits. For example, zoom 100 with the
			// span going from 200 to 300 gives 150.
			factorerSpace = detector.getCurrentSpan();
			
			if( factorerSpace > 15.0f )
			{
				Point ptPivot = new Point();
				ptPivot.set((int)detector.getFocusX(), (int)detector.getFocusY());
				
	    		// 줌 처리
	    		int nScale = (int)(mScaleTouchBeginScale * (factorerSpace/mScaleTouchBeginSpace));
	    		nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom );
	    		nNewScale.set(nScale, nScale);
	    		
	    		if(getConfigInfo().nZoomRatio != nScale)
	    			mEvInterface.ISetZoom(0, nNewScale.x, 0, 0, 0, 0, 1, 0, 1, ptPivot.x, ptPivot.y);
	    		
	    		CMLog.d(LOG_CAT, "onScale nScale = "+nNewScale.x);
	    		mScaleTouchPreSpace = factorerSpace;
	    		
	    		mGyroTiltCurrentValue = 0;
			}
			
		}
		return bMotionCheck;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean bMotionCheck = false;
		
		if(mTouchStatus == 1) 
			mTouchStatus = 2;
		
		if(mTouchStatus == 2)
		{
			// A pinch can start only from status 1 or 2. The focus, span and zoom at that moment
			// are the reference values for onScale.
			mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
			mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
			mScaleTouchBeginScale = getConfigInfo().nZoomRatio;
			bMotionCheck = true;
			
	    	mTouchStatus = 12;
		}
		
		return bMotionCheck;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
		if(mTouchStatus == 12)
		{
			
			// Spans reset to 1.0 and the start zoom is set to the current zoom. The final status 5
			// makes the next drag start a fresh touch.
			mScaleTouchBeginSpace = 1.0f;
			mScaleTouchPreSpace = 1.0f;
			mScaleTouchBeginScale = getConfigInfo().nZoomRatio;
			mGyroTiltCurrentValue = 0;
			
			mTouchStatus = 2;
			
			mEvInterface.ISetZoom(0, 
					getConfigInfo().nZoomRatio, 
					0 ,0,0,
					0,
					2,
					0,
					0, 0, 0);
	    	
			mTouchStatus = 5;
		}
	}
}
