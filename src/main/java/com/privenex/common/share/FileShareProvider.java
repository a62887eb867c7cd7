/*
 * Answers content URIs by mapping the last path segment to a file in the app's cache folder
 * through getFile, which openFile and query share; getType needs only the extension and does no
 * file check. Files are opened read-only whatever mode is asked, and insert, delete and update all
 * throw.
 */
package com.privenex.common.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves, read-only, the copies SendFile puts into the app's cache folder, under
 * content://CMModelDefine.PROVIDER_FILE_SHARE/<file name>.
 */
public class FileShareProvider extends ContentProvider {

	public static final String AUTHORITY = CMModelDefine.PROVIDER_FILE_SHARE;

	@Override
	public boolean onCreate() {
		// Nothing to set up; the cache folder is looked up from the context on each request.
		return true;
	}

	/** The cache file the URI names; only a plain name is taken, so nothing outside the cache folder is reached. */
	private File getFile(Uri uri) throws FileNotFoundException {
		String name = uri.getLastPathSegment();
		if (name == null || name.length() == 0 || name.equals("..") || name.contains("/"))
			throw new FileNotFoundException(uri.toString());
		File file = new File(getContext().getCacheDir(), name);
		// A name that is a folder in the cache, or names no file there, fails here too.
		if (!file.isFile())
			throw new FileNotFoundException(uri.toString());
		return file;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String ext = FileUtils.getFileExt(uri.getLastPathSegment());
		// Without an extension the generic binary type is given; e.g. "Report.PDF" is lowered to
		// "pdf" before the lookup.
		return ext == null ? "application/octet-stream" : FileUtils.getMimeTypeFromExtension(ext.toLowerCase());
	}

	/** Name and size, the columns mail apps ask an attachment for. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = getFile(uri);
		} catch (FileNotFoundException e) {
			// A file that is not served yields a null cursor rather than an exception.
			return null;
		}
		if (projection == null)
			projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

		MatrixCursor cursor = new MatrixCursor(projection, 1);
		Object[] row = new Object[projection.length];
		// Columns other than name and size are left null in the one row.
		for (int i = 0; i < projection.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(projection[i]))
				row[i] = file.getName();
			else if (OpenableColumns.SIZE.equals(projection[i]))
				row[i] = file.length();
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
