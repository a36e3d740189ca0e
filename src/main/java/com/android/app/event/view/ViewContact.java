/*
 * Shows the contacts screen as a fragment in the center content area, passing the raw action
 * string as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.ContactsFragment;
import com.jalravel.umsapp.aphone.appid213.R;

public class ViewContact extends BaseView {

    public ViewContact(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        // The fragment switch is posted to the UI thread, so render can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Fragment fragment = mFragmentHelper.findFragment(ContactsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getActionString());
                fragment.setArguments(bundle);
                // The fixed key means that after the first registration later calls reshow the
                // stored fragment, and the new bundle is not applied.
                showView(fragment, R.id.f_center_content, "contentFragment");
            }
        });
    }
}
