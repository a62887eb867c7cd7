/*
 * A 4x4 float matrix for 3D transforms in the row-vector convention: a point is a row (x,y,z,1)
 * multiplied on the left, so translation lives in row 3 (m[3][0..2]). Builder methods such as the
 * rotations, scales, projections and look-at overwrite all 16 entries of m in place and return
 * this, so calls chain. They are combined with Multiple, where the left matrix's transform applies
 * first. Results leave as row-major arrays or direct FloatBuffers, or column-major through
 * getArray_T, and are loaded back through Copy.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MATRIX {
 /**
  * Indexed m[row][col]; each constructor allocates a fresh 4x4 array, and getMatrix swaps in a new
  * one.
  */
 public float[][] m;
 static final MATRIX iMAT = new MATRIX(new float[]{
   1,0,0,0,
   0,1,0,0,
   0,0,1,0,
   0,0,0,1
},false);
 /**
  * Returns the single shared instance, so calling any mutating method on the result changes it for
  * every caller that holds it.
  */
 public static MATRIX getIdentitedMatrix(){
	 return iMAT;
 }
 
 /**
  * Starts as the zero matrix, since Java fills new float arrays with 0.
  */
 public MATRIX(){
	 m = new float[4][4];
 }
 public MATRIX(float[] fMat,boolean bTransPosed){
	 m = new float[4][4];
	 Copy(fMat,bTransPosed);
  }
 public MATRIX(MATRIX mat){
	 m = new float[4][4];
	 Copy(mat);
  }
 /**
  * Replaces the backing array, so a reference to the old m array keeps the old values.
  */
 public MATRIX getMatrix(MATRIX mat){
	 m = new float[4][4];
	 Copy(mat);
	 return this;
 }
 public MATRIX getMatrix(float[] fMat,boolean bTransPosed){
	 m = new float[4][4];
	 Copy(fMat,bTransPosed);
	 return this;
 }

 /**
  * Copies value by value, so later changes to mat do not reach this matrix; passing this itself
  * leaves it unchanged.
  */
 public MATRIX Copy(MATRIX mat){
  m[0][0]=mat.m[0][0];
  m[0][1]=mat.m[0][1];
  m[0][2]=mat.m[0][2];
  m[0][3]=mat.m[0][3];
  
  m[1][0]=mat.m[1][0];
  m[1][1]=mat.m[1][1];
  m[1][2]=mat.m[1][2];
  m[1][3]=mat.m[1][3];
  
  m[2][0]=mat.m[2][0];
  m[2][1]=mat.m[2][1];
  m[2][2]=mat.m[2][2];
  m[2][3]=mat.m[2][3];
  
  m[3][0]=mat.m[3][0];
  m[3][1]=mat.m[3][1];
  m[3][2]=mat.m[3][2];
  m[3][3]=mat.m[3][3];
  
  return this;
 }

 /**
  * fMat needs at least 16 elements. With bTransPosed, fMat is read column-major: element i lands
  * in m[i % 4][i / 4].
  */
 public  MATRIX Copy(float[] fMat,boolean bTransPosed){
	  if(bTransPosed){  //T
		  m[0][0]=fMat[0];
		  m[0][1]=fMat[4];
		  m[0][2]=fMat[8];
		  m[0][3]=fMat[12];
		  
		  m[1][0]=fMat[1];
		  m[1][1]=fMat[5];
		  m[1][2]=fMat[9];
		  m[1][3]=fMat[13];
		  
		  m[2][0]=fMat[2];
		  m[2][1]=fMat[6];
		  m[2][2]=fMat[10];
		  m[2][3]=fMat[14];
		  
		  m[3][0]=fMat[3];
		  m[3][1]=fMat[7];
		  m[3][2]=fMat[11];
		  m[3][3]=fMat[15];
		  
	  }else{ // non T
			  m[0][0]=fMat[0];
			  m[0][1]=fMat[1];
			  m[0][2]=fMat[2];
			  m[0][3]=fMat[3];
			  
			  m[1][0]=fMat[4];
			  m[1][1]=fMat[5];
			  m[1][2]=fMat[6];
			  m[1][3]=fMat[7];
			  
			  m[2][0]=fMat[8];
			  m[2][1]=fMat[9];
			  m[2][2]=fMat[10];
			  m[2][3]=fMat[11];
			  
			  m[3][0]=fMat[12];
			  m[3][1]=fMat[13];
			  m[3][2]=fMat[14];
			  m[3][3]=fMat[15];
	  }
	  return this;
 }

 /**
  * Worked case: Translation(2,3,4) applied to the row (1,1,1,1) gives (3,4,5,1), because row 3 is
  * added once through w=1.
  */
 public MATRIX Translation(float x ,float y ,float z){
  m[0][0] = 1.0f;
  m[0][1] = 0.0f;
  m[0][2] = 0.0f;
  m[0][3] = 0.0f;
  
  m[1][0] = 0.0f;
  m[1][1] = 1.0f;
  m[1][2] = 0.0f;
  m[1][3] = 0.0f;
  
  m[2][0] = 0.0f;
  m[2][1] = 0.0f;
  m[2][2] = 1.0f;
  m[2][3] = 0.0f;
  
  m[3][0] = x;
  m[3][1] = y;
  m[3][2] = z;
  m[3][3] = 1;
  
  return  this;
 }
 
 /**
  * Adds element-wise in place and leaves mat untouched, unless mat is this, in which case every
  * entry doubles.
  */
 public MATRIX sum(MATRIX mat){
		  m[0][0]+=mat.m[0][0]; m[0][1]+=mat.m[0][1]; m[0][2]+=mat.m[0][2]; m[0][3]+=mat.m[0][3];
		  m[1][0]+=mat.m[1][0]; m[1][1]+=mat.m[1][1]; m[1][2]+=mat.m[1][2]; m[1][3]+=mat.m[1][3];
		  m[2][0]+=mat.m[2][0]; m[2][1]+=mat.m[2][1]; m[2][2]+=mat.m[2][2]; m[2][3]+=mat.m[2][3];
		  m[3][0]+=mat.m[3][0]; m[3][1]+=mat.m[3][1]; m[3][2]+=mat.m[3][2]; m[3][3]+=mat.m[3][3]; 
  return  this;
 }
 
 public MATRIX Translation(VECTOR3 vecPos){
	  m[0][0]=1.0f; m[0][1]=0.0f; m[0][2]=0.0f; m[0][3]=0.0f;
	  m[1][0]=0.0f; m[1][1]=1.0f; m[1][2]=0.0f; m[1][3]=0.0f;
	  m[2][0]=0.0f; m[2][1]=0.0f; m[2][2]=1.0f; m[2][3]=0.0f;
	  m[3][0]=vecPos.x; m[3][1]=vecPos.y; m[3][2]=vecPos.z; m[3][3]=1;
  return this;
 }

 /**
  * Angle is in radians, and axis is used as given, with no normalization. Worked case: axis
  * (0,0,1) at angle pi/2 gives sin 1, cos 0 and oneMinusC 1, so m[0][1]=1 and m[1][0]=-1, the same
  * as RotationZ(pi/2).
  */
 public MATRIX RotationAxis(VECTOR3 axis ,float angle){
  float fAngle = (float) Math.sin(angle);
  float fcAngle = (float) Math.cos(angle);
  
  float oneMinusC = 1-fcAngle;
  
  m[0][0]=axis.x*axis.x*oneMinusC+fcAngle		; m[0][1]=axis.x*oneMinusC*axis.y+axis.z*fAngle	; m[0][2]=axis.x*oneMinusC*axis.z-axis.y*fAngle	; m[0][3]=0;
  m[1][0]=axis.x*oneMinusC*axis.y-axis.z*fAngle	; m[1][1]=axis.y*axis.y*oneMinusC+fcAngle 		; m[1][2]=axis.y*oneMinusC*axis.z+axis.x*fAngle	; m[1][3]=0;
  m[2][0]=axis.x*oneMinusC*axis.z+axis.y*fAngle	; m[2][1]=axis.y*oneMinusC*axis.z-axis.x*fAngle	; m[2][2]=axis.z*axis.z*oneMinusC+fcAngle		; m[2][3]=0;
  m[3][0]=0	; m[3][1]=0	; m[3][2]=0	; m[3][3]=1;
  
  return this;
 }
 
 /**
  * Under row vectors the x axis (1,0,0) maps to (cos,0,-sin), so at pi/2 it becomes (0,0,-1).
  */
 public MATRIX RotationY(float angle){
  float fAngle = (float) Math.sin((double)angle);
  float fcAngle = (float) Math.cos((double)angle);
  
  m[0][0]=+fcAngle; m[0][1]=0; m[0][2]=-fAngle; m[0][3]=0;
  m[1][0]=0; m[1][1]=1; m[1][2]=0; m[1][3]=0;
  m[2][0]=fAngle; m[2][1]=0; m[2][2]=+fcAngle; m[2][3]=0;
  m[3][0]=0; m[3][1]=0; m[3][2]=0; m[3][3]=1;
  
  return this;
 }
 
 /**
  * The y axis (0,1,0) maps to (0,cos,sin), so at pi/2 it becomes (0,0,1).
  */
 public MATRIX RotationX(float angle){
  float fAngle = (float) Math.sin((double)angle);
  float fcAngle = (float) Math.cos((double)angle);
  
  m[0][0]=1; m[0][1]=0; m[0][2]=0; m[0][3]=0;
  m[1][0]=0; m[1][1]=+fcAngle; m[1][2]=+fAngle; m[1][3]=0;
  m[2][0]=0; m[2][1]=-fAngle; m[2][2]=+fcAngle; m[2][3]=0;
  m[3][0]=0; m[3][1]=0; m[3][2]=0; m[3][3]=1;
  
  return this;
 }

 /**
  * The x axis (1,0,0) maps to (cos,sin,0), so at pi/2 it becomes (0,1,0).
  */
 public MATRIX RotationZ(float angle){
  float fAngle = (float) Math.sin((double)angle);
  float fcAngle = (float) Math.cos((double)angle);
  
  m[0][0]=+fcAngle; m[0][1]=+fAngle; m[0][2]=0; m[0][3]=0;
  m[1][0]=-fAngle; m[1][1]=+fcAngle; m[1][2]=0; m[1][3]=0;
  m[2][0]=0; m[2][1]=0; m[2][2]=1; m[2][3]=0;
  m[3][0]=0; m[3][1]=0; m[3][2]=0; m[3][3]=1;

  return this;
 }
 
 /**
  * Only the diagonal scales; m[3][3] stays 1, so w is unchanged.
  */
 public MATRIX Scale(float x ,float y ,float z){
  m[0][0]=x; m[0][1]=0; m[0][2]=0; m[0][3]=0;
  m[1][0]=0; m[1][1]=y; m[1][2]=0; m[1][3]=0;
  m[2][0]=0; m[2][1]=0; m[2][2]=z; m[2][3]=0;
  m[3][0]=0; m[3][1]=0; m[3][2]=0; m[3][3]=1;
  
  return this;
 }
 
 public MATRIX Scale(float s){
  m[0][0]=s; m[0][1]=0; m[0][2]=0; m[0][3]=0;
  m[1][0]=0; m[1][1]=s; m[1][2]=0; m[1][3]=0;
  m[2][0]=0; m[2][1]=0; m[2][2]=s; m[2][3]=0;
  m[3][0]=0; m[3][1]=0; m[3][2]=0; m[3][3]=1;

  return this;
 }

 /**
  * Allocates 4 bytes per float in native byte order. The position is reset to 0 because put leaves
  * it at the end, where a reader would see no elements.
  */
 private FloatBuffer getPointer(float[] fArr)
 {
   ByteBuffer bb = ByteBuffer.allocateDirect(fArr.length * 4);
   bb.order(ByteOrder.nativeOrder());
   FloatBuffer MatrixBuffer = bb.asFloatBuffer();
   MatrixBuffer.put(fArr);
   MatrixBuffer.position(0);
   return MatrixBuffer;
  }
 /**
  * Capacity comes from size rather than from fArr; put throws BufferOverflowException when fArr
  * has more than size elements.
  */
 private FloatBuffer getPointer(float[] fArr,int size)
 {
   ByteBuffer bb = ByteBuffer.allocateDirect(size * 4);
   bb.order(ByteOrder.nativeOrder());
   FloatBuffer MatrixBuffer = bb.asFloatBuffer();
   MatrixBuffer.put(fArr);
   MatrixBuffer.position(0);
   return MatrixBuffer;
  }
 
 /**
  * Row-major: element i is m[i / 4][i % 4]. Each call returns a new array.
  */
 public float[] getArray(){
  float[] mat = new float[]{
    m[0][0],m[0][1],m[0][2],m[0][3],
    m[1][0],m[1][1],m[1][2],m[1][3],
    m[2][0],m[2][1],m[2][2],m[2][3],
    m[3][0],m[3][1],m[3][2],m[3][3]};
  return mat;
 }
 
 /**
  * Column-major: element i is m[i % 4][i / 4]. This is the layout Copy(fMat, true) reads back.
  */
 public float[] getArray_T(){
  float[]  mat = new float[]{
		  m[0][0],  m[1][0], m[2][0], m[3][0],
		  m[0][1],  m[1][1], m[2][1], m[3][1],
		  m[0][2],  m[1][2], m[2][2], m[3][2],
		  m[0][3],  m[1][3], m[2][3], m[3][3]};
  
  return  mat;
 }
 
 /**
  * Same row-major order as getArray, placed in a newly allocated direct buffer on every call.
  */
 public FloatBuffer GetBuffer(){
  float[] mat = {
    m[0][0],m[0][1],m[0][2],m[0][3],
    m[1][0],m[1][1],m[1][2],m[1][3],
    m[2][0],m[2][1],m[2][2],m[2][3],
    m[3][0],m[3][1],m[3][2],m[3][3]};
  return getPointer(mat);
 }
 

  public MATRIX Identity(){
  m[0][0]=1.0f; m[0][1]=0.0f; m[0][2]=0.0f; m[0][3]=0.0f;
  m[1][0]=0.0f; m[1][1]=1.0f; m[1][2]=0.0f; m[1][3]=0.0f;
  m[2][0]=0.0f; m[2][1]=0.0f; m[2][2]=1.0f; m[2][3]=0.0f;
  m[3][0]=0.0f; m[3][1]=0.0f; m[3][2]=0.0f; m[3][3]=1.0f;
  
  return this;
 }

  /**
   * Computes this × mulMat. With row vectors, the transform in this applies before mulMat's.
   * Worked case: Scale(2) then Multiple of Translation(1,0,0) takes (1,0,0,1) to (3,0,0,1).
   */
  public MATRIX Multiple(MATRIX mulMat){
	  float[] buf=new float[]{
			  
	  m[0][0]*mulMat.m[0][0] + m[0][1]*mulMat.m[1][0] + m[0][2]*mulMat.m[2][0] + m[0][3]*mulMat.m[3][0],
	  m[0][0]*mulMat.m[0][1] + m[0][1]*mulMat.m[1][1] + m[0][2]*mulMat.m[2][1] + m[0][3]*mulMat.m[3][1],
	  m[0][0]*mulMat.m[0][2] + m[0][1]*mulMat.m[1][2] + m[0][2]*mulMat.m[2][2] + m[0][3]*mulMat.m[3][2],
	  m[0][0]*mulMat.m[0][3] + m[0][1]*mulMat.m[1][3] + m[0][2]*mulMat.m[2][3] + m[0][3]*mulMat.m[3][3],
						
	  m[1][0]*mulMat.m[0][0] + m[1][1]*mulMat.m[1][0] + m[1][2]*mulMat.m[2][0] + m[1][3]*mulMat.m[3][0],
	  m[1][0]*mulMat.m[0][1] + m[1][1]*mulMat.m[1][1] + m[1][2]*mulMat.m[2][1] + m[1][3]*mulMat.m[3][1],
	  m[1][0]*mulMat.m[0][2] + m[1][1]*mulMat.m[1][2] + m[1][2]*mulMat.m[2][2] + m[1][3]*mulMat.m[3][2],
	  m[1][0]*mulMat.m[0][3] + m[1][1]*mulMat.m[1][3] + m[1][2]*mulMat.m[2][3] + m[1][3]*mulMat.m[3][3],
						
	  m[2][0]*mulMat.m[0][0] + m[2][1]*mulMat.m[1][0] + m[2][2]*mulMat.m[2][0] + m[2][3]*mulMat.m[3][0],
	  m[2][0]*mulMat.m[0][1] + m[2][1]*mulMat.m[1][1] + m[2][2]*mulMat.m[2][1] + m[2][3]*mulMat.m[3][1],
	  m[2][0]*mulMat.m[0][2] + m[2][1]*mulMat.m[1][2] + m[2][2]*mulMat.m[2][2] + m[2][3]*mulMat.m[3][2],
	  m[2][0]*mulMat.m[0][3] + m[2][1]*mulMat.m[1][3] + m[2][2]*mulMat.m[2][3] + m[2][3]*mulMat.m[3][3],
						
	  m[3][0]*mulMat.m[0][0] + m[3][1]*mulMat.m[1][0] + m[3][2]*mulMat.m[2][0] + m[3][3]*mulMat.m[3][0],
	  m[3][0]*mulMat.m[0][1] + m[3][1]*mulMat.m[1][1] + m[3][2]*mulMat.m[2][1] + m[3][3]*mulMat.m[3][1],
	  m[3][0]*mulMat.m[0][2] + m[3][1]*mulMat.m[1][2] + m[3][2]*mulMat.m[2][2] + m[3][3]*mulMat.m[3][2],
	  m[3][0]*mulMat.m[0][3] + m[3][1]*mulMat.m[1][3] + m[3][2]*mulMat.m[2][3] + m[3][3]*mulMat.m[3][3]
    };
		  
		  // The product was built in buf first, so every sum above read the original entries; this
		  // also makes Multiple(this) square the matrix.
		  m[0][0]=buf[0]; m[0][1]=buf[1]; m[0][2]=buf[2]; m[0][3]=buf[3];
		  m[1][0]=buf[4]; m[1][1]=buf[5]; m[1][2]=buf[6]; m[1][3]=buf[7];
		  m[2][0]=buf[8]; m[2][1]=buf[9]; m[2][2]=buf[10]; m[2][3]=buf[11];
		  m[3][0]=buf[12]; m[3][1]=buf[13]; m[3][2]=buf[14]; m[3][3]=buf[15];
		  return this;
 }
 
 /**
  * Scales all 16 entries, including m[3][3].
  */
 public MATRIX Multiple(float fVal){
		  m[0][0]*=fVal; m[0][1]*=fVal; m[0][2]*=fVal; m[0][3]*=fVal;
		  m[1][0]*=fVal; m[1][1]*=fVal; m[1][2]*=fVal; m[1][3]*=fVal;
		  m[2][0]*=fVal; m[2][1]*=fVal; m[2][2]*=fVal; m[2][3]*=fVal;
		  m[3][0]*=fVal; m[3][1]*=fVal; m[3][2]*=fVal; m[3][3]*=fVal;
		  return this;
 }
 
 
 /**
  * Maps x,y in [-1,1] to pixels with y flipped. With width 800, x=-1 gives -400+400=0 and x=1
  * gives 800. With height 600, y=1 gives -300+300=0, the top row. A z of 0 or 1 maps to minZ or
  * maxZ.
  */
 public MATRIX ViewPort(float width,float height,float minZ,float maxZ){
   float VPWidth =width * 0.5f;
   float VPHeighth = height*0.5f;

   m[0][0] = VPWidth;			m[0][1] = 0.0f;				m[0][2] = 0.0f;				m[0][3] = 0.0f;
   m[1][0] = 0.0f;				m[1][1] = -VPHeighth;		m[1][2] = 0.0f;				m[1][3] = 0.0f;
   m[2][0] = 0.0f;				m[2][1] = 0.0f;				m[2][2] = maxZ - minZ;		m[2][3] = 0.0f;
   m[3][0] = VPWidth;			m[3][1] = VPHeighth;		m[3][2] = minZ;				m[3][3] = 1.0f;
 
  return this;
 }
  
 /**
  * Maps z in [minZ,maxZ] to (z-minZ)/(maxZ-minZ); with minZ 2 and maxZ 10, z=6 gives 0.5. With
  * minZ equal to maxZ, float division yields Infinity or NaN instead of throwing.
  */
 public MATRIX Cliping(float minZ, float maxZ){
	  m[0][0]=1.0f; m[0][1]=0.0f; m[0][2]=0.0f; m[0][3]=0.0f;
	  m[1][0]=0.0f; m[1][1]=1.0f; m[1][2]=0.0f; m[1][3]=0.0f;
	  m[2][0]=0.0f; m[2][1]=0.0f; m[2][2]=1.0f/(maxZ-minZ); m[2][3]=0.0f;
	  m[3][0]=0.0f; m[3][1]=0.0f;                m[3][2]=-minZ/(maxZ-minZ); m[3][3]=1.0f;
	  return this;
 }

  /**
   * fovY in radians, left-handed. m[2][3]=1 copies view z into w for the perspective divide. With
   * near=1 and far=11, z=11 gives 11 and then 1 after the divide. farZ==nearZ divides by zero.
   */
  public MATRIX PerspectiveFovLH(float fovY,float aspect,float nearZ,float farZ){
  // h is the cotangent of half the field of view; fovY = pi/2 gives h = 1.
  float h = 1.0f / (float) Math.tan(fovY * 0.5f);

  m[0][0] = h/aspect;		m[0][1] = 0.0f;				m[0][2] = 0.0f;				         	m[0][3] = 0.0f;
  m[1][0] = 0.0f;			m[1][1] = h;				m[1][2] = 0.0f;				        	m[1][3] = 0.0f;
  // The near plane lands at depth 0: with near 1 and far 11, z=1 gives 1.1 - 1.1 = 0 and w = 1.
  m[2][0] = 0.0f;			m[2][1] = 0.0f;				m[2][2] = farZ/(farZ - nearZ);			m[2][3] = 1.0f;
  m[3][0] = 0.0f;			m[3][1] = 0.0f;				m[3][2] = -farZ*nearZ/(farZ - nearZ); 	m[3][3] = 0.0f;

  return this;
 }
  
  
  /**
   * Transposes the upper 3x3 and sets row 3 to minus t times that transpose, where t is the old
   * row 3. The result is the inverse only when the 3x3 is orthonormal and column 3 is (0,0,0,1);
   * m[0..3][3] are not written. Worked case: Translation(2,3,4) becomes row 3 (-2,-3,-4).
   */
  public MATRIX homogeneousCoordinatesInverse()
  {
	  // Snapshot needed because the entries written below are still read afterwards, for example
	  // m[1][0] after m[0][1] is overwritten.
	  MATRIX buf= new MATRIX().Copy(this);
	  
	  m[0][0]= buf.m[0][0]; m[0][1]= buf.m[1][0]; m[0][2]= buf.m[2][0]; 
	  m[1][0]= buf.m[0][1]; m[1][1]= buf.m[1][1]; m[1][2]= buf.m[2][1];
	  m[2][0]= buf.m[0][2]; m[2][1]= buf.m[1][2]; m[2][2]= buf.m[2][2];
	  m[3][0]= -(buf.m[0][0]*buf.m[3][0]) - (buf.m[0][1]*buf.m[3][1]) - (buf.m[0][2]*buf.m[3][2]);
	  m[3][1]= -(buf.m[1][0]*buf.m[3][0]) - (buf.m[1][1]*buf.m[3][1])- (buf.m[1][2]*buf.m[3][2]);
	  m[3][2]= -(buf.m[2][0]*buf.m[3][0]) - (buf.m[2][1]*buf.m[3][1])- (buf.m[2][2]*buf.m[3][2]);
	  
	
	  return this;
  }
  
  public MATRIX Transpose()
  {
	  // Same snapshot reason as in homogeneousCoordinatesInverse; swapping in place without it
	  // would copy already overwritten values.
	  MATRIX buf= new MATRIX().Copy(this);
	  
	  m[0][0]= buf.m[0][0]; m[0][1]= buf.m[1][0]; m[0][2]= buf.m[2][0]; m[0][3]= buf.m[3][0];
	  m[1][0]= buf.m[0][1]; m[1][1]= buf.m[1][1]; m[1][2]= buf.m[2][1]; m[1][3]= buf.m[3][1];
	  m[2][0]= buf.m[0][2]; m[2][1]= buf.m[1][2]; m[2][2]= buf.m[2][2]; m[2][3]= buf.m[3][2];
	  m[3][0]= buf.m[0][3]; m[3][1]= buf.m[1][3]; m[3][2]= buf.m[2][3]; m[3][3]= buf.m[3][3];
	  return this;
  }

  /**
   * Columns hold right (r), up (u) and forward (v), and row 3 moves the eye to the origin. If up
   * is parallel to At - eyePoint, r and u are degenerate.
   */
  public MATRIX MatrixLookAtLH(VECTOR3 eyePoint,VECTOR3 At,VECTOR3 up)
  {
	  // v is the unit forward direction from the eye toward At.
	  VECTOR3 v= VEC3_Calc.sub(At, eyePoint);//At-eyePoint;
	  v.Normalize();
	  
	  VECTOR3 r= VEC3_Calc.cross(up, v);
	  r.Normalize();
	  // u is not normalized again; it is built from v and r, both already unit length.
	  VECTOR3 u= VEC3_Calc.cross(v, r);
	  
	  
	  m[0][0] = r.x;							 	m[0][1] = u.x;								m[0][2] = v.x; 							m[0][3] = 0.0f;
	  m[1][0] = r.y;							 	m[1][1] = u.y;          					m[1][2] = v.y;							m[1][3] = 0.0f;
	  m[2][0] = r.z;							 	m[2][1] = u.z;         						m[2][2] = v.z;							m[2][3] = 0.0f;
	  
	  // Row 3 negates the eye's coordinates along r, u and v. With r=(1,0,0), u=(0,1,0), v=(0,0,1)
	  // and eye (0,0,-5), row 3 becomes (0,0,5), so the eye lands at the origin.
	  m[3][0] = -VEC3_Calc.dot(r, eyePoint);		m[3][1] = -VEC3_Calc.dot(u, eyePoint);		m[3][2] = -VEC3_Calc.dot(v, eyePoint);	m[3][3] = 1.0f;
	   return this; 
  }
	 
  /**
   * Logs at info level with op as the tag: str first, then one line per row.
   */
  public void printLog(String op, String str)
  {
	  Log.i(op, str+"\n"+
			  m[0][0]+" "+m[0][1]+" "+m[0][2]+" "+m[0][3]+" \n"+
			  m[1][0]+" "+m[1][1]+" "+m[1][2]+" "+m[1][3]+" \n"+
			  m[2][0]+" "+m[2][1]+" "+m[2][2]+" "+m[2][3]+" \n"+
			  m[3][0]+" "+m[3][1]+" "+m[3][2]+" "+m[3][3]+" \n");
  }
  
  /**
   * Mirrors y about the plane y = height: y becomes 2*height - y. With height 3, y=1 maps to 5,
   * with x and z unchanged.
   */
  public MATRIX reflex(float height){
 	  m[0][0]=1.0f; m[0][1]=0.0f; m[0][2]=0.0f; m[0][3]=0.0f;
	  m[1][0]=0.0f; m[1][1]=-1.0f; m[1][2]=0.0f; m[1][3]=0.0f;
	  m[2][0]=0.0f; m[2][1]=0.0f; m[2][2]=1.0f; m[2][3]=0.0f;
	  m[3][0]=0.0f; m[3][1]=2*height;  m[3][2]=0.0f; m[3][3]=1.0f;
	  return this;
  }
  
  
}
