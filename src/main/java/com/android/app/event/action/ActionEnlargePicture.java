/*
 * Opens a full-screen preview of the page's pictures. The urls text is parsed and packed with the
 * start index into one JSON string extra that ImagePreviewActivity reads.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.app.global.Tag;
import com.android.app.ui.activity.ImagePreviewActivity;
import com.android.util.MapUtil;

/**
 * Shows the pictures of param urls (a JSON array), from param index, full screen in
 * ImagePreviewActivity.
 */
public class ActionEnlargePicture extends BaseAction {

    public ActionEnlargePicture(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        JSONObject data = new JSONObject();
        // urls must be JSON array text such as ["a.jpg","b.jpg"]; parseArray turns it into a list,
        // so the extra carries a real array, not a quoted string.
        data.put(Tag.URLS, JSON.parseArray(MapUtil.getString(protocolParam, Tag.URLS)));
        data.put(Tag.INDEX, MapUtil.getInt(protocolParam, Tag.INDEX));
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra(Tag.IMAGE_PREVIEW_DATA, data.toJSONString());
        mContext.startActivity(intent);
    }
}
