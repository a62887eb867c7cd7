/*
 * Stand-in for the maker's context-aware logger: writes to the Android log, naming the calling
 * class and method.
 */
package android.hardware.contextaware.utilbundle.logger;

import android.util.Log;

public class CaLogger {
    private static final String TAG = "ContextAware";

    private static String caller() {
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return e.getClassName() + "." + e.getMethodName();
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void error(String message) {
        Log.e(TAG, caller() + ": " + message);
    }

    public static void warning(String message) {
        Log.w(TAG, caller() + ": " + message);
    }

    public static void exception(Exception e) {
        Log.e(TAG, caller(), e);
    }
}
