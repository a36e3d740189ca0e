/*
 * Returns the locally stored chat history of one group to the page. The group id from the protocol
 * looks up the JMessage conversation. ChatActivity.toRow turns each message into a row, and the
 * list is sent together with the id.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.jmessage.activity.ChatActivity;
import com.android.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 历史消息: answers umsapp://data/get-group-message with {groupId, messages}, the messages of the
 * logged-in user's conversation of group groupId ({type, content, sentTime, name} each; none when
 * there is no such conversation).
 */
public class ActionGetGroupMessage extends BaseAction {

    public ActionGetGroupMessage(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The id is read as a long, as getGroupConversation takes it, and is echoed back in the
        // reply so the page can match it to its request.
        long groupId = MapUtil.getLong(protocolParam, Tag.GROUP_ID);
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        List<Map<String, Object>> messages = new ArrayList<>();
        // A null conversation means this user has no conversation for the group; the reply then
        // carries an empty list instead of failing.
        if (conversation != null) {
            // Rows are added in the order getAllMessage returns the messages.
            for (Message message : conversation.getAllMessage()) {
                messages.add(ChatActivity.toRow(message));
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put(Tag.GROUP_ID, groupId);
        data.put(Tag.MESSAGES, messages);
        EventProcessor.getInstance().addAction(Tag.getGroupMessageDataSend, data, mContext);
    }
}
