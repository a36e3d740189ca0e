package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ViewLink {
	
	
	public List<Map<String, Object>> chatList;
	public Context mContext;
	public LayoutInflater mInflater;
	public View convertView;
	private ImageManager imageManager;
	public int position;
	public LinkViewHolder linkviewHoder = null;
	/**
	 * Inflation path: the children are looked up once, bound through setViewHolder, and the holder
	 * is then stored as the tag for later reuse.
	 */
	public ViewLink(List<Map<String, Object>> chatList, int position,
			Context context, Map<String, Object> map) {
		super();
		this.chatList = chatList;
		this.position = position;
		this.mContext = context;

		// Uses the app-wide async image manager when MyManager has one; otherwise a private
		// manager is created and initialised with this context.
		imageManager = MyManager.getAsyncImageManager();
		if (imageManager == null) {
			imageManager = new ImageManager();
			imageManager.init(context, null, android.R.color.transparent);
		}
		mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(R.layout.a_link_message, null);
		linkviewHoder = new LinkViewHolder();
		linkviewHoder.linkMsgTime = (TextView) convertView.findViewById(R.id.msg_link_time);
		linkviewHoder.linkMsgIcon = (ImageView) convertView.findViewById(R.id.msg_link_icon);
		linkviewHoder.linkMsgText = (TextView) convertView.findViewById(R.id.msg_link_text);
		linkviewHoder.linkMsgLayout = (RelativeLayout) convertView.findViewById(R.id.msg_link);
		linkviewHoder.ivDes = (ImageView) convertView.findViewById(R.id.iv_des);
		linkviewHoder.llMsgLink = (LinearLayout) convertView.findViewById(R.id.ll_msg_link);
		this.setViewHolder();
		convertView.setTag(linkviewHoder);
	
	}
	
	/**
	 * Reuse path: convertView's tag must be a LinkViewHolder or the cast throws. The parameter
	 * shadows the convertView field, so getChatView returns null for this instance.
	 */
	public ViewLink(List<Map<String, Object>> chatList, int position,
			Context context, View convertView, Map<String, Object> map) {
		super();
		this.chatList = chatList;
		this.position = position;
		this.mContext = context;

		imageManager = MyManager.getAsyncImageManager();
		if (imageManager == null) {
			imageManager = new ImageManager();
			imageManager.init(context, null, android.R.color.transparent);
		}

		linkviewHoder = (LinkViewHolder) convertView.getTag();
		this.setViewHolder();
	}
	
	
	/**
	 * 链接消息 {"title":"","icon":"","picUrl":"","url":""}
	 */
	public void setViewHolder() {
		// 获取消息
		Map map = chatList.get(position);
		// The time header is shown only when StringUtil.isInPreMinute returns false for this
		// position, with visibility set in both branches for recycled rows.
		boolean isInPreMinute = StringUtil.isInPreMinute(chatList, position);
		if (isInPreMinute) {
			linkviewHoder.linkMsgTime.setVisibility(View.GONE);
		} else {
			linkviewHoder.linkMsgTime.setVisibility(View.VISIBLE);
			// 时间处理
			long send_or_receive_time = MapUtil.getLong(map, "sentTime");
			String timeString = StringUtil.getChatTime(send_or_receive_time);
			linkviewHoder.linkMsgTime.setText(timeString);
		}
		// 获取消息
		String linkEventContent = MapUtil.getString(map, "content");
		final Map<String, String> linkMsgContent;
		// If the content is not valid JSON, the title, images and click listener are cleared so a
		// recycled row does not keep the previous message's values.
		try {
			// fastjson throws on malformed text, which sends control to the catch block below
			// instead of binding partial values.
			linkMsgContent = (Map<String, String>) JSON
					.parseObject(linkEventContent, Map.class);
		} catch (Exception e) {
			linkviewHoder.linkMsgText.setText("");
			linkviewHoder.linkMsgIcon.setVisibility(View.GONE);
			linkviewHoder.ivDes.setVisibility(View.GONE);
			linkviewHoder.llMsgLink.setOnClickListener(null);
			return;
		}
		String iconUrl = MapUtil.getString(linkMsgContent, "icon");
		String desImgUrl = MapUtil.getString(linkMsgContent, "picUrl");
		
		if (imageManager != null) {
			// Each view's visibility follows whether its own URL is empty, and loadImage is still
			// called for an empty URL. For example, {"icon":"","picUrl":"p.png"} hides the icon
			// and shows the preview.
			linkviewHoder.linkMsgIcon.setVisibility(TextUtils.isEmpty(iconUrl)? View.GONE: View.VISIBLE);
			imageManager.loadImage(iconUrl, linkviewHoder.linkMsgIcon);
			linkviewHoder.ivDes.setVisibility(TextUtils.isEmpty(desImgUrl) ? View.GONE : View.VISIBLE);
			imageManager.loadImage(desImgUrl, linkviewHoder.ivDes);
		}
		String content = MapUtil.getString(linkMsgContent, "title");
		linkviewHoder.linkMsgText.setText(content);
		// 原始链接只读取一次, 避免多次点击时重复编码
		final String rawUrl = MapUtil.getString(linkMsgContent, "url");
		// The listener is replaced on every bind, so a recycled row opens the link of the message
		// it now shows.
		linkviewHoder.llMsgLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Map<String, Object> intentMap = ObjectFactory.newHashMap();
				// The "url" entry is replaced with its UTF-8 encoded form only when the key
				// exists. Without that key, the map goes to mapToProtocol unchanged.
				if (linkMsgContent.containsKey("url")) {
					try {
						linkMsgContent.put("url",URLEncoder.encode(rawUrl, "utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				// The protocol string from the content map is appended to the fixed webview prefix
				// and passed to MyWebViewActivity under "url".
				String protocol = BasicProtocol.mapToProtocol(linkMsgContent);
				String url = "umsapp://view/webview" + protocol;
				intentMap.put("url", url);
				IntentUtil.startActivity(mContext, MyWebViewActivity.class, intentMap);
			}
		});
	}
	
	
	public LinkViewHolder getChatViewHolder() {
		return linkviewHoder;
	}
	
	public View getChatView() {
		return convertView;
	}
	
	
	/**
	 * Child views of a_link_message, looked up once per inflated view.
	 */
	static class LinkViewHolder {
		LinearLayout llMsgLink;
		TextView linkMsgTime;
		ImageView linkMsgIcon;
		TextView linkMsgText;
		RelativeLayout linkMsgLayout;
		ImageView ivDes;
	}
}
