/*
 * Turns gestures from a SlideShowGestureDetector, attached to either the GL view or the plain
 * slide view, into slide show actions. These are page moves through the listener, pointer drawing,
 * pen and eraser strokes sent to the engine, a hyperlink popup, and inline video playback in an
 * overlay frame. mGestureMode carries state across callbacks: a down starts SINGLE_TAP, an up
 * clears it unless a fling set FLING, and onSingleTapConfirmed always clears it. isPlay moves from
 * VIDEO_NONE to VIDEO_START (play button shown) to VIDEO_PLAING as the same video is tapped, and
 * removeVideoView returns it to VIDEO_NONE. Audio focus is held while a video plays and released
 * when the video is removed.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisviewer5.R;

import java.io.File;

/**
 * SlideShow Gesture Event를 처리하는 클래스
 * 
 */

public class SlideShowGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{
	private final String 					LOG_CAT = SlideShowGestureProc.class.getSimpleName();
	
	/**
	 * Decides which view receives the touch listener and which one Gesturefinalize detaches.
	 * onTouchDown checks the activity's isUseGLES instead.
	 */
	private boolean							m_bIsUseGLES = false ;
	
	private SlideShowGestureDetector 		mGestureDetector = null;
	private SlideShowGestureProcListener	mListener = null;
	
	private View							mSlideGLImage = null;
	private View							mSlideImage = null;
	
	private PointerDrawView					mPointerDraw = null;
	private SlideShowPopupMenuWindow		mPopup = null;
	
	private int								mSlideShowMode = 0;
	private int 							mGestureMode = 0;
	
	/**
	 * Each buffer has 256 slots. onTouchMove fills at most 99, because it copies history only when
	 * the count is under 100, so writes stay in range.
	 */
	private int[]							mPenDragX = new int[256];
	private int[]							mPenDragY = new int[256];
	private int[]							mPenDragTime = new int[256];
	private int[]							mPenPressure = new int[256];
	/**
	 * Index of the last filled slot from the latest marker move. onTouchCancel reads it.
	 */
	private int								mPenDragLast = 0;
	
	// for video
	private RelativeLayout	m_VideoFrame = null;
	private ImageView		mVideobtn = null;
	private String			rcVideoPath = null;
	private VideoView		mVideo = null;
	public int			isPlay = VIDEO_NONE;
	public static final int		VIDEO_NONE = 0;
	public static final int		VIDEO_START = 1;
	public static final int		VIDEO_PLAING = 2;
	
	// for video
	private AudioManager						mAudioManager = null;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = null;
	/**
	 * Makes repeated BGMPause or BGMResume calls no-ops until the opposite call runs, so focus is
	 * requested and abandoned in pairs.
	 */
	private boolean								hasAudioFocus = false;

	private EvInterface						mEvInterface = EvInterface.getInterface();
	private SlideShowActivity				mActivity;


	public interface SlideShowGestureProcListener
	{
		void onDoubleTapConfirmed();
		void onTouchPlayPrev();
		void onTouchPlayNext();
	}
	
	public class GestureMode
	{
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_SINGLE_TAP = 1;
		public static final int GESTURE_FLING = 2;
		public static final int GESTURE_DOUBLE_TAP = 3;
	}

