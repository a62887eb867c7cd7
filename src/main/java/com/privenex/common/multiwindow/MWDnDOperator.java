/*
 * Starts Android drag-and-drop of text, HTML or an image file from a view, and tracks the state of
 * that outgoing drag. Content is captured first. setMarkedText supplies the text for
 * startDragText, while preoccupyOnEditCopy followed by one onEditCopy call stores the text and
 * data for the other start methods. Each start method builds a ClipData, picks or renders a shadow
 * bitmap and calls View.startDrag. The onDragEnded variants then clear the sending flag and
 * schedule the shadow bitmap for recycling. The class also keeps rectangles used to hit-test
 * marked text and a selected area.
 */
package com.privenex.common.multiwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;

import com.privenex.common.util.CMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Multi-Window Drag & Drop 동작을 관리한다.
 */
public class MWDnDOperator {
    /**
     * Gates every CMLog.d call in this class; it is public and non-final, so other code can switch
     * logging at run time.
     */
    public static boolean LOG = true;
    
    /**
     * True from any startDrag call until an onDragEnded call; while it is true, onDropOnTxt
     * consumes drops so the view does not take in its own drag.
     */
    private boolean mIsSending = false;
    /**
     * Upper bound in pixels for both sides of a scaled image shadow; the constructor replaces the
     * 400 default with half the shorter display side.
     */
    private int mMaxShadowSize = 400;
    /**
     * Bitmap of the drag in flight, read by the shadow builders whenever they measure or draw; it
     * is recycled after the drag ends, including a bitmap the caller passed in.
     */
    private Bitmap mShadowBitmap = null;
    
    /**
     * One-shot gate: set by preoccupyOnEditCopy and consumed by the next onEditCopy, so only an
     * expected copy callback is captured.
     */
    private boolean mEditCopyFlag = false;
    private String mMarkedStringOnTxt;
    /**
     * Captured by onEditCopy. mSendingData is used as an image file path by startDragImage and as
     * HTML by the HTML drags; only onDragEnded resets both to null.
     */
    private String mSendingText, mSendingData;
    
    public MWDnDOperator(Activity aActivity) {
        DisplayMetrics oDm = new DisplayMetrics();
        aActivity.getWindowManager().getDefaultDisplay().getMetrics(oDm);
        // Example: a 1080 x 1920 display gives 540, so image shadows fit in 540 x 540.
        mMaxShadowSize = oDm.widthPixels < oDm.heightPixels ? oDm.widthPixels / 2 : oDm.heightPixels / 2;  
    }
    
    public void preoccupyOnEditCopy() {   
        mEditCopyFlag = true;
    }    
    /**
     * Returns false and stores nothing unless preoccupyOnEditCopy was called since the last
     * capture. Otherwise it clears the gate, keeps text and data for the next startDrag call, and
     * returns true; caller, nType and nMode only go to the log.
     */
    public boolean onEditCopy(int caller, int nType, String text, String data, int nMode) {
       
        if (mEditCopyFlag == false) 
            return false;
        mEditCopyFlag = false;
        mSendingText = text;
        mSendingData = data;
            
        if (LOG){
            CMLog.d("MWDnD",String.format("onEditCopy : caller[%d],nType[%d],text[%s],data[%s],mode[%d]", caller, nType, text, data, nMode));
        }
            
        return true;    
    }
      
    public void setMarkedText(String markedString) {
        mMarkedStringOnTxt = markedString;
    }
      
    public void startDragText(View aView, Bitmap aShadowBitmap) {
        if ( LOG ) CMLog.d("MWDnD","startDragText");

        // Set before the drag starts so the drop handlers treat this drag as the view's own.
        mIsSending = true;
        
        // The text comes from setMarkedText; after clearLastTextMarkArea it is the empty string.
        ClipData dragData = createClipDataText(mMarkedStringOnTxt);
        
        // A null shadow renders the text itself, shortened as in createTextBitmap; a supplied
        // bitmap is drawn unscaled and will be recycled when the drag ends.
        if (aShadowBitmap == null)
            mShadowBitmap = createTextBitmap(mMarkedStringOnTxt);
        else
            mShadowBitmap = aShadowBitmap;
        
        // The shadow is the bitmap at full size, with the touch point at its centre; for example,
        // a 200 x 65 bitmap is held at (100, 32).
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(aView) {   
            private int width,height;          
            @Override  
            public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) { 
                width = mShadowBitmap.getWidth();
                height = mShadowBitmap.getHeight();
                shadowSize.set(width, height);
                shadowTouchPoint.set(width/2, height/2);
            } 
                       
            @Override
            public void onDrawShadow(Canvas canvas) {
                canvas.drawBitmap(mShadowBitmap, (float)0, (float)0, new Paint());
            }   
        };
           
