/*
 * Caches document thumbnails and metadata (title, writer, last editor, page and word counts,
 * last-modified time) in one SQLite table, one row per file, keyed by the file's parent directory
 * text and its file name. Callers get the shared instance from getInstance, whose first Context
 * creates the static ThumbnailDBHelper used by every query. InsertFileInfoToDB looks the file up
 * with checkDuplicateFile and then either inserts a new row or updates the matching row by _id.
 * Both paths write text and numbers first and store the thumbnail bytes afterwards through
 * setThumbnailData, which runs a separate update on the same key. Each method that opens the
 * database closes the helper in its finally block and swallows exceptions, returning a default
 * result instead.
 */
package com.privenex.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.privenex.common.util.CMLog;
import com.privenex.polarisviewer5.R;

import java.io.File;

public class ThumbnailManager
{	
	private static final String RFM_LOGTAG = "ThumbnailMgr";

	/**
	 * Sentinels returned by checkDuplicateFile. An AUTOINCREMENT _id starts at 1, so these
	 * negative values cannot be confused with a real row key.
	 */
	private static final int DUPLICATE_CHECK_ERROR	= -2;
	private static final int DUPLICATE_CHECK_NOTDUP	= -1;

	/**
	 * The field is volatile so the double-checked locking in getInstance never hands another
	 * thread a partly built instance.
	 */
	private static volatile ThumbnailManager mThumbnailManager = null;
	/**
	 * Static and shared by every instance. It is created once, from the Context passed to the
	 * first getInstance call.
	 */
	private static ThumbnailDBHelper mThumbnailDBHelper = null;

	/**
	 * This constructor creates no helper, so its instance works on whatever helper an earlier
	 * getInstance call left in the static field.
	 */
	public ThumbnailManager() {
	}
	
	private ThumbnailManager( Context aCtx )
	{
		mThumbnailDBHelper = new ThumbnailDBHelper( aCtx );
	}
	
	/**
	 * The first null check skips the lock once the instance exists. The second check, inside the
	 * lock, stops two racing threads from each building a helper. Any Context passed after the
	 * first call is ignored.
	 */
	public static ThumbnailManager getInstance( Context aCtx )
	{
		if( mThumbnailManager == null ) {
			
			synchronized(ThumbnailManager.class){
				
				if( mThumbnailManager == null ) {
					
					mThumbnailManager = new ThumbnailManager( aCtx );
				}
			}
		}
		
		return mThumbnailManager;
	}
	
	/**
	 * Get Thumbnail
	 * @param context
	 * @param targetFile
	 * @return
	 */
	public Bitmap getThumbnail( Context context, File targetFile )
	{
		Cursor cursor = null;
		Bitmap result = null;
		SQLiteDatabase db = null;
		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			String path = targetFile.getPath();
			// The lookup key is the parent directory text plus getName(). For example,
			// "/sdcard/Docs/a.pdf" gives path "/sdcard/Docs" and name "a.pdf". A path with no
			// slash makes substring(0, -1) throw, and the empty catch then returns null.
			path = path.substring(0, path.lastIndexOf("/")); 

			String sql = "SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?" + "   AND " 
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?" ;
			cursor = db.rawQuery(sql, new String[] { path, targetFile.getName() });
			
            // Only the first matching row is read. No row, or a null blob, leaves the result null.
            if (cursor.getCount() > 0) {
            	cursor.moveToFirst();
            	byte[] thumbnailData = cursor.getBlob( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_THUMBNAIL_DATA );
            	result = ConvertBLOB2Bitmap(context, thumbnailData);
            }
		} catch (Exception e) {
		} finally {
			// The cursor is closed before the helper, because closing the helper closes the
			// database that the cursor reads from.
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		return result;
	}
	
	/**
	 * Check Thumbnail data is existing at path
	 * @return
	 */
	public boolean isEmpty()
	{
		Cursor cursor = null;
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			String sql = "SELECT * "
					+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;
			cursor = db.rawQuery( sql, null);
			
			// Returns false as soon as any recorded row points at a file that still exists on
			// disk. An empty table, rows whose files are all gone, or an exception leave the
			// result true.
			while(cursor.moveToNext()) {
				ThumbnailItem item = new ThumbnailItem();
				item.path = cursor.getString( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_PATH );
				item.name = cursor.getString( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_NAME );
				// The item is used only to build a path through its getAbsolutePath() and test
				// whether that file exists.
				File file = new File( item.getAbsolutePath() );
				if( file.exists() ) {
					result = false;
					break;
				} 
			}
		} catch (Exception e) {
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		return result;
	}
	
