/*
 * Stand-in for the maker's fingerprint client registration: registers a handler with the
 * fingerprint manager under a new token, and unregisters the client last registered.
 */
package com.samsung.android.fingerprint;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class FingerprintClientWrapper {
    private static FingerprintManager sManager;
    private static IBinder sToken;

    public static synchronized IBinder registerClient(FingerprintManager fm, Handler handler) {
        sManager = fm;
        sToken = new Binder();
        fm.registerClient(sToken, handler);
        return sToken;
    }

    public static synchronized void unregisterClient() {
        if (sManager != null) {
            sManager.unregisterClient(sToken);
            sManager = null;
            sToken = null;
        }
    }
}
