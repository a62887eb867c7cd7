/*
 * A font-size wheel for the text preferences screen, where a wheel index plus one is the font
 * size. Tapping an item opens a number-entry popup limited to 1–20 and seeded with the current
 * value, and a confirmed value is written back through setData. Scrolling updates the decrement
 * and increment buttons and tells the preferences screen whether the size is a preset (8, 9, 10,
 * 12, 14, 16 or 20, reported as 0–6) or a custom index.
 */
package com.privenex.polarisoffice5.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.privenex.polarisoffice5.common.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice5.common.WheelButton;
import com.privenex.polarisoffice5.text.main.PreferencesActivity;
import com.privenex.polarisviewer5.R;

public class TextWheelButton extends WheelButton {
	
	/**
	 * Only the attribute constructor sets this. onItemScroll dereferences it, so that path needs
	 * the attribute constructor.
	 */
	private PreferencesActivity		m_Context = null;

	public TextWheelButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_Context = (PreferencesActivity)context;
	}

	public TextWheelButton(Context context)
	{
		super(context);
		
	}
	
	@Override
	public void onItemSelect(int index)
	{
		// The confirmed float is truncated to an int before setData. For example, 12.7 becomes 12.
		CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity)getContext())
			.setDefaultValue(getIntData())
			.setMin(1)
			.setMax(20)
			.setTitle(R.string.dm_font_size)
			.setPopupType(1)
			.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
				@Override
				public void onConfirmed(float nValue) {
					setData((int)nValue, false);
				}
			})
			.show();
	}
	
	/**
	 * At index 0 only increment is enabled, and at the gallery's maximum data index only decrement
	 * is. In between, both are switched on if either was off.
	 */
	private void btnEnableCheck(int index)
	{
		if(index == 0)
		{
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		}
		else if(index == mGallery.getMaxDataIndex())
		{
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(false);
		}
		else
		{
			if(!mDecButton.isEnabled())
				mDecButton.setEnabled(true);
			
			if(!mInsButton.isEnabled())
				mInsButton.setEnabled(true);
		}
	}
	
	private final int ID_TEXT_FONTSIZE8 = 8;
	private final int ID_TEXT_FONTSIZE9 = 9;
	private final int ID_TEXT_FONTSIZE10 = 10;
	private final int ID_TEXT_FONTSIZE12 = 12;
	private final int ID_TEXT_FONTSIZE14 = 14;
	private final int ID_TEXT_FONTSIZE16 = 16;
	private final int ID_TEXT_FONTSIZE20 = 20;
	
	@Override
    protected void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the shared number-entry popup so it can update
        // itself.
        CommonNumberInputPopupWindow.configurationChanged();
    }

	@Override
	public void onItemScroll(int index)
	{
		btnEnableCheck(index);
		// 각 폰트 사이즈별 커스텀을 위해 이벤트 처리
		if((index + 1 == ID_TEXT_FONTSIZE8) || (index + 1 == ID_TEXT_FONTSIZE9) || (index + 1 == ID_TEXT_FONTSIZE10) ||
				(index + 1 == ID_TEXT_FONTSIZE12) || (index + 1 == ID_TEXT_FONTSIZE14) || (index + 1 == ID_TEXT_FONTSIZE16) || (index + 1 == ID_TEXT_FONTSIZE20))
		{
			// Example: index 11 is size 12, which reports preset 3. Index 10 is size 11, which
			// reports -99 plus the raw index.
			switch(index + 1)
			{
				case ID_TEXT_FONTSIZE8:
					m_Context.setFontSizeSelected(0);
					break;
				case ID_TEXT_FONTSIZE9:
					m_Context.setFontSizeSelected(1);
					break;
				case ID_TEXT_FONTSIZE10:
					m_Context.setFontSizeSelected(2);
					break;
				case ID_TEXT_FONTSIZE12:
					m_Context.setFontSizeSelected(3);
					break;
				case ID_TEXT_FONTSIZE14:
					m_Context.setFontSizeSelected(4);
					break;
				case ID_TEXT_FONTSIZE16:
					m_Context.setFontSizeSelected(5);
					break;
				case ID_TEXT_FONTSIZE20:
					m_Context.setFontSizeSelected(6);
					break;
			}
		}
		else
		{	
			m_Context.setFontSizeSelected(-99);
			m_Context.setFontSizeAtWheelButton(index);
		}
	}
}
