/*
 * Stand-in for the maker's time-out observer: what runs when a time-out check expires.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

public interface ITimeOutCheckObserver {
    void occurTimeOut();
}
