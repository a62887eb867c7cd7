package com.sec.android.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * This class provides application developers ability to retrieve resources
 * that satisfies currently applied theme and to control the applying themes to
 * the applications.
 * To retrieve resource from the theme, just pass id that represents the resource to
 * each function(getItemText, getItemDrawable, etc.)
 * This class also assumes that getThemePackageName returns two different theme names
 * according to situation where the function is called.
 * In case that its caller wants to apply a specific theme, the function returns theme
 * package name that is given by user. Otherwise, it assumes that its caller wants to
 * apply the theme that is specified in settings.
 * <p>
 * Note that this class makes a caller changeable theme resources only. It doesn't make
 * an application work with different theme automatically.
 */
public class SecThemeManager {
    /**
     * This is a key to access the name of theme package in system settings.
     */
    public static final String CURRENT_THEME_PACKAGE = "current_sec_theme_package";
    private static final boolean DBG = false;
    private static final String TAG = "SecTheme";

    /**
     * The caches are static, so every instance shares them, and they are keyed by resource id
     * alone rather than by package. They must be cleared whenever the theme package changes. Weak
     * references let entries be collected, and a collected entry reads as a cache miss.
     */
    private static HashMap<String, WeakReference<CharSequence>> sStringCache =
            new HashMap<String, WeakReference<CharSequence>>();
    private static HashMap<String, WeakReference<Drawable.ConstantState>> sDrawableCache =
            new HashMap<String, WeakReference<Drawable.ConstantState>>();
    private static HashMap<String, Integer> mThemeItemMap = null;

    private static final Object sCacheLock = new Object();

    private Context mContext;
    private String mThemePackageName;
    private boolean mPackageNameFromSettings;

    public SecThemeManager(Context context) {
        mContext = context;
        mPackageNameFromSettings = true;
        mThemePackageName = Settings.System.getString(mContext.getContentResolver(),
                CURRENT_THEME_PACKAGE);
        if (mThemePackageName == null || mThemePackageName.isEmpty()) {
            mThemePackageName = mContext.getPackageName();
        }
        // Each new instance clears the shared caches, including entries filled by other instances.
        clearCaches();
    }

    /**
     * Set the package name the context is trying to change theme.
     *
     * @param packageName package name of theme to get resources.
     */
    public void setThemePackageName(String packageName) {
        // From here on, validateCurrentTheme stops following settings. Nothing in this class sets
        // the flag back to true.
        mPackageNameFromSettings = false;
        // An empty name falls back to the caller's own package. A name that is not installed
        // throws, and the current package stays unchanged.
        if (packageName.isEmpty()) {
            mThemePackageName = mContext.getPackageName();
        } else {
            try {
                mContext.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ex) {
                throw new RuntimeException("Theme package name(" + packageName + ") is not valid");
            }
            mThemePackageName = packageName;
        }
        clearCaches();
    }

    /**
     * Returns name of theme package that the context changed or is trying to change.
     * If setThemePackageName() was not called, this returns the theme package
     * specified in settings.
     *
     * @return Name of theme package that is applied to the context.
     */
    public String getThemePackageName() {
        return mThemePackageName;
    }

    /**
     * Returns a boolean value indicating whether the function checked settings
     * package name to provide requested resources.
     *
     * @return true if package name in use is fetched from settings database,
     * otherwise it returns false.
     */
    public boolean usingPackageNameFromSettings() {
        return mPackageNameFromSettings;
    }

    /**
     * Returns CharSequence corresponds to textId.
     *
     * @param textId string id to locate the real text in current theme
     * @return the CharSequence that string resource identifier
     * textId specifies in current theme
     */
    public CharSequence getItemText(String textId) {
        // This must run before the cache lookup, so entries cached under a previous theme are
        // cleared instead of returned.
        validateCurrentTheme();
        CharSequence text = getCachedString(textId);
        // When the theme resources cannot be loaded, nothing is cached and null is returned.
        if (text == null) {
            Resources r = getResources();
            if (r != null) {
                int resId = r.getIdentifier(textId, "string", mThemePackageName);
                text = r.getText(resId);
                putCachedString(textId, text);
            }
        }
        return text;
    }

