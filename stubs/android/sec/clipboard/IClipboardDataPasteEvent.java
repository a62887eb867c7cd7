/*
 * Stand-in for the maker's paste callback interface (android.sec.clipboard.IClipboardDataPasteEvent,
 * an AIDL interface): the clipboard hands the clip picked in its panel to onClipboardDataPaste.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

/**
 * Paste callback binder; unlike an AIDL-generated Stub, this one has no proxy or onTransact, so
 * asInterface gives null for a binder from another process.
 */
public interface IClipboardDataPasteEvent extends IInterface {

    void onClipboardDataPaste(ClipboardData data) throws RemoteException;

    public static abstract class Stub extends Binder implements IClipboardDataPasteEvent {
        private static final String DESCRIPTOR = "android.sec.clipboard.IClipboardDataPasteEvent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClipboardDataPasteEvent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IClipboardDataPasteEvent ? (IClipboardDataPasteEvent) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
