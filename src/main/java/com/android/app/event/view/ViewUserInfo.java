package com.android.app.event.view;

import android.content.Context;

/**
 * 个人信息页: user-info.html, which reads get-user-info.
 */
public class ViewUserInfo extends BaseView {

    public ViewUserInfo(String viewString, Context context) {
        super(viewString, context);
    }
}
