/*
 * Draws the external display's copy of the slide. The engine's slide bitmap is composed, with the
 * pointer trail on top in pointer mode, into a second bitmap, and that frame is posted to this
 * surface and to an ImageView inside an android.app.Presentation. getBitmap must be called first,
 * since drawAllContents returns while either bitmap is null. mSyncObject guards the two bitmaps
 * and the trail path, which touch callbacks and drawing share. setConnected shows or dismisses the
 * presentation, and nothing is drawn while disconnected.
 */
package com.privenex.polarisoffice5.ppt.dualview;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;

/**
 * The slide as the external display shows it, at the display's resolution. The engine draws the
 * slide into the bitmap that getBitmap hands out; drawAllContents puts it, with the pointer's trail
 * in pointer mode, on this surface and on the presentation display while connected. While not
 * connected (TV-out paused, activity paused) nothing is drawn.
 */
public class SlideShowExternalSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private final String LOG_CAT = "SlideShowExternalSurfaceView";

	private SurfaceHolder mSurfaceHolder;
	private EvInterface mEvInterface = null;

	private Bitmap mBitmap = null;
	/**
	 * mFrame is the composed output, which keeps mBitmap free of the trail so that clearing the
	 * trail needs no new slide from the engine.
	 */
	private Bitmap mFrame = null;
	private final Object mSyncObject = new Object();

	private boolean mbConnected = false;
	private boolean mbPointerMode = false;
	/**
	 * The trail is kept in this view's pixels, after scaling in onPointerTouch.
	 */
	private final Path mPointerPath = new Path();
	private final Paint mPointerPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	private Presentation mPresentation = null;
	private ImageView mPresentationImage = null;

	public SlideShowExternalSurfaceView( Context context )
	{
		this( context, null );
	}

	public SlideShowExternalSurfaceView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback( this );
		mPointerPaint.setStyle( Paint.Style.STROKE );
		// The default trail is 6 px wide with round caps and joins, so single points and sharp
		// turns show as dots and curves.
		mPointerPaint.setStrokeWidth( 6 );
		mPointerPaint.setStrokeCap( Paint.Cap.ROUND );
		mPointerPaint.setStrokeJoin( Paint.Join.ROUND );
		mPointerPaint.setColor( Color.RED );
	}

	public void setEvInterface( EvInterface evInterface )
	{
		mEvInterface = evInterface;
	}

	/**
	 * Connecting puts the slide on the first presentation display, if there is one; disconnecting
	 * takes it off.
	 */
	public void setConnected( boolean bConnected )
	{
		mbConnected = bConnected;
		if( bConnected )
			showPresentation();
		else
			dismissPresentation();
	}

	public boolean getConnected()
	{
		return mbConnected;
	}

	/** Leaving pointer mode clears the trail. */
	public void setPointerMode( boolean bPointerMode )
	{
		mbPointerMode = bPointerMode;
		if( !bPointerMode )
			onClear();
	}

	public void setColor( int color )
	{
		mPointerPaint.setColor( color );
	}

	public void onClear()
	{
		synchronized( mSyncObject )
		{
			mPointerPath.reset();
		}
		if( mbConnected )
			drawAllContents();
	}

	/**
	 * The pointer's touch on the device's slide, whose size is given, drawn at the same place of
	 * the external slide.
	 */
	public void onPointerTouch( MotionEvent e, int slideWidth, int slideHeight )
	{
		// These checks rule out a division by zero in the scaling below, and they also ignore
		// touches that arrive before either view has been laid out.
		if( !mbPointerMode || slideWidth <= 0 || slideHeight <= 0 || getWidth() <= 0 || getHeight() <= 0 )
			return;
		// For example, a touch at x 300 on a 600-px-wide device slide, with this view 1920 px
		// wide, gives 300 * 1920 / 600 = 960.
		float x = e.getX() * getWidth() / slideWidth;
		float y = e.getY() * getHeight() / slideHeight;
		synchronized( mSyncObject )
		{
			switch( e.getActionMasked() )
			{
				case MotionEvent.ACTION_DOWN:
					// Each down discards the previous trail. Only down, move and up change the
					// path; other actions, such as cancel, leave it as it is.
					mPointerPath.reset();
					mPointerPath.moveTo( x, y );
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					mPointerPath.lineTo( x, y );
					break;
				default:
					break;
			}
		}
		if( mbConnected )
			drawAllContents();
	}

	public Bitmap getBitmap( int width, int height )
	{
		if( width <= 0 || height <= 0 )
			return null;
		synchronized( mSyncObject )
		{
			// Both bitmaps are recreated only when the size changes or the old one was recycled. A
			// call with the same size returns the same bitmap the engine drew into before.
			if( mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() != width || mBitmap.getHeight() != height )
			{
				mBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
				// mFrame always has mBitmap's size, so drawAllContents copies one onto the other
				// at 0,0 without scaling.
				mFrame = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			}
			return mBitmap;
		}
	}

	public void drawAllContents()
	{
		if( !mbConnected )
			return;

		synchronized( mSyncObject )
		{
			// The method returns here until the first getBitmap call has created both bitmaps.
			if( mBitmap == null || mFrame == null )
				return;
			Canvas frameCanvas = new Canvas( mFrame );
			// The slide is copied first and the trail drawn after it, so the trail lies on top and
			// the next redraw removes an old trail.
			frameCanvas.drawBitmap( mBitmap, 0, 0, null );
			if( mbPointerMode )
				frameCanvas.drawPath( mPointerPath, mPointerPaint );
		}

		Canvas canvas = null;
		try
		{
			canvas = mSurfaceHolder.lockCanvas();
			if( canvas != null )
			{
				// The frame is drawn unscaled at 0,0, so black fills whatever part of a larger
				// surface it does not cover.
				canvas.drawColor( Color.BLACK );
				synchronized( mSyncObject )
				{
					canvas.drawBitmap( mFrame, 0, 0, null );
				}
			}
		}
		finally
		{
			// The canvas is posted only if the lock succeeded, and the finally block posts it even
			// if drawing throws.
			if( canvas != null )
				mSurfaceHolder.unlockCanvasAndPost( canvas );
		}

		if( mPresentationImage != null )
		{
			// The presentation's ImageView scales this same frame with FIT_CENTER to the external
			// display.
			mPresentationImage.setImageBitmap( mFrame );
			mPresentationImage.invalidate();
		}
	}

	/** The presentation display the slides go to, or null when none is connected. */
	private Display getPresentationDisplay()
	{
		DisplayManager displayManager = (DisplayManager)getContext().getSystemService( Context.DISPLAY_SERVICE );
		if( displayManager == null )
			return null;
		Display[] displays = displayManager.getDisplays( DisplayManager.DISPLAY_CATEGORY_PRESENTATION );
		// Only the first presentation display is used.
		return displays.length > 0 ? displays[0] : null;
	}

	private void showPresentation()
	{
		// Keeps at most one presentation, even if connect is called repeatedly.
		if( mPresentation != null )
			return;
		Display display = getPresentationDisplay();
		if( display == null )
			return;
		Presentation presentation = new Presentation( getContext(), display );
		ImageView image = new ImageView( presentation.getContext() );
		image.setScaleType( ImageView.ScaleType.FIT_CENTER );
		image.setBackgroundColor( Color.BLACK );
		presentation.setContentView( image );
		try
		{
			presentation.show();
		}
		catch( WindowManager.InvalidDisplayException e )
		{
			CMLog.e( LOG_CAT, "presentation display gone: " + e.getMessage() );
			// When the display has gone, both fields stay null, so drawing continues on this
			// surface alone and a later connect tries again.
			return;
		}
		mPresentation = presentation;
		mPresentationImage = image;
	}

	private void dismissPresentation()
	{
		if( mPresentation != null )
		{
			mPresentation.dismiss();
			mPresentation = null;
			mPresentationImage = null;
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Dismissed before detaching, so the presentation window does not outlive this view.
		dismissPresentation();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		CMLog.d( LOG_CAT, "surfaceChanged width=" + width + ", height=" + height );
		// The frame is redrawn on every size change. surfaceCreated draws nothing because Android
		// calls surfaceChanged right after creating a surface.
		drawAllContents();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
	}
}
