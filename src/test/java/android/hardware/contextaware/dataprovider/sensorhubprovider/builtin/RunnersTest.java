/*
 * Feeds packets through a SensorHubManager that runners reach through a ContextWrapper answering
 * the "sensorhub" lookup, and checks what each runner parses or sends. listen registers a
 * collecting listener and then enables the runner, so the listener is in place before any packet
 * arrives.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunnersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own hub and sent-command
     * list.
     */
    private final SensorHubManager hub = new SensorHubManager();
    private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
        @Override
        public Object getSystemService(String name) {
            return "sensorhub".equals(name) ? hub : super.getSystemService(name);
        }
    };

    private List<Bundle> listen(LibTypeProvider runner) {
        final List<Bundle> heard = new ArrayList<Bundle>();
        runner.registerListener((type, values) -> heard.add(values));
        runner.enable();
        return heard;
    }

    @Test
    public void eachRunnerParsesItsOwnLibraryData() {
        LibTypeProvider[] runners = {
                new CallPoseRunner(context, null), new DirectCallRunner(context, null),
                new GestureApproachRunner(context, null), new MotionRunner(context, null),
                new MovementRunner(context, null), new StopAlertRunner(context, null),
                new FlipCoverActionRunner(context, null), new PutDownMotionRunner(context, null)
        };
        // The three arrays run in parallel: index i holds a runner, the library-type byte it is
        // fed and the bundle key for its value.
        byte[] libTypes = {2, 10, 5, 4, 8, 11, 14, 16};
        String[] names = {"Pose", "Action", "Proximity", "Type", "Action", "Alert", "Action", "Action"};
        List<List<Bundle>> heard = new ArrayList<List<Bundle>>();
        for (LibTypeProvider runner : runners) {
            heard.add(listen(runner));
        }

        for (int i = 0; i < runners.length; i++) {
            // Each runner gets its own type byte and a data byte of i + 1; for example,
            // MotionRunner at index 3 gets type 4 and value 4. All runners share one hub, so one
            // bundle apiece shows that each took only its own type.
            hub.feed(LibTypeProvider.LIBRARY_SENSOR_HUB, libTypes[i], (byte) (i + 1));
        }

        for (int i = 0; i < runners.length; i++) {
            // The context type serves as the message, naming the runner that failed.
            assertEquals(runners[i].getContextType(), 1, heard.get(i).size());
            assertEquals(runners[i].getContextType(), i + 1, heard.get(i).get(0).getInt(names[i]));
        }
    }

    @Test
    public void apdrAlertPacketGoesToTheAlertValue() {
        List<Bundle> heard = listen(new ApdrRunner(context, null));

        hub.feed(LibTypeProvider.LIBRARY_SENSOR_HUB, (byte) 1, (byte) 0, (byte) 1);

        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0).getInt("Alert"));
    }

    @Test
    public void apdrSleepModeCommandCarriesTheContext() {
        ApdrRunner runner = new ApdrRunner(context, null);
        runner.enable();

        runner.sendSleepModeCmdToSensorHub(new byte[] {7, 8});

        List<byte[]> commands = hub.getSentCommands();
        // Arrays.toString prints signed bytes, so -79 is 0xB1. The last command is checked because
        // enable sent one earlier, and the 7 and 8 passed in end it.
        assertEquals("[-79, 1, 1, 7, 8]", java.util.Arrays.toString(commands.get(commands.size() - 1)));
    }
}
