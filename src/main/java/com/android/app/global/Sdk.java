package com.android.app.global;

import android.app.Application;

import com.android.custom.util.LocationHelper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * Starts the outside SDKs: push, IM and location. Called only once the user has accepted the
 * privacy agreement.
 */
public class Sdk {
    public static void init(Application application) {
        JPushInterface.init(application);
        JMessageClient.init(application);
        LocationHelper.getInstance().init(application);
    }
}
