/*
 * Gathers the program's integer codes into six nested interfaces and holds no methods or state.
 * Every member is an int field, which Java makes public, static and final. Callers read a code as
 * EvBaseE.EV_ACTIONBAR_EVENT.eEV_ACTIONBAR_SAVE_EVENT, or by the group name alone inside a class
 * that implements EvBaseE. Each field is a compile-time constant, so its number is copied into
 * every class that uses it when that class is compiled. Changing a value therefore takes effect
 * only after those classes are rebuilt.
 */
package com.privenex.office.baseframe;

/**
 * Has no members of its own besides the six groups. Values repeat across groups: 1 is both
 * eEV_HYPERLINK and eEV_ACTIONBAR_SAVE_EVENT. So an int alone does not say which group it came
 * from, and the reader must know the group from the context that produced it.
 */
public interface EvBaseE 
{
	/**
	 * Values are distinct within this group but not contiguous. 0 through 18 run in order, 19 to
	 * 21 are unused, and the line-width block fills 22 to 32.
	 */
	interface EV_WHEEL_BUTTON_TYPE 
	{
		int eEV_TABLE_COL						= 0;
		int eEV_TABLE_ROW						= 1;
		
		int eEV_CUSTOM_TOP						= 2;
		int eEV_CUSTOM_BOTTOM					= 3;
		int eEV_CUSTOM_LEFT						= 4;
		int eEV_CUSTOM_RIGHT					= 5;
		
		int eEV_SHEET_NUMBER_DECIMAL_PLACES		= 6;
		int eEV_PANEL_FONT_SIZE					= 7;
		int eEV_WHEEL_LINE_SPACING				= 8;
		
		int eEV_WHEEL_PARA_BEFORE				= 9;
		int eEV_WHEEL_PARA_AFTER				= 10;
		int eEV_WHEEL_PARA_LEFT					= 11;
		int eEV_WHEEL_PARA_RIGHT				= 12;
		int eEV_WHEEL_PARA_FIRST_LINE			= 13;

		int eEV_WHEEL_IMAGE_BRIGHT				= 14;	
		int eEV_WHEEL_IMAGE_CONTRAST			= 15;
		
		int eEV_WHEEL_REFLECT_TRANS				= 16;
		int eEV_WHEEL_REFLECT_SIZE				= 17;
		int eEV_WHEEL_NEON_SIZE					= 18;
		
		/**
		 * Declared ahead of 22, 23 and 24, so declaration order here is not numeric order. Check a
		 * new value against the whole group, not only against the last line.
		 */
		int eEV_WHEEL_CELL_LINE_WIDTH			= 25;
		int eEV_WHEEL_LINE_LINE_WIDTH			= 22;
		int eEV_WHEEL_SHAPE_LINE_WIDTH			= 23;
		int eEV_WHEEL_VIDEO_LINE_WIDTH			= 24;
		int eEV_WHEEL_SHEET_CELL_LINE_WIDTH		= 26;
		int eEV_WHEEL_TABLE_LINE_WIDTH			= 27;
		int eEV_WHEEL_IMAGE_LINE_WIDTH			= 28;
		int eEV_WHEEL_PRINT_COPY_COUNT			= 29;
		int eEV_WHEEL_MARKER_THICKNESS			= 30;
		int eEV_WHEEL_SHAPE_OPACITY				= 31;
		int eEV_WHEEL_3DFORMAT_DEPTH    		= 32;
	}
	
	/**
	 * Five consecutive codes from 0 to 4.
	 */
	interface EV_ETC_TYPE 
	{
		int eEV_HEAERFOOTER			= 0;
		int eEV_HYPERLINK			= 1;
		int eEV_BOOKMARK			= 2;
		int eEV_FOOTNOTE			= 3;
		int eEV_ENDNOTE				= 4;
	}
	
	/**
	 * Three codes from 0 to 2, with eEV_ACTIONBAR_BUTTON_NONE at 0.
	 */
	interface EV_ACTIONBAR_TYPE
	{
		int eEV_ACTIONBAR_BUTTON_NONE			= 0;
		int eEV_ACTIONBAR_BUTTON_TEXT			= 1;
		int eEV_ACTIONBAR_BUTTON_BUTTON			= 2;
	}
	
