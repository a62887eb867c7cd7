/*
 * Builds and shows one AlertDialog from resource ids, an optional literal message, one shared
 * button listener and an optional custom view, all of which subclasses fill in before showing.
 * show() runs inflateDialog() to copy the set fields onto the builder, then creates and shows the
 * dialog. On dismissal the fields are reset with init() and the owning DialogManager is told to
 * drop its reference. A value equal to getDefaultValue(), -1, marks a resource id as unset, so
 * only ids changed from it produce a title, message or button.
 */
package com.privenex.polarisoffice5.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.privenex.common.define.CMModelDefine;

public abstract class BaseDialog implements DialogManager.Dialogable {
	public interface Finalizable {
		public void FinalizeDialogInstance();
	}
	
	protected Context 						mContext		= null;	//	Dialog를 띄우는 Activity의 Context
	protected AlertDialog.Builder			mBuilder		= null;	//	AlertDialog.Builder
	protected AlertDialog					mDialog			=null;	//	Builder로 생성한 Dialog
	/**
	 * Custom content view; subclasses set it before inflateDialog() runs, and init() leaves it
	 * unchanged.
	 */
	protected View							mDialogView		=null;
	
	protected int							mTitleId		= -1;	//	타이틀 String resource ID
	protected int							mMessageId		= -1;	//	메세지 String resource ID
	protected String 						mStrMsg         = null; // 메세지 String
	protected int							mPositiveId		= -1;	//	PossitiveButton String Resource ID
	protected int							mNeutralId		= -1;	//	NeutralButton String Resource ID
	protected int							mNegativeId		= -1;	//	NegativeButton String Resource ID
	protected DialogInterface.OnClickListener 	mClickListener	= null;	//	Positive/Neutral/Negative Button공용 Listener
	protected DialogInterface.OnKeyListener		mKeyListener	= null;	//	OnKey Listener
	protected DialogInterface.OnCancelListener	mCancelListener	= null;	//	OnCancel Listener
	
	/**
	 * Notified from the dismiss listener; the constructor stores the DialogManager passed in here.
	 */
	protected DialogFinalizable				mFinalizableInstance = null;
	

	public BaseDialog(Context a_context, DialogManager.DialogType a_type, DialogManager a_Instance) {
		// init() runs first because it nulls mContext, so the assignments below must come after
		// it; subclass constructors run after this one, so the ids they set survive the reset.
		this.init();	//	초기화 함수를 호출
		
		mFinalizableInstance	= a_Instance;
		mContext				= a_context;
        mBuilder				= new AlertDialog.Builder(mContext, CMModelDefine.I.DIALOG_THEME());
	}
	
	public void init() {
		mContext		= null;
		mTitleId		= getDefaultValue();
		mMessageId		= getDefaultValue();
		mStrMsg         = null;
		mPositiveId		= getDefaultValue();
		mNeutralId		= getDefaultValue();
		mNegativeId		= getDefaultValue();
		mClickListener	= null;
		mKeyListener	= null;
		mCancelListener	= null;
	}
	
	public void show(Object...a_args) {
		inflateDialog(a_args);	//	Dialog 세팅을 하고,
		// Builder setup has to be finished before create(), since later builder changes do not
		// reach a dialog that is already created.
		mDialog = mBuilder.create();
		mDialog.setOnDismissListener(mDialogDismissListener);	//	OnDismissListener를 세팅하며
		mDialog.setCanceledOnTouchOutside(false);				//	Dialog 바깥을 터치해도 취소되지 않게 한다.
		mDialog.show();											//	Dialog를 Open 시킨다.
	}
	
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	public void cancel() {
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	public boolean isShowing() {
		return mDialog != null ? mDialog.isShowing() : false;
	}
	
	public void onPause() {}
	public void onResume() {}
	
	/**
	 * Pushes the stored ids back onto the live dialog so its text is re-read in the current
	 * locale; subclasses refresh mStrMsg before calling this, and it needs a dialog created by
	 * show().
	 */
	public void onLocaleChanged() {
		if ( mTitleId != getDefaultValue() )
			mDialog.setTitle(mTitleId);
		
		if ( mMessageId != getDefaultValue() )
			mDialog.setMessage(mContext.getString(mMessageId));
		if( null != mStrMsg)
			mDialog.setMessage(mStrMsg);
		if ( mPositiveId != getDefaultValue())
			mDialog.getButton(DialogInterface.BUTTON_POSITIVE ).setText(mPositiveId);
			
		if ( mNegativeId != getDefaultValue())
			mDialog.getButton(DialogInterface.BUTTON_NEGATIVE ).setText(mNegativeId);
			
		if ( mNeutralId != getDefaultValue())
			mDialog.getButton(DialogInterface.BUTTON_NEUTRAL  ).setText(mNeutralId);
	}
	
	protected void inflateDialog(Object...a_args) {
		if ( mTitleId != getDefaultValue() )
			mBuilder.setTitle(mTitleId);
		
		if ( mMessageId != getDefaultValue() )
			mBuilder.setMessage(mContext.getString(mMessageId));

		// When both mMessageId and mStrMsg are set, the literal string is applied last and wins,
		// e.g. a message id plus "abc" shows "abc".
		if( null != mStrMsg ) 
			mBuilder.setMessage(mStrMsg);
		
		// All three buttons share mClickListener, which tells them apart by the which argument,
		// such as BUTTON_POSITIVE.
		if ( mPositiveId != getDefaultValue())
			mBuilder.setPositiveButton(mPositiveId, mClickListener);
			
		if ( mNeutralId != getDefaultValue())
			mBuilder.setNeutralButton(mNeutralId, mClickListener);
			
		if ( mNegativeId != getDefaultValue())
			mBuilder.setNegativeButton(mNegativeId, mClickListener);
		
		if ( mKeyListener != null )
			mBuilder.setOnKeyListener(mKeyListener);
		
		if ( mCancelListener != null )
			mBuilder.setOnCancelListener(mCancelListener);
		
		if ( mDialogView != null )
			mBuilder.setView(mDialogView);
	}
	
	protected int getDefaultValue() {
		return -1;
	}
	
	// AlertDialog를 Close 하면서 발생하는 이벤트에 대한 Listener를 정의
	DialogInterface.OnDismissListener mDialogDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Resets the fields before releasing the manager's reference, so the manager's
			// isShowing() and its forwarding calls become no-ops afterwards.
			init();
			mFinalizableInstance.FinalizeDialogInstance();
		}
	};
}
