/*
 * getItemViewType maps each message's type to its index in TYPES, and getViewTypeCount tells the
 * list there are five kinds, so a recycled row is only offered to a message of the same kind.
 * getView switches on that index. The four special kinds either build a fresh view through their
 * chat-view class or rebind the recycled one by constructing that class over it. Text rows are
 * built by BaseLeftView and then filled here by bindText.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.manager.AvastarManager;
import com.android.app.ui.adapter.chatviews.BaseLeftView;
import com.android.app.ui.adapter.chatviews.ViewArticlePicture;
import com.android.app.ui.adapter.chatviews.ViewLink;
import com.android.app.ui.adapter.chatviews.ViewNews;
import com.android.app.ui.adapter.chatviews.ViewRoom;
import com.android.custom.util.StringUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen's messages, one row each: a map {type, content, sentTime, name}. The
 * type picks the row: room notice, link, article, news; any other type is a text row (a_chat_left).
 * A recycled row is rebound: through the holder kept in its tag, or by view id for a text row.
 */
public class ChatAdapter extends BaseAdapter {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_ROOM = "room";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_NEWS = "news";
    /**
     * Order matters: a type's array index is its view type, and index 0 doubles as the fallback.
     */
    private static final String[] TYPES = {TYPE_TEXT, TYPE_ROOM, TYPE_LINK, TYPE_ARTICLE, TYPE_NEWS};

    private final Context mContext;
    private final List<Map<String, Object>> chatList;
    /**
     * One avatar manager shared by every row of this adapter.
     */
    private final AvastarManager avastarManager = new AvastarManager();

    public ChatAdapter(Context context, List<Map<String, Object>> chatList) {
        this.mContext = context;
        this.chatList = chatList;
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list needs every getItemViewType result to be below this count, and the results here
        // run from 0 to 4.
        return TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        String type = MapUtil.getString(chatList.get(position), "type");
        // Starts at 1 because text needs no match: a message typed "text", with an unknown type or
        // with no type returns 0. For example, "news" returns 4 and "image" returns 0.
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> item = chatList.get(position);
        // The index is turned back into its name so the cases can use the type constants.
        switch (TYPES[getItemViewType(position)]) {
            case TYPE_ROOM:
                if (convertView == null) {
                    return new ViewRoom(chatList, position, mContext, item).getChatView();
                }
                // Constructed only for its effect on convertView; the new object itself is not
                // kept.
                new ViewRoom(chatList, position, mContext, convertView, item);
                return convertView;
            case TYPE_LINK:
                if (convertView == null) {
                    return new ViewLink(chatList, position, mContext, item).getChatView();
                }
                new ViewLink(chatList, position, mContext, convertView, item);
                return convertView;
            case TYPE_ARTICLE:
                if (convertView == null) {
                    return new ViewArticlePicture(chatList, position, mContext, item).getChatView();
                }
                new ViewArticlePicture(chatList, position, mContext, convertView, item);
                return convertView;
            case TYPE_NEWS:
                if (convertView == null) {
                    return new ViewNews(chatList, position, mContext, item).getChatView();
                }
                new ViewNews(chatList, position, mContext, convertView, item);
                return convertView;
            default:
                if (convertView == null) {
                    // BaseLeftView builds a new text row, but bindText fills both new and recycled
                    // rows, so a reused row never shows the text of an earlier message.
                    convertView = new BaseLeftView(chatList, position, mContext, item, this).getChatView();
                }
                bindText(convertView, position, item);
                return convertView;
        }
    }

    /** Fills a text row: the time header (hidden within a minute of the previous message), sender and text. */
    private void bindText(View row, int position, Map<String, Object> item) {
        TextView time = row.findViewById(R.id.conversation_time);
        // Decided from chatList and the position rather than from the item alone, so the same
        // message can show or hide its header depending on its neighbours.
        if (StringUtil.isInPreMinute(chatList, position)) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            time.setText(StringUtil.getChatTime(MapUtil.getLong(item, "sentTime")));
        }
        ((TextView) row.findViewById(R.id.send_name)).setText(MapUtil.getString(item, "name"));
        ((TextView) row.findViewById(R.id.content_text)).setText(MapUtil.getString(item, "content"));
        // Only the sender's name goes into the map used to set the avatar.
        Map<String, String> person = new HashMap<>();
        person.put("name", MapUtil.getString(item, "name"));
        avastarManager.setPersonAvastar((ImageView) row.findViewById(R.id.user_avastar), person);
    }
}
