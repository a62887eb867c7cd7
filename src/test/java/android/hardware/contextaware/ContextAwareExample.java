/*
 * Puts a SensorHubManager behind a ContextWrapper that answers the "sensorhub" lookup with it, and
 * fills the shared user-info and orientation singletons the runner reads. It then checks the
 * command ApdrRunner sends on enable and the bundle it parses from a fed packet. The singletons
 * are filled before enable because the checked command is the one enable sends.
 */
package android.hardware.contextaware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.contextaware.dataprovider.sensorhubprovider.builtin.ApdrRunner;
import android.hardware.contextaware.manager.CaUserInfo;
import android.hardware.contextaware.utilbundle.CaAkmManager;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The APDR runner on a sensor hub: enabling sends the user and orientation packet, data comes back as context values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContextAwareExample {

    @Test
    public void apdrRunnerSendsItsPacketAndParsesTheHubData() {
        final SensorHubManager hub = new SensorHubManager();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Every other service name goes to the real application context.
                return "sensorhub".equals(name) ? hub : super.getSystemService(name);
            }
        };
        CaUserInfo.getInstance().setUserInfo(1, 175, 70);
        Bundle orientation = new Bundle();
        String[] names = CaAkmManager.getInstance().getOrientationValueNames();
        for (int i = 0; i < names.length; i++) {
            // Each value is at least 256 and one more than the last, so no value fits in one byte
            // and their order in the command can be checked.
            orientation.putInt(names[i], 0x100 + i);
        }
        CaAkmManager.getInstance().saveOrientationInfo(orientation);

        ApdrRunner runner = new ApdrRunner(context, null);
        final List<Bundle> heard = new ArrayList<Bundle>();
        runner.registerListener((type, values) -> heard.add(values));
        runner.enable();

        // The first two bytes of the command are not compared; only the rest must match.
        byte[] command = hub.getSentCommands().get(0);
        assertArrayEquals(new byte[] {0, (byte) 175, 70, 1, 0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6},
                java.util.Arrays.copyOfRange(command, 2, command.length));

        hub.feed(LibTypeProvider.LIBRARY_SENSOR_HUB,
                (byte) 1, (byte) 1, (byte) 0x03, (byte) 0xE8, (byte) 0x01, (byte) 0xF4, (byte) 0x8C, (byte) 0xA0, (byte) 0xFF);

        // One bundle means that one fed packet produced one notification.
        assertEquals(1, heard.size());
        assertEquals(1.0, heard.get(0).getDouble("DeltaTime"), 0);
        assertEquals(5.0, heard.get(0).getDouble("Speed"), 0);
        assertEquals(360.0, heard.get(0).getDouble("Heading"), 0);
        assertEquals(-1, heard.get(0).getInt("Doe"));
    }
}
