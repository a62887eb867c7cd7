package com.privenex.polarisoffice5.viewer;

import com.privenex.office.evengine.EV;

/**
 * <pre>
 * Name : PDFAnnotListItem
 * Description : one annotation of the list, as the engine reports it
 * </pre>
 */
public class PDFAnnotListItem {

	private EV.PDF_ANNOT_ITEM m_oItem = null;

	public PDFAnnotListItem() {
	}

	public void setItem(EV.PDF_ANNOT_ITEM item) {
		m_oItem = item;
	}

	public EV.PDF_ANNOT_ITEM getItem() {
		return m_oItem;
	}
}
