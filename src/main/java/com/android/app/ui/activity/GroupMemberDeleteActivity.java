/*
 * Lists the members of a group conversation and returns to the caller once the user confirms a
 * selection. initData reads the group id from the launching intent, looks up that group's
 * conversation through JMessageClient and hands its member list to GroupMemberDeleteAdapter.
 * refreshDeleteMember reads the current selection from the ContactSelectManager singleton, shows
 * the count on the confirm button and enables the button only while at least one member is
 * selected. Confirming finishes with result code 4 and an empty intent, so the selection itself
 * stays in ContactSelectManager.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.adapter.GroupMemberDeleteAdapter;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

//群成员列表
public class GroupMemberDeleteActivity extends MyBaseActivity{
	private static final String TAG = "GroupMemberDeleteActivity";
	private Context mContext;
	private ListView contactGroupList;
	private GroupMemberDeleteAdapter groupAdapter;
	/**
	 * Stays 0 until initData reads "groupId" from the launching intent's data map.
	 */
	private long mGroupId = 0;
	private TextView delGroupMember;

	private View.OnClickListener onClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Back finishes without calling setResult, so the caller gets the default canceled
			// result instead of code 4.
			if (id == com.jalravel.umsapp.aphone.appid305.R.id.title_back) {
				finish();
			} else if (id == R.id.del_group_member) {
				Intent intent=new Intent();
				// The result intent carries no extras. Code 4 only signals that the user
				// confirmed.
				setResult(4,intent);
				finish();
			}
		}
	};

	@Override
	public int getRootViewId() {
		return R.layout.p_group_member_del;
	}

	@Override
	public void initView(View root, Bundle savedInstanceState) {

		mContext = this;
		// 标题栏
		root.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back).setOnClickListener(onClickListener);
		delGroupMember=root.findViewById(R.id.del_group_member);
		// Starts disabled so an empty selection cannot be confirmed. refreshDeleteMember enables
		// it once the selection is non-empty.
		delGroupMember.setEnabled(false);
		delGroupMember.setOnClickListener(onClickListener);
		contactGroupList = root.findViewById(R.id.group_member_list);
		contactGroupList.setVisibility(View.VISIBLE);
		contactGroupList.setDividerHeight(0);
		setBackColor(mContext,root.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.top_layout));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mGroupId = MapUtil.getLong((Map<String, Object>) IntentUtil.getData(getIntent()), "groupId");
		Conversation groupConversation=JMessageClient.getGroupConversation(mGroupId);
		GroupInfo groupInfo=(GroupInfo)groupConversation.getTargetInfo();
		// The member list comes from the group info attached to the conversation. The adapter
		// receives this list and displayMetrics for its rows.
		List<UserInfo> groupMembers=groupInfo.getGroupMembers();
		groupAdapter = new GroupMemberDeleteAdapter(mContext, groupMembers, displayMetrics);
		contactGroupList.setAdapter(groupAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Example: with three selected users the button reads the "complete" string followed by "(3)"
	 * and is enabled. With none it shows the bare string and is disabled.
	 */
	public void refreshDeleteMember(){
		String str = mContext.getResources().getString(R.string.complete);
		List<UserInfo> userInfos=ContactSelectManager.getInstance().getSelectUserInfos();
		if (userInfos.size()!=0){
			delGroupMember.setText(str+"("+userInfos.size()+")");
			delGroupMember.setEnabled(true);
		}else {
			delGroupMember.setText(str);
			delGroupMember.setEnabled(false);
		}
	}

}
