/*
 * Renders one popup menu row by inflating popover_menu_item into itself and wiring its leading
 * image, text and trailing check views. The account constructor shows image_res as a trailing icon
 * with no leading image. The standard constructor shows it as the leading image, shows the check
 * by a flag and applies the enabled state. setEnabled and drawableStateChanged mirror the row's
 * state onto the children, so a focused row looks pressed.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.HoveringManager;
import com.privenex.polarisviewer5.R;

public class PopoverMenuItem extends LinearLayout
{
	TextView mMiddleText = null;
	View mBeforeImage = null;
	View mAfterCheck = null;
	int mMenuID = 0;

	/**
	 * Account-row form: the after_check slot shows image_res as an icon, or is hidden when
	 * image_res is 0.
	 */
	public PopoverMenuItem( Activity act, int menu_id, int image_res, String text )
	{
		super(act);

		act.getLayoutInflater().inflate( R.layout.popover_menu_item, this, true );

		mBeforeImage = findViewById(R.id.before_image);
		mAfterCheck = findViewById(R.id.after_check);
		mMiddleText = (TextView)findViewById(R.id.middle_text);

		mMenuID = menu_id;
		if (mBeforeImage != null) {
			mBeforeImage.setVisibility(View.GONE);
		}
		mAfterCheck.setVisibility(View.VISIBLE);
		
		if (image_res == 0)
			mAfterCheck.setVisibility(View.GONE);
		else
			mAfterCheck.setBackgroundResource(image_res);
		if( mMiddleText != null ) {
			mMiddleText.setText(text);
		}
		
		mMiddleText.setSelected(true);
		setClickable(true);
		
		// Each view is tagged with its sibling before its hovering listener is attached; this
		// happens only when Utils.isICS() is true.
		if( Utils.isICS() )
		{
			if( mMiddleText != null )
			{
				mMiddleText.setTag(mBeforeImage);
				HoveringManager.setListSubtitleHoveringListener(mMiddleText);
			}

			if( mBeforeImage != null )
			{
				mBeforeImage.setTag(mMiddleText);
				HoveringManager.setHoveringListener(mBeforeImage);
			}
		}
		
		this.setFocusable(true);
	}
	

	/**
	 * Standard form: the leading image is hidden when image_res is 0, and the trailing check shows
	 * only when check is true.
	 */
	public PopoverMenuItem( Activity act, int menu_id, int image_res, String text, boolean check, boolean enable )
	{
		super(act);
		
		act.getLayoutInflater().inflate( R.layout.popover_menu_item, this, true );
		
		mBeforeImage = findViewById(R.id.before_image);
		mAfterCheck = findViewById(R.id.after_check);
		mMiddleText = (TextView)findViewById(R.id.middle_text);
		
		mMenuID = menu_id;
		if (mBeforeImage != null) {
			if (image_res == 0)
				mBeforeImage.setVisibility(View.GONE);
			else
				mBeforeImage.setBackgroundResource(image_res);
		}
		if( mMiddleText != null ) {
			mMiddleText.setText( text );
		}

		
		mMiddleText.setSelected(true);
		setClickable(true);
		
		if( check )
			mAfterCheck.setVisibility( VISIBLE );
		else
			mAfterCheck.setVisibility( GONE );
		
		// Runs after the lookups above because the override passes the state to all three child
		// views.
		this.setEnabled( enable );
		
		if( Utils.isICS() )
		{
			if( mMiddleText != null )
			{
				mMiddleText.setTag(mBeforeImage);
				HoveringManager.setListSubtitleHoveringListener(mMiddleText);
			}

			if( mBeforeImage != null )
			{
				mBeforeImage.setTag(mMiddleText);
				HoveringManager.setHoveringListener(mBeforeImage);
			}
		}
		
		this.setFocusable(true);
	}

	int getMenuId() {
		return mMenuID;
	}
	
	@Override
	public void setEnabled( boolean enable )
	{
		super.setEnabled( enable );
		mBeforeImage.setEnabled(enable);
		mAfterCheck.setEnabled(enable);
		mMiddleText.setEnabled(enable);
	}
	
	/**
	 * When the row is pressed or focused, each child is set pressed, so the row highlights for
	 * both touch and D-pad focus.
	 */
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();

		int[] states = getDrawableState();

		boolean bSelect = false;
		boolean bFocus = false;
		for( int i : states )
		{
			if( i == android.R.attr.state_pressed )
			{
				bSelect = true;
			}
			if( i == android.R.attr.state_focused )
			{
				bFocus = true;
			}
		}

		if( mBeforeImage != null )
			mBeforeImage.setPressed( bSelect || bFocus );

		if( mAfterCheck != null )
			mAfterCheck.setPressed( bSelect || bFocus );

		if( mMiddleText != null )
			mMiddleText.setPressed( bSelect || bFocus );
	}
}
