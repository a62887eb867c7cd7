/*
 * Renders the edit control's text to PNG page images for printing. makePages joins the text of
 * every block and splits it at newlines. It wraps each line to the page width with Paint.breakText
 * and starts a new bitmap whenever the next line would pass the bottom margin. writePage saves
 * each finished page and recycles its bitmap. print turns an IOException into the failure flag and
 * hands the page count or flag to the listener, if one is set.
 */
package com.privenex.polarisoffice5.text.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.privenex.polarisoffice5.text.control.EditCtrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Legacy text print: lays the whole text of the edit control out on A4 pages and writes one image
 * per page into PATH_PRINTSTORAGE, for the print app the activity sends that folder to. print()
 * blocks and is called on a worker thread; the result reaches the listener as the page count, or
 * FLAG_PRINT_FAILED.
 */
public class PrintManager implements TEConstant.Size, TEConstant.Path, TEConstant.Flag {

	public interface PrintManagerListener {
		public void onPrintFinished(int result);
	}

	private static final int PRINT_FONT_SIZE = 12;		// point
	private static final int PRINT_MARGIN = 36;			// point

	private EditCtrl m_EditCtrl;
	private int m_nMode;
	private PrintManagerListener m_Listener = null;

	public PrintManager(EditCtrl editCtrl, int nMode) {
		m_EditCtrl = editCtrl;
		m_nMode = nMode;
	}

	public void setPrintManagerListener(PrintManagerListener listener) {
		m_Listener = listener;
	}

	public boolean isListenerRegistered() {
		return m_Listener != null;
	}

	public String getStoragePath() {
		return PATH_PRINTSTORAGE;
	}

	/** Empties the page folder, creating it if needed. */
	public static void folderInitialize() {
		File folder = new File(PATH_PRINTSTORAGE);
		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files)
					f.delete();
			}
		} else {
			folder.mkdirs();
		}
	}

	public void print() {
		int result;
		try {
			result = makePages();
		} catch (IOException e) {
			result = FLAG_PRINT_FAILED;
		}
		// With no listener registered the result is simply dropped.
		if (m_Listener != null)
			m_Listener.onPrintFinished(result);
	}

	private boolean isStopped() {
		return m_EditCtrl.getActParent() != null && m_EditCtrl.getActParent().getPrintStopFlag();
	}

	private int makePages() throws IOException {
		folderInitialize();

		float scale = SIZE_DPI_MULTIPLIER_100;
		int width = (int) (SIZE_PRINT_STANDARDWIDTH * scale);
		int height = (int) (SIZE_PRINT_STANDARDHEIGHT * scale);
		float margin = PRINT_MARGIN * scale;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(PRINT_FONT_SIZE * scale);
		float lineHeight = paint.getFontSpacing();
		float textWidth = width - 2 * margin;

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < m_EditCtrl.getBlockCount(); i++) {
			String block = m_EditCtrl.getBlockText(i);
			if (block != null)
				text.append(block);
		}
		// Text that is empty, or whose blocks are all null, yields the failure flag rather than a
		// zero page count, and no page file is written.
		if (text.length() == 0)
			return FLAG_PRINT_FAILED;

		int nPage = 0;
		Bitmap page = null;
		Canvas canvas = null;
		float y = 0;
		// The -1 limit keeps trailing empty strings, so blank lines, including one after a final
		// newline, still use a line of height.
		for (String line : text.toString().split("\n", -1)) {
			do {
				// The stop flag is checked once per wrapped line; stopping returns failure but
				// leaves any pages already written in the folder.
				if (isStopped())
					return FLAG_PRINT_FAILED;
				// A new page starts when the next line's band would cross height - margin. The
				// previous page is saved first, so files are numbered in order from 1.
				if (page == null || y + lineHeight > height - margin) {
					if (page != null)
						writePage(page, ++nPage);
					page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					canvas = new Canvas(page);
					canvas.drawColor(Color.WHITE);
					y = margin;
				}
				int count = line.length() == 0 ? 0 : paint.breakText(line, true, textWidth, null);
				// At least one character is forced so that a glyph wider than textWidth still
				// advances the line; otherwise the do-while would never end.
				if (count == 0 && line.length() > 0)
					count = 1;
				y += lineHeight;
				// y is the bottom of the line's band; raising the baseline by the descent keeps
				// descenders inside it.
				canvas.drawText(line, 0, count, margin, y - paint.descent(), paint);
				line = line.substring(count);
			} while (line.length() > 0);
		}
		// The text is non-empty, so at least one line was drawn and page is set; this saves the
		// last, partly filled page.
		writePage(page, ++nPage);
		return nPage;
	}

	private void writePage(Bitmap page, int nPage) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(PATH_PRINTSTORAGE, String.format("page%03d.png", nPage)));
		try {
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Recycling in finally frees the bitmap even when compress throws, so the caller must
			// not draw on it afterwards.
			out.close();
			page.recycle();
		}
	}
}
