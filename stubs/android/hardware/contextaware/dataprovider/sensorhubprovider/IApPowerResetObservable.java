/*
 * Stand-in for the maker's source of application processor power-reset notices, handed to each
 * sensor hub provider. No member of it is called here.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

public interface IApPowerResetObservable {
}