	/**
	 * Each event has its own value; this holds when all entries are checked against each other.
	 * The values are scattered from 1 to 289 with gaps and are grouped by feature rather than
	 * sorted, so the next free number cannot be read off the last line. Keeping them distinct
	 * matters wherever two of them are case labels of one switch, since Java rejects duplicate
	 * labels.
	 */
	interface EV_ACTIONBAR_EVENT
	{
		int eEV_ACTIONBAR_SAVE_EVENT							= 1;
		
		int eEV_ACTIONBAR_PDF_EVENT								= 2;
		int eEV_ACTIONBAR_SAVEAS_EVENT							= 3;
		int eEV_ACTIONBAR_FIND_REPLACE_EVENT					= 4;
		int eEV_ACTIONBAR_ZOOM_EVENT							= 5;
		int eEV_ACTIONBAR_FULL_WIDTH_EVENT						= 6;
		int eEV_ACTIONBAR_TTS_EVENT								= 7;
		/**
		 * Placed next to eEV_ACTIONBAR_TTS_EVENT, but its value, 65, belongs to the run from 64 to
		 * 73 further down.
		 */
		int eEV_ACTIONBAR_TTS_STOP_EVENT						= 65;
		int eEV_ACTIONBAR_MEMO_EVENT							= 8;
		
		int eEV_ACTIONBAR_PAGE_LAYOUT_EVENT						= 9;

		/**
		 * These nine entries cover 17 to 24 plus 35, declared in mixed order. The value 16 is
		 * declared separately below as eEV_ACTIONBAR_HYPERLINK_EVENT.
		 */
		int eEV_ACTIONBAR_CELL_EVENT							= 22;
		int eEV_ACTIONBAR_ROW_EVENT								= 21;
		int eEV_ACTIONBAR_COLUMNS_EVENT							= 20;
		int eEV_ACTIONBAR_CAMERA_EVENT							= 24;
		int eEV_ACTIONBAR_GALLERY_EVENT							= 23;
		int eEV_ACTIONBAR_SHAPE_EVENT							= 17;
		int eEV_ACTIONBAR_TABLE_EVENT							= 18;
		int eEV_ACTIONBAR_CHART_EVENT							= 19;
		int eEV_ACTIONBAR_FREEZE_FRAME_EVENT					= 35;
		
		int eEV_ACTIONBAR_FILTER_EVENT							= 38;
		int eEV_ACTIONBAR_SORT_EVENT							= 37;
		int eEV_ACTIONBAR_RECALCULATION_EVENT					= 36;
		
		int eEV_ACTIONBAR_HYPERLINK_EVENT						= 16;
		int eEV_ACTIONBAR_TEXTBOX_EVENT							= 25;
		int eEV_ACTIONBAR_TEXTBOX_HORI_EVENT					= 116;
		int eEV_ACTIONBAR_TEXTBOX_VERTI_EVENT					= 117;
		int eEV_ACTIONBAR_BOOKMARK_EVENT						= 52;
		int eEV_ACTIONBAR_ANNOTATION_EVENT						= 53;

		int eEV_ACTIONBAR_NUMBERS_LIST_EVENT					= 54;
		int eEV_ACTIONBAR_NUMBERS_LIST_CURRENCY_EVENT			= 55;
		int eEV_ACTIONBAR_NUMBERS_LIST_DATE_EVENT				= 72;
		int eEV_ACTIONBAR_SHAPE_DRWAING_EVENT					= 73;
		/**
		 * An end code is not always its start code plus one. This one is 80 against 73 for
		 * eEV_ACTIONBAR_SHAPE_DRWAING_EVENT, while eEV_ACTIONBAR_MASK_END_EVENT is 69 against 68.
		 */
		int eEV_ACTIONBAR_SHAPE_DRWAING_END_EVENT				= 80;
		
