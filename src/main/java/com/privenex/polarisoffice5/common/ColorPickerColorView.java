/*
 * Draws a two-part swatch: onDraw fills the left half with the starting colour and the right half
 * with the current one, and both setters invalidate so the view repaints.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the colour the picker started with in its left half and the chosen colour in its right half.
 */
public class ColorPickerColorView extends View
{
	private Paint mPaint = new Paint();
	private int mOrgColor = 0xFF000000;
	private int mColor = 0xFF000000;

	public ColorPickerColorView( Context context )
	{
		super( context );
	}

	public ColorPickerColorView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ColorPickerColorView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	/**
	 * Setting the starting colour also resets the current one, so both halves match until setColor
	 * is called.
	 */
	public void setOrgColor( int color )
	{
		mOrgColor = color;
		mColor = color;
		invalidate();
	}

	public void setColor( int color )
	{
		mColor = color;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		int w = getWidth();
		int h = getHeight();
		mPaint.setColor( mOrgColor );
		// Integer halving sets the split: for w = 101 the left part covers 50 pixels and the right
		// part 51.
		canvas.drawRect( 0, 0, w / 2, h, mPaint );
		mPaint.setColor( mColor );
		canvas.drawRect( w / 2, 0, w, h, mPaint );
	}
}
