/*
 * Date helpers that format and parse with one SimpleDateFormat per thread. Each method applies its
 * pattern to that formatter right before using it, so a pattern never carries over from an earlier
 * call.
 */
package com.android.todaystepcounter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateUtils {

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own lazily created instance.
     */
    private static ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = SIMPLE_DATE_FORMAT.get();
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(dateFormat);
        }
        return dateFormat;
    }

    public static String getCurrentDate(String format) {
        getDateFormat().applyPattern(format);
        Date date = new Date(System.currentTimeMillis());
        return getDateFormat().format(date);
    }

    public static long getDateMillis(String dateStr, String format) {
        getDateFormat().applyPattern(format);
        long date = 0;
        try {
            // On a ParseException the method returns 0 as its failure value.
            date = getDateFormat().parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String dateFormat(long date, String format) {
        getDateFormat().applyPattern(format);
        Date d = new Date(date);
        return getDateFormat().format(d);
    }

    public static String dateFormat(String dateStr, String formatSrc, String format) {
        long date = getDateMillis(dateStr, formatSrc);
        // A zero result from getDateMillis marks a parse failure, so the input string is returned
        // unchanged rather than reformatted.
        if (0 == date) {
            return dateStr;
        }
        return dateFormat(date, format);
    }
}
