/*
 * Stand-in for the maker's list of context-aware contexts: names each sensor hub runner's context
 * by a code string, the type a runner answers from getContextType().
 */
package android.hardware.contextaware;

public class ContextList {

    public enum ContextType {
        SENSORHUB_RUNNER_APDR("apdr"),
        SENSORHUB_RUNNER_CALL_POSE("call_pose"),
        SENSORHUB_RUNNER_CURRENT_STATUS_FOR_POSITIONING("current_status_for_positioning"),
        SENSORHUB_RUNNER_DIRECT_CALL("direct_call"),
        SENSORHUB_RUNNER_FLIP_COVER_ACTION("flip_cover_action"),
        SENSORHUB_RUNNER_GESTURE_APPROACH("gesture_approach"),
        SENSORHUB_RUNNER_MOTION("motion"),
        SENSORHUB_RUNNER_MOVEMENT("movement"),
        SENSORHUB_RUNNER_PUT_DOWN_MOTION("put_down_motion"),
        SENSORHUB_RUNNER_STOP_ALERT("stop_alert");

        private final String mCode;

        ContextType(String code) {
            mCode = code;
        }

        public String getCode() {
            return mCode;
        }
    }
}
