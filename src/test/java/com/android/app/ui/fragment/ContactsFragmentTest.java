package com.android.app.ui.fragment;

import static com.android.jmessage.activity.ChatActivityTest.row;
import static com.android.jmessage.activity.ChatActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        ListView list = HomeActivityTest.shown(home).getView().findViewById(R.id.contacts_listview);

        // rows: pull header, entry row, Han Meimei, Li Lei
        ServerRule.until(() -> list.getCount() == 4 && text(row(list, 2), R.id.tv_tag2).equals("Mentor")
                && text(row(list, 1), R.id.my_dept_text).equals("Backend"));
        assertEquals("Demo Corp", text(row(list, 1), R.id.corp));
        View han = row(list, 2);
        assertEquals("Han Meimei", text(han, R.id.account_name));
        assertEquals("Lead", text(han, R.id.tv_tag1));
        View li = row(list, 3);
        assertEquals("Li Lei", text(li, R.id.account_name));
        assertEquals("L", ((TextView) ((LinearLayout) li.findViewById(R.id.section)).getChildAt(0)).getText().toString());

        list.performItemClick(li, 3, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> data = (Map<?, ?>) IntentUtil.getData(next);
        assertEquals("c-1", MapUtil.getString(data, "contactId"));
        assertEquals("contact", MapUtil.getString(data, "enterdetail"));
    }
}
