package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisviewer5.R;

public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE , E.EV_EDIT_OBJECT_BASE_TYPE , E.EV_EDIT_OBJECT_POINT_TYPE , E.EV_CARET_DIRECTION_TYPE , E.EV_TEXTMARK_DIRECTION_TYPE , E.EV_VIDEO_STATUS
{	
	private OBJECT_INFO					mObjectInfo = null;
	private OBJECT_TEXT_INFO			mTextInfo = null;	
	private OBJECT_RECT_INFO			mRectInfo = null;	
	private OBJECT_CELL_INFO			mCellInfo = null;
	private OBJECT_MULTI_INFO			mMultiInfo = null;	
	private View						mView = null;
	
	EvBaseViewerActivity mActivity = null;
	
	public Rect						rcVideoPlayBtn = null;
	
	private int[]						mSheetAutofilterInfo = null;
	private int[]						mSheetFormulaRangeInfo = null;
	private int[]						mSheetFormulaCursorRangeInfo = null;
	private int							m_nSheetFormulaRangeCount = 0;
	
	private class OBJECT_LINE_INFO
	{
		public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;
		
		public Point	startPoint	= new Point( 0,0 );
		public Point	endPoint 	= new Point( 0,0 );		
		public Point	startEditingPoint	= new Point( 0,0 );
		public Point	endEditingPoint 	= new Point( 0,0 );
		public int		rotateAngle		= 0;
		public int		pointImageSize 	= 35;
		
		public int		nAdjustHandleCnt	= -1;
		public int		nSmartGuidesCnt	= -1;
		
		public Point[]	ptAdjustControls;
		
		public OBJECT_LINE_INFO()
		{
			ptAdjustControls = new Point[MAX_ADJUSTHANDLE_ARRSIZE];
			for( int i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
				ptAdjustControls[i] = new Point( 0, 0 );
		}
		
		/**
		 * Counts reset to -1 rather than 0. pointImageSize and ptAdjustControls keep their values.
		 */
		public void SetInit()
		{
			startPoint.set(0, 0);
			endPoint.set(0, 0);
			startEditingPoint.set(0, 0);
			endEditingPoint.set(0, 0);
			rotateAngle		= 0;

			nAdjustHandleCnt	= -1;
			nSmartGuidesCnt	= -1;
		}
		
	};

	public class OBJECT_MULTIITEM_INFO
	{
		public int		mObjectType		= 0;
		public Point	startRangePoint	= new Point( 0,0 );
		public Point	endRangePoint	= new Point( 0,0 );
		public Point	editStartPoint	= new Point( 0,0 );
		public Point	editEndPoint	= new Point( 0,0 );
		public int		rotateAngle		= 0;
		public int		editRotateAngle	= 0;
		public int		bRotationEnabled	= 0;
		public int		bGroupEnabled	= 0;
		
		public void SetInit()
		{
			mObjectType		= 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			rotateAngle		= 0;
			editRotateAngle	= 0;
			bRotationEnabled	= 0;
			bGroupEnabled	= 0;
		}
		
		// Layout: type, range start/end, edit start/end, angles, rotation and group flags
		public void setData(int[] pointarray)
		{
			// The assert runs only when assertions are enabled. A shorter array otherwise throws
			// ArrayIndexOutOfBoundsException partway through and leaves the item half updated.
			assert pointarray.length == 13;
			
			mObjectType		= pointarray[0];
			startRangePoint.set(pointarray[1], pointarray[2]);
			endRangePoint.set(pointarray[3], pointarray[4]);
			editStartPoint.set(pointarray[5], pointarray[6]);
			editEndPoint.set(pointarray[7], pointarray[8]);
			rotateAngle		= pointarray[9];
			editRotateAngle	= pointarray[10];
			bRotationEnabled	= pointarray[11];
			bGroupEnabled	= pointarray[12];
		}
	};
	
	public class OBJECT_MULTI_INFO
	{
		public final int		MAX_OBJECT_MULTIITEM_INFO = 10;
		
		public int		nObjectCount	= 0;
		/**
		 * All slots are preallocated, so setData and SetInit reuse the same item objects.
		 */
		public OBJECT_MULTIITEM_INFO[]	mMultiItems = new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];
		public int		eEditing		= 0;
		
		public OBJECT_MULTI_INFO()
		{
			for( int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++)
				mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
		}
		
		public void SetInit()
		{
			nObjectCount	= 0;
			eEditing		= 0;
			for( int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++)
				mMultiItems[i].SetInit();
		}
		
		public void setData(int index, int[] pointarry)
		{
			// Indexes outside 0 to 9 are silently ignored.
			if( index >= 0 && index < MAX_OBJECT_MULTIITEM_INFO )
				mMultiItems[index].setData(pointarry);
		}
		
		public boolean isRotatable()
		{
			// Only the first nObjectCount items are checked; slots beyond that keep stale or reset
			// values.
			for (int i = 0; i < nObjectCount; i++)
			{
				if (mMultiItems[i].bRotationEnabled != 0)
					return true;
			}
			return false;
		}
		
		public boolean isGroupEnable()
		{
			for (int i = 0; i < nObjectCount; i++)
			{
				if (mMultiItems[i].bGroupEnabled != 0)
					return true;
			}
			return false;
		}
	};
	
	public boolean isPointInObject(int x, int y)
	{
		Rect rect = new Rect();
		 
		// mObjectInfo and the info object for its base type are dereferenced without null checks.
		// Rect.contains returns false for an empty or inverted rectangle, so reversed range points
		// never hit.
		switch (mObjectInfo.mBaseType)
		{
			case 1 :
				{
					switch (mObjectInfo.mObjectType)
					{
						case 1:
							{
								// The cell selection is widened by halfIconSize on every side.
								// With start (10,10), end (50,50) and halfIconSize 8, hits are
								// accepted from (2,2) up to, but not including, (58,58).
								rect.set( mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize , mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, 
										  mCellInfo.endSelectPoint.x   + mCellInfo.halfIconSize	, mCellInfo.endSelectPoint.y   + mCellInfo.halfIconSize);
								if ( rect.contains(x, y) )
									return true;
								else
									return false;
							}
						case 2:
							{
								rect.set( mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, 
										  mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize  ,	mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
								if ( rect.contains(x, y) )
									return true;
								else
									return false;
							}
					}
				}
				// Cell object types other than 1 and 2 fall through to false.
				break;
				
			case 2:
				{
					{
						rect.set(mRectInfo.startRangePoint.x , mRectInfo.startRangePoint.y , mRectInfo.endRangePoint.x , mRectInfo.endRangePoint.y);
						
						if (rect.contains(x, y))
							return true;
						else
							return false;
					}
				}
				
			case 3:
				{
					int top 	= mObjectInfo.startRangePoint.y;
					int bottom 	= mObjectInfo.endRangePoint.y;

					rect.set( mObjectInfo.startRangePoint.x, top, mObjectInfo.endRangePoint.x, bottom );

					if ( rect.contains(x, y) )
						return true;
					else
						return false;

				}
				
			case 4:
				{
					rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y,
							mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
					if ( rect.contains(x, y) )
						return true;
					else
						return false;
				}
				
			case 5:
				{
					// only the first item of a multi-selection is hit-tested
					for(int i = 0 ; i < mMultiInfo.nObjectCount ; i++)
					{
						if( i == 0 )
						{
							rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y, 
									 mMultiInfo.mMultiItems[i].endRangePoint.x  , 	mMultiInfo.mMultiItems[i].endRangePoint.y);
							if ( rect.contains(x,y) )
								return true;
						}
					}
					return false;
				}
		}
		return false; 
	}

	public void setFastMoveAction()
	{
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;
	}
	
	public boolean isMultiShape()
	{
		// An empty selection (nObjectCount 0) counts as all shapes; isMultiLine behaves the same
		// way.
		for (int i = 0; i < mMultiInfo.nObjectCount; i++)
		{
			if (mMultiInfo.mMultiItems[i].mObjectType != 6 && mMultiInfo.mMultiItems[i].mObjectType != 7)
			{
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isMultiLine()
	{
		for (int i = 0; i < mMultiInfo.nObjectCount; i++)
		{
			if (mMultiInfo.mMultiItems[i].mObjectType != 9)
			{
				return false;
			}
		}

		return true;
	}
	
	public boolean isGroupInMulti()
	{
		// Group membership is checked only when the current selection has type 31.
		if(mObjectInfo.mObjectType == 31)
		{
			for (int i = 0; i < mMultiInfo.nObjectCount; i++)
			{
				if (mMultiInfo.mMultiItems[i].mObjectType == 10)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isGroup()
	{
		return mObjectInfo.mObjectType == 10;
	}
	
	public boolean isGroupEnable()
	{
		return mMultiInfo.isGroupEnable();
	}

	public boolean isImageInMulti()
	{
		if(mObjectInfo.mObjectType == 31)
		{
			for (int i = 0; i < mMultiInfo.nObjectCount; i++)
			{
				if (mMultiInfo.mMultiItems[i].mObjectType == 5)
				{
					return true;
				}
			}
		}
		return false;		
	}
	
	public void moveCaret (EvInterface eif,int x, int y)
	{
		// Both actions use the same point, shifted 60 px above the touch.
		eif.IHIDAction(0, x, y - 60, 1000, 0, 0);
		eif.IHIDAction(2, x, y - 60, 0, 0, 0);
	}
	
	
	public void setSheetAutoFilterInfo(int[] info)
	{
		mSheetAutofilterInfo = info;
	}
	
	
	public void setSheetFormulaRangeRect(int[] info)
	{
		mSheetFormulaRangeInfo = info;
	}
	
	public void setSheetFormulaCursorRangeRect(int[] info)
	{
		mSheetFormulaCursorRangeInfo = info;
	}
	
	public void setSheetFormulaRangeCount(int a_nCount)
	{
		m_nSheetFormulaRangeCount = a_nCount;
	}
	
	public int getSheetFormulaRangeCount()
	{
		return m_nSheetFormulaRangeCount;
	}
	
	/**
	 * The source bitmap is recycled when a new one is created, so callers must use only the
	 * returned bitmap. With zero degrees, a null bitmap, or OutOfMemoryError, the input is
	 * returned unrotated.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) 
	{
	    if (degrees != 0 && b != null) 
	    {
	        Matrix m = new Matrix();
	        m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
	        try 
	        {
	            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	            if (b != b2) 
	            {
	                b.recycle();
	                b = b2;
	            }
	        } 
	        catch (OutOfMemoryError ex) 
	        {
	        }
	    } 
	    return b;
	}
	
	public int getPlaceHolderIcon(int x, int y)
	{
		Point center = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2,(mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2);
		
		if( mObjectInfo.mObjectType == 17 )
		{
			// Type 17 has one 80x80 hit area centred on the range. Type 18 splits a 160x160 area
			// into quadrants numbered 1 to 4, left to right and then top to bottom.
			Rect rect = new Rect(  center.x - 40, center.y - 40, center.x + 40, center.y + 40);
			
			if ( rect.contains(x, y) )
				return 1;
		}
		else if( mObjectInfo.mObjectType == 18 )
		{
			Rect rect;
			// Rect.contains includes left and top but excludes right and bottom. With the centre
			// at (100,100), the point (100,100) returns 4 and (99,99) returns 1.
			rect = new Rect( center.x - 80,	center.y - 80, center.x, center.y );
			if ( rect.contains(x, y) )
				return 1;
			rect.set( center.x, center.y - 80, center.x + 80, center.y);
			if ( rect.contains(x, y) )
				return 2;
			rect.set( center.x - 80, center.y, center.x, center.y + 80 );
			if ( rect.contains(x, y) )
				return 3;
			rect.set( center.x, center.y, center.x + 80, center.y + 80 );
			if ( rect.contains(x, y) )
				return 4;
		}
		
		return 0;
	}

	public OBJECT_TEXT_INFO getTextMarkInfo_for_popup()
	{
		return mTextInfo == null ? null : mTextInfo;
	}
	
	public int getVideoStatus()
	{
		// Assumes mActivity is a PPTMainActivity; any other activity throws ClassCastException. A
		// missing video manager reports status 0.
		return ((PPTMainActivity)mActivity).getVideoManager() == null ? 0 : ((PPTMainActivity)mActivity).getVideoManager().getVideoStatus();
	}

	public void initVideoInfo(int nStatus)
	{
		// Acts only when a play button has been recorded, and clears it so later taps no longer
		// hit it.
		if( nStatus == 0 && rcVideoPlayBtn != null )
		{
			((PPTMainActivity)mActivity).onStopVideo();
			rcVideoPlayBtn.setEmpty();
			rcVideoPlayBtn = null;
		}
	}
	
	private void drawVideoBtn(Canvas canvas, Resources resources, Point[] p)
	{
		Bitmap oBitmap = null;
		
		switch( getVideoStatus() )
		{
		// Case 0 has no break and falls into default. Only status 0 loads a bitmap, so every other
		// status reaches default with a null bitmap and draws nothing.
		case 0:
			oBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_play_normal);
			
		default:
			if( oBitmap != null )
			{
				Rect rcVideo = new Rect();
				int x1, x2, y1, y2;
				
				// Corners 1 and 3 can arrive in either order, so they are sorted into x1<=x2 and
				// y1<=y2 before the box is built.
				if(p[1].x > p[3].x)
				{
					x1 = p[3].x;
					x2 = p[1].x;
				}
				else
				{
					x2 = p[3].x;
					x1 = p[1].x;
				}
				
				if(p[1].y > p[3].y)
				{
					y1 = p[3].y;
					y2 = p[1].y;
				}
				else
				{
					y2 = p[3].y;
					y1 = p[1].y;
				}
				
				rcVideo.set(x1, y1, x2, y2);
				
				double nVideoWidth, nVideoHeight, nBtnWidth, nBtnHeight;
				
				{
					nVideoWidth = oBitmap.getWidth();
					nVideoHeight = oBitmap.getHeight();
					
					try
					{
						// a zero horizontal extent throws and falls back to the unrotated sizes
						if( Math.abs(p[9].y - p[5].y) / Math.abs(p[9].x - p[5].x) > 1 )
						{
							nVideoWidth = Math.sqrt( Math.pow(Math.abs(p[5].x - p[7].x),2) + Math.pow(Math.abs(p[5].y - p[7].y),2) );
							nVideoHeight = Math.sqrt( Math.pow(Math.abs(p[8].x - p[6].x),2) + Math.pow(Math.abs(p[8].y - p[6].y),2) );
							
							// In this branch the button is measured by its diagonal, so a 60x80
							// bitmap counts as 100x100 when checking whether it fits.
							nBtnWidth = Math.sqrt( Math.pow(oBitmap.getWidth(),2) + Math.pow(oBitmap.getHeight(),2) );
							nBtnHeight = nBtnWidth;
						}
						else
						{
							nVideoHeight = Math.sqrt( Math.pow(Math.abs(p[5].x - p[7].x),2) + Math.pow(Math.abs(p[5].y - p[7].y),2) );
							nVideoWidth = Math.sqrt( Math.pow(Math.abs(p[8].x - p[6].x),2) + Math.pow(Math.abs(p[8].y - p[6].y),2) );
							
							nBtnWidth = Math.sqrt( Math.pow(oBitmap.getWidth(),2) + Math.pow(oBitmap.getHeight(),2) );
							nBtnHeight = nBtnWidth;
						}
					}
					catch( java.lang.ArithmeticException e)
					{
						nVideoWidth = Math.sqrt( Math.pow(Math.abs(p[5].x - p[7].x),2) + Math.pow(Math.abs(p[5].y - p[7].y),2) );
						nVideoHeight = Math.sqrt( Math.pow(Math.abs(p[8].x - p[6].x),2) + Math.pow(Math.abs(p[8].y - p[6].y),2) );
						
						nBtnWidth = oBitmap.getWidth();
						nBtnHeight = oBitmap.getHeight();
					}

				}

				
				// If the video area is smaller than the button, rcVideoPlayBtn is cleared, so a
				// stale play-button rectangle is never hit-tested.
				if( nVideoWidth < nBtnWidth )
					rcVideoPlayBtn = null;
				else if( nVideoHeight < nBtnHeight )
					rcVideoPlayBtn = null;
				else if( oBitmap != null )
				{	
					// The button is centred in the normalized corner box. For example, x1=100,
					// x2=300 and a 60 px wide bitmap give 200-30=170.
					int nPosX = (((x2-x1)/2) + x1) - oBitmap.getWidth()/2;
					int nPosY = (((y2-y1)/2) + y1) - oBitmap.getHeight()/2;
					
					canvas.drawBitmap(oBitmap, nPosX, nPosY, null);
					
					if( rcVideoPlayBtn == null )
						rcVideoPlayBtn = new Rect();
					rcVideoPlayBtn.set(nPosX, nPosY, nPosX + oBitmap.getWidth(), nPosY + oBitmap.getHeight() );
					
					oBitmap.recycle();
				}
			}
			break;

		case 3: {
			
			break;
			}
		}
	}

	public void drawBaseRectAngleVideo(Canvas canvas, boolean bMultiSelectionMode)
	{		
		Resources resources = mView.getResources();
		Point[] p = mRectInfo.ptControls;
		boolean bPass = false;
		
		// The fill and edge overlay are drawn only while the video status is 0.
		if( getVideoStatus() == 0 )
		{
			this.drawTransBlueFillRect (canvas, p);
			bPass = drawTransBlueEdgeLine (canvas, resources, p);
			
			if(bPass == true)
				return;
		}

		if (!bMultiSelectionMode)
		{
			drawVideoBtn( canvas, resources, p );
		}
	}
	
	public void drawTransBlueFillRect (Canvas canvas, Point[] p)
	{
		if (!CMModelDefine.B.USE_TEXTMARK_REVERSE ()) {
			// F3.1 Paint object
			Paint paintFill = new Paint ();
			paintFill.setStyle (Paint.Style.FILL);
			
			// Objects of type 5 get a more opaque fill, with alpha 64 instead of 48.
			if (mObjectInfo.mObjectType == 5)
				paintFill.setARGB (64, 119, 181, 240);
			else
				paintFill.setARGB (48, 119, 181, 240);
			
			// F3.2 Path object
			Path fillPath = new Path ();
			fillPath.setFillType (Path.FillType.WINDING);
			
			// F3.3
			fillPath.moveTo (p[1].x, p[1].y);
			fillPath.lineTo (p[2].x, p[2].y);
			fillPath.lineTo (p[3].x, p[3].y);
			fillPath.lineTo (p[4].x, p[4].y);
			fillPath.lineTo (p[1].x, p[1].y);
			fillPath.close ();
			
			// F3.4 draw Path
			canvas.drawPath (fillPath, paintFill);
		}
	}

	public boolean drawTransBlueEdgeLine (Canvas canvas, Resources resources, Point[] p)
	{
		// F4.1 Paint object ( color & style )
		Paint paint = new Paint ();
		
		int iEdgeLineHorizontalStrokeWidth = 1;		
		int iEdgeLineVerticalStrokeWidth = 1;		
		paint.setColor (0xff1b80c7);
		
		
		// Stroke width becomes 2 only for angles within 15 degrees of horizontal or vertical.
		// Exact 0, 90, 180 and 270 keep width 1.
		if (( ( mRectInfo.rotateAngle > 345 && mRectInfo.rotateAngle < 360 ) ||
				( mRectInfo.rotateAngle > 0 && mRectInfo.rotateAngle < 15 )) ||
				 (( mRectInfo.rotateAngle > 165 && mRectInfo.rotateAngle < 180 ) ||
				( mRectInfo.rotateAngle > 180 && mRectInfo.rotateAngle < 195 )) )
			iEdgeLineHorizontalStrokeWidth = 2;
		else if (( ( mRectInfo.rotateAngle > 75 && mRectInfo.rotateAngle < 90 ) ||
				 ( mRectInfo.rotateAngle > 90 && mRectInfo.rotateAngle < 105 )) ||
				 (( mRectInfo.rotateAngle > 255 && mRectInfo.rotateAngle < 270 ) ||
				 ( mRectInfo.rotateAngle > 270 && mRectInfo.rotateAngle < 285 )) )
			iEdgeLineVerticalStrokeWidth = 2;
		
		if (!CMModelDefine.B.USE_TEXTMARK_REVERSE ())
		{
			// F4.3 draw EdgeLine
			paint.setColor (0xff1b80c7);
			paint.setStrokeWidth (iEdgeLineHorizontalStrokeWidth);
			canvas.drawLine (p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine (p[3].x, p[3].y, p[4].x, p[4].y, paint);
			
			paint.setStrokeWidth (iEdgeLineVerticalStrokeWidth);
			
			canvas.drawLine (p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine (p[4].x, p[4].y, p[1].x, p[1].y, paint);
		} 
		else
		{
			// The white 3 dp outline is drawn first and the 2 dp blue line on top of it, so
			// swapping the two passes would hide the blue line.
			float density = Utils.dipToPx(mActivity, 1.0f);
			// F4.4 Outline
			paint.setColor (0xffffffff);
			paint.setStrokeWidth (density * 3);
			canvas.drawCircle (p[1].x, p[1].y, density * 1.5f, paint);
			canvas.drawCircle (p[2].x, p[2].y, density * 1.5f, paint);
			canvas.drawCircle (p[3].x, p[3].y, density * 1.5f, paint);
			canvas.drawCircle (p[4].x, p[4].y, density * 1.5f, paint);
			canvas.drawLine (p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine (p[3].x, p[3].y, p[4].x, p[4].y, paint);
			canvas.drawLine (p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine (p[4].x, p[4].y, p[1].x, p[1].y, paint);
			
			// F4.5 Inline
			paint.setColor (0xff3172bb);
			paint.setStrokeWidth (density * 2);
			canvas.drawCircle (p[1].x, p[1].y, density, paint);
			canvas.drawCircle (p[2].x, p[2].y, density, paint);
			canvas.drawCircle (p[3].x, p[3].y, density, paint);
			canvas.drawCircle (p[4].x, p[4].y, density, paint);
			canvas.drawLine (p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine (p[3].x, p[3].y, p[4].x, p[4].y, paint);
			canvas.drawLine (p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine (p[4].x, p[4].y, p[1].x, p[1].y, paint);
		}
		
		boolean flag = false;
		
		// Returns true only in viewer mode. drawBaseRectAngleVideo then skips its own drawVideoBtn
		// call, so the button is not drawn twice.
		if( mActivity.IsViewerMode() == true )
		{
			flag = true;
			
			if( mActivity.getDocType() == 3 )
			{
				if( mObjectInfo.mObjectType == 16 && getVideoStatus() == 0 )
					drawVideoBtn( canvas, resources, p );
			}
		}
		return flag;
	}
}