	SlideShowGestureProc( Activity activity, SlideShowGestureProcListener listener , View slideGLImage, View slideImage, PointerDrawView pointerDraw, boolean isUseGLES)
	{
		mGestureDetector = new SlideShowGestureDetector( activity, this, false );
		mActivity = (SlideShowActivity) activity;
		mListener = listener;
		m_bIsUseGLES = isUseGLES;
		mSlideGLImage = slideGLImage;
		mSlideImage = slideImage;
		
		// Only one of the two views gets the detector.
		if (m_bIsUseGLES)
			mSlideGLImage.setOnTouchListener( mGestureDetector );
		else
			mSlideImage.setOnTouchListener( mGestureDetector );
		
		mPointerDraw = pointerDraw;
		
		// The popup is anchored to slideImage even when the GL view takes the touches.
		mPopup = new SlideShowPopupMenuWindow( activity, slideImage );
		
		// for video
		mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
		mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
		{
			@Override
			public void onAudioFocusChange( int focusChange )
			{
				// Any loss of focus, including transient and duckable losses, removes the video
				// entirely rather than pausing it.
				switch (focusChange)
				{
					case AudioManager.AUDIOFOCUS_LOSS:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						removeVideoView();
						break;

					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Requests permanent music-stream focus, which tells other players holding focus that they
	 * lost it.
	 */
	private void BGMPause()
	{
		if( mAudioManager != null && !hasAudioFocus )
		{
			mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			hasAudioFocus = true;
		}
	}

	private void BGMResume()
	{
		if( mAudioManager != null && hasAudioFocus )
		{
			mAudioManager.abandonAudioFocus( mAudioFocusListener );
			hasAudioFocus = false;
		}
	}
	
	/**
	 * Clears mEvInterface and mListener, so no gesture callback may run after this call.
	 */
	public void Gesturefinalize()
	{
		if( mGestureDetector != null )
			mGestureDetector.GestureDetectorFinalize();
		if( mPopup != null )
			mPopup.PopupMenuFinalize();
		mEvInterface = null;
		mGestureDetector =null;
		mListener = null;
		
		if (m_bIsUseGLES){
			mSlideGLImage.setOnTouchListener(null);
			mSlideGLImage = null;
		}else{
			mSlideImage.setOnTouchListener(null);
			mSlideImage = null;
		}
		
		mPointerDraw = null;
		
		m_VideoFrame = null;
		mVideobtn = null;
		mVideo = null;
	}

	public void cancelGesture()
	{
		if( mGestureDetector != null )
			mGestureDetector.cancel();
	}
	
	public void setSlideShowMode( int slideShowMode )
	{
		mSlideShowMode = slideShowMode;
		// Only MARKER_MODE turns on the detector's SetAlwaysInMoveRegion setting; every other mode
		// turns it off.
		if(mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE)
		{
			mGestureDetector.SetAlwaysInMoveRegion(true);
		}
		else
		{
			mGestureDetector.SetAlwaysInMoveRegion(false);
		}
	}

	@Override
	public boolean onTouchDown( MotionEvent e )
	{
		CMLog.d( LOG_CAT, "onTouchDown" );
		
		boolean b = false;
		
		// Drawing input is handled only when the activity is not using GLES and the GL view is
		// hidden. Otherwise a down stops the engine's slide effect, restarts the auto-switch timer
		// when one is set, and returns false.
		if( !mActivity.isUseGLES() && mSlideGLImage.getVisibility() != View.VISIBLE )
		{
			// After a cancelled touch in marker mode, a stale SINGLE_TAP is cleared so this down
			// can start a new stroke.
			if( ( mActivity.isTouchCancel() ) && ( mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE ) )
			{
				mActivity.setTouchCancel( false );
				if( mGestureMode == GestureMode.GESTURE_SINGLE_TAP)
					mGestureMode = GestureMode.GESTURE_NONE;
			}
			
			// A stroke starts only from NONE or FLING. A down during SINGLE_TAP or DOUBLE_TAP
			// draws nothing but still returns true.
			if( mGestureMode == GestureMode.GESTURE_NONE || mGestureMode == GestureMode.GESTURE_FLING )
			{
				mGestureMode = GestureMode.GESTURE_SINGLE_TAP;
				if( mSlideShowMode == SlideShowActivity.SlideShowMode.POINTER_MODE )
				{
					// Pointer Slide Show mode
					// PointerView Event 처리
					mActivity.setEnablePage( false );
					mPointerDraw.onTouch( e );
				}
				else if( mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowActivity.SlideShowMode.ERASER_MODE )
				{
					// Pen Slide Show mode
					// Pen Event 처리
					mActivity.setEnablePage( false );
					onHIDAction( eEV_HID_ACTION_DOWN, (int)e.getX(), (int)e.getY(), (int)e.getEventTime(), Utils.getPressure( e, -1 ) );
					// Records that an UP is owed, so onTouchCancel can send one if the touch is
					// cancelled.
					mActivity.setPenDownNoUp( true );
				}
			}
			b = true;
		}
		else
		{
			CMLog.d( LOG_CAT, "onTouchDown No FreeDrawing ");
			// For Continue SlideShow
			mEvInterface.IStopSlideEffect();
			
			if( mActivity.IsAutoSwitch() )
	    	{
	            mActivity.getAutoSwitchTimer().start();
	    	}
		}
		
		return b;
	}

	@Override
	public boolean onTouchUp( MotionEvent e )
	{
		CMLog.d( LOG_CAT, "onTouchUp" );
		
		// Only a gesture that began with a drawing down reaches the pointer or pen on release.
		if( mGestureMode == GestureMode.GESTURE_SINGLE_TAP )
		{
			if( mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowActivity.SlideShowMode.ERASER_MODE || mSlideShowMode == SlideShowActivity.SlideShowMode.POINTER_MODE )
			{
				mActivity.setEnablePage( true );
			}
			
			if( mSlideShowMode == SlideShowActivity.SlideShowMode.POINTER_MODE )
			{
				// Pointer Slide Show mode
				// PointerView Event 처리
				mActivity.setEnablePage( true );
				mPointerDraw.onTouch( e );
			}
			else if( mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowActivity.SlideShowMode.ERASER_MODE )
			{
				mActivity.setEnablePage( true );
				// Pen Slide Show mode
				// Pen Event 처리
				onHIDAction( eEV_HID_ACTION_UP, (int)e.getX(), (int)e.getY(), (int)e.getEventTime(), Utils.getPressure( e, -1 ) );
				mActivity.setPenDownNoUp( false );
			}
		}
		
		// FLING survives the up so that a following onSingleTapConfirmed skips its tap handling.
		// That method then clears it.
		if( mGestureMode != GestureMode.GESTURE_FLING )
			mGestureMode = GestureMode.GESTURE_NONE;
	
		return true;
	}
	
	/**
	 * Touch 이벤트가 Cancel되었을 경우 펜 Up 이벤트를 올려준다.
	 */
	public void onTouchCancel()
	{
		// Only mode 4 with the pen still down gets a synthetic up, sent with the values in the
		// last written slot of each drag buffer.
		if( mActivity.isPenDownNoUp() && mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE )
		{
			// Pen Slide Show mode
			// Pen Event 처리
			int xLength = mPenDragLast;
			int yLength = mPenDragLast;
			int timeLength = mPenDragLast;
			int pLength = mPenDragLast;
			mActivity.setEnablePage( true );
			// For example, if the last move had 5 history samples, slot 4 is sent. If it had none
			// or 100 or more, slot 0 holds that move's current point.
			onHIDAction( eEV_HID_ACTION_UP, mPenDragX[xLength], mPenDragY[yLength], mPenDragTime[timeLength], mPenPressure[pLength] );
			mGestureMode = GestureMode.GESTURE_NONE;
		}
	}
	
	@Override
	public boolean onTouchMove( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		CMLog.d( LOG_CAT, "onTouchMove" );
		if( mGestureMode == GestureMode.GESTURE_SINGLE_TAP )
		{
			if( mSlideShowMode == SlideShowActivity.SlideShowMode.POINTER_MODE )
			{
				// PointerView Event 처리
				mPointerDraw.onTouch( e2 );
			}
			else if( mSlideShowMode == SlideShowActivity.SlideShowMode.MARKER_MODE )
			{
				// Pen Event 처리
				int N = e2.getHistorySize();
				int j;
				// For example, N = 3 gives index 2, and N = 0 or N ≥ 100 gives 0.
				mPenDragLast = ( N > 0 && N < 100 ) ? N - 1 : 0;
				
				if( N > 0 && N < 100 )
				{
					for( j = 0; j < N; j++ )
					{
						mPenDragX[j] = (int)e2.getHistoricalX( j );
						mPenDragY[j] = (int)e2.getHistoricalY( j );
						mPenDragTime[j] = (int)e2.getHistoricalEventTime( j );
						mPenPressure[j] = Utils.getPressure( e2, j );
					}
					// The count N limits the engine to the slots filled by this move. Slots above
					// it still hold values from earlier moves.
					onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure, N );
				}
				else if( N == 0 )
				{
					mPenDragX[0] = (int) e2.getX();
					mPenDragY[0] = (int) e2.getY();
					mPenDragTime[0] = (int) e2.getEventTime();
					mPenPressure[0] = Utils.getPressure( e2, -1 );
					onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1 );
				}
				else
				{
					mPenDragX[0] = (int) e2.getX();
					mPenDragY[0] = (int) e2.getY();
					mPenDragTime[0] = (int) e2.getEventTime();
					mPenPressure[0] = Utils.getPressure( e2, -1 );
					onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1 );
				}
			}
			else if( mSlideShowMode == SlideShowActivity.SlideShowMode.ERASER_MODE )
			{
				// Eraser Event 처리
				onHIDAction( eEV_HID_ACTION_MOVE, (int)e2.getX(), (int)e2.getY(), (int)e2.getEventTime(), Utils.getPressure( e2, -1 ));
			}
		}		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed( MotionEvent e )
	{
		CMLog.d(LOG_CAT, "onSingleTapConfirmed");
		 
		// A tap that ends a fling does nothing here.
		if( mGestureMode != GestureMode.GESTURE_FLING )
		{
			boolean bHandled = false;
			
			if( mSlideShowMode == SlideShowActivity.SlideShowMode.SLIDE_MODE )
			{
				EV.HYPERLINK_INFO hyperlinkInfo = mEvInterface.IGetHyperLinkInfoEx( (int)e.getX(), (int)e.getY() );
				// A hyperlink under the tap takes priority over video and page advance. The popup
				// opens and the method returns false.
				if(  hyperlinkInfo != null && hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0 )
				{
					mPopup.setPosition( (int)e.getX(), (int)e.getY() );
					mPopup.setHyperlink( hyperlinkInfo );
					mPopup.show();
					return bHandled;
				}
				else
				{
					// for video
					String mTempPath = null;
					boolean ret = false;
					
					Rect rcVideo = new Rect();
					mTempPath = mEvInterface.IGetSlideShowVideoInfo( (int)e.getX(),(int)e.getY(), rcVideo );
					// A null or empty path means no video was hit, so the tap falls through to
					// closing any video and advancing.
					if( mTempPath != null )
					{
						if( !mTempPath.equals( "" ) )
						{
							ret = checkExistVideoFile( mTempPath );
							// A missing file stops here after checkExistVideoFile shows its toast,
							// and the slide does not advance.
							if( !ret && !mTempPath.equals("") )
								return bHandled;
							
							if( rcVideoPath == null )
							{
								rcVideoPath = mTempPath;
							}
							else if( !rcVideoPath.equals( mTempPath ) )
							{
								rcVideoPath = mTempPath;
								removeVideoView();
								isPlay = VIDEO_NONE;
							}
							
							if( rcVideoPath != null )
							{
								// On the same video, the first tap shows the play button, the
								// second starts playback, and the third pauses if pausing is
								// possible or otherwise removes the video. A tap while paused
								// resumes it.
								if( isPlay == VIDEO_NONE )
								{
									setVideobtn( rcVideo );
									return bHandled;
								}
								else if( isPlay == VIDEO_START )
								{
									StartPlayVideo( rcVideo, rcVideoPath );
									return bHandled;
								}
								else if( isPlay == VIDEO_PLAING )
								{
									if( mVideo.isPlaying() && mVideo.canPause() )
									{
										mVideo.pause();
										return bHandled;
									}
									else if( !mVideo.canPause() )
									{
										removeVideoView();
										return bHandled;
									}
									else
									{
										mVideo.start();
										return bHandled;
									}
								}
							}
						}
					}
					
					// A tap that hits no video closes any video that is open.
					if(mVideo != null)
					{
						removeVideoView();
					}
					
					// for next slide play
					if( (!mActivity.isUseGLES() || !mEvInterface.IIsWaitingFlag()) && mActivity.OnTouchTheScreen() )
					{
						mListener.onTouchPlayNext();
					}
				}
			}
			else if( mSlideShowMode == SlideShowActivity.SlideShowMode.SELECT_MODE )
			{
				// In SELECT_MODE any confirmed tap calls onChangeMode(1).
				mActivity.onChangeMode( 1 ); 
			}
		}
		
		// Always reset here, which also clears a FLING left by onFling.
		mGestureMode = GestureMode.GESTURE_NONE;
		
		return false;
	}

	
	@Override
	public boolean onDoubleTap( MotionEvent e )
	{
		CMLog.d( LOG_CAT, "onDoubleTap" );
		
		// DOUBLE_TAP stops onTouchDown from starting a stroke until an up resets the mode to NONE.
		mGestureMode = GestureMode.GESTURE_DOUBLE_TAP;
		
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed( MotionEvent e )
	{
		CMLog.d( LOG_CAT, "onDoubleTapConfirmed" );
		
		mListener.onDoubleTapConfirmed();
		
		return false;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		CMLog.d( LOG_CAT, "onFling" );
		if( mSlideShowMode == SlideShowActivity.SlideShowMode.SLIDE_MODE )
		{
			// Only mostly horizontal flings count. For example, velocityX = -1200 and velocityY =
			// 300 sets FLING and moves to the next slide, while a positive velocityX moves to the
			// previous one.
			if( mActivity.OnTouchTheScreen() && Math.abs( velocityX ) > Math.abs( velocityY ) )
			{
				mGestureMode = GestureMode.GESTURE_FLING;
				
				if(mVideo != null)
				{
					removeVideoView();
				}
				
				if( velocityX > 0 ) // 이전페이지
				{
					if( !mActivity.isUseGLES() || !mEvInterface.IIsWaitingFlag() )
						mListener.onTouchPlayPrev();
				}
				else // 다음페이지
				{
					if( !mActivity.isUseGLES() || !mEvInterface.IIsWaitingFlag() )
						mListener.onTouchPlayNext();
				}
			}
		}
		else if( mSlideShowMode == SlideShowActivity.SlideShowMode.SELECT_MODE )
		{
			mActivity.onChangeMode( 1 ); 
		}
		return true;
	}
	
	public int getGestureMode()
	{
		return mGestureMode;
	}
	
	/**
	 * Gesture Action 변경시 PolarisOfficeEngine에도 변경된 Action으로 다시 설정해줌
	 * 
	 * @param action
	 * @param x
	 * @param y
	 * @param nTime
	 * @param nPressLevel
	 */
	private void onHIDAction( int action, int x, int y, int nTime, int nPressLevel )
	{
		// The fourth engine argument is always 0. After each action the activity updates its
		// eraser state.
		mEvInterface.IHIDAction( action, x, y, 0, nTime, nPressLevel );
		mActivity.setEnableEraser();
	}
	
	private void onSetPenPosition(int[]x,int[]y, int[]time,int[]pressLevel, int count )
	{
		mEvInterface.ISetPenPosition( x, y, time, pressLevel, count );
	}
	
	// for video play
	private void setVideobtn( Rect oRect )
	{
		if(mVideo != null)
		{
			removeVideoView();
		}
		
		// The frame is moved and sized to the rectangle the engine reported for the video. It
		// stays transparent so the slide shows around the play button.
		m_VideoFrame = (RelativeLayout)mActivity.findViewById( R.id.videoframelayout );
		mVideobtn = (ImageView) mActivity.findViewById( R.id.slide_video_btn );
		m_VideoFrame.setVisibility( View.VISIBLE );
		mVideobtn.setVisibility( View.VISIBLE );
		RelativeLayout.LayoutParams oHolderParam = (RelativeLayout.LayoutParams)m_VideoFrame.getLayoutParams();
		oHolderParam.width = oRect.width();
		oHolderParam.height = oRect.height();
		m_VideoFrame.setX( oRect.left );
		m_VideoFrame.setY( oRect.top );
		m_VideoFrame.setBackgroundColor( Color.TRANSPARENT );
		m_VideoFrame.requestLayout();
		isPlay = VIDEO_START;
	}
	
	private void StartPlayVideo( Rect a_rcVideo, String rcPath )
	{
		// Focus is requested 1000 ms after playback starts if the video is still playing, on the
		// thread that created this Handler.
		Handler handler = new Handler();
	    handler.postDelayed( new Runnable()
	    {
	        public void run()
	        {
	        	// 동영상 재생 시 음원 포커스권 리스너 추가.
	        	if( isPlay == VIDEO_PLAING )
	        		BGMPause();
	        }
	    }, 1000 );
	    
	    // The video view takes the rectangle's size, and the frame turns black behind it. Playback
	    // starts before the completion listener is attached.
	    mVideobtn.setVisibility( View.INVISIBLE );
	    mVideo = (VideoView) mActivity.findViewById( R.id.videoview );
	    mVideo.setVisibility( View.VISIBLE );
		mVideo.setVideoPath( rcPath );
		ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
		oParams.width = a_rcVideo.width();
		oParams.height = a_rcVideo.height();
		m_VideoFrame.setBackgroundColor( Color.BLACK );
		m_VideoFrame.requestLayout();
		mVideo.start();
		isPlay = VIDEO_PLAING;
		
		mVideo.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion( MediaPlayer mp )
			{
				// When the video ends, it is removed, which also resets isPlay and releases audio
				// focus.
				removeVideoView();
			}
		});
	}
	
	public void removeVideoView()
	{
		// Runs before the null check, so focus is released even when no video view exists.
		BGMResume();
		
		if( mVideo != null )
		{
			if( mVideo.isPlaying() )
				mVideo.stopPlayback();
			ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
			// The layout is shrunk to 1×1 and the frame, button and video are all hidden. The
			// completion listener is cleared so it cannot fire on a stopped video.
			oParams.width = 1;
			oParams.height = 1;
			mVideo.setOnCompletionListener( null );
			m_VideoFrame.setVisibility( View.GONE );
			mVideobtn.setVisibility( View.GONE );
			mVideo.setVisibility( View.GONE );
			isPlay = VIDEO_NONE;
		}
	}
	
	/**
	 * Returns whether the file exists. When it does not, it also shows a short toast.
	 */
	public boolean checkExistVideoFile( String mStrVideoPath )
	{
		boolean ret = false;
		File oVideoFile = new File( mStrVideoPath );
		if( oVideoFile.exists() )
		{
			ret = true;
		}
		else
		{
			Toast.makeText( mActivity, mActivity.getString( R.string.string_video_cannot_find_file ), Toast.LENGTH_SHORT ).show();
			ret = false;
		}
		return ret;
	}
}
