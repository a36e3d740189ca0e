/*
 * Starts microphone recording into a new m4a file, or resumes a paused one. The live MediaRecorder
 * and its file are kept in SoundHolder's static fields, which pause, finish, remove and upload
 * also read. The recorder is set up in the order MediaRecorder requires: source, format, encoder,
 * output. It is stored only after prepare and start succeed.
 */
package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.io.File;
import java.io.IOException;

/**
 * 开始录音: records from the microphone into a new file, or goes on with a paused recording.
 * Param max_record_duration (seconds) ends the recording as finish-sound-record does.
 */
public class ActionRecordStart extends BaseAction {

    public ActionRecordStart(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // Without the audio permission the action stops here, and DevicePermissions renders it
        // again once the permission is granted.
        if (!DevicePermissions.ensure(this, Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        // An existing recorder means a recording is under way. A paused one is resumed, a running
        // one is left alone, and no second file is made.
        if (SoundHolder.recorder != null) {
            if (SoundHolder.recorderPaused) {
                SoundHolder.recorder.resume();
                SoundHolder.recorderPaused = false;
            }
            return;
        }
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        String maxDuration = MapUtil.getString(protocolParam, Tag.MAX_RECORD_DURATION);
        // Only plain digits count, and anything else records with no limit. For example, "30"
        // gives setMaxDuration(30000) in milliseconds.
        if (maxDuration.matches("\\d+")) {
            recorder.setMaxDuration(Integer.parseInt(maxDuration) * 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Comparing with the recorder now held means a callback from a replaced
                    // recorder cannot finish the newer recording.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == SoundHolder.recorder) {
                        ActionRecordFinish.finish(mContext);
                    }
                }
            });
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            return;
        }
        SoundHolder.recorder = recorder;
        SoundHolder.recordFile = file;
    }
}
