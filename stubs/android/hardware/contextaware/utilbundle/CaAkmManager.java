/*
 * Stand-in for the maker's keeper of the magnetic sensor's orientation calibration: holds the last
 * saved values under fixed names; empty until something is saved.
 */
package android.hardware.contextaware.utilbundle;

import android.os.Bundle;

public class CaAkmManager {
    private static final CaAkmManager sInstance = new CaAkmManager();

    private static final String[] ORIENTATION_VALUE_NAMES = {
            "Accuracy", "Azimuth", "Pitch", "Roll", "MagneticX", "MagneticY", "MagneticZ"
    };

    private final Bundle mOrientation = new Bundle();

    public static CaAkmManager getInstance() {
        return sInstance;
    }

    public synchronized void saveOrientationInfo(Bundle orientation) {
        mOrientation.clear();
        mOrientation.putAll(orientation);
    }

    public synchronized Bundle loadOrientationInfo() {
        return new Bundle(mOrientation);
    }

    public String[] getOrientationValueNames() {
        return ORIENTATION_VALUE_NAMES.clone();
    }
}
