/*
 * Stand-in for the maker's fingerprint manager, the client side of the fingerprint service. There
 * is no sensor here: the manager keeps its registered clients and their identify requests and
 * transactions in memory, and hands each event it is given (deliver) to the client that is
 * identifying, as a message whose what is the event id and whose obj is the event. identify
 * reports IDENTIFY_READY (11); cancelling a running identify reports IDENTIFY_FINISHED (13) with
 * result -1 and status 8 (cancelled), as the service does.
 */
package com.samsung.android.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FingerprintManager {
    public static final int EVENT_IDENTIFY_READY = 11;
    public static final int EVENT_IDENTIFY_FINISHED = 13;
    public static final int STATUS_USER_CANCELLED = 8;

    private static FingerprintManager sInstance;

    private final Map<IBinder, Handler> mClients = new HashMap<IBinder, Handler>();
    private final Set<IBinder> mTransactions = new HashSet<IBinder>();
    private IBinder mIdentifying;
    private String mAlternativePassword;

    public static synchronized FingerprintManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FingerprintManager();
        }
        return sInstance;
    }

    synchronized void registerClient(IBinder token, Handler handler) {
        mClients.put(token, handler);
    }

    synchronized void unregisterClient(IBinder token) {
        mClients.remove(token);
        mTransactions.remove(token);
        if (token == mIdentifying) {
            mIdentifying = null;
        }
    }

    public synchronized void identify(IBinder token, String permission) {
        if (!mClients.containsKey(token)) {
            return;
        }
        mIdentifying = token;
        FingerprintEvent event = new FingerprintEvent();
        event.eventId = EVENT_IDENTIFY_READY;
        deliver(event);
    }

    public synchronized void cancel(IBinder token) {
        if (token == null || token != mIdentifying) {
            return;
        }
        FingerprintEvent event = new FingerprintEvent();
        event.eventId = EVENT_IDENTIFY_FINISHED;
        event.eventResult = -1;
        event.eventStatus = STATUS_USER_CANCELLED;
        deliver(event);
        mIdentifying = null;
    }

    public synchronized void openTransaction(IBinder token) {
        mTransactions.add(token);
    }

    public synchronized void closeTransaction(IBinder token) {
        mTransactions.remove(token);
    }

    public synchronized boolean checkAlternativePassword(String password) {
        return mAlternativePassword != null && mAlternativePassword.equals(password);
    }

    /** Sets the backup password that the user enrolled with the fingerprints. */
    public synchronized void setAlternativePassword(String password) {
        mAlternativePassword = password;
    }

    /**
     * Hands an event of the sensor to the identifying client; true when there was one. A finished
     * identify ends the request.
     */
    public synchronized boolean deliver(FingerprintEvent event) {
        Handler handler = mIdentifying == null ? null : mClients.get(mIdentifying);
        if (handler == null) {
            return false;
        }
        handler.sendMessage(handler.obtainMessage(event.eventId, event));
        if (event.eventId == EVENT_IDENTIFY_FINISHED) {
            mIdentifying = null;
        }
        return true;
    }
}
