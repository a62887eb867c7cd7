package com.sec.android.app;

/* CSC RIL feature tags */
public class CscFeatureTagRIL {

    /** Indicates whether apn control is done by 1TPM or by Modem
       * True : Modem 
       * False : 1Tpm 
       */
    public static final String TAG_CSCFEATURE_RIL_APNCONTROL_BY_MODEM = "CscFeature_RIL_ApnControlByModem";

    /** Indicates whether to block unlocking with NCK code
       * True : If default network and corporate modes are enabled, do not show
       *        confirmation popup for unlocking. Instead, block it. User can
       *        not unlock with NCK code
       * False : If default network and corporate modes are enabled, show confirmation
       *        popup for unlocking. User can unlock with NCK code
       */
    public static final String TAG_CSCFEATURE_RIL_BLOCKUNLOCKWITHNCK = "CscFeature_RIL_BlockUnlockWithNCK";

    /** Indicates whether to block using in roaming state according to roaming protocol
       * True : If roaming states indicated by information from network and roaming list(any item) further,
       *        use roaming list instead of network value, show "registered HPLMN" popup and make mobile data disabled.
       * False : Not block using in roaming state
       */
    public static final String TAG_CSCFEATURE_RIL_BLOCK_USING_ROAMING_PROTOCOL = "CscFeature_RIL_BlockUsingRoamingProtocol";

    /** Indicates whether to use matching digit to get contact name between caller id and number in list
       * value : using how many digit to get contact name between caller id and number in list
       */
    public static final String TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT = "CscFeature_RIL_CallerIdMatchingDigit";

    /** Indicates about cell broadcast PCL
       *  True : supports PCL(Preferred Channel List) function
       *  False : does not suppport PCL function
       */
    public static final String TAG_CSCFEATURE_RIL_CELLBROADCAST_PCL = "CscFeature_RIL_CellBroadcastPCL";

    /** Indicates either using fake error cause during outgoing call
       *  disconnected.
       *  rec : supports to change fake error cause
       *  other value : does not suppport the feature
       */
    public static final String TAG_CSCFEATURE_RIL_CHANGE_ERR_CAUSE = "CscFeature_RIL_ChangeErrCause";

    /**
     * Like every tag here, this is a compile-time constant, so its text is copied into each class
     * that refers to it. After changing the text, recompile those classes or they keep the old
     * key. Keep the trailing "4", since it is part of the key text.
     */
    public static final String TAG_CSCFEATURE_RIL_CHECKNETLOCKMCCONLY4 = "CscFeature_RIL_CheckNetLockMccOnly4";

    /**
     * Every key in this class starts with "CscFeature_RIL_" except
     * TAG_CSCFEATURE_RIL_INCLUDE_APN_4_SW_UPDATE. Dropping or altering the prefix here would name
     * a different entry.
     */
    public static final String TAG_CSCFEATURE_RIL_CONFIG_APN_SERVERINFO = "CscFeature_RIL_ConfigApnServerInfo";

    /** Limits the number of the APNs to handle the Tether data connection  */
    public static final String TAG_CSCFEATURE_RIL_CONFIG_MULTIPLE_APN4TETHERING = "CscFeature_RIL_ConfigMultipleApn4Tethering";

    /**
     * "NRP2G" appears unchanged in both the constant name and the key. Keep the key letters
     * exactly as written, because the string itself is the identifier.
     */
    public static final String TAG_CSCFEATURE_RIL_CONTROL_FAKE_ROAMING_NRP2G = "CscFeature_RIL_ControlFakeRoamingNRP2G";

    /** Indicates whether convert GSM alphabet extended charater or not
       *  True : To make up when Turkish language has no ';' and '~' char on GSM7bit alphabet
       *  False : Doesn't convert ';' or '~' char
       */
    public static final String TAG_CSCFEATURE_RIL_CONVERT_GSM_EXTENDED_CHAR_TURKISH = "CscFeature_RIL_ConvertGsmExtendedCharTurkish";


    /** Indicates exception code list to use Non-GSM character on header
       */
    public static final String TAG_CSCFEATURE_RIL_CONVERT_NONGSM_CHAR_HUNGARIAN = "CscFeature_RIL_ConvertNonGsmCharHungarian";

