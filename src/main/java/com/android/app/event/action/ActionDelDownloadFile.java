package com.android.app.event.action;

import android.content.Context;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.io.File;

/**
 * 删除下载文件: deletes the downloaded file of param name from this member's download folder.
 */
public class ActionDelDownloadFile extends BaseAction {

    public ActionDelDownloadFile(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String name = MapUtil.getString(protocolParam, Tag.FILENAME);
        if (!"".equals(name)) {
            new File(ActionDownloadFile.userFolder(mContext), name).delete();
        }
    }
}
