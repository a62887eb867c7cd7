package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the slide show surfaces. Presses and releases go straight to the listener;
 * moves, flings, taps and double taps come from a GestureDetector. With the always-in-move-region
 * flag (pen drawing) every move is reported at once, without waiting for the touch slop.
 */
public class SlideShowGestureDetector implements View.OnTouchListener
{
	public interface SlideShowGestureDetectorListener
	{
		boolean onTouchDown( MotionEvent e );
		boolean onTouchUp( MotionEvent e );
		boolean onTouchMove( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY );
		boolean onSingleTapConfirmed( MotionEvent e );
		boolean onDoubleTap( MotionEvent e );
		boolean onDoubleTapConfirmed( MotionEvent e );
		boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY );
	}

	private SlideShowGestureDetectorListener mListener = null;
	private GestureDetector mGestureDetector = null;

	private MotionEvent mDownEvent = null;
	private float mLastMotionX = 0;
	private float mLastMotionY = 0;

	private boolean mbAlwaysInMoveRegion = false;
	private boolean mbCanceled = false;

	/**
	 * @param bLongPress whether a long press is told apart from a drag
	 */
	public SlideShowGestureDetector( Activity activity, SlideShowGestureDetectorListener listener, boolean bLongPress )
	{
		mListener = listener;

		mGestureDetector = new GestureDetector( activity, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
			{
				// With the always-in-move-region flag, onTouch already reports every move.
				if( mbAlwaysInMoveRegion || mListener == null )
					return false;
				return mListener.onTouchMove( e1 != null ? e1 : mDownEvent, e2, distanceX, distanceY );
			}

			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
			{
				if( mListener == null )
					return false;
				return mListener.onFling( e1 != null ? e1 : mDownEvent, e2, velocityX, velocityY );
			}

			@Override
			public boolean onSingleTapConfirmed( MotionEvent e )
			{
				if( mListener == null )
					return false;
				return mListener.onSingleTapConfirmed( e );
			}

			@Override
			public boolean onDoubleTap( MotionEvent e )
			{
				if( mListener == null )
					return false;
				return mListener.onDoubleTap( e );
			}

			@Override
			public boolean onDoubleTapEvent( MotionEvent e )
			{
				// The second tap's release confirms the double tap.
				if( e.getActionMasked() == MotionEvent.ACTION_UP && mListener != null )
					return mListener.onDoubleTapConfirmed( e );
				return false;
			}
		} );
		mGestureDetector.setIsLongpressEnabled( bLongPress );
	}

	public void GestureDetectorFinalize()
	{
		if( mDownEvent != null )
		{
			mDownEvent.recycle();
			mDownEvent = null;
		}
		mListener = null;
		mGestureDetector = null;
	}

	public void SetAlwaysInMoveRegion( boolean bAlways )
	{
		mbAlwaysInMoveRegion = bAlways;
	}

	/**
	 * Drops the touch under way: the rest of it is ignored until the next press.
	 */
	public void cancel()
	{
		mbCanceled = true;
		if( mGestureDetector != null )
		{
			MotionEvent cancelEvent = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0 );
			mGestureDetector.onTouchEvent( cancelEvent );
			cancelEvent.recycle();
		}
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		if( mListener == null || mGestureDetector == null )
			return false;

		int action = event.getActionMasked();
		if( action == MotionEvent.ACTION_DOWN )
		{
			mbCanceled = false;
			if( mDownEvent != null )
				mDownEvent.recycle();
			mDownEvent = MotionEvent.obtain( event );
		}
		if( mbCanceled )
			return true;

		float lastX = mLastMotionX;
		float lastY = mLastMotionY;
		mLastMotionX = event.getX();
		mLastMotionY = event.getY();

		// a fling or double tap is known before the release reaches the listener
		mGestureDetector.onTouchEvent( event );
		if( mListener == null )
			return true;

		switch( action )
		{
			case MotionEvent.ACTION_DOWN:
				mListener.onTouchDown( event );
				break;
			case MotionEvent.ACTION_MOVE:
				if( mbAlwaysInMoveRegion )
					mListener.onTouchMove( mDownEvent, event, lastX - mLastMotionX, lastY - mLastMotionY );
				break;
			case MotionEvent.ACTION_UP:
				mListener.onTouchUp( event );
				break;
			default:
				break;
		}

		return true;
	}
}
