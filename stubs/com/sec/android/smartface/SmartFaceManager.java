/*
 * Stand-in for the maker's SmartFace (face detection) manager. There is no camera here: while
 * started, the manager hands each face result it is given by sendFaceInfo() to its listener, with
 * the service type it was started for.
 */
package com.sec.android.smartface;

public class SmartFaceManager {

    public interface SmartFaceInfoListener {
        void onInfo(FaceInfo info, int serviceType);
    }

    private static final SmartFaceManager sManager = new SmartFaceManager();

    private SmartFaceInfoListener mListener;
    private int mServiceType;

    public static SmartFaceManager getSmartFaceManager() {
        return sManager;
    }

    public synchronized void setListener(SmartFaceInfoListener listener) {
        mListener = listener;
    }

    public synchronized void start(int serviceType) {
        mServiceType = serviceType;
    }

    public synchronized void stop() {
        mServiceType = 0;
    }

    public synchronized boolean isStarted() {
        return mServiceType != 0;
    }

    public void sendFaceInfo(FaceInfo info) {
        SmartFaceInfoListener listener;
        int serviceType;
        synchronized (this) {
            listener = mListener;
            serviceType = mServiceType;
        }
        if (listener != null && serviceType != 0) {
            listener.onInfo(info, serviceType);
        }
    }
}
