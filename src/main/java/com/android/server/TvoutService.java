/*
 * Connects external-display events to a Tvout object and exposes its controls through the
 * ITvoutService binder interface. Broadcasts arrive at mReceiver for HDMI cable state, camera
 * start and stop, presentation state, wireless display, screen recorder, dock mouse, alarms and
 * screen power. It updates shared flags such as HDMI_CONNECT, CAMERA_ON, CAMERA_POSITION and
 * SMART_DOCK_CONNECT, then drives mTvout, the wake lock, the orientation listener and the
 * persist.sys.camera.* system properties. The orientation listener reads the same flags to pick a
 * camera rotation and transform. A kernel uevent switch feeds mHTHandler, which starts or stops a
 * repeating toast thread, and most public methods forward straight to the Tvout instance.
 */
package com.android.server;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Tvout;
import android.net.Uri;
import android.os.Handler;
import android.os.ITvoutService;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.os.UEventObserver;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Slog;
import android.view.OrientationEventListener;
import android.widget.Toast;

import com.privenex.polarisviewer5.R;

public class TvoutService extends ITvoutService.Stub
{
	private static final String	TAG          		  	= "TvoutService_Java";
	private static final boolean	LOG                   = true;
	/**
	 * Volatile because the repeating toast thread reads it while the handler thread writes it;
	 * clearing it ends that thread's loop.
	 */
	private volatile boolean	HOME_THEATER_CONNECTED	= false;
	/**
	 * Holds the repeating toast thread so that a second connect event does not start another one
	 * while the first is still alive.
	 */
	private Thread mHTThread = null;
	
	/**
	 * Built by TvoutInitWakeMode as a non-reference-counted lock, so one release drops it however
	 * many acquires came before.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	OrientationEventListener mOrientationListener = null;
	
	/**
	 * Camera-on-external-display flag, 0 or 1, written to persist.sys.camera.connect at the end of
	 * every broadcast that mReceiver handles.
	 */
	private long sCameraConnect = 0;
	/**
	 * Transform index 0 to 3 written to persist.sys.camera.transform. The orientation listener
	 * sets it, and a camera side change toggles it between 0 and 2 while leaving 1 and 3
	 * unchanged.
	 */
	private long sTransform = 0;
	private boolean CAMERA_ON = false;
	/**
	 * The start intents set these even when setup is deferred because a presentation is running.
	 * The presentation-end branch uses them to finish that setup.
	 */
	private boolean CAMERA_FRONT_ON = false;
	private boolean CAMERA_REAR_ON = false;
	/**
	 * Camera rotation in degrees, chosen by the orientation listener from the device angle and
	 * CAMERA_POSITION.
	 */
	private int  newOrientation = 0;
	private int  setOrientation = 0;
	/**
	 * 0 for the rear camera and 1 for the front. It is compared with the side of each start intent
	 * to detect a switch.
	 */
	private int  CAMERA_POSITION = 0;
	private boolean HDMI_CONNECT = false;
	private boolean RVF_CONNECT = false;
	/**
	 * Last isPresentationRunning extra received. A value of 1 defers camera setup and skips most
	 * camera-stop handling.
	 */
	private int  PRESENTATION_RUNNING = 0;
	private boolean SMART_DOCK_CONNECT = false;
	/**
	 * Records that an alarm removed the dock surface, so the matching stop action can recreate it.
	 */
	private boolean mAlarmReceivedFlag =false;
	
	private boolean ALLSHARE_CAST_CONNECT = false;
	private static final String ALLSHARE_CAST_GETSTATE = "android.intent.action.WIFI_DISPLAY";
	private static final String ALLSHARE_CAST_EXTRA_STATE = "state";
	private static final String CameraStop = "com.sec.android.app.camera.ACTION_STOP_CAMERA";
	private static final String CameraRearStart = "com.sec.android.app.camera.ACTION_START_BACK_CAMERA";
	private static final String CameraFrontStart = "com.sec.android.app.camera.ACTION_START_FRONT_CAMERA";
	private static final String CameraPosition = "CameraPosition";
	private static final String RemoteViewFinder = "com.samsung.android.app.camera.RVF";
	private static final String PresentationStateInfo = "android.app.presentation.ACTION_START_PRESENTATION_STATE";
	public static final String ANDROID_HDMI_START_VFB   = "samsung.intent.action.ANDROID_HDMI_START_VFB";
   public static final String ANDROID_HDMI_STOP_VFB  = "samsung.intent.action.ANDROID_HDMI_STOP_VFB";
   public static final String ANDROID_HDMI_SET_FORCE_MIRROR_MODE  = "samsung.intent.action.ANDROID_HDMI_SET_FORCE_MIRROR_MODE";
   public static final String EXTRA_IS_FORCE_MIRROR   = "isForceMirror";
	private static final String SENDER_PERMISSION = android.Manifest.permission.WRITE_SECURE_SETTINGS;
	
	public TelephonyManager mTelephonyManager = null;
	public PhoneStateListener mPhoneStateListener = null;
   
   private SettingsObserver mSettingsObserver;
	private boolean mDreamsEnabledSetting;
	private boolean mDreamsEnabledByDefaultConfig;
	private static final String SCREENRECORDER_NOTIFY_EVENT = "android.intent.action.SCREENRECORDER_INFORMATION";
	private static final String SCREENRECORDER_STOP_EVENT = "android.intent.action.SCREENRECORDER_HDMI";
	/**
	 * Three action names per alarm event are matched so that each clock app's form is caught. The
	 * receiver indexes 0 to 2 directly, so each array must keep three entries.
	 */
	public final String [] ALARM_STARTED = 
		{ "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT", 
		"com.android.deskclock.ALARM_ALERT", 
		"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT" };
	public final String [] ALARM_STOPPED = 
		{ "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT", 
		"com.android.deskclock.ALARM_DONE", 
		"com.samsung.sec.android.clockpackage.alarm.ALARM_STOP" };
	/**
	 * True while a screen recorder reports "run". An HDMI plug-in then stops the recorder before
	 * output starts.
	 */
	private boolean SCREENRECORDER_STATE = false;

