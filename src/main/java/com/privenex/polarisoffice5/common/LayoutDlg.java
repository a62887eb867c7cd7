/*
 * Shows a cancelable dialog that lists labels from a string array resource, each row enabled or
 * greyed out by the Boolean at the same index in the list given to the constructor. Tapping an
 * enabled row sends a Message to the Handler registered through setEventHandler, with what set to
 * the event type and arg1 set to the row position, and then dismisses the dialog. The list,
 * adapter and click listener are all built during construction, so the handler can be set any time
 * before the user taps.
 */
package com.privenex.polarisoffice5.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutDlg extends AlertDialog {

	ListView mListView;
	Handler mHandler;
		
	DialogInterface.OnClickListener mCancelClickListener	= new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			dismiss();
		}
	};
	int mEventType;

	/**
	 * Both constructors store the event type before createView, because the item click listener
	 * built there reads mEventType.
	 */
	public LayoutDlg(Context context, int aEventType, ArrayList<Boolean> data ) {
		super(context);
		this.mEventType = aEventType;
		createView(data);
	}
	
	public LayoutDlg(Context context, int theme, int aEventType, ArrayList<Boolean> data) {
		super(context, theme);
		this.mEventType = aEventType;
		createView(data);
	}
	
	private void createView(ArrayList<Boolean> data)
	{
		CMLog.d("LayoutDlg ", " ");
		LayoutInflater oInflater = LayoutInflater.from(getContext());

		// data
		List<String> listItems = new ArrayList<String>();
		// The array order fixes the row positions: the first label is position 0, and that index
		// is what arrives in msg.arg1.
		String itemList[] = getContext().getResources().getStringArray(R.array.layout_list);
		for( String item : itemList )
			listItems.add(item);
		
		setTitle( R.string.dm_etc );
		
		// adapter
		LayoutDlgAdapter adapter = new LayoutDlgAdapter(getContext(), mEventType, listItems, data);
		
		// listview
		mListView = new ListView( getContext() );
		mListView.setAdapter( adapter );
		setView( mListView );

		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CMLog.d( "LayoutDlg" , " , select pos : " + position ) ;			
				// Without a handler the click only dismisses the dialog; with one, tapping the
				// third row sends what = event type and arg1 = 2.
				if(mHandler!=null)
				{
					Message msg = mHandler.obtainMessage();
					msg.what = mEventType;
					msg.arg1 = position;
					mHandler.sendMessage(msg);						
				}						
				dismiss();
			}
		});
						
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Returns the dialog itself so the call can be chained before show().
	 */
	public AlertDialog setEventHandler(Handler aHandler)
	{		
		mHandler = aHandler;
		return this;
	}

	private class Holder
	{
		TextView txt;
	}
	
	private class LayoutDlgAdapter extends BaseAdapter
	{
		// 변수 정의
		private LayoutInflater m_oInflater;
		private List<String> mListItem = new ArrayList<String>();
		private  ArrayList<Boolean> mData = new ArrayList<Boolean>();

		public LayoutDlgAdapter(Context context, int listType, List<String> items, ArrayList<Boolean> data)
		{
			m_oInflater = LayoutInflater.from(context);
			mListItem = items;
			mData = data;
		}

		@Override public int getCount() { return mListItem.size(); }

		@Override public Object getItem(int position) { return (mListItem.size() == 0 ? null : mListItem.get(position)); }

		@Override public long getItemId(int position) { return position; }
		
		/**
		 * An empty flag list disables every row; otherwise the list must hold at least as many
		 * flags as there are labels, or get throws IndexOutOfBoundsException.
		 */
		public boolean getItemEnabled(int position) { return (mData.size() == 0 ? false : mData.get(position)); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			Holder holder;

			// A row is inflated only when the ListView offers no recycled view, and its TextView
			// is cached in a Holder tag so reused rows skip findViewById.
			if(convertView == null)
			{
				convertView = m_oInflater.inflate(R.layout.layout_item, null);

				holder = new Holder();
				holder.txt = (TextView)convertView.findViewById(R.id.txt);

				convertView.setTag(holder);
			}

			else
			{
				holder = (Holder)convertView.getTag();
			}

			boolean bEnable = getItemEnabled(position);
			holder.txt.setEnabled( getItemEnabled(position) );
			holder.txt.setText((String) getItem(position));
			
			convertView.setSelected(false);
			// a disabled item consumes the click itself
			if( !bEnable )
				convertView.setClickable(true);

			return convertView;
		}
	}
}
