package com.privenex.polarisoffice5.text.control;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small popup over the edit control: the edit popup (type 0, select all / cut / copy / paste) and
 * the more popup (type 2, TTS / share / search). It takes no focus and lets touches outside reach
 * the editor, so the selection and the keyboard stay as they are.
 */
public class ToastPopup {

	public interface ToastPopupListener {
		public void onToastPopupShowFinished(int x, int y);
	}

	private View m_Anchor;
	private PopupWindow m_Popup;
	private ToastPopupListener m_Listener = null;
	private int m_nMorePopupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	public ToastPopup(View anchor) {
		m_Anchor = anchor;
		m_Popup = new PopupWindow(anchor.getContext());
		m_Popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		m_Popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		m_Popup.setFocusable(false);
		m_Popup.setOutsideTouchable(true);
		m_Popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setContentView(View contentView) {
		m_Popup.setContentView(contentView);
	}

	public void setListener(ToastPopupListener listener) {
		m_Listener = listener;
	}

	public PopupWindow getPopup() {
		return m_Popup;
	}

	public boolean isShowing() {
		return m_Popup.isShowing();
	}

	public void dismiss() {
		if (m_Popup.isShowing())
			m_Popup.dismiss();
	}

	public void setMorePopupWidth(int nWidth) {
		m_nMorePopupWidth = nWidth;
	}

	/**
	 * nType 0 shows the edit popup at its own size, nType 2 the more popup at the width set by
	 * setMorePopupWidth. x and y are window coordinates.
	 */
	public void showToastPopup(int nType, int x, int y) {
		if (m_Anchor.getWindowToken() == null)
			return;
		if (nType == 2)
			m_Popup.setWidth(m_nMorePopupWidth);
		else
			m_Popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (m_Popup.isShowing())
			m_Popup.update(x, y, m_Popup.getWidth(), m_Popup.getHeight());
		else
			m_Popup.showAtLocation(m_Anchor, Gravity.NO_GRAVITY, x, y);
		if (m_Listener != null)
			m_Listener.onToastPopupShowFinished(x, y);
	}
}
