/*
 * An EditText that adds no behaviour of its own: each of the three constructors passes its
 * arguments unchanged to the matching EditText constructor.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the sheet's formula bar.
 */
public class ExEditText extends EditText
{
	public ExEditText(Context context)
	{
		super(context);
	}

	public ExEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
