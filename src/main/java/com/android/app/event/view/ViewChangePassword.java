package com.android.app.event.view;

import android.content.Context;

/**
 * 修改密码页: change-password.html, which sends change-password-submit.
 */
public class ViewChangePassword extends BaseView {

    public ViewChangePassword(String viewString, Context context) {
        super(viewString, context);
    }
}
