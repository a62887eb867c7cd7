/*
 * Builds a LinearLayout row of up to eight image buttons from R.layout.panel_button_image and
 * reports clicks to a Handler. One of the initImage/initImageTitle overloads has to run first: it
 * inflates the layout, fills mBtnList with button_01 onward up to the requested count, applies
 * images from a typed-array resource and sets up the trailing separator or end view. A click maps
 * the view id to a 1-based index, updates the selected state, and posts a Message whose what is
 * mLayerId, arg1 is that index and arg2 is 1 if the button is now selected. In toggle mode the
 * buttons act as a radio group; otherwise each one flips on and off independently. The public
 * index-based methods use 0-based indexes.
 */
package com.privenex.polarisoffice5.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements LocaleChangeListener, View.OnClickListener {

	/**
	 * Sent as Message.what on every click message, so the receiving handler can tell which panel
	 * row the click came from.
	 */
	public int mLayerId;
	
	private Context mContext;
	/**
	 * initButton has cases only for 2 through 8 buttons; callers pass a value in that range.
	 */
	private int mButtonCount;
	private ArrayList<ImageButton> mBtnList;
	private Handler mHandler;
	/**
	 * True for radio behaviour: exactly one button stays selected and re-tapping it sends nothing.
	 */
	private boolean mTobble;
	/* 버튼 이름텍스트와 , 구분선 표시*/
	private	int mTitleResId = 0;
	
	/* View구분선  하나를 사용하므로 , 마지막에만 연하게 , 그 이전것은 잔하게 표시
	 * 최종적으로 View마지막에만 하나의 구분선이 존재하게하기 위해서 사용*/
	private boolean mEnd = false;
	
	/**
	 * Only keeps the context; no child views exist until an init overload inflates the layout.
	 */
	public PanelButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Always shows the separator line instead of the end view, because mEnd is forced to false.
	 */
	public void initImage(final int nButtonCount, final boolean isToggle, int dataArrayNorID) {
		mEnd = false;
		mTobble = isToggle;
		mButtonCount = nButtonCount;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_image, this, true);
		
		// initButton must run before the image step, because initImageResource indexes into the
		// mBtnList it builds.
		initButton();
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	/**
	 * When isbg is true the array entries become button backgrounds instead of foreground images.
	 */
	public void initImage(final int nButtonCount, final boolean isToggle, int dataArrayNorID, boolean end, boolean isbg) {
		mEnd = end;
		mTobble = isToggle;
		mButtonCount = nButtonCount;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_image, this, true);
		
		initButton();
		if(isbg)
			initImageBGResource(dataArrayNorID);
		else
			initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	public void initImage(final int nButtonCount, final boolean isToggle, int dataArrayNorID, boolean end) {
		mEnd = end;
		mTobble = isToggle;
		mButtonCount = nButtonCount;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_image, this, true);
		
		initButton();
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	/**
	 * Shows the title text and the body background before the buttons are set up; mEnd is false,
	 * so the separator line is shown.
	 */
	public void initImageTitle(final int nButtonCount, final boolean isToggle, int dataArrayNorID, int TitleResId) {
		mEnd = false;
		mTobble = isToggle;
		mButtonCount = nButtonCount;
		mTitleResId = TitleResId;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_image, this, true);
		
		setButtonTitle();
		initButton();
		initImageResource(dataArrayNorID);
		setEnd();
	}
	
	public void initImageTitle(final int nButtonCount, final boolean isToggle, int dataArrayNorID, int TitleResId, boolean end) {
		mEnd = end;
		mTobble = isToggle;
		mButtonCount = nButtonCount;
		mTitleResId = TitleResId;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_image, this, true);
		
		setButtonTitle();
		initButton();
		initImageResource(dataArrayNorID);
		setEnd();
		
	}
	
	/**
	 * size를 기준으로 wordart를 왼쪽을 정려을 시켜줌.
	 * */
	public void setButtonLeft(int nSpace){
		// Hides the unused slots among buttons 3 to 6 with INVISIBLE, so they still take up space,
		// then gives the dummy view the leftover weight. Example: with 3 buttons and nSpace 5,
		// buttons 4 to 6 are hidden and the dummy weight is 5 - 3 = 2. Counts of 6 or more hide
		// nothing.
		switch(mButtonCount){
		case 2:
			findViewById(R.id.button_03).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_04).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_05).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_06).setVisibility(View.INVISIBLE);
			break;
		case 3:
			findViewById(R.id.button_04).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_05).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_06).setVisibility(View.INVISIBLE);
			break;
		case 4:	
			findViewById(R.id.button_05).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_06).setVisibility(View.INVISIBLE);
			break;
		case 5:
			findViewById(R.id.button_06).setVisibility(View.INVISIBLE);
			break;
		
		}
		float fWeight = nSpace - mButtonCount;
		View view = findViewById(R.id.button_dummey);
		view.setVisibility(View.VISIBLE);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, fWeight));
		
	}
	
	/**
	 * With mEnd set, only endView is shown; otherwise separate_line_01 is made visible and handed
	 * to Utils.setSeparateLine.
	 */
	private void setEnd()
	{
		if(mEnd)
		{
			View view = (View) findViewById(R.id.endView);
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
			ArrayList<View> dividerViews = new ArrayList<View>();
			dividerViews.add(findViewById(R.id.separate_line_01));
			Utils.setSeparateLine(mContext, dividerViews);
		}
	}
	
	/**
	 * Lets a caller change both markers after init: end shows or removes (GONE) the separator
	 * line, and endView does the same for the end view.
	 */
	public void showSepateLine(boolean end , boolean endView){
		if(end)
			findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.separate_line_01).setVisibility(View.GONE);
		
		if(endView){
			View view = (View) findViewById(R.id.endView);
			view.setVisibility(View.VISIBLE);
		}
		else{
			View view = (View) findViewById(R.id.endView);
			view.setVisibility(View.GONE);
		}
	} 
		
	/**
	 * Buttons are added in id order, so list index i always holds button_0(i+1). onClick and
	 * onSendMessage depend on this when they convert the 1-based click index back with nIndex - 1.
	 */
	private void initButton()
	{
		ImageButton btn;
		mBtnList = new ArrayList<ImageButton>(mButtonCount);
		switch(mButtonCount) {
		case 2: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		case 3: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		case 4: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		case 5: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		case 6: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		
		case 7: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_07);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		case 8: {
			btn = (ImageButton) findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
	
			btn = (ImageButton) findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_07);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			
			btn = (ImageButton) findViewById(R.id.button_08);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		}
		
		// Only the first mButtonCount buttons get this listener; any other button in the layout
		// produces no click message.
		for(int idx = 0; idx < mButtonCount; idx++)
			mBtnList.get(idx).setOnClickListener(this);
		
		// A toggle row starts with the first button selected, so getSelection() returns 0 right
		// after init.
		if(mTobble)
			mBtnList.get(0).setSelected(true);
	}
	
	
	private void initImageBGResource(final int dataArrayNorID)
	{
		// The array must have no more entries than there are buttons, since entry idx goes to
		// mBtnList.get(idx). A slot with no resource id yields 0.
		TypedArray imgArray = getResources().obtainTypedArray(dataArrayNorID);
		int nId;
		for(int idx = 0; idx < imgArray.length(); idx++)
		{
			nId = imgArray.getResourceId(idx, 0);
			mBtnList.get(idx).setBackgroundResource(nId);
		}
		// A TypedArray has to be recycled after use; it is done only after the loop so the array
		// is not released while it is still being read.
		imgArray.recycle();
	}

	private void initImageResource(final int dataArrayNorID)
	{
		TypedArray imgArray = getResources().obtainTypedArray(dataArrayNorID);
		int nId;
		for(int idx = 0; idx < imgArray.length(); idx++)
		{
			nId = imgArray.getResourceId(idx, 0);
			mBtnList.get(idx).setImageResource(nId);
		}
		imgArray.recycle();
	}
	
	/**
	 * Uses the same body background as setButtonBg(). onLocaleChanged later re-applies mTitleResId
	 * only because this method made the title visible.
	 */
	private void setButtonTitle()
	{	
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setVisibility(VISIBLE);
		tv.setText(mTitleResId);
		
		View view = (View) findViewById(R.id.body);
		view.setBackgroundResource(R.drawable.panel_btn_default_normal);
	}
	
	@Override
	public void onClick(View v) {
		
		// The index is 1-based; an id that is not one of the eight buttons leaves it at 0.
		int nIndex = 0;
		switch(v.getId()) {
		
		case R.id.button_01:
			nIndex = 1;
			break;
		case R.id.button_02:
			nIndex = 2;
			break;
		case R.id.button_03:
			nIndex = 3;
			break;
		case R.id.button_04:
			nIndex = 4;
			break;
		case R.id.button_05:
			nIndex = 5;
			break;
		case R.id.button_06:
			nIndex = 6;
			break;
		case R.id.button_07:
			nIndex = 7;
			break;
		case R.id.button_08:
			nIndex = 8;
			break;
		}
		
		// Toggle mode: tapping the selected button is ignored and sends no message. Otherwise all
		// buttons are cleared, the tapped one is selected, and one message is sent.
		if(mTobble)
		{
			if(v.isSelected()) {	// 이미 선택된 거면 전송한지 않고 아무것도 하지 않음.
			} else {
				clearSelection();
				v.setSelected(true);
			
				onSendMessage(nIndex);
			}
		}
		else
		{		
			// Non-toggle mode always sends a message after flipping, so arg2 carries the new
			// state: 1 if just turned on, 0 if just turned off.
			if(v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}

			onSendMessage(nIndex);
		}
	}
	
	/**
	 * TOGGLE 버튼인 경우에만 사용가능
	 */
	public void setSelection(int index) {
		// The null check lets this run before any init. In toggle mode it clears the row first, so
		// an out-of-range index such as -1 leaves nothing selected. In non-toggle mode it only
		// adds a selection.
		if(mBtnList != null) {
			if(mTobble)
				clearSelection();
			
			if(0<=index && index < mButtonCount)
				mBtnList.get(index).setSelected(true);
		}
	}
	
	public void setVisibility(int index, int visibility){
		mBtnList.get(index).setVisibility(visibility);
	}
	
	
	/**
	 * Any index at or above the button count returns false instead of reading the list.
	 */
	public boolean isSelected(int index) {
		if(index < mButtonCount)
			return mBtnList.get(index).isSelected();
		else
			return false;
	}
	
	/**
	 * Returns the lowest selected 0-based index, or -1 when none is selected. In non-toggle mode
	 * other buttons may be selected as well.
	 */
	public int getSelection() {
		for(int idx = 0; idx < mButtonCount; idx++)
			if(mBtnList.get(idx).isSelected())
				return idx;
		return -1;
	}
	
	
	public void clearSelection() {
		for(int idx = 0; idx < mButtonCount; idx++)
			mBtnList.get(idx).setSelected(false);
	}
	
	/**
	 * TOGGLE 버튼인 경우에만 사용가능
	 */
	public void clearSelection(int index) {
		mBtnList.get(index).setSelected(false);
	}
	
	public void setAllEnable(boolean b) {
		for(int idx = 0; idx < mButtonCount; idx++)
			mBtnList.get(idx).setEnabled(b);
	}
	
	/**
	 * Can be called before or after init; until a handler is set, clicks still change selection
	 * but onSendMessage posts nothing.
	 */
	public void addHandler(Handler handler, int nId) {
		mHandler = handler;
		mLayerId = nId;
	}
	
	/**
	 * Has exactly the same effect as addHandler.
	 */
	public void addFun(Handler parnetHandler,int id) {
		mHandler = parnetHandler;
		mLayerId = id;
	}
	
	/**
	 * Expects the 1-based index from onClick. Example: tapping button_03 sends arg1 = 3, and arg2
	 * is read from isSelected(2). The Message comes from the shared pool via Message.obtain.
	 */
	public void onSendMessage(int nIndex) {
		if(mHandler != null) {
			Message msg = Message.obtain();
			msg.what = mLayerId;
			msg.arg1 = nIndex;
			if(isSelected(nIndex - 1))
				msg.arg2 = 1;
			else
				msg.arg2 = 0;
			mHandler.sendMessage(msg);
		}
	}
	
	public void setButtonBg()
	{
		View view = (View) findViewById(R.id.body);
		view.setBackgroundResource(R.drawable.panel_btn_default_normal);
		
	}
	public void setButtonBg(int redId)
	{
		View view = (View) findViewById(R.id.body);
		view.setBackgroundResource(redId);
	}

	/**
	 * Clears the row's body background, removing the panel_btn_default_normal drawable that
	 * setButtonTitle and setButtonBg() apply.
	 */
	public void setButtonBgNull(){			//background none 과 같이 사용하지만 복수로관처리가 가능할때만 사용  chart 의 detailbutton처럼 click효과가 있을때.
		View view = (View) findViewById(R.id.body);
		view.setBackgroundDrawable(null);
	}
	
	/**
	 * button is a 0-based index into mBtnList, so it must be below the count passed to init.
	 */
	public void setButtongRes(int button, int redId){
		mBtnList.get(button).setImageResource(redId);
	}
	
	@Override
	public void onLocaleChanged() {
		TextView tv = (TextView) findViewById(R.id.title);
		if(tv != null && tv.getVisibility() == View.VISIBLE)
			tv.setText(mTitleResId);
	}
}
