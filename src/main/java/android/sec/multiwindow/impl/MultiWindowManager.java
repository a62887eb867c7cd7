/*
 * Wraps a remote multi-window service and also keeps process-wide static state about multi-window
 * support and screen geometry. Instance methods forward each call to the binder interface given to
 * the constructor; on RemoteException they fall back to a fixed default, mostly after printing the
 * stack trace. The static side caches feature flags, the status bar height, the center bar padding
 * and the portrait-only lists on the first isEnabled call, and getFeatureLevel and
 * isPortraitLayoutOnlyPackage call it first so that cache is filled. The remaining static helpers
 * split a packed window mode integer into mode, option and zone parts and test them against fixed
 * values.
 */
package android.sec.multiwindow.impl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.scontext.SContextVersion;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManagerPolicy;

import java.io.File;

public final class MultiWindowManager {

    public static final String MW_TOUCH_DETECTED_INTENT = "com.sec.multiwindow.MW_TOUCH_DETECTED";
    public static final String MW_TOUCH_DETECTED_ACTION = "mw_action";
    public static final String MW_TOUCH_DETECTED_X = "mw_x";
    public static final String MW_TOUCH_DETECTED_Y = "mw_y";

    public static final int CALLBACK_TYPE_COMMON = 0x00;
    public static final int CALLBACK_TYPE_MINIMIZE = 0x01;

    public static final int CENTER_BAR_TYPE_NORMAL = 0x01;
    public static final int CENTER_BAR_TYPE_EXTRA = 0x02;

    public static final int APPLIST_POSITION_TOP = 0x01;
    public static final int APPLIST_POSITION_BOTTOM = 0x02;
    public static final int APPLIST_POSITION_LEFT = 0x03;
    public static final int APPLIST_POSITION_RIGHT = 0x04;

    public static final boolean MW_FEATURE_MINIMIZED_FLOATING_ICON = true;

    /**
     * sQueried guards the one-time load in isEnabled and is cleared again when the status bar
     * height could not be computed; sQueriedType separately guards the isPhone lookup.
     */
    private static boolean sQueried = false;
    private static boolean sQueriedType = false;
    private static boolean sIsEnabled = false;
    private static boolean sIsPhone = false;

    /**
     * Stays at BASE unless isEnabled reads a level through the package manager.
     */
    private static int sFeatureLevel = FEATURE_LEVEL.BASE;

    private static int sStatusBarHeight = 0;

    private static boolean sHasSystemNavBar = true;
    /**
     * Starts true, but initHasSystemNavBar sets it to the opposite of the nav bar flag;
     * getAppDisplaySize and getStatusBarHeight count the stored height only while this is true.
     */
    private static boolean sStatusBarVisibility = true;

    private static int sCenterBarInnerPadding = 0;

    private static String[] sPortraitLayoutSupportAppLists = null;
    private static String[] sPortraitLayoutSupportExclusiveActivityLists = null;
    /**
     * Target of every instance method; the constructor stores it exactly as passed in.
     */
    private IMultiWindowManager mService = null;

    public static class FEATURE_LEVEL {
        public static final int BASE = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
    }

