package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

/**
 * 发邮件: opens the mail app on param email, with params title and content as subject and text.
 */
public class ActionEmail extends BaseAction {

    public ActionEmail(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + MapUtil.getString(protocolParam, Tag.EMAIL)));
        intent.putExtra(Intent.EXTRA_SUBJECT, MapUtil.getString(protocolParam, Tag.TITLE));
        intent.putExtra(Intent.EXTRA_TEXT, MapUtil.getString(protocolParam, Tag.CONTENT));
        mContext.startActivity(intent);
    }
}
