/*
 * Keeps a bitmask of the motion features the current user has turned on, built from Settings
 * values, and tells a subclass which sensors those features need. The constructor registers one
 * observer on fifteen Settings keys and builds the mask once. After that, every change to a
 * watched key rebuilds the mask through updateCurrentSettings, turns it into a sensor mask with
 * getUsedSensorForEvents, and passes both to onChangeMotionSettings. Callers set mRegisteredEvents
 * to limit sensor use to registered events, and can query the mask per event or for the engine as
 * a whole.
 */
package android.hardware.motion;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Slog;

public abstract class MotionRecognitionSettings {

    private static final String TAG = "MotionRecognitionService";

    private static final String ACTION_MOTIONS_SETTINGS_CHANGED =
            "com.sec.motions.MOTIONS_SETTINGS_CHANGED";

    /**
     * Serializes mask rebuilds from the constructor and the observer's handler. Readers do not
     * take this lock and rely on mCurrentMotionSettings being volatile.
     */
    private final Object mLock = new Object();
    private ContentResolver mResolver;

    private MotionSettingsObserver mMotionSettingsObserver;
    /**
     * Bits 0 to 21 are per-event flags and bit 22 (0x400000) is the motion engine flag;
     * updateCurrentSettings rewrites the field whole.
     */
    volatile int mCurrentMotionSettings = 0;

    /**
     * Event bitmask in the same layout as mCurrentMotionSettings; getUsedSensorForEvents counts a
     * feature only when it is both enabled and set here. Because it starts at 0, no sensors are
     * requested until setRegisteredEvents is called.
     */
    private int mRegisteredEvents = 0;

