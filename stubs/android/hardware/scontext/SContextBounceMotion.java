/*
 * Stand-in for the maker's bounce motion context: the bounce action of the event (0 to 4, -1
 * unknown).
 */
package android.hardware.scontext;

import android.os.Bundle;

public class SContextBounceMotion {
    private final Bundle mValues;

    SContextBounceMotion(Bundle values) {
        mValues = values;
    }

    public int getAction() {
        return mValues.getInt("Action", -1);
    }
}
