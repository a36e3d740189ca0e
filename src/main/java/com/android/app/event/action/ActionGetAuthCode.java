/*
 * Requests an authorization code from the server for the appId the page names, on behalf of the
 * signed-in member. render builds the POST parameters from the protocol and the stored user info.
 * OkHttpAnsy then hands the reply to authCodeHandler, which forwards only the reply's data map to
 * the page.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取授权码: asks the server (APP_AUTH_CODE) for an authorization code of the signed-in member for
 * the app appId, and answers umsapp://data/get-auth-code with the reply's data ({code, appId}).
 */
public class ActionGetAuthCode extends BaseAction {

    public ActionGetAuthCode(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        // appId is the target app named by the page, not this app's own id from the assets config.
        params.put("appId", MapUtil.getString(protocolParam, "appId"));
        params.put("memberId", MapUtil.getString(userInfo, "memberId"));
        params.put("spId", MapUtil.getString(userInfo, "spId"));
        String url = MapUtil.getString(UrlData.getUrlData(), "APP_AUTH_CODE");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, authCodeHandler);
    }

    /**
     * Created with the action instance, so the reply is handled with this action's mContext.
     */
    private BaseHttpHandler authCodeHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            // Both 0 and 200 count as success; for any other errcode nothing is sent, so the page
            // receives no event for a failed request.
            if ("0".equals(errcode) || "200".equals(errcode)) {
                EventProcessor.getInstance().addAction("umsapp://data/get-auth-code", MapUtil.getMap(map, "data"), mContext);
            }
        }
    };
}
