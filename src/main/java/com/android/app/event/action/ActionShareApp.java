/*
 * Posts memberId and spId from the user info, plus the isolation id, to the INSTALL_QR URL. The
 * reply comes back to installQrHandler, which forwards its data map to the page and opens a share
 * chooser with the url.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享应用: asks the server (INSTALL_QR) for the app's install link, answers
 * umsapp://data/share-app with the reply's data ({url}) so that the page can show it, and shares the
 * link through the system's share sheet.
 */
public class ActionShareApp extends BaseAction {

    public ActionShareApp(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MapUtil.getString(userInfo, "memberId"));
        params.put("spId", MapUtil.getString(userInfo, "spId"));
        // businessType carries the isolation id read from the asset config.
        params.put("businessType", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        String url = MapUtil.getString(UrlData.getUrlData(), "INSTALL_QR");
        OkHttpAnsy.getInstance(mContext).doPost(url, params, installQrHandler);
    }

    /**
     * Created with each action object, it captures that object's mContext, which the reply uses
     * for the page event and the chooser.
     */
    private BaseHttpHandler installQrHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map map = (Map) msg.obj;
            String errcode = MapUtil.getString(map, "errcode");
            // Both "0" and "200" count as success. Any other errcode is dropped with no message to
            // the user.
            if ("0".equals(errcode) || "200".equals(errcode)) {
                Map data = MapUtil.getMap(map, "data");
                EventProcessor.getInstance().addAction("umsapp://data/share-app", data, mContext);
                String title = mContext.getString(R.string.share_app_title);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
                // The shared text is only the url from data, with the app name as the subject.
                send.putExtra(Intent.EXTRA_TEXT, MapUtil.getString(data, "url"));
                Intent chooser = Intent.createChooser(send, title);
                // NEW_TASK lets the chooser start even when mContext is not an activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(chooser);
            }
        }
    };
}
