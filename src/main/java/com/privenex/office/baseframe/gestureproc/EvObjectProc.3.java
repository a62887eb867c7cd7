package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

/**
 * Draws selection frames, resize handles and rotation handles for the object being edited.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE,
                                        E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS
{
    private OBJECT_INFO mObjectInfo = null;
    private OBJECT_RECT_INFO mRectInfo = null;
    private OBJECT_MULTI_INFO mMultiInfo = null;

    private View mView = null;

    EvBaseViewerActivity mActivity = null;
    public EvBaseGestureProc mGestureProc = null;

    /**
     * Defaults to 4. A value of 3 triggers video setup on each draw.
     */
    private int mDocType = 4;
    private int[] mSheetAutofilterInfo = null;

    /**
     * Only base type 2 draws anything. mObjectInfo must be set before the call.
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
     * Draws the selection frame and handles of the current edit object, chosen by
     * mObjectInfo.mBaseType. mObjectInfo, mView, mActivity and mGestureProc must all be set.
     */
    public void drawObjectProc(Canvas canvas, EvBaseView ebv)
    {
        // For doc type 3, initVideoInfo(0) runs before every draw.
        if (mDocType == 3)
        {
            initVideoInfo(0);
        }

        Rect saveClipRect = null;

        // When clipping is enabled, all drawing below is confined to the rectangle from
        // clipStartPoint to clipEndPoint.
        if (mObjectInfo.bClipEnable)
        {
            saveClipRect = canvas.getClipBounds();
            canvas.clipRect(mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y);
        }

        Resources resources = mView.getResources();
        EvBaseViewerActivity ebva = mActivity;

        // In action mode 1 on doc type 2, no object frame is drawn.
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
            if (saveClipRect != null)
                canvas.clipRect(saveClipRect);

            if (mSheetAutofilterInfo != null && mActivity.mEvInterface.ISheetFilterIsRunning())
            {
            }
        }
    }

    public void drawSheetViewModeAutofilter(Canvas canvas)
    {
        Resources resources = mView.getResources();
        if (mSheetAutofilterInfo != null && mActivity.mEvInterface.ISheetFilterIsRunning())
            {
            }
    }

    /**
     * Draws the frame and corner handles of each selected pen item, without rotation.
     */
    private void drawInfraPenMulti(Canvas canvas, Resources resources)
    {
        int i;

        // nObjectCount must not exceed the length of mMultiItems.
        for (i = 0; i < mMultiInfo.nObjectCount; i++)
        {
            int mCurObjType = mMultiInfo.mMultiItems[i].mObjectType;
            Point startPoint, endPoint;
            // When eEditing is 1, the in-progress edit rectangle is shown. Otherwise the stored
            // range is shown.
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
            // The corners form an axis-aligned box from the two points, and unlike drawBaseMulti
            // no rotation is applied.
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
                // Type 5 items get a denser fill (alpha 64) than other items (alpha 48).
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
                // The reverse style draws a 3 dp white stroke first and a 2 dp blue stroke over
                // it, which leaves a white rim around the blue frame.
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
            // Corner handles are centred using mRectInfo.iconSize, not the decoded bitmap's size,
            // so the two must agree. Example: iconSize (40,40) and corner (100,50) place the
            // bitmap at (80,30).
            nIconHalfWidth = mRectInfo.iconSize.x/2;
            nIconHalfHeight =  mRectInfo.iconSize.y/2;

            Bitmap tempBitmap1 = null,tempBitmap2 = null;
            // Bitmaps are decoded and recycled for every item on every draw, and none outlives the
            // loop pass.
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
     * Draws each multi-selected item's frame, corner handles and edge handles, rotated by the
     * item's angle. Rotatable items also get a rotation line and icon.
     */
    private void drawBaseMulti(Canvas canvas, Resources resources)
    {
        int i;
        for (i = 0; i < mMultiInfo.nObjectCount; i++)
        {
            int curObjType = mMultiInfo.mMultiItems[i].mObjectType;
            Point startPoint, endPoint;
            // When eEditing is 1, the in-progress edit rectangle is shown. Any other state shows
            // the stored range.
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

            // While eEditing is 3, the live editRotateAngle is shown instead of the stored
            // rotateAngle.
            if (mMultiInfo.eEditing == 3)
                nAngle = mMultiInfo.mMultiItems[i].editRotateAngle;
            else
                nAngle = mMultiInfo.mMultiItems[i].rotateAngle;

            PointF lt = new PointF(startPoint.x, startPoint.y);
            PointF rt = new PointF(endPoint.x,  startPoint.y);
            PointF rb = new PointF(endPoint.x,  endPoint.y);
            PointF lb = new PointF(startPoint.x,  endPoint.y);
            // The rotation handle sits 55 px above the midpoint of the unrotated top edge. It is
            // built before rotation so it turns with the frame. Example: lt (100,200) and rt
            // (300,200) give top (200,145).
            PointF top = new PointF((lt.x + rt.x) / 2, lt.y - 55);

            if (nAngle != 0)
            {
                // Rotation pivots on the box centre. Example: lt (100,200) and rb (300,400) give
                // mid (200,300).
                PointF mid = new  PointF((lt.x + rt.x) / 2,  (rt.y + rb.y) / 2);
                lt = getRotatePoint(lt, mid, nAngle);
                rt = getRotatePoint(rt, mid, nAngle);
                rb = getRotatePoint(rb, mid, nAngle);
                lb = getRotatePoint(lb, mid, nAngle);
                top = getRotatePoint(top, mid, nAngle);
            }

            // Edge midpoints are taken after rotation so the one-way handles stay on the rotated
            // edges.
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

            // In viewer mode the loop ends after the first item's outline, so no item gets a
            // rotation line or any handles.
            if (mActivity.IsViewerMode())
                break;

            if (mMultiInfo.mMultiItems[i].bRotationEnabled != 0)
            {
                // Types 8 and 4 get no rotation line even when rotation is enabled. Keep this in
                // step with the icon check below.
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
            // When eEditing is 1, the pressed corner handles are shown.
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
            // Offsets come from the normal bitmap after rotation, so the rotated bitmap is still
            // centred on the edge midpoint. The pressed bitmap is placed with the same offsets, so
            // it must have the same size.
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
                if (curObjType == 8 || curObjType == 4)
                {
                    continue;
                }
            }
            else
            {
                continue;
            }

            // The pressed rotation icon is shown while a rotation edit (eEditing 3) is in
            // progress.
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
}
