/*
 * Declares a Binder remote-call contract of 35 methods and carries both ends of it: the abstract
 * Stub turns incoming transactions into calls on a local implementation, and the private Proxy
 * turns calls into transactions on a remote IBinder. A client passes an IBinder to
 * Stub.asInterface, which returns the service object itself when it was attached in the same
 * process and a new Proxy otherwise. For each call the Proxy writes the interface token and then
 * the arguments into a Parcel, sends it under the method's code, and reads an exception header and
 * then one int from the reply. onTransact checks the token, reads the arguments in the same order,
 * calls the implementation, and writes the header and the int. Booleans travel as ints, 1 for true
 * and 0 for false, and on the receiving side any nonzero int counts as true.
 */
package android.os;

/**
 * Implementations subclass Stub and supply all 35 methods, while callers in another process reach
 * them through the Proxy that Stub.asInterface builds. Every method declares RemoteException
 * because a Proxy call can fail in the transport, or can rethrow what readException finds in the
 * reply.
 */
public interface ITvoutService extends IInterface
{
    /**
     * Sent as code 28 with only the interface token; the implementation's int is written and read
     * back as is, with no mapping.
     */
    public int IsExternalSupport3D()
        throws RemoteException;

    /**
     * Code 29: the mode goes over as one int and the int result comes back unchanged, so unlike
     * most setters here the caller gets an int rather than a 1-or-0 boolean.
     */
    public int SetExternal3DMode(int mode)
        throws RemoteException;

    /**
     * Code 24, no arguments beyond the token; the int result passes through raw.
     */
    public int TvoutGetAudioChannel()
        throws RemoteException;

    /**
     * Code 3; onTransact writes the boolean as 1 or 0 and the Proxy turns any nonzero int back
     * into true.
     */
    public boolean TvoutGetCableStatus()
        throws RemoteException;

    /**
     * Code 17, no arguments, with the same 1-or-0 boolean reply as the other boolean getters.
     */
    public boolean TvoutGetEVFStatus()
        throws RemoteException;

    /**
     * Code 6, no arguments; the int reply is returned untouched, the same wire shape as the video
     * mode and rotation getters.
     */
    public int TvoutGetResolution()
        throws RemoteException;

    /**
     * Code 35, the highest code in use; no arguments and a raw int reply.
     */
    public int TvoutGetSmartDockSurfaceStatus()
        throws RemoteException;

    /**
     * Code 1, the lowest code in use; no arguments and a 1-or-0 boolean reply.
     */
    public boolean TvoutGetStatus()
        throws RemoteException;

    /**
     * Code 8, no arguments, boolean reply.
     */
    public boolean TvoutGetSubtitleStatus()
        throws RemoteException;

    /**
     * Code 11, no arguments, boolean reply.
     */
    public boolean TvoutGetSuspendStatus()
        throws RemoteException;

    /**
     * Code 31, no arguments, raw int reply.
     */
    public int TvoutGetVideoMode()
        throws RemoteException;

    /**
     * Code 20, no arguments, raw int reply.
     */
    public int TvoutGetVideoRotation()
        throws RemoteException;

    /**
     * Code 10: the Parcel carries the string first and then fontSize, and onTransact reads them in
     * that order. A null subtitle crosses the wire as null through Parcel's string encoding.
     */
    public boolean TvoutPostSubtitle(String subtitle, int fontSize)
        throws RemoteException;

    /**
     * Code 13: a single string argument and a boolean reply.
     */
    public boolean TvoutPostSuspend(String suspend)
        throws RemoteException;

    /**
     * Code 14: the same string-then-int layout as TvoutPostSubtitle, so on the wire only the code
     * tells the two calls apart.
     */
    public boolean TvoutPostSuspendWithFontSize(String suspend, int fontSize)
        throws RemoteException;

    /**
     * Code 15: the boolean argument is sent as 1 or 0, but the result is an int passed through
     * raw, not a boolean.
     */
    public int TvoutRegisterEVF(boolean status)
        throws RemoteException;

    /**
     * Code 4: a boolean argument sent as 1 or 0 and a boolean reply.
     */
    public boolean TvoutSetCableStatus(boolean status)
        throws RemoteException;

    /**
     * Code 19, no arguments beyond the token, boolean reply.
     */
    public boolean TvoutSetDefaultString()
        throws RemoteException;

