/*
 * Stand-in for the maker's sensor hub handle: one hub of a given type, as the manager hands it out.
 */
package android.hardware.sensorhub;

public final class SensorHub {
    private final int mType;

    SensorHub(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
