/*
 * Queries an optional multi-window framework class through reflection for an activity's window
 * rectangle and for whether it is in normal window mode. A process-wide singleton caches the
 * support check and the looked-up Method objects. The framework object is created for the passed
 * activity at the start of each query and dropped at its end. Every failure falls back to a
 * default: null for the rectangle and true for normal window.
 */
package com.privenex.common.multiwindow;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MultiWindowWrapper {

	private static MultiWindowWrapper mInstance = null;
	
	/**
	 * Static: support is checked once per process using whichever activity asks first, and the
	 * answer is never rechecked.
	 */
	private static boolean mCheckedSupporting = false;
	private static boolean mSupported = false;
	
	private Class<?> mKlass = null;
	private Method mStaticMethodCreateInstance = null;
	private Object mMultiWindowObj = null;
	
	private Method mMethodGetRect = null;
	private Method mMethodIsNormalWindow = null;
 	Activity mActivity = null; 
	
	public static MultiWindowWrapper getInstance() {
		
		if(mInstance == null) {
			mInstance = new MultiWindowWrapper();
		}
		
		return mInstance;
	}
	
	public boolean isMultiWindowSupported(Activity aActivity) {
	  
	    return checkSupported(aActivity);
    }
	
	/**
	 * Returns null when the feature is missing, the framework object cannot be created, getRect is
	 * absent, or its call fails.
	 */
	public Rect getAppRect(Activity aActivity) {
		
		Rect rc = null;
		
		// check whether SDK support MultiWindow class
		if(!checkSupported(aActivity)) {
			return rc;
		}
		
		if(!checkMultiWindowObj(aActivity)) {
			return rc;
		}
		
		if(mMethodGetRect == null) {
			try {
				mMethodGetRect = mKlass.getMethod("getRect");
			} catch (NoSuchMethodException e) {
				mMethodGetRect = null;
				releaseMultiWindowObj();
				return rc;
			}
		}
		
		Object ret = null;
		try {
			ret = mMethodGetRect.invoke(mMultiWindowObj);
		} catch (IllegalArgumentException
				| IllegalAccessException | InvocationTargetException e) {
			ret = null;
		}
		releaseMultiWindowObj();
		rc = (Rect)ret;

		return rc;
	}
	
	/**
	 * Defaults to true, so callers treat the window as normal whenever the answer cannot be
	 * obtained.
	 */
	public boolean isNormalWindow(Activity aActivity) {
		
		boolean bNormalWindow = true;
		
		if(!checkSupported(aActivity)) {
			return bNormalWindow;
		}
		
		if(!checkMultiWindowObj(aActivity)) {
			return bNormalWindow;
		}
		
		if(mMethodIsNormalWindow == null) {
			try {
				mMethodIsNormalWindow = mKlass.getMethod("isNormalWindow");
			} catch (NoSuchMethodException e) {
				mMethodIsNormalWindow = null;
				releaseMultiWindowObj();
				return bNormalWindow;
			}
		}
		
		try {
			Object retObj = mMethodIsNormalWindow.invoke(mMultiWindowObj);
			// A null result fails in unboxing and a non-Boolean result fails in the cast; the
			// general catch below turns both into true.
			bNormalWindow = ((Boolean) retObj).booleanValue();
		} catch (IllegalArgumentException
				| IllegalAccessException 
				| InvocationTargetException
				e) {
			bNormalWindow = true;
		} catch(Exception e) {
			bNormalWindow = true;
		}
		releaseMultiWindowObj();

		return bNormalWindow;
	}
	
	private boolean checkSupported(Activity aActivity) {
		if(mCheckedSupporting) {
			return mSupported;
		}
		mCheckedSupporting = true;
		
		// is MultiWindow Feature Supported?
		PackageManager pm = aActivity.getPackageManager();
		
		boolean feature = false;
		if(pm != null) {
			// Both the system feature flag and the class must be present; the flag is checked
			// first, so devices without it skip the class lookup.
			feature = pm.hasSystemFeature("com.sec.feature.multiwindow");
		}
		
		if(!feature) { 
			mSupported = false;
			return mSupported; 
		}
		
		// can I catch MultiWindow class?
		try {
			mKlass = Class.forName ("android.sec.multiwindow.MultiWindow");
		} catch (ClassNotFoundException e) {
			mSupported = false;
			return mSupported;
		}
		
		if(mKlass != null) {
			mSupported = true;
		}
		
		return mSupported;
	}
	
	private boolean checkMultiWindowObj(Activity aActivity) {
		
		// The wrapper instance is created for the passed Activity and released after each call. On
		// failure mActivity is reset so the next call retries.
		if(mActivity != aActivity) {
			mMultiWindowObj = createInstance(aActivity);
			if(mMultiWindowObj == null) {
				mActivity = null;
				mMethodGetRect = null;
				return false;
			}
			mActivity = aActivity;
		}
		
		return true;
	}
	
	private void releaseMultiWindowObj() {
		mActivity = null;
		mMultiWindowObj = null;
	}
	
	/**
	 * Finds the static createInstance(Activity) once and calls it with a null receiver; it returns
	 * null on any reflection failure.
	 */
	private Object createInstance(Activity aActivity) {
		
		Object ret = null;
		
		if(mStaticMethodCreateInstance == null) {
			Class<?>[] paramTypes = {Activity.class};
			
			try {
				mStaticMethodCreateInstance = mKlass.getMethod("createInstance", paramTypes);
			} catch (NoSuchMethodException e) {
				mStaticMethodCreateInstance = null;
				return ret;
			}
		}
		
		Object[] parameters = {aActivity};
		try {
			ret = mStaticMethodCreateInstance.invoke(null, parameters);
		} catch (IllegalArgumentException
				| IllegalAccessException | InvocationTargetException e) {
			ret = null;
		}
		
		return ret;
	}
	
}
