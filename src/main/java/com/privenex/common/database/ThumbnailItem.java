package com.privenex.common.database;

/**
 * One row of the thumbnail table: the file (parent path and name) and its document info.
 */
public class ThumbnailItem {
	public String	path			= "";
	public String	name			= "";
	public String	docTitle		= null;
	public String	docAuthor		= null;
	public String	docLastEditor	= null;
	public int		docPage			= 0;
	public int		docWord			= 0;

	/** The parent path and the name joined with "/". */
	public String getAbsolutePath() {
		return path + "/" + name;
	}
}
