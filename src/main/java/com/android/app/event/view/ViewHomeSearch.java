/*
 * Opens the themed search.html page in a new MyWebViewActivity, passing the action string with the
 * page URL appended as the "url" extra.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewHomeSearch extends BaseView {

    public ViewHomeSearch(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        String url = "url=" + getThemeUrlPath("search.html");
        // The page URL is appended as a further parameter, after "?" or "&" depending on the
        // existing parameters.
        String renderUrl = addParms(viewString, url);
        Map<String, Object> parms = new HashMap<>();
        parms.put("url", renderUrl);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class,parms);
    }
}
