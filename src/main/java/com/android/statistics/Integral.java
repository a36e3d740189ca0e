/*
 * Sends a points-award event for a logged-in user to a configured URL. It reads the saved access
 * token and stops when it is empty. It looks up the endpoint from the URL table and takes the user
 * ids from the user info map, then posts them as a JSON body through the shared HTTP client.
 */
package com.android.statistics;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

import java.util.Map;

public class Integral {
    /**
     * Response handler that ignores every message, so the post's result is never acted on.
     */
    private static BaseHttpHandler integralHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
        }
    };

    public static void start(Context context) {
        // An empty or missing token means no logged-in user, so nothing is sent.
        String token = MyManager.getMyPreference().read("Access-Token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String integralUrl = MapUtil.getString(UrlData.getUrlData(), "integral");
        Map userInfoMap = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userInfoMap, "spId");
        String conditionId = MapUtil.getString(userInfoMap, "conditionId");
        String corpId = MapUtil.getString(userInfoMap, "corpId");

        // The body maps corpId to orgId and conditionId to userId, alongside fixed event, app,
        // type and activity values.
        JSONObject params = new JSONObject();
        params.put("eventCode", "2211011033190008");
        params.put("appId", "YOUR_APP_ID");
        params.put("spId", spId);
        params.put("type", "0");
        params.put("orgId", corpId);
        params.put("userId", conditionId);
        params.put("activity", "登录获得积分");

        OkHttpAnsy.getInstance(context).doPostJson(integralUrl, params.toJSONString(), integralHandler);
    }

}
