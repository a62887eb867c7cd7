/*
 * Stand-in for the maker's multi-SIM manager: the number of SIM slots of the phone. Here it is read
 * from the Java system property "multisim.simslotcount" (a run or a test sets it), one slot when unset.
 */
package com.android.internal.telephony;

public class MultiSimManager {
    public static int getSimSlotCount() {
        return Integer.getInteger("multisim.simslotcount", 1);
    }
}
