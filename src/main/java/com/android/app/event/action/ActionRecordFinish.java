/*
 * Stops the recording held in SoundHolder and hands its file path to the page through the event
 * queue. Both render() and the max-duration listener of ActionRecordStart reach this through
 * finish().
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * 结束录音: ends the recording in progress and gives the page its file as
 * umsapp://data/finish-sound-record {filePath}.
 */
public class ActionRecordFinish extends BaseAction {

    public ActionRecordFinish(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        finish(mContext);
    }

    static void finish(Context context) {
        // With no recorder there is nothing to stop or report, so the page gets no event.
        if (SoundHolder.recorder == null) {
            return;
        }
        SoundHolder.stopRecorder();
        Map<String, Object> data = new HashMap<>();
        data.put(Tag.FILEPATH, SoundHolder.recordFile.getAbsolutePath());
        EventProcessor.getInstance().addAction(Tag.recordAudioDataSend, data, context);
    }
}
