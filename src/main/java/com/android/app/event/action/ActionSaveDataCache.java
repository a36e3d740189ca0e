/*
 * Stores the page's cacheData string under cacheKey in the app database, where get-data-cache
 * reads it back.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.db.MyDataBase;
import com.android.util.MapUtil;

/**
 * 保存页面数据: keeps cacheData under cacheKey (MyDataBase) for get-data-cache.
 */
public class ActionSaveDataCache extends BaseAction {

    public ActionSaveDataCache(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String cacheKey = MapUtil.getString(protocolParam, "cacheKey");
        // An empty cacheKey stores nothing.
        if (!"".equals(cacheKey)) {
            MyDataBase.getInstance(mContext).saveDataCache(cacheKey, MapUtil.getString(protocolParam, "cacheData"));
        }
    }
}
