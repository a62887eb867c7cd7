/*
 * Stand-in for the subscriber info binder ("iphonesubinfo", "iphonesubinfo2") as the maker's
 * TelephonyManager calls it: the argument-less getters of older Android releases and the maker's own
 * members, which API 35's com.android.internal.telephony.IPhoneSubInfo lacks or changed. Services are
 * reached as local binders.
 */
package com.android.internal.telephony.sec;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lists the subscriber info calls; Stub registers its implementation so that asInterface returns
 * that same object from its binder.
 */
public interface IPhoneSubInfo extends IInterface {
    String getDeviceSvn() throws RemoteException;
    String getDeviceId() throws RemoteException;
    String getImeiInCDMAGSMPhone() throws RemoteException;
    String getIccSerialNumber() throws RemoteException;
    String getSubscriberId() throws RemoteException;
    String getSubscriberIdCdmaSlot2() throws RemoteException;
    String getSubscriberIdGSMSlot1() throws RemoteException;
    String getLine1Number() throws RemoteException;
    String getLine1NumberCdmaSlot2() throws RemoteException;
    String getLine1NumberGSMSlot1() throws RemoteException;
    void setMobileNumber(String number) throws RemoteException;
    String getLine1AlphaTag() throws RemoteException;
    String getMsisdn() throws RemoteException;
    String getVoiceMailNumber() throws RemoteException;
    String getCompleteVoiceMailNumber() throws RemoteException;
    String getVoiceMailAlphaTag() throws RemoteException;
    String getIsimImpi() throws RemoteException;
    String getIsimDomain() throws RemoteException;
    String[] getIsimImpu() throws RemoteException;
    String[] getIsimPcscf() throws RemoteException;
    String getIsimAid() throws RemoteException;
    boolean hasIsim() throws RemoteException;
    boolean isGbaSupported() throws RemoteException;
    byte[] getRand() throws RemoteException;
    String getBtid() throws RemoteException;
    String getKeyLifetime() throws RemoteException;
    String getSktImsiM() throws RemoteException;
    String getSktIrm() throws RemoteException;
    String[] getSponImsi() throws RemoteException;

    abstract class Stub extends Binder implements IPhoneSubInfo {
        public static final String DESCRIPTOR = "com.android.internal.telephony.sec.IPhoneSubInfo";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation the binder carries (services here are local), or null. */
        public static IPhoneSubInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Unlike an AIDL-generated Stub, which wraps a remote binder in a proxy, this gives
            // null for any binder that holds no local IPhoneSubInfo.
            return iin instanceof IPhoneSubInfo ? (IPhoneSubInfo) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
