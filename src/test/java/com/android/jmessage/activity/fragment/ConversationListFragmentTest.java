/*
 * Drives the message tab of HomeActivity against the in-process API server and the JMessage
 * client. A text sent while logged in as tabOld appears in tabMe's list as one conversation.
 * Opening a chat from a contact's detail screen then adds a second row to that same list. Tapping
 * a row starts ChatActivity aimed at that peer.
 */
package com.android.jmessage.activity.fragment;

import static com.android.app.ui.activity.webview.Pages.idle;
import static com.android.jmessage.activity.ChatActivityTest.row;
import static com.android.jmessage.activity.ChatActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.HomeActivityTest;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.activity.ChatActivityTest;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void messageTabListsConversationsAndNewChatFromContactAppears() {
        ChatActivityTest.loginAs("tabOld", "tabMe");
        // Sent under the first login; the asserts below expect tabMe's list to show it as a
        // conversation with tabOld whose last text is "hello".
        JMessageClient.sendMessage(Conversation.createSingleConversation("tabMe").createSendTextMessage("hello"));
        ChatActivityTest.loginAs("tabMe");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_bottom_menu)).getChildAt(1).performClick();
        // Runs pending main-looper work so the list is filled before it is counted.
        idle();
        ListView list = (ListView) HomeActivityTest.shown(home).getView();
        assertEquals(1, list.getCount());
        assertEquals("tabOld", text(row(list, 0), android.R.id.text1));
        assertEquals("hello", text(row(list, 0), android.R.id.text2));

        // ContactDetailActivity talks to the server, so it needs a stored token; m-1 is a seeded
        // member.
        server.storeToken("m-1");
        Map<String, String> contact = new HashMap<>();
        contact.put("contactId", "c-1");
        contact.put("memberId", "tabPeer");
        contact.put("name", "Peer");
        contact.put("enterdetail", "contact");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        IntentUtil.setData(intent, contact);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        // The list object read earlier is not refetched, so growing to 2 shows that the new
        // conversation reaches the tab already on screen, appended after tabOld.
        detail.findViewById(R.id.send_msg_btn).performClick();
        assertEquals(2, list.getCount());
        assertEquals("tabPeer", text(row(list, 1), android.R.id.text1));

        // Under Robolectric the click only records the intent, and getNextStartedActivity hands it
        // back for checking.
        list.performItemClick(row(list, 0), 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("tabOld", chat.getStringExtra("targetId"));
    }
}
