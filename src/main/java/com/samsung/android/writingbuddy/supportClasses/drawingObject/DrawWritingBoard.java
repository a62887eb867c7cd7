package com.samsung.android.writingbuddy.supportClasses.drawingObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.samsung.android.writingbuddy.supportClasses.math.MathUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The writing board: a sheet of paper split into wSeg x hSeg cells that folds along a roll line.
 * The roll line runs from (x1, y1) to (x2, y2); the part of the sheet on its right (seen along
 * the line) lies flat and shows its front, the part on its left is turned over the line and shows
 * its back. Where the anti-roll factor is above 0 the paper does not crease but curls over a
 * roll whose half turn is minRollLen * antiRollFactor long; the curl shows the back form colour.
 * The folded part is darkened by the brightness. A roll line shorter than eps folds nothing.
 *
 * The board fills the screen rectangle (width x height, centred on the origin) less the spacing
 * ratios on each side, the bottom offset and the menu bar ratio at the bottom. draw takes the
 * model matrix, the eye's placement (which it inverts into the view matrix) and the projection.
 */
public class DrawWritingBoard {
    private static final String TAG = "DrawWritingBoard";
    private static final int FLOATS_PER_VERTEX = 6; // x, y, z, u, v, form

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "attribute float aForm;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying float vForm;\n"
            + "void main() {\n"
            + "  vTexCoord = aTexCoord;\n"
            + "  vForm = aForm;\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.0);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform float uUseTexture;\n"
            + "uniform vec4 uColor;\n"
            + "uniform vec4 uFormColor;\n"
            + "uniform float uBrightness;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying float vForm;\n"
            + "void main() {\n"
            + "  vec4 base = mix(uColor, texture2D(uTexture, vTexCoord), uUseTexture);\n"
            + "  vec4 color = mix(base, uFormColor, vForm * uFormColor.a);\n"
            + "  gl_FragColor = vec4(color.rgb * uBrightness, color.a);\n"
            + "}\n";

    private final float mLeft;
    private final float mRight;
    private final float mTop;
    private final float mBottom;
    private final float mEpsilon;
    private final int mWidthSegments;
    private final int mHeightSegments;

    private float mMinRollLen = 0.0f;
    private float mFullOpenedScale = 1.0f;
    private float mScaling = -1.0f;
    private float mRollX1, mRollY1, mRollX2, mRollY2;
    private float mBrightness = 1.0f;
    private float mAntiRollFactor = 0.0f;

    private float[] mFrontColor = { 1.0f, 1.0f, 1.0f, 1.0f };
    private float[] mBackColor = { 1.0f, 1.0f, 1.0f, 1.0f };
    private float[] mBackFormColor = { 1.0f, 1.0f, 1.0f, 1.0f };

    private Bitmap mFrontBitmap;
    private Bitmap mBackBitmap;
    private Bitmap mUploadedFrontBitmap;
    private Bitmap mUploadedBackBitmap;
    private final int[] mTextures = new int[2];

    private final float[] mVertices;
    private final FloatBuffer mVertexBuffer;
    private final ShortBuffer mIndexBuffer;
    private final int mIndexCount;

    private int mProgram = 0;
    private int mMVPMatrixHandle, mPositionHandle, mTexCoordHandle, mFormHandle;
    private int mTextureHandle, mUseTextureHandle, mColorHandle, mFormColorHandle, mBrightnessHandle;

