/*
 * Draws a hue bar with one line of color per pixel, running across the width in portrait or down
 * the height in landscape, and places a marker bitmap at the current hue. Touches on the bar
 * become a hue in the range 0 up to but not including 360. The activity calls setParent and Init
 * before layout: Init fixes the orientation and marker bitmaps, onSizeChanged then builds the
 * color table that onDraw reads, and onDraw draws nothing until Init has run. A touch that moves
 * the hue by more than 0.1 is reported to the activity's onChangeHue. setHue only stores the value
 * and redraws, with no callback.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.util.EvUtil;
import com.privenex.polarisviewer5.R;

public class ColorPickerHueView extends View
{
	private Paint mPaint = null;			
	/**
	 * One ARGB entry per pixel along the bar's long axis.
	 */
	private int[] mHueBarColors	= null;  
	
	private float mHue = 0;		  		/** 0~360 */	
	private boolean mPortrait = false;
	
	private Rect mHueViewRect = new Rect();
	private Rect mHueBarRect  = new Rect();
	
	/**
	 * Points at either mPressPoint while a finger is down or mNormalPoint otherwise.
	 */
	private Bitmap mHuePoint = null;
	private Bitmap mPressPoint = null;
	private Bitmap mNormalPoint = null;
	
	private ColorPickerActivity mColorPicker = null;
	
	public ColorPickerHueView( Context context )
	{
		super( context );
	}
	
	public ColorPickerHueView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	public ColorPickerHueView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}
	
	public void setHue( float h )
	{
		mHue = h;
		invalidate();
	}
	
	public float getH()
	{
		return mHue;
	}
	
	public void setParent( ColorPickerActivity cpa )
	{
		mColorPicker = cpa;
	}
	
	public void Init()
	{
		mPaint = new Paint();
		mPaint.setStrokeWidth( 1.f );
		
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			mPortrait = false;
			mPressPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_land_pressed );
			mNormalPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_land_normal );
		}
		else
		{
			mPortrait = true;
			mPressPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_pressed );
			mNormalPoint = BitmapFactory.decodeResource( getResources(), R.drawable.colorpicker_hue_point_normal );
		}

		mHuePoint = mNormalPoint;
	}
	
	/**
	 * Splits wh pixels into six runs of part pixels (red→yellow→green→cyan→blue→magenta→red), each
	 * ramping one channel. The wh % 6 leftover pixels (0 to 5) become pure corner colors after the
	 * first runs, so 6 * part + rest fills the array exactly. E.g. wh = 304 gives part 50, rest 4,
	 * and extra yellow, green, cyan and blue entries.
	 */
	private void SetHueBarColors( int wh )
	{
		mHueBarColors = new int[wh];
		int color = 0;
		int part  = wh / 6;
		int rest  = wh % 6;
		
		
		// Dividing by part - 1 makes index part - 1 reach 255; for part 50, step is about 5.2.
		float step = 255.f / ( part - 1 );
		// red - yellow
		for ( int i = 0;i < part ;i++ )
			mHueBarColors[color++] = Color.argb( 255, 255, (int)( i * step ), 0 );		
		if ( rest > 0 )
			mHueBarColors[color++] = Color.argb( 255, 255, 255, 0 );
		
		// yellow - green
		for ( int i = 0;i < part;i++ )
			mHueBarColors[color++] = Color.argb( 255, 255 - (int)( i * step ), 255, 0 );	
		if ( rest > 1 )
			mHueBarColors[color++] = Color.argb( 255, 0, 255, 0 );

		
		// green - cyan
		for ( int i = 0;i < part;i++ )
			mHueBarColors[color++] = Color.argb( 255, 0, 255, (int)( i * step ) );	
		if ( rest > 2 )
			mHueBarColors[color++] = Color.argb( 255, 0, 255, 255 );
		
		// cyan - blue
		for ( int i = 0;i < part;i++ )
			mHueBarColors[color++] = Color.argb( 255, 0, 255 - (int)( i * step ), 255 );	
		if ( rest > 3 )
			mHueBarColors[color++] = Color.argb( 255, 0, 0, 255 );
		
		
		// blue - magenta
		for ( int i = 0;i < part;i++ )
			mHueBarColors[color++] = Color.argb( 255, (int)( i * step ), 0, 255 );	
		if ( rest > 4 )
			mHueBarColors[color++] = Color.argb( 255, 255, 0, 255 );
		
		// magenta - red
		for ( int i = 0;i < part;i++ )
			mHueBarColors[color++] = Color.argb( 255, 255, 0, 255 - (int)( i * step ) );
	}

	/**
	 * The bar fills the padded content area, and the table length follows its width in portrait
	 * and its height in landscape. A zero size is skipped, and the previous table is kept.
	 */
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		if ( w > 0 && h > 0 )
		{	
			if ( mPortrait )
			{
				mHueViewRect.set( getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() );
				mHueBarRect.set( mHueViewRect );
				SetHueBarColors( mHueBarRect.width() );
			}
			else
			{
				mHueViewRect.set( getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() );
				mHueBarRect.set( mHueViewRect );
				SetHueBarColors( mHueBarRect.height() );
			}
		}
		
		super.onSizeChanged( w, h, oldw, oldh );
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		if ( mPaint != null )
		{
			if ( mPortrait )
			{
				for ( int i = 0;i < mHueBarColors.length;i++ )
				{
					mPaint.setColor( mHueBarColors[i] );
					canvas.drawLine( mHueBarRect.left + i, mHueBarRect.top, mHueBarRect.left + i, mHueBarRect.bottom, mPaint );	
				}
				
				// Maps hue to a pixel offset; hue 180 on a 300-pixel bar puts the marker's center
				// at left + 150.
				int huePoint = mHueBarRect.left+(int)( mHue / 360.f * mHueBarRect.width() );
	            
				canvas.drawBitmap( mHuePoint, huePoint - mHuePoint.getWidth() / 2, ( getHeight()-mHuePoint.getHeight() ) / 2, null );   
			}
			else
			{
				for ( int i = 0;i < mHueBarColors.length;i ++ )
				{
					mPaint.setColor( mHueBarColors[i] );
					canvas.drawLine( mHueBarRect.left, mHueBarRect.top + i, mHueBarRect.right, mHueBarRect.top + i, mPaint );
				}
				
				int huePoint = mHueBarRect.top+(int)( mHue / 360.f * mHueBarRect.height() );
				
				canvas.drawBitmap( mHuePoint, ( getWidth()-mHuePoint.getWidth() ) / 2, huePoint - mHuePoint.getHeight() / 2, null );					
			}
		}
	}
	
	/**
	 * Clamps the touch to the last pixel inside the bar, so the hue stays below 360; on a
	 * 300-pixel bar x = 299 gives 358.8.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		float oldHue = mHue;
		
		if ( mPortrait )
		{
			switch ( e.getAction() )
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = Math.max( (int)e.getX(), mHueBarRect.left );
				x = Math.min( x, mHueBarRect.right - 1 );
				mHue = ( x - mHueBarRect.left ) * 360.f / mHueBarRect.width();
				mHuePoint = mPressPoint;
				
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			{
				mHuePoint = mNormalPoint;
				int xx = Math.max( (int)e.getX(), mHueBarRect.left );
				xx = Math.min( xx, mHueBarRect.right - 1 );
				mHue = ( xx - mHueBarRect.left ) * 360.f / mHueBarRect.width();
				mHuePoint = mNormalPoint;
			}
			break;
	
			default:
				mHuePoint = mNormalPoint;
				break;
			}
		}
		else
		{
			switch ( e.getAction() )
			{
			case MotionEvent.ACTION_DOWN:
				// Hides the IME, then falls through to the move handling, since this case has no
				// break.
				EvUtil.hideIme( mColorPicker.getApplicationContext(), getWindowToken() );
			case MotionEvent.ACTION_MOVE:
				int y = Math.max( (int)e.getY(), mHueBarRect.top );
				y = Math.min( y, mHueBarRect.bottom - 1 );
				mHue = ( y - mHueBarRect.top ) * 360.f / mHueBarRect.height();
				mHuePoint = mPressPoint;
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			{
				mHuePoint = mNormalPoint;
				int yy = Math.max( (int)e.getY(), mHueBarRect.top );
				yy = Math.min( yy, mHueBarRect.bottom - 1 );
				mHue = ( yy - mHueBarRect.top ) * 360.f / mHueBarRect.height();
				mHuePoint = mNormalPoint;
			}
			break;
	
			default:
				mHuePoint = mNormalPoint;
				break;
			}
		}
		
		// Reports only changes above 0.1, so taps that barely move the hue do not rebuild the
		// activity's color.
		if ( Math.abs( oldHue - mHue ) > 0.1 && mColorPicker != null )
		{
			mColorPicker.onChangeHue( mHue );
		}
		invalidate();
		
		// Returning true consumes the touch, so later move and up events keep coming to this view.
		return true;
	}
}
