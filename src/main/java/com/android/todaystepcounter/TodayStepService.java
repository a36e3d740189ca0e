/*
 * A started and bound service that seeds TodayStepCounter with today's stored count, feeds it the
 * step-counter sensor and writes each change back as today's row. The counter calls
 * onChangeStepCounter on a new count and onStepCounterClean when the day rolls over; both replace
 * today's row. Bound clients read the live count through the binder, and that read also runs the
 * counter's day check.
 */
package com.android.todaystepcounter;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.today.step.lib.ISportStepInterface;

/**
 * Counts today's steps from the step-counter sensor, keeps a row per day in TodayStepDBHelper and
 * answers the count through its ISportStepInterface binder.
 */
public class TodayStepService extends Service implements OnStepCounterListener {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private TodayStepDBHelper dbHelper;
    private TodayStepCounter stepCounter;
    private SensorManager sensorManager;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return stepCounter.getTodayStep();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new TodayStepDBHelper(this);
        // Restores today's saved count, so a restarted service counts on from it rather than from
        // 0.
        TodayStepData today = dbHelper.getMaxStepByDate(todayMillis());
        stepCounter = new TodayStepCounter(this, this, today == null ? 0 : (int) today.getStep());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step-counter sensor no listener is registered, and the counter gets no sensor
        // updates.
        if (sensor != null) {
            sensorManager.registerListener(stepCounter, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops sensor callbacks before the helper is closed.
        sensorManager.unregisterListener(stepCounter);
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onChangeStepCounter(int step) {
        dbHelper.insert(new TodayStepData(DateUtils.getCurrentDate(DAY_PATTERN), todayMillis(), step));
    }

    @Override
    public void onStepCounterClean() {
        dbHelper.insert(new TodayStepData(DateUtils.getCurrentDate(DAY_PATTERN), todayMillis(), 0));
    }

    private static long todayMillis() {
        // Formats today and parses it back, giving the day-start millis used as every row's date
        // value.
        return DateUtils.getDateMillis(DateUtils.getCurrentDate(DAY_PATTERN), DAY_PATTERN);
    }
}
