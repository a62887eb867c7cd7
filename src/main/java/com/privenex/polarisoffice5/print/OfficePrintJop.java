/*
 * Print job contract: PDF capability check, PDF creation and printing from an Activity.
 */
package com.privenex.polarisoffice5.print;

import android.app.Activity;

public interface OfficePrintJop
{
	public Boolean isPossibleMakePdf();
	
	public void makePdf();
	
	public void doPrint(Activity act);
}
