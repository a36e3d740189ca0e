package com.android.app.event.view;

import android.content.Context;

/**
 * 注册页: register.html, the same SMS code steps as forgot-password.
 */
public class ViewRegister extends BaseView {

    public ViewRegister(String viewString, Context context) {
        super(viewString, context);
    }
}
