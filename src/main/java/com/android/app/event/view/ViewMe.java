/*
 * Shows the themed me.html page in a MyWebViewFragment inside the center content area, switched on
 * the UI thread.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.jalravel.umsapp.aphone.appid213.R;

public class ViewMe extends BaseView {

    public ViewMe(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "url=" + getThemeUrlPath("me.html");
                Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                Bundle bundle = new Bundle();
                String renderUrl = addParms(viewString, url);
                bundle.putString("url", renderUrl);
                fragment.setArguments(bundle);
                // The key is the "url=..." path, which does not contain "home.html", so after the
                // first time the stored fragment is reshown and the new arguments are not applied.
                showView(fragment, R.id.f_center_content, url);
            }
        });
    }
}
