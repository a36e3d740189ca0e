/*
 * Provides a shared screen for a titled list with a search box, leaving data loading, list
 * refreshing and item navigation to subclasses through four abstract methods. initView binds the
 * views and builds the animations. initData then sets up the lists and the service, calls
 * initDiffData, starts SimpleListTask and attaches the listeners, in that order. The task calls
 * loadDataList off the main thread and hands the result to refreshContactsList on it. Focus on the
 * search input drives search mode: gaining focus hides the title and shows the dimmed background,
 * and losing it restores the title, clears the input and hides the background.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.db.service.ContactsService;
import com.android.app.ui.adapter.base.CommonAdapter;
import com.android.app.ui.view.PullRefreshListView;
import com.android.framework.util.IntentUtil;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 简单列表页面的基类
 * 子类负责加载数据、刷新列表以及进入详情页
 *
 */
public abstract class BaseSimpleListActivity<T> extends MyBaseActivity{
	
	protected View backLayout;
	protected TextView contactsTitleView;//标题
	protected TextView rightFirstTxtView;//右边第一个文字按钮
	protected TextView rightSecondTxtView;//右边第二个文字按钮
	protected PullRefreshListView contactsListView;//好友列表
	protected PullRefreshListView searchContactsListView;//搜索联系人列表
	protected List<T> contactDataList;//联系人列表数据源
	protected CommonAdapter<T> contactsAdapter;//联系人列表适配器
	protected List<T> searchContactDataList;//联系人搜索显示的数据源
	protected CommonAdapter<T> searchContactsAdapter;//联系人搜索适配器
	protected EditText searchInput;
	protected View searchBackground;
	private TextView cancelSearchTxtView;//取消搜索
	private RelativeLayout contactsTitleLayout;
	private RelativeLayout contactsLayout;
	/**
	 * The title slide and list shift animations are built once in initAnimation and reused on
	 * every focus change.
	 */
	private TranslateAnimation mTitleAniIn,mTitleAniOut,mContactAniIn,mContactAniOut;
	/**
	 * Left padding restored when search loses focus; initData sets it to a quarter of the input's
	 * width within the screen.
	 */
	private int searchPaddingLeft = 0; 
	
	protected Context mContext;
	
	protected ContactsService contactsService;
	
