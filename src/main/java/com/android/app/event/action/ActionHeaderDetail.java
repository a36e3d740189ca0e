package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.common.http.HttpConfig;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头: answers umsapp://data/header-detail with the headers the app sends to the server
 * (HttpConfig's, which OkHttpAnsy fills, and the stored Access-Token), so that the page can make
 * the same calls.
 */
public class ActionHeaderDetail extends BaseAction {

    public ActionHeaderDetail(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        OkHttpAnsy.getInstance(mContext);
        Map<String, Object> headers = new HashMap<>(HttpConfig.getHeaderMap());
        String token = MyManager.getMyPreference().read("Access-Token", "");
        if (!"".equals(token)) {
            headers.put("Access-Token", token);
        }
        EventProcessor.getInstance().addAction("umsapp://data/header-detail", headers, mContext);
    }
}
