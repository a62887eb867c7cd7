/*
 * Stand-in for the maker's Wi-Fi offload binder interface (generated from AIDL on its phones): the
 * calls WifiOffloadManager relays, each one a remote call that may throw RemoteException.
 */
package android.net.wifi;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares only the methods: unlike an AIDL-generated interface, there is no nested Stub, so
 * nothing here turns a binder into this interface or serves these calls in a service.
 */
public interface IWifiOffloadManager extends IInterface {
    int isMobileDataActive() throws RemoteException;
    boolean tryToTurnOnWifi(String pkgName, boolean fromService) throws RemoteException;
    int deleteNetwork(String ssId) throws RemoteException;
    int getCDMABaseStationID() throws RemoteException;
    void startDataActivityTimer() throws RemoteException;
    void stopDataActivityTimer() throws RemoteException;
    void updateDialogStatus(int showing) throws RemoteException;
    boolean isAppInWiFiBlackList(String pkgName) throws RemoteException;
    boolean isAppinWhiteList(String pkgName) throws RemoteException;
    boolean isWifiOnlyApp(String pkgName) throws RemoteException;
    boolean isWifiConnected() throws RemoteException;
    boolean blockWifiPopup(int status, boolean showTicket) throws RemoteException;
    boolean wasWiFiReallyOn() throws RemoteException;
    boolean intelScanMode(boolean fromDialog) throws RemoteException;
    boolean getIntelligentWifiEnabled() throws RemoteException;
    boolean isDontUseWifiPressed() throws RemoteException;
    void setDontuseWifiPressed(boolean val) throws RemoteException;
    void setAppRunOverWiFiResult(int handOff, boolean update) throws RemoteException;
    void startDontUseWiFiPressedTimer() throws RemoteException;
    void resetNeverTurnOnWifi() throws RemoteException;
    void setNeverTurnOnWifi() throws RemoteException;
    boolean canAppOffload(String pkgName) throws RemoteException;
    void checkAppNeedsMoveToFront(int taskId) throws RemoteException;
    void notifyDialogDisplayed(int mode) throws RemoteException;
    String getLastPkgName() throws RemoteException;
    long getLastWifiScannedTime() throws RemoteException;
    int doOffloadStuff(String pkgName, String action) throws RemoteException;
    String[] getAvailableSSIDNames() throws RemoteException;
    void setCurrentTestBaseStationID(int id) throws RemoteException;
    void updateBaseStationIDs(String ssid, int id) throws RemoteException;
    void resetCurrentTestBaseStationID() throws RemoteException;
    void clearAllAccessPoints() throws RemoteException;
}
