// Stands in for Tencent VAP's AnimView and player: no video decoder here, so playing a file shows no frames; it reports config, start, completion and destroy (or a failure for an unreadable file) to the listener on the main thread.
package com.tencent.qgame.animplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

class AnimConfig

/** Told to stop through its flag before its file has played. */
class Decoder {
    @Volatile
    var OooO0oo = false
}

class AudioPlayer {
    var OooO0oO = false
}

/** The parts playing the current file: its decoder, and its audio player (none: no sound is played here). */
class AnimPlayer {
    var OooO0O0: Decoder? = null
    val OooO0OO: AudioPlayer? = null
}

class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val player = AnimPlayer()
    val OooO0oO get() = player
    private var listener: IAnimListener? = null

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    /** Plays the file; may be called from any thread. */
    fun OooO0OO(file: File) {
        val decoder = Decoder()
        player.OooO0O0 = decoder
        post {
            val listener = listener ?: return@post
            if (decoder.OooO0oo) {
                return@post
            }
            if (!file.canRead()) {
                listener.onFailed(ERROR_FILE, "cannot read $file")
            } else if (listener.onVideoConfigReady(AnimConfig())) {
                listener.onVideoStart()
                listener.onVideoComplete()
                listener.onVideoDestroy()
            }
        }
    }

    private companion object {
        const val ERROR_FILE = 10007
    }
}
