/*
 * Plain data records passed between the document engine and the app; apart from a few small
 * helpers, each nested class is only public fields. An EV instance creates one CONFIG_INFO and one
 * SHEET_INFO and returns those same objects on every get call, so a reader sees whatever the last
 * fill left there and must copy any value it needs to keep. Points, nested records and most arrays
 * are allocated when their record is constructed, so a filler can write into them directly without
 * null checks.
 */
package com.privenex.office.evengine;

import android.graphics.Point;

/**
 * The engine's data structures. All fields are public and filled by the engine; the app reads
 * them, and hands some back (PROPERTIES, SHEET_INFO, MEMO_CMD_DATA, FRAME_DETECTION_AREA).
 * One EV instance belongs to each engine handle and keeps the structures it reuses.
 */
public class EV
{
	/**
	 * Both held records are created once per EV and never replaced, so the getters below always
	 * hand out the same two objects.
	 */
	private CONFIG_INFO	mConfigInfo	= new CONFIG_INFO();
	private SHEET_INFO	mSheetInfo	= new SHEET_INFO();

	public CONFIG_INFO getConfigInfo() {
		return mConfigInfo;
	}

	public SHEET_INFO getSheetInfo() {
		return mSheetInfo;
	}

	public static class CONFIG_INFO
	{
		public int nCurPage;
		public int nTotalPages;
		/** Zoom in hundredths of a percent: 10000 is 100%. */
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nFitToWidthZoomValue;
		public int nReflowState;
	}

	public static class CARET_INFO
	{
		public int bCaret;
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;
	}

	public static class CARET_POS
	{
		public int nColPos;
		public int nParaPos;
	}

	public static class BWP_OP_INFO
	{
		/** Bits: 0x1 redo possible, 0x2 undo possible, 0x4 load complete, 0x10 modified. */
		public int nStatusOP;
		public int nCaretMode;
	}

	public static class BWP_GRAP_ATTR_INFO
	{
		public int eObjectType;
		public int nShapeType;
		public int nShapeStyle;
	}

	public static class EDITOR_OBJECT_RANGE
	{
		/** Low 12 bits: object type; bit 0x1000: cell marking inside the object. */
		public int		nObjectType;
		public int		eEditing;
		public int		nEditingAngle;
		public int		nRotateAngle;
		public int		nMarkingRectCount;
		public int		nObjectEditInfo;
		public int		bGroupEnabled;
		public int		bPureImage;
		public int		bRotationEnabled;
		public int		startMarkDirection;
		public int		endMarkDirection;
		/**
		 * Every Point here is made along with the record; handing one of these references
		 * elsewhere shares it, so later writes to the record show through.
		 */
		public Point	startPoint			= new Point();
		public Point	endPoint			= new Point();
		public Point	startPointFromPage	= new Point();
		public Point	editingStartPoint	= new Point();
		public Point	editingEndPoint		= new Point();
		public Point	sObjectSize			= new Point();
		public boolean	bDML;
		public boolean	bSupport3D;
		public boolean	b2007DocxVML;
		public boolean	bSupport3DBevel;
		public boolean	b3D;
	}

	public static class EDITOR_OBJECT_POINT
	{
		public int		nObjectType;
		public Point	point = new Point();
	}

	public static class EDITOR_OBJECT_POINTARRAY
	{
		public int						nMultiObj;
		public int						nObjPointCnt;
		public int						nSmartGuidesCnt;
		public int						nAdjustHandleCnt;
		public int						nAnimationOrderCnt;
		public int						bClipEnable;
		public Point					clipStart			= new Point();
		public Point					clipEnd				= new Point();
		public EDITOR_OBJECT_RANGE		ptObjRange			= new EDITOR_OBJECT_RANGE();
		/**
		 * Array lengths are fixed at construction, 16 here and 6 for the smart-guide arrays, and
		 * nothing in this class grows them, so valid indices are 0 to 15 and 0 to 5.
		 */
		public EDITOR_OBJECT_POINT[]	ptObjPoint			= newPoints(16);
		public EDITOR_OBJECT_POINT[]	ptAdjustHandlePoint	= newPoints(16);
		public int[]					ptAnimationOrder	= new int[16];
		public int[]					ptSmartGuidesType	= new int[6];
		/**
		 * Six pre-made Points, the same count as ptSmartGuidesType; ptSmartGuidesEnd is built the
		 * same way.
		 */
		public Point[]					ptSmartGuidesStart	= { new Point(), new Point(), new Point(), new Point(), new Point(), new Point() };
		public Point[]					ptSmartGuidesEnd	= { new Point(), new Point(), new Point(), new Point(), new Point(), new Point() };

