package com.samsung.android.writingbuddy.supportClasses.math;

/**
 * Plane a*x + b*y + c*z + d = 0. (a,b,c) is the normal and has unit length only after
 * planeNormalize or planeFormPoints.
 */
public class PLANE
{
    public float a,b,c,d;

    public PLANE( )
    {
        a = 0.0f;
        b = 0.0f;
        c = 0.0f;
        d = 0.0f;
    }


    public PLANE( PLANE plane )
    {
        a = plane.a;
        b = plane.b;
        c = plane.c;
        d = plane.d;
    }

    public PLANE( float _a, float _b, float _c, float _d )
    {
        a = _a;
        b = _b;
        c = _c;
        d = _d;

    }

    /** 임의의 두 점을 지나는 직선과 평면의 교점을 구하여, VECTOR3 형태로 구한다.
     * @param vSta VECTOR3 객체
     * @param vEnd VECTOR3 객체
     * @return 교점, 직선이 평면과 평행하면 (0,0,0)
     */
    public VECTOR3    planeIntersectLine( VECTOR3 vSta, VECTOR3 vEnd )
    {
        VECTOR3 vN = new VECTOR3( a, b, c );        // (A,B,C) 의 평면 법선 벡터
        VECTOR3 vD = new VECTOR3( (vEnd.x - vSta.x), (vEnd.y - vSta.y), (vEnd.z - vSta.z) );    // D벡터는 두 점을 빼서 만들어 주며 방향을 지닌다.
        float dn = VEC3_Calc.dot(vD, vN);    // (D벡터와 평면의 법선의 수직 여부를 판단, 법선의 .(dot) 내적으로 판단)
        // The float comparison is exact. Only exactly parallel lines return (0,0,0), which cannot
        // be told apart from a real hit at the origin. Nearly parallel lines give very distant
        // points.
        if( dn == 0 ) return new VECTOR3( 0.0f, 0.0f, 0.0f );
        else
        {
            // The line is treated as infinite, so the point is not clamped between vSta and vEnd.
            // Example: plane (0,0,1,0), vSta (1,1,2), vEnd (1,1,1) gives dn = -1, factor -2, and
            // result (1,1,0), which lies beyond vEnd.
            vD.multiple( (VEC3_Calc.dot(vN, vSta) + d) / dn );        // u = (-D - n . vSta) / (n . vD) => (vN.dot(vSta) + d)/dn
            return VEC3_Calc.sub( vSta,vD );
        }
    }

    /** 평면과 방향 벡터로 주어진 직선의 교점을 구한다.
     * @param vOrigin
     * @param vDir
     * @return
     */
    public VECTOR3 planeIntersectDirLine( VECTOR3 vOrigin, VECTOR3 vDir )
    {
        VECTOR3 vN = new VECTOR3( a,b,c );

        VECTOR3 vD= new VECTOR3( vDir );

        float dn = VEC3_Calc.dot(vD,vN);
        if( dn == 0 ) return new VECTOR3( 0.0f, 0.0f, 0.0f );
        else
        {
            // The length of vDir cancels out: scaling it by k scales dn by k and the factor by
            // 1/k.
            vD.multiple(( VEC3_Calc.dot(vN,vOrigin)+ d ) / dn );
            return VEC3_Calc.sub(vOrigin
                    , vD);
        }
    }

    /**법선 벡터가 0이오면 안된다.
     */
    public PLANE planeFromPointNormal( VECTOR3 point, VECTOR3 normal )
    {
        a = normal.x;
        b = normal.y;
        c = normal.z;
        // d is chosen so that planeDotCoord(point) is 0. The normal keeps its given length. This
        // plane is changed and returned.
        d = -( VEC3_Calc.dot(normal,point));

        return this;
    }

    /** VECTOR3를 받아 법선과 내적한 뒤 d를 더해 준다.
     * @param vec
     * @return
     */
    public float planeDotCoord( VECTOR3 vec )
    {
        // The sign tells which side of the plane vec is on. The value equals the distance only
        // when (a,b,c) has unit length.
        return a* vec.x + b* vec.y + c* vec.z + d;
    }

    /** VECTOR3를 받아 법선과 내적해 준다.
     * @param vec
     * @return
     */
    public float planeDotNormal( VECTOR3 vec )
    {
        return a* vec.x + b* vec.y + c* vec.z;
    }

    /**정규화 한다.
     * PLANE (A,B,C) 벡터를 Normalize 한다.
     * @return
     */
    public PLANE planeNormalize()
    {
        // d is scaled by the same factor, so the same points still satisfy the equation: (0,0,2,4)
        // becomes (0,0,1,2). A zero normal divides by zero and fills the fields with infinity or
        // NaN.
        float invLen = 1 / (float)Math.sqrt( a*a + b*b + c*c );
        a *= invLen;
        b *= invLen;
        c *= invLen;
        d *= invLen;
        return this;
    }

    /**
     * 세점으로 평면을 구한다.
     * Returns a PLANE from three points(VECTOR3)
     * VECTOR3(point1), VECTOR3(point2), VECTOR3(point3)
     * @return 평면의 결과 값(this)
     */
    public PLANE planeFormPoints( VECTOR3 pA, VECTOR3 pB, VECTOR3 pC )
    {
        // The normal direction follows the point order. Swapping pB and pC flips the signs of a,
        // b, c and d.
        VECTOR3 vN =  VEC3_Calc.sub(pB ,pA).cross(VEC3_Calc.sub(pC ,pA)).Normalize();
        a = vN.x;
        b = vN.y;
        c = vN.z;
        d = -( VEC3_Calc.dot(vN ,pA) );
        return this;
    }
}
