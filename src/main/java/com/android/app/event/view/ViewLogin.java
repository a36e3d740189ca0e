/*
 * Opens the themed login.html page in MyWebViewActivity as the root of a new task, after clearing
 * the fragment registry so the next fragment switch starts as a first one.
 */
package com.android.app.event.view;

import android.content.Context;
import android.content.Intent;

import com.android.app.global.Protocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.framework.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换UI
 *
 */
public class ViewLogin extends BaseView {

    public ViewLogin(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        //注销或登出后清除Fragment的Tag
        Protocol.clearFragmentTag();

        String url = "url=" + getThemeUrlPath("login.html");
        Map<String, Object> parms = new HashMap<>();
        String renderUrl = addParms(viewString, url);
        parms.put("url", renderUrl);
        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity already in the task, so back
        // cannot return to earlier screens; NEW_TASK also allows starting from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentUtil.setData(intent, parms);
        mContext.startActivity(intent);
    }
}
