package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the SMS code the user typed with the server. A valid code is kept with its mobile in the
 * prefs "mobile" and "verifyCode", which ActionRegister sends with the new password, and the
 * set-password page opens.
 */
public class ActionVerifySMSCode extends BaseAction {

    private String mobile;
    private String verifyCode;

    public ActionVerifySMSCode(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        mobile = MapUtil.getString(protocolParam, "mobile");
        verifyCode = MapUtil.getString(protocolParam, "vcode");
        String url = MapUtil.getString(UrlData.getUrlData(), "USER_VALIDATE_VCODE");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("mobile", mobile);
        mapParams.put("vcode", verifyCode);
        OkHttpAnsy.getInstance(mContext).doPost(url, mapParams, verifyHandler);
    }

    private BaseHttpHandler verifyHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            if ("0".equals(MapUtil.getString(map, "errcode"))) {
                MyManager.getMyPreference().write("mobile", mobile);
                MyManager.getMyPreference().write("verifyCode", verifyCode);
                EventProcessor.getInstance().addAction("umsapp://view/set-password", mContext);
            } else {
                UIUtils.showToast(mContext, MapUtil.getString(map, "errmsg"));
            }
        }
    };
}
