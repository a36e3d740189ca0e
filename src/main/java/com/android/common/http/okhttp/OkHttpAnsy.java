/*
 * Builds OkHttp requests, adds the common headers and an access token, and turns each reply into a
 * message for an HttpHandler. doPost, doPostJson and doGet all go through send. send parses the
 * URL, adds the headers, calls onRequestStart on the main thread and enqueues the call. The
 * callback posts SUCCESS with the parsed JSON object, or FAILURE. The header map in HttpConfig is
 * shared state: the constructor fills in the device fields, and each reply may store token headers
 * in it for later requests.
 */
package com.android.common.http.okhttp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.app.global.Protocol;
import com.android.app.global.Tag;
import com.android.common.http.HttpConfig;
import com.android.common.http.HttpHandler;
import com.android.custom.MyManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP on OkHttp. Each request carries the headers of HttpConfig and the stored
 * Access-Token; the reply's JSON object goes to the handler as msg.obj (what SUCCESS), a failed
 * request or a reply that is not a JSON object as FAILURE. Access-Token and token reply headers
 * are kept in HttpConfig.
 */
public class OkHttpAnsy {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call, under the class lock, so the constructor fills the
     * header map only once.
     */
    private static OkHttpAnsy instance;
    private final OkHttpClient client = new OkHttpClient();

    private OkHttpAnsy() {
        Map<String, String> headers = HttpConfig.getHeaderMap();
        headers.put(Tag.APP_ID, Protocol.appId);
        headers.put(Tag.APP_VERSION, Protocol.appVersion);
        headers.put(Tag.OS, "android");
        headers.put(Tag.OS_VERSION, String.valueOf(Build.VERSION.RELEASE));
        headers.put(Tag.DEVICE_NAME, String.valueOf(Build.MODEL));
    }

    public static synchronized OkHttpAnsy getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpAnsy();
        }
        return instance;
    }

    public void doPost(String url, Map<String, String> params, HttpHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            // a page's postData may hold numbers: each value goes as its text
            for (Map.Entry<String, ?> e : ((Map<String, ?>) params).entrySet()) {
                // A null value is sent as an empty field.
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        send(url, null, form.build(), null, handler);
    }

    public void doPostJson(String url, String json, HttpHandler handler) {
        // A null json sends an empty JSON body.
        send(url, null, RequestBody.create(JSON_TYPE, json == null ? "" : json), null, handler);
    }

    public void doGet(String url, HttpHandler handler, Map<String, Object> params, String token) {
        send(url, params, null, token, handler);
    }

    private void send(String url, Map<String, Object> query, RequestBody body, String token, final HttpHandler handler) {
        Request.Builder builder = new Request.Builder();
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (query != null) {
                for (Map.Entry<String, Object> e : query.entrySet()) {
                    // Query values go through String.valueOf, so a null value is sent as the text
                    // "null", unlike doPost, which sends "".
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(urlBuilder.build());
        } catch (RuntimeException e) {
            // no URL under that key yet (no config reply): the request fails
            Message.obtain(handler, HttpHandler.FAILURE).sendToTarget();
            // On this path onRequestStart is never called; the handler gets only FAILURE.
            return;
        }
        addHeaders(builder, token);
        // Without a body the builder keeps its default GET method.
        if (body != null) {
            builder.post(body);
        }
        // From another thread this is posted to the main queue before the call is enqueued, so it
        // runs ahead of the result message, which goes to the same looper.
        runOnMain(handler::onRequestStart);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message.obtain(handler, HttpHandler.FAILURE).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object reply = null;
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        // A non-2xx status leaves reply null, so that reply reaches the handler as
                        // FAILURE even when its body is JSON.
                        reply = JSON.parseObject(text);
                    }
                } catch (RuntimeException e) {
                    // not a JSON object: handed on as a failure
                } finally {
                    response.close();
                }
                // Token headers are read even from failed or unparseable replies, so a token sent
                // with any response is stored.
                for (String name : new String[]{Tag.ACCESSTOKEN, "token"}) {
                    String value = response.header(name);
                    if (value != null) {
                        HttpConfig.getHeaderMap().put(name, value);
                    }
                }
                Message.obtain(handler, reply != null ? HttpHandler.SUCCESS : HttpHandler.FAILURE, reply).sendToTarget();
            }
        });
    }

    /** Sends a request of the caller's own (an upload) with the common headers on the shared client. */
    public void enqueue(Request.Builder builder, Callback callback) {
        // The null token makes an upload use the token saved in the preferences.
        addHeaders(builder, null);
        client.newCall(builder.build()).enqueue(callback);
    }

    private static void addHeaders(Request.Builder builder, String token) {
        for (Map.Entry<String, String> e : HttpConfig.getHeaderMap().entrySet()) {
            // A stored Tag.ACCESSTOKEN entry is skipped here; the token sent comes from the
            // argument or from the saved preference below.
            if (!Tag.ACCESSTOKEN.equals(e.getKey()) && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        // An empty or null token falls back to the preference value; if that is empty too, no
        // token header is sent.
        if (TextUtils.isEmpty(token)) {
            token = MyManager.getMyPreference().read(Tag.ACCESSTOKEN, "");
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header(Tag.ACCESSTOKEN, token);
        }
    }

    private static void runOnMain(Runnable r) {
        // Runs the task at once when already on the main thread; otherwise posts it there through
        // a new Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
