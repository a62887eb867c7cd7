package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

/**
 * 객체(도형 등) 의 편집/수정을 제어하는 클래스
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, 
									 E.EV_EDIT_OBJECT_BASE_TYPE,
									 E.EV_EDIT_OBJECT_POINT_TYPE,
									 E.EV_CARET_DIRECTION_TYPE,
									 E.EV_TEXTMARK_DIRECTION_TYPE,
									 E.EV_VIDEO_STATUS
{
	private OBJECT_INFO mObjectInfo = null;
	private OBJECT_TEXT_INFO mTextInfo = null;
	private OBJECT_RECT_INFO mRectInfo = null;
	private OBJECT_LINE_INFO mLineInfo = null;
	private OBJECT_CELL_INFO mCellInfo = null;
	private OBJECT_MULTI_INFO mMultiInfo = null;
	private OBJECT_GRAPATT_INFO mGrapAttInfo = null;

	private View mView = null;
	EvBaseViewerActivity mActivity = null;
	private EvGestureCallback mListener = null;
	
	/**
	 * (-1,-1) means no pointer is currently down.
	 */
	private Point mTouchDown = new Point(-1, -1);
	
	private int mDocType = 4;
	
	// 슬라이드 미리보기용 비디오 재생 버튼 영역..
	public Rect rcVideoPlayBtn = null;
	
	// 시트 자동필터 버튼 영역 (left, top, right, bottom 순으로 반복)
	private int[] mSheetAutofilterInfo = null;
	
	//shape 에 따른 객체 선택시 체크.
	public int checkObjectPoint(int x, int y, Boolean bDown)
	{
		// 포인터가 눌리워진 좌표를 저장해둚. 팝업메뉴 오픈 및 Fling 판단에 사용한다.
		if (bDown)
			mTouchDown.set(x, y);
		else
			mTouchDown.set(-1, -1);
		switch(mObjectInfo.mBaseType)
		{
		case 0:
			mObjectInfo.mSelectedImage = 0;
			break;
		}
		
		Rect sDrawRect = new Rect(0, 0, 0, 0);
		
		Rect sSRect, sERect, sMRect;
		int nSensitive;	// 객체 조절 핸들 터치 감도
		Boolean bDraw = true;
		
		switch(mObjectInfo.mBaseType) // 객체선택타입에 따라..
		{
		case 0:
			{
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
				// Object type 2 gets a larger touch margin, 25 instead of 20.
				nSensitive = mObjectInfo.mObjectType == 2 ? 25 : 20;
				if(bDown)
				{
					// Each handle box is a square 2*nSensitive wide, centred on the handle. For a
					// handle at (100,100) with 20 it is Rect(80,80,120,120). Rect.contains treats
					// right and bottom as exclusive.
					sSRect = new Rect(mCellInfo.RightPoint.x-nSensitive, mCellInfo.RightPoint.y-nSensitive,
									  mCellInfo.RightPoint.x+nSensitive, mCellInfo.RightPoint.y+nSensitive);
					sERect = new Rect(mCellInfo.BottomPoint.x-nSensitive, mCellInfo.BottomPoint.y-nSensitive,
									  mCellInfo.BottomPoint.x+nSensitive, mCellInfo.BottomPoint.y+nSensitive);
					sMRect = new Rect(mCellInfo.LTRegionPoint.x-nSensitive, mCellInfo.LTRegionPoint.y-nSensitive,
				  					  mCellInfo.LTRegionPoint.x+nSensitive, mCellInfo.LTRegionPoint.y+nSensitive);
					Rect sMvRect = new Rect(mCellInfo.RBRegionPoint.x-nSensitive, mCellInfo.RBRegionPoint.y-nSensitive,
									  mCellInfo.RBRegionPoint.x+nSensitive, mCellInfo.RBRegionPoint.y+nSensitive);
					
					// The first match wins, in the order right, bottom, LT, RB. A touch inside two
					// overlapping boxes selects the earlier one.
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
				// The margin is half the icon width plus 5. An icon 30 wide gives 20.
				nSensitive = mRectInfo.iconSize.x/2 + 5;
				
				if(bDown)
				{
					Rect sRect;
					mObjectInfo.mSelectedImage = 0;
					// Every adjust control is tested and a later hit overwrites an earlier one, so
					// where boxes overlap the highest index wins. The 10 + i values (10..19) keep
					// adjust handles apart from resize handles 1..9. ptAdjustControls needs at
					// least 10 entries.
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
						// Resize handles are tested only when no adjust handle was hit, so adjust
						// handles take priority. Index 0 is skipped because 0 means "nothing
						// selected".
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
					
		            // Handle 9 is dropped when rotation is disabled, so the touch falls through to
		            // the move-range test below.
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
		case 3:
			{
				if(bDown) {
					// The text-mark handles use fixed 40x55 boxes offset by barWidth. The start
					// box runs from right-barWidth-35 to right-barWidth+5, above
					// startImageRect.bottom. The end box runs below endImageRect.top.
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
				nSensitive = mLineInfo.pointImageSize/2 + 5;

				if(bDown) {
					Rect sRect;
					// Line adjust handles get 10 + i, but drawing depends only on the start and
					// end test below. A start or end hit replaces the adjust value.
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
			
		// Uses the same hit order as base type 2: adjust handles, then resize handles 1..9, then
		// the move range.
		case 6:
			{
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

		// When bDraw stays true, message 2 is sent with sDrawRect. Base types 2 and 6 never fill
		// that rect, so for a move or handle hit there it is sent as (0,0,0,0).
		if(bDraw == true)
			mListener.ActivityMsgProc(2, 0, 0, 0, 0, sDrawRect);
		
		return 0;
	}
	
	// 자동필터 버튼 영역을 차례로 구하고, 팝업 좌표가 들어있는 영역에서 멈춘다.
	public Rect checkFilterRect()
	{
		Resources res = mView.getResources();
		
		Bitmap imgFilterBtnNormal = null;
		Bitmap imgFilterBtnPressed = null;		
		
		int nNativeArrIndex = 0;		

		int nResIDNormal = R.drawable.sheet_btn_filter_more_normal;
		int nResIDPressed = R.drawable.sheet_btn_filter_more_pressed;
		
		Rect generatedFilterRect = null;
		
		// The array holds four ints per button (left, top, right, bottom), and any leftover
		// entries are ignored. With fewer than four entries the loop never runs and null is
		// returned. If no button holds the popup point, the last computed rect is returned.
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
			
			// The button sits against the cell's right edge, one bitmap wide. It is centred
			// vertically when the cell is taller than the image. For example, top 100, bottom 160
			// and image height 40 give an offset of 10, so the rect runs from 110 to 150.
			// Otherwise it fills the cell height.
			if(nCellHeight < nImageHeight)
			{
				generatedFilterRect = new Rect(nFilterRight - imgFilterBtnNormal.getWidth()
					, nFilterTop
					, nFilterRight
					, nFilterBottom);
			}
			else
			{
				int nDivideResult =  (nCellHeight - nImageHeight) / 2;
				int nLeft = nFilterRight - imgFilterBtnNormal.getWidth();
				generatedFilterRect = new Rect(nLeft
					, nFilterTop + nDivideResult
					, nFilterRight
					, nFilterBottom - nDivideResult);
			}

			// Both bitmaps are decoded and recycled on every pass, so none outlives the loop.
			imgFilterBtnNormal.recycle();
			imgFilterBtnPressed.recycle();
			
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
		// All four edges are inclusive here, unlike Rect.contains.
		if(a_FilterRect.left <= x && x <= a_FilterRect.right && a_FilterRect.top <= y && y <= a_FilterRect.bottom)
			return true;			
		else
			return false;
	}

	public Boolean LongPressObjCtrl(int x, int y){
		Boolean ret = false;
		return ret;
	}
	public Boolean FlingObjCtrl()
	{
		Rect sRangeRect = null;
		Boolean bMove = false;
		
		// mTouchDown is (-1,-1) after the pointer goes up, so the range test only sees the last
		// down position. Type 0 moves only when a handle is selected.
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
	
	private int GetObjectBaseType(int nObjectType)
	{
		int nBaseType = 0;
		
		// Only the low 12 bits pick the base type. 0x1009 masks to 9, giving base type 4. Unlisted
		// values give 0.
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
		Rect sRect;	
		boolean isCellObjMarkArea = false;
		// Only object types 1 and 2 have a cell mark area. Every other type gives false.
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
		Point centerPoint = new Point();

		// Integer division truncates. x values 10 and 15 give 12.
		centerPoint.set((mCellInfo.startSelectPoint.x + mCellInfo.endSelectPoint.x)/2,
						(mCellInfo.startSelectPoint.y + mCellInfo.endSelectPoint.y)/2);
		
		return centerPoint;
	}
	
	// rotate 된 Point의 새 위치를 계산
	public static PointF getRotatePoint(PointF pt, PointF center, int angle)
	{
		float dx = pt.x - center.x;
		float dy = pt.y - center.y;
		
		double nRadian = Math.PI * (double)angle / 180.0;		
		
		PointF p = new PointF();		
		// This is a standard 2D rotation about center. pt (10,0), center (0,0) and angle 90 give
		// about (0,10). With y pointing down on screen, a positive angle turns clockwise.
		p.x = (float)(center.x + ((dx * Math.cos(nRadian)) - (dy * Math.sin(nRadian))));
		p.y = (float)(center.y + ((dx * Math.sin(nRadian)) + (dy * Math.cos(nRadian)))); 	

		return p;
	}
	
	public OBJECT_INFO getObjectInfo() { 
		return mObjectInfo;
	}
	
	public void setDocType(int editModeType) { mDocType = editModeType; }

	public boolean checkPopupShow(int x, int y, boolean bMultiSelectionMode) {
		boolean bShow = false;
		Rect sRect;
		EvBaseView eba = (EvBaseView)mView;
		// For multi-selection the popup opens only inside the union of the item ranges.
		if(mObjectInfo.mObjectType == 31) 
		{
			Rect multiSelectionRect = getMultiSelectRect();
			if(multiSelectionRect != null && multiSelectionRect.contains(x, y))
				bShow = true;
		} 
		else if(mObjectInfo.mSelectedImage != 0)
		{
			// Any selected handle opens the popup, except on base type 2.
			bShow = (mObjectInfo.mBaseType != 2) ? true : false;
		} 
		else if(mObjectInfo.mObjectType == 17)
		{
			int startx = (mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2;
			int starty = (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2;
			Point tmpPoint = new Point(startx,starty);
				 
			// For type 17 the popup opens only outside an 80x80 box around the range centre.
			sRect = new Rect(tmpPoint.x - 40, tmpPoint.y - 40, tmpPoint.x + 40, tmpPoint.y + 40);
			if(!sRect.contains(x, y))
				bShow = true;
		}
		else
		{
			if(mObjectInfo.mBaseType == 2 ||
					mObjectInfo.mObjectType == 2 ||
					mObjectInfo.mBaseType == 4) {
				// The range is widened by 20 px on every side so touches near the edge still
				// count.
				sRect = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20,
						mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);
				if(sRect.contains(x,y)) 
				{
					if(mObjectInfo.mBaseType == 2) {

						// On base type 2 the touch must stay within 10 px of the down point. A
						// larger move is treated as a drag and gives false.
						sRect.set(mTouchDown.x - 10, mTouchDown.y - 10, mTouchDown.x + 10, mTouchDown.y + 10);
						if(sRect.contains(x, y) == false)
							return false;
					}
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
					// Once inside the widened range this returns true whether or not the toast was
					// shown.
					return true;
				}
			}
			// In the fall-through case the popup opens only when the doc type is 3 and the base
			// type is 0.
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
		// This is never null. It stays empty (0,0,0,0) unless the base type is 5 and at least one
		// item exists.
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
}
