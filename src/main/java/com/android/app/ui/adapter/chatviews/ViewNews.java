package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.common.image.ImageManager;
import com.android.custom.MyManager;
import com.android.custom.util.StringUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

public class ViewNews {

	public List<Map<String, Object>> chatList;
	public Context mContext;
	public LayoutInflater mInflater;
	public View convertView;
	public int position;
	
	private ImageManager imageManager;

	public NewsViewHolder newsviewHolder = null;
	
	/**
	 * Reuse path: convertView's tag must be a NewsViewHolder or the cast throws. The parameter
	 * shadows the convertView field, so getChatView returns null for this instance.
	 */
	public ViewNews(List<Map<String, Object>> chatList, int position,
			Context context, View convertView, Map<String, Object> map) {
		super();
		
		this.chatList = chatList;
		this.position = position;
		mContext = context;

		imageManager = MyManager.getAsyncImageManager();
		if (imageManager == null) {
			imageManager = new ImageManager();
			imageManager.init(context, null, android.R.color.transparent);
		}
		// 子消息布局需要 inflater
		mInflater = LayoutInflater.from(context);
		newsviewHolder = (NewsViewHolder) convertView.getTag();
		this.setViewHolder();
		
	}
	
	/**
	 * Inflation path: the four holder views are looked up once, bound, and the holder is then kept
	 * in the tag for reuse.
	 */
	public ViewNews(List<Map<String, Object>> chatList, int position,
			Context context, Map<String, Object> map) {
		super();
		
		this.chatList = chatList;
		this.position = position;
		mContext = context;

		imageManager = MyManager.getAsyncImageManager();
		if (imageManager == null) {
			imageManager = new ImageManager();
			imageManager.init(context, null, android.R.color.transparent);
		}
		mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.a_news_message, null);
		newsviewHolder = new NewsViewHolder();
		newsviewHolder.msgTime = (TextView) convertView.findViewById(R.id.weixin_message_time);
		newsviewHolder.weixinBigIcon = (ImageView) convertView.findViewById(R.id.msg_big_icon);
		newsviewHolder.desc = (TextView) convertView.findViewById(R.id.msg_desc);
		newsviewHolder.weixinSubmsglist = (LinearLayout) convertView.findViewById(R.id.weixin_submsg_list);
		this.setViewHolder();
		convertView.setTag(newsviewHolder);
	}
	
	public void setViewHolder() {
		// 获取消息
		Map map = chatList.get(position);
		// The time header is shown only when StringUtil.isInPreMinute returns false for this
		// position; both branches set visibility so recycled rows stay correct.
		boolean isInPreMinute = StringUtil.isInPreMinute(chatList, position);
		if (isInPreMinute) {
			newsviewHolder.msgTime.setVisibility(View.GONE);
		} else {
			newsviewHolder.msgTime.setVisibility(View.VISIBLE);
			// 时间处理
			long send_or_receive_time = MapUtil.getLong(map, "sentTime");
			String timeString = StringUtil.getChatTime(send_or_receive_time);
			newsviewHolder.msgTime.setText(timeString);
		}
		// 获取消息体 
		String messNewsImgContent = MapUtil.getString(map, "content");
		// The content should be a JSON array of article objects. Missing or malformed content shows
		// as an empty message.
		List<Map<String, String>> articles = null;
		try {
			// fastjson yields its own array and object types, which implement List and Map, so
			// this unchecked cast works as long as the content is an array of objects.
			articles = (List<Map<String, String>>) JSON.parseObject(messNewsImgContent, List.class);
		} catch (Exception e) {
			// articles stays null and is replaced below
		}
		if (articles == null) {
			articles = ObjectFactory.newArrayList();
		}
		// 第一篇文章以大图显示
		if (articles.size() > 0) {
			// Example: with three articles, the first fills the large picture and the other two
			// become sub-rows; with one article, the sub-list ends up empty. Removing the first
			// entry is possible because the list comes from a fresh parse on each bind, so
			// chatList's stored content is not changed.
			final Map<String, String> firstArticle = articles.get(0);
			// 移除第一个
			articles.remove(0);
		
			String newsBigIcon = MapUtil.getString(firstArticle, "picUrl");
			if (imageManager != null) {
				imageManager.loadImage(newsBigIcon, newsviewHolder.weixinBigIcon);
			}
			newsviewHolder.desc.setText(MapUtil.getString(firstArticle, "title"));
			// The article map goes to mapToProtocol as it is, with no URL encoding of its entries.
			newsviewHolder.weixinBigIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> intentMap = ObjectFactory.newHashMap();
					String protocol = BasicProtocol.mapToProtocol(firstArticle);
					String url = "umsapp://view/webview" + protocol;
					intentMap.put("url", url);
					IntentUtil.startActivity(mContext, MyWebViewActivity.class, intentMap);
				}
			});
		} else {
			// A recycled row must not keep the previous message's picture, title and link.
			imageManager.loadImage(null, newsviewHolder.weixinBigIcon);
			newsviewHolder.desc.setText("");
			newsviewHolder.weixinBigIcon.setOnClickListener(null);
		}
		// 清空消息
		newsviewHolder.weixinSubmsglist.removeAllViews();
		// Before this loop the sub-list is emptied, because a recycled holder still contains the
		// previous message's rows and new rows would otherwise pile up after them.
		for (Map<String, String> subArticle : articles) {
			View submessageitem = getSubMessageItem(subArticle);
			newsviewHolder.weixinSubmsglist.addView(submessageitem);
		}
		
	}
	
	public NewsViewHolder getChatViewHolder() {
		return newsviewHolder;
	}
	
	public View getChatView() {
		return convertView;
	}
	
	/**
	 * 获取子消息布局
	 * 
	 * @param subItemMap
	 * @return
	 */
	private View getSubMessageItem(final Map<String, String> subItemMap) {
		// Inflated with no parent, so the root's layout_ attributes are dropped and addView gives
		// the row the LinearLayout's default layout params.
		View submsgview = mInflater.inflate(R.layout.l_weixin_submsg, null);
		// 消息名称
		TextView subname = (TextView) submsgview.findViewById(R.id.message_name);
		subname.setText(MapUtil.getString(subItemMap, "title"));
		// 消息图标
		ImageView subicon = (ImageView) submsgview.findViewById(R.id.msg_icon);
		String newsSmallIcon = MapUtil.getString(subItemMap, "picUrl");
		if (imageManager != null) {
			imageManager.loadImage(newsSmallIcon,subicon);
		}
		// The listener captures this article's own map, so each row opens its own article
		// regardless of later binds.
		submsgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> intentMap = ObjectFactory.newHashMap();
				String protocol = BasicProtocol.mapToProtocol(subItemMap);
				String url = "umsapp://view/webview" + protocol;
				intentMap.put("url", url);
				IntentUtil.startActivity(mContext, MyWebViewActivity.class, intentMap);
			}
		});
		return submsgview;
	}
	/**
	 * Child views of a_news_message. weixinSubmsglist is cleared and refilled on every bind.
	 */
	static class NewsViewHolder {
		TextView msgTime;
		ImageView weixinBigIcon;
		TextView desc;
		LinearLayout weixinSubmsglist;
	}
}
