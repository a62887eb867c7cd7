package com.privenex.polarisoffice5.ppt;

import android.graphics.Bitmap;

/**
 * One slide of the slide strip: its thumbnail, whether the thumbnail has been drawn, and whether
 * the slide is hidden in the show.
 */
public class SlideDragNDropListItem
{
	private boolean mbExistImage = false;
	private Bitmap mImage = null;
	private boolean mbHideSlide = false;

	public SlideDragNDropListItem( boolean bExistImage, Bitmap image )
	{
		mbExistImage = bExistImage;
		mImage = image;
	}

	public boolean getExistImage()
	{
		return mbExistImage;
	}

	public void setExistImage( boolean bExistImage )
	{
		mbExistImage = bExistImage;
	}

	public Bitmap getImage()
	{
		return mImage;
	}

	public void setImage( Bitmap image )
	{
		mImage = image;
	}

	public boolean isHideSlide()
	{
		return mbHideSlide;
	}

	public void setHideSlide( boolean bHide )
	{
		mbHideSlide = bHide;
	}
}
