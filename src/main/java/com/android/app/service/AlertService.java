package com.android.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.android.app.db.GlobalDB;
import com.android.custom.util.TimeUtil;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * 提醒服务: schedules the user's usable reminders (GlobalDB.getAllUseableRemindList) and raises a
 * notification when a reminder's dateAlert comes, unless it has been revoked meanwhile. Each start
 * reschedules from the current list.
 */
public class AlertService extends Service {

    private static final String CHANNEL_ID = "remind";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        long now = TimeUtil.getCurrentUtcTime();
        for (Map<String, String> remind : GlobalDB.getInstance(this).getAllUseableRemindList()) {
            final String alertId = MapUtil.getString(remind, "alertId");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alert(alertId);
                }
            }, MapUtil.getLong(remind, "dateAlert") - now);
        }
        return START_STICKY;
    }

    private void alert(String alertId) {
        Map<String, String> remind = GlobalDB.getInstance(this).getRemindListData(alertId);
        String revoked = MapUtil.getString(remind, "revoked");
        if (remind.isEmpty() || "1".equals(revoked) || "true".equals(revoked)) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(MapUtil.getString(remind, "title"))
                .setContentText(MapUtil.getString(remind, "content"))
                .setAutoCancel(true);
        manager.notify(alertId.hashCode(), builder.build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
