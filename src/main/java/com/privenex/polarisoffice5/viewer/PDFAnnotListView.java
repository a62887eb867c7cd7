package com.privenex.polarisoffice5.viewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

/**
 * <pre>
 * Name : PDFAnnotListView
 * Description : scrolling list of the document's annotations. Its only child is a vertical
 * LinearLayout holding one PDFAnnotListItemView per annotation, in the engine's order.
 * </pre>
 */
public class PDFAnnotListView extends ScrollView {

	private Activity m_Activity = null;
	private LinearLayout m_oListLayout = null;
	private boolean m_bDeleteMode = false;

	public PDFAnnotListView(Context context) {
		super(context);
	}

	public PDFAnnotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * setView
	 * 
	 * @param a_Activity the list activity the items report to
	 * @return true when the list layout is ready
	 */
	public boolean setView(Activity a_Activity) {
		m_Activity = a_Activity;
		if (m_oListLayout == null) {
			m_oListLayout = new LinearLayout(getContext());
			m_oListLayout.setOrientation(LinearLayout.VERTICAL);
			addView(m_oListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		return true;
	}

	/**
	 * Rebuilds the list from the engine's first nCount annotations.
	 */
	public void Attach(int nCount) {
		m_oListLayout.removeAllViews();
		EvInterface evInterface = EvInterface.getInterface();
		for (int i = 0; i < nCount; i++) {
			EV.PDF_ANNOT_ITEM item = evInterface.IGetPDFAnnotationItem(i);
			if (item == null)
				continue;
			PDFAnnotListItemView itemView = PDFAnnotListItemView.createItemView(getContext(), R.layout.annot_list_item_view, item, m_Activity);
			itemView.getSelectBtn().setVisibility(m_bDeleteMode ? View.VISIBLE : View.GONE);
			m_oListLayout.addView(itemView);
		}
	}

	/**
	 * Delete mode shows a check box on each item; leaving it clears the checks.
	 */
	public void setDeleteMode(boolean bDeleteMode) {
		m_bDeleteMode = bDeleteMode;
		for (PDFAnnotListItemView itemView : getItemViews()) {
			itemView.getSelectBtn().setVisibility(bDeleteMode ? View.VISIBLE : View.GONE);
			if (!bDeleteMode)
				itemView.getSelectBtn().setChecked(false);
		}
	}

	/**
	 * Asks the engine to delete every checked annotation. The caller asks for the count again,
	 * which rebuilds the list.
	 */
	public void deleteSelectedAnnotation() {
		EvInterface evInterface = EvInterface.getInterface();
		for (PDFAnnotListItemView itemView : getItemViews()) {
			if (itemView.getSelectBtn().isChecked()) {
				EV.PDF_ANNOT_ITEM item = itemView.getData();
				evInterface.IDeletePDFAnnotation(item.nPageNum, item.nIndex);
			}
		}
	}

	public int getSelectCount() {
		int nCount = 0;
		for (PDFAnnotListItemView itemView : getItemViews()) {
			if (itemView.getSelectBtn().isChecked())
				nCount++;
		}
		return nCount;
	}

	public void setSelectAll() {
		for (PDFAnnotListItemView itemView : getItemViews()) {
			itemView.getSelectBtn().setChecked(true);
		}
	}

	private ArrayList<PDFAnnotListItemView> getItemViews() {
		ArrayList<PDFAnnotListItemView> list = new ArrayList<PDFAnnotListItemView>();
		if (m_oListLayout == null)
			return list;
		for (int i = 0; i < m_oListLayout.getChildCount(); i++) {
			list.add((PDFAnnotListItemView) m_oListLayout.getChildAt(i));
		}
		return list;
	}
}