    /**
     * Code 16: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetEVFStatus(boolean status)
        throws RemoteException;

    /**
     * Code 33: one int argument, boolean reply.
     */
    public boolean TvoutSetExternalUITransform(int transform)
        throws RemoteException;

    /**
     * Code 25: the enable flag goes over as 1 or 0, boolean reply.
     */
    public boolean TvoutSetForceMirrorMode(boolean enable)
        throws RemoteException;

    /**
     * Code 22: one int argument, boolean reply.
     */
    public boolean TvoutSetFrontCameraRotation(int rotation)
        throws RemoteException;

    /**
     * Code 34: a string followed by an int, read back by onTransact in that same order, with a
     * boolean reply.
     */
    public boolean TvoutSetGpuLock(String fileName, int value)
        throws RemoteException;

    /**
     * Code 32: one int argument, boolean reply.
     */
    public boolean TvoutSetOrientation(int orientation)
        throws RemoteException;

    /**
     * Code 7: one int argument, boolean reply.
     */
    public boolean TvoutSetOutputMode(int outputMode)
        throws RemoteException;

    /**
     * Code 18: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetPause(boolean status)
        throws RemoteException;

    /**
     * Code 23: one int argument, boolean reply.
     */
    public boolean TvoutSetRearCameraRotation(int rotation)
        throws RemoteException;

    /**
     * Code 5: one int argument, boolean reply.
     */
    public boolean TvoutSetResolution(int resolution)
        throws RemoteException;

    /**
     * Code 2: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetStatus(boolean status)
        throws RemoteException;

    /**
     * Code 9: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetSubtitleStatus(boolean status)
        throws RemoteException;

    /**
     * Code 12: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetSuspendStatus(boolean status)
        throws RemoteException;

    /**
     * Code 30: one int argument, boolean reply.
     */
    public boolean TvoutSetVideoMode(int mode)
        throws RemoteException;

    /**
     * Code 21: one int argument, boolean reply.
     */
    public boolean TvoutSetVideoRotation(int rotation)
        throws RemoteException;

    /**
     * Code 27: a boolean argument and a boolean reply.
     */
    public boolean TvoutSetWFDStatus(boolean status)
        throws RemoteException;

    /**
     * Code 26: a boolean argument and a boolean reply.
     */
    public boolean TvoutVideoPlayingStatus(boolean status)
        throws RemoteException;

