package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The slides of the open presentation, one item per engine page, shared by the slide strips of the
 * document screen and the slide show (one instance; the screen asking last inflates the rows).
 * Positions are 0-based; the engine's pages are 1-based.
 */
public class SlideDragNDropAdapter extends BaseAdapter
{
	private static SlideDragNDropAdapter sInstance = null;

	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	private final ArrayList<SlideDragNDropListItem> mItems = new ArrayList<SlideDragNDropListItem>();

	/** Engine handle of the document the items belong to. */
	private int mInterfaceHandle = 0;
	private int mLayoutId = 0;
	/** Ids of the row, its image, its page number and its hidden-slide mark. */
	private int[] mViewIds = null;

	private int mSelectedPosition = 0;
	/** Whether the items have been filled since the list was last cleared. */
	private boolean mbChangedDataSet = false;

	private SlideDragNDropAdapter( Activity activity )
	{
		setActivity( activity );
	}

	public static SlideDragNDropAdapter getInstance( Activity activity )
	{
		if( sInstance == null )
			sInstance = new SlideDragNDropAdapter( activity );
		else
			sInstance.setActivity( activity );
		return sInstance;
	}

	private void setActivity( Activity activity )
	{
		mActivity = activity;
		mInflater = LayoutInflater.from( activity );
	}

	public void initResources( int interfaceHandle, int layoutId, int[] viewIds )
	{
		mInterfaceHandle = interfaceHandle;
		mLayoutId = layoutId;
		mViewIds = viewIds;
	}

	public void onAdd( SlideDragNDropListItem item )
	{
		mItems.add( item );
		mbChangedDataSet = true;
	}

	/** A slide without image inserted at the position; the selection follows it. */
	public void onInsertAtLocation( int position )
	{
		if( position < 0 || position > mItems.size() )
			return;
		mItems.add( position, new SlideDragNDropListItem( false, null ) );
		mSelectedPosition = position;
		mbChangedDataSet = true;
		notifyDataSetChanged();
	}

	public void onDeleteAtLocation( int position )
	{
		if( position < 0 || position >= mItems.size() )
			return;
		mItems.remove( position );
		if( mSelectedPosition >= mItems.size() )
			mSelectedPosition = mItems.size() - 1;
		if( mSelectedPosition < 0 )
			mSelectedPosition = 0;
		mbChangedDataSet = true;
		notifyDataSetChanged();
	}

	/** Moves the slide at from to to; a selected slide stays selected. */
	public void onDrop( int from, int to )
	{
		if( from < 0 || from >= mItems.size() || to < 0 || to >= mItems.size() || from == to )
			return;
		SlideDragNDropListItem item = mItems.remove( from );
		mItems.add( to, item );
		if( mSelectedPosition == from )
			mSelectedPosition = to;
		else if( from < mSelectedPosition && mSelectedPosition <= to )
			mSelectedPosition--;
		else if( to <= mSelectedPosition && mSelectedPosition < from )
			mSelectedPosition++;
		mbChangedDataSet = true;
		notifyDataSetChanged();
	}

	/** Empties the list before it is built again for the same document. */
	public void onListClear()
	{
		mItems.clear();
		mSelectedPosition = 0;
		mbChangedDataSet = false;
		notifyDataSetChanged();
	}

	/** Empties the list and forgets the document it belonged to. */
	public void onClear()
	{
		onListClear();
		mInterfaceHandle = 0;
	}

	public void changeListItems( int position, boolean bHaveBitmap, Bitmap bitmap, boolean isHideSlide )
	{
		if( position < 0 || position >= mItems.size() )
			return;
		SlideDragNDropListItem item = mItems.get( position );
		item.setImage( bitmap );
		item.setExistImage( bHaveBitmap );
		item.setHideSlide( isHideSlide );
		mbChangedDataSet = true;
	}

	public Bitmap getItemImage( int position )
	{
		if( position < 0 || position >= mItems.size() )
			return null;
		Bitmap bitmap = mItems.get( position ).getImage();
		if( bitmap != null && bitmap.isRecycled() )
			return null;
		return bitmap;
	}

	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}

	public void setSelectedPosition( int position, boolean bNotify )
	{
		if( position < 0 )
			position = 0;
		mSelectedPosition = position;
		if( bNotify )
			notifyDataSetChanged();
	}

	public boolean isChangedDataSet()
	{
		return mbChangedDataSet;
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public SlideDragNDropListItem getItem( int position )
	{
		if( position < 0 || position >= mItems.size() )
			return null;
		return mItems.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if( mLayoutId == 0 || mViewIds == null )
			return null;
		View view = convertView;
		if( view == null )
			view = mInflater.inflate( mLayoutId, parent, false );

		SlideDragNDropListItem item = getItem( position );
		View row = view.findViewById( mViewIds[0] );
		ImageView image = (ImageView)view.findViewById( mViewIds[1] );
		TextView pageNum = (TextView)view.findViewById( mViewIds[2] );
		View hidePage = view.findViewById( mViewIds[3] );

		if( row != null )
			row.setSelected( position == mSelectedPosition );
		if( image != null )
		{
			Bitmap bitmap = ( item != null && item.getExistImage() ) ? getItemImage( position ) : null;
			image.setImageBitmap( bitmap );
		}
		if( pageNum != null )
			pageNum.setText( String.valueOf( position + 1 ) );
		if( hidePage != null )
			hidePage.setVisibility( item != null && item.isHideSlide() ? View.VISIBLE : View.GONE );
		return view;
	}
}
