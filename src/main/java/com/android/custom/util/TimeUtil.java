package com.android.custom.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the reminder screens show and read them ("yyyy-MM-dd-HH:mm").
 */
public class TimeUtil {
    private static final String FORMAT = "yyyy-MM-dd-HH:mm";

    /** Now, in epoch milliseconds. */
    public static long getCurrentUtcTime() {
        return System.currentTimeMillis();
    }

    public static String getDateTime(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date);
    }

    /** The time of a "yyyy-MM-dd-HH:mm" text; now when the text does not parse. */
    public static Calendar getCalendarByInintData(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
