package android.webkit;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.R;

/**
 * WebView subclass that draws the single cursor handle and the image move and resize handles over
 * editable content. It works through mWebViewClassic.
 */
public class HtmlComposerView extends WebView implements
        HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    /**
     * Starts as null and is dereferenced without a check throughout, so it has to be assigned
     * before any of these methods runs.
     */
    private WebViewClassic mWebViewClassic = null;

    // Global types
    public enum CursorDirection {
        FORWARD, BACKWARD
    }

    /**
     * Carries parameters to another thread and a result back. Every accessor synchronizes on the
     * instance, the same monitor that callers wait on, and the result holds the default until
     * setResult runs.
     */
    public class ResultTransport<T, E> {
        private E mResult;
        private T[] mParam;

        public ResultTransport(T[] param, E defaultResult) {
            mResult = defaultResult;
            mParam = param;
        }

        public synchronized T[] getParams() {
            return mParam;
        }

        public synchronized void setResult(E result) {
            mResult = result;
        }

        public synchronized E getResult() {
            return mResult;
        }
    }

    public class SelectionOffset {
        public int startOffset;
        public int endOffset;

        /**
         * Plain holder with no check that startOffset is not past endOffset.
         */
        public SelectionOffset(int stOff, int endOff) {
            this.startOffset = stOff;
            this.endOffset = endOff;
        }
    }

    // Global variables
    private float mDensity;

    private float prevOutlineHeight;
    private float prevOutlineWidth;

    private boolean rightMiddleHandleEnabled;
    private boolean leftMiddleHandleEnabled;
    private boolean topMiddleHandleEnabled;
    private boolean bottomMiddleHandleEnabled;

    boolean rightBottomHandleEnabled;
    private boolean leftBottomHandleEnabled, leftTopHandleEnabled, rightTopHandleEnabled;

    public boolean isImageSelected;

    public boolean imageCanbeMoved;

    public boolean imageCanbeResized;
    public boolean resizingHandlerInActionMove;

    public boolean isTouchedSCH;
    public boolean isSCHCompletelyDrawn;

    protected int iAlpha;

    protected boolean bShowSingleCursorHandler;

    protected boolean mActionMoveSCH;

    public boolean mIsInReverse;

    protected boolean mIsSCHExpired;

    private boolean mLongPressForActionPopup;

    private boolean isPhone;

    public HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener mHtmlComposerViewCursorHandlerListener;

    public void drawSelectionControl() {
        drawSelectionControl(true);
    }

    public void drawSelectionControl(boolean isTextChanged) {

        // Does nothing when there is no native instance or editing is off. The watcher is notified
        // even when no WebViewCore exists.
        if (mWebViewClassic.getNativeClass() == 0
                || (true == getSettings().getEditableSupport()) == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(517);
        }
        if (true == isTextChanged) {
            textChangedForWatcher(true);
        }
    }

    public void drawSelectionControl(int keyCode) {

        if (mWebViewClassic.getNativeClass() == 0
                || (true == getSettings().getEditableSupport()) == false) {
            return;
        }
        if (mWebViewClassic.getWebViewCore() != null) {
            mWebViewClassic.getWebViewCore().sendMessage(517);
        }
        // Unlike the boolean overload, this always notifies the watcher.
        textChangedForWatcher(keyCode);
    }

    public Rect getCursorRect(boolean giveContentRect) {
        if (mWebViewClassic.getNativeClass() == 0
                || getSettings().getEditableSupport() == false) {
            return (Rect)(new Rect());
        }
        Object param[] = new Object[1];
        param[0] = giveContentRect;
        ResultTransport<Object, Rect> res = new ResultTransport<Object, Rect>(
                param, new Rect());
        // The lock on res is taken before the message is sent, so the handling thread cannot call
        // the synchronized setResult, or notify, until wait() has released the monitor. This call
        // blocks the calling thread until that notify arrives.
        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(521, res);

            // Next wait for a callback..
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView", "Caught exception while waiting for overrideUrl");
                Log.e("HtmlComposerView", Log.getStackTraceString(e));
            }
        }
        // The result is still the default empty Rect if nothing was set, including when the wait
        // was interrupted.
        return res.getResult();
    }

    public boolean GetLongPressForActioinPopup() {
        return mLongPressForActionPopup;
    }

    public void SetLongPressForActioinPopup(boolean _set) {
        mLongPressForActionPopup = _set;
    }

    public boolean getCaretState() {
        boolean flag = false;
        if (mWebViewClassic.getNativeClass() == 0
                || getSettings().getEditableSupport() == false) {
            return flag;
        }
        // No parameters are sent. The unboxed result is false unless the handler sets another
        // value.
        ResultTransport<Object, Boolean> res = new ResultTransport<Object, Boolean>(null, flag);

        synchronized (res) {
            mWebViewClassic.getWebViewCore().sendMessage(524, res);

            // Next wait for a callback..
            try {
                res.wait();
            } catch (InterruptedException e) {
                Log.e("HtmlComposerView", "Caught exception while waiting");
                Log.e("HtmlComposerView", Log.getStackTraceString(e));
            }
        }
        // Logged at error level on every call.
        Log.e("HtmlComposerView", "getCaretState : " + res.getResult());
        flag = res.getResult();
        return flag;
    }

    private void drawSingleCursorHandler(Canvas canvas) {
        /* HTML Composer Single Cursor */

        final int left_right_image_gap = 12;
        if (isImageSelected && (mWebViewClassic.mImageCopyInfo != null)) {
            return; // dont draw the SCH
        }
        if (getCaretState() == false) {
            return;
        }
        // mContext is cast to Activity, so this view must be created with an Activity context or
        // the cast throws.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Display density divided by the default zoom value as a percentage. For example, density
        // 2.0 at zoom value 100 gives 2.0, and at 200 gives 1.0. It scales the handle drawable's
        // intrinsic size.
        float density = (float)metric.density * 100 / getSettings().getDefaultZoom().value;
        float scale = mWebViewClassic.getScale();
        Log.v("HtmlComposerView", "drawSingleCursorHandler " + "density = " + density +  " scale = " + scale);
        Rect cursurRect = getCursorRect(true);

        if (cursurRect == null) {
            return;
        }

        // Scales the content-space cursor rect into drawn coordinates, truncating. At scale 1.5,
        // left 101 becomes 151.
        cursurRect.bottom = (int)(cursurRect.bottom * scale);
        cursurRect.left = (int)(cursurRect.left * scale);
        cursurRect.right = (int)(cursurRect.right * scale);
        cursurRect.top = (int)(cursurRect.top * scale);

        int xCursorPosition = cursurRect.left;
        int yCursorPosition = cursurRect.top + cursurRect.height();
        Rect visRect = new Rect();
        mWebViewClassic.calcOurVisibleRect(visRect);
        // Also catches the empty Rect returned when editing is unavailable, since all four sides
        // are zero.
        if ((cursurRect.left == cursurRect.top)
                && (cursurRect.right == cursurRect.bottom)) {
            return;
        }
        Drawable singleCursorhandler = mContext.getResources().getDrawable(
                android.R.drawable.tw_text_select_handle_middle);
        int iSCHHeight = singleCursorhandler.getIntrinsicHeight();
        int iSCHWidth = singleCursorhandler.getIntrinsicWidth();
        int iSCHHeightByDensity = (int)(iSCHHeight * density);
        int iSCHWidthByDensity = (int)(iSCHWidth * density);
        // The placement test uses the unscaled intrinsic height but places the handle with the
        // density-scaled one. With visible 0..800, cursor top 760, bottom 780 and height 40, 820 >
        // 800 and 20 < 760, so the handle is reversed.
        if (((yCursorPosition + iSCHHeight) > visRect.bottom)
                && ((visRect.bottom - yCursorPosition) < (cursurRect.top - visRect.top))) {
            // The handle would fall below the visible area and there is more
            // room above the cursor, so a reversed handle is drawn above it
            // (top-left, top-right) depending on cursor position.
            if ((cursurRect.top < visRect.bottom) || (isTouchedSCH == true)) {
                if (isTouchedSCH == true) {
                    textChangedForWatcher(false);
                }
                singleCursorhandler = mContext
                        .getResources()
                        .getDrawable(
                                com.android.internal.R.drawable.text_select_handle_middle_reverse);
                // Phones always use the centred handle. Only other devices switch to the
                // side-pointing images near the left or right visible edge.
                if (isPhone) {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition - cursurRect.height());
                } else if (((cursurRect.left - (iSCHWidth / 2)) < visRect.left)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    android.R.drawable.tw_text_select_handle_right_top);
                    // The 12-pixel gap is a fixed pixel offset and is not scaled by density.
                    singleCursorhandler.setBounds(xCursorPosition
                            - left_right_image_gap, yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            xCursorPosition - left_right_image_gap
                            + iSCHWidthByDensity, yCursorPosition
                            - cursurRect.height());
                } else if (((cursurRect.right + (iSCHWidth / 2)) > visRect.right)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    android.R.drawable.tw_text_select_handle_left_top);
                    singleCursorhandler.setBounds(xCursorPosition
                            + left_right_image_gap - (iSCHWidthByDensity),
                            yCursorPosition - cursurRect.height()
                            - iSCHHeightByDensity, xCursorPosition
                            + left_right_image_gap, yCursorPosition
                            - cursurRect.height());
                } else {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition
                            - cursurRect.height() - iSCHHeightByDensity,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition - cursurRect.height());
                }
                mIsInReverse = true;
            } else {
                // Completely out of visible area
                return;
            }
        } else {
            // Otherwise the handle is drawn below the cursor
            // (bottom-left, bottom-right) depending on cursor position.
            if ((cursurRect.bottom > visRect.top) || (isTouchedSCH == true)) {
                if (isTouchedSCH == true) {
                    textChangedForWatcher(false);
                }
                if (isPhone) {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition + iSCHHeightByDensity);
                } else if (((cursurRect.left - (iSCHWidth / 2)) < visRect.left)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    android.R.drawable.tw_text_select_handle_right);
                    singleCursorhandler.setBounds(xCursorPosition
                            - left_right_image_gap, yCursorPosition,
                            xCursorPosition - left_right_image_gap
                            + iSCHWidthByDensity, yCursorPosition
                            + iSCHHeightByDensity);
                } else if (((cursurRect.right + (iSCHWidth / 2)) > visRect.right)) {
                    singleCursorhandler = mContext
                            .getResources()
                            .getDrawable(
                                    android.R.drawable.tw_text_select_handle_left);
                    singleCursorhandler.setBounds(xCursorPosition
                            + left_right_image_gap - (iSCHWidthByDensity),
                            yCursorPosition, xCursorPosition
                            + left_right_image_gap, yCursorPosition
                            + iSCHHeightByDensity);
                } else {
                    singleCursorhandler.setBounds(xCursorPosition
                            - (iSCHWidthByDensity / 2), yCursorPosition,
                            iSCHWidthByDensity / 2 + xCursorPosition,
                            yCursorPosition + iSCHHeightByDensity);
                }
                mIsInReverse = false;
            } else {
                // Completely out of visible area
                return;
            }
        }
        // Fade the handle in over several frames
        if (isSCHCompletelyDrawn == false && iAlpha < 255) {
            iAlpha += 51;
            if (iAlpha == 255) {
                invalidate();
            }
            singleCursorhandler.draw(canvas);
        } else {
            iAlpha = 255;
            singleCursorhandler.draw(canvas);
            isSCHCompletelyDrawn = true;
        }
    }

    public void HtmlComposerDrawContent(Canvas canvas) {
        // An expired handle is hidden only when it is not being dragged. The reset flags and
        // invalidate make the next frame draw without it and restart the fade.
        if (bShowSingleCursorHandler == true
                && getSettings().getEditableSupport() == true) {
            if (mIsSCHExpired == true && mActionMoveSCH == false) {
                bShowSingleCursorHandler = false;
                if (mHtmlComposerViewCursorHandlerListener != null) {
                    mHtmlComposerViewCursorHandlerListener.isVisibleCursorHandler(View.INVISIBLE);
                }
                isTouchedSCH = false;
                isSCHCompletelyDrawn = false;
                invalidate();
            } else {
                drawSingleCursorHandler(canvas);
            }
        }

        if (imageCanbeMoved) {
            if (mWebViewClassic.mImageCopyInfo != null
                    && mWebViewClassic.mImageCopyInfo.outLinePath != null
                    && mWebViewClassic.mImageCopyInfo.handlesPath != null) {
                if (isImageSelected && !imageCanbeResized) {
                    // This box spans the cursor width plus 15 pixels on each side and reaches 15
                    // pixels below the cursor bottom. It uses the unscaled rect.
                    Rect normalCursorRect = getCursorRect(true);
                    if (normalCursorRect != null) {
                        Rect imageCursorRect = new Rect(normalCursorRect.left
                                - 15, normalCursorRect.bottom,
                                normalCursorRect.right + 15,
                                normalCursorRect.bottom
                                + 15);
                        Path cursorPath = new Path();
                        cursorPath.addRect(imageCursorRect.left, imageCursorRect.top,
                                imageCursorRect.right, imageCursorRect.bottom,
                                Path.Direction.CW);
                        cursorPath.close();
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(cursorPath, paint);
                    }
                }
            }
        }

        if (mWebViewClassic.mImageCopyInfo != null) {
            if (mWebViewClassic.mImageCopyInfo.mGranularity == 8) {
                Log.v("HtmlComposerView", "drawWebImageSelectionControl is being called ");
                drawWebImageSelectionControl(canvas);
            }
        }
        // An image selection turns the cursor handle off for later frames, after this frame's
        // drawing.
        if (isImageSelected) {
            bShowSingleCursorHandler = false;
        }
    }

    private void drawWebImageSelectionControl(Canvas canvas) {
        if (mWebViewClassic.mImageCopyInfo != null) {
            drawImageResizeMoveHandlers(canvas,
                    mWebViewClassic.mImageCopyInfo.outLinePath,
                    mWebViewClassic.mImageCopyInfo.handlesPath);
            // Both branches request another frame, so drawing repeats for as long as mGranularity
            // stays 8.
            invalidate();
        } else {
            Log.v("HtmlComposerView",
                    "DrawImageSelectionControls  mImageCopyInfo is null and invalidate()  ");
            invalidate();
        }
    }

    private void drawImageResizeMoveHandlers(Canvas canvas, Path outLinePath,
            Path handlesPath) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is truncated to whole pixels. mDensity 1.5 gives 3.
        paint.setStrokeWidth((int)(mDensity * 2));
        paint.setColor(Color.rgb(0x0, 0x8a, 0xff));
        canvas.drawPath(outLinePath, paint);

        RectF re = new RectF();
        outLinePath.computeBounds(re, true);
        float xcenter, ycenter;
        xcenter = re.left + (re.right - re.left) / 2;
        ycenter = re.top + (re.bottom - re.top) / 2;

        // Corner handles
        Drawable handle = mContext.getResources().getDrawable(
                com.android.internal.R.drawable.handler_01_area);
        // Each handle is a square centred on its point, half the drawable's intrinsic width in
        // every direction. Corners use one drawable and edge midpoints another.
        int delta = handle.getIntrinsicWidth() / 2;

        handle.setBounds((int)re.left - delta, (int)re.top - delta, (int)re.left
                + delta, (int)re.top + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)re.bottom - delta,
                (int)re.right + delta, (int)re.bottom + delta);

        handle.draw(canvas);

        handle.setBounds((int)re.left - delta, (int)re.bottom - delta,
                (int)re.left + delta, (int)re.bottom + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)re.top - delta,
                (int)re.right + delta, (int)re.top + delta);
        handle.draw(canvas);

        // Edge middle handles
        handle = mContext.getResources().getDrawable(
                com.android.internal.R.drawable.handler_02_area);
        delta = handle.getIntrinsicWidth() / 2;

        handle.setBounds((int)xcenter - delta, (int)re.top - delta,
                (int)xcenter + delta, (int)re.top + delta);
        handle.draw(canvas);

        handle.setBounds((int)xcenter - delta, (int)re.bottom - delta,
                (int)xcenter + delta, (int)re.bottom + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.left - delta, (int)ycenter - delta,
                (int)re.left + delta, (int)ycenter + delta);
        handle.draw(canvas);

        handle.setBounds((int)re.right - delta, (int)ycenter - delta,
                (int)re.right + delta, (int)ycenter + delta);
        handle.draw(canvas);

        RectF reh = new RectF();

        handlesPath.computeBounds(reh, true);
    }

    public boolean singleCursorHandlerTouchEvent(final MotionEvent ev,
            final int touchEvent, final int contentX, final int contentY,
            float x, float y) {
        final int left_right_image_gap = 12;
        int x1, x2, y1, y2;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = (float)metric.density * 100 / getSettings().getDefaultZoom().value;
        Log.v("HtmlComposerView", "drawSingleCursorHandler " + "density = " + density);
        Rect cursurRect = getCursorRect(true);

        // A rect at (-1, -1) is treated as having no cursor.
        if (cursurRect == null
                || (-1 == cursurRect.left) && (-1 == cursurRect.top)) {
            return false;
        }

        // This uses the unscaled content rect, unlike drawing, because it is compared against
        // content coordinates. cursurRect.bottom here equals top + height in the drawing code.
        int xCursorPosition = cursurRect.left;
        int yCursorPosition = cursurRect.bottom;

        Rect visRect = new Rect();
        mWebViewClassic.calcOurVisibleRect(visRect);

        Drawable singleCursorhandler = mContext.getResources().getDrawable(
                android.R.drawable.tw_text_select_handle_middle);
        int iSCHHeight = singleCursorhandler.getIntrinsicHeight();
        int iSCHWidth = singleCursorhandler.getIntrinsicWidth();

        int iSCHHeightByDensity = (int)(iSCHHeight * density);
        int iSCHWidthByDensity = (int)(iSCHWidth * density);

        // Hit box sized from the density-scaled handle. With a 40-pixel-wide handle at density
        // 1.5, the width is 60, so each half is 30. A cursor at x 200 gives 170..230.
        int TOUCH_X_LEFT = iSCHWidthByDensity / 2;
        int TOUCH_X_RIGHT = iSCHWidthByDensity / 2;
        int TOUCH_Y_TOP = 0;
        final int TOUCH_Y_BOTTOM = iSCHHeightByDensity;

        boolean bIsReverse = false;

        x1 = xCursorPosition - TOUCH_X_LEFT;
        x2 = xCursorPosition + TOUCH_X_RIGHT;
        y1 = yCursorPosition + TOUCH_Y_TOP;
        y2 = yCursorPosition + TOUCH_Y_BOTTOM;

        // 1. Handle would fall below the visible area: it is drawn above the cursor
        if (((yCursorPosition + iSCHHeight) > visRect.bottom)
                && ((visRect.bottom - yCursorPosition) < (cursurRect.top - visRect.top))) {
            yCursorPosition = cursurRect.top;

            y1 = yCursorPosition - TOUCH_Y_BOTTOM;
            y2 = yCursorPosition + TOUCH_Y_TOP;
            if (isPhone) {
                x1 = xCursorPosition - TOUCH_X_LEFT;
                x2 = xCursorPosition + TOUCH_X_RIGHT;
            } else if (((xCursorPosition - (iSCHWidth / 2)) < visRect.left)) {
                x1 = xCursorPosition - left_right_image_gap;
                x2 = xCursorPosition - left_right_image_gap + iSCHWidthByDensity;
            } else if (((iSCHWidth / 2) + xCursorPosition) > visRect.right) {
                x1 = xCursorPosition + left_right_image_gap
                        - iSCHWidthByDensity;
                x2 = xCursorPosition + left_right_image_gap;
            } else {
                x1 = xCursorPosition - TOUCH_X_LEFT;
                x2 = xCursorPosition + TOUCH_X_RIGHT;
            }
            bIsReverse = true;
        }
        // 2. Otherwise the handle is drawn below the cursor
        else {
            // On phones the box keeps the centred x1 and x2 set above.
            if (!isPhone) {
                if (((xCursorPosition - (iSCHWidth / 2)) < visRect.left)) {
                    x1 = xCursorPosition - left_right_image_gap;
                    x2 = xCursorPosition - left_right_image_gap + iSCHWidthByDensity;
                } else if (((iSCHWidth / 2) + xCursorPosition) > visRect.right) {
                    x1 = xCursorPosition + left_right_image_gap
                            - iSCHWidthByDensity;
                    x2 = xCursorPosition + left_right_image_gap;
                } else {
                    x1 = xCursorPosition - TOUCH_X_LEFT;
                    x2 = xCursorPosition + TOUCH_X_RIGHT;
                }
            }
        }

        // mInActionMove is cleared on every event except a matched move. Case order does not
        // matter because every case ends in break or return.
        switch (touchEvent) {
            case MotionEvent.ACTION_DOWN:
                mWebViewClassic.mInActionMove = false;
                // Strict bounds, so a touch exactly on an edge of the box misses.
                if (contentX > x1 && contentX < x2 && contentY > y1
                        && contentY < y2) {
                    return true;
                }
                break;
            case (MotionEvent.ACTION_UP):
                mWebViewClassic.mInActionMove = false;
                mActionMoveSCH = false;
                break;

            default:
                mWebViewClassic.mInActionMove = false;
                break;

            case (MotionEvent.ACTION_MOVE):
                // While dragging, the box widens by half of each side's margin and extends one
                // more handle height in the drag direction. This keeps a finger that drifts off
                // the image still dragging. In the example the x range becomes 155..245.
                if (((bIsReverse == false)
                        && (contentX > (x1 - (TOUCH_X_LEFT / 2))
                                && contentX < (TOUCH_X_RIGHT / 2 + x2)
                                && contentY > y1 && contentY < y2
                                + TOUCH_Y_BOTTOM) || ((bIsReverse == true)
                        && (contentX > (x1 - (TOUCH_X_LEFT / 2))
                                && contentX < (TOUCH_X_RIGHT / 2 + x2)
                                && contentY > y1 - TOUCH_Y_BOTTOM && contentY < y2)))) {
                    mActionMoveSCH = true;
                    // To not hide SCH while dragging
                    mWebViewClassic.mInActionMove = true;
                    return true;
                }
                Log.d("HtmlComposerView",
                        " @@@    singleCursorHandlerTouchEvent   NOT touched on Single Cursor image   @@@");
                break;
        }
        return false;
    }

    /* End HTML Composer Single Cursor */
    public void clearImageSelection() {
        Log.d("HtmlComposerView", "HtmlComposerView  clearImageSelection");
        // Resets only when an image is selected and copy info exists. Otherwise no flag is
        // changed. The handle flags and outline sizes go back to their initial values before the
        // selection is cleared and the caret is re-enabled.
        if ((isImageSelected)
                && (mWebViewClassic.mImageCopyInfo != null)) {
            Log.d("HtmlComposerView",
                    "HtmlComposerView  clearImageSelection  Clearing selection");
            isImageSelected = false;
            mWebViewClassic.mImageCopyInfo = null;

            imageCanbeMoved = false;
            imageCanbeResized = false;
            resizingHandlerInActionMove = false;
            leftTopHandleEnabled = false;
            rightTopHandleEnabled = false;
            leftBottomHandleEnabled = false;
            rightBottomHandleEnabled = false;
            rightMiddleHandleEnabled = false;
            leftMiddleHandleEnabled = false;
            topMiddleHandleEnabled = false;
            bottomMiddleHandleEnabled = false;
            prevOutlineHeight = 0;
            prevOutlineWidth = 0;
            clearSelection();
            setCaretForEdit(true);
        }
    }

    public boolean isComposerImageTouched() {
        return isImageSelected;
    }

    public int getContentX(int RawX) {
        int contentX = 0;
        // Adds the scroll offset before converting view to content. With mScrollX 100 and RawX 50,
        // 150 is converted.
        contentX = mWebViewClassic.viewToContentX(mScrollX + RawX);
        return contentX;
    }

    public int getContentY(int RawY) {
        int contentY = 0;
        contentY = mWebViewClassic.viewToContentY(mScrollY + RawY);
        return contentY;
    }

    /**
     * Always returns null. Neither argument is read.
     */
    public Bundle doExecute(Bundle in_args, Bundle out_args) {
        Bundle returnValue = null;

        return returnValue;
    }
}
