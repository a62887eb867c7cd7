/*
 * Static helpers for 4x4 MATRIX objects, which are read and written through their m[row][col]
 * field, and for flat row-major float arrays. They multiply two matrices row by column, scale a
 * matrix by a scalar, add a matrix onto a new one, take the determinant, and invert a matrix.
 * Inversion either transposes a rotation-plus-translation matrix or runs general Gauss-Jordan
 * elimination. No state is shared between calls, and each method builds its result in a local
 * matrix or array and returns it.
 */
package com.samsung.android.writingbuddy.supportClasses.math;

public class MATRIX_Calc
{
    /**
     * 두매트릭스를 곱셈한다.
     * @param mat_a    : 왼쪽 매트릭스
     * @param mat_b    : 오른쪽 매트릭스
     * @return    : 곱셈 결과를 담은 새 매트릭스
     */
    public static MATRIX mul( MATRIX mat_a, MATRIX mat_b )
    {
        // Entry [r][c] of the result is the sum over k of mat_a.m[r][k] * mat_b.m[k][c], written
        // out for all 16 entries. The sums go into resultMat rather than into either input, so
        // passing the same MATRIX as both arguments still gives its square. Order matters, because
        // mul(a, b) and mul(b, a) differ in general.
        MATRIX resultMat = new MATRIX();

        // Row 0 of mat_a dotted with column 0 of mat_b. For example, when mat_a is the identity,
        // every entry of the result equals the matching entry of mat_b.
        resultMat.m[0][0] = mat_a.m[0][0] * mat_b.m[0][0] + mat_a.m[0][1] * mat_b.m[1][0] + mat_a.m[0][2] * mat_b.m[2][0] + mat_a.m[0][3] * mat_b.m[3][0];
        resultMat.m[0][1] = mat_a.m[0][0] * mat_b.m[0][1] + mat_a.m[0][1] * mat_b.m[1][1] + mat_a.m[0][2] * mat_b.m[2][1] + mat_a.m[0][3] * mat_b.m[3][1];
        resultMat.m[0][2] = mat_a.m[0][0] * mat_b.m[0][2] + mat_a.m[0][1] * mat_b.m[1][2] + mat_a.m[0][2] * mat_b.m[2][2] + mat_a.m[0][3] * mat_b.m[3][2];
        resultMat.m[0][3] = mat_a.m[0][0] * mat_b.m[0][3] + mat_a.m[0][1] * mat_b.m[1][3] + mat_a.m[0][2] * mat_b.m[2][3] + mat_a.m[0][3] * mat_b.m[3][3];

        resultMat.m[1][0] = mat_a.m[1][0] * mat_b.m[0][0] + mat_a.m[1][1] * mat_b.m[1][0] + mat_a.m[1][2] * mat_b.m[2][0] + mat_a.m[1][3] * mat_b.m[3][0];
        resultMat.m[1][1] = mat_a.m[1][0] * mat_b.m[0][1] + mat_a.m[1][1] * mat_b.m[1][1] + mat_a.m[1][2] * mat_b.m[2][1] + mat_a.m[1][3] * mat_b.m[3][1];
        resultMat.m[1][2] = mat_a.m[1][0] * mat_b.m[0][2] + mat_a.m[1][1] * mat_b.m[1][2] + mat_a.m[1][2] * mat_b.m[2][2] + mat_a.m[1][3] * mat_b.m[3][2];
        resultMat.m[1][3] = mat_a.m[1][0] * mat_b.m[0][3] + mat_a.m[1][1] * mat_b.m[1][3] + mat_a.m[1][2] * mat_b.m[2][3] + mat_a.m[1][3] * mat_b.m[3][3];

        resultMat.m[2][0] = mat_a.m[2][0] * mat_b.m[0][0] + mat_a.m[2][1] * mat_b.m[1][0] + mat_a.m[2][2] * mat_b.m[2][0] + mat_a.m[2][3] * mat_b.m[3][0];
        resultMat.m[2][1] = mat_a.m[2][0] * mat_b.m[0][1] + mat_a.m[2][1] * mat_b.m[1][1] + mat_a.m[2][2] * mat_b.m[2][1] + mat_a.m[2][3] * mat_b.m[3][1];
        resultMat.m[2][2] = mat_a.m[2][0] * mat_b.m[0][2] + mat_a.m[2][1] * mat_b.m[1][2] + mat_a.m[2][2] * mat_b.m[2][2] + mat_a.m[2][3] * mat_b.m[3][2];
        resultMat.m[2][3] = mat_a.m[2][0] * mat_b.m[0][3] + mat_a.m[2][1] * mat_b.m[1][3] + mat_a.m[2][2] * mat_b.m[2][3] + mat_a.m[2][3] * mat_b.m[3][3];

        resultMat.m[3][0] = mat_a.m[3][0] * mat_b.m[0][0] + mat_a.m[3][1] * mat_b.m[1][0] + mat_a.m[3][2] * mat_b.m[2][0] + mat_a.m[3][3] * mat_b.m[3][0];
        resultMat.m[3][1] = mat_a.m[3][0] * mat_b.m[0][1] + mat_a.m[3][1] * mat_b.m[1][1] + mat_a.m[3][2] * mat_b.m[2][1] + mat_a.m[3][3] * mat_b.m[3][1];
        resultMat.m[3][2] = mat_a.m[3][0] * mat_b.m[0][2] + mat_a.m[3][1] * mat_b.m[1][2] + mat_a.m[3][2] * mat_b.m[2][2] + mat_a.m[3][3] * mat_b.m[3][2];
        resultMat.m[3][3] = mat_a.m[3][0] * mat_b.m[0][3] + mat_a.m[3][1] * mat_b.m[1][3] + mat_a.m[3][2] * mat_b.m[2][3] + mat_a.m[3][3] * mat_b.m[3][3];

        return resultMat;
    }

