/*
 * Converts touch, pinch, double-tap, long-press and key input on a PDF view into calls on
 * mEvInterface, mostly as HID down, move and up actions at the event's position. mTouchStatus
 * holds the gesture phase and is shared by all handlers. 2 means a touch the engine knows about; 6
 * follows a double tap or long-press selection; 12 is pinch zoom; 10 sends scale focus moves as
 * HID moves; 13 follows scale end. Neither 6 nor 13 sends further moves or ups. In action mode 16,
 * touch events go to the pointer view and the engine gets none. Arrow keys scroll by a
 * density-scaled step.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

import java.util.Timer;

public class EvPDFGestureProc extends EvBaseGestureProc implements E.EV_PEN_MODE,E.EV_PDF_SMOOTH_DEBUG
{
    private final String LOG_CAT	= "EvPDFGestureProc";
    private EvBaseViewerActivity mActivity;
    /**
     * Arrow-key scroll step in pixels, computed once by getOffset.
     */
    private int mOffset;
    private boolean mHyperLinkMode = false;
    private boolean isSelect   = false;
    /**
     * Read by the state-8 branch of onScale, together with mScaleDownSpanX, to choose between
     * zooming and moving.
     */
    private long mScaleDownTime = 0;
    private float mScaleDownSpanX = 0;
    private float mScaleDownSpanY = 0;
    /**
     * Last event passed to the engine as a down or move, so OnSurfaceChanged can end that press at
     * the same point.
     */
    private MotionEvent lastMotion = null;
    private int onTouchDownX = 0;
    private int onTouchDownY = 0;
    /**
     * Public displacement from the touch-down point, updated on drag and up. It is positive when
     * the finger moved left or up: down at x=300, now at x=250 gives 50.
     */
    public int m_nXScroll = 0;
    public int m_nYScroll = 0;

    /**
     * Long press is enabled so onLongPress fires. mActivity must be assigned before getOffset,
     * which reads it for the density.
     */
    public EvPDFGestureProc(Activity a_activity, View a_view, EvGestureCallback a_listener)
    {
        super(a_activity, a_view, a_listener);
        mAdvGestureDetector.setIsLongpressEnabled(true);
        CMLog.d(LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)");
        mActivity = (EvBaseViewerActivity)a_activity;
        mOffset = getOffset();

        a_view.setOnKeyListener(onKeyListener);
    }

    @Override
    public void Gesturefinalize()
    {
        super.Gesturefinalize();
    }

    /***
     *
     * PageMode의 Scroll Info 를 켜주기 위해 불려지는 함수이다.
     *
     */
    @Override
    public void setPageInfoTimer(int nCallBackID)
    {
        //이전 타이머 캔슬.
        int nPageInfoType = getPageInfoType(nCallBackID);

        // Type 0 means there is nothing to show, so any running timer is left as it is.
        if (nPageInfoType==0)
            return;

        // Cancels the old timer before scheduling again, so only one PageInfoTask is running.
        if(mPageInfoTimer!=null)
        {
            mPageInfoTimer.cancel();
            mPageInfoTimer = null;
        }

        // The scrollbar flag is set in every case except page-info type 1 on a one-page document.
        if (nPageInfoType == 1 && mEvInterface.IGetConfig().nTotalPages == 1)
            ;
        else
        {
            mbScrollbar = true;
        }
        setPageInfoType(nPageInfoType);

        if(mPageInfoTimer==null)
        {
            mPageInfoTimer = new Timer();
            try {
                // The task runs at once and then every 50 ms; it is given its creation time.
                mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()),0,50);
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Keeps the touch marked active and returns false, so the fling is not consumed and the
        // later up still reaches the engine.
        mTouchStatus = 2;
        return false;
    }

    @Override
    public void OnSurfaceChanged(int a_previousID, int a_previousSize, int a_presentID, int a_presentBitmapCount)
    {
        // If the engine still holds a press, an up is sent at the last forwarded point before the
        // surface state is reset.
        if(mTouchStatus == 2){
            mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)lastMotion.getX(), (int)lastMotion.getY(), 2, (int)lastMotion.getEventTime(), Utils.getPressure(lastMotion, -1));
        }
        isSelect = false;
        mTouchStatus = 0;
        super.OnSurfaceChanged(a_previousID, a_previousSize, a_presentID, a_presentBitmapCount);
    }

    @Override
    public boolean onTouchDown(MotionEvent event)
    {
        super.onTouchDown(event);

        // Action mode 16 sends the event to the pointer view and skips all engine handling.
        if(mActionMode == 16) {
            onPointerEvent(event);
        } else {
            onTouchDownX = (int)event.getX();
            onTouchDownY = (int)event.getY();
            mTouchStatus = 2;

            // A result of 1 means the object handler took the point, so no HID down is sent.
            // Status is still 2, so the up is sent anyway.
            if(mEvObjectProc.checkObjectPoint((int)event.getX(), (int)event.getY(), true) != 1) {
                mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, (int)event.getX(), (int)event.getY(), 1, (int)event.getEventTime(), Utils.getPressure(event, -1));
            }

            lastMotion = event;
        }

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event)
    {
        if(mActionMode == 16) {
            onPointerEvent(event);
        } else {
            // Same displacement as in onTouchDrag, measured at the release point.
            m_nXScroll = onTouchDownX - (int)event.getX();
            m_nYScroll = onTouchDownY - (int)event.getY();

           // An up is only sent for an active touch, not after double tap, long press (6) or
           // scaling (13).
           if(mTouchStatus == 2)
           {
               mEvObjectProc.checkObjectPoint((int)event.getX(), (int)event.getY(), false);
               mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)event.getX(), (int)event.getY(), 2, (int)event.getEventTime(), Utils.getPressure(event, -1));
           }
           // Shows the popup for object type 3 when it is not already open, action mode is not 1
           // and the action bar has no popup menu of its own (null or empty).
           if(mEvObjectProc.getObjectType() == 3 && mPopupMenu.isShowing() == false && mActionMode != 1 &&
                   (mActivity.getMainActionBar().getPopupMenu() == null || mActivity.getMainActionBar().getPopupMenu().length() == 0)) {
               mPopupMenu.show();
           }

           isSelect = false;
           mTouchStatus = 0;
        }
        return true;
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if(mActionMode == 16) {
            onPointerEvent(e2);
        } else {
            m_nXScroll = onTouchDownX - (int)e2.getX();
            m_nYScroll = onTouchDownY - (int)e2.getY();

            // Page position is fixed through the screen offset rather than by changing page.
            getPageEdgeChecker();

            CMLog.d(LOG_CAT, "onSingleTouchDrag mTouchState =" + mTouchStatus);

            // Status 5 makes the drag start a new press: status goes back to 2 and a HID down is
            // sent at the current point unless the object handler takes it.
            if(mTouchStatus == 5)
            {
                mTouchStatus = 2;
                if(mEvObjectProc.checkObjectPoint((int)e2.getX(), (int)e2.getY(), true) != 1) {
                    mEvObjectProc.checkObjectPoint((int)e2.getX(), (int)e2.getY(), true);
                    mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
                }
            }
            else if(mTouchStatus == 2 && isSelect == false)
            {
                mEvInterface.IHIDAction(eEV_HID_ACTION_MOVE, (int)e2.getX(), (int)e2.getY(), 1, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
            }

            lastMotion = e2;
        }
        return true;

    }

    protected boolean getPageEdgeChecker()
    {
        //PDFView에서 Scrolling의 경우 Screen Offset내부에서 Page 위치를 맞출 수 있는 구조이여서
        //page change를 하지 않는다.
        ((EvBaseView)mView).onScreenOffset();
        // Result is always true.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        boolean bRet = false;
        CMLog.d(LOG_CAT, "onDoubleTap");
        // In modes 0 and 15, sends engine action 3 at the tap and sets status 6 and isSelect, so
        // later drags and the up are not forwarded. It returns false here. Other modes only hide
        // the IME and return true.
        if(mActionMode == 0 || mActionMode == 15 )
        {
            CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType());
            CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y);
            CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y);

            mEvInterface.IHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
            mTouchStatus = 6;
            isSelect = true;
        }
        else
        {
            onShowIme(false);
            bRet = true;
        }

        return bRet;
    }

    @Override
    public int GetObjCtrlType()
    {
        return mEvObjectProc.getObjectType();
    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY a_objectPointArray)
    {
        mEvObjectProc.setObjectInfo(a_objectPointArray);
        // The transform helper gets the same PDF object points when it exists.
        if(mTransformInfo != null)
            mTransformInfo.setPDFParam(a_objectPointArray);
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e)
    {
        // In action mode 1 the popup shows at once. Otherwise, under the same checks as onTouchUp,
        // the dictionary message is sent first and the popup follows only if the action bar has no
        // popup menu.
        if ( mActionMode == 1 && mEvObjectProc.getObjectType() == 3 ) {
            mPopupMenu.show();
        } else {
            if ( mEvObjectProc.getObjectType() == 3 && mPopupMenu.isShowing() == false && mActionMode != 1) {
                mActivity.sendDictionaryMessage();

                if(mActivity.getMainActionBar().getPopupMenu() == null || mActivity.getMainActionBar().getPopupMenu().length() == 0) {
                    mPopupMenu.show();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        if ( mActionMode == 1 && mEvObjectProc.getObjectType() == 3 ) {
            mPopupMenu.show();
        } else {
            // Outside that case, the tap position goes to the activity as message 7.
            mCallbackListener.ActivityMsgProc(7,(int)e.getX(),(int)e.getY(), 0, 0, null);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        CMLog.d(LOG_CAT, "onDoubleTap");

        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType());
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y);
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x + " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y);

        boolean isMW = MultiWindowWrapper.getInstance().isMultiWindowSupported(mActivity);
        MWDnDOperator oMWDnD = mActivity.getMWDnD();

        // 영역을 Mark하고 있고 MultiWindow 상태면 DnD 시작
        if(oMWDnD != null && isMW && oMWDnD.isTextMarkArea((int)event.getX(),(int)event.getY()))
        {
            oMWDnD.preoccupyOnEditCopy();
            mEvInterface.IEditDocument(1, 0, null);
            // A started drag ends the gesture here: status 0, and the selection sequence below is
            // not sent.
            if(oMWDnD.startDragTextOnPDF(mView, null))
            {
                mTouchStatus = 0;
                return;
            }
        }

        // Sends a tap, then action 3 (the same action as onDoubleTap), then a second tap, all at
        // the press point. The state is then set as for a double tap.
        mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, (int)event.getX(), (int)event.getY(), 1, (int)event.getEventTime(), Utils.getPressure(event, -1));
        mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)event.getX(), (int)event.getY(), 2, (int)event.getEventTime(), Utils.getPressure(event, -1));
        mEvInterface.IHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
        mEvInterface.IHIDAction(eEV_HID_ACTION_DOWN, (int)event.getX(), (int)event.getY(), 1, (int)event.getEventTime(), Utils.getPressure(event, -1));
        mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)event.getX(), (int)event.getY(), 2, (int)event.getEventTime(), Utils.getPressure(event, -1));
        mTouchStatus = 6;

        isSelect = true;

    }

    @Override
    public void onCancel(MotionEvent event) {

    }

    @Override
    protected void getScrollBarRect(RectF a_hor,RectF a_ver)
    {
        EV.SCROLLINFO_EDITOR scrollInfo = mEvInterface.IGetScrollInfo_Editor();
        // Scrollbar geometry is taken from the engine's editor scroll position and size.
        getScrollBarRect(a_hor,a_ver,scrollInfo.nCurPosX, scrollInfo.nCurPosY,scrollInfo.nWidth, scrollInfo.nHeight);
    }

    @Override
    public void onDraw(Canvas a_canvas, EvBaseView a_view)
    {
        if(mEvObjectProc.getObjectType() == 3 && mPopupMenu.isShowing() == false && mActionMode != 1 &&
                (mActivity.getMainActionBar().getPopupMenu() == null || mActivity.getMainActionBar().getPopupMenu().length() == 0) &&
                mPopupMenu.getPopupMore().isShowing() == false) {
            if (mPopupMenu.isShowing()) {
                mPopupMenu.show();
            }
        }
        // The object overlay is drawn before the base class drawing.
        mEvObjectProc.drawObjectProc(a_canvas, a_view);
        super.onDraw(a_canvas, a_view);
    }

    private int getOffset() {
        int val = Utils.getDensityDpi(mActivity);
        // 40 px at 240 dpi, scaled linearly: 480 dpi gives 80 and 160 dpi gives round(26.67) = 27.
        return Math.round(40.0f * val / 240.0f);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View a_view, int a_keyCode, KeyEvent a_keyEvent) {
        boolean isDown = a_keyEvent.getAction() == KeyEvent.ACTION_DOWN ? true : false;
        // Only key-down events on the focused view that is also the event's source are handled;
        // everything else returns false.
        boolean isVaildView = mView.isFocused() && mView.equals(a_view) ? true : false;

        if (isDown && isVaildView) {
            switch (a_keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                boolean isInnerLongKey = a_keyEvent.getDeviceId() == 0 && a_keyEvent.isLongPress() ? true : false;
                // A long-press repeat from device id 0 is ignored and not consumed.
                if (isInnerLongKey) {
                    break;
                }
                // Up scrolls by -mOffset unless Ctrl is held or the view is at the very top
                // (scroll y 0, no caret, page 1). In those cases focus leaves the view for the
                // action bar and the engine's current operation is cancelled.
                if (!a_keyEvent.isCtrlPressed()
                    && ((mEvInterface.IGetScrollInfo_Editor().nCurPosY > 0)
                        || mEvInterface.IGetCaretInfo_Editor().bCaret != 0
                        || mEvInterface.IGetConfig().nCurPage != 1)) {
                    mEvInterface.IScroll(6, 40, 0, -mOffset, 0);
                } else {
                    mView.requestLayout();
                    mView.clearFocus();
                    mEvInterface.ICancel();
                    mActivity.getMainActionBar().setFocus(true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down, left and right scroll by mOffset in the matching direction and always
                // consume the key.
                mEvInterface.IScroll(6, 40, 0, mOffset, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mEvInterface.IScroll(6, 40, -mOffset, 0, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mEvInterface.IScroll(6, 40, mOffset, 0, 0);
                return true;
            default :
                break;
            }
        }
        return false;
    }};

    /**
    *
    * Pointer Event를 Pointer View로 전달한다.
    *
    * @param a_event
    */
    private void onPointerEvent(MotionEvent a_event) {
        mPointerView.onTouch(a_event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinch zoom: the zoom captured in onScaleBegin is scaled by current span over begin span,
        // then clamped to the config range. Example: begin zoom 100, begin span 200, span now 300
        // gives 150.
        if ( mTouchStatus == 12 ) {
            float newDist = detector.getCurrentSpan();

            // Spans of 15 px or less are ignored, but the event is still consumed.
            if ( newDist > 15 ) {
                PointF currentCenter = new PointF(detector.getFocusX(), detector.getFocusY());
                int nScale = (int)(mScaleTouchBeginScale * (newDist / mScaleTouchBeginSpace));

                nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);

                // ISetZoom is called only when the clamped value differs from the current ratio.
                if(getConfigInfo().nZoomRatio != nScale) {
                    mEvInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)currentCenter.x, (int)currentCenter.y);
                }
                CMLog.d(LOG_CAT, "onScale nScale = " + nScale);
                mScaleTouchPreSpace = newDist;

                mGyroTiltCurrentValue = 0;
            }

            return true;
        } else if(mTouchStatus == 8) {
            long checkTime = detector.getEventTime();
            long gapTime = checkTime - mScaleDownTime;
            if(gapTime > 200) {
                float gap = (mScaleDownSpanX/detector.getCurrentSpan());

                if(gap < 1.0464 && gap > 0.99789) {
                    mTouchStatus = 10;
                } else {
                    mTouchStatus = 12;
                }
            }

            return true;
        } else if(mTouchStatus == 10) {
            PointF currentCenter = new PointF(detector.getFocusX(), detector.getFocusY());
            mEvInterface.IHIDAction(eEV_HID_ACTION_MOVE, (int)currentCenter.x, (int)currentCenter.y, 0, (int)detector.getEventTime(), 0);
            return true;
        }

        // Other states return false.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Scaling starts only from an active touch. It records the focus, the span and the current
        // zoom, and enters status 12; otherwise it returns false.
        if ( mTouchStatus == 2 ) {
            mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
            mScaleTouchBeginSpace = mScaleTouchPreSpace = detector.getCurrentSpan();
            mScaleTouchBeginScale = getConfigInfo().nZoomRatio;
            mTouchStatus = 12;
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Resets spans and the base zoom so the next gesture starts clean.
        mScaleTouchBeginSpace   = mScaleTouchPreSpace = 1.0f;
        mScaleTouchBeginScale   = getConfigInfo().nZoomRatio;
        mGyroTiltCurrentValue   = 0;
        mScaleDownSpanX = 0;

        // Ending a zoom calls ISetZoom with the final ratio and a different mode argument (2).
        // Ending state 10 sends a HID up at the focus.
        if ( mTouchStatus == 12 ) {
            mTouchStatus = 2;
            mEvInterface.ISetZoom(0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            mTouchStatus = 13;
        } else if(mTouchStatus == 10) {
            PointF currentCenter = new PointF(detector.getFocusX(), detector.getFocusY());
            mEvInterface.IHIDAction(eEV_HID_ACTION_UP, (int)currentCenter.x, (int)currentCenter.y, 2, (int)detector.getEventTime(), 0);
        }

        // Every scale end leaves status 13, so the rest of the touch sends no moves or ups.
        mTouchStatus = 13;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;

        if(event.getAction() == KeyEvent.ACTION_DOWN){

            event.getMetaState();
            // Ctrl without Shift: Up focuses the action bar, and A, C, F, P and S go to the
            // activity as message 48 and return straight away.
            if( event.isCtrlPressed() && event.isShiftPressed() == false) {
                switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        mActivity.getMainActionBar().setFocus(true);
                        isConsumed = true;
                        break;
                    case KeyEvent.KEYCODE_A:
                    case KeyEvent.KEYCODE_C:
                    case KeyEvent.KEYCODE_F:
                    case KeyEvent.KEYCODE_P:
                    case KeyEvent.KEYCODE_S:
                        mCallbackListener.ActivityMsgProc(48, 0, 0, 0, 0, event);
                        return true;
                }
            }

            switch (keyCode) {
            // Alt focuses the action bar; F1 and F12 are passed to the activity as message 48.
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                mActivity.getMainActionBar().setFocus(true);
                isConsumed = true;
                break;

            case KeyEvent.KEYCODE_F1:
            case KeyEvent.KEYCODE_F12:
                mCallbackListener.ActivityMsgProc(48, 0, 0, 0, 0, event);
                isConsumed = true;
                break;

            default:
                break;
            }

        }

        return isConsumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP){

        }

        // Key-ups are never consumed.
        return false;
    }

}
