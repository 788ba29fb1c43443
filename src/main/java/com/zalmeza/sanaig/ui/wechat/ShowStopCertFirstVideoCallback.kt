package com.zalmeza.sanaig.ui.wechat

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class ShowStopCertFirstVideoCallback (
    private val activity: ShowStopSingleCertActivity,
) : SVGAParser.ParseCompletion{
    /**
     * Playback starts only after parsing succeeds. On error, svgaFirst gets no video.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.binding.svgaFirst.setVideoItem(videoItem)
        activity.binding.svgaFirst.startAnimation()
    }

    override fun onError() {

    }

}
