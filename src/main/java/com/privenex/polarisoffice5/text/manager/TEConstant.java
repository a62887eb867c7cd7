/*
 * Constant values for the text editor, grouped in nested interfaces: sizes and measures, type
 * codes, flags, string keys and names, and storage paths. Code uses them by qualified name, for
 * example TEConstant.Size.SIZE_BLOCK. Primitive and literal-string fields are compile-time
 * constants, so they are copied into the code that uses them, and that code must be recompiled
 * when a value changes. Codes in different groups, and sometimes in the same interface, share
 * numbers, so a value only means something when compared within its own group.
 */
package com.privenex.polarisoffice5.text.manager;

import android.os.Environment;

import com.privenex.common.define.CMDefine;

public interface TEConstant
{
	/**
	 * Int and float constants without units, except where a comment gives one.
	 */
	interface Size
	{		
		// 버퍼 블럭 사이즈
		int		SIZE_BLOCK								= 3000;
		
		// 버퍼 반 블록사이즈
		int		SIZE_BUFFER_HALF						= SIZE_BLOCK / 2;
		
		// Print 에서 사용할 화면 크기(규격이라 내려꽂음)
		int		SIZE_PRINT_STANDARDWIDTH				= 595;		// point
		/**
		 * With SIZE_PRINT_STANDARDWIDTH this gives a portrait page of 595 by 842 points.
		 */
		int		SIZE_PRINT_STANDARDHEIGHT				= 842;		// point
		
		/**
		 * Each multiplier matches its named DPI divided by 72, rounded to two places. For example,
		 * 600/72 = 8.33 and 200/72 = 2.78, so a 595-point width times 2.78 gives about 1654.
		 */
		float	SIZE_DPI_MULTIPLIER_600					= 8.33f;
		float	SIZE_DPI_MULTIPLIER_300					= 4.17f;
		float	SIZE_DPI_MULTIPLIER_200					= 2.78f;
		float	SIZE_DPI_MULTIPLIER_150					= 2.08f;
		float	SIZE_DPI_MULTIPLIER_100					= 1.39f;
		
		/**
		 * Equals the DPI of SIZE_DPI_MULTIPLIER_200, so the default engine DPI and that multiplier
		 * go together.
		 */
		int		SIZE_DEFAULT_ENGINE_DPI					= 200;
		int		SIZE_DEFAULT_TWIP_PER_INCH				= 1440;		// Engine Default TwipsPerInch Value
		
		
		int 	SIZE_AUTOSCROLL_GAP 					= 90;

		//	Text Info
		int 	SIZE_MIN_EXAMINE_ENCODING 				= 104;
		int		SIZE_ENCODING_ROW_HEIGHT				= 65;

		//	LineProperty
		int		SIZE_FLING_RESTRICT_VELOCITY			= 1000;
		
		// Toast Size
		int 	SIZE_TOASTPOPUP_BUTTON_WIDTH 			= 90;
		int 	SIZE_TOASTPOPUP_BUTTON_HEIGHT 			= 100;
		
		//	FindReplace Editbox Width
		int 	SIZE_FIND_EDIT_PORT_WIDTH 				= 221;
		int 	SIZE_FIND_EDIT_LAND_WIDTH 				= 541;
		int 	SIZE_REPLACE_EDIT_PORT_WIDTH 			= 233;
		int 	SIZE_REPLACE_EDIT_LAND_WIDTH			= 553;
		int		SIZE_REPLACE_MAX_COUNT					= 100;
		
		//	Flick
		int 	SIZE_DISTANCE 							= 50;
		int 	SIZE_VELOCITY 							= 50;

		int 	SIZE_SELECTIONIMAGE_WIDTH 				= 32;
		int 	SIZE_SELECTIONIMAGE_HEIGHT 				= 55;

		int 	SIZE_EDIT_LIMIT 						= 10;

		int 	SIZE_DISPLAY_THRESHOLD 					= 800;

		// 끌려다닐때도 overscope를 지켜야 함
		int 	SIZE_TOUCH_OVERSCOPE_H 					= 60;
		int 	SIZE_TOUCH_OVERSCOPE_V 					= 40;
		
		int		SIZE_TOUCH_SELECTION_IMAGE_SIZE			= 42;			// 자르기 이미지크기
		int		SIZE_TOUCH_SELECTION_BAR_WIDTH			= 3;			// 선 굵기
		int		SIZE_TOUCH_SELECTION_MARGIN				= 15;			// 선 여백 이후 SIZE_TOUCH_SELECTION_IMAGE_SIZE 만큼의 영역이 탭 영역
	
		//	SetupView
		int 	SIZE_FONT_PORT_WIDTH_CENTER 			= 88;
		int 	SIZE_FONT_PORT_WIDTH_SIDE 				= 89;
		int 	SIZE_FONT_LAND_WIDTH_CENTER 			= 152;
		int 	SIZE_FONT_LAND_WIDTH_SIDE 				= 154;
		
		int		SIZE_STACKCOUNT 						= 10;
		
