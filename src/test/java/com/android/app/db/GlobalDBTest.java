/*
 * Robolectric test that GlobalDB caches a reminder reply by alertId in a database per user. It
 * sets the user to u7 and saves the reply twice, changing the title in between. It then checks
 * that the later save wins while the other fields and corpId stay. It also checks that an unknown
 * alertId gives an empty map and that the database file exists under the user id.
 */
package com.android.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.app.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GlobalDBTest {

    @Test
    public void remindDetailCache_saveThenGetByAlertId() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> user = new HashMap<>();
        user.put("userId", "u7");
        // The final check expects the database file to be named from this user id.
        UserInfoManager.getInstance().resetUserInfo(context, user);

        // The ALERT_GET reply as RemindDetail saves it, with the current corpId added.
        Map<String, Object> reply = new HashMap<>();
        reply.put("errcode", "0");
        reply.put("alertId", "a1");
        reply.put("title", "Meeting");
        reply.put("content", "Room 2 at ten");
        reply.put("senderName", "Li");
        reply.put("corpId", "c1");
        GlobalDB.getInstance(context).clearMyDataBase(); // an earlier test's instance may remain
        GlobalDB db = GlobalDB.getInstance(context);
        db.saveRemindDetail(reply);
        reply.put("title", "Meeting moved");
        // A second save with the same alertId must replace the cached detail, not add another.
        db.saveRemindDetail(reply);

        Map<String, Object> detail = db.getRemindDetail("a1");
        assertEquals("Meeting moved", detail.get("title"));
        assertEquals("Room 2 at ten", detail.get("content"));
        assertEquals("c1", detail.get("corpId"));
        assertTrue(db.getRemindDetail("a2").isEmpty());
        assertTrue(context.getDatabasePath("u7_CORP").exists());
    }
}