    /**
     * Scales each of the 16 entries by fVal, so for fVal = 2 an identity input becomes a diagonal
     * of 2s. resultMat is built from mat_a with the MATRIX(MATRIX) constructor, and only resultMat
     * is written here.
     */
    public static MATRIX mul( MATRIX mat_a, float fVal )
    {
        MATRIX resultMat = new MATRIX(mat_a);

        resultMat.m[0][0] *= fVal;
        resultMat.m[0][1] *= fVal;
        resultMat.m[0][2] *= fVal;
        resultMat.m[0][3] *= fVal;

        resultMat.m[1][0] *= fVal;
        resultMat.m[1][1] *= fVal;
        resultMat.m[1][2] *= fVal;
        resultMat.m[1][3] *= fVal;

        resultMat.m[2][0] *= fVal;
        resultMat.m[2][1] *= fVal;
        resultMat.m[2][2] *= fVal;
        resultMat.m[2][3] *= fVal;

        resultMat.m[3][0] *= fVal;
        resultMat.m[3][1] *= fVal;
        resultMat.m[3][2] *= fVal;
        resultMat.m[3][3] *= fVal;

        return resultMat;
    }

    /**
     * 매트릭스의 합을 계산한다.
     */
    public static MATRIX sum( MATRIX mat )
    {
        // Adds each entry of mat onto the matching entry of a newly constructed MATRIX. The result
        // is therefore mat plus whatever the no-argument constructor leaves in resultMat.
        MATRIX resultMat = new MATRIX();

        resultMat.m[0][0] += mat.m[0][0];
        resultMat.m[0][1] += mat.m[0][1];
        resultMat.m[0][2] += mat.m[0][2];
        resultMat.m[0][3] += mat.m[0][3];

        resultMat.m[1][0] += mat.m[1][0];
        resultMat.m[1][1] += mat.m[1][1];
        resultMat.m[1][2] += mat.m[1][2];
        resultMat.m[1][3] += mat.m[1][3];

        resultMat.m[2][0] += mat.m[2][0];
        resultMat.m[2][1] += mat.m[2][1];
        resultMat.m[2][2] += mat.m[2][2];
        resultMat.m[2][3] += mat.m[2][3];

        resultMat.m[3][0] += mat.m[3][0];
        resultMat.m[3][1] += mat.m[3][1];
        resultMat.m[3][2] += mat.m[3][2];
        resultMat.m[3][3] += mat.m[3][3];

        return resultMat;
    }

