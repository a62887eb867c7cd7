/*
 * Stand-in for the maker's PointerIcon.setHoveringSpenIcon(int, int), which android-all's
 * android.view.PointerIcon lacks: it sets the pointer icon shown while the pen hovers (a type, or
 * a custom icon id where the type asks for one). Here the icon is kept in memory.
 */
package android.view;

import android.os.RemoteException;

public class SpenPointerIcon {
    private static int sIconType = 1;
    private static int sCustomIconId = -1;

    public static void setHoveringSpenIcon(int iconType, int customIconId) throws RemoteException {
        sIconType = iconType;
        sCustomIconId = customIconId;
    }
}
