/*
 * Supplies rows for a list of FileActionBarItem entries. Each row comes from one layout that has
 * both a text-only section and an icon-plus-text section. getView picks one section per item,
 * fills in its icon and label, and shows a disable overlay button for items whose m_bEnable is
 * false. The constructor keeps a reference to the caller's list, so changes to that list show up
 * on the next count or view request.
 */
package com.privenex.polarisoffice5.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class FileActionBarAdapter extends BaseAdapter {

	private LayoutInflater		m_oInflater;
	private ArrayList<FileActionBarItem>	m_oActionBarList = new ArrayList<FileActionBarItem>();
	private boolean isNavigation = false;
	private Context context;
	public FileActionBarAdapter( Context context, ArrayList<FileActionBarItem> list) {
		m_oInflater = LayoutInflater.from( context );
		m_oActionBarList = list;

	}

	public int getCount() {
		if( m_oActionBarList == null || m_oActionBarList.isEmpty() == true )
			return 0;

		return m_oActionBarList.size();
	}

	public Object getItem(int nPosition) {
		// A position at or above the list size returns null instead of throwing.
		if( m_oActionBarList == null || m_oActionBarList.isEmpty() == true || m_oActionBarList.size() <= nPosition )
			return null;

		return m_oActionBarList.get( nPosition );
	}

	/**
	 * The row id is just the position, so ids change if the list is reordered.
	 */
	public long getItemId(int nPosition) {
		return nPosition;
	}

	public View getView(int nPosition, View oConvertView, ViewGroup oParent) 
	{
		if (oConvertView == null)
		{
			// A recycled row is reused as it is, so every visible part set below must be set again
			// for each item.
			oConvertView = m_oInflater.inflate( R.layout.fm_actionbar_listitem, null );
		}
		ImageView imageView = null;
		TextView textView = null;
		LinearLayout linearLayout = null;
	
        FileActionBarItem oActionBarItem = m_oActionBarList.get( nPosition );

	    // The text-only section is used only when the icon id is 0 and the service type is still
	    // the default -1. Any other item uses the icon section, including one with a service type
	    // but no icon.
	    if( oActionBarItem.m_nIconId == 0 &&  oActionBarItem.m_nServiceType == -1)
	    {
	    	linearLayout = (LinearLayout)oConvertView.findViewById( R.id.popup_menu_text_item );
			textView = (TextView)linearLayout.findViewById( R.id.popup_menu_name );
	    }
	    else
	    {
	    	linearLayout = (LinearLayout)oConvertView.findViewById( R.id.popup_menu_icon_item );
	    	imageView = (ImageView)linearLayout.findViewById( R.id.popup_menu_icon );
	    	textView = (TextView)linearLayout.findViewById( R.id.popup_menu_name );
	    }

        // A non-zero icon id always sends the item through the else branch above, so imageView is
        // set here.
        if( oActionBarItem.m_nIconId != 0)
		{
			imageView.setImageResource( oActionBarItem.m_nIconId );
		}
			
		

		textView.setText( oActionBarItem.m_strText );
		ImageButton imageButton= (ImageButton)oConvertView.findViewById( R.id.popup_menu_item_disable );


		// A disabled item keeps its text, and the overlay button is raised above the row's other
		// children.
		if( oActionBarItem.m_bEnable == true )
		{
			imageButton.setVisibility( View.GONE );
		}
		else
		{
			imageButton.bringToFront();
			imageButton.setVisibility(View.VISIBLE);
		}

		// Only the chosen layout is made visible. The other is hidden, so a recycled view
		// does not keep showing it.
		oConvertView.findViewById( R.id.popup_menu_text_item ).setVisibility(View.GONE);
		oConvertView.findViewById( R.id.popup_menu_icon_item ).setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
		oConvertView.setEnabled( oActionBarItem.m_bEnable );
		
		return oConvertView;
	}

	
}
