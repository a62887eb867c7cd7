package android.content.pm;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class RevisionExample {
    private static void write(File file, String line) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), line.getBytes("UTF-8"));
    }

    @Test
    public void picksThePolicyVersionFile() throws Exception {
        File security = new File(Environment.getDataDirectory(), "security");
        assertEquals(0, Revision.selinux_android_load_priority());

        write(new File(security, "spota/sepolicy_version"), "SEPF_SECMOBILE_4.3_0001a");
        assertEquals(2, Revision.selinux_android_load_priority());

        // the first file, when present, wins outright
        write(new File(security, "sepolicy_version"), "SEPF_SECMOBILE_4.3_00001");
        assertEquals(1, Revision.selinux_android_load_priority());
    }
}
