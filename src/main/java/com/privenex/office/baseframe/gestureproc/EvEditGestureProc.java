/*
 * Turns touch, pinch, key and soft-keyboard text events in a document editor into calls on the
 * engine interface mEvInterface. It also decides when to show the popup menu, open hyperlinks or
 * memos, and play slide videos. All gesture callbacks share mTouchStatus: a press from idle sets
 * 1, a drag sets 2, a double tap or long press sets 6, pinch handling reads 8 and sets 10, 12 and
 * 13, and the release returns it to 0, so each callback branches on the value the previous one
 * left. Selected-object data lives in mEvObjectProc, which the engine fills through OnObjectPoints
 * and which drawing, hit tests and popup decisions read. Input-method text reaches onTextChanged,
 * is split into engine insert and delete calls, and updateCaretPos then reports the engine-side
 * selection back to the InputMethodManager.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.EvInputConnection;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.common.ExternalCallManager;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;

import java.util.GregorianCalendar;

public class EvEditGestureProc extends EvBaseGestureProc implements E.EV_VIDEO_STATUS {

    private final String LOG_CAT = "EvEditGestureProc";

    int index = 0;
    /**
     * Selection end last reported to or by the input method; deleteString measures from it how far
     * the engine caret must move right before deleting.
     */
    int mSavedCaretPos = 0;

    /**
     * True while the last onTextChanged call was composing; sendEmptyCommit clears it, so a hard
     * commit in updateCaretPos also ends it.
     */
    protected boolean mbPrevComposing = false;
    /**
     * Copy of the composing flag that sendEmptyCommit leaves untouched; only onTextChanged and
     * finishComposingText change it. While it is set, a non-composing insert with nothing deleted
     * sends just an empty commit.
     */
    protected boolean mbPrevComposingOrg = false;
    /**
     * Composing text most recently sent to the engine; its length is the base from which
     * onTextChanged computes the composition offset.
     */
    protected String mPrevText = null;

    /**
     * Largest number of characters insertString hands to IInsertString in one call.
     */
    private final int BUFFER_SIZE = 256;

    /**
     * Same object as the constructor's activity, typed as EvBaseViewerActivity; handlers cast it
     * further to the word, sheet or presentation activity for doc types 1, 2 and 3.
     */
    private EvBaseViewerActivity mActivity;

    /**
     * The activity must be an EvBaseViewerActivity, or the cast below throws ClassCastException.
     * Long-press detection is switched on so that onLongPress can fire, and the doc type is passed
     * to the object processor.
     */
    public EvEditGestureProc(Activity activity, View v, EvGestureCallback listen) {
        super(activity, v, listen);

        mAdvGestureDetector.setIsLongpressEnabled(true);
        CMLog.d(LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)");
        mActivity = (EvBaseViewerActivity) activity;
        mEvObjectProc.setDocType(mActivity.getDocType());

    }

    @Override
    public void Gesturefinalize() {
        super.Gesturefinalize();
    }

    public void ResetObjectPoints() {
        mEvObjectProc.setObjectInfo(null);
    }

    /**
     * Engine callback carrying the selected object's point array; the same array also goes to the
     * transform info when one exists, so both hold the same geometry.
     */
    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
        mEvObjectProc.setObjectInfo(param);
        if (mTransformInfo != null) {
            mTransformInfo.setParam(param);
        }
    }

    @Override
    public int GetObjCtrlType() {
        return mEvObjectProc.getObjectType();
    }

    @Override
    public EvObjectProc.OBJECT_RECT_INFO GetRectInfo() {
        return mEvObjectProc.getRectInfo();
    }

    @Override
    public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo() {
        return mEvObjectProc.getMultiInfo();
    }

    @Override
    public Point GetObjCtrlSize() {
        return mEvObjectProc.getObjectSize();
    }

    public Rect getVideoPlayBtnRc ( ) {
        return mEvObjectProc.getVideoPlayBtnRc ();
    }

    /**
     * Returns the video manager's status for a presentation activity. It returns 0 when the
     * activity is of another type or has no video manager, so callers treat those cases the same
     * as status 0.
     */
    public int getVideoStatus () {

        int nVideoStatus = 0;
        if ( mActivity instanceof PPTMainActivity ) {
            if(((PPTMainActivity)mActivity).getVideoManager () != null){
                nVideoStatus = ((PPTMainActivity) mActivity).getVideoManager ().getVideoStatus();
            }
        }

        return nVideoStatus;
    }

    /**
     * Starts playback only when (x, y) lies inside the play button and the status is 0; if
     * PPTMainActivity.onPlayVideo reports failure, the status is set back to 0. The activity is
     * cast to PPTMainActivity, so callers reach this only for doc type 3. It returns true in every
     * case, which onSingleTapConfirmed passes on as consumed.
     */
    public boolean onPlayVideo( int x, int y) {

        Rect rcPlayBtn  = getVideoPlayBtnRc();
        if (rcPlayBtn != null ) {
            if ( rcPlayBtn.contains(x, y) ) {

                if ( getVideoStatus() == 0 ) {
                    if(!((PPTMainActivity) mActivity).onPlayVideo ( x, y ) ) {
                        ((PPTMainActivity) mActivity).getVideoManager ().setVideoStatus (0);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Keypad variant: there is no hit test, only a non-null play-button rectangle is required, and
     * the activity receives (0, 0) as the point.
     */
    public boolean onPlayVideoByKeypad () {

        Rect rcPlayBtn = getVideoPlayBtnRc();
        if (rcPlayBtn != null) {

            if ( getVideoStatus() == 0 ) {
                if (!((PPTMainActivity) mActivity).onPlayVideo(0, 0)) {
                    ((PPTMainActivity) mActivity).getVideoManager().setVideoStatus(0);
                }
            }
        }
        return true;
    }

    /**
     * These graphic-attribute queries read mEvObjectProc.getGrapAttInfo() afresh on each call, so
     * they reflect the object last reported by the engine.
     */
    public boolean isSupport3D() {
        return mEvObjectProc.getGrapAttInfo().isSupport3D();
    }

    public boolean isSupport3DBevel() {
        return mEvObjectProc.getGrapAttInfo().isSupport3DBevel();
    }

    public boolean is3D() {
        return mEvObjectProc.getGrapAttInfo().is3D();
    }

    public boolean isDML () {
        return mEvObjectProc.getGrapAttInfo().isDML();
    }

    public boolean is2007DocxVML () {
        return mEvObjectProc.getGrapAttInfo().is2007DocxVML();
    }

    @Override
    public void OnSheetAutoFilterCellPos(int[] nCellPos)
    {
        if (mEvObjectProc != null)
            mEvObjectProc.setSheetAutoFilterInfo(nCellPos);
    }

    /**
     * Stores the formula range count, the range rectangles and the cursor range in the object
     * processor, count first.
     */
    @Override
    public void OnSheetFormulaRangeRect(int a_nCount, int[] a_aRangeRect, int[] a_aCurRect)
    {
        mEvObjectProc.setSheetFormulaRangeCount(a_nCount);
        mEvObjectProc.setSheetFormulaRangeRect(a_aRangeRect);
        mEvObjectProc.setSheetFormulaCursorRangeRect ( a_aCurRect );
    }

    @Override
    public void onDraw(Canvas canvas, EvBaseView view) {

        // Mode 9 falls through into the shared case unless the selected object's base type is 1;
        // in that case nothing is drawn here.
        switch ( mActionMode ) {
            case 9:
                if ( mEvObjectProc != null && mEvObjectProc.getObjectInfo().mBaseType == 1 ) {
                    break;
                }
            case 0:
            case 1:
            case 3:
            case 11:
            case 13:
                // Object drawing is skipped in mode 1 when the doc type is 2, the sheet editor.
                if ( mActionMode != 1 || mActivity.getDocType() != 2 ) {
                    if ( mEvObjectProc != null ) {
                        // video objects in presentations are drawn separately
                        if ( mActivity.getDocType() == 3 &&
                                mEvObjectProc.getObjectType () == 16 ) {
                            // drawVideo takes the place of drawObjectProc for this object type,
                            // which is why it breaks out at once.
                            mEvObjectProc.drawVideo(canvas, mIsMultiSelectionMode);
                            break;
                        }

        			    mEvObjectProc.drawObjectProc(canvas, view);
                    }
                }
                break;
        }
        // The base class draws after the object layer, in every mode.
        super.onDraw(canvas, view);
    }

	@Override
    public boolean onTouchDown( MotionEvent e ) {

        // In mode 3 the press is refused unless the word activity has a text-to-speech helper and
        // the IS_CANE() check holds; when both hold, guide speech is set up and normal handling
        // continues.
        if (mActionMode == 3) {
            if (((WordEditorActivity)mActivity).getEvTextToSpeechHelper() == null) {
                return false;
            }

            if (!CMModelDefine.SAMSUNG.IS_CANE()) {
                return false;
            }

            ((WordEditorActivity)mActivity).initGuideTextToSpeech();
        }

        // Mode 16 hands every event to the pointer view instead of the engine.
        if ( mActionMode == 16 ) {
            onPointerEvent (e);
            return true;
        }

        // Status 6 comes from a double tap or long press; further presses are swallowed until
        // onTouchUp resets the status.
        if ( mTouchStatus == 6 ) {
            return true;
        }

        super.onTouchDown(e);


        int x = (int) e.getX();
        int y = (int) e.getY();

        // Fast-move state belongs to one gesture, so every press clears it before deciding anew.
        mIsFastMove = false;
        mIsFastMoveFlag = false;
        mFastMovePoint.set(0, 0);

        // Only a press from idle starts tracking; any other status keeps its value and sends no
        // HID event.
        if (mTouchStatus == 0) {
            mTouchStatus = 1;

            mFastMovePoint.set(x, y);
            // When checkObjectPoint returns 1, no HID down reaches the engine; any other result
            // forwards the press at the raw point.
            if (mEvObjectProc.checkObjectPoint(x, y, true) != 1) {
                CMLog.d("GESTURE", "onSingleTouchDOWN mTouchStatus = " + mTouchStatus + " x = " + x + " Y = " + y);
                onHIDAction(eEV_HID_ACTION_DOWN, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));

                // A press inside a selected object arms the fast-move test in onTouchDrag and
                // stamps prev_time in milliseconds as its start.
                if (mEvObjectProc.getObjectType() != 0 && mEvObjectProc.isPointInObject(x, y) == true) {
                    mIsFastMoveFlag = true;
                    GregorianCalendar cal = new GregorianCalendar();
                    prev_time = cal.getTimeInMillis();
                }
            }
        }

        return true;
    }


    @Override
    public boolean onTouchDrag (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


        // Unlike press and release, dragging in mode 3 checks only IS_CANE() and not the helper.
        if ( mActionMode == 3 && !CMModelDefine.SAMSUNG.IS_CANE() ) {
            return false;
        }

        if ( mActionMode == 16 ) {
            onPointerEvent (e2);
            return true;
        }


        // The first drag event after a press moves status 1 to 2.
        if ( mTouchStatus == 1) mTouchStatus = 2;

        CMLog.d("GESTURE", "onSingleTouchDrag mTouchStatus = " + mTouchStatus+ " mIsFastMoveFlag = " + mIsFastMoveFlag);

        int x = (int) e2.getX();
        int y = (int) e2.getY();

        if ( mTouchStatus == 5
                || mTouchStatus == 2
                || mTouchStatus == 6) {
            // Status 5 turns into a drag here. The engine gets a HID down with modifier 27 unless
            // checkObjectPoint returns 1.
            if (mTouchStatus == 5) {
                mTouchStatus = 2;
                if (mEvObjectProc.checkObjectPoint(x, y, true) != 1) {
                    onHIDAction(eEV_HID_ACTION_DOWN, x, y, 27, (int) e2.getEventTime(),
                                Utils.getPressure(e2, -1));
                }
            } else {
                // The speed test runs once per gesture, on the first drag after arming, except in
                // pen mode on doc type 2. Speed is this drag step's distance divided by the
                // milliseconds since the press. For example, distanceX 30 after 20 ms gives 1.5,
                // which is above 0.6, so the gesture becomes a fast move. A component of 5 pixels
                // or less counts as speed 0.
                if ( (mActivity.getDocType () != 2 || !mAdvGestureDetector.isPenMode()) && mIsFastMoveFlag ) {
                    GregorianCalendar cal = new GregorianCalendar();
                    long now_time = cal.getTimeInMillis();
                    double time_diff = (double) (now_time - prev_time);
                    double vx = 0;
                    double vy = 0;
                    if (Math.abs(distanceX) > 5) {
                        if (distanceX < 0) {
                            distanceX = -distanceX;
                        }

                        vx = distanceX / time_diff;
                    }

                    if (Math.abs(distanceY) > 5) {
                        if (distanceY < 0) {
                            distanceY = -distanceY;
                        }

                        vy = distanceY / time_diff;
                    }

                    // On a fast move, the engine gets a HID up at the press point and a new down
                    // at the press point shifted by -3000 on both axes. While mIsFastMove holds,
                    // later moves and the release use the same shift.
                    if (vx > 0.6 || vy > 0.6) {
                        mIsFastMove = true;
                        mEvObjectProc.setFastMoveAction();
                        onHIDAction(eEV_HID_ACTION_UP, mFastMovePoint.x, mFastMovePoint.y, 0,
                                    (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                        onHIDAction(eEV_HID_ACTION_DOWN, mFastMovePoint.x - 3000, mFastMovePoint.y - 3000,
                                    0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                    } else {
                        mIsFastMove = false;
                    }
                    // Disarmed so the test cannot repeat within this gesture.
                    mIsFastMoveFlag = false;
                }

                // Mode 5 sends pen samples: every historical point when there are 1 to 99 of them,
                // otherwise only the current point. For example, 3 historical samples send entries
                // 0 to 2, while 0 or 150 samples send a single entry. The 256-slot arrays are
                // reused across events.
                if(mActionMode == 5){
                    int N = e2.getHistorySize();
                    if (N > 0 && N < 100 ) {
                        for (int j = 0; j < N; j++) {
                            mPenDragX[j] = (int)e2.getHistoricalX(j);
                            mPenDragY[j] = (int)e2.getHistoricalY(j);
                            mPenDragTime[j] = (int) e2.getHistoricalEventTime(j);
                            mPenPressure[j] = Utils.getPressure(e2, j);
                        }
                        onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, N);
                    } else if (N == 0 ){
                        mPenDragX[0] = (int)e2.getX();
                        mPenDragY[0] = (int)e2.getY();
                        mPenDragTime[0] = (int) e2.getEventTime();
                        mPenPressure[0] = Utils.getPressure(e2, -1);
                        onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);
                    } else{
                        mPenDragX[0] = (int)e2.getX();
                        mPenDragY[0] = (int)e2.getY();
                        mPenDragTime[0] = (int) e2.getEventTime();
                        mPenPressure[0] = Utils.getPressure(e2, -1);
                        onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);
                        CMLog.d("GESTURE", "ISetPenPosition default ");
                    }
                }else if(mActionMode != 6){
                    if (mActivity.getDocType() == 2 && mAdvGestureDetector.isPenMode()) {
                        onHIDAction(eEV_HID_ACTION_MOVE, x, y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                        CMLog.d("GESTURE", "IHIDACTION MOVE x =  "+x + " y="+y);
                    } else if(mIsFastMove) {
                        onHIDAction(eEV_HID_ACTION_MOVE, x - 3000, y - 3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                    } else {
                        onHIDAction(eEV_HID_ACTION_MOVE, x, y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
                        CMLog.d("GESTURE", "IHIDACTION MOVE x =  "+x + " y="+y);
                    }
                }
            }
        } else if (mTouchStatus == 13) {
            CMLog.d("GESTURE", "GESTURE_CHANGE_SCALE_END");
            mTouchStatus = 0;
        }

        // Every drag outside mode 9 soft- and hard-commits pending input and re-syncs the input
        // method's selection.
        if(mActionMode != 9){
            updateCaretPos(true, true);
        }


        return true;
    }

    @Override
    public boolean onTouchUp( MotionEvent e ) {

        // Without an activity or an engine interface, the release is consumed and nothing else
        // runs.
        if ( mActivity == null )
        {
            return true;
        }
        if ( mEvInterface == null || mActivity.mEvInterface == null )
        {
            return true;
        }

        CMLog.d(LOG_CAT, "onSingleTouchUp mTouchState =" + mTouchStatus);

        // In mode 3 the release starts guide speech, under the same helper and IS_CANE()
        // conditions as the press.
        if (mActionMode == 3) {
            if (((WordEditorActivity)mActivity).getEvTextToSpeechHelper() == null) {
                return false;
            }

            if (!CMModelDefine.SAMSUNG.IS_CANE()) {
                return false;
            }

            ((WordEditorActivity)mActivity).onGuideStartTextToSpeech();
        }

        if ( mActionMode == 16 ) {
            onPointerEvent (e);
            return true;
        }

        boolean bShowPopupMenu = false;

        int x = (int) e.getX();
        int y = (int) e.getY();

        // Modes 11 and 13 end the gesture directly: a HID up at the raw point, an object release
        // check and status 0, with no popup.
        if ( mActionMode == 11
            || mActionMode == 13 ) {
            mIsFastMove = false;
            onHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));

            mTouchStatus = 0;
            mEvObjectProc.checkObjectPoint(x, y, false);
            return true;
        }


        // A press with no drag can still be a flick. With flicking enabled and one pointer, a move
        // of more than 10 pixels on either axis sends IFlick with press minus release: press (100,
        // 200) and release (100, 150) give IFlick(0, 50). Otherwise the release is handled like
        // the end of a drag.
        if (mTouchStatus == 1) {

            if (mbFlickEnable == true && e.getPointerCount() == 1) {
                if (Math.abs(mFastMovePoint.x - x) > 10 || Math.abs(mFastMovePoint.y - y) > 10) {
                    mEvObjectProc.checkObjectPoint(x, y, false);

                    mEvInterface.IFlick(mFastMovePoint.x - x, mFastMovePoint.y - y);
                    mTouchStatus = 0;
                    return true;
                }
            }
            mTouchStatus = 2;
        }
        if ( mTouchStatus == 2 ) {

            // Uses the same -3000 shift that the fast-move down and moves used.
            if ( mIsFastMove ) {
                onHIDAction(eEV_HID_ACTION_UP, x - 3000, y - 3000, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
            }
            else {
                if ( mActionMode != 6 ) {
                    onHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
                }
            }
            // A popup is wanted only in mode 0, when checkPopupShow accepts the point and cropping
            // is off; the cast assumes an EvBaseEditorActivity.
            if ( mActionMode == 0 && mEvObjectProc.checkPopupShow(x, y, mIsMultiSelectionMode) && !((EvBaseEditorActivity)mActivity).mbCroppingMode) {
                bShowPopupMenu = true;
            }
            mEvObjectProc.checkObjectPoint(x, y, false);

        }else if ( mTouchStatus == 6 ) {
            mIsFastMove = false;
            mEvObjectProc.checkObjectPoint(x, y, false);
            bShowPopupMenu = true;
            onHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
        }
        mIsFastMove = false;

        // Commits pending input before the popup decision; because the status is not yet 0,
        // updateCaretPos skips the composition background reset.
        updateCaretPos(true, true);

        // For doc type 2, the filter popup is dismissed and sheet hyperlink info is read only when
        // no filter is being processed. m_bSheetPopupMenu records whether the popup was shown.
        if ( mActionMode == 0 ) {
            if(mActivity.getDocType () == 2) {
                SheetEditorActivity sheetEditorActivity = (SheetEditorActivity)mActivity;
                if(bShowPopupMenu){
                    if(!sheetEditorActivity.getFilterProcessing()){
                        sheetEditorActivity.dismissFilterPopup();
                        sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                        if (sheetHyperlinkInfo == null || sheetHyperlinkInfo.nType == 0) {
                            mPopupMenu.show();
                            mPopupMenu.setTouchUpShowFlag(true);
                            m_bSheetPopupMenu = true;
                        }
                    }

                    mPopupMenu.show();
                    mPopupMenu.setTouchUpShowFlag(true);
                    m_bSheetPopupMenu = true;

                } else {
                    m_bSheetPopupMenu = false;
                }

            } else if (mEvObjectProc.getObjectType() != 16) {
                hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                if ((hyperlinkInfo == null || hyperlinkInfo.bUse != 1 || mEvObjectProc.getObjectType() == 5) && bShowPopupMenu) {
                    mPopupMenu.show();
                    mPopupMenu.setTouchUpShowFlag(true);
                }
            }
        }

        // Every path that reaches this point ends the gesture at status 0.
        mTouchStatus = 0;

        return true;
    }

    /**
     * Opens the link read by the last touch up or single tap, so sheetHyperlinkInfo (doc type 2)
     * or hyperlinkInfo must be non-null before this is called. Sheet links go by nType: 3 to
     * runHyperlink, 15 to runEmail, 31 to runSMS and 32 back to the activity as message 46; any
     * other type does nothing.
     */
    protected void doHyperLink() {
        if(mActivity.getDocType() == 2){

            switch (sheetHyperlinkInfo.nType) {
                case 3:
                    ExternalCallManager.runHyperlink (mActivity, sheetHyperlinkInfo.szHyperLink);
                    break;

                case 15:
                    ExternalCallManager.runEmail (mActivity, sheetHyperlinkInfo.szHyperLink);
                    break;

                case 31:
                    ExternalCallManager.runSMS (mActivity, sheetHyperlinkInfo.szHyperLink);
                    break;

                case 32: {
                    mCallbackListener.ActivityMsgProc(46, 0, 0, 0, 0, sheetHyperlinkInfo);
                    break;
                }
            }
        } else {
            String hyperLink = hyperlinkInfo.szHyperLink;

            if (hyperLink.startsWith("HTTP") || hyperLink.startsWith("Http")) {
                hyperLink = hyperLink.replaceFirst("H(TTP|ttp)", "http");
            }
            ExternalCallManager.runHyperlink(mActivity, hyperLink);
        }

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (mActionMode == 3) {
            return false;
        }

        // In modes 0 and 15, object type 8 only sends message 14; every other type sends HID
        // action 3 at the tap point and sets status 6, and the method returns false even after
        // handling.
        if (mActionMode == 0 || mActionMode == 15) {
            if (mEvObjectProc.getObjectType() == 8) {
                mCallbackListener.ActivityMsgProc(14, 0, 0, 0, 0, null);
                return true;
            } else {
                // video objects in presentations show the popup only while stopped
                if (mActivity.getDocType() == 3 &&
                        mEvObjectProc.getObjectType() == 16 ) {
                    int nVideoStatus = 0;
                    if(((PPTMainActivity)mActivity).getVideoManager () != null){
                        nVideoStatus = ((PPTMainActivity) mActivity).getVideoManager ().getVideoStatus();
                    }
                    if ( nVideoStatus == 0 ) {
                        mPopupMenu.show();
                    }
                }

                onHIDAction(3, (int) e.getX(), (int) e.getY(),
                            0, (int) e.getEventTime(), Utils.getPressure(e, -1));
                // Status 6 makes onTouchDown ignore further presses and onTouchUp ask for a popup.
                this.mTouchStatus = 6;

                // Type 3 requests the dictionary, shows the keyboard unless the dictionary panel
                // is already showing, and opens the popup; type 0 opens the popup only when a
                // caret is visible.
                if (mEvObjectProc.getObjectType() == 3) {
                    mActivity.sendDictionaryMessage();
                    if (!mActivity.isShownDictionaryPanel()) {
                        onShowIme(true);
                    }
                    mPopupMenu.show();
                } else if (mEvObjectProc.getObjectType() == 0) {
                    EV.CARET_INFO ci = mEvInterface.IGetCaretInfo_Editor();
                    if (ci.bCaret == 1) {
                        mPopupMenu.show();
                    }
                }
            }
            return false;

        } else if (mActionMode == 9) {
            return false;

        } else {
            // Any other mode hides the keyboard and returns true.
            onShowIme(false);
        }

        return true;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        // Modes 12, 13 and 14 ignore a confirmed double tap.
        if (mActionMode != 12
                && mActionMode != 13
                && mActionMode != 14) {
            if ( mActionMode == 1	)  {
                if ( mEvObjectProc.getObjectType() == 3 ) {
                    mPopupMenu.show();
                }
                else {
                    int doc_type = mActivity.getDocType();
                    if ( doc_type == 2 && ((SheetEditorActivity)mActivity).IsSingleCell() ) {
                        mPopupMenu.show();
                    }
                }
            } else {

                int doc_type = mActivity.getDocType();
                // For doc types 1 and 6, memo command 9 is sent with memo id -1, followed by
                // message 54.
                if ( doc_type == 1  || doc_type == 6 ) {

                    if (mEvInterface != null) {
                        EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();

                        memo.nMemoId = -1;

                        mEvInterface.IMemoCommand(9, memo);

                        mCallbackListener.ActivityMsgProc(54, 0, 0, 0, 0, 0);
                    }
                }
                // A zero-size rectangle at the tap point is handed to the activity.
                Rect spellRect = new Rect((int)e.getX(), (int)e.getY(), (int)e.getX(), (int)e.getY());
                mActivity.setMotionEventRect(spellRect);

            }
        }
        return true;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        CMLog.d(LOG_CAT, "onSingleTapConfirmed");

        if ( mActivity == null ) {
            return true;
        }

        if ( mEvInterface == null ) {
            return true;
        }
        if ( mActivity.mEvInterface == null ) {
            return true;
        }

        // In mode 1 a tap only opens the popup, for object type 3 or for a single sheet cell, and
        // then stops.
        if ( mActionMode == 1 ) {
            if ( mEvObjectProc.getObjectType() == 3 ) {
                mPopupMenu.show();
            }
            else {
                if(mActivity.getDocType() == 2 && ((SheetEditorActivity)mActivity).IsSingleCell())
                    mPopupMenu.show();
            }
            return true;
        }

        if ( mActionMode == 3 ) {
            return true;
        }

        boolean bMemo = false;
        boolean bHyperLINK = false;
        int docType = mActivity.getDocType () ;

        // Doc types 1 and 6 query memo state with command 0. If a memo is shown, command 7 fills
        // nMemoId: an id other than -1 marks a memo hit and hides the keyboard, while -1 sends
        // message 15 at once.
        if ( docType == 1 || docType == 6 ) {
            if(mActivity.mEvInterface != null){
                EV.MEMO_CMD_DATA memo = mActivity.mEvInterface.getMemoCmdData();
                mActivity.mEvInterface.IMemoCommand(0, memo);
                if ( memo.bShow ) {
                    mActivity.mEvInterface.IMemoCommand(7, memo);
                    if ( memo.nMemoId != -1 ) {
                        bMemo = true;
                        onShowIme(false);
                    } else {
                        mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
                    }
                }

            }

        } else if ( docType == 2 ) {
            // For doc type 2, any non-empty comment text counts as a memo hit.
            String memo_str = mEvInterface.IGetCommentText();
            if (memo_str != null && memo_str.length() > 0) {
                bMemo = true;
            }

        }


        // Mode 15 stops after the memo step.
        if (mActionMode == 15) {
            return true;
        }
        if ( mEvObjectProc == null || mEvInterface == null ) {
            return true;
        }

        // Tapping a video object on doc type 3 returns through onPlayVideo, which always gives
        // true.
        if(mActivity.getDocType () == 3){
            if ( mEvObjectProc.getObjectType() == 16 ) {

                return onPlayVideo ( (int)e.getX(), (int)e.getY());
            }
        }

        // The popup candidate comes from the object type: a visible caret of positive height for
        // type 0, or a tap in the cell mark area for type 2.
        int nObjectType = mEvObjectProc.getObjectType();
        boolean bShowPopupMenu = false;
        switch (nObjectType) {
            case 0: {
                EV.CARET_INFO ci = mEvInterface.IGetCaretInfo_Editor();
                if ( ci.bCaret == 1 && ci.nHeight > 0 ) {
                    bShowPopupMenu = true;
                }
                break;
            }
            case 2:
                if ( mEvObjectProc.isCellObjMarkArea((int) e.getX(), (int) e.getY()) ) {
                    bShowPopupMenu = true;
                }
                break;
            default:
                break;
        }


        // In mode 0 a hyperlink is looked up. Sheets do so only while no filter is being
        // processed, otherwise bHyperLINK stays false; other doc types need
        // IGetHyperLinkInfo_Editor to report bUse 1.
        if ( mActionMode == 0) {
            if(docType == 2){
                SheetEditorActivity sheetEditorActivity = (SheetEditorActivity)mActivity;
                if(!sheetEditorActivity.getFilterProcessing()){

                    sheetEditorActivity.dismissFilterPopup();
                    sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                    if(sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0){
                        bHyperLINK = true;
                    }else{
                        bHyperLINK = false;
                    }
                }
            } else {
                if (mActivity != null && mActivity.mEvInterface != null) {
                    hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                    if (hyperlinkInfo != null && hyperlinkInfo.bUse == 1) {
                        bHyperLINK = true;
                    }
                }
            }
        }

        // Memo plus hyperlink shows the popup flagged mIsMemoAndHyperlink. A memo alone sends
        // message 15 for doc types 1, 6 and 2, and a hyperlink alone is opened; both of these
        // cases suppress the popup.
        if ( bMemo == true && bHyperLINK == true ) {
            bShowPopupMenu = true;
            mPopupMenu.mIsMemoAndHyperlink = true;
        } else if ( bMemo == true ) {
            if ( docType == 1 || docType == 6 )
            {
                mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
            }else if ( docType == 2 ) {
                mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
            }
            bShowPopupMenu = false;
        } else if ( bHyperLINK == true ) {
            doHyperLink ();
            bShowPopupMenu = false;
        }
        // m_bSheetPopupMenu is cleared first, so it ends true only when a doc type 2 tap shows the
        // popup.
        m_bSheetPopupMenu = false;
        // No popup in multi-selection mode. The touch-up flag stops a second show when onTouchUp
        // already showed the popup, and is cleared so the next tap can show it.
        if ( bShowPopupMenu == true && !mIsMultiSelectionMode ) {

            if(!mPopupMenu.isTouchUpShowFlag()) {
                mPopupMenu.show();
            }
            mPopupMenu.setTouchUpShowFlag(false);

            if(docType == 2)
                m_bSheetPopupMenu = true;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        CMLog.d(LOG_CAT, "onLongPress");
        if (mActionMode == 3) {
            return;
        }

        // Outside multi-window, a long press acts as a release followed by a double tap, then sets
        // status 6.
        boolean isMW = !MultiWindowWrapper.getInstance().isNormalWindow(mActivity);
        if (!isMW) {
            onHIDAction(eEV_HID_ACTION_UP, (int) e.getX(), (int) e.getY(),
                        0, (int) e.getEventTime(), Utils.getPressure(e, -1));
            onDoubleTap(e);
            this.mTouchStatus = 6;
            return;
        }

        int type = mEvObjectProc.getObjectType();

        int x = (int) e.getX();
        int y = (int) e.getY();

        View v = mActivity.getmView();
        if (MWDnDOperator.LOG) CMLog.d("MWDnD", "type : " + type);
        // In multi-window, object types 3 and 5 to 8 start a drag-and-drop through MWDnDOperator
        // when the point lies in the marked text or selected area, and IEditDocument(1, 0, null)
        // runs before each drag starts. Types 5 to 8 also send a HID up and reset the status to 0;
        // type 3 leaves the status as it was.
        MWDnDOperator oMWDnD = mActivity.getMWDnD();
        boolean doDefault = true;
        switch (type) {
            case 3:

                if (oMWDnD.isTextMarkArea(x, y)) {
                    oMWDnD.preoccupyOnEditCopy();
                    mEvInterface.IEditDocument(1, 0, null);
                    oMWDnD.startDragTextMark(v, null);
                    doDefault = false;
                }
                break;
            case 5:
                if (oMWDnD.isSelectedArea(x, y)) {
                    oMWDnD.preoccupyOnEditCopy();
                    mEvInterface.IEditDocument(1, 0, null);
                    oMWDnD.startDragImage(v, null, null);
                    onHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
                    this.mTouchStatus = 0;
                    doDefault = false;
                }
                break;
            case 6:
            case 7:
            case 8:
                if (oMWDnD.isSelectedArea(x, y)) {
                    oMWDnD.preoccupyOnEditCopy();
                    mEvInterface.IEditDocument(1, 0, null);
                    // Doc type 2 drags an image; other doc types drag HTML with an image.
                    if (mActivity.getDocType() == 2) {
                        oMWDnD.startDragImage(v, null, null);
                    } else {
                        oMWDnD.startDragHtmlWithImage(v, null);
                    }
                    onHIDAction(eEV_HID_ACTION_UP, x, y, 0, (int) e.getEventTime(), Utils.getPressure(e, -1));
                    this.mTouchStatus = 0;
                    doDefault = false;
                }
                break;
        }
        // Any type or point not taken by a drag falls back to the single-window behaviour.
        if (doDefault) {
            onHIDAction(eEV_HID_ACTION_UP, (int) e.getX(), (int) e.getY(),
                        0, (int) e.getEventTime(), Utils.getPressure(e, -1));
            onDoubleTap(e);
            this.mTouchStatus = 6;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Mode 3 continues only with a helper and IS_CANE(), after setting up guide speech; every
        // other listed mode consumes the fling without scrolling.
        switch (mActionMode) {
            case 3:
                if (((WordEditorActivity)mActivity).getEvTextToSpeechHelper() == null) {
                    return true;
                }

                if (!CMModelDefine.SAMSUNG.IS_CANE()) {
                    return true;
                }

                ((WordEditorActivity)mActivity).initGuideTextToSpeech();
                break;
            case 5:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
        }

        boolean ret;
        // An object fling is tried first unless a fast move is active; otherwise presentations
        // stop their video and the base class handles the fling.
        if (mIsFastMove == false && mEvObjectProc.FlingObjCtrl()) {
            ret = true;
        }
        else {
            if (mActivity.getDocType() == 3){
                ((PPTMainActivity)mActivity).onStopVideo ();
            }
            ret = super.onFling(e1, e2, velocityX, velocityY);
        }

        return ret;
    }

    @Override
    public void onCancel(MotionEvent e) {
        // Only mode 3 reacts, starting guide speech when the helper exists and IS_CANE() holds.
        switch (mActionMode) {
            case 3:
                if (((WordEditorActivity)mActivity).getEvTextToSpeechHelper() == null) {
                    return;
                }

                if (!CMModelDefine.SAMSUNG.IS_CANE()) {
                    return;
                }

                ((WordEditorActivity)mActivity).onGuideStartTextToSpeech();
                break;
        }
    }

    /**
     * Empty text goes to the engine once with length 0, which callers use as a commit. Longer text
     * is sent in slices of BUFFER_SIZE, with the position offset by each slice's start: 600
     * characters give slices 0-255, 256-511 and 512-599 at compPos, compPos+256 and compPos+512.
     */
    public void insertString(String strText, int compType, int compPos) {
        int t = strText.length();
        int s = 0;
        if(t == 0) {
            CMLog.e(LOG_CAT, "insertString commit or delete");
            mEvInterface.IInsertString(strText, compType, compPos, t);
        }else  {
            // the engine receives the text in chunks of at most BUFFER_SIZE characters
            while (t > 0) {
                String in_str;
                if (t > BUFFER_SIZE) {
                    in_str = strText.substring(s, s + BUFFER_SIZE);
                    CMLog.e(LOG_CAT, "insertString1 comptype="+compType+" comppos="+ compPos+s + " len="+BUFFER_SIZE+ "text="+in_str);
                    mEvInterface.IInsertString(in_str, compType, compPos+s, BUFFER_SIZE);
                } else {
                    in_str = strText.substring(s, s + t);
                    CMLog.e(LOG_CAT, "insertString2 comptype="+compType+" comppos="+ compPos+s + " len="+t+ "text="+in_str);
                    mEvInterface.IInsertString(in_str, compType, compPos+s, t);
                }
                // t goes to zero or below after the last slice, which ends the loop.
                t -= BUFFER_SIZE;
                s += BUFFER_SIZE;
            }
        }
    }

    /**
     * Sends the empty commit only when composing text is pending, optionally forgetting that text
     * first. The composing flag is cleared in every case, while mbPrevComposingOrg is left as it
     * is.
     */
    public void sendEmptyCommit(boolean bPrevClear) {
        CMLog.v(LOG_CAT, "sendEmptyCommit");
        if (mPrevText != null && mPrevText.length() > 0) {
            if(bPrevClear) {
                setPrevText("");
            }
            mEvInterface.IInsertString("", 1, 0, 0);
        }
        setPrevComposing(false);
    }

    /**
     * Stores a String copy of the text; a null argument throws from toString.
     */
    @Override
    public void setPrevText(CharSequence text) {
        CMLog.v(LOG_CAT, "setPrevText : "+text);
        mPrevText = text.toString();
    }

    public int getPrevTextLen() {
        if(mPrevText != null)
        {
            return mPrevText.length();
        }
        return 0;
    }

    public boolean isPrevComposing() {
        return mbPrevComposing;
    }

    public boolean isPrevComposingOrg() {
        return mbPrevComposingOrg;
    }

    public void setPrevComposing(boolean bComposing) {
        CMLog.v(LOG_CAT, "setPrevComposing : "+bComposing);
        mbPrevComposing = bComposing;
    }

    public void setPrevComposingOrg(boolean bComposing) {
        CMLog.v(LOG_CAT, "setPrevComposingOrg : "+bComposing);
        mbPrevComposingOrg = bComposing;
    }

    public void setSavedCaretPos(int pos) {
        CMLog.v(LOG_CAT, "setSavedCaretPos : "+pos);
        mSavedCaretPos = pos;
    }

    public int getSavedCaretPos() {
        return mSavedCaretPos;
    }

    /**
     * Input-method selection callback; it records the new selection end only when it differs.
     */
    @Override
    public void onUpdateSelection(int selEnd) {
        CMLog.v(LOG_CAT, "onUpdateSelection : "+selEnd);
        if (selEnd != getSavedCaretPos()) {
            setSavedCaretPos(selEnd);
        }
    }

    /**
     * Deletes before characters ending at start + before. The engine caret is first moved right by
     * the gap between that end and the saved caret: start 5, before 3 and saved caret 6 give two
     * moves, then ICharInsert(2, 8, 3), the call the DEL key makes with count 0. Nothing happens
     * when before is 0, and a caret already at or past the end is not moved.
     */
    public void deleteString(int start, int before) {
        CMLog.i(LOG_CAT, "=============================================");
        if(before > 0) {
            int right = start + before - getSavedCaretPos();
            CMLog.v(LOG_CAT, "deleteString oldsel : " + getSavedCaretPos() + " right : " + right + " before : " + before);
            if (right > 0) {
                // move the caret to the end of the range to delete
                for (int t = right; t > 0; t--) {
                    mEvInterface.ICaretMove(3, 0);
                }
            }

            mEvInterface.ICharInsert(2, 8, before);
        }
    }

    /**
     * Applies an input-method change, in which text start..start+after replaced before characters,
     * to the engine. While the touch status is not 0, the change is dropped and only an empty
     * commit is sent. Non-composing text is committed, and composing text is inserted at an offset
     * inside the previous composing text.
     */
    @Override
    public void onTextChanged(boolean bComposing, CharSequence origText, int start, int before, int after) {
        if(mTouchStatus != 0){
            sendEmptyCommit(true);
        }else {
            String strText = origText.subSequence(start,start+after).toString();
            int endPos = strText.length();

            // No new text and nothing removed is treated as a commit.
            if (endPos == 0 && before == 0) {
                sendEmptyCommit(true);

            } else {

                CMLog.i(LOG_CAT, "=============================================");

                if (bComposing == false) {
                    if (before == 0) {
                        CMLog.e(LOG_CAT, "commmit onTextChanged compPos=0 Len=" + strText.length() + " :" + EvUtil.stringToHexa(strText));
                        // after a composition only the pending text is committed
                        if (isPrevComposingOrg())
                            insertString("", 1, 0);
                        else
                            insertString(strText, 1, 0);

                    } else {

                        // Messages 11 with arguments 0 and 1 bracket the replacement.
                        mCallbackListener.ActivityMsgProc(11, 0, 0, 0, 0, null);

                        // A pending composition is replaced by composing the new text over it and
                        // committing, with no separate delete.
                        if ( isPrevComposing() == true )
                        {

                            CMLog.e(LOG_CAT, "comp onTextChanged compPos=0 Len=" + strText.length() + " :" + EvUtil.stringToHexa(strText));
                            insertString(strText, 0, 0);
                            CMLog.e(LOG_CAT, "commmit onTextChanged compPos=0 Len=0 :" + EvUtil.stringToHexa(strText));
                            insertString("", 1, 0);
                        } else {
                            deleteString(start, before);
                            insertString(strText, 1, 0);
                        }
                        mCallbackListener.ActivityMsgProc(11, 1, 0, 0, 0, null);
                    }
                    // Soft commit only: the input method's selection is re-synced and the stored
                    // composing text is emptied.
                    updateCaretPos(true, false);
                    setPrevText("");
                } else {

                    // Offset of the composition inside the previous composing text: previous "ab"
                    // (length 2), before 2 and after 3 give compPos 0 and compLen 1. When the text
                    // keeps its length or shrinks and no composition was pending, the old text is
                    // deleted in the document and compPos becomes 0.
                    int prevPos = getPrevTextLen();
                    int compPos = prevPos - before;
                    int compLen = after - before;

                    CMLog.d(LOG_CAT, "onTextChanged0-0  prevPos : " + prevPos + " compPos : " + compPos );
                    CMLog.d(LOG_CAT, "onTextChanged0-1  mbPrevComposing : " + isPrevComposing() + " endPos : " +endPos);

                    if (compLen == 0) {
                        if (isPrevComposing() == false) {
                            deleteString(start, before);
                            compPos = 0;
                        }
                        CMLog.i(LOG_CAT, "onTextChanged1 compPos=" + compPos + " compLen=" + compLen + " :" + EvUtil.stringToHexa(strText));
                    } else if (compLen > 0 ) {
                        CMLog.i(LOG_CAT, "onTextChanged2 compPos=" + compPos + " compLen=" + compLen + " :" + EvUtil.stringToHexa(strText));
                    } else if (compLen < 0 ) {
                        if (isPrevComposing() == false) {
                            deleteString(start, before);
                            compPos = 0;
                        }
                        CMLog.i(LOG_CAT, "onTextChanged3 compPos=" + compPos + " compLen=" + compLen + " :" + EvUtil.stringToHexa(strText));
                    }
                    CMLog.e(LOG_CAT, "comp onTextChanged0-3 compPos=" + compPos + " Len=" + strText.length() + " :" + EvUtil.stringToHexa(strText));
                    insertString(strText, 0, compPos);

                    // No commit here, so the composing span is reported to the input method.
                    updateCaretPos(false, false);
                    // The stored composing text becomes the new text. When nothing was added, it
                    // is cut by before from its end: "abcde" with before 2 keeps "abc", and before
                    // 5 or more empties it.
                    if (after > 0) {
                        setPrevText(origText .subSequence(start, start + after ).toString());
                    } else {
                        if (mPrevText != null) {
                            int t = mPrevText.length();
                            if (t > 0 && t > before) {
                                setPrevText(mPrevText.subSequence(0, t - before).toString());
                            } else {
                                setPrevText("");
                            }
                        }
                    }
                }

                // Both flags record this call's composing state for the next call.
                setPrevComposing(bComposing);
                setPrevComposingOrg(bComposing);
            }
        }
    }

    /**
     * Reports the engine-side selection to the input method after optional commits. Nothing
     * happens without a view, when the input method is not active for it, or inside a batch edit
     * (nesting above 0).
     */
    @Override
    public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {
        View view = getView();
        if(view == null)
        {
            return;
        }
        InputMethodManager imm = EvUtil.getInputMethodManager(getView().getContext());
        if(imm == null || !imm.isActive(view))
        {
            return;
        }

        EvBaseView baseView = (EvBaseView)view;

        int batchEdit = baseView.getBatchEditNesting();
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.e(LOG_CAT, "updateCaretPos bSoftCommit=" + bSoftCommit + " bHardCommit=" + bHardCommit + " batchEdit=" + batchEdit);


        if (batchEdit == 0) {
            // With both commits requested, the composition background is reset if the touch status
            // is 0. A pending composition also restarts input, after the selection is set to 0..0
            // with no candidate.
            if(bSoftCommit && bHardCommit) {
                if ( mTouchStatus == 0 ) {
                    mEvInterface.ISetCompBackColor(0, 0, 0, 0, -1L, -1L, 0, 1, -1);
                }
                if (isPrevComposing()) {
                    CMLog.v(LOG_CAT, "updateCaretPos restartInput");
                    imm.updateSelection(getView(), 0, 0, -1, -1);
                    imm.restartInput(getView());
                }
            }

            // A hard commit empties the view's editable and sends an empty commit, which also
            // clears mbPrevComposing.
            if(bHardCommit == true) {
                baseView.clearEditable();
                sendEmptyCommit(true);
            }


            Editable editable = baseView.getEditableText();
            int selStart = Selection.getSelectionStart(editable);
            int selEnd = Selection.getSelectionEnd(editable);

            // -1 tells the input method there is no composing span; a span is reported only
            // without a soft commit and with a non-empty editable.
            int candStart = -1;
            int candEnd = -1;

            if(editable.length() > 0) {

                if ( bSoftCommit == false ) {
                    candStart = EvInputConnection.getComposingSpanStart(editable);
                    candEnd = EvInputConnection.getComposingSpanEnd(editable);
                }
            }

            // The saved caret becomes the new selection end, which deleteString later measures
            // from.
            setSavedCaretPos(selEnd);
            CMLog.v(LOG_CAT, "updateCaretPos selStart=" + selStart + " sedEnd=" + selEnd + " candStart=" + candStart + " candEnd=" + candEnd);
            imm.updateSelection(getView(), selStart, selEnd, candStart, candEnd);
        }

    }

    /**
     * Clears both composing flags: sendEmptyCommit clears the current one and the original is
     * cleared here.
     */
    @Override
    public boolean finishComposingText() {
        sendEmptyCommit(true);
        setPrevComposingOrg(false);
        return true;
    }


    /**
     * Shows the keyboard only outside viewer mode, and then sends message 9; hiding happens
     * unconditionally, and the result is true either way.
     */
    @Override
    public boolean onShowIme(boolean show) {
        if ( show == true ) {
            if ( mActivity.IsViewerMode() == false ) {
                EvUtil.showIme(getView());
                mCallbackListener.ActivityMsgProc(9 , 0,0,0,0, null);
            }
        } else {
            EvUtil.hideIme(getView().getContext(), getView().getWindowToken());
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only ACTION_DOWN events are handled; each handled key returns true and everything else
        // returns false.
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {

            // The class's shift and alt flags are ORed into the event's meta state, which is
            // passed to the caret moves.
            int nMetaState = event.getMetaState();
            if(m_bShiftPressed)
                nMetaState |= KeyEvent.META_SHIFT_ON;
            if(m_bAltPressed)
                nMetaState |= KeyEvent.META_ALT_ON;
            // keyCode 19 is KeyEvent.KEYCODE_DPAD_UP. With Ctrl it focuses the find button in mode
            // 1 and the action bar otherwise, before the plain DPAD_UP case can run.
            if(event.isCtrlPressed()) {
                switch ( keyCode ) {
                    case 19:
                    {
                        if( mActionMode == 1 ) {
                            mActivity.setFocusFindButton(true);
                            return true;
                        }

                        mActivity.getMainActionBar().setFocus(true);
                        return true;
                    }
                }
            }

            switch ( keyCode ) {

                // Deletes through the engine and re-syncs the input method with a soft commit
                // only, whereas Enter also hard-commits.
                case KeyEvent.KEYCODE_DEL:
                {
                    mEvInterface.ICharInsert(2, 8, 0);
                    updateCaretPos(true, false);
                    return true;
                }

                case KeyEvent.KEYCODE_ENTER:
                    mEvInterface.ICharInsert(0, 10, 0);
                    updateCaretPos(true, true);
                    return true;

                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                {
                    if( mActionMode == 1 ) {
                        mActivity.setFocusFindButton(true);
                        return true;
                    }

                    mActivity.getMainActionBar().setFocus(true);
                    return true;
                }

                // The center key stops a video whose status is 2. Otherwise, on doc type 3 outside
                // multi-selection mode, it plays a selected video object. Either way the key is
                // consumed.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                {
                    if ( getVideoStatus() == 2) {
                        ((PPTMainActivity) mActivity).onStopVideo();
                    } else {

                        if ( mActivity.getDocType () == 3
                                && mIsMultiSelectionMode == false
                                && mEvObjectProc.getObjectType () == 16) {

                            return onPlayVideoByKeypad();
                        }
                    }
                    return true;
                }

                // Left and right move the engine caret with directions 2 and 3, carrying the
                // merged meta state.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    mEvInterface.ICaretMove(2, nMetaState);
                    updateCaretPos(true, false);
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                {
                    mEvInterface.ICaretMove(3, nMetaState);
                    updateCaretPos(true, false);
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_UP:
                {
                    boolean isInnerLongKey = false;

                    // A long press from device id 0 moves focus to the action bar.
                    if (event.getDeviceId() == 0 && event.isLongPress()) {
                        isInnerLongKey = true;

                    } else {
                        isInnerLongKey = false;

                    }

                    if (isInnerLongKey) {
                        mActivity.getMainActionBar().setFocus(true);
                        return true;
                    }

                    if ( mEvInterface.IGetScrollInfo_Editor().nCurPosY <= 0 ) //스크롤의 y축이 최상위일때와
                        if ( mEvInterface.IGetCaretInfo_Editor().bCaret == 0 ) //캐럿상태가 아닐때와
                            if ( mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 ) { //선택된 개체가 없을 때
                                // Reached with the view at its top, no caret and no selected
                                // object. An editing sheet moves the caret up unless both
                                // active-range rows are 0; otherwise the sheet cancels, drops view
                                // focus and focuses the action bar. Other doc types do the same
                                // only on page 1.
                                if ( mActivity.getDocType() == 2 ) {

                                    if ( mActivity.IsViewerMode() == false
                                            && (mEvInterface.IGetCellInfo().tActiveRange.nRow1 != 0 || mEvInterface.IGetCellInfo().tActiveRange.nRow2 != 0) ) {
                                        mEvInterface.ICaretMove(0, nMetaState);
                                        return true;
                                    }
                                    mView.requestLayout();
                                    mView.clearFocus();
                                    mEvInterface.ICancel();
                                    mActivity.getMainActionBar().setFocus(true);
                                    return true;

                                } else {
                                    if (mEvInterface.IGetConfig().nCurPage == 1) {
                                        mView.requestLayout();
                                        mView.clearFocus();
                                        mEvInterface.ICancel();
                                        mActivity.getMainActionBar().setFocus(true);
                                        return true;
                                    }
                                }

                            }


                    // In a presentation activity with no caret and no selected object, up moves to
                    // the previous page, or flicks by -30 vertically in continuous mode.
                    if ( (mActivity.getDocType () == 3
                            || mActivity.getDocType () == 1 )
                            && mEvInterface.IGetCaretInfo_Editor().bCaret == 0
                            && mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0
                            && mActivity instanceof PPTMainActivity ) {

                        if(!((PPTMainActivity) mActivity).getContinuMode()) {
                            mEvInterface.IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PREV, 0);
                        } else {
                            mEvInterface.IFlick(0, -30);
                        }
                    } else {
                    	if ( mEvInterface.IGetCaretPos().nColPos == 0 &&  mEvInterface.IGetCaretPos().nParaPos == 0 &&
                    		mActivity.getDocType () == 1  &&
                            mEvInterface.IGetConfig().nCurPage == 1 &&
                        	mEvInterface.IGetCaretInfo_Editor().bCaret == 1) {                    	//캐럿이 보일때, 다음 Up키입력시 paara,col pos값을 확인 맨처음위치에서 눌러졌을경우
                    		mView.clearFocus();
                            mActivity.getMainActionBar().setFocus(true);
                            return true;
                    	}
                        // Otherwise the caret moves up with a hard commit.
                        mEvInterface.ICaretMove(0, nMetaState);
                        updateCaretPos(true, true);
                    }

                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_DOWN:
                {
                    // Mirrors the up key: next page or a +30 flick in a presentation without caret
                    // or object, and a caret move in direction 1 otherwise.
                    if ( (mActivity.getDocType () == 3
                            || mActivity.getDocType () == 1 )
                            && mEvInterface.IGetCaretInfo_Editor().bCaret == 0
                            && mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0
                            && mActivity instanceof PPTMainActivity) {
                        if(!((PPTMainActivity) mActivity).getContinuMode()) {
                            mEvInterface.IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_NEXT, 0);
                        } else {
                            mEvInterface.IFlick(0, 30);
                        }
                    } else {
                        mEvInterface.ICaretMove(1, nMetaState);
                        updateCaretPos(true, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Key-up events are never consumed here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Fills the scroll bar rectangles from the engine's current scroll position and size, through
     * the base class overload.
     */
    @Override
    protected void getScrollBarRect(RectF hor, RectF ver) {

        EV.SCROLLINFO_EDITOR screenInfo = mEvInterface.IGetScrollInfo_Editor();
        getScrollBarRect ( hor, ver, screenInfo.nCurPosX, screenInfo.nCurPosY, screenInfo.nWidth, screenInfo.nHeight);
    }

    public int getRotateAngle()
    {
        return mEvObjectProc.getRotateAngle();
    }


    private void onPointerEvent(MotionEvent event)
    {
        mPointerView.onTouch(event);
    }

    /**
     * Forwards a HID event to the engine.
     * @param a_nAction
     * @param a_nX
     * @param a_nY
     * @param a_nModifiers
     * @param a_nHIDTimeMs
     * @param a_nPressureLevel
     */
    private void onHIDAction(final int a_nAction, final int a_nX, final int a_nY,
            final int a_nModifiers, final int a_nHIDTimeMs, final int a_nPressureLevel) {
        mEvInterface.IHIDAction(a_nAction, a_nX, a_nY, a_nModifiers, a_nHIDTimeMs, a_nPressureLevel);
    }

    /**
     * set pendrawing position
     */
    private void onSetPenPosition(int[] a_nX, int[] a_nY, int[] a_nEventTimeMillis, int[] a_nPressures, int a_nListSize) {
        mEvInterface.ISetPenPosition(a_nX, a_nY, a_nEventTimeMillis, a_nPressures, a_nListSize);
    }

    /**
     * At status 12 this zooms: the new ratio is the start zoom times the current span over the
     * start span, clamped to the configured range. A start zoom of 100 with the span growing from
     * 200 to 300 gives 150. The engine is called only when the ratio changes, and spans of 10
     * pixels or less are ignored.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CMLog.d("GESTURE", "onScale");
        if (mActionMode == 3) {
            return false;
        }

        if (mbScaleTouchEnable == false) {
            return false;
        }

        if (mTouchStatus == 12) {
            float newDist = detector.getCurrentSpan();

            if ( newDist > 10.0f ) {
                PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
                int nScale = (int) (mScaleTouchBeginScale * (newDist / mScaleTouchBeginSpace));

                nScale = minMax(nScale, getConfigInfo().nMinZoom, getConfigInfo().nMaxZoom);

                if (getConfigInfo().nZoomRatio != nScale) {

                    mEvInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0,
                            1, (int) center.x, (int) center.y);
                }
                CMLog.d(LOG_CAT, "onScale nScale = " + nScale);
                mScaleTouchPreSpace = newDist;
                mGyroTiltCurrentValue = 0;
            }

            return true;
        } else if (mTouchStatus == 8) {
            // Status 8 waits 200 ms after the pinch start, then divides the start span by the
            // current span. A ratio between 0.99789 and 1.0464 means the span barely changed, so
            // status 10 sends moves; otherwise status 12 zooms.
            if ((detector.getEventTime() - mScaleDownTime) > 200) {
                float gap = (mScaleDownSpanX / detector.getCurrentSpan());

                if (gap < 1.0464 && gap > 0.99789) {
                    mTouchStatus = 10;
                } else {
                    mTouchStatus = 12;
                }
            }

            return true;
        } else if (mTouchStatus == 10) {
            // Status 10 sends the focus point as a HID move with pressure 0.
            PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
            onHIDAction(eEV_HID_ACTION_MOVE, (int) center.x, (int) center.y, 0,
                        (int) detector.getEventTime(), 0);

            return true;
        } else {
            return false;
        }
    }


    /**
     * A pinch that starts right after a press counts as a drag. Only status 2 starts a scale,
     * recording the focus, span and current zoom; any other status returns false, so the detector
     * does not start the scale.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CMLog.d("GESTURE", "onScaleBegin");
        if (mActionMode == 3) {
            return false;
        }

        if (mbScaleTouchEnable == false) {
            return false;
        }

        if (mTouchStatus == 1) {
            mTouchStatus = 2;
        }

        if (mTouchStatus == 2) {
            mScaleTouchPreCenter.set(detector.getFocusX(), detector.getFocusY());
            mScaleTouchPreSpace = mScaleTouchBeginSpace = detector.getCurrentSpan();
            mScaleTouchBeginScale = getConfigInfo().nZoomRatio;

            // Doc type 1 stays at status 2, with no zooming, only when the word activity has a
            // helper and reflow text is on; every other case sets status 12.
            if ( mActivity != null && mActivity.getDocType() == 1) {
                WordEditorActivity wordEditorActivity = (WordEditorActivity)mActivity;

                if (wordEditorActivity == null
                        || wordEditorActivity.getEvTextToSpeechHelper() == null
                        || !wordEditorActivity.getReflowText()) {
                    mTouchStatus = 12;
                }
            } else {
                mTouchStatus = 12;
            }

            // Modes 12 to 14 and mode 9 also switch the engine to pen draw mode 3 and note the
            // start time and span. For doc type 2 in modes 12 to 14, a HID down at the focus with
            // pressure 255 follows, and mode 9 also calls ISetTableCancleMode.
            if (mActionMode == 12 || mActionMode == 13 || mActionMode == 14) {
                mTouchStatus = 12;
                mScaleDownTime = detector.getEventTime();
                mScaleDownSpanX = detector.getCurrentSpan();

                if (mActivity.getDocType() == 2) {
                    mEvInterface.ISetInfraPenDrawMode(3);
                    onHIDAction(eEV_HID_ACTION_DOWN, (int) detector.getFocusX(), (int) detector.getFocusY(),
                                0, (int) mScaleDownTime, 255);

                } else {
                    mEvInterface.ISetInfraPenDrawMode(3);
                }

            } else if (mActionMode == 9) {
                mTouchStatus = 12;
                mScaleDownTime = detector.getEventTime();
                mScaleDownSpanX = detector.getCurrentSpan();
                mEvInterface.ISetInfraPenDrawMode(3);
                mEvInterface.ISetTableCancleMode();
            }

            return true;
        }

        return false;
    }

    /**
     * Spans are reset to 1, so the division in onScale never sees 0, and the start zoom is reset
     * to the current ratio.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        mScaleTouchBeginSpace = 1;
        mScaleTouchPreSpace = 1;
        mScaleTouchBeginScale = getConfigInfo().nZoomRatio;
        mGyroTiltCurrentValue = 0;
        mScaleDownSpanX = 0;

        // Modes 12 to 14 switch the engine back to pen draw mode 1.
        if (mActionMode == 12 || mActionMode == 13 || mActionMode == 14) {
            mEvInterface.ISetInfraPenDrawMode(1); // 다시 Draw 모드로 변경
        }

        // A zoom pinch ends with one more ISetZoom at the current ratio, passing 2 where onScale
        // passes 1.
        if (mTouchStatus == 12) {
            mTouchStatus = 2;
            mEvInterface.ISetZoom(0, getConfigInfo().nZoomRatio, 0, 0, 0, 0, 2, 0,
                                  0, 0, 0);
            mTouchStatus = 13;
        }

        // Status 13 is set in every case; the next onTouchDrag turns it back to 0.
        mTouchStatus = 13;
    }

	/**
	 * Shift and alt states that onKeyDown ORs into the meta state.
	 */
	private boolean m_bShiftPressed = false;
	private boolean m_bAltPressed = false;

	/**
	 * Scratch buffers for pen samples, filled in onTouchDrag, which writes at most 99 entries per
	 * event.
	 */
	private int[]				mPenDragX				= new int[256];
	private int[]				mPenDragY				= new int[256];
	private int[]				mPenDragTime				= new int[256];
	private int[]				mPenPressure				= new int[256];

	/**
	 * Start time and span of a pinch, used by the status 8 check in onScale.
	 */
	private long 				mScaleDownTime			= 0;
	private float 				mScaleDownSpanX			= 0;
	/**
	 * True while the current gesture uses coordinates shifted by -3000; set in onTouchDrag and
	 * cleared on press and release.
	 */
	protected boolean 			mIsFastMove 			= false;
	/**
	 * Armed on a press inside a selected object; the first following drag runs the speed test and
	 * clears it.
	 */
	protected boolean 			mIsFastMoveFlag 		= false;
	/**
	 * Press point, used for the flick distance in onTouchUp and for the fast-move up and down.
	 */
	protected Point 			mFastMovePoint 			= new Point();
    /**
     * Press time in milliseconds from GregorianCalendar, the start of the fast-move speed
     * measurement.
     */
    long prev_time =0;

    private String  	mWrongSpell		= null;
    private String mWrongSpellList[] = null ;
	public Handler m_oHandler = null;
	/**
	 * When true, single taps show no popup, the keypad does not play video, and drawVideo receives
	 * it.
	 */
	public boolean mIsMultiSelectionMode = false;
	private boolean bSpellWrong = false;
	/**
	 * True when the last touch up or single tap on doc type 2 showed the popup.
	 */
	public boolean m_bSheetPopupMenu = false;
	/**
	 * Hyperlink info read on the last touch up or single tap in mode 0; doHyperLink opens it.
	 */
	EV.HYPERLINK_INFO hyperlinkInfo = null;
	EV.SHEET_HYPERLINK_INFO sheetHyperlinkInfo = null;
}
