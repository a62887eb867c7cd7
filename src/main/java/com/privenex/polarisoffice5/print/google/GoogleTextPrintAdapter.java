/*
 * Prints the text of an EditCtrl through the Android print framework by drawing it into a PDF.
 * doPrint hands this adapter to the PrintManager. onStart resets state, and onLayout starts an
 * OnlayoutThread that sizes the printable area, wraps the text into the shared LineList and counts
 * pages. onWrite then draws the requested pages on an AsyncTask. Layout and write share the page
 * geometry, mPagePerLine, mTotalPageCount and the LineList, so onWrite relies on a completed
 * layout; onFinish stops the layout thread and releases the PDF document and line list.
 */
package com.privenex.polarisoffice5.print.google;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.polarisoffice5.print.OfficePrintJop;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.LineList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class GoogleTextPrintAdapter extends PrintDocumentAdapter implements OfficePrintJop{

	private EditCtrl mEditCtrl = null;
	private LineList mLinelist = null;	
	private static final String mPrintPath = CMDefine.OfficeDefaultPath.PRINT_PATH;
	private Context mContext = null;
	private static final int PrintedTextSize = 12;
	/**
	 * Distance between baselines in page units; getPageResizing and drawPage both use it, so the
	 * counted lines per page match the drawn positions.
	 */
	private static final float PrintedTextHeight = 20.58F;
	/**
	 * Margins are recomputed on each layout as 11% of page height and 13% of page width per side.
	 */
	private float mHeightMargin = 0;
	private float mWidthMargin = 0;
	/**
	 * After layout these hold the printable area inside the margins, not the full page size.
	 */
	private float mPageWidth = 0;
	private float mPageHeight = 0;
	private int mTotalPageCount = 0;
	/**
	 * Running width of the line being built in getTextLineResizing, reset to 0 at every line
	 * break.
	 */
	private float m_oneLineWidth = 0;
	private int mTotalBlockCount = 0;
	/**
	 * Index of the last EditCtrl block appended to the text buffer during wrapping.
	 */
	private int mCurBlockCount = 0;
	private String mFileName = null;
	private PrintedPdfDocument mPdfDocument = null;	
	/**
	 * Kept as a float so the page count division in getPageResizing is not integer division; it is
	 * -1 until the first layout.
	 */
	private float mPagePerLine = -1;
	private PrintDocumentInfo mDocumentInfo;
	private OnlayoutThread mOnlayoutThread;
	/**
	 * Set by onStart so the first onLayout always lays out, even when the old and new attributes
	 * are equal.
	 */
	private boolean m_bFirstStart = false;
	private PrintAttributes mPrintAttributes = null;
	
	@Override
	public void doPrint(Activity activity) {
		// check print usable
		String PRINT_SERVICE = null;
		try
		{
			// The constant is read by reflection; if the field is missing or unreadable,
			// PRINT_SERVICE stays null and no print job is started.
			Field field = Context.class.getField("PRINT_SERVICE");
			try {
				PRINT_SERVICE = field.get(null).toString();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
					
		if(PRINT_SERVICE != null) {
			PrintManager printManager;
			printManager = (PrintManager)activity.getSystemService(PRINT_SERVICE);
			// Requests colour A4 with no minimum margins; the visible margins come from the
			// percentages applied in OnlayoutThread.
			mPrintAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();
			printManager.print("Document Print", this, mPrintAttributes);
		}
	}
	
	/**
	 * Runs one layout pass off the calling thread and reports through the callback it was built
	 * with; its constructor also records newAttributes as the adapter's current attributes.
	 */
	class OnlayoutThread extends Thread{
		
		PrintAttributes oldAttributes;
		PrintAttributes newAttributes;
		CancellationSignal cancellationSignal;
		PrintDocumentAdapter.LayoutResultCallback callback;
		
		public OnlayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes,
    			CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback) {
			this.oldAttributes = oldAttributes;
			this.newAttributes = newAttributes;
			this.cancellationSignal = cancellationSignal;
			this.callback = callback;
			mPrintAttributes = newAttributes;
		}
		
	    @Override
		public void run() {
	    	// The previous document is closed before being replaced, because each layout creates a
	    	// new one sized for the new attributes.
	    	if (mPdfDocument != null)
	    		mPdfDocument.close();
	    	mPdfDocument = new PrintedPdfDocument(mContext, newAttributes);
	    	
	    	mPageHeight = mPdfDocument.getPageHeight();
	    	mPageWidth = mPdfDocument.getPageWidth();
	    	
	    	// Example: a page 600 wide gives margins of 78 on each side and a printable width of
	    	// 444.
	    	mWidthMargin = (float)(mPageWidth * 13.0 / 100.0);
	    	mHeightMargin = (float)(mPageHeight * 11.0 / 100.0);
	    	
	    	mPageWidth = mPageWidth - (mWidthMargin * 2);
	    	mPageHeight = mPageHeight - (mHeightMargin * 2);
	    	
	    	// get total line count
	        int totalLineCount = getTextLineResizing(cancellationSignal);
	        // -1 comes back when the cancellation signal fires, the thread is interrupted or the
	        // print stop flag is set.
	        if (totalLineCount == -1)
	            callback.onLayoutCancelled();
	        else{
	        	// get total page count
		        mTotalPageCount = getPageResizing( totalLineCount );
		        if (mTotalPageCount == -1) {
		            callback.onLayoutCancelled();
		        }else{
		        	// error
	                if (mTotalPageCount == 0) {
	                    callback.onLayoutFailed("failed to print");
	                }
		        	
		        	// The info is cached in mDocumentInfo so onLayout can answer a repeat call
		        	// with unchanged attributes without laying out again; true marks the content
		        	// as changed.
		        	PrintDocumentInfo info = new PrintDocumentInfo
		                .Builder(mFileName)
		                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
		                .setPageCount(mTotalPageCount)
		                .build();
		        	mDocumentInfo = info;
		            callback.onLayoutFinished(mDocumentInfo, true);
		        }
	        }    
		}
	}

	public GoogleTextPrintAdapter(Context a_context, EditCtrl a_editCtrl, String name) {
		super();
		mContext = a_context;
		mEditCtrl = a_editCtrl;
		// Whatever extension the name has is replaced by .pdf; a null name falls back to a fixed
		// default.
		if(name != null)
			mFileName = FileUtils.getFileNameWithoutExt(name) + ".pdf";
		else
			mFileName = "Print_Document" + ".pdf";

	}
	

	/**
	 * This adapter never produces a standalone PDF, so makePdf below does nothing.
	 */
	@Override
	public Boolean isPossibleMakePdf() {
		return false;
	}

	@Override
	public void makePdf() {
		
	}
	
	@Override
	public void onStart() {
		m_bFirstStart = true;
		// getTextLineResizing compares against this count to know when every block has been pulled
		// into the buffer.
		mTotalBlockCount = mEditCtrl.getBlockCount();
		mLinelist = new LineList(mContext);
		mHeightMargin = 0;
		mWidthMargin = 0;
		super.onStart();
	}
	
	@Override
	public void onFinish() {
		// The layout thread is interrupted and joined before the document and line list are
		// released, so it no longer touches them; it polls Thread.interrupted in its wrapping
		// loop.
		if(mOnlayoutThread != null && mOnlayoutThread.isAlive()) {
			mOnlayoutThread.interrupt();
			try {
				mOnlayoutThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if( mPdfDocument != null ){
			mPdfDocument.close();
			mPdfDocument = null;
		}
		if (mLinelist != null) {
			mLinelist.delete();
			mLinelist = null;
		}
		super.onFinish();
	}

	@Override
    public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
            final CancellationSignal cancellationSignal, final LayoutResultCallback callback,
            Bundle metadata) {
		// On a repeat call with equal attributes the cached info is returned with contentChanged
		// false; if no layout has finished yet, the callback is not called at all.
		if (!m_bFirstStart && newAttributes.equals(oldAttributes)) {
			
			if(mDocumentInfo != null)
				callback.onLayoutFinished(mDocumentInfo, false);
			return;
		}
		mPrintAttributes = newAttributes;
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
		}else{
			if(mOnlayoutThread == null){
				mOnlayoutThread = new OnlayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
				mOnlayoutThread.start();
			}else{
				// A running layout is stopped and joined before a new one starts, because both
				// would write the same adapter fields.
				if(mOnlayoutThread.isAlive()){
					mOnlayoutThread.interrupt();
					try {
						mOnlayoutThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mOnlayoutThread = new OnlayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
				mOnlayoutThread.start();
			}
		}
        
    }
	
	/**
	 * Wraps the text of all blocks into mLinelist so each line fits mPageWidth at text size 12,
	 * and returns the line count, or -1 when stopped. Blocks are appended to the buffer one at a
	 * time as the end of the buffered text is reached.
	 */
	private int getTextLineResizing(CancellationSignal cancellationSignal) {
		int nReturnLineCount = 0;
		String oTemp;
		Paint paint = new Paint();
		int nCurrentPosition = 0;
		
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);
		// how far back a word break is searched before the line is cut hard
		int a_print_char_limit = 10;
		// Narrow pages shorten the backward search, e.g. a width of 100 gives floor(9.09) - 2 = 7
		// characters.
		if(mPageWidth < 130){
			a_print_char_limit = (int) Math.floor(mPageWidth / 11.0) - 2;
		}

		m_oneLineWidth = 0;
		mCurBlockCount = 0;
		if (mLinelist != null) {
			mLinelist.delete();
			mLinelist = null;
		}
		
		mLinelist = new LineList(mContext);
		StringBuffer oBlockText = new StringBuffer();
		oBlockText.append(mEditCtrl.getBlockText(mCurBlockCount));
		boolean lastFlag = false;
		
		// If the whole first block is narrower than a line, it is split only at newlines and no
		// width wrapping is done.
		if( paint.measureText(oBlockText.substring(0, oBlockText.length() )) < mPageWidth ){
			oTemp = oBlockText.substring(0, oBlockText.length() );
			
			String[] tempLineList = oTemp.split("\n");
			for(String linebyLine : tempLineList){
				mLinelist.add(linebyLine);
			}
			nReturnLineCount++;
			mLinelist.finishAdd();
			return nReturnLineCount;
		}
		// index errors at the end of the buffered text are handled in the catch block
		for (int i=0; ; i++) {
			// Breaking here skips the catch, so the list is finished and -1 is returned.
			if (mEditCtrl.getActParent().getPrintStopFlag())
            {
                break;
            }
			try{
				if (cancellationSignal.isCanceled() || Thread.interrupted()) return -1;
				// Measures the character at nCurrentPosition + i - 1. After each break i is set to
				// 0 and the loop adds 1, so measuring restarts at the line's first character. The
				// very first pass asks for substring(-1, 0), which throws and sends control to the
				// catch, pulling in the next block before anything is measured.
				m_oneLineWidth += paint.measureText(oBlockText.substring(nCurrentPosition + i - 1, nCurrentPosition + i));

 				// A line ends when the measured width passes the page width or the next unmeasured
 				// character is a newline.
 				if(m_oneLineWidth > mPageWidth || (oBlockText.charAt(nCurrentPosition + i )== '\n') ) {
 					m_oneLineWidth = 0;

 					if((oBlockText.charAt(nCurrentPosition + i ) == '\n') ) {	// insert textLine
 						// Newline case: the line excludes the newline, and the next line starts
 						// just after it.
 						oTemp = oBlockText.substring(nCurrentPosition, nCurrentPosition + i);
 						mLinelist.add(oTemp);

 						nReturnLineCount++;
 						if (oBlockText.charAt(nCurrentPosition + i) == '\n')
 							nCurrentPosition=nCurrentPosition+1;
 						nCurrentPosition = nCurrentPosition + i;
 						i = 0;
 					}

 					else if((oBlockText.charAt(nCurrentPosition + i -2)!= ' ') && (oBlockText.charAt(nCurrentPosition +i -1)!= ' ') )	{
 						// Both of the last two characters are non-spaces, so the overflow fell
 						// inside a word, and the break point is moved back to nCurrentPosition + i
 						// - 2.
 						int nBreakPosition = nCurrentPosition + i - 2;
 						if (oBlockText.charAt(nBreakPosition - 1) != ' ') {
 							// look back for a space to break the line at
 							boolean bForcedBreak = false;
 							int j;
 							// Searches back from the break point for a space. Example: line start
 							// 0, overflow at i = 20, break point 18; a space at 14 stops the
 							// search at j = 4.
 							for (j = 2; oBlockText.charAt(nBreakPosition - j) != ' '; j++) {
 								if (j > a_print_char_limit) {
 									// No space within the limit, so the word is cut hard after the
 									// break-point character.
 									oTemp = oBlockText.substring(nCurrentPosition, nBreakPosition + 1);
 									mLinelist.add(oTemp);
 									nReturnLineCount++;
 									nCurrentPosition = nBreakPosition + 1;
 									i = 0;
 									bForcedBreak = true;
 									break;
 								}
 							}
 							if (!bForcedBreak) {
 								// The line keeps the space it breaks at, e.g. substring(0, 15) in
 								// the example above, and the next line starts at 15.
 								oTemp = oBlockText.substring(nCurrentPosition, nBreakPosition - j + 1);
 								mLinelist.add(oTemp);
 								nReturnLineCount++;
 								nCurrentPosition = nBreakPosition - j + 1;
 								i = 0;
 							}
 						}
 						else {
 							// The character just before the break point is a space, so the line
 							// ends after that space.
 							oTemp = oBlockText.substring(nCurrentPosition, nBreakPosition);
 							mLinelist.add(oTemp);
 							nReturnLineCount++;
 							nCurrentPosition = nBreakPosition;
 							i = 0;
 						}
 					}
 					else {
 						// One of the last two characters is a space, so the line stops before the
 						// overflowing character, which starts the next line.
 						oTemp = oBlockText.substring(nCurrentPosition, nCurrentPosition + i -1);
 						mLinelist.add(oTemp);
 						nReturnLineCount++;
 						if (oBlockText.charAt(nCurrentPosition + i) == '\n')
 							nCurrentPosition=nCurrentPosition+1;
 						nCurrentPosition = nCurrentPosition + i-1;
 						i = 0;
 					}
 				}
 			}catch(Exception e){
 				// Reaching the end of the buffered text throws. While blocks remain, the
 				// unconsumed tail is kept, the next block is appended and scanning restarts from
 				// the tail.
 				if (mCurBlockCount < mTotalBlockCount) {

 					oTemp = oBlockText.substring(nCurrentPosition);
 					mCurBlockCount++;
 					oBlockText.setLength(0);
 					oBlockText.append(oTemp);
 					oBlockText.append(mEditCtrl.getBlockText(mCurBlockCount));
 					i = 0;
 					nCurrentPosition = 0;
 					m_oneLineWidth = 0;
 				}
 				else if(mCurBlockCount == mTotalBlockCount && !lastFlag){
 					// Once every block is buffered, the tail is rescanned one more time on its
 					// own; lastFlag stops this from repeating.
 					oTemp = oBlockText.substring(nCurrentPosition);
 					oBlockText.setLength(0);
 					oBlockText.append(oTemp);
 					lastFlag = true;
 					i = 0;
 					nCurrentPosition = 0;
 					m_oneLineWidth = 0;
 				}
 				else{
 					// The second end-of-text hit adds whatever remains as the final line and
 					// finishes the list.
 					oTemp = oBlockText.substring(nCurrentPosition);
 					mLinelist.add(oTemp);
 					nReturnLineCount++;
 					mLinelist.finishAdd();
 					m_oneLineWidth = 0;
 					return nReturnLineCount;
 				}


 			}
		}
		mLinelist.finishAdd();
		return -1;
	}
	
	private int getPageResizing( int a_totalLineCount )
    {
		// Example: a printable height of 660 gives floor(32.07) = 32 lines per page, so 100 lines
		// need ceil(3.125) = 4 pages.
		mPagePerLine = (int) Math.floor(mPageHeight / PrintedTextHeight);	
    	return (int) Math.ceil(a_totalLineCount / mPagePerLine);
    }
	
	@Override
    public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal,
            final WriteResultCallback callback) {

        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
        }
        else{
        	// Pages are drawn on the thread pool so the calling thread is not blocked; every page,
        	// drawn or skipped, pulls lines from mLinelist in order.
        	new AsyncTask<Void, Void, Void>() {

        		@Override
                protected void onPreExecute() {
                    // A framework cancel cancels the task, which leads to onCancelled below.
                    cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                        @Override public void onCancel() {
    						cancel(true);
                        }
                    });
                }
                @Override protected Void doInBackground(Void... params) {
                    // print line list reset
                	mLinelist.reset();
                    if (mPdfDocument == null) {
                    	mPdfDocument = new PrintedPdfDocument(mContext,mPrintAttributes);
                    }
                    // Pages that are written are numbered from 0 in the PDF, so skipped pages
                    // leave no gaps.
                    int writeIndex = 0;
                    
                	int totalPageCount = mTotalPageCount;
                	for ( int i = 0; i < totalPageCount; i++ )
                	{
                		if (cancellationSignal.isCanceled()) {
                            callback.onWriteCancelled();
                            mPdfDocument.close();
                            mPdfDocument = null;
                            return null;
                        }

	                	if ( pageInRange( pages, i ) ){
	                		try {
		                		PdfDocument.Page page = mPdfDocument.startPage(writeIndex);
		                        drawPage( page, writeIndex );
		                        mPdfDocument.finishPage(page);
		                        writeIndex++;
	                		}catch( IllegalStateException ise){
	                			ise.printStackTrace();
	                			mPdfDocument = null; 
	                			return null;
	                		} catch (NullPointerException ne){
	                			ne.printStackTrace();
	                			return null;
	                		}
	                	}
	                	else{
	                		// Pages beyond the end of the last range are never needed, so the loop
	                		// stops early.
	                		if ( i > pages[pages.length - 1].getEnd() )
	                		{
	                			break;
	                		}
	                		else{
		                		// A skipped page still consumes its lines, keeping later pages
		                		// aligned with the text.
		                		for ( int z = 0; z < mPagePerLine; z++ )	
		                		{
		                			String temp = mLinelist.get();
		                			if (temp == null)
		                				break;
		                		}	                			
	                		}
	                	}
                	}
                	try{
                		// The document is closed and cleared in finally whether the write succeeds
                		// or fails.
                		mPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                    }catch( IOException e){
                    	callback.onWriteFailed(null);
                    	return null;
                    }finally{
                    	mPdfDocument.close();
                        mPdfDocument = null;
                    }
                    if (!isCancelled())
                        callback.onWriteFinished(pages);
                    return null;
                }
                // Runs after cancel(true): it reports the cancel and releases the document if it
                // is still open.
                @Override protected void onCancelled(Void result) {
					callback.onWriteCancelled();
					if (mPdfDocument != null) mPdfDocument.close();
					mPdfDocument = null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        
    }
    
    /**
     * Ranges are inclusive at both ends; each one is scanned linearly until the page matches.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i=0; i < pageRanges.length; i++) {
            for(int j = pageRanges[i].getStart(); j<= pageRanges[i].getEnd(); j++){
                if (page == j)
                    return true;
            }
        }
        return false;
    }
    
    private boolean drawPage( final PdfDocument.Page a_Page, final int a_PageNumber )
    {
    	Canvas canvas = a_Page.getCanvas();
    	
    	// The baseline starts at the top margin and advances before each line, so the first line
    	// sits one line height below the margin.
    	float titleBaseLine = mHeightMargin;
        float leftMargin = mWidthMargin;
        
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(PrintedTextSize);
        
        for ( int item = 0; item < mPagePerLine;  item++)
        {
        	titleBaseLine = titleBaseLine + PrintedTextHeight;
			String temp = mLinelist.get();
			// Lines that come back null, past the end of the list, are skipped, so a short last
			// page is left blank below its text.
			if(temp != null)
				canvas.drawText(temp, leftMargin, titleBaseLine, paint);
        }
    	return true;
    }
}
