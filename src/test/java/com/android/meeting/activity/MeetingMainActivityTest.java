/*
 * Tests MeetingMainActivity against the meetings seeded on the in-process server. The first test
 * lists three meetings and checks status text, times and which buttons each status shows. The
 * second cancels a meeting, first with a token the server refuses (toast, list unchanged), then
 * with one it accepts (row gone server-side, empty state shown). Rows are read through row(),
 * which lays the list out first.
 */
package com.android.meeting.activity;

import static com.android.jmessage.activity.ChatActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MeetingMainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void meetingPageListsServerMeetingsWithStatusTimesAndEndedHidesButtons() {
        server.storeToken("m-2");
        // Reaches the activity as a user would: the page is sent to an umsapp link, and the intent
        // that this starts feeds buildActivity below.
        MyWebViewActivity page = Pages.open("file:///android_asset/theme/html/news.html");
        Pages.go(Pages.webView(page), "umsapp://view/webview?url=umsapp%3A%2F%2Fview%2Fmeeting");
        Activity meetings = Robolectric.buildActivity(MeetingMainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = meetings.findViewById(R.id.meeting_list);
        // The list loads on another thread; until pumps the main looper until all three meetings
        // have arrived.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 3);

        // The running meeting's start time comes from the server row, since the shown text must
        // match it exactly.
        Map<String, Object> running = server.api().find("meetings", "id", "mt-2");
        // Rows follow the order the asserts rely on: ended, running, not started.
        View ended = row(list, 0);
        View started = row(list, 1);
        View notStarted = row(list, 2);
        assertEquals("Kickoff", text(ended, R.id.tv_meeting_Name));
        assertEquals("已结束", text(ended, R.id.tv_meeting_status));
        assertEquals("会议时长：1小时0分钟", text(ended, R.id.tv_meeting_time));
        // An ended meeting hides its whole bottom bar, not just single buttons.
        assertEquals(View.GONE, ended.findViewById(R.id.ll_meeting_list_bottom).getVisibility());
        assertEquals("进行中", text(started, R.id.tv_meeting_status));
        assertEquals("开始时间：" + running.get("startTime"), text(started, R.id.tv_start_time));
        assertEquals("会议时长：1小时30分钟", text(started, R.id.tv_meeting_time));
        // A running meeting can be joined but not deleted; one not started is the reverse.
        assertEquals(View.GONE, started.findViewById(R.id.deleteMeeting).getVisibility());
        assertEquals(View.VISIBLE, started.findViewById(R.id.joinMeeting).getVisibility());
        assertEquals("未开始", text(notStarted, R.id.tv_meeting_status));
        assertEquals(View.VISIBLE, notStarted.findViewById(R.id.deleteMeeting).getVisibility());
        assertEquals(View.GONE, notStarted.findViewById(R.id.joinMeeting).getVisibility());
    }

    @Test
    public void cancelMeetingDeletesItOnServerRefreshesAndShowsEmptyState() {
        // Keeps only mt-3, so the list has one row and is empty once that row is cancelled.
        server.api().table("meetings").removeIf(m -> !"mt-3".equals(m.get("id")));
        server.storeToken("m-2");
        Activity meetings = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
        RecyclerView list = meetings.findViewById(R.id.meeting_list);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.deleteMeeting).performClick();
        // The refusal arrives asynchronously, so the test waits for a toast before reading it.
        ServerRule.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("only the host can cancel the meeting", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());

        // The activity is not rebuilt; the next click's request carries m-1's token and succeeds.
        server.storeToken("m-1");
        row(list, 0).findViewById(R.id.deleteMeeting).performClick();
        ServerRule.until(() -> list.getAdapter().getItemCount() == 0);
        // The meeting must be gone from the server table, not only from the adapter.
        assertNull(server.api().find("meetings", "id", "mt-3"));
        TextView state = meetings.findViewById(R.id.meeting_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(meetings.getString(R.string.meeting_empty), state.getText().toString());
    }

    /** The row of position, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Exact 480 by 4000 sizes lay all rows out; findViewHolderForAdapterPosition returns null
        // for a position without a laid-out holder, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
