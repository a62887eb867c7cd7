/*
 * Stand-in for the phone service binder ("phone", "phone2") as the maker's TelephonyManager calls
 * it: the members and signatures of older Android releases and the maker's own, which API 35's
 * com.android.internal.telephony.ITelephony lacks or changed. Services are reached as local binders.
 */
package com.android.internal.telephony.sec;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.CellInfo;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * Lists the phone service calls; Stub attaches itself under DESCRIPTOR, so a binder made from it
 * leads back to the same object through asInterface.
 */
public interface ITelephony extends IInterface {
    int getActivePhoneType() throws RemoteException;
    int getActivePhoneTypeForIMS() throws RemoteException;
    Bundle getCellLocation() throws RemoteException;
    void enableLocationUpdates() throws RemoteException;
    void disableLocationUpdates() throws RemoteException;
    List<NeighboringCellInfo> getNeighboringCellInfo() throws RemoteException;
    int getNetworkType() throws RemoteException;
    boolean hasIccCard() throws RemoteException;
    boolean isIccCardReady() throws RemoteException;
    int getLteOnCdmaMode() throws RemoteException;
    int getVoiceMessageCount() throws RemoteException;
    int getCallState() throws RemoteException;
    int getDataActivity() throws RemoteException;
    int getDataState() throws RemoteException;
    int getCdmaEriIconIndex() throws RemoteException;
    int getCdmaEriIconMode() throws RemoteException;
    String getCdmaEriText() throws RemoteException;
    void requestIsimAuthentication(String data) throws RemoteException;
    void requestAuthForMediaShare(String data) throws RemoteException;
    List<CellInfo> getAllCellInfo() throws RemoteException;
    boolean getDataRoamingEnabled() throws RemoteException;
    void setDataRoamingEnabled(boolean enable) throws RemoteException;
    int getServiceState() throws RemoteException;
    int getDataServiceState() throws RemoteException;
    void sendSSUsingCommonIMS(String ussdRequest, Message msg) throws RemoteException;
    String calculateAkaResponse(byte[] rand, byte[] autn) throws RemoteException;
    void setGbaBootstrappingParams(byte[] rand, String btid, String keyLifetime) throws RemoteException;
    Bundle calculateGbaBootstrappingResponse(byte[] rand, byte[] autn) throws RemoteException;
    byte[] calculateNafExternalKey(byte[] nafId) throws RemoteException;
    String transmitIccAPDU(int cla, int command, int channel, int p1, int p2, String data) throws RemoteException;
    int getFeliCaUimLockStatus(int efNum) throws RemoteException;
    void setTransmitPower(int backoffState) throws RemoteException;

    abstract class Stub extends Binder implements ITelephony {
        public static final String DESCRIPTOR = "com.android.internal.telephony.sec.ITelephony";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation the binder carries (services here are local), or null. */
        public static ITelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // An AIDL-generated Stub would wrap a remote binder in a proxy; this stub instead
            // gives null when the binder holds no local ITelephony.
            return iin instanceof ITelephony ? (ITelephony) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