    public MotionRecognitionSettings(Context context, Handler handler) {
        mResolver = context.getContentResolver();
        mMotionSettingsObserver = new MotionSettingsObserver(handler);

        // Each observer uses USER_ALL, so a change for any user fires onChange, while
        // updateCurrentSettings reads values for USER_CURRENT only. notifyForDescendants is false,
        // so only the exact key URI matches.
        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_engine"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_shake"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_pick_up"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_overturn"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_zooming"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System
                .getUriFor("motion_tilt_to_list_scrolling"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_pan_to_browse_image"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_panning"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_double_tap"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_unlock_camera_short_cut"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "motion_pick_up_to_call_out"),
                false,mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.Secure.getUriFor(
                "lock_motion_tilt_to_unlock"), false,
                mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "smart_scroll"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);
        mResolver.registerContentObserver(Settings.System.getUriFor(
                "master_side_motion"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        mResolver.registerContentObserver(Settings.System.getUriFor(
                "master_arc_motion"),
                false, mMotionSettingsObserver, UserHandle.USER_ALL);

        // Builds the first mask without calling onChangeMotionSettings, so the subclass hears only
        // about later changes.
        updateCurrentSettings();
    }

    public void setRegisteredEvents(int registeredevents) {
        mRegisteredEvents  = registeredevents;
    }

    /**
     * Returns a sensor bitmask for the subclass to interpret; each feature bit counts only when it
     * is both enabled in the settings and registered.
     */
    public int getUsedSensorForEvents() {
        int motion_sensors = 0;

        Slog.d(TAG,"Acquire sensors : Settings = " + Integer.toBinaryString(mCurrentMotionSettings));

        // Smart scroll events
        if((mCurrentMotionSettings & mRegisteredEvents & 0x80000) != 0) {
            // Smart scroll (bit 19) needs sensors 1 and 2 and is checked outside the engine gate,
            // so it applies even with the motion engine setting off.
            motion_sensors |= 3;
        }
        // Other sensors are only used while the motion engine setting is on
        if((mCurrentMotionSettings & 0x400000) != 0) {

            // Settings 0x500002 with registered events 0x2 match only this mask, giving 1.
            // Registered events 0x100000 match this mask and the next two, giving 7, because
            // updateCurrentSettings always sets bit 20 while the engine is on.
            if((mCurrentMotionSettings & mRegisteredEvents & 0x13fffb) != 0) {
                motion_sensors |= 1;
            }

            if((mCurrentMotionSettings & mRegisteredEvents & 0x105ff9) != 0) {
                motion_sensors |= 2;
            }

            if((mCurrentMotionSettings & mRegisteredEvents & 0x100c00) != 0) {
                motion_sensors |= 4;
            }

            // Bit 21 (0x200000) alone selects sensor bit 0x10 and is not in any of the masks
            // above.
            if((mCurrentMotionSettings & mRegisteredEvents & 0x200000) != 0) {
                motion_sensors |= 0x10;
            }
        }

        Slog.d(TAG,"Acquired sensors for motion : " + Integer.toBinaryString(motion_sensors));

        return motion_sensors;
    }

    /**
     * Receives the sensor mask from getUsedSensorForEvents and the whole settings mask, including
     * the engine bit 22.
     */
    abstract public void onChangeMotionSettings(int acquiredsensors, int enabledevents);

    private final class MotionSettingsObserver extends ContentObserver {
        public MotionSettingsObserver(Handler handler) {
            super(handler);
            // Runs before the outer constructor calls updateCurrentSettings, so the mask is 0
            // until that first rebuild.
            mCurrentMotionSettings = 0;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Runs on the handler passed to the constructor. The rebuild must come first because
            // getUsedSensorForEvents reads the field it writes.
            updateCurrentSettings();
            int motion_sensors = getUsedSensorForEvents();

            // Report the sensors needed and the enabled events
            onChangeMotionSettings(motion_sensors, mCurrentMotionSettings);
        }
    }

    /**
     * Picks a sensitivity key by event id and, for event 61, by panning type, then returns the
     * stored value, or 5 when the key is absent. Event 61 with any type other than PANNING_ICON or
     * PANNING_IMAGE, or any id other than 61 and 72, returns 5 without reading Settings.
     */
    public int getSettingMotionSensitivity(final int motionEvent, int type) {
        String key = null; 
        switch(motionEvent) {
        case 61:
            if (type == PANNING_ICON){
                key ="motion_panning_sensitivity";
            } else if (type == PANNING_IMAGE) {
                key = "motion_pan_to_browse_image_sensitivity";
            }
            break;
        case 72:
            key =  "motion_zooming_sensitivity";
            break;
        }

        return key != null ? Settings.System
                .getIntForUser(mResolver, key, 5, UserHandle.USER_CURRENT) : 5;
    }

    private void updateCurrentSettings() {
        synchronized (mLock) {
            // The mask is rebuilt from zero each time, so a setting that is turned off clears its
            // bits. Smart scroll and motion_engine count only when exactly 1; per-event keys count
            // when nonzero. For example, motion_engine=1 and motion_shake=1 with everything else 0
            // gives bits 1, 20 and 22, which is 0x500002.
            // The new mask is built locally and published to the field in one write.
            int mCurrentMotionSettings = 0;
            // Each of bits 0 to 21 comes from one rule below. Bit 22 is set separately, so the
            // engine flag never collides with an event bit.
            for (int i=0; i<22; i++) {
                int motion_event = 1 << i;

                // Bit 19 is smart scroll, the only event bit read while the motion engine setting
                // is off.
                if(motion_event == 524288) {
                    if(Settings.System.getIntForUser(
                        mResolver, "smart_scroll",
                        0, UserHandle.USER_CURRENT) != 1) {
                        continue;
                    }
                    mCurrentMotionSettings |= (1 << i);
                } else if(Settings.System.getIntForUser(
                        mResolver, "motion_engine",
                        0, UserHandle.USER_CURRENT) == 1) {
                    switch(motion_event) {
                    case 8:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_double_tap",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    // Pick-up drives both bit 2 and bit 15. Overturn below likewise drives bits 0
                    // and 17, and pick-up-to-call-out drives bits 10 and 18.
                    case 4:
                    case 32768:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_pick_up",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 1:
                    case 131072:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_overturn",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 2:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_shake",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    // Bits 9, 13 and 16 are always left clear, as is bit 21 further down, while
                    // bit 20 is always set whenever the engine is on.
                    case 512:
                    case 8192:
                    case 65536:
                        mCurrentMotionSettings |= (0)<<i;
                        break;
                    case 64:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_panning",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 32:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_pan_to_browse_image",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 1024:
                    case 262144:
                        mCurrentMotionSettings |=
                                ((Settings.System.getIntForUser(
                                        mResolver,
                                        "motion_pick_up_to_call_out",
                                        0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 2048:
                        mCurrentMotionSettings |=
                                ((Settings.System.getIntForUser(
                                        mResolver,
                                        "lock_motion_tilt_to_unlock",
                                        0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    // Bits 4, 12 and 14 are set if either zooming or tilt-to-list-scrolling is on.
                    case 16:
                    case 4096:
                    case 16384:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_zooming",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_tilt_to_list_scrolling",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 128:
                    case 256:
                        mCurrentMotionSettings |= ((Settings.System.getIntForUser(
                                mResolver, "motion_unlock_camera_short_cut",
                                0, UserHandle.USER_CURRENT)!=0)?1:0)<<i;
                        break;
                    case 1048576:
                        mCurrentMotionSettings |= (1)<<i;
                        break;
                    case 2097152:
                        mCurrentMotionSettings |= (0)<<i;
                        break;
                    }
                }
                // Motion engine condition bit
                if(Settings.System.getIntForUser(
                        mResolver, "motion_engine",
                        0, UserHandle.USER_CURRENT) == 1) {
                    // Checked inside the loop, so motion_engine is read on every pass; each pass
                    // sets the same bit, so the result does not change.
                    mCurrentMotionSettings |= 0x400000;
                }
            }
            this.mCurrentMotionSettings = mCurrentMotionSettings;
            Slog.d(TAG,"Settings updated : " + Integer.toBinaryString(mCurrentMotionSettings));
        }
    }

    /**
     * Constant true, so getSettingEngineEnabled and getSettingRegisteredEvent always take their
     * settings branch.
     */
    public static final boolean CONFIG_READ_SETTINGS = true;

    /**
     * Panning types accepted by getSettingMotionSensitivity for event 61; any other value gives
     * the default sensitivity.
     */
    public static final int PANNING_ICON = 1;
    public static final int PANNING_IMAGE = 2; 

    /**
     * The debug property can only turn the result on; when it is false, the settings result
     * stands.
     */
    public boolean getSettingEngineEnabled() {

        // Enabled when the motion engine or smart scroll setting is on, or when debug.motion.enabled is set
        boolean isEnabled = CONFIG_READ_SETTINGS ?
                 ((mCurrentMotionSettings & 0x400000) != 0)
                 || ((mCurrentMotionSettings & 0x80000) != 0) : true;

        Slog.d(TAG,"  .getSettingEngineEnabled : "+isEnabled);

        boolean reallyEnabled = SystemProperties.getBoolean(
                "debug.motion.enabled", false);

        if (reallyEnabled) {
            Slog.d(TAG,"  .getSettingEngineEnabled : isEnabled="+isEnabled
                    + ",  debugEnabled="+reallyEnabled);

            isEnabled = reallyEnabled;
        }

        return isEnabled;
    }

    public boolean getSettingEvent(int eventid) {
        boolean ret = true;
        // The debug property enables every event
        if (!SystemProperties.getBoolean("debug.motion.enabled", false)) {
            // Each event id maps to one or more settings bits. The event is refused only when its
            // bits are nonzero and none of them is set in the mask, so unknown ids, which map to
            // 0, are allowed.
            int settingbits = 0;
            boolean hand_detail_motion = false;
            switch (eventid) {
                case 1:
                    settingbits = 8;
                    break;
                case 10:
                    settingbits = 1;
                    break;
                case 35:
                case 36:
                    settingbits = 2;
                    break;
                case 61:
                    hand_detail_motion = true;
                    break;
                case 67:
                    settingbits = 4;
                    break;
                case 68:
                case 101:
                case 102:
                    settingbits = 1024;
                    break;
                case 72:
                    settingbits = 16;
                    break;
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                    // 22544 is 0x5810, bits 4, 11, 12 and 14, so zooming, tilt-to-list-scrolling
                    // or tilt-to-unlock enables these ids.
                    settingbits = 22544;
                    break;
                case 98:
                    settingbits = 32768;
                    break;
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                    settingbits = 524288;
                    break;
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                    settingbits = 2097152;
                    break;
                default:
                    settingbits = 0;
                break;
            }

            if (hand_detail_motion) {
                // 524384 is bit 19 plus bits 5 and 6 (32 and 64), so smart scroll,
                // pan-to-browse-image or panning enables event 61.
                settingbits = 524384;
            }

            if (settingbits != 0 &&
                    (mCurrentMotionSettings & settingbits) == 0) {
                ret = false;
            }
        }
        return ret;
    }

    public boolean getSettingRegisteredEvent(int event) {
        boolean ret = true;
        if (CONFIG_READ_SETTINGS) {
            // The event argument is a bitmask: the result is true when it shares any bit with the
            // mask, so an event of 0 yields false.
            ret = (mCurrentMotionSettings&event) != 0;
        }
        return ret;
    }
}
