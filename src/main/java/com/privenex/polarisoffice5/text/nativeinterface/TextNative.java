/*
 * Loads two native libraries when constructed and keeps the given interface. It declares native
 * calls that make an image from a path, set initialization info for an app type and OS type, and
 * stop printing.
 */
package com.privenex.polarisoffice5.text.nativeinterface;

public class TextNative {
	@SuppressWarnings("unused")
	private TextInterface mInterface = null;
	
	/**
	 * TextNative Constructor
	 * @param a_interface	Interface Class
	 */
	TextNative( TextInterface a_interface ) { 
		System.loadLibrary("EX_Engine5v");
		System.loadLibrary("polaristextprint5v");
		assert ( mInterface == null );
		mInterface = a_interface;
	}
	
	native int IMakeImage(String strPath);
	native boolean ISetInitializeInfo(String strPath, int nAppType, int nOsType);
	native boolean IStopPrint();
}
