package com.privenex.office.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for the engine views, and a hex dump of strings for the input logs.
 * The input method manager is looked up once and kept; setting null makes the next call look it
 * up again (a new view does so, since the manager may belong to another window's context).
 */
public class EvUtil
{
	private static InputMethodManager mInputMethodManager = null;

	public static void setInputMethodManager(InputMethodManager imm) {
		mInputMethodManager = imm;
	}

	public static InputMethodManager getInputMethodManager(Context context) {
		if (mInputMethodManager == null && context != null)
			mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return mInputMethodManager;
	}

	public static void showIme(View view) {
		InputMethodManager imm = getInputMethodManager(view.getContext());
		if (imm != null)
			imm.showSoftInput(view, 0);
	}

	public static void hideIme(Context context, IBinder windowToken) {
		InputMethodManager imm = getInputMethodManager(context);
		if (imm != null && windowToken != null)
			imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Each char as four hex digits, separated by spaces: "Ab" gives "0041 0062".
	 */
	public static String stringToHexa(String str) {
		if (str == null)
			return "null";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%04X", (int)str.charAt(i)));
		}
		return sb.toString();
	}
}
