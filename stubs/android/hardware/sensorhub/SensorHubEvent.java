/*
 * Stand-in for the maker's sensor hub event: the hub it came from and its values, one per byte the
 * hub sent.
 */
package android.hardware.sensorhub;

public class SensorHubEvent {
    public final SensorHub sensorhub;
    public final float[] values;

    SensorHubEvent(SensorHub sensorhub, float[] values) {
        this.sensorhub = sensorhub;
        this.values = values;
    }
}
