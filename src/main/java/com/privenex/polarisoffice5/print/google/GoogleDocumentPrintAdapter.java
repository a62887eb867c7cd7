/*
 * Turns the page ranges requested by the Android print framework into a page list and asks the
 * document engine to export those pages as a PDF at the shared temporary print path. When the
 * first range is null or equals ALL_PAGES, it sends a count of 0 with a one-element array holding
 * 0. Otherwise it sends every page in every range as a 1-based number. It stores the callback,
 * destination and cancellation signal in base-class fields and sets m_isPossibleMakePdf, which
 * isPossibleMakePdf reports and the cancel listener checks.
 */
package com.privenex.polarisoffice5.print.google;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.E;

public class GoogleDocumentPrintAdapter extends GooglePrintBaseAdapter implements E.EV_DOCTYPE {

    public GoogleDocumentPrintAdapter(int DocType, String DocumentName, Activity activity) {
        super(DocType, DocumentName, activity);
    }

    @Override
    public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
        mWriteResultCallback = callback;
        mParcelFileDescriptor = destination;
        mCancellationSignal = cancellationSignal;
        // The inherited listener only cancels the engine while m_isPossibleMakePdf is true, which
        // is set just before each export below.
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
            nPageArray = new int[1];
            // The all-pages request takes this form: a count of 0 and a single 0 entry, not a list
            // of every page.
            nPageArray[nPageArrayIndex] = 0;

            m_isPossibleMakePdf = true;
            mEvInterface.IExportPDF(mPrintPath, 0, nPageArray);
        } else {
            // The first pass only counts pages so the array can be sized exactly; for example,
            // ranges 0-2 and 5-5 give a count of 4.
            for (int i = 0; i < pages.length; i++)
                for (int j = pages[i].getStart(); j <= pages[i].getEnd(); j++) {
                    nPrintPageCount++;
                }

            nPageArray = new int[nPrintPageCount];

            // Page numbers passed to the engine are 1-based
            for (int i = 0; i < pages.length; i++)
                for (int j = pages[i].getStart(); j <= pages[i].getEnd(); j++) {
                    // PageRange is 0-based, so the ranges 0-2 and 5-5 become {1, 2, 3, 6};
                    // overlapping ranges repeat pages.
                    nPageArray[nPageArrayIndex] = j + 1;
                    nPageArrayIndex++;
                }

            m_isPossibleMakePdf = true;
            mEvInterface.IExportPDF(mPrintPath, nPrintPageCount, nPageArray);
        }

    }
}
