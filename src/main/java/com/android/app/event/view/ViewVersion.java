package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.CheckUpgradeActivity;
import com.android.framework.util.IntentUtil;

/**
 * The version target: the native about / upgrade screen.
 */
public class ViewVersion extends BaseView {

    public ViewVersion(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, CheckUpgradeActivity.class);
    }
}
