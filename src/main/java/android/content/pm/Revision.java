package android.content.pm;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Revision {
    // candidate policy version files, in priority order; the list ends with null
    final private static File SEPOLICY_VERSION_FILE [] = {
        new File(Environment.getDataDirectory(), "security/sepolicy_version"),
        new File(Environment.getDataDirectory(), "security/spota/sepolicy_version"),
        new File("sepolicy_version"),
        null};
                    /**
                     * Holds 1-based index of the chosen file, or 0 if none; it is not reset per
                     * call, so a later call finding no readable file returns the earlier result.
                     */
                    private static int selinux_policy_priority = 0;

    // reads the hex version that follows the last '_' of the first line
    private static long selinux_get_version(BufferedReader reader) throws IOException {
      String data = reader.readLine();
      if (data == null)
        throw new IOException();

      int index = data.lastIndexOf('_');
      if (index == -1)
        throw new NumberFormatException();

      // For example, "x_1a" gives 26.
      return Long.parseLong(data.substring(index + 1), 16);
    }

    public static int selinux_android_load_priority() {
      BufferedReader reader = null;
      FileInputStream input = null;
      long last_sepolicy_version = 0;
      for (int i = 0; SEPOLICY_VERSION_FILE[i] != null; i++) try {
        input = new FileInputStream(SEPOLICY_VERSION_FILE[i]);
        if (i == 0) { // the first file, when present, wins outright
          selinux_policy_priority = i+1;
          input.close();
          break;
        }
        reader = new BufferedReader(new InputStreamReader(input));
        long sepolicy_version_new = selinux_get_version(reader);
        // With ">=", the later file wins a tie, and version 0 still counts.
        if (sepolicy_version_new >= last_sepolicy_version) {
          last_sepolicy_version = sepolicy_version_new;
          selinux_policy_priority = i+1;
        }
      } catch (Exception e) { // file or version errors -> next priority
      } finally { // close the streams before trying the next file
        try {
            // Nulling matters: if the next open throws, the old streams are not closed twice.
            if (reader != null) { reader.close(); reader = null; }
            if (input  != null) { input.close();  input  = null; }} catch (IOException ignore) { }
      }
      return selinux_policy_priority;
    }
}
