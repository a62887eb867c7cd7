/*
 * Builds and shows a dropdown popup of up to 20 menu rows beneath an anchor view. Callers fill the
 * parallel item arrays with addMenu or deleteMenu, then call show. show rebuilds a vertical
 * LinearLayout of PopoverMenuItem rows, separated by thin dividers, inside a ScrollView, then
 * sizes the window to the measured content and clamps it to the screen and decor view. Row labels
 * come from getResString at show time, except for menu type 6, which uses the stored account
 * strings. The overridden dismiss clears every item, so each showing needs the items added again;
 * onLocaleChanged and show itself close through super.dismiss to keep them.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisviewer5.R;

public class ActionBarPopupMenu extends PopupWindow implements LocaleChangeListener, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT
{
	private int mMenuType = 0;
	private ScrollView	 mScrollView	= null;
	private Activity	 mActivity		= null;
	private int			 mCount			= 0;
	/**
	 * Parallel arrays indexed by item position: only the first mCount entries are live, and the
	 * capacity is fixed at 20, matching the checks in both addMenu overloads.
	 */
	private int[]		 mMenuIDs		= new int[20];
	private boolean[]	 mChecks		= new boolean[20];
	private boolean[]	 mEnables		= new boolean[20];
	private int[]		 mResIDs		= new int[20];
	// account names shown by the account menu type
	private String[] 	 mAccountStrs	= new String[20];
	
	private View		 mCallerView	= null;	// anchor view
	private LinearLayout mLinearLayout	;
	View.OnClickListener mClickListener	= null;

	private FrameLayout mRootFrame = null;
	
	/***
 	 @param	act	The Activity
 	 @param type	Where location menu
	 @param anchor	anchor view
	***/
	public ActionBarPopupMenu( Activity act, int type, View anchor, View.OnClickListener listener)
	{
		super(act);

		mActivity	 = act;
		mMenuType = type;
		mCallerView	 = anchor;

		mScrollView = new ScrollView(act);
		mScrollView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
		mLinearLayout = new LinearLayout(act);
		// mScrollView must already exist here because setMenuType sets its background.
		setMenuType(type, anchor);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
		
		mClickListener = listener;

		mScrollView.addView(mLinearLayout);
		mRootFrame = new FrameLayout(act);
		mRootFrame.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		mRootFrame.addView(mScrollView);
		setContentView(mRootFrame);
		
		
		// A touch outside the popup bounds on ACTION_DOWN dismisses the menu, as does an
		// ACTION_OUTSIDE event, which arrives because outside touches are enabled below; returning
		// false leaves the event unconsumed.
		mRootFrame.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( MotionEvent.ACTION_DOWN == event.getAction() )
				{
					int touch_x = (int)event.getX();
					int touch_y = (int)event.getY();

					if( touch_x < 0 || touch_y < 0 || touch_x > ActionBarPopupMenu.this.getWidth() || touch_y > ActionBarPopupMenu.this.getHeight() )
						ActionBarPopupMenu.this.dismiss();
				}
				else if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					ActionBarPopupMenu.this.dismiss();
				}
				return false;
			}
		});
		
		// Outside-touchable makes the window deliver ACTION_OUTSIDE, and focusable lets it receive
		// the key events handled by mOnKeyListener.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		
		mLinearLayout.setOnKeyListener( mOnKeyListener );
		
		mRootFrame.setContentDescription(" ");
		mScrollView.setContentDescription(" ");
		mLinearLayout.setContentDescription(" ");
		// The container is focusable so it can hold focus after show and forward D-pad presses to
		// the first enabled row.
		mLinearLayout.setFocusable(true);
		mLinearLayout.setFocusableInTouchMode(true);
	}

	/**
	 * Drops the view, activity and listener references; show, setMenuType and refresh dereference
	 * these fields, so none of them may run afterwards.
	 */
	public void finalizeActionBarPopupMenu()
	{
		mScrollView.removeAllViews();
		mRootFrame.removeAllViews();
		mLinearLayout = null;
		mScrollView = null;
		mRootFrame = null;
		
		mActivity		= null;
		mCallerView		= null;
		mClickListener	= null;
		mOnKeyListener = null;
	}
	
	/**
	 * Also called from the constructor; the scroll view carries the popover background while the
	 * window's own background is cleared.
	 */
	public void setMenuType( int type, View anchor)
	{		
		mMenuType = type;
		mCallerView = anchor;
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
		setBackgroundDrawable(null);
	}

	/**
	 * Linear search over the live entries only, so slots beyond mCount never match.
	 */
	public boolean isExistMenu(int menu_id)
	{
		boolean ret = false;
		for( int i = 0; i < mCount; i++ )
		{
			if( mMenuIDs[i] == menu_id )
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Appends at position mCount; once 20 items exist, further calls are ignored without any
	 * signal.
	 */
	public void addMenu(int menu_id, int res_id, boolean check, boolean enable)
	{
		if( mCount < 20 )
		{
			mMenuIDs[mCount] = menu_id;
			mChecks[mCount] = check;
			mEnables[mCount] = enable;
			mResIDs[mCount] = res_id;
			
			mCount++;
		}
	}	
	
	/**
	 * Same as the four-argument form, but also records the account name used by menu type 6 rows.
	 */
	public void addMenu(int menu_id, int res_id, boolean check, boolean enable, String account)
	{
		
		if( mCount < 20 )
		{
			mMenuIDs[mCount] = menu_id;
			mResIDs[mCount] = res_id;
			mChecks[mCount] = check;
			mEnables[mCount] = enable;
			mAccountStrs[mCount] = account;
			mCount++;
		}
	}

	/**
	 * Finds the first matching ID and shifts every later entry down one slot. Example: IDs [1,3,5]
	 * with mCount 3; deleting 3 gives [1,5] with mCount 2, and an absent ID changes nothing.
	 */
	public void deleteMenu(int menu_id)
	{
		int index = -1;
		int i;

		for( i = 0; i < mCount; i++ )
		{
			if( mMenuIDs[i] == menu_id )
			{
				index = i;
				break;
			}
		}

		if( index > -1 )
		{
			for( i = index; i < mCount-1; i++ )
			{
				mMenuIDs[i] = mMenuIDs[i+1];
				mChecks[i] = mChecks[i+1];
				mEnables[i] = mEnables[i+1];
				mResIDs[i] = mResIDs[i+1];
				mAccountStrs[i] = mAccountStrs[i+1];
			}
			mCount--;
		}
	}

	/**
	 * Resets the live slots and sets the count to zero; called by the overridden dismiss.
	 */
	public void removeAllItems()
	{	
		for( int i = 0; i < mCount; i++ )
		{
			mMenuIDs[i] = 0;
			mChecks[i] = false;
			mEnables[i] = false;
			mResIDs[i] = 0;
		}

		mCount = 0;
	}

	public void show()
	{
		// Closing with super.dismiss keeps the items, which the overridden dismiss would clear
		// before the rebuild below.
		if( isShowing() )
		{
			if( mCallerView != null )
				mCallerView.setSelected(false);
			super.dismiss();
		}
		// Closes the viewer's gesture popup menu first so the two popups are not shown together.
		if( mActivity instanceof EvBaseViewerActivity && ( (EvBaseViewerActivity)mActivity ).getScreenView().mGestureProc.mPopupMenu != null && ( (EvBaseViewerActivity)mActivity ).getScreenView().mGestureProc.mPopupMenu.isShowing() )
			( (EvBaseViewerActivity)mActivity ).getScreenView().mGestureProc.mPopupMenu.dismissAll();
		// Nothing is shown for an empty list, for instance right after dismiss has cleared the
		// items.
		if(mCount == 0)return;
		
		float px_per_dip = Utils.dipToPixel(mActivity, 1.0f);
		mLinearLayout.removeAllViews();
		
		for( int i = 0; i < mCount; i++ )
		{
			// Separators go only between rows, so n items produce n-1 dividers of
			// (int)(px_per_dip*0.5) pixels, e.g. 1 px at 3 px per dip and 0 px at 1 px per dip.
			// The darker colour is chosen when Utils.isL() is true and either neighbouring row is
			// disabled.
			if( i > 0 )
			{
				ImageView iv = new ImageView(mActivity);
				if( Utils.isL() && ( !mEnables[i] || !mEnables[i-1] )  )
					iv.setBackgroundColor(0xff0a485d);
				else
					iv.setBackgroundColor(0xff245b6e);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, (int)(px_per_dip * 0.5) );
				iv.setLayoutParams(params1);
				mLinearLayout.addView(iv);
			}
			
			PopoverMenuItem item;
			// menu type 6 shows account names instead of resource strings
			if (6 == mMenuType)
				item = new PopoverMenuItem(mActivity, mMenuIDs[i], mResIDs[i], mAccountStrs[i]);
			else
				item = new PopoverMenuItem( mActivity, mMenuIDs[i], mResIDs[i], getResString(mMenuIDs[i]), mChecks[i], mEnables[i] );
			
			item.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
			item.setId(mMenuIDs[i]);
			item.setOnClickListener( mClickListener );
			// Only enabled rows take focus, which the D-pad handling in mOnKeyListener relies on
			// to skip disabled rows.
			item.setFocusable(mEnables[i]);
			item.setOnKeyListener( mOnKeyListener );

			mLinearLayout.addView( item );
		}

		// Minimum width of 141.33 dip in pixels, e.g. 423.99 + 0.5 truncates to 424 px at 3 px per
		// dip; measure(0,0) passes unspecified specs, so the content reports its natural size.
		mLinearLayout.setMinimumWidth((int)(141.33f * px_per_dip + 0.5));
		mLinearLayout.measure( 0, 0 );
		int width = mLinearLayout.getMeasuredWidth();
		int height = mLinearLayout.getMeasuredHeight();
		
		// The scroll view's padding from its background is added so the window fits the content
		// plus that padding.
		height += mScrollView.getPaddingTop();
		height += mScrollView.getPaddingBottom();
		width += mScrollView.getPaddingLeft();
		width += mScrollView.getPaddingRight();
		
		int screen_width = Utils.getScreenWidthPixels(mActivity); 
		// Width stays below the screen width: content of 800 px on a 720 px screen gives 710 px,
		// while 600 px stays 600.
		if (screen_width> width) {
			setWidth(width);
		}
		else
			setWidth(screen_width - 10);

		setHeight( height );

		// The popup opens just below the anchor's visible rectangle, aligned to its left edge.
		Rect rect = new Rect();
		mCallerView.getGlobalVisibleRect(rect);

		int top = rect.bottom;
		int left = rect.left;

		View decorView = mActivity.getWindow().getDecorView();

		// Shifts left so the right edge stays inside the decor view; e.g. decor right 1080, left
		// 900 and width 300 give left 780.
		if( left + getWidth() > decorView.getRight() )
			left = decorView.getRight() - getWidth();
		
		// Shrinks the window to the space left below the anchor inside the decor view, and the
		// scroll view then scrolls the rows.
		if(decorView.getBottom() - top <= height)
		{
			setHeight(decorView.getBottom() - top);
		}
		Configuration conf = mActivity.getResources().getConfiguration();
		// A second limit comes from the configured screen height in pixels minus the anchor
		// bottom, leaving one pixel spare; it compares the measured height, not the one possibly
		// set just above.
		int temp = Utils.dipToPixel(mActivity, conf.screenHeightDp) - top;
		if( height > temp )
		{
			setHeight(temp - 1);
		}
		
		showAtLocation(mCallerView, Gravity.LEFT | Gravity.TOP, left, top);
		
		// The anchor stays selected while the popup shows; dismiss and the early close at the top
		// of show clear it.
		if( mCallerView != null )
			mCallerView.setSelected(true);

		// Focus on the container lets the first D-pad press reach mOnKeyListener, which moves
		// focus to a row.
		mLinearLayout.requestFocus();
	}

	@Override
	public void onLocaleChanged()
	{
		if( isShowing() )
			super.dismiss();

		show();
	}

	/**
	 * Maps a menu ID to its localized label, or returns null for IDs without a case. Cases 34 and
	 * 35 need a SheetEditorActivity, and 258 and 279 need an EvBaseViewerActivity, since they cast
	 * mActivity to read its current state; those labels therefore reflect the state at show time.
	 */
	private String getResString( int menu_id )
	{
		Resources r = mActivity.getResources();
		int rid = 0;
		switch( menu_id )
		{
		case 1:

			rid = R.string.cm_btn_save;
			break;

		case 2:

			rid = R.string.dm_pdf_export;
			break;

		case 3:

			rid = R.string.fm_saveas_title;
			break;

		case 4:

			rid = R.string.dm_find_replace;
			break;

		case 5:

			rid = R.string.dm_zoom;
			break;

		case 6:

			rid = R.string.dm_full_width_view_off;
			break;

		case 7:

			rid = R.string.dm_tts;
			break;

		case 8:

			rid = R.string.dm_memo_display;
			break;

		case 9:

			rid = R.string.dm_page_layout;
			break;

		case 16:

			rid = R.string.dm_hyperlink;
			break;

		case 17:

			rid = R.string.dm_shape;
			break;

		case 18:
		case 105:

			rid = R.string.dm_table;
			break;

		case 19:

			rid = R.string.dm_chart;
			break;

		case 20:

			rid = R.string.dm_insert_column;
			break;

		case 21:

			rid = R.string.dm_insert_row;
			break;

		case 22:

			rid = R.string.dm_insert_cell;
			break;

		case 23:

			rid = R.string.dm_insert_gallery;
			break;

		case 24:

			rid = R.string.dm_camera;
			break;

		case 25:

			rid = R.string.dm_insert_textbox;
			break;

		case 33:

			rid = R.string.dm_manage_sheet;
			break;

		case 34:

			if( ( (SheetEditorActivity)mActivity ).IsProtectSheet() )
				rid = R.string.dm_unprotect_sheet;
			else
				rid = R.string.dm_protect_sheet;
			break;

		case 35:

			if( ( (SheetEditorActivity)mActivity ).IsFreezeSheet() )
				rid = R.string.dm_unfreeze;
			else
				rid = R.string.dm_freeze;
			break;

		case 36:

			rid = R.string.dm_recalculate;
			break;

		case 37:

			rid = R.string.dm_sort;
			break;

		case 38:

			rid = R.string.dm_filter;
			break;

		case 39:

			rid = R.string.dm_slide_show;
			break;

		case 40:

			rid = R.string.dm_manage_slide;
			break;

		case 41:

			rid = R.string.dm_single_slide_view_on;
			break;

		case 48:

			rid = R.string.dm_view_slide_note;
			break;

		case 49:

			rid = R.string.dm_free_draw;
			break;

		case 52:

			rid = R.string.dm_bookmark;
			break;

		case 53:

			rid = R.string.dm_annotation_on;
			break;

		case 56:

			rid = R.string.dm_reflow_text;
			break;

		case 73:

			rid = R.string.dm_shape;
			break;

		case 81:

			rid = R.string.dm_print;
			break;

		case 87:

			rid = R.string.dm_about;
			break;

		case 88:

			rid = R.string.dm_send_email;
			break;

		case 89:

			rid = R.string.dm_symbol;
			break;

		case 96:

			rid = R.string.dm_footnote;
			break;

		case 97:

			rid = R.string.dm_ruler_on;
			break;

		case 98:

			rid = R.string.te_menuHelp;
			break;

		case 99:

			rid = R.string.dm_PDFBookmark_title;
			break;

		case 101:

			rid = R.string.dm_video;
			break;

		case 103:

			rid = R.string.dm_PDFAnnotList_title;
			break;

		case 112:

			rid = R.string.dm_table_cancle;
			break;

		case 113:

			rid = R.string.dm_table_erease;
			break;

		case 114:

			rid = R.string.dm_page_animation;
			break;

		case 115:

			rid = R.string.dm_recording_video;
			break;

		case 116:

			rid = R.string.dm_insert_textbox_hori;
			break;

		case 117:

			rid = R.string.dm_insert_textbox_verti;
			break;

		case 119:

			rid = R.string.dm_view_setting;
			break;

		case 121:

			rid = R.string.dm_lasso;
			break;

		case 128:

			rid = R.string.dm_broadcast;
			break;

		case 129:

			rid = R.string.dm_PDFDoublePageLayout;
			break;

		case 131:

			rid = R.string.dm_etc;
			break;

		case 150:

			rid = R.string.dm_PDFSinglePageLayout;
			break;

		case 151:

			rid = R.string.dm_PDFContinuousPageLayout;
			break;

		// viewer/editor mode toggle
		case 258:
		case 279:

			if( ( (EvBaseViewerActivity)mActivity ).IsViewerMode() )
				rid = R.string.dm_change_editmode;
			else
				rid = R.string.dm_change_viewmode;
			break;

		case 281:

			rid = R.string.po_menu_item_setting;
			break;

		case 288:

			rid = R.string.dm_edit;
			break;

		case 289:

			rid = R.string.dm_about_product;
			break;

		default :
			break;
		}
		// A zero rid means no case matched, so null is returned instead of looking up resource 0.
		return rid != 0 ? r.getString( rid ) : null;
	}

	public int length() {
		return mCount;
	}

	public void setClickListener( View.OnClickListener listener ) {
		mClickListener = listener;
	}

	public View getCallerView() {
		return mCallerView;
	}
	
	/**
	 * Besides closing, deselects the anchor and empties the item list, so callers must add items
	 * again before the next show.
	 */
	@Override
	public void dismiss() {
		if( mCallerView != null )
			mCallerView.setSelected(false);
		
		removeAllItems();
		super.dismiss();		
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor attaches it. Returning true consumes the key.
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey( View v, int keyCode, KeyEvent event )
		{
			boolean b = true;

			// Back and Escape dismiss on both key down and key up, and the event is consumed.
			if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE ) {
				dismiss();
			}
			else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
				// On key down at the container, focus moves to the first focusable child. Dividers
				// are plain ImageViews and disabled rows are non-focusable, so focus lands on the
				// first enabled row; presses on rows are left to default focus movement.
				if( event.getAction() == KeyEvent.ACTION_DOWN && v == mLinearLayout ) {
					
					for(int i=0; i<mLinearLayout.getChildCount(); i++) {
						View focusv = mLinearLayout.getChildAt(i);
						if(focusv != null && focusv.isFocusable()) {
							focusv.requestFocus();
							break;
						}
					}
					return true;
				}
				b = false;
			}
			else {
				// The Menu key closes the popup on release; other keys pass through unconsumed.
				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU ) {

					if( isShowing() )
						dismiss();
				}
				b = false;
			}

			return b;
		}
	};
	
	/**
	 * Re-reads the anchor position and shrinks the height if it no longer fits above the screen
	 * bottom; it never grows the window back.
	 */
	public void refresh()
	{
		if(this.isShowing())
		{
			int height = getHeight();
			
			Rect rect = new Rect();
			mCallerView.getGlobalVisibleRect(rect);
			
			int top = rect.bottom;
			int left = rect.left;
			
			Configuration conf = mActivity.getResources().getConfiguration();
			int temp = Utils.dipToPixel(mActivity, conf.screenHeightDp) - top;
			if( height > temp )
			{
				setHeight(temp - 1);
			}
			
			// Applies the current width and the possibly reduced height, with zero offsets from
			// the anchor.
			update(mCallerView, 0, 0, getWidth(), getHeight());
		}
		
	}
}
