/*
 * Adapter for the settings list, built from SettingItem rows given to setList. Each check box's
 * state is read from RuntimeConfig on every getView rather than from the item, so a redraw always
 * shows the stored value. Tapping a check box only posts the item's id as an empty message to the
 * handler passed in; nothing changes here. getItemById finds a setting row by id, skipping title
 * rows.
 */
package com.privenex.polarisoffice5.setting;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

/**
 * Rows of the settings screen. A check box shows the stored state of its setting (backup, file
 * extension, auto fit); tapping it posts the setting id to the screen's handler, which flips it.
 */
public class SettingAdapter extends BaseAdapter
{
	private LayoutInflater				mInflater;
	private Context						mContext;
	private Handler						mHandler;
	private ArrayList<SettingItem>		m_oList = new ArrayList<SettingItem>();

	public SettingAdapter(Context context, Handler handler)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mHandler = handler;
	}

	public void setList(ArrayList<SettingItem> list)
	{
		m_oList = list;
		notifyDataSetChanged();
	}

	public SettingItem getItemById(int id)
	{
		for (SettingItem item : m_oList)
		{
			// Title rows are skipped even when their id matches. The first matching setting row is
			// returned, and null when there is none.
			if (!item.m_IsTitle && item.m_nId == id)
				return item;
		}
		return null;
	}

	@Override
	public int getCount()
	{
		return m_oList.size();
	}

	@Override
	public SettingItem getItem(int position)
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
		SettingItem item = m_oList.get(position);
		return !item.m_IsTitle && item.m_bIsEnable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
			view = mInflater.inflate(R.layout.cm_setting_list_item, parent, false);

		final SettingItem item = m_oList.get(position);
		TextView title = (TextView) view.findViewById(R.id.cm_setting_item_title);
		TextView summary = (TextView) view.findViewById(R.id.cm_setting_item_summary);
		CheckBox check = (CheckBox) view.findViewById(R.id.cm_setting_item_check);

		title.setText(item.m_nTitleId);
		view.setBackgroundResource(item.m_IsTitle ? R.color.cm_setting_category_bg : 0);
		title.setEnabled(item.m_IsTitle || item.m_bIsEnable);

		// A summary of 0 means no summary resource, so the line is hidden; otherwise VISIBLE is
		// set again for recycled views.
		if (item.m_IsTitle || item.m_nSummary == 0)
			summary.setVisibility(View.GONE);
		else
		{
			summary.setVisibility(View.VISIBLE);
			summary.setText(item.m_nSummary);
			summary.setEnabled(item.m_bIsEnable);
		}

		// The old listener is removed first, so a recycled check box never posts the id of the row
		// it showed before.
		check.setOnClickListener(null);
		if (item.m_IsTitle)
			check.setVisibility(View.GONE);
		else
		{
			// m_nCheckShow is a View visibility constant, GONE by default, so a setting row shows
			// a check box only when its item asks for one.
			check.setVisibility(item.m_nCheckShow);
			check.setEnabled(item.m_bIsEnable);
			check.setChecked(getCheckState(item.m_nId));
			check.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The message's what field is the setting id; the handler decides what the tap
					// does.
					mHandler.sendEmptyMessage(item.m_nId);
				}
			});
		}
		return view;
	}

	// the defaults are the ones SettingActivity flips from
	private boolean getCheckState(int id)
	{
		// Each setting's stored value is read with its own default: false for backup, and true for
		// file display and auto fit.
		RuntimeConfig config = RuntimeConfig.getInstance();
		switch (id)
		{
			case SettingActivity.SETTING_CREATE_BACKUP :
				return config.getBooleanPreference(mContext, 12, false);
			case SettingActivity.SETTING_DISPLAY_FILE :
				return config.getBooleanPreference(mContext, 13, true);
			case SettingActivity.SETTING_AUTO_FIT :
				return config.getBooleanPreference(mContext, 14, true);
			// Ids without a stored preference always show unchecked.
			default :
				return false;
		}
	}
}
