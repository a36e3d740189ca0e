package com.android.app.ui.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.event.action.ActionViewSetting;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.Map;

/**
 * Shows one page of the theme in a WebView. The extra "url" is a protocol string whose own "url"
 * parameter names the page.
 */
public class MyWebViewActivity extends MyBaseActivity {
    private WebView webView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_my_webview;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        webView = rootView.findViewById(R.id.webView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadPage(webView, MapUtil.getString((Map) IntentUtil.getData(getIntent()), "url"), this);
    }

    @Override
    public void requestTOJs(String protocol, Object value) {
        sendToPage(webView, protocol, value);
    }

    /**
     * Loads the page named by the protocol's "url" parameter with the kept view settings; every
     * umsapp:// URL the page goes to runs as a protocol with the owner as its context, and so does
     * each call of the page's PageBridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadPage(WebView webView, String protocol, final Activity owner) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        ActionViewSetting.applySettings(webView);
        webView.addJavascriptInterface(new PageBridge(owner), PageBridge.NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("umsapp://")) {
                    EventProcessor.getInstance().addAction(url, owner);
                    return true;
                }
                return false;
            }
        });
        String page = new BasicProtocol(protocol).getParam("url");
        if (page != null && !page.isEmpty()) {
            webView.loadUrl(page);
        }
    }

    /**
     * The page's way to hand an action its value: umsappNative.addAction(protocol, value) runs the
     * protocol with that value on the main thread, with the owner as its context.
     */
    public static class PageBridge {
        public static final String NAME = "umsappNative";
        private final Activity owner;

        PageBridge(Activity owner) {
            this.owner = owner;
        }

        @JavascriptInterface
        public void addAction(final String protocol, final String value) {
            owner.runOnUiThread(() -> EventProcessor.getInstance().addAction(protocol, value, owner));
        }
    }

    /** The one JavaScript call that hands a data protocol and its value to the page. */
    public static void sendToPage(WebView webView, String protocol, Object value) {
        if (webView != null) {
            webView.evaluateJavascript("umsapp.onData(" + JSON.toJSONString(protocol) + "," + JSON.toJSONString(value) + ")", null);
        }
    }
}