    /**
     * Abstract because it leaves all 35 interface methods to a subclass; it supplies only the
     * Binder side: registering the descriptor, turning an IBinder into the interface, and
     * dispatching incoming codes in onTransact.
     */
    public static abstract class Stub extends Binder implements ITvoutService
    {
        /**
         * Binder interface descriptor. Every Proxy call writes this constant and every case in
         * onTransact checks it, so both sides in this file always use the same string. A peer
         * built with a different string fails every interface check.
         */
        private static final String DESCRIPTOR = "android.os.ITvoutService";
        /**
         * These codes are the wire contract between Proxy and onTransact. Each method owns exactly
         * one code from 1 to 35, and no two methods share one. The Proxy passes these constants,
         * and onTransact switches on them too, so editing a constant here changes the number on
         * the wire for both sides. A peer built with the old number then sends calls to the wrong
         * method with misread arguments. Keep existing numbers fixed, and give a new method an
         * unused code.
         */
        static final int TRANSACTION_IsExternalSupport3D = 28;
        static final int TRANSACTION_SetExternal3DMode = 29;
        static final int TRANSACTION_TvoutGetAudioChannel = 24;
        static final int TRANSACTION_TvoutGetCableStatus = 3;
        static final int TRANSACTION_TvoutGetEVFStatus = 17;
        static final int TRANSACTION_TvoutGetResolution = 6;
        static final int TRANSACTION_TvoutGetSmartDockSurfaceStatus = 35;
        static final int TRANSACTION_TvoutGetStatus = 1;
        static final int TRANSACTION_TvoutGetSubtitleStatus = 8;
        static final int TRANSACTION_TvoutGetSuspendStatus = 11;
        static final int TRANSACTION_TvoutGetVideoMode = 31;
        static final int TRANSACTION_TvoutGetVideoRotation = 20;
        static final int TRANSACTION_TvoutPostSubtitle = 10;
        static final int TRANSACTION_TvoutPostSuspend = 13;
        static final int TRANSACTION_TvoutPostSuspendWithFontSize = 14;
        static final int TRANSACTION_TvoutRegisterEVF = 15;
        static final int TRANSACTION_TvoutSetCableStatus = 4;
        static final int TRANSACTION_TvoutSetDefaultString = 19;
        static final int TRANSACTION_TvoutSetEVFStatus = 16;
        static final int TRANSACTION_TvoutSetExternalUITransform = 33;
        static final int TRANSACTION_TvoutSetForceMirrorMode = 25;
        static final int TRANSACTION_TvoutSetFrontCameraRotation = 22;
        static final int TRANSACTION_TvoutSetGpuLock = 34;
        static final int TRANSACTION_TvoutSetOrientation = 32;
        static final int TRANSACTION_TvoutSetOutputMode = 7;
        static final int TRANSACTION_TvoutSetPause = 18;
        static final int TRANSACTION_TvoutSetRearCameraRotation = 23;
        static final int TRANSACTION_TvoutSetResolution = 5;
        static final int TRANSACTION_TvoutSetStatus = 2;
        static final int TRANSACTION_TvoutSetSubtitleStatus = 9;
        static final int TRANSACTION_TvoutSetSuspendStatus = 12;
        static final int TRANSACTION_TvoutSetVideoMode = 30;
        static final int TRANSACTION_TvoutSetVideoRotation = 21;
        static final int TRANSACTION_TvoutSetWFDStatus = 27;
        static final int TRANSACTION_TvoutVideoPlayingStatus = 26;

        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to callers in the same process, so their calls run as
            // plain method calls with no Parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the object itself when the binder is a local Stub attached
         * under DESCRIPTOR, and a Proxy wrapping the binder in every other case. A new Proxy is
         * built on each call; nothing here caches one.
         */
        public static ITvoutService asInterface(IBinder obj)
        {
            ITvoutService service;
            if (obj == null)
            {
                service = null;
            }
            else
            {
                // For a binder from another process this lookup yields null, which sends control
                // to the Proxy branch; a local object comes back only when it was attached under
                // this exact string.
                IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof test keeps a local object attached under the same string but of
                // another type from being cast; such an object is wrapped in a Proxy instead.
                if ((localInterface != null) && ((localInterface instanceof ITvoutService)))
                    service = (ITvoutService)localInterface;
                else
                    service = new ITvoutService.Stub.Proxy(obj);
            }
            return service;
        }