		int eEV_ACTIONBAR_ANNOTATION_LIST_EVENT					= 103;
		int eEV_ACTIONBAR_ANNOTATION_LIST_TITLE_EVENT			= 86;
		
		int eEV_ACTIONBAR_REFLOW_EVENT							= 56;
		int eEV_ACTIONBAR_SPLIT_EVENT							= 57;
		
		int eEV_ACTIONBAR_MULTI_SELECTION_EVENT					= 82;
		int eEV_ACTIONBAR_MULTI_SELECTION_END_EVENT				= 83;
		int eEV_ACTIONBAR_FREEDRAW_EVENT						= 49;
		int eEV_ACTIONBAR_FREEDRAW_END_EVENT					= 84;
		int eEV_ACTIONBAR_SINGLE_SLIDE_NOTE_EVENT				= 48;
		
		int eEV_ACTIONBAR_SINGLE_SLIDE_VIEW_OFF_EVENT			= 41;
		
		int eEV_ACTIONBAR_COLOR_PINCKER_EVENT					= 51;
		
		int eEV_ACTIONBAR_COMMON_INPUT_EVENT					= 50;
		int eEV_ACTIONBAR_COMMON_NUMBER_INPUT_EVENT				= 71;
		
		int eEV_ACTIONBAR_RESIZE_IMAGE_EVENT					= 64;	
		int eEV_ACTIONBAR_SHEET_INPUT_EVENT						= 66;
		int eEV_ACTIONBAR_ROTATE_IMAGE_EVENT					= 67;
		
		int eEV_ACTIONBAR_MASK_EVENT							= 68;		
		int eEV_ACTIONBAR_MASK_END_EVENT						= 69;	
		
		int eEV_ACTIONBAR_PASSWORD_EVENT						= 70;		
		
		int eEV_ACTIONBAR_FOOTNOTE_EVENT						= 96;
		
		int eEV_ACTIONBAR_RULER_EVENT							= 97;
		int eEV_ACTIONBAR_RULER_END_EVENT						= 120;
		
		int eEV_ACTIONBAR_HELP_EVENT							= 98;
		int eEV_ACTIONBAR_ABOUT_EVENT							= 87;
		int eEV_ACTIONBAR_EMAIL_EVENT							= 88;
		int eEV_ACTIONBAR_SYMBOL_EVENT							= 89;
		
		int eEV_ACTIONBAR_TABLEOFCONTENT_LIST_EVENT				= 99;
		
		int eEV_ACTIONBAR_CONDITIONAL_FORMAT					= 100;
		
		int eEV_ACTIONBAR_VIDEO_EVENT							= 101;
		
		int eEV_ACTIONBAR_PRINTACCOUNT_EVENT					= 104;
		/**
		 * Takes 146, and eEV_ACTIONBAR_EDIT_PRINT_ACCOUNT_EVENT below takes 259, so the three
		 * print-account codes are far apart numerically.
		 */
		int eEV_ACTIONBAR_ADD_PRINT_ACCOUNT_EVENT				= 146;
		int eEV_ACTIONBAR_EDIT_PRINT_ACCOUNT_EVENT				= 259;
	
		int eEV_ACTIONBAR_TABLE_DRAW_EVENT						= 105;
		int eEV_ACTIONBAR_TABLE_DRAW_END_EVENT					= 112;
		int eEV_ACTIONBAR_TABLE_EREASE_EVENT					= 113;
		
		int eEV_ACTIONBAR_PAGE_ANIMATION_EVENT					= 114;
		int eEV_ACTIONBAR_RECORDING_EVENT						= 115;
		
		int eEV_ACTIONBAR_LASSO_EVENT							= 121;
		int eEV_ACTIONBAR_VIEWMODE_EVENT						= 119;
		
		int eEV_ACTIONBAR_DOUBLELAYOUT_EVENT					= 129;
		int eEV_ACTIONBAR_LAYOUT_EVENT							= 131;
		
		int eEV_ACTIONBAR_MANAGE_SHEET_EVENT					= 33;
		int eEV_ACTIONBAR_MANAGE_SLIDE_EVENT          			= 40;
        
