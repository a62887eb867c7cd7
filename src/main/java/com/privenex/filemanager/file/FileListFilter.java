package com.privenex.filemanager.file;

import android.content.Context;

import com.privenex.common.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses the entries of a folder that a file list shows. Type 1 lists folders only (the folder
 * picker); any other type also lists the files the viewer opens.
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
		if ( file.isDirectory() )
			return true;

		if ( m_nFilterType == 1 )
			return false;

		return FileUtils.isSupported(FileUtils.getFileExt(file.getName()));
	}
}
