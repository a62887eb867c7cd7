/*
 * Turns off a writing-buddy option on an EditText by calling a setWritingBuddyEnabled(boolean)
 * method found through reflection, and does nothing where the platform lacks it. The Method lookup
 * and its outcome are cached in static fields on first use. Any failed call marks the feature
 * unsupported for the rest of the process.
 */
package com.privenex.common.multiwindow;

import android.widget.EditText;

import com.privenex.common.util.CMLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SFeatureWrapper {

	static final boolean LOG = true;

	private static SFeatureWrapper mInstance = null;
	
	private static boolean mCheckedSupporting = false;
	private static boolean mSupported = false;
	private static Method mMethod_EditText_setWritingBuddyEnabled = null;

	public static SFeatureWrapper getInstance() {
		
		if(mInstance == null) {
			mInstance = new SFeatureWrapper();
		}
		
		return mInstance;
	}
	
	/**
	 * turn - Off writing buddy by reflect
	 * @param aEditTextObj
	 */
	public void turnOffWritingBuddy(EditText aEditTextObj) {
		
		log("turnOffWritingBuddy");
		
		if(!checkSupportedWritingBuddy()) {
			return;
		}
		
		// Boxed false for the single boolean parameter.
		Object[] parameters = { false };
		try {
			log("invoke method");
			mMethod_EditText_setWritingBuddyEnabled.invoke(aEditTextObj,parameters);
		} catch (IllegalArgumentException e) {
			log("exception  invoke");
			e.printStackTrace();
			// mCheckedSupporting stays true, so this makes every later call return at once.
			mSupported = false;
		} catch (IllegalAccessException e) {
			log("exception  invoke");
			e.printStackTrace();
			mSupported = false;
		} catch (InvocationTargetException e) {
			log("exception  invoke");
			e.printStackTrace();
			mSupported = false;
		}
	}
	
	
	private boolean checkSupportedWritingBuddy() {
		
		// Only the first call performs the lookup; a missing method leaves mSupported false
		// permanently.
		if(mCheckedSupporting)
			return mSupported;
		mCheckedSupporting = true;
		
		Class<?>[] paramTypes = { boolean.class };
		
		
		try {
			log("get EditText.setWritingBuddyEnabled method");
			mMethod_EditText_setWritingBuddyEnabled = EditText.class.getMethod("setWritingBuddyEnabled", paramTypes);
		} catch (NoSuchMethodException e) {
			log("Failed getting EditText.setWritingBuddyEnabled method");
			e.printStackTrace();
			return mSupported;
		}
		
		mSupported = true;
		return mSupported;
	}
	
	
	private void log(String message)
	{
		if (LOG ) {
			CMLog.d("SFeatureWrapper", message);
		}
	}

	
}
