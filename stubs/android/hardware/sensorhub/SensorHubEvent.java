/*
 * Stand-in for the maker's sensor hub event: its values, one per byte the hub sent.
 */
package android.hardware.sensorhub;

public class SensorHubEvent {
    public final float[] values;

    SensorHubEvent(float[] values) {
        this.values = values;
    }
}
