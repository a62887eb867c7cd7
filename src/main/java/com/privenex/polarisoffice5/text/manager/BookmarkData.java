/*
 * Holds one bookmark as a plain mutable record: the file and bookmark names, a start and end
 * offset, and the file's size and last-modified time. The values are set together by the full
 * constructor or one at a time through the setters. No checks are made, so nothing keeps the start
 * offset at or below the end or the names non-null.
 */
package com.privenex.polarisoffice5.text.manager;

public class BookmarkData {
	
	private String m_fileName;
	private String m_bookmarkName;
	private long m_filesize;
	private long m_lastmodified;
	private int m_offsetStart;
	private int m_offsetEnd;
	
	public BookmarkData() {
		
	}
	
	/**
	 * The parameter order differs from the field order: the offsets come before the file size and
	 * last-modified time.
	 */
	public BookmarkData(String filename, String bookmarkname, int offsetStart, int offsetEnd, long filesize, long lastmodified) {
		setFileName(filename);		
		setBookmarkName(bookmarkname);
		setFilesize(filesize);
		setLastmodified(lastmodified);
		setOffsetStart(offsetStart);
		setOffsetEnd(offsetEnd);
	}
	
	public String getFileName() {
		return m_fileName;
	}
	public void setFileName(String m_fileName) {
		this.m_fileName = m_fileName;
	}
	public String getBookmarkName() {
		return m_bookmarkName;
	}
	public void setBookmarkName(String m_bookmarkName) {
		this.m_bookmarkName = m_bookmarkName;
	}
	public long getFilesize() {
		return m_filesize;
	}
	public void setFilesize(long m_filesize) {
		this.m_filesize = m_filesize;
	}
	public long getLastmodified() {
		return m_lastmodified;
	}
	public void setLastmodified(long m_lastmodified) {
		this.m_lastmodified = m_lastmodified;
	}
	public int getOffsetStart() {
		return m_offsetStart;
	}
	public void setOffsetStart(int m_offsetStart) {
		this.m_offsetStart = m_offsetStart;
	}
	public int getOffsetEnd() {
		return m_offsetEnd;
	}
	public void setOffsetEnd(int m_offsetEnd) {
		this.m_offsetEnd = m_offsetEnd;
	}
}
