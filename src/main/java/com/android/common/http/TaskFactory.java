package com.android.common.http;

import com.android.app.global.Protocol;
import com.android.common.http.task.HttpAsyncTask;
import com.android.custom.http.BaseHttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the requests of the legacy task stack; each carries the app's id and version.
 */
public class TaskFactory {

    public static HttpAsyncTask createTask(BaseHttpHandler handler, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Protocol.appId);
        params.put("version", Protocol.appVersion);
        return new HttpAsyncTask(handler, url, params);
    }
}
