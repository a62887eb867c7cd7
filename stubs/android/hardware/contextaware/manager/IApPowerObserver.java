/*
 * Stand-in for the maker's observer of the application processor's power state, which every
 * sensor hub provider is. No member of it is called here.
 */
package android.hardware.contextaware.manager;

public interface IApPowerObserver {
}
