/*
 * Drives group-member removal end to end under Robolectric, starting from the chat screen's
 * remove-members entry. That entry starts GroupMemberDeleteActivity for a result. The test chooses
 * rows there, confirms, and hands the result back to the chat. It then reads the group's members.
 * The shared ContactSelectManager selection list is cleared first and must be empty again at the
 * end.
 */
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
import com.android.app.ui.activity.webview.Pages;
import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.activity.ChatActivityTest;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberDeleteActivityTest {

    @Test
    public void removingGroupMembersFromGroupChatChooseTwoThenConfirmLeavesTwo() {
        ChatActivityTest.loginAs("delOwner", "delA", "delB", "delC");
        // The group holds delA, delB and delC. The delete list counts four rows, so the logged-in
        // delOwner is listed too, in the order delOwner, delA, delB, delC.
        long groupId = ChatActivityTest.group("Dels", "delA", "delB", "delC");
        List<UserInfo> selected = ContactSelectManager.getInstance().getSelectUserInfos();
        // The selection is a list shared through a singleton, so anything another test chose would
        // otherwise be counted here.
        selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("groupId", groupId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView removeMembers = chat.findViewById(R.id.chat_remove_members);
        assertEquals(chat.getString(R.string.chat_remove_members), removeMembers.getText().toString());
        removeMembers.performClick();
        // Its intent is the one the chat started for a result, so the delete screen gets the same
        // extras the chat passed.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        GroupMemberDeleteActivity activity = Robolectric.buildActivity(GroupMemberDeleteActivity.class, started.intent).setup().get();
        ListView list = activity.findViewById(R.id.group_member_list);
        TextView complete = activity.findViewById(R.id.del_group_member);
        assertEquals(4, list.getCount());
        // Complete stays disabled while no row is chosen.
        assertFalse(complete.isEnabled());

        row(list, 1).performClick();
        row(list, 3).performClick();
        // A second click on a chosen row unchooses it, so only rows 1 and 2 stay chosen.
        row(list, 3).performClick(); // unchosen again
        row(list, 2).performClick();
        assertTrue(complete.isEnabled());
        // The count in parentheses follows the chosen rows: rows 1 and 2 give "(2)".
        assertEquals(activity.getString(R.string.complete) + "(2)", complete.getText().toString());

        complete.performClick();
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The result goes back to the chat under the same request, with result code 4, as the
        // framework would deliver it.
        shadowOf(chat).receiveResult(started.intent, 4, shadowOf(activity).getResultIntent());
        Pages.idle();
        List<String> left = new ArrayList<>();
        for (UserInfo member : ((GroupInfo) JMessageClient.getGroupConversation(groupId).getTargetInfo()).getGroupMembers()) {
            left.add(member.getUserName());
        }
        // Rows 1 and 2 were delA and delB, so only the owner and delC stay.
        assertEquals(Arrays.asList("delOwner", "delC"), left);
        assertTrue(selected.isEmpty());
    }
}
