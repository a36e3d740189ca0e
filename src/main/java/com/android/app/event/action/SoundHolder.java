package com.android.app.event.action;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.io.File;
import java.util.Map;

/**
 * The one sound recorder and the one player that the page's sound actions share.
 */
final class SoundHolder {
    /** The recording in progress, null when none. */
    static MediaRecorder recorder;
    static boolean recorderPaused;
    /** The file of the recording in progress, or of the last one finished. */
    static File recordFile;

    static MediaPlayer player;
    /** What the player plays (a path or a URL). */
    static String playSource;
    static boolean playerPaused;

    private SoundHolder() {
    }

    /** Ends the recording in progress; its file stays. */
    static void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        recorderPaused = false;
    }

    /** The recording a page names with filePath, else the last one. */
    static File recording(Map<String, String> params) {
        String path = MapUtil.getString(params, Tag.FILEPATH);
        return "".equals(path) ? recordFile : new File(path);
    }

    static void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            playSource = null;
            playerPaused = false;
        }
    }
}
