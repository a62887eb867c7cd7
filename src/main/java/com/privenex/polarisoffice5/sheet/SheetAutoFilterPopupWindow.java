/*
 * Shows an autofilter dropdown for one sheet column: a two-state sort button above a scrolling
 * list of filter values with radio icons. The constructor receives the column's entries, where
 * index 0 is "All" and indices 1 and 2 are the sort entries. onCreateView copies the other entries
 * and their checked flags into the list adapter. A row click (mClick_filter) or a sort choice
 * (mAutoFilterHandler) sends one ISheetFilterCommand through the activity's engine interface and
 * then dismisses the popup. show() places the window below the selected filter button's rectangle
 * after a short delay.
 */
package com.privenex.polarisoffice5.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.panel.kit.PanelButtonImage;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;
import java.util.List;

public class SheetAutoFilterPopupWindow extends PopupWindow
{
	//All : Index[0]  Ascending : Index[1]  Descending : Index [2]
	static final int FILTER_ASC = 1;
	static final int FILTER_DES = 2;
	/**
	 * Row and button heights in dp; onCreateView subtracts 10.5 and 20 from them before converting
	 * to pixels, so a row is 44.5 dp and the sort area 40 dp.
	 */
	static final int AUTOFILTER_ITEM_HEIGHT = 55;
	static final int AUTOFILTER_BTN_HEIGHT = 60;
	private SheetEditorActivity mActivity = null;
	private ListView mlvFilterlist;
	private PanelButtonImage mBtnSort = null;

	private ArrayList<String> mFilterLists = null;
	int mTotalCount = 0;
	int mFocusedIndex = 0;
	String[] mFilterListItems = null;
	Button[] mBtnFilters = null;
    private Rect mSelectedFilterBtnRect = null;
    
    private int mListHeight = 0;
    private int mBtnHeight = 0;
    private int mPopupwidth = 0;
    
	/**
	 * Both arrays are the caller's own, indexed like mFilterListItems; the handler writes the sort
	 * flags into mbCheckedItems, so the caller sees that change.
	 */
	boolean[] mbFixedItems;
	boolean[] mbCheckedItems;

	/**
	 * Gets the sort button's choice in arg1 (FILTER_ASC or FILTER_DES) and stores it as two
	 * mutually exclusive flags, then sends exactly one filter command and closes the popup.
	 */
	Handler mAutoFilterHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// SORT
			int nButtonIndex = msg.arg1;
			if (nButtonIndex == FILTER_ASC)
			{
				mbCheckedItems[FILTER_ASC] = true;
				mbCheckedItems[FILTER_DES] = false;
			}
			else if (nButtonIndex == FILTER_DES)
			{
				mbCheckedItems[FILTER_ASC] = false;
				mbCheckedItems[FILTER_DES] = true;
			}

