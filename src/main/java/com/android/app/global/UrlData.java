package com.android.app.global;

import android.text.TextUtils;

import com.android.app.manager.UrlDataManager;
import com.android.custom.MyManager;
import com.jalravel.umsapp.aphone.appid213.BuildConfig;

import java.util.Map;

/**
 * The server's URLs: the app-config address, and the key -> URL table that the config and
 * enter-corp replies hand over.
 */
public class UrlData {
    /** The preference holding another API base (e.g. http://127.0.0.1:8080) than BuildConfig.API_HOST. */
    public static final String API_HOST_PREF = "apiHost";
    private static final String CONFIG_PATH = "/api/app-config";

    public static Map<String, Object> getUrlData() {
        return UrlDataManager.getInstance().getUrlInfo();
    }

    public static String getInitConfigURL() {
        String host = MyManager.getMyPreference().read(API_HOST_PREF, "");
        return (TextUtils.isEmpty(host) ? BuildConfig.API_HOST : host) + CONFIG_PATH;
    }
}
