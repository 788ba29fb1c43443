package com.zalmeza.sanaig.ui.wechat

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class ShowStopCertSecondVideoCallback (
    private val activity: ShowStopSingleCertActivity,
) : SVGAParser.ParseCompletion{
    /**
     * Playback starts only after parsing succeeds. On error, svgaSecond gets no video.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.binding.svgaSecond.setVideoItem(videoItem)
        activity.binding.svgaSecond.startAnimation()
    }

    override fun onError() {

    }

}
