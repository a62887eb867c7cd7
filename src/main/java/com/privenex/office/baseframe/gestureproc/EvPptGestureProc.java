/*
 * Touch handling for presentations, built on the edit gesture handling with long press enabled. A
 * fling reaches the parent only when activity message 45 returns 1; otherwise it is consumed and
 * dropped. Long press does nothing in action mode 1.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.util.CMLog;

public class EvPptGestureProc extends EvEditGestureProc 
{
	public EvPptGestureProc(Activity a_activity, View a_view, EvGestureCallback a_listener)
	{
		super(a_activity, a_view, a_listener);
		mAdvGestureDetector.setIsLongpressEnabled(true);
		CMLog.d("EvPptGestureProc", "EvPptGestureProc");

	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		if ( mCallbackListener.ActivityMsgProc( 45, 0, 0, 0, 0, null) == 1 )
			return super.onFling(e1, e2, velocityX, velocityY);
		
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent event)
	{
		if(mActionMode == 1)
			return;
		
		super.onLongPress(event);
	}
	
}
