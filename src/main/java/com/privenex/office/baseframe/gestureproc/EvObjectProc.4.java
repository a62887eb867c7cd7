package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

/**
 * Draws the edit overlay for the selected object: endpoint handles for lines and a frame with
 * handles for rectangles, using the state held in mObjectInfo, mRectInfo and mLineInfo.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE,
									 E.EV_EDIT_OBJECT_BASE_TYPE,
									 E.EV_EDIT_OBJECT_POINT_TYPE,
									 E.EV_CARET_DIRECTION_TYPE,
									 E.EV_TEXTMARK_DIRECTION_TYPE,
									 E.EV_VIDEO_STATUS
{	
	private OBJECT_INFO			mObjectInfo	= null;
	private OBJECT_RECT_INFO	mRectInfo = null;
	private OBJECT_LINE_INFO	mLineInfo = null;
	
	private View mView = null;
	

    EvBaseViewerActivity mActivity = null;


    /**
     * Draws both endpoint handles, any adjust handles and the animation-order badges. Animation
     * badges read mRectInfo, so mRectInfo must be non-null even for a line. Bitmaps are decoded on
     * every call and recycled before returning.
     */
    private void drawBaseLine(Canvas canvas, Resources resources) {
        Bitmap normalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
        Bitmap selectBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);

        Point pt_sta = new Point();
        Point pt_end = new Point();

        // A non-zero eEditing means a drag is in progress, so the handles follow the editing
        // points rather than the stored ones.
        if (mObjectInfo.eEditing == 0) {
            pt_sta.set(mLineInfo.startPoint.x, mLineInfo.startPoint.y);
            pt_end.set(mLineInfo.endPoint.x, mLineInfo.endPoint.y);
        } else {
            pt_sta.set(mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y);
            pt_end.set(mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y);
        }

        // mSelectedImage 1 marks the start handle as pressed and 2 marks the end handle. Any other
        // value draws both handles as normal.
        if (mObjectInfo.mSelectedImage == 1) {
            // Subtracting half of pointImageSize centres the bitmap on the point. For example,
            // size 40 shifts it 20px left and 20px up. This only lines up if the decoded bitmap is
            // pointImageSize wide.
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
                adjustHandleNormalBitmap = rotate(adjustHandleNormalBitmap, mRectInfo.rotateAngle);
                adjustHandlePresseBitmap = rotate(adjustHandlePresseBitmap, mRectInfo.rotateAngle);
            }

            // Half sizes come from the bitmap returned by rotate, so centring follows whatever
            // size that bitmap has.
            half_x = adjustHandleNormalBitmap.getWidth()/2;
            half_y = adjustHandleNormalBitmap.getHeight()/2;

            for(int i=0; i<mLineInfo.nAdjustHandleCnt; i++){
                // Any value from 10 to 20 shows every adjust handle as pressed, not just one.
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
            Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence);
            Bitmap AnimtionAddBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence_last);
            Paint paint = new Paint();
            int[] ntemp = new int[10];
            // The badge column sits left of the range: x = startRangePoint.x - 12.5dp - icon
            // width. Rows are spaced one icon height plus 11dp apart.
            int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
            int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f) - AnimtionNormalBitmap.getWidth();
            int nBarY = AnimtionNormalBitmap.getHeight()+nMargine;
            int nText = (int)Utils.dipToPx(mView.getContext(), 12);
            int rMargine = 0;
            Rect rt = new Rect();

            paint.setTextSize(nText);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF282828);

            // Only the bounds of "1" are measured. Half its height is added to the icon's middle
            // so the digit sits vertically centred. For example, a 12px glyph moves the baseline
            // 6px down.
            paint.getTextBounds("1234567890", 0, 1, rt);
            rMargine = (rt.bottom - rt.top)/2;

            // ntemp counts how often each order value appears, so values must be 0..9 or the array
            // index throws.
            for(int i=0; i<mRectInfo.nAnimationOrderCnt; i++)
                ntemp[mRectInfo.ptAnimationOrder[i]]++;

            for (int i=0; i<mRectInfo.nAnimationOrderCnt; i++) {
                // Stops once the next row would pass the bottom of the range. Example: nBarY 40,
                // nMargine 10, range height 100 gives 30 and 70 for rows 0 and 1, then 110 for row
                // 2. Row 2 is not drawn; the "last" icon and its number are drawn at row 1's
                // position instead.
                if (((i+1) * nBarY)-nMargine > mRectInfo.endRangePoint.y-mRectInfo.startRangePoint.y) {
                    canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+((i-1) * nBarY), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+((i-1) * nBarY)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    break;
                }

                // An order value shared by more than one entry uses the "last" icon; a unique
                // value uses the normal icon.
                if(ntemp[mRectInfo.ptAnimationOrder[i]] > 1) {
                    canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                } else if(ntemp[mRectInfo.ptAnimationOrder[i]] == 1) {
                    canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                    canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]),
                            nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                }
            }
            AnimtionNormalBitmap.recycle();
            AnimtionAddBitmap.recycle();
        }
    }

    /**
     * Draws the rectangle frame and its handles. In p, 1..4 are corners in order around the frame,
     * 5..8 are middle handles and 9 is the rotation handle. Index 0 is not read here.
     */
    private void drawBaseRectAngle(Canvas canvas, Resources resources) {
        Point[] p = mRectInfo.ptControls;

        // The translucent fill is drawn only when USE_TEXTMARK_REVERSE is off.
        if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
        {
            /**************
             * 1. 사각형Edit시 하늘색 DIM OBJECT
             **************/
            Paint paintFill = new Paint();
            paintFill.setStyle(Paint.Style.FILL);
            // Object type 5 gets a stronger tint: alpha 64 of 255 against 48 for other types.
            if(mObjectInfo.mObjectType == 5) {
                paintFill.setARGB(64, 119, 181, 240);
            } else {
                paintFill.setARGB(48, 119, 181, 240);
            }
            Path fillPath = new Path();
            fillPath.setFillType(Path.FillType.WINDING);
            // The path follows corners 1-2-3-4 back to 1, so it is only a proper quad if the
            // corners are stored in that order.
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

        // Edges within 15 degrees of horizontal (but not exactly 0 or 180) get a 2px stroke on
        // edges 1-2 and 3-4. Edges within 15 degrees of vertical (but not exactly 90 or 270) get
        // it on 2-3 and 4-1. Exact right angles keep 1px. The ranges assume an angle in [0, 360).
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
            // In the reverse style all four edges use the same 2dp stroke, and each corner gets a
            // circle of 1dp radius.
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
                paint1.setColor(0xFF878787);
                // The rotation stem from p[5] to p[9] reuses the vertical edge stroke width.
                paint1.setStrokeWidth(strokeVert);

                canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, paint1);
            }

            // Corner and rotation bitmaps are centred using iconSize, not their own decoded size.
            int half_x = mRectInfo.iconSize.x/2;
            int half_y = mRectInfo.iconSize.y/2;

            ///////////////////////// 3. ENGLAGEMENT DRAWING ////////////////////////////

            Bitmap ctrlBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_normal);
            Bitmap ctrlBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_pressed);

            // While mIsMove is set, all corner and middle handles show as pressed, whatever
            // mSelectedImage is.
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
            // Only the middle and adjust handle bitmaps turn with the object; the corner and
            // rotation bitmaps stay upright.
            if(mRectInfo.rotateAngle != 0)	midBitmap1 = rotate(midBitmap1, mRectInfo.rotateAngle);

            Bitmap	midBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.touch_scale_oneway_pressed);
            if(mRectInfo.rotateAngle != 0)	midBitmap2 = rotate(midBitmap2, mRectInfo.rotateAngle);

            // Middle handles are centred by the size of the rotated bitmap, unlike the corners.
            int half_x2 = midBitmap1.getWidth()/2;
            int half_y2 = midBitmap1.getHeight()/2;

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
                // Value 9 marks the rotation handle as pressed.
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
                // Dashes are 5 on and 2 off, starting 1 unit into the pattern.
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

                half_x = adjustHandleNormalBitmap.getWidth()/2;
                half_y = adjustHandleNormalBitmap.getHeight()/2;

                // Always walks 10 entries whatever nAdjustHandleCnt is, so ptAdjustControls must
                // hold at least 10 points here.
                for(int i=0; i<10; i++) {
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
                Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence);
                Bitmap AnimtionAddBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_ani_sequence_last);
                Paint paint = new Paint();
                int[] ntemp = new int[10];
                // Same layout as the line case: the column sits 12.5dp plus one icon width left of
                // startRangePoint.x, and rows are one icon height plus 11dp apart.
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

                for(int i=0; i<mRectInfo.nAnimationOrderCnt; i++)
                    ntemp[mRectInfo.ptAnimationOrder[i]]++;

                for (int i=0; i<mRectInfo.nAnimationOrderCnt; i++) {
                    // Same row cut-off as the line case: the "last" icon goes at row i-1 and
                    // drawing stops.
                    if (((i+1) * nBarY)-nMargine > mRectInfo.endRangePoint.y-mRectInfo.startRangePoint.y) {
                        canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+((i-1) * nBarY), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+((i-1) * nBarY)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                        break;
                    }

                    if(ntemp[mRectInfo.ptAnimationOrder[i]] > 1) {
                        canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    } else if(ntemp[mRectInfo.ptAnimationOrder[i]] == 1) {
                        canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y+(nBarY*i), null);
                        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]),
                                nBarX + AnimtionNormalBitmap.getWidth()/2, mRectInfo.startRangePoint.y+(nBarY*i)+AnimtionNormalBitmap.getHeight()/2+rMargine, paint);
                    }
                }
                AnimtionNormalBitmap.recycle();
                AnimtionAddBitmap.recycle();
            }


        }
    }

}
