/*
 * Lists the PDF engine's bookmark titles and moves the viewer to the one tapped. onCreate builds
 * the title bar and a list whose adapter wraps mTocItems directly, then loadToc fills that list
 * from the engine by index. A tap passes the title at that position to the engine's bookmark
 * editor in go-to mode and closes the screen. onLocaleChange re-applies the two translated
 * strings.
 */
package com.privenex.polarisoffice5.viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseSwitchableActivity;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

/**
 * <pre>
 * Name : PDFBookmarkActivity
 * 
 * Description : outline (table of contents) of the open PDF. It lists the engine's bookmarks; a
 * tap moves the viewer to the chosen one and closes this screen.
 * </pre>
 */
public class PDFBookmarkActivity extends BaseSwitchableActivity implements E.EV_BOOKMARK_EDITOR_MODE {

	private ListView mTocList = null;
	/**
	 * The adapter reads this list itself, so each change must be followed by notifyDataSetChanged,
	 * as loadToc does, or rows and click positions can disagree.
	 */
	private ArrayList<String> mTocItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pdf_toc);

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 0, 0);
		mActionTitleBar.setTitle(R.string.string_title_tableofcontents);
		mActionTitleBar.changeType(0);
		mActionTitleBar.show();

		mTocList = (ListView) findViewById(R.id.toc_list_view);
		mTocList.setAdapter(new ArrayAdapter<String>(this, R.layout.toc_list_item, R.id.toc_item_text, mTocItems));
		mTocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mTocItems in engine order, so the title sent is the one shown
				// in the tapped row.
				mEvInterface.IBookmarkEditor(eEV_BOOKMARK_EDITOR_GOTO, mTocItems.get(position));
				finish();
			}
		});

		((TextView) findViewById(R.id.no_toc_text)).setText(R.string.dm_pdf_no_toc);

		loadToc();
	}

	/**
	 * Fills the list from the engine; with no bookmarks only the empty notice shows.
	 */
	private void loadToc() {
		mTocItems.clear();
		// A count of zero or less adds nothing, leaving the list empty.
		int nCount = mEvInterface.IGetBookmarkCount_Editor();
		for (int i = 0; i < nCount; i++) {
			mTocItems.add(mEvInterface.IGetBookmarkInfo_Editor(i));
		}
		((ArrayAdapter<?>) mTocList.getAdapter()).notifyDataSetChanged();

		findViewById(R.id.pdf_toc_list_layout).setVisibility(nCount > 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.pdf_toc_empty_layout).setVisibility(nCount > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onLocaleChange(int nLocale) {
		mActionTitleBar.setTitle(R.string.string_title_tableofcontents);
		((TextView) findViewById(R.id.no_toc_text)).setText(R.string.dm_pdf_no_toc);
	}
}
