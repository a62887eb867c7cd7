/*
 * The outer class keeps the data, the position and the display settings. The inner WheelView only
 * paints the items around mPosition. Touches go to a GestureDetector that turns horizontal drags
 * into whole-item steps through moveTo. moveTo, the go* methods and setSelectionDirect clamp to
 * the data range and notify the scroll listener, while WheelView.setCurrentPosition changes the
 * position silently. initView must supply the data before anything is drawn, and it resets the
 * position to 0 without notifying.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Horizontal wheel of numbers. The centre item is the selection; a drag or the buttons move it
 * (reported through OnItemScrollListener), a tap on it is reported through OnItemSelectListener.
 * Values are stored as ints: type 0 whole numbers, type 1 tenths, type 2 hundredths.
 */
public class WheelScroll extends FrameLayout
{
	public interface OnItemSelectListener
	{
		void onItemSelect(int nPosition);
	}

	public interface OnItemScrollListener
	{
		void onItemScroll(int nPosition);
	}

	private ArrayList<Integer> mData = new ArrayList<Integer>();
	private int mDataType = 0;
	private int mFontSizeCenter = 0;
	private int mFontSizeSide = 0;
	private int mVisibleViews = 3;
	private int mPosition = 0;

	private WheelView mView = null;
	private GestureDetector mGestureDetector = null;
	private float mDragRest = 0;

	private OnItemSelectListener mSelectListener = null;
	private OnItemScrollListener mScrollListener = null;

	/**
	 * Draws the items around the current position.
	 */
	public class WheelView extends View
	{
		private Paint mPaint = new Paint();

		public WheelView(Context context)
		{
			super(context);
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.CENTER);
		}

		/**
		 * An out-of-range value is ignored, but the view still redraws; no listener is told.
		 */
		public void setCurrentPosition(int nPosition)
		{
			if (nPosition >= 0 && nPosition < mData.size())
				mPosition = nPosition;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			int w = getWidth();
			int h = getHeight();
			if (mData.size() == 0 || w == 0)
				return;
			// With 5 visible views on a 500-pixel view, each slot is 100 wide and i runs from -2
			// to 2, so text is centred at x = 50, 150, 250, 350 and 450. Positions beyond either
			// end of the data leave their slot blank.
			int itemWidth = w / Math.max(1, mVisibleViews);
			int side = mVisibleViews / 2;
			for (int i = -side; i <= side; i++)
			{
				int index = mPosition + i;
				if (index < 0 || index >= mData.size())
					continue;
				boolean center = (i == 0);
				// Font sizes of 0 or less fall back to 40 for the centre item and 30 for the side
				// items.
				mPaint.setTextSize(center ? (mFontSizeCenter > 0 ? mFontSizeCenter : 40) : (mFontSizeSide > 0 ? mFontSizeSide : 30));
				mPaint.setColor(center ? Color.BLACK : Color.GRAY);
				float x = w / 2 + i * itemWidth;
				// Ascent is negative, so subtracting half of descent plus ascent centres the
				// glyphs vertically on h/2.
				float y = h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
				canvas.drawText(getText(index), x, y, mPaint);
			}
		}
	}

	public WheelScroll(Context context)
	{
		this(context, null);
	}

	public WheelScroll(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WheelScroll(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setFocusable(true);
		mView = new WheelView(context);
		addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				mDragRest = 0;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				if (mSelectListener != null && isEnabled())
					mSelectListener.onItemSelect(mPosition);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (!isEnabled() || getWidth() == 0)
					return false;
				int itemWidth = getWidth() / Math.max(1, mVisibleViews);
				// distanceX is positive when the finger moves left, so a leftward drag moves to
				// higher positions. The part below one item width is carried over: with itemWidth
				// 100, moves of 60 then 70 add up to 130, giving one step with 30 left over.
				mDragRest += distanceX;
				int steps = (int)(mDragRest / itemWidth);
				if (steps != 0)
				{
					mDragRest -= steps * itemWidth;
					moveTo(mPosition + steps);
				}
				return true;
			}
		});
	}

	public void initView(Context context, ArrayList<Integer> data, int type, int fontSizeCenter, int fontSizeSide, int visibleViews, int wheelType)
	{
		mData = data;
		mDataType = type;
		mFontSizeCenter = fontSizeCenter;
		mFontSizeSide = fontSizeSide;
		// A visibleViews value of 0 or less falls back to 3.
		mVisibleViews = visibleViews > 0 ? visibleViews : 3;
		mPosition = 0;
		mView.invalidate();
	}

	private String getText(int index)
	{
		int value = mData.get(index);
		switch (mDataType)
		{
		case 1:
			// Type 1 shows a stored 25 as 2.5 and type 2 shows it as 0.25; any other type shows
			// the int as it is.
			return String.valueOf(value / 10.0f);
		case 2:
			return String.valueOf(value / 100.0f);
		default:
			return String.valueOf(value);
		}
	}

	private void moveTo(int nPosition)
	{
		if (mData.size() == 0)
			return;
		// Dragging past either end stops at the first or last item, and an unchanged position is
		// not reported.
		nPosition = Math.max(0, Math.min(nPosition, mData.size() - 1));
		if (nPosition == mPosition)
			return;
		mPosition = nPosition;
		mView.invalidate();
		if (mScrollListener != null)
			mScrollListener.onItemScroll(mPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public WheelView getView()
	{
		return mView;
	}

	/**
	 * Out-of-range positions read as 0, which looks the same as a stored 0.
	 */
	public int getData(int nPosition)
	{
		if (nPosition < 0 || nPosition >= mData.size())
			return 0;
		return mData.get(nPosition);
	}

	/**
	 * Position of the item holding the value, or of the nearest item below it.
	 */
	public int getIndex(int nData)
	{
		int index = 0;
		for (int i = 0; i < mData.size(); i++)
		{
			// For ascending data, index ends at the last value not above nData: with 10, 20, 30
			// and nData 25 the result is 1, and a value below all items gives 0.
			if (mData.get(i) <= nData)
				index = i;
			if (mData.get(i) == nData)
				break;
		}
		return index;
	}

	public int getMaxDataIndex()
	{
		return mData.size() - 1;
	}

	public int getPosition()
	{
		return mPosition;
	}

	public int getSelectedItemPosition()
	{
		// An empty wheel gives -1 here, whereas getPosition would still return 0.
		return mData.size() == 0 ? -1 : mPosition;
	}

	public void goStart()
	{
		moveTo(0);
	}

	public void goEnd()
	{
		moveTo(mData.size() - 1);
	}

	public void goLeft(int nCount)
	{
		moveTo(mPosition - nCount);
	}

	public void goRight(int nCount)
	{
		moveTo(mPosition + nCount);
	}

	/**
	 * Jumps to the position and reports it as a scroll, even when it is already there.
	 */
	public void setSelectionDirect(int nPosition)
	{
		if (mData.size() == 0)
			return;
		mPosition = Math.max(0, Math.min(nPosition, mData.size() - 1));
		mView.invalidate();
		if (mScrollListener != null)
			mScrollListener.onItemScroll(mPosition);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener)
	{
		mSelectListener = listener;
	}

	public void setOnItemScrollListener(OnItemScrollListener listener)
	{
		mScrollListener = listener;
	}
}
