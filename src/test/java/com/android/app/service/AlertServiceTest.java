/*
 * Checks that AlertService posts a notification only for reminders that come due and are not
 * revoked. Three reminders are stored in GlobalDB: one due in a minute, one due in a minute but
 * cancelled after the service starts, and one due in a day. The main looper is then moved on two
 * minutes, and exactly the first reminder is expected to show. The @After method clears the
 * database singleton so no records carry over between tests.
 */
package com.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.android.app.db.GlobalDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

    /** GlobalDB keeps its instance in a static field: no test leaves one behind. */
    @After
    public void dropGlobalDB() {
        GlobalDB.getInstance(RuntimeEnvironment.getApplication()).clearMyDataBase();
    }

    @Test
    public void alertServiceNotifiesWhenReminderTimeComesNotWhenRevoked() {
        Context context = RuntimeEnvironment.getApplication();
        // Also cleared up front so the store starts empty even if an earlier run left rows behind.
        GlobalDB.getInstance(context).clearMyDataBase();
        GlobalDB db = GlobalDB.getInstance(context);
        long now = System.currentTimeMillis();
        db.saveRemindList(remind("a-1", "Standup", now + 60000));
        db.saveRemindList(remind("a-2", "Cancelled", now + 60000));
        db.saveRemindList(remind("a-3", "Tomorrow", now + 86400000));

        Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        // Revoking a-2 only after the service has started checks that revocation is honoured when
        // the alert time comes, not only when reminders are loaded.
        db.alreadyCancleRemind("a-2");
        // Two minutes of simulated time passes the one-minute reminders but not the one due in a
        // day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Standup", shadowOf(shown.get(0)).getContentTitle());
    }

    /**
     * Builds one stored reminder row. dateAlert is epoch milliseconds as a string, and every row
     * starts with revoked set to false.
     */
    private static Map<String, String> remind(String alertId, String title, long dateAlert) {
        Map<String, String> row = new HashMap<>();
        row.put("alertId", alertId);
        row.put("title", title);
        row.put("dateAlert", String.valueOf(dateAlert));
        row.put("revoked", "false");
        return row;
    }
}
