/*
 * Lists the current user's JMessage conversations in a two-line ListView and opens ChatActivity on
 * a tap. refresh fills two parallel lists from JMessageClient.getConversationList: conversations,
 * used to open a chat, and rows, shown by the SimpleAdapter. A row's position is therefore also
 * its conversation's index. The lists are reloaded on each resume and on a createConversation
 * Event from EventBus.
 */
package com.android.jmessage.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.entity.Event;
import com.android.jmessage.entity.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

/**
 * The message tab: the logged-in user's conversations (title and latest message). A tap opens
 * ChatActivity on it; the list is read again on resume and when a createConversation Event is posted.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    /**
     * Each row holds "title" and "latest", the keys the adapter maps to text1 and text2.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before the
        // view exists or after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "latest"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(conversations.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return from a chat, so new latest messages show.
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // adapter is null until onCreateView runs, and refresh needs it.
        if (event.getType() == EventType.createConversation && adapter != null) {
            refresh();
        }
    }

    private void refresh() {
        // Both lists are cleared and refilled together so their indexes stay aligned; a null list
        // from the SDK leaves them empty.
        conversations.clear();
        rows.clear();
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            conversations.addAll(list);
        }
        for (Conversation conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            Message latest = conversation.getLatestMessage();
            row.put("title", conversation.getTitle());
            // A conversation without messages shows an empty second line.
            row.put("latest", latest == null ? "" : latest.getContent());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    private void openChat(Conversation conversation) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("conv_title", conversation.getTitle());
        // The extras match what ChatActivity.initData reads: groupId for a group conversation,
        // targetId otherwise.
        if (conversation.getTargetInfo() instanceof GroupInfo) {
            intent.putExtra("groupId", ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        } else {
            intent.putExtra("targetId", conversation.getTargetId());
        }
        startActivity(intent);
    }
}
