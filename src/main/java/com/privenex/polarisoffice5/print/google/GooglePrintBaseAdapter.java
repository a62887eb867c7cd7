/*
 * Shared base for the print adapters that connect the document engine to the Android print
 * framework. doPrint starts a job; the framework then calls onStart, which reads the page count
 * and prepares the temp folder. Next comes onLayout, which reports that count, and then the
 * subclass's onWrite, which starts an engine PDF export to mPrintPath. makePdf copies that
 * exported file into the destination the framework supplied and reports finished, cancelled or
 * failed. The callback, descriptor and cancellation signal are static, so every adapter instance
 * shares them and the latest onWrite replaces them; onFinish clears them and deletes the temp
 * folder.
 */
package com.privenex.polarisoffice5.print.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.print.OfficePrintJop;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public abstract class GooglePrintBaseAdapter extends PrintDocumentAdapter implements E.EV_DOCTYPE, OfficePrintJop {

    /**
     * Set by printFolderInitialize during onStart; onWrite exports here and makePdf reads from
     * here.
     */
    protected String mPrintPath = null;
    protected String mFileName = null;
    protected int mDocType = -1;
    /**
     * Filled in onStart; onLayout fails if it is below 1.
     */
    protected int mTotalPageCount;
    /**
     * True only between an engine export request in onWrite and the start of a copy or cancel, so
     * cancellation reaches the engine only while an export may be running.
     */
    protected boolean m_isPossibleMakePdf = false;
    protected EvInterface mEvInterface = null;
    protected boolean m_bControlFlag;
    protected PrintAttributes mAttributes;
    /**
     * True when the print attributes differ from the previous layout, which tells the framework to
     * call onWrite again.
     */
    protected boolean m_bChanged = false;
    protected PageRange[] mPages = null;
    /**
     * Static, so the framework objects of the most recent onWrite are the ones makePdf writes to
     * and reports on.
     */
    protected static ParcelFileDescriptor mParcelFileDescriptor = null;
    protected static WriteResultCallback mWriteResultCallback = null;
    protected static CancellationSignal mCancellationSignal;
    protected Activity mActivity = null;
    protected static final int CANCEL_PRINT = 0;
    private String mTempPrintPath;


    protected CancellationSignal.OnCancelListener MyOnCancelListener = new CancellationSignal.OnCancelListener() {

        @Override
        public void onCancel() {
            // A cancel outside an engine export does nothing here; the copy loops poll the signal
            // themselves.
            if(m_isPossibleMakePdf && mCancellationSignal.isCanceled()) {
                printCancelHandler.sendEmptyMessage(CANCEL_PRINT);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
     * cancel work runs on that thread and not on the caller of onCancel.
     */
    Handler printCancelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)	{
                case CANCEL_PRINT:
                    // Stops the engine export, clears the flag so makePdf is not expected, then
                    // reports the cancel if a callback is still set.
                    EvInterface.getInterface().ICancel();
                    m_isPossibleMakePdf = false;
                    if(mWriteResultCallback != null) {
                        mWriteResultCallback.onWriteCancelled();
                    }
                    break;
            }
        }

    };

    /**
     * The job document name is the document name passed through FileUtils.getFileNameWithoutExt
     * with ".pdf" added, or "Print_Document.pdf" when no name is given.
     */
    GooglePrintBaseAdapter(int DocType, String DocumentName, Activity activity) {
        mDocType = DocType;
        mActivity = activity;
        if(DocumentName != null) {
            mFileName = FileUtils.getFileNameWithoutExt(DocumentName) + ".pdf";
        }else {
            mFileName = "Print_Document.pdf";
        }
    }

    /**
     * Reads Context.PRINT_SERVICE by reflection; if the field or its value cannot be read,
     * strService stays null and no print job starts. Otherwise it starts a job named "Document
     * Print" with default A4, color and no-margin attributes.
     */
    @Override
    public void doPrint(Activity activity) {

        // The print service name is looked up by reflection
        String strPrintServiceKey = "PRINT_SERVICE";
        Object object = null;
        String strService = null;

        try {
            Field field = Context.class.getField(strPrintServiceKey);

            try {
                object = field.get(null);
                strService = object.toString();
            }
            catch (IllegalAccessException e) { e.printStackTrace(); }
            catch (IllegalArgumentException e) { e.printStackTrace(); }
        }
        catch (NoSuchFieldException e) { e.printStackTrace(); }

        if(strService != null) {

            PrintManager printManager = (PrintManager) activity.getSystemService(strService);

            PrintAttributes mPrintAttributes = new PrintAttributes.Builder()
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            printManager.print("Document Print", this, mPrintAttributes);
        }
    }

    /**
     * Needs onStart to have set mTotalPageCount. On the first layout oldAttributes does not equal
     * the new ones, so m_bChanged is true and the content is written.
     */
    @Override
    public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal, final LayoutResultCallback callback, final Bundle metadata) {

        mAttributes = newAttributes;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            if (mTotalPageCount < 1) {
                callback.onLayoutFailed("Page count calculation failed.");
                return;
            }

            // 인쇄 옵션의 변경이 있으면PrintDocumentAdapter.onWrite() 메소드에서 파일을 다시 생성, 옵션의 변경 없으면 미리 지정된 캐쉬된 파일에 읽어 옴
            m_bChanged = !(mAttributes.equals(oldAttributes));

            PrintDocumentInfo info = new PrintDocumentInfo.Builder(mFileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(mTotalPageCount).build();

            callback.onLayoutFinished(info, m_bChanged);
        }
    }

    /**
     * Clears the shared callback and descriptor so a finished job's objects are no longer used,
     * then removes the whole temp print folder.
     */
    @Override
    public void onFinish() {
        m_isPossibleMakePdf = false;
        mAttributes = null;
        mWriteResultCallback = null;
        mParcelFileDescriptor = null;
        FileUtils.deleteDirectory(mTempPrintPath, true);
        super.onFinish();
    }

    /**
     * Document type 2 gets its page count from the sheet print page call; every other type uses
     * the engine's total page count from its configuration.
     */
    @Override
    public void onStart() {

        mEvInterface = EvInterface.getInterface();
        if (mDocType == 2) {
            mTotalPageCount = mEvInterface.IGetSheetPrintTotalPage(4, 0, 0, 0, 0, 0, 0);
        } else {
            mTotalPageCount = mEvInterface.IGetConfig().nTotalPages;
        }

        printFolderInitialize();
        super.onStart();
    }

    /**
     * Every job exports to the same file, GooglePrint/printFile.pdf under the temp path, so each
     * new export replaces the previous one.
     */
    public void printFolderInitialize() {
        File mCExportFolder = new File(CMDefine.OfficeDefaultPath.TEMP_PATH);
        mTempPrintPath = mCExportFolder.getAbsolutePath() + "/GooglePrint";

        FileUtils.makeDirectories(mTempPrintPath);

        mPrintPath = mTempPrintPath + "/printFile.pdf";
    }


    @Override
    public Boolean isPossibleMakePdf() {
        return m_isPossibleMakePdf;
    }


    /**
     * Copies the exported PDF into the framework's destination only when the file exists, polling
     * cancellation every 32 reads of 32 KB, which is about 1 MB. Any exception closes the open
     * streams and reports the localized failure message.
     */
    @Override
    public void makePdf() {
        // Cleared first so a cancel arriving during the copy does not also call the engine's
        // ICancel and report a second cancellation.
        m_isPossibleMakePdf = false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File file = new File(mPrintPath);
            if (file.exists()) {
                fis = new FileInputStream(file);
                fos = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor());

                int readCount = 0;

                byte[] buffer = new byte[32768];

                // Check for cancellation every 32 chunks
                int canCount = 0;
                int canStandardValue = 32;
                while ((readCount = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0 , readCount);

                    canCount++;
                    if (canCount == canStandardValue) {
                        canCount = 0;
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

                mWriteResultCallback.onWriteFinished(mPages);
            }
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
            mWriteResultCallback.onWriteFailed(mActivity.getString(R.string.dm_print_fail));
        }
    }

    /**
     * Subclasses must store the callback, destination and signal in the shared fields, register
     * MyOnCancelListener, and start the export or copy.
     */
    @Override
    public abstract void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback);
}
