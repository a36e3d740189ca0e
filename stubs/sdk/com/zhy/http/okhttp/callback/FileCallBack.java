// Stand-in for okhttputils' com.zhy.http.okhttp.callback.FileCallBack (com.zhy:okhttputils, not
// served by any registry): writes a response body to destFileDir/destFileName, reporting the
// progress, and then the file or the error, on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** progress runs from 0 to 1; total is the body length, -1 when unknown. */
    public void inProgress(float progress, long total, int id) {
    }

    public File saveFile(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // When the body length is unknown (-1) or zero, progress stays 0 here. okhttputils
                // divides the bytes written by the total regardless, so its progress goes negative
                // for an unknown length.
                final float progress = total > 0 ? written * 1f / total : 0f;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }

    public void postResponse(final File file, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(file, id);
            }
        });
    }

    public void postError(final Call call, final Exception e, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e, id);
            }
        });
    }
}
