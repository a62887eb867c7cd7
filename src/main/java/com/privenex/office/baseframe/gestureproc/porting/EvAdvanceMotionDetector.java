package com.privenex.office.baseframe.gestureproc.porting;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the gyroscope while a document is shown: a tilt about the x axis is reported as a tilt
 * step, turns about the y and z axes as panning. Without a gyroscope nothing is reported.
 */
public class EvAdvanceMotionDetector implements SensorEventListener
{
	public interface OnEvMotionListener
	{
		void onMotionTwoTapping();
		void onMotionPanningGyro(int dx, int dy);
		void onMotionTilt(int tilt);
	}

	private OnEvMotionListener mListener = null;
	private SensorManager mSensorManager = null;

	public EvAdvanceMotionDetector(Activity activity, OnEvMotionListener listener)
	{
		mListener = listener;
		mSensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null)
		{
			Sensor gyro = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (gyro != null)
				mSensorManager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void Motionfinalize()
	{
		if (mSensorManager != null)
			mSensorManager.unregisterListener(this);
		mSensorManager = null;
		mListener = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (mListener == null || event.sensor.getType() != Sensor.TYPE_GYROSCOPE)
			return;
		// rad/s scaled to whole steps
		int tilt = (int)(event.values[0] * 10);
		int dx = (int)(event.values[1] * 10);
		int dy = (int)(event.values[2] * 10);
		if (tilt != 0)
			mListener.onMotionTilt(tilt);
		if (dx != 0 || dy != 0)
			mListener.onMotionPanningGyro(dx, dy);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
