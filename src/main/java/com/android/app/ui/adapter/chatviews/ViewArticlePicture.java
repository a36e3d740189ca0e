package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 单图文消息: 图片, 标题, 摘要
 * styleType 为 "0" 时标题在图片下方, 为 "1" 时标题在图片上方
 */
public class ViewArticlePicture {
	
	private static final String TAG = "ViewArticlePicture";
	
	
	private ImageManager imageManager;
	
	public List<Map<String, Object>> chatList;
	public Context mContext;
	public LayoutInflater mInflater;
	public View convertView;
	public int position;
	
	public ArticlePictureViewHolder viewHolder = null;
	
	/**
	 * Reuse path: convertView's tag must be an ArticlePictureViewHolder or the cast throws. The
	 * parameter shadows the convertView field, so the field stays null and getChatView returns
	 * null for this instance.
	 */
	public ViewArticlePicture(List<Map<String, Object>> chatList, int position,
			Context context, View convertView, Map<String, Object> map) {
		super();
		
		this.chatList = chatList;
		this.position = position;
		mContext = context;

		// Uses the app-wide async image manager when MyManager has one. Only when it returns null
		// is a private manager created and initialised with this context.
		imageManager = MyManager.getAsyncImageManager();
		if (imageManager == null) {
			imageManager = new ImageManager();
			imageManager.init(context, null, android.R.color.transparent);
		}
		viewHolder = (ArticlePictureViewHolder) convertView.getTag();
		this.setViewHolder();
		
	}
	
	/**
	 * Inflation path: every child view is looked up once and the holder is bound right away
	 * through the field. The tag is stored afterwards so a later reuse constructor can find the
	 * holder.
	 */
	public ViewArticlePicture(List<Map<String, Object>> chatList, int position,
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
		convertView = mInflater.inflate(R.layout.a_article_picture_message, null);
		viewHolder = new ArticlePictureViewHolder();
		viewHolder.cardLayout = (LinearLayout) convertView.findViewById(R.id.card_layout);
		viewHolder.msgTime = (TextView) convertView.findViewById(R.id.card_msg_time);
		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.card_image);
		viewHolder.topTitleTxtView =(TextView) convertView.findViewById(R.id.tv_top_title);
		viewHolder.bottomTitleTxtView =(TextView) convertView.findViewById(R.id.tv_bottom_title);
		viewHolder.bottomTitleLayout= (LinearLayout) convertView.findViewById(R.id.ll_bottom_title);
		viewHolder.descTxtView = (TextView) convertView.findViewById(R.id.card_desc);
		this.setViewHolder();
		convertView.setTag(viewHolder);
	}
	
	
	public void setViewHolder() {
		// 获取消息
		Map map = chatList.get(position);
		// The time header is shown only when StringUtil.isInPreMinute returns false for this
		// position. Visibility is set in both branches so a recycled view never keeps the previous
		// row's header state.
		boolean isInPreMinute = StringUtil.isInPreMinute(chatList, position);
		if (isInPreMinute) {
			viewHolder.msgTime.setVisibility(View.GONE);
		} else {
			viewHolder.msgTime.setVisibility(View.VISIBLE);
			// 时间处理
			long send_or_receive_time = MapUtil.getLong(map, "sentTime");
			String timeString = StringUtil.getChatTime(send_or_receive_time);
			viewHolder.msgTime.setText(timeString);
		}
		// 获取消息体
		String messNewsImgContent = MapUtil.getString(map, "content");
		// The content should be a JSON object. Missing or malformed content shows as an empty one.
		Map<String, String> parsed = null;
		try {
			// This cast is unchecked. Values are read back only through MapUtil.getString, and
			// parse errors are swallowed.
			parsed = (Map<String, String>) JSON.parseObject(messNewsImgContent, Map.class);
		} catch (Exception e) {
			// parsed stays null and is replaced below
		}
		// Substituting an empty map keeps every lookup below, and the click handler, from working
		// on a null map.
		final Map<String, String> contentMap = parsed != null ? parsed : ObjectFactory.<String, String>newHashMap();
		String picUrl = MapUtil.getString(contentMap, "picUrl");
		String title = MapUtil.getString(contentMap, "title");
		String brief = MapUtil.getString(contentMap, "brief");
		
		/**
		 * 根据消息设置标题布局
		 */
		String styleType = MapUtil.getString(contentMap, "styleType");
		Log.d(TAG, "setViewHolder: type = " + styleType);
		// Example: {"styleType":"0","title":"A","brief":""} shows A below the picture and hides
		// the description. With "1", A appears above the picture and the description view is not
		// touched. Any other value, including a missing key, changes neither title view.
		if ("0".equals(styleType)) {
			viewHolder.topTitleTxtView.setVisibility(View.GONE);
			viewHolder.bottomTitleLayout.setVisibility(View.VISIBLE);
			viewHolder.bottomTitleTxtView.setText(title);
			if(!TextUtils.isEmpty(brief)){
				viewHolder.descTxtView.setVisibility(View.VISIBLE);
				viewHolder.descTxtView.setText(brief);
			} else {
				viewHolder.descTxtView.setVisibility(View.GONE);
			}
		} else if ("1".equals(styleType)) {
			viewHolder.bottomTitleLayout.setVisibility(View.GONE);
			viewHolder.topTitleTxtView.setVisibility(View.VISIBLE);
			viewHolder.topTitleTxtView.setText(title);
		}
		
		// Read once before the listener is created, so each click encodes this original value
		// rather than an already-encoded one.
		final String bizUrl = MapUtil.getString(contentMap, "url");
		//加载图片
		imageManager.loadImage(picUrl, viewHolder.imageView);
		
		// Each bind replaces the card's listener, so a recycled row opens the link of the message
		// it currently shows.
		viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> intentMap = ObjectFactory.newHashMap();
				try {
					contentMap.put("url", URLEncoder.encode(bizUrl, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The mapToProtocol output is appended directly to the fixed webview prefix, and
				// the result is handed to MyWebViewActivity under the "url" key.
				String protocol = BasicProtocol.mapToProtocol(contentMap);
				String url = "umsapp://view/webview" + protocol;
				intentMap.put("url", url);
				IntentUtil.startActivity(mContext, MyWebViewActivity.class, intentMap);
			}
		});
		
	}
	
	
	
	public ArticlePictureViewHolder getChatViewHolder() {
		return viewHolder;
	}
	
	public View getChatView() {
		return convertView;
	}
	
	
	/**
	 * Child views of a_article_picture_message, found once per inflated view and reused across
	 * binds.
	 */
	static class ArticlePictureViewHolder {
		LinearLayout cardLayout;
		TextView msgTime;
		ImageView imageView;
		LinearLayout bottomTitleLayout ;
		TextView bottomTitleTxtView;
		TextView topTitleTxtView;
		TextView descTxtView;
	}
}
