/*
 * Motion recognition tests, each driving one class through Robolectric shadows, a stub or an
 * override and checking what it reports or which listeners it holds. Bounce events arrive from an
 * SContextManager, grip readings lead to telephony transmit power, motion settings changes are
 * observed, the flat alert is delayed, and smart-face detection is started by several reasons. The
 * last test covers the flip cover's light-and-proximity path without SContext.
 */
package android.hardware.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.scontext.SContextManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;

import com.android.internal.telephony.sec.ITelephony;
import com.sec.android.smartface.FaceInfo;
import com.sec.android.smartface.SmartFaceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionRecognitionTest extends MotionTestBase {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<Integer> reported = new ArrayList<Integer>();

    @Test
    public void bounceActionsBecomeMotionEventsWhileTheTypeIsSet() {
        SContextManager manager = new SContextManager();
        MotionRecognitionSContext bounce = new MotionRecognitionSContext(withSContext(manager)) {
            @Override
            public void sendSContextMotionEvent(int event) {
                reported.add(event);
            }
        };
        bounce.setSContextType(MotionRecognitionSContext.TYPE_SCONTEXT_BOUNCE_MOTION);
        bounce.enableSContext();

        // Only this event, sent while the bounce type is set, is reported, and it arrives as 116
        // rather than 2. The event after clearSContextType is dropped.
        manager.dispatchSContextEvent(event(17, 2));
        bounce.clearSContextType(MotionRecognitionSContext.TYPE_SCONTEXT_BOUNCE_MOTION);
        manager.dispatchSContextEvent(event(17, 4));

        assertEquals("[116]", reported.toString());
    }

    @Test
    public void gripCloseAndFarSetAndClearTheHotspotBit() {
        // A dynamic proxy stands in for ITelephony and records only the first argument of
        // setTransmitPower.
        replaceService(Context.TELEPHONY_SERVICE, ITelephony.class, (ITelephony) java.lang.reflect.Proxy.newProxyInstance(
                ITelephony.class.getClassLoader(), new Class<?>[] {ITelephony.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setTransmitPower")) reported.add((Integer) args[0]);
                    return null;
                }));
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor grip = ShadowSensor.newInstance(17);
        shadowOf(sensors).addSensor(grip);
        SystemProperties.set("ril.backoffstate", "2");
        MotionRecognitionGrip motion = new MotionRecognitionGrip(RuntimeEnvironment.getApplication());
        motion.enableGripSensor();

        // A reading of 0 gives 3 and a reading of 5 gives 2; disabling the sensor then gives 2
        // again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(grip, new float[] {0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(grip, new float[] {5}).build());
        motion.disableGripSensor();

        assertEquals("[3, 2, 2]", reported.toString());
    }

    @Test
    public void settingsChangeReportsSensorsAndEnabledEvents() {
        final List<String> changes = new ArrayList<String>();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MotionRecognitionSettings settings = new MotionRecognitionSettings(
                RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())) {
            @Override
            public void onChangeMotionSettings(int sensors, int events) {
                changes.add(sensors + "/0x" + Integer.toHexString(events));
            }
        };
        // The events mask starts at 0x2. The reported 0x500002 keeps that bit and adds 0x500000
        // once motion_engine and motion_shake are on.
        settings.setRegisteredEvents(0x2);

        Settings.System.putIntForUser(resolver, "motion_engine", 1, UserHandle.USER_CURRENT);
        Settings.System.putIntForUser(resolver, "motion_shake", 1, UserHandle.USER_CURRENT);
        // Idling the main looper delivers the observer callbacks posted to the Handler; only the
        // last recorded change is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1/0x500002", changes.get(changes.size() - 1));
    }

    @Test
    public void flatStatusIsReportedAfterADelay() throws Exception {
        MotionRecognitionReactiveAlert alert = new MotionRecognitionReactiveAlert(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void sendMotionReactiveAlert(int status) {
                reported.add(status);
            }
        };

        alert.setAccIntStatus(MotionRecognitionReactiveAlert.MSG_SEND_FLAT);   // at once, as a service does
        // The report is delayed. Each round sleeps 10 ms of real time and moves the main looper's
        // clock forward 100 ms, for up to 100 rounds, stopping once anything is reported.
        for (int i = 0; i < 100 && reported.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("[71]", reported.toString());
    }

    @Test
    public void faceDetectionRunsOnceEveryReasonHoldsAndReportsChanges() {
        MotionRecognitionSmartFace face = new MotionRecognitionSmartFace(RuntimeEnvironment.getApplication()) {
            @Override
            public void onChangeSmartFaceInfo(boolean detected) {
                reported.add(detected ? 1 : 0);
            }

            @Override
            public void onChangeSmartFaceStatus(boolean running) {
            }
        };
        SmartFaceManager manager = SmartFaceManager.getSmartFaceManager();
        // Detection starts only once all three reasons are enabled: after two, the manager is
        // still stopped.
        face.enableFaceDetector(MotionRecognitionSmartFace.eREASONOFSTARTSTOP.MOTION_STARTSTOP);
        face.enableFaceDetector(MotionRecognitionSmartFace.eREASONOFSTARTSTOP.SETTING);
        assertFalse(manager.isStarted());
        face.enableFaceDetector(MotionRecognitionSmartFace.eREASONOFSTARTSTOP.REGISTER_LISTENER);
        assertTrue(manager.isStarted());

        FaceInfo info = new FaceInfo();
        info.bFaceDetected = true;
        // Two detected frames in a row give a single 1, and the change to not detected gives 0, so
        // only changes are reported.
        manager.sendFaceInfo(info);
        manager.sendFaceInfo(info);
        info.bFaceDetected = false;
        manager.sendFaceInfo(info);
        // Removing any one reason stops the manager.
        face.disableFaceDetector(MotionRecognitionSmartFace.eREASONOFSTARTSTOP.SETTING);

        assertFalse(manager.isStarted());
        assertEquals("[1, 0]", reported.toString());
    }

    @Test
    public void withoutSContextADarkReadingStartsTheProximityWatch() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(light);
        shadowOf(sensors).addSensor(proximity);
        MotionRecognitionFlipCover flipCover = new MotionRecognitionFlipCover(RuntimeEnvironment.getApplication(), false);
        flipCover.enableFlipCover();

        // A reading of 10 is taken as dark and adds a second sensor listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {10}).build());
        assertEquals(2, shadowOf(sensors).getListeners().size());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0}).build());
        // A proximity reading of 0 and then 5 removes one listener, and disabling removes the
        // last.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5}).build());
        assertEquals(1, shadowOf(sensors).getListeners().size());
        flipCover.disableFlipCover();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
