package com.privenex.polarisoffice5.sheet;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

/**
 * Full-screen autofilter choice for one column. The column's filter items come in the intent as
 * the engine reported them ("key_filter_items", with the column's focus index in
 * "key_filter_index" and the checked item in "key_filter_checked"); Done in the title bar sends the
 * picked item to the engine the way the filter popup does: "All" (row 0) clears the column's
 * filter, any other row filters by its value.
 */
public class SheetAutoFilter extends BaseActivity
{
	private ListView mFilterList = null;
	private String[] mFilterItems = null;
	private int mFocusedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_autofilter);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 1, 38);
		mActionTitleBar.setTitle(R.string.dm_autofilter);
		mActionTitleBar.show();

		mFilterItems = getIntent().getStringArrayExtra("key_filter_items");
		if (mFilterItems == null)
			mFilterItems = new String[0];
		mFocusedIndex = getIntent().getIntExtra("key_filter_index", 0);

		mFilterList = (ListView)findViewById(R.id.sheetFilterList);
		mFilterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mFilterList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mFilterItems));
		mFilterList.setItemChecked(getIntent().getIntExtra("key_filter_checked", 0), true);
	}

	public void actionTitleBarButtonClick()
	{
		int checked = mFilterList.getCheckedItemPosition();
		if (checked == 0)
			EvInterface.getInterface().ISheetFilterCommand(mFocusedIndex, 1, "All");
		else if (checked > 0 && checked < mFilterItems.length)
			EvInterface.getInterface().ISheetFilterCommand(mFocusedIndex, 0, mFilterItems[checked]);
		finish();
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
	}
}
