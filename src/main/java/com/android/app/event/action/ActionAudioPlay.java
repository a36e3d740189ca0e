/*
 * Plays audio through one MediaPlayer kept in the static SoundHolder, whose player, playSource and
 * playerPaused fields are shared with the pause and stop actions. A paused player is resumed when
 * the same filePath comes in again. Any other request releases the current player and prepares a
 * new one asynchronously, which then starts itself once ready.
 */
package com.android.app.event.action;

import android.content.Context;
import android.media.MediaPlayer;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.io.IOException;

/**
 * 播放录音: plays the sound of param filePath (a file or a URL); a paused sound goes on.
 */
public class ActionAudioPlay extends BaseAction {

    public ActionAudioPlay(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String source = MapUtil.getString(protocolParam, Tag.FILEPATH);
        // Resuming needs all three: a player exists, it holds the same source, and pause set the
        // flag. A different path always starts over.
        if (SoundHolder.player != null && source.equals(SoundHolder.playSource) && SoundHolder.playerPaused) {
            SoundHolder.player.start();
            SoundHolder.playerPaused = false;
            return;
        }
        SoundHolder.releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(source);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A player that has been replaced can still finish; this check keeps its
                // completion from releasing the newer player.
                if (mp == SoundHolder.player) {
                    SoundHolder.releasePlayer();
                }
            }
        });
        // Stored before prepareAsync, so a stop or pause issued while it is still preparing
        // reaches this player.
        SoundHolder.player = player;
        SoundHolder.playSource = source;
        player.prepareAsync();
    }
}
