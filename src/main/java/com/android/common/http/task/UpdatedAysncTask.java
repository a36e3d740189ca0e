/*
 * Streams a URL to a file on the calling thread using OkHttp's blocking execute, and reports
 * progress to a Handler after every buffer written. setUiHandler must be called before run, since
 * every outcome is sent through that handler. A non-2xx status, a read or write error or any other
 * exception deletes the partial file and sends WHAT_FAILED with the exception message.
 */
package com.android.common.http.task;

import android.os.Handler;

import com.android.util.ObjectFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the upgrade APK) to savePath. The UI handler gets what=10 with
 * {progress, totalLength} while it runs, what=1 with the path when done, and what=2 on failure.
 */
public class UpdatedAysncTask implements Runnable {
    public static final int WHAT_PROGRESS = 10;
    public static final int WHAT_DONE = 1;
    public static final int WHAT_FAILED = 2;

    /**
     * One client shared by all download tasks.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    private final String savePath;
    private Handler uiHandler;

    public UpdatedAysncTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void setUiHandler(Handler handler) {
        this.uiHandler = handler;
    }

    @Override
    public void run() {
        File file = new File(savePath);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            // The parent folder of savePath must exist; otherwise FileOutputStream throws and the
            // task reports failure.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    Map<String, Object> progress = ObjectFactory.newHashMap();
                    progress.put("progress", done);
                    // When the server gives no length, contentLength is -1 and the total follows
                    // the bytes read: after 16384 bytes both values are 16384.
                    progress.put("totalLength", total > 0 ? total : done);
                    uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_PROGRESS, progress));
                }
            }
            uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_DONE, savePath));
        } catch (Exception e) {
            file.delete();
            uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_FAILED, e.getMessage()));
        }
    }
}
