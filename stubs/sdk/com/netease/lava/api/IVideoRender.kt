// Stands in for the NERTC SDK's video-render API (IVideoRender scaling types) and its Trace logger.
package com.netease.lava.api

import android.util.Log

interface IVideoRender {
    enum class ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_BALANCED }
}

object Trace {
    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }
}
