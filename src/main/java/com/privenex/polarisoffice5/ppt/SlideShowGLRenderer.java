package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the slide show's GL surface. The engine draws the slide and its transition effects
 * into the current GL context, so the engine calls that draw (start, play, continue) are made from
 * onDrawFrame on the GL thread through the listener. onStartSlideShow and onPlaySlideShow only
 * record what the next frame has to do; the caller then requests a render.
 *
 * mStatus: 0 nothing asked yet, 1 start asked, 2 show running, 5 a page play asked or its effect
 * still running.
 */
public class SlideShowGLRenderer implements GLSurfaceView.Renderer
{
	private final String LOG_CAT = "SlideShowGLRenderer";

	public static final int STATUS_NONE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_SHOW = 2;
	public static final int STATUS_PLAY = 5;

	public volatile int mStatus = STATUS_NONE;

	private SlideShowGLRendererListener mListener = null;
	private Context mContext = null;

	private int mWidth = 0;
	private int mHeight = 0;
	private int mPlayType = 0;
	private int mPlayPage = 0;
	private boolean mbGlsync = false;

	public interface SlideShowGLRendererListener
	{
		void onStart( int width, int height );
		void onPlay( int nPlayType, int nPageNum );
		void onContinue();
		void onUpdateSeekBar();
	}

	public SlideShowGLRenderer( Context context )
	{
		mContext = context;
	}

	public void setSlideShowGLRendererListener( SlideShowGLRendererListener listener )
	{
		mListener = listener;
	}

	/**
	 * The next frame starts the show at this size.
	 */
	public synchronized void onStartSlideShow( int width, int height )
	{
		mWidth = width;
		mHeight = height;
		mStatus = STATUS_START;
	}

	/**
	 * The next frame plays: 1 previous, 2 next, 5 the given page.
	 */
	public synchronized void onPlaySlideShow( int nPlayType, int nPageNum )
	{
		mPlayType = nPlayType;
		mPlayPage = nPageNum;
		mStatus = STATUS_PLAY;
	}

	/**
	 * Set when the GL context may have been lost (the activity stopped); the engine syncs its GL
	 * state before the next frame.
	 */
	public void setGlsync( boolean bSync )
	{
		mbGlsync = bSync;
	}

	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
		CMLog.d( LOG_CAT, "onSurfaceCreated" );
		// a new context holds none of the engine's GL state
		mbGlsync = true;
	}

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height )
	{
		CMLog.d( LOG_CAT, "onSurfaceChanged width=" + width + ", height=" + height );
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void onDrawFrame( GL10 gl )
	{
		if( mbGlsync )
		{
			mbGlsync = false;
			EvInterface evInterface = EvInterface.getInterface();
			if( evInterface != null && mStatus != STATUS_NONE && mStatus != STATUS_START )
				evInterface.ISetPPTSlideGLSync();
		}

		if( mListener == null )
			return;

		int nPlayType = 0;
		int nPlayPage = 0;
		int nStatus;
		synchronized( this )
		{
			nStatus = mStatus;
			if( nStatus == STATUS_START )
			{
				mStatus = STATUS_SHOW;
			}
			else if( nStatus == STATUS_PLAY )
			{
				nPlayType = mPlayType;
				nPlayPage = mPlayPage;
				mPlayType = 0;
			}
		}

		switch( nStatus )
		{
			case STATUS_START:
				mListener.onStart( mWidth, mHeight );
				break;
			case STATUS_PLAY:
				if( nPlayType != 0 )
				{
					mListener.onPlay( nPlayType, nPlayPage );
					mListener.onUpdateSeekBar();
				}
				else
				{
					// the effect of the page goes on frame by frame
					mListener.onContinue();
				}
				break;
			default:
				break;
		}
	}
}
