package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * umsapp://view/webview?url=...: opens the page of its "url" parameter in a MyWebViewActivity.
 */
public class ViewWebView extends BaseView {

    public ViewWebView(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("url", viewString);
        IntentUtil.startActivity(mContext, MyWebViewActivity.class, parms);
    }
}
