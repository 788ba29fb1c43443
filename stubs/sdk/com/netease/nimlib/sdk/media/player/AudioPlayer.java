// Stand-in for the NetEase IM SDK (not served): audio playback through android.media.MediaPlayer
// (Java, as callers read isPlaying both as a property and as a call).
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/** Plays the data source; the listener hears progress every half second until completion, stop or error. */
public class AudioPlayer {
    private final OnPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private MediaPlayer player;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            listener.onPlaying(player.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    /** True from start until the sound ends, is stopped or fails. */
    public boolean isPlaying() {
        return player != null;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    @SuppressWarnings("deprecation")
    public void start(int streamType) {
        release();
        MediaPlayer media = new MediaPlayer();
        player = media;
        media.setAudioStreamType(streamType);
        media.setOnPreparedListener(mp -> {
            listener.onPrepared();
            mp.start();
            progress.run();
        });
        media.setOnCompletionListener(mp -> {
            release();
            listener.onCompletion();
        });
        media.setOnErrorListener((mp, what, extra) -> {
            release();
            listener.onError("media error " + what + "/" + extra);
            return true;
        });
        try {
            media.setDataSource(path);
            media.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onError(e.getMessage());
        }
    }

    public void stop() {
        if (player == null) return;
        release();
        listener.onInterrupt();
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) player.release();
        player = null;
    }
}
