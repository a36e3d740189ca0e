/*
 * Signs the user out in three ordered steps: logoutConfig, logoutAuth, then clearUserInfo.
 * logoutConfig tears down local state: it marks the user info unchecked, sets softUpgrade, clears
 * both databases, stops the alert and location services and clears the JPush tags and alias. It
 * also logs out of JMessage, reports push status "N", stops push, clears the login flag, opens the
 * login view and finishes the current activity. logoutAuth posts the memberId to the logout
 * endpoint. clearUserInfo then clears the access token and removes spId and businessType, keeping
 * the rest of the user info.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.android.app.db.ContactsDB;
import com.android.app.db.MyDataBase;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.AlertService;
import com.android.app.service.LocationService;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.recommend.RecommendSDK;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//通用的退出功能
public class ActionLogout extends BaseAction {

    public ActionLogout(String actionString, Context context) {
        super(actionString, context);
    }

    private Map<String, String> userInfo;

    @Override
    public void render() {
        // logoutConfig saves the user info with its memberId intact, so logoutAuth can still read
        // the id next.
        logoutConfig();
        logoutAuth();
        clearUserInfo();
    }

    //清空用户登录信息
    private void clearUserInfo() {
        //清空accessToken
        MyManager.getMyPreference().write("Access-Token", "");
        RecommendSDK.setToken("");
        userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.size() > 0) {
            // Iterating over a copied key array lets keys be removed from the map without breaking
            // the loop.
            for (String key : userInfo.keySet().toArray(new String[0])) {
                if ("spId".equals(key) || "businessType".equals(key)) {
                    userInfo.remove(key);
                }
            }
        }
        UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
    }


    //退出认证
    private void logoutAuth() {
        Map<String, String> user = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", MapUtil.getString(user, "memberId"));
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_LOGOUT");
        OkHttpAnsy.getInstance(mContext).doPost(url, map, logoutHandler);
    }

    /**
     * The logout reply is ignored; the local sign-out does not wait for it.
     */
    private BaseHttpHandler logoutHandler = new BaseHttpHandler(mContext, "正在登出") {

        @Override
        public void onMessageHandle(Message msg) {

        }
    };

    //退出的配置
    private void logoutConfig() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        // The userId is read before JPush is reset, so the status report below still names the
        // user who is leaving.
        String userId = MapUtil.getString(userInfo, "userId");
        userInfo.put("check", "false");
        UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
        MyManager.getMyPreference().write("softUpgrade", true);
        MyDataBase.getInstance(mContext).clearMyDataBase();
        ContactsDB.getInstance(mContext).clearContactDb();
        Intent stopIntent = new Intent(mContext, AlertService.class);
        mContext.stopService(stopIntent);
        Intent stopLocation = new Intent(mContext, LocationService.class);
        mContext.stopService(stopLocation);
        Set<String> userIdset = new HashSet<>();
        // A set holding one empty string, with an empty alias, replaces the user's JPush tags and
        // alias.
        userIdset.add("");
        JPushInterface.setTags(mContext, 1, userIdset);
        JPushInterface.setAlias(mContext, 1, "");
        JMessageClient.logout();
        updateJpushStatus(userId);
        JPushInterface.stopPush(mContext);
        saveLoginFlag();
        EventProcessor.getInstance().addAction("umsapp://view/login", mContext);

        ((MyBaseActivity) mContext).finish();
    }

    //当前用户的jpush状态发送至服务器
    private void updateJpushStatus(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "N");
        map.put("productId", AssetsConfigHelper.getInstance(MainApp.getApp()).getProductId());
        map.put("userId", userId);
        String url = MapUtil.getString(UrlData.getUrlData(), "CHAT_MESSAGE_JPUSH_STATUS");
        OkHttpAnsy.getInstance(mContext).doPost(url, map, updateJpushHandler);
    }

    /**
     * The reply to the "N" status report is ignored.
     */
    private HttpHandler updateJpushHandler = new HttpHandler() {

        @Override
        public void handleMessage(Message msg) {

        }

    };

    //清除登录标记
    private void saveLoginFlag() {
        MyManager.getMyPreference().write("loginFlag", false);
    }
}
