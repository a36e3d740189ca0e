package com.android.app.event.view;

import android.content.Context;

/**
 * 下载管理: the download-manager.html page, which lists (file-list), opens and deletes this
 * member's downloaded files.
 */
public class ViewDownloadManager extends BaseView {

    public ViewDownloadManager(String viewString, Context context) {
        super(viewString, context);
    }
}
