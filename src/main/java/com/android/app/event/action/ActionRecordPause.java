package com.android.app.event.action;

import android.content.Context;

/**
 * 暂停录音: pauses the recording in progress; start-sound-record goes on with it.
 */
public class ActionRecordPause extends BaseAction {

    public ActionRecordPause(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        if (SoundHolder.recorder != null && !SoundHolder.recorderPaused) {
            SoundHolder.recorder.pause();
            SoundHolder.recorderPaused = true;
        }
    }
}
