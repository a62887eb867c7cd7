/*
 * Turns pen hover events into side-button click callbacks. onHover tracks the button state between
 * hover enter and hover exit and records the time when the secondary button goes down. On release
 * it calls the listener if the button was held for less than 500 ms. It returns true only for the
 * event that delivered a click, and only when a listener is set.
 */
package com.samsung.android.airbutton;

import android.util.Log;
import android.view.MotionEvent;

public class AirButtonSideButtonController {
    private final String TAG = "AirButtonSideButtonController";
    /**
     * The comparison is strict, so a hold of exactly 500 ms is not a click.
     */
    private final int BTN_PRESS_TIME_LIMIT = 500; // Milliseconds

    private OnSideButtonClickedListener mSideBtnClickedListener = null;

    private boolean mIsHoverEnter = false;
    /**
     * Last button state seen, used to detect press and release edges between consecutive events.
     */
    private int mOldSideBtnState = 0;
    /**
     * A value of -1 means no press has been recorded since the last reset.
     */
    private long mSideBtnPressedTime = -1;

    public interface OnSideButtonClickedListener {
        public void onSideButtonClicked(MotionEvent event);
    }

    public AirButtonSideButtonController() {
    }

    public boolean onHover(MotionEvent event) {
        boolean isSideBtnPressed = false;

        // Edge checks run before the action switch, so on a fresh hover enter this block is
        // skipped and the switch only seeds the state.
        if (mIsHoverEnter) {
            int currentSideBtnState = event.getButtonState();

            // Handling of side button pressed. This pressed is allowed only when you try to HOVER after HOVER ENTER
            if (currentSideBtnState == MotionEvent.BUTTON_SECONDARY
                    && mOldSideBtnState != currentSideBtnState) // Side btn pressed
                    {
                // Keep the button pressed time in milliseconds
                mSideBtnPressedTime = System.currentTimeMillis();
                Log.i(TAG, "Btn pressed = " + mSideBtnPressedTime);
            }

            if (mOldSideBtnState == MotionEvent.BUTTON_SECONDARY
                    && mOldSideBtnState != currentSideBtnState) // Side btn released
                    {
                long btnReleaseTime = System.currentTimeMillis();

                Log.i(TAG, "Time differences = " + (btnReleaseTime - mSideBtnPressedTime));
                // Example: pressed at 1000 ms and released at 1300 ms gives 300, below 500, so it
                // counts as a click. A button already held at hover enter leaves the time at -1,
                // so the difference is the current time plus 1 and no click fires.
                if ((btnReleaseTime - mSideBtnPressedTime) < BTN_PRESS_TIME_LIMIT) {
                    if (mSideBtnClickedListener != null) {
                        mSideBtnClickedListener.onSideButtonClicked(event);
                        isSideBtnPressed = true;
                    }
                }
            }

            // Stored after both checks so the next event compares against this one.
            mOldSideBtnState = currentSideBtnState;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                resetVariables(true);
                // Seeding with the current state keeps a button that was already held at enter
                // from counting as a new press.
                mOldSideBtnState = event.getButtonState();
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                // Exit clears the state and turns off edge tracking until the next hover enter.
                resetVariables(false);
                break;

            default:
                break;
        }

        return isSideBtnPressed;
    }

    private void resetVariables(final boolean hoverStatus) {
        mIsHoverEnter = hoverStatus;
        mOldSideBtnState = 0;
        mSideBtnPressedTime = -1;
    }

    public void setOnSideButtonClickedListener(OnSideButtonClickedListener listener) {
        mSideBtnClickedListener = listener;
    }
}
