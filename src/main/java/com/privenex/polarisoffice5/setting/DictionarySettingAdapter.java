/*
 * Adapter that turns a list of DictSettingItem into rows of the shared cm_setting_list_item
 * layout. setList replaces the whole list and refreshes the view. Title rows get the category
 * background and are never clickable. Other rows are clickable only when m_bIsEnable is set, and
 * the layout's check box is hidden on every row.
 */
package com.privenex.polarisoffice5.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

/**
 * Rows of the dictionary settings screen: the title row, then one row per language with the
 * summary of its chosen dictionary.
 */
public class DictionarySettingAdapter extends BaseAdapter
{
	private LayoutInflater					mInflater;
	private ArrayList<DictSettingItem>		m_oList = new ArrayList<DictSettingItem>();

	public DictionarySettingAdapter(Context context)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<DictSettingItem> list)
	{
		// The given list is kept as passed, and getCount calls size on it, so it must not be null.
		m_oList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return m_oList.size();
	}

	@Override
	public DictSettingItem getItem(int position)
	{
		return m_oList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		DictSettingItem item = m_oList.get(position);
		return !item.m_IsTitle && item.m_bIsEnable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
			view = mInflater.inflate(R.layout.cm_setting_list_item, parent, false);

		DictSettingItem item = m_oList.get(position);
		TextView title = (TextView) view.findViewById(R.id.cm_setting_item_title);
		TextView summary = (TextView) view.findViewById(R.id.cm_setting_item_summary);

		title.setText(item.m_nTitleId);
		// Resource 0 clears the background, so a recycled view that last showed a title loses the
		// category color.
		view.setBackgroundResource(item.m_IsTitle ? R.color.cm_setting_category_bg : 0);
		title.setEnabled(item.m_IsTitle || item.m_bIsEnable);
		// Dictionary rows have no on/off state, so the shared layout's check box is hidden on
		// every row.
		view.findViewById(R.id.cm_setting_item_check).setVisibility(View.GONE);

		// Title rows and rows with a null summary hide the summary line. The visible case sets
		// VISIBLE explicitly because a recycled view may have hidden it.
		if (item.m_IsTitle || item.m_nSummary == null)
			summary.setVisibility(View.GONE);
		else
		{
			summary.setVisibility(View.VISIBLE);
			summary.setText(item.m_nSummary);
			summary.setEnabled(item.m_bIsEnable);
		}
		return view;
	}
}