    public DrawWritingBoard(Context context, float width, float height, float bottomOffset,
            float underMenuBarRatio, float topSpacingRatio, float bottomSpacingRatio,
            float leftSpacingRatio, float rightSpacingRatio, float eps, int widthSegments, int heightSegments) {
        mLeft = -width * 0.5f + leftSpacingRatio * width;
        mRight = width * 0.5f - rightSpacingRatio * width;
        mTop = height * 0.5f - topSpacingRatio * height;
        mBottom = -height * 0.5f + bottomSpacingRatio * height + bottomOffset + underMenuBarRatio * height;
        mEpsilon = eps;
        mWidthSegments = Math.max(1, widthSegments);
        mHeightSegments = Math.max(1, heightSegments);

        int columns = mWidthSegments + 1;
        int rows = mHeightSegments + 1;
        mVertices = new float[columns * rows * FLOATS_PER_VERTEX];
        mVertexBuffer = ByteBuffer.allocateDirect(mVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Two triangles per cell, counter-clockwise seen from the front.
        mIndexCount = mWidthSegments * mHeightSegments * 6;
        mIndexBuffer = ByteBuffer.allocateDirect(mIndexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int row = 0; row < mHeightSegments; row++) {
            for (int col = 0; col < mWidthSegments; col++) {
                short topLeft = (short) (row * columns + col);
                short topRight = (short) (topLeft + 1);
                short bottomLeft = (short) (topLeft + columns);
                short bottomRight = (short) (bottomLeft + 1);
                mIndexBuffer.put(topLeft).put(bottomLeft).put(topRight);
                mIndexBuffer.put(topRight).put(bottomLeft).put(bottomRight);
            }
        }
        mIndexBuffer.position(0);

        // Until a roll line is set the board lies flat: a line along its bottom edge, pointing left.
        setRollLine(mRight, mBottom, mLeft, mBottom);
    }

    public DrawWritingBoard setMinRollLenParam(float minRollLen) {
        mMinRollLen = minRollLen;
        return this;
    }

    public DrawWritingBoard setFullOpenedScale(float fullOpenedScale) {
        mFullOpenedScale = fullOpenedScale;
        return this;
    }

    /**
     * Scales the board about its centre from 1 (at 0) to the fully opened scale (at 1); a
     * negative value leaves it unscaled.
     */
    public DrawWritingBoard setScalingAnim(float scaling) {
        mScaling = scaling;
        return this;
    }

    public DrawWritingBoard setRollLine(float x1, float y1, float x2, float y2) {
        mRollX1 = x1;
        mRollY1 = y1;
        mRollX2 = x2;
        mRollY2 = y2;
        return this;
    }

    public DrawWritingBoard setBrightness(float brightness) {
        mBrightness = brightness;
        return this;
    }

    public DrawWritingBoard setAntiRollFactor(float antiRollFactor) {
        mAntiRollFactor = antiRollFactor;
        return this;
    }

    public DrawWritingBoard setFrontTextureByBitmap(Bitmap bitmap) {
        mFrontBitmap = bitmap;
        return this;
    }

    public DrawWritingBoard setBackTextureByBitmap(Bitmap bitmap) {
        mBackBitmap = bitmap;
        return this;
    }

    public DrawWritingBoard setFrontColor(float r, float g, float b, float a) {
        mFrontColor = new float[] { r, g, b, a };
        return this;
    }

    public DrawWritingBoard setBackColor(float r, float g, float b, float a) {
        mBackColor = new float[] { r, g, b, a };
        return this;
    }

    public DrawWritingBoard setBackFormColor(float r, float g, float b, float a) {
        mBackFormColor = new float[] { r, g, b, a };
        return this;
    }

    public float[] getFrontColor() {
        return mFrontColor.clone();
    }

    public float[] getBackColor() {
        return mBackColor.clone();
    }

    public float[] getBackFormColor() {
        return mBackFormColor.clone();
    }

    /**
     * Lays the sheet out for the current roll line and returns the vertices, six floats each (x,
     * y, z, u, v and 1 where the paper curls), row by row from the top left.
     */
    private float[] computeVertices() {
        float dirX = mRollX2 - mRollX1;
        float dirY = mRollY2 - mRollY1;
        float length = (float) Math.sqrt(dirX * dirX + dirY * dirY);
        boolean folds = length >= mEpsilon;
        // The folded side is on the left of the line's direction.
        float foldX = folds ? -dirY / length : 0.0f;
        float foldY = folds ? dirX / length : 0.0f;
        float radius = (float) (mMinRollLen * mAntiRollFactor / Math.PI);
        float curlLength = (float) (Math.PI * radius);

        float scale = mScaling < 0.0f ? 1.0f : MathUtils.interpolation(1.0f, mFullOpenedScale, mScaling);
        float centreX = (mLeft + mRight) * 0.5f;
        float centreY = (mTop + mBottom) * 0.5f;

        int i = 0;
        for (int row = 0; row <= mHeightSegments; row++) {
            float v = row / (float) mHeightSegments;
            float y = MathUtils.interpolation(mTop, mBottom, v);
            for (int col = 0; col <= mWidthSegments; col++) {
                float u = col / (float) mWidthSegments;
                float x = MathUtils.interpolation(mLeft, mRight, u);
                float z = 0.0f;
                float form = 0.0f;

                float distance = folds ? (x - mRollX1) * foldX + (y - mRollY1) * foldY : 0.0f;
                if (distance > 0.0f) {
                    // Foot of the point on the roll line.
                    float baseX = x - distance * foldX;
                    float baseY = y - distance * foldY;
                    if (distance < curlLength) {
                        float angle = distance / radius;
                        float out = radius * (float) Math.sin(angle);
                        x = baseX + foldX * out;
                        y = baseY + foldY * out;
                        z = radius * (1.0f - (float) Math.cos(angle));
                        form = 1.0f;
                    } else {
                        float back = distance - curlLength;
                        x = baseX - foldX * back;
                        y = baseY - foldY * back;
                        // Lifted off the flat part so that the two never share a depth.
                        z = 2.0f * radius + mEpsilon;
                    }
                }

                mVertices[i++] = centreX + (x - centreX) * scale;
                mVertices[i++] = centreY + (y - centreY) * scale;
                mVertices[i++] = z * scale;
                mVertices[i++] = u;
                mVertices[i++] = v;
                mVertices[i++] = form;
            }
        }
        return mVertices;
    }

    /**
     * Draws the board: the sides facing the eye show the front (texture or colour), the sides
     * turned over show the back, darkened by the brightness. With withForm the curl shows the back
     * form colour.
     */
    public void draw(float[] modelMatrix, float[] eyeMatrix, float[] projMatrix, boolean withForm) {
        if (mProgram == 0) {
            initProgram();
        }
        computeVertices();
        mVertexBuffer.position(0);
        mVertexBuffer.put(mVertices).position(0);

        float[] viewMatrix = new float[16];
        Matrix.invertM(viewMatrix, 0, eyeMatrix, 0);
        float[] modelView = new float[16];
        Matrix.multiplyMM(modelView, 0, viewMatrix, 0, modelMatrix, 0);
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, projMatrix, 0, modelView, 0);

        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvp, 0);
        bindAttribute(mPositionHandle, 3, 0);
        bindAttribute(mTexCoordHandle, 2, 3);
        bindAttribute(mFormHandle, 1, 5);

