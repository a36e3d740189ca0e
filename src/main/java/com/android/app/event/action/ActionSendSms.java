package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

/**
 * 发短信: opens the messaging app on param mobile with param content as the text.
 */
public class ActionSendSms extends BaseAction {

    public ActionSendSms(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + MapUtil.getString(protocolParam, Tag.MOBILE)));
        intent.putExtra("sms_body", MapUtil.getString(protocolParam, Tag.CONTENT));
        mContext.startActivity(intent);
    }
}
