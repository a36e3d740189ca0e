/*
 * Exercises ChatActivity and the chat-related page actions against JMessageClient. Its state is
 * shared between tests, so each test registers its own user names. The static helpers are also
 * used by other tests: loginAs registers users and logs in the first, group creates a group and
 * adds members, row asks a list's adapter for a row, and text reads a TextView from it. The first
 * test sends nine custom and text messages from one user and switches to the recipient. It then
 * checks each row type, link and article taps, recycled-row binding of malformed content, and
 * sending a reply. The second test checks open-group-chat and get-group-message through a page.
 */
package com.android.jmessage.activity;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Throws away each result. The tests check outcomes through later reads rather than response
     * codes.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    /** Registers the users (JMessage state is shared by the tests: distinct names each) and logs the first in. */
    public static void loginAs(String... userNames) {
        for (String userName : userNames) {
            JMessageClient.register(userName, "pw", IGNORE);
        }
        // Only the first name is logged in. Later login calls in the tests switch the current
        // user.
        JMessageClient.login(userNames[0], "pw", IGNORE);
    }

    /** A group of the logged-in user with these registered users; its id. */
    public static long group(String name, String... members) {
        // A one-element array lets the anonymous callback store the group id, which a local long
        // could not take.
        final long[] id = new long[1];
        JMessageClient.createGroup(name, "", new CreateGroupCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, long groupId) {
                id[0] = groupId;
            }
        });
        Pages.idle(); // the callback comes on the main thread
        // If the callback has not run during idle, id[0] is still 0, and the members are added to
        // group 0.
        JMessageClient.addGroupMembers(id[0], Arrays.asList(members), IGNORE);
        return id[0];
    }

    /**
     * Passing null as convertView asks the adapter to build a row rather than reuse one.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, checks that it targets MyWebViewActivity, and returns the
     * protocol string stored under "url".
     */
    private static String pageUrl(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        return MapUtil.getString((Map<?, ?>) IntentUtil.getData(next), "url");
    }

    @Test
    public void chatActivityShowsRowsPerTypeOpensLinkAndArticleAndSendsText() {
        // chatSvc is logged in and sends every message; chatMe is only registered and receives
        // them.
        loginAs("chatSvc", "chatMe");
        Conversation toMe = Conversation.createSingleConversation("chatMe");
        // Each entry is a custom type and its content. Entries 6 to 8 carry content that is not
        // the JSON their type takes, or none at all.
        String[][] sent = {{"room", "chatSvc joined"}, {"link", "{\"title\":\"Docs\",\"url\":\"http://h/a b\"}"},
                {"article", "{\"title\":\"Art\",\"styleType\":\"0\",\"url\":\"http://h/art\"}"},
                {"news", "[{\"title\":\"N1\",\"url\":\"u1\"},{\"title\":\"N2\",\"url\":\"u2\"}]"}, {"text", "hi there"},
                {"article", "{\"title\":\"A2\",\"styleType\":\"0\",\"brief\":\"B\"}"}, {"news", "oops"}, {"news", ""}, {"article", "oops"}};
        for (String[] message : sent) {
            JMessageClient.sendMessage(toMe.createSendMessage(message[0], message[1]));
        }
        // Logged in as chatMe, the chat with targetId chatSvc shows the messages from the
        // receiving side.
        JMessageClient.login("chatMe", "pw", IGNORE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", "chatSvc").putExtra("conv_title", "Service");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);

        // One row per message sent.
        assertEquals(9, list.getCount());
        assertEquals("chatSvc joined", text(row(list, 0), R.id.room_message));
        View link = row(list, 1);
        assertEquals("Docs", text(link, R.id.msg_link_text));
        link.findViewById(R.id.ll_msg_link).performClick();
        // The link URL contains a space; only the view/webview prefix of the started protocol is
        // checked.
        assertTrue(pageUrl(chat).startsWith("umsapp://view/webview?"));
        View article = row(list, 2);
        assertEquals("Art", text(article, R.id.tv_bottom_title));
        article.findViewById(R.id.card_layout).performClick();
        assertTrue(pageUrl(chat).contains("url=http%3A%2F%2Fh%2Fart"));
        View news = row(list, 3);
        assertEquals("N1", text(news, R.id.msg_desc));
        // With two news items, the first fills msg_desc and the sub-list gets one child.
        assertEquals(1, ((LinearLayout) news.findViewById(R.id.weixin_submsg_list)).getChildCount());
        assertEquals("hi there", text(row(list, 4), R.id.content_text));
        // a recycled row shows the next message's summary; news or articles with malformed or missing content bind empty
        assertEquals(View.VISIBLE, list.getAdapter().getView(5, article, list).findViewById(R.id.card_desc).getVisibility());
        // Positions 6 and 7 hold the "oops" and empty news. Bound into the recycled news row, they
        // must clear msg_desc instead of leaving "N1".
        for (int at = 6; at < 8; at++) {
            assertEquals("", text(list.getAdapter().getView(at, news, list), R.id.msg_desc));
        }
        // The malformed article is only bound. The test passes as long as binding it does not
        // throw.
        list.getAdapter().getView(8, article, list);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello back");
        chat.findViewById(R.id.chat_send).performClick();
        // Sending adds the reply as a tenth row at once, with no wait.
        assertEquals(10, list.getCount());
        assertEquals("hello back", text(row(list, 9), R.id.content_text));
        // Switching back to chatSvc and reading its conversation with chatMe shows the reply
        // reached the other side.
        JMessageClient.login("chatSvc", "pw", IGNORE);
        assertEquals("hello back", JMessageClient.getSingleConversation("chatMe").getLatestMessage().getContent());
    }

    @Test
    public void openGroupChatOpensGroupsChatAndGetGroupMessageGivesItsMessages() {
        loginAs("grpOwner", "grpMate");
        // grpOwner is logged in, so it owns the group, and grpMate is added as a member.
        long groupId = group("Team", "grpMate");
        Conversation team = JMessageClient.getGroupConversation(groupId);
        // The message is sent by grpOwner, which is why get-group-message must report that name.
        JMessageClient.sendMessage(team.createSendTextMessage("standup"));
        MyWebViewActivity page = Pages.open("file:///android_asset/theme/html/me.html");
        WebView web = webView(page);

        go(web, "umsapp://action/open-group-chat?groupId=" + groupId);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat is opened with the group id as a long extra.
        assertEquals(groupId, next.getLongExtra("groupId", 0));
        assertEquals("umsapp://data/open-group-chat", data(web).getString(0));
        // Status "0" answers an existing group, and the unknown id 999 gives "1". Both arrive as
        // open-group-chat data.
        assertEquals("0", data(web).getJSONObject(1).getString("status"));
        go(web, "umsapp://action/open-group-chat?groupId=999");
        assertEquals("1", data(web).getJSONObject(1).getString("status"));

        go(web, "umsapp://action/get-group-message?groupId=" + groupId);
        assertEquals("umsapp://data/get-group-message", data(web).getString(0));
        // The reply holds a messages array, and its first entry is the "standup" text with its
        // sender's name.
        JSONObject message = data(web).getJSONObject(1).getJSONArray("messages").getJSONObject(0);
        assertEquals("standup", message.getString("content"));
        assertEquals("grpOwner", message.getString("name"));
    }
}
