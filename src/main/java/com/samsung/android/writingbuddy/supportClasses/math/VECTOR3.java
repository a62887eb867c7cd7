/*
 * Mutable three-component float vector. Most of its methods overwrite this instance and return it
 * so calls chain, as in v.subtraction(a).Normalize(), whereas VEC3_Calc returns new vectors. Its
 * matrix methods use the same m[row][column], row-vector layout as VEC3_Calc.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VECTOR3 {
	
	public	float	x;
	public	float	y;
	public	float	z;
	
	
	public	VECTOR3()
	{		x	=	y	=	z	=	0.0f;	}
	
	public	VECTOR3(VECTOR3 getVec)
	{	x	=	getVec.x;	y	=	getVec.y;		z	=	getVec.z;	}
	
	public	VECTOR3(float _x, float _y, float _z)
	{	x	=	_x;	y	=	_y;		z	=	_z;	}

	/**
	 * Passing true with all-zero components leaves NaN in every component after normalization.
	 */
	public	VECTOR3(float _x, float _y, float _z, boolean bNormalize)
	{	
		x	=	_x;	
		y	=	_y;		
		z	=	_z;	
		if(bNormalize)
		{	Normalize();	}
	}
	
	public	VECTOR3	setX(float x)			 { this.x=x; return this; }
	public	VECTOR3	setY(float y)			 { this.y=y; return this; }
	public	VECTOR3	setZ(float z)			 { this.z=z; return this; }
	public	VECTOR3	setValue(float _x, float _y, float _z)	{ x= _x; y= _y;	z = _z;	return this;}
	public	VECTOR3	setValue(VECTOR3 vec3)	{ x= vec3.x; y=vec3.y;	 z = vec3.z;	return this;}

	

	public	VECTOR3 Normalize()
	{
		float invVecLength = 1.0f/ (float)Math.sqrt(x*x+y*y+z*z);
		x	*=	invVecLength;
		y	*=	invVecLength;
		z	*=	invVecLength;
		return	this;
	} 
	
	
	
	public	boolean	checkNaN()
	{
		float	nan_check	=	x + y + z;
		
		
		// NaN is the only float value not equal to itself, so each comparison is a NaN test;
		// infinities return false.
		if( x != x||
			y != y||
			z != z)
		{
			return	true;
		}
		
		else
		{
			return	false;
		}
	}
	public	float	Length()	
	{	return (float)Math.sqrt(x*x+y*y+z*z);	}

	/**
	 * Skips the square root, which is enough when only comparing magnitudes.
	 */
	public	float	LengthSQ()	{	return x*x+y*y+z*z;	}
	
	public	VECTOR3	inverse()
	{
		x	*=	-1.0f;
		y	*=	-1.0f;
		z	*=	-1.0f;
		
		return	this;
	}
	public	VECTOR3	multiple(float	scalar)
	{
		x	*=	scalar;
		y	*=	scalar;
		z	*=	scalar;
		
		return	this;
	}
	
	/**
	 * Component-wise product, not a dot or cross product: (1,2,3) times (2,2,0) gives (2,4,0).
	 */
	public	VECTOR3	multiple(VECTOR3	mulVec)
	{	x	*=	mulVec.x;
		y	*=	mulVec.y;
		z	*=	mulVec.z;
		
		return	this;
	}
	
	
	/*	덧셈관련 멤버함수	*/
	public	VECTOR3	addition(VECTOR3	sumVec3)
	{	x	+=	sumVec3.x;		y	+=	sumVec3.y;	z	+=	sumVec3.z;	
		return	this;
	}
	public	VECTOR3	addition(float	x, float	y, float	z)
	{	this.x	+=	x;		this.y	+=	y;	this.z	+=	z;	
		return	this;
	}
	
	
	/*	뺄셈관련 멤버함수	*/
	public	VECTOR3	subtraction(VECTOR3	sumVec3)
	{	x	-=	sumVec3.x;		y	-=	sumVec3.y;	z	-=	sumVec3.z;	
		return	this;
	}
	public	VECTOR3	subtraction(float	x, float	y, float	z)
	{	this.x	-=	x;		this.y	-=	y;	this.z	-=	z;	
		return	this;
	}
	
	//3차원 벡터 크로스 곱.
	public	VECTOR3	cross(VECTOR3	vec3)
	{
		// Results go to a temporary first because each output reads two original components;
		// writing x directly would corrupt the y and z formulas.
		VECTOR3 bufVec	=	new	VECTOR3();
		bufVec.x = y * vec3.z - z * vec3.y;
		bufVec.y = z * vec3.x - x * vec3.z;
		bufVec.z = x * vec3.y - y * vec3.x;
		
		
		x	=	bufVec.x;
		y	=	bufVec.y;
		z	=	bufVec.z;
		
		return this;
	}
	
	public	VECTOR3	transformCoord(MATRIX  mat)
	{
		VECTOR3 bufVec	=	new VECTOR3();
	

		bufVec.x = (mat.m[0][0] * x + mat.m[1][0] * y + mat.m[2][0] * z + mat.m[3][0]);
		bufVec.y = (mat.m[0][1] * x + mat.m[1][1] * y + mat.m[2][1] * z + mat.m[3][1]);
		bufVec.z = (mat.m[0][2] * x + mat.m[1][2] * y + mat.m[2][2] * z + mat.m[3][2]);


		// The divisor is computed before the assignments below, so it still sees the untransformed
		// x, y and z; an identity matrix gives w = 1.
		float w = 1.0f/(mat.m[0][3] * x + mat.m[1][3] * y + mat.m[2][3] * z + mat.m[3][3]);

		x	=	bufVec.x*w;
		y	=	bufVec.y*w;
		z	=	bufVec.z*w;
	
		return	this;
	}


	public	VECTOR3	transformNormal(MATRIX mat)
	{

		VECTOR3 bufVec	=	new VECTOR3();


		// Translation and the homogeneous column are skipped, so direction vectors are only
		// rotated and scaled.
		bufVec.x = (mat.m[0][0] * x + mat.m[1][0] * y + mat.m[2][0] * z);
		bufVec.y = (mat.m[0][1] * x + mat.m[1][1] * y + mat.m[2][1] * z);
		bufVec.z = (mat.m[0][2] * x + mat.m[1][2] * y + mat.m[2][2] * z);


		x	=	bufVec.x;
		y	=	bufVec.y;
		z	=	bufVec.z;

		return	this;
	}

	public	float[]	getArray()
	{
		float mat[] =	{
							x, y, z
						};
		
		return	mat;
	}
	
	
	public	FloatBuffer GetBuffer()
	{
		
		float mat[] =	{
							x, y, z
						};

		return	getPointer(mat);
	}
	/**
	 * 1-based like VECTOR2: indices 1 to 3 select x, y and z, and any other index is ignored.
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
			z	=	fVal;
			break;
		}
	}

	public	float	dot(VECTOR3 vec)
	{
		return	x*vec.x + y*vec.y + z*vec.z;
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
			
		// An out-of-range index reads as 0 rather than throwing.
		default :
			retfVal	=	0.0f;
			break;
		}
		
		return	retfVal;
	}
	
	
	public String getStr() {
		return "x : " + x + " y : " + y + " z : " + z;
	}
	
	/**
	 * Allocates a fresh direct buffer in native byte order on each call and rewinds it, so a
	 * reader gets x, y and z in that order.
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
