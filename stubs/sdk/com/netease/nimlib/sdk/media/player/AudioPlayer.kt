// Stand-in for the NetEase IM SDK (not served): audio playback through android.media.MediaPlayer.
package com.netease.nimlib.sdk.media.player

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

interface OnPlayListener {
    fun onPrepared()

    fun onCompletion()

    fun onInterrupt()

    fun onError(error: String?)

    fun onPlaying(currentPosition: Long)
}

/** Plays [path]; the listener hears progress every half second until completion, stop or error. */
class AudioPlayer(context: Context, private var path: String?, private val listener: OnPlayListener) {
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val progress = object : Runnable {
        override fun run() {
            val current = player ?: return
            listener.onPlaying(current.currentPosition.toLong())
            handler.postDelayed(this, 500)
        }
    }

    /** True from start until the sound ends, is stopped or fails. */
    val isPlaying: Boolean
        get() = player != null

    fun setDataSource(path: String?) {
        this.path = path
    }

    fun start(streamType: Int) {
        release()
        val media = MediaPlayer()
        player = media
        @Suppress("DEPRECATION")
        media.setAudioStreamType(streamType)
        media.setOnPreparedListener {
            listener.onPrepared()
            it.start()
            progress.run()
        }
        media.setOnCompletionListener {
            release()
            listener.onCompletion()
        }
        media.setOnErrorListener { _, what, extra ->
            release()
            listener.onError("media error $what/$extra")
            true
        }
        try {
            media.setDataSource(path)
            media.prepareAsync()
        } catch (e: Exception) {
            release()
            listener.onError(e.message)
        }
    }

    fun stop() {
        if (player == null) return
        release()
        listener.onInterrupt()
    }

    private fun release() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
    }
}
