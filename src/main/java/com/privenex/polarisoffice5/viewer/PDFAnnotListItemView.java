/*
 * Row view for one PDF annotation in the list. createItemView inflates it from a layout and
 * chooses an icon from the annotation style. It fills the text, time and page, and stores the
 * annotation data. The checkbox, text and indicator views are tagged with the row, so the row's
 * own event listener can find which row was clicked.
 */
package com.privenex.polarisoffice5.viewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.FileUtils;
import com.privenex.office.evengine.EV;
import com.privenex.polarisviewer5.R;

/**
 * <pre>
 * Name : PDFAnnotListItemView
 * Description : PDFAnnotListItemView Class
 * </pre>
 */
public class PDFAnnotListItemView extends LinearLayout {

	public static View focuseView = null;
	public static View touchView = null;

	private View m_oitemView = null;
	private PDFAnnotListItem m_oData = null;

	private Activity m_Activity = null;
	
	private CheckBox m_SelectBtn = null;

	/**
	 * Each row has its own listener instance, shared by the indicator's click and touch events and
	 * by the checkbox.
	 */
	private PDFAnnotListItemViewEventListener m_olistener = new PDFAnnotListItemViewEventListener();

	/**
	 * PDFAnnotListItemView Constructor
	 * 
	 * @param context
	 */
	public PDFAnnotListItemView(Context context) {
		super(context);
	}

	/**
	 * PDFAnnotListItemView Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public PDFAnnotListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * getListener
	 * 
	 * @return PDFAnnotListItemViewEventListener
	 */
	public PDFAnnotListItemViewEventListener getListener() {
		return m_olistener;
	}

	/**
	 * setItemView
	 * 
	 * @param v
	 *            View
	 */
	public void setItemView(View v) {
		m_oitemView = v;
	}

	/**
	 * getItemView
	 * 
	 * @return View
	 */
	public View getItemView() {
		return m_oitemView;
	}

	/**
	 * setActivity
	 * 
	 * @param a_Activity
	 *            Activity
	 */
	public void setActivity(Activity a_Activity) {
		m_Activity = a_Activity;
	}

	/**
	 * getActivity
	 * 
	 * @return Activity
	 */
	public Activity getActivity() {
		return m_Activity;
	}

	/**
	 * getData
	 * 
	 * @return PDF_ANNOT_ITEM
	 */
	public EV.PDF_ANNOT_ITEM getData() {
		// setData must run first, because the wrapper is created only there. createItemView always
		// calls it.
		return m_oData.getItem();
	}

	/**
	 * setData
	 * 
	 * @param data
	 *            PDF_ANNOT_ITEM
	 */
	public void setData(EV.PDF_ANNOT_ITEM data) {
		// The wrapper is created on first use. Later calls replace only the item it holds.
		if (m_oData == null) {
			m_oData = new PDFAnnotListItem();
		}

		m_oData.setItem(data);
	}

	public void setSelectBtn(CheckBox btn) {
		this.m_SelectBtn = btn;
	}
	
	public CheckBox getSelectBtn() {
		return m_SelectBtn;
	}

	/**
	 * createItemView
	 * 
	 * @param context
	 * @param resid
	 * @param item PDF_ANNOT_ITEM
	 * @param a_Activity Activity
	 * @return PDFAnnotListItemView
	 */
	public static PDFAnnotListItemView createItemView(Context context, int resid, EV.PDF_ANNOT_ITEM item, Activity a_Activity) {
		PDFAnnotListItemView v = null;

		// A layout id of 0 returns null without inflating anything. The inflated root must be a
		// PDFAnnotListItemView for the cast to work.
		if (resid != 0) {

			v = (PDFAnnotListItemView) View.inflate(context, resid, null);
			TextView txt = (TextView) v.findViewById(R.id.annot_item_text);

			ImageView btn = (ImageView) v.findViewById(R.id.annot_icon);

			// 주석 스타일에 따른 아이콘 설정
			switch (item.nStyle) {
			case 3:
				btn.setImageResource(R.drawable.ico_pdf_underline);
				break;
			case 12:
				btn.setImageResource(R.drawable.ico_pdf_strikethrough);
				break;

			case 2:
				btn.setImageResource(R.drawable.ico_pdf_highlight);
				break;
			case 15:
				btn.setImageResource(R.drawable.ico_pdf_draw);
				break;
			case 28:
				btn.setImageResource(R.drawable.ico_pdf_rectangle);
				break;

			case 29:
				btn.setImageResource(R.drawable.ico_pdf_oval);
				break;
			case 27:
				// For this style, a nonzero subtype picks the arrow icon and zero picks the plain
				// line.
				if ( item.nSubType != 0 ) {
					btn.setImageResource(R.drawable.ico_pdf_arrow);
				} else {
					btn.setImageResource(R.drawable.ico_pdf_line);
				}
				
				break;
			case 8:
				btn.setImageResource(R.drawable.ico_pdf_connect);
				break;
			case 13:
				btn.setImageResource(R.drawable.ico_pdf_stamp);
				break;
			case 7:
				// For this style, a nonzero line style picks the cloud icon and zero picks the
				// polygon.
				if ( item.nLineStyle != 0 ) {
					btn.setImageResource(R.drawable.ico_pdf_cloud);
				} else {
					btn.setImageResource(R.drawable.ico_pdf_polygon);
				}
				
				break;				
			case 26:
				btn.setImageResource(R.drawable.ico_pdf_sticky);
				break;

			}

			// The value is widened to long before multiplying by 1000. In int arithmetic,
			// 1,700,000,000 × 1000 would overflow.
			long ntime = item.nTime;
			String time = FileUtils.getDateString(context, ntime*1000);
			
			
			TextView timeText = (TextView) v.findViewById(R.id.annot_item_time);
			timeText.setText(""+time);
			
			TextView pageText = (TextView) v.findViewById(R.id.annot_item_page);
			// The page number is followed directly by a localized suffix. Page 5 shows as "5" plus
			// that string.
			pageText.setText(item.nPageNum + context.getResources().getString(R.string.dm_annot_list_info_page));

			CheckBox chkBox = (CheckBox)v.findViewById(R.id.annot_check);
			v.setSelectBtn(chkBox);			
			// Tagging these views with the row lets a shared handler get back to the row from
			// whichever view it receives.
			chkBox.setTag(v);
			
			v.setItemView(txt);
			v.setData(item);
			txt.setTag(v);
			v.findViewById(R.id.annot_item_indicator).setTag(v);
			
			txt.setText(item.pText);

			// The indicator reacts to both clicks and touches. The checkbox reacts only to clicks.
			v.findViewById(R.id.annot_item_indicator).setOnClickListener(v.getListener());
			v.findViewById(R.id.annot_item_indicator).setOnTouchListener(v.getListener());
			v.findViewById(R.id.annot_check).setOnClickListener(v.getListener());
			
			v.setActivity(a_Activity);
		}

		return v;
	}

	/**
	 * dipToPx
	 * 
	 * @param dip
	 * @return float
	 */
	public float dipToPx(float dip) {
		// Converts density-independent units with the display's density. For example, 10 dip at
		// density 2.0 gives 20 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
		return px;
	}

	/**
	 * getLayoutId
	 * 
	 * @return int
	 */
	protected int getLayoutId() {
		return R.layout.annot_list_item_view;
	}

}
