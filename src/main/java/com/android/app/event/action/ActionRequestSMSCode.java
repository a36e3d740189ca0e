/*
 * Checks a mobile number from the action's parameters and posts it to the endpoint keyed
 * "USER_SMS_VCODE" so the server sends a verification code. An empty number and a malformed one
 * get different toasts. Only a number that passes both checks triggers the request, and the
 * handler then shows either a sent notice or the server's "errmsg".
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

public class ActionRequestSMSCode extends BaseAction {

    public ActionRequestSMSCode(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String mobile= MapUtil.getString(protocolParam,"mobile");
        // Tested before the format check, so the user sees a prompt to enter a number rather than
        // a format error.
        if ("".equals(mobile)) {
            String tip = mContext.getResources().getString(R.string.phone_input);
            UIUtils.showToast(mContext, tip);
        } else {
            if (!checkPhoneNum(mobile)) {
                String tip = mContext.getResources().getString(R.string.input_right_phone);
                UIUtils.showToast(mContext, tip);
            } else {
                getSmsCode(mobile);
            }
        }
    }

    /**
     * 检查手机号码是否正确
     * */
    private boolean checkPhoneNum(String phoneNum) {
        // Only the shape is checked: the value must begin with "1" and be exactly 11 characters
        // long. The characters after the first are not required to be digits.
        if(phoneNum == null || "".equals(phoneNum)
                || !phoneNum.startsWith("1") || !(phoneNum.length() == 11)) {
            return false;
        }
        return true;
    }

    private void getSmsCode(String mobile) {
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_SMS_VCODE");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("mobile", mobile);
        // The response arrives on getCodeHandler, where an "errcode" of "0" counts as success.
        OkHttpAnsy.getInstance(mContext).doPost(url, mapParams, getCodeHandler);
    }

    private BaseHttpHandler getCodeHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            String errmsg = MapUtil.getString(map, "errmsg");
            if ("0".equals(errcode)) {
                UIUtils.showToast(mContext, "验证码已发送");
            } else {
                UIUtils.showToast(mContext, errmsg);
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);

        }
    };

}