        uploadTextures();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(mTextureHandle, 0);

        // Front: faces wound counter-clockwise towards the eye.
        GLES20.glFrontFace(GLES20.GL_CCW);
        drawSide(mTextures[0], mFrontBitmap != null, mFrontColor, null, 1.0f);

        // Back: the faces turned over by the fold.
        GLES20.glFrontFace(GLES20.GL_CW);
        drawSide(mTextures[1], mBackBitmap != null, mBackColor, withForm ? mBackFormColor : null, mBrightness);
        GLES20.glFrontFace(GLES20.GL_CCW);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glDisableVertexAttribArray(mFormHandle);
    }

    private void drawSide(int texture, boolean useTexture, float[] color, float[] formColor, float brightness) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, useTexture ? texture : 0);
        GLES20.glUniform1f(mUseTextureHandle, useTexture ? 1.0f : 0.0f);
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        // A form colour with alpha 0 leaves the curl in the side's own colour.
        GLES20.glUniform4fv(mFormColorHandle, 1, formColor != null ? formColor : new float[4], 0);
        GLES20.glUniform1f(mBrightnessHandle, brightness);
        mIndexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

    private void bindAttribute(int handle, int size, int offset) {
        mVertexBuffer.position(offset);
        GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(handle);
        mVertexBuffer.position(0);
    }

    private void uploadTextures() {
        if (mFrontBitmap != mUploadedFrontBitmap) {
            upload(mTextures[0], mFrontBitmap);
            mUploadedFrontBitmap = mFrontBitmap;
        }
        if (mBackBitmap != mUploadedBackBitmap) {
            upload(mTextures[1], mBackBitmap);
            mUploadedBackBitmap = mBackBitmap;
        }
    }

    private void upload(int texture, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private void initProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
        int[] status = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(mProgram));
        }
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mFormHandle = GLES20.glGetAttribLocation(mProgram, "aForm");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
        mUseTextureHandle = GLES20.glGetUniformLocation(mProgram, "uUseTexture");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
        mFormColorHandle = GLES20.glGetUniformLocation(mProgram, "uFormColor");
        mBrightnessHandle = GLES20.glGetUniformLocation(mProgram, "uBrightness");
        GLES20.glGenTextures(2, mTextures, 0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
