/*
 * Stand-in for the mobile-data calls that the connectivity service binder had in older Android
 * releases and API 35's IConnectivityManager no longer has: the rest of the interface is the
 * framework's own.
 */
package android.net;

import android.os.RemoteException;

public interface IConnectivityManagerExt extends IConnectivityManager {
    void setMobileDataEnabled(boolean enabled) throws RemoteException;

    boolean getMobileDataEnabled() throws RemoteException;
}
