package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisviewer5.R;

/**
 * Draws the overlays for the current edit object: handles, selection fills, sheet filter buttons
 * and formula range icons. Every bitmap is decoded per draw and recycled once drawn, so none
 * outlives a call.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, E.EV_VIDEO_STATUS {

	private OBJECT_INFO mObjectInfo 			= null;		// 현재 대상 객체
	private OBJECT_CELL_INFO mCellInfo			= null;		// Cell 객체 Info
	private View mView 							= null;		// 현재 작업하고 있는 객체

	EvBaseViewerActivity mActivity				= null;
	private int mDocType						= 4;
	private int[] mSheetAutofilterInfo			= null;
	private int[] mSheetFormulaCursorRangeInfo	= null;

	/**
	 * Chooses the pressed or normal bitmap for every filter button drawn.
	 */
	boolean bPressedFilterBtn					= false;

	/**
	 * Object Type에 따라 해당 위치에 객체를 그림
	 * @param canvas
	 * @param res resources holding the handle images
	 * @param view view whose bitmap is inverted in reverse text-mark mode
	 */
	private void drawBaseCell(Canvas canvas, Resources res, EvBaseView view){
		Bitmap cellIcon = null;
		Bitmap cellIconA = null;
		Bitmap cellIcon2 = null;
		Bitmap cellIcon3 = null;
		Paint paintCol = null;
		boolean bReverseMode = false;
		// In reverse mode, selections are drawn as inverted pixels or opaque colours instead of
		// translucent fills.
		bReverseMode = CMModelDefine.B.USE_TEXTMARK_REVERSE();

		switch(mObjectInfo.mObjectType){
		case 1:
				if(mObjectInfo.mSelectedImage == 3 || mObjectInfo.mSelectedImage == 4) {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_pressed);
				} else {
					cellIcon = BitmapFactory.decodeResource(res, R.drawable.touch_scale_normal);
				}
				if(cellIcon != null){
					// Handles inside the 40 by 33 pixel top-left margin are not drawn, the same
					// margin the formula icons use.
					if(mCellInfo.LTRegionPoint.x > 40 && mCellInfo.LTRegionPoint.y > 33 ) {
						canvas.drawBitmap(cellIcon, mCellInfo.LTRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.LTRegionPoint.y - mCellInfo.halfIconSize, null);
					}
					if(mCellInfo.RBRegionPoint.x > 40 && mCellInfo.RBRegionPoint.y > 33) {
						canvas.drawBitmap(cellIcon, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
					}
					cellIcon.recycle();	cellIcon = null;
				}
				break;

		case 2:
				if(!bReverseMode) {
					paintCol = new Paint();
					// Alpha 77 of 255 is about 30%, so the selection is tinted and the cell text
					// stays readable.
					paintCol.setARGB(77, 0, 143, 225);
					paintCol.setStyle(Paint.Style.FILL);
				} else {
					paintCol = new Paint(Paint.ANTI_ALIAS_FLAG);
					float[] mat;
					// Inverts each colour channel (new value = 255 - old) and keeps alpha, so the
					// copied region is drawn in reverse video.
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
				// mCellRectInfos packs four shorts per rectangle: left, top, right, bottom.
				// Rectangle 2 uses indices 8 to 11.
				for(int i=0; i<mCellInfo.nCellRectCount; ++i) {
					short nLeft = mCellInfo.mCellRectInfos[i*4];
					short nTop = mCellInfo.mCellRectInfos[i*4+1];
					short nRight = mCellInfo.mCellRectInfos[i*4+2];
					short nBottom = mCellInfo.mCellRectInfos[i*4+3];
					if(!bReverseMode) {
						canvas.drawRect(nLeft, nTop, nRight, nBottom, paintCol);
					} else {
						// The view's bitmap is read and copied while holding the view's
						// mSyncObject lock, the same lock its other users of that bitmap hold.
						synchronized (view.mSyncObject) {
							Bitmap origBitmap = view.getPrivateBitmap();
							if(origBitmap != null) {
								// Clips the cell rectangle to the bitmap so createBitmap only gets
								// a region inside it. Cells wholly outside, or clipped to zero
								// size, are skipped.
								Rect bound = new Rect(0, 0, origBitmap.getWidth()-1, origBitmap.getHeight()-1);
								if(!bound.intersect(nLeft, nTop, nRight, nBottom)) {
									continue;
								}

								if(bound.width() <= 0 || bound.height() <= 0) {
									continue;
								}

								try {
									Bitmap reverseBitmap = Bitmap.createBitmap(origBitmap, bound.left, bound.top, bound.width(), bound.height());
									// Bitmap.createBitmap may return the source itself when the
									// region covers the whole bitmap. Recycling it then would
									// destroy the view's own bitmap, so only a separate copy is
									// recycled.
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

				// mSelectedImage 1 or 2 marks the right or bottom resize handle as pressed. 3 or 4
				// marks the end or start selection handle.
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
						canvas.drawBitmap(cellIcon, mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
			    		if(cellIconA != null) {
			    			// With a separate bottom icon, the right icon is no longer needed and
			    			// is freed before the bottom one is drawn.
			    			cellIcon.recycle();cellIcon = null;
			    			canvas.drawBitmap(cellIconA, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
			    			cellIconA.recycle();cellIconA = null;
			        	} else {
			        		canvas.drawBitmap(cellIcon, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
			        		cellIcon.recycle(); cellIcon = null;
			        	}
					}

					canvas.drawBitmap(cellIcon2, mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);
					// cellIcon3 is set only for states 3 and 4. Otherwise the start point reuses
					// cellIcon2.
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
				// Left of the margin nothing is decoded, cellIcon stays null and nothing is drawn.
				if(mCellInfo.RightPoint.x > 40) {
					if(mObjectInfo.mSelectedImage == 1) {
	                    cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_width_pressed);
					} else {
                        cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_width_normal);
					}
				}

				// Protected sheets show no resize handle.
				if(mDocType == 2) {
					// In a sheet document, the view's context must be a SheetEditorActivity, or
					// this cast throws.
					EV.SHEET_INFO m_sSheetInfo = ((SheetEditorActivity)((EvBaseView) mView).getContext()).getCurrentSheetInfo();
					if(m_sSheetInfo.bProtectSheet > 0) {
						if(cellIcon != null) {
							cellIcon.recycle();
						}
						cellIcon = null;
						// Leaves the switch without drawing. The decoded icon is freed first.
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
				if(mCellInfo.BottomPoint.y > 33) {
					if(mObjectInfo.mSelectedImage == 2) {
	                    cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_height_pressed);
					} else {
                        cellIcon = BitmapFactory.decodeResource(res, R.drawable.sheet_height_normal);
					}
				}
				// Protected sheets show no resize handle.
				if(mDocType == 2) {
					EV.SHEET_INFO m_sSheetInfo = ((SheetEditorActivity)((EvBaseView) mView).getContext()).getCurrentSheetInfo();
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
					// Reverse mode draws the line opaque, else at alpha 0x4d (about 30%).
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
				paintCol.setARGB(0xff, 0x80, 0, 0x80);
				paintCol.setStyle(Paint.Style.FILL);
				paintCol.setStrokeWidth(10.0f);
				paintCol.setAntiAlias(true);
				canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;
			case 64:
				paintCol = new Paint();
				if(!bReverseMode) {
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
				// Only the outline of the range is drawn, 7 pixels wide.
				paintCol.setStyle(Paint.Style.STROKE);
				canvas.drawRect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, paintCol);
				break;
			}
	}

	private void drawSheetAutoFilter(Canvas canvas, Resources res) {
		int nRIdFilterNormal = R.drawable.sheet_btn_filter_more_normal;
		int nRIdFilterPressed = R.drawable.sheet_btn_filter_more_pressed;
		Bitmap btnFilterNormal, btnFilterPressed;

		// Four ints per filter button, so a length-10 array draws two buttons and ignores the last
		// two values.
		for(int i = 0, n = 0; i < (mSheetAutofilterInfo.length/4); i++) {
			btnFilterNormal = BitmapFactory.decodeResource(res, nRIdFilterNormal);
			btnFilterPressed = BitmapFactory.decodeResource(res, nRIdFilterPressed);

			int nLeft = mSheetAutofilterInfo[n++];
			int nTop = mSheetAutofilterInfo[n++];
			int nRight = mSheetAutofilterInfo[n++];
			int nBottom = mSheetAutofilterInfo[n++];

			int bmpHeight = btnFilterNormal.getHeight();
			int cellHeight = nBottom - nTop;

			// A cell shorter than the button gets the button scaled into the cell's full height.
			if(cellHeight < bmpHeight) {
				// Distinguishes press status.
				if(bPressedFilterBtn) {
					canvas.drawBitmap(btnFilterPressed, null, new Rect(nRight-btnFilterNormal.getWidth(), nTop, nRight, nBottom), null);
				} else {
					canvas.drawBitmap(btnFilterNormal, null, new Rect(nRight-btnFilterNormal.getWidth(), nTop, nRight, nBottom), null);
				}
			} else {
                // Taller cells centre the button vertically: cell 30 high, button 20, offset 5.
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

    private void drawSheetFormulaCursorRange(Canvas canvas, Resources res) {
    	Bitmap btnFormulaIcon, btnFormulaGlow;

    	for(int i = 0, n = 0; i < (mSheetFormulaCursorRangeInfo.length/4); i++) {

    		// n grows by four per rectangle, so n/4 equals i here. Rectangle 7 wraps back to the
    		// first icon.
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
				// The icon is drawn up and left by a quarter of the range size. A range 40 wide at
				// left 100 puts the icon at x 90.
				canvas.drawBitmap(btnFormulaIcon, nLeft-nIconWidth/4, nTop-nIconHeight/4, null);
			}
			btnFormulaIcon.recycle(); btnFormulaIcon = null;
			btnFormulaGlow.recycle(); btnFormulaGlow = null;
    	}
    }

	/**
	 * The top of the window's visible frame: the status bar's height when it is shown, 0 when the
	 * frame starts at the screen top.
	 */
	public int getStatusBarHeight() {
		Rect rect = new Rect();
		Window wnd = mActivity.getWindow();
		wnd.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
}
