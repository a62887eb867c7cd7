package com.samsung.android.writingbuddy.textureview.egl;

/**
 * Bits per colour channel of the surface a GLTextureView draws into.
 */
public enum SurfaceColorSpec {
    RGBA8(8, 8, 8, 8);

    public final int redSize;
    public final int greenSize;
    public final int blueSize;
    public final int alphaSize;

    SurfaceColorSpec(int red, int green, int blue, int alpha) {
        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
    }
}
