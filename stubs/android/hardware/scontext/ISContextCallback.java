/*
 * Stand-in for the maker's SContext callback binder interface, by which the SContext service hands
 * events to a client. Local binders only: asInterface answers the interface a binder carries.
 */
package android.hardware.scontext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISContextCallback extends IInterface {
    void scontextCallback(SContextEvent event) throws RemoteException;

    String getListenerInfo() throws RemoteException;

    abstract class Stub extends Binder implements ISContextCallback {
        private static final String DESCRIPTOR = "android.hardware.scontext.ISContextCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISContextCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISContextCallback ? (ISContextCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
