package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;

/**
 * Surface that shows a settled slide of the show. The engine draws the slide into the bitmap that
 * getBitmap hands out; drawAllContents puts that bitmap on the surface. Like the GL surface, the
 * first surfaceChanged counts as creation and later ones as a resize only when the size differs.
 */
public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private final String 			LOG_CAT = "SlideShowSurfaceView";
	private SurfaceHolder			mSurfaceHolder;
	private SlideShowSurfaceViewListener mListener;
	private EvInterface				mEvInterface = null;

	private Bitmap					mBitmap = null;
	private final Object			mSyncObject = new Object();

	private int mWidth = 0;
	private int mHeight = 0;

	private boolean					bSurfaceCreated = false;

	public SlideShowSurfaceView(Context context)
	{
		this(context, null);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback( this );
		bSurfaceCreated = false;
	}

	public void setEvInterface( EvInterface evInterface )
	{
		mEvInterface = evInterface;
	}

	public void setSlideShowSurfaceViewListener( SlideShowSurfaceViewListener listener )
	{
		mListener = listener;
	}

	/**
	 * The bitmap the engine draws the slide into. It is kept while the size stays the same, so the
	 * last slide can be put on the surface again.
	 */
	public Bitmap getBitmap( int width, int height )
	{
		if( width <= 0 || height <= 0 )
			return null;

		synchronized( mSyncObject )
		{
			if( mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() != width || mBitmap.getHeight() != height )
			{
				if( mBitmap != null && !mBitmap.isRecycled() )
					mBitmap.recycle();
				mBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			}
			return mBitmap;
		}
	}

	/**
	 * Puts the engine's last bitmap on the surface; black where there is none yet. Nothing is drawn
	 * while the surface has no canvas.
	 */
	public void drawAllContents()
	{
		Canvas canvas = null;
		try
		{
			canvas = mSurfaceHolder.lockCanvas();
			if( canvas == null )
				return;
			synchronized( mSyncObject )
			{
				canvas.drawColor( Color.BLACK );
				if( mBitmap != null && !mBitmap.isRecycled() )
					canvas.drawBitmap( mBitmap, 0, 0, null );
			}
		}
		finally
		{
			if( canvas != null )
				mSurfaceHolder.unlockCanvasAndPost( canvas );
		}
	}

	@Override
	public void onWindowFocusChanged( boolean hasWindowFocus )
	{
		super.onWindowFocusChanged( hasWindowFocus );
		if( hasWindowFocus && mListener != null )
			mListener.onWindowFocusChanged();
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		if( !bSurfaceCreated )
		{
			CMLog.d( LOG_CAT, "surfaceChanged_create width=" + width + ", height=" + height );
			mWidth = width;
			mHeight = height;
			bSurfaceCreated = true;

			if( mListener != null )
				mListener.onSurfaceCreated( width, height );
		}
		else if( mWidth != width || mHeight != height )
		{
			CMLog.d( LOG_CAT, "surfaceChanged_resize width=" + width + ", height=" + height );
			mWidth = width;
			mHeight = height;

			// the engine's slide follows the new size (rotation)
			if( mEvInterface != null )
				mEvInterface.IChangeScreen( 1, width, height );

			if( mListener != null )
				mListener.onSurfaceChanged( width, height );
		}

		drawAllContents();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		CMLog.d( LOG_CAT, "surfaceCreated" );
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		CMLog.d( LOG_CAT, "surfaceDestroyed" );
	}

	public interface SlideShowSurfaceViewListener
	{
		void onSurfaceCreated( int screenWidth, int screenHeight );
		void onSurfaceChanged( int screenWidth, int screenHeight );
		void onWindowFocusChanged();
	}
}
