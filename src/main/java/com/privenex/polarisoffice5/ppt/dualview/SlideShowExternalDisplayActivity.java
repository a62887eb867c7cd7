/*
 * Runs a slide show on the device screen and mirrors it to an external display sized from the
 * launching intent's WIDTH and HEIGHT extras, with slide, laser-pointer, marker and eraser modes
 * chosen from an on-screen toolbar. onChangeMode is the one switch for tool state: it stores the
 * mode, hands it to the gesture processor and applies a SlideShowStatus row to the toolbar. The
 * shared engine interface draws the pages; it calls back into GetBitmap/OnDrawBitmap for the local
 * surface and OnPptSlideShowGetBitmap/OnPptSlideShowDrawBitmap for the external surface. The show
 * closes through onFinish, which hands pointer and marker settings back in the result intent, on
 * back press, on the close broadcast, or when an HDMI or Wi-Fi display reports a disconnect.
 */
package com.privenex.polarisoffice5.ppt.dualview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;
import com.privenex.polarisoffice5.common.marker.MarkerModeImageView;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisoffice5.ppt.SlideShowSurfaceView;
import com.privenex.polarisviewer5.R;

/**
 * Registered with the engine both as the viewer listener and as the PPT editor listener, so the
 * engine calls the bitmap and load callbacks at the end of this class; the bodies left empty
 * ignore those events.
 */
