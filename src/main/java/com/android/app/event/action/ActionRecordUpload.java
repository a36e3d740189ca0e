/*
 * Uploads a finished recording through ActionUploadFile.upload and forwards the server's reply,
 * tagged with the local path, to the page. Upload progress is not passed on.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传录音: uploads a finished recording (param filePath, else the last one) to APP_UPLOAD_FILE
 * and gives the page the server's reply as umsapp://data/upload-sound, with the filePath.
 */
public class ActionRecordUpload extends BaseAction {

    public ActionRecordUpload(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        final File file = SoundHolder.recording(protocolParam);
        // When SoundHolder.recording finds no recording, the action ends quietly with no toast.
        if (file == null) {
            return;
        }
        // No extra form fields go with the file. The listener is answered on the main thread, so
        // it can show a toast there.
        ActionUploadFile.upload(mContext, Tag.uploadFileUrl, file, new HashMap<String, String>(),
                new ActionUploadFile.UploadListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onResult(Map<String, Object> reply) {
                        if (reply == null) {
                            UIUtils.showToast(mContext, R.string.upload_file_failed);
                            return;
                        }
                        // The path is added so the page can tell which recording the reply belongs
                        // to.
                        reply.put(Tag.FILEPATH, file.getAbsolutePath());
                        EventProcessor.getInstance().addAction(Tag.voiceDataSend, reply, mContext);
                    }
                });
    }
}
