/*
 * SVGA playback listener that hides the placeholder once animation frames advance; its other
 * callbacks do nothing.
 */
package com.zalmeza.sanaig.ui.wechat

import android.view.View
import com.opensource.svgaplayer.SVGACallback

class ShowStopCertSvgaCallback (
    private val activity: ShowStopSingleCertActivity,
) : SVGACallback {
    override fun onFinished() {

    }

    override fun onPause() {

    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {
        // Frame 0 keeps the placeholder visible, so it hides from the next frame on.
        if (frame > 0) {
            activity.binding.placeholderView.visibility = View.GONE
        }
    }
}
