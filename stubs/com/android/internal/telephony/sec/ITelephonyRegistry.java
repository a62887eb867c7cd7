/*
 * Stand-in for the telephony registry binders ("telephony.registry", "telephony.registry2") as
 * the maker's TelephonyManager calls them: the listen() signature of older Android releases, which
 * API 35's com.android.internal.telephony.ITelephonyRegistry changed. Services are reached as local
 * binders.
 */
package com.android.internal.telephony.sec;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.internal.telephony.IPhoneStateListener;

public interface ITelephonyRegistry extends IInterface {
    void listen(String pkgForDebug, IPhoneStateListener callback, int events, boolean notifyNow) throws RemoteException;

    abstract class Stub extends Binder implements ITelephonyRegistry {
        public static final String DESCRIPTOR = "com.android.internal.telephony.sec.ITelephonyRegistry";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation the binder carries (services here are local), or null. */
        public static ITelephonyRegistry asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITelephonyRegistry ? (ITelephonyRegistry) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
