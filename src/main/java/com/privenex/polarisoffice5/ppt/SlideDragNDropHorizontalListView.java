/*
 * Horizontal strip of slides with drag-and-drop reordering. A long press records the source in
 * mDragFrom and calls onStartAnimation. While mDragFrom is set, dispatchTouchEvent takes every
 * touch, moving the indicator over the slide under the finger. The release reports onDrop and then
 * onEndAnimation to the SlideDragNDropListView.SlideDragNDropListener. A cancel or disabling
 * reports only onEndAnimation(-1). The three enable flags separately gate dragging, tap selection
 * and key moves.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Horizontal slide strip (portrait), with the same gestures as SlideDragNDropListView: a tap
 * selects a slide, a long press picks it up and the release drops it where the indicator shows.
 * Left and right keys move the selection.
 */
public class SlideDragNDropHorizontalListView extends HorizontalListView
{
	private Activity mParent = null;
	private SlideDragNDropListView.SlideDragNDropListener mListener = null;
	private View mIndicatorView = null;

	private boolean mbDragNDropEnable = true;
	private boolean mbSlideSelectEnable = true;
	private boolean mbSlideMoveEnable = true;

	/**
	 * Position picked up by the long press; INVALID_POSITION means no drag is under way, and each
	 * touch and stop path checks this first.
	 */
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;

	public SlideDragNDropHorizontalListView( Context context )
	{
		this( context, null );
	}

	public SlideDragNDropHorizontalListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				if( mbSlideSelectEnable && mListener != null )
					mListener.onSelect( view, position );
			}
		} );

		setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
			{
				if( !mbDragNDropEnable || mListener == null )
					return false;
				mDragFrom = position;
				// The target starts at the source, so a release without a move ends with
				// onEndAnimation(-1) and no drop.
				mDragTo = position;
				mListener.onStartAnimation();
				showIndicator( view );
				return true;
			}
		} );
	}

	public void setParent( Activity parent )
	{
		mParent = parent;
	}

	public void setSlideDragNDropListener( SlideDragNDropListView.SlideDragNDropListener listener )
	{
		mListener = listener;
	}

	public void setSlideIndicatorView( View indicatorView )
	{
		mIndicatorView = indicatorView;
		if( mIndicatorView != null )
			mIndicatorView.setVisibility( View.INVISIBLE );
	}

	public void setDragNDropEnable( boolean bEnable )
	{
		mbDragNDropEnable = bEnable;
		// Turning dragging off also ends a drag under way, so the listener still gets its closing
		// onEndAnimation(-1).
		if( !bEnable )
			onStopDrag();
	}

	public void setSlideSelectEnable( boolean bEnable )
	{
		mbSlideSelectEnable = bEnable;
	}

	public void setSlideMoveEnable( boolean bEnable )
	{
		mbSlideMoveEnable = bEnable;
	}

	/** Shows the slide at the position, selected, in the strip. */
	public void setSelectedItem( int position )
	{
		if( position < 0 || getAdapter() == null || position >= getAdapter().getCount() )
			return;
		// setSelection runs only before the first layout or when the slide is out of view, so a
		// slide already visible is not scrolled to.
		if( getChildCount() == 0 || position < getFirstVisiblePosition() || position > getLastVisiblePosition() )
			setSelection( position );
	}

	public void finalizeSlideDragNDropHorizontalListView()
	{
		// The drag is stopped before the listener is cleared, so a pending drag still reports its
		// end.
		onStopDrag();
		setOnItemClickListener( null );
		setOnItemLongClickListener( null );
		mListener = null;
		mIndicatorView = null;
	}

	/** Drops a drag under way without moving anything. */
	public void onStopDrag()
	{
		// Returns early when idle, so onEndAnimation(-1) is sent at most once per drag.
		if( mDragFrom == INVALID_POSITION )
			return;
		mDragFrom = INVALID_POSITION;
		mDragTo = INVALID_POSITION;
		hideIndicator();
		if( mListener != null )
			mListener.onEndAnimation( -1 );
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev )
	{
		// During a drag every event is consumed here and none reaches super, so the strip neither
		// scrolls nor fires taps until the release or cancel.
		if( mDragFrom == INVALID_POSITION )
			return super.dispatchTouchEvent( ev );

		switch( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_MOVE:
			{
				// Over a gap or past the last slide pointToPosition gives INVALID_POSITION, and
				// mDragTo keeps the last slide hovered.
				int position = pointToPosition( (int)ev.getX(), (int)ev.getY() );
				if( position != INVALID_POSITION )
				{
					mDragTo = position;
					showIndicator( getChildAt( position - getFirstVisiblePosition() ) );
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				int from = mDragFrom;
				int to = mDragTo;
				// State is cleared before the listener runs, so a listener calling onStopDrag
				// finds no drag. Example: picked at 3, released over 5 gives onDrop(3, 5) then
				// onEndAnimation(5).
				mDragFrom = INVALID_POSITION;
				mDragTo = INVALID_POSITION;
				hideIndicator();
				if( mListener != null )
				{
					if( to != INVALID_POSITION && to != from )
					{
						mListener.onDrop( from, to );
						mListener.onEndAnimation( to );
					}
					else
					{
						mListener.onEndAnimation( -1 );
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				onStopDrag();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( mbSlideMoveEnable && mListener != null )
		{
			if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
			{
				mListener.onMoveNext();
				return true;
			}
			if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
			{
				mListener.onMovePrevious();
				return true;
			}
		}
		return super.onKeyDown( keyCode, event );
	}

	private void showIndicator( View target )
	{
		if( mIndicatorView == null || target == null )
			return;
		// target.getLeft is relative to the strip and getLeft to the strip's parent, so the sum
		// lines the indicator up with the slide when both views share that parent.
		mIndicatorView.setX( target.getLeft() + getLeft() );
		mIndicatorView.setVisibility( View.VISIBLE );
	}

	private void hideIndicator()
	{
		if( mIndicatorView != null )
			mIndicatorView.setVisibility( View.INVISIBLE );
	}
}
