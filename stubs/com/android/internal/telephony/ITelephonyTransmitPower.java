/*
 * Stand-in for the maker's transmit power member of the phone service (setTransmitPower), which
 * android-all's ITelephony lacks. Local binders only: asInterface answers the implementation a
 * binder carries, or null.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephonyTransmitPower extends IInterface {
    void setTransmitPower(int state) throws RemoteException;

    abstract class Stub extends Binder implements ITelephonyTransmitPower {
        private static final String DESCRIPTOR = ITelephonyTransmitPower.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITelephonyTransmitPower asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITelephonyTransmitPower ? (ITelephonyTransmitPower) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
