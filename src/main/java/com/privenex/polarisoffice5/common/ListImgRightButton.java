package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button at the right end of a list row. It takes no focus, so the row stays clickable.
 */
public class ListImgRightButton extends ImageButton
{
	public ListImgRightButton( Context context )
	{
		this( context, null );
	}

	public ListImgRightButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setFocusable( false );
	}

	public ListImgRightButton( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		setFocusable( false );
	}
}
