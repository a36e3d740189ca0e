package com.android.app.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.framework.util.IntentUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives a page as the WebView does and reads what the page received.
 * open(page) starts MyWebViewActivity on a page; go(webView, url) is the page navigating to url
 * (through its WebViewClient, then the main looper runs the queued events); data(webView) is the
 * [protocol, value] of the last umsapp.onData call the page got, or null.
 */
public final class Pages {

    private Pages() {
    }

    /** MyWebViewActivity on the page (a file: or http: url), as umsapp://view/webview?url=... starts it. */
    public static MyWebViewActivity open(String page) {
        return start(intentFor("umsapp://view/webview?url=" + enc(page)));
    }

    /** s as a URL parameter value. */
    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static Intent intentFor(String protocol) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class);
        IntentUtil.setData(intent, Collections.singletonMap("url", protocol));
        return intent;
    }

    /** Starts the MyWebViewActivity of an intent (e.g. one an event started). */
    public static MyWebViewActivity start(Intent intent) {
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(com.jalravel.umsapp.aphone.appid213.R.id.webView);
    }

    /** The page navigates to url; true when the container took it (an umsapp:// URL). */
    public static boolean go(WebView webView, String url) {
        boolean taken = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle();
        return taken;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (replies of a server come on other threads); 30 s at most. */
    public static void until(BooleanSupplier cond) {
        testsupport.ServerRule.until(cond);
    }

    public static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** [protocol, value] of the last data event the page received, or null. */
    public static JSONArray data(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        return JSON.parseArray("[" + js.substring("umsapp.onData(".length(), js.length() - 1) + "]");
    }

    /** The value of the last data event, which must be protocol's. */
    public static JSONObject dataOf(WebView webView, String protocol) {
        JSONArray got = data(webView);
        assertEquals(protocol, got.getString(0));
        return got.getJSONObject(1);
    }
}
