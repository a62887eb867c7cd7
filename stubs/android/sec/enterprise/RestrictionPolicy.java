/*
 * Stand-in for the maker's enterprise restriction policy (android.sec.enterprise.RestrictionPolicy),
 * set on the phone by a device administrator. Here a restriction is read from the Java system
 * property of the same name, so that a run or a test can set it; an unset restriction leaves the
 * feature allowed.
 */
package android.sec.enterprise;

public class RestrictionPolicy {

    public boolean isClipboardShareAllowed() {
        return !"false".equals(System.getProperty("RestrictionPolicy.isClipboardShareAllowed"));
    }
}
