/*
 * Opens the chat screen for a group conversation the page names and always reports whether it
 * could. The conversation lookup decides both the status sent and whether ChatActivity starts. The
 * title comes from the conversation's group info, and the JMessage app key comes from MainApp.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.custom.MainApp;
import com.android.jmessage.activity.ChatActivity;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

/**
 * 打开群聊: opens ChatActivity on the group groupId of the logged-in user, and answers
 * umsapp://data/open-group-chat with {groupId, status}: "0" opened, "1" no such group conversation.
 */
public class ActionOpenGroupChat extends BaseAction {

    public ActionOpenGroupChat(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        long groupId = MapUtil.getLong(protocolParam, Tag.GROUP_ID);
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        Map<String, Object> data = new HashMap<>();
        data.put(Tag.GROUP_ID, groupId);
        // Status is 1 when the user has no conversation for this group and 0 when the chat screen
        // is started.
        data.put(Tag.STATUS, conversation == null ? "1" : "0");
        if (conversation != null) {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra(Tag.GROUP_ID, groupId);
            // A group conversation carries GroupInfo as its target info, so this cast matches what
            // getGroupConversation returns.
            intent.putExtra("conv_title", ((GroupInfo) conversation.getTargetInfo()).getGroupName());
            intent.putExtra(Tag.TARGET_APP_KEY, MainApp.getApp().getJushTargetKey());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        // The reply is sent in both cases, after the chat screen has been started when there is
        // one.
        EventProcessor.getInstance().addAction(Tag.openGroupChatDataSend, data, mContext);
    }
}
