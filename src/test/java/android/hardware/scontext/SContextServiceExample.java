/*
 * Builds a real SContextService over hand-made ContextAwareManager and SensorHubManager instances
 * and checks, through a binder callback, that a client registered for one context type gets that
 * type's event and no other. newService makes the sensor hub feature visible in the shadowed
 * package manager and wraps the application so the service's system-service lookups return the
 * given managers. Client queues every callback so a test can wait for it with a timeout, and
 * SContextServiceTest reuses both.
 */
package android.hardware.scontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.FeatureInfo;
import android.hardware.contextaware.ContextAwareManager;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A client asks the SContext service for the motion context and hears only its events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SContextServiceExample {

    static SContextService newService(final ContextAwareManager contextAware, final SensorHubManager sensorHub) {
        Application app = RuntimeEnvironment.getApplication();
        FeatureInfo sensorHubFeature = new FeatureInfo();
        sensorHubFeature.name = "com.sec.feature.sensorhub";
        sensorHubFeature.version = 1;
        // Both calls are made so the feature is listed among the available features and also
        // answers true when queried by name.
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(sensorHubFeature);
        shadowOf(app.getPackageManager()).setSystemFeature(sensorHubFeature.name, true);
        // Only "context_aware" and "sensorhub" are redirected; other lookups reach the application
        // as usual.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                if ("context_aware".equals(name)) {
                    return contextAware;
                }
                return "sensorhub".equals(name) ? sensorHub : super.getSystemService(name);
            }
        };
        return new SContextService(context);
    }

    static class Client extends ISContextCallback.Stub {
        /**
         * A blocking queue lets the test wait up to its timeout for an event instead of reading a
         * list that may still be empty.
         */
        final BlockingQueue<SContextEvent> events = new LinkedBlockingQueue<SContextEvent>();

        @Override
        public void scontextCallback(SContextEvent event) {
            events.add(event);
        }

        @Override
        public String getListenerInfo() {
            return "test client";
        }
    }

    @Test
    public void deliversTheEventsOfTheContextAskedFor() throws Exception {
        ContextAwareManager contextAware = new ContextAwareManager();
        SContextService service = newService(contextAware, new SensorHubManager());
        Client client = new Client();
        // Registers for type 4 only, so of the two notifications below, only the motion one may
        // reach this client.
        service.registerCallback(client, new SContext(4, new Bundle()));

        Bundle steps = new Bundle();
        steps.putInt("StepCount", 12);
        contextAware.notifyContext(ContextAwareManager.PEDOMETER_SERVICE, steps);
        Bundle motion = new Bundle();
        motion.putInt("Action", 3);
        contextAware.notifyContext(ContextAwareManager.MOTION_SERVICE, motion);

        // The first event must carry type 4 and Action 3, and the empty queue afterwards shows
        // that the pedometer update with StepCount 12 was not delivered.
        SContextEvent event = client.events.poll(5, TimeUnit.SECONDS);
        assertEquals(4, event.scontext.getType());
        assertEquals(3, event.scontext.getBundle().getInt("Action"));
        assertTrue(client.events.isEmpty());
    }
}
