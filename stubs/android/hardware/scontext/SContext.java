/*
 * Stand-in for the maker's SContext: one sensor context (its type, 1 to 17) with its parameters.
 */
package android.hardware.scontext;

import android.os.Bundle;

/**
 * Holds one context's type and parameters; a null bundle is replaced by an empty one, and
 * getServiceName gives "Unknown" for any type without a name, such as 0 or 18.
 */
public class SContext {
    private static final String[] SERVICE_NAMES = {
            "Unknown", "Approach", "Pedometer", "Step Count Alert", "Motion", "Movement",
            "Auto Rotation", "Air Motion", "Environment", "Movement For Positioning",
            "Current Status For Positioning", "Call Pose", "Shake Motion", "Flip Cover Action",
            "Gyro Temperature", "Put Down Motion", "Wake Up Voice", "Bounce Motion"
    };

    private final int mType;
    private final Bundle mBundle;

    public SContext(int type, Bundle bundle) {
        mType = type;
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public int getType() {
        return mType;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public static String getServiceName(int type) {
        return type > 0 && type < SERVICE_NAMES.length ? SERVICE_NAMES[type] : SERVICE_NAMES[0];
    }
}
