package com.privenex.polarisoffice5.text.nativeinterface;

/**
 * Java front of the native text print engine: one instance owns the TextNative that loads the
 * engine libraries, and passes the print calls on to it.
 */
public class TextInterface {
	private static TextInterface mInterface = null;
	private TextNative mNative = null;

	private TextInterface() {
		mNative = new TextNative(this);
	}

	public static synchronized TextInterface getInterface() {
		if (mInterface == null)
			mInterface = new TextInterface();
		return mInterface;
	}

	public boolean ISetInitializeInfo(String strPath, int nAppType, int nOsType) {
		return mNative.ISetInitializeInfo(strPath, nAppType, nOsType);
	}

	public int IMakeImage(String strPath) {
		return mNative.IMakeImage(strPath);
	}

	public boolean IStopPrint() {
		return mNative.IStopPrint();
	}
}
