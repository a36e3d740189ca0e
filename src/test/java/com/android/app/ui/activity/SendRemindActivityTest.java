/*
 * Walks a reminder through SendRemindActivity after a login. First the shared ContactSelectManager
 * selection is cleared. The add-receiver button starts GroupSelectActivity, whose server-loaded
 * member list is scanned for "Han Meimei". Confirming finishes the picker, and its next started
 * intent is delivered back to the same sender through newIntent. A date one year ahead is set in
 * the time dialog. Send is then pressed three times: with no title, with no content, and finally
 * with everything filled, which must store an alert on the server and close the screen.
 */
package com.android.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.android.app.manager.ContactSelectManager;
import com.android.custom.util.TimeUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SendRemindActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void sendRemindPicksReceiversRightAfterLoginTimeTitleContentThenServerHasItAndScreenCloses() {
        server.login("m-1");
        // The selection list belongs to a singleton that outlives the test, so clearing it keeps
        // receivers chosen elsewhere out of receive_input and out of the stored alert.
        ContactSelectManager.getInstance().getSelectContactList().clear();
        ActivityController<SendRemindActivity> controller = Robolectric.buildActivity(SendRemindActivity.class).setup();
        SendRemindActivity send = controller.get();

        send.findViewById(R.id.add_receive).performClick();
        GroupSelectActivity picker = Robolectric.buildActivity(GroupSelectActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        ListView members = picker.findViewById(R.id.contacts_listview);
        // Members arrive from the server on another thread, so the scan waits until the list has
        // more than two rows. The scan starts at position 1, so row 0 is never clicked.
        ServerRule.until(() -> members.getAdapter().getCount() > 2);
        for (int position = 1; position < members.getAdapter().getCount(); position++) {
            if ("Han Meimei".equals(MapUtil.getString((Map<?, ?>) members.getAdapter().getItem(position), "name"))) {
                // A null view is enough: the click selects by position, and only the row named
                // "Han Meimei" is clicked.
                members.performItemClick(null, position, position);
            }
        }
        picker.findViewById(R.id.tv_right_first).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result goes to the existing sender through newIntent rather than a new
        // activity, which is why receive_input is read on the same send instance.
        controller.newIntent(shadowOf(picker).getNextStartedActivity());
        assertEquals("Han Meimei", ((EditText) send.findViewById(R.id.receive_input)).getText().toString());

        send.findViewById(R.id.remind_time_input).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Using next year keeps the chosen moment in the future whenever the test runs. Month 0 is
        // January, so year Y, 2 January, 09:30 shows as "Y-01-02-09:30".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, 0, 2);
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(9);
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "-01-02-09:30", ((EditText) send.findViewById(R.id.remind_time_input)).getText().toString());

        send.findViewById(R.id.txt_send).performClick();
        // With the title empty, send shows the title_none toast instead of sending. The same check
        // repeats for content_none once a title is filled.
        assertEquals(send.getString(R.string.title_none), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.theme_input)).setText("Standup");
        send.findViewById(R.id.txt_send).performClick();
        assertEquals(send.getString(R.string.content_none), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.remind_input)).setText("At half past nine");
        send.findViewById(R.id.txt_send).performClick();
        // Success shows as the activity finishing after the server replies on another thread, so
        // the test polls instead of asserting at once.
        ServerRule.until(send::isFinishing);
        Map<String, Object> alert = server.api().table("alerts").get(0);
        assertEquals("Standup", alert.get("title"));
        // The stored dateAlert must equal the millis TimeUtil parses from the very string the
        // field shows.
        assertEquals(TimeUtil.getCalendarByInintData(year + "-01-02-09:30").getTimeInMillis(), alert.get("dateAlert"));
        // Recipients is a map keyed by member id, and only m-2 may be in it, the member picked as
        // "Han Meimei".
        assertEquals(Arrays.asList("m-2"), Arrays.asList(((Map<?, ?>) alert.get("recipients")).keySet().toArray()));
        // The sender name is the logged-in member's, "Li Lei" for m-1.
        assertEquals("Li Lei", alert.get("senderName"));
    }
}
