package com.privenex.office.baseframe.gestureproc;

import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

import java.util.Arrays;

/*
 * Nested data holders for edit objects: rectangle and handle info, text
 * selection info, cell selection info, general object info, and graphic
 * attribute flags.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE,
        E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS
{
    /**
     * These are inner, non-static classes, so each instance needs an enclosing EvObjectProc to be
     * created.
     */
    public class OBJECT_INFO
    {
        public int mObjectType;
        public int mBaseType;
        public Point startRangePoint;
        public Point endRangePoint;
        public Point sObjectSize;
        public int mSelectedImage;
        public Point editStartPoint;
        public Point editEndPoint;
        public int eEditing;

        public Point clipStartPoint;
        public Point clipEndPoint;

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
            // Points are allocated once here and then reused by SetInit.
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
        /**
         * Calls set() on the existing Points instead of replacing them. Any reference to these
         * Points held elsewhere stays valid and reads zero afterwards.
         */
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

        public static final int mSelectedImageAdjustHandle0 = 10;
    }

    public class OBJECT_RECT_INFO
    {
        public Point startRangePoint;
        public Point endRangePoint;
        public int rotateAngle;
        public Point ptControls[];
        /**
         * The guide arrays hold exactly this many entries, so nSmartGuidesCnt cannot describe more
         * than 6 guides.
         */
        public static final int MAX_SMART_GUIDES = 6;
        public int nSmartGuidesCnt;
        public int[] ptSmartGuidesType;
        public Point[] ptSmartGuidesStart;
        public Point[] ptSmartGuidesEnd;
        public int nAdjustHandleCnt;
        public int nAnimationOrderCnt;
        public Point[] ptAdjustControls;
        public int[] ptAnimationOrder;

        /**
         * ptControls, ptAdjustControls and ptAnimationOrder all have this fixed length, so
         * nAdjustHandleCnt and nAnimationOrderCnt are bounded by 10.
         */
        public static final int MAX_ADJUSTHANDLE_ARRSIZE = 10;
        /**
         * The PT_ values run from 1 to 9, so each fits inside the 10 slots of ptControls.
         */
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

        public boolean mIsMove = false;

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
            // Every slot is filled with a Point here, so SetInit and callers can call set() on any
            // index without a null check. The arrays are never reallocated.
            ptControls = new Point[MAX_ADJUSTHANDLE_ARRSIZE];
            // The counts start at -1 rather than 0, both here and in SetInit, so any test for "no
            // entries" must compare against -1.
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
         * Resets in place rather than allocating. Only ptControls is zeroed point by point; the
         * other arrays keep their contents and are marked empty by the -1 counts.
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
            // Four shorts per rectangle, so 300 rectangles need 1200 entries.
            mTextRectInfos = new short[MAX_OBJECT_TEXTRECT_COUNT*4];
            startImageRect = new Rect(0,0,0,0);
            endImageRect = new Rect(0,0,0,0);
            mIsDrawBar = true;

            barWidth = 0;
            iconSize = new Point(0,0);
            startNormalId = R.drawable.touch_txtselection_top_normal;
            startPressedId = R.drawable.touch_txtselection_top_pressed;
            endNormalId = R.drawable.touch_txtselection_bottom_normal;
            endPressedId = R.drawable.touch_txtselection_bottom_pressed;
        }
        public void SetInit()
        {
            // Zero-size rectangles here match the state set by the constructor.
            startImageRect.set(0,0,0,0);
            endImageRect.set(0,0,0,0);
            nTextRectCount = 0;
            // Clears the whole buffer, not just the first nTextRectCount rectangles.
            Arrays.fill(mTextRectInfos, (short)0);
            mIsDrawBar = true;
            // The handle drawable ids are public and may be reassigned, so they are restored to
            // the default selection images here.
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
        public Point LTRegionPoint;
        public boolean bLTAutoFill;

        public Point RBRegionPoint;
        public boolean bRBAutoFill;

        public int halfIconSize;
        public int halfSheetIconSize;

        public final int MAX_OBJECT_CELLRECT_COUNT = 600;
        public int nCellRectCount;
        public short mCellRectInfos[];

        /**
         * The class and its constructor are private, so only EvObjectProc can create cell info.
         */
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
            // Four shorts per cell rectangle, so 600 rectangles need 2400 entries.
            mCellRectInfos = new short[MAX_OBJECT_CELLRECT_COUNT*4];
        }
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
     * There is no constructor. The boolean fields start false, which matches the state SetInit
     * restores.
     */
    public class OBJECT_GRAPATT_INFO {

        public boolean bDML;			/** 2007이상 DML 객체 */
        public boolean b2007DocxVML;	/** 2007이상 VML 객체(VML 좌표계 변환처리를 위한 flag) */
        public boolean bSupport3D;		/** 3D 지원객체 (3D bevel, reflextion 제외) - 2D shape 지원형 중에서도 3D가 지원가능한 객체 */
        public boolean bSupport3DBevel; /** 3D bevel 지원객체 - 2D shape 지원형 중에서도 3D Bevel이 지원가능한 객체(Table제외) */
        public boolean b3D;				/** 3D 객체 - 3D Type과 효과중에 하나라도 적용된객체 */

        /**
         * Clears all five flags so that a reused instance carries no flags over from the previous
         * object.
         */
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
