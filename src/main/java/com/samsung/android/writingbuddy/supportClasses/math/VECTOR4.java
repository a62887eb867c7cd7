/*
 * Mutable four-component float vector for homogeneous coordinates; its modifying methods change
 * this instance and return it for chaining. transform multiplies by a full 4x4 MATRIX in the same
 * row-vector, m[row][column] layout as VECTOR3. Unlike VECTOR3.transformCoord, it keeps the
 * resulting w instead of dividing by it.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VECTOR4 {
	public	float x;
	public	float y;
	public	float z;
	public	float w;
		
	public VECTOR4()
	{
		x	=	0;
		y	=	0;
		z	=	0;
		w	=	0;
	}
	
	public VECTOR4(float _x, float _y, float _z, float _w)
	{
		x	=	_x;
		y	=	_y;
		z	=	_z;
		w	=	_w;
	}
	
	public VECTOR4(VECTOR4 getVec)
	{
		x	=	getVec.x;
		y	=	getVec.y;
		z	=	getVec.z;
		w	=	getVec.w;
	}
	
	/**
	 * With w = 1, transform adds row 3 of the matrix as a translation; with w = 0 that row drops
	 * out.
	 */
	public	VECTOR4(VECTOR3 vec3, float _w)
	{
		x	=	vec3.x;
		y	=	vec3.y;
		z	=	vec3.z;
		w	=	_w;
	}
	
	
	
	
	public		VECTOR4		setValue(float _x, float _y, float _z, float _w)
	{
		x	=	_x;
		y	=	_y;
		z	=	_z;
		w	=	_w;
		
		return	this;
	}
	public		VECTOR4		setValue(VECTOR4 vec4)
	{
		x	=	vec4.x;
		y	=	vec4.y;
		z	=	vec4.z;
		w	=	vec4.w;
		
		return		this;
	}
	
	/**
	 * Returns an independent copy, so changing the result leaves this vector untouched.
	 */
	public		VECTOR4		getValue()
	{
		return	new VECTOR4(
				x,		y,		z,		w
				);
	}
	
	
	
 public	VECTOR4		vec3Cross(VECTOR4  vec3)
	{
		// Cross product of the x, y and z parts only: both w values are ignored, and w is set to 1
		// afterwards. The temporary keeps the original components for the later formulas.
		VECTOR4 bufVec	=	new	VECTOR4();
		bufVec.x = y * vec3.z - z * vec3.y;
		bufVec.y = z * vec3.x - x * vec3.z;
		bufVec.z = x * vec3.y - y * vec3.x;
		
		
		x	=	bufVec.x;
		y	=	bufVec.y;
		z	=	bufVec.z;
		
		w	=	1.0f;
		
		
		return this;
	}
	
	public	VECTOR4	transform(MATRIX  mat)
	{
		// Buffered for the same reason as in vec3Cross: every output reads all four original
		// components.
		float bufVec[]	=	new	float[4];
		//4x4 행렬과 4컴포넌트 벡터 변환
		bufVec[0] = (mat.m[0][0] * x + mat.m[1][0] * y + mat.m[2][0] * z + mat.m[3][0]*w);	//	1행.
		bufVec[1] = (mat.m[0][1] * x + mat.m[1][1] * y + mat.m[2][1] * z + mat.m[3][1]*w);	//	2행.
		bufVec[2] = (mat.m[0][2] * x + mat.m[1][2] * y + mat.m[2][2] * z + mat.m[3][2]*w);	//	3행.
		bufVec[3] = (mat.m[0][3] * x + mat.m[1][3] * y + mat.m[2][3] * z + mat.m[3][3]*w);	//	4행.
		
		x	=	bufVec[0];
		y	=	bufVec[1];
		z	=	bufVec[2];
		w	=	bufVec[3];
		
		return	this;
	}
	
	
	
	/**
	 * 1-based: indices 1 to 4 select x, y, z and w. Other indices are ignored here, and
	 * getComponent returns 0 for them.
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

		case	3 :
				z	= fVal;
			break;

		case	4 :
				w	=	fVal;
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

		case	3 :
			retfVal	=	z;
			break;

		case	4 :
			retfVal	=	w;
			break;
			
		default :
			retfVal	=	0.0f;
			break;
		}
		
		return	retfVal;
	}
	

	public	float[]	getArray()
	{
		float mat[] =	{	x, y, z, w	};
		
		return	mat;
	}
	
	
	public	FloatBuffer GetBuffer()
	{
		
		float vec[]	=	{	x, y, z, w	};
		return	getPointer(vec);
	}
	
	
	
	 public String getStr() {
	        return "x : "+x+" y : "+y+" z : "+z+" w : "+w;
	    }
	 
	 
	 /**
	  * Each call allocates a new direct buffer holding a snapshot of x, y, z and w, rewound to the
	  * start.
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
