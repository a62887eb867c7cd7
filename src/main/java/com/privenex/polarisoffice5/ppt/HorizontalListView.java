/*
 * Holds a pixel scroll offset, mScrollX, and rebuilds the visible rows from scratch on every
 * layout pass. The first row's measured width sets the slot pitch, and only rows from mScrollX /
 * itemWidth up to the right edge are fetched. Drags change mScrollX directly, and flings drive a
 * Scroller that a posted runnable polls; each change requests a new layout. The scroll listener
 * receives null in place of the view.
 */
package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out from left to right that scrolls sideways by drag and fling. Rows come from the
 * adapter as they scroll into view; rows leaving it are kept for reuse. A tap reports the item
 * click, a long press the item long click. The scroll listener hears idle, touch scroll and fling
 * the way an AbsListView reports them.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter mAdapter = null;
	private int mFirstPosition = 0;
	private int mScrollX = 0;
	/**
	 * Stays unbounded until the first layout with rows computes the real limit.
	 */
	private int mMaxScrollX = Integer.MAX_VALUE;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private AbsListView.OnScrollListener mOnScrollListener = null;

	/**
	 * Rows taken off during a layout pass; they are handed back to the adapter as convertView for
	 * the next positions it builds.
	 */
	private final LinkedList<View> mRemovedViewQueue = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * A data change keeps the offset, while invalidation returns to the start.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated()
		{
			reset();
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView( Context context )
	{
		this( context, null );
	}

	public HorizontalListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		mScroller = new Scroller( context );
		mGesture = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown( MotionEvent e )
			{
				return HorizontalListView.this.onDown( e );
			}

			@Override
			public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
			{
				setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL );
				scrollToX( mScrollX + (int)distanceX );
				return true;
			}

			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
			{
				setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_FLING );
				// The velocity is negated because a leftward fling, with negative velocityX, must
				// increase the offset; the Scroller keeps it between 0 and mMaxScrollX.
				mScroller.fling( mScrollX, 0, (int)-velocityX, 0, 0, Math.max( 0, mMaxScrollX ), 0, 0 );
				post( mFlingRunnable );
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed( MotionEvent e )
			{
				// getChildIndexAt returns an index among the children on screen, so adding
				// mFirstPosition turns it into the adapter position.
				int index = getChildIndexAt( (int)e.getX(), (int)e.getY() );
				if( index >= 0 )
				{
					View child = getChildAt( index );
					int position = mFirstPosition + index;
					performItemClick( child, position, mAdapter.getItemId( position ) );
				}
				return true;
			}

			@Override
			public void onLongPress( MotionEvent e )
			{
				int index = getChildIndexAt( (int)e.getX(), (int)e.getY() );
				if( index >= 0 && getOnItemLongClickListener() != null )
				{
					View child = getChildAt( index );
					int position = mFirstPosition + index;
					getOnItemLongClickListener().onItemLongClick( HorizontalListView.this, child, position, mAdapter.getItemId( position ) );
				}
			}
		} );
	}

	private final Runnable mFlingRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Each frame takes the Scroller's next offset and posts itself again. Once the fling
			// ends, or onDown has stopped it with forceFinished, the state goes back to idle.
			if( mScroller.computeScrollOffset() )
			{
				scrollToX( mScroller.getCurrX() );
				post( this );
			}
			else
			{
				setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_IDLE );
			}
		}
	};

	public void setOnScrollListener( AbsListView.OnScrollListener listener )
	{
		mOnScrollListener = listener;
	}

	private void setScrollState( int state )
	{
		// A state is reported only when it changes, so a drag reports TOUCH_SCROLL once rather
		// than on every move event.
		if( mScrollState != state )
		{
			mScrollState = state;
			if( mOnScrollListener != null )
				mOnScrollListener.onScrollStateChanged( null, state );
		}
	}

	protected boolean onDown( MotionEvent e )
	{
		mScroller.forceFinished( true );
		return true;
	}

	private synchronized void reset()
	{
		mFirstPosition = 0;
		mScrollX = 0;
		mMaxScrollX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter( ListAdapter adapter )
	{
		if( mAdapter != null )
			mAdapter.unregisterDataSetObserver( mDataObserver );
		mAdapter = adapter;
		if( mAdapter != null )
			mAdapter.registerDataSetObserver( mDataObserver );
		// Queued rows came from the old adapter, so they are dropped instead of being offered to
		// the new one.
		mRemovedViewQueue.clear();
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection( int position )
	{
		if( mAdapter == null || position < 0 || position >= mAdapter.getCount() )
			return;
		// Once the strip is laid out, position 4 with 120-pixel rows scrolls to offset 480, which
		// scrollToX then clamps to mMaxScrollX.
		int itemWidth = getItemWidth();
		if( itemWidth <= 0 )
		{
			// not laid out yet: the position starts the row
			mScrollX = 0;
			mFirstPosition = 0;
			// The next layout pass turns this position into an offset once the row width is known.
			mPendingSelection = position;
			requestLayout();
			return;
		}
		scrollToX( position * itemWidth );
	}

	private int mPendingSelection = -1;

	@Override
	public int getCount()
	{
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public int getFirstVisiblePosition()
	{
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition()
	{
		return mFirstPosition + getChildCount() - 1;
	}

	/** Width of one row: all rows of the strip have the width of the first. */
	protected int getItemWidth()
	{
		// Reads the first child on screen, so the result is 0 before the first layout or while no
		// rows are shown.
		View child = getChildAt( 0 );
		return child != null ? child.getMeasuredWidth() : 0;
	}

	protected int getChildIndexAt( int x, int y )
	{
		for( int i = 0; i < getChildCount(); i++ )
		{
			View child = getChildAt( i );
			if( x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom() )
				return i;
		}
		return -1;
	}

	/** Adapter position under the point, or INVALID_POSITION. */
	public int pointToPosition( int x, int y )
	{
		int index = getChildIndexAt( x, y );
		return index >= 0 ? mFirstPosition + index : INVALID_POSITION;
	}

	protected void scrollToX( int x )
	{
		// onScroll casts distanceX to int, so a move of under one pixel per event changes nothing,
		// and an unchanged offset requests no layout.
		if( x < 0 )
			x = 0;
		if( x > mMaxScrollX )
			x = mMaxScrollX;
		if( x != mScrollX )
		{
			mScrollX = x;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev )
	{
		// The detector sees every event, even one a child has handled, so a drag that starts on a
		// row still scrolls the strip.
		boolean handled = super.dispatchTouchEvent( ev );
		handled |= mGesture.onTouchEvent( ev );
		int action = ev.getActionMasked();
		// A drag returns to idle on lift or cancel. onFling has already set FLING during this same
		// event, so a fling stays in that state until the runnable finishes.
		if( ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL )
				&& mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL )
			setScrollState( AbsListView.OnScrollListener.SCROLL_STATE_IDLE );
		return handled;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		// With an exact height, the parent's measurement stands. Otherwise row 0 is built,
		// measured and queued for reuse: a 90-pixel row with 5 pixels of padding on each side
		// gives 100, capped at the AT_MOST size.
		if( heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0 )
		{
			// a wrap_content strip is as high as its first row
			View child = mAdapter.getView( 0, mRemovedViewQueue.poll(), this );
			if( child != null )
			{
				measureRow( child );
				mRemovedViewQueue.offer( child );
				int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
				if( heightMode == MeasureSpec.AT_MOST )
					height = Math.min( height, MeasureSpec.getSize( heightMeasureSpec ) );
				setMeasuredDimension( getMeasuredWidth(), height );
			}
		}
	}

	private void measureRow( View child )
	{
		LayoutParams params = child.getLayoutParams();
		// A row sized in pixels is measured exactly. match_parent, wrap_content or 0 are measured
		// without a bound, so such rows take their content size.
		int heightSpec = ( params != null && params.height > 0 )
				? MeasureSpec.makeMeasureSpec( params.height, MeasureSpec.EXACTLY )
				: MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		int widthSpec = ( params != null && params.width > 0 )
				? MeasureSpec.makeMeasureSpec( params.width, MeasureSpec.EXACTLY )
				: MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		child.measure( widthSpec, heightSpec );
	}

	@Override
	protected synchronized void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );

		// All children go to the reuse queue first, so the getView calls below can recycle them.
		for( int i = 0; i < getChildCount(); i++ )
			mRemovedViewQueue.offer( getChildAt( i ) );
		removeAllViewsInLayout();

		if( mAdapter == null || mAdapter.getCount() == 0 )
		{
			mFirstPosition = 0;
			return;
		}

		int count = mAdapter.getCount();
		int width = right - left;
		int itemWidth = 0;
		// Row 0 is measured only to find the pitch. Start positions and the scroll limit assume
		// every row has this width.
		View first = mAdapter.getView( 0, mRemovedViewQueue.poll(), this );
		if( first != null )
		{
			measureRow( first );
			itemWidth = first.getMeasuredWidth();
			mRemovedViewQueue.offer( first );
		}
		if( itemWidth <= 0 )
			return;

		// For example, 10 rows of 120 pixels in a 500-pixel strip allow offsets up to 700; rows
		// that fit within the width give a limit of 0.
		mMaxScrollX = Math.max( 0, count * itemWidth - width );
		if( mPendingSelection >= 0 )
		{
			mScrollX = mPendingSelection * itemWidth;
			mPendingSelection = -1;
		}
		if( mScrollX > mMaxScrollX )
			mScrollX = mMaxScrollX;

		// An offset of 250 with 120-pixel rows starts at position 2, drawn at x = 240 - 250 = -10
		// plus the left padding, so row 2 is partly cut off on the left.
		mFirstPosition = Math.min( mScrollX / itemWidth, count - 1 );
		int x = mFirstPosition * itemWidth - mScrollX + getPaddingLeft();
		// Rows are added until the next one would start at or past the strip's width, so the last
		// row may be cut off on the right.
		for( int position = mFirstPosition; position < count && x < width; position++ )
		{
			View child = mAdapter.getView( position, mRemovedViewQueue.poll(), this );
			if( child == null )
				break;
			LayoutParams params = child.getLayoutParams();
			if( params == null )
				params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			addViewInLayout( child, -1, params, true );
			measureRow( child );
			int childTop = getPaddingTop();
			child.layout( x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight() );
			x += child.getMeasuredWidth();
		}
		// Called after every layout, with the number of rows actually placed as the visible count.
		if( mOnScrollListener != null )
			mOnScrollListener.onScroll( null, mFirstPosition, getChildCount(), count );
	}
}
