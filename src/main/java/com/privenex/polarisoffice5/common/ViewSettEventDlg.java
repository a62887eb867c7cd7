/*
 * Builds an AlertDialog whose body is a vertical LinearLayout of check boxes. A box is created the
 * first time any setter names its key, and the boxes sit in a LinkedHashMap, so their order on
 * screen and in the sent Bundle is the order in which keys were first used. The Done listener
 * reads the boxes back at the moment of the click, so changes made while the dialog is open are
 * what gets sent.
 */
package com.privenex.polarisoffice5.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.privenex.polarisviewer5.R;

import java.util.LinkedHashMap;

/**
 * View settings dialog: one check box per option the caller names with setDefaultChecked (in call
 * order). Done posts a message to the handler, with what set to the event type and the data bundle
 * holding each option's key and checked state as a Boolean.
 */
public class ViewSettEventDlg extends AlertDialog
{
	private int mEventType;
	private Handler mHandler = null;
	private LinearLayout mLayout = null;
	private LinkedHashMap<String, CheckBox> mItems = new LinkedHashMap<String, CheckBox>();

	public ViewSettEventDlg(Context context, int aEventType)
	{
		super(context);
		mEventType = aEventType;
		createView();
	}

	public ViewSettEventDlg(Context context, int theme, int aEventType)
	{
		super(context, theme);
		mEventType = aEventType;
		createView();
	}

	private void createView()
	{
		setTitle(R.string.dm_view_settings);
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		setView(mLayout);

		setButton(BUTTON_POSITIVE, getContext().getString(R.string.dm_done), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Without a handler, Done still closes the dialog, but the choices are not
				// delivered anywhere.
				if (mHandler != null)
				{
					Bundle bundle = new Bundle();
					for (String key : mItems.keySet())
						bundle.putBoolean(key, mItems.get(key).isChecked());
					Message msg = mHandler.obtainMessage();
					msg.what = mEventType;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				dismiss();
			}
		});
		setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cm_btn_cancel), (DialogInterface.OnClickListener)null);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Every setter goes through here, so the first call for a key creates its box and adds it to
	 * the layout, and later calls reuse that box. Keys are never removed.
	 */
	private CheckBox getItem(String key)
	{
		CheckBox item = mItems.get(key);
		if (item == null)
		{
			item = new CheckBox(getContext());
			item.setText(getLabel(key));
			mItems.put(key, item);
			mLayout.addView(item);
		}
		return item;
	}

	/**
	 * A key not listed here is labelled with the dialog's title string.
	 */
	private int getLabel(String key)
	{
		if ("MEMO".equals(key))
			return R.string.dm_memo_display;
		if ("SPELL_CHECK".equals(key))
			return R.string.dm_spell_check;
		if ("NO_MARGIN_VIEW".equals(key))
			return R.string.dm_no_margin_view;
		if ("REFLOW_TEXT".equals(key))
			return R.string.dm_reflow_text;
		if ("SMART_GUIDE".equals(key))
			return R.string.dm_show_smart_guides;
		if ("SINGLE_SLIDE_VIEW".equals(key))
			return R.string.dm_single_slide_view_on;
		return R.string.dm_view_settings;
	}

	public void setDefaultChecked(String key, boolean bChecked)
	{
		getItem(key).setChecked(bChecked);
	}

	public void setDefaultEnable(String key, boolean bEnable)
	{
		getItem(key).setEnabled(bEnable);
	}

	/**
	 * Same effect as setDefaultEnable(key, true).
	 */
	public void setEnableItem(String key)
	{
		getItem(key).setEnabled(true);
	}

	/**
	 * Returns the dialog itself so the call can be chained, for example straight into show().
	 */
	public AlertDialog setEventHandler(Handler aHandler)
	{
		mHandler = aHandler;
		return this;
	}
}