	/**
	 * Check File(aFileAbsolutePath) is modified
	 * @param aFileAbsolutePath
	 * @return
	 */
	public boolean isModified( String aFileAbsolutePath )
	{
		File targetFile = new File( aFileAbsolutePath );
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			String path = targetFile.getPath();
			path = path.substring(0, path.lastIndexOf("/")); 
			String sql = "SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?" + "   AND " 
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?" ;
			cursor = db.rawQuery(sql, new String[] { path, targetFile.getName() });
			
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				// Column 10 holds the File.lastModified() value stored at insert or update time.
				// For example, stored 1000 against 2000 on disk returns true. A missing file
				// reports 0, so it also counts as modified unless the stored value is 0.
				long nLastModified  = cursor.getLong( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_DATE_MODIFIED );	
				if(targetFile.lastModified() != nLastModified) {
					CMLog.w("ThumbnailManager", "MODIFIED!!!");
					return true;
				} else {
					CMLog.w("ThumbnailManager", "EQUAL!!!");
				}
			} else {
				// 기록이 없는 경우 
				CMLog.w("ThumbnailManager", "MODIFIED!!!");
				return true;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		// Reached when the stored and on-disk times match, or after an exception has been printed.
		return false;
	}
	
	/**
	 * Convert BLOB to Bitmap
	 * @param context
	 * @param data
	 * @return
	 */
	public Bitmap ConvertBLOB2Bitmap( Context context, byte[] data )
	{
		// A row inserted without a thumbnail yet has a null blob, which ends here as a null
		// Bitmap.
		if( data == null ){
        	return null;
        }
       
        Bitmap bitmap = null;
        try {
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inPurgeable = true;
        	// decodeByteArray returns null for bytes it cannot decode, so the caller gets null
        	// rather than an exception.
        	bitmap = BitmapFactory.decodeByteArray( data, 0, data.length, options );
        } catch (OutOfMemoryError e) {
            String str = context.getResources().getString(R.string.cm_not_enough_memory);
            Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG).show();
        }
        return bitmap;
	}
	
	/**
	 * Get ThumbnailItem
	 * @param context
	 * @param targetFile
	 * @return
	 */
	public ThumbnailItem getThumbnailItem( Context context, File targetFile )
	{
		Cursor cursor = null;
		ThumbnailItem result = null;		
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			String path = targetFile.getPath();
			path = path.substring(0, path.lastIndexOf("/")); 
			String sql = "SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?" + "   AND " 
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?" ;
			cursor = db.rawQuery(sql, new String[] { path, targetFile.getName() });
			
			int pKey = 0;
            if (cursor.getCount() > 0) {
            	cursor.moveToFirst();
            	String docTitle = cursor.getString( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_TITLE );
            	String docAuthor = cursor.getString( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_WRITER );
            	String docLastEditor = cursor.getString( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_LAST_EDITOR );
            	int docPage = cursor.getInt( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_PAGE );
            	int docWord = cursor.getInt( ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_WORD );
            	
            	// Builds the returned item from the five metadata values read out of the first
            	// matching row.
            	result = makeThumbnailItem( pKey, docTitle, docAuthor, docLastEditor, docPage, docWord );
            }
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		return result;
	}
	
	/**
	 * Copies the five metadata values onto a new ThumbnailItem. Path, name and the other fields
	 * keep whatever defaults ThumbnailItem gives them.
	 */
	private ThumbnailItem makeThumbnailItem( int aPKey, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord )
	{
		ThumbnailItem result = new ThumbnailItem();
		
		result.docAuthor = docAuthor;
		result.docTitle = docTitle;
		result.docLastEditor = docLastEditor;
		result.docPage = docPage;
		result.docWord = docWord;
		
		return result;
	}
	
	/**
	 *  Insert / Update File Info to Database
	 * @param aFileAbsolutePath
	 * @param aThumbnail
	 * @param docTitle
	 * @param docAuthor
	 * @param docLastEditor
	 * @param docPage
	 * @param docWord
	 */
	public void InsertFileInfoToDB( String aFileAbsolutePath, byte[] aThumbnail, 
									String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord ) 
	{
		File targetFile = new File( aFileAbsolutePath );  
		// The result picks the action. For example, -2 only logs an error, -1 inserts a new row,
		// and a key such as 7 updates the row whose _id is 7.
		int dupIdx = checkDuplicateFile( targetFile );
		if( dupIdx == DUPLICATE_CHECK_ERROR ) {
			CMLog.e( RFM_LOGTAG, "checkDuplicateFile error" );
		} else if( dupIdx == DUPLICATE_CHECK_NOTDUP) {
			insertFile( targetFile, aThumbnail, docTitle, docAuthor, docLastEditor, docPage, docWord );
		} else {
			updateFile( targetFile, aThumbnail, docTitle, docAuthor, docLastEditor, docPage, docWord, dupIdx );
		}
	}

	/**
	 * Delete File in DB
	 * @param aTargetFileFullPath
	 */
	public void deleteFile(String aTargetFileFullPath) 
	{
		// The String overload splits the text at the last slash. For example, "/sdcard/a.doc"
		// looks up path "/sdcard" and name "a.doc". If the lookup fails or finds nothing, nothing
		// is deleted.
		int dupIdx = checkDuplicateFile( aTargetFileFullPath );
		if( dupIdx == DUPLICATE_CHECK_ERROR || dupIdx == DUPLICATE_CHECK_NOTDUP ) {
			return;
		} 
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			
			String deletequery = "DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " WHERE _id=" + dupIdx;
			db.execSQL( deletequery );

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}
	
	/**
	 * Delete All File in DB
	 */
	public void deleteAll() 
	{	
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			String deletequery = "DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;
			db.execSQL( deletequery );
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}

	
	
	/**
	 * Insert File Info to Database with File Instance
	 * @param aTargetFile
	 * @param aThumbnail
	 * @param docTitle
	 * @param docAuthor
	 * @param docLastEditor
	 * @param docPage
	 * @param docWord
	 */
	private void insertFile( File aTargetFile, byte[] aThumbnail, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord )
	{
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			// Rows inserted through the File overload always carry empty storage id and storage
			// name.
			String storageId = "";
			String storageName = "";
			String filename = aTargetFile.getName();
			String path = aTargetFile.getPath();
			path = path.substring(0, path.lastIndexOf("/")); 
			long lastModifiedDate = aTargetFile.lastModified();
			
			// The VALUES list has no column names, so its twelve entries must stay in the column
			// order that onCreate defines. A null _id lets AUTOINCREMENT assign the key. The blob
			// starts null and is filled by setThumbnailData afterwards.
			String insertquery = "INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
						   		+ " VALUES ("
						   		+ " " + null + "," // FIELDIDX_PKEY 
						   		+ " ?," // FIELDIDX_NAME
						   		+ " ?," // FIELDIDX_PATH
						   		+ " ?," // FIELDIDX_STORAGEID
						   		+ " ?," // FIELDIDX_STORAGENAME
						   		+ " ?," // FIELDIDX_TITLE
						   		+ " ?," // FIELDIDX_WRITER
						   		+ " ?," // FIELDIDX_LAST_EDITOR
						   		+ " \"" + docPage + "\"," // FIELDIDX_PAGE
						   		+ " \"" + docWord + "\"," // FIELDIDX_WORD
						   		+ " " + lastModifiedDate + "," // FIELDIDX_DATE_MODIFIED
						   		+ " " + null + ""  // FIELDIDX_THUMBNAIL_DATA
						   		+ " " + ");";	
			// The seven bound values fill the seven ? placeholders in order: filename, path,
			// storage id, storage name, title, writer, last editor. String.valueOf turns a null
			// title, writer or editor into the text "null".
			db.execSQL( insertquery, new Object[] { filename, path, storageId, storageName,
					String.valueOf( docTitle ), String.valueOf( docAuthor ), String.valueOf( docLastEditor ) } );
			// The blob is written by a second statement matched on path and filename, which finds
			// the row just inserted. An exception in the insert skips this step.
			setThumbnailData(aTargetFile, aThumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}

	private void insertFile( String absolutePath, long updateTime, String storageId, String storageName, byte[] aThumbnail, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord )
	{
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();

			// The directory part handles slash positions. For example, "a.doc" gives path "" (no
			// slash), "/a.doc" gives path "/" (slash at 0), and "/x/a.doc" gives path "/x". The
			// name is always the text after the last slash.
			int lastSlash = absolutePath.lastIndexOf("/");

			String path;

			if( lastSlash < 0 )
			{
				path = "";
			}
			else if( lastSlash == 0 )
			{
				path = "/";
			}
			else
			{
				path = absolutePath.substring(0, lastSlash);
			}

			String filename = absolutePath.substring(lastSlash+1, absolutePath.length());
			// The caller supplies the stored time instead of reading it from a File, so the row
			// can record a time other than the file's own.
			long lastModifiedDate = updateTime;

			String insertquery = "INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " VALUES ("
					+ " " + null + "," // FIELDIDX_PKEY
					+ " ?," // FIELDIDX_NAME
					+ " ?," // FIELDIDX_PATH
					+ " ?," // FIELDIDX_STORAGEID
					+ " ?," // FIELDIDX_STORAGENAME
					+ " ?," // FIELDIDX_TITLE
					+ " ?," // FIELDIDX_WRITER
					+ " ?," // FIELDIDX_LAST_EDITOR
					+ " \"" + docPage + "\"," // FIELDIDX_PAGE
					+ " \"" + docWord + "\"," // FIELDIDX_WORD
					+ " " + lastModifiedDate + "," // FIELDIDX_DATE_MODIFIED
					+ " " + null + ""  // FIELDIDX_THUMBNAIL_DATA
					+ " " + ");";
			db.execSQL( insertquery, new Object[] { filename, path, String.valueOf( storageId ), String.valueOf( storageName ),
					String.valueOf( docTitle ), String.valueOf( docAuthor ), String.valueOf( docLastEditor ) } );
			setThumbnailData(absolutePath, aThumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}

	/**
	 * Update File Info in Database with path and update time
	 * @param absolutePath
	 * @param updateTime
	 * @param aThumbnail
	 * @param docTitle
	 * @param docAuthor
	 * @param docLastEditor
	 * @param docPage
	 * @param docWord
	 * @param aTargetIdx
	 */
	private void updateFile( String absolutePath, long updateTime, byte[] aThumbnail, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord, int aTargetIdx )
	{
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			long lastModifiedDate = updateTime;
			// Rewrites the time, metadata and counts of the row with the given _id. The path and
			// filename keep their stored values, and the blob is handled by the following
			// setThumbnailData call.
			String updatequery = "UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " "
							   + "  SET " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + lastModifiedDate 
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + docPage
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "=" + docWord
							   + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + aTargetIdx;
			
			// The three bound values fill the title, writer and last editor placeholders in that
			// order. Page, word, time and key are already part of the SQL text.
			db.execSQL( updatequery, new Object[] { String.valueOf( docTitle ), String.valueOf( docAuthor ), String.valueOf( docLastEditor ) } );
			CMLog.d("ThumbnailManager", "Before setThumbnailData");
			
			// The blob update finds the row by the path and name parsed from absolutePath, not by
			// aTargetIdx. It only reaches this row if that text matches the stored key.
			setThumbnailData( absolutePath , aThumbnail );
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}

	private void updateFile( File aTargetFile, byte[] aThumbnail, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord, int aTargetIdx )
	{
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			// The file's current modification time is stored, which is the value isModified
			// compares against on its next call.
			long lastModifiedDate = aTargetFile.lastModified();
			String updatequery = "UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " "
							   + "  SET " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + lastModifiedDate 
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=?"
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + docPage
							   + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "=" + docWord
							   + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + aTargetIdx;
			
			db.execSQL( updatequery, new Object[] { String.valueOf( docTitle ), String.valueOf( docAuthor ), String.valueOf( docLastEditor ) } );
			CMLog.d("ThumbnailManager", "Before setThumbnailData");
			
			setThumbnailData(aTargetFile, aThumbnail);
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}
	
	/**
	 * Update aThumbnail data of targetFile
	 * @param aTargetFile
	 * @param aThumbnail
	 */
	public void setThumbnailData( File aTargetFile, byte[] aThumbnail )
	{
		String path = aTargetFile.getPath();
		path = path.substring(0, path.lastIndexOf("/"));
		String filename = aTargetFile.getName();
		
		SQLiteDatabase db = null;		
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
		     
			String tableName = ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;
			values.put( ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, aThumbnail );
			// The literal "path" and "filename" column names equal THUMBNAIL_DB_FIELD_PATH and
			// THUMBNAIL_DB_FIELD_NAME. Every row with that key gets the new blob, and no row is
			// added if none matches.
			db.update( tableName, values, "path = ? AND " + "filename = ?", new String[] { path, filename } );
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}

	public void setThumbnailData( String absolutePath, byte[] aThumbnail )
	{
		// Splits the path the same way as the String insertFile overload. For example, "/x/a.doc"
		// updates the row with path "/x" and filename "a.doc".
		int lastSlash = absolutePath.lastIndexOf("/");

		String path;

		if( lastSlash < 0 )
		{
			path = "";
		}
		else if( lastSlash == 0 )
		{
			path = "/";
		}
		else
		{
			path = absolutePath.substring(0, lastSlash);
		}

		String filename = absolutePath.substring(lastSlash+1, absolutePath.length());

		SQLiteDatabase db = null;
		try {
			db = mThumbnailDBHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			String tableName = ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;
			values.put( ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, aThumbnail );
			db.update( tableName, values, "path = ? AND " + "filename = ?", new String[] { path, filename } );
		} catch (Exception e) {e.printStackTrace();
		} finally {
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
	}
	
	/**
	 * Check File Duplicate in DB based on path & name
	 * @param aTargetFile
	 * @return
	 */
	private int checkDuplicateFile(File aTargetFile)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;	
		
		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			String path = aTargetFile.getPath();
			path = path.substring(0, path.lastIndexOf("/")); 
			String sql = "SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?" + "   AND " 
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?" ;
			
			cursor = db.rawQuery( sql, new String[] { path, aTargetFile.getName() } );
			
            // Returns the _id of the first row with this path and name, or DUPLICATE_CHECK_NOTDUP
            // when none exists.
            if (cursor.getCount() > 0) {
            	cursor.moveToFirst();
            	return cursor.getInt(ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_PKEY);
            } else {
            	return DUPLICATE_CHECK_NOTDUP;
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		
		// Reached only after an exception, because both branches of the try return a value.
		return DUPLICATE_CHECK_ERROR;
	}
	
	private int checkDuplicateFile( String aTargetFileFullPath )
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;	
		
		try {
			db = mThumbnailDBHelper.getReadableDatabase();
			// With no slash, nSlashIdx is -1 and substring(0, -1) throws, so the method returns
			// DUPLICATE_CHECK_ERROR.
			int nSlashIdx = aTargetFileFullPath.lastIndexOf("/");
			String path = aTargetFileFullPath.substring(0, nSlashIdx); 
			String name = aTargetFileFullPath.substring(nSlashIdx+1, aTargetFileFullPath.length()); 
			
			String sql = "SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?" + "   AND " 
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?" ;
			
			cursor = db.rawQuery( sql, new String[] { path, name } );
			
            if (cursor.getCount() > 0) {
            	cursor.moveToFirst();
            	return cursor.getInt(ThumbnailDBHelper.THUMBNAIL_DB_FIELDIDX_PKEY);
            } else {
            	return DUPLICATE_CHECK_NOTDUP;
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cursor != null && cursor.isClosed() == false ) {
				cursor.close();
			}
			
			if( mThumbnailDBHelper != null ) {
				mThumbnailDBHelper.close();
			}
		}
		
		return DUPLICATE_CHECK_ERROR;
	}
	
	/**
	 * Owns the SQLite file and the table schema. The column index constants below must follow the
	 * CREATE TABLE order, because every read uses SELECT * and fetches columns by position.
	 */
	public class ThumbnailDBHelper extends SQLiteOpenHelper 
	{
		// ThumbnailDB Info
		public static final String THUMBNAIL_DB_NAME = "DocMasterThumbnails.db";
		public static final String THUMBNAIL_TABLE_NAME = "Thumbnails";
		// DB Field Names
		public static final String THUMBNAIL_DB_FIELD_PKEY = "_id";
		public static final String THUMBNAIL_DB_FIELD_NAME = "filename";
		public static final String THUMBNAIL_DB_FIELD_PATH = "path";
		public static final String THUMBNAIL_DB_FIELD_STORAGEID = "storageid";
		public static final String THUMBNAIL_DB_FIELD_STORAGENAME = "storagename";
		public static final String THUMBNAIL_DB_FIELD_TITLE = "title";
		public static final String THUMBNAIL_DB_FIELD_WRITER = "writer";
		public static final String THUMBNAIL_DB_FIELD_LAST_EDITOR = "last_editor";
		public static final String THUMBNAIL_DB_FIELD_PAGE = "page";
		public static final String THUMBNAIL_DB_FIELD_WORD = "word";
		public static final String THUMBNAIL_DB_FIELD_DATE_MODIFIED = "last_modified";
		public static final String THUMBNAIL_DB_FIELD_THUMBNAIL_DATA = "thumbnail_data";
		// DB Field Index
		public static final int THUMBNAIL_DB_FIELDIDX_PKEY = 0;
		public static final int THUMBNAIL_DB_FIELDIDX_NAME = 1;
		public static final int THUMBNAIL_DB_FIELDIDX_PATH = 2;
		public static final int THUMBNAIL_DB_FIELDIDX_STORAGEID = 3;
		public static final int THUMBNAIL_DB_FIELDIDX_STORAGENAME = 4;
		public static final int THUMBNAIL_DB_FIELDIDX_TITLE = 5;
		public static final int THUMBNAIL_DB_FIELDIDX_WRITER = 6;
		public static final int THUMBNAIL_DB_FIELDIDX_LAST_EDITOR = 7;
		public static final int THUMBNAIL_DB_FIELDIDX_PAGE = 8;
		public static final int THUMBNAIL_DB_FIELDIDX_WORD = 9;
		public static final int THUMBNAIL_DB_FIELDIDX_DATE_MODIFIED = 10;
		public static final int THUMBNAIL_DB_FIELDIDX_THUMBNAIL_DATA = 11;
		// DB Version
		public static final int THUMBNAIL_DB_VERSION = 1;
		
		public ThumbnailDBHelper(Context aContext) 
		{
			// A null cursor factory uses the default cursors. Raising THUMBNAIL_DB_VERSION above
			// the stored version triggers onUpgrade on the next open.
			super( aContext, THUMBNAIL_DB_NAME, null, THUMBNAIL_DB_VERSION );
		}

		@Override
		public void onCreate( SQLiteDatabase db ) 
		{
			// AUTOINCREMENT keeps keys of deleted rows from being handed out again. The "LONG"
			// type is not a SQLite keyword, so the column gets numeric affinity and stores the
			// millisecond times as integers.
			String sql = "CREATE TABLE " + THUMBNAIL_TABLE_NAME + "("
					+ THUMBNAIL_DB_FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT," 	//0 
					+ THUMBNAIL_DB_FIELD_NAME+ " TEXT," 								//1
					+ THUMBNAIL_DB_FIELD_PATH + " TEXT," 								//2
					+ THUMBNAIL_DB_FIELD_STORAGEID + " TEXT," 							//3
					+ THUMBNAIL_DB_FIELD_STORAGENAME + " TEXT," 						//4
					+ THUMBNAIL_DB_FIELD_TITLE + " TEXT," 								//5
					+ THUMBNAIL_DB_FIELD_WRITER + " TEXT," 								//6
					+ THUMBNAIL_DB_FIELD_LAST_EDITOR + " TEXT," 						//7
					+ THUMBNAIL_DB_FIELD_PAGE + " INTEGER," 							//8
					+ THUMBNAIL_DB_FIELD_WORD + " INTEGER," 							//9
					+ THUMBNAIL_DB_FIELD_DATE_MODIFIED + " LONG," 						//10
					+ THUMBNAIL_DB_FIELD_THUMBNAIL_DATA + " BLOB" + ");";				//11
			db.execSQL( sql );
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) 
		{
			// An upgrade drops the table and recreates it empty, so every cached thumbnail and its
			// metadata is discarded and rebuilt later through InsertFileInfoToDB.
			db.execSQL( "DROP TABLE IF EXISTS " + THUMBNAIL_TABLE_NAME );
			this.onCreate( db );
		}	
	}	
}
