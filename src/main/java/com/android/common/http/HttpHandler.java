package com.android.common.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result of an OkHttpAnsy request on the main thread: msg.what is SUCCESS with the
 * reply's JSON object as a Map in msg.obj, or FAILURE.
 */
public class HttpHandler extends Handler {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    public HttpHandler() {
        super(Looper.getMainLooper());
    }

    /** Called on the main thread just before the request goes out. */
    public void onRequestStart() {
    }
}
