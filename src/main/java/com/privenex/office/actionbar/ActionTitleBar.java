/*
 * Runs a custom title bar for an activity, made of a title, a text button, a main image button and
 * a second image button. Each constructor inflates the actionbar_done layout into a given
 * LinearLayout. resourcesInit then finds the child views through the activity, wires one shared
 * set of listeners and hides the bar until show() is called. A click is routed by the stored codes
 * mClickEvent and mClickEvent2: each code casts mActivity to the activity class that owns it, so
 * the code must match the host activity. Title and button text resource ids are kept so
 * onLocaleChanged can set them again, and a separate ruler bubble TextView is also driven from
 * here.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.CommonInputFieldActivity;
import com.privenex.polarisoffice5.common.CommonNumberInputActivity;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.print.PrintActivity;
import com.privenex.polarisoffice5.sheet.SheetAutoFilter;
import com.privenex.polarisoffice5.viewer.PDFAnnotListActivity;
import com.privenex.polarisviewer5.R;

/**
 * Implements the event and type constant interfaces so their codes can be used here without
 * qualification.
 */
public class ActionTitleBar implements LocaleChangeListener, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TYPE, E.EV_DOCEXTENSION_TYPE
{
	private final String LOG_CAT = "ActionTitleBar";
	
	/**
	 * Set from inflate(resource, root) with a non-null root, which attaches the layout and returns
	 * the root, so this holds the container itself and show/hide toggle the whole container.
	 */
	private View mActionbarView = null;
	private TextView mActionBarTitle = null;
	private Button mActionBarButton = null;
	private ImageButton mActionBarImageButton = null;
	/**
	 * Used only as a flag: any non-zero value makes the long-press tooltip read save instead of
	 * done. Only setButtonImage_ex sets it.
	 */
	private int	mActionBarImageButtonStringId = 0; // double save btn을 위해서 추가
	private ImageButton mActionBarImageButton2 = null;		// 2th button
	private TextView mRulerbarTopBubble = null;
	private Activity mActivity = null;
	/**
	 * 1 means text button, 2 means image button. setActionTitleBar leaves visibility unchanged for
	 * any other value, including 0 from the short constructor.
	 */
	private int mActionBarType = 0;
	/**
	 * Picks the handler reached by both the text button and the main image button.
	 */
	private int mClickEvent = 0;
	/**
	 * Event for the second image button. The click listener acts on only one value of it.
	 */
	private int mClickEvent2 = 0;
	
	private LinearLayout mMainLayout = null;
	
	// action bar resource ID
	private int mTitlResId = 0;
	/**
	 * Zero means there is no button text to set again on a locale change.
	 */
	private int mButtonTextResId = 0;

	// actionbar
    View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
		
