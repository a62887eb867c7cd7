package com.privenex.office.evengine;

/**
 * Codes of the document engine, grouped by what they name. Classes implement the groups they use;
 * every field is a compile-time constant, so the users carry the values, not the names. Groups whose
 * codes no caller spells out are kept empty.
 */
public interface E
{
	/** What the page indicator shows: the zoom or the page number. */
	interface EDVA_PAGE_INFO_TYPE
	{
	}

	/** IBookmarkEditor modes. */
	interface EV_BOOKMARK_EDITOR_MODE
	{
		int eEV_BOOKMARK_EDITOR_GOTO			= 1;
	}

	/** Side a caret handle points to (startMarkDirection, endMarkDirection). */
	interface EV_CARET_DIRECTION_TYPE
	{
	}

	/** ICharInsert: type, then the character code. */
	interface EV_CHAR_INPUT
	{
	}

	/** Engine file types (getDocFileExtentionType). */
	interface EV_DOCEXTENSION_TYPE
	{
		int eEV_DOCEXTENSION_PPT				= 1;
		int eEV_DOCEXTENSION_DOC				= 2;
		int eEV_DOCEXTENSION_XLS				= 5;
		int eEV_DOCEXTENSION_PDF				= 6;
		int eEV_DOCEXTENSION_DOCX				= 18;
		int eEV_DOCEXTENSION_PPTX				= 19;
		int eEV_DOCEXTENSION_XLSX				= 20;
		int eEV_DOCEXTENSION_RTF				= 37;
		int eEV_DOCEXTENSION_CSV				= 38;
		int eEV_DOCEXTENSION_PPS				= 39;
		int eEV_DOCEXTENSION_PPSX				= 40;
	}

	/** Document kinds (getDocType). */
	interface EV_DOCTYPE
	{
	}

	/** CARET_INFO.bCaret: what the cursor is. */
	interface EV_EDIT_CURSOR_MODE
	{
	}

	/** Kinds of selection frame the app draws for an object type. */
	interface EV_EDIT_OBJECT_BASE_TYPE
	{
	}

	/** Kinds of point in EDITOR_OBJECT_POINT.nObjectType. */
	interface EV_EDIT_OBJECT_POINT_TYPE
	{
	}

	/** Selected object types (low 12 bits of EDITOR_OBJECT_RANGE.nObjectType). */
	interface EV_EDIT_OBJECT_TYPE
	{
	}

	/** OnLoadFail codes. */
	interface EV_ERROR_CODE
	{
	}

	interface EV_GUI_EVENT
	{
	}

	/** IHIDAction actions. */
	interface EV_HID_ACTION
	{
		int eEV_HID_ACTION_DOWN					= 0;
		int eEV_HID_ACTION_MOVE					= 1;
		int eEV_HID_ACTION_UP					= 2;
	}

	interface EV_KEY_TYPE
	{
	}

	/** IMovePage types. */
	interface EV_MOVE_TYPE
	{
		int eEV_MOVE_PREV						= 1;
		int eEV_MOVE_NEXT						= 3;
		int eEV_MOVE_PAGE						= 6;
	}

	/** EDITOR_OBJECT_RANGE.eEditing: what the user is doing with the object. */
	interface EV_OBJECT_EDITING_TYPE
	{
	}

	interface EV_PDF_SMOOTH_DEBUG
	{
	}

	/** ISetPenMode modes. */
	interface EV_PEN_MODE
	{
		int eEV_PEN_MODE_NONE					= 0;
		int eEV_PEN_MODE_ERASER					= 9;
	}

	/** IRedoUndo. */
	interface EV_REDO_UNDO
	{
	}

	/** ISetScreenMode: slides one under another, or one slide at a time. */
	interface EV_SCREENMODE_TYPE
	{
	}

	/** IScroll types. */
	interface EV_SCROLL_COMMAND_TYPE
	{
	}

	/** IScroll factors. */
	interface EV_SCROLL_FACTOR_TYPE
	{
	}

	interface EV_SHEERT_CHART_DIMENSIONS
	{
	}

	interface EV_SHEET_CELL_TYPE
	{
	}

	interface EV_SHEET_CHART_FONTLIST_TYPE
	{
	}

	interface EV_SHEET_CHART_LEGEND
	{
	}

	interface EV_SHEET_CHART_SERIES
	{
	}

	interface EV_SHEET_CHART_TYPE
	{
	}

	/** ISheetClear. */
	interface EV_SHEET_CLEAR
	{
	}

	interface EV_SHEET_COMMENT_EDIT
	{
	}

	interface EV_SHEET_CONDITIONALFORMAT_TYPE
	{
	}

	/** ISheetEdit. */
	interface EV_SHEET_EDIT
	{
		int eEV_SHEET_EDIT_ADD					= 0;
		int eEV_SHEET_EDIT_RENAME				= 3;
		int eEV_SHEET_EDIT_MOVE					= 4;
	}

	interface EV_SHEET_EDITOR_STATUS
	{
	}

	interface EV_SHEET_FORMAT
	{
	}

	interface EV_SHEET_FUNCTION
	{
	}

	interface EV_SHEET_INPUT_CONFIRM
	{
	}

	/** ISheetInsertCell. */
	interface EV_SHEET_INSERT_CELL
	{
	}

	/** ISheetSetRowColSize. */
	interface EV_SHEET_SHPW_ROWCOL
	{
	}

	/** ISlideShowPlay. */
	interface EV_SLIDESHOW_PLAY_TYPE
	{
		int eEV_SLIDESHOW_PLAY_PREV				= 1;
		int eEV_SLIDESHOW_PLAY_NEXT				= 2;
		int eEV_SLIDESHOW_PLAY_PAGE				= 5;
	}

	interface EV_SLIDE_TEMPLATE_TYPE
	{
	}

	/** IGetEditStauts_Editor and BWP_OP_INFO.nStatusOP bits. */
	interface EV_STATUS
	{
		int eEV_STATUS_LOAD_COMPLETE			= 0x4;
		int eEV_STATUS_MODIFIED					= 0x10;
	}

	/** Where a text mark handle points (OBJECT_TEXT_INFO). */
	interface EV_TEXTMARK_DIRECTION_TYPE
	{
	}

	/** EvTextToSpeechHelper states. */
	interface EV_TTS_HELPER_STATUS
	{
	}

	/** IGetTextToSpeachString requests. */
	interface EV_TTS_REQUEST_TYPE
	{
		int eEV_TTS_REQUEST_STOP				= 65535;
	}

	/** Where reading starts. */
	interface EV_TTS_START_MODE
	{
	}

	/** Video object states. */
	interface EV_VIDEO_STATUS
	{
	}

	/** ISetViewMode. */
	interface EV_VIEWMODE_TYPE
	{
	}

	interface EV_VKEYS
	{
	}

	interface EV_ZOOM_TYPE
	{
	}
}
