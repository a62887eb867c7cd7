/*
 * Stand-in for the maker's flip cover member of the input manager service
 * (setFlipCoverTouchEnabled), which android-all's IInputManager lacks. Local binders only:
 * asInterface answers the implementation a binder carries, or null.
 */
package android.hardware.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInputManagerFlipCover extends IInterface {
    void setFlipCoverTouchEnabled(boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements IInputManagerFlipCover {
        private static final String DESCRIPTOR = IInputManagerFlipCover.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInputManagerFlipCover asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IInputManagerFlipCover ? (IInputManagerFlipCover) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
