/*
 * Turns touches on the device's slide view into slide-show actions while the slides play on the
 * external display. The constructor makes a SlideShowGestureDetector the slide view's touch
 * listener with this object as its listener, so the detector callbacks below are the only entry
 * points. setSlideShowMode picks the branch each callback takes. In pointer mode a touch is drawn
 * on the PointerDrawView and scaled onto the SlideShowExternalSurfaceView. In marker and eraser
 * modes it goes to the engine as pen actions. mbFling is set by a fling and cleared on each touch
 * down, so a confirmed single tap in the same gesture does not turn the slide again.
 */
package com.privenex.polarisoffice5.ppt.dualview;

import android.app.Activity;
import android.view.MotionEvent;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.ppt.SlideShowGestureDetector;
import com.privenex.polarisoffice5.ppt.SlideShowSurfaceView;

/**
 * Touches on the device's slide while the slides play on the external display. Slide mode: a tap
 * or a leftward fling plays the next slide, a rightward fling the previous one. Pointer mode: the
 * trail is drawn on the device and on the external slide. Marker and eraser modes: the pen events
 * go to the engine.
 */
public class SlideShowExternalDisplayGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{
	private final String LOG_CAT = "SlideShowExternalDisplayGestureProc";

	/** Modes of SlideShowExternalDisplayActivity.SlideShowMode. */
	private static final int SLIDE_MODE = 1;
	private static final int POINTER_MODE = 2;
	private static final int MARKER_MODE = 4;
	/**
	 * Any other mode value matches none of the branches below, so touches do nothing. That
	 * includes the initial 0, which holds until setSlideShowMode is called.
	 */
	private static final int ERASER_MODE = 6;

	public interface SlideShowGestureProcListener
	{
		void onDoubleTapConfirmed();
	}

	private SlideShowExternalDisplayActivity mActivity = null;
	private SlideShowGestureProcListener mListener = null;
	private SlideShowGestureDetector mGestureDetector = null;
	private SlideShowSurfaceView mSlideImage = null;
	private PointerDrawView mPointerDraw = null;
	private SlideShowExternalSurfaceView mExternalImage = null;
	private EvInterface mEvInterface = EvInterface.getInterface();

	/**
	 * Stays 0 until setSlideShowMode is called; while it is 0, every callback just returns true.
	 */
	private int mSlideShowMode = 0;
	private boolean mbFling = false;

	/**
	 * These buffers hold one batch of marker points for ISetPenPosition, and only the first n
	 * entries are sent. onTouchMove writes at most 99 entries, which stays well inside the 256
	 * slots.
	 */
	private int[] mPenDragX = new int[256];
	private int[] mPenDragY = new int[256];
	private int[] mPenDragTime = new int[256];
	private int[] mPenPressure = new int[256];

	public SlideShowExternalDisplayGestureProc( Activity activity, SlideShowGestureProcListener listener, SlideShowSurfaceView slideImage,
			PointerDrawView pointerDraw, SlideShowExternalSurfaceView externalImage )
	{
		mActivity = (SlideShowExternalDisplayActivity)activity;
		mListener = listener;
		mSlideImage = slideImage;
		mPointerDraw = pointerDraw;
		mExternalImage = externalImage;
		mGestureDetector = new SlideShowGestureDetector( activity, this, false );
		// Replacing the slide view's touch listener routes all its touches through the detector
		// into the callbacks below.
		mSlideImage.setOnTouchListener( mGestureDetector );
	}

	public void setSlideShowMode( int slideShowMode )
	{
		mSlideShowMode = slideShowMode;
		// Only marker mode turns this on; switching to any other mode turns it off again.
		mGestureDetector.SetAlwaysInMoveRegion( mSlideShowMode == MARKER_MODE );
	}

	private void onPointer( MotionEvent e )
	{
		mPointerDraw.onTouch( e );
		// The device slide's current size is passed so the external view can scale the point into
		// its own pixels.
		mExternalImage.onPointerTouch( e, mSlideImage.getWidth(), mSlideImage.getHeight() );
	}

	@Override
	public boolean onTouchDown( MotionEvent e )
	{
		// Cleared on every down, so a fling suppresses the tap only within its own gesture.
		mbFling = false;
		if( mSlideShowMode == POINTER_MODE )
			onPointer( e );
		else if( mSlideShowMode == MARKER_MODE || mSlideShowMode == ERASER_MODE )
			mEvInterface.IHIDAction( eEV_HID_ACTION_DOWN, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure( e, -1 ) );
		return true;
	}

	@Override
	public boolean onTouchUp( MotionEvent e )
	{
		if( mSlideShowMode == POINTER_MODE )
			onPointer( e );
		else if( mSlideShowMode == MARKER_MODE || mSlideShowMode == ERASER_MODE )
			mEvInterface.IHIDAction( eEV_HID_ACTION_UP, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure( e, -1 ) );
		return true;
	}

	@Override
	public boolean onTouchMove( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		if( mSlideShowMode == POINTER_MODE )
		{
			onPointer( e2 );
		}
		else if( mSlideShowMode == MARKER_MODE )
		{
			int n = e2.getHistorySize();
			// A batch of 1 to 99 historical points is sent as it is. A move with no history, or
			// with 100 or more points, sends only the event's current point, with n set to 1.
			if( n > 0 && n < 100 )
			{
				for( int j = 0; j < n; j++ )
				{
					mPenDragX[j] = (int)e2.getHistoricalX( j );
					mPenDragY[j] = (int)e2.getHistoricalY( j );
					mPenDragTime[j] = (int)e2.getHistoricalEventTime( j );
					mPenPressure[j] = Utils.getPressure( e2, j );
				}
			}
			else
			{
				n = 1;
				mPenDragX[0] = (int)e2.getX();
				mPenDragY[0] = (int)e2.getY();
				mPenDragTime[0] = (int)e2.getEventTime();
				mPenPressure[0] = Utils.getPressure( e2, -1 );
			}
			mEvInterface.ISetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure, n );
		}
		else if( mSlideShowMode == ERASER_MODE )
		{
			// The eraser gets one move action per callback, at the current point only; historical
			// points are ignored.
			mEvInterface.IHIDAction( eEV_HID_ACTION_MOVE, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(), Utils.getPressure( e2, -1 ) );
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed( MotionEvent e )
	{
		CMLog.d( LOG_CAT, "onSingleTapConfirmed" );
		// For example, a fling followed by onSingleTapConfirmed in the same gesture finds mbFling
		// true, so only the fling turned the slide.
		if( mSlideShowMode == SLIDE_MODE && !mbFling )
			mActivity.slideShowPlay( eEV_SLIDESHOW_PLAY_NEXT );
		return true;
	}

	@Override
	public boolean onDoubleTap( MotionEvent e )
	{
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed( MotionEvent e )
	{
		if( mListener != null )
			mListener.onDoubleTapConfirmed();
		return false;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		// Only mostly horizontal flings turn the slide: to the right the previous one.
		if( mSlideShowMode == SLIDE_MODE && Math.abs( velocityX ) > Math.abs( velocityY ) )
		{
			mbFling = true;
			// A fling counts only if it is more horizontal than vertical. For example, velocityX
			// -1200 and velocityY 300 pass the test and play the next slide, while velocityX 1200
			// plays the previous one.
			mActivity.slideShowPlay( velocityX > 0 ? eEV_SLIDESHOW_PLAY_PREV : eEV_SLIDESHOW_PLAY_NEXT );
		}
		return true;
	}
}
