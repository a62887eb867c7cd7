/*
 * Shows a dialog with a single OK button whose message depends on the DialogType. The constructor
 * picks a helper object for the type. Fixed-message helpers write resource ids into the inherited
 * fields when they are built, while the others read show() arguments and build mStrMsg. Each
 * helper runs before the base class, so the fields are filled by the time they are copied onto the
 * builder or the live dialog.
 */
package com.privenex.polarisoffice5.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.polarisviewer5.R;

public class OneButtonDialog extends BaseDialog {
	
	private OneDialogable mOneDialog = null;
	
	private interface OneDialogable {
		public void inflateDialog(Object...a_params);
		public void onLocaleChanged();
	}
	
	/**
	 * No-op defaults for helpers whose text is fixed by ids; the base class re-applies those ids
	 * on a locale change.
	 */
	private abstract class abstractDialog implements OneDialogable{
		@Override public void inflateDialog(Object... a_params) {}
		@Override public void onLocaleChanged() {}
	}
	
	private class EditProtextDialog extends abstractDialog {
		public EditProtextDialog() {
			mMessageId = R.string.dm_document_edit_protect;
		}
	}
	
	private class WritePasswordOnlyDialog extends abstractDialog{
		public WritePasswordOnlyDialog() {
			mMessageId = R.string.dm_sheet_write_protect;		
		}
	}
		
	private class ReadPasswordOnlyDialog extends abstractDialog{
		public ReadPasswordOnlyDialog(){
			mMessageId = R.string.fm_err_viewmode_password;
		}
	}
	
	private class ReadOnlyDialog extends abstractDialog {		
		public ReadOnlyDialog() {
			mMessageId = R.string.string_indicate_write_doc_password;
		}
	}
	
	/**
	 * Expects show(bundle, key, clickListener, cancelListener, keyListener); the message is the
	 * string resource whose id the bundle holds under key.
	 */
	private class SearchResultDialog implements OneDialogable {
		private Bundle mBundle=null;
		private String mSearchContent=null;
		
		@Override
		public void inflateDialog(Object... a_params) {
			mBundle = (Bundle)a_params[0];
			mSearchContent=(String)a_params[1];
	    	mClickListener =(DialogInterface.OnClickListener) a_params[2];
	    	mCancelListener=(DialogInterface.OnCancelListener) a_params[3];
	    	mKeyListener   =(DialogInterface.OnKeyListener)    a_params[4];
	    	
	    	setMessge();
		}
		
		/**
		 * Re-reads the resource so the text follows the new locale before the base class applies
		 * mStrMsg.
		 */
		@Override
		public void onLocaleChanged() {
			setMessge();
		}
		
	    private void setMessge(){
	    	mStrMsg=mContext.getResources().getString(mBundle.getInt(mSearchContent));
	    }
	}
	
	/**
	 * Expects show(totalCount, clickListener, cancelListener, keyListener), with the count passed
	 * as an Integer.
	 */
	private class ReplaceResultDialog implements OneDialogable {
		private int mTotalCnt=0;
		
		@Override
		public void inflateDialog(Object... a_params) {
	    	mTotalCnt=(Integer) a_params[0];
	    	mClickListener =(DialogInterface.OnClickListener) a_params[1];
	    	mCancelListener=(DialogInterface.OnCancelListener) a_params[2];
	    	mKeyListener   =(DialogInterface.OnKeyListener)    a_params[3];
	    	
	    	setMessge();
		}
		
		@Override
		public void onLocaleChanged() {
			setMessge();
		}
		
	    private void setMessge(){
	    	// A count of 100 or more shows the fixed limit message; below that the count is
	    	// formatted into the result text, e.g. 42 fills the format with 42.
	    	if(mTotalCnt>=100){
	    		mStrMsg = mContext.getString(R.string.dm_replaceall_limit);
	    	}else{
	    		mStrMsg = String.format( mContext.getString(R.string.dm_result_allreplace), mTotalCnt );
	    	}
	    }
	}
	
	
	/**
	 * Ignores show() arguments and sets no listeners, so the OK button just closes the dialog.
	 */
	private class AlarmNetworkDialog implements OneDialogable {

		@Override
		public void inflateDialog(Object... a_params) {
			mStrMsg = mContext.getResources().getString(R.string.cm_alarm_no_connect_network);
		}

		@Override
		public void onLocaleChanged() {
			mStrMsg = mContext.getResources().getString(R.string.cm_alarm_no_connect_network);		
		}
		
	}
	
	private class PrintNoContentDialog extends abstractDialog{
		public PrintNoContentDialog() {
			mTitleId = R.string.dm_print;
			mMessageId = R.string.dm_print_no_content;
		}
	}
	
	public OneButtonDialog(Context a_context, DialogManager.DialogType a_type, DialogManager a_Instance) {
		super(a_context, a_type, a_Instance);
		// Set after super() so init() in the base constructor does not reset it.
		mPositiveId = R.string.cm_btn_ok;
		
		// Helper constructors run here, after mPositiveId is set, so a helper could override it.
		switch(a_type){			
		case SEARCH_RESULT:
			mOneDialog = new SearchResultDialog();
			break;			
		case REPLACE_RESULT:
			mOneDialog = new ReplaceResultDialog();
			break;
	
		case PROTECT_READ_ONLY:
			mOneDialog = new ReadOnlyDialog();
			break;
		case WRITE_PASSWORD_ONLY:
			mOneDialog = new WritePasswordOnlyDialog();
			break;
		case READ_PASSWORD_ONLY:
			mOneDialog = new ReadPasswordOnlyDialog();
			break;
		case EDIT_PROTECT:
			mOneDialog = new EditProtextDialog();
			break;
		case PRINT_NO_CONTENT:
			mOneDialog = new PrintNoContentDialog();
			break;
		case ARARM_NETWORK_NOT_USE:
			mOneDialog = new AlarmNetworkDialog();
			break;
		}
	}

	@Override
	protected void inflateDialog(Object...a_params) {
		// Helper first, so mStrMsg and the listeners exist before the base copies them to the
		// builder.
		mOneDialog.inflateDialog(a_params);
		super.inflateDialog(a_params);
	}
	
	@Override
	public void onLocaleChanged() {
		mOneDialog.onLocaleChanged();
		super.onLocaleChanged();
	}
}
