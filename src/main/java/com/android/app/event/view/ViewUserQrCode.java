package com.android.app.event.view;

import android.content.Context;

/**
 * 我的二维码页: user-qrcode.html.
 */
public class ViewUserQrCode extends BaseView {

    public ViewUserQrCode(String viewString, Context context) {
        super(viewString, context);
    }
}
