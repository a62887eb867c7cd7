/*
 * Builds the square's pixels into a cached bitmap that is rebuilt only when the hue differs from
 * the one it was made for, or after a size change. Init must run before anything is drawn, since
 * onDraw returns early while the paint is null. setParent links the activity that receives
 * onChangeSV on every touch.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Saturation (left to right, 0..1) and value (bottom to top, 0..1) square for the current hue. A
 * touch moves the pointer and reports the new saturation and value to the parent activity.
 */
public class ColorPickerMainView extends View
{
	private Paint mPaint = null;
	private float mHue = 0;
	private float mSat = 0;
	private float mVal = 1;

	private Rect mRect = new Rect();
	private Bitmap mSVBitmap = null;
	/**
	 * The hue the cached bitmap was made for; -1 lies outside the hue range, so it forces a
	 * rebuild on the next draw.
	 */
	private float mBitmapHue = -1;

	private ColorPickerActivity mColorPicker = null;

	public ColorPickerMainView( Context context )
	{
		super( context );
	}

	public ColorPickerMainView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ColorPickerMainView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void setParent( ColorPickerActivity cpa )
	{
		mColorPicker = cpa;
	}

	public void Init()
	{
		mPaint = new Paint();
		mPaint.setStyle( Paint.Style.STROKE );
		mPaint.setStrokeWidth( 2.f );
		mPaint.setAntiAlias( true );
	}

	public void setHSV( float h, float s, float v )
	{
		mHue = h;
		mSat = s;
		mVal = v;
		invalidate();
	}

	public float getS()
	{
		return mSat;
	}

	public float getV()
	{
		return mVal;
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		mRect.set( getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() );
		// A new size gives a new rect, so the cache is marked stale here and the next onDraw
		// rebuilds it.
		mBitmapHue = -1;
		super.onSizeChanged( w, h, oldw, oldh );
	}

	private void makeBitmap()
	{
		int w = mRect.width();
		int h = mRect.height();
		// Before layout the rect is empty; nothing is built and mBitmapHue stays stale, so the
		// next draw tries again.
		if ( w <= 0 || h <= 0 )
			return;
		// The bitmap object is kept while its size still matches, and only its pixels are
		// rewritten.
		if ( mSVBitmap == null || mSVBitmap.getWidth() != w || mSVBitmap.getHeight() != h )
			mSVBitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		int[] pixels = new int[w * h];
		float[] hsv = new float[] { mHue, 0, 0 };
		for ( int y = 0; y < h; y++ )
		{
			// Row 0 gets value 1, and each row below drops by 1/h: for h = 100, row 50 gets 0.5
			// and the last row 0.01.
			hsv[2] = 1.f - (float)y / h;
			for ( int x = 0; x < w; x++ )
			{
				hsv[1] = (float)x / w;
				pixels[y * w + x] = Color.HSVToColor( hsv );
			}
		}
		mSVBitmap.setPixels( pixels, 0, w, 0, 0, w, h );
		mBitmapHue = mHue;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		if ( mPaint == null )
			return;
		if ( mBitmapHue != mHue )
			makeBitmap();
		if ( mSVBitmap != null )
			canvas.drawBitmap( mSVBitmap, mRect.left, mRect.top, null );

		// The inverse of the mapping in onTouchEvent: s = 0.5 on a rect 200 wide starting at x 10
		// puts the marker at x = 110.
		float x = mRect.left + mSat * mRect.width();
		float y = mRect.top + ( 1.f - mVal ) * mRect.height();
		// A black ring on bright colours and a white one on dark colours keeps the marker visible.
		mPaint.setColor( mVal > 0.5f ? Color.BLACK : Color.WHITE );
		canvas.drawCircle( x, y, 10.f, mPaint );
	}

	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		if ( mRect.width() <= 0 || mRect.height() <= 0 )
			return true;
		// Clamping to the rect keeps saturation and value within 0..1 even when the finger leaves
		// the square; right and bottom are reachable, so x = right gives saturation 1.
		int x = Math.min( Math.max( (int)e.getX(), mRect.left ), mRect.right );
		int y = Math.min( Math.max( (int)e.getY(), mRect.top ), mRect.bottom );
		mSat = (float)( x - mRect.left ) / mRect.width();
		mVal = 1.f - (float)( y - mRect.top ) / mRect.height();

		if ( mColorPicker != null )
			mColorPicker.onChangeSV( mSat, mVal );
		invalidate();
		return true;
	}
}
