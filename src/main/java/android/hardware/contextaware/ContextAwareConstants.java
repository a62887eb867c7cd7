/*
 * Integer codes, grouped by feature, for context-aware results such as motion, pedometer,
 * movement, rotation, cover, voice and fault detection. The class has only public static final int
 * fields and no methods, so callers compare reported values against these constants directly.
 * Codes are unique only within a group; the same number means different things in different
 * groups.
 */
package android.hardware.contextaware;

public class ContextAwareConstants {

	//Motion
	public static final int MOTION_EVENT_UNKNOWN = 0;
	/**
	 * Apart from MOTION_EVENT_UNKNOWN at 0, these motion codes are not consecutive, so they cannot
	 * be used as array indexes or range-checked.
	 */
	public static final int MOTION_EVENT_TURN_OVER = 0x0a;
	public static final int MOTION_EVENT_FLAT = 0x47;
	public static final int MOTION_EVENT_SMART_ALERT = 0x43;
	

	//Pedometer
	public static final int PEDOMETER_STEP_STATUS_UNKNOWN = -1;
	/**
	 * STOP through RUSH match MOVING_MODE_STOP through MOVING_MODE_RUSH at 0 to 5, but 6 is UP
	 * here and VEHICLE in the moving modes.
	 */
	public static final int PEDOMETER_STEP_STATUS_STOP = 0;
	public static final int PEDOMETER_STEP_STATUS_MARK = 1;
	public static final int PEDOMETER_STEP_STATUS_STROLL = 2;
	public static final int PEDOMETER_STEP_STATUS_WALK = 3;
	public static final int PEDOMETER_STEP_STATUS_RUN = 4;
	public static final int PEDOMETER_STEP_STATUS_RUSH = 5;
	public static final int PEDOMETER_STEP_STATUS_UP = 6;
	public static final int PEDOMETER_STEP_STATUS_DOWN = 7;
	
	/**
	 * There is no zero or unknown gender value, so 0 matches neither constant.
	 */
	public static final int PEDOMETER_GENDER_MAN = 1;
	public static final int PEDOMETER_GENDER_WOMAN = 2;
	
	// Environment sensor
	public static final int ENVIRONMENT_SENSOR_LOGGING_STATUS_UNKNOWN = 0;
	public static final int ENVIRONMENT_SENSOR_LOGGING_STATUS_AP_WAKEUP = 1;
	public static final int ENVIRONMENT_SENSOR_LOGGING_STATUS_AP_SLEEP = 2;
	

	//Moving
	public static final int MOVING_MODE_UNKNOWN = -1;
	/**
	 * Unknown is -1 in this group but 0 in the motion, environment sensor and power groups, so
	 * each group must be checked against its own unknown constant.
	 */
	public static final int MOVING_MODE_STOP = 0;
	public static final int MOVING_MODE_MARK = 1;
	public static final int MOVING_MODE_STROLL = 2;
	public static final int MOVING_MODE_WALK = 3;
	public static final int MOVING_MODE_RUN = 4;
	public static final int MOVING_MODE_RUSH = 5;
	public static final int MOVING_MODE_VEHICLE = 6;
	
	/**
	 * Status and transport method both use -1 for unknown and a 0/1 pair, with vehicle as 1 here
	 * but 6 in the moving modes.
	 */
	public static final int MOVING_STATUS_UNKNOWN = -1;
	public static final int MOVING_STATUS_STOP = 0;
	public static final int MOVING_STATUS_MOVE = 1;
	public static final int MOVING_TRANS_METHOD_UNKNOWN = -1;
	public static final int MOVING_TRANS_METHOD_FOOT = 0;
	public static final int MOVING_TRANS_METHOD_VEHICLE = 1;

	//Doze
	public static final int POWER_UNKNOWN_NOTI = 0;
	public static final int POWER_WAKEUP_NOTI = 1;
	public static final int POWER_SLEEP_NOTI = 2;

	//Gesture
	public static final int GESTURE_PROXIMITY_NEAR = 0;
	/**
	 * Proximity has no unknown value, and NEAR is 0.
	 */
	public static final int GESTURE_PROXIMITY_FAR = 1;

