/*
 * Shows a floating magnifier above a touch point in a WebView by adding itself as a screen-sized
 * translucent panel window and drawing an enlarged copy of the top-level view into a rounded box
 * with a tail. show(x, y, rect, zoom) picks the zoom scale, then show(x, y) finds the source view,
 * places the box and adds the window. move(x, y) queues points and posts handler message 165;
 * move() applies only the newest point and redraws; hide() removes the window and resets state.
 * The bitmap, sizes, selection rectangle and zoom scales are static, so every instance shares
 * them.
 */
package android.webkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

class WebMagnifier extends View {
    private static final String LOGTAG = "WebMagnifier";
    private static final boolean DEBUG = false;
    private static final boolean DISABLE_ENLARGEMENT = false;
    private static final boolean USE_BITMAP_ENLARGEMENT = DebugFlags.USE_BITMAP_MAGNIFIER;

    private static final int STROKE_WIDTH = 2;
    private static final float BOUNDARY_STOROKE_WIDTH = 3;
    private static final float ROUND_DIAMETER = 2;

        // These padding values for the zoombox are always same
    private static final int MAGNIFIER_PADDING = 8;

    /**
     * Used only when bitmap enlargement is on: show() allocates a display-sized ARGB_8888 bitmap
     * and hide() drops it.
     */
    private static Bitmap mBitmap = null;
    private static Canvas mBmCanvas = null;

    private WebViewClassic mWebViewClassic;
    private WebView mWebView;

    private static int mMagnifierWidth = 0;
    private static int mMagnifierHeight = 0;
    private static int mTailWidth = 0;
    private static int mTailHeight = 0;

    private int mShowX = 0, mShowY = 0;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    //Control Rectangle as Selection Boundary Displaying
    private static Rect mRectCurSel = null;
    /**
     * Top-most View ancestor of the WebView, found in show(x, y); drawMagnifierContents() draws it
     * through the zoom matrix.
     */
    private View mSrcView; // For enlargement (zooming) contents

    private Paint mBoundaryPaint;
    private Path mBgPath;
    /**
     * A short horizontal line across the tail's base, drawn in white after the contents.
     */
    private Path mGarbageBgPath;
    /**
     * Outline of the frame-and-tail region (box path XOR content path) that onDraw fills white
     * after drawing the contents.
     */
    private Path mPathBgFill;
    private Path mMagnifierPath;
    private Rect mMagnifierRect;

    /**
     * Last source point in WebView coordinates; the zoomed area is centred on it plus the window
     * offset.
     */
    private int mSrcX, mSrcY;

    /**
     * Pending move points as int[2] {x, y}; move() reads only the last one and clears the list.
     */
    private ArrayList mMoves;

    /**
     * Vertical offset added only to the source rectangle, so it shifts what is magnified but not
     * where the box appears.
     */
    int mAdjustY = 0;
    int mMode = 0;
    /**
     * Extra upward offset in setShowXY(), on top of a fixed 40 pixels.
     */
    int mHandleHeight = 0;

    boolean mbShow = false;

    private static final float DEFAULT_ZOOM_SCALE = 1.2f;
    private static final float FLEXIBLE_ZOOM_RATE = 0.6f;
    private static float mfFlexibleZoomScale = DEFAULT_ZOOM_SCALE;
    //Zoom scale of the WebView, used for the flexible magnifier zoom
    private static float mfWebViewZoomScale = 0.0f;

