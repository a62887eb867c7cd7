/*
 * Stand-in for the maker's Debug.isProductShip(), a member android.os.Debug lacks: 1 on a shipping
 * (user) build, 0 on an engineering or userdebug build.
 */
package android.os;

public class SecDebug {
    public static int isProductShip() {
        return "user".equals(Build.TYPE) ? 1 : 0;
    }
}
