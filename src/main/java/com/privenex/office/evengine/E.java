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
		int eEDVA_PAGE_INFO_ZOOM				= 0;
		int eEDVA_PAGE_INFO_PAGE				= 1;
	}

	/** IBookmarkEditor modes. */
	interface EV_BOOKMARK_EDITOR_MODE
	{
		int eEV_BOOKMARK_EDITOR_ADD				= 0;
		int eEV_BOOKMARK_EDITOR_GOTO			= 1;
		int eEV_BOOKMARK_EDITOR_DELETE			= 2;
	}

	/** Side a caret handle points to (startMarkDirection, endMarkDirection). */
	interface EV_CARET_DIRECTION_TYPE
	{
		int eEV_CARET_DIRECTION_NONE			= 0;
		int eEV_CARET_DIRECTION_BOTTOM			= 1;
		int eEV_CARET_DIRECTION_LEFT			= 2;
		int eEV_CARET_DIRECTION_RIGHT			= 3;
		int eEV_CARET_DIRECTION_TOP				= 4;
		int eEV_CARET_DIRECTION_BOTTOM_RIGHT	= 5;
	}

	/** ICharInsert: type, then the character code. */
	interface EV_CHAR_INPUT
	{
		int eEV_CHAR_INPUT_CHAR					= 0;
		int eEV_CHAR_INPUT_KEY					= 2;
		int eEV_CHAR_BACKSPACE					= 8;
		int eEV_CHAR_ENTER						= 10;
		int eEV_CHAR_CUT						= 46;
	}

	/** Engine file types (getDocFileExtentionType). */
	interface EV_DOCEXTENSION_TYPE
	{
		int eEV_DOCEXTENSION_NONE				= 0;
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
		int eEV_DOCTYPE_NONE					= 0;
		int eEV_DOCTYPE_WORD					= 1;
		int eEV_DOCTYPE_SHEET					= 2;
		int eEV_DOCTYPE_PPT						= 3;
		int eEV_DOCTYPE_PDF						= 5;
		int eEV_DOCTYPE_HWP						= 6;
	}

	/** CARET_INFO.bCaret: what the cursor is. */
	interface EV_EDIT_CURSOR_MODE
	{
		int eEV_EDIT_CURSOR_NONE				= 0;
		int eEV_EDIT_CURSOR_CARET				= 1;
		int eEV_EDIT_CURSOR_MARK				= 2;
		int eEV_EDIT_CURSOR_CELL_MARK			= 3;
	}

	/** Kinds of selection frame the app draws for an object type. */
	interface EV_EDIT_OBJECT_BASE_TYPE
	{
		int eEV_OBJECT_BASE_NONE				= 0;
		int eEV_OBJECT_BASE_CELL				= 1;
		int eEV_OBJECT_BASE_RECT				= 2;
		int eEV_OBJECT_BASE_TEXT				= 3;
		int eEV_OBJECT_BASE_LINE				= 4;
		int eEV_OBJECT_BASE_MULTI				= 5;
		int eEV_OBJECT_BASE_INFRAPEN			= 6;
		int eEV_OBJECT_BASE_INFRAPEN_MULTI		= 7;
	}

	/** Kinds of point in EDITOR_OBJECT_POINT.nObjectType. */
	interface EV_EDIT_OBJECT_POINT_TYPE
	{
		int eEV_OBJECT_POINT_NONE				= 0;
		int eEV_OBJECT_POINT_AUTOFILL			= 4;
	}

	/** Selected object types (low 12 bits of EDITOR_OBJECT_RANGE.nObjectType). */
	interface EV_EDIT_OBJECT_TYPE
	{
		int eEV_OBJECT_NONE						= 0;
		int eEV_OBJECT_CELL						= 1;
		int eEV_OBJECT_TABLE					= 2;
		int eEV_OBJECT_TEXT						= 3;
		int eEV_OBJECT_IMAGE					= 5;
		int eEV_OBJECT_LINE						= 9;
		int eEV_OBJECT_GROUP					= 10;
		int eEV_OBJECT_VIDEO					= 16;
		int eEV_OBJECT_INFRAPEN					= 19;
		int eEV_OBJECT_MULTI					= 31;
		int eEV_OBJECT_CELL_MARK_FLAG			= 0x1000;
	}

	/** OnLoadFail codes. */
	interface EV_ERROR_CODE
	{
		int eEV_ERROR_NONE						= 0;
		int eEV_ERROR_OPEN						= -1;
		int eEV_ERROR_UNSUPPORTED				= -2;
		int eEV_ERROR_UNSUPPORTED_VERSION		= -3;
		int eEV_ERROR_READ						= -4;
		int eEV_ERROR_PASSWORD					= -5;
		int eEV_ERROR_EDIT_PROTECT				= -7;
		int eEV_ERROR_WRONG_PASSWORD			= -22;
		int eEV_ERROR_ALREADY_OPEN				= -33;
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
		int eEV_HID_ACTION_CANCEL				= 3;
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
		int eEV_OBJECT_EDITING_NONE				= 0;
		int eEV_OBJECT_EDITING_MOVE				= 1;
		int eEV_OBJECT_EDITING_RESIZE			= 2;
		int eEV_OBJECT_EDITING_ROTATE			= 3;
	}

	interface EV_PDF_SMOOTH_DEBUG
	{
	}

	/** ISetPenMode modes. */
	interface EV_PEN_MODE
	{
		int eEV_PEN_MODE_NONE					= 0;
		int eEV_PEN_MODE_MARKER					= 1;
		int eEV_PEN_MODE_ERASER					= 9;
	}

	/** IRedoUndo. */
	interface EV_REDO_UNDO
	{
		int eEV_REDO							= 0;
		int eEV_UNDO							= 1;
	}

	/** ISetScreenMode: slides one under another, or one slide at a time. */
	interface EV_SCREENMODE_TYPE
	{
		int eEV_SCREENMODE_CONTINUE				= 0;
		int eEV_SCREENMODE_SINGLE				= 1;
	}

	/** IScroll types. */
	interface EV_SCROLL_COMMAND_TYPE
	{
		int eEV_SCROLL_COMMAND_LEFT				= 0;
		int eEV_SCROLL_COMMAND_RIGHT			= 1;
		int eEV_SCROLL_COMMAND_MOVE				= 6;
	}

	/** IScroll factors. */
	interface EV_SCROLL_FACTOR_TYPE
	{
		int eEV_SCROLL_FACTOR_PAGE				= -2;
		int eEV_SCROLL_FACTOR_KEY				= 40;
	}

	interface EV_SHEERT_CHART_DIMENSIONS
	{
	}

	interface EV_SHEET_CELL_TYPE
	{
		int eEV_SHEET_CELL_TYPE_MERGED			= 256;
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
		int eEV_SHEET_CLEAR_ALL					= 0;
		int eEV_SHEET_CLEAR_FORMAT				= 1;
		int eEV_SHEET_CLEAR_CONTENTS			= 2;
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
		int eEV_SHEET_DELETE_CELL				= 0;
		int eEV_SHEET_INSERT_CELL				= 1;
	}

	/** ISheetSetRowColSize. */
	interface EV_SHEET_SHPW_ROWCOL
	{
		int eEV_SHEET_ROW						= 0;
		int eEV_SHEET_COL						= 1;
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
		int eEV_STATUS_REDO						= 0x1;
		int eEV_STATUS_UNDO						= 0x2;
		int eEV_STATUS_LOAD_COMPLETE			= 0x4;
		int eEV_STATUS_MODIFIED					= 0x10;
	}

	/** Where a text mark handle points (OBJECT_TEXT_INFO). */
	interface EV_TEXTMARK_DIRECTION_TYPE
	{
		int eEV_TEXTMARK_DIRECTION_LEFT			= 2;
		int eEV_TEXTMARK_DIRECTION_RIGHT		= 3;
		int eEV_TEXTMARK_DIRECTION_TOP			= 4;
		int eEV_TEXTMARK_DIRECTION_BOTTOM_RIGHT	= 5;
	}

	/** EvTextToSpeechHelper states. */
	interface EV_TTS_HELPER_STATUS
	{
		int eEV_TTS_HELPER_NONE					= 0;
		int eEV_TTS_HELPER_PLAY					= 3;
		int eEV_TTS_HELPER_RESTART				= 4;
	}

	/** IGetTextToSpeachString requests. */
	interface EV_TTS_REQUEST_TYPE
	{
		int eEV_TTS_REQUEST_CURRENT				= 0;
		int eEV_TTS_REQUEST_NEXT				= 256;
		int eEV_TTS_REQUEST_PREV				= 12288;
		int eEV_TTS_REQUEST_CONTINUE			= 16384;
		int eEV_TTS_REQUEST_STOP				= 65535;
	}

	/** Where reading starts. */
	interface EV_TTS_START_MODE
	{
		int eEV_TTS_START_WHOLE					= 0;
		int eEV_TTS_START_PAGE					= 1;
		int eEV_TTS_START_FOCUS					= 2;
	}

	/** Video object states. */
	interface EV_VIDEO_STATUS
	{
		int eEV_VIDEO_STOP						= 0;
		int eEV_VIDEO_PLAY						= 2;
	}

	/** ISetViewMode. */
	interface EV_VIEWMODE_TYPE
	{
		int eEV_VIEWMODE_NORMAL					= 1;
		int eEV_VIEWMODE_FIT_WIDTH				= 4;
	}

	interface EV_VKEYS
	{
	}

	interface EV_ZOOM_TYPE
	{
	}
}