        /**
         * A Stub is itself the Binder, so the object handed to other processes is this instance;
         * the Proxy's asBinder instead returns the remote handle it wraps.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Runs in the service process once per incoming call. Every case for codes 1 to 35 follows
         * the same steps: enforce the token, read arguments in the order the Proxy wrote them,
         * call the abstract method, write the no-exception header, write one int, and return true
         * to tell Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Cases appear in ascending code order, 1 through 35, followed by the descriptor query
            // and the fallback.
            switch (code)
            {
            case TRANSACTION_TvoutGetStatus:
            {
                // enforceInterface reads the token the Proxy wrote first and throws
                // SecurityException if it is not DESCRIPTOR, so a Parcel meant for another
                // interface never reaches the implementation. It also moves the read position past
                // the token, which is why argument reads in the other cases start at the first
                // argument.
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutGetStatus();
                // The header must come before the result: the Proxy's readException consumes it
                // first and only then does readInt reach the value, so writing the int first would
                // shift every read on the other side.
                reply.writeNoException();
                // A true result is sent as 1 and false as 0; the Proxy maps 0 back to false and
                // anything else to true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                // The Proxy always writes 1 or 0 here, but reading with != 0 also turns any other
                // nonzero from a different caller into true, so 7 arrives as true.
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetCableStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutGetCableStatus();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetCableStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetCableStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetResolution:
            {
                data.enforceInterface(DESCRIPTOR);
                // The int goes to the implementation as read, with no range check in this
                // dispatcher; any validation belongs to TvoutSetResolution.
                int resolution = data.readInt();
                boolean result = TvoutSetResolution(resolution);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetResolution:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = TvoutGetResolution();
                reply.writeNoException();
                // Int results are written raw, unlike the booleans, so a result of -1 reaches the
                // caller as -1.
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetOutputMode:
            {
                data.enforceInterface(DESCRIPTOR);
                int outputMode = data.readInt();
                boolean result = TvoutSetOutputMode(outputMode);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetSubtitleStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutGetSubtitleStatus();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetSubtitleStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetSubtitleStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutPostSubtitle:
            {
                data.enforceInterface(DESCRIPTOR);
                // Reads must match the Proxy's write order, string first and then fontSize;
                // reading the int first would misread both values.
                String subtitle = data.readString();
                int fontSize = data.readInt();
                boolean result = TvoutPostSubtitle(subtitle, fontSize);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetSuspendStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutGetSuspendStatus();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetSuspendStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetSuspendStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutPostSuspend:
            {
                data.enforceInterface(DESCRIPTOR);
                String suspend = data.readString();
                boolean result = TvoutPostSuspend(suspend);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutPostSuspendWithFontSize:
            {
                data.enforceInterface(DESCRIPTOR);
                // Same reads as the TvoutPostSubtitle case; only code 14 instead of 10 routes the
                // call here.
                String suspend = data.readString();
                int fontSize = data.readInt();
                boolean result = TvoutPostSuspendWithFontSize(suspend, fontSize);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutRegisterEVF:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                // The argument is a boolean but the result is an int, so this case writes the
                // result without a 1-or-0 conversion.
                int result = TvoutRegisterEVF(status);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetEVFStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetEVFStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetEVFStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutGetEVFStatus();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetPause:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutSetPause(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetDefaultString:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = TvoutSetDefaultString();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetVideoRotation:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = TvoutGetVideoRotation();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetVideoRotation:
            {
                data.enforceInterface(DESCRIPTOR);
                int rotation = data.readInt();
                boolean result = TvoutSetVideoRotation(rotation);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetFrontCameraRotation:
            {
                data.enforceInterface(DESCRIPTOR);
                int rotation = data.readInt();
                boolean result = TvoutSetFrontCameraRotation(rotation);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetRearCameraRotation:
            {
                data.enforceInterface(DESCRIPTOR);
                int rotation = data.readInt();
                boolean result = TvoutSetRearCameraRotation(rotation);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetAudioChannel:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = TvoutGetAudioChannel();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetForceMirrorMode:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean enable = data.readInt() != 0;
                boolean result = TvoutSetForceMirrorMode(enable);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutVideoPlayingStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean status = data.readInt() != 0;
                boolean result = TvoutVideoPlayingStatus(status);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetWFDStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                // Reads the boolean straight into the call, with the same != 0 rule as the other
                // boolean arguments.
                boolean result = TvoutSetWFDStatus(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_IsExternalSupport3D:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = IsExternalSupport3D();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_SetExternal3DMode:
            {
                data.enforceInterface(DESCRIPTOR);
                int mode = data.readInt();
                // Int in, int out: both the mode and the result pass through with no conversion.
                int result = SetExternal3DMode(mode);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetVideoMode:
            {
                data.enforceInterface(DESCRIPTOR);
                int mode = data.readInt();
                boolean result = TvoutSetVideoMode(mode);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetVideoMode:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = TvoutGetVideoMode();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_TvoutSetOrientation:
            {
                data.enforceInterface(DESCRIPTOR);
                int orientation = data.readInt();
                boolean result = TvoutSetOrientation(orientation);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetExternalUITransform:
            {
                data.enforceInterface(DESCRIPTOR);
                int transform = data.readInt();
                boolean result = TvoutSetExternalUITransform(transform);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutSetGpuLock:
            {
                data.enforceInterface(DESCRIPTOR);
                // fileName is read before value because the Proxy's TvoutSetGpuLock writes the
                // string and then the int.
                String fileName = data.readString();
                int value = data.readInt();
                boolean result = TvoutSetGpuLock(fileName, value);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_TvoutGetSmartDockSurfaceStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                int result = TvoutGetSmartDockSurfaceStatus();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // interface descriptor query
            case INTERFACE_TRANSACTION:
                // This case answers Binder's interface descriptor query
                // (IBinder.INTERFACE_TRANSACTION). It reads no interface token and writes only the
                // descriptor, with no exception header before it. It must stay ahead of default,
                // and it writes the same DESCRIPTOR used everywhere else in this file.
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Any code outside 1 to 35 that is not the descriptor query goes to Binder's own
                // onTransact, which handles the framework's built-in codes and returns false for
                // ones it does not recognize.
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service lives in another process. It holds only the remote
         * handle and keeps no other state, so each method builds, sends and frees its own pair of
         * Parcels and calls do not depend on one another.
         */
        private static class Proxy
            implements ITvoutService
        {
            /**
             * The handle asInterface received; every transact goes through it and asBinder returns
             * it.
             */
            private IBinder mRemote;

            /**
             * Within this file only asInterface calls this, after the local lookup fails; the
             * binder is stored as given.
             */
            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped handle rather than this Proxy, so passing the result back into
             * asInterface from this process builds a new Proxy around the same handle.
             */
            public IBinder asBinder()
            {
                return this.mRemote;
            }

            /**
             * Returns the same DESCRIPTOR the Stub registers and checks.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public int IsExternalSupport3D()
                throws RemoteException
            {
                // Both Parcels come from the framework's pool and go back to it in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the calling thread blocks until the
                    // service's onTransact has written its reply. The code is the same constant
                    // the IsExternalSupport3D case in onTransact switches on.
                    this.mRemote.transact(TRANSACTION_IsExternalSupport3D, data, reply, 0);
                    reply.readException();
                    // Int results are returned exactly as read, with no mapping.
                    int result = reply.readInt();
                    return result;
                } finally {
                    // Recycling in finally runs on a normal return and on an exception, so a
                    // failed call still gives both Parcels back; neither may be used after this
                    // point.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int SetExternal3DMode(int mode)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token, the order onTransact reads them in: token,
                    // then mode.
                    data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_SetExternal3DMode, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 24 with only the token and returns the reply int untouched.
             */
            public int TvoutGetAudioChannel()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetAudioChannel, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 3 with only the token and decodes the boolean reply.
             */
            public boolean TvoutGetCableStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetCableStatus, data, reply, 0);
                    reply.readException();
                    boolean result;
                    // 0 gives false and any other value gives true, the inverse of onTransact's
                    // 1-or-0 encoding.
                    if (reply.readInt() == 0)
                        result = false;
                    else
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The same decoding as TvoutGetCableStatus, written with result starting false and
             * becoming true only for a nonzero int.
             */
            public boolean TvoutGetEVFStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetEVFStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 6 and returns the int as read.
             */
            public int TvoutGetResolution()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetResolution, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 35 with flags 0 like every other method here and returns the int
             * untouched.
             */
            public int TvoutGetSmartDockSurfaceStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetSmartDockSurfaceStatus, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1, decoded the same way: a zero reply gives false, anything else true.
             */
            public boolean TvoutGetStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8, decoded as a boolean the same way.
             */
            public boolean TvoutGetSubtitleStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetSubtitleStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11, decoded as a boolean the same way.
             */
            public boolean TvoutGetSuspendStatus()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetSuspendStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31, int returned as read.
             */
            public int TvoutGetVideoMode()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetVideoMode, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20, int returned as read.
             */
            public int TvoutGetVideoRotation()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutGetVideoRotation, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean TvoutPostSubtitle(String subtitle, int fontSize)
                throws RemoteException
            {
                // result defaults to false and flips only for a nonzero reply; if transact or
                // readException throws, nothing is returned and the exception reaches the caller.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string is written before fontSize, the order onTransact's
                    // TvoutPostSubtitle case reads them.
                    data.writeString(subtitle);
                    data.writeInt(fontSize);
                    this.mRemote.transact(TRANSACTION_TvoutPostSubtitle, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    // The if has no braces, so its body is the single statement result = true; a
                    // zero reply skips it and result stays false.
                    if (value != 0)
                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13: one string after the token, boolean decoded from the reply.
             */
            public boolean TvoutPostSuspend(String suspend)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(suspend);
                    this.mRemote.transact(TRANSACTION_TvoutPostSuspend, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The Parcel is laid out exactly like TvoutPostSubtitle's; code 14 is the only thing
             * that tells them apart on the wire.
             */
            public boolean TvoutPostSuspendWithFontSize(String suspend, int fontSize)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(suspend);
                    data.writeInt(fontSize);
                    this.mRemote.transact(TRANSACTION_TvoutPostSuspendWithFontSize, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int TvoutRegisterEVF(boolean status)
                throws RemoteException
            {
                // flag stays 0 unless status is true, giving the 1-or-0 encoding onTransact
                // expects.
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                        flag = 1;
                    data.writeInt(flag);
                    this.mRemote.transact(TRANSACTION_TvoutRegisterEVF, data, reply, 0);
                    reply.readException();
                    // Unlike the other boolean-argument calls, the reply int is returned unchanged
                    // rather than turned into a boolean.
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean TvoutSetCableStatus(boolean status)
                throws RemoteException
            {
                // result starts true and is returned from inside the try when the reply is
                // nonzero; the finally block still recycles both Parcels before that return
                // completes.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the boolean as 1 or 0; onTransact turns it back with != 0.
                    if (status)
                        data.writeInt(1);
                    else
                        data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetCableStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    // Only a zero reply reaches this line; control then leaves the try, runs the
                    // finally block, and reaches the return below with false.
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Reached only after a zero reply, so this always returns false.
                return result;
            }

            /**
             * Code 19 with only the token; the reply is decoded as a boolean.
             */
            public boolean TvoutSetDefaultString()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_TvoutSetDefaultString, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 16.
             */
            public boolean TvoutSetEVFStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                        data.writeInt(1);
                    else
                        data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetEVFStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Sends transform as one int on code 33; a nonzero reply makes result true.
             */
            public boolean TvoutSetExternalUITransform(int transform)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transform);
                    this.mRemote.transact(TRANSACTION_TvoutSetExternalUITransform, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same early-return shape as TvoutSetCableStatus on code 25, with enable sent as 1 or
             * 0.
             */
            public boolean TvoutSetForceMirrorMode(boolean enable)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (enable)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetForceMirrorMode, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Sends the rotation as one int on code 22 and decodes a boolean reply.
             */
            public boolean TvoutSetFrontCameraRotation(int rotation)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rotation);
                    this.mRemote.transact(TRANSACTION_TvoutSetFrontCameraRotation, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    // The blank line below does not end the if: result = true is still its body,
                    // so a zero reply leaves result false.
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34: fileName is written before value, matching the reads in onTransact.
             */
            public boolean TvoutSetGpuLock(String fileName, int value)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_TvoutSetGpuLock, data, reply, 0);
                    reply.readException();
                    // The reply int is held in replyValue because the parameter already takes the
                    // name value; nonzero means true.
                    int replyValue = reply.readInt();
                    if (replyValue != 0)
                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 32: one int argument, boolean reply decoded as in the other int setters.
             */
            public boolean TvoutSetOrientation(int orientation)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(orientation);
                    this.mRemote.transact(TRANSACTION_TvoutSetOrientation, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7: one int argument; the braceless if below works as in
             * TvoutSetFrontCameraRotation.
             */
            public boolean TvoutSetOutputMode(int outputMode)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(outputMode);
                    this.mRemote.transact(TRANSACTION_TvoutSetOutputMode, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 18.
             */
            public boolean TvoutSetPause(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetPause, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Code 23: one int argument; the braceless if below works as in
             * TvoutSetFrontCameraRotation.
             */
            public boolean TvoutSetRearCameraRotation(int rotation)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rotation);
                    this.mRemote.transact(TRANSACTION_TvoutSetRearCameraRotation, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5: one int argument, boolean reply.
             */
            public boolean TvoutSetResolution(int resolution)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resolution);
                    this.mRemote.transact(TRANSACTION_TvoutSetResolution, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 2.
             */
            public boolean TvoutSetStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 9.
             */
            public boolean TvoutSetSubtitleStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetSubtitleStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 12.
             */
            public boolean TvoutSetSuspendStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetSuspendStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Code 30: one int argument, boolean reply.
             */
            public boolean TvoutSetVideoMode(int mode)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_TvoutSetVideoMode, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21: one int argument, boolean reply.
             */
            public boolean TvoutSetVideoRotation(int rotation)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rotation);
                    this.mRemote.transact(TRANSACTION_TvoutSetVideoRotation, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)

                    result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 27; onTransact reads the
             * flag inline for this code.
             */
            public boolean TvoutSetWFDStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutSetWFDStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Same early-return shape as TvoutSetCableStatus, on code 26.
             */
            public boolean TvoutVideoPlayingStatus(boolean status)
                throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (status)
                    data.writeInt(1);
                    else
                    data.writeInt(0);
                    this.mRemote.transact(TRANSACTION_TvoutVideoPlayingStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if (value != 0)
                        return result;
                    result = false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Reached only after a zero reply, once the finally block has recycled both
                // Parcels, so this returns false.
                return result;
            }
        }
    }
}
