package com.android.app.event.action;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;

/**
 * 关闭页面: closes the MyWebViewActivity that shows the page (a home tab page stays).
 */
public class ActionCloseWebView extends BaseAction {

    public ActionCloseWebView(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        if (mContext instanceof MyWebViewActivity) {
            ((MyWebViewActivity) mContext).finish();
        }
    }
}
