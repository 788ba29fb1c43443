// Stands in for the NERTC SDK engine (NERtcEx): no camera, microphone or network here; it accepts the local video settings and callback, keeps the local canvas and preview state, and runs its GL-thread tasks on the main thread.
package com.netease.lava.nertc.sdk

import android.os.Handler
import android.os.Looper
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig

class NERtcEx private constructor() {

    fun setLocalVideoConfig(config: NERtcVideoConfig) = 0

    fun enableLocalVideo(enable: Boolean) = 0

    fun setVideoCallback(callback: NERtcVideoCallback?, i420: Boolean) = 0

    /** The canvas the local video is drawn on, and whether the local preview runs. */
    var localCanvas: IVideoRender? = null
        private set
    var previewing = false
        private set

    fun setupLocalVideoCanvas(canvas: IVideoRender?) = 0.also { localCanvas = canvas }

    fun startVideoPreview() = 0.also { previewing = true }

    fun stopVideoPreview() = 0.also { previewing = false }

    fun postOnGLThread(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }

    companion object {
        private val instance = NERtcEx()

        @JvmStatic
        fun getInstance() = instance
    }
}
