package com.privenex.filemanager.file;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses the entries of a folder that a file list shows. The folder picker asks for type 1:
 * folders only.
 */
public class FileListFilter implements FileFilter
{
	private int m_nFilterType = 1;
	private String m_strPath = null;

	public FileListFilter(Context context, int nFilterType)
	{
		m_nFilterType = nFilterType;
	}

	/** The folder whose entries are filtered next. */
	public void setPath(String strPath)
	{
		m_strPath = strPath;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory();
	}
}
