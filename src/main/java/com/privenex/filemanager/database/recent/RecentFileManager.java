package com.privenex.filemanager.database.recent;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;

import java.io.File;

/**
 * Keeps the recently opened files in a local SQLite table, newest first, at most
 * CMModelDefine.I.MAX_RECENT_COUNT() of them. Each row is keyed by the parent directory (no trailing
 * slash) and the file name; every method opens the database and closes the helper again before
 * returning.
 */
public class RecentFileManager
{
	private static final String RFM_LOGTAG = "RecentFileMgr";

	private static final int DUPLICATE_CHECK_ERROR	= -2;
	private static final int DUPLICATE_CHECK_NOTDUP	= -1;

	private static volatile RecentFileManager mRecentFileManager = null;

	private RecentFileManager() {
	}

	public static RecentFileManager getInstance()
	{
		if( mRecentFileManager == null ) {

			synchronized(RecentFileManager.class){

				if( mRecentFileManager == null ) {

					mRecentFileManager = new RecentFileManager();
				}
			}
		}

		return mRecentFileManager;
	}

	/**
	 * Records the file as opened now: a new row, or a new access time for a file already recorded.
	 * The oldest rows beyond the maximum count are dropped.
	 */
	public void InsertFileInfoToDB( Context aCtx, String aFileAbsolutePath )
	{
		File targetFile = new File( aFileAbsolutePath );
		RecentDBHelper helper = new RecentDBHelper( aCtx );
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			String path = targetFile.getPath();
			path = path.substring(0, path.lastIndexOf("/"));
			String filename = targetFile.getName();
			long accessTime = System.currentTimeMillis();

			int dupIdx = checkDuplicateFile( db, path, filename );
			if( dupIdx == DUPLICATE_CHECK_ERROR ) {
				CMLog.e( RFM_LOGTAG, "checkDuplicateFile error" );
				return;
			} else if( dupIdx == DUPLICATE_CHECK_NOTDUP ) {
				String insertquery = "INSERT INTO " + RecentDBHelper.RECENT_TABLE_NAME + " ("
						+ RecentDBHelper.RECENT_DB_FIELD_NAME + ", "
						+ RecentDBHelper.RECENT_DB_FIELD_PATH + ", "
						+ RecentDBHelper.RECENT_DB_FIELD_ACCESS_TIME + ") VALUES (?, ?, ?)";
				db.execSQL( insertquery, new Object[] { filename, path, accessTime } );
			} else {
				String updatequery = "UPDATE " + RecentDBHelper.RECENT_TABLE_NAME
						+ " SET " + RecentDBHelper.RECENT_DB_FIELD_ACCESS_TIME + "=?"
						+ " WHERE " + RecentDBHelper.RECENT_DB_FIELD_PKEY + "=?";
				db.execSQL( updatequery, new Object[] { accessTime, dupIdx } );
			}

			// keep only the newest MAX_RECENT_COUNT rows
			String deletequery = "DELETE FROM " + RecentDBHelper.RECENT_TABLE_NAME
					+ " WHERE " + RecentDBHelper.RECENT_DB_FIELD_PKEY + " NOT IN (SELECT "
					+ RecentDBHelper.RECENT_DB_FIELD_PKEY + " FROM " + RecentDBHelper.RECENT_TABLE_NAME
					+ " ORDER BY " + RecentDBHelper.RECENT_DB_FIELD_ACCESS_TIME + " DESC, "
					+ RecentDBHelper.RECENT_DB_FIELD_PKEY + " DESC LIMIT ?)";
			db.execSQL( deletequery, new Object[] { CMModelDefine.I.MAX_RECENT_COUNT() } );
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	/**
	 * True when no recorded file still exists on disk.
	 */
	public boolean isEmpty( Context aCtx )
	{
		Cursor cursor = null;
		boolean result = true;
		RecentDBHelper helper = new RecentDBHelper( aCtx );
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "SELECT * FROM " + RecentDBHelper.RECENT_TABLE_NAME;
			cursor = db.rawQuery( sql, null );

			while(cursor.moveToNext()) {
				String path = cursor.getString( RecentDBHelper.RECENT_DB_FIELDIDX_PATH );
				String name = cursor.getString( RecentDBHelper.RECENT_DB_FIELDIDX_NAME );
				if( new File( path + "/" + name ).exists() ) {
					result = false;
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			helper.close();
		}
		return result;
	}

	/**
	 * Delete All File in DB
	 */
	public void deleteAll( Context aCtx )
	{
		RecentDBHelper helper = new RecentDBHelper( aCtx );
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			String deletequery = "DELETE FROM " + RecentDBHelper.RECENT_TABLE_NAME;
			db.execSQL( deletequery );
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	/**
	 * The _id of the row for path and name, DUPLICATE_CHECK_NOTDUP if there is none.
	 */
	private int checkDuplicateFile( SQLiteDatabase db, String path, String name )
	{
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + RecentDBHelper.RECENT_TABLE_NAME + " WHERE "
					+ RecentDBHelper.RECENT_DB_FIELD_PATH + "=?" + " AND "
					+ RecentDBHelper.RECENT_DB_FIELD_NAME + "=?";
			cursor = db.rawQuery( sql, new String[] { path, name } );

			if (cursor.moveToFirst()) {
				return cursor.getInt( RecentDBHelper.RECENT_DB_FIELDIDX_PKEY );
			} else {
				return DUPLICATE_CHECK_NOTDUP;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
		}
		return DUPLICATE_CHECK_ERROR;
	}

	/**
	 * The FIELDIDX constants are the cursor positions for SELECT *, so they must match the column
	 * order in onCreate.
	 */
	public static class RecentDBHelper extends SQLiteOpenHelper
	{
		public static final String RECENT_DB_NAME = "RecentFiles.db";
		public static final String RECENT_TABLE_NAME = "RecentFiles";
		// DB Field Names
		public static final String RECENT_DB_FIELD_PKEY = "_id";
		public static final String RECENT_DB_FIELD_NAME = "filename";
		public static final String RECENT_DB_FIELD_PATH = "path";
		public static final String RECENT_DB_FIELD_ACCESS_TIME = "access_time";
		// DB Field Index
		public static final int RECENT_DB_FIELDIDX_PKEY = 0;
		public static final int RECENT_DB_FIELDIDX_NAME = 1;
		public static final int RECENT_DB_FIELDIDX_PATH = 2;
		public static final int RECENT_DB_FIELDIDX_ACCESS_TIME = 3;
		// DB Version
		public static final int RECENT_DB_VERSION = 1;

		public RecentDBHelper(Context aContext)
		{
			super( aContext, RECENT_DB_NAME, null, RECENT_DB_VERSION );
		}

		@Override
		public void onCreate( SQLiteDatabase db )
		{
			String sql = "CREATE TABLE " + RECENT_TABLE_NAME + "("
					+ RECENT_DB_FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT," 	//0
					+ RECENT_DB_FIELD_NAME + " TEXT," 								//1
					+ RECENT_DB_FIELD_PATH + " TEXT," 								//2
					+ RECENT_DB_FIELD_ACCESS_TIME + " LONG" + ");";					//3
			db.execSQL( sql );
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
		{
			db.execSQL( "DROP TABLE IF EXISTS " + RECENT_TABLE_NAME );
			this.onCreate( db );
		}
	}
}
