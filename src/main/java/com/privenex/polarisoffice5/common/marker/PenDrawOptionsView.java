/*
 * Pen drawing options panel: it builds the preview, four pen-type buttons, six size presets, a
 * thickness seek bar and twelve color swatches, and keeps the chosen type, thickness and color in
 * fields that callers read back through the getters. initOptions seeds that state, and the click
 * and seek bar listeners change it afterwards, copying each change into the preview. Each pen type
 * remembers its last thickness: initPenSize writes the current thickness into the current type's
 * slot, and a type click restores it. The twelfth swatch opens a color picker activity instead of
 * picking a color. Showing or hiding the view registers or unregisters it for configuration-change
 * callbacks from the hosting viewer activity.
 */
package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeObserver;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisviewer5.R;

/**
 * The Dialogable methods are empty, and configuration callbacks arrive only while setVisibility
 * keeps this view registered.
 */
public class PenDrawOptionsView extends LinearLayout implements DialogManager.Dialogable , E.EV_PEN_MODE,ConfigurationChangeObserver {
	
	/**
	 * Fixed alpha that getTransparency reports for every pen type; the 127 given to the preview
	 * for the highlighter is separate from it.
	 */
	private static final int PEN_TRANSPARENCY = 255;
	
	/**
	 * Type codes stored in mType and passed to the preview's setPenStyle; the type click listener
	 * sets them from the button that was tapped.
	 */
	public static final int PEN_TYPE_PENCLE = 0;
	public static final int PEN_TYPE_HIGHLIGHTER = 1;
	public static final int PEN_TYPE_INK = 2;
	public static final int PEN_TYPE_RULER = 3;
	
	private MarkerPreviewImageView mPreview = null;
	
	private ImageView mPencleType = null;		
	private ImageView mHighlightType = null;	
	private ImageView mbrushType = null;
	private ImageView mRulerType = null;		
	private SeekBar mPenSeekBar = null;			
	
	//굵기
	private ImageView mPenSize1 = null;			
	private ImageView mPenSize2 = null;			
	private ImageView mPenSize3 = null;			
	private ImageView mPenSize4 = null;			
	private ImageView mPenSize5 = null;			
	private ImageView mPenSize6 = null;			
	
	//색상
	private MarkerColorImageView mColor01 = null;
	private MarkerColorImageView mColor02 = null;
	private MarkerColorImageView mColor03 = null;
	private MarkerColorImageView mColor04 = null;
	private MarkerColorImageView mColor05 = null;
	private MarkerColorImageView mColor06 = null;
	private MarkerColorImageView mColor07 = null;
	private MarkerColorImageView mColor08 = null;
	private MarkerColorImageView mColor09 = null;
	private MarkerColorImageView mColor10 = null;
	private MarkerColorImageView mColor11 = null;
	private MarkerColorImageView mColor12 = null;
	
	private final int ADUJUST_MARKER_THICKNESS = 1;

	/**
	 * Values 5, 14, 23, 31, 40 and 50 match the six size presets; any other value, such as one set
	 * from the seek bar, leaves no preset selected.
	 */
	private int mType = PEN_TYPE_PENCLE;
	private int mThickness = 10 ;
	
	/**
	 * Last thickness used by each pen type, restored when that type's button is tapped; the
	 * numbers here are the starting values.
	 */
	private int mInkThickness =31;
	private int mHighlighterThickness =31;
	private int mRulerThickness = 5;
	private int mPencleThickness = 5;
	/**
	 * Current ARGB color; the 0xff alpha byte makes the default fully opaque.
	 */
	private int mColor = 0xffe60f0f;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, or when set through
	 * setTrackingMode; while it is false, seek bar changes are undone.
	 */
	private boolean mTracking = false;
	
	private Context mContext = null;
	