public class SlideShowExternalDisplayActivity extends BaseActivity implements EvListener.ViewerListener,
																			  EvListener.PptEditorListener,
																			  E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE,
																			  EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType {

	/**
	 * Only one of these two actions is added to the display receiver's filter, chosen by the
	 * HDMI_RESOLUTION or WIFIDISPLAY_RESOLUTION extra.
	 */
	private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
	private static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";

	/**
	 * Shared engine from EvInterface.getInterface(); onChangeMarker fetches it again if it is
	 * still null.
	 */
	private EvInterface mEvInterface = null;
	private SlideShowExternalDisplayGestureProc mGestureProc = null;
	private SlideShowExternalSurfaceView mSlideExternalImage = null;
	private SlideShowSurfaceView mSlideImage = null;
	private PointerDrawView mPointerDraw = null;
	private ImageView mPrevPage = null, mNextPage = null;
	private LinearLayout mModeOption = null;
	private ImageView mSlideMode = null, mPointerMode = null, mMarkerMode = null;
	private LinearLayout mPointerOption = null;
	private MarkerColorImageView mPointerColor01 = null, mPointerColor02 = null,
								mPointerColor03 = null, mPointerColor04 = null,
								mPointerColor05 = null;
	private MarkerOptionsView mMarkerOption = null;
	private MarkerModeImageView mShowMode = null;
	private ImageView mSettings = null, mEraserAllMode = null,
								mEraserMode = null,
						  		mControllerFirst = null, mControllerLast = null, mControllerTVOut = null,
						  		mNoteMode = null;
	private LinearLayout mNote = null;
	private EditText mNoteEditText = null;
	private AlertDialog mConformMsgPopup = null;
	
	/**
	 * Must equal one of the five swatch colors, because onGetPointerColor and onChangeShowMode
	 * find the swatch only by exact color match.
	 */
	private int mPointerColor = 0;
	/**
	 * Starts at NONE_MODE so that the first onChangeMode(SLIDE_MODE) call in onCreate gets past
	 * the same-mode guard.
	 */
	private int mSlideShowMode = SlideShowMode.NONE_MODE;
	private int mPageNum = 0;
	/**
	 * Page the show opens on, from the START_PAGE_NUM extra (default 0); passed to ISlideShow.
	 */
	private int mSlideShowStartPage = 0;
	private String mNoteString = null;
	private String mFilePath = null;
	private boolean mbPPSFile = false;			// PPS 파일 유무
	/**
	 * Becomes true only once ISlideShow is called; until then GetBitmap returns null and
	 * OnDrawBitmap draws nothing.
	 */
	private boolean mbSlideShow = false;
	/**
	 * Flipped by the TV-out button; onResume reconnects the external surface only while this is
	 * false, so a user pause survives a trip to the background.
	 */
	private boolean mbPauseTVOut = false;		// 외부 디스플레이 연결 중지 유무
	
	/**
	 * Posted from OnTotalLoadComplete for PPS files; the handler then starts the show at the real
	 * display size.
	 */
	public static final int MSG_START_SLIDE_SHOW = 1;
	/**
	 * Posted after every page move and at the end of onCreate so the note text follows the
	 * engine's current page.
	 */
	public static final int MSG_UPDATE_SLIDE_NOTE = 2;
	
	/**
	 * Listens for the close action registered in onCreate and ends the show through onFinish;
	 * unregistered in onDestroy.
	 */
	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter m_oCloseFilter = null;
	
	/**
	 * Tool states held in mSlideShowMode. The two OPTION modes open the settings panel of their
	 * base mode, and SELECT_MODE shows the mode picker, marking the previous mode's button as
	 * selected.
	 */
	public class SlideShowMode {
		public static final int NONE_MODE = 0;
		public static final int SLIDE_MODE = 1;
		public static final int POINTER_MODE = 2;
		public static final int POINTER_OPTION_MODE = 3;
		public static final int MARKER_MODE = 4;
		public static final int MARKER_OPTION_MODE = 5;
		public static final int ERASER_MODE = 6;
		public static final int SELECT_MODE = 7;
	}
	
	/**
	 * Each row holds seven visibilities read by onChangeMode: 0 mode icon, 1 settings, 2
	 * eraser-all and eraser, 3 prev/next page, 4 mode picker, 5 pointer options, 6 marker options.
	 * For example, MARKER_OPTION_STATUS shows the icon, settings, erasers, paging and the marker
	 * panel, and hides the picker and pointer panel.
	 */
	public static class SlideShowStatus {
		public static final int SLIDE_STATUS[] = {
			View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
		public static final int POINTER_STATUS[] = {
			View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		public static final int POINTER_OPTION_STATUS[] = {
			View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
		public static final int MARKER_STATUS[] = {
			View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		public static final int MARKER_OPTION_STATUS[] = {
			View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
		public static final int ERASER_STATUS[] = {
			View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		public static final int SELECT_STATUS[] = {
			View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
	}

	/**
	 * Steps run in this order: engine listener, view lookup, gesture processor, close receiver,
	 * option panels, first mode, external view size, display receiver, then the PPS-only file
	 * open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Keeps the device screen on for the whole show.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.slide_show_external_display);
		
		mEvInterface = EvInterface.getInterface();
		// Passes this activity in the viewer and PPT editor listener slots; onResume makes the
		// same call again.
		if(mEvInterface != null)
			mEvInterface.ISetListener(this, null, null, this, null, null);
		
		mSlideExternalImage = (SlideShowExternalSurfaceView)findViewById(R.id.slide_show_external_image);
		mSlideImage = (SlideShowSurfaceView)findViewById(R.id.slide_show_image);
		mPointerDraw = (PointerDrawView)findViewById(R.id.slide_show_pointer_draw);
		mPrevPage = (ImageView)findViewById(R.id.slide_show_page_prev);
		mNextPage = (ImageView)findViewById(R.id.slide_show_page_next);
		mModeOption = (LinearLayout)findViewById(R.id.slide_show_mode_option);
		mSlideMode = (ImageView)findViewById(R.id.slide_show_mode_slide);
		mPointerMode = (ImageView)findViewById(R.id.slide_show_mode_pointer);
		mMarkerMode = (ImageView)findViewById(R.id.slide_show_mode_marker);
		mControllerFirst = (ImageView)findViewById(R.id.slide_show_controller_first);
		mControllerLast = (ImageView)findViewById(R.id.slide_show_controller_last);
		mControllerTVOut = (ImageView)findViewById(R.id.slide_show_controller_tvout);
		mNoteMode = (ImageView)findViewById(R.id.slide_show_note_close);	// open & close
		mSettings = (ImageView)findViewById(R.id.slide_show_settings);
		mShowMode = (MarkerModeImageView)findViewById(R.id.slide_show_mode);
		mEraserAllMode = (ImageView)findViewById(R.id.slide_show_eraserall);
		mEraserMode = (ImageView)findViewById(R.id.slide_show_eraser);
		mNote = (LinearLayout) findViewById(R.id.slide_show_note);
		mNoteEditText = (EditText) findViewById(R.id.slide_show_note_edittext);
		
		// Created before onChangeMode at the end of setup, because onChangeMode pushes every new
		// mode into it.
		mGestureProc = new SlideShowExternalDisplayGestureProc(this, mSlideShowGestureProcListener, mSlideImage, mPointerDraw, mSlideExternalImage);
		
		if(mEvInterface != null && mSlideImage != null) {
			mSlideImage.setEvInterface(mEvInterface);
			mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		}
		
		Intent intent = getIntent();
		Bundle bundle =  getIntent().getExtras();
		// Throws if the intent carries no extras, since the bundle is used unchecked here and in
		// the option initializers.
		mSlideShowStartPage = bundle.getInt("START_PAGE_NUM", 0);
		
		// Close Action 획득을 위한 등록
		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);
		
		// Both panels must be initialized before onChangeMode, which reads mPointerColor, the
		// swatch colors and mMarkerOption.
		onInitPointerOption();
		onInitMarkerOption();
		onChangeMode(SlideShowMode.SLIDE_MODE);
		
		// 해상도 맞추기(가로)
		ViewGroup.LayoutParams lp = mSlideExternalImage.getLayoutParams();
		// Sizes the external surface to the resolution sent by the caller; a missing extra gives
		// 0.
		lp.width = bundle.getInt("WIDTH", 0);
		lp.height = bundle.getInt("HEIGHT", 0);
		if(mEvInterface != null && mSlideExternalImage != null)
		{
			mSlideExternalImage.setLayoutParams(lp);
			mSlideExternalImage.setEvInterface(mEvInterface);
			// Connected means the external surface accepts drawing; onPause, onResume and the
			// TV-out button toggle it later.
			mSlideExternalImage.setConnected(true);
		}

		// 디스플레이 등록
		IntentFilter filter = new IntentFilter();
		// The receiver is registered even when neither flag is set and the filter is empty, so the
		// unconditional unregister in onDestroy always has a matching registration.
		if (bundle.getBoolean("HDMI_RESOLUTION"))
		{
			filter.addAction(ACTION_HDMI_PLUGGED);
		}
		else if (bundle.getBoolean("WIFIDISPLAY_RESOLUTION"))
		{
			filter.addAction(ACTION_WIFI_DISPLAY);
		}
		registerReceiver(mBroadcastReceiver, filter);
		
		// 리얼 해상도 얻기
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		
		// PPS 의 경우
		mbPPSFile = intent.getBooleanExtra("key_pps_file", false);
		// A PPS file is not already open in the engine, so this activity opens it itself. The
		// pointer button takes the marker button's size and the right-edge background because the
		// marker button is hidden.
		if( mbPPSFile )
		{
			ViewGroup.LayoutParams pointerModeParams = mPointerMode.getLayoutParams();
			ViewGroup.LayoutParams markerModeParams = mMarkerMode.getLayoutParams();
			pointerModeParams.width = markerModeParams.width;
			pointerModeParams.height = markerModeParams.height;
			mPointerMode.setLayoutParams(pointerModeParams);
			mPointerMode.setBackgroundResource(R.drawable.slideshow_mode_select_right_selector);
			mMarkerMode.setVisibility(View.GONE);	// 필요 없음.
			
			int nCurrentLang = Utils.getCurrentLocaleType(this.getResources());
			mFilePath = intent.getStringExtra("key_pps_file_path");
			
			// path 설정
			String strTempPath = null;
			// Temp directory fallback chain: custom temp path if configured, then a named app
			// directory, then the default temp path, and finally the SD root if every
			// makeDirectory call returns null.
			if(!CMModelDefine.CUSTOM_TEMP_PATH.isEmpty()) {
				strTempPath = FileUtils.makeDirectory(CMModelDefine.CUSTOM_TEMP_PATH, true, this);
			}
			
			if(strTempPath == null) {
				strTempPath = FileUtils.makeDirectory("polarisTemp", false, this);
				if(strTempPath == null) {
					strTempPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, true, this);
					if(strTempPath == null) {
						strTempPath = CMDefine.OfficeDefaultPath.SDROOT_PATH;
					}
				}
			}
			strTempPath = FileUtils.addPathDelemeter(strTempPath);
			
			// Bookmark path
			String strBookmarkPath = null;
			if(!"".isEmpty()) {
				strBookmarkPath = FileUtils.makeDirectory("", true, this);
			}
			
			// The bookmark directory uses the same fallback order as the temp directory and ends
			// at the SD root.
			if(strBookmarkPath == null) {
				strBookmarkPath = FileUtils.makeDirectory("polarisBookmark", false, this);
				if(strBookmarkPath == null) {
					strBookmarkPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.BOOKMARK_PATH, true, this);
					if(strBookmarkPath == null) {
						strBookmarkPath = CMDefine.OfficeDefaultPath.SDROOT_PATH;
					}
				}
			}
			strBookmarkPath = FileUtils.addPathDelemeter(strBookmarkPath);
			
			if(mEvInterface != null) {
				// A native handle is created only when none exists (0); it is then installed as
				// the active handle, and onResume installs it again for PPS files.
				if(mEvInterface.getNativeInterfaceHandle() == 0) {
					mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
					mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
				}
				
				// The engine is initialized and the file opened at the default display's size;
				// OnTotalLoadComplete then posts MSG_START_SLIDE_SHOW to begin the show.
				mEvInterface.IInitialize(display.getWidth(), display.getHeight());
				mEvInterface.IOpen(mFilePath, display.getWidth(), display.getHeight(), 32, nCurrentLang, 1, strTempPath, strBookmarkPath);
			}
		}
		// Goes through the handler, so the note is read after onCreate returns rather than during
		// view setup.
		mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);
	}
	/**
	 * Binds the five pointer swatches to their resource colors, then restores the last pointer
	 * color from POINTER_COLOR (default color01) and marks the matching swatch as selected.
	 */
	private void onInitPointerOption() {

		mPointerOption = (LinearLayout)findViewById(R.id.slide_show_pointer_option);
		mPointerColor01 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color01);
		mPointerColor02 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color02);
		mPointerColor03 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color03);
		mPointerColor04 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color04);
		mPointerColor05 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color05);
		mPointerColor01.initResource(this.getResources().getColor(R.color.slideshow_pointer_color01));
		mPointerColor02.initResource(this.getResources().getColor(R.color.slideshow_pointer_color02));
		mPointerColor03.initResource(this.getResources().getColor(R.color.slideshow_pointer_color03));
		mPointerColor04.initResource(this.getResources().getColor(R.color.slideshow_pointer_color04));
		mPointerColor05.initResource(this.getResources().getColor(R.color.slideshow_pointer_color05));
	
		Bundle bundle = getIntent().getExtras();
		mPointerColor = bundle.getInt("POINTER_COLOR",
							this.getResources().getColor(R.color.slideshow_pointer_color01));
		this.onGetPointerColor().setSelected(true);
	}
	
	/**
	 * Restores marker type, thickness and color from the intent, with defaults of type 0,
	 * thickness 10 and marker_color01.
	 */
	private void onInitMarkerOption() {

		mMarkerOption = (MarkerOptionsView)findViewById(R.id.slide_show_marker_option);
		
		Bundle bundle = getIntent().getExtras();
		int nType = bundle.getInt("MARKER_TYPE", 0);
		int nThickness = bundle.getInt("MARKER_THICKNESS", 10);
		int nColor = bundle.getInt("MARKER_COLOR",
								   this.getResources().getColor(R.color.marker_color01));
		mMarkerOption.initOptions(nType, nThickness, nColor);
	}
	/**
	 * Compares mPointerColor with each swatch in order and returns the first match, or null when
	 * no swatch has that color.
	 */
	private MarkerColorImageView onGetPointerColor() {

		MarkerColorImageView oColorImageView = null;
		if(mPointerColor == mPointerColor01.getColor()) {
			oColorImageView = mPointerColor01;
		} else if(mPointerColor == mPointerColor02.getColor()) {
			oColorImageView = mPointerColor02;
		} else if(mPointerColor == mPointerColor03.getColor()) {
			oColorImageView = mPointerColor03;
		} else if(mPointerColor == mPointerColor04.getColor()) {
			oColorImageView = mPointerColor04;
		} else if(mPointerColor == mPointerColor05.getColor()) {
			oColorImageView = mPointerColor05;
		}
		return oColorImageView;
	}
	/**
	 * Changes only the mode icon. Pointer modes choose one drawable per swatch color, and marker
	 * and eraser modes tint it with the marker color, using the pen drawable for type 0 and the
	 * highlighter drawable otherwise. SELECT_MODE and NONE_MODE leave the icon showing the
	 * previous mode.
	 */
	private void onChangeShowMode(int nMode) {

		switch( nMode )
		{
			case SlideShowMode.SLIDE_MODE:
				mShowMode.setMarker(false);
				mShowMode.setBackgroundResource(R.drawable.slide_ico_slide_normal);
				break;
			case SlideShowMode.POINTER_MODE:
			case SlideShowMode.POINTER_OPTION_MODE:
				mShowMode.setMarker(false);
				if( mPointerColor == mPointerColor01.getColor() )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_red_selector);
				else if( mPointerColor == mPointerColor02.getColor() )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_yellow_selector);
				else if( mPointerColor == mPointerColor03.getColor() )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_green_selector);
				else if( mPointerColor == mPointerColor04.getColor() )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_blue_selector);
				else if( mPointerColor == mPointerColor05.getColor() )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pointer_purple_selector);
				break;
			case SlideShowMode.MARKER_MODE:
			case SlideShowMode.MARKER_OPTION_MODE:
			case SlideShowMode.ERASER_MODE:
				mShowMode.setMarker(true);
				mShowMode.setColor(mMarkerOption.getColor());
				mShowMode.setBackgroundDrawable(null);
				if( mMarkerOption.getType() == 0 )
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_pen_selector);
				else
					mShowMode.setBackgroundResource(R.drawable.slideshow_mode_highlighter_selector);
				break;
		}
	}
	/**
	 * Converts the panel thickness to engine pen size with integer math: 10 gives 72, 5 gives 36
	 * and 3 gives 21 (216/10 truncated). It then turns the pen on and applies size, color and
	 * transparency.
	 */
	private void onChangeMarker() {

		int nThickness = mMarkerOption.getThickness() * 72 / 10;
		if(mEvInterface == null) {
			mEvInterface = EvInterface.getInterface();
		}
		
		if(mEvInterface != null) {
			// 펜 on
			mEvInterface.ISetPenMode(1, false);
			// 펜 속성 변경
			mEvInterface.ISetPenSize(nThickness);
			mEvInterface.ISetPenColor(mMarkerOption.getColor());
			mEvInterface.ISetPenTransparency(mMarkerOption.getTransparency());
		}
	}
	/**
	 * A repeated mode is ignored. Settings and eraser selection are reset so only the new mode can
	 * set them again, and rows not matched below fall back to SLIDE_STATUS.
	 */
	private void onChangeMode(int nNewMode) {

		if( mSlideShowMode == nNewMode )
			return;
		mSettings.setSelected(false);
		mEraserMode.setSelected(false);
		onChangeShowMode(nNewMode);
		
		int nStatus[] = SlideShowStatus.SLIDE_STATUS;
		switch( nNewMode )
		{
			case SlideShowMode.POINTER_MODE:
				nStatus = SlideShowStatus.POINTER_STATUS;
				mPointerDraw.setColor(mPointerColor);
				mSlideExternalImage.setColor(mPointerColor);
				break;
			case SlideShowMode.POINTER_OPTION_MODE:
				nStatus = SlideShowStatus.POINTER_OPTION_STATUS;
				mSettings.setSelected(true);
				break;
			case SlideShowMode.MARKER_MODE:
				nStatus = SlideShowStatus.MARKER_STATUS;
				onChangeMarker();
				break;
			case SlideShowMode.MARKER_OPTION_MODE:
				nStatus = SlideShowStatus.MARKER_OPTION_STATUS;
				mSettings.setSelected(true);
				break;
			case SlideShowMode.ERASER_MODE:
				nStatus = SlideShowStatus.ERASER_STATUS;
				mEraserMode.setSelected(true);
				// 지우개 펜 모드
				mEvInterface.ISetPenMode(eEV_PEN_MODE_ERASER, false);
				break;
			// Marks the button of the mode being left, which is read before mSlideShowMode is
			// overwritten below; onBackPressed uses these selections to return. Eraser mode maps
			// to the marker button.
			case SlideShowMode.SELECT_MODE:
				nStatus = SlideShowStatus.SELECT_STATUS;
				mSlideMode.setSelected(false);
				mPointerMode.setSelected(false);
				mMarkerMode.setSelected(false);
				
				if( mSlideShowMode == SlideShowMode.SLIDE_MODE ) {
					mSlideMode.setSelected(true);
				} else if( mSlideShowMode == SlideShowMode.POINTER_MODE ) {
					mPointerMode.setSelected(true);
				} else if( mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE ) {
					mMarkerMode.setSelected(true);
				}
				break;
		}
		// Stored only after the switch, so the SELECT_MODE case above still sees the previous
		// mode.
		mSlideShowMode = nNewMode;
		mGestureProc.setSlideShowMode(mSlideShowMode);
		
		// Index 2 drives both eraser buttons and index 3 both page buttons.
		mShowMode.setVisibility(nStatus[0]);
		mSettings.setVisibility(nStatus[1]);
		mEraserAllMode.setVisibility(nStatus[2]);
		mEraserMode.setVisibility(nStatus[2]);
		mPrevPage.setVisibility(nStatus[3]);
		mNextPage.setVisibility(nStatus[3]);
		mModeOption.setVisibility(nStatus[4]);
		mPointerOption.setVisibility(nStatus[5]);
		mMarkerOption.setVisibility(nStatus[6]);
		
		// The pointer overlay and the external pointer are shown only in the pointer modes.
		// SELECT_MODE leaves them as they were, so opening the picker keeps the current strokes
		// visible.
		if( mSlideShowMode == SlideShowMode.POINTER_MODE || mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE )
		{
			mPointerDraw.setVisibility(View.VISIBLE);
			mSlideExternalImage.setPointerMode(true);
		}
		else
		{
			if( mSlideShowMode != SlideShowMode.SELECT_MODE )
			{
				mPointerDraw.setVisibility(View.GONE);
				mSlideExternalImage.setPointerMode(false);
			}
		}
	}
	/**
	 * @brief 슬라이드쇼 모드
	 * @param v
	 */
	public void onClickMode(View v) {

		// The settings button goes from POINTER to POINTER_OPTION, from MARKER to MARKER_OPTION,
		// and from ERASER back to MARKER; in other modes it does nothing.
		if( v == mShowMode ) { 				onChangeMode(SlideShowMode.SELECT_MODE); }
		else if( v == mSettings ) {			if( mSlideShowMode == SlideShowMode.POINTER_MODE )
												onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
											else if( mSlideShowMode == SlideShowMode.MARKER_MODE )
												onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
											else if( mSlideShowMode == SlideShowMode.ERASER_MODE )
												onChangeMode(SlideShowMode.MARKER_MODE); }
		else if( v == mEraserMode ) {		onChangeMode(SlideShowMode.ERASER_MODE); }
		else if( v == mSlideMode ) {		onChangeMode(SlideShowMode.SLIDE_MODE); }
		else if( v == mPointerMode ) {		onChangeMode(SlideShowMode.POINTER_MODE); }
		else if( v == mMarkerMode ) {		onChangeMode(SlideShowMode.MARKER_MODE); }
	}

	/**
	 * @brief 이레이저 옵션
	 * @param v
	 */
	public void onClickEraserAll(View v) {
		// 펜 데이터 전체 지우기
		mEvInterface.ISetClearAllPen();
	}

	/**
	 * @brief 이전, 다음 페이지 클릭
	 * @param v
	 */
	public void onClickPage(View v) {
		// After a page move in plain POINTER_MODE, the laser strokes are cleared on both screens;
		// marker pen data is handled by the engine and is not touched here.
		if( v == mPrevPage )
			slideShowPlay(eEV_SLIDESHOW_PLAY_PREV);	// 이전
		else if( v == mNextPage )
			slideShowPlay(eEV_SLIDESHOW_PLAY_NEXT);	// 다음
		
		// Pointer 옵션일 때 화면 이동 시 그려진 선들 삭제
		if( mSlideShowMode == SlideShowMode.POINTER_MODE ) {
			mPointerDraw.onClear();
			mSlideExternalImage.onClear();
		}
	}

	/**
	 * @brief 포인터 옵션 - 컬러 클릭
	 * @param v
	 */
	public void onClickColor(View v) {

		// The old swatch is fetched before mPointerColor changes, because the lookup matches by
		// the current color. Swatches are visible only in POINTER_OPTION_MODE, so the switch to
		// POINTER_MODE is not skipped and pushes the new color to both pointer views.
		View oView = this.onGetPointerColor();
		mPointerColor = ((MarkerColorImageView)v).getColor();
		this.onChangeMode(SlideShowMode.POINTER_MODE);
		oView.setSelected(false);
		v.setSelected(true);
	}

	/**
	 * @brief 컬러 피커 실행
	 * @param v
	 */
	public void onClickColorPicker(View v) {

		// Seeds the picker with the current marker color; the result comes back under request code
		// 21 in onActivityResult.
		Intent intent = new Intent(this, ColorPickerActivity.class);
		intent.putExtra("color_value", mMarkerOption.getColor());	// 최초 실행 시
		startActivityForResult(intent, 21);
	}

	/**
	 * @brief 네비게이션 바 - 첫번재, 마지막, TV Out 클릭
	 * @param v
	 */
	public void onClickController(View v) {
		// 3 and 4 are passed straight to the engine as play types. The TV-out button toggles the
		// external connection and repaints everything when resuming, because frames drawn while
		// disconnected were skipped.
		try {
			if( v == mControllerFirst )
				slideShowPlay(3);	// 처음
			else if( v == mControllerLast )
				slideShowPlay(4);	// 마지막
			else if( v == mControllerTVOut ) {
				if( mbPauseTVOut == false ) {
					mbPauseTVOut = true;
					mControllerTVOut.setImageResource(R.drawable.slideshow_controller_resume_selector);
					mSlideExternalImage.setConnected(false);	// 해제
				} else {
					mbPauseTVOut = false;
					mControllerTVOut.setImageResource(R.drawable.slideshow_controller_pause_selector);
					mSlideExternalImage.setConnected(true);	// 재시작
					mSlideExternalImage.drawAllContents();
				}
			}
		} catch( NullPointerException npe ) {
			npe.printStackTrace();
		}
	}

	/**
	 * @brief 슬라이드 노트 클릭(열기, 닫기)
	 * @param v
	 */
	public void onClickNote(View v) {

		// Reloads the note every time the panel opens, so the text matches the page currently
		// shown.
		if(mNote.getVisibility() == View.VISIBLE) {
			mNote.setVisibility(View.GONE);
			mNoteMode.setImageResource(R.drawable.slideshow_note_open_selector);
		} else {
			mNote.setVisibility(View.VISIBLE);
			mNoteMode.setImageResource(R.drawable.slideshow_note_close_selector);
			this.getSlideNoteString();
		}
	}
	
	/**
	 * @brief 슬라이드쇼 이동
	 * @param a_PlayType
	 * 		  EV_SLIDESHOW_PLAY_TYPE의 Type 중 하나
	 */
	public void slideShowPlay(int a_PlayType) {
		// The note refresh is posted even when the engine is null, and getSlideNoteString reads
		// the page after the move.
		if(mEvInterface != null) {
			mEvInterface.ISlideShowPlay(a_PlayType);
			}
		mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);
	}
	
	private void getSlideNoteString() {
		// Uses the engine's current page, so callers must move pages first and read the note
		// afterwards.
		mPageNum = mEvInterface.IGetConfig().nCurPage;
		mNoteString = mEvInterface.IGetSlideNoteString_Editor(mPageNum);
		mNoteEditText.setText(mNoteString);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled picker changes nothing; a result without color_value falls back to
		// marker_color01.
		if( resultCode == RESULT_OK ) {
			switch( requestCode ) {
				case 21:	// 컬러 피커
					int nColor = data.getIntExtra("color_value", this.getResources().getColor(R.color.marker_color01));
					mMarkerOption.setOtherColor(nColor);
					break;
			}
		}
	}

	/**
	 * @brief 옵션 영역 밖을 누르면 옵션 창을 닫음
	 * @param ev
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On touch-down outside a visible option panel (pointer panel checked first), closes the
		// panel back to its base mode and consumes the event, so the tap does not also reach the
		// slide or gesture handling.
		if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
			
			Rect rect = new Rect();
			View optionMode = null;
			if( mPointerOption.getVisibility() == View.VISIBLE ) {
				optionMode = mPointerOption;
			} else if( mMarkerOption.getVisibility() == View.VISIBLE ) {
				optionMode = mMarkerOption;
			}
			
			if( optionMode != null ) {
				optionMode.getGlobalVisibleRect(rect);
				if( rect.contains((int)ev.getX(), (int)ev.getY()) == false ) {
					if( mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE ) {
						this.onChangeMode(SlideShowMode.POINTER_MODE);
					} else if( mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE ) {
						this.onChangeMode(SlideShowMode.MARKER_MODE);
					}
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		// Disconnects the external surface so nothing draws to it while the activity is in the
		// background.
		super.onPause();
	
		// onPause 호출 시, Surface와 draw 쓰레드 연결 해제
		if(mSlideExternalImage != null)
			mSlideExternalImage.setConnected(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reinstalls the PPS native handle and this activity as engine listener whenever it
		// returns to the front.
		if(mEvInterface != null) {
			if( mbPPSFile )
				mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
			mEvInterface.ISetListener(this, null, null, this, null, null);
		}
		
		if(mSlideExternalImage != null && mbPauseTVOut != true)
			mSlideExternalImage.setConnected(true);
	}

	@Override
	protected void onDestroy() {

		// Only a PPS show opened the file here, so only then is it removed from the opened list
		// and closed; both receivers registered in onCreate are released before super.onDestroy.
		mSlideImage.setOnTouchListener(null);
		if( mEvInterface != null )
		{
			if( mbPPSFile ) {
				mEvInterface.DeleteOpenedFileList(mFilePath);
				mEvInterface.IClose();
			}
		}
		unregisterReceiver(mBroadcastReceiver);

		// Close Action 획득을 위한 리시버 해제
		if(m_oCloseReceiver != null) {
			unregisterReceiver(m_oCloseReceiver);
		}
		
		super.onDestroy();
	}
	
	/**
	 * @brief 백키 처리: 노트, 모드 선택, 옵션 창을 닫거나 슬라이드쇼 종료
	 */
	@Override
	public void onBackPressed() {
		
		// Back closes layers one at a time: the note, then the mode picker (returning to the
		// selected mode's button), then an option panel; only from a base mode does it end the
		// show. Because onChangeMode clears the eraser selection first, leaving the picker after
		// eraser mode goes to MARKER_MODE.
		if( mNote.getVisibility() == View.VISIBLE ) {
			this.onClickNote(mNoteMode);							// 노트가 열려 있으면 backkey로 닫기.
		} else if( mSlideShowMode == SlideShowMode.SELECT_MODE ) {
			if( mEraserMode.isSelected() == true ) {
				this.onChangeMode(SlideShowMode.ERASER_MODE);
			} else if( mSlideMode.isSelected() == true ) {
				this.onChangeMode(SlideShowMode.SLIDE_MODE);
			} else if( mPointerMode.isSelected() == true ) {
				this.onChangeMode(SlideShowMode.POINTER_MODE);
			} else if( mMarkerMode.isSelected() == true ) {
				this.onChangeMode(SlideShowMode.MARKER_MODE);
			}
		} else if( mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE ) {
			this.onChangeMode(SlideShowMode.POINTER_MODE);
		} else if( mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE ) {
			this.onChangeMode(SlideShowMode.MARKER_MODE);
		} else {
			// 펜 데이터가 있으면 저장 여부 확인 다이얼로그 출력
			int result = mEvInterface.IIsPenDataForSlideShow();
			if(result == 0) {
				this.onFinish();
			}
			else {
				showDialog(37);
			}
		}
	}
	
	/**
	 * Turns the pen off and writes the pointer and marker settings back under the same keys
	 * onCreate reads, so the caller can start the next show with them.
	 */
	private void onFinish() {
		// 펜 off
		mEvInterface.ISetPenMode(eEV_PEN_MODE_NONE, false);
		
		Intent intent = getIntent();
		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", mMarkerOption.getType());
		intent.putExtra("MARKER_THICKNESS", mMarkerOption.getThickness());
		intent.putExtra("MARKER_COLOR", mMarkerOption.getColor());
		setResult(RESULT_OK, intent);
		
		// 슬라이드쇼 종료				
		finish();
	}
	
	/******************************************* Dialog *******************************************/
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch(id) {
		case 37 :
			removeDialog(id);
			break;
		}
	}
	// 펜 데이터 확인 다이얼로그
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		
		switch(id) {
		case 37:
			// Yes finishes and keeps the pen strokes; No deletes the slide show pen data first and
			// then finishes. Touching outside does not dismiss it, so one of the two buttons must
			// be chosen.
			mConformMsgPopup = new AlertDialog.Builder(this,
												CMModelDefine.I.DIALOG_THEME())
									.setMessage(getString(R.string.dm_slide_show_draw_conform))
									.setPositiveButton(R.string.cm_btn_yes
															, new DialogInterface.OnClickListener()
																{
																	public void onClick(DialogInterface dialog, int whichButton)
																	{
																		onFinish();
																	}
																})
									.setNegativeButton(R.string.cm_btn_no
															, new DialogInterface.OnClickListener()
																{
																	public void onClick(DialogInterface dialog, int whichButton)
																	{
																		mEvInterface.IDeletePenDataForSlideShow();
																		onFinish();
																	}
																})
			.create();
			mConformMsgPopup.setCanceledOnTouchOutside(false);
			return mConformMsgPopup;		
		}
		return super.onCreateDialog(id, args);
		}
	/********************************************************************************************/
    /************************************ Hardware Change *************************************/
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// An HDMI intent with state false, or a Wi-Fi display intent with state 0, ends the
			// show. A missing Wi-Fi state reads as -1 and is ignored.
			final String action = intent.getAction();
			if (ACTION_HDMI_PLUGGED.equals(action))
			{
				boolean isHDMIConnected = intent.getBooleanExtra("state", false);
				if(!isHDMIConnected)
				{
					SlideShowExternalDisplayActivity.this.onFinish();
				}
			}
			else if(ACTION_WIFI_DISPLAY.equals(action))
			{
	        	int state = intent.getIntExtra("state", -1);
	        	if(state == 0) // Disconnected.
	        	{
	        		SlideShowExternalDisplayActivity.this.onFinish();
	        	}
			}
		}
	};

	/**
	 * Runs on the thread that created the activity, which lets engine callbacks such as
	 * OnTotalLoadComplete start the show and UI code refresh the note.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_SLIDE_SHOW:
				mbSlideShow = true;
				
				// 리얼 해상도 얻기
				Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
				// A PPS show starts at the default display's size, with the external surface's
				// current size for the second screen.
				mEvInterface.ISlideShow(display.getWidth(), display.getHeight(), mSlideShowStartPage,
										mSlideExternalImage.getWidth(), mSlideExternalImage.getHeight(),
										false);
				break;
				
			case MSG_UPDATE_SLIDE_NOTE:
				getSlideNoteString();
				break;
			}
		}
	};
	// 슬라이드 쇼 이벤트 콜백 (슬라이드쇼 모드에서 사용)
	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = 
		new SlideShowSurfaceView.SlideShowSurfaceViewListener() {		
		
		@Override
		public void onSurfaceCreated(int width, int height) { // 서피스 생성시 콜백
			// Non-PPS shows start as soon as the local surface exists, at that surface's size; PPS
			// shows wait for MSG_START_SLIDE_SHOW instead, because their file is still loading.
			if(!mbPPSFile)
			{
				mbSlideShow = true;
				mEvInterface.IChangeScreen(1, width, height);
				mEvInterface.ISlideShow(width, height, mSlideShowStartPage,
										mSlideExternalImage.getWidth(), mSlideExternalImage.getHeight(),
										false);
			}
		}

		@Override
		public void onSurfaceChanged(int oldHeight, int newHeight) { // 서피스 변경시 콜백
		}

		@Override
		public void onWindowFocusChanged() { // 포커스 변경시 콜백
		}
	};
	
	/**
	 * Double taps from the gesture processor are accepted but cause no action.
	 */
	private SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener =
		new SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener() {
			@Override
			public void onDoubleTapConfirmed() { // 더블탭 이벤트 콜백
			}
	};

	/**
	 * Finishes the show through onFinish, so the close broadcast still returns pointer and marker
	 * settings like a normal exit.
	 */
	public class CloseActionReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String oAction = intent.getAction();
    		if(oAction != null) {				
    			if(oAction.equals("com.privenex.polarisviewer5.CLOSE")) {
    				SlideShowExternalDisplayActivity.this.onFinish();
    			}
    		}
    	}
    }
	/******************************************************************************************/
	@Override
	public void OnPptDrawSlidesBitmap(int index) { }
	@Override
	public void OnPptSlidenoteStart() { }
	@Override
	public void OnPptSlideexInsert() { }
	@Override
	public void OnPptSlideMovePrev() { }
	@Override
	public void OnPptSlideMoveNext() { }
	@Override
	public void OnPptSlideDelete() { }
	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, boolean isHideSlide, String strSlideTitle) {
		return null;
	}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
		return null;
	}
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int w, int h) {
		// The engine renders the show's second screen into this bitmap from the external surface.
		return mSlideExternalImage.getBitmap(w, h);
	}
	@Override
	public void OnPptSlideShowDrawBitmap() {
		// Skipped while disconnected, which happens after the TV-out pause and during onPause.
		if(mSlideExternalImage.getConnected())
			mSlideExternalImage.drawAllContents();
	}

	@Override
	public void OnPptSlideShowEffectEnd(int loop) { }
	@Override
	public void OnPptOnDrawSlidenote(int index) { }
	@Override
	public void OnLoadComplete(int nBookMarkExist) { }
	@Override
	public void OnTotalLoadComplete() {
		// Only PPS files are loaded by this activity, so only they start the show from this
		// callback.
		if( mbPPSFile )
			mHandler.sendEmptyMessage(MSG_START_SLIDE_SHOW);
	}
	@Override
	public void OnLoadFail(int code) { }
	@Override
	public void OnCloseDoc() { }
	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) { } // 페이지 이동
	@Override
	public void OnProgressStart(int code) { }
	@Override
	public void OnProgress(int type, int percent) { }
	@Override
	public void OnTerminate() { }
	@Override
	public void OnSearchMode(int searchMode, int nCurrentPage, int nTotalPage,
			int nReplaceAllCount) { }
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
		return null;
	}
	@Override
	public void OnDrawThumbnailBitmap(int index) { }
	@Override
	public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h) {
		return null;
	}
	@Override
	public void OnDrawGetPageThumbnail(int index) {	}
	@Override
	public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
		return null;
	}
	@Override
	public void OnDrawGetChartThumbnail(int index) { }
	@Override
	public Bitmap GetBitmap(int w, int h) {
		// Returns null until the show has started, so engine draws before that point produce
		// nothing on the local surface.
		return mbSlideShow ? mSlideImage.getBitmap(w, h) : null;
	}
	@Override
	public void OnDrawBitmap(int layerviewID, int flag) {
		if(mbSlideShow)
			mSlideImage.drawAllContents();
	}
	@Override
	public void OnPrintMode(String strFileName) { }
	@Override
	public void OnPrintedCount(int count) { }
	@Override
	public void OnTextToSpeachString(String strTTS) { }
	@Override
	public String OnGetResID(int id) { return ""; }
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) { }
	@Override
	public Bitmap GetPrintBitmap(int w, int h) {
		return null;
	}
	@Override
	public void OnEditCopyCut(int caller, int nType, int result, String text, String data, int nMode) { }
	@Override
	public void OnBFinalDrawBitmap(int layerviewID) { }
	@Override
	public void OnPrintCompleted(int nResult) { }
	@Override
	public void onLocaleChange(int locale) { }
}
