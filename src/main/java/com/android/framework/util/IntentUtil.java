package com.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens with a data map carried in the intent, and reads it back.
 */
public class IntentUtil {
    private static final String KEY_DATA = "data";

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Map<String, ?> data) {
        Intent intent = new Intent(context, cls);
        setData(intent, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Puts a copy of data (a null map puts nothing) into the intent. */
    public static void setData(Intent intent, Map<String, ?> data) {
        if (data != null) {
            intent.putExtra(KEY_DATA, new HashMap<String, Object>(data));
        }
    }

    /** The map that setData put, or null. */
    public static Object getData(Intent intent) {
        return intent == null ? null : intent.getSerializableExtra(KEY_DATA);
    }
}
