/*
 * Stand-in for the maker's Look SDK version query. The version is the device's; here it is read
 * from the Java system property "slook.version" so that a run can set it, and is 1 (the version
 * that brought the air button) when unset.
 */
package com.samsung.android.sdk.look;

public class SlookImpl {
    public static int getVersionCode() {
        return Integer.getInteger("slook.version", 1);
    }
}
