package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.SearchActivity;
import com.android.framework.util.IntentUtil;


/**
 * The search target: opens the native two-tab search screen.
 */
public class ViewSearch extends BaseView {

    public ViewSearch(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, SearchActivity.class);
    }
}
