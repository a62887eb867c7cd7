/*
 * Binds a list of MultiListItem rows to an AdapterView, choosing one of nine row layouts from each
 * item's mType and filling that layout's views from the item's fields. The item list is held by
 * reference, and removeItem, InsertItem, onRemove and onDrop edit it in place. getView inflates a
 * layout only when no recycled view is passed in, then rebinds on every call. Type-5 rows report
 * right-button taps by posting a Bundle to the Handler given to the three-argument constructor,
 * and inside TextEditorActivity on ICS or later the label and icon also get hover listeners.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class MultiAdapter extends BaseAdapter implements E.EV_SHEET_CHART_FONTLIST_TYPE
{

	LayoutInflater mInflater;
	/**
	 * Stored by reference, not copied, so edits made through this adapter show up in the caller's
	 * list and the caller's edits show up here.
	 */
	ArrayList<MultiListItem> arSrcItem;
	Button mEditBtn = null;
	/**
	 * Receives type-5 right-button tap messages; it stays null with the two-argument constructor,
	 * and then those buttons get no click listener.
	 */
	Handler mHandler	= null;
	/**
	 * Only read at the end of getView, to decide whether hover listeners are attached.
	 */
	Context mContext	= null;

	public static final int MAIN_ACTION_BAR = 1;
	public static final int MAIN_ACTION_BAR_INSERT = 2;

	public MultiAdapter(Context context, ArrayList<MultiListItem> arItem)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arSrcItem = arItem;
		mContext = context;
	}

	/**
	 * Leaves mContext null, so rows from an adapter built this way never take the
	 * TextEditorActivity hover branch at the end of getView.
	 */
	public MultiAdapter(Context context, ArrayList<MultiListItem> arItem, Handler aHandler)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arSrcItem = arItem;
		mHandler = aHandler;
	}

	@Override
	public int getCount()
	{
		return arSrcItem.size();
	}

	@Override
	public MultiListItem getItem(int position)
	{
		return arSrcItem.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The same value selects the layout in getView, so a recycled view the list passes back always
	 * has the layout for this row's type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return arSrcItem.get(position).mType;
	}

	/**
	 * The list framework needs every getItemViewType result to fall in 0..8 when the count is 9.
	 */
	@Override
	public int getViewTypeCount()
	{
		// List 종류 9 개 
		// getView() 안의 switch 문 참고해서 해당 타입 있을 경우 추가 필요 
		
		return 9;
	}

	public void setButton(Button nEditBtn)
	{
		mEditBtn = nEditBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		// A recycled view already has the right layout for its type, so inflation happens only for
		// fresh rows; the binding below runs on both paths.
		if (view == null)
		{
			int res = 0;
			switch (arSrcItem.get(position).mType) {
			case 0:
				res = android.R.layout.simple_list_item_1;
				break;
			case 1:
				res = R.layout.listitem_1_icon;
				break;

			case 2:
				res = R.layout.listitem_2_icon;
				break;
			case 3:
				res = R.layout.listitem_2_btn;
				break;
			case 4:
				res = R.layout.listitem_1_color;
				break;
			case 5:
				res = R.layout.listitem_1_btn;
				break;
			case 6:
				res = R.layout.listitem_1_imageview;
				break;
			case 7:
				res = R.layout.listitem_1_checkbox;
				break;
			case 8:
				res = R.layout.listitem_1_btn_checkbox;
				break;

			}
			// With a null parent, the layout params of the XML root are not applied against the
			// list.
			view = mInflater.inflate(res, null, false);
		}
		TextView Text = null;
		ImageView imgIcon = null ;
		// Type 0 has no case here, so its simple_list_item_1 row is inflated but gets no item
		// text.
		switch (arSrcItem.get(position).mType) {
		case 1:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if (Text != null) {
				Text.setText(arSrcItem.get(position).mText1);
				if( arSrcItem.get(position).mEnable){									
					if( CMModelDefine.B.USE_STANDARD_UI()){
					}
					// Enabled rows get dark text and disabled rows a lighter grey; the icon's
					// enabled state follows the same flag so its drawable can switch states.
					Text.setTextColor( 0xFF282828 );
				}
				else{
					if( CMModelDefine.B.USE_STANDARD_UI()){
					}
					Text.setTextColor( 0xFFB5B5B5 );
				}
			}

			imgIcon = (ImageView) view.findViewById(R.id.ListItemIcon1);
			if (imgIcon != null)
			{
				imgIcon.setBackgroundResource(arSrcItem.get(position).mIconNormalRes);

				if( arSrcItem.get(position).mEnable)
					imgIcon.setEnabled(true);
				else
					imgIcon.setEnabled(false);
			}
			break;
		case 2:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if (Text != null){
				Text.setText(arSrcItem.get(position).mText1);
				if( arSrcItem.get(position).mEnable)
					Text.setTextColor( 0xFFF5F5F5 );
				else
					Text.setTextColor( 0xFF636970 );
				Text.setSelected(true);
			}

			imgIcon = (ImageView) view.findViewById(R.id.ListItemIcon1);
			if (imgIcon != null)
			{
				imgIcon.setBackgroundResource(arSrcItem.get(position).mIconNormalRes);

				if( arSrcItem.get(position).mEnable)
					imgIcon.setEnabled(true);
				else
					imgIcon.setEnabled(false);
			}
			break;
		case 3:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if (Text != null){
				Text.setText(arSrcItem.get(position).mText1);
			}

			TextView Text2 = (TextView) view.findViewById(R.id.ListItemText2);
			if (Text2 != null){
				Text2.setText(arSrcItem.get(position).mText2);
			}

			ImageButton imgRightBtn = (ImageButton) view.findViewById(R.id.RightButton);
			if (imgRightBtn != null)
			{
				imgRightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
					}
				});
			}
			break;
		case 4:
			Text = (TextView) view.findViewById(R.id.ColorItemText5);
			if (Text != null) {
				Text.setText(arSrcItem.get(position).mText1);
			}
			ColorView view1 = (ColorView) view.findViewById(R.id.ListItemColor2);
			if (view1 != null) {
				view1.setVisibility(View.VISIBLE);
				// Shows the item's mColor swatch next to the label.
				view1.setColor(arSrcItem.get(position).mColor);
			}
			break;
		case 5:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if (Text != null) {
				Text.setText(arSrcItem.get(position).mText1);
			}

			ListImgRightButton RightBtn = (ListImgRightButton) view.findViewById(R.id.RightButton);
			if (RightBtn != null) {
				if( arSrcItem.get(position).mEnable == true ){
					RightBtn.setVisibility(View.VISIBLE);
					// The row position rides on the button as its tag because a recycled view can
					// be rebound to another position; the click handler reads it back at tap time.
					RightBtn.setTag( position );
					RightBtn.setClickable(true);
					// An unfocusable button lets the surrounding list row still take its own item
					// clicks.
					RightBtn.setFocusable(false);
					RightBtn.setImageResource(arSrcItem.get(position).mIconNormalRes);
					if (mHandler != null) {
						RightBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v)
							{
								// The tag was stored as an Integer, so toString and then parseInt
								// give the same value, e.g. tag 3 yields pos 3.
								int pos = Integer.parseInt(v.getTag().toString());
								CMLog.d( "MulitiAdapter", "position = " + pos );

								Message message = mHandler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putBoolean("LIST_RIGHT_BTN", true);
								bundle.putInt("BUTTON_POS", pos);
								message.setData(bundle);
								// The receiver can tell this message apart by the LIST_RIGHT_BTN
								// flag and reads the row index from BUTTON_POS; the message's what
								// field keeps its default.
								mHandler.sendMessage(message);
							}
						});
					}
				}else{
					// Disabled items hide the button entirely instead of showing it greyed out.
					RightBtn.setVisibility(View.GONE);
				}
			}

			break;
		case 6:
			imgIcon = (ImageView) view.findViewById(R.id.ListItemImageView);
			CMLog.d("MultiAdapter", "position = " + position + "  IconResource = " + arSrcItem.get(position).mItemId);
			// Type 6 uses mItemId as a drawable resource id.
			imgIcon.setImageDrawable(view.getResources().getDrawable(arSrcItem.get(position).mItemId));
			break;
		case 7:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if ( Text != null) {
				Text.setText( arSrcItem.get(position).mText1 );
				// The label is unfocusable, so the row rather than the text takes focus and
				// clicks.
				Text.setFocusable(false);
				Text.setFocusableInTouchMode(false);
				HoveringManager.setListSubtitleHoveringListener(Text);
			}
			
			CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.CheckBox01);
			if( checkBox1 != null){
				// The box is display-only: taps go to the row, and its state comes only from
				// mRightBtnState.
				checkBox1.setClickable( false);
				checkBox1.setFocusable( false);
				checkBox1.setChecked( true);
				// Only a state of exactly 1 shows checked, while 0 (the default) or any other
				// value leaves it unchecked, so the setChecked(true) above is always overridden.
				if( arSrcItem.get( position).mRightBtnState  == 1)
					checkBox1.setChecked( true);
				else
					checkBox1.setChecked( false);

				// mIconNormalRes replaces the checkbox's own check-mark drawable.
				checkBox1.setButtonDrawable( arSrcItem.get( position).mIconNormalRes);
			}

			break;
		case 8:
			Text = (TextView) view.findViewById(R.id.ListItemText1);
			if (Text != null) {
				Text.setText(arSrcItem.get(position).mText1);

				if( arSrcItem.get(position).mEnable)
					Text.setTextColor( 0xFFF5F5F5 );
				else
					Text.setTextColor( 0xFF636970 );

			}

			imgIcon = (ImageView) view.findViewById(R.id.ListItemIcon1);
			if (imgIcon != null)
			{
				imgIcon.setBackgroundResource(arSrcItem.get(position).mIconNormalRes);

				if( arSrcItem.get(position).mEnable)
					imgIcon.setEnabled(true);
				else
					imgIcon.setEnabled(false);
			}

			CheckBox checkBox2 = (CheckBox)view.findViewById(R.id.checkBox01);
			if( checkBox2 != null){
				checkBox2.setClickable( false);
				checkBox2.setFocusable( false);
				checkBox2.setChecked( true);
				if( arSrcItem.get( position).mRightBtnState  == 1)
					checkBox2.setChecked( true);
				else
					checkBox2.setChecked( false);


				checkBox2.setButtonDrawable( arSrcItem.get( position).mIconNormalRes);
			}

			TextView RightBtn2 = (TextView) view.findViewById(R.id.rightButton);
			// The text button repeats the label, so the row reads the same when the button
			// replaces the label and the checkbox.
			RightBtn2.setText(Text.getText());

			imgIcon.setVisibility(View.GONE);

			// The row at adapter position 2 shows the text button in place of the label and
			// checkbox, and other type-8 rows show the label and checkbox; both branches set all
			// three visibilities because recycled views carry the old ones.
			if( position == 2) {
				Text.setVisibility(View.GONE);
				checkBox2.setVisibility(View.GONE);
				RightBtn2.setVisibility(View.VISIBLE);
			}else {
				Text.setVisibility(View.VISIBLE);
				checkBox2.setVisibility(View.VISIBLE);
				RightBtn2.setVisibility(View.GONE);
			}

			break;
		}
		// Hover is wired only inside TextEditorActivity on ICS or later. Label and icon are tagged
		// with each other, so rows without both are skipped.
		if(mContext instanceof TextEditorActivity && Utils.isICS() && Text != null && imgIcon != null )// 노트에서만 hovering효과 처리
		{
			Text.setTag(imgIcon);
			HoveringManager.setListSubtitleHoveringListener(Text);
			imgIcon.setTag(Text);
			HoveringManager.setHoveringListener(imgIcon);
		}
		return view;
	}


	/**
	 * An index outside the list throws IndexOutOfBoundsException from ArrayList. No change
	 * notification is sent, so the view updates only once notifyDataSetChanged is called.
	 */
	public void removeItem(int location){
		arSrcItem.remove(location);
	}

	@Override
	public boolean isEnabled( int position) {
		if ( arSrcItem.get(position).mType == 1)
			return arSrcItem.get(position).mEnable;
		else if ( arSrcItem.get(position).mType == 2)
			return arSrcItem.get(position).mEnable;

		else if ( arSrcItem.get(position).mType == 2)
				return arSrcItem.get(position).mEnable;

		else
			return true;
	}

	public void onRemove(int which) {
		// 0 이상, 리스트 사이즈 미만
		if ((which >= 0) && (which < (arSrcItem.size()))) {
			removeItem(which);
		}
	}

	public void InsertItem(int location,MultiListItem item ){
		// location may equal the list size to append at the end; larger values throw from
		// ArrayList.
		arSrcItem.add(location, item);
	}

	/**
	 * to indexes the list after the removal: with [A, B, C], onDrop(0, 2) removes A to give [B, C]
	 * and then inserts at 2, giving [B, C, A], while onDrop(2, 0) gives [C, A, B].
	 */
	public void onDrop(int from, int to) {
		MultiListItem temp = getItem(from);
		removeItem(from);
		InsertItem(to,temp);
	}
}
