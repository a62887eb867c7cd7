package com.privenex.polarisoffice5.sheet;

/**
 * Code groups of the sheet editor, laid out as the engine's E groups are. No caller spells out a
 * function-list code, so the group is kept empty.
 */
public class SheetEnum
{
	/** Function categories of the sheet's function list. */
	public interface SHEET_FUNCTION_LIST
	{
	}
}
