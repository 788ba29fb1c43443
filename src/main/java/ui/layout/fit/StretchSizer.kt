/*
 * Makes the content match its parent on both axes and ignores the aspect ratio, so the video
 * dimensions are not used and the gravity is left unchanged.
 */
package ui.layout.fit

import android.widget.FrameLayout
import kotlin.Pair as ValuePair

/**
 * STRETCH – Estira el video para llenar todo el root ignorando el ratio.
 */
class StretchSizer : SizeFitter {

    private var lastWidth = 0
    private var lastHeight = 0

    override fun applyLayout(
        rootWidth: Int,
        rootHeight: Int,
        videoWidth: Int,
        videoHeight: Int,
        params: FrameLayout.LayoutParams
    ): FrameLayout.LayoutParams {

        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT

        // getSize reports the root size passed in. Zero or negative values are stored too, because
        // there is no validity check.
        lastWidth = rootWidth
        lastHeight = rootHeight

        return params
    }

    override fun getSize(): ValuePair<Int, Int> = ValuePair(lastWidth, lastHeight)
}
