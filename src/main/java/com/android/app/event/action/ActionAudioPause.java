package com.android.app.event.action;

import android.content.Context;

/**
 * 暂停播放: pauses the sound playing; play-sound on the same filePath goes on with it.
 */
public class ActionAudioPause extends BaseAction {

    public ActionAudioPause(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        if (SoundHolder.player != null && SoundHolder.player.isPlaying()) {
            SoundHolder.player.pause();
            SoundHolder.playerPaused = true;
        }
    }
}
