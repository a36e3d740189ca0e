/*
 * Opens a local file in another app. The extension picks a MIME type, the file is shared through
 * the app's FileProvider, and a toast shows when no app can view it.
 */
package com.android.app.event.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.android.app.global.Tag;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;
import java.util.Locale;

/**
 * 打开文件: opens the file of param filePath in an app that views its type.
 */
public class ActionOpenFile extends BaseAction {

    public ActionOpenFile(String actionString, Context context, Object value) {
        super(actionString, context);
    }

    @Override
    public void render() {
        File file = new File(MapUtil.getString(protocolParam, Tag.FILEPATH));
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole name
        // is used, e.g. README becomes readme.
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException for a file outside the paths that provider declares.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file),
                type == null ? "*/*" : type);
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.showToast(mContext, R.string.open_file_failed);
        }
    }
}
