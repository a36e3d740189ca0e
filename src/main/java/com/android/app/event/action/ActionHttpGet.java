/*
 * Performs a GET for the page and answers with the server's reply, which may first be served from
 * a local cache. render merges the page's postData with the member ids and the isolation id into
 * the query, and builds cacheUrl from the url plus that query's JSON. When caching is on and a
 * cached reply exists, render sends it right away, before the network call. The handler stores
 * each successful reply, but sends it only if no cached copy was shown or caching is off. The
 * fields carry request state from render to the handler.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 和ActionHttpPost的区别在于使用get方式提交: postData (JSON) goes into the query, with memberId,
 * spId and businessType added. The reply is umsapp://data/http-get, cached per url with that
 * query, memberId and spId unless isCache is "false".
 */
public class ActionHttpGet extends BaseAction {

    public ActionHttpGet(String actionString, Context context) {
        super(actionString, context);
    }

    private String requestUrl;
    private Map<String, String> cacheData = new HashMap<>();
    private String isCache;
    // The url with the query sent, so a cached reply is only used for the same request.
    private String cacheUrl;

    @Override
    public void render() {
        Protocol.setGlobalContext(mContext);
        requestUrl = MapUtil.getString(protocolParam, "url");
        isCache = MapUtil.getString(protocolParam, "isCache");
        String postData = MapUtil.getString(protocolParam, "postData");

        HashMap<String, Object> getMap = new HashMap<>();
        if (!"".equals(postData)) {
            // postData must be JSON object text; its keys become query parameters, and memberId,
            // spId and businessType, put afterwards, override any same-named keys from the page.
            getMap.putAll(JSON.parseObject(postData));
        }
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo, "spId");
        getMap.put("memberId", memberId);
        getMap.put("spId", spId);
        getMap.put("businessType", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());

        // For url /list with postData {"page":1}, the key is /list followed by JSON holding page,
        // memberId, spId and businessType, so another page number is a separate cache entry.
        cacheUrl = requestUrl + JSON.toJSONString(getMap);
        // Any value other than the exact text false, a missing isCache included, turns the cache
        // on.
        if (!"false".equals(isCache)) {
            cacheData = MyDataBase.getInstance(mContext).getHttpCache(cacheUrl, memberId, spId);
            // A non-empty map means a stored reply was found; it is sent at once, so the page
            // shows cached data while the network request still runs.
            if (!cacheData.isEmpty()) {
                Map cached = JSON.parseObject(MapUtil.getString(cacheData, "httpCacheData"), Map.class);
                // The cached JSON was saved before url was added to the reply, so url is put back
                // here to tell the page which request this answers.
                cached.put("url", requestUrl);
                EventProcessor.getInstance().addAction("umsapp://data/http-get", cached, mContext);
            }
        }
        String token = MyManager.getMyPreference().read("Access-Token", "");
        // The request is sent whether or not a cached reply was shown, so each call refreshes the
        // cache.
        OkHttpAnsy.getInstance(mContext).doGet(requestUrl, getDataHandler, getMap, token);
    }

    private BaseHttpHandler getDataHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            if ("0".equals(errcode) || "200".equals(errcode)) {
                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                // With caching on, a successful reply always overwrites the entry, even when a
                // cached copy was already sent.
                if (!"false".equals(isCache)) {
                    MyDataBase.getInstance(mContext).setHttpCache(cacheUrl, MapUtil.getString(userInfo, "memberId"),
                            MapUtil.getString(userInfo, "spId"), JSON.toJSONString(map));
                }
                // When a cached copy was already sent, the fresh reply only updates the cache and
                // is not sent again; the page then sees that data on its next call.
                if (cacheData.isEmpty() || "false".equals(isCache)) {
                    map.put("url", requestUrl);
                    EventProcessor.getInstance().addAction("umsapp://data/http-get", map, mContext);
                }
            }
        }
    };
}