    /** Forcefully disables data connection until LTE is registered which connects DATA once LTE is registered and
       *  deactivates the data during non LTE registrations. Default APN shall be marked for use by LTE
       */
    public static final String TAG_CSCFEATURE_RIL_DEFAULT_APN_FOR_LTE = "CscFeature_RIL_DefaultApn4LTE";

    /** Set default data state as false during initial boot */
    public static final String TAG_CSCFEATURE_RIL_DEFAULT_DATA_STATE_FALSE = "CscFeature_RIL_DefaultDataStateFalse";

    /** Enables LTE upon due to the network type selection of the home network and default LTE APN */
    public static final String TAG_CSCFEATURE_RIL_DEFLTE_STATUS = "CscFeature_RIL_DefLteStatus";

    /** Set default data roaming state */
    public static final String TAG_CSCFEATURE_RIL_DEF_ROAMING_DATA_STATE = "CscFeature_RIL_DefRoamingDataState";

    /** Indicates whether to disable and hide 'Network lock' and 'Corporate lock' in Sec Setting UI
       * True : If all network locks are disabled, do not display them in Sec setting UI
       * False : Display Network locks in Sec setting UI
       */
    public static final String TAG_CSCFEATURE_RIL_DISABLENETWORKLOCK4 = "CscFeature_RIL_DisableNetworkLock4";

    /** Indicates whether to disable Auto SIM Profile option
       *    E.g: When CDMA PUK is blocked, CDMA SIM profile is selected,
       *    after entering Exit from SIM Profile Select dialog,
       *    Auto SIM Profile option will not be shown by default.
       */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_AUTO_SIM_PROFILE = "CscFeature_RIL_DisableAutoSimProfile";

    /** Do not include data recovery of 1tpm as it's handled by modem */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_DATA_RECOVERY = "CscFeature_RIL_DisableDataRecovery";

    /** Indicates whether voice mail number can be editted
       * True : voice mail number cannot be editted
       * False : voice mail number can be editted
       */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_EDITING_VM_NUMBER = "CscFeature_RIL_DisableEditingVMNumber";

    /** Removes edit default Access Point Name */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_EDIT_DEFAULT_APN = "CscFeature_RIL_DisableEditDefaultAPN";

    /** Do not include changing fast dorm mode state on tthethering enabled to avoid packet call aborted. */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_FAST_DORMANCY_ON_TETHERING= "CscFeature_RIL_DisableFastDormancyOnTethering";

    /** There shall not be any PDP activation retry procedure applied to android framework
       *    when PDP_FAIL unsolicited event is reported to Android.
       *    framework. because it will be applied by the vendor modem on its own.
       */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_PDPRETRY_MECHANISM4 = "CscFeature_RIL_PDPRetryMechanism4";

    /** Disables the SIM profile selection prompt popup upon insertion of dual SIMs */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_SIMPROFILE_SELECTION = "CscFeature_RIL_DisablePromptPopup4SIMProfileSelection";

    /** Indicates whether to display DC icon in status bar if DC state is in RRC_CONNECTED
       *  True : Display DC icon if DC state is in RRC_CONNECTED
       *  False : Does not display DC icon in status bar
       */
    public static final String TAG_CSCFEATURE_RIL_DISPLAY_DC_ICON = "CscFeature_RIL_DisplayDcIcon";

    public static final String TAG_CSCFEATURE_RIL_DISPLAY_NETTYPE_WITH_PLMNINFO = "CscFeature_RIL_DisplayNetTypeWithPlmnInfo";

    /** Indicates whether to display message as partial long message after receiving SMS-SUBMIT.
       *  True : display message as partial long message
       *  False : does not display message as partial long message
       */
    public static final String TAG_CSCFEATURE_RIL_DISPLAY_POLICY_PARTIAL_LONG_SMS = "CscFeature_RIL_DisplayPolicyPartialLongSms";

    /** Indicates whether to display RAT information in manual network search list
       *  True : to display RAT information in manual network search list
       *      (e.g. in case of UMTS only,  "UMTS only" is shown)
       *  False : does not display RAT information in manual network search list
       */
    public static final String TAG_CSCFEATURE_RIL_DISPLAY_RATINFO_MANUALSEARCH = "CscFeature_RIL_DisplayRatInfoInManualNetSearchList";

    /** Indicates whether to display SPN only in case of same plmn also.
       *  True : SPN is updated by TAG 'last selected operator'
       *  False : Does not display SPN only in case of same plmn
       */
    public static final String TAG_CSCFEATURE_RIL_DISPLAY_SPN_ONLY_IN_CASE_SAME_PLMN = "CscFeature_RIL_DisplaySpnOnlyInCaseSamePlmn";

