/*
 * Turns accelerometer readings into shake callbacks. start registers for the default
 * accelerometer, and each reading's magnitude is compared with THRESHOLD. stop unregisters. The
 * callback can be set at any time, and readings that arrive without one are ignored.
 */
package com.app.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells its callback when the phone is shaken (the accelerometer past a threshold). */
public class ShakeListener implements SensorEventListener {
    /**
     * The magnitude includes gravity, about 9.8 at rest, so roughly twice that is needed: x=12,
     * y=12, z=9.8 gives about 19.6, which fires.
     */
    private static final float THRESHOLD = 19f;
    private final SensorManager sensorManager;
    private ShakeCallback callback;

    public interface ShakeCallback {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // A device with no sensor service or no accelerometer simply never reports a shake.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Every reading over the threshold calls onShake, so one shake can call it several times.
        if (callback != null && Math.sqrt(x * x + y * y + z * z) > THRESHOLD) {
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
