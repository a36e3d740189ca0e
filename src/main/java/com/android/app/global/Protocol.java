package com.android.app.global;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.jalravel.umsapp.aphone.appid213.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's shared state: app id and version, the page fragments shown in the home
 * container (by page) with the current one, and the last context that ran a page's request.
 */
public class Protocol {
    public static String appId = BuildConfig.APPLICATION_ID;
    public static String appVersion = BuildConfig.VERSION_NAME;
    /** The page of the fragment shown now; "" while none is shown. */
    public static String currentFragment = "";
    public static String currentTarget = "";
    public static Map<String, Fragment> fragmentList = new HashMap<>();
    public static Context globalContext;

    public static void clearFragmentTag() {
        currentFragment = "";
        currentTarget = "";
        fragmentList.clear();
    }

    public static void setGlobalContext(Context context) {
        globalContext = context;
    }
}
