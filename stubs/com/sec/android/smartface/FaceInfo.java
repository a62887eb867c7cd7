/*
 * Stand-in for the maker's SmartFace result: whether a face is seen, the detection status and the
 * direction the user is guided to.
 */
package com.sec.android.smartface;

public class FaceInfo {
    public boolean bFaceDetected;
    public int processStatus;
    public int guideDir;
}
