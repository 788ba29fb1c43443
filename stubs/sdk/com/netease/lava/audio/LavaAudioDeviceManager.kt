// Stands in for the NERTC SDK's audio device manager: no audio device here, so its queued tasks have nothing to do.
package com.netease.lava.audio

class LavaAudioDeviceManager {
    companion object {
        @JvmStatic
        fun OooO0O0(manager: LavaAudioDeviceManager) {
        }

        @JvmStatic
        fun OooO0Oo(manager: LavaAudioDeviceManager, value: Int) {
        }
    }
}
