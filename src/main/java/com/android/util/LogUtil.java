package com.android.util;

import android.util.Log;

/**
 * Debug log with the caller's tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
