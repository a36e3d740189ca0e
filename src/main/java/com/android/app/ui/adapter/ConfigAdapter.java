/*
 * Supplies the rows of a settings-style list built from the "myConfig" list in UrlDataManager's
 * URL info, each row showing a text and an icon loaded asynchronously. The constructor reads the
 * data once and measures the row layout's default title size. getView scales that size by
 * fontSizeRate on every bind. fontScale changes the rate and refreshes the visible rows. The
 * divider views are switched per position so the rows read as one framed block.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.manager.UrlDataManager;
import com.android.custom.MyManager;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

public class ConfigAdapter extends BaseAdapter {
	private List<Map<String, String>> corporationListData;
	private LayoutInflater mInflater;
	/**
	 * Multiplier applied to textSize on each bind; replaced by fontScale.
	 */
	private float fontSizeRate;
	/**
	 * Title size in pixels as defined by the a_corporation layout, captured once so each bind
	 * scales from the unscaled value instead of compounding earlier scaling.
	 */
	private float textSize;

	public ConfigAdapter(Context context, float fontSizeRate) {
		this.fontSizeRate = fontSizeRate;
		this.corporationListData = MapUtil.getList(
				UrlDataManager.getInstance().getUrlInfo(), "myConfig");
		mInflater = LayoutInflater.from(context);
		// A throwaway row is inflated only to read its title's default pixel size; it is never
		// attached to any parent.
		View view = mInflater.inflate(R.layout.a_corporation, null);
		TextView textView = (TextView) view.findViewById(R.id.corporation_name);
		textSize = textView.getTextSize();
	}

	@Override
	public int getCount() {
		return corporationListData == null ? 0 : corporationListData.size();
	}

	@Override
	public Object getItem(int position) {
		return corporationListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 系统字体大小变化后立即生效
	 * @param fontScale
	 */
	public void fontScale(float fontScale) {
		this.fontSizeRate = fontScale;
		// notifyDataSetChanged makes the visible rows rebind, so they pick up the new rate at
		// once.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Rows are recycled: a freshly inflated view caches its children in a ViewHolder tag, and
		// a reused view reads that tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.a_corporation, null);
			holder.corporationIcon = (ImageView) view
					.findViewById(R.id.config_icon);
			holder.corporationName = (TextView) view
					.findViewById(R.id.corporation_name);
			holder.corpTopDivide = view.findViewById(R.id.corporation_top_divide);
			holder.corpDivide = view.findViewById(R.id.corporation_divide);
			holder.corpBottomDivide = view.findViewById(R.id.corporation_bottom_divide);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Map<String, String> map = corporationListData.get(position);
		// The size set below uses pixel units, so only fontSizeRate scales it: a base of 42 px at
		// rate 1.2 gives 50.4 px.
		String text = MapUtil.getString(map, "text");
		holder.corporationName.setText(text);
		
		// 缩放字号
		holder.corporationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * fontSizeRate);

		String iconUrl = MapUtil.getString(map, "iconNormal");
		// The icon is filled asynchronously from the iconNormal URL.
		MyManager.getAsyncImageManager().loadImage(iconUrl,
				holder.corporationIcon);
		// The first row shows the top and middle dividers, the last row only the bottom one, and
		// other rows only the middle one. Every branch sets all three because recycled rows keep
		// their old visibility. With a single row, the position 0 case wins, so no bottom divider
		// shows.
		if (position == corporationListData.size() -1 ||
				position == 0){
			if (position == 0){
				holder.corpDivide.setVisibility(View.VISIBLE);
				holder.corpTopDivide.setVisibility(View.VISIBLE);
				holder.corpBottomDivide.setVisibility(View.GONE);
			}else {
				holder.corpDivide.setVisibility(View.GONE);
				holder.corpTopDivide.setVisibility(View.GONE);
				holder.corpBottomDivide.setVisibility(View.VISIBLE);
			}
		}else {
			holder.corpDivide.setVisibility(View.VISIBLE);
			holder.corpBottomDivide.setVisibility(View.GONE);
			holder.corpTopDivide.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {
		ImageView corporationIcon;
		TextView corporationName;
		View corpDivide;
		View corpBottomDivide;
		View corpTopDivide;
	}
}
