/*
 * Stand-in for the maker's fingerprint event: what the fingerprint service reports to a client
 * (which event, its result and status, and for a bad swipe the image quality flags), as its
 * deliverer sets them.
 */
package com.samsung.android.fingerprint;

public class FingerprintEvent {
    public int eventId;
    public int eventResult;
    public int eventStatus;
    public int mImageQuality;

    public FingerprintEvent() {
    }

    public int getImageQuality() {
        return mImageQuality;
    }
}
