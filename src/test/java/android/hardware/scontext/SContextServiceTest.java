/*
 * Drives SContextService through the managers and client from SContextServiceExample. One test
 * feeds a raw sensor hub record and checks the air motion event that comes out of it. The other
 * registers two clients for the same type and checks that unregistering one stops only its
 * deliveries. JUnit makes a new instance per test, so each test gets fresh managers, a fresh
 * service and a fresh client.
 */
package android.hardware.scontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.contextaware.ContextAwareManager;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SContextServiceTest {

    private final ContextAwareManager contextAware = new ContextAwareManager();
    private final SensorHubManager sensorHub = new SensorHubManager();
    private final SContextService service = SContextServiceExample.newService(contextAware, sensorHub);
    private final SContextServiceExample.Client client = new SContextServiceExample.Client();

    @Test
    public void airMotionFromTheSensorHubGivesDirectionAndAngle() throws Exception {
        service.registerCallback(client, new SContext(7, new Bundle()));

        // The assertions below give the expected result of this record: a type 7 event with
        // Direction 4 and Angle 45.
        sensorHub.feed(2, (byte) 'L', (byte) 0, (byte) 45);

        SContextEvent event = client.events.poll(5, TimeUnit.SECONDS);
        assertEquals(7, event.scontext.getType());
        assertEquals(4, event.scontext.getBundle().getInt("Direction"));
        assertEquals(45, event.scontext.getBundle().getInt("Angle"));
    }

    @Test
    public void lastServiceUnregisteredRemovesTheListener() throws Exception {
        SContextServiceExample.Client other = new SContextServiceExample.Client();
        service.registerCallback(client, new SContext(13, new Bundle()));
        service.registerCallback(other, new SContext(13, new Bundle()));

        // The first unregister returns true; the second returns false because this client is no
        // longer registered for type 13.
        assertTrue(service.unregisterCallback(client, 13));
        assertFalse(service.unregisterCallback(client, 13));
        // The notification must still reach the remaining client as a type 13 event, while the
        // removed client gets nothing within 100 ms.
        contextAware.notifyContext(ContextAwareManager.FLIP_COVER_ACTION_SERVICE, new Bundle());

        assertEquals(13, other.events.poll(5, TimeUnit.SECONDS).scontext.getType());
        assertNull(client.events.poll(100, TimeUnit.MILLISECONDS));
    }
}