    public MultiWindowManager(IMultiWindowManager iMultiWindowManager){
        mService = iMultiWindowManager;
    }
    /**
     * Returns the service's rectangle, or null when the remote call fails.
     */
    public Rect checkCenterBarRect(Rect r) {
        try{
            return mService.checkCenterBarRect(r);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return null;
    }
    /**
     * On RemoteException the result becomes 1 rather than the starting 0, so callers see 1
     * whenever the service cannot be reached.
     */
    public int getArrangeState() {
        int mArrangeState = 0;
        try {
            mArrangeState = mService.getArrangeState();
        } catch(RemoteException re) {
            re.printStackTrace();
            mArrangeState = 1;
        }
        return mArrangeState;
    }
    public void setCenterBarPoint(Point p) {
        try {
            mService.setCenterBarPoint(p);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
    }
    /**
     * A null result here means the remote call failed.
     */
    public Point getCenterBarPoint() {
        Point centerBarPoint = null;
        try {
            centerBarPoint =  mService.getCenterBarPoint();
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return centerBarPoint;
    }
    public void setAppListPosition(int position) {
        try {
                mService.setAppListPosition(position);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
    }
    /**
     * Returns 0 on failure, which matches none of the APPLIST_POSITION values, 1 through 4.
     */
    public int getAppListPosition() {
        int appListPosition = 0;
        try {
            appListPosition = mService.getAppListPosition();
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return appListPosition;
    }
    public Rect calculateSplitWindowSize(int zoneType) {
        Rect returnRect = null;
        try {
            returnRect = mService.calculateSplitWindowSize(zoneType);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return returnRect;
    }
    public void requestShowOverlayTitleBar() {
        try {
            mService.requestShowOverlayTitleBar();
        } catch(RemoteException re) {
            re.printStackTrace();
        }
    }
    /**
     * Returns 0 when the remote call fails.
     */
    public int findDockingWindowZone(int dragMode, int dragPosX, int dragPosY, int dockingBoundary, int currentZone) {
        int dockingWindowZone = 0;
        try {
            dockingWindowZone = mService.findDockingWindowZone(dragMode, dragPosX, dragPosY, dockingBoundary, currentZone);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return dockingWindowZone;
    }
    /**
     * Unlike the other wrappers, a RemoteException is dropped without printing and the answer is
     * false.
     */
    public boolean getMultiDisplayState(){
        try {
            return mService.getMultiDisplayState();
        } catch(RemoteException re) {

        }
        return false;
    }
    public void launchExternalDisplay(boolean launchfromtop) {
        try {
            mService.launchExternalDisplay(launchfromtop);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
    }
    /**
     * A false result covers both a refusal by the service and a failed remote call.
     */
    public boolean registerCallback(IBinder iBinder, int type) {
        boolean ret = false;
        try {
            ret = mService.registerCallback(iBinder, type);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return ret;
    }
    public boolean unRegisterCallback(IBinder iBinder) {
        boolean ret = false;
        try{
            ret = mService.unRegisterCallback(iBinder);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
        return ret;
    }
    public void dispatchMinimizeEvent(IBinder iBinder, MotionEvent e) {
        try {
            mService.dispatchMinimizeEvent(iBinder, e);
        } catch(RemoteException re) {
            re.printStackTrace();
        }
    }

    /**
     * With a null context no resources are read: the answer comes only from whether the permission
     * file exists, the feature level stays BASE, and sQueried stays true, so later calls with a
     * real context do not load again.
     */
    public static boolean isEnabled(Context context) {
        if (!sQueried) {
            PackageManager pm = null;
            sQueried = true;
            if(context != null) {
                pm = context.getPackageManager();
                // Cleared so that a later call repeats the whole load once the default display is
                // available.
                if(!calcStatusBarHeight(context)) {
                    sQueried = false;
                }
                sCenterBarInnerPadding = (int)context.getResources()
                    .getDimension(com.privenex.polarisviewer5.R.dimen.multiwindow_default_center_bar_inner_padding);
                // A missing array resource leaves that list as it was (null on a first load), so
                // isPortraitLayoutOnlyPackage then finds no match in it.
                try {
                    sPortraitLayoutSupportAppLists = context.getResources().getStringArray(com.privenex.polarisviewer5.R.array.config_multiWindowPortraitLayoutSupportAppList);
                    sPortraitLayoutSupportExclusiveActivityLists = context.getResources().getStringArray(com.privenex.polarisviewer5.R.array.config_multiWindowPortraitLayoutSupportExclusiveActivityList);
                } catch (Resources.NotFoundException e) {
                }
            }
            // Without a package manager the feature is detected by whether its permission XML file
            // exists, and the feature level is not updated.
            if (pm != null) {
                sIsEnabled = pm.hasSystemFeature("com.sec.feature.multiwindow");
                sFeatureLevel = SContextVersion.getSystemFeatureLevel(pm, "com.sec.feature.multiwindow");
            } else {
                sIsEnabled = new File("/system/etc/permissions/com.sec.feature.multiwindow.xml").exists();
            }
        }
        return sIsEnabled;
    }
    /**
        Return true when the package should be handled with portrait mode only.
    */
    public static boolean isPortraitLayoutOnlyPackage(Context context, ActivityInfo info) {
        if(!sQueried)
            isEnabled(context);

        boolean ret = false;
        // On phones only the two densities tested here get past this check; any other density
        // answers false before either list is read. Example: a phone at densityDpi 480 returns
        // false.
        if(isPhone(context) && context.getResources().getConfiguration().densityDpi != 213
            && context.getResources().getConfiguration().densityDpi != 160) return ret;
        // The exclusive list is checked first and matches the activity class name, so an activity
        // listed there is refused even when its package is in the app list, which matches by
        // package name.
        if(info != null && info.name != null && info.packageName != null) {
            if(sPortraitLayoutSupportExclusiveActivityLists != null) {
                for(String str : sPortraitLayoutSupportExclusiveActivityLists) {
                    if(info.name.equals(str)) {
                        return ret;
                    }
                }
            }
            if(sPortraitLayoutSupportAppLists != null) {
                for(String str : sPortraitLayoutSupportAppLists) {
                    if(str.equals(info.packageName)) {
                        return true;
                    }
                }
            }
        }
        return ret;
    }
    /**
     * Calling this first triggers the one-time load; when no package manager is available the
     * value stays BASE.
     */
    public static int getFeatureLevel(Context context) {
        if (!sQueried) {
            isEnabled(context);
        }
        return sFeatureLevel;
    }

    /**
     * Without a default display fullDispSize stays 0,0, so outSize.y becomes minus the status bar
     * height when the bar is visible. Example: a 1080x1920 display with a visible 75 px status bar
     * gives 1080x1845.
     */
    public static void getAppDisplaySize(Point outSize) {
        Point fullDispSize = new Point();
        Display disp = DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY);
        if(disp != null){
            disp.getSize(fullDispSize);
        }
        outSize.x = fullDispSize.x;
        outSize.y = fullDispSize.y - (sStatusBarVisibility ? sStatusBarHeight : 0);
    }

    /**
     * A system nav bar makes the status bar count as hidden, so getStatusBarHeight returns 0 until
     * setCurrentStatusBarVisibility(true) is called.
     */
    public static void initHasSystemNavBar(boolean hasBar) {
        sHasSystemNavBar = hasBar;
        sStatusBarVisibility = !hasBar;
    }

    public static boolean hasSystemNavBar() {
        return MultiWindowManager.sHasSystemNavBar;
    }

    public static void setCurrentStatusBarVisibility(boolean visible) {
        sStatusBarVisibility = visible;
    }

    public static boolean getCurrentStatusBarVisibility() {
        return sStatusBarVisibility;
    }

    // Returns true once the default display was available to compute the height.
    public static boolean calcStatusBarHeight(Context context) {
        DisplayManagerGlobal displayManager = DisplayManagerGlobal.getInstance();
        boolean hasDisplay = false;
        if(displayManager != null) {
            Display disp = displayManager.getRealDisplay(Display.DEFAULT_DISPLAY);
            if(disp != null) {
                Point fullDispSize = new Point();
                disp.getSize(fullDispSize);
                // Takes the shorter side so the result does not depend on orientation; multiplying
                // by 160 and dividing by the device density turns it into dp. Example: 1200 px is
                // 1200 dp at density 160 and 600 dp at 320.
                int tempLen = fullDispSize.x>fullDispSize.y ? fullDispSize.y : fullDispSize.x;
                // The height is left unchanged (0 unless set earlier) only when the shortest side
                // is at least 600 dp, the density is not 213 and the SDK is below 17; otherwise
                // the system status_bar_height dimension is read. Example: 720 px at density 320
                // is 360 dp, so the height is read.
                if(((tempLen * 160) / DisplayMetrics.DENSITY_DEVICE >= 600)
                    && (DisplayMetrics.DENSITY_DEVICE != 213) && (Build.VERSION.SDK_INT < 17)) {
                    // do nothing.
                } else {
                    sStatusBarHeight = context.getResources()
                        .getDimensionPixelSize(com.android.internal.R.dimen.status_bar_height);
                }
                // Reported true even when the height was not read, since isEnabled only needs to
                // know the display was available.
                hasDisplay = true;
            }
        }
        return hasDisplay;
    }

    /**
     * Returns 0 while the status bar is marked hidden, whatever height is stored.
     */
    public static int getStatusBarHeight() {
        return sStatusBarVisibility ? sStatusBarHeight : 0;
    }

    /**
     * Cached independently of isEnabled, with the same fallback to the permission file; a null
     * context fixes the answer for the life of the process because sQueriedType stays true.
     */
    public static boolean isPhone(Context context) {
        if(!sQueriedType) {
            PackageManager pm = null;
            sQueriedType = true;
            if(context != null) {
                pm = context.getPackageManager();
            }
            if(pm != null){
                sIsPhone = pm.hasSystemFeature("com.sec.feature.multiwindow.phone");
            } else {
                sIsPhone = new File("/system/etc/permissions/com.sec.feature.multiwindow.phone.xml").exists();
            }
        }
        return sIsPhone;
    }

    // added for internal use
    public static boolean isArrangeMode(int mode, boolean isCurrent, boolean includePinup) {
        // True only when the mode equals the value isMultiWindow tests, option bit 0x100000 is
        // clear, isCurrent is set, and either includePinup is set or option bit 0x800000, the bit
        // isPinup tests, is clear. Example: a current pinned window counts only when includePinup
        // is true.
        return (mode(mode) == 33554432)
                && !((option(mode) & 0x100000) != 0)
                && isCurrent && (includePinup || !((option(mode) & 0x800000) != 0));
    }

    // added for internal use
    private static int mode(int modeValue) {
        // mode, option and zone each extract one field of the same packed integer through
        // WindowModeHelper; every public test below is built on these three.
        return WindowManagerPolicy.WindowModeHelper.mode(modeValue);
    }
    private static int option(int modeValue) {
        return WindowManagerPolicy.WindowModeHelper.option(modeValue);
    }
    private static int zone(int modeValue) {
        return WindowManagerPolicy.WindowModeHelper.zone(modeValue);
    }

    // #########################
    // publish for outside use
    // ###################
    public static boolean isNormalWindow(int modeValue) {
        return (mode(modeValue) == 16777216);
    }
    public static boolean isMultiWindow(int modeValue) {
        return (mode(modeValue) == 33554432);
    }
    public static boolean isCascadeWindow(int modeValue) {
        // Requires zone 0 with the minimized bit clear, so a minimized window in zone 0 is not
        // counted.
        return isMultiWindow(modeValue) && zone(modeValue) == 0 && !isMinimized(modeValue);
    }
    public static boolean isResizable(int modeValue) {
        // Unlike isPinup and isMinimized, this tests its bit without also requiring multi-window
        // mode.
        return (option(modeValue) & 0x400000) != 0;
    }
    public static boolean isPinup(int modeValue) {
        // Same option bit that isArrangeMode excludes when includePinup is false.
        return isMultiWindow(modeValue)
                && (option(modeValue) & 0x800000) != 0;
    }
    public static boolean isMinimized(int modeValue) {
        return isMultiWindow(modeValue)
                && (option(modeValue) & 0x200000) != 0;
    }
}
