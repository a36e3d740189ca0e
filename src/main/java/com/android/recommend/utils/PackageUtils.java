/*
 * Reports whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException from that lookup means the package is absent.
 */
package com.android.recommend.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the apps installed on the device.
 */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false before PackageManager is called.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
