/*
 * Drives an OpenGL ES 2 renderer on its own thread, bound to this view's SurfaceTexture. The three
 * surface-texture callbacks run on the view's thread. They start a GLThread when the texture
 * appears, pass it new sizes, and stop it and wait for it when the texture goes. The thread shares
 * only its size, size-changed and exit fields with those callbacks, always under its own monitor.
 * The renderer, version and config chooser must be set before the texture becomes available: the
 * thread takes the renderer when it is built and reads the other two when it starts.
 */
package com.samsung.android.writingbuddy.textureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.TextureView;

import com.samsung.android.writingbuddy.textureview.egl.DefaultEGLConfigChooser;

import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, as GLSurfaceView does for a
 * SurfaceView. Once the view's surface texture is available the thread makes an EGL context for
 * it, calls the renderer's onSurfaceCreated and onSurfaceChanged, and then draws frames one after
 * another (about 60 a second) until the surface goes, when it calls onSurfaceDestroyed.
 * The renderer draws with the GLES20 statics: the GL10 and EGLConfig handles of the older EGL10
 * API are not made, so the renderer gets null for them.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";
    /**
     * One frame at 60 frames a second: 1,000,000,000 / 60, rounded to 16,666,667 ns. The render
     * loop sleeps out whatever part of this a frame left unused.
     */
    private static final long FRAME_NANOS = 16666667L;

    /**
     * Every method runs on the GL thread with the EGL context current. The order is created, then
     * changed before the first draw, then draws, then destroyed once the loop ends; if EGL setup
     * fails, none of them is called.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceDestroyed(GL10 gl);

        void onDrawFrame(GL10 gl);
    }

    /**
     * The config chooser asks for renderableType and eglCreateContext asks for clientVersion, so
     * the two values of a constant must describe the same ES version.
     */
    public enum GLESVersion {
        OpenGLES20(2, EGL14.EGL_OPENGL_ES2_BIT);

        public final int clientVersion;
        public final int renderableType;

        GLESVersion(int clientVersion, int renderableType) {
            this.clientVersion = clientVersion;
            this.renderableType = renderableType;
        }
    }

    private Renderer mRenderer;
    private GLESVersion mVersion = GLESVersion.OpenGLES20;
    /**
     * Replaceable through setEGLConfigChooser, but only before the surface appears, because run
     * reads it once at start.
     */
    private DefaultEGLConfigChooser mConfigChooser = new DefaultEGLConfigChooser();
    private GLThread mGLThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
    }

    public void setVersion(GLESVersion version) {
        mVersion = version;
    }

    public void setEGLConfigChooser(DefaultEGLConfigChooser configChooser) {
        mConfigChooser = configChooser;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a renderer no thread starts, and a later setRenderer does nothing until another
        // surface texture becomes available.
        if (mRenderer == null) {
            return;
        }
        mGLThread = new GLThread(surface, width, height);
        mGLThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Sizes that arrive while no thread is running are dropped.
        if (mGLThread != null) {
            mGLThread.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Blocks the view's thread until the GL thread has left its loop and released EGL, so the
        // texture is not released while still bound; returning true lets the TextureView release
        // the SurfaceTexture itself.
        if (mGLThread != null) {
            mGLThread.requestExitAndWait();
            mGLThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Owns the EGL display, context and window surface for one surface texture, and only run
     * touches them.
     */
    private class GLThread extends Thread {
        private final SurfaceTexture mSurface;
        /**
         * Captured at construction, so setRenderer does not affect a running thread.
         */
        private final Renderer mThreadRenderer = mRenderer;
        private int mWidth;
        private int mHeight;
        /**
         * Starts true, so the first pass reports the initial size before the first frame.
         */
        private boolean mSizeChanged = true;
        private boolean mExit = false;

        GLThread(SurfaceTexture surface, int width, int height) {
            super("GLTextureView");
            mSurface = surface;
            mWidth = width;
            mHeight = height;
        }

        synchronized void onSizeChanged(int width, int height) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
        }

        /**
         * run sees the flag only at the top of its next pass, so the wait can last one frame plus
         * its sleep. If the waiting thread is interrupted, it restores its interrupt status and
         * returns before the GL thread has finished.
         */
        void requestExitAndWait() {
            synchronized (this) {
                mExit = true;
            }
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            // Setup order is: initialize the display, choose a config, create a context for the
            // client version, create a window surface over the SurfaceTexture, then make both
            // current. If no config matches, chooseConfig throws and the thread ends.
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] eglVersion = new int[2];
            if (!EGL14.eglInitialize(display, eglVersion, 0, eglVersion, 1)) {
                Log.e(TAG, "eglInitialize failed: " + EGL14.eglGetError());
                return;
            }
            EGLConfig config = mConfigChooser.chooseConfig(display, mVersion);
            EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, mVersion.clientVersion, EGL14.EGL_NONE }, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, mSurface,
                    new int[] { EGL14.EGL_NONE }, 0);
            // On failure everything made so far is destroyed and the renderer is never called.
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.e(TAG, "eglMakeCurrent failed: " + EGL14.eglGetError());
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                EGL14.eglTerminate(display);
                return;
            }

            mThreadRenderer.onSurfaceCreated(null, null);
            while (true) {
                int width = 0;
                int height = 0;
                boolean sizeChanged;
                // Copies the size and clears the flag under the lock, so renderer calls run
                // outside it. A resize that arrives during a frame is taken on the next pass, and
                // two resizes between passes give one onSurfaceChanged with the later size.
                synchronized (this) {
                    if (mExit) {
                        break;
                    }
                    sizeChanged = mSizeChanged;
                    if (sizeChanged) {
                        width = mWidth;
                        height = mHeight;
                        mSizeChanged = false;
                    }
                }
                // Timing starts before the renderer's work, so that work counts toward the frame.
                long frameStart = System.nanoTime();
                if (sizeChanged) {
                    mThreadRenderer.onSurfaceChanged(null, width, height);
                }
                mThreadRenderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(display, surface);

                // Swapping waits for the display on a device; where it does not, frames are spaced
                // at the display rate.
                long rest = FRAME_NANOS - (System.nanoTime() - frameStart);
                // Example: a 6,000,000 ns frame leaves 10,666,667 ns, slept as 10 ms plus 666,667
                // ns; a frame over budget does not sleep.
                if (rest > 0) {
                    try {
                        Thread.sleep(rest / 1000000L, (int) (rest % 1000000L));
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop like an exit request, and the cleanup below
                        // still runs.
                        break;
                    }
                }
            }
            // The renderer is told first, while its context is still current; then the context is
            // unbound and the surface, context and display are released.
            mThreadRenderer.onSurfaceDestroyed(null);

            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }
}
