/*
 * Shared setup for the motion tests. replaceService swaps a binder service in Robolectric's
 * service table and remembers the previous entry, and restoreServices writes the remembered
 * entries back after each test. withSContext hands a given SContextManager to any code that asks
 * the context for "scontext", and event builds an SContextEvent whose bundle carries an Action
 * value.
 */
package android.hardware.motion;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextManager;
import android.os.Bundle;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** What the motion tests share: an SContext manager behind a context, events, and swapped services. */
abstract class MotionTestBase {

    /**
     * Robolectric's own static table of binder services, read by reflection so that saved entries
     * can be written straight back into it.
     */
    private static final Map<String, Object> SERVICES =
            ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
    private final Map<String, Object> saved = new java.util.HashMap<String, Object>();

    /** Puts a service in place of the named one until the test ends. */
    <T extends android.os.IInterface> void replaceService(String name, Class<T> type, T service) {
        // Saves the entry before overwriting it; if nothing was registered under the name, null is
        // saved.
        saved.put(name, SERVICES.get(name));
        ShadowServiceManager.addBinderService(name, type, service);
    }

    @After
    public void restoreServices() {
        SERVICES.putAll(saved);
    }

    static Context withSContext(final SContextManager manager) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Any other service name falls through to the real application context.
                return "scontext".equals(name) ? manager : super.getSystemService(name);
            }
        };
    }

    /**
     * Stores the action under "Action", the same key the service tests read back from event
     * bundles.
     */
    static SContextEvent event(int type, int action) {
        Bundle values = new Bundle();
        values.putInt("Action", action);
        SContextEvent event = new SContextEvent();
        event.setSContextEvent(type, values);
        return event;
    }
}
