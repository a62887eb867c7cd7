package com.privenex.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * File and path helpers shared by the viewers, the launcher and the file screens.
 * Extensions are passed and returned without the leading dot.
 */
public class FileUtils {

	private static final String LOG_TAG = "FileUtils";

	/** A storage with less free space than this counts as unavailable. */
	private static final long MIN_AVAILABLE_SIZE = 1024 * 1024;

	/** Extensions every build opens; CMModelDefine.isSupportDocument adds the model's others. */
	private static final String[] SUPPORTED_EXT = {
		CMDefine.ExtType.DOC, CMDefine.ExtType.DOCX, CMDefine.ExtType.RTF,
		CMDefine.ExtType.PPT, CMDefine.ExtType.PPTX,
		CMDefine.ExtType.XLS, CMDefine.ExtType.XLSX,
		CMDefine.ExtType.PDF, CMDefine.ExtType.TXT, CMDefine.ExtType.ASC };

	/** Document categories of isDocumentType: 1 word, 2 slide, 3 sheet. */
	private static final String[][] DOCUMENT_EXT = {
		{},
		{ CMDefine.ExtType.DOC, CMDefine.ExtType.DOCX, CMDefine.ExtType.DOT, CMDefine.ExtType.DOTX,
		  CMDefine.ExtType.RTF, CMDefine.ExtType.HWP },
		{ CMDefine.ExtType.PPT, CMDefine.ExtType.PPTX, CMDefine.ExtType.POT, CMDefine.ExtType.POTX,
		  CMDefine.ExtType.PPS, CMDefine.ExtType.PPSX },
		{ CMDefine.ExtType.XLS, CMDefine.ExtType.XLSX, CMDefine.ExtType.XLT, CMDefine.ExtType.XLTX,
		  CMDefine.ExtType.CSV } };

	/////////////////////////////////////////////////////////////////////
	// storage
	/////////////////////////////////////////////////////////////////////

	/** The internal (data) storage path, or null when it is (nearly) full. */
	public static String getAvailableInternalStoragePath() {
		return getAvailablePath(Environment.getDataDirectory());
	}

	/** The external storage path, or null when it is not mounted or (nearly) full. */
	public static String getAvailableExternalStoragePath() {
		if( !isSdcard() )
			return null;
		return getAvailablePath(Environment.getExternalStorageDirectory());
	}

	private static String getAvailablePath(File dir) {
		if( dir == null )
			return null;
		// the free space of the file system that holds the path (its nearest existing folder)
		File mounted = dir.getAbsoluteFile();
		while( mounted != null && !mounted.exists() )
			mounted = mounted.getParentFile();
		if( mounted == null || mounted.getUsableSpace() < MIN_AVAILABLE_SIZE )
			return null;
		return dir.getAbsolutePath();
	}

