package com.privenex.polarisoffice5.setting;

import android.view.View;

/**
 * One row of the settings list: a category title (m_IsTitle) or a setting with its id, title,
 * optional summary and optional check box.
 */
public class SettingItem
{
	public int			m_nId			= 0;
	public boolean		m_IsTitle		= false;
	public int			m_nTitleId		= 0;
	public int			m_nSummary		= 0;			// string resource, 0 : no summary
	public int			m_nCheckShow	= View.GONE;	// visibility of the check box
	public boolean		m_bIsEnable		= false;
}
