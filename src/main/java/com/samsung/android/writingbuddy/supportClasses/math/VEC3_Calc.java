/*
 * Static arithmetic for VECTOR3. Each method that returns a vector builds a new VECTOR3 and leaves
 * its arguments unchanged, while length and dot return plain floats. The two transforms read
 * MATRIX.m as m[row][column] and multiply the vector as a row vector on the left, so row 3 carries
 * the translation and column 3 the homogeneous divisor.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

//Vector3 Calculator
public class VEC3_Calc {



	static public VECTOR3 add(VECTOR3 vec_a, VECTOR3 vec_b)
	{	
		VECTOR3 resultVec = new VECTOR3();
		resultVec.x	=	vec_a.x + vec_b.x;
		resultVec.y	=	vec_a.y + vec_b.y;
		resultVec.z	=	vec_a.z + vec_b.z;
		
		return	resultVec;
	}
	
	static public VECTOR3 sub(VECTOR3 vec_a, VECTOR3 vec_b)
	{
		VECTOR3 resultVec = new VECTOR3();
		
		resultVec.x	=	vec_a.x - vec_b.x;
		resultVec.y	=	vec_a.y - vec_b.y;
		resultVec.z	=	vec_a.z - vec_b.z;
		
		return	resultVec;
	}

	// 컴포넌트별 간의 곱 		( 		1	*	5	,	2	*	10	)				
	static public VECTOR3 mul(VECTOR3 vec_a, VECTOR3 vec_b)
	{
		VECTOR3 resultVec = new VECTOR3();
		resultVec.x	=	vec_a.x * vec_b.x;
		resultVec.y	=	vec_a.y * vec_b.y;
		resultVec.z	=	vec_a.z * vec_b.z;
		return	resultVec;
	}
	
	/**
	 * Blends each axis separately through MathUtils.interpolation with the same factor x, so all
	 * three components move in step.
	 */
	static public VECTOR3 interpolation(VECTOR3 vec_a, VECTOR3 vec_b, float x)
	{
		return new VECTOR3(
				MathUtils.interpolation(vec_a.x, vec_b.x, x),
				MathUtils.interpolation(vec_a.y, vec_b.y, x),
				MathUtils.interpolation(vec_a.z, vec_b.z, x)
			);	
	}
	
	
	//단순 값간의 곱 ( 	a	*	b	)
	static public VECTOR3 mul(VECTOR3 vec_a, float fscalar)
	{
		VECTOR3 resultVec = new VECTOR3();
		resultVec.x	=	vec_a.x * fscalar;
		resultVec.y	=	vec_a.y * fscalar;
		resultVec.z	=	vec_a.z * fscalar;
		return	resultVec;
	}
	

	
	//외적(크로스곱)
	static public VECTOR3 cross(VECTOR3 vec_a, VECTOR3 vec_b)
	{
		VECTOR3 resultVec = new VECTOR3();
		
		// Right-handed cross product: (1,0,0) x (0,1,0) gives (0,0,1), and swapping the arguments
		// flips the sign.
		resultVec.x = vec_a.y * vec_b.z - vec_a.z * vec_b.y;
		resultVec.y = vec_a.z * vec_b.x - vec_a.x * vec_b.z;
		resultVec.z = vec_a.x * vec_b.y - vec_a.y * vec_b.x;
		
		return resultVec;
	}
	
	//VECTOR3 * Matrix 
	static public VECTOR3 transformCoord(MATRIX mat, VECTOR3 vec3)
	{
		VECTOR3 resultVec = new VECTOR3();
	
		// The homogeneous w from column 3 is inverted once and applied to all three results. An
		// identity matrix gives w = 1 and leaves the point unchanged; a zero w makes the float
		// division give infinite components rather than throw.
		float normalize = 1.0f/ (vec3.x * mat.m[0][3] + vec3.y * mat.m[1][3] + vec3.z * mat.m[2][3] + mat.m[3][3]);
		resultVec.x = (vec3.x * mat.m[0][0] + vec3.y * mat.m[1][0] + vec3.z * mat.m[2][0] + mat.m[3][0])*normalize;
		resultVec.y = (vec3.x * mat.m[0][1] + vec3.y * mat.m[1][1] + vec3.z * mat.m[2][1] + mat.m[3][1])*normalize;
		resultVec.z = (vec3.x * mat.m[0][2] + vec3.y * mat.m[1][2] + vec3.z * mat.m[2][2] + mat.m[3][2])*normalize;
	
		
		
		return resultVec;
	}
	
	static public VECTOR3 transformNormal(MATRIX mat, VECTOR3 vec3)
	{
		VECTOR3 resultVec = new VECTOR3();
		
		// Only the upper 3x3 block is used, so neither the row 3 translation nor the column 3
		// divisor affects direction vectors.
		resultVec.x = (vec3.x * mat.m[0][0] + vec3.y * mat.m[1][0] + vec3.z * mat.m[2][0]);
		resultVec.y = (vec3.x * mat.m[0][1] + vec3.y * mat.m[1][1] + vec3.z * mat.m[2][1]);
		resultVec.z = (vec3.x * mat.m[0][2] + vec3.y * mat.m[1][2] + vec3.z * mat.m[2][2]);
		
		return resultVec;
	}
	
	
	static public float length(VECTOR3 vec3) {
		return (float) Math.sqrt(vec3.x * vec3.x + vec3.y * vec3.y + vec3.z * vec3.z);
	}
	
	
	static public float dot(VECTOR3 vec_a, VECTOR3 vec_b)
	{
	return	vec_a.x * vec_b.x + vec_a.y * vec_b.y	+ vec_a.z	*	vec_b.z;
	}
	
	static public VECTOR3 normalize(VECTOR3 vec) 
	{
		// A zero-length input makes the inverse length infinite, so every component becomes NaN,
		// since 0 times infinity is NaN.
		float invVecLength = 1.0f/ (float) Math.sqrt(vec.x * vec.x + vec.y * vec.y + vec.z * vec.z);
		return  new VECTOR3(vec.x * invVecLength, vec.y * invVecLength, vec.z * invVecLength);
	}
	
}
