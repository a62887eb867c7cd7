package com.samsung.android.writingbuddy.supportClasses.easing;

/**
 * An easing curve in the (t, b, c, d) form: t is the elapsed time, b the start value, c the change
 * and d the duration, so t = 0 gives b and t = d gives b + c.
 */
public interface IEasing
{
    /**
     * Which curve of an IEasing a key uses; None means plain linear interpolation.
     */
    public enum EEasing
    {
        None,
        In,
        Out,
        InOut,
        OutIn
    }

    public float easeIn( float t, float b, float c, float d );

    public float easeOut( float t, float b, float c, float d );

    public float easeInOut( float t, float b, float c, float d );

    public float easeOutIn( float t, float b, float c, float d );
}
