package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

/**
 * 播放视频: plays the video of param url in the device's video player.
 */
public class ActionVideoPlay extends BaseAction {

    public ActionVideoPlay(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set together because Intent.setData alone clears the type, and setType
        // alone clears the data.
        intent.setDataAndType(Uri.parse(MapUtil.getString(protocolParam, Tag.URL)), "video/*");
        mContext.startActivity(intent);
    }
}
