package com.android.custom;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * The app's Application. Outside SDKs start only after privacy consent (com.android.app.global.Sdk),
 * so nothing here touches the network.
 */
public class MainApp extends BaseApp {

    public static MainApp getApp() {
        return (MainApp) BaseApp.getApp();
    }

    /** Local set-up at each launch: the shared image loader. */
    public void initApp() {
        MyManager.getAsyncImageManager();
    }

    /** Closes every open screen. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** The JPush app key of this app (manifest meta-data JPUSH_APPKEY), the chat target's key. */
    public String getJushTargetKey() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("JPUSH_APPKEY") != null) {
                return String.valueOf(info.metaData.get("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
