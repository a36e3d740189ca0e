/*
 * Search screen: a keyword box above a tab strip and a ViewPager with two result pages, work
 * dynamics and contacts. initView binds the views and initData builds the pager, links the tabs to
 * it, resizes the tabs and attaches the search listener. A search tap hides the keyboard, trims
 * the input, and either shows a toast when it is empty or passes the keyword to both fragments.
 */
package com.android.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.app.model.FragmentItem;
import com.android.app.ui.adapter.SearchPagerAdapter;
import com.android.app.ui.fragment.SearchContactsFragment;
import com.android.app.ui.fragment.SearchDynamicFragment;
import com.android.custom.util.TitleNavigationColorUtil;
import com.jalravel.umsapp.aphone.appid305.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MyBaseActivity {
    private EditText searchEditText;
    private TextView searchTxtView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SearchDynamicFragment searchDynamicFragment;
    private SearchContactsFragment searchContactsFragment;

    public static final String KEY_WORD = "key";

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TitleNavigationColorUtil.Translucent(mContext);
        searchTxtView = findViewById(com.jalravel.umsapp.aphone.appid213.R.id.tv_search);
        searchEditText = findViewById(com.jalravel.umsapp.aphone.appid213.R.id.et_search_input);
        tabLayout = findViewById(com.jalravel.umsapp.aphone.appid213.R.id.tl_search_tablayout);
        viewPager = findViewById(com.jalravel.umsapp.aphone.appid213.R.id.vp_search_pager);
        // With only two pages, a limit of 2 keeps both fragments created while either one is
        // shown, so both can take search().
        viewPager.setOffscreenPageLimit(2);
        findViewById(R.id.title_back).setOnClickListener(onClickListener);
        setBackColor(mContext, view.findViewById(R.id.top_layout));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<FragmentItem> fragmentList = new ArrayList<>();
        searchDynamicFragment = SearchDynamicFragment.newInstance();
        searchContactsFragment = SearchContactsFragment.newInstance();

        // Page order sets tab order: index 0 is dynamics, index 1 is contacts.
        fragmentList.add(new FragmentItem(searchDynamicFragment, "工作动态"));
        fragmentList.add(new FragmentItem(searchContactsFragment, "通讯录"));

        SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(searchPagerAdapter);
        // Must come after setAdapter, since the tabs are built from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);

        //这里是设置间距
        setIndicatorWidth(tabLayout, 0);
        // 设置事件
        setListener();
    }

    /**
     * Sizes each tab to its label width and puts margin px on each side; margin 0, as initData
     * passes, packs the tabs edge to edge. This is posted so it runs after layout. It reads
     * TabLayout's private fields "slidingTabIndicator" and "textView". If either name is absent,
     * the exception is caught and the tabs keep their default size.
     */
    public void setIndicatorWidth(TabLayout tabLayout, int margin) {
        // 等布局完成后再调整每个tab的宽度和间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field tabStrip = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    tabStrip.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) tabStrip.get(tabLayout);
                    // One child per tab, in page order.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field textView = tabView.getClass().getDeclaredField("textView");
                        textView.setAccessible(true);
                        TextView textViewObj = (TextView) textView.get(tabView);
                        // Padding is cleared so each tab's width can equal its label's width.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textViewObj.getWidth();
                        // A width of 0 means the label has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so the label reports its natural width
                        // instead.
                        if (width == 0) {
                            textViewObj.measure(0, 0);
                            width = textViewObj.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        //修改布局
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the search text gets the listener here; the back button's was set in initView.
     */
    private void setListener() {
        searchTxtView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back:
                    finish();
                    // The keyboard is hidden after finish() has been requested, while this
                    // activity's window is still present.
                    hideKeyBoard();
                    break;
                case com.jalravel.umsapp.aphone.appid213.R.id.tv_search:
                    hideKeyBoard();
                    // Trimming makes whitespace-only input count as empty; "  abc " is sent as
                    // "abc".
                    String keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(mContext, "请输入关键字搜索", Toast.LENGTH_LONG).show();
                    } else {
                        // Both pages get the same keyword, so switching tabs shows results for one
                        // search.
                        searchDynamicFragment.search(keyword);
                        searchContactsFragment.search(keyword);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getRootViewId() {
        // Layout inflated as the root view.
        return com.jalravel.umsapp.aphone.appid213.R.layout.p_search;
    }
}