    /**
     * 4X4 Matrix의 행렬값을 출력한다.
     * @return    : 4X4Matrix의 행렬식 - 4X4행렬에서만 유용함
     */
    public static float det( MATRIX mat )
    {
        // Leibniz expansion of the 4x4 determinant: 24 signed products, each taking one entry from
        // every row and every column, grouped by the row-0 entry they start with. A result of
        // zero, up to float rounding, marks a singular matrix, which inverse below cannot reduce.
        return ( mat.m[0][0] * mat.m[1][1] * mat.m[2][2] * mat.m[3][3] + mat.m[0][0] * mat.m[1][2] * mat.m[2][3] * mat.m[3][1] + mat.m[0][0] * mat.m[1][3] * mat.m[2][1]
                * mat.m[3][2]

                - mat.m[0][0] * mat.m[1][1] * mat.m[2][3] * mat.m[3][2] - mat.m[0][0] * mat.m[1][2] * mat.m[2][1] * mat.m[3][3] - mat.m[0][0] * mat.m[1][3] * mat.m[2][2]
                * mat.m[3][1]

                - mat.m[0][1] * mat.m[1][0] * mat.m[2][2] * mat.m[3][3] - mat.m[0][1] * mat.m[1][2] * mat.m[2][3] * mat.m[3][0] - mat.m[0][1] * mat.m[1][3] * mat.m[2][0]
                * mat.m[3][2]

                + mat.m[0][1] * mat.m[1][3] * mat.m[2][2] * mat.m[3][0] + mat.m[0][1] * mat.m[1][0] * mat.m[2][3] * mat.m[3][2] + mat.m[0][1] * mat.m[1][2] * mat.m[2][0]
                * mat.m[3][3]

                - mat.m[0][2] * mat.m[1][3] * mat.m[2][1] * mat.m[3][0] - mat.m[0][2] * mat.m[1][0] * mat.m[2][3] * mat.m[3][1] - mat.m[0][2] * mat.m[1][1] * mat.m[2][0]
                * mat.m[3][3]

                + mat.m[0][2] * mat.m[1][0] * mat.m[2][1] * mat.m[3][3] + mat.m[0][2] * mat.m[1][1] * mat.m[2][3] * mat.m[3][0] + mat.m[0][2] * mat.m[1][3] * mat.m[2][0]
                * mat.m[3][1]

                - mat.m[0][3] * mat.m[1][0] * mat.m[2][1] * mat.m[3][2] - mat.m[0][3] * mat.m[1][1] * mat.m[2][2] * mat.m[3][0] - mat.m[0][3] * mat.m[1][2] * mat.m[2][0]
                * mat.m[3][1]

                + mat.m[0][3] * mat.m[1][0] * mat.m[2][2] * mat.m[3][1] + mat.m[0][3] * mat.m[1][1] * mat.m[2][0] * mat.m[3][2] + mat.m[0][3] * mat.m[1][2] * mat.m[2][1]
                * mat.m[3][0] );
    }

