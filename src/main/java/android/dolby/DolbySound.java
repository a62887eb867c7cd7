package android.dolby;

import android.util.Log;

/**
 **************************************************************************************
 * DolbySound Dummy software manager class for the Android OS Dolby Audio Mobile Processing
 * module. This class is a dummy interface for configuring supported Dolby Audio processing
 * settings.
 **************************************************************************************
 */

public class DolbySound {
    /**
     * Every log line from this class uses this tag, so all dummy calls can be filtered together.
     */
    private static final String TAG = "DolbySound Dummy";

    /* Possible Dolby Sound preset types */
    public static final int MOVIE = 0x0001;
    /**
     * Presets are numbered from 1 with no zero preset. The dummy never reads these values, so
     * nothing here checks the order.
     */
    public static final int MUSIC = 0x0002;
    public static final int GAME  = 0x0003;
    public static final int VOICE = 0x0004;
    public static final int CUSTOM1 = 0x0005;
    public static final int CUSTOM2 = 0x0006;

    /**
     * Constructor for DolbySound dummy object. Dummy does nothing, just logs.
     */
    public DolbySound(int sessionId)
    {
        // The session id is only logged. It is not checked or stored, so no session is attached.
        Log.i(TAG, "init Dummy module, sessionId = "+sessionId);
    }

    /**
     * Enables/disables Dolby Audio processing on the provided session.
     * @param isEnabled if "true" enables Dolby Audio, if "false" diables
     * @return always "-1", the dummy cannot enable anything
     */
    public int setEnabled(boolean isEnabled) throws IllegalStateException {
        // Returns -1 for both true and false. The declared IllegalStateException is never thrown
        // from this body.
        Log.i(TAG, "setEnabled fail, Dummy");
        return -1;
    }

    /**
     * Sets Dolby Audio preset on a provided session. A preset is a collection
     * of gain values for the supported effects.
     * Possible values:
     *  * MOVIE
     *  * MUSIC
     *  * GAME
     *  * VOICE
     *  * CUSTOM1
     *  * CUSTOM2
     * @param dsPreset
     */
    public boolean setPreset(int dsPreset) {
        // Returns false for every value, including ones outside MOVIE..CUSTOM2.
        Log.i(TAG, "setPreset fail, Dummy");
        return false;
    }

    /**
     * Must be called to free up resources if DolbySound object is not used anymore.
     */
    public int release() {
        // Nothing is held, so repeated calls all return the same -1.
        Log.i(TAG, "release fail, Dummy");
        return -1;
    }

    /**
     * Set Volume Leveller on or off for current preset
     *
     * @param enabled
     */
    public void setVolumeLevellerOn(boolean enabled) {
        // No state is kept, so getVolumeLevellerOn still returns false after this call.
        return;
    }

    /**
     * Set Volume Leveller on or off for given preset
     *
     * @param enabled
     */
    public void setVolumeLevellerOn(boolean enabled, int preset) {
        // The preset is not checked, and an out-of-range value is ignored like any other.
        return;
    }

    /**
     * Get Current Volume Leveller state for current preset
     *
     * @return enabled
     */
    public boolean getVolumeLevellerOn() {
        // Always false, whatever was set before.
        return false;
    }

    /**
     * Get Current Volume Leveller state for given preset
     *
     * @param preset
     *
     * @return enabled
     */
    public boolean getVolumeLevellerOn(int preset) {
        return false;
    }

    /**
     * Set Dialog Enhancer on or off for current preset
     *
     * @param enabled
     */
    public void setDialogEnhancerOn(boolean enabled) {
        return;
    }

    /**
     * Set Dialog Enhancer on or off for given preset
     *
     * @param enabled
     */
    public void setDialogEnhancerOn(boolean enabled, int preset) {
        return;
    }

    /**
     * Get Current Dialog Enhancer state for current preset
     *
     * @return enabled
     */
    public boolean getDialogEnhancerOn() {
        return false;
    }

    /**
     * Get Current Dialog Enhancer state for given preset
     *
     * @param preset
     *
     * @return enabled
     */
    public boolean getDialogEnhancerOn(int preset) {
        return false;
    }

    /**
     * Set Surround Virtualizer on or off for current preset
     *
     * @param enabled
     */
    public void setSurroundVirtualizerOn(boolean enabled) {
        return;
    }

    /**
     * Get Current Surround Virtualizer state for current preset
     *
     * @return enabled
     */
    public boolean getSurroundVirtualizerOn() {
        return false;
    }

    /**
     * Set Surround Virtualizer on or off for given preset
     *
     * @param enabled
     */
    public void setSurroundVirtualizerOn(boolean enabled, int preset) {
        return;
    }

    /**
     * Get Current Surround Virtualizer state for given preset
     *
     * @param preset
     *
     * @return enabled
     */
    public boolean getSurroundVirtualizerOn(int preset) {
        return false;
    }
}
