/*
 * Submits a password change for the logged-in member in one POST carrying memberId, oldPassword
 * and newPassword. The reply goes to a handler created along with the action. On errcode "0" it
 * shows a tip toast, removes "password" from the user record, saves the record through
 * resetUserInfo and queues the login view. Any other errcode shows the server's errmsg instead.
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
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the old and the new password of the logged-in user; once the server takes them, the
 * stored password is dropped from the user record (none is kept in plain text) and the login page
 * opens.
 */
public class ActionChangePasswordSubmit extends BaseAction {

    private String newPassword;

    public ActionChangePasswordSubmit(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        newPassword = MapUtil.getString(protocolParam, "newPassword");
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_UPDATE_PASSWORD");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("memberId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"));
        mapParams.put("oldPassword", MapUtil.getString(protocolParam, "oldPassword"));
        mapParams.put("newPassword", newPassword);
        // Returns at once; the outcome arrives later through changePasswordHandler, which must
        // already be set, as it is from field initialisation.
        OkHttpAnsy.getInstance(mContext).doPost(url, mapParams, changePasswordHandler);
    }

    private BaseHttpHandler changePasswordHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            if ("0".equals(MapUtil.getString(map, "errcode"))) {
                UIUtils.showToast(mContext, mContext.getString(R.string.login_tip));
                Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
                // The record is edited and then passed back to resetUserInfo so the stored copy
                // also loses the password before login opens.
                userInfo.remove("password");
                UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
                EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
            } else {
                UIUtils.showToast(mContext, MapUtil.getString(map, "errmsg"));
            }
        }
    };
}
