/*
 * Stand-in for the maker's IrDA (IR blaster) binder interface, which its phones generate from AIDL.
 * It holds the two calls IrdaService implements; the Stub is the local binder a service extends.
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIrdaService extends IInterface {
    void write_irsend(String data) throws RemoteException;

    String read_irsend() throws RemoteException;

    abstract class Stub extends Binder implements IIrdaService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
