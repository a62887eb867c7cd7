/*
 * Keeps one process-wide manager that owns at most one dialog at a time, created by reflection
 * from the class each DialogType names. show() records the type, builds the dialog and shows it.
 * The lifecycle and locale methods forward to that dialog only while it is held. The dialog's
 * dismiss callback clears the reference through FinalizeDialogInstance().
 */
package com.privenex.polarisoffice5.common.dialog;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Dialog를 생성하고 Show/Hide하는 Class
 */
public class DialogManager implements DialogFinalizable {

	/**
	 * Show된 Dialog에서 사용되는 인터페이스를 정의
	 */
	public interface Dialogable {
		public boolean isShowing();
		public void cancel();
		public void dismiss();
		public void show(Object...a_param);
		public void onLocaleChanged();
		public void onPause();
		public void onResume();
	}
	

	/**
	 * Each constant names the class to instantiate; that class needs a constructor taking
	 * (Context, DialogType, DialogManager) and picks its message set-up by switching on the
	 * constant.
	 */
	public enum DialogType {
		SEARCH_RESULT(OneButtonDialog.class),
		REPLACE_RESULT(OneButtonDialog.class),
	
		PROTECT_READ_ONLY(OneButtonDialog.class),
		SHEET_MERGE(TwoButtonDialog.class),
		SHEET_DELETE(TwoButtonDialog.class),
		WRITE_PASSWORD_ONLY( OneButtonDialog.class),
		READ_PASSWORD_ONLY( OneButtonDialog.class),
		EDIT_PROTECT( OneButtonDialog.class),
		PRINT_NO_CONTENT(OneButtonDialog.class),
		
		ARARM_WLAN_USE(TwoButtonDialog.class),
		ARARM_MOBILE_USE(TwoButtonDialog.class),
		ARARM_NETWORK_NOT_USE(OneButtonDialog.class);

		
		private Class mClass;
		private DialogType(Class a_class) {
			mClass = a_class;
		}
		
		public Class getDialogClass() {
			return mClass;
		}
	}

	
	private static DialogManager sInstance	= null;		//	Singltone 인스턴스
	private DialogType	mType				= null;		//	Dialog타입
    /**
     * Cleared by FinalizeDialogInstance() when the dialog is dismissed.
     */
    private Dialogable  mDialogInstance		= null;     //	생성을 요청한 Dialog
    
    /**
     * Created on the first call and reused by every later call.
     */
    public static DialogManager instance() {
    	if (sInstance == null) {
    		sInstance = new DialogManager();
		}
    	
    	return sInstance;
    }

    @Override
	public void FinalizeDialogInstance() {
		mDialogInstance = null;
	}

	public void onPause() {
		if ( mDialogInstance != null )
			mDialogInstance.onPause();
	}
	
	public void onResume() {
		if ( mDialogInstance != null ) {
			mDialogInstance.onResume();
		}
	}
	
	public void onDismiss() {
		if ( mDialogInstance != null) {
			mDialogInstance.dismiss();
		}
	}
	
	public void onCancel() {
		// Unlike onDismiss(), cancel is forwarded only while the dialog is visible.
		if (isShowing()) {
			mDialogInstance.cancel();
		}
	}
	
	public void onLocaleChanged() {
		if (mDialogInstance != null) {
			mDialogInstance.onLocaleChanged();
		}
	}
	
	
	public boolean isShowing() {
		return (mDialogInstance == null) ? false : mDialogInstance.isShowing();
	}
	
	/**
	 * True only while a dialog is held and it was shown for a_type; mType survives dismissal, but
	 * the cleared instance makes the result false.
	 */
	public boolean isValidType(DialogType a_type) {
		boolean isVaildInstance	= mDialogInstance != null;
		boolean isSameType		= mType == a_type;
		
		return	isVaildInstance && isSameType;
	}
	
	/**
	 * Replaces any held dialog without dismissing the earlier one here; passing sInstance ties the
	 * new dialog's dismiss callback to this singleton.
	 */
	public void show(Context a_context, DialogType a_type, Object... a_params) { 
		mType = a_type;
		mDialogInstance = create(a_context, a_type, sInstance);
		mDialogInstance.show(a_params);
	}
	
	/**
	 * Looks up the exact three-argument constructor and invokes it; any reflection or constructor
	 * failure is printed to stderr and yields null. The parameter named sInstance hides the static
	 * field.
	 */
	private Dialogable create(Context a_context, DialogType a_type, DialogManager sInstance) {
		try {
			Class dialogClass = a_type.getDialogClass();	//	생성 Data Type의 Class를 정의
			Class params[] = new Class[]{Context.class, DialogType.class, DialogManager.class};	//	생성자 인자의 Class 목록
				
			Constructor con = dialogClass.getDeclaredConstructor(params);
			mDialogInstance = (Dialogable) con.newInstance(a_context, a_type, sInstance);
			return mDialogInstance;
		} catch (Exception e) {
			System.err.println(e.toString());
		}
		return null;
	}
}
