/*
 * Builds a marker settings panel where the user picks pen or highlighter, a thickness and one of
 * twelve colour swatches, and keeps the choice in mType, mThickness and mColor for the host to
 * read back through the getters. The constructors inflate the layout and wire the listeners.
 * initOptions should then be called once to push the starting values into the preview, the seek
 * bar and the selection states. The type buttons, the seek bar, the thickness buttons and swatches
 * one to eleven write their change into a field and mirror it to mPreview. The twelfth swatch
 * instead asks the hosting slide-show activity to open a colour picker, whose result comes back
 * through setOtherColor.
 */
package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisviewer5.R;

public class MarkerOptionsView extends LinearLayout implements E.EV_PEN_MODE {

	/**
	 * Alpha values sent to the preview: 255 draws the pen fully opaque, and 128 draws the
	 * highlighter at about half opacity. getTransparency returns the same two numbers as literals.
	 */
	private static final int PEN_TRANSPARENCY			= 255;
	private static final int HIGHLIGHTER_TRANSPARENCY	= 128;
	
	private MarkerPreviewImageView mPreview				= null;
	private SeekBar mThicknessBar						= null;
	private ImageView mPenType							= null;
	private ImageView mHighlighterType					= null;
	private ImageView mMarkerThicknessMinBtn 			= null;
	private ImageView mMarkerThicknessMaXBtn 			= null;
	
	private MarkerColorImageView mColor01				= null;
	private MarkerColorImageView mColor02				= null;
	private MarkerColorImageView mColor03				= null;
	private MarkerColorImageView mColor04				= null;
	private MarkerColorImageView mColor05				= null;
	private MarkerColorImageView mColor06				= null;
	private MarkerColorImageView mColor07				= null;
	private MarkerColorImageView mColor08				= null;
	private MarkerColorImageView mColor09				= null;
	private MarkerColorImageView mColor10				= null;
	private MarkerColorImageView mColor11				= null;
	private MarkerColorImageView mColor12				= null;

	/**
	 * 0 means pen and 1 means highlighter. initOptions treats any nonzero value as highlighter.
	 */
	private int mType				= 0;
	private int mThickness			= 10;
	/**
	 * ARGB colour, compared exactly against each swatch's colour in getColorView, so a one-bit
	 * difference means no swatch matches.
	 */
	private int mColor				= 0xffe60f0f;
	
	/**
	 * The thickness buttons step by five times this value.
	 */
	private final int ADUJUST_MARKER_THICKNESS = 1;
	/**
	 * These bounds apply only to the two thickness buttons. The seek bar listener copies progress
	 * without clamping to them.
	 */
	private final int MAXTHICKNESS = 25;
	private final int MINTHICKNESS = 1;

	
	/**
	 * Kept for tooltips and to test which slide-show activity hosts this view when the picker
	 * swatch is pressed.
	 */
	Context mContext = null;
	
	public MarkerOptionsView(Context context) {
		super(context);
		mContext = context;
		initResource();
	}
	
