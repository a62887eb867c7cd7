/*
 * Stand-in for the maker's TV-out (HDMI/MHL) device class, which drives the display output through
 * native code. Here the output is kept in memory: each setter records its value and reports success,
 * each getter answers what was last set; subtitles and suspend messages are kept as posted.
 */
package android.hardware;

/**
 * Setters mostly overwrite one field and return true, and the matching getters read that field
 * back, so a caller sets the state it needs before querying it. Subtitles are accepted only after
 * TvoutSetSubtitleStatus(true). TvoutPostSuspend reuses the font size from the last
 * TvoutPostSuspendWithFontSize call, which is 0 before any such call. TvoutGetAudioChannel follows
 * the cable status.
 */
public class Tvout {
    private boolean mStatus;
    private boolean mCableStatus;
    private int mResolution;
    private int mOutputMode;
    private boolean mSubtitleStatus;
    private String mSubtitle;
    private int mSubtitleFontSize;
    private boolean mSuspendStatus;
    private String mSuspend;
    private int mSuspendFontSize;
    private boolean mEVFRegistered;
    private boolean mEVFStatus;
    private boolean mPause;
    private String mDefaultString;
    private int mVideoRotation;
    private int mRearCameraRotation;
    private int mFrontCameraRotation;
    private boolean mForceMirrorMode;
    private boolean mVideoPlaying;
    private boolean mWFDStatus;
    private int mOrientation;
    private int mExternalUITransform;
    private int mVideoMode;
    private int m3DMode;
    private boolean mSmartDockSurface;
    private final java.util.HashMap<String, Integer> mGpuLocks = new java.util.HashMap<String, Integer>();
    private boolean mVFBThread;
    private int mVFBWidth;
    private int mVFBHeight;

    public boolean TvoutGetStatus() { return mStatus; }
    public boolean TvoutSetStatus(boolean bStatus) { mStatus = bStatus; return true; }
    public boolean TvoutGetCableStatus() { return mCableStatus; }
    public boolean TvoutSetCableStatus(boolean bStatus) { mCableStatus = bStatus; return true; }
    public boolean TvoutSetResolution(int nResolution) { mResolution = nResolution; return true; }
    public int TvoutGetResolution() { return mResolution; }
    public boolean TvoutSetOutputMode(int nOutputMode) { mOutputMode = nOutputMode; return true; }
    public boolean TvoutGetSubtitleStatus() { return mSubtitleStatus; }
    public boolean TvoutSetSubtitleStatus(boolean bStatus) { mSubtitleStatus = bStatus; return true; }

    /** 0: the connected display takes no 3D; otherwise the 3D mode last set. */
    public int IsExternalSupport3D() { return m3DMode; }
    public int SetExternal3DMode(int nS3DMode) { m3DMode = nS3DMode; return m3DMode; }

    /** A subtitle shows only while subtitles are on. */
    public boolean TvoutPostSubtitle(String strSubtitle, int nFontSize) {
        if (!mSubtitleStatus) return false;
        mSubtitle = strSubtitle;
        mSubtitleFontSize = nFontSize;
        return true;
    }

    public boolean TvoutGetSuspendStatus() { return mSuspendStatus; }
    public boolean TvoutSetSuspendStatus(boolean bStatus) { mSuspendStatus = bStatus; return true; }
    public boolean TvoutPostSuspend(String strSuspend) { return TvoutPostSuspendWithFontSize(strSuspend, mSuspendFontSize); }
    public boolean TvoutPostSuspendWithFontSize(String strSuspend, int nFontSize) {
        mSuspend = strSuspend;
        mSuspendFontSize = nFontSize;
        return true;
    }

    public int TvoutRegisterEVF(boolean bStatus) { mEVFRegistered = bStatus; return bStatus ? 1 : 0; }
    public boolean TvoutSetEVFStatus(boolean bStatus) { mEVFStatus = bStatus; return true; }
    public boolean TvoutGetEVFStatus() { return mEVFStatus; }
    public boolean TvoutSetPause(boolean bStatus) { mPause = bStatus; return true; }
    public boolean TvoutSetDefaultString(String strDefault) { mDefaultString = strDefault; return true; }
    public int TvoutGetVideoRotation() { return mVideoRotation; }
    public boolean TvoutSetVideoRotation(int nVideoRotation) { mVideoRotation = nVideoRotation; return true; }
    public boolean TvoutSetRearCameraRotation(int nRotation) { mRearCameraRotation = nRotation; return true; }
    public boolean TvoutSetFrontCameraRotation(int nRotation) { mFrontCameraRotation = nRotation; return true; }

    /** Two channels (stereo) while a cable is connected, none without one. */
    public int TvoutGetAudioChannel() { return mCableStatus ? 2 : 0; }

    public boolean TvoutSetForceMirrorMode(boolean bEnable) { mForceMirrorMode = bEnable; return true; }
    public boolean TvoutVideoPlayingStatus(boolean status) { mVideoPlaying = status; return true; }
    public boolean TvoutSetWFDStatus(boolean bStatus) { mWFDStatus = bStatus; return true; }
    public boolean TvoutSetOrientation(int nOrientation) { mOrientation = nOrientation; return true; }
    public boolean TvoutSetExternalUITransform(int transform) { mExternalUITransform = transform; return true; }
    public int TvoutGetVideoMode() { return mVideoMode; }
    public boolean TvoutSetVideoMode(int videomode) { mVideoMode = videomode; return true; }
    public boolean TvoutCreateSmartDockSurface() { mSmartDockSurface = true; return true; }
    public boolean TvoutDestroySmartDockSurface() { mSmartDockSurface = false; return true; }
    public int TvoutGetSmartDockSurfaceStatus() { return mSmartDockSurface ? 1 : 0; }
    public boolean TvoutSetGpuLock(String filePath, int value) { mGpuLocks.put(filePath, value); return true; }

    public void TvoutStartStopVFBThread(int width, int height, boolean start) {
        mVFBThread = start;
        mVFBWidth = width;
        mVFBHeight = height;
    }
}
