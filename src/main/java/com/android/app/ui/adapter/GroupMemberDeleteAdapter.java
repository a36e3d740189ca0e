/*
 * getView rebinds each row, new or recycled, from the member at its position and the selection
 * list ContactSelectManager holds, so the check box always follows that shared list rather than
 * any state kept in the row. A fresh click listener is set on every bind, closing over the current
 * member and list. A tap toggles the member in that list, redraws all rows and calls back into the
 * hosting activity, which the cast requires to be a GroupMemberDeleteActivity.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.manager.AvastarManager;
import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.activity.GroupMemberDeleteActivity;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * The members of a group, each with a check box: a tap chooses or unchooses the member in
 * ContactSelectManager's selected users and tells GroupMemberDeleteActivity to refresh its button.
 */
public class GroupMemberDeleteAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<UserInfo> members;
    private final AvastarManager avastarManager = new AvastarManager();

    public GroupMemberDeleteAdapter(Context context, List<UserInfo> members, DisplayMetrics displayMetrics) {
        this.mContext = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.a_group_member_del, parent, false);
        }
        final UserInfo member = members.get(position);
        final List<UserInfo> selected = ContactSelectManager.getInstance().getSelectUserInfos();
        // Falls back to the user name when no nickname is set.
        String name = member.getNickname() != null ? member.getNickname() : member.getUserName();
        ((TextView) convertView.findViewById(R.id.member_name)).setText(name);
        ((CheckBox) convertView.findViewById(R.id.member_check)).setChecked(selected.contains(member));
        Map<String, String> person = new HashMap<>();
        person.put("name", name);
        avastarManager.setPersonAvastar((ImageView) convertView.findViewById(R.id.member_avastar), person);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the member was not selected, so one call either
                // unchecks a chosen member or, failing that, lets it be added.
                if (!selected.remove(member)) {
                    selected.add(member);
                }
                // Redraws every row so the check boxes follow the updated selection.
                notifyDataSetChanged();
                ((GroupMemberDeleteActivity) mContext).refreshDeleteMember();
            }
        });
        return convertView;
    }
}
