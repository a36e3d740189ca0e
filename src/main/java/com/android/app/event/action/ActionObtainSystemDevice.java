/*
 * Collects device and system facts from Settings and Build and sends them to the page as one map.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.app.event.EventProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息: answers umsapp://data/system-device with the device's id, maker, model and system.
 */
public class ActionObtainSystemDevice extends BaseAction {

    public ActionObtainSystemDevice(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> device = new HashMap<>();
        // On Android 8.0 and later, ANDROID_ID is scoped per app signing key and user, so it can
        // differ between apps on the same device and changes after a factory reset.
        device.put("deviceId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.put("brand", Build.BRAND);
        device.put("deviceName", Build.MODEL);
        device.put("os", "android");
        device.put("osVersion", Build.VERSION.RELEASE);
        // sdkInt is the API level number, e.g. 30 for Android 11, while osVersion is the release
        // text.
        device.put("sdkInt", Build.VERSION.SDK_INT);
        EventProcessor.getInstance().addAction("umsapp://data/system-device", device, mContext);
    }
}
