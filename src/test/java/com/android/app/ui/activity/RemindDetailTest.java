/*
 * Tests the RemindDetail screen, which shows a reminder from the GlobalDB cache and then from the
 * server, as rows in one list. It also checks that the server's copy is written back to the cache.
 * GlobalDB is cleared after each test and before the run, so only rows saved here are cached.
 */
package com.android.app.ui.activity;

import static apiserver.ApiServer.map;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.app.db.GlobalDB;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RemindDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** GlobalDB keeps its instance in a static field: no test leaves one behind. */
    @After
    public void dropGlobalDB() {
        GlobalDB.getInstance(RuntimeEnvironment.getApplication()).clearMyDataBase();
    }

    @Test
    public void remindDetailShowsCachedDetailThenServersInThreeRows() {
        server.login("m-1");
        // Clearing first drops anything an earlier test cached in the static instance.
        GlobalDB.getInstance(RuntimeEnvironment.getApplication()).clearMyDataBase();
        GlobalDB db = GlobalDB.getInstance(RuntimeEnvironment.getApplication());

        // Kept, and gone from the server: the cached rows stay and the server's errmsg shows.
        Map<String, Object> cached = new HashMap<>();
        cached.put("alertId", "a-9");
        cached.put("unreceivedMembers", "Han Meimei");
        // a-9 exists only in the cache; the server has no such alert.
        db.saveRemindDetail(cached);
        RemindDetail detail = open("a-9");
        // Both the adapter and the server's errmsg toast arrive asynchronously, so both are
        // polled.
        ServerRule.until(() -> rows(detail) != null && "no such reminder".equals(ShadowToast.getTextOfLatestToast()));
        // The cached unreceivedMembers value is shown in row 0 even though the server has no such
        // alert.
        assertEquals("Han Meimei", MapUtil.getString((Map<?, ?>) rows(detail).getItem(0), "members"));

        Map<String, Object> recipients = new HashMap<>();
        // m-2 has received and confirmed; m-9 has done neither.
        recipients.put("m-2", new HashMap<>(Map.of("received", true, "confirmed", true, "dateRead", 1L)));
        recipients.put("m-9", new HashMap<>(Map.of("received", false, "confirmed", false, "dateRead", 0L)));
        server.api().table("alerts").add(map("alertId", "a-1", "title", "Standup", "content", "At ten", "dateAlert", 1L,
                "senderId", "m-1", "senderName", "Li Lei", "revoked", false, "recipients", recipients));
        RemindDetail fresh = open("a-1");
        ServerRule.until(() -> rows(fresh) != null && "Han Meimei".equals(MapUtil.getString((Map<?, ?>) rows(fresh).getItem(2), "members")));
        // Row 0 is the unreceived row and lists m-9, the only recipient with received false. Row 1
        // lists no members.
        assertEquals("unreceivedMembers", MapUtil.getString((Map<?, ?>) rows(fresh).getItem(0), "type"));
        assertEquals("m-9", MapUtil.getString((Map<?, ?>) rows(fresh).getItem(0), "members"));
        assertEquals("", MapUtil.getString((Map<?, ?>) rows(fresh).getItem(1), "members"));
        // The server's detail is cached with a corpId the alert map does not hold, so it is polled
        // until saved.
        ServerRule.until(() -> "corp-1".equals(MapUtil.getString(db.getRemindDetail("a-1"), "corpId")));
        assertEquals("Standup", MapUtil.getString(db.getRemindDetail("a-1"), "title"));
    }

    private static RemindDetail open(String alertId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindDetail.class);
        // The alert id travels as intent data.
        IntentUtil.setData(intent, Collections.singletonMap("alertId", alertId));
        return Robolectric.buildActivity(RemindDetail.class, intent).setup().get();
    }

    private static ListAdapter rows(RemindDetail detail) {
        // The adapter is null until rows are set, so the polls check for null first.
        return ((ListView) detail.findViewById(R.id.remind_detail_list)).getAdapter();
    }
}
