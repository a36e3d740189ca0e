package com.android.todaystepcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns the step-counter sensor's total since boot into today's steps. The total at which today's
 * count stood at 0 is kept in preferences, so the count goes on across service restarts and reboots
 * and starts again from 0 on a new day.
 */
class TodayStepCounter implements SensorEventListener {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private final SharedPreferences prefs;
    private final OnStepCounterListener listener;
    private String day;
    private int offset;
    private int lastTotal;
    private int todayStep;

    TodayStepCounter(Context context, OnStepCounterListener listener, int todayStep) {
        this.prefs = context.getSharedPreferences("today_step_counter", Context.MODE_PRIVATE);
        this.listener = listener;
        this.day = prefs.getString("day", DateUtils.getCurrentDate(DAY_PATTERN));
        this.offset = prefs.getInt("offset", -1);
        this.lastTotal = prefs.getInt("lastTotal", -1);
        this.todayStep = todayStep;
    }

    int getTodayStep() {
        newDay();
        return todayStep;
    }

    private void newDay() {
        String today = DateUtils.getCurrentDate(DAY_PATTERN);
        if (!today.equals(day)) {
            // Steps since yesterday's last reading count for today.
            day = today;
            offset = lastTotal;
            todayStep = 0;
            listener.onStepCounterClean();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int total = (int) event.values[0];
        newDay();
        if (offset < 0 || total < lastTotal) {
            // First reading, or the sensor restarted from 0 after a reboot.
            offset = total - todayStep;
        }
        lastTotal = total;
        int step = total - offset;
        prefs.edit().putString("day", day).putInt("offset", offset).putInt("lastTotal", lastTotal).apply();
        if (step != todayStep) {
            todayStep = step;
            listener.onChangeStepCounter(step);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
