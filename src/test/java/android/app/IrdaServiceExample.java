/*
 * Checks that IrdaService writes an IR send string to the ir_send node under a sysfs root named by
 * the irda.sysfs property, and reads the same string back. The sec_ir and led folders are made in
 * a temporary folder before the service is built.
 */
package android.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class IrdaServiceExample {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesToTheIrNodeAndReadsItBack() throws Exception {
        File sysfs = tmp.getRoot();
        new File(sysfs, "class/sec/sec_ir").mkdirs();
        new File(sysfs, "class/sec/led").mkdirs();
        // Set before the service is built, so the service is pointed at the temporary root rather
        // than the device's sysfs.
        System.setProperty("irda.sysfs", sysfs.getPath());

        IIrdaService irda = new IrdaService(RuntimeEnvironment.getApplication());
        irda.write_irsend("38000,171,171,21,64");

        File node = new File(sysfs, "class/sec/sec_ir/ir_send");
        // Reading the file directly shows the string reached disk, not just the service's own
        // read.
        assertEquals("38000,171,171,21,64", new String(Files.readAllBytes(node.toPath()), "UTF-8"));
        assertEquals("38000,171,171,21,64", irda.read_irsend());
    }
}
