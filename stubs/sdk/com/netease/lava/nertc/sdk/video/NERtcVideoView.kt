// Stands in for the NERTC SDK's video views, frames and video settings: a plain SurfaceView canvas; no frames are captured or decoded here.
package com.netease.lava.nertc.sdk.video

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import com.netease.lava.api.IVideoRender

class NERtcVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), IVideoRender {

    fun setScalingType(type: IVideoRender.ScalingType) {
    }

    fun release() {
    }
}

class NERtcVideoFrame(var format: Format, var textureId: Int, val width: Int, val height: Int) {
    enum class Format { TEXTURE_OES, TEXTURE_RGB }
}

/** Gets each captured frame before it is sent; true when the frame was handled. */
fun interface NERtcVideoCallback {
    fun onVideoCallback(frame: NERtcVideoFrame): Boolean
}

open class NERtcEncodeConfig {
    enum class NERtcVideoFrameRate { FRAME_RATE_FPS_15 }
}

class NERtcVideoConfig : NERtcEncodeConfig() {
    var videoProfile = 0
    var videoCropMode = 0
    var frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15
    var colorFormat = 0
}
