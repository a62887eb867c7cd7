/*
 * Stand-in for the maker's extended clipboard service (android.sec.clipboard.ClipboardExManager,
 * system service "clipboardEx"), which keeps a list of clips of several formats and shows a panel
 * to pick one to paste. Here the clips are kept in memory, newest first, one clipboard per
 * application; the panel is a showing state, and a paste request hands the newest clip to the
 * caller's paste event, as if picked in the panel.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.util.Log;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ClipboardExManager {
    private static final String TAG = "ClipboardExManager";
    private static final String SERVICE_NAME = "clipboardEx";
    /** Format of a request that takes a clip of any format. */
    private static final int FORMAT_ANY = 1;

    private static final Pattern DATE = Pattern.compile("\\b\\d{1,4}[./-]\\d{1,2}[./-]\\d{1,4}\\b");
    private static final Pattern TIME = Pattern.compile("\\b\\d{1,2}:\\d{2}(:\\d{2})?\\b");

    private static Context sOwner;
    private static ClipboardExManager sInstance;

    private final ArrayList<ClipboardData> mClips = new ArrayList<ClipboardData>();
    private boolean mShowing;
    private IClipboardDataPasteEvent mPasteEvent;

    /**
     * Context.getSystemService for the maker's service names: "clipboardEx" gives the clipboard of
     * the context's application; any other name is the context's own service.
     */
    public static Object getSystemService(Context context, String name) {
        if (!SERVICE_NAME.equals(name)) {
            return context.getSystemService(name);
        }
        synchronized (ClipboardExManager.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (sInstance == null || sOwner != app) {
                sOwner = app;
                sInstance = new ClipboardExManager();
            }
            return sInstance;
        }
    }

    public synchronized boolean setData(Context context, ClipboardData data) {
        if (data == null) {
            return false;
        }
        mClips.add(0, data);
        return true;
    }

    /**
     * The newest clip of the format, or of any format for format 1; null when there is none.
     */
    public synchronized ClipboardData getData(Context context, int format) {
        for (ClipboardData clip : mClips) {
            if (format == FORMAT_ANY || clip.GetFomat() == format) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Shows the panel for a paste of the format and hands the picked clip, the newest one, to the
     * paste event. The panel stays showing until dismissUIDataDialog.
     */
    public boolean getData(Context context, int format, IClipboardDataPasteEvent pasteEvent) {
        ClipboardData picked;
        synchronized (this) {
            mShowing = true;
            mPasteEvent = pasteEvent;
            picked = mClips.isEmpty() ? null : mClips.get(0);
        }
        if (picked != null && pasteEvent != null) {
            deliver(pasteEvent, picked);
        }
        return true;
    }

    /**
     * While the panel shows, later picks go to this paste event.
     */
    public synchronized void updateData(int format, IClipboardDataPasteEvent pasteEvent) {
        if (mShowing) {
            mPasteEvent = pasteEvent;
        }
    }

    public synchronized boolean hasData(Context context, int format) {
        return getData(context, format) != null;
    }

    public synchronized int getDataListSize() {
        return mClips.size();
    }

    public synchronized void showUIDataDialog() {
        mShowing = true;
        mPasteEvent = null;
    }

    public synchronized boolean isShowing() {
        return mShowing;
    }

    public synchronized void dismissUIDataDialog() {
        mShowing = false;
        mPasteEvent = null;
    }

    /**
     * The texts of the newest text and HTML clips, at most max of them, keeping only those holding
     * a date (1), time (2), phone number (3), e-mail address (4) or URL (5); type 0 keeps all.
     */
    public synchronized ArrayList<String> getClipedStrings(int type, int max) {
        ArrayList<String> strings = new ArrayList<String>();
        for (ClipboardData clip : mClips) {
            if (strings.size() >= max) {
                break;
            }
            ClipboardData text = clip.GetAlternateFormat(2);
            CharSequence cs = text instanceof ClipboardDataText ? ((ClipboardDataText) text).GetText() : null;
            if (cs != null && matches(type, cs)) {
                strings.add(cs.toString());
            }
        }
        return strings;
    }

    private static boolean matches(int type, CharSequence text) {
        switch (type) {
            case 1: return DATE.matcher(text).find();
            case 2: return TIME.matcher(text).find();
            case 3: return Patterns.PHONE.matcher(text).find();
            case 4: return Patterns.EMAIL_ADDRESS.matcher(text).find();
            case 5: return Patterns.WEB_URL.matcher(text).find();
            default: return true;
        }
    }

    private static void deliver(IClipboardDataPasteEvent pasteEvent, ClipboardData clip) {
        // The service calls back through the event's binder, as across processes.
        IClipboardDataPasteEvent remote = IClipboardDataPasteEvent.Stub.asInterface(pasteEvent.asBinder());
        try {
            (remote != null ? remote : pasteEvent).onClipboardDataPaste(clip);
        } catch (RemoteException e) {
            Log.w(TAG, "paste event failed", e);
        }
    }
}
