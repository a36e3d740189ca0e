package com.android.app.event.action;

import android.content.Context;

/**
 * 停止播放: stops the sound playing and lets the player go.
 */
public class ActionAudioStop extends BaseAction {

    public ActionAudioStop(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        SoundHolder.releasePlayer();
    }
}
