/*
 * Callback contracts the engine calls on the app, grouped into nested interfaces that are
 * implicitly public and static. A class implementing one of them must supply every method it
 * declares. Void methods are notifications, while methods returning Bitmap, String, int or int[]
 * are requests: the engine gets the answer as the return value, so the app must produce it before
 * the call returns. Records from EV, such as EDITOR_OBJECT_POINTARRAY and
 * SHEET_AUTOFILTER_MENU_INFO, also travel through some of these calls.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

/**
 * Callbacks of the document engine. The engine keeps one listener per slot (viewer, editor, word,
 * slides, sheet, PDF; see EvInterface.ISetListener) and answers its requests through them. The
 * slots are independent: a class implements only the ones it serves.
 */
public interface EvListener
{
	/**
	 * Besides notices, this interface holds the Bitmap and String requests of the view side, so an
	 * implementer must be able to answer them at any time the engine calls.
	 */
	interface ViewerListener
	{
		void OnLoadComplete(int bBookmarkExsit);
		void OnTotalLoadComplete();
		void OnLoadFail(int nErrorCode);
		void OnCloseDoc();
		void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode);
		void OnProgressStart(int EV_PROGRESS_TYPE);
		void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue);
		void OnTerminate();
		void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount);
		/**
		 * The app returns a Bitmap sized w by h for page nPageNum; the other Bitmap getters of
		 * this interface follow the same shape with an index or no page.
		 */
		Bitmap GetThumbnailBitmap(int nPageNum, int w, int h);
		void OnDrawThumbnailBitmap(int nPageNum);
		Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h);
		void OnDrawGetPageThumbnail(int nPageNum);
		Bitmap GetChartThumbnailBitmap(int index, int w, int h);
		void OnDrawGetChartThumbnail(int index);
		/** The app hands over the bitmap the engine draws the screen into. */
		Bitmap GetBitmap(int w, int h);
		/** The screen bitmap is drawn; the app shows it. */
		void OnDrawBitmap(int nCallId, int bShowAutomap);
		void OnPrintMode(String strPrintFile);
		void OnPrintedCount(int nTotalCount);
		void OnTextToSpeachString(String strTTS);
		/**
		 * Answers the engine's request for the text of id nStrID by returning it as a String.
		 */
		String OnGetResID(int nStrID);
		/**
		 * The record passed in has fixed array lengths set in EV, so its counts must be read
		 * alongside them.
		 */
		void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue);
		Bitmap GetPrintBitmap(int w, int h);
		/**
		 * This form carries an int result between nType and text; PdfViewerListener.OnEditCopyCut
		 * has the same parameters without it, so the two signatures differ and are implemented
		 * separately.
		 */
		void OnEditCopyCut(int caller, int nType, int result, String text, String data, int nMode);
		void OnBFinalDrawBitmap(int nReserved);
		void OnPrintCompleted(int zoomScale);
	}

	interface EditorListener
	{
		/**
		 * PdfViewerListener declares the same OnSaveDoc(int) signature, so a class implementing
		 * both interfaces serves both with a single method.
		 */
		void OnSaveDoc(int bOk);
		void OnBookMarkEditorMode();
		void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE);
		void OnNewDoc(int bOk);
		void OnHidAction(int EEV_HID_ACTION);
		void OnInsertTableMode();
		void OnIMEInsertMode();
		/**
		 * nTag is a real boolean here, while most flag-like parameters in these interfaces are
		 * ints.
		 */
		void OnUndoOrRedo(boolean nTag, int nUndoType, int nGroupingCount, int nPageNum);
		void OnCoreNotify(int nNotifyCode);
		void OnCoreNotify2(int nNotifyCode2, int nData);
		void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex);
		void OnFlick(int nRetData);
		void OnInsertFreeformShapes();
		void OnOLEFormatInfo(String nWideString);
	}

	interface WordEditorListener
	{
		void OnWordCellInsertMode();
		void OnWordCellDeleteMode();
		void OnWordOneSelectCellMode();
		void OnWordMultiSelectCellMode();
		void OnWordPageLayout();
		void OnWordMemoViewMode(String strMemo, int bExistDirection);
		void OnPaperLayoutMode();
		Bitmap OnGetRulerbarBitmap(int w, int h);
		void onRefNote(int nType);
	}

	interface SheetEditorListener
	{
		void OnSheetPartialLoad(int nPageNum);
		void OnSheetEdit(int nEditType, int nResult);
		void OnSheetProtection(int nResult);
		void OnSheetMemoNavigate(int nResult);
		void OnSheetSort(int nResult);
		void OnSheetFocus();
		void OnSheetFunction(int nStatus, int nError, int nFunctionCode);
		void OnSheetInputField(int nResult, int nInputResult);
		void OnSheetChart(int nResult);
		String OnGetFormulaFieldText();
		void OnSetFormulaFieldText(String strText);
		int[] OnGetFormulaFieldSelection();
		void OnSetFormulaFieldSelection(int nStart, int nEnd);
		void OnSetFormulaSelectionEnabled(int bEnabled);
		void OnSheetFormulaRangeRect(int nCount, int[] rects, int[] cursorRect);
		void OnSetDataRange(int nRow1, int nCol1, int nRow2, int nCol2);
		void OnSetNameBoxText(String strText);
		String OnGetSystemTime(int nHour, int nMinute, double dSecond);
		String OnGetSystemDate(int nYear, int nMonth, int nDay);
		int[] OnGetSheetScrollIInfo();
		void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal);
		void OnSheetAutoFilterContext(int[] filter, int[] index, int[] data, int[] start);
		void OnSheetAutoFilterStatusChanged(int nStatus);
		/**
		 * OnSheetAutoFilterMenuEx carries the same data bundled in EV.SHEET_AUTOFILTER_MENU_INFO,
		 * whose fields match these parameters except nHandle, which that record lacks.
		 */
		void OnSheetAutoFilterMenu(int nHandle, int nFocusedIndex, String[] items, boolean[] fixed, boolean[] checked, int nCount, int[] cellPosition);
		void OnSheetAutoFilterMenuEx(EV.SHEET_AUTOFILTER_MENU_INFO info);
		void OnSheetAutoFilterIndexCellRect(int[] rect);
		void OnSheetPivotTableInDocument(boolean bInDocument, boolean bInSheet, int nSheetIndex);
		void OnSheetAutoFilterStartStateCallBack(int nState);
		void OnSheetDynamicLoading(int nProgress);
		void OnSheetEditBlock();
		void OnSheetCircularReferenceWarning();
	}

	interface PptEditorListener
	{
		void OnPptSlidenoteStart();
		void OnPptSlideexInsert();
		void OnPptSlideMovePrev();
		void OnPptSlideMoveNext();
		void OnPptSlideDelete();
		void OnPptSlideShowEffectEnd(int nSubType);
		Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle);
		void OnPptDrawSlidesBitmap(int pageNum);
		Bitmap OnPptGetSlidenoteBitmap(int w, int h);
		void OnPptOnDrawSlidenote(int pageNum);
		Bitmap OnPptSlideShowGetBitmap(int w, int h);
		void OnPptSlideShowDrawBitmap();
	}

	interface PdfViewerListener
	{
		/**
		 * The three Set methods put the rectangle before strText and end with nFillColor, while
		 * the Receive methods below put strText before the rectangle and have no fill colour, so
		 * arguments must be matched by position with care.
		 */
		void OnSetPrevAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nAnnotItem, int nColor, int nThickness, int nFillColor);
		void OnSetCurrAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nAnnotItem, int nColor, int nThickness, int nFillColor);
		void OnSetNextAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nAnnotItem, int nColor, int nThickness, int nFillColor);
		void OnReceiveAnnot();
		void OnReceivePrevAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nAnnotItem, int nColor, int nThickness);
		void OnReceiveNextAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nAnnotItem, int nColor, int nThickness);
		void OnSingleTap(int x, int y);
		void OnSelectAnnots(int left, int top, int right, int bottom);
		void OnPDFHyperLink(String strUrl, int left, int top, int right, int bottom);
		void OnPDFPageRendered(int nPageNum);
		void OnPDFScreenOffset(int x, int y);
		void OnSaveDoc(int bOk);
		void OnEditCopyCut(int caller, int nType, String text, String data, int nMode);
	}

	interface PdfAnnotListener
	{
		/**
		 * The only method in these interfaces whose answer to the engine is a plain int.
		 */
		int OnPDFAnnotationCount(int nAnnotCnt);
	}

	/**
	 * It declares no methods, so any class can implement it without adding code.
	 */
	interface PrintListener
	{
	}
}
