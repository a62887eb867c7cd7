package com.privenex.polarisoffice5.ppt.dualview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

/**
 * The two ways to play a slide show while an external display is connected: row 0 plays on this
 * device, row 1 plays the slides on the external display and keeps controls and notes here.
 */
public class SlideShowSettingsAdapter extends BaseAdapter
{
	private static final int[] ICONS = { R.drawable.dualview_ico_settings_primary, R.drawable.dualview_ico_controlnote };
	private static final int[] TEXTS = { R.string.dm_slideshow_primary_display, R.string.dm_slideshow_controller_note };

	private final LayoutInflater mInflater;

	public SlideShowSettingsAdapter( Context context )
	{
		mInflater = LayoutInflater.from( context );
	}

	@Override
	public int getCount()
	{
		return TEXTS.length;
	}

	@Override
	public Object getItem( int position )
	{
		return TEXTS[position];
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = convertView;
		if( view == null )
			view = mInflater.inflate( R.layout.slide_show_settings_listitem, parent, false );
		((ImageView)view.findViewById( R.id.slide_show_settings_listitem_image )).setImageResource( ICONS[position] );
		((TextView)view.findViewById( R.id.slide_show_settings_listitem_text )).setText( TEXTS[position] );
		return view;
	}
}
