/*
 * Stand-in for the maker's CSC (customer-specific configuration) feature reader, which the phone
 * fills from its carrier configuration. Here a feature tag is read from the Java system property of
 * the same name, so that a run or a test can set it; an unset tag is off.
 */
package com.sec.android.app;

public class CscFeature {
    private static final CscFeature sInstance = new CscFeature();

    public static CscFeature getInstance() {
        return sInstance;
    }

    public boolean getEnableStatus(String tag) {
        return Boolean.getBoolean(tag);
    }
}
