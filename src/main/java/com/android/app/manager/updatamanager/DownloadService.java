package com.android.app.manager.updatamanager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.android.app.manager.SoftUpgradeManager;
import com.android.common.http.HttpController;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.MyManager;
import com.android.custom.util.PackageUtils;
import com.android.util.UIUtils;

import java.io.File;

/**
 * Downloads the APK named by the "url" extra in the background, then starts its install.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || SoftUpgradeManager.getInstance().isDownLoadingApk()) {
            return START_NOT_STICKY;
        }
        SoftUpgradeManager.getInstance().setDownLoadingApk(true);
        File apk = new File(MyManager.getDirData().getDir("update_apk/"), url.substring(url.lastIndexOf('/') + 1));
        UpdatedAysncTask task = new UpdatedAysncTask(url, apk.getAbsolutePath());
        task.setUiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UpdatedAysncTask.WHAT_PROGRESS) {
                    return;
                }
                SoftUpgradeManager.getInstance().setDownLoadingApk(false);
                if (msg.what == UpdatedAysncTask.WHAT_DONE) {
                    PackageUtils.installAPK(DownloadService.this, apk.getAbsolutePath());
                } else {
                    UIUtils.showToast(DownloadService.this, "升级失败");
                }
                stopSelf(startId);
            }
        });
        HttpController.getInstance().executeTask(task);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
