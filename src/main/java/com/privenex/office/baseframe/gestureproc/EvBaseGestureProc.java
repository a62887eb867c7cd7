/*
 * Routes touch, key, gyro-tilt and surface-size events for a document view into the document
 * engine through the shared EvInterface, and reports them to the host through
 * EvGestureCallback.ActivityMsgProc codes. The constructor installs an EvAdvanceGestureDetector as
 * the view's touch listener. The detector's callbacks land in this abstract class, which handles
 * down, fling and tilt itself and leaves taps, drags, long presses and cancels to subclasses. A
 * Timer-driven PageInfoTask posts to a Handler to fade the scroll bar and hide the page/zoom
 * overlay, using the mbScrollbar and mScrollBarAlpha state that onDraw reads. PageInfoLayout and
 * TransformInfoLayout show their overlays through their own Handler messages. Gesturefinalize
 * nulls the shared fields, so it has to be the last call.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.porting.EvAdvanceMotionDetector;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.PopupMenuWindow;
import com.privenex.polarisviewer5.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 제스쳐 처리 기반 클래스
 */
public abstract class EvBaseGestureProc implements EvAdvanceGestureDetector.OnEvGestureListener, EvAdvanceMotionDetector.OnEvMotionListener, E,
E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_HID_ACTION, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EDVA_PAGE_INFO_TYPE, E.EV_GUI_EVENT, EvGestureCallback.msg
{
	/** 액션 모드 */
	public static final int NORMAL_MODE = 0;
	/**
	 * Values stored in mActionMode; setActionMode compares against them to configure the gesture
	 * detector, and onTouchDown and OnSurfaceChanged check FIND_MODE and WORD_TTS_MODE.
	 */
	public static final int FIND_MODE = 1;
	public static final int WORD_MEMO_MODE = 2;
	public static final int WORD_TTS_MODE = 3;
	public static final int FREE_SHAPE_DRAWING_MODE = 4;
	public static final int FREEDRAW_MARK_MODE = 5;
	public static final int FREEDRAW_MARK_OPTION_MODE = 6;
	public static final int FREEDRAW_PANNING_MODE = 7;
	public static final int FREEDRAW_ERASER_MODE = 8;
	public static final int TABLE_DRAW_MODE = 9;
	public static final int RULERBAR_MODE = 10;
	public static final int LASSO_MODE = 11;
	public static final int INFRAPENDRAW_PEN_MODE = 12;
	public static final int INFRAPENDRAW_LASSO_MODE = 13;
	public static final int INFRAPENDRAW_ERASE_MODE = 14;
	public static final int INSERT_FREEFORM_SHAPES_MODE = 15;
	public static final int POINTER_DRAW_MODE = 16;
	public static final int PANNING_MODE = 17;

	/** 터치 상태 */
	protected static final int STATE_NONE = 0;
	/**
	 * The same int field mTouchStatus holds both these STATE_* values and the GESTURE_* values
	 * below, and the numbers overlap: STATE_DOWN_WAITMOVE and GESTURE_PINCH_ZOOM are both 3. A
	 * comparison against one set therefore also matches the other.
	 */
	protected static final int STATE_DOWN = 1;
	protected static final int STATE_DOWN_MOVE = 2;
	protected static final int STATE_DOWN_WAITMOVE = 3;
	protected static final int STATE_DOUBLE_TAP = 5;
	protected static final int STATE_LONG_PRESS = 6;
	protected static final int STATE_DOWN_UP = 10;
	protected static final int STATE_DOWN_UP_DOWN = 11;
	protected static final int STATE_DOWN_UP_DOWN_MOVE = 12;
	protected static final int STATE_DOWN_UP_DOWN_UP = 20;

	/** 액티비티 관련 */
	protected EvBaseViewerActivity mActivity = null;
	/**
	 * Receives host notifications as numeric ActivityMsgProc codes; this class sends 2, 3, 5, 8,
	 * 10, 12 and 44.
	 */
	protected EvGestureCallback mCallbackListener = null;

	/** 뷰 관련 */
	protected View mView = null;

	/** 각종 멤버변수 */
	protected int mPageInfoType = 0;
	/**
	 * Installed as the view's touch listener by the constructor and setEnableGesture; its
	 * callbacks come back to this object.
	 */
	protected EvAdvanceGestureDetector mAdvGestureDetector = null;
	/**
	 * Stays null unless the vendor check in the constructor matches, so every use has to tolerate
	 * null.
	 */
	protected EvAdvanceMotionDetector mAdvMotionDetector = null;
	/**
	 * At most one timer runs at a time; each start cancels and replaces the previous one, and
	 * PageInfoTask cancels it once the overlay is hidden.
	 */
	protected Timer mPageInfoTimer = null;
	protected PageInfoLayout mPageInfo = null;

	/** 스크롤바 관련 */
	protected final int mInitialScrollBarAlpha = 230;
	/**
	 * Reset to 230 by each new PageInfoTask and faded down to 0 by that task.
	 */
	protected int mScrollBarAlpha = mInitialScrollBarAlpha;
	/**
	 * Set true by setPageInfoTimer and false by PageInfoTask after 1500 ms; onDraw draws the bars
	 * only while it is true.
	 */
	protected boolean mbScrollbar = false;
	/**
	 * Pixel sizes used by getScrollBarRect: bar thickness, the smallest bar length, and the inset
	 * from the view edges.
	 */
	protected final float mScrollBarThickness = 10f;
	protected final float mScrollBarMinSize = 30;
	protected final float mScrollBarMargin = 4f;

	/* 변화크기 출력 관련 */
	protected TransformInfoLayout mTransformInfo = null;
	
	/* 공용 오브젝트 */
	protected EvObjectProc mEvObjectProc = null;
	public PopupMenuWindow mPopupMenu = null;
	
	/* Scale 터치관련 */
	protected PointF mScaleTouchPreCenter = new PointF(0, 0);
	protected float mScaleTouchPreSpace = 1.f;
	protected float mScaleTouchBeginSpace = 1.f;
	protected int mScaleTouchBeginScale = 0;
	
	/* GYRO관련 */
	protected int mGyroTiltCurrentValue = 0;
	/**
	 * Tilts whose absolute value is 5 or less are ignored. mGyroPreviousTime rate-limits applied
	 * tilts to one per 15 ms.
	 */
	final protected int GYRO_TILT_THRESHOLD = 5; 
	protected long mGyroPreviousTime = 0;
	
	/* Gesture 상태 */
	public final int GESTURE_NONE = 0;
	public final int GESTURE_DOWN = 1;
	public final int GESTURE_DRAG = 2;
	public final int GESTURE_PINCH_ZOOM = 3;
	public final int GESTURE_FLING = 4;
	public final int GESTURE_LATE_DRAG = 5;
	public final int GESTURE_DOUBLE_TAP = 6;
	public final int GESTURE_LONG_PRESS = 7;
	public final int GESTURE_CHANGE_SCALE_DOWN = 8;
	public final int GESTURE_MULTI_TOUCH_MOVE = 9;
	public final int GESTURE_PEN_PANNING = 10;	// Pan for pen
	public final int GESTURE_PEN_SCALE = 11;	// Pinch for pen
	public final int GESTURE_CHANGE_SCALE = 12;
	public final int GESTURE_CHANGE_SCALE_END = 13;

	/* 터치상태 */
	protected int mTouchStatus = GESTURE_NONE;

	/* 기타 */
	protected int mActionMode = NORMAL_MODE;
	/**
	 * Both flags are restored to true on every setActionMode call and cleared only for
	 * INSERT_FREEFORM_SHAPES_MODE; onFling reads mbFlickEnable.
	 */
	protected boolean mbFlickEnable = true;
	protected boolean mbScaleTouchEnable = true;
	protected PointerDrawView mPointerView = null;
	
	/**
	 * The activity's content view must already contain R.id.pageinfo and R.id.transform_info,
	 * because both overlay constructors look them up and inflate into them.
	 */
	EvBaseGestureProc( Activity activity, View view, EvGestureCallback listener )
	{
		super();

		mCallbackListener = listener;
		mView = view;

		mPageInfo = new PageInfoLayout(activity);
		mTransformInfo = new TransformInfoLayout(activity);
		mAdvGestureDetector = new EvAdvanceGestureDetector(activity, view, this );
		// From here on every touch on the view goes to the detector, which calls back into this
		// object.
		view.setOnTouchListener( mAdvGestureDetector );

		// The motion detector is created only for one vendor code; on other builds tilt and gyro
		// callbacks never arrive.
		if( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") )
		{			
			mAdvMotionDetector = new EvAdvanceMotionDetector( activity, this );
		}
			
		// Built before mActivity is assigned, so the document type is passed to it later, in the
		// mActivity branch below.
		mEvObjectProc = new EvObjectProc(view, listener, this);
		
		mActivity = (EvBaseViewerActivity) activity;
		if(activity instanceof EvBaseViewerActivity)
			mActivity = (EvBaseViewerActivity) activity;
		
		if(mActivity != null)
		{
			// The popup menu and the document type depend on the viewer activity; when mActivity
			// is null, mPopupMenu stays null.
			mPopupMenu = new PopupMenuWindow(mActivity, view, mEvObjectProc);
			mEvObjectProc.setDocType(mActivity.getDocType());
		}
	}

	protected View getView()
	{
		return mView;
	}

	public int getTouchStatus()
	{
		return mTouchStatus;
	}

	public EvObjectProc getObjectProc()
	{
		return mEvObjectProc;
	}
	
	/**
	 * 종료 및 자원 해제
	 */
	public void Gesturefinalize()
	{
		// Listeners are detached first so that no touch or key event reaches the detectors while
		// they are being torn down.
		mView.setOnTouchListener(null);
		mView.setOnKeyListener(null);

		if (mAdvMotionDetector != null)
			mAdvMotionDetector.Motionfinalize();
		
		if (mAdvGestureDetector != null)
			mAdvGestureDetector.AdvanceGesturefinalize();
		
		if (mPageInfo != null)
			mPageInfo.PageInfofinalize();
		
		if (mTransformInfo != null)
			mTransformInfo.TransformInfofinalize();

		if (mEvObjectProc != null) {
			mEvObjectProc.EvObjectProcfinalize();
			mEvObjectProc = null;
		}
		
		if( mPopupMenu != null )
		{
			mPopupMenu.finalizePopupMenuWindow();
			mPopupMenu = null;
		}
		
		// Nulling these breaks the methods that dereference them (onDraw, onTouchDown,
		// setActionMode, getConfigInfo and others), so nothing may call into this object
		// afterward.
		mAdvMotionDetector = null;
		mAdvGestureDetector = null;
		mEvInterface = null;
		mCallbackListener = null;
		mView = null;
		mPageInfo = null;
		mTransformInfo = null;
		mActivity = null;
	}

	/**
	 * 페이지 정보 타입 설정
	 * @param nPageInfoType
	 */
	protected void setPageInfoType(int nPageInfoType)
	{
		// Any pending show or hide message is dropped so that only the latest request takes
		// effect. A non-zero type shows the overlay and 0 hides it. A NullPointerException, as
		// after Gesturefinalize has nulled mPageInfo, is swallowed.
		mPageInfoType = nPageInfoType;

		try 
		{
			mPageInfo.mHandler.removeMessages(PageInfoLayout.PAGEINFO_VISIBLE);
			mPageInfo.mHandler.removeMessages(PageInfoLayout.PAGEINFO_INVISIBLE);

			if (mPageInfoType != 0)
				mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_VISIBLE);
			else
				mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_INVISIBLE);
		} 
		catch (NullPointerException npe) {}
	}

	/**
	 * 스크롤바 그리기
	 */
	protected void drawScrollBar( Canvas canvas, RectF rtScrollH, RectF rtScrollV )
	{
		// Draws both rectangles with a 5-pixel corner radius. The -1 sentinel rectangles from
		// getScrollBarRect have zero width and height.
		Paint cPaint = new Paint();
		cPaint.setColor( Color.DKGRAY );
		canvas.drawRoundRect(rtScrollH, 5, 5, cPaint);
		canvas.drawRoundRect(rtScrollV, 5, 5, cPaint);
	}
	
	/**
	 * 스크롤바 렉트영역 구하기
	 */
	protected final void getScrollBarRect(RectF outHorizental, RectF outVertical, float nNowRight, float nNowBottom, float nMaxRight, float nMaxBottom){

		// Maps the content extent onto the view. With width 1000, nMaxRight 4000 and nNowRight
		// 1000, the outline spans 4..986 (width 982), so the bar starts at 4 + 982·1000/4000 =
		// 249.5 and is 245.5 long. Its length is raised to at least 30, and its start is pulled
		// back so that at least 30 pixels fit before the outline's end.
		RectF screenRec = new RectF(0, 0, getView().getWidth(), getView().getHeight());
		
		// 스크롤바 그리기
		EV.CONFIG_INFO mConfig = EvInterface.getInterface().IGetConfig();
		// The horizontal bar appears only when the content is wider than the view and the engine's
		// reflow state is 0.
		if (nMaxRight > screenRec.width() && mConfig.nReflowState == 0) 
		{
			RectF rtScrollVOutline = new RectF( mScrollBarMargin, mScrollBarMargin, screenRec.right - mScrollBarMargin - mScrollBarThickness, screenRec.bottom - mScrollBarMargin);

			float nSx = rtScrollVOutline.left + (rtScrollVOutline.width() * nNowRight / nMaxRight);
			float nSy = rtScrollVOutline.bottom - mScrollBarThickness;
			float nWidth = (rtScrollVOutline.width() * screenRec.width())/nMaxRight;
			float nHeight = mScrollBarThickness;

			if( nWidth < mScrollBarMinSize)
				nWidth = mScrollBarMinSize;
			if( nSx + mScrollBarMinSize > rtScrollVOutline.right)
				nSx = rtScrollVOutline.right - mScrollBarMinSize;
			
			outHorizental.set(nSx, nSy, nSx + nWidth, nSy + nHeight);
		}
		else
		{
			// All -1 marks "no horizontal bar" for the caller.
			outHorizental.set(-1, -1, -1, -1);
		}
		
		// The vertical bar follows the same rule on height. With height 1600, nMaxBottom 8000 and
		// nNowBottom 3200, the outline spans 4..1586, giving a top of 4 + 1582·3200/8000 = 636.8
		// and a length of 316.4, placed at x = 986.
		if (nMaxBottom > screenRec.height())
		{
			RectF rtScrollHOutline = new RectF( mScrollBarMargin, mScrollBarMargin, screenRec.right-mScrollBarMargin, screenRec.bottom-mScrollBarMargin-mScrollBarThickness);
			
			float nSx = rtScrollHOutline.right - mScrollBarThickness;
			float nSy = rtScrollHOutline.top + (rtScrollHOutline.height() * nNowBottom / nMaxBottom);
			float nWidth = mScrollBarThickness;
			float nHeight = (rtScrollHOutline.height() * screenRec.height())/nMaxBottom;

			if( nHeight < mScrollBarMinSize)
				nHeight = mScrollBarMinSize;
			if( nSy + mScrollBarMinSize > rtScrollHOutline.bottom)
				nSy = rtScrollHOutline.bottom - mScrollBarMinSize;
			
			outVertical.set(nSx, nSy, nSx + nWidth, nSy + nHeight);
		}
		else
		{
			outVertical.set(-1, -1, -1, -1);
		}
		
	}
	
	/**
	 * onDraw 처리
	 * @param canvas
	 * @param view
	 */
	public void onDraw(Canvas canvas, EvBaseView view) 
	{
		// Removing the pending message before sending it collapses many redraws into one text
		// refresh.
		mPageInfo.mHandler.removeMessages(PageInfoLayout.PAGEINFO_SETTEXT);
		mPageInfo.mHandler.sendEmptyMessage(PageInfoLayout.PAGEINFO_SETTEXT);

		boolean bQuickShown = false;
		// The scroll bars are skipped while the quick-scroll control is visible, so the two
		// indicators never overlap.
		if (mActivity.getQuickScroll() != null)
			bQuickShown = mActivity.getQuickScroll().isShown();

		if (mbScrollbar && !bQuickShown) 
		{
			RectF rtScrollH = new RectF();
			RectF rtScrollV = new RectF();
			
			// The two-argument overload supplied by subclasses fills both rectangles.
			getScrollBarRect(rtScrollH, rtScrollV);

			drawScrollBar( canvas, rtScrollH, rtScrollV );
		}

	}

	protected abstract void getScrollBarRect(RectF outHorizental,RectF outVertical);

	/**
	 * PageInfo Layout 클래스
	 */
	public class PageInfoLayout
	{
		protected Activity mActivity = null;
		protected FrameLayout mPageInfoLayout = null;
		protected TextView mPageInfoCurrent = null;
		protected TextView mPageInfoTotal = null;
		protected TextView mPageInfoZoom = null;
		protected LinearLayout mPageInfoPage = null;

		/**
		 * The page values are cached in fields because the Runnables in setText read them later,
		 * on the UI thread.
		 */
		private EV.CONFIG_INFO configInfo = null;
		private int nCurPage = -1;
		private int nTotalPage = -1;

		protected static final int PAGEINFO_INVISIBLE = 0;
		protected static final int PAGEINFO_VISIBLE = 1;
		protected static final int PAGEINFO_SETTEXT = 2;

		/**
		 * Created without an explicit Looper, so it runs on the looper of the thread that
		 * constructs this layout. Its cases act on the outer mPageInfo rather than on this
		 * instance, so after Gesturefinalize they do nothing.
		 */
		protected Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) 
			{
		    	switch (msg.what) 
		    	{
		    		case PAGEINFO_INVISIBLE:
		    			if (mPageInfo != null)
		    				mPageInfo.setVisibility(View.INVISIBLE);
		    			
		    			// Hiding the overlay also sends callback code 2.
		    			if (mCallbackListener != null)
		    				mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
		    			break;

		    		case PAGEINFO_VISIBLE:
		    			if (mPageInfo != null)
		    				mPageInfo.setVisibility(View.VISIBLE);
		    			break;

		    		case PAGEINFO_SETTEXT:
		    			if (mPageInfo != null)
		    				mPageInfo.setText();
		    			break;

		    		default:
		    			break;
		    	}
		    }
		};

		/**
		 * PageInfo Layout 클래스의 생성자
		 * @param activity
		 */
		public PageInfoLayout( Activity activity ) 
		{
			mActivity = activity;

			mPageInfoLayout = ( FrameLayout ) activity.findViewById( R.id.pageinfo );
			// The page/zoom layout is inflated as a child of the pageinfo frame; PageInfofinalize
			// removes it again.
			activity.getLayoutInflater().inflate( R.layout.page_zoom_info, mPageInfoLayout );
			mPageInfoPage = ( LinearLayout ) mPageInfoLayout.findViewById( R.id.page_info );
			mPageInfoCurrent = ( TextView ) mPageInfoLayout.findViewById( R.id.current_page );
			mPageInfoTotal = ( TextView ) mPageInfoLayout.findViewById( R.id.total_page );

			mPageInfoZoom = ( TextView ) mPageInfoLayout.findViewById( R.id.zoom_percent );
		}

		/**
		 * 종료 및 자원 해제
		 */
		public void PageInfofinalize()
		{
			mActivity = null;
			mPageInfoLayout.removeAllViews();
			mPageInfoLayout = null;
		}

		private void setText() 
		{
			// Nothing is updated unless the engine reports positive current and total page counts.
			if( mEvInterface != null)
			{
				configInfo = mEvInterface.IGetConfig();
				nCurPage = configInfo.nCurPage;
				nTotalPage = configInfo.nTotalPages;

				if (nCurPage > 0 && nTotalPage > 0) 
				{
					// Type 1 shows "current/" and total, for example "3/" and "12". Any other type
					// shows the zoom, where nZoomRatio 15000 becomes "150%"; integer division
					// drops the remainder, so 15099 also shows 150.
					if (mPageInfoType == 1) {
			            mActivity.runOnUiThread(new Runnable() {
			                public void run() {
			                    mPageInfoCurrent.setText(String.format("%d", nCurPage) + "/");
			                    mPageInfoTotal.setText(String.format("%d", nTotalPage));
			                    mPageInfoZoom.setVisibility(View.GONE);
			                    mPageInfoPage.setVisibility(View.VISIBLE);
			                }
			            });
					} else {
			            mActivity.runOnUiThread(new Runnable() {
			                public void run() {
			                	mPageInfoZoom.setText(String.format("%d", configInfo.nZoomRatio / 100) + "%");
			                    mPageInfoPage.setVisibility(View.GONE);
			                    mPageInfoZoom.setVisibility(View.VISIBLE);
			                }
			            });
					}					
				}
			}
		}
		/**
		 * Refreshes the text before showing, so the overlay never appears with stale numbers;
		 * hiding skips the refresh.
		 */
		private void setVisibility(int pInt) 
		{
			if (pInt == View.VISIBLE)
				setText();
			
			if (mPageInfoLayout != null)
				mPageInfoLayout.setVisibility(pInt);
		}
	}

	/**
	 * Transform 정보 출력을 위한 View Class(class TransformInfoLayout)
	 */
	public class TransformInfoLayout implements E.EV_OBJECT_EDITING_TYPE
	{
		protected Activity mActivity = null;
		protected FrameLayout mTransformInfoLayout = null;
		protected TextView mTransformInfomText1 = null;
		protected TextView mTransformInfomMid= null;
		protected TextView mTransformInfomText2 = null;

		/**
		 * Selects which text views setText shows: WIDTH uses text1 only, HEIGHT uses text2 only,
		 * WIDTHHEIGHT uses both plus the middle view, ROTATE uses text1.
		 */
		protected int mTransformInfoType = TRANSFORMINFO_WIDTHHEIGHT;
		static public final int TRANSFORMINFO_WIDTH = 1;
		static public final int TRANSFORMINFO_HEIGHT = 2;
		static public final int TRANSFORMINFO_WIDTHHEIGHT = 3;
		static public final int TRANSFORMINFO_ROTATE = 4;

		protected static final int TRANSFORMINFO_INVISIBLE = 0;
		protected static final int TRANSFORMINFO_VISIBLE = 1;
		protected static final int TRANSFORMINFO_SETTEXT = 2;

		private String mString1;
		private String mString2;

		/**
		 * Same pattern as the page-info handler: it runs on the constructing thread's looper and
		 * acts on the outer mTransformInfo field.
		 */
		protected Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
		        switch (msg.what) 
		        {
		            case TRANSFORMINFO_INVISIBLE:
		                if (mTransformInfo != null)
		                    mTransformInfo.setVisibility(View.INVISIBLE);
		                break;
		    
		            case TRANSFORMINFO_VISIBLE:
		                if (mTransformInfo != null)
		                    mTransformInfo.setVisibility(View.VISIBLE);
		                break;
		    
		            case TRANSFORMINFO_SETTEXT:
		                if (mTransformInfo != null)
		                    mTransformInfo.setText();
		                break;
		    
		            default:
		                break;
		        }
		    }
		};
		
		/**
		 * TransformInfo Layout 클래스의 생성자
		 * @param activity
		 */
		public TransformInfoLayout( Activity activity ) 
		{
			mActivity = activity;

			mTransformInfoLayout = ( FrameLayout ) activity.findViewById( R.id.transform_info );
			activity.getLayoutInflater().inflate( R.layout.transform_info_layout, mTransformInfoLayout );
			mTransformInfomText1 = ( TextView ) mTransformInfoLayout.findViewById( R.id.transform_info_text1 );
			mTransformInfomMid = ( TextView ) mTransformInfoLayout.findViewById( R.id.transform_info_mid );
			mTransformInfomText2 = ( TextView ) mTransformInfoLayout.findViewById( R.id.transform_info_text2 );
		}

		/**
		 * 종료 및 자원 해제
		 */
		public void TransformInfofinalize()
		{
			mActivity = null;
			mTransformInfoLayout.removeAllViews();
			mTransformInfoLayout = null;
		}

		private void setText() 
		{
			// Any type other than the four constants hides all three views.
			switch (mTransformInfoType) {
				case TRANSFORMINFO_WIDTH:
					mTransformInfomText1.setText(mString1);
					mTransformInfomText1.setVisibility(View.VISIBLE);
					mTransformInfomMid.setVisibility(View.GONE);
					mTransformInfomText2.setVisibility(View.GONE);
					break;
				case TRANSFORMINFO_HEIGHT:
					mTransformInfomText2.setText(mString2);
					mTransformInfomText1.setVisibility(View.GONE);
					mTransformInfomMid.setVisibility(View.GONE);
					mTransformInfomText2.setVisibility(View.VISIBLE);
					break;
				case TRANSFORMINFO_WIDTHHEIGHT:
					mTransformInfomText1.setText(mString1);
					mTransformInfomText2.setText(mString2);
					mTransformInfomText1.setVisibility(View.VISIBLE);
					mTransformInfomMid.setVisibility(View.VISIBLE);
					mTransformInfomText2.setVisibility(View.VISIBLE);
					break;
				case TRANSFORMINFO_ROTATE:
					mTransformInfomText1.setText(mString1);
					mTransformInfomText1.setVisibility(View.VISIBLE);
					mTransformInfomMid.setVisibility(View.GONE);
					mTransformInfomText2.setVisibility(View.GONE);
					break;
		    	default:
		    		mTransformInfomText1.setVisibility(View.GONE);
		    		mTransformInfomMid.setVisibility(View.GONE);
		    		mTransformInfomText2.setVisibility(View.GONE);
		    		break;
			}
		}

		/**
		 * 가시성 설정
		 * @param pInt
		 */
		private void setVisibility(int pInt) 
		{
			if (pInt == View.VISIBLE)
				setText();

			if (mTransformInfoLayout != null)
				mTransformInfoLayout.setVisibility(pInt);
		}

		/**
		 * Values are divided by 10 and labeled cm; a startPointFromPage x of 125 shows "X :
		 * 12.5cm". eEditing 1 labels them X/Y and every other value W/H. eEditing 0 hides the
		 * layout, and hiding does not refresh the text.
		 */
		public void setPDFParam(EV.EDITOR_OBJECT_POINTARRAY aObjInfo)
		{
			Point fromPagePoint = aObjInfo.ptObjRange.startPointFromPage;

			String temp_s;

			switch (aObjInfo.ptObjRange.eEditing)
			{
				case 1:
				{
					mTransformInfoType = TRANSFORMINFO_WIDTHHEIGHT;
					temp_s = Float.toString((float)fromPagePoint.x/10.f);
					mString1 = "X : " + temp_s + "cm" ;
					temp_s = Float.toString((float)fromPagePoint.y/10.f);
					mString2 = "Y : "  + temp_s + "cm" ; 
				}
				break;

				default:
				{
					mTransformInfoType = TRANSFORMINFO_WIDTHHEIGHT;
					temp_s = Float.toString((float)fromPagePoint.x/10.f);
					mString1 = "W : " + temp_s + "cm" ;
					temp_s = Float.toString((float)fromPagePoint.y/10.f);
					mString2 = "H : "  + temp_s + "cm";
				}
				break;
			}
			
			if (aObjInfo.ptObjRange.eEditing == 0)
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
		}
		
		public void setParam(EV.EDITOR_OBJECT_POINTARRAY aObjInfo)
		{
			Point endPoint = aObjInfo.ptObjRange.endPoint;
			Point staPoint = aObjInfo.ptObjRange.startPoint;
			int type = aObjInfo.ptObjRange.nObjectType;
			int nObjectEditInfo =aObjInfo.ptObjRange.nObjectEditInfo;
			Point oSize = aObjInfo.ptObjRange.sObjectSize;
			Point fromPagePoint = aObjInfo.ptObjRange.startPointFromPage;
			Point editingStart = aObjInfo.ptObjRange.editingStartPoint;
			Point editingEnd = aObjInfo.ptObjRange.editingEndPoint;
			int rotate = aObjInfo.ptObjRange.nEditingAngle;
			
			double line_len;
			String temp_s;
			int temp_i;
			
			// Screen pixels per object unit. A 400-pixel-wide selection of an object of size 200
			// gives 2.0. This is float division, so an oSize.x of 0 raises no exception.
			float unit = (float)(endPoint.x - staPoint.x) / (float)oSize.x;
			
			switch (aObjInfo.ptObjRange.eEditing)
			{
			case 1:
				{	
					mTransformInfoType = TRANSFORMINFO_WIDTHHEIGHT;

					// Converts the page position plus the on-screen drag offset back into object
					// units, then adds 0.5 before truncating so that positive values round.
					// fromPagePoint.x 300, unit 2, staPoint.x 100 and editingStart.x 140 give
					// (600−100+140)/2 = 320, shown as "X : 32.0cm".
					temp_i = (int)((fromPagePoint.x*unit-(float)staPoint.x+(float)editingStart.x)/unit +0.5);
					temp_s = Float.toString((float)temp_i/10.f);
					mString1 = "X : " + temp_s + "cm" ;

					temp_i = (int)((fromPagePoint.y*unit-staPoint.y+editingStart.y)/unit +0.5);
					temp_s = Float.toString((float)temp_i/10.f);
					mString2 = "Y : "  + temp_s + "cm" ; 
				}
				break;
			case 2:	
				{
					switch(type)
					{
					case 9 : 
						{
							mTransformInfoType = TRANSFORMINFO_WIDTH;
							int x_len = (editingEnd.x - editingStart.x);
							int y_len = (editingEnd.y - editingStart.y);
							// Object type 9 shows only the segment length. A drag of (60, 80)
							// pixels is 100 pixels; at unit 2 that is 50, shown as "L : 5.0cm".
							line_len = Math.pow(Math.pow(x_len,2) + Math.pow(y_len,2), 0.5);
							temp_i = (int)(line_len/unit +0.5);
							temp_s = Float.toString((float)temp_i/10.f);
							mString1 = "L : " + temp_s + "cm" ;
						}
						break;
					// Type 11 reports only the height change and type 12 only the width change,
					// both through text1.
					case 11 :
						{
							mTransformInfoType = TRANSFORMINFO_WIDTH;

							int y_len = (editingEnd.y - editingStart.y);
							temp_i = (int)(y_len/unit +0.5);
							temp_s = Float.toString((float)temp_i/10.f);
							mString1 = "H : " + temp_s + "cm";
						}
						break;
					case 12 :
						{
							mTransformInfoType = TRANSFORMINFO_WIDTH;

							int x_len = (editingEnd.x - editingStart.x);
							temp_i = (int)(x_len/unit +0.5);
							temp_s = Float.toString((float)temp_i/10.f);
							mString1 = "W : " + temp_s + "cm" ;
						}
						break;
					default:
						{
							mTransformInfoType = TRANSFORMINFO_WIDTHHEIGHT;
							temp_i = (int)((editingEnd.x - editingStart.x)/unit +0.5);
							temp_s = Float.toString((float)temp_i/10.f);
							mString1 = "W : " + temp_s + "cm" ;

							temp_i = (int)((editingEnd.y - editingStart.y)/unit +0.5);
							temp_s = Float.toString((float)temp_i/10.f);
							mString2 = "H : "  + temp_s + "cm";
						}
						break;
					}
				}
				break;
			case 3 :
				{
					mTransformInfoType = TRANSFORMINFO_ROTATE;
					mString1 = Integer.toString(rotate) + String.valueOf( '\u00ba' );
				}
				break;
			// Any other eEditing value keeps the previous strings and display type; only the
			// visibility below is applied.
			default:
				break;
			}
			if (aObjInfo.ptObjRange.eEditing == 0)
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);
		}
		
	
	
	}
	
	@Override
	public abstract boolean onTouchUp(MotionEvent e);

	@Override
	public abstract boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distX, float distY);

	@Override
	public boolean onTouchDown(MotionEvent event) 
	{
		// In find mode a touch first dismisses the soft keyboard, then the host is sent code 3.
		if( mActivity != null && getActionMode() == FIND_MODE )
			ImmManager.hideDisposableIme( mActivity );
		
		mCallbackListener.ActivityMsgProc(3, 0, 0, 0, 0, null);
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		// Velocity is inverted and divided by 22, so velocityX 2200 becomes nHspeed −100. The
		// status becomes GESTURE_FLING even when flicking is disabled and no flick is sent.
		mTouchStatus = GESTURE_FLING;
		int nHspeed = (int) (-velocityX / 22);
		int nVspeed = (int) (-velocityY / 22);

		if( mbFlickEnable == true )
			mEvInterface.IFlick(nHspeed, nVspeed);

		return true;
	}


	@Override
	public abstract void onLongPress(MotionEvent e);

	@Override
	public abstract boolean onDoubleTap(MotionEvent e);

	@Override
	public abstract void onCancel(MotionEvent e);
	
	public void cancelGesture() 
	{
		if( mAdvGestureDetector != null)
			mAdvGestureDetector.cancel();
	}

	@Override
	public abstract boolean onSingleTapConfirmed(MotionEvent e);
	

	@Override
	public abstract boolean onDoubleTapConfirmed(MotionEvent e);
	
	/**
	 * Returns false so that the activity handles Back; subclasses override this to consume it.
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onMotionTwoTapping() {
	}

	@Override
	public void onMotionPanningGyro(int dx, int dy) {
	}

	/**
	 * 자이로센서의 Tilt 동작 처리
	 * @param tilt
	 */
	@Override
	public void onMotionTilt(int tilt) {
		// Tilt zoom works only while mTouchStatus equals 3 (STATE_DOWN_WAITMOVE), and at most once
		// per 15 ms after the last applied tilt.
		if (mTouchStatus == STATE_DOWN_WAITMOVE) {
			long gyroCurrentTime = System.currentTimeMillis();
			if (gyroCurrentTime - mGyroPreviousTime < 15)
				return;
			
			if (Math.abs(tilt) > GYRO_TILT_THRESHOLD) 
			{					
				EV.CONFIG_INFO info = getConfigInfo();
				
				// The tilt is scaled by 1.425 and added to the zoom, then clamped: tilt 10 becomes
				// 14, so a ratio of 10000 becomes 10014. The engine is called only when the
				// clamped value differs from the current zoom.
				tilt = (int)(tilt * 1.425f);
				int nScale = info.nZoomRatio + tilt;
				nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);
				
				CMLog.d("EvBaseGestureProc", "tilt = " + tilt + " nScale = " + nScale);
				
				if (getConfigInfo().nZoomRatio != nScale) 
				{
					mEvInterface.ISetZoom( 0, nScale, 0, 0, 0, 0, 1, 0,
					1, (int)mScaleTouchPreCenter.x, (int)mScaleTouchPreCenter.y );
				}
				
				// The timestamp is refreshed only when a tilt passes the threshold, so small tilts
				// never postpone the next zoom step.
				mGyroPreviousTime = System.currentTimeMillis();
				mScaleTouchBeginSpace = mScaleTouchPreSpace;
				mScaleTouchBeginScale = nScale;
			}
		}
	}

	public PointF getLastMotionPoint()
	{
		PointF pt = new PointF();
		pt.x = mAdvGestureDetector.getLastMotionX();
		pt.y = mAdvGestureDetector.getLastMotionY();
		
		return pt;
	}
	
	/**
	 * Needs at least two pointers in the event. Points (0,0) and (30,40) give 50.
	 */
	protected float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * For the same two points, (0,0) and (30,40), the midpoint is (15,20).
	 */
	protected PointF midPoint(MotionEvent event) 
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	public EV.CONFIG_INFO getConfigInfo()
	{
		return mEvInterface.EV().getConfigInfo();
	}

	/**
	 * Clamps into [nMin, nMax]: 120 with 25..400 stays 120, and 500 becomes 400. If nMin exceeds
	 * nMax, a value below nMin returns nMin.
	 */
	protected int minMax(int nValue, int nMin, int nMax)
	{
		int nRet = nValue;

		if( nRet < nMin )
			nRet = nMin;
		else if( nRet > nMax )
			nRet = nMax;

		return nRet;
	}

	/**
	 * Taken from the singleton when this object is constructed; Gesturefinalize nulls it.
	 */
	protected EvInterface mEvInterface = EvInterface.getInterface();

	public void OnSurfaceChanged(int aOldWidth, int aOldHeight ,int aNewWidth, int aNewHeight)
	{
		boolean bLandScape = false;
		
		// The orientation comes from the resource configuration. In TTS mode it is overridden by
		// the actual surface shape, so 800×1200 counts as portrait even when the configuration
		// says landscape.
		if (mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLandScape = true;

		// Surfaces 1 pixel or less high skip the engine resize; code 5 is still sent at the end.
		if( aNewHeight > 1 )
		{
			if( getActionMode() == WORD_TTS_MODE )
			{
				// 실제 화면 크기에 맞춰 가로/세로 여부 보정
				if (bLandScape == true && aNewWidth < aNewHeight) {
					bLandScape = false;
				}
				if (bLandScape == false && aNewWidth > aNewHeight) {
					bLandScape = true;
				}				
			}
			
			// Code 12 goes out before the engine screen change, and code 5 goes out after it.
			mCallbackListener.ActivityMsgProc(12, aOldWidth, aOldHeight, aNewWidth, aNewHeight, null );
			
			// 펜 드로잉 중이면 드로잉을 종료시킨다
			if (mActionMode == INFRAPENDRAW_PEN_MODE && mTouchStatus == STATE_DOWN_MOVE && mAdvGestureDetector.isPenDrawing() == true) 
			{
				mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int) mAdvGestureDetector.getLastMotionX(), (int) mAdvGestureDetector.getLastMotionY(), 0, 1, 1);
				mTouchStatus = STATE_NONE;
				mAdvGestureDetector.cancel();
			}
			
			mEvInterface.IChangeScreen(bLandScape ? 1 : 0, aNewWidth, aNewHeight);
		}
		mCallbackListener.ActivityMsgProc(5, aOldWidth, aOldHeight, aNewWidth, aNewHeight, null);
	}

	public void OnNewDocument()
	{
		mCallbackListener.ActivityMsgProc(8, 0, 0, 0, 0, null );
	}

	public void OnTemplateDocument()
	{
		mCallbackListener.ActivityMsgProc( 10, 0, 0, 0, 0, null);
	}

	public void OnLoadComplete()
	{
		mCallbackListener.ActivityMsgProc(44, 0, 0, 0, 0, null );
	}

	/**
	 * Package-private hooks that do nothing here; subclasses draw a caret by overriding them.
	 */
	void DrawCaret(Canvas canvas, EvBaseView ebv) { }
	void DrawCaretOnNative(Canvas canvas, EvBaseView ebv) { }

	/**
	 * Default answers for views without object editing. GetObjectInfo alone delegates, to
	 * mEvObjectProc.
	 */
	public void OnSheetAutoFilterCellPos(int[] nCellPos) {};
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY aObjInfo) {};
	public void OnSheetFormulaRangeRect(int aRangeCount, int[] aRangeRect, int[] aCurRangeRect) {};
	public int GetObjCtrlType() { return 0; }
	public EvObjectProc.OBJECT_RECT_INFO GetRectInfo() { return null; }
	public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo() { return null; }
	public EvObjectProc.OBJECT_INFO GetObjectInfo() { return mEvObjectProc.getObjectInfo(); }
	public Point GetObjCtrlSize() { return new Point(0, 0); }
	public int GetObjCtrlSelIndex() { return 0; }

	public void killPageInfoTimer()
	{
		if(mPageInfoTimer != null) {
		    mPageInfoTimer.cancel();
		    mPageInfoTimer = null;
		}
	}
	
	/**
	 * Maps engine callback IDs to the overlay kind: 1 shows the page counter, 2 shows the zoom
	 * percentage, and any other ID gives 0, which means no overlay.
	 */
	protected int getPageInfoType(int nCallBackID)
	{
		int nInfoType = 0;
		switch(nCallBackID)
		{
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 27:
		case 61:
		case 284:
			nInfoType = 1;
			break;
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
			nInfoType = 2;
			break;
		default:
			break;
		}
		
		return nInfoType;
	}
	
	public void setActionMode( int aActionMode )
	{
		// Pen mode and both flags are reset on every call before the mode-specific settings are
		// applied.
		mActionMode = aActionMode;

		mAdvGestureDetector.SetPenMode( false );
		mbFlickEnable = true;
		mbScaleTouchEnable = true;
		
		if( mActionMode == FREEDRAW_MARK_MODE)
		{
			mAdvGestureDetector.SetAlwaysInMoveRegion( true );
		}
		else if( mActionMode == TABLE_DRAW_MODE )
		{
			mAdvGestureDetector.SetAlwaysInMoveRegion( true );
		}
		else if( ( mActionMode == INFRAPENDRAW_PEN_MODE )
				 || ( mActionMode == INFRAPENDRAW_LASSO_MODE )
				 || ( mActionMode == INFRAPENDRAW_ERASE_MODE ) )
		{
			mAdvGestureDetector.SetPenMode( true );
		}
		else if( mActionMode == INSERT_FREEFORM_SHAPES_MODE )
		{
			mbFlickEnable = false;
			mbScaleTouchEnable = false;
		}		
		else
		{
			// Always-in-move-region is set false only in this branch; the pen and freeform
			// branches leave whatever value the detector already held.
			mAdvGestureDetector.SetAlwaysInMoveRegion( false );
		}
	}

	public int getActionMode(){
		return mActionMode;
	}

	public void setPointerView( PointerDrawView mPointerView )
	{
		this.mPointerView = mPointerView;
	}

	public void setEnableGesture( boolean isEnable )
	{
		// Re-attaches the same detector instance, so detector state survives a disable/enable
		// cycle.
		if( isEnable )
			mView.setOnTouchListener( mAdvGestureDetector );
		else
			mView.setOnTouchListener( null );
	}
	
	public boolean onKeyDown(int a_nKeyCode, KeyEvent event)
	{
		boolean bUsed = false;
		
		// Only ACTION_DOWN events are handled. Ctrl+Up focuses the action bar and returns at once,
		// ahead of the plain key switch.
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if (event.isCtrlPressed())
			{
				switch( a_nKeyCode )
				{
				case KeyEvent.KEYCODE_DPAD_UP :
				{
					mActivity.getMainActionBar().setFocus(true);
					return true;
				}
				}
			}
			
			switch( a_nKeyCode )
			{
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
				{
					bUsed = true;
					mActivity.getMainActionBar().setFocus( true );
				}	
				break;
					
				case KeyEvent.KEYCODE_PAGE_UP:
				{
					bUsed = true;
					// Page Up and Page Down differ only in the first IScroll argument, 0 or 1.
					mEvInterface.IScroll( 0, -2, 0, 0, 0 );
				}
				break;
				
				case KeyEvent.KEYCODE_PAGE_DOWN:
				{
					bUsed = true;
					mEvInterface.IScroll( 1, -2, 0, 0, 0 );
				}
				break;
			}
		}
		
		// False lets the caller pass unhandled keys on.
		return bUsed;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public void onTextChanged( boolean bComposing, CharSequence text, int start, int before, int after ) {	}
	
	public void updateCaretPos( boolean bSoftCommit, boolean bHardCommit ) { }
	public boolean finishComposingText() { return false; }
	public boolean onShowIme( boolean bShow ) { return true; }
	public void setPrevText( CharSequence text ) { }
	public void onUpdateSelection( int nPos ) { }
	public boolean beginBatchEdit() { return false; }
	public boolean endBatchEdit() { return false; }
	
	
	public void dismissPageInfoTimer( int nCallBackID )
	{
		int nType = getPageInfoType( nCallBackID );
		
		// Acts only when the ID maps to no overlay type: it hides the overlay and starts a fresh
		// fade task without setting mbScrollbar. After the cancel, mPageInfoTimer is null, so the
		// check below always passes.
		if (nType == 0) 
		{
		    if (mPageInfoTimer != null) {
		    	mPageInfoTimer.cancel();
		    	mPageInfoTimer = null;
		    }
		    
			setPageInfoType( nType );
			
			if( mPageInfoTimer == null )
			{
				mPageInfoTimer = new Timer();
				mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()), 0, 50);
			}
		}
	}
	
	
	/**
	 * @brief The function sets PageInfo Timer
	 */
	public void setPageInfoTimer( int nCallBackID )
	{
		int nType = getPageInfoType( nCallBackID );
		
		// IDs that map to an overlay type restart the fade cycle, turn the scroll bar on and show
		// the overlay. An IllegalStateException from schedule is swallowed.
		if( nType != 0 )
		{
		    if( mPageInfoTimer != null )
		    {
		    	mPageInfoTimer.cancel();
		    	mPageInfoTimer = null;
		    }
		    
		    mbScrollbar = true;
		    setPageInfoType( nType );
		    if( mPageInfoTimer == null )
		    {
		    	mPageInfoTimer = new Timer();
		    	try {
		    	    mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()), 0, 50);
		    	} catch (java.lang.IllegalStateException ise) {
		    	}
		    }
		}
	}
	
	public void setPageInfoText()
	{
		if (mPageInfo != null)
			mPageInfo.setText();
	}

	/**
	 * 각종 정보 처리를 위한 Task 클래스
	 */
	class PageInfoTask extends TimerTask
	{
		/**
		 * Timings from mStartTime: the overlay hides at 1500 ms, the fade starts at 650 ms, and
		 * the fade lasts 200 ms. mMinusRatio = 230/200 = 1.15 alpha per ms.
		 */
		protected final long mInfoInterval = 1500;
		protected final long mScrollBarInterval = 650;
		protected final long mAnimInterval = 200;
		protected final float mMinusRatio = ( ( mInitialScrollBarAlpha - 0 ) / (float) mAnimInterval );
		
		long mStartTime;

		PageInfoTask( long startTime )
		{
			mStartTime = startTime;
			// Every new task restarts the scroll bar fully opaque at 230.
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}

		@Override
		public void run() 
		{
			// The timer thread fires every 50 ms but only posts; all state changes run on
			// mPageInfoHandler's thread.
			mPageInfoHandler.post( new Runnable() 
			{
				@Override
				public void run() 
				{
					long diffTime = System.currentTimeMillis() - mStartTime;
					
			        // Under 650 ms nothing changes. From 1500 ms on, the timer stops, the bar is
			        // disabled and the overlay is hidden.
			        if( diffTime >= mScrollBarInterval )
			        {
			        	if( diffTime >= mInfoInterval )
			        	{
			        		mScrollBarAlpha = 0;
			                if (mPageInfoTimer != null) 
			                {
			                    mPageInfoTimer.cancel();
			                    mPageInfoTimer = null;
			                }
							mbScrollbar = false;
							
							setPageInfoType( 0 );
			        	}
			        	else if( diffTime > mScrollBarInterval && diffTime < mScrollBarInterval + mAnimInterval )
			        	{
				        	// Linear fade: at 750 ms the alpha is 230 − 100·1.15 = 115. Each tick
				        	// sends code 2. A null listener, as after Gesturefinalize, stops the
				        	// timer.
				        	mScrollBarAlpha = (int)( mInitialScrollBarAlpha - ( diffTime - mScrollBarInterval ) * mMinusRatio );
				        	try
				        	{
				        		mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
			        		}
			        		catch (NullPointerException  npe)
			        		{
			        			if (mPageInfoTimer != null) 
				                {
				                    mPageInfoTimer.cancel();
				                    mPageInfoTimer = null;
				                }
			        		}
			        	}
			        	else
			        	{
			        		// Reached at exactly 650 ms and from 850 ms up to 1500 ms: the alpha
			        		// is 0, code 2 is still sent, and a null listener stops the timer.
			        		mScrollBarAlpha = 0;
			        		try
			        		{
			        			mCallbackListener.ActivityMsgProc(2, 0, 0, 0, 0, null);
			        		}
			        		catch (NullPointerException  npe)
			        		{
			        			if (mPageInfoTimer != null) 
				                {
				                    mPageInfoTimer.cancel();
				                    mPageInfoTimer = null;
				                }
			        		}
			        	}
			        }
				}
			});
		}
	}
	
	/**
	 * Created when this object is constructed, on that thread's looper; PageInfoTask posts to it.
	 */
	Handler mPageInfoHandler = new Handler();
	
	/**
	 * Default popup anchor of (0,0); subclasses supply real coordinates.
	 */
	public int getXforPopup()
	{
		return 0;
	}
	public int getYforPopup()
	{
		return 0;
	}
}
