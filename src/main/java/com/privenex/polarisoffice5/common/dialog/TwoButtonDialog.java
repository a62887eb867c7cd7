/*
 * Shows a dialog with a positive and a negative button, Yes and No by default, for sheet
 * confirmations and network-use alerts. A per-type helper fills the inherited title, message,
 * button and listener fields, either in its constructor or from show() arguments. It runs before
 * the base class copies those fields onto the builder. The network helpers add a custom layout as
 * mDialogView and refresh its texts themselves when the locale changes.
 */
package com.privenex.polarisoffice5.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

public class TwoButtonDialog extends BaseDialog {
	private TwoDialogable mTwoDialog = null;

	public TwoButtonDialog(Context a_context, DialogManager.DialogType a_type, DialogManager a_Instance) {
		super(a_context, a_type, a_Instance);
		// Defaults set after super() so init() cannot clear them; the sheet helpers built below
		// replace both with OK and Cancel.
		mPositiveId = R.string.cm_btn_yes;
		mNegativeId = R.string.cm_btn_no;
		
		switch( a_type ) {
		case SHEET_MERGE:
			mTwoDialog =  new SheetMergeCellDialog();
			break;
		case SHEET_DELETE:
			mTwoDialog =  new SheetDeleteDialog();
			break;
		case ARARM_WLAN_USE:
			mTwoDialog =  new AlarmNetWlanDialg();
			break;
		case ARARM_MOBILE_USE:
			mTwoDialog =  new AlarmNetMobileDialg();
			break;
		}
	}
	
	private interface TwoDialogable {
		public void inflateDialog(Object...a_params);
		public void onLocaleChanged();
	}
	
	/**
	 * No-op defaults so sheet helpers override only what they need.
	 */
	private abstract class abstractDialog implements TwoDialogable{
		@Override public void inflateDialog(Object... a_params) {}
		@Override public void onLocaleChanged() {}
	}
	
	private class SheetDeleteDialog extends abstractDialog {
		public SheetDeleteDialog(){
			mMessageId = R.string.dm_msg_confirm_delete;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}
		
		/**
		 * Expects show(clickListener, keyListener); no cancel listener is set.
		 */
		@Override
		public void inflateDialog(Object... a_params) {
			mClickListener = (DialogInterface.OnClickListener) a_params[0];
			mKeyListener   = (DialogInterface.OnKeyListener)   a_params[1];
		}
		
	}
	
	private class SheetMergeCellDialog extends abstractDialog {

		public SheetMergeCellDialog() {
			mMessageId = R.string.dm_merge_cells_msg;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
		}

		/**
		 * Expects show(clickListener) only.
		 */
		@Override
		public void inflateDialog(Object... a_params) {
			mClickListener = (DialogInterface.OnClickListener) a_params[0];
		}
		
	}
	
	/**
	 * Expects show(activity, clickListener, cancelListener); title and button ids are set here
	 * rather than in a constructor, which works because this runs before the base inflateDialog
	 * reads them.
	 */
	private class AlarmNetWlanDialg implements TwoDialogable {

		@Override
		public void inflateDialog(Object... a_params) {
			mTitleId = R.string.cm_alarm_connet_network_wlan_title;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;
			// The first argument must be an Activity; it supplies the inflater and the display
			// density.
			Activity mActivity = (Activity) a_params[0];
			
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; the base inflateDialog hands it to the builder with
			// setView().
			mDialogView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
			TextView tv_body = (TextView) mDialogView.findViewById(R.id.tv_alarm_connet_network);
			tv_body.setText(R.string.cm_alarm_connet_network_wlan_body);
		    
			CheckBox cb_not_show = (CheckBox)mDialogView.findViewById(R.id.check_box_alarm_connet_network);
			// Adds 10 dp of left padding to the check box, converted to pixels and rounded:
			// density 2.0 gives 10*2.0+0.5 = 20.5, cast to 20 pixels, and density 1.5 gives 15.5,
			// cast to 15.
			float scale = mActivity.getResources().getDisplayMetrics().density;
			cb_not_show.setPadding(cb_not_show.getPaddingLeft() + (int)(10*scale + 0.5f),
					cb_not_show.getPaddingTop(), cb_not_show.getPaddingRight(), cb_not_show.getPaddingBottom());
			
			mClickListener =(DialogInterface.OnClickListener) a_params[1];
			mCancelListener =(DialogInterface.OnCancelListener)a_params[2];
		}

		/**
		 * The custom view's texts are not covered by the base ids, so they are set again here; the
		 * base class refreshes the title and buttons afterwards.
		 */
		@Override
		public void onLocaleChanged() {
			TextView tv_body = (TextView) mDialogView.findViewById(R.id.tv_alarm_connet_network);
			tv_body.setText(R.string.cm_alarm_connet_network_wlan_body);
		    
			CheckBox cb_not_show = (CheckBox)mDialogView.findViewById(R.id.check_box_alarm_connet_network);
			cb_not_show.setText(R.string.cm_msg_not_show_again);
		}
	}
	
	
	/**
	 * Same flow as the WLAN helper, with the mobile title and body strings.
	 */
	private class AlarmNetMobileDialg implements TwoDialogable {

		@Override
		public void inflateDialog(Object... a_params) {
			mTitleId = R.string.cm_alarm_connet_network_mobile_title;
			mPositiveId = R.string.cm_btn_ok;
			mNegativeId = R.string.cm_btn_cancel;    
			Activity mActivity = (Activity) a_params[0];
			
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mDialogView = inflater.inflate(R.layout.cm_alarm_connect_network, null);
			TextView tv_body = (TextView) mDialogView.findViewById(R.id.tv_alarm_connet_network);
			tv_body.setText(R.string.cm_alarm_connet_network_mobile_body);
		    
			CheckBox cb_not_show = (CheckBox)mDialogView.findViewById(R.id.check_box_alarm_connet_network);
			float scale = mActivity.getResources().getDisplayMetrics().density;
			cb_not_show.setPadding(cb_not_show.getPaddingLeft() + (int)(10*scale + 0.5f),
					cb_not_show.getPaddingTop(), cb_not_show.getPaddingRight(), cb_not_show.getPaddingBottom());
			
			mClickListener =(DialogInterface.OnClickListener) a_params[1];
			mCancelListener =(DialogInterface.OnCancelListener)a_params[2];
		}

		@Override
		public void onLocaleChanged() {
			TextView tv_body = (TextView) mDialogView.findViewById(R.id.tv_alarm_connet_network);
			tv_body.setText(R.string.cm_alarm_connet_network_mobile_body);
		    
			CheckBox cb_not_show = (CheckBox)mDialogView.findViewById(R.id.check_box_alarm_connet_network);
			cb_not_show.setText(R.string.cm_msg_not_show_again);
		}
	}
	

	@Override
	protected void inflateDialog(Object...a_params) {
		// Helper first so the fields and mDialogView are ready for super.inflateDialog().
		mTwoDialog.inflateDialog(a_params);
		super.inflateDialog(a_params);
	}
	
	@Override
	public void onLocaleChanged() {
		// Custom view texts first, then the base refresh of title, message and buttons.
		mTwoDialog.onLocaleChanged();
		super.onLocaleChanged();
	}
}
