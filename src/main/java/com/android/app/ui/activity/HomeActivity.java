package com.android.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.app.HomeMessageManager;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.manager.SoftUpgradeManager;
import com.android.app.model.event.MyEventMessage;
import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.Map;

/**
 * The home screen: tab views shown in f_center_content, picked from the bottom menu (homepage,
 * room-list, contact, workbench, me; each item's tag is its view target). The data "menu_index"
 * picks the tab shown first. Opening it checks for an update.
 */
public class HomeActivity extends MyBaseActivity {
    private ViewGroup bottomMenu;

    @Override
    public int getRootViewId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        bottomMenu = rootView.findViewById(R.id.home_bottom_menu);
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            final int index = i;
            bottomMenu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMenu(index);
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragments of an earlier home screen belong to its own FragmentManager.
        Protocol.clearFragmentTag();
        EventBus.getDefault().register(this);
        selectMenu(menuIndex(getIntent()));
        HomeMessageManager.getInstance().getMessage(this, new HomeMessageManager.OnDataListener() {
            @Override
            public void success() {
                HomeMessageManager.getInstance().show();
            }
        });
        // the automatic check: an optional update is offered once until the next logout
        SoftUpgradeManager.getInstance().setParameter(this, getIntent(), false, mFragmentHelper, true);
        SoftUpgradeManager.getInstance().checkSoftUpadte();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // back home from a search page names no tab: the home page that got its value stays
        if (!MapUtil.getString((Map) IntentUtil.getData(intent), "menu_index").isEmpty()) {
            selectMenu(menuIndex(intent));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int menuIndex(Intent intent) {
        String index = MapUtil.getString((Map) IntentUtil.getData(intent), "menu_index");
        return index.matches("[0-9]+") ? Integer.parseInt(index) : 0;
    }

    /** Shows the tab view of the menu item at index (0 when out of range). */
    public void selectMenu(int index) {
        if (index >= bottomMenu.getChildCount()) {
            index = 0;
        }
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            bottomMenu.getChildAt(i).setSelected(i == index);
        }
        EventProcessor.getInstance().addAction("umsapp://view/" + bottomMenu.getChildAt(index).getTag(), this);
    }

    /** Data for the page goes to the tab page shown. */
    @Override
    public void requestTOJs(String protocol, Object value) {
        Fragment shown = Protocol.fragmentList.get(Protocol.currentFragment);
        if (shown instanceof MyWebViewFragment) {
            ((MyWebViewFragment) shown).requestTOJs(protocol, value);
        }
    }

    /** 3000: back home from a search page; the home page gets the search value. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MyEventMessage<?> message) {
        if (message.getCode() == 3000) {
            requestTOJs("umsapp://data/home", Collections.singletonMap("searchValue", message.getData()));
        }
    }
}
