// Stands in for the NERTC call kit's ringer: it plays system tones instead of the kit's sound files.
package com.netease.yunxin.nertc.ui

import android.media.AudioManager
import android.media.ToneGenerator


class AVChatSoundPlayer private constructor() {

    enum class RingerTypeEnum(val tone: Int) {
        CONNECTING(ToneGenerator.TONE_SUP_RINGTONE),
        RING(ToneGenerator.TONE_SUP_RINGTONE),
        CONNECTED(ToneGenerator.TONE_PROP_ACK)
    }

    private val tones by lazy { ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME) }

    /** Replaces whatever tone is playing; ringing tones repeat until stop(). */
    fun play(type: RingerTypeEnum) {
        tones.startTone(type.tone)
    }

    fun stop() {
        tones.stopTone()
    }

    companion object {
        private val shared = AVChatSoundPlayer()

        @JvmStatic
        fun instance() = shared
    }
}
