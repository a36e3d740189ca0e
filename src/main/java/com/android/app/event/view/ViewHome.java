/*
 * Shows the themed home.html page in a MyWebViewFragment inside the center content area, with the
 * action string and page URL as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.jalravel.umsapp.aphone.appid213.R;

public class ViewHome extends BaseView {

    public ViewHome(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "url=" + getThemeUrlPath("home.html");
                Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                Bundle bundle = new Bundle();
                String renderUrl = addParms(viewString, url);
                bundle.putString("url", renderUrl);
                fragment.setArguments(bundle);
                // The key is the "url=..." string, which contains "home.html", so showView always
                // takes the add branch: it removes the older home fragment and adds this one with
                // fresh arguments.
                showView(fragment, R.id.f_center_content, url);
            }
        });
    }
}
