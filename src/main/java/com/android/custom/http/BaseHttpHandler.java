package com.android.custom.http;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.android.common.http.HttpHandler;
import com.android.common.view.UmsLoadingDialog;

/**
 * Splits an OkHttpAnsy result into onMessageHandle (msg.obj: the reply as a Map) and
 * onExceptionHandle (no reply: msg.obj is null). Built with a Context and a text, it shows a
 * loading dialog with that text while the request runs.
 */
public abstract class BaseHttpHandler extends HttpHandler {
    private static final String TAG = "BaseHttpHandler";
    private final Context context;
    private final String loadingText;
    private UmsLoadingDialog loadingDialog;

    public BaseHttpHandler() {
        this(null, null);
    }

    public BaseHttpHandler(Context context, String loadingText) {
        this.context = context;
        this.loadingText = loadingText;
    }

    @Override
    public void onRequestStart() {
        if (loadingText != null && context instanceof Activity) {
            hideLoading();
            loadingDialog = UmsLoadingDialog.newInstance(loadingText);
            loadingDialog.show((Activity) context);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        if (msg.what == SUCCESS) {
            onMessageHandle(msg);
        } else {
            onExceptionHandle(msg);
        }
    }

    protected abstract void onMessageHandle(Message msg);

    protected void onExceptionHandle(Message msg) {
        Log.w(TAG, "request failed");
    }
}
