/*
 * Deletes the file at the page's filePath and always answers the page with that path and a TRUE or
 * FALSE status, so the page learns the outcome even when the path was empty.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除文件: deletes the file of param filePath and tells the page as
 * umsapp://data/file-delete {filePath, status "true" or "false"}.
 */
public class ActionDeleteFile extends BaseAction {

    public ActionDeleteFile(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String filePath = MapUtil.getString(protocolParam, Tag.FILEPATH);
        // An empty path short-circuits and is reported as FALSE; delete() also returns false for a
        // missing file or a folder that still has entries.
        boolean deleted = !"".equals(filePath) && new File(filePath).delete();
        Map<String, Object> data = new HashMap<>();
        data.put(Tag.FILEPATH, filePath);
        data.put(Tag.STATUS, deleted ? Tag.TRUE : Tag.FALSE);
        EventProcessor.getInstance().addAction(Tag.fileDeleteDataSend, data, mContext);
    }
}