		// Returns true, consuming the long press, only for the main image button. Any other view
		// returns false so default handling runs.
		@Override
		public boolean onLongClick(View v) {
			CMLog.v(LOG_CAT, "onLongClick : " + v.getId() );
			boolean bRet = true;
			switch( v.getId() ) {
			case R.id.common_actionbar_image_button :
				if( mActionBarImageButtonStringId != 0 ) {	// double save
					Utils.showActionBarToolTip(mActivity,
							mActionbarView,
							mActionBarImageButton,
							R.string.cm_btn_save);
				} else {
					Utils.showActionBarToolTip(mActivity,
							mActionbarView,
							mActionBarImageButton,
							R.string.cm_btn_done);
				}
				break;
				
			default :
				bRet = false;
				break;
			}
			
			return bRet;
		}
	};
	
	View.OnClickListener mActionBarButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// The second button is found by id. Every other view, whether the text button or the
			// main image button, takes the mClickEvent branch.
			if ( v.getId() == mActionBarImageButton2.getId() )
			{
				// Only the multiselect group event does anything here; other values of
				// mClickEvent2 are ignored.
				switch( mClickEvent2 )
				{
					case eEV_ACTIONBAR_MULTISELECT_GROUP_EVENT :
						((EvBaseEditorActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_MULTISELECT_GROUP_EVENT);
						break;
				}
			}
			else
			{
				// Each case casts mActivity to the class owning that event, so a code set on the
				// wrong activity throws ClassCastException. Codes not listed do nothing.
				switch( mClickEvent )
				{
					case eEV_ACTIONBAR_PDF_EVENT :
					{
						((ExportToPdf)mActivity).actionTitleBarButtonClick();
					}
						break;
					case eEV_ACTIONBAR_TTS_EVENT :
					{
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_TTS_STOP_EVENT);		
					}
						break;
					case eEV_ACTIONBAR_FILTER_EVENT :
					{
						((SheetAutoFilter)mActivity).actionTitleBarButtonClick();
					}
						break;
					// Mode events like this one are passed to the viewer as their END counterpart,
					// so the click leaves the mode. Table erase and lasso instead pass their own
					// code unchanged.
					case eEV_ACTIONBAR_FREEDRAW_EVENT :
					{
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_FREEDRAW_END_EVENT);
					}
						break;
					case eEV_ACTIONBAR_COMMON_INPUT_EVENT : 
					{
						((CommonInputFieldActivity)mActivity).actionTitleBarButtonClick();
					}
						break;
					case eEV_ACTIONBAR_COLOR_PINCKER_EVENT :
					{
						((ColorPickerActivity)mActivity).actionTitleBarButtonClick();
					}
						break;
					case eEV_ACTIONBAR_MASK_EVENT :
					{
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_MASK_END_EVENT);
					}
						break;
					case eEV_ACTIONBAR_PASSWORD_EVENT :	
						((PasswordActivity)mActivity).actionTitleBarButtonClick();
						break;
					// Sheet input and plain number input both go to CommonNumberInputActivity.
					case eEV_ACTIONBAR_SHEET_INPUT_EVENT :
					case eEV_ACTIONBAR_COMMON_NUMBER_INPUT_EVENT :
						((CommonNumberInputActivity)mActivity).actionTitleBarButtonClick();
						break;
					case eEV_ACTIONBAR_SHAPE_DRWAING_EVENT :
					{
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_SHAPE_DRWAING_END_EVENT);
					}
						break;
					// Both print codes share one handler, which gets the code and the view so it
					// can tell them apart.
					case eEV_ACTIONBAR_PRINT_EVENT :
					case eEV_ACTIONBAR_PRINTACCOUNT_EVENT :
					{
						((PrintActivity)mActivity).actionTitleBarButtonClick( mClickEvent, v );
					}
						break;
					// Leaving multi-selection also hides the second button, which is shown for
					// that mode.
					case eEV_ACTIONBAR_MULTI_SELECTION_EVENT :	
					{
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_MULTI_SELECTION_END_EVENT);
						mActionBarImageButton2.setVisibility(View.GONE);
					}
						break;	
					case eEV_ACTIONBAR_ANNOTATION_LIST_TITLE_EVENT :	
						((PDFAnnotListActivity)mActivity).actionTitleBarButtonClick();
						break;
					case eEV_ACTIONBAR_TABLE_DRAW_EVENT :
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_TABLE_DRAW_END_EVENT);
						break;
					case eEV_ACTIONBAR_TABLE_EREASE_EVENT :
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_TABLE_EREASE_EVENT);
						break;
					case eEV_ACTIONBAR_LASSO_EVENT :
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_LASSO_EVENT);
						break;
					// As with multi-selection, ending the chart data range mode hides the second
					// button.
					case eEV_ACTIONBAR_CHART_DATA_RANGE_EVENT :	
						((EvBaseViewerActivity)mActivity).OnActionBarEvent(eEV_ACTIONBAR_CHART_DATA_RANGE_END_EVENT);
						mActionBarImageButton2.setVisibility(View.GONE);
						break;
				}
			}
		}
	};

	/**
	 * Set only on the text button in resourcesInit.
	 */
	View.OnKeyListener mKeyListener = new View.OnKeyListener()
	{

		@Override
		public boolean onKey( View view, int keyCode, KeyEvent event )
		{
			System.out.println("[[[[[ onKey " + keyCode);
			
			// Only key-down is handled; key-up and other actions return false, so the view's
			// default handling sees them.
			if( event.getAction() != KeyEvent.ACTION_DOWN )
				return false;

			switch( keyCode )
			{
				// Returning false lets default focus movement and Enter-to-click run.
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_ENTER:
					return false;
				// Consumed so focus cannot move down out of the bar.
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return true;
				// Focus is cleared, but false is returned so the activity still gets the back key.
				case KeyEvent.KEYCODE_BACK:
					mActionBarButton.clearFocus();
					return false;
				// Before Ice Cream Sandwich, focus is also handed to a viewer activity. In every
				// version focus is cleared and the key consumed.
				case KeyEvent.KEYCODE_SOFT_RIGHT:
					if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
					{
						mActionBarButton.clearFocus();
						if( mActivity instanceof EvBaseViewerActivity)
						{
							((EvBaseViewerActivity)mActivity).setFocus();
						}
					}
					mActionBarButton.clearFocus();
					break;
				// Both branches clear focus and hand it to the viewer when the host is an
				// EvBaseViewerActivity; the key is then consumed.
				case KeyEvent.KEYCODE_F2:
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
					{
						System.out.println("[[[[[ f2");
						mActionBarButton.clearFocus();
						if( mActivity instanceof EvBaseViewerActivity)
						{
							System.out.println("[[[[[ f3");
							((EvBaseViewerActivity)mActivity).setFocus();
						}
					}
					else
					{
						mActionBarButton.clearFocus();
						if( mActivity instanceof EvBaseViewerActivity)
						{
							((EvBaseViewerActivity)mActivity).setFocus();
						}
					}
					mActionBarButton.clearFocus();
					break;
				case KeyEvent.KEYCODE_ESCAPE:
					mActionBarButton.clearFocus();
					break;
			}
			
			// Any key-down not listed above, Escape included, also reaches here and is consumed.
			return true;
		}
	};

	
	/**
	 * Leaves mActionBarType and mClickEvent at 0, so the caller must call changeType and setEvent
	 * before the buttons show or act.
	 */
	public ActionTitleBar(Activity act, int idButtonLayout) {
		mActivity = act;	
		
		// The given id must name a LinearLayout in the activity, or this cast fails.
		LinearLayout layoutMember = (LinearLayout)mActivity.findViewById(idButtonLayout);
		mActionbarView = mActivity.getLayoutInflater().inflate(R.layout.actionbar_done, layoutMember);
		
		// resourcesInit finds the views through the activity, so it must run after inflate has
		// attached them.
		resourcesInit();
	}
	
	public ActionTitleBar(Activity act, int idButtonLayout, int ActionBarType, int ClickEvent) {
		mActivity = act;	
		
		LinearLayout layoutMember = (LinearLayout)mActivity.findViewById(idButtonLayout);
		mActionbarView = mActivity.getLayoutInflater().inflate(R.layout.actionbar_done, layoutMember);
		mActionBarType = ActionBarType;
		
		// text button type
		if(1 == mActionBarType) {
			// Giving type 1 a default text id lets onLocaleChanged translate it later.
			mButtonTextResId = R.string.dm_done;
		}
		mClickEvent = ClickEvent;
		resourcesInit();
		// Called after resourcesInit, which it needs for the button references.
		setActionTitleBar();
	}
	
	/**
	 * Looks up every view by id in the whole activity, hides the bar and attaches listeners. Every
	 * public method here assumes it has run.
	 */
	private void resourcesInit()
	{	
		// Only changeActionTitleBarHeight uses this, to resize the bar.
		mMainLayout = (LinearLayout) mActivity.findViewById( R.id.common_actionbar_layout );
		mActionbarView.setVisibility(View.GONE);
		
		mActionBarTitle = (TextView)mActivity.findViewById(R.id.common_actionbar_title);
	
		mActionBarButton = (Button)mActivity.findViewById(R.id.common_actionbar_text_button);
		mActionBarButton.setOnClickListener(mActionBarButtonListener);
		// The key listener goes only on the text button, so the focus handling above applies just
		// to it.
		mActionBarButton.setOnKeyListener(mKeyListener);
		
		mActionBarImageButton = (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button);
		mActionBarImageButton.setOnClickListener(mActionBarButtonListener);
		// The long-press tooltip applies only to the main image button.
		mActionBarImageButton.setOnLongClickListener( mActionBarLongClickListener );
		// Default spoken label. onLocaleChanged sets this same label again.
		mActionBarImageButton.setContentDescription( mActivity.getString( R.string.dm_done ) );
		
		mActionBarImageButton2 = (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button2);
		// Shares the click listener with the other buttons; the listener tells them apart by id.
		mActionBarImageButton2.setOnClickListener(mActionBarButtonListener);
		
	}
	
	/**
	 * Applies to the text button and the main image button together; the second button has its own
	 * setter. Disabling sets shadow radius 0, removing the text shadow, and enabling sets radius 1
	 * with a vertical offset read from resources.
	 */
	public void setButtonEnabled( boolean bChange )
	{
		if ( false == bChange )
		{
			mActionBarButton.setEnabled(false);
			mActionBarButton.setShadowLayer(0, 0, 0, mActivity.getResources().getColor(R.color.actionbar_shadow));

			mActionBarImageButton.setEnabled(false);
		}
		else
		{
			mActionBarButton.setEnabled(true);
			mActionBarButton.setShadowLayer(1, 0 ,mActivity.getResources().getInteger(R.integer.cm_shadow_dy_actionbar), mActivity.getResources().getColor(R.color.actionbar_shadow));
			
			mActionBarImageButton.setEnabled(true);
		}
		
	}
	
	public void setButton2Enabled( boolean bChange )
	{
		if ( false == bChange )
		{
			mActionBarImageButton2.setEnabled(false);
		}
		else
		{
			mActionBarImageButton2.setEnabled(true);
		}
	}
	
	/**
	 * Changes the routing for both the text button and the main image button.
	 */
	public void setEvent( int clickEvent )
	{
		mClickEvent = clickEvent;
	}
	
	/**
	 * 0 hides both buttons, 1 shows text, 2 shows image, and other values change nothing.
	 * mActionBarType is not updated, so a later setActionTitleBar goes back to the constructor's
	 * type.
	 */
	public void changeType( int ActionBarType )
	{
		switch(ActionBarType) {
		case 0 :	// hide
			mActionBarImageButton.setVisibility(View.GONE);
			mActionBarButton.setVisibility(View.GONE);
			break;
		case 1 :	// text
			mActionBarButton.setVisibility(View.VISIBLE);
			mActionBarImageButton.setVisibility(View.GONE);
			break;
		case 2 :	// image
			mActionBarButton.setVisibility(View.GONE);
			mActionBarImageButton.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Applies the stored mActionBarType. Unlike changeType, it has no case that hides both
	 * buttons.
	 */
	public void setActionTitleBar()
	{
		switch(mActionBarType) {
		case 1 :	// text
			mActionBarButton.setVisibility(View.VISIBLE);
			mActionBarImageButton.setVisibility(View.GONE);
			break;
		case 2 :	// image
			mActionBarImageButton.setVisibility(View.VISIBLE);
			mActionBarButton.setVisibility(View.GONE);
			break;
		}
	}
	
	public void show() {
		mActionbarView.setVisibility(View.VISIBLE);		
	}
	
	/**
	 * True only for VISIBLE, so INVISIBLE and GONE both count as hidden.
	 */
	public boolean isShow()
	{
		return mActionbarView.getVisibility() == View.VISIBLE;
	}
	
	public void hide() {
		mActionbarView.setVisibility(View.GONE);
	}
	
	
	/**
	 * The event is stored even when hiding, so it stays in place for the next show.
	 */
	public void setVisibilitySecondImageButton( boolean active, int clickEvent )
	{
		mClickEvent2 = clickEvent;
		
		if ( true == active )
			mActionBarImageButton2.setVisibility(View.VISIBLE);
		else
			mActionBarImageButton2.setVisibility(View.GONE);
	}
	
	/**
	 * The string overload does not touch mTitlResId, so after it onLocaleChanged sets the last
	 * resource-id title again.
	 */
	public void setTitle(int resourceId) {
		// action bar resource ID
		mTitlResId = resourceId;
		
		mActionBarTitle.setText(mTitlResId);
	}
	public void setTitle(String title) {
		mActionBarTitle.setText(title);
	}
	public void setButtonText(int resourceId) {
		mButtonTextResId = resourceId;
		mActionBarButton.setText(mButtonTextResId);
	}
	
	/**
	 * Removes the long-press tooltip. setButtonImage_ex puts it back.
	 */
	public void setButtonImageDrawable( Drawable d )
	{
		mActionBarImageButton.setImageDrawable(d);
		mActionBarImageButton.setOnLongClickListener( null );
	}

	/**
	 * contentRes is stored only as the save/done tooltip flag. The spoken label changes only for
	 * the save-pdf drawable.
	 */
	public void setButtonImage_ex( int resId, int contentRes ) {
		mActionBarImageButton.setImageResource(resId);
		mActionBarImageButtonStringId = contentRes;
		mActionBarImageButton.setOnLongClickListener( mActionBarLongClickListener );
		if( resId == R.drawable.actionbar_save_pdf ) {
			mActionBarImageButton.setContentDescription( mActivity.getString( R.string.cm_btn_save ) );
		}
	}
	
	/**
	 * Sets the spoken label to export-to-pdf whatever image is given.
	 */
	public void setButtonImage(int resourceId) {
		mActionBarImageButton.setImageResource(resourceId);
		mActionBarImageButton.setContentDescription( mActivity.getString( R.string.dm_export_to_pdf ) );
	}

	/**
	 * A StateListDrawable uses the first entry whose states match, so the empty set goes last as
	 * the fallback. Pressed, focused and selected all show the pressed image.
	 */
	public void setButtonImage(int resourceIdNormal, int resourceIdPressed) {
		// action bar resource ID
		Drawable dNormal =  mActivity.getResources().getDrawable(resourceIdNormal);
		Drawable dPressed =  mActivity.getResources().getDrawable(resourceIdPressed);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, dPressed);
		stateListDrawable.addState(new int[] {}, dNormal);
				
		mActionBarImageButton.setImageDrawable(stateListDrawable);
	}
	
	/**
	 * Disabled is added first, so a disabled button that is also focused or pressed still shows
	 * dDisabled.
	 */
	public void setButtonImage( int resourceIdNormal, int resourceIdPressed, int resourceDisabled ) {
		// action bar resource ID
		Drawable dNormal =  mActivity.getResources().getDrawable(resourceIdNormal);
		Drawable dPressed =  mActivity.getResources().getDrawable(resourceIdPressed);
		Drawable dDisabled =  mActivity.getResources().getDrawable(resourceDisabled);
		
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled }, dDisabled);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, dPressed);
		stateListDrawable.addState(new int[] {}, dNormal);
		
		mActionBarImageButton.setImageDrawable(stateListDrawable);
		
		
	}
	
	public void setButtonImage2(int resourceId) {
		mActionBarImageButton2.setImageResource(resourceId);
	}

	/**
	 * Same state order as the two-image setButtonImage, applied to the second button.
	 */
	public void setButtonImage2(int resourceIdNormal, int resourceIdPressed) {
		// action bar resource ID
		Drawable dNormal =  mActivity.getResources().getDrawable(resourceIdNormal);
		Drawable dPressed =  mActivity.getResources().getDrawable(resourceIdPressed);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, dPressed);
		stateListDrawable.addState(new int[] {}, dNormal);

		mActionBarImageButton2.setImageDrawable(stateListDrawable);
	}
	
	/**
	 * Disabled goes first here too, so it wins over pressed and focused on the second button.
	 */
	public void setButtonImage2( int resourceIdNormal, int resourceIdPressed, int resourceDisabled ) {
		// action bar resource ID
		Drawable dNormal =  mActivity.getResources().getDrawable(resourceIdNormal);
		Drawable dPressed =  mActivity.getResources().getDrawable(resourceIdPressed);
		Drawable dDisabled =  mActivity.getResources().getDrawable(resourceDisabled);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled }, dDisabled);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, dPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, dPressed);
		stateListDrawable.addState(new int[] {}, dNormal);
	
		mActionBarImageButton2.setImageDrawable(stateListDrawable);
	}
	
	public Button getButton() {
		return mActionBarButton;
	}
	
	public ImageButton getImageButton() {
		return mActionBarImageButton;
	}
	
	public ImageButton getImageButton2() {
		return mActionBarImageButton2;
	}
	
	/**
	 * Only positive ids are set again. The spoken label goes back to done even if a save or export
	 * label had been set.
	 */
	@Override
	public void onLocaleChanged()
	{
		// action bar language change
		if(mTitlResId > 0 && mActionBarTitle != null)
		{
			mActionBarTitle.setText(mTitlResId);
		}
		
		if(mButtonTextResId > 0 && mActionBarButton != null)
		{
			mActionBarButton.setText(mButtonTextResId);
		}
		
		if( mActionBarImageButton != null ) {
			mActionBarImageButton.setContentDescription( mActivity.getString( R.string.dm_done ) );
		}
	}
	
	/**
	 * Reads the current orientation from resources: 40dp high in landscape, 48dp otherwise. The
	 * bar's parameters must be LinearLayout.LayoutParams for this cast to hold.
	 */
	public void changeActionTitleBarHeight()
	{
		if( mActivity.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE )
		{
			LinearLayout.LayoutParams actionbarParam = (android.widget.LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			actionbarParam.height = Utils.dipToPixel( mActivity, 40 );
			mMainLayout.setLayoutParams( actionbarParam );
			mMainLayout.requestLayout();
		}
		else
		{
			LinearLayout.LayoutParams actionbarParam = (android.widget.LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			actionbarParam.height = Utils.dipToPixel( mActivity, 48 );
			mMainLayout.setLayoutParams( actionbarParam );
			mMainLayout.requestLayout();		
		}
	}
	
	/**
	 * Same sizing, but the caller gives the orientation, such as one taken from a new
	 * Configuration.
	 */
	public void changeActionTitleBarHeight( int nOrientation )
	{
		if( nOrientation ==Configuration.ORIENTATION_LANDSCAPE )
		{
			LinearLayout.LayoutParams actionbarParam = (android.widget.LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			actionbarParam.height = Utils.dipToPixel( mActivity, 40 );
			mMainLayout.setLayoutParams( actionbarParam );
			mMainLayout.requestLayout();
		}
		else
		{
			LinearLayout.LayoutParams actionbarParam = (android.widget.LinearLayout.LayoutParams) mMainLayout.getLayoutParams();		
			actionbarParam.height = Utils.dipToPixel( mActivity, 48 );
			mMainLayout.setLayoutParams( actionbarParam );
			mMainLayout.requestLayout();		
		}
	}
	
	/**
	 * Looked up only once. The minimum width comes from the current width, which is 0 if the
	 * bubble has not been laid out yet.
	 */
	public void createRulerbarTopBubble()
	{
		if( mRulerbarTopBubble != null )
			return;
		
		mRulerbarTopBubble = (TextView) mActivity.findViewById( R.id.rulerbar_bubbleballon );
		mRulerbarTopBubble.setMinimumWidth(mRulerbarTopBubble.getWidth());
	}

	
	/**
	 * This and the other bubble methods need createRulerbarTopBubble to have run first, or the
	 * field is null.
	 */
	public boolean RulerBubbleShowStatus()
	{
		return mRulerbarTopBubble.getVisibility() == View.VISIBLE;
	}
	
	public int RulerBubbleSize()
	{
		// Half the width, rounded: a width of 45 gives 22.5 + 0.5 = 23.0, which truncates to 23. A
		// hidden bubble gives 0.
		return ( mRulerbarTopBubble.getVisibility() == View.VISIBLE ) ? (int)(((float)mRulerbarTopBubble.getWidth()/2)+0.5) : 0;
	}
	
	public void setTextRulerbarBubble(String a_str)
	{
		mRulerbarTopBubble.setText(a_str);
	}
	
	public void showRulerBubble() {
		
		
		CMLog.d( "Action Bubble", "hideRulerBubble " );
		
		mRulerbarTopBubble.setVisibility( View.VISIBLE );
	}
	
	public void hideRulerBubble() {
		
		
		CMLog.d( "Action Bubble", "hideRulerBubble " );
		
		mRulerbarTopBubble.setVisibility( View.GONE );
	}
	
	/**
	 * The bubble's parent must be a FrameLayout. The x value becomes the left margin in pixels,
	 * and requestLayout applies it.
	 */
	public void setRulerBubblePos( int nXPosition ) {
		CMLog.d( "Action Bubble", "xPosition : " + nXPosition );
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mRulerbarTopBubble.getLayoutParams();
		CMLog.d( "Action Bubble", "left Margin:" + layoutParams.leftMargin );
		layoutParams.leftMargin = nXPosition;
		mRulerbarTopBubble.requestLayout();
	}
	
	/**
	 * Tells the mode from a visible bar whose title equals the free-draw string in the current
	 * locale, so the title must have been set to that string.
	 */
	public boolean isFreeDrawMode() {
		
		return ( mActionbarView.getVisibility() == View.VISIBLE && mActionBarTitle.getText().toString().equals( mActivity.getString( R.string.dm_freedraw ) ) ) ;
	}
	
	public boolean isTableDrawMode() {
		return ( mActionbarView.getVisibility() == View.VISIBLE && mActionBarTitle.getText().toString().equals( mActivity.getString( R.string.dm_table_draw ) ) ) ;
	}

	/**
	 * requestFocusFromTouch leaves touch mode first, where plain requestFocus can fail for a view
	 * not focusable in touch mode.
	 */
	public void setFocus()
	{
		if( mActionBarButton != null )
		{
			mActionBarButton.setFocusable(true);
			mActionBarButton.requestFocus();
			mActionBarButton.requestFocusFromTouch();
		}
	}
}
