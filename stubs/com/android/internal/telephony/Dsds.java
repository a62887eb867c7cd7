/*
 * Stand-in for the maker's dual-SIM (DSDS) helper: which SIM is the default one. Here it is read from
 * the Java system property "dsds.defaultsimid" (0 or 1; a run or a test sets it), SIM1 when unset.
 * SimId stands in for the maker's PhoneConstants.SimId, which android-all's PhoneConstants lacks.
 */
package com.android.internal.telephony;

public class Dsds {
    public enum SimId { SIM1, SIM2 }

    public static SimId defaultSimId() {
        return SimId.values()[Integer.getInteger("dsds.defaultsimid", 0)];
    }
}
