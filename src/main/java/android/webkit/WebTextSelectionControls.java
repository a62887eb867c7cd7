/*
 * Draws, places and hit-tests the drag handles for a web view text selection, and renders the
 * selected content into bitmaps, pictures or JPEG files. Each draw pass first rescales the shared
 * handle size from the current zoom. In paragraph granularity it then puts four handles at the
 * midpoints of the region's bounds; in any other granularity it puts a start and an end handle
 * around the character rectangles. Character-mode placement also records per-handle state bits
 * (reversed, upside-down) and picks the drawable for each handle. The hit test and drag-point
 * adjustment then read those bits and the shared size, so they match the most recent draw.
 */
package android.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Custom written text selection controls for WebView class.
 * They contain two instances of a blue dot, 
 * displayed in Char mode and Bounding Rectangle for selected text. 
 * 
 *@hide
 */
public class WebTextSelectionControls {
    /* Strings for NDEBUG level logging */
    private final String LOGTAG = "WebSelectionControls";
    private final boolean LOGV = false;
    /**
     * Set from bit 0 of DebugFlags.DEBUG_SETTING in the constructor; it turns on extra logging,
     * the JPEG dump in getSelectionBitmap(Region) and the red character-region overlay.
     */
    private final boolean DEBUG;
    final boolean DRAW_HIGHLIGHT = false;

    /**
     * Compared against cpMode and cpdata.mGranularity; only GRANULARITY_PARAGRAPH selects the
     * four-handle layout, and every other value gets the two-handle character layout.
     */
    static final int GRANULARITY_CHARACTER = 0;
    static final int GRANULARITY_WORD = 1;
    static final int GRANULARITY_PARAGRAPH = 4;
    static final int GRANULARITY_IMAGE = 8;
    
    /**
     * Handle ids returned by getHandleType and passed back to getHandleExtendPoint and the draw
     * methods; HANDLE_NONE means the point hit no handle. The state accessors accept only the two
     * character handles.
     */
    static final int HANDLE_CHAR_LEFT = 1;
    static final int HANDLE_CHAR_RIGHT = 2;
    static final int HANDLE_PARA_LEFT = 3;
    static final int HANDLE_PARA_RIGHT = 4;
    static final int HANDLE_PARA_BOTTOM = 5;
    static final int HANDLE_PARA_TOP = 6;
    static final int HANDLE_NONE = 0;

    // GUI related data
    private Context  mContext = null;
    /**
     * Static, so all instances share the size last computed by updateHandleSize. It is in content
     * units (on-screen size divided by zoom), and it stays zero until the first draw, which leaves
     * every hit box empty.
     */
    private static int mControllerWidth = 0;
    private static int mControllerHeight = 0;
    /**
     * Drawable resource ids for the two character handles, chosen by getCharHandlePos only when
     * update is true and read right afterwards by DrawSelectionCharController.
     */
    private int      mLeftHandleId;
    private int      mRightHandleId;
    /**
     * Unscaled pixel sizes of the handle bitmaps, measured once in the constructor; they stay zero
     * if a bitmap fails to decode.
     */
    private int      mOrigCharHandleWidth = 0;
    private int      mOrigCharHandleHeight = 0;
    private int      mOrigParaHandleWidth = 0;
    private int      mOrigParaHandleHeight = 0;
    /**
     * Bit sets of the STATE_* flags for the left and right character handles; getCharHandlePos
     * rewrites the low two bits, and the higher force bits are kept.
     */
    private int      mLeftHandleState = 0;
    private int      mRightHandleState = 0;
    /**
     * When set, both handles are treated as upside-down unless exactly one of them already is; see
     * forceUpsideDown in getCharHandlePos and getHandleExtendPoint.
     */
    private boolean  mHandleCrossing = false;
    /**
     * Fraction of the handle width that reaches past the selection edge on the far side. With
     * width 40 and rate 0.14, the left handle starts at left - round(40 * 0.86) = left - 34. The
     * constructor lowers it to 0.02 on extra-extra-high density screens.
     */
    private float    HORIZONTAL_TRANSPARENT_RATE = 0.14f;

    /**
     * STATE_RESET_MASK clears only the reversed (0x01) and upside-down (0x02) bits on each update.
     * CHECK_REVERSED is 0x01|0x04 and CHECK_UPSIDEDOWN is 0x02|0x08, so each test also matches the
     * matching force bit, which the reset leaves in place.
     */
    private static final int STATE_RESET_MASK    = 0x03;
    private static final int STATE_NORMAL        = 0x00;
    private static final int STATE_REVERSED      = 0x01;
    private static final int STATE_UPSIDEDOWN    = 0x02;
    private static final int STATE_FORCE_REVERSED    = 0x04;
    private static final int STATE_CHECK_REVERSED    = 0x05;
    private static final int STATE_FORCE_UPSIDEDOWN  = 0x08;
    private static final int STATE_CHECK_UPSIDEDOWN  = 0x0A;
    /**
     * Zoom threshold: above it, handles shrink by the zoom so their size on screen stays fixed; at
     * or below it, they grow in content units.
     */
    private static float MIN_SCALE_LEVEL = 1.0f;

