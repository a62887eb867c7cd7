package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The slide show's mode button: its icon is tinted with the pen colour while the marker (pen) is
 * in use.
 */
public class MarkerModeImageView extends ImageView
{
	private int mColor = 0;
	private boolean mbMarker = false;

	public MarkerModeImageView(Context context)
	{
		super(context);
	}

	public MarkerModeImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setColor(int color)
	{
		mColor = color;
		if (mbMarker)
			setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void setMarker(boolean bMarker)
	{
		mbMarker = bMarker;
		if (bMarker)
			setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
		else
			clearColorFilter();
	}
}
