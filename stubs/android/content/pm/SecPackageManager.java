/*
 * Stand-in for the maker's PackageManager.getSystemFeatureLevel(String), a member PackageManager
 * lacks: the level of a system feature, which the framework keeps as the version of the feature the
 * system declares; 0 when the system does not declare it.
 */
package android.content.pm;

public class SecPackageManager {
    public static int getSystemFeatureLevel(PackageManager pm, String name) {
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo fi : features) {
                if (name.equals(fi.name)) {
                    return fi.version;
                }
            }
        }
        return 0;
    }
}
