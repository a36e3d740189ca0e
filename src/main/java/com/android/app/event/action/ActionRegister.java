/*
 * Sends the phone number and SMS code saved in preferences, together with a password taken from
 * the action's parameters, to the endpoint keyed "USER_RESET_PASSWORD", but only after the
 * password passes a length check. On an "errcode" of "0" the handler clears the saved number and
 * code, records the number as the account in the user info, and fires the login view action. Any
 * other code shows the server's "errmsg". render must run first, since it fills the three fields
 * that the request and the handler read.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

public class ActionRegister extends BaseAction {

    private String phoneNum;
    private String verifyCode;
    private String password;

    public ActionRegister(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The number and code come from preferences written by earlier steps of the flow. A
        // missing key gives an empty string, which is sent as is.
        phoneNum= MyManager.getMyPreference().read("mobile","");
        verifyCode=MyManager.getMyPreference().read("verifyCode","");
        password= MapUtil.getString(protocolParam,"password");
        registerUser();
    }

    private void registerUser() {
        // Accepts 6 to 16 characters inclusive. A 5-character password shows the length error and
        // sends nothing, while a 16-character one is posted.
        if (!(password.length() >= 6 && password.length() <= 16)) {
            String errorTip = mContext.getResources().getString(R.string.error_length_psw);
            UIUtils.showToast(mContext, errorTip);
        } else {
            String url = MapUtil.getString(UrlData.getUrlData(), "USER_RESET_PASSWORD");
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("mobile", phoneNum);
            mapParams.put("password", password);
            mapParams.put("vcode", verifyCode);
            OkHttpAnsy.getInstance(mContext).doPost(url, mapParams, registerHandler);
        }
    }

    /**
     * Runs after the asynchronous post returns, so it reads phoneNum from the field as render left
     * it.
     */
    private BaseHttpHandler registerHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            String errmsg = MapUtil.getString(map, "errmsg");
            if ("0".equals(errcode)) {
                String tip = mContext.getResources().getString(R.string.login_tip);
                UIUtils.showToast(mContext, tip);
                // Once both keys are cleared, a later render without new input would send empty
                // values.
                MyManager.getMyPreference().write("mobile","");
                MyManager.getMyPreference().write("verifyCode","");
                // Stores the mobile as the account for the login page; the new password is not kept
                // in plain text, and any stored old one is dropped.
                Map userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.put("user_count",phoneNum);
                userInfo.remove("password");
                UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
                EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
            } else {
                UIUtils.showToast(mContext, errmsg);
            }
        }

        // Error handling is left entirely to the base handler.
        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
}
