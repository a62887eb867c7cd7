/*
 * Keyframe track that maps a normalized time to a VECTOR3, with keys stored in a HashMap under the
 * string form of their time. The constructor and removeAllData seed zero vectors at 0 and 1.
 * getValueByTime clamps times outside 0..1 to those end keys. Otherwise it finds the nearest key
 * before the time and the nearest at or after it, then blends between them using the easing stored
 * on the later key.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import com.samsung.android.writingbuddy.supportClasses.easing.IEasing;
import com.samsung.android.writingbuddy.supportClasses.easing.IEasing.EEasing;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class VECTOR3_Animater
{
	
	/**
	 * Raw map from String.valueOf(time) to TransitionData. Adding a second key at the same time
	 * replaces the first, because both 0.5f calls file under "0.5".
	 */
	protected	HashMap mTransitionData;
	
	
	public VECTOR3_Animater()
	{
		mTransitionData	=	new HashMap();
		initDefaultData();
	}
	
	
	
	
	
	/**
	 * getValueByTime reads the 0 and 1 keys directly for times at or beyond either end, so these
	 * two entries are expected to stay present.
	 */
	protected void initDefaultData()
	{		addData( 0.f, new VECTOR3());		addData( 1.f, new VECTOR3());	}

	
	
	public	VECTOR3_Animater	addData(float time, VECTOR3 value)
	{
		mTransitionData.put(	String.valueOf(time),	new TransitionData(time, value, null, IEasing.EEasing.None));
		return	this;
	}

	public	VECTOR3_Animater	addData(float time, VECTOR3 value, IEasing easing, EEasing easingFunc)
	{
		mTransitionData.put(	String.valueOf(time),	new TransitionData(time, value, easing, easingFunc));
		return	this;
	}
	
	public	VECTOR3_Animater	removeData(float time)
	{
		mTransitionData.remove( String.valueOf(time)	);
		return	this;
	}

	/**
	 * Clearing also drops the end keys, so they are put back as zero vectors.
	 */
	public	VECTOR3_Animater	removeAllData()
	{
		mTransitionData.clear();
		initDefaultData();
		return	this;
	}
	
	
	
	public	VECTOR3 getValueByTime(float time)
	{
		
		VECTOR3	result	=	null;
		
		if(time <= 0.0f)
		{
			result	=	((TransitionData)mTransitionData.get(String.valueOf(0.0f))).value;
		}
		else if(time >= 1.0f)
		{
			result	=	((TransitionData)mTransitionData.get(String.valueOf(1.0f))).value;
		}

		else
		{

			Collection coll = mTransitionData.values();
			Iterator itr = coll.iterator();


			float prevTime	=	-Float.MAX_VALUE;
			float nextTime	=	Float.MAX_VALUE;
			TransitionData prevTD	=	null;
			TransitionData nextTD	=	null;

			// find the closest keys before and at/after the requested time
			while(itr.hasNext())
			{
				TransitionData data	=	(TransitionData)itr.next();
				float st	=	data.getTime();

				// Keys strictly earlier than time compete for prev, and keys at or after it
				// compete for next. With keys 0, 0.4 and 1 and time 0.5, prev is 0.4, next is 1
				// and x is 0.1 / 0.6, about 0.167.
				if(prevTime < st && time > st)
				{
					prevTime	=	st;
					prevTD	=	data;
				}

				else if(nextTime > st && time <= st)
				{
					nextTime	=	st;
					nextTD	=	data;
				}


			}
			VECTOR3 prevVal	=	prevTD.getValue();
			VECTOR3 nextVal	=	nextTD.getValue();
			// When the 0 and 1 keys are present, both neighbours are found and x lies in (0, 1].
			float x	=	(time-prevTime)/(nextTime - prevTime);

			// The later key's easing shapes the segment; an easing constant not handled below
			// leaves result null.
			IEasing easing	=	nextTD.easing;

			switch(nextTD.easingFunc)
			{
				case None:
				{
					result	=	new VECTOR3(
							MathUtils.interpolation(prevVal.x, nextVal.x, x),
							MathUtils.interpolation(prevVal.y, nextVal.y, x),
							MathUtils.interpolation(prevVal.z, nextVal.z, x)
					);

				}
				break;
				case In:
				{
					// For each axis, x goes in as elapsed value with duration 1 and the per-axis
					// difference as change, and the previous value is added back.
					result	=	new VECTOR3(
							easing.easeIn(x, 0, nextVal.x - prevVal.x, 1.0f) + prevVal.x ,
							easing.easeIn(x, 0, nextVal.y - prevVal.y, 1.0f) + prevVal.y ,
							easing.easeIn(x, 0, nextVal.z - prevVal.z, 1.0f) + prevVal.z
					);
				}
				break;
				case InOut:
				{
					result	=	new VECTOR3(
							easing.easeInOut(x, 0, nextVal.x - prevVal.x, 1.0f) + prevVal.x,
							easing.easeInOut(x, 0, nextVal.y - prevVal.y, 1.0f) + prevVal.y,
							easing.easeInOut(x, 0, nextVal.z - prevVal.z, 1.0f) + prevVal.z
					);
				}
				break;
				case Out:
				{
					result	=	new VECTOR3(
							easing.easeOut(x, 0, nextVal.x - prevVal.x, 1.0f) + prevVal.x,
							easing.easeOut(x, 0, nextVal.y - prevVal.y, 1.0f) + prevVal.y,
							easing.easeOut(x, 0, nextVal.z - prevVal.z, 1.0f) + prevVal.z
					);
				}
				break;
				case OutIn:
				{
					result	=	new VECTOR3(
							easing.easeOutIn(x, 0, nextVal.x - prevVal.x, 1.0f) + prevVal.x,
							easing.easeOutIn(x, 0, nextVal.y - prevVal.y, 1.0f) + prevVal.y,
							easing.easeOutIn(x, 0, nextVal.z - prevVal.z, 1.0f) + prevVal.z
					);
				}
				break;


			}
		}
			
		
		return	result;
	}
	
	
	
	/**
	 * Key record. setValue with a time stores a copy of the vector, whereas setValue(VECTOR3)
	 * stores the caller's reference and getValue returns the stored one.
	 */
	public class TransitionData
	{
		protected	float	time;
		protected	VECTOR3	value;	
		
		protected	IEasing	easing;
		protected	EEasing easingFunc;

		TransitionData(float time, VECTOR3 value) 
		{
			setValue(time, value);
		}
		
		TransitionData(float time, VECTOR3 value, IEasing easing, EEasing easingFunc) 
		{
			setValue(time, value, easing, easingFunc);
		}

		public float getTime() {			return time;		}
		/**
		 * Changes only the stored time. The map entry stays filed under the original time's
		 * string, so removeData must still be given that old time.
		 */
		public void settTime(float startTime) {		time	=	startTime;	}

		
		public VECTOR3 getValue() {			return value;	}
		public void setValue(VECTOR3 value) { 	this.value	=	value;	}
		
		public TransitionData setValue(float time, VECTOR3 value)
		{
			return	setValue(time, value, null, EEasing.None);
		}
		
		public TransitionData setValue(float time, VECTOR3 value, IEasing easing, EEasing easingFunc)
		{
			this.time	=	time;
			this.value	=	new VECTOR3(value);
			
			this.easing	=	easing;
			this.easingFunc	=	easingFunc;
			
			return this;
		}
	}
}
