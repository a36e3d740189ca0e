package com.android.app.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.custom.MyManager;

import java.util.Map;

/**
 * Keeps the URL table (key -> URL, plus "myConfig") of the last config or enter-corp reply, in
 * memory and in the preference "urlInfo" so that it survives a restart.
 */
public class UrlDataManager {
    private static final String PREF = "urlInfo";
    private static UrlDataManager instance;
    private Map<String, Object> urlInfo;

    public static synchronized UrlDataManager getInstance() {
        if (instance == null) {
            instance = new UrlDataManager();
        }
        return instance;
    }

    public synchronized void resetUrlInfo(Context context, Map<String, Object> info) {
        urlInfo = info == null ? new JSONObject() : new JSONObject(info);
        MyManager.getMyPreference().write(PREF, JSON.toJSONString(urlInfo));
    }

    public synchronized Map<String, Object> getUrlInfo() {
        if (urlInfo == null) {
            JSONObject saved = JSON.parseObject(MyManager.getMyPreference().read(PREF, "{}"));
            urlInfo = saved == null ? new JSONObject() : saved;
        }
        return urlInfo;
    }
}
