/*
 * Opens the system dialer with the page's mobile number in a tel: URI; ACTION_DIAL only shows the
 * number, and the user still places the call.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

/**
 * 拨号: opens the dialer on param mobile.
 */
public class ActionDial extends BaseAction {

    public ActionDial(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        mContext.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + MapUtil.getString(protocolParam, Tag.MOBILE))));
    }
}
