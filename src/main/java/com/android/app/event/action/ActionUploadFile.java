/*
 * Sends a local file to the server as a multipart form and reports upload progress and the parsed
 * JSON reply to the page through the event queue. The static upload() is shared with other actions
 * such as the recording upload. It builds the body, streams the file while counting bytes, and
 * enqueues the call on OkHttpAnsy. Progress and network results are posted to the main thread.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads the file at param filePath to APP_UPLOAD_FILE. The page gets the percentage sent as
 * umsapp://data/file-progress and the server's reply as umsapp://data/upload-file, both with the
 * filePath.
 */
public class ActionUploadFile extends BaseAction {

    /**
     * onProgress may fire several times with values from 0 to 100, then onResult fires once.
     */
    public interface UploadListener {
        void onProgress(int percent);

        /** The server's JSON reply, or null when the upload failed. */
        void onResult(Map<String, Object> reply);
    }

    public ActionUploadFile(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        final String filePath = MapUtil.getString(protocolParam, Tag.FILEPATH);
        upload(mContext, Tag.uploadFileUrl, new File(filePath), new HashMap<String, String>(), new UploadListener() {
            @Override
            public void onProgress(int percent) {
                // Each distinct percentage becomes its own event carrying the path, so the page
                // can tell several uploads apart.
                Map<String, Object> data = new HashMap<>();
                data.put(Tag.PROGRESS, percent);
                data.put(Tag.FILEPATH, filePath);
                EventProcessor.getInstance().addAction(Tag.fileProgressDataSend, data, mContext);
            }

            @Override
            public void onResult(Map<String, Object> reply) {
                // A failed upload shows a toast and sends no upload-file event.
                if (reply == null) {
                    UIUtils.showToast(mContext, R.string.upload_file_failed);
                    return;
                }
                reply.put(Tag.FILEPATH, filePath);
                EventProcessor.getInstance().addAction(Tag.fileDataSend, reply, mContext);
            }
        });
    }

    /**
     * Posts the file as the multipart part "file", beside the given fields, to the URL of urlKey
     * with the headers OkHttpAnsy sends. The listener is answered on the main thread.
     */
    public static void upload(Context context, String urlKey, final File file, Map<String, String> fields,
                              final UploadListener listener) {
        // Created here so that callbacks from OkHttp's worker threads reach the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        String url = MapUtil.getString(UrlData.getUrlData(), urlKey);
        // A missing file or an unknown URL key answers null at once. That answer runs on the
        // caller's thread, not through the Handler.
        if (!file.isFile() || "".equals(url)) {
            listener.onResult(null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue());
        }
        // This body streams from disk instead of loading the whole file, and reports the file
        // length as its content length.
        body.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long sent = 0;
                int last = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        // Percent of bytes written so far. A 20000-byte file read in 8192-byte
                        // chunks gives 40, 81, then 100. An empty file never enters the loop, so
                        // this division never sees a zero length.
                        final int percent = (int) (sent * 100 / file.length());
                        // Only changed values are posted, so each writeTo call posts at most 101
                        // progress updates.
                        if (percent != last) {
                            last = percent;
                            main.post(() -> listener.onProgress(percent));
                        }
                    }
                }
            }
        });
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        OkHttpAnsy.getInstance(context).enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Map<String, Object> reply = null;
                try {
                    // parseObject returns a JSONObject, which is a Map. A body that does not parse
                    // throws, which leaves reply null, and the listener treats that as failure.
                    reply = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    // not JSON: a failure
                } finally {
                    // Closed in finally, so the response is released even when parsing fails.
                    response.close();
                }
                // Copied into a final local so the lambda can capture it.
                final Map<String, Object> result = reply;
                main.post(() -> listener.onResult(result));
            }
        });
    }
}
