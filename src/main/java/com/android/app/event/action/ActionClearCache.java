package com.android.app.event.action;

import android.content.Context;
import android.webkit.WebView;

import com.android.app.db.MyDataBase;

/**
 * 清除缓存: empties the pages' caches (the http replies and the saved data of MyDataBase, and the
 * WebView's cache of the page).
 */
public class ActionClearCache extends BaseAction {

    public ActionClearCache(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        MyDataBase.getInstance(mContext).clearMyDataBase();
        WebView webView = ActionViewSetting.pageWebView(mContext);
        if (webView != null) {
            webView.clearCache(true);
        }
    }
}
