/*
 * Builds or refills one chat-list row that shows a room message: a time label and the message
 * text, both read from the map at the given position of the chat list. The inflating constructor
 * creates the view and caches its two TextViews in a RoomViewHolder stored as the view's tag. The
 * other constructor takes that holder back from a recycled view's tag. Both constructors then call
 * setViewHolder, which fills the holder from chatList.get(position).
 */
package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.custom.util.StringUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

public class ViewRoom {

    public Context mContext;
    public LayoutInflater mInflater;
    public View roomView;

    public int position;
    public List<Map<String, Object>> chatList;

    static class RoomViewHolder {
        TextView roomTime;
        TextView roomMessage;
    }

    public RoomViewHolder roomviewHolder = null;

    // 复用已有视图的holder
    public ViewRoom(
            List<Map<String, Object>> lstData,
            int position, Context context,
            View convertView, Map<String, Object> item) {
        this.chatList = lstData;
        this.position = position;
        this.mContext = context;
        // convertView must have been made by the inflating constructor, since its tag is cast to
        // RoomViewHolder; roomView stays null on this path, so the caller keeps using convertView
        // rather than getChatView().
        this.roomviewHolder = (RoomViewHolder) convertView.getTag();
        setViewHolder();
    }

    public ViewRoom(
            List<Map<String, Object>> lstData,
            int position, Context context,
            Map<String, Object> item) {
        this.chatList = lstData;
        this.position = position;
        this.mContext = context;

        this.mInflater = LayoutInflater.from(this.mContext);
        // Because the parent is null, the layout's root layout_* attributes are not applied to the
        // inflated view.
        this.roomView = this.mInflater.inflate(R.layout.a_chat_room, null);

        this.roomviewHolder = new RoomViewHolder();
        this.roomviewHolder.roomMessage = (TextView) this.roomView.findViewById(R.id.room_message);
        this.roomviewHolder.roomTime = (TextView) this.roomView.findViewById(R.id.room_time);

        setViewHolder();
        // The reuse constructor reads this tag back, so a view without it can't be recycled
        // through that path.
        this.roomView.setTag(this.roomviewHolder);
    }



    public void setViewHolder() {

        // position must be a valid index into chatList, or get throws.
        Map<String, Object> item = chatList.get(position);

        // 1-1. 设置时间
        if (StringUtil.isInPreMinute(chatList, position)) {
            this.roomviewHolder.roomTime.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled row may still be GONE from the
            // row it showed before.
            roomviewHolder.roomTime.setVisibility(View.VISIBLE);
            // "sentTime" is read as a long and formatted by StringUtil.getChatTime for display.
            long msgSentTime = MapUtil.getLong(item, "sentTime");
            this.roomviewHolder.roomTime.setText(StringUtil.getChatTime(msgSentTime));
        }

        // 1-2. content
        String message = MapUtil.getString(item, "content");
        this.roomviewHolder.roomMessage.setText(message);
    }

    public RoomViewHolder getChatViewHolder() {
        return this.roomviewHolder;
    }

    public View getChatView() {
        return this.roomView;
    }
}