	/**
	 * initResource runs before mContext is assigned, so it uses getContext() and must not read
	 * mContext.
	 */
	public PenDrawOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResource();
		mContext = context;
	}
	public PenDrawOptionsView(Context context) {
		super(context);
		initResource();
		mContext = context;
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			int nValue = msg.what;
			switch(nValue)
			{
			default:
				break; 
			}
		}
	};
	
	/**
	 * findViewById can reach the inflated children only after addView has attached the container,
	 * so the lookups follow it. Swatches one to eleven get solid colors that getColorView later
	 * compares with mColor, while the twelfth gets the picker bitmap.
	 */
	private void initResource(){
		LinearLayout llContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.pendraw_options, null);
		addView(llContainer);
		
		mPreview = (MarkerPreviewImageView) findViewById(R.id.pendraw_preview);
		mPreview.setOnClickListener(mTypeClickListener);
		mPenSeekBar = (SeekBar) findViewById(R.id.pen_drawing_seekbar);
		mPenSeekBar.setOnSeekBarChangeListener(mSeekBarChanged);
		
		CMLog.d("HYOHYUN","mPenSeekBar.getMax() = " + mPenSeekBar.getMax());
	
		mPencleType = (ImageView) findViewById(R.id.pendraw_pencle_type);
		mPencleType.setOnClickListener(mTypeClickListener);
		mPencleType.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mHighlightType = (ImageView) findViewById(R.id.pendraw_straight_type);
		mHighlightType.setOnClickListener(mTypeClickListener);
		mHighlightType.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mbrushType = (ImageView) findViewById(R.id.pendraw_ink_type);
		mbrushType.setOnClickListener(mTypeClickListener);
		mbrushType.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mRulerType = (ImageView) findViewById(R.id.pendraw_highlighter_type);
		mRulerType.setOnClickListener(mTypeClickListener);
		mRulerType.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mPenSize1 = (ImageView) findViewById(R.id.pendraw_size_1);
		mPenSize1.setOnClickListener(mPenSizeClickListener);
		
		mPenSize2 = (ImageView) findViewById(R.id.pendraw_size_2);
		mPenSize2.setOnClickListener(mPenSizeClickListener);
		
		mPenSize3 = (ImageView) findViewById(R.id.pendraw_size_3);
		mPenSize3.setOnClickListener(mPenSizeClickListener);
		
		mPenSize4 = (ImageView) findViewById(R.id.pendraw_size_4);
		mPenSize4.setOnClickListener(mPenSizeClickListener);
		
		mPenSize5 = (ImageView) findViewById(R.id.pendraw_size_5);
		mPenSize5.setOnClickListener(mPenSizeClickListener);
		
		mPenSize6 = (ImageView) findViewById(R.id.pendraw_size_6);
		mPenSize6.setOnClickListener(mPenSizeClickListener);
		
		mColor01 = (MarkerColorImageView) findViewById(R.id.pendraw_color01);
		mColor01.setOnClickListener(mColorClickListener);
		mColor01.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor02 = (MarkerColorImageView) findViewById(R.id.pendraw_color02);
		mColor02.setOnClickListener(mColorClickListener);
		mColor02.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor03 = (MarkerColorImageView) findViewById(R.id.pendraw_color03);
		mColor03.setOnClickListener(mColorClickListener);
		mColor03.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor04 = (MarkerColorImageView) findViewById(R.id.pendraw_color04);
		mColor04.setOnClickListener(mColorClickListener);
		mColor04.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor05 = (MarkerColorImageView) findViewById(R.id.pendraw_color05);
		mColor05.setOnClickListener(mColorClickListener);
		mColor05.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor06 = (MarkerColorImageView) findViewById(R.id.pendraw_color06);
		mColor06.setOnClickListener(mColorClickListener);
		mColor06.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor07 = (MarkerColorImageView) findViewById(R.id.pendraw_color07);
		mColor07.setOnClickListener(mColorClickListener);
		mColor07.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor08 = (MarkerColorImageView) findViewById(R.id.pendraw_color08);
		mColor08.setOnClickListener(mColorClickListener);
		mColor08.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor09 = (MarkerColorImageView) findViewById(R.id.pendraw_color09);
		mColor09.setOnClickListener(mColorClickListener);
		mColor09.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor10 = (MarkerColorImageView) findViewById(R.id.pendraw_color10);
		mColor10.setOnClickListener(mColorClickListener);
		mColor10.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor11 = (MarkerColorImageView) findViewById(R.id.pendraw_color11);
		mColor11.setOnClickListener(mColorClickListener);
		mColor11.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
		mColor12 = (MarkerColorImageView) findViewById(R.id.pendraw_color12);
		mColor12.setOnClickListener(mColorClickListener);
		mColor12.setOnLongClickListener(mPenDrawOptionsLongClickListener);

		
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
	}
	/**
	 * Shows the label tooltip for a type button or swatch beside its parent; returning true
	 * consumes the long press, so the normal click does not also fire.
	 */
	OnLongClickListener mPenDrawOptionsLongClickListener = new OnLongClickListener() {
		
		public boolean onLongClick(View v) {
			
			switch (v.getId()) {
			
			// Type
			case R.id.pendraw_pencle_type:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.dm_draw_pen);
				break;
				
			case R.id.pendraw_ink_type:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.dm_brush);
				break;
				
			case R.id.pendraw_straight_type:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.dm_highlighter);
				break;
				
			case R.id.pendraw_highlighter_type:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.dm_ruller);
				break;
				
			
			//Color
			case R.id.pendraw_color01:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_black);
				break;
				
			case R.id.pendraw_color02:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_red);
				break;
				
			case R.id.pendraw_color03:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_orange);
				break;
				
			case R.id.pendraw_color04:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_green);
				break;
				
			case R.id.pendraw_color05:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_blue);
				break;
				
			case R.id.pendraw_color06:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_violet);
				break;
				
			case R.id.pendraw_color07:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_white);
				break;
				
			case R.id.pendraw_color08:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_dark_red);
				break;
				
			case R.id.pendraw_color09:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_yellow);
				break;
				
			case R.id.pendraw_color10:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_bright_green);
				break;
				
			case R.id.pendraw_color11:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_bright_blue);
				break;
				
			case R.id.pendraw_color12:
				Utils.showToolTipColorBar(mContext, (View)v.getParent(), v, R.string.cm_color_others);
				break;

			default:
				break;
			
			}
			
			return true;
		}
	};
	
	
	/**
	 * Clears all six presets and selects the one equal to mThickness, then saves mThickness for
	 * the current type. Example: highlighter with thickness 23 selects mPenSize3 and sets
	 * mHighlighterThickness to 23; with 24 no preset is selected, but 24 is still saved.
	 */
	private void initPenSize(){
		
		mPenSize1.setSelected(false);
		mPenSize2.setSelected(false);
		mPenSize3.setSelected(false);
		mPenSize4.setSelected(false);
		mPenSize5.setSelected(false);
		mPenSize6.setSelected(false);
		
		switch(mThickness){
		case 5:	mPenSize1.setSelected(true); break;
		case 14: mPenSize2.setSelected(true); break;
		case 23: mPenSize3.setSelected(true); break;
		case 31: mPenSize4.setSelected(true); break;
		case 40: mPenSize5.setSelected(true); break;
		case 50: mPenSize6.setSelected(true); break;
		}
		switch(mType)
		{
		case PEN_TYPE_PENCLE:
			mPencleThickness = mThickness;
			break;
		case PEN_TYPE_HIGHLIGHTER:
			mHighlighterThickness = mThickness;
			break;
		case PEN_TYPE_INK:
			mInkThickness = mThickness;
			break;
		case PEN_TYPE_RULER:
			mRulerThickness = mThickness;
			break;
		}
	}
	
	/**
	 * Order matters here: setOtherColor must set mColor before getColorView compares against it,
	 * and mThickness must be assigned before setProgress so that the seek bar listener does not
	 * reset the bar to an older value. The preview alpha starts at 255 and only the highlighter
	 * case lowers it to 127.
	 */
	public void initOptions(int type, int thickness, int color) {
		mType = type;
		
		mThickness = thickness;
		
		setOtherColor(color);
		
		mPreview.setThickness(mThickness);
		
		mPreview.setColor(mColor);
		
		mPreview.setTransparency(255);
		
		mPenSeekBar.setProgress(mThickness);
		
		//Colors
		View v = getColorView();
		// Null when the color matches none of the swatches, as with a custom color; then no swatch
		// is highlighted.
		if(v != null)
			v.setSelected(true);
		
		switch(mType)
		{
		case PEN_TYPE_PENCLE:
			mPencleType.setSelected(true);
			break;
		case PEN_TYPE_HIGHLIGHTER:
			mHighlightType.setSelected(true);
			mPreview.setPenStyle(PEN_TYPE_HIGHLIGHTER);
			mPreview.setTransparency(127);
			break;
		case PEN_TYPE_INK:
			mbrushType.setSelected(true);
			mPreview.setPenStyle(PEN_TYPE_INK);
			break;
		
		case PEN_TYPE_RULER:
			mRulerType.setSelected(true);
			mPreview.setPenStyle(PEN_TYPE_RULER);
			break;
		
		default:
			break;
		}
		
		// Runs last so the type's remembered thickness takes the value passed in.
		initPenSize();
	}

	// getter/setter
	public int getType() { return mType; }
	
	public int getThickness() { return mThickness; }
	
	public int getColor() { return mColor; }
	/**
	 * Always 255, whatever the pen type.
	 */
	public int getTransparency() { return PEN_TRANSPARENCY;
		}
	
	/**
	 * Checks swatches in order from 01 to 12 and returns the first whose color equals mColor, so
	 * if two swatches share a color the earlier one wins; returns null if none match.
	 */
	private MarkerColorImageView getColorView() {

		if(mColor == mColor01.getColor())		return mColor01;
		else if(mColor == mColor02.getColor())	return mColor02;
		else if(mColor == mColor03.getColor())	return mColor03;
		else if(mColor == mColor04.getColor())	return mColor04;
		else if(mColor == mColor05.getColor())	return mColor05;
		else if(mColor == mColor06.getColor())	return mColor06;
		else if(mColor == mColor07.getColor())	return mColor07;
		else if(mColor == mColor08.getColor())	return mColor08;
		else if(mColor == mColor09.getColor())	return mColor09;
		else if(mColor == mColor10.getColor())	return mColor10;
		else if(mColor == mColor11.getColor())	return mColor11;
		else if(mColor == mColor12.getColor())	return mColor12;
		return null;
	}	

	/**
	 * Maps each preset view to its thickness, from 5 up to 50.
	 */
	private View.OnClickListener mPenSizeClickListener =  new View.OnClickListener() {

		public void onClick(View v) {
			if(v == mPenSize1) 			setThickness( 5 );
			else if(v == mPenSize2)		setThickness( 14 );
			else if(v == mPenSize3)		setThickness( 23 );
			else if(v == mPenSize4)		setThickness( 31 );
			else if(v == mPenSize5)		setThickness( 40 );
			else if(v == mPenSize6)		setThickness( 50 );
		}
	};	

	/**
	 * Set marker thickness.
	 * @param nSize	Thickness
	 */
	private void setThickness(int nSize)
	{
		// mThickness is assigned before setProgress because, when not tracking, onProgressChanged
		// sets the bar back to mThickness. Example: tapping preset three at thickness 5 sets
		// mThickness to 23 first, so the listener's reset keeps 23. initPenSize then updates the
		// preset highlights and the type's saved value.
		mPreview.setThickness(nSize);
		mThickness = nSize;
		mPenSeekBar.setProgress(nSize);
		initPenSize();
	}	

	/**
	 * Set selected color as ARGB format.
	 * @param color
	 */
	public void setOtherColor(int color) {
		mColor = color;
		mPreview.setColor(mColor);
		
		mColor01.setSelected(false);
		mColor02.setSelected(false);
		mColor03.setSelected(false);
		mColor04.setSelected(false);
		mColor05.setSelected(false);
		mColor06.setSelected(false);
		mColor07.setSelected(false);
		mColor08.setSelected(false);
		mColor09.setSelected(false);
		mColor10.setSelected(false);
		mColor11.setSelected(false);
	}
	
	/**
	 * getColorView runs before mColor changes, so it finds the swatch that was selected before
	 * this tap.
	 */
	private View.OnClickListener mColorClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			View prevColor = getColorView();
			
			if(prevColor != null) {
				prevColor.setSelected(false);
			}

			// The picker path sends message 58 to the host, then starts ColorPickerActivity with
			// color type 1, the current color and request code 21; mColor stays unchanged here.
			// The casts require the host to be an EvBaseEditorActivity.
			if(v.getId() == R.id.pendraw_color12) {
				
				((EvBaseEditorActivity)getContext()).ActivityMsgProc(58, 0, 0, 0, 0, 0);

				Intent colorPicker = new Intent(getContext(), ColorPickerActivity.class);
				// 색상 타입
				colorPicker.putExtra("color_type", 1);
				// color value
				colorPicker.putExtra("color_value", mColor);
				((EvBaseEditorActivity)getContext()).startActivityForResult(colorPicker, 21);

				v.setSelected(true);
			} else {	
				// A preset swatch takes over from the picker swatch, and its stored color becomes
				// the current color.
				mColor12.setSelected(false);

				// change color
				v.setSelected(true);
				
				mColor = ((MarkerColorImageView)v).getColor();
				mPreview.setColor(mColor);
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener mSeekBarChanged = new SeekBar.OnSeekBarChangeListener() {
		
		// While mTracking is false, any change, including one made by setProgress in code, is
		// reset to mThickness. While dragging, the progress becomes the thickness. Example:
		// dragging to 31 selects mPenSize4 and saves 31 for the current type.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			CMLog.d("HYOHYUN","onProgressChanged =" + progress);
			if(!mTracking){
				mPenSeekBar.setProgress(mThickness);
			}else{
				mPreview.setThickness(mPenSeekBar.getProgress());
				mThickness = mPenSeekBar.getProgress(); 
				initPenSize();
			}
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			mTracking = true;
			CMLog.d("HYOHYUN","onStartTrackingTouch");
		}
		
		public void onStopTrackingTouch(SeekBar seekBar) {
			mTracking = false;
			CMLog.d("HYOHYUN","onStopTrackingTouch");
		}
	};	
	
	/**
	 * Moves the bar one step while staying within 1 to 50 and updates the preview; mThickness
	 * changes only through onProgressChanged, which follows the tracking rule above.
	 */
	View.OnClickListener mSizeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == R.id.pen_drawing_prev)
			{
				if(mPenSeekBar.getProgress() > 1)
				{
					mPenSeekBar.setProgress(mPenSeekBar.getProgress()-1);
					mPreview.setThickness(mPenSeekBar.getProgress());
				}				
			}
			else if(v.getId() == R.id.pen_drawing_next)
			{
				if(mPenSeekBar.getProgress() < 50)
				{
					mPenSeekBar.setProgress(mPenSeekBar.getProgress()+1);
					mPreview.setThickness(mPenSeekBar.getProgress());
				}	
			}
		}
	}; 
	
	/**
	 * Selects only the tapped type, sets the preview style and alpha (127 for the highlighter, 255
	 * otherwise), then restores that type's saved thickness through setThickness, which saves it
	 * again through initPenSize.
	 */
	private View.OnClickListener mTypeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v == mPencleType) {
				mPencleType.setSelected(true);
				mHighlightType.setSelected(false);
				mbrushType.setSelected(false);
				mRulerType.setSelected(false);
				mType = PEN_TYPE_PENCLE;
				mPreview.setPenStyle(PEN_TYPE_PENCLE);
				mPreview.setTransparency(255);
				setThickness(mPencleThickness);
			} else if(v == mHighlightType) {
				mHighlightType.setSelected(true);
				mPencleType.setSelected(false);
				mbrushType.setSelected(false);
				mRulerType.setSelected(false);
				mType = PEN_TYPE_HIGHLIGHTER;
				mPreview.setPenStyle(PEN_TYPE_HIGHLIGHTER);
				mPreview.setTransparency(127);
				setThickness(mHighlighterThickness);
			} else if(v == mbrushType) {
				mbrushType.setSelected(true);
				mPencleType.setSelected(false);
				mHighlightType.setSelected(false);
				mRulerType.setSelected(false);
				mType = PEN_TYPE_INK;
				mPreview.setTransparency(255);
				mPreview.setPenStyle(PEN_TYPE_INK);
				setThickness(mInkThickness);
			}
			else if(v == mRulerType){
				mRulerType.setSelected(true);
				mPencleType.setSelected(false);
				mHighlightType.setSelected(false);
				mbrushType.setSelected(false);				
				mType = PEN_TYPE_RULER;
				mPreview.setTransparency(255);
				mPreview.setPenStyle(PEN_TYPE_RULER);
				setThickness(mRulerThickness);
			}
		}
	};
	
	/**
	 * changeHeight runs on every call. Registering and removing the observer happens only when the
	 * context is an EvBaseViewerActivity with a non-null notifier.
	 */
	@RemotableViewMethod
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		changeHeight();
		if( visibility == VISIBLE )
		{
			if( mContext != null && mContext instanceof EvBaseViewerActivity)
			{
				EvBaseViewerActivity evBaseViewerActivity = (EvBaseViewerActivity)mContext;
				if(evBaseViewerActivity.mConfigurationChangeNotifier != null)
				{
					((EvBaseViewerActivity)mContext).mConfigurationChangeNotifier.registerObserver(this);
				}
			}
		}
		else if( visibility == INVISIBLE || visibility == GONE )
		{
			if( mContext != null && mContext instanceof EvBaseViewerActivity)
			{
				EvBaseViewerActivity evBaseViewerActivity = (EvBaseViewerActivity)mContext;
					if(evBaseViewerActivity.mConfigurationChangeNotifier != null)
					{
						((EvBaseViewerActivity)mContext).mConfigurationChangeNotifier.removeObserver(this);
					}
			}
		}
	}

	/**
	 * Acts only while visible, asking the viewer activity to rerun free draw mode 1.
	 */
	public void onConfigurationChanged(Configuration config) {
		if(getVisibility() == View.VISIBLE && mContext != null && mContext instanceof EvBaseViewerActivity)
	    	 ((EvBaseViewerActivity)mContext).onChangeFreeDrawMode(1);
	}
	
	/**
	 * Sets the preview height from the pendraw_preview_h dimension in both orientations. mContext
	 * is cast to EvBaseViewerActivity, so a non-null context must be one.
	 */
	private void changeHeight(){
		if( mContext != null ){
			EvBaseViewerActivity evBaseViewerActivity = (EvBaseViewerActivity)mContext;
			if (evBaseViewerActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {	
				int height = evBaseViewerActivity.getResources().getDimensionPixelSize(R.dimen.pendraw_preview_h);
				LayoutParams layoutparmas = (LayoutParams)mPreview.getLayoutParams();
				layoutparmas.height = height;
				mPreview.setLayoutParams(layoutparmas);
			}else{
				int height = evBaseViewerActivity.getResources().getDimensionPixelSize(R.dimen.pendraw_preview_h);
				LayoutParams layoutparmas = (LayoutParams)mPreview.getLayoutParams();
				layoutparmas.height = height;
				mPreview.setLayoutParams(layoutparmas);
			}
		}
	}
	/**
	 * Lets callers read or force the flag that decides whether seek bar changes are kept.
	 */
	public boolean getTrackingMode(){
		return mTracking;
	}
	
	public void setTrackingMode(boolean isTracking){
		mTracking = isTracking;
	}
	
	/**
	 * No-op Dialogable methods; isShowing always reports false.
	 */
	@Override
	public void show(Object... params) {
	}
	@Override
	public void dismiss() {
	}
	@Override
	public void cancel() {
	}
	@Override
	public boolean isShowing() {
		return false;
	}
	@Override
	public void onPause() {
		
	}
	@Override
	public void onResume() {
		
	}
	@Override
	public void onLocaleChanged() {
	}
}
