/*
 * Reads a value the page stored earlier under cacheKey in the app database and sends it back with
 * the key, so the page can match the reply to its request.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取页面数据: answers umsapp://data/get-data-cache with {cacheKey, cacheData}; cacheData is ""
 * when nothing is kept under the key.
 */
public class ActionGetDataCache extends BaseAction {

    public ActionGetDataCache(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String cacheKey = MapUtil.getString(protocolParam, "cacheKey");
        Map<String, Object> data = new HashMap<>();
        data.put("cacheKey", cacheKey);
        // The lookup takes only cacheKey and no user id, unlike the http cache, which also takes
        // memberId and spId.
        data.put("cacheData", MyDataBase.getInstance(mContext).getDataCache(cacheKey));
        EventProcessor.getInstance().addAction("umsapp://data/get-data-cache", data, mContext);
    }
}