    // Movable cursor
    private Rect mSeletionCursor = null;
    private String mSelectedtext = null;
    /**
     * These three are replaced by the caller's own objects in SetTextSelectionData, and the
     * getters hand out those same objects.
     */
    private Rect mRect = new Rect();
    private Rect mStartRect = new Rect();
    private Rect mEndRect = new Rect();
    private WebViewClassic mWebViewClassic;

    // Basic member functions
    WebTextSelectionControls(Context context, WebViewClassic webviewclassic) {
        // Only bit 0 of the shared debug setting is used here.
        DEBUG = (DebugFlags.DEBUG_SETTING & 1) != 0;
        mWebViewClassic = webviewclassic;
        mContext = context;

        // Both bitmaps are decoded only to read their sizes. The character size comes from the
        // left-up handle and the paragraph size from the top handle, and every handle of a mode is
        // then drawn at that one size.
        Bitmap SController = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_handle_left_up);
        Bitmap PController = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_handle_para_top);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only the extra-extra-high density bucket changes the rate, from 0.14 to 0.02; every
        // other density keeps the default.
        if(dm.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            HORIZONTAL_TRANSPARENT_RATE = 0.02f;
        }
        if (SController != null) {
            mOrigCharHandleWidth = SController.getWidth();
            mOrigCharHandleHeight = SController.getHeight();
        }

        if (PController != null){
            mOrigParaHandleWidth = PController.getWidth();
            mOrigParaHandleHeight = PController.getHeight();
        }
    }

    public String getSelectionText() {
        return mSelectedtext;
    }

    public Rect getSelectionRect() {
        return mRect;
    }

    public Rect getSelectionRegionStartRect() {
        return mStartRect;
    }

    public Rect getSelectionRegionEndRect() {
        return mEndRect;
    }

    /**
     * Returns -1 after logging a warning for any type other than the two character handles.
     */
    public int getHandleState(int curHandleType) {
        int result = -1;
        switch (curHandleType) {
            case(HANDLE_CHAR_LEFT):
                result = mLeftHandleState;
                break;
            case(HANDLE_CHAR_RIGHT):
                result = mRightHandleState;
                break;
            default:
                Log.w(LOGTAG, "getHandleState : Unsupported handle type "
                                + curHandleType);
        }
        return result;
    }

    /**
     * Any type other than the two character handles is logged and ignored, so paragraph handles
     * have no stored state.
     */
    public void setHandleState(int curHandleType, int curHandleState) {
        switch (curHandleType) {
            case(HANDLE_CHAR_LEFT):
                mLeftHandleState = curHandleState;
                break;
            case(HANDLE_CHAR_RIGHT):
                mRightHandleState = curHandleState;
                break;
            default:
                Log.w(LOGTAG, "setHandleState : Unsupported handle type "
                                + curHandleType);
        }
    }

    /**
     * Renders the view-coordinate rect through getSelectionBitmap(Rect), deletes any existing
     * file, then writes a quality-100 JPEG. If the file cannot be opened, nothing is written and
     * no error reaches the caller.
     */
    public void saveImage(String fullpath, Rect rt) {
        Bitmap bitmap = getSelectionBitmap(rt);
        File mFile = new File(fullpath);
        if (mFile.exists()) {
            mFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fullpath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {}

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clips the region's bounds to the visible content, sizes the bitmap from that rect converted
     * to view coordinates, and then replays the captured page scaled by the zoom. Because the
     * translate comes after the scale, it is in content units. At zoom 2 with bounds starting at
     * (100, 50), content point (150, 50) lands at bitmap x = (150 - 100) * 2 = 100.
     */
    Bitmap getSelectionBitmap(Region region) {
        // get visible content rect
        Rect rt = new Rect();
        mWebViewClassic.calcOurContentVisibleRect(rt);

        // intersect given region and visible content rect
        Rect rtContent = region.getBounds();
        // Rect.intersect changes rtContent only when the rects overlap; with no overlap it returns
        // false and the full region bounds stay in use.
        rtContent.intersect(rt);
        rt = mWebViewClassic.contentToViewRect(rtContent);

        Picture mPicture;
        mPicture = mWebViewClassic.capturePicture();
        // RGB_565 stores no alpha. createBitmap throws if the converted width or height is zero or
        // negative, so an empty selection cannot be captured.
        Bitmap bitmap = Bitmap.createBitmap(rt.width(),rt.height(), Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(bitmap);
        float scale = mWebViewClassic.getScale();
        bitmapCanvas.scale(scale, scale);
        bitmapCanvas.translate(-rtContent.left,-rtContent.top);
        if (mPicture != null) {
            mPicture.draw(bitmapCanvas);
        }

        // Debug-only dump of the captured bitmap to external storage.
        if (DEBUG) {
            saveImageToFile(bitmap, "/sdcard/selectionBitmap.jpg");
        }

        return bitmap;
    }

    /**
     * Same clipping and transform as getSelectionBitmap(Region), but it records a vector Picture
     * and also clips to the region's outline, so a selection that is not a rectangle keeps its
     * shape. The recording size is the clipped bounds times the zoom, truncated to ints.
     */
    Picture getSelectionPicture(Region region) {
        // get visible content rect
        Rect rt = new Rect();
        mWebViewClassic.calcOurContentVisibleRect(rt);

        // intersect given region and visible content rect
        Rect rtContent = region.getBounds();
        rtContent.intersect(rt);
        if (DEBUG) {
        	Log.v("LOGTAG", "getSelectionPicture: region - "+region.toString());
        }

        Picture mPicture;
        mPicture = mWebViewClassic.capturePicture();
        Picture newPicture = new Picture();
        float scale = mWebViewClassic.getScale();
        Canvas newPictureCanvas = newPicture.beginRecording((int)(rtContent.width() * scale), (int)(rtContent.height() * scale));

        newPictureCanvas.save();
        newPictureCanvas.scale(scale, scale); //  scale picture as widget scale level
        newPictureCanvas.translate(-rtContent.left, -rtContent.top);

         // Add clip path
        Path mClippingPath = region.getBoundaryPath();
        // Closing the boundary path makes its last contour a closed shape before it is used as the
        // clip.
        mClippingPath.close();
        newPictureCanvas.clipPath(mClippingPath);

        if (mPicture != null) {
            newPictureCanvas.drawPicture(mPicture);
        }

        // Undoes the scale, translate and clip before recording ends, so the finished picture
        // carries no leftover canvas state.
        newPictureCanvas.restore();

        newPicture.endRecording();
        return newPicture;
    }

    /**
     * Takes a rect in view coordinates and converts its size and origin to content units. Unlike
     * the Region overload, it only translates and never applies the zoom, so the page is drawn at
     * its unscaled content size.
     */
    Bitmap getSelectionBitmap(Rect rt) {
        int bitmapwidth = mWebViewClassic.viewToContentDimension(rt.right - rt.left);
        int bitmapheight = mWebViewClassic.viewToContentDimension(rt.bottom - rt.top);
        float bitmapx = mWebViewClassic.viewToContentXf(rt.left);
        float bitmapy = mWebViewClassic.viewToContentYf(rt.top);

        Picture mPicture;
        mPicture = mWebViewClassic.capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(bitmapwidth,bitmapheight, Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.translate(-bitmapx,-bitmapy);
        if (mPicture != null) {
            mPicture.draw(bitmapCanvas);
        }

        return bitmap;
    }

    /**
     * A null bitmap is ignored. Otherwise any existing file is replaced by a quality-100 JPEG, and
     * a file that cannot be opened is skipped silently.
     */
    void saveImageToFile(Bitmap bitmap, String fullpath) {
        if (bitmap != null) {
            File mFile = new File(fullpath);
            if (mFile.exists()) {
                mFile.delete();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fullpath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {}

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the caller's objects rather than copies, so later changes the caller makes to these
     * rects show up in the getters.
     */
    void SetTextSelectionData(String text, Rect value, Rect Start, Rect End) {
        mSelectedtext = text;
        mRect = value;
        mStartRect = Start;
        mEndRect = End;
    }

    void setHandleCrossing(boolean value) {
        mHandleCrossing = value;
    }

    boolean getHandleCrossing() {
        return mHandleCrossing;
    }

    void toggleHandleCrossing() {
        mHandleCrossing = !mHandleCrossing;
    }

    /**
     * Both sizes come from the last updateHandleSize call and are in content units, not screen
     * pixels.
     */
    int getHandleHeight() {
        return mControllerHeight;
    }

    int getHandleWidth() {
        return mControllerWidth;
    }
    // Determines if a point is on a controller
    // Returns HANDLE_NONE if (x,y) is not on any handle
    int getHandleType(int x, int y, WebViewCore.SelectionCopiedData cpdata) {
        int result = HANDLE_NONE;
        if (cpdata == null) {
            return result;
        }

        int controllerWidth = mControllerWidth;
        int controllerHeight = mControllerHeight;

        // Paragraph mode builds four handle-sized boxes centred on the edge midpoints and tests
        // them bottom, left, right, top, so the first match wins where boxes overlap. For bounds
        // (0,0,200,100) and a 40x40 handle, the bottom box is (80,80,120,120) and point (100,110)
        // returns HANDLE_PARA_BOTTOM.
        if (cpdata.mGranularity == GRANULARITY_PARAGRAPH) {
            Rect paragraph = null;
            Rect paragraphLeft = new Rect();
            Rect paragraphRight = new Rect();
            Rect paragraphTop = new Rect();
            Rect paragraphBottom = new Rect();

            if(cpdata.mSelectRegion != null) {
                paragraph = cpdata.mSelectRegion.getBounds();
            }

            if (paragraph != null) {
                int halfWidth = controllerWidth / 2;
                int halfHeight = controllerHeight / 2;

                // Refresh the hit rect each time of hit test, it may change
                paragraphBottom.set((paragraph.left + paragraph.right) / 2 - halfWidth, 
                                     paragraph.bottom -halfHeight,
                                     (paragraph.left + paragraph.right) / 2 - halfWidth + controllerWidth,
                                     paragraph.bottom -halfHeight + controllerHeight);
                paragraphLeft.set(paragraph.left - halfWidth, 
                                  (paragraph.top + paragraph.bottom) / 2-halfHeight, 
                                   paragraph.left - halfWidth + controllerWidth,
                                   (paragraph.top + paragraph.bottom) / 2-halfHeight + controllerHeight);
                paragraphRight.set(paragraph.right - halfWidth, 
                                    (paragraph.top + paragraph.bottom) / 2-halfHeight, 
                                    paragraph.right - halfWidth + controllerWidth,
                                    (paragraph.top + paragraph.bottom) / 2-halfHeight + controllerHeight);
                paragraphTop.set((paragraph.left + paragraph.right) / 2 - halfWidth, 
                                   paragraph.top - halfHeight, 
                                   (paragraph.left + paragraph.right) / 2 - halfWidth + controllerWidth,
                                   paragraph.top - halfHeight + controllerHeight);

                if (paragraphBottom.contains(x, y)) {
                    result = HANDLE_PARA_BOTTOM;
                } else if (paragraphLeft.contains(x, y)) {
                    result = HANDLE_PARA_LEFT;
                } else if (paragraphRight.contains(x, y)) {
                    result = HANDLE_PARA_RIGHT;
                } else if (paragraphTop.contains(x, y)) {
                    result = HANDLE_PARA_TOP;
                } 
            }
        } else {
            // Character mode reuses one handle-sized rect and moves it to each handle's position.
            // getCharHandlePos is called with update false, so it reads the stored states and does
            // not change them.
            Point ctrlpos = null;
            Rect Rtctrl = new Rect(0, 0, controllerWidth, controllerHeight);

            // The right handle is tested first, so it wins when the two handles overlap.
            if (cpdata.mEndBoundRect != null) {
                // Hit test the right handle first
                ctrlpos = getCharHandlePos(cpdata.mEndBoundRect, HANDLE_CHAR_RIGHT, false);
                Rtctrl.offsetTo(ctrlpos.x, ctrlpos.y);

                if (Rtctrl.contains(x, y)) {
                    return HANDLE_CHAR_RIGHT;
                }
            }

            if (cpdata.mStartBoundRect != null) {
                ctrlpos = getCharHandlePos(cpdata.mStartBoundRect, HANDLE_CHAR_LEFT, false);
                Rtctrl.offsetTo(ctrlpos.x, ctrlpos.y);

                if (Rtctrl.contains(x, y)) {
                    return HANDLE_CHAR_LEFT;
                }
            }
        }

        return result;
    }

    /**
     * Moves a dragged touch point toward the text so the selection edge does not sit under the
     * finger. Precondition: cpdata.mSelectRegion must be non-null because its bounds are read for
     * every handle type, and the matching bound rect must be non-null for the character handles.
     */
    Point getHandleExtendPoint(int x, int y, int HandleType, WebViewCore.SelectionCopiedData cpdata) {
        if (cpdata == null) {
            return null;
        }

        Point topPoint = new Point(x, y);// return contentx and content y
        Rect paragraph = cpdata.mSelectRegion.getBounds();

        // True when exactly one handle carries an upside-down bit. Handle crossing forces
        // upside-down behaviour only when both or neither do, which matches getCharHandlePos.
        boolean exclusiveUpsideDown = (((mLeftHandleState & STATE_CHECK_UPSIDEDOWN) == 0) ^ ((mRightHandleState & STATE_CHECK_UPSIDEDOWN) == 0));
        boolean forceUpsideDown = mHandleCrossing && !exclusiveUpsideDown;
        if (DEBUG && forceUpsideDown) Log.v(LOGTAG, "getHandleExtendPoint: forceUpsideDown is set");

        // Left handle drawn above the text: a touch more than one handle height above the start
        // rect's top moves down by that height, and a nearer touch snaps to start bottom - 2. With
        // top 500 and height 40, y = 450 becomes 490; y = 480 snaps; a touch at or below the top
        // is unchanged.
        if (HANDLE_CHAR_LEFT == HandleType) {
            if (((mLeftHandleState & STATE_CHECK_UPSIDEDOWN) == 0) && !forceUpsideDown) {
                int offset = cpdata.mStartBoundRect.top - y;
                if (offset > mControllerHeight) {
                    topPoint.y = y + mControllerHeight;
                } else if (offset > 0 && offset <= mControllerHeight) {
                    topPoint.y = cpdata.mStartBoundRect.bottom - 2;
                }
            } else {
                // Upside-down left handle sits below the text, so the offset is measured downward
                // from the start rect's bottom and the point moves up instead.
                int offset = y - cpdata.mStartBoundRect.bottom;
                if (offset > mControllerHeight) {
                    topPoint.y = y - mControllerHeight;
                } else if (offset > 0 && offset <= mControllerHeight) {
                    topPoint.y = cpdata.mStartBoundRect.bottom - 2;
                }
            }
        } else if (HANDLE_CHAR_RIGHT == HandleType) {
            if (((mRightHandleState & STATE_CHECK_UPSIDEDOWN) == 0) && !forceUpsideDown) {
                int offset = y - cpdata.mEndBoundRect.bottom;
                if (offset > mControllerHeight) {
                    topPoint.y = y - mControllerHeight;
                } else if (offset > 0 && offset <= mControllerHeight) {
                    // y - offset - 2 equals mEndBoundRect.bottom - 2, the same snap point the
                    // other branches use.
                    topPoint.y = y - offset - 2;
                }
            } else {
                int offset = cpdata.mEndBoundRect.top - y;
                if (offset > mControllerHeight) {
                    topPoint.y = y + mControllerHeight;
                } else if (offset > 0 && offset <= mControllerHeight) {
                    topPoint.y = cpdata.mEndBoundRect.bottom - 2;
                }
            }
        } else if (HANDLE_PARA_BOTTOM == HandleType || HANDLE_PARA_TOP == HandleType) {
            // Top and bottom paragraph handles keep the touch x within the paragraph's horizontal
            // span; an x of zero or less is left as it is.
            if (x > 0 && x < paragraph.left) {
                topPoint.x = paragraph.left;
            } else if (x > 0 && x > paragraph.right) {
                topPoint.x = paragraph.right;
            }
        } else if (HANDLE_PARA_LEFT == HandleType || HANDLE_PARA_RIGHT == HandleType) {
            // Left and right paragraph handles keep the touch y within the paragraph's vertical
            // span in the same way.
            if (y > 0 && y < paragraph.top) {
                topPoint.y = paragraph.top;
            } else if (y > 0 && y > paragraph.bottom) {
                topPoint.y = paragraph.bottom;
            }
        }

        return topPoint;
    }

    // Draw selected rectangle and the two blue dots
    void DrawSelectionControls(Canvas canvas, Region paragraph, Region charRegion, Rect Start,
            Rect End, boolean pressed, int cpMode, int controler, boolean forceDrawController) {

        // The save count is restored at the end, which undoes the zoom scale applied below, so the
        // caller's canvas is left as it was.
        int scalecont = canvas.save();
        Paint paintSelected = new Paint();
        paintSelected.setAntiAlias(true);
        paintSelected.setARGB(0x80, 0x96, 0xCB, 0xFB);
        paintSelected.setStyle(Paint.Style.FILL);
        
        float canvasScale = mWebViewClassic.getScale();
        // Must run before any handle position is computed, since every placement and hit box uses
        // the shared size it sets.
        updateHandleSize(cpMode, canvasScale);

        Rect TempRectWhole = paragraph.getBounds();    // Whole region of interested
        Rect rtstart = new Rect(Start);              // Start rect
        Rect rtend = new Rect(End);                  // End rect

        // From here on, all geometry is in content coordinates; the canvas scale maps it to the
        // screen.
        canvas.scale(canvasScale, canvasScale);

        if (cpMode == GRANULARITY_PARAGRAPH) {
            Rect src = new Rect();
            mWebViewClassic.calcOurContentVisibleRect(src);
            Rect src_content = new Rect(TempRectWhole);
            int pos_x = TempRectWhole.left;
            int pos_y = (TempRectWhole.top + TempRectWhole.bottom) / 2;

            // When not pressed, all four paragraph handles are drawn. While pressed, only the
            // outline and the handle named by controler are drawn.
            if (!pressed) {
                DrawSelectionParaController(canvas, HANDLE_PARA_LEFT, mControllerWidth, mControllerHeight, pos_x , pos_y);

                pos_x = (TempRectWhole.left+TempRectWhole.right) / 2;
                pos_y = TempRectWhole.top;
                DrawSelectionParaController(canvas, HANDLE_PARA_TOP, mControllerWidth, mControllerHeight, pos_x , pos_y);

                pos_x = (TempRectWhole.right);
                pos_y = (TempRectWhole.top + TempRectWhole.bottom) / 2;
                DrawSelectionParaController(canvas, HANDLE_PARA_RIGHT, mControllerWidth, mControllerHeight, pos_x , pos_y);

                pos_x = (TempRectWhole.left + TempRectWhole.right) / 2 ;
                pos_y = (TempRectWhole.bottom);
                DrawSelectionParaController(canvas, HANDLE_PARA_BOTTOM, mControllerWidth, mControllerHeight, pos_x , pos_y);
            } else {
                // draw outline of the paragraph
                DrawOutlineParagraph(canvas, TempRectWhole);

                // draw the controller
                int handlewidth = mControllerWidth;
                int handleheight = mControllerHeight;

                // An unknown controler is logged and the earlier left-midpoint position remains.
                // DrawSelectionParaController then draws nothing for it, and HANDLE_NONE is
                // likewise skipped.
                switch (controler) {
                    case HANDLE_PARA_LEFT:
                        pos_x = TempRectWhole.left;
                        pos_y = (TempRectWhole.top + TempRectWhole.bottom) / 2;
                        break;
                    case HANDLE_PARA_TOP:
                        pos_x = (TempRectWhole.left + TempRectWhole.right) / 2;
                        pos_y = TempRectWhole.top;
                        break;
                    case HANDLE_PARA_RIGHT:
                        pos_x = (TempRectWhole.right);
                        pos_y = (TempRectWhole.top + TempRectWhole.bottom) / 2;
                        break;
                    case HANDLE_PARA_BOTTOM:
                        pos_x = (TempRectWhole.left + TempRectWhole.right) / 2;
                        pos_y = (TempRectWhole.bottom);
                        break;
                    default:
                        Log.e(LOGTAG, "Selection controler not set!!! ");
                        break;
                }

                DrawSelectionParaController(canvas, controler, handlewidth, handleheight, pos_x , pos_y);
            }
        } else {
            Rect startLine = new Rect();
            Rect middleLine = new Rect();
            Rect endLine = new Rect();

            // Build start line 
            int topy= rtstart.bottom;
            startLine.set(rtstart.left, rtstart.top, TempRectWhole.right, rtstart.bottom);

            // Build middle line
            int middlebottom = rtend.top;
            middleLine.set(TempRectWhole.left, topy, TempRectWhole.right, middlebottom);

            // Build end line 
            endLine.set(TempRectWhole.left, rtend.top, rtend.right, rtend.bottom);

            // DEBUG purpose only: draw the character region path in red.
            if (this.DEBUG) {
                Paint paintStart = new Paint();
                paintStart.setStyle(Paint.Style.FILL_AND_STROKE);
                paintStart.setStrokeWidth(2f);
                paintStart.setColor(Color.RED);
                paintStart.setAlpha(0x64);
                Path startPath = charRegion.getBoundaryPath();
                startPath.close();

                if (startPath.isEmpty()) {
                    Log.e(LOGTAG, "Path is empty");
                }

                canvas.drawPath(startPath, paintStart);
            }

            // Character handles are drawn only when forced, and the thin edge markers appear only
            // while the selection is being pressed.
            if (forceDrawController) {
                if (pressed) {
                    drawOutlineChar(canvas, rtstart, rtend, pressed);
                }
                // Draw the controllers

                DrawSelectionCharController(canvas, rtstart, rtend, pressed);
            }
        }

        canvas.restoreToCount(scalecont);
    }

    /**
     * Converts the bitmap sizes into content units for the zoomed canvas. With a 60 px paragraph
     * handle, zoom 2 gives 30 units (60 px on screen), and zoom 0.5 gives 60 + round(60 * 0.5) =
     * 90 units (45 px). Character handles grow by half as much: at zoom 0.5 they are 60 + 15 = 75
     * units.
     */
    private void updateHandleSize(int cpMode, float canvasScale) {
        // Update the real size of handle.
        if (cpMode == GRANULARITY_PARAGRAPH) {
            if (canvasScale > MIN_SCALE_LEVEL) {
                mControllerWidth = Math.round(mOrigParaHandleWidth / canvasScale);
                mControllerHeight= Math.round(mOrigParaHandleHeight / canvasScale);
            } else {
                mControllerWidth = mOrigParaHandleWidth + 
                    Math.round(mOrigParaHandleWidth * (MIN_SCALE_LEVEL - canvasScale));
                mControllerHeight= mOrigParaHandleHeight + 
                    Math.round(mOrigParaHandleHeight * (MIN_SCALE_LEVEL - canvasScale));
            }
        } else {
            if (canvasScale > MIN_SCALE_LEVEL) {
                mControllerWidth = Math.round(mOrigCharHandleWidth / canvasScale);
                mControllerHeight= Math.round(mOrigCharHandleHeight / canvasScale);
            } else {
                mControllerWidth = mOrigCharHandleWidth +
                    Math.round(mOrigCharHandleWidth * (MIN_SCALE_LEVEL - canvasScale) / 2);
                mControllerHeight= mOrigCharHandleHeight +
                     Math.round(mOrigCharHandleHeight * (MIN_SCALE_LEVEL - canvasScale) / 2);
            }
        }
    }

    /**
     * Draws a 2-unit-wide bar at the left edge of both the start and end rects, in blue when
     * pressed and in a lighter blue otherwise.
     */
    private void drawOutlineChar(Canvas canvas, Rect rtstart, Rect rtend, boolean pressed) {
        Paint paint = new Paint();
        Rect startLine = new Rect();
        Rect endLine = new Rect();

        startLine.set(rtstart.left, rtstart.top, rtstart.left + 2, rtstart.bottom);
        endLine.set(rtend.left, rtend.top,  rtend.left + 2, rtend.bottom);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);

        if (!pressed) {
            paint.setARGB(0xff, 0x58, 0xa5, 0xdc);
        }


        paint.setStyle(Paint.Style.FILL);                    // Outlined grid
        canvas.drawRect(startLine, paint);
        canvas.drawRect(endLine, paint);
    }

    /**
     * Builds four 2-unit strips along the edges of the bounds into one path and fills it in blue,
     * so the paragraph's interior stays clear.
     */
    private void DrawOutlineParagraph(Canvas canvas, Rect TempRectWhole) {
        // draw outline of the paragraph
        Path paragraph = new Path();
        Paint paint = new Paint();

        paragraph.addRect(TempRectWhole.left, TempRectWhole.top, TempRectWhole.right, TempRectWhole.top + 2, Path.Direction.CW);
        paragraph.close();
        paragraph.addRect(TempRectWhole.left, TempRectWhole.top, TempRectWhole.left + 2, TempRectWhole.bottom, Path.Direction.CW);
        paragraph.close();
        paragraph.addRect(TempRectWhole.right, TempRectWhole.bottom, TempRectWhole.left, TempRectWhole.bottom - 2, Path.Direction.CW);
        paragraph.close();
        paragraph.addRect(TempRectWhole.right, TempRectWhole.bottom, TempRectWhole.right - 2, TempRectWhole.top, Path.Direction.CW);

        paragraph.close();
        paint.setAntiAlias(true);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);                    // Outlined grid
        canvas.drawPath(paragraph, paint);
    }

    /**
     * Handle positions are computed before the drawables are fetched, because getCharHandlePos
     * with update true is what sets mLeftHandleId and mRightHandleId. The left call runs first, so
     * the right handle's crossing check sees the left handle's fresh state.
     */
    private void DrawSelectionCharController(Canvas canvas, Rect Start, Rect End, boolean pressed) {
        boolean isInEditfield = false;
        Point posStart = getCharHandlePos(Start, HANDLE_CHAR_LEFT, true);
        Point posEnd = getCharHandlePos(End, HANDLE_CHAR_RIGHT, true);
        Drawable SController = mContext.getResources().getDrawable(mLeftHandleId);
        Drawable EController = mContext.getResources().getDrawable(mRightHandleId);

        if (SController != null && EController != null && posStart != null && posEnd != null) {
            isInEditfield = mWebViewClassic.isSelectionInEditField();
            isInEditfield = mWebViewClassic.mEditTextContentBounds.intersects(Start.left, Start.top, 
                    Start.left + 5, Start.bottom);

            // Each handle is drawn at its computed corner with the shared content-unit size.
            SController.setBounds(posStart.x, posStart.y, posStart.x + mControllerWidth, posStart.y + mControllerHeight);
            SController.draw(canvas);
            isInEditfield = mWebViewClassic.mEditTextContentBounds.intersects(End.right - 5, End.top, End.right, End.bottom);

            EController.setBounds(posEnd.x, posEnd.y, posEnd.x + mControllerWidth, posEnd.y + mControllerHeight);
            EController.draw(canvas);
        }

        // The cursor rect is only created here, empty, on the first character-mode draw.
        if (mSeletionCursor == null) {
            mSeletionCursor = new Rect();
        }

    }

    /**
     * Centres the paragraph handle on the given point. A handle that would start past a content
     * edge is pulled back so only part of it hangs outside: 15% off the left or 15% past the right
     * horizontally, and 20% off the top or 20% past the bottom vertically.
     */
    private void DrawSelectionParaController(Canvas canvas, int controller, int width, int height, int pos_x , int pos_y) {
        Drawable para; 

        switch (controller) {
            case HANDLE_NONE:
                return;
            case HANDLE_PARA_TOP:
                para = mContext.getResources().getDrawable(R.drawable.select_handle_para_top);
                break;
            case HANDLE_PARA_BOTTOM:
                para = mContext.getResources().getDrawable(R.drawable.select_handle_para_bottom);
                break;
            case HANDLE_PARA_LEFT:
                para = mContext.getResources().getDrawable(R.drawable.select_handle_para_left);
                break;
            case HANDLE_PARA_RIGHT:
                para = mContext.getResources().getDrawable(R.drawable.select_handle_para_right);
                break;
            default:
                Log.e(LOGTAG, "DrawSelectionParaController : INVALID type.");
                return;
        }

        // Center the handle on the given point, keeping it mostly inside the content
        pos_x -= width / 2;
        pos_y -= height / 2;

        // With width 40, a centre x of 10 gives -10, which is clamped to -6. With content width
        // 1000, a centre x of 995 gives 975, which is past 960, so it becomes 1000 - 34 = 966.
        if (pos_x < 0) {
            pos_x = -(int)(width * 0.15);
        } else if (pos_x > (mWebViewClassic.getContentWidth() - width)) {
            pos_x = mWebViewClassic.getContentWidth() - (int)(width * 0.85);
        }

        if (pos_y < 0) {
            pos_y = -(int)(height * 0.2);
        } else if (pos_y > (mWebViewClassic.getContentHeight() - height)) {
            pos_y = mWebViewClassic.getContentHeight() - (int)(height * 0.8);
        }

        if (para != null) {
            para.setBounds(pos_x, pos_y, pos_x + width, pos_y + height);
            para.draw(canvas);
        }
    }

    /**
     * handleType : either HANDLE_CHAR_LEFT or HANDLE_CHAR_RIGHT
     * update: true  -- update the states of the controllers
     *         false -- get position of handle for hit test
     */ 
    private Point getCharHandlePos(Rect selection, int handleType, boolean update) {
        Point pt = new Point();

        if (HANDLE_CHAR_LEFT == handleType) {
            pt.x = selection.left - Math.round(
                    mControllerWidth * (1.0f - HORIZONTAL_TRANSPARENT_RATE));
            pt.y = selection.top - mControllerHeight;
        } else { 
            pt.x = selection.left - Math.round(
                    mControllerWidth * (HORIZONTAL_TRANSPARENT_RATE));
            pt.y = selection.bottom;
        }

        if (update) {  
            // Update state for left handle first
            if (HANDLE_CHAR_LEFT == handleType) {
                mLeftHandleState &= ~STATE_RESET_MASK;
                mLeftHandleId = R.drawable.select_handle_left_up;

                // The left handle is reversed once it would start left of x 0. With left 10, width
                // 40 and rate 0.14, x = 10 - 34 = -24, so it flips and becomes 10 - round(5.6) =
                // 4, using the right-up drawable.
                if (pt.x < 0) {
                    mLeftHandleState |= STATE_REVERSED;
                }

                // The left handle flips below the text only when it would start at or above y 0
                // and there is room for a full handle under the start rect; otherwise it stays
                // above and a warning is logged.
                if (pt.y <= 0) {
                    if (selection.bottom + mControllerHeight > 
                                    mWebViewClassic.getContentHeight()) {
                        Log.w(LOGTAG, "WebViewClassic is too short. " +
                                "Cannot turn LEFT handle upside-down");
                    } else {
                        mLeftHandleState |= STATE_UPSIDEDOWN;
                    }
                }

            } else {
                // Update state for right handle
                mRightHandleState &= ~STATE_RESET_MASK;
                mRightHandleId = R.drawable.select_handle_right_down;

                // The right handle is reversed when its visible part would pass the content width.
                if (pt.x + mControllerWidth * (1.0f - HORIZONTAL_TRANSPARENT_RATE) >
                                mWebViewClassic.getContentWidth()) {
                    mRightHandleState |= STATE_REVERSED;
                }

                // The right handle flips above the text only when it would pass the content bottom
                // and there is room for a full handle above the end rect.
                if (pt.y + mControllerHeight > mWebViewClassic.getContentHeight()) {
                    if (selection.top - mControllerHeight >= 0) {
                        mRightHandleState |= STATE_UPSIDEDOWN;
                    } else {
                        Log.w(LOGTAG, "WebViewClassic is too short. " +
                                "Cannot turn RIGHT handle upside-down");
                    }
                }
            }
        }

        // Computed after the state updates so it reflects this call's fresh bits when update is
        // true.
        boolean exclusiveUpsideDown = (((mLeftHandleState & STATE_CHECK_UPSIDEDOWN) == 0) ^ ((mRightHandleState & STATE_CHECK_UPSIDEDOWN) == 0));
        boolean forceUpsideDown = mHandleCrossing && !exclusiveUpsideDown;
        if (DEBUG && forceUpsideDown) Log.v(LOGTAG, "getCharHandlePos: forceUpsideDown is set");

        // Using state info to decide which controller to show
        if (HANDLE_CHAR_LEFT == handleType) {
            // A reversed left handle uses the right-hand drawables, and an upside-down one moves
            // under the rect's bottom.
            if ((mLeftHandleState & STATE_CHECK_REVERSED) != 0) {
                // left handle flip
                pt.x = selection.left - Math.round(mControllerWidth * HORIZONTAL_TRANSPARENT_RATE);

                if ((mLeftHandleState & STATE_CHECK_UPSIDEDOWN) == 0 && !forceUpsideDown) {
                    if (update) {
                        mLeftHandleId = R.drawable.select_handle_right_up;
                    }
                } else {
                    pt.y = selection.bottom;
                    if (update) {
                        mLeftHandleId = R.drawable.select_handle_right_down;
                    }
                }
            } else {
                if ((mLeftHandleState & STATE_CHECK_UPSIDEDOWN) != 0 || forceUpsideDown) {
                    pt.y = selection.bottom;
                    if (update) {
                        mLeftHandleId = R.drawable.select_handle_left_down;
                    }
                }
            }
        } else {
            // A reversed right handle moves leftward by the full overlap and uses the left-hand
            // drawables, and an upside-down one moves above the rect's top.
            if ((mRightHandleState & STATE_CHECK_REVERSED) != 0) {
                // right handle flip
                pt.x = selection.left - Math.round(mControllerWidth * (1.0f - HORIZONTAL_TRANSPARENT_RATE));

                if ((mRightHandleState & STATE_CHECK_UPSIDEDOWN) == 0 && !forceUpsideDown) {
                    if (update) {
                        mRightHandleId = R.drawable.select_handle_left_down;
                    }
                } else {
                    pt.y = selection.top - mControllerHeight;
                    if (update) {
                        mRightHandleId = R.drawable.select_handle_left_up;
                    }
                }
            } else {
                if ((mRightHandleState & STATE_CHECK_UPSIDEDOWN) != 0 || forceUpsideDown) {
                    pt.y = selection.top - mControllerHeight;
                    if (update) {
                        mRightHandleId = R.drawable.select_handle_right_up;
                    }
                }
            }
        }

        return pt;
    }

    /**
     * Null until the first character-mode handle draw creates it.
     */
    public Rect getSelectionCursorRect()
    {
        return mSeletionCursor;
    }

    /**
     * Returns the raw bit set, including any force bits set through setHandleState.
     */
    public int getLeftHandleState()
    {
        return mLeftHandleState;
    }

    public int getRightHandleState()
    {
        return mRightHandleState;
    }
}
