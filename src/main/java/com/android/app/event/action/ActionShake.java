/*
 * Registers for accelerometer updates. On the first reading whose magnitude exceeds twice Earth's
 * gravity, it unregisters and sends the shake event to the page.
 */
package com.android.app.event.action;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;

/**
 * Waits for the phone to be shaken (the accelerometer reads more than twice gravity) and then
 * tells the page once: umsapp://data/shake.
 */
public class ActionShake extends BaseAction implements SensorEventListener {
    /**
     * This is a ratio to gravity. At rest the magnitude is about 9.81, a ratio of 1. A reading of
     * (15, 10, 10) gives about 20.6, a ratio of 2.1, which counts as a shake.
     */
    private static final float SHAKE_G_FORCE = 2f;
    private SensorManager sensorManager;

    public ActionShake(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and the page never gets an event.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > SHAKE_G_FORCE) {
            // The listener is removed before sending, so later readings from the same shake report
            // nothing more.
            sensorManager.unregisterListener(this);
            EventProcessor.getInstance().addAction(Tag.ShakeDataSend, "", mContext);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
