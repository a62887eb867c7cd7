/*
 * Stand-in for the maker's SContext service binder interface. Local binders only: asInterface
 * answers the interface a binder carries.
 */
package android.hardware.scontext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the SContext service; unlike an AIDL-generated Stub, this one has no proxy
 * or onTransact, so a binder from another process gives null from asInterface.
 */
public interface ISContextService extends IInterface {
    void registerCallback(IBinder token, SContext scontext) throws RemoteException;

    boolean unregisterCallback(IBinder token, int type) throws RemoteException;

    boolean changeParameters(IBinder token, SContext scontext) throws RemoteException;

    void initializeSContextService(IBinder token, int service) throws RemoteException;

    boolean isAvailableService(int service) throws RemoteException;

    boolean setReferenceData(int dataType, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ISContextService {
        private static final String DESCRIPTOR = "android.hardware.scontext.ISContextService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISContextService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISContextService ? (ISContextService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
