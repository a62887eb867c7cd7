/*
 * Stand-in for the maker's observer of application processor power resets, which every sensor hub
 * provider is. No member of it is called here.
 */
package android.hardware.contextaware.manager;

public interface IApPowerResetObserver {
}
