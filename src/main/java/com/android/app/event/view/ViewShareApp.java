package com.android.app.event.view;

import android.content.Context;

/**
 * 分享应用页: share-app.html, which asks share-app for the install link.
 */
public class ViewShareApp extends BaseView {

    public ViewShareApp(String viewString, Context context) {
        super(viewString, context);
    }
}