		/**
		 * Fills every slot, because new alone would leave n null entries; for n = 16 it creates 16
		 * distinct EDITOR_OBJECT_POINT objects, each with its own Point.
		 */
		private static EDITOR_OBJECT_POINT[] newPoints(int n) {
			EDITOR_OBJECT_POINT[] points = new EDITOR_OBJECT_POINT[n];
			for (int i = 0; i < n; i++)
				points[i] = new EDITOR_OBJECT_POINT();
			return points;
		}
	}

	public static class HYPERLINK_INFO
	{
		public int		bUse;
		public int		bAutoHyper;
		public String	szHyperLink;
		public String	szHyperText;
	}

	public static class SHEET_HYPERLINK_INFO
	{
		public int		nType;
		public String	szHyperLink;
	}

	public static class MEMO_CMD_DATA
	{
		public boolean	bShow;
		/**
		 * -1 is also the value clear restores, so a fresh instance and a cleared one look the
		 * same.
		 */
		public int		nMemoId	= -1;
		public String	strMemo;

		/**
		 * Resets all three fields to their initial values, so a reused instance carries nothing
		 * over from its previous memo.
		 */
		public void clear() {
			bShow = false;
			nMemoId = -1;
			strMemo = null;
		}
	}

	public static class SHEET_INFO
	{
		public int bFreeze;
		public int bProtectSheet;
	}

	public static class RANGE
	{
		public int nRow1;
		public int nCol1;
		public int nRow2;
		public int nCol2;
		public int nLeft;
		public int nTop;
		public int nRight;
		public int nBottom;
	}

	public static class SHEET_CELL_INFO
	{
		/**
		 * Two separate RANGE objects made at construction, so both can be written without null
		 * checks and never alias each other.
		 */
		public RANGE tActiveRange	= new RANGE();
		public RANGE tSelectedRange	= new RANGE();
	}

	public static class SHEET_FORMAT_INFO
	{
		/** -1: no cell; otherwise a bit set (0x20, 0x40 ...). */
		public int dwCellType = -1;
		public int wFormat;
		public int wDecimalPlaces;
		public int bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wAccounting;
		public int wDate;
		public int wTime;
		public int wFraction;
	}

	public static class SHEET_AUTOFILTER_MENU_INFO
	{
		public int			nItemCount;
		public int			nFocusIndex;
		/**
		 * Unlike most arrays in this file, the four arrays here start null and are not sized;
		 * nItemCount is a separate field that nothing here ties to their lengths.
		 */
		public String[]		aItemTitle;
		public boolean[]	aIsFixedInfo;
		public boolean[]	aIsCheckedInfo;
		public int[]		aCellPositionInfo;
	}

	public static class FRAME_DETECTION_AREA
	{
		public int m_nCtrlBoxMargin;
		public int m_nFrameDetectionMargin;
		public int m_nRotCtrlBoxHeight;
		public int m_nSheetDetectionMargin;
	}

	public static class SCROLLINFO_EDITOR
	{
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}

	public static class PROPERTIES
	{
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int nMakeThumbnailPages;
	}

	public static class PAGE_DISPLAY_INFO
	{
		/** 0 when the entry holds no page. */
		public int nPageNum;

		/**
		 * Only positive numbers count as a page: 1 is valid, while 0 or any negative value means
		 * the entry holds nothing.
		 */
		public boolean isValidInfo() {
			return nPageNum > 0;
		}
	}

	public static class SLIDE_TRANSITION_INFO
	{
		public int bAdvClick;
		public int bAdvTime;
		public int nAdvTime;
	}

	public static class SUMMARY_DATA
	{
		public int nWords;
	}

	public static class PDF_ANNOT_ITEM
	{
		public int		nType;
		public int		nSubType;
		public int		nStyle;
		public int		nLineStyle;
		public int		nPageNum;
		public int		nIndex;
		/** Seconds since 1970. */
		public long		nTime;
		public String	pText;
		/**
		 * Always four floats at construction; this class sets no meaning for the individual
		 * entries.
		 */
		public float[]	rect = new float[4];
	}
}
