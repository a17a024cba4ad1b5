/*
 * Feeds fake accelerometer readings to TestDeviceManager through Robolectric's shadow
 * SensorManager and counts calls to a registered listener. The readings come in windows of about
 * one second. Windows at 9.8 and 11 must not call the listener, while two windows at 25 followed
 * by one more reading call it once and set the vibrator running.
 */
package com.welritix.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class TestDeviceManagerTest {
	private SensorManager sensorManager;
	/**
	 * Incremented by the listener; the assertions read it to count how often the manager fired.
	 */
	private int fired;

	/**
	 * Only the z value is set, so the magnitude of the reading equals the argument.
	 */
	private void move(float magnitude) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {0f, 0f, magnitude}).build());
	}

	/** One one-second window of movement: its first sample, then the event that closes it. */
	private void window(float magnitude) throws InterruptedException {
		move(magnitude);
		// Slightly over one second, so the following reading falls after the window has elapsed.
		Thread.sleep(1050);
		move(magnitude);
	}

	@Test
	public void twoHardShakesFireTheListenerOnceAndGentleMovementNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Without this sensor, getDefaultSensor gives null and move() would send events that name
		// no sensor.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		TestDeviceManager.getInstance(activity).registerTestDeviceListener(new TestDeviceManager.TestDeviceListener() {
			@Override
			public void onAddTestDeviceEvent() {
				fired++;
			}
		});

		// A magnitude of 9.8 is about gravity at rest, giving a baseline reading before the
		// windows.
		move(9.8f);
		window(9.8f);
		window(11f);
		assertEquals("gentle movement", 0, fired);

		window(25f);
		window(25f);
		// This reading closes the second hard window, and the listener is expected to have fired
		// after it.
		move(25f);
		assertEquals(1, fired);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
