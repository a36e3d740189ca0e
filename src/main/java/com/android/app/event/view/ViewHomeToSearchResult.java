/*
 * Opens the themed search-result.html page in a new MyWebViewActivity, passing the action string
 * with the page URL appended as the "url" extra.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewHomeToSearchResult extends BaseView {

    public ViewHomeToSearchResult(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {

        String url = "url=" + getThemeUrlPath("search-result.html");
        // The action string's own parameters are kept in front of the appended url parameter.
        String renderUrl = addParms(viewString, url);
        Map<String, Object> parms = new HashMap<>();
        parms.put("url", renderUrl);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class,parms);
    }
}