	public MarkerOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initResource();
	}
	
	// 레이아웃 로딩
	private void initResource() {

		// The panel is inflated with no parent, so it has no layout params until addView assigns
		// default ones. The width change below must therefore come after addView.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.marker_options, null);
		addView(layout);
		
		// Converts 257 dp to pixels, so the panel keeps the same physical width on screens of any
		// density.
		layout.getLayoutParams().width = Utils.dipToPixel(mContext, 257.0f);

		
		mPreview			= (MarkerPreviewImageView) findViewById(R.id.marker_preview);		
		
		mThicknessBar		= (SeekBar) findViewById(R.id.marker_thickness);
		mThicknessBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		
		mPenType			= (ImageView) findViewById(R.id.marker_pen_type);
		mPenType.setOnClickListener(mTypeClickListener);
		mPenType.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		mHighlighterType	= (ImageView) findViewById(R.id.marker_highlighter_type);
		mHighlighterType.setOnClickListener(mTypeClickListener);
		mHighlighterType.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor01			= (MarkerColorImageView) findViewById(R.id.marker_color01);
		mColor01.setOnClickListener(mColorClickListener);
		mColor01.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor02			= (MarkerColorImageView) findViewById(R.id.marker_color02);
		mColor02.setOnClickListener(mColorClickListener);
		mColor02.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor03			= (MarkerColorImageView) findViewById(R.id.marker_color03);
		mColor03.setOnClickListener(mColorClickListener);
		mColor03.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor04			= (MarkerColorImageView) findViewById(R.id.marker_color04);
		mColor04.setOnClickListener(mColorClickListener);
		mColor04.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor05			= (MarkerColorImageView) findViewById(R.id.marker_color05);
		mColor05.setOnClickListener(mColorClickListener);
		mColor05.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor06			= (MarkerColorImageView) findViewById(R.id.marker_color06);
		mColor06.setOnClickListener(mColorClickListener);
		mColor06.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor07			= (MarkerColorImageView) findViewById(R.id.marker_color07);
		mColor07.setOnClickListener(mColorClickListener);
		mColor07.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor08			= (MarkerColorImageView) findViewById(R.id.marker_color08);
		mColor08.setOnClickListener(mColorClickListener);
		mColor08.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor09			= (MarkerColorImageView) findViewById(R.id.marker_color09);
		mColor09.setOnClickListener(mColorClickListener);
		mColor09.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor10			= (MarkerColorImageView) findViewById(R.id.marker_color10);
		mColor10.setOnClickListener(mColorClickListener);
		mColor10.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor11			= (MarkerColorImageView) findViewById(R.id.marker_color11);
		mColor11.setOnClickListener(mColorClickListener);
		mColor11.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		mColor12			= (MarkerColorImageView) findViewById(R.id.marker_color12);
		mColor12.setOnClickListener(mColorClickListener);
		mColor12.setOnLongClickListener(mPenDrawOptionsLongClickListener);
		
		
		// Swatches one to eleven take fixed colours from resources. The twelfth gets the picker
		// bitmap instead, so its colour comes only from a later setOtherColor.
		mColor01.initResource(getResources().getColor(R.color.marker_color01));
		mColor02.initResource(getResources().getColor(R.color.marker_color02));
		mColor03.initResource(getResources().getColor(R.color.marker_color03));
		mColor04.initResource(getResources().getColor(R.color.marker_color04));
		mColor05.initResource(getResources().getColor(R.color.marker_color05));
		mColor06.initResource(getResources().getColor(R.color.marker_color06));
		mColor07.initResource(getResources().getColor(R.color.marker_color07));
		mColor08.initResource(getResources().getColor(R.color.marker_color08));
		mColor09.initResource(getResources().getColor(R.color.marker_color09));
		mColor10.initResource(getResources().getColor(R.color.marker_color10));
		mColor11.initResource(getResources().getColor(R.color.marker_color11));
		mColor12.initResource((BitmapDrawable)getResources().getDrawable(R.drawable.img_color_picker));
		
		mMarkerThicknessMinBtn		= (ImageView) findViewById(R.id.pen_drawing_prev);
		mMarkerThicknessMinBtn.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				if(mThickness > MINTHICKNESS) 
				{
					// From 10, one press gives 5 and the next gives 1. The step is clamped at the
					// minimum.
					mThickness = Math.max(MINTHICKNESS, mThickness - ADUJUST_MARKER_THICKNESS * 5);		// 두께 부분에서는 5 씩 줄이도록.
					// setProgress fires the seek bar listener when the value changes, which
					// assigns the same thickness and updates the preview a second time.
					mThicknessBar.setProgress(mThickness);
					mPreview.setThickness(mThickness);
				}
				
			}
			
		});
		
		mMarkerThicknessMaXBtn		= (ImageView) findViewById(R.id.pen_drawing_next);
		mMarkerThicknessMaXBtn.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				if(mThickness <= MAXTHICKNESS) 
				{
					// From 10, presses give 15, 20, 25, and then stay at 25, since the step is
					// clamped at the maximum.
					mThickness = Math.min(MAXTHICKNESS, mThickness + ADUJUST_MARKER_THICKNESS * 5);			// 두께 부분에서는 5 씩 늘이도록.
					mThicknessBar.setProgress(mThickness);
					mPreview.setThickness(mThickness);
				}
				
				
			}
			
		});
	}
	
	/**
	 * Only sets selected states and never clears them, so it expects a view on which nothing is
	 * selected yet. Calling it again with another type would leave both type buttons selected.
	 */
	public void initOptions(int type, int thickness, int color) {

		mType		= type;
		mThickness	= thickness;
		mColor		= color;
		
		mPreview.setThickness(mThickness);
		mPreview.setColor(mColor);
		
		// This also runs onProgressChanged, which writes the progress back into mThickness.
		mThicknessBar.setProgress(mThickness);
		
		// Type 0 is the pen. Every other value takes the highlighter path.
		if (mType == 0) {
			mPreview.setTransparency(PEN_TRANSPARENCY);
			mPenType.setSelected(true);
		} else {
			mPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
			mHighlighterType.setSelected(true);
		}
		
		// If the colour matches no swatch, for example a custom colour before the picker swatch
		// holds it, no swatch is shown as selected.
		MarkerColorImageView v = getColorView();
		if (v != null) {
			v.setSelected(true);
		}
	}

	/**
	 * mType을 Return한다.
	 * @return 0 (pen), 1 (highlighter)
	 */
	public int getType(){
		return mType;
	}
	public int getThickness(){
		return mThickness;
	}
	public int getColor(){
		return mColor;
	}
	
	public int getTransparency() {
		return (mType == 0) ? 255 : 128;
	}
	
	/**
	 * Checks the swatches in order from one to twelve and returns the first whose colour equals
	 * mColor. If two swatches share a colour, the earlier one wins, and null comes back when none
	 * match.
	 */
	private MarkerColorImageView getColorView() {

		return (mColor == mColor01.getColor()) ? mColor01 :
				(mColor == mColor02.getColor() ) ? mColor02 :
				(mColor == mColor03.getColor()) ? mColor03 :
				(mColor == mColor04.getColor()) ? mColor04 :
				(mColor == mColor05.getColor()) ? mColor05 :
				(mColor == mColor06.getColor()) ? mColor06 :
				(mColor == mColor07.getColor()) ? mColor07 :
				(mColor == mColor08.getColor()) ? mColor08 :
				(mColor == mColor09.getColor()) ? mColor09 :
				(mColor == mColor10.getColor()) ? mColor10 :
				(mColor == mColor11.getColor()) ? mColor11 :
				(mColor == mColor12.getColor()) ? mColor12 : null;
	}
	
	/**
	 * Clears the old selection before mColor changes, because after that getColorView would search
	 * for the new colour instead. The picker swatch was already selected by the click listener.
	 */
	public void setOtherColor(int color){
		MarkerColorImageView v = getColorView();
		if (v != null) {
			v.setSelected(false);
		}
		
		mColor = color;
		mPreview.setColor(mColor);
		// Stores the custom colour on the twelfth swatch so that later lookups by getColorView can
		// match it.
		mColor12.setColor(color);
	}
	
	
	/**
	 * Ignores fromUser, so both user drags and programmatic setProgress calls update the thickness
	 * and the preview.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			mThickness = progress;
			mPreview.setThickness(mThickness);
		}
	};
	
	/**
	 * Sets both buttons on each click, so exactly one type stays selected.
	 */
	private OnClickListener mTypeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mPenType) {
				mPenType.setSelected(true);
				mHighlighterType.setSelected(false);
				mType = 0;
				mPreview.setTransparency(PEN_TRANSPARENCY);
				
			} else if (v == mHighlighterType) {
				mPenType.setSelected(false);
				mHighlighterType.setSelected(true);
				mType = 1;
				mPreview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
			}
		}
	};
	
	/**
	 * Finds the old swatch by looking up the current mColor, which must happen before mColor is
	 * replaced.
	 */
	private OnClickListener mColorClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			MarkerColorImageView view = getColorView();
			if (view != null) {
				view.setSelected(false);
			}
			v.setSelected(true);
			
			// mColor is left alone here. The hosting activity is expected to answer through
			// setOtherColor. Under any other context only the selection change takes effect.
			if (v.equals(mColor12)) {
				if(mContext instanceof SlideShowActivity)
				{
					SlideShowActivity activity = (SlideShowActivity) mContext;
					activity.onClickColorPicker(v);
				}
				else if(mContext instanceof SlideShowExternalDisplayActivity)
				{
					SlideShowExternalDisplayActivity activity = (SlideShowExternalDisplayActivity) mContext;
					activity.onClickColorPicker(v);
				}
			}
			
			else
			{
				// Cleared explicitly because getColorView returns the first match. If the custom
				// colour equals a preset, the lookup above finds that preset and would otherwise
				// leave the picker swatch selected.
				mColor12.setSelected(false);
				
				// The cast holds because only the MarkerColorImageView swatches are given this
				// listener.
				mColor = ((MarkerColorImageView) v).getColor();
				mPreview.setColor(mColor);
			}
			
		}
	};
	

	
	/**
	 * Picks the tooltip text by view id and anchors it to the view's parent. Returning true
	 * consumes the long press, so no click follows it.
	 */
	OnLongClickListener mPenDrawOptionsLongClickListener  = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			switch(v.getId())
			{
			case R.id.marker_pen_type:
				Utils.showToolTip(mContext, (View)v.getParent(), v, R.string.dm_draw_pen);
				break;
			case R.id.marker_highlighter_type:
				Utils.showToolTip(mContext, (View)v.getParent(), v, R.string.dm_highlighter);
				break;
			case R.id.marker_color01:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_black);
				break;
			case R.id.marker_color02:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_red);
				break;
			case R.id.marker_color03:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_orange);
				break;
			case R.id.marker_color04:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_green);
				break;
			case R.id.marker_color05:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_blue);
				break;
			case R.id.marker_color06:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_violet);
				break;
			case R.id.marker_color07:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_white);
				break;
			case R.id.marker_color08:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_dark_red);
				break;
			case R.id.marker_color09:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_yellow);
				break;
			case R.id.marker_color10:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_bright_green);
				break;
			case R.id.marker_color11:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_bright_blue);
				break;
			case R.id.marker_color12:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_others);
				break;
			// An unknown id shows no tooltip, but the long press is still consumed.
			default:break;
			}
			return true;
		}
	};

}
