package android.telephony;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.R;
import com.android.internal.telephony.Dsds;
import com.android.internal.telephony.sec.IPhoneSubInfo;
import com.android.internal.telephony.sec.ITelephony;
import com.android.internal.telephony.ITelephonyExt;
import com.android.internal.telephony.sec.ITelephonyRegistry;
import com.android.internal.telephony.PhoneConstants;
import com.sec.android.app.CscFeature;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephonyManager {
    /**
     * Set once in the static block, true only when ro.debuggable is exactly 1; it gates the stack
     * trace in getLine1Number and the extra log lines in feliCaUimLock.
     */
    private static final boolean DBG;
    private static final int MAX_PHONE_COUNT_DS = 2;
    /**
     * Assigned 1 in the static block; it is static, so it is shared by every instance, including
     * the secondary one.
     */
    private static int mPhoneCount;
    /**
     * Per-instance index: 0 for the default instance and for TelephonyManager(Context), 1 for the
     * secondary instance built in the static block, or whatever is passed to the two-argument
     * constructor.
     */
    private int mPhoneIndex;
    /**
     * Shared by all instances and null until a Context-taking constructor runs; while it is null,
     * isVoiceCapable and isSmsCapable return true, listen reports the package as "<unknown>", and
     * the broadcasts in feliCaUimLock throw NullPointerException.
     */
    private static Context sContext;
    private static TelephonyManager sInstance;
    private static TelephonyManager sInstanceSecondary;
    /**
     * Looked up once, together with sContext, by the first Context-taking constructor; listen
     * always uses sRegistry, while listenDs uses sRegistry2 for any subId other than SIM1. A
     * registry that was not registered at lookup time stays null, and the listen calls then fail
     * silently.
     */
    private static ITelephonyRegistry sRegistry;
    private static ITelephonyRegistry sRegistry2;
    private Context sContextDuos;
    private ITelephonyRegistry sRegistryDuos;
    /**
     * USIMAUTH is the request code handed to sendRequestToRIL in requestUsimAuthentication; the
     * next two constants are written as the first two bytes of that request buffer.
     */
    private static final int USIMAUTH = 0x7;
    private static final int OEM_FUNCTION_ID_AUTH = 0x15;
    private static final int OEM_AUTH_3G_CONTEXT = 0x7;

    public static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_STATE_IDLE  = PhoneConstants.State.IDLE.toString();
    public static final String EXTRA_STATE_RINGING = PhoneConstants.State.RINGING.toString();
    public static final String EXTRA_STATE_OFFHOOK = PhoneConstants.State.OFFHOOK.toString();
    public static final String EXTRA_INCOMING_NUMBER = "incoming_number";
    /**
     * Voice-over-IP call states use 3 to 5, so they never collide with the CALL_STATE_* values 0
     * to 2 returned by getCallState.
     */
    public static final String EXTRA_VOIP_CALLSTATE = "is_voip_callstate";
    public static final int VOIPCALL_STATE_RINGING = 4;
    public static final int VOIPCALL_STATE_IDLE = 3;
    public static final int VOIPCALL_STATE_OFFHOOK = 5;
    public static final int CALL_STATE_IDLE = 0;
    public static final int CALL_STATE_RINGING = 1;
    public static final int CALL_STATE_OFFHOOK = 2;
    private static final String TAG = "TelephonyManager";
    /**
     * Ordinals of Dsds.SimId, public and non-final. The Ds methods that choose a SIM compare subId
     * with SIM1 alone, so any value other than SIM1 selects the second SIM's service or property.
     */
    static public int SIM1 = Dsds.SimId.SIM1.ordinal();
    static public int SIM2 = Dsds.SimId.SIM2.ordinal();
    /**
     * getCurrentDuosActiveType returns DEFAULT_ACTIVE_CDMA (0) or SECONDARY_ACTIVE_GSM (1).
     */
    public static final int DEFAULT_SUB = 0;
    public static final int DEFAULT_ACTIVE_GSM = 2;
    public static final int DEFAULT_ACTIVE_CDMA = 0;
    public static final int SECONDARY_ACTIVE_GSM = 1;
    /**
     * Read once when the class initializes, so a later change to persist.dsds.enabled is not seen
     * until the process restarts; the static method isMultiSimEnabled() returns this field, which
     * shares its name.
     */
    protected static boolean isMultiSimEnabled = SystemProperties.getBoolean("persist.dsds.enabled", false);
    /**
     * Public mutable static flags returned by isSelectTelecomDF and IsCDMAmessage; the static
     * block resets isCDMAMessage to false.
     */
    public static boolean isSelecttelecomDF = false;
    public static boolean isCDMAMessage = false;
    /**
     * Property naming the baseband flavour; getNetworkModeDs compares it with "UMTS" and "TD" to
     * label UMTS-family and LTE networks.
     */
    private static final String SYS_BASEBAND_KEY = "sys.baseband";

    public static final int PHONE_TYPE_NONE = 0;
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;
    public static final int PHONE_TYPE_SIP  = 3;
    public static final int PHONE_TYPE_IMS = 5;

    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Out of sequence with the other network types: DC is 30, TD_SCDMA is 17, and no constant here
     * uses 16. getNetworkClass reports both DC and TD_SCDMA as 3G.
     */
    public static final int NETWORK_TYPE_DC = 30;
    public static final int NETWORK_TYPE_TD_SCDMA = 17;

    public static final int SIM_STATE_UNKNOWN = 0;
    public static final int SIM_STATE_ABSENT = 1;
    public static final int SIM_STATE_PIN_REQUIRED = 2;
    public static final int SIM_STATE_PUK_REQUIRED = 3;
    public static final int SIM_STATE_PERSO_LOCKED = 4;
    public static final int SIM_STATE_READY = 5;
    public static final int SIM_STATE_CARD_IO_ERROR = 6;
    /**
     * Alias of SIM_STATE_PERSO_LOCKED (4). The ICC_STATE_* chain below counts up from
     * SIM_STATE_CARD_IO_ERROR (6), so it runs from 7 for SIM_NETWORK_SUBSET_LOCKED to 16 for
     * RUIM_RUIM_LOCKED; inserting a constant in the middle shifts every later value.
     */
    public static final int SIM_STATE_NETWORK_LOCKED = SIM_STATE_PERSO_LOCKED;
    public static final int ICC_STATE_SIM_NETWORK_SUBSET_LOCKED = SIM_STATE_CARD_IO_ERROR + 1;
    public static final int ICC_STATE_SIM_CORPORATE_LOCKED = ICC_STATE_SIM_NETWORK_SUBSET_LOCKED + 1;
    public static final int ICC_STATE_SIM_SERVICE_PROVIDER_LOCKED = ICC_STATE_SIM_CORPORATE_LOCKED + 1;
    public static final int ICC_STATE_SIM_SIM_LOCKED = ICC_STATE_SIM_SERVICE_PROVIDER_LOCKED + 1;
    public static final int ICC_STATE_RUIM_NETWORK1_LOCKED = ICC_STATE_SIM_SIM_LOCKED + 1;
    public static final int ICC_STATE_RUIM_NETWORK2_LOCKED = ICC_STATE_RUIM_NETWORK1_LOCKED + 1;
    public static final int ICC_STATE_RUIM_HRPD_LOCKED = ICC_STATE_RUIM_NETWORK2_LOCKED + 1;
    public static final int ICC_STATE_RUIM_CORPORATE_LOCKED = ICC_STATE_RUIM_HRPD_LOCKED + 1;
    public static final int ICC_STATE_RUIM_SERVICE_PROVIDER_LOCKED  = ICC_STATE_RUIM_CORPORATE_LOCKED + 1;
    public static final int ICC_STATE_RUIM_RUIM_LOCKED = ICC_STATE_RUIM_SERVICE_PROVIDER_LOCKED + 1;

    /**
     * All three are filled once in the static block and are used only by getLteOnCdmaModeStatic,
     * which matches the pattern against the saved kernel command line.
     */
    private static final String sKernelCmdLine;
    private static final Pattern sProductTypePattern;
    private static final String sLteOnCdmaProductType;

    /**
     * Read afresh on each call with a default of 0; the plain getters use the result as the index
     * into comma-separated per-subscription properties through getTelephonyProperty.
     */
    public int getDefaultSubscription(){
        return SystemProperties.getInt("persist.default.subscription", 0);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing TelephonyManager; either field is
     * null when the bundle lacks that key, and a null bundle makes the constructor throw
     * NullPointerException.
     */
    public class GbaBootstrappingResponse {
        public byte[] res;
        public byte[] auts;

        public GbaBootstrappingResponse(Bundle bundle) {
            res = bundle.getByteArray("res");
            auts = bundle.getByteArray("auts");
        }

    }

    /**
     * Asks the phone service for the active type first. When the service is absent or the call
     * fails, it reads gsm.current.phone-type, whose default is derived from
     * ro.telephony.default_network by getPhoneTypeFromNetworkType.
     */
    public int getCurrentPhoneType() {
        try {
            ITelephony telephony = getITelephony();
            if (telephony != null) {
                return telephony.getActivePhoneType();
            } else {
                // This can happen when the ITelephony interface is not up yet.
                return getPhoneTypeFromProperty();
            }
        } catch(RemoteException ex) {
            // something went wrong with the RPC, try to fall back on the property
            return getPhoneTypeFromProperty();
        } catch (NullPointerException ex) {
            // the phone process is restarting.
            return getPhoneTypeFromProperty();
        } catch (SecurityException ex) {
            // A SecurityException is also turned into the property fallback here, which the
            // dual-SIM getCurrentPhoneTypeDs does not catch.
            return getPhoneTypeFromProperty();
        }
    }

    /**
     * Same fallback chain as getCurrentPhoneType, but the live answer comes from the service's
     * IMS-specific phone type; the property fallback is not IMS-specific.
     */
    public int getPhoneTypeForIMS() {
        try {
            ITelephony telephony = getITelephony();
            if (telephony != null) {
                return telephony.getActivePhoneTypeForIMS();
            } else {
                // This can happen when the ITelephony interface is not up yet.
                return getPhoneTypeFromProperty();
            }
        } catch(RemoteException ex) {
            // something went wrong with the RPC, try to fall back on the property
            return getPhoneTypeFromProperty();
        } catch (NullPointerException ex) {
            // the phone process is restarting.
            return getPhoneTypeFromProperty();
        } catch (SecurityException ex) {
            return getPhoneTypeFromProperty();
        }
    }

    public int getPhoneType() {
        String ProdName = SystemProperties.get("ro.product.name");
        // For the four listed product names the device is reported as having no phone, whatever
        // the radio says; this check runs before the voice-capability check.
        if ("t03gxxx".equals(ProdName) || "jfwifixx".equals(ProdName) || "serranolteldu".equals(ProdName)
                || "hltexxx".equals(ProdName)) {
            return 0;
        } else {
            // A device that is not voice capable reports PHONE_TYPE_NONE, even though
            // getCurrentPhoneType would still return its radio type.
            if (!isVoiceCapable()) {
                return 0;
            }
            return getCurrentPhoneType();
        }
    }

    protected int getPhoneTypeFromProperty() {
        int type = getPhoneTypeFromNetworkType();
        // Example: with gsm.current.phone-type unset and ro.telephony.default_network set to 4,
        // the default becomes PHONE_TYPE_CDMA (2), and that is what getInt returns.
        return SystemProperties.getInt("gsm.current.phone-type", type);
    }

    protected int getPhoneTypeFromNetworkType() {
        // When the current phone type property has not been set,
        // derive the phone type from the default network mode.
        int networkMode = SystemProperties.getInt("ro.telephony.default_network", -1);

        // -1 is the sentinel for an unset ro.telephony.default_network; only then does the result
        // become PHONE_TYPE_NONE instead of a mapped type.
        if (networkMode != -1) {
            return getPhoneType(networkMode);
        }
        // default to unknown
        return PHONE_TYPE_NONE;
    }

    /**
     * Returns the phone type used for the given network mode.
     *
     * @see #PHONE_TYPE_CDMA
     * @see #PHONE_TYPE_GSM
     */
    public static int getPhoneType(int networkMode) {
        // Mode 11 is the only case whose answer depends on the device: it becomes CDMA only when
        // getLteOnCdmaModeStatic reports LTE_ON_CDMA_TRUE. Every mode not listed, for example 99
        // or a negative value, falls to the default and is treated as GSM.
        switch(networkMode) {
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 10:
        case 21:
        case 22:
            return PHONE_TYPE_CDMA;

        case 11:
            if(getLteOnCdmaModeStatic() == PhoneConstants.LTE_ON_CDMA_TRUE) {
                return PHONE_TYPE_CDMA;
            } else {
                return PHONE_TYPE_GSM;
            }

        case 0:
        case 1:
        case 2:
        case 3:
        case 9:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 23:
            return PHONE_TYPE_GSM;

        default:
            return PHONE_TYPE_GSM;
        }
    }

    /**
     * Called once from the static block. It does a single read of at most 2048 bytes, so a longer
     * command line is cut off; it returns an empty string when the file cannot be opened or the
     * read yields no bytes. The bytes are decoded with the platform default charset.
     */
    private static String getProcCmdLine()
    {
        String cmdline = "";
        FileInputStream is = null;
        try {
            is = new FileInputStream("/proc/cmdline");
            byte [] buffer = new byte[2048];
            int count = is.read(buffer);
            if (count > 0) {
                cmdline = new String(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.d(TAG, "No /proc/cmdline exception=" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        Log.d(TAG, "/proc/cmdline=" + cmdline);
        return cmdline;
    }

    /**
     * Example: when telephony.lteOnCdmaDevice is unset and the saved command line contains "
     * product_type=abc" with telephony.lteOnCdmaProductType also "abc", the result is
     * LTE_ON_CDMA_TRUE. A different product type, or no match at all, gives LTE_ON_CDMA_FALSE, so
     * UNKNOWN survives only when the property holds it.
     */
    public static int getLteOnCdmaModeStatic() {
        int retVal;
        int curVal;
        String productType = "";

        curVal = SystemProperties.getInt("telephony.lteOnCdmaDevice", PhoneConstants.LTE_ON_CDMA_UNKNOWN);
        retVal = curVal;
        if (retVal == PhoneConstants.LTE_ON_CDMA_UNKNOWN) {
            // The pattern needs a whitespace character before product_type, so a token at the very
            // start of the command line does not match; group 1 captures word characters only.
            Matcher matcher = sProductTypePattern.matcher(sKernelCmdLine);
            if (matcher.find()) {
                productType = matcher.group(1);
                if (sLteOnCdmaProductType.equals(productType)) {
                    retVal = PhoneConstants.LTE_ON_CDMA_TRUE;
                } else {
                    retVal = PhoneConstants.LTE_ON_CDMA_FALSE;
                }
            } else {
                    retVal = PhoneConstants.LTE_ON_CDMA_FALSE;
            }
        }

        Log.d(TAG, "getLteOnCdmaMode=" + retVal
                + " curVal=" + curVal
                + " product_type='" + productType
                + "' lteOnCdmaProductType='" + sLteOnCdmaProductType + "'");
        return retVal;
    }

    public static int getSystemPreferredNetworkMode() {
        SystemProperties.get("persist.radio.model_type", "NONE");
        return 0;
    }

    static {
        // The two shared instances are built with the private constructor and carry no Context.
        // They are created before sKernelCmdLine and the pattern are set, which works because none
        // of the constructors touch those fields.
        mPhoneCount = 1;
        isCDMAMessage = false;
        sInstance = new TelephonyManager();
        sInstanceSecondary = new TelephonyManager(1);
        sKernelCmdLine = getProcCmdLine();
        sProductTypePattern = Pattern.compile("\\sproduct_type\\s*=\\s*(\\w+)");
        sLteOnCdmaProductType = SystemProperties.get(
                "telephony.lteOnCdmaProductType", "");
        // Ten entries, one per decimal digit: getUAField indexes this table by the third digit of
        // the subscriber number.
        PREFIX_TABLE = new String[]
        {
            "010", "SKT", "010", "010", "010", "010", "KTF", "STI", "HSP", "LGT"
        };
        DBG = SystemProperties.getInt("ro.debuggable", 0) == 1;
    }

    /**
     * Returns the first line of the slot-selection sysfs file, or "0" when the file cannot be read
     * or is empty. The reader is closed on the success path and in the IOException handler.
     */
    public static String getSlotSelectionInformation() {
        String current_slot;
        String FILE_PATH="/sys/class/sec/slot_switch/slot_sel";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(FILE_PATH));
            current_slot = in.readLine();
            in.close();
            Log.d(TAG, "getSlotSelectionInformation(), current_slot = " + current_slot);
        } catch (IOException e) {
            Log.d(TAG, "File open error");
            current_slot = "0";
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (current_slot == null) {
            return "0";

        } else {
            return current_slot;
        }

    }

    public TelephonyManager(Context context) {
        // Delegates with phone index 0; the static fields are set only if no Context-taking
        // constructor has run before.
        this(context, 0);
    }

    /**
     * sContext, sRegistry and sRegistry2 are static and set only by the first constructor call that
     * receives a Context. Contexts passed later are ignored. The application context is stored
     * when the given one provides it.
     */
    public TelephonyManager(Context context, int phoneIndex) {
        mPhoneIndex = phoneIndex;
        if (sContext == null) {
            // The application context is kept in preference to the caller's; a null context
            // argument throws NullPointerException here on the first call only.
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                sContext = appContext;
            } else {
                sContext = context;
            }
            // ServiceManager returns null for an unregistered name, and asInterface then yields
            // null; later listen calls turn the resulting NullPointerException into a silent
            // no-op.
            sRegistry = ITelephonyRegistry.Stub.asInterface(ServiceManager.getService(
                        "telephony.registry"));
            sRegistry2 = ITelephonyRegistry.Stub.asInterface(ServiceManager.getService(
                        "telephony.registry2"));
        }
    }

    /**
     * Used by the static block. It leaves sContext and the registries untouched, so getDefault() and
     * getSecondary() rely on a Context-taking constructor having run somewhere.
     */
    private TelephonyManager(int phoneIndex) {
        mPhoneIndex = phoneIndex;
    }

    /**
     * No-arg form for subclasses: phone index 0 and no Context, so the shared static state stays
     * as it is.
     */
    protected TelephonyManager() {
        this(0);
    }

    /**
     * Returns the instance built in the static block; getFirst returns the same object.
     */
    public static TelephonyManager getDefault() {
        return sInstance;
    }

    /**
     * Goes through Context.getSystemService, so the instance returned is whatever the system
     * registered for TELEPHONY_SERVICE, not necessarily sInstance.
     */
    public static TelephonyManager from(Context context) {
        return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyManager getFirst()
    {
        return sInstance;
    }

    /**
     * Instance with phone index 1 built in the static block; it shares the same static context and
     * registries as the default one.
     */
    public static TelephonyManager getSecondary() {
        return sInstanceSecondary;
    }

    public static boolean isMultiSimEnabled() {
        return isMultiSimEnabled;
    }

    public String getDeviceSoftwareVersion() {
        String version;
        if (("SPR".equals("") || "BST".equals("") || "VMU".equals("") || "CRI".equals("")) || "XAS".equals("")) {
            version = SystemProperties.get("gsm.version.baseband");
        } else {
            // Asks the subscriber-info service for the device SVN; when that service is not
            // registered getSubscriberInfo returns null, and the NullPointerException becomes a
            // null result.
            try {
                version = getSubscriberInfo().getDeviceSvn();
            } catch (RemoteException ex) {
                version = null;
            } catch (NullPointerException ex) {
                version = null;
            }
        }
        return version;
    }

    /**
     * Uses "iphonesubinfo" for SIM1 and "iphonesubinfo2" for any other subId; a failure or a
     * missing service gives null.
     */
    public String getDeviceSoftwareVersionDs(int subId) {
        String version;
        try {
            version = getSubscriberInfoDs(subId).getDeviceSvn();
        } catch (RemoteException ex) {
            version = null;
        } catch (NullPointerException ex) {
            version = null;
        }
        return version;
    }

    /**
     * Retrieves the unique device ID, e.g., IMEI for GSM phones and MEID for CDMA phones.
     */
    public String getDeviceId() {
        // The device id comes straight from the subscriber-info service; null means the service
        // call failed or the service was not found.
        String id = null;
        try {
            id = getSubscriberInfo().getDeviceId();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return id;
    }

    /**
      * Multi sim support for get device id.
      */
    public String getDeviceIdDs(int subId) {
        // Same lookup as getDeviceId against the subId-selected service; for a second SIM whose
        // service is not registered the answer is null.
        String id = null;
        try {
            id = getSubscriberInfoDs(subId).getDeviceId();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return id;
    }

    /**
     * Returns the current location of the device.
     */
    public CellLocation getCellLocation() {
        // Two empty checks: an empty bundle means the service had no location, and an empty
        // CellLocation means the bundle held no usable fields; both return null. A null bundle
        // lands in the NullPointerException handler, with the same result.
        CellLocation location = null;
        try {
            Bundle bundle = getITelephony().getCellLocation();
            if (bundle.isEmpty())
                return null;
            location = CellLocation.newFromBundle(bundle);
            if (location.isEmpty())
                return null;
        } catch (RemoteException ex) {
            location = null;
        } catch (NullPointerException ex) {
            location = null;
        }
        return location;
    }

    public CellLocation getCellLocationDs(int subId) {
        // Same two-step empty check as getCellLocation, against the service chosen by subId.
        CellLocation location = null;
        try {
            Bundle bundle = getITelephonyDs(subId).getCellLocation();
            if (bundle.isEmpty())
                return null;
            location = CellLocation.newFromBundle(bundle);
            if (location.isEmpty())
                return null;
        } catch (RemoteException ex) {
            location = null;
        } catch (NullPointerException ex) {
            location = null;
        }
        return location;
    }

    public void enableLocationUpdates() {
        // Fire-and-forget: failures and a missing service are ignored, so callers get no sign that
        // updates were not enabled.
        try {
            getITelephony().enableLocationUpdates();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public void enableLocationUpdatesDs(int subId) {
        try {
            getITelephonyDs(subId).enableLocationUpdates();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Silent on failure, like enableLocationUpdates; nothing here tracks whether updates are
     * currently on.
     */
    public void disableLocationUpdates() {
        try {
            getITelephony().disableLocationUpdates();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public void disableLocationUpdatesDs(int subId) {
        try {
            getITelephonyDs(subId).disableLocationUpdates();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        // Null on failure, so callers must tell null (no answer) apart from an empty list (no
        // neighbours reported).
        List<NeighboringCellInfo> neighbors = null;
        try {
            neighbors = getITelephony().getNeighboringCellInfo();
        } catch (RemoteException ex) {
            neighbors = null;
        } catch (NullPointerException ex) {
            neighbors = null;
        }
        return neighbors;
    }

    public List<NeighboringCellInfo> getNeighboringCellInfoDs(int subId) {
        List<NeighboringCellInfo> neighbors = null;
        try {
            neighbors = getITelephonyDs(subId).getNeighboringCellInfo();
        } catch (RemoteException ex) {
            neighbors = null;
        } catch (NullPointerException ex) {
            neighbors = null;
        }
        return neighbors;
    }

    /**
     * Mirrors getCurrentPhoneType but falls back through the per-SIM property; a SecurityException
     * from the service is not caught here and reaches the caller.
     */
    public int getCurrentPhoneTypeDs(int subId) {
        int type;

        try{
            ITelephony telephony = getITelephonyDs(subId);

            if (telephony != null) {
                type = telephony.getActivePhoneType();
            } else {
                // This can happen when the ITelephony interface is not up yet.
                type = getPhoneTypeFromPropertyDs(subId);
            }
        } catch(RemoteException ex) {
            // something went wrong with the RPC, try to fall back on the property
            type =  getPhoneTypeFromPropertyDs(subId);
        } catch (NullPointerException ex) {
            // the phone process is restarting.
            type = getPhoneTypeFromPropertyDs(subId);
        }
        return type;
    }

    public int getPhoneTypeDs(int subId) {
        // Unlike getPhoneType, there is no product-name check; only voice capability can force
        // PHONE_TYPE_NONE.
        if (!isVoiceCapable()) {
            return PHONE_TYPE_NONE;
        }
        return getCurrentPhoneTypeDs(subId);
    }

    /**
     * Example: for subId SIM2 with gsm.current.phone-type_1 unset and ro.telephony.default_network
     * at 1, the network-mode default gives PHONE_TYPE_GSM (1). The default always comes from the
     * single shared network-mode property.
     */
    private int getPhoneTypeFromPropertyDs(int subId) {
        int type;
        String prop;
        if (subId == SIM1) {
            prop = "gsm.current.phone-type";
        } else {
            prop = "gsm.current.phone-type_1";
        }
        type = getPhoneTypeFromNetworkType();
        type = SystemProperties.getInt(prop, type);
        return type;
    }

    public boolean isNetworkRoaming() {
        // Only the exact string "true" counts as roaming; an unset or differently cased value
        // reads as not roaming.
        return "true".equals(SystemProperties.get("gsm.operator.isroaming"));
    }

    public boolean isNetworkRoamingDs(int subId) {
        // SIM1 reads the base key; any other subId reads the "_1" key, with the same exact "true"
        // test.
        if (subId == SIM1) {
            return "true".equals(SystemProperties.get("gsm.operator.isroaming"));
        } else {
            return "true".equals(SystemProperties.get("gsm.operator.isroaming_1"));
        }
    }

    public String getNetworkOperatorName() {
        String name;
        if ((("SPR".equals("") || "BST".equals("") || "VMU".equals("") || "CRI".equals("")) || "XAS".equals(""))
                && getCurrentPhoneType() == PHONE_TYPE_CDMA) {
            name = SystemProperties.get("ro.cdma.home.operator.alpha");
            if (name != null && name.length() >= 2) {
                return name;
            }
        }
        // Returns the whole gsm.operator.alpha property; unlike getNetworkCountryIso, it is not
        // split by subscription index.
        return SystemProperties.get("gsm.operator.alpha");
    }

    public String getNetworkOperatorNameDs(int subId) {
        if (subId == SIM1) {
            // Reads a separate property per SIM instead of indexing into one comma-separated
            // value.
            return SystemProperties.get("gsm.operator.alpha");
        } else {
            return SystemProperties.get("gsm.operator.alpha_1");
        }
    }

    public String getNetworkOperator() {
        // Returns the raw property, so a comma-separated multi-subscription value comes back
        // unsplit.
        return SystemProperties.get("gsm.operator.numeric");
    }

    public String getNetworkOperatorDs(int subId) {
        if (subId == SIM1) {
            return SystemProperties.get("gsm.operator.numeric");
        } else {
            return SystemProperties.get("gsm.operator.numeric_1");
        }
    }

    public String getNetworkCountryIso() {
        // Picks the entry at the default subscription index. Example: "us,kr" with
        // persist.default.subscription 1 gives "kr"; a missing entry gives "".
        return getTelephonyProperty("gsm.operator.iso-country",
                  getDefaultSubscription(), "");
    }

    public String getNetworkCountryIsoDs(int subId) {
        // Dual-SIM form reads its own key per SIM rather than splitting one property.
        String networkCountry = "gsm.operator.iso-country";
        if (subId != SIM1) {
            networkCountry = "gsm.operator.iso-country_1";
        }
        return SystemProperties.get(networkCountry);
    }

    public int getNetworkType() {
        // Starts at 0, which is NETWORK_TYPE_UNKNOWN, so a missing service or failed call reports
        // an unknown network after logging the cause.
        int type = 0;
        try{
            ITelephony telephony = getITelephony();
            if (telephony != null) {
                type = telephony.getNetworkType();
            } else {
                Log.e(TAG, "getNetworkType() - telephony :" + telephony);
            }
        } catch(RemoteException ex) {
            Log.e(TAG, "getNetworkType() - RemoteException :" + ex);
        } catch (NullPointerException ex) {
            Log.e(TAG, "getNetworkType() - NullPointerException :" + ex);
        }
        return type;
    }

    public int getNetworkTypeDs(int subId) {
        // Same default of 0 as getNetworkType, but failures are not logged.
        int type = 0;
        try{
            ITelephony telephony = getITelephonyDs(subId);
            if (telephony != null) {
                type = telephony.getNetworkType();
            }
        } catch(RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return type;
    }

    public static int getNetworkClass(int networkType) {
        // Example: NETWORK_TYPE_HSPAP (15) gives NETWORK_CLASS_3_G and NETWORK_TYPE_LTE (13) gives
        // NETWORK_CLASS_4_G; any value without a case, including NETWORK_TYPE_UNKNOWN, gives
        // NETWORK_CLASS_UNKNOWN.
        switch (networkType) {
        case NETWORK_TYPE_GPRS:
        case NETWORK_TYPE_EDGE:
        case NETWORK_TYPE_CDMA:
        case NETWORK_TYPE_1xRTT:
        case NETWORK_TYPE_IDEN:
            return NETWORK_CLASS_2_G;
        case NETWORK_TYPE_UMTS:
        case NETWORK_TYPE_EVDO_0:
        case NETWORK_TYPE_EVDO_A:
        case NETWORK_TYPE_HSDPA:
        case NETWORK_TYPE_HSUPA:
        case NETWORK_TYPE_HSPA:
        case NETWORK_TYPE_EVDO_B:
        case NETWORK_TYPE_EHRPD:
        case NETWORK_TYPE_HSPAP:
        case NETWORK_TYPE_TD_SCDMA:
            return NETWORK_CLASS_3_G;
        case NETWORK_TYPE_LTE:
            return NETWORK_CLASS_4_G;
        case NETWORK_TYPE_DC:
            return NETWORK_CLASS_3_G;
        default:
            return NETWORK_CLASS_UNKNOWN;
        }
    }

    public static final int NETWORK_CLASS_UNKNOWN = 0;
    /** LTE */
    public static final int NETWORK_CLASS_4_G = 3;
    public static final int NETWORK_CLASS_3_G = 2;
    /**
     * GSM : 2G : EDGE/GPRS
     */
    public static final int NETWORK_CLASS_2_G = 1;

    public String getNetworkMode() {
        // Uses the ordinal of Dsds.defaultSimId() as the subId, so the answer follows the default
        // SIM rather than always SIM1.
        int subId = Dsds.defaultSimId().ordinal();
        return getNetworkModeDs(subId);
    }

    public String getNetworkModeDs(int subId) {
        // GPRS and EDGE give GSM_MODE and the CDMA family gives CDMA_MODE. The UMTS family and LTE
        // depend on the baseband property: for example HSDPA with sys.baseband "TD" gives
        // TDSCDMA_MODE, and with the property unset it gives "UNKNOWN". TD_SCDMA, DC and iDEN fall
        // to the default "UNKNOWN".
        int subResult = getNetworkTypeDs(subId);
        switch (subResult) {
           case NETWORK_TYPE_GPRS:
           case NETWORK_TYPE_EDGE:
               return GSM_MODE;
           case NETWORK_TYPE_UMTS:
           case NETWORK_TYPE_HSDPA:
           case NETWORK_TYPE_HSUPA:
           case NETWORK_TYPE_HSPA:
           case NETWORK_TYPE_HSPAP:
           case NETWORK_TYPE_LTE:
               String oemMode = SystemProperties.get(SYS_BASEBAND_KEY, "UNKNOWN");
               if (oemMode.equals("UMTS")) {
                   return WCDMA_MODE;
               }
               else if (oemMode.equals("TD")) {
                   return TDSCDMA_MODE;
               }
               else {
                   return "UNKNOWN";
               }
           case NETWORK_TYPE_CDMA:
           case NETWORK_TYPE_1xRTT:
           case NETWORK_TYPE_EVDO_0:
           case NETWORK_TYPE_EVDO_A:
           case NETWORK_TYPE_EVDO_B:
           case NETWORK_TYPE_EHRPD:
               return CDMA_MODE;
           default:
               return "UNKNOWN";
        }
    }

    public String getNetworkTypeName() {
        // Resolves the live network type first, so a failed service call shows up as "UNKNOWN".
        return getNetworkTypeName(getNetworkType());
    }

    public String getNetworkTypeNameDs(int subId) {
        return getNetworkTypeName(getNetworkTypeDs(subId));
    }

    public static String getNetworkTypeName(int type) {
        // Returns a fixed label per network type constant; any value without a case, including 0,
        // gives "UNKNOWN".
        switch (type) {
            case NETWORK_TYPE_GPRS:
                return "GPRS";
            case NETWORK_TYPE_EDGE:
                return "EDGE";
            case NETWORK_TYPE_UMTS:
                return "UMTS";
            case NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case NETWORK_TYPE_HSPA:
                return "HSPA";
            case NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case NETWORK_TYPE_CDMA:
                return "CDMA";
            case NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case NETWORK_TYPE_LTE:
                return "LTE";
            case NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case NETWORK_TYPE_IDEN:
                return "iDEN";
            case NETWORK_TYPE_DC:
                return "DC";
            case NETWORK_TYPE_TD_SCDMA:
                return "TD_SCDMA";
            default:
                return "UNKNOWN";
        }
    }

    public static final int DATA_UNKNOWN        = -1;

    public boolean hasIccCard() {
        // False on failure, so a missing service reads as no card; the cause is logged.
        boolean hasCard = false;
        try {
            hasCard = getITelephony().hasIccCard();
        } catch (RemoteException ex) {
            Log.e(TAG, "hasIccCard() - RemoteException :" + ex);
        } catch (NullPointerException ex) {
            Log.e(TAG, "hasIccCard() - NullPointerException :" + ex);
        }
        return hasCard;
    }

    public boolean hasIccCardDs(int subId) {
        boolean hasCard = false;
        try {
            hasCard = getITelephonyDs(subId).hasIccCard();
        } catch (RemoteException ex) {
            hasCard = false;
        } catch (NullPointerException ex) {
            hasCard = false;
        }
        return hasCard;
    }

    /**
     * Returns true if the ICC card is ready.
     */
    public boolean isIccCardReady() {
        // False on failure; the exception is logged at warning level along with its stack.
        boolean res = false;
        try {
            res = getITelephony().isIccCardReady();
        } catch (RemoteException ex) {
            Log.w(TAG, "isIccCardReady: remote method call failed", ex);
        } catch (NullPointerException ex) {
            Log.w(TAG, "isIccCardReady: ITelephony is NULL", ex);
        }
        return res;
    }

    public int getSimState() {

        int simStateInt = SIM_STATE_UNKNOWN;

        // Takes the entry at the default subscription index of gsm.sim.state. Both "PERSO_LOCKED"
        // and "NETWORK_LOCKED" map to 4, and unrecognised or missing text stays SIM_STATE_UNKNOWN.
        String prop = getTelephonyProperty("gsm.sim.state",
                getDefaultSubscription(),"");
        if ("ABSENT".equals(prop)) {
            simStateInt = SIM_STATE_ABSENT;
        }
        else if ("PIN_REQUIRED".equals(prop)) {
            simStateInt = SIM_STATE_PIN_REQUIRED;
        }
        else if ("PUK_REQUIRED".equals(prop)) {
            simStateInt = SIM_STATE_PUK_REQUIRED;
        }
        else if ("PERSO_LOCKED".equals(prop) || "NETWORK_LOCKED".equals(prop)) {
            simStateInt = SIM_STATE_PERSO_LOCKED;
        }
        else if ("PERSO_LOCKED".equals(prop)) {
            simStateInt = SIM_STATE_NETWORK_LOCKED;
        }
        else if ("READY".equals(prop)) {
            simStateInt = SIM_STATE_READY;
        }
        else if ("CARD_IO_ERROR".equals(prop)) {
            simStateInt = SIM_STATE_CARD_IO_ERROR;
        }
        return simStateInt;
    }

    /**get sim state for dual sim*/
    public int getSimStateDs(int subId) {
        // Recognises fewer strings than getSimState: "PERSO_LOCKED" and "CARD_IO_ERROR" give
        // SIM_STATE_UNKNOWN here. SIM1 reads gsm.sim.state; any other subId reads gsm.sim.state_1.
        int simState = SIM_STATE_UNKNOWN;
        String key = "gsm.sim.state";
        if (subId != SIM1){
            key += "_1";
        }

        String prop = SystemProperties.get(key);
        if ("ABSENT".equals(prop)) {
            simState = SIM_STATE_ABSENT;
        }
        else if ("PIN_REQUIRED".equals(prop)) {
            simState = SIM_STATE_PIN_REQUIRED;
        }
        else if ("PUK_REQUIRED".equals(prop)) {
            simState = SIM_STATE_PUK_REQUIRED;
        }
        else if ("NETWORK_LOCKED".equals(prop)) {
            simState = SIM_STATE_NETWORK_LOCKED;
        }
        else if ("READY".equals(prop)) {
            simState = SIM_STATE_READY;
        }
        return simState;
    }

    public int getSimState(int slotId) {
        // Indexes the comma-separated gsm.sim.state by slotId and also maps the detailed SIM and
        // RUIM lock strings to ICC_STATE_* values 7 to 16. A slotId out of range, or negative,
        // falls back to "" and so to SIM_STATE_UNKNOWN.
        String prop = getTelephonyProperty("gsm.sim.state",
                slotId, "");
        if ("ABSENT".equals(prop)) {
            return SIM_STATE_ABSENT;
        }
        else if ("PIN_REQUIRED".equals(prop)) {
            return SIM_STATE_PIN_REQUIRED;
        }
        else if ("PUK_REQUIRED".equals(prop)) {
            return SIM_STATE_PUK_REQUIRED;
        }
        else if ("PERSO_LOCKED".equals(prop)) {
            return SIM_STATE_PERSO_LOCKED;
        }
        else if ("READY".equals(prop)) {
            return SIM_STATE_READY;
        }
        else if ("CARD_IO_ERROR".equals(prop)) {
            return SIM_STATE_CARD_IO_ERROR;
        }
        else if ("SIM_NETWORK_SUBSET_LOCKED".equals(prop)) {
            return ICC_STATE_SIM_NETWORK_SUBSET_LOCKED;
        }
        else if ("SIM_CORPORATE_LOCKED".equals(prop)) {
            return ICC_STATE_SIM_CORPORATE_LOCKED;
        }
        else if ("SIM_SERVICE_PROVIDER_LOCKED".equals(prop)) {
            return ICC_STATE_SIM_SERVICE_PROVIDER_LOCKED;
        }
        else if ("SIM_SIM_LOCKED".equals(prop)) {
            return ICC_STATE_SIM_SIM_LOCKED;
        }
        else if ("RUIM_NETWORK1_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_NETWORK1_LOCKED;
        }
        else if ("RUIM_NETWORK2_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_NETWORK2_LOCKED;
        }
        else if ("RUIM_HRPD_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_HRPD_LOCKED;
        }
        else if ("RUIM_CORPORATE_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_CORPORATE_LOCKED;
        }
        else if ("RUIM_SERVICE_PROVIDER_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_SERVICE_PROVIDER_LOCKED;
        }
        else if ("RUIM_RUIM_LOCKED".equals(prop)) {
            return ICC_STATE_RUIM_RUIM_LOCKED;
        }
        return SIM_STATE_UNKNOWN;
    }

    public String getSimOperator() {
        if ("LGT".equals("")) {
            String simStype = SystemProperties.get("ril.simtype");
            if(simStype != null &&
                    ("3".equals(simStype) || "18".equals(simStype))) {
                return "45006";
            }
        }
        // Takes the numeric operator entry at the default subscription index, or "" when there is
        // none.
        return getTelephonyProperty("gsm.sim.operator.numeric",
                getDefaultSubscription(), "");
    }

    public String getSimOperatorName() {
        if ("VZW".equals("")) {
            return "Verizon";
        }
        // Returns the whole gsm.sim.operator.alpha property, not the entry for one subscription
        // index.
        return SystemProperties.get("gsm.sim.operator.alpha");
    }

   /** get sim operator name by subid*/
    public String getSimOperatorNameDs(int subId) {
        // SIM1 reads the base key; any other subId appends "_1" to it.
        String simOperatorName = "gsm.sim.operator.alpha";
        if (subId != SIM1) {
            simOperatorName += "_1";
        }
        return SystemProperties.get(simOperatorName);
    }

    /**get sim iso code by subId*/
    public String getSimCountryIsoDs(int subId) {
        // Same key-suffix rule as getSimOperatorNameDs, so two SIMs have two separate properties
        // rather than a comma list.
        String simCountryIso = "gsm.sim.operator.iso-country";
        if (subId != SIM1) {
            simCountryIso += "_1";
        }
        return SystemProperties.get(simCountryIso);
    }

    public String getSimCountryIso() {
        // Uses the per-index form, so "us,kr" with default subscription 0 gives "us".
        return getTelephonyProperty("gsm.sim.operator.iso-country",
                getDefaultSubscription(), "");
    }

   /**
    * @return the serial number of the ICC, if applicable.
    */
    public String getSimSerialNumber() {

        String result = null;
        try {
            // Null means either the card has no serial available or the service call failed; the
            // two cases are not told apart.
            result = getSubscriberInfo().getIccSerialNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    /**
     * @return the serial number of the ICC on the given SIM, if applicable.
     */
    public String getSimSerialNumberDs(int subId) {
        String result = null;
        try {
            result = getSubscriberInfoDs(subId).getIccSerialNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }


    public int getLteOnCdmaMode() {
        int retVal;
        try {
            // LTE_ON_CDMA_UNKNOWN on failure, so callers cannot tell a failed call apart from a
            // device that really reports unknown.
            retVal = getITelephony().getLteOnCdmaMode();
        } catch (RemoteException ex) {
            retVal = PhoneConstants.LTE_ON_CDMA_UNKNOWN;
        } catch (NullPointerException ex) {
            retVal = PhoneConstants.LTE_ON_CDMA_UNKNOWN;
        }
        return retVal;
    }

    public int getLteOnCdmaModeDs(int subId) {
        int retVal;
        try {
            // Same UNKNOWN fallback as getLteOnCdmaMode, using the phone service chosen by subId.
            retVal = getITelephonyDs(subId).getLteOnCdmaMode();
        } catch (RemoteException ex) {
            retVal = PhoneConstants.LTE_ON_CDMA_UNKNOWN;
        } catch (NullPointerException ex) {
            retVal = PhoneConstants.LTE_ON_CDMA_UNKNOWN;
        }
        return retVal;
    }

    public String getServiceProviderName() {
        // Delegates with the ordinal of Dsds.defaultSimId().
        int subId = Dsds.defaultSimId().ordinal();
        return getServiceProviderNameDs(subId);
    }

   public String getServiceProviderNameDs(int subId) {
        return null;
    }

    public String getSubscriberId() {
        String result = null;
        try {
            // Null on failure or when the service is absent.
            result = getSubscriberInfo().getSubscriberId();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

   /**
    * @return the unique subscriber ID, for instance an IMSI for a GSM phone.
    */
    public String getSubscriberIdDs(int subId) {
        String result = null;
        try {
            // Routes to "iphonesubinfo" for SIM1 and to "iphonesubinfo2" otherwise; failures give
            // null.
            result = getSubscriberInfoDs(subId).getSubscriberId();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public String getLine1Number() {
        String number = null;
        try {
            // Null on failure; only the NullPointerException case prints a stack trace, and only
            // on debuggable builds.
            number = getSubscriberInfo().getLine1Number();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
            if (DBG) ex.printStackTrace();
        }
        return number;
    }

    public String getLine1NumberDs(int subId) {
        String number = null;
        try {
            number = getSubscriberInfoDs(subId).getLine1Number();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    /**
     * Sets the line 1 phone number.
     */
    public void setMobileNumber(String number) {
        try {
            // Failures are ignored, so a caller cannot tell whether the number was stored.
            getSubscriberInfo().setMobileNumber(number);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public String getLine1AlphaTag() {
        String alphaTag = null;
        try {
            // Null when the service call fails or the service is missing.
            alphaTag = getSubscriberInfo().getLine1AlphaTag();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return alphaTag;
    }

    public String getLine1AlphaTagDs(int subId) {
        String alphaTag = null;
        try {
            alphaTag = getSubscriberInfoDs(subId).getLine1AlphaTag();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return alphaTag;
    }

    public String getMsisdn() {
        String number = null;
        try {
            // Same silent null fallback as the other subscriber-info getters.
            number = getSubscriberInfo().getMsisdn();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    /**
     * Returns the MSISDN for the given SIM.
     */
    public String getMsisdnDs(int subId) {
        String number = null;
        try {
            number = getSubscriberInfoDs(subId).getMsisdn();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    public String getVoiceMailNumber() {
        String number = null;
        try {
            // Null on failure; getCompleteVoiceMailNumber asks the service for a different value
            // through a separate method.
            number = getSubscriberInfo().getVoiceMailNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    public String getVoiceMailNumberDs(int subId) {
        String number = null;
        try {
            number = getSubscriberInfoDs(subId).getVoiceMailNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    /**
     * Returns the complete voice mail number. Return null if it is unavailable.
     */
    public String getCompleteVoiceMailNumber() {
        String number = null;
        try {
            number = getSubscriberInfo().getCompleteVoiceMailNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    public String getCompleteVoiceMailNumberDs(int subId) {
        String number = null;
        try {
            number = getSubscriberInfoDs(subId).getCompleteVoiceMailNumber();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return number;
    }

    public int getVoiceMessageCount() {
        int voiceMailCount = 0;
        try {
            // Defaults to 0 on failure, which cannot be told apart from a real count of zero.
            voiceMailCount = getITelephony().getVoiceMessageCount();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return voiceMailCount;
    }

    public int getVoiceMessageCountDs(int subId) {
        int voiceMailCount = 0;
        try {
            voiceMailCount = getITelephonyDs(subId).getVoiceMessageCount();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return voiceMailCount;
    }

    /**
     * Retrieves the alphabetic identifier associated with the voice
     * mail number.
     */
    public String getVoiceMailAlphaTag() {
        String alphaTag = null;
        try {
            // Null on failure or when the service is absent.
            alphaTag = getSubscriberInfo().getVoiceMailAlphaTag();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return alphaTag;
    }

    public String getVoiceMailAlphaTagDs(int subId) {
        String alphaTag = null;
        try {
            alphaTag = getSubscriberInfoDs(subId).getVoiceMailAlphaTag();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return alphaTag;
    }

    /**
     * Get ISIM IMPI (IMS private user identity)
     * Returns the IMS private user identity (IMPI)
     * @return the IMPI, or null if not present
     * or not loaded
     */
    public String getIsimImpi() {
        String impi = null;
        try {
            // Null when the service fails or is absent, as well as when the service itself has
            // none.
            impi = getSubscriberInfo().getIsimImpi();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return impi;
    }

    public String getIsimImpiDs(int subId) {
        String impi = null;
        try {
            impi = getSubscriberInfoDs(subId).getIsimImpi();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return impi;
    }

    /**
     * Get ISIM IMS home network domain name
     * Returns the IMS home network domain name that was loaded from the ISIM
     * @return the IMS domain name, or null if not present or not loaded
     */
    public String getIsimDomain() {
        String domain = null;
        try {
            // Null fallback on failure, like the other ISIM getters.
            domain = getSubscriberInfo().getIsimDomain();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return domain;
    }

    public String getIsimDomainDs(int subId) {
        String domain = null;
        try {
            domain = getSubscriberInfoDs(subId).getIsimDomain();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return domain;
    }

    /**
     * Get ISIM IMS public user identities (IMPU)
     * Returns the IMS public user identities (IMPU)
     * that was loaded from the ISIM.
     * @return an array of IMPU strings, with one IMPU per string, or null if
     *      not present or not loaded
     */
    public String[] getIsimImpu() {
        String[] impu = null;
        try {
            // Null covers both "not loaded" and "service failed"; an empty array can come back
            // only from the service itself.
            impu = getSubscriberInfo().getIsimImpu();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return impu;
    }

    public String[] getIsimImpuDs(int subId) {
        String[] impu = null;
        try {
            impu = getSubscriberInfoDs(subId).getIsimImpu();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return impu;
    }

    /**
     * Returns the IMS Proxy Call Session Control Function(PCSCF) that were loaded from the ISIM.
     * @return an array of PCSCF strings with one PCSCF per string, or null if
     *      not present or not loaded
     */
    public String[] getIsimPcscf() {
        String[] pcscf = null;
        try {
            // Only a default-SIM form exists for this ISIM value.
            pcscf = getSubscriberInfo().getIsimPcscf();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return pcscf;
    }

    protected IPhoneSubInfo getSubscriberInfo() {
        // Looked up again on every call with no caching; ServiceManager gives null when the
        // service is not registered, and callers rely on catching the resulting
        // NullPointerException.
        return IPhoneSubInfo.Stub.asInterface(ServiceManager.getService("iphonesubinfo"));
    }

    /**
     * Returns the subscriber info service for the given SIM.
     */
    private IPhoneSubInfo getSubscriberInfoDs(int subId) {
        // SIM1 maps to "iphonesubinfo"; every other subId maps to "iphonesubinfo2".
        if (subId == SIM1) {
            return IPhoneSubInfo.Stub.asInterface(ServiceManager.getService("iphonesubinfo"));
        } else {
            return IPhoneSubInfo.Stub.asInterface(ServiceManager.getService("iphonesubinfo2"));
        }
    }

    public int getCallState() {
        // Defaults to CALL_STATE_IDLE, so a missing phone service reads as no call in progress.
        int state = CALL_STATE_IDLE;
        try {
            state = getITelephony().getCallState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public int getCallStateDs(int subId) {
        int state = CALL_STATE_IDLE;
        try {
            state = getITelephonyDs(subId).getCallState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public static final int DATA_ACTIVITY_NONE = 0;
    public static final int DATA_ACTIVITY_IN = 1;
    public static final int DATA_ACTIVITY_OUT = 2;
    public static final int DATA_ACTIVITY_INOUT = 3;
    public static final int DATA_ACTIVITY_DORMANT = 4;

    public static final int DATA_DISCONNECTED   = 0;
    public static final int DATA_CONNECTING     = 1;
    public static final int DATA_CONNECTED      = 2;
    public static final int DATA_SUSPENDED      = 3;

    public int getDataActivity() {
        // 0 equals DATA_ACTIVITY_NONE, which is what a failure reports.
        int state = 0;
        try {
             state = getITelephony().getDataActivity();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public int getDataActivityDs(int subId) {
        int state = 0;
        try {
             state = getITelephonyDs(subId).getDataActivity();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public int getDataState() {
        // 0 equals DATA_DISCONNECTED, so a failed call reads as disconnected.
        int state = 0;
        try {
             state = getITelephony().getDataState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public int getDataStateDs(int subId) {
        int state = 0;
        try {
             state = getITelephonyDs(subId).getDataState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    protected ITelephony getITelephony() {
        // Looked up on every call with no caching; a null result means the phone process is not
        // registered, and callers turn the NullPointerException into their default.
        return ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
    }

    private static String getRoamingUserAgent(String UserAgent, String MDN) {
        // Changes the string only when ril.currentplmn is "oversea": the first three characters
        // become 'I' plus two digits of MDN. For an 11-character MDN "01099990000" that is digits
        // 1 and 2, giving "I10…"; for any other length it is digits 0 and 1. An MDN shorter than
        // three characters, or a UserAgent shorter than three, throws
        // StringIndexOutOfBoundsException.
        String ril_currentplmn = SystemProperties.get("ril.currentplmn", "domestic");
        if (ril_currentplmn.equals("oversea")) {
            if (MDN.length() == 11) {
                UserAgent = String.format("I%c%c%s", MDN.charAt(1), MDN.charAt(2), UserAgent.substring(3));
            } else {
                UserAgent = String.format("I%c%c%s", MDN.charAt(0), MDN.charAt(1), UserAgent.substring(3));
            }
        }
        return UserAgent;
    }

    private static boolean isWIFIConnected() {
        String strInnerString = "";
        strInnerString = SystemProperties.get("gsm.wifiConnected.active");

        // Empty or unset reads as not connected; only the exact string "true" counts as connected.
        if (TextUtils.isEmpty(strInnerString)) {
            return false;
        }
        return (strInnerString.equals("true") ? true : false);
    }

    private static char getServiceUserAgent() {
        // Wi-Fi wins over the cellular type and gives 'D'. Otherwise GPRS gives 'B', EDGE 'C',
        // HSDPA '8', HSUPA '9' and LTE 'F'; every other type, including HSPAP, eHRPD and a failed
        // lookup (0), gives '6'.
        char cNetworkType;
        if (isWIFIConnected()) {
            cNetworkType = 'D';
        } else {
            TelephonyManager telMan = TelephonyManager.getDefault();
            int nNetworkType = telMan.getNetworkType();
            switch (nNetworkType) {
                case NETWORK_TYPE_GPRS:
                    cNetworkType = 'B';
                    break;
                case NETWORK_TYPE_EDGE:
                    cNetworkType = 'C';
                    break;
                case NETWORK_TYPE_CDMA:
                case NETWORK_TYPE_1xRTT:
                case NETWORK_TYPE_EVDO_0:
                case NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_EVDO_B:
                    cNetworkType = '6';
                    break;
                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_HSPA:
                    cNetworkType = '6';
                    break;
                case NETWORK_TYPE_HSDPA:
                    cNetworkType = '8';
                    break;
                case NETWORK_TYPE_HSUPA:
                    cNetworkType = '9';
                    break;
                case NETWORK_TYPE_LTE:
                    cNetworkType = 'F';
                    break;
                default:
                    cNetworkType = '6';
                    break;
            }
            return cNetworkType;
        }
        return cNetworkType;
    }

    public static String deviceInfo() {
    return "0106CSSNW4611480754442216";
    }

    private ITelephony getITelephonyDs(int subId) {
        // SIM1 maps to "phone"; every other subId maps to "phone2".
        if (subId == SIM1) {
            return ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        } else {
            return ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
    }

    private ITelephonyExt getITelephonyExt() {
        // Fresh lookup of the extension service on each call; null when it is not registered.
        return ITelephonyExt.Stub.asInterface(ServiceManager.getService("phoneext"));
    }

    public void listen(PhoneStateListener listener, int events) {
        String pkgForDebug = sContext != null ? sContext.getPackageName() : "<unknown>";
        try {
            // notifyNow is true only when the phone service is currently registered; a null
            // registry or listener ends in the caught NullPointerException, and the registration
            // is silently skipped.
            Boolean notifyNow = (getITelephony() != null);
            sRegistry.listen(pkgForDebug, listener.callback, events, notifyNow);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public void listenDs(int subId, PhoneStateListener listener, int events) {
        String pkgForDebug = sContext != null ? sContext.getPackageName() : "<unknown>";
        try {
            // notifyNow checks the phone service of the chosen SIM, and subIds other than SIM1
            // register with the second registry.
            Boolean notifyNow = (getITelephonyDs(subId) != null);
            if (subId == SIM1)
                sRegistry.listen(pkgForDebug, listener.callback, events, notifyNow);
            else
                sRegistry2.listen(pkgForDebug, listener.callback, events, notifyNow);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public int getCdmaEriIconIndex() {
        // -1 means the call failed or no service was found.
        int retVal = -1;
        try {
            retVal = getITelephony().getCdmaEriIconIndex();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public int getCdmaEriIconIndexDs(int subId) {
        // Same -1 fallback, through the phone service chosen by subId.
        int retVal = -1;
        try {
            retVal = getITelephonyDs(subId).getCdmaEriIconIndex();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public int getCdmaEriIconMode() {
        // -1 on failure, as for the icon index.
        int retVal = -1;
        try {
            retVal = getITelephony().getCdmaEriIconMode();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public int getCdmaEriIconModeDs(int subId) {
        int retVal = -1;
        try {
            retVal = getITelephonyDs(subId).getCdmaEriIconMode();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public String getCdmaEriText() {
        // Null on failure or when the service is absent.
        String retVal = null;
        try {
            retVal = getITelephony().getCdmaEriText();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public String getCdmaEriTextDs(int subId) {
        String retVal = null;
        try {
            retVal = getITelephonyDs(subId).getCdmaEriText();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return retVal;
    }

    public static void setTelephonyProperty(String property, int subId, String value) {
        String propVal = "";
        String p[] = null;
        // Rebuilds the comma list with value at position subId. Example: "a,b,c" with subId 1 and
        // "x" gives "a,x,c"; "a" with subId 2 and "x" gives "a,,x", padding missing slots with
        // empty entries. split drops trailing empty entries, so those are not kept after value.
        String prop = SystemProperties.get(property);

        if (prop != null) {
            p = prop.split(",");
        }

        for (int i = 0; i < subId; i++) {
            String str = "";
            if ((p != null) && (i < p.length)) {
                str = p[i];
            }
            propVal += str + ",";
        }
        propVal += value;
        if (p != null) {
            for (int i = subId + 1; i < p.length; i++) {
                propVal += "," + p[i];
            }
        }
        // A value the property store rejects is logged and not stored; the caller gets no error.
        try {
            SystemProperties.set(property, propVal);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Propval length is greaterthan 91");
        } catch(Exception ex){
              Log.e(TAG, "SystemProperties.set failed -"+ex);
        }

    }

    public static String getTelephonyProperty(String property, int subId,
                                              String defaultVal) {
        String propVal = null;
        // Example: "310260,45005" with subId 1 gives "45005"; subId 2 or -1 gives defaultVal.
        // split drops trailing empties, so "a,," has length 1, and any index past 0 yields the
        // default.
        String prop = SystemProperties.get(property);

        if ((prop != null) && (prop.length() > 0)) {
            String values[] = prop.split(",");
            if ((subId >= 0) && (subId < values.length) && (values[subId] != null)) {
                    propVal = values[subId];
            }
        }
        return (propVal == null) ? defaultVal : propVal;
    }

    /**
     * Mode labels returned by getNetworkModeDs.
     */
    public static final String GSM_MODE = "GSM";
    public static final String WCDMA_MODE = "WCDMA";
    public static final String TDSCDMA_MODE = "TDSCDMA";
    public static final String CDMA_MODE = "CDMA";
    /**
     * Assigned in the static block; the entry is selected by a single decimal digit, so only
     * indexes 0 to 9 exist.
     */
    private static final String[] PREFIX_TABLE;
    /**
     * Note: {@link #isVoiceCapable} tells you about voice-capability, not phone-capability.
     * A device which isVoiceCapable == false is still expected to be able to make emergency calls.
     */
    public boolean isVoiceCapable() {
      // With no stored Context the device is treated as voice capable; otherwise the framework
      // resource decides.
      if (sContext == null)
          return true;

      return sContext.getResources().getBoolean(R.bool.config_voice_capable);
    }

    public void requestUsimAuthentication(String data) {
      Log.d("USIM", "USIM >>> Inside TelephonyManager->requestUsimAuthentication data as string " + data);
      // The argument is hex text; stringToByte turns each pair of characters into one byte.
      byte[] dataByte   = stringToByte(data);


      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      try {
          // Layout for a 34-byte input (68 hex characters): function id, context, a 16-bit length
          // of 40, then byte 0, a zero, bytes 1 to 16, byte 17, a zero and bytes 18 to 33. That
          // makes 40 bytes in total, matching the length field. The fixed index 17 assumes an
          // input of at least 18 bytes; a shorter one throws ArrayIndexOutOfBoundsException before
          // the request is sent.
          int fileSize = 6 + dataByte.length;
          dos.writeByte(OEM_FUNCTION_ID_AUTH);
          dos.writeByte(OEM_AUTH_3G_CONTEXT);
          dos.writeShort(fileSize);
          // rand
          dos.writeByte(dataByte[0]);
          dos.writeByte(0);
          for (int i = 1; i < (dataByte.length/2); i++) // random challenge
          {
              dos.writeByte(dataByte[i]);
          }
          dos.writeByte(dataByte[17]);
          dos.writeByte(0);
          for (int i = 18; i < (dataByte.length); i++) // autn
          {
              dos.writeByte(dataByte[i]);
          }
      }
      catch(IOException e) {
          Log.d("USIM","IOException - requestUsimAuthentication");
          // Returns without sending if building the buffer fails.
          return;
      }

      try {
          byte[] response;
          response = new byte[34];
          // An unregistered extension service yields null here, and the resulting
          // NullPointerException is handled by the catch-all below, which also closes the streams.
          ITelephonyExt telephonyExt = ITelephonyExt.Stub.asInterface(ServiceManager.checkService("phoneext"));
          telephonyExt.sendRequestToRIL(bos.toByteArray(), response, USIMAUTH);
          dos.close();
          bos.close();
      }
      catch (Exception ex) {
          Log.d("USIM","Exception - connect");
          try {
              if (dos != null)
                  dos.close();
              if (bos != null)
                  bos.close();
          } catch (IOException ioe) {
          }
      }
    }

    public void requestIsimAuthentication(String data) {
      Log.d("ISIM", "ISIM >>> Inside TelephonyManager->requestIsimAuthentication data as string " + data);

      try {
          ITelephony telephony = getITelephony();
          // Only RemoteException is caught; when the phone service is missing, getITelephony
          // returns null and this call throws NullPointerException to the caller.
          telephony.requestIsimAuthentication(data);
      } catch (RemoteException ex) {
          ex.printStackTrace();
      }
    }

    // Authentication for video share
    public void requestAuthForMediaShare(String data) {
        Log.d("ISIM", "ISIM >>> Inside TelephonyManager->requestAuthForMediaShare data as string " + data);
        try {
            // Same handling as requestIsimAuthentication: a missing phone service throws
            // NullPointerException to the caller.
            ITelephony telephony = getITelephony();
            telephony.requestAuthForMediaShare(data);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public static byte[] stringToByte(String str) {
       // Example: "0A1f" gives {0x0A, 0x1F}. "FF" gives -1 because the int is narrowed to a signed
       // byte; an odd trailing character is dropped, and a non-hex pair throws
       // NumberFormatException.
       byte [] arr = new byte[str.length() / 2];
          for (int i = 0; i < (str.length() / 2); i++)
              arr[i] = (byte)Integer.parseInt(str.substring(i * 2 , i * 2 + 2), 16);
       return arr;
    }

    /*
     * Note: {@link #isSmsCapable} tells you about sms-capability, not phone-capability.
     * A device which isSmsCapable == false is still expected to be make and receive calls.
     */
    public boolean isSmsCapable() {
       // Same null-context rule as isVoiceCapable, using the SMS resource.
       if (sContext == null)
           return true;

      return sContext.getResources().getBoolean(R.bool.config_sms_capable);
    }

    public List<CellInfo> getAllCellInfo() {
        List<CellInfo> cellInfo = null;
        try {
            // Null on failure, to be told apart from an empty list.
            cellInfo = getITelephony().getAllCellInfo();
        } catch (RemoteException ex) {
            cellInfo = null;
        } catch (NullPointerException ex) {
            cellInfo = null;
        }
        return cellInfo;
    }


    public String getSubscriberIdCdmaSlot2() {
        String result = null;
        try {
            // These slot-specific getters all go to the single "iphonesubinfo" service and return
            // null on failure.
            result = getSubscriberInfo().getSubscriberIdCdmaSlot2();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public String getLine1NumberCdmaSlot2() {
        String result = null;
        try {
            result = getSubscriberInfo().getLine1NumberCdmaSlot2();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public String getLine1NumberGSMSlot1() {
        String result = null;
        try {
            result = getSubscriberInfo().getLine1NumberGSMSlot1();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public String getSubscriberIdGSMSlot1() {
        String result = null;
        try {
            result = getSubscriberInfo().getSubscriberIdGSMSlot1();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }
    /**
     * <p>
     * Retrieve the active phone type from the ICC type of the second slot.
     * </p>
     */
    public static int getCurrentActivePhoneType() {

         // ICC2 type 1 or 2 gives GSM; type 4 gives GSM only when gsm.sim.state is exactly
         // "READY"; anything else, including the default "0", gives CDMA. A non-numeric
         // ril.ICC2_TYPE throws NumberFormatException to the caller.
         String prop = SystemProperties.get("gsm.sim.state");
         int icctype = Integer.parseInt(SystemProperties.get("ril.ICC2_TYPE", "0"));

         if ((icctype == 1) ||
             (icctype == 2) ||
             ((icctype == 4) && "READY".equals(prop)))
             return TelephonyManager.PHONE_TYPE_GSM;
         else
             return TelephonyManager.PHONE_TYPE_CDMA;

    }
    /**
     * <p>
     * Used to get current active phone type.
     * </p>
     */
    public static int getCurrentActiveDualModeType(int phoneType) {

        // Returns 2 when phoneType is GSM, gsm.sim.state2 is "READY" and ICC2 type is 4; returns 1
        // under the same conditions with ICC2 type 1 or 2; returns 0 otherwise. Non-numeric ICC
        // type properties throw NumberFormatException.
        int activeModeType = 0;
        String prop = SystemProperties.get("gsm.sim.state2");
        int icctype = Integer.parseInt(SystemProperties.get("ril.ICC_TYPE", "0"));
        int icctype2 = Integer.parseInt(SystemProperties.get("ril.ICC2_TYPE", "0"));

        if (phoneType == TelephonyManager.PHONE_TYPE_GSM && "READY".equals(prop)) {
            if (icctype2 == 4) {
                activeModeType = 2;
            } else if ((icctype2 == 1) ||
                       (icctype2 == 2)) {
                activeModeType = 1;
            }
        } else if (icctype == 3) {
            activeModeType = 0;
        }
        Log.d(TAG, "getCurrentActiveDualModeType(), activeModeType = " + activeModeType);
        return activeModeType;
    }

    /**
    * <p>
    * Used to get current data network active.
    * </p>
    */
    public static int getCurrentDuosActiveType() {

        boolean defaultSlot_ready = false;
        boolean secondarySlot_ready = false;
        int currentData = 0;
        int currentDataNetwork = 0;

        // A slot counts as ready only when its card-status property is exactly "3". With both
        // ready, gsm.sim.currentnetwork equal to 2 picks SECONDARY_ACTIVE_GSM, and anything else
        // picks DEFAULT_ACTIVE_CDMA; with neither ready the result is DEFAULT_ACTIVE_CDMA.
        defaultSlot_ready = SystemProperties.get("gsm.sim.currentcardstatus").equals("3");
        secondarySlot_ready = SystemProperties.get("gsm.sim.currentcardstatus2").equals("3");
        currentData = SystemProperties.getInt("gsm.sim.currentnetwork", 0);
        currentDataNetwork = SystemProperties.getInt("net.gprs.current.data", 0);
        if (defaultSlot_ready && secondarySlot_ready) {
            if (currentData == 2)
                return SECONDARY_ACTIVE_GSM;
            else
                return DEFAULT_ACTIVE_CDMA;
        } else {
            if (defaultSlot_ready)
                return DEFAULT_ACTIVE_CDMA;
            else if (secondarySlot_ready)
                return SECONDARY_ACTIVE_GSM;
            else
                return DEFAULT_ACTIVE_CDMA;
        }
    }

    public static boolean isSingleChinaSim() {
        // True only when ICC2 type is 1 or 2, gsm.sim.state is "READY" and the SIM's numeric
        // operator is one of the five listed codes; a non-numeric ril.ICC2_TYPE throws
        // NumberFormatException.
        int icctype = Integer.parseInt(SystemProperties.get("ril.ICC2_TYPE", "0"));
        String prop = SystemProperties.get("gsm.sim.state");

        if ((icctype == 1 || icctype == 2) && "READY".equals(prop)
                && (SystemProperties.get("gsm.sim.operator.numeric").equals("46000")
                    || SystemProperties.get("gsm.sim.operator.numeric").equals("46001")
                    || SystemProperties.get("gsm.sim.operator.numeric").equals("46002")
                    || SystemProperties.get("gsm.sim.operator.numeric").equals("46006")
                    || SystemProperties.get("gsm.sim.operator.numeric").equals("46007"))) {
            return true;
        }
        return false;
    }

    public boolean getDataRoamingEnabled() {
        boolean isDataRoamingEnabled = false;
        try {
            // False on failure, so a missing service reads as roaming disabled.
            isDataRoamingEnabled = getITelephony().getDataRoamingEnabled();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return isDataRoamingEnabled;
    }

    public void setDataRoamingEnabled(boolean enable) {
        // Failures are ignored; read the value back with getDataRoamingEnabled to confirm.
        try {
            getITelephony().setDataRoamingEnabled(enable);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public int getServiceState() {
        int state = 0;
        try {
            // 0 on failure; the service defines the meaning of the returned values.
            state = getITelephony().getServiceState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public int getDataServiceState() {
        int state = 0;
        try {
            // Same 0 fallback as getServiceState.
            state = getITelephony().getDataServiceState();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return state;
    }

    public boolean hasIsim() {
        boolean result = false;
        try {
            // False on failure or when the service is absent.
            result = getSubscriberInfo().hasIsim();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    /**
     * Sends a supplementary service request using IMS.
     *
     * @param ussdRequest the request to be executed.
     * @param msg is the callback message.
     */
    public void sendSSUsingCommonIMS(String ussdRequest, Message msg) {
        // The request text and callback are logged before the call; exceptions are printed, not
        // passed on, so msg is not sent when the call fails here.
        Log.d(TAG, "sendSSUsingCommonIMS data=" + ussdRequest + " onComplete=" + msg);
        try {
            ITelephony telephony = getITelephony();
            telephony.sendSSUsingCommonIMS(ussdRequest, msg);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the response of authentication for the default USIM.
     * @param rand the RAND string
     * @param autn the AUTN string
     * @return the response of authentication
     */
    public String calculateAkaResponse(byte[] rand, byte[] autn) {
        String response = null;

        try {
            // Null on failure; the response string comes straight from the phone service.
            response = getITelephony().calculateAkaResponse(rand, autn);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }

        return response;
    }

    public boolean isGbaSupported() {
        boolean result = false;
        try {
            // False when the subscriber-info service fails or is absent.
            result = getSubscriberInfo().isGbaSupported();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public byte[] getRand() {
        byte[] rand = null;
        try {
            // These GBA getters each return null on failure.
            rand = getSubscriberInfo().getRand();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return rand;
    }

    public String getBtid() {
        String btid = null;
        try {
            btid = getSubscriberInfo().getBtid();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return btid;
    }

    public String getKeyLifetime() {
        String keyLifetime = null;
        try {
            keyLifetime = getSubscriberInfo().getKeyLifetime();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return keyLifetime;
    }

    public String getIsimAid() {
        String aid = null;
        try {
            aid = getSubscriberInfo().getIsimAid();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return aid;
    }

    public void setGbaBootstrappingParams(byte[] rand, String btid, String keyLifetime) {
        try {
            // Silent on failure, like the other setters in this class.
            getITelephony().setGbaBootstrappingParams(rand, btid, keyLifetime);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
    }

    public GbaBootstrappingResponse calculateGbaBootstrappingResponse(byte[] rand, byte[] autn) {
        GbaBootstrappingResponse response = null;
        try {
            // Null on failure. A null bundle from the service makes the GbaBootstrappingResponse
            // constructor throw NullPointerException, which is caught here and also gives null.
            Bundle bundle = getITelephony().calculateGbaBootstrappingResponse(rand, autn);
            response = new GbaBootstrappingResponse(bundle);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return response;
    }

    public byte[] calculateNafExternalKey(byte[] nafId) {
        byte[] key = null;
        try {
            // Null on failure or when the service is absent.
            key = getITelephony().calculateNafExternalKey(nafId);
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return key;
    }

    public String getSktImsiM() {
        String result = null;
        try {
            // getUAField uses this value as the number when not roaming and getSktIrm when
            // roaming; both return null on failure.
            result = getSubscriberInfo().getSktImsiM();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public String getSktIrm() {
        String result = null;
        try {
            result = getSubscriberInfo().getSktIrm();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    /**
     * Builds the user agent field from the stored device info, the current
     * network type, the cell location and the subscriber number.
     */
    public static String getUAField() {
        StringBuffer sbDeviceInfo = null;
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            // The first line of this file seeds the agent string. If the file is missing or empty,
            // the constructor or readLine path throws, and the exception is printed. The finally
            // block's close calls can also throw on a null reader; that too is only printed.
            File myFile = new File("/system/skt/ua/uafield.dat");
            fileReader = new FileReader(myFile);
            reader = new BufferedReader(fileReader);
            sbDeviceInfo = new StringBuffer(reader.readLine());
            Log.e(TAG, "ua -" + sbDeviceInfo);
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                fileReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No base string means no user agent, before any network or cell lookup happens.
        if (sbDeviceInfo == null) {
            return null;
        }

        boolean is_roaming = "oversea".equals(SystemProperties.get("ril.currentplmn"));
        char networkType = getServiceUserAgent();
        // The fourth character is overwritten with the network code from getServiceUserAgent, so
        // the base line must have at least four characters.
        sbDeviceInfo.setCharAt(3, networkType);
        String networkOperator = SystemProperties.get("gsm.operator.numeric");
        // The cast assumes a GSM-style location; a null location (no SIM or airplane mode) ends
        // the method with null.
        GsmCellLocation cell = (GsmCellLocation) getDefault().getCellLocation();
        if (cell == null) {
            Log.e(TAG, "No Sim or Flight mode");
            return null;
        }

        String UserAgent;
        try {
            int cid = cell.getCid();
            // Splits the cell id into bit fields. Example: cid 0x01234567 gives nodeB 0x45 (69)
            // from bits 8 to 15, rnc 3 from bits 16 to 20 and msd 9 from bits 21 to 27.
            int nodeB = (cid & 0xff00) >> 8;
            byte rnc = (byte) ((cid >> 16) & 0x1f);
            byte msd = (byte) ((cid >> 21) & 0x7f);

            String mdn;
            if (!is_roaming) {
                mdn = getDefault().getSktImsiM();
            } else {
                mdn = getDefault().getSktIrm();
            }
            // The third character of the number picks the table entry; a null or short number, or
            // a non-digit there, throws and lands in the handler below, which returns null.
            String numPrefix = PREFIX_TABLE[mdn.charAt(2) - '0'];

            // last eight digits of the number, padded for ten digit domestic numbers
            String min8;
            // Example: a 10-digit domestic number "0109990000" gives "0" plus its last seven
            // digits, "09990000"; every other case takes the last eight digits as they are.
            if (mdn.length() == 10 && !is_roaming) {
                min8 = "0" + mdn.substring(mdn.length() - 7);
            } else {
                min8 = mdn.substring(mdn.length() - 8);
            }

            // Example: operator "45005" gives mnc "05" and mcc "0450"; a value shorter than three
            // characters throws and yields null.
            String mnc = networkOperator.substring(3);
            String mcc = "0" + networkOperator.substring(0, 3);
            String networkInfo;
            // 'F' is the code getServiceUserAgent gives for LTE, which uses a fixed ECI marker
            // instead of the cell fields.
            if (networkType == 'F') {
                networkInfo = ";ECI;" + mnc + ";" + mcc;
            } else {
                // Integer division pads small values to two digits: nodeB 5 gives "05", 69 gives
                // "69", and 200 gives "200".
                String nodeBStr = "" + nodeB / 10 + nodeB % 10;
                networkInfo = ";" + nodeBStr + ";" + rnc + ";" + msd + ";" + mnc + ";" + mcc;
            }

            UserAgent = sbDeviceInfo.append(min8).append(networkInfo).toString();
            // A table entry replaces the first three characters of the assembled string;
            // getRoamingUserAgent may then replace them again when roaming.
            if (numPrefix != null) {
                UserAgent = numPrefix + UserAgent.substring(3);
            }
            UserAgent = getRoamingUserAgent(UserAgent, mdn);
            Log.i(TAG, "getUAField():" + UserAgent);
        } catch (Exception e) {
            Log.e(TAG, "No Sim or No MSISDN -" + e);
            e.printStackTrace();
            UserAgent = null;
        }
        return UserAgent;
    }

   /**
    * @return the raw response of the APDU, or null on failure.
    */
    public String feliCaUimLock(int requestType, int[] simStatus, String apdu) {
        // Values carried in the ACTION_EF_LOCK_UPDATED broadcast: the response type, and the
        // user-lock flag set to 1 after a successful lock request (requestType 1) or 0 after any
        // other successful request.
        final int RESP_EF_LOCK_LOCK_USER   = 1;
        final int RESP_EF_LOCK_UNLOCK_USER = 2;
        final int EF_LOCK_ON               = 1;
        final int EF_LOCK_OFF              = 0;

        int resType        = -1;
        int mEFLockUser    = 0;
        int mEFLockRemote  = 0;

        String ret         = null;

        // With the feature flag off, nothing is sent and the method returns null.
        if(!CscFeature.getInstance().getEnableStatus("CscFeature_FeliCa_EnableFeliCa")) {
            return ret;
        }

        try {
            Log.d(TAG, "feliCaUimLock(), start");
            // simStatus must hold at least five ints; they are passed by position ahead of the
            // APDU text.
            ret = getITelephony().transmitIccAPDU(simStatus[0],simStatus[1],simStatus[2],simStatus[3],simStatus[4],apdu);

            // The first four hex characters of the response are read as the two status bytes.
            // Example: "9000" gives sw1 0x90 and sw2 0x00, the success case; "6982" gives 0x69 and
            // 0x82.
            int sw1 = Integer.parseInt(ret.substring(0,2), 16);
            int sw2 = Integer.parseInt(ret.substring(2,4), 16);
            Log.d(TAG, "feliCaUimLock(), return : sw1: " + sw1 + "/ sw2: " + sw2);

            int resAPDU;
            boolean doCont;
            if( sw1 == 0x90 && sw2 == 0x00) {
                 resAPDU       = 0x9000;
                 doCont        = true;

                 if(requestType == 1) {
                    resType   = RESP_EF_LOCK_LOCK_USER;
                    mEFLockUser   = EF_LOCK_ON;
                 } else {
                    resType   = RESP_EF_LOCK_UNLOCK_USER;
                    mEFLockUser   = EF_LOCK_OFF;
                 }
            } else {
                // Failure codes 6982, 6983, 6985 and 6D00 are passed on as they are, and any other
                // status becomes 0xFFFF; each failure is broadcast as ACTION_EF_LOCK_APDU_UPDATED,
                // and the raw response is still returned.
                if( sw1 == 0x69 && sw2 == 0x82 )
                    resAPDU = 0x6982;
                else if( sw1 == 0x69 && sw2 == 0x83 )
                    resAPDU = 0x6983;
                else if( sw1 == 0x69 && sw2 == 0x85 )
                    resAPDU = 0x6985;
                else if( sw1 == 0x6D && sw2 == 0x00 )
                    resAPDU = 0x6D00;
                else
                    resAPDU = 0xFFFF;
                doCont = false;

                Intent apduIntent = new Intent("android.intent.action.ACTION_EF_LOCK_APDU_UPDATED");
                apduIntent.putExtra("responseApdu", resAPDU);
                sContext.sendBroadcast(apduIntent);
            }

            // Only a 9000 response reaches this broadcast; mEFLockRemote is always 0 in it.
            if(doCont) {
                Intent intent = new Intent("android.intent.action.ACTION_EF_LOCK_UPDATED");
                intent.putExtra("responseType", resType);
                intent.putExtra("responseApdu", resAPDU);
                intent.putExtra("efLockUser", mEFLockUser);
                intent.putExtra("efLockRemote", mEFLockRemote);

                if (DBG) {
                    Log.d(TAG, "notify   [ " + resType + " ]");
                    Log.d(TAG, "APDU res [ " + resAPDU + " ]");
                    Log.d(TAG, "UserLock [ " + mEFLockUser + " ]");
                    Log.d(TAG, "RemoteLock [ " + mEFLockRemote + " ]");
                }
                sContext.sendBroadcast(intent);
            }
        } catch (RemoteException ex) {
            Log.d(TAG, "feliCaUimLock(), RemoteException");
            ret = null;
        } catch (NullPointerException ex) {
            Log.d(TAG, "feliCaUimLock(), NullPointerException");
            ret = null;
        }

        return ret;
    }


    public int getFeliCaUimLockStatus(int efNum){

        int result = 0;

        // 0 when the feature flag is off; on failure the result is -1 for a RemoteException and -2
        // for a NullPointerException, so negative values mark errors.
        if(!CscFeature.getInstance().getEnableStatus("CscFeature_FeliCa_EnableFeliCa")) {
            return result;
        }

        try {
            Log.d(TAG, "getFeliCaUimLockStatus(), start");

            result = getITelephony().getFeliCaUimLockStatus(efNum);
            Log.d(TAG, "getFeliCaUimLockStatus(), result: " + result);
        } catch (RemoteException ex) {
            result = -1; // RemoteException
            Log.d(TAG, "getFeliCaUimLockStatus(), RemoteException");
        } catch (NullPointerException ex) {
            result = -2; // NullPointerException
            Log.d(TAG, "getFeliCaUimLockStatus(), NullPointerException");
        }
        return result;
    }

    public static boolean isSelectTelecomDF() {
        // Return the public static flags as they are; other code may change them at any time.
        return isSelecttelecomDF;
    }

    public static boolean IsCDMAmessage() {

        return isCDMAMessage;
    }

    /**
     * @return the SPON IMSI list of the subscriber.
     */
    public String[] getSponImsi() {
        String[] result = null;
        try {
            // Null on failure or when the service is absent.
            result = getSubscriberInfo().getSponImsi();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    /**
     * @return the mobile quality information of the current WCDMA or LTE cell,
     * or null if it is unavailable or incomplete.
     */
    public HashMap getMobileQualityInformation() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String mobileQualityInformation;
        try {
            // Any exception while fetching returns null. A null report from the service is not
            // covered by this catch and fails at the split.
            mobileQualityInformation = getITelephonyExt().getMobileQualityInformation();
        } catch(Exception ex) {
            Log.d(TAG, "getMobileQualityInformation() - Exception occured : "+ex);
            return null;
        }

        // The report is semicolon-separated with at least 17 fields. A first field of "WCDMA"
        // selects the WCDMA layout and anything else selects the LTE layout. A non-numeric field
        // where a number is expected throws NumberFormatException to the caller.
        String[] Values = mobileQualityInformation.split(";");
        if (Values.length < 17) {
            return null;
        }

        if (Values[0].equals("WCDMA")) {
            map.put("network_mode", Values[0]);
            map.put("mcc", Integer.parseInt(Values[1]));
            map.put("mnc", Integer.parseInt(Values[2]));
            map.put("downlink_channel", Integer.parseInt(Values[3]));
            map.put("uplink_channel", Integer.parseInt(Values[4]));
            // For one sales code the cell id is kept as text instead of being parsed, so the map
            // value's type depends on the device.
            if ("KTT".equals(SystemProperties.get("ro.csc.sales_code"))) {
                map.put("cell_id", Values[5]);
            } else {
                map.put("cell_id", Integer.parseInt(Values[5]));
            }
            map.put("rssi", Integer.parseInt(Values[6]));
            // "--" marks a missing reading and is stored as a null value under the key, so
            // containsKey is true while get returns null.
            if (Values[7].equals("--")) {
                map.put("tx_power", null);
            } else {
                map.put("tx_power", Integer.parseInt(Values[7]));
            }
            map.put("ul_interference", Integer.parseInt(Values[8]));
            map.put("activeset_psc", Integer.parseInt(Values[9]));
            map.put("activeset_rscp", Integer.parseInt(Values[10]));
            map.put("activeset_ecio", Integer.parseInt(Values[11]));
            if (Values[12].equals("--")) {
                map.put("neighborset_psc", null);
            } else {
                map.put("neighborset_psc", Integer.parseInt(Values[12]));
            }
            if (Values[13].equals("--")) {
                map.put("neighborset_rscp", null);
            } else {
                map.put("neighborset_rscp", Integer.parseInt(Values[13]));
            }
            if (Values[14].equals("--")) {
                map.put("neighborset_ecio", null);
            } else {
                map.put("neighborset_ecio", Integer.parseInt(Values[14]));
            }
            map.put("cqi", Integer.parseInt(Values[15]));
            if (Values[16].equals("--")) {
                map.put("bler", null);
            } else {
                map.put("bler", Float.parseFloat(Values[16]));
            }
        } else {
            map.put("network_mode", Values[0]);
            map.put("mcc", Integer.parseInt(Values[1]));
            map.put("mnc", Integer.parseInt(Values[2]));
            map.put("tac", Integer.parseInt(Values[3]));
            map.put("earfcn_downlink", Integer.parseInt(Values[4]));
            map.put("earfcn_uplink", Integer.parseInt(Values[5]));
            map.put("band", Integer.parseInt(Values[6]));
            map.put("bandwidth", Integer.parseInt(Values[7]));
            if ("KTT".equals(SystemProperties.get("ro.csc.sales_code"))) {
                map.put("cell_id", Values[8]);
            } else {
                map.put("cell_id", Integer.parseInt(Values[8]));
            }
            map.put("pci", Integer.parseInt(Values[9]));
            map.put("rssi", Integer.parseInt(Values[10]));
            map.put("rsrp", Integer.parseInt(Values[11]));
            map.put("rsrq", Integer.parseInt(Values[12]));
            if (Values[13].equals("--")) {
                map.put("tx_power", null);
            } else {
                map.put("tx_power", Integer.parseInt(Values[13]));
            }
            // In the LTE layout sinr is always parsed as a float, and a "--" there throws; cqi is
            // set to 0 because this layout carries no such field.
            map.put("sinr", Float.parseFloat(Values[14]));
            map.put("rrc", Values[15]);
            map.put("ip", Values[16]);
            map.put("cqi", 0);
        }
        // An optional 18th field is kept as text under "etc"; further fields are ignored.
        if (Values.length >= 18) {
            map.put("etc", Values[17]);
        }
        return map;
    }

    /**
     * This is for LG U+ build
     * @return the hash map which contains mobile with LGU+ relative informations.
     */
    public HashMap getLGUplusKnightInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        String mobileQualityInformation;
        try {
            mobileQualityInformation = getITelephonyExt().getMobileQualityInformation();
        } catch(Exception ex) {
            Log.d(TAG, "getMobileQualityInformation() - Exception occured : "+ex);
            return null;
        }

        // Same source report, read with a different layout: at least 23 fields, all stored as raw
        // strings without parsing, so no NumberFormatException can arise here.
        String[] Values = mobileQualityInformation.split(";");
        Log.d("getLGUplusKnightInfo", "length : " + Values.length);
        if (Values.length < 23) {
            return null;
        }
        map.put("IMSI", Values[0]);
        map.put("GUTI", Values[1]);
        map.put("IP", Values[2]);
        // Network Information
        map.put("Antenna Bar", Values[3]);
        map.put("NV Mode", Values[4]);
        map.put("Service State", Values[5]);
        map.put("LAC", Values[6]);
        map.put("TAC", Values[7]);
        map.put("Band", Values[8]);
        map.put("Bandwidth", Values[9]);
        map.put("PCI", Values[10]);
        map.put("TX", Values[11]);
        map.put("RSSI", Values[12]);
        map.put("RSRP", Values[13]);
        map.put("RSRQ", Values[14]);
        map.put("SINR", Values[15]);
        map.put("EARFCN downlink", Values[16]);
        map.put("EARFCN uplink", Values[17]);
        // Attaching Information
        map.put("EMM cause", Values[18]);
        map.put("EMM state", Values[19]);
        map.put("EMM connection state", Values[20]);
        map.put("Default Bearer count", Values[21]);
        map.put("Dedicated Bearer count", Values[22]);
        return map;
    }
    /*
     * @return the IMEI for gsm/cdma device
     */
    public String getImeiInCDMAGSMPhone() {
        String result = null;
        try {
            // Null on failure or when the service is absent.
            result = getSubscriberInfo().getImeiInCDMAGSMPhone();
        } catch (RemoteException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }

    public static int getDuosCurrentDataNetwork() {
       // Defaults to 0 when net.gprs.current.data is unset or not a number, and logs the value
       // read.
       int currentData = SystemProperties.getInt("net.gprs.current.data", 0);
       Log.d(TAG, "getDuosCurrentDataNetwork(), currentData = " + currentData);
       return currentData;

    }
}
