/*
 * Settings screen where the user picks one installed dictionary per source language (Korean,
 * English, Chinese, Japanese). onCreate loads the dictionary data through DictionarySearchControl.
 * onResume and locale changes call getDBList, which refetches the four per-language lists and
 * rebuilds the rows via setSettingList. Tapping an enabled row opens a dialog of that language's
 * dictionaries; picking one stores it with setDicInfo and rewrites the row summary in setSummary.
 * Row 0 is a title and rows 1 to 4 are the languages, and m_CurrentPopupIndex ties the open dialog
 * to its row and its list.
 */
package com.privenex.polarisoffice5.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.DictionaryInfo;
import com.privenex.polarisoffice5.common.DictionarySearchControl;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class DictionarySettingActivity extends Activity {
	// 사전 설정 아이디
	public static final int DICTIONARY_SETTING_KOREAN = 1;
	public static final int DICTIONARY_SETTING_ENGLISH = 2;
	public static final int DICTIONARY_SETTING_CHINESE = 3;
	public static final int DICTIONARY_SETTING_JAPANESE = 4;
	
	private LinearLayout 	m_LayoutTitle;
	private TextView 		m_TvTitle;
	
	private ListView 						m_lvSettingList;
	private DictionarySettingAdapter 		m_oSettingAdapter;
	private Context 						m_Context;
	
	/**
	 * Dictionaries available per source language, fetched by language id 1 to 4 in getDBList. A
	 * dialog item position is used directly as an index into the matching list in setSummary.
	 */
	private ArrayList<DictionaryInfo>	m_KorList 		= new ArrayList<DictionaryInfo>();
	private ArrayList<DictionaryInfo>	m_EngList 		= new ArrayList<DictionaryInfo>();
	private ArrayList<DictionaryInfo>	m_ChnList 		= new ArrayList<DictionaryInfo>();
	private ArrayList<DictionaryInfo>	m_JpnList 		= new ArrayList<DictionaryInfo>();
	/**
	 * Language id minus one (0 Korean to 3 Japanese) of the last dialog shown. It is the dicInfo
	 * slot passed to setDicInfo and, plus one, the row in m_oSettingList.
	 */
	private int  						m_CurrentPopupIndex		= 0;
	
	/**
	 * Rows backing the adapter: index 0 is the title row and indexes 1 to 4 hold the languages in
	 * id order, so a language id equals its row index.
	 */
	private ArrayList<DictSettingItem> m_oSettingList = new ArrayList<DictSettingItem>();
	private DictionarySearchControl	m_DictionarySearchControl	= null;
	/**
	 * Last seen locale type and orientation; onConfigurationChanged compares against them so only
	 * a real change triggers a reload or a relayout.
	 */
	private int 					m_nLocaleType 					= 0;
	private int 					m_nOrientation					= 0;
	private AlertDialog 			m_DictionaryDialog 				= null;

	@Override
	// 최초 생성시 호출 함수
	protected void onCreate(Bundle arg0) 
	{
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
		m_nOrientation = getResources().getConfiguration().orientation;
		
		super.onCreate(arg0);
		
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
		setContentView(R.layout.cm_settings_dictionary);
		// 타이틀바 설정
		m_LayoutTitle 	= (LinearLayout)findViewById(R.id.cm_title_bar);
		m_TvTitle 		= (TextView)findViewById(R.id.cm_title_text);
		m_TvTitle.setText(R.string.cm_dictionary_setting_title);
		m_Context = this;
		
		m_DictionarySearchControl = DictionarySearchControl.getInstance(this);
		m_DictionarySearchControl.setContext(this);
		m_lvSettingList = (ListView)findViewById(R.id.cm_setting_dictionary_list);
		m_oSettingAdapter = new DictionarySettingAdapter(this);
		m_lvSettingList.setAdapter(m_oSettingAdapter);
		m_lvSettingList.setOnItemClickListener(m_oSettingClickListener);		// 이벤트 리스너 등록
		m_lvSettingList.setSelector(getResources().getDrawable(R.drawable.cm_list_item_selector));
		m_lvSettingList.setDivider(null);
		
		// Sorting the dictionary list and initialising the DB here precede onResume, which the
		// activity lifecycle always runs after onCreate and which reads this data through
		// getDBList.
		m_DictionarySearchControl.getDicListNSortFromDiotek();
		m_DictionarySearchControl.initDB();
				
		// Applies the title bar sizing for the starting orientation; later changes arrive through
		// onConfigurationChanged.
		onOrientationChanged();		
	}

	@Override
	public void onResume()
	{
		// Refetches the per-language lists and rebuilds every row each time the screen comes back
		// to the foreground.
		getDBList();
		super.onResume();
	}
	private void onOrientationChanged() 
	{
		// 화면방향에 따른 타이틀바 높이 변경
		m_nOrientation 	= getResources().getConfiguration().orientation;
		// Screen mode is adjusted only when the indicator bar is shown; when it is hidden,
		// onCreate has already made the activity full screen.
		if(!CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.setScreenMode(getWindow(), m_nOrientation);
		
		LinearLayout.LayoutParams layoutParamTitleText = (android.widget.LinearLayout.LayoutParams) m_TvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);
		m_TvTitle.setLayoutParams(layoutParamTitleText);
		
		LinearLayout.LayoutParams	layoutParam	= (android.widget.LinearLayout.LayoutParams) m_LayoutTitle.getLayoutParams();
		// The title bar is 48dp tall in portrait and 40dp in any other orientation, and the text
		// keeps a 13dp left margin in both.
		if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
			layoutParam.height	= Utils.dipToPixel(this, 48);
			m_LayoutTitle.setLayoutParams(layoutParam);
		}
		else
		{
			layoutParam.height	= Utils.dipToPixel(this, 40);
			m_LayoutTitle.setLayoutParams(layoutParam);
		}
	}
	private void setSettingList() 
	{
		/* 리스트 항목 클리어 */
		m_DictionarySearchControl.readDictionaryDB();
		// dicInfo holds the stored choice per language in slots 0 to 3 (Korean, English, Chinese,
		// Japanese), read from the DB just above.
		ArrayList<DictionaryInfo> dicInfo = m_DictionarySearchControl.getDicInfo();		
		
		// Cleared and refilled in place, so the adapter, the click handler and setSummary keep
		// sharing the same list object.
		m_oSettingList.clear();
		
		// 타이틀 바 추가
		DictSettingItem settingItem = new DictSettingItem();
		// The title row is disabled so the click listener ignores it, and it keeps row indexes 1
		// to 4 aligned with the language ids.
		settingItem.m_IsTitle	= true;
		settingItem.m_nTitleId	= R.string.cm_dictionary_setting_title;
		settingItem.m_bIsEnable	= false;
		m_oSettingList.add(settingItem);
		
		// 한국어 추가
		DictSettingItem settingItem1 = new DictSettingItem();
		settingItem1.m_nId		= DICTIONARY_SETTING_KOREAN;
		settingItem1.m_nTitleId	= R.string.cm_dictionary_korea;
		
		// An empty dicInfo, or a slot whose dicType is 0, means no dictionary for that language,
		// so the row is disabled and shows the no-dictionary summary. Otherwise dicWhat, a digit
		// string "1" to "4", picks the target-language summary. For example, slot 0 with dicWhat
		// "2" shows the Korean-to-English text. Any other value leaves the new item's default
		// summary.
		if(dicInfo.size() == 0 || dicInfo.get(0).dicType == 0) {
			settingItem1.m_bIsEnable	= false;
			settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_no_dict_summary);
		} else {
			settingItem1.m_bIsEnable	= true;
			if(dicInfo.get(0).dicWhat.equals(Integer.toString(1))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_ko_summary);
			} else if(dicInfo.get(0).dicWhat.equals(Integer.toString(2))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_en_summary);
			} else if(dicInfo.get(0).dicWhat.equals(Integer.toString(3))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_zh_summary);
			} else if(dicInfo.get(0).dicWhat.equals(Integer.toString(4))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_ja_summary);
			}
		}		
		m_oSettingList.add(settingItem1);
		
		// 영어 추가
		settingItem1 = new DictSettingItem();
		settingItem1.m_nId		= DICTIONARY_SETTING_ENGLISH;
		settingItem1.m_nTitleId	= R.string.cm_dictionary_english;
		
		// English reads slot 1 under the same rule; Chinese and Japanese below read slots 2 and 3.
		if(dicInfo.size() == 0 || dicInfo.get(1).dicType == 0) {
			settingItem1.m_bIsEnable	= false;
			settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_no_dict_summary);
		} else {
			settingItem1.m_bIsEnable	= true;
			if(dicInfo.get(1).dicWhat.equals(Integer.toString(1))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_en_ko_summary);
			} else if(dicInfo.get(1).dicWhat.equals(Integer.toString(2))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_en_en_summary);
			} else if(dicInfo.get(1).dicWhat.equals(Integer.toString(3))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_en_zh_summary);
			} else if(dicInfo.get(1).dicWhat.equals(Integer.toString(4))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_en_ja_summary);
			}
		}
		m_oSettingList.add(settingItem1);
		
		// 중국어 추가
		settingItem1 = new DictSettingItem();
		settingItem1.m_nId		= DICTIONARY_SETTING_CHINESE;
		settingItem1.m_nTitleId	= R.string.cm_dictionary_chinese;
		
		if(dicInfo.size() == 0 || dicInfo.get(2).dicType == 0) {
			settingItem1.m_bIsEnable	= false;
			settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_no_dict_summary);
		} else {
			settingItem1.m_bIsEnable	= true;
			if(dicInfo.get(2).dicWhat.equals(Integer.toString(1))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_ko_summary);
			} else if(dicInfo.get(2).dicWhat.equals(Integer.toString(2))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_en_summary);
			} else if(dicInfo.get(2).dicWhat.equals(Integer.toString(3))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_zh_summary);
			} else if(dicInfo.get(2).dicWhat.equals(Integer.toString(4))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_ja_summary);
			}
		}
		m_oSettingList.add(settingItem1);
		
		// 일본어 추가
		settingItem1 = new DictSettingItem();
		settingItem1.m_nId		= DICTIONARY_SETTING_JAPANESE;
		settingItem1.m_nTitleId	= R.string.cm_dictionary_japanese;
		
		if(dicInfo.size() == 0 || dicInfo.get(3).dicType == 0) {
			settingItem1.m_bIsEnable	= false;
			settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_no_dict_summary);
		} else {
			settingItem1.m_bIsEnable	= true;
			if(dicInfo.get(3).dicWhat.equals(Integer.toString(1))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_ko_summary);
			} else if(dicInfo.get(3).dicWhat.equals(Integer.toString(2))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_en_summary);
			} else if(dicInfo.get(3).dicWhat.equals(Integer.toString(3))) {			
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_zh_summary);
			} else if(dicInfo.get(3).dicWhat.equals(Integer.toString(4))) {
				settingItem1.m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_ja_summary);
			}
		}
		m_oSettingList.add(settingItem1);
		
		// List 항목 설정
		m_oSettingAdapter.setList(m_oSettingList);
	}
	private AdapterView.OnItemClickListener m_oSettingClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId)
		{
			// aPosition maps straight onto m_oSettingList because the adapter is fed that list;
			// position 0 is the disabled title row.
			DictSettingItem item = m_oSettingList.get(aPosition);
			
			// Disabled rows (the title and languages without a dictionary) open nothing.
			if( !item.m_bIsEnable ) return;
			
			aView.setSelected(false);
			m_oSettingAdapter.notifyDataSetChanged();
			// m_nId is the language id 1 to 4, the value showDictionaryDialog switches on.
			showDictionaryDialog(item.m_nId);
		}
	};
	
	private void showDictionaryDialog(int aCurrentIndex) 
	{	
		    ArrayList<String> dicList	= new ArrayList<String>();
		    // The dialog is rebuilt on every call. It lists the chosen language's dictionary names
		    // in list order, so item positions equal list indexes.
		    android.app.AlertDialog.Builder  builder			= new android.app.AlertDialog.Builder(m_Context, CMModelDefine.I.DIALOG_THEME()).setTitle(R.string.po_dictinoary_select_title);
		    
		    switch(aCurrentIndex) 
		    {
				case DICTIONARY_SETTING_KOREAN: 	// 한국어 사전 리스트 설정 
				{
					for(int i = 0 ; i < m_KorList.size(); i++){
						// m_CurrentPopupIndex is assigned only inside the loop, so for a language
						// with an empty list it keeps the value from the previous dialog.
						m_CurrentPopupIndex = DICTIONARY_SETTING_KOREAN-1;
						dicList.add(m_KorList.get(i).dicName);
					}
				}
				break;
				case DICTIONARY_SETTING_ENGLISH: 	// 영어 사전 리스트 설정 
				{				
					for(int i = 0 ; i < m_EngList.size(); i++){
						m_CurrentPopupIndex = DICTIONARY_SETTING_ENGLISH-1;
						dicList.add(m_EngList.get(i).dicName);
					}
				}
				break;
				case DICTIONARY_SETTING_CHINESE: 	// 중국어 사전 리스트 설정 
				{
					for(int i = 0 ; i < m_ChnList.size(); i++){
						m_CurrentPopupIndex = DICTIONARY_SETTING_CHINESE-1;
						dicList.add(m_ChnList.get(i).dicName);
					}
				}
				break;
				case DICTIONARY_SETTING_JAPANESE: 	// 일본어 사전 리스트 설정 
				{	
					for(int i = 0 ; i < m_JpnList.size(); i++){
						m_CurrentPopupIndex = DICTIONARY_SETTING_JAPANESE-1;
						dicList.add(m_JpnList.get(i).dicName);
					}
				}
				break;
				default:
				break;
		    }
		    CharSequence[] cs = dicList.toArray(new CharSequence[dicList.size()]);
		    	
			// With no names, no items are set and the dialog shows only its title.
			if(dicList != null && dicList.size() > 0) {
				builder.setItems(cs, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// arg1 is the tapped item's position. It is stored for the current
						// language slot, then setSummary reads the same entry back. For example,
						// on the English dialog (index 1), tapping item 0 saves slot 1, entry 0,
						// and updates row 2.
						m_DictionarySearchControl.setDicInfo(m_CurrentPopupIndex, arg1);
						setSummary(arg1);
					}
				});
			}
			
			m_DictionaryDialog = builder.create();
			// Touches outside do not close the dialog; it closes on back, or when an item is
			// tapped, since AlertDialog item lists dismiss themselves.
			m_DictionaryDialog.setCanceledOnTouchOutside(false);
			m_DictionaryDialog.show();
	}
	
	
	private void setSummary(int aIndex) 
	{
		// Picks the list for the open dialog and writes the summary of row m_CurrentPopupIndex+1
		// from the chosen entry's dicWhat, using the same "1" to "4" mapping as setSettingList. An
		// unmatched dicWhat leaves the old summary in place.
		if(m_CurrentPopupIndex == DICTIONARY_SETTING_KOREAN-1) {
			if(m_KorList.get(aIndex).dicWhat.equals(Integer.toString(1))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_ko_summary);
			} else if(m_KorList.get(aIndex).dicWhat.equals(Integer.toString(2))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_en_summary);
			} else if(m_KorList.get(aIndex).dicWhat.equals(Integer.toString(3))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_zh_summary);
			} else if(m_KorList.get(aIndex).dicWhat.equals(Integer.toString(4))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ko_ja_summary);
			}
		}
		else if(m_CurrentPopupIndex == DICTIONARY_SETTING_ENGLISH-1) {
			if(m_EngList.get(aIndex).dicWhat.equals(Integer.toString(1))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_en_ko_summary);
			} else if(m_EngList.get(aIndex).dicWhat.equals(Integer.toString(2))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_en_en_summary);
			} else if(m_EngList.get(aIndex).dicWhat.equals(Integer.toString(3))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_en_zh_summary);
			} else if(m_EngList.get(aIndex).dicWhat.equals(Integer.toString(4))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_en_ja_summary);
			}
		}
		else if(m_CurrentPopupIndex == DICTIONARY_SETTING_CHINESE-1) {
			if(m_ChnList.get(aIndex).dicWhat.equals(Integer.toString(1))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_ko_summary);
			} else if(m_ChnList.get(aIndex).dicWhat.equals(Integer.toString(2))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_en_summary);
			} else if(m_ChnList.get(aIndex).dicWhat.equals(Integer.toString(3))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_zh_summary);
			} else if(m_ChnList.get(aIndex).dicWhat.equals(Integer.toString(4))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_zh_ja_summary);
			}
		}
		else if(m_CurrentPopupIndex == DICTIONARY_SETTING_JAPANESE-1) {
			if(m_JpnList.get(aIndex).dicWhat.equals(Integer.toString(1))) {
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_ko_summary);
			} else if(m_JpnList.get(aIndex).dicWhat.equals(Integer.toString(2))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_en_summary);
			} else if(m_JpnList.get(aIndex).dicWhat.equals(Integer.toString(3))) {			
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_zh_summary);
			} else if(m_JpnList.get(aIndex).dicWhat.equals(Integer.toString(4))) {		
				m_oSettingList.get(m_CurrentPopupIndex+1).m_nSummary	= getResources().getString(R.string.cm_dictionary_ja_ja_summary);
			}
		}		
		
		// Redraws the list so the new summary shows without rebuilding the rows from the DB.
		m_oSettingAdapter.notifyDataSetChanged();
	}
	
	private void getDBList(){
		// Each call replaces the list reference, so dialogs opened afterwards read the fresh
		// lists; setSettingList then rebuilds all rows from the DB.
		m_KorList = m_DictionarySearchControl.getDicList(DICTIONARY_SETTING_KOREAN);
		m_EngList = m_DictionarySearchControl.getDicList(DICTIONARY_SETTING_ENGLISH);
		m_ChnList = m_DictionarySearchControl.getDicList(DICTIONARY_SETTING_CHINESE);
		m_JpnList = m_DictionarySearchControl.getDicList(DICTIONARY_SETTING_JAPANESE);
		setSettingList();
	}

	// Orientation 값이 변경되면 호출되는 함수 
	@Override
	public void onConfigurationChanged (Configuration newConfig){
	
		// Runs only for configuration changes the activity handles itself. The locale is compared
		// first, then the orientation, each against its stored value.
		int nlocale = Utils.getLocaleType(newConfig.locale);
		if(m_nLocaleType != nlocale) {
			m_nLocaleType = nlocale;
			onLocaleChange(m_nLocaleType);
		}
		
		if(m_nOrientation != newConfig.orientation) {
			onOrientationChanged();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	public void onLocaleChange(int nLocale) 	
	{
		// 다국어 사전 리스트 설정 이후 UI 업데이트
		m_DictionarySearchControl.getDicListNSortFromDiotek();
		// The dictionary list is read and sorted again before getDBList refetches the per-language
		// lists and rebuilds the rows.
		getDBList();
		
		// Reapplies the title text, which resolves the string resource under the new
		// configuration.
		m_TvTitle.setText(R.string.cm_dictionary_setting_title);
		// An open dialog is closed and rebuilt from the refreshed list. Adding one turns the
		// stored slot back into the language id that showDictionaryDialog expects.
		if(m_DictionaryDialog != null && m_DictionaryDialog.isShowing()){
			m_DictionaryDialog.dismiss();
			showDictionaryDialog(m_CurrentPopupIndex+1);
		}
	}
	
	public DictionarySettingActivity() 
	{
		super();
	}
}
