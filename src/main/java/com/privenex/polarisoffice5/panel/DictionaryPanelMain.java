/*
 * Builds a pale yellow panel around one TextView and adds it, hidden, to the top of the activity's
 * content frame. The action bar height is kept so the top margin can be applied again after a
 * configuration change. The last keyword is kept so its label can be rebuilt in a new language.
 */
package com.privenex.polarisoffice5.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

/**
 * Panel below the action bar that shows the word looked up in the dictionary. A word given to
 * setSearchKeyword is shown while the dictionary is in use (after startService, until
 * stopDictionaryService); a tap on the panel hides it.
 */
public class DictionaryPanelMain
{
	private Activity mActivity = null;
	private FrameLayout mPanel = null;
	private TextView mKeywordView = null;
	private int mActionbarHeight = 0;
	private boolean mbServiceStarted = false;
	private String mKeyword = null;

	public DictionaryPanelMain(Activity activity)
	{
		mActivity = activity;

		mPanel = new FrameLayout(activity);
		mPanel.setBackgroundColor(0xFFFFFFE0);
		mKeywordView = new TextView(activity);
		mKeywordView.setTextColor(0xFF000000);
		mKeywordView.setPadding(dipToPx(8), dipToPx(8), dipToPx(8), dipToPx(8));
		mPanel.addView(mKeywordView);
		mPanel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hidePanel();
			}
		});
		mPanel.setVisibility(View.GONE);

		ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
		// If the activity has no content frame yet, the panel is never attached, and later calls
		// only change a view that is not on screen.
		if (content != null)
		{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			content.addView(mPanel, lp);
		}
	}

	public int dipToPx(float dip)
	{
		// Adding 0.5 before the cast rounds to the nearest pixel: 8 dip at density 1.5 is 12.5,
		// which gives 13 pixels.
		return (int)(dip * mActivity.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setActionbarHeight(int height)
	{
		mActionbarHeight = height;
		ViewGroup.LayoutParams lp = mPanel.getLayoutParams();
		// The margin takes effect only when the panel already has margin layout params, that is,
		// once it has been added to the content frame.
		if (lp instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams)lp).topMargin = height;
			mPanel.setLayoutParams(lp);
		}
	}

	public void startService(Activity activity)
	{
		mbServiceStarted = true;
	}

	public void stopDictionaryService()
	{
		mbServiceStarted = false;
		hidePanel();
	}

	public void setSearchKeyword(String keyword)
	{
		// A blank word, or a call made before startService, is ignored and leaves the earlier text
		// as it was. bringToFront keeps the panel above content views added after it.
		if (!mbServiceStarted || keyword == null || keyword.trim().length() == 0)
			return;
		mKeyword = keyword.trim();
		mKeywordView.setText(mActivity.getString(R.string.dm_dictionary_search) + ": " + mKeyword);
		mPanel.setVisibility(View.VISIBLE);
		mPanel.bringToFront();
	}

	public void hidePanel()
	{
		mPanel.setVisibility(View.GONE);
	}

	public boolean isShown()
	{
		return mPanel.getVisibility() == View.VISIBLE;
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		setActionbarHeight(mActionbarHeight);
	}

	public void onLocaleChange()
	{
		if (mKeyword != null)
			mKeywordView.setText(mActivity.getString(R.string.dm_dictionary_search) + ": " + mKeyword);
	}

	public void onPause()
	{
		hidePanel();
	}
}
