/*
 * Holds the document engine's current selection, draws its selection frame and handles on a
 * Canvas, and hit-tests touches against those handles. setObjectInfo turns an
 * EV.EDITOR_OBJECT_POINTARRAY into a base type through GetObjectBaseType. It clears the old holder
 * when the base type changes, then fills the holder for the new one (text, rect, line, cell or
 * multi) with screen coordinates and precomputed handle positions. drawObjectProc later switches
 * on the same base type to pick a drawing routine. checkObjectPoint records the touch-down point
 * and stores the touched handle in mSelectedImage, which the drawing code uses to choose pressed
 * images and which FlingObjCtrl and checkPopupShow read. setObjectInfo must therefore run for a
 * selection before it is drawn or hit-tested.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisviewer5.R;
import java.util.Arrays;

/**
 * One instance serves one view. The seven holder objects are created once in the constructor and
 * are reset in place rather than replaced, so references returned by the getters stay tied to the
 * live selection. EvObjectProcfinalize drops most of them.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS
{
				
	static final int ACTION_DOWN_TEXT_ONLY		= 1000;
	static final int BLANK_OBJECT_CAMERA		= 2;
	static final int BLANK_OBJECT_IMAGE			= 1;
	static final int BLANK_OBJECT_MOVIE			= 3;
	static final int BLANK_OBJECT_NONE			= 0;
	static final int BLANK_OBJECT_VEDIO			= 4;
	
	private OBJECT_INFO			mObjectInfo		= null;		// 현재 대상 객체
	private OBJECT_TEXT_INFO	mTextInfo		= null;
	/**
	 * Shared by shape (base 2) and pen (base 6) selections. Line selections (base 4) also store
	 * their smart guides and animation order here, and drawBaseLine reads the animation order from
	 * this holder.
	 */
	private OBJECT_RECT_INFO	mRectInfo		= null;
	private OBJECT_LINE_INFO	mLineInfo		= null;
	/**
	 * Filled for base types 5 and 7. Only the first nObjectCount items of its fixed pool of ten
	 * hold current data.
	 */
	private OBJECT_MULTI_INFO	mMultiInfo		= null;
	private OBJECT_CELL_INFO	mCellInfo		= null;		// Cell 객체 Info
	/**
	 * Graphic attribute flags. setObjectInfo rewrites them for every non-empty selection and
	 * unsetObjetInfo clears them.
	 */
	private OBJECT_GRAPATT_INFO	mGrapAttInfo	= null;
	
	private View mView = null;		// 현재 작업하고 있는 객체
	/**
	 * The same object as mView's context. The constructor casts it, so the view has to live in an
	 * EvBaseViewerActivity; other contexts throw ClassCastException at construction.
	 */
	EvBaseViewerActivity mActivity = null;
	/**
	 * Receives ActivityMsgProc(2, ...) with the touched handle box whenever checkObjectPoint
	 * leaves bDraw set.
	 */
	private EvGestureCallback mListener		= null;
	public EvBaseGestureProc	mGestureProc= null;
		
	/**
	 * Screen point of the last touch-down passed to checkObjectPoint, or (-1, -1) after a
	 * touch-up. FlingObjCtrl and checkPopupShow compare later touches against it.
	 */
	private Point mTouchDown = new Point(-1, -1);
	
	/**
	 * Stays 4 until setDocType is called. The value 2 makes the cell drawing read sheet protection
	 * and suppresses the shape double-tap toast. The value 3 makes drawObjectProc reset the video
	 * button first and lets checkPopupShow show the popup with no selection.
	 */
	private int mDocType = 4;
	
	// 슬라이드 미리보기용 비디오 재생 버튼 영역..
	public Rect	rcVideoPlayBtn			= null;
	
	// 시트 자동필터 버튼 영역 (left, top, right, bottom 순으로 반복)
	private int [] mSheetAutofilterInfo = null;
	
	private int [] mSheetFormulaRangeInfo = null;
	/**
	 * Flat array that drawSheetFormulaCursorRange reads four ints at a time as left, top, right,
	 * bottom. The setter stores the caller's array itself, so later writes to it by the caller
	 * show up here.
	 */
	private int [] mSheetFormulaCursorRangeInfo = null;
	/**
	 * Only stored and returned through the count setter and getter; nothing in this class iterates
	 * with it.
	 */
	private int	   m_nSheetFormulaRangeCount = 0;
	
	/**
	 * A single press flag for all autofilter buttons. When it is true, every button is drawn with
	 * the pressed bitmap, not just the one under the finger.
	 */
	boolean bPressedFilterBtn = false;
	
	/**
	 * Measures the handle bitmaps once, so that hit boxes and handle positions can be computed
	 * later without decoding. Each bitmap is recycled as soon as its size has been read. The
	 * listener and gesture processor are only stored here; the constructor does not call them.
	 */
	EvObjectProc(View view, EvGestureCallback listener, EvBaseGestureProc bgp)
	{
		mView = view;
		mActivity = (EvBaseViewerActivity)mView.getContext();
		
		Resources resources = view.getContext().getResources();
		
		mObjectInfo = new OBJECT_INFO();
		mTextInfo 	= new OBJECT_TEXT_INFO();
		
		// Only the width of the bar image is kept. It shifts the text handle images so they line
		// up with the caret line in setObjectInfo and in the text hit boxes of checkObjectPoint.
		Bitmap bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_txtselection_bar );
		mTextInfo.barWidth = bitmap.getWidth();
		bitmap.recycle();
				
		// This one size is used for every text handle orientation. The sideways layouts in
		// setObjectInfo swap its x and y, because the image is turned a quarter turn there.
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_txtselection_top_normal );
		mTextInfo.iconSize.x = bitmap.getWidth();
		mTextInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mRectInfo 	= new OBJECT_RECT_INFO();
		// Corner handle size. Handles are centred with its halves, and shapes and pens get a hit
		// radius of iconSize.x/2 + 5 in checkObjectPoint; for a 40 px icon that is 25 px.
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_scale_normal );
		mRectInfo.iconSize.x = bitmap.getWidth();
		mRectInfo.iconSize.y = bitmap.getHeight();
		bitmap.recycle();
		
		mLineInfo	= new OBJECT_LINE_INFO();
		// Line end handles reuse the corner handle width, which replaces the default of 35 set in
		// OBJECT_LINE_INFO. Both the centring offset and the hit radius in checkObjectPoint come
		// from this value.
		mLineInfo.pointImageSize = mRectInfo.iconSize.x;
		
		mCellInfo 	= new OBJECT_CELL_INFO();
	
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.touch_selection_normal );
		// Half widths are stored because every cell icon is drawn centred on its anchor point.
		// isPointInObject also uses halfIconSize to widen the cell hit box.
		mCellInfo.halfIconSize = bitmap.getWidth() / 2;	
		bitmap.recycle();
		
		bitmap = BitmapFactory.decodeResource( resources, R.drawable.sheet_width_normal );
		// Half width of the row and column resize icons, which drawBaseCell uses to centre them on
		// BottomPoint and RightPoint for cell types 11 and 12.
		mCellInfo.halfSheetIconSize = bitmap.getWidth() / 2;	
		bitmap.recycle();
		
		mGrapAttInfo = new OBJECT_GRAPATT_INFO();
		
		mMultiInfo	= new OBJECT_MULTI_INFO();
		
		mListener = listener;				
		mGestureProc= bgp;
	}
	
	/**
	 * Drops references so that the view and activity are no longer reachable from here. Most other
	 * methods dereference mObjectInfo or the holders and would throw NullPointerException after
	 * this. mMultiInfo and mGrapAttInfo are not cleared.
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
	 * Resets the holder that belongs to the current base type before clearing mObjectInfo.
	 * mObjectInfo.mBaseType is the only record of which holder is filled, so doing these steps in
	 * the other order would always land in the default branch. Base types 6 and 7 have no case, so
	 * after a pen selection the rect and multi holders keep their data until they are overwritten.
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
		// OBJECT_INFO.SetInit leaves bClipEnable and the clip points as they were, so a cleared
		// selection still carries the last clip flag into drawObjectProc until the next
		// setObjectInfo.
		mObjectInfo.SetInit();
		mGrapAttInfo.SetInit();
	}

    // Copies the engine's object selection data into the matching info holder for the object's base type.
    public void setObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
    {

        // A null object clears the whole selection, which has the same effect as an unrecognised
        // type further below.
        if(object == null)
        {
            unsetObjetInfo();
        }
        else
        {
            // The low 12 bits are the engine object type. Bit 0x1000 of the same field is read
            // separately in the cell branch for type 2.
            int obj_type = object.ptObjRange.nObjectType & 0xfff;
            int base_type = GetObjectBaseType(obj_type);

            // A count above 1 overrides the single-object type. For example, three shapes give
            // base 5 with type 31, and three pen strokes (base 6) give base 7 with type 31.
            if(object.nMultiObj > 1)
            {
                // Multiple selection: keep pen selections apart from the other multi selections.
                base_type = (base_type == 6 ? 7 : 5);
                // 31 is the type value that checkPopupShow, isGroupInMulti and isImageInMulti
                // check for when they detect a multi-selection.
                obj_type = 31;
            }

            // Base type 0 comes from a type that GetObjectBaseType does not list. The selection is
            // then cleared instead of being stored.
            if(base_type == 0)
            {
                int nbasetype = mObjectInfo.mBaseType;
                unsetObjetInfo();
            }
            else
            {
                // When the base type changes, the old holder is cleared first. For the same base
                // type, the holder is overwritten field by field, and any field not rewritten
                // below keeps its value from the previous selection.
                if(mObjectInfo.mBaseType != base_type )
                {
                    unsetObjetInfo();
                }

                // The common fields are copied for every base type before the per-type switch,
                // because the switch reads them back. For example, the shape branch picks its
                // corners from eEditing and the editing points stored here.
                mObjectInfo.mObjectType = obj_type;
                mObjectInfo.mBaseType = base_type;
                mObjectInfo.startRangePoint.set(object.ptObjRange.startPoint.x,object.ptObjRange.startPoint.y);
                mObjectInfo.endRangePoint.set(object.ptObjRange.endPoint.x,object.ptObjRange.endPoint.y);
                mObjectInfo.sObjectSize.set( object.ptObjRange.sObjectSize.x, object.ptObjRange.sObjectSize.y );
                mObjectInfo.eEditing = object.ptObjRange.eEditing;
                mObjectInfo.editStartPoint.set( object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y );
                mObjectInfo.editEndPoint.set( object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y );
                mObjectInfo.clipStartPoint.set( object.clipStart.x, object.clipStart.y );
                mObjectInfo.clipEndPoint.set( object.clipEnd.x, object.clipEnd.y );
                // The engine reports the clip flag as an int, and any non-zero value enables
                // clipping in drawObjectProc.
                mObjectInfo.bClipEnable = (object.bClipEnable == 0 ? false : true);
                mObjectInfo.bGroupEnabled = object.ptObjRange.bGroupEnabled;
                // These flags are refreshed for every stored selection, including cells and text,
                // so getGrapAttInfo always reflects the latest object.
                mGrapAttInfo.setDML(object.ptObjRange.bDML);
                mGrapAttInfo.setSupport3D(object.ptObjRange.bSupport3D);
                mGrapAttInfo.set2007DocxVML(object.ptObjRange.b2007DocxVML);
                mGrapAttInfo.setSupport3DBevel(object.ptObjRange.bSupport3DBevel);
                mGrapAttInfo.set3D(object.ptObjRange.b3D);

                switch(mObjectInfo.mBaseType)
                {
                // Text selection. The start and end handle images are placed around the two caret
                // points according to the mark direction reported by the engine, and the drawable
                // pair for each handle is chosen to match that direction.
                case 3:
                    int startX = object.ptObjRange.startPoint.x;
                    int startY = object.ptObjRange.startPoint.y;

                    int startMarkDirection = object.ptObjRange.startMarkDirection;
                    // Start direction 3 puts the image to the right, with width iconSize.y and
                    // height iconSize.x because it is drawn sideways. With icon 30x40, bar 4 and
                    // start (100,200), the rect is (100,174,140,204).
                    if(startMarkDirection == 3)
                    {
                        mTextInfo.startImageRect.set( startX , startY-mTextInfo.iconSize.x+mTextInfo.barWidth,
                                startX+mTextInfo.iconSize.y , startY+mTextInfo.barWidth );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_right_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_right_top_pressedl;
                    }
                    else if(startMarkDirection == 2)
                    {
                        // Direction 2 hangs the sideways image to the left and downward, starting
                        // barWidth above the caret point.
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.y , startY-mTextInfo.barWidth,
                                startX , startY-mTextInfo.barWidth+mTextInfo.iconSize.x );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_left_bottom_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_left_bottom_pressed;
                    }
                    else if(startMarkDirection == 4)
                    {
                        // Direction 4 puts the sideways image to the left, with its bottom edge
                        // barWidth below the caret point.
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.y , startY-mTextInfo.iconSize.x+mTextInfo.barWidth,
                                startX , startY+mTextInfo.barWidth );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_left_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_left_top_pressed;
                    }
                    else
                    {
                        // Default start placement sits above and to the left, with the right edge
                        // barWidth past the point. With icon 30x40, bar 4 and start (100,200), the
                        // rect is (74,160,104,200).
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.x+mTextInfo.barWidth, startY-mTextInfo.iconSize.y,
                                startX+mTextInfo.barWidth, startY );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_top_pressed;
                    }

                    int endX = object.ptObjRange.endPoint.x;
                    int endY = object.ptObjRange.endPoint.y;

                    int endMarkDirection = object.ptObjRange.endMarkDirection;
                    // The end handle uses its own direction codes: 2 left-bottom, 3 right-top, 5
                    // right-bottom, anything else below. These mirror the start offsets.
                    if(endMarkDirection == 2)
                    {
                        mTextInfo.endImageRect.set( endX-mTextInfo.iconSize.y , endY-mTextInfo.barWidth,
                                endX , endY-mTextInfo.barWidth+mTextInfo.iconSize.x );
                        mTextInfo.endNormalId = R.drawable.touch_txtselection_left_bottom_normal;
                        mTextInfo.endPressedId = R.drawable.touch_txtselection_left_bottom_pressed;
                    }
                    else if(endMarkDirection == 3 )
                    {
                        mTextInfo.endImageRect.set( endX , endY-mTextInfo.iconSize.x+mTextInfo.barWidth,
                                endX+mTextInfo.iconSize.y , endY+mTextInfo.barWidth );
                        mTextInfo.endNormalId = R.drawable.touch_txtselection_right_top_normal;
                        mTextInfo.endPressedId = R.drawable.touch_txtselection_right_top_pressedl;
                    }
                    else if(endMarkDirection == 5)
                    {
                        mTextInfo.endImageRect.set( endX , endY-mTextInfo.barWidth,
                                endX+mTextInfo.iconSize.y , endY-mTextInfo.barWidth+mTextInfo.iconSize.x );
                        mTextInfo.endNormalId = R.drawable.touch_txtselection_right_bottom_normal;
                        mTextInfo.endPressedId = R.drawable.touch_txtselection_right_bottom_pressed;
                    }
                    else
                    {
                        // Default end placement sits below and to the right, with the left edge
                        // barWidth before the point. With icon 30x40, bar 4 and end (300,220), the
                        // rect is (296,220,326,260).
                        mTextInfo.endImageRect.set( endX-mTextInfo.barWidth , endY,
                                endX-mTextInfo.barWidth+mTextInfo.iconSize.x , endY+mTextInfo.iconSize.y );
                        mTextInfo.endNormalId = R.drawable.touch_txtselection_bottom_normal;
                        mTextInfo.endPressedId = R.drawable.touch_txtselection_bottom_pressed;
                    }

                    // A type 0 first point turns the handle images off. Only
                    // OBJECT_TEXT_INFO.SetInit turns them back on, and it runs only when the
                    // selection is cleared or the base type changes, so consecutive text
                    // selections keep the flag false.
                    if( object.ptObjPoint[0].nObjectType == 0 )
                    {
                        mTextInfo.mIsDrawBar = false;
                    }
                    // Engine count of marked rectangles. The holder has room for 300 rectangles of
                    // four shorts each, so the count is capped before the coordinates are
                    // requested.
                    int markingRectCount = object.ptObjRange.nMarkingRectCount;

                    if( markingRectCount > 0 )
                    {
                        if( markingRectCount > 300 )
                        {
                            markingRectCount = 300;
                        }
                        // Requests markingRectCount * 4 values, at most 1200, which is exactly the
                        // array length. The return value is used as the rectangle count that
                        // drawBaseTextMark iterates, reading left, top, right, bottom per
                        // rectangle.
                        mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo( mTextInfo.mTextRectInfos, markingRectCount * 4 );
                    }
                    else
                    {
                        mTextInfo.nTextRectCount = 0;
                    }

                    // Passes the marked areas on only when getMWDnD returns an object; otherwise
                    // the text selection is stored without it.
                    if( mActivity.getMWDnD() != null )
                    {
                        mActivity.getMWDnD().setLastTextMarkArea( mTextInfo.nTextRectCount, mTextInfo.mTextRectInfos );
                    }
                    break;

                // Shape selection. The code picks which corner pair frames the object and at what
                // angle, then precomputes the nine control points that drawBaseRectAngle and
                // checkObjectPoint use.
                case 2:
                    mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
                    mRectInfo.bPureImage = object.ptObjRange.bPureImage;

                    // eEditing 0 frames the object range. Values 1 and 2 frame the in-progress
                    // editing box. Value 3 keeps the object range but turns it by the editing
                    // angle, so the frame follows a live rotation. Any other value leaves the
                    // previous corners in place.
                    if( mObjectInfo.eEditing == 0 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x,
                                mObjectInfo.startRangePoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x,
                                mObjectInfo.endRangePoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }
                    else if( mObjectInfo.eEditing == 1 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x,
                                mObjectInfo.editStartPoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x,
                                mObjectInfo.editEndPoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }
                    else if( mObjectInfo.eEditing == 2 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x,
                                mObjectInfo.editStartPoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x,
                                        mObjectInfo.editEndPoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }
                    else if( mObjectInfo.eEditing == 3 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x,
                                mObjectInfo.startRangePoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x,
                                mObjectInfo.endRangePoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
                    }

                    // Corners are built in unrotated order LT, RT, RB, LB. ptControls 1 to 4
                    // follow this order, 5 to 8 are the edge midpoints starting at the top, and 9
                    // is the rotation handle, matching the PT_ constants in OBJECT_RECT_INFO.
                    PointF LTPoint = new PointF( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
                    PointF RTPoint = new PointF( mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
                    PointF RBPoint = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
                    PointF LBPoint = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );

                    if( mActivity.getMWDnD() != null )
                    {
                        mActivity.getMWDnD().setLastSelectedRect( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
                                mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
                    }

                    // Rotation handle sits above the top edge.
                    PointF ROTPoint = new PointF( (LTPoint.x+RTPoint.x)/2, LTPoint.y-55);

                    // Every corner and the rotation handle are turned about the box centre, so the
                    // handle stays 55 px off the top edge after turning. For example, a 100x50 box
                    // at (0,0) turned 90 degrees about (50,25) moves LT from (0,0) to (75,-25).
                    if(mRectInfo.rotateAngle != 0)
                    {
                        PointF rectCenter = new PointF((LTPoint.x+RTPoint.x)/2 , (RTPoint.y+RBPoint.y)/2);

                        LTPoint = getRotatePoint(LTPoint,rectCenter,mRectInfo.rotateAngle);
                        RTPoint = getRotatePoint(RTPoint,rectCenter,mRectInfo.rotateAngle);
                        RBPoint = getRotatePoint(RBPoint,rectCenter,mRectInfo.rotateAngle);
                        LBPoint = getRotatePoint(LBPoint,rectCenter,mRectInfo.rotateAngle);

                        ROTPoint = getRotatePoint(ROTPoint,rectCenter,mRectInfo.rotateAngle);
                    }

                    // Midpoints are taken from the already rotated corners, so they lie on the
                    // turned edges without a second rotation.
                    PointF TMPoint = new PointF((LTPoint.x+RTPoint.x)/2,(LTPoint.y+RTPoint.y)/2);
                    PointF RMPoint = new PointF((RTPoint.x+RBPoint.x)/2,(RTPoint.y+RBPoint.y)/2);
                    PointF BMPoint = new PointF((RBPoint.x+LBPoint.x)/2,(RBPoint.y+LBPoint.y)/2);
                    PointF LMPoint = new PointF((LBPoint.x+LTPoint.x)/2,(LBPoint.y+LTPoint.y)/2);

                    // Adding 0.5 before the int cast rounds non-negative coordinates to the
                    // nearest pixel. Negative values are cut toward zero instead, so -0.8 becomes
                    // 0.
                    mRectInfo.ptControls[1].set((int)(LTPoint.x+0.5f),(int)(LTPoint.y+0.5f));
                    mRectInfo.ptControls[2].set((int)(RTPoint.x+0.5f),(int)(RTPoint.y+0.5f));
                    mRectInfo.ptControls[3].set((int)(RBPoint.x+0.5f),(int)(RBPoint.y+0.5f));
                    mRectInfo.ptControls[4].set((int)(LBPoint.x+0.5f),(int)(LBPoint.y+0.5f));
                    mRectInfo.ptControls[5].set((int)(TMPoint.x+0.5f),(int)(TMPoint.y+0.5f));
                    mRectInfo.ptControls[6].set((int)(RMPoint.x+0.5f),(int)(RMPoint.y+0.5f));
                    mRectInfo.ptControls[7].set((int)(BMPoint.x+0.5f),(int)(BMPoint.y+0.5f));
                    mRectInfo.ptControls[8].set((int)(LMPoint.x+0.5f),(int)(LMPoint.y+0.5f));
                    mRectInfo.ptControls[9].set((int)(ROTPoint.x+0.5f),(int)(ROTPoint.y+0.5f));

                    // Smart guides are copied at full capacity, six entries, whatever the count.
                    // The count alone decides how many the drawing code draws, and the source
                    // arrays must hold at least six entries.
                    mRectInfo.nSmartGuidesCnt   = object.nSmartGuidesCnt;

                    for( int i=0; i<6; i++ )
                    {
                        mRectInfo.ptSmartGuidesType[i]      = object.ptSmartGuidesType[i];
                        mRectInfo.ptSmartGuidesStart[i].x   = object.ptSmartGuidesStart[i].x;
                        mRectInfo.ptSmartGuidesStart[i].y   = object.ptSmartGuidesStart[i].y;
                        mRectInfo.ptSmartGuidesEnd[i].x   = object.ptSmartGuidesEnd[i].x;
                        mRectInfo.ptSmartGuidesEnd[i].y   = object.ptSmartGuidesEnd[i].y;
                    }

                    // Ten adjust handle points are always copied. The source array must therefore
                    // have at least ten entries even when fewer handles exist.
                    mRectInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;

                    for( int i=0; i<10; i++ )
                    {
                        mRectInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
                        mRectInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y;
                    }

                    // Animation order numbers are copied ten at a time. drawBaseRectAngle uses
                    // each one as an index into a ten-slot counter, so each must lie between 0 and
                    // 9.
                    mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;

                    for( int i=0; i<10; i++ )
                    {
                        mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
                    }

                    // While any edit is in progress, the adjust handles and animation badges are
                    // hidden by setting their counts to -1. Each drawing block only runs for a
                    // count above 0.
                    if(mObjectInfo.eEditing != 0)
                    {
                        mRectInfo.nAdjustHandleCnt = -1;
                        mRectInfo.nAnimationOrderCnt = -1;
                    }
                    break;

                // Cell-type selection. The range points become the selection box, and the object
                // type decides which extra anchors (autofill, resize handles, fill rectangles) are
                // set.
                case 1:
                    mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x,mObjectInfo.startRangePoint.y);
                    mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);

                    switch(mObjectInfo.mObjectType)
                    {
                    // Each of the two object points either sets the LT region (point type 6) or
                    // the RB region (types 4 and 7), or clears both (type 0). An unknown type
                    // clears the corner that the other point does not own. For example, point 0 of
                    // type 6 and point 1 of type 7 set LT from point 0 and RB from point 1.
                    case 1:
                        // Determine the auto fill range from the object point types.
                        switch( object.ptObjPoint[0].nObjectType )
                        {
                        case 0:
                            mCellInfo.LTRegionPoint.set( 0, 0 );
                            mCellInfo.RBRegionPoint.set( 0, 0 );
                            break;
                        case 4:
                            mCellInfo.RBRegionPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                            break;
                        case 6:
                            mCellInfo.LTRegionPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                            break;
                        case 7:
                            mCellInfo.RBRegionPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                            break;
                        default:
                            if( object.ptObjPoint[1].nObjectType == 6 )
                            {
                                mCellInfo.RBRegionPoint.set( 0, 0 );
                            }
                            else if( object.ptObjPoint[1].nObjectType == 7 )
                            {
                                mCellInfo.LTRegionPoint.set( 0, 0 );
                            }
                            break;
                        }

                        // The second point is processed after the first, so when both points name
                        // the same corner, the second one's value is the one kept.
                        switch( object.ptObjPoint[1].nObjectType )
                        {
                            case 0:
                                mCellInfo.LTRegionPoint.set( 0, 0 );
                                mCellInfo.RBRegionPoint.set( 0, 0 );
                                break;
                            case 4:
                                mCellInfo.RBRegionPoint.set( object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y );
                                break;
                            case 6:
                                mCellInfo.LTRegionPoint.set( object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y );
                                break;
                            case 7:
                                mCellInfo.RBRegionPoint.set( object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y );
                                break;
                            default:
                                if( object.ptObjPoint[0].nObjectType == 6 )
                                {
                                    mCellInfo.RBRegionPoint.set( 0, 0 );
                                }
                                else if( object.ptObjPoint[0].nObjectType == 7 )
                                {
                                    mCellInfo.LTRegionPoint.set( 0, 0 );
                                }
                                break;
                        }

                        // Both autofill flags follow one rule: they are true when either point is
                        // of type 4, and false otherwise.
                        if( object.ptObjPoint[0].nObjectType == 4 ||
                                object.ptObjPoint[1].nObjectType == 4 )
                        {
                            mCellInfo.bLTAutoFill = true;
                            mCellInfo.bRBAutoFill = true;
                        }
                        else
                        {
                            mCellInfo.bLTAutoFill = false;
                            mCellInfo.bRBAutoFill = false;
                        }
                        break;

                    // The LT region anchor is placed on the selection end point. The right and
                    // bottom resize handles come from the first two object points. When the engine
                    // reports no points, they go to (-100,-100), left of and above the view, where
                    // no touch on the view reaches them.
                    case 2:
                        mCellInfo.LTRegionPoint.set( mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y );

                        if( object.nObjPointCnt != 0 )
                        {
                            mCellInfo.RightPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                        }
                        else
                        {
                            mCellInfo.RightPoint.set( -100, -100 );
                        }

                        if( object.nObjPointCnt != 0 )
                        {
                            mCellInfo.BottomPoint.set( object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y );
                        }
                        else
                        {
                            mCellInfo.BottomPoint.set( -100, -100 );
                        }
                        // Bit 0x1000 marks the end selection icon as pressed. drawBaseCell draws
                        // the end icon pressed and the start icon normal when mSelectedImage is 3.
                        if( (object.ptObjRange.nObjectType & 0x1000) != 0 )
                        {
                            mObjectInfo.mSelectedImage = 3;
                        }

                        // Engine count of cell rectangles, capped at 600. At four shorts each, 600
                        // rectangles fill the 2400-slot mCellRectInfos array exactly.
                        int cellMarkCnt = object.ptObjRange.nMarkingRectCount;
                        if( cellMarkCnt > 0 )
                        {
                            if( cellMarkCnt > 600 )
                            {
                                cellMarkCnt = 600;
                            }
                            mCellInfo.nCellRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos, cellMarkCnt * 4);
                        }
                        else
                        {
                            mCellInfo.nCellRectCount = 0;
                        }

                        break;

                    // Types 11 and 12 carry a single resize handle, taken from the first object
                    // point. BottomPoint is used for type 11 and RightPoint for type 12.
                    case 11:
                        mCellInfo.BottomPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                        break;

                    case 12:
                        mCellInfo.RightPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y );
                        break;

                    case 32:
                    case 80:
                        mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
                        mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
                        break;

                    case 48:
                    case 64:
                        // A zero-width or zero-height range is shifted 2 px left or up with both
                        // ends moving together, so only its position changes and the extent stays
                        // zero. For example, start.x = end.x = 50 becomes 48 for both.
                        if( mObjectInfo.startRangePoint.x == mObjectInfo.endRangePoint.x )
                        {
                            mObjectInfo.startRangePoint.x -= 2;
                            mObjectInfo.endRangePoint.x -= 2;
                        }

                        if( mObjectInfo.startRangePoint.y == mObjectInfo.endRangePoint.y )
                        {
                            mObjectInfo.startRangePoint.y -= 2;
                            mObjectInfo.endRangePoint.y -= 2;
                        }

                        mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
                        mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);

                        break;
                    }
                    break;

                // Line selection. Both end points are rotated about the centre of their bounding
                // box, the unrotated box is stored as the object range, and the same steps are
                // repeated for the editing points.
                case 4:
                    mLineInfo.rotateAngle = object.ptObjRange.nRotateAngle;

                    // The box is normalised with min and max, so the end points may arrive in any
                    // order. For start (10,40) and end (50,20), the box is 10..50 by 20..40 with
                    // centre (30,30).
                    float leftValue = Math.min(object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
                    float rightValue = Math.max(object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
                    float topValue = Math.min(object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );
                    float bottomValue = Math.max(object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );

                    PointF startPoint = new PointF(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
                    PointF endPoint   = new PointF(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
                    PointF rotateCenter = new PointF((leftValue+rightValue)/2 , (topValue+bottomValue)/2);

                    startPoint = getRotatePoint(startPoint,rotateCenter,mLineInfo.rotateAngle);
                    endPoint = getRotatePoint(endPoint,rotateCenter,mLineInfo.rotateAngle);

                    // The rotated end points are cut to int, not rounded as in the shape branch.
                    mLineInfo.startPoint.set((int)startPoint.x,(int)startPoint.y);
                    mLineInfo.endPoint.set((int)endPoint.x,(int)endPoint.y);

                    // The object range is overwritten with the normalised box, so the hit tests
                    // get left <= right and top <= bottom. Rect.contains is always false for an
                    // inverted rectangle.
                    mObjectInfo.startRangePoint.set((int)leftValue, (int)topValue);
                    mObjectInfo.endRangePoint.set((int)rightValue, (int)bottomValue);

                    leftValue = Math.min(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingEndPoint.x );
                    rightValue = Math.max(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingEndPoint.x );
                    topValue = Math.min(object.ptObjRange.editingStartPoint.y, object.ptObjRange.editingEndPoint.y );
                    bottomValue = Math.max(object.ptObjRange.editingStartPoint.y, object.ptObjRange.editingEndPoint.y );

                    PointF editStartPoint = new PointF(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
                    PointF editEndPoint   = new PointF(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);
                    PointF editRotateCenter = new PointF((leftValue+rightValue)/2 , (topValue+bottomValue)/2);

                    editStartPoint = getRotatePoint(editStartPoint,editRotateCenter,mLineInfo.rotateAngle);
                    editEndPoint = getRotatePoint(editEndPoint,editRotateCenter,mLineInfo.rotateAngle);

                    mLineInfo.startEditingPoint.set((int)editStartPoint.x, (int)editStartPoint.y);
                    mLineInfo.endEditingPoint.set((int)editEndPoint.x, (int)editEndPoint.y);

                    // Smart guides and animation order for lines are stored in mRectInfo, while
                    // adjust handles go to mLineInfo. drawBaseLine reads both holders.
                    mRectInfo.nSmartGuidesCnt = object.nSmartGuidesCnt;
                    for( int i=0; i<6; i++ )
                    {
                        mRectInfo.ptSmartGuidesType[i]      = object.ptSmartGuidesType[i];
                        mRectInfo.ptSmartGuidesStart[i].x   = object.ptSmartGuidesStart[i].x;
                        mRectInfo.ptSmartGuidesStart[i].y   = object.ptSmartGuidesStart[i].y;
                        mRectInfo.ptSmartGuidesEnd[i].x   = object.ptSmartGuidesEnd[i].x;
                        mRectInfo.ptSmartGuidesEnd[i].y   = object.ptSmartGuidesEnd[i].y;
                    }

                    mLineInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;
                    for( int i=0; i<10; i++ )
                    {
                        mLineInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
                        mLineInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y;
                    }

                    mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;
                    for( int i=0; i<10; i++ )
                    {
                        mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
                    }
                    break;

                // Multi-selection. The count is capped at the ten pooled items, each item is
                // fetched from the engine as 13 ints, and OBJECT_MULTIITEM_INFO.setData unpacks
                // it.
                case 5:
                case 7:
                    this.mMultiInfo.nObjectCount =  object.nMultiObj;
                    this.mMultiInfo.eEditing = object.ptObjRange.eEditing;

                    if( this.mMultiInfo.nObjectCount > 10 )
                        this.mMultiInfo.nObjectCount = 10;

                    // One buffer is reused for every item. setData copies each value into the
                    // item's own fields and points, so items do not share the buffer.
                    int[] pointarray = new int[13];
                    for( int i=0; i<this.mMultiInfo.nObjectCount; i++ )
                    {
                        EvInterface.getInterface().IGetMultiSelectPointInfo(i,pointarray);
                        this.mMultiInfo.setData( i, pointarray );
                    }
                    break;

                // Pen selection. The corners are chosen as for shapes, except that eEditing 3 is
                // not handled and no rotation is applied, so the control points form an
                // axis-aligned box. ptControls[9] is not rewritten here.
                case 6:
                    CMLog.d("PENTRACE","eEV_OBJECT_INFRA_PEN ");
                    CMLog.d("PENTRACE", "X = " + mRectInfo.startRangePoint.x +"   Y = " + mRectInfo.startRangePoint.y );
                    // With rotation turned off, checkObjectPoint ignores hits on handle 9 and
                    // drawBaseInfraPen draws neither the stem nor the rotation handle.
                    mRectInfo.bRotationEnabled = 0;
                    if( mObjectInfo.eEditing == 0 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x,
                                mObjectInfo.startRangePoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x,
                                mObjectInfo.endRangePoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }
                    else if( mObjectInfo.eEditing == 1 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x,
                                mObjectInfo.editStartPoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x,
                                mObjectInfo.editEndPoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }

                    else if( mObjectInfo.eEditing == 2 )
                    {
                        mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x,
                                mObjectInfo.editStartPoint.y);
                        mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x,
                                mObjectInfo.editEndPoint.y);
                        mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
                    }

                    PointF LTPoint1 = new PointF( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
                    PointF RTPoint1 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
                    PointF RBPoint1 = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
                    PointF LBPoint1 = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );

                    PointF TMPoint1 = new PointF((LTPoint1.x+RTPoint1.x)/2,(LTPoint1.y+RTPoint1.y)/2);
                    PointF RMPoint1 = new PointF((RTPoint1.x+RBPoint1.x)/2,(RTPoint1.y+RBPoint1.y)/2);
                    PointF BMPoint1 = new PointF((RBPoint1.x+LBPoint1.x)/2,(RBPoint1.y+LBPoint1.y)/2);
                    PointF LMPoint1 = new PointF((LBPoint1.x+LTPoint1.x)/2,(LBPoint1.y+LTPoint1.y)/2);

                    mRectInfo.ptControls[1].set((int)(LTPoint1.x+0.5f),(int)(LTPoint1.y+0.5f));
                    mRectInfo.ptControls[2].set((int)(RTPoint1.x+0.5f),(int)(RTPoint1.y+0.5f));
                    mRectInfo.ptControls[3].set((int)(RBPoint1.x+0.5f),(int)(RBPoint1.y+0.5f));
                    mRectInfo.ptControls[4].set((int)(LBPoint1.x+0.5f),(int)(LBPoint1.y+0.5f));
                    mRectInfo.ptControls[5].set((int)(TMPoint1.x+0.5f),(int)(TMPoint1.y+0.5f));
                    mRectInfo.ptControls[6].set((int)(RMPoint1.x+0.5f),(int)(RMPoint1.y+0.5f));
                    mRectInfo.ptControls[7].set((int)(BMPoint1.x+0.5f),(int)(BMPoint1.y+0.5f));
                    mRectInfo.ptControls[8].set((int)(LMPoint1.x+0.5f),(int)(LMPoint1.y+0.5f));

                    mRectInfo.nSmartGuidesCnt   = object.nSmartGuidesCnt;

                    for( int i=0; i<6; i++ )
                    {
                        mRectInfo.ptSmartGuidesType[i]      = object.ptSmartGuidesType[i];
                        mRectInfo.ptSmartGuidesStart[i].x   = object.ptSmartGuidesStart[i].x;
                        mRectInfo.ptSmartGuidesStart[i].y   = object.ptSmartGuidesStart[i].y;
                        mRectInfo.ptSmartGuidesEnd[i].x   = object.ptSmartGuidesEnd[i].x;
                        mRectInfo.ptSmartGuidesEnd[i].y   = object.ptSmartGuidesEnd[i].y;
                    }

                    mRectInfo.nAdjustHandleCnt = object.nAdjustHandleCnt;

                    for( int i=0; i<10; i++ )
                    {
                        mRectInfo.ptAdjustControls[i].x = object.ptAdjustHandlePoint[i].point.x;
                        mRectInfo.ptAdjustControls[i].y = object.ptAdjustHandlePoint[i].point.y;
                    }

                    mRectInfo.nAnimationOrderCnt = object.nAnimationOrderCnt;

                    for( int i=0; i<10; i++ )
                    {
                        mRectInfo.ptAnimationOrder[i] = object.ptAnimationOrder[i];
                    }

                break;
                }
            }
        }
    }

    /**
     * Only shape selections (base 2) draw anything here. Every other base type is skipped.
     */
    public void drawVideo(Canvas canvas, boolean bMultiSelectionMode)
    {
        switch (mObjectInfo.mBaseType)
        {
            case 2:
            {
                drawBaseRectAngleVideo(canvas, bMultiSelectionMode);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Paints the current selection. For doc type 3 the video button state is reset first. When the
     * engine enables clipping, drawing is clipped to its box. The method then dispatches on base
     * type, and save() and restore() wrap the whole pass so the clip does not affect later canvas
     * drawing.
     */
    public void drawObjectProc(Canvas canvas, EvBaseView ebv)
    {
        if (mDocType == 3)
        {
            // Stops the video and forgets the play button rectangle if one exists. drawVideoBtn
            // may set it again later in the same frame.
            initVideoInfo(0);
        }

        Rect saveClipRect = null;

        if (mObjectInfo.bClipEnable)
        {
            // The saved bounds serve only as a marker that save() was called, so that restore() at
            // the end is paired with it.
            saveClipRect = canvas.getClipBounds();
            canvas.save();
            canvas.clipRect(mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y);
        }

        Resources resources = mView.getResources();
        EvBaseViewerActivity ebva = mActivity;

        // In action mode 1 of a doc type 2 view, none of the base type drawing runs.
        if (mGestureProc.getActionMode() == 1 && ebva.getDocType() == 2)
        {
            if (mSheetAutofilterInfo != null)
            {
            }
        }
        else
        {
            switch (mObjectInfo.mBaseType)
            {
                case 1:
                    drawBaseCell(canvas, resources, ebv);
                    break;
                case 2:
                    drawBaseRectAngle(canvas, resources);
                    break;
                case 3:
                    drawBaseTextMark(canvas, resources, ebv);
                    break;
                case 4:
                    drawBaseLine(canvas, resources);
                    break;
                case 5:
                    drawBaseMulti(canvas, resources);
                    break;
                case 6:
                    drawBaseInfraPen(canvas, resources);
                    break;
                case 7:
                    drawInfraPenMulti(canvas, resources);
                    break;
                default:
                    break;
            }

            if (mSheetAutofilterInfo != null && mActivity.mEvInterface.ISheetFilterIsRunning())
            {
            }
        }
        // Restores only when save() was called above, which keeps the save and restore calls
        // balanced on the canvas.
        if (saveClipRect != null)
            canvas.restore();
    }

    public void drawSheetViewModeAutofilter(Canvas canvas)
    {
        Resources resources = mView.getResources();
        if (mSheetAutofilterInfo != null && mActivity.mEvInterface.ISheetFilterIsRunning())
            {
            }
    }

    /**
     * Draws each pen item of a multi-selection as an axis-aligned box with corner handles. Unlike
     * drawBaseMulti, it does not rotate, draws no edge or rotation handles, and always uses the
     * normal corner image.
     */
    private void drawInfraPenMulti(Canvas canvas, Resources resources)
    {
        int i;

        for (i = 0; i < mMultiInfo.nObjectCount; i++)
        {
            int mCurObjType = mMultiInfo.mMultiItems[i].mObjectType;
            Point startPoint, endPoint;
            // During eEditing 1 each item is drawn at its in-progress editing box; otherwise it is
            // drawn at its range.
            if (mMultiInfo.eEditing == 1)
            {
                startPoint = mMultiInfo.mMultiItems[i].editStartPoint;
                endPoint = mMultiInfo.mMultiItems[i].editEndPoint;
            }
            else
            {
                startPoint = mMultiInfo.mMultiItems[i].startRangePoint;
                endPoint = mMultiInfo.mMultiItems[i].endRangePoint;
            }
            PointF lt = new PointF(startPoint.x, startPoint.y);
            PointF rt = new PointF(endPoint.x,  startPoint.y);
            PointF rb = new PointF(endPoint.x,  endPoint.y);
            PointF lb = new PointF(startPoint.x,  endPoint.y);


            if (!CMModelDefine.B.USE_TEXTMARK_REVERSE())
            {
                Path path = null;
                Paint paint_line = null;

                path = new Path();

                Paint paint_temp = new Paint();
                paint_temp.setStyle(Paint.Style.FILL);
                // Type 5 items get a slightly denser tint, alpha 64 against 48, about 25% against
                // 19% opacity.
                if (mCurObjType == 5)
                    paint_temp.setARGB(64, 119, 181, 240);
                else
                    paint_temp.setARGB(48, 119, 181, 240);


                path.setFillType(Path.FillType.WINDING);
                path.moveTo(lt.x, lt.y);
                path.lineTo(rt.x, rt.y);
                path.lineTo(rb.x, rb.y);
                path.lineTo(lb.x, lb.y);
                path.lineTo(lt.x, lt.y);
                path.close();
                canvas.drawPath(path, paint_temp);


                paint_line = new Paint();
                paint_line.setColor(0xFF1B80C7);
                paint_line.setStrokeWidth(1);
                canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);
            }
            else
            {
                // In reverse mode a white 3 dp stroke is drawn first and a blue 2 dp stroke over
                // it, so the blue frame gets a white outline on any background.
                float dpi =  Utils.dipToPx(mActivity, 1.0f);
                Paint paint_line = new Paint();
                paint_line.setColor(0xFFFFFFFF);
                paint_line.setStrokeWidth(dpi * 3);
                canvas.drawCircle(lt.x, lt.y, dpi * 1.5f, paint_line); // left top
                canvas.drawCircle(rt.x, rt.y, dpi * 1.5f, paint_line); // right top
                canvas.drawCircle(rb.x, rb.y, dpi * 1.5f, paint_line); // right bottom
                canvas.drawCircle(lb.x, lb.y, dpi * 1.5f, paint_line); // left bottom
                canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);

                paint_line.setColor(0xFF3172BB);
                paint_line.setStrokeWidth(dpi * 2);
                canvas.drawCircle(lt.x, lt.y, dpi * 1.5f, paint_line); // left top
                canvas.drawCircle(rt.x, rt.y, dpi * 1.5f, paint_line); // right top
                canvas.drawCircle(rb.x, rb.y, dpi * 1.5f, paint_line); // right bottom
                canvas.drawCircle(lb.x, lb.y, dpi * 1.5f, paint_line); // left bottom
                canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);
            }

            // icon 위치 고정
            int nIconHalfWidth = 0;
            int nIconHalfHeight = 0;
            // Half the corner icon size centres each handle image on its corner.
            nIconHalfWidth = mRectInfo.iconSize.x/2;
            nIconHalfHeight =  mRectInfo.iconSize.y/2;

            Bitmap tempBitmap1 = null,tempBitmap2 = null;
            tempBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
            tempBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);

            canvas.drawBitmap(tempBitmap1, lt.x - nIconHalfWidth, lt.y - nIconHalfHeight, null);
            canvas.drawBitmap(tempBitmap1, rt.x - nIconHalfWidth, rt.y - nIconHalfHeight, null);
            canvas.drawBitmap(tempBitmap1, rb.x - nIconHalfWidth, rb.y - nIconHalfHeight, null);
            canvas.drawBitmap(tempBitmap1, lb.x - nIconHalfWidth, lb.y - nIconHalfHeight, null);

            // 메모리 해제
            tempBitmap1.recycle();
            tempBitmap2.recycle();
        }
    }

    /**
     * For each item, draws its frame rotated about the item's own centre, then corner handles,
     * edge handles and a rotation handle where allowed. In viewer mode the loop breaks after the
     * first item's frame, so only one frame is drawn and no handles appear.
     */
    private void drawBaseMulti(Canvas canvas, Resources resources)
    {
        int i;
        for (i = 0; i < mMultiInfo.nObjectCount; i++)
        {
            int curObjType = mMultiInfo.mMultiItems[i].mObjectType;
            Point startPoint, endPoint;
            if (mMultiInfo.eEditing == 1)
            {
                startPoint = mMultiInfo.mMultiItems[i].editStartPoint;
                endPoint = mMultiInfo.mMultiItems[i].editEndPoint;
            }
            else
            {
                startPoint = mMultiInfo.mMultiItems[i].startRangePoint;
                endPoint = mMultiInfo.mMultiItems[i].endRangePoint;
            }

            int nAngle;

            // During eEditing 3 each item turns by its in-progress editing angle instead of its
            // stored angle.
            if (mMultiInfo.eEditing == 3)
                nAngle = mMultiInfo.mMultiItems[i].editRotateAngle;
            else
                nAngle = mMultiInfo.mMultiItems[i].rotateAngle;

            PointF lt = new PointF(startPoint.x, startPoint.y);
            PointF rt = new PointF(endPoint.x,  startPoint.y);
            PointF rb = new PointF(endPoint.x,  endPoint.y);
            PointF lb = new PointF(startPoint.x,  endPoint.y);
            // The rotation handle sits 55 px above the top edge centre, the same offset
            // setObjectInfo uses for a single shape.
            PointF top = new PointF((lt.x + rt.x) / 2, lt.y - 55);

            if (nAngle != 0)
            {
                PointF mid = new  PointF((lt.x + rt.x) / 2,  (rt.y + rb.y) / 2);
                lt = getRotatePoint(lt, mid, nAngle);
                rt = getRotatePoint(rt, mid, nAngle);
                rb = getRotatePoint(rb, mid, nAngle);
                lb = getRotatePoint(lb, mid, nAngle);
                top = getRotatePoint(top, mid, nAngle);
            }

            PointF mlt = new  PointF((lt.x + rt.x) / 2,  (lt.y + rt.y) / 2);
            PointF mrt = new  PointF((rt.x + rb.x) / 2,  (rt.y + rb.y) / 2);
            PointF mrb = new  PointF((rb.x + lb.x) / 2,  (rb.y + lb.y) / 2);
            PointF mlb = new  PointF((lb.x + lt.x) / 2,  (lb.y + lt.y) / 2);

            if (!CMModelDefine.B.USE_TEXTMARK_REVERSE())
            {
                Path path = null;
                Paint paint_line = null;

                path = new Path();

                Paint paint_temp = new Paint();
                paint_temp.setStyle(Paint.Style.FILL);
                // Type 5 items get a denser tint, as in drawBaseRectAngle.
                if (curObjType == 5)
                    paint_temp.setARGB(64, 119, 181, 240);
                else
                    paint_temp.setARGB(48, 119, 181, 240);

                path.setFillType(Path.FillType.WINDING);
                path.moveTo(lt.x, lt.y);
                path.lineTo(rt.x, rt.y);
                path.lineTo(rb.x, rb.y);
                path.lineTo(lb.x, lb.y);
                path.lineTo(lt.x, lt.y);

                path.close();
                canvas.drawPath(path, paint_temp);

                paint_line = new Paint();
                paint_line.setColor(0xFF878787);
                paint_line.setStrokeWidth(1);
                canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);
            }
            else
            {
                float dpi = Utils.dipToPx(mActivity, 1.0f);

                    Paint paint_line = new Paint();
                    paint_line.setColor(0xFFFFFFFF);
                    paint_line.setStrokeWidth(dpi * 3);
                    canvas.drawCircle(lt.x, lt.y, dpi * 1.5f, paint_line); // left top
                    canvas.drawCircle(rt.x, rt.y, dpi * 1.5f, paint_line); // right top
                    canvas.drawCircle(rb.x, rb.y, dpi * 1.5f, paint_line); // right bottom
                    canvas.drawCircle(lb.x, lb.y, dpi * 1.5f, paint_line); // left bottom
                    canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                    canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                    canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                    canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);

                    paint_line.setColor(0xFF3172BB);
                    paint_line.setStrokeWidth(dpi * 2);
                    canvas.drawCircle(lt.x, lt.y, dpi, paint_line); // left top
                    canvas.drawCircle(rt.x, rt.y, dpi, paint_line); // right top
                    canvas.drawCircle(rb.x, rb.y, dpi, paint_line); // right bottom
                    canvas.drawCircle(lb.x, lb.y, dpi, paint_line); // left bottom
                    canvas.drawLine(lt.x, lt.y, rt.x, rt.y, paint_line);
                    canvas.drawLine(rt.x, rt.y, rb.x, rb.y, paint_line);
                    canvas.drawLine(rb.x, rb.y, lb.x, lb.y, paint_line);
                    canvas.drawLine(lb.x, lb.y, lt.x, lt.y, paint_line);
            }

            // Viewer mode stops the whole loop here, not just this item.
            if (mActivity.IsViewerMode())
                break;

            // The stem from the top midpoint to the rotation handle is drawn only for rotatable
            // items that are not of type 8 or 4.
            if (mMultiInfo.mMultiItems[i].bRotationEnabled != 0)
            {
                if (curObjType != 8 && curObjType != 4)
                {
                    Paint paint_line = new Paint();
                    paint_line.setColor(0xFF878787);
                    paint_line.setStrokeWidth(1);
                    canvas.drawLine(mlt.x, mlt.y, top.x, top.y, paint_line);
                }
            }

            // icon 위치 고정
            int nIconHalfWidth = 0;
            int nIconHalfHeight = 0;
            nIconHalfWidth = mRectInfo.iconSize.x/2;
            nIconHalfHeight =  mRectInfo.iconSize.y/2;

            Bitmap tempBitmap1 = null, tempBitmap2 = null, tempBitmap3 = null;

            tempBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
            tempBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);
            // During eEditing 1 every item's corners are drawn pressed.
            if (mMultiInfo.eEditing == 1)
            {
                canvas.drawBitmap(tempBitmap2, lt.x - nIconHalfWidth, lt.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, rt.x - nIconHalfWidth, rt.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, rb.x - nIconHalfWidth, rb.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, lb.x - nIconHalfWidth, lb.y - nIconHalfHeight, null);
            }
            else
            {
                canvas.drawBitmap(tempBitmap1, lt.x - nIconHalfWidth, lt.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, rt.x - nIconHalfWidth, rt.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, rb.x - nIconHalfWidth, rb.y - nIconHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, lb.x - nIconHalfWidth, lb.y - nIconHalfHeight, null);
            }
            // 메모리 해제
            tempBitmap1.recycle();
            tempBitmap2.recycle();

            // 메모리 해제 이후 다시 적용
            tempBitmap1 = null;
            tempBitmap2 = null;

            // Edge handle images are turned by the item angle so they follow the turned edges.
            // rotate() recycles its input when it returns a new bitmap, so only the returned
            // bitmap is recycled below.
            tempBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_oneway_normal);
            if (nAngle != 0)
            {
                tempBitmap1 = rotate(tempBitmap1, nAngle);
            }

            tempBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_oneway_pressed);
            if (nAngle != 0)
            {
                tempBitmap2 = rotate(tempBitmap2, nAngle);
            }
            // Offsets come from the rotated bitmap, whose bounding box grows with the angle, so
            // the image stays centred on the midpoint.
            int nMidHalfWidth = tempBitmap1.getWidth()/2;
            int nMidHalfHeight = tempBitmap1.getHeight()/2;

            if (mMultiInfo.eEditing == 1)
            {
                canvas.drawBitmap(tempBitmap2, mlt.x - nMidHalfWidth, mlt.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, mrt.x - nMidHalfWidth, mrt.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, mrb.x - nMidHalfWidth, mrb.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap2, mlb.x - nMidHalfWidth, mlb.y - nMidHalfHeight, null);
            }
            else
            {
                canvas.drawBitmap(tempBitmap1, mlt.x - nMidHalfWidth, mlt.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, mrt.x - nMidHalfWidth, mrt.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, mrb.x - nMidHalfWidth, mrb.y - nMidHalfHeight, null);
                canvas.drawBitmap(tempBitmap1, mlb.x - nMidHalfWidth, mlb.y - nMidHalfHeight, null);
            }

            // 메모리 해제
            tempBitmap1.recycle();
            tempBitmap2.recycle();

            // 메모리 해제 이후 다시 적용
            tempBitmap1 = null;
            tempBitmap2 = null;

            // 회전에 대한 아이콘 위치 잡기 위함.
            if (mMultiInfo.mMultiItems[i].bRotationEnabled != 0)
            {
                // Items that cannot rotate, and types 8 and 4, end their iteration here without a
                // rotation handle.
                if (curObjType == 8 || curObjType == 4)
                {
                    continue;
                }
            }
            else
            {
                continue;
            }

            // During eEditing 3 the rotation handle is drawn pressed.
            if (mMultiInfo.eEditing == 3)
            {
                tempBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.touch_rotation_pressed);
                canvas.drawBitmap(tempBitmap3, top.x - nIconHalfWidth, top.y - nIconHalfHeight, null);
                tempBitmap3.recycle();
            }
            else
            {
                tempBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.touch_rotation_normal);
                canvas.drawBitmap(tempBitmap3, top.x - nIconHalfWidth, top.y - nIconHalfHeight, null);
                // 메모리 해제
                tempBitmap3.recycle();
            }
        }
    }


    /**
     * Draws the two line end handles, with the pressed image when mSelectedImage is 1 for the
     * start or 2 for the end. It then draws adjust handles turned by the line angle and animation
     * order badges.
     */
    private void drawBaseLine(Canvas canvas, Resources resources) {
        Bitmap normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
        Bitmap selectBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);

        Point pt_sta = new Point();
        Point pt_end = new Point();

        // During any edit, the handles follow the rotated editing points instead of the rotated
        // line points.
        if (mObjectInfo.eEditing == 0) {
            pt_sta.set(mLineInfo.startPoint.x, mLineInfo.startPoint.y);
            pt_end.set(mLineInfo.endPoint.x, mLineInfo.endPoint.y);
        } else {
            pt_sta.set(mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y);
            pt_end.set(mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y);
        }

        if (mObjectInfo.mSelectedImage == 1) {
            // The icon is centred using pointImageSize on both axes, so it is treated as square.
            canvas.drawBitmap(selectBitmap, pt_sta.x-(mLineInfo.pointImageSize/2), pt_sta.y-(mLineInfo.pointImageSize/2), null);
        } else {
            canvas.drawBitmap(normalBitmap, pt_sta.x-(mLineInfo.pointImageSize/2), pt_sta.y-(mLineInfo.pointImageSize/2), null);
        }

        if (mObjectInfo.mSelectedImage == 2) {
            canvas.drawBitmap(selectBitmap, pt_end.x-(mLineInfo.pointImageSize/2), pt_end.y-(mLineInfo.pointImageSize/2), null);
        } else {
            canvas.drawBitmap(normalBitmap, pt_end.x-(mLineInfo.pointImageSize/2), pt_end.y-(mLineInfo.pointImageSize/2), null);
        }

        normalBitmap.recycle();
        selectBitmap.recycle();

        int half_x;
        int half_y;

        ////////////////////////////// ADJUST HANDLE RECT DRAWING ///////////////////////////////
        if (mLineInfo.nAdjustHandleCnt > 0) {
            Bitmap adjustHandleNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_transform_normal);
            Bitmap adjustHandlePresseBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_transform_pressed);
            if(mLineInfo.rotateAngle != 0)
            {
                adjustHandleNormalBitmap = rotate(adjustHandleNormalBitmap, mLineInfo.rotateAngle);
                adjustHandlePresseBitmap = rotate(adjustHandlePresseBitmap, mLineInfo.rotateAngle);
            }

            // Offsets come from the rotated bitmap, so the handle stays centred on its point
            // however far the image's bounds grow.
            half_x = adjustHandleNormalBitmap.getWidth()/2;
            half_y = adjustHandleNormalBitmap.getHeight()/2;

            // Only nAdjustHandleCnt handles are drawn. Any selection from 10 to 20 shows all of
            // them pressed.
            for(int i=0; i<mLineInfo.nAdjustHandleCnt; i++){
                if (mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20) {
                    canvas.drawBitmap(adjustHandlePresseBitmap, mLineInfo.ptAdjustControls[i].x-half_x, mLineInfo.ptAdjustControls[i].y-half_y, null);
                } else {
                    canvas.drawBitmap(adjustHandleNormalBitmap, mLineInfo.ptAdjustControls[i].x-half_x, mLineInfo.ptAdjustControls[i].y-half_y, null);
                }
            }

            adjustHandleNormalBitmap.recycle();
            adjustHandlePresseBitmap.recycle();
        }

        ////////////////////////////// ANIMATION SEQUENCE RECT DRAWING ///////////////////////////////

        if (mRectInfo.nAnimationOrderCnt > 0) {
            // Animation badges are stacked in a column left of the object: 12.5 dp gap plus badge
            // width from startRangePoint.x, one row every badge height + 11 dp. The column starts
            // at the top of the mRectInfo range.
            Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence);
            Bitmap AnimtionAddBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence_last);
            Paint paint = new Paint();
            int[] ntemp = new int[10];
            int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
            int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f) - AnimtionNormalBitmap.getWidth();
            int nBarY = AnimtionNormalBitmap.getHeight()+nMargine;
            int nText = (int)Utils.dipToPx(mView.getContext(), 12);
            int rMargine = 0;
            Rect rt = new Rect();

            paint.setTextSize(nText);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF282828);

            // Takes the height of the digit 1 in this paint. Half of it is added to the baseline
            // so the number sits centred on the badge.
            paint.getTextBounds("1234567890", 0, 1, rt);
            rMargine = (rt.bottom - rt.top)/2;

            // Counts how often each order number occurs. Numbers must lie between 0 and 9, because
            // ntemp has ten slots.
            for(int i=0; i<mRectInfo.nAnimationOrderCnt; i++)
                ntemp[mRectInfo.ptAnimationOrder[i]]++;

            for (int i=0; i<mRectInfo.nAnimationOrderCnt; i++) {
                // When a row would end below the object's height, the last badge is drawn over the
                // previous row and the loop stops. With badges 20 px high and an 11 dp margin
                // giving 31 px rows, an 80 px box fits rows 0 and 1, and i = 2 overwrites row 1
                // (93 - 11 = 82 > 80).
                if (((i+1) * nBarY)-nMargine > mRectInfo.endRangePoint.y-mRectInfo.startRangePoint.y) {
                    canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+((i-1) * nBarY), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+((i-1) * nBarY)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    break;
                }

                // An order number that appears more than once uses the last-badge image; a unique
                // one uses the normal badge.
                if(ntemp[mRectInfo.ptAnimationOrder[i]] > 1) {
                    canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                } else if(ntemp[mRectInfo.ptAnimationOrder[i]] == 1) {
                    canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                }
            }
            AnimtionNormalBitmap.recycle();
            AnimtionAddBitmap.recycle();
        }
    }

    /**
     * Draws a shape selection from ptControls: tinted fill, then frame. In viewer mode it adds
     * only a play button for video objects; otherwise it adds rotation stem, corner, edge and
     * rotation handles, smart guides, adjust handles and animation badges.
     */
    private void drawBaseRectAngle(Canvas canvas, Resources resources) {
        Point[] p = mRectInfo.ptControls;

        if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
        {
            /**************
             * 1. 사각형Edit시 하늘색 DIM OBJECT
             **************/
            Paint paintFill = new Paint();
            paintFill.setStyle(Paint.Style.FILL);
            // Type 5 objects get the denser tint, alpha 64 against 48.
            if(mObjectInfo.mObjectType == 5) {
                paintFill.setARGB(64, 119, 181, 240);
            } else {
                paintFill.setARGB(48, 119, 181, 240);
            }
            Path fillPath = new Path();
            fillPath.setFillType(Path.FillType.WINDING);
            fillPath.moveTo(p[1].x, p[1].y);
            fillPath.lineTo(p[2].x, p[2].y);
            fillPath.lineTo(p[3].x, p[3].y);
            fillPath.lineTo(p[4].x, p[4].y);
            fillPath.lineTo(p[1].x, p[1].y);
            fillPath.close();
            canvas.drawPath(fillPath, paintFill);
        }

        ///////////////////////// EDIT RECT ETERNAL LINE DRAWING ////////////////////////////

        Paint paint1 = new Paint();
        int strokeHori = 1;
        int strokeVert = 1;

        // Within 15 degrees of horizontal, but not exactly 0 or 180, the top and bottom edges get
        // a 2 px stroke. Within 15 degrees of vertical, but not exactly 90 or 270, the side edges
        // do. For example, 10 degrees sets strokeHori to 2, 100 sets strokeVert to 2, and 45
        // leaves both at 1.
        if( (mRectInfo.rotateAngle > 345 && mRectInfo.rotateAngle < 360) || (mRectInfo.rotateAngle > 0 && mRectInfo.rotateAngle < 15) ||
                (mRectInfo.rotateAngle > 165 && mRectInfo.rotateAngle < 180) || (mRectInfo.rotateAngle > 180 && mRectInfo.rotateAngle < 195) ) {
            strokeHori = 2;
        }
        else if( (mRectInfo.rotateAngle > 75 && mRectInfo.rotateAngle < 90) || (mRectInfo.rotateAngle > 90 && mRectInfo.rotateAngle < 105) ||
                (mRectInfo.rotateAngle > 255 && mRectInfo.rotateAngle < 270) || (mRectInfo.rotateAngle > 270 && mRectInfo.rotateAngle < 285) )
        {
            strokeVert = 2;
        }

        if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
        {
            paint1.setColor(0xFF1B80C7);
            paint1.setStrokeWidth(strokeHori);
            canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint1);
            canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint1);

            paint1.setStrokeWidth(strokeVert);
            canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint1);
            canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint1);
        }
        else
        {
            // Reverse mode draws a 2 dp blue frame with dots at the corners and no fill.
            float oneDip = Utils.dipToPx(mActivity, 1.f);

            paint1.setColor(0xFF3172BB);
            paint1.setStrokeWidth(oneDip * 2f);
            canvas.drawCircle(p[1].x, p[1].y, oneDip, paint1);
            canvas.drawCircle(p[2].x, p[2].y, oneDip, paint1);
            canvas.drawCircle(p[3].x, p[3].y, oneDip, paint1);
            canvas.drawCircle(p[4].x, p[4].y, oneDip, paint1);
            canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint1);
            canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint1);
            canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint1);
            canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint1);

        }


        ///////////////////// 1. IF VIEWER MODE, ONLY DRAWING VIDEO PLAY ICON ////////////////////
        if(mActivity.IsViewerMode())
        {
            // The play button appears only for doc type 3, object type 16, and video status 0.
            if(mActivity.getDocType() == 3) {
                if(mObjectInfo.mObjectType == 16)
                {
                    if(getVideoStatus() == 0)
                        drawVideoBtn(canvas, resources, p);
                }
            }

        } else {
            ///////////////////////// 2. ROATATION DRAWING ////////////////////////////
            if(mRectInfo.bRotationEnabled != 0)
            {
                // The stem reuses strokeVert, so it thickens together with the side edges.
                paint1.setColor(0xFF878787);
                paint1.setStrokeWidth(strokeVert);

                canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, paint1);
            }

            // Corner and rotation images share these halves; the edge images use their own rotated
            // sizes below.
            int half_x = mRectInfo.iconSize.x/2;
            int half_y = mRectInfo.iconSize.y/2;

            ///////////////////////// 3. ENGLAGEMENT DRAWING ////////////////////////////

            Bitmap ctrlBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
            Bitmap ctrlBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);

            // A corner being dragged (1 to 4) or a whole-object move shows all four corners
            // pressed.
            if( (mObjectInfo.mSelectedImage>=1 && mObjectInfo.mSelectedImage<=4) || mRectInfo.mIsMove ) {
                canvas.drawBitmap(ctrlBitmap2, p[1].x-half_x, p[1].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap2, p[2].x-half_x, p[2].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap2, p[3].x-half_x, p[3].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap2, p[4].x-half_x, p[4].y-half_y, null);
            } else {
                canvas.drawBitmap(ctrlBitmap1, p[1].x-half_x, p[1].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap1, p[2].x-half_x, p[2].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap1, p[3].x-half_x, p[3].y-half_y, null);
                canvas.drawBitmap(ctrlBitmap1, p[4].x-half_x, p[4].y-half_y, null);
            }
            ctrlBitmap1.recycle();
            ctrlBitmap2.recycle();

            //////////////////////  4. MIDDLE IMAGE START ///////////////////////////////////////

            Bitmap	midBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_oneway_normal);
            // Edge images are turned by the frame angle so their arrows follow the edges.
            if(mRectInfo.rotateAngle != 0)	midBitmap1 = rotate(midBitmap1, mRectInfo.rotateAngle);

            Bitmap	midBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_oneway_pressed);
            if(mRectInfo.rotateAngle != 0)	midBitmap2 = rotate(midBitmap2, mRectInfo.rotateAngle);

            int half_x2 = midBitmap1.getWidth()/2;
            int half_y2 = midBitmap1.getHeight()/2;

            // An edge being dragged (5 to 8) or a move shows all four edge handles pressed.
            if( (mObjectInfo.mSelectedImage>=5 && mObjectInfo.mSelectedImage<=8) || mRectInfo.mIsMove) {
                canvas.drawBitmap(midBitmap2, p[5].x-half_x2, p[5].y-half_y2, null);
                canvas.drawBitmap(midBitmap2, p[6].x-half_x2, p[6].y-half_y2, null);
                canvas.drawBitmap(midBitmap2, p[7].x-half_x2, p[7].y-half_y2, null);
                canvas.drawBitmap(midBitmap2, p[8].x-half_x2, p[8].y-half_y2, null);
            } else {
                canvas.drawBitmap(midBitmap1, p[5].x-half_x2, p[5].y-half_y2, null);
                canvas.drawBitmap(midBitmap1, p[6].x-half_x2, p[6].y-half_y2, null);
                canvas.drawBitmap(midBitmap1, p[7].x-half_x2, p[7].y-half_y2, null);
                canvas.drawBitmap(midBitmap1, p[8].x-half_x2, p[8].y-half_y2, null);
            }

            midBitmap1.recycle();
            midBitmap2.recycle();

            //////////////////////  5. RECT ROTATION IMAGE DRAWING ///////////////////////////////////////
            if(mRectInfo.bRotationEnabled != 0)
            {
                Bitmap rotateBitmap1;
                // Handle 9 pressed means the rotation handle is being dragged.
                if(mObjectInfo.mSelectedImage == 9) {
                    rotateBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_rotation_pressed);
                    canvas.drawBitmap(rotateBitmap1, p[9].x-half_x, p[9].y-half_y, null);
                    rotateBitmap1.recycle();
                } else {
                    rotateBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_rotation_normal);
                    canvas.drawBitmap(rotateBitmap1, p[9].x-half_x, p[9].y-half_y, null);
                    rotateBitmap1.recycle();
                }

            }

            ////////////////////////////// SMART GUIDES DRAWING ///////////////////////////////

            if (mRectInfo.nSmartGuidesCnt > 0) {
                Paint		paint2 = new Paint();
                // Dashes 5 px on and 2 px off, starting 1 px into the pattern, in a 3 px
                // antialiased line.
                DashPathEffect dashPath = new DashPathEffect(new float[]{5,2}, 1);
                paint2.setPathEffect(dashPath);

                paint2.setARGB(255, 208, 138, 120);

                paint2.setStyle(Paint.Style.FILL);
                paint2.setStrokeWidth(3);
                paint2.setAntiAlias(true);

                for ( int i = 0; i < mRectInfo.nSmartGuidesCnt; i++) {
                    canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y,		// smart draw
                                    mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y, paint2);
                }
            }

            ////////////////////////////// ADJUST HANDLE RECT DRAWING ///////////////////////////////

            if (mRectInfo.nAdjustHandleCnt > 0) {
                Bitmap adjustHandleNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_transform_normal);
                Bitmap adjustHandlePresseBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_transform_pressed);
                if(mRectInfo.rotateAngle != 0)
                {
                    adjustHandleNormalBitmap = rotate(adjustHandleNormalBitmap, mRectInfo.rotateAngle);
                    adjustHandlePresseBitmap = rotate(adjustHandlePresseBitmap, mRectInfo.rotateAngle);
                }

                // Half sizes are taken from the rotated image, which is bigger than the unrotated
                // one for angles that are not multiples of 90.
                half_x = adjustHandleNormalBitmap.getWidth()/2;
                half_y = adjustHandleNormalBitmap.getHeight()/2;

                for(int i=0; i<10; i++) {
                    // Any adjust handle selected, 10 to 20, shows every adjust handle pressed.
                    if (mObjectInfo.mSelectedImage >= 10 &&
                            mObjectInfo.mSelectedImage <= 20)
                    {
                        canvas.drawBitmap(adjustHandlePresseBitmap, mRectInfo.ptAdjustControls[i].x-half_x, mRectInfo.ptAdjustControls[i].y-half_y, null);
                    }
                    else
                    {
                        canvas.drawBitmap(adjustHandleNormalBitmap, mRectInfo.ptAdjustControls[i].x-half_x, mRectInfo.ptAdjustControls[i].y-half_y, null);
                    }
                }
                adjustHandleNormalBitmap.recycle();
                adjustHandlePresseBitmap.recycle();

            }


            ////////////////////////////// ANIMATION SEQUENCE RECT DRAWING ///////////////////////////////

            if (mRectInfo.nAnimationOrderCnt > 0) {
                // Same badge column as drawBaseLine: rows of badge height + 11 dp, with an
                // overflow badge drawn over the last row that fits.
                Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence);
                Bitmap AnimtionAddBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence_last);
                Paint paint = new Paint();
                int[] ntemp = new int[10];
                int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
                int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f) - AnimtionNormalBitmap.getWidth();
                int nBarY = AnimtionNormalBitmap.getHeight()+nMargine;
                int nText = (int)Utils.dipToPx(mView.getContext(), 12);
                int rMargine = 0;
                Rect rt = new Rect();

                paint.setTextSize(nText);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(0xFF282828);

                paint.getTextBounds("1234567890", 0, 1, rt);
                rMargine = (rt.bottom - rt.top)/2;

                // Order numbers index a ten-slot counter, so each must lie between 0 and 9.
                for(int i=0; i<mRectInfo.nAnimationOrderCnt; i++)
                    ntemp[mRectInfo.ptAnimationOrder[i]]++;

                for (int i=0; i<mRectInfo.nAnimationOrderCnt; i++) {
                    if (((i+1) * nBarY)-nMargine > mRectInfo.endRangePoint.y-mRectInfo.startRangePoint.y) {
                        canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+((i-1) * nBarY), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+((i-1) * nBarY)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                        break;
                    }

                    if(ntemp[mRectInfo.ptAnimationOrder[i]] > 1) {
                        canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    } else if(ntemp[mRectInfo.ptAnimationOrder[i]] == 1) {
                        canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    }
                }
                AnimtionNormalBitmap.recycle();
                AnimtionAddBitmap.recycle();
            }


        }
    }

	/**
	 * Draws the selection frame of an object with its resize, rotation and adjust handles,
	 * smart guides and animation order marks.
	 */
	private void drawBaseInfraPen(Canvas canvas, Resources res)
	{
		// The tint, frame, handles and extras come from mRectInfo, which setObjectInfo filled as
		// an axis-aligned box with rotation turned off.
		Bitmap ctrlBitmap1, ctrlBitmap2, midBitmap1, midBitmap2;
		Point[] p = mRectInfo.ptControls;

		if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			// Type 5 uses the denser tint here too; the hex values equal the decimal ones in
			// drawBaseRectAngle.
			if(mObjectInfo.mObjectType == 5)
			{
				fillPaint.setARGB(64, 0x77, 0xb5, 0xf0);
			}
			else
			{
				fillPaint.setARGB(48, 0x77, 0xb5, 0xf0);
			}

			Path fillPath = new Path();
			fillPath.setFillType(Path.FillType.WINDING);
			fillPath.moveTo(p[1].x, p[1].y);
			fillPath.lineTo(p[2].x, p[2].y);
			fillPath.lineTo(p[3].x, p[3].y);
			fillPath.lineTo(p[4].x, p[4].y);
			fillPath.lineTo(p[1].x, p[1].y);
			fillPath.close();

			canvas.drawPath(fillPath, fillPaint);
		}

		Paint paint = new Paint();
		//보더선
		if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			// Pen frames always use a 1 px stroke, since their box is never turned.
			paint.setColor(0xff1b80c7);
			paint.setStrokeWidth(1);
			canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint);
			paint.setStrokeWidth(1);
			canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint);
		}
		else
		{
			// Reverse mode draws a white 3 dp outline under a 2 dp blue line, with corner dots in
			// both passes.
			float i_width = Utils.dipToPx(mActivity, 1);
			paint.setColor(0xffffffff);
			paint.setStrokeWidth(i_width*3);
			canvas.drawCircle(p[1].x, p[1].y, i_width*1.5f, paint);
			canvas.drawCircle(p[2].x, p[2].y, i_width*1.5f, paint);
			canvas.drawCircle(p[3].x, p[3].y, i_width*1.5f, paint);
			canvas.drawCircle(p[4].x, p[4].y, i_width*1.5f, paint);

			canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint);
			canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint);
			
			paint.setColor(0xff3172bb);
			paint.setStrokeWidth(2 * i_width);
			canvas.drawCircle(p[1].x, p[1].y, i_width, paint);
			canvas.drawCircle(p[2].x, p[2].y, i_width, paint);
			canvas.drawCircle(p[3].x, p[3].y, i_width, paint);
			canvas.drawCircle(p[4].x, p[4].y, i_width, paint);

			canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint);
			canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint);
			canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint);
			canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint);
		}

		// ROTATION
		if( mRectInfo.bRotationEnabled != 0 )
		{
			// This stem colour differs from the grey used for shapes.
			paint.setColor(0xff5a767c);
			paint.setStrokeWidth(1);
			canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, paint);
		}

		// The corner and rotation images use these halves; the edge handles below use their own
		// sizes.
		int half_x = mRectInfo.iconSize.x/2;
		int half_y = mRectInfo.iconSize.y/2;
		
		// CONTROL POINT
		ctrlBitmap1 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_normal);
		ctrlBitmap2 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_pressed);
		// corner handles are 1..4
		if( (mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4) || mRectInfo.mIsMove)
		{
			canvas.drawBitmap(ctrlBitmap2, p[1].x-half_x, p[1].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap2, p[2].x-half_x, p[2].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap2, p[3].x-half_x, p[3].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap2, p[4].x-half_x, p[4].y-half_y, null);
		}
		else
		{
			canvas.drawBitmap(ctrlBitmap1, p[1].x-half_x, p[1].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap1, p[2].x-half_x, p[2].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap1, p[3].x-half_x, p[3].y-half_y, null);
			canvas.drawBitmap(ctrlBitmap1, p[4].x-half_x, p[4].y-half_y, null);
		}
		ctrlBitmap1.recycle();
		ctrlBitmap2.recycle();

		// CONTROL MIDDLE POINT
		midBitmap1 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_normal);
		if(mRectInfo.rotateAngle != 0)
			midBitmap1 = rotate(midBitmap1, mRectInfo.rotateAngle);
		
		midBitmap2 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_pressed);
		if(mRectInfo.rotateAngle != 0)
			midBitmap2 = rotate(midBitmap2, mRectInfo.rotateAngle);		
		
		int nHalfBitmapWidth	= midBitmap1.getWidth() / 2;
		int nHalfBitmapHeight	= midBitmap1.getHeight() / 2;
		// Edge handles are hidden on an axis when the box is not larger than 25.5 dp, converted by
		// Utils.dipToPixel. If that gives 51 px, a box 40 px wide draws no top or bottom edge
		// handles.
		int nMinSIze			= Utils.dipToPixel( mActivity,25.5f);
			
		// middle handles are 5..8
		if( (mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8) || mRectInfo.mIsMove)
		{
			// The width gates the top and bottom handles (5 and 7), and the height below gates the
			// side handles (6 and 8).
			if( (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) > nMinSIze)
			{
				canvas.drawBitmap(midBitmap2, p[5].x-nHalfBitmapWidth, p[5].y-nHalfBitmapHeight, null);
				canvas.drawBitmap(midBitmap2, p[7].x-nHalfBitmapWidth, p[7].y-nHalfBitmapHeight, null);
			}
			
			if( (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) > nMinSIze)
			{
				canvas.drawBitmap(midBitmap2, p[6].x-nHalfBitmapWidth, p[6].y-nHalfBitmapHeight, null);
				canvas.drawBitmap(midBitmap2, p[8].x-nHalfBitmapWidth, p[8].y-nHalfBitmapHeight, null);
			}
		}
		else
		{
			if( (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) > nMinSIze)
			{
				canvas.drawBitmap(midBitmap1, p[5].x-nHalfBitmapWidth, p[5].y-nHalfBitmapHeight, null);
				canvas.drawBitmap(midBitmap1, p[7].x-nHalfBitmapWidth, p[7].y-nHalfBitmapHeight, null);
			}
			
			if( (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) > nMinSIze)
			{
				canvas.drawBitmap(midBitmap1, p[6].x-nHalfBitmapWidth, p[6].y-nHalfBitmapHeight, null);
				canvas.drawBitmap(midBitmap1, p[8].x-nHalfBitmapWidth, p[8].y-nHalfBitmapHeight, null);
			}
		}
		midBitmap1.recycle();
		midBitmap2.recycle();
		
		if( mRectInfo.bRotationEnabled != 0 )
		{
			// rotation handle is 9
			if(mObjectInfo.mSelectedImage == 9)
			{
				ctrlBitmap2 = BitmapFactory.decodeResource(res, R.drawable.touch_rotation_pressed);
				canvas.drawBitmap(ctrlBitmap2, p[9].x-half_x, p[9].y-half_y, null);	// CT_ROTATION
				ctrlBitmap2.recycle();
			}
			else
			{
				ctrlBitmap1 = BitmapFactory.decodeResource(res, R.drawable.touch_rotation_normal);
				canvas.drawBitmap(ctrlBitmap1, p[9].x-half_x, p[9].y-half_y, null);	// CT_ROTATION
				ctrlBitmap1.recycle();
			}
		}
		
		// smart Guide
		if(mRectInfo.nSmartGuidesCnt > 0)
		{
			Paint smartGidePaint = new Paint();
			DashPathEffect dashPathEffet = new DashPathEffect(new float[] { 5, 2 }, 1);								
			smartGidePaint.setPathEffect(dashPathEffet);
			smartGidePaint.setARGB(255, 208, 138, 120);
			smartGidePaint.setStyle(Paint.Style.FILL);
			smartGidePaint.setStrokeWidth(3);
			smartGidePaint.setAntiAlias(true);

			for(int i=0; i<mRectInfo.nSmartGuidesCnt; i++)
				canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y, mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y, smartGidePaint);
		}

		if( mRectInfo.nAdjustHandleCnt > 0 )
		{
			// draw AdjustHadle
			ctrlBitmap1 = BitmapFactory.decodeResource(res, R.drawable.touch_transform_normal);
			ctrlBitmap2 = BitmapFactory.decodeResource(res, R.drawable.touch_transform_pressed);
			if(mRectInfo.rotateAngle != 0)
			{
				ctrlBitmap1 = rotate(ctrlBitmap1, mRectInfo.rotateAngle);
				ctrlBitmap2 = rotate(ctrlBitmap2, mRectInfo.rotateAngle);				
			}			

			// Half sizes come from the possibly rotated adjust image, so it stays centred on each
			// adjust point.
			half_x = ctrlBitmap1.getWidth()/2;
			half_y = ctrlBitmap1.getHeight()/2;

			// adjust handles are 10..20
			for( int i = 0; i < 10; ++i )
			{
				// Any adjust handle selected, 10 to 20, shows all adjust images pressed.
				if( (mObjectInfo.mSelectedImage >= 10) &&
						(mObjectInfo.mSelectedImage <= 20))
					canvas.drawBitmap(ctrlBitmap2, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
				else
					canvas.drawBitmap(ctrlBitmap1, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
			}
			ctrlBitmap1.recycle();
			ctrlBitmap2.recycle();
		}
		
		if( mRectInfo.nAnimationOrderCnt > 0 )
		{
			// The badge column is placed as in drawBaseRectAngle; order numbers must lie between 0
			// and 9 to index ntemp.
			Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.ico_ani_sequence );
			Bitmap AnimtionAddBitmap	= BitmapFactory.decodeResource(res, R.drawable.ico_ani_sequence_last );
			Paint paint1 = new Paint();
			int ntemp[] = new int[10];
			int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
			int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f ) - AnimtionNormalBitmap.getWidth();
			int nBarY = AnimtionNormalBitmap.getHeight() + nMargine;
			int nText = (int)Utils.dipToPx(mView.getContext(), 12 );

			Rect rt = new Rect();
			paint1.setTextSize(nText);
			paint1.setTextAlign(Paint.Align.CENTER);
			paint1.setColor(0xff282828); 

			paint1.getTextBounds("1234567890", 0, 1, rt);

			int rMargine = (rt.bottom - rt.top)/2;

			int i = 0;
			for( i = 0; i < mRectInfo.nAnimationOrderCnt; i++ )
				ntemp[mRectInfo.ptAnimationOrder[i]]++;

			for( i = 0; i < mRectInfo.nAnimationOrderCnt; i++ )
			{
				// An overflowing row draws the last badge over the previous row and stops the
				// loop.
				if( ( ( i+1)*nBarY-nMargine ) > (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y ) )
				{
					canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y + (i-1)*nBarY , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i] ), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + (i-1)*nBarY+AnimtionNormalBitmap.getHeight()/2 +rMargine , paint1);
					break;
				}
				if( ntemp[mRectInfo.ptAnimationOrder[i] ] > 1 )
				{
					canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y + nBarY*i , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i] ), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + nBarY*i+AnimtionNormalBitmap.getHeight()/2 + rMargine, paint1);
				}
				else if( ntemp[mRectInfo.ptAnimationOrder[i] ] == 1 )
				{
					canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y + nBarY*i , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + nBarY*i+AnimtionNormalBitmap.getHeight()/2 +rMargine, paint1);
				}
			}
			AnimtionNormalBitmap.recycle();
			AnimtionAddBitmap.recycle();
		}
	}
	
	/**
	 * Draws the text selection rectangles and, if enabled, the selection handle images.
	 * With USE_TEXTMARK_REVERSE the selected areas of the view bitmap are drawn with inverted colors.
	 * @param canvas
	 * @param res
	 * @param ebv
	 */
	private void drawBaseTextMark(Canvas canvas, Resources res, EvBaseView ebv)
	{
		// The paint is chosen once and reused for every rectangle in the loop below.
		Paint paint;
		if(CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The matrix maps each colour channel c to 255 - c and keeps alpha. Drawing the page's
			// own pixels through it shows the selected area with inverted colours.
			ColorMatrix cm = new ColorMatrix(new float[] { 
					-1,  0,  0,  0,  255, 
					0, -1,  0,  0,  255, 
					0,  0, -1,  0,  255,
					0,  0,  0,  1,    0 });
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		else
		{
			paint = new Paint();
			// The tint is lighter, alpha 77, when handle images are shown, and denser, alpha 127,
			// without them.
			if(mTextInfo.mIsDrawBar)
				paint.setARGB(77, 0, 143, 225);
			else
				paint.setARGB(127, 0, 143, 225);
			paint.setStyle(Paint.Style.FILL);
		}

		int l;
		int t;
		int r;
		int b;

		for( int i = 0; i < mTextInfo.nTextRectCount; i++ )
		{
			// Rectangles are packed as four shorts each: left, top, right, bottom.
			l = mTextInfo.mTextRectInfos[ i * 4	];
			t = mTextInfo.mTextRectInfos[ i * 4 + 1 ];
			r = mTextInfo.mTextRectInfos[ i * 4 + 2 ];
			b = mTextInfo.mTextRectInfos[ i * 4 + 3 ];
			
			if(CMModelDefine.B.USE_TEXTMARK_REVERSE())
			{
				// Holds the view's sync object while reading and copying its bitmap, so code that
				// also synchronizes on mSyncObject cannot change that bitmap meanwhile.
				synchronized (ebv.mSyncObject) {
					Bitmap destBmp = ebv.getPrivateBitmap();
					if(destBmp != null) {
						// Clamps to the bitmap bounds. Right and bottom use size - 1, and
						// intersect returns false without changing r1 when there is no overlap.
						// For an 800x600 bitmap, (750,100,900,120) becomes (750,100,799,120).
						Rect r1 = new Rect(0,0,destBmp.getWidth()-1, destBmp.getHeight()-1);
						if(r1.intersect(l,  t,  r,  b) && r1.width() > 0 && r1.height() > 0) {
							try {
								// The identity check keeps the page bitmap from being recycled if
								// createBitmap returns its source. An OutOfMemoryError skips just
								// this rectangle.
								Bitmap b1 = Bitmap.createBitmap(destBmp, r1.left, r1.top, r1.width(), r1.height());
								boolean cached = false;
								if(b1 == destBmp){
									cached = true;
								}
								if(b1 != null) {
									canvas.drawBitmap(b1, r1.left, r1.top, paint);
									if(!cached)
										b1.recycle();
								}
							}catch(OutOfMemoryError e){}
						}
					}
				}
			}
			else
			{
				canvas.drawRect(l, t, r, b, paint);
			}
		}

		// Handle images are drawn at the rects and drawables that setObjectInfo chose for the mark
		// directions.
		if( mTextInfo.mIsDrawBar )
		{
			Bitmap normaltopBitmap;
			Bitmap normalbtmBitmap;
			
			// 1 and 2 are the selected start/end handles
			if( mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2 )
			{
				// Dragging either handle, 1 or 2, shows both handles with their pressed images.
				Bitmap selecttopBitmap = BitmapFactory.decodeResource(res, mTextInfo.startPressedId); 
				Bitmap selectbtmBitmap = BitmapFactory.decodeResource(res, mTextInfo.endPressedId); 

				canvas.drawBitmap(selecttopBitmap, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
				canvas.drawBitmap(selectbtmBitmap, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
				
				selecttopBitmap.recycle();
				selectbtmBitmap.recycle();
			}
			else
			{
				normaltopBitmap = BitmapFactory.decodeResource(res, mTextInfo.startNormalId); 
				normalbtmBitmap = BitmapFactory.decodeResource(res, mTextInfo.endNormalId);

				canvas.drawBitmap(normaltopBitmap, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
				canvas.drawBitmap(normalbtmBitmap, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
				
				normaltopBitmap.recycle();
				normalbtmBitmap.recycle();
			}
		}
	}

	/**
	 * Object Type에 따라 해당 위치에 객체를 그림
	 * @param canvas
	 * @param res resources holding the handle images
	 * @param view view whose bitmap is inverted in reverse text-mark mode
	 */
	private void drawBaseCell(Canvas canvas, Resources res, EvBaseView view){
		// The bitmaps are decoded per call according to mSelectedImage and recycled right after
		// use; cellIconA and cellIcon3 stay null when a single bitmap serves both handles.
		Bitmap cellIcon = null;
		Bitmap cellIconA = null;
		Bitmap cellIcon2 = null;
		Bitmap cellIcon3 = null;
		Paint paintCol = null;
		boolean bReverseMode = false;
		bReverseMode = CMModelDefine.B.USE_TEXTMARK_REVERSE();

		switch(mObjectInfo.mObjectType){
		case 1:
				// Type 1 shows the autofill handles, drawn pressed while selection 3 or 4 is held.
				if(mObjectInfo.mSelectedImage == 3 || mObjectInfo.mSelectedImage == 4) {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_pressed);
				} else {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_normal);
				}
				if(cellIcon != null){
					// Anchors with x not above 40 or y not above 33 are not drawn. A cleared
					// region point at (0,0) falls in this range, so cleared anchors never show.
					if(mCellInfo.LTRegionPoint.x > 40 && mCellInfo.LTRegionPoint.y > 33 ) {
						canvas.drawBitmap(cellIcon, mCellInfo.LTRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.LTRegionPoint.y - mCellInfo.halfIconSize, null);
					}
					if(mCellInfo.RBRegionPoint.x > 40 && mCellInfo.RBRegionPoint.y > 33) {
						canvas.drawBitmap(cellIcon, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
					}
					cellIcon.recycle();	cellIcon = null;
				}
				break;

		// Type 2 draws the cell range: tinted rectangles, or an inverted copy in reverse mode.
		// Then come the right and bottom resize handles in edit mode and the selection handles at
		// both range corners.
		case 2:
				if(!bReverseMode) {
					paintCol = new Paint();
					paintCol.setARGB(77, 0, 143, 225);
					paintCol.setStyle(Paint.Style.FILL);
				} else {
					paintCol = new Paint(Paint.ANTI_ALIAS_FLAG);
					float[] mat;
					mat = new float[]
							{
								-1.0f,  0.0f,  0.0f, 0.0f, 255.0f,
								 0.0f, -1.0f,  0.0f, 0.0f, 255.0f,
								 0.0f,  0.0f, -1.0f, 0.0f, 255.0f,
								 0.0f,  0.0f,  0.0f, 1.0f,   0.0f
							 };
					ColorMatrix mc = new ColorMatrix(mat);
					paintCol.setColorFilter(new ColorMatrixColorFilter(mc));
				}
				for(int i=0; i<mCellInfo.nCellRectCount; ++i) {
					// Cell rectangles are packed as four shorts each, in the same layout as the
					// text rectangles.
					short nLeft = mCellInfo.mCellRectInfos[i*4];
					short nTop = mCellInfo.mCellRectInfos[i*4+1];
					short nRight = mCellInfo.mCellRectInfos[i*4+2];
					short nBottom = mCellInfo.mCellRectInfos[i*4+3];
					if(!bReverseMode) {
						canvas.drawRect(nLeft, nTop, nRight, nBottom, paintCol);
					} else {
						synchronized (view.mSyncObject) {
							Bitmap origBitmap = view.getPrivateBitmap();
							if(origBitmap != null) {
								Rect bound = new Rect(0, 0, origBitmap.getWidth()-1, origBitmap.getHeight()-1);
								if(!bound.intersect(nLeft, nTop, nRight, nBottom)) {
									// continue inside the synchronized block leaves it and
									// releases the lock before the next rectangle.
									continue;
								}

								// intersect can yield a rectangle with zero size on a bitmap edge.
								// Creating a zero-sized bitmap would throw, so such rectangles are
								// skipped.
								if(bound.width() <= 0 || bound.height() <= 0) {
									continue;
								}

								try {
									Bitmap reverseBitmap = Bitmap.createBitmap(origBitmap, bound.left, bound.top, bound.width(), bound.height());
									boolean bSameBitmap = (reverseBitmap == origBitmap);
									if(reverseBitmap != null) {
										canvas.drawBitmap(reverseBitmap, bound.left, bound.top, paintCol);
										if(!bSameBitmap) {
											reverseBitmap.recycle();
											reverseBitmap = null;
										}
									}
								} catch (OutOfMemoryError e) {
								}
							}
						}
					}
				}

				// Selection 1 draws the right handle pressed and the bottom one normal, and
				// selection 2 the reverse. In all other cases one normal bitmap serves both
				// handles.
				if(mObjectInfo.mSelectedImage == 1) {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_pressed);
				} else if(mObjectInfo.mSelectedImage == 2) {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_normal);
				} else {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_normal);
				}

				if(mObjectInfo.mSelectedImage == 1) {
					cellIconA = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_normal);
				} else if(mObjectInfo.mSelectedImage == 2) {
					cellIconA = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_pressed);
				} else {
					cellIconA = null;
				}

				// Selection 3 draws the end corner pressed and the start normal, and selection 4
				// the reverse. Otherwise one normal bitmap serves both corners.
				if(mObjectInfo.mSelectedImage == 3) {
					cellIcon2 = BitmapFactory.decodeResource(res, R.drawable.touch_selection_pressed);
					cellIcon3 = BitmapFactory.decodeResource(res, R.drawable.touch_selection_normal);
				} else {
					cellIcon2 = BitmapFactory.decodeResource(res, R.drawable.touch_selection_normal);
				}

				if(mObjectInfo.mSelectedImage == 4) {
					cellIcon3 = BitmapFactory.decodeResource(res, R.drawable.touch_selection_pressed);
				}


					// Resize handles are shown only when editing.
					if(false == mActivity.IsViewerMode()) {
						// When cellIconA is null, the same bitmap is drawn at both handles, so it
						// is recycled only after the second draw.
						canvas.drawBitmap(cellIcon, mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
			    		if(cellIconA != null) {
			    			cellIcon.recycle();cellIcon = null;
			    			canvas.drawBitmap(cellIconA, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
			    			cellIconA.recycle();cellIconA = null;
			        	} else {
			        		canvas.drawBitmap(cellIcon, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
			        		cellIcon.recycle(); cellIcon = null;
			        	}
					}

					// The selection handles at both range corners are drawn in viewer mode too;
					// only the resize handles above depend on edit mode.
					canvas.drawBitmap(cellIcon2, mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);
					if(cellIcon3 != null) {
						cellIcon2.recycle();
                    	cellIcon2 = null;
						canvas.drawBitmap(cellIcon3, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
                    	cellIcon3.recycle();
                    	cellIcon3 = null;
					} else {
						canvas.drawBitmap(cellIcon2, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
						cellIcon2.recycle();
						cellIcon2 = null;
					}
				break;

			case 12:
				// The column resize handle is decoded only when RightPoint.x is above 40.
				// Selection 1 picks the pressed image.
				if(mCellInfo.RightPoint.x > 40) {
					if(mObjectInfo.mSelectedImage == 1) {
	                    cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_width_pressed);
					} else {
                        cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_width_normal);
					}
				}

				// Protected sheets show no resize handle.
				if(mDocType == 2) {
					// Doc type 2 needs the view's context to be a SheetEditorActivity, since this
					// cast throws otherwise.
					EV.SHEET_INFO m_sSheetInfo = ((SheetEditorActivity)mView.getContext()).getCurrentSheetInfo();
					if(m_sSheetInfo.bProtectSheet > 0) {
						if(cellIcon != null) {
							cellIcon.recycle();
						}
						cellIcon = null;
						// This break leaves the switch, so a protected sheet draws no resize
						// handle.
						break;
					}
				}

				if(cellIcon != null) {
					canvas.drawBitmap(cellIcon,  mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
					cellIcon.recycle();
					cellIcon = null;
				}
				break;

			case 11:
				// The row resize handle is decoded only when BottomPoint.y is above 33. Selection
				// 2 picks the pressed image.
				if(mCellInfo.BottomPoint.y > 33) {
					if(mObjectInfo.mSelectedImage == 2) {
	                    cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_height_pressed);
					} else {
                        cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_height_normal);
					}
				}
				// Protected sheets show no resize handle.
				if(mDocType == 2) {
					// The same protection check as for type 12, under the same cast requirement on
					// the context.
					EV.SHEET_INFO m_sSheetInfo = ((SheetEditorActivity)mView.getContext()).getCurrentSheetInfo();
					if(m_sSheetInfo.bProtectSheet > 0) {
						if(cellIcon != null) {
							cellIcon.recycle();
						}
						cellIcon = null;
						break;
					}
				}

				if(cellIcon != null) {
					canvas.drawBitmap(cellIcon,  mCellInfo.BottomPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
					cellIcon.recycle();
					cellIcon = null;
				}
				break;

			case 32:
				paintCol = new Paint();
				if(!bReverseMode) {
					// Reverse mode draws this range line opaque; normal mode uses alpha 0x4d,
					// about 30%.
					paintCol.setARGB(0x4d, 0x28, 0x82, 0xce);
				} else {
					paintCol.setARGB(0xff, 0x28, 0x82, 0xce);
				}
				paintCol.setStyle(Paint.Style.FILL);
				paintCol.setStrokeWidth(5f);
				paintCol.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;

			case 48:
				paintCol = new Paint();
				// Type 48 always draws an opaque 10 px line, whatever the reverse mode.
				paintCol.setARGB(0xff, 0x80, 0, 0x80);
				paintCol.setStyle(Paint.Style.FILL);
				paintCol.setStrokeWidth(10.0f);
				paintCol.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;
			case 64:
				paintCol = new Paint();
				if(!bReverseMode) {
					// Type 64 uses the same alpha rule as type 32, in grey.
					paintCol.setARGB(0x4d, 0xc0, 0xc0, 0xc0);
				} else {
					paintCol.setARGB(0xff, 0xc0, 0xc0, 0xc0);
				}
				paintCol.setStyle(Paint.Style.FILL);
				paintCol.setStrokeWidth(5f);
				paintCol.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;
			case 80:
				paintCol = new Paint();
				paintCol.setARGB(0x4d, 0x28, 0x82, 0xce);
				paintCol.setStrokeWidth(7f);
				paintCol.setAntiAlias(true);
				paintCol.setStyle(Paint.Style.STROKE);
				// Type 80 outlines the range with a 7 px translucent stroke instead of filling it.
				canvas.drawRect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;
			}
	}

	/**
	 * Draws a filter button at the right edge of every four-int cell box in mSheetAutofilterInfo,
	 * which must be non-null. A box shorter than the bitmap gets the bitmap stretched to the cell
	 * height. A taller box gets it at natural size, centred vertically. Ints left over after the
	 * last full group of four are ignored.
	 */
	private void drawSheetAutoFilter(Canvas canvas, Resources res) {
		int nRIdFilterNormal = R.drawable.sheet_btn_filter_more_normal;
		int nRIdFilterPressed = R.drawable.sheet_btn_filter_more_pressed;
		Bitmap btnFilterNormal, btnFilterPressed;

		for(int i = 0, n = 0; i < (mSheetAutofilterInfo.length/4); i++) {
			btnFilterNormal = BitmapFactory.decodeResource(res, nRIdFilterNormal);
			btnFilterPressed = BitmapFactory.decodeResource(res, nRIdFilterPressed);

			int nLeft = mSheetAutofilterInfo[n++];
			int nTop = mSheetAutofilterInfo[n++];
			int nRight = mSheetAutofilterInfo[n++];
			int nBottom = mSheetAutofilterInfo[n++];

			int bmpHeight = btnFilterNormal.getHeight();
			int cellHeight = nBottom - nTop;

			// For a 20 px cell and a 30 px bitmap, the bitmap is squeezed into (right - width,
			// top, right, bottom).
			if(cellHeight < bmpHeight) {
				// Distinguishes press status.
				if(bPressedFilterBtn) {
					canvas.drawBitmap(btnFilterPressed, null, new Rect(nRight-btnFilterNormal.getWidth(), nTop, nRight, nBottom), null);
				} else {
					canvas.drawBitmap(btnFilterNormal, null, new Rect(nRight-btnFilterNormal.getWidth(), nTop, nRight, nBottom), null);
				}
			} else {
                // For a 50 px cell and a 30 px bitmap, the offset is (50 - 30) / 2 = 10.
                int nYPos = (cellHeight - bmpHeight) / 2;

                // Distinguishes press status.
                if(bPressedFilterBtn) {
                    canvas.drawBitmap(btnFilterPressed, nRight-btnFilterNormal.getWidth(), nTop + nYPos, null);
                } else {
                    canvas.drawBitmap(btnFilterNormal, nRight-btnFilterNormal.getWidth(), nTop + nYPos, null);
                }
			}
			btnFilterNormal.recycle(); btnFilterNormal = null;
			btnFilterPressed.recycle(); btnFilterPressed = null;
		}
	}

    /**
     * Draws one formula icon per four-int box, offset up and left by a quarter of the box size.
     * The array must be non-null.
     */
    private void drawSheetFormulaCursorRange(Canvas canvas, Resources res) {
    	Bitmap btnFormulaIcon, btnFormulaGlow;

    	for(int i = 0, n = 0; i < (mSheetFormulaCursorRangeInfo.length/4); i++) {

    		// n has advanced by four per finished box, so n / 4 equals i here. The eighth box, i =
    		// 7, reuses the first icon.
    		int nFormulaIndex = n/4 % 7; // cycles through the seven formula icons

    		switch(nFormulaIndex) {
    			case 0:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_pressed);
    				break;
    			case 1:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_pressed);
    				break;
    			case 2:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_pressed);
    				break;
    			case 3:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_pressed);
    				break;
    			case 4:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_pressed);
    				break;
    			case 5:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_pressed);
    				break;
    			case 6:
    				btnFormulaIcon = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_normal);
    				btnFormulaGlow = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_pressed);
    				break;
    			default:
    				return;
			}

    		int nLeft = mSheetFormulaCursorRangeInfo[n++];
			int nTop = mSheetFormulaCursorRangeInfo[n++];
			int nRight = mSheetFormulaCursorRangeInfo[n++];
			int nBottom = mSheetFormulaCursorRangeInfo[n++];
			int nIconWidth = nRight - nLeft;
			int nIconHeight = nBottom - nTop;

			// Skip the icon when it would fall within the top-left margin (40px wide, 33px high).
			if((nIconWidth/4+nLeft) > 40 && (nIconHeight/4+nTop) > 33) {
				// For box (100,50,140,70) the quarters are 10 and 5. The check passes (110 > 40,
				// 55 > 33) and the icon goes to (90,45).
				canvas.drawBitmap(btnFormulaIcon, nLeft-nIconWidth/4, nTop-nIconHeight/4, null);
			}
			btnFormulaIcon.recycle(); btnFormulaIcon = null;
			btnFormulaGlow.recycle(); btnFormulaGlow = null;
    	}
    }

	/**
	 * Returns the top of the window's visible display frame, which is the height taken at the top
	 * of the screen by system decorations such as the status bar.
	 */
	public int getStatusBarHeight() {
		Rect rect = new Rect();
		Window wnd = mActivity.getWindow();
		wnd.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
	
	//shape 에 따른 객체 선택시 체크.
	public int checkObjectPoint(int x, int y, Boolean bDown)
	{
		// 포인터가 눌리워진 좌표를 저장해둚. 팝업메뉴 오픈 및 Fling 판단에 사용한다.
		if (bDown)
			mTouchDown.set(x, y);
		else
			mTouchDown.set(-1, -1);
		// Base 0 has nothing to select, so its handle selection is cleared up front.
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			mObjectInfo.mSelectedImage = 0;
			break;
		}
		
		// Stays (0,0,0,0) unless a cell, text or line handle is hit. Shape and pen hits pass this
		// empty rect to the listener.
		Rect sDrawRect = new Rect(0, 0, 0, 0);
		
		Rect sSRect, sERect, sMRect;
		int nSensitive;	// 객체 조절 핸들 터치 감도
		// Starts true, so any path that does not clear it notifies the listener, including base
		// types 5 and 7, which have no case.
		Boolean bDraw = true;
		
		switch(mObjectInfo.mBaseType) // 객체선택타입에 따라..
		{
		case 0:
			{
				// With the selection forced to 0, both the down and the up branch below clear
				// bDraw, so base 0 never notifies.
				mObjectInfo.mSelectedImage = 0;
				
				if(bDown) 
				{
					if(mObjectInfo.mSelectedImage == 0)
						bDraw = false;
				}
				else
				{
					if(mObjectInfo.mSelectedImage < 1)
						bDraw = false;
					else
						mObjectInfo.mSelectedImage = 0;
				}
			}
			break;
		case 1:
			{
				// Cell handles get a 25 px half-size box for type 2 and 20 px otherwise. With
				// RightPoint (300,120) on type 2, the box is (275,95,325,145). The checks run
				// right, bottom, LT region, RB region, and the first match wins.
				nSensitive = mObjectInfo.mObjectType == 2 ? 25 : 20;
				if(bDown)
				{
					sSRect = new Rect(mCellInfo.RightPoint.x-nSensitive, mCellInfo.RightPoint.y-nSensitive,
									  mCellInfo.RightPoint.x+nSensitive, mCellInfo.RightPoint.y+nSensitive);
					sERect = new Rect(mCellInfo.BottomPoint.x-nSensitive, mCellInfo.BottomPoint.y-nSensitive,
									  mCellInfo.BottomPoint.x+nSensitive, mCellInfo.BottomPoint.y+nSensitive);
					sMRect = new Rect(mCellInfo.LTRegionPoint.x-nSensitive, mCellInfo.LTRegionPoint.y-nSensitive,
				  					  mCellInfo.LTRegionPoint.x+nSensitive, mCellInfo.LTRegionPoint.y+nSensitive);
					Rect sMvRect = new Rect(mCellInfo.RBRegionPoint.x-nSensitive, mCellInfo.RBRegionPoint.y-nSensitive,
									  mCellInfo.RBRegionPoint.x+nSensitive, mCellInfo.RBRegionPoint.y+nSensitive);
					
					if(sSRect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 1;
						sDrawRect.set(sSRect);
					}
					else if(sERect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 2;
						sDrawRect.set(sERect);
					}
					else if(sMRect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 3;
						sDrawRect.set(sMRect);
					}
					else if(sMvRect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 4;
						sDrawRect.set(sMvRect);
					}
					else
						bDraw = false;
					
				}
				else
				{
					// On touch-up, a held handle is released and a redraw is requested; with no
					// handle held, nothing is redrawn.
					if(mObjectInfo.mSelectedImage >= 1)
					{
						mObjectInfo.mSelectedImage = 0;
					}
					else
					{
						bDraw = false;
					}
				}
			
			}break;
		case 2:
			{
				// Adjust handles are tested before the frame handles and win over them. Within
				// each loop the last matching index wins, because the loops do not stop early.
				nSensitive = mRectInfo.iconSize.x/2 + 5;
				
				if(bDown)
				{
					Rect sRect;
					mObjectInfo.mSelectedImage = 0;
					for(int i=0;i<10;i++)
					{
						sRect = new Rect(mRectInfo.ptAdjustControls[i].x-nSensitive, mRectInfo.ptAdjustControls[i].y-nSensitive, 
										 mRectInfo.ptAdjustControls[i].x+nSensitive, mRectInfo.ptAdjustControls[i].y+nSensitive);
						
						if(sRect.contains(x, y))
						{
							mObjectInfo.mSelectedImage = 10 + i;
						}
					}					
					
					if (mObjectInfo.mSelectedImage == 0)
					{
						for(int i=1;i<10;i++)	//1 ~ 9
						{
							sRect = new Rect(mRectInfo.ptControls[i].x-nSensitive, mRectInfo.ptControls[i].y-nSensitive, 
											mRectInfo.ptControls[i].x+nSensitive, mRectInfo.ptControls[i].y+nSensitive);
							
							if(sRect.contains(x, y))
							{
								mObjectInfo.mSelectedImage = i;
							}
						}
					}
					
		            // Without rotation, a hit on the rotation handle position counts as no handle
		            // at all.
		            if(mRectInfo.bRotationEnabled == 0 && mObjectInfo.mSelectedImage == 9)
		            {
		                mObjectInfo.mSelectedImage = 0;
		            }

					// A touch inside the box that misses every handle starts a whole-object move.
					// mIsMove then draws every corner and edge handle pressed.
					if (mObjectInfo.mSelectedImage == 0)
					{
						Rect sRangeRect = new Rect(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y
													,mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
											
						if(sRangeRect.contains(x,y))
						{
							mRectInfo.mIsMove = true;
							bDraw = true;
						}
						else
						{
							bDraw = false;
						}
					}
				}
				else
				{
					// Touch-up ends any drag or move and always redraws, since bDraw stays true.
					mRectInfo.mIsMove = false;
					mObjectInfo.mSelectedImage = 0;
				}
			} 
			break;
		case 3:
			{
				if(bDown) {
					// The start hit box is 40 px wide and 55 px tall, its right edge 5 px past the
					// bar line at startImageRect.right - barWidth. The end box mirrors it below
					// the end point. For right 104, bottom 200 and bar 4, the start box is
					// (65,145,105,200).
					sSRect = new Rect(mTextInfo.startImageRect.right - mTextInfo.barWidth - 35, mTextInfo.startImageRect.bottom - 55,
									  mTextInfo.startImageRect.right - mTextInfo.barWidth + 5, mTextInfo.startImageRect.bottom);
					sERect = new Rect(mTextInfo.endImageRect.left + mTextInfo.barWidth - 5, mTextInfo.endImageRect.top,
									  mTextInfo.endImageRect.left + mTextInfo.barWidth + 35, mTextInfo.endImageRect.top + 55);

					if(sSRect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 1;
						sDrawRect.set(sSRect);
					}
					else if(sERect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 2;
						sDrawRect.set(sERect);
					}
					else
					{
						bDraw = false;
					}
				}
				else
				{
					if(mObjectInfo.mSelectedImage < 1)
						bDraw = false;
					else
						mObjectInfo.mSelectedImage = 0;
				}
			}
			break;
			
		case 4:
			{
				// The adjust loop tests only nAdjustHandleCnt entries, so a count of -1 skips it.
				// An end-point hit after it overrides the adjust index. An adjust hit alone keeps
				// mSelectedImage at 10 + i but clears bDraw.
				nSensitive = mLineInfo.pointImageSize/2 + 5;

				if(bDown) {
					Rect sRect;
					for(int i=0; i < mLineInfo.nAdjustHandleCnt; i++) {
						sRect = new Rect(mLineInfo.ptAdjustControls[i].x - nSensitive, mLineInfo.ptAdjustControls[i].y - nSensitive, 
										 mLineInfo.ptAdjustControls[i].x + nSensitive, mLineInfo.ptAdjustControls[i].y + nSensitive);
						if(sRect.contains(x, y))
						{
							mObjectInfo.mSelectedImage = 10 + i;
						}
					}

					sSRect = new Rect(mLineInfo.startPoint.x - nSensitive, mLineInfo.startPoint.y - nSensitive,
									  mLineInfo.startPoint.x + nSensitive, mLineInfo.startPoint.y + nSensitive);					 
					sERect = new Rect(mLineInfo.endPoint.x - nSensitive, mLineInfo.endPoint.y - nSensitive,
									  mLineInfo.endPoint.x + nSensitive, mLineInfo.endPoint.y + nSensitive);
					if(sSRect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 1;
						sDrawRect.set(sSRect);
					}
					else if(sERect.contains(x, y))
					{
						mObjectInfo.mSelectedImage = 2;
						sDrawRect.set(sERect);
					}		
					else
					{
						bDraw = false;
					}
				}
				else
				{
					if(mObjectInfo.mSelectedImage < 1)
						bDraw = false;
					else
						mObjectInfo.mSelectedImage = 0;
				}
			}
			break;
			
		case 6:
			{
				// Same hit order and move rule as the shape case, applied to the pen box.
				nSensitive = mRectInfo.iconSize.x/2 + 5;
				if(bDown) {
					Rect sRect;
					mObjectInfo.mSelectedImage = 0;
					for(int i=0;i<10;i++)
					{
						sRect = new Rect(mRectInfo.ptAdjustControls[i].x-nSensitive, mRectInfo.ptAdjustControls[i].y-nSensitive, 
										 mRectInfo.ptAdjustControls[i].x+nSensitive, mRectInfo.ptAdjustControls[i].y+nSensitive);
						
						if(sRect.contains(x, y))
						{
							mObjectInfo.mSelectedImage = 10 + i;
						}
					}
					
					if (mObjectInfo.mSelectedImage == 0)
					{				
						for(int i=1; i<10; i++)
						{
							sRect = new Rect(mRectInfo.ptControls[i].x-nSensitive, mRectInfo.ptControls[i].y-nSensitive, 
											mRectInfo.ptControls[i].x+nSensitive, mRectInfo.ptControls[i].y+nSensitive);
							
							if(sRect.contains(x, y))
							{
								mObjectInfo.mSelectedImage = i;
							}
						}
					}
					
		            if(mRectInfo.bRotationEnabled == 0 && mObjectInfo.mSelectedImage == 9)
		            {
		                mObjectInfo.mSelectedImage = 0;
		            }

					if (mObjectInfo.mSelectedImage == 0)
					{
						Rect sRangeRect = new Rect(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y
													,mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
											
						if(sRangeRect.contains(x,y))
						{
							mRectInfo.mIsMove = true;
							bDraw = true;
						}
						else
						{
							bDraw = false;
						}
					}
				}
				else
				{
					mRectInfo.mIsMove = false;
					mObjectInfo.mSelectedImage = 0;					
				}
			} 
			break;	
		default:
			break;
		}

		// Message 2 carries the touched handle box, or an empty rect, for the listener to act on.
		if(bDraw == true)
			mListener.ActivityMsgProc(2, 0, 0, 0, 0, sDrawRect);
		
		// The result is always 0. Callers learn the outcome through mSelectedImage and the
		// listener message.
		return 0;
	}
	
	// 자동필터 버튼 영역을 차례로 구하고, 팝업 좌표가 들어있는 영역에서 멈춘다.
	public Rect checkFilterRect()
	{
		// Rebuilds each button rect as drawSheetAutoFilter places it and stops at the first one
		// that contains the popup point from the screen view's gesture processor. If none contains
		// it, the last computed rect is returned; the result is null only when the array holds no
		// full group of four.
		Resources res = mView.getResources();
		
		Bitmap imgFilterBtnNormal = null;
		Bitmap imgFilterBtnPressed = null;		
		
		int nNativeArrIndex = 0;		

		int nResIDNormal = R.drawable.sheet_btn_filter_more_normal;
		int nResIDPressed = R.drawable.sheet_btn_filter_more_pressed;
		
		Rect generatedFilterRect = null;
		
		for(int i = 0; i < mSheetAutofilterInfo.length/4; i++)
		{
			imgFilterBtnNormal = BitmapFactory.decodeResource(res, nResIDNormal);
			imgFilterBtnPressed = BitmapFactory.decodeResource(res, nResIDPressed);
			
			int nFilterLeft = mSheetAutofilterInfo[nNativeArrIndex++];
			int nFilterTop = mSheetAutofilterInfo[nNativeArrIndex++];
			int nFilterRight = mSheetAutofilterInfo[nNativeArrIndex++];
			int nFilterBottom = mSheetAutofilterInfo[nNativeArrIndex++];
			
			int nImageHeight = imgFilterBtnNormal.getHeight();

			int nCellHeight = nFilterBottom - nFilterTop;
			
			if(nCellHeight < nImageHeight)
			{
				generatedFilterRect = new Rect(nFilterRight - imgFilterBtnNormal.getWidth()
					, nFilterTop
					, nFilterRight
					, nFilterBottom);
			}
			else
			{
				// For a 41 px cell and a 30 px image the offset is 5, so the rect spans top + 5 to
				// bottom - 5, 31 px tall.
				int nDivideResult =  (nCellHeight - nImageHeight) / 2;
				int nLeft = nFilterRight - imgFilterBtnNormal.getWidth();
				generatedFilterRect = new Rect(nLeft
					, nFilterTop + nDivideResult
					, nFilterRight
					, nFilterBottom - nDivideResult);
			}

			imgFilterBtnNormal.recycle();
			imgFilterBtnPressed.recycle();
			
			// The point comes from the screen view's own gesture processor, not from mGestureProc.
			boolean bFilterBtnIsSelected =  IsInFilterRect(generatedFilterRect
					,mActivity.getScreenView().mGestureProc.getXforPopup()
					,mActivity.getScreenView().mGestureProc.getYforPopup());
			
			if(bFilterBtnIsSelected == true)
			{
				break;
			}
		}		
		
		return generatedFilterRect;	
	}
	/**
	 *  Filter 설명 : 파라미터로 전달된 터치 좌표가 현재 자동필터(활성화되어있는)셀 영역에 있는지를 확인한다.
	 *  				있으면 true를 반환, 없으면 false를 반환
	 *
	 *  @Params     : a_FilterRect 자동필터 영역, x : 터치 X좌표, y : 터치 Y좌표
	 */
	public boolean IsInFilterRect(Rect a_FilterRect, int x, int y)
	{
		// Unlike Rect.contains, all four edges count, so a touch exactly on the right or bottom
		// edge is inside.
		if(a_FilterRect.left <= x && x <= a_FilterRect.right && a_FilterRect.top <= y && y <= a_FilterRect.bottom)
			return true;			
		else
			return false;
	}

	/**
	 * Always returns false; this class does not act on a long press.
	 */
	public Boolean LongPressObjCtrl(int x, int y){
		return false;
	}
	public Boolean FlingObjCtrl()
	{
		// A fling moves the object when the touch-down point lay inside the object range or a
		// handle was selected. After a touch-up mTouchDown is (-1,-1), which falls inside a range
		// only if the range reaches negative coordinates.
		Rect sRangeRect = null;
		Boolean bMove = false;
		
		if(mObjectInfo.mObjectType != 0)
		{
			sRangeRect = new Rect(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y
									,mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
								
			if(sRangeRect.contains(mTouchDown.x,mTouchDown.y))
			{
				bMove = true;
			}
			else
			{
				if(mObjectInfo.mSelectedImage > 0)		// Adjust Control
				{
					bMove = true;
				}
			}
		}
		else
		{
			if(mObjectInfo.mSelectedImage > 0)		// Adjust Control
			{
				bMove = true;
			}
		}
		
		return bMove;
	}
	
	/**
	 * Maps the low 12 bits of an engine type to a base type. The result is 2 for the shape group,
	 * 4 for type 9, 3 for type 3, 1 for the cell group and 6 for type 19. Every other type gives
	 * 0, which setObjectInfo treats as no selection.
	 */
	private int GetObjectBaseType(int nObjectType)
	{
		int nBaseType = 0;
		
		switch(nObjectType & 0x0FFF)
		{
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			nBaseType = 2;
			break;
		case 9:
			nBaseType = 4;
			break;
		case 3:
			nBaseType = 3;
			break;
		case 1:
		case 2:
		case 11:
		case 12:
		case 32:
		case 48:
		case 64:
		case 80:
			nBaseType = 1;
			break;
		case 19:
			nBaseType = 6;
			break;
		default:
			break;
		}
		
		return nBaseType;
	}
	/**
	 * Cell 객체일경우 (셀 또는 테이블일경우) 파라미터 x,y가 셀객체 마킹영역 내인지 체크한다. 
	 */
	public boolean isCellObjMarkArea(int x, int y) {
		// Only types 1 and 2 are tested. The box excludes its right and bottom edges and adds no
		// icon margin, unlike isPointInObject.
		Rect sRect;	
		boolean isCellObjMarkArea = false;
		switch(mObjectInfo.mObjectType) 
		{
			case 1:
			case 2:
				sRect = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, 
						 		 mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
				if(sRect.contains(x,y)) 
				{
					isCellObjMarkArea = true;
				}
			break;
		}

		return isCellObjMarkArea;
	}

	public Rect getVideoPlayBtnRc()
	{
		// Returns the live field, not a copy; it is null when no play button is shown.
		return rcVideoPlayBtn == null ? null :rcVideoPlayBtn;
	}
	
	public OBJECT_GRAPATT_INFO getGrapAttInfo()
	{
		return mGrapAttInfo;
	}
	
	public int getObjectType()
	{
		return mObjectInfo.mObjectType;
	}
	public Point getObjectSize()
	{
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * 표객체 선택 시 팝업 표시 좌표를 잡기 위한 중심좌표를 얻는다.
	 */
	public Point getObecjtCenter()
	{
		// Integer midpoint of the cell selection box. For (10,20) to (31,41) it is (20,30).
		Point centerPoint = new Point();

		centerPoint.set((mCellInfo.startSelectPoint.x + mCellInfo.endSelectPoint.x)/2,
						(mCellInfo.startSelectPoint.y + mCellInfo.endSelectPoint.y)/2);
		
		return centerPoint;
	}
	
	// rotate 된 Point의 새 위치를 계산
	public static PointF getRotatePoint(PointF pt, PointF center, int angle)
	{
		// Standard rotation formula. Since screen y points down, a positive angle turns clockwise
		// on screen: (10,0) about (0,0) by 90 degrees gives (0,10), apart from rounding of cos 90.
		float dx = pt.x - center.x;
		float dy = pt.y - center.y;
		
		double nRadian = Math.PI * (double)angle / 180.0;		
		
		PointF p = new PointF();		
		p.x = (float)(center.x + ((dx * Math.cos(nRadian)) - (dy * Math.sin(nRadian))));
		p.y = (float)(center.y + ((dx * Math.sin(nRadian)) + (dy * Math.cos(nRadian)))); 	

		return p;
	}
	
	public OBJECT_INFO getObjectInfo() { 
		return mObjectInfo;
	}
	
	/**
	 * Branches elsewhere cast the activity when the value is 2 (SheetEditorActivity) or 3
	 * (PPTMainActivity via the video calls), so it must match the hosting activity.
	 */
	public void setDocType(int editModeType) { mDocType = editModeType; }

	public boolean checkPopupShow(int x, int y, boolean bMultiSelectionMode) {
		// Decides whether a tap at (x, y) should open the object popup. The branches are tested in
		// order: multi-selection, held handle, type 17, then range proximity for shapes, lines and
		// type 2. Otherwise only doc type 3 with nothing selected shows it.
		boolean bShow = false;
		Rect sRect;
		EvBaseView eba = (EvBaseView)mView;
		if(mObjectInfo.mObjectType == 31) 
		{
			// A multi-selection needs the tap inside the union of its item boxes. For base 7 that
			// union stays empty, so the popup never shows.
			Rect multiSelectionRect = getMultiSelectRect();
			if(multiSelectionRect != null && multiSelectionRect.contains(x, y))
				bShow = true;
		} 
		else if(mObjectInfo.mSelectedImage != 0)
		{
			// A held handle shows the popup for every base type except shapes.
			bShow = (mObjectInfo.mBaseType != 2) ? true : false;
		} 
		else if(mObjectInfo.mObjectType == 17)
		{
			int startx = (mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2;
			int starty = (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2;
			Point tmpPoint = new Point(startx,starty);
				 
			// Type 17 shows the popup only when the tap misses the 80 px square at the box centre,
			// the same square getPlaceHolderIcon reports as 1.
			sRect = new Rect(tmpPoint.x - 40, tmpPoint.y - 40, tmpPoint.x + 40, tmpPoint.y + 40);
			if(!sRect.contains(x, y))
				bShow = true;
		}
		else
		{
			if(mObjectInfo.mBaseType == 2 ||
					mObjectInfo.mObjectType == 2 ||
					mObjectInfo.mBaseType == 4) {
				// The range is widened by 20 px on each side, so taps just outside the frame still
				// count.
				sRect = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20,
						mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);
				if(sRect.contains(x,y)) 
				{
					if(mObjectInfo.mBaseType == 2) {

						// For shapes, a tap that drifted more than 10 px from the touch-down point
						// returns false at once, before any toast.
						sRect.set(mTouchDown.x - 10, mTouchDown.y - 10, mTouchDown.x + 10, mTouchDown.y + 10);
						if(sRect.contains(x, y) == false)
							return false;
					}
					// Lines, types 8, 5, 17, 18, 13 and 10, and doc type 2 skip both the shape
					// type check and the toast, and go straight to true.
					if(mObjectInfo.mBaseType != 4 &&
							mObjectInfo.mObjectType != 8 &&
							mObjectInfo.mObjectType != 5 &&
							mObjectInfo.mObjectType != 17 &&
							mObjectInfo.mObjectType != 18 &&
							mObjectInfo.mObjectType != 13 &&
							mObjectInfo.mObjectType != 10 &&
							mDocType != 2)
					{
						if(mObjectInfo.mBaseType == 2)
						{
							// Shape types 112, 201 with style 0, and 0 return true before any
							// toast is shown.
							EV.BWP_GRAP_ATTR_INFO attrInfo = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
							if(attrInfo.nShapeType == 112)
								return true;
							if(attrInfo.nShapeType == 201 && attrInfo.nShapeStyle == 0)
								return true;
							if(attrInfo.nShapeType == 0)
								return true;
						}
						// 뷰어 모드나 암호 문서가 아니면 더블탭 안내 토스트를 띄운다.
						if (bMultiSelectionMode == false) {

							// The toast is skipped in viewer mode and for encrypted documents.
							EvBaseViewerActivity ebva = (EvBaseViewerActivity)eba.getContext();
							
							boolean showTosatMessage = true;
							if (ebva.IsViewerMode())
								showTosatMessage = false;
							
							if(ebva.getIsEncryptDoc())
								showTosatMessage = false;
							
							if (showTosatMessage)
								Toast.makeText(mView.getContext(), R.string.toastpopup_doubletap_shape, Toast.LENGTH_SHORT).show();
						}
					}
					// Every tap inside the widened range that got this far opens the popup.
					return true;
				}
			}
			// Outside the widened range, the popup shows only for doc type 3 with nothing
			// selected.
			bShow = mDocType == 3 && mObjectInfo.mBaseType == 0;
		}
			
		return bShow;
	}
	public OBJECT_RECT_INFO getRectInfo() { 
		return mRectInfo; 
	}

	public OBJECT_MULTI_INFO getMultiInfo() {
		return mMultiInfo;
	}
	
	/**
	 * 다중 선택시 선택 면적 얻는 함수
	 */
	public Rect getMultiSelectRect() {
		// Union of item boxes for base 5. For example, (10,10,50,40) and (30,0,80,20) give
		// (10,0,80,40). For other base types or zero items it stays (0,0,0,0), which contains no
		// point.
		Rect multiSelectionRect = new Rect(0,0,0,0);
		if(mObjectInfo.mBaseType == 5) { 
			for(int i = 0; i < mMultiInfo.nObjectCount; i++) 
			{
				if(i == 0)
					multiSelectionRect.set(	mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y,
											mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[i].endRangePoint.y);
				else 
				{
					if(mMultiInfo.mMultiItems[i].startRangePoint.x < multiSelectionRect.left)
						multiSelectionRect.left = mMultiInfo.mMultiItems[i].startRangePoint.x;
					if(mMultiInfo.mMultiItems[i].startRangePoint.y < multiSelectionRect.top)
						multiSelectionRect.top = mMultiInfo.mMultiItems[i].startRangePoint.y;
					if(mMultiInfo.mMultiItems[i].endRangePoint.x > multiSelectionRect.right)
						multiSelectionRect.right = mMultiInfo.mMultiItems[i].endRangePoint.x;
					if(mMultiInfo.mMultiItems[i].endRangePoint.y > multiSelectionRect.bottom)
						multiSelectionRect.bottom = mMultiInfo.mMultiItems[i].endRangePoint.y;
				}
			}
		}
		return multiSelectionRect;
	}
	
	public int getRotateAngle() {
		// Multi-selections report the first item's angle only; cell, text and pen selections
		// report 0.
		int rotateAngle = 0;
		if(mObjectInfo.mBaseType == 2) 
			rotateAngle = mRectInfo.rotateAngle;
		else if(mObjectInfo.mBaseType == 4) 
			rotateAngle = mLineInfo.rotateAngle;
		else if(mObjectInfo.mBaseType == 5)
			rotateAngle = mMultiInfo.mMultiItems[0].rotateAngle;
		
		return rotateAngle;
	}
	
	public boolean isPointInObject(Point pt) {
		return isPointInObject(pt.x, pt.y);
	}
	
	/**
	 * Line data: rotated end points for the normal and editing states, the angle, the handle image
	 * size, and up to ten adjust points. A count of -1 means none.
	 */
	private class OBJECT_LINE_INFO
	{
		public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;
		
		public Point	startPoint	= new Point( 0,0 );
		public Point	endPoint 	= new Point( 0,0 );		
		public Point	startEditingPoint	= new Point( 0,0 );
		public Point	endEditingPoint 	= new Point( 0,0 );
		public int		rotateAngle		= 0;
		/**
		 * Replaced in the EvObjectProc constructor by the corner icon width.
		 */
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
		 * Resets points, angle and counts. pointImageSize and the adjust points are left as they
		 * are; the -1 count keeps the adjust points from being hit-tested or drawn.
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

	/**
	 * One item of a multi-selection, filled from the 13 ints that IGetMultiSelectPointInfo writes
	 * for it.
	 */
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
			// Java asserts only run when enabled at run time. Without them, a shorter array fails
			// with ArrayIndexOutOfBoundsException on the reads below.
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
	
	/**
	 * A fixed pool of ten items reused across selections. nObjectCount says how many leading items
	 * hold current data.
	 */
	public class OBJECT_MULTI_INFO
	{
		public final int		MAX_OBJECT_MULTIITEM_INFO = 10;
		
		public int		nObjectCount	= 0;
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
			// An index outside 0 to 9 is ignored, leaving the pool unchanged.
			if( index >= 0 && index < MAX_OBJECT_MULTIITEM_INFO )
				mMultiItems[index].setData(pointarry);
		}
		
		/**
		 * True when any current item can rotate; false when there are none.
		 */
		public boolean isRotatable()
		{
			for (int i = 0; i < nObjectCount; i++)
			{
				if (mMultiItems[i].bRotationEnabled != 0)
					return true;
			}
			return false;
		}
		
		/**
		 * True when any current item has its group flag set; false when there are none.
		 */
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
		// Hit test against the stored selection box, chosen by base type. Base types 0, 6 and 7,
		// and cell types other than 1 and 2, always return false.
		Rect rect = new Rect();
		 
		switch (mObjectInfo.mBaseType)
		{
			case 1 :
				{
					switch (mObjectInfo.mObjectType)
					{
						case 1:
							{
								// Cell boxes grow by half an icon on each side, so touches on the
								// corner icons count. With halfIconSize 20, (100,100,200,150)
								// becomes (80,80,220,170).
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
				break;
				
			case 2:
				{
					{
						// Shapes use their frame box unrotated, so for a turned shape, corners of
						// the unrotated box count as hits.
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

					// Text uses the box from the start caret to the end caret. Rect.contains is
					// false when the end lies left of or above the start.
					rect.set( mObjectInfo.startRangePoint.x, top, mObjectInfo.endRangePoint.x, bottom );

					if ( rect.contains(x, y) )
						return true;
					else
						return false;

				}
				
			case 4:
				{
					// Lines use the normalised box that setObjectInfo stored, so their hit box is
					// always well ordered.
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
		// Clears the held handle and the move flag, so the next draw shows normal handles and the
		// next fling check sees no held handle.
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;
	}
	
	/**
	 * True when every current item has type 6 or 7, and also when there are no items.
	 */
	public boolean isMultiShape()
	{
		for (int i = 0; i < mMultiInfo.nObjectCount; i++)
		{
			if (mMultiInfo.mMultiItems[i].mObjectType != 6 && mMultiInfo.mMultiItems[i].mObjectType != 7)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * True when every current item has type 9, and also when there are no items.
	 */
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
	
	/**
	 * Requires the multi-selection type 31 and at least one item of type 10.
	 */
	public boolean isGroupInMulti()
	{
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

	/**
	 * Requires the multi-selection type 31 and at least one item of type 5.
	 */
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
		// Sends a press and release 60 px above the given point. The down event passes 1000, the
		// same value as ACTION_DOWN_TEXT_ONLY.
		eif.IHIDAction(E.EV_HID_ACTION.eEV_HID_ACTION_DOWN, x, y - 60, 1000, 0, 0);
		eif.IHIDAction(E.EV_HID_ACTION.eEV_HID_ACTION_UP, x, y - 60, 0, 0, 0);
	}
	
	
	public void setSheetAutoFilterInfo(int[] info)
	{
		// Stores the caller's array itself. The drawing and checkFilterRect read it four ints at a
		// time and need it non-null.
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
	 * Returns a copy of b turned by degrees about its centre, with filtering. The copy's size is
	 * the rotated bounding box. When a new bitmap is made, the input is recycled, so callers must
	 * keep only the returned one. With degrees 0, a null bitmap or an OutOfMemoryError, the input
	 * comes back unchanged.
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
		// Type 17 returns 1 for a tap in the 80 px square at the centre of the shape box. Type 18
		// splits a 160 px square into quadrants: 1 top-left, 2 top-right, 3 bottom-left, 4
		// bottom-right. With centre (200,200), tap (230,170) gives 2, and the exact centre gives 4
		// because contains excludes right and bottom edges.
		Point center = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2,(mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2);
		
		if( mObjectInfo.mObjectType == 17 )
		{
			Rect rect = new Rect(  center.x - 40, center.y - 40, center.x + 40, center.y + 40);
			
			if ( rect.contains(x, y) )
				return 1;
		}
		else if( mObjectInfo.mObjectType == 18 )
		{
			Rect rect;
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
		// Casts the activity to PPTMainActivity, so it must only run there. It returns 0 when no
		// video manager exists; 0 is also the status for which the play button is drawn.
		return ((PPTMainActivity)mActivity).getVideoManager() == null ? 0 : ((PPTMainActivity)mActivity).getVideoManager().getVideoStatus();
	}

	public void initVideoInfo(int nStatus)
	{
		// Only status 0 does anything, and only while a play button rect exists. It stops the
		// video and forgets the button, so taps no longer match getVideoPlayBtnRc.
		if( nStatus == 0 && rcVideoPlayBtn != null )
		{
			((PPTMainActivity)mActivity).onStopVideo();
			rcVideoPlayBtn.setEmpty();
			rcVideoPlayBtn = null;
		}
	}
	
	private void drawVideoBtn(Canvas canvas, Resources resources, Point[] p)
	{
		// Draws the play button centred in the frame's bounding box and records its rect, or
		// clears the rect when the frame is smaller than the button. Case 0 has no break and runs
		// on into default, which draws only when a bitmap was decoded, so every other status draws
		// nothing.
		Bitmap oBitmap = null;
		
		switch( getVideoStatus() )
		{
		case 0:
			oBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_play_normal);
			
		default:
			if( oBitmap != null )
			{
				Rect rcVideo = new Rect();
				int x1, x2, y1, y2;
				
				// Orders corners 1 and 3 so that x1 <= x2 and y1 <= y2 even when the frame is
				// turned.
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
					
					// The integer quotient is above 1 only when |dy| is at least twice |dx|,
					// meaning the stem is within about 26.6 degrees of vertical. Either rotated
					// branch then measures the button by its diagonal, about 84.9 for a 60x60
					// bitmap, so it still fits when turned.
					try
					{
						// a zero horizontal extent throws and falls back to the unrotated sizes
						if( Math.abs(p[9].y - p[5].y) / Math.abs(p[9].x - p[5].x) > 1 )
						{
							nVideoWidth = Math.sqrt( Math.pow(Math.abs(p[5].x - p[7].x),2) + Math.pow(Math.abs(p[5].y - p[7].y),2) );
							nVideoHeight = Math.sqrt( Math.pow(Math.abs(p[8].x - p[6].x),2) + Math.pow(Math.abs(p[8].y - p[6].y),2) );
							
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
						// With zero horizontal extent the frame is upright, and the button is
						// compared at its plain width and height.
						nVideoWidth = Math.sqrt( Math.pow(Math.abs(p[5].x - p[7].x),2) + Math.pow(Math.abs(p[5].y - p[7].y),2) );
						nVideoHeight = Math.sqrt( Math.pow(Math.abs(p[8].x - p[6].x),2) + Math.pow(Math.abs(p[8].y - p[6].y),2) );
						
						nBtnWidth = oBitmap.getWidth();
						nBtnHeight = oBitmap.getHeight();
					}

				}

				
				if( nVideoWidth < nBtnWidth )
					rcVideoPlayBtn = null;
				else if( nVideoHeight < nBtnHeight )
					rcVideoPlayBtn = null;
				else if( oBitmap != null )
				{	
					// Centres the bitmap in the bounding box. For x1 100, x2 300 and a 60 px
					// bitmap, nPosX = 200 - 30 = 170.
					int nPosX = (((x2-x1)/2) + x1) - oBitmap.getWidth()/2;
					int nPosY = (((y2-y1)/2) + y1) - oBitmap.getHeight()/2;
					
					canvas.drawBitmap(oBitmap, nPosX, nPosY, null);
					
					if( rcVideoPlayBtn == null )
						rcVideoPlayBtn = new Rect();
					// The recorded rect matches the drawn bitmap exactly, and getVideoPlayBtnRc
					// returns it for tap tests.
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
		// Video frame drawing for drawVideo. At status 0, the fill and edge are drawn, and in
		// viewer mode the edge routine already handled the button and returns true to stop here.
		// Otherwise the button is drawn unless multi-selection mode is on.
		boolean bPass = false;
		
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
		// Same tint as drawBaseRectAngle, over corners 1 to 4 of ptControls. Reverse mode draws no
		// fill.
		if (!CMModelDefine.B.USE_TEXTMARK_REVERSE ()) {
			// F3.1 Paint object
			Paint paintFill = new Paint ();
			paintFill.setStyle (Paint.Style.FILL);
			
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
		
		// Same angle-dependent widths as drawBaseRectAngle: 2 px top and bottom within 15 degrees
		// of horizontal, 2 px sides within 15 degrees of vertical, exact quarter turns excluded.
		int iEdgeLineHorizontalStrokeWidth = 1;		
		int iEdgeLineVerticalStrokeWidth = 1;		
		paint.setColor (0xff1b80c7);
		
		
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
			// Reverse mode draws a white 3 dp outline with a 2 dp blue line and dots at the
			// corners.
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
		
		// Returns true exactly in viewer mode, telling drawBaseRectAngleVideo the button was
		// handled here and it should stop.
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

    /**
     * Fields common to every base type. mSelectedImage holds the touched handle: 0 none; for
     * shapes and pens, 1 to 4 corners, 5 to 8 edges, 9 rotation; for text and lines, 1 start and 2
     * end; for cells, the four anchors 1 to 4; and 10 + i for adjust handle i.
     */
    public class OBJECT_INFO
    {
        public int mObjectType;
        public int mBaseType;
        /**
         * For lines this holds the normalised box, not the raw end points.
         */
        public Point startRangePoint;
        public Point endRangePoint;
        public Point sObjectSize;
        public int mSelectedImage;
        public Point editStartPoint;
        public Point editEndPoint;
        /**
         * Engine editing state. 0 uses the range points; 1 and 2 use the editing points; 3 keeps
         * the range but uses the editing angle for shapes.
         */
        public int eEditing;

        public Point clipStartPoint;
        public Point clipEndPoint;

        /**
         * Set from every stored selection but not cleared by SetInit.
         */
        public boolean bClipEnable;

        public int bGroupEnabled;

        /**
         *  생성자
         */
        public OBJECT_INFO()
        {
            mObjectType = 0;
            mBaseType = 0;
            mSelectedImage = 0;
            startRangePoint = new Point(0,0);
            endRangePoint = new Point(0,0);
            sObjectSize = new Point(0,0);

            editStartPoint = new Point();
            editEndPoint = new Point();

            clipStartPoint = new Point();
            clipEndPoint = new Point();

            bClipEnable = false;

            eEditing = 0;

            bGroupEnabled = 0;
        }
        public void SetInit()
        {
            mObjectType = 0;
            mBaseType = 0;
            mSelectedImage = 0;
            startRangePoint.set(0,0);
            endRangePoint.set(0,0);
            sObjectSize.set(0,0);

            editStartPoint.set(0,0);
            editEndPoint.set(0,0);

            eEditing = 0;

            bGroupEnabled = 0;
        }

        /**
         * Equals the offset checkObjectPoint adds to an adjust handle's index.
         */
        public static final int mSelectedImageAdjustHandle0 = 10;
    }

    public class OBJECT_RECT_INFO
    {
        public Point startRangePoint;
        public Point endRangePoint;
        public int rotateAngle;
        /**
         * Indices 1 to 9 follow the PT_ constants below; setObjectInfo writes only those.
         */
        public Point ptControls[];
        public static final int MAX_SMART_GUIDES = 6;
        /**
         * The counts use -1 for none, and every drawing block runs only for a value above 0.
         */
        public int nSmartGuidesCnt;
        public int[] ptSmartGuidesType;
        public Point[] ptSmartGuidesStart;
        public Point[] ptSmartGuidesEnd;
        public int nAdjustHandleCnt;
        public int nAnimationOrderCnt;
        public Point[] ptAdjustControls;
        /**
         * Values index a ten-slot counter in the badge drawing, so each must lie between 0 and 9.
         */
        public int[] ptAnimationOrder;

        public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;
        public final int PT_LeftTop = 1;
        public final int PT_RightTop = 2;
        public final int PT_RightBottom = 3;
        public final int PT_LeftBottom = 4;
        public final int PT_TopSide = 5;
        public final int PT_RightSide = 6;
        public final int PT_BottomSide = 7;
        public final int PT_LeftSide = 8;
        public final int PT_Rotate = 9;

        public int bPureImage = 0;
        public int bRotationEnabled = 0;

        /**
         * True while a whole-object move started inside the box; all frame handles are then drawn
         * pressed.
         */
        public boolean mIsMove = false;

        /**
         * Set once from the corner handle bitmap in the EvObjectProc constructor.
         */
        public Point iconSize = new Point(0,0);

        public final int edgeImageNormal =		R.drawable.touch_scale_normal;
        public final int edgeImagePress =		R.drawable.touch_scale_pressed;

        public final int midImageNormal =		R.drawable.touch_scale_oneway_normal;
        public final int midImagePress =		R.drawable.touch_scale_oneway_pressed;

        public final int rotateImageNormal =	R.drawable.touch_rotation_normal;
        public final int rotateImagePress =	R.drawable.touch_rotation_pressed;

        public final int adjustImageNormal =	R.drawable.touch_transform_normal;
        public final int adjustImagePress =	R.drawable.touch_transform_pressed;

        public final int AnimtionOrderNomal =	R.drawable.ico_ani_sequence;
        public final int AnimtionOrderAdd =	R.drawable.ico_ani_sequence_last;


        /**
         *  생성자
         */
        public OBJECT_RECT_INFO()
        {
            startRangePoint = new Point(0,0);
            endRangePoint = new Point(0,0);
            rotateAngle = 0;
            ptControls = new Point[MAX_ADJUSTHANDLE_ARRSIZE];
            nSmartGuidesCnt = -1;
            ptSmartGuidesType = new int[MAX_SMART_GUIDES];
            ptSmartGuidesStart = new Point[MAX_SMART_GUIDES];
            ptSmartGuidesEnd = new Point[MAX_SMART_GUIDES];
            nAdjustHandleCnt = -1;
            nAnimationOrderCnt = -1;
            ptAdjustControls = new Point[MAX_ADJUSTHANDLE_ARRSIZE];
            ptAnimationOrder = new int[MAX_ADJUSTHANDLE_ARRSIZE];
            int i;
            for(i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
                ptControls[i] = new Point(0,0);
            for(i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
                ptAdjustControls[i] = new Point(0,0);
            for(i=0; i<MAX_SMART_GUIDES; i++)
            {
                ptSmartGuidesStart[i] = new Point(0,0);
                ptSmartGuidesEnd[i] = new Point(0,0);
            }

        }
        /**
         * Resets position, angle, flags and counts but leaves the smart guide, adjust and
         * animation arrays as they were. The -1 counts keep those arrays from being drawn.
         */
        public void SetInit()
        {
            startRangePoint.set(0,0);
            endRangePoint.set(0,0);
            rotateAngle = 0;

            bPureImage = 0;
            bRotationEnabled = 0;

            mIsMove = false;

            int i;
            for(i=0; i<MAX_ADJUSTHANDLE_ARRSIZE; i++)
                ptControls[i].set(0,0);

            nAnimationOrderCnt = -1;
            nAdjustHandleCnt = -1;

            nSmartGuidesCnt = -1;
        }
    }

    /**
     * Text selection: up to 300 marked rectangles as four shorts each, the two handle image rects,
     * and the drawable ids chosen by mark direction.
     */
    public class OBJECT_TEXT_INFO
    {
        public final int MAX_OBJECT_TEXTRECT_COUNT = 300;
        public int nTextRectCount;
        public short mTextRectInfos[];
        public Rect startImageRect;
        public Rect endImageRect;
        public boolean mIsDrawBar;
        public int barWidth;

        public Point iconSize;


        /**
         *  생성자
         */
        public OBJECT_TEXT_INFO()
        {
            nTextRectCount = 0;
            // Coordinates are stored as shorts, so the engine values must fit in -32768 to 32767.
            mTextRectInfos = new short[MAX_OBJECT_TEXTRECT_COUNT*4];
            startImageRect = new Rect(0,0,0,0);
            endImageRect = new Rect(0,0,0,0);
            mIsDrawBar = true;

            barWidth = 0;
            iconSize = new Point(0,0);
            // The defaults match the default-direction branches in setObjectInfo, top for the
            // start handle and bottom for the end.
            startNormalId = R.drawable.touch_txtselection_top_normal;
            startPressedId = R.drawable.touch_txtselection_top_pressed;
            endNormalId = R.drawable.touch_txtselection_bottom_normal;
            endPressedId = R.drawable.touch_txtselection_bottom_pressed;
        }
        public void SetInit()
        {
            // barWidth and iconSize are measured once in the EvObjectProc constructor and are kept
            // here.
            startImageRect.set(0,0,0,0);
            endImageRect.set(0,0,0,0);
            nTextRectCount = 0;
            Arrays.fill(mTextRectInfos, (short)0);
            mIsDrawBar = true;
            startNormalId = R.drawable.touch_txtselection_top_normal;
            startPressedId = R.drawable.touch_txtselection_top_pressed;
            endNormalId = R.drawable.touch_txtselection_bottom_normal;
            endPressedId = R.drawable.touch_txtselection_bottom_pressed;
        }

        public int startNormalId;
        public int startPressedId;
        public int endNormalId;
        public int endPressedId;
    }

    private class OBJECT_CELL_INFO
    {
        public Point startSelectPoint;
        public Point endSelectPoint;

        public Point BottomPoint;
        public Point RightPoint;
        /**
         * Autofill anchors for cell type 1. For type 2 the LT anchor sits on the selection end
         * point.
         */
        public Point LTRegionPoint;
        public boolean bLTAutoFill;

        public Point RBRegionPoint;
        public boolean bRBAutoFill;

        public int halfIconSize;
        public int halfSheetIconSize;

        /**
         * 600 rectangles of four shorts each, the cap setObjectInfo applies to the engine count.
         */
        public final int MAX_OBJECT_CELLRECT_COUNT = 600;
        public int nCellRectCount;
        public short mCellRectInfos[];

        private OBJECT_CELL_INFO()
        {
            startSelectPoint = new Point(0,0);
            endSelectPoint = new Point(0,0);

            BottomPoint	= new Point(0,0);
            RightPoint	= new Point(0,0);
            LTRegionPoint	= new Point(0,0);
            bLTAutoFill	= false;

            RBRegionPoint	= new Point(0,0);
            bRBAutoFill	= false;

            halfIconSize = 0;
            halfSheetIconSize = 0;

            nCellRectCount = 0;
            mCellRectInfos = new short[MAX_OBJECT_CELLRECT_COUNT*4];
        }
        /**
         * The icon half sizes are measured once in the EvObjectProc constructor and are left alone
         * here.
         */
        public void SetInit()
        {
            startSelectPoint.set(0,0);
            endSelectPoint.set(0,0);

            RightPoint.set(0,0);
            BottomPoint.set(0,0);
            LTRegionPoint.set(0,0);
            bLTAutoFill = false;

            RBRegionPoint.set(0,0);
            bRBAutoFill = false;

            nCellRectCount = 0;

            Arrays.fill(mCellRectInfos, (short)0);
        }
    }


    /**
     * A plain flag holder that setObjectInfo fills from ptObjRange for every stored selection; the
     * getters return those values unchanged.
     */
    public class OBJECT_GRAPATT_INFO {

        public boolean bDML;			/** 2007이상 DML 객체 */
        public boolean b2007DocxVML;	/** 2007이상 VML 객체(VML 좌표계 변환처리를 위한 flag) */
        public boolean bSupport3D;		/** 3D 지원객체 (3D bevel, reflextion 제외) - 2D shape 지원형 중에서도 3D가 지원가능한 객체 */
        public boolean bSupport3DBevel; /** 3D bevel 지원객체 - 2D shape 지원형 중에서도 3D Bevel이 지원가능한 객체(Table제외) */
        public boolean b3D;				/** 3D 객체 - 3D Type과 효과중에 하나라도 적용된객체 */

        public void SetInit()
        {
            bDML = false;
            b2007DocxVML = false;
            bSupport3D = false;
            bSupport3DBevel = false;
            b3D = false;
        }

        public void setDML(boolean bDML){
            this.bDML = bDML;
        }
        public void setSupport3D(boolean bSupport3D){
            this.bSupport3D = bSupport3D;
        }
        public void set2007DocxVML(boolean b2007DocxVML){
            this.b2007DocxVML = b2007DocxVML;
        }
        public void setSupport3DBevel(boolean bSupport3DBevel){
            this.bSupport3DBevel = bSupport3DBevel;
        }
        public void set3D(boolean b3D){
            this.b3D = b3D;
        }

        public boolean isSupport3D(){
            return bSupport3D;
        }
        public boolean isSupport3DBevel(){
            return bSupport3DBevel;
        }
        public boolean is3D(){
            return b3D;
        }
        public boolean isDML(){
            return bDML;
        }
        public boolean is2007DocxVML(){
            return b2007DocxVML;
        }
    };		
}
