/*
 * Keeps a single Path holding every stroke fed through onTouch and redraws it with a round-capped
 * stroke paint on each invalidate. The path grows across strokes until onClear resets it, and
 * setColor recolours the whole trail at once because one paint draws it all.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the laser-pointer trail over a page or slide: the touches handed to onTouch form a path in
 * the pointer colour, which stays until onClear.
 */
public class PointerDrawView extends View
{
	private Paint mPaint = new Paint();
	private Path mPath = new Path();

	public PointerDrawView( Context context )
	{
		this( context, null );
	}

	public PointerDrawView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public PointerDrawView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		// Round caps and joins keep the 6-pixel line smooth where it turns; the colour stays
		// opaque red until setColor.
		mPaint.setAntiAlias( true );
		mPaint.setStyle( Paint.Style.STROKE );
		mPaint.setStrokeCap( Paint.Cap.ROUND );
		mPaint.setStrokeJoin( Paint.Join.ROUND );
		mPaint.setStrokeWidth( 6.f );
		mPaint.setColor( 0xFFFF0000 );
	}

	public void setColor( int color )
	{
		mPaint.setColor( color );
		invalidate();
	}

	public void onTouch( MotionEvent event )
	{
		switch ( event.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts a new subpath, so separate strokes are not joined by a
			// connecting line.
			mPath.moveTo( event.getX(), event.getY() );
			break;
		case MotionEvent.ACTION_MOVE:
		// The lift point is added too, so the stroke ends exactly where the finger left.
		case MotionEvent.ACTION_UP:
			mPath.lineTo( event.getX(), event.getY() );
			break;
		default:
			break;
		}
		invalidate();
	}

	public void onClear()
	{
		mPath.reset();
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		canvas.drawPath( mPath, mPaint );
	}
}
