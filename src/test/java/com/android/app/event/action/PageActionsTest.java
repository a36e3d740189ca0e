package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.until;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.android.app.db.MyDataBase;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.HomeActivityTest;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {
    private static final String PAGE = "file:///android_asset/theme/html/me.html";
    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject ask(WebView web, String target) {
        go(web, "umsapp://action/" + target);
        assertEquals("umsapp://data/" + target.split("\\?")[0], data(web).getString(0));
        return data(web).getJSONObject(1);
    }

    @Test
    public void saveDataCacheThenGetDataCache() {
        WebView web = webView(Pages.open(PAGE));
        // cacheData is URL-encoded JSON, so the action has to decode %7B%22a%22%3A1%7D back to
        // {"a":1} before storing it.
        go(web, "umsapp://action/save-data-cache?cacheKey=draft&cacheData=%7B%22a%22%3A1%7D");
        assertEquals("{\"a\":1}", ask(web, "get-data-cache?cacheKey=draft").getString("cacheData"));
        // A key that was never saved reads back as an empty string, not as a missing field.
        go(web, "umsapp://action/get-data-cache?cacheKey=nothing");
        assertEquals("", data(web).getJSONObject(1).getString("cacheData"));
    }

    @Test
    public void protocolWithoutTargetIsIgnoredAndUndecodableValueKept() {
        WebView web = webView(Pages.open(PAGE));
        // A protocol URL with no action target must be ignored without breaking the action that
        // follows it.
        go(web, "umsapp://view");
        // "100%" is not a valid percent-escape, so decoding fails and the raw value is expected to
        // be stored unchanged.
        go(web, "umsapp://action/save-data-cache?cacheKey=k&cacheData=100%");
        assertEquals("100%", ask(web, "get-data-cache?cacheKey=k").getString("cacheData"));
    }

    @Test
    public void getAppInfoUserInfoSystemDeviceThemeStyleTitleBarAttrsHeaderDetail() {
        Map<String, String> user = new HashMap<>();
        user.put("memberId", "m1");
        user.put("password", "secret");
        // The stored record holds a password so the test can check that get-user-info leaves it
        // out.
        UserInfoManager.getInstance().resetUserInfo(app, user);
        WebView web = webView(Pages.open(PAGE));
        assertEquals("2.0.9", ask(web, "get-app-info").getString("versionName"));
        JSONObject userInfo = ask(web, "get-user-info");
        assertEquals("m1", userInfo.getString("memberId"));
        assertFalse(userInfo.containsKey("password"));
        assertEquals("android", ask(web, "system-device").getString("os"));
        // The colour must be uppercase six-digit hex with a leading #, for example #1A2B3C.
        assertTrue(ask(web, "get-theme-style").getString("bgColor").matches("#[0-9A-F]{6}"));
        assertTrue(ask(web, "get-title-bar-attrs").getIntValue("height") > 0);
        assertEquals("android", ask(web, "header-detail").getString("X-OS"));
    }

    @Test
    public void hasNetworkAndNetstateConnectedAndNot() {
        WebView web = webView(Pages.open(PAGE));
        // Robolectric's default active network is a connected mobile one, which gives the first
        // two answers.
        assertTrue(ask(web, "has-network").getBooleanValue("hasNetwork"));
        assertEquals("mobile", ask(web, "netstate").getString("netstate"));
        // Removing the active network flips both actions: has-network becomes false and netstate
        // becomes none.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(ask(web, "has-network").getBooleanValue("hasNetwork"));
        assertEquals("none", ask(web, "netstate").getString("netstate"));
    }

    @Test
    public void viewSettingsAppliesFontSizeToPagesOpenedLaterAndResetSettingPutsItBack() {
        WebView web = webView(Pages.open(PAGE));
        // fontSize is a percentage applied as text zoom to this web view. It is also stored, so
        // pages opened afterwards start with the same zoom.
        go(web, "umsapp://action/view-settings?fontSize=130");
        assertEquals(130, web.getSettings().getTextZoom());
        assertEquals(130, webView(Pages.open(PAGE)).getSettings().getTextZoom());
        // reset-setting brings text zoom back to the default 100, both here and for pages opened
        // later.
        go(web, "umsapp://action/reset-setting");
        assertEquals(100, web.getSettings().getTextZoom());
        assertEquals(100, webView(Pages.open(PAGE)).getSettings().getTextZoom());
    }

    @Test
    public void clearCacheEmptiesTheCaches() {
        WebView web = webView(Pages.open(PAGE));
        MyDataBase db = MyDataBase.getInstance(app);
        // Seeds both the HTTP cache and the data cache, so clear-cache has each kind to empty
        // besides the web view's own cache.
        db.setHttpCache("u", "m", "s", "{}");
        go(web, "umsapp://action/save-data-cache?cacheKey=k&cacheData=v");
        go(web, "umsapp://action/clear-cache");
        assertTrue(db.getHttpCache("u", "m", "s").isEmpty());
        assertEquals("", db.getDataCache("k"));
        assertTrue(shadowOf(web).wasClearCacheCalled());
    }

    @Test
    public void closeWebViewClosesPage() {
        MyWebViewActivity page = Pages.open(PAGE);
        go(webView(page), "umsapp://action/close-web-view");
        assertTrue(page.isFinishing());
    }

    @Test
    public void selectBottomMenuSwitchesHomeTab() {
        // The home screen's shown fragment also holds a web view. Pages.idle lets its page finish
        // loading before the action is sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Pages.idle();
        // menu_index=4 is expected to switch to the tab whose page is me.html.
        go((WebView) HomeActivityTest.shown(home).getView(), "umsapp://action/select-bottom-menu?menu_index=4");
        assertTrue(Pages.loadedUrl((WebView) HomeActivityTest.shown(home).getView()).endsWith("/me.html"));
    }

    @Test
    public void shareMessageOpensPopupAndWechatNotInstalledToasts() {
        WebView web = webView(Pages.open(PAGE));
        // webpageUrl is percent-encoded, and share-message answers by showing a popup rather than
        // sharing at once.
        go(web, "umsapp://action/share-message?title=T&descr=D&webpageUrl=http%3A%2F%2F127.0.0.1%2Fp");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // No messaging client is installed in the sandbox, so tapping this share entry ends in the
        // expected toast. The toast appears asynchronously, so until polls for it.
        popup.getContentView().findViewById(R.id.wxShare).performClick();
        until(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void launchAppStartsInstalledPackageOrToasts() {
        // Registers a fake package with a MAIN/LAUNCHER activity so that a launch intent can be
        // resolved for it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        MyWebViewActivity page = Pages.open(PAGE);
        go(webView(page), "umsapp://action/launch-app?androidPackage=com.other.app");
        assertEquals(main, shadowOf(page).getNextStartedActivity().getComponent());
        // For a package that is not installed, launch-app shows the not-installed toast instead of
        // starting anything.
        go(webView(page), "umsapp://action/launch-app?androidPackage=com.missing.app");
        assertEquals(app.getString(R.string.not_install_app), ShadowToast.getTextOfLatestToast());
    }
}
