/*
 * Each method passes its tag and message unchanged to the android.util.Log call of the same
 * letter: debug, error, info, verbose and warning.
 */
package com.privenex.common.util;

import android.util.Log;

/**
 * Log output of the common modules, written through android.util.Log.
 */
public class CMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
