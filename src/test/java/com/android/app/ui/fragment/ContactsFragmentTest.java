/*
 * Tests the contacts tab of HomeActivity, opened with menu_index "2" in the intent data. The first
 * test waits for four rows: pull header, entry row, Han Meimei, Li Lei. It checks the entry row's
 * corp and department, member names, tags and section letter. It also checks that tapping Li Lei
 * starts ContactDetailActivity with his contactId. The second test taps Li Lei and calls from the
 * detail screen with CALL_PHONE granted. Returning home must put Li Lei first under the frequent
 * section. Rows are built fresh through the adapter with row and text from ChatActivityTest.
 */
package com.android.app.ui.fragment;

import static com.android.jmessage.activity.ChatActivityTest.row;
import static com.android.jmessage.activity.ChatActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.HomeActivityTest;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void contactTabListsMembersWithSectionsAndTagsAndTapOpensDetail() {
        server.login("m-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        IntentUtil.setData(intent, java.util.Collections.singletonMap("menu_index", "2"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // HomeActivityTest.shown gives the fragment currently displayed, and its view holds the
        // contact list.
        ListView list = HomeActivityTest.shown(home).getView().findViewById(R.id.contacts_listview);

        // rows: pull header, entry row, Han Meimei, Li Lei
        ServerRule.until(() -> list.getCount() == 4 && text(row(list, 2), R.id.tv_tag2).equals("Mentor")
                && text(row(list, 1), R.id.my_dept_text).equals("Backend"));
        // The entry row shows the corporation name once the server reply has filled it.
        assertEquals("Demo Corp", text(row(list, 1), R.id.corp));
        View han = row(list, 2);
        assertEquals("Han Meimei", text(han, R.id.account_name));
        assertEquals("Lead", text(han, R.id.tv_tag1));
        View li = row(list, 3);
        assertEquals("Li Lei", text(li, R.id.account_name));
        // Member rows carry a section header holding the first letter of the name, "L" for Li Lei.
        assertEquals("L", section(li));

        // Position 3 is Li Lei, since rows 0 and 1 are the header and the entry row. The id
        // argument is not used here.
        list.performItemClick(li, 3, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> data = (Map<?, ?>) IntentUtil.getData(next);
        // The detail intent carries Li Lei's contact id "c-1" and enterdetail "contact".
        assertEquals("c-1", MapUtil.getString(data, "contactId"));
        assertEquals("contact", MapUtil.getString(data, "enterdetail"));
    }

    @Test
    public void callOnContactPutsItFirstUnderFrequentOnContactTab() {
        server.login("m-1");
        // The call button is expected to start an ACTION_CALL intent, so CALL_PHONE is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        IntentUtil.setData(intent, java.util.Collections.singletonMap("menu_index", "2"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        ListView list = HomeActivityTest.shown(home.get()).getView().findViewById(R.id.contacts_listview);
        ServerRule.until(() -> list.getCount() == 4);
        list.performItemClick(row(list, 3), 3, 0);
        // Home is paused and stopped as it would be behind the detail screen. The assertions right
        // after restart and resume, with no wait, show that this lifecycle pass rebuilds the list.
        home.pause().stop();
        ContactDetailActivity li = Robolectric.buildActivity(ContactDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        li.findViewById(R.id.mobile_icon).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(li).getNextStartedActivity().getAction());
        home.restart().resume();

        // rows: pull header, entry row, Li Lei (frequent), Han Meimei, Li Lei
        assertEquals(5, list.getCount());
        // The called contact is added once more at position 2, ahead of the alphabetical rows, so
        // the count grows from 4 to 5.
        assertEquals("Li Lei", text(row(list, 2), R.id.account_name));
        // The frequent entry's section header is the contact_frequent string instead of a letter.
        assertEquals(home.get().getString(R.string.contact_frequent), section(row(list, 2)));
        assertEquals("Han Meimei", text(row(list, 3), R.id.account_name));
        // Han Meimei keeps her letter section "H" below the frequent entry.
        assertEquals("H", section(row(list, 3)));
    }

    /**
     * Reads the text of the first child inside the row's section layout. This child holds the
     * letter or the frequent label.
     */
    private static String section(View row) {
        return ((TextView) ((LinearLayout) row.findViewById(R.id.section)).getChildAt(0)).getText().toString();
    }
}