        int eEV_ACTIONBAR_ADD_SHEET_EVENT						= 32;
        
        int eEV_ACTIONBAR_SLIDESHOW_EVENT						= 39;
		
		int eEV_ACTIONBAR_PROTECT_SHEET_EVENT					= 34;
		int eEV_ACTIONBAR_BROADCAST_EVENT						= 128;
		
		int eEV_ACTIONBAR_PRINT_EVENT							= 81;
		int eEV_ACTIONBAR_MULTISELECT_GROUP_EVENT				= 145;
		
		int eEV_ACTIONBAR_SLIDE_TRANSITION_EVENT				= 148;
		int eEV_ACTIONBAR_SLIDE_TRANSITION_END_EVENT			= 149;
		int eEV_ACTIONBAR_SINGLE_LAYOUT_EVENT					= 150;
		int eEV_ACTIONBAR_CONTINUOUS_LAYOUT_EVENT				= 151;
		
		int eEV_ACTIONBAR_INSERT_SLIDE_EVENT					= 85;
		
		int eEV_ACTIONBAR_SLIDE_ANIMATION_EVENT					= 152;
        
        int eEV_ACTIONBAR_PAGE_NUMBER_EVENT						= 147;
        
        /**
         * The numbering jumps here from the low hundreds to 256. This run continues without gaps
         * to 265, then 272 to 281 follow, and finally 288 and 289.
         */
        int eEV_ACTIONBAR_SLIDE_ANIMATION_ADD_EVENT				= 256;
        int eEV_ACTIONBAR_SLIDE_ANIMATION_EFFECT_EVENT			= 257;
        
        int eEV_ACTIONBAR_SPELL_CHECK_EVENT						= 258;
        int eEV_ACTIONBAR_CHART_DATA_RANGE_EVENT				= 260;
        int eEV_ACTIONBAR_CHART_DATA_RANGE_END_EVENT			= 261;
        int eEV_ACTIONBAR_ALIGNMENT_EVENT						= 262;
        
        int eEV_ACTIONBAR_PENDRAW_PEN_EVENT						= 263;
        int eEV_ACTIONBAR_PENDRAW_PEN_OPTION_EVENT				= 264;
        int eEV_ACTIONBAR_PENDRAW_LASSO_EVENT					= 265;
		
		/**
		 * Declared after 263 to 265 but holds 130. That value fits between
		 * eEV_ACTIONBAR_DOUBLELAYOUT_EVENT at 129 and eEV_ACTIONBAR_LAYOUT_EVENT at 131.
		 */
		int eEV_ACTIONBAR_PENDRAW_EVENT							= 130;
		int eEV_ACTIONBAR_CHANGE_VIEWMODE_EVENT					= 279;
		int eEV_ACTIONBAR_ENDPENDRAW_EVENT						= 280;
		int eEV_ACTIONBAR_SETTING_EVENT							= 281;
		
		int eEV_ACTIONBAR_PENDRAW_ERASE_EVENT					= 272;
		int eEV_ACTIONBAR_PENDRAW_ERASEALL_EVENT				= 273;
		
		int eEV_ACTIONBAR_FREEDRAW_STICKYNOTE_EVENT				= 274;
		int eEV_ACTIONBAR_FREEDRAW_TEXT_EVENT					= 275;
		int eEV_ACTIONBAR_FREEDRAW_SHAPE_EVENT					= 276;
		int eEV_ACTIONBAR_FREEDRAW_FREELINE_EVENT				= 277;
		int eEV_ACTIONBAR_FREEDRAW_LASSO_EVENT					= 278;
		
		int eEV_ACTIONBAR_EDIT_EVENT							= 288;
		
		int eEV_ACTIONBAR_ABOUT_PRODUCT_EVENT					= 289;
	}
	
	/**
	 * Unlike the action-bar group, these codes run without gaps and in declaration order from 0 to
	 * 52. If that order is kept, the next value added at the end is 53.
	 */
	interface PopupDialogEventType
	{
		/**
		 * Zero is the none entry. Any int field or array element that Java zero-initialises
		 * therefore starts out equal to POPUP_NONE until it is set.
		 */
		int POPUP_NONE									= 0;
		
