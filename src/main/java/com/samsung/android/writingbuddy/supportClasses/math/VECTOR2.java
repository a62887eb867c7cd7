/*
 * Mutable two-component float vector whose modifying methods change this instance and return it
 * for chaining. Besides setting and adding, it treats itself as a complex number, builds
 * perpendicular unit axes and wraps values toward -1..1. It can also export its components as an
 * array or as a direct FloatBuffer.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VECTOR2 {
	public	float x;
	public	float y;
	
	public	VECTOR2()
	{
		x = 0f;
		y = 0f;
	}
	
	
	public	VECTOR2(float _x, float _y)
	{
		x	=	_x;
		y	=	_y;
	}
	public	VECTOR2(VECTOR2 getVec)
	{
		x	=	getVec.x;
		y	=	getVec.y;
	}
	


	public	VECTOR2 setValue(float _x, float _y)
	{ x = _x; y = _y;	return this;}
	public	VECTOR2 setValue(VECTOR2 vec2)
	{ x = vec2.x; y = vec2.y;	return this;}
	
	public VECTOR2	addition(float _x, float _y)
	{x+=_x; y+=_y; return this; }
	public VECTOR2	addition(VECTOR2 vec2)
	{x+=vec2.x; y+=vec2.y; return this; }
	
	
	/**
	 * Complex product (x + yi)(vec2.x + vec2.y i), done in place. The temporaries keep the old x
	 * for the y term, so (0,1) times (0,1) gives (-1,0).
	 */
	public	VECTOR2	complexMultiple(VECTOR2 vec2)
	{float _x = x*vec2.x - y*vec2.y; float _y = x*vec2.y + y*vec2.x; x=_x; y=_y; return this;}
	
	
	/**
	 * Rotates a quarter turn counterclockwise, (x,y) to (-y,x), then scales to unit length: (3,4)
	 * becomes (-0.8,0.6). A zero vector yields NaN components.
	 */
	public	VECTOR2	computeRightAngleAxis()
	{
		float _x	=	-y;
		float _y	=	x;
		 
		float invLen	=	1.0f/(float) Math.sqrt(_x*_x + _y*_y);
		
		
		x	=	_x*invLen;
		y	=	_y*invLen;
		return this;
	}
	
	public	float[]	getArray()
	{
		float vecArr[]	=	{x, y};
		return	vecArr;
	}
	
	public	FloatBuffer GetBuffer()
	{
		float vec[]	=	{x, y};
		return	getPointer(vec);
	}
	/**
	 * Indices are 1-based, with 1 for x and 2 for y. Any other index is ignored here and reads
	 * back as 0 from getComponent.
	 */
	public	void	setComponent(int index, float fVal)
	{
		switch( index)
		{
		case	1 :
				x	=	fVal;
			break;
			
		case	2 :
				y	=	fVal;
			break;
		}
	}
	public	float	getComponent(int index)
	{
		float	retfVal;
		switch( index)
		{
		case	1 :
			retfVal	=	x;
			break;
			
		case	2 :
			retfVal	=	y;
			break;
			
		default :
			retfVal	=	0.0f;
			break;
		}
		
		return	retfVal;
	}
	
	
	public VECTOR2	normalzie()
	{
		float invVecLength = 1.0f/ (float)Math.sqrt(x*x+y*y);
		x	*=	invVecLength;
		y	*=	invVecLength;
		return this;
	}	

	public	VECTOR2	multipleComplexNum(VECTOR2 vec)
	{
		float _x = x*vec.x - y*vec.y;
		float _y = x*vec.y + y*vec.x;
		x=_x; 
		y=_y; 
		return this;
	}	

	public	VECTOR2	convertToTextureCoord()
	{
		// Whole-unit steps bring each value into -1..1 while keeping its fraction: 2.5 becomes
		// 0.5, -1.75 becomes -0.75, and exactly 1 or -1 stays.
		while(x > 1.0f)
		{
			x	-=	1.0f;
		}
		
		while(x < -1.0f)
		{
			x	+= 1.0f;
		}
		
		
		while(y > 1.0f)
		{
			y	-=	1.0f;
		}
		
		while(y < -1.0f)
		{
			y	+=	1.0f;
		}
		
		return	this;
	}	
	
	
	
	/**
	 * Each call allocates a new direct buffer that holds a snapshot of the values, so buffers
	 * already handed out do not see later field changes.
	 */
	private FloatBuffer getPointer(float[] array) {
		ByteBuffer bb = ByteBuffer.allocateDirect(
				// (number of coordinate values * 4 bytes per float)
				array.length * 4);
		// use the device hardware's native byte order
		bb.order(ByteOrder.nativeOrder());

		// create a floating point buffer from the ByteBuffer
		FloatBuffer buffer = bb.asFloatBuffer();
		// add the coordinates to the FloatBuffer
		buffer.put(array);
		// set the buffer to read the first coordinate
		((Buffer) buffer).position(0);

		return  buffer;
	}
	
	
	
	
}
