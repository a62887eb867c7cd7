/*
 * Stand-in for the maker's SContext version table: the services a sensor hub of a feature level
 * offers (every SContext, 1 to 17, from level 1 on; none below), each used by no one yet. Also
 * reads a system feature's level, which the maker's PackageManager answers and android-all's
 * gives as the version of the available feature.
 */
package android.hardware.scontext;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

public class SContextVersion {
    private static final int SERVICE_COUNT = 17;

    private final CopyOnWriteArrayList<Integer> mAvailableServices = new CopyOnWriteArrayList<Integer>();
    private final Hashtable<Integer, Integer> mUsedServices = new Hashtable<Integer, Integer>();

    public SContextVersion(int version) {
        if (version >= 1) {
            for (int service = 1; service <= SERVICE_COUNT; service++) {
                mAvailableServices.add(service);
                mUsedServices.put(service, 0);
            }
        }
    }

    public CopyOnWriteArrayList<Integer> getAvailableServiceList() {
        return mAvailableServices;
    }

    public Hashtable<Integer, Integer> getUsedServiceMap() {
        return mUsedServices;
    }

    public static int getSystemFeatureLevel(PackageManager pm, String name) {
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo feature : features) {
                if (name.equals(feature.name)) {
                    return feature.version;
                }
            }
        }
        return 0;
    }
}
