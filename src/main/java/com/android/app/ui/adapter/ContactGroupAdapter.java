/*
 * Shows a list of departments, each row bound from a map with deptName and permission keys,
 * reusing the contact row layout a_contacts_sort. That layout's section header and avatar are
 * hidden and its right arrow is shown, so each row reads as a group to open. The name colour
 * depends on the permission value. The list comes from the constructor or from setContactData, and
 * getCount treats a null list as empty.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.custom.MainApp;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

public class ContactGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Rows map one to one onto this list: row n binds groupList.get(n).
	 */
	private List<Map<String, String>> groupList;


	public ContactGroupAdapter(Context context,
			List<Map<String, String>> groupList) {
		super();
		this.groupList = groupList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged, so callers must trigger the refresh
	 * themselves.
	 */
	public void setContactData(List<Map<String, String>> stringArrayResults) {
		this.groupList = stringArrayResults;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// New rows cache their child views in a ViewHolder tag; recycled rows read it back instead
		// of searching the layout again.
		if (convertView == null) {

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.a_contacts_sort, null);

			holder.groupAvastar = (ImageView) view
					.findViewById(R.id.contact_avastar);
			holder.groupName = (TextView) view.findViewById(R.id.account_name);
			holder.header = (LinearLayout) view.findViewById(R.id.section);
			holder.contactDivide = view.findViewById(R.id.contact_divide);
			holder.contactDivideBottom = view.findViewById(R.id.contact_divide_bottom);
			holder.contactRightArrow = (ImageView) view.findViewById(R.id.contact_right_arrow);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// The upper divider is hidden on the first row, and contactDivideBottom shows only on the
		// last. Both branches set visibility because recycled rows keep the previous state.
		if (position == 0) {
			holder.contactDivide.setVisibility(View.GONE);
		} else {
			holder.contactDivide.setVisibility(View.VISIBLE);
		}
		if (position == groupList.size() - 1) {
			holder.contactDivideBottom.setVisibility(View.VISIBLE);
		} else {
			holder.contactDivideBottom.setVisibility(View.GONE);
		}
		// Group rows never use the shared layout's letter header, and they always show the arrow.
		// These are set on every bind so a recycled row cannot keep a different state.
		holder.header.setVisibility(View.GONE);
		holder.contactRightArrow.setVisibility(View.VISIBLE);

		Map<String, String> map = groupList.get(position);
		// The department icon is set and then hidden, so no avatar appears in group rows.
		holder.groupAvastar.setImageResource(R.drawable.head_department);
		holder.groupAvastar.setVisibility(View.GONE);

		holder.groupName.setText(MapUtil.getString(map,
				"deptName"));
		
		// Only the exact string "true" selects notice_my_gray. Any other value, including a
		// missing key, selects contact_tip_color.
		if ("true".equals(MapUtil.getString(map, "permission"))) {
			int colors = MainApp.getApp().getResources()
					.getColor(R.color.notice_my_gray);
			holder.groupName.setTextColor(colors);
		} else {
			int colors = MainApp.getApp().getResources()
					.getColor(R.color.contact_tip_color);
			holder.groupName.setTextColor(colors);
		}
		
		return view;
	}

	static class ViewHolder {
		ImageView groupAvastar;
		TextView groupName;
		LinearLayout header;
		View contactDivide;
		View contactDivideBottom;
		ImageView contactRightArrow;
	}
}
