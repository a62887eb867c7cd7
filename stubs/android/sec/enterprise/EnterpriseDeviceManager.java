/*
 * Stand-in for the maker's enterprise device manager (android.sec.enterprise.EnterpriseDeviceManager),
 * through which a device administrator's policies are read. Here it hands out the one restriction
 * policy of the process.
 */
package android.sec.enterprise;

public class EnterpriseDeviceManager {
    private static final EnterpriseDeviceManager sInstance = new EnterpriseDeviceManager();
    private final RestrictionPolicy mRestrictionPolicy = new RestrictionPolicy();

    public static EnterpriseDeviceManager getInstance() {
        return sInstance;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return mRestrictionPolicy;
    }
}
