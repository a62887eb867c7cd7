package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour swatch of the pen and pointer options. It shows its colour, or the given picture for
 * the swatch that opens the colour picker, whose colour is then the picture's centre pixel.
 */
public class MarkerColorImageView extends ImageView
{
	private int mColor = 0;

	public MarkerColorImageView(Context context)
	{
		super(context);
	}

	public MarkerColorImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MarkerColorImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void initResource(int color)
	{
		setColor(color);
	}

	public void initResource(BitmapDrawable drawable)
	{
		setImageDrawable(drawable);
		Bitmap bitmap = drawable.getBitmap();
		if (bitmap != null)
			mColor = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	public int getColor()
	{
		return mColor;
	}

	public void setColor(int color)
	{
		mColor = color;
		setImageDrawable(new ColorDrawable(color));
	}
}