    /**
     * Returns drawable to corresponds to drawableId.
     *
     * @param drawableId id to locate the real drawable in current theme
     * @return the Drawable that resource identifier drawableId specifies in
     * current theme
     */
    public Drawable getItemDrawable(String drawableId) {
        validateCurrentTheme();
        Drawable drawable = getCachedDrawable(drawableId);
        // When the theme resources cannot be loaded, nothing is cached and null is returned.
        if (drawable == null) {
            Resources r = getResources();
            if (r != null) {
                int resId = r.getIdentifier(drawableId, "drawable", mThemePackageName);
                drawable = r.getDrawable(resId);
                putCachedIcon(drawableId, drawable);
            }
        }
        return drawable;
    }

    /**
     * This is not cached, so each call decodes a new bitmap. It returns null when the theme
     * resources cannot be loaded.
     */
    public Bitmap getItemBitmap(String drawableId) {
        validateCurrentTheme();
        Resources r = getResources();
        Bitmap bitmap = null;
        if (r != null) {
            int resId = r.getIdentifier(drawableId, "drawable", mThemePackageName);
            bitmap = BitmapFactory.decodeResource(r, resId);
        }
        return bitmap;
    }

    /**
     * This is not cached. It returns 0 when the theme resources cannot be loaded.
     */
    public int getItemColor(String colorId) {
        validateCurrentTheme();
        Resources r = getResources();
        int color = 0;
        if (r != null) {
            int resId = r.getIdentifier(colorId, "color", mThemePackageName);
            color = r.getColor(resId);
        }
        return color;
    }

    private Resources getResources() {
        Resources r = null;
        if (mThemePackageName.isEmpty()) {
            r = mContext.getResources();
        } else {
            // A missing package is only logged here, and callers treat the null result as having
            // no theme resources.
            try {
                r = mContext.getPackageManager().getResourcesForApplication(mThemePackageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    // Re-reads the theme package from settings and drops the caches when it changed.
    private void validateCurrentTheme() {
        if (mPackageNameFromSettings) {
            String str = Settings.System.getString(mContext.getContentResolver(),
                    CURRENT_THEME_PACKAGE);
            // A missing or empty setting means the caller's own package, the same as in the
            // constructor.
            if (str == null || str.isEmpty()) {
                str = mContext.getPackageName();
            }

            if (!mThemePackageName.equals(str)) {
                Log.d(TAG, "Theme package has been changed to " + str);
                // The check comes before the assignment, so an uninstalled package in settings
                // throws while the old package name and the caches stay as they were.
                try {
                    mContext.getPackageManager().getApplicationInfo(str, 0);
                } catch (PackageManager.NameNotFoundException ex) {
                    throw new RuntimeException("Theme package name(" + str + ") is not valid");
                }
                mThemePackageName = str;
                clearCaches();
            }
        }
    }

    private void putCachedString(String textId, CharSequence cs) {
        synchronized (sCacheLock) {
            sStringCache.put(textId, new WeakReference<CharSequence>(cs));
        }
    }

    private CharSequence getCachedString(String textId) {
        synchronized (sCacheLock) {
            WeakReference<CharSequence> wr = sStringCache.get(textId);
            if (wr != null) {
                CharSequence cached = wr.get();
                if (cached != null) {
                    return cached;
                }
                // The referent was collected, so the dead entry is removed and the next call
                // reloads it.
                sStringCache.remove(textId);
            }
        }
        return null;
    }

    private void putCachedIcon(String drawableId, Drawable drawable) {
        synchronized (sCacheLock) {
            // Stores the constant state rather than the Drawable, so each cache hit returns a
            // fresh Drawable from newDrawable() instead of one instance shared by all callers.
            sDrawableCache.put(drawableId, new WeakReference<Drawable.ConstantState>(drawable.getConstantState()));
        }
    }

    private Drawable getCachedDrawable(String drawableId) {
        synchronized (sCacheLock) {
            WeakReference<Drawable.ConstantState> wr = sDrawableCache.get(drawableId);
            if (wr != null) {
                Drawable.ConstantState cached = wr.get();
                if (cached != null) {
                    return cached.newDrawable();
                }
                // The referent was collected, so the dead entry is removed and the next call
                // reloads it.
                sDrawableCache.remove(drawableId);
            }
        }
        return null;
    }

    private void clearCaches() {
        synchronized (sCacheLock) {
            sStringCache.clear();
            sDrawableCache.clear();
        }
    }
}
