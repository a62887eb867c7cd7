/*
 * Binder service that lets client processes subscribe to context events by type, counts how many
 * clients use each type, and starts the matching underlying listener on the first use and stops it
 * on the last. One Listener per client binder token holds that client's subscribed types and their
 * parameter bundles; every registration path changes these and the shared count table while
 * holding mMutex. Events come from the context-aware manager or the sensor hub, are wrapped by
 * updateSContext and posted to a handler thread, whose ServiceHandler hands each one to every
 * listener subscribed to that type. The lock, handler and managers are created only when the
 * constructor finds the sensor hub feature.
 */
package android.hardware.scontext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.contextaware.ContextAwareManager;
import android.hardware.contextaware.manager.ContextAwareListener;
import android.hardware.sensorhub.SensorHubEvent;
import android.hardware.sensorhub.SensorHubEventListener;
import android.hardware.sensorhub.SensorHubManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SContextService extends ISContextService.Stub {
	/**
	 * This class contains information about specific SContext callback.
	 */
	private final class Listener implements IBinder.DeathRecipient {
		/**
		 * Client binder, used both as the identity key when looking up listeners (compared with
		 * equals) and as the remote target for event callbacks.
		 */
		private final IBinder mToken;
		/**
		 * Types this client subscribes to. registerCallback checks this set before counting, so
		 * each client adds at most one to mUsedServiceMap per type.
		 */
		private final HashSet<Integer> mServices;
		/**
		 * Last parameter bundle per subscribed type, kept so initializeSContextService can restart
		 * a service with the same settings.
		 */
		private final HashMap<Integer, Bundle> mPropertyMap;

		Listener(IBinder token) {
			mToken = token;
			mServices = new HashSet<Integer>();
			mPropertyMap = new HashMap<Integer, Bundle>();
		}

		@Override
		public void binderDied() {
			// Runs when the client process dies. For each subscribed type it drops one use,
			// stopping the underlying service when this client was its last user, then unlinks and
			// removes the listener. Holding mMutex keeps this in step with concurrent register and
			// unregister calls.
			mMutex.lock();
			try {
				Iterator<Integer> i = mServices.iterator();
				while (i.hasNext()) {
					int service = i.next().intValue();
					int used = mUsedServiceMap.get(service);
					Log.d(TAG, "binderDied() : Listener = " + this.toString()
							+ ", Service = " + SContext.getServiceName(service)
							+ ", used = " + used);
					// Example: with two clients on type 2 the count is 2 here, so the service
					// keeps running and the count becomes 1; only a count of 1 stops it.
					if (used == 1)
						removeSContextService(service);
					mUsedServiceMap.put(service, used - 1);
				}
				// Unlinking and removing the listener ends event delivery to the dead token.
				mToken.unlinkToDeath(this, 0);
				mListeners.remove(this);
				showListenerList();
			} finally {
				mMutex.unlock();
			}
		}

		public void callback(SContextEvent scontextEvent) {
			// Delivers one event over the client's binder. A RemoteException is logged and
			// swallowed, so one failing client does not stop ServiceHandler's loop from reaching
			// the rest.
			try {
				ISContextCallback cb = ISContextCallback.Stub
						.asInterface(mToken);
				cb.scontextCallback(scontextEvent);
			} catch (RemoteException e) {
				Log.d(TAG, "Listener.callback(): Exception error");
			}
		}
	}

	/**
	 * A handler that delivers SContext events to the registered listeners.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the "scontext" handler thread. It walks a snapshot of the copy-on-write list
			// without the lock and takes mMutex only to read each listener's type set, so the
			// remote callback itself runs outside the lock.
			SContextEvent scontextEvent = (SContextEvent) msg.obj;
			int service = scontextEvent.scontext.getType();

			Iterator<Listener> i = mListeners.iterator();
			while (i.hasNext()) {
				Listener l = i.next();
				boolean registered;
				mMutex.lock();
				try {
					registered = l.mServices.contains(service);
				} finally {
					mMutex.unlock();
				}
				if (registered)
					l.callback(scontextEvent);
			}
		}
	}

	private static final String TAG = "SContextService";
	private final Context mContext;
	/**
	 * Largest chunk in bytes (131070) sent in one call; arrays at least this long are split by
	 * divideReferenceData.
	 */
	private final int MAXIMUM_BUFFER_SIZE = 128 * 1024 - 2;
	/**
	 * The retry loop continues while cnt <= 5 after each increment, so a send makes up to six
	 * attempts in total.
	 */
	private final int MAXIMUM_RETRY_TIMES = 5;
	private ServiceHandler mHandler = null;
	/**
	 * Copy-on-write, so the handler thread can iterate while binder threads add and remove
	 * listeners.
	 */
	private CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
	private ContextAwareManager mContextAwareManager = null;
	private SensorHubManager mSensorHubManager = null;
	/**
	 * Types that isAvailableService reports as supported; the constructor replaces the empty
	 * default with the list from SContextVersion.
	 */
	private CopyOnWriteArrayList<Integer> mAvailableService = new CopyOnWriteArrayList<Integer>();
	/**
	 * Per-type count of subscribed clients. A type with no key is unsupported and rejected by
	 * registerCallback; a value of 0 means supported but not running.
	 */
	private Hashtable<Integer, Integer> mUsedServiceMap = new Hashtable<Integer, Integer>();
	/**
	 * Fair lock guarding the listeners' type sets and property maps and the use counts.
	 */
	private ReentrantLock mMutex;

	public SContextService(Context context) {
		mContext = context;
		PackageManager pm = mContext.getPackageManager();

		// Without this feature the handler, lock and managers stay null and the service lists keep
		// their empty defaults.
		if (pm.hasSystemFeature("com.sec.feature.sensorhub")) {
			HandlerThread handlerThread = new HandlerThread("scontext");
			handlerThread.start();
			Looper looper = handlerThread.getLooper();

			// An early return here also leaves the lock, handler and managers null.
			if (looper == null) {
				Log.e(TAG, "looper is null.");
				return;
			}

			mHandler = new ServiceHandler(looper);
			mMutex = new ReentrantLock(true);
			mContextAwareManager = (ContextAwareManager) mContext
					.getSystemService("context_aware");

			// The feature level decides which types are available and which get keys in the usage
			// map.
			int version = SContextVersion.getSystemFeatureLevel(pm, "com.sec.feature.sensorhub");
			SContextVersion scontextVersion = new SContextVersion(version);
			mAvailableService = scontextVersion.getAvailableServiceList();
			mUsedServiceMap = scontextVersion.getUsedServiceMap();
		}
		
		Log.d(TAG, "SContextService()");
	}

	/**
	 * The function that enables the client to register SContext callback.
	 * 
	 * @param token
	 *            The binder of the listener to check the death of client.
	 * @param scontext
	 *            The SContext of the service that client wants to register.
	 * 
	 * @throws RemoteException
	 */
	@Override
	public void registerCallback(IBinder token, SContext scontext)
			throws RemoteException {
		// Finds or creates the Listener for this token, then adds the type if it is new. The first
		// subscriber overall (count 0) starts the underlying service with its bundle; later
		// subscribers leave it running, except for type 2, whose new bundle is pushed to the
		// running service. Registering the same type again from the same token changes nothing,
		// not even the stored bundle.
		mMutex.lock();
		try {
			int service = scontext.getType();
			// Unsupported types have no map entry; returning here, before any listener is created,
			// means no death link is made for them.
			if (mUsedServiceMap.get(service) == null) {
				Log.e(TAG, "cannot register callback! : This service ("
						+ SContext.getServiceName(service)
						+ ") is not supported.");
				return;
			}
			Listener listener = null;
			Iterator<Listener> i = mListeners.iterator();
			while (i.hasNext()) {
				Listener l = i.next();
				if (l.mToken.equals(token)) {
					listener = l;
					break;
				}
			}

			if (listener == null) {
				listener = new Listener(token);
				// The death link is made once per token, when its Listener is created, so
				// binderDied cleans up if the client dies.
				token.linkToDeath(listener, 0);
				mListeners.add(listener);
			}

			if (listener.mServices.contains(service) == false) {
				listener.mServices.add(service);
				listener.mPropertyMap.put(service, scontext.getBundle());
				notifyListeners(token, "registerCallback");
				showListenerList();

				// Example: count 0 starts the service and becomes 1; a second client sees 1, so
				// only type 2 gets its properties resent, and the count becomes 2.
				int used = mUsedServiceMap.get(service);
				if (used == 0)
					addSContextService(service, scontext.getBundle());
				else {
					// pedometer
					if (service == 2)
						sendPropertyToCAE(service, scontext.getBundle());
				}
				mUsedServiceMap.put(service, used + 1);
			}
		} finally {
			mMutex.unlock();
		}
	}

	/**
	 * The function that enables the client to unregister SContext callback.
	 * 
	 * @param token
	 *            The binder of the listener to check the death of client.
	 * @param type
	 *            SContext type of the service that client wants to unregister.
	 * 
	 * @return Whether the listener has no more services and was removed.
	 * 
	 * @throws RemoteException
	 */
	@Override
	public boolean unregisterCallback(IBinder token, int type)
			throws RemoteException {
		// Removes one type from the token's listener and stops the underlying service when the
		// count falls from 1 to 0. The lock is taken before the try block, so the finally always
		// releases a lock that is held.
		mMutex.lock();

		Listener listener = null;
		boolean isDeletableListener = true;

		try {
			Iterator<Listener> i = mListeners.iterator();
			while (i.hasNext()) {
				Listener l = i.next();
				if (l.mToken.equals(token)) {
					listener = l;
					break;
				}
			}

			if (listener != null) {
				if (listener.mServices.contains(type)) {
					listener.mServices.remove(type);
					listener.mPropertyMap.remove(type);
					notifyListeners(token, "unregisterCallback");
					showListenerList();

					int used = mUsedServiceMap.get(type);
					Log.d(TAG, "unregisterCallback() : Listener = "
							+ listener.toString() + ", Service = "
							+ SContext.getServiceName(type) + ", used = "
							+ used);
					if (used == 1)
						removeSContextService(type);
					mUsedServiceMap.put(type, used - 1);
				}
			}

			// Returns true and drops the listener, unlinking its death recipient, only when it
			// exists and has no types left. Example: a listener with types {2, 4} that unregisters
			// 2 keeps {4}, so the result is false and the listener stays.
			if (listener == null || listener.mServices.isEmpty() == false)
				isDeletableListener = false;

			if (isDeletableListener == true) {
				token.unlinkToDeath(listener, 0);
				mListeners.remove(listener);
			}
		} finally {
			mMutex.unlock();
		}
		return isDeletableListener;
	}

	/**
	 * The function that enables the client to change the parameter of specific
	 * SContext service.
	 * 
	 * @param token
	 *            The binder of the listener.
	 * @param scontext
	 *            The SContext that includes SContext type and the bundle
	 *            regarding SContext parameter information.
	 * 
	 * @return Whether the changing parameter is successful or not.
	 * 
	 * @throws RemoteException
	 */

	@Override
	public boolean changeParameters(IBinder token, SContext scontext)
			throws RemoteException {

		// Only a token already subscribed to the type can change its parameters. The new bundle is
		// stored for this client and pushed to the single underlying service for that type, which
		// every client of the type shares.
		mMutex.lock();
		boolean result = false;

		try {
			int service = scontext.getType();
			Listener listener = null;
			Iterator<Listener> i = mListeners.iterator();
			while (i.hasNext()) {
				Listener l = i.next();
				if (l.mToken.equals(token)) {
					listener = l;
					break;
				}
			}

			// An unknown token returns false; the finally block still releases the lock.
			if (listener == null) {
				Log.e(TAG,
						"cannot change parameters! : this listener is not registered.");
				return result;
			}

			if (listener.mServices.contains(service)) {
				Bundle property = scontext.getBundle();
				listener.mPropertyMap.remove(service);
				listener.mPropertyMap.put(service, property);

				sendPropertyToCAE(service, property);

				Log.d(TAG, "changeParameters() : service = "
						+ SContext.getServiceName(service));

				result = true;
			} else {
				Log.e(TAG, "cannot change parameters! : This service ("
						+ SContext.getServiceName(service) + ") is not used.");
			}
		} finally {
			mMutex.unlock();
		}
		return result;
	}

	/**
	 * The function that enables the client to initialize specific SContext
	 * service.
	 * 
	 * @param token
	 *            The binder of the listener.
	 * @param service
	 *            SContext type of the service that client wants to initialize.
	 * 
	 * @throws RemoteException
	 */
	@Override
	public void initializeSContextService(IBinder token, int service)
			throws RemoteException {
		// Restarts the underlying service by stopping it and starting it again with this client's
		// stored bundle; use counts are left unchanged. Does nothing but log unless the token
		// subscribes to the type.
		mMutex.lock();

		try {
			Listener listener = null;
			Iterator<Listener> i = mListeners.iterator();
			while (i.hasNext()) {
				Listener l = i.next();
				if (l.mToken.equals(token)) {
					listener = l;
					break;
				}
			}

			if (listener == null) {
				Log.e(TAG,
						"cannot initialize scontext service! : this listener is not registered.");
				return;
			}

			if (listener.mServices.contains(service)) {
				removeSContextService(service);
				addSContextService(service, listener.mPropertyMap.get(service));

				Log.d(TAG, "initializeSContextService() : service = "
						+ SContext.getServiceName(service));
			} else {
				Log.e(TAG,
						"cannot initialize scontext service! : This service ("
								+ SContext.getServiceName(service)
								+ ") is not used.");
			}
		} finally {
			mMutex.unlock();
		}
	}

	/**
	 * The function that checks whether this SContext service is available or
	 * not.
	 * 
	 * @param service
	 *            SContext type of the service that client wants to check
	 *            available or not.
	 * @return Return True, if available service. Else return False.
	 */
	@Override
	public boolean isAvailableService(int service) {
		// Reads the copy-on-write list without taking mMutex.
		if (mAvailableService != null && mAvailableService.contains(service))
			return true;
		else {
			Log.e(TAG, "isAvailableService() : "
					+ SContext.getServiceName(service) + " is not supported.");
			return false;
		}
	}

	@Override
	public boolean setReferenceData(int data_type, byte[] data) {
		// A null array returns false without taking the lock. Arrays shorter than 131070 bytes go
		// in one send; longer ones, including exactly 131070, are split. Holding the lock across
		// all chunks keeps chunks from two callers from interleaving.
		boolean result = false;

		if (data == null)
			return result;

		mMutex.lock();

		try {
			if (data.length < MAXIMUM_BUFFER_SIZE)
				result = sendReferenceDataToCAE(data_type, data);
			else
				result = divideReferenceData(data_type, data);
		} finally {
			mMutex.unlock();
		}
		return result;
	}

	/**
	 * Example: 300000 bytes go as 131070, 131070 and then 37860, the last size clamped to what
	 * remains. Stops at the first chunk that fails every retry and returns false; chunks already
	 * sent are not undone.
	 */
	private boolean divideReferenceData(int data_type, byte[] data) {
		boolean result = false;
		if (data == null)
			return result;
		
		byte[] dividedData;
		ByteBuffer byteBuffer = ByteBuffer.wrap(data);
		int size = MAXIMUM_BUFFER_SIZE;
		while (byteBuffer.remaining() > 0) {
			if (byteBuffer.remaining() < size)
				size = byteBuffer.remaining();
			dividedData = new byte[size];
			byteBuffer.get(dividedData);
			result = sendReferenceDataToCAE(data_type, dividedData);
			if (result == false)
				break;
		}
		return result;
	}

	/**
	 * data_type 1 and 2 select two different property ids on the voice wake-up service. Any other
	 * value makes no call, so result stays false through all attempts. Returns true on the first
	 * success.
	 */
	private boolean sendReferenceDataToCAE(int data_type, byte[] data) {
		boolean result = false;
		int cnt = 0;

		if (data == null)
			return result;

		do {
			if (data_type == 1)
				result = mContextAwareManager.setCAProperty(
						ContextAwareManager.WAKE_UP_VOICE_SERVICE, 16, data);
			else if (data_type == 2)
				result = mContextAwareManager.setCAProperty(
						ContextAwareManager.WAKE_UP_VOICE_SERVICE, 18, data);
			cnt++;
			
			if (result == true) {
				Log.d(TAG, "sendReferenceDataToCAE() : data_type = " + data_type);
				Log.d(TAG, "sendReferenceDataToCAE() : data_type = " + data_type + ", result = " + result);

				break;
			}
		} while (cnt <= MAXIMUM_RETRY_TIMES);

		return result;
	}
	
	/**
	 * Translates bundle keys for each SContext type into property ids on the matching
	 * context-aware service; types not listed send nothing but the log line.
	 */
	private void sendPropertyToCAE(int service, Bundle property) {
		switch (service) {
		// Gender, height and weight are sent together only when the gender key is present; the
		// update interval is sent on its own whenever its key exists.
		case 2:
			if (property.containsKey("pedometer_gender")) {
				mContextAwareManager.setCAProperty(
						ContextAwareManager.PEDOMETER_SERVICE, 6,
						property.getInt("pedometer_gender"));
				mContextAwareManager.setCAProperty(
						ContextAwareManager.PEDOMETER_SERVICE, 5, property
								.getDouble("pedometer_height"));
				mContextAwareManager.setCAProperty(
						ContextAwareManager.PEDOMETER_SERVICE, 4, property
								.getDouble("pedometer_weight"));
			}
			if (property
					.containsKey("pedometer_update_interval"))
				mContextAwareManager.setCAProperty(
						ContextAwareManager.PEDOMETER_SERVICE,
						17,
						property.getInt("pedometer_update_interval"));
			break;
		// Types 3, 6, 9 and 12 read their keys without checking them, and Bundle returns 0 or 0.0
		// for a missing key.
		case 3:
			mContextAwareManager.setCAProperty(
					ContextAwareManager.STEP_COUNT_ALERT_SERVICE,
					7,
					property.getInt("step_cout_alert_step"));
			break;
		case 6:
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.AUTO_ROTATION_SERVICE,
							8,
							property.getInt("auto_rotation_device_type"));
			break;
		case 8:
			// Type 8 sends the interval only for sensor type 1, matching the condition under which
			// addSContextService registers it.
			if (property
					.getInt("environment_sensor_type") == 1)
				mContextAwareManager
						.setCAProperty(
								ContextAwareManager.TEMPERATURE_HUMIDITY_SERVICE,
								13,
								property.getInt("environment_update_interval"));
			break;
		case 9:
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE,
							9,
							property.getInt("mfp_nomove_duration_thrs"));
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE,
							10,
							property.getInt("mfp_move_duration_thrs"));
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE,
							11,
							property.getInt("mfp_move_min_duration_thrs"));
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE,
							12,
							property.getDouble("mfp_move_distance_thrs"));
			break;
		case 12:
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.SHAKE_MOTION_SERVICE,
							14,
							property.getInt("shake_motion_strength"));
			mContextAwareManager
					.setCAProperty(
							ContextAwareManager.SHAKE_MOTION_SERVICE,
							15,
							property.getInt("shake_motion_duration"));
			break;
		default:
			break;
		}

		Log.d(TAG, "SendPropertyToCAE() : service = "
				+ SContext.getServiceName(service));
	}

	private void addSContextService(int service, Bundle property) {
		// Properties are pushed before the listener is registered, so the service starts with this
		// client's settings.
		sendPropertyToCAE(service, property);

		switch (service) {
		case 1:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.GESTURE_APPROACH_SERVICE);
			break;
		case 2:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.PEDOMETER_SERVICE);
			break;
		case 3:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.STEP_COUNT_ALERT_SERVICE);
			break;
		case 4:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.MOTION_SERVICE);
			break;
		case 5:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.MOVEMENT_SERVICE);
			break;
		case 6:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.AUTO_ROTATION_SERVICE);
			break;
		case 7:
			// air motion is delivered by the sensor hub, not by context aware
			mSensorHubManager = (SensorHubManager) mContext
					.getSystemService("sensorhub");
			mSensorHubManager.registerListener(mSensorHubEventListener,
					mSensorHubManager.getDefaultSensorHub(2),
					1);
			break;
		case 8:
			// Type 8 registers a listener only for sensor type 1; other sensor types start
			// nothing.
			if (property.getInt("environment_sensor_type") == 1)
				mContextAwareManager.registerListener(mCAListener,
						ContextAwareManager.TEMPERATURE_HUMIDITY_SERVICE);
			break;
		case 9:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE);
			break;
		case 10:
			mContextAwareManager
					.registerListener(
							mCAListener,
							ContextAwareManager.CURRENT_STATUS_FOR_POSITIONING_SERVICE);
			break;
		case 11:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.CALL_POSE_SERVICE);
			break;
		case 12:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.SHAKE_MOTION_SERVICE);
			break;
		case 13:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.FLIP_COVER_ACTION_SERVICE);
			break;
		case 14:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.GYRO_TEMPERATURE_SERVICE);
			break;
		case 15:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.PUT_DOWN_MOTION_SERVICE);
			break;
		case 16:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.WAKE_UP_VOICE_SERVICE);
			break;
		case 17:
			mContextAwareManager.registerListener(mCAListener,
					ContextAwareManager.BOUNCE_MOTION_SERVICE);
			break;
		default:
			break;
		}

		Log.d(TAG, "addSContextService() : service = "
				+ SContext.getServiceName(service));
	}

	// Unregisters the underlying listener of the given SContext service
	private void removeSContextService(int service) {
		// Uses the same type-to-service table as addSContextService. Type 8 is unregistered
		// whatever sensor type it was started with.
		switch (service) {
		case 1:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.GESTURE_APPROACH_SERVICE);
			break;
		case 2:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.PEDOMETER_SERVICE);
			break;
		case 3:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.STEP_COUNT_ALERT_SERVICE);
			break;
		case 4:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.MOTION_SERVICE);
			break;
		case 5:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.MOVEMENT_SERVICE);
			break;
		case 6:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.AUTO_ROTATION_SERVICE);
			break;
		case 7:
			mSensorHubManager.unregisterListener(mSensorHubEventListener,
					mSensorHubManager.getDefaultSensorHub(2));
			break;
		case 8:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.TEMPERATURE_HUMIDITY_SERVICE);
			break;
		case 9:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE);
			break;
		case 10:
			mContextAwareManager
					.unregisterListener(
							mCAListener,
							ContextAwareManager.CURRENT_STATUS_FOR_POSITIONING_SERVICE);
			break;
		case 11:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.CALL_POSE_SERVICE);
			break;
		case 12:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.SHAKE_MOTION_SERVICE);
			break;
		case 13:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.FLIP_COVER_ACTION_SERVICE);
			break;
		case 14:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.GYRO_TEMPERATURE_SERVICE);
			break;
		case 15:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.PUT_DOWN_MOTION_SERVICE);
			break;
		case 16:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.WAKE_UP_VOICE_SERVICE);
			break;
		case 17:
			mContextAwareManager.unregisterListener(mCAListener,
					ContextAwareManager.BOUNCE_MOTION_SERVICE);
			break;
		default:
			break;
		}

		Log.d(TAG, "removeSContextService() : service = "
				+ SContext.getServiceName(service));
	}

	// Maps context aware service types to SContext types
	private final ContextAwareListener mCAListener = new ContextAwareListener() {
		@Override
		public void onContextChanged(int serviceType, Bundle caEvent) {
			// Maps each context-aware service type back to the SContext number used in
			// addSContextService, so events reach the listeners of that type. Types not matched
			// here are dropped.
			if (serviceType == ContextAwareManager.GESTURE_APPROACH_SERVICE)
				updateSContext(1, caEvent);
			else if (serviceType == ContextAwareManager.PEDOMETER_SERVICE)
				updateSContext(2, caEvent);
			else if (serviceType == ContextAwareManager.STEP_COUNT_ALERT_SERVICE)
				updateSContext(3, caEvent);
			else if (serviceType == ContextAwareManager.MOTION_SERVICE)
				updateSContext(4, caEvent);
			else if (serviceType == ContextAwareManager.MOVEMENT_SERVICE)
				updateSContext(5, caEvent);
			else if (serviceType == ContextAwareManager.AUTO_ROTATION_SERVICE)
				updateSContext(6, caEvent);
			else if (serviceType == ContextAwareManager.TEMPERATURE_HUMIDITY_SERVICE) {
				// Temperature and humidity events are rebuilt into a new bundle with sensor type 1
				// and the two arrays, instead of passing the raw event through.
				double mTemperature[] = caEvent.getDoubleArray("Temperature");
				double mHumidity[] = caEvent.getDoubleArray("Humidity");
				Bundle scontextEvent = new Bundle();
				scontextEvent
						.putInt("EnvSensorType",
								1);
				scontextEvent.putDoubleArray(
						"Temperature", mTemperature);
				scontextEvent.putDoubleArray("Humidity",
						mHumidity);
				updateSContext(8,
						scontextEvent);
			} else if (serviceType == ContextAwareManager.MOVEMENT_FOR_POSITIONING_SERVICE)
				updateSContext(9,
						caEvent);
			else if (serviceType == ContextAwareManager.CURRENT_STATUS_FOR_POSITIONING_SERVICE)
				updateSContext(
						10,
						caEvent);
			else if (serviceType == ContextAwareManager.CALL_POSE_SERVICE)
				updateSContext(11, caEvent);
			else if (serviceType == ContextAwareManager.SHAKE_MOTION_SERVICE)
				updateSContext(12, caEvent);
			else if (serviceType == ContextAwareManager.FLIP_COVER_ACTION_SERVICE)
				updateSContext(13,
						caEvent);
			else if (serviceType == ContextAwareManager.GYRO_TEMPERATURE_SERVICE)
				updateSContext(14, caEvent);
			else if (serviceType == ContextAwareManager.PUT_DOWN_MOTION_SERVICE)
				updateSContext(15, caEvent);
			else if (serviceType == ContextAwareManager.WAKE_UP_VOICE_SERVICE)
				updateSContext(16, caEvent);
			else if (serviceType == ContextAwareManager.BOUNCE_MOTION_SERVICE)
				updateSContext(17, caEvent);

		}
	};

	private final SensorHubEventListener mSensorHubEventListener = new SensorHubEventListener() {
		@Override
		public void onGetSensorHubData(SensorHubEvent sensorHubEvent) {
			// values[2] is truncated to an int for the angle. values[0] is read as a character
			// code and compared with four letters, giving direction codes 1 to 4, or 0 for
			// anything else; for example, a value equal to the code of 'L' gives 4.
			Bundle scontextEvent = new Bundle();
			scontextEvent.putInt("Angle", (int) sensorHubEvent.values[2]);

			char direction = (char) (int) sensorHubEvent.values[0];
			if (direction == 'R') {
				scontextEvent.putInt("Direction", 3);
				Log.d(TAG, "AirMotion : Down");
			} else if (direction == 'L') {
				scontextEvent.putInt("Direction", 4);
				Log.d(TAG, "AirMotion : Up");
			} else if (direction == 'D') {
				scontextEvent.putInt("Direction", 2);
				Log.d(TAG, "AirMotion : Left");
			} else if (direction == 'U') {
				scontextEvent.putInt("Direction", 1);
				Log.d(TAG, "AirMotion : Right");
			} else {
				scontextEvent.putInt("Direction", 0);
				Log.d(TAG, "AirMotion : Unknown");
			}

			updateSContext(7, scontextEvent);
		}
	};

	/**
	 * Synchronized, so events arriving from both sources are wrapped and posted one at a time.
	 * Events are dropped when no listener exists; otherwise they are queued to the handler, which
	 * delivers them in posting order off the caller's thread.
	 */
	private synchronized void updateSContext(int service, Bundle property) {
		SContextEvent scontextEvent = new SContextEvent();
		scontextEvent.setSContextEvent(service, property);
		Log.d(TAG, "updateSContext() : event = "
				+ SContext.getServiceName(service));

		if (mListeners.size() > 0) {
			Message msg = Message.obtain();
			msg.what = service;
			msg.obj = scontextEvent;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Logging only. Every caller already holds mMutex, which this needs because it iterates the
	 * listeners' HashSets.
	 */
	private void showListenerList() {
		Log.d(TAG, "===== SContext Service List =====");

		Iterator<Listener> i = mListeners.iterator();
		while (i.hasNext()) {
			Listener l = i.next();
			Iterator<Integer> j = l.mServices.iterator();
			while (j.hasNext()) {
				int service = j.next();
				Log.d(TAG, "Listener : " + l.toString() + ", Service : "
						+ SContext.getServiceName(service));
			}
		}
	}

	/**
	 * Asks the client over binder for its info string for the log line; a RemoteException leaves
	 * it empty. Every caller holds mMutex during this remote call.
	 */
	private void notifyListeners(IBinder token, String update) {
		String client = "";
		try {
			ISContextCallback cb = ISContextCallback.Stub.asInterface(token);
			client = cb.getListenerInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "\t." + update + " : " + mListeners.size() + ", client="
				+ client);
	}
}