    /** Indicates whether to display STK and USSD Responses via separate dialogs
       *  True : Displays STK and USSD Responses through separate dialogs
       *  False : Does not display STK and USSD Responses through separate dialogs
       */
    public static final String TAG_CSCFEATURE_RIL_DISPLAY_STK_USSD_DIALOG = "CscFeature_RIL_DisplayStkUssdDialog";

    /** Indicates to change exeption during dual sim switching.
    */
    public static final String TAG_CSCFEATURE_RIL_DUALIMSI_HPLMN_EXCEPTION = "CscFeature_RIL_DualIMSI_HPLMNException";

    /** Indicates whether to update CSC feature dynamically
       *  True : Update CSC feature dynamically
       *  False : Does not update CSC feature dynamically
       */
    public static final String TAG_CSCFEATURE_RIL_DYNAMICCSCFEATURE = "CscFeature_RIL_DynamicCSCFeature";


    public static final String TAG_CSCFEATURE_RIL_EMPTY_MSG_COPY_TO_SIM = "CscFeature_RIL_EmptyMsgCopyToSim";

        /**
         * The "2" belongs to the key text, so keep it as written. Changing the string names a
         * different entry, while renaming the constant leaves the key unchanged.
         */
        public static final String TAG_CSCFEATURE_RIL_ENABLE2DIGITCALL = "CscFeature_RIL_Enable2DigitCall";
    /**
     * This key text is also held by TAG_CSCFEATURE_RIL_ENABLE_CALLBLOCK_FOR_TDF, so both constants
     * name one setting. Change the two strings together, or code using one constant and code using
     * the other will read different entries. Because both are equal compile-time constant strings,
     * they are the same interned String instance.
     */
    public static final String TAG_CSCFEATURE_RIL_ENABLECALLBLOCK4TDF = "CscFeature_RIL_EnableCallBlock4TDF";

    public static final String TAG_CSCFEATURE_RIL_ENABLE_BIP = "CscFeature_RIL_EnableBIP";

    /**
     * The key text contains "ConnectTo" while the constant name does not. The key, not the Java
     * name, is what has to match the configuration entry.
     */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_CALLBARRING_TO_USSD = "CscFeature_RIL_EnableCallBarringConnectToUssd";

    /** Same tag value as TAG_CSCFEATURE_RIL_ENABLECALLBLOCK4TDF */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_CALLBLOCK_FOR_TDF = "CscFeature_RIL_EnableCallBlock4TDF";

    /** this feature for DTM feature enabling/disabling    */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_DTM = "CscFeature_RIL_EnableDTM";

    /** * Indicates whether to enable launching of Browser by instantly after receiving the Wap push sms until
       *  receiving stk setup call.
       *  False : disable feature
       *  True : enable feature
       */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_LAUNCHBROWSER = "CscFeature_RIL_EnableLaunchBrowser";

    /** the feature is revision of stk CallControl
    */

    public static final String TAG_CSCFEATURE_RIL_ENABLE_NOTIPOPUP_WHEN_STK_CALLCONTROL = "CscFeature_RIL_EnableNotiPopupWhenStkCallControl";

    /** Enables ONS and Short Net names to be displayed
       */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_ONS_DISPLAY = "CscFeature_RIL_EnableOnsDisplay";

    /** Indicates whether to use roaming icon for domestic roaming
       *  True : use roaming icon for national roaming
       *  False : does not use roaming icon for national roaming
       */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_ROAMINGICON_4NATIONALROAMING = "CscFeature_RIL_EnableRoamingIcon4NationalRoaming";


      /** Indicates whether to enable "TOTAL CALL TIME" message when get event EVENT_END_CALL_RESULT from RIL
              *  True : enable
              *  False : disable
              */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_TOTALCALLTIME = "CscFeature_RIL_EnableTotalCallTime";

    /** Enable to receive ProductionVoice event from RIL */
    public static final String TAG_CSCFEATURE_RIL_ENABLE_VOICE_PRIORITY = "CscFeature_RIL_EnableVoicePriority";

    /** Extend the timeout when sending the apdu to USIM.
    */
    public static final String TAG_CSCFEATURE_RIL_EXTEND_TRANSMIT_CHANNEL_TIMEOUT= "CscFeature_RIL_ExtendTransmitChannelTimeout";

