/*
 * Shows short toasts and skips a null context without error. The resource-id overload resolves the
 * string, then delegates.
 */
package com.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class UIUtils {

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
