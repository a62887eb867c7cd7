/*
 * Prints a file that is already a PDF. When all pages are requested, it copies the file at
 * mfilePath byte for byte into the print framework's destination and reports the result itself.
 * When only some pages are requested, it builds 1-based page numbers and calls the engine's PDF
 * export, like the other adapters do. Both paths first store the callback, destination,
 * cancellation signal and requested ranges in the shared base-class fields, because the copy and
 * the callbacks read them from there.
 */
package com.privenex.polarisoffice5.print.google;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.polarisviewer5.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GooglePdfPrintAdapter extends GooglePrintBaseAdapter {
    /**
     * Path of the source PDF, used only by the all-pages direct copy.
     */
    private String mfilePath;

    public GooglePdfPrintAdapter(int DocType, String DocumentName, String filePath, Activity activity) {
        super(DocType, DocumentName, activity);
        mfilePath = filePath;
    }

    @Override
    public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
        mWriteResultCallback = callback;
        mParcelFileDescriptor = destination;
        mCancellationSignal = cancellationSignal;
        mCancellationSignal.setOnCancelListener(MyOnCancelListener);

        mPages = pages;

        int[] nPageArray;
        int nPageArrayIndex = 0;
        int nPrintPageCount = 0;

        Boolean isAllPagePrint = false;
        if(pages != null) {
            // null이면 ALL_PAGE, 1개 이고 ALL_PAGES 이면 ALL_PAGES
            if(pages[0] == null || (pages[0] != null && pages[0].equals(PageRange.ALL_PAGES))) {
                isAllPagePrint = true;
            }
        }

        if (isAllPagePrint) {
            // No engine export is involved here, so the copy runs straight away inside onWrite.
            makeAllPdfPrintPdf();
        } else {
            // Counting first sizes the array exactly; for example, ranges 1-3 and 7-7 count 4
            // pages.
            for (int i = 0; i < pages.length; i++)
                for (int j = pages[i].getStart(); j <= pages[i].getEnd(); j++) {
                    nPrintPageCount++;
                }

            nPageArray = new int[nPrintPageCount];

            // Page numbers passed to the engine are 1-based
            for (int i = 0; i < pages.length; i++)
                for (int j = pages[i].getStart(); j <= pages[i].getEnd(); j++) {
                    // Converting from 0-based ranges, 1-3 and 7-7 become {2, 3, 4, 8}.
                    nPageArray[nPageArrayIndex] = j + 1;
                    nPageArrayIndex++;
                }

            m_isPossibleMakePdf = true;
            mEvInterface.IExportPDF(mPrintPath, nPrintPageCount, nPageArray);
        }
    }

    private void makeAllPdfPrintPdf() {
        // Clearing the flag makes the cancel listener skip the engine's ICancel during this plain
        // file copy; cancellation is polled in the loop instead.
        m_isPossibleMakePdf = false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(mfilePath);
            fos = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor());

            int readCount = 0;

            // 32 KB reads checked every 32 chunks means the cancellation signal is polled about
            // once per 1 MB copied.
            byte[] buffer = new byte[32768];

            // Check for cancellation every 32 chunks
            int canCount = 0;
            int canStandardValue = 32;

            // The loop ends when read returns -1 at end of file.
            while ((readCount = fis.read(buffer)) > 0) {
                fos.write(buffer, 0 , readCount);
                canCount++;
                if (canCount == canStandardValue) {
                    canCount = 0;
                    // On cancel, both streams are closed and onWriteCancelled is reported, and the
                    // method returns so onWriteFinished is never called.
                    if (mCancellationSignal.isCanceled()) {
                        fis.close();
                        fos.close();
                        mWriteResultCallback.onWriteCancelled();
                        return;
                    }
                }
            }

            fis.close();
            fos.close();

            // The requested ranges are reported back as written, because the whole file was
            // copied.
            mWriteResultCallback.onWriteFinished(mPages);

        } catch (Exception e) {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (IOException marketVersionCheckThreadException) {
                marketVersionCheckThreadException.printStackTrace();
            }
            e.printStackTrace();
            // Any failure, including a missing source file, closes whichever stream was opened and
            // reports the localized print-failure message.
            mWriteResultCallback.onWriteFailed(mActivity.getString(R.string.dm_print_fail));
        }
    }

}
