/*
 * Holds the data for one MultiAdapter row, which reads these package-private fields directly:
 * mType picks the row layout and the other fields fill it. Each constructor sets a different
 * subset, so unset ints stay 0 and mEnable stays true unless a constructor passes a flag.
 */
package com.privenex.polarisoffice5.common;

import android.graphics.drawable.Drawable;

public class MultiListItem
{
	/**
	 * Must fall in 0..8 to match a layout that MultiAdapter inflates.
	 */
	int mType;
	String mText1;
	String mText2;
	int mIconNormalRes;
	int mIconPressRes;
	int mIconSelectedRes;
	int mIcon2NormalRes;
	int mIcon2PressRes;
	int mIcon2SelectedRes;
	/**
	 * Read by checkbox rows: 1 shows checked, and any other value, including the default 0, shows
	 * unchecked.
	 */
	int mRightBtnState;
	int mColor;
	/**
	 * Type-6 rows use this value as a drawable resource id.
	 */
	int mItemId;
	int mToolBarID;

	Drawable mDrawableIconNomal;
	/**
	 * The initializer makes true the default for constructors that take no enable flag.
	 */
	boolean mEnable = true;

	public boolean mActionBarCheckIcon = false;

	public MultiListItem(int aType, String aText1,String aText2, int aIconNRes, int aIconPRes, int aIconSRes, int aColor)
	{
		mType = aType;
		mText1 = aText1;
		mText2 = aText2;
		mIconNormalRes = aIconNRes;
		mIconPressRes = aIconPRes;
		mIconSelectedRes = aIconSRes;
		mColor = aColor;
		mRightBtnState = 0;
		mEnable = true;
	}

	public MultiListItem(int aType, String aText1, int aItemId)
	{
		mType = aType;
		mText1 = aText1;
		mItemId= aItemId;
		mEnable = true;
	}

	public MultiListItem(int aType, String aText1, int aItemId, boolean aEnable )
	{
		mType = aType;
		mText1 = aText1;
		mItemId= aItemId;
		mEnable = aEnable;
	}

	public MultiListItem(int aType, int aIconRes, String aText1, int aItemId, boolean aEnable)
	{
		mType = aType;
		mText1 = aText1;
		mIconNormalRes=aIconRes;
		mItemId= aItemId;
		mEnable = aEnable;
	}

	public MultiListItem(int aType,int aIconNRes, String aText1, int aItemId )
	{
		mType = aType;
		mText1 = aText1;
		mItemId= aItemId;
		mIconNormalRes=aIconNRes;
	}
	
	public MultiListItem(int aType,String aText1, int aIconNRes, int aColor, boolean bEnable)
	{
		mType = aType;
		mText1 = aText1;
		mIconNormalRes=aIconNRes;
		mColor = aColor;
		mEnable = bEnable;
	}

	public MultiListItem(int aType, int iconID, String aText1, int aColor, int nToolBarID)
	{
		mType = aType;
		mIconNormalRes = iconID;
		mText1 = aText1;
		mColor = aColor;
		mToolBarID = nToolBarID;
	}

	void SetButton2(int aIconNRes, int aIconPRes, int aIconSRes)
	{
		mIcon2NormalRes = aIconNRes;
		mIcon2PressRes = aIconPRes;
		mIcon2SelectedRes = aIconSRes;
	}

	public int getItemId(){
		return mItemId;
	}
	
	public String getText1() {
		return mText1;
	}

	public String getText2() {
		return mText2;
	}

	public void setText1(String replaceText) {
		mText1 = replaceText;
	}

	public int getRightBtnState(){
		return mRightBtnState;
	}

	public void setRightBtnState( int nState){
		mRightBtnState = nState;
	}

	public boolean isEnable(){
		return mEnable;
	}

	public int getIconNormalRes(){
		return mIconNormalRes;
	}
	
	
}