    /** Fake roaming function */
    public static final String TAG_CSCFEATURE_RIL_FAKE_ROAMING_OPTION4 = "CscFeature_RIL_FakeRoamingOption4";

    /** Defines if the Main Menu should be disabled or not.
       */
    public static final String TAG_CSCFEATURE_RIL_FIXED_STK_MENU = "CscFeature_RIL_FixedStkMenu";

    /** Indicates whether setup data connection for IMS(AOSP PATCH)
       * True : Do not connect IMS Request Data Connection, if DS is false
       * False : Skip the result checking, connect IMS Data Connection
       */
    public static final String TAG_CSCFEATURE_RIL_FORCE_CONNECT_IMS = "CscFeature_RIL_ForceConnectIMS";

    /** Indicates whether setup data connection for MMS(AOSP PATCH)
       * True : Do not create MMS Request Data Connection, if DS is false
       * False : Skip the result checking, create MMS Data Connection
       */
    public static final String TAG_CSCFEATURE_RIL_FORCE_CONNECT_MMS = "CscFeature_RIL_ForceConnectMMS";

    /** Forcefully disables PDP context after the Airplane Mode ON. This ensures that the PDP context is deactivated
       *  before power off which brings down the device if required to store data during deactivation of the PDP
       */
    public static final String TAG_CSCFEATURE_RIL_FORCE_DEACTIVATE_PDP_ON_PHONE_OFF = "CscFeature_RIL_ForceDeactivatePDPOnPhoneOff";

    /** Skip the NITZ information with the invalid timezone offset (value > 86400)*/
    public static final String TAG_CSCFEATURE_RIL_HANDLE_INVALID_TIMEZONE_OFFSET = "CscFeature_RIL_HandleInvalidTimezonOffset";

    /** Indicates whether to hide switch and settings of tethering APN in native settings UI
       * True : tethering APN didn't show and so cannot edit it.(predefined value is used).
       * False : Show and edit tethering APN.
       */
    public static final String TAG_CSCFEATURE_RIL_HIDE_TETHERING_APN = "CscFeature_RIL_HideTetheringAPN";

    /** Use this feature to ignore the network name in NITZ information sent by network. */
    public static final String TAG_CSCFEATURE_RIL_IGNORE_NITZ_NETWORK_NAME = "CscFeature_RIL_IgnoreNitzNetworkName";

    /** Indicates whether to disable and IGNORE Useless CallForward Request Facility
       */
    public static final String TAG_CSCFEATURE_RIL_IGNORE_USELESS_CF_FACILITY = "CscFeature_RIL_IgnoreUselessCallForwardFacility";

    /** Ignores NITZ from network if the NITZ time and minute is '45' when the mobile data is off(DSDS)
    */
    public static final String TAG_CSCFEATURE_RIL_IGNORE_WRONG_NITZ_INFORMATION = "CscFeature_RIL_IgnoreWrongNITZInformation";

    public static final String TAG_CSCFEATURE_RIL_IMEI_TRACKER = "CscFeature_RIL_ImeiTracker";


    /** Includes 'Include APN' option in the software update menu to update carrier APNs from OTA */
    public static final String TAG_CSCFEATURE_RIL_INCLUDE_APN_4_SW_UPDATE = "CscFeature_Setting_IncludeApn4SwUpdate";

    /** Increase data stall recovery time-out for 2g*/
    public static final String TAG_CSCFEATURE_RIL_INCREASE_DATA_RECOVERY_TIME_FOR_2G = "CscFeature_RIL_IncreaseDataRecoveryTimeFor2G";

    /**
       * various providers are do their own encoding on hidden files in their CSCs and share it
       * A single db file is able to store id path details with all the content,
       * Below feature handles the same and uses corresponding id path with the encoded text
       */
    public static final String TAG_CSCFEATURE_RIL_KT_SMS_DB_SCHEMA = "CscFeature_RIL_KtSmsDbSchema";

    /**
     * This follows the same naming pattern as the KtSmsDbSchema and SkSmsDbSchema keys in this
     * class, but it is a separate entry. Setting one of the three keys never sets the others.
     */
    public static final String TAG_CSCFEATURE_RIL_LGT_SMS_DB_SCHEMA = "CscFeature_RIL_LgtSmsDbSchema";

