/*
 * Hands legacy requests to the shared OkHttpAnsy client, which is itself asynchronous, and runs
 * download tasks on one background thread.
 */
package com.android.common.http;

import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.common.http.task.HttpAsyncTask;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.MainApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the legacy tasks: requests through OkHttpAnsy, downloads on a worker thread.
 */
public class HttpController {
    private static final HttpController instance = new HttpController();
    /**
     * A single thread, so downloads run one at a time in the order they were submitted.
     */
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();

    public static HttpController getInstance() {
        return instance;
    }

    public void execute(HttpAsyncTask task) {
        // The task's handler receives the resulting SUCCESS or FAILURE message.
        OkHttpAnsy.getInstance(MainApp.getApp()).doPost(task.getUrl(), task.getParams(), task.getHandler());
    }

    public void executeTask(UpdatedAysncTask task) {
        downloads.execute(task);
    }
}
