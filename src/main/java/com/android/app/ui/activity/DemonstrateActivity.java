package com.android.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.android.app.event.EventProcessor;
import com.jalravel.umsapp.aphone.appid213.R;

/**
 * The guide screen shown instead of login on a start that asks for it; its button goes on to login.
 */
public class DemonstrateActivity extends MyBaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.p_demonstrate;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
