/*
 * Popup with a single button, placed at an offset from an anchor view, that opens a slide's
 * hyperlink. The caller sets the link and position and calls show. A click dismisses the popup and
 * passes the link, scheme lowercased, to an ACTION_VIEW intent in the BROWSABLE category.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EV;
import com.privenex.polarisviewer5.R;

/**
 * Popup shown where a hyperlink of a slide was tapped during the show. Its one item runs the link
 * the way the document views run theirs: the scheme in lower case, viewed by whatever app takes it.
 */
public class SlideShowPopupMenuWindow
{
	private final String LOG_CAT = "SlideShowPopupMenuWindow";

	private Activity mActivity = null;
	private View mAnchorView = null;
	private PopupWindow mPopupWindow = null;
	private Button mRunButton = null;
	private EV.HYPERLINK_INFO mHyperlinkInfo = null;
	private int mPosX = 0;
	private int mPosY = 0;

	public SlideShowPopupMenuWindow( Activity activity, View anchorView )
	{
		mActivity = activity;
		mAnchorView = anchorView;

		mRunButton = new Button( activity );
		mRunButton.setText( R.string.dm_run_hyperlink );
		mRunButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Dismissed before the link runs, so the popup is gone when another activity
				// starts.
				dismiss();
				runHyperlink();
			}
		} );

		mPopupWindow = new PopupWindow( mRunButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		// A background is set so that, together with outside-touchable, a tap outside the popup
		// closes it; focusable lets it take the back key.
		mPopupWindow.setBackgroundDrawable( new ColorDrawable( 0 ) );
		mPopupWindow.setOutsideTouchable( true );
		mPopupWindow.setFocusable( true );
	}

	public void setPosition( int x, int y )
	{
		mPosX = x;
		mPosY = y;
	}

	public void setHyperlink( EV.HYPERLINK_INFO hyperlinkInfo )
	{
		mHyperlinkInfo = hyperlinkInfo;
	}

	public void show()
	{
		// Without a window token the anchor is not attached, and showing would fail, so nothing is
		// shown.
		if( mPopupWindow == null || mAnchorView == null || mAnchorView.getWindowToken() == null )
			return;
		int[] location = new int[2];
		mAnchorView.getLocationInWindow( location );
		if( mPopupWindow.isShowing() )
			mPopupWindow.dismiss();
		// Offsets are from the anchor's window position: anchor at (0, 75) with setPosition(100,
		// 200) shows at (100, 275). Dismissing first lets a second show move the popup.
		mPopupWindow.showAtLocation( mAnchorView, Gravity.LEFT | Gravity.TOP, location[0] + mPosX, location[1] + mPosY );
	}

	public void dismiss()
	{
		if( mPopupWindow != null && mPopupWindow.isShowing() )
			mPopupWindow.dismiss();
	}

	public void PopupMenuFinalize()
	{
		dismiss();
		if( mRunButton != null )
			mRunButton.setOnClickListener( null );
		mRunButton = null;
		mPopupWindow = null;
		mAnchorView = null;
		mActivity = null;
	}

	private void runHyperlink()
	{
		if( mActivity == null || mHyperlinkInfo == null || mHyperlinkInfo.szHyperLink == null )
			return;
		// Nothing runs when USE_HYPERLINK() is false.
		if( !CMModelDefine.B.USE_HYPERLINK() )
			return;

		String strData = mHyperlinkInfo.szHyperLink;
		int dotdot_index = strData.indexOf( ":" );
		if( dotdot_index == -1 )
		{
			CMLog.e( LOG_CAT, "cannot run hyperlink - data: " + strData );
			return;
		}
		// Only the scheme is lowercased, since intent filters match schemes case-sensitively;
		// "HTTP:Path" becomes "http:Path".
		String s = strData.substring( 0, dotdot_index ).toLowerCase() + strData.substring( dotdot_index );
		try
		{
			Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( s ) );
			i.addCategory( Intent.CATEGORY_BROWSABLE );
			mActivity.startActivity( i );
		}
		catch( ActivityNotFoundException e )
		{
			// No app takes the link: it is logged and the show goes on.
			CMLog.e( LOG_CAT, "cannot run hyperlink - data: " + s );
		}
	}
}
