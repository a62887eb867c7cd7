/*
 * Two checks on the wifi classes. A WifiChannel written to a Parcel and read back through CREATOR
 * must print the same fields. WifiOffloadManager must pass calls to a proxy IWifiOffloadManager
 * that answers two methods by name and throws RemoteException for any other.
 */
package android.net.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class WifiExample {
    @Test
    public void channelRoundTripsThroughAParcel() {
        WifiChannel channel = new WifiChannel(6, 2437, WifiChannel.ChannelMode.CHANNEL_G,
                WifiChannel.ChannelFlag.NO_IBSS);
        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what writeToParcel wrote; recycle
        // comes only after the copy is made.
        parcel.setDataPosition(0);
        WifiChannel copy = WifiChannel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Expected format: one name:value line per field, with each flag followed by a space.
        assertEquals("channel:6\nfrequency:2437\nmode:G\nflags:NO_IBSS \n", copy.toString());
    }

    @Test
    public void offloadManagerRelaysToItsService() {
        IWifiOffloadManager service = (IWifiOffloadManager) Proxy.newProxyInstance(
                IWifiOffloadManager.class.getClassLoader(), new Class<?>[] {IWifiOffloadManager.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "canAppOffload": return "com.example.video".equals(args[0]);
                        // Answers with the length of the second argument, so "open" gives 4.
                        case "doOffloadStuff": return ((String) args[1]).length();
                        // Every other method fails remotely, and getLastPkgName below lands here.
                        default: throw new RemoteException();
                    }
                });
        WifiOffloadManager manager = new WifiOffloadManager(service);

        assertTrue(manager.canAppOffload("com.example.video"));
        assertEquals(4, manager.doOffloadStuff("com.example.video", "open"));
        // a failing service gives the default answer
        assertNull(manager.getLastPkgName());
    }
}
