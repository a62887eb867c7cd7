/*
 * A horizontal value picker: a WheelScroll strip between a decrement and an increment ImageButton,
 * with an optional title and an end margin or separator line. initLayout must run first, because
 * it inflates the children that every other method uses. The add*Data methods then load the wheel
 * with integers; float types are stored multiplied by 10 or 100, and getIntData and getFloatData
 * read the value back and divide it down. Button clicks, long clicks and the wheel's scroll
 * callback all end in buttonEnable and sendMessage, which post the selected value to a Handler. A
 * programmatic selection clears m_bNeedCallHandler so that the next scroll callback is swallowed
 * instead of posted.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

/**
 * Serves as the click and long-click listener for both arrow buttons and as the select and scroll
 * listener for the wheel, so all user input reaches the methods below.
 */
public class WheelButton extends LinearLayout implements View.OnLongClickListener, View.OnClickListener,
	WheelScroll.OnItemSelectListener, WheelScroll.OnItemScrollListener,
	EvBaseE.BaseActivityEventType, LocaleChangeListener
{
	private Context		mContext;
	private Handler     mHandler;
	/**
	 * Null until initLayout runs; most methods dereference it without checking.
	 */
	protected WheelScroll	mGallery;			//scroll bar.
	protected ImageButton     mDecButton;				//left button.
	protected ImageButton     mInsButton;				//right button.
    /**
     * How many wheel items one short click moves; it stays 1 unless an addIntData overload with
     * button_unit sets it.
     */
    private int 		mButtonUint;
    private OnkeyPadListener mOnKeypadListener;

	//Data.
	private int		m_nMin;			//Min.
	/**
	 * Both bounds are in the wheel's integer units: raw values for DATA_INT, value×10 for
	 * DATA_FLOAT and value×100 for DATA_FLOAT2. The setSelection methods clamp to them, and the
	 * keypad popup gets them as its limits.
	 */
	private int		m_nMax;			//Max.
    /**
     * String resource id of the title; -1 means no title, and setTitle and onLocaleChanged skip
     * it.
     */
    private int     m_nTitle;       //title.
    /**
     * When false, the next sendMessage posts nothing and sets the flag back to true; each
     * programmatic selection clears it first.
     */
    private boolean m_bNeedCallHandler;
    /**
     * Read by setEnd: true shows the end margin view, false styles the separator line instead.
     */
    private boolean mEnd = false;
    private boolean m_bUseKeypad = true;

	/**
	 * Data type codes that pick the scale factor (1, 10 or 100) and are also passed to WheelScroll
	 * and the popup as the field type.
	 */
	static final int DATA_INT		= 0;
	static final int DATA_FLOAT		= 1;
	static final int DATA_FLOAT2	= 2;
	private int				m_nType;		//data type.

    /*================================ Wheel button type ================================*/
	/** 3 column(Wideth) */
	public static final int TYPE_03_SMALL			= 2;
	/**
	 * initLayout compares the display type to these. Any other value, including TYPE_03_PANEL,
	 * matches no branch there and leaves the font sizes and visible count unchanged.
	 */
	public static final int TYPE_03_WIDE			= 3;
	public static final int TYPE_03_PANEL			= 4;
	public static final int TYPE_05					= 5;
	/*===================================================================================*/
	private int mType;
	// wheelbutton type.
	private int m_nWheelType;

	/**
	 * Index of the initial item found by the add*Data methods, and the index they select first.
	 */
	private int     mCurrentSelection;	//current select position.
    /**
     * Copied into Message.what, so one Handler can tell several wheels apart.
     */
    private int mSpinType;
    private int mVisibleViews;
	/**
	 * wheel font size.
	 */
	private int mFontSizeCenter;
	private int mFontSizeSide;
    /**
     * Sets defaults only; there are no child views until initLayout inflates them.
     */
    public WheelButton(Context context)
    {
    	super(context);    	
    	mContext = context;
    	mButtonUint = 1;
    	m_nTitle = -1;
    	m_bNeedCallHandler = true;
    	m_bUseKeypad = true;
    }

    public WheelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mButtonUint = 1;
    	m_nTitle = -1;
    	m_bNeedCallHandler = true;
    	m_bUseKeypad = true;
    }

    public void setUseKeypad(boolean enable) {
		m_bUseKeypad = enable;
	}

    /**
     * Shows either the end view or the first separator line; Utils.setSeparateLine receives the
     * line so it can style it.
     */
    private void setEnd() {
    	if(mEnd) {
    		View view = findViewById(R.id.endView);
    		view.setVisibility(View.VISIBLE);
    	} else {
            findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
            ArrayList<View> listSeparate = new ArrayList<View>();
            listSeparate.add(findViewById(R.id.separate_line_01));
            Utils.setSeparateLine(mContext, listSeparate);
    	}
    }

    /**
     * Ignores -1. The visibility argument is applied only when the title is GONE, so a title that
     * is already INVISIBLE keeps that state while its text changes.
     */
    public void setTitle(int title, int visibility) {
        if(-1 != title) {
            m_nTitle = title;
            TextView titleView;
            titleView = (TextView) findViewById(R.id.title);
            if(titleView.getVisibility() == View.GONE)
                titleView.setVisibility(visibility);
            titleView.setText(title);
        }
    }

    public void setTitleVisibility(int visivility) {
    	TextView title = (TextView) findViewById(R.id.title);
    	title.setVisibility(visivility);
    }

    /**
     * Shows or hides the end view and the separator line together.
     */
    public void setEndMarginVisivility(int visivility) {
    	View endView = findViewById(R.id.endView);
    	endView.setVisibility(visivility);
        View separateLine = findViewById(R.id.separate_line_01);
        separateLine.setVisibility(visivility);
    }

    /** 
     * Init Wheel Button.
     */
	public void initLayout(Context context, int display_type, int wheel_type)
    {
		// Must be called once, before any data or listener calls: it inflates the layout, caches
		// the children, sets font sizes by display type and wires all listeners.
		mContext = context;		
		m_nWheelType  = wheel_type;
		mType 		  = display_type;
		
		//inflate.
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.wheel_button, this, true);
		
    	mDecButton = (ImageButton)findViewById(R.id.sb_prev);
    	mInsButton = (ImageButton)findViewById(R.id.sb_next);
    	mGallery   = (WheelScroll)findViewById(R.id.sb_gallery);
    	// Enter on the wheel reaches mKeyListener, which opens the number keypad through
    	// onItemSelect.
    	mGallery.setOnKeyListener(mKeyListener);
    	
    	ViewGroup.LayoutParams lp = mGallery.getLayoutParams();
		// The display type sets the center and side font sizes in pixels and the number of visible
		// items; TYPE_05, for example, shows 5 items at 19dp and 15dp.
		if( mType == TYPE_03_SMALL )	
		{
			mFontSizeCenter	= Utils.dipToPixel(mContext, 18.0f);
			mFontSizeSide	= Utils.dipToPixel(mContext, 14.0f);
			mVisibleViews	= 3;
		}
		else if( mType == TYPE_03_WIDE )
		{		
			mFontSizeCenter	= Utils.dipToPixel(mContext, 19.0f);
			mFontSizeSide	= Utils.dipToPixel(mContext, 15.0f);
			mVisibleViews	= 3;
		}
		else if( mType == TYPE_05 )	
		{
			mFontSizeCenter	= Utils.dipToPixel(mContext, 19.0f);
			mFontSizeSide	= Utils.dipToPixel(mContext, 15.0f);
			mVisibleViews	= 5;
		}
        // Wheel type 30 swaps the arrow images and backgrounds and clears the wheel background;
        // addIntData also skips setEnd for this type.
        if(m_nWheelType == 30) {
        	mDecButton.setImageResource(R.drawable.slide_previous_page);
        	mInsButton.setImageResource(R.drawable.slide_next_page);
        	mDecButton.setBackgroundResource(R.drawable.bg_pressed_selector);
        	mInsButton.setBackgroundResource(R.drawable.bg_pressed_selector);
        	mGallery.setBackgroundDrawable(null);
        }
		mGallery.setLayoutParams(lp);	
		
		// The handler is reset here, so setHandler or addHandler must come after initLayout or no
		// messages are posted.
		mHandler = null;		
	    mGallery.setVerticalScrollBarEnabled(false);
	    mGallery.setHorizontalScrollBarEnabled(false);
	    mDecButton.setOnClickListener(this);
	    mInsButton.setOnClickListener(this);
	    mInsButton.setOnLongClickListener(this);
	    mDecButton.setOnLongClickListener(this);
	    // Consumes DPAD_RIGHT down and repeat events on the increment button, so the framework's
	    // focus search does not act on them; all other keys and up events pass through.
	    mInsButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
				
				if( event.getAction() != KeyEvent.ACTION_UP ) {
					switch( keyCode ) {
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							bRet = true;
							break;
					}
				}
				
				return bRet;
			}
		});

    }
	/**
	 * Sets the flag back to true so the scroll this click causes is reported, moves by mButtonUint
	 * items, then buttonEnable recalculates the arrow states from the new position.
	 */
	@Override
	public void onClick(View v) {
		m_bNeedCallHandler = true;
   		mDecButton.setEnabled(true);
   		mDecButton.setPressed(false);
   		mDecButton.setEnabled(true);
   		mInsButton.setPressed(false);
    	switch(v.getId()) {
    	case R.id.sb_prev:
    		mGallery.goLeft(mButtonUint);
    		break;
    	case R.id.sb_next:
    		mGallery.goRight(mButtonUint);
    		break;
    	default:
    		break;
    	}
    	buttonEnable();
	}
	
	/**
	 * A long press jumps to the first or last item instead of stepping; the handler flag and
	 * button states are handled as in onClick.
	 */
	@Override
	public boolean onLongClick(View v) {
		m_bNeedCallHandler = true;
		mDecButton.setEnabled(true);
		mDecButton.setPressed(false);
		mDecButton.setEnabled(true);
   		mInsButton.setPressed(false);
		switch(v.getId()) {
    	case R.id.sb_prev:
    		mGallery.goStart();
    		break;
    	case R.id.sb_next:
    		mGallery.goEnd();
    		break;
    	default:
    		break;
    	}
		buttonEnable();
		return true;
	}
	
	/**
	 * Ignored unless the wheel holds DATA_INT; bScroll picks the helper, and both helpers end in
	 * mGallery.setSelectionDirect.
	 */
	public void setData(int data, boolean bScroll) {
		if(m_nType == DATA_INT) {
			if(bScroll)
				setSelection(data);
			else
				setSelectionDirect(data);
		}
	}
	
	/**
	 * Ignored unless the wheel holds a float type; the value is passed unscaled and multiplied
	 * inside the helper.
	 */
	public void setData(float data, boolean bScroll) {
		if(m_nType == DATA_FLOAT || m_nType == DATA_FLOAT2) {
			if(bScroll)
				setSelection(data);
			else
				setSelectionDirect(data);
		}		
	}
	
	/**
	 * Clamps to [m_nMin, m_nMax] first; with min 1 and max 10, a value of 15 becomes 10 and the
	 * increment button is disabled. The flag is cleared before moving so the resulting scroll is
	 * not posted.
	 */
	private void setSelectionDirect(int data) {
		int nPos;
		int nData;
		
		nData = data;
		if(nData < m_nMin)
			nData = m_nMin;
		if(nData > m_nMax)
			nData = m_nMax;
		if(nData == m_nMin) {
			mDecButton.setEnabled(false);					
		}
		else if(nData == m_nMax) {			
			mInsButton.setEnabled(false);
		}
		else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);
		}
		
		nPos = mGallery.getIndex(nData);
		CMLog.d("#####","m_bSendMsg ..false....... ");
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect(nPos);
	}
	
	private void setSelection(int data) {
		int nPos;
		int nData;
		
		nData = data;
		if(nData < m_nMin)
			nData = m_nMin;
		if(nData > m_nMax)
			nData = m_nMax;		
		if(nData == m_nMin) {
			mDecButton.setEnabled(false);			
		}
		else if(nData == m_nMax) {			
			mInsButton.setEnabled(false);
		}
		else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);
		}
		
		nPos = mGallery.getIndex(nData);
		CMLog.d("#####","m_bSendMsg ..false....... ");
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect(nPos);
	}	
	
	/**
	 * The multiply is truncated, not rounded: with DATA_FLOAT, 1.25 becomes 12; with DATA_FLOAT2,
	 * 1.5 becomes 150. Clamping and the button states then work as in the int version.
	 */
	private void setSelection(float data) {
		int nPos;
		int nData;
		
		if( 1 == m_nType ) {
			nData = (int)(data * 10.0f);			
		} else { // DATA_FLOAT2
			nData = (int)(data * 100.0f);
		}
		
		if(nData < m_nMin)
			nData = m_nMin;
		if(nData > m_nMax)
			nData = m_nMax;
			
		if(nData == m_nMin) {
			mDecButton.setEnabled(false);			
		}
		else if(nData == m_nMax) {			
			mInsButton.setEnabled(false);
		}
		else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);
		}
				
		nPos = mGallery.getIndex(nData);
		CMLog.d("#####","m_bSendMsg ..false....... ");
		
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect(nPos);
	}

	private void setSelectionDirect(float data) {
		int nPos;
		int nData;
		
		if( 1 == m_nType ) {
			nData = (int) (data * 10.0f);			
		} else { // DATA_FLOAT2
			nData = (int)(data * 100.0f);
		}

		if(nData < m_nMin)
			nData = m_nMin;
		if(nData > m_nMax)
			nData = m_nMax;
			
		if(nData == m_nMin) {
			mDecButton.setEnabled(false);			
		}
		else if(nData == m_nMax) {			
			mInsButton.setEnabled(false);
		}
		else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);
		}
				
		nPos = mGallery.getIndex(nData);
		CMLog.d("#####","m_bSendMsg ..false....... ");
        
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect(nPos);
	}
	
	/**
	 * Arrow states from raw values: at min only increment is enabled, at max only decrement; when
	 * min equals max the first branch wins.
	 */
	private void buttonEnable(int min, int max, int init) {
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
    	if(min == init) {
    		mDecButton.setEnabled(false);
    		mInsButton.setEnabled(true);
    	}
    	else if(max == init) {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(false);
    	}
    	else {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(true);
    	}
	}
	
	/**
	 * Compares the unscaled floats that the addFloat methods were given, not the scaled wheel
	 * values.
	 */
	private void buttonEnable(float min, float max, float init) {
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
		if(min == init) {
    		mDecButton.setEnabled(false);
    		mInsButton.setEnabled(true);
    	}
    	else if(max == init) {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(false);
    	}
    	else {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(true);
    	}
	}
	
	/**
	 * Arrow states from the wheel position: index 0 disables decrement, getMaxDataIndex disables
	 * increment, and any other position enables both.
	 */
	private void buttonEnable() {	
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
		int pos = mGallery.getSelectedItemPosition();
		if(pos == 0) {
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		}		
    	else if(pos == mGallery.getMaxDataIndex()) {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(false);
    	}
    	else {
    		mDecButton.setEnabled(true);
    		mInsButton.setEnabled(true);
    	}
	}

	/**
	 * Returns 0 both when nothing is loaded or selected and when the selected value really is 0.
	 */
	public int getIntData() {
		int nRet = 0;
		if(mGallery != null) {
			int nPos = mGallery.getSelectedItemPosition();
			if(nPos >= 0)
				nRet = mGallery.getData(nPos);
		}
			
		return nRet;
	}
	
	/**
	 * Divides the stored integer back down: for DATA_FLOAT, 12 gives 1.2; for DATA_FLOAT2, 150
	 * gives 1.5.
	 */
	public Float getFloatData() {
		Float nRet = 0.0f;
		if(mGallery == null)
			return nRet;
		else {
			int nPos = mGallery.getSelectedItemPosition();
			if(nPos < 0)
				nRet = 0.0f;
			else {
				if( m_nType == DATA_FLOAT ) {
					nRet = (float)(mGallery.getData(nPos))/10.0f;
				} else { // m_nType == DATA_FLOAT2
					nRet = (float)(mGallery.getData(nPos))/100.0f;
				}
			}
		}
		return nRet;
	}

    /**
     * Each public overload sets mEnd, and some set mButtonUint, before delegating; the arrow
     * states are then set from the raw min, max and initData.
     */
    public void addIntData(int minValue, int maxValue, int dataCount, int addMount, int initData, int title, boolean end) {
    	mEnd = end;
    	addIntData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }
    
    public void addIntData(int minValue, int maxValue, int dataCount, int addMount, int initData, int title) {
    	mEnd = false;
    	addIntData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }
    
    public void addIntData(int minValue, int maxValue, int dataCount, int addMount, int initData, int button_unit, int title, boolean end) {    	
    	mEnd = end;
    	mButtonUint = button_unit;
    	addIntData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }

    public void addIntData(int minValue, int maxValue, int dataCount, int addMount, int initData, int button_unit, int title) {
    	mEnd = false;
    	mButtonUint = button_unit;
        m_nTitle = title;
    	addIntData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }

    /**
     * Builds min + i*addMount for i < dataCount and stops before the first value above max. For
     * example, min 1, max 10, count 20 and step 2 give 1,3,5,7,9. mCurrentSelection changes only
     * on an exact match with initData; otherwise it keeps its earlier value.
     */
    private void addIntData(int minValue, int maxValue, int dataCount, int addMount, int initData, int title, int fontSizeCenter, int fontSizeSide, int visibleViews) {
		m_nType	= DATA_INT;
		m_nTitle = title;
		m_nMin = minValue;
		m_nMax = maxValue;
		int nData = 0;		
		ArrayList<Integer> intList = new ArrayList<Integer>();
		for(int i=0;i<dataCount;i++) {
			nData = minValue+i*addMount;
			if(nData == initData) {	
				mCurrentSelection = i;
			}						
			if(nData > maxValue)
				break;			
			intList.add(Integer.valueOf(nData));
		}
		mGallery.initView(getContext(), intList, m_nType, fontSizeCenter, fontSizeSide, visibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
	    mGallery.setOnItemScrollListener(this);
	    mGallery.getView().setCurrentPosition(mCurrentSelection);
	    // Cleared so the initial selection is not posted to the handler.
	    m_bNeedCallHandler = false;
	    mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		
		if(-1 != m_nTitle ) {
			setTitle(m_nTitle, View.VISIBLE);
		}

        // Wheel type 30 skips the end margin and separator entirely.
        if(m_nWheelType != 30) {
    		setEnd();
        }
	}

    public void addFloatData(float minValue, float maxValue, int dataCount, float addMount, float initData, int title, boolean end) {
    	mEnd = end;
    	addFloatData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }

    public void addFloatData(float minValue, float maxValue, int dataCount, float addMount, float initData, int title) {
    	mEnd = false;
    	addFloatData(minValue, maxValue, dataCount, addMount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }
    
    /**
     * minValue and maxValue only set the clamp and popup limits; the wheel shows the fixed list
     * below, and there is no step argument.
     */
    public void addFloatData2(float minValue, float maxValue, int dataCount, float initData, int title, boolean end ) {
    	mEnd = end;
    	addFloatData2(minValue, maxValue, dataCount, initData, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
    	buttonEnable(minValue, maxValue, initData);
    }
    
    private void addFloatData2(float minValue, float maxValue, int dataCount, float initData, int title, int fontSizeCenter, int fontSizeSide, int visibleViews) {
		m_nType	= DATA_FLOAT2;
        if(-1 != title)
        {
            m_nTitle = title;
            setTitle(m_nTitle, View.VISIBLE);
        }
        m_nMin = (int)(minValue * 100.0f);
		m_nMax = (int)(maxValue * 100.0f);		
		int			nIndex = 0;
		float 		nData  = 0.0f;
		float		nInitData		= (int)(initData * 100.0f);
		ArrayList<Integer> intList = new ArrayList<Integer>();
		// Fixed steps in hundredths, from 0.25 to 6.00, nine entries; dataCount must be at most
		// nine, or get() throws when no earlier entry matches.
		intList.add(25);
		intList.add(50);
		intList.add(75);
		intList.add(100);
		intList.add(150);
		intList.add(225);
		intList.add(300);
		intList.add(450);
		intList.add(600);
		
		// initData is scaled and matched exactly among the first dataCount entries; for example,
		// 1.5 gives 150 at index 4. With no match, index 1 (0.50) is selected.
		mCurrentSelection = -1;
		for(nIndex = 0;nIndex<dataCount;nIndex++) {
			nData = intList.get(nIndex);
			if(nData == nInitData) {	
				mCurrentSelection = nIndex;
				break;
			}						
		}
		if(-1 == mCurrentSelection)
			mCurrentSelection = 1;
				
		mGallery.initView(getContext(), intList, m_nType, fontSizeCenter, fontSizeSide, visibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
	    mGallery.setOnItemScrollListener(this);
	    m_bNeedCallHandler = false;
	    mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		
		setEnd();
	}
    
    /**
     * Same walk as the int version, but in tenths: min 0.5, max 3.0 and step 0.5 give 5,10,...,30.
     * Unlike addIntData, setEnd runs here for every wheel type.
     */
    private void addFloatData(float minValue, float maxValue, int dataCount, float addMount, float initData, int title, int fontSizeCenter, int fontSizeSide, int visibleViews) {
		m_nType	= DATA_FLOAT;

        if(title != -1)
        {
            m_nTitle = title;
            setTitle(m_nTitle, View.VISIBLE);
        }
        
		m_nMin = (int)(minValue * 10.0f);
		m_nMax = (int)(maxValue * 10.0f);
		
		int			nIndex = 0;
		int 		nData = 0;
		int		nInitData = 0;
		int		nAddMount = 0;
		
		nInitData		= (int)(initData * 10.0f);
		nAddMount		= (int)(addMount * 10.0f);
		
		ArrayList<Integer> intList = new ArrayList<Integer>();
		for(nIndex = 0;nIndex<dataCount;nIndex++) {
			nData = m_nMin+nIndex*nAddMount;
			if(nData==nInitData) {	
				mCurrentSelection = nIndex;
			}						
			if(nData > m_nMax)
				break;			
			intList.add(Integer.valueOf(nData));
		}
		mGallery.initView(getContext(), intList, m_nType, fontSizeCenter, fontSizeSide, visibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
	    mGallery.setOnItemScrollListener(this);
	    m_bNeedCallHandler = false;
	    mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		
		setEnd();
	}

    public void setHandler(Handler handler) {
    	mHandler = handler;
    }
    
    /**
     * Also stores the spin type that becomes Message.what.
     */
    public void addHandler(Handler handler, int spintype ) {
    	mHandler = handler;
    	mSpinType = spintype;
    }
    
	/**
	 * With the flag false, nothing is posted: the flag is set back to true and the arrows are
	 * refreshed. With the flag true and a handler set, arg1 is the stored integer at the scroll
	 * position, scaled for float types (for example 12 for 1.2). With no handler, nothing happens.
	 */
	private void sendMessage(int nScrollPos) {
		
		CMLog.d("#####","m_bNeedCallHandler called....... " + m_bNeedCallHandler);
		if( !m_bNeedCallHandler ) {
			m_bNeedCallHandler = true;
			buttonEnable();
		} else if(mHandler != null && m_bNeedCallHandler) {
	        Message msg =  Message.obtain();
	        msg.what = mSpinType;
	        msg.arg1 = mGallery.getData(nScrollPos);
	        mHandler.sendMessage(msg);
	        buttonEnable();
		}
	}

	/**
	 * Returns false even for Enter, so the event still propagates after the keypad opens.
	 */
	View.OnKeyListener mKeyListener = new View.OnKeyListener() { 
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if( event.getAction() != KeyEvent.ACTION_UP ) {
				switch( keyCode ) {
					case KeyEvent.KEYCODE_ENTER:
						onItemSelect(mGallery.getPosition());
						break;
				} 
			}
			return false;
		}
	};
	
	/**
	 * Does nothing when this view is disabled or keypad use is off; otherwise it opens the number
	 * popup with the current value and limits, all in scaled integer units.
	 */
	@Override
	public void onItemSelect(int nPosition) {
		CMLog.d("#####","Wheel Button onClick ");
		CMLog.d("#####","WheelType: " + m_nWheelType 
				+ ", Type: " + m_nType 
				+ "Max: " + m_nMax
				+ ", Min: " + m_nMin
				+ "Title: " + m_nTitle);
		
		if(!isEnabled())
			return;
		
		if(!m_bUseKeypad) {
			return;
		}
		
		int sel = 0;
		buttonEnable();
		if(m_nType == DATA_INT) {
			sel = getIntData();
		}
		else if(DATA_FLOAT == m_nType) {
			float fData = getFloatData();
			sel = (int)(fData * 10.0f);			
		} else if(DATA_FLOAT2 == m_nType) {
			float fData = getFloatData();
			sel = (int)( fData * 100.0f );
		}
		
		CommonNumberInputPopupWindow mCustomWindow =
				CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity)getContext());
		mCustomWindow
				. setDefaultValue(sel)
				. setMin(m_nMin)
				. setMax(m_nMax)
				. setTitle(m_nTitle)
				. setFieldType(m_nType)
				. setPopupType(1)
				. setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
					
					@Override
					public void onConfirmed(float nValue) {
						CMLog.d("#####","Wheel Button input number value is : " + nValue);				
						// The cast selects the int overload, which clamps against the scaled
						// limits without rescaling. That overload clears m_bNeedCallHandler, so
						// whether the sendMessage that follows posts depends on whether a scroll
						// callback has already consumed that flag.
						WheelButton.this.setSelection((int)nValue);
						WheelButton.this.sendMessage(mGallery.getPosition());
					}
				})
				.show();
		
		// onShowKeypad fires right after show; the matching onHideKeypad comes from the dismiss
		// listener attached below.
		if( mOnKeypadListener != null ) {
			mOnKeypadListener.onShowKeypad();
		}
		
		mCustomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if( mOnKeypadListener != null ) {
					mOnKeypadListener.onHideKeypad();
				}
			}
		});
	}
	
	
	/**
	 * Lets the host react while the number keypad popup is open.
	 */
	public interface OnkeyPadListener {
		public void onShowKeypad();
		public void onHideKeypad();
	}
	
	public void setOnKeypadListener( OnkeyPadListener keypadListener ) {
		mOnKeypadListener = keypadListener;
	}
	
	/**
	 * Each wheel scroll goes through sendMessage, so the suppression flag applies to it.
	 */
	@Override
	public void onItemScroll(int nPosition) {		
		sendMessage(nPosition);
	}

	/**
	 * Requires initLayout to have run. Disabling dims all three parts to 30% and disables both
	 * arrows; enabling restores full opacity and recalculates the arrows from the position instead
	 * of enabling both.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mGallery.setEnabled(enabled);
		if(enabled) {
			mGallery.setAlpha(1);
			mDecButton.setAlpha(1);
			mInsButton.setAlpha(1);
			buttonEnable();
		}
		else {
			mGallery.setAlpha((float) 0.3);
			mDecButton.setAlpha((float) 0.3);
			mInsButton.setAlpha((float) 0.3);
			mDecButton.setEnabled(enabled);
			mInsButton.setEnabled(enabled);
		}
	}

	/**
	 * Reloads the title text from its resource id so it follows the new locale, and tells the
	 * popup class that the configuration changed.
	 */
	@Override
	public void onLocaleChanged() {
		 if(-1 != m_nTitle ) {
	            TextView titleView;
	            titleView = (TextView) findViewById(R.id.title);
	            titleView.setText(m_nTitle);
	    }
		CommonNumberInputPopupWindow.configurationChanged();
	}
	
	/**
	 * Returns early before initLayout or data loading. After 200 ms it re-applies the current
	 * value through setSelection, which clears the flag first, so this re-apply is not posted as a
	 * new value.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(mGallery == null || mGallery.getView() == null)
			return;
		
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
		// re-apply the current value once the new layout has settled
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				switch(m_nType) {
				case DATA_INT:
			    		int curInt = getIntData();
			    		setSelection(curInt);
			    		break;
			    	case DATA_FLOAT:
			        case DATA_FLOAT2:
			    		float curFloat = getFloatData();
			    		setSelection(curFloat);
			    		break;
			    	default:
			    		break;
				}
			}
		}, 200);
	}
}
