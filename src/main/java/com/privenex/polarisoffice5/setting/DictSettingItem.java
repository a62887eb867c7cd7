package com.privenex.polarisoffice5.setting;

/**
 * One row of the dictionary settings list: the title row or a language with the summary of its
 * chosen dictionary.
 */
public class DictSettingItem
{
	public int			m_nId			= 0;
	public boolean		m_IsTitle		= false;
	public int			m_nTitleId		= 0;
	public String		m_nSummary		= null;
	public boolean		m_bIsEnable		= false;
}
