/*
 * Builds an EGL attribute list from the fields the setters fill and asks the display for one
 * matching configuration. When multisampling is enabled, chooseConfig first asks for 4 samples,
 * then repeats the same request without them, and throws when neither matches. choose returns null
 * rather than throwing so that this fallback can run. Setters affect only configs chosen after
 * they are called.
 */
package com.samsung.android.writingbuddy.textureview.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import com.samsung.android.writingbuddy.textureview.GLTextureView;

import java.util.ArrayList;

/**
 * Picks the EGL configuration of a GLTextureView from a colour spec and the wished depth,
 * stencil and multisample buffers. Where the display has no multisampled configuration, one
 * without multisampling is taken.
 */
public class DefaultEGLConfigChooser {
    private SurfaceColorSpec mColorSpec = SurfaceColorSpec.RGBA8;
    private boolean mDepthEnable = false;
    private boolean mStencilEnable = false;
    private boolean mMSAEnable = false;

    public void setColorSpec(SurfaceColorSpec colorSpec) {
        mColorSpec = colorSpec;
    }

    public void setDepthEnable(boolean enable) {
        mDepthEnable = enable;
    }

    public void setStencilEnable(boolean enable) {
        mStencilEnable = enable;
    }

    public void setMSAEnable(boolean enable) {
        mMSAEnable = enable;
    }

    public EGLConfig chooseConfig(EGLDisplay display, GLTextureView.GLESVersion version) {
        EGLConfig config = null;
        if (mMSAEnable) {
            config = choose(display, version, true);
        }
        if (config == null) {
            config = choose(display, version, false);
        }
        if (config == null) {
            throw new RuntimeException("No EGL configuration for " + mColorSpec + " " + version);
        }
        return config;
    }

    /**
     * The list is key/value pairs ended by EGL_NONE. With RGBA8, depth and stencil on and
     * multisampling off, it holds 7 pairs plus the terminator: 15 ints.
     */
    private EGLConfig choose(EGLDisplay display, GLTextureView.GLESVersion version, boolean multisample) {
        ArrayList<Integer> attribs = new ArrayList<Integer>();
        add(attribs, EGL14.EGL_RED_SIZE, mColorSpec.redSize);
        add(attribs, EGL14.EGL_GREEN_SIZE, mColorSpec.greenSize);
        add(attribs, EGL14.EGL_BLUE_SIZE, mColorSpec.blueSize);
        add(attribs, EGL14.EGL_ALPHA_SIZE, mColorSpec.alphaSize);
        add(attribs, EGL14.EGL_RENDERABLE_TYPE, version.renderableType);
        if (mDepthEnable) {
            add(attribs, EGL14.EGL_DEPTH_SIZE, 16);
        }
        if (mStencilEnable) {
            add(attribs, EGL14.EGL_STENCIL_SIZE, 8);
        }
        if (multisample) {
            add(attribs, EGL14.EGL_SAMPLE_BUFFERS, 1);
            add(attribs, EGL14.EGL_SAMPLES, 4);
        }
        attribs.add(EGL14.EGL_NONE);

        int[] attribList = new int[attribs.size()];
        for (int i = 0; i < attribList.length; i++) {
            attribList[i] = attribs.get(i);
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only the first config, the one EGL ranks best, is asked for. A false return and a zero
        // count both give null.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            return null;
        }
        return configs[0];
    }

    /**
     * Adds the key and its value together, which the pair layout depends on.
     */
    private static void add(ArrayList<Integer> attribs, int key, int value) {
        attribs.add(key);
        attribs.add(value);
    }
}
