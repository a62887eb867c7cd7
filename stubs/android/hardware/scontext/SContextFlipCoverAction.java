/*
 * Stand-in for the maker's flip cover action context: the action of the event (0 open, 1 close,
 * -1 unknown).
 */
package android.hardware.scontext;

import android.os.Bundle;

public class SContextFlipCoverAction {
    private final Bundle mValues;

    SContextFlipCoverAction(Bundle values) {
        mValues = values;
    }

    public int getAction() {
        return mValues.getInt("Action", -1);
    }
}
