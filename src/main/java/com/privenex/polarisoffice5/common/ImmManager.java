/*
 * Shows and hides the soft keyboard for whichever view has focus, either in an activity or in a
 * given AlertDialog. The static methods act once: they show after a 300 ms delay with
 * SHOW_IMPLICIT, or hide at once. An instance keeps one Handler and one Runnable that force the
 * keyboard open with SHOW_FORCED. onResume and showDelayedIme schedule that Runnable, and onPause
 * and removeKeyboardCallback cancel it, with onPause also hiding the keyboard.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.define.CMModelDefine;

public class ImmManager {
	
	private static final int DELAY_TIME		= 300;	// ms
	
	private Runnable mDelayHandleTask;
	private Handler mDelayHandler;
	
	private InputMethodManager mInputMethodManager;
	private Activity	mActivity;
	private AlertDialog	mDiaglog;
	private int mInputFlag;
	
	public static void showDisposableIme(final Activity a_activity) {
		
		Runnable delayHandleTask = new Runnable() {
			public void run() {
				View currentView = a_activity.getCurrentFocus();
				if( currentView != null ){
					// Focus is read when the task runs, not when it is posted, so whichever view
					// is focused after the delay gets the keyboard. If none is focused, nothing
					// happens.
					InputMethodManager mInputMethodManager =  (InputMethodManager)a_activity.getSystemService(a_activity.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput( currentView , InputMethodManager.SHOW_IMPLICIT);
				}
			}    		
		};
		
		Handler mDelayHandler = new Handler();
		mDelayHandler.postDelayed(delayHandleTask, DELAY_TIME);
	}
	
	public static void hideDisposableIme(Activity a_activity){
		View currentView = a_activity.getCurrentFocus();
		// Hiding needs a window token, so a focused view that has no token is skipped.
		if( currentView != null && currentView.getWindowToken() != null ) {
			InputMethodManager mInputMethodManager =  (InputMethodManager)a_activity.getSystemService(a_activity.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow( currentView .getWindowToken(),  0);
		}
	}
	
	public static void hideDisposableIme(Activity a_activity, AlertDialog a_dialog){
		// Focus is read from the dialog's own window, because the activity's focus does not reach
		// views inside the dialog.
		View currentView = a_dialog.getCurrentFocus();
		if( currentView != null && currentView.getWindowToken() != null ) {
			InputMethodManager mInputMethodManager =  (InputMethodManager)a_activity.getSystemService(a_activity.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow( currentView .getWindowToken(),  0);
		}
	}
	
	public ImmManager(Activity a_activity) {		
		mActivity = a_activity;
		init();
	}	
	
	public ImmManager(Activity a_activity, AlertDialog a_dialog) {	
		mActivity = a_activity;
		mDiaglog = a_dialog;
		init();
	}
	
	private void init() {
		mDelayHandler = new Handler();
		mDelayHandleTask = new Runnable() {
			public void run() {
				showForcedIme();
			}    		
		};		
		mInputMethodManager =  (InputMethodManager)mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
		mInputFlag = InputMethodManager.SHOW_FORCED;
	}
	
	public void onPause() {
		// Runnables posted with postDelayed are queued as messages whose what is 0, so this check
		// passes while the task is pending.
		if(mDelayHandler.hasMessages(0))
			mDelayHandler.removeCallbacks(mDelayHandleTask);
		hideForcedIme();
	}
	
	public void onResume() {

		// Only when SHOW_RESUME_KEYPAD holds does the keyboard come back after resume.
		if( CMModelDefine.B.SHOW_RESUME_KEYPAD() )
			mDelayHandler.postDelayed(mDelayHandleTask, DELAY_TIME);
	}
	
	public void showForcedIme(){
		View currentView = null;
		if( mDiaglog == null ) {
			currentView = mActivity.getCurrentFocus();
		}
		else {
			currentView = mDiaglog.getCurrentFocus();
		}
		if( currentView != null ) {
			mInputMethodManager.showSoftInput( currentView , mInputFlag);
		}
	}
	
	public void showDelayedIme(){
		mDelayHandler.postDelayed(mDelayHandleTask, DELAY_TIME);
	}
	
	// Cancels a pending delayed keyboard show.
	public void removeKeyboardCallback(){
		if( mDelayHandler.hasMessages(0) )
			mDelayHandler.removeCallbacks( mDelayHandleTask );
	}
	
	public void hideForcedIme() {
		View currentView = null;
		if( mDiaglog == null ) {
			currentView = mActivity.getCurrentFocus();
		}
		else {
			currentView = mDiaglog.getCurrentFocus();
		}
		
		if( currentView != null &&  currentView.getWindowToken() != null )
			mInputMethodManager.hideSoftInputFromWindow(currentView .getWindowToken(),  0);
	}
}
