/*
 * Reports activity to the configured "active-collect" endpoint for a logged-in user. When the
 * saved access token is empty it returns without posting.
 */
package com.android.statistics;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;

public class Statistics {
    /**
     * Shared handler that ignores every response message.
     */
    private static BaseHttpHandler upStatisticsInfoHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
        }
    };

    public static void upStatisticsInfo(Context context) {
        String token = MyManager.getMyPreference().read("Access-Token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String activeCollectUrl = MapUtil.getString(UrlData.getUrlData(), "active-collect");
        // Posts an empty JSON body, so the request carries no payload of its own.
        OkHttpAnsy.getInstance(context).doPostJson(activeCollectUrl, "", upStatisticsInfoHandler);
    }

}
