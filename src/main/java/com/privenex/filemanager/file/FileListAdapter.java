package com.privenex.filemanager.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Rows of a file list: icon and name of each entry. Each row view carries its FileListItem under
 * the tag R.integer.tag_file_item.
 */
public class FileListAdapter extends BaseAdapter
{
	/** sort by name */
	public static final int SORT_NAME = 1;

	private LayoutInflater m_oInflater = null;
	private FileListIcon m_oIcon = null;
	private ArrayList<FileListItem> m_oList = new ArrayList<FileListItem>();
	private int m_nSortField = SORT_NAME;
	private boolean m_bAscending = true;
	private boolean m_bShowExt = true;

	public FileListAdapter(Context context)
	{
		m_oInflater = LayoutInflater.from(context);
		m_oIcon = new FileListIcon(context);
	}

	public void setList(ArrayList<FileListItem> list)
	{
		m_oList = list != null ? list : new ArrayList<FileListItem>();
	}

	@Override
	public int getCount()
	{
		return m_oList.size();
	}

	@Override
	public Object getItem(int position)
	{
		if ( position < 0 || position >= m_oList.size() )
			return null;
		return m_oList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/** The row of the item, -1 if the list doesn't hold it. */
	public int getPosition(FileListItem item)
	{
		return m_oList.indexOf(item);
	}

	public void setSortField(int nField)
	{
		m_nSortField = nField;
	}

	public int getSortField()
	{
		return m_nSortField;
	}

	public void setAscending(boolean bAscending)
	{
		m_bAscending = bAscending;
	}

	public void setShowExt(boolean bShow)
	{
		m_bShowExt = bShow;
	}

	public boolean getShowExt()
	{
		return m_bShowExt;
	}

	public void clearSelectedList()
	{
		for ( FileListItem item : m_oList )
			item.isSelect = false;
	}

	/** The entry's own icon (storages), else the icon of its type. */
	public Bitmap getIcon(FileListItem item)
	{
		if ( item.icon != null )
			return item.icon;
		item.icon = m_oIcon.getFileIcon(item);
		return item.icon;
	}

	/**
	 * ".." stays first and folders come before files; within each, the name (the one sort field
	 * the list is given) and the direction decide.
	 */
	public void sortFileList()
	{
		Collections.sort(m_oList, new Comparator<FileListItem>()
		{
			@Override
			public int compare(FileListItem a, FileListItem b)
			{
				boolean aUp = "..".equals(a.name);
				boolean bUp = "..".equals(b.name);
				if ( aUp != bUp )
					return aUp ? -1 : 1;
				if ( a.isFolder != b.isFolder )
					return a.isFolder ? -1 : 1;

				int result = a.name.compareToIgnoreCase(b.name);
				return m_bAscending ? result : -result;
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if ( view == null )
			view = m_oInflater.inflate(R.layout.fm_file_list_item, parent, false);

		FileListItem item = m_oList.get(position);

		ImageView icon = (ImageView)view.findViewById(R.id.fm_file_item_icon);
		TextView name = (TextView)view.findViewById(R.id.fm_file_item_name);

		icon.setImageBitmap(getIcon(item));
		name.setText(m_bShowExt || item.isFolder ? item.getFullFileName() : item.name);

		view.setTag(R.integer.tag_file_item, item);
		return view;
	}
}
