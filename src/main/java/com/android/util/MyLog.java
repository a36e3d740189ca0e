/*
 * Logs under the fixed tag MyLog; String.valueOf prints a null message as the text "null".
 */
package com.android.util;

import android.util.Log;

/**
 * App log under one tag.
 */
public class MyLog {
    private static final String TAG = "MyLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
