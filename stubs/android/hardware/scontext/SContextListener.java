/*
 * Stand-in for the maker's SContext listener: hears the events of the contexts it registered for.
 */
package android.hardware.scontext;

public interface SContextListener {
    void onSContextChanged(SContextEvent event);
}
