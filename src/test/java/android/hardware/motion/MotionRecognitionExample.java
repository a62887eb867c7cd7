/*
 * Replaces the input service with a stub that records each setFlipCoverTouchEnabled call, then
 * drives a MotionRecognitionFlipCover through an SContextManager with three type-13 events. Only
 * events while enabled count: 1 turns touch off, 0 turns it back on, and the event after
 * disableFlipCover is ignored.
 */
package android.hardware.motion;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.hardware.input.IInputManagerFlipCover;
import android.hardware.scontext.SContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A flip cover closing and opening turns touch off and on through the input manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionRecognitionExample extends MotionTestBase {

    @Test
    public void flipCoverActionsSetTouch() {
        final List<Boolean> touch = new ArrayList<Boolean>();
        replaceService(Context.INPUT_SERVICE, IInputManagerFlipCover.class, new IInputManagerFlipCover.Stub() {
            @Override
            public void setFlipCoverTouchEnabled(boolean enabled) {
                touch.add(enabled);
            }
        });
        SContextManager manager = new SContextManager();
        MotionRecognitionFlipCover flipCover = new MotionRecognitionFlipCover(withSContext(manager), true);
        flipCover.enableFlipCover();

        manager.dispatchSContextEvent(event(13, 1));
        manager.dispatchSContextEvent(event(13, 0));
        flipCover.disableFlipCover();
        manager.dispatchSContextEvent(event(13, 1));

        assertEquals("[false, true]", touch.toString());
    }
}
