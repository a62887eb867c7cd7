package com.privenex.polarisoffice5.viewer;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

/**
 * <pre>
 * Name : PDFAnnotListItemViewEventListener
 * Description : clicks and touches of one annotation list item. The views it listens to carry
 * their PDFAnnotListItemView as tag.
 * </pre>
 */
public class PDFAnnotListItemViewEventListener implements View.OnClickListener, View.OnTouchListener {

	public PDFAnnotListItemViewEventListener() {
	}

	/**
	 * The check box counts the checked items again. A tap on the item checks it in delete mode;
	 * otherwise the viewer goes to the annotation and the list closes, as Enter does.
	 */
	@Override
	public void onClick(View v) {
		PDFAnnotListItemView itemView = (PDFAnnotListItemView) v.getTag();
		if (itemView == null)
			return;
		PDFAnnotListActivity activity = (PDFAnnotListActivity) itemView.getActivity();

		if (v.getId() == R.id.annot_check) {
			activity.onSelectAnnotItem();
			return;
		}

		if (itemView.getSelectBtn().getVisibility() == View.VISIBLE) {
			itemView.getSelectBtn().setChecked(!itemView.getSelectBtn().isChecked());
			activity.onSelectAnnotItem();
			return;
		}

		EV.PDF_ANNOT_ITEM item = itemView.getData();
		EvInterface.getInterface().IGotoAnnotation(0, item.nType, item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2], item.rect[3], false);
		activity.finish();
	}

	/**
	 * Remembers the touched item; the click itself is left to onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			PDFAnnotListItemView.touchView = (View) v.getTag();
		}
		return false;
	}
}
