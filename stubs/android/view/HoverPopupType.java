// Stand-in for the maker's View.setHoverPopupType(int) (pen-hover tooltips), which android-all's
// View lacks: keeps the hover popup type chosen for each view.
package android.view;

import java.util.Map;
import java.util.WeakHashMap;

public final class HoverPopupType {
    private static final Map<View, Integer> sTypes = new WeakHashMap<View, Integer>();

    private HoverPopupType() {
    }

    public static void setHoverPopupType(View view, int type) {
        synchronized (sTypes) {
            sTypes.put(view, type);
        }
    }
}
