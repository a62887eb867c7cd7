package com.samsung.android.airbutton.animation;

import android.animation.TimeInterpolator;

/**
 * Swings past the end value and back, loops times, with a swing that shrinks to nothing at the
 * end: 0 maps to 0 and 1 maps to 1, and in between the value crosses 1 once per loop, so a
 * rotation bounces around its resting angle before it settles.
 */
public class BounceEaseIn implements TimeInterpolator {
    private final int mLoops;

    public BounceEaseIn(int loops) {
        mLoops = loops;
    }

    @Override
    public float getInterpolation(float input) {
        float damping = (1.0f - input) * (1.0f - input);
        return 1.0f - damping * (float) Math.cos(Math.PI * (mLoops + 0.5f) * input);
    }
}