		//	fontsize
		int		SIZE_FONTSIZE_8 = 8;
		int		SIZE_FONTSIZE_9 = 9;
		int		SIZE_FONTSIZE_10 = 10;
		int		SIZE_FONTSIZE_11 = 11;
		int		SIZE_FONTSIZE_12 = 12;
		int		SIZE_FONTSIZE_16 = 16;
		int		SIZE_FONTSIZE_20 = 20;
	}
	
	// Type define 
	interface Type
	{
		// toast
		int		TYPE_TOASTPOPUP_LONG							= 0;
		int		TYPE_TOASTPOPUP_SHORT							= 1;
		
		/**
		 * Position codes from 0 to 6. They reuse the numbers of the long/short duration codes
		 * above, so the two kinds must not be mixed.
		 */
		int		TYPE_TOASTPOPUP_UP_LEFT							= 0;
		int		TYPE_TOASTPOPUP_UP_CENTER						= 1;
		int		TYPE_TOASTPOPUP_UP_RIGHT						= 2;
		int		TYPE_TOASTPOPUP_DOWN_LEFT						= 3;
		int		TYPE_TOASTPOPUP_DOWN_CENTER						= 4;
		int		TYPE_TOASTPOPUP_DOWN_RIGHT						= 5;
		int		TYPE_TOASTPOPUP_MORE							= 6;
		
		int		TYPE_SHOW_TITLE_MODE 							= 1;
		int		TYPE_SHOW_FIND_MODE 							= 2;
		int		TYPE_SHOW_REPLACE_MODE							= 3;
		int		TYPE_SHOW_TTS_MODE								= 4;
		
		int		TYPE_POPUPWINDOW_TOAST							= 0;
		int		TYPE_POPUPWINDOW_FINDREPLACE					= 1;
		int		TYPE_POPUPWINDOW_MOREPOPUP						= 2;
		
		int 	TYPE_FIND_NEXT_PROGRESS 						= 0;
		int 	TYPE_FIND_PREV_PROGRESS 						= 1;
		int 	TYPE_REPLACE_FIND_PROGRESS 						= 2;
		
		int		TYPE_SEARCH_BY_GOOGLE 							= 0;
		int		TYPE_SEARCH_BY_WIKI 							= 1;
		int		TYPE_SEARCH_BY_DICTIONARY						= 2;
		
		int		TYPE_DISPLAYINFO_WIDTH							= 0;
		int		TYPE_DISPLAYINFO_HEIGHT 						= 1;
		
		int		TYPE_DISPLAYINFO_HDPI 							= 0;
		int		TYPE_DISPLAYINFO_XHDPI 							= 1;
		
		/**
		 * Numbered 0 to 5 in order of rising DPI. The first code names 72, which has no matching
		 * multiplier in Size.
		 */
		int		TYPE_DPIINFO_A4_72								= 0;
		int		TYPE_DPIINFO_A4_100								= 1;
		int		TYPE_DPIINFO_A4_150								= 2;
		int		TYPE_DPIINFO_A4_200								= 3;
		int		TYPE_DPIINFO_A4_300								= 4;
		int		TYPE_DPIINFO_A4_600								= 5;
		
		int		TYPE_DEFAULT_FONT_SIZE							= 0;
		
		int		TYPE_THEME_YELLOW								= 0;
		int		TYPE_THEME_LIGHTGRAY							= 1;
		int		TYPE_THEME_BLACK								= 2;
		
	}
	
	interface Flag
	{
		// action bar event
		int		FLAG_ACTIONBAR_SAVE_EVENT						= 0;
		int		FLAG_ACTIONBAR_SAVEAS_EVENT						= 1;
		int		FLAG_ACTIONBAR_TTS_EVENT						= 2;
		int		FLAG_ACTIONBAR_PRINT_EVENT						= 3;
		int		FLAG_ACTIONBAR_SENDFILE							= 4;
		int		FLAG_ACTIONBAR_NOT_INSTALLED					= 5;
		int		FLAG_ACTIONBAR_INSTALLED						= 6;
		int		FLAG_ACTIONBAR_HELP								= 7;
		int		FLAG_ACTIONBAR_INFO								= 8;
		int		FLAG_ACTIONBAR_SETTINGS							= 9;
		int		FLAG_ACTIONBAR_FINDOPMATCHCASE					= 10;	// F&R
		int		FLAG_ACTIONBAR_REPLACEOPMATCHCASE				= 11;	// F&R
		int		FLAG_ACTIONBAR_FINDOPWHOLEWORD					= 12;	// F&R
		int		FLAG_ACTIONBAR_REPLACEOPWHOLEWORD				= 13;	// F&R
		int		FLAG_ACTIONBAR_FINDOPBTN						= 14;	// F&R
		int		FLAG_ACTIONBAR_REPLACEOPBTN						= 15;	// F&R
		int		FLAG_ACTIONBAR_BOOKMARK							= 16;	// Bookmark
		int		FLAG_ACTIONBAR_ABOUT_PRODUCT_EVENT				= 17;
		int		FLAG_ACTIONBAR_EDIT_EVENT						= 18;	// Edit 

