package com.android.todaystepcounter;

/**
 * One day's steps: the day as yyyy-MM-dd, its start in millis, and the count.
 */
public class TodayStepData {
    private String today;
    private long date;
    private long step;

    public TodayStepData(String today, long date, long step) {
        this.today = today;
        this.date = date;
        this.step = step;
    }

    public String getToday() {
        return today;
    }

    public long getDate() {
        return date;
    }

    public long getStep() {
        return step;
    }
}