		int POPUP_NUMBER_NUMBERS						= 1;
		int POPUP_NUMBER_CURRENCY						= 2;
		int POPUP_NUMBER_PERCENT						= 3;
		int POPUP_NUMBER_SCIENTIFIC						= 4;
		int POPUP_ROW_HEIGHT							= 5;
		int POPUP_COLUMN_WIDTH							= 6;
		int POPUP_FONT_SIZE								= 7;
		int POPUP_OTHERS_FONT_SIZE						= 8;
		
		int POPUP_DIALOG_OPEN_PROGRESS					= 9;
        int POPUP_DIALOG_SEARCH_PROGRESS                = 10;
		int POPUP_DIALOG_SAVE_PROGRESS					= 11;
		int POPUP_ZOOM_LIST								= 12;
		
		int POPUP_NUMBERS_LIST							= 13;
		
		int POPUP_INSERT_CELL_LIST						= 14;
		
		int POPUP_DATE_LIST								= 15;
		int POPUP_TIME_LIST								= 16;
		int POPUP_FRACTION_LIST							= 17;
		
		int POPUP_CLEAR_LIST							= 18;
		int POPUP_DELETE_CELL_LIST						= 19;
		
		int POPUP_DECIMAL_LIST							= 20;
		int POPUP_SORT_TYPE_LIST_3						= 21;
		int POPUP_SORT_DIRECTION_LIST					= 22;
		int POPUP_CHART_LEGEND							= 23;
		
		int POPUP_SAVE_CONFIRM							= 24;
		int POPUP_2003_SAVE_CONFIRM						= 25;
		
		int POPUP_DIALOG_PRINT_PROGRESS					= 26;
        int POPUP_DIALOG_PRINT_PREV_PROGRESS            = 27;
		int POPUP_DIALOG_PRINT_NOTICE					= 28;
		
		int POPUP_TTS_SELECT_LANGUAGE					= 29;
		
		int POPUP_PRINT_RANGE							= 30;
		int POPUP_LOSE_COLUMN_INFO						= 31;
		
		int POPUP_DIALOG_SENDFILE						= 32;
		
		int POPUP_INSERT_IMAGE							= 33;
		
		int POPUP_SHEET_RENAME							= 34;
		int POPUP_SHEET_MERGE_CELL						= 35;
		int POPUP_SHEET_LOAD_COMPLETE					= 36;
		int POPUP_SLIDE_SHOW_DRAW_CONFORM				= 37;
		int POPUP_SLIDE_SHOW_SETTINGS					= 38;
		
		int POPUP_PROTECT_WRITE_PASSWORD_ONLY			= 39;
		int POPUP_PROTECT_READ_PASSWORD_ONLY			= 40;
		
		
		int POPUP_NFC_PARTITIAL_SAVED					= 41;
		int POPUP_NFC_NOT_SAVED							= 42;
		int POPUP_PAGE_LAYOUT_PROGRESS                  = 43;
        int POPUP_DIALOG_SEARCH							= 44;
        
        int POPUP_DOWNLOAD_PROGRESS						= 45;
        
        int POPUP_WORD_VIEWMODE							= 46;
        int POPUP_SLIDE_VIEWMODE						= 47;
        
		int POPUP_LAYOUT								= 48;
		int	POPUP_TABLE_INSERT_CELL						= 49;
		int POPUP_SEND_EMAIL							= 50;
        int POPUP_MORE_SEARCH_MENU                      = 51;
        
        int POPUP_DIALOG_ERROR                          = 52;
	}
	
	/**
	 * Starts at 4 rather than 0 and runs without gaps up to 47. 48 and 49 are unused, and the last
	 * three entries take 50 to 52.
	 */
	public interface BaseActivityEventType
	{
		int MSG_RESULT_INSERTIMAGE_ACTIVITY			= 4;
		int MSG_RESULT_INSERTTABLE_ACTIVITY			= 5;
		int MSG_REQUEST_THUMBNAIL_ACTIVITY 			= 6;
		int MSG_REQUEST_VIEWER_BOOKCLIP				= 7;
		int MSG_RESULT_BOOKMARK_ACTIVITY			= 8;
		int MSG_RESULT_SLIDE_LAYOUT_ACTIVITY		= 9;
		int MSG_RESULT_SLIDE_LIST_ACTIVITY			= 10;
		int MSG_RESULT_SLIDE_SHOW_ACTIVITY			= 11;
		
