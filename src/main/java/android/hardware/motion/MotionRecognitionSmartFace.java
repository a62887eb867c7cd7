/*
 * Gates a face-detection service on a set of start conditions and reports face-presence changes to
 * a subclass. Each eREASONOFSTARTSTOP value except END owns a flag in mIsReason. The reason-taking
 * enableFaceDetector sets one flag and starts detection only when all five flags are set. The
 * reason-taking disableFaceDetector clears one flag and stops detection at once. The listener
 * forwards only changes in the detected state, through onChangeSmartFaceInfo.
 */
package android.hardware.motion;

import android.content.Context;
import android.util.Slog;

import com.sec.android.smartface.FaceInfo;
import com.sec.android.smartface.SmartFaceManager;

public abstract class MotionRecognitionSmartFace {

    private static final String TAG = "MotionRecognitionService";

    /** Decide for SmartFace */
    public enum eREASONOFSTARTSTOP {
        DOCKINGSTATION(1),
        MOTION_STARTSTOP(2),
        SETTING(3),
        REGISTER_LISTENER(4),
        CAMERA_MOTION(5),
        END(6);

        /**
         * Sequences run 1 to 6 and ordinals 0 to 5, so getSequence() - 1 and ordinal() index the
         * same flag in the six-entry mIsReason. The enable and disable methods rely on this to
         * touch the same slot.
         */
        private final int seq;
        private eREASONOFSTARTSTOP(int seq) { this.seq = seq; }
        public int getSequence() { return seq; }
    };

    private boolean mbOldFaceDetected = false;
    private boolean mIsrunningSmartFace = false;
    private boolean mIsDockingDevice = false;

    // check reasons for SmartFace 
    private boolean mIsReason[] = new boolean[eREASONOFSTARTSTOP.END.ordinal() + 1];
    SmartFaceManager mManagerForPause;

    public MotionRecognitionSmartFace (Context context) {
        for( eREASONOFSTARTSTOP Temp : eREASONOFSTARTSTOP.values()) {
            mIsReason[Temp.ordinal()] = false;
        }

        // Docking station and camera motion start out satisfied. So after construction, enabling
        // SETTING, REGISTER_LISTENER and MOTION_STARTSTOP, in any order, is enough to start
        // detection.
        mIsReason[eREASONOFSTARTSTOP.DOCKINGSTATION.ordinal()] = true;
        mIsReason[eREASONOFSTARTSTOP.CAMERA_MOTION.ordinal()] = true;
    }

    abstract public void onChangeSmartFaceInfo(boolean facetstatus);
    abstract public void onChangeSmartFaceStatus(boolean isrunning);

    SmartFaceManager.SmartFaceInfoListener mFaceInfoListener =
        new SmartFaceManager.SmartFaceInfoListener() {
        public void onInfo(FaceInfo info, int type) {
            // Only info carrying bit 0x10, the same value passed to start, with a changed
            // detection state reaches the subclass, so repeated identical results are reported
            // once.
            if (((type & 0x10) != 0) &&
                mbOldFaceDetected != info.bFaceDetected ) {
                Slog.d(TAG,"SmartFaceManager onInfo: " + mbOldFaceDetected
                        + " => " + info.bFaceDetected);
                mbOldFaceDetected = info.bFaceDetected;
                onChangeSmartFaceInfo(info.bFaceDetected);
            }
        }
    };

    public void enableFaceDetector() {
        // The manager is fetched lazily and kept; if it is null here, the next call tries again.
        if (mManagerForPause == null) {
            mManagerForPause = SmartFaceManager.getSmartFaceManager();
            if (mManagerForPause != null) {
                mManagerForPause.setListener(mFaceInfoListener);
            } else {
                Slog.d(TAG,"can not connect the fd service");
            }
        }
        // mIsrunningSmartFace prevents a second start, and onChangeSmartFaceStatus(true) is sent
        // only when this call actually starts the service.
        if (mManagerForPause != null && !mIsrunningSmartFace) {
            mIsrunningSmartFace = true;
            mManagerForPause.start(16);
            onChangeSmartFaceStatus(mIsrunningSmartFace);
            Slog.d(TAG,"SERVICETYPE_MOTION start");

        }
    }

    // By reasons, check we can start FaceDetection or not
    public void enableFaceDetector(eREASONOFSTARTSTOP eReasons) {
        boolean canStart = true;
        mIsReason[eReasons.getSequence() - 1] = true;

        // Starting motion also satisfies the camera-motion condition, so MOTION_STARTSTOP alone
        // undoes an earlier disable with CAMERA_MOTION.
        if(eReasons == eREASONOFSTARTSTOP.MOTION_STARTSTOP)
            mIsReason[eREASONOFSTARTSTOP.CAMERA_MOTION.getSequence() - 1] = true;

        Slog.d(TAG,"SERVICETYPE_MOTION Condition changed : "+eReasons.name());
        for( eREASONOFSTARTSTOP Temp : eREASONOFSTARTSTOP.values()) {
            if(Temp != eREASONOFSTARTSTOP.END) {
                // Every unmet condition is logged, not just the first, and any one of them blocks
                // the start.
                if (mIsReason[Temp.getSequence() - 1] == false) {
                    Slog.d(TAG,"SERVICETYPE_MOTION can't start : " +Temp.name());
                    canStart = false;
                }
            }
        }

        if(canStart) {
            enableFaceDetector();
        }
    }

    public void disableFaceDetector() {
        // Reset so that after a restart the first detected face counts as a change and is
        // reported.
        mbOldFaceDetected = false;
        if (mManagerForPause != null && mIsrunningSmartFace) {
            mIsrunningSmartFace = false;
            mManagerForPause.stop();
            onChangeSmartFaceStatus(mIsrunningSmartFace);
            Slog.d(TAG,"SERVICETYPE_MOTION stop");
        }
    }

    // By reasons, check we need to stop FaceDetection or not
    public void disableFaceDetector(eREASONOFSTARTSTOP eReasons) {
        // Clearing any single condition stops detection at once, whatever the other flags hold.
        // Starting again needs that condition set anew through enableFaceDetector(eReasons).
        mIsReason[eReasons.ordinal()] = false;
        Slog.d(TAG,"SERVICETYPE_MOTION Condition changed = "+ eReasons.name());
        disableFaceDetector();
    }
}
