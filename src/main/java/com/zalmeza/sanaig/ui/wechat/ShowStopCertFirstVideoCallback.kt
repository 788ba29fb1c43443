package com.zalmeza.sanaig.ui.wechat

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class ShowStopCertFirstVideoCallback (
    private val activity: ShowStopSingleCertActivity,
) : SVGAParser.ParseCompletion{
    /**
     * Playback starts only after parsing succeeds. On error, firstSvgaView gets no video.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.binding.firstSvgaView.setVideoItem(videoItem)
        activity.binding.firstSvgaView.startAnimation()
    }

    override fun onError() {

    }

}
