/*
 * Shows ConversationListFragment in the center content area, with the themed room-list.html URL
 * and the action string as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.manager.UserInfoManager;
import com.android.jmessage.activity.fragment.ConversationListFragment;
import com.jalravel.umsapp.aphone.appid213.R;

/**
 * 切换UI
 *
 */
public class ViewRoomList extends BaseView {

    public ViewRoomList(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        UserInfoManager.getInstance().getUserInfo();

        String url = "url=" + getThemeUrlPath("room-list.html");
        Fragment fragment = mFragmentHelper.findFragment(ConversationListFragment.class);
        Bundle bundle = new Bundle();
        String renderUrl = addParms(viewString, url);
        bundle.putString("url", renderUrl);
        fragment.setArguments(bundle);
        // The key is the "url=..." path, so after the first registration the stored conversation
        // list is reshown rather than replaced.
        showView(fragment, R.id.f_center_content, url);
    }
}