		int MSG_RESULT_SAVEAS_ACTIVITY				= 12;
		int MSG_RESULT_SETTING_ACTIVITY				= 13;
        int MSG_RESULT_CAMERA_ACTIVITY              = 14;
        int MSG_RESULT_PRINT_ACTIVITY               = 15;
        
        int MSG_RESULT_TTS_ACTIVITY                 = 16;
        
		int MSG_RESULT_INSERT_GALLERY_ACTIVITY		= 17;
		int MSG_RESULT_INSERT_CAMERA_ACTIVITY		= 18;
		int MSG_RESULT_INSERT_GOOGLE_IMAGE_SEARCH_ACTIVITY	= 19;
		int MSG_RESULT_INSERTHYPERLINK_ACTIVITY		= 20;
		int MSG_RESULT_COLORPICKER_ACTIVITY			= 21;
		int MSG_RESULT_COMMON_INPUTFIELD_ACTIVITY	= 22;
		int MSG_RESULT_INSERT_CHART_ACTIVITY		= 23;
		int MSG_RESULT_CHART_DATA_ACTIVITY			= 24;
		int MSG_RESULT_SPLIT_CELL_ACTIVITY			= 25;
		int MSG_RESULT_PDFBOOKMARK_ACTIVITY			= 26;
		int MSG_RESULT_RESIZE_OBJECT				= 27;
		int MSG_RESULT_ROTATE_OBJECT				= 28;
		int MSG_RESULT_PDF_EXPORT_ACTIVITY			= 29;
		int MSG_RESULT_PASSWORD_ACTIVITY			= 30;
		int MSG_RESULT_WHEEL_BUTTON_ACTIVITY		= 31;
		int MSG_RESULT_MANUAL_RESIZE				= 32;
		int MSG_RESULT_PAGE_LAYOUT_ACTIVITY			= 33;
		int MSG_RESULT_SHEET_MANAGE_ACTIVITY		= 34;
		int MSG_RESULT_CONDITIONAL_FORMAT_ACTIVITY	= 35;
		int MSG_RESULT_INSERT_SYMBOL_ACTIVITY		= 36;
		int MSG_RESULT_VIDEO_ACTIVITY				= 37;
		int MSG_RESULT_RECORDING_ACTIVITY			= 38;
		int	MSG_RESULT_HEADERFOOTER_ACTIVITY		= 39;
		int MSG_RESULT_FULLSCREEN_VIDEO_ACTIVITY	= 40;
		int MSG_RESULT_CREATE_ROOM_ACTIVITY			= 41;
		
		int MSG_RESULT_SLIDE_TRANSITION_ACTIVITY						= 42;
		int MSG_RESULT_SLIDE_ANIMATION_ACTIVITY							= 43;
		int MSG_RESULT_SLIDE_ANIMATION_ADD_ACTIVITY						= 44;
		int MSG_RESULT_SLIDE_ANIMATION_EFFECT_ACTIVITY					= 45;
		int MSG_RESULT_SLIDE_PREVIEW_ACTIVITY							= 46;
		int MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY						= 47;
		int MSG_RESULT_UPLOAD_WEBSTORAGE								= 50;
		/**
		 * Carries a POPUP prefix but belongs to this group. Its value 51 equals
		 * PopupDialogEventType.POPUP_MORE_SEARCH_MENU, and 52 below equals POPUP_DIALOG_ERROR.
		 * Codes from the two groups therefore cannot be compared as if they shared one numbering.
		 */
		int POPUP_DIALOG_PDF_EXPORT										= 51;
		int MSG_RESULT_SEND_EMAIL_ACTIVITY								= 52;
	}
 }
