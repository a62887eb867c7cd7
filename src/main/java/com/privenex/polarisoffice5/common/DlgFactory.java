/*
 * Builds the themed progress and alert dialogs that viewer activities show, all through one lazily
 * created shared factory instance. Each progress dialog type is an inner class set up entirely in
 * its constructor and returned by a matching create method. Most of them route a back-key cancel
 * to the document engine from EvInterface, either stopping a search or cancelling a save, print or
 * layout job; the open dialog instead finishes the activity. Alert dialogs come from
 * AlertDialog.Builder subclasses. AlertConfirm posts a plain OK message onto the UI thread, and
 * dismisProgress removes an activity-managed dialog by its event id.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class DlgFactory implements EvBaseE.PopupDialogEventType
{
    /**
     * Null until the first getInstance call creates the shared instance.
     */
    protected static DlgFactory mDlgFactory = null;

    private DlgFactory() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor leaves this as the only way to get one from outside the class.
     */
    final public static DlgFactory getInstance() {
        if(mDlgFactory == null)
        {
            mDlgFactory = new DlgFactory();
        }
        return mDlgFactory;
    }

    /**
     * This is a non-static inner class, so each instance is tied to the factory instance, and the
     * create method supplies that instance. The dialog shows an indeterminate spinner; the back
     * key cancels it but touches outside do not.
     */
    public class OpenProgressDlg extends ProgressDialog
    {
        Activity mActivity;
        OpenProgressDlg(Activity activity, String title) {
            super(activity, CMModelDefine.I.DIALOG_THEME());
            mActivity = activity;
            setMessage(activity.getResources().getString(R.string.dm_progress_loading));
            this.setTitle(title);
            this.setIndeterminate(true);
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            // Cancelling finishes the owning activity rather than only closing the dialog.
            this.setOnCancelListener(new OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface arg0) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Each call returns a new dialog and nothing is cached, so the caller shows and dismisses it.
     */
    public OpenProgressDlg createOpenProgressDlg(Activity activity, String title)
    {
        OpenProgressDlg dlg = new OpenProgressDlg(activity, title);
        return dlg;
    }

    public class SearchProgressDlg extends ProgressDialog
    {
        SearchProgressDlg(final Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());
            setMessage(activity.getResources().getString(R.string.cm_progress_searching));
            setIndeterminate(true);

            setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            // On cancel, the engine search is stopped first. Then, if the host is an
            // EvBaseViewerActivity, its CancelFind is called. The null check skips the engine call
            // when no interface exists.
            this.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ISearchStop();
                    if(activity instanceof EvBaseViewerActivity)
                        ((EvBaseViewerActivity)activity).CancelFind();
                }
            });
        }
    }

    public SearchProgressDlg createSearchProgressDlg(Activity activity)
    {
        SearchProgressDlg dlg =  new SearchProgressDlg(activity);
        return dlg;
    }

    /**
     * The two constructors differ only in the message text. Both let the Cancel button or the back
     * key cancel the running engine job through ICancel.
     */
    public class SaveProgressDlg extends ProgressDialog
    {
        SaveProgressDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());

            setMessage(activity.getResources().getString(R.string.dm_progress_saving));
            setButton(activity.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // dismiss() closes the dialog without firing the OnCancelListener, so this
                    // button path calls ICancel itself. The back key goes through onCancel
                    // instead, so each path reaches ICancel once.
                    dismiss();
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });

            setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            this.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });
        }

        /**
         * Takes the message text directly instead of the saving string resource; the button and
         * cancel behaviour match the other constructor.
         */
        SaveProgressDlg(Activity activity, String message) {
            super(activity, CMModelDefine.I.DIALOG_THEME());
            setMessage(message);
            setButton(activity.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dismiss();
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });

            setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            this.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });
        }
    }

    public SaveProgressDlg createSaveProgressDlg(Activity activity)
    {
        SaveProgressDlg dlg = new SaveProgressDlg(activity);
        return dlg;
    }

    /**
     * Export to PDF reuses the save dialog unchanged, so it shows the saving text and cancels
     * through ICancel just like a save.
     */
    public SaveProgressDlg createExportToPdfDlg(Activity activity)
    {
        SaveProgressDlg dlg = new SaveProgressDlg(activity);
        return dlg;
    }

    public class PrintProgressDlg extends ProgressDialog
    {
        /**
         * There is no button here; only the back key cancels, and it asks the engine to stop the
         * print job.
         */
        PrintProgressDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());

            setMessage(activity.getResources().getString(R.string.dm_progress_printing));
            setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            this.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });
        }
    }

    public PrintProgressDlg createPrintProgressDlg(Activity activity)
    {
        PrintProgressDlg dlg = new PrintProgressDlg(activity);
        return dlg;
    }

    public class SheetProgressDlg extends ProgressDialog
    {
        public SheetProgressDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());
            // The title bar is removed and the background made transparent, leaving only the
            // loading message. requestWindowFeature is called in the constructor, before the
            // dialog has any content, as Android requires. No cancel listener is set, so the back
            // key closes the dialog without telling the engine anything.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setMessage(activity.getResources().getString(R.string.dm_progress_loading));
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
    }

    public SheetProgressDlg createSheetProgressDlg(Activity activity)
    {
        SheetProgressDlg dlg = new SheetProgressDlg(activity);
        return dlg;
    }

    public class ProtectWritePasswordDlg extends AlertDialog.Builder
    {
        public ProtectWritePasswordDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());

            this.setMessage(R.string.dm_sheet_write_protect);
            // The OK button has a null listener, so pressing it only closes the dialog.
            this.setPositiveButton(R.string.cm_btn_ok, null);
        }
    }

    public AlertDialog createProtectWritePasswordDlg(Activity activity)
    {
        AlertDialog dlg =  new ProtectWritePasswordDlg(activity).create();
        // Outside-touch cancelling is turned off on the built AlertDialog, because the Builder has
        // no setter for it.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    public class ProtectReadPasswordDlg extends AlertDialog.Builder
    {
        public ProtectReadPasswordDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());

            this.setMessage(R.string.string_indicate_write_doc_password);
            this.setPositiveButton(R.string.cm_btn_ok, null);
        }
    }

    public AlertDialog createProtectReadPasswordDlg(Activity activity)
    {
        // Returns null when the host is a PDFViewerActivity, so callers must check for null before
        // showing the dialog.
        if(activity instanceof PDFViewerActivity) {
            return null;
        }
        AlertDialog dlg =  new ProtectReadPasswordDlg(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    public class PageLayoutProgressDlg extends ProgressDialog
    {
        PageLayoutProgressDlg(Activity activity) {
            super(activity, CMModelDefine.I.DIALOG_THEME());

            setTitle(activity.getResources().getString(R.string.dm_page_layout));
            setMessage(activity.getResources().getString(R.string.dm_change_page_layout));
            setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            // A back-key cancel asks the engine to stop the layout change through ICancel.
            this.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if(EvInterface.getInterface() != null)
                        EvInterface.getInterface().ICancel();
                }
            });
        }
    }

    public PageLayoutProgressDlg createPageLayoutProgressDlg(Activity activity)
    {
        PageLayoutProgressDlg dlg = new PageLayoutProgressDlg(activity);
        return dlg;
    }

    public ViewSettEventDlg createViewSettDlg(EvBaseViewerActivity activity, int aEventType)
    {
        ViewSettEventDlg dlg;
        // On API 14 and above the dialog gets the shared dialog theme; older versions use the
        // constructor that takes no theme.
        if(android.os.Build.VERSION.SDK_INT >= 14) {
            dlg = new ViewSettEventDlg(activity, CMModelDefine.I.DIALOG_THEME(), aEventType);
        } else {
            dlg = new ViewSettEventDlg(activity, aEventType);
        }
        return dlg;
    }

    public LayoutDlg createLayoutDlg(Activity activity, int aEventType, ArrayList<Boolean> bolists)
    {
        LayoutDlg dlg;
        // The same API 14 split as createViewSettDlg. The bolists list is passed through unchanged
        // to either constructor.
        if(android.os.Build.VERSION.SDK_INT >= 14) {
            dlg = new LayoutDlg(activity, CMModelDefine.I.DIALOG_THEME(), aEventType, bolists);
        } else {
            dlg = new LayoutDlg(activity, aEventType, bolists);
        }
        return dlg;
    }
    public void dismisProgress(Activity activity, int aEventType)
    {
        try
        {
            // The event type doubles as the managed-dialog id. Any IllegalArgumentException from
            // removeDialog is swallowed, so a failed removal never reaches the caller.
            activity.removeDialog(aEventType);
        }
        catch(IllegalArgumentException e) {}
    }

    class MyRunnable implements Runnable
    {
        Context mContext;
        String mContent;

        MyRunnable(Context context, String content) {
            mContext = context;
            mContent = content;
        }

        /**
         * Builds and shows a one-button message dialog. Dialogs must be shown on the UI thread,
         * and AlertConfirm arranges that.
         */
        @Override
        public void run() {
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext, CMModelDefine.I.DIALOG_THEME());
            ab.setMessage(mContent);
            ab.setPositiveButton(mContext.getResources().getString(R.string.cm_btn_ok), null);
            AlertDialog dialog = ab.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };

    public void AlertConfirm(Activity activity, String content)
    {
        // Can be called from a worker thread, because building and showing the dialog happen
        // inside runOnUiThread.
        activity.runOnUiThread(new MyRunnable(activity, content));
    }
}
