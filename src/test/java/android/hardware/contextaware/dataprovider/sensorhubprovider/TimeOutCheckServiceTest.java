/*
 * Calls TimeOutCheckService.run directly on the test thread, so it finishes before the assertions.
 * If no command has been received, the runner reports Status 5 to its listener. If the received
 * flag is set first, the listener hears nothing.
 */
package android.hardware.contextaware.dataprovider.sensorhubprovider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.contextaware.dataprovider.sensorhubprovider.builtin.CurrentStatusForPositioningRunner;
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
public class TimeOutCheckServiceTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh runner and list.
     */
    private final CurrentStatusForPositioningRunner runner =
            new CurrentStatusForPositioningRunner(RuntimeEnvironment.getApplication(), null);
    private final List<Bundle> heard = new ArrayList<Bundle>();

    @Test
    public void timeOutWithoutDataReportsStatusFive() {
        runner.registerListener((type, values) -> heard.add(values));

        new TimeOutCheckService(runner, 1).run();

        assertEquals(1, heard.size());
        assertEquals(5, heard.get(0).getInt("Status"));
    }

    @Test
    public void receivedCommandEndsTheCheckWithoutNotice() {
        runner.registerListener((type, values) -> heard.add(values));
        TimeOutCheckService check = new TimeOutCheckService(runner, 1);
        // The flag is set before run, so the check sees a received command.
        check.setCmdReceiveFlag(true);

        check.run();

        assertEquals(0, heard.size());
    }
}
