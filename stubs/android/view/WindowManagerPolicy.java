/*
 * Stand-in for the window manager policy interface of older Android releases (API 35 moved it out of
 * android.view) with the maker's nested WindowModeHelper, which splits a window mode value into its
 * parts: the mode in the top byte (normal 0x1000000, multi-window 0x2000000), option bits in
 * 0xF00000 (0x100000 … 0x800000) and the zone in the bits below.
 */
package android.view;

public interface WindowManagerPolicy {
    final class WindowModeHelper {
        public static final int MODE_MASK = 0xFF000000;
        public static final int OPTION_MASK = 0x00F00000;
        public static final int ZONE_MASK = 0x000FFFFF;

        public static int mode(int modeValue) {
            return modeValue & MODE_MASK;
        }

        public static int option(int modeValue) {
            return modeValue & OPTION_MASK;
        }

        public static int zone(int modeValue) {
            return modeValue & ZONE_MASK;
        }
    }
}