	private Tvout mTvout;
	private Context mContext;
	/**
	 * Runs the full connect sequence. The receiver posts a delayed message here (what 0, 2000 ms)
	 * after asking the screen recorder or wireless display to stop. While that message is pending,
	 * the HDMI branch skips its own immediate sequence. The message obj text is never read.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			TvoutService.this.TvoutSetStatus(true);
			TvoutService.this.TvoutSetCableStatus(true);
			TvoutService.this.TvoutSetWakeLock(true);
			TvoutService.this.TvoutSetDefaultString();
			TvoutService.this.TvoutGetAudioChannel();
			TvoutService.this.TvoutToast(1);
			TvoutService.this.TvoutSetOrientationMode(true);
			TvoutService.this.TvoutSetGpuLock("/sys/power/gpu_lock", 1);
			
		}
	};

	/**
	 * Fed by setTheaterPlugged: arg1 1 starts the repeating indirect-connection toast (index 4),
	 * and any other value stops it (index 5).
	 */
	private final Handler          mHTHandler      = new Handler()
                                                   {
		                                             public void handleMessage(Message msg)
		                                             {
			                                             if (msg.arg1 == 1)
			                                             {
				                                             TvoutToast(4);
			                                             }
			                                             else
			                                             {
				                                             TvoutToast(5);
			                                             }
		                                             }
	                                             };

	/**
	 * When the cable is reported connected, it queries the audio channel and logs the value;
	 * otherwise it does nothing.
	 */
	private Handler                mHandler1       = new Handler()
                                                   {
		                                             public void handleMessage(Message msg)
		                                             {
			                                             if (TvoutGetCableStatus())
			                                             {
				                                             Log.d(TAG, "   Calling TvoutGetAudioChannel !!!!!");
				                                             int audioValue = TvoutGetAudioChannel();
				                                             Log.d(TAG, "   TvoutGetAudioChannel audioValue is: " + audioValue);

				                                             return;
			                                             }

		                                             }
	                                             };

	/**
	 * Started in the constructor on the mhl switch device path. SWITCH_STATE "1" means plugged;
	 * any other value, or a missing key, means unplugged, since "1".equals(null) is false.
	 */
	private UEventObserver        mHDMIObserver   = new UEventObserver()
                                                   {
		                                             public void onUEvent(UEventObserver.UEvent event)
		                                             {
			                                             TvoutService.this.setTheaterPlugged("1".equals(event.get("SWITCH_STATE")));
		                                             }
	                                             };

