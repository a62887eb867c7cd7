/*
 * Stand-in for the maker's telephony extension binder ("phoneext"): OEM requests to the radio and
 * the radio's quality report. Services are reached as local binders.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephonyExt extends IInterface {
    String getMobileQualityInformation() throws RemoteException;

    void sendRequestToRIL(byte[] request, byte[] response, int what) throws RemoteException;

    abstract class Stub extends Binder implements ITelephonyExt {
        public static final String DESCRIPTOR = "com.android.internal.telephony.ITelephonyExt";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation the binder carries (services here are local), or null. */
        public static ITelephonyExt asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITelephonyExt ? (ITelephonyExt) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
