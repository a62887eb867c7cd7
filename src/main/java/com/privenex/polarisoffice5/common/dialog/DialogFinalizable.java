/*
 * Callback a dialog uses to tell its owner that the shown dialog was dismissed.
 */
package com.privenex.polarisoffice5.common.dialog;

public interface DialogFinalizable {
	public void FinalizeDialogInstance();
}
