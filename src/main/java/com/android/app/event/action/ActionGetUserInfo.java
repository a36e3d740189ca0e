/*
 * Sends the page the stored user info with the password taken out.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息: answers umsapp://data/get-user-info with the stored user info, its password left out.
 */
public class ActionGetUserInfo extends BaseAction {

    public ActionGetUserInfo(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The map is copied first, so removing the password changes only the reply and leaves the
        // map held by UserInfoManager intact.
        Map<String, String> userInfo = new HashMap<>(UserInfoManager.getInstance().getUserInfo());
        userInfo.remove("password");
        EventProcessor.getInstance().addAction("umsapp://data/get-user-info", userInfo, mContext);
    }
}
