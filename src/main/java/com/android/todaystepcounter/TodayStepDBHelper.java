/*
 * Stores one SQLite row per calendar day, with three values: the yyyy-MM-dd text (unique), the
 * day's start in millis as date, and the step count. insert relies on the unique day text to
 * overwrite a day's row. Every read goes through query, which maps each cursor row to a
 * TodayStepData. Range and single-day lookups by millis compare the date column, while isExist and
 * getStepListByDate match the day text.
 */
package com.android.todaystepcounter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The step rows, one per day (TodayStepDB.db, table TodayStepData).
 */
class TodayStepDBHelper extends SQLiteOpenHelper implements ITodayStepDBHelper {
    private static final String TABLE_NAME = "TodayStepData";
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used to turn a count of days into a millis span for
     * range queries.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    TodayStepDBHelper(Context context) {
        // Version 1 with an empty onUpgrade, so a version bump would leave the existing table as
        // it is.
        super(context, "TodayStepDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets createTable run this again on an open database without failing. The
        // UNIQUE constraint on today is what makes insert's CONFLICT_REPLACE overwrite a day's
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT UNIQUE, date INTEGER, step INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void createTable() {
        // Recreates the table after deleteTable, and does nothing when it already exists.
        onCreate(getWritableDatabase());
    }

    /** Whether the day of todayStepData has a row. */
    @Override
    public boolean isExist(TodayStepData todayStepData) {
        return !getStepListByDate(todayStepData.getToday()).isEmpty();
    }

    /** Writes the day's row, replacing the one it had. */
    @Override
    public void insert(TodayStepData todayStepData) {
        ContentValues values = new ContentValues();
        values.put("today", todayStepData.getToday());
        values.put("date", todayStepData.getDate());
        values.put("step", todayStepData.getStep());
        // CONFLICT_REPLACE deletes the conflicting row and inserts a new one, so each write gives
        // the day a new _id.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps only the remainCounts latest days. */
    @Override
    public void clearCapacity(String tableName, int remainCounts) {
        // Deletes every row whose _id is not among the remainCounts newest by date. For example,
        // remainCounts 30 with 40 rows removes the 10 oldest.
        getWritableDatabase().execSQL("DELETE FROM " + tableName + " WHERE _id NOT IN (SELECT _id FROM "
                + tableName + " ORDER BY date DESC LIMIT ?)", new Object[]{remainCounts});
    }

    @Override
    public void deleteTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /** The row of the day that starts at date, or null. */
    @Override
    public TodayStepData getMaxStepByDate(long date) {
        // Matches date exactly, so the argument must be the same day-start millis that insert
        // stored. step DESC LIMIT 1 picks the highest count if several rows share it.
        List<TodayStepData> rows = query("date = ? ORDER BY step DESC LIMIT 1", String.valueOf(date));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<TodayStepData> getQueryAll() {
        // 1 is an always-true condition, so the WHERE that query prepends stays valid while the
        // rows are still ordered by date.
        return query("1 ORDER BY date");
    }

    /** The rows of days days from startDate (yyyy-MM-dd) on. */
    @Override
    public List<TodayStepData> getStepListByStartDateAndDays(String startDate, int days) {
        long start = DateUtils.getDateMillis(startDate, DAY_PATTERN);
        // Half-open range: the start is included and the end excluded. With days 7, the range
        // covers start up to start + 7 × 86,400,000 ms.
        return query("date >= ? AND date < ? ORDER BY date",
                String.valueOf(start), String.valueOf(start + days * DAY_MILLIS));
    }

    /** The rows of the day date (yyyy-MM-dd). */
    @Override
    public List<TodayStepData> getStepListByDate(String date) {
        return query("today = ?", date);
    }

    private List<TodayStepData> query(String where, String... args) {
        List<TodayStepData> rows = new ArrayList<>();
        // where is appended after WHERE, so it may carry ORDER BY and LIMIT as well; values are
        // passed as bound arguments.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT today, date, step FROM " + TABLE_NAME + " WHERE " + where, args);
        try {
            // The cursor starts before the first row, so an empty result gives an empty list
            // rather than null.
            while (cursor.moveToNext()) {
                rows.add(new TodayStepData(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } finally {
            // finally closes the cursor even when reading a column throws.
            cursor.close();
        }
        return rows;
    }
}
