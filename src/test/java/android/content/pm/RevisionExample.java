package android.content.pm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class RevisionExample {
    @Test
    public void picksThePolicyVersionFileInTheWorkingFolder() throws Exception {
        // The host has no /data/security policy files, so the third candidate, ./sepolicy_version
        // (relative to the working folder), is the one found.
        File local = new File("sepolicy_version");
        Files.write(local.toPath(), "SEPF_SECMOBILE_4.3_0001a\n".getBytes("UTF-8"));
        try {
            assertEquals(3, Revision.selinux_android_load_priority());
        } finally {
            local.delete();
        }
    }
}
