package com.android.app.event.view;

import android.content.Context;

/**
 * 全部应用页: biz-app-list.html.
 */
public class ViewAppList extends BaseView {

    public ViewAppList(String viewString, Context context) {
        super(viewString, context);
    }
}
