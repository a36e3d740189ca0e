package com.android.app.event.action;

import android.content.Context;

import java.io.File;

/**
 * 删除录音: deletes a finished recording, the one of param filePath or else the last one.
 */
public class ActionRecordRemove extends BaseAction {

    public ActionRecordRemove(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        File file = SoundHolder.recording(protocolParam);
        if (file == null) {
            return;
        }
        file.delete();
        if (file.equals(SoundHolder.recordFile)) {
            SoundHolder.recordFile = null;
        }
    }
}
