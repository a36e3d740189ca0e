/*
 * Asks the camera app to record a video into a new file under the app's external Movies folder,
 * passing it a FileProvider URI. When the camera returns successfully, that file's path goes to
 * the page. The result arrives through MyBaseActivity.startForResult, so the context must be a
 * MyBaseActivity.
 */
package com.android.app.event.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.app.ui.activity.MyBaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 录像: the camera records a video into a new file, which the page gets as
 * umsapp://data/video-record {filePath}.
 */
public class ActionVideoRecord extends BaseAction {

    public ActionVideoRecord(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Without camera permission the action stops here and is rendered again once
        // DevicePermissions sees the permission granted.
        if (!DevicePermissions.ensure(this, Manifest.permission.CAMERA)) {
            return;
        }
        final File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
        // Lets the camera app write to the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((MyBaseActivity) mContext).startForResult(intent, Tag.TAKE_VIDEO, new MyBaseActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The path comes from the file made here, not from data. An empty file is not
                // reported.
                if (resultCode == Activity.RESULT_OK && file.length() > 0) {
                    Map<String, Object> video = new HashMap<>();
                    video.put(Tag.FILEPATH, file.getAbsolutePath());
                    EventProcessor.getInstance().addAction(Tag.videoRecordDataSend, video, mContext);
                }
            }
        });
    }
}
