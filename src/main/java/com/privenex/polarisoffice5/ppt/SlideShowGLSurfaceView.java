/*
 * Hosts the slide show on an OpenGL ES 2 surface whose renderer draws only when a render is
 * requested. The surface callbacks pass size events on. The first surfaceChanged records the size
 * and reports creation to the listener. Later ones with a new size tell the engine and the
 * listener about the resize. Every surfaceChanged ends in drawAllContents, which uses the
 * renderer's status and the engine's slide show state to either ask the engine to continue or
 * request one frame. setEvInterface must be called before drawAllContents runs with a nonzero
 * status, because that path uses the engine without a null check.
 */
package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{
	private final String 			LOG_CAT = "SlideShowGLSurfaceView";
	private SurfaceHolder			mSurfaceHolder;
    private SlideShowGLSurfaceViewListener mListener;
    private EvInterface				mEvInterface = null;
    
	public SlideShowGLRenderer myRenderer = null;
    
    private int mWidth = 0;
    private int mHeight = 0;
    
    /**
     * Set once, by the first surfaceChanged, and not cleared by surfaceDestroyed, so every later
     * surfaceChanged takes the resize branch and calls the listener only when the size differs.
     */
    private  boolean 				bSurfaceCreated = false;
    private  boolean 				m_bSurfaceChanged = false;
    
	public SlideShowGLSurfaceView(Context context)
	{
		this(context, null);
	}
	
	public SlideShowGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback( this );
        // The client version has to be set before setRenderer starts the GL thread. With
        // RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender.
        setEGLContextClientVersion(2);
        myRenderer = new SlideShowGLRenderer(context);
        setRenderer(myRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		bSurfaceCreated = false;
	}

	
	/**
	 * 이벤트엔진 인터페이스를 설정한다.
	 * 
	 * @param evInterface
	 */
	public void setEvInterface( EvInterface evInterface )
	{
		mEvInterface = evInterface;
	}
	
	public void setSlideShowSurfaceViewListener( SlideShowGLSurfaceViewListener listener )
    {
        mListener = listener;
    }
	
	public void drawAllContents()
	{
		CMLog.d(LOG_CAT, "drawAllContents" + myRenderer.mStatus);
		// Status 0 does nothing. Otherwise the checks run in order: status 5 with the engine not
		// in slide show asks the engine to continue; an engine in slide show requests a render
		// whatever the status; otherwise only status 1 requests a render. For example, status 5
		// with the engine in slide show renders, and status 3 with the engine not in slide show
		// does nothing.
		if ( myRenderer.mStatus != 0 ) {
			if ( myRenderer.mStatus == 5 && !mEvInterface.IIsSlideShow() ) {
				mEvInterface.ISlideShowContinue();
			}else if( mEvInterface.IIsSlideShow() ) {
				requestRender();
			}else if( myRenderer.mStatus == 1 ) {
				requestRender();
			}
		}
	}

	/**
	 * Left empty because all drawing goes through the GL renderer.
	 */
	@Override
	protected void onDraw( Canvas canvas )
    {
    }
	

	@Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        // The super call must run first so the GL thread receives the new surface size.
        super.surfaceChanged( holder, format, width, height );

        if( !bSurfaceCreated )
        {
            CMLog.d( LOG_CAT, "surfaceChanged_create width=" + width + ", height=" + height );

            if( mListener != null )
            {
                mListener.onSurfaceCreated( width, height );
            }

            mWidth = width;
            mHeight = height;

            bSurfaceCreated = true;
        }
        else
        {
            // A surfaceChanged with an unchanged size skips every notice and only redraws.
            if( mWidth != width || mHeight != height )
            {
                CMLog.d( LOG_CAT, "surfaceChanged_resize width=" + width + ", height=" + height );

                mWidth = width;
                mHeight = height;

                // SlideShow 의 화면 변경시 내부 값 변경(회전 처리)
                if( mEvInterface != null )
                    mEvInterface.IChangeScreen( 1, width, height );

                if( mListener != null )
                    mListener.onSurfaceChanged( mWidth, height );
                
                m_bSurfaceChanged = true;
            }
        }
        
        drawAllContents();
        
    }

	@Override
    public void surfaceCreated( SurfaceHolder holder )
    {
        super.surfaceCreated( holder );

        CMLog.d( LOG_CAT, "surfaceCreated" );
    }

	@Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        super.surfaceDestroyed( holder );

        CMLog.d( LOG_CAT, "surfaceDestroyed" );
        
        // The catch covers the case where no listener was set.
        try {
			mListener.onSurfaceDestroyed();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    }
	
	public interface SlideShowGLSurfaceViewListener
    {
        void onSurfaceDestroyed();
        void onSurfaceCreated( int screenWidth, int screenHeight );
        void onSurfaceChanged( int screenWidth, int screenHeight );
    }
}
