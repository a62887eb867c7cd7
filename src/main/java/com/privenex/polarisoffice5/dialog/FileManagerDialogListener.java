/*
 * Handles OK and Cancel clicks from the prompt dialog, using the name last given through
 * setInputName. Every click first disables buttons via Utils.setButtonDisable. Only a positive
 * click on a type 7 dialog whose parent is a FileSelectActivity goes further, passing the name to
 * onConfirmCreateFolder.
 */
package com.privenex.polarisoffice5.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.privenex.common.util.Utils;

public class FileManagerDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private int 	type 		= 0;
	private String  inputName;
	private Activity m_oParent;
	
	public FileManagerDialogListener( Activity parent,int dialogType )
	{
		super();
		m_oParent	= parent;
		type		= dialogType;
	}	
	
	public void setInputName( String inputName )
	{
		this.inputName	= inputName;
	}
	
	@Override
	public void onClick( DialogInterface v, int id ) {
		
		Utils.setButtonDisable();
		
		switch( type )
		{
		case 7:
		{
			if( id == DialogInterface.BUTTON_POSITIVE &&
				m_oParent instanceof FileSelectActivity) {
				FileSelectActivity parent = (FileSelectActivity)m_oParent;
				parent.onConfirmCreateFolder(inputName);
			}			
		}
		break;
		}
	}
}
