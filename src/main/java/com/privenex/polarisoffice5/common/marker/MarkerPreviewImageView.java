/*
 * Each setter only stores its value and invalidates. onDraw rebuilds the paint from these fields
 * every time and strokes one cubic curve over whatever the ImageView itself shows, so the preview
 * always matches the current settings.
 */
package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Preview of the pen: a wave drawn with the chosen colour, thickness, transparency (alpha 0..255)
 * and pen style.
 */
public class MarkerPreviewImageView extends ImageView
{
	private Paint mPaint = new Paint();
	private int mColor = 0xFF000000;
	private int mThickness = 1;
	private int mTransparency = 255;
	private int mPenStyle = 0;

	public MarkerPreviewImageView(Context context)
	{
		super(context);
	}

	public MarkerPreviewImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MarkerPreviewImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setColor(int color)
	{
		mColor = color;
		invalidate();
	}

	public void setThickness(int thickness)
	{
		mThickness = thickness;
		invalidate();
	}

	public void setTransparency(int transparency)
	{
		mTransparency = transparency;
		invalidate();
	}

	public void setPenStyle(int style)
	{
		mPenStyle = style;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mColor);
		// setAlpha is called after setColor, so it replaces any alpha in the colour and the
		// transparency setting wins.
		mPaint.setAlpha(mTransparency);
		mPaint.setStrokeWidth(mThickness);
		// style 0 draws round ends, any other square ends
		mPaint.setStrokeCap(mPenStyle == 0 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);

		Path path = new Path();
		// The curve runs from 10% to 90% of the width at mid-height. Its control points at 10% and
		// 90% of the height give it one rise and one fall.
		path.moveTo(w * 0.1f, h * 0.5f);
		path.cubicTo(w * 0.35f, h * 0.1f, w * 0.65f, h * 0.9f, w * 0.9f, h * 0.5f);
		canvas.drawPath(path, mPaint);
	}
}
