/*
 * Shows the action string itself, with no theme page added, as the "url" argument of a
 * MyWebViewFragment in the center content area.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.jalravel.umsapp.aphone.appid213.R;

public class ViewWebViewFragment extends BaseView {

    public ViewWebViewFragment(String viewString, Context context) {
        super(viewString, context);
    }

    public ViewWebViewFragment(String viewString, Object data, Context context) {
        super(viewString, data, context);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", viewString);
                fragment.setArguments(bundle);
                // The action string is also the registry key, so each distinct string gets its own
                // fragment, while repeating a string reshows the stored fragment unless it
                // contains "home.html".
                showView(fragment, R.id.f_center_content, viewString);
            }
        });
    }
}
