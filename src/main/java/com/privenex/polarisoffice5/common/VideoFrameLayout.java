/*
 * Plays a video embedded in a document inside a black holder placed over the video's rectangle on
 * the page. onPlayVideo asks the engine for the path and rectangle, sizes and positions the
 * holder, installs the VideoView listeners and sets the path in a posted runnable; onPrepared then
 * fits the view to the video's aspect ratio, hides the loading dialog and starts playback. Taps,
 * drags, completion, errors, zooming past 100 and loss of audio focus all end in removeVideoCtrl,
 * which stops playback, releases audio focus and hides the views. mbVideoCtrlAttached and
 * m_nVideoStatus (0 init, 1 ready, 2 playing, 3 paused) are shared state, and every posted
 * runnable checks the flag so late callbacks do nothing after teardown. Separate helpers keep a 50
 * MB budget for inserted videos and round byte sizes.
 */
package com.privenex.polarisoffice5.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisviewer5.R;

import java.io.File;

/**
 * Holds one child at index 0, the black holder; the VideoView sits centred inside it.
 */
public class VideoFrameLayout extends FrameLayout implements E.EV_VIDEO_STATUS  {

	final private String LOG_CAT = "VideoFrameLayout";
	
	private EvBaseViewerActivity mActivity = null;
	private FrameLayout mVideoViewHolder = null;
	private VideoView mVideoView = null;
	
	/**
	 * Filled by IGetVideoRect and replaced on every setSelectedVideoInfo; used both as the
	 * holder's size and margins and as the hit area for taps on this layout.
	 */
	public Rect mRcVideo = null;
	private String mStrVideoPath = null;
	/**
	 * Set to true when the holder is shown and cleared only by removeVideoCtrl, inside its posted
	 * runnable or its else branch; listeners and posted work check it.
	 */
	private boolean mbVideoCtrlAttached;
	/**
	 * Stay zero until onPrepared; resizeVideo runs only when both are nonzero, which keeps it from
	 * dividing by zero.
	 */
	private int m_nVideoW, m_nVideoH;
	
	public AlertDialog mFullScreenDialog = null;
	public boolean m_bBackupDocModifiedFlag = false;
	
	// 0: init, 1: ready, 2: playing, 3: paused
	private int m_nVideoStatus = 0;
	/**
	 * Grows only in updateVideoInsertSize and is never reset here, so the 50 MB budget covers
	 * every insert made through this instance.
	 */
	private long m_lInsertVideoTotalSize = 0;
	
	public ProgressDialog mVideoProgress = null;
	
	private AudioManager mAudioManager = null;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = null;
	/**
	 * Keeps requestAudioFocus and abandonAudioFocus paired, so focus is requested at most once per
	 * play session.
	 */
	private boolean hasAudioFocus = false;
	/**
	 * Down point of the current gesture. It is reset to (-100,-100) so that a stale down point
	 * does not count as a tap.
	 */
	Point prevPoint = new Point(-100,-100);
	
	public VideoFrameLayout(Context context) {
		super(context);
		
		mVideoViewHolder = new FrameLayout(context);
		mVideoView = new VideoView(context);
		
		// The context must be an EvBaseViewerActivity; any other context throws ClassCastException
		// here.
		mActivity = (EvBaseViewerActivity)context;
		
		init();	
	}

	public VideoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mVideoViewHolder = new FrameLayout(context, attrs);
		// The same attributes are passed to both children, so the holder and the VideoView are
		// also built from this layout's XML attributes.
		mVideoView = new VideoView(context, attrs);
		
		mActivity = (EvBaseViewerActivity)context;
		