	/**
	 * Handles each action registered in TvoutRegistIntentReceiver through one else-if chain, so at
	 * most one branch runs per intent. The persist.sys.camera.connect write at the end runs for
	 * every intent, matched or not.
	 */
	private final BroadcastReceiver mReceiver      = new BroadcastReceiver()
                                                   {
		                                             public void onReceive(Context context, Intent intent)
		                                             {
			                                             String action = intent.getAction();
			                                             Log.i(TAG, "TvoutService Action : " + action);

			                                             if ("android.intent.action.HDMI_PLUGGED".equals(action))
			                                             {
				                                             // A missing state extra counts as unplugged.
				                                             boolean bStatus = intent.getBooleanExtra("state", false);
				                                             Log.i(TAG, "TvoutService HDMI : " + action + " status : " + bStatus);

				                                             if (bStatus)
				                                             {
																 // Example: the recorder is running when the cable is
																 // plugged in. The stop broadcast goes out and a
																 // delayed what-0 message is queued. Unless wireless
																 // display is also connected, the hasMessages(0)
																 // check below is then true, so the connect sequence
																 // runs only when that message fires 2000 ms later.
																 if(SCREENRECORDER_STATE){
																	SCREENRECORDER_STATE = false;
																	Log.i(TAG, "HDMI is connected, send intent to terminate screen recorder");
																	Intent SRActionIntent = new Intent(SCREENRECORDER_STOP_EVENT);
				                                             		mContext.sendBroadcast(SRActionIntent);

																	Message msg = new Message();
				                                             		msg.obj = "HDMI connected. ScreenRecorder is  turned off";
				                                             		mHandler.sendMessageDelayed(msg, 2000);																	
																}
																
																HDMI_CONNECT = true;
																// Enabled before the branch split, so orientation
																// tracking runs even on the deferred path.
																TvoutService.this.TvoutSetOrientationMode(true);
																// HDMI and wireless display are not kept running
																// together. The cast is asked to terminate, a toast
																// explains it, and connect setup waits 2000 ms
																// through mHandler.
																if(ALLSHARE_CAST_CONNECT) {
																	TvoutService.this.TvoutTeminateWFD();
																	TvoutService.this.TvoutToast(3);
																	Message msg = new Message();
				                                             		msg.obj = "HDMI connected. AllShare Cast turned off";
				                                             		mHandler.sendMessageDelayed(msg, 2000);
																}																	
																else if (!mHandler.hasMessages(0)) {
																	TvoutService.this.TvoutSetStatus(bStatus);
																	TvoutService.this.TvoutSetCableStatus(bStatus);
																	TvoutService.this.TvoutSetWakeLock(bStatus);
																	TvoutService.this.TvoutSetDefaultString();
																	TvoutService.this.TvoutGetAudioChannel();
																	TvoutService.this.TvoutToast(1);
																	TvoutService.this.TvoutSetOrientationMode(true);
																	TvoutService.this.TvoutSetGpuLock("/sys/power/gpu_lock", 1);
																	// The dock surface is created only when no camera is
																	// shown externally, because the camera branches
																	// remove it.
																	if(SMART_DOCK_CONNECT == true && sCameraConnect != 1) {	
						                                            	if (0 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
						                                                	TvoutService.this.TvoutCreateSmartDockSurface();
						                                            	}
						                                       		}
					                                        	}																	
				                                             }
				                                             else
				                                             {																	
				                                            	 // Read before the cable status is cleared, so the
				                                            	 // disconnect toast appears only if a connection had
				                                            	 // been recorded.
				                                            	 boolean cable_status = TvoutService.this.TvoutGetCableStatus();																
				                                            	 TvoutService.this.TvoutSetStatus(bStatus);
				                                            	 TvoutService.this.TvoutSetCableStatus(bStatus);
				                                            	 TvoutService.this.TvoutSetWakeLock(bStatus);
																 HDMI_CONNECT = false;
																 // Undoes the connect state: the GPU lock is
																 // released, both camera properties are reset to 0
																 // and orientation tracking stops.
																 TvoutService.this.TvoutSetGpuLock("/sys/power/gpu_lock", 0);
																 SystemProperties.set("persist.sys.camera.transform", "0");																
																 SystemProperties.set("persist.sys.camera.connect", "0");
																 TvoutService.this.TvoutSetOrientationMode(false);
																 if (SMART_DOCK_CONNECT == true && 1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
                                                                      TvoutService.this.TvoutDestroySmartDockSurface();
                                                                 }	
																 if(cable_status)
				                                           			TvoutService.this.TvoutToast(2);
				                                             }
			                                             }
			                                            else if (Intent.ACTION_LOCALE_CHANGED.equals(action))
			                                             {
				                                             Log.i(TAG, "Locale changed : " + action);
				                                             TvoutService.this.TvoutSetDefaultString();
			                                             }
			                                            else if (RemoteViewFinder.equals(action))
													    {
														// A missing running extra counts as stopped. Nothing
														// changes unless the state actually flips.
														boolean new_RVF_CONNECT = intent.getBooleanExtra("running", false);
														if(new_RVF_CONNECT != RVF_CONNECT) {
															// Rear rotation returns to 0 on either transition;
															// the transform becomes 3 while the viewfinder runs
															// and 0 after it stops.
															TvoutService.this.TvoutSetRearCameraRotation(0);
															if(new_RVF_CONNECT)
																sTransform = 3;
															else if(new_RVF_CONNECT == false)
																sTransform = 0;
															SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));
															RVF_CONNECT = new_RVF_CONNECT;
													    	}
													    }
													    else if (PresentationStateInfo.equals(action))
													    {
															// A missing extra reads as 0 and so counts as the
															// end of a presentation.
															PRESENTATION_RUNNING = intent.getIntExtra("isPresentationRunning", 0);
															if(PRESENTATION_RUNNING ==0){
																// A camera started during the presentation has its
																// side flag set but CAMERA_ON still false. Its
																// deferred setup is finished here, like the rear
																// start branch but without that branch's 90/270
																// filter.
																if(CAMERA_REAR_ON && !CAMERA_ON)
																{
																	if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true) {																		
							                                           	if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
																		     TvoutService.this.TvoutDestroySmartDockSurface();
																		}
							                                       	}
																	if (CAMERA_POSITION != 0) {
																		// The camera side changed, so the last computed
																		// angle is turned half a turn. Example:
																		// newOrientation 90 gives (90+180)%360 = 270.
																		setOrientation = ((newOrientation+180))%360;
																		TvoutService.this.TvoutSetRearCameraRotation(setOrientation);
																		// A side change swaps transform 0 and 2; values 1
																		// and 3 stay as they are.
																		if(sTransform ==0)
							                                                    sTransform = 2;
							                                                   else if(sTransform == 2)
					                                                              sTransform = 0;
																		// persist.sys.camera.direction records the side: 0
																		// for rear and 1 for front.
																		SystemProperties.set("persist.sys.camera.direction", Long.toString(0));
			                                                            SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));																		
																	}
																	else 
																		TvoutService.this.TvoutSetRearCameraRotation(newOrientation);
																	TvoutService.this.TvoutSetOrientationMode(true);
																	sCameraConnect = 1;
																	CAMERA_POSITION = 0;
																	CAMERA_ON = true;
																}
																else if(CAMERA_FRONT_ON && !CAMERA_ON)
																{
																	if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true) {																		
							                                           	if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
																			TvoutService.this.TvoutDestroySmartDockSurface();
																		 }
						                                        	}
																	if (CAMERA_POSITION != 1) {
																		setOrientation = ((newOrientation+180))%360;
																		TvoutService.this.TvoutSetFrontCameraRotation(setOrientation);
																		if(sTransform ==0)
					                                                        sTransform = 2;
					                                                    else if(sTransform == 2)
					                                                          sTransform = 0;
																		SystemProperties.set("persist.sys.camera.direction", Long.toString(1));
		                                                                SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));
																	}
																	else 
																		TvoutService.this.TvoutSetFrontCameraRotation(newOrientation);
																	CAMERA_ON = true;
																	CAMERA_POSITION=1;
																	TvoutService.this.TvoutSetOrientationMode(true);
																	sCameraConnect = 1;
																}
															}
													    }
			                                             else if (CameraRearStart.equals(action) && !RVF_CONNECT)
			                                             {
						                                   	 CAMERA_REAR_ON = true;
															 // While a presentation runs, only the side flag is
															 // set above; the presentation-end branch completes
															 // the setup later.
															 if(PRESENTATION_RUNNING != 1) {
						                                           // The dock surface is removed while the camera is
						                                           // shown externally; the stop branch restores it.
						                                           if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true) {
						                                                	if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
						                                                   		TvoutService.this.TvoutDestroySmartDockSurface();
						                                                   	}
						                                               }
						                                               if (CAMERA_POSITION != 0) {
						                                                		setOrientation = ((newOrientation+180))%360;
																			    // The flipped angle is applied only when it is 90 or
																			    // 270. Example: newOrientation 180 flips to 0, so no
																			    // rotation call is made, but the transform still
																			    // toggles and the properties are written.
																			    if (setOrientation == 90 || setOrientation == 270) {
						                                                		    TvoutService.this.TvoutSetRearCameraRotation(setOrientation);
																			    }
						                                                		if(sTransform ==0)
						                                                            sTransform = 2;
						                                                        else if(sTransform == 2)
						                                                              sTransform = 0;
																               SystemProperties.set("persist.sys.camera.direction", Long.toString(0));
																      	       SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));																	
						                                                	}
						                                                	else 
						                                                		TvoutService.this.TvoutSetRearCameraRotation(newOrientation);
																			// From here the orientation listener pushes later
																			// rotation changes, because CAMERA_ON is now true.
																			TvoutService.this.TvoutSetOrientationMode(true);
																			sCameraConnect = 1;
																			CAMERA_POSITION = 0;
																		    CAMERA_ON = true;
															}
					                                     }
													    else if (CameraFrontStart.equals(action) && !RVF_CONNECT)
														{
															CAMERA_FRONT_ON = true;
															if(PRESENTATION_RUNNING != 1) {
						                                            if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true) {
						                                                if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
						                                                  TvoutService.this.TvoutDestroySmartDockSurface();
						                                                }
						                                            }
						                                            // Same switch handling as the rear branch, but with
						                                            // direction 1 and the front-camera rotation call;
						                                            // CAMERA_POSITION becomes 1.
						                                            if (CAMERA_POSITION != 1) {
						                                                setOrientation = ((newOrientation+180))%360;
																		if (setOrientation == 90 || setOrientation == 270) {
						                                                	TvoutService.this.TvoutSetFrontCameraRotation(setOrientation);
																		}
						                                                if(sTransform ==0)
					                                                        sTransform = 2;
					                                                    else if(sTransform == 2)
					                                                          sTransform = 0;
																        SystemProperties.set("persist.sys.camera.direction", Long.toString(1));
																       SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));
																	}
					                                                else 
					                                                	TvoutService.this.TvoutSetFrontCameraRotation(newOrientation);
																	CAMERA_ON = true;
																    CAMERA_POSITION = 1;
																	TvoutService.this.TvoutSetOrientationMode(true);
																	sCameraConnect = 1;
															 }

													    }
			                                             else if (CameraStop.equals(action))
			                                             {
															// Both side flags clear even during a presentation,
															// so the presentation-end branch will not resume a
															// camera that has stopped.
															CAMERA_REAR_ON = false;
															CAMERA_FRONT_ON = false;
															// The configuration orientation at the moment of
															// stop picks the video rotation restored below.
															int orient = context.getResources().getConfiguration().orientation;
															Log.i(TAG, "Orientation received as  = " + orient);
															// A running remote viewfinder is reset whether or
															// not a presentation is running.
															if(RVF_CONNECT) {
																TvoutService.this.TvoutSetRearCameraRotation(0);
																sTransform = 0;
																SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));																
																RVF_CONNECT = false;
															}
															// While a presentation runs, CAMERA_ON,
															// sCameraConnect, the dock surface and video
															// rotation are left as they are.
															if(PRESENTATION_RUNNING != 1) {
					                                        	if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true) {	
					                                            		if(0 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {
					                                                		TvoutService.this.TvoutCreateSmartDockSurface();
					                                            		}
					                                        		}
																 	CAMERA_ON = false;
																	TvoutService.this.TvoutSetOrientationMode(false);

																	// Landscape restores rotation 270; any other
																	// orientation restores 0.
																	if(orient == Configuration.ORIENTATION_LANDSCAPE)
	                                                   			       TvoutService.this.TvoutSetVideoRotation(270);
																	else
																	   TvoutService.this.TvoutSetVideoRotation(0);

																	sCameraConnect = 0;
					                                        }
			                                             }
			                                             else if (ALLSHARE_CAST_GETSTATE.equals(action) && !RVF_CONNECT)
			                                             {
				                                             // Only state 1 counts as connected. Any other value,
				                                             // or a missing extra, is treated as a disconnect.
				                                             int STATE = intent.getIntExtra(ALLSHARE_CAST_EXTRA_STATE, 0);
															 if(STATE == 1) {
				                                             	Log.d(TAG, "AllShare Cast Connected !!!!!");
																TvoutService.this.TvoutSetWFDStatus(true);
																ALLSHARE_CAST_CONNECT = true;
				                                            	TvoutService.this.TvoutSetOrientationMode(true);
															 }
				                                             else {
				                                             	Log.d(TAG, "AllShare Cast NOT Connected !!!!!");
																TvoutService.this.TvoutSetWFDStatus(false);
																ALLSHARE_CAST_CONNECT = false;
																// A disconnect resets the camera properties but
																// leaves the camera state flags unchanged.
																SystemProperties.set("persist.sys.camera.transform", "0");
																SystemProperties.set("persist.sys.camera.connect", "0");
				                                             	TvoutService.this.TvoutSetOrientationMode(false);
															 }
			                                             }
													     else if(SCREENRECORDER_NOTIFY_EVENT.equals(action)) {
															Log.d(TAG, "Screen recorder intent is received");
															// Only "run" and "stop" change the flag; any other
															// value, or a missing extra, leaves it unchanged.
															String SRState = intent.getStringExtra("IsRunning");
															Log.i(TAG, "ScreenRecorder State is: "+SRState);
															if("run".equals(SRState)) {
																SCREENRECORDER_STATE = true;
				                                            }
															else if("stop".equals(SRState)) {
																SCREENRECORDER_STATE = false;
															}
													     }
													     else if ("android.intent.action.USBHID_MOUSE_EVENT".equals(action))
													     {
														     // device_state 1 docks and 0 undocks. Any other
														     // value skips the surface step, but the
														     // call-listener step below still runs on the current
														     // dock flag.
														     int bMouseDockedFlag = intent.getIntExtra("android.intent.extra.device_state", 0);
														     Log.d(TAG, "Smart Dock Event Received !!!!!  Dock Status :  "+bMouseDockedFlag );
    	                                                 	 if(1 == bMouseDockedFlag) 
    	                                                 	 {
    	                                                 	 	Log.d(TAG, "Mouse  Connected  Smart Dock!!!!!");
    	                                                 	 	SMART_DOCK_CONNECT = true;
    	                                                 	 	if(HDMI_CONNECT == true && SMART_DOCK_CONNECT == true && sCameraConnect != 1)
    	                                                 	 	{
    	                                                 	 		TvoutService.this.TvoutCreateSmartDockSurface();
    	                                                 	 	}
    	                                                 	}
    	                                                 	else if(0 == bMouseDockedFlag)
    	                                                 	{
    	                                                 		Log.d(TAG, "Mouse Disconnected from Smart Dock!!!!!");
    	                                                 		SMART_DOCK_CONNECT = false;
    	                                                 		if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) 
                                                 			{
    	                                                 			TvoutService.this.TvoutDestroySmartDockSurface();
    	                                                 		}
    	                                                 	}
										
                                                 			// While docked, a call-state listener is registered.
                                                 			// A ringing call removes the dock surface, and the
                                                 			// idle state with HDMI connected recreates it if
                                                 			// absent. The listener object is created once and
                                                 			// then reused.
                                                 			if(SMART_DOCK_CONNECT == true) {
    	                                                 		if(TvoutService.this.mTelephonyManager == null)
                                                 				 {
    	                                                 			TvoutService.this.mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	                                                 		}

                                               	   				 if(TvoutService.this.mTelephonyManager != null){		                                                 			
    	                                                 			try {
		                                                 			if(TvoutService.this.mPhoneStateListener == null)
		                                                 			{
    	                                                 				TvoutService.this.mPhoneStateListener = new PhoneStateListener() {
    	            															public void onCallStateChanged(int state, String incomingNumber) {
    	                 
         		                                               				if (state == TelephonyManager.CALL_STATE_RINGING) {				     		                		            	
    	                    	                                            		if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {                                               			 
    	                        	                                               		TvoutService.this.TvoutDestroySmartDockSurface();
    	                            	                                            }
        	                   	                                             }
        	     		            	                         			else {        			     		    	        
            	                	                                      	 	if (state == TelephonyManager.CALL_STATE_IDLE && HDMI_CONNECT == true && 0 == TvoutService.this.TvoutGetSmartDockSurfaceStatus())
	            	                	                                      	 	TvoutService.this.TvoutCreateSmartDockSurface();
                    	            	                                	}
                               										}
																	};
																}
																TvoutService.this.mTelephonyManager.listen(TvoutService.this.mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
																} catch (SecurityException e) {
																	Log.w(TAG, "Phone window manager doesn't have the permssion READ_PHONE_STATE. please defines it via <uses-permssion> in AndroidManifest.xml.");
                           										}
                           									}
														}
                                                 		else{
												 			// Undocking stops call-state callbacks.
												 			if(TvoutService.this.mTelephonyManager != null){
															TvoutService.this.mTelephonyManager.listen(TvoutService.this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
															}
														}												 													
														}
			                                             else if (ALARM_STARTED[0].equals(action) || ALARM_STARTED[1].equals(action)|| ALARM_STARTED[2].equals(action))
			                                             {
														 	// The flag is set even with no dock present, so a
														 	// later stop action recreates the surface only if a
														 	// dock is connected by then.
														 	mAlarmReceivedFlag = true;																
														 	if(mAlarmReceivedFlag == true && SMART_DOCK_CONNECT == true) {
									                                       if(1 == TvoutService.this.TvoutGetSmartDockSurfaceStatus()) {                                                    			
	                                                                      		TvoutService.this.TvoutDestroySmartDockSurface();
	                                                               			}
			                                                             }
														}
														else if(ALARM_STOPPED[0].equals(action) || ALARM_STOPPED[1].equals(action)|| ALARM_STOPPED[2].equals(action))
														{
														    // Recreation depends only on the alarm flag and the
														    // dock state, and the flag is cleared only on this
														    // path.
														    if(mAlarmReceivedFlag == true && SMART_DOCK_CONNECT == true) {                                                    			
	                                                                      	TvoutService.this.TvoutCreateSmartDockSurface();
	                                                                      	mAlarmReceivedFlag = false;
												                }																
														}
														else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
															// Screen off stops orientation tracking. Screen on
															// resumes it only while HDMI or wireless display is
															// connected.
															TvoutService.this.TvoutSetOrientationMode(false);
														}
														else if(Intent.ACTION_SCREEN_ON.equals(action)) {
															 if((ALLSHARE_CAST_CONNECT || HDMI_CONNECT))
															  TvoutService.this.TvoutSetOrientationMode(true);
														 }

														// Runs after every intent this receiver gets, so the
														// property follows sCameraConnect even for unrelated
														// broadcasts.
														SystemProperties.set("persist.sys.camera.connect", Long.toString(sCameraConnect));
		                                             }
	                                             };
	
	/**
	 * Second receiver, for virtual frame buffer control. Start passes a fixed 1920 by 1080 size
	 * with true, and stop passes zeros with false.
	 */
	private BroadcastReceiver vfbReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intentArgs){
			String action = intentArgs.getAction();

			if (ANDROID_HDMI_START_VFB.equals(action)) {
              mTvout.TvoutStartStopVFBThread(1920, 1080, true);
			} else if (ANDROID_HDMI_STOP_VFB.equals(action)) {
              mTvout.TvoutStartStopVFBThread(0, 0, false);
			} else if (ANDROID_HDMI_SET_FORCE_MIRROR_MODE.equals(action)) {
			      boolean argument = intentArgs.getBooleanExtra(EXTRA_IS_FORCE_MIRROR, true);	
			      Log.i(TAG, "ANDROID_HDMI_SET_FORCE_MIRROR_MODE :  argument:" + argument);	
			}
		}
	};

	/**
	 * Order matters: mTvout must exist before the observer and receivers start, because their
	 * callbacks use it. The receivers register before the wake lock is built; TvoutSetWakeLock
	 * only logs an error if called in that gap.
	 */
	public TvoutService(Context context)
	{
		Log.i(TAG, "TvoutService +");
		mTvout = new Tvout();
		mContext = context;
		mHDMIObserver.startObserving("DEVPATH=/devices/virtual/switch/mhl_event_switch");
		TvoutRegistIntentReceiver();
		TvoutInitWakeMode(mContext, 6);
		
		// Registers and enables the orientation listener at once, before any cable has been
		// reported.
		setOrientationListener(mContext);
		Log.i(TAG, "TvoutService -");
	}

	private void TvoutRegistIntentReceiver()
	{
		// These action strings repeat the ones tested in mReceiver; the two must stay in step, or
		// a branch can never fire.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HDMI_PLUGGED");
		filter.addAction("android.intent.action.LOCALE_CHANGED");
		filter.addAction("com.sec.android.app.camera.ACTION_START_BACK_CAMERA");
	    filter.addAction("com.sec.android.app.camera.ACTION_START_FRONT_CAMERA");
		filter.addAction("com.sec.android.app.camera.ACTION_STOP_CAMERA");
		filter.addAction("android.intent.action.WIFI_DISPLAY");
		filter.addAction("android.intent.action.USBHID_MOUSE_EVENT");
		filter.addAction(SCREENRECORDER_NOTIFY_EVENT);
		filter.addAction(RemoteViewFinder);
		filter.addAction(PresentationStateInfo);
		int i;
		for(i=0;i<3;i++)// to cover for different apps defining the alarm intent in different package format.
	{
		filter.addAction(ALARM_STARTED[i]);
		}
		for(i=0;i<3;i++)// to cover for different apps defining the alarm intent in different package format.
	{
		filter.addAction(ALARM_STOPPED[i]);
	}
		// Only the system and privileged apps that hold the permission may send these actions.
		this.mContext.registerReceiver(this.mReceiver, filter, SENDER_PERMISSION, null);
		
		IntentFilter f2 = new IntentFilter();
	        f2.addAction(ANDROID_HDMI_START_VFB);
	        f2.addAction(ANDROID_HDMI_STOP_VFB);
	        f2.addAction(ANDROID_HDMI_SET_FORCE_MIRROR_MODE);
        mContext.registerReceiver(vfbReceiver, f2, SENDER_PERMISSION, null);		
	}

	/**
	 * Rebuilds the wake lock with nMode combined with ON_AFTER_RELEASE. If the old lock was held,
	 * it is released and the new one acquired, so the held state survives a mode change.
	 */
	private void TvoutInitWakeMode(Context context, int nMode)
	{
		boolean wakelockHeld = false;
		if (mWakeLock != null) {
			Log.i(TAG, "mWakeLock is not null");
		    if (mWakeLock.isHeld())
		    {
				wakelockHeld = true;				
				mWakeLock.release();
		    }
		    mWakeLock = null;
		  }
		Log.i(TAG, "TvoutInitWakeMode is called");
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | nMode, TAG);
		Log.i(TAG, "TvoutInitWakeMode set the mode : " + nMode);
		mWakeLock.setReferenceCounted(false);

		if (wakelockHeld)
		  this.mWakeLock.acquire();
	}
	
	/**
	 * Acquires only when asked to and not already held, and releases only when asked to and held,
	 * so repeated calls with the same value do nothing. A null lock logs an error.
	 */
	private void TvoutSetWakeLock(boolean bStatus) {

		if (mWakeLock != null) {
		    if ((bStatus) && (!this.mWakeLock.isHeld()))
		    {
		    	Log.i(TAG, "Acquire the lock for Wake status");
		    	this.mWakeLock.acquire();
		    }
		    else if ((!bStatus) && (this.mWakeLock.isHeld()))
		    {
		    	Log.i(TAG, "release the lock for Wake status");
		    	this.mWakeLock.release();
		    }
		} else {
			Log.e(TAG, "mWakeLock is null");
		}
	}
	/**
	 * Creates the listener only once; later calls re-enable the existing one. When no camera is
	 * on, the transform property is reset to 0.
	 */
	private void setOrientationListener(Context context) {

		if(mOrientationListener == null)
			mOrientationListener = new OrientationEventListener(context) {

				public void onOrientationChanged(int orientation) {
					// The last rotation and transform are kept while the angle is unknown.
					if (orientation == ORIENTATION_UNKNOWN)
						return;
					// Default angle for the 315 to 359 band, which sets only the transform.
					if(CAMERA_POSITION == 0) {
                  		newOrientation = 90;
     				} else {
  	                 	newOrientation = 270;
                	}
					// The raw angle goes to Tvout on every known event, before and apart from the
					// camera checks below.
					TvoutService.this.TvoutSetOrientation(orientation);	
					// Splits the angle into 90-degree bands centred on 0, 90, 180 and 270.
					// Example: 200 with the rear camera falls in 135 to 224, giving transform 2
					// and rotation 270; with the front camera it gives transform 0 and rotation
					// 90.
					orientation = orientation % 360;
					if (orientation < 45) {
						if(CAMERA_POSITION == 0) {
							newOrientation = 90;							
							sTransform = 0;
						} else {
							newOrientation = 270;
							sTransform = 2;
						}
					}
					else if ( orientation < 135 ) {
                       sTransform = 1;
					   if(CAMERA_POSITION == 0) {
                        	newOrientation = 180;
                       } else {
                        	newOrientation = 180;
                       }
					}
					else if ( orientation < 225 ) {
						if(CAMERA_POSITION == 0) {	
							sTransform = 2;
                        	newOrientation = 270;
							} else {
							newOrientation = 90;
								sTransform = 0;
							}

							}
					else if ( orientation < 315 ) {	
                       sTransform = 3;
					   if(CAMERA_POSITION == 0) {
                        	newOrientation = 0;
                       } else {
                        	newOrientation = 0;
                       }
					}
					else if ( orientation < 360 ){
					  if(CAMERA_POSITION == 0) {
                             sTransform = 0;
                          } else {                            
                          	  sTransform = 2;
                          }
				    }             

					// Values are pushed only while a camera is on and HDMI is connected, or while
					// wireless display is connected with no remote viewfinder or presentation.
					// Otherwise the fields are only updated, and a later side flip uses them.
					if((CAMERA_ON && HDMI_CONNECT) || 
						(CAMERA_ON && ALLSHARE_CAST_CONNECT && !RVF_CONNECT && PRESENTATION_RUNNING != 1)) {						
						SystemProperties.set("persist.sys.camera.transform", Long.toString(sTransform));
						if (CAMERA_POSITION == 0)
						TvoutService.this.TvoutSetRearCameraRotation(newOrientation);
						else
 						TvoutService.this.TvoutSetFrontCameraRotation(newOrientation);						
					}	
				}
			};
		if (CAMERA_ON == false)
		{
			SystemProperties.set("persist.sys.camera.transform", "0");
		}
		mOrientationListener.enable();
	}

	/**
	 * Turns orientation tracking on or off, doing nothing while the listener is null.
	 */
	private void TvoutSetOrientationMode(boolean bMode)
	{
		if (bMode == true) {
			if (this.mOrientationListener != null)
				this.mOrientationListener.enable();
		}
		else if (this.mOrientationListener != null) {
			this.mOrientationListener.disable();
		}
	}

	
	/**
	 * Index 1 shows connect, 2 disconnect and 3 wireless-display termination. Index 4 starts the
	 * repeating indirect-connection toast and 5 stops it; other values do nothing.
	 */
	public void TvoutToast(int nIndex)
	{
		if (nIndex == 1) {
			String strDefault = mContext.getString(R.string.hdmi_connect);
			Log.i("TvoutService_Java", "TvoutToast : " + strDefault);
			Toast.makeText(this.mContext, strDefault, Toast.LENGTH_SHORT).show();
		}
		else if (nIndex == 2) {
			String strDefault = this.mContext.getString(R.string.hdmi_disconnect);
			Log.i("TvoutService_Java", "TvoutToast : " + strDefault);
			Toast.makeText(this.mContext, strDefault, Toast.LENGTH_SHORT).show();
        }
		else if (nIndex == 3) {
			String strDefault = this.mContext.getString(R.string.hdmi_wfd_terminate);
			Log.i("TvoutService_Java", "TvoutToast : " + strDefault);
			Toast.makeText(this.mContext, strDefault, Toast.LENGTH_SHORT).show();
        }
		else if (nIndex == 4) {
			String strDefault = this.mContext.getString(R.string.hdmi_connect_indirectly);
           	Log.i("TvoutService_Java", "TvoutToast : " + strDefault);
           	// One Toast object is reused. The thread shows it three times, then sleeps 3500 ms,
           	// and repeats until HOME_THEATER_CONNECTED is cleared.
           	final Toast test = Toast.makeText(this.mContext, strDefault, Toast.LENGTH_LONG);
           	test.setDuration(Toast.LENGTH_LONG);
           	
           	// Set before the alive check, so a repeated connect keeps an existing thread looping
           	// instead of starting a new one.
           	HOME_THEATER_CONNECTED = true;
           	if (mHTThread != null && mHTThread.isAlive())
           		return;
            Thread t = mHTThread = new Thread(){
            	public void run(){
            		while(HOME_THEATER_CONNECTED){
            			test.show();
            			test.show();
            			test.show();
            			try {
            				Thread.sleep(3500);
            			} catch (InterruptedException e) {
            				// An interrupt during the sleep ends the thread.
            				return;
            			}
            		}
            		
            	}
            };
            t.start();      
		}
		else if (nIndex == 5)
        {
        	// The thread sees this at its next loop check, up to 3500 ms later.
        	HOME_THEATER_CONNECTED = false;
        }

	}
	
	/**
	 * Called from the uevent observer's thread; posting to mHTHandler moves the toast work onto
	 * the handler's thread.
	 */
	void setTheaterPlugged(boolean plugged)
	{
		Log.i(TAG, "Event received as  = " + plugged);
		Message msg = new Message();
		if (plugged)
			msg.arg1 = 1;
		else
			msg.arg1 = 0;
		this.mHTHandler.sendMessage(msg);
	}

     /**
      * Broadcasts WIFI_DISPLAY_REQ with Control set to terminate, and returns true without waiting
      * for any result.
      */
     public boolean TvoutTeminateWFD()
       {   
            Log.i(TAG, "WFD is running, send intent to terminate");
            Intent resSetActionIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            resSetActionIntent.putExtra("Control", "terminate");
            mContext.sendBroadcast(resSetActionIntent);
	
	     return true;
        }
   
	/**
	 * The public methods from here down forward to mTvout and return its result unchanged, except
	 * where noted.
	 */
	public boolean TvoutGetStatus()
	{
		return this.mTvout.TvoutGetStatus();
	}

	public boolean TvoutSetStatus(boolean bStatus) {
		return this.mTvout.TvoutSetStatus(bStatus);
	}

	public boolean TvoutGetCableStatus() {
		return this.mTvout.TvoutGetCableStatus();
	}

	public boolean TvoutSetCableStatus(boolean bStatus) {
		return this.mTvout.TvoutSetCableStatus(bStatus);
	}

	public boolean TvoutSetResolution(int nResolution) {
		return this.mTvout.TvoutSetResolution(nResolution);
	}

	public int TvoutGetResolution() {
		return this.mTvout.TvoutGetResolution();
	}

	public boolean TvoutSetOutputMode(int nOutputMode) {
		return this.mTvout.TvoutSetOutputMode(nOutputMode);
	}

	public boolean TvoutGetSubtitleStatus() {
		return this.mTvout.TvoutGetSubtitleStatus();
	}

	
	public int IsExternalSupport3D() {
		return this.mTvout.IsExternalSupport3D();
	}	
	
	public int SetExternal3DMode(int nS3DMode) {		
		return this.mTvout.SetExternal3DMode(nS3DMode);	
	}

	public boolean TvoutSetSubtitleStatus(boolean bStatus)
	{
		return this.mTvout.TvoutSetSubtitleStatus(bStatus);
	}

	public boolean TvoutPostSubtitle(String strSubtitle, int nFontSize)
	{
		// A null subtitle returns false without calling Tvout.
		if (strSubtitle == null) {
			return false;
		}
		return this.mTvout.TvoutPostSubtitle(strSubtitle, nFontSize);
	}

	public boolean TvoutGetSuspendStatus()
	{
		return this.mTvout.TvoutGetSuspendStatus();
	}

	public boolean TvoutSetSuspendStatus(boolean bStatus)
	{
		return this.mTvout.TvoutSetSuspendStatus(bStatus);
	}

	public boolean TvoutPostSuspend(String strSuspend) {
		return this.mTvout.TvoutPostSuspend(strSuspend);
	}

	public boolean TvoutPostSuspendWithFontSize(String strSuspend, int nFontSize) {
		return this.mTvout.TvoutPostSuspendWithFontSize(strSuspend, nFontSize);
	}

	public int TvoutRegisterEVF(boolean bStatus)
	{
		return this.mTvout.TvoutRegisterEVF(bStatus);		
	}
	
	public boolean TvoutSetEVFStatus(boolean bStatus)
	{
		return this.mTvout.TvoutSetEVFStatus(bStatus);		
	}
	
	public boolean TvoutGetEVFStatus()
	{
		return this.mTvout.TvoutGetEVFStatus();		
	}
	
	public boolean TvoutSetPause(boolean bStatus)
	{
		return this.mTvout.TvoutSetPause(bStatus);
	}	
	
	/**
	 * Sends a fixed English message, so the LOCALE_CHANGED branch sends the same text again.
	 */
	public boolean TvoutSetDefaultString(){		
		String strDefault = "HDMI not available while application is running. Application will display on phone only";
		Log.i("TvoutService_Java", "TvoutSetDefaultString : " + strDefault);
		return this.mTvout.TvoutSetDefaultString(strDefault);

	}
	
	public int TvoutGetVideoRotation()
	{
		return this.mTvout.TvoutGetVideoRotation();
	}
	public boolean TvoutSetVideoRotation(int nVideoRotation){
		return this.mTvout.TvoutSetVideoRotation(nVideoRotation);
	}
	public boolean TvoutSetRearCameraRotation(int nVideoRotation){
		return this.mTvout.TvoutSetRearCameraRotation(nVideoRotation);
	}
	public boolean TvoutSetFrontCameraRotation(int nVideoRotation){
		return this.mTvout.TvoutSetFrontCameraRotation(nVideoRotation);
	}

	public int TvoutGetAudioChannel() {
		return this.mTvout.TvoutGetAudioChannel();
	}
	
	public boolean TvoutSetForceMirrorMode(boolean bEnable)
  {
    return this.mTvout.TvoutSetForceMirrorMode(bEnable);
  }
	
	public boolean TvoutVideoPlayingStatus(boolean status){
		return this.mTvout.TvoutVideoPlayingStatus(status);
	}
	
	public boolean TvoutSetWFDStatus(boolean bStatus) {
		return this.mTvout.TvoutSetWFDStatus(bStatus);
	}
	
	public boolean TvoutSetOrientation(int nOrientation)
	{
		return this.mTvout.TvoutSetOrientation(nOrientation);
	}

        /**
         * Transform index 0 to 3 also sets sys.ext_orientation to a matching value. Other indexes
         * log an error but are still passed to Tvout.
         */
        public boolean TvoutSetExternalUITransform(int transform)
        {
		switch(transform) {
			case 0: SystemProperties.set("sys.ext_orientation", "4");
				   break;
			case 1: SystemProperties.set("sys.ext_orientation", "3");
				   break;
			case 2: SystemProperties.set("sys.ext_orientation", "7");
				   break;
			case 3: SystemProperties.set("sys.ext_orientation", "0");
				   break;
			default: Log.e(TAG, "External Transform Value Invalid");
				    break;
		}
		
         	return this.mTvout.TvoutSetExternalUITransform(transform);
        }	

	public int TvoutGetVideoMode() {
		return this.mTvout.TvoutGetVideoMode();
	}

	public boolean TvoutSetVideoMode(int videomode)
	{
		return this.mTvout.TvoutSetVideoMode(videomode);
	}

	/**
	 * The receiver ignores this result and checks TvoutGetSmartDockSurfaceStatus before creating
	 * or destroying: 1 means present and 0 absent.
	 */
	public boolean TvoutCreateSmartDockSurface(){	
		return this.mTvout.TvoutCreateSmartDockSurface();
	}
	
	public boolean TvoutDestroySmartDockSurface(){	
		return this.mTvout.TvoutDestroySmartDockSurface();
	}
	public boolean TvoutSetGpuLock(String filePath, int value) {
     return this.mTvout.TvoutSetGpuLock(filePath,value);
	}
	public int TvoutGetSmartDockSurfaceStatus(){
		return this.mTvout.TvoutGetSmartDockSurfaceStatus();
	}
	
	/**
	 * Tracks the screensaver setting for the current user, using the platform config as the
	 * default. When the setting is enabled the wake lock is released; otherwise it is acquired.
	 */
	private final class SettingsObserver extends ContentObserver {
		public SettingsObserver(Handler handler) {
			super(handler);
		     // The constructor reads the setting once without touching the wake lock; onChange
		     // reads it again and applies it.
		     mDreamsEnabledByDefaultConfig = mContext.getResources().getBoolean(com.android.internal.R.bool.config_dreamsEnabledByDefault);
		     final ContentResolver resolver = mContext.getContentResolver();
		        mDreamsEnabledSetting = (Settings.Secure.getIntForUser(resolver,
		            Settings.Secure.SCREENSAVER_ENABLED,
		            mDreamsEnabledByDefaultConfig ? 1 : 0,
		            UserHandle.USER_CURRENT) != 0);}

		public void onChange(boolean selfChange, Uri uri) {
			Slog.d(TAG, "SettingsObserver: onChange: " + uri);
			final ContentResolver resolver = mContext.getContentResolver();
			mDreamsEnabledSetting = (Settings.Secure.getIntForUser(resolver,
				        Settings.Secure.SCREENSAVER_ENABLED,
				        mDreamsEnabledByDefaultConfig ? 1 : 0,
				        UserHandle.USER_CURRENT) != 0);
			if(mDreamsEnabledSetting)
				TvoutService.this.TvoutSetWakeLock(false);
			else
				TvoutService.this.TvoutSetWakeLock(true);
			}
}
}
