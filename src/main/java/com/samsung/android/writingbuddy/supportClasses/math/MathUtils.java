package com.samsung.android.writingbuddy.supportClasses.math;

/**
 * Scalar helpers shared by the vector classes and the animaters.
 */
public class MathUtils
{
    /**
     * Linear interpolation: x = 0 gives a, x = 1 gives b, and x = 0.5 the midpoint.
     */
    public static float interpolation( float a, float b, float x )
    {
        return a + ( b - a ) * x;
    }
}
