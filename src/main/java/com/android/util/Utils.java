package com.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jalravel.umsapp.aphone.appid213.BuildConfig;

/**
 * Small app-wide helpers.
 */
public class Utils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The installed version code as text, e.g. "57"; the build's own when the package is unknown. */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionCode > 0) {
                return String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return String.valueOf(BuildConfig.VERSION_CODE);
    }
}
