/*
 * Scales the content to cover the whole root while keeping its aspect ratio, and centres it so
 * that any overflow on one axis is cropped evenly on both sides. The last valid size is cached for
 * getSize.
 */
package ui.layout.fit

import android.widget.FrameLayout
import kotlin.Pair as ValuePair

/**
 * FILL – Llena todo el root (crop central si necesario).
 * Mantiene relación de aspecto sin dejar barras.
 */
class AspectFillSizer : SizeFitter {

    private var lastWidth = 0
    private var lastHeight = 0

    override fun applyLayout(
        rootWidth: Int,
        rootHeight: Int,
        videoWidth: Int,
        videoHeight: Int,
        params: FrameLayout.LayoutParams
    ): FrameLayout.LayoutParams {

        val rootRatio = rootWidth.toFloat() / rootHeight.toFloat()
        val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()

        val targetWidth: Int
        val targetHeight: Int

        // If the root is wider than the content, the width is matched and the height overflows.
        // For example, a 1920x1080 root with 4:3 video gives 1920x1440.
        if (rootRatio > videoRatio) {
            targetWidth = rootWidth
            targetHeight = (rootWidth / videoRatio).toInt()
        } else {
            targetHeight = rootHeight
            targetWidth = (rootHeight * videoRatio).toInt()
        }

        // Sin un tamaño válido se devuelven los parámetros sin cambios
        if (targetWidth <= 0 || targetHeight <= 0) {
            return params
        }

        // The size is cached only on success, so getSize keeps the previous valid size, or 0x0
        // before any valid size.
        lastWidth = targetWidth
        lastHeight = targetHeight

        return params.apply {
            width = targetWidth
            height = targetHeight
            gravity = android.view.Gravity.CENTER
        }
    }

    override fun getSize(): ValuePair<Int, Int> = ValuePair(lastWidth, lastHeight)
}
