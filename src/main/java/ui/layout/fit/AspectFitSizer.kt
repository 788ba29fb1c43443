package ui.layout.fit

import android.widget.FrameLayout
import kotlin.Pair as ValuePair

/**
 * FIT  – Mantiene la relación de aspecto completa,
 * ajustando el video dentro del root (sin recortes, con posibles barras).
 */
class AspectFitSizer : SizeFitter {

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

        // Root wider than video: height fills and width shrinks, leaving side bars. E.g. root
        // 1920x1080 with 4:3 video gives 1440x1080.
        if (rootRatio > videoRatio) {
            targetHeight = rootHeight
            targetWidth = (rootHeight * videoRatio).toInt()
        } else {
            targetWidth = rootWidth
            targetHeight = (rootWidth / videoRatio).toInt()
        }

        // Sin un tamaño válido se devuelven los parámetros sin cambios
        if (targetWidth <= 0 || targetHeight <= 0) {
            return params
        }

        // Stored only when params change, so getSize keeps the previous size after an early
        // return.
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