    /** Indicates whether to set LMS Re-assemble time-outs.
       */
    public static final String TAG_CSCFEATURE_RIL_LMS_REASSEMBLE_TIMEOUTS_CTC = "CscFeature_RIL_LmsReassembleTimeoutsCtc";

    /** Retrieves the ICC ID file from the SIM and marks it as a property which is available during the operator lock screen */
    public static final String TAG_CSCFEATURE_RIL_LOAD_ICCID_ON_LOCK = "CscFeature_RIL_LoadIccIdOnLock";

    /** Indicates whether to use national roaming icon
       *  True : use national roaming
       *  False : does not use national roaming
       */
    public static final String TAG_CSCFEATURE_RIL_NATIONAL_ROAMING_OPTION = "CscFeature_RIL_NationalRoamingOption";

    /** Indicates whether to disable display for not supported CMD from sim Toolkit */
    public static final String TAG_CSCFEATURE_RIL_NOT_SUPPORTED_SIMTOOLKIT_CMD = "CscFeature_RIL_DisableSimToolKitCmds";

    /** Indicates whether to use manual network selection instead of HPLMN when there is plmn which has a 2 digitis mnc(array for subscription id)
       */
    public static final String TAG_CSCFEATURE_RIL_OVERRIDEPLMN = "CscFeature_RIL_OverridePlmn";

    /** Indicates whether to permit automatic search only when power on
       *  True : never do the automatic search except Power on network search
       *  False : always do the automatic search
       */
    public static final String TAG_CSCFEATURE_RIL_PERMANENT_AUTOMATIC_SEARCH = "CscFeature_RIL_PermanentAutomaticSearch";

    /** Indicates about PLMN faking or Blocking feature
       *  Update a new PLMN directly instead of previous PLMN when it should be faking or blocking
       *  isRoaming returns true even though SPN uses HPLMN when the SPN should display the name of faking PLMN
       */
    public static final String TAG_CSCFEATURE_RIL_PLMN_FAKING_4MVNO = "CscFeature_RIL_PLMNFaking4Mvno";

    /** Indicates whether to enable PLUS code for OTASP(Over The Air Service
       *  Provision) procedure.
       *  True : enable PLUS code in CDMA activation procedure
       *  False : disable
       */
    public static final String TAG_CSCFEATURE_RIL_PLUS_CODE_CTC = "CscFeature_RIL_PlusCodeCtc";

    /** Indicating whether to remove duplicated network during Manual search.
       *  True : Network list which has the same information except for operator numeric are allowed
       *  False : Network list which has the same information except for operator numeric are not allowed
       */
    public static final String TAG_CSCFEATURE_RIL_REMOVE_DUPLICATED_NET_DURING_MANUAL_SEARCH = "CscFeature_RIL_RemoveDuplicatedNetDuringManualSearch";

    /** Indicates whether to display toast messages for SIM REFRESH events.
       *  True : display message
       *  False : remove display message.
       *  This is a merged feature for providers who request to remove toast message during SIM REFRESH Event.
       */
    public static final String TAG_CSCFEATURE_RIL_REMOVE_TOAST_FOR_SIMREFRESH = "CscFeature_RIL_RemoveToastDuringStkRefresh";

    /** Indicates whether to display toast messages for BIP open event.
       *  True : display message
       *  False : remove display message.
       *  This is a merged feature for providers who request to remove toast message during BIP open Event.
       */
    public static final String TAG_CSCFEATURE_RIL_REMOVE_TOAST_FOR_BIP_OPENCHANNEL = "CscFeature_RIL_RemoveToastDuringBipOperation";

    /** Uses the string resource named Emergency Calls Only for any SIPC BoardSet */
    public static final String TAG_CSCFEATURE_RIL_REPLACELABELASECCONLY = "CscFeature_RIL_ReplaceLabelAsEccOnly";

    /** Indicates whether to replace IMEI salescode as specific value
       *  True : replace IMEI salescode as by property
       *  False : replace IMEI salescode as original IMEI value
       *  Use when customer wants to hide original IMEI sales code.
       */
    public static final String TAG_CSCFEATURE_RIL_REPLACE_IMEI_SALESCODE_AS = "CscFeature_RIL_ReplaceImeiSalesCodeAs";

    /** indicating retry timer of stk network reject*/
    public static final String TAG_CSCFEATURE_RIL_RETRY_TIMER_AS = "CscFeature_RIL_RetryTimerAs";

