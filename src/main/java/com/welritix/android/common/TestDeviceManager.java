/*
 * Detects a deliberate shake of the device from the accelerometer and reports it to a registered
 * listener. A single lazily created instance starts listening at game rate when it is constructed.
 * It also posts a main-thread message that stops listening after ten seconds. Samples are reduced
 * to acceleration magnitude and gathered in one-second windows, and each window is smoothed
 * through a forward and inverse DCT and counted when its mean is high. After two counted windows
 * the device vibrates briefly if allowed, the listener is called and sensor updates stop.
 */
package com.welritix.android.common;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.welritix.android.common.dct.ForwardDCT;
import com.welritix.android.common.dct.InverseDCT;

import java.util.ArrayList;
import java.util.List;

public class TestDeviceManager {

    /**
     * This is the message code that tells the handler to stop sensor updates, and
     * REGISTER_INTERVAL is its delay in milliseconds.
     */
    private static final int UNREGISTER = 10;
    private static final long REGISTER_INTERVAL = 10000;
    private Context mContext = null;
    private SensorManager sensorManager;
    private static volatile TestDeviceManager testDeviceManager = null;
    private TestDeviceListener listener = null;

    // 触发次数
    private int count = 0;
    /**
     * This is the number of high windows needed before reporting; count is not reset by windows
     * that fall short, so the two need not be consecutive.
     */
    private static final int VIBRATE_COUNT = 2;

    float maximumRange = 0.0f;
    /**
     * This holds the start time of the current window in milliseconds, where -1 means no event has
     * been seen yet, so the first event only opens the window.
     */
    long start = -1;
    /**
     * These are the magnitudes collected in the current window, cleared each time a window is
     * evaluated.
     */
    List<Float> buffer = new ArrayList<Float>(1000);

    /**
     * Its method is called when two high windows have been counted, just before sensor updates are
     * unregistered.
     */
    public interface TestDeviceListener {
        public void onAddTestDeviceEvent();
    }

    /**
     * Events are registered immediately, so samples may arrive before any listener is set, and the
     * delayed UNREGISTER ends detection ten seconds later whether or not a shake was found.
     */
    private TestDeviceManager(Context context) {
        mContext = context;
        sensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        sensorManager.registerListener(
                sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);

        handler.sendEmptyMessageDelayed(UNREGISTER, REGISTER_INTERVAL);
    }

    /**
     * The context from the first call is kept for the life of the instance, and contexts passed
     * later are ignored.
     */
    public static TestDeviceManager getInstance(Context context) {

        if (testDeviceManager == null) {
            if (testDeviceManager == null) {
                syncInit(context);
            }
        }
        return testDeviceManager;

    }

    /**
     * The null check is repeated under the class lock so that concurrent first calls build only
     * one instance, and the volatile field makes the finished instance visible to other threads.
     */
    private static void syncInit(Context context) {
        synchronized (TestDeviceManager.class) {
            if (testDeviceManager == null) {
                testDeviceManager = new TestDeviceManager(context);
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UNREGISTER:
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(sensorEventListener);
                    }
                    break;
            }
        }

    };

    @SuppressWarnings("deprecation")
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        // Tracks peaks and valleys of a single value and counts a flip on each direction change
        private void trigger(int duration, int now, float value) {
            if (isUp) {
                if (value - lastvalue > 0) {
                    if (shakeAtUp) {
                        top = Math.max(value, top);
                    } else {
                        top = value;
                    }
                } else {
                    if (triggerFlip(duration, now, top, bottom)) {
                        shakeAtUp = true;
                    }
                    isUp = false;
                }
                maximumRange = (float) Math.max(19.8, top);
            } else {
                if (value - lastvalue < 0) {
                    if (!shakeAtUp) {
                        bottom = Math.min(value, bottom);
                    } else {
                        bottom = value;
                    }
                } else {
                    if (triggerFlip(duration, now, top, bottom)) {
                        shakeAtUp = false;
                    }
                    isUp = true;
                }
                maximumRange = (float) Math.max(19.8, bottom);
            }

            lastvalue = value;
        }

        private boolean triggerFlip(int duration, int now, float top, float bottom) {

            boolean r = false;

            float deltaone = Math.abs(top - bottom);

            if (deltaone > 5.0f) {
                Log.e("triggerFlip", deltaone + "   " + maximumRange);
            }

            if (deltaone >= maximumRange / 2
                    && now - lasttrigger >= duration / 8) {
                Log.e("triggerFlip-----", deltaone + "");
                lasttrigger = now;
                count++;
                r = true;
            }

            return r;

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            try {

                // Windows are timed by wall clock, so each one holds however many samples arrived
                // in about one second.
                long now = System.currentTimeMillis();

                if (start == -1) {
                    start = now;
                } else {
                    // The event that closes a window is not added to any window, and the next
                    // window starts at its time.
                    if ((now - start) >= 1000) {

                        float[] array = new float[buffer.size()];

                        for (int i = 0; i < array.length; i++) {
                            array[i] = (float) buffer.get(i);
                        }

                        float[] output = new float[array.length];

                        ForwardDCT.transform(array, output);

                        // Only coefficients 0 through 8 survive into the inverse transform, which
                        // smooths short spikes out of the window.
                        for (int i = 0; i < output.length; i++) {
                            if (i > 8) {
                                output[i] = 0;
                            }
                        }

                        InverseDCT.transform(output, array);

                        float total = 0.0f;

                        for (int i = 0; i < array.length; i++) {
                            total += array[i];
                        }

                        total = (float) total / (float) array.length;

                        // For example, a window whose smoothed magnitudes average 16 adds one to
                        // count, while a device lying still reads about 9.8 from gravity and adds
                        // nothing.
                        if (total >= 15.0f) {
                            count++;
                        }

                        start = now;
                        buffer.clear();
                        lasttrigger = 0;
                    } else {
                        // Only the combined magnitude of the three axes is kept, so shakes in any
                        // direction count alike.
                        float ax = event.values[0];
                        float ay = event.values[1];
                        float az = event.values[2];

                        buffer.add((float) Math.sqrt(ax * ax + ay * ay + az
                                * az));
                    }

                }

                // count is reset even when no listener is set, so those windows are lost and
                // sensing continues until the timed unregister.
                if (count >= VIBRATE_COUNT) {
                    if (listener != null) {
                        // The vibration lasts 100 ms and is skipped without the VIBRATE
                        // permission, but the listener is still notified.
                        if (Utils.hasPermission(mContext, Manifest.permission.VIBRATE)) {
                            Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                        listener.onAddTestDeviceEvent();
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(sensorEventListener);
                        }
                    }
                    count = 0;
                }
            } catch (Throwable t) {

            }

        }

        private long lasttrigger = 0;

        boolean isUp = false;
        float lastvalue = 0.0f;
        float top = 0.0f;
        float bottom = 0.0f;
        boolean shakeAtUp = false;
    };

     /**
      * A single listener is held and replaces any earlier one, and it must be set within the
      * ten-second window for a detected shake to be reported.
      */
     public void registerTestDeviceListener(TestDeviceListener listener) {
        this.listener = listener;

    }

}
