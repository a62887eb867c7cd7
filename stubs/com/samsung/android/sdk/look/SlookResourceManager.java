/*
 * Stand-in for the maker's Look SDK resource table, which answers the device's integer settings by
 * index. The one setting asked for here is index 5, how many clips the air button lists; it is 15,
 * the count the clip adapter itself starts with. A Java system property "slook.int.<index>" can set
 * any index for a run; others answer 0.
 */
package com.samsung.android.sdk.look;

public class SlookResourceManager {
    private static final int CLIP_COUNT_INDEX = 5;

    public static int getInt(int index) {
        return Integer.getInteger("slook.int." + index, index == CLIP_COUNT_INDEX ? 15 : 0);
    }
}
