/*
 * Stand-in for the maker's SContext event: the context that changed, with its new values, readable
 * as the context of its kind.
 */
package android.hardware.scontext;

import android.os.Bundle;

public class SContextEvent {
    public SContext scontext;

    public SContextEvent() {
    }

    public void setSContextEvent(int type, Bundle values) {
        scontext = new SContext(type, values);
    }

    public SContextFlipCoverAction getFlipCoverActionContext() {
        return new SContextFlipCoverAction(scontext.getBundle());
    }

    public SContextBounceMotion getBounceMotionContext() {
        return new SContextBounceMotion(scontext.getBundle());
    }
}
