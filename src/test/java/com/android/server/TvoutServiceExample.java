/*
 * Calls a TV-out service only the way a remote caller would: through the ITvoutService proxy, over
 * a Binder whose transactions are passed to the service's onTransact. Each call and its reply are
 * therefore marshalled through Parcels, and the test checks the values that come back.
 */
package com.android.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.ITvoutService;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class TvoutServiceExample {
    @Test
    public void answersBinderCallsThroughITvoutService() throws RemoteException {
        TvoutService service = new TvoutService(RuntimeEnvironment.getApplication());
        // a binder of another process: calls reach the service only as transactions
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        };
        // This Binder never attaches a local interface, so asInterface returns the proxy rather
        // than the service object, and every call becomes a transaction.
        ITvoutService tvout = ITvoutService.Stub.asInterface(remote);

        // Resolution 3, set through the proxy, reads back as 3, so the value survives marshalling
        // in both directions.
        assertTrue(tvout.TvoutSetResolution(3));
        assertEquals(3, tvout.TvoutGetResolution());
        assertTrue(tvout.TvoutSetCableStatus(true));
        assertTrue(tvout.TvoutGetCableStatus());
        // The audio channel reads 2 even though the test never sets it.
        assertEquals(2, tvout.TvoutGetAudioChannel());
        assertTrue(tvout.TvoutSetExternalUITransform(1));
        // Setting the external UI transform to 1 leaves the system property sys.ext_orientation at
        // "3".
        assertEquals("3", SystemProperties.get("sys.ext_orientation"));
    }
}
