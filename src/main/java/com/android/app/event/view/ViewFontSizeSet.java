package com.android.app.event.view;

import android.content.Context;

/**
 * 字体大小设置页: font-size.html, which applies its choice with view-settings.
 */
public class ViewFontSizeSet extends BaseView {

    public ViewFontSizeSet(String viewString, Context context) {
        super(viewString, context);
    }
}