        aView.startDrag(dragData, dragShadow, null, 0);
    }
    
    public boolean startDragTextOnPDF(View aView, Bitmap aShadowBitmap) {
        if ( LOG ) CMLog.d("MWDnD","startDragTextOnPDF");
        
        // Nothing was captured by onEditCopy, or onDragEnded already cleared it, so no drag starts
        // and the caller gets false.
        if(mSendingText == null)
            return false;

        mIsSending = true;
        
        ClipData dragData = createClipDataText(mSendingText);
        
        if (aShadowBitmap == null)
            mShadowBitmap = createTextBitmap(mSendingText);
        else
            mShadowBitmap = aShadowBitmap;
        
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(aView) {   
            private int width,height;          
            @Override  
            public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) { 
                width = mShadowBitmap.getWidth();
                height = mShadowBitmap.getHeight();
                shadowSize.set(width, height);
                shadowTouchPoint.set(width/2, height/2);
            } 
                       
            @Override
            public void onDrawShadow(Canvas canvas) {
                canvas.drawBitmap(mShadowBitmap, (float)0, (float)0, new Paint());
            }   
        };
           
        aView.startDrag(dragData, dragShadow, null, 0);
        
        return true;
    }
    
    public void startDragImage(View aView, String aType, Bitmap aShadowBitmap) {
        if ( LOG ) CMLog.d("MWDnD","startDragImage");
        
        mIsSending = true;
        
        // The data captured by onEditCopy is treated as a file path. The same path goes into the
        // intent URI and, when no shadow is supplied, is decoded to make the shadow.
        String imgPath = mSendingData;
        ClipData dragData = createClipDataImage(imgPath, aType);
        if (aShadowBitmap == null)
            mShadowBitmap = BitmapFactory.decodeFile(imgPath);  
        else
            mShadowBitmap = aShadowBitmap;
        
        // Unlike the text shadows, this one is scaled down by calcShadowSize. If decoding gave a
        // null bitmap, both callbacks fall back to the default shadow built from the view.
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(aView) {   
            // width and height are set in onProvideShadowMetrics and reused by onDrawShadow as the
            // destination size, which relies on metrics being requested before drawing.
            private int width,height;       
            @Override  
            public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) { 
                if (mShadowBitmap == null) {
                    super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
                    return;
                }
                Point p_width_height = calcShadowSize(mShadowBitmap.getWidth(), mShadowBitmap.getHeight());
                width = p_width_height.x;
                height = p_width_height.y;
                shadowSize.set(width, height);
                shadowTouchPoint.set(width/2, height/2);
            } 
            
            @Override
            public void onDrawShadow(Canvas canvas) {
                if (mShadowBitmap == null) {
                    super.onDrawShadow(canvas);
                    return;
                }
                Rect fromRect = new Rect(0,0,mShadowBitmap.getWidth(), mShadowBitmap.getHeight()); 
                Rect toRect = new Rect(0,0, width, height);
                canvas.drawBitmap(mShadowBitmap, fromRect, toRect, new Paint());
            }   
        };
           
        aView.startDrag(dragData, dragShadow, null, 0);
    }
        
    /**
     * Sends the captured text together with the captured data as HTML, unlike startDragText, which
     * sends the marked text as plain text.
     */
    public void startDragTextMark(View aView, Bitmap aShadowBitmap) {
        if ( LOG ) CMLog.d("MWDnD","startDragText");
        
        mIsSending = true;
        
        ClipData dragData = createClipDataHtml(mSendingText, mSendingData);
        
        if (aShadowBitmap == null)
            mShadowBitmap = createTextBitmap(mSendingText);
        else
            mShadowBitmap = aShadowBitmap;
        
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(aView) {   
            private int width,height;          
            @Override  
            public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) { 
                width = mShadowBitmap.getWidth();
                height = mShadowBitmap.getHeight();
                shadowSize.set(width, height);
                shadowTouchPoint.set(width/2, height/2);  
            } 
                       
            @Override
            public void onDrawShadow(Canvas canvas) {
                canvas.drawBitmap(mShadowBitmap, (float)0, (float)0, new Paint());
            }   
        };
           
        aView.startDrag(dragData, dragShadow, null, 0);
    }
    
    public void startDragHtmlWithImage(View aView, Bitmap aShadowBitmap ) {
        
        if ( LOG ) CMLog.d("MWDnD","startDragHtmlWithImage");
        
        mIsSending = true;
        
        // The plain-text part is empty; the clip carries only the captured HTML.
        ClipData dragData = createClipDataHtml("", mSendingData);  
        
        if (aShadowBitmap == null) {
            String data = new String(mSendingData);
            // Without a supplied shadow, the first path in the HTML that starts with /data/data
            // and ends in png is decoded as the shadow image.
            Pattern p = Pattern.compile("/data/data/[./a-zA-Z0-9]*png");
            Matcher m = p.matcher(data);

            String str = null;
            if(m.find())
                str = m.group();
            mShadowBitmap = BitmapFactory.decodeFile(str);      
        } 
        else {
            mShadowBitmap = aShadowBitmap;
        }
        
        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(aView) {   
            private int width,height;       
            @Override  
            public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) { 
                if (mShadowBitmap == null) {
                    super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
                    return;
                }
                Point p_width_height = calcShadowSize(mShadowBitmap.getWidth(), mShadowBitmap.getHeight());
                width = p_width_height.x;
                height = p_width_height.y;
                shadowSize.set(width, height);
                shadowTouchPoint.set(width/2, height/2);              
            } 
            
            @Override
            public void onDrawShadow(Canvas canvas) {
                if (mShadowBitmap == null) {
                    super.onDrawShadow(canvas);
                    return;
                }
                Rect fromRect = new Rect(0,0,mShadowBitmap.getWidth(), mShadowBitmap.getHeight()); 
                Rect toRect = new Rect(0,0, width, height);
                canvas.drawBitmap(mShadowBitmap, fromRect, toRect, new Paint());
            }   
        };
           
        aView.startDrag(dragData, dragShadow, null, 0);
    }

    /**
     * 
     * Clip Data create functions
     */
    private ClipData createClipDataText(String aText) {
        // Builds a single plain-text item; all three clip builders use the same label string.
        String[] strs = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData.Item item = new ClipData.Item(aText);
        return new ClipData("MultiWindow_DragDrop ", strs, item);
    }
    
    private ClipData createClipDataHtml(String aText, String aHtml) {
        String[] strs = {ClipDescription.MIMETYPE_TEXT_HTML};
        // The item holds both a plain-text form and an HTML form, and receivers may read either.
        ClipData.Item item = new ClipData.Item(aText, aHtml);
        return new ClipData("MultiWindow_DragDrop ", strs, item);
    }
    
    private ClipData createClipDataImage(String aPath, String aType) {
        String[] strs = {ClipDescription.MIMETYPE_TEXT_INTENT};
        
        Uri uri = Uri.fromFile(new File(aPath));
        Intent oSendIntent = new Intent();
        
        oSendIntent.setAction(Intent.ACTION_SEND);
        if(aType == null)
            oSendIntent.setType("image/*");
        else
            oSendIntent.setType("image/" + aType);
        oSendIntent.putExtra(Intent.EXTRA_STREAM, uri); 
        
        ClipData.Item item = new ClipData.Item(oSendIntent);
        return new ClipData("MultiWindow_DragDrop ", strs, item);
    }
        
    
    /**
     * 
     * Text mark / selected area hit testing
     */
    private ArrayList<Rect> mTextMarkRects = new ArrayList<Rect>();
    /**
     * Last selected rectangle for isSelectedArea. It starts empty, so no point counts as selected
     * until setLastSelectedRect is called.
     */
    private Rect mBaseRect = new Rect(0, 0, 0, 0);
    
    /**
     * Clears both the marked text (to an empty string, not null) and the hit-test rectangles.
     */
    public void clearLastTextMarkArea() {
        setMarkedText("");
        mTextMarkRects.clear();
    }

    public void addLastTextMarkArea(Rect aRect) {
        // Stores a copy, so later changes to the caller's Rect do not move the hit area.
        mTextMarkRects.add(new Rect(aRect));
    }

    /**
     * rectInfo packs four shorts per rectangle in left, top, right, bottom order and must hold at
     * least aCount*4 values; for example, aCount 2 reads indices 0 to 7. Any earlier rectangles
     * are replaced.
     */
    public void setLastTextMarkArea(int aCount, short[] rectInfo) {

        mTextMarkRects.clear();
        for (int i = 0; i < aCount; i++) {
            Rect rect = new Rect();
            rect.left = rectInfo[i*4];
            rect.top = rectInfo[i*4 + 1];
            rect.right = rectInfo[i*4 + 2];
            rect.bottom = rectInfo[i*4 + 3];
            mTextMarkRects.add(rect);
        }
        
        if (LOG) { CMLog.d("MWDnD", "setLastTextMarkArea count : " + mTextMarkRects.size()); }
    }

    /**
     * True if the point lies in any stored rectangle, and an empty list always gives false.
     * Rect.contains includes the left and top edges but excludes the right and bottom edges.
     */
    public boolean isTextMarkArea(int x, int y) {
        for (Rect rect : mTextMarkRects) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
    
    public void setLastSelectedRect(int left, int top, int right, int bottom) {
        mBaseRect.left = left;
        mBaseRect.top = top;
        mBaseRect.right = right;
        mBaseRect.bottom = bottom;
    }

    public boolean isSelectedArea(int x, int y) {
        return mBaseRect.contains(x, y);
    }
    
    
    
    /**
     * Renders the text at size 50 into a bitmap 65 pixels high (1.3 times the size), with the
     * baseline at 50. Text longer than 10 characters is cut to its first 9 plus "...", while a
     * 10-character text is kept whole. The width is at least 1 because Bitmap.createBitmap rejects
     * a zero width, for example for empty text.
     */
    private Bitmap createTextBitmap(String aText) {
        String text = aText;
        Paint oPaint = new Paint();
        oPaint.setTextSize(50);
        if(aText.length() > 10)
            text = aText.substring(0,9)+"...";
        float tSize = oPaint.getTextSize();
        float width = oPaint.measureText(text);
        
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)width), (int)(1.3F*tSize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, tSize, oPaint);
        
        return bitmap;
        
    }
    
    /**
     * Scales proportionally with integer division so that neither side exceeds mMaxShadowSize.
     * With a limit of 540, 1600 x 800 becomes 540 x 270, and 300 x 1000 passes the width check and
     * becomes 162 x 540. Smaller images are never enlarged.
     */
    private Point calcShadowSize(int aOrgWidth, int aOrgHeight) {
        int maxWidth = mMaxShadowSize;
        int maxHeight = mMaxShadowSize;
        
        int width = aOrgWidth;
        int height = aOrgHeight;
        
        if(width > maxWidth) {
            height = maxWidth*height / width;
            width = maxWidth;
        }
        if(height > maxHeight) {
            width = maxHeight*width / height;
            height = maxHeight;
        }
        
        Point size = new Point(width, height);
        return size;
    }
    
    /**
     * 
     * DragEvent handling
     */     
    public boolean onDragEnded(View v, DragEvent event) {
        // Only a drag this object started is cleaned up; other drags reaching this listener leave
        // the state untouched.
        if (mIsSending) {
            mIsSending = false;
            // This variant also discards the captured text and data, so startDragTextOnPDF returns
            // false until onEditCopy captures again.
            mSendingText = null;
            mSendingData = null;
            if ( LOG ) CMLog.d("MWDnD","finished sending.");
            if(mShadowBitmap != null) {
                // Recycling is deferred rather than done here, and the field is cleared at once so
                // a later drag cannot reuse the bitmap.
                arrageBitmaps(mShadowBitmap);
                mShadowBitmap = null;
            }
        }
        return false;
    }   
    
    /**
     * Same as onDragEnded, but keeps the captured text and data so they can be sent again.
     */
    public boolean onDragEndedFile(View v, DragEvent e) {
        if (mIsSending) {
            mIsSending = false;
            if ( LOG ) CMLog.d("MWDnD","finished sending.");
            if(mShadowBitmap != null) {
                arrageBitmaps(mShadowBitmap);
                mShadowBitmap = null;
            }
        }
        return false;
    }
    
    /**
     * Identical to onDragEndedFile: the captured text and data survive the drag.
     */
    public boolean onDragEndedOnTxt(View v, DragEvent e) {
        if (mIsSending) {
            mIsSending = false;
            if ( LOG ) CMLog.d("MWDnD","finished sending.");
            if(mShadowBitmap != null) {
                arrageBitmaps(mShadowBitmap);
                mShadowBitmap = null;
            }
        }
        return false;
    }
    
    /**
     * Returns true, consuming the drop, only while this object is sending; otherwise it returns
     * false.
     */
    public boolean onDropOnTxt(View v, DragEvent e) {
        if ( LOG ) CMLog.d("MWDnD","onDrop");

        if (mIsSending) {
            if ( LOG ) CMLog.d("MWDnD","Is Sending. No receive dropping. ");
            return true;
        } 
        
        // 드래그 엑션 받을 필요없는 부분
        
        return false;
    }
    
    /**
     * Always returns false; the sending state only changes the log message.
     */
    public boolean onDrop(View v, DragEvent e) {
        if ( LOG ) CMLog.d("MWDnD","onDrop");

        if (mIsSending) 
            if ( LOG ) CMLog.d("MWDnD","Is Sending. No receive dropping. ");
        
        // 드래그 엑션 받을 필요없는 부분

        return false;
    }
 
    
    /**
     * Posts the recycling to a Handler created on the calling thread, which therefore needs a
     * Looper. The bitmaps are recycled one second later, and any already recycled are skipped.
     */
    private void arrageBitmaps(final Bitmap... aBitmaps) {
        // recycle the bitmaps after a one-second delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Bitmap bm : aBitmaps) {
                    if(!bm.isRecycled())
                        bm.recycle();
                }
            }
        }, 1000);
    }

}
