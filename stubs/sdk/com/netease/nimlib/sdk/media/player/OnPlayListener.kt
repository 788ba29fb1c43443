// Stand-in for the NetEase IM SDK (not served): what AudioPlayer reports.
package com.netease.nimlib.sdk.media.player

interface OnPlayListener {
    fun onPrepared()

    fun onCompletion()

    fun onInterrupt()

    fun onError(error: String?)

    fun onPlaying(currentPosition: Long)
}
