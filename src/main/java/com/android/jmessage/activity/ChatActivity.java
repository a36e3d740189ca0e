/*
 * Shows one JMessage conversation and sends text into it. initData picks the conversation from the
 * extras: groupId for a group, otherwise targetId, creating the single conversation if none
 * exists. onResume rebuilds chatList from all its messages, and sendText appends each sent
 * message. chatList is the same list ChatAdapter reads, so each change is followed by
 * notifyDataSetChanged. For a group, the title bar control leads to member removal through
 * GroupMemberDeleteActivity.
 */
package com.android.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.activity.GroupMemberDeleteActivity;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.adapter.ChatAdapter;
import com.android.framework.util.IntentUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * A conversation's messages, shown through ChatAdapter, and a text input that sends to it. Extras:
 * a single chat with the user targetId (title conv_title), or a group chat groupId (long), whose
 * title bar has the control that removes members.
 */
public class ChatActivity extends MyBaseActivity {
    /**
     * Request code for the member-removal screen; the callback passed to startForResult handles
     * its result.
     */
    private static final int REQUEST_REMOVE_MEMBERS = 4;
    protected String targetId;
    private Conversation conversation;
    private final List<Map<String, Object>> chatList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private EditText chatInput;

    /** A message as the chat rows and the page read it: {type, content, sentTime, name}. */
    public static Map<String, Object> toRow(Message message) {
        Map<String, Object> row = new HashMap<>();
        UserInfo from = message.getFromUser();
        row.put("type", message.getContentType());
        row.put("content", message.getContent());
        row.put("sentTime", message.getCreateTime());
        // Falls back to the user name when no nickname is set.
        row.put("name", from.getNickname() != null ? from.getNickname() : from.getUserName());
        return row;
    }

    @Override
    public int getRootViewId() {
        return R.layout.p_chat;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBackColor(this, rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.top_layout));
        ((TextView) rootView.findViewById(R.id.chat_title)).setText(getIntent().getStringExtra("conv_title"));
        chatAdapter = new ChatAdapter(this, chatList);
        ((ListView) rootView.findViewById(R.id.chat_list)).setAdapter(chatAdapter);
        chatInput = rootView.findViewById(R.id.chat_input);
        rootView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        // 0 is the default when no groupId extra is given, so 0 means a single chat.
        final long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId != 0) {
            conversation = JMessageClient.getGroupConversation(groupId);
            View removeMembers = findViewById(R.id.chat_remove_members);
            removeMembers.setVisibility(View.VISIBLE);
            removeMembers.setOnClickListener(v -> removeMembers(groupId));
        } else {
            conversation = JMessageClient.getSingleConversation(targetId);
            // A first chat with this user has no stored conversation yet, so one is created to
            // give sendText a target.
            if (conversation == null) {
                conversation = Conversation.createSingleConversation(targetId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole list is rebuilt on each resume, so messages received while the screen was away
        // show up and nothing is listed twice.
        chatList.clear();
        if (conversation != null) {
            for (Message message : conversation.getAllMessage()) {
                chatList.add(toRow(message));
            }
            // Sets the conversation's unread count back to zero, since its messages are now on
            // screen.
            conversation.resetUnreadCount();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /** Lets the user choose members in GroupMemberDeleteActivity, then takes them out of the group. */
    private void removeMembers(final long groupId) {
        Intent intent = new Intent(this, GroupMemberDeleteActivity.class);
        IntentUtil.setData(intent, Collections.singletonMap("groupId", groupId));
        startForResult(intent, REQUEST_REMOVE_MEMBERS, (requestCode, resultCode, data) -> {
            // Any result code other than 4 from the removal screen leaves the group as it is.
            if (resultCode != 4) {
                return;
            }
            // The choices come from the shared ContactSelectManager list, which is cleared after
            // the names are copied so a later selection starts empty.
            List<UserInfo> chosen = ContactSelectManager.getInstance().getSelectUserInfos();
            List<String> userNames = new ArrayList<>();
            for (UserInfo user : chosen) {
                userNames.add(user.getUserName());
            }
            chosen.clear();
            JMessageClient.removeGroupMembers(groupId, userNames, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // Only a failure (a non-zero code) is shown, as a toast with the server's
                    // message.
                    if (responseCode != 0) {
                        UIUtils.showToast(ChatActivity.this, responseMessage);
                    }
                }
            });
        });
    }

    private void sendText() {
        // Surrounding spaces are cut, and blank text sends nothing.
        String text = chatInput.getText().toString().trim();
        if (conversation == null || TextUtils.isEmpty(text)) {
            return;
        }
        Message message = conversation.createSendTextMessage(text);
        JMessageClient.sendMessage(message);
        // The row is added at once, without waiting for the send result, and then the input is
        // cleared.
        chatList.add(toRow(message));
        chatAdapter.notifyDataSetChanged();
        chatInput.setText("");
    }
}
