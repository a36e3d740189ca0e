package com.android.app.event.action;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.app.db.MyDataBase;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.HttpConfig;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.Map;

/**
 * 和ActionHttpPost的区别在于使用postJson方式提交
 */
public class ActionHttpPostJson extends BaseAction {
    /**
     * When true, the "headers" param is parsed and its entries are appended to the request url as
     * query parameters.
     */
    private boolean isJoinQuery = false;
    /**
     * When true, memberId, spId and businessType are left out of the JSON body.
     */
    private boolean isDelPublicParam = false;
    /**
     * Holds the url with the appended query; set only on the query-joining path.
     */
    private Uri.Builder builder;
    private Map<String, String> headers;

    public ActionHttpPostJson(String actionString, Context context) {
        super(actionString, context);
    }

    private String requestUrl;
    private Map<String, String> cacheData;
    private String isCache;
    private Map<String, String> postMap;
    // The url with the data sent, so a cached reply is only used for the same request.
    private String cacheUrl;

    @Override
    public void render() {
        cacheData = ObjectFactory.newHashMap();
        Protocol.setGlobalContext(mContext);
        Map<String, String> params = new BasicProtocol(actionString).getParams();
        String postData = MapUtil.getString(params, "postData");
        requestUrl = MapUtil.getString(params, "url");
        isCache = MapUtil.getString(params, "isCache");
        isJoinQuery = MapUtil.getBoolean(params, "isJoinQuery");
        isDelPublicParam = MapUtil.getBoolean(params, "isDelPublicParam");

        postMap = JSONObject.parseObject(postData, Map.class);
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo, "spId");

        String isolationId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        if (!isDelPublicParam) {
            postMap.put("memberId", memberId);
            postMap.put("spId", spId);
            postMap.put("businessType", isolationId);
        }


        // Keyed on the bare url, so the query values added below never change the cache key.
        cacheUrl = requestUrl + JSON.toJSONString(postMap);
        //如果isCache是true,false不走缓存,如果此为空时为true
        if (!"false".equals(isCache)) {
            // The lookup still uses the user's memberId and spId even when they were left out of
            // the body.
            cacheData = MyDataBase.getInstance(mContext).getHttpCache(cacheUrl, memberId, spId);
            if (!cacheData.isEmpty()) {
                //走action，action走action定义的方法，将这个数据塞给当前页
                Map cached = JSON.parseObject(MapUtil.getString(cacheData, "httpCacheData"), Map.class);
                cached.put("url", requestUrl);
                EventProcessor.getInstance().addAction("umsapp://data/http-post-json", cached, mContext);
            }
        }


        // 参数存在一部分通过Headers传递进来，则需要把这部分Headers放到query中
        String headersJson = MapUtil.getString(params, "headers");
        // Headers are parsed only when joining is asked for; otherwise the field stays null and
        // the plain url is used.
        if (isJoinQuery) {
            headers = JSONObject.parseObject(headersJson, Map.class);
        }
        // With an empty or missing headers object the request falls back to the bare url. For
        // example, url u with headers {a:1} is sent as u?a=1&businessType=<id>&token=<token>.
        if (isJoinQuery && headers != null && headers.size() > 0) {
            builder = Uri.parse(requestUrl).buildUpon();
            for (final String key : headers.keySet()) {
                builder.appendQueryParameter(key, headers.get(key));
            }
            // Added to the query even when isDelPublicParam removed it from the body.
            builder.appendQueryParameter("businessType", isolationId);
            // The token comes from the shared HTTP header map, which holds the value set for the
            // current session.
            builder.appendQueryParameter("token", HttpConfig.getHeaderMap().get("token"));
            OkHttpAnsy.getInstance(mContext).doPostJson(builder.toString(), JSON.toJSONString(postMap), postDataHandler);
        } else {
            OkHttpAnsy.getInstance(mContext).doPostJson(requestUrl, JSON.toJSONString(postMap), postDataHandler);
        }
    }

    private BaseHttpHandler postDataHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            if ("0".equals(errcode) || "200".equals(errcode)) {
                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                String memberId = MapUtil.getString(userInfo, "memberId");
                String spId = MapUtil.getString(userInfo, "spId");
                if (!"false".equals(isCache)) {
                    MyDataBase.getInstance(mContext).setHttpCache(cacheUrl, memberId, spId, JSON.toJSONString(map));
                }
                if (cacheData.isEmpty() || "false".equals(isCache)) {
                    map.put("url", requestUrl);
                    EventProcessor.getInstance().addAction("umsapp://data/http-post-json", map, mContext);
                }
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
}
