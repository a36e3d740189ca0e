/*
 * Answers the page with the app's identity: the appId from the assets config, the display name
 * resource, the package name and the build version fields, all sent as one map through
 * EventProcessor.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.custom.util.AssetsConfigHelper;
import com.jalravel.umsapp.aphone.appid213.BuildConfig;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用信息: answers umsapp://data/get-app-info with the app's id, name, package and version.
 */
public class ActionGetAppInfo extends BaseAction {

    public ActionGetAppInfo(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, Object> info = new HashMap<>();
        info.put("appId", AssetsConfigHelper.getInstance(mContext).getAppId());
        info.put("appName", mContext.getString(R.string.app_name));
        info.put("packageName", mContext.getPackageName());
        info.put("versionName", BuildConfig.VERSION_NAME);
        // versionCode is put as the BuildConfig int, not as text, so the page receives it as a
        // number.
        info.put("versionCode", BuildConfig.VERSION_CODE);
        EventProcessor.getInstance().addAction("umsapp://data/get-app-info", info, mContext);
    }
}
