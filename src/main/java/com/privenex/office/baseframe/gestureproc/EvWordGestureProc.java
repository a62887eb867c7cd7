/*
 * Editing gesture handler for word documents that turns on long-press detection and skips the base
 * long-press action while the action mode is 1.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class EvWordGestureProc extends EvEditGestureProc {
	
	private final String LOG_CAT = "EvWordGestureProc";
	
	public EvWordGestureProc(Activity activity, View view, EvGestureCallback gestureCallbackProc) {
		super(activity, view, gestureCallbackProc);

		mAdvGestureDetector.setIsLongpressEnabled(true);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if(mActionMode != 1)
			super.onLongPress(e);
	}
}
