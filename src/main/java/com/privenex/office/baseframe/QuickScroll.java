package com.privenex.office.baseframe;

import android.content.Context;
import android.view.View;

/**
 * The quick-scroll handle of a document screen; the gesture procs leave the page alone while it
 * is shown.
 */
public class QuickScroll extends View
{
	public QuickScroll(Context context)
	{
		super(context);
		setVisibility(View.GONE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}
}
