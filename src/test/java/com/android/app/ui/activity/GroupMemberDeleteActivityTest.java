package com.android.app.ui.activity;

import static com.android.jmessage.activity.ChatActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.manager.ContactSelectManager;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivityTest;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberDeleteActivityTest {

    @Test
    public void removingGroupMembersChooseTwoThenConfirmReturnsFour() {
        ChatActivityTest.loginAs("delOwner", "delA", "delB", "delC");
        long groupId = ChatActivityTest.group("Dels", "delA", "delB", "delC");
        List<UserInfo> selected = ContactSelectManager.getInstance().getSelectUserInfos();
        selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberDeleteActivity.class);
        IntentUtil.setData(intent, Collections.singletonMap("groupId", groupId));
        GroupMemberDeleteActivity activity = Robolectric.buildActivity(GroupMemberDeleteActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.group_member_list);
        TextView complete = activity.findViewById(R.id.del_group_member);
        assertEquals(4, list.getCount());
        assertFalse(complete.isEnabled());

        row(list, 1).performClick();
        row(list, 3).performClick();
        row(list, 3).performClick(); // unchosen again
        row(list, 2).performClick();
        assertTrue(complete.isEnabled());
        assertEquals(activity.getString(R.string.complete) + "(2)", complete.getText().toString());

        complete.performClick();
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("delA", selected.get(0).getUserName());
        assertEquals("delB", selected.get(1).getUserName());
    }
}
