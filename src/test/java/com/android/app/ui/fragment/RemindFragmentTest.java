package com.android.app.ui.fragment;

import static apiserver.ApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.app.db.GlobalDB;
import com.android.app.event.EventProcessor;
import com.android.app.service.AlertService;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.HomeActivityTest;
import com.android.app.ui.activity.RemindDetail;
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

import java.util.HashMap;
import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RemindFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** GlobalDB keeps its instance in a static field: no test leaves one behind. */
    @After
    public void dropGlobalDB() {
        // Clears the data held by the shared static instance so the next test starts from an empty
        // reminder store.
        GlobalDB.getInstance(RuntimeEnvironment.getApplication()).clearMyDataBase();
    }

    @Test
    public void reminderTabListsServerRemindersKeepsThemInGlobalDBAndConfirms() {
        server.login("m-1");
        GlobalDB.getInstance(RuntimeEnvironment.getApplication()).clearMyDataBase();
        // One hour ahead (3,600,000 ms), so both alerts are still due when the list loads.
        long due = System.currentTimeMillis() + 3600000;
        // The recipient flags sit in HashMaps rather than bare Map.of maps, which are immutable,
        // so they can be changed when the alert is confirmed.
        server.api().table("alerts").add(map("alertId", "a-1", "title", "Standup", "dateAlert", due, "senderId", "m-2",
                "senderName", "Han Meimei", "revoked", false, "recipients",
                new HashMap<>(Map.of("m-1", new HashMap<>(Map.of("received", false, "confirmed", false, "dateRead", 0L))))));
        server.api().table("alerts").add(map("alertId", "a-2", "title", "Report", "dateAlert", due, "senderId", "m-1",
                "senderName", "Li Lei", "revoked", false, "recipients",
                new HashMap<>(Map.of("m-2", new HashMap<>(Map.of("received", false, "confirmed", false, "dateRead", 0L))))));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The event goes straight to the home activity, and idling lets the fragment switch happen
        // before the shown fragment is read.
        EventProcessor.getInstance().addAction("umsapp://view/remind-list", home);
        shadowOf(Looper.getMainLooper()).idle();
        RemindFragment fragment = (RemindFragment) HomeActivityTest.shown(home);
        ListView list = fragment.getView().findViewById(R.id.remind_list);
        // Only a-1 appears here, because m-1 is its recipient. a-2, which m-1 sent, belongs to the
        // sent tab.
        ServerRule.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Standup", MapUtil.getString((Map<?, ?>) list.getAdapter().getItem(0), "title"));
        // GlobalDB keeps both alerts under m-1, the received one and the sent one.
        assertEquals(2, GlobalDB.getInstance(home).getRemindList("m-1").size());
        boolean alertServiceStarted = false;
        // Drains every started service intent, since others may be started as well. One match to
        // AlertService is enough.
        for (Intent i; (i = shadowOf(home).getNextStartedService()) != null; ) {
            alertServiceStarted |= AlertService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(alertServiceStarted);

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RemindDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped alert's id, "a-1" for row 0.
        assertEquals("a-1", MapUtil.getString((Map<?, ?>) IntentUtil.getData(detail), "alertId"));

        ListAdapter adapter = list.getAdapter();
        // A freshly built row's confirm button is clicked. The server reply comes on another
        // thread, so the adapter item is polled until confirmed reads "true".
        adapter.getView(0, null, list).findViewById(R.id.remind_item_confirm).performClick();
        ServerRule.until(() -> "true".equals(MapUtil.getString((Map<?, ?>) adapter.getItem(0), "confirmed")));
        // A row built after confirmation hides the confirm button.
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.remind_item_confirm).getVisibility());

        // Switching to the sent tab changes the list at once; the sent alert is read with no wait.
        fragment.getView().findViewById(R.id.remind_tab_sent).performClick();
        assertEquals("Report", MapUtil.getString((Map<?, ?>) list.getAdapter().getItem(0), "title"));
    }
}
