/*
 * Builds and holds the shared state for one left-side chat row: the message list, the row's
 * position, its property map and the "type" read from it, the adapter, a database handle, an
 * avatar manager and the screen density. One constructor reuses a recycled row by casting the
 * passed view's tag to a LeftChatViewHolder. The other inflates the a_chat_left layout and looks
 * up each child view into a fresh holder. Callers read the results through getChatViewHolder and
 * getChatView.
 */
package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.db.MyDataBase;
import com.android.app.manager.AvastarManager;
import com.android.app.ui.adapter.ChatAdapter;
import com.android.app.ui.view.CircleImageView;
import com.android.app.ui.view.RoundRectImageView;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.List;
import java.util.Map;

public class BaseLeftView {
	
	/**
	 * The whole message list that position indexes into; the row's own message arrives separately
	 * as the map argument.
	 */
	public List<Map<String, Object>> chatList;
	public MyDataBase mDataBase;
	public Context mContext;
	public LayoutInflater mInflater;
	public View leftView;
	public int position;
	/**
	 * Display density copied from displayMetrics, so a size in dp multiplied by this value gives
	 * pixels, e.g. 48dp at density 2.0 is 96px.
	 */
	public float scale;
	public DisplayMetrics displayMetrics;
	public ChatAdapter chatAdapter;
	public Map<String, Object> propertyMap;
	/**
	 * Set by whichever constructor runs: taken from the recycled view's tag, or built fresh after
	 * inflation.
	 */
	public LeftChatViewHolder leftViewHolder = null;
	public AvastarManager avastarManager;
	public final int UPLOAD_FILE_DONE = 2;
	public final int UPLOAD_FILE_FALSE = 3;
	private final String HTTP_OK = "0";

	/**
	 * Value under the "type" key of propertyMap, read once at construction and not refreshed if
	 * the map changes later.
	 */
	public String msgType ;
	/**
	 * Reuse path: nothing is inflated and leftView and mInflater stay null. convertView must be
	 * non-null and its tag must hold a LeftChatViewHolder, otherwise the cast or getTag call
	 * throws.
	 */
	public BaseLeftView(List<Map<String, Object>> chatList, int position,
			Context context, View convertView, Map<String, Object> map, ChatAdapter chatAdapter) {
		super();
		this.chatList = chatList;
		this.position = position;
		mContext = context;
		propertyMap = map;
		this.msgType = MapUtil.getString(propertyMap, "type");
		this.chatAdapter = chatAdapter;
		this.avastarManager = new AvastarManager();
		this.mDataBase = MyDataBase.getInstance(mContext);
		displayMetrics = mContext.getResources().getDisplayMetrics();
		scale = displayMetrics.density;//密度
		leftViewHolder = (LeftChatViewHolder) convertView.getTag();
	}
	
	/**
	 * Inflation path: the layout is inflated with no parent, so the root's layout_ attributes are
	 * not applied until a list adds the view. Every child view is found once here, so binding code
	 * can use the holder without calling findViewById. This constructor does not store the holder
	 * as the view's tag, and the reuse constructor depends on that tag.
	 */
	public BaseLeftView(List<Map<String, Object>> chatList, int position,
			Context context,  Map<String, Object> map, ChatAdapter chatAdapter) {
		super();
		this.chatList = chatList;
		this.position = position;
		mContext = context;
		propertyMap = map;
		this.msgType = MapUtil.getString(propertyMap, "type");
		this.chatAdapter = chatAdapter;
		this.avastarManager = new AvastarManager();
		this.mDataBase = MyDataBase.getInstance(mContext);
		displayMetrics = mContext.getResources().getDisplayMetrics();
		scale = displayMetrics.density;//密度
		mInflater = LayoutInflater.from(context);
		leftView = mInflater.inflate(R.layout.a_chat_left, null);
		leftViewHolder = new LeftChatViewHolder();
		leftViewHolder.conversationTime = (TextView) leftView.findViewById(R.id.conversation_time);
		leftViewHolder.userAvastar = (CircleImageView) leftView.findViewById(R.id.user_avastar);
		leftViewHolder.sendName = (TextView) leftView.findViewById(R.id.send_name);
		leftViewHolder.contentLayout = (FrameLayout) leftView.findViewById(R.id.message_content_layout);
		leftViewHolder.contentText = (TextView) leftView.findViewById(R.id.content_text);
		leftViewHolder.msgUnreadText = (TextView) leftView.findViewById(R.id.text_unread);
		leftViewHolder.sendFailInfo = (TextView) leftView.findViewById(R.id.send_fail_info);
		leftViewHolder.alertInfo = (ImageView) leftView.findViewById(R.id.alert_info);
		leftViewHolder.imageDisplay = (RoundRectImageView) leftView.findViewById(R.id.image_display);
		leftViewHolder.msgSongIcon = (ImageView) leftView.findViewById(R.id.msg_song_icon);
		leftViewHolder.audioStatus = (TextView) leftView.findViewById(R.id.audio_status);
		leftViewHolder.imgLoadIcon = (ProgressBar) leftView.findViewById(R.id.img_load_icon);
		leftViewHolder.voiceDuration = (TextView) leftView.findViewById(R.id.voice_duration);
		leftViewHolder.voiceNoread = (ImageView) leftView.findViewById(R.id.voice_noread_tips);
		leftViewHolder.audioLenControll = (TextView) leftView.findViewById(R.id.audio_len_controll);
		leftViewHolder.msgLeftLayout = (RelativeLayout) leftView.findViewById(R.id.message_leftrl);
		leftViewHolder.msgRightLayout = (RelativeLayout) leftView.findViewById(R.id.message_rightrl);
		leftViewHolder.fileLayout = (RelativeLayout) leftView.findViewById(R.id.file_layout);
		leftViewHolder.fileIcon = (ImageView) leftView.findViewById(R.id.file_type);
		leftViewHolder.fileName = (TextView) leftView.findViewById(R.id.file_name);
		leftViewHolder.fileSize = (TextView) leftView.findViewById(R.id.file_size);
		leftViewHolder.fileState = (TextView) leftView.findViewById(R.id.file_state);
		leftViewHolder.fileProgress = (ProgressBar) leftView.findViewById(R.id.file_progress);
		
	}
	
	/**
	 * Returns the holder from whichever constructor ran, whether reused or newly built.
	 */
	public LeftChatViewHolder getChatViewHolder() {
		return leftViewHolder;
	}
	
	/**
	 * Null for rows built through the reuse constructor, because only the inflating constructor
	 * assigns leftView.
	 */
	public View getChatView() {
		return leftView;
	}
	
	
	/**
	 * Cache of the a_chat_left child views, filled once per inflated view. The fields are
	 * package-private so other classes in chatviews can read and bind them directly.
	 */
	static class LeftChatViewHolder {
		TextView conversationTime;
		CircleImageView userAvastar;
		TextView sendName;
		FrameLayout contentLayout;
		RelativeLayout msgLeftLayout;
		RelativeLayout msgRightLayout;
		TextView contentText;
		RoundRectImageView imageDisplay;
		TextView msgUnreadText;
		TextView sendFailInfo;
		ImageView alertInfo;
		TextView audioStatus;
		TextView voiceDuration;
		ImageView voiceNoread;
		TextView audioLenControll;
		ImageView msgSongIcon;
		ProgressBar imgLoadIcon;
		
		ImageView fileIcon;
		TextView fileName;
		TextView fileSize;
		TextView fileState;
		ProgressBar fileProgress;
		RelativeLayout fileLayout;
	}
}