			if (mbCheckedItems[FILTER_ASC])
			{
				mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 1, mFilterListItems[1]);
			}
			else if (mbCheckedItems[FILTER_DES])
			{
				mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 1, mFilterListItems[2]);
			}
			else
			{
				// With neither sort flag set, the list's radio selection is sent again as a value
				// filter; -1 (nothing selected) sends nothing.
				AutofilterListAdapter adapter = (AutofilterListAdapter)mlvFilterlist.getAdapter();
				int checkedIndex = adapter.getSelectedItemIndex();
				
				// For example, list position 3 maps back to mFilterListItems[5]; position 0
				// ("All") needs no shift.
				if (checkedIndex > 0)
					checkedIndex += 2;   //list skips the Ascending/Descending entries of mFilterListItems
				
				if(checkedIndex >= 0)
					mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 0, mFilterListItems[checkedIndex]);
			}
			dismiss();
		}
	};


	/**
	 * Row click: the position stored in the view's tag picks the entry; position 0 resets the
	 * column with the literal "All" and type 1, and any other row filters by its text with type 0.
	 */
	View.OnClickListener mClick_filter = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			int index = (Integer)v.getTag();

			if (index == 0)
			{
				mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 1, "All");
			}
			else
			{
				// The localized empty-field label stands for blank cells, so the engine receives
				// an empty string instead of the label text.
				if (mFilterLists.get(index).equals(mActivity.getText(R.string.dm_empty_autofilter_field).toString()))
				{
					mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 0, "");
				}
				else
				{
					mActivity.mEvInterface.ISheetFilterCommand(mFocusedIndex, 0, mFilterLists.get(index));
				}
			}
			
			dismiss();
		}
	};
	
	public class AutofilterHolder
	{
		public ImageButton mibIcon;
		public TextView mtvText;
		public RelativeLayout mrlContainer;
	}
	
	public class AutofilterItem
	{
		public AutofilterItem(String aText, boolean abSelected)
		{
			mText = aText;
			bSelected = abSelected;
		}
		
		String mText;
		boolean bSelected;
	}
	
	/**
	 * Draws each value with a radio icon; only the row at the index given at construction shows as
	 * selected, and that index never changes afterwards.
	 */
	private class AutofilterListAdapter extends ArrayAdapter<AutofilterItem> 
	{
		private int mLayoutId;
		private AutofilterHolder mHolder;
		private int mSelectedIndex;
		
		public AutofilterListAdapter( Context context, int aResLayoutId, List<AutofilterItem> aList, int nSelectedIndex) 
		{
			super(context, aResLayoutId, aList);
			mLayoutId = aResLayoutId;
			mSelectedIndex = nSelectedIndex;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View localView;
			
			// A new row is inflated with a fresh holder; a recycled row gets its holder back from
			// the view tag set below.
			if (convertView == null)
			{
				mHolder	= new AutofilterHolder();
				localView = buildHolder(mLayoutId, mHolder);
			}
			else		
			{
				localView = convertView;
				mHolder = (AutofilterHolder) localView.getTag();
			}
			
			AutofilterItem autofilterItem = this.getItem(position);
			bindView(mHolder, autofilterItem, position);
			
			localView.setTag(mHolder);
            
			return localView;
		}
		
		private View buildHolder(int aLayoutId, AutofilterHolder aHolder)
		{
			LayoutInflater localInflater = (LayoutInflater) getContext().getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
			View v = localInflater.inflate(aLayoutId, null);
			aHolder.mrlContainer = (RelativeLayout)v.findViewById(R.id.sheet_autofiler_list_container);			
			aHolder.mibIcon = (ImageButton)v.findViewById(R.id.sheet_autofilter_list_checkicon);
			aHolder.mtvText = (TextView)v.findViewById(R.id.sheet_autofilter_listitem);
			return v;
		}
		
		private void bindView(AutofilterHolder aHolder, AutofilterItem aItem, int aPosition)
		{
			aHolder.mtvText.setText(aItem.mText);
			
			if (mSelectedIndex == aPosition)
			{
				aHolder.mibIcon.setImageResource(R.drawable.btn_radio_selected);
			} else{
				aHolder.mibIcon.setImageResource(R.drawable.btn_radio_normal);
            }
			
			// Both clickable views carry the row position for mClick_filter; the icon also carries
			// its holder under a keyed tag so the touch listener can reach the row container.
			aHolder.mrlContainer.setTag(aPosition);
			aHolder.mibIcon.setTag(aPosition);
			aHolder.mibIcon.setTag(R.id.sheet_autofilter_list_checkicon, aHolder);
			aHolder.mrlContainer.setOnClickListener(mClick_filter);
			aHolder.mibIcon.setOnClickListener(mClick_filter);
			
			aHolder.mibIcon.setOnTouchListener(mibTouchListener);
		}
		
		// mirrors the icon's pressed state onto its row container
		private View.OnTouchListener mibTouchListener = new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				AutofilterHolder holder = (AutofilterHolder)v.getTag(R.id.sheet_autofilter_list_checkicon) ;
				if( holder != null )
				{
					if ( event.getAction() == MotionEvent.ACTION_DOWN ||  event.getAction() == MotionEvent.ACTION_MOVE)
					{
						holder.mrlContainer.setPressed( true );
					}
					else 
					{
						holder.mrlContainer.setPressed( false );
					}
				}
				// Returning false leaves the event unconsumed, so the icon's click listener still
				// fires.
				return false;
			}
		};
		
		public int getSelectedItemIndex()
		{
			return mSelectedIndex;
		}
	}
	
	/**
	 * The background drawable together with outside-touchable lets a touch outside the popup
	 * dismiss it.
	 */
	private void onCreate()
	{
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popover_bg));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}


	private void onCreateView()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupListView = inflater.inflate(R.layout.sheet_autofilter_popup, null);
		int nListCount = 0;
		mlvFilterlist = (ListView) popupListView.findViewById(R.id.sheet_autofilter_popup_list);
		mBtnSort	  = (PanelButtonImage) popupListView.findViewById(R.id.btn_filter_sortby);
		mBtnSort.initImage(2, true, R.array.drawable_sort_by_autofilter);
		mBtnSort.showSepateLine(false, false);
		mBtnSort.addHandler(mAutoFilterHandler, 0);

		mFilterLists = new ArrayList<String>();
		// Sized for every entry except the two sort entries, which the loop skips when indices 1
		// and 2 hold exactly "Ascending" and "Descending", ignoring case.
		boolean[] m_baCheckedItem_Inlist = new boolean[mTotalCount-2];

		for (int i = 0; i < mTotalCount; i++)
		{
			if ((i == 1) && (mFilterListItems[i].compareToIgnoreCase("Ascending") == 0))
			    continue;
			if ((i == 2) && (mFilterListItems[i].compareToIgnoreCase("Descending") == 0))
				continue;
			mFilterLists.add(nListCount, mFilterListItems[i]);
			m_baCheckedItem_Inlist[nListCount] = mbCheckedItems[i];
			nListCount++;
		}

		makeDynamicFilterList(mFilterLists, m_baCheckedItem_Inlist);

		// Caps the visible rows at seven in portrait and four in landscape; the list scrolls
		// through the rest.
		if (mActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT && nListCount > 7)
		{
			nListCount = 7;
		}
		if (mActivity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE  && nListCount > 3)
		{
			nListCount = 4;
		}

		if (mbCheckedItems[FILTER_ASC]) {
            mBtnSort.setSelection(0);
        } else if (mbCheckedItems[FILTER_DES]) {
            mBtnSort.setSelection(1);
        } else {
            mBtnSort.clearSelection();
        }
		
		mListHeight = Utils.dipToPixel(mActivity, AUTOFILTER_ITEM_HEIGHT - 10.5f);
		mBtnHeight = Utils.dipToPixel(mActivity, AUTOFILTER_BTN_HEIGHT - 20.f);
		mPopupwidth = Utils.dipToPixel(mActivity, 228);

		setContentView(popupListView);
		setWidth(mPopupwidth);
		
		// When rows are hidden, half a row is added so a partly shown row hints at scrolling; for
		// example, ten portrait values give 7.5 rows of 44.5 dp plus the 40 dp sort area.
		if(mlvFilterlist.getCount() > nListCount)
			setHeight(mListHeight*nListCount + mListHeight/2 + mBtnHeight);
		else
			setHeight(mListHeight*nListCount + mBtnHeight);
	}


	private void makeDynamicFilterList(ArrayList<String> aAutofilerMenus, boolean[] bCheckedItem)
	{

		ArrayList<AutofilterItem> mListItems;
		mListItems = new ArrayList<AutofilterItem>();

		for (int i=0; i < aAutofilerMenus.size(); i++)
		{
			mListItems.add(new AutofilterItem(aAutofilerMenus.get(i), bCheckedItem[i]));
		}
		// The first checked value becomes the radio selection, or -1 when none is checked.
		int nSelectedIndex = getSelectIndex(bCheckedItem);
		AutofilterListAdapter adapter = new AutofilterListAdapter(mActivity, R.layout.sheet_autofilter_popup_list, mListItems, nSelectedIndex);
		mlvFilterlist.setAdapter(adapter);
	}

	private int getSelectIndex(boolean[] bCheckedItem)
	{
		int i= 0;
		for(i = 0; i<bCheckedItem.length; i++)
		{
			if(bCheckedItem[i])
				return i;
		}
		return -1;
	}

	/**
	 * Throws at once without an activity; onCreate sets the window's look and touch behaviour,
	 * then onCreateView builds the content and fixes width and height, which show() may later
	 * shrink.
	 */
	SheetAutoFilterPopupWindow(SheetEditorActivity aActivity, View aAnchor, int nTotalCount, int nFocusedIndex, String[] filterListitem, boolean[] bFixedItem, boolean[] bCheckedItem)
	{
		mActivity = aActivity;
		if (mActivity == null)
        {
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
        }

		mTotalCount = nTotalCount;
		mFocusedIndex = nFocusedIndex;

		mFilterListItems = filterListitem;

		mbFixedItems = bFixedItem;
		mbCheckedItems = bCheckedItem;

		onCreate();

		onCreateView();
	}

	private void onPreShow()
	{

	}

	/**
	 * Dismisses any current showing, then waits 50 ms before placing the popup below the selected
	 * filter button; without a button rectangle it is centred on the screen view.
	 */
	public void show()
	{
		onPreShow();
		dismiss();

		new Handler().postDelayed(new Runnable() {

		@Override
		public void run() {

			boolean isMultiWindow = !MultiWindowWrapper.getInstance().isNormalWindow(mActivity);
			Rect nDisplayRect = MultiWindowWrapper.getInstance().getAppRect(mActivity);

			mSelectedFilterBtnRect = mActivity.getScreenView().mGestureProc.getObjectProc().checkFilterRect();
			if(mSelectedFilterBtnRect == null)
			{
				showAtLocation(mActivity.getScreenView(), Gravity.CENTER, 0, 0);
				return;
			}
			int nActionbarHeight = 0;
			int nStatusBarHeight = 0;

			// The y position from the button rectangle is offset by the action bar when it is
			// visible, and by the status bar in portrait only.
			if(mActivity.getOrientation()==Configuration.ORIENTATION_PORTRAIT)
			{
				if(mActivity.getMainActionBar().isVisible())
				{
					nActionbarHeight = mActivity.getMainActionBar().getHeight();
				}

				nStatusBarHeight = mActivity.getScreenView().mGestureProc.getObjectProc().getStatusBarHeight();
			}
			else
			{
				if(mActivity.getMainActionBar().isVisible())
				{
					nActionbarHeight = mActivity.getMainActionBar().getHeight();
				}
			}

			int posX =  mSelectedFilterBtnRect.left;
			int posY =  nActionbarHeight + nStatusBarHeight + mSelectedFilterBtnRect.bottom;

			//For MultiWindow
			if (isMultiWindow && nDisplayRect != null)
			{
				if(mActivity.getOrientation()==Configuration.ORIENTATION_PORTRAIT)
					posY = nActionbarHeight + mSelectedFilterBtnRect.bottom;

				if (getHeight() > nDisplayRect.height())
					setHeight(nDisplayRect.height());
				if (getWidth() > nDisplayRect.width())
					setWidth(nDisplayRect.width());

				if (getHeight() > nDisplayRect.height()-posY)
					posY = nDisplayRect.height() - getHeight();
				if (getWidth() > nDisplayRect.width()-posX)
					posX = nDisplayRect.width() - getWidth();
			}

			showAtLocation(mActivity.getScreenView(), Gravity.NO_GRAVITY, posX, posY);
		}
	}, 50L );
	}
}
