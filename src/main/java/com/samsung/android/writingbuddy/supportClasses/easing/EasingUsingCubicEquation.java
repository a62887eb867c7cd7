package com.samsung.android.writingbuddy.supportClasses.easing;

/**
 * Cubic easing: In starts slowly (t^3), Out ends slowly, InOut and OutIn join the two halves at
 * the midpoint. The curves hold no state, so one instance serves every caller.
 */
public class EasingUsingCubicEquation implements IEasing
{
    private static final EasingUsingCubicEquation sInstance = new EasingUsingCubicEquation();

    public static IEasing getInstance()
    {
        return sInstance;
    }

    public float easeIn( float t, float b, float c, float d )
    {
        t /= d;
        return c * t * t * t + b;
    }

    public float easeOut( float t, float b, float c, float d )
    {
        t = t / d - 1;
        return c * ( t * t * t + 1 ) + b;
    }

    public float easeInOut( float t, float b, float c, float d )
    {
        // Each half covers half of the change in half of the time.
        if( t < d / 2 )
        {
            return easeIn( t, b, c / 2, d / 2 );
        }
        return easeOut( t - d / 2, b + c / 2, c / 2, d / 2 );
    }

    public float easeOutIn( float t, float b, float c, float d )
    {
        if( t < d / 2 )
        {
            return easeOut( t, b, c / 2, d / 2 );
        }
        return easeIn( t - d / 2, b + c / 2, c / 2, d / 2 );
    }
}
