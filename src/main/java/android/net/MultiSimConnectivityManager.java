package android.net;

import android.content.Context;
import android.os.RemoteException;

import com.android.internal.telephony.MultiSimManager;

/**
 * This class answers queries about the state of network connectivity. It also
 * notifies applications when network connectivity changes.
 * @hide
 */
public class MultiSimConnectivityManager extends ConnectivityManager {

    private static final String TAG = "MultiSimConnectivityManager";

    private final IConnectivityManagerExt mService;

    /**
     * Width of one slot's block of type values. The modulo in the methods below depends on it.
     */
    public static final int MAX_TYPE_COUNT = 50;
    /**
     * Each SIM slot gets a block of 50 type values. With two slots this is 50 * 2 - 1 = 99.
     */
    public static final int MAX_RADIO_TYPE = MAX_TYPE_COUNT * MultiSimManager.getSimSlotCount() - 1;
    public static final int MAX_NETWORK_TYPE = MAX_TYPE_COUNT * MultiSimManager.getSimSlotCount() - 1;

    public static final String ACTION_DATA_CONNECTION_CHANGE_SUCCESS =
            "android.net.conn.DATA_CONNECTION_CHANGE_SUCCESS";
    public static final String ACTION_DATA_CONNECTION_CHANGE_FAIL =
            "android.net.conn.DATA_CONNECTION_CHANGE_FAIL";
    public static final String EXTRA_DATA_CONNECTION_SIMSLOT = "simSlot";

    public static final String ACTION_DATA_RECONNECTION_FAIL =
            "android.net.conn.DATA_RECONNECTION_FAIL";


    public static String getNetworkTypeName(int networkType) {
        String result = "";
        // Reduces any slot's type to its base type, so 51 gives 1, "WIFI". A negative type leaves
        // a negative remainder and falls to the default, as does any remainder above 17. The
        // default prints the full value, so 68 gives "68".
        switch (networkType % MAX_TYPE_COUNT) {
            case TYPE_MOBILE:
                result = "MOBILE";
                break;
            case TYPE_WIFI:
                result = "WIFI";
                break;
            case TYPE_MOBILE_MMS:
                result = "MOBILE_MMS";
                break;
            case TYPE_MOBILE_SUPL:
                result = "MOBILE_SUPL";
                break;
            case TYPE_MOBILE_DUN:
                result = "MOBILE_DUN";
                break;
            case TYPE_MOBILE_HIPRI:
                result = "MOBILE_HIPRI";
                break;
            case TYPE_WIMAX:
                result = "WIMAX";
                break;
            case TYPE_BLUETOOTH:
                result = "BLUETOOTH";
                break;
            case TYPE_DUMMY:
                result = "DUMMY";
                break;
            case TYPE_ETHERNET:
                result = "ETHERNET";
                break;
            case TYPE_MOBILE_FOTA:
                result = "MOBILE_FOTA";
                break;
            case TYPE_MOBILE_IMS:
                result = "MOBILE_IMS";
                break;
            case TYPE_MOBILE_CBS:
                result = "MOBILE_CBS";
                break;
            case TYPE_WIFI_P2P:
                result = "WIFI_P2P";
                break;
            case 14:
                result = "MOBILE_CMDM";
                break;
            case 15:
                result = "MOBILE_CMMAIL";
                break;
            case 16:
                result = "MOBILE_WAP";
                break;
            case 17:
                result = "MOBILE_BIP";
                break;
            default:
                result = Integer.toString(networkType);
                break;
        }
        return result;
    }

    public static boolean isNetworkTypeMobile(int networkType) {
        // Uses the same base-type reduction as getNetworkTypeName, so 50 (slot 1 MOBILE) counts as
        // mobile. Cases 14 to 17 must stay in step with the names there. Negative types return
        // false.
        switch (networkType % MAX_TYPE_COUNT) {
            case TYPE_MOBILE:
            case TYPE_MOBILE_MMS:
            case TYPE_MOBILE_SUPL:
            case TYPE_MOBILE_DUN:
            case TYPE_MOBILE_HIPRI:
            case TYPE_MOBILE_FOTA:
            case TYPE_MOBILE_IMS:
            case TYPE_MOBILE_CBS:
            case 14: // MOBILE_CMDM
            case 15: // MOBILE_CMMAIL
            case 16: // MOBILE_WAP
            case 17: // MOBILE_BIP
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps a network type to the type for the given sim slot.
     *
     * @param type: MOBILE,MOBILE_FOTA...
     * @param simSlot: simSlot, for example 0, 1
     * @return the given type unchanged
     * @hide
     */
    public static int getTypeMobileFromSimSlot(int type, int simSlot) {
        // simSlot is ignored, so callers get back the type they passed in.
        return type;
    }

    /**
     * Returns the sim slot for the given network type.
     *
     * @param type: MOBILE_SIM1...
     * @return always sim slot 0
     * @hide
     */
    public static int getSimSlotFromTypeMobile(int type) {
        // Every type maps to slot 0.
        return 0;
    }

    public MultiSimConnectivityManager(Context context, IConnectivityManagerExt service) {
        super(context, service);
        // Kept here so the overrides below can call the service directly.
        mService = service;
    }

    /**
     * Switch to Sim1 Data Network; does nothing here.
     *
     * @hide
     */
    public void switchToSim1DataNetwork() {
    }

    /**
     * Switch to Sim2 Data Network; does nothing here.
     *
     * @hide
     */
    public void switchToSim2DataNetwork() {
    }

    /**
     * @param simSlot
     * @param success
     * @hide
     */
    public void onSwitchDataNetworkCallback(int simSlot, boolean success) {
    }

    /**
     * @param success
     * @hide
     */
    public void onSwitchToSim1DataNetworkCallback(boolean success) {
    }

    /**
     * @param success
     * @hide
     */
    public void onSwitchToSim2DataNetworkCallback(boolean success) {
    }


    /**
     * Sets the persistent data enable settings for Sim1 and Sim2.
     *
     * @param enabled
     *            Whether the mobile data connection should be 'on' for both Sim1 and
     *            Sim2.
     */
    public void setMobileDataEnabled(boolean enabled) {
        // A RemoteException is dropped, so the setting is silently not applied and the caller gets
        // no signal.
        try {
            mService.setMobileDataEnabled(enabled);
        } catch (RemoteException e) {
        }
    }

    /**
     * get persistent data enable settings for Sim1 and Sim2.
     *
     * @return whether the data is enabled by user; true if the service
     *         cannot be reached.
     */
    @Override
    public boolean getMobileDataEnabled() {
        boolean retVal;
        try {
            retVal = mService.getMobileDataEnabled();
            return retVal;
        } catch (RemoteException e) {
        }
        // Reached only after a RemoteException, so callers treat data as enabled when the service
        // cannot be reached.
        return true;
    }
}