		init();		
	}

	public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
		mVideoViewHolder = new FrameLayout(context, attrs, defStyle);
		mVideoView = new VideoView(context, attrs, defStyle);
		
		mActivity = (EvBaseViewerActivity)context;
		
		init();
	}
	
	public void init(){
		mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);	
		mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
			
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Any loss of focus, including a transient duckable one, stops the video; a gain
				// does nothing because playback is never resumed automatically.
				switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					onStopVideo();
					break;
				}
			}
		};
		
		
		if(mVideoViewHolder != null){
			// The 1x1 size is a placeholder that onPlayVideo overwrites; the params must be
			// FrameLayout.LayoutParams because onPlayVideo casts them.
			mVideoViewHolder.setLayoutParams(new FrameLayout.LayoutParams(1,1));
			mVideoViewHolder.setBackgroundColor(Color.BLACK);
			addView(mVideoViewHolder,0);
			
			if(mVideoView!=null){
				mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,Gravity.CENTER));
				// Places the VideoView's surface above other SurfaceViews in the window while it
				// stays behind the window itself.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoViewHolder.addView(mVideoView,0);
			}else{
				//nothing
			}
		}else{
			//nothing
		}
	}
	
	/**
	 * Requests music-stream focus so other audio pauses; onPlayVideo calls it one second after
	 * play starts.
	 */
	private void BGMPause(){
		if(mAudioManager!=null){
			if(!hasAudioFocus){
				mAudioManager.requestAudioFocus(mAudioFocusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);		
				hasAudioFocus = true;	
			}else{
				//nothing
			}
		}else {
			//nothing
		}
	}
	
	/**
	 * Called from removeVideoCtrl on every teardown, so focus is handed back whenever the control
	 * goes away.
	 */
	private void BGMResume(){
		if(mAudioManager !=null){
			if(hasAudioFocus){
				mAudioManager.abandonAudioFocus(mAudioFocusListener);
				hasAudioFocus = false;
			}else{
				//nothing
			}
		}else{
			//nothing
		}
	}
	
	/**
	 * onTouchEvent and removeVideoCtrl null-check these references and do nothing afterwards;
	 * onPauseVideo and resizeVideo do not check them.
	 */
	public void onDestroy(){
		mVideoViewHolder = null;
		mVideoView = null;
		mFullScreenDialog = null;
		mVideoProgress = null;
	}
	
	/**
	 * Order matters: setSelectedVideoInfo shows the loading dialog and reads the path and
	 * rectangle, checkExistVideoFile needs that path, and setVideoViewListener installs nothing
	 * unless mbVideoCtrlAttached is already true. Returns false if the path, rectangle or file is
	 * missing.
	 */
	public boolean onPlayVideo(int nTouchX, int nTocuhY) {
		CMLog.e(LOG_CAT,"onPlayVideo");
				
		// The delayed check takes audio focus only if the control is still attached after a
		// second, so a failed or cancelled play does not take it.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mbVideoCtrlAttached) {
					BGMPause();
				}
			}
		}, 1000);
		
		boolean bRet = setSelectedVideoInfo();	
		
		if(true == bRet){
			
			bRet = checkExistVideoFile();
			if(true == bRet){		
					
				boolean bFullScreenPlay = false;
				
				m_bBackupDocModifiedFlag = mActivity.mEvInterface.IDocumentModified_Editor();
				if(bFullScreenPlay){
					startFullScreen();
				}else{				
					// Example: mRcVideo (100,200,500,425) gives a 400x225 holder with left margin
					// 100 and top margin 200.
					FrameLayout.LayoutParams oVideoHolderParams = ((FrameLayout.LayoutParams) mVideoViewHolder.getLayoutParams());
					oVideoHolderParams.width = mRcVideo.width();
					oVideoHolderParams.height = mRcVideo.height();
					oVideoHolderParams.leftMargin = mRcVideo.left;
					oVideoHolderParams.topMargin = mRcVideo.top;
					
					CMLog.e(LOG_CAT,"Holder W "+oVideoHolderParams.width+" Holder H "+oVideoHolderParams.height);
					CMLog.e(LOG_CAT,"Holder X "+mVideoViewHolder.getX()+" Holder Y "+mVideoViewHolder.getY());
					
					mVideoViewHolder.setLayoutParams(oVideoHolderParams);
					mVideoView.setVisibility(View.VISIBLE);
					mVideoViewHolder.setVisibility(View.VISIBLE);
					setVisibility(View.VISIBLE);
					mbVideoCtrlAttached = true;
										
					setVideoViewListener();
					
					// setVideoPath is deferred to the view's queue and skipped if teardown has
					// already cleared the flag.
					mVideoView.post(new Runnable() {
						
						@Override
						public void run() {
							if(mbVideoCtrlAttached) {
								mVideoView.setVideoPath(mStrVideoPath);
							}else{
								// Nothing
							}
						}
					});
					
				}
			}else{
				//nothing
			}
		}else{
			// setSelectedVideoInfo leaves its loading dialog showing on failure, so it is
			// dismissed here.
			if(mVideoProgress != null && mVideoProgress.isShowing()){
				mVideoProgress.dismiss();
			}else {
				//nothing
			}
			Toast.makeText((PPTMainActivity)mActivity, mActivity.getString(R.string.string_video_cannot_find_file), Toast.LENGTH_SHORT).show();
		}
		
		return bRet;
	}
	
	public boolean checkExistVideoFile(){
		boolean bResult = false;
		
		// Only reached after setSelectedVideoInfo returned true, so mStrVideoPath is non-null and
		// non-empty.
		File oVideoFile = new File(mStrVideoPath);
		if(oVideoFile.exists()){
			bResult = true;
		}else{
			if(mVideoProgress != null && mVideoProgress.isShowing()){
				mVideoProgress.dismiss();
			}
			Toast.makeText((PPTMainActivity)mActivity, mActivity.getString(R.string.string_video_cannot_find_file), Toast.LENGTH_SHORT).show();
		}
		
		return bResult;
	}
	
	/**
	 * Returns false and installs nothing when the view is gone or not attached; otherwise wires
	 * the player callbacks and the engine's zoom listener.
	 */
	public boolean setVideoViewListener() {
		
		boolean bResult = false;
		
		if(mVideoView != null && mbVideoCtrlAttached) {
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					CMLog.e(LOG_CAT,"onPrepared");
					
					if(mbVideoCtrlAttached){
						m_nVideoW = mp.getVideoWidth();
						m_nVideoH = mp.getVideoHeight();
						
						// MediaPlayer reports 0x0 when there is no video track, and resizing is
						// skipped in that case.
						if(m_nVideoW != 0 && m_nVideoH != 0 ) {
							resizeVideo();
						}else if(mVideoProgress != null && mVideoProgress.isShowing()){
							mVideoProgress.dismiss();
						}else {
							//noting
						}
						
						showVideoProgress(false);
						mVideoView.start();
						
						if(mActivity!=null && mActivity.mEvInterface!=null) {
							m_bBackupDocModifiedFlag = mActivity.mEvInterface.IDocumentModified_Editor();
							setVideoStatus(2);
						}					
					}
				}
			});
			
			mVideoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					
				}
			});
			
			mVideoView.setOnTouchListener(new View.OnTouchListener() {
						
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// An ACTION_UP toggles pause and resume. Returning true consumes every event,
					// so the gesture does not fall through to this layout's onTouchEvent.
					if(mVideoView.getVisibility() == View.VISIBLE) {
						int nTouchX = (int)event.getX();
						int nTouchY = (int)event.getY();
						
						if(event.getAction() == MotionEvent.ACTION_UP) {
							onPauseVideo();
						}
					}else {
						//noting
					}return true;
				}
			});
			
			mVideoView.setOnDragListener(new OnDragListener()
			{
				@Override
				public boolean onDrag(View v, DragEvent event)
				{
					// Any drag event on the video tears the control down.
					removeVideoCtrl();
					return false;
				}
			});
			
			mVideoView.setOnClickListener(new OnClickListener()
			{														
				@Override
				public void onClick(View view)
				{
				}
			});
			
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{					
				@Override
				public void onCompletion(MediaPlayer mediaPlayer)
				{					
					removeVideoCtrl();	
				}
			});
			
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{					
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					CMLog.e(LOG_CAT,"onError");
					
					// Returning true ends VideoView's own error handling, so only this dialog
					// appears and no completion callback follows.
					if(mbVideoCtrlAttached) {
						removeVideoCtrl();
						
						AlertDialog oDialog = new AlertDialog.Builder((PPTMainActivity)mActivity,CMModelDefine.I.DIALOG_THEME()).create();
						oDialog.setMessage(mActivity.getString(R.string.string_video_play_error));
						
						oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mActivity.getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
						{	
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.dismiss();
							}
						});
						
						oDialog.show();						
					}else {
						//noting
					}
					return true;
				}
			});
			
			mActivity.mEvInterface.getInterface().setOnZoomChangeListener(new EvInterface.OnZoomChangeListener()
			{			
				@Override
				public void onZoomChanged(int a_nZoom)
				{
					CMLog.e(LOG_CAT,"onZoomChanged");
					
					// mRcVideo is not re-read on zoom changes, so zooming in past 100 stops
					// playback instead.
					if(a_nZoom > 100) {
						onStopVideo();
					}else {
						//noting
					}
				}
			});
			bResult = true;
		}else {
			//noting
		}
		return bResult;
	}

	public void setVideoStatus(int nVideoStatus) {
		m_nVideoStatus = nVideoStatus;
	}
	
	public int getVideoStatus() {
		return m_nVideoStatus;
	}
	
	/**
	 * A video that is still attached and is playing, or cannot pause, is torn down first; a paused
	 * one stays attached. Returns true only for a non-empty path and a rectangle with positive
	 * width and height.
	 */
	public boolean setSelectedVideoInfo()
	{
		boolean bResult = false;
		CMLog.d(LOG_CAT,"setSelectedVideoInfo");
		
		if(mVideoView != null && mbVideoCtrlAttached) {
			if(mVideoView.isPlaying()) {
				removeVideoCtrl();
			}else if(!mVideoView.canPause()) {
				removeVideoCtrl();
			}else {
				//noting
			}
		}else {
			//nothing
		}
		
		setVideoStatus(1);
		showVideoProgress(true);
		
		mStrVideoPath = mActivity.mEvInterface.IGetVideoPath();
		
		if(mStrVideoPath != null && mStrVideoPath.length() != 0){	
			CMLog.e(LOG_CAT,"EngineGetVideoPath"+mStrVideoPath);
			mRcVideo = new Rect();
			mActivity.mEvInterface.IGetVideoRect(mRcVideo);
			
			// isEmpty is true whenever right <= left or bottom <= top, so an inverted rectangle
			// also fails.
			if(mRcVideo.isEmpty() 
				|| mRcVideo.height() == 0
				|| mRcVideo.width() == 0){
				//nothing
			}else{
				CMLog.e(LOG_CAT,"mRcVideo L "+mRcVideo.left+"T "+mRcVideo.top+"R "+mRcVideo.right+"B "+mRcVideo.bottom);
				
				bResult = true;
			}
		}else {
			//nothing
		}
		return bResult;
	}
	
	/**
	 * Playback stops at once, but the views are hidden and the flag cleared only in a posted
	 * runnable. The prepared, completion and click listeners are cleared now, so callbacks from
	 * the stopped player do not restart anything.
	 */
	public void removeVideoCtrl() {
		CMLog.e(LOG_CAT,"removeVideoCtrl");
		
		BGMResume();
		
		if(mVideoProgress != null && mVideoProgress.isShowing()){
			mVideoProgress.dismiss();
		}else {
			// Nothing;
		}
		
		if(mbVideoCtrlAttached && mVideoViewHolder != null && mVideoView != null){
			if(mVideoView.isPlaying()) {
				mVideoView.stopPlayback();
			}else{
				// Nothing
			}
			
			mVideoView.post(new Runnable() {
				
				@Override
				public void run() {
					if(mbVideoCtrlAttached) {
						if(null==mVideoView){
							//nothing
						}else{
							mVideoView.setVisibility(View.GONE);
						}
						
						if(null ==mVideoViewHolder){
							//nothing
						}else{
							mVideoViewHolder.setVisibility(View.GONE);
						}
									
						mbVideoCtrlAttached = false;
						setVideoStatus(0);
						
						if(mActivity!=null){
						}else {
							//nothing
						}
						
						setVisibility(View.GONE);
					}
				}
			});
			
			mVideoView.setOnClickListener(null);
			mVideoView.setOnCompletionListener(null);
			mVideoView.setOnPreparedListener(null);
		}else{
			// With nothing attached, only the state is reset; calling this twice is harmless.
			mbVideoCtrlAttached = false;
			setVideoStatus(0);
		}
	
	}
	
	public void onPauseVideo() {
		if(mVideoView.getVisibility() == View.VISIBLE) {
			if(mVideoView.isPlaying()) {
				if(mVideoView.canPause()) {
					mVideoView.pause();
					setVideoStatus(3);
				}else {
					//nothing
				}
			}else {		
				// A stopped video that cannot pause has nothing left to resume, so the control is
				// removed rather than restarted.
				if(!mVideoView.canPause()) {
					removeVideoCtrl();
				}else {
					mVideoView.start();
					setVideoStatus(2);
				}
			}
		}else {
			//nothing
		}
	}
	
	/**
	 * Acts only in status 2 or 3, so focus loss or zoom during loading (status 1) leaves
	 * preparation running.
	 */
	public void onStopVideo() {
		CMLog.e(LOG_CAT,"onStopVideo");
		
		if(mVideoView != null && mbVideoCtrlAttached) {
			switch (m_nVideoStatus) {
			case 2:
			case 3:
				removeVideoCtrl();
				break;
			case 0:
			case 1:
			default:
				break;
			}			
		}else {
			//nothing;
		}
	}
	
	/**
	 * Fits the video inside mRcVideo and keeps its aspect ratio. Example: a 1920x1080 video in a
	 * 400x400 rectangle compares 432000 with 768000, so the width is 400 and the height is
	 * 1080*400/1920 = 225. A 720x1280 video in a 400x300 rectangle gives height 300 and width
	 * 720*300/1280 = 168 after integer truncation.
	 */
	public void resizeVideo()
	{
		int nObjWidth = mRcVideo.width();
		int nObjHeight = mRcVideo.height();
				
		boolean bCompare = m_nVideoH * nObjWidth > m_nVideoW * nObjHeight ? true : false;
		int nVideoWidth = 0;
		int nVideoHeight = 0;
		
		if(bCompare) {
			nVideoWidth = m_nVideoW * nObjHeight / m_nVideoH;
			nVideoHeight = nObjHeight;
		}
		else {
			nVideoWidth = nObjWidth;
			nVideoHeight = m_nVideoH * nObjWidth / m_nVideoW;
		}
		
		// The params object is changed in place but applied only in the posted runnable, and only
		// if the control is still attached.
		final ViewGroup.LayoutParams oLayoutParams = mVideoView.getLayoutParams();
		oLayoutParams.width = nVideoWidth;
		oLayoutParams.height = nVideoHeight;
		
		mVideoView.post(new Runnable() {
			
			@Override
			public void run() {
				if(mbVideoCtrlAttached) {
					mVideoView.setLayoutParams(oLayoutParams);
				}else {
					//noting
				}
			}
		});		
	}
	
	/**
	 * Returns false when no video is attached, so touches pass through to views below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(mVideoViewHolder == null || mVideoView == null || !mbVideoCtrlAttached) {
			return false;
		}else {
			//nothing
		}
		
		int nTouchX = (int)event.getX();
		int nTouchY = (int)event.getY();
		
		Rect tempRect = new Rect();
    	 
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				prevPoint.set(nTouchX, nTouchY);
				break;
			case MotionEvent.ACTION_MOVE:
				
				break;
			case MotionEvent.ACTION_UP:
				// A tap is an up within 10 px of the down point; Rect.contains excludes the right
				// and bottom edges. Example: down (200,300) and up (205,309) build the box
				// 195..215 by 299..319, which contains the down point, so it counts as a tap.
				tempRect.set(nTouchX-10, nTouchY - 10, nTouchX + 10, nTouchY + 10);
				if(tempRect.contains(prevPoint.x, prevPoint.y) == true)
				{
					if(mRcVideo.contains(nTouchX, nTouchY)) {
						onPauseVideo();
					}else {
						onStopVideo();	
						prevPoint.set(-100, -100);
					}
				}
				else
				{
					onStopVideo();
					prevPoint.set(-100, -100);
				}

				break;
			// Any other action, such as cancel, stops the video.
			default:
				onStopVideo();
				prevPoint.set(-100, -100);
				break;
		}
		
		return true;
	}
	
	public String getVideoRealPath() {
		
		if(mStrVideoPath == null)
		{
			return null;
		}
		else
		{
			return mStrVideoPath;	
		}
		
	}
	
	public String getVideoFileName(int nIdx)
	{
		if(mStrVideoPath == null)
		{
			return null;
		}
		else
		{
			// nIdx is taken as the separator's index: "/sdcard/a.mp4" with nIdx 7 yields "a.mp4",
			// and nIdx -1 yields the whole path.
			return mStrVideoPath.substring(nIdx + 1);
		}
	}
	
	public void showVideoProgress(boolean a_bShow)
	{
		// The dialog is created once and then reused; cancelling it, for example with the back
		// key, tears down the video control.
		if(mVideoProgress == null)
		{
			mVideoProgress = new ProgressDialog(mActivity,CMModelDefine.I.DIALOG_THEME());									
			mVideoProgress.setIndeterminate(true);
			mVideoProgress.setMessage(mActivity.getString(R.string.dm_progress_loading));
			mVideoProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog)
				{
					removeVideoCtrl();
					dialog.dismiss();
				}
			});
		}
		
		if(mVideoProgress != null){
			if(a_bShow)
			{
				if(mVideoProgress.isShowing()) {
					//nothing
				}else {
					mVideoProgress.show();
				}				
			}
			else
			{
				mVideoProgress.dismiss();
			}
		}else {
			// Nothing;
		}		
	}
	
	public boolean startFullScreen()
	{
		boolean bResult = true;
		
		boolean bAvailableMinSize = checkDefaultVideoSize();
		EV.CONFIG_INFO ci = mActivity.mEvInterface.IGetConfig();
		int nZoomRatio = ci.nZoomRatio;
		int nOrientation = 0;
		
		// Returns false without showing a dialog only when the zoom is at its minimum,
		// nOrientation is 1 and the rectangle is larger than 170 in both directions; otherwise it
		// asks the user and returns true.
		if(nZoomRatio == ci.nMinZoom && nOrientation == 1 && bAvailableMinSize) {
			bResult = false;
		}else {
			showFullScreenVideoDialog();
		}
		return bResult;
	}
	
	public boolean checkDefaultVideoSize()
	{
		// abs() handles inverted rectangles; both sides must be strictly greater than 170, so
		// 171x300 passes and 170x300 fails.
		int nWidth = Math.abs(mRcVideo.right - mRcVideo.left);
		int nHeight = Math.abs(mRcVideo.bottom - mRcVideo.top);
		
		if(nWidth > 170 && nHeight > 170) {
			return true;
		}else {
			return false;
		}		
	}
	
	public void showFullScreenVideoDialog(){
		// The dialog is built once and is set back to null by either button, so the next call
		// builds a new one.
		if(mFullScreenDialog == null){
			mFullScreenDialog = new AlertDialog.Builder((PPTMainActivity)mActivity,CMModelDefine.I.DIALOG_THEME()).create();
			mFullScreenDialog.setTitle(mActivity.getString(R.string.dialog_video_title));
			mFullScreenDialog.setMessage(mActivity.getString(R.string.dialog_video_message));
			
			DialogInterface.OnClickListener oClickListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// -1 is DialogInterface.BUTTON_POSITIVE.
					if(which == -1){
						playFullScreen();
						dialog.dismiss();
						mFullScreenDialog = null;
					}else{
						dialog.dismiss();
						mFullScreenDialog = null;
					}
				}
			};
			mFullScreenDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getString(R.string.cm_btn_ok), oClickListener);
			mFullScreenDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mActivity.getString(R.string.cm_btn_cancel), oClickListener);
			mFullScreenDialog.setCanceledOnTouchOutside(false);
		}

		if(!mFullScreenDialog.isShowing()){
			mFullScreenDialog.show();
		}else{
			//nothing
		}
	}
	
	public void playFullScreen() {
		CMLog.e(LOG_CAT,"playFullScreen Path "+mStrVideoPath);		
		Intent oVideoIntent = Utils.getUnknownIntent(mActivity, mStrVideoPath, null);

		if(oVideoIntent != null){
			try {
				Intent wrapperVideoIntent = Intent.createChooser(oVideoIntent, mActivity.getString(R.string.po_menu_title_send));
				// The activity's onActivityResult receives request code 40 when the chosen app
				// returns.
				mActivity.startActivityForResult(wrapperVideoIntent, 40);
				return;
			} catch (Exception e) {
				Toast.makeText(mActivity, mActivity.getString(R.string.po_msg_not_support_app),Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Toast.makeText(mActivity, mActivity.getString(R.string.po_msg_not_support_app),Toast.LENGTH_SHORT).show();
	}
	
	public boolean updateVideoInsertSize(String strVideoPath) {
		File videofile = new File(strVideoPath);
		if(videofile!=null && videofile.exists()) {
			long lInsertVideoSize = videofile.length();
			
			// 50L*1024*1024 = 52,428,800 bytes, and the total must stay strictly below it.
			// Example: with 40 MB used, a 9 MB file is accepted and the total becomes 49 MB; a
			// further 2 MB file is rejected and the total stays at 49 MB.
			if((m_lInsertVideoTotalSize+lInsertVideoSize) < 50L * 1024 * 1024) {
				m_lInsertVideoTotalSize += lInsertVideoSize;
				return true;
			}else {
				return false;
			}	
		}else{
			//nothing
		}
		return false;
	}
	
	public boolean supportLinkedVideo(long lDocSize, String strVideoPath) {
		// The second check runs only for documents below 50 MB. A false result means the file's
		// size has just been added to the running total.
		if( lDocSize >= 50L * 1024 * 1024) {
			return true;
		}else if(!updateVideoInsertSize(strVideoPath)) {
			return true;
		}else {
			return false;
		}
	}
	
	// Size rounded in its largest unit (GB, MB, KB or bytes)
	public int getSize(long size)
	{
		
		// Negative sizes round to 0; the result carries no unit.
		if (size < 0)
			return 0;
		
		final float nKiloSize = 1024f;
		final float nMegaSize = nKiloSize * 1024f;
		final float nGigaSize = nMegaSize * 1024f;

		float nConvertSize = 0f;

		if (size >= nGigaSize)
			nConvertSize = size / nGigaSize;
		else if (size >= nMegaSize)
			nConvertSize = size / nMegaSize;
		else if (size >= nKiloSize)
			nConvertSize = size / nKiloSize;
		else
			nConvertSize = size;		
				
		// Adding .5 before truncation rounds halves up: 1536 bytes gives 1.5 and then 2, and 1023
		// bytes stays 1023.
		return (int)(nConvertSize + .5);		
	}
}
