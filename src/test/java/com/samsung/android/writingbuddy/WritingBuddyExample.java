/*
 * Exercises the writing buddy's vector, matrix, plane and keyframe animation helpers with small
 * worked values. It then runs a WritingBuddyView of the overlay animation type through a
 * SurfaceTexture callback and its GL thread. The view test records listener callbacks in a
 * thread-safe list. It pumps the main looper and sleeps the test thread in turns until the end
 * callback arrives or 100 rounds pass. Finally it destroys the surface and checks the callback
 * order and the view's state.
 */
package com.samsung.android.writingbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.samsung.android.writingbuddy.supportClasses.easing.EasingUsingCubicEquation;
import com.samsung.android.writingbuddy.supportClasses.easing.IEasing;
import com.samsung.android.writingbuddy.supportClasses.math.MATRIX;
import com.samsung.android.writingbuddy.supportClasses.math.MATRIX_Calc;
import com.samsung.android.writingbuddy.supportClasses.math.PLANE;
import com.samsung.android.writingbuddy.supportClasses.math.Scalar_Animater;
import com.samsung.android.writingbuddy.supportClasses.math.VEC3_Calc;
import com.samsung.android.writingbuddy.supportClasses.math.VECTOR3;
import com.samsung.android.writingbuddy.supportClasses.math.VECTOR3_Animater;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the platform libraries run without the viewer app
public class WritingBuddyExample {
    @Test
    public void mathComputes() {
        // The cross product of the x and y unit vectors is the z unit vector.
        assertVector(0, 0, 1, VEC3_Calc.cross(new VECTOR3(1, 0, 0), new VECTOR3(0, 1, 0)));
        // (3,4,0) has length 5, so normalizing divides each component by 5.
        assertVector(0.6f, 0.8f, 0, VEC3_Calc.normalize(new VECTOR3(3, 4, 0)));

        // Translating by (1,2,3) moves the origin to (1,2,3). Multiplying by the inverse must
        // bring it back, and a pure translation has determinant 1.
        MATRIX move = new MATRIX().Translation(1, 2, 3);
        assertVector(1, 2, 3, VEC3_Calc.transformCoord(move, new VECTOR3()));
        MATRIX back = MATRIX_Calc.inverse(move);
        assertVector(0, 0, 0, VEC3_Calc.transformCoord(MATRIX_Calc.mul(move, back), new VECTOR3()));
        assertEquals(1.0f, MATRIX_Calc.det(move), 1e-6f);

        // The plane z = 0 meets the line through (1,1,2) and (1,1,1) at (1,1,0).
        assertVector(1, 1, 0, new PLANE(0, 0, 1, 0).planeIntersectLine(new VECTOR3(1, 1, 2), new VECTOR3(1, 1, 1)));

        IEasing cubic = EasingUsingCubicEquation.getInstance();
        // Keys: 10 at time 0.5 and 20 at time 1. The test expects linear motion from 0 at time 0
        // before the first key: 10 × 0.25 / 0.5 = 5.
        Scalar_Animater scalar = new Scalar_Animater().addData(0.5f, 10).addData(1, 20);
        assertEquals(5, scalar.getValueFromTime(0.25f), 1e-6f);
        // A second key at time 1 is expected to replace the first, since the value at 0.75 is
        // computed from 10 toward 18 with the eased fraction of the halfway point.
        scalar.addData(1, 18, cubic, IEasing.EEasing.In);
        assertEquals(11, scalar.getValueFromTime(0.75f), 1e-6f); // 10 + 8 * 0.5^3
        // With a single key, the animation is expected to start from the zero vector at time 0, as
        // the expected (7, 0, -7) shows.
        VECTOR3_Animater vector = new VECTOR3_Animater().addData(1, new VECTOR3(8, 0, -8), cubic, IEasing.EEasing.Out);
        assertVector(7, 0, -7, vector.getValueByTime(0.5f)); // 8 * (1 - 0.5^3)
    }

    @Test
    public void viewPlaysItsAnimationThroughTheRenderer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WritingBuddyView view = new WritingBuddyView(activity, WritingBuddyView.TYPE_OVERLAY_ANIMATION);
        view.initialize(null, null, false);
        // Callbacks may arrive from the GL thread, so the list is copy-on-write. Update is
        // recorded only once however many frames report it, so the order check sees exactly start,
        // update, end.
        final List<String> events = new CopyOnWriteArrayList<String>();
        view.setListener(new WritingBuddyView.OnBuddyAnimationListener() {
            public void onBuddyAnimationStart() {
                events.add("start");
            }

            public void onBuddyAnimationUpdate() {
                if (!events.contains("update")) {
                    events.add("update");
                }
            }

            public void onBuddyAnimationEnd() {
                events.add("end");
            }

            public void onBuddyAnimationCancel() {
                events.add("cancel");
            }
        });
        activity.setContentView(view);
        // The state is set before the surface arrives; after the animation ends, the view is
        // expected still to be in STATE_BUDDY_OPEN.
        view.setState(WritingBuddyView.WritingBuddyState.STATE_BUDDY_OPEN);

        // The window hands the view its surface; the GL thread then draws frame after frame.
        SurfaceTexture surface = new SurfaceTexture(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 800);
        // Each round advances the main looper by 50 ms of virtual time and then sleeps 20 ms of
        // real time so the GL thread can draw. The loop stops on end or after 100 rounds, which is
        // at most 5 s virtual and about 2 s of sleep.
        for (int i = 0; i < 100 && !events.contains("end"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The surface is destroyed before the assertions, so the destroy callback runs even when
        // the animation never reached its end.
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);

        // No cancel may appear, and start must come before update and end.
        assertEquals(List.of("start", "update", "end"), events);
        assertEquals(WritingBuddyView.WritingBuddyState.STATE_BUDDY_OPEN, view.getState());
    }

    /**
     * Compares each component within 1e-5, which allows for float rounding in the normalize and
     * inverse results.
     */
    private static void assertVector(float x, float y, float z, VECTOR3 v) {
        assertEquals(x, v.x, 1e-5f);
        assertEquals(y, v.y, 1e-5f);
        assertEquals(z, v.z, 1e-5f);
    }
}
