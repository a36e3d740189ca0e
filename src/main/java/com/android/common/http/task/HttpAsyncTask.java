package com.android.common.http.task;

import com.android.custom.http.BaseHttpHandler;

import java.util.Map;

/**
 * A form POST whose JSON reply reaches the handler as a Map in msg.obj.
 */
public class HttpAsyncTask {
    final String url;
    final Map<String, String> params;
    final BaseHttpHandler handler;

    public HttpAsyncTask(BaseHttpHandler handler, String url, Map<String, String> params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public BaseHttpHandler getHandler() {
        return handler;
    }
}