		// popup menu
		int		FLAG_ACTIONBAR_POPUP_MENU 						= 0;
		int		FLAG_ACTIONBAR_POPUP_FORMATICON 				= 1;
		int		FLAG_ACTIONBAR_POPUP_FIND 						= 2;
		int		FLAG_ACTIONBAR_POPUP_REPLACE 					= 3;

		
		// viewer modes
		int		FLAG_VIEWERMODE 								= 1;
		int		FLAG_VIEWERINEDITMODE							= 2;
		int		FLAG_EDITMODE									= 0;	// not VIEWER 
		
		// clipboard 
		int		FLAG_CLIPBOARD_DEFAULT							= 0;	
		int		FLAG_CLIPBOARD_SAMSUNG							= 1;

		
		// save flag
		int		FLAG_SAVE										= 0; 	// 변경된 데이터 그대로 저장
		int 	FLAG_SAVE_N_FINISH								= 1;	// 변경된 데이터 저장 후 close 		
		
		// 인쇄 
		int		FLAG_PRINT_FAILED								= -1;
		
		// etc 
		int 	FLAG_ADAPTER_ENCODING 				= 0;
		
		// Animation
		int 	FLAG_ANIMATION_TOLEFT 				= 0;
		int 	FLAG_ANIMATION_TORIGHT 				= 1;
		
		// TTS
		int 	FLAG_TTSMODE_WHOLE 					= 0;
		int 	FLAG_TTSMODE_SELECTED 				= 1;

		// Invalid the memory manager's block buffer  
		int 	FLAG_INVALID 						= -99;

		int 	FLAG_REQUEST_PREFERENCE				= 1;
		
		// query Flag for SP transaction
		int FLAG_SP_UPDATE_DELETE					= 1;
		int FLAG_SP_UPDATE_COPY						= 2;
		int FLAG_SP_UPDATE_MOVE						= 3;

	}
	
	// String
	interface StringReference
	{
		String SR_ISTEXTEDITORACTIVITY 				= "istexteditoractivity";
		
		String SR_FONTSIZE 							= "FontSize";
		String SR_THEME 							= "Theme";	
		String SR_ENCODING 							= "Encoding";
		String SR_BOOKMARKBYTEPOSITION				= "Bookmark";	
		String SR_FILEPATH							= "FilePath";
		
		/**
		 * Standard Java charset names, usable with Charset.forName. Editing uses UTF-16LE and
		 * reading uses UTF-8.
		 */
		String SR_DEFAULT_EDIT_CHARSET 				= "UTF-16LE";
		String SR_DEFAULT_READ_CHARSET 				= "UTF-8";
		

		/**
		 * Neither piece is a full URL by itself. They are joined around other text to build the
		 * address.
		 */
		String SR_URL_PREFIX_WIKI 					= "http://";
		String SR_URL_INFIX_WIKI 					= ".wikipedia.org/wiki/";
		
		/**
		 * The standard Android broadcast action for plugging or unplugging a headset.
		 */
		String SR_HEADSET_BRAODCAST_INTENT 			= "android.intent.action.HEADSET_PLUG";
		String SR_BGM_INTENT 						= "com.android.music.musicservicecommand";
		
		String SR_SAMSUNGPRINT_INTENT 				= "com.sec.android.app.mobileprint.PRINT";
		String SR_SAMSUNGPRINT 						= "com.sec.android.app.mobileprint";
		
		/**
		 * These two strings are values used by the SP transactions, not preference keys like
		 * SR_FONTSIZE.
		 */
		String	SR_SP_TEXT_INFO						= "textinfo";
		String	SR_SP_NOT_EXIST 					= "notexist";
		
		// POLARIS OFFICE
		String 	SR_POLARISOFFICE_INTENT 			= "com.privenex.polarisoffice5"; 
		String	SR_ISASCFILE 						= "UTF-8";
	}
	
	// Path Reference
	interface Path
	{
		/**
		 * Each path is built by appending a name directly to OFFICE_ROOT_PATH with no separator in
		 * between. The root must therefore end with a separator, or the name joins the last
		 * folder's name.
		 */
		String PATH_TEXTBUFFER 						= CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "textbuffer";			// text_buffer parent
		String PATH_TEXTBUFFER_TEMP 				= CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "textbuffer_temp";	// text_temp_buffer parent
		String PATH_PRINTSTORAGE 					= CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "TextEditorPrintImage";		// print parent
		String PATH_LINELIST 	 					= CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "Print_lineList";
		String PATH_BOOKMARKDATA					= CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH + "Text_BookmarkData";
		/**
		 * This value is not a compile-time constant. It is read from Environment when Path is
		 * first initialized and keeps that value for the life of the process.
		 */
		String PATH_LOCALROOTPATH					= Environment.getExternalStorageDirectory().toString();
		
	}
}
