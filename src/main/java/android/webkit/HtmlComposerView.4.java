package android.webkit;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.MetaKeyKeyListener;
import android.text.method.QwertyKeyListener;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener
{
	//classic
	private WebViewClassic mWebViewClassic = null;
	private HtmlComposerInputConnection mHtmlComposerInputConnection;
	public HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener mHtmlComposerViewCursorHandlerListener;
	//Debugging
	public boolean DEBUG = false;
	private boolean isViewInFocus = false;
	
	private SelectionUIPasteListener mPasteListener = null;
	private boolean mShiftKeyIsPressed = false;
	//composerTextMethod (Host Side)
	private QwertyKeyListener mQwertyInput = null;
	
	//composerTextMethod (Host Side)
	private int prevlen = 0;
	private SpannableStringBuilder spanComposerText = null;
	
	public String textSelected;
	public boolean isImageSelected;
	
	/**
	 * Drag Event handling
	 */
	@Override
    public boolean onDragEvent (DragEvent event) {
    	boolean bRet = false;
        int action = event.getAction();
        switch (action) 
        {
	    case DragEvent.ACTION_DRAG_STARTED: 
	    	{
	    		 bRet = true;
	    		 Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_STARTED");
	             if(!isFocused()) //skip
	             {
	             	resetSelection(); //Not selectables
	             	break;
	             }
	             String selection =  getSelectedText();  
	             if(selection!=null)
	             {	           
	            	 saveSelection();
	            	 setCursorFromRangeSelection();
	            
	             }
	         	float Xvalue = event.getX();
	         	float Yvalue = event.getY();
	         	if((mWebViewClassic != null) && (mWebViewClassic.getWebViewCore() !=null))
	         	{
	         		mWebViewClassic.getWebViewCore().sendMessage(540, 
						mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
						mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
	         	}
	            break;
	    	}
		    case DragEvent.ACTION_DRAG_ENTERED:
		    {
		    	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_ENTERED");
		    	if(!isFocused())
		    		this.requestFocus();
		    		bRet = true;
		    		break;
		    }
		    case DragEvent.ACTION_DRAG_EXITED:
		    	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_EXITED");
		    	bRet = true;
		    	break;
		    case DragEvent.ACTION_DRAG_LOCATION: 
	    	{
	    		Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_LOCATION");
	    		float Xvalue = event.getX();
	    		float Yvalue = event.getY();
	   
	         	if((mWebViewClassic != null) && (mWebViewClassic.getWebViewCore() !=null))
	         	{
	         		mWebViewClassic.getWebViewCore().sendMessage(540, 
	         			mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
	         			mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
	         		textChangedForWatcher(false);
	         	}
	    		bRet = true;
	        	break;
	    	}
		    case DragEvent.ACTION_DROP: 
		    	{
		    		Log.d("HtmlComposerView", "DragEvent.ACTION_DROP");
		    		
		    		bRet = true;
		    		float Xvalue = event.getX();
		    		float Yvalue = event.getY();


		    		// Gets the item containing the dragged data
		    		String pasteData = null;
		    		String pasteHTML = null;
		    		String pasteImage = null;
		    		ClipData dragData = event.getClipData();
		    		ClipDescription description = dragData.getDescription();

		    		// Gets the text data from the item.
		    		final int itemCount = dragData.getItemCount();

		    		for(int itemIdx = 0; itemIdx < itemCount; itemIdx ++)
		    		{
		    			ClipData.Item item = dragData.getItemAt(itemIdx);		    			
		    			if(item != null) { 

		    				if (item.getHtmlText() != null) 
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP HTML");
		    					StringBuffer pasteTextHTML = new StringBuffer(item.getHtmlText());

		    					if(null == pasteHTML)
		    					{
		    						pasteHTML = pasteTextHTML.toString();
		    					}
		    				} 
		    				else if (item.getText() != null) 
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP TEXT");
		    					StringBuffer pasteTextData = new StringBuffer(item.getText());

		    					if(null == pasteData)
		    					{
		    						pasteData = pasteTextData.toString();
		    					}
		    				} 
		    				else if (item.getIntent() != null)
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP INTENT");
		    					Intent intent = item.getIntent();
		    					String mimeType = intent.getType();
		    					Uri uri = null;

		    					if ((mimeType != null) && (true == mimeType.startsWith("image/"))) 
		    					{
		    						Bundle extras = intent.getExtras();
		    						uri = (Uri)extras.get(Intent.EXTRA_STREAM);
		    					}

		    					if (uri != null) 
		    					{
		    						pasteImage = uri.toString();
		    					}
		    				} 
		    				else if (item.getUri() != null)
		    				{
		    					Log.d("HtmlComposerView", "DragEvent.ACTION_DROP URI");
		    					Uri uri = item.getUri();

		    					if(true != uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) //Not a content scheme: ask the URL for its type
		    					{
		    						String mimeTypeStr = null;
		    						String stringUri = uri.toString();
		    						URL url;

		    						try 
		    						{
		    							url = new URL(stringUri);
		    							URLConnection connection = url.openConnection(); 
		    							mimeTypeStr = connection.getContentType();
		    						} 
		    						catch (MalformedURLException e)
		    						{
		    							e.printStackTrace();
		    						} 
		    						catch (IOException e)
		    						{
		    							e.printStackTrace();
		    						}

		    						if((mimeTypeStr != null) && (true == mimeTypeStr.startsWith("image/")))
		    						{
		    							pasteImage = stringUri;
		    						}
		    					}
		    					else //Content scheme: rely on the clip description
		    					{
		    						if ((description != null) && (true == description.hasMimeType("image/*")))
		    						{
		    							pasteImage = uri.toString();
		    						}
		    					}
		    				}
		    			}
		    		}

		    		//HTML has the highest priority, then plain text, then an image
		    		if(null != pasteHTML)
		    		{
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			execEditorCommand("InsertHtml", pasteHTML);
		    		}
		    		else if(null != pasteData)
		    		{
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			pasteData = HtmlComposerViewUtils.escapeCharacterToDisplay(pasteData);
		    			execEditorCommand("InsertHtml", pasteData);
		    		}
		    		else if(null != pasteImage)
		    		{
		    			dropTheDraggedText(mWebViewClassic.viewToContentDimension(Math.round(Xvalue)), 
		    					mWebViewClassic.viewToContentDimension(Math.round(Yvalue)));
		    			insertImageWithResizing(pasteImage);
		    		}
		    		 sendEventToUpdateToolbar();
		    	break;
		    }
	        case DragEvent.ACTION_DRAG_ENDED: 
	        {
	        	Log.d("HtmlComposerView", "DragEvent.ACTION_DRAG_ENDED");
	        	bRet = true;
	        	break;
	        }
		}
		return bRet;       
     }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		Log.d("HtmlComposerView", "onFocusChanged " + gainFocus);
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    	isViewInFocus = gainFocus;
    	if (!gainFocus) {  
    		isSelectionset = false;
    		if (true == bShowSingleCursorHandler) {
    			Log.d("HtmlComposerView", "onFocusChanged To hide Cursor handler");
    			hideSingleCursorHandler();
    			mHtmlComposerViewCursorHandlerListener.isVisibleCursorHandler(View.INVISIBLE);
    			bSCHvisibleonFocus = false;
    		}
    		DoClearImageSelection();	
    		UpdateRichTextToolbar(true);
    	} else {
    		getWebClipboard().setPasteListener(mPasteListener);
    		getWebClipboard().updateClipboardUI();
    		if( bLastSoftKeyPadStateShowing == true)
    		{
    			displaySoftKeyboardForHtmlComposer();
    		}    		
    		if (getBodyHTML() != null && AccessibilityManager.getInstance(getContext()).isEnabled())
    		{
    			Log.d("HtmlComposerView", "onFocus calling invokeTexttoSpeech()");
    			invokeTexttoSpeech(15);
    		}
    	}     
        setCaretForEdit(gainFocus);
        drawSelectionControl(false);

        if (true == isContextMenuVisible) {
			isContextMenuVisible = false;
			mWebViewClassic.clearActionModes();

		}
    }
    
	protected boolean bShowSingleCursorHandler;
	protected boolean bSCHvisibleonFocus;
	protected boolean isContextMenuVisible;	
	
	
    @Override
	public boolean onHoverEvent(MotionEvent event) {	
	boolean bRet = true;
	boolean hasHoveringFeature = getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui");
	try{
		if (hasHoveringFeature) {
			if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_ENTER");
				PointerIcon.setHoveringSpenIcon(2,-1);
				int contentX = (int) event.getX();
		        int contentY = (int) event.getY();
				if(!isHoverPointWithinIconAreaForResizing(contentX, contentY)) {
					if (DEBUG) Log.d("HtmlComposerView", "onHoverEvent false == isHoverPointWithinIconAreaForResizing");
						return bRet;
		        }
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_EXIT");
				PointerIcon.setHoveringSpenIcon(1,-1);
				mRHIResource = -1;
				mXCenter = -1;
				mYCenter = -1;
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
				Log.d("HtmlComposerView","onHoverEvent ACTION_HOVER_MOVE");
				int contentX = (int) event.getX();
		        int contentY = (int) event.getY();
				if (true == isHoverPointWithinIconAreaForResizing(contentX, contentY)) {	
					if (DEBUG) Log.d("HtmlComposerView", "onHoverEvent true == isHoverPointWithinIconAreaForResizing");
					getHoverPopupWindow().show(3);
				} else {
					getHoverPopupWindow().dismiss();
					return bRet;
				}
			}
		}
	} catch (RemoteException e) { }
	
	bRet = super.onHoverEvent(event);
	return bRet;
}

    
    private boolean isSelectionset;
    private int mCurSelStart;
    private int mCurSelEnd;
    private int mRHIResource;
    private int mXCenter;
	private int mYCenter;  
	private boolean bLastSoftKeyPadStateShowing;
	/** To disable key functionality after long press on key
	 * */
	private boolean mKeyIsLongPressed = false;
	private boolean mSymKeyIsPressed = false;

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
    	if (DEBUG) Log.d("HtmlComposerView", "HtmlComposerView onKeyLongPress" + event);
		mKeyIsLongPressed = true;
		return super.onKeyLongPress(keyCode, event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (DEBUG)
			Log.d("HtmlComposerView", "htmlcompor onKeyDown " + event);
    	if ((true == mKeyIsLongPressed) && (1 < event.getRepeatCount())) {
			mKeyIsLongPressed = false;
		}
    
        event.startTracking();  // trigger long press processing
        
        /*SYM Key handling*/
        if (((keyCode == KeyEvent.KEYCODE_COMMA) ||
        		(keyCode == KeyEvent.KEYCODE_SPACE)) && (event.isAltPressed() || 
        				MetaKeyKeyListener.META_ALT_ON == 
        					MetaKeyKeyListener.getMetaState(spanComposerText))) {
        	mSymKeyIsPressed = true;
        } else if (keyCode == KeyEvent.KEYCODE_SYM) {
			mSymKeyIsPressed = true;
		}
        
    	switch (keyCode)
    	{
		    case KeyEvent.KEYCODE_SHIFT_LEFT:
		    case KeyEvent.KEYCODE_SHIFT_RIGHT:
		    	mShiftKeyIsPressed = true;
		    	
            default:
                //mirror the text before the cursor into the local buffer
                mCurSelStart = 0;
            	mCurSelEnd = 0;  
            	String selectedCharFirst = null;
                 
            	String spannableString = ((CharSequence)mHtmlComposerInputConnection.getTextBeforeCursor(15, 0)).toString();   
            	char[] restoredHistoryStrings = spannableString.toCharArray();
            	spanComposerText.clear();
            	spanComposerText.insert(0, spannableString);
            	prevlen = spanComposerText.length();
            	mCurSelStart = prevlen;
                mCurSelEnd = prevlen;
                
                if((mCurSelStart>=0)&& (mCurSelEnd>=0))
			    {
			    	Selection.setSelection(spanComposerText, mCurSelStart, mCurSelEnd);	         	
			    }
                if (mCurSelEnd >= 1) {
     			   selectedCharFirst = ((CharSequence)spanComposerText.subSequence(mCurSelEnd-1, mCurSelEnd)).toString();		        			   
                }
               if ((mQwertyInput != null) && mQwertyInput.onKeyDown(this, spanComposerText, keyCode, event)) 
               {
                   int newlen = spanComposerText.length();
                   int diff = newlen - prevlen;
                   
                   if(diff !=0)
                   {
                   clearComposingSelection();
                   }   
                  
                   if (diff > 0) {
                	   if (selectedCharFirst != null) {
                		   String selectedChar_first_next = ((CharSequence)spanComposerText.subSequence(mCurSelEnd-1, mCurSelEnd)).toString();
                		   if (selectedCharFirst.compareTo(selectedChar_first_next) != 0) {
                			   commitInputMethodText("", 1);
                			   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd-1,(mCurSelEnd + diff)).toString());     
                   	    	   drawSelectionControl();                   	    	   
                		   } else {
                			   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd,(mCurSelEnd + diff)).toString());     
                   	    	   drawSelectionControl();
                		   }
                	   } else {
                        execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelEnd,(mCurSelEnd + diff)).toString());     
            	    	drawSelectionControl();
                	   }
            	    	mCurSelStart = mCurSelStart + diff;
            	    	mCurSelEnd = mCurSelEnd + diff;
                   }
                   else if(diff < 0){
                	   execEditorCommand("InsertText", spanComposerText.subSequence( mCurSelStart,(mCurSelStart + 1)).toString());     
           	    	   drawSelectionControl();
           	    	   mCurSelStart++;
           	    	   mCurSelEnd++;
                   }
                   if(diff != 0)
	               {
                	   mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute(); 
                   }

                   return true;
               }
               return super.onKeyDown(keyCode,event);
	        case KeyEvent.KEYCODE_DPAD_CENTER :
		    	return true;
		    case KeyEvent.KEYCODE_FORWARD_DEL:
	    		execEditorCommand("DeleteForward", null);
    	    	drawSelectionControl();    	    	
	    		return true;
	        case KeyEvent.KEYCODE_DEL:
		    	boolean result = super.onKeyDown(keyCode,event);
		    	
		    	mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute(); 
				textChangedForWatcher(true);
	    		return result;     //Handling Cursor handles for Backspace
		    case 221: // clipboard key
		    	getWebClipboard().launchClipboardUI();
				return true;
		}
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	boolean bRet = false;
    	if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
        	if(getWebClipboard().isShowing()){
        		Log.v("HtmlComposerView", " onKeyPreIme-dismiss Clipboard ");
        		bRet = true;
        		getWebClipboard().dismissClipboardUI();
        		hideSoftKeyboardForHtmlComposer();
        	}
        }
		return bRet;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	if (DEBUG)
			Log.d("HtmlComposerView", "htmlcompor onKeyUp " + event);
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_SHIFT_LEFT:
        	case KeyEvent.KEYCODE_SHIFT_RIGHT:
		    	mShiftKeyIsPressed = false;
		    	break;
		    case KeyEvent.KEYCODE_DPAD_CENTER :
		    	return true;
		    case KeyEvent.KEYCODE_FORWARD_DEL:
		    	return true;
		    case KeyEvent.KEYCODE_DEL:
			
               if(isImageSelected==true)
               {
            	   Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection due to image delete");
            	   //Send event for image delete to speak out the deleted text
            	   if (AccessibilityManager.getInstance(getContext()).isEnabled())
            	   {
            		   textSelected = "image";        				            		   
            		   Log.d("HtmlComposerView", "HtmlComposerView  --- Calling cleaselection due to image delete");
    				   invokeTexttoSpeech(android.R.id.cut);
            	   }
            		   
            	   clearImageSelection();
            	   mWebViewClassic.mImageCopyInfo = null;
               }
               else
            	   return super.onKeyUp(keyCode,event);
		    default:
		    	 break;
		}
        if((mCurSelStart>=0)&& (mCurSelEnd>=0))
	    {
	    	Selection.setSelection(spanComposerText, mCurSelStart, mCurSelEnd);	         	
	    }
       if ((mQwertyInput != null) && mQwertyInput.onKeyUp(this, spanComposerText, keyCode, event)) {
            return true;
        }
    	return super.onKeyUp(keyCode,event);
    }
    
    
   @Override
    public boolean onTouchEvent(MotionEvent ev) { 
	   float x = ev.getX();
       float y = ev.getY();
       int contentX = getContentX((int) x);
       int contentY = getContentY((int) y);
       
       int nRawX = (int) ev.getRawX();
       int nRawY = (int) ev.getRawY();
      
       boolean bRet = false;
       int action = ev.getAction();
       Log.d("HtmlComposerView", "onTouchEvent  MotionEvent Action = "+ action);
		
				
      if (false == hasFocus() && true == isTouchedOutside(contentX, contentY)) {
    	  Log.d("HtmlComposerView", "hasFocus() == false && isTouchedOutside() == true");
    	  return bRet;
      }	
      bRet = handle_onTouchEvent(action, contentX, contentY, nRawX, nRawY);
      if (false == bRet) {
    	Log.v("HtmlComposerView","onTouchEvent ret == false");
		bRet = super.onTouchEvent(ev);
		if ((MotionEvent.ACTION_UP == action) && (true == isImageSelected) && 
			(selectedType() == 0)) {
				Log.v("HtmlComposerView", "onTouchEvent After MotionEvent.ACTION_UP, selection is caret!!");
				clearImageSelection();
				invalidate();
				setCaretForEdit(true); 
		}
	}
      return bRet;
    }
}