    WebMagnifier(WebViewClassic webViewClassic) {
        super(webViewClassic.getWebView().getContext());
        mWebViewClassic = webViewClassic;
        mWebView = mWebViewClassic.getWebView();
        setPadding(0, 0, 0 , 0);
        Resources res = mContext.getResources();
        mMagnifierWidth
           = res.getDimensionPixelSize(
                   com.privenex.polarisviewer5.R.dimen.webmagnifier_width);
        mMagnifierHeight
           = res.getDimensionPixelSize(
                   com.privenex.polarisviewer5.R.dimen.webmagnifier_height);
        mBoundaryPaint = new Paint();
        mBoundaryPaint.setStyle(Paint.Style.STROKE);
        mBoundaryPaint.setStrokeWidth(BOUNDARY_STOROKE_WIDTH);
        mBoundaryPaint.setColor(0xFF00FFFF);
        mBgPath          = new Path();
        mGarbageBgPath   = new Path();
        mMagnifierPath   = new Path();
        mMagnifierRect   = new Rect();
        mPathBgFill = new Path();
        mMoves   = new ArrayList();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while hidden, and nothing at all once setWebView(null) has cleared the
        // WebView.
        super.onDraw(canvas);
        if(mWebView == null) {
            Log.i(LOGTAG, "onDraw : called after WebView is destroyed");
            return;
        }
        if (!mbShow) return;
        int saveCount = canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(STROKE_WIDTH);
        Resources res = mContext.getResources();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(res.getColor(com.privenex.polarisviewer5.R.color.magnifier_color));
        // Background box and tail: filled with the resource colour, then stroked in black with the
        // same path.
        canvas.drawPath(mBgPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
        canvas.drawPath(mBgPath, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE); // XOR would be ideal...
        paint.setColor(0xFF000000);
        // The content area is painted black first, so any part the zoomed view leaves uncovered
        // shows black.
        canvas.drawPath(mMagnifierPath, paint);
        int saveDrawCount = canvas.save();
        // The clip keeps the enlarged view inside the padded content rectangle; the inner
        // save/restore removes the clip and any matrix drawMagnifierContents() set before the
        // frame is drawn.
        canvas.clipRect(mMagnifierRect);
        drawMagnifierContents(canvas);
        canvas.restoreToCount(saveDrawCount);
        // Re-fill the shadow of the tail
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(mPathBgFill, paint);
        // Then draw the inner division between the tail and the box
        Paint gPaint = new Paint();
        gPaint.setColor(0xFFFFFFFF);
        gPaint.setAntiAlias(false);
        gPaint.setStrokeWidth(STROKE_WIDTH);
        canvas.drawPath(mGarbageBgPath, gPaint);

        canvas.restoreToCount(saveCount);
    }

    /**
     * Rebuilds every path from mShowX/mShowY and the shared sizes, so it must run after the
     * position changes; setShowXY() calls it.
     */
    private void updateDrawingPath() {
        mBgPath.reset();
        mGarbageBgPath.reset();
        // The outer box is inset by STROKE_WIDTH on the left, top, right and bottom so the stroke
        // stays inside the magnifier's bounds.
        int rightmost = mMagnifierWidth - STROKE_WIDTH;
        int lowerbound = mMagnifierHeight - STROKE_WIDTH;
        mBgPath.addRoundRect(new RectF(mShowX + STROKE_WIDTH,
                                        mShowY + STROKE_WIDTH,
                                        mShowX + rightmost,
                                        mShowY + lowerbound),
                                ROUND_DIAMETER, ROUND_DIAMETER, Path.Direction.CCW);

        // The tail is a triangle hanging from the middle of the bottom edge, with its tip
        // mTailHeight below it.
        mBgPath.moveTo(mShowX + (rightmost / 2) - (mTailWidth / 2),
                         mShowY + lowerbound);
        mBgPath.lineTo(mShowX + (rightmost / 2),
                                      mShowY + lowerbound + mTailHeight);
        mBgPath.lineTo(mShowX + (rightmost / 2) + (mTailWidth / 2),
                         mShowY + lowerbound);

        // Inset one pixel at each end so the line stays inside the tail's slanted sides.
        mGarbageBgPath.moveTo(mShowX + (rightmost / 2) - (mTailWidth / 2) + 1,
                                mShowY + lowerbound);
        mGarbageBgPath.lineTo(mShowX + (rightmost / 2) + (mTailWidth / 2) - 1,
                                mShowY + lowerbound);

        mMagnifierPath.reset();
        mMagnifierPath.addRoundRect(new RectF(mShowX + MAGNIFIER_PADDING,
                                               mShowY + MAGNIFIER_PADDING,
                                               mShowX + mMagnifierWidth
                                                    - MAGNIFIER_PADDING,
                                               mShowY + mMagnifierHeight
                                                    - MAGNIFIER_PADDING),
                                     ROUND_DIAMETER, ROUND_DIAMETER,
                                     Path.Direction.CCW);
        mMagnifierRect.set(mShowX + MAGNIFIER_PADDING,
                                               mShowY + MAGNIFIER_PADDING,
                                               mShowX + mMagnifierWidth
                                                    - MAGNIFIER_PADDING,
                                               mShowY + mMagnifierHeight
                                                    - MAGNIFIER_PADDING
                                     );

        // Both regions are clipped to the display size, so any part of the box off screen is left
        // out of the fill path.
        Region regionClip = new Region(0, 0, mViewWidth, mViewHeight); // screen

        Region regionBgFill = new Region(); // the tail leaks out to outside of the rounds
        Region regionMagnifier = new Region();
        regionBgFill.setPath(mBgPath, regionClip);
        regionMagnifier.setPath(mMagnifierPath, regionClip);
        regionBgFill.op(regionMagnifier, Region.Op.XOR);
        mPathBgFill = regionBgFill.getBoundaryPath();
    }

    private void drawMagnifierContents(Canvas canvas) {
        // The source area is the magnifier size divided by the zoom, so the matrix scales it back
        // up by about that factor; for example a width of 200 at scale 1.6 gives a source width of
        // 125.
        int zoomarea_width = (int)(mMagnifierWidth / mfFlexibleZoomScale);
        int zoomarea_height = (int)(mMagnifierHeight / mfFlexibleZoomScale);
        int[] winloc = new int[2];
        if(mWebView == null) {
            Log.e(LOGTAG, "show : mWebView is null");
            return;
        }
        mWebView.getLocationInWindow(winloc);

            // Centred on the source point converted to window coordinates by adding the WebView's
            // window location; integer halving can make the source a pixel smaller than the zoom
            // area.
            RectF srcRect = new RectF(mSrcX + winloc[0] - zoomarea_width/2,
                    mSrcY + winloc[1] - zoomarea_height/2 + mAdjustY,
                    mSrcX + winloc[0] + zoomarea_width/2,
                    mSrcY + winloc[1] + zoomarea_height/2 + mAdjustY);
            RectF destRect = new RectF(mShowX, mShowY,
                    mShowX + mMagnifierWidth, mShowY + mMagnifierHeight);
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio; source and destination share it apart from rounding,
            // so the scale is close to uniform.
            matrix.setRectToRect(srcRect, destRect,
                    Matrix.ScaleToFit.CENTER);
            if (USE_BITMAP_ENLARGEMENT) {
                // The bitmap path renders the whole top-level view into the shared bitmap on every
                // draw, then draws it through the matrix; the other path replaces the canvas
                // matrix and draws the view directly.
                mSrcView.draw(mBmCanvas);
                canvas.drawBitmap(mBitmap, matrix, null);
            } else {
                canvas.setMatrix(matrix);
                mSrcView.draw(canvas);
            }
    }

    /**
     * Places the box centred horizontally on the point and entirely above it. For example, with
     * the WebView at window (0, 100), point (300, 200), box 200×120 and handle height 30, mShowX =
     * 0 + 300 − 100 = 200 and mShowY = 100 + 200 − 120 − 70 = 110.
     */
    private void setShowXY(int x, int y) {
        mSrcX = x;
        mSrcY = y;
        int[] winLoc = new int[2];
        mWebView.getLocationInWindow(winLoc);
        mShowX = winLoc[0] + x - mMagnifierWidth / 2;
        mShowY = winLoc[1] + y - mMagnifierHeight;
        mShowY -= mHandleHeight + 40;

        updateDrawingPath();
    }

    /**
     * Sizes the zoom so the selection's on-screen height fills 60% of the box height, clamped to
     * 1.0–1.6. For example, box height 100 gives 60; a selection height of 20 at WebView zoom 1.5
     * gives 60 / 30 = 2.0, which is clamped to 1.6; a height of 50 at zoom 1.0 gives 1.2. With a
     * positive box height, a zero-height selection divides by zero, and the float Infinity result
     * clamps to 1.6.
     */
    private void updateZoomScale()
    {
        if( mRectCurSel != null && 0.0f != mfWebViewZoomScale)
        {
            int iTempHeight = (int) (mMagnifierHeight * FLEXIBLE_ZOOM_RATE);

            //Calculate zoom level to be applied to WebMagnifier
            mfFlexibleZoomScale = (float) iTempHeight / (mRectCurSel.height() * mfWebViewZoomScale);

            if( mfFlexibleZoomScale > 1.6)
            {
                mfFlexibleZoomScale = 1.6f;
            }
            else if( mfFlexibleZoomScale < 1.0f )
            {
                mfFlexibleZoomScale = 1.0f;
            }
        }
        else
        {
            mfFlexibleZoomScale = DEFAULT_ZOOM_SCALE;
        }
    }

    /**
     * @param webView can be null, to release memory
     */
    void setWebView(WebView webView) {
        // Hides first so the window is removed before the WebView reference is dropped.
        if (webView == null && mbShow)
            hide();
        mWebView = webView;
        // Later system-service lookups in show() and hide() use the new WebView's context.
        if (mWebView != null)
            mContext = mWebView.getContext();
    }

    /**
     * Stores the rectangle and zoom in static fields, then recomputes the shared zoom scale before
     * positioning.
     */
    void show(int x, int y, Rect rtCurSel, float fZoomScale) {
        //Receive Control Rectangle and ZoomRatio first.
        mRectCurSel = rtCurSel;
        mfWebViewZoomScale = fZoomScale;

        //Update flexible zoom scale
        updateZoomScale();
        //Move to real implementation
        show(x , y);
    }

    synchronized void show(int x, int y) {
        if(mWebView == null) {
            Log.e(LOGTAG, "show : mWebView is null");
            return;
        }
        View decorView = mWebView;
        // Climbs parents while they are Views; the last View reached is the source that gets
        // magnified.
        while (decorView != null && decorView.getParent() instanceof View) {
            decorView = (View) decorView.getParent();
        }
        if (decorView == null) {
            Log.e(LOGTAG, "show : Cannot find Decor View.");
            return;
        }
        mSrcView = decorView;
        WindowManager wm = (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        mViewWidth = disp.getWidth();
        mViewHeight = disp.getHeight();

        // The position is updated before the shown check, so a repeat call while visible only
        // moves the box and returns.
        setShowXY(x, y);

        if (mbShow) return;
        WindowManager wm2 = wm;
        // Covers the whole display at the top-left corner, and is neither touchable nor focusable,
        // so input still reaches the window beneath.
        WindowManager.LayoutParams params
            = new WindowManager.LayoutParams(
                    mViewWidth, mViewHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT );
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // A failure to add the view is printed, and the method returns.
        try {
            // If adding the window fails, mbShow stays false, so a later show() tries again.
            wm2.addView(this, params);
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }
        if (USE_BITMAP_ENLARGEMENT) {
            try {
                mBitmap = Bitmap.createBitmap(mViewWidth,
                        mViewHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e(LOGTAG, "show: OutOfMemory. Cannot draw contens(" + mViewWidth
                        + ", " + mViewHeight + ")");
                // On a failed bitmap allocation the window just added is removed, and mbShow stays
                // false.
                wm2.removeView(this);
                return;
            }
            mBmCanvas = new Canvas(mBitmap);
        }
        mbShow = true;
    }

    void hide() {
        if (!mbShow) return;
        // Without a WebViewClassic the method returns before anything is reset, and the window
        // stays added.
        if (null == mWebViewClassic) {
            return;
        }
        Handler handler = mWebViewClassic.mPrivateHandler;
        // 165: text drag message
        if (true == handler.hasMessages(165)) {
            // Drops a pending drag message so it is not handled after the magnifier is gone.
            handler.removeMessages(165);
        }
        mSrcX = 0;
        mSrcY = 0;
        mAdjustY = 0;
        mMode = 0;
        mHandleHeight = 0;
        WindowManager wm = (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(this);
        // Reset zoom scale for next show
        mfFlexibleZoomScale = DEFAULT_ZOOM_SCALE;
        mRectCurSel = null;
        if (USE_BITMAP_ENLARGEMENT) {
            mBitmap = null;
            mBmCanvas = null;
        }
        mbShow = false;
    }

    /**
     * Queues a move and posts the text drag message if none is pending.
     */
    void move(int x, int y) {

        // The point is queued before the null check, so it stays in the list even when no message
        // can be posted.
        int [] point = {x , y};
        mMoves.add(point);
        if(mWebViewClassic == null)
        {
            Log.e(LOGTAG, "show : mWebView is null");
            return;
        }
        Handler handler = mWebViewClassic.mPrivateHandler;
        // 165: text drag message
        if (!handler.hasMessages(165))
        {
            handler.sendMessage(handler
                    .obtainMessage(165,0, 0));
        }

    }

    /**
     * Applies the latest queued move and drops the rest.
     */
    void move()
    {
        // While hidden the queue is left as is, so points stay queued until a later call while
        // shown.
        if(!mbShow)
        {
            return;
        }
        if(mMoves.size() == 0)
        {
            Log.e(LOGTAG, "move() is called with NO data");
            return;
        }
        int [] point = (int [])mMoves.get(mMoves.size() - 1);

        if(point == null)
        {
            Log.e(LOGTAG, "Acquired move data is null");
            return;
        }

        mMoves.clear();
        setShowXY(point[0] , point[1]);
        invalidate();
    }

}
