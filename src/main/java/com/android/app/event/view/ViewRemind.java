/*
 * Shows RemindFragment with the themed remind-list.html URL in the center content area. Unlike
 * most fragment views, it switches on the caller's thread.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.RemindFragment;
import com.jalravel.umsapp.aphone.appid213.R;

/**
 * 切换UI
 *
 */
public class ViewRemind extends BaseView {

    public ViewRemind(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        String url = "url=" + getThemeUrlPath("remind-list.html");
        Fragment fragment = mFragmentHelper.findFragment(RemindFragment.class);
        Bundle bundle = new Bundle();
        String renderUrl = addParms(viewString, url);
        bundle.putString("url", renderUrl);
        fragment.setArguments(bundle);
        // The key is the "url=..." path without "home.html", so repeated calls reshow the first
        // stored fragment.
        showView(fragment, R.id.f_center_content, url);
    }
}
