/*
 * Stand-in for the maker's time-out check: keeps one observer and tells it of a time-out.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

public interface ITimeOutCheckObserverable {
    void registerObserver(ITimeOutCheckObserver observer);

    void unregisterObserver();

    void notifyTimeOut();
}