    /**
    * 동차 좌표 변환 매트릭스의 역행렬을 구한다.
    * 회전 부분(3*3)은 전치하고, 이동 부분은 전치된 회전으로 역변환한다.
     */
    public static MATRIX homogeneousCoordinatesInverse( MATRIX mat )
    {
        // Copying first carries column 3, including m[3][3], over unchanged, and only the
        // upper-left 3x3 block and row 3 are overwritten below. The result is a true inverse only
        // when that 3x3 block is a pure rotation, because its transpose stands in for its inverse.
        MATRIX buf = new MATRIX().Copy(mat);

        // Transpose of the 3x3 block: buf[r][c] = mat[c][r].
        buf.m[0][0] = mat.m[0][0];
        buf.m[0][1] = mat.m[1][0];
        buf.m[0][2] = mat.m[2][0];
        buf.m[1][0] = mat.m[0][1];
        buf.m[1][1] = mat.m[1][1];
        buf.m[1][2] = mat.m[2][1];
        buf.m[2][0] = mat.m[0][2];
        buf.m[2][1] = mat.m[1][2];
        buf.m[2][2] = mat.m[2][2];

        // The translation sits in row 3, so the inverse translation is minus the translation times
        // the transposed rotation. Component j is minus the dot of (m[3][0], m[3][1], m[3][2])
        // with row j of the rotation, read from mat rather than buf so the transposition above
        // cannot disturb it. Example: an identity rotation with translation (5, 0, -2) gives (-5,
        // 0, 2).
        buf.m[3][0] = -( mat.m[0][0] * mat.m[3][0] ) - mat.m[0][1] * mat.m[3][1] - mat.m[0][2] * mat.m[3][2];
        buf.m[3][1] = -( mat.m[1][0] * mat.m[3][0] ) - mat.m[1][1] * mat.m[3][1] - mat.m[1][2] * mat.m[3][2];
        buf.m[3][2] = -( mat.m[2][0] * mat.m[3][0] ) - mat.m[2][1] * mat.m[3][1] - mat.m[2][2] * mat.m[3][2];

        return buf;
    }

    /**버퍼를 만든다.
     * 역행렬을 구한다.
     */
    public static MATRIX inverse( MATRIX mat )
    {
        // Threshold below which a pivot or an eliminated entry is treated as zero.
        float epsilon = 0.00001f;

        MATRIX matBuf = new MATRIX();
        // Every row operation below is applied to both matrices. Once matBuf has been reduced to
        // the identity, resultMat holds the inverse.
        matBuf.getMatrix( mat ); // matBuf = mat, resultMat = E
        MATRIX resultMat = new MATRIX();
        resultMat.Identity();

        float invDiv, buf;
        int i,j, k;
        // Clears one column per pass, k = 0 to 3, using row k as the pivot row.
        for( k=0; k<4; ++k )
        { // k 열
            // When the pivot is within epsilon of zero, each row from k downward whose column-k
            // entry is not negligible is swapped with row k in turn. The same swap is applied to
            // resultMat, so the two matrices stay paired row for row.
            if( matBuf.m[k][k] < epsilon && matBuf.m[k][k] > -epsilon )
            { // 0이 나오는거 막기
                for( i=k; i<4; ++i )
                {
                    if( matBuf.m[i][k] >= epsilon || matBuf.m[i][k] <= -epsilon )
                    {
                        for( j=0; j<4; ++j )
                        {
                            buf = matBuf.m[k][j];
                            matBuf.m[k][j] = matBuf.m[i][j];
                            matBuf.m[i][j] = buf;
                            buf = resultMat.m[k][j];
                            resultMat.m[k][j] = resultMat.m[i][j];
                            resultMat.m[i][j] = buf;
                        }
                    }
                }
            }
            // If no row supplied a usable pivot, this is a float division by zero. The resulting
            // infinite or NaN value spreads into the result instead of raising an exception.
            invDiv = (1) / matBuf.m[k][k];
            // Scaling row k by 1/pivot makes matBuf.m[k][k] equal 1. For example, a pivot of 2
            // turns the 1 in that row of the identity side into 0.5.
            for( j=0; j<4; ++j )
            { // k 행을 피벗으로 나눈다
                if( matBuf.m[k][j] != 0 )
                    matBuf.m[k][j] = matBuf.m[k][j] * invDiv;
                if( resultMat.m[k][j] != 0 )
                    resultMat.m[k][j] = resultMat.m[k][j] * invDiv;
            }
            // Subtracts buf times row k from every other row, which zeroes column k outside the
            // pivot row. Rows whose column-k entry is already 0 are skipped.
            for( i=0; i<4; ++i )
            { // (row) i != k : 나머지
                if( k == i ) continue; // 해당열은 건너 뜀
                buf = matBuf.m[i][k];
                if( buf != 0 )
                    for( j=0; j<4; ++j )
                    {
                        matBuf.m[i][j] = matBuf.m[i][j] - matBuf.m[k][j] * buf;
                        // Entries that land within epsilon of zero are snapped to exactly 0, so
                        // rounding residue is not later taken for a usable pivot or for a value to
                        // eliminate.
                        if( matBuf.m[i][j] < epsilon && matBuf.m[i][j] > -epsilon )
                            matBuf.m[i][j] = 0;
                        resultMat.m[i][j] = resultMat.m[i][j] - resultMat.m[k][j] * buf;
                        if( resultMat.m[i][j] < epsilon && resultMat.m[i][j] > -epsilon )
                            resultMat.m[i][j] = 0;
                    }
            }
        }
        // Example: for diag(2, 4, 1, 1) no swaps or eliminations happen, and the result is
        // diag(0.5, 0.25, 1, 1).
        return resultMat;
    }

