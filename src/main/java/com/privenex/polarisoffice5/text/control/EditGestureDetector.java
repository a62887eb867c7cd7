/*
 * Turns Android gesture callbacks into editing actions on an EditCtrl. Taps place the cursor, show
 * the soft keyboard or show a popup. Long press and double tap select a word. Drags move whichever
 * selection handle is held and auto-scroll near the view edges, and flings scroll the text. Every
 * callback works through the shared m_Edit reference and the parent's show mode, which limits
 * several gestures in find and replace modes (and, for long press and double tap, TTS mode). The
 * m_bAfterFling flag links onDown to onSingleTapConfirmed, so a tap that only stopped a running
 * fling does not also move the cursor.
 */
package com.privenex.polarisoffice5.text.control;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.polarisoffice5.text.manager.TEConstant;

/**
 * Unqualified constants such as TYPE_SHOW_FIND_MODE and SIZE_AUTOSCROLL_GAP come from the
 * implemented TEConstant interfaces.
 */
public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener implements TEConstant.Type, TEConstant.Size, TEConstant.Flag{

    EditCtrl 	m_Edit 		    = null;
	/**
	 * Set when a down stops a running fling, and cleared by the next onSingleTapConfirmed, which
	 * then ignores that tap.
	 */
	private boolean m_bAfterFling = false;
	
	public EditGestureDetector(EditCtrl aEdit) {
		m_Edit		= aEdit;
    }

    @Override
    public boolean onDown(MotionEvent evt) {
    	// The fling is stopped on the down itself, before the gesture is known to be a tap, so
    	// scrolling halts immediately.
    	if(!m_Edit.isFlingFinished()){
			m_Edit.stopFling();
			m_bAfterFling = true;
		}
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent evt) {
    	m_Edit.setFlingFlag(false);
        return false;      
    }

    //fling
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
           float velocityY) {
    	
		m_Edit.dismissPopup();
		
		if(!m_Edit.isSelectionChanged()){
			// The Y velocity is negated and truncated, so a downward fling of 1500.7 px/s passes
			// -1500. No flick happens while isSelectionChanged reports true.
			m_Edit.flickProcess((int)-velocityY);
		}
        return true;
    }
    
	//tap
	@Override
	public boolean onSingleTapConfirmed(MotionEvent evt) {
		if(m_bAfterFling) {
			m_bAfterFling = false;
			// Returns false, the value just cleared, without touching the selection or the
			// keyboard.
			return m_bAfterFling;
			
		}else if(m_Edit.getActParent().getShowMode() != TYPE_SHOW_FIND_MODE && m_Edit.getActParent().getShowMode() != TYPE_SHOW_REPLACE_MODE) {
		    
			// With a non-empty range, a tap on either selection edge shows the popup and keeps the
			// selection. A tap elsewhere collapses the selection to the touched offset.
			if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0) {
                m_Edit.hideDictionaryPanel();
				
				if(m_Edit.isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()) 
					||m_Edit.isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY())) {
    				m_Edit.showToastPopup(evt.getX(), evt.getY());
    				return false;
				}else {
					m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY()));
					if(m_Edit.isToastpopupShowing() || m_Edit.isMorepopupShowing()){
                        m_Edit.dismissPopup();
					}
				}
			}
			
			// In view mode 1 or 2 the tap ends here, after any selection collapse above, so the
			// cursor and keyboard are left alone.
			if(m_Edit.getActParent().getViewMode() == 1 || m_Edit.getActParent().getViewMode() == 2) return false;
			m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY()));
			// When the keyboard is up, a visible cursor gets the popup (and loses focus unless
			// this is the text editor instance), while a hidden cursor is just made visible and
			// redrawn. Otherwise the keyboard is shown.
			if(m_Edit.isShowSoftKey()){
				if(m_Edit.isShowCursor()){					
					m_Edit.showToastPopup(evt.getX(), evt.getY());
					if (!m_Edit.isTexteditorInstance()){
                        m_Edit.clearFocus();
					}
				}else{
                    m_Edit.setShowCursor(true);
                    m_Edit.invalidate();
				}			
			}else{
				m_Edit.showSoftKeyboard();
			}			
			
		}else {
			// In find or replace mode, only a tap on a selection edge shows the popup, and focus
			// always returns to the find field.
			if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0) {
				if(m_Edit.isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()) 
					|| m_Edit.isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY())) {
    				m_Edit.showToastPopup(evt.getX(), evt.getY());
				}
			}
			m_Edit.getActParent().requestFocusFindeEditText();
		}
		return false;
	}
	
	//long press
	@Override
	public void onLongPress(MotionEvent e) {
	    
		if(m_Edit.getActParent().getShowMode() != TYPE_SHOW_FIND_MODE && m_Edit.getActParent().getShowMode() != TYPE_SHOW_REPLACE_MODE && m_Edit.getActParent().getShowMode() != TYPE_SHOW_TTS_MODE) {
			
			boolean isSelection = (m_Edit.getSelectEnd() - m_Edit.getSelectBegin() != 0) ? true : false;
			boolean isMW =  (!MultiWindowWrapper.getInstance().isNormalWindow(m_Edit.getActParent())) ? true : false;
			boolean isSelectionArea = false;
			
			MWDnDOperator oMWDnD = m_Edit.getActParent().getMWDnD();
			// isTextMarkArea is queried only in multi-window with an operator present. Otherwise
			// isSelectionArea stays false, so the drag branch below never runs with a null oMWDnD.
			if(oMWDnD != null && isMW) {
				isSelectionArea = oMWDnD.isTextMarkArea((int)e.getX(), (int)e.getY());
			}
			
			// A long press on marked text in multi-window registers that text as a copy and starts
			// dragging it from m_Edit.
			if (isSelection && isMW && isSelectionArea) {
				oMWDnD.preoccupyOnEditCopy();
				oMWDnD.onEditCopy(-1, -1, m_Edit.getMarkedString(), null, -1);
				oMWDnD.startDragText(m_Edit, null);
            } else {
                // In every other case the long press selects the word under the finger, like a
                // double tap.
                m_Edit.setIsLongTapEvent(true);
                m_Edit.setSelectWord((int)e.getX(), (int)e.getY());
                if (m_Edit.getSelectEnd() - m_Edit.getSelectBegin() != 0) { // 문자 선택을 했으면 팝업창 보이기
                        m_Edit.showDelayToastPopup();
                }
            }
        }
	}

	//double tap
	@Override
	public boolean onDoubleTap(MotionEvent evt) {
		if(m_Edit.getActParent().getShowMode() == TYPE_SHOW_FIND_MODE || m_Edit.getActParent().getShowMode() == TYPE_SHOW_REPLACE_MODE || m_Edit.getActParent().getShowMode() == TYPE_SHOW_TTS_MODE) return true;
		
		m_Edit.setSelectWord((int)evt.getX(), (int)evt.getY());
        // The selected word is sent to the dictionary only when the word selection is non-empty.
        if(m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd()) != null && m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd()).length() > 0) {
            String strCurWord = m_Edit.getText().toString().substring(m_Edit.getSelectionStart(), m_Edit.getSelectionEnd());
            m_Edit.sendDictionaryMessage(strCurWord);
		}		
		return true;
	}
	
	//double tap event
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Acts only on the second tap's release, so the popup appears after the double-tap word
		// selection has been made.
		if(e.getAction() == MotionEvent.ACTION_UP) {		
			if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() != 0) {
				m_Edit.showToastPopup(e.getX(), e.getY(), 100);
			}
        }		
		return false;
	}
	
	//Scroll
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {		
		m_Edit.setIsScrolling(true);		
		
		int nStart	= 0;
		int nEnd	= 0;
		
		int nLineHeight		= m_Edit.getLineHeight();
		Layout tLayout = m_Edit.getLayout();
		// With no layout the scroll ends here, though the scrolling flag stays set.
		if(tLayout == null) return false;
		
		if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0) {
			
			if(m_Edit.getShowMode() == TYPE_SHOW_FIND_MODE || m_Edit.getShowMode() == TYPE_SHOW_REPLACE_MODE) 
				return false;
			
			nStart	= m_Edit.getSelectBegin();
			nEnd	= m_Edit.getSelectEnd();			
			if(m_Edit.isSelStartDown()) {
				if(tLayout.getLineForOffset(m_Edit.getSelectBegin()) ==0) {
					nStart		= m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 17 - 10 - (nLineHeight/2));
				}else {
					nStart		= m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 17 + 10 + (nLineHeight/2));
				}
				
				// Clamping to end-1 keeps at least one character selected, and selDownChange is
				// called when the handles would cross.
				if(nStart >= nEnd) {
					nStart = nEnd - 1;
					m_Edit.selDownChange();
				}		
				m_Edit.setSelection(nStart, nEnd);
			}else if(m_Edit.isSelEndDown()){
				Rect rtScrollBounds = new Rect();	
				
				m_Edit.getDrawingRect(rtScrollBounds);				
				
				// The offset is added only when the end is on the last or second-to-last line of a
				// multi-line text that is scrolled (drawing rect top not 0). Otherwise it is
				// subtracted.
				if((tLayout.getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-1 || tLayout.getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-2)
						&& (m_Edit.getLineCount() != 1) && rtScrollBounds.top != 0)
					nEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 17 + 10 + (nLineHeight/2));
				else
					nEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 17 - 10 - (nLineHeight/2));
				
				// Mirrors the start-handle clamp, keeping the end at least one past the start.
				if(nEnd <= nStart) {
					nEnd = nStart + 1;
					m_Edit.selDownChange();
				}
				
				m_Edit.setSelection(nStart, nEnd);					
			}						
		}else {
				// With no selection, only an end-handle drag moves the cursor, using the same
				// line-based offset rule on the cursor's own line.
				nStart	= m_Edit.getSelectBegin();
				if(m_Edit.isSelEndDown()) {
					Rect rtScrollBounds = new Rect();	
					
					m_Edit.getDrawingRect(rtScrollBounds);
					
					if((tLayout.getLineForOffset(nStart) == m_Edit.getLineCount()-1 || tLayout.getLineForOffset(nStart) == m_Edit.getLineCount()-2)
							&& (m_Edit.getLineCount() != 1) && rtScrollBounds.top != 0)
						nStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 17 + 10 + (nLineHeight/2));
					else
						nStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 17 - 10 - (nLineHeight/2));
					
					m_Edit.setSelection(nStart);
				}
		}
				        
        Rect 	rcApp = new Rect();
        
        // The global visible rect is in screen coordinates, matching getRawY, so edge detection
        // works wherever the view sits.
        m_Edit.getGlobalVisibleRect(rcApp);
        Rect rtScrollBounds = null; 
        
        if(m_Edit.getSelectEnd() != m_Edit.getSelectBegin()) {
            if(m_Edit.isSelEndDown() || m_Edit.isSelStartDown()) {
                // auto-scroll by one line when dragging a handle near the top or bottom edge
                if(e2.getRawY() > rcApp.bottom-SIZE_AUTOSCROLL_GAP && tLayout.getLineForOffset(m_Edit.getSelectEnd()) != m_Edit.getLineCount()-1) {
                    rtScrollBounds = new Rect();
                    m_Edit.getDrawingRect(rtScrollBounds);
                    
                    // Scrolls down one line only if that stays within getScrollHeight, then
                    // returns either way so the top-edge check is skipped.
                    if((rtScrollBounds.bottom + nLineHeight) <= m_Edit.getScrollHeight())
                        m_Edit.scrollBy(0, nLineHeight);
                                                                     
                    return false;   
                }else  if(e2.getRawY() < rcApp.top + SIZE_AUTOSCROLL_GAP) {
                    
                    rtScrollBounds = new Rect();
                    m_Edit.getDrawingRect(rtScrollBounds);
                    
                    // Scrolls up only while a full line remains above the current top.
                    if((rtScrollBounds.top - nLineHeight) >= 0){
                        m_Edit.scrollBy(0, -nLineHeight);
                    }
                }           
            }
        }
        return false;
	}
}
