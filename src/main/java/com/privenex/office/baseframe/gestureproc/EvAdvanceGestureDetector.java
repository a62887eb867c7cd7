/*
 * Each touch event is fed to the scale detector before the gesture detector, so a pinch accepted
 * on an event already blocks the drag and tap callbacks for that same event. Flags shared by both
 * detectors' callbacks and onTouch decide what reaches the listener: mbScaling hides drags and
 * taps, pen mode hides flings, long presses and pinches, and mbCanceled drops the rest of a touch
 * until the next press. A copy of the latest press stands in when the gesture detector gives no
 * first event. After AdvanceGesturefinalize, onTouch returns false and nothing more is reported.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener of the document view. Presses, releases and cancels go straight to the listener;
 * drags, flings, taps, double taps and long presses come from a GestureDetector and pinches from a
 * ScaleGestureDetector. While a pinch runs no drag or tap is reported.
 */
public class EvAdvanceGestureDetector implements View.OnTouchListener
{
	/**
	 * The listener's answer from onScaleBegin decides whether a pinch starts and drags and taps
	 * stop.
	 */
	public interface OnEvGestureListener extends ScaleGestureDetector.OnScaleGestureListener
	{
		boolean onTouchDown(MotionEvent e);
		boolean onTouchUp(MotionEvent e);
		boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distX, float distY);
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		void onLongPress(MotionEvent e);
		boolean onDoubleTap(MotionEvent e);
		void onCancel(MotionEvent e);
		boolean onSingleTapConfirmed(MotionEvent e);
		boolean onDoubleTapConfirmed(MotionEvent e);
	}

	private OnEvGestureListener mListener = null;
	private GestureDetector mGestureDetector = null;
	private ScaleGestureDetector mScaleDetector = null;

	/**
	 * Owned copy of the latest press; it is recycled when the next press arrives or on finalize.
	 */
	private MotionEvent mDownEvent = null;
	/**
	 * Position of the previous event, used for the per-move deltas in always-in-move-region mode.
	 */
	private float mLastMotionX = 0;
	private float mLastMotionY = 0;

	private boolean mbAlwaysInMoveRegion = false;
	private boolean mbPenMode = false;
	private boolean mbPenDrawing = false;
	private boolean mbCanceled = false;
	/**
	 * True from an accepted onScaleBegin until onScaleEnd or cancel().
	 */
	private boolean mbScaling = false;

	public EvAdvanceGestureDetector(Activity activity, View view, OnEvGestureListener listener)
	{
		mListener = listener;

		mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// With the always-in-move-region flag, onTouch already reports every move.
				if (mbScaling || mbAlwaysInMoveRegion || mListener == null)
					return false;
				// GestureDetector can pass a null first event; the stored press is used in its
				// place.
				return mListener.onTouchDrag(e1 != null ? e1 : mDownEvent, e2, distanceX, distanceY);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Pen mode stops flings and long presses but still lets drags through.
				if (mbScaling || mbPenMode || mListener == null)
					return false;
				return mListener.onFling(e1 != null ? e1 : mDownEvent, e2, velocityX, velocityY);
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				if (!mbScaling && !mbPenMode && mListener != null)
					mListener.onLongPress(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if (mbScaling || mListener == null)
					return false;
				return mListener.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				if (mbScaling || mListener == null)
					return false;
				return mListener.onDoubleTap(e);
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e)
			{
				// The second tap's release confirms the double tap.
				if (e.getActionMasked() == MotionEvent.ACTION_UP && !mbScaling && mListener != null)
					return mListener.onDoubleTapConfirmed(e);
				return false;
			}
		});

		mScaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.OnScaleGestureListener()
		{
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector)
			{
				if (mbPenMode || mListener == null)
					return false;
				// If the listener declines, mbScaling stays false and drags and taps keep flowing.
				mbScaling = mListener.onScaleBegin(detector);
				return mbScaling;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				if (mListener == null)
					return false;
				return mListener.onScale(detector);
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector)
			{
				mbScaling = false;
				if (mListener != null)
					mListener.onScaleEnd(detector);
			}
		});
	}

	public void AdvanceGesturefinalize()
	{
		if (mDownEvent != null)
		{
			mDownEvent.recycle();
			mDownEvent = null;
		}
		mListener = null;
		mGestureDetector = null;
		mScaleDetector = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// After finalize the detectors are null, so this check must come before they are used.
		if (mListener == null)
			return false;

		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Only a new press clears the cancel state.
			mbCanceled = false;
			mbPenDrawing = false;
			if (mDownEvent != null)
				mDownEvent.recycle();
			// Copied because the event passed in belongs to the framework.
			mDownEvent = MotionEvent.obtain(event);
		}
		// After cancel() the rest of the touch is ignored until the next press.
		if (mbCanceled)
			return true;

		// The old position is saved before it is overwritten; moving from x=100 to x=90 gives
		// distX 10, the same sign GestureDetector uses in onScroll.
		float lastX = mLastMotionX;
		float lastY = mLastMotionY;
		mLastMotionX = event.getX();
		mLastMotionY = event.getY();

		// Scale first, so mbScaling is set before the gesture callbacks run.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			mListener.onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mbPenMode)
				mbPenDrawing = true;
			if (mbAlwaysInMoveRegion && !mbScaling)
				mListener.onTouchDrag(mDownEvent, event, lastX - mLastMotionX, lastY - mLastMotionY);
			break;
		case MotionEvent.ACTION_UP:
			mListener.onTouchUp(event);
			mbPenDrawing = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mListener.onCancel(event);
			mbPenDrawing = false;
			break;
		default:
			break;
		}
		// Consuming every event, the press included, keeps the rest of the touch coming to this
		// listener.
		return true;
	}

	public void SetAlwaysInMoveRegion(boolean bAlways)
	{
		mbAlwaysInMoveRegion = bAlways;
	}

	public void SetPenMode(boolean bPenMode)
	{
		mbPenMode = bPenMode;
	}

	public boolean isPenMode()
	{
		return mbPenMode;
	}

	public boolean isPenDrawing()
	{
		return mbPenDrawing;
	}

	/**
	 * Ends the current touch: the detectors are reset and nothing more of it is reported.
	 */
	public void cancel()
	{
		mbCanceled = true;
		mbPenDrawing = false;
		mbScaling = false;
		// A synthetic cancel at the last position resets both detectors' pending taps, long press
		// and pinch; the listener's onCancel is not called.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, mLastMotionX, mLastMotionY, 0);
		if (mGestureDetector != null)
			mGestureDetector.onTouchEvent(cancel);
		if (mScaleDetector != null)
			mScaleDetector.onTouchEvent(cancel);
		cancel.recycle();
	}

	public float getLastMotionX()
	{
		return mLastMotionX;
	}

	public float getLastMotionY()
	{
		return mLastMotionY;
	}

	public void setIsLongpressEnabled(boolean isLongpressEnabled)
	{
		mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
	}
}
