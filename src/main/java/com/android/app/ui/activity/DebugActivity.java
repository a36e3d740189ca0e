/*
 * Fills the field with the stored value when the screen opens, and writes the field back only when
 * the save button is tapped, so leaving without saving keeps the old value.
 */
package com.android.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.app.global.UrlData;
import com.android.custom.MyManager;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

/**
 * The hidden debug screen: shows and edits the apiHost preference, the API base the app uses
 * instead of BuildConfig.API_HOST (empty: the built-in host).
 */
public class DebugActivity extends MyBaseActivity {
    private EditText apiHost;

    @Override
    public int getRootViewId() {
        return R.layout.p_debug;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        apiHost = rootView.findViewById(R.id.et_api_host);
        // The title bar views come from a different R class than the rest of this layout.
        rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back).setOnClickListener(v -> finish());
        rootView.findViewById(R.id.btn_api_host_save).setOnClickListener(v -> {
            // Trimmed before storing, so a field of only spaces is saved as an empty string.
            MyManager.getMyPreference().write(UrlData.API_HOST_PREF, apiHost.getText().toString().trim());
            UIUtils.showToast(mContext, getString(R.string.debug_saved));
        });
        setBackColor(mContext, rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.top_layout));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The empty default leaves the field blank when nothing has been saved.
        apiHost.setText(MyManager.getMyPreference().read(UrlData.API_HOST_PREF, ""));
    }
}