	/** Tells the user that no storage has room left; the activity finishes when the dialog closes. */
	public static void showUnavailableStorageDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
			.setTitle(R.string.app_title)
			.setMessage(R.string.dm_storage_not_enough)
			.setPositiveButton(R.string.cm_btn_ok, null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.finish();
				}
			})
			.show();
	}

	/** Whether the external storage is mounted. */
	public static boolean isSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/////////////////////////////////////////////////////////////////////
	// names and types
	/////////////////////////////////////////////////////////////////////

	/** The name after the last '/', e.g. "/a/b.doc" gives "b.doc". */
	public static String getFileName(String path) {
		return Utils.getFileNameWithExtFromPath(path);
	}

	/** The name without its extension, e.g. "/a/b.doc" gives "b". */
	public static String getFileNameWithoutExt(String path) {
		String name = getFileName(path);
		if( name == null )
			return null;
		int index = name.lastIndexOf('.');
		return index > 0 ? name.substring(0, index) : name;
	}

	/** The extension of the file name without the dot, e.g. "/a/b.doc" gives "doc"; null if it has none. */
	public static String getFileExt(String path) {
		String name = getFileName(path);
		if( name == null )
			return null;
		int index = name.lastIndexOf('.');
		if( index < 0 || index == name.length() - 1 )
			return null;
		return name.substring(index + 1);
	}

	/** Whether the viewer opens files with this extension (no dot, any case). */
	public static boolean isSupported(String ext) {
		if( ext == null )
			return false;
		return contains(SUPPORTED_EXT, ext) || CMModelDefine.isSupportDocument(ext);
	}

	/** Whether the extension belongs to the category: 1 word, 2 slide, 3 sheet. */
	public static boolean isDocumentType(int category, String ext) {
		if( category < 1 || category >= DOCUMENT_EXT.length )
			return false;
		return contains(DOCUMENT_EXT[category], ext);
	}

	private static boolean contains(String[] list, String ext) {
		if( ext == null )
			return false;
		for( String item : list ) {
			if( item.equalsIgnoreCase(ext) )
				return true;
		}
		return false;
	}

	/** The CMDefine.ContentType of the file name's extension, ContentType.NONE if it has none of them. */
	public static int getTypeByFileName(String name) {
		String ext = getFileExt(name);
		if( ext == null )
			return CMDefine.ContentType.NONE;
		for( int type = CMDefine.ContentType.DOC; type <= CMDefine.ContentType.PPSX; type++ ) {
			String typeExt = getFileExtension(type, false);
			if( typeExt != null && typeExt.equalsIgnoreCase(ext) )
				return type;
		}
		return CMDefine.ContentType.NONE;
	}

	/** The extension of a CMDefine.ContentType, with a leading dot if asked; null for a type without one. */
	public static String getFileExtension(int type, boolean withDot) {
		String ext;
		switch( type ) {
		case CMDefine.ContentType.DOC:	ext = CMDefine.ExtType.DOC;		break;
		case CMDefine.ContentType.PPT:	ext = CMDefine.ExtType.PPT;		break;
		case CMDefine.ContentType.XLS:	ext = CMDefine.ExtType.XLS;		break;
		case CMDefine.ContentType.DOCX:	ext = CMDefine.ExtType.DOCX;	break;
		case CMDefine.ContentType.PPTX:	ext = CMDefine.ExtType.PPTX;	break;
		case CMDefine.ContentType.XLSX:	ext = CMDefine.ExtType.XLSX;	break;
		case CMDefine.ContentType.PDF:	ext = CMDefine.ExtType.PDF;		break;
		case CMDefine.ContentType.TXT:	ext = CMDefine.ExtType.TXT;		break;
		case CMDefine.ContentType.HWP:	ext = CMDefine.ExtType.HWP;		break;
		case CMDefine.ContentType.PPS:	ext = CMDefine.ExtType.PPS;		break;
		case CMDefine.ContentType.PPSX:	ext = CMDefine.ExtType.PPSX;	break;
		default:
			return null;
		}
		return withDot ? "." + ext : ext;
	}

	/** Whether the full office can edit documents of this CMDefine.ContentType. */
	public static boolean isSupportEditType(int type) {
		switch( type ) {
		case CMDefine.ContentType.DOC:
		case CMDefine.ContentType.PPT:
		case CMDefine.ContentType.XLS:
		case CMDefine.ContentType.DOCX:
		case CMDefine.ContentType.PPTX:
		case CMDefine.ContentType.XLSX:
		case CMDefine.ContentType.TXT:
			return true;
		}
		return false;
	}

	/** The MIME type of an extension (no dot), "application/octet-stream" if unknown. */
	public static String getMimeTypeFromExtension(String ext) {
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if( mimeType == null )
			mimeType = "application/octet-stream";
		return mimeType;
	}

	/** The file path a content URI stands for, or null if the provider gives none. */
	public static String getRealPathFromURI(Uri uri, ContentResolver resolver) {
		if( uri == null )
			return null;

		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.MediaColumns.DATA };
			cursor = resolver.query(uri, proj, null, null, null);
			if( cursor != null && cursor.moveToFirst() ) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if( index >= 0 )
					return cursor.getString(index);
			}
		} catch (Exception e) {
			CMLog.e(LOG_TAG, "getRealPathFromURI : " + e);
		} finally {
			if( cursor != null )
				cursor.close();
		}
		return null;
	}

	/** Date and time of a time stamp (ms) in the user's format. */
	public static String getDateString(Context context, long time) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	/** A size for display, e.g. 1536 gives "1.50 KB". */
	public static String getSizeString(long size) {
		if( size < 1024 )
			return size + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = -1;
		while( value >= 1024 && unit < units.length - 1 ) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f %s", value, units[unit]);
	}

	/////////////////////////////////////////////////////////////////////
	// paths and folders
	/////////////////////////////////////////////////////////////////////

	/** Whether something exists at the path. The launcher uses it to check that a file to open is there. */
	public static boolean isDirectory(String path) {
		return isExist(path);
	}

	public static boolean isExist(String path) {
		if( path == null || path.length() == 0 )
			return false;
		return new File(path).exists();
	}

	/** The path with a trailing "/". */
	public static String addPathDelemeter(String path) {
		if( path == null )
			return null;
		if( path.endsWith("/") )
			return path;
		return path + "/";
	}

	/**
	 * Makes the folder and returns its path, or null when it can't be made. An absolute path is used
	 * as it is; otherwise the path is taken below the app's files folder.
	 */
	public static String makeDirectory(String path, boolean absolute, Context context) {
		if( path == null || path.length() == 0 )
			return null;
		File dir = absolute ? new File(path) : new File(context.getFilesDir(), path);
		if( !dir.isDirectory() && !dir.mkdirs() ) {
			CMLog.e(LOG_TAG, "makeDirectory failed : " + dir.getPath());
			return null;
		}
		return dir.getAbsolutePath();
	}

	/**
	 * The temp folder of a model: the custom path, else dirName below the app's files folder, else
	 * the default path, else the storage root. The path returned ends in "/".
	 */
	public static String createCustomPath(String customPath, String dirName, String defaultPath, Context context) {
		String path = null;
		if( customPath != null && customPath.length() > 0 )
			path = makeDirectory(customPath, true, context);
		if( path == null )
			path = makeDirectory(dirName, false, context);
		if( path == null )
			path = makeDirectory(defaultPath, true, context);
		if( path == null )
			path = CMDefine.OfficeDefaultPath.SDROOT_PATH;
		return addPathDelemeter(path);
	}

	public static void makeDirectories(String path) {
		File dir = new File(path);
		if( !dir.isDirectory() && !dir.mkdirs() )
			CMLog.e(LOG_TAG, "makeDirectories failed : " + path);
	}

	/**
	 * With deleteSelf, the whole folder goes (what is in it, its subfolders and itself); without, only the
	 * files directly in it, so the folders kept under it (the text viewer's bookmarks under the office
	 * root) stay. A file path deletes that file.
	 */
	public static void deleteDirectory(String path, boolean deleteSelf) {
		if( path == null )
			return;
		deleteDirectory(new File(path), deleteSelf);
	}

	public static void deleteDirectory(File dir, boolean deleteSelf) {
		if( dir == null || !dir.exists() )
			return;
		File[] files = dir.listFiles();
		if( files != null ) {
			for( File file : files )
				if( deleteSelf || !file.isDirectory() )
					deleteDirectory(file, true);
		}
		if( deleteSelf )
			dir.delete();
	}

	/** Deletes the files directly in the folder; subfolders stay. */
	public static void deleteAllFilesInDirectory(String path) {
		deleteDirectory(path, false);
	}

	/**
	 * Applies the owner and others bits of a Unix mode (e.g. 0755) to the file, and to what it holds
	 * if recursive.
	 */
	public static void changePermissons(File file, int mode, boolean recursive) {
		boolean ownerOnlyRead = (mode & 0004) == 0;
		boolean ownerOnlyWrite = (mode & 0002) == 0;
		boolean ownerOnlyExec = (mode & 0001) == 0;
		file.setReadable(false, false);
		file.setWritable(false, false);
		file.setExecutable(false, false);
		if( (mode & 0400) != 0 )
			file.setReadable(true, ownerOnlyRead);
		if( (mode & 0200) != 0 )
			file.setWritable(true, ownerOnlyWrite);
		if( (mode & 0100) != 0 )
			file.setExecutable(true, ownerOnlyExec);

		if( recursive && file.isDirectory() ) {
			File[] files = file.listFiles();
			if( files != null ) {
				for( File child : files )
					changePermissons(child, mode, true);
			}
		}
	}
}
