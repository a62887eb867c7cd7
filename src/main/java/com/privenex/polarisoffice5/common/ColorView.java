/*
 * Paints in two fills: first the whole view in the original colour, then the current colour inset
 * by 2 pixels, leaving a 2-pixel frame.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch of a list row: the colour fills the view, framed by the original colour.
 */
public class ColorView extends View
{
	private Paint mPaint = new Paint();
	private int mColor = 0;
	private int mOrgColor = 0;

	public ColorView( Context context )
	{
		super( context );
	}

	public ColorView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ColorView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void setColor( int color )
	{
		mColor = color;
		invalidate();
	}

	public void setOrgColor( int color )
	{
		mOrgColor = color;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		int w = getWidth();
		int h = getHeight();
		mPaint.setStyle( Paint.Style.FILL );
		mPaint.setColor( mOrgColor );
		canvas.drawRect( 0, 0, w, h, mPaint );
		mPaint.setColor( mColor );
		// For a 40 by 20 view the inner rect runs from 2,2 to 38,18, so 2 pixels of the original
		// colour show on each edge.
		canvas.drawRect( 2, 2, w - 2, h - 2, mPaint );
	}
}
