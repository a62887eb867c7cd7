/*
 * Stand-in for the native document engine's front (EvInterface, a JNI library that renders and
 * edits word, sheet, slide and PDF documents). This plain stand-in opens the named file (a file it
 * cannot read, or an Office Open XML file that is no zip, reports OnLoadFail; an encrypted Office
 * Open XML package or PDF, or a .doc, .xls or .ppt with its own password, asks for its password,
 * -5, checks it with Apache POI or PDFBox, -22 when wrong, and is read decrypted with the right
 * one), answers one page per document at the configured screen size (a .docx or .doc has one
 * more per explicit page break, a presentation one page per slide, a PDF its pages; a sheet
 * document has one page per sheet) and keeps the text it can read, with the served packages
 * where the format is binary
 * (POI's HWPF, HSLF and HSSF, PDFBox, the JDK's RTF reader): a .docx's or .doc's text, the sheets'
 * cells (.xlsx, .xls, .csv), a presentation's slide text (.pptx, .ppt), a PDF's pages' text, an
 * .rtf's text; a .docx's bookmarks and comments (its memos), a .doc's bookmarks, a presentation's
 * slide notes, a PDF's outline (its bookmarks) and markup annotations
 * (Text, Highlight, Underline, StrikeOut) with their pages. It finds in that text (on the
 * match's page; a new text from the page on screen, going round at the end), counts its words and
 * reads it sentence by sentence. It draws plain white pages (no text) into the
 * bitmap the app hands it, keeps what it is told (listeners, zoom, scroll, page, modes, pen,
 * sheet, autofilter, slide and memo choices, bookmarks and their pages, PDF annotations made) and
 * answers queries from that (a tap on a filtered sheet's header cell reports that column's filter
 * menu), plays a slide show without effects (each slide's effect ends at once; next past the last
 * slide ends the show), saves by writing the opened file's bytes and exports a plain PDF of its
 * pages. Results come back through the registered listeners on the main thread, after the request
 * has returned, as the engine's callbacks do.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.DateConverter;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Bookmark;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.xmlpull.v1.XmlPullParser;

public class EvInterface
{
	public interface OnZoomChangeListener
	{
		void onZoomChanged(int a_nZoom);
	}

	private static final int	ZOOM_FIT	= 10000;
	private static final int	ZOOM_MIN	= 2500;
	private static final int	ZOOM_MAX	= 40000;
	/** A sheet cell's size in screen pixels at the fit zoom. */
	private static final int	CELL_WIDTH	= 64;
	private static final int	CELL_HEIGHT	= 20;
	/** Draw event of a page move: the page info shows the page, the sheet editor rebuilds its tabs. */
	private static final int	PAGE_MOVE_EVENT	= 5;
	/** Draw event of a zoom change: the page info shows the zoom. */
	private static final int	ZOOM_EVENT	= 14;
	/** Draw event of a changed sheet selection: the sheet editor re-reads cell, format and sheet info. */
	private static final int	SHEET_SELECTION_EVENT	= 12;

	private static EvInterface	mInterface	= null;

	private String				mDataDir;
	private final Handler		mHandler	= new Handler(Looper.getMainLooper());
	private final Map<Integer, Session>	mSessions	= new HashMap<Integer, Session>();
	private final Map<String, String>	mOpenedFiles	= new LinkedHashMap<String, String>();
	private Session				mSession;
	private int					mNextHandle	= 1;
	private int					mNativeHandle	= 0;
	private int					mLocale;
	private OnZoomChangeListener	mZoomListener;

	/** One open document with what the app told the engine about it. */
	private static class Session
	{
		final int	handle;
		final EV	ev	= new EV();

		EvListener.ViewerListener		viewer;
		EvListener.EditorListener		editor;
		EvListener.WordEditorListener	word;
		EvListener.PptEditorListener	ppt;
		EvListener.SheetEditorListener	sheet;
		EvListener.PdfViewerListener	pdf;
		EvListener.PdfAnnotListener		pdfAnnot;

		String	filePath;
		String	tempPath;
		String	bookmarkPath;
		/** The password IOpenEx was given (null for IOpen), and the file read: an encrypted one's decrypted copy. */
		String	password;
		String	plainPath;
		boolean	loaded;
		boolean	modified;
		int		openFlags;
		int		screenWidth;
		int		screenHeight;
		int		landscape;
		int		zoom	= ZOOM_FIT;
		int		scrollX;
		int		scrollY;
		int		curPage;
		int		lastX;
		int		lastY;
		int		reflow;
		int		viewMode;
		int		screenMode;
		int		pageMode;
		boolean	webMode;
		boolean	noMargin;
		boolean	continuePageView;
		boolean	slideShow;
		boolean	annotShow	= true;
		boolean	annotMoveable;
		int		guides;
		int		objPos;
		int		editorMode;
		int		infraPenDrawMode;
		int		penMode;
		int		penColor	= Color.RED;
		int		penSize		= 5;
		int		penTransparency	= 255;
		ArrayList<int[]>	penPoints	= new ArrayList<int[]>();
		EV.PROPERTIES		properties	= new EV.PROPERTIES();
		EV.MEMO_CMD_DATA	memo		= new EV.MEMO_CMD_DATA();
		int		memoView;
		boolean	memoShown;
		/** The .docx's comments by id, the pages they are on, and the memo chosen (-1 none). */
		LinkedHashMap<Integer, String>	memos	= new LinkedHashMap<Integer, String>();
		HashMap<Integer, Integer>	memoPages	= new HashMap<Integer, Integer>();
		int		activeMemo	= -1;
		/** The document's text, where each page's text starts in it, the last match found (and its text) and the sentence read. */
		StringBuilder	text	= new StringBuilder();
		ArrayList<Integer>	pageStarts	= new ArrayList<Integer>();
		int		searchPos	= -1;
		String	searchText;
		int		ttsIndex	= -1;
		ArrayList<String>	bookmarks	= new ArrayList<String>();
		HashMap<String, Integer>	bookmarkPages	= new HashMap<String, Integer>();
		/** Pages a PDF declares or a .docx's page breaks make. */
		int		pages	= 1;
		ArrayList<EV.PDF_ANNOT_ITEM>	annots	= new ArrayList<EV.PDF_ANNOT_ITEM>();
		int		nextAnnotIndex;
		ArrayList<String>	sheetNames	= new ArrayList<String>();
		HashMap<Integer, EV.SHEET_INFO>	sheetInfos	= new HashMap<Integer, EV.SHEET_INFO>();
		HashMap<Integer, String>	slideNotes	= new HashMap<Integer, String>();
		HashMap<Integer, Integer>	slideBackgrounds	= new HashMap<Integer, Integer>();
		EV.FRAME_DETECTION_AREA	frameArea	= new EV.FRAME_DETECTION_AREA();
		EV.SHEET_FORMAT_INFO	format		= new EV.SHEET_FORMAT_INFO();
		int		rowSize;
		int		colSize;
		boolean	sheetFilter;
		int		slideCount;
		/** Cell texts of each sheet, row by row, as the workbook holds them. */
		ArrayList<ArrayList<ArrayList<String>>>	sheetCells	= new ArrayList<ArrayList<ArrayList<String>>>();
		/** Autofilter choice per (sheet, column): a value, "Ascending" or "Descending". */
		HashMap<Long, String>	filterChoices	= new HashMap<Long, String>();
		int		downX;
		int		downY;
		int		activeRow;
		int		activeCol;

		Session(int handle) {
			this.handle = handle;
		}

		int totalPages() {
			if (!loaded)
				return 0;
			if (!sheetNames.isEmpty())
				return sheetNames.size();
			return slideCount > 0 ? slideCount : pages;
		}
	}

	private EvInterface() {
		mSession = newSession();
	}

	public static EvInterface getInterface() {
		if (mInterface == null)
			mInterface = new EvInterface();
		return mInterface;
	}

	public static EvInterface getInterface(String dataDir) {
		EvInterface evInterface = getInterface();
		evInterface.mDataDir = dataDir;
		return evInterface;
	}

	private Session newSession() {
		Session session = new Session(mNextHandle++);
		mSessions.put(session.handle, session);
		return session;
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}

	/** Long jobs (export, save, search) whose result ICancel drops while it is pending. */
	private final ArrayList<Runnable>	mJobs	= new ArrayList<Runnable>();

	private void postJob(final Runnable r) {
		Runnable job = new Runnable() {
			public void run() {
				mJobs.remove(this);
				r.run();
			}
		};
		mJobs.add(job);
		mHandler.post(job);
	}

	// ---------------------------------------------------------------- engine instance, handles

	public EV EV() {
		fillConfig(mSession);
		IGetSheetInfo(mSession.ev.getSheetInfo(), IGetCurrentSheetIndex());
		return mSession.ev;
	}

	public int IInitInterfaceHandleAddress() {
		return newSession().handle;
	}

	public void SetInterfaceHandleAddress(int handle) {
		Session session = mSessions.get(handle);
		if (session != null)
			mSession = session;
	}

	public int getJNIInterfaceHandleValue() {
		return mSession.handle;
	}

	public void setNativeInterfaceHandle(int handle) {
		mNativeHandle = handle;
	}

	public int getNativeInterfaceHandle() {
		return mNativeHandle;
	}

	public void deleteInterfaceHandle(int handle) {
		Session session = mSessions.remove(handle);
		if (handle == mNativeHandle)
			mNativeHandle = 0;
		if (session == mSession) {
			if (mSessions.isEmpty())
				mSession = newSession();
			else
				mSession = mSessions.values().iterator().next();
		}
	}

	public void ISetListener(EvListener.ViewerListener viewer, EvListener.EditorListener editor,
			EvListener.WordEditorListener word, EvListener.PptEditorListener ppt,
			EvListener.SheetEditorListener sheet, EvListener.PdfViewerListener pdf) {
		mSession.viewer = viewer;
		mSession.editor = editor;
		mSession.word = word;
		mSession.ppt = ppt;
		mSession.sheet = sheet;
		mSession.pdf = pdf;
	}

	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
		mSession.pdfAnnot = listener;
	}

	public EvListener.ViewerListener IGetDvLister() {
		return mSession.viewer;
	}

	public EvListener.EditorListener IGetEvLister() {
		return mSession.editor;
	}

	public EvListener.WordEditorListener IGetEvWLister() {
		return mSession.word;
	}

	public EvListener.PptEditorListener IGetEvPLister() {
		return mSession.ppt;
	}

	public EvListener.SheetEditorListener IGetEvSLister() {
		return mSession.sheet;
	}

	public EvListener.PdfViewerListener IGetEvPDFLister() {
		return mSession.pdf;
	}

	public void setOnZoomChangeListener(OnZoomChangeListener listener) {
		mZoomListener = listener;
	}

	public void ISetLocale(int locale) {
		mLocale = locale;
	}

	public void IInitialize(int width, int height) {
		mSession.screenWidth = width;
		mSession.screenHeight = height;
	}

	// ---------------------------------------------------------------- open, close, save

	/**
	 * Engine extension types: 1 ppt, 2 doc, 5 xls, 6 pdf, 18 docx, 19 pptx, 20 xlsx, 37 rtf,
	 * 38 csv, 39 pps, 40 ppsx; 0 for anything else.
	 */
	public int getDocFileExtentionType(String path) {
		if (path == null)
			return 0;
		String name = path.toLowerCase(Locale.US);
		String ext = name.substring(name.lastIndexOf('.') + 1);
		if (ext.equals("doc") || ext.equals("dot"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOC;
		if (ext.equals("docx") || ext.equals("dotx"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOCX;
		if (ext.equals("ppt") || ext.equals("pot"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPT;
		if (ext.equals("pptx") || ext.equals("potx"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPTX;
		if (ext.equals("pps"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPS;
		if (ext.equals("ppsx"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPSX;
		if (ext.equals("xls") || ext.equals("xlt"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS;
		if (ext.equals("xlsx") || ext.equals("xltx"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX;
		if (ext.equals("csv"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_CSV;
		if (ext.equals("pdf"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PDF;
		if (ext.equals("rtf"))
			return E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_RTF;
		if (ext.equals("hwp"))
			return 3;	// hwp, as the action bar takes it
		return 0;
	}

	/** True when the file is not open in any session yet. */
	public boolean CheckOpenedFileList(String path) {
		return !mOpenedFiles.containsKey(path);
	}

	public void AddOpendFileList(String path, String tempPath) {
		mOpenedFiles.put(path, tempPath);
	}

	public void DeleteOpenedFileList(String path) {
		mOpenedFiles.remove(path);
	}

	public void IOpen(String path, int width, int height, int flags, int locale, int landscape, String tempPath, String bookmarkPath) {
		final Session session = mSession;
		session.filePath = path;
		session.screenWidth = width;
		session.screenHeight = height;
		session.openFlags = flags;
		session.landscape = landscape;
		session.tempPath = tempPath;
		session.bookmarkPath = bookmarkPath;
		session.password = null;
		mLocale = locale;
		post(new Runnable() {
			public void run() {
				Biff8EncryptionKey.setCurrentUserPassword(session.password);	// HWPF, HSSF and HSLF read a .doc, .xls or .ppt with it
				try {
					load(session);
				} finally {
					Biff8EncryptionKey.setCurrentUserPassword(null);
				}
			}
		});
	}

	/** Reopen with a password: an encrypted document opens with the right one (see decrypt). */
	public void IOpenEx(String path, String password, String tempPath) {
		IOpen(path, mSession.screenWidth, mSession.screenHeight, mSession.openFlags, mLocale, mSession.landscape, tempPath, mSession.bookmarkPath);
		mSession.password = password;
	}

	/**
	 * An encrypted document is read from its decrypted copy in the temp folder (session.plainPath;
	 * else the file itself): an Office Open XML package held in an OLE compound file with an
	 * EncryptionInfo stream (POI checks the password and decrypts the package), or a PDF with an
	 * /Encrypt entry in its trailer (or cross-reference stream): PDFBox opens it with the password
	 * (without one, with the empty password that opens a PDF only restricted in use) and writes it
	 * decrypted. A .doc, .xls or .ppt that carries its own password is read in its place: POI reads it
	 * with the password (see IOpen) and refuses it without the right one. -5 when it asks for a
	 * password, -22 for a wrong one, else 0.
	 */
	private static int decrypt(Session session, File file, int extType) {
		session.plainPath = session.filePath;
		File plain = new File(session.tempPath, "decrypted");
		try {
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PDF) {
				if (!Pattern.compile("/Encrypt(?![A-Za-z])").matcher(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1")).find())
					return 0;
				PDDocument pdf = Loader.loadPDF(file, session.password == null ? "" : session.password);
				try {
					plain.delete();	// PDFBox warns when it writes over a file
					pdf.setAllSecurityToBeRemoved(true);
					pdf.save(plain);
				} finally {
					pdf.close();
				}
			} else if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOC || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS
					|| extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPT || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPS) {
				InputStream in = new FileInputStream(file);
				(extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOC ? new HWPFDocument(in)
						: extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS ? new HSSFWorkbook(in) : new HSLFSlideShow(in)).close();
				return 0;
			} else {
				if (extType != E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOCX && extType != E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX && extType != E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPTX
						&& extType != E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPSX || FileMagic.valueOf(file) != FileMagic.OLE2)
					return 0;
				POIFSFileSystem fs = new POIFSFileSystem(file, true);
				try {
					if (!fs.getRoot().hasEntry("EncryptionInfo"))
						return 0;
					Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
					if (session.password == null || !decryptor.verifyPassword(session.password))
						return session.password == null ? -5 : -22;
					java.nio.file.Files.copy(decryptor.getDataStream(fs), plain.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} finally {
					fs.close();
				}
			}
		} catch (InvalidPasswordException | EncryptedDocumentException e) {
			return session.password == null ? -5 : -22;
		} catch (Exception e) {
			return 0;
		}
		session.plainPath = plain.getPath();
		return 0;
	}

	private void load(Session session) {
		File file = session.filePath == null ? null : new File(session.filePath);
		int extType = getDocFileExtentionType(session.filePath);
		boolean slides = extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPTX || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPSX;
		int locked = decrypt(session, file, extType);
		if (locked != 0) {
			if (session.viewer != null)
				session.viewer.OnLoadFail(locked);
			return;
		}
		file = session.plainPath == null ? null : new File(session.plainPath);
		try {
			if (file != null && file.isFile() && (slides || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOCX || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX))
				new ZipFile(file).close();
		} catch (IOException e) {
			file = null;	// an Office Open XML document is a zip
		}
		if (file == null || !file.isFile() || !file.canRead()) {
			if (session.viewer != null)
				session.viewer.OnLoadFail(-1);
			return;
		}
		session.loaded = true;
		session.modified = false;
		session.curPage = 1;
		session.zoom = ZOOM_FIT;
		session.scrollX = 0;
		session.scrollY = 0;
		session.sheetNames.clear();
		session.bookmarks.clear();
		session.bookmarkPages.clear();
		session.pages = 1;
		session.annots.clear();
		session.sheetCells.clear();
		session.filterChoices.clear();
		session.sheetFilter = false;
		session.activeRow = 0;
		session.activeCol = 0;
		session.memos.clear();
		session.memoPages.clear();
		session.activeMemo = -1;
		session.text.setLength(0);
		session.pageStarts.clear();
		session.searchPos = -1;
		session.ttsIndex = -1;
		session.slideCount = 0;
		try {
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PDF)
				readPdf(session, file);
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOC)
				readDoc(session, file);
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPT || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_PPS)
				readPpt(session, file);
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_RTF)
				readRtf(session, file);
			if (slides || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_DOCX) {
				ZipFile zip = new ZipFile(file);
				try {
					if (slides)
						readSlides(session, zip);
					else
						readDocx(session, zip);
				} finally {
					zip.close();
				}
			}
		} catch (Exception e) {
		}
		if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS || extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX
				|| extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_CSV) {
			readSheets(session, extType);
			for (ArrayList<ArrayList<String>> rows : session.sheetCells) {
				session.pageStarts.add(session.text.length());
				for (ArrayList<String> row : rows)
					session.text.append(String.join("\t", row)).append('\n');
			}
			if (session.sheetNames.isEmpty())
				session.sheetNames.add("Sheet1");
		}
		mOpenedFiles.put(session.filePath, session.tempPath);
		if (session.viewer != null)
			session.viewer.OnLoadComplete(0);
		draw(session, PAGE_MOVE_EVENT);
		if (session.viewer != null)
			session.viewer.OnTotalLoadComplete();
	}

	/**
	 * A PDF's pages, read with PDFBox: each page's text (PDFTextStripper), its outline items (each
	 * one's children after it) as bookmarks to the pages their destinations name, and each page's
	 * markup annotations (Text, Highlight, Underline, StrikeOut) with their contents, rectangle (on
	 * the page as shown at 100%, from its media box) and modified date.
	 */
	private static void readPdf(Session session, File file) throws IOException {
		PDDocument pdf = Loader.loadPDF(file);
		try {
			PDFTextStripper stripper = new PDFTextStripper();
			for (PDPage page : pdf.getPages()) {
				session.pageStarts.add(session.text.length());
				stripper.setStartPage(session.pageStarts.size());
				stripper.setEndPage(session.pageStarts.size());
				session.text.append(stripper.getText(pdf));
				PDRectangle media = page.getMediaBox();
				for (PDAnnotation annot : page.getAnnotations()) {
					String subtype = annot.getSubtype();
					int type = "Text".equals(subtype) ? 26 : "Highlight".equals(subtype) ? 2 : "Underline".equals(subtype) ? 3 : "StrikeOut".equals(subtype) ? 12 : 0;
					if (type == 0)
						continue;
					EV.PDF_ANNOT_ITEM item = new EV.PDF_ANNOT_ITEM();
					item.nType = item.nStyle = type;
					item.nPageNum = session.pageStarts.size();
					item.nIndex = session.nextAnnotIndex++;
					item.pText = annot.getContents() == null ? "" : annot.getContents();
					PDRectangle r = annot.getRectangle();
					if (r != null) {
						float sx = session.screenWidth / media.getWidth();
						float sy = session.screenHeight / media.getHeight();
						item.rect[0] = (r.getLowerLeftX() - media.getLowerLeftX()) * sx;
						item.rect[1] = (media.getUpperRightY() - r.getUpperRightY()) * sy;
						item.rect[2] = (r.getUpperRightX() - media.getLowerLeftX()) * sx;
						item.rect[3] = (media.getUpperRightY() - r.getLowerLeftY()) * sy;
					}
					java.util.Calendar time = DateConverter.toCalendar(annot.getModifiedDate());
					if (time != null)
						item.nTime = time.getTimeInMillis() / 1000;
					session.annots.add(item);
				}
			}
			if (pdf.getDocumentCatalog().getDocumentOutline() != null)
				readOutline(session, pdf, pdf.getDocumentCatalog().getDocumentOutline());
			session.pages = Math.max(1, pdf.getNumberOfPages());
		} finally {
			pdf.close();
		}
	}

	private static void readOutline(Session session, PDDocument pdf, PDOutlineNode node) throws IOException {
		for (PDOutlineItem item : node.children()) {
			PDPage page = item.findDestinationPage(pdf);
			int index = page == null ? -1 : pdf.getPages().indexOf(page);
			if (item.getTitle() != null && index >= 0) {
				session.bookmarks.add(item.getTitle());
				session.bookmarkPages.put(item.getTitle(), index + 1);
			}
			readOutline(session, pdf, item);
		}
	}

	/**
	 * A .docx's text (w:t runs, a line per paragraph) in pages (a w:br of type page starts the
	 * next), its bookmarks (w:bookmarkStart) and comments (word/comments.xml) on the pages of their
	 * w:bookmarkStart and w:commentReference.
	 */
	private static void readDocx(Session session, ZipFile zip) throws Exception {
		session.pageStarts.add(0);
		XmlPullParser parser = parse(zip, "word/document.xml");
		while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			int page = session.pageStarts.size();
			if (parser.getEventType() == XmlPullParser.END_TAG && name.equals("w:p"))
				session.text.append('\n');
			else if (parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			else if (name.equals("w:t"))
				session.text.append(parser.nextText());
			else if (name.equals("w:br") && "page".equals(parser.getAttributeValue(null, "w:type")))
				session.pageStarts.add(session.text.length());
			else if (name.equals("w:bookmarkStart")) {
				session.bookmarks.add(parser.getAttributeValue(null, "w:name"));
				session.bookmarkPages.put(parser.getAttributeValue(null, "w:name"), page);
			} else if (name.equals("w:commentReference"))
				session.memoPages.put(Integer.valueOf(parser.getAttributeValue(null, "w:id")), page);
		}
		session.pages = session.pageStarts.size();
		parser = parse(zip, "word/comments.xml");
		Integer id = null;
		while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("w:comment"))
				session.memos.put(id = Integer.valueOf(parser.getAttributeValue(null, "w:id")), "");
			else if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("w:t") && id != null)
				session.memos.put(id, session.memos.get(id) + parser.nextText());
		}
	}

	/**
	 * A .doc's text (HWPF; a line per paragraph, fields as their results) in pages: a page-break
	 * character, or a paragraph set to start on a new page, starts the next; and its bookmarks on
	 * the pages of their starts.
	 */
	private static void readDoc(Session session, File file) throws IOException {
		HWPFDocument doc = new HWPFDocument(new FileInputStream(file));
		try {
			ArrayList<Integer> breaks = new ArrayList<Integer>();	// where the pages after the first start in the document
			session.pageStarts.add(0);
			Range range = doc.getRange();
			for (int i = 0; i < range.numParagraphs(); i++) {
				Paragraph paragraph = range.getParagraph(i);
				String[] parts = paragraph.text().split("\f", -1);
				for (int k = 0, at = paragraph.getStartOffset(); k < parts.length; at += parts[k++].length() + 1) {
					if (k > 0 || i > 0 && paragraph.pageBreakBefore()) {
						breaks.add(at);
						session.pageStarts.add(session.text.length());
					}
					session.text.append(Range.stripFields(parts[k]).replace('\r', '\n').replace('\u0007', '\n'));
					if (k + 1 < parts.length && !parts[k].isEmpty())
						session.text.append('\n');	// the line before a page break ends there
				}
			}
			for (int i = 0; i < doc.getBookmarks().getBookmarksCount(); i++) {
				Bookmark bookmark = doc.getBookmarks().getBookmark(i);
				int page = 1;
				for (int at : breaks)
					if (at <= bookmark.getStart())
						page++;
				session.bookmarks.add(bookmark.getName());
				session.bookmarkPages.put(bookmark.getName(), page);
			}
			session.pages = session.pageStarts.size();
		} finally {
			doc.close();
		}
	}

	/** A .ppt's slides (HSLF), a page each, with their text (a line per paragraph) and notes. */
	private static void readPpt(Session session, File file) throws IOException {
		HSLFSlideShow show = new HSLFSlideShow(new FileInputStream(file));
		try {
			session.slideNotes.clear();
			for (HSLFSlide slide : show.getSlides()) {
				session.pageStarts.add(session.text.length());
				session.slideCount++;
				for (List<HSLFTextParagraph> paragraphs : slide.getTextParagraphs())
					session.text.append(HSLFTextParagraph.getText(paragraphs)).append('\n');
				StringBuilder note = new StringBuilder();
				if (slide.getNotes() != null)
					for (List<HSLFTextParagraph> paragraphs : slide.getNotes().getTextParagraphs())
						note.append(HSLFTextParagraph.getText(paragraphs)).append('\n');
				if (note.toString().trim().length() > 0)
					session.slideNotes.put(session.slideCount, note.toString().trim());
			}
		} finally {
			show.close();
		}
	}

	/** An .rtf's text as one page, read with the JDK's RTF reader. */
	private static void readRtf(Session session, File file) throws Exception {
		javax.swing.text.rtf.RTFEditorKit kit = new javax.swing.text.rtf.RTFEditorKit();
		javax.swing.text.Document doc = kit.createDefaultDocument();
		InputStream in = new FileInputStream(file);
		try {
			kit.read(in, doc, 0);
		} finally {
			in.close();
		}
		session.pageStarts.add(0);
		session.text.append(doc.getText(0, doc.getLength()));
	}

	/**
	 * The slide parts (ppt/slides/slideN.xml) of a presentation, a page each, with their text (a:t
	 * runs, a line per a:p), and each one's note: the text of the body placeholder in the notes
	 * part (notesSlide) that the slide's relationships name.
	 */
	private static void readSlides(Session session, ZipFile zip) throws Exception {
		session.slideNotes.clear();
		for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			String name = e.nextElement().getName();
			if (name.startsWith("ppt/slides/slide") && name.endsWith(".xml"))
				session.slideCount++;
		}
		for (int i = 1; i <= session.slideCount; i++) {
			session.pageStarts.add(session.text.length());
			XmlPullParser parser = parse(zip, "ppt/slides/slide" + i + ".xml");
			while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("a:t"))
					session.text.append(parser.nextText());
				else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("a:p"))
					session.text.append('\n');
			}
			parser = parse(zip, "ppt/slides/_rels/slide" + i + ".xml.rels");
			String notes = null;
			while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT)
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Relationship")
						&& String.valueOf(parser.getAttributeValue(null, "Type")).endsWith("/notesSlide"))
					notes = java.net.URI.create("/ppt/slides/").resolve(parser.getAttributeValue(null, "Target")).getPath().substring(1);
			StringBuilder note = new StringBuilder();
			boolean body = false;
			parser = parse(zip, notes);
			while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("p:sp"))
					body = false;
				else if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("p:ph"))
					body = "body".equals(parser.getAttributeValue(null, "type"));
				else if (body && parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("a:t"))
					note.append(parser.nextText());
				else if (body && parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("a:p"))
					note.append('\n');
			}
			if (note.length() > 0)
				session.slideNotes.put(i, note.toString().trim());
		}
	}

	public void IClose() {
		Session session = mSession;
		if (session.filePath != null)
			mOpenedFiles.remove(session.filePath);
		session.loaded = false;
		session.slideShow = false;
		session.penPoints.clear();
		if (session.viewer != null) {
			final EvListener.ViewerListener viewer = session.viewer;
			post(new Runnable() {
				public void run() {
					viewer.OnCloseDoc();
				}
			});
		}
	}

	/** Writes the opened file's bytes to path; the open document is then that file. */
	public void ISaveDocument(final String path) {
		final Session session = mSession;
		postJob(new Runnable() {
			public void run() {
				boolean ok = copy(session.filePath, path);
				if (ok) {
					session.filePath = path;
					session.modified = false;
				}
				reportSave(session, ok ? 1 : 0);
			}
		});
	}

	/**
	 * Writes a plain PDF: one white page per document page asked for (count 0 means all pages),
	 * at the screen size in points.
	 */
	public void IExportPDF(final String path, final int count, final int[] pages) {
		final Session session = mSession;
		postJob(new Runnable() {
			public void run() {
				ArrayList<Integer> list = new ArrayList<Integer>();
				if (count <= 0 || pages == null) {
					for (int i = 1; i <= session.totalPages(); i++)
						list.add(i);
				} else {
					for (int i = 0; i < count && i < pages.length; i++)
						if (pages[i] >= 1 && pages[i] <= session.totalPages())
							list.add(pages[i]);
				}
				reportSave(session, writePdf(session, path, list) ? 1 : 0);
			}
		});
	}

	/** A minimal PDF by hand: a catalog, a page tree and one blank (white) page per entry. */
	private boolean writePdf(Session session, String path, ArrayList<Integer> pages) {
		if (!session.loaded || pages.isEmpty())
			return false;
		int width = Math.max(session.screenWidth, 1);
		int height = Math.max(session.screenHeight, 1);
		ArrayList<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++)
			kids.append(i == 0 ? "" : " ").append(3 + i).append(" 0 R");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		for (int i = 0; i < pages.size(); i++)
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << >> >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(pdf.toString().getBytes("US-ASCII"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void reportSave(Session session, int result) {
		if (session.pdf != null)
			session.pdf.OnSaveDoc(result);
		else if (session.editor != null)
			session.editor.OnSaveDoc(result);
	}

	private static boolean copy(String from, String to) {
		if (from == null || to == null)
			return false;
		if (new File(from).getAbsolutePath().equals(new File(to).getAbsolutePath()))
			return new File(from).isFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Drops the long jobs not yet done (save, export, search). */
	public void ICancel() {
		for (Runnable job : mJobs)
			mHandler.removeCallbacks(job);
		mJobs.clear();
	}

	public boolean IDocumentModified_Editor() {
		return mSession.modified;
	}

	public boolean IPageModified_Editor(int page) {
		return mSession.modified;
	}

	public boolean IPDFUpdated() {
		return mSession.modified;
	}

	public EV.PROPERTIES IGetProperties() {
		return mSession.properties;
	}

	public void ISetProperties(EV.PROPERTIES properties) {
		mSession.properties = properties;
	}

	/** The words of the document's text: its runs of characters other than spaces. */
	public EV.SUMMARY_DATA IGetSummaryData() {
		EV.SUMMARY_DATA data = new EV.SUMMARY_DATA();
		for (Matcher m = Pattern.compile("\\S+").matcher(mSession.text); m.find();)
			data.nWords++;
		return data;
	}

	/** The page (1-based) whose text holds the position. */
	private static int pageAt(Session session, int pos) {
		int page = 0;
		while (page < session.pageStarts.size() && session.pageStarts.get(page) <= pos)
			page++;
		return Math.max(page, 1);
	}

	/**
	 * Finds the next match of the text after the last one found (or the previous one before it),
	 * as a whole word and in its case if asked; a new text starts from the page on screen (its
	 * first match there on, or its last one up to there). With none ahead (or behind) the search
	 * goes round from the start (or the end). The view goes to the match's page and the search
	 * reports 1 there; with none in the whole text it reports 0, nothing found.
	 */
	public void ISearchStart(String strFind, int bMatchWord, int bMatchCase, int bDirectionUp) {
		final Session session = mSession;
		String word = bMatchWord != 0 ? "(?<![\\p{L}\\p{N}_])" + Pattern.quote(strFind) + "(?![\\p{L}\\p{N}_])" : Pattern.quote(strFind);
		Matcher m = Pattern.compile(word, bMatchCase != 0 ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(session.text);
		if (session.searchPos < 0 || !strFind.equals(session.searchText)) {
			int page = Math.min(session.curPage, session.pageStarts.size());
			session.searchText = strFind;
			session.searchPos = bDirectionUp == 0 ? (page > 0 ? session.pageStarts.get(page - 1) : 0) - 1
					: page < session.pageStarts.size() ? session.pageStarts.get(page) : session.text.length();
		}
		int found = -1;
		if (bDirectionUp == 0)
			found = m.find(session.searchPos + 1) || m.find(0) ? m.start() : -1;
		else {
			int last = -1;
			while (m.find()) {
				if (m.start() < session.searchPos)
					found = m.start();
				last = m.start();
			}
			if (found < 0)
				found = last;
		}
		if (found >= 0) {
			session.searchPos = found;
			IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, pageAt(session, found));
		}
		final int result = found >= 0 ? 1 : 0;
		postJob(new Runnable() {
			public void run() {
				if (session.viewer != null)
					session.viewer.OnSearchMode(result, session.curPage, session.totalPages(), 0);
			}
		});
	}

	public void ISearchStop() {
		ICancel();
	}

	// ---------------------------------------------------------------- view, zoom, scroll, page

	private void fillConfig(Session session) {
		EV.CONFIG_INFO info = session.ev.getConfigInfo();
		info.nCurPage = session.loaded ? session.curPage : 0;
		info.nTotalPages = session.totalPages();
		info.nZoomRatio = session.zoom;
		info.nMinZoom = ZOOM_MIN;
		info.nMaxZoom = ZOOM_MAX;
		info.nFitToWidthZoomValue = ZOOM_FIT;
		info.nReflowState = session.reflow;
	}

	public EV.CONFIG_INFO IGetConfig() {
		fillConfig(mSession);
		return mSession.ev.getConfigInfo();
	}

	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
		EV.PAGE_DISPLAY_INFO info = new EV.PAGE_DISPLAY_INFO();
		info.nPageNum = mSession.loaded ? mSession.curPage : 0;
		return new EV.PAGE_DISPLAY_INFO[] { info };
	}

	public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
		EV.SCROLLINFO_EDITOR info = new EV.SCROLLINFO_EDITOR();
		info.nCurPosX = mSession.scrollX;
		info.nCurPosY = mSession.scrollY;
		info.nWidth = pageWidth(mSession);
		info.nHeight = pageHeight(mSession);
		if (mSession.pages > 1 && mSession.loaded) {
			info.nCurPosY += (mSession.curPage - 1) * info.nHeight;
			info.nHeight *= mSession.pages;
		}
		return info;
	}

	private static int pageWidth(Session session) {
		return (int)((long)session.screenWidth * session.zoom / ZOOM_FIT);
	}

	private static int pageHeight(Session session) {
		return (int)((long)session.screenHeight * session.zoom / ZOOM_FIT);
	}

	/**
	 * Moves the view within the page. A PDF's (or .docx's) pages follow one another: scrolling goes
	 * on into the next (or previous) page, the current page being the one under the middle of the
	 * view, and the viewer hears of the page move.
	 */
	private void scrollBy(final Session session, int dx, int dy) {
		session.scrollX = Math.max(0, Math.min(session.scrollX + dx, pageWidth(session) - session.screenWidth));
		if (session.pages > 1 && session.loaded) {
			int height = Math.max(1, pageHeight(session));
			long y = (long)(session.curPage - 1) * height + session.scrollY + dy;
			y = Math.max(0, Math.min(y, (long)(session.pages - 1) * height + Math.max(0, height - session.screenHeight)));
			int page = (int)Math.min(session.pages, (y + Math.min(height, session.screenHeight) / 2) / height + 1);
			session.scrollY = (int)(y - (long)(page - 1) * height);
			if (page != session.curPage) {
				session.curPage = page;
				post(new Runnable() {
					public void run() {
						if (session.viewer != null)
							session.viewer.OnPageMove(session.curPage, session.totalPages(), 0);
						draw(session, PAGE_MOVE_EVENT);
					}
				});
			}
			return;
		}
		session.scrollY = Math.max(0, Math.min(session.scrollY + dy, pageHeight(session) - session.screenHeight));
	}

	public void IChangeScreen(int landscape, int width, int height) {
		mSession.landscape = landscape;
		mSession.screenWidth = width;
		mSession.screenHeight = height;
		scrollBy(mSession, 0, 0);
		redraw(0);
	}

	/** Moves the page content by (dx, dy) screen pixels, as a flick that has come to rest. */
	public void IFlick(int dx, int dy) {
		scrollBy(mSession, dx, dy);
		redraw(0);
	}

	/**
	 * Type 0 (page up) and 1 (page down) go to the previous and next page, 6 scrolls by (dx, dy);
	 * other types redraw where the view is.
	 */
	public void IScroll(int type, int factor, int dx, int dy, int reserved) {
		if (type == 0 || type == 1) {
			IMovePage(type == 0 ? E.EV_MOVE_TYPE.eEV_MOVE_PREV : E.EV_MOVE_TYPE.eEV_MOVE_NEXT, 0);
			return;
		}
		if (type == 6)
			scrollBy(mSession, dx, dy);
		redraw(0);
	}

	public void IStopFlicking() {
	}

	/**
	 * Zoom in hundredths of a percent, clamped to the engine's range, keeping the document point
	 * under (pivotX, pivotY) in place.
	 */
	public void ISetZoom(int type, int zoom, int a1, int a2, int a3, int a4, int a5, int a6, int bPivot, int pivotX, int pivotY) {
		Session session = mSession;
		int newZoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, zoom));
		if (newZoom != session.zoom) {
			int oldZoom = session.zoom;
			int px = bPivot != 0 ? pivotX : 0;
			int py = bPivot != 0 ? pivotY : 0;
			session.zoom = newZoom;
			session.scrollX = (int)((long)(session.scrollX + px) * newZoom / oldZoom) - px;
			session.scrollY = (int)((long)(session.scrollY + py) * newZoom / oldZoom) - py;
			scrollBy(session, 0, 0);
			if (mZoomListener != null)
				mZoomListener.onZoomChanged(newZoom);
		}
		redraw(ZOOM_EVENT);
	}

	/** 1 previous, 3 next, 6 page n (1-based); the view goes to the page's top. */
	public void IMovePage(int type, int page) {
		final Session session = mSession;
		int target = session.curPage;
		switch (type) {
		case E.EV_MOVE_TYPE.eEV_MOVE_PREV:
			target = session.curPage - 1;
			break;
		case E.EV_MOVE_TYPE.eEV_MOVE_NEXT:
			target = session.curPage + 1;
			break;
		case E.EV_MOVE_TYPE.eEV_MOVE_PAGE:
			target = page;
			break;
		}
		final int error = (target < 1 || target > session.totalPages()) ? -1 : 0;
		if (error == 0 && target != session.curPage) {
			session.curPage = target;
			session.scrollX = 0;
			session.scrollY = 0;
		}
		post(new Runnable() {
			public void run() {
				if (session.viewer != null)
					session.viewer.OnPageMove(session.curPage, session.totalPages(), error);
				draw(session, PAGE_MOVE_EVENT);
			}
		});
	}

	/** 4 while the no-margin view is on, else 0. */
	public int IGetViewOption() {
		return mSession.noMargin ? 4 : 0;
	}

	public void ISetViewMode(int mode) {
		mSession.viewMode = mode;
		redraw(0);
	}

	public void ISetScreenMode(int mode) {
		mSession.screenMode = mode;
		mSession.continuePageView = mode == 0;
		redraw(0);
	}

	public int IIsContinuePageView_Editor() {
		return mSession.continuePageView ? 1 : 0;
	}

	public void ISetPageMode(int mode) {
		mSession.pageMode = mode;
		redraw(0);
	}

	public void INoMarginView() {
		mSession.noMargin = !mSession.noMargin;
		redraw(0);
	}

	public void ISetWebMode() {
		mSession.webMode = true;
		mSession.reflow = 1;
		redraw(0);
	}

	public void ISetPrintMode() {
		mSession.webMode = false;
		mSession.reflow = 0;
		redraw(0);
	}

	public int IsWebMode() {
		return mSession.webMode ? 1 : 0;
	}

	public void ISetRefNote(int type, int index) {
	}

	public void ISetGuides(int type, boolean enable) {
		if (enable)
			mSession.guides |= type;
		else
			mSession.guides &= ~type;
	}

	public void ISetObjPos(int pos) {
		mSession.objPos = pos;
	}

	// ---------------------------------------------------------------- drawing

	private void redraw(final int callId) {
		final Session session = mSession;
		post(new Runnable() {
			public void run() {
				draw(session, callId);
			}
		});
	}

	/** Plain white page on the background colour, where zoom and scroll put it, with the pen strokes. */
	private void paint(Session session, Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(session.properties.dwBgColor != 0 ? session.properties.dwBgColor : Color.LTGRAY);
		int width = pageWidth(session);
		int height = pageHeight(session);
		int left = width < bitmap.getWidth() ? (bitmap.getWidth() - width) / 2 : -session.scrollX;
		int top = height < bitmap.getHeight() ? (bitmap.getHeight() - height) / 2 : -session.scrollY;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, left + width, top + height, paint);
		if (session.pages > 1 && session.curPage > 1 && top > 0)
			canvas.drawRect(left, top - height, left + width, top, paint);
		if (session.pages > 1 && session.curPage < session.pages && top + height < bitmap.getHeight())
			canvas.drawRect(left, top + height, left + width, top + 2 * height, paint);
		if (session.properties.dwEdgeColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(session.properties.dwEdgeColor);
			canvas.drawRect(left, top, left + width, top + height, paint);
		}
		Paint pen = new Paint();
		pen.setStyle(Paint.Style.FILL);
		for (int[] p : session.penPoints) {
			if (p[0] != session.curPage)
				continue;
			pen.setColor(p[3]);
			canvas.drawCircle(p[1], p[2], Math.max(1, p[4] / 2f), pen);
		}
	}

	private void draw(Session session, int callId) {
		if (!session.loaded)
			return;
		if (session.viewer != null && session.screenWidth > 0 && session.screenHeight > 0) {
			Bitmap bitmap = session.viewer.GetBitmap(session.screenWidth, session.screenHeight);
			if (bitmap != null) {
				paint(session, bitmap);
				session.viewer.OnDrawBitmap(callId, 0);
			}
		}
		if (session.slideShow && session.ppt != null) {
			Bitmap bitmap = session.ppt.OnPptSlideShowGetBitmap(session.screenWidth, session.screenHeight);
			if (bitmap != null) {
				paint(session, bitmap);
				session.ppt.OnPptSlideShowDrawBitmap();
			}
		}
		if (session.pdf != null)
			session.pdf.OnPDFPageRendered(session.curPage);
	}

	// ---------------------------------------------------------------- touch, caret, text, objects

	/** 0 down, 1 move (drags the page), 2 up, 3 cancel; with the eraser pen, down and move erase there. */
	public void IHIDAction(int action, int x, int y, int modifiers, int time, int pressure) {
		Session session = mSession;
		if (session.penMode == E.EV_PEN_MODE.eEV_PEN_MODE_ERASER && (action == E.EV_HID_ACTION.eEV_HID_ACTION_DOWN || action == E.EV_HID_ACTION.eEV_HID_ACTION_MOVE)) {
			ISetPenPosition(new int[] { x }, new int[] { y }, null, null, 1);
			return;
		}
		switch (action) {
		case E.EV_HID_ACTION.eEV_HID_ACTION_DOWN:
			session.lastX = x;
			session.lastY = y;
			session.downX = x;
			session.downY = y;
			if (!session.sheetNames.isEmpty())
				selectCell(session, x, y);
			break;
		case E.EV_HID_ACTION.eEV_HID_ACTION_UP:
			if (session.sheetFilter && Math.abs(x - session.downX) <= 10 && Math.abs(y - session.downY) <= 10)
				tapFilterHeader(session, x, y);
			break;
		case E.EV_HID_ACTION.eEV_HID_ACTION_MOVE:
			scrollBy(session, session.lastX - x, session.lastY - y);
			session.lastX = x;
			session.lastY = y;
			redraw(0);
			break;
		}
	}

	public void ICaretMark(int type, int value) {
	}

	public void ICaretMove(int direction, int shift) {
	}

	public void ICharInsert(int type, int code, int count) {
	}

	public void IInsertString(String str, int a1, int a2, int a3) {
	}

	public void ISetCompBackColor(int s1, int e1, int s2, int e2, long c1, long c2, int a1, int a2, int a3) {
	}

	public void ISetMarkingByPen(int sx, int sy, int ex, int ey) {
	}

	public void ISetTableCancleMode() {
	}

	public void ISelectAll() {
	}

	public EV.CARET_INFO IGetCaretInfo_Editor() {
		return new EV.CARET_INFO();
	}

	public EV.CARET_POS IGetCaretPos() {
		return new EV.CARET_POS();
	}

	public String IGetCaretBeforeString(int size) {
		return "";
	}

	public String IGetCaretAfterString(int size) {
		return "";
	}

	public int IGetEditorMode_Editor() {
		return mSession.editorMode;
	}

	/** Bit 0x10 while the document has changes not saved. */
	public long IGetEditStauts_Editor() {
		return mSession.modified ? E.EV_STATUS.eEV_STATUS_MODIFIED : 0L;
	}

	/** Load complete (0x4) and modified (0x10); nothing to undo or redo. */
	public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		EV.BWP_OP_INFO info = new EV.BWP_OP_INFO();
		if (mSession.loaded)
			info.nStatusOP |= E.EV_STATUS.eEV_STATUS_LOAD_COMPLETE;
		if (mSession.modified)
			info.nStatusOP |= E.EV_STATUS.eEV_STATUS_MODIFIED;
		return info;
	}

	public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
		return new EV.BWP_GRAP_ATTR_INFO();
	}

	public String IGetMarkString() {
		return "";
	}

	public void IGetMultiSelectPointInfo(int index, int[] points) {
	}

	public int IGetTextMarkRectInfo(short[] rects, int size) {
		return 0;
	}

	public int IGetTextWrapType() {
		return 0;
	}

	// ---------------------------------------------------------------- edit, clipboard, undo, links, bookmarks

	/**
	 * 1 copy: nothing is marked, so the copy reports empty text. 2, 3, 4 paste: the documents
	 * here take no content.
	 */
	public void IEditDocument(int op, int type, String data) {
		final Session session = mSession;
		if (op == 1) {
			post(new Runnable() {
				public void run() {
					if (session.pdf != null)
						session.pdf.OnEditCopyCut(0, 0, "", null, 0);
					else if (session.viewer != null)
						session.viewer.OnEditCopyCut(0, 0, 0, "", null, 0);
				}
			});
		}
	}

	public void IRedoUndo(int undo) {
	}

	public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor() {
		return new EV.HYPERLINK_INFO();
	}

	public EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int x, int y) {
		return new EV.HYPERLINK_INFO();
	}

	public boolean IGetHyperLinkInfo_Enable() {
		return false;
	}

	public void IHyperlinkEditor(String link, String text) {
	}

	/** 0 adds a bookmark at the current page, 2 deletes it; other modes go to its page. */
	public void IBookmarkEditor(int mode, String name) {
		if (mode == 0) {
			if (!mSession.bookmarks.contains(name))
				mSession.bookmarks.add(name);
			mSession.bookmarkPages.put(name, mSession.curPage);
		} else if (mode == 2) {
			mSession.bookmarks.remove(name);
			mSession.bookmarkPages.remove(name);
		} else if (mSession.bookmarkPages.containsKey(name)) {
			IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, mSession.bookmarkPages.get(name));
		}
	}

	public int IGetBookmarkCount_Editor() {
		return mSession.bookmarks.size();
	}

	public String IGetBookmarkInfo_Editor(int index) {
		return index >= 0 && index < mSession.bookmarks.size() ? mSession.bookmarks.get(index) : null;
	}

	// ---------------------------------------------------------------- memo, comments

	public EV.MEMO_CMD_DATA getMemoCmdData() {
		return mSession.memo;
	}

	/**
	 * The memos are a .docx's comments, by id (-1 none). 0 reads whether memos are shown, 1 sets
	 * it; 7 answers the chosen memo, else the first on the current page; 9 chooses one; 6 reads its
	 * text, 3 replaces it, 4 deletes it; 10 and 11 answer the previous and next, 13 and 14 the first
	 * and last; 12 goes to its page.
	 */
	public void IMemoCommand(int cmd, EV.MEMO_CMD_DATA data) {
		Session session = mSession;
		ArrayList<Integer> ids = new ArrayList<Integer>(session.memos.keySet());
		int at = ids.indexOf(data.nMemoId);
		switch (cmd) {
		case 0:
			data.bShow = session.memoShown;
			break;
		case 1:
			session.memoShown = data.bShow;
			break;
		case 3:
		case 4:
			if (at >= 0 && cmd == 3)
				session.memos.put(data.nMemoId, data.strMemo);
			else if (at >= 0)
				session.memos.remove(data.nMemoId);
			session.modified |= at >= 0;
			break;
		case 6:
			data.strMemo = session.memos.get(data.nMemoId);
			break;
		case 7:
			data.nMemoId = session.activeMemo;
			for (int id : ids)
				if (data.nMemoId == -1 && session.memoPages.getOrDefault(id, 1) == session.curPage)
					data.nMemoId = id;
			break;
		case 9:
			session.activeMemo = data.nMemoId;
			break;
		case 10:
		case 11:
			at = at < 0 ? -1 : at + (cmd == 10 ? -1 : 1);
			data.nMemoId = at >= 0 && at < ids.size() ? ids.get(at) : -1;
			break;
		case 12:
			if (at >= 0)
				IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, session.memoPages.getOrDefault(data.nMemoId, 1));
			break;
		case 13:
		case 14:
			data.nMemoId = ids.isEmpty() ? -1 : ids.get(cmd == 13 ? 0 : ids.size() - 1);
			break;
		}
	}

	public void ISetMemoView(int type, int a1, int show) {
		mSession.memoView = show;
	}

	public boolean IHasDocComments() {
		return !mSession.memos.isEmpty();
	}

	public String IGetCommentText() {
		return null;
	}

	public void IGetNextCommentText() {
		notifyMemoNavigate();
	}

	public void IGetPrevCommentText() {
		notifyMemoNavigate();
	}

	private void notifyMemoNavigate() {
		final Session session = mSession;
		post(new Runnable() {
			public void run() {
				if (session.sheet != null)
					session.sheet.OnSheetMemoNavigate(0);
			}
		});
	}

	// ---------------------------------------------------------------- sheet

	public int IGetCurrentSheetIndex() {
		return Math.max(mSession.curPage - 1, 0);
	}

	public String[] IGetSheetNameList() {
		return mSession.sheetNames.toArray(new String[mSession.sheetNames.size()]);
	}

	private EV.SHEET_INFO sheetInfo(int index) {
		EV.SHEET_INFO info = mSession.sheetInfos.get(index);
		if (info == null) {
			info = new EV.SHEET_INFO();
			mSession.sheetInfos.put(index, info);
		}
		return info;
	}

	public void IGetSheetInfo(EV.SHEET_INFO info, int index) {
		EV.SHEET_INFO kept = sheetInfo(index);
		info.bFreeze = kept.bFreeze;
		info.bProtectSheet = kept.bProtectSheet;
	}

	/** 0 adds a sheet, 3 renames sheet index, 4 moves sheet index to position toIndex. */
	public void ISheetEdit(int type, String name, int index, int a2, int toIndex, int a4) {
		final Session session = mSession;
		ArrayList<String> names = session.sheetNames;
		int result = 0;
		switch (type) {
		case E.EV_SHEET_EDIT.eEV_SHEET_EDIT_ADD:
			int n = names.size() + 1;
			while (names.contains("Sheet" + n))
				n++;
			names.add(name != null ? name : "Sheet" + n);
			break;
		case E.EV_SHEET_EDIT.eEV_SHEET_EDIT_RENAME:
			if (index >= 0 && index < names.size() && name != null)
				names.set(index, name);
			else
				result = -1;
			break;
		case E.EV_SHEET_EDIT.eEV_SHEET_EDIT_MOVE:
			if (index >= 0 && index < names.size() && toIndex >= 0 && toIndex < names.size())
				names.add(toIndex, names.remove(index));
			else
				result = -1;
			break;
		default:
			result = -1;
		}
		if (result == 0)
			session.modified = true;
		final int editResult = result;
		post(new Runnable() {
			public void run() {
				if (session.sheet != null)
					session.sheet.OnSheetEdit(type, editResult);
				draw(session, 773);
			}
		});
	}

	public void ISheetFixFrame() {
		EV.SHEET_INFO info = sheetInfo(IGetCurrentSheetIndex());
		info.bFreeze = info.bFreeze == 0 ? 1 : 0;
		redraw(0);
	}

	public void ISheetProtection() {
		final Session session = mSession;
		EV.SHEET_INFO info = sheetInfo(IGetCurrentSheetIndex());
		info.bProtectSheet = info.bProtectSheet == 0 ? 1 : 0;
		post(new Runnable() {
			public void run() {
				if (session.sheet != null)
					session.sheet.OnSheetProtection(0);
			}
		});
	}

	public int IGetBWPCellStatusInfo() {
		return 0;
	}

	/** The active cell is the whole selection. */
	public EV.SHEET_CELL_INFO IGetCellInfo() {
		EV.SHEET_CELL_INFO info = new EV.SHEET_CELL_INFO();
		info.tActiveRange.nRow1 = info.tActiveRange.nRow2 = mSession.activeRow;
		info.tActiveRange.nCol1 = info.tActiveRange.nCol2 = mSession.activeCol;
		info.tSelectedRange.nRow1 = info.tSelectedRange.nRow2 = mSession.activeRow;
		info.tSelectedRange.nCol1 = info.tSelectedRange.nCol2 = mSession.activeCol;
		return info;
	}

	public int IGetCellMarkRectInfo(short[] rects, int size) {
		return 0;
	}

	public int IGetCellType() {
		return 0;
	}

	public EV.SHEET_FORMAT_INFO IGetFormatInfo() {
		return mSession.format;
	}

	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() {
		return mSession.frameArea;
	}

	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area) {
		mSession.frameArea = area;
	}

	public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo() {
		return new EV.SHEET_HYPERLINK_INFO();
	}

	/** Sheets print one page each. */
	public int IGetSheetPrintTotalPage(int type, int a1, int a2, int a3, int a4, int a5, int a6) {
		return mSession.totalPages();
	}

	public void ISetAutofilterButtonConfiguration(String a1, String a2) {
	}

	public void ISheetClear(int type) {
	}

	public void ISheetDeleteCommentText() {
	}

	public void ISheetDrawFormulaRange(boolean a1, boolean a2) {
	}

	/** Turns the autofilter of the sheets on or off; off drops the columns' choices. */
	public void ISheetFilter() {
		mSession.sheetFilter = !mSession.sheetFilter;
		if (!mSession.sheetFilter)
			mSession.filterChoices.clear();
		redraw(0);
	}

	/**
	 * Keeps column index's choice from a filter menu (a value, "Ascending" or "Descending"); type 1
	 * with "All" clears it.
	 */
	public void ISheetFilterCommand(int index, int type, String item) {
		Session session = mSession;
		long key = filterKey(IGetCurrentSheetIndex(), index);
		if (type == 1 && "All".equals(item))
			session.filterChoices.remove(key);
		else if (item != null)
			session.filterChoices.put(key, item);
		redraw(0);
	}

	public boolean ISheetFilterIsRunning() {
		return mSession.sheetFilter;
	}

	public void ISheetFormat(int wFormat, int wDecimalPlaces, int bSeparate, int wCurrency, int wNegative, int wAccounting, int wDate, int wTime, int wFraction, boolean bApply) {
		EV.SHEET_FORMAT_INFO format = mSession.format;
		format.wFormat = wFormat;
		format.wDecimalPlaces = wDecimalPlaces;
		format.bSeparate = bSeparate;
		format.wCurrency = wCurrency;
		format.wNegative = wNegative;
		format.wAccounting = wAccounting;
		format.wDate = wDate;
		format.wTime = wTime;
		format.wFraction = wFraction;
	}

	public void ISheetFunction(int code) {
	}

	public void ISheetInsertCell(int type, int enterType) {
	}

	public void ISheetInsertCommentText(String text) {
	}

	public boolean ISheetIsTextBox() {
		return false;
	}

	public boolean ISheetIsWholeCols() {
		return false;
	}

	public boolean ISheetIsWholeRows() {
		return false;
	}

	public void ISheetMerge() {
	}

	public void ISheetRecalculate() {
	}

	public void ISheetSetAlignment(int horizontal, int vertical) {
	}

	public void ISheetSetFormulaRangeColor(int[] colors) {
	}

	/** 0 row height, 1 column width. */
	public void ISheetSetRowColSize(int type, int size, int reserved) {
		if (type == 0)
			mSession.rowSize = size;
		else
			mSession.colSize = size;
	}

	public void ISheetShowHideRowCol(int a1, int a2, int a3) {
	}

	/**
	 * Sheet names and cell texts of the workbook: a .csv is one sheet of comma-separated lines;
	 * a .xls/.xlt's sheets and cell texts are read with POI's HSSF; an .xlsx/.xltx names its sheets in
	 * xl/workbook.xml and keeps each one's cells in the part its relationship points to, with shared
	 * texts in xl/sharedStrings.xml.
	 */
	private void readSheets(Session session, int extType) {
		try {
			if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_CSV) {
				ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(session.filePath), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null)
						rows.add(splitCsv(line));
				} finally {
					reader.close();
				}
				session.sheetNames.add("Sheet1");
				session.sheetCells.add(rows);
			} else if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLS) {
				HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(session.plainPath));
				try {
					DataFormatter formatter = new DataFormatter();
					for (Sheet sheet : book) {
						ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
						for (Row row : sheet)
							for (Cell cell : row)
								putCell(rows, row.getRowNum(), cell.getColumnIndex(), formatter.formatCellValue(cell));
						session.sheetNames.add(sheet.getSheetName());
						session.sheetCells.add(rows);
					}
				} finally {
					book.close();
				}
			} else if (extType == E.EV_DOCEXTENSION_TYPE.eEV_DOCEXTENSION_XLSX) {
				ZipFile zip = new ZipFile(session.plainPath);
				try {
					HashMap<String, String> targets = new HashMap<String, String>();
					XmlPullParser parser = parse(zip, "xl/_rels/workbook.xml.rels");
					while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT)
						if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Relationship"))
							targets.put(parser.getAttributeValue(null, "Id"), parser.getAttributeValue(null, "Target"));
					ArrayList<String> shared = new ArrayList<String>();
					parser = parse(zip, "xl/sharedStrings.xml");
					StringBuilder text = null;
					while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
						if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("si"))
							text = new StringBuilder();
						else if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("t") && text != null)
							text.append(parser.nextText());
						else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("si"))
							shared.add(text.toString());
					}
					parser = parse(zip, "xl/workbook.xml");
					while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
						if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("sheet"))
							continue;
						String target = null;
						for (int i = 0; i < parser.getAttributeCount(); i++)
							if (parser.getAttributeName(i).endsWith("id") && targets.containsKey(parser.getAttributeValue(i)))
								target = targets.get(parser.getAttributeValue(i));
						session.sheetNames.add(parser.getAttributeValue(null, "name"));
						session.sheetCells.add(readSheetCells(zip, target == null ? null : (target.startsWith("/") ? target.substring(1) : "xl/" + target), shared));
					}
				} finally {
					zip.close();
				}
			}
		} catch (Exception e) {
			session.sheetNames.clear();
			session.sheetCells.clear();
		}
	}

	private static XmlPullParser parse(ZipFile zip, String name) throws Exception {
		ZipEntry entry = name == null ? null : zip.getEntry(name);
		if (entry == null)
			return null;
		XmlPullParser parser = android.util.Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(zip.getInputStream(entry), "UTF-8");
		return parser;
	}

	/** Cells of one worksheet part: c elements with their reference (r), type (t) and value. */
	private static ArrayList<ArrayList<String>> readSheetCells(ZipFile zip, String name, ArrayList<String> shared) throws Exception {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		XmlPullParser parser = parse(zip, name);
		String ref = null;
		String type = null;
		while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			if (parser.getName().equals("c")) {
				ref = parser.getAttributeValue(null, "r");
				type = parser.getAttributeValue(null, "t");
			} else if ((parser.getName().equals("v") || parser.getName().equals("t")) && ref != null) {
				String value = parser.nextText();
				if ("s".equals(type))
					value = shared.get(Integer.parseInt(value.trim()));
				int col = 0;
				int pos = 0;
				while (pos < ref.length() && Character.isLetter(ref.charAt(pos)))
					col = col * 26 + (Character.toUpperCase(ref.charAt(pos++)) - 'A' + 1);
				putCell(rows, Integer.parseInt(ref.substring(pos)) - 1, col - 1, value);
				ref = null;
			}
		}
		return rows;
	}

	/** Puts a cell's text at its row and column (from 0), the rows and cells before it empty. */
	private static void putCell(ArrayList<ArrayList<String>> rows, int row, int col, String value) {
		while (rows.size() <= row)
			rows.add(new ArrayList<String>());
		ArrayList<String> cells = rows.get(row);
		while (cells.size() <= col)
			cells.add("");
		cells.set(col, value);
	}

	/** Fields of a CSV line; a quoted field may hold commas and doubled quotes. */
	private static ArrayList<String> splitCsv(String line) {
		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"')
					quoted = false;
				else
					field.append(c);
			} else if (c == '"')
				quoted = true;
			else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else
				field.append(c);
		}
		fields.add(field.toString());
		return fields;
	}

	private static long filterKey(int sheet, int column) {
		return ((long)sheet << 32) | column;
	}

	private static String cell(ArrayList<String> row, int col) {
		return row != null && col < row.size() ? row.get(col) : "";
	}

	private ArrayList<ArrayList<String>> currentCells(Session session) {
		int sheet = IGetCurrentSheetIndex();
		return sheet < session.sheetCells.size() ? session.sheetCells.get(sheet) : new ArrayList<ArrayList<String>>();
	}

	private static int pageLeft(Session session) {
		return pageWidth(session) < session.screenWidth ? (session.screenWidth - pageWidth(session)) / 2 : -session.scrollX;
	}

	private static int pageTop(Session session) {
		return pageHeight(session) < session.screenHeight ? (session.screenHeight - pageHeight(session)) / 2 : -session.scrollY;
	}

	/** A press on the sheet makes the cell under it the active one. */
	private void selectCell(final Session session, int x, int y) {
		float cellWidth = (float)CELL_WIDTH * session.zoom / ZOOM_FIT;
		float cellHeight = (float)CELL_HEIGHT * session.zoom / ZOOM_FIT;
		int col = (int)Math.floor((x - pageLeft(session)) / cellWidth);
		int row = (int)Math.floor((y - pageTop(session)) / cellHeight);
		if (col < 0 || row < 0)
			return;
		session.activeRow = row;
		session.activeCol = col;
		post(new Runnable() {
			public void run() {
				draw(session, SHEET_SELECTION_EVENT);
			}
		});
	}

	/**
	 * A tap on a header cell of the filtered sheet opens that column's filter menu: "All",
	 * "Ascending", "Descending", then the column's values in order (blank cells as ""), the
	 * column's choice checked, and the header cells' places for the filter buttons.
	 */
	private void tapFilterHeader(final Session session, int x, int y) {
		ArrayList<ArrayList<String>> cells = currentCells(session);
		int columns = cells.isEmpty() ? 0 : cells.get(0).size();
		float cellWidth = (float)CELL_WIDTH * session.zoom / ZOOM_FIT;
		float cellHeight = (float)CELL_HEIGHT * session.zoom / ZOOM_FIT;
		int left = pageLeft(session);
		int top = pageTop(session);
		int col = (int)Math.floor((x - left) / cellWidth);
		if (y < top || y >= top + cellHeight || col < 0 || col >= columns)
			return;
		TreeSet<String> values = new TreeSet<String>();
		for (int r = 1; r < cells.size(); r++)
			values.add(cell(cells.get(r), col));
		final EV.SHEET_AUTOFILTER_MENU_INFO info = new EV.SHEET_AUTOFILTER_MENU_INFO();
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("All");
		titles.add("Ascending");
		titles.add("Descending");
		titles.addAll(values);
		String choice = session.filterChoices.get(filterKey(IGetCurrentSheetIndex(), col));
		info.nItemCount = titles.size();
		info.nFocusIndex = col;
		info.aItemTitle = titles.toArray(new String[titles.size()]);
		info.aIsFixedInfo = new boolean[titles.size()];
		info.aIsCheckedInfo = new boolean[titles.size()];
		for (int i = 0; i < titles.size(); i++)
			info.aIsFixedInfo[i] = i < 3;
		info.aIsCheckedInfo[choice == null ? 0 : Math.max(titles.indexOf(choice), 0)] = true;
		info.aCellPositionInfo = new int[columns * 4];
		for (int c = 0; c < columns; c++) {
			info.aCellPositionInfo[c * 4] = (int)(left + c * cellWidth);
			info.aCellPositionInfo[c * 4 + 1] = top;
			info.aCellPositionInfo[c * 4 + 2] = (int)(left + (c + 1) * cellWidth);
			info.aCellPositionInfo[c * 4 + 3] = (int)(top + cellHeight);
		}
		post(new Runnable() {
			public void run() {
				if (session.sheet != null)
					session.sheet.OnSheetAutoFilterMenuEx(info);
			}
		});
	}

	// ---------------------------------------------------------------- slides, slide show, video

	public void IEditPageRedrawBitmap() {
		redraw(0);
	}

	public boolean IGetIsSlideHide(int page) {
		return false;
	}

	/** Whether the slides of the screen are still being laid out: nothing here works in the background. */
	public boolean IGetIsValidateScreenSlides() {
		return false;
	}

	public String IGetSlideNoteString_Editor(int page) {
		String note = mSession.slideNotes.get(page);
		return note != null ? note : "";
	}

	public void ISlideNoteInput(int page, String note, int length) {
		mSession.slideNotes.put(page, note);
		mSession.modified = true;
	}

	/** Slides advance on a click, without a timer. */
	public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int page) {
		EV.SLIDE_TRANSITION_INFO info = new EV.SLIDE_TRANSITION_INFO();
		info.bAdvClick = 1;
		return info;
	}

	public String IGetSlideShowVideoInfo(int x, int y, Rect rect) {
		return null;
	}

	public String IGetVideoPath() {
		return null;
	}

	public void IGetVideoRect(Rect rect) {
		rect.setEmpty();
	}

	public boolean IIsNextEffect() {
		return false;
	}

	public boolean IIsNoneEffect(int type, int page) {
		return true;
	}

	/** Whether a slide effect is playing: the slides here have none. */
	public boolean IIsSlideShow() {
		return false;
	}

	public boolean IIsWaitingFlag() {
		return false;
	}

	public void ISetPPTSlideGLSync() {
	}

	public void ISetSlideBackgroundColor(int page, int color) {
		mSession.slideBackgrounds.put(page, color);
		mSession.modified = true;
	}

	public void ISlideAddMove(int type, int position, int reserved) {
	}

	/** A slide thumbnail: the app hands a bitmap for the page, which gets a plain white slide. */
	public void ISlideObjStartEx(final int width, final int height, float quality, final int page, boolean b) {
		final Session session = mSession;
		post(new Runnable() {
			public void run() {
				if (session.ppt == null)
					return;
				boolean valid = session.loaded && page >= 1 && page <= session.totalPages();
				Bitmap bitmap = valid ? session.ppt.OnPptGetSlidesBitmap(1, page, width, height, IGetIsSlideHide(page), "") : null;
				if (bitmap != null) {
					Integer background = session.slideBackgrounds.get(page);
					bitmap.eraseColor(background != null ? background : Color.WHITE);
				}
				session.ppt.OnPptDrawSlidesBitmap(bitmap != null ? page : 0);
			}
		});
	}

	public void ISlideShow(int width, int height, int startPage, int a1, int a2, boolean b) {
		ISlideShow(width, height, startPage, a1, a2, b, false);
	}

	public void ISlideShow(int width, int height, int startPage, int a1, int a2, boolean b, boolean b2) {
		Session session = mSession;
		session.slideShow = true;
		if (width > 0 && height > 0) {
			session.screenWidth = width;
			session.screenHeight = height;
		}
		if (startPage >= 1 && startPage <= session.totalPages())
			session.curPage = startPage;
		session.zoom = ZOOM_FIT;
		session.scrollX = 0;
		session.scrollY = 0;
		redraw(0);
		effectEnd(session);
	}

	/** The slide is drawn with no effect: the effect's end is reported at once. */
	private void effectEnd(final Session session) {
		post(new Runnable() {
			public void run() {
				if (session.ppt != null)
					session.ppt.OnPptSlideShowEffectEnd(0);
			}
		});
	}

	/** 1 previous, 2 next, 5 page; next past the last slide reports the show's end (14). */
	public void ISlideShowPlay(int type) {
		ISlideShowPlay(type, 0, -1, true);
	}

	public void ISlideShowPlay(int type, boolean bEffect) {
		ISlideShowPlay(type, 0, -1, bEffect);
	}

	public void ISlideShowPlay(int type, int page, int reserved) {
		ISlideShowPlay(type, page, reserved, true);
	}

	public void ISlideShowPlay(int type, int page, int reserved, boolean bEffect) {
		final Session session = mSession;
		int target = session.curPage;
		if (type == E.EV_SLIDESHOW_PLAY_TYPE.eEV_SLIDESHOW_PLAY_PREV)
			target--;
		else if (type == E.EV_SLIDESHOW_PLAY_TYPE.eEV_SLIDESHOW_PLAY_NEXT)
			target++;
		else if (type == E.EV_SLIDESHOW_PLAY_TYPE.eEV_SLIDESHOW_PLAY_PAGE)
			target = page;
		if (type == E.EV_SLIDESHOW_PLAY_TYPE.eEV_SLIDESHOW_PLAY_NEXT && target > session.totalPages()) {
			post(new Runnable() {
				public void run() {
					if (session.editor != null)
						session.editor.OnCoreNotify(14);
				}
			});
			return;
		}
		if (target >= 1 && target <= session.totalPages())
			session.curPage = target;
		redraw(0);
		effectEnd(session);
	}

	public void ISlideShowContinue() {
		redraw(0);
	}

	public void IStopSlideEffect() {
	}

	// ---------------------------------------------------------------- pen

	public void ISetPenMode(int mode, boolean b) {
		mSession.penMode = mode;
	}

	public void ISetInfraPenDrawMode(int mode) {
		mSession.infraPenDrawMode = mode;
	}

	public void ISetPenColor(int color) {
		mSession.penColor = color;
	}

	public void ISetPenSize(int size) {
		mSession.penSize = size;
	}

	public void ISetPenTransparency(int transparency) {
		mSession.penTransparency = transparency;
	}

	/**
	 * With a pen chosen (marker, or the draw mode of ISetInfraPenDrawMode) the points are kept on
	 * the current page; the eraser removes the kept points within its size; with no pen nothing
	 * happens.
	 */
	public void ISetPenPosition(int[] x, int[] y, int[] time, int[] pressure, int count) {
		Session session = mSession;
		int n = Math.min(count, Math.min(x.length, y.length));
		if (session.penMode == E.EV_PEN_MODE.eEV_PEN_MODE_ERASER) {
			int radius = Math.max(session.penSize, 10);
			for (int i = 0; i < n; i++) {
				for (int j = session.penPoints.size() - 1; j >= 0; j--) {
					int[] p = session.penPoints.get(j);
					int dx = p[1] - x[i];
					int dy = p[2] - y[i];
					if (p[0] == session.curPage && dx * dx + dy * dy <= radius * radius)
						session.penPoints.remove(j);
				}
			}
		} else if (session.penMode != E.EV_PEN_MODE.eEV_PEN_MODE_NONE || session.infraPenDrawMode != 0) {
			int color = (session.penColor & 0x00FFFFFF) | ((session.penTransparency & 0xFF) << 24);
			for (int i = 0; i < n; i++)
				session.penPoints.add(new int[] { session.curPage, x[i], y[i], color, session.penSize });
		} else {
			return;
		}
		session.modified = true;
		redraw(0);
	}

	public int IIsPenDataForSlideShow() {
		return mSession.penPoints.isEmpty() ? 0 : 1;
	}

	public int IIsPenDataForSlideShow(int page) {
		for (int[] p : mSession.penPoints)
			if (p[0] == page)
				return 1;
		return 0;
	}

	public void ISetClearAllPen() {
		mSession.penPoints.clear();
		redraw(0);
	}

	public void IDeletePenDataForSlideShow() {
		mSession.penPoints.clear();
	}

	// ---------------------------------------------------------------- PDF

	public void IAnnotationShow(boolean show) {
		mSession.annotShow = show;
		redraw(0);
	}

	/** Marks up (2 highlight, 3 underline, 12 strikeout) where the pointer last was on the current page. */
	public void ICreatePDFAnnotation(int type) {
		addAnnot(type, mSession.lastX, mSession.lastY);
	}

	/** A sticky note (26) at the view point (x, y). */
	public void ICreatePDFStickyNote(int x, int y) {
		addAnnot(26, x, y);
	}

	private void addAnnot(int style, int x, int y) {
		Session session = mSession;
		if (!session.loaded)
			return;
		EV.PDF_ANNOT_ITEM item = new EV.PDF_ANNOT_ITEM();
		item.nType = style;
		item.nStyle = style;
		item.nPageNum = session.curPage;
		item.nIndex = session.nextAnnotIndex++;
		item.nTime = System.currentTimeMillis() / 1000;
		item.pText = "";
		item.rect[0] = (float)(session.scrollX + x) * ZOOM_FIT / session.zoom;
		item.rect[1] = (float)(session.scrollY + y) * ZOOM_FIT / session.zoom;
		item.rect[2] = item.rect[0];
		item.rect[3] = item.rect[1];
		int pos = 0;
		while (pos < session.annots.size() && session.annots.get(pos).nPageNum <= item.nPageNum)
			pos++;
		session.annots.add(pos, item);
		session.modified = true;
		redraw(0);
	}

	public void IGetPDFAnnotationCount() {
		final Session session = mSession;
		post(new Runnable() {
			public void run() {
				if (session.pdfAnnot != null)
					session.pdfAnnot.OnPDFAnnotationCount(session.annots.size());
			}
		});
	}

	/** The n-th annotation in page order (a copy), or null. */
	public EV.PDF_ANNOT_ITEM IGetPDFAnnotationItem(int n) {
		if (n < 0 || n >= mSession.annots.size())
			return null;
		EV.PDF_ANNOT_ITEM item = mSession.annots.get(n);
		EV.PDF_ANNOT_ITEM copy = new EV.PDF_ANNOT_ITEM();
		copy.nType = item.nType;
		copy.nSubType = item.nSubType;
		copy.nStyle = item.nStyle;
		copy.nLineStyle = item.nLineStyle;
		copy.nPageNum = item.nPageNum;
		copy.nIndex = item.nIndex;
		copy.nTime = item.nTime;
		copy.pText = item.pText;
		copy.rect = item.rect.clone();
		return copy;
	}

	public void IDeletePDFAnnotation(int page, int index) {
		int pos = findAnnot(mSession, page, index);
		if (pos >= 0) {
			mSession.annots.remove(pos);
			mSession.modified = true;
			redraw(0);
		}
	}

	private static int findAnnot(Session session, int page, int index) {
		for (int i = 0; i < session.annots.size(); i++) {
			EV.PDF_ANNOT_ITEM item = session.annots.get(i);
			if (item.nPageNum == page && item.nIndex == index)
				return i;
		}
		return -1;
	}

	/**
	 * Goes to the given annotation (type 0 the current one, 1 the previous, 2 the next one the
	 * viewer was told of; 3 leaves annotation mode): the view moves to its page, and the viewer
	 * gets the previous, current and next annotations (page 0 where there is none), then
	 * OnReceiveAnnot.
	 */
	public void IGotoAnnotation(int type, int annotType, int page, int index, float left, float top, float right, float bottom, boolean b) {
		final Session session = mSession;
		int pos = findAnnot(session, page, index);
		if (pos < 0 || type == 3)
			return;
		final EV.PDF_ANNOT_ITEM curr = session.annots.get(pos);
		final EV.PDF_ANNOT_ITEM prev = pos > 0 ? session.annots.get(pos - 1) : new EV.PDF_ANNOT_ITEM();
		final EV.PDF_ANNOT_ITEM next = pos + 1 < session.annots.size() ? session.annots.get(pos + 1) : new EV.PDF_ANNOT_ITEM();
		if (curr.nPageNum != session.curPage)
			IMovePage(E.EV_MOVE_TYPE.eEV_MOVE_PAGE, curr.nPageNum);
		post(new Runnable() {
			public void run() {
				if (session.pdf == null)
					return;
				session.pdf.OnSetPrevAnnot(prev.nPageNum, prev.nIndex, prev.nType, prev.nStyle, prev.rect[0], prev.rect[1], prev.rect[2], prev.rect[3], prev.pText, prev.nIndex, 0, 0, 0);
				session.pdf.OnSetCurrAnnot(curr.nPageNum, curr.nIndex, curr.nType, curr.nStyle, curr.rect[0], curr.rect[1], curr.rect[2], curr.rect[3], curr.pText, curr.nIndex, 0, 0, 0);
				session.pdf.OnSetNextAnnot(next.nPageNum, next.nIndex, next.nType, next.nStyle, next.rect[0], next.rect[1], next.rect[2], next.rect[3], next.pText, next.nIndex, 0, 0, 0);
				session.pdf.OnReceiveAnnot();
			}
		});
	}

	public boolean IHasPDFAnnots() {
		return !mSession.annots.isEmpty();
	}

	/** Page rectangle (page coordinates at 100%) to view coordinates: left, top, right, bottom. */
	public void IPDFMapRectToView(int page, int left, int top, int right, int bottom, int type, int[] out) {
		Session session = mSession;
		int offsetX = pageLeft(session);
		int offsetY = pageTop(session);
		out[0] = offsetX + (int)((long)left * session.zoom / ZOOM_FIT);
		out[1] = offsetY + (int)((long)top * session.zoom / ZOOM_FIT);
		out[2] = offsetX + (int)((long)right * session.zoom / ZOOM_FIT);
		out[3] = offsetY + (int)((long)bottom * session.zoom / ZOOM_FIT);
	}

	public void ISetPDFAnnotationMoveable(boolean moveable) {
		mSession.annotMoveable = moveable;
	}

	// ---------------------------------------------------------------- text to speech

	/**
	 * Reads the text sentence by sentence (a sentence ends at . ! ? or a line's end): 0 (and 16384)
	 * answers the next, 12288 the previous, 256 the one read again; null after the last. 65535
	 * stops, and reading starts again from the first.
	 */
	public void IGetTextToSpeachString(int mode) {
		final Session session = mSession;
		if (mode == E.EV_TTS_REQUEST_TYPE.eEV_TTS_REQUEST_STOP) {
			session.ttsIndex = -1;
			return;
		}
		ArrayList<String> sentences = new ArrayList<String>();
		for (String sentence : session.text.toString().split("(?<=[.!?])\\s+|\\n"))
			if (sentence.trim().length() > 0)
				sentences.add(sentence.trim());
		session.ttsIndex = mode == 12288 ? Math.max(session.ttsIndex - 1, 0) : mode == 256 ? Math.max(session.ttsIndex, 0) : session.ttsIndex + 1;
		final String sentence = session.ttsIndex < sentences.size() ? sentences.get(session.ttsIndex) : null;
		post(new Runnable() {
			public void run() {
				if (session.viewer != null)
					session.viewer.OnTextToSpeachString(sentence);
			}
		});
	}

	public boolean IIsSupportFocusTextToSpeach() {
		return false;
	}
}