	/**
	 * Shared by the back button, the cancel text and the dimmed background; a view with the
	 * contact id opens HomeActivity with menu_index "2".
	 */
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.jalravel.umsapp.aphone.appid305.R.id.title_back:
				finish();
				break;
			// The cancel text and the dimmed background both end search the same way.
			case R.id.tv_cancel_search:
			case R.id.search_background:
				cancelSearch();
				break;
			case R.id.contact:
				Map<String, String> params = ObjectFactory.newHashMap();
				params.put("menu_index", 2+"");
				IntentUtil.startActivity(mContext, HomeActivity.class, params);
				break;
			}
		}
	};
	
	/**
	 * Every change to the input empties searchContactDataList.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String keyWords = s.toString();
			searchContactDataList.clear();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus enters search mode: the cancel text shows, left padding drops to 15
			// px, the title slides up over 2000 ms and the keyboard opens.
			if(hasFocus){
				cancelSearchTxtView.setVisibility(View.VISIBLE);
				searchInput.setPadding(15, searchInput.getPaddingTop(), searchInput.getPaddingRight(), searchInput.getPaddingBottom());
				
				contactsTitleLayout.startAnimation(mTitleAniOut);
				// run() is invoked directly, so the title is set GONE in the same call that starts
				// its slide-out.
				new TimerTask() {
					@Override
					public void run() {
						contactsTitleLayout.setVisibility(View.GONE);
						contactsLayout.setAnimation(mContactAniOut);
						searchBackground.setVisibility(View.VISIBLE);
					}
				}.run();
				showKeyboard();
			}else{
				cancelSearchTxtView.setVisibility(View.GONE);
				searchInput.setPadding(searchPaddingLeft, searchInput.getPaddingTop(), searchInput.getPaddingRight(), searchInput.getPaddingBottom());
				
				contactsTitleLayout.startAnimation(mTitleAniIn);
				contactsLayout.setAnimation(mContactAniIn);
				new TimerTask() {
					@Override
					public void run() {
						contactsLayout.setAnimation(mContactAniIn);
						contactsTitleLayout.setVisibility(View.VISIBLE);
						searchBackground.setVisibility(View.VISIBLE);
					}
				}.run();
				searchInput.setText("");
				hideKeyBoard();
				// Runs after the task body above, so the background ends up GONE even though that
				// body made it VISIBLE.
				searchBackground.setVisibility(View.GONE);

			}
		}
	};
	
	/**
	 * Receives a data index already shifted down by one from the list position; see the item click
	 * listener.
	 */
	public abstract void enterDetailActivity(int position);
	
	/**
	 * Called in initData after the lists and contactsService exist and before loading starts, so
	 * subclass setup can use them and finishes before loadDataList runs.
	 */
	public abstract void initDiffData();
	
	/**
	 * Runs on the AsyncTask background thread, so implementations must not touch views; its return
	 * value goes straight to refreshContactsList.
	 */
	public abstract List<T> loadDataList();
	
	/**
	 * Called on the main thread with loadDataList's result.
	 */
	public abstract void refreshContactsList(List<T> datalist);
	
	@Override
	public int getRootViewId() {
		return R.layout.activity_contacts_base;
	}
	/**
	 * 初始化控件
	 */
	@Override
	public void initView(View rootView, Bundle savedInstanceState) {
		contactsTitleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title_bar);//标题
		contactsTitleView = (TextView) rootView.findViewById(R.id.tv_contacts_title);//标题文字
		rightFirstTxtView = (TextView) rootView.findViewById(R.id.tv_right_first);//右边第一个文字
		rightSecondTxtView = (TextView) rootView.findViewById(R.id.tv_right_second);//右边第二个文字
		contactsListView = (PullRefreshListView) rootView.findViewById(R.id.contacts_listview);//联系人列表
		searchContactsListView = (PullRefreshListView) rootView.findViewById(R.id.contacts_search_list_view);//搜索列表
		searchInput = (EditText) rootView.findViewById(R.id.et_search_keyword);//搜索输入框
		searchBackground = rootView.findViewById(R.id.search_background);
		cancelSearchTxtView = (TextView) rootView.findViewById(R.id.tv_cancel_search);//取消搜索按钮
		contactsLayout = (RelativeLayout) rootView.findViewById(R.id.contact_layout);
		backLayout = rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back);
		initAnimation();
	}
	/**
	 * 加载数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// Set first because setBackColor and ContactsService both take it.
		mContext = this;
		setBackColor(mContext, contactsTitleLayout);
		// The cast requires the input to sit in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
		int leftMargin = params.leftMargin;
		int rightMargin = params.rightMargin;
		// Example: a screen 1080 px wide with margins of 30 and 30 gives (1080-30-30)/4 = 255 px
		// of left padding.
		searchPaddingLeft = (displayMetrics.widthPixels-leftMargin-rightMargin)/4;
		
		contactDataList = new ArrayList<T>();
		searchContactDataList = new ArrayList<T>();
		contactsService = new ContactsService(mContext);

		initDiffData();
		
		// The task's result is posted back to the main thread, so setListener finishes wiring the
		// views before refreshContactsList runs.
		new SimpleListTask().execute();
		setListener();
	}


	private void setListener(){
		backLayout.setOnClickListener(onClickListener);
		cancelSearchTxtView.setOnClickListener(onClickListener);
		searchBackground.setOnClickListener(onClickListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnFocusChangeListener(onFocusChangeListener);
		
		contactsListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			
			@Override
			public void onPullRefresh() {
				// Only closes the refresh header after 1000 ms; no data is reloaded.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						contactsListView.onRefreshComplete();
					}
				}, 1000);
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one, so a click at list position 1 reaches data index 0.
				enterDetailActivity(position - 1);
			}
		});
	}
	private void initAnimation(){
		// Title out slides from its place up by its full height (0 to -1.0) over 2000 ms; title in
		// does the reverse over 500 ms.
		mTitleAniOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mTitleAniIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mTitleAniOut.setDuration(2000);
		mTitleAniIn.setDuration(500);
		
		// List out starts 10% of its own height lower and list in starts 10% higher; both settle
		// at 0 over 500 ms.
		mContactAniOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mContactAniIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mContactAniOut.setDuration(500);
		mContactAniIn.setDuration(500);
	}
	/**
	 * If the input held focus, clearFocus fires the focus listener with hasFocus false, which
	 * restores the title; the list then jumps to its first row.
	 */
	private void cancelSearch(){
		hideKeyBoard();
		searchInput.clearFocus();
		contactsListView.setSelection(0);
	}
	
	/**
	 * Non-static inner class, so it calls the activity's loadDataList and refreshContactsList
	 * directly.
	 */
	class SimpleListTask extends AsyncTask<Void, Void, List<T>>{

		@Override
		protected List<T> doInBackground(Void... params) {
			return loadDataList();
		}
		
		@Override
		protected void onPostExecute(List<T> result) {
			super.onPostExecute(result);
			refreshContactsList(result);
		}
		
	}
	
	
	
	
	
}
