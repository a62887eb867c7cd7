package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS
{
				
	static final int ACTION_DOWN_TEXT_ONLY		= 1000;
	static final int BLANK_OBJECT_CAMERA		= 2;
	static final int BLANK_OBJECT_IMAGE			= 1;
	static final int BLANK_OBJECT_MOVIE			= 3;
	static final int BLANK_OBJECT_NONE			= 0;
	static final int BLANK_OBJECT_VEDIO			= 4;
	
	private OBJECT_INFO			mObjectInfo		= null;
	private OBJECT_TEXT_INFO	mTextInfo		= null;
	private OBJECT_RECT_INFO	mRectInfo		= null;
	private OBJECT_LINE_INFO	mLineInfo		= null;
	private OBJECT_MULTI_INFO	mMultiInfo		= null;
	private OBJECT_CELL_INFO	mCellInfo		= null;
	private OBJECT_GRAPATT_INFO	mGrapAttInfo	= null;
	
	private View mView = null;
	EvBaseViewerActivity mActivity = null;
	private EvGestureCallback mListener		= null;
	public EvBaseGestureProc	mGestureProc= null;
		
	private Point mTouchDown = new Point(-1, -1);
	
	private int mDocType = 4;
	
	public Rect	rcVideoPlayBtn			= null;
	
	private int [] mSheetAutofilterInfo = null;
	
	private int [] mSheetFormulaRangeInfo = null;
	private int [] mSheetFormulaCursorRangeInfo = null;
	private int	   m_nSheetFormulaRangeCount = 0;
	
	boolean bPressedFilterBtn = false;
	
	EvObjectProc(View view, EvGestureCallback listener, EvBaseGestureProc bgp)
	{
		mView = view;
		// The view's context must be an EvBaseViewerActivity, or this cast throws
		// ClassCastException.
		mActivity = (EvBaseViewerActivity)mView.getContext();
		
		Resources resources = view.getContext().getResources();
		
		mObjectInfo = new OBJECT_INFO();
		mTextInfo 	= new OBJECT_TEXT_INFO();
		
		// Each bitmap is decoded only to read its pixel size and is recycled right away, so no
		// bitmap is held after construction.
		Bitmap bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_txtselection_bar );
		mTextInfo.barWidth = bitmap.getWidth();
		bitmap.recycle();
				
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_txtselection_top_normal );
		mTextInfo.iconSize.x = bitmap.getWidth();
		mTextInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mRectInfo 	= new OBJECT_RECT_INFO();
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_scale_normal );
		mRectInfo.iconSize.x = bitmap.getWidth();
		mRectInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mLineInfo	= new OBJECT_LINE_INFO();
		// Line end-point handles take their size from the rectangle scale icon's width.
		mLineInfo.pointImageSize = mRectInfo.iconSize.x;
		
		mCellInfo 	= new OBJECT_CELL_INFO();
	
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_selection_normal );
		// Integer division rounds down, so an icon 41 pixels wide gives 20.
		mCellInfo.halfIconSize = bitmap.getWidth() / 2;	
		bitmap.recycle();
		
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.sheet_width_normal );
		mCellInfo.halfSheetIconSize = bitmap.getWidth() / 2;	
		bitmap.recycle();
		
		mGrapAttInfo = new OBJECT_GRAPATT_INFO();
		
		mMultiInfo	= new OBJECT_MULTI_INFO();
		
		mListener = listener;				
		mGestureProc= bgp;
	}
	
	/**
	 * After this runs, unsetObjetInfo() throws NullPointerException because mObjectInfo is null.
	 */
	public void EvObjectProcfinalize()
	{
		mObjectInfo		= null;
		mTextInfo		= null;
		mRectInfo		= null;
		mLineInfo		= null;
		mCellInfo		= null;
		
		mGestureProc 	= null;
		
		mView 			= null;
		mListener		= null;
		mSheetAutofilterInfo = null;
		mActivity = null;
	}
	
	/**
	 * Only the info matching the current base type is reset; unknown base types skip straight to
	 * the common resets.
	 */
	public void unsetObjetInfo(){
		switch(mObjectInfo.mBaseType)
		{
		case 3:
			mTextInfo.SetInit();
			break;
		case 2:
			mRectInfo.SetInit();
			break;
		case 4:
			mLineInfo.SetInit();
			break;
		case 5:
			mMultiInfo.SetInit();
			break;
		case 1:
			mCellInfo.SetInit();
			break;
		default:
			break;		
		}
		// This comes after the switch, which reads mBaseType before the object info is reset.
		mObjectInfo.SetInit();
		mGrapAttInfo.SetInit();
	}
		
}
