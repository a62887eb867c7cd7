/*
 * Stand-in for the maker's sensor hub listener: hears the data a hub sends.
 */
package android.hardware.sensorhub;

public interface SensorHubEventListener {
    void onGetSensorHubData(SensorHubEvent event);
}
