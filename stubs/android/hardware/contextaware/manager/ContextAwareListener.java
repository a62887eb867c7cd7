/*
 * Stand-in for the maker's context-aware listener: hears a context's new values, named by the
 * service (or library) type that produced them.
 */
package android.hardware.contextaware.manager;

import android.os.Bundle;

public interface ContextAwareListener {
    void onContextChanged(int type, Bundle context);
}
