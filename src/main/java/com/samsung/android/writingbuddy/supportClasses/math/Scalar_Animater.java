/*
 * Maps a normalized time to a value through keyframes stored in a hash map, with default keys at
 * time 0 and time 1. Callers chain addData and removeData to edit the keys, then call
 * getValueFromTime. Times outside (0, 1) are clamped to the end keys. Otherwise the nearest key
 * before the time and the nearest key at or after it are found, and the fraction of the way
 * between them is shaped by the later key's easing choice to give the result.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import com.samsung.android.writingbuddy.supportClasses.easing.IEasing;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Scalar_Animater
{
    /**
     * Keyframes are keyed by String.valueOf(time), so a second key at the same time replaces the
     * first. removeData must be given the same float value to find a key.
     */
    protected HashMap mTransitionData = new HashMap();

    public Scalar_Animater()
    {
        initDefaultData();
    }

    /**
     * getValueFromTime reads the keys at 0.0 and 1.0 for times at or beyond the ends. They must
     * stay present, because those branches cast and dereference the map result directly.
     */
    protected void initDefaultData()
    {
        addData( 0.0f, 0.0f );
        addData( 1.0f, 1.0f );
    }

    public Scalar_Animater addData( float time, float value )
    {
        // No easing object is stored here. The None function makes getValueFromTime interpolate
        // without touching the easing.
        mTransitionData.put( String.valueOf( time ), new TransitionData( time, value, null, IEasing.EEasing.None ) );
        return this;
    }

    public Scalar_Animater addData( float time, float value, IEasing easing, IEasing.EEasing easingFunc )
    {
        // The easing is attached to this key and shapes the segment that runs from the previous
        // key up to this one. When easingFunc is not None, easing must be non-null.
        mTransitionData.put( String.valueOf( time ), new TransitionData( time, value, easing, easingFunc ) );
        return this;
    }

    public Scalar_Animater removeData( float time )
    {
        mTransitionData.remove( String.valueOf( time ) );
        return this;
    }

    public Scalar_Animater removeAllData()
    {
        // Restores the default 0 and 1 keys after clearing, so the clamped lookups keep working.
        mTransitionData.clear();

        initDefaultData();

        return this;
    }
    
    public float getValueFromTime( float time )
    {
        float      result      = 0.0f;

        if( time <= 0.0f )
        {
            result      = ( (TransitionData)mTransitionData.get( String.valueOf( 0.0f ) ) ).getValue();
        }
        else if( time >= 1.0f )
        {
            result      = ( (TransitionData)mTransitionData.get( String.valueOf( 1.0f ) ) ).getValue();
        }
        else
        {
            Collection                coll        = mTransitionData.values();
            Iterator                  itr         = coll.iterator();
            TransitionData              data        = null;
            float                        st          = 0;
            // These sentinels make the first key found on each side of time win its comparison.
            float                        prevTime    = -Float.MAX_VALUE;
            float                        nextTime    = Float.MAX_VALUE;
            TransitionData              prevTD      = null;
            TransitionData              nextTD      = null;
            // find the closest keys before and at/after the given time
            while( itr.hasNext() )
            {
                data        = (TransitionData)itr.next();
                st          = data.getTime();
                // Every entry is scanned, because HashMap order is arbitrary. A key strictly
                // before time competes for prev, and a key at or after time competes for next, so
                // each key goes to exactly one side.
                if( ( prevTime < st )&&( time > st ) )
                {
                    prevTime    = st;
                    prevTD      = data;
                }
                else if( ( nextTime > st )&&( time <= st ) )
                {
                    nextTime    = st;
                    nextTD      = data;
                }

            }

            // An interior time has the 0.0 key before it and the 1.0 key at or after it, so both
            // neighbours are found as long as those defaults exist.
            float            prevVal     = prevTD.getValue();
            float            nextVal     = nextTD.getValue();
            // Example: with keys (0, 0), (0.5, 10) and (1, 1), time 0.25 gives prev 0 and next
            // 0.5, so x = 0.25 / 0.5 = 0.5.
            float            x           = ( time - prevTime ) / ( nextTime - prevTime );
            
            IEasing          easing      = nextTD.easing;
            
            // The next key's easing function picks the curve. Each easing call receives x, 0, the
            // value change and 1, and its output is added to prevVal.
            switch( nextTD.easingFunc )
            {
                case None:
                    result       = MathUtils.interpolation( prevVal, nextVal, x );
                    break;
                case In:
                    result       = prevVal + easing.easeIn( x, 0, nextVal - prevVal, 1 );
                    break;
                case Out:
                    result       = prevVal + easing.easeOut( x, 0, nextVal - prevVal, 1 );
                    break;
                case InOut:
                    result       = prevVal + easing.easeInOut( x, 0, nextVal - prevVal, 1 );
                    break;
                case OutIn:
                    result       = prevVal + easing.easeOutIn( x, 0, nextVal - prevVal, 1 );
                    break;
                    
            }
        }
        
        return result;
    }

    /**
     * Holds one keyframe. settTime changes the stored time but not the map key the keyframe was
     * filed under.
     */
    public class TransitionData
    {
        protected float time;
        protected float value;

        protected IEasing easing;
        protected IEasing.EEasing easingFunc;
        
        TransitionData( float time, float value )
        {
            setValue( time, value );
        }

        TransitionData( float time, float value, IEasing easing, IEasing.EEasing easingFunc )
        {
            setValue( time, value, easing, easingFunc );
        }

        public float getTime()
        {
            return time;
        }

        public void settTime( float startTime )
        {
            this.time = startTime;
        }

        public float getValue()
        {
            return value;
        }

        public void setValue( float value )
        {
            this.value = value;
        }

        public TransitionData setValue( float time, float value )
        {
            return setValue( time, value, null, IEasing.EEasing.None );
        }

        public TransitionData setValue( float time, float value, IEasing easing, IEasing.EEasing easingFunc )
        {
            this.time       = time;
            this.value      = value;

            this.easing     = easing;
            this.easingFunc = easingFunc;

            return this;
        }
    }
}