	//Cover
	public static final int FLIP_COVER_ACTION_UNKNOWN = -1;
	/**
	 * Cover actions use -1 for unknown, so 0 here means open rather than none.
	 */
	public static final int FLIP_COVER_ACTION_OPEN = 0;
	public static final int FLIP_COVER_ACTION_CLOSE = 1;
	
	// Autorotation
	public static final int AUTO_ROTATION_DEVICE_TYPE_MOBILE = 0;
	/**
	 * Device types are even and skip 1 and 3, so they cannot be treated as a dense range.
	 */
	public static final int AUTO_ROTATION_DEVICE_TYPE_TABLET = 2;
	public static final int AUTO_ROTATION_DEVICE_TYPE_WIED_TABLET = 4;
	
	public static final int AUTO_ROTATION_NONE = -1;
	/**
	 * Each rotation code times 90 gives its angle in degrees, for example AUTO_ROTATION_180 = 2
	 * and 2 × 90 = 180. NONE at -1 lies outside that mapping.
	 */
	public static final int AUTO_ROTATION_0 = 0;
	public static final int AUTO_ROTATION_90 = 1;
	public static final int AUTO_ROTATION_180 = 2;
	public static final int AUTO_ROTATION_270 = 3;
	
	// Movement
	public static final int MOVEMENT_FOR_POSITIONING_NONE = 0;
	/**
	 * These positioning codes run from 0 to 5 with no gaps.
	 */
	public static final int MOVEMENT_FOR_POSITIONING_NOMOVE = 0x01;
	public static final int MOVEMENT_FOR_POSITIONING_MOVE_DISTANCE = 0x02;
	public static final int MOVEMENT_FOR_POSITIONING_MOVE_DURATION = 0x03;
	public static final int MOVEMENT_FOR_POSITIONING_CURRENT_STATUS_NOMOVE = 0x04;
	public static final int MOVEMENT_FOR_POSITIONING_CURRENT_STATUS_MOVE = 0x05;
	
	
	public static final int SHAKE_MOTION_NONE = 0;
	public static final int SHAKE_MOTION_START = 1;
	public static final int SHAKE_MOTION_STOP = 2;
	
	public static final int BOUNCE_MOTION_NONE = 0;
	public static final int BOUNCE_MOTION_ACTION  = 1;
	
	public static final int CALL_POSE_UNKNOWN = 0;
	public static final int CALL_POSE_LEFT = 1;
	public static final int CALL_POSE_RIGHT = 2;

	public static final int PUT_DOWN_MOTION_NONE = 0;
	/**
	 * FALSE is 2, not 0; 0 means no put-down result was reported.
	 */
	public static final int PUT_DOWN_MOTION_TRUE = 1;
	public static final int PUT_DOWN_MOTION_FALSE = 2;
	
	public static final int DIRECT_CALL_NONE = 0;
	public static final int DIRECT_CALL_ACTION = 1;
	
	public static final int MOVEMENT_NONE = 0;
	public static final int MOVEMENT_ACTION = 1;
	
	// Voice
	public static final int WAKE_UP_VOICE_NONE = 0;
	public static final int WAKE_UP_VOICE_ACTION = 1;
	
	// Step Count Alert
	public static final int STEP_COUNT_ALERT_NONE = 0;
	public static final int STEP_COUNT_ALERT_ACTION = 1;
	
	// Stop Alert
	public static final int STOP_ALERT_NONE = 0;
	public static final int STOP_ALERT_ACTION = 1;
	
	// APDR Notification Type
	public static final int APDR_NOTI_ACCURACY = 1;
	public static final int APDR_NOTI_SEND_MASS_DATA_ERROR = 2;
	
	// Fault Detection Type Result
	public static final int FAULT_DETECTION_RESULT_SUCCESS = 0;
	/**
	 * SUCCESS is the only zero code. Codes 2 to 5 give more specific failure causes than the
	 * general FAIL at 1.
	 */
	public static final int FAULT_DETECTION_RESULT_FAIL = 1;
	public static final int FAULT_DETECTION_RESULT_FAIL_I2C_COMM_ERROR = 2;
	public static final int FAULT_DETECTION_RESULT_FAIL_NOT_RECEIVE_ACK = 3;
	public static final int FAULT_DETECTION_RESULT_FAIL_SENSOR_HUB_MANAGER_ERROR = 4;
	public static final int FAULT_DETECTION_RESULT_FAIL_INSUFFICIENT_REQUIREMENT = 5;


}
