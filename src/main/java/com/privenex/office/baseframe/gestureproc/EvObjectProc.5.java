package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisviewer5.R;

/**
 * Draws the selection frame of the selected object and the text selection marks onto the view
 * canvas. The engine constant interfaces are implemented so that their constants can be used
 * without qualification.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS
{
	private OBJECT_INFO		mObjectInfo = null;
	private OBJECT_TEXT_INFO	mTextInfo = null;
	private OBJECT_RECT_INFO	mRectInfo = null;
	EvBaseViewerActivity		mActivity = null;
	private View			mView = null;

	/**
	 * Draws the selection frame of an object with its resize, rotation and adjust handles,
	 * smart guides and animation order marks.
	 */
	private void drawBaseInfraPen(Canvas canvas, Resources res)
	{
		Bitmap ctrlBitmap1, ctrlBitmap2, midBitmap1, midBitmap2;
		// Point 0 is not used here. Points 1..4 are the corners in drawing order, 5..8 the middle
		// handles and 9 the rotation handle, so the array needs at least ten entries.
		Point[] p = mRectInfo.ptControls;

		if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			// Object type 5 gets a denser fill, alpha 64 instead of 48.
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
			// The points are joined 1-2-3-4, so they must be consecutive corners. A rotated frame
			// is then filled as a quadrilateral, not as an axis-aligned rectangle.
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
			// A white stroke 3 dp wide is drawn first and a blue one 2 dp wide over it, leaving a
			// 0.5 dp white rim on each side. At density 2 that is 6 px white under 4 px blue. The
			// filled circles have half the stroke width as radius, which rounds the corners.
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
			paint.setColor(0xff5a767c);
			paint.setStrokeWidth(1);
			canvas.drawLine(p[5].x, p[5].y, p[9].x, p[9].y, paint);
		}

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
		// Handle bitmaps are decoded again on every draw and released right after use.
		ctrlBitmap1.recycle();
		ctrlBitmap2.recycle();

		// CONTROL MIDDLE POINT
		midBitmap1 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_normal);
		if(mRectInfo.rotateAngle != 0)
			midBitmap1 = rotate(midBitmap1, mRectInfo.rotateAngle);
		
		midBitmap2 = BitmapFactory.decodeResource(res, R.drawable.touch_scale_oneway_pressed);
		if(mRectInfo.rotateAngle != 0)
			midBitmap2 = rotate(midBitmap2, mRectInfo.rotateAngle);		
		
		// The offsets are taken from the bitmap after rotation, whose bounds can differ from
		// iconSize.
		int nHalfBitmapWidth	= midBitmap1.getWidth() / 2;
		int nHalfBitmapHeight	= midBitmap1.getHeight() / 2;
		// Handles 5 and 7 appear only when the frame is wider than this, and 6 and 8 only when it
		// is taller. This is about 51 px at density 2.
		int nMinSIze			= Utils.dipToPixel( mActivity,25.5f);
			
		// middle handles are 5..8
		if( (mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8) || mRectInfo.mIsMove)
		{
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
			// The dash pattern is 5 px on and 2 px off, with a phase of 1.
			DashPathEffect dashPathEffet = new DashPathEffect(new float[] { 5, 2 }, 1);								
			smartGidePaint.setPathEffect(dashPathEffet);
			smartGidePaint.setARGB(255, 208, 138, 120);
			smartGidePaint.setStyle(Paint.Style.FILL);
			smartGidePaint.setStrokeWidth(3);
			smartGidePaint.setAntiAlias(true);

			// nSmartGuidesCnt must not exceed the length of either guide array.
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

			// From here on, half_x and half_y refer to the adjust bitmap, not to iconSize.
			half_x = ctrlBitmap1.getWidth()/2;
			half_y = ctrlBitmap1.getHeight()/2;

			// adjust handles are 10..20
			for( int i = 0; i < 10; ++i )
			{
				// While any adjust handle is selected, every adjust handle is drawn pressed.
				if( (mObjectInfo.mSelectedImage >= 10) &&
						(mObjectInfo.mSelectedImage <= 20))
					canvas.drawBitmap(ctrlBitmap2, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
				else
					canvas.drawBitmap(ctrlBitmap1, mRectInfo.ptAdjustControls[i].x - half_x, mRectInfo.ptAdjustControls[i].y - half_y, null);
			}
			ctrlBitmap1.recycle();
		}
		
		if( mRectInfo.nAnimationOrderCnt > 0 )
		{
			Bitmap AnimtionNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.ico_ani_sequence );
			Bitmap AnimtionAddBitmap	= BitmapFactory.decodeResource(res, R.drawable.ico_ani_sequence_last );
			Paint paint1 = new Paint();
			// Counts how often each order number occurs, so order values must lie in 0..9.
			int ntemp[] = new int[10];
			int nMargine = (int)Utils.dipToPx(mView.getContext(), 11);
			// The column of marks sits to the left of the frame, one icon width plus 12.5 dp away
			// from it.
			int nBarX = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mView.getContext(), 12.5f ) - AnimtionNormalBitmap.getWidth();
			// Each mark takes one icon height plus 11 dp of vertical space.
			int nBarY = AnimtionNormalBitmap.getHeight() + nMargine;
			int nText = (int)Utils.dipToPx(mView.getContext(), 12 );

			Rect rt = new Rect();
			paint1.setTextSize(nText);
			paint1.setTextAlign(Paint.Align.CENTER);
			paint1.setColor(0xff282828); 

			// The height of the glyph "1" is used to centre the digits vertically on the icon.
			paint1.getTextBounds("1234567890", 0, 1, rt);

			int rMargine = (rt.bottom - rt.top)/2;

			int i = 0;
			for( i = 0; i < mRectInfo.nAnimationOrderCnt; i++ )
				ntemp[mRectInfo.ptAnimationOrder[i]]++;

			for( i = 0; i < mRectInfo.nAnimationOrderCnt; i++ )
			{
				// When mark i would end below the frame, the previous slot is overdrawn with the
				// other icon and drawing stops. For example, with nBarY 62, margin 22 and frame
				// height 150, i=2 gives 3*62-22 = 164 > 150, so the mark is drawn at
				// startRangePoint.y + 62.
				if( ( ( i+1)*nBarY-nMargine ) > (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y ) )
				{
					canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y + (i-1)*nBarY , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i] ), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + (i-1)*nBarY+AnimtionNormalBitmap.getHeight()/2 +rMargine , paint1);
					break;
				}
				// An order number shared by several entries gets the other icon.
				if( ntemp[mRectInfo.ptAnimationOrder[i] ] > 1 )
				{
					canvas.drawBitmap(AnimtionAddBitmap, nBarX, mRectInfo.startRangePoint.y + nBarY*i , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1] ), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + nBarY*i+AnimtionNormalBitmap.getHeight()/2 + rMargine, paint1);
				}
				else if( ntemp[mRectInfo.ptAnimationOrder[i] ] == 1 )
				{
					canvas.drawBitmap(AnimtionNormalBitmap, nBarX, mRectInfo.startRangePoint.y + nBarY*i , null);
					canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]), nBarX+(AnimtionNormalBitmap.getWidth()/2),mRectInfo.startRangePoint.y + nBarY*i+AnimtionNormalBitmap.getHeight()/2 +rMargine, paint1);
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
		Paint paint;
		if(CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Inverts RGB, so each channel becomes 255 - c, and leaves alpha unchanged.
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
			// When the handle bars are shown, the fill is lighter, alpha 77 instead of 127.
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
			// Rectangles are stored flat, four ints each as left, top, right, bottom, so the array
			// needs 4 * nTextRectCount entries.
			l = mTextInfo.mTextRectInfos[ i * 4	];
			t = mTextInfo.mTextRectInfos[ i * 4 + 1 ];
			r = mTextInfo.mTextRectInfos[ i * 4 + 2 ];
			b = mTextInfo.mTextRectInfos[ i * 4 + 3 ];
			
			if(CMModelDefine.B.USE_TEXTMARK_REVERSE())
			{
				// The view bitmap is read and copied while holding ebv.mSyncObject.
				synchronized (ebv.mSyncObject) {
					Bitmap destBmp = ebv.getPrivateBitmap();
					if(destBmp != null) {
						// intersect() shrinks r1 to the part of the rectangle inside the bitmap. A
						// rectangle with no overlap, or with zero width or height, is skipped.
						Rect r1 = new Rect(0,0,destBmp.getWidth()-1, destBmp.getHeight()-1);
						if(r1.intersect(l,  t,  r,  b) && r1.width() > 0 && r1.height() > 0) {
							// If memory runs out, that rectangle is left uninverted and drawing
							// goes on.
							try {
								Bitmap b1 = Bitmap.createBitmap(destBmp, r1.left, r1.top, r1.width(), r1.height());
								boolean cached = false;
								// Bitmap.createBitmap can return the source bitmap itself. That
								// instance belongs to the view and must not be recycled.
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

		if( mTextInfo.mIsDrawBar )
		{
			Bitmap normaltopBitmap;
			Bitmap normalbtmBitmap;
			
			// 1 and 2 are the selected start/end handles
			if( mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2 )
			{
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
}
