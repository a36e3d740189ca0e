package com.android.app.event.action;

import android.content.Context;

/**
 * 取消录音: ends the recording in progress and deletes its file.
 */
public class ActionRecordCancel extends BaseAction {

    public ActionRecordCancel(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        if (SoundHolder.recorder == null) {
            return;
        }
        SoundHolder.stopRecorder();
        SoundHolder.recordFile.delete();
        SoundHolder.recordFile = null;
    }
}
