package android.net.wifi;

import android.os.RemoteException;
import android.util.Log;

/** @hide */
public class WifiOffloadManager {

    private static final String TAG = "WifiOffloadManager";

    /**
     * Not final and package-private, so code in this package can swap the service after
     * construction. Every call below reads it fresh, so a swap takes effect on the next call.
     */
    IWifiOffloadManager mService;

    /**
     * Create a new WifiOffloadManager instance.
     * @param service the Binder interface
     * @hide
     */
    public WifiOffloadManager(IWifiOffloadManager service) {
        // No null check here. A null service only fails later, when a method is called. Methods
        // that catch Exception turn that failure into a log line and a default value. The three
        // that catch only RemoteException let the NullPointerException reach the caller.
        mService = service;
    }

    /**
     * Return whether mobile data on
     * @return the mobile data state reported by the service, 0 on failure.
     */
    public int checkMobileNetwork() {
        try {
            // Only RemoteException is caught, so runtime exceptions from the service or a null
            // service reach the caller. The 0 returned on failure cannot be told apart from a real
            // 0 reported by the service.
            return mService.isMobileDataActive();
        } catch (RemoteException e) {
            Log.e(TAG, "Exception while checking data activity " + e);
            return 0;
        }
    }

    /**
     * Asks the service to try turning Wi-Fi on.
     * @return the service's result, {@code false} on failure.
     */
    public boolean tryToTurnOnWifi(String pkgName, boolean fromService) {
        try {
            // Like checkMobileNetwork, this catches only RemoteException. A false result may be
            // the service's answer or a failed call.
            return mService.tryToTurnOnWifi(pkgName, fromService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception while trying to switch on Wi-Fi " + e);
            return false;
        }
    }

    public int deleteWifidetails(String ssId) {

        // From here on, methods catch Exception rather than RemoteException. Runtime errors from
        // the call are logged and replaced by the default value instead of reaching the caller.
        try {
            return mService.deleteNetwork(ssId);
        } catch (Exception e) {
            Log.e(TAG, "Exception while deleteWifidetails " + e);
            // 0 is also what the service may return, so callers cannot detect a failed delete from
            // this value.
            return 0;
        }

    }

    public int getCurrentBaseStationID() {
        try {
            return mService.getCDMABaseStationID();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getCurrentBaseStationID " + e);
            return 0;
        }
    }

    /**
     * Start the data activity timer.
     */
    public void startWifiDataActivityTimer() {
        try {
            // Void calls report failure only through the log. The caller continues as though the
            // timer had started.
            mService.startDataActivityTimer();
        } catch (Exception e) {
            Log.e(TAG, "Exception while startDataActivityTimer " + e);
        }
    }

    /**
     * Stop the data activity timer.
     */
    public void stopWifiDataActivityTimer() {
        try {
            mService.stopDataActivityTimer();
        } catch (Exception e) {
            Log.e(TAG, "Exception while stopWifiDataActivityTimer " + e);
        }
    }

    /**
     * Passes the Wi-Fi dialog status to the service.
     * @param showing
     */
    public void setWiFiDialogStatus(int showing) {
        try {
            // Only RemoteException is handled, so a runtime exception propagates here, unlike the
            // other void setters in this class.
            mService.updateDialogStatus(showing);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception while trying to set WiFiDialog sStatus " + re);
        }
    }

    /**
     * Check if app is in black list - no wifi i.e data is only allowed
     * @param pkgName
     * @return {@code true} if the app is in blocked list {@code false} otherwise.
     */
    public boolean isAppInWiFiBlackList(String pkgName) {
        try {
            return  mService.isAppInWiFiBlackList(pkgName);
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking 3g only app " + e);
            // False on failure means a failed lookup reads the same as "not in the list".
            return false;
        }
    }

    /**
     * Check if app is in white list i.e for which wifi is allowed
     * @param pkgName
     * @return {@code true} if the app is in white list {@code false} otherwise.
     */
    public boolean isAppinWhiteList(String pkgName) {
        try {
            return  mService.isAppinWhiteList(pkgName);
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking 3g only app " + e);
            return false;
        }
    }

    /**
     * Check if app has to use only wifi
     * @param pkgName
     * @return {@code true} if the app requires wifi {@code false} otherwise.
     */
    public boolean isAppRequiresWifi(String pkgName) {
        try {
            return  mService.isWifiOnlyApp(pkgName);
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking 3g only app " + e);
            return false;
        }
    }

    public boolean isWifiConnected() {
        try {
            return mService.isWifiConnected();
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking isWifiConnected " + e);
            return false;
        }
    }

    /**
     * Block popup from appearing.
     * @param status
     * @return {@code true} if the popup is going to be blocked {@code false} otherwise.
     */
    public boolean tempBlockPopup(int status, boolean showTicket) {
        try {
            // A failed call reports that the popup will not be blocked.
            return mService.blockWifiPopup(status, showTicket);
        } catch (Exception e) {
            Log.e(TAG, "Exception while blocking temp popup " + e);
            return false;
        }
    }

    /**
     * Check if wifi is on or off
     * @return {@code true} if wifi is on {@code false} otherwise.
     */
    public boolean wasWiFiOn() {
        try {
            // A failed call reports Wi-Fi as off.
            return mService.wasWiFiReallyOn();
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking if wifi is on or off " + e);
            return false;
        }
    }

    /**
     * Set to enable intelligent scan mode
     * @return {@code true} if intelligent scan mode is set {@code false} otherwise.
     */
    public boolean setIntelScanMode(boolean fromDialog) {
        try {
            return mService.intelScanMode(fromDialog);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setting intelligent mode " + e);
            return false;
        }
    }

    /**
     * Check if intelligent wifi is enabled.
     * @return {@code true} if intelligent wifi is enabled, {@code false} otherwise.
     */
    public boolean isIntelWifiEnabled() {
        try {
            // A failed call reports the feature as disabled.
            return mService.getIntelligentWifiEnabled();
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking for intelligent mode " + e);
            return false;
        }
    }

    /**
     * Checks if the "Dont use WiFi" option is pressed
     * @return {@code true} if the dont use wifi is pressed, {@code false} otherwise.
     * @hide
     */
    public boolean isDontUseWifiPressed() {

        try {
            return mService.isDontUseWifiPressed();
        } catch (Exception e) {
            Log.e(TAG, "Exception while checking isDontuseWifiPressed " + e);
            return false;
        }
    }

    /* sets the status DontUseWiFi flag/button pressed status.
     *
     */
    public void setDontuseWifiPressed(boolean val ) {
        try {
            mService.setDontuseWifiPressed(val);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setting DontuseWifiPressed " + e);
        }
    }

    /* set's to user preference to mobile or wifi.
     *should be called based on which user as chosen either use WIFI or use MOBILE
     *@param handoff : value to choose either use wifi or use mobile
     *@param update: whether to show the popup window again or not?
     */
    public void setAppRunOverWiFiResult(int handOff, boolean update) {
        try {
            mService.setAppRunOverWiFiResult(handOff, update);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setting AppRunOverWiFiResult " + e);
        }
    }

    /* starts the service's timer for the "Dont use WiFi" pressed state.
     */
    public void startDontUseWiFiPressedTimer() {
        try {
            mService.startDontUseWiFiPressedTimer();
        } catch (Exception e) {
            Log.e(TAG, "Exception while startDontUseWiFiPressedTimer " + e);
        }
    }

    //method to reset the never turn on state.
    public void resetNeverTurnOnWifi() {
        try {
            mService.resetNeverTurnOnWifi();
        } catch (Exception e) {
            Log.e(TAG, "Exception while resetNeverTurnOnWifi " + e);
        }
    }

    /**
     * @hide
     * to set the flag so that we don't pop up the dialog again and again when the user says "Do't turn
     * WiFi on"
     */
    public void setNeverTurnOnWifi() {

        try {
            mService.setNeverTurnOnWifi();
        } catch (Exception e) {
            Log.e(TAG, "Exception while setNeverTurnOnWifi " + e);
        }
    }

    /**
     * Checks whether the app can be offloaded.
     * @return the service's result, {@code false} on failure.
     * @hide
     */
    public boolean canAppOffload(String pkgName) {
        try {
            return  mService.canAppOffload(pkgName);
        } catch (Exception e) {
            // Only the message is logged, not the exception's class, so an exception without a
            // message logs as "null".
            Log.e(TAG, "Exception while checking canAppOffload : " + e.getMessage());
            return false;
        }
    }

    /**
     * Asks the service to check if the app of this task needs to move to front.
     * @param taskId
     * @hide
     */
    public void checkAppNeedsMoveToFront(int taskId) {
        try {
            mService.checkAppNeedsMoveToFront(taskId);
        } catch (Exception e) {
            Log.e(TAG, "Exception in checkAppNeedsMoveToFront " + e);
        }

    }

    /**
     * Notifies the service that a dialog was displayed.
     * @param mode: how the dialog was displayed.
     * @hide
     */
    public void notifyDialogDisplayed(int mode) {
        try {
            mService.notifyDialogDisplayed(mode);
        } catch (Exception e) {
            Log.e(TAG, "Exception in notifyDialogDisplayed " + e);
        }

    }

    /**
     * Gets the last package name from the service.
     * @return the package name, {@code null} on failure
     * @hide
     */
    public String getLastPkgName() {
        // A null service result and a failed call both come back as null. The return after the
        // catch block covers the failure path.
        try {
            return mService.getLastPkgName();
        } catch (Exception e) {
            Log.e(TAG, "Exception in getLastPkgName " + e);
        }
        return null;
    }

    /**
     * Gets when the last wifi scan was done.
     * @return last scan time, 0 on failure
     * @hide
     */
    public long getLastWifiScannedTime() {

        try {
            return mService.getLastWifiScannedTime();
        } catch (Exception e) {
            Log.e(TAG, "Exception in getLastWifiScannedTime " + e);
            // 0 on failure reads the same as a scan time of 0. Callers comparing against the
            // current time will see it as very old.
            return 0;
        }
    }

    public int doOffloadStuff(String pkgName, String action) {

        try {
            return mService.doOffloadStuff(pkgName, action);
        } catch (Exception e) {
            Log.e(TAG, "Exception in doOffloadStuff " + e);
            // Both strings are passed to the service unchanged. Any failure yields 0, the same as
            // a 0 result from the service.
            return 0;
        }

    }

    /*
    * used to get the SSID names of the available stored wifi networks
    */
    public String[] getAvailableStoredWifi() {
        try {
            return mService.getAvailableSSIDNames();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getAvailableStoredWifi " + e);
            // Callers get null on failure, not an empty array, and must check for it before
            // iterating.
            return null;
        }
    }
    /**
     * @param id base station ID
     */
    public void setTestCurrentBaseStationID(int id) {
        try {
            // Only logged on failure. The caller cannot tell whether the test ID was set.
            mService.setCurrentTestBaseStationID(id);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setTestCurrentBaseStationID " + e);
        }
    }

    /**
     * @param ssid
     * @param id base station ID
     */
    public void updateNewBaseStations(String ssid, int id) {

        try {
            mService.updateBaseStationIDs(ssid, id);
        } catch (Exception e) {
            Log.e(TAG, "Exception while updateNewBaseStations " + e);
        }

    }

    public void resetTestStationID() {
        try {
            // Same as the setter. A failure here leaves whatever test ID the service holds in
            // place.
            mService.resetCurrentTestBaseStationID();
        } catch (Exception e) {
            Log.e(TAG, "Exception while resetTestStationID " + e);
        }
    }

    /**
     * to clear all AP list.
     */
    public void clearAllAPs() {

        try {
            // Only logged on failure. The caller cannot tell whether the list was cleared.
            mService.clearAllAccessPoints();
        } catch (Exception e) {
            Log.e(TAG, "Exception while clear all AP's " + e);
        }

    }
}
