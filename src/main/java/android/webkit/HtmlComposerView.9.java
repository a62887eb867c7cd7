package android.webkit;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Message;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import com.android.internal.R;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {

    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    private WebViewClassic mWebViewClassic = null;

   public boolean DEBUG = false;
    /**
     * Upper bound, in characters, that isInsertionAllowed checks htmlLength() plus the insertion
     * against.
     */
    public int mMaxHtmlLength = 100000;

    private boolean ignoreMaxLength = false;

    /**
     * Start and end of the current selection, copied into ExtractedText.selectionStart and
     * selectionEnd.
     */
    public class SelectionOffset {
        public SelectionOffset(int st_offs, int end_offs) {
            startOffset = st_offs;
            endOffset = end_offs;
        }

        public int startOffset;
        public int endOffset;
    }

    public boolean isImageSelected;
    private int imageSelectedX;
    private int imageSelectedY;
    private int mRHIResource;
    private int mXCenter;
    private int mYCenter;
    Path outLinePath;
    Path handlesPath;
    private int mTouchSlop;
    private int mContentX;
    private int mContentY;
    RectF imagetRect;
    float imgHeight;
    float imgWidth;
    int widthOfHandle;
    Rect leftTopCropHandler;
    Rect rightTopCropHandler;
    Rect leftBottomCropHandler;
    Rect rightBottomCropHandler;
    int extraRegiontoCover;
    Region region_rect_LT;
    Region region_rect_RT;
    Region region_rect_LB;
    Region region_rect_RB;

    private int lt_height;
    private int lb_height;
    private int rt_height;
    int rb_height;
    private int lt_width;

    private int lb_width;
    private int rt_width;
    int rb_width;
    Rect leftMiddleCropHandler;
    Rect rightMiddleCropHandler;
    Rect bottomMiddleCropHandler;
    Rect topMiddleCropHandler;
    Region region_rect_LM;
    Region region_rect_RM;
    Region region_rect_TM;
    Region region_rect_BM;
    int tm_height;
    private int rm_height;
    private int lm_height;
    private int bm_height;
    int tm_width;
    private int rm_width;
    private int lm_width;
    private int bm_width;
    Region region_rect_OutLine;

    public HCWHandler myHandler;

    /*
     * Checks whether the hover point lies near one of the eight resize handles of the
     * selected image outline and, if so, remembers the matching pointer icon and its centre.
     */
    private boolean isHoverPointWithinIconAreaForResizing(int contentX, int contentY) {
        // The resize hit test only runs while an image is selected; outLinePath is set up by
        // initImageResizeControls, which must have run first.
        if (true != isImageSelected) {
            return false;
        }

        RectF re = new RectF();
        outLinePath.computeBounds(re, true);
        if (DEBUG) {
            Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing getX = " + contentX + ", getY = " + contentY);
            Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing outLinePath re.left re.top re.right re.bottom " + re.left + ", " + re.top + ", " + re.right + ", " + re.bottom);
        }

        // hover tolerance around each handle
        int delta = 40;
        int xCenter = (int) ((re.left + re.right) / 2.0F);
        int yCenter = (int) ((re.top + re.bottom) / 2.0F);

        boolean nearLeft = re.left - delta <= contentX && re.left + delta >= contentX;
        boolean nearRight = re.right - delta <= contentX && re.right + delta >= contentX;
        boolean nearHCenter = xCenter - delta <= contentX && xCenter + delta >= contentX;
        boolean nearTop = re.top - delta <= contentY && re.top + delta >= contentY;
        boolean nearBottom = re.bottom - delta <= contentY && re.bottom + delta >= contentY;
        boolean nearVCenter = yCenter - delta <= contentY && yCenter + delta >= contentY;

        // Corners are tested before edge midpoints, so when the bands overlap on a small image (60
        // px wide puts the centre 30 px from each side) the corner icon wins.
        if (nearLeft && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Top");
            }
            mRHIResource = R.drawable.pointer_ic_resize_lefttop;
            mXCenter = (int) re.left;
            mYCenter = (int) re.top;
        } else if (nearRight && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Top");
            }
            // Right-top and left-bottom lie on the same diagonal, so they share one icon; left-top
            // and right-bottom share the other.
            mRHIResource = R.drawable.pointer_ic_resize_leftbottom;
            mXCenter = (int) re.right;
            mYCenter = (int) re.top;
        } else if (nearLeft && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Bottom");
            }
            mRHIResource = R.drawable.pointer_ic_resize_leftbottom;
            mXCenter = (int) re.left;
            mYCenter = (int) re.bottom;
        } else if (nearRight && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Bottom");
            }
            mRHIResource = R.drawable.pointer_ic_resize_lefttop;
            mXCenter = (int) re.right;
            mYCenter = (int) re.bottom;
        } else if (nearHCenter && nearTop) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Top-Horizontal Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_ho_center;
            mXCenter = xCenter;
            mYCenter = (int) re.top;
        } else if (nearHCenter && nearBottom) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Bottom-Horizontal Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_ho_center;
            mXCenter = xCenter;
            mYCenter = (int) re.bottom;
        } else if (nearLeft && nearVCenter) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Left-Vertical Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_vcenter;
            mXCenter = (int) re.left;
            mYCenter = yCenter;
        } else if (nearRight && nearVCenter) {
            if(DEBUG){
                Log.d("HtmlComposerView", "isHoverPointWithinIconAreaForResizing Right-Vertical Center");
            }
            mRHIResource = R.drawable.pointer_ic_resize_vcenter;
            mXCenter = (int) re.right;
            mYCenter = yCenter;
        } else {
            // The -1 values mark that no handle is under the pointer, and the method returns
            // false.
            mRHIResource = -1;
            mXCenter = -1;
            mYCenter = -1;
            return false;
        }
        return true;
    }

    private void sendEventToUpdateToolbar() {
        Message myStyleMessage = new Message();
        // This posts without checking myHandler, so the handler must be set before this is called.
        myStyleMessage.what = 1281;
        myHandler.sendMessage(myStyleMessage);
    }

    protected void sendSelectionChangeEvent(int seltype) {
        Message myHandlerMessage = new Message();
        myHandlerMessage.what = 1284;
        myHandlerMessage.arg1 = seltype;
        // The selection-change message is dropped when no handler is set.
        if (myHandler != null) {
            myHandler.sendMessage(myHandlerMessage);
        }
    }

    private void restartIMEByHtmlComposerView() {
            InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The input is restarted only when this view is the current input method target.
            if (true == imm.isActive(this)) {

                // Both composing ends are cleared before restarting, so the restarted session
                // begins with no composing range.
                mHtmlComposerInputConnection.composingStart =  -1;
                mHtmlComposerInputConnection.composingEnd = -1;
                imm.restartInput(this);
            }
       }

    public void selectBWStartAndEnd(int startX, int startY, int endX, int endY)
    {
        // Throw away this message if the system doesn't support webcores.
           if (mWebViewClassic.getNativeClass() ==0) return ;

           if(getSettings().getEditableSupport() != true) return ;

           if(DEBUG){
               Log.d("HtmlComposerView", "selectBWStartAndEnd start = ["+startX+"], startY = ["+startY+"], endX = ["+endX+"], endY = ["+endY+"]");
           }
           // The rect is built straight from the two points and is not sorted, so the start may
           // lie right of or below the end.
           Rect rect = new Rect(startX, startY, endX, endY);
           // If WebViewCore is gone, the request is silently dropped.
           if (mWebViewClassic.getWebViewCore() != null)

           mWebViewClassic.getWebViewCore().sendMessage(
                     554, rect);
    }
    
    private void setEditable(boolean awake) {
            if (mWebViewClassic.getNativeClass() ==0) return;
            if(getSettings().getEditableSupport() != true) return ;
            if (mWebViewClassic.getWebViewCore() == null) return;
            // The awake flag is sent as argument 1 or 0.
            if (awake) {
                  mWebViewClassic.getWebViewCore().sendMessage(519, 1);
            } else {
                  mWebViewClassic.getWebViewCore().sendMessage(519,0);
            }
    }
    
    private void updateactionbar() {
            if (mWebViewClassic.getNativeClass() ==0) return ;
    
            if(getSettings().getEditableSupport() != true ) return;
    
            if (mWebViewClassic.getWebViewCore() == null) return;
    //A way to send a message, possibly with obj data, to WebViewCore. 
            mWebViewClassic.getWebViewCore().sendMessage(543);
    
    }



    void initImageResizeControls(Context context, Rect r)
    {
        outLinePath = new Path();
        imagetRect = new RectF(r);

        imgHeight = Math.abs(imagetRect.top - imagetRect.bottom);
        imgWidth = Math.abs(imagetRect.left - imagetRect.right);

        // A quarter of the image width; a 200 px wide image gives 50.
        extraRegiontoCover = (int)(Math.abs(imagetRect.left - imagetRect.right)/4);
        //Left Top region of rectangle
        leftTopCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.top-widthOfHandle, (int)imagetRect.left, (int)imagetRect.top);
        // Right top region of rectangle
        rightTopCropHandler = new Rect((int)imagetRect.right, leftTopCropHandler.top, (int)imagetRect.right+widthOfHandle, leftTopCropHandler.bottom);
        //Left bottom region of rectangle
        leftBottomCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.bottom, (int)imagetRect.left, (int)imagetRect.bottom+widthOfHandle);
        //Right bottom region of rectangle
        rightBottomCropHandler = new Rect((int)imagetRect.right, (int)imagetRect.bottom, (int)imagetRect.right+widthOfHandle, (int)imagetRect.bottom+widthOfHandle);

        // This is the centre of the image rect for non-negative coordinates; left 100 and width
        // 200 give x 200. selectedImageOutlineRectUpdate later uses this point to look the image
        // up again.
        imageSelectedX = Math.abs(leftTopCropHandler.right) + (int)imgWidth/2;
        imageSelectedY = Math.abs(leftTopCropHandler.bottom) + (int)imgHeight/2;

        //Left middle region of rectangle
        leftMiddleCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)(imagetRect.top+(imgHeight-widthOfHandle)/2), (int)(imagetRect.left), (int)(imagetRect.top+(imgHeight+widthOfHandle)/2));
        //Right middle region of rectangle
        rightMiddleCropHandler = new Rect((int)(imagetRect.right), (int)(imagetRect.top+(imgHeight-widthOfHandle)/2), (int)imagetRect.right+widthOfHandle, (int)(imagetRect.top+(imgHeight+widthOfHandle)/2));
        //Top middle region of rectangle
        topMiddleCropHandler = new Rect((int)(imagetRect.left+(imgWidth-widthOfHandle)/2), (int)imagetRect.top-widthOfHandle, (int)(imagetRect.left+(imgWidth+widthOfHandle)/2), (int)(imagetRect.top));
        //Bottom middle region of rectangle
        bottomMiddleCropHandler = new Rect((int)(imagetRect.left+(imgWidth-widthOfHandle)/2), (int)(imagetRect.bottom), (int)(imagetRect.left+(imgWidth+widthOfHandle)/2), (int)imagetRect.bottom+widthOfHandle);

        lt_height = Math.abs(leftTopCropHandler.top-leftTopCropHandler.bottom);
        lt_width = Math.abs(leftTopCropHandler.left-leftTopCropHandler.right);
        rt_height = (Math.abs(rightTopCropHandler.top-rightTopCropHandler.bottom));
        rt_width = (Math.abs(rightTopCropHandler.left-rightTopCropHandler.right));
        lb_height = (Math.abs(leftBottomCropHandler.top-leftBottomCropHandler.bottom));
        lb_width = (Math.abs(leftBottomCropHandler.left-leftBottomCropHandler.right));
        rb_height = (Math.abs(rightBottomCropHandler.top-rightBottomCropHandler.bottom));
        rb_width = (Math.abs(rightBottomCropHandler.left-rightBottomCropHandler.right));

        tm_height = (Math.abs(topMiddleCropHandler.top-topMiddleCropHandler.bottom));
        tm_width = (Math.abs(topMiddleCropHandler.left-topMiddleCropHandler.right));
        rm_height = (Math.abs(rightMiddleCropHandler.top-rightMiddleCropHandler.bottom));
        rm_width = (Math.abs(rightMiddleCropHandler.left-rightMiddleCropHandler.right));
        lm_height = (Math.abs(leftMiddleCropHandler.top-leftMiddleCropHandler.bottom));
        lm_width = (Math.abs(leftMiddleCropHandler.left-leftMiddleCropHandler.right));
        bm_height = (Math.abs(bottomMiddleCropHandler.top-bottomMiddleCropHandler.bottom));
        bm_width = (Math.abs(bottomMiddleCropHandler.left-bottomMiddleCropHandler.right));
       
        hideSoftKeyboardForHtmlComposer();

        // The paths and regions are new objects on every init; the calls that follow fill them.
        handlesPath = new Path();
        resetAndCreateOutlinePath();
        resetAndRecreateHandlesPath();

        region_rect_OutLine = new Region();
        //Left Top region of rectangle
        region_rect_LT = new Region();
        //Left bottom region of rectangle
        region_rect_LB = new Region();
        //Right top region of rectangle
        region_rect_RT = new Region();
        //Right bottom region of rectangle
        region_rect_RB = new Region();
        //Top middle region of rectangle
        region_rect_TM = new Region();
        //Left middle region of rectangle
        region_rect_LM = new Region();
        //Right middle region of rectangle
        region_rect_RM = new Region();
        //Bottom middle region of rectangle
        region_rect_BM = new Region();
        updateRegions();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // -1 marks that no content touch position has been recorded yet.
        mContentX = -1;
        mContentY = -1;
    }

    public void outlineDrawRect(Context context, Rect r){

        // The previous selection is cleared and pending composing text is committed before the
        // resize controls are rebuilt for the new rect.
        clearImageSelection();
        mHtmlComposerInputConnection.finishComposingText();
        initImageResizeControls(context, r);
        RectF mRect = new RectF();
        outLinePath.computeBounds(mRect, true);
         if(DEBUG){
        Log.i("HtmlComposerView", "after init outline Rect path : left= " + mRect.left + " top= " + mRect.top + " right= " + mRect.right + " bottom=" +mRect.bottom );
         }
        RectF mHandleRect = new RectF();
        handlesPath.computeBounds(mHandleRect, true);
         if(DEBUG){
        Log.i("HtmlComposerView", "after init outline Rect path : left= " + mHandleRect.left + " top= " + mHandleRect.top + " right= " + mHandleRect.right + " bottom=" +mHandleRect.bottom );
         }

        getSelectionOffsetImage(r, outLinePath, handlesPath);

     }

    public void delayedUpdateOutlineDrawRect(){
        Message myhandaleMessage = new Message();
        myhandaleMessage.what = 1283;
        if ( myHandler != null ){
            // Posts message 1283 after 50 ms; nothing is sent when no handler is set.
            myHandler.sendMessageDelayed(myhandaleMessage, 50); // Delayed 50ms
        }
    }

    public void updateOutlineDrawRect(Rect r){

        outlineDrawRect(mContext, r);
    }

    private void selectedImageOutlineRectUpdate(){

        // A -1 coordinate means no image centre has been recorded, so there is nothing to look up.
        if(isImageSelected && (imageSelectedX != -1) && (imageSelectedY != -1))
        {
            Rect r = getImageSize(imageSelectedX, imageSelectedY);
            // A -1 on any side means no image rect was found; the current outline is then left
            // unchanged.
            if(r.left != -1 && r.right!= -1 && r.top!= -1 && r.bottom!= -1){
                updateOutlineDrawRect(r);
            }
        }

       return;
    }


    private void onAlignSelectedImageOutlineRectUpdate(){

        if(isImageSelected )
        {
            Rect r = getSelectedImageRect();
            if(r.left != -1 && r.right!= -1 && r.top!= -1 && r.bottom!= -1){
                updateOutlineDrawRect(r);
            }
        }
    }

    private int getCurrentOutlineHeight(){
        return ((int)Math.abs(imagetRect.top - imagetRect.bottom));
    }

    private int getCurrentOutlineWidth(){
        return ((int)Math.abs(imagetRect.left - imagetRect.right));
    }

    private float getCurrentOutlineBottom(){
        return imagetRect.right;
    }

    private float getCurrentOutlineRight(){
        return imagetRect.bottom;
    }


    /**
     * Returns true when inserting this many characters keeps htmlLength() within mMaxHtmlLength;
     * ignoreMaxLength skips the check entirely.
     */
    private boolean isInsertionAllowed(int length){
        if (ignoreMaxLength)
        {
            return true;
        }
        int curHtmlLength = htmlLength();
        // With a selection (type 1) the selected text will be replaced, so its length is
        // subtracted. With 99990 current, 20 selected and 25 inserted, the total is 99995 and is
        // allowed.
        if (selectedType() == 1) {
            //selection is made
              String selectedText = getSelectedText();

             if (selectedText != null) {
                 int selectedTextLength = selectedText.length();
                 curHtmlLength = curHtmlLength - selectedTextLength;
             }
        }
        curHtmlLength += length;

        // The limit is inclusive: reaching exactly mMaxHtmlLength is still allowed.
        if (curHtmlLength > mMaxHtmlLength){
            return false;
        }
        else{
            return true;
        }
    }

    private void updateInputMethodExtractText() {

        ExtractedText extractedText = new ExtractedText();
        extractedText.text = getPlainText();
        // Null plain text means there is no content, so the input method is not updated.
        if (extractedText.text == null) return; // no update when no content

        // Partial offsets of -1 tell the input method that the whole text is replaced rather than
        // a sub-range.
        extractedText.partialEndOffset = -1;
        extractedText.partialStartOffset = -1;
        extractedText.flags = 0;
        extractedText.startOffset = 0;

        SelectionOffset selectionOffset = getSelectionOffset();
        extractedText.selectionStart = selectionOffset.startOffset;
        extractedText.selectionEnd = selectionOffset.endOffset;

        Log.d("HtmlComposerView", "getExtractedText ");
        // peekInstance can return null when no input method manager exists yet, hence the null
        // check.
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (null != imm && imm.isActive(this)) {
            imm.updateExtractedText(this, 0, extractedText);
        }

    }

}
