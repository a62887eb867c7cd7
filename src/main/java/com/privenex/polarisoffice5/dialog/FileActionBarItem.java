/*
 * Plain data for one action-bar menu row, read by FileActionBarAdapter. New items start enabled,
 * with an empty user id and service type -1.
 */
package com.privenex.polarisoffice5.dialog;

public class FileActionBarItem {
	
	public int 		m_nMenuId;
	public int 		m_nIconId;
	public String 	m_strText;	

	
	public String 	m_strUserId;
	public String 	m_strPath;
	public boolean 	m_bEnable;

	public int 		m_nServiceType;
	
	public FileActionBarItem(int menuId, int iconId, String file)
	{
		m_nMenuId 		= menuId;
		m_nIconId 		= iconId;
		m_strText 		= file;
		
		m_strUserId 	= "";
		m_bEnable 		= true;
		m_nServiceType 	= -1;
	}
}
