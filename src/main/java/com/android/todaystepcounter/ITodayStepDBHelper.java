/*
 * Declares the storage operations for TodayStepData records: creating and deleting the table,
 * checking for and inserting records, trimming a table to a count, and querying by date or date
 * range.
 */
package com.android.todaystepcounter;

import java.util.List;

interface ITodayStepDBHelper {
    void createTable();

    boolean isExist(TodayStepData todayStepData);

    void insert(TodayStepData todayStepData);

    void clearCapacity(String tableName, int remainCounts);

    void deleteTable();

    TodayStepData getMaxStepByDate(long date);

    List<TodayStepData> getQueryAll();

    public List<TodayStepData> getStepListByStartDateAndDays(String startDate, int days);

    public List<TodayStepData> getStepListByDate(String date);
}
