package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.android.app.global.Protocol;
import com.android.app.ui.activity.HomeActivity;
import com.android.custom.MyManager;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面设置: the params (and value, when it is a map) set the pages' view settings. fontSize is
 * the text zoom of the pages in percent (100 is normal); it is kept in the pref "fontSize" and
 * applied to the page at once.
 */
public class ActionViewSetting extends BaseAction {
    public static final int DEFAULT_FONT_SIZE = 100;
    private final Object value;

    public ActionViewSetting(String actionString, Object value, Context context) {
        super(actionString, context);
        this.value = value;
    }

    @Override
    public void render() {
        Map<String, Object> settings = new HashMap<>(protocolParam);
        if (value instanceof Map) {
            settings.putAll((Map<String, Object>) value);
        }
        String fontSize = MapUtil.getString(settings, "fontSize");
        if (fontSize.matches("[0-9]+")) {
            MyManager.getMyPreference().write("fontSize", Integer.parseInt(fontSize));
            applySettings(pageWebView(mContext));
        }
    }

    /** Gives a page's WebView the kept settings. */
    public static void applySettings(WebView webView) {
        if (webView != null) {
            webView.getSettings().setTextZoom(MyManager.getMyPreference().read("fontSize", DEFAULT_FONT_SIZE));
        }
    }

    /** The WebView of the page shown by context: a MyWebViewActivity's, or HomeActivity's tab page. */
    static WebView pageWebView(Context context) {
        View view = null;
        if (context instanceof HomeActivity) {
            Fragment shown = Protocol.fragmentList.get(Protocol.currentFragment);
            view = shown == null ? null : shown.getView();
        } else if (context instanceof Activity) {
            view = ((Activity) context).findViewById(R.id.webView);
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
