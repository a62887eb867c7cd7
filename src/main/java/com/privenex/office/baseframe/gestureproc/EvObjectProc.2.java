package com.privenex.office.baseframe.gestureproc;

import android.graphics.PointF;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

/**
 * Turns engine selection data into per-type holders carrying handle positions, handle drawable ids
 * and mark rects.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE,
	E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS{

    /**
     * These holders start as null and setObjectInfo dereferences them without checks, so each must
     * be assigned before it runs.
     */
    private OBJECT_INFO mObjectInfo = null;
    private OBJECT_TEXT_INFO mTextInfo = null;
    private OBJECT_RECT_INFO mRectInfo = null;
    private OBJECT_LINE_INFO mLineInfo = null;
    private OBJECT_CELL_INFO mCellInfo = null;
    private OBJECT_MULTI_INFO mMultiInfo = null;
    private OBJECT_GRAPATT_INFO mGrapAttInfo = null;

    /**
     * Must be non-null before text or rect selections arrive, because it is dereferenced to reach
     * the drag-and-drop helper.
     */
    EvBaseViewerActivity mActivity = null;

    // Copies the engine's object selection data into the matching info holder for the object's base type.
    public void setObjectInfo( EV.EDITOR_OBJECT_POINTARRAY object )
    {

        // A null object clears every holder and copies nothing.
        if(object == null)
        {
            unsetObjetInfo();
        }
        else
        {
            // Only the low 12 bits select the object type. Bit 0x1000 travels in the same engine
            // field and is tested separately on the unmasked value in the cell branch, so that
            // test must read the raw field, not obj_type.
            int obj_type = object.ptObjRange.nObjectType & 0xfff;
            int base_type = GetObjectBaseType(obj_type);

            if(object.nMultiObj > 1)
            {
                // Multiple selection: keep pen selections apart from the other multi selections.
                base_type = (base_type == 6 ? 7 : 5);
                obj_type = 31;
            }

            // Base type 0 clears all holders and copies nothing from the engine data.
            if(base_type == 0)
            {
                int nbasetype = mObjectInfo.mBaseType;
                unsetObjetInfo();
            }
            else
            {
                // Holders are reset only when the base type changes. A repeat selection of the
                // same base type keeps any fields this pass does not write, such as mIsDrawBar,
                // the cell region corners and mSelectedImage.
                if(mObjectInfo.mBaseType != base_type )
                {
                    unsetObjetInfo();
                }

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
                mObjectInfo.bClipEnable = (object.bClipEnable == 0 ? false : true);
                mObjectInfo.bGroupEnabled = object.ptObjRange.bGroupEnabled;
                // Graphic attributes are copied for every non-zero base type, before the per-type
                // branch.
                mGrapAttInfo.setDML(object.ptObjRange.bDML);
                mGrapAttInfo.setSupport3D(object.ptObjRange.bSupport3D);
                mGrapAttInfo.set2007DocxVML(object.ptObjRange.b2007DocxVML);
                mGrapAttInfo.setSupport3DBevel(object.ptObjRange.bSupport3DBevel);
                mGrapAttInfo.set3D(object.ptObjRange.b3D);

                switch(mObjectInfo.mBaseType)
                {
                case 3:
                    int startX = object.ptObjRange.startPoint.x;
                    int startY = object.ptObjRange.startPoint.y;

                    int startMarkDirection = object.ptObjRange.startMarkDirection;
                    if(startMarkDirection == 3)
                    {
                        // Side-facing handles (directions 2, 3 and 4) use a rect iconSize.y wide
                        // and iconSize.x tall, which is the icon turned sideways, offset from the
                        // point by barWidth.
                        mTextInfo.startImageRect.set( startX , startY-mTextInfo.iconSize.x+mTextInfo.barWidth,
                                startX+mTextInfo.iconSize.y , startY+mTextInfo.barWidth );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_right_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_right_top_pressedl;
                    }
                    else if(startMarkDirection == 2)
                    {
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.y , startY-mTextInfo.barWidth,
                                startX , startY-mTextInfo.barWidth+mTextInfo.iconSize.x );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_left_bottom_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_left_bottom_pressed;
                    }
                    else if(startMarkDirection == 4)
                    {
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.y , startY-mTextInfo.iconSize.x+mTextInfo.barWidth,
                                startX , startY+mTextInfo.barWidth );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_left_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_left_top_pressed;
                    }
                    else
                    {
                        // The default start handle sits above the point. With start (100,200),
                        // iconSize (30,40) and barWidth 4, the rect is (74,160)-(104,200).
                        mTextInfo.startImageRect.set( startX-mTextInfo.iconSize.x+mTextInfo.barWidth, startY-mTextInfo.iconSize.y,
                                startX+mTextInfo.barWidth, startY );
                        mTextInfo.startNormalId = R.drawable.touch_txtselection_top_normal;
                        mTextInfo.startPressedId = R.drawable.touch_txtselection_top_pressed;
                    }

                    int endX = object.ptObjRange.endPoint.x;
                    int endY = object.ptObjRange.endPoint.y;

                    int endMarkDirection = object.ptObjRange.endMarkDirection;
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
                        // The default end handle hangs below the point. With end (100,200),
                        // iconSize (30,40) and barWidth 4, the rect is (96,200)-(126,240).
                        mTextInfo.endImageRect.set( endX-mTextInfo.barWidth , endY,
                                endX-mTextInfo.barWidth+mTextInfo.iconSize.x , endY+mTextInfo.iconSize.y );
                        mTextInfo.endNormalId = R.drawable.touch_txtselection_bottom_normal;
                        mTextInfo.endPressedId = R.drawable.touch_txtselection_bottom_pressed;
                    }

                    // This only ever clears mIsDrawBar. Nothing in this method sets it back to
                    // true.
                    if( object.ptObjPoint[0].nObjectType == 0 )
                    {
                        mTextInfo.mIsDrawBar = false;
                    }
                    int markingRectCount = object.ptObjRange.nMarkingRectCount;

                    if( markingRectCount > 0 )
                    {
                        // At most 300 rects are requested, four ints each (300 gives 1200), so
                        // mTextRectInfos must hold at least 1200 ints. The stored count is what
                        // the engine returns, not the number requested.
                        if( markingRectCount > 300 )
                        {
                            markingRectCount = 300;
                        }
                        mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo( mTextInfo.mTextRectInfos, markingRectCount * 4 );
                    }
                    else
                    {
                        mTextInfo.nTextRectCount = 0;
                    }

                    // The drag-and-drop helper may be absent, so the mark area is forwarded only
                    // when it exists.
                    if( mActivity.getMWDnD() != null )
                    {
                        mActivity.getMWDnD().setLastTextMarkArea( mTextInfo.nTextRectCount, mTextInfo.mTextRectInfos );
                    }
                    break;

                case 2:
                    mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
                    mRectInfo.bPureImage = object.ptObjRange.bPureImage;

                    // States 0 and 3 use the committed range, while 1 and 2 use the editing range.
                    // State 3 takes nEditingAngle instead of nRotateAngle. Any other state keeps
                    // the previous rect and angle.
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

                    // The rotation handle is placed before rotating, so it turns with the frame
                    // around the unrotated center. Example: LT (100,100) and RB (200,300) give
                    // center (150,200) and a handle at (150,45) before turning.
                    if(mRectInfo.rotateAngle != 0)
                    {
                        PointF rectCenter = new PointF((LTPoint.x+RTPoint.x)/2 , (RTPoint.y+RBPoint.y)/2);

                        LTPoint = getRotatePoint(LTPoint,rectCenter,mRectInfo.rotateAngle);
                        RTPoint = getRotatePoint(RTPoint,rectCenter,mRectInfo.rotateAngle);
                        RBPoint = getRotatePoint(RBPoint,rectCenter,mRectInfo.rotateAngle);
                        LBPoint = getRotatePoint(LBPoint,rectCenter,mRectInfo.rotateAngle);

                        ROTPoint = getRotatePoint(ROTPoint,rectCenter,mRectInfo.rotateAngle);
                    }

                    // Edge midpoints are taken from the rotated corners, so they stay on the
                    // turned edges.
                    PointF TMPoint = new PointF((LTPoint.x+RTPoint.x)/2,(LTPoint.y+RTPoint.y)/2);
                    PointF RMPoint = new PointF((RTPoint.x+RBPoint.x)/2,(RTPoint.y+RBPoint.y)/2);
                    PointF BMPoint = new PointF((RBPoint.x+LBPoint.x)/2,(RBPoint.y+LBPoint.y)/2);
                    PointF LMPoint = new PointF((LBPoint.x+LTPoint.x)/2,(LBPoint.y+LTPoint.y)/2);

                    // Adding 0.5 before the int cast rounds to nearest only for non-negative
                    // coordinates. A negative value such as -2.3 becomes -1 because the cast
                    // truncates toward zero. Slot 0 of ptControls is not written by this method.
                    mRectInfo.ptControls[1].set((int)(LTPoint.x+0.5f),(int)(LTPoint.y+0.5f));
                    mRectInfo.ptControls[2].set((int)(RTPoint.x+0.5f),(int)(RTPoint.y+0.5f));
                    mRectInfo.ptControls[3].set((int)(RBPoint.x+0.5f),(int)(RBPoint.y+0.5f));
                    mRectInfo.ptControls[4].set((int)(LBPoint.x+0.5f),(int)(LBPoint.y+0.5f));
                    mRectInfo.ptControls[5].set((int)(TMPoint.x+0.5f),(int)(TMPoint.y+0.5f));
                    mRectInfo.ptControls[6].set((int)(RMPoint.x+0.5f),(int)(RMPoint.y+0.5f));
                    mRectInfo.ptControls[7].set((int)(BMPoint.x+0.5f),(int)(BMPoint.y+0.5f));
                    mRectInfo.ptControls[8].set((int)(LMPoint.x+0.5f),(int)(LMPoint.y+0.5f));
                    mRectInfo.ptControls[9].set((int)(ROTPoint.x+0.5f),(int)(ROTPoint.y+0.5f));

                    mRectInfo.nSmartGuidesCnt   = object.nSmartGuidesCnt;

                    // Always copies 6 guide slots whatever nSmartGuidesCnt says, so the source and
                    // target arrays need at least 6 entries. The loops below likewise need 10 for
                    // adjust handles and animation order.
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

                    // During any edit the adjust-handle and animation counts are replaced by -1,
                    // overriding the values just copied. An engine count of 0 stays distinct from
                    // this marker.
                    if(mObjectInfo.eEditing != 0)
                    {
                        mRectInfo.nAdjustHandleCnt = -1;
                        mRectInfo.nAnimationOrderCnt = -1;
                    }
                    break;

                case 1:
                    mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x,mObjectInfo.startRangePoint.y);
                    mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);

                    switch(mObjectInfo.mObjectType)
                    {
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

                        // This runs after point 0, so point 1 wins where both touch the same
                        // corner. A type 0 here clears both corners even if point 0 set one.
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

                        // Auto fill is switched on for both corners when either point has type 4.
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

                    case 2:
                        mCellInfo.LTRegionPoint.set( mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y );

                        // With no object points, the right and bottom handles get the placeholder
                        // (-100,-100) instead of reading ptObjPoint.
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
                        // Tests the raw engine type because the 0xfff mask above drops this bit.
                        // mSelectedImage is only set here, never cleared.
                        if( (object.ptObjRange.nObjectType & 0x1000) != 0 )
                        {
                            mObjectInfo.mSelectedImage = 3;
                        }

                        int cellMarkCnt = object.ptObjRange.nMarkingRectCount;
                        if( cellMarkCnt > 0 )
                        {
                            // Cell marks are capped at 600 rects, four ints each (600 gives 2400),
                            // so mCellRectInfos must hold at least 2400 ints.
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
                        // A zero-width or zero-height range is moved 2 units left or up at both
                        // ends and stays zero-sized. Example: start.x = end.x = 50 becomes 48 for
                        // both. This changes mObjectInfo as well as the cell points.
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

                case 4:
                    mLineInfo.rotateAngle = object.ptObjRange.nRotateAngle;

                    // The range is normalized to min/max, so mObjectInfo ends up holding the
                    // unrotated bounding box of the line even when the engine sends the ends in
                    // reverse order.
                    float leftValue = Math.min(object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
                    float rightValue = Math.max(object.ptObjRange.startPoint.x, object.ptObjRange.endPoint.x );
                    float topValue = Math.min(object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );
                    float bottomValue = Math.max(object.ptObjRange.startPoint.y, object.ptObjRange.endPoint.y );

                    PointF startPoint = new PointF(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
                    PointF endPoint   = new PointF(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
                    // Line ends are rotated about the bounding-box center. Example: ends (10,20)
                    // and (30,60) turn about (20,40). The int casts below truncate, without the
                    // +0.5 rounding used for rect handles.
                    PointF rotateCenter = new PointF((leftValue+rightValue)/2 , (topValue+bottomValue)/2);

                    startPoint = getRotatePoint(startPoint,rotateCenter,mLineInfo.rotateAngle);
                    endPoint = getRotatePoint(endPoint,rotateCenter,mLineInfo.rotateAngle);

                    mLineInfo.startPoint.set((int)startPoint.x,(int)startPoint.y);
                    mLineInfo.endPoint.set((int)endPoint.x,(int)endPoint.y);

                    mObjectInfo.startRangePoint.set((int)leftValue, (int)topValue);
                    mObjectInfo.endRangePoint.set((int)rightValue, (int)bottomValue);

                    // The editing ends get the same treatment around their own center, using the
                    // same committed rotate angle.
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

                    // For a line, guides and animation order are stored in mRectInfo, while adjust
                    // handles go to mLineInfo.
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

                case 5:
                case 7:
                    this.mMultiInfo.nObjectCount =  object.nMultiObj;
                    this.mMultiInfo.eEditing = object.ptObjRange.eEditing;

                    // At most 10 objects are read, and nObjectCount keeps the capped value rather
                    // than nMultiObj.
                    if( this.mMultiInfo.nObjectCount > 10 )
                        this.mMultiInfo.nObjectCount = 10;

                    // One 13-int buffer is refilled for every index.
                    int[] pointarray = new int[13];
                    for( int i=0; i<this.mMultiInfo.nObjectCount; i++ )
                    {
                        EvInterface.getInterface().IGetMultiSelectPointInfo(i,pointarray);
                        this.mMultiInfo.setData( i, pointarray );
                    }
                    break;

                case 6:
                    // Logs the pen's rect start before it is updated, so it shows the previous
                    // selection's value.
                    CMLog.d("PENTRACE","eEV_OBJECT_INFRA_PEN ");
                    CMLog.d("PENTRACE", "X = " + mRectInfo.startRangePoint.x +"   Y = " + mRectInfo.startRangePoint.y );
                    // Pen frames never rotate: rotation is switched off, no rotation handle (slot
                    // 9) is written and the corners are used as they are. States other than 0 to 2
                    // keep the previous rect.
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

}