    /**
     * Product of two 3x3 matrices stored row-major, with entry [r][c] at index r*3 + c, so both
     * arrays need at least 9 elements. For example, retMat[5] is row 1 of matA (indices 3 to 5)
     * dotted with column 2 of matB (indices 2, 5, 8).
     */
    public static float[] mul33Mat(float[] matA , float[] matB){
        float[] retMat = {
                matA[0]*matB[0] + matA[1]*matB[3] + matA[2]*matB[6], matA[0]*matB[1] + matA[1]*matB[4] + matA[2]*matB[7], matA[0]*matB[2] + matA[1]*matB[5] + matA[2]*matB[8],
                matA[ 3 ]*matB[0] + matA[4]*matB[3] + matA[5]*matB[6], matA[3]*matB[1] + matA[4]*matB[4] + matA[5]*matB[7], matA[3]*matB[2] + matA[4]*matB[5] + matA[5]*matB[8],
                matA[6]*matB[0] + matA[7]*matB[3] + matA[8]*matB[6], matA[6]*matB[1] + matA[7]*matB[4] + matA[8]*matB[7], matA[6]*matB[2] + matA[7]*matB[5] + matA[8]*matB[8]
        };

        return retMat;
    }

    /**
     * The same product for 16-element row-major 4x4 arrays, with entry [r][c] at index r*4 + c.
     * For example, retMat[6] is matA[4..7] dotted with matB[2], matB[6], matB[10] and matB[14].
     */
    public static float[] mul44Mat(float[] matA, float[] matB)
    {
        float[] retMat = {
                matA[0]*matB[0] +matA[1]*matB[4] +matA[2]*matB[8] +matA[3]*matB[12],        matA[0]*matB[1] +matA[1]*matB[5] +matA[2]*matB[9] +matA[3]*matB[13],        matA[0]*matB[2] +matA[1]*matB[6] +matA[2]*matB[10] +matA[3]*matB[14],        matA[0]*matB[3] +matA[1]*matB[7] +matA[2]*matB[11] +matA[3]*matB[15],
                matA[4]*matB[0] +matA[5]*matB[4] +matA[6]*matB[8] +matA[7]*matB[12],        matA[4]*matB[1] +matA[5]*matB[5] +matA[6]*matB[9] +matA[7]*matB[13],        matA[4]*matB[2] +matA[5]*matB[6] +matA[6]*matB[10] +matA[7]*matB[14],        matA[4]*matB[3] +matA[5]*matB[7] +matA[6]*matB[11] +matA[7]*matB[15],
                matA[8]*matB[0] +matA[9]*matB[4] +matA[10]*matB[8] +matA[11]*matB[12],        matA[8]*matB[1] +matA[9]*matB[5] +matA[10]*matB[9] +matA[11]*matB[13],        matA[8]*matB[2] +matA[9]*matB[6] +matA[10]*matB[10] +matA[11]*matB[14],        matA[8]*matB[3] +matA[9]*matB[7] +matA[10]*matB[11] +matA[11]*matB[15],
                matA[12]*matB[0] +matA[13]*matB[4] +matA[14]*matB[8] +matA[15]*matB[12],        matA[12]*matB[1] +matA[13]*matB[5] +matA[14]*matB[9] +matA[15]*matB[13],        matA[12]*matB[2] +matA[13]*matB[6] +matA[14]*matB[10] +matA[15]*matB[14],        matA[12]*matB[3] +matA[13]*matB[7] +matA[14]*matB[11] +matA[15]*matB[15]
        };

        return retMat;
    }
}
