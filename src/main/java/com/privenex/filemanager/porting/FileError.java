/*
 * Turns a negative file-operation return code into a localized message read from the context's
 * resources. Each recognized code has its own string, and any other value, including zero or
 * positive codes, yields the generic unknown-error message.
 */
package com.privenex.filemanager.porting;

import android.content.Context;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.polarisviewer5.R;

public class FileError {

	/**
	 * context must be non-null, since every branch reads its resources.
	 */
	public static String getErrorMessage(Context context, int retCode) {
		String ret;
		switch (retCode) {
		case -9:
			ret = context.getResources().getString(R.string.fm_err_invalid_filename);
			break;
		case -7:
			ret = context.getResources().getString(R.string.fm_err_canceled_by_user);
			break;
		case -2:
			ret = context.getResources().getString(R.string.fm_err_same_folder);
			break;
		case -3:
			ret = context.getResources().getString(R.string.fm_err_already_exist);
			break;
		case -4:
			ret = context.getResources().getString(R.string.fm_err_src_removed);
			break;
		case -5:
			ret = context.getResources().getString(R.string.fm_err_src_not_defined);
			break;
		case -29:
			ret = context.getResources().getString(R.string.fm_err_insufficient_memory);
			break;
		case -11:
			ret = context.getResources().getString(R.string.fm_err_recursive_folder);
			break;
		case -10:
			// This message's format string receives FMDefine.MAX_FILENAME_LENGTH, so the shown
			// limit follows that constant.
			String sTempString = context.getResources().getString(R.string.fm_err_invalid_filelength);
			ret = String.format(sTempString, FMDefine.MAX_FILENAME_LENGTH);
			break;
		case -14:
			ret = context.getResources().getString(R.string.fm_err_delete_hidden_file);
			break;
		case -15:
			ret = context.getResources().getString(R.string.fm_err_move_hidden_file);
			break;
		case -12:
			ret = context.getResources().getString(R.string.fm_err_webstorage_busy);
			break;
		default:
			ret = context.getResources().getString(R.string.fm_err_unknown);
			break;
		}

		return ret;
	}
}
