package com.android.app.event.view;

import android.content.Context;

/**
 * 设置密码页: set-password.html, opened once verify-sms-code has checked the code; the page sends
 * the new password with register.
 */
public class ViewSetPassword extends BaseView {

    public ViewSetPassword(String viewString, Object data, Context context) {
        super(viewString, data, context);
    }
}
