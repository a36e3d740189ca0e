package com.android.app.event.view;

import android.content.Context;

/**
 * 忘记密码页: forgot-password.html, where the user asks for an SMS code (request-sms-code) and checks it (verify-sms-code).
 */
public class ViewForgetPwd extends BaseView {

    public ViewForgetPwd(String viewString, Context context) {
        super(viewString, context);
    }
}
