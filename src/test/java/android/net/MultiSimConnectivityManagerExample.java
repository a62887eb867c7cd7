/*
 * Checks MultiSimConnectivityManager against a proxy IConnectivityManagerExt that keeps the mobile
 * data flag in a one-element array, so a set followed by a get round-trips through the service. It
 * also checks the static network type limit and a type name for two SIM slots.
 */
package android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class MultiSimConnectivityManagerExample {
    static {
        // Set in the static initializer, so the slot count is already in place before the test
        // method first touches MultiSimConnectivityManager.
        System.setProperty("multisim.simslotcount", "2");
    }

    @Test
    public void answersFromItsTelephonyServices() {
        boolean[] mobileData = {true};
        IConnectivityManagerExt service = (IConnectivityManagerExt) Proxy.newProxyInstance(
                IConnectivityManagerExt.class.getClassLoader(), new Class<?>[] {IConnectivityManagerExt.class},
                (proxy, method, args) -> {
                    // The array lets the lambda change the stored flag. Every method except
                    // getMobileDataEnabled returns null, including the setter.
                    if (method.getName().equals("setMobileDataEnabled")) mobileData[0] = (Boolean) args[0];
                    return method.getName().equals("getMobileDataEnabled") ? mobileData[0] : null;
                });
        MultiSimConnectivityManager cm =
                new MultiSimConnectivityManager(RuntimeEnvironment.getApplication(), service);

        cm.setMobileDataEnabled(false);
        assertFalse(cm.getMobileDataEnabled());
        cm.setMobileDataEnabled(true);
        assertTrue(cm.getMobileDataEnabled());
        // two SIM slots, 50 types each
        assertEquals(99, MultiSimConnectivityManager.MAX_NETWORK_TYPE);
        assertEquals("WIFI", MultiSimConnectivityManager.getNetworkTypeName(51));
    }
}