    /** Indicates whether to enable # symbol at the end of dialing number
       *  True : enble function to send # symbol at the end of dialing number
       *  False : disable
       */
    public static final String TAG_CSCFEATURE_RIL_SEND_POUND_SIGN_DIAL = "CscFeature_RIL_SendPoundSignDial";

    /** Indicates whether to set SMS sending network mode after receiving sms
       *  True : set the network mode to OOS after receiving sms
       *  False : does not set the network mode after receiving SMS
       */
    public static final String TAG_CSCFEATURE_RIL_SETSMSBEARER = "CscFeature_RIL_SetSmsBearer";

    public static final String TAG_CSCFEATURE_RIL_SET_ECCLIST_WHEN_PIN_ENABLED = "CscFeature_RIL_SetECCListWhenPinEnabled";

    /** Indicates whether to show RAT in network list.
       *  True : show RAT
       *  False : hide RAT
       */
    public static final String TAG_CSCFEATURE_RIL_SHOW_RAT_IN_NETWORK_LIST = "CscFeature_RIL_ShowRatInNetworkList";


    /**
       * various providers are do their own encoding on hidden files in their CSCs and share it
       * A single db file is able to store path details with all the content,
       * The Below feature handles the same and uses corresponding path and db string to pick the details
       * User shall now able to hide the messages that are created using this app
       */
    public static final String TAG_CSCFEATURE_RIL_SK_SMS_DB_SCHEMA = "CscFeature_RIL_SkSmsDbSchema";

    public static final String TAG_CSCFEATURE_RIL_SMS_SENDFAIL_SPECIAL_AREA_CTC = "CscFeature_RIL_SmsSendFailSpecialAreaCtc";

    /** Indicates count for proactive commands display time */
    public static final String TAG_CSCFEATURE_RIL_STK_UI_TIMEOUT = "CscFeature_RIL_StkCmdTimeOut";

    /** Indicates whether to use '#' char in separating USSD
       *  True : USSD code can include '#' char and can use "Send" button instead of pressing call key ('#XXX#')
       *  False : can't use '#' char and should always use call key to send USSD
       */
    public static final String TAG_CSCFEATURE_RIL_SUPPORTUSSDWITHSHARPCHAR = "CscFeature_RIL_SupportUssdWithSharpChar";

    /** Indicates whether to support CPHS or not
       *  True : support
       *  False : not support
       */
    public static final String TAG_CSCFEATURE_RIL_SUPPORT_ORANGE_CPHS = "CscFeature_RIL_SupportOrangeCPHS";

    /** Indicates whether to add connection mode(i) to USSD Resp.
       *  True : add("i", CDATA) but CDATA isn't actual string
       *  False : doesn't add
       */
    public static final String TAG_CSCFEATURE_RIL_USSD_CONNECT_TO_CALL = "CscFeature_RIL_UssdConnectToCall";

    /** This feature related to Voice number on 'Call settings' and 'Phone' *
       *  True : voicenumber include VT call and voice call for each SIM slot
       *  False : query and store only one voicenumber for one phone(to both of voice and VT call)
       */
    public static final String TAG_CSCFEATURE_RIL_VOICENUMBER_INIT_BY = "CscFeature_RIL_VoiceNumberInitBy";

    /** Indicates whether to enable parsing of the SIM's MT wap push
       *  True : enable parsing of MT wap push
       *  False : does not parsing
       */
    public static final String TAG_CSCFEATURE_RIL_WAP_PUSH_CTC = "CscFeature_RIL_WapPushCtc";

    /**
     * Lookups go by the string value. The key ends in "MyPhonebook" while the constant name ends
     * in "MYPHONEHBOOK", so search for both spellings separately when tracing uses.
     */
    public static final String TAG_CSCFEATURE_RIL_WAP_PUSH_DS_NOTIFICATION_MYPHONEHBOOK = "CscFeature_RIL_WapPushDsNotificationMyPhonebook";

    /** Removes the format_4 checksum check for the wap push initially */
    public static final String TAG_CSCFEATURE_RIL_WAP_PUSH_FORMAT_4 = "CscFeature_RIL_WapPushFormat4";

    /** Indicate whether supports SmartCardDevice API or not
        *  True : Enable
        *  False : Disable
        */
    public static final String TAG_CSCFEARTURE_RIL_ENABLE_SMARTCARDAPI = "CscFeature_RIL_EnableSmartCardAPI";
}
